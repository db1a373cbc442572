/*
 * actionPerformed parses the value, clears the table selection, adds each matching row, then
 * scrolls to the first hit. matches decides a hit according to the combo box choice.
 */
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * The "Find blocks..." dialog: selects the blocks of a BlockListView whose
 * type, an attribute ID or a perimeter vertex is the given hex value.
 */
public class BlockSearch extends JDialog implements ActionListener {
	protected BlockListView view;
	protected JTextField value = new JTextField(6);
	protected JComboBox what = new JComboBox(new String[] {"Block type", "Attribute ID", "Perimeter vertex"});
	protected JButton find = new JButton("Find");

	public BlockSearch(BlockListView view) {
		super(Config.mainWindow, "Find blocks");
		this.view = view;
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(value);
		getContentPane().add(what);
		getContentPane().add(find);
		value.addActionListener(this);
		find.addActionListener(this);
		pack();
	}

	/**
	 * Runs on Enter in the field or on the Find button. Text that isn't hex, such as "g1", returns
	 * early and keeps the old selection.
	 */
	public void actionPerformed(ActionEvent e) {
		int v;
		try {
			v = Integer.parseInt(value.getText().trim(), 16);
		} catch (NumberFormatException ex) {
			return;
		}
		// With no list shown, there is nothing to search and the selection is left alone.
		Vector list = view.getList();
		if (list == null)
			return;
		// one selection event for the whole search
		view.jTable.getSelectionModel().setValueIsAdjusting(true);
		view.jTable.clearSelection();
		// Row of the first hit, or -1 while none has been found; only a real hit triggers the
		// scroll.
		int first = -1;
		for (int i = 0; i < list.size(); i++)
			if (matches((Block)list.elementAt(i), v)) {
				view.jTable.addRowSelectionInterval(i, i);
				if (first == -1)
					first = i;
			}
		view.jTable.getSelectionModel().setValueIsAdjusting(false);
		if (first != -1)
			view.jTable.scrollRectToVisible(view.jTable.getCellRect(first, 0, true));
	}

	/**
	 * Choice 0 compares the type, 1 any attribute's ID, and anything else any perimeter vertex
	 * index. For example, value 30 with choice 1 matches a block that holds attribute 0x30.
	 */
	protected boolean matches(Block b, int v) {
		switch (what.getSelectedIndex()) {
			case 0:
				return b.getType() == v;
			case 1:
				for (int i = 0; i < b.getAttributes().size(); i++)
					if (b.getAttributes().attributeAt(i).getID() == v)
						return true;
				return false;
			default:
				for (int i = 0; i < b.getPerimeter().size(); i++)
					if (b.getPerimeter().perimeterAt(i).getIndex() == v)
						return true;
				return false;
		}
	}
}
