/*
 * Builds a Swing panel for an AttributeFacade with bottom and top height fields above its
 * vertex-reference list. The height fields replace facade.h0 and facade.h1 directly when the user
 * presses Enter. After every action event, the ListView three parent levels above the panel is
 * notified through dataChanged.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class AttributeFacadeView extends BlockAttributeView
		implements ActionListener {
	AttributeFacade facade;
	
	protected JTextField	h0 = new JTextField();
	protected JTextField	h1 = new JTextField();
	protected VertexRefListView	vertices = new VertexRefListView("Vertices");
	
	public AttributeFacadeView(BlockAttribute attribute) {
		super();

		facade = (AttributeFacade)attribute;

		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE; //reset to default
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		c.weightx = 0.0; //reset to default
		c.weighty = 0.0; //reset to default
		// Gives the "Value" label, added by the super constructor, its own row at the top left.
		gbl.setConstraints(panel.getComponent(0), c);

		c.fill = GridBagConstraints.NONE; //reset to default
		// RELATIVE makes the label the next-to-last cell of its row, and the field added with
		// REMAINDER ends that row.
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		
		JLabel label = new JLabel("Bottom height: ");
		panel.add(label, c);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		
		h0.setText("" + facade.h0);
		h0.addActionListener(this);
		panel.add(h0, c);

		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		
		label = new JLabel("Top height: ");
		panel.add(label, c);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		
		h1.setText("" + facade.h1);
		h1.addActionListener(this);
		panel.add(h1, c);

		// The vertex list takes all remaining rows. Its weighty of 1.0 gives it any extra vertical
		// space.
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.weightx = 0.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTH;

		vertices.setList(facade.getVertexRefs());
		panel.add(vertices, c);
	}
	
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		
		try {
			// The text is read as hexadecimal and cast to char, which keeps only the low 16 bits:
			// "1F" gives 31, but "12345" becomes 0x2345.
			if (src == h0)
				facade.h0 = new HeightRef((char)Integer.parseInt(h0.getText(), 16));
			else if (src == h1)
				facade.h1 = new HeightRef((char)Integer.parseInt(h1.getText(), 16));
		} catch (NumberFormatException x) {
			// Both fields are reset on a failure, whichever one was edited.
			h0.setText("" + facade.h0);
			h1.setText("" + facade.h1);
		}
		((ListView)panel.getParent().getParent().getParent()).dataChanged();
	}
}
