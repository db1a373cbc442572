import java.awt.Component;

/**
 * What a ListView shows beside its table for the selected rows.
 */
public class DefaultDataView {
	public Component component;
}
