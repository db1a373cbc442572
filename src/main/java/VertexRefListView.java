import java.awt.dnd.DropTargetDropEvent;

import javax.swing.event.ListSelectionEvent;

/**
 * A list of VertexRefs, shown and edited in hex. The selected references
 * can be dragged into a PerimeterListView.
 */
public class VertexRefListView extends ListView {

	public VertexRefListView(String name) {
		super(name, "Vertex", null);

		// the entered hex becomes a new VertexRef
		jTable.getColumnModel().getColumn(1).setCellEditor(new ParsingCellEditor() {
			protected Object parse(String text) {
				return new VertexRef((char)Integer.parseInt(text, 16));
			}
		});
		model.setEditable(true);
	}

	protected Object createElement() {
		return new VertexRef((char)0);
	}

	/**
	 * Selects the referenced vertices.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting() || getList() == null)
			return;
		Config.getVertexList().vertexRefsSelected(getSelectedValues());
	}

	/**
	 * The selected VertexRefs, null when none.
	 */
	public Object drag() {
		Object[] values = getSelectedValues();
		if (values.length == 0)
			return null;
		VertexRef[] refs = new VertexRef[values.length];
		for (int i = 0; i < values.length; i++)
			refs[i] = (VertexRef)values[i];
		return refs;
	}

	/**
	 * Inserts dropped references at the drop row.
	 */
	public void drop(VertexRef[] v, DropTargetDropEvent event) {
		if (getList() == null)
			return;
		int row = jTable.rowAtPoint(event.getLocation());
		if (row == -1)
			row = getList().size();
		for (int i = 0; i < v.length; i++)
			getList().add(row++, new VertexRef(v[i].getIndex()));
		model.fireTableDataChanged();
	}
}
