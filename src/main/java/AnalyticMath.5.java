import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuListener;

// Main frame of AnalyticMath. The action handling for the menus, toolbar buttons
// and marker pen controls is below.
public class AnalyticMath extends JFrame implements ActionListener,
MenuListener, AdjustmentListener, ListSelectionListener,
MouseMotionListener {
    // Variables
    // For loading the images.
    public static ClassLoader classLoader;
    // For customers who have paid the licence fee.
    public static boolean bCustomerHasPaidLicenceFee = false;
    //
    private boolean bInAnalyticMathConstructor = false;
    // Set while a document is being opened.
    private boolean bInOpenDocument = false;
    //
    // Menu related.
    public static JMenu menuPurchase;
    // For switching the meaning of the List Auto-calculations button.
    public static JButton buttonListAutoCalculations;
    /**
     * Colour that the List Auto-calculation(s) button gets back when a calculation is cancelled.
     */
    public static Color NORMAL_FOREGOUND_BUTTON_COLOR;
    // For storing the present title.
    public static String sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";
    // For indicating that the present document has been modified since last save.
    public static boolean bDocHasBeenModifiedSinceLastSave = false;
    // For save as - if use Save As, use that rather than Save. Start with false;  becomes true once a Save As occurs.
    public static boolean bPresentDocumentHasBeenSavedUsingSaveAs = false;
    // Option menu items.
    public static JRadioButtonMenuItem radioMenuItemLineWrap;
    public static JRadioButtonMenuItem radioMenuItem_SameBaseAddExponents;
    public static JRadioButtonMenuItem radioMenuItem_BasicFunctionRecognition;
    public static JRadioButtonMenuItem radioMenuItemEqualsMode;
    public static JRadioButtonMenuItem radioMenuItemReplaceMode;
    public JRadioButtonMenuItem radioMenuItemShowTipOfTheDayDlg;
    // Option settings.
    public static boolean bLineWrap = false, bEqualsMode = false, bSameBaseAddExponents = true,
    bBasicFunctionRecognition = false, bShowTipOfTheDayDlg = true;
    // Tip of the day dialog.
    public TipOfTheDay_Dlg tipOfTheDay_Dlg;
    public static JFrame jFrameParent;
    public static JMenuBar mbar;
    public static AlgebraEditorJPanel algebraEditorJPanel;
    public static PlotJPanel plotJPanel;
    public Find_Dlg find_Dlg;
    public Replace_Dlg replace_Dlg;
    public static JMenuItem menuItem_Save;
    /**
     * Slots 0 to 3 back the commands LastFileSaved_00 to LastFileSaved_03. All four start null.
     */
    public static File[] fArrayLastFilesSaved = new File[4];
    // Used as a switch to ensure only one item in a 2 menu stack is processed.
    public boolean bActionHasBeenProcessed = false;
    // For setting Deg or Rad.
    public static JRadioButtonMenuItem radioMenuItemDeg = new JRadioButtonMenuItem("Deg");
    public static JRadioButtonMenuItem radioMenuItemRad = new JRadioButtonMenuItem("Rad");
    // The following Find and Replace menu items are also set from the Find and Replace dialogs.
    public JMenuItem menuItem_Find;
    public JMenuItem menuItem_Replace;
    // For setting the button down appearance of Find and Replace menu items on the View menu.
    public String s_menuItem_Find_UnSelectedString = "   Find...";
    /**
     * The selected form swaps the three leading spaces for a bullet and two spaces. Both forms
     * therefore put three characters before "Find...".
     */
    public String s_menuItem_Find_SelectedString = "\u2219  Find...";
    public String s_menuItem_Replace_UnSelectedString = "   Replace...";
    /**
     * Same three-character lead as the Find strings.
     */
    public String s_menuItem_Replace_SelectedString = "\u2219  Replace...";
    // For showing which plotting variable dialog is open.
    public static JMenuItem menuItemChangeHorizontalPlottingVariable;
    public static JMenuItem menuItemChangeVerticalPlottingVariable;
    /**
     * Bullet-marked menu text, shown while that axis's plotting-variable dialog is open.
     */
    public String s_menuItemChangeHorizontalPlottingVariable_SelectedString = "\u2219  Change Horizontal Plotting Variable...";
    public String s_menuItemChangeVerticalPlottingVariable_SelectedString = "\u2219  Change Vertical Plotting Variable...";
    // Save button.
    public static JButton buttonSave;
    // Font point size ComboBox.
    public static JComboBox cboxFontPtSize;
    // Font color choose dialog.
    public static JToggleButton buttonFontColorChooser;
    public static JDialog fontColorChooser_Dlg;
    // Marker pen button.
    public static JToggleButton buttonMarkerPen1;
    public static JToggleButton buttonMarkerPenColorChooser;
    public static JDialog markerPenColorChooserDialog;
    /**
     * Five colour buttons for the marker pen colour dialog. Their numbers 01 to 05 match
     * iPresentMarkerPenColorButtonNumber.
     */
    private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor01 = new JButtonColor_markerPenColorChooserDialog();
    private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor02 = new JButtonColor_markerPenColorChooserDialog();
    private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor03 = new JButtonColor_markerPenColorChooserDialog();
    private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor04 = new JButtonColor_markerPenColorChooserDialog();
    private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor05 = new JButtonColor_markerPenColorChooserDialog();
    /**
     * Ranges from 1 to 5, one value per colour button, and starts at 1 with the yellow pen.
     */
    public static int iPresentMarkerPenColorButtonNumber = 1; // Yellow button initially
    // Marker pen eraser button.
    public static JToggleButton buttonMarkerPenEraser1;
    // For switching between Deg and Rad on the algebra toolbar.
    public static JToggleButton togglebuttonDegOrRad;

	/**
	 * Handles every menu and toolbar action. A first if-else chain picks by action command, so
	 * only the first matching branch runs. A second chain then picks toolbar controls by source
	 * object; it runs for every event, whether or not the first chain matched.
	 */
	@Override
    public void actionPerformed(ActionEvent conjugate_ActionEvent) {
        // This takes care of all menu and toolbar actions.
        int i_ActionEvent_Modifiers = conjugate_ActionEvent.getModifiers();
        String s_ActionCommand = conjugate_ActionEvent.getActionCommand();
        Object o_source = conjugate_ActionEvent.getSource();
        // While a calculation or plot runs, every cursor is a wait cursor and every command except
        // "Cancel Calculation" and "Cancel Plot" is dropped here. No other menu or toolbar action
        // runs until that work finishes or is cancelled.
        if (algebraEditorJPanel.bAllCursorsAreWaitCursors) {
            if (!s_ActionCommand.equals("Cancel Calculation") && !s_ActionCommand.equals("Cancel Plot")) {
                return;
            }
        }
        // First part for the File menu.
        if (s_ActionCommand.equals("New")) {
            newDoc();
        } else if (s_ActionCommand.equals("Open...")) {
            open();
        } else if (s_ActionCommand.equals("Save")) {
            // Save writes directly only once bPresentDocumentHasBeenSavedUsingSaveAs is true.
            // While it is false, as it is at start, Save goes through Save As so a file is chosen
            // first.
            if (bPresentDocumentHasBeenSavedUsingSaveAs == true) {
                save();
            } else {
                saveAs();
            }
        } else if (s_ActionCommand.equals("Save As...")) {
            saveAs();
            String s_FileOrCustomerFile_CanonicalFilePath = null;
        } else if (s_ActionCommand.equals("LastFileSaved_00")) {
            // The slot must already hold a File when its menu item fires, since the array starts
            // as four nulls. A file deleted or moved since it was saved gets the does-not-exist
            // dialog instead of being opened.
            if (fArrayLastFilesSaved[0].exists() == false) {
                showFileDoesNotExistDialog();
            } else {
                openFileFromLastFilesSaved(fArrayLastFilesSaved[0]);
            }
        } else if (s_ActionCommand.equals("LastFileSaved_01")) {
            if (fArrayLastFilesSaved[1].exists() == false) {
                showFileDoesNotExistDialog();
            } else {
                openFileFromLastFilesSaved(fArrayLastFilesSaved[1]);
            }
        } else if (s_ActionCommand.equals("LastFileSaved_02")) {
            if (fArrayLastFilesSaved[2].exists() == false) {
                showFileDoesNotExistDialog();
            } else {
                openFileFromLastFilesSaved(fArrayLastFilesSaved[2]);
            }
        } else if (s_ActionCommand.equals("LastFileSaved_03")) {
            if (fArrayLastFilesSaved[3].exists() == false) {
                showFileDoesNotExistDialog();
            } else {
                openFileFromLastFilesSaved(fArrayLastFilesSaved[3]);
            }
        } else if (s_ActionCommand.equals("Print...")) {
            doMenuPrint();
            //
            // Now for the File print preview.
        } else if (s_ActionCommand.equals("Print Preview")) {
            doMenuPrintPreview();
            //
            // Now for the File print setup.
        } else if (s_ActionCommand.equals("Print Setup...")) {
            doMenuPrintSetup();
            //
        } else if (s_ActionCommand.equals("export_editor_contents_as_jpg")) {
            doMenuExportEditorContentsAsGraphicsFileOfThisType("jpg");
        } else if (s_ActionCommand.equals("export_editor_contents_as_png")) {
            doMenuExportEditorContentsAsGraphicsFileOfThisType("png");
        } else if (s_ActionCommand.equals("export_plot_contents_as_jpg")) {
            doMenuExportPlotContentsAsGraphicsFileOfThisType("jpg");
        } else if (s_ActionCommand.equals("export_plot_contents_as_png")) {
            doMenuExportPlotContentsAsGraphicsFileOfThisType("png");
        } else if (s_ActionCommand.equals("Exit")) {
            shutDownProgram();
            // Now for the Edit menu items.
        } else if (s_ActionCommand.equals("Undo")) {
            // ActionEvent.CTRL_MASK is 2, so this holds only when Ctrl alone was held; Ctrl with
            // Shift or Alt gives another value and takes the plain path below. With Ctrl, the
            // panel's bActionHasBeenProcessed decides: when false the undo runs, when true that
            // flag is cleared and nothing else happens. Redo, Round Brackets, Cut, Copy, Paste,
            // Select All and Match Bracket use the same pattern.
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    doMenuUndo();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                doMenuUndo();
            }
        } else if (s_ActionCommand.equals("Redo")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    doMenuRedo();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                doMenuRedo();
            }
        } else if (s_ActionCommand.equals("List Auto-calculation(s)")) {
            algebraEditorJPanel.setAvailableOperationsListBoxUsingPresentSelection();
        } else if (s_ActionCommand.equals("Cancel Calculation")) {
            // There is nothing to interrupt if no calculation thread was created or it has already
            // finished. interrupt() only asks the thread to stop; the button below is reset at
            // once, without waiting for the thread to end.
            if (algebraEditorJPanel.doCalculationOnPresentSelectionThread != null) {
                if (algebraEditorJPanel.doCalculationOnPresentSelectionThread.isAlive()) {
                    algebraEditorJPanel.doCalculationOnPresentSelectionThread.interrupt();
                }
            }
            // While a calculation runs, this button carries the cancel command. Here it gets back
            // its List Auto-calculation(s) command, text and normal colour, and stays disabled
            // until something enables it again.
            buttonListAutoCalculations.setForeground(NORMAL_FOREGOUND_BUTTON_COLOR);
            buttonListAutoCalculations.setActionCommand("List Auto-calculation(s)");
            buttonListAutoCalculations.setText("List Auto-calculation(s)");
            buttonListAutoCalculations.setEnabled(false);
        } else if (s_ActionCommand.equals("Round Brackets")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    algebraEditorJPanel.setRoundBracketsAroundSelectionOnScreen(true);
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                algebraEditorJPanel.setRoundBracketsAroundSelectionOnScreen(true);
            }
        } else if (s_ActionCommand.equals("Absolute Value Symbols")) {
            algebraEditorJPanel.setAbsoluteValueSymbolsAroundSelectionOnScreen(true);
        } else if (s_ActionCommand.equals("Cut")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    doMenuCut();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                doMenuCut();
            }
        } else if (s_ActionCommand.equals("Copy")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    algebraEditorJPanel.copy();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                algebraEditorJPanel.copy();
            }
        } else if (s_ActionCommand.equals("Paste")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    algebraEditorJPanel.doMenuPaste();
                    algebraEditorJPanel.setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                algebraEditorJPanel.doMenuPaste();
                algebraEditorJPanel.setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
            }
        } else if (s_ActionCommand.equals("Delete")) {
            algebraEditorJPanel.delete(null);
            // Appending "*]" marks unsaved changes; with the starting title this gives "
            // AnalyticMath  [Untitled*]". Save is enabled in both the menu and the toolbar so the
            // two agree.
            setTitle(sPresentTitleExcludingEndBracket + "*]");
            bDocHasBeenModifiedSinceLastSave = true;
            menuItem_Save.setEnabled(true);
            buttonSave.setEnabled(true);
        } else if (s_ActionCommand.equals("Remove Excess Space At Top Of Editor")) {
            algebraEditorJPanel.removeSpaceAtTopOfScreen();
        } else if (s_ActionCommand.equals("Select All")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    algebraEditorJPanel.selectAll();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                algebraEditorJPanel.selectAll();
            }
        } else if (s_ActionCommand.equals("Find...")) {
            // Only one of the Find and Replace dialogs is shown at a time.
            if (replace_Dlg != null && replace_Dlg.isVisible() == true) {
                replace_Dlg.setVisible(false);
                menuItem_Replace.setText(s_menuItem_Replace_UnSelectedString);
            }
            // A new dialog is built only when none exists or the old one is hidden. A Find dialog
            // that is already showing is left alone, so repeated Find commands never stack
            // dialogs. The menu text gains the bullet while it is open.
            if (find_Dlg == null || (find_Dlg != null && find_Dlg.isVisible() == false)) {
                find_Dlg = new Find_Dlg(this);
                setLocationForFindDialog(find_Dlg);
                find_Dlg.setVisible(true);
                menuItem_Find.setText(s_menuItem_Find_SelectedString);
            }
            //
        } else if (s_ActionCommand.equals("Replace...")) {
            // Only one of the Find and Replace dialogs is shown at a time.
            if (find_Dlg != null && find_Dlg.isVisible() == true) {
                find_Dlg.setVisible(false);
                menuItem_Find.setText(s_menuItem_Find_UnSelectedString);
            }
            // Same rule as Find: a Replace dialog already showing is kept, and a hidden or absent
            // one is replaced by a new one.
            if (replace_Dlg == null || (replace_Dlg != null && replace_Dlg.isVisible() == false)) {
                replace_Dlg = new Replace_Dlg(this);
                setLocationForReplaceDialog(replace_Dlg);
                replace_Dlg.setVisible(true);
                menuItem_Replace.setText(s_menuItem_Replace_SelectedString);
            }
        } else if (s_ActionCommand.equals("Match Bracket")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    doMenuMatchBracket();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                doMenuMatchBracket();
            }
        } else if (s_ActionCommand.equals("Java Look & Feel")) {
            setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } else if (s_ActionCommand.equals("Macintosh Look & Feel")) {
            setLookAndFeel("com.sun.java.swing.plaf.mac.MacLookAndFeel");
        } else if (s_ActionCommand.equals("Motive Look & Feel")) {
            setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
        } else if (s_ActionCommand.equals("Windows Style Look & Feel")) {
            setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } else if (s_ActionCommand.equals("Line Wrap")) {
            // The menu item has already toggled when this runs, so its state is the new setting.
            // The panel and the static bLineWrap are both set from it.
            if (radioMenuItemLineWrap.isSelected() == true) {
                algebraEditorJPanel.setLineWrap(true);
                bLineWrap = true;
            } else {
                algebraEditorJPanel.setLineWrap(false);
                bLineWrap = false;
            }
        } else if (s_ActionCommand.equals("Set Decimal Places on Calculated Values...")) {
            SetMaxMinDecimalPlaces_Dlg setMaxMinDecimalPlaces_Dlg = new SetMaxMinDecimalPlaces_Dlg(this);
            centreComponentInJFrame(setMaxMinDecimalPlaces_Dlg);
            setMaxMinDecimalPlaces_Dlg.setVisible(true);
            setMaxMinDecimalPlaces_Dlg = null;
        } else if (s_ActionCommand.equals("Asterisk-Multiplication")) {
            // sAsterisk is static and shared by all panels. The error area and the
            // auto-calculation list are cleared so nothing computed before the switch stays shown.
            AlgebraEditorJPanel.sAsterisk = "Asterisk-Multiplication";
            algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
            algebraEditorJPanel.clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();
        } else if (s_ActionCommand.equals("Asterisk-Other")) {
            AlgebraEditorJPanel.sAsterisk = "Asterisk-Other";
            algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
            algebraEditorJPanel.clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();
        } else if (s_ActionCommand.equals("Same Base, Add Exponents")) {
            // The static option flag and the panel are always set together, from the menu item's
            // current state.
            if (radioMenuItem_SameBaseAddExponents.isSelected() == true) {
                bSameBaseAddExponents = true;
                algebraEditorJPanel.setSameBaseAddExponents(true);
            } else {
                bSameBaseAddExponents = false;
                algebraEditorJPanel.setSameBaseAddExponents(false);
            }
        } else if (s_ActionCommand.equals("Basic Function Recognition")) {
            if (radioMenuItem_BasicFunctionRecognition.isSelected() == true) {
                bBasicFunctionRecognition = true;;
                algebraEditorJPanel.setBasicFunctionRecognition(true);
            } else {
                bBasicFunctionRecognition = false;
                algebraEditorJPanel.setBasicFunctionRecognition(false);
            }
        } else if (o_source == radioMenuItemRad) {
            // Keep the toolbar Deg/Rad button in step with the menu.
            togglebuttonDegOrRad.setSelected(false);
        } else if (o_source == radioMenuItemDeg) {
            // Keep the toolbar Deg/Rad button in step with the menu.
            togglebuttonDegOrRad.setSelected(true);
        } else if (s_ActionCommand.equals("Equals Mode")) {
            // Equals Mode and Replace Mode are opposites. Each branch sets the panel, the status
            // bar text and bEqualsMode to the same one of the two modes.
            if (radioMenuItemEqualsMode.isSelected() == true) {
                algebraEditorJPanel.setEqualsMode(true);
                StatusBarJPanel.setStatusBarEqualsReplaceMode("Equals Mode");
                bEqualsMode = true;
            } else {
                algebraEditorJPanel.setEqualsMode(false);
                StatusBarJPanel.setStatusBarEqualsReplaceMode("Replace Mode");
                bEqualsMode = false;
            }
        } else if (s_ActionCommand.equals("Replace Mode")) {
            // Selecting Replace Mode means Equals Mode is off, and clearing it means Equals Mode
            // is on.
            if (radioMenuItemReplaceMode.isSelected() == true) {
                algebraEditorJPanel.setEqualsMode(false);
                StatusBarJPanel.setStatusBarEqualsReplaceMode("Replace Mode");
                bEqualsMode = false;
            } else {
                algebraEditorJPanel.setEqualsMode(true);
                StatusBarJPanel.setStatusBarEqualsReplaceMode("Equals Mode");
                bEqualsMode = true;
            }
        } else if (s_ActionCommand.equals("Show Tip of the Day on Start-up")) {
            if (radioMenuItemShowTipOfTheDayDlg.isSelected() == true) {
                bShowTipOfTheDayDlg = true;
            } else {
                bShowTipOfTheDayDlg = false;
            }
        } else if (s_ActionCommand.equals("Plot Line Width - Thin")) {
            // Thin is 1 and Thick is 2. Only the graph panel is repainted; nothing is laid out
            // again.
            AnalyticMath.plotJPanel.plotAppearanceCharacteristics.iPlotLineThickness = 1;
            PlotJPanel.graphing2DJPanel.repaint();
        } else if (s_ActionCommand.equals("Plot Line Width - Thick")) {
            AnalyticMath.plotJPanel.plotAppearanceCharacteristics.iPlotLineThickness = 2;
            PlotJPanel.graphing2DJPanel.repaint();
        } else if (s_ActionCommand.equals("Hide Plot Title")) {
            // The flag changes before the title is resized and the panel validated, and only then
            // is the title text updated.
            AnalyticMath.plotJPanel.bShowPlotTitle = false;
            AnalyticMath.plotJPanel.resizePlotTitle();
            AnalyticMath.plotJPanel.validate();
            AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
        } else if (s_ActionCommand.equals("Show Plot Title")) {
            AnalyticMath.plotJPanel.bShowPlotTitle = true;
            AnalyticMath.plotJPanel.resizePlotTitle();
            AnalyticMath.plotJPanel.validate();
            AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
        } else if (s_ActionCommand.equals("Change Horizontal Plotting Variable...")) {
            // The other axis is tested first. While its dialog is open, this command shows the
            // one-at-a-time message; only after that is an open dialog for this axis reported.
            if (VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible == true) {
                JOptionPane.showMessageDialog(jFrameParent, "Only one plotting variable can be altered at a time.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
            } else if (HorizontalAxisRelatedElementsJPanel.bHorizontalDialogIsVisible == true) {
                JOptionPane.showMessageDialog(jFrameParent, "This plotting variable is presently being altered.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
            } else {
                HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg = new ChangeHorizontalPlottingVariable_Dlg(jFrameParent);
                centreComponentInJFrame(HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg);
                HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.setVisible(true);
                HorizontalAxisRelatedElementsJPanel.bHorizontalDialogIsVisible = true;
                // The bullet-prefixed text marks which plotting-variable dialog is open.
                menuItemChangeHorizontalPlottingVariable.setText(s_menuItemChangeHorizontalPlottingVariable_SelectedString);
            }
        } else if (s_ActionCommand.equals("Change Vertical Plotting Variable...")) {
            // Mirror of the horizontal case with the axes swapped. The horizontal dialog blocks
            // this one first.
            if (HorizontalAxisRelatedElementsJPanel.bHorizontalDialogIsVisible == true) {
                JOptionPane.showMessageDialog(jFrameParent, "Only one plotting variable can be altered at a time.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
            } else if (VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible == true) {
                JOptionPane.showMessageDialog(jFrameParent, "This plotting variable is presently being altered.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
            } else {
                VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg = new ChangeVerticalPlottingVariable_Dlg(jFrameParent);
                centreComponentInJFrame(VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg);
                VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.setVisible(true);
                VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible = true;
                menuItemChangeVerticalPlottingVariable.setText(s_menuItemChangeVerticalPlottingVariable_SelectedString);
            }
        } else if (s_ActionCommand.equals("Set Plot Print Size...")) {
            ChangePlotPrintSize_Dlg changePlotPrintSize_Dlg = new ChangePlotPrintSize_Dlg(jFrameParent);
            centreComponentInJFrame(changePlotPrintSize_Dlg);
            changePlotPrintSize_Dlg.setVisible(true);
        } else if (s_ActionCommand.equals("About AnalyticMath...")) {
            About_Dlg about_Dlg = new About_Dlg(this);
            centreComponentInJFrame(about_Dlg);
            about_Dlg.setVisible(true);
            about_Dlg = null;
        } else if (s_ActionCommand.equals("View the Licence Agreement...")) {
            ViewLicenceAgreement_Dlg viewLicenceAgreement_Dlg = new ViewLicenceAgreement_Dlg(this);
            centreComponentInJFrame(viewLicenceAgreement_Dlg);
            viewLicenceAgreement_Dlg.setVisible(true);
            viewLicenceAgreement_Dlg = null;
        } else if (s_ActionCommand.equals("View Tip of the Day Dialog...")) {
            tipOfTheDay_Dlg = new TipOfTheDay_Dlg(this, false);
            centreComponentInJFrame(tipOfTheDay_Dlg);
            tipOfTheDay_Dlg.setVisible(true);
        } else if (s_ActionCommand.equals("Demos...")) {
            HowToDownloadDemos_Dlg howToDownloadDemos_Dlg = new HowToDownloadDemos_Dlg(jFrameParent);
            centreComponentInJFrame(howToDownloadDemos_Dlg);
            howToDownloadDemos_Dlg.setVisible(true);
            howToDownloadDemos_Dlg = null;
        } else if (s_ActionCommand.equals("Make a Donation...")) {
            HowToMakeADonation_Dlg howToMakeADonation_Dlg = new HowToMakeADonation_Dlg(jFrameParent);
            centreComponentInJFrame(howToMakeADonation_Dlg);

            howToMakeADonation_Dlg.setVisible(true);
            howToMakeADonation_Dlg = null;
        } else if (s_ActionCommand.equals("Report a Bug...")) {
            HowToReportABug_Dlg howToReportABug_Dlg = new HowToReportABug_Dlg(jFrameParent);
            centreComponentInJFrame(howToReportABug_Dlg);

            howToReportABug_Dlg.setVisible(true);
            howToReportABug_Dlg = null;
        } else if (s_ActionCommand.equals("Purchase AnalyticMath...")) {
            HowToPayForProgram_Dlg howToPayForProgram_Dlg = new HowToPayForProgram_Dlg(jFrameParent, "CalledFromPurchaseMenu");
            centreComponentInJFrame(howToPayForProgram_Dlg);
            howToPayForProgram_Dlg.setVisible(true);
            howToPayForProgram_Dlg = null;
        } else if (s_ActionCommand.equals("Enter Your Licence Number...")) {
            EnterLicenceNumber_Dlg enterLicenceNumber_Dlg = new EnterLicenceNumber_Dlg(this);
            centreComponentInJFrame(enterLicenceNumber_Dlg);

            enterLicenceNumber_Dlg.setVisible(true);
            enterLicenceNumber_Dlg = null;
            // Read after setVisible returns. The Purchase menu goes only if the licence dialog has
            // set bCustomerHasPaidLicenceFee by then, and the repaint shows the shortened menu
            // bar.
            if (bCustomerHasPaidLicenceFee == true) {
                mbar.remove(menuPurchase);
                this.repaint();
            }
            // Now for the algebra submenu and buttons.
        } else if (s_ActionCommand.equals("Baseline")) {
            algebraEditorJPanel.setBaselineOn(true);
            // Each insert command hands focus back to the editor afterwards.
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Exponent")) {
            algebraEditorJPanel.setExponentOn(true);
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Fraction")) {
            algebraEditorJPanel.setFractionOn(true);
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Square Root")) {
            algebraEditorJPanel.setSquareRootOn(true);
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Subscript")) {
            // Subscript, Superscript and SubscriptSuperscript differ only in the last argument:
            // Covariant, Contravariant or Mixed. The second argument is "Nil" here, where the
            // integral, sum and product pass their own codes.
            algebraEditorJPanel.setTensorOn(true, "Nil", "Covariant");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Superscript")) {
            algebraEditorJPanel.setTensorOn(true, "Nil", "Contravariant");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("SubscriptSuperscript")) {
            algebraEditorJPanel.setTensorOn(true, "Nil", "Mixed");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Bar")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "Bar");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Hat")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "Hat");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Place Vector Symbol Over Variable")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "VSy");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Vector-Bold")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "VBo");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Place Dot Over Variable")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "Dt1");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Place Two Dots Over Variable")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "Dt2");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Place Tilde Over Variable")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "Tld");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Place Open Circle Over Variable")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "OCi");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Single Prime")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "SPm");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Double Prime")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "DPm");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Bullet")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2219', "Bul");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Vector Cross Product / Scaler Multiplication")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u00d7', "Mul");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Not Equal To")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2260', "NEq");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Approximately Equal To")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2248', "AEq");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Less Than Or Equal To")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2264', "LEq");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Greater Than Or Equal To")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2265', "GEq");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Grad")) {
            algebraEditorJPanel.setGradOn(true);
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Minus Or Plus")) {
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Pi")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c0', "PiS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Partial Derivative")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2202', "PDe");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Theta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b8', "ThS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Single Ordinary Integral")) {
            algebraEditorJPanel.setTensorOn(true, "SOI", "Mixed");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Sigma Summation")) {
            algebraEditorJPanel.setTensorOn(true, "SiS", "Mixed");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Pi Product")) {
            algebraEditorJPanel.setTensorOn(true, "PiP", "Mixed");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Move Caret Out of Present Level")) {
            algebraEditorJPanel.moveCaretOutOfPresentLevel();
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Deg/Rad")) {
            // Keep the Deg and Rad menu items in step with the toolbar button.
            if (togglebuttonDegOrRad.isSelected() == true) {
                // A selected toggle means Deg, matching the two menu branches above. setSelected
                // does not fire an ActionEvent, so keeping the other control in step never comes
                // back through this method.
                radioMenuItemDeg.setSelected(true);
            } else {
                radioMenuItemRad.setSelected(true);
            }
        } else if (s_ActionCommand.equals("Clear Screen / Delete Selection")) {
            algebraEditorJPanel.clear();
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Evaluate Selected Expression")) {
            algebraEditorJPanel.equal();
            algebraEditorJPanel.requestFocus();
            // Greek alphabet - small.
        } else if (s_ActionCommand.equals("Alpha_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b1', "AlS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Beta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b2', "BeS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Gamma_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b3', "GaS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Delta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b4', "DeS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Epsilon_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b5', "EpS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Zeta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b6', "ZeS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Eta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b7', "EtS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Theta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b8', "ThS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Iota_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b9', "IoS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Kappa_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03ba', "KaS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Lambda_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03bb', "LaS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Mu_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03bc', "MuS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Nu_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03bd', "NuS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Xi_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03be', "XiS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Omicron_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03bf', "OmS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Pi_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c0', "PiS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Rho_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c1', "RhS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Sigma_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c3', "SiS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Tau_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c4', "TaS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Upsilon_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c5', "UpS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("PhiForm1_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c6', "P1S");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("PhiForm2_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03d5', "P2S");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Chi_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c7', "ChS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Psi_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c8', "PsS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Omega_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c9', "OmS");
            algebraEditorJPanel.requestFocus();
            // Greek alphabet - capital.
        } else if (s_ActionCommand.equals("Gamma_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u0393', "GaC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Delta_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u0394', "DeC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Theta_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u0398', "ThC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Lambda_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u039b', "LaC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Xi_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u039e', "XiC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Pi_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03a0', "PiC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Sigma_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03a3', "SiC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Phi_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03a6', "PhC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Psi_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03a8', "PsC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Omega_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03a9', "OmC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("h-Line")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u0127', "hLn");
            algebraEditorJPanel.requestFocus();
        }
        // Toolbar controls, handled by their source.
        if ((o_source == cboxFontPtSize)) {
            // The font size is kept between 10 and 864 points.
            if (bInAnalyticMathConstructor == false && bInOpenDocument == false && AlgebraEditorJPanel.bInRunInterruptedException == false) {
                // Reached only outside the constructor, outside document opening and outside the
                // panel's interrupted-calculation handling. Filling the box from code also fires
                // action events, and those must not resize the font.
                String sCboxFontPtSize = (String) cboxFontPtSize.getSelectedItem();
                int iFontSize = algebraEditorJPanel.getPresentBaseFont().getSize();
                boolean bNumberFormatException = false;
                try {
                    iFontSize = Integer.parseInt(sCboxFontPtSize);
                } catch (NumberFormatException numberFormatException) {
                    bNumberFormatException = true;
                }
                // Only a plain integer string changes anything. "", "12.5" or " 12" make parseInt
                // throw, and then neither the font nor the box text changes. For example, "5"
                // becomes 10 and "1000" becomes 864, and the box is set to show the clamped value.
                if (bNumberFormatException == false) {
                    if (iFontSize < 10) {
                        iFontSize = 10;
                        cboxFontPtSize.setSelectedItem("" + iFontSize);
                    }
                    if (iFontSize > 864) {
                        iFontSize = 864;
                        cboxFontPtSize.setSelectedItem("" + iFontSize);
                    }
                    algebraEditorJPanel.setFontSize(iFontSize);
                    algebraEditorJPanel.requestFocus();
                }
            }
        } else if ((o_source == buttonFontColorChooser)) {
            if (buttonFontColorChooser.isSelected() == true) {
                // A fresh dialog is created each time the button is pressed in.
                fontColorChooser_Dlg = new FontColorChooser_Dlg(this);
                // Show the dialog just below the button.
                fontColorChooser_Dlg.setLocation(buttonFontColorChooser.getLocationOnScreen().x,
                buttonFontColorChooser.getLocationOnScreen().y + buttonFontColorChooser.getSize().height + 1);
                // With the button's top at screen y 100 and its height 24, the dialog's top edge
                // lands at y 125, one pixel below the button.
                fontColorChooser_Dlg.setVisible(true);
                // Choosing a font colour turns off both the marker pen and the eraser.
                buttonMarkerPen1.setSelected(false);
                buttonMarkerPenEraser1.setSelected(false);
            }
            if (buttonFontColorChooser.isSelected() == false) {
                // The dialog is hidden and dropped only while still visible; the next press builds
                // a new one anyway.
                if (fontColorChooser_Dlg != null && fontColorChooser_Dlg.isVisible() == true) {
                    fontColorChooser_Dlg.setVisible(false);
                    fontColorChooser_Dlg = null;
                }
            }
        } else if ((o_source == buttonMarkerPenColorChooser)) {
            // Unlike the font colour dialog, this dialog is reused rather than rebuilt, so it must
            // exist before the button is first pressed. Only the eraser is turned off; the pen
            // keeps its state.
            if (buttonMarkerPenColorChooser.isSelected() == true) {
                // Show the dialog just below the button.
                markerPenColorChooserDialog.setLocation(buttonMarkerPenColorChooser.getLocationOnScreen().x,
                buttonMarkerPenColorChooser.getLocationOnScreen().y + buttonMarkerPenColorChooser.getSize().height + 1);
                markerPenColorChooserDialog.setVisible(true);
                buttonMarkerPenEraser1.setSelected(false);
            } else {
                markerPenColorChooserDialog.setVisible(false);
            }
        } else if ((o_source == buttonMarkerPenColor01)) {
            // Exactly one colour button carries a check mark, and the pen icon follows it: 1
            // yellow, 2 green, 3 blue, 4 pink, 5 black. Button 5 uses the white check mark where
            // the others use the black one. Every image must be found by classLoader; getResource
            // returns null for a missing one, and ImageIcon does not accept null.
            buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
            buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Yellow24.gif")));
            // iPresentMarkerPenColorButtonNumber stays in 1 to 5 and always names the checked
            // button.
            iPresentMarkerPenColorButtonNumber = 1;
        } else if ((o_source == buttonMarkerPenColor02)) {
            buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
            buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Green24.gif")));
            iPresentMarkerPenColorButtonNumber = 2;
        } else if ((o_source == buttonMarkerPenColor03)) {
            buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
            buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Blue24.gif")));
            iPresentMarkerPenColorButtonNumber = 3;
        } else if ((o_source == buttonMarkerPenColor04)) {
            buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
            buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Pink24.gif")));
            iPresentMarkerPenColorButtonNumber = 4;
        } else if ((o_source == buttonMarkerPenColor05)) {
            buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkWhite24.gif")));
            buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Black24.gif")));
            iPresentMarkerPenColorButtonNumber = 5;
        } else if ((o_source == buttonMarkerPen1)) {
            // The marker pen and the eraser are never selected together.
            if (buttonMarkerPen1.isSelected() == true) {
                buttonMarkerPen1.setToolTipText("Marker Pen - Circle, Underline, Highlight Text Etc.");
                buttonMarkerPenEraser1.setSelected(false);
                buttonMarkerPenEraser1.setToolTipText("Marker Pen Eraser (Right-Click to Erase All)");
            } else {
                buttonMarkerPen1.setToolTipText("Marker Pen - Circle, Underline, Highlight Text Etc.");
            }
        } else if ((o_source == buttonMarkerPenEraser1)) {
            // The marker pen and the eraser are never selected together.
            if (buttonMarkerPenEraser1.isSelected() == true) {
                // Selected, the eraser drops the right-click hint from its tooltip, and the pen is
                // turned off.
                buttonMarkerPenEraser1.setToolTipText("Marker Pen Eraser");
                buttonMarkerPen1.setSelected(false);
                buttonMarkerPen1.setToolTipText("Marker Pen - Circle, Underline, Highlight Text Etc.");
            } else {
                buttonMarkerPenEraser1.setToolTipText("Marker Pen Eraser (Right-Click to Erase All)");
            }
        }
        Object objectNull = null;
        objectNull = null;
    }

}
