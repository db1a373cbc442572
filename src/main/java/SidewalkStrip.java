import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

/**
 * A sidewalk strip: pairs of refs a section, inner and outer vertex, the
 * inner raised by the curb height (the road's outer edge, that
 * Shape_Roadsection raises). Two strips: the sidewalk top and the curb
 * under its inner edge.
 */
public class SidewalkStrip extends Shape3D
{
	protected static final float CURB_HEIGHT = 0.15f;

	/**
	 * first: the index of the first ref used; reversed: the other side faces up.
	 */
	public SidewalkStrip(int first, boolean reversed, VertexList vertices, Vector refs, TextureStore textureStore, TextureMapRef ref, Appearance app)
	{
		boolean textured = TriangleFan.hasTexture(ref);
		Point3f[] p = TriangleFan.points(vertices, refs);
		int sections = p == null || first < 0 ? 0 : (p.length - first) / 2;
		if (sections >= 2)
		{
			int n = sections * 2;
			int[] counts = {n, n};
			Point3f[] strip = new Point3f[n * 2];
			TexCoord2f[] tex = new TexCoord2f[n * 2];
			float s = 0;
			for (int i=0; i<sections; i++)
			{
				Point3f inner = p[first + 2*i];
				Point3f outer = p[first + 2*i + 1];
				Point3f raised = new Point3f(inner.x, inner.y + CURB_HEIGHT, inner.z);
				if (i > 0)
				{
					// texture along the strip in units of the sidewalk's width
					float width = raised.distance(outer);
					if (width > 0) s += inner.distance(p[first + 2*i - 2]) / width;
				}
				int a = reversed ? 1 : 0, b = 1 - a;
				strip[2*i + a] = raised;
				strip[2*i + b] = outer;
				strip[n + 2*i + a] = inner;
				strip[n + 2*i + b] = raised;
				tex[2*i + a] = new TexCoord2f(s, 0);
				tex[2*i + b] = new TexCoord2f(s, 1);
				tex[n + 2*i + a] = new TexCoord2f(s, 0);
				tex[n + 2*i + b] = new TexCoord2f(s, 0);
			}
			TriangleStripArray tsa = new TriangleStripArray(n * 2, TriangleFan.format(textured), counts);
			tsa.setCoordinates(0, strip);
			tsa.setNormals(0, TriangleFan.normals(strip, counts, false));
			if (textured)
				tsa.setTextureCoordinates(0, 0, tex);
			setGeometry(tsa);
		}
		setAppearance(textured ? TriangleFan.texturedAppearance(app, textureStore, ref) : app);
	}
}
