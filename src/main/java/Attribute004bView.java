/*
 * Builds an editing panel for an Attribute004b: one labelled check box per flag, then text fields
 * for the left and right heights, in a two-column grid below the panel's first component. Each
 * edit goes straight back to the attribute in actionPerformed, after which the ListView three
 * containers up is told that the data changed. The FLAGS, NAMES and flags arrays are indexed
 * alike, so entry i of each refers to the same bit.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute004bView extends BlockAttributeView
		implements ActionListener {
	// the flags in bit order, named after Attribute004b's constants
	static final int	FLAGS[] = {
		Attribute004b.LEFT_BARRIER, Attribute004b.RIGHT_BARRIER, Attribute004b.WALL,
		Attribute004b.FLAT_CEILING, Attribute004b.CLOSE_START_LEFT_BARRIER,
		Attribute004b.CLOSE_END_LEFT_BARRIER, Attribute004b.CLOSE_START_RIGHT_BARRIER,
		Attribute004b.CLOSE_END_RIGHT_BARRIER, Attribute004b.SUBDIVIDED_CEILING,
		Attribute004b.OFFSET_START_LEFT_BARRIER, Attribute004b.OFFSET_END_LEFT_BARRIER,
		Attribute004b.OFFSET_START_RIGHT_BARRIER, Attribute004b.OFFSET_END_RIGHT_BARRIER,
		Attribute004b.SUBDIVIDED_INNER_WALLS, Attribute004b.THICK_BARRIERS, Attribute004b.UNKNOWN};
	/**
	 * Must hold the same entries in the same order as FLAGS, because the constructor pairs them by
	 * index.
	 */
	static final String	NAMES[] = {
		"LEFT_BARRIER", "RIGHT_BARRIER", "WALL",
		"FLAT_CEILING", "CLOSE_START_LEFT_BARRIER",
		"CLOSE_END_LEFT_BARRIER", "CLOSE_START_RIGHT_BARRIER",
		"CLOSE_END_RIGHT_BARRIER", "SUBDIVIDED_CEILING",
		"OFFSET_START_LEFT_BARRIER", "OFFSET_END_LEFT_BARRIER",
		"OFFSET_START_RIGHT_BARRIER", "OFFSET_END_RIGHT_BARRIER",
		"SUBDIVIDED_INNER_WALLS", "THICK_BARRIERS", "UNKNOWN"};

	Attribute004b	attribute004b;

	protected JCheckBox	flags[] = new JCheckBox[FLAGS.length];
	protected JTextField	leftHeight = new JTextField();
	protected JTextField	rightHeight = new JTextField();

	public Attribute004bView(BlockAttribute attribute) {
		super();

		// Throws ClassCastException if the view is built for any other attribute kind.
		attribute004b = (Attribute004b)attribute;

		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE; //reset to default
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		c.weightx = 0.0; //reset to default
		c.weighty = 0.0; //reset to default
		// Gives the component already at index 0 a whole row to itself, so the label and field
		// pairs start below it.
		gbl.setConstraints(panel.getComponent(0), c);

		// gridbagc1 right-aligns labels in the first column; gridbagc2 puts the editor in the rest
		// of the row and stretches it horizontally.
		GridBagConstraints gridbagc1 = new GridBagConstraints();
		GridBagConstraints gridbagc2 = new GridBagConstraints();
		gridbagc1.fill = GridBagConstraints.NONE; //reset to default
		gridbagc1.gridwidth = 1;
		gridbagc1.anchor = GridBagConstraints.NORTHEAST;
		gridbagc2.fill = GridBagConstraints.HORIZONTAL; //stretch horizontally
		gridbagc2.gridwidth = GridBagConstraints.REMAINDER; //end row
		gridbagc2.weightx = 0.5;
		gridbagc2.anchor = GridBagConstraints.NORTHEAST;

		for (int i = 0; i < FLAGS.length; i++) {
			flags[i] = new JCheckBox();
			// Each box starts from the attribute's current bit.
			flags[i].setSelected(attribute004b.getFlag(FLAGS[i]));
			flags[i].addActionListener(this);
			panel.add(new JLabel(NAMES[i]), gridbagc1);
			panel.add(flags[i], gridbagc2);
		}

		leftHeight.setText("" + attribute004b.getLeftHeight());
		leftHeight.addActionListener(this);
		panel.add(new JLabel("Left height"), gridbagc1);
		panel.add(leftHeight, gridbagc2);

		rightHeight.setText("" + attribute004b.getRightHeight());
		rightHeight.addActionListener(this);
		// the last row takes the space left, keeping the fields at the top
		gridbagc1.weighty = gridbagc2.weighty = 1.0;
		panel.add(new JLabel("Right height"), gridbagc1);
		panel.add(rightHeight, gridbagc2);
	}

	/**
	 * A height entry that isn't a float leaves the attribute unchanged, and the field is then
	 * reset to the stored value. For example, typing "abc" over 3.5 shows 3.5 again.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();

		// Any other event comes from a check box; in that case every flag is rewritten from its
		// box, not just the clicked one.
		if (src == leftHeight) {
			try {
				attribute004b.setLeftHeight(Float.parseFloat(leftHeight.getText()));
			} catch (NumberFormatException x) {
			}
			leftHeight.setText("" + attribute004b.getLeftHeight());
		}
		else if (src == rightHeight) {
			try {
				attribute004b.setRightHeight(Float.parseFloat(rightHeight.getText()));
			} catch (NumberFormatException x) {
			}
			rightHeight.setText("" + attribute004b.getRightHeight());
		}
		else
			for (int i = 0; i < FLAGS.length; i++)
				attribute004b.setFlag(FLAGS[i], flags[i].isSelected());
		((ListView)panel.getParent().getParent().getParent()).dataChanged();
	}
}
