/*
 * Builds and runs a non-modal dialog that lets the user edit the variable drawn on the horizontal
 * axis of the plots, either for the tab that was selected when the dialog opened or for all eight
 * plot tabs at once. The constructor reads the selected tab's current variable into an MTextField,
 * lays out the controls, and disables the plot button, the editor's plot menu item and the tab
 * pane for as long as the dialog is up. Window, focus and move listeners keep the text-field's
 * selection and an optional floating key-pad window in step with focus changes and dialog moves.
 * actionPerformed handles the Set to Default, OK and Cancel buttons. On OK it checks the new
 * variable against the vertical variables, writes it into the plot panel's per-tab fields, and
 * then redraws or clears the affected plots. Every path that leaves the dialog (OK, Cancel, window
 * close) re-enables those controls and resets the menu item text.
 */
import java.awt.BorderLayout;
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

/**
 * A dialog that reads and writes shared state held in static fields of AnalyticMath and
 * HorizontalAxisRelatedElementsJPanel, and is its own ActionListener for all three buttons.
 */
public class ChangeHorizontalPlottingVariable_Dlg extends JDialog implements ActionListener{
    
    /**
     * Index of the plot tab that was selected when the dialog was built. The tab pane is disabled
     * right afterwards, so OK and the plot-number text in the dialog both refer to this tab.
     */
    private int 
        iZeroBasedSelectedPlotTab;

    /**
     * Public because showKeypad reaches the field through the static dialog reference in
     * HorizontalAxisRelatedElementsJPanel, and the pop-up menu entry is added through it.
     */
    public MTextField
        mtfHorizontalVariable;
    
    /**
     * The two scope choices share one ButtonGroup, so exactly one is selected; actionPerformed
     * reads only whether the selected-tab one is on.
     */
    private JRadioButton 
        radioButtonAffectAllPlots_HorizontalPlotVariable,
        radioButtonAffectSelectedPlotTabOnly__HorizontalPlotVariable;

