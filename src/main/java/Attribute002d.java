import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fixed seven-vertex road fan with no count field. read takes seven refs and returns
 * readVertexRefs' result, and write throws unless exactly seven are present. The id differs from
 * 0x28, so getLength defers to VertexListAttribute.
 */
public class Attribute002d extends Attribute0028
{
    public Attribute002d()
    {
        id = '-';
    }
    

    public long read(InputStream in, long length) throws IOException
    {
        return readVertexRefs(in, 7);
    }


    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // check whether seven vertices
        if (vertexrefs.size() != 7)
        {
            throw new PSDLWriteException("Attribute 0x002d must have seven vertices.");
        }

	// write ID
	UShort.write(id, os);

	// write vertices
	writeVertexRefs(os);
    }
    

    public String toString()
    {
        return (UShort.toHexString(id) + " Road triangle fan, 7 vertices");
    }
}
