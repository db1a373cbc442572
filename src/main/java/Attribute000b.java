public class Attribute000b extends Attribute0008
{
    public Attribute000b()
    {
        nSections = 3;
        id = '\u000b';
    }
}
