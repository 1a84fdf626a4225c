/*
 * Builds the white title panel shown with the plots: a header with the opened file name and the
 * current date and time, then one information block for each of up to eight plots whose in-use
 * flag is set in AnalyticMath.plotJPanel. updateTitle is the entry point. It clears the panel,
 * resets the shared separator selections and drawing settings held in fields, then calls
 * createPlotInfoJPanelForThisZeroBasedPlotNumber for each in-use plot and stacks the results below
 * the header. Each block reads its color, axis variables, expression, parameter text fields and
 * horizontal domain from the plotJPanel and PlotJPanel statics, joins them into HardSelection text
 * with concat, and shows them in read-only MTextField rows. The block builder relies on fields set
 * earlier in updateTitle, so it must not run before them.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Keeps no plot data of its own. Each call to updateTitle rebuilds its children from the current
 * state of the shared plot panels, so what is shown stays as it was after the last call until
 * updateTitle runs again.
 */
public class PlotTitleJPanel extends JPanel {
	/**
	 * Holds the expression-and-domain row of the most recently built plot block. updateTitle
	 * builds blocks for plots 0 through 7 in that order, so after a call this points at the row of
	 * the highest-numbered plot in use. It stays null until a block has been built.
	 */
	private MTextField mtfPlotN_Line1;
	//****************************************
	public PlotTitleJPanel() {
		// The no-argument JPanel constructor starts with a FlowLayout, which the layout set below
		// replaces.
		super();
		// White, like the header and plot block panels that updateTitle adds on top of it.
		setBackground(Color.white);
        // updateTitle places its children with GridBagConstraints, which only a GridBagLayout
        // reads, so this layout must stay.
        setLayout( new GridBagLayout() );
	} //___________________________
	//****************************************
	public void updateTitle() {
		// Clears everything added by the previous call, so repeated calls replace the header and
		// plot blocks instead of stacking new copies under the old ones. Because this runs before
		// the null check, a missing plot panel leaves this panel empty.
		removeAll();

		// Every later step reads plot flags and data from this panel, so with no plot panel there
		// is nothing to describe and the method stops here.
		if (AnalyticMath.plotJPanel == null) {
			return;
		}

		// Falls back to 300 pixels when no graphing panel exists; otherwise takes the plot width
		// from the graphing panel.
		int iPlotWidth = 300;
		if (PlotJPanel.graphing2DJPanel != null) {
			// Reads the static graphing panel held by PlotJPanel.
			iPlotWidth =  PlotJPanel.graphing2DJPanel.iPlotWidth;
		}
		JPanel panel;
		// Starts with the bare label, so the header still shows "File Name:" when no file has been
		// opened.
		JLabel jlabelFileName = new JLabel("File Name:  ");
		if (AnalyticMath.fPresentOpenedFile != null) {
			// Appends the opened file through string concatenation, which uses its toString form.
			jlabelFileName = new JLabel("File Name:  " + AnalyticMath.fPresentOpenedFile);
		}
		// The time is taken at each call, so the header shows when the title was last rebuilt, not
		// when the file was opened.
		Date date = new Date();
		// getDateTimeInstance formats both the date and the time using the default locale and the
		// default style.
		DateFormat df = DateFormat.getDateTimeInstance();
		String sdate = df.format(date);
		// The formatted time follows a fixed "Date:" prefix, matching the "File Name:" label
		// above.
		JLabel jlabelDate = new JLabel("Date:  " + sdate);
		//--------------------------------
		final int iHI = 4; //horizontal inset
		final int iVI = 4; //vertical inset
		// The 4 pixel gaps keep the file name and the date line below it apart.
		panel = new JPanel(new BorderLayout(iHI, iVI));
		// The header panel is also white, so it blends with the title panel behind it.
		panel.setBackground(Color.white);
		// CENTER holds the file name and SOUTH puts the date on the line beneath it.
		panel.add(jlabelFileName, BorderLayout.CENTER);
		panel.add(jlabelDate, BorderLayout.SOUTH);

		// These three values go into every HardSelection this class creates, including those built
		// in createPlotInfoJPanelForThisZeroBasedPlotNumber, so they must be set before that
		// method is called.
		sArrayValue = "Nil";
		sPath = "Bas";
		color = Color.black;

		// Rebuilds on every update the separators that the plot blocks join between pieces of
		// text: " = " between a parameter name and its value, " vs. " between the axis variables,
		// ", " between list items and between domain bounds, and "; " before the domain.
		hsel_Equals = new HardSelection(" = ", sArrayValue, sPath, color);
		hsel_vs = new HardSelection(" vs. ", sArrayValue, sPath, color);
		hsel_CommaSpace = new HardSelection(", ", sArrayValue, sPath, color);
		hsel_SemicolonSpace = new HardSelection("; ", sArrayValue, sPath, color);
		// The epsilon separator introduces the horizontal domain, giving text such as "var ε [a,
		// b]".
		hsel_SpaceEpsilonSpace = new HardSelection(" " + 'ε' + " ", sArrayValue, sPath, color);
		hsel_Space = new HardSelection(" ", sArrayValue, sPath, color);
		// Brackets for the domain text. Square brackets mark an included bound and round brackets
		// mark an excluded one.
		hsel_OpeningRoundBracket = new HardSelection("(", sArrayValue, sPath, color);
		hsel_OpeningSquareBracket = new HardSelection("[", sArrayValue, sPath, color);
		hsel_ClosingRoundBracket = new HardSelection(")", sArrayValue, sPath, color);
		hsel_ClosingSquareBracket = new HardSelection("]", sArrayValue, sPath, color);

		// One slot for each possible plot, indexed by the zero-based plot number.
		final int constant_iNumberOfPossiblePlots = 8;
		JPanel panelInfoAboutPlot[] = new JPanel[constant_iNumberOfPossiblePlots];
		// Every slot starts with an empty panel. Slots of plots not in use keep it, but the adding
		// step below tests the same flags, so those placeholders are never shown.
		panelInfoAboutPlot[0] = new JPanel(); //info for plot 0 is in 0 element
		panelInfoAboutPlot[1] = new JPanel(); 
		panelInfoAboutPlot[2] = new JPanel(); 
		panelInfoAboutPlot[3] = new JPanel(); 
		panelInfoAboutPlot[4] = new JPanel(); 
		panelInfoAboutPlot[5] = new JPanel(); 
		panelInfoAboutPlot[6] = new JPanel(); 
		panelInfoAboutPlot[7] = new JPanel(); //info for plot 7 is in 7 element
		// Blocks are built only for plots whose flag is set, in order 0 through 7. Each build
		// overwrites mtfPlotN_Line1.
		if (AnalyticMath.plotJPanel.bPlot0InUse) {
			panelInfoAboutPlot[0] = createPlotInfoJPanelForThisZeroBasedPlotNumber(0);
		}
		if (AnalyticMath.plotJPanel.bPlot1InUse) {
			panelInfoAboutPlot[1] = createPlotInfoJPanelForThisZeroBasedPlotNumber(1);
		}
		if (AnalyticMath.plotJPanel.bPlot2InUse) {
			panelInfoAboutPlot[2] = createPlotInfoJPanelForThisZeroBasedPlotNumber(2);
		}
		if (AnalyticMath.plotJPanel.bPlot3InUse) {
			panelInfoAboutPlot[3] = createPlotInfoJPanelForThisZeroBasedPlotNumber(3);
		}
		if (AnalyticMath.plotJPanel.bPlot4InUse) {
			panelInfoAboutPlot[4] = createPlotInfoJPanelForThisZeroBasedPlotNumber(4);
		}
		if (AnalyticMath.plotJPanel.bPlot5InUse) {
			panelInfoAboutPlot[5] = createPlotInfoJPanelForThisZeroBasedPlotNumber(5);
		}
		if (AnalyticMath.plotJPanel.bPlot6InUse) {
			panelInfoAboutPlot[6] = createPlotInfoJPanelForThisZeroBasedPlotNumber(6);
		}
		if (AnalyticMath.plotJPanel.bPlot7InUse) {
			panelInfoAboutPlot[7] = createPlotInfoJPanelForThisZeroBasedPlotNumber(7);
		}
		//create the main layout
		GridBagConstraints gbc = new GridBagConstraints();
		// Several values below are set twice. The ones in effect for the header are weightx 100,
		// weighty 0, fill BOTH, 2 pixel insets left and right, 1 at the top and 12 at the bottom.
		gbc.weightx = 100.0;
		gbc.weighty = 100.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets.left   = 2;
		gbc.insets.right  = 2;
		gbc.insets.top    = 1;
		gbc.insets.bottom = 1;
		gbc.weightx = 100.0;
		// weighty 0 keeps the header at its preferred height, so any extra vertical space goes to
		// the plot rows.
		gbc.weighty = 0.0;
		// The 12 pixel bottom inset leaves a gap between the header and the first plot block.
		gbc.insets.bottom = 12;
		// The header is placed first, at position 0, so the plot rows can follow from 1.
		UtilsForGUI.addToJPanel(this, panel, gbc, 0, 0, 1, 1);
        // Each plot row gets weight 100, so the rows share extra height equally, with 6 pixels
        // below each block.
        gbc.weighty = 100.0;
		gbc.insets.bottom = 6;
		// Each in-use plot goes at position plot number plus one, so plot 0 sits at 1 and plot 7
		// at 8. Positions of unused plots receive nothing, and GridBagLayout gives a row with no
		// components no height.
		if (AnalyticMath.plotJPanel.bPlot0InUse) {
			UtilsForGUI.addToJPanel(this, panelInfoAboutPlot[0], gbc, 0, 1, 1, 1);
		}
		if (AnalyticMath.plotJPanel.bPlot1InUse) {
			UtilsForGUI.addToJPanel(this, panelInfoAboutPlot[1], gbc, 0, 2, 1, 1);
		}
		if (AnalyticMath.plotJPanel.bPlot2InUse) {
			UtilsForGUI.addToJPanel(this, panelInfoAboutPlot[2], gbc, 0, 3, 1, 1);
		}
		if (AnalyticMath.plotJPanel.bPlot3InUse) {
			UtilsForGUI.addToJPanel(this, panelInfoAboutPlot[3], gbc, 0, 4, 1, 1);
		}
		if (AnalyticMath.plotJPanel.bPlot4InUse) {
			UtilsForGUI.addToJPanel(this, panelInfoAboutPlot[4], gbc, 0, 5, 1, 1);
		}
		if (AnalyticMath.plotJPanel.bPlot5InUse) {
			UtilsForGUI.addToJPanel(this, panelInfoAboutPlot[5], gbc, 0, 6, 1, 1);
		}
		if (AnalyticMath.plotJPanel.bPlot6InUse) {
			UtilsForGUI.addToJPanel(this, panelInfoAboutPlot[6], gbc, 0, 7, 1, 1);
		}
		if (AnalyticMath.plotJPanel.bPlot7InUse) {
			UtilsForGUI.addToJPanel(this, panelInfoAboutPlot[7], gbc, 0, 8, 1, 1);
		}
		//--- end create the main layout

		//refresh the screen
		repaint();
	}
	//****************************************
	private JPanel createPlotInfoJPanelForThisZeroBasedPlotNumber(int iAssertedZeroBasedPlotNumber) {
		// Copies the argument into a final local. The rest of the method only compares this copy
		// with 0 through 7.
		final int iZeroBasedPlotNumber = iAssertedZeroBasedPlotNumber;
		JPanel panel;
		// Each block has its own GridBagLayout with two columns: the color swatch on the left and
		// the text rows on the right.
		panel = new JPanel(new GridBagLayout());
		panel.setBackground(Color.white);

        GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 100.0;
		gbc.weighty = 100.0;
		// NONE keeps each component at its preferred size instead of stretching it to fill its
		// cell.
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets.left   = 2;
		gbc.insets.right  = 2;
		gbc.insets.top    = 1;
		gbc.insets.bottom = 1;

		// This button only shows the plot's line color. Its background comes from the plot's color
		// field, and it is disabled below.
		JButton buttonLineColor = new JButton();
		// Picks colorPlot0 through colorPlot7 by plot number. A number outside 0 to 7 leaves the
		// button's default background.
		if (iZeroBasedPlotNumber == 0) {
			buttonLineColor.setBackground(AnalyticMath.plotJPanel.colorPlot0);
		}
		else if (iZeroBasedPlotNumber == 1) {
			buttonLineColor.setBackground(AnalyticMath.plotJPanel.colorPlot1);
		}
		else if (iZeroBasedPlotNumber == 2) {
			buttonLineColor.setBackground(AnalyticMath.plotJPanel.colorPlot2);
		}
		else if (iZeroBasedPlotNumber == 3) {
			buttonLineColor.setBackground(AnalyticMath.plotJPanel.colorPlot3);
		}
		else if (iZeroBasedPlotNumber == 4) {
			buttonLineColor.setBackground(AnalyticMath.plotJPanel.colorPlot4);
		}
		else if (iZeroBasedPlotNumber == 5) {
			buttonLineColor.setBackground(AnalyticMath.plotJPanel.colorPlot5);
		}
		else if (iZeroBasedPlotNumber == 6) {
			buttonLineColor.setBackground(AnalyticMath.plotJPanel.colorPlot6);
		}
		else if (iZeroBasedPlotNumber == 7) {
			buttonLineColor.setBackground(AnalyticMath.plotJPanel.colorPlot7);
		}
		// A disabled button fires no actions, so clicking the swatch does nothing.
		buttonLineColor.setEnabled(false);
		// The swatch is 10 by 20 pixels. Its width is also subtracted from the width of each text
		// row below.
		final int iButtonWidth = 10;
		final int iButtonHeight = 20;
		// Giving the preferred, maximum and minimum sizes the same value fixes the swatch at 10 by
		// 20 whatever room the layout offers.
		buttonLineColor.setPreferredSize(new Dimension(iButtonWidth, iButtonHeight));
		buttonLineColor.setMaximumSize(new Dimension(iButtonWidth, iButtonHeight));
		buttonLineColor.setMinimumSize(new Dimension(iButtonWidth, iButtonHeight));

		// Label shown before the axis variables, numbered from one: zero-based plot 0 shows "Plot
		// 1:" and plot 7 shows "Plot 8:". The leading spaces indent it from the swatch.
		HardSelection hselPlotNumberHardSelection = null;
		if (iZeroBasedPlotNumber == 0) {
			hselPlotNumberHardSelection = new HardSelection("    Plot 1:  ", sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 1) {
			hselPlotNumberHardSelection = new HardSelection("    Plot 2:  ", sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 2) {
			hselPlotNumberHardSelection = new HardSelection("    Plot 3:  ", sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 3) {
			hselPlotNumberHardSelection = new HardSelection("    Plot 4:  ", sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 4) {
			hselPlotNumberHardSelection = new HardSelection("    Plot 5:  ", sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 5) {
			hselPlotNumberHardSelection = new HardSelection("    Plot 6:  ", sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 6) {
			hselPlotNumberHardSelection = new HardSelection("    Plot 7:  ", sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 7) {
			hselPlotNumberHardSelection = new HardSelection("    Plot 8:  ", sArrayValue, sPath, color);
		}

		// Reads clones of this plot's vertical and horizontal axis variable selections rather than
		// the plotJPanel fields themselves. The final else branch serves plot 7.
		HardSelection hselAxisVariables;
		HardSelection hselHorizontalVariableHardSelection;
		if (iZeroBasedPlotNumber == 0) {
			hselAxisVariables = (HardSelection) AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot0.clone();
			hselHorizontalVariableHardSelection = (HardSelection) AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot0.clone();
		}
		else if (iZeroBasedPlotNumber == 1) {
			hselAxisVariables = (HardSelection) AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot1.clone();
			hselHorizontalVariableHardSelection = (HardSelection) AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot1.clone();
		}
		else if (iZeroBasedPlotNumber == 2) {
			hselAxisVariables = (HardSelection) AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot2.clone();
			hselHorizontalVariableHardSelection = (HardSelection) AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot2.clone();
		}
		else if (iZeroBasedPlotNumber == 3) {
			hselAxisVariables = (HardSelection) AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot3.clone();
			hselHorizontalVariableHardSelection = (HardSelection) AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot3.clone();
		}
		else if (iZeroBasedPlotNumber == 4) {
			hselAxisVariables = (HardSelection) AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot4.clone();
			hselHorizontalVariableHardSelection = (HardSelection) AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot4.clone();
		}
		else if (iZeroBasedPlotNumber == 5) {
			hselAxisVariables = (HardSelection) AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot5.clone();
			hselHorizontalVariableHardSelection = (HardSelection) AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot5.clone();
		}
		else if (iZeroBasedPlotNumber == 6) {
			hselAxisVariables = (HardSelection) AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot6.clone();
			hselHorizontalVariableHardSelection = (HardSelection) AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot6.clone();
		}	
		else {
			hselAxisVariables = (HardSelection) AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot7.clone();
			hselHorizontalVariableHardSelection = (HardSelection) AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot7.clone();
		}
		
		// Builds the first line as vertical variable, " vs. ", horizontal variable. It starts from
		// a new HardSelection made from the vertical variable clone.
		HardSelection hselAxisEquations = new HardSelection(hselAxisVariables)
		                                      .concat(hsel_vs)
		                                      .concat(hselHorizontalVariableHardSelection);

		// Becomes a clone of this plot's hselMathematicalExpression_BeforeDaDSubstitution field,
		// and stays null only for a number outside 0 to 7.
		HardSelection hselMathematicalExpression_BeforeDaDSubstitution_Plot = null;
		if (iZeroBasedPlotNumber == 0) {
			 hselMathematicalExpression_BeforeDaDSubstitution_Plot = 
		              (HardSelection) AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot0.clone();
		}
		else if (iZeroBasedPlotNumber == 1) {
			 hselMathematicalExpression_BeforeDaDSubstitution_Plot = 
				   (HardSelection) AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot1.clone();
		}
		else if (iZeroBasedPlotNumber == 2) {
			 hselMathematicalExpression_BeforeDaDSubstitution_Plot = 
				   (HardSelection) AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot2.clone();
		}
		else if (iZeroBasedPlotNumber == 3) {
			 hselMathematicalExpression_BeforeDaDSubstitution_Plot = 
				   (HardSelection) AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot3.clone();
		}
		else if (iZeroBasedPlotNumber == 4) {
			 hselMathematicalExpression_BeforeDaDSubstitution_Plot = 
				   (HardSelection) AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot4.clone();
		}
		else if (iZeroBasedPlotNumber == 5) {
			 hselMathematicalExpression_BeforeDaDSubstitution_Plot = 
				   (HardSelection) AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot5.clone();
		}
		else if (iZeroBasedPlotNumber == 6) {
			 hselMathematicalExpression_BeforeDaDSubstitution_Plot = 
				   (HardSelection) AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot6.clone();
		}
		else if (iZeroBasedPlotNumber == 7) {
			 hselMathematicalExpression_BeforeDaDSubstitution_Plot = 
				   (HardSelection) AnalyticMath.plotJPanel.hselMathematicalExpression_BeforeDaDSubstitution_Plot7.clone();
		}
		
		//Array of Parameters: first four on one row, the rest on a second row
		HardSelection hselArrayParameters1 = new HardSelection("", sArrayValue, sPath, color);
		// Parameter text is split into two rows. Row 1 collects parameters 0 to 3 and row 2
		// collects parameters from index 4 on. Both start empty, so a plot without parameters gets
		// two empty selections.
		HardSelection hselArrayParameters2 = new HardSelection("", sArrayValue, sPath, color);
		// Stays 0 unless this plot's parameter array has at least one element. Later it decides
		// which text rows are sized and added.
		int iNumberOfElements = 0;
		// Only one branch runs, chosen by plot number. If the array is empty its own test fails
		// and no other branch matches this plot number, so both rows stay empty.
		if (iZeroBasedPlotNumber == 0 && AnalyticMath.plotJPanel.plotParameterArray_Plot0.length >= 1) {
			iNumberOfElements = AnalyticMath.plotJPanel.plotParameterArray_Plot0.length;
			for (int iElement = 0; iElement < AnalyticMath.plotJPanel.plotParameterArray_Plot0.length; iElement++) {
				// The name comes from the parameter array, while the value comes from the text
				// field with the same index. The value shown is therefore whatever text that field
				// holds at this moment.
				HardSelection hselElement_ParameterName = AnalyticMath.plotJPanel.plotParameterArray_Plot0[iElement].hselParameterName;
				//get the value of the parameter as a string to make a hard selection
				HardSelection hselElement_Value = null;
				// Value text fields are looked up by index 0 to 7, one fixed field for each
				// position.
				if (iElement == 0) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot0_Param0.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 1) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot0_Param1.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 2) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot0_Param2.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 3) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot0_Param3.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 4) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot0_Param4.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 5) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot0_Param5.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 6) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot0_Param6.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 7) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot0_Param7.getText(), sArrayValue, sPath, color);
				}

				// Each of the first four parameters appends "name = value" to row 1.
				if (iElement <= 3) {
					hselArrayParameters1 = hselArrayParameters1
					                         .concat(hselElement_ParameterName)
					                         .concat(hsel_Equals)
					                         .concat(hselElement_Value);
					// A comma follows a row 1 entry unless it is the last parameter overall or the
					// fourth one. With 3 parameters the limit is min(1, 2) = 1, so commas follow
					// entries 0 and 1 and the row reads "a = 1, b = 2, c = 3". With 6 parameters
					// the limit is min(4, 2) = 2, so entry 3 ends row 1 without a comma.
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot0.length-1-1, 2)) {
						hselArrayParameters1 = hselArrayParameters1.concat(hsel_CommaSpace);
					}
				}
				// Parameters from index 4 on are appended to row 2 in the same "name = value"
				// form.
				if (iElement >= 4) { 
					hselArrayParameters2 = hselArrayParameters2
					                         .concat(hselElement_ParameterName)
					                         .concat(hsel_Equals)
					                         .concat(hselElement_Value);
					// A comma follows a row 2 entry unless it is the last parameter overall or
					// index 7. With 6 parameters the limit is min(4, 6) = 4, so row 2 reads "e =
					// 5, f = 6". With 8 parameters the limit is min(6, 6) = 6, so entry 7 ends the
					// row.
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot0.length-1-1, 6)) {
						hselArrayParameters2 = hselArrayParameters2.concat(hsel_CommaSpace);
					}
				}
			}
		}
		else if (iZeroBasedPlotNumber == 1 && AnalyticMath.plotJPanel.plotParameterArray_Plot1.length >= 1) {
			iNumberOfElements = AnalyticMath.plotJPanel.plotParameterArray_Plot1.length;
			for (int iElement = 0; iElement < AnalyticMath.plotJPanel.plotParameterArray_Plot1.length; iElement++) {
				HardSelection hselElement_ParameterName = AnalyticMath.plotJPanel.plotParameterArray_Plot1[iElement].hselParameterName;
				HardSelection hselElement_Value = null;
				if (iElement == 0) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot1_Param0.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 1) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot1_Param1.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 2) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot1_Param2.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 3) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot1_Param3.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 4) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot1_Param4.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 5) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot1_Param5.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 6) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot1_Param6.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 7) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot1_Param7.getText(), sArrayValue, sPath, color);
				}

				if (iElement <= 3) {
					hselArrayParameters1 = hselArrayParameters1
                                              .concat(hselElement_ParameterName)
                                              .concat(hsel_Equals)
                                              .concat(hselElement_Value);
					// With 2 parameters the limit is min(0, 2) = 0, so only entry 0 gets a comma:
					// "a = 1, b = 2". With 1 parameter the limit is -1, so the single entry has no
					// comma.
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot1.length-1-1, 2)) { 
						hselArrayParameters1 = hselArrayParameters1.concat(hsel_CommaSpace);
					}
				}
				if (iElement >= 4) { 
					hselArrayParameters2 = hselArrayParameters2
                                              .concat(hselElement_ParameterName)
                                              .concat(hsel_Equals)
                                              .concat(hselElement_Value);
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot1.length-1-1, 6)) {
						hselArrayParameters2 = hselArrayParameters2.concat(hsel_CommaSpace);
					}
				}
			}
		}
		else if (iZeroBasedPlotNumber == 2 && AnalyticMath.plotJPanel.plotParameterArray_Plot2.length >= 1) {
			iNumberOfElements = AnalyticMath.plotJPanel.plotParameterArray_Plot2.length;
			for (int iElement = 0; iElement < AnalyticMath.plotJPanel.plotParameterArray_Plot2.length; iElement++) {
				HardSelection hselElement_ParameterName = AnalyticMath.plotJPanel.plotParameterArray_Plot2[iElement].hselParameterName;
				HardSelection hselElement_Value = null;
				if (iElement == 0) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot2_Param0.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 1) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot2_Param1.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 2) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot2_Param2.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 3) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot2_Param3.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 4) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot2_Param4.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 5) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot2_Param5.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 6) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot2_Param6.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 7) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot2_Param7.getText(), sArrayValue, sPath, color);
				}

				if (iElement <= 3) {
					hselArrayParameters1 = hselArrayParameters1
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot2.length-1-1, 2)) {
						hselArrayParameters1 = hselArrayParameters1.concat(hsel_CommaSpace);
					}
				}
				if (iElement >= 4) { 
					hselArrayParameters2 = hselArrayParameters2
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot2.length-1-1, 6)) {
						hselArrayParameters2 = hselArrayParameters2.concat(hsel_CommaSpace);
					}
				}
			}
		}
		else if (iZeroBasedPlotNumber == 3 && AnalyticMath.plotJPanel.plotParameterArray_Plot3.length >= 1) {
			iNumberOfElements = AnalyticMath.plotJPanel.plotParameterArray_Plot3.length;
			for (int iElement = 0; iElement < AnalyticMath.plotJPanel.plotParameterArray_Plot3.length; iElement++) {
				HardSelection hselElement_ParameterName = AnalyticMath.plotJPanel.plotParameterArray_Plot3[iElement].hselParameterName;
				HardSelection hselElement_Value = null;
				if (iElement == 0) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot3_Param0.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 1) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot3_Param1.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 2) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot3_Param2.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 3) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot3_Param3.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 4) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot3_Param4.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 5) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot3_Param5.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 6) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot3_Param6.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 7) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot3_Param7.getText(), sArrayValue, sPath, color);
				}

				if (iElement <= 3) {
					hselArrayParameters1 = hselArrayParameters1
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					// With exactly 4 parameters the limit is min(2, 2) = 2. Commas follow entries
					// 0, 1 and 2, entry 3 closes row 1, and row 2 stays empty.
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot3.length-1-1, 2)) { 
						hselArrayParameters1 = hselArrayParameters1.concat(hsel_CommaSpace);
					}
				}
				if (iElement >= 4) { 
					hselArrayParameters2 = hselArrayParameters2
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot3.length-1-1, 6)) {
						hselArrayParameters2 = hselArrayParameters2.concat(hsel_CommaSpace);
					}
				}
			}
		}
		else if (iZeroBasedPlotNumber == 4 && AnalyticMath.plotJPanel.plotParameterArray_Plot4.length >= 1) {
			iNumberOfElements = AnalyticMath.plotJPanel.plotParameterArray_Plot4.length;
			for (int iElement = 0; iElement < AnalyticMath.plotJPanel.plotParameterArray_Plot4.length; iElement++) {
				HardSelection hselElement_ParameterName = AnalyticMath.plotJPanel.plotParameterArray_Plot4[iElement].hselParameterName;
				HardSelection hselElement_Value = null;
				if (iElement == 0) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot4_Param0.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 1) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot4_Param1.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 2) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot4_Param2.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 3) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot4_Param3.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 4) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot4_Param4.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 5) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot4_Param5.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 6) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot4_Param6.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 7) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot4_Param7.getText(), sArrayValue, sPath, color);
				}

				if (iElement <= 3) {
					hselArrayParameters1 = hselArrayParameters1
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot4.length-1-1, 2)) { 
						hselArrayParameters1 = hselArrayParameters1.concat(hsel_CommaSpace);
					}
				}
				if (iElement >= 4) { 
					hselArrayParameters2 = hselArrayParameters2
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					// With 5 parameters the limit is min(3, 6) = 3. Index 4 is already past it, so
					// row 2 holds one entry with no trailing comma.
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot4.length-1-1, 6)) {
						hselArrayParameters2 = hselArrayParameters2.concat(hsel_CommaSpace);
					}
				}
			}
		}
		else if (iZeroBasedPlotNumber == 5 && AnalyticMath.plotJPanel.plotParameterArray_Plot5.length >= 1) {
			iNumberOfElements = AnalyticMath.plotJPanel.plotParameterArray_Plot5.length;
			for (int iElement = 0; iElement < AnalyticMath.plotJPanel.plotParameterArray_Plot5.length; iElement++) {
				HardSelection hselElement_ParameterName = AnalyticMath.plotJPanel.plotParameterArray_Plot5[iElement].hselParameterName;
				HardSelection hselElement_Value = null;
				if (iElement == 0) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot5_Param0.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 1) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot5_Param1.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 2) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot5_Param2.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 3) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot5_Param3.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 4) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot5_Param4.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 5) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot5_Param5.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 6) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot5_Param6.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 7) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot5_Param7.getText(), sArrayValue, sPath, color);
				}

				if (iElement <= 3) {
					hselArrayParameters1 = hselArrayParameters1
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot5.length-1-1, 2)) { 
						hselArrayParameters1 = hselArrayParameters1.concat(hsel_CommaSpace);
					}
				}
				if (iElement >= 4) { 
					hselArrayParameters2 = hselArrayParameters2
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot5.length-1-1, 6)) {
						hselArrayParameters2 = hselArrayParameters2.concat(hsel_CommaSpace);
					}
				}
			}
		}
		else if (iZeroBasedPlotNumber == 6 && AnalyticMath.plotJPanel.plotParameterArray_Plot6.length >= 1) {
			iNumberOfElements = AnalyticMath.plotJPanel.plotParameterArray_Plot6.length;
			for (int iElement = 0; iElement < AnalyticMath.plotJPanel.plotParameterArray_Plot6.length; iElement++) {
				HardSelection hselElement_ParameterName = AnalyticMath.plotJPanel.plotParameterArray_Plot6[iElement].hselParameterName;
				HardSelection hselElement_Value = null;
				if (iElement == 0) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot6_Param0.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 1) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot6_Param1.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 2) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot6_Param2.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 3) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot6_Param3.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 4) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot6_Param4.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 5) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot6_Param5.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 6) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot6_Param6.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 7) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot6_Param7.getText(), sArrayValue, sPath, color);
				}

				if (iElement <= 3) {
					hselArrayParameters1 = hselArrayParameters1
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					// With 7 parameters the row 1 limit is min(5, 2) = 2, so the fourth entry
					// closes row 1. The row 2 limit of min(5, 6) = 5 puts commas after indices 4
					// and 5 but not after 6.
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot6.length-1-1, 2)) {
						hselArrayParameters1 = hselArrayParameters1.concat(hsel_CommaSpace);
					}
				}
				if (iElement >= 4) { 
					hselArrayParameters2 = hselArrayParameters2
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot6.length-1-1, 6)) {
						hselArrayParameters2 = hselArrayParameters2.concat(hsel_CommaSpace);
					}
				}
			}
		}
		else if (iZeroBasedPlotNumber == 7 && AnalyticMath.plotJPanel.plotParameterArray_Plot7.length >= 1) {
			iNumberOfElements = AnalyticMath.plotJPanel.plotParameterArray_Plot7.length;
			for (int iElement = 0; iElement < AnalyticMath.plotJPanel.plotParameterArray_Plot7.length; iElement++) {
				HardSelection hselElement_ParameterName = AnalyticMath.plotJPanel.plotParameterArray_Plot7[iElement].hselParameterName;
				HardSelection hselElement_Value = null;
				if (iElement == 0) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot7_Param0.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 1) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot7_Param1.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 2) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot7_Param2.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 3) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot7_Param3.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 4) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot7_Param4.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 5) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot7_Param5.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 6) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot7_Param6.getText(), sArrayValue, sPath, color);
				}
				else if (iElement == 7) {
					hselElement_Value = new HardSelection(""+AnalyticMath.plotJPanel.textFieldValue_Plot7_Param7.getText(), sArrayValue, sPath, color);
				}

				if (iElement <= 3) {
					hselArrayParameters1 = hselArrayParameters1
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot7.length-1-1, 2)) { 
						hselArrayParameters1 = hselArrayParameters1.concat(hsel_CommaSpace);
					}
				}
				if (iElement >= 4) { 
					hselArrayParameters2 = hselArrayParameters2
                                             .concat(hselElement_ParameterName)
                                             .concat(hsel_Equals)
                                             .concat(hselElement_Value);
					// Eight parameters is the most the value field lookup above covers. For them
					// the limit min(6, 6) = 6 leaves index 7 without a comma.
					if (iElement <= Math.min(AnalyticMath.plotJPanel.plotParameterArray_Plot7.length-1-1, 6)) {
						hselArrayParameters2 = hselArrayParameters2.concat(hsel_CommaSpace);
					}
				}
			}
		}

		//Now, let's check the horizontal domain
		HardSelection hselHorizontalDomainLeftValueHardSelection = null;
		// The bounds become text through string concatenation of doubles, so 2 shows as "2.0" and
		// -0.5 as "-0.5".
		HardSelection hselHorizontalDomainRightValueHardSelection = null;
		// Reads the static PlotJPanel.rangeHorizontalDomain field for this plot, not a field of
		// AnalyticMath.plotJPanel.
		if (iZeroBasedPlotNumber == 0) {
			hselHorizontalDomainLeftValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot0.dMin, sArrayValue, sPath, color);
			hselHorizontalDomainRightValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot0.dMax, sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 1) {
			hselHorizontalDomainLeftValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot1.dMin, sArrayValue, sPath, color);
			hselHorizontalDomainRightValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot1.dMax, sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 2) {
			hselHorizontalDomainLeftValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot2.dMin, sArrayValue, sPath, color);
			hselHorizontalDomainRightValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot2.dMax, sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 3) {
			hselHorizontalDomainLeftValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot3.dMin, sArrayValue, sPath, color);
			hselHorizontalDomainRightValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot3.dMax, sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 4) {
			hselHorizontalDomainLeftValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot4.dMin, sArrayValue, sPath, color);
			hselHorizontalDomainRightValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot4.dMax, sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 5) {
			hselHorizontalDomainLeftValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot5.dMin, sArrayValue, sPath, color);
			hselHorizontalDomainRightValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot5.dMax, sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 6) {
			hselHorizontalDomainLeftValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot6.dMin, sArrayValue, sPath, color);
			hselHorizontalDomainRightValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot6.dMax, sArrayValue, sPath, color);
		}
		else if (iZeroBasedPlotNumber == 7) {
			hselHorizontalDomainLeftValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot7.dMin, sArrayValue, sPath, color);
			hselHorizontalDomainRightValueHardSelection = new HardSelection(""+PlotJPanel.rangeHorizontalDomain_Plot7.dMax, sArrayValue, sPath, color);
		}

		HardSelection hselHorizontalDomain = null;
		// The domain text starts with a copy of the horizontal variable followed by the epsilon
		// separator.
		hselHorizontalDomain = new HardSelection(hselHorizontalVariableHardSelection)
		                           .concat(hsel_SpaceEpsilonSpace);

		// bInclude_dMin picks "[" for an included lower bound and "(" for an excluded one.
		if (iZeroBasedPlotNumber == 0) {
			if (PlotJPanel.rangeHorizontalDomain_Plot0.bInclude_dMin) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 1) {
			if (PlotJPanel.rangeHorizontalDomain_Plot1.bInclude_dMin) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 2) {
			if (PlotJPanel.rangeHorizontalDomain_Plot2.bInclude_dMin) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 3) {
			if (PlotJPanel.rangeHorizontalDomain_Plot3.bInclude_dMin) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 4) {
			if (PlotJPanel.rangeHorizontalDomain_Plot4.bInclude_dMin) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 5) {
			if (PlotJPanel.rangeHorizontalDomain_Plot5.bInclude_dMin) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 6) {
			if (PlotJPanel.rangeHorizontalDomain_Plot6.bInclude_dMin) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 7) {
			if (PlotJPanel.rangeHorizontalDomain_Plot7.bInclude_dMin) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_OpeningRoundBracket);
			}
		}

		// Places "min, max" between the brackets, reusing the comma separator.
		hselHorizontalDomain = hselHorizontalDomain
		                             .concat(hselHorizontalDomainLeftValueHardSelection)
	                                 .concat(hsel_CommaSpace)
		                             .concat(hselHorizontalDomainRightValueHardSelection);

		// bInclude_dMax picks the closing bracket the same way. With dMin -1.0 included and dMax
		// 2.0 excluded, the domain reads "var ε [-1.0, 2.0)", where var is the horizontal
		// variable.
		if (iZeroBasedPlotNumber == 0) {
			if (PlotJPanel.rangeHorizontalDomain_Plot0.bInclude_dMax) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 1) {
			if (PlotJPanel.rangeHorizontalDomain_Plot1.bInclude_dMax) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 2) {
			if (PlotJPanel.rangeHorizontalDomain_Plot2.bInclude_dMax) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 3) {
			if (PlotJPanel.rangeHorizontalDomain_Plot3.bInclude_dMax) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 4) {
			if (PlotJPanel.rangeHorizontalDomain_Plot4.bInclude_dMax) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 5) {
			if (PlotJPanel.rangeHorizontalDomain_Plot5.bInclude_dMax) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 6) {
			if (PlotJPanel.rangeHorizontalDomain_Plot6.bInclude_dMax) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingRoundBracket);
			}
		}
		else if (iZeroBasedPlotNumber == 7) {
			if (PlotJPanel.rangeHorizontalDomain_Plot7.bInclude_dMax) {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingSquareBracket);
			}
			else {
				hselHorizontalDomain = hselHorizontalDomain.concat(hsel_ClosingRoundBracket);
			}
		}

		//-----------------------------------------
		//Now let's create the plot information
		//point 1
		HardSelection hselPlotLabelForThisLabel1 = new HardSelection(hselPlotNumberHardSelection)
		                                             .concat(hselAxisEquations);

		//point 2
		HardSelection hselPlotLabelForThisLabel2 = ((HardSelection) hselMathematicalExpression_BeforeDaDSubstitution_Plot.clone())
		                                             .concat(hsel_Space)
		                                             .concat(hsel_SemicolonSpace)
		                                             .concat(hselHorizontalDomain);
		//point 3
		HardSelection hselPlotLabelForThisLabel3_Line1 = new HardSelection("", sArrayValue, sPath, color);
		// Parameter row 1 is copied in only when the plot has parameters; otherwise this line
		// stays an empty selection.
		if (iNumberOfElements >= 1) {
			hselPlotLabelForThisLabel3_Line1 = hselPlotLabelForThisLabel3_Line1.concat(hselArrayParameters1);
		}
		//point 3
		HardSelection hselPlotLabelForThisLabel3_Line2 = new HardSelection("", sArrayValue, sPath, color);
		// Same for parameter row 2. With one to four parameters row 2 holds nothing, so this
		// appends an empty selection.
		if (iNumberOfElements >= 1) {
			hselPlotLabelForThisLabel3_Line2 = hselPlotLabelForThisLabel3_Line2.concat(hselArrayParameters2);
		}
		//---------------------------
		MTextField mtfLabelForThisPlot1 = new MTextField(hselPlotLabelForThisLabel1, hselPlotLabelForThisLabel1.getSize());
		mtfLabelForThisPlot1.setPreferredSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - iButtonWidth - 6, iMTFHeight));
		mtfLabelForThisPlot1.setMinimumSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - iButtonWidth - 6, iMTFHeight));
		mtfLabelForThisPlot1.setMaximumSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth- iButtonWidth - 6, iMTFHeight));
		// Read-only and borderless, so the row reads as a label rather than an input.
		mtfLabelForThisPlot1.setEditable(false);
		mtfLabelForThisPlot1.setBorder(false);
		mtfLabelForThisPlot1.setHorizontalTextJustification(1);
		// The first row uses iBaseFontSize_yVersusx, while the other rows use
		// iBaseFontSize_PlotInfo. Both are 14 but can be changed separately.
		mtfLabelForThisPlot1.setBaseFontSize(iBaseFontSize_yVersusx);
		//---------------------------
		mtfPlotN_Line1 = new MTextField(hselPlotLabelForThisLabel2, hselPlotLabelForThisLabel2.getSize());
		mtfPlotN_Line1.setPreferredSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - iButtonWidth - 6, iMTFHeight));
		mtfPlotN_Line1.setMinimumSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - iButtonWidth - 6, iMTFHeight));
		mtfPlotN_Line1.setMaximumSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - iButtonWidth - 6, iMTFHeight));
		mtfPlotN_Line1.setEditable(false);
		mtfPlotN_Line1.setBorder(false);
		mtfPlotN_Line1.setHorizontalTextJustification(1);
		mtfPlotN_Line1.setBaseFontSize(iBaseFontSize_PlotInfo);
		//---------------------------
		MTextField mtfPlotN_Line2 = new MTextField(hselPlotLabelForThisLabel3_Line1, hselPlotLabelForThisLabel3_Line1.getSize());
		if (iNumberOfElements >= 1) {
			mtfPlotN_Line2 = new MTextField(hselPlotLabelForThisLabel3_Line1, hselPlotLabelForThisLabel3_Line1.getSize());
			mtfPlotN_Line2.setPreferredSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - iButtonWidth - 6, iMTFHeight));
			mtfPlotN_Line2.setMinimumSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - iButtonWidth - 6, iMTFHeight));
			mtfPlotN_Line2.setMaximumSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - iButtonWidth - 6, iMTFHeight));
			mtfPlotN_Line2.setEditable(false);
			mtfPlotN_Line2.setBorder(false);
			mtfPlotN_Line2.setHorizontalTextJustification(1);
			mtfPlotN_Line2.setBaseFontSize(iBaseFontSize_PlotInfo);
		}
		//---------------------------
		MTextField mtfPlotN_Line3 = new MTextField(hselPlotLabelForThisLabel3_Line2, hselPlotLabelForThisLabel3_Line2.getSize());
		if (iNumberOfElements >= 4) {
			mtfPlotN_Line3 = new MTextField(hselPlotLabelForThisLabel3_Line2, hselPlotLabelForThisLabel3_Line2.getSize());
			mtfPlotN_Line3.setPreferredSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - iButtonWidth - 6, iMTFHeight));
			mtfPlotN_Line3.setMinimumSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - iButtonWidth - 6, iMTFHeight));
			mtfPlotN_Line3.setMaximumSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - iButtonWidth - 6, iMTFHeight));
			mtfPlotN_Line3.setEditable(false);
			mtfPlotN_Line3.setBorder(false);
			mtfPlotN_Line3.setHorizontalTextJustification(1);
			mtfPlotN_Line3.setBaseFontSize(iBaseFontSize_PlotInfo);
		}
		//---------------------------
		JPanel panelHorizontalLine = new HorizontalLineJPanel("Solid");
		panelHorizontalLine.setBackground(Color.white);
		panelHorizontalLine.setPreferredSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - 16, iHorizontalLineJPanelHeight));
		panelHorizontalLine.setMinimumSize(new Dimension(PlotJPanel.graphing2DJPanel.iPlotWidth - 16, iHorizontalLineJPanelHeight));

		// The values in effect for the swatch are weightx 0, weighty 0 and anchor WEST, so the
		// swatch column takes no extra width and the swatch sits at the left.
		gbc.weightx = 100.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;	
		gbc.weightx = 0.0;		
		gbc.weighty = 0.0;		
		UtilsForGUI.addToJPanel(panel, buttonLineColor, gbc, 0, 0, 1, 1);
		// Text rows get weightx 100, so the right-hand column takes any spare width, and anchor
		// WEST keeps the text at the left of its cell.
		gbc.weightx = 100.0;
		gbc.anchor = GridBagConstraints.WEST;	
		UtilsForGUI.addToJPanel(panel, mtfLabelForThisPlot1, gbc, 1, 0, 1, 1);
		gbc.fill = GridBagConstraints.NONE;	
		// Rows follow one another in the text column: axis line, then expression and domain, then
		// the parameter rows that are present.
		UtilsForGUI.addToJPanel(panel, mtfPlotN_Line1, gbc, 1, 1, 1, 1);
		// Parameter row 1 is added only when parameters exist, so a plot without parameters shows
		// two text rows.
		if (iNumberOfElements >= 1) {
			UtilsForGUI.addToJPanel(panel, mtfPlotN_Line2, gbc, 1, 2, 1, 1);
		}
		// Parameter row 2 appears only with five or more parameters, which is when it has entries.
		if (iNumberOfElements >= 5) {
			UtilsForGUI.addToJPanel(panel, mtfPlotN_Line3, gbc, 1, 3, 1, 1);
		}
		// SOUTH anchoring with a span across both columns puts the separator under both the swatch
		// and the text rows.
		gbc.anchor = GridBagConstraints.SOUTH;	
		UtilsForGUI.addToJPanel(panel, panelHorizontalLine, gbc, 0, 4, 2, 1);

		//Finally, return the newly created JPanel
		return panel;
	}

	/**
	 * Base font size for the "Plot N: ... vs. ..." row.
	 */
	private int iBaseFontSize_yVersusx = 14;
	/**
	 * Base font size for the expression, domain and parameter rows.
	 */
	private int iBaseFontSize_PlotInfo = 14;
	/**
	 * Public and static, so other classes can read or set it without an instance.
	 */
	public static int iJPanelFileNameAndDateHeight = 48;
	/**
	 * Fixed height of every text row in a plot block. The width comes from the plot width.
	 */
	public static int iMTFHeight = 45;
	/**
	 * Height of the separator line drawn under each plot block.
	 */
	public static int iHorizontalLineJPanelHeight = 8;
	/**
	 * sArrayValue, sPath and color are set in updateTitle to "Nil", "Bas" and black, and passed to
	 * every HardSelection built here. Before the first updateTitle they are null.
	 */
	private String sArrayValue;
	private String sPath;
	private Color color;
	/**
	 * The separator selections are built anew in each updateTitle and joined into the plot text by
	 * the block builder. They are null until updateTitle first runs.
	 */
	private HardSelection hsel_Equals;
	private HardSelection hsel_vs;
	private HardSelection hsel_CommaSpace;
	private HardSelection hsel_SemicolonSpace;
	private HardSelection hsel_SpaceEpsilonSpace;
	private HardSelection hsel_Space;
	/**
	 * Bracket selections used around the horizontal domain bounds, chosen by the include flags of
	 * each range.
	 */
	private HardSelection hsel_OpeningRoundBracket;
	private HardSelection hsel_OpeningSquareBracket;
	private HardSelection hsel_ClosingRoundBracket;
	private HardSelection hsel_ClosingSquareBracket;
}
