/*
 * Modeless dialog for editing the vertical-axis variable of the plot panel, applied either to the
 * plot tab that was selected when the dialog opened or to all eight tabs. The constructor records
 * that tab index, disables the Plot button, the editor's Plot menu item and tab switching, then
 * fills an editable math text field from that tab's stored variable. OK, Cancel and closing the
 * window each set VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible back to false,
 * re-enable the plot controls and reset the menu item text. OK first rejects a value equal to a
 * horizontal variable, then assigns it and refreshes or clears the plots. An optional undecorated
 * key-pad window, made by showKeypad, is kept beside the text field by the move and focus
 * listeners.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.IllegalComponentStateException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Handles its own buttons through actionPerformed, which tells them apart by action command text.
 */
public class ChangeVerticalPlottingVariable_Dlg extends JDialog implements ActionListener
{

/**
 * Builds the whole dialog at once; it is created hidden, and a caller must still show it.
 */
public ChangeVerticalPlottingVariable_Dlg(JFrame jFrameParentArg)
    {
    super(jFrameParentArg, "AnalyticMath - Change Vertical Plotting Variable", /*Modal*/false);
    // Fixed starting size of 436×328 pixels, which the GridBag layout below fills.
    setSize(436, 328);
    
    // Captured once, before the tab pane is disabled further down, so every later branch in
    // actionPerformed acts on this tab even though the user can no longer switch tabs.
    iZeroBasedSelectedPlotTab = AnalyticMath.plotJPanel.tabbedPanePlots.getSelectedIndex();
    
    // The default close operation of a JDialog hides it, so this handler only has to undo the
    // locks the constructor put on the plot controls, just as Cancel does.
    addWindowListener(new WindowAdapter()
        {
        public void windowClosing(WindowEvent eventArg)
            {
            VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible = false;
            AnalyticMath.plotJPanel.tabbedPanePlots.setEnabled(true);
                            
            AnalyticMath.plotJPanel.buttonPlot.setEnabled(true);
            AnalyticMath.algebraEditorJPanel.popupMenuItem_Plot.setEnabled(true);
                            
            AnalyticMath.menuItemChangeVerticalPlottingVariable.setText(AnalyticMath.analyticMath.s_menuItemChangeVerticalPlottingVariable_UnSelectedString);    
            }
        });
    
    // Both focus handlers start a short-lived thread that spins until the text field can be drawn
    // and then passes the real work to the event thread, so focus and selection calls never reach
    // a field that is not yet on screen.
    addWindowFocusListener(new WindowAdapter()
        {
        public void windowGainedFocus(WindowEvent eventArg)
            {
            (new Thread(new Runnable()
                {
                public void run()
                    {
                    // getGraphics returns null while the component is not displayable, so this
                    // loop yields until the field has been realized.
                    while (mtfVerticalVariable.getGraphics() == null)
                        Thread.yield();

                    SwingUtilities.invokeLater(new Runnable()
                        {
                        public void run()
                            {
                            // With no key-pad showing, regaining focus selects the whole variable
                            // so typing replaces it; with the key-pad up, only focus returns, so
                            // the current caret position is kept for key-pad inserts.
                            if ( ((keyPadDialog == null) || (keyPadDialog != null && keyPadDialog.isVisible() == false)) )
                                {
                                mtfVerticalVariable.setAllSelected();           
                                mtfVerticalVariable.requestFocus();
                                }
                            else if (keyPadDialog != null && keyPadDialog.isVisible() == true)
                                {
                                mtfVerticalVariable.requestFocus(); 
                                }
                            }
                        });
                    }
                })).start();
            }
            
        public void windowLostFocus(WindowEvent eventArg)
            {
            (new Thread(new Runnable()
                {
                public void run()
                    {
                    while (mtfVerticalVariable.getGraphics() == null)
                        Thread.yield();

                    SwingUtilities.invokeLater(new Runnable()
                        {
                        public void run()
                            {
                            // Without a key-pad the selection highlight is removed when the dialog
                            // loses focus; with the key-pad up, focus is pulled back to the field
                            // unless the algebra editor has taken it.
                            if ( (keyPadDialog == null) || ( (keyPadDialog != null) && (keyPadDialog.isVisible() == false) ) )
                                mtfVerticalVariable.removeSelectionOnScreen();
                            else if (keyPadDialog != null && keyPadDialog.isVisible() == true)
                                {
                                if (AnalyticMath.algebraEditorJPanel != null)
                                    {
                                    if (AnalyticMath.algebraEditorJPanel.hasFocus() == false)
                                        mtfVerticalVariable.requestFocus();
                                    }
                                }
                            }
                        });
                    }
                })).start();
            }    
        });
        
    // Only movement matters here: the key-pad window follows the dialog so it stays docked to the
    // text field.
    addComponentListener(new ComponentListener()
        {
        public void componentHidden(ComponentEvent eArg) {}
         
        public void componentResized(ComponentEvent eArg) {}

        public void componentShown(ComponentEvent eArg) {}
 
        public void componentMoved(ComponentEvent eArg)
            {
            if (keyPadDialog != null)
                {
                SwingUtilities.invokeLater(new Runnable()
                    {
                    public void run()
                        {
                        try
                            {
                            // Key-pad sits 6 pixels right of the field's right edge; for a field
                            // at screen x 300 with width 128, x is 300 + 128 + 6 = 434, and y
                            // lines up with the field's top.
                            int x = mtfVerticalVariable.getLocationOnScreen().x + mtfVerticalVariable.getSize().width + 6;
                            int y = mtfVerticalVariable.getLocationOnScreen().y;
                
                            // getLocationOnScreen throws IllegalComponentStateException when the
                            // field is not showing; that case is ignored and the key-pad stays
                            // where it was.
                            keyPadDialog.setLocation(x, y);
                            }
                        catch (IllegalComponentStateException e)
                            {
                            // do nothing
                            }
                        }
                    });
                }
            }
        }); 
     
    // These three locks stop a plot run or a tab change while the dialog is open; every exit path
    // that closes the dialog turns them back on.
    AnalyticMath.plotJPanel.buttonPlot.setEnabled(false);  
    AnalyticMath.algebraEditorJPanel.popupMenuItem_Plot.setEnabled(false);   
    
    AnalyticMath.plotJPanel.tabbedPanePlots.setEnabled(false);
     
    JTextArea textAreaNote = new JTextArea(8, 35);
    // Newlines split the note into paragraphs; with line wrap and word wrap on, the remaining text
    // wraps at word boundaries inside the 35-column area.
    textAreaNote.setText("Note that a right-click inside the below text-field will bring up a pop-up menu containing 'Show Key-pad'.  The key-pad will allow the insertion of Greek letters, subscripts etc.\n\nTo set the vertical plotting variable back to the default, press the\n<Set to Default> button, then <OK>.");
    textAreaNote.setEditable(false);
    textAreaNote.setLineWrap(true);
    textAreaNote.setWrapStyleWord(true);
    textAreaNote.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    // Not focusable, so Tab and the focus requests go to the text field rather than to this
    // read-only note.
    textAreaNote.setFocusable(false);
    
    JLabel labelVerticalVariable = new JLabel("Vertical Variable:  ");
    
    HardSelection _hselVerticalAxisVariable = null;
    
    // Chooses the stored vertical variable of the captured tab; index 7 and any index outside 0 to
    // 6 fall through to the Plot7 value.
    if (iZeroBasedSelectedPlotTab == 0)
        _hselVerticalAxisVariable = (HardSelection)AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot0.clone();
    else if (iZeroBasedSelectedPlotTab == 1)
        _hselVerticalAxisVariable = (HardSelection)AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot1.clone();
    else if (iZeroBasedSelectedPlotTab == 2)
        _hselVerticalAxisVariable = (HardSelection)AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot2.clone();
    else if (iZeroBasedSelectedPlotTab == 3)
        _hselVerticalAxisVariable = (HardSelection)AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot3.clone();
    else if (iZeroBasedSelectedPlotTab == 4)
        _hselVerticalAxisVariable = (HardSelection)AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot4.clone();
    else if (iZeroBasedSelectedPlotTab == 5)
        _hselVerticalAxisVariable = (HardSelection)AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot5.clone();
    else if (iZeroBasedSelectedPlotTab == 6)
        _hselVerticalAxisVariable = (HardSelection)AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot6.clone();
    else            
        _hselVerticalAxisVariable = (HardSelection)AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot7.clone();
        
    // The field is seeded with the cloned selection and its size; the panel's stored variable is
    // reassigned only when OK succeeds.
    mtfVerticalVariable = new MTextField(_hselVerticalAxisVariable, _hselVerticalAxisVariable.getSize());
    // Preferred, maximum and minimum are pinned to the same 128×46 so the field keeps one size
    // when the dialog is resized.
    mtfVerticalVariable.setPreferredSize(new Dimension(128, 46));
    mtfVerticalVariable.setMaximumSize(new Dimension(128, 46));
    mtfVerticalVariable.setMinimumSize(new Dimension(128, 46));
    mtfVerticalVariable.setEditable(true);
    mtfVerticalVariable.setToolTipText("Vertical Plotting Variable");
    mtfVerticalVariable.setFocusable(true);
    // Adds the popup entry mentioned in the note, through which the user opens the key-pad.
    mtfVerticalVariable.add_ShowKeypad_ToPopupMenu_mtfVerticalVariable();
    
    (new Thread(new Runnable()
        {
        // Same wait-until-displayable pattern as the focus listeners, used here so the initial
        // value is selected as soon as the field is first shown.
        public void run()
            {
            while (mtfVerticalVariable.getGraphics() == null)
                Thread.yield();

            SwingUtilities.invokeLater(new Runnable()
                {
                public void run()
                    {
                    mtfVerticalVariable.setAllSelected();
                    }
                });
            }
        })).start();

    JLabel labelDefaultVariable = new JLabel("Default:  y");            
    // Read again from the tab pane and shifted to one-based numbering for the label; selected
    // index 2, for example, shows "Plot 3".
    int iTabCount = AnalyticMath.plotJPanel.tabbedPanePlots.getSelectedIndex();
    ++iTabCount;

    radioButtonAffectAllPlots_VerticalPlotVariable = new JRadioButton("All plots (Default)");
    radioButtonAffectSelectedPlotTabOnly_VerticalPlotVariable = new JRadioButton("Plot on presently selected tab only (Plot " + iTabCount + ")");

    // Grouping makes the two scope choices exclusive; "All plots" starts selected, so OK applies
    // to all eight tabs unless the user picks the other button.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(radioButtonAffectAllPlots_VerticalPlotVariable);
    buttonGroup.add(radioButtonAffectSelectedPlotTabOnly_VerticalPlotVariable);
    
    radioButtonAffectAllPlots_VerticalPlotVariable.setSelected(true);
    
    Box boxHorizontalBoxAffectingAllPlotsOrSinglePlot = Box.createHorizontalBox();
     boxHorizontalBoxAffectingAllPlotsOrSinglePlot.add(radioButtonAffectAllPlots_VerticalPlotVariable);
     boxHorizontalBoxAffectingAllPlotsOrSinglePlot.add(radioButtonAffectSelectedPlotTabOnly_VerticalPlotVariable);
    
    boxHorizontalBoxAffectingAllPlotsOrSinglePlot.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "  Have this change affect:  "));
    
    JButton buttonSetToDefault = new JButton("Set to Default");
    // Like the buttons below, this one shares the single actionPerformed handler, which tells them
    // apart by label text.
    buttonSetToDefault.addActionListener(this);
    
    JButton buttonOK = new JButton("OK");                
    JButton buttonCancel = new JButton("Cancel");
    buttonOK.addActionListener(this);
    buttonCancel.addActionListener(this);
    
    Box boxHorizontalBoxForOKAndCancelButtons = Box.createHorizontalBox();
     boxHorizontalBoxForOKAndCancelButtons.add(buttonOK);
     boxHorizontalBoxForOKAndCancelButtons.add(Box.createHorizontalStrut(10));
     boxHorizontalBoxForOKAndCancelButtons.add(buttonCancel);
                   
    // ********************************************************************************
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    
    // One constraints object is reused for every add below, so each change to a weight or an inset
    // carries over to all later components; reordering these lines changes the layout.
    gridBagConstraints.weightx = 100.0d;
    gridBagConstraints.weighty = 100.0d;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    
    gridBagConstraints.insets.left = 6;
    gridBagConstraints.insets.right = 6;
    gridBagConstraints.insets.top = 2;
    gridBagConstraints.insets.bottom = 2;
     
    JPanel jPanelMain = new JPanel();
    jPanelMain.setLayout(new GridBagLayout());
    
    gridBagConstraints.weightx = 100.0d;
    // Rows take the largest weighty of their components: row 0 gets 10, row 1 gets 100 from the
    // text field, row 2 gets 10 and the button row 0, so extra height goes mostly to the field's
    // row.
    gridBagConstraints.weighty = 10.0d;
    
    gridBagConstraints.insets.top = 6;
    // Note spans all three columns of row 0; the last four arguments are grid x, grid y, width and
    // height in cells.
    UtilsForGUI.addToJPanel(jPanelMain, textAreaNote, gridBagConstraints, 0, 0, 3, 1);
    
    gridBagConstraints.insets.top = 12;
    // Row 1 holds the label, the field and the default hint in columns 0, 1 and 2, all with the
    // 12-pixel top inset set just above.
    UtilsForGUI.addToJPanel(jPanelMain, labelVerticalVariable, gridBagConstraints, 0, 1, 1, 1);

    gridBagConstraints.weighty = 100.0d;
    UtilsForGUI.addToJPanel(jPanelMain, mtfVerticalVariable, gridBagConstraints, 1, 1, 1, 1);
    
    gridBagConstraints.weighty = 10.0d;
    UtilsForGUI.addToJPanel(jPanelMain, labelDefaultVariable, gridBagConstraints, 2, 1, 1, 1);
    
    gridBagConstraints.insets.top = 6;
    // Scope box spans all three columns of row 2 with the top inset brought back down to 6.
    UtilsForGUI.addToJPanel(jPanelMain, boxHorizontalBoxAffectingAllPlotsOrSinglePlot, gridBagConstraints, 0, 2, 3, 1);   
    
    gridBagConstraints.insets.top = 14;
    gridBagConstraints.weighty = 0.0d;
    gridBagConstraints.insets.bottom = 8;
    UtilsForGUI.addToJPanel(jPanelMain, buttonSetToDefault, gridBagConstraints, 0, 3, 1, 1);
    // Extra left inset of 64 pushes OK and Cancel away from Set to Default; it is set after that
    // button was added, so only the OK/Cancel box gets it.
    gridBagConstraints.insets.left = 64;
    UtilsForGUI.addToJPanel(jPanelMain, boxHorizontalBoxForOKAndCancelButtons, gridBagConstraints, 1, 3, 2, 1);
    // ********************************************************************************
        
    mtfVerticalVariable.requestFocus();

    // Clicking the field explicitly requests focus for it, on top of the focus logic above.
    mtfVerticalVariable. addMouseListener(new MouseAdapter()
        {
        public void mousePressed(MouseEvent eventArg)
            {
            mtfVerticalVariable.requestFocus();
            }
        });
        
    getContentPane().add(jPanelMain, BorderLayout.CENTER);
    }      

