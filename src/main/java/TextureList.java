/*
 * A Vector of TextureMap elements with an accessor that casts each one.
 */
import java.util.Vector;

public class TextureList extends Vector {
	public TextureMap textureAt(int i) {
		return (TextureMap)elementAt(i);
	}
}
