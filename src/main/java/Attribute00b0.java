/**
 * Roof, encoded as Attribute0030.
 */
public class Attribute00b0 extends Attribute0030
{
    public Attribute00b0()
    {
        // 0xb0 has low bits 0, so the inherited read expects a count ushort first.
        id = '\u00b0';
    }

    public String toString()
    {
        return UShort.toHexString(id) + " roof";
    }
}
