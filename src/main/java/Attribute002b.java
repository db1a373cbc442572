import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fixed five-vertex road fan with no count field. read takes five refs and returns readVertexRefs'
 * result, and write throws unless exactly five are present. The id differs from 0x28, so getLength
 * defers to VertexListAttribute.
 */
public class Attribute002b extends Attribute0028
{
    public Attribute002b()
    {
        id = '+';
    }
    

    public long read(InputStream in, long length) throws IOException
    {
        return readVertexRefs(in, 5);
    }


    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // check whether five vertices
        if (vertexrefs.size() != 5)
        {
            throw new PSDLWriteException("Attribute 0x002b must have five vertices.");
        }

	// write ID
	UShort.write(id, os);

	// write vertices
	writeVertexRefs(os);
    }
    

    public String toString()
    {
        return (UShort.toHexString(id) + " Road triangle fan, 5 vertices");
    }
}
