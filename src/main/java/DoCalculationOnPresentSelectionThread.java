/*
 * Runs one calculation on a worker thread and keeps enough state to undo it if the thread is
 * interrupted. Before calculating, run records the undo and redo enabled flags, the selection,
 * caret and horizontal scroll position. It also writes a new AlgebraDoc and an
 * UndoVariablesAndArrays object to files under "appfiles". When the calculation finishes normally,
 * the status bar, auto-calculation button and cursors are reset on the Swing event thread. On
 * InterruptedException, the document and undo data are read back from those files and the recorded
 * editor state is reapplied on the event thread.
 */
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**	Class for running a calculation on the present 
selection in AlgebraEditorJPanel's recorded document or an
expression that is being inserted from the buttons which
serve as a simulated keypad.
*/
public class DoCalculationOnPresentSelectionThread extends Thread {
	/**
	 * Passed unchanged to doCalculationOnPresentSelection.
	 */
	private CalculationInfo calculationInfo;
	private boolean bAreAllUndoMenuItemsAndButtonsEnabled;
	private boolean bAreAllRedoMenuItemsAndButtonsEnabled;
	private Selection selPriorToCalc;
	private int nCaretPriorToCalc;
	private int iHorizScrollBarValuePriorToCalc;
	/**
	 * Shared by the save step before the calculation and the restore step in the interrupt
	 * handler, so both use the same file.
	 */
	private File fileTempDocPriorToCalc;
	/**
	 * Held in a field rather than a local so the Runnable queued in openTempDoc can read it after
	 * openTempDoc has returned.
	 */
	private Font font;

    /**
     * Only stores the request; no work is done until the thread is started and run executes.
     */
    public DoCalculationOnPresentSelectionThread(
    		CalculationInfo calculationInfo) {
	    this.calculationInfo = calculationInfo;
	}
	
	public void run() {
		
		//  These 5 declarations hold information in case the calculation
		//  is interrupted.
		bAreAllUndoMenuItemsAndButtonsEnabled = AnalyticMath.areAllUndoMenuItemsAndButtonsEnabled();
		bAreAllRedoMenuItemsAndButtonsEnabled = AnalyticMath.areAllRedoMenuItemsAndButtonsEnabled();
		// The selection is cloned so the stored snapshot is a separate object from the one the
		// editor keeps using during the calculation.
		selPriorToCalc = (Selection) AnalyticMath.algebraEditorJPanel.selOnScreen.clone();
		nCaretPriorToCalc = AnalyticMath.algebraEditorJPanel.get_nCaret();
		iHorizScrollBarValuePriorToCalc = AnalyticMath.sbHorizScrollBar.getValue();
		//  Now, it's necessary to have a temporary AlgebraDoc saved away
		//  so that the document can be brought back in case the calculation is interrupted.
		fileTempDocPriorToCalc = null;
		// If creating the file fails, the warning is shown and run still carries on to the save
		// with the same File reference.
		try {
			fileTempDocPriorToCalc = new File("appfiles", "TempAlgDoc.dat");
			if (! fileTempDocPriorToCalc.exists())
				fileTempDocPriorToCalc.createNewFile();
		}
		catch (IOException ioe) {
			JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
				  "File/Directory Stucture for this program has been corrupted.\n"
				  + "The program will have to be re-installed.",
				  "AnalyticMath",
				  JOptionPane.WARNING_MESSAGE);
		}
		//  This AlgebraDoc is written to disk, and if the calculation is interrupted,
		//  the document is brought back from disk.
		AlgebraDoc algDocTemp = new AlgebraDoc();
		// openTempDoc later reads this object back through its getters to rebuild the editor's
		// arrays and font.
		AnalyticMath.saveThisAlgebraDocObjectToThisDiskFile(algDocTemp, fileTempDocPriorToCalc);
		//  The undo variables and arrays are saved to disk as well, so that they too
		//  can be restored after an interruption.
		saveUndoVariablesAndArraysToTempDiskFile();
		
