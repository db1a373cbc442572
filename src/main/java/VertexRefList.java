/*
 * A Vector of VertexRef with a typed accessor by position.
 */
import java.util.Vector;

public class VertexRefList extends Vector {
	public VertexRef referenceAt(int i) {
		return (VertexRef)elementAt(i);
	}
}
