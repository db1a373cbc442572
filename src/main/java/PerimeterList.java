/*
 * A Vector of PerimeterVertex elements with an accessor that casts each one.
 */
import java.util.Vector;

public class PerimeterList extends Vector {
	public PerimeterVertex perimeterAt(int i) {
		return (PerimeterVertex)elementAt(i);
	}
}
