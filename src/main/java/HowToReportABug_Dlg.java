/*
 * Builds a modal dialog that explains how to report a bug, using an HTML resource shown in a
 * read-only editor pane. A support button hides the dialog and opens the support page in a
 * browser, and a Cancel button only hides it. Links activated inside the HTML go to BrowserControl
 * too. The constructor places the instructions at the centre of the content pane and the two
 * buttons in a row below. actionPerformed selects the action by the clicked button's label, so
 * each label must stay identical to its string there.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HowToReportABug_Dlg extends JDialog implements ActionListener
{
    public HowToReportABug_Dlg(JFrame jFrameOwner)
    {
        // The true argument makes the dialog modal, so the owner frame accepts no input while it
        // is shown.
        super(jFrameOwner, "  www.plotsuite.example - Report a Bug", true);
        setSize(440, 310);

        // Create a hyperlink enabled JEditorPane that displays the
        // ... instructions.
        //---------------------------------------------------------
        final JEditorPane jEditorPane = new JEditorPane();
        // Hyperlink events are fired only by a non-editable JEditorPane, so the listener below
        // depends on this setting.
        jEditorPane.setEditable(false);
        jEditorPane.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
        jEditorPane.addHyperlinkListener(
            new HyperlinkListener()
            {
                public void hyperlinkUpdate(HyperlinkEvent e)
                {
                    // Only clicks count; the ENTERED and EXITED events produced by moving the
                    // mouse over a link are ignored.
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                    {
                        // getURL is null for a link whose target could not be formed into a URL,
                        // and such a click does nothing.
                        if (e.getURL() != null)
                        {
                            // Display the URL
                            BrowserControl.displayURL(e.getURL().toString());
                        }
                    }
                }
            }
        );
        try
        {
            // The HTML is looked up by file name through the class loader. On an IOException the
            // message goes to standard output, and the pane stays empty.
            jEditorPane.setPage
            (AnalyticMath.classLoader.getResource("how_to_report_a_bug.html"));
        }
        catch (IOException ioException)
        {
            System.out.println("AnalyticMath" +
                               "how_to_report_a_bug.html file could not be found.\n" +
                               "The program may have to be re-installed.\n" +
                               "Exception thrown:  " + ioException);
        }

        // The label serves as the action command, and actionPerformed compares it character for
        // character.
        JButton jButtonAnalyticMathSupport = new JButton("AnalyticMath Support...");
        jButtonAnalyticMathSupport.addActionListener(this);

        JButton jButtonCancel = new JButton("Cancel");
        jButtonCancel.addActionListener(this);

        // Beginning observed
        // ... add jEditorPane with constraints
        //-------------------------------------
        // Set the layout
        //---------------
        JPanel jPanelObserverInstructionsObserved = new JPanel();
        jPanelObserverInstructionsObserved.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Weights of 100 with BOTH fill make the instruction pane take up any change in the
        // dialog's size.
        gridBagConstraints.weightx = 100;
        gridBagConstraints.weighty = 100;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets.left = 6;
        gridBagConstraints.insets.right = 6;
        gridBagConstraints.insets.top = 4;
        gridBagConstraints.insets.bottom = 4;
        // Add components
        //---------------
        UtilsForGUI.addToJPanel(jPanelObserverInstructionsObserved, jEditorPane, gridBagConstraints, 0, 0, 1, 1);
        // Ending observed


        // Beginning buttons
        // ... add jPanelButtons with constraints
        //---------------------------------------
        JPanel jPanelButtons = new JPanel();
        jPanelButtons.setLayout(new GridBagLayout());
        gridBagConstraints.weightx = 100;
        gridBagConstraints.weighty = 100;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Add components
        // ... support
        //-------------
        gridBagConstraints.weighty = 100;
        // The support and Cancel buttons share row 0, in columns 0 and 1, with equal weights, so
        // each gets half the row's width.
        UtilsForGUI.addToJPanel(jPanelButtons, jButtonAnalyticMathSupport, gridBagConstraints, 0, 0, 1, 1);
        // ... cancel
        //------------
        UtilsForGUI.addToJPanel(jPanelButtons, jButtonCancel, gridBagConstraints, 1, 0, 1, 1);
        // Ending 'buttons'


        // Final
        //------
        getContentPane().add("Center", jPanelObserverInstructionsObserved);
        // The "Center" and "South" strings are BorderLayout regions: the button row keeps its
        // preferred height, and the instructions fill the rest.
        getContentPane().add("South", jPanelButtons);
    }

    public void actionPerformed(ActionEvent ae)
    {
        String itemSelectedText = ae.getActionCommand();

        // Cancel hides the dialog without disposing of it, so the instance can be reused.
        if (itemSelectedText.equals("Cancel"))
        {
            setVisible(false);
        }
        else if (itemSelectedText.equals("AnalyticMath Support..."))
        {
            URL url = null;

            // Unlike the other button handlers, this one opens an address written in the code
            // rather than one held in an AnalyticMath field. The dialog is hidden before that
            // happens.
            setVisible(false);

            // Display the URL
            BrowserControl.displayURL("http://www.plotsuite.example/support/index.html");            
        }
    }
}
