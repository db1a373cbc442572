/*
 * Builds a Java 3D shape from a facade attribute. The two referenced vertices become a vertical
 * quad whose bottom and top y come from two height-list entries, textured once or repeated.
 * Geometry is set only when both vertices and both heights resolve; otherwise the shape has an
 * appearance and no geometry. The appearance is white, two-sided and lit on both faces, with the
 * texture from the terrain's texture store when the texture attribute names one.
 */
import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

/**
 * A facade (0x1c, 0x9c, 0x5e, 0xde): a quad between its two vertices from
 * height h0 up to height h1; 0x5e repeats the texture xRepeat by yRepeat.
 */
public class Shape_Facade extends Shape3D
{
	public Shape_Facade(AttributeFacade facade, TextureAttribute textureAtt)
	{
		// A missing texture attribute gives a null ref, which hasTexture treats as untextured.
		TextureMapRef ref = textureAtt == null ? null : textureAtt.ref;
		boolean textured = TriangleFan.hasTexture(ref);

		VertexList vertices = Config.getVertexList();
		HeightList heights = Config.getHeightList();
		Point3f[] p = TriangleFan.points(vertices, facade.getVertexRefs());
		// points returns null for an out-of-range ref, and the size checks keep both height
		// lookups inside the list.
		if (p != null && p.length == 2 && heights != null
				&& facade.h0.getIndex() < heights.size() && facade.h1.getIndex() < heights.size())
		{
			float h0 = heights.getHeight(facade.h0);
			float h1 = heights.getHeight(facade.h1);
			// Corners go bottom p0, bottom p1, top p1, top p0, so the quad runs around its edge.
			Point3f[] quad = {
				new Point3f(p[0].x, h0, p[0].z),
				new Point3f(p[1].x, h0, p[1].z),
				new Point3f(p[1].x, h1, p[1].z),
				new Point3f(p[0].x, h1, p[0].z)
			};
			QuadArray array = new QuadArray(4, TriangleFan.format(textured));
			array.setCoordinates(0, quad);
			// The quad counts as one fan of four, so each normal sums its two triangles.
			array.setNormals(0, TriangleFan.normals(quad, new int[] {4}, true));
			if (textured)
			{
				float x = 1, y = 1;
				if (facade instanceof Attribute005e)
				{
					// a repeat count of 0 counts as 1
					x = Math.max(1, ((Attribute005e)facade).xRepeat);
					y = Math.max(1, ((Attribute005e)facade).yRepeat);
				}
				array.setTextureCoordinate(0, 0, new TexCoord2f(0, 0));
				// u runs across the width and v up the height; e.g. xRepeat 3 makes u run 0 to 3,
				// tiling the texture three times.
				array.setTextureCoordinate(0, 1, new TexCoord2f(x, 0));
				array.setTextureCoordinate(0, 2, new TexCoord2f(x, y));
				array.setTextureCoordinate(0, 3, new TexCoord2f(0, y));
			}
			setGeometry(array);
		}

		Appearance app = new Appearance();
		// The side a facade faces is not known: draw both, lit on both.
		PolygonAttributes pa = new PolygonAttributes();
		pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		pa.setCullFace(PolygonAttributes.CULL_NONE);
		pa.setBackFaceNormalFlip(true);
		app.setPolygonAttributes(pa);

		Material material = new Material();
		material.setDiffuseColor(new Color3f(1f, 1f, 1f));
		material.setAmbientColor(new Color3f(1f, 1f, 1f));
		app.setMaterial(material);

		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(new Color3f(1f, 1f, 1f));
		app.setColoringAttributes(ca);

		if (textured)
		{
			// A null texture leaves the appearance untextured.
			Texture texture = Config.getTerrain().textureStore.getTexture(ref);
			if (texture != null) app.setTexture(texture);
		}
		setAppearance(app);
	}
}
