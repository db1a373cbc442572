public class Attribute000e extends Attribute0008
{
    public Attribute000e()
    {
        nSections = 6;
        id = '\u000e';
    }
}
