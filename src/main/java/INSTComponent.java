import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A prop of the INST file: the header that every kind shares.
 */
public abstract class INSTComponent {
	protected int room;
	protected int unknown;
	protected String pkg = "";

	public INSTComponent(int room, int unknown, String pkg) {
		this.room = room;
		this.unknown = unknown;
		this.pkg = pkg;
	}

	public INSTComponent() {
	}

	public String getPKGName() {
		return pkg;
	}

	public void setPKGName(String pkg) {
		this.pkg = pkg;
	}

	public int getUnknown() {
		return unknown;
	}

	public void setUnknown(int unknown) {
		this.unknown = unknown;
	}

	public abstract int getType();

	/** Reads the data after the header. */
	public abstract void read(InputStream is) throws IOException;

	/** Writes the header. */
	public void write(OutputStream os) throws IOException {
		UShort.write((char)room, os);
		UShort.write((char)unknown, os);
		byte[] name = pkg.getBytes();
		os.write((name.length + 1) | getType());
		os.write(name);
		os.write(0);
	}

	public String toString() {
		return pkg;
	}
}
