/*
 * Keeps a list of vertex references that is read from and written to a stream as ushorts, with the
 * count taken from the low three bits of the ID. read takes that many references after the ID.
 * write refuses a list of any other size, then writes the ID and each reference's index.
 * readVertexRefs and writeVertexRefs handle only the references, so a caller can pass its own
 * count.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An attribute made of vertex references; as itself the crosswalk (0x24, 0xa4).
 */
public class VertexListAttribute extends BlockAttribute
{
    public VertexRefList vertexrefs = new VertexRefList();

    public VertexListAttribute()
    {
        id = '$';
    }

    public long read(InputStream in, long length) throws IOException
    {
        // For ID 0x24 or 0xa4 the low bits give 4, so four references are read; the result counts
        // the ushorts read after the ID.
        return readVertexRefs(in, id & 7);
    }

    public long readVertexRefs(InputStream in, int n) throws IOException
    {
        for (int i = 0; i < n; i++)
            vertexrefs.add(new VertexRef(UShort.parseUShort(in).getCharValue()));
        return n;
    }

    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // The size is checked before the ID is written, so a refused attribute puts no bytes of
        // its own into the stream.
        if (vertexrefs.size() != (id & 7))
            throw new PSDLWriteException("Attribute 0x" + Integer.toHexString(id) + " requires " + (id & 7) + " vertices");
        UShort.write(id, os);
        writeVertexRefs(os);
    }

    public void writeVertexRefs(OutputStream os) throws IOException
    {
        for (int i = 0; i < vertexrefs.size(); i++)
            UShort.write(vertexrefs.referenceAt(i).getIndex(), os);
    }

    public VertexRefList getVertexRefs()
    {
        return vertexrefs;
    }

    public VertexRefList getData()
    {
        return vertexrefs;
    }

    public long getLength()
    {
        // Counted in ushorts: one for the ID plus one per reference, so four references give 5.
        return 1 + vertexrefs.size();
    }

    public String toString()
    {
        return UShort.toHexString(id) + " crosswalk";
    }
}
