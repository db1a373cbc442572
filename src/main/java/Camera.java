import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * A view of the terrain: a view platform with a head light, moved by the
 * TerrainView's controls.
 */
public class Camera extends BranchGroup
{
	protected static final float MIN_FIELD_OF_VIEW = 0.05f;
	protected static final float MAX_FIELD_OF_VIEW = 2.5f;

	protected TransformGroup transformGroup = new TransformGroup();
	protected View view = new View();

	// Euler angles and position of the camera.
	protected float rx, ry, rz;
	protected Vector3f position = new Vector3f();
	protected float fieldOfView = (float)Math.PI / 4;

	public Camera(Canvas3D canvas)
	{
		transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		addChild(transformGroup);

		ViewPlatform platform = new ViewPlatform();
		transformGroup.addChild(platform);

		// A light that moves with the camera, for the shapes' Materials.
		BoundingSphere bounds = new BoundingSphere(new Point3d(), 1e6);
		AmbientLight ambient = new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f));
		ambient.setInfluencingBounds(bounds);
		transformGroup.addChild(ambient);
		DirectionalLight light = new DirectionalLight(new Color3f(0.8f, 0.8f, 0.8f), new Vector3f(0.2f, -0.5f, -1f));
		light.setInfluencingBounds(bounds);
		transformGroup.addChild(light);

		// Clip distances in world units, far enough to take in a city.
		view.setFrontClipPolicy(View.VIRTUAL_EYE);
		view.setBackClipPolicy(View.VIRTUAL_EYE);
		view.setFrontClipDistance(1);
		view.setBackClipDistance(10000);
		view.setFieldOfView(fieldOfView);
		view.setPhysicalBody(new PhysicalBody());
		view.setPhysicalEnvironment(new PhysicalEnvironment());
		if (canvas != null) view.addCanvas3D(canvas);
		view.attachViewPlatform(platform);

		update();
	}

	/**
	 * Sets the euler angles of the camera.
	 */
	public void setOrientation(float rx, float ry, float rz)
	{
		this.rx = rx;
		this.ry = ry;
		this.rz = rz;
		update();
	}

	public void rotate(float rx, float ry, float rz)
	{
		setOrientation(this.rx + rx, this.ry + ry, this.rz + rz);
	}

	public void setPosition(float x, float y, float z)
	{
		position.set(x, y, z);
		update();
	}

	/**
	 * Moves the camera along its own axes.
	 */
	public void translate(float dx, float dy, float dz)
	{
		Transform3D rotation = new Transform3D();
		rotation.setEuler(new Vector3d(rx, ry, rz));
		Vector3f delta = new Vector3f(dx, dy, dz);
		rotation.transform(delta);
		position.add(delta);
		update();
	}

	/**
	 * Changes the field of view (radians), kept within sane bounds.
	 */
	public void zoom(float delta)
	{
		fieldOfView = Math.max(MIN_FIELD_OF_VIEW, Math.min(MAX_FIELD_OF_VIEW, fieldOfView + delta));
		view.setFieldOfView(fieldOfView);
	}

	protected void update()
	{
		Transform3D transform = new Transform3D();
		transform.setEuler(new Vector3d(rx, ry, rz));
		transform.setTranslation(position);
		transformGroup.setTransform(transform);
	}
}
