/*
 * Shows a Java 3D canvas tied to its own Camera, which is registered with the shared terrain when
 * the dialog is built and unregistered when the window closes. A column of fixed-size icon buttons
 * sits beside the canvas. Four buttons take mouse drags through inner listener classes that turn
 * pixel deltas into rotate, zoom, pan and forward/back moves. The others send action commands that
 * snap the orientation, reset the position or center on the selected vertices. The view name is
 * the only saved option and is read from and written to a TERRAIN_VIEW XML element.
 */
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.vecmath.Point3f;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TerrainView extends Dialog implements ActionListener, WindowListener
{
    /**
     * Multipliers applied to pixel deltas during a drag, so a 50 pixel vertical drag on the rotate
     * button rotates by 0.5 and a 50 pixel pan drag translates by 25.
     */
    protected static final float ROTATION_FACTOR = 0.01f;
    protected static final float ZOOM_FACTOR     = 0.01f;
    protected static final float TRANSLATE_FACTOR = 0.5f;

    protected String viewName;

    /**
     * Set only through setVisible below, which overrides Component.setVisible so it just records
     * the flag; the dialog itself is shown and hidden through show() and hide().
     */
    protected boolean visible = true;

    protected Camera camera;

    protected Label title;
    protected Canvas3D canvas;
    protected JPanel  control = new JPanel();

    protected JButton front;
    protected JButton side;
    protected JButton top;

    public TerrainView(String viewName)
    {
	super(Config.mainWindow);
	this.viewName = viewName;
	initialize();
    }

    /**
     * setOptions must run before initialize, because initialize uses viewName as the dialog title.
     */
    public TerrainView(Element group)
    {
	super(Config.mainWindow);
	setOptions(group);
	initialize();
    }


    /**
     * Builds the canvas and camera first, because every drag listener keeps a reference to the
     * camera it is given. Ends with pack() and show(), so constructing a TerrainView also puts it
     * on screen.
     */
    protected void initialize()
    {
	GraphicsConfigTemplate3D template3D = new GraphicsConfigTemplate3D();
	// Asks the default screen for the best configuration matching a default Java 3D template,
	// which Canvas3D needs in order to render.
	GraphicsConfiguration    config =
	    GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().
	    getBestConfiguration(template3D);
	canvas = new Canvas3D(config);
	canvas.setSize(new Dimension(200, 200));

	camera = new Camera(canvas);
	Config.getTerrain().addCamera(camera);
	
	setTitle(viewName);
	addWindowListener(this);

	// Icons are loaded as classpath resources under icons/ through the system class loader.
	ClassLoader loader = ClassLoader.getSystemClassLoader();
	// Each button gets this size as its minimum, preferred and maximum, so the vertical BoxLayout
	// cannot stretch or shrink it.
	Dimension   size   = new Dimension(42, 33);

	control.setLayout(new BoxLayout(control, BoxLayout.Y_AXIS));

	JButton button;
	button = new JButton(new ImageIcon(loader.getResource("icons/rotate.png")));
	button.setAlignmentX(JButton.CENTER_ALIGNMENT);
	button.setMinimumSize(size);
	button.setPreferredSize(size);
	button.setMaximumSize(size);
	// One object serves as both mouse and motion listener, so the point stored in mousePressed is
	// the start of the delta computed in the first mouseDragged.
	RotationListener rotationListener = new RotationListener(camera);
	button.addMouseListener(rotationListener);
	button.addMouseMotionListener(rotationListener);
	control.add(button);

	button = new JButton(new ImageIcon(loader.getResource("icons/zoom.png")));
	button.setAlignmentX(JButton.CENTER_ALIGNMENT);
	button.setMinimumSize(size);
	button.setPreferredSize(size);
	button.setMaximumSize(size);
	ZoomListener zoomListener = new ZoomListener(camera);
	button.addMouseListener(zoomListener);
	button.addMouseMotionListener(zoomListener);
	control.add(button);

	button = new JButton(new ImageIcon(loader.getResource("icons/pan.png")));
	button.setAlignmentX(JButton.CENTER_ALIGNMENT);
	button.setMinimumSize(size);
	button.setPreferredSize(size);
	button.setMaximumSize(size);
	PanListener panListener = new PanListener(camera);
	button.addMouseListener(panListener);
	button.addMouseMotionListener(panListener);
	control.add(button);

	button = new JButton(new ImageIcon(loader.getResource("icons/distance.png")));
	button.setAlignmentX(JButton.CENTER_ALIGNMENT);
	button.setMinimumSize(size);
	button.setPreferredSize(size);
	button.setMaximumSize(size);
	DistanceListener distanceListener = new DistanceListener(camera);
	button.addMouseListener(distanceListener);
	button.addMouseMotionListener(distanceListener);
	control.add(button);

	// The remaining buttons only fire action commands, which actionPerformed matches by string.
	button = new JButton(new ImageIcon(loader.getResource("icons/front.png")));
	button.setAlignmentX(JButton.CENTER_ALIGNMENT);
	button.setMinimumSize(size);
	button.setPreferredSize(size);
	button.setMaximumSize(size);
	button.setActionCommand("front");
	button.addActionListener(this);
	control.add(button);

	button = new JButton(new ImageIcon(loader.getResource("icons/side.png")));
	button.setAlignmentX(JButton.CENTER_ALIGNMENT);
	button.setMinimumSize(size);
	button.setPreferredSize(size);
	button.setMaximumSize(size);
	button.setActionCommand("side");
	button.addActionListener(this);
	control.add(button);

	button = new JButton(new ImageIcon(loader.getResource("icons/top.png")));
	button.setAlignmentX(JButton.CENTER_ALIGNMENT);
	button.setMinimumSize(size);
	button.setPreferredSize(size);
	button.setMaximumSize(size);
	button.setActionCommand("top");
	button.addActionListener(this);
	control.add(button);

	button = new JButton(new ImageIcon(loader.getResource("icons/origo.png")));
	button.setAlignmentX(JButton.CENTER_ALIGNMENT);
	button.setMinimumSize(size);
	button.setPreferredSize(size);
	button.setMaximumSize(size);
	button.setActionCommand("origo");
	button.addActionListener(this);
	control.add(button);

	button = new JButton(new ImageIcon(loader.getResource("icons/autofocus.png")));
	button.setAlignmentX(JButton.CENTER_ALIGNMENT);
	button.setMinimumSize(size);
	button.setPreferredSize(size);
	button.setMaximumSize(size);
	button.setActionCommand("autofocus");
	button.addActionListener(this);
	control.add(button);

	// Lays the button column to the left of the canvas.
	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	add(control);
	add(canvas);
	setResizable(true);
	pack();
	show();
    }


    public boolean getVisible()
    {
	return(visible);
    }

    public void setVisible(boolean v)
    {
	visible = v;
    }



    /**
     * front clears all three angles, side turns by a quarter turn on the second axis, and top by a
     * negative quarter turn on the first. origo moves the camera to the origin without changing
     * its orientation. Any other command is ignored.
     */
    public void actionPerformed(ActionEvent   e)
    {
	String command = e.getActionCommand();
	if ("front".equals(command))
	    camera.setOrientation(0, 0, 0);
	else if ("side".equals(command))
	    camera.setOrientation(0, (float) Math.PI / 2, 0);
	else if ("top".equals(command))
	    camera.setOrientation((float) -Math.PI / 2, 0, 0);
	else if ("origo".equals(command))
	    camera.setPosition(0, 0, 0);
	else if ("autofocus".equals(command))
	    autofocus();
    }


    /**
     * Averages the selected vertices and moves the camera to that point, then translates it 100
     * units on its third axis. For vertices (0,0,0) and (10,20,30), the camera goes to (5,10,15)
     * before the translation. Each element must be a Vertex3D or the cast throws. A null selection
     * leaves the camera unchanged.
     */
    protected void autofocus()
    {
	Point3f pos = new Point3f();
	Object[] vertices = Config.getSelectedVertices();
	if (vertices == null)
	    return;

	int size = vertices.length;

	for (int i = 0; i < size; ++i)
	{
	    Vertex3D vertex = (Vertex3D) vertices[i];
	    pos.x += vertex.x;
	    pos.y += vertex.y;
	    pos.z += vertex.z;
	}

	pos.x /= size;
	pos.y /= size;
	pos.z /= size;
	camera.setPosition(pos.x, pos.y, pos.z);
	camera.translate(0, 0, 100);
    }


    public void windowClosed(WindowEvent e)
    {
	Config.getTerrain().removeCamera(camera);
	Config.removeTerrainView(this);
	hide();
    }

    /**
     * dispose() leads AWT to send windowClosed, which runs the same camera and view removal again.
     */
    public void windowClosing(WindowEvent e)
    {
	Config.getTerrain().removeCamera(camera);
	Config.removeTerrainView(this);
	hide();
	dispose();
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {
    }



    /**
     * Mouse axes are swapped: vertical movement drives the first rotation angle and horizontal
     * movement the second, so lastX holds a Y coordinate. Dragging up from y=100 to y=80 rotates
     * the first axis by (100-80)*0.01 = 0.2.
     */
    protected class RotationListener implements MouseMotionListener, MouseListener
    {
	protected Camera camera;
	protected int    lastX, lastY;

	public RotationListener(Camera camera)
	{
	    this.camera = camera;
	}

	public void mouseDragged(MouseEvent e)
	{
	    int x = e.getY();
	    int y = e.getX();

	    camera.rotate((lastX - x) * ROTATION_FACTOR,
			  (lastY - y) * ROTATION_FACTOR, 0);
	    lastX = x;
	    lastY = y;
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Seeds the last point at the press, so the first drag step measures from here rather than
	 * from the previous drag.
	 */
	public void mousePressed(MouseEvent e)
	{
	    lastX = e.getY();
	    lastY = e.getX();
	}

	public void mouseReleased(MouseEvent e)
	{
	}
    }


    /**
     * Zooms by (y - lastY) * ZOOM_FACTOR, so dragging down 10 pixels calls zoom(0.1) and dragging
     * up gives a negative value.
     */
    protected class ZoomListener implements MouseMotionListener, MouseListener
    {
	protected Camera camera;
	protected int    lastY;

	public ZoomListener(Camera camera)
	{
	    this.camera = camera;
	}

	public void mouseDragged(MouseEvent e)
	{
	    int y = e.getY();
	    camera.zoom(-(lastY - y) * ZOOM_FACTOR);
	    lastY = y;
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	    lastY = e.getY();
	}

	public void mouseReleased(MouseEvent e)
	{
	}
    }


    /**
     * X uses lastX - x while Y flips the sign. Dragging 4 pixels right gives -2 on the first axis,
     * and dragging from y=10 to y=14 gives -(10-14)*0.5 = +2 on the second.
     */
    protected class PanListener implements MouseMotionListener, MouseListener
    {
	protected Camera camera;
	protected int    lastX, lastY;

	public PanListener(Camera camera)
	{
	    this.camera = camera;
	}

	public void mouseDragged(MouseEvent e)
	{
	    int x = e.getX();
	    int y = e.getY();
	    camera.translate((lastX - x) * TRANSLATE_FACTOR,
			     -(lastY - y) * TRANSLATE_FACTOR, 0);
	    lastX = x;
	    lastY = y;
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	    lastX = e.getX();
	    lastY = e.getY();
	}

	public void mouseReleased(MouseEvent e)
	{
	}
    }


    /**
     * Moves the camera only on its third axis by (y - lastY) * TRANSLATE_FACTOR, so a 10 pixel
     * downward drag translates by +5.
     */
    protected class DistanceListener implements MouseMotionListener, MouseListener
    {
	protected Camera camera;
	protected int    lastY;

	public DistanceListener(Camera camera)
	{
	    this.camera = camera;
	}

	public void mouseDragged(MouseEvent e)
	{
	    int y = e.getY();
	    camera.translate(0, 0, -(lastY - y) * TRANSLATE_FACTOR);
	    lastY = y;
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	    lastY = e.getY();
	}

	public void mouseReleased(MouseEvent e)
	{
	}
    }

    /**
     * NAME is the only option read; it becomes the dialog title when initialize runs.
     */
    public void setOptions(Element root)
    {
	viewName  = root.getAttribute("NAME");
    }

    /**
     * createElement does not insert the element into the document, so the caller must append the
     * returned element.
     */
    public Element getOptions(Document doc)
    {
	Element root;
	
	root = doc.createElement("TERRAIN_VIEW");
	root.setAttribute("NAME", viewName);
	return(root);
    }

    /**
     * The title is the view name set in initialize.
     */
    public String toString()
    {
	return(getTitle());
    }
}// TerrainView