		try {
			// Thread.interrupted also clears the flag; an interrupt that arrived during the saves
			// ends run here, before any painting flag or document state is touched.
			if (Thread.interrupted())
				return;
			// Painting stays disabled for the whole calculation and is set back to true only
			// inside one of the two event-thread Runnables below.
			AlgebraEditorJPanel.bPaintingThisIsSafe = false;
	    	AnalyticMath.algebraEditorJPanel.doCalculationOnPresentSelection(calculationInfo);
			// Swing components are updated through invokeLater so the changes run on the event
			// dispatch thread, not on this worker thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					AnalyticMath.algebraEditorJPanel.setStatusBarProgressBarToMaxIfNotAlreadyThere();
					AnalyticMath.statusBarJPanel.setTextFieldAsFirstComponentInStatusBar();
					//  Repair button foreground if isn't there and revert back to "List Auto-calculation(s)"
					//  if isn't that
					AnalyticMath.buttonListAutoCalculations.setForeground(AnalyticMath.NORMAL_FOREGOUND_BUTTON_COLOR);
					AnalyticMath.buttonListAutoCalculations.setActionCommand("List Auto-calculation(s)");
					AnalyticMath.buttonListAutoCalculations.setText("List Auto-calculation(s)");
					AnalyticMath.algebraEditorJPanel.setAllCursorsToTheirDefault();
					AlgebraEditorJPanel.bPaintingThisIsSafe = true;
					AnalyticMath.algebraEditorJPanel.repaint();		
				}
			});
		}
		catch (InterruptedException ie) {
			//  Restore the document, the undo information and the editor state
			//  as they were before the calculation.
			AlgebraEditorJPanel.bInRunInterruptedException = true;
			// The arrays are reinitialised first so openTempDoc and the undo restore refill a
			// fresh state; bInRunInterruptedException stays true until the queued Runnable ends.
			AnalyticMath.algebraEditorJPanel.reinitializeAllDefiningArraysAndUndoArrays();
			openTempDoc(fileTempDocPriorToCalc);
			restoreUndoVariablesAndArraysFromTempDiskFile();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					AnalyticMath.algebraEditorJPanel.setStatusBarProgressBarToMaxIfNotAlreadyThere();
					AnalyticMath.statusBarJPanel.setTextFieldAsFirstComponentInStatusBar();
					AnalyticMath.algebraEditorJPanel.set_nCaret(nCaretPriorToCalc);
					AnalyticMath.sbHorizScrollBar.setValue(iHorizScrollBarValuePriorToCalc);
					// The saved selection is reapplied only when nothing is selected on screen
					// after the restore and the saved selection exists.
					if (! AnalyticMath.algebraEditorJPanel.isSelectionOnScreen())
						if (selPriorToCalc.exists())
							AnalyticMath.algebraEditorJPanel.setSelectionOnScreen(selPriorToCalc);
					if (bAreAllUndoMenuItemsAndButtonsEnabled)
						AnalyticMath.setAllUndoMenuItemsAndButtonsEnabled();
					else
						AnalyticMath.setAllUndoMenuItemsAndButtonsDisabled();
					if (bAreAllRedoMenuItemsAndButtonsEnabled)
						AnalyticMath.setAllRedoMenuItemsAndButtonsEnabled();
					else
						AnalyticMath.setAllRedoMenuItemsAndButtonsDisabled();
					// Recomputed because the document contents have just been replaced from disk.
					AnalyticMath.algebraEditorJPanel.updateCharacterPositioningArrays();
					AnalyticMath.algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
					AnalyticMath.algebraEditorJPanel.clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();
					AnalyticMath.buttonEqual.setEnabled(true);
					AnalyticMath.buttonCut.setEnabled(true);
					AnalyticMath.buttonCopy.setEnabled(true);
					AnalyticMath.algebraEditorJPanel.setAllCursorsToTheirDefault();
					AnalyticMath.buttonListAutoCalculations.setEnabled(true);
					AlgebraEditorJPanel.bPaintingThisIsSafe = true;
					AnalyticMath.algebraEditorJPanel.repaint();
					AlgebraEditorJPanel.bInRunInterruptedException = false;
				}	
			});
		}	
	}
	
	/**
	 * Copies each saved field into the editor through its setters. If the read returns null, only
	 * the warning is shown and the editor keeps the freshly reinitialised arrays.
	 */
	private void openTempDoc(File fileParam) {
		AlgebraDoc algDoc = AnalyticMath.readAlgebraDocObjectFromFile(fileParam);
		if (algDoc != null) {
			AnalyticMath.algebraEditorJPanel.set_iCh(algDoc.get_iCh());
			AnalyticMath.algebraEditorJPanel.set_nMaxLineNumber(algDoc.get_nMaxLineNumber());
			AnalyticMath.algebraEditorJPanel.set_iARRAY_SIZE_INCREASE(
					algDoc.get_iARRAY_SIZE_INCREASE());
			AnalyticMath.algebraEditorJPanel.set_iSTART_MAX_ARRAY_SIZE(
					algDoc.get_iSTART_MAX_ARRAY_SIZE());
			// The font is stored and applied later on the event thread, while every other setter
			// here runs immediately on this worker thread.
			font = algDoc.get_font();
			//  The font is set on the Swing event thread
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					AnalyticMath.algebraEditorJPanel.set_font(font);			
				}
			});
			AnalyticMath.algebraEditorJPanel.set_iMaxArraySize(algDoc.get_iMaxArraySize());
			AnalyticMath.algebraEditorJPanel.set_chArray(algDoc.get_chArray());
			AnalyticMath.algebraEditorJPanel.set_sArray(algDoc.get_sArray());
			AnalyticMath.algebraEditorJPanel.set_sArrayPath(algDoc.get_sArrayPath());
			AnalyticMath.algebraEditorJPanel.set_colorArray(algDoc.get_colorArray());
			AnalyticMath.algebraEditorJPanel.set_color2DArrayMarkerPenColor(algDoc.get_color2DArrayMarkerPenColor());
			AlgebraEditorJPanel.iLastWidthOfWidestLine = algDoc.get_iLastWidthOfWidestLine();
		}
		else
			//  Error
			JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
				            "File/Directory Stucture for this program has been corrupted.\n"
				            + "The program will have to be re-installed.",
				            "AnalyticMath",
				            JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Each call writes a new UndoVariablesAndArrays object, replacing any earlier contents of the
	 * file.
	 */
	public void saveUndoVariablesAndArraysToTempDiskFile() {
		UndoVariablesAndArrays undoVariablesAndArrays = new UndoVariablesAndArrays();
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			File file_UndoVarsAndArrays_dat = new File("appfiles", "UndoVariablesAndArrays.dat");
			if (! file_UndoVarsAndArrays_dat.exists())
				file_UndoVarsAndArrays_dat.createNewFile();
			fos = new FileOutputStream(file_UndoVarsAndArrays_dat);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(undoVariablesAndArrays);
			fos.close();
			oos.close();
		}
		catch (IOException ioe) {
			// After the warning, both streams are closed if they were opened, and any error from
			// closing is ignored.
			JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
				    "File/Directory Stucture for this program has been corrupted.\n"
				    + "The program will have to be re-installed.",
				    "AnalyticMath",
				    JOptionPane.WARNING_MESSAGE);
			try {
				if (fos != null)
					fos.close();
				if (oos != null)
					oos.close();
				fos = null;
				oos = null;
			}
			catch(IOException ioe2) {}
		}
	}
	
	public void restoreUndoVariablesAndArraysFromTempDiskFile() {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			File file_UndoVarsAndArrays_dat = new File("appfiles", "UndoVariablesAndArrays.dat");
			// If the file is missing, the FileInputStream constructor below throws
			// FileNotFoundException, an IOException, so this warning is followed by the one in the
			// catch block.
			if (! file_UndoVarsAndArrays_dat.exists())
				JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
					    "File/Directory Stucture for this program has been corrupted.\n"
					    + "The program will have to be re-installed.",
					    "AnalyticMath",
					    JOptionPane.WARNING_MESSAGE);
			fis = new FileInputStream(file_UndoVarsAndArrays_dat);
			ois = new ObjectInputStream(fis);
			// The object read from the file becomes the editor's undo state through
			// setThese_undoVariablesAndArrays.
			UndoVariablesAndArrays algDocObj = (UndoVariablesAndArrays)ois.readObject();
			AnalyticMath.algebraEditorJPanel.setThese_undoVariablesAndArrays(algDocObj);
			fis.close();
			ois.close();
			fis = null;
			ois = null;
		}
		catch (ClassNotFoundException cnfe) {
			
		}
		catch (IOException ioe) {
			// A ClassNotFoundException is caught above with no message, while this handler warns
			// and then tries to close both streams. In either case the editor keeps the undo
			// arrays that were reinitialised before this call.
			JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
						    "File/Directory Stucture for this program has been corrupted.\n"
						    + "The program will have to be re-installed.",
						    "AnalyticMath",
						    JOptionPane.WARNING_MESSAGE);
			try {
				if (fis != null)
					fis.close();
				if (ois != null)
					ois.close();
				fis = null;
				ois = null;
			}
			catch(IOException ioe2) {}
		}
	}
}
