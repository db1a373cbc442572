import java.awt.BorderLayout;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BlockAttributeView extends DefaultDataView {
	protected static Hashtable	attributeTypes = null;

	protected JPanel	panel;
	protected BlockAttribute	attribute;
	protected UShortListView	view = null;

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
	
	protected void initialize() {
		panel = new JPanel();
		component = new JScrollPane(panel);
	}

	protected static void init() {
		// map the attribute class to a view class
		// put all the standard types into the list
		attributeTypes = new Hashtable();
		attributeTypes.put(textureAttributeClass == null ? textureAttributeClass = loadClass("TextureAttribute") : textureAttributeClass, 
						   textureAttributeViewClass == null ? textureAttributeViewClass = loadClass("TextureAttributeView") : textureAttributeViewClass);
		attributeTypes.put(attribute004bClass == null ? attribute004bClass = loadClass("Attribute004b") : attribute004bClass, 
						   attribute004bViewClass == null ? attribute004bViewClass = loadClass("Attribute004bView") : attribute004bViewClass);
		attributeTypes.put(attribute005eClass == null ? attribute005eClass = loadClass("Attribute005e") : attribute005eClass, 
						   attribute005eViewClass == null ? attribute005eViewClass = loadClass("Attribute005eView") : attribute005eViewClass);
		attributeTypes.put(attribute0051Class == null ? attribute0051Class = loadClass("Attribute0051") : attribute0051Class, 
						   textureAttributeViewClass == null ? textureAttributeViewClass = loadClass("TextureAttributeView") : textureAttributeViewClass);
	}

	public static BlockAttributeView getInstance(BlockAttribute attribute) {
		Class	vClass;

		if (attributeTypes == null)
			init();

		try {
			// try standard lookup first
			// if that fails, fall back on the subclass checks below
			vClass = (Class)attributeTypes.get(attribute.getClass());
			if (vClass == null)
				if ((attribute0060Class == null ? attribute0060Class = loadClass("Attribute0060") : attribute0060Class).isInstance(attribute))
					vClass = attribute0060ViewClass == null ? attribute0060ViewClass = loadClass("Attribute0060View") : attribute0060ViewClass;
				else if ((attribute00c0Class == null ? attribute00c0Class = loadClass("Attribute00c0") : attribute00c0Class).isInstance(attribute))
					vClass = attribute00c0ViewClass == null ? attribute00c0ViewClass = loadClass("Attribute00c0View") : attribute00c0ViewClass;
				else if ((attributeFacadeClass == null ? attributeFacadeClass = loadClass("AttributeFacade") : attributeFacadeClass).isInstance(attribute))
					vClass = attributeFacadeViewClass == null ? attributeFacadeViewClass = loadClass("AttributeFacadeView") : attributeFacadeViewClass;
				else if ((vertexListAttributeClass == null ? vertexListAttributeClass = loadClass("VertexListAttribute") : vertexListAttributeClass).isInstance(attribute))
					vClass = vertexListAttributeViewClass == null ? vertexListAttributeViewClass = loadClass("VertexListAttributeView") : vertexListAttributeViewClass;
				else
					vClass = blockAttributeViewClass == null ? blockAttributeViewClass = loadClass("BlockAttributeView") : blockAttributeViewClass;
			Constructor vCon = vClass.getConstructor(new Class[] {blockAttributeClass == null ? blockAttributeClass = loadClass("BlockAttribute") : blockAttributeClass});
			
			return (BlockAttributeView)vCon.newInstance(new Object[] {attribute});
		} catch (InvocationTargetException e) {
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
		return null;
	}

	static Class	textureAttributeClass = null;
	static Class	textureAttributeViewClass = null;

	static Class	attribute004bClass = null;
	static Class	attribute004bViewClass = null;

	static Class	attribute005eClass = null;
	static Class	attribute005eViewClass = null;

	static Class	attribute0051Class = null;

	static Class	attribute0060Class = null;
	static Class	attribute0060ViewClass = null;

	static Class	attribute00c0Class = null;
	static Class	attribute00c0ViewClass = null;

	static Class	attributeFacadeClass = null;
	static Class	attributeFacadeViewClass = null;

	static Class	vertexListAttributeClass = null;
	static Class	vertexListAttributeViewClass = null;
	
	static Class	blockAttributeViewClass = null;
	static Class	blockAttributeClass = null;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
