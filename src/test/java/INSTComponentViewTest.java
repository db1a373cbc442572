/*
 * Adds an INST component to a block, selects it in a BlockView, and checks that text typed into
 * the component view's fields reaches the component once an action event fires.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class INSTComponentViewTest {
	Block block = new Block();
	BlockView blockView = new BlockView();

	// the view the block view shows for a component added to the block
	INSTComponentView show(INSTComponent component) {
		block.getINSTList().add(component);
		blockView.blocksSelected(new Object[] {block});
		int row = block.getINSTList().size() - 1;
		blockView.instView.jTable.setRowSelectionInterval(row, row);
		return (INSTComponentView)blockView.instView.getDataView();
	}

	@Test
	public void scaleAndAngleSetTheDeltas() {
		INSTSimpleComponent c = new INSTSimpleComponent();
		INSTComponentView view = show(c);
		view.scale.setText("2");
		view.angle.setText("90");
		// Only the angle field fires, yet the scale typed before it is applied too.
		view.angle.postActionEvent();
		assertEquals(0f, c.getDeltaX(), 1e-5f);
		// Scale 2 at 90 degrees gives deltas of 0 and 2, within rounding.
		assertEquals(2f, c.getDeltaZ(), 1e-5f);
	}

	@Test
	public void axisEditReachesTheComponent() {
		INSTCoordinateSystemComponent c = new INSTCoordinateSystemComponent();
		INSTComponentView view = show(c);
		// The text is parsed as "x, y, z" into the component's x axis.
		view.xAxis.setText("0, 0.5, -1");
		view.xAxis.postActionEvent();
		assertEquals(0.5f, c.getXAxis().y, 0f);
		assertEquals(-1f, c.getXAxis().z, 0f);
	}
}
