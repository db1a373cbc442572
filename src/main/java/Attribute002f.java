import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fixed nine-vertex road fan with no count field. read takes nine refs and returns readVertexRefs'
 * result, and write throws unless exactly nine are present. The id differs from 0x28, so getLength
 * defers to VertexListAttribute.
 */
public class Attribute002f extends Attribute0028
{
    public Attribute002f()
    {
        id = '/';
    }
    

    public long read(InputStream in, long length) throws IOException
    {
        return readVertexRefs(in, 9);
    }


    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // check whether nine vertices
        if (vertexrefs.size() != 9)
        {
            throw new PSDLWriteException("Attribute 0x002f must have nine vertices.");
        }

	// write ID
	UShort.write(id, os);

	// write vertices
	writeVertexRefs(os);
    }
    

    public String toString()
    {
        return (UShort.toHexString(id) + " Road triangle fan, 9 vertices");
    }
}
