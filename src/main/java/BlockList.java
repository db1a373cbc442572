import java.util.Vector;

public class BlockList extends Vector {
	public Block blockAt(int i) {
		return (Block)elementAt(i);
	}

	/**
	 * Selects the perimeter vertices of the given blocks.
	 */
	public void blocksSelected(Object[] blocks) {
		Vector refs = new Vector();
		for (int i = 0; i < blocks.length; i++)
			refs.addAll(((Block)blocks[i]).getPerimeter());
		Config.getVertexList().vertexRefsSelected(refs.toArray());
	}
}
