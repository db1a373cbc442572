/*
 * Reads and writes the attribute with ID '*', which holds exactly four vertex references. Reading
 * takes four references from the stream. Writing checks the count, then emits the ID and the
 * references.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute002a extends Attribute0028
{
    public Attribute002a()
    {
        id = '*';
    }
    

    public long read(InputStream in, long length) throws IOException
    {
        return readVertexRefs(in, 4);
    }


    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        // check whether four vertices
        if (vertexrefs.size() != 4)
        {
            // Thrown before the ID is written, so nothing reaches the stream when the count is
            // wrong.
            throw new PSDLWriteException("Attribute 0x002a must have four vertices.");
        }

	// write ID
	UShort.write(id, os);

	// write vertices
	writeVertexRefs(os);
    }
    

    public String toString()
    {
        return (UShort.toHexString(id) + " Road triangle fan, 4 vertices");
    }
}
