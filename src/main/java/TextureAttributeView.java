/*
 * Edits a texture attribute in the GridBagLayout panel inherited from BlockAttributeView, whose
 * first existing component is placed on a full row of its own. Text typed into the field is parsed
 * as a hexadecimal index and wrapped in a TextureMapRef resolved against the global texture list.
 * The enclosing ListView is then told the data changed. A label below previews the referenced
 * texture image, or shows "No image".
 */
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class TextureAttributeView extends BlockAttributeView implements ActionListener
{
    protected TextureAttribute attribute;
    protected JTextField       textField = new JTextField();
    protected JLabel           image     = new JLabel();

    public TextureAttributeView(BlockAttribute attribute)
    {
	// The cast throws if the attribute is not a TextureAttribute.
	this.attribute = (TextureAttribute) attribute;
	GridBagLayout layout = new GridBagLayout();
	panel.setLayout(layout);
	GridBagConstraints    constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.NORTHWEST;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	layout.setConstraints(panel.getComponent(0), constraints);

	constraints.fill = GridBagConstraints.NONE;
	// RELATIVE makes the label next to last in its row, so the text field added with REMAINDER
	// shares that row.
	constraints.gridwidth = GridBagConstraints.RELATIVE; 	
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.anchor = GridBagConstraints.NORTHWEST;

	JLabel label = new JLabel("Index: ");
	panel.add(label, constraints);

	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.gridheight = GridBagConstraints.RELATIVE;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;

	textField.setText(""+this.attribute.ref);
	textField.addActionListener(this);
	textField.setMinimumSize(new Dimension(50, 10));
	panel.add(textField, constraints);

	// The preview takes all remaining rows and stretches both ways.
	constraints.fill = GridBagConstraints.BOTH;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.gridheight = GridBagConstraints.REMAINDER;
	constraints.weighty = 1.0;

	image.setBorder(BorderFactory.createEtchedBorder());
	setImage();
	panel.add(image, constraints);
    }
    


    public void actionPerformed(ActionEvent  event)
    {
	try {
	    // Parses base 16, so "1A" selects index 26.
	    attribute.ref = new TextureMapRef(Integer.parseInt(textField.getText(), 16),
					    Config.getTextureList());
	} catch (NumberFormatException x) {
	    // Unparseable text is replaced with the current reference, while the notification and
	    // preview refresh below still run.
	    textField.setText(""+this.attribute.ref);
	}
	((ListView) panel.getParent().getParent().getParent()).dataChanged();
	setImage();
    }

    
    /**
     * Clears the label first, so every early return leaves "No image". Index 0xffff, a null
     * reference, a missing map or a missing image all count as no texture.
     */
    protected void setImage()
    {
	image.setIcon(null);
	image.setText("No image");

	if (attribute.ref == null ||
	    attribute.ref.getIndex() == 0xffff)
	    return;

	TextureMap map = attribute.ref.getTextureMap();
	if (map == null)
	    return;

	Image img = map.getImage();
	if (img == null)
	    return;

	image.setIcon(new ImageIcon(img));
	image.setText(null);
    }

}// TextureAttributeView
