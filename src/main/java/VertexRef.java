/**
 * A 16-bit vertex index, printed as four hex digits.
 */
public class VertexRef {
	protected char index;

	public VertexRef(char index) {
		this.index = index;
	}

	public char getIndex() {
		return index;
	}

	public String toString() {
		return UShort.toHexString(index);
	}
}
