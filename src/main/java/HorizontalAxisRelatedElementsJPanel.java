import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel for the horizontal plotting variable. It holds a read-only field that opens the change
 * dialog on a double click, and two radio buttons that set the horizontal major tick interval to 1
 * or to π. The panel itself handles the radio buttons' action events.
 */
public class HorizontalAxisRelatedElementsJPanel extends JPanel implements ActionListener
{
    public HorizontalAxisRelatedElementsJPanel()
    {
        // Create a GridBagLayout to handle the Horizontal Axis Related Elements Panel
        // ... where the Horiz. Variable is to be changed.

            // Create a GridBagConstraints object
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            // This one constraints object is reused for every add in the constructor, so each add
            // inherits whatever weights, fill and insets were set last.
            gridBagConstraints.weightx = 100;
            gridBagConstraints.weighty = 100;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets.left = 6;
            gridBagConstraints.insets.right = 6;
            gridBagConstraints.insets.top = 2;
            gridBagConstraints.insets.bottom = 2;

            // Horizontal Variable and its text field 'mtfHorizontalVariable'
               JLabel jLabelHorizVar = new JLabel("Horiz. Var:  ");
               jLabelHorizVar.setToolTipText("Horizontal Plotting Variable");
               // The field is read-only; the variable can only be changed through the dialog that
               // a double click opens.
               mtfHorizontalVariable = new MTextField((HardSelection) null, 9);

            // Set the size of the Horizontal Axis Variable text field
               mtfHorizontalVariable.setPreferredSize(new java.awt.Dimension(128, 46));
               mtfHorizontalVariable.setMaximumSize(new java.awt.Dimension(100, 46));

            // Set up mtfHorizontalVariable
               mtfHorizontalVariable.setEditable(false);
               mtfHorizontalVariable.setToolTipText("Horizontal Plotting Variable - Double Click to Change");
               mtfHorizontalVariable.addMouseListener(new MouseAdapter()
               {
                   public void mousePressed(MouseEvent e)
                   {
                       // If it is a double click, we want to get the Change Horizontal Plotting Variable dialog box
                       if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
                       {
                           if (e.getClickCount() >= 2)
                           {
                               // If the plotting elements of the UI are disabled for a Plot load,
                               // ... a double click in here is to do nothing.
                               //--------------------------------------------------------------------------------
                               if (AnalyticMath.bUIPlottingElementsAreToBeDisabledForPlotLoad == false)
                               {
                                   // While wait cursors are up, the double click is dropped
                                   // silently, with no message.
                                   if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors)
                                       return;

                                   // If the Change Vertical Ploting Variable dialog is visible...
                                   if (VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible)
                                   {
                                       JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
                                                                     "Only one plotting variable can be altered at a time.",
                                                                     "AnalyticMath",
                                                                     JOptionPane.INFORMATION_MESSAGE);
                                   }
                                   // Else If the Change Horizontal Ploting Variable dialog is visible already...
                                   else if (bHorizontalDialogIsVisible)
                                   {
                                       JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
                                                                     "This plotting variable is presently being altered.",
                                                                     "AnalyticMath",
                                                                     JOptionPane.INFORMATION_MESSAGE);
                                   }
                                   else
                                   {
                                       // Bring up a dialog box to change the Horizontal variable.
                                       changeHorizontalPlottingVariable_Dlg = new ChangeHorizontalPlottingVariable_Dlg(AnalyticMath.jFrameParent);
                                       // The dialog is centred before it is shown, so it never
                                       // appears at its default position first.
                                       AnalyticMath.centreComponentInJFrame(changeHorizontalPlottingVariable_Dlg);
                                       changeHorizontalPlottingVariable_Dlg.setVisible(true);

                                       // Set the 'bHorizontalDialogIsVisible' boolean to true so that, should a user
                                       // ... attempt to get two instances of the Horizontal Change Dialog Box, it will
                                       // ... be prevented.
                                       bHorizontalDialogIsVisible = true;

                                       // Change the menu item text on 'AnalyticMath.menuItemChangeHorizontalPlottingVariable'
                                       // ... to its selected-state string.
                                       AnalyticMath.menuItemChangeHorizontalPlottingVariable.setText(AnalyticMath.analyticMath.s_menuItemChangeHorizontalPlottingVariable_SelectedString);
                                   }
                               }
                           }
                       }
                   }
               });

            // Description of elements...
            //---------------------------
           
            // The 'Change' Button
                // Create 'Change' button
                JButton buttonChange_HorizontalAxis = new JButton("Change");
                buttonChange_HorizontalAxis.addActionListener(this);
                buttonChange_HorizontalAxis.setToolTipText("Change horizontal/vertical variable(s).");
                // Not focusable, so clicking it does not take keyboard focus from the algebra
                // editor.
                buttonChange_HorizontalAxis.setFocusable(false);

            // Major Tick Interval Radio Buttons
                // Create the Radio Buttons
                    rbOne = new JRadioButton("1");
                    rbPi = new JRadioButton("\u03c0");

                // "1" Tooltip and Action Commands for Major Tick Interval Radio Buttons
                    rbOne.setToolTipText("Major Tick Interval - Horizontal Axis: 1");
                    rbOne.setFocusable(false);
                    rbOne.addActionListener(this);
                    // These action command strings must match the ones compared in actionPerformed
                    // exactly.
                    rbOne.setActionCommand("Major Tick Interval Equals One");

                // "\u03c0" Tooltip and Action Commands for Major Tick Interval Radio Buttons
                    rbPi.setToolTipText("Major Tick Interval - Horizontal Axis: \u03c0");
                    rbPi.setFocusable(false);
                    rbPi.addActionListener(this);
                    rbPi.setActionCommand("Major Tick Interval Equals Pi");

                // Create a ButtonGroup object and add the radio buttons to the group
                    ButtonGroup group = new ButtonGroup();
                    // The group makes 1 and π exclusive. Neither button is selected here, so at
                    // first no button reflects the current interval.
                    group.add(rbOne);
                    group.add(rbPi);

                // Place the 'Major Tick Interval' radio buttons on a separate JPanel 'panelHorizontalAxisMajorTickIntervalButtons'
                    JPanel panelHorizontalAxisMajorTickIntervalButtons = new JPanel();
                    panelHorizontalAxisMajorTickIntervalButtons.setLayout(new GridBagLayout()); 

                // Add to panelHorizontalAxisMajorTickIntervalButtons the buttons...
                //-------------------------------------------------
                    gridBagConstraints.weightx = 0;
                    UtilsForGUI.addToJPanel(panelHorizontalAxisMajorTickIntervalButtons,
                                            rbOne,
                                            gridBagConstraints,
                                            0, 0, 1, 1);
                    UtilsForGUI.addToJPanel(panelHorizontalAxisMajorTickIntervalButtons,
                                            rbPi,
                                            gridBagConstraints,
                                            1, 0, 1, 1);


            // Set the initial layout going of this panel
               setLayout(new GridBagLayout());

            // Add to this panel
            // ... Horizontal Variable and its text field
               gridBagConstraints.weightx = 0;
               // Row 0 holds the label in column 0, the field in column 1 and the tick-interval
               // sub-panel in column 2.
               UtilsForGUI.addToJPanel(this, jLabelHorizVar, gridBagConstraints, 0, 0, 1, 1);
               gridBagConstraints.weightx = 0;
               UtilsForGUI.addToJPanel(this, mtfHorizontalVariable, gridBagConstraints, 1, 0, 1, 1);

            // ... the Major Tick Interval radio buttons
               gridBagConstraints.weightx = 0;
               // weighty drops to 0 only for the last add, so the sub-panel gets no extra height.
               // The label and field were added with weighty 100.
               gridBagConstraints.weighty = 0;

               gridBagConstraints.weightx = 0;
               UtilsForGUI.addToJPanel(this, panelHorizontalAxisMajorTickIntervalButtons, gridBagConstraints, 2, 0, 1, 1);
    }

    /**
     * Major tick 1 and minor tick 0.5, half the major. The values are copied into
     * plotAppearanceCharacteristics so both places agree. The copy reads the fields just set, so
     * it must come after them.
     */
    public void setMajorTickIntervalForHorizontalAxisToOne()
    {
        // Set the major tick interval for the horizontal axis to 1.
        //--------------------------------------------------------------------
        AnalyticMath.plotJPanel.dMajorTickInterval_HorizontalAxis = 1.0;
        AnalyticMath.plotJPanel.dMinorTickInterval_HorizontalAxis = 0.5;
        AnalyticMath.plotJPanel.plotAppearanceCharacteristics.dMajorTickInterval_HorizontalAxis =
                                                              AnalyticMath.plotJPanel.dMajorTickInterval_HorizontalAxis;
        AnalyticMath.plotJPanel.plotAppearanceCharacteristics.dMinorTickInterval_HorizontalAxis =
                                                              AnalyticMath.plotJPanel.dMinorTickInterval_HorizontalAxis;

        // Have PlotJPanel redraw its Horiz. Variable range and tick marks on its horiz. axis.
        //------------------------------------------------------------------------------------
        PlotJPanel.graphing2DJPanel.repaint();

        // Give the focus back to 'AnalyticMath.algebraEditorJPanel'.
        //----------------------------------------------------------------
        AnalyticMath.algebraEditorJPanel.requestFocus();
    }

    /**
     * Major tick π ≈ 3.1416 and minor tick π/2 ≈ 1.5708. Same order rule as the "one" setter.
     */
    public void setMajorTickIntervalForHorizontalAxisToPi()
    {
        // Set the major tick interval for the horizontal axis to Pi.
        //--------------------------------------------------------------------
        AnalyticMath.plotJPanel.dMajorTickInterval_HorizontalAxis = Math.PI;
        AnalyticMath.plotJPanel.dMinorTickInterval_HorizontalAxis = Math.PI / 2;
        AnalyticMath.plotJPanel.plotAppearanceCharacteristics.dMajorTickInterval_HorizontalAxis =
                                                              AnalyticMath.plotJPanel.dMajorTickInterval_HorizontalAxis;
        AnalyticMath.plotJPanel.plotAppearanceCharacteristics.dMinorTickInterval_HorizontalAxis =
                                                              AnalyticMath.plotJPanel.dMinorTickInterval_HorizontalAxis;

        // Have PlotJPanel redraw its Horiz. Variable range and tick marks on its horiz. axis.
        //------------------------------------------------------------------------------------
        PlotJPanel.graphing2DJPanel.repaint();

        // Give the focus back to 'AnalyticMath.algebraEditorJPanel'.
        //----------------------------------------------------------------
        AnalyticMath.algebraEditorJPanel.requestFocus();
    }

    /**
     * Dispatches on the action command string, not on the event source. Nothing happens while wait
     * cursors are up.
     */
    public void actionPerformed(ActionEvent e)
    {
        // While all cursors are wait cursors, actions are ignored.
        if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors)
            return;

        // Determine the origin of the action event
        //-----------------------------------------
        Object source = e.getSource();                  // The object
        String sActionCommand = e.getActionCommand();   // The action command's String

        // Any command string that matches none of these branches falls through with no effect.
        if (sActionCommand.equals("Major Tick Interval Equals One"))
            setMajorTickIntervalForHorizontalAxisToOne();
        else if (sActionCommand.equals("Major Tick Interval Equals Pi"))
            setMajorTickIntervalForHorizontalAxisToPi();
        else if (sActionCommand.equals("Major Tick Interval Equals 2Pi"))
        {
        }
    }


    /**
     * Static fields, so one dialog reference and one visibility flag are shared by every instance.
     * Other classes read the flag to block a second dialog.
     */
    public static ChangeHorizontalPlottingVariable_Dlg changeHorizontalPlottingVariable_Dlg;

    public static boolean bHorizontalDialogIsVisible = false;

    /**
     * These are assigned in the constructor. Building another panel repoints them to that panel's
     * components.
     */
    static public MTextField mtfHorizontalVariable;
    static public JRadioButton rbOne;
    static public JRadioButton rbPi;
}
