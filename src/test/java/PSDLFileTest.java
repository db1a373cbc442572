/*
 * Builds cities in memory or as raw bytes, writes and reads them, and checks the values read back.
 * A rewrite must match the first file byte for byte, including the INST file written beside it.
 * Files that are not PSDL or are cut short must fail to read without replacing Config.psdl. An
 * attribute with too few references must fail to write.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class PSDLFileTest {
	// attribute IDs of the table and the vertex references each needs
	static final int[][] ATTRIBUTES = {{0x80, 4}, {0x82, 8}, {0x90, 2}, {0x95, 10}, {0xc0, 12}, {0x43, 18},
			{0x08, 4}, {0x0b, 6}, {0x28, 3}, {0x2a, 4}, {0x4b, 0}, {0xa4, 4}, {0x30, 3}, {0xb1, 3}, {0x60, 2},
			{0xe3, 4}, {0x5e, 2}, {0x1c, 2}, {0x9c, 2}, {0x50, 0}, {0x51, 0}, {0x3c, 0}};

	/**
	 * Builds 20 vertices, two heights, two textures and two blocks of types 3 and 4. Perimeter
	 * point 1 of each block links to the other block and the rest link to 0xffff. Block 0 gets one
	 * attribute per table row, with references j + i. Entries are then filled by table position:
	 * 10 is 0x4b, 14 0x60, 16 0x5e, 17 0x1c, 19 and 20 the textures, 21 0x3c.
	 */
	static PSDLFile city() {
		PSDLFile city = new PSDLFile();
		for (int i = 0; i < 20; i++)
			city.vertices.add(new Vertex3D(i, i % 3, -i));
		city.heights.add(Float.valueOf(0));
		city.heights.add(Float.valueOf(5.5f));
		city.textures.add(new TextureMap("road"));
		city.textures.add(new TextureMap(""));
		for (int b = 0; b < 2; b++) {
			Block block = new Block();
			block.setType(b + 3);
			for (int i = 0; i < 4; i++)
				block.getPerimeter().add(new PerimeterVertex((char)(i + b), (char)(i == 1 ? 1 - b : 0xffff)));
			city.blocks.add(block);
		}
		BlockAttributeList attributes = city.blocks.blockAt(0).getAttributes();
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			BlockAttribute a = BlockAttribute.createAttribute((char)ATTRIBUTES[i][0]);
			// Rows with 0 references skip the loop, so the cast is never reached for the
			// attributes that are not vertex lists.
			for (int j = 0; j < ATTRIBUTES[i][1]; j++)
				((VertexListAttribute)a).vertexrefs.add(new VertexRef((char)(j + i)));
			attributes.add(a);
		}
		((Attribute004b)attributes.attributeAt(10)).setFlags(0x1234);
		((Attribute0060)attributes.attributeAt(14)).height = new HeightRef((char)1);
		((Attribute005e)attributes.attributeAt(16)).xRepeat = 3;
		((AttributeFacade)attributes.attributeAt(17)).h1 = new HeightRef((char)1);
		((TextureAttribute)attributes.attributeAt(19)).ref = new TextureMapRef(0, city.textures);
		((TextureAttribute)attributes.attributeAt(20)).ref = new TextureMapRef(0x101, city.textures);
		// The 0x3c attribute gets the words 0, 0x100, 0x200 and 0x300.
		for (int i = 0; i < 4; i++)
			attributes.attributeAt(21).data.add(new UShort((char)(0x100 * i)));

		// A road with both lane lists, four start and four end vertices, and one block ref.
		Road road = new Road();
		road.setU0(new UShort((char)0xabcd));
		road.getForwardLanes().add(Float.valueOf(1.5f));
		road.getBackwardLanes().add(Float.valueOf(2.5f));
		for (int i = 0; i < 4; i++) {
			road.getStartVertices().add(new VertexRef((char)i));
			road.getEndVertices().add(new VertexRef((char)(i + 4)));
		}
		road.getBlockRefs().add(new UShort((char)1));
		city.roads.add(road);

		// A simple component in block 0 and a coordinate-system component in block 1.
		city.blocks.blockAt(0).getINSTList().add(new INSTSimpleComponent(1, 0x81, "tree", 0.5f, 0.25f, new Vertex3D(1, 2, 3)));
		INSTCoordinateSystemComponent lamp = new INSTCoordinateSystemComponent(2, 3, "lamp");
		lamp.setOrigo(new Vertex3D(4, 5, 6));
		city.blocks.blockAt(1).getINSTList().add(lamp);
		return city;
	}

	@Test
	public void writtenCityReadsBackAndRewritesByteForByte() throws Exception {
		File dir = Files.createTempDirectory("psdl").toFile();
		String path = new File(dir, "city.psdl").getPath();
		PSDLFile city = city();
		city.write(path);

		PSDLFile back = PSDLFile.read(path);
		// Reading makes the new city the one in Config.psdl.
		assertSame(back, Config.psdl);
		assertEquals(20, back.vertices.size());
		assertEquals(5.5f, back.heights.getHeight(new HeightRef((char)1)), 0);
		assertEquals("road", back.textures.textureAt(0).getName());
		assertEquals(2, back.blocks.size());
		assertEquals(4, back.blocks.blockAt(1).getType());
		assertEquals(1, back.blocks.blockAt(0).getPerimeter().perimeterAt(1).getConnectingBlock());
		assertEquals(0xffff, back.blocks.blockAt(0).getPerimeter().perimeterAt(2).getConnectingBlock());
		BlockAttributeList written = city.blocks.blockAt(0).getAttributes();
		BlockAttributeList read = back.blocks.blockAt(0).getAttributes();
		assertEquals(written.size(), read.size());
		for (int i = 0; i < read.size(); i++) {
			assertSame(written.attributeAt(i).getClass(), read.attributeAt(i).getClass());
			assertEquals(written.attributeAt(i).toString(), read.attributeAt(i).toString());
			// Vertex references are compared through their string form.
			if (read.attributeAt(i) instanceof VertexListAttribute)
				assertEquals(((VertexListAttribute)written.attributeAt(i)).vertexrefs.toString(),
						((VertexListAttribute)read.attributeAt(i)).vertexrefs.toString());
		}
		assertEquals("road", ((TextureAttribute)read.attributeAt(19)).ref.getTextureMap().getName());
		assertEquals(0x101, ((TextureAttribute)read.attributeAt(20)).ref.getIndex());
		Road road = (Road)back.roads.elementAt(0);
		assertEquals(0xabcd, road.getU0().getCharValue());
		assertEquals("[1.5]", road.getForwardLanes().toString());
		assertEquals(1, ((UShort)road.getBlockRefs().elementAt(0)).getCharValue());
		INSTSimpleComponent tree = (INSTSimpleComponent)back.blocks.blockAt(0).getINSTList().componentAt(0);
		assertEquals("tree", tree.getPKGName());
		assertEquals(0.25f, tree.getDeltaZ(), 0);
		assertEquals(0x81, tree.getUnknown());
		INSTCoordinateSystemComponent lamp = (INSTCoordinateSystemComponent)back.blocks.blockAt(1).getINSTList().componentAt(0);
		assertEquals(6, lamp.getOrigo().z, 0);

		String again = new File(dir, "again.psdl").getPath();
		back.write(again);
		// Writing again must match the first file byte for byte, and the INST file named after
		// each PSDL file must match too.
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(new File(again).toPath()));
		assertArrayEquals(Files.readAllBytes(new File(dir, "city.inst").toPath()),
				Files.readAllBytes(new File(dir, "again.inst").toPath()));
	}

	/**
	 * Writes a file by hand with three 3-by-3 grids of nine vertices and three blocks of four
	 * perimeter points. These use vertices 0, 2, 6 and 8. The test then checks every attribute ID
	 * read and that writing reproduces the exact bytes.
	 */
	@Test
	public void attributeIDsOfRealCitiesReadAndWriteBack() throws Exception {
		// blocks as real cities have them: the last-attribute bit 0x80 on counted and fixed IDs,
		// a walkway 0x12, a junction tunnel 0x48 with its size, a texture of subtype 2
		int[][] attributes = {{0x50, 1, 0x12, 0, 1, 3, 4, 0x29, 4, 5, 7, 0xa9, 4, 7, 8},
				{0x48, 2, 5, 0x400, 0x52, 3, 0x50, 1, 0xe0, 3, 1, 0, 2, 8, 6},
				{0x50, 1, 0x40, 2, 0x0100, 0x200, 0, 1, 2, 3, 4, 5, 3, 4, 5, 6, 7, 8, 0xa8, 1, 0, 1, 2, 0x88, 2, 0, 1, 3, 4}};
		int[][] ids = {{0x50, 0x12, 0x29, 0xa9}, {0x48, 0x52, 0x50, 0xe0}, {0x50, 0x40, 0xa8, 0x88}};
		ByteBuffer b = ByteBuffer.allocate(1000).order(ByteOrder.LITTLE_ENDIAN);
		b.put("PSD0".getBytes()).putInt(2).putInt(9);
		for (int i = 0; i < 9; i++)
			b.putFloat(i / 3 * 10).putFloat(0).putFloat(i % 3 * 5);
		b.putInt(2).putFloat(0).putFloat(12).putInt(2).put((byte)5).put("road\0".getBytes());
		// One more block than attribute rows is announced.
		b.putInt(attributes.length + 1).putInt(0);
		for (int i = 0; i < attributes.length; i++) {
			// Each block gets four perimeter points, then its attribute words.
			b.putInt(4).putInt(attributes[i].length);
			for (int v = 0; v < 9; v += 2)
				if (v != 4) b.putShort((short)v).putShort((short)0);
			for (int j = 0; j < attributes[i].length; j++)
				b.putShort((short)attributes[i][j]);
		}
		b.put(new byte[] {0, 4, 4, 4, (byte)0xcd, 0, 0, 0});
		for (int i = 0; i < 10; i++)
			b.putFloat(i);
		b.putInt(0);
		File dir = Files.createTempDirectory("psdl").toFile();
		File file = new File(dir, "formats.psdl");
		Files.write(file.toPath(), Arrays.copyOf(b.array(), b.position()));

		PSDLFile city = PSDLFile.read(file.getPath());
		for (int i = 0; i < ids.length; i++)
			for (int j = 0; j < ids[i].length; j++)
				assertEquals(ids[i][j], city.blocks.blockAt(i).getAttributes().attributeAt(j).getID());
		// ID 0x52 has subtype 2 and data 3, so the index is 3 + 256 * 2 - 1 = 514.
		assertEquals(514, ((TextureAttribute)city.blocks.blockAt(1).getAttributes().attributeAt(1)).ref.getIndex());
		File again = new File(dir, "again.psdl");
		city.write(again.getPath());
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(again.toPath()));
	}

	@Test
	public void badFilesAreRefusedAndTheOpenCityStays() throws Exception {
		File dir = Files.createTempDirectory("psdl").toFile();
		File good = new File(dir, "good.psdl");
		city().write(good.getPath());
		byte[] bytes = Files.readAllBytes(good.toPath());
		File notPSDL = new File(dir, "not.psdl");
		// Changing the fourth byte of the first word makes the file no longer PSDL.
		bytes[3] = 'X';
		Files.write(notPSDL.toPath(), bytes);
		File truncated = new File(dir, "short.psdl");
		// Only the first 200 bytes are kept, so reading runs out of data.
		Files.write(truncated.toPath(), Arrays.copyOf(Files.readAllBytes(good.toPath()), 200));

		PSDLFile open = Config.psdl;
		File[] bad = {notPSDL, truncated};
		for (int i = 0; i < bad.length; i++) {
			try {
				PSDLFile.read(bad[i].getPath());
				fail(bad[i] + " read");
			} catch (IOException e) {
			}
			// A refused file must leave the city that was open in Config.psdl.
			assertSame(open, Config.psdl);
		}
	}

	@Test(expected = PSDLWriteException.class)
	public void badAttributeIsNotWritten() throws Exception {
		// Attribute 1 is 0x82, which the table gives 8 references; with one removed, writing the
		// city must throw.
		PSDLFile city = city();
		((VertexListAttribute)city.blocks.blockAt(0).getAttributes().attributeAt(1)).vertexrefs.remove(0);
		city.write(Files.createTempDirectory("psdl").resolve("bad.psdl").toString());
	}
}
