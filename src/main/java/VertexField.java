import javax.swing.JTextField;

/**
 * A text field holding a vertex as "x, y, z"; its action events come from
 * the field itself.
 */
public class VertexField extends JTextField {
	protected Vertex3D value = new Vertex3D(0, 0, 0);

	public void setValue(Vertex3D v) {
		value = v;
		setText(v == null ? "" : v.toString());
	}

	/**
	 * The vertex typed; the one set before when the text isn't three numbers.
	 */
	public Vertex3D getValue() {
		String[] s = getText().trim().split("[,\\s]+");
		try {
			if (s.length == 3)
				return value = new Vertex3D(Float.parseFloat(s[0]), Float.parseFloat(s[1]), Float.parseFloat(s[2]));
		} catch (NumberFormatException e) {
		}
		setValue(value);
		return value;
	}
}
