/*
 * Keeps three list views in step with the block selection. blocksSelected points the perimeter,
 * attribute and INST lists at those of the first selected block, or at null when none is selected.
 * The attribute and INST lists each show a detail view of their own first selected row.
 */
import java.awt.GridLayout;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * The first selected block: its perimeter, its attributes (the selected one
 * in its BlockAttributeView) and its INST components.
 */
public class BlockView extends DefaultDataView implements BlockSelectionListener {
	protected Block	block;

	protected PerimeterListView	perimeterView = new PerimeterListView("Perimeter");

	/**
	 * New attributes come from a hex ID the user types. For example, "4b" makes an Attribute004b;
	 * Cancel or bad text adds nothing.
	 */
	protected ListView	attributeView = new ListView("Attributes", "Attribute", null) {
		// asks for the ID of the new attribute
		protected Object createElement() {
			String s = JOptionPane.showInputDialog(this, "Attribute ID (hex):", "New attribute", JOptionPane.QUESTION_MESSAGE);
			if (s == null)
				return null;
			try {
				return BlockAttribute.createAttribute((char)Integer.parseInt(s.trim(), 16));
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, "Not a hex number: " + s);
				return null;
			}
		}

		public void valueChanged(ListSelectionEvent e) {
			// Waits for the final selection event so that the detail view is built only once.
			if (e.getValueIsAdjusting())
				return;
			Object	values[] = getSelectedValues();
			setDataView(values.length == 0 ? null : BlockAttributeView.getInstance((BlockAttribute)values[0]));
		}
	};

	/**
	 * New INST rows are always INSTSimpleComponent.
	 */
	protected ListView	instView = new ListView("INST", "Component", null) {
		protected Object createElement() {
			return new INSTSimpleComponent();
		}

		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting())
				return;
			Object	values[] = getSelectedValues();
			INSTComponentView	view = null;
			if (values.length > 0) {
				view = new INSTComponentView();
				view.setINSTComponent((INSTComponent)values[0]);
			}
			setDataView(view);
		}
	};

	public BlockView() {
		ScrollableJPanel	panel = new ScrollableJPanel();
		panel.setLayout(new GridLayout(0, 1));
		panel.add(perimeterView);
		panel.add(attributeView);
		panel.add(instView);
		component = panel;
	}

	public void blocksSelected(Object[] blocks) {
		Block	b = blocks.length == 0 ? null : (Block)blocks[0];
		// When the same block is reselected, the method returns without resetting the three lists.
		if (b == block)
			return;
		block = b;
		perimeterView.setList(b == null ? null : b.getPerimeter());
		attributeView.setList(b == null ? null : b.getAttributes());
		instView.setList(b == null ? null : b.getINSTList());
	}
}
