import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * A list of UShorts, shown and edited in hex.
 */
public class UShortListView extends ListView {

	public UShortListView(String name) {
		super(name, "Value", null);

		// the entered hex becomes a new UShort
		jTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField()) {
			public Object getCellEditorValue() {
				return new UShort((char)Integer.parseInt(((String)super.getCellEditorValue()).trim(), 16));
			}

			public boolean stopCellEditing() {
				try {
					getCellEditorValue();
				} catch (RuntimeException e) {
					cancelCellEditing();
					return true;
				}
				return super.stopCellEditing();
			}
		});
		model.setEditable(true);
	}

	protected Object createElement() {
		return new UShort((char)0);
	}
}
