/*
 * Base view that shows a BlockAttribute's raw data list, with a static factory that picks a view
 * class per attribute. The no-argument constructor leaves a panel with only a "Value" label, and
 * subclasses lay out their own fields after it. The one-argument constructor shows attribute.data
 * in a UShortListView. getInstance fills a class-to-view table on first use, falls back to
 * instanceof checks, then reflectively calls the chosen class's BlockAttribute constructor.
 */
import java.awt.BorderLayout;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BlockAttributeView extends DefaultDataView {
	/**
	 * Built on the first getInstance call. Keys are exact classes, so a subclass of a listed
	 * attribute class does not match here.
	 */
	protected static Hashtable	attributeTypes = null;

	protected JPanel	panel;
	protected BlockAttribute	attribute;
	protected UShortListView	view = null;

	/**
	 * Subclasses rely on the "Value" label being component 0 of the panel.
	 */
	public BlockAttributeView() {
		initialize();
		JLabel label = new JLabel("Value");
		panel.add(label);
	}
	
	public BlockAttributeView(BlockAttribute attribute) {
		initialize();
		panel.setLayout(new BorderLayout());
		view = new UShortListView("Data");
        view.setList(attribute.data);
      	panel.add(view, BorderLayout.CENTER);
	}
	
	/**
	 * The panel is wrapped in a scroll pane, which becomes the view's component.
	 */
	protected void initialize() {
		panel = new JPanel();
		component = new JScrollPane(panel);
	}

	protected static void init() {
		// map the attribute class to a view class
		// put all the standard types into the list
		attributeTypes = new Hashtable();
		attributeTypes.put(TextureAttribute.class, TextureAttributeView.class);
		attributeTypes.put(Attribute004b.class, Attribute004bView.class);
		attributeTypes.put(Attribute005e.class, Attribute005eView.class);
		// Attribute0051 reuses the texture attribute view.
		attributeTypes.put(Attribute0051.class, TextureAttributeView.class);
	}

	public static BlockAttributeView getInstance(BlockAttribute attribute) {
		Class	vClass;

		if (attributeTypes == null)
			init();

		try {
			// try standard lookup first
			// if that fails, fall back on the subclass checks below
			vClass = (Class)attributeTypes.get(attribute.getClass());
			// The checks run in this order and the first match wins. Any other attribute gets the
			// generic raw-data view.
			if (vClass == null)
				if (attribute instanceof Attribute0060)
					vClass = Attribute0060View.class;
				else if (attribute instanceof Attribute00c0)
					vClass = Attribute00c0View.class;
				else if (attribute instanceof AttributeFacade)
					vClass = AttributeFacadeView.class;
				else if (attribute instanceof VertexListAttribute)
					vClass = VertexListAttributeView.class;
				else
					vClass = BlockAttributeView.class;
			// Every view class needs a public constructor taking a BlockAttribute; without one,
			// NoSuchMethodException is caught and null returned.
			Constructor vCon = vClass.getConstructor(new Class[] {BlockAttribute.class});
			
			return (BlockAttributeView)vCon.newInstance(new Object[] {attribute});
		} catch (InvocationTargetException e) {
			// Unwraps the exception thrown inside the view's own constructor so the real cause is
			// printed.
			Throwable t = e.getTargetException();
			System.err.println("BlockAttributeView.getInstance: " + t);
			t.printStackTrace(System.err);
		} catch (NoSuchMethodException e) {
			System.err.println("BlockAttributeView.getInstance: " + e);
			e.printStackTrace(System.err);
		} catch (IllegalAccessException e) {
			System.err.println("BlockAttributeView.getInstance: " + e);
			e.printStackTrace(System.err);
		} catch (InstantiationException e) {
			System.err.println("BlockAttributeView.getInstance: " + e);
			e.printStackTrace(System.err);
		}
		// Reached only after a reflection failure, so callers must handle a null view.
		return null;
	}
}
