/*
 * Builds and maintains a Java 3D scene for terrain data: block geometry, placed instance objects,
 * hexadecimal block labels, a level plane with edge lines, vertex selection markers and cameras.
 * Each layer lives in its own BranchGroup under one Locale, and each render method detaches the
 * old group, builds a fresh one from the vertex, height, texture and block lists stored by
 * initialize, compiles it and reattaches it. Rendering options are read only while a layer is
 * being built, so a changed option shows only after the next render or redraw. The options also
 * round-trip through XML elements, using the name arrays at the end to map mode numbers to text
 * and back.
 */
import java.awt.Font;
import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Acts as its own VirtualUniverse, so the Locale below belongs to this object, and receives vertex
 * selections through verticesSelected, which draws markers at the chosen points.
 */
public class Terrain extends VirtualUniverse implements VertexSelectionListener
{
	// Rendering options.
	protected int drawingMode = DRAWING_FILL;
	protected int lightingMode = LIGHTING_UNLIT;
	/**
	 * COLOURING_TEXTURE_MAP is the only mode that makes block fans use texture references; grey
	 * and random tint the shared block appearance, and texture indexed leaves it white.
	 */
	protected int colouringMode = COLOURING_RANDOM;
	/**
	 * Block labels are built only while this is true; when false, renderBlockLabels just clears
	 * the old labels.
	 */
	protected boolean showBlockIndices = false;
	protected boolean showINST = true;
	protected boolean renderBlockAttributes = true;

	// The data to render.
	protected VertexList vertices;
	protected HeightList heights;
	protected TextureList textures;
	protected BlockList blocks;
	protected ProgressWindow monitor;
	
	protected Locale locale;

	// The scene graph.
	protected BranchGroup psdl = new BranchGroup();
	protected BranchGroup inst = new BranchGroup();
	protected BranchGroup blockLabels = new BranchGroup();
	
	/**
	 * markers, level and edges stay null until first built, so code that removes them checks for
	 * null first.
	 */
	protected BranchGroup markers;
	protected BranchGroup level;
	protected BranchGroup edges;
	
	/**
	 * Holds the cameras; it is never replaced, only given children.
	 */
	protected BranchGroup view = new BranchGroup();
	
	public TextureStore textureStore = new TextureStore();
	public PKGStore pkgStore = new PKGStore();
	
	/**
	 * Font used for every Text3D block label.
	 */
	protected Font3D font;

	/**
	 * Mode constants double as indexes into the name arrays at the end, so their values must stay
	 * 0-based and contiguous.
	 */
	public final static int DRAWING_LINE = 0;
	public final static int DRAWING_FILL = 1;
	
	public final static int LIGHTING_UNLIT = 0;
	public final static int LIGHTING_LIT = 1;
	
	public final static int COLOURING_GREY = 0;
	public final static int COLOURING_RANDOM = 1;
	public final static int COLOURING_TEXTURE_INDEX = 2;
	public final static int COLOURING_TEXTURE_MAP = 3;

	public Terrain()
	{
		// An empty attribute map gives Font.getFont a default font, and the null extrusion gives
		// Font3D its default depth.
		Hashtable atts = new Hashtable();
		font = new Font3D(Font.getFont(atts), null);

		locale = new Locale(this);
		
		// ALLOW_DETACH must be set before the group goes live, because removeBranchGraph on a live
		// group needs it and each render method starts with that call.
		psdl.setCapability(BranchGroup.ALLOW_DETACH);
		locale.addBranchGraph(psdl);
		
		inst.setCapability(BranchGroup.ALLOW_DETACH);
		locale.addBranchGraph(inst);
		
		blockLabels.setCapability(BranchGroup.ALLOW_DETACH);
		locale.addBranchGraph(blockLabels);

		// Read, write and extend rights let cameras be added and detached after this group is
		// live; they cannot be set once it is attached.
		view.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		view.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		view.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		
		locale.addBranchGraph(view);
	}

	/**
	 * Stores the data references that every render method reads; the public overloads call this
	 * first so a later redraw can rebuild from the same lists.
	 */
	protected void initialize(VertexList vertices, HeightList heights, TextureList textures, BlockList blocks, ProgressWindow monitor)
	{
		this.vertices = vertices;
		this.heights = heights;
		this.textures = textures;
		this.blocks = blocks;
		this.monitor = monitor;
	}
	
	/**
	 * Replaces all three layers in turn; each one swaps only its own group, so a failure in one
	 * layer leaves the others as built.
	 */
	public void createTerrain(VertexList vertices, HeightList heights, TextureList textures, BlockList blocks, ProgressWindow monitor)
	{
		initialize(vertices, heights, textures, blocks, monitor);
		
		renderPSDL();
		renderINST();
		renderBlockLabels();
	}
	
