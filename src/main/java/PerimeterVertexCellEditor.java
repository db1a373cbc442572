import java.util.StringTokenizer;

/**
 * Edits a PerimeterVertex as "vvvv, bbbb" (hex: vertex, connecting block);
 * a bad entry cancels the edit.
 */
public class PerimeterVertexCellEditor extends ListView.ParsingCellEditor {

	protected Object parse(String text) {
		StringTokenizer st = new StringTokenizer(text, ", \t");
		char vertex = (char)Integer.parseInt(st.nextToken(), 16);
		char block = (char)Integer.parseInt(st.nextToken(), 16);
		if (st.hasMoreTokens())
			throw new NumberFormatException("too many values");
		return new PerimeterVertex(vertex, block);
	}
}
