import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**	Displays a dialog by which the user may change the size of the plot
for the algebra document printed.  This dialog uses a slider with
which the user can make the plot width and height between 4cm and 16cm.
The default is 10cm.  Conversion factors are used so that the dialog can
also be configured for inches.
*/
public class ChangePlotPrintSize_Dlg
		extends JDialog
		implements ActionListener {
    /**
     * Kept as a field so the unit radio buttons can retitle it after construction.
     */
    JLabel labelFor_tfPlotWidthAndHeight;
	private JTextField tfPlotWidthAndHeight;
	private JSlider jSliderWidthAndHeight;
	private Hashtable labelTable_cm;
	private Hashtable labelTable_in;
	private NumberFormat nf_cm;
	private NumberFormat nf_in;
	private NumberFormat nf_in_2;
	
	public ChangePlotPrintSize_Dlg(JFrame jFrameParent) {
		super(jFrameParent, "AnalyticMath - Change Plot Print Size", true);
		setSize(400, 350);
		JTextArea taInstructions = new JTextArea(7, 35);
		taInstructions.setText("The slider below allows the plot print size to be altered.  The default size is 10cm x 10cm (~4\"x4\"), but the print size for plots can be made as small as 4cm x 4cm (~1.6\"x1.6\") or as large as"
								+ "\n"
								+ "16cm x 16cm (~6.3\"x6.3\").\n\n"
								+ "To set the print size back to the default, press the\n"
								+ "<Set Plot Size to Default> button, then <OK>.");
		taInstructions.setEditable(false);
		//  Assure that lines wrap
		taInstructions.setLineWrap(true);
		taInstructions.setWrapStyleWord(true);
		//  Add a border of blank space
		taInstructions.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		//  So when the user tabs into the text area, it doesn't "grab" the tab, but passes
		//  it on to the next component
		taInstructions.setFocusable(false);
		//  Get the width, in cm., multiplied by 10, as it will initially appear on the slider
		int iSliderValue = (int) Math.round(AnalyticMath.analyticMath.dPlotWidthInInches*2.54*10);

		// iSliderValue rounds to the nearest whole tenth of a cm. A stored width of 4 in gives 4*2.54*10
		// = 101.6, so the slider starts at 102 and shows 10.2 cm. The stored width must lie
		// between about 1.575 in and 6.299 in, or the value falls outside 40..160 and the JSlider
		// constructor throws.
		nf_cm = NumberFormat.getNumberInstance();
		nf_in = NumberFormat.getNumberInstance();
		nf_in_2 = NumberFormat.getNumberInstance();
		// One decimal in cm matches the slider step of 0.1 cm. Inches keep three decimals because
		// each step is an uneven 0.03937 in. nf_in_2 is used only for the inch tick labels.
		nf_cm.setMaximumFractionDigits(1);
		nf_in.setMaximumFractionDigits(3);
		nf_in_2.setMaximumFractionDigits(1);
		//  Create Label for tfPlotWidthAndHeight
		if (AnalyticMath.analyticMath.bUserPrefersPrintSizeViewedInCentimetres)
			labelFor_tfPlotWidthAndHeight = new JLabel("Square Plot Size (cm):  ");
		else
			labelFor_tfPlotWidthAndHeight = new JLabel("Square Plot Size (in):  ");
		tfPlotWidthAndHeight = new JTextField(6);
		// Read-only, so the slider is the only way to change the size.
		tfPlotWidthAndHeight.setEditable(false);
		tfPlotWidthAndHeight.setBackground(AnalyticMath.color_LightBlue);
		//  Initial value will depend on which units the user prefers the plot size
		//  to be viewed in
		if (AnalyticMath.analyticMath.bUserPrefersPrintSizeViewedInCentimetres)
			tfPlotWidthAndHeight.setText(" " + nf_cm.format((double) iSliderValue / 10)
										+ " cm"); 
		else
			tfPlotWidthAndHeight.setText(" " + nf_in.format(((double) iSliderValue / 10) / 2.54)
										+ " in"); 
		//  Now place the "Square Plot Size" label and the text field for
		//  the value into a Box
		Box box_tfPlotWidthAndHeight = Box.createHorizontalBox();
		box_tfPlotWidthAndHeight.add(labelFor_tfPlotWidthAndHeight);
		box_tfPlotWidthAndHeight.add(tfPlotWidthAndHeight);
		//  Create a slider with a range of 4cm to 16cm.  Rather than the slider showing values in
		//  centimetres, it will be made to show values in tenths of a centimetre.  This will
		//  reduce the number of significant figures
		jSliderWidthAndHeight = new JSlider(40, 160, iSliderValue);
		jSliderWidthAndHeight.setPaintTicks(true);
		jSliderWidthAndHeight.setPaintLabels(true);
		// Keys are slider values in tenths of a cm. Integer division labels each whole centimetre,
		// e.g. key 40 shows "4".
		labelTable_cm = new Hashtable<Integer, JLabel>();
		for (int i = 40; i <= 160; i += 10)
			labelTable_cm.put(new Integer(i), new JLabel("" + i/10));
		// Inch labels sit every 2.5 cm at keys 40, 65, 90, 115 and 140, showing 1.6, 2.6, 3.5, 4.5
		// and 5.5. The next key, 165, is past the maximum, so 160 gets no label. Both tables are
		// built here so that switching units only swaps them.
		labelTable_in = new Hashtable<Integer, JLabel>();
		for (int i = 40; i <= 160; i += 25)
			labelTable_in.put(new Integer(i), new JLabel("" + nf_in_2.format(i/10.0/2.54)));
		if (AnalyticMath.analyticMath.bUserPrefersPrintSizeViewedInCentimetres) {
			jSliderWidthAndHeight.setLabelTable(labelTable_cm);
			// Major tick spacing equals the label step, so every label has a tick.
			jSliderWidthAndHeight.setMajorTickSpacing(10);
		}
		else {
			jSliderWidthAndHeight.setLabelTable(labelTable_in);
			jSliderWidthAndHeight.setMajorTickSpacing(25);
		}
		// The unit flag is read on every change, so a later switch of units takes effect without
		// replacing this listener.
		jSliderWidthAndHeight.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				int i = ((JSlider)ce.getSource()).getValue();
				if (AnalyticMath.analyticMath.bUserPrefersPrintSizeViewedInCentimetres)
					tfPlotWidthAndHeight.setText(" " + nf_cm.format((double)i / 10) + " cm"); 
				else
					tfPlotWidthAndHeight.setText(" " + nf_in.format(((double)i / 10) / 2.54) + " in");
			}
		});
		//  Put radiobuttons into box for selecting units that the user prefers print size
		//  to be viewed in:  centimetres or inches
		JRadioButton cmRadioButton = new JRadioButton("cm.");
		JRadioButton inRadioButton = new JRadioButton("in.");
		ButtonGroup grpPrintSizeUnits = new ButtonGroup();
		grpPrintSizeUnits.add(cmRadioButton);
		grpPrintSizeUnits.add(inRadioButton);
		// With no action command set, each button reports its text, "cm." and "in." here, and
		// actionPerformed matches on that text. Renaming any of these buttons, including the three
		// below, breaks the match.
		cmRadioButton.addActionListener(this);
		inRadioButton.addActionListener(this);
		if (AnalyticMath.analyticMath.bUserPrefersPrintSizeViewedInCentimetres)
			cmRadioButton.setSelected(true);
		else
			inRadioButton.setSelected(true);
		Box box_RadioButtonsForUnits = Box.createHorizontalBox();
		box_RadioButtonsForUnits.add(cmRadioButton);
		box_RadioButtonsForUnits.add(inRadioButton);
		//  These buttons provide options for either setting the plot size to its default,
		//  or using the plot size arrived at by sliding the slider
		JButton bSetPlotSizeToDefault = new JButton("Set Plot Size to Default");
		bSetPlotSizeToDefault.addActionListener(this);
		JButton bOK = new JButton("OK");
		JButton bCancel = new JButton("Cancel");
		bOK.addActionListener(this);
		bCancel.addActionListener(this);
		Box box_bSetPlotSizeToDefault_and_bOK_and_bCancel = Box.createHorizontalBox();
		box_bSetPlotSizeToDefault_and_bOK_and_bCancel.add(bSetPlotSizeToDefault);
		box_bSetPlotSizeToDefault_and_bOK_and_bCancel.add(Box.createHorizontalStrut(64));
		box_bSetPlotSizeToDefault_and_bOK_and_bCancel.add(bOK);
		box_bSetPlotSizeToDefault_and_bOK_and_bCancel.add(Box.createHorizontalStrut(10));
		box_bSetPlotSizeToDefault_and_bOK_and_bCancel.add(bCancel);
		// One constraints object serves every row. Changes to insets and weights below carry over
		// to all later rows until they are changed again.
		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 100.0;
		c.weighty = 100.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets.left = 6;
		c.insets.right = 6;
		c.insets.top = 6;
		c.insets.bottom = 2;

		JPanel panel_taInstructions_andOthers = new JPanel();
		panel_taInstructions_andOthers.setLayout(new GridBagLayout());
		c.weightx = 100.0;
		c.weighty = 100.0;
		UtilsForGUI.addToJPanel(panel_taInstructions_andOthers, taInstructions,
				c, 0, 0, 1, 1);
		c.insets.top = 10;
		// Zero horizontal weight applies to the size row only; it is restored for the slider.
		c.weightx = 0;
		UtilsForGUI.addToJPanel(panel_taInstructions_andOthers, box_tfPlotWidthAndHeight,
				c, 0, 1, 1, 1);
		c.weightx = 100.0;
		UtilsForGUI.addToJPanel(panel_taInstructions_andOthers, jSliderWidthAndHeight,
				c, 0, 2, 1, 1);
		c.insets.top = 6;
		UtilsForGUI.addToJPanel(panel_taInstructions_andOthers, box_RadioButtonsForUnits,
				c, 0, 3, 1, 1);
		UtilsForGUI.addToJPanel(panel_taInstructions_andOthers, box_bSetPlotSizeToDefault_and_bOK_and_bCancel,
				c, 0, 4, 1, 1);
		//  Add panel_taInstructions...
		getContentPane().add(panel_taInstructions_andOthers, "Center");
	}
	
	//  ActionListener
    public void actionPerformed(ActionEvent ae) {
		// Clicks are ignored while the editor's cursors are all wait cursors.
		if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors)
			return;
		String sActionCommand = ae.getActionCommand();
		// 100 tenths is the 10 cm default. This only moves the slider; nothing is stored until OK.
		if (sActionCommand.equals("Set Plot Size to Default"))
			jSliderWidthAndHeight.setValue(100);
		else if (sActionCommand.equals("cm.")) {
			// The unit preference is written at once, so it persists even if the dialog is then
			// cancelled.
			AnalyticMath.analyticMath.bUserPrefersPrintSizeViewedInCentimetres = true;
			labelFor_tfPlotWidthAndHeight.setText("Square Plot Size (cm):  ");
			tfPlotWidthAndHeight.setText(" " + nf_cm.format((double)jSliderWidthAndHeight.getValue() / 10) + " cm");
			jSliderWidthAndHeight.setLabelTable(labelTable_cm);
			jSliderWidthAndHeight.setMajorTickSpacing(10);
		}
		else if (sActionCommand.equals("in.")) {
			AnalyticMath.analyticMath.bUserPrefersPrintSizeViewedInCentimetres = false;
			labelFor_tfPlotWidthAndHeight.setText("Square Plot Size (in):  ");
			tfPlotWidthAndHeight.setText(" " + nf_in.format(((double)jSliderWidthAndHeight.getValue() / 10) / 2.54) + " in");
			jSliderWidthAndHeight.setLabelTable(labelTable_in);
			jSliderWidthAndHeight.setMajorTickSpacing(25);
		}
		else if (sActionCommand.equals("OK")) {
			// The size is stored in inches whatever units are shown: slider 100 gives 10 / 2.54 =
			// 3.937 in. Height is set equal, which keeps the plot square.
			AnalyticMath.analyticMath.dPlotWidthInInches = ((double) jSliderWidthAndHeight.getValue() / 10) / 2.54;
			AnalyticMath.analyticMath.dPlotHeightInInches = AnalyticMath.analyticMath.dPlotWidthInInches;
			setVisible(false);
			AnalyticMath.algebraEditorJPanel.requestFocus();
		}
		else if (sActionCommand.equals("Cancel")) {
			// Cancel leaves the stored width and height as they were.
			setVisible(false);
			AnalyticMath.algebraEditorJPanel.requestFocus();
		}
	}
	
}
