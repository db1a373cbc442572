/*
 * Holds a 16-bit unsigned value, and reads, writes and prints it as two little-endian bytes or as
 * four hex digits.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UShort {
	protected char value;

	public UShort(char value) {
		this.value = value;
	}

	public static UShort parseUShort(InputStream in) throws IOException {
		int lo = in.read();
		int hi = in.read();
		if (hi < 0)
			throw new IOException("Unexpected end of file.");
		// Bytes arrive low first, so 0x34 then 0x12 give 0x1234.
		return new UShort((char)(lo | (hi << 8)));
	}

	public char getCharValue() {
		return value;
	}

	public static void write(char value, OutputStream os) throws IOException {
		os.write(value & 0xff);
		os.write(value >> 8);
	}

	public static String toHexString(char value) {
		String s = Integer.toHexString(value);
		// Left-pads to four digits, so 0x1f gives "1f", which becomes "001f".
		return "0000".substring(s.length()) + s;
	}

	public String toString() {
		return toHexString(value);
	}
}
