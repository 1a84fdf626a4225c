/*
 * Builds a modal About dialog over the given frame. The constructor stacks text labels vertically
 * in a BoxLayout panel placed at the top. It puts a single OK button in a centred FlowLayout panel
 * at the bottom. The dialog is its own listener, and actionPerformed hides it when OK is pressed.
 * Because it is only hidden and not disposed, the same instance can be shown again with
 * setVisible(true).
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class About_Dlg extends JDialog implements ActionListener {
  
  private JButton okButton;
  
  public About_Dlg(JFrame frame) {
    super(frame, "About AnalyticMath", true);
    setSize(420, 320);
    
    Container contentPane = this.getContentPane();
    
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    // Labels holding only spaces act as vertical spacers and widen the panel, since BoxLayout has
    // no gap setting here.
    panel.add(new JLabel("                                                           "));
    panel.add(new JLabel("    AnalyticMath, Version 1.1.3, 32-bit Edition"));
    panel.add(new JLabel("    Written by:  Jordan Smith"));
    panel.add(new JLabel("    Home page:  www.mathapp.example"));
    panel.add(new JLabel("                                                   "));
    panel.add(new JLabel("    -- AnalyticMath is fully functional --"));
    panel.add(new JLabel("                                                   "));
    panel.add(new JLabel("    Licence agreement:  " + " Open Source - Public Domain"));
    panel.add(new JLabel("                                                            "));
    panel.add(new JLabel("    See the Web site if you're interested in the source code."));    
    panel.add(new JLabel("    Feel free to use it in your own projects - it's open licence."));
    panel.add(new JLabel("                                                                 "));
    // The content pane of a JDialog uses BorderLayout by default, so the strings "North" and
    // "South" choose the region.
    contentPane.add("North", panel);
    panel = null;
    
    JPanel panel2 = new JPanel();
    panel2.setLayout(new FlowLayout(FlowLayout.CENTER));
    okButton = new JButton("OK");
    okButton.addActionListener(this);
    panel2.add(okButton);
    contentPane.add("South", panel2);
    panel2 = null;
    contentPane = null;
  }
  
  public void actionPerformed(ActionEvent e) {
  Object goal = e.getSource();
    // The source is compared by identity with the stored button, which is why okButton is kept as
    // a field.
    if (goal == okButton) {
      // Hiding a modal dialog lets the caller's setVisible(true) call return.
      this.setVisible(false);
    }
    goal = null;
  }
  
  //  -- METHOD: finalize --
  protected void finalize() {
    okButton = null;
  }
  
}
