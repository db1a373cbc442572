/*
 * A Vector of BlockAttributes with an accessor that casts each element.
 */
import java.util.Vector;

public class BlockAttributeList extends Vector {
	public BlockAttribute attributeAt(int i) {
		return (BlockAttribute)elementAt(i);
	}
}
