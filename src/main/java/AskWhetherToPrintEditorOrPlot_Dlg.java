/*
 * Offers a modal choice between printing the equation editor and printing the plot. Each button
 * writes a fixed string into the static AnalyticMath.sPrint and hides the dialog. The caller can
 * then read sPrint once setVisible(true) returns. Closing the window without pressing a button
 * leaves sPrint as it was. Both branches build the same two buttons, so sSubtitle only changes the
 * window title.
 */
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class AskWhetherToPrintEditorOrPlot_Dlg
     extends JDialog
     implements ActionListener {
  
  public AskWhetherToPrintEditorOrPlot_Dlg(JFrame frame, String sSubtitle) {
    super(frame, "AnalyticMath - " + sSubtitle, true);
    setSize(240, 140);
    
    Container contentPane = this.getContentPane();
    JButton buttonEditor;
    JButton buttonPlot;
    // Action commands are set explicitly, so actionPerformed matches "Equation" and "Plot" rather
    // than the labels ending in a question mark.
    if (sSubtitle.equals("Print Preview")) {
      buttonEditor = new JButton("Equation?");
      buttonPlot = new JButton("Plot?");
      buttonEditor.addActionListener(this);
      buttonPlot.addActionListener(this);
      buttonEditor.setActionCommand("Equation");
      buttonPlot.setActionCommand("Plot");
    } else {

        buttonEditor = new JButton("Equation?");
        buttonPlot = new JButton("Plot?");
        buttonEditor.addActionListener(this);
        buttonPlot.addActionListener(this);
        buttonEditor.setActionCommand("Equation");
        buttonPlot.setActionCommand("Plot");

    }
    
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.weightx = 100;
    c.weighty = 100;
    c.fill = GridBagConstraints.BOTH;
    c.insets.left = 12;
    c.insets.right = 12;
    c.insets.top = 12;
    // The constraints object is shared, and the bottom inset is set only after the first button is
    // added. So only the second button is given the extra bottom margin.
    UtilsForGUI.addToJPanel(panel, buttonEditor, c, 0, 1, 1, 1);
    c.insets.bottom = 12;
    UtilsForGUI.addToJPanel(panel, buttonPlot, c, 0, 2, 1, 1);
    contentPane.add("Center", panel);
    panel = null;
    
    contentPane = null;
    buttonEditor = null;
    buttonPlot = null;

  }
  
  //  -- METHOD: actionPerformed --
  public void actionPerformed(ActionEvent e) {
    // An unknown command sets nothing but still hides the dialog.
    String sActionCommand = e.getActionCommand();
    if (sActionCommand.equals("Equation")) {
      AnalyticMath.sPrint = "Print_AlgebraEditorJPanel";
    } else if (sActionCommand.equals("Plot")) {
      AnalyticMath.sPrint = "Print_Graphing2DJPanel";
    }
    setVisible(false);
  }
  
}
