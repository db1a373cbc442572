/*
 * Reads and writes 32-bit unsigned values as two little-endian UShorts, low half first.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ULong {
	public static long parseULong(InputStream in) throws IOException {
		long lo = UShort.parseUShort(in).getCharValue();
		long hi = UShort.parseUShort(in).getCharValue();
		// The char halves widen without sign, so low 0x1234 and high 0xABCD give 0xABCD1234.
		return lo | (hi << 16);
	}

	public static void write(long value, OutputStream os) throws IOException {
		UShort.write((char)value, os);
		UShort.write((char)(value >> 16), os);
	}
}
