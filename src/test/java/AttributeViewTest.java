/*
 * Adds one attribute to a block and selects the block in a BlockView. Selecting that attribute's
 * row checks which data view comes up, and that edits made in it reach the attribute.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class AttributeViewTest {
	Block block = new Block();
	BlockView blockView = new BlockView();

	// the view the block view shows for a new attribute of that ID
	BlockAttributeView show(int id) {
		BlockAttribute a = BlockAttribute.createAttribute((char)id);
		block.getAttributes().add(a);
		// Selecting the block fills the attribute table; selecting the last row brings up the new
		// attribute's view.
		blockView.blocksSelected(new Object[] {block});
		int row = block.getAttributes().size() - 1;
		blockView.attributeView.jTable.setRowSelectionInterval(row, row);
		return (BlockAttributeView)blockView.attributeView.getDataView();
	}

	@Test
	public void eachAttributeGetsItsView() {
		// 0x50 and 0x51 share the texture view, 0x28 and 0x24 share the vertex-list view, and 0x3c
		// gets the plain BlockAttributeView.
		int[] ids = {0x50, 0x51, 0x4b, 0x5e, 0x60, 0xc0, 0x1c, 0x28, 0x24, 0x3c};
		Class[] views = {TextureAttributeView.class, TextureAttributeView.class,
			Attribute004bView.class, Attribute005eView.class, Attribute0060View.class,
			Attribute00c0View.class, AttributeFacadeView.class, VertexListAttributeView.class,
			VertexListAttributeView.class, BlockAttributeView.class};
		for (int i = 0; i < ids.length; i++)
			assertEquals(Integer.toHexString(ids[i]), views[i], show(ids[i]).getClass());
	}

	@Test
	public void editsReachTheAttribute() {
		Attribute00c0View road = (Attribute00c0View)show(0xc0);
		road.height.setText("2.5");
		road.height.postActionEvent();
		assertEquals(2.5f, road.attribute00c0.getHeight(), 0.01f);
		// An empty entry is ignored, and the height set before stays 2.5.
		road.height.setText("");
		road.height.postActionEvent();
		assertEquals(2.5f, road.attribute00c0.getHeight(), 0.01f);
		// Both close boxes must sit in the view's panel.
		assertSame(road.panel, road.closeStart.getParent());
		assertSame(road.panel, road.closeEnd.getParent());

		Attribute004bView wall = (Attribute004bView)show(0x4b);
		// The third box sets only WALL; LEFT_BARRIER stays clear.
		wall.flags[2].doClick();
		assertTrue(wall.attribute004b.getFlag(Attribute004b.WALL));
		assertFalse(wall.attribute004b.getFlag(Attribute004b.LEFT_BARRIER));

		TextureAttributeView texture = (TextureAttributeView)show(0x50);
		texture.textField.setText("3");
		texture.textField.postActionEvent();
		// The typed "3" becomes the index of the attribute's texture ref.
		assertEquals(3, texture.attribute.ref.getIndex());
	}
}
