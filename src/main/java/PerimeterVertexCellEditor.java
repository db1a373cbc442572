import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits a PerimeterVertex as "vvvv, bbbb" (hex: vertex, connecting block);
 * a bad entry cancels the edit.
 */
public class PerimeterVertexCellEditor extends DefaultCellEditor {

	public PerimeterVertexCellEditor() {
		super(new JTextField());
	}

	public Object getCellEditorValue() {
		StringTokenizer st = new StringTokenizer((String)super.getCellEditorValue(), ", \t");
		char vertex = (char)Integer.parseInt(st.nextToken(), 16);
		char block = (char)Integer.parseInt(st.nextToken(), 16);
		if (st.hasMoreTokens())
			throw new NumberFormatException("too many values");
		return new PerimeterVertex(vertex, block);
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
}
