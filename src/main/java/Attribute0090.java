/**
 * Road without sidewalks: two vertex references a section.
 */
public class Attribute0090 extends RoadAttribute
{
    public Attribute0090()
    {
        id = '\u0090';
        refsPerSection = 2;
    }

    public String toString()
    {
        return UShort.toHexString(id) + " road strip without sidewalks";
    }
}
