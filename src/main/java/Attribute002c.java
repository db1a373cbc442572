import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fixed six-vertex road fan with no count field. read takes six refs and returns readVertexRefs'
 * result, and write throws unless exactly six are present. The id differs from 0x28, so getLength
 * defers to VertexListAttribute.
 */
public class Attribute002c extends Attribute0028
{
    public Attribute002c()
    {
        id = ',';
    }
    

    public long read(InputStream in, long length) throws IOException
    {
        return readVertexRefs(in, 6);
    }


    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // check whether six vertices
        if (vertexrefs.size() != 6)
        {
            throw new PSDLWriteException("Attribute 0x002c must have six vertices.");
        }

	// write ID
	UShort.write(id, os);

	// write vertices
	writeVertexRefs(os);
    }
    

    public String toString()
    {
        return (UShort.toHexString(id) + " Road triangle fan, 6 vertices");
    }
}
