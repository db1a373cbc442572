/*
 * A Vector of Vertex3D that tracks a selection: VertexRef arrays are resolved to vertices, stored,
 * and passed to the registered listeners.
 */
import java.util.Vector;

public class VertexList extends Vector {
	protected Vector listeners = new Vector();
	protected Object[] selection = new Object[0];

	public Vertex3D vertexAt(int i) {
		return (Vertex3D)elementAt(i);
	}

	public Vertex3D getVertex(VertexRef ref) {
		return vertexAt(ref.getIndex());
	}

	public void addVertexSelectionListener(VertexSelectionListener l) {
		listeners.add(l);
	}

	public Object[] getSelection() {
		return selection;
	}

	/**
	 * Selects the vertices that the given VertexRefs point at.
	 */
	public void vertexRefsSelected(Object[] refs) {
		Vector selected = new Vector();
		// Entries that are not VertexRefs, or whose index is at or past size(), are skipped, so
		// the selection can be shorter than refs.
		for (int i = 0; i < refs.length; i++)
			if (refs[i] instanceof VertexRef && ((VertexRef)refs[i]).getIndex() < size())
				selected.add(getVertex((VertexRef)refs[i]));
		selection = selected.toArray();
		for (int i = 0; i < listeners.size(); i++)
			((VertexSelectionListener)listeners.elementAt(i)).verticesSelected(selection);
	}
}
