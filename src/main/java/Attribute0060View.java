/*
 * Builds the editing panel for an Attribute0060, with one labelled text field for its height above
 * a list view of its vertex references. Pressing Enter in the field parses the text as hexadecimal
 * into a new height reference, or restores the old text on bad input. It then asks the ListView
 * three containers above the panel to redraw.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute0060View extends BlockAttributeView implements ActionListener
{
    Attribute0060 attribute;

    protected JTextField height = new JTextField();
    protected VertexRefListView vertices = new VertexRefListView("Vertices");    
    
    
    public Attribute0060View(BlockAttribute attribute)
    {
        // Fails with a ClassCastException if the attribute is not an Attribute0060.
        this.attribute = (Attribute0060) attribute;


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
        // The panel's existing first component is given a full top row before the height row is
        // added.
        layout.setConstraints(panel.getComponent(0), constraints);

        
        // add text field and label with height
        constraints.fill        = GridBagConstraints.NONE;
        constraints.gridwidth   = GridBagConstraints.RELATIVE;
        constraints.gridheight  = 1;
        constraints.weightx     = 0;
        constraints.weighty     = 0;
        constraints.anchor      = GridBagConstraints.NORTHWEST;
        JLabel heightLabel = new JLabel("Height: ");
        panel.add(heightLabel, constraints);

        constraints.fill        = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth   = GridBagConstraints.REMAINDER;
        constraints.gridheight  = GridBagConstraints.RELATIVE;
        constraints.gridheight  = 1;
        constraints.weightx     = 1;
        constraints.weighty     = 0;
        // Displayed through the height reference's string form; a commit reads the text back as
        // hexadecimal.
        height.setText("" + this.attribute.height);
        height.addActionListener(this);
        panel.add(height, constraints);
        
        
        // add panel containing list of vertices
        constraints.fill        = GridBagConstraints.BOTH;
        constraints.gridwidth   = GridBagConstraints.REMAINDER;
        constraints.gridheight  = GridBagConstraints.REMAINDER;
        constraints.weightx     = 0;
        constraints.weighty     = 1;
        constraints.anchor      = GridBagConstraints.NORTH;
        vertices.setList(this.attribute.getData());
        panel.add(vertices, constraints);          
        
    }
    
    public void actionPerformed(ActionEvent event)
    { 
        try
        {
            // For example, 3a stores 58. Values over ffff wrap when narrowed to char, so 10000
            // stores 0.
            attribute.height = new HeightRef((char)Integer.parseInt(height.getText(), 16));
        }
        catch (NumberFormatException x)
        {
            // Only the text is restored here; the tree redraw below still runs.
            height.setText("" + this.attribute.height);
        }

        // force tree redraw
        ((ListView)panel.getParent().getParent().getParent()).dataChanged();
    }
    
}
