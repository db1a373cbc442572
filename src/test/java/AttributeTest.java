/*
 * Writes block attributes to bytes, compares them with expected little-endian words, and reads
 * them back through the ID factory. Sidewalk strips, road fans and 0x4b are checked this way. The
 * subtype bits a texture index chooses are traced case by case. Attributes with the wrong number
 * of references must report length 0 or refuse to be written.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class AttributeTest {
	/**
	 * References 1 to n are all distinct and nonzero, so each one shows up in the expected bytes.
	 */
	static VertexListAttribute refs(VertexListAttribute a, int n) {
		for (int i = 0; i < n; i++)
			a.vertexrefs.add(new VertexRef((char)(i + 1)));
		return a;
	}

	/** Writes the attribute, checks its bytes and length, and reads it back through the ID table. */
	static BlockAttribute roundTrip(BlockAttribute a, int... expected) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		a.write(os);
		byte[] bytes = new byte[expected.length];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte)expected[i];
		assertArrayEquals(bytes, os.toByteArray());
		// getLength counts ushorts, so it is half the byte count.
		assertEquals(bytes.length / 2, a.getLength());
		InputStream in = new ByteArrayInputStream(bytes);
		// The first word is the ID, and the factory picks the class from it alone.
		BlockAttribute back = BlockAttribute.createAttribute(UShort.parseUShort(in).getCharValue());
		assertEquals(a.getClass(), back.getClass());
		// read gets the words left after the ID and must report that it used all of them.
		assertEquals(bytes.length / 2 - 1, back.read(in, bytes.length / 2 - 1));
		assertEquals(a.toString(), back.toString());
		return back;
	}

	@Test
	public void sidewalkStrip() throws Exception {
		// The word 2 after the ID matches the nSections of the four references read back; the
		// length is 12 bytes / 2 = 6.
		Attribute0008 back = (Attribute0008)roundTrip(refs(new Attribute0008(), 4), 8, 0, 2, 0, 1, 0, 2, 0, 3, 0, 4, 0);
		assertEquals(2, back.nSections());
		assertEquals(4, back.getVertexRefs().referenceAt(3).getIndex());
		// Here the four references follow the ID directly, so the length is 5.
		roundTrip(refs(new Attribute000a(), 4), 0x0a, 0, 1, 0, 2, 0, 3, 0, 4, 0);
	}

	@Test
	public void roadTriangleFan() throws Exception {
		// 0x28 with four references is written with an extra word 2, and 0xa8 with three
		// references with an extra word 1, while the three references of 0x29 follow the ID
		// directly.
		roundTrip(refs(new Attribute0028(), 4), 0x28, 0, 2, 0, 1, 0, 2, 0, 3, 0, 4, 0);
		roundTrip(refs(new Attribute0029(), 3), 0x29, 0, 1, 0, 2, 0, 3, 0);
		roundTrip(refs((VertexListAttribute)BlockAttribute.createAttribute((char)0xa8), 3), 0xa8, 0, 1, 0, 1, 0, 2, 0, 3, 0);
	}

	@Test
	public void attribute004b() throws Exception {
		Attribute004b a = new Attribute004b();
		a.setFlag(Attribute004b.WALL, true);
		a.setLeftHeight(1.5f);
		a.setRightHeight(2f);
		// The wall flag and both heights take three words after the ID; the copy read back keeps
		// the flag and the left height.
		Attribute004b back = (Attribute004b)roundTrip(a, 0x4b, 0, 4, 0, 0x80, 1, 0, 2);
		assertEquals(true, back.getFlag(Attribute004b.WALL));
		assertEquals(1.5f, back.getLeftHeight(), 0);
	}

	@Test
	public void textureIndexChoosesTheSubtype() throws Exception {
		// ID, index, and the ID and data byte written
		int[][] cases = {{0x50, 0x150, 0x51, 0x51}, {0x51, 3, 0x50, 4}, {0xd0, 0xffff, 0xd0, 0}};
		// Traced through write: index 0x150 gives v = 0x151, so ID 0x50 becomes 0x51 with data
		// 0x51. Index 3 gives v = 4, so 0x51 drops to 0x50. Index 0xffff wraps v to 0, so 0xd0
		// keeps its subtype 0.
		for (int i = 0; i < cases.length; i++) {
			TextureAttribute a = (TextureAttribute)BlockAttribute.createAttribute((char)cases[i][0]);
			a.ref = new TextureMapRef(cases[i][1], null);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			a.write(os);
			assertArrayEquals(new byte[] {(byte)cases[i][2], 0, (byte)cases[i][3], 0}, os.toByteArray());
		}
	}

	@Test
	public void tooFewVertices() throws Exception {
		BlockAttribute[] bad = {refs(new Attribute0008(), 2), refs(new Attribute0008(), 5),
				refs(new Attribute000a(), 3), refs(new Attribute0028(), 2), refs(new Attribute0029(), 2),
				refs(new VertexListAttribute(), 5)};
		for (int i = 0; i < bad.length; i++) {
			// The first four report length 0. The default '$' = 0x24 needs four references, so the
			// last attribute is refused with five, as are the others.
			if (i < 4)
				assertEquals(0, bad[i].getLength());
			try {
				bad[i].write(new ByteArrayOutputStream());
				fail(bad[i] + " written");
			} catch (PSDLWriteException e) {
			}
		}
	}
}
