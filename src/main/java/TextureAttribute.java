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
        UShort.write(id, os);
        UShort.write((char)(ref.getIndex() + 1 - 256 * (id & 7)), os);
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
