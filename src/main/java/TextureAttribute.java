import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Texture switch: the data ushort v gives texture v + 256 * subtype - 1 (v = 0: none).
 */
public class TextureAttribute extends BlockAttribute
{
    public TextureMapRef ref = new TextureMapRef((char)0xffff);

    public TextureAttribute()
    {
        id = 'P';
    }

    public long read(InputStream in, long length) throws IOException
    {
        int v = UShort.parseUShort(in).getCharValue();
        ref = new TextureMapRef(v + 256 * (id & 7) - 1, Config.getTextureList());
        return 1;
    }

    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // the subtype takes what the one byte of data can't
        int v = (ref.getIndex() + 1) & 0xffff;
        id = (char)((id & ~7) | (v >> 8));
        UShort.write(id, os);
        UShort.write((char)(v & 0xff), os);
    }

    public long getLength()
    {
        return 2;
    }

    public String toString()
    {
        TextureMap map = ref.getTextureMap();
        return UShort.toHexString(id) + " texture " + ref + (map == null ? "" : " " + map);
    }
}
