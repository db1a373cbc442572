import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fixed eight-vertex road fan with no count field. read takes eight refs and returns
 * readVertexRefs' result, and write throws unless exactly eight are present. The id differs from
 * 0x28, so getLength defers to VertexListAttribute.
 */
public class Attribute002e extends Attribute0028
{
    public Attribute002e()
    {
        id = '.';
    }
    

    public long read(InputStream in, long length) throws IOException
    {
        return readVertexRefs(in, 8);
    }


    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // check whether eight vertices
        if (vertexrefs.size() != 8)
        {
            throw new PSDLWriteException("Attribute 0x002e must have eight vertices.");
        }

	// write ID
	UShort.write(id, os);

	// write vertices
	writeVertexRefs(os);
    }
    

    public String toString()
    {
        return (UShort.toHexString(id) + " Road triangle fan, 8 vertices");
    }
}
