/*
 * Edits one road in a grid-bag form with three hex text fields and lists of its start vertices,
 * end vertices and block references. roadsSelected loads the first selected road into the widgets.
 * actionPerformed writes an edited field back to that road, or restores all three fields when the
 * text is not valid hex. After each edit it tells the ListView found three parent containers above
 * the panel that the data changed, so the view must sit at that depth inside a ListView.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RoadView extends DefaultDataView implements RoadSelectionListener, ActionListener {
	
	/**
	 * The road last passed to roadsSelected; actionPerformed writes into it, so a road must be
	 * selected before any field fires an action.
	 */
	protected Road road;
	
	protected JPanel panel = new JPanel();
	
	protected JTextField u0 = new JTextField();
	protected JTextField u1 = new JTextField();
	protected Vector fLanes = new Vector();
	protected Vector bLanes = new Vector();
	protected JTextField u2 = new JTextField();
	protected VertexRefListView start = new VertexRefListView("Start");
	protected VertexRefListView end = new VertexRefListView("End");
	protected BlockRefListView blocks = new BlockRefListView("Blocks");
	
	public RoadView() {
		component = panel;
		
		// layout
		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);
		
		// constraints
		GridBagConstraints c = new GridBagConstraints();
		// Each label gets RELATIVE width and no stretch, and each field gets REMAINDER width and
		// weightx 1, so every label and field pair fills one row with the field taking the spare
		// width.
		c.fill = c.NONE;
		c.gridwidth = c.RELATIVE; //next to last in row
		c.gridheight = 1;
		c.weightx = c.weighty = 0.0;
		c.anchor = c.NORTHWEST;
		
		// u0
		JLabel u0Label = new JLabel("Unknown 0: ");
		panel.add(u0Label, c);
		
		c.fill = c.HORIZONTAL;
		c.gridwidth = c.REMAINDER; //end row
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		u0.addActionListener(this);
		panel.add(u0, c);
		
		// u1
		c.fill = c.NONE;
		c.gridwidth = c.RELATIVE; //next to last in row
		c.gridheight = 1;
		c.weightx = c.weighty = 0.0;
		c.anchor = c.NORTHWEST;
		JLabel u1Label = new JLabel("Unknown 1: ");
		panel.add(u1Label, c);
		
		c.fill = c.HORIZONTAL;
		c.gridwidth = c.REMAINDER; //end row
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		u1.addActionListener(this);
		panel.add(u1, c);
		
		// u2
		c.fill = c.NONE;
		c.gridwidth = c.RELATIVE; //next to last in row
		c.gridheight = 1;
		c.weightx = c.weighty = 0.0;
		c.anchor = c.NORTHWEST;
		JLabel u2Label = new JLabel("Unknown 2: ");
		panel.add(u2Label, c);
		
		c.fill = c.HORIZONTAL;
		c.gridwidth = c.REMAINDER; //end row
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		u2.addActionListener(this);
		panel.add(u2, c);
		
		// start and end vertices
		c.fill = c.BOTH;
		// Start and end share one row at weightx 0.5 each, and the block list ends both row and
		// column (gridheight 0); all three lists split the vertical space at weighty 0.33.
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.5;
		c.weighty = 0.33;
		c.anchor = c.NORTH;
		panel.add(start, c);
		
		c.fill = c.BOTH;
		c.gridwidth = c.REMAINDER; //end row
		c.gridheight = 1;
		c.weightx = 0.5;
		c.weighty = 0.33;
		c.anchor = c.NORTH;
		panel.add(end, c);
		
		// blocks
		c.fill = c.BOTH;
		c.gridwidth = c.REMAINDER; //end row
		c.gridheight = 0; //end column
		c.weightx = 0.0;
		c.weighty = 0.33;
		c.anchor = c.NORTH;
		panel.add(blocks, c);
	}
	
	public void roadsSelected(Object[] roads) {
		if (roads.length < 1) return;
		
		// Only the first selected road is shown; an empty selection leaves the previous road and
		// the widget contents unchanged.
		Road r = (Road) roads[0];
		road = r;
		
		u0.setText("" + r.getU0());
		u1.setText("" + r.getU1());
		
		fLanes = r.getForwardLanes();
		bLanes = r.getBackwardLanes();
		
		u2.setText("" + r.getU2());
		
		start.setList(r.getStartVertices());
		end.setList(r.getEndVertices());
		blocks.setList(r.getBlockRefs());
	}
	
	public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		
		try {
			if (s == u0) {
				// Text is parsed as base 16 and cut to 16 bits by the char cast: "12345" gives
				// 0x12345 and keeps 0x2345, and "-1" gives 0xFFFF.
				road.setU0(new UShort((char) Integer.parseInt(u0.getText(), 16)));
			} else if (s == u1) {
				road.setU1(new UShort((char) Integer.parseInt(u1.getText(), 16)));
			} else if (s == u2) {
				road.setU2(new UShort((char) Integer.parseInt(u2.getText(), 16)));
			}
		} catch (NumberFormatException x) {
			// Any parse failure rewrites all three fields from the road, which discards the text
			// just typed.
			u0.setText("" + road.getU0());
			u1.setText("" + road.getU1());
			u2.setText("" + road.getU2());
		}
		
		((ListView) panel.getParent().getParent().getParent()).dataChanged();
	}
}
