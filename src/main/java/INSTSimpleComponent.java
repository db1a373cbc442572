/*
 * Holds a simple placement: an origin point plus a 2D vector (deltaX, deltaZ) that packs scale and
 * rotation together. read takes five CFloat values in order (deltaX, deltaZ, then origin x, y, z),
 * and write emits the superclass fields before those five. setOrientationScale sets the vector
 * from polar form, and getScale and getAngle convert it back.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class INSTSimpleComponent extends INSTComponent {
    /**
     * Defaults correspond to scale 1 and angle 0.
     */
    protected float deltaX = 1.f, deltaZ = 0.f;
    protected Vertex3D origo;

    public INSTSimpleComponent(int room, int unknown, String pkg, float deltaX, float deltaZ, Vertex3D origo) {
        super(room, unknown, pkg);
        this.deltaX = deltaX;
        this.deltaZ = deltaZ;
        this.origo = origo;
    }

    public INSTSimpleComponent() {
        this.origo = new Vertex3D(0, 0, 0);
    }

    public void read(InputStream is) throws IOException {
        deltaX = CFloat.parseCFloat(is);
        // deltaZ is stored with the opposite sign from the stream; write negates it again, so a
        // round trip keeps the stream value.
        deltaZ = -CFloat.parseCFloat(is);
        float x = CFloat.parseCFloat(is);
        float y = CFloat.parseCFloat(is);
        float z = CFloat.parseCFloat(is);
        this.origo = new Vertex3D(x, y, z);
    }

    public void write(OutputStream os) throws IOException {
        super.write(os);
        CFloat.write(this.deltaX, os);
        CFloat.write(-this.deltaZ, os);
        CFloat.write(this.origo.x, os);
        CFloat.write(this.origo.y, os);
        CFloat.write(this.origo.z, os);
    }

    public void setOrigo(Vertex3D v) {
        this.origo = v;
    }

    public float getDeltaX() {

        return this.deltaX;
    }

    public float getDeltaZ() {
        return this.deltaZ;
    }

    public void setOrientationScale(float scale, float angle) {
        // Example: scale 2 and angle PI give deltaX ≈ -2 and deltaZ ≈ 0.
        this.deltaX = scale * (float)Math.cos(angle);
        this.deltaZ = scale * (float)Math.sin(angle);
    }

    public float getScale() {
        return (float)Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
    }

    /**
     * Inverts setOrientationScale using atan with a quadrant fix, giving angles in (-PI/2, 3PI/2].
     * When both components are zero it returns 0.
     */
    public float getAngle() {
        float a = 0;

        if ((deltaX == 0) && (deltaZ != 0)) {
            a = (float)(Math.PI/2 * (deltaZ/Math.abs(deltaZ)));
        } else
        if (deltaZ == 0) {
            a = (float)((deltaX < 0) ? Math.PI : 0);
        } else {
            // atan alone covers only the right half-plane. For deltaX = -1 and deltaZ = 1, atan
            // gives -PI/4, and adding PI yields 3PI/4.
            a = (float)Math.atan(deltaZ/deltaX);
            if (deltaX < 0) {
                a += (float)Math.PI;
            }
        }
        return a;
    }

    public Vertex3D getOrigo() {
        return this.origo;
    }

    public int getType() {
        return 128;
    }
}
