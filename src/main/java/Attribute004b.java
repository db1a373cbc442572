/*
 * Holds a fixed block of four char values passed through UShort, in order: id, flags, left height
 * and right height. Heights are stored in units of 1/256, so the float getters divide by 256 and
 * the setters multiply and round. Flags is a bit set built from the constants below. It can be
 * changed bit by bit through getFlag and setFlag, or replaced wholesale through setFlags.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute004b extends BlockAttribute
{
    // height flags
    public static final int LEFT_BARRIER            = 0b1;
    public static final int RIGHT_BARRIER           = 0b10;
    public static final int WALL                    = 0b100;
    public static final int FLAT_CEILING            = 0b1000;
    
    public static final int CLOSE_START_LEFT_BARRIER    = 0b10000;
    public static final int CLOSE_END_LEFT_BARRIER      = 0b100000;
    public static final int CLOSE_START_RIGHT_BARRIER   = 0b1000000;
    public static final int CLOSE_END_RIGHT_BARRIER     = 0b10000000;
    
    public static final int SUBDIVIDED_CEILING          = 0b100000000;
    
    public static final int OFFSET_START_LEFT_BARRIER   = 0b1000000000;
    public static final int OFFSET_END_LEFT_BARRIER     = 0b10000000000;
    public static final int OFFSET_START_RIGHT_BARRIER  = 0b100000000000;
    public static final int OFFSET_END_RIGHT_BARRIER    = 0b1000000000000;
    
    public static final int SUBDIVIDED_INNER_WALLS      = 0b10000000000000;
    public static final int THICK_BARRIERS             = 0b100000000000000;    // wider barriers
    /**
     * Top bit of the 16-bit flags word.
     */
    public static final int UNKNOWN                     = 0b1000000000000000;
    
    

    public char flags;

    /**
     * Stored in 1/256 units, e.g. 384 reads back as 1.5.
     */
    public char leftHeight;
    public char rightHeight;
    
    
    public Attribute004b()
    {
        id = 'K';
    }
    

    public long read(InputStream in, long length) throws IOException
    {
        flags       = UShort.parseUShort(in).getCharValue();
        leftHeight  = UShort.parseUShort(in).getCharValue();
        rightHeight = UShort.parseUShort(in).getCharValue();

        // Counts the three values after the id; getLength adds the id to make 4.
        return 3;
    }


    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
	UShort.write(id, os);
        UShort.write(flags, os);
        UShort.write(leftHeight, os);
        UShort.write(rightHeight, os);
    }
    

    public long getLength()
    {
        return 4;
    }

    
    public String toString()
    {
	// Shows only the id, not the flags or heights.
	return UShort.toHexString(id);
    }


    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        // The char cast keeps only the low 16 bits, so higher bits of a larger int are lost.
        this.flags = (char)flags;
    }

    public boolean getFlag(int flag)
    {
        return (flags & flag) != 0;
    }

    public void setFlag(int flag, boolean value)
    {
        // flag may combine several masks; all of them are set or cleared together.
        if (value) flags |= flag;
        else flags &= ~flag;
    }


    public float getLeftHeight()
    {
        return (leftHeight / 256.0F);
    }

    public void setLeftHeight(float height)
    {
        // Adding 0.5 before the cast rounds positive heights to nearest: 1.5 gives 384.5, stored
        // as 384, and 0.003 gives 1.268, stored as 1.
        leftHeight = (char)(height * 256 + 0.5);
    }


    public float getRightHeight()
    {
        return (rightHeight / 256.0F);
    }

    public void setRightHeight(float height)
    {
        rightHeight = (char)(height * 256 + 0.5);
    }

}
