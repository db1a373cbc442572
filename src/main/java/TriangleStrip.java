import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

/**
 * A strip of the document's vertices in the order of the refs (crosswalks):
 * pairs of refs a section, the texture across each pair and along the strip.
 */
public class TriangleStrip extends Shape3D
{
	/**
	 * With stretch the texture is laid once along the whole strip, else it
	 * repeats with the length of the strip.
	 */
	public TriangleStrip(VertexList vertices, Vector refs, TextureStore textureStore, TextureMapRef ref, boolean stretch, Appearance app)
	{
		boolean textured = TriangleFan.hasTexture(ref);
		Point3f[] p = TriangleFan.points(vertices, refs);
		if (p != null && p.length >= 3)
		{
			int[] counts = {p.length};
			TriangleStripArray tsa = new TriangleStripArray(p.length, TriangleFan.format(textured), counts);
			tsa.setCoordinates(0, p);
			tsa.setNormals(0, TriangleFan.normals(p, counts, false));
			if (textured)
			{
				// distance of each section along the strip
				float[] t = new float[p.length];
				for (int i=2; i<p.length; i++)
					t[i] = t[i-2] + p[i].distance(p[i-2]);
				float length = Math.max(t[p.length-1], t[p.length-2]);
				for (int i=0; i<p.length; i++)
				{
					float v = stretch ? (length > 0 ? t[i] / length : 0) : t[i] * TriangleFan.TEXTURE_SCALE;
					tsa.setTextureCoordinate(0, i, new TexCoord2f(i % 2, v));
				}
			}
			setGeometry(tsa);
		}
		setAppearance(textured ? TriangleFan.texturedAppearance(app, textureStore, ref) : app);
	}
}
