/*
 * Builds Java 3D triangle-strip geometry for a road section from the road attribute's flat vertex
 * reference list, read as nSections rows of nVertsPerSection references each. Each constructor
 * overload sets the row width to 2, 4 or 6 and the column indices of the two Offset rules, then
 * calls initialize before building shapes, because the shape builders read nSections and the order
 * flags. Driving lanes are one strip from the outer column to the inner column or to the road's
 * centre line. Sidewalks are a raised top strip plus a vertical curb strip. Texture u grows by the
 * distance travelled along the road divided by the section width.
 */
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

public class Shape_Roadsection extends BranchGroup {

	/**
	 * roadsection attributes
	 */
	RoadAttribute roadAttribute;
	/**
	 * Vertex reference k of row y sits at flat index y*nVertsPerSection + k, which is what
	 * getPoint receives.
	 */
	int nSections, nVertsPerSection;
	TextureMapRef baseTexture;
	
	/**
	 * offset rules
	 */
	class Offset {
		/**
		 * order picks which of each vertex pair comes first in the strip; the two sides are set
		 * opposite so that, with back-face culling, the mirrored halves still face the same way.
		 */
		public boolean order;
		public int sidewalkOuter;
		public int roadOuter;
		public int roadInner;
	}
	protected Offset left = new Offset();
	protected Offset right = new Offset();
	
	/**
	 * Constructor for one lane type.
	 */
	public Shape_Roadsection(Attribute0090 roadAttribute,
			TextureAttribute textureAttribute,
			Attribute004b extraAttribute) {
		// With only two columns there is a single right lane from column 1 to column 0; left stays
		// unused.
		nVertsPerSection = 2;
		right.roadOuter = 1;
		right.roadInner = 0;
		
		initialize(roadAttribute, textureAttribute, extraAttribute);
		
		addChild(getDrivingLane(right));
	}
	
	/**
	 * Constructor for two lane types.
	 */
	public Shape_Roadsection(Attribute0080 roadAttribute,
			TextureAttribute textureAttribute,
			Attribute004b extraAttribute) {
		nVertsPerSection = 4;
		left.sidewalkOuter = 0; 
		left.roadOuter = 1;
		// A negative roadInner names the opposite side's outer column, so both lanes end on the
		// midpoint between columns 1 and 2, the shared centre line.
		left.roadInner = -2;
		right.sidewalkOuter = 3;
		right.roadOuter = 2;
		right.roadInner = -1;
		
		initialize(roadAttribute, textureAttribute, extraAttribute);
		
		addChild(getSidewalk(left));
		addChild(getDrivingLane(left));
		addChild(getDrivingLane(right));
		addChild(getSidewalk(right));
	}
	
	/**
	 * Constructor for three lane types.
	 */
	public Shape_Roadsection(Attribute00c0 roadAttribute,
			TextureAttribute textureAttribute,
			Attribute004b extraAttribute) {
		nVertsPerSection = 6;
		left.sidewalkOuter = 0; 
		left.roadOuter = 1;
		left.roadInner = 2;
		right.sidewalkOuter = 5;
		right.roadOuter = 4;
		right.roadInner = 3;
		
		initialize(roadAttribute, textureAttribute, extraAttribute);
		
		addChild(getSidewalk(left));
		addChild(getDrivingLane(left));
		addChild(getDrivingLane(right));
		addChild(getSidewalk(right));
	}
	
	/**
	 * Initializes variables.
	 */
	protected void initialize(RoadAttribute roadAttribute,
			TextureAttribute textureAttribute,
			Attribute004b extraAttribute) {
		this.roadAttribute = roadAttribute;
		nSections = this.roadAttribute.nSections();
		baseTexture = textureAttribute.ref;
		
		left.order = false;
		right.order = true;
	}
	
	/**
	 * Sidewalk shape.
	 */
	protected Shape3D getSidewalk(Offset offset) {
		// return nothing when the road and sidewalk outer points have the same index
		int outerIndex = roadAttribute.vertexrefs.referenceAt
				(offset.roadOuter).getIndex();
		int sidewalkIndex = roadAttribute.vertexrefs.referenceAt
				(offset.sidewalkOuter).getIndex();
		// When both columns reference the same vertex there is no sidewalk width, so no shape is
		// built.
		if (outerIndex == sidewalkIndex) return null;
		
		// create new TriangleStripArray
		int strips[] = { nSections*2, nSections*2 };
		TriangleStripArray tsa = new TriangleStripArray(
				nSections*2*2,
				TriangleStripArray.COORDINATES |
				TriangleStripArray.TEXTURE_COORDINATE_2,
				strips);
		
		int p = 0; // point counter
		Point3f ph = null; // previous outer point
		TexCoord2f ta = new TexCoord2f(1f, 0f); // road texture coordinates
		TexCoord2f tb = new TexCoord2f(1f, 1f); // sidewalk texture coordinates
		
		int ai = 0;
		int bi = nSections*2;
		for (int y = 0 ; y < nSections ; y++) {
			// three points
			Point3f c = getPoint(p + offset.roadOuter);
			Point3f a = getPoint(p + offset.roadOuter);
			Point3f b = getPoint(p + offset.sidewalkOuter);
			
			// elevate one point
			a.y += 0.15;
			
			// distance b-a
			if (ph != null) {
				// u advances by distance along the outer edge over the section width, e.g. width 2
				// and 4 travelled adds 2, so the texture keeps its proportions.
				float ab = b.distance(a);
				float bh = b.distance(ph);
				ta.x += bh / ab;
				tb.x = ta.x;
			}
			
			// add the vertices in the order of this side
			if (offset.order == true) {
				tsa.setCoordinate(ai, a);
				tsa.setTextureCoordinate(0, ai, ta);
				tsa.setCoordinate(ai+1, b);
				tsa.setTextureCoordinate(0, ai+1, tb);
				
				tsa.setCoordinate(bi, c);
				tsa.setTextureCoordinate(0, bi, ta);
				tsa.setCoordinate(bi+1, a);
				tsa.setTextureCoordinate(0, bi+1, ta);
			} else {
				tsa.setCoordinate(ai+1, a);
				tsa.setTextureCoordinate(0, ai+1, ta);
				tsa.setCoordinate(ai, b);
				tsa.setTextureCoordinate(0, ai, tb);
				
				tsa.setCoordinate(bi+1, c);
				tsa.setTextureCoordinate(0, bi+1, ta);
				tsa.setCoordinate(bi, a);
				tsa.setTextureCoordinate(0, bi, ta);
			}
			
			// save previous outer point
			ph = b;
			
			bi += 2;
			ai += 2;
			p += nVertsPerSection;
		}
		
		Shape3D shape3D = new Shape3D(tsa);
		
		// texture
		TextureList tl = Config.getTextureList();
		
		// the next texture in the list is the sidewalk texture
		int baseTextureIndex = baseTexture.getIndex();
		// The sidewalk uses the texture right after the base one; with base index 5 and only 6
		// textures it stays null and getAppearance sets no texture.
		TextureMapRef sidewalkTexture = null;
		if (tl.size() > baseTextureIndex+1)
			sidewalkTexture = new TextureMapRef(baseTextureIndex+1, tl);
		
		shape3D.setAppearance(getAppearance(sidewalkTexture));
		
		return shape3D;
	}
	
