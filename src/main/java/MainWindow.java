/*
 * Builds the viewer's frame: a menu bar whose items all report to this one ActionListener, and a
 * tabbed pane of list views. actionPerformed picks a branch by the item's action command text;
 * anything it doesn't match is taken as a Render menu change, which sends every render setting to
 * the Terrain and redraws it. New and Open change the city that Config holds, and documentChanged
 * then points each view at the new lists, syncs the Render menu and rebuilds the terrain behind a
 * progress window. Closing the frame goes through exit, which writes the options first.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window: the File, View and Render menus and the list views.
 */
public class MainWindow extends JFrame implements ActionListener {
	/**
	 * Null while the city has never been saved or opened; Save then acts as Save as.
	 */
	protected String fileName;
	protected JTabbedPane views = new JTabbedPane();
	protected JFileChooser chooser = new JFileChooser(".");

	/**
	 * For these three menus, an item's position is the mode number: actionPerformed passes the
	 * index of the clicked item to the Terrain, and updateRenderMenu selects the item at the
	 * Terrain's mode.
	 */
	protected JMenu drawing = new JMenu("Drawing");
	protected JMenu colouring = new JMenu("Colouring");
	protected JMenu lighting = new JMenu("Lighting");
	protected JCheckBoxMenuItem blockIndices = new JCheckBoxMenuItem("Show block indices");
	protected JCheckBoxMenuItem blockAttributes = new JCheckBoxMenuItem("Render block attributes");
	protected JCheckBoxMenuItem inst = new JCheckBoxMenuItem("Render INST");

	public MainWindow() {
		super("PSDL Viewer");
		chooser.setFileFilter(new FileNameExtensionFilter("PSDL files", "psdl"));

		JMenuBar bar = new JMenuBar();
		// The item labels are also the action commands that actionPerformed compares against, so
		// renaming one here needs the same change there; a null entry becomes a separator.
		bar.add(menu("File", new String[] {"New", "Open...", "Save", "Save as...", null, "Exit"}));
		bar.add(menu("View", new String[] {"New 3D view", "New block list view", "New road list view", null, "Close view"}));
		// Created empty so that the mode submenus and check boxes can be added below.
		JMenu render = menu("Render", new String[0]);
		render.add(modes(drawing, Terrain.drawingNames));
		render.add(modes(colouring, Terrain.colouringNames));
		render.add(modes(lighting, Terrain.lightingNames));
		render.add(blockIndices);
		render.add(blockAttributes);
		render.add(inst);
		// The check boxes have no branch of their own and reach the final else of actionPerformed.
		blockIndices.addActionListener(this);
		blockAttributes.addActionListener(this);
		inst.addActionListener(this);
		render.addSeparator();
		render.add(item("Show level..."));
		bar.add(render);
		setJMenuBar(bar);

		getContentPane().add(views);
		// The frame stays open on close so that the listener can call exit, which saves the
		// options before the program ends.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		setSize(900, 650);
		setVisible(true);
	}

	protected JMenuItem item(String name) {
		JMenuItem mi = new JMenuItem(name);
		mi.addActionListener(this);
		return mi;
	}

	protected JMenu menu(String name, String[] items) {
		JMenu menu = new JMenu(name);
		for (int i = 0; i < items.length; i++)
			if (items[i] == null)
				menu.addSeparator();
			else
				menu.add(item(items[i]));
		return menu;
	}

