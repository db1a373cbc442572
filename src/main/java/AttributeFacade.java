/*
 * Encodes a facade as its ID, two height indices and exactly two vertex references. readHeights
 * and writeHeights are split out so that a subclass such as Attribute005e can put extra fields
 * between the heights and the vertices. writeHeights also writes the ID and checks the vertex
 * count, so it must come first in any write.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A facade between two heights along two vertices.
 */
public class AttributeFacade extends VertexListAttribute
{
    public HeightRef h0 = new HeightRef((char)0);
    public HeightRef h1 = new HeightRef((char)0);

    /**
     * Returns 2, the ushorts it consumed.
     */
    protected long readHeights(InputStream in) throws IOException
    {
        h0 = new HeightRef(UShort.parseUShort(in).getCharValue());
        h1 = new HeightRef(UShort.parseUShort(in).getCharValue());
        return 2;
    }

    public long read(InputStream in, long length) throws IOException
    {
        return readHeights(in) + readVertexRefs(in, 2);
    }

    protected void writeHeights(OutputStream os) throws IOException, PSDLWriteException
    {
        // Checked before anything is written, so a rejected attribute puts no partial ID into the
        // stream.
        if (vertexrefs.size() != 2)
            throw new PSDLWriteException("Attribute 0x" + Integer.toHexString(id) + " requires 2 vertices");
        UShort.write(id, os);
        UShort.write(h0.getIndex(), os);
        UShort.write(h1.getIndex(), os);
    }

    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        writeHeights(os);
        writeVertexRefs(os);
    }

    public long getLength()
    {
        // 3 is the ID and the two heights.
        return 3 + vertexrefs.size();
    }

    public String toString()
    {
        return UShort.toHexString(id) + " facade";
    }
}
