import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuListener;

    /**
     * Main frame of the program. Most UI parts are static fields so that panels and background
     * threads can reach them. A document is opened across several threads: a reader thread, a plot
     * loading thread and a completion watcher.
     */
    public class AnalyticMath extends JFrame implements ActionListener, MenuListener,
            AdjustmentListener, ListSelectionListener, MouseMotionListener {
        /**
         * True from the start of applying the editor state until finishOpenDocument completes.
         */
        private boolean bInOpenDocument = false;
    
        /**
         * These fields are shared by the anonymous Runnables and threads in openDocument.
         */
        private boolean bPlotsWereLoaded;
        private AlgebraDoc algebraDocOpenDocument;
        private PlotDoc plotDocAtIndexi;
        private int iLoopIndex;
        public int iIndexOfFirstPlotInUse, iIndexOfLastPlotInUse;
    
        /**
         * Enabled states captured before a plot load and restored after it.
         */
        public static boolean b_menuFile_EnableDisableState;
        public static boolean b_buttonNew_EnableDisableState;
        public static boolean b_buttonOpen_EnableDisableState;
        public static boolean b_buttonPrint_EnableDisableState;
        public static boolean b_buttonSave_EnableDisableState;
    
        public static JMenu menuFile;
    
        /**
         * Always kept without the closing bracket; "]" is appended whenever the title is set.
         */
        public static String sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";
    
        public static boolean bDocHasBeenModifiedSinceLastSave = false;
        public static boolean bPresentDocumentHasBeenSavedUsingSaveAs = false;
        public static boolean bLastFileWorkedOnWasUntitled = true;
        public static File fPresentOpenedFile;
        public File fFileToOpenFrom_openDocument;
        private File fLastFileSaved;
    
        public static JFrame jFrameParent;
    
        public JWindow jWinLoading = null;
    
        public static AlgebraEditorJPanel algebraEditorJPanel;
        public static StatusBarJPanel statusBarJPanel;
        public static PlotJPanel plotJPanel;
    
        public static JMenuItem menuItem_Save, menuItem_Cut, menuItem_Copy;
    
        public static JButton buttonNew, buttonOpen, buttonSave, buttonPrint,
                buttonCut, buttonCopy;
    
        public static Dimension oldLargestScrollSizeOfAlgebraEditorJPanel = null;
     
        public static JTabbedPane tabbedPaneHelpPlot;
      
        /**
         * Index of the plot tab in tabbedPaneHelpPlot.
         */
        public static int iPLOT_TAB_INDEX = 1;
        
        /**
         * True only while the opened document's plots are being loaded.
         */
        public static boolean bUIPlottingElementsAreToBeDisabledForPlotLoad = false;
    
        /**
         * Cancel flags for plots 0 to 7, read by the completion watcher in openDocument.
         */
        public boolean bPlot0Cancelled = false;
    
        public boolean bPlot1Cancelled = false;
    
        public boolean bPlot2Cancelled = false;
    
        public boolean bPlot3Cancelled = false;
    
        public boolean bPlot4Cancelled = false;
    
        public boolean bPlot5Cancelled = false;
    
        public boolean bPlot6Cancelled = false;
    
        public boolean bPlot7Cancelled = false;
    
    
        /**
         * Returns true as soon as loading has been handed to a background thread, not when the
         * load succeeds. Returns false without starting anything if the file is null or missing,
         * or if a plotting variable dialog is open.
         */
        public boolean openDocument(File fOpen ) {
                if (fOpen ==
                    null) {
                    return false;
                }
                if (!fOpen.
                    exists()) {
                    return false;
                }
    
                algebraEditorJPanel.setAllCursorsToWaitCursor();
    
                // The worker threads read this field, not the parameter, so it must stay unchanged
                // until finishOpenDocument has run for this file.
                fFileToOpenFrom_openDocument = fOpen;
    
                //   If a plotting variable dialog is currently visible, then return, so that the result of
                //   that dialog cannot be applied to the new document.
                if ( ( (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg != null) &&
                       HorizontalAxisRelatedElementsJPanel.
                       changeHorizontalPlottingVariable_Dlg.isVisible()) ||
                    ( (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg != null) &&
                     VerticalAxisRelatedElementsJPanel.
                     changeVerticalPlottingVariable_Dlg.isVisible())) {
                    JOptionPane.showMessageDialog(this,
                                                  "Please close the plotting variable dialog before opening a new document",
                                                  "AnalyticMath",
                                                  JOptionPane.
                                                  INFORMATION_MESSAGE);
                    return false;
                }
    
    
                //  Create loading window
    
                SwingUtilities.invokeLater(new Runnable () {
                    public void run () {
                                        createLoadingWindow();
                                        showLoadingWindow();
                    }
              });
      
      
                (new Thread(new Runnable () {
                  public void run () {
                      
                                    //  Wait until the loading window is shown
                                    while (true) {
                                        // Polls every 10 ms. Any one of the four conditions ends
                                        // the wait, including the case where no loading window
                                        // exists.
                                        if ( (jWinLoading == null) ||
                                            (jWinLoading.getGraphics() != null) ||
                                            (JWindowLoadingMessage.panelLoading != null) ||
                                            (JWindowLoadingMessage.bPanelInLoadingWindowHasBeenPainted == true)) {
                                            break;
                                        }
                                        else {
                                            try {
                                                Thread.sleep(10);
                                            }
                                            catch (InterruptedException e) {
                                            }
                                        }
                                    }
                        
                        Thread.yield();
                        
                        // The file is read on this worker thread, not on the event thread.
                        algebraDocOpenDocument =
                                readAlgebraDocObjectFromFile(fFileToOpenFrom_openDocument);
    
                        //   If file = null, or deserialized object = null, then set boolean successful flag = false.
                        boolean bSuccessful = true;
    
                        if (fFileToOpenFrom_openDocument == null) {
                            bSuccessful = false;
                        }
                        if (algebraDocOpenDocument == null) {
                            bSuccessful = false;
                        }
    
    
                        // Without a readable document nothing further runs from this thread.
                        if (bSuccessful == true) {
            
                            doFileOpeningForAlgebraEditorJPanel(
                                    fFileToOpenFrom_openDocument);
            
                            PlotDoc[] plotDocArray = algebraDocOpenDocument.
                                    get_plotDocArray();
                            iIndexOfFirstPlotInUse =
                                    plotJPanel.
                                    getZeroBasedNumberOfFirstPlotInUseInThisPlotDocArray(
                                        plotDocArray);
            
                            // Set before the plot thread starts so the check after that thread is
                            // started already sees a document with no plot in use (-1) and
                            // finishes the open directly.
                            bPlotsWereLoaded = true;
            
                            if (iIndexOfFirstPlotInUse == -1) {
                                bPlotsWereLoaded = false;
                            }
            
            
            
                            // Loads the plots one at a time. Each early return marks the document
                            // as having no loaded plots and leaves the UI controls untouched.
                            new Thread(new Runnable () {
                                public void run() {
                                    if (bPlotsWereLoaded == false) {
                                        return;
                                    }
                
                                    //       Get the plot docs of the opened document
                                    PlotDoc[] plotDocArray = algebraDocOpenDocument.
                                            get_plotDocArray();
                                    if (plotDocArray == null) {
                                        bPlotsWereLoaded = false;
                                        return;
                                    }
                
                
                                    iIndexOfFirstPlotInUse =
                                            plotJPanel.
                                            getZeroBasedNumberOfFirstPlotInUseInThisPlotDocArray(
                                                plotDocArray);
                                    if (iIndexOfFirstPlotInUse == -1) {
                                        bPlotsWereLoaded = false;
                                        return;
                                    }
                
                                    iIndexOfLastPlotInUse =
                                            plotJPanel.
                                            getZeroBasedNumberOfLastPlotInUseInThisPlotDocArray(
                                                plotDocArray);
                                    if (iIndexOfLastPlotInUse == -1) {
                                        bPlotsWereLoaded = false;
                                        return;
                                    }
                
                                    bUIPlottingElementsAreToBeDisabledForPlotLoad = true;
                
                                    // The enabled states are captured before the controls are
                                    // disabled, so the earlier states come back afterwards rather
                                    // than all controls being enabled.
                                    b_menuFile_EnableDisableState = plotJPanel.getEnableDisableStateOfThisComponent(menuFile);
                                    
                                    b_buttonNew_EnableDisableState = plotJPanel.getEnableDisableStateOfThisComponent(buttonNew);
                                    b_buttonOpen_EnableDisableState = plotJPanel.getEnableDisableStateOfThisComponent(buttonOpen);
                                    b_buttonPrint_EnableDisableState = plotJPanel.getEnableDisableStateOfThisComponent(buttonPrint);
                                    b_buttonSave_EnableDisableState = plotJPanel.getEnableDisableStateOfThisComponent(buttonSave);
                                    
                       
                // Disabling is done on the event thread. Selecting the plot tab here is what lets
                // the watcher's normal exit condition become true.
                SwingUtilities.invokeLater(new Runnable () {
                    public void run () {
                        
                                            tabbedPaneHelpPlot.setSelectedIndex(iPLOT_TAB_INDEX);
                                            menuFile.setEnabled(false);
                        
                                            buttonNew.setEnabled(false);
                                            buttonOpen.setEnabled(false);
                        
                                            buttonPrint.setEnabled(false);
                        
                                            buttonSave.setEnabled(false);
            
                    }
                }); 
                
                //      Load each plot in use using plotJPanel.loadThisPlotDoc(PlotDoc, boolean).
                                for (int i = 0; i < plotDocArray.length; i++) {
                                    Thread.yield();
                                    if (plotDocArray[i] == null) {
                                        continue;
                                    }
                                    if (plotDocArray[i].bPlotNInUse == false) {
                                        continue;
                                    }
                                    // Resets the handshake for this plot. The wait before the next
                                    // plot loads relies on bSetPlotCalledOrPlotCancelled becoming
                                    // true again once this plot is set or cancelled.
                                    plotJPanel.bSetPlotCalledOrPlotCancelled = false;
                                    plotJPanel.graphing2DJPanel.
                                            bGraphing2DJPanelHasBeenPainted = false;
            
                                    // A clone is loaded rather than the element of the document's
                                    // own array.
                                    plotDocAtIndexi =
                                            (PlotDoc) plotDocArray[i].clone();
            
                                    iLoopIndex = i;
    
                                    // The first plot in use loads at once, since no earlier plot
                                    // can be in progress.
                                    if (i == iIndexOfFirstPlotInUse) {
        
                                        // The second argument is false only for the last plot in
                                        // use. For plots in use at 0, 2 and 5, the calls pass
                                        // true, true, false.
                                        boolean b = true;
                                        if (iLoopIndex == iIndexOfLastPlotInUse) {
                                            b = false;
                                        }
                                        plotJPanel.loadThisPlotDoc(plotDocAtIndexi,
                                                b);
                                        // After the last plot is loaded the flags are cleared
                                        // again, so the watcher only stops on a set or cancel that
                                        // comes after this point.
                                        if (iLoopIndex == iIndexOfLastPlotInUse) {
                                            plotJPanel.
                                                    bSetPlotCalledOrPlotCancelled =
                                                            false;
                                            plotJPanel.graphing2DJPanel.
                                                    bGraphing2DJPanelHasBeenPainted =
                                                            false;
                                        }
                                        continue;
                                    }
                            
                            
                                    //  Wait until the previous plot is set or cancelled
                                    while (true) {
                                        if ( ( (plotJPanel.isAPlotInProgress() == false) &&
                                               (plotJPanel.bSetPlotCalledOrPlotCancelled == true))) {
                                            break;
                                        }
                                        else {
                                            try {
                                                Thread.sleep(10);
                                            }
                                            catch (InterruptedException e) {
                                            }
                                        }
                                    }
            
            
                                    {
                                        boolean b = true;
                                        if (iLoopIndex == iIndexOfLastPlotInUse) {
                                            b = false;
                                        }
                                        plotJPanel.loadThisPlotDoc(plotDocAtIndexi,
                                                b);
                                        if (iLoopIndex == iIndexOfLastPlotInUse) {
                                            plotJPanel.
                                                    bSetPlotCalledOrPlotCancelled =
                                                            false;
                                            plotJPanel.graphing2DJPanel.
                                                    bGraphing2DJPanelHasBeenPainted =
                                                            false;
                                        }
                                    }
                
                
                
                                }
            
                                // Watches for the end of the last plot's load, then restores the
                                // controls and finishes the open on the event thread.
                                new Thread(new Runnable () {
                                    public void run () {
                                        while (true) {
                                            // Normal exit: the plot tab is showing and the last
                                            // plot in use is fully loaded.
                                            if ( (tabbedPaneHelpPlot.
                                                  getSelectedIndex() ==
                                                  iPLOT_TAB_INDEX) &&
                                                plotJPanel.graphing2DJPanel.
                                                hasThisZeroBasedPlotBeenFullyLoaded(
                                                        iIndexOfLastPlotInUse)) {
                                                break;
                                            }
                        
                                            if (tabbedPaneHelpPlot.
                                                getSelectedIndex() !=
                                                iPLOT_TAB_INDEX) {
                                                // getSelectedIndex returns -1 when no tab is
                                                // selected, and that also ends the wait.
                                                if (tabbedPaneHelpPlot.
                                                    getSelectedIndex() == -1) {
                                                    break;
                                                }
                        
                                                //   If a plot was cancelled during loading for any reason, stop waiting
                                                if (plotJPanel.
                                                    bSetPlotCalledOrPlotCancelled
                                                    == true) {
                                                    break;
                                                }
                                            }
                        
                                            try {
                                                Thread.sleep(10);
                                            }
                                            catch (InterruptedException e) {
                                            }
                        
                                            // Only eight cancel flags exist, so a last plot index
                                            // of 8 or more can only end the wait through the other
                                            // conditions.
                                            if ( (plotJPanel.graphing2DJPanel.
                                                  hasThisZeroBasedPlotBeenFullyLoaded(
                                                          iIndexOfLastPlotInUse)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   0) && (bPlot0Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   1) && (bPlot1Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   2) && (bPlot2Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   3) && (bPlot3Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   4) && (bPlot4Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   5) && (bPlot5Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   6) && (bPlot6Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   7) && (bPlot7Cancelled == true))) {
                                                break;
                                            }
                                        }
                        
                                        //      Restore the state of disabled/enabled components back to where they were at before the loading routine began
                                        SwingUtilities.invokeLater(new Runnable () {
                                            public void run () {
                            
                                                // Restores the captured states rather than
                                                // re-enabling everything, so controls that were
                                                // already disabled stay disabled.
                                                bUIPlottingElementsAreToBeDisabledForPlotLoad = false;
                                                menuFile.setEnabled(b_menuFile_EnableDisableState);
                                                buttonNew.setEnabled(b_buttonNew_EnableDisableState);
                                                buttonOpen.setEnabled(b_buttonOpen_EnableDisableState);
                                                buttonPrint.setEnabled(b_buttonPrint_EnableDisableState);
                                                buttonSave.setEnabled(b_buttonSave_EnableDisableState);
      
                                                finishOpenDocument(fFileToOpenFrom_openDocument);
                                            }
                        
                                              });
                                    }
                                }).start();
            
                            }
                        }).start();
            
                            // With no plot in use, the open is finished here on the worker thread.
                            // Otherwise the completion watcher calls finishOpenDocument on the
                            // event thread.
                            if (bPlotsWereLoaded == false) {
                                finishOpenDocument(fFileToOpenFrom_openDocument);
                            }
            
                        } // end of if (bSuccessful == true)
                    
                }
              })).start();
    
   
                return true;
            }
        
        
        public void finishOpenDocument(File fNewFile) {
            
            if (fNewFile ==
                null) {
                return;
            }
            fPresentOpenedFile = fNewFile;
    
            //  Update for menu of recently saved or opened files, unless this file was just saved.
            if (fPresentOpenedFile !=
                this.fLastFileSaved) {
                // The check above compares references, so only the very File instance last
                // recorded skips the menu update. fLastFileSaved is only updated when this task
                // runs.
                SwingUtilities.invokeLater (new Runnable () {
                    public void run() {
                            //  update recently saved or opened files
                            UtilsForGUI.updateTheLastFilesSavedMenu(fPresentOpenedFile);
                            fLastFileSaved = fPresentOpenedFile;
                    }
                });
            }
    
    
            // An opened document has a file name, so a later save can write directly instead of
            // going through Save As.
            bDocHasBeenModifiedSinceLastSave = false;
            bPresentDocumentHasBeenSavedUsingSaveAs = true;
    
            SwingUtilities.invokeLater (new Runnable () {
               public void  run() {
                                     // Search items that depend on characters are enabled only
                                     // when the document has at least one character.
                                     if (algebraDocOpenDocument.get_iCh() > 0) {
                                            algebraEditorJPanel.setCharNumberDependentSearchMenuItems(true);
                                     } else {
                                            algebraEditorJPanel.setCharNumberDependentSearchMenuItems(false);
                                     }
               }
            });
    
    
            // Nothing has changed since the file was opened, so there is nothing to save yet.
            menuItem_Save.setEnabled(false);
            buttonSave.setEnabled(false);
    
            bLastFileWorkedOnWasUntitled = false;
            SwingUtilities.invokeLater (new Runnable () {
               public void  run() { 
                    //  If a progress bar is in place as the first component of the status bar, put the text field back.
                    if (statusBarJPanel.isProgressBarPresentlyInPlaceAsFirstComponentOfStatusBar()) {
                        statusBarJPanel.setTextFieldAsFirstComponentInStatusBar();
                        }
                    
                        algebraEditorJPanel.updateCharacterPositioningArrays();
                        // A caret at 0 has no character before it, so the zero-like caret state is
                        // used instead.
                        if ((algebraEditorJPanel.get_nCaret() - 1) >= 0) {
                                    algebraEditorJPanel.setCaretNVariablesForThisCharIndex(algebraEditorJPanel.get_nCaret() - 1);
                        } else {
                                    algebraEditorJPanel.setCaretNVariablesToZeroLikeRegChar();
                        }
                    
                    
                    // The loading window is hidden last, after the editor state has been refreshed
                    // on the event thread.
                    hideLoadingWindow();
               }
            });
    
            // Cleared here, where doFileOpeningForAlgebraEditorJPanel set it.
            bInOpenDocument = false;
           }
        
   
        /**
         * Runs on the worker thread and copies the editor state out of algebraDocOpenDocument,
         * which must already be read.
         */
        private void doFileOpeningForAlgebraEditorJPanel(File fNew) {
        
              bInOpenDocument = true;
    
                //   Modify the title
                try {
                    // If the canonical path fails, the previous title prefix is kept and is still
                    // applied below.
                    sPresentTitleExcludingEndBracket = " AnalyticMath  [" +
                            fNew.getCanonicalPath();
                }
                catch (IOException ie) {}
                jFrameParent.setTitle(sPresentTitleExcludingEndBracket + "]");
        
                algebraEditorJPanel.set_iCh(algebraDocOpenDocument.get_iCh());
                algebraEditorJPanel.set_nCaret(algebraDocOpenDocument.get_nCaret());
                algebraEditorJPanel.set_nMaxLineNumber(algebraDocOpenDocument.get_nMaxLineNumber());
                algebraEditorJPanel.set_iARRAY_SIZE_INCREASE(algebraDocOpenDocument.get_iARRAY_SIZE_INCREASE());
                algebraEditorJPanel.set_iSTART_MAX_ARRAY_SIZE(algebraDocOpenDocument.get_iSTART_MAX_ARRAY_SIZE());
        
                // The font is set on the event thread, so it may take effect after the setters
                // that follow.
                SwingUtilities.invokeLater (new Runnable () {
                	public void run () {
                algebraEditorJPanel.set_font(algebraDocOpenDocument.get_font());
                	}
                });
        
                algebraEditorJPanel.set_iMaxArraySize(algebraDocOpenDocument.get_iMaxArraySize());
                algebraEditorJPanel.set_chArray(algebraDocOpenDocument.get_chArray());
                algebraEditorJPanel.set_sArray(algebraDocOpenDocument.get_sArray());
                algebraEditorJPanel.set_sArrayPath(algebraDocOpenDocument.get_sArrayPath());
                algebraEditorJPanel.set_colorArray(algebraDocOpenDocument.get_colorArray());
                algebraEditorJPanel.set_color2DArrayMarkerPenColor(algebraDocOpenDocument.get_color2DArrayMarkerPenColor());
        
                //  Restore the largest scroll size of the algebra editor panel, using a copy of the stored dimension.
                if (algebraDocOpenDocument.get_oldLargestScrollSizeOfAlgebraEditorJPanel() !=
                    null) {
                    // A copy is made so the static dimension does not share the document's object.
                    oldLargestScrollSizeOfAlgebraEditorJPanel = new Dimension(
                            algebraDocOpenDocument.
                            get_oldLargestScrollSizeOfAlgebraEditorJPanel());
                }
        
                // The flag is raised only around this assignment.
                algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = true;
                algebraEditorJPanel.iLastWidthOfWidestLine = algebraDocOpenDocument.get_iLastWidthOfWidestLine();
                algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = false;
                
                // Undoes the wait cursor set at the start of openDocument.
                algebraEditorJPanel.setAllCursorsToTheirDefault();
        
                // Positioning arrays are rebuilt before the caret variables are set from them. The
                // same sequence is repeated on the event thread in finishOpenDocument.
                algebraEditorJPanel.updateCharacterPositioningArrays();
                if (( algebraEditorJPanel.get_nCaret() - 1) >= 0) {
                            algebraEditorJPanel.setCaretNVariablesForThisCharIndex(algebraEditorJPanel.get_nCaret() - 1);
                } else {
                            algebraEditorJPanel.setCaretNVariablesToZeroLikeRegChar();
                }
        
        }
        
        
        
        // ===========
        //     newDoc 
        
    
        public void newDoc() {
    
            int iOption_ReturnedFromPdd_JOptionPane_ShowConfirmDlg;
    
            boolean bOkayToClose = false;
    
            //  If the document was modified, ask whether to save changes or not
            if (bDocHasBeenModifiedSinceLastSave == true) {
                // Closing the dialog without choosing returns none of the three options, so
                // bOkayToClose stays false and the document is kept.
                iOption_ReturnedFromPdd_JOptionPane_ShowConfirmDlg =
                        JOptionPane.showConfirmDialog(
                                algebraEditorJPanel,
                                "Save changes to current document?",
                                "AnalyticMath",
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
    
                if (iOption_ReturnedFromPdd_JOptionPane_ShowConfirmDlg ==
                    JOptionPane.YES_OPTION) {
                    String sReturn = "Cancel";
    
                    // A document with a file name is saved in place. Otherwise Save As asks for a
                    // name.
                    if (bPresentDocumentHasBeenSavedUsingSaveAs == true) {
                        sReturn = save();
                    }
                    else {
                        sReturn = saveAs();
                    }
                    // "Cancel" means no save happened, so the current document is kept.
                    if (!sReturn.equals("Cancel")) // doc was saved
                    {
                        bOkayToClose = true;
                    }
                }
                else if (iOption_ReturnedFromPdd_JOptionPane_ShowConfirmDlg ==
                         JOptionPane.NO_OPTION) {
                    bOkayToClose = true;
                }
                else if (iOption_ReturnedFromPdd_JOptionPane_ShowConfirmDlg ==
                         JOptionPane.CANCEL_OPTION) {
                    bOkayToClose = false;
                }
            }
            else {
                bOkayToClose = true;
            }
    
            // If document was saved successfully or no save was necessary,
            //  close the current document
            if (bOkayToClose == true) {
    
                closeDocument(true); //   Don't do the save again
                //   Since we just saved above, or if no save was necessary, this arg. should be true
    
                //     Tag on Untitled to AnalyticMath [  .
                sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";
                this.setTitle(sPresentTitleExcludingEndBracket + "]");
    
                //  Set doc modified status to false
                bDocHasBeenModifiedSinceLastSave = false;
    
                //  Reset related status flags so methods are properly known to be in this new, untitled doc window
                bPresentDocumentHasBeenSavedUsingSaveAs = false;
    
                //  Remove the space at the top of the screen that allows the height of the parsed string label to expand in height
                //   as more and more superscripts are added to it
                algebraEditorJPanel.removeSpaceAtTopOfScreen();
    
                //  Disable the save button and corresponding menu item
                menuItem_Save.setEnabled(false);
    
                // The new document is unmodified, so saving stays disabled until it is edited.
                buttonSave.setEnabled(false);
    
                //  Disable cut & copy for untitled document (doc with 0 characters)
                menuItem_Cut.setEnabled(false);
                // Cut and copy are disabled because the new document has no characters.
                buttonCut.setEnabled(false);
    
                menuItem_Copy.setEnabled(false);
                buttonCopy.setEnabled(false);
            }
    
        }

	}  // end of class AnalyticMath