	/**
	 * Rebuilds only the block geometry after storing new data.
	 */
	public void renderPSDL(VertexList vertices, HeightList heights, TextureList textures, BlockList blocks, ProgressWindow monitor)
	{
		initialize(vertices, heights, textures, blocks, monitor);
		renderPSDL();
	}
	
	protected void renderPSDL()
	{
		// The old group is removed before the null check, so a call with no blocks leaves the
		// scene without geometry rather than showing stale blocks.
		locale.removeBranchGraph(psdl);
		
		psdl = new BranchGroup();
		psdl.setCapability(BranchGroup.ALLOW_DETACH);
		
		if (blocks == null)				// No data to render.
			return;

		// The monitor is optional; redraw passes null, which skips all progress updates.
		if (monitor != null)
		{
			monitor.setMinimum(0);
			monitor.setMaximum(blocks.size());
			monitor.setNote("Rendering PSDL");
		}
		
		for (int i=0; i<blocks.size(); i++)
		{
			if (monitor != null) monitor.setProgress(i);
			
			// A failing block is reported and skipped so the rest still render; the index is shown
			// in hex, so block 26 is reported as "1a", matching the label text.
			try
			{
				Block block = blocks.blockAt(i);
				psdl.addChild(createBlockObject(block));
			}
			catch (Exception ex)
			{
				JOptionPane.showMessageDialog(Config.mainWindow, ex + " at block " + Integer.toHexString(i));
			}
		}
		
		// Compiling before attaching lets Java 3D optimise the subtree, which no longer changes
		// once built.
		psdl.compile();
		
		locale.addBranchGraph(psdl);
	}

	public void renderBlockLabels(VertexList vertices, HeightList heights, TextureList textures, BlockList blocks, ProgressWindow monitor)
	{
		initialize(vertices, heights, textures, blocks, monitor);
		renderBlockLabels();
	}
	
	protected void renderBlockLabels()
	{
		locale.removeBranchGraph(blockLabels);
		
		blockLabels = new BranchGroup();
		blockLabels.setCapability(BranchGroup.ALLOW_DETACH);
		
		// Clearing happens first, so turning labels off and rendering again removes the labels
		// already shown.
		if (!showBlockIndices || blocks == null)				// No data to render.
			return;

		if (monitor != null)
		{
			monitor.setMinimum(0);
			monitor.setMaximum(blocks.size());
			monitor.setNote("Rendering block labels");
		}
		
		for (int i=0; i<blocks.size(); i++)
		{
			if (monitor != null) monitor.setProgress(i);
			
			try
			{
				Block block = blocks.blockAt(i);
				blockLabels.addChild(createBlockIDLabel(block, i));
			}
			catch (Exception ex)
			{
				JOptionPane.showMessageDialog(Config.mainWindow, ex + " at block " + Integer.toHexString(i));
			}
		}
		
		blockLabels.compile();
		
		locale.addBranchGraph(blockLabels);
	}
	
	public void renderINST(VertexList vertices, HeightList heights, TextureList textures, BlockList blocks, ProgressWindow monitor)
	{
		initialize(vertices, heights, textures, blocks, monitor);
		renderINST();
	}

	protected void renderINST()
	{
		locale.removeBranchGraph(inst);
		
		inst = new BranchGroup();
		inst.setCapability(BranchGroup.ALLOW_DETACH);
		
		// Turning showINST off and rendering again clears existing instance objects in the same
		// way.
		if (!showINST || blocks == null) // No data to render.
			return;

		if (monitor != null)
		{
			monitor.setMinimum(0);
			monitor.setMaximum(blocks.size());
			monitor.setNote("Rendering INST");
		}
		
		for (int i=0; i<blocks.size(); i++)
		{
			if (monitor != null) monitor.setProgress(i);
			
			try
			{
				Block block = blocks.blockAt(i);
				inst.addChild(createBlockINST(block));
			}
			catch (Exception ex)
			{
				JOptionPane.showMessageDialog(Config.mainWindow, ex + " at block " + Integer.toHexString(i));
			}
		}
		
		inst.compile();
		
		locale.addBranchGraph(inst);
	}
	
