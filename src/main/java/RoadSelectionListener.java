/**
 * Receives the selected roads; RoadListView passes its selected values to its data view this way.
 */
public interface RoadSelectionListener {
	public void roadsSelected(Object[] roads);
}
