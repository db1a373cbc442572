import java.awt.Component;

import javax.swing.ProgressMonitor;

/**
 * The progress of a long task (rendering the terrain) in a ProgressMonitor.
 */
public class ProgressWindow
{
	protected ProgressMonitor monitor;

	public ProgressWindow(Component parent, String message)
	{
		// A note at the start makes room for the notes that follow.
		monitor = new ProgressMonitor(parent, message, " ", 0, 100);
		monitor.setMillisToDecideToPopup(200);
		monitor.setMillisToPopup(200);
	}

	public void setMinimum(int min)
	{
		monitor.setMinimum(min);
	}

	public void setMaximum(int max)
	{
		monitor.setMaximum(max);
	}

	public void setNote(String note)
	{
		monitor.setNote(note);
	}

	public void setProgress(int progress)
	{
		monitor.setProgress(progress);
	}

	public void close()
	{
		monitor.close();
	}
}