    /**
     * Runs the whole setup in order: capture the tab index, attach listeners, disable the plotting
     * controls, then build the widgets and grid. The listeners are attached before
     * mtfHorizontalVariable exists, which is acceptable only because their bodies run later, on
     * events.
     */
    public ChangeHorizontalPlottingVariable_Dlg(
        JFrame 
            jFrameParent)
    {
        // The false argument makes the dialog non-modal, so the main window stays usable; that is
        // why the plot controls are disabled by hand below instead.
        super(
            jFrameParent, 
            "AnalyticMath - Change Horizontal Plotting Variable", 
            false);
        
        // Fixed 436 by 328 pixel size; the grid below is weighted to fill this area rather than
        // being packed.
        int 
            iFrameWidth = 436,
            iFrameHeight = 328;

        setSize(
            iFrameWidth, 
            iFrameHeight);

        // Store which plot tab is selected:
        iZeroBasedSelectedPlotTab = 
            AnalyticMath.plotJPanel.tabbedPanePlots.getSelectedIndex();
        
        /**
        *  Handle when the close button is clicked.
        */
        addWindowListener(
            new WindowAdapter()
            {
                // Closing the window by its title-bar button skips actionPerformed, so this
                // handler repeats the clean-up that Cancel does, except that it neither calls
                // setVisible nor moves focus to the algebra editor.
                @Override
                public void windowClosing(WindowEvent we)
                {
                    // This flag is cleared on every exit path (close, OK, Cancel); other code can
                    // then treat the dialog as gone.
                    HorizontalAxisRelatedElementsJPanel.bHorizontalDialogIsVisible = 
                        false;

                    // Undo the three disables done in the constructor; forgetting one would leave
                    // that control dead after the dialog goes away.
                    AnalyticMath.plotJPanel.tabbedPanePlots.setEnabled(
                        true);
                    AnalyticMath.plotJPanel.buttonPlot.setEnabled(
                        true);
                    AnalyticMath.algebraEditorJPanel.popupMenuItem_Plot.setEnabled(
                        true);
                    // Puts the menu item back to its unselected caption, matching what OK and
                    // Cancel do.
                    AnalyticMath.menuItemChangeHorizontalPlottingVariable.setText(
                        AnalyticMath.analyticMath.s_menuItemChangeHorizontalPlottingVariable_UnSelectedString);
                }
            });

        /** 
        *  Listen for focus changes, from dialog to main window and vice versa.
        */
        addWindowFocusListener(
            new WindowAdapter()
            {
                @Override
                public void windowGainedFocus(WindowEvent e)
                {
                    // A helper thread is used because the wait below spins; running it on the
                    // event thread would block the very painting that ends the wait.
                    new Thread(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Component.getGraphics returns null until the field is
                                // displayable, so this loop spins, yielding the CPU each pass,
                                // until the field can be drawn and only then schedules the focus
                                // work.
                                while (
                                    mtfHorizontalVariable.getGraphics() 
                                    == null)
                                {
                                    java.lang.Thread.yield();
                                }
                                
                                /**
                                *  Runs it on
                                *  the event-dispatching thread:  
                                */
                                javax.swing.SwingUtilities.invokeLater(
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // When no key-pad is open, regaining focus selects the
                                            // whole text so typing replaces it; when the key-pad
                                            // is showing, only focus is restored so that an
                                            // insertion point set from the key-pad is kept.
                                            if (
                                                keyPadDialog
                                                == null)
                                            {
                                                // Both of the first two branches do the same work;
                                                // the null test comes first so that isVisible is
                                                // never called on a null window.
                                                mtfHorizontalVariable.setAllSelected();

                                                mtfHorizontalVariable.requestFocus();
                                            }
                                            else if (
                                                keyPadDialog != null 
                                                && 
                                                ! keyPadDialog.isVisible())
                                            {
                                                mtfHorizontalVariable.setAllSelected();

                                                mtfHorizontalVariable.requestFocus();
                                            }
                                            else
                                            {
                                                // Reached only while the key-pad window exists and
                                                // is visible.
                                                mtfHorizontalVariable.requestFocus();
                                            } 
                                        }
                                    });
                            }
                        }).start();
                }

                @Override
                public void windowLostFocus(WindowEvent e)
                {
                    // Same spin-then-invokeLater pattern as windowGainedFocus, for the opposite
                    // event.
                    new Thread(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                while (
                                    mtfHorizontalVariable.getGraphics() 
                                    == null)
                                {
                                    java.lang.Thread.yield();
                                }
                                
                                /**
                                *  Runs it on
                                *  the event-dispatching thread:  
                                */
                                javax.swing.SwingUtilities.invokeLater(
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // With no visible key-pad, losing focus clears the
                                            // on-screen highlight so the field does not look
                                            // selected while another window is active.
                                            if (keyPadDialog == null)
                                            {
                                                mtfHorizontalVariable.removeSelectionOnScreen();
                                            }
                                            else if (
                                                keyPadDialog != null 
                                                && 
                                                ! keyPadDialog.isVisible())
                                            {
                                                mtfHorizontalVariable.removeSelectionOnScreen();
                                            }
                                            else if (
                                                keyPadDialog != null 
                                                && 
                                                keyPadDialog.isVisible())
                                            {
                                                // With the key-pad visible, focus is pulled back to
                                                // the field unless the algebra editor now owns it;
                                                // clicks on the non-focusable key-pad therefore keep
                                                // editing this field, while moving to the editor is
                                                // still allowed.
                                                if (
                                                    AnalyticMath.algebraEditorJPanel 
                                                    != null
                                                    && 
                                                    !AnalyticMath.algebraEditorJPanel.hasFocus())
                                                {
                                                    mtfHorizontalVariable.requestFocus();
                                                }
                                            }
                                        }
                                    });
                            }
                        }).start();
                }
            });

        /** 
        *  Handle when the component moves:
        */
        addComponentListener(
            new ComponentListener()
            {
                @Override
                public void componentHidden(ComponentEvent componentEvent){}

                @Override
                public void componentResized(ComponentEvent componentEvent){}
                @Override
                public void componentShown(ComponentEvent componentEvent){}

                @Override
                public void componentMoved(ComponentEvent componentEvent)
                {
                    // Only matters once showKeypad has created the key-pad window; before that
                    // keyPadDialog is null and moves are ignored.
                    if (keyPadDialog != null)
                    {
                        /**
                        *  Runs it on
                        *  the event-dispatching thread:  
                        */
                        javax.swing.SwingUtilities.invokeLater(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        // Places the key-pad 6 pixels to the right of the field's
                                        // right edge, top-aligned with it; for a field at screen x
                                        // 300 with width 128 this gives x 434. showKeypad uses the
                                        // same formula.
                                        int i_X_Coordinate =
                                            mtfHorizontalVariable.getLocationOnScreen().x 
                                            + 
                                            mtfHorizontalVariable.getSize().width 
                                            + 
                                            6;

                                        int i_Y_Coordinate =
                                            mtfHorizontalVariable.getLocationOnScreen().y;

                                        // getLocationOnScreen throws
                                        // IllegalComponentStateException when the field is not
                                        // showing; the catch below swallows that and leaves the
                                        // key-pad where it was.
                                        keyPadDialog.setLocation(
                                            i_X_Coordinate,
                                            i_Y_Coordinate);
                                    }
                                    catch (IllegalComponentStateException e){}
                                }
                            });
                    }
                }
            });

        // Plotting and switching tabs are blocked while the dialog is open, so
        // iZeroBasedSelectedPlotTab keeps matching the tab the user sees.
        AnalyticMath.plotJPanel.buttonPlot.setEnabled(
            false);

        AnalyticMath.algebraEditorJPanel.popupMenuItem_Plot.setEnabled(
            false);
        
        AnalyticMath.plotJPanel.tabbedPanePlots.setEnabled(
            false);

        // Read-only help text, 8 rows by 35 columns, with word wrapping.
        JTextArea taAffectsAllPlotsText_HorizontalPlotVariable =
            new JTextArea(
                8,
                35);
        // The button names quoted here must match the real button labels, since actionPerformed
        // dispatches on those labels.
        taAffectsAllPlotsText_HorizontalPlotVariable.setText(
           "Note that a right-click inside the below text-field will bring up a pop-up menu containing '"
           +
           "Show Key-pad" 
           +
           "'.  The key-pad will allow the insertion of Greek letters, subscripts " +
           "etc.\n\n"
           +
           "To set the horizontal plotting variable back to the default, press the\n" +
           "<Set to Default> button, then <OK>."
        );

        taAffectsAllPlotsText_HorizontalPlotVariable.setEditable(
            false);

        taAffectsAllPlotsText_HorizontalPlotVariable.setLineWrap(
            true);

        taAffectsAllPlotsText_HorizontalPlotVariable.setWrapStyleWord(
            true);

        taAffectsAllPlotsText_HorizontalPlotVariable.setBorder(
            BorderFactory.createEmptyBorder(
                4, 
                4, 
                4, 
                4));

        // Not focusable, so Tab and the focus handlers never land on the help text instead of the
        // input field.
        taAffectsAllPlotsText_HorizontalPlotVariable.setFocusable(
            false);

        /**
        *  Create a text-field containing the current
        *  horizontal axis plotting
        *  variable to be changed:
        */
        JLabel lblCurrentHorizontalVariable =
            new JLabel(
                "Horizontal Variable:  ");
        
        // Filled from the selected tab's horizontal variable. The if-chain covers indices 0 to 6
        // explicitly; any other value, including -1 which JTabbedPane returns when no tab is
        // selected, falls to plot 7.
        HardSelection
            hselCurrentHorizontalVariable;
        
        // Each branch clones the panel's stored variable, so the field starts with the current
        // value while the panel's own field is only replaced when OK is pressed.
        if (
            iZeroBasedSelectedPlotTab == 0)
        {
            hselCurrentHorizontalVariable = 
                (HardSelection)AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot0.clone();
        }
        else if (
            iZeroBasedSelectedPlotTab == 1)
        {
            hselCurrentHorizontalVariable = 
                (HardSelection)AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot1.clone();
        }
        else if (
            iZeroBasedSelectedPlotTab == 2)
        {
            hselCurrentHorizontalVariable = 
                (HardSelection)AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot2.clone();
        }
        else if (
            iZeroBasedSelectedPlotTab == 3)
        {
            hselCurrentHorizontalVariable = 
                (HardSelection)AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot3.clone();
        }
        else if (
            iZeroBasedSelectedPlotTab == 4)
        {
            hselCurrentHorizontalVariable = 
                (HardSelection)AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot4.clone();
        }
        else if (
            iZeroBasedSelectedPlotTab == 5)
        {
            hselCurrentHorizontalVariable = 
                (HardSelection)AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot5.clone();
        }
        else if (
            iZeroBasedSelectedPlotTab == 6)
        {
            hselCurrentHorizontalVariable = 
                (HardSelection)AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot6.clone();
        }
        else // Plot 7:
        {
            hselCurrentHorizontalVariable = 
                (HardSelection)AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot7.clone();
        }
        
        // The field is built from the cloned selection and that selection's own size.
        mtfHorizontalVariable = 
            new MTextField(
                hselCurrentHorizontalVariable,
                hselCurrentHorizontalVariable.getSize());
        
        // Preferred, maximum and minimum are all 128 by 46, so the grid layout cannot stretch or
        // shrink the field even though its constraints use fill BOTH.
        mtfHorizontalVariable.setPreferredSize(
            new Dimension(
                128,
                46));
        
        mtfHorizontalVariable.setMaximumSize(
            new Dimension(
                128,
                46));
        
        mtfHorizontalVariable.setMinimumSize(
            new Dimension(
                128,
                46));
        
        // Editable and focusable, because this is the only input in the dialog and the focus
        // handlers depend on it accepting focus.
        mtfHorizontalVariable.setEditable(
            true);
        
        mtfHorizontalVariable.setToolTipText("Horizontal Plotting Variable");
          
        mtfHorizontalVariable.setFocusable(
            true);

        /**
        *  Add the "Show Key-pad"
        *  selection to the pop-up menu:
        */
        
        mtfHorizontalVariable.add_ShowKeypad_ToPopupMenu_mtfHorizontalVariable();
            
        /**
        *  Once the text-field can be drawn, select all of its contents.
        */
        new Thread(
            new Runnable()
            {
                // Same wait as in the focus handlers: spin until getGraphics is non-null, then
                // select all on the event thread, so the field opens with its whole content
                // highlighted.
                @Override
                public void run()
                {
                    while (
                        mtfHorizontalVariable.getGraphics() 
                        == null)
                    {
                        java.lang.Thread.yield();
                    }
                    
                    /**
                    *  Runs it on
                    *  the event-dispatching thread:  
                    */
                    javax.swing.SwingUtilities.invokeLater(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Runs on the event thread via invokeLater, because Swing
                                // components should only be touched there.
                                mtfHorizontalVariable.setAllSelected();
                            }
                        });
                }
            }).start();
		
        JLabel lblDefaultHorizontalVariable =
            new JLabel(
                "Default:  x");
        
        // Re-reads the selected index; the tab pane was already disabled above, so this equals
        // iZeroBasedSelectedPlotTab.
        int i_Store_Which_ZeroBasedPlotTab_IsSelected_Now = 
            AnalyticMath.plotJPanel.tabbedPanePlots.getSelectedIndex();
            
        radioButtonAffectAllPlots_HorizontalPlotVariable = 
            new JRadioButton(
                "All plots (Default)");
        
        // Shows the tab as a 1-based number, so index 2 gives the text "Plot 3".
        radioButtonAffectSelectedPlotTabOnly__HorizontalPlotVariable = 
            new JRadioButton(
                "Plot on presently selected tab only (Plot "
                +
                (i_Store_Which_ZeroBasedPlotTab_IsSelected_Now + 1)
                +
                ")");
        
        // Grouping the two radio buttons makes selecting one deselect the other.
        ButtonGroup bgroupAffectsAllPlots_ScalingVariables = 
            new ButtonGroup();
        
        bgroupAffectsAllPlots_ScalingVariables.add(
            radioButtonAffectAllPlots_HorizontalPlotVariable);
        
        bgroupAffectsAllPlots_ScalingVariables.add(
            radioButtonAffectSelectedPlotTabOnly__HorizontalPlotVariable);
        
        // All-plots is the default scope, so pressing OK without touching the radio buttons
        // changes every tab.
        radioButtonAffectAllPlots_HorizontalPlotVariable.setSelected(
            true);

        // Lays the two radio buttons side by side inside one titled, etched border.
        Box boxScalingRadioButtons = Box.createHorizontalBox();

        boxScalingRadioButtons.add(
            radioButtonAffectAllPlots_HorizontalPlotVariable);

        boxScalingRadioButtons.add(
            radioButtonAffectSelectedPlotTabOnly__HorizontalPlotVariable);

        boxScalingRadioButtons.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), 
                "  Have this change affect:  "));

        // Set to Default, OK and Cancel all report to this dialog's actionPerformed, which tells
        // them apart by label text.
        JButton btnSetToDefault = 
            new JButton("Set to Default");

            btnSetToDefault.addActionListener(
                this);

        // OK and Cancel sit in one horizontal box with a 10-pixel strut between them, so they
        // occupy one grid cell together.
        JButton
            btnOK = new JButton("OK"),
            btnCANCEL = new JButton("Cancel");

        btnOK.addActionListener(
            this);

        btnCANCEL.addActionListener(
            this);

        Box boxOK_CANCEL = Box.createHorizontalBox();

        boxOK_CANCEL.add(
            btnOK);

        boxOK_CANCEL.add(
            Box.createHorizontalStrut(
                10));

        boxOK_CANCEL.add(
            btnCANCEL);

        /** 
        *  Build the GUI for this plot dialog
        */
        GridBagConstraints gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg = new GridBagConstraints();
        // One constraints object is reused for every add below, so each field change carries
        // forward to all later components until it is changed again.
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.weightx = 100f;
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.weighty = 100f;
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.fill = GridBagConstraints.BOTH;
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.insets.left = 6;
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.insets.right = 6;
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.insets.top = 2;
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.insets.bottom = 2;

        JPanel panelBody = new JPanel();

        panelBody.setLayout(
            new GridBagLayout());

        // Weights and top inset are tuned per row from here on: weighty 10 for the help text, 100
        // for the field, back to 10 for the default label.
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.weightx = 100;
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.weighty = 10;
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.insets.top = 6;
        // The help text is added first, with cell arguments 0, 0, 3, 1, taking the weighty 10 and
        // top inset 6 just set.
        UtilsForGUI.addToJPanel(
            panelBody,
            taAffectsAllPlotsText_HorizontalPlotVariable,
            gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg,
            0,
            0,
            3,
            1);
        
        // A top inset of 12 set here also applies to the field and the default label, because it
        // is not reset until the radio-button box.
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.insets.top = 12;
        UtilsForGUI.addToJPanel(
            panelBody, 
            lblCurrentHorizontalVariable, 
            gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg, 
            0, 
            1, 
            1, 
            1);
        
        // Only the field is given weighty 100; the next add puts it back to 10.
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.weighty = 100;
        UtilsForGUI.addToJPanel(
            panelBody, 
            mtfHorizontalVariable, 
            gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg, 
            1, 
            1, 
            1, 
            1);
        
        // The default label shows "x", the same value that Set to Default writes.
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.weighty = 10;
        UtilsForGUI.addToJPanel(
            panelBody, 
            lblDefaultHorizontalVariable, 
            gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg, 
            2, 
            1, 
            1, 
            1);
        
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.insets.top = 6;
        UtilsForGUI.addToJPanel(
            panelBody,
            boxScalingRadioButtons,
            gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg,
            0,
            2,
            3,
            1);

        // The button row gets zero vertical weight, an extra top gap of 14 and a bottom inset of
        // 8.
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.insets.top = 14;
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.weighty = 0;
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.insets.bottom = 8;
        UtilsForGUI.addToJPanel(
            panelBody,
            btnSetToDefault,
            gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg,
            0,
            3,
            1,
            1);
        
        // A left inset of 64 applies to the OK/Cancel box only, since it is the last component
        // added.
        gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg.insets.left = 64;
        UtilsForGUI.addToJPanel(
            panelBody,
            boxOK_CANCEL,
            gridBagConstraints_ChangeHorizontalPlottingVariable_Dlg,
            1,
            3,
            2,
            1);        
        
        /**
        *  Desired so that upon opening the dialog window, the text-field
        *  will contain the cursor:
        */
        mtfHorizontalVariable.requestFocus();

        /**
        *  Upon a press of the mouse button
        *  within the text-field, ensure that the cursor 
        *  is within the text entry field (the display):
        */
        mtfHorizontalVariable.addMouseListener(
            new MouseAdapter(){
                // Any mouse press in the field asks for focus again, so clicking it always puts
                // the caret back in the entry area.
                @Override
                public void mousePressed(MouseEvent mouseEvent){
                    mtfHorizontalVariable.requestFocus();
                }}); 

        /**
        *  Add the main panel:
        */
        getContentPane().add(
            panelBody, 
            BorderLayout.CENTER);
    } // End of ChangeHorizontalPlottingVariable_Dlg(JFrame jFrameParent)
    
    /**
     * The floating key-pad window; null until showKeypad first runs, then replaced by a fresh
     * window on each showKeypad call. The focus and move handlers and hideKeypad all read it.
     */
    public JDialog
        keyPadDialog;

    /**
     *  Display the key-pad window:
     */
    public void showKeypad()
    {
        // Builds a new key-pad tied to the field reached through the static dialog reference in
        // HorizontalAxisRelatedElementsJPanel, not through this, so that reference must point at
        // this dialog for the key-pad to edit this field.
        KeyPadForMTextField_JTabbedPane kyKeypad = 
            new KeyPadForMTextField_JTabbedPane(
                HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable);

        // Zero-gap BorderLayout with a raised bevel, so the key-pad fills its window with a
        // visible edge.
        JPanel
            panelKeypad = new JPanel(
                new BorderLayout(
                    0, 
                    0));

        panelKeypad.add(
            kyKeypad, 
            BorderLayout.CENTER);

        panelKeypad.setBorder(
            BorderFactory.createRaisedBevelBorder());

        /**
        *  An undecorated, non-focusable window
        *  holding the key-pad:
        */
        if (keyPadDialog != null)
        {
            // Any previous key-pad window is disposed before the new one is made, so repeated
            // calls keep only one key-pad window alive.
            keyPadDialog.dispose();
        }

        // Owned by this dialog and non-modal, so the field stays usable while the key-pad is open.
        keyPadDialog = new JDialog(
            this, 
            false);

        keyPadDialog.getContentPane().setLayout(
            new BorderLayout(1, 1));

        // A non-focusable window keeps keyboard focus in the dialog when key-pad buttons are
        // clicked; the focus-lost handler relies on that.
        keyPadDialog.setFocusableWindowState(
            false);

        // Undecorated, so it has no title bar; it is moved only by componentMoved following the
        // dialog.
        keyPadDialog.setUndecorated(
            true);

        // Fixed 146 by 200 pixel size for the key-pad window.
        keyPadDialog.setSize(
            146,
            200);

        keyPadDialog.getContentPane().add(
            panelKeypad, 
            BorderLayout.CENTER);

        // Same placement as in componentMoved, 6 pixels right of the field and top-aligned. Unlike
        // there, getLocationOnScreen is not guarded here, so the field must be showing when this
        // method is called.
        int i_X_Coordinate =
            mtfHorizontalVariable.getLocationOnScreen().x 
            + 
            mtfHorizontalVariable.getSize().width 
            + 
            6;

        int i_Y_Coordinate =
            mtfHorizontalVariable.getLocationOnScreen().y;

        keyPadDialog.setLocation(
            i_X_Coordinate, 
            i_Y_Coordinate);

        // Shown before focus is requested, so the focus handlers already see a visible key-pad.
        keyPadDialog.setVisible(
            true);

        /**
        *  Draw attention back to the text entry field:
        */
        mtfHorizontalVariable.requestFocus();
    }

    /**
     *  Hide the key-pad window:
     */
    public void hideKeypad()
    {
        // keyPadDialog is used without a null check, so this must only run after showKeypad has
        // created the window; the window is hidden, not disposed, and can be shown again.
        keyPadDialog.setVisible(false);

        /**
        *  Draw attention back to the text entry field:
        */
        mtfHorizontalVariable.requestFocus();
    }

    /**
     * Handles all three buttons by their action command, which for a JButton defaults to its label
     * text; changing a label here or in the constructor without the other breaks that case.
     */
    @Override
    public void actionPerformed(
        ActionEvent 
            actionEvent)
    {  
        // While the editor shows wait cursors all button presses are ignored, leaving the dialog
        // and the plots untouched.
        if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors)
        {
            return;
        }
        
        java.lang.Object 
            objEventSource = 
                actionEvent.getSource();
        
        // The event source is taken but not used below; the label text alone selects the branch.
        String 
            s_ActionCommand = 
                actionEvent.getActionCommand();
        
        // Set to Default only replaces the field's content; nothing is stored until OK, and the
        // dialog stays open.
        if (s_ActionCommand.equals("Set to Default"))
        {
            // Builds the default variable "x" in black, matching the "Default:  x" label.
            mtfHorizontalVariable.setText(
                new HardSelection(
                    "x",
                    "Nil",
                    "Bas",                    
                    java.awt.Color.black));

            mtfHorizontalVariable.requestFocus();
        }
        else if (s_ActionCommand.equals("OK"))
        {
            // The field content is trimmed and passed through toBaseline before it is compared or
            // stored; every later check and assignment uses this value.
            HardSelection
                hselHorizontalPlottingVariable = 
                    mtfHorizontalVariable.getText().trim().toBaseline();

            // Selected-tab scope: only the tab captured at construction is checked and changed.
            if (radioButtonAffectSelectedPlotTabOnly__HorizontalPlotVariable.isSelected())
            {
                // The conflict test compares the new variable only with the vertical variable of
                // the same tab; each index term is joined by OR, so exactly one clause can be true
                // for a given tab.
                if (
                    (iZeroBasedSelectedPlotTab == 0) 
                    && 
                    hselHorizontalPlottingVariable.equals(AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot0)
                    ||
                    (iZeroBasedSelectedPlotTab == 1) 
                    && 
                    hselHorizontalPlottingVariable.equals(AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot1)
                    ||
                    (iZeroBasedSelectedPlotTab == 2) 
                    && 
                    hselHorizontalPlottingVariable.equals(AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot2)
                    ||
                    (iZeroBasedSelectedPlotTab == 3) 
                    && 
                    hselHorizontalPlottingVariable.equals(AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot3)
                    ||
                    (iZeroBasedSelectedPlotTab == 4) 
                    && 
                    hselHorizontalPlottingVariable.equals(AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot4)
                    ||
                    (iZeroBasedSelectedPlotTab == 5) 
                    && 
                    hselHorizontalPlottingVariable.equals(AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot5)
                    ||
                    (iZeroBasedSelectedPlotTab == 6) 
                    && 
                    hselHorizontalPlottingVariable.equals(AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot6)
                    ||
                    (iZeroBasedSelectedPlotTab == 7) 
                    && 
                    hselHorizontalPlottingVariable.equals(AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot7)
                )
                {
                    // Reports the clash with a 1-based plot number, so tab index 0 is shown as
                    // plot 1.
                    JOptionPane.showMessageDialog(
                        this,
                        "The horizontal plotting variable cannot\n" +
                        "equal the vertical plotting variable.\n" +
                        "[ See plot: " 
                        +
                        (iZeroBasedSelectedPlotTab + 1)
                        +
                        " ]",
                        "AnalyticMath",
                        JOptionPane.INFORMATION_MESSAGE);

                    // Returning leaves the dialog open and the controls still disabled, so the
                    // user can correct the entry.
                    return;
                }

                // The dialog is hidden only after validation has passed.
                setVisible(false);

                HorizontalAxisRelatedElementsJPanel.bHorizontalDialogIsVisible = 
                    false;
            
                // Stores the new variable into the matching per-tab field and refreshes that tab's
                // horizontal-axis elements; the branches for indices 0 to 7 differ only in the
                // index.
                if (iZeroBasedSelectedPlotTab == 0)
                {
                    AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot0 = 
                        hselHorizontalPlottingVariable;

                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(
                        0);

                    /**
                    *  For this change to take effect, the plot must be done
                    *  over again:
                    */
                    if (AnalyticMath.plotJPanel.bPlot0InUse)
                    {
                        // A plot already drawn with the old variable is cleared without asking and
                        // redrawn from its saved expression, so the tab shows the new axis at
                        // once.
                        AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(
                            0);                        

                        AnalyticMath.plotJPanel.plot(
                            AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot0);
                    }
                }
                else if (iZeroBasedSelectedPlotTab == 1)
                {
                    AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot1 = 
                        hselHorizontalPlottingVariable;

                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(
                        1);

                    /**
                    *  For this change to take effect, the plot must be done
                    *  over again:
                    */
                    if (AnalyticMath.plotJPanel.bPlot1InUse)
                    {
                        AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(1);

                        AnalyticMath.plotJPanel.plot(
                            AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot1);
                    }
                }
                else if (iZeroBasedSelectedPlotTab == 2)
                {
                    AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot2 = 
                        hselHorizontalPlottingVariable;

                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(2);

                    /**
                    *  For this change to take effect, the plot must be done
                    *  over again:
                    */
                    if (AnalyticMath.plotJPanel.bPlot2InUse)
                    {
                        AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(2);

                        AnalyticMath.plotJPanel.plot(
                            AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot2);
                    }
                }
                else if (iZeroBasedSelectedPlotTab == 3)
                {
                    AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot3 = 
                        hselHorizontalPlottingVariable;

                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(
                        3);

                    /**
                    *  For this change to take effect, the plot must be done
                    *  over again:
                    */
                    if (AnalyticMath.plotJPanel.bPlot3InUse)
                    {
                        AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(3);

                        AnalyticMath.plotJPanel.plot(
                            AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot3);
                    }
                }
                else if (iZeroBasedSelectedPlotTab == 4)
                {
                    AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot4 = 
                        hselHorizontalPlottingVariable;

                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(4);

                    /**
                    *  For this change to take effect, the plot must be done
                    *  over again:
                    */
                    if (AnalyticMath.plotJPanel.bPlot4InUse)
                    {
                        AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(4);

                        AnalyticMath.plotJPanel.plot(
                            AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot4);
                    }
                }
                else if (iZeroBasedSelectedPlotTab == 5)
                {
                    AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot5 = 
                        hselHorizontalPlottingVariable;

                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(5);

                    /**
                    *  For this change to take effect, the plot must be done
                    *  over again:
                    */
                    if (AnalyticMath.plotJPanel.bPlot5InUse)
                    {
                        AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(5);

                        AnalyticMath.plotJPanel.plot(
                            AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot5);
                    }
                }
                else if (iZeroBasedSelectedPlotTab == 6)
                {
                    AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot6 = 
                        hselHorizontalPlottingVariable;

                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(
                        6);

                    /**
                    *  For this change to take effect, the plot must be done
                    *  over again:
                    */
                    if (AnalyticMath.plotJPanel.bPlot6InUse)
                    {
                        AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(6);

                        AnalyticMath.plotJPanel.plot(
                            AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot6);
                    }
                }
                else if (iZeroBasedSelectedPlotTab == 7)
                {
                    AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot7 = 
                         hselHorizontalPlottingVariable;

                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(
                        7);

                    /**
                    *  For this change to take effect, the plot must be done
                    *  over again:
                    */
                    if (AnalyticMath.plotJPanel.bPlot7InUse)
                    {
                        AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(7);

                        AnalyticMath.plotJPanel.plot(
                            AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot7);
                    }
                }

                // Restores the controls disabled by the constructor, after the plot work above is
                // done.
                AnalyticMath.plotJPanel.tabbedPanePlots.setEnabled(
                    true);
                
                AnalyticMath.plotJPanel.buttonPlot.setEnabled(
                    true);

                AnalyticMath.algebraEditorJPanel.popupMenuItem_Plot.setEnabled(
                    true);

                // Refreshes the plot title, which may show the horizontal variable.
                AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
                            
                AnalyticMath.menuItemChangeHorizontalPlottingVariable.setText(
                    AnalyticMath.analyticMath.s_menuItemChangeHorizontalPlottingVariable_UnSelectedString);
            }
            else
            {
                // All-plots scope: first find every tab whose vertical variable equals the new
                // horizontal one.
                String
                    s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                        hasTheUserSetTheHorizontalVariableEqualToAnyOfTheVerticalVariables(
                            hselHorizontalPlottingVariable);

                // A non-null result lists those tabs, so the change is refused for all tabs and
                // the dialog stays open.
                if (
                    s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot != 
                    null
                )
                {
                    JOptionPane.showMessageDialog(
                        this,
                        "The horizontal plotting variable cannot\n" +
                        "equal the vertical plotting variable.\n" +
                        "[ See plot(s): " 
                        +
                        s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot
                        + 
                        " ]",
                        "AnalyticMath",
                        JOptionPane.INFORMATION_MESSAGE);

                    return;
                }

                // The clearing prompt appears only if at least one of the eight plots is in use.
                if (
                    AnalyticMath.plotJPanel.bPlot0InUse
                    ||
                    AnalyticMath.plotJPanel.bPlot1InUse
                    ||
                    AnalyticMath.plotJPanel.bPlot2InUse
                    ||
                    AnalyticMath.plotJPanel.bPlot3InUse
                    ||
                    AnalyticMath.plotJPanel.bPlot4InUse
                    ||
                    AnalyticMath.plotJPanel.bPlot5InUse
                    ||
                    AnalyticMath.plotJPanel.bPlot6InUse
                    ||
                    AnalyticMath.plotJPanel.bPlot7InUse
                )
                {
                    // Parented to the main frame; the result is compared against 0, the value of
                    // JOptionPane.OK_OPTION.
                    int
                        i_ConfirmationJDialog =
                            JOptionPane.showConfirmDialog(
                                AnalyticMath.jFrameParent,
                                "This will clear all 8 plots on all 8 tabs.  Proceed?",
                                "AnalyticMath",
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
    
                    // Cancel and closing the prompt both give a value other than 0, so the method
                    // returns with the dialog still open and focus back in the field.
                    if (
                        i_ConfirmationJDialog == 0
                    )
                    {
                        // Proceed with clearing the plots.
                    }
                    else
                    {
                        mtfHorizontalVariable.requestFocus();

                        return;
                    }

                    // Clearing happens only after the user has confirmed and before the new
                    // variable is stored; unlike the single-tab path, no plot is redrawn
                    // afterwards.
                    AnalyticMath.plotJPanel.clearAllPlotsOnAllTabsNoConfirmationDlg();
                }

                // Hidden only after validation and the optional clearing have succeeded.
                setVisible(false);

                HorizontalAxisRelatedElementsJPanel.bHorizontalDialogIsVisible = 
                    false;

                // All eight fields are set to the same object reference, so all tabs share one
                // variable instance after this.
                AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot0 = 
                    hselHorizontalPlottingVariable;

                AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot1 = 
                    hselHorizontalPlottingVariable;

                AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot2 = 
                    hselHorizontalPlottingVariable;

                AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot3 = 
                    hselHorizontalPlottingVariable;

                AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot4 = 
                    hselHorizontalPlottingVariable;

                AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot5 = 
                    hselHorizontalPlottingVariable;

                AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot6 = 
                    hselHorizontalPlottingVariable;

                AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot7 = 
                    hselHorizontalPlottingVariable;
                
                // Only the selected tab's axis elements are refreshed here; the eight separate ifs
                // can match at most one index.
                if (iZeroBasedSelectedPlotTab == 0)
                {
                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(0);
                }
                if (iZeroBasedSelectedPlotTab == 1)
                {
                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(1);
                }
                if (iZeroBasedSelectedPlotTab == 2)
                {
                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(2);
                }
                if (iZeroBasedSelectedPlotTab == 3)
                {
                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(3);
                }
                if (iZeroBasedSelectedPlotTab == 4)
                {
                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(4);
                }
                if (iZeroBasedSelectedPlotTab == 5)
                {
                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(5);
                }
                if (iZeroBasedSelectedPlotTab == 6)
                {
                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(6);
                }
                if (iZeroBasedSelectedPlotTab == 7)
                {
                    AnalyticMath.plotJPanel.setHorizontalAxisRelatedElements(7);
                }

                // Same clean-up as the single-tab path: re-enable controls, update the title and
                // reset the menu caption.
                AnalyticMath.plotJPanel.tabbedPanePlots.setEnabled(
                    true);

                AnalyticMath.plotJPanel.buttonPlot.setEnabled(
                    true);

                AnalyticMath.algebraEditorJPanel.popupMenuItem_Plot.setEnabled(
                    true);

                AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
                            
                AnalyticMath.menuItemChangeHorizontalPlottingVariable.setText(
                    AnalyticMath.analyticMath.s_menuItemChangeHorizontalPlottingVariable_UnSelectedString);
            }
        }
        else if (s_ActionCommand.equals("Cancel"))
        {
            // Cancel discards the edited text and leaves every plot field unchanged; the dialog is
            // hidden, not disposed.
            setVisible(false);

            HorizontalAxisRelatedElementsJPanel.bHorizontalDialogIsVisible = 
                false;

            AnalyticMath.plotJPanel.tabbedPanePlots.setEnabled(
                true);
            
            AnalyticMath.plotJPanel.buttonPlot.setEnabled(
                true);

            AnalyticMath.algebraEditorJPanel.popupMenuItem_Plot.setEnabled(
                true);
                            
            AnalyticMath.menuItemChangeHorizontalPlottingVariable.setText(
                AnalyticMath.analyticMath.s_menuItemChangeHorizontalPlottingVariable_UnSelectedString);
            
            // Unlike the other exits, Cancel hands focus back to the algebra editor.
            AnalyticMath.algebraEditorJPanel.requestFocus();
        }
    }
    // End of actionPerformed

    private String
        hasTheUserSetTheHorizontalVariableEqualToAnyOfTheVerticalVariables(
            HardSelection
                hselHorizontalPlottingVariable)
    {
        // Builds a comma-separated list of 1-based plot numbers whose vertical variable equals the
        // candidate; if plots at indices 1 and 4 match, the result is "2, 5".
        String
            s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = "";

        // Each of the eight blocks runs independently, so every matching tab is added, in index
        // order.
        if (
            hselHorizontalPlottingVariable.equals(
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot0))
        {
            // The empty-string test decides whether a separator is needed, so the first match is
            // written bare and later ones get a leading comma and space.
            if (
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot.equals(
                    ""))
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    "1";
            }
            else
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot 
                    +
                    ", 1";
            }
        }
        if (
            hselHorizontalPlottingVariable.equals(
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot1))
        {
            if (
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot.equals(
                    ""))
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    "2";
            }
            else
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot 
                    +
                    ", 2";
            }
        }
        if (
            hselHorizontalPlottingVariable.equals(
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot2))
        {
            if (
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot.equals(
                    ""))
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    "3";
            }
            else
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot 
                    +
                    ", 3";
            }
        }
        if (
            hselHorizontalPlottingVariable.equals(
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot3))
        {
            if (
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot.equals(
                    ""))
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    "4";
            }
            else
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot 
                    +
                    ", 4";
            }
        }
        if (
            hselHorizontalPlottingVariable.equals(
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot4))
        {
            if (
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot.equals(
                    ""))
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    "5";
            }
            else
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot 
                    +
                    ", 5";
            }
        }
        if (
            hselHorizontalPlottingVariable.equals(
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot5))
        {
            if (
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot.equals(
                    ""))
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    "6";
            }
            else
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot 
                    +
                    ", 6";
            }
        }
        if (
            hselHorizontalPlottingVariable.equals(
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot6))
        {
            if (
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot.equals(
                    ""))
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    "7";
            }
            else
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot 
                    +
                    ", 7";
            }
        }
        // The last block checks index 7 and adds "8".
        if (
            hselHorizontalPlottingVariable.equals(
                AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot7))
        {
            if (
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot.equals(
                    ""))
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    "8";
            }
            else
            {
                s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot = 
                    s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot 
                    +
                    ", 8";
            }
        }

        // The variable still holds its starting value only when no plot matched, and then null is
        // returned; the caller treats null as no conflict.
        if (s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot == "")
        {
            return null;
        }

        // Otherwise the list is returned unchanged, for the caller to place inside its "See
        // plot(s)" message.
        return s_IfAnyPlotHasAsItsVerticalVariableWhatYouTriedToMakeTheHorizontalVariableForThisPlot;
    }
    
}
// End of ChangeHorizontalPlottingVariable_Dlg
