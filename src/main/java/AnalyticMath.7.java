import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

 ///////////////////////////  CLASS DEFINITION ////////////////

public class AnalyticMath extends JFrame implements ActionListener, MenuListener, AdjustmentListener, ListSelectionListener,
     MouseMotionListener {

    public static String sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";  // therefore, present file = Untitled
    public static boolean bDocHasBeenModifiedSinceLastSave = false;
    public static boolean bPresentDocumentHasBeenSavedUsingSaveAs = false;
    public static boolean bLastFileWorkedOnWasUntitled = true;
    private static FileInputStream fis;
    private static ObjectInputStream ois;
    private static FileOutputStream fos;
    private static ObjectOutputStream oos;
    public static File fPresentOpenedFile;
    public static JFrame jFrameParent;
    public static AnalyticMath analyticMath;
    public static AlgebraEditorJPanel algebraEditorJPanel;
    public static PlotJPanel plotJPanel;

    // Menu

    public static JMenuItem menuItem_Save, menuItem_Undo, menuItem_Redo, menuItem_ListPossibleCalcs,
                       menuItem_Brackets, menuItem_Cut, menuItem_Copy;
    private JMenuItem menuItem_Paste;
    public static JMenuItem menuItem_Delete;
    private JMenuItem menuItem_RemoveExcessSpaceAtTopOfScreen;
    public static JMenuItem menuItem_SelectAll;


   // Buttons

    public static JButton buttonSave, buttonCut, buttonCopy, buttonUndo, buttonRedo;


    /** MenuSelected()
     *  check if selection on screen. If so, activate 'List Possible Calculations' pulldown
     *  and check if valid operands
     */
    public void menuSelected(MenuEvent e) {
        if (algebraEditorJPanel.bSelectionOnScreen) {
            menuItem_ListPossibleCalcs.setEnabled(true);
            if (algebraEditorJPanel.isSelectionAValidSelectionToPlaceBracketsAround(algebraEditorJPanel.selOnScreen)) {
                menuItem_Brackets.setEnabled(true);
            } else {
                menuItem_Brackets.setEnabled(false);
            }

            menuItem_Cut.setEnabled(true);
            menuItem_Copy.setEnabled(true);
            menuItem_Delete.setEnabled(true);
        } else {
            menuItem_ListPossibleCalcs.setEnabled(false);
            menuItem_Brackets.setEnabled(false);
            menuItem_Cut.setEnabled(false);
            menuItem_Copy.setEnabled(false);
            menuItem_Delete.setEnabled(false);
        }
        // Select All
        if (algebraEditorJPanel.get_iCh() > 0) {
                menuItem_SelectAll.setEnabled(true);
        } else {
                menuItem_SelectAll.setEnabled(false);
        }
        // Paste
        if (algebraEditorJPanel.bLastInBufferEditWasACopyOrCut == true) {
            menuItem_Paste.setEnabled(true);
        } else {
            menuItem_Paste.setEnabled(false);
        }
        // remove excess space menu item is only activated, never deactivated here
        if (AlgebraEditorJPanel.iAdditionToZBaseline != 0) {
           menuItem_RemoveExcessSpaceAtTopOfScreen.setEnabled(true);
        }
    }





    /** MenuDeselected() - repaints the algebra editor
     */
    public void menuDeselected(MenuEvent e) {
        algebraEditorJPanel.repaint();
    }


    /** MenuCanceled() - repaints the algebra editor
     */
    public void menuCanceled(MenuEvent e) {
        algebraEditorJPanel.repaint();
    }


    /** MouseDragged()
     */
    public void mouseDragged(MouseEvent me) {

    }




    /** mouseMoved
     */
    public void  mouseMoved(MouseEvent e) {

    }






    /*****************************  main() **************************
     *
     *
     */
    public static void main (String[] args) {
        if ( System.getProperty("java.version").compareTo("1.4") < 0) {
            System.out.println("WARNING:  AnalyticMath must be run with a 1.4 or higher version\nJava Virtual Machine.\nGo to: www.java.com (see the yellow 'Get it Now' button, top-right corner)\nto download the most recent Java Runtime Environment for your operating system.");
        }
        JFrame frame = new AnalyticMath();
        analyticMath = (AnalyticMath) frame;
        frame.setVisible(true);
    }  // end main()



    /**  closeAllStreams() - closes any open file and object streams
     *   - if there is an exception in this method, shows it in a dialog
     */
    private void closeAllStreams() {
         try {
            if (fis != null) fis.close();
            if (ois != null) ois.close();
            if (fos != null) fos.close();
            if (oos != null) oos.close();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this,  "closeAllStreams():  " + ex,
            "Exception Thrown:", JOptionPane.WARNING_MESSAGE);
        }
    }



    /** setAllUndoMenuItemsAndButtonsDisabled()
     **/
    public static void setAllUndoMenuItemsAndButtonsDisabled() {
        AlgebraEditorJPanel.popupMenuItem_Undo.setEnabled(false);
        menuItem_Undo.setEnabled(false);
        buttonUndo.setEnabled(false);
    }




    /** setAllUndoMenuItemsAndButtonsEnabled()
     **/
    public static void setAllUndoMenuItemsAndButtonsEnabled() {
        AlgebraEditorJPanel.popupMenuItem_Undo.setEnabled(true);
        menuItem_Undo.setEnabled(true);
        buttonUndo.setEnabled(true);
    }


    /** areAllUndoMenuItemsAndButtonsEnabled()
     **/
    public static boolean areAllUndoMenuItemsAndButtonsEnabled() {
        if (buttonUndo.isEnabled()) {
            return true;
        }
        return false;
    }



    /** setAllRedoMenuItemsAndButtonsDisabled()
     **/
    public static void setAllRedoMenuItemsAndButtonsDisabled() {
        AlgebraEditorJPanel.popupMenuItem_Redo.setEnabled(false);
        menuItem_Redo.setEnabled(false);
        buttonRedo.setEnabled(false);
    }




    /** setAllRedoMenuItemsAndButtonsEnabled()
     **/
    public static void setAllRedoMenuItemsAndButtonsEnabled() {
        AlgebraEditorJPanel.popupMenuItem_Redo.setEnabled(true);
        menuItem_Redo.setEnabled(true);
        buttonRedo.setEnabled(true);
    }


    /** areAllRedoMenuItemsAndButtonsEnabled()
     **/
    public static boolean areAllRedoMenuItemsAndButtonsEnabled() {
        if (buttonRedo.isEnabled()) {
            return true;
        }
        return false;
    }








    /**   showInDialog() - dialog box showing the given string
     *  Parameters:  String s
     */
    public static void showInDialog(String s)  {
          JOptionPane.showMessageDialog(jFrameParent, "In: " + s, "AnalyticMath", JOptionPane.WARNING_MESSAGE);
    }






    /** showCorruptFileDialog()
     */
    public static void showCorruptFileDialog() {
        JOptionPane.showMessageDialog(jFrameParent,  "File/Directory structure " +
                     "for this program has been corrupted", "AnalyticMath", JOptionPane.WARNING_MESSAGE);
    }



    /** showFileDoesNotExistDialog()
     */
    private void showFileDoesNotExistDialog() {
        JOptionPane.showMessageDialog(this,  "The file does not exist in the directory in " +
                     "which it was originally saved.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
        Object menuItemReturnedFromDialog = null;

    }



 /** showFileCouldNotBeFoundDialog()
  * @param fileNotFound the file that could not be opened, or null
  */
    public void showFileCouldNotBeFoundDialog(File fileNotFound) {
        String sMessage = "The file " + fileNotFound + "\ncould not be found or was an incorrect " +
                             "file type.";
        if (fileNotFound == null) {
            sMessage = "The file could not be found or was an incorrect file type.";
        }
        JOptionPane.showMessageDialog(this, sMessage, "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
    }















    /** saveThisAlgebraDocObjectToThisDiskFile()
     */
    public static void saveThisAlgebraDocObjectToThisDiskFile(AlgebraDoc algebraDoc, File file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            if (file.exists() == false) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(algebraDoc);  // writes out the document
            fos.close();
            oos.close();
            fos = null;
            oos = null;
        } catch (java.io.IOException ioe) {
            JOptionPane.showMessageDialog(jFrameParent, "File/Directory Stucture for this program has been corrupted.\n" +
                              "The program may have to be re-installed.", "AnalyticMath", JOptionPane.WARNING_MESSAGE);
            try {
                if (fos != null) fos.close();
                if (oos != null) oos.close();
                fos = null;
                oos = null;
                return;
            } catch (java.io.IOException fe) {
                return;
            }
        }
    }




   /** readAlgebraDocObjectFromFile()  - reads a serialized AlgebraDoc from a file
     * @param file present file to read from
     * @return the AlgebraDoc read, or null if it could not be read
     */
    public static AlgebraDoc readAlgebraDocObjectFromFile(File file) {
        AlgebraDoc algebraDoc = null;
        if (file != null) {
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                algebraDoc = (AlgebraDoc) ois.readObject(); // read an object AlgebraDoc from the stream
                fis.close();
                ois.close();
                fis = null;
                ois = null;
            } catch (java.io.IOException ioe) {
                try {
                    if (fis != null) fis.close();
                    if (ois != null) ois.close();
                    fis = null;
                    ois = null;
                    return null;
                } catch (java.io.IOException fe) {
                    return null;
                }
            }  catch (ClassNotFoundException ce) {
                return algebraDoc;
            }
        }
        return algebraDoc;
    }  // end readAlgebraDocObjectFromFile()




    /** closeDocument()
     */
    public synchronized void closeDocument(boolean bRepaint) {
        if (bPresentDocumentHasBeenSavedUsingSaveAs == true) {
            AlgebraDoc algebraDoc;
            algebraDoc = readAlgebraDocObjectFromFile(fPresentOpenedFile);
            // if there was an error reading in the AlgebraDoc do not process this algebraDoc further
            if (algebraDoc != null) {
              // Change font, color and plot information in Algebra Document
              algebraDoc.set_font(algebraEditorJPanel.get_font());
              algebraDoc.set_color2DArrayMarkerPenColor(algebraEditorJPanel.get_color2DArrayMarkerPenColor());
              algebraDoc.set_plotDocArray(plotJPanel.createPlotDocArray());
              // Save Algebra document
              saveThisAlgebraDocObjectToThisDiskFile(algebraDoc, fPresentOpenedFile);
            }
       }
       SwingUtilities.invokeLater(new Runnable() {
           public void run() {
               plotJPanel.clearAllPlotsOnAllTabsNoConfirmationDlg();
               if (plotJPanel.pointDensityImprovementDelegationThread != null &&
                                      plotJPanel.pointDensityImprovementDelegationThread.isAlive()) {
                   plotJPanel.pointDensityImprovementDelegationThread.interrupt();
               }
           }
       });
       setAllUndoMenuItemsAndButtonsDisabled();
       setAllRedoMenuItemsAndButtonsDisabled();
       algebraEditorJPanel.set_iMaxArraySize(AlgebraEditorJPanel.iSTART_MAX_ARRAY_SIZE);
       algebraEditorJPanel.clearAndResetAllUndoVariables();
       fPresentOpenedFile = null;
       bLastFileWorkedOnWasUntitled = true;
       sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";;
       jFrameParent.setTitle(sPresentTitleExcludingEndBracket + "]");
       bDocHasBeenModifiedSinceLastSave = false;
       bPresentDocumentHasBeenSavedUsingSaveAs = false;
       algebraEditorJPanel.removeSpaceAtTopOfScreen();

       // Menu
       menuItem_Save.setEnabled(false);

       // Buttons
       buttonSave.setEnabled(false);

       menuItem_Cut.setEnabled(false);
       buttonCut.setEnabled(false);
       menuItem_Copy.setEnabled(false);
       buttonCopy.setEnabled(false);

       if (algebraEditorJPanel.bSelectionOnScreen) {
           algebraEditorJPanel.removeSelectionOnScreen();
       }
       algebraEditorJPanel.reInitializeAllVariables();
       if (bRepaint)  algebraEditorJPanel.repaint();
    }



}  //////////////////////////////////  END OF CLASS ////////////////
