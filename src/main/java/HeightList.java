import java.util.Vector;

/**
 * The heights (Floats) that HeightRefs point at.
 */
public class HeightList extends Vector {
	public float getHeight(HeightRef ref) {
		return ((Float)elementAt(ref.getIndex())).floatValue();
	}
}
