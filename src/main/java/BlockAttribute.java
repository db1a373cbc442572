import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class BlockAttribute
{
    public char id;
    public Vector data = new Vector();

    /**
     * The attribute of an ID for the block reader: the class that the table
     * gives the ID or, where it gives none, the ID with bit 0x80 (the block's
     * last attribute) flipped. The attribute keeps its own ID.
     */
    public static BlockAttribute createAttribute(char id)
    {
        BlockAttribute a = attributeClass(id);
        if (a == null) a = attributeClass(id ^ 0x80);
        if (a == null) a = new BlockAttribute();
        a.id = id;
        if (a instanceof RoadAttribute) ((RoadAttribute)a).nSections = (char)(id & 7);
        return a;
    }

    /**
     * The attribute class of an ID, the table that the block reader uses.
     */
    static BlockAttribute attributeClass(int id)
    {
        BlockAttribute a;
        switch (id)
        {
        case 0x80: case 0x82: case 0x83: case 0x84: case 0x85: case 0x86: case 0x87:
            a = new Attribute0080(); break;
        case 0x90: case 0x92: case 0x93: case 0x94: case 0x95: case 0x96: case 0x97:
            a = new Attribute0090(); break;
        case 0xc0: case 0xc2: case 0xc3: case 0xc4: case 0xc5: case 0xc6: case 0xc7:
            a = new Attribute00c0(); break;
        case 0x08: a = new Attribute0008(); break;
        case 0x0a: a = new Attribute000a(); break;
        case 0x0b: a = new Attribute000b(); break;
        case 0x0c: a = new Attribute000c(); break;
        case 0x0d: a = new Attribute000d(); break;
        case 0x0e: a = new Attribute000e(); break;
        case 0x0f: a = new Attribute000f(); break;
        case 0x28: a = new Attribute0028(); break;
        case 0x29: a = new Attribute0029(); break;
        case 0x2a: a = new Attribute002a(); break;
        case 0x2b: a = new Attribute002b(); break;
        case 0x2c: a = new Attribute002c(); break;
        case 0x2d: a = new Attribute002d(); break;
        case 0x2e: a = new Attribute002e(); break;
        case 0x2f: a = new Attribute002f(); break;
        case 0x4b: a = new Attribute004b(); break;
        case 0x24: a = new VertexListAttribute(); break;
        case 0x30: case 0x31: case 0x32: case 0x33: case 0x34: case 0x35: case 0x36: case 0x37:
            a = new Attribute0030(); break;
        case 0xb0: case 0xb1: case 0xb2: case 0xb3: case 0xb4: case 0xb5: case 0xb6: case 0xb7:
            a = new Attribute00b0(); break;
        case 0x60: case 0x62: case 0x63: case 0x64: case 0x65: case 0x66: case 0x67:
            a = new Attribute0060(); break;
        case 0x5e: a = new Attribute005e(); break;
        case 0x1c: a = new Attribute001c(); break;
        case 0x9c: a = new Attribute009c(); break;
        case 0x50: case 0x52: case 0x53: case 0x54: case 0x55: case 0x56: case 0x57:
            a = new TextureAttribute(); break;
        case 0x51: a = new Attribute0051(); break;
        default: a = null;
        }
        return a;
    }

    public int getID()
    {
        return id;
    }

    /**
     * Reads the data after the ID: as a plain attribute, id & 7 ushorts
     * but never more than the length left in the block; the junction tunnel
     * (0x48) a count ushort and that many.
     */
    public long read(InputStream in, long length) throws IOException
    {
        int n = id & 7;
        if ((id & 0x7f) == 0x48)
        {
            data.add(UShort.parseUShort(in));
            n = 1 + ((UShort)data.elementAt(0)).getCharValue();
        }
        for (int i = data.size(); i < Math.min(n, length); i++)
            data.add(UShort.parseUShort(in));
        return data.size();
    }

    public void write(OutputStream os) throws IOException, PSDLWriteException
    {
        UShort.write(id, os);
        for (int i = 0; i < data.size(); i++)
            UShort.write(((UShort)data.elementAt(i)).getCharValue(), os);
    }

    public long getLength()
    {
        return 1 + data.size();
    }

    public String toHexString()
    {
        String s = "";
        for (int i = 0; i < data.size(); i++)
            s += " " + data.elementAt(i);
        return s;
    }

    public String toString()
    {
        return UShort.toHexString(id) + toHexString();
    }
}
