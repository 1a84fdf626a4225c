/*
 * Runs a redo on a background thread. It turns editor painting off, performs the redo, then has
 * the Swing event thread reset the progress bar and status bar, restore the cursors, turn painting
 * back on and repaint.
 */
import javax.swing.SwingUtilities;

public class RedoThread extends Thread
	{
	public void run()
		{
		try
			{
			if(interrupted()) return;
			
			AlgebraEditorJPanel.bPaintingThisIsSafe = false;
			
			AnalyticMath.algebraEditorJPanel.redo();
			
			SwingUtilities.invokeLater(
				new Runnable()
					{
					public void run()
						{
						AnalyticMath.algebraEditorJPanel.setStatusBarProgressBarToMaxIfNotAlreadyThere();
						StatusBarJPanel.progressBar.setValue(StatusBarJPanel.progressBar.getMinimum());
						AnalyticMath.statusBarJPanel.setTextFieldAsFirstComponentInStatusBar();
						AnalyticMath.algebraEditorJPanel.setAllCursorsToTheirDefault();
						
						// Painting is turned back on only after the status bar and cursors are
						// reset, so the repaint shows the finished redo.
						AlgebraEditorJPanel.bPaintingThisIsSafe = true;
						AnalyticMath.algebraEditorJPanel.repaint();
						}
					}	// end of Runnable inner class
				);
			}	// end of try block
		catch(InterruptedException e)
			{
			return;
			}
		}	// end of run method
		
	} // end of class RedoThread
