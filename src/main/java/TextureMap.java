/*
 * Names a texture and finds its image file by trying the name with each suffix in each folder of a
 * path list; the first file that exists wins, and an earlier folder takes precedence over a better
 * suffix.
 */
import java.awt.Image;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

public class TextureMap {
	protected static final String[] SUFFIXES = {"", ".png", ".jpg", ".bmp", ".gif"};

	protected String name;

	public TextureMap(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The image file of a texture name in one of the folders, null when none.
	 */
	public static File findFile(String name, Vector paths) {
		// Example: name "road" tries folder1/road, folder1/road.png and the other suffixes before
		// anything in folder2.
		for (int i = 0; paths != null && i < paths.size(); i++)
			for (int j = 0; j < SUFFIXES.length; j++) {
				File file = new File(paths.elementAt(i).toString(), name + SUFFIXES[j]);
				// An empty name never matches, even when a folder holds a file with only a suffix.
				if (name.length() > 0 && file.isFile())
					return file;
			}
		return null;
	}

	public Image getImage() {
		File file = findFile(name, Config.texturePath);
		try {
			// A missing file or a read failure both give null.
			return file == null ? null : ImageIO.read(file);
		} catch (Exception e) {
			return null;
		}
	}

	public String toString() {
		return name;
	}
}