/**
 * Builds a new key-pad window each time; the key-pad is bound to the text field reached through
 * VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.
 */
public void showKeypad()
    {
    KeyPadForMTextField_JTabbedPane keyPadForMTextField_JTabbedPane = new KeyPadForMTextField_JTabbedPane(VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable);
    JPanel masterKeyPadJPanel = new JPanel(new BorderLayout(0, 0));
    masterKeyPadJPanel.add(keyPadForMTextField_JTabbedPane, BorderLayout.CENTER);
     masterKeyPadJPanel.setBorder(BorderFactory.createRaisedBevelBorder());    
    
    // -----------------------
    if (keyPadDialog != null)
        keyPadDialog.dispose();
    // Any earlier key-pad is disposed first, so repeated calls leave a single key-pad window.
    keyPadDialog = new JDialog(this, /*Modal*/false);
     keyPadDialog.getContentPane().setLayout(new BorderLayout(1, 1));
     // A window that cannot take focus lets the user click key-pad keys while keyboard focus stays
     // in the text field.
     keyPadDialog.setFocusableWindowState(false);
     keyPadDialog.setUndecorated(true);
     keyPadDialog.setSize(146, 200);
    keyPadDialog.getContentPane().add(masterKeyPadJPanel, BorderLayout.CENTER);
    
    // place the key-pad just right of the text field and show it
    int x = mtfVerticalVariable.getLocationOnScreen().x + mtfVerticalVariable.getSize().width + 6;
    // Same placement rule as the move listener: 6 pixels right of the field, level with its top;
    // getLocationOnScreen requires the field to be showing.
    int y = mtfVerticalVariable.getLocationOnScreen().y;
    
    keyPadDialog.setLocation(x, y);
    keyPadDialog.setVisible(true);
           
    // return focus
    mtfVerticalVariable.requestFocus();
    }
    