	/**
	 * Draws one horizontal plane at the given height spanning the x and z extent of all vertices.
	 * For vertices with x from -5 to 10 and z from 2 to 8 at height 3, the corners are (-5,3,2),
	 * (-5,3,8), (10,3,8) and (10,3,2). With an empty list the bounds stay at the extreme float
	 * values.
	 */
	protected void renderLevel(VertexList vertices, float height)
	{
		if (level != null) locale.removeBranchGraph(level);
		level = new BranchGroup();
		level.setCapability(BranchGroup.ALLOW_DETACH);
		// These rights let renderEdges add and replace its child after this group is compiled and
		// live.
		level.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		level.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		float xMin = Float.MAX_VALUE, yMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
		
		for (int i=0; i<vertices.size(); i++)
		{
			Vertex3D vertex = vertices.vertexAt(i);
			if (vertex.x<xMin) xMin = vertex.x;
			if (vertex.x>xMax) xMax = vertex.x;
			if (vertex.z<yMin) yMin = vertex.z;
			if (vertex.z>yMax) yMax = vertex.z;
		}
		
		QuadArray quad = new QuadArray(4, GeometryArray.COORDINATES);
		// This corner order winds counter-clockwise seen from above, so with back-face culling the
		// plane is visible only from positive y.
		quad.setCoordinate(0, new Point3f(xMin, height, yMin));
		quad.setCoordinate(1, new Point3f(xMin, height, yMax));
		quad.setCoordinate(2, new Point3f(xMax, height, yMax));
		quad.setCoordinate(3, new Point3f(xMax, height, yMin));
		
		Shape3D plane = new Shape3D(quad);
		
		Appearance app = new Appearance();
		
		PolygonAttributes pa = new PolygonAttributes();
		pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		pa.setCullFace(PolygonAttributes.CULL_BACK);
		app.setPolygonAttributes(pa);
		
		Material mat = new Material();
		mat.setDiffuseColor(new Color3f(1f, 1f, 1f));
		mat.setAmbientColor(new Color3f(1f, 1f, 1f));
		app.setMaterial(mat);
		
		ColoringAttributes ca = new ColoringAttributes();
		// A light blue colour, used when lighting leaves the coloring attributes in effect.
		ca.setColor(new Color3f(0.3f, 0.7f, 1f));
		app.setColoringAttributes(ca);
		
		plane.setAppearance(app);
		
		level.addChild(plane);
		
		level.compile();
		
		locale.addBranchGraph(level);
	}
	
	/**
	 * Requires renderLevel to have run, since the lines are hung under level; the parameter
	 * shadows the field, so this.edges is the group and edges is the geometry.
	 */
	public void renderEdges(LineArray edges)
	{
		// Only the previous edge group is detached, so repeated calls keep just the latest set of
		// lines.
		if (this.edges != null) level.removeChild(this.edges);
		
		this.edges = new BranchGroup();
		this.edges.setCapability(BranchGroup.ALLOW_DETACH);
		
		Shape3D plane = new Shape3D(edges);

		Appearance app = new Appearance();
		
		LineAttributes la = new LineAttributes();
		la.setLineWidth(5f);
		la.setLineAntialiasingEnable(true);
		app.setLineAttributes(la);
		
		PolygonAttributes pa = new PolygonAttributes();
		pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
		pa.setCullFace(PolygonAttributes.CULL_BACK);
		app.setPolygonAttributes(pa);
		
		Material mat = new Material();
		mat.setDiffuseColor(new Color3f(1f, 1f, 1f));
		mat.setAmbientColor(new Color3f(1f, 1f, 1f));
		app.setMaterial(mat);
		
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(new Color3f(1f, 0f, 0f));
		app.setColoringAttributes(ca);
		
		plane.setAppearance(app);
		
		this.edges.addChild(plane);
		
		level.addChild(this.edges);
	}
	
