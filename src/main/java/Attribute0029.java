/*
 * Fixed three-vertex road fan with no count field. read takes exactly three refs and passes on
 * readVertexRefs' result, and write demands exactly three. getLength goes to the base class
 * because ')' is not 0x28.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0029 extends Attribute0028
{
    public Attribute0029()
    {
        id = ')';
    }
    

    public long read(InputStream in, long length) throws IOException
    {
        return readVertexRefs(in, 3);
    }


    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // check whether three vertices
        if (vertexrefs.size() != 3)
        {
            throw new PSDLWriteException("Attribute 0x0029 must have three vertices.");
        }

	// write ID
	UShort.write(id, os);

	// write vertices
	writeVertexRefs(os);
    }
    

    public String toString()
    {
        return (UShort.toHexString(id) + " Road triangle fan, 3 vertices");
    }
}
