public class Attribute000f extends Attribute0008
{
    public Attribute000f()
    {
        nSections = 7;
        id = '\u000f';
    }
}
