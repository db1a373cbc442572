import javax.swing.JTextField;

/**
 * A text field holding an int in hex.
 */
public class HexField extends JTextField {
	protected int value;

	public void setValue(int value) {
		this.value = value;
		setText(Integer.toHexString(value));
	}

	/**
	 * The value typed; what was set before when the text isn't hex.
	 */
	public int getValue() {
		try {
			value = Integer.parseInt(getText().trim(), 16);
		} catch (NumberFormatException e) {
			setText(Integer.toHexString(value));
		}
		return value;
	}
}
