/*
 * Shows a modal dialog in which the user types a name and a licence number, and records a
 * registration only when both pass local checks. The constructor builds a message area, two text
 * fields and OK/Cancel buttons, and registers the dialog itself as the buttons' listener. On OK,
 * actionPerformed first checks the name length, then the upper-cased licence number against a
 * fixed 15-character pattern. On success it writes the result into static fields of AnalyticMath
 * and hides the dialog. On failure it reports the problem and keeps the dialog open; Cancel only
 * hides it.
 */
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class EnterLicenceNumber_Dlg extends JDialog
                                   implements ActionListener {

  public EnterLicenceNumber_Dlg(JFrame parent) {
    // The third argument makes the dialog modal, so showing it blocks the caller until one of the
    // button handlers calls setVisible(false).
    super(parent, "AnalyticMath - Enter Licence Number ", true);

    setSize(450, 200);

    // iMaxNameCharacters is already 20 here because field initializers run after super() and
    // before the rest of the constructor body.
    String sMessage =
      "Please enter the required information below in order obtain " +
      "unlimited access to the entire AnalyticMath program.\n" +
      "\n" +
      "Note: Please do not exceed " +
      iMaxNameCharacters +
      " characters in the 'Name' field.";
    // The text area serves as a read-only, word-wrapped label; making it non-focusable keeps
    // keyboard focus moving between the two text fields only.
    JTextArea taMessage = new JTextArea(sMessage);
    taMessage.setEditable(false);
    taMessage.setLineWrap(true);
    taMessage.setWrapStyleWord(true);
    taMessage.setFocusable(false);
    taMessage.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    taMessage.setFocusable(false);

    JLabel labelName = new JLabel("Name:  ");
    tfName = new JTextField(50);

    JLabel labelLicenceNumber = new JLabel("Licence Number:  ");
    tfLicenceNumber = new JTextField(50);

    JPanel pGrid = new JPanel();
    pGrid.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // The message row gets full weight in both directions, so it absorbs any extra space when the
    // dialog is resized.
    gbc.weightx = 100.0;
    gbc.weighty = 100.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets.left = 6;
    gbc.insets.right = 6;
    gbc.insets.top = 4;
    gbc.insets.bottom = 4;
    UtilsForGUI.addToJPanel(pGrid, taMessage, gbc, 0, 0, 3, 1);
    // Weights are cleared before each label is added so the labels keep their natural width, and
    // restored to 100 for each field so the fields take the horizontal slack.
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    UtilsForGUI.addToJPanel(pGrid, labelName, gbc, 0, 1, 1, 1);
    gbc.weightx = 100.0;
    UtilsForGUI.addToJPanel(pGrid, tfName, gbc, 1, 1, 2, 1);
    gbc.weightx = 0.0;
    UtilsForGUI.addToJPanel(pGrid, labelLicenceNumber, gbc, 0, 3, 1, 1);
    gbc.weightx = 100.0;
    UtilsForGUI.addToJPanel(pGrid, tfLicenceNumber, gbc, 1, 3, 2, 1);
    // "Center" and "South" are the BorderLayout constraint names used by the content pane.
    getContentPane().add("Center", pGrid);

    JPanel pSouth = new JPanel();
    pSouth.setLayout(new FlowLayout(FlowLayout.CENTER));
    Object ref;

    // A button's action command defaults to its text, which is what actionPerformed compares
    // against "OK" and "Cancel".
    JButton b = new JButton("OK");
    b.addActionListener(this);
    pSouth.add(b);
    b = new JButton("Cancel");
    b.addActionListener(this);
    pSouth.add(b);

    getContentPane().add("South", pSouth);

    ref = null;
    tfName.requestFocus();
  }  // end of 'EnterLicenceNumber_Dlg(JFrame)' constructor

  //-----
  // THIS IS REQUIRED TO HANDLE EVENTS FROM THE BUTTONS.
  //-----
  public void actionPerformed(ActionEvent ae) {
    // Only the two button labels are handled; any other command falls through and does nothing.
    String sLabel = ae.getActionCommand();
    Object ref;
    String sText;

    if (sLabel.equals("OK")) {
      ref = null;
      // The name is validated first; if it fails, the method returns before the licence number is
      // even read.
      sText = tfName.getText();
      if (!isThisNameLegitimate(sText)) {
        // Too many characters in the name field.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            String sMessage =
              "The 'Name' field must not exceed " +
              iMaxNameCharacters +
              " characters.";
            JOptionPane.showMessageDialog(
              AnalyticMath.jFrameParent,
              sMessage,
              "AnalyticMath",
              JOptionPane.INFORMATION_MESSAGE);
          }
        });  // end of 'SwingUtilities.invokeLater(Runnable)'
        tfName.requestFocus();
        return;
      }
      // The licence number is upper-cased once here, and this upper-cased form is what gets stored
      // on success.
      sText = tfLicenceNumber.getText().toUpperCase();
      if (isThisLicenceNumberLegitimate(sText)) {
        // The name is stored exactly as typed, including any surrounding spaces; an empty name is
        // accepted.
        AnalyticMath.bCustomerHasPaidLicenceFee = true;
        AnalyticMath.sNameOfRegisteredUser = tfName.getText();
        AnalyticMath.sLicenceNumberOfRegisteredUser = sText;
        // The dialog is hidden before the thank-you message is queued, so that message appears
        // over the main frame.
        setVisible(false);
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            String sMessage =
              "Thank you for purchasing AnalyticMath.\n" +
              "The program will now become fully functional."; 
            JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
                                          sMessage,
                                          "AnalyticMath",
                                          JOptionPane.INFORMATION_MESSAGE);
          }
        });  // end of 'SwingUtilities.invokeLater(Runnable)'
      } else {
        // This message is shown immediately and modally over the dialog, which stays open so the
        // user can correct the number.
        JOptionPane.showMessageDialog(this,
          "The information entered was not valid.",
          "AnalyticMath",
          JOptionPane.INFORMATION_MESSAGE);
        tfLicenceNumber.requestFocus();
      }
    } else if (sLabel.equals("Cancel")) {
    ref = null;
      // Cancel hides the dialog without touching any AnalyticMath field.
      setVisible(false);
    }
  }  // end of 'actionPerformed(ActionEvent)'

  //----------
  // A NAME IS ACCEPTED IF IT DOES NOT EXCEED THE MAXIMUM LENGTH.
  //----------
  private boolean isThisNameLegitimate(String sName) {
    // The check is inclusive: a 20-character name passes and a 21-character name fails, while an
    // empty name passes.
    if (sName.length() > iMaxNameCharacters) {
      return false;
    }
    return true;
  }  // end of 'isThisNameLegitimate(String)'

  /**
   * Input is upper-cased first, so lowercase letters are accepted too. Of the 26 letters, 19 pass;
   * I, J, O, Q, S, U and V are rejected, as is anything that is not a letter.
   */
  private boolean isThisCharInAcceptedLetterListAToZ(char c) {
    c = Character.toUpperCase(c);
    switch (c) {
      case 'A':
      case 'B':
      case 'C':
      case 'D':
      case 'E':
      case 'F':
      case 'G':
      case 'H':
      case 'K':
      case 'L':
      case 'M':
      case 'N':
      case 'P':
      case 'R':
      case 'T':
      case 'W':
      case 'X':
      case 'Y':
      case 'Z':
        return true;
    }  // end of 'switch'
    return false;
  }  // end of 'isThisCharInAcceptedLetterListAToZ(char)'

  /**
   * Only 2, 3, 4, 6, 7, 8 and 9 pass; 0, 1, 5 and non-digits are rejected. No case conversion is
   * needed here.
   */
  private boolean isThisCharInAcceptedNumberList0To9(char c) {
    switch (c) {
        case '2':
      case '3':
      case '4':
        case '6':
      case '7':
      case '8':
      case '9':
        return true;
    }  // end of 'switch'
    return false;
  }  // end of 'isThisCharInAcceptedNumberList0To9(char)'

  private boolean isThisLicenceNumberLegitimate(String sNumber) {
    boolean bIsThisLicenceNumberLegitimate = false;
    // Rejecting any length other than 15 first guarantees that charAt(0) through charAt(14) below
    // cannot go out of range.
    if (sNumber.length() != 15) {
      return false;
    }
    // 0-1  "AM"
    // 2    "2" or "3" or "4"
    // 3-5  letter from the accepted letter list
    // 6    "A" or "B" or "N"
    // 7    "-"
    // 8-9  digit from the accepted number list
    // 10   "3" or "9"
    // 11-14 digit from the accepted number list
    String sNumberCorrectCase = sNumber.toUpperCase();             
    // The && chain stops at the first position that fails, so later helper calls run only while
    // every earlier position has matched.
    if (sNumberCorrectCase.charAt(0) == 'A' &&
        sNumberCorrectCase.charAt(1) == 'M' &&
        (sNumberCorrectCase.charAt(2) == '2' ||
         sNumberCorrectCase.charAt(2) == '3' ||
          sNumberCorrectCase.charAt(2) == '4') &&
        isThisCharInAcceptedLetterListAToZ(sNumberCorrectCase.charAt(3)) &&      
        isThisCharInAcceptedLetterListAToZ(sNumberCorrectCase.charAt(4)) &&      
        isThisCharInAcceptedLetterListAToZ(sNumberCorrectCase.charAt(5)) &&      
        (sNumberCorrectCase.charAt(6) == 'A' ||             
                  sNumberCorrectCase.charAt(6) == 'B' ||         
                  sNumberCorrectCase.charAt(6) == 'N') &&                   
        sNumberCorrectCase.charAt(7) == '-' &&
        isThisCharInAcceptedNumberList0To9(sNumberCorrectCase.charAt(8)) &&      
        isThisCharInAcceptedNumberList0To9(sNumberCorrectCase.charAt(9)) &&      
                  (sNumberCorrectCase.charAt(10) == '3' ||                  
        sNumberCorrectCase.charAt(10) == '9') &&                    
        isThisCharInAcceptedNumberList0To9(sNumberCorrectCase.charAt(11)) &&   
        isThisCharInAcceptedNumberList0To9(sNumberCorrectCase.charAt(12)) &&      
        isThisCharInAcceptedNumberList0To9(sNumberCorrectCase.charAt(13)) &&      
        isThisCharInAcceptedNumberList0To9(sNumberCorrectCase.charAt(14))) {
      bIsThisLicenceNumberLegitimate = true;
    }

    return bIsThisLicenceNumberLegitimate;
  }  // end of 'isThisLicenceNumberLegitimate(String)'

  // VARIABLES AND CONSTANTS
  private int iMaxNameCharacters = 20;
  /**
   * Read twice on OK: once for the length check and again when the name is stored.
   */
  private JTextField tfName;
  private JTextField tfLicenceNumber;
}  // end of 'class EnterLicenceNumber_Dlg'
