/*
 * Holds one city's lists and moves them to and from two binary files: the PSDL file and an INST
 * file of props beside it. read parses into a fresh object that it installs as Config.psdl first,
 * and puts the previous city back if parsing fails. write serialises both files into memory before
 * opening either, so an exception while building them leaves the files untouched. The file stores
 * texture and block counts one higher than the list sizes and block references one higher than in
 * memory; the readers and writers here shift them both ways. INST components name their block by a
 * 1-based room number, which writeINST recomputes from the block order.
 */
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A city: the PSDL file and the INST file beside it.
 */
public class PSDLFile {
	public VertexList vertices = new VertexList();
	public HeightList heights = new HeightList();
	public TextureList textures = new TextureList();
	public BlockList blocks = new BlockList();
	public Vector roads = new Vector();

	// the file's values that no view shows
	protected long version = 2;
	/**
	 * Read after the block count and written back unchanged.
	 */
	protected long unknown;
	protected int typeHeader, propRuleHeader;
	/**
	 * Ten CFloats after the per-block bytes, kept only to be written back.
	 */
	protected float[] bounds = new float[10];

	/**
	 * Reads a PSDL file and its INST file into Config, which keeps its city
	 * when the files can't be read.
	 */
	public static PSDLFile read(String path) throws IOException {
		PSDLFile old = Config.psdl;
		PSDLFile psdl = new PSDLFile();
		// The new city is installed before parsing starts; both catch blocks restore old.
		Config.psdl = psdl;
		try {
			InputStream in = new BufferedInputStream(new FileInputStream(path));
			try {
				psdl.readPSDL(in);
			} finally {
				in.close();
			}
			// The INST file is optional; without one the blocks keep empty INST lists.
			File inst = new File(instPath(path));
			if (inst.exists()) {
				in = new BufferedInputStream(new FileInputStream(inst));
				try {
					psdl.readINST(in);
				} finally {
					in.close();
				}
			}
			return psdl;
		} catch (IOException e) {
			Config.psdl = old;
			throw e;
		} catch (RuntimeException e) {
			Config.psdl = old;
			throw new IOException("Not a valid PSDL file (" + e + ")");
		}
	}

	/**
	 * Writes the PSDL file and the INST file beside it; nothing is written
	 * when an attribute can't be.
	 */
	public void write(String path) throws IOException, PSDLWriteException {
		// Both files are built in memory first, so a PSDLWriteException from a road or attribute
		// is thrown before any file is opened.
		ByteArrayOutputStream psdl = new ByteArrayOutputStream();
		writePSDL(psdl);
		ByteArrayOutputStream inst = new ByteArrayOutputStream();
		writeINST(inst);
		FileOutputStream out = new FileOutputStream(path);
		try {
			psdl.writeTo(out);
		} finally {
			out.close();
		}
		out = new FileOutputStream(instPath(path));
		try {
			inst.writeTo(out);
		} finally {
			out.close();
		}
	}

	public static String instPath(String path) {
		// The suffix test ignores case: "city.PSDL" and "city" both give "city.inst".
		if (path.toLowerCase().endsWith(".psdl"))
			path = path.substring(0, path.length() - 5);
		return path + ".inst";
	}

	protected static int readByte(InputStream in) throws IOException {
		// InputStream.read returns -1 at the end, which becomes an exception so that a short file
		// fails instead of yielding bytes of -1.
		int b = in.read();
		if (b < 0)
			throw new IOException("Unexpected end of file.");
		return b;
	}

	protected static char readUShort(InputStream in) throws IOException {
		return UShort.parseUShort(in).getCharValue();
	}

	/**
	 * length counts the terminating byte: 5 reads four name bytes and skips the fifth; 0 reads
	 * nothing and gives an empty name.
	 */
	protected static String readString(InputStream in, int length) throws IOException {
		byte[] name = new byte[Math.max(length - 1, 0)];
		for (int i = 0; i < name.length; i++)
			name[i] = (byte)readByte(in);
		if (length > 0)
			readByte(in);
		return new String(name);
	}

