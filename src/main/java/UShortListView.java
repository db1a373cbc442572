
/**
 * A list of UShorts, shown and edited in hex.
 */
public class UShortListView extends ListView {

	public UShortListView(String name) {
		super(name, "Value", null);

		// the entered hex becomes a new UShort
		jTable.getColumnModel().getColumn(1).setCellEditor(new ParsingCellEditor() {
			protected Object parse(String text) {
				return new UShort((char)Integer.parseInt(text, 16));
			}
		});
		model.setEditable(true);
	}

	protected Object createElement() {
		return new UShort((char)0);
	}
}
