/*
 * Table view of a BlockList that can find, insert and delete blocks and forwards row selections.
 * Perimeter vertices store the index of their connecting block as a char, with 0xffff meaning
 * none. Inserts and deletions therefore renumber those references in every block. On selection, a
 * BlockView is created on first use as the data view, registered as a selection listener, and
 * given the selected blocks along with the list itself.
 */
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BlockListView extends ListView {
	/**
	 * Notified in the order the listeners were added.
	 */
	protected Vector	blockSelectionListeners = new Vector();
	
	public BlockListView(String name) {
		super(name, "Type", null);
		initialize();
	}

	public BlockListView(Element options) {
		super("", "Type", null);
		initialize();
		setOptions(options);
	}

	protected void initialize() {
		// The field is static, so one search dialog is shared. Each new BlockListView replaces it
		// with one bound to itself.
		blockSearch = new BlockSearch(this);
		JMenuItem mi = new JMenuItem("Find blocks...");
		mi.addActionListener(this);
		mi.setMnemonic(KeyEvent.VK_F);
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.ALT_MASK));
		mi.getAccessibleContext().setAccessibleDescription("Search for blocks");
		menu.add(mi);
		
		jTable.getColumnModel().getColumn(1).setCellRenderer(new BlockCellRenderer());
		jTable.setDefaultEditor(Block.class, new BlockCellRenderer());
		model.setEditable(true);
	}
	
	public void setList(Vector list) {
		// Detaches the old block view before the list changes. Clearing the data view makes the
		// next selection create a fresh BlockView.
		removeBlockSelectionListener((BlockView)dataView);
		super.setList(list);
		setDataView(null);
	}
	
	public void setOptions(Element options) {
		// The NAME attribute round-trips with getOptions.
		setName(options.getAttribute("NAME"));
	}
	
	public Element getOptions(Document doc) {
		Element result = doc.createElement("BLOCK_LIST_VIEW");
		result.setAttribute("NAME", viewName);
		return result;
	}
	
	public void actionPerformed(ActionEvent e) {
		if ("Find blocks...".equals(e.getActionCommand()))
			blockSearch.setVisible(true);
		else super.actionPerformed(e);
	}
	
	public void addBlockSelectionListener(BlockSelectionListener l) {
		blockSelectionListeners.add(l);
	}
	
	public void removeBlockSelectionListener(BlockSelectionListener l) {
		blockSelectionListeners.remove(l);
	}
	
	protected void removeSelectedRows() {
		// Rows are removed from highest to lowest, so removing one never shifts a selected index
		// still waiting. With rows 2 and 5 selected, 5 goes first, then 2.
		int	selectedRows[] = jTable.getSelectedRows();
		BlockList list = (BlockList)model.getList();
		
		for (int i = selectedRows.length-1; i >= 0; i--) {
			model.getList().remove(selectedRows[i]);
			// renumber connecting blocks, none for the removed one
			for (int k = 0; k < list.size(); k++) {
				PerimeterList	pl = (list.blockAt(k)).getPerimeter();
				for (int j = 0; j < pl.size(); j++) {
					PerimeterVertex	pv = pl.perimeterAt(j);
					char			b = pv.getConnectingBlock();
					// A link to the removed index becomes 0xffff and higher links drop by one.
					// Removing row 3 turns a link to 3 into none and a link to 7 into 6.
					if (b != 0xffff && b >= selectedRows[i])
						pv.setConnectingBlock(b == selectedRows[i] ? (char)0xffff : (char)(b - 1));
				}
			}
		}
		model.fireTableDataChanged();
		// Once the table is empty, the block view is dropped.
		if (jTable.getRowCount() == 0) {
			removeBlockSelectionListener((BlockView)dataView);
			setDataView(null);
		}
	}

	/**
	 * Type 0 appends at the end. Type 1 inserts at the selected row, or at 0 when none is
	 * selected. Type 2 inserts after the last selected row, or at 0 when none is selected.
	 */
	protected void addRow(int type) {
		BlockList list = (BlockList)model.getList();
		int index = 0;
		switch(type) {
			case 0:
				index = list.size();
				break;
			case 1:
				index = jTable.getSelectedRow();
				if (index == -1)
					index = 0;
				break;
			case 2:
				int[] indices = jTable.getSelectedRows();
				if (!(indices.length == 0))
					index = indices[indices.length-1] + 1;
				else
					index = 0;
				break;
		}
		// Appending shifts no existing index, so only inserts renumber. An insert at 2 turns a
		// link to 2 into 3 and leaves a link to 1 alone.
		if ((type == 2) || (type == 1))
			// renumber connecting blocks
			for (int i = 0; i < list.size(); i++) {
				PerimeterList	pl = (list.blockAt(i)).getPerimeter();
				for (int j = 0; j < pl.size(); j++) {
					PerimeterVertex	pv = pl.perimeterAt(j);
					char			b = pv.getConnectingBlock();
					if (b != 0xffff)
						if (b >= index)
							pv.setConnectingBlock((char)(b + 1));
				}
			}
		list.add(index, new Block());
		model.fireTableDataChanged();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events while a selection is still being dragged are ignored.
		if (e.getValueIsAdjusting())
			return;
			
		if (getDataView() == null) {
			setDataView(new BlockView());
			addBlockSelectionListener((BlockView)dataView);
		}
		Object	values[] = getSelectedValues();

		for (int i = 0; i < blockSelectionListeners.size(); i++)
			((BlockSelectionListener)blockSelectionListeners.elementAt(i)).blocksSelected(values);
		((BlockList)getList()).blocksSelected(values);
	}

	/**
	 * Dragging yields nothing and drop ignores its argument.
	 */
	public Object drag() {
		return null;
	}
	
	public void drop(Object o) {
	}

	protected static BlockSearch	blockSearch;
}