	/**
	 * Builds one block's geometry; all shapes in the block share a single appearance whose polygon
	 * mode and tint come from the current options.
	 */
	protected BranchGroup createBlockObject(Block block) throws Exception
	{
		BranchGroup bg = new BranchGroup();
		bg.setCapability(BranchGroup.ALLOW_DETACH);

		int tex = 0;
		
		Appearance app = new Appearance();

		PolygonAttributes pa = new PolygonAttributes();
		// Drawing modes other than line or fill leave the polygon attributes at their defaults.
		switch (drawingMode)
		{
		case DRAWING_LINE: pa.setPolygonMode(PolygonAttributes.POLYGON_LINE); break;
		case DRAWING_FILL: pa.setPolygonMode(PolygonAttributes.POLYGON_FILL); break;
		}
		pa.setCullFace(PolygonAttributes.CULL_BACK);
		app.setPolygonAttributes(pa);

		float r = 1f, g = 1f, b = 1f;
		switch (colouringMode)
		{
		// Grey depends only on the block count: with 4 blocks, r = 0.5 + 1/4/2 = 0.625 for every
		// channel.
		case COLOURING_GREY: r = 0.5f + (1f / blocks.size() / 2f); g = r; b = r; break;
		case COLOURING_RANDOM:
			// Each random channel falls in [0.3, 1.0), which keeps blocks away from near-black.
			r = ((float)Math.random() * 0.7f) + 0.3f;
			g = ((float)Math.random() * 0.7f) + 0.3f;
			b = ((float)Math.random() * 0.7f) + 0.3f;
			break;
		}
		
		Material mat = new Material();
		mat.setDiffuseColor(new Color3f(r, g, b));
		mat.setAmbientColor(new Color3f(r, g, b));
		app.setMaterial(mat);
		
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(new Color3f(r, g, b));
		app.setColoringAttributes(ca);
		
		// With attributes on, geometry comes from each attribute in order; otherwise the block is
		// drawn as one fan over its perimeter.
		if (renderBlockAttributes)
		{
			/*
			Texture state set by the latest texture attribute, used by
			the attributes that follow it.
			*/
			TextureAttribute textureAtt = null;
			TextureMapRef ref = null;
			TextureMapRef nextRef = null;
			TextureMapRef brightRef = null;
			Attribute004b initialRoad = null;
			
			// The loop relies on attribute order, because a texture switch affects only the
			// attributes after it in the same block.
			BlockAttributeList attributes = block.getAttributes();
			
			for(int i=0; i<attributes.size(); i++)
			{
				boolean hasGeometry = false;
				BlockAttribute att = attributes.attributeAt(i);
				switch (att.getID())
				{
				/*
				-------------------------------
					Road junction sections.
				-------------------------------
				*/
				case 0x80: case 0x82: case 0x83: case 0x84: case 0x85:
				case 0x86: case 0x87: case 2: case 3: case 4: case 5:
				case 6: case 7:
					// Junction, member and top road sections all share one shape class, passed the
					// current texture attribute.
					bg.addChild(new Shape_Roadsection((Attribute0080)att, textureAtt, initialRoad));
					hasGeometry = true;
					break;
				/*
				-------------------------------
					Member road section.
				-------------------------------
				*/
				case 0xC0: case 0xC2: case 0xC3: case 0xC4: case 0xC5:
				case 0xC6: case 0xC7:
				case 0x40: case 0x42: case 0x43: case 0x44: case 0x45:
				case 0x46: case 0x47:
					bg.addChild(new Shape_Roadsection((Attribute00c0)att, textureAtt, initialRoad));
					hasGeometry = true;
					break;
				/*
				-------------------------------
					Top road section.
				-------------------------------
				*/
				case 0x90: case 0x92: case 0x93: case 0x94: case 0x95:
				case 0x96: case 0x97:
					bg.addChild(new Shape_Roadsection((Attribute0090)att, textureAtt, initialRoad));
					hasGeometry = true;
					break;
					
				/*
				-------------------------------
					Facades.
				-------------------------------
				*/
				case 0x09c:
					bg.addChild(new Shape_Facade((Attribute009c)att, textureAtt));
					hasGeometry = true;
					break;
				case 0x1c:
					bg.addChild(new Shape_Facade((Attribute001c)att, textureAtt));
					hasGeometry = true;
					break;
				// 0x5e and 0xde both go through the shared facade attribute type.
				case 0x5e: case 0xde:
					bg.addChild(new Shape_Facade((AttributeFacade)att, textureAtt));
					hasGeometry = true;
					break;
				/*
				-------------------------------
					Horizontal sidewalks.
				-------------------------------
				*/
				case 0x0b: case 0x0c: case 0x0d: case 0x0e: case 0x0f:
				case 0x08: case 0x8b:
					VertexListAttribute hSidewalk = (VertexListAttribute)att;
					// Horizontal sidewalks take nextRef, the texture one past the current
					// reference; it is null when no switch has been seen or the switch was
					// inactive.
					bg.addChild(new SidewalkStrip(0, false, vertices, hSidewalk.getVertexRefs(), textureStore, nextRef, app));
					hasGeometry = true;
					break;
				/*
				-------------------------------
					Vertical sidewalks.
				-------------------------------
				*/
				case 0xa4: case 0x24:
					VertexListAttribute vSidewalk = (VertexListAttribute)att;
					// Vertical sidewalks take brightRef, the texture two past the current
					// reference.
					bg.addChild(new TriangleStrip(vertices, vSidewalk.getVertexRefs(), textureStore, brightRef, true, app));
					hasGeometry = true;
					break;
				/*
				-------------------------------
					Rooftop walls.
				-------------------------------
				*/
				case 0x30: case 0x31: case 0x32: case 0x33: case 0x34:
				case 0x35: case 0x36: case 0x37:
					Attribute0030 block0030 = (Attribute0030)att;
					TriangleFan rooftopWall;
					// Rooftop walls, walls, roofs and planes all use a texture only in texture-map
					// mode with an active reference; otherwise they are drawn with the shared
					// appearance alone.
					if (colouringMode == COLOURING_TEXTURE_MAP && ref != null)
						rooftopWall = new TriangleFan(vertices, block0030.getVertexRefs(), textureStore, ref, app);
					else
						rooftopWall = new TriangleFan(vertices, block0030.getVertexRefs(), app);
					bg.addChild(rooftopWall);
					hasGeometry = true;
					break;
				/*
				-------------------------------
					Walls.
				-------------------------------
				*/
				case 0x60: case 0x62: case 0x63: case 0x64: case 0x65:
				case 0x66: case 0x67: case 0xe3:
					Attribute0060 block0060 = (Attribute0060)att;
					TriangleFan wall;
					if (colouringMode == COLOURING_TEXTURE_MAP && ref != null)
						wall = new TriangleFan(vertices, block0060.getVertexRefs(), heights, block0060.height, textureStore, ref, app);
					else
						wall = new TriangleFan(vertices, block0060.getVertexRefs(), heights, block0060.height, app);
					bg.addChild(wall);
					hasGeometry = true;
					break;
				/*
				-------------------------------
					Roofs.
				-------------------------------
				*/
				case 0xb0: case 0xb1: case 0xb2: case 0xb3: case 0xb4:
				case 0xb5: case 0xb6: case 0xb7:
					Attribute00b0 block00b0 = (Attribute00b0)att;
					TriangleFan roof;
					if (colouringMode == COLOURING_TEXTURE_MAP && ref != null)
						roof = new TriangleFan(vertices, block00b0.getVertexRefs(), textureStore, ref, app);
					else
						roof = new TriangleFan(vertices, block00b0.getVertexRefs(), app);
					bg.addChild(roof);
					hasGeometry = true;
					break;
					
				/*
				-------------------------------
					Texture switches.
				-------------------------------
				*/
				case 0x50: case 0x51:
					/*
					Set the references.
					*/
					textureAtt = (TextureAttribute)att;
					ref = textureAtt.ref;
					
					/*
					Create the textures.
					*/
					TextureList textures = Config.getTextureList();
					int refIndex = ref.getIndex();
					ref.setList(textures);
					// Index 0xffff marks an inactive reference, which clears all three references
					// so later attributes render untextured.
					if (refIndex == 0xffff)		// Ignore inactive texture refs.
					{
						ref = null;
						nextRef = null;
						brightRef = null;
					}
					else
					{
						// Neighbour textures exist only while the list is long enough: with
						// reference index 10 and 12 textures, nextRef is 11 because 12 > 11, while
						// brightRef is null because 12 > 12 fails.
						if (textures.size() > refIndex+1) nextRef = new TextureMapRef(refIndex+1, textures); else nextRef = null;
						if (textures.size() > refIndex+2) brightRef = new TextureMapRef(refIndex+2, textures); else brightRef = null;
					}
					break;
				/*
				-------------------------------
					Planes.
				-------------------------------
				*/
				case 0x29: case 0x2a: case 0x2b: case 0x2c: case 0x2d:
				case 0x2e: case 0x2f:
					VertexListAttribute vert = (VertexListAttribute)att;
					TriangleFan plane;
					if (colouringMode == COLOURING_TEXTURE_MAP && ref != null)
						plane = new TriangleFan(vertices, vert.getVertexRefs(), textureStore, ref, app);
					else
						plane = new TriangleFan(vertices, vert.getVertexRefs(), app);
					bg.addChild(plane);
					hasGeometry = true;
					break;
					
				/*
				-------------------------------
					Ignored attributes.
				-------------------------------
				*/
				case 0x3c:
					break;
					
				default:
					System.out.println("Attribute \"" + att + "\" not rendered.");
					break;
				}
			}
		}
		else
		{
			// The perimeter list is passed straight in as the fan's vertex references.
			bg.addChild(new TriangleFan(vertices, block.getPerimeter(), app));
		}

		return bg;
	}

