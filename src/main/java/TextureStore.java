import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.media.j3d.Texture;

import com.sun.j3d.utils.image.TextureLoader;

/**
 * The Java 3D textures of the image files, loaded once by name.
 */
public class TextureStore
{
	protected Hashtable textures = new Hashtable();

	/**
	 * The texture of a texture ref, null when it has no map or no image file.
	 */
	public Texture getTexture(TextureMapRef ref)
	{
		TextureMap map = ref == null ? null : ref.getTextureMap();
		if (map == null)
			return null;
		return getTexture(map.getName(), Config.texturePath);
	}

	/**
	 * The texture of the image file of a name in the folders, null when missing.
	 */
	public Texture getTexture(String name, Vector paths)
	{
		if (name == null)
			return null;
		Texture texture = (Texture)textures.get(name);
		if (texture != null)
			return texture;

		File file = TextureMap.findFile(name, paths);
		if (file == null)
			return null;
		try
		{
			BufferedImage image = ImageIO.read(file);
			if (image == null)
				return null;
			texture = new TextureLoader(image).getTexture();
		}
		catch (Exception e)
		{
			return null;
		}
		if (texture != null)
		{
			texture.setBoundaryModeS(Texture.WRAP);
			texture.setBoundaryModeT(Texture.WRAP);
			texture.setMagFilter(Texture.BASE_LEVEL_LINEAR);
			textures.put(name, texture);
		}
		return texture;
	}
}
