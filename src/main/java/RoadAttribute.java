/*
 * Reads and writes vertex references grouped into sections of refsPerSection. When the low three
 * bits of id are zero, a UShort section count precedes the references; otherwise the count comes
 * from nSections, which must already be set before read or write.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A road made of cross sections of refsPerSection vertex references each.
 * An ID with subtype 0 has a section count; any other gives the count itself.
 */
public class RoadAttribute extends VertexListAttribute
{
    /**
     * Set by read in the counted case; otherwise the section count that read expects and write
     * checks against.
     */
    char nSections;
    protected int refsPerSection = 1;

    public int nSections()
    {
        return vertexrefs.size() / refsPerSection;
    }

    protected boolean counted()
    {
        // Example: id 0x48 is counted, 0x4b is not.
        return (id & 7) == 0;
    }

    public long read(InputStream in, long length) throws IOException
    {
        long ret = 0;
        if (counted())
        {
            nSections = UShort.parseUShort(in).getCharValue();
            ret++;
        }
        // The result is the UShorts consumed: one for the count, if any, plus what readVertexRefs
        // reports.
        return ret + readVertexRefs(in, nSections * refsPerSection);
    }

    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // Counted: any multiple is allowed, e.g. refsPerSection 2 rejects 5 refs. Uncounted:
        // exactly nSections times refsPerSection.
        if (counted() ? vertexrefs.size() % refsPerSection != 0 : vertexrefs.size() != nSections * refsPerSection)
        {
            throw new PSDLWriteException("Attribute 0x" + Integer.toHexString(id) + " requires "
                + (counted() ? "a multiple of " + refsPerSection : "" + nSections * refsPerSection) + " vertices");
        }
        UShort.write(id, os);
        if (counted()) UShort.write((char)nSections(), os);
        writeVertexRefs(os);
    }

    public long getLength()
    {
        // Length in UShorts: the id, the optional count and one per ref, e.g. counted with 6 refs
        // gives 8.
        return 1 + (counted() ? 1 : 0) + vertexrefs.size();
    }
}
