/*
 * Shows a Vector as a two-column table (hex row index, element) beside an optional data-view
 * component, with subclasses filling in hooks: createElement supplies rows for the popup's insert
 * and append items, drag and the two drop methods handle drag-and-drop, and valueChanged reacts to
 * selection. A drag stores its object in a static field shared by every instance, so a drop on any
 * ListView receives what the last drag left and then clears it. Edits through the table model call
 * dataChanged, which refreshes the rows and then those of each enclosing ListView.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * A table of a list's elements (column 0 the index, column 1 the element)
 * with a popup menu to insert and remove rows, and the data view of the
 * selection beside it.
 */
public class ListView extends JPanel implements ActionListener, ListSelectionListener {
	/**
	 * The object itself travels here between views; the drag's transferable carries only its
	 * string.
	 */
	protected static Object dragged;

	protected String viewName;
	protected ListModel model;
	protected JTable jTable;
	protected JPopupMenu menu = new JPopupMenu();
	protected DefaultDataView dataView;
	protected Component dataComponent;

	public ListView(String name, String columnName, DefaultDataView dataView) {
		// One row with any number of columns puts the table and the data component side by side at
		// equal widths.
		super(new GridLayout(1, 0));
		model = new ListModel(columnName);
		jTable = new JTable(model);
		jTable.getColumnModel().getColumn(0).setMaxWidth(60);
		jTable.getSelectionModel().addListSelectionListener(this);
		jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scroll = new JScrollPane(jTable);
		scroll.setPreferredSize(new Dimension(200, 120));
		add(scroll);
		setName(name);

		String[] items = {"Insert before", "Insert after", "Append", "Remove"};
		for (int i = 0; i < items.length; i++) {
			JMenuItem mi = new JMenuItem(items[i]);
			mi.addActionListener(this);
			menu.add(mi);
		}
		// Some platforms raise the popup trigger on press and others on release, so both events
		// are checked.
		MouseAdapter popup = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				show(e);
			}

			public void mouseReleased(MouseEvent e) {
				show(e);
			}

