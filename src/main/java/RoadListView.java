import javax.swing.event.ListSelectionEvent;

/**
 * The file's road list; the selected road is shown in a RoadView.
 */
public class RoadListView extends ListView {

	public RoadListView(String name) {
		super(name, "Road", null);
	}

	protected Object createElement() {
		return new Road();
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		if (getDataView() == null)
			setDataView(new RoadView());
		((RoadSelectionListener)dataView).roadsSelected(getSelectedValues());
	}
}
