/*
 * Encodes a sidewalk strip as a list of vertex refs taken in pairs, one pair per cross section.
 * When the id's low seven bits are 0x08, the section count sits in the stream before the refs.
 * Otherwise the count is the preset nSections field and is not written. read, write and getLength
 * all branch on that same test, and getLength returns 0 wherever write's size checks would throw.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0008 extends VertexListAttribute
{
    /**
     * Read from the stream in the counted form and preset by the fixed-count subclasses; in the
     * counted form, write sends nSections() instead.
     */
    char nSections;
    

    public Attribute0008()
    {
        id = '\b';
    }
    

    /**
     * Counts sections from the list itself, e.g. 10 refs give 5; an odd leftover ref is dropped.
     */
    public int nSections()
    {
        return (vertexrefs.size() / 2);
    }
    


    public long read(InputStream in, long length) throws IOException
    {
        long ret = 0;

        // Masking with 0x7f lets id 0x88 take the counted path too, since 0x88 & 0x7f is 0x08.
        if ((id & 0x7f) == '\b')
        {
            nSections = UShort.parseUShort(in).getCharValue();
            ret++;
        }

        readVertexRefs(in, nSections * 2);

        // Counts the section count (when it was read) plus one per vertex ref.
        return (ret + vertexrefs.size());
    }


    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        if ((id & 0x7f) == '\b')
        {
            // check whether string of vertex refs is long enough and divible by 2
            if (vertexrefs.size() < 4)
            {
                throw new PSDLWriteException("Attribute 0x0008 requires at least 4 vertices");
            }

            if ((vertexrefs.size() % 2) != 0)
            {
                throw new PSDLWriteException("Attribute 0x0008 requires a multiple of 2 vertices");
            }            
        }
        else
        {
            // check whether string of vertex refs is as long as it should be (based on attribute ID)
            if (vertexrefs.size() != (nSections * 2))
            {
                throw new PSDLWriteException("Attribute 0x" + Integer.toHexString(id) + 
                                               " requires " + (nSections * 2) + " vertices");
            }	    
        }

        // write ID
        UShort.write(id, os);
        if ((id & 0x7f) == '\b') UShort.write((char)this.nSections(), os);

        // write vertices
        writeVertexRefs(os);
    }
    

    public String toHexString()
    {
        return "";
    }


    public long getLength()
    {
        long length = 0;
        if ((id & 0x7f) == '\b')
        {
            if (vertexrefs.size() < 4) return 0;
            if ((vertexrefs.size() % 2) != 0) return 0;
            length++;
        }
        else
        {
            if (vertexrefs.size() != (nSections * 2)) return 0;
        }
        // E.g. id 0x08 with 6 refs gives 1 + 1 + 6 = 8, counting the id, the count and the refs.
        length = vertexrefs.size() + length + 1;        

        return length;
    }


    public String toString()
    {
        String description = UShort.toHexString(id) + " sidewalk strip";
        if ((id & 0x7f) != '\b') description += " (" + (int) nSections + " cross sections)";
	return description;
    }
}
