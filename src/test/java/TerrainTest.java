/*
 * Builds a two-block city in memory, renders it through a Terrain subclass whose overrides record
 * a description of every block and INST group, and checks those records. Models and textures load
 * from a temporary directory holding a PNG and two hand-written PKG3 files. Block 0's roof and
 * sidewalk coordinates are copied when its group is made, and the test ends with camera and label
 * checks.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.media.j3d.*;

import org.junit.Test;

public class TerrainTest
{
	Vector made = new Vector();		// the block and INST groups, described before compile
	float[] roof, sidewalk;			// block 0's roof fan and sidewalk strip, read before compile

	/**
	 * Takes each child's class name, looking through a TransformGroup to its first child, adding
	 * "+" for a Shape3D with geometry and "T" for a textured one; an empty group gives "".
	 */
	String describe(Group g)
	{
		String s = "";
		for (int i=0; i<g.numChildren(); i++)
		{
			Node n = g.getChild(i);
			if (n instanceof TransformGroup) n = ((Group)n).getChild(0);
			s += n.getClass().getName();
			if (n instanceof Shape3D && ((Shape3D)n).getGeometry() != null) s += "+";
			if (n instanceof Shape3D && ((Shape3D)n).getAppearance().getTexture() != null) s += "T";
			s += " ";
		}
		return s;
	}

	/**
	 * Fills the references in the given order and appends the attribute to block 0.
	 */
	VertexListAttribute att(int id, BlockList blocks, int[] refs)
	{
		VertexListAttribute a = (VertexListAttribute)BlockAttribute.createAttribute((char)id);
		for (int i=0; i<refs.length; i++)
			a.vertexrefs.add(new VertexRef((char)refs[i]));
		blocks.blockAt(0).getAttributes().add(a);
		return a;
	}

	static float[] coordinates(Group g, int child)
	{
		GeometryArray a = (GeometryArray)((Shape3D)g.getChild(child)).getGeometry();
		float[] p = new float[a.getVertexCount() * 3];
		a.getCoordinates(0, p);
		return p;
	}

	/**
	 * The length prefix counts the zero terminator, so "H" is written as 2, 'H', 0.
	 */
	static void str(OutputStream o, String s) throws IOException
	{
		o.write(s.length() + 1);
		o.write(s.getBytes());
		o.write(0);
	}

	// A PKG3 with one shader of that header and float count, and a one triangle "H" model.
	static void writePKG(File f, int shaders, int floats) throws IOException
	{
		OutputStream o = new FileOutputStream(f);
		o.write("PKG3FILE".getBytes());
		str(o, "shaders");
		// Taking ULong and CFloat as four bytes, this length covers the two ULongs, the zero byte
		// and the floats after it.
		ULong.write(9 + 4 * floats, o);
		ULong.write(shaders, o);
		ULong.write(1, o);
		o.write(0);
		for (int i=0; i<floats; i++) CFloat.write(1, o);
		o.write("FILE".getBytes());
		str(o, "H");
		// 142 = nine ULongs and 24 floats at four bytes, plus a ULong count and three two-byte
		// UShorts: 36 + 96 + 4 + 6.
		ULong.write(142, o);
		int[] model = {1, 0, 0, 0, 0, 1, 0, 3, 3};
		for (int i=0; i<model.length; i++) ULong.write(model[i], o);
		for (int v=0; v<3; v++)
			for (int i=0; i<8; i++) CFloat.write(i == v ? 1 : 0, o);
		ULong.write(3, o);
		for (int i=0; i<3; i++) UShort.write((char)i, o);
		o.close();
		f.deleteOnExit();
	}

	@Test(timeout = 60000)
	public void createTerrain() throws Exception
	{
		File dir = File.createTempFile("city", "");
		dir.delete();
		dir.mkdir();
		dir.deleteOnExit();
		// An 8 by 8 TYPE_INT_RGB image for the road texture; no sidewalk file is written.
		ImageIO.write(new java.awt.image.BufferedImage(8, 8, 1), "png", new File(dir, "road.png"));

		writePKG(new File(dir, "box.pkg"), 0x81, 4);		// type 1, one paint job
		writePKG(new File(dir, "plain.pkg"), 0x101, 0);		// type 2: no colours
		new File(dir, "road.png").deleteOnExit();

		Config.geometryPath.add(dir.getPath());
		Config.texturePath.add(dir.getPath());

		VertexList vertices = new VertexList();
		float[] xz = {0, 0, 10, 0, 10, 10, 0, 10};
		for (int i=0; i<8; i += 2)
			vertices.add(new Vertex3D(xz[i], 0, xz[i+1]));
		// Vertices 0 to 3 are the square's corners; these loops add x = 0, 3, 6, 9 at z = 0 then z
		// = 10, giving vertices 4 to 11.
		for (int z=0; z<20; z += 10)
			for (int x=0; x<=10; x += 3)
				vertices.add(new Vertex3D(x, 0, z));
		HeightList heights = new HeightList();
		heights.add(new Float(0));
		heights.add(new Float(5));
		TextureList textures = new TextureList();
		textures.add(new TextureMap("road"));
		textures.add(new TextureMap("sidewalk"));
		BlockList blocks = new BlockList();
		// Both blocks share one four-corner perimeter; only block 0 gets attributes.
		for (int b=0; b<2; b++)
		{
			Block block = new Block();
			for (int i=0; i<4; i++) block.getPerimeter().add(new PerimeterVertex((char)i, (char)0xffff));
			blocks.add(block);
		}
		Config.psdl.vertices = vertices;
		Config.psdl.heights = heights;
		Config.psdl.textures = textures;
		Config.psdl.blocks = blocks;

		TextureAttribute tex = (TextureAttribute)BlockAttribute.createAttribute((char)0x50);
		tex.ref = new TextureMapRef(0, textures);
		blocks.blockAt(0).getAttributes().add(tex);
		att(0x80, blocks, new int[] {4, 5, 6, 7, 8, 9, 10, 11});
		((AttributeFacade)att(0x1c, blocks, new int[] {0, 1})).h1 = new HeightRef((char)1);
		((Attribute0060)att(0x60, blocks, new int[] {0, 1, 2, 3})).height = new HeightRef((char)1);
		att(0xb0, blocks, new int[] {0, 1, 2, 3});
		att(0x08, blocks, new int[] {0, 1, 3, 2});
		att(0x29, blocks, new int[] {0, 1, 2});
		att(0x29, blocks, new int[] {0, 1});		// too short: empty
		blocks.blockAt(0).getINSTList().add(new INSTSimpleComponent(1, 0, "box", 1, 0, new Vertex3D(5, 0, 5)));
		blocks.blockAt(1).getINSTList().add(new INSTSimpleComponent(2, 0, "nowhere", 1, 0, new Vertex3D(5, 0, 5)));

		Terrain terrain = new Terrain()
		{
			protected BranchGroup createBlockObject(Block block) throws Exception
			{
				BranchGroup g = super.createBlockObject(block);
				if (made.isEmpty())
				{
					// Perimeter corners 0 to 3 lie at (0,0), (10,0), (10,10), (0,10); the expected
					// roof lists them 3, 2, 1, 0 at y = 5, from height index 1.
					roof = coordinates(g, 2);
					sidewalk = coordinates(g, 4);
				}
				made.add(describe(g));
				return g;
			}

			protected BranchGroup createBlockINST(Block block) throws Exception
			{
				BranchGroup g = super.createBlockINST(block);
				made.add(describe(g));
				return g;
			}
		};
		Config.terrain = terrain;
		terrain.setColouringMode(Terrain.COLOURING_TEXTURE_MAP);
		terrain.createTerrain(vertices, heights, textures, blocks, null);

		assertTrue(terrain.psdl.isLive() && terrain.inst.isLive());
		// The asserted order puts both block objects before both INST groups.
		assertEquals(4, made.size());
		assertEquals("Shape_Roadsection Shape_Facade+T TriangleFan+T TriangleFan+T SidewalkStrip+ TriangleFan+T TriangleFanT ", made.elementAt(0));
		assertEquals("", made.elementAt(1));
		// Block 0's box becomes one Link; block 1's "nowhere" model has no written file, and its
		// group is expected empty.
		assertEquals("javax.media.j3d.Link ", made.elementAt(2));
		assertEquals("", made.elementAt(3));
		// a shader without colours
		assertEquals(1, new PKG("plain", Config.geometryPath).render(PKG.LOD_H, 0, new TextureStore(), Config.texturePath).numChildren());

		// the roof fan's points at its height, facing up; the curb 0.15 above the sidewalk's inner vertex
		assertArrayEquals(new float[] {0, 5, 10, 10, 5, 10, 10, 5, 0, 0, 5, 0}, roof, 0);
		// First two points: the curb point over corner 0, then corner 1 on the ground.
		assertArrayEquals(new float[] {0, 0.15f, 0, 10, 0, 0}, Arrays.copyOf(sidewalk, 6), 0);
		// The fifth and sixth points: corner 0 on the ground, then at curb height.
		assertArrayEquals(new float[] {0, 0, 0, 0, 0.15f, 0}, Arrays.copyOfRange(sidewalk, 12, 18), 0);

		// a closed view's camera leaves the scene
		Camera camera = new Camera(null);
		terrain.addCamera(camera);
		assertTrue(camera.isLive());
		terrain.removeCamera(camera);
		assertFalse(camera.isLive());
		// a block with no perimeter points has no label
		assertNull(terrain.createBlockIDLabel(new Block(), 2));
	}
}
