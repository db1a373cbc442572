import javax.swing.JOptionPane;

class Engine {
	public static void main(String[] args) {
		new Engine(args);
	}

	public Engine(String args[]) {
		try {
			//Get UI started
			Config.mainWindow = new MainWindow();
			
			//Set initial configurations
			Config.readOptions();
			
			//Do commands
			if (args.length == 1)
				// user requested a file to open; do that
				Config.mainWindow.openFile(args[0]);
			else
				// no file specified; create new one
				Config.mainWindow.newPSDL();

		} catch (NoClassDefFoundError e) {
			if (e.getMessage().startsWith("javax/media/j3d"))
				JOptionPane.showMessageDialog(null, "Can't find Java3D!", "PSDL Viewer: Error", JOptionPane.ERROR_MESSAGE);
			else
				JOptionPane.showMessageDialog(null, e.toString(), "PSDL Viewer: Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
}
