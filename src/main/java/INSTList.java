/*
 * A Vector of INSTComponent elements with an accessor that casts each one.
 */
import java.util.Vector;

public class INSTList extends Vector {
	public INSTComponent componentAt(int i) {
		return (INSTComponent)elementAt(i);
	}
}
