/*
 * Builds a Swing editing panel for one Attribute00c0. The panel has a texture field, eight flag
 * checkboxes, a height field and a vertex list, each filled from the attribute when the view is
 * built. The view listens to every field and checkbox, so edits go straight back into the
 * attribute through actionPerformed. After each action it calls dataChanged on the ancestor three
 * parent levels above the panel, cast to ListView, so this view only works when it is nested at
 * that depth.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute00c0View extends BlockAttributeView
		implements ActionListener {
	/**
	 * The attribute passed to the constructor. Every edit is written directly into this object; no
	 * copy is kept.
	 */
	Attribute00c0	attribute00c0;
	
	protected JTextField	tRef = new JTextField();
	protected JCheckBox		flat = new JCheckBox();
	protected JCheckBox		elevated = new JCheckBox();
	protected JCheckBox		unknown0 = new JCheckBox();
	protected JCheckBox		unknown1 = new JCheckBox();
	protected JCheckBox		unknown2 = new JCheckBox();
	protected JCheckBox		unknown3 = new JCheckBox();
	protected JCheckBox		closeStart = new JCheckBox();
	protected JCheckBox		closeEnd = new JCheckBox();
	protected JTextField	height = new JTextField();
	/**
	 * Shows the attribute's getData list. It is placed on its own full-width row below the flag
	 * rows.
	 */
	protected VertexRefListView	vertices = new VertexRefListView("Vertices");
	
	public Attribute00c0View(BlockAttribute attribute) {
		super();

		// The cast fails for any other attribute type; getInstance only picks this view for
		// instances of Attribute00c0.
		attribute00c0 = (Attribute00c0)attribute;

		tRef.addActionListener(this);
		flat.addActionListener(this);
		elevated.addActionListener(this);
		unknown0.addActionListener(this);
		unknown1.addActionListener(this);
		unknown2.addActionListener(this);
		unknown3.addActionListener(this);
		closeStart.addActionListener(this);
		closeEnd.addActionListener(this);
		height.addActionListener(this);

		// On bad input, actionPerformed puts this same text back into the field, so the field
		// never keeps an unparsable value.
		tRef.setText("" + attribute00c0.getTextureMap().toString());
		flat.setSelected(attribute00c0.getFlag(Attribute00c0.FLAT_DIVIDER));
		elevated.setSelected(attribute00c0.getFlag(Attribute00c0.ELEVATED_DIVIDER));
		unknown0.setSelected(attribute00c0.getFlag(Attribute00c0.UNKNOWN0));
		unknown1.setSelected(attribute00c0.getFlag(Attribute00c0.UNKNOWN1));
		unknown2.setSelected(attribute00c0.getFlag(Attribute00c0.UNKNOWN2));
		unknown3.setSelected(attribute00c0.getFlag(Attribute00c0.UNKNOWN3));
		closeStart.setSelected(attribute00c0.getFlag(Attribute00c0.CLOSE_START));
		closeEnd.setSelected(attribute00c0.getFlag(Attribute00c0.CLOSE_END));
		height.setText("" + attribute00c0.getHeight());

		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE; //reset to default
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		c.weightx = 0.0; //reset to default
		c.weighty = 0.0; //reset to default
		// Component 0 is the "Value" label added by the no-argument super constructor. These
		// constraints give it a row of its own at the top left.
		gbl.setConstraints(panel.getComponent(0), c);

		// gridbagc1 puts a label in one cell, and gridbagc2 fills the rest of the row and
		// stretches. Each label and field pair therefore forms one row.
		GridBagConstraints gridbagc1 = new GridBagConstraints();
		GridBagConstraints gridbagc2 = new GridBagConstraints();
		gridbagc1.fill = GridBagConstraints.NONE; //reset to default
		gridbagc1.gridwidth = 1;
		gridbagc1.anchor = GridBagConstraints.NORTHEAST;
		gridbagc2.fill = GridBagConstraints.HORIZONTAL; //stretch horizontally
		gridbagc2.gridwidth = GridBagConstraints.REMAINDER; //end row
		gridbagc2.weightx = 0.5;
		gridbagc2.anchor = GridBagConstraints.NORTHEAST;
		
		panel.add(new JLabel("Texture"), gridbagc1);
		panel.add(tRef, gridbagc2);
		
		panel.add(new JLabel("Flat"), gridbagc1);
		panel.add(flat, gridbagc2);
		
		panel.add(new JLabel("Elevated"), gridbagc1);
		panel.add(elevated, gridbagc2);
		
		panel.add(new JLabel("Unknown0"), gridbagc1);
		panel.add(unknown0, gridbagc2);
		
		panel.add(new JLabel("Unknown1"), gridbagc1);
		panel.add(unknown1, gridbagc2);
		
		panel.add(new JLabel("Unknown2"), gridbagc1);
		panel.add(unknown2, gridbagc2);
		
		panel.add(new JLabel("Unknown3"), gridbagc1);
		panel.add(unknown3, gridbagc2);
		
		panel.add(new JLabel("Close start"), gridbagc1);
		panel.add(closeStart, gridbagc2);
		
		panel.add(new JLabel("Close end"), gridbagc1);
		panel.add(closeEnd, gridbagc2);
		
		panel.add(new JLabel("Height"), gridbagc1);
		panel.add(height, gridbagc2);

		vertices.setList(attribute00c0.getData());
		panel.add(vertices, gridbagc2);
	}
	
	/**
	 * The event source picks one of three paths: the texture field, the height field, or any
	 * checkbox.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		
		if (src == tRef) {
			try {
				// The text is read as hexadecimal, so "1A" gives texture index 26. That index is
				// resolved against the configured texture list.
				attribute00c0.setTextureMap(new TextureMapRef(Integer.parseInt(tRef.getText(), 16), Config.getTextureList()));
			} catch (NumberFormatException x) {
				// A parse failure leaves the texture map unchanged and restores the shown text.
				tRef.setText("" + attribute00c0.getTextureMap().toString());
			}
		}
		else if (src == height) {
			String text = height.getText();
			try {
				// Empty text and the literal "null" are ignored, leaving the height unchanged.
				// dataChanged still runs after this.
				if (!"".equals(text) && !"null".equals(text))
					attribute00c0.setHeight(Float.parseFloat(text));
			} catch (NumberFormatException x) {
				height.setText("" + attribute00c0.getHeight());
			}
		}
		else {
			// Whichever checkbox fired, all eight flags are written back from the current box
			// states, so the attribute always matches every box after a click.
			attribute00c0.setFlag(Attribute00c0.FLAT_DIVIDER, flat.isSelected());
			attribute00c0.setFlag(Attribute00c0.ELEVATED_DIVIDER, elevated.isSelected());
			attribute00c0.setFlag(Attribute00c0.UNKNOWN0, unknown0.isSelected());
			attribute00c0.setFlag(Attribute00c0.UNKNOWN1, unknown1.isSelected());
			attribute00c0.setFlag(Attribute00c0.UNKNOWN2, unknown2.isSelected());
			attribute00c0.setFlag(Attribute00c0.UNKNOWN3, unknown3.isSelected());
			attribute00c0.setFlag(Attribute00c0.CLOSE_START, closeStart.isSelected());
			attribute00c0.setFlag(Attribute00c0.CLOSE_END, closeEnd.isSelected());
		}
		((ListView)panel.getParent().getParent().getParent()).dataChanged();
	}
}
