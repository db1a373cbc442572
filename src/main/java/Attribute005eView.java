/*
 * Builds the editing panel for an Attribute005e. It shows four labelled text fields, for bottom
 * and top height and x and y texture repeat, above a list view of the attribute's vertex
 * references. Each field commits when its action fires (Enter in a JTextField): the text is parsed
 * into the matching attribute field, and the ListView three containers above the panel is told to
 * redraw. The panel must already hold a component at index 0 when the constructor runs.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute005eView extends BlockAttributeView implements ActionListener
{
    /**
     * Edits are written straight into this attribute's fields; it is the object passed to the
     * constructor.
     */
    Attribute005e attribute;

    protected JTextField h0 = new JTextField();
    protected JTextField h1 = new JTextField();
    protected JTextField xRepeat = new JTextField();
    protected JTextField yRepeat = new JTextField();
    protected VertexRefListView vertices = new VertexRefListView("Vertices");    
    
    
    public Attribute005eView(BlockAttribute attribute)
    {
        // Cast from the general BlockAttribute, so passing any other attribute type fails here
        // with a ClassCastException.
        this.attribute = (Attribute005e) attribute;


        // set layout
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);
        GridBagConstraints constraints = new GridBagConstraints();


        // add panel with attribute view number
        constraints.fill        = GridBagConstraints.NONE;
        constraints.anchor      = GridBagConstraints.NORTHWEST;
        constraints.gridwidth   = GridBagConstraints.REMAINDER;
        constraints.weightx     = 0;
        constraints.weighty     = 0;
        // Gives the panel's existing first component a full row of its own at the top left, so the
        // label and field rows below start on fresh lines.
        layout.setConstraints(panel.getComponent(0), constraints);

        
        // add text field and label with h0
        constraints.fill        = GridBagConstraints.NONE;
        // RELATIVE width puts the label one cell before the row end, and the field that follows
        // with REMAINDER closes the row. weightx 0 keeps labels at natural width while the fields
        // take the spare width.
        constraints.gridwidth   = GridBagConstraints.RELATIVE;
        constraints.gridheight  = 1;
        constraints.weightx     = 0;
        constraints.weighty     = 0;
        constraints.anchor      = GridBagConstraints.NORTHWEST;
        JLabel h0Label = new JLabel("Bottom height: ");
        panel.add(h0Label, constraints);

        constraints.fill        = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth   = GridBagConstraints.REMAINDER;
        constraints.gridheight  = 1;
        constraints.weightx     = 1;
        constraints.weighty     = 0;
        // Shown through the height reference's string form but parsed back as hexadecimal on
        // commit, so typed text such as 1f is read as 31.
        h0.setText("" + this.attribute.h0);
        h0.addActionListener(this);
        panel.add(h0, constraints);

        
        // add text field and label with h1
        constraints.fill        = GridBagConstraints.NONE;
        constraints.gridwidth   = GridBagConstraints.RELATIVE;
        constraints.gridheight  = 1;
        constraints.weightx     = 0;
        constraints.weighty     = 0;
        constraints.anchor      = GridBagConstraints.NORTHWEST;
        JLabel h1Label = new JLabel("Top height: ");
        panel.add(h1Label, constraints);

        constraints.fill        = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth   = GridBagConstraints.REMAINDER;
        constraints.gridheight  = 1;
        constraints.weightx     = 1;
        constraints.weighty     = 0;
        h1.setText("" + this.attribute.h1);
        h1.addActionListener(this);
        panel.add(h1, constraints);

        
        // add text field and label with xRepeat
        constraints.fill        = GridBagConstraints.NONE;
        constraints.gridwidth   = GridBagConstraints.RELATIVE;
        constraints.gridheight  = 1;
        constraints.weightx     = 0;
        constraints.weighty     = 0;
        constraints.anchor      = GridBagConstraints.NORTHWEST;
        JLabel xRepeatLabel = new JLabel("Repeat texture x: ");
        panel.add(xRepeatLabel, constraints);

        constraints.fill        = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth   = GridBagConstraints.REMAINDER;
        constraints.gridheight  = 1;
        constraints.weightx     = 1;
        constraints.weighty     = 0;
        // Cast to int so the char shows as a number, for example 2, rather than an unprintable
        // control character.
        xRepeat.setText("" + (int) this.attribute.xRepeat);
        xRepeat.addActionListener(this);
        panel.add(xRepeat, constraints);

        
        // add text field and label with yRepeat
        constraints.fill        = GridBagConstraints.NONE;
        constraints.gridwidth   = GridBagConstraints.RELATIVE;
        // RELATIVE height marks this as the next-to-last row, which leaves the last row to the
        // vertex list placed with REMAINDER.
        constraints.gridheight  = GridBagConstraints.RELATIVE;
        constraints.weightx     = 0;
        constraints.weighty     = 0;
        constraints.anchor      = GridBagConstraints.NORTHWEST;
        JLabel yRepeatLabel = new JLabel("Repeat texture y: ");
        panel.add(yRepeatLabel, constraints);

        constraints.fill        = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth   = GridBagConstraints.REMAINDER;
        constraints.gridheight  = GridBagConstraints.RELATIVE;
        constraints.weightx     = 1;
        constraints.weighty     = 0;
        yRepeat.setText("" + (int) this.attribute.yRepeat);
        yRepeat.addActionListener(this);
        panel.add(yRepeat, constraints);

        
        // add panel containing list of vertices
        constraints.fill        = GridBagConstraints.BOTH;
        constraints.gridwidth   = GridBagConstraints.REMAINDER;
        constraints.gridheight  = GridBagConstraints.REMAINDER;
        constraints.weightx     = 0;
        // weighty 1 gives the vertex list all spare vertical height, so the rows above keep their
        // natural height at the top.
        constraints.weighty     = 1;
        constraints.anchor      = GridBagConstraints.NORTH;
        vertices.setList(this.attribute.getData());
        panel.add(vertices, constraints);

    }


    /**
     * Only the field whose action fired is parsed and stored; the other fields keep their values.
     * The tree redraw runs afterwards whether parsing succeeded or not.
     */
    public void actionPerformed(ActionEvent event)
    { 
        Object source = event.getSource();

        try
        {
            if (source == h0)
            {
                // Parsed as hexadecimal and narrowed to char: 10 gives 16, 10000 wraps to 0, and
                // -1 becomes 0xFFFF.
                attribute.h0 = new HeightRef((char)Integer.parseInt(h0.getText(), 16));
            }
            else if (source == h1)
            {
                attribute.h1 = new HeightRef((char)Integer.parseInt(h1.getText(), 16));
            }
            else if (source == xRepeat)
            {
                // Parsed as decimal, unlike the heights. Narrowing to char turns -1 into 65535 and
                // 65536 into 0.
                attribute.xRepeat = (char)Integer.parseInt(xRepeat.getText());
            }
            else if (source == yRepeat)
            {
                attribute.yRepeat = (char)Integer.parseInt(yRepeat.getText());
            }
        }
        catch (NumberFormatException x)
        {
            // Any unparsable text resets all four fields to the stored values. This also discards
            // uncommitted edits in the other fields.
            h0.setText("" + this.attribute.h0);
            h1.setText("" + this.attribute.h1);
            xRepeat.setText("" + (int) this.attribute.xRepeat);
            yRepeat.setText("" + (int) this.attribute.yRepeat);
        }
        
        
        // force tree redraw
        ((ListView)panel.getParent().getParent().getParent()).dataChanged();
    }
}
