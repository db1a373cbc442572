/**
 * A texture attribute with ID 0x51 ('Q'), handled as TextureAttribute.
 */
public class Attribute0051 extends TextureAttribute
{
    public Attribute0051()
    {
        id = 'Q';
    }
}
