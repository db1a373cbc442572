/**
 * A facade attribute with ID 0x9c, encoded exactly as AttributeFacade.
 */
public class Attribute009c extends AttributeFacade
{
    public Attribute009c()
    {
        id = '\u009c';
    }
}
