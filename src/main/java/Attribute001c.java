/**
 * A facade attribute with ID 0x1c, read and written exactly as AttributeFacade.
 */
public class Attribute001c extends AttributeFacade
{
    public Attribute001c()
    {
        id = '\u001c';
    }
}
