/**
 * Road junction: left sidewalk, left road, right road and right sidewalk a section.
 */
public class Attribute0080 extends RoadAttribute
{
    public Attribute0080()
    {
        id = '\u0080';
        refsPerSection = 4;
    }

    public String toString()
    {
        return UShort.toHexString(id) + " road strip";
    }
}
