/**
 * Fixed sidewalk strip with id 0x0a: two sections, so four refs.
 */
public class Attribute000a extends Attribute0008
{
    public Attribute000a()
    {
        nSections = 2;
        id = '\n';
    }
}
