/*
 * Shows the licence text from LA("AcceptDecline") as read-only HTML inside a scroll pane, in a
 * modal dialog with Accept and Decline buttons. Accept sets
 * AnalyticMath.bUserAcceptedLicenceAgreement to true and hides the dialog. Decline asks for
 * confirmation; on OK it sets the flag to false and ends the JVM with System.exit(0). On Cancel
 * the licence dialog stays open. The window's close box is disabled, so one of the two buttons
 * must end the dialog.
 */
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class AcceptDeclineLicenceAgreement_Dlg
    extends JDialog
    implements ActionListener {
    
    private JScrollPane sp;
    
    public AcceptDeclineLicenceAgreement_Dlg(JFrame frame) {
        super(frame, "AnalyticMath - " + "Licence Agreement ", true);
        setSize(580, 420);
        // Without this the close box would hide the dialog while leaving the acceptance flag
        // unset.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
        String sLicenceAgreement = new LA("AcceptDecline").sLicenceAgreement;
        
        JEditorPane editorPane
            = new JEditorPane("text/html; charset=EUC-JP", sLicenceAgreement);
        editorPane.setEditable(false);
        sp = new JScrollPane(editorPane);     
        editorPane.setFocusable(false);
        sp.setFocusable(false);
        // The reset is queued on the event thread so that it runs after the pending layout of the
        // editor pane. The view then starts at the top of the text.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                sp.getVerticalScrollBar().setValue(sp.getVerticalScrollBar().getMinimum());
            }
        });
        
        this.getContentPane().add("Center", sp);
        
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        JButton okButton = new JButton("Accept");
        okButton.addActionListener(this);
        panel.add(okButton);
        JButton cancelButton = new JButton("Decline");
        cancelButton.addActionListener(this);
        panel.add(cancelButton);
        this.getContentPane().add("South", panel);
        panel = null;
    }
    
    public void actionPerformed(ActionEvent e) {
        String sActionCommand = e.getActionCommand();
        // A JButton's action command defaults to its label, so these strings must match the texts
        // "Accept" and "Decline" given to the buttons. Renaming a button would silently stop its
        // handling.
        if (sActionCommand.equals("Accept")) {
            sActionCommand = null;   // garbage collection aide
            AnalyticMath.bUserAcceptedLicenceAgreement = true;
            setVisible(false);
        } else if (sActionCommand.equals("Decline")) {
            sActionCommand = null;   // garbage collection aide
            int iChoice = JOptionPane.showConfirmDialog(this,
                      "Please press the <OK> button to varify that you decline to abide by the licence agreement.\n" +
                      "In this this case, the program will no longer be runnable and can be un-installed from your computer.",
                      "AnalyticMath",
                      JOptionPane.OK_CANCEL_OPTION,
                      JOptionPane.QUESTION_MESSAGE);
            // Any other answer, including closing the confirmation box, leaves the flag untouched
            // and the licence dialog showing.
            if (iChoice == JOptionPane.OK_OPTION) {
                AnalyticMath.bUserAcceptedLicenceAgreement = false;
                setVisible(false);
                System.exit(0);
            }
            iChoice = 0;   // garbage collection aide
        }
    }

}
