/*
 * Shows a modal dialog for editing the horizontal range of one of eight plots, each held as its
 * own rangeHorizontalDomain_PlotN field on AnalyticMath.plotJPanel. The constructor loads that
 * plot's range into a min and a max text field and two endpoint radio buttons. It also shows a
 * read-only preview string, which the key and radio listeners rewrite in place as the user types
 * or toggles. On OK, getUsersInputOfMinMaxFromTextFields parses the two fields and checks them
 * against the horizontal axis range cached at construction. Only when that passes is the dialog
 * hidden and, if anything differs, the plot's Range replaced and the dependent panels refreshed;
 * Cancel only hides the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** Dialog for changing the horizontal plot range of a single plot, given by its zero-based plot number. */

public class ChangeHorizontalDomainForThisZeroBasedPlotNumber_Dlg extends JDialog implements ActionListener
   {
    /**
     * Zero-based index of the plot being edited. Titles and labels show it plus one, and it picks
     * which rangeHorizontalDomain_Plot field is read in the constructor and which is written on
     * OK.
     */
    private int iZeroBasedPlotNumber;

    /**
     * Clone of the selected plot's range taken in the constructor. It only seeds the text fields,
     * radio buttons and preview; OK builds a fresh Range instead of writing this one back.
     */
    private Range rangeHorizontalDomain_PlotN;
    private String sPresent_dMin;
    private String sPresent_dMax;

    /**
     * Trimmed min and max texts stored by getUsersInputOfMinMaxFromTextFields. actionPerformed
     * compares them as strings with the stored range's values to decide whether anything changed.
     */
    private String sNew_dMin;
    private String sNew_dMax;
    private String sNew_dXCoordOfOrigin;

    /**
     * Parsed values from the latest validation call. Both are reset to 0.0 at the start of every
     * call, and OK uses them only after validation returned true.
     */
    private double dNew_dMax;
    private double dNew_dMin;
    private double dNew_dXCoordOfOrigin;
    private JTextField tfMin;
    private JTextField tfMax;
    /**
     * Horizontal axis bounds and endpoint flags, read once at the end of the constructor. The
     * validator tests the new min and max against dAxisRangeMin and dAxisRangeMax with inclusive
     * comparisons, so an axis change made while the dialog is open is not seen.
     */
    private double dAxisRangeMin;
    private double dAxisRangeMax;
    private boolean bAxisRangeIncludeMin;
    private boolean bAxisRangeIncludeMax;
    /**
     * Both fields are read-only displays. tfHorizontalAxisRange shows the axis range, and
     * tfHorizontalPlotDomain shows the plot-range preview that the four reset methods edit as
     * plain text.
     */
    private JTextField tfHorizontalAxisRange;
    private JTextField tfHorizontalPlotDomain;
    /**
     * A selected button means that endpoint is included; the preview shows an included endpoint
     * with the ≤ sign and an excluded one with <.
     */
    private JRadioButton radioButtonIncludeMinEndPoint;
    private JRadioButton radioButtonIncludeMaxEndPoint;
    private JButton buttonOK;
    private JButton buttonCancel;


    /**
     * Builds the dialog as modal, because the third argument to super is true. It reads the chosen
     * plot's range and the axis range from AnalyticMath.plotJPanel, lays out the controls and
     * fills them.
     */
    public ChangeHorizontalDomainForThisZeroBasedPlotNumber_Dlg(int iZeroBasedPlotNumber, JFrame parent)
       {
        // The title shows the one-based plot number, so index 2 gives "(Plot3)".
        super(parent, "AnalyticMath - Alter Plot Range (Plot" + (iZeroBasedPlotNumber + 1) + ")", true);
        this.iZeroBasedPlotNumber = iZeroBasedPlotNumber;
        // Fixed size of 542 by 370 pixels; the panels below are laid out inside this window.
        setSize(542,370);
        // Read-only, word-wrapped help text of 10 rows by 35 columns, placed in the top row of the
        // main panel.
        JTextArea textAreaErrorLabel = new JTextArea(10,35);
        String sNL = "\n";
        String sTextAreaErrorLabel = "Setting the horizontal range for an individual plot allows you to restrict the horizontal values over which that plot is displayed.  For example, suppose you wanted to restrict the range of a particular plot to [0.0, 7.0] - plots normally have ranges of [-7.0, 7.0] which is equal to the extent of the horizontal axis.  You can accomplish this by simply setting the plot range as: [Min,Max]==[0.0,7.0].  Note that the horizontal plot range must be a subset of the total range of the horizontal axis as displayed immediately below." + sNL + sNL + "To set the range back to the default, press the <Set to Default> button, then <OK>.";
        textAreaErrorLabel.setText(sTextAreaErrorLabel);
        textAreaErrorLabel.setEditable(false);
        textAreaErrorLabel.setLineWrap(true);
        textAreaErrorLabel.setWrapStyleWord(true);
        textAreaErrorLabel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        JLabel labelMin = null;
        // These labels show the axis min and max. Set to Default loads exactly these values into
        // tfMin and tfMax.
        labelMin = new JLabel("Default:  " + AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMin);
        JLabel labelMax = null;
        labelMax = new JLabel("Default:  " + AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMax);
        radioButtonIncludeMinEndPoint = new JRadioButton("Include this Min Endpoint");
        radioButtonIncludeMaxEndPoint = new JRadioButton("Include this Max Endpoint");
        // Indices 0 to 6 each select their own field, and every other value falls through to the
        // final else and reads plot 7.
        if(this.iZeroBasedPlotNumber == 0)
           rangeHorizontalDomain_PlotN = (Range)(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot0).clone();
        else if(this.iZeroBasedPlotNumber == 1)
           rangeHorizontalDomain_PlotN = (Range)(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot1).clone();
        else if(this.iZeroBasedPlotNumber == 2)
           rangeHorizontalDomain_PlotN = (Range)(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot2).clone();
        else if(this.iZeroBasedPlotNumber == 3)
           rangeHorizontalDomain_PlotN = (Range)(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot3).clone();
        else if(this.iZeroBasedPlotNumber == 4)
           rangeHorizontalDomain_PlotN = (Range)(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot4).clone();
        else if(this.iZeroBasedPlotNumber == 5)
           rangeHorizontalDomain_PlotN = (Range)(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot5).clone();
        else if(this.iZeroBasedPlotNumber == 6)
           rangeHorizontalDomain_PlotN = (Range)(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot6).clone();
        else
           rangeHorizontalDomain_PlotN = (Range)(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot7).clone();
        // The radio buttons start out matching the clone's include flags.
        if(rangeHorizontalDomain_PlotN.bInclude_dMin)
           radioButtonIncludeMinEndPoint.setSelected(true);
        else
           radioButtonIncludeMinEndPoint.setSelected(false);
        if(rangeHorizontalDomain_PlotN.bInclude_dMax)
           radioButtonIncludeMaxEndPoint.setSelected(true);
        else
           radioButtonIncludeMaxEndPoint.setSelected(false);


        // Preview of the plot range. Its first text comes from
        // getStringRepresentationForThisRange; after that it changes only through text edits in
        // the reset methods.
        tfHorizontalPlotDomain = new JTextField(26);
        Font font = new Font("Lucida Bright", Font.PLAIN, 16);
        tfHorizontalPlotDomain.setFont(font);
        tfHorizontalPlotDomain.setEditable(false);
        tfHorizontalPlotDomain.setBackground(AnalyticMath.color_LightBlue);
        tfHorizontalPlotDomain.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        // For index 2 the label passed is "(Plot3) Horiz. Plot Range".
        String sHorizontalPlotDomain = AnalyticMath.plotJPanel.getStringRepresentationForThisRange(rangeHorizontalDomain_PlotN, "(Plot" + (this.iZeroBasedPlotNumber + 1) + ") Horiz. Plot Range");
        tfHorizontalPlotDomain.setText(sHorizontalPlotDomain);
        tfMin = new JTextField(20);
        // These small preferred and minimum sizes replace the 20-column width. The grid's fill and
        // weightx decide how wide the field actually gets.
        tfMin.setPreferredSize(new Dimension(18,16));
        tfMin.setMinimumSize(new Dimension(18,8));
        // keyReleased fires after the keystroke has reached the field, so the reset method reads
        // the updated text. setText does not raise key events, which is why Set to Default calls
        // the reset methods itself.
        tfMin.addKeyListener(new java.awt.event.KeyAdapter() { public void keyReleased(java.awt.event.KeyEvent event) {resetHorizontalPlotDomainForChangeIn_tfMin();}} );
        tfMax = new JTextField(20);
        tfMax.setPreferredSize(new Dimension(18,16));
        tfMax.setMinimumSize(new Dimension(18,8));
        tfMax.addKeyListener(new java.awt.event.KeyAdapter() { public void keyReleased(java.awt.event.KeyEvent event) {resetHorizontalPlotDomainForChangeIn_tfMax();}} );
        // Each toggle of an endpoint button swaps the matching relation sign in the preview.
        radioButtonIncludeMinEndPoint.addActionListener( 
            new ActionListener() {public void actionPerformed(ActionEvent event) {resetHorizontalPlotDomainForChangeIn_radioButtonIncludeMinEndPoint();}});
        radioButtonIncludeMaxEndPoint.addActionListener( 
            new ActionListener() {public void actionPerformed(ActionEvent event) {resetHorizontalPlotDomainForChangeIn_radioButtonIncludeMaxEndPoint();}});

        // Read-only display of the horizontal axis range, styled the same as the preview field.
        tfHorizontalAxisRange = new JTextField(26);
        font = new Font("Lucida Bright", Font.PLAIN, 16);
        tfHorizontalAxisRange.setFont(font);
        tfHorizontalAxisRange.setEditable(false);
        tfHorizontalAxisRange.setBackground(AnalyticMath.color_LightBlue);
        tfHorizontalAxisRange.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        JLabel labelOfRangeMin = new JLabel("(Plot" + (this.iZeroBasedPlotNumber + 1) + ")  Range Min");
        JLabel labelOfRangeMax = new JLabel("(Plot" + (this.iZeroBasedPlotNumber + 1) + ")  Range Max");
        JPanel panelErrorLabel = new JPanel();
        panelErrorLabel.setLayout(new FlowLayout(FlowLayout.CENTER));
        panelErrorLabel.add(textAreaErrorLabel);
        JPanel panelHorizontalAxisRange = new JPanel();
        panelHorizontalAxisRange.setLayout(new FlowLayout(FlowLayout.CENTER));
        panelHorizontalAxisRange.add(tfHorizontalAxisRange);
        JPanel panelOfEndpointsAndRadioButtons = new JPanel();
        panelOfEndpointsAndRadioButtons.setLayout(new GridBagLayout());
        // One constraints object is shared by every add below. Its weightx is changed before each
        // add: 0 for the row labels and radio buttons, 100 for the text fields and default labels.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 100.0;
        constraints.weighty = 100.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets.left = 6;
        constraints.insets.right = 6;
        constraints.insets.top = 4;
        constraints.insets.bottom = 4;
        constraints.weightx = 0.0;
        UtilsForGUI.addToJPanel(panelOfEndpointsAndRadioButtons, labelOfRangeMin, constraints, 0, 0, 1, 1);
        constraints.weightx = 100.0;
        UtilsForGUI.addToJPanel(panelOfEndpointsAndRadioButtons, tfMin, constraints, 1, 0, 1, 1);
        constraints.weightx = 100.0;
        UtilsForGUI.addToJPanel(panelOfEndpointsAndRadioButtons, labelMin, constraints, 2, 0, 1, 1);
        constraints.weightx = 0.0;
        UtilsForGUI.addToJPanel(panelOfEndpointsAndRadioButtons, radioButtonIncludeMinEndPoint, constraints, 3, 0, 1, 1);
        constraints.weightx = 0.0;
        UtilsForGUI.addToJPanel(panelOfEndpointsAndRadioButtons, labelOfRangeMax, constraints, 0, 1, 1, 1);
        constraints.weightx = 100.0;
        UtilsForGUI.addToJPanel(panelOfEndpointsAndRadioButtons, tfMax, constraints, 1, 1, 1, 1);
        constraints.weightx = 100.0;
        UtilsForGUI.addToJPanel(panelOfEndpointsAndRadioButtons, labelMax, constraints, 2, 1, 1, 1);
        constraints.weightx = 0.0;
        UtilsForGUI.addToJPanel(panelOfEndpointsAndRadioButtons, radioButtonIncludeMaxEndPoint, constraints, 3, 1, 1, 1);

        // The editing grid sits above the preview inside an etched border.
        JPanel panelHorizontalDomain = new JPanel();
        panelHorizontalDomain.setLayout(new FlowLayout(FlowLayout.CENTER));
        panelHorizontalDomain.add(tfHorizontalPlotDomain);
        JPanel grayJPanel = new JPanel(new BorderLayout(4,4));
        grayJPanel.add(panelOfEndpointsAndRadioButtons, BorderLayout.CENTER);
        grayJPanel.add(panelHorizontalDomain, BorderLayout.SOUTH);
        grayJPanel.setBorder(BorderFactory.createEtchedBorder());
        // The button gets no explicit action command, so its command is its label, and that is how
        // actionPerformed recognises it. OK and Cancel are matched by object reference instead.
        JButton buttonSetToDefault = new JButton("Set to Default");
        buttonSetToDefault.addActionListener(this);
        buttonOK = new JButton("OK");
        buttonCancel = new JButton("Cancel");
        buttonOK.addActionListener(this);
        buttonCancel.addActionListener(this);
        // Set to Default sits 100 pixels away from OK, and OK sits 10 pixels away from Cancel.
        Box box = Box.createHorizontalBox();
        box.add(buttonSetToDefault);
        box.add(Box.createHorizontalStrut(100));
        box.add(buttonOK);
        box.add(Box.createHorizontalStrut(10));        
        box.add(buttonCancel);
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        // The help text, axis display and editing panel are added with weighty 0, and the button
        // box with weighty 100, so the button row takes the extra height.
        constraints.weightx = 100.0;
        constraints.weighty = 0.0;
        UtilsForGUI.addToJPanel(mainPanel, textAreaErrorLabel, constraints, 0, 0, 1, 1);
        UtilsForGUI.addToJPanel(mainPanel, panelHorizontalAxisRange, constraints, 0, 1, 1, 1);
        UtilsForGUI.addToJPanel(mainPanel, grayJPanel, constraints, 0, 2, 1, 1);
        constraints.weightx = 100.0;
        constraints.weighty = 100.0;
        UtilsForGUI.addToJPanel(mainPanel, box, constraints, 0, 3, 1, 1);     

        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // "" + double gives Double.toString form, so a stored 0 appears as "0.0". OK later
        // compares the trimmed field text to this same form.
        tfMin.setText("" + rangeHorizontalDomain_PlotN.dMin);
        tfMax.setText("" + rangeHorizontalDomain_PlotN.dMax);
        // The axis display uses the label string held in plotAppearanceCharacteristics.
        String string0 = AnalyticMath.plotJPanel.getStringRepresentationForThisRange(AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange,
                             AnalyticMath.plotJPanel.plotAppearanceCharacteristics.sHorizontalAxisRangeString);
        tfHorizontalAxisRange.setText(string0);

        // These cached bounds are the limits the validator checks on OK.
        dAxisRangeMin = AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMin;
        dAxisRangeMax = AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMax;
        bAxisRangeIncludeMin = AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.bInclude_dMin;
        bAxisRangeIncludeMax = AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.bInclude_dMax;
        

        // Focus and the caret start at the beginning of the min field.
        tfMin.requestFocus(true);
        tfMin.setCaretPosition(0);
       }


    /**
     * Rebuilds the preview after a min-field edit. It keeps everything from the first relation
     * sign (< or ≤, whichever comes first) and puts the current min text plus one space in front.
     * With the preview "4.0<x≤7.0" and tfMin holding "2.5", minPos is 3 and the result is "2.5
     * <x≤7.0". Only the text changes; the plot's range is written only on OK.
     */
    private void resetHorizontalPlotDomainForChangeIn_tfMin()
       {
        String sTfMin = tfMin.getText();
        String string1 = tfHorizontalPlotDomain.getText();
        int posOfLessThan = string1.indexOf('<');  // since no hyphens here, should be 0 or greater
        int posOfLessThanOrEqualTo = string1.indexOf('\u2264');  // since no hyphens here, should be 0 or greater
        // A sign that is absent is set to Integer.MAX_VALUE so that Math.min picks the one
        // present. For "4.0≤x≤7.0" there is no <, so minPos becomes the first ≤ at index 3.
        if(posOfLessThan == -1)
           posOfLessThan = Integer.MAX_VALUE;
        if(posOfLessThanOrEqualTo == -1)
           posOfLessThanOrEqualTo = Integer.MAX_VALUE;
        int minPos = Math.min(posOfLessThan, posOfLessThanOrEqualTo);
        String sSub2 = string1.substring(minPos);
        String sTfMin2 = tfMin.getText();
        string1 = sTfMin2 + ' ' + sSub2;
        tfHorizontalPlotDomain.setText(string1);
       }


    /**
     * Rebuilds the preview after a max-field edit. It keeps everything up to and including the
     * second relation sign, then appends a space and the max text. With "4.0<x≤7.0" and tfMax
     * holding "6", minPos is 3, the second sign is at 5, sSub1 is "4.0<x≤" and the result is
     * "4.0<x≤ 6".
     */
    private void resetHorizontalPlotDomainForChangeIn_tfMax()
       {
        String sTfMax = tfMax.getText();
        String string1 = tfHorizontalPlotDomain.getText();
        int posOfLessThan = string1.indexOf('<');  // since no hyphens here, should be 0 or greater
        int posOfLessThanOrEqualTo = string1.indexOf('\u2264');  // since no hyphens here, should be 0 or greater
        if(posOfLessThan == -1)
           posOfLessThan = Integer.MAX_VALUE;
        if(posOfLessThanOrEqualTo == -1)
           posOfLessThanOrEqualTo = Integer.MAX_VALUE;
        int minPos = Math.min(posOfLessThan, posOfLessThanOrEqualTo);
        // The search starts just past the first sign. It looks for < first and for ≤ only if no
        // later < exists. For "4.0≤x<7.0", minPos is 3 and the < at 5 is found.
        int posOfSecondSignteriusItIs = string1.indexOf('<', minPos + 1);
        if(posOfSecondSignteriusItIs == -1)
           posOfSecondSignteriusItIs = string1.indexOf('\u2264', minPos + 1);
        String sSub1 = string1.substring(0, posOfSecondSignteriusItIs + 1);
        String sTfMax2 = tfMax.getText();
        string1 = sSub1 + ' ' + sTfMax2;
        tfHorizontalPlotDomain.setText(string1);
       }


    /**
     * Sets the first relation sign to match the min endpoint button. It hands the sign's index and
     * the new sign to UtilsForGUI.replaceCharAtThisIndexWithThisCharInThisString and shows the
     * returned string.
     */
    private void resetHorizontalPlotDomainForChangeIn_radioButtonIncludeMinEndPoint()
       {
        String string1 = tfHorizontalPlotDomain.getText();   //  "4.0<x\u22647.0"
        int posOfLessThan = string1.indexOf('<');  // since no hyphens here, should be 0 or greater
        int posOfLessThanOrEqualTo = string1.indexOf('\u2264');  // since no hyphens here, should be 0 or greater
        if(posOfLessThan == -1)
           posOfLessThan = Integer.MAX_VALUE;
        if(posOfLessThanOrEqualTo == -1)
           posOfLessThanOrEqualTo = Integer.MAX_VALUE;
        // This finds the same first sign the min-field rewrite keeps, so it locates the sign that
        // follows the min value.
        int minPos = Math.min(posOfLessThan, posOfLessThanOrEqualTo);
        // A selected button passes ≤; otherwise the else-if passes <.
        if(radioButtonIncludeMinEndPoint.isSelected())
           {
            String sNewSubstring = UtilsForGUI.replaceCharAtThisIndexWithThisCharInThisString(minPos, '\u2264', string1);
            tfHorizontalPlotDomain.setText(sNewSubstring);
           }
        else if(!radioButtonIncludeMinEndPoint.isSelected())
           {
            String sNewSubstring = UtilsForGUI.replaceCharAtThisIndexWithThisCharInThisString(minPos, '<', string1);
            tfHorizontalPlotDomain.setText(sNewSubstring);
           }
       }


    /**
     * Sets the second relation sign to match the max endpoint button. It finds that sign the same
     * way the max-field rewrite does, then passes its index with ≤ when selected and < otherwise.
     */
    private void resetHorizontalPlotDomainForChangeIn_radioButtonIncludeMaxEndPoint()
       {
        String string1 = tfHorizontalPlotDomain.getText();
        int posOfLessThan = string1.indexOf('<');  // since no hyphens here, should be 0 or greater
        int posOfLessThanOrEqualTo = string1.indexOf('\u2264');  // since no hyphens here, should be 0 or greater
        if(posOfLessThan == -1)
           posOfLessThan = Integer.MAX_VALUE;
        if(posOfLessThanOrEqualTo == -1)
           posOfLessThanOrEqualTo = Integer.MAX_VALUE;
        int minPos = Math.min(posOfLessThan, posOfLessThanOrEqualTo);
        int posOfSecondSignteriusItIs = string1.indexOf('<', minPos + 1);
        if(posOfSecondSignteriusItIs == -1)
           posOfSecondSignteriusItIs = string1.indexOf('\u2264', minPos + 1);
        if(radioButtonIncludeMaxEndPoint.isSelected())
           {
            String sNewSubstring = UtilsForGUI.replaceCharAtThisIndexWithThisCharInThisString(posOfSecondSignteriusItIs, '\u2264', string1);
            tfHorizontalPlotDomain.setText(sNewSubstring);
           }
        else if(!radioButtonIncludeMaxEndPoint.isSelected())
           {
            String sNewSubstring = UtilsForGUI.replaceCharAtThisIndexWithThisCharInThisString(posOfSecondSignteriusItIs, '<', string1);
            tfHorizontalPlotDomain.setText(sNewSubstring);
           }
       }


    /**
     * Returns true only when both fields parse and dAxisRangeMin ≤ min ≤ max ≤ dAxisRangeMax,
     * using inclusive comparisons. Otherwise it shows exactly one message, moves focus to the
     * field to fix, and returns false. In both cases it leaves sNew_dMin, sNew_dMax, dNew_dMin and
     * dNew_dMax set for actionPerformed.
     */
    private boolean getUsersInputOfMinMaxFromTextFields()
       {
        String sNL = "\n";
        // The trimmed text is kept as well as the number, because actionPerformed compares this
        // text with the stored range.
        sNew_dMin = tfMin.getText().trim();
        sNew_dMax = tfMax.getText().trim();
        dNew_dMin = 0.0;
        dNew_dMax = 0.0;
        boolean bFailOn_sNew_dMin = false;
        boolean bFailOn_sNew_dMax = false;
        // Double.parseDouble throws NumberFormatException for empty or non-numeric text such as ""
        // or "abc", which sets the fail flag. It also accepts forms like "1e1".
        try  { dNew_dMin = Double.parseDouble(sNew_dMin);   }
        catch(NumberFormatException numberFormatException)  {  bFailOn_sNew_dMin = true;   }
        try  { dNew_dMax = Double.parseDouble(sNew_dMax);    }
        catch(NumberFormatException numberFormatException)  {   bFailOn_sNew_dMax = true;  }
        if (!bFailOn_sNew_dMin && !bFailOn_sNew_dMax)  //  Now compare for acceptable "fit":
           {
            // Accepting case. On an axis of [-7.0, 7.0], min 0 and max 7 pass, and so does min 2
            // with max 2, because max equal to min is allowed.
            if (dNew_dMax >= dNew_dMin  &&  (dNew_dMin >= dAxisRangeMin  &&  dNew_dMin <= dAxisRangeMax)  &&  (dNew_dMax <= dAxisRangeMax  &&  dNew_dMax >= dAxisRangeMin))
               return true;
            else if (!(dNew_dMax > dNew_dMin)  &&  (dNew_dMin >= dAxisRangeMin  &&  dNew_dMin <= dAxisRangeMax)  &&  (dNew_dMax <= dAxisRangeMax  &&  dNew_dMax >= dAxisRangeMin))
               {
                tfMin.requestFocus();
                JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "The following must be true:  Range Max >= Range Min", "AnalyticMath - Number Exception", JOptionPane.INFORMATION_MESSAGE);
                return false;
               }
            else if (dNew_dMax >= dNew_dMin  &&  !(dNew_dMin >= dAxisRangeMin  &&  dNew_dMin <= dAxisRangeMax)  &&  (dNew_dMax <= dAxisRangeMax  &&  dNew_dMax >= dAxisRangeMin))
               {
                tfMin.requestFocus();
                JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "The following must be true:\nHoriz. Axis Min <= Range Min <= Horiz. Axis Max" + sNL
                   + sNL + "Therfore:   " + dAxisRangeMin + " <= Range Min <= " + dAxisRangeMax + sNL + " ", "AnalyticMath - Number Exception", JOptionPane.INFORMATION_MESSAGE);
                return false;
               }
            else if (dNew_dMax > dNew_dMin  &&  (dNew_dMin >= dAxisRangeMin  &&  dNew_dMin <= dAxisRangeMax)  ||  (!(dNew_dMax >= dAxisRangeMin  &&  dNew_dMax <= dAxisRangeMax)))
               {
                tfMax.requestFocus();
                JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "The following must be true:\nHoriz. Axis Min <= Range Max <= Horiz. Axis Max" + sNL
                   + sNL + "Therfore:   " + dAxisRangeMin + " <= Range Max <= " + dAxisRangeMax + sNL + " ", "AnalyticMath - Number Exception", JOptionPane.INFORMATION_MESSAGE);
                return false;
               }
            else
               {
                tfMin.requestFocus();
                JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "The following must be true:\nDomain Max >= Range Min" + sNL + "Horiz. Axis Min <= Range Min <= "
                    + "Horiz. Axis Max" + sNL + "Horiz. Axis Min <= Range Max <= Horiz. Axis Max" + sNL + " ", "AnalyticMath - Number Exception", JOptionPane.INFORMATION_MESSAGE);
                return false;
               }
           }
        else   // bFailOn_sNew_dMin || bFailOn_sNew_dMax 
           {
            // When both fail the list reads "[ Range Min ][ Range Max ]".
            String sInvalidFields = "";
            if(bFailOn_sNew_dMin)
                sInvalidFields += "[ Range Min ]";
            if(bFailOn_sNew_dMax)
                sInvalidFields += "[ Range Max ]";
            // Focus goes to the only failing field. When both fail, the inner check picks tfMin.
            if(bFailOn_sNew_dMin  &&  !bFailOn_sNew_dMax)
                tfMin.requestFocus();
            else if(bFailOn_sNew_dMax  &&  !bFailOn_sNew_dMin)
                tfMax.requestFocus();
            else
               {
                if(bFailOn_sNew_dMin)
                   tfMin.requestFocus();
                else if(bFailOn_sNew_dMax)
                   tfMax.requestFocus();
               }
            JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "One of the numbers entered is not valid.\nCheck the following field(s): " + sInvalidFields, "AnalyticMath - Number Exception", JOptionPane.INFORMATION_MESSAGE);
            return false;
           }
       }


    /**
     * Set to Default is matched by its action command, OK and Cancel by reference. The radio
     * buttons and text fields have their own listeners and never reach this method.
     */
    public void actionPerformed(ActionEvent event)
       {
        Object source = event.getSource();
        if (event.getActionCommand().equals("Set to Default") )
           {
            // Loads the axis bounds as the default plot range and marks both endpoints as
            // included.
            tfMin.setText("" + AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMin);
            tfMax.setText("" + AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMax);
            radioButtonIncludeMinEndPoint.setSelected(true);
            radioButtonIncludeMaxEndPoint.setSelected(true);
            // setSelected does not fire ActionListeners, and setText does not fire key events. So
            // all four reset methods are called here to bring the preview in line; nothing is
            // stored until OK.
            resetHorizontalPlotDomainForChangeIn_radioButtonIncludeMinEndPoint();
            resetHorizontalPlotDomainForChangeIn_radioButtonIncludeMaxEndPoint();
            resetHorizontalPlotDomainForChangeIn_tfMin();
            resetHorizontalPlotDomainForChangeIn_tfMax();
           }
        else if (source == buttonOK)  //  Make updations and such:  
           {
            // On invalid input the method returns and the dialog stays open with the user's text,
            // so it can be corrected.
            boolean bValidUsersInput = getUsersInputOfMinMaxFromTextFields();  
            if(!bValidUsersInput)
               return;
            // The dialog is hidden before the range is written; the updates below still run inside
            // this handler.
            setVisible(false);  

            boolean bIncludeMin = radioButtonIncludeMinEndPoint.isSelected();
            boolean bIncludeMax = radioButtonIncludeMaxEndPoint.isSelected();
            // The eight branches are identical except for which plot's field and text field they
            // touch.
            if(iZeroBasedPlotNumber == 0)
               {
                // The change test is textual, so "7" against a stored 7.0 compares "7" with "7.0".
                // It counts as a change, and the range is rebuilt with an equal value. When the
                // text and both flags match, nothing below runs and no panel is refreshed.
                if(!sNew_dMin.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot0.dMin)  || !sNew_dMax.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot0.dMax)
                    ||  (bIncludeMin != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot0.bInclude_dMin)  ||  (bIncludeMax != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot0.bInclude_dMax))
                   {
                    // A new Range replaces the field. Then the plot's range text field is
                    // refreshed with the domain label string, the graph is repainted, the algebra
                    // editor's messages are cleared and the title is updated.
                    AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot0 = new Range(dNew_dMin, dNew_dMax, bIncludeMin, bIncludeMax);
                    AnalyticMath.plotJPanel.tfHorizontalDomain_Plot0.setText(AnalyticMath.plotJPanel.getStringRepresentationForThisRange(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot0, AnalyticMath.plotJPanel.plotAppearanceCharacteristics.sHorizontalDomainRangeString));
                    AnalyticMath.plotJPanel.graphing2DJPanel.repaint();
                    AnalyticMath.algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
                    AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
                    // The coordinates dialog is cleared only when it exists, is visible and is
                    // showing this same plot, so readouts for other plots stay as they are.
                    if(AnalyticMath.plotJPanel.graphing2DJPanel != null)
                       {
                        if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg != null)
                           {
                            if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.isVisible()) 
                               {
                                if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.getZeroBasedPlotNumberBeingdDisplayed() == 0)
                                   AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.zeroTextFieldsIn_PlotCoordinates_Dlg();
                               }
                           }
                       }
                   }
               }
            else if(iZeroBasedPlotNumber == 1)
               {
                // Same update as the plot-0 branch, applied to plot 1's fields and
                // coordinates-dialog check.
                if(!sNew_dMin.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot1.dMin)  || !sNew_dMax.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot1.dMax)
                    ||  (bIncludeMin != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot1.bInclude_dMin)  ||  (bIncludeMax != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot1.bInclude_dMax))
                   {
                    AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot1 = new Range(dNew_dMin, dNew_dMax, bIncludeMin, bIncludeMax);
                    AnalyticMath.plotJPanel.tfHorizontalDomain_Plot1.setText(AnalyticMath.plotJPanel.getStringRepresentationForThisRange(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot1, AnalyticMath.plotJPanel.plotAppearanceCharacteristics.sHorizontalDomainRangeString));
                    AnalyticMath.plotJPanel.graphing2DJPanel.repaint();
                    AnalyticMath.algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
                    AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
                    if(AnalyticMath.plotJPanel.graphing2DJPanel != null)
                       {
                        if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg != null)
                           {
                            if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.isVisible()) 
                               {
                                if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.getZeroBasedPlotNumberBeingdDisplayed() == 1)
                                   AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.zeroTextFieldsIn_PlotCoordinates_Dlg();
                               }
                           }
                       }
                   }
               }
            else if(iZeroBasedPlotNumber == 2)
               {
                if(!sNew_dMin.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot2.dMin)  || !sNew_dMax.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot2.dMax)
                    ||  (bIncludeMin != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot2.bInclude_dMin)  ||  (bIncludeMax != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot2.bInclude_dMax))
                   {
                    AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot2 = new Range(dNew_dMin, dNew_dMax, bIncludeMin, bIncludeMax);
                    AnalyticMath.plotJPanel.tfHorizontalDomain_Plot2.setText(AnalyticMath.plotJPanel.getStringRepresentationForThisRange(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot2, AnalyticMath.plotJPanel.plotAppearanceCharacteristics.sHorizontalDomainRangeString));
                    AnalyticMath.plotJPanel.graphing2DJPanel.repaint();
                    AnalyticMath.algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
                    AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
                    if(AnalyticMath.plotJPanel.graphing2DJPanel != null)
                       {
                        if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg != null)
                           {
                            if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.isVisible()) 
                               {
                                if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.getZeroBasedPlotNumberBeingdDisplayed() == 2)
                                   AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.zeroTextFieldsIn_PlotCoordinates_Dlg();
                               }
                           }
                       }
                   }
               }
            else if(iZeroBasedPlotNumber == 3)
               {
                if(!sNew_dMin.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot3.dMin)  || !sNew_dMax.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot3.dMax)
                    ||  (bIncludeMin != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot3.bInclude_dMin)  ||  (bIncludeMax != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot3.bInclude_dMax))
                   {
                    AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot3 = new Range(dNew_dMin, dNew_dMax, bIncludeMin, bIncludeMax);
                    AnalyticMath.plotJPanel.tfHorizontalDomain_Plot3.setText(AnalyticMath.plotJPanel.getStringRepresentationForThisRange(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot3, AnalyticMath.plotJPanel.plotAppearanceCharacteristics.sHorizontalDomainRangeString));
                    AnalyticMath.plotJPanel.graphing2DJPanel.repaint();
                    AnalyticMath.algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
                    AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
                    if(AnalyticMath.plotJPanel.graphing2DJPanel != null)
                       {
                        if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg != null)
                           {
                            if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.isVisible()) 
                               {
                                if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.getZeroBasedPlotNumberBeingdDisplayed() == 3)
                                   AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.zeroTextFieldsIn_PlotCoordinates_Dlg();
                               }
                           }
                       }
                   }
               }
            else if(iZeroBasedPlotNumber == 4)
               {
                if(!sNew_dMin.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot4.dMin)  || !sNew_dMax.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot4.dMax)
                    ||  (bIncludeMin != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot4.bInclude_dMin)  ||  (bIncludeMax != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot4.bInclude_dMax))
                   {
                    AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot4 = new Range(dNew_dMin, dNew_dMax, bIncludeMin, bIncludeMax);
                    AnalyticMath.plotJPanel.tfHorizontalDomain_Plot4.setText(AnalyticMath.plotJPanel.getStringRepresentationForThisRange(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot4, AnalyticMath.plotJPanel.plotAppearanceCharacteristics.sHorizontalDomainRangeString));
                    AnalyticMath.plotJPanel.graphing2DJPanel.repaint();
                    AnalyticMath.algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
                    AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
                    if(AnalyticMath.plotJPanel.graphing2DJPanel != null)
                       {
                        if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg != null)
                           {
                            if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.isVisible()) 
                               {
                                if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.getZeroBasedPlotNumberBeingdDisplayed() == 4)
                                   AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.zeroTextFieldsIn_PlotCoordinates_Dlg();
                               }
                           }
                       }
                   }
               }
            else if(iZeroBasedPlotNumber == 5)
               {
                if(!sNew_dMin.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot5.dMin)  || !sNew_dMax.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot5.dMax)
                    ||  (bIncludeMin != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot5.bInclude_dMin)  ||  (bIncludeMax != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot5.bInclude_dMax))
                   {
                    AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot5 = new Range(dNew_dMin, dNew_dMax, bIncludeMin, bIncludeMax);
                    AnalyticMath.plotJPanel.tfHorizontalDomain_Plot5.setText(AnalyticMath.plotJPanel.getStringRepresentationForThisRange(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot5, AnalyticMath.plotJPanel.plotAppearanceCharacteristics.sHorizontalDomainRangeString));
                    AnalyticMath.plotJPanel.graphing2DJPanel.repaint();
                    AnalyticMath.algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
                    AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
                    if(AnalyticMath.plotJPanel.graphing2DJPanel != null)
                       {
                        if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg != null)
                           {
                            if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.isVisible()) 
                               {
                                if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.getZeroBasedPlotNumberBeingdDisplayed() == 5)
                                   AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.zeroTextFieldsIn_PlotCoordinates_Dlg();
                               }
                           }
                       }
                   }
               }
            else if(iZeroBasedPlotNumber == 6)
               {
                if(!sNew_dMin.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot6.dMin)  || !sNew_dMax.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot6.dMax)
                    ||  (bIncludeMin != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot6.bInclude_dMin)  ||  (bIncludeMax != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot6.bInclude_dMax))
                   {
                    AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot6 = new Range(dNew_dMin, dNew_dMax, bIncludeMin, bIncludeMax);
                    AnalyticMath.plotJPanel.tfHorizontalDomain_Plot6.setText(AnalyticMath.plotJPanel.getStringRepresentationForThisRange(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot6, AnalyticMath.plotJPanel.plotAppearanceCharacteristics.sHorizontalDomainRangeString));
                    AnalyticMath.plotJPanel.graphing2DJPanel.repaint();
                    AnalyticMath.algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
                    AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
                    if(AnalyticMath.plotJPanel.graphing2DJPanel != null)
                       {
                        if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg != null)
                           {
                            if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.isVisible()) 
                               {
                                if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.getZeroBasedPlotNumberBeingdDisplayed() == 6)
                                   AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.zeroTextFieldsIn_PlotCoordinates_Dlg();
                               }
                           }
                       }
                   }
               }
            else if(iZeroBasedPlotNumber == 7)
               {
                if(!sNew_dMin.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot7.dMin)  || !sNew_dMax.equals("" + AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot7.dMax)
                    ||  (bIncludeMin != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot7.bInclude_dMin)  ||  (bIncludeMax != AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot7.bInclude_dMax))
                   {
                    AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot7 = new Range(dNew_dMin, dNew_dMax, bIncludeMin, bIncludeMax);
                    AnalyticMath.plotJPanel.tfHorizontalDomain_Plot7.setText(AnalyticMath.plotJPanel.getStringRepresentationForThisRange(AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot7, AnalyticMath.plotJPanel.plotAppearanceCharacteristics.sHorizontalDomainRangeString));
                    AnalyticMath.plotJPanel.graphing2DJPanel.repaint();
                    AnalyticMath.algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
                    AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
                    if(AnalyticMath.plotJPanel.graphing2DJPanel != null)
                       {
                        if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg != null)
                           {
                            if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.isVisible()) 
                               {
                                if(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.getZeroBasedPlotNumberBeingdDisplayed() == 7)
                                   AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg.zeroTextFieldsIn_PlotCoordinates_Dlg();
                               }
                           }
                       }
                   }
               }
           }
        else if (source == buttonCancel)
           {
            // Cancel only hides the dialog; no plot range or panel is changed.
            setVisible(false); 
           }
        source = null;  
       }
      
   }