	/**
	 * Wraps each instance component in its own TransformGroup holding the looked-up model; a block
	 * with no INST list returns null.
	 */
	protected BranchGroup createBlockINST(Block block) throws Exception
	{
		BranchGroup blockGroup = new BranchGroup();
		blockGroup.setCapability(BranchGroup.ALLOW_DETACH);
		
		INSTList instList = block.getINSTList();
		if (instList == null) return null;
		
		for (int c=0; c<instList.size(); c++)
		{
			TransformGroup pkgGroup = new TransformGroup();
			Transform3D pkgTransform = new Transform3D();
			
			INSTComponent component = instList.componentAt(c);
			
			Node pkg;
			
			// Only the low seven bits of the component's extra value go to the lookup, so 0x85
			// selects 5.
			pkg = pkgStore.getPKG(component.getPKGName(), PKG.LOD_H, component.getUnknown() & 0x7f, Config.geometryPath, textureStore, Config.texturePath);

			// Components whose model cannot be found are skipped and add nothing to the block.
			if (pkg != null)
			{
				switch (component.getType())
				{
				case 0:
				{
					INSTCoordinateSystemComponent coordinateSystem = (INSTCoordinateSystemComponent)component;
					
					Vertex3D x = coordinateSystem.getXAxis();
					Vertex3D y = coordinateSystem.getYAxis();
					Vertex3D z = coordinateSystem.getZAxis();
					Vertex3D o = coordinateSystem.getOrigo();
					
					// Axis vectors form the matrix columns and the origin its translation column,
					// so local x, y and z map onto the component's own axes.
					Matrix4f m = new Matrix4f(
						x.x, y.x, z.x, o.x,
						x.y, y.y, z.y, o.y,
						x.z, y.z, z.z, o.z,
						0, 0, 0, 1
					);
					pkgTransform.set(m);
					break;
				}
				case 128:
				{
					INSTSimpleComponent simple = (INSTSimpleComponent)component;
					
					float scale = simple.getScale();
					float angle = simple.getAngle();
					// setEuler rewrites the whole transform, so it must come first; setScale and
					// setTranslation then change only their own parts and keep the rotation about
					// y.
					pkgTransform.setEuler(new Vector3d(0, angle, 0));
					// Scale applies to x and z only, leaving heights unscaled.
					pkgTransform.setScale(new Vector3d(scale, 1, scale));
					pkgTransform.setTranslation(new Vector3f(simple.getOrigo().toPoint3f()));
					break;
				}
				// Other component types keep the identity transform, so the model sits at the
				// block's origin.
				default:
					break;
				}
				
				pkgGroup.setTransform(pkgTransform);
				
				Appearance app = new Appearance();
				
				PolygonAttributes pa = new PolygonAttributes();
				switch (drawingMode)
				{
				case DRAWING_LINE: pa.setPolygonMode(PolygonAttributes.POLYGON_LINE); break;
				case DRAWING_FILL: pa.setPolygonMode(PolygonAttributes.POLYGON_FILL); break;
				}
				pa.setCullFace(PolygonAttributes.CULL_BACK);
				app.setPolygonAttributes(pa);
				
				float r = 1f, g = 1f, b = 1f;
				switch (colouringMode)
				{
				case COLOURING_GREY: r = 0.5f + (1f / blocks.size() / 2f); g = r; b = r; break;
				case COLOURING_RANDOM:
					r = ((float)Math.random() * 0.7f) + 0.3f;
					g = ((float)Math.random() * 0.7f) + 0.3f;
					b = ((float)Math.random() * 0.7f) + 0.3f;
					break;
				}
				
				r = ((float)Math.random() * 0.7f) + 0.3f;
				g = ((float)Math.random() * 0.7f) + 0.3f;
				b = ((float)Math.random() * 0.7f) + 0.3f;
				
				Material mat = new Material();
				mat.setDiffuseColor(new Color3f(r, g, b));
				mat.setAmbientColor(new Color3f(r, g, b));
				app.setMaterial(mat);
				
				ColoringAttributes ca = new ColoringAttributes();
				ca.setColor(new Color3f(r, g, b));
				app.setColoringAttributes(ca);
				
				pkgGroup.addChild(pkg);
				
				blockGroup.addChild(pkgGroup);
			}
		}
		return blockGroup;
	}
	
