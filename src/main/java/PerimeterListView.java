import java.awt.dnd.DropTargetDropEvent;

import javax.swing.event.ListSelectionEvent;

public class PerimeterListView extends ListView {
	
	/**
	 * Constructor.
	 */
	public PerimeterListView(String s) {
		super(s, "Vertex, block", null);
		
		// associate a custom cell editor
		jTable.setDefaultEditor(PerimeterVertex.class, new PerimeterVertexCellEditor());
		
		model.setEditable(true);
	}
	
	/**
	 * Removes the selected rows.
	 */
	protected void removeSelectedRows() {
		int row[] = jTable.getSelectedRows();
		
		// go through the selected rows backwards
		for (int i = row.length-1 ; i >= 0 ; i--)
			model.getList().remove(row[i]);
		
		// update ui
		model.fireTableDataChanged();
	}


	/**
	 * Adds a new row at the specified position (defined in ListView).
	 */
	protected void addRow(int p) {
		int row = 0;
		PerimeterVertex vertex = new PerimeterVertex((char) 0, (char) -1);
		PerimeterList list = (PerimeterList) model.getList();
		
		switch (p) {
			case 0: // append at the end
				row = list.size(); break;			
			case 1: // before the selection
				row = jTable.getSelectedRow();
				if (row == -1) row = 0;
				break;
			case 2: // after the selection
				int[] r = jTable.getSelectedRows();
				if (r.length == 0) row = 0;
				else row = r[r.length-1] + 1;
				break;
		}
		
		list.add(row, vertex);
		model.fireTableDataChanged();
	}
	
	/**
	 * Called when the selected values have changed.
	 */
	public void valueChanged(ListSelectionEvent event) {
		if (event.getValueIsAdjusting()) return;
		
		Object[] values = getSelectedValues();
		Config.getVertexList().vertexRefsSelected(values);
	}
	
	/**
	 * Figure out what Object are dragged from this table.
	 */
	public Object drag() {
		return null;
	}
	
	/**
	 * Handle a drop of vertex references.
	 */
	public void drop(VertexRef[] v, DropTargetDropEvent event) {
		// get row at drop location
		int row = jTable.rowAtPoint(event.getLocation());
		if (row == -1) row = jTable.getRowCount();
		
		// inserts a cell for every vertex
		
		for (int i = 0 ; i < v.length ; i++) {
			VertexRef ref = v[i];
			model.getList().add(row++, new PerimeterVertex(ref.getIndex(), (char)-1));
		}

		model.fireTableDataChanged();
	}
}
