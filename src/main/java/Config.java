/*
 * Holds program-wide state in static fields and saves user options as XML. readOptions sets
 * default paths; if the file exists, it replaces them, applies TERRAIN settings and recreates
 * TERRAIN_VIEW and BLOCK_LIST_VIEW windows. writeOptions emits the same elements. Both use
 * mainWindow, so it must be set first. The list getters read the current psdl, so assigning a new
 * psdl changes what they return.
 */
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The program's shared state: the main window, the open city, the one
 * Terrain, the folders to search and the open views.
 */
public class Config {
	public static String optionsFile = "options.xml";

	public static MainWindow mainWindow;
	public static Vector geometryPath = new Vector();
	public static Vector texturePath = new Vector();
	public static PSDLFile psdl = new PSDLFile();

	/**
	 * Created lazily by getTerrain, so reading and writing options share one instance.
	 */
	protected static Terrain terrain;
	protected static Vector terrainViews = new Vector();

	public static VertexList getVertexList() {
		return psdl.vertices;
	}

	public static HeightList getHeightList() {
		return psdl.heights;
	}

	public static TextureList getTextureList() {
		return psdl.textures;
	}

	public static BlockList getBlockList() {
		return psdl.blocks;
	}

	public static Vector getRoads() {
		return psdl.roads;
	}

	public static Terrain getTerrain() {
		if (terrain == null)
			terrain = new Terrain();
		return terrain;
	}

	/**
	 * Returns null, not an empty array, when no vertex is selected.
	 */
	public static Object[] getSelectedVertices() {
		Object[] selection = getVertexList().getSelection();
		return selection.length == 0 ? null : selection;
	}

	public static void addTerrainView(TerrainView view) {
		terrainViews.add(view);
	}

	public static void removeTerrainView(TerrainView view) {
		terrainViews.remove(view);
	}

	/**
	 * Assigns new Vectors, so anyone holding the old ones keeps their old contents.
	 */
	protected static void setDefaultPaths() {
		geometryPath = new Vector();
		geometryPath.add("geometry");
		texturePath = new Vector();
		texturePath.add("texture");
	}

	/**
	 * Collects the text of every descendant element with the tag, in document order; no match
	 * gives an empty Vector.
	 */
	protected static Vector readPaths(Element root, String tag) {
		Vector paths = new Vector();
		NodeList list = root.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++)
			paths.add(list.item(i).getTextContent());
		return paths;
	}

	/**
	 * Reads the options file: the paths, the Terrain's settings and the views
	 * that were open. No file or a bad one: the defaults.
	 */
	public static void readOptions() {
		setDefaultPaths();
		File file = new File(optionsFile);
		// A missing file keeps the defaults without any message.
		if (!file.exists())
			return;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			geometryPath = readPaths(root, "GEOMETRY_PATH");
			texturePath = readPaths(root, "TEXTURE_PATH");
			NodeList list = root.getElementsByTagName("TERRAIN");
			if (list.getLength() > 0)
				getTerrain().setOptions((Element)list.item(0));
			// Follows setOptions, so the render menu is refreshed from the settings just read.
			mainWindow.updateRenderMenu();
			list = root.getElementsByTagName("TERRAIN_VIEW");
			for (int i = 0; i < list.getLength(); i++)
				addTerrainView(new TerrainView((Element)list.item(i)));
			list = root.getElementsByTagName("BLOCK_LIST_VIEW");
			for (int i = 0; i < list.getLength(); i++)
				mainWindow.addView(new BlockListView((Element)list.item(i)));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(mainWindow, "Can't read " + optionsFile + ": " + e.getMessage(),
					"PSDL Viewer: Error", JOptionPane.ERROR_MESSAGE);
			// Any failure restores the default paths, but Terrain settings and views applied
			// before the error stay in place.
			setDefaultPaths();
		}
	}

	/**
	 * Writes the paths, the Terrain's settings and the open views.
	 */
	public static void writeOptions() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("OPTIONS");
			doc.appendChild(root);
			for (int i = 0; i < geometryPath.size(); i++)
				root.appendChild(doc.createElement("GEOMETRY_PATH")).setTextContent(geometryPath.elementAt(i).toString());
			for (int i = 0; i < texturePath.size(); i++)
				root.appendChild(doc.createElement("TEXTURE_PATH")).setTextContent(texturePath.elementAt(i).toString());
			// getTerrain creates a Terrain if there is none yet, so a TERRAIN element is always
			// written.
			root.appendChild(getTerrain().getOptions(doc));
			for (int i = 0; i < terrainViews.size(); i++)
				root.appendChild(((TerrainView)terrainViews.elementAt(i)).getOptions(doc));
			Vector views = mainWindow.getBlockListViews();
			for (int i = 0; i < views.size(); i++)
				root.appendChild(((BlockListView)views.elementAt(i)).getOptions(doc));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// Writes indented XML to optionsFile; a failure anywhere in building or writing ends
			// in the error dialog.
			transformer.transform(new DOMSource(doc), new StreamResult(new File(optionsFile)));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(mainWindow, "Can't write " + optionsFile + ": " + e.getMessage(),
					"PSDL Viewer: Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
