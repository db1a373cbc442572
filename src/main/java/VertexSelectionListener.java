/**
 * Notified with a VertexList's new selection of vertices.
 */
public interface VertexSelectionListener {
	public void verticesSelected(Object[] vertices);
}
