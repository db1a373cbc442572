/**
 * Fixed sidewalk strip with id 0x0d: five sections, so ten refs.
 */
public class Attribute000d extends Attribute0008
{
    public Attribute000d()
    {
        nSections = 5;
        id = '\r';
    }
}