	/**
	 * Places the block index, in hex, at the centroid of the block's perimeter vertices. Perimeter
	 * vertices (0,0,0), (4,0,0), (4,0,4) and (0,0,4) give a centre of (2,0,2) and a label at
	 * (2,2,2). A missing or empty perimeter returns null, which also avoids a division by zero.
	 */
	protected Node createBlockIDLabel(Block block, int blockID)
	{
		Point3f centerPoint = new Point3f();
		
		PerimeterList perimeter = block.getPerimeter();
		if (perimeter == null || perimeter.size() == 0) return null;
		int blockSize = perimeter.size();
		for (int i=0; i<blockSize; i++)
		{
			PerimeterVertex vertexRef = perimeter.perimeterAt(i);
			Vertex3D vertex = vertices.vertexAt(vertexRef.getIndex());
			centerPoint.x += vertex.x;
			centerPoint.y += vertex.y;
			centerPoint.z += vertex.z;
		}
		
		centerPoint.x /= blockSize;
		centerPoint.y /= blockSize;
		centerPoint.z /= blockSize;
		// The label is lifted two units in y above the centroid.
		Vertex3D vertex = new Vertex3D(centerPoint.x, centerPoint.y + 2, centerPoint.z);
		
		TransformGroup tg = new TransformGroup();
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

		Transform3D transform = new Transform3D();
		transform.set(new Vector3f(vertex.toPoint3f()));
		tg.setTransform(transform);
		
		// This group is created writable but left with the identity transform.
		TransformGroup flipTransformGroup = new TransformGroup();
		flipTransformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tg.addChild(flipTransformGroup);
		
		OrientedShape3D shape = new OrientedShape3D();
		// Rotating about its own origin keeps the text facing the viewer from any camera angle.
		shape.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_POINT);
		shape.setRotationPoint(0, 0, 0);
		shape.setGeometry(new Text3D(font, Integer.toHexString(blockID)));
		Appearance app = new Appearance();
		ColoringAttributes red = new ColoringAttributes();
		red.setColor(new Color3f(1f, 0f, 0f));
		app.setColoringAttributes(red);
		shape.setAppearance(app);
		tg.addChild(shape);
		
