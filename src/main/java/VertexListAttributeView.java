/*
 * Lays out a block attribute panel with its first existing component alone on a top-left row, then
 * an editable vertex reference list that shows the attribute's data and fills the space below.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * The vertex references of a VertexListAttribute, editable.
 */
public class VertexListAttributeView extends BlockAttributeView {
	protected VertexRefListView	vertices = new VertexRefListView("Vertices");

	public VertexListAttributeView(BlockAttribute attribute) {
		super();

		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE; //reset to default
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		c.weightx = 0.0; //reset to default
		c.weighty = 0.0; //reset to default
		gbl.setConstraints(panel.getComponent(0), c);

		c.fill = GridBagConstraints.BOTH;
		// Takes all remaining rows and all spare width and height.
		c.gridheight = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTH;
		// The cast requires the attribute to be a VertexListAttribute.
		vertices.setList(((VertexListAttribute)attribute).getData());
		vertices.model.setEditable(true);
		panel.add(vertices, c);
	}
}
