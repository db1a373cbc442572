/*
 * Converts a 32-bit float to and from its raw bits, which are stored through ULong.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CFloat {
	public static float parseCFloat(InputStream in) throws IOException {
		return Float.intBitsToFloat((int)ULong.parseULong(in));
	}

	public static void write(float value, OutputStream os) throws IOException {
		// The mask stops negative bit patterns from sign-extending into the long.
		ULong.write(Float.floatToRawIntBits(value) & 0xffffffffL, os);
	}
}
