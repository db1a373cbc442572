/*
 * Encodes a road triangle fan whose stored count is the number of vertices minus two. A fan of n
 * refs is therefore the id, then n - 2, then the refs. write rejects fewer than three refs, and
 * getLength reports 0 in that case. Subclasses with other ids fall through to
 * VertexListAttribute's getLength.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0028 extends VertexListAttribute
{
    public Attribute0028()
    {
        id = '(';
    }
    

    public long read(InputStream in, long length) throws IOException
    {
        // The stored count excludes two vertices, so a stored 3 means 5 refs are read.
        readVertexRefs(in, (UShort.parseUShort(in).getCharValue() + 2));

        return (1 + vertexrefs.size());
    }


    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // check whether string of vertex refs is long enough
        if (vertexrefs.size() < 3)
        {
            throw new PSDLWriteException("Attribute 0x0028 requires at least three vertices.");
        }

	// write ID
	UShort.write(id, os);
        // write length (number of vertices minus 2)
        int length = vertexrefs.size()-2;
	UShort.write((char)length, os);

	// write vertices
	writeVertexRefs(os);
    }
    

    public String toHexString()
    {
        return "";
    }


    public long getLength()
    {
        if ((id & 0x7f) != '(')
        {
            return super.getLength();
        }
        else
        {
            if (vertexrefs.size() < 3) return 0;
            // E.g. 5 refs give the id plus the count plus 5, which is 7.
            return 2 + (vertexrefs.size());
        }
    }


    public String toString()
    {
	return (UShort.toHexString(id) + " Road triangle fan");
    }
}
