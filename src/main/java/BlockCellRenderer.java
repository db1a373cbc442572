/*
 * Renders a Block cell as its type in hex and edits it through the parsing editor. The editor
 * stores the Block it was handed, and parse writes into that same object.
 */
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a block's type in hex and edits it: the entered type is set on the
 * same Block.
 */
public class BlockCellRenderer extends ListView.ParsingCellEditor implements TableCellRenderer {
	protected DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
	/**
	 * Set by getTableCellEditorComponent; parse relies on it having been set first.
	 */
	protected Block block;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof Block)
			value = Integer.toHexString(((Block)value).getType());
		return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		block = (Block)value;
		return super.getTableCellEditorComponent(table, Integer.toHexString(block.getType()), isSelected, row, column);
	}

	/**
	 * Text that isn't hex throws NumberFormatException before the block changes. For example, "ff"
	 * sets type 255.
	 */
	protected Object parse(String text) {
		block.setType(Integer.parseInt(text, 16));
		return block;
	}
}
