/*
 * Reads and writes a roof fan: a height index plus a vertex list. Its size comes from the ID's low
 * three bits, or from an explicit count when those bits are zero.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Roof triangle fan at a height: subtype 0 has a count n, the height and n + 1 vertices;
 * any other the height and subtype + 1 vertices.
 */
public class Attribute0060 extends VertexListAttribute
{
    /**
     * Index 0 until read replaces it.
     */
    public HeightRef height = new HeightRef((char)0);

    public Attribute0060()
    {
        id = '`';
    }

    public long read(InputStream in, long length) throws IOException
    {
        // Example: ID 0x63 reads the height and 4 vertices and returns 1 plus the references. ID
        // 0x60 with a count of 5 reads 6 vertices and returns 2 plus the references.
        int n = (id & 7) + 1;
        long ret = 1;
        if ((id & 7) == 0)
        {
            n = UShort.parseUShort(in).getCharValue() + 1;
            ret++;
        }
        height = new HeightRef(UShort.parseUShort(in).getCharValue());
        return ret + readVertexRefs(in, n);
    }

    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // Subtype 0 needs at least one vertex, since the count written is size minus 1.
        if ((id & 7) == 0 ? vertexrefs.size() < 1 : vertexrefs.size() != (id & 7) + 1)
            throw new PSDLWriteException("Attribute 0x" + Integer.toHexString(id) + " has the wrong number of vertices");
        UShort.write(id, os);
        if ((id & 7) == 0) UShort.write((char)(vertexrefs.size() - 1), os);
        UShort.write(height.getIndex(), os);
        writeVertexRefs(os);
    }

    public long getLength()
    {
        // 3 is the ID, count and height; the other subtypes have no count.
        return ((id & 7) == 0 ? 3 : 2) + vertexrefs.size();
    }

    public String toString()
    {
        return UShort.toHexString(id) + " roof fan, height " + height;
    }
}