	protected void readPSDL(InputStream in) throws IOException {
		byte[] header = new byte[4];
		for (int i = 0; i < 4; i++)
			header[i] = (byte)readByte(in);
		if (!"PSD0".equals(new String(header)))
			throw new IOException("Not a PSDL file.");
		version = ULong.parseULong(in);

		long n = ULong.parseULong(in);
		for (long i = 0; i < n; i++)
			vertices.add(new Vertex3D(CFloat.parseCFloat(in), CFloat.parseCFloat(in), CFloat.parseCFloat(in)));
		n = ULong.parseULong(in);
		for (long i = 0; i < n; i++)
			heights.add(Float.valueOf(CFloat.parseCFloat(in)));
		// The stored texture count is one higher than the number of names that follow; each name
		// is preceded by its length byte.
		n = ULong.parseULong(in) - 1;
		for (long i = 0; i < n; i++)
			textures.add(new TextureMap(readString(in, readByte(in))));

		n = ULong.parseULong(in) - 1;
		unknown = ULong.parseULong(in);
		for (long i = 0; i < n; i++) {
			Block block = new Block();
			long points = ULong.parseULong(in);
			// The attribute length is in ushorts and covers each attribute's ID plus its data.
			long length = ULong.parseULong(in);
			for (long j = 0; j < points; j++)
				block.getPerimeter().add(new PerimeterVertex(readUShort(in), (char)(readUShort(in) - 1)));
			while (length > 0) {
				BlockAttribute attribute = BlockAttribute.createAttribute(readUShort(in));
				// Each attribute may take at most the ushorts left after its ID, and costs its ID
				// plus the ushorts it read.
				length -= 1 + attribute.read(in, length - 1);
				block.getAttributes().add(attribute);
			}
			blocks.add(block);
		}
		// One header byte, then one byte for each block in list order; the prop rules follow the
		// same layout.
		typeHeader = readByte(in);
		for (int i = 0; i < blocks.size(); i++)
			blocks.blockAt(i).setType(readByte(in));
		propRuleHeader = readByte(in);
		for (int i = 0; i < blocks.size(); i++)
			blocks.blockAt(i).setPropRule(readByte(in));
		for (int i = 0; i < bounds.length; i++)
			bounds[i] = CFloat.parseCFloat(in);

		n = ULong.parseULong(in);
		for (long i = 0; i < n; i++) {
			Road road = new Road();
			road.setU0(UShort.parseUShort(in));
			road.setU1(UShort.parseUShort(in));
			// The forward and backward lane counts are single bytes, read before either list of
			// CFloats.
			int f = readByte(in);
			int b = readByte(in);
			for (int j = 0; j < f; j++)
				road.getForwardLanes().add(Float.valueOf(CFloat.parseCFloat(in)));
			for (int j = 0; j < b; j++)
				road.getBackwardLanes().add(Float.valueOf(CFloat.parseCFloat(in)));
			road.setU2(UShort.parseUShort(in));
			// Exactly four start and four end vertices; writePSDL refuses a road without four of
			// each.
			for (int j = 0; j < 4; j++)
				road.getStartVertices().add(new VertexRef(readUShort(in)));
			for (int j = 0; j < 4; j++)
				road.getEndVertices().add(new VertexRef(readUShort(in)));
			int refs = readByte(in);
			for (int j = 0; j < refs; j++)
				road.getBlockRefs().add(new UShort((char)(readUShort(in) - 1)));
			roads.add(road);
		}
	}