	/**
	 * Driving lane shape.
	 */
	protected Shape3D getDrivingLane(Offset offset) {
		// create new TriangleStripArray
		int strips[] = { nSections*2 };
		TriangleStripArray tsa = new TriangleStripArray(
				nSections*2,
				TriangleStripArray.COORDINATES |
				TriangleStripArray.TEXTURE_COORDINATE_2,
				strips);
		
		int p = 0; // point counter
		Point3f ph = null; // previous point
		TexCoord2f ta = new TexCoord2f(1f, 0f); // left texture coordinates
		TexCoord2f tb = new TexCoord2f(1f, 1f); // right texture coordinates
		
		int ai = 0;
		for (int y = 0 ; y < nSections ; y++) {
			// two points
			Point3f a = getPoint(p + offset.roadOuter);
			Point3f b;
			// For a two-lane road, b is moved to the midpoint between this side's outer vertex and
			// the other side's, e.g. x 0 and 10 give 5.
			if (offset.roadInner < 0) {
				b = getPoint(p + -offset.roadInner);
				// midpoint between this outer point and the other side's outer point
				b.x = (a.x + b.x) / 2;
				b.y = (a.y + b.y) / 2;
				b.z = (a.z + b.z) / 2;
			} else {
				b = getPoint(p + offset.roadInner);
			}
			
			// distance b-a
			if (ph != null) {
				// a.distance(b) is the lane width of this row and ah is how far the outer edge
				// moved since the previous row; their ratio is added to u.
				float ab = a.distance(b);
				float ah = a.distance(ph);
				ta.x += ah / ab;
				tb.x = ta.x;
			}
			
			// add the vertices in the order of this side
			if (offset.order == true) {
				tsa.setCoordinate(ai, b);
				tsa.setCoordinate(ai+1, a);
				
				tsa.setTextureCoordinate(0, ai, ta);
				tsa.setTextureCoordinate(0, ai+1, tb);
			} else {
				tsa.setCoordinate(ai+1, b);
				tsa.setCoordinate(ai, a);
				
				tsa.setTextureCoordinate(0, ai+1, ta);
				tsa.setTextureCoordinate(0, ai, tb);
			}
			
			// save previous outer point
			ph = a;
			
			ai += 2;
			p += nVertsPerSection;
		}
		
		Shape3D shape3D = new Shape3D(tsa);
		shape3D.setAppearance(getAppearance(baseTexture));
		
		return shape3D;
	}
	
	/**
	 * Resolves the reference through the shared vertex list, so indices past the attribute's list
	 * are not guarded here.
	 */
	protected Point3f getPoint(int i) {
		VertexRef vr = roadAttribute.vertexrefs.referenceAt(i);
		return Config.getVertexList().getVertex(vr).toPoint3f();
	}
	
	/**
	 * Appearance of shape.
	 */
	protected Appearance getAppearance(TextureMapRef texture) {
		Appearance appearance = new Appearance();
		
		PolygonAttributes pa = new PolygonAttributes();
		pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		// Back faces are culled, so the vertex order chosen through Offset.order decides which
		// side of each strip is visible.
		pa.setCullFace(PolygonAttributes.CULL_BACK);
		appearance.setPolygonAttributes(pa);
		
		Material material = new Material();
		material.setDiffuseColor(new Color3f(1.0f, 1.0f, 1.0f));
		material.setAmbientColor(new Color3f(1.0f, 1.0f, 1.0f));
		appearance.setMaterial(material);
		
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(new Color3f(1.0f, 1.0f, 1.0f));
		appearance.setColoringAttributes(ca);
		
		// texture
		if (texture != null && texture.getIndex() != 0xffff)
			appearance.setTexture(Config.getTerrain().
					textureStore.getTexture(texture));
		
		// The appearance is white in both material and colouring, so any texture shows unchanged;
		// a null texture or one with index 0xffff leaves the shape untextured.
		return appearance;
	}
}