/**
 * Must follow showKeypad, because keyPadDialog is null until then.
 */
public void hideKeypad()
    {
    keyPadDialog.setVisible(false);
    mtfVerticalVariable.requestFocus();
    }    
   

/**
 * Action commands default to the button label text, so renaming "Set to Default", "OK" or "Cancel"
 * requires changing the matching string here.
 */
public void actionPerformed(ActionEvent eventArg)
    {
    // Clicks are ignored while the editor reports wait cursors, and the dialog stays as it is.
    if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
        return;
    
    Object source = eventArg.getSource();
    String command = eventArg.getActionCommand();
    
    //**************************************************
    if (command.equals("Set to Default"))
        {
        // Puts "y" back into the field, which matches the "Default:  y" label; the stored
        // variables change only if OK follows.
        mtfVerticalVariable.setText(new HardSelection("y", "Nil", "Bas", Color.black));
        mtfVerticalVariable.requestFocus();
        }
    //**************************************************
    else if (command.equals("OK"))
        {
        // Field contents are trimmed and passed through toBaseline before any comparison or
        // assignment, so the checks below and the stored value use that form.
        HardSelection hselVertical = mtfVerticalVariable.getText().trim().toBaseline();
        
        // determine if we will affect on the presently selected plot only
        if (radioButtonAffectSelectedPlotTabOnly_VerticalPlotVariable.isSelected() == true)
            {
            // Only the clause for the captured tab can hold, so the new value is compared with
            // that one tab's horizontal variable.
            if ( (iZeroBasedSelectedPlotTab == 0) && (hselVertical.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot0)) ||
                 (iZeroBasedSelectedPlotTab == 1) && (hselVertical.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot1)) ||
                 (iZeroBasedSelectedPlotTab == 2) && (hselVertical.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot2)) ||
                 (iZeroBasedSelectedPlotTab == 3) && (hselVertical.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot3)) ||
                 (iZeroBasedSelectedPlotTab == 4) && (hselVertical.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot4)) ||
                 (iZeroBasedSelectedPlotTab == 5) && (hselVertical.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot5)) ||
                 (iZeroBasedSelectedPlotTab == 6) && (hselVertical.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot6)) ||
                 (iZeroBasedSelectedPlotTab == 7) && (hselVertical.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot7)) ) 
                {
                // The tab is shown one-based, so a conflict on index 0 reports "See plot: 1";
                // returning keeps the dialog open for another try.
                JOptionPane.showMessageDialog(this, "The vertical plotting variable cannot\nequal the horizontal plotting variable.\n[ See plot: " + (iZeroBasedSelectedPlotTab + 1) + " ]", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);  
                return;
                }
            
            // ----------------------------------
            setVisible(false);
            // Dialog is hidden before the replot below, and the visibility flag is cleared at the
            // same moment.
            VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible = false;
                            
            // Each branch stores the value, refreshes that tab's vertical-axis elements, and only
            // if the tab holds a plot clears it and replots from its saved expression so the plot
            // uses the new variable.
            if (iZeroBasedSelectedPlotTab == 0)
                {
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot0 = hselVertical;
                AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(0);
                                
                if (AnalyticMath.plotJPanel.bPlot0InUse == true)
                    {
                    AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(0);
                    AnalyticMath.plotJPanel.plot(AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot0);
                    }
                }
            else if (iZeroBasedSelectedPlotTab == 1)
                {
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot1 = hselVertical;
                AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(1);
                                
                if (AnalyticMath.plotJPanel.bPlot1InUse == true)
                    {
                    AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(1);
                    AnalyticMath.plotJPanel.plot(AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot1);
                    }                    
                }
            else if (iZeroBasedSelectedPlotTab == 2)
                {
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot2 = hselVertical;
                AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(2);
                                
                if (AnalyticMath.plotJPanel.bPlot2InUse == true)
                    {
                    AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(2);
                    AnalyticMath.plotJPanel.plot(AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot2);
                    }
                }
            else if (iZeroBasedSelectedPlotTab == 3)
                {
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot3 = hselVertical;
                AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(3);
                                
                if (AnalyticMath.plotJPanel.bPlot3InUse == true)
                    {
                    AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(3);
                    AnalyticMath.plotJPanel.plot(AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot3);
                    }                    
                }
            else if (iZeroBasedSelectedPlotTab == 4)
                {
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot4 = hselVertical;
                AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(4);
                                
                if (AnalyticMath.plotJPanel.bPlot4InUse == true)
                    {
                    AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(4);
                    AnalyticMath.plotJPanel.plot(AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot4);
                    }                    
                }
            else if (iZeroBasedSelectedPlotTab == 5)
                {
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot5 = hselVertical;
                AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(5);
                                
                if (AnalyticMath.plotJPanel.bPlot5InUse == true)
                    {
                    AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(5);
                    AnalyticMath.plotJPanel.plot(AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot5);
                    }                    
                }
            else if (iZeroBasedSelectedPlotTab == 6)
                {
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot6 = hselVertical;
                AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(6);
                                
                if (AnalyticMath.plotJPanel.bPlot6InUse == true)
                    {
                    AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(6);
                    AnalyticMath.plotJPanel.plot(AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot6);
                    }                    
                }
            else if (iZeroBasedSelectedPlotTab == 7)
                {
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot7 = hselVertical;
                AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(7);
                                
                if (AnalyticMath.plotJPanel.bPlot7InUse == true)
                    {
                    AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(7);
                    AnalyticMath.plotJPanel.plot(AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot7);          
                    }                    
                }
            
            // ----------------------------------                    
            AnalyticMath.plotJPanel.tabbedPanePlots.setEnabled(true);                    
            
            // Undo the constructor's locks and refresh the plot title now that the variable has
            // changed.
            AnalyticMath.plotJPanel.buttonPlot.setEnabled(true);
            AnalyticMath.algebraEditorJPanel.popupMenuItem_Plot.setEnabled(true);
            AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
            AnalyticMath.menuItemChangeVerticalPlottingVariable.setText(AnalyticMath.analyticMath.s_menuItemChangeVerticalPlottingVariable_UnSelectedString);
            }
        else // user wants all 8 plots to be affected
            {
            // Checks all eight tabs; a non-null result lists every conflicting tab, and nothing is
            // changed while it is non-null.
            String stringSignalUserThatHeHasAHorizontalVariableConflictAtSomeOfTheOtherTabs = hasTheUserSetTheVerticalVariableEqualToAnyOfTheHorizontalVariables(hselVertical);
            
            if (stringSignalUserThatHeHasAHorizontalVariableConflictAtSomeOfTheOtherTabs != null)
                {
                String s = stringSignalUserThatHeHasAHorizontalVariableConflictAtSomeOfTheOtherTabs;
                JOptionPane.showMessageDialog(this, "The vertical plotting variable cannot\nequal the horizontal plotting variable.\n[ See plot(s): " + s + " ]", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
                return;                    
                }
            else
                {
                // The confirmation is asked only when at least one tab holds a plot; with all
                // eight empty the change goes ahead without a prompt.
                if ( (AnalyticMath.plotJPanel.bPlot0InUse == true) ||
                     (AnalyticMath.plotJPanel.bPlot1InUse == true) ||
                     (AnalyticMath.plotJPanel.bPlot2InUse == true) ||
                     (AnalyticMath.plotJPanel.bPlot3InUse == true) ||
                     (AnalyticMath.plotJPanel.bPlot4InUse == true) ||
                     (AnalyticMath.plotJPanel.bPlot5InUse == true) ||
                     (AnalyticMath.plotJPanel.bPlot6InUse == true) ||
                     (AnalyticMath.plotJPanel.bPlot7InUse == true) )                    
                    {
                    int iCode = JOptionPane.showConfirmDialog(AnalyticMath.jFrameParent, "This will clear all 8 plots on all 8 tabs.  Proceed?", "AnalyticMath", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    // Anything other than OK, including closing the prompt, keeps the dialog open
                    // with focus back in the field.
                    if (iCode != JOptionPane.OK_OPTION)
                        {
                        mtfVerticalVariable.requestFocus();
                        return;
                        }
                    
                    // All tabs are cleared rather than replotted, so no plot is left drawn against
                    // the old vertical variable.
                    AnalyticMath.plotJPanel.clearAllPlotsOnAllTabsNoConfirmationDlg();
                    }
                    
                setVisible(false);
                VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible = false;
                         
                // Assigns the same hselVertical object to all eight tabs.
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot0 = hselVertical;
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot1 = hselVertical;
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot2 = hselVertical;
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot3 = hselVertical;
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot4 = hselVertical;
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot5 = hselVertical;
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot6 = hselVertical;
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot7 = hselVertical;
            
                // ----------------------------------
                if (iZeroBasedSelectedPlotTab == 0)
                    {
                    // Of these eight separate checks only the one for the captured tab matches, so
                    // only that tab's vertical-axis elements are refreshed here.
                    AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(0);
                    }
                    
                if (iZeroBasedSelectedPlotTab == 1)
                    {
                    AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(1);
                    }
                    
                if (iZeroBasedSelectedPlotTab == 2)
                    {
                    AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(2);
                    }
                                        
                if (iZeroBasedSelectedPlotTab == 3)
                    {
                    AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(3);
                    }
                    
                if (iZeroBasedSelectedPlotTab == 4)
                    {
                    AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(4);
                    }                    

                if (iZeroBasedSelectedPlotTab == 5)
                    {
                    AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(5);
                    }                    

                if (iZeroBasedSelectedPlotTab == 6)
                    {
                    AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(6);
                    }
                    
                if (iZeroBasedSelectedPlotTab == 7)
                    {
                    AnalyticMath.plotJPanel.setVerticalAxisRelatedElements(7);
                    }
                    
                // ----------------------------------
                AnalyticMath.plotJPanel.tabbedPanePlots.setEnabled(true);
                AnalyticMath.plotJPanel.buttonPlot.setEnabled(true);
                AnalyticMath.algebraEditorJPanel.popupMenuItem_Plot.setEnabled(true);
                                
                AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
                                
                AnalyticMath.menuItemChangeVerticalPlottingVariable.setText(AnalyticMath.analyticMath.s_menuItemChangeVerticalPlottingVariable_UnSelectedString);
                }
            }
        }
    //**************************************************
    else if (command.equals("Cancel"))
        {
        // Leaves every stored variable untouched and undoes the locks, as the window-closing
        // handler does, then sends focus back to the algebra editor.
        setVisible(false);
        VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible = false;
                    
        AnalyticMath.plotJPanel.tabbedPanePlots.setEnabled(true);
                    
        AnalyticMath.plotJPanel.buttonPlot.setEnabled(true);
        AnalyticMath.algebraEditorJPanel.popupMenuItem_Plot.setEnabled(true);
                    
        AnalyticMath.menuItemChangeVerticalPlottingVariable.setText(AnalyticMath.analyticMath.s_menuItemChangeVerticalPlottingVariable_UnSelectedString);
        
        AnalyticMath.algebraEditorJPanel.requestFocus();
        }
    //**************************************************
    }
    
