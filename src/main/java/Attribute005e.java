/*
 * Extends the facade encoding with two repeat counts: the ID, two height indices, xRepeat, yRepeat
 * and two vertex references, in that order.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A facade with a texture repeated xRepeat by yRepeat times.
 */
public class Attribute005e extends AttributeFacade
{
    /**
     * Both repeat counts stay 1 until read sets them.
     */
    public char xRepeat = 1;
    public char yRepeat = 1;

    public Attribute005e()
    {
        id = '^';
    }

    public long read(InputStream in, long length) throws IOException
    {
        readHeights(in);
        xRepeat = UShort.parseUShort(in).getCharValue();
        yRepeat = UShort.parseUShort(in).getCharValue();
        // The 4 covers the two heights and the two repeats; readVertexRefs adds its own count.
        return 4 + readVertexRefs(in, 2);
    }

    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        writeHeights(os);
        UShort.write(xRepeat, os);
        UShort.write(yRepeat, os);
        writeVertexRefs(os);
    }

    public long getLength()
    {
        // 5 is the ID, two heights and two repeats.
        return 5 + vertexrefs.size();
    }
}
