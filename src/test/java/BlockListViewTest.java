/*
 * Three blocks are set up with perimeter connections that name one another. The tests check that
 * inserting or removing rows renumbers every connection. They also cover the attribute search,
 * parsing of perimeter cells, and dropping vertex refs into a perimeter list.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class BlockListViewTest {
	BlockList blocks;
	BlockListView view;

	/**
	 * Perimeter point i gets vertex index i, and its connecting block is the given number.
	 */
	static Block block(int[] perimeter) {
		Block b = new Block();
		for (int i = 0; i < perimeter.length; i++)
			b.getPerimeter().add(new PerimeterVertex((char)i, (char)perimeter[i]));
		return b;
	}

	@Before
	public void setUp() {
		Config.psdl = new PSDLFile();
		blocks = Config.psdl.blocks;
		// Block 0 connects to blocks 1 and 0 and to none (0xffff), block 1 to 2, and block 2 to 0.
		blocks.add(block(new int[] {1, 0, 0xffff}));
		blocks.add(block(new int[] {2}));
		blocks.add(block(new int[] {0}));
		view = new BlockListView("Blocks");
		view.setList(blocks);
	}

	@Test
	public void insertBeforeRenumbersConnections() {
		view.jTable.setRowSelectionInterval(1, 1);
		// An empty block is put in at row 1, so old blocks 1 and 2 become 2 and 3.
		view.actionPerformed(new ActionEvent(view, 0, "Insert before"));
		assertEquals(4, blocks.size());
		assertEquals(0, blocks.blockAt(1).getPerimeter().size());
		PerimeterList p = blocks.blockAt(0).getPerimeter();
		// Block 0's link 1 becomes 2. Its link to itself and the 0xffff link stay as they were.
		assertEquals(2, p.perimeterAt(0).getConnectingBlock());
		assertEquals(0, p.perimeterAt(1).getConnectingBlock());
		assertEquals(0xffff, p.perimeterAt(2).getConnectingBlock());
		// The old block 1, now at 2, pointed at old block 2, so its link becomes 3.
		assertEquals(3, blocks.blockAt(2).getPerimeter().perimeterAt(0).getConnectingBlock());
	}

	@Test
	public void removeTakesSelectedRowsAndRenumbersConnections() {
		Block last = blocks.blockAt(2);
		view.jTable.setRowSelectionInterval(0, 0);
		view.actionPerformed(new ActionEvent(view, 0, "Remove"));
		// After block 0 goes, the old block 1 moves to row 0 and its link 2 drops to 1.
		assertEquals(1, blocks.blockAt(0).getPerimeter().perimeterAt(0).getConnectingBlock());
		// The last block pointed at the removed block 0, so its link becomes 0xffff.
		assertEquals(0xffff, last.getPerimeter().perimeterAt(0).getConnectingBlock());
		view.jTable.setRowSelectionInterval(0, 0);
		// Removing row 0 again takes the old block 1, leaving only the last block.
		view.actionPerformed(new ActionEvent(view, 0, "Remove"));
		assertEquals(1, blocks.size());
		assertSame(last, blocks.blockAt(0));
	}

	@Test
	public void searchSelectsBlocksWithAttribute() {
		blocks.blockAt(2).getAttributes().add(BlockAttribute.createAttribute((char)0x3c));
		BlockListView.blockSearch.value.setText("3c");
		BlockListView.blockSearch.what.setSelectedIndex(1);
		// With hex 3c and search choice 1, find must select only block 2, the one holding 0x3c.
		BlockListView.blockSearch.find.doClick();
		assertArrayEquals(new int[] {2}, view.jTable.getSelectedRows());
	}

	@Test
	public void perimeterEditorMakesPerimeterVertex() {
		PerimeterList p = blocks.blockAt(0).getPerimeter();
		PerimeterListView plv = new PerimeterListView("Perimeter");
		plv.setList(p);
		assertTrue(plv.jTable.editCellAt(1, 1));
		((JTextField)plv.jTable.getEditorComponent()).setText("0012, 0003");
		plv.jTable.getCellEditor().stopCellEditing();
		assertEquals(0x12, p.perimeterAt(1).getIndex());
		assertEquals(3, p.perimeterAt(1).getConnectingBlock());
		plv.jTable.editCellAt(1, 1);
		((JTextField)plv.jTable.getEditorComponent()).setText("zz");
		plv.jTable.getCellEditor().stopCellEditing();
		// Text that can't be parsed still ends the edit and leaves the point unchanged.
		assertFalse(plv.jTable.isEditing());
		assertEquals("0012, 0003", p.perimeterAt(1).toString());
	}

	@Test
	public void dropOfVertexRefsInsertsPerimeterPoints() {
		VertexRefList refs = new VertexRefList();
		refs.add(new VertexRef((char)5));
		refs.add(new VertexRef((char)6));
		refs.add(new VertexRef((char)7));
		VertexRefListView source = new VertexRefListView("Vertices");
		source.setList(refs);
		source.jTable.setRowSelectionInterval(1, 2);
		// Rows 1 and 2 of the source give refs 6 and 7.
		VertexRef[] dragged = (VertexRef[])source.drag();

		PerimeterList p = blocks.blockAt(0).getPerimeter();
		PerimeterListView plv = new PerimeterListView("Perimeter");
		plv.setList(p);
		// One pixel below the first row's height falls in row 1, which becomes the place the refs
		// are inserted.
		Point point = new Point(5, plv.jTable.getRowHeight() + 1);
		// The listener does nothing; it only supplies the drop target context the event needs.
		DropTargetDropEvent e = new DropTargetDropEvent(new DropTarget(plv.jTable, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent e) {
			}
		}).getDropTargetContext(), point, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
		plv.drop(dragged, e);
		assertEquals(5, p.size());
		// Each dropped ref becomes a perimeter point with no connection (ffff). The old point at
		// row 1 moves to row 3, and the size goes from 3 to 5.
		assertEquals("0006, ffff", p.perimeterAt(1).toString());
		assertEquals("0007, ffff", p.perimeterAt(2).toString());
		assertEquals(1, p.perimeterAt(3).getIndex());
	}
}
