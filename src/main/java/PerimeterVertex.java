public class PerimeterVertex extends VertexRef {
	protected char connectingBlock;

	public PerimeterVertex(char vertex, char connectingBlock) {
		super(vertex);
		this.connectingBlock = connectingBlock;
	}

	/**
	 * The block on the other side of the edge, 0xffff for none.
	 */
	public char getConnectingBlock() {
		return connectingBlock;
	}

	public void setConnectingBlock(char connectingBlock) {
		this.connectingBlock = connectingBlock;
	}

	public String toString() {
		return UShort.toHexString(index) + ", " + UShort.toHexString(connectingBlock);
	}
}