		return tg;
	}

	public void addCamera(Camera c)
	{
		// Detach rights must be set before the camera is added, or removeCamera could not detach
		// it.
		c.setCapability(BranchGroup.ALLOW_DETACH);
		view.addChild(c);
	}
	
	public void removeCamera(Camera c)
	{
		c.detach();
	}
	
	/**
	 * Safe to call repeatedly; after the first call markers is null and nothing happens.
	 */
	public void clearMarkers()
	{
		if (markers!=null)
		{
			locale.removeBranchGraph(markers);
			markers = null;
		}
	}
	
	/**
	 * Draws a small red cross of three axis lines, two units long, at each selected point; every
	 * element must be a Vertex3D. Earlier markers are removed first, and an empty array attaches
	 * an empty group.
	 */
	public void verticesSelected(Object[] vertices)
	{
		clearMarkers();
		
		markers = new BranchGroup();
		markers.setCapability(BranchGroup.ALLOW_DETACH);
		
		// One line array is shared by every marker; each coordinate pair forms one segment along
		// x, y or z.
		LineArray axes = new LineArray(6, GeometryArray.COORDINATES);
		axes.setCoordinate(0, new Point3f(-1f, 0f, 0f));
		axes.setCoordinate(1, new Point3f(1f, 0f, 0f));
		axes.setCoordinate(2, new Point3f(0f, -1f, 0f));
		axes.setCoordinate(3, new Point3f(0f, 1f, 0f));
		axes.setCoordinate(4, new Point3f(0f, 0f, -1f));
		axes.setCoordinate(5, new Point3f(0f, 0f, 1f));

		for (int i=0; i<vertices.length; i++)
		{
			TransformGroup tg = new TransformGroup();
			Transform3D transform = new Transform3D();
			transform.set(new Vector3f(((Vertex3D)vertices[i]).toPoint3f()));
			tg.setTransform(transform);
				
			Shape3D marker = new Shape3D(axes);
			Appearance appearance = new Appearance();
			ColoringAttributes ca = new ColoringAttributes();
			ca.setColor(new Color3f(1f, 0f, 0f));
			appearance.setColoringAttributes(ca);
			marker.setAppearance(appearance);
			tg.addChild(marker);
			
			markers.addChild(tg);
		}
		
		locale.addBranchGraph(markers);
	}
	
	/**
	 * Rebuilds all three layers from the stored data using the current options, with no progress
	 * window.
	 */
	public void redraw()
	{
		createTerrain(vertices, heights, textures, blocks, null);
	}
	
	public int getDrawingMode()
	{
		return drawingMode;
	}
	
	/**
	 * None of the setters re-render; callers must call redraw or a render method for a change to
	 * show.
	 */
	public void setDrawingMode(int drawingMode)
	{
		this.drawingMode = drawingMode;
	}
	
	public int getLightingMode()
	{
		return lightingMode;
	}
	
	public void setLightingMode(int lightingMode)
	{
		this.lightingMode = lightingMode;
	}
	
	public int getColouringMode()
	{
		return colouringMode;
	}
	
	public void setColouringMode(int colouringMode)
	{
		this.colouringMode = colouringMode;
	}
	
	public boolean getShowBlockIndices()
	{
		return showBlockIndices;
	}
	
	public void setShowBlockIndices(boolean showBlockIndices)
	{
		this.showBlockIndices = showBlockIndices;
	}

	public boolean getRenderBlockAttributes()
	{
		return renderBlockAttributes;
	}
	
	public void setRenderBlockAttributes(boolean renderBlockAttributes)
	{
		this.renderBlockAttributes = renderBlockAttributes;
	}

	public boolean getShowINST()
	{
		return showINST;
	}
	
	public void setShowINST(boolean showINST)
	{
		this.showINST = showINST;
	}

	/**
	 * Reads the first element of each tag. Mode names map through the lookups below, so an unknown
	 * name falls back to a default rather than failing. For the flags, exactly "Yes" means true,
	 * any other text false, and an empty element leaves the current value.
	 */
	public void setOptions(Element terrain)
	{
		NodeList mode;

		mode = terrain.getElementsByTagName("DRAWING_MODE");
		if (mode.getLength() != 0)
			setDrawingMode(getDrawingModeByName(((Element)mode.item(0)).getFirstChild().getNodeValue()));
			
		mode = terrain.getElementsByTagName("COLOURING_MODE");
		if (mode.getLength() != 0)
			setColouringMode(getColouringModeByName(((Element)mode.item(0)).getFirstChild().getNodeValue()));

		mode = terrain.getElementsByTagName("LIGHTING_MODE");
		if (mode.getLength() != 0)
			setLightingMode(getLightingModeByName(((Element)mode.item(0)).getFirstChild().getNodeValue()));
		
		mode = terrain.getElementsByTagName("SHOW_BLOCK_INDICES");
		if (mode.getLength() != 0)
		{
			Element element = (Element)mode.item(0);
			if (element.hasChildNodes())
				setShowBlockIndices("Yes".equals(element.getFirstChild().getNodeValue()));
		}
		
		mode = terrain.getElementsByTagName("RENDER_BLOCK_ATTRIBUTES");
		if (mode.getLength() != 0)
		{
			Element element = (Element)mode.item(0);
			if (element.hasChildNodes())
				setRenderBlockAttributes("Yes".equals(element.getFirstChild().getNodeValue()));
		}
			
		mode = terrain.getElementsByTagName("RENDER_INST");
		if (mode.getLength() != 0)
		{
			Element element = (Element)mode.item(0);
			if (element.hasChildNodes())
				setShowINST("Yes".equals(element.getFirstChild().getNodeValue()));
		}
	}
	
	/**
	 * Writes the same tags setOptions reads, so saving and then loading restores every option.
	 */
	public Element getOptions(Document document)
	{
		Element terrain = document.createElement("TERRAIN");
			Element drawingMode = document.createElement("DRAWING_MODE");
				drawingMode.appendChild(document.createTextNode(getDrawingName(this.drawingMode)));
			terrain.appendChild(drawingMode);
			
			Element colouringMode = document.createElement("COLOURING_MODE");
				colouringMode.appendChild(document.createTextNode(getColouringName(this.colouringMode)));
			terrain.appendChild(colouringMode);
			
			Element lightingMode = document.createElement("LIGHTING_MODE");
				lightingMode.appendChild(document.createTextNode(getLightingName(this.lightingMode)));
			terrain.appendChild(lightingMode);
			
			Element showBlockIndices = document.createElement("SHOW_BLOCK_INDICES");
				showBlockIndices.appendChild(document.createTextNode(this.showBlockIndices ? "Yes" : "No"));
			terrain.appendChild(showBlockIndices);
			
			Element renderBlockAttributes = document.createElement("RENDER_BLOCK_ATTRIBUTES");
				renderBlockAttributes.appendChild(document.createTextNode(this.renderBlockAttributes ? "Yes" : "No"));
			terrain.appendChild(renderBlockAttributes);

			Element showINST = document.createElement("RENDER_INST");
				showINST.appendChild(document.createTextNode(this.showINST ? "Yes" : "No"));
			terrain.appendChild(showINST);

		return terrain;
	}
	
	/**
	 * Position in each array equals the matching constant, so colouringNames[3] is the name for
	 * COLOURING_TEXTURE_MAP.
	 */
	public static final String[] drawingNames = {"Lines", "Fill"};
	public static final String[] lightingNames = {"Unlit", "Lit"};
	public static final String[] colouringNames = {"Grey indexed", "Random", "Texture indexed", "Texture map"};

	/**
	 * Linear, case-sensitive search returning the first exact match, or -1 when none matches,
	 * including for a null name.
	 */
	protected static int getIndexByName(String name, String[] names)
	{
		int i = 0;
		while (i<names.length && names[i].equals(name) == false) i++;
		if (i<names.length)
			return i;
		else
			return -1;
	}
	
	/**
	 * The mode must be a valid index, since the array is read directly.
	 */
	public static String getDrawingName(int mode)
	{
		return drawingNames[mode];
	}
	
	/**
	 * An unknown name such as "Wireframe" gives -1 from the search and so falls back to fill.
	 */
	public static int getDrawingModeByName(String name)
	{
		int ret = getIndexByName(name, drawingNames);
		if (ret == -1) ret = Terrain.DRAWING_FILL;
		return ret;
	}
	
	public static String getLightingName(int mode)
	{
		return lightingNames[mode];
	}
	
	/**
	 * Unknown names fall back to unlit.
	 */
	public static int getLightingModeByName(String name)
	{
		int ret = getIndexByName(name, lightingNames);
		if (ret == -1) ret = Terrain.LIGHTING_UNLIT;
		return ret;
	}
	
	public static String getColouringName(int mode)
	{
		return colouringNames[mode];
	}
	
	/**
	 * Unknown names fall back to random colouring, the same as the field's default.
	 */
	public static int getColouringModeByName(String name)
	{
		int ret = getIndexByName(name, colouringNames);
		if (ret == -1) ret = Terrain.COLOURING_RANDOM;
		return ret;
	}
}
