/*
 * Holds a coordinate frame (three axis vectors and an origin) as a component, starting as the
 * identity frame at the origin, and moves it to and from a stream as twelve CFloat values. write
 * puts the superclass data first, then x axis, y axis, z axis and origin. read takes only those
 * four vertices, in that same order, so the two must be kept in step when the layout changes.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class INSTCoordinateSystemComponent extends INSTComponent {
	protected Vertex3D xAxis = new Vertex3D(1, 0, 0);
	protected Vertex3D yAxis = new Vertex3D(0, 1, 0);
	protected Vertex3D zAxis = new Vertex3D(0, 0, 1);
	protected Vertex3D origo = new Vertex3D(0, 0, 0);

	public INSTCoordinateSystemComponent(int room, int unknown, String pkg) {
		super(room, unknown, pkg);
	}

	public INSTCoordinateSystemComponent() {
	}

	public Vertex3D getXAxis() {
		return xAxis;
	}

	public void setXAxis(Vertex3D v) {
		xAxis = v;
	}

	public Vertex3D getYAxis() {
		return yAxis;
	}

	public void setYAxis(Vertex3D v) {
		yAxis = v;
	}

	public Vertex3D getZAxis() {
		return zAxis;
	}

	public void setZAxis(Vertex3D v) {
		zAxis = v;
	}

	public Vertex3D getOrigo() {
		return origo;
	}

	public void setOrigo(Vertex3D v) {
		origo = v;
	}

	public int getType() {
		return 0;
	}

	/**
	 * Three CFloats in x, y, z order; Java evaluates constructor arguments left to right, so this
	 * matches the order writeVertex emits.
	 */
	protected static Vertex3D readVertex(InputStream is) throws IOException {
		return new Vertex3D(CFloat.parseCFloat(is), CFloat.parseCFloat(is), CFloat.parseCFloat(is));
	}

	protected static void writeVertex(Vertex3D v, OutputStream os) throws IOException {
		CFloat.write(v.x, os);
		CFloat.write(v.y, os);
		CFloat.write(v.z, os);
	}

	/**
	 * Only this class's four vertices are read here, in the order write emits them after the
	 * superclass data.
	 */
	public void read(InputStream is) throws IOException {
		xAxis = readVertex(is);
		yAxis = readVertex(is);
		zAxis = readVertex(is);
		origo = readVertex(is);
	}

	public void write(OutputStream os) throws IOException {
		super.write(os);
		writeVertex(xAxis, os);
		writeVertex(yAxis, os);
		writeVertex(zAxis, os);
		writeVertex(origo, os);
	}
}