	protected void writePSDL(OutputStream os) throws IOException, PSDLWriteException {
		os.write("PSD0".getBytes());
		ULong.write(version, os);
		ULong.write(vertices.size(), os);
		for (int i = 0; i < vertices.size(); i++)
			INSTCoordinateSystemComponent.writeVertex(vertices.vertexAt(i), os);
		ULong.write(heights.size(), os);
		for (int i = 0; i < heights.size(); i++)
			CFloat.write(((Float)heights.elementAt(i)).floatValue(), os);
		// Mirrors the reader: the stored count is one higher than the number of names.
		ULong.write(textures.size() + 1, os);
		for (int i = 0; i < textures.size(); i++) {
			byte[] name = textures.textureAt(i).getName().getBytes();
			// An empty name is a single zero length byte, which readString reads back as an empty
			// name.
			if (name.length == 0) {
				os.write(0);
				continue;
			}
			os.write(name.length + 1);
			os.write(name);
			os.write(0);
		}

		ULong.write(blocks.size() + 1, os);
		ULong.write(unknown, os);
		for (int i = 0; i < blocks.size(); i++) {
			Block block = blocks.blockAt(i);
			// Attributes are buffered first because their length, in ushorts, must be written
			// before the perimeter.
			ByteArrayOutputStream attributes = new ByteArrayOutputStream();
			for (int j = 0; j < block.getAttributes().size(); j++)
				block.getAttributes().attributeAt(j).write(attributes);
			ULong.write(block.getPerimeter().size(), os);
			ULong.write(attributes.size() / 2, os);
			for (int j = 0; j < block.getPerimeter().size(); j++) {
				PerimeterVertex point = block.getPerimeter().perimeterAt(j);
				UShort.write(point.getIndex(), os);
				// Adding 1 undoes the reader's shift, so 0xffff wraps back to 0.
				UShort.write((char)(point.getConnectingBlock() + 1), os);
			}
			attributes.writeTo(os);
		}
		os.write(typeHeader);
		for (int i = 0; i < blocks.size(); i++)
			os.write(blocks.blockAt(i).getType());
		os.write(propRuleHeader);
		for (int i = 0; i < blocks.size(); i++)
			os.write(blocks.blockAt(i).getPropRule());
		for (int i = 0; i < bounds.length; i++)
			CFloat.write(bounds[i], os);

		ULong.write(roads.size(), os);
		for (int i = 0; i < roads.size(); i++) {
			Road road = (Road)roads.elementAt(i);
			UShort.write(road.getU0().getCharValue(), os);
			UShort.write(road.getU1().getCharValue(), os);
			os.write(road.getForwardLanes().size());
			os.write(road.getBackwardLanes().size());
			for (int j = 0; j < road.getForwardLanes().size(); j++)
				CFloat.write(((Float)road.getForwardLanes().elementAt(j)).floatValue(), os);
			for (int j = 0; j < road.getBackwardLanes().size(); j++)
				CFloat.write(((Float)road.getBackwardLanes().elementAt(j)).floatValue(), os);
			UShort.write(road.getU2().getCharValue(), os);
			// Checked after the road's first fields are written, but only into the memory buffer,
			// so no file receives a partial road.
			if (road.getStartVertices().size() != 4 || road.getEndVertices().size() != 4)
				throw new PSDLWriteException("Road " + i + " requires 4 start and 4 end vertices");
			for (int j = 0; j < 4; j++)
				UShort.write(road.getStartVertices().referenceAt(j).getIndex(), os);
			for (int j = 0; j < 4; j++)
				UShort.write(road.getEndVertices().referenceAt(j).getIndex(), os);
			os.write(road.getBlockRefs().size());
			for (int j = 0; j < road.getBlockRefs().size(); j++)
				UShort.write((char)(((UShort)road.getBlockRefs().elementAt(j)).getCharValue() + 1), os);
		}
	}

	/**
	 * Reads the INST file: each component into its block's INSTList.
	 */
	protected void readINST(InputStream in) throws IOException {
		while (true) {
			// Peeks one byte to tell a clean end of file from a truncated component; mark and
			// reset need a stream that supports them, as the BufferedInputStream from read does.
			in.mark(1);
			if (in.read() < 0)
				return;
			in.reset();
			int room = readUShort(in);
			int unknown = readUShort(in);
			int type = readByte(in);
			// The low seven bits of the type byte are the name length and the top bit chooses the
			// component kind.
			String name = readString(in, type & 0x7f);
			INSTComponent component;
			if ((type & 0x80) != 0)
				component = new INSTSimpleComponent(room, unknown, name, 1, 0, new Vertex3D(0, 0, 0));
			else
				component = new INSTCoordinateSystemComponent(room, unknown, name);
			component.read(in);
			// The component has been read in full before its room is checked, so an error names
			// the component.
			if (room < 1 || room > blocks.size())
				throw new IOException("INST component " + name + " in a missing block " + Integer.toHexString(room - 1));
			blocks.blockAt(room - 1).getINSTList().add(component);
		}
	}

	protected void writeINST(OutputStream os) throws IOException {
		for (int i = 0; i < blocks.size(); i++) {
			INSTList list = blocks.blockAt(i).getINSTList();
			for (int j = 0; j < list.size(); j++) {
				// The room is rewritten from the block's position, so a component moved to another
				// block is written under it.
				list.componentAt(j).room = i + 1;
				list.componentAt(j).write(os);
			}
		}
	}
}
