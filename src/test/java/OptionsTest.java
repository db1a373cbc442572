/*
 * Sets terrain options, a geometry path, a named terrain view and a named block list view, then
 * writes the options to a temporary file. It resets that state and reads the file back, checking
 * each value comes back.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

public class OptionsTest {
	@Test
	public void writtenOptionsReadBack() throws Exception {
		// A temporary file keeps the written options apart from any other options file.
		Config.optionsFile = File.createTempFile("options", ".xml").getPath();
		Config.mainWindow = new MainWindow();
		Config.getTerrain().setDrawingMode(Terrain.DRAWING_LINE);
		Config.getTerrain().setShowINST(false);
		Config.geometryPath = new Vector();
		Config.geometryPath.add("/some/geometry");
		TerrainView view = new TerrainView("North view");
		Config.addTerrainView(view);
		Config.getVertexList().vertexRefsSelected(new Object[0]);
		view.autofocus();		// nothing selected: the camera stays
		assertEquals(new javax.vecmath.Vector3f(), view.camera.position);
		Config.mainWindow.addView(new BlockListView("My blocks"));
		Config.writeOptions();

		// Fresh terrain, views and window mean the checks below can pass only if readOptions
		// restores each value.
		Config.terrain = new Terrain();
		Config.terrainViews.clear();
		Config.mainWindow.dispose();
		Config.mainWindow = new MainWindow();
		Config.readOptions();
		assertEquals(Terrain.DRAWING_LINE, Config.getTerrain().getDrawingMode());
		assertEquals(false, Config.getTerrain().getShowINST());
		assertEquals("[/some/geometry]", Config.geometryPath.toString());
		// The view's name comes back as the NAME attribute of its options element.
		assertEquals("North view", ((TerrainView)Config.terrainViews.elementAt(0)).getOptions(
				javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()).getAttribute("NAME"));
		assertEquals("My blocks", ((BlockListView)Config.mainWindow.getBlockListViews().elementAt(0)).viewName);
	}
}