			void show(MouseEvent e) {
				if (e.isPopupTrigger())
					menu.show(e.getComponent(), e.getX(), e.getY());
			}
		};
		jTable.addMouseListener(popup);
		// The scroll pane also listens so the popup opens in the empty space below the rows,
		// including when the list has no rows.
		scroll.addMouseListener(popup);

		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(jTable,
				DnDConstants.ACTION_COPY_OR_MOVE, new DragGestureListener() {
			public void dragGestureRecognized(DragGestureEvent e) {
				// drag() chooses what is dragged; null starts no drag.
				dragged = drag();
				if (dragged != null)
					e.startDrag(DragSource.DefaultCopyDrop, new StringSelection(dragged.toString()));
			}
		});
		DropTargetAdapter dropListener = new DropTargetAdapter() {
			public void drop(DropTargetDropEvent e) {
				// The drop is accepted as a copy whatever the user chose; a VertexRef array goes
				// to the overload that also gets the event, any other non-null object to
				// drop(Object).
				e.acceptDrop(DnDConstants.ACTION_COPY);
				if (dragged instanceof VertexRef[])
					ListView.this.drop((VertexRef[])dragged, e);
				else if (dragged != null)
					ListView.this.drop(dragged);
				// Cleared after each drop so a later drop with no fresh drag passes nothing on.
				dragged = null;
				e.dropComplete(true);
			}
		};
		new DropTarget(jTable, dropListener);
		// The table and the blank viewport share one listener, so a drop on either behaves the
		// same.
		new DropTarget(scroll, dropListener);

		setDataView(dataView);
	}

	public void setName(String name) {
		viewName = name;
		setBorder(BorderFactory.createTitledBorder(name));
	}

	/**
	 * The Vector is used as given, so inserts, removals and edits change the caller's list; the
	 * data view is cleared because it showed an element of the previous list.
	 */
	public void setList(Vector list) {
		model.list = list;
		model.fireTableDataChanged();
		setDataView(null);
	}

	public Vector getList() {
		return model.getList();
	}

	public DefaultDataView getDataView() {
		return dataView;
	}

	/**
	 * Shows the data view beside the table; a JScrollPane as it is, any other
	 * component in a new JScrollPane.
	 */
	public void setDataView(DefaultDataView view) {
		// Removing the old component first keeps at most one data component beside the table.
		if (dataComponent != null)
			remove(dataComponent);
		dataView = view;
		dataComponent = null;
		if (view != null && view.component != null) {
			dataComponent = view.component instanceof JScrollPane ? view.component : new JScrollPane(view.component);
			add(dataComponent);
		}
		revalidate();
		repaint();
	}

	public Object[] getSelectedValues() {
		int[] rows = jTable.getSelectedRows();
		Object[] values = new Object[rows.length];
		for (int i = 0; i < rows.length; i++)
			values[i] = model.getList().elementAt(rows[i]);
		return values;
	}

	/**
	 * Called by the data view when it changed the selected elements: the rows
	 * are shown again, and those of the list view this one is in.
	 */
	public void dataChanged() {
		// An empty table is skipped, since its updated range 0 to -1 would be invalid.
		if (model.getRowCount() > 0)
			model.fireTableRowsUpdated(0, model.getRowCount() - 1);
		// The nearest enclosing ListView repeats this and goes on upward, so nested lists all
		// refresh.
		ListView outer = (ListView)SwingUtilities.getAncestorOfClass(ListView.class, this);
		if (outer != null)
			outer.dataChanged();
	}

	public void actionPerformed(ActionEvent e) {
		// The commands are the menu item labels, since a JMenuItem's default action command is its
		// text.
		String command = e.getActionCommand();
		if ("Insert before".equals(command))
			addRow(1);
		else if ("Insert after".equals(command))
			addRow(2);
		else if ("Append".equals(command))
			addRow(0);
		else if ("Remove".equals(command))
			removeSelectedRows();
	}

	/**
	 * The element that Insert and Append add; null adds nothing.
	 */
	protected Object createElement() {
		return null;
	}

	/**
	 * Adds a new row: 0 at the end, 1 before the selection, 2 after it.
	 */
	protected void addRow(int p) {
		Object element = createElement();
		if (element == null || getList() == null)
			return;
		// Example: rows 2 to 4 selected gives 2 for insert before, 5 for insert after, and the
		// list size for append; with nothing selected both inserts go to 0.
		int row = getList().size();
		int[] rows = jTable.getSelectedRows();
		if (p == 1)
			row = rows.length == 0 ? 0 : rows[0];
		else if (p == 2)
			row = rows.length == 0 ? 0 : rows[rows.length - 1] + 1;
		getList().add(row, element);
		model.fireTableDataChanged();
	}

	protected void removeSelectedRows() {
		int[] rows = jTable.getSelectedRows();
		// Removing from the last selected row down keeps the lower indices valid; with rows 1 and
		// 3 selected, removing 1 first would move old row 3 to 2.
		for (int i = rows.length - 1; i >= 0; i--)
			getList().remove(rows[i]);
		model.fireTableDataChanged();
	}

	public void valueChanged(ListSelectionEvent e) {
	}

	/**
	 * The object dragged from this view, null for none.
	 */
	public Object drag() {
		return null;
	}

	public void drop(Object o) {
	}

	public void drop(VertexRef[] v, DropTargetDropEvent event) {
	}

	/**
	 * A text cell editor whose entry becomes the element through parse();
	 * an entry that doesn't parse cancels the edit.
	 */
	public static abstract class ParsingCellEditor extends DefaultCellEditor {
		public ParsingCellEditor() {
			super(new JTextField());
		}

		protected abstract Object parse(String text);

		public Object getCellEditorValue() {
			// The trimmed text is handed to parse, so a bad entry throws here as a
			// RuntimeException.
			return parse(((String)super.getCellEditorValue()).trim());
		}

		public boolean stopCellEditing() {
			try {
				// Parsing once tests the entry; on failure the edit is cancelled and true
				// returned, so the editor closes and the cell keeps its old value.
				getCellEditorValue();
			} catch (RuntimeException e) {
				cancelCellEditing();
				return true;
			}
			return super.stopCellEditing();
		}
	}

	/**
	 * The table model: the row index and the list's element.
	 */
	public class ListModel extends AbstractTableModel {
		/**
		 * A null list shows no rows.
		 */
		protected Vector list;
		protected String columnName;
		/**
		 * Off by default; even when on, only the element column can be edited.
		 */
		protected boolean editable = false;

		public ListModel(String columnName) {
			this.columnName = columnName;
		}

		public Vector getList() {
			return list;
		}

		public void setEditable(boolean editable) {
			this.editable = editable;
		}

		public int getRowCount() {
			return list == null ? 0 : list.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 0 ? "#" : columnName;
		}

		public Class getColumnClass(int column) {
			if (column == 0 || getRowCount() == 0)
				return Object.class;
			// The class of the first element is taken for the whole column, so JTable picks the
			// renderer and editor of that class for every row.
			return list.elementAt(0).getClass();
		}

		public boolean isCellEditable(int row, int column) {
			return editable && column == 1;
		}

		public Object getValueAt(int row, int column) {
			// The row index is shown in hex, e.g. row 26 as "1a".
			return column == 0 ? Integer.toHexString(row) : list.elementAt(row);
		}

		public void setValueAt(Object value, int row, int column) {
			// A null value is ignored; otherwise the element is replaced and the enclosing
			// ListView's dataChanged refreshes the rows.
			if (column == 1 && value != null) {
				list.set(row, value);
				dataChanged();
			}
		}
	}
}
