/*
 * Builds a modal purchase dialog whose heading depends on the message kind passed in. "PreMessage"
 * is used for the last plot of the trial, "FinalMessage" once the trial has ended, and any other
 * value gives a general purchase notice. Below the heading, a read-only, word-wrapped text area
 * holds a fixed explanation that includes the price taken from AnalyticMath.sProgramPrice. A
 * purchase button hides the dialog and opens the payment address through BrowserControl, and an OK
 * button only hides it. actionPerformed tells the two buttons apart by their exact label text.
 */
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class HowToPayForProgram_Dlg extends JDialog implements ActionListener
{
    public HowToPayForProgram_Dlg(JFrame jFrameOwner, String sMessageKind)
    {
        // The true argument makes the dialog modal, so the owner frame is blocked until the dialog
        // is hidden.
        super(jFrameOwner, "  Thank You for Evaluating AnalyticMath    (www.plotsuite.example)", true);
        setSize(520, 485);

        // Create a few labels and a text area
        //------------------------------------
        String labelText = "";
        // If the trial limit were 30, passing "FinalMessage" would give a heading ending in
        // "[Trial Period: 30 Plots]". A kind that matches neither string falls through to the
        // general line.
        if (sMessageKind.equals("PreMessage"))
        {
            labelText = "This is the Last Plot of the Trial Period.    [Trial Period: " +
                        AnalyticMath.iMAX_PLOTS_ALLOWED_IN_TRIAL_PERIOD + " Plots]";
        }
        else if (sMessageKind.equals("FinalMessage"))
        {
            labelText = "We are Sorry, The Trial Period Has Ended.    [Trial Period: " +
                        AnalyticMath.iMAX_PLOTS_ALLOWED_IN_TRIAL_PERIOD + " Plots]";
        }
        else
        {
            labelText = "AnalyticMath is priced very reasonably - purchasing procedures below.";
        }

        JLabel jLabelForUseTrialExpired = new JLabel(labelText);

        // Create the explanation text area
        //---------------------------------
        String textAreaText =
          "Purchasing AnalyticMath will allow you to use the Plot module (and everything " +
          "else) in this copy of the program without restriction.\n\n" +
          "You can purchase AnalyticMath at any time by selecting\n" +
          "\"Purchase AnalyticMath...\" from the 'Purchase' menu or by " +
          "visiting www.plotsuite.example and following the 'Purchase' links there.  " +
          "If you would like to purchase AnalyticMath right now, just press the " +
          "button below.\n(If the button does not work, you may have to connect to " +
          "the internet first.)\n" +
          "The program is priced very reasonably at " +
          AnalyticMath.sProgramPrice + ".\n\n" +
          "Note: While the Plot module becomes disabled when the trial period ends, " +
          "THE REST OF THE PROGRAM REMAINS FULLY FUNCTIONAL."                            ;

        // Line wrap combined with word wrap breaks the long explanation at word boundaries within
        // the dialog's width, instead of at arbitrary characters.
        JTextArea jTextAreaExplanationOfPurchaseOptions = new JTextArea(textAreaText);
        jTextAreaExplanationOfPurchaseOptions.setEditable(false);
        jTextAreaExplanationOfPurchaseOptions.setLineWrap(true);
        jTextAreaExplanationOfPurchaseOptions.setWrapStyleWord(true);
        jTextAreaExplanationOfPurchaseOptions.setFont
                                              (new Font("Lucida Bright",
                                               Font.BOLD, 16));
        // The 16-pixel empty border keeps the text away from the edges of the dialog.
        jTextAreaExplanationOfPurchaseOptions.setBorder
                                              (BorderFactory.createEmptyBorder(16,16,16,16));

        // Create the buttons for this dialog box
        //---------------------------------------
        String messageTabText = "";
        // Both flags come from the same string comparisons as the heading, so the two choices stay
        // consistent.
        final boolean bMessageIsPreMessage =
                      sMessageKind.equals("PreMessage");
        final boolean bMessageIsFinalMessage =
                      sMessageKind.equals("FinalMessage");
        // messageTabText becomes the full explanation for a pre-message, "..." for a final
        // message, and stays empty for any other kind.
        if (bMessageIsPreMessage)
        {
            messageTabText = textAreaText;
        }
        else
        {
            if (bMessageIsFinalMessage)
                messageTabText = "...";
        }

        // The padding spaces widen the button. They are part of its action command too, so the
        // comparison in actionPerformed must keep exactly the same spaces.
        JButton buttonPayNow = new JButton("     Purchase AnalyticMath Now     ");
        buttonPayNow.addActionListener(this);

        JButton jButtonOK = new JButton("OK");
        jButtonOK.addActionListener(this);

        // Beginning 'panelTabWithInstructions'
        // ... add the label and 'jTextAreaExplanationOfPurchaseOptions'
        //-----------------------------------------------
        // Set the layout
        //---------------
        JPanel jPanelTabWithInstructions = new JPanel();
        jPanelTabWithInstructions.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 100;
        gridBagConstraints.weighty = 100;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets.left = 6;
        gridBagConstraints.insets.right = 6;
        gridBagConstraints.insets.top = 4;
        gridBagConstraints.insets.bottom = 4;
        // Add components
        //---------------
        // ... 'jLabelForUseTrialExpired'
        //--------------------------
        UtilsForGUI.addToJPanel(jPanelTabWithInstructions, jLabelForUseTrialExpired, gridBagConstraints, 0, 0, 1, 1);

        // ... 'jTextAreaExplanationOfPurchaseOptions'
        //---------------------------------------------
        gridBagConstraints.weightx = 0;
        // With zero weights here, extra height goes to the heading's row (weight 100), and the
        // text area keeps its preferred height. Fill is still BOTH, so it still spans the column's
        // width.
        gridBagConstraints.weighty = 0;
        UtilsForGUI.addToJPanel(jPanelTabWithInstructions, jTextAreaExplanationOfPurchaseOptions, gridBagConstraints, 0, 1, 1, 1);
        // Ending 'panelTabWithInstructions'


        // Beginning 'buttons'
        // ... add 'buttonPayNow'
        //------------------------
        JPanel jPanelButtons = new JPanel();
        jPanelButtons.setLayout(new GridBagLayout());
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        // NONE keeps each button at its preferred size, centred in its cell by the default anchor,
        // instead of stretched.
        gridBagConstraints.fill = GridBagConstraints.NONE;
        // Add components
        // ... 'buttonPayNow'
        //--------------------
        gridBagConstraints.weighty = 100;
        // Row 0 of the button panel, which holds the purchase button, takes all spare vertical
        // space in that panel.
        UtilsForGUI.addToJPanel(jPanelButtons, buttonPayNow, gridBagConstraints, 0, 0, 1, 1);

        // ... the 'OK' button
        //--------------------------------
        gridBagConstraints.weighty = 0;
        // The top inset rises from 4 to 10 to separate the OK button in row 1 from the purchase
        // button above it.
        gridBagConstraints.insets.top = 10;
        UtilsForGUI.addToJPanel(jPanelButtons, jButtonOK, gridBagConstraints, 0, 1, 1, 1);
        // Ending 'buttons'


        // Final
        //------
        getContentPane().add("Center", jPanelTabWithInstructions);
        getContentPane().add("South", jPanelButtons);
    }

    public void actionPerformed(ActionEvent ae)
    {
        String itemSelectedText = ae.getActionCommand();

        // OK only hides the dialog; nothing else changes.
        if (itemSelectedText.equals("OK"))
        {
            setVisible(false);
        }
        else if (itemSelectedText.equals("     Purchase AnalyticMath Now     "))
        {
            URL url = null;

            // Hiding first ends the modal block before the browser is sent to
            // AnalyticMath.sPayURL.
            setVisible(false);

            // Display the pay URL
            BrowserControl.displayURL(AnalyticMath.sPayURL);
        }
    }
}
