/**
 * Refers to a texture by a 16-bit index into an optional TextureList, 0xffff meaning none; the int
 * constructor keeps only the low 16 bits of the index.
 */
public class TextureMapRef {
	protected char index;
	protected TextureList list;

	public TextureMapRef(char index) {
		this.index = index;
	}

	public TextureMapRef(int index, TextureList list) {
		this.index = (char)index;
		this.list = list;
	}

	public char getIndex() {
		return index;
	}

	public void setIndex(char index) {
		this.index = index;
	}

	public void setList(TextureList list) {
		this.list = list;
	}

	/**
	 * The texture referred to; null for 0xffff, no texture.
	 */
	public TextureMap getTextureMap() {
		if (index == 0xffff || list == null || index >= list.size())
			return null;
		return list.textureAt(index);
	}

	public String toString() {
		return UShort.toHexString(index);
	}
}
