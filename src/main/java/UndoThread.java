/*
 * Runs the editor's undo off the Swing event thread: painting is flagged unsafe, undo runs, then a
 * task queued on the event thread resets the progress bar, status bar and cursors before painting
 * is re-enabled and the editor repainted.
 */
import javax.swing.SwingUtilities;

public class UndoThread extends Thread {
	// 
	//____________________________
	public void run(){
	//____________________________		
		try{
			if(Thread.interrupted() == true) return; 
			AlgebraEditorJPanel.bPaintingThisIsSafe = false;
			AnalyticMath.algebraEditorJPanel.undo();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					AnalyticMath.algebraEditorJPanel.setStatusBarProgressBarToMaxIfNotAlreadyThere();
					StatusBarJPanel.progressBar.setValue( StatusBarJPanel.progressBar.getMinimum() );	
					AnalyticMath.statusBarJPanel.setTextFieldAsFirstComponentInStatusBar();
					//
					AnalyticMath.algebraEditorJPanel.setAllCursorsToTheirDefault();
					AlgebraEditorJPanel.bPaintingThisIsSafe = true;
					AnalyticMath.algebraEditorJPanel.repaint();					
				}	
			});	
		}
		catch(InterruptedException e){ 
			//Undo was interrupted: just stop.
		}
	}		
}
