import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TriangleFanArray;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

/**
 * A polygon of the document's vertices (roofs, planes), or a roof whose
 * vertices take a height of the list. Also holds the helpers that the
 * other block shapes share.
 */
public class TriangleFan extends Shape3D
{
	// World units per texture repeat.
	protected static final float TEXTURE_SCALE = 0.1f;

	public TriangleFan(VertexList vertices, Vector refs, Appearance app)
	{
		this(vertices, refs, (TextureStore)null, (TextureMapRef)null, app);
	}

	public TriangleFan(VertexList vertices, Vector refs, TextureStore textureStore, TextureMapRef ref, Appearance app)
	{
		this(points(vertices, refs), textureStore, ref, app);
	}

	/**
	 * A roof at the given height.
	 */
	public TriangleFan(VertexList vertices, Vector refs, HeightList heights, HeightRef height, Appearance app)
	{
		this(vertices, refs, heights, height, null, null, app);
	}

	public TriangleFan(VertexList vertices, Vector refs, HeightList heights, HeightRef height, TextureStore textureStore, TextureMapRef ref, Appearance app)
	{
		this(atHeight(points(vertices, refs), heights, height), textureStore, ref, app);
	}

	protected TriangleFan(Point3f[] p, TextureStore textureStore, TextureMapRef ref, Appearance app)
	{
		boolean textured = hasTexture(ref);
		if (p != null && p.length >= 3)
		{
			TriangleFanArray fan = new TriangleFanArray(p.length, format(textured), new int[] {p.length});
			fan.setCoordinates(0, p);
			fan.setNormals(0, normals(p, new int[] {p.length}, true));
			if (textured)
				for (int i=0; i<p.length; i++)
					fan.setTextureCoordinate(0, i, new TexCoord2f(p[i].x * TEXTURE_SCALE, p[i].z * TEXTURE_SCALE));
			setGeometry(fan);
		}
		setAppearance(textured ? texturedAppearance(app, textureStore, ref) : app);
	}

	/**
	 * The points with the height of the list as their y, in the order that
	 * faces up (a roof is seen from above); null when there is no such height.
	 */
	static Point3f[] atHeight(Point3f[] p, HeightList heights, HeightRef height)
	{
		if (p == null || heights == null || height == null || height.getIndex() >= heights.size())
			return null;
		for (int i=0; i<p.length; i++)
			p[i].y = heights.getHeight(height);
		if (p.length >= 3 && normals(p, new int[] {p.length}, true)[0].y < 0)
			Collections.reverse(Arrays.asList(p));
		return p;
	}

	static int format(boolean textured)
	{
		return GeometryArray.COORDINATES | GeometryArray.NORMALS | (textured ? GeometryArray.TEXTURE_COORDINATE_2 : 0);
	}

	static boolean hasTexture(TextureMapRef ref)
	{
		return ref != null && ref.getIndex() != 0xffff;
	}

	/**
	 * The points of the refs, null when a ref is outside the vertex list.
	 */
	static Point3f[] points(VertexList vertices, Vector refs)
	{
		if (vertices == null || refs == null)
			return null;
		Point3f[] p = new Point3f[refs.size()];
		for (int i=0; i<p.length; i++)
		{
			VertexRef ref = (VertexRef)refs.elementAt(i);
			if (ref == null || ref.getIndex() >= vertices.size())
				return null;
			p[i] = vertices.getVertex(ref).toPoint3f();
		}
		return p;
	}

	/**
	 * Vertex normals of strips or fans of the given vertex counts: the sum
	 * of the normals of the triangles around each vertex.
	 */
	static Vector3f[] normals(Point3f[] p, int[] counts, boolean fan)
	{
		Vector3f[] n = new Vector3f[p.length];
		for (int i=0; i<n.length; i++)
			n[i] = new Vector3f();
		int start = 0;
		for (int c=0; c<counts.length; c++)
		{
			for (int k=0; k+2<counts[c]; k++)
			{
				int a, b, d = start + k + 2;
				if (fan) { a = start; b = start + k + 1; }
				else if (k % 2 == 0) { a = start + k; b = start + k + 1; }
				else { a = start + k + 1; b = start + k; }
				Vector3f u = new Vector3f(), v = new Vector3f(), w = new Vector3f();
				u.sub(p[b], p[a]);
				v.sub(p[d], p[a]);
				w.cross(u, v);
				n[a].add(w);
				n[b].add(w);
				n[d].add(w);
			}
			start += counts[c];
		}
		for (int i=0; i<n.length; i++)
		{
			if (n[i].lengthSquared() > 0)
				n[i].normalize();
			else
				n[i].set(0, 1, 0);
		}
		return n;
	}

	/**
	 * A copy of the appearance carrying the texture, the appearance itself
	 * when there is no texture to load.
	 */
	static Appearance texturedAppearance(Appearance app, TextureStore textureStore, TextureMapRef ref)
	{
		Texture texture = textureStore == null ? null : textureStore.getTexture(ref);
		if (texture == null)
			return app;
		Appearance copy = app == null ? new Appearance() : (Appearance)app.cloneNodeComponent(false);
		copy.setTexture(texture);
		return copy;
	}
}
