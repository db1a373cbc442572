/*
 * Selects the second of two roads in a road list and checks that the shown view holds its U0 and
 * start vertices, that a typed hex U0 reaches the road and its table row, and that another list
 * clears the view.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RoadViewTest {
	@Test
	public void showsSelectedRoadAndEditsU0() {
		Config.psdl = new PSDLFile();
		Road road = new Road();
		road.setU0(new UShort((char)0x12));
		road.getStartVertices().add(new VertexRef((char)3));
		Config.getRoads().add(new Road());
		Config.getRoads().add(road);

		RoadListView list = new RoadListView("Roads");
		list.setList(Config.getRoads());
		list.jTable.setRowSelectionInterval(1, 1);
		RoadView view = (RoadView)list.getDataView();
		assertEquals("0012", view.u0.getText());
		assertSame(road.getStartVertices(), view.start.getList());

		view.u0.setText("abcd");
		view.u0.postActionEvent();
		assertEquals(0xabcd, road.getU0().getCharValue());
		assertEquals("abcd 0000 0000", list.jTable.getValueAt(1, 1).toString());

		// another city's list drops the road view
		list.setList(new PSDLFile().roads);
		assertNull(list.getDataView());
	}
}
