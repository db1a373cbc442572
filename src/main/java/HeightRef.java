/**
 * Wraps a ushort index into the height list, and prints it in hex.
 */
public class HeightRef {
	protected char index;

	public HeightRef(char index) {
		this.index = index;
	}

	public char getIndex() {
		return index;
	}

	public String toString() {
		return UShort.toHexString(index);
	}
}
