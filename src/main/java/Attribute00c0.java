/*
 * Encodes a divided road strip in this order: the id, a section count when id | 0x80 equals 0xc0,
 * a texture index byte, a flags byte, a height in 1/256 units, and six vertex refs per cross
 * section. For other ids the count is the preset nSections and is not stored. read, write and
 * getLength branch on that same id test, and getLength returns 0 wherever write's size checks
 * would throw. On read, the texture reference is built against Config's texture list, and
 * addOffsets later shifts its index.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute00c0 extends RoadAttribute
{
    public static final int FLAT_DIVIDER        = 0b1;
    public static final int ELEVATED_DIVIDER    = 0b10;
    public static final int UNKNOWN0            = 0b100;
    public static final int UNKNOWN1            = 0b1000;
    public static final int UNKNOWN2            = 0b10000;
    public static final int UNKNOWN3            = 0b100000;
    public static final int CLOSE_START         = 0b1000000;
    public static final int CLOSE_END           = 0b10000000;
    
    /**
     * Points at index 0 until read or setTextureMap replaces it.
     */
    TextureMapRef tRef = new TextureMapRef((char)0);
    /**
     * Only the low eight bits reach the stream, which matches the byte-sized flag constants.
     */
    int flags;
    
    char height;
    
    public Attribute00c0()
    {
        id = '\u00c0';
    }
    

    /**
     * E.g. 18 refs give 3 sections; a remainder under 6 is dropped.
     */
    public int nSections()
    {
        return (vertexrefs.size() / 6);
    }
    

    public long read(InputStream in, long length) throws IOException
    {
        long ret = 0;

        // OR-ing 0x80 sends both 0x40 and 0xc0 down the counted path, since 0x40 | 0x80 is 0xc0.
        if ((id | 0x80) == '\u00c0')
        {
            nSections = UShort.parseUShort(in).getCharValue();
            ret++;
        }
        
        tRef = new TextureMapRef(in.read(), Config.getTextureList());
        flags = in.read();
        height = UShort.parseUShort(in).getCharValue();

        // E.g. 2 sections mean 12 refs are read.
        readVertexRefs(in, nSections * 6);

        // The texture and flag bytes together count as one unit and the height as another, hence
        // the 2.
        return (ret + 2 + vertexrefs.size());
    }


    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        if ((id | 0x80) == '\u00c0')
        {
            // check whether string of vertex refs is long enough and divisible by 6
            if (vertexrefs.size() < 12)
            {
                throw new PSDLWriteException("Attribute 0x00c0 requires at least 12 vertices");
            }

            if ((vertexrefs.size() % 6) != 0)
            {
                throw new PSDLWriteException("Attribute 0x00c0 requires a multiple of 6 vertices");
            }            
        }
        else
        {
            // check whether string of vertex refs is as long as it should be (based on attribute ID)
            if (vertexrefs.size() != (nSections * 6))
            {
                throw new PSDLWriteException("Attribute 0x" + Integer.toHexString(id) + 
                                               " requires " + (nSections * 6) + " vertices");
            }	    
        }

        // write ID
        UShort.write(id, os);
        // The count written comes from the list size, not from the nSections field.
        if ((id | 0x80) == '\u00c0') UShort.write((char)this.nSections(), os);
        
        // The byte cast keeps the low eight bits, so an index above 255 wraps.
        os.write((byte)tRef.getIndex());
        os.write((byte)flags);
        UShort.write(height, os);

        // write vertices
        writeVertexRefs(os);
    }
    

    public String toHexString()
    {
        return "";
    }


    public long getLength()
    {
        long length = 0;
        if ((id | 0x80) == '\u00c0')
        {
            if (vertexrefs.size() < 12) return 0;
            if ((vertexrefs.size() % 6) != 0) return 0;
            length++;
        }
        else
        {
            // check whether string of vertex refs is as long as it should be (based on attribute ID)
            if (vertexrefs.size() != (nSections * 6)) return 0;
        }
        // E.g. id 0xc0 with 12 refs gives 1 + 1 + 2 + 12 = 16.
        length = 1 + length + 2 + vertexrefs.size();
        
        return length;
    }


    public String toString()
    {
        String description = UShort.toHexString(id) + " divided road strip";
        // Only the fixed-count ids report their section count.
        if ((id | 0x80) != '\u00c0') description += " (" + (int) nSections + " cross sections)";
	return description;
    }
    

    /**
     * Only textureMap is used: an index of 3 with an offset of 10 becomes 13, and poly, page and
     * texture are ignored.
     */
    public void addOffsets(int poly, int page, int textureMap, int texture)
    {
        tRef.setIndex((char)(textureMap + tRef.getIndex()));             	    
    }


    public TextureMapRef getTextureMap()
    {
        return tRef;
    }
    
    public void setTextureMap(TextureMapRef tRef)
    {
        this.tRef = tRef;
    }
    
    
    public int getFlags()
    {
        return flags;
    }
    
    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public boolean getFlag(int flag)
    {
        return (flags & flag) != 0;
    }

    public void setFlag(int flag, boolean value)
    {
        if (value) flags |= flag;
        else flags &= ~flag;
    }

    
    /**
     * Stored in units of 1/256, e.g. 512 reads as 2.0.
     */
    public float getHeight()
    {
        return (height / 256.0F);
    }

    public void setHeight(float height)
    {
        // Rounds positive heights to nearest: 2.0 gives 512.5, stored as 512.
        this.height = (char) (height * 256 + 0.5);
    }
}