	/**
	 * The ButtonGroup keeps one mode selected per menu; these items are the menu's only entries,
	 * so item index equals index into names.
	 */
	protected JMenu modes(JMenu menu, String[] names) {
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < names.length; i++) {
			JRadioButtonMenuItem mi = new JRadioButtonMenuItem(names[i]);
			mi.addActionListener(this);
			group.add(mi);
			menu.add(mi);
		}
		return menu;
	}

	/**
	 * Compares by identity; -1 tells actionPerformed that the source is not in this menu.
	 */
	protected static int indexOf(JMenu menu, Object item) {
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) == item)
				return i;
		return -1;
	}

	/**
	 * Shows the Terrain's settings in the Render menu.
	 */
	public void updateRenderMenu() {
		Terrain terrain = Config.getTerrain();
		drawing.getItem(terrain.getDrawingMode()).setSelected(true);
		colouring.getItem(terrain.getColouringMode()).setSelected(true);
		lighting.getItem(terrain.getLightingMode()).setSelected(true);
		blockIndices.setSelected(terrain.getShowBlockIndices());
		blockAttributes.setSelected(terrain.getRenderBlockAttributes());
		inst.setSelected(terrain.getShowINST());
	}

	public void newPSDL() {
		Config.psdl = new PSDLFile();
		fileName = null;
		documentChanged();
	}

	public void openFile(String path) {
		try {
			// PSDLFile.read installs the city in Config itself and puts the old one back when it
			// fails, so the name and views change only on success.
			PSDLFile.read(path);
			fileName = path;
			documentChanged();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Can't open " + path + ": " + e.getMessage(),
					"PSDL Viewer: Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void saveFile(String path) {
		try {
			Config.psdl.write(path);
			fileName = path;
			// The city in memory is unchanged, so only the title is updated and the terrain is not
			// rebuilt.
			setTitle("PSDL Viewer - " + path);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Can't save " + path + ": " + e.getMessage(),
					"PSDL Viewer: Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Shows the city that Config now holds in every view.
	 */
	protected void documentChanged() {
		setTitle("PSDL Viewer - " + (fileName == null ? "new" : fileName));
		// The vertex list is new for each city, so the Terrain must be registered on it again to
		// see vertex selections.
		Config.getVertexList().addVertexSelectionListener(Config.getTerrain());
		// Every tab holds a ListView, as addView is the only place tabs are added.
		for (int i = 0; i < views.getTabCount(); i++)
			showList((ListView)views.getComponentAt(i));
		updateRenderMenu();
		ProgressWindow progress = new ProgressWindow(this, "Opening " + (fileName == null ? "new city" : fileName));
		try {
			Config.getTerrain().createTerrain(Config.getVertexList(), Config.getHeightList(),
					Config.getTextureList(), Config.getBlockList(), progress);
		} finally {
			progress.close();
		}
	}

	protected void showList(ListView view) {
		// Road list views show the roads; every other view shows the blocks.
		view.setList(view instanceof RoadListView ? Config.getRoads() : Config.getBlockList());
	}

	public void addView(ListView view) {
		showList(view);
		views.addTab(view.viewName, view);
		views.setSelectedComponent(view);
	}

	/**
	 * The block list views, for the options file.
	 */
	public Vector getBlockListViews() {
		Vector result = new Vector();
		for (int i = 0; i < views.getTabCount(); i++)
			if (views.getComponentAt(i) instanceof BlockListView)
				result.add(views.getComponentAt(i));
		return result;
	}

	public void exit() {
		Config.writeOptions();
		System.exit(0);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		Terrain terrain = Config.getTerrain();
		if ("New".equals(command))
			newPSDL();
		else if ("Open...".equals(command)) {
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				openFile(chooser.getSelectedFile().getPath());
		} else if ("Save".equals(command) && fileName != null)
			saveFile(fileName);
		else if ("Save as...".equals(command) || "Save".equals(command)) {
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
				saveFile(chooser.getSelectedFile().getPath());
		} else if ("Exit".equals(command))
			exit();
		else if ("New 3D view".equals(command))
			Config.addTerrainView(new TerrainView("3D view " + (Config.terrainViews.size() + 1)));
		else if ("New block list view".equals(command))
			addView(new BlockListView("Blocks"));
		else if ("New road list view".equals(command))
			addView(new RoadListView("Roads"));
		else if ("Close view".equals(command) && views.getSelectedIndex() >= 0)
			views.remove(views.getSelectedIndex());
		else if ("Show level...".equals(command))
			showLevel();
		else {
			// Here the source is a mode radio item or a check box; at most one mode menu holds it.
			if (indexOf(drawing, e.getSource()) >= 0)
				terrain.setDrawingMode(indexOf(drawing, e.getSource()));
			else if (indexOf(colouring, e.getSource()) >= 0)
				terrain.setColouringMode(indexOf(colouring, e.getSource()));
			else if (indexOf(lighting, e.getSource()) >= 0)
				terrain.setLightingMode(indexOf(lighting, e.getSource()));
			// All three check boxes are read on every Render change, so the Terrain always gets
			// the full set before redrawing.
			terrain.setShowBlockIndices(blockIndices.isSelected());
			terrain.setRenderBlockAttributes(blockAttributes.isSelected());
			terrain.setShowINST(inst.isSelected());
			terrain.redraw();
		}
	}

	/**
	 * Shows a level at a height and the perimeter edges of the blocks selected
	 * in the shown block list view.
	 */
	protected void showLevel() {
		String height = JOptionPane.showInputDialog(this, "Height of the level:", "0");
		// Null means the dialog was cancelled.
		if (height == null)
			return;
		Terrain terrain = Config.getTerrain();
		try {
			terrain.renderLevel(Config.getVertexList(), Float.parseFloat(height));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Not a height: " + height, "PSDL Viewer: Error", JOptionPane.ERROR_MESSAGE);
			// A height that doesn't parse leaves the terrain as it was and draws no edges.
			return;
		}
		Vector edges = new Vector();
		if (views.getSelectedComponent() instanceof BlockListView) {
			// Edges come only from the tab that is shown, and only when it is a block list view.
			Object[] blocks = ((BlockListView)views.getSelectedComponent()).getSelectedValues();
			for (int i = 0; i < blocks.length; i++) {
				PerimeterList perimeter = ((Block)blocks[i]).getPerimeter();
				for (int j = 0; j < perimeter.size(); j++) {
					edges.add(Config.getVertexList().getVertex(perimeter.perimeterAt(j)).toPoint3f());
					// The modulo closes each perimeter: with three vertices the pairs are 0-1, 1-2
					// and 2-0, each pair a separate line of the LineArray.
					edges.add(Config.getVertexList().getVertex(perimeter.perimeterAt((j + 1) % perimeter.size())).toPoint3f());
				}
			}
		}
		// With nothing selected only the level is drawn; a LineArray of zero vertices is not
		// built.
		if (edges.size() == 0)
			return;
		LineArray lines = new LineArray(edges.size(), GeometryArray.COORDINATES);
		for (int i = 0; i < edges.size(); i++)
			lines.setCoordinate(i, (javax.vecmath.Point3f)edges.elementAt(i));
		terrain.renderEdges(lines);
	}
}
