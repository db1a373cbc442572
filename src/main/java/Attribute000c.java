/**
 * Fixed sidewalk strip with id 0x0c: four sections, so eight refs.
 */
public class Attribute000c extends Attribute0008
{
    public Attribute000c()
    {
        nSections = 4;
        id = '\f';
    }    
}