// *******************************************************
private String hasTheUserSetTheVerticalVariableEqualToAnyOfTheHorizontalVariables(HardSelection hselHorizontalArg)
    {
    // Builds a comma-separated list of one-based tab numbers whose horizontal variable equals the
    // argument, in tab order; matches on tabs 0 and 3 give "1, 4". s keeps this same literal
    // object unless a match reassigns it, so the identity test at the end returns null exactly
    // when no tab matched.
    String s = "";

    if (hselHorizontalArg.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot0) == true)
        {
        if (s.equals(""))
            s = "1";
        else 
            s = s + ", 1";
        }
         
    if (hselHorizontalArg.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot1) == true)
        {
        if (s.equals(""))
            s = "2";
        else 
            s = s + ", 2";
        }
               
    if (hselHorizontalArg.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot2) == true)
        {
        if (s.equals(""))
            s = "3";
        else 
            s = s + ", 3";
        }
        
    if (hselHorizontalArg.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot3) == true)
        {
        if (s.equals(""))
            s = "4";
        else 
            s = s + ", 4";
        }
         
    if (hselHorizontalArg.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot4) == true)
        {
        if (s.equals(""))
            s = "5";
        else 
            s = s + ", 5";
        }
                
    if (hselHorizontalArg.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot5) == true)
        {
        if (s.equals(""))
            s = "6";
        else 
            s = s + ", 6";
        }
                        
    if (hselHorizontalArg.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot6) == true)
        {
        if (s.equals(""))
            s = "7";
        else 
            s = s + ", 7";
        }
        
    if (hselHorizontalArg.equals(AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot7) == true)
        {
        if (s.equals(""))
            s = "8";
        else 
            s = s + ", 8";
        }   
    // ----------------------------------
    if (s == "")
        return null;
    else
        return s;
    }
// *******************************************************

    
// -----------Fields------------------    
private int iCount = 0;

/**
 * Public so the key-pad code, which reaches the field through VerticalAxisRelatedElementsJPanel,
 * can insert into it.
 */
public MTextField mtfVerticalVariable;

/**
 * Zero-based index of the tab selected at construction; it decides which stored variables the
 * constructor and a single-tab OK use.
 */
private int iZeroBasedSelectedPlotTab;

/**
 * Scope choice read by OK: the selected-tab button means one tab, anything else means all eight.
 */
private JRadioButton radioButtonAffectAllPlots_VerticalPlotVariable;
private JRadioButton radioButtonAffectSelectedPlotTabOnly_VerticalPlotVariable;

/**
 * Null until showKeypad runs; the focus and move listeners test it for null before using it.
 */
public JDialog keyPadDialog;
}
