import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.Link;
import javax.media.j3d.Node;

/**
 * The PKG models of the props, read once by name.
 */
public class PKGStore
{
	protected Hashtable pkgs = new Hashtable();

	/**
	 * A Link to the model at the level of detail and paint job, null when
	 * no folder holds the PKG or it cannot be read.
	 */
	public Node getPKG(String name, int lod, int paintJob, Vector geometryPath, TextureStore textureStore, Vector texturePath)
	{
		PKG pkg = (PKG)pkgs.get(name);
		if (pkg == null)
		{
			try
			{
				pkg = new PKG(name, geometryPath);
			}
			catch (Exception e)
			{
				return null;
			}
			if (!pkg.loaded)		// Not found: look again next time.
				return null;
			pkgs.put(name, pkg);
		}
		try
		{
			return new Link(pkg.render(lod, paintJob, textureStore, texturePath));
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
