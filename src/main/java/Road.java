/*
 * Holds one road's data: three UShort values, forward and backward lane vectors, start and end
 * vertex reference lists, and block references. The getters return the live collections, so
 * callers edit a road by changing those lists directly.
 */
import java.util.Vector;

/**
 * One entry of the PSDL file's road list.
 */
public class Road {
	/**
	 * All three start at zero; toString prints them separated by spaces.
	 */
	protected UShort u0 = new UShort((char)0), u1 = new UShort((char)0), u2 = new UShort((char)0);
	protected Vector forwardLanes = new Vector();
	protected Vector backwardLanes = new Vector();
	protected VertexRefList startVertices = new VertexRefList();
	protected VertexRefList endVertices = new VertexRefList();
	protected Vector blockRefs = new Vector();

	public UShort getU0() {
		return u0;
	}

	public void setU0(UShort u0) {
		this.u0 = u0;
	}

	public UShort getU1() {
		return u1;
	}

	public void setU1(UShort u1) {
		this.u1 = u1;
	}

	public UShort getU2() {
		return u2;
	}

	public void setU2(UShort u2) {
		this.u2 = u2;
	}

	/** Floats. */
	public Vector getForwardLanes() {
		return forwardLanes;
	}

	/** Floats. */
	public Vector getBackwardLanes() {
		return backwardLanes;
	}

	public VertexRefList getStartVertices() {
		return startVertices;
	}

	public VertexRefList getEndVertices() {
		return endVertices;
	}

	/** UShorts, the block indices. */
	public Vector getBlockRefs() {
		return blockRefs;
	}

	public String toString() {
		return u0 + " " + u1 + " " + u2;
	}
}
