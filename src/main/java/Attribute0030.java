/*
 * Reads and writes a vertex-list attribute whose vertex count comes from the ID's low three bits,
 * or from an explicit count ushort when those bits are zero. write checks the count before
 * emitting anything, and getLength must match what write emits.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Rooftop wall: subtype 0 has a count n and n + 2 vertices, any other subtype + 2 vertices.
 */
public class Attribute0030 extends VertexListAttribute
{
    public Attribute0030()
    {
        id = '0';
    }

    public long read(InputStream in, long length) throws IOException
    {
        // Example: ID 0x33 reads 5 references; ID 0x30 reads a count, say 4, then 6 references and
        // adds 1 for the count.
        if ((id & 7) == 0)
            return 1 + readVertexRefs(in, UShort.parseUShort(in).getCharValue() + 2);
        return readVertexRefs(in, (id & 7) + 2);
    }

    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // Subtype 0 needs at least 2 vertices, since the written count is size minus 2.
        if ((id & 7) == 0 ? vertexrefs.size() < 2 : vertexrefs.size() != (id & 7) + 2)
            throw new PSDLWriteException("Attribute 0x" + Integer.toHexString(id) + " has the wrong number of vertices");
        UShort.write(id, os);
        if ((id & 7) == 0) UShort.write((char)(vertexrefs.size() - 2), os);
        writeVertexRefs(os);
    }

    public long getLength()
    {
        // The ID ushort, plus the count ushort for subtype 0, plus one per vertex.
        return ((id & 7) == 0 ? 2 : 1) + vertexrefs.size();
    }

    public String toString()
    {
        return UShort.toHexString(id) + " rooftop wall";
    }
}
