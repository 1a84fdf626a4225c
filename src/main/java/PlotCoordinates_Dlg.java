/*
 * Builds a modeless dialog that shows the horizontal and vertical coordinates of one plot, reading
 * plot colors, axis range and accuracy from the shared AnalyticMath.plotJPanel objects. The
 * constructor sizes and places the window, creates a color swatch, a plot label, two read-only
 * coordinate fields and two buttons. After construction, setHorizontalAndVerticalPlotCoordinates
 * fills the fields and reset_PlotCoordinates_Dlg_ForThisZeroBasedPlotNumber switches the dialog to
 * another plot. The View Table button hides this dialog and opens a per-plot table dialog. Closing
 * by button or title bar clears the graphing panel's flag and its reference to this dialog, then
 * repaints that panel.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

// Non-modal dialog that shows the horizontal and vertical coordinates of one plot.
public class PlotCoordinates_Dlg extends JDialog implements ActionListener
	{
	/**
	 * Set once by the constructor; it selects the wider window, the wider vertical field, the
	 * uncertainty text in the label, the "± u" suffix on the vertical value, and is passed on to
	 * the table dialog.
	 */
	private boolean bPlotTypeImplicit;

	public PlotCoordinates_Dlg(int iZeroBasedPlotNumberBeingDisplayed, boolean bPlotTypeImplicit)
		{
		// The false argument makes the dialog modeless, so the main window keeps receiving input
		// while it is open.
		super(AnalyticMath.jFrameParent, "AnalyticMath - Plot Coordinates", false);

		int iWidth = 316;
		int iHeight = 144;
		// Implicit plots need the extra 44 pixels for the "lower ≤ u ≤ upper" bounds appended to
		// the plot label.
		if(bPlotTypeImplicit)
			iWidth = 360;
		setSize(iWidth, iHeight);
		this.iZeroBasedPlotNumberBeingDisplayed = iZeroBasedPlotNumberBeingDisplayed;
		this.bPlotTypeImplicit = bPlotTypeImplicit;

		// Place the dialog above the plot tool bar, keeping it on the screen horizontally.
		Point pointToolBar_Plot_LocationOnscreen = AnalyticMath.plotJPanel.toolBarPlot.getLocationOnScreen();
		Point pointAnalyticMath_Window_LocationOnScreen = AnalyticMath.analyticMath.getLocationOnScreen();
		// For example, with the tool bar at screen x 1000 and width 316, x is 1000 - 237 = 763;
		// with the tool bar at y 700 and height 144, y is 700 - 144 - 16 = 540.
		int iPlotCoordinates_Dlg_X = pointToolBar_Plot_LocationOnscreen.x - 3*iWidth/4;
		int iPlotCoordinates_Dlg_Y = pointToolBar_Plot_LocationOnscreen.y - iHeight - 16;
		// A single half-width shift is applied, e.g. 158 pixels for width 316; only the x
		// coordinate is adjusted, never y.
		if( iPlotCoordinates_Dlg_X+iWidth > AnalyticMath.dimensionScreenSize.width )
			iPlotCoordinates_Dlg_X = iPlotCoordinates_Dlg_X - iWidth/2;
		// For example, x = -100 with width 316 becomes -100 + 158 = 58.
		if( iPlotCoordinates_Dlg_X < 0 )
			iPlotCoordinates_Dlg_X = iPlotCoordinates_Dlg_X + iWidth/2;
		setLocation(iPlotCoordinates_Dlg_X, iPlotCoordinates_Dlg_Y);

		// Closing from the title bar only hides a JDialog by default, so this listener repeats the
		// last three steps of closeThisDialog to keep the graphing panel's state in step.
		this.addWindowListener(new WindowAdapter()
			{
			public void windowClosing(WindowEvent windowEvent)
				{
				AnalyticMath.plotJPanel.graphing2DJPanel.bDrawPlotCoordinates = false;
				AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg = null;
				AnalyticMath.plotJPanel.graphing2DJPanel.repaint();
				} // windowClosing(WindowEvent windowEvent)
			}
		);

		jButtonColor_PlotN = new JButton();
		// The zero-based plot number indexes the per-plot color array, so it must lie within that
		// array's bounds.
		jButtonColor_PlotN.setBackground(AnalyticMath.plotJPanel.colorArrayColorForEachPlotNumber[iZeroBasedPlotNumberBeingDisplayed]);
		// Disabled so the swatch only shows the plot's color and fires no action events.
		jButtonColor_PlotN.setEnabled(false);
		int iSmallButtonWidth = 16;
		int iSmallButtonHeight = 10;
		// Preferred, maximum and minimum are all set to 16 by 10 so the swatch keeps the same
		// small size in the BorderLayout's WEST region.
		jButtonColor_PlotN.setPreferredSize(new Dimension(iSmallButtonWidth,iSmallButtonHeight));
		jButtonColor_PlotN.setMaximumSize(new Dimension(iSmallButtonWidth,iSmallButtonHeight));
		jButtonColor_PlotN.setMinimumSize(new Dimension(iSmallButtonWidth,iSmallButtonHeight));


		sPlotType = "Explicit";
		if(bPlotTypeImplicit)
			sPlotType = "Implicit";

		if(bPlotTypeImplicit == false)
		// Explicit Plot
			{
			labelPlotInformation = new JLabel(
				"    Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
				"      (" + "Type: " + sPlotType + ")"
				);
			}
		else
		// Implicit Plot
			{
			// Get the lower and upper bounds for the Implicit plot.
			int iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumber =
				AnalyticMath.plotJPanel.returnThePresent_iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumber(
					iZeroBasedPlotNumberBeingDisplayed);
			// The number of sample rows is the plot height in pixels times the plot's accuracy
			// setting; dividing the vertical axis span by it gives one row's height, e.g. axis -10
			// to 10, height 400, accuracy 5 gives 20 / 2000 = 0.01.
			int iMaximum_iPDI_ArraySize = AnalyticMath.plotJPanel.graphing2DJPanel.iPlotHeight * iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumber;
			double dEqualityUncertainty = (AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeVerticalAxisRange.dMax -
								AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeVerticalAxisRange.dMin) / iMaximum_iPDI_ArraySize;

			// The bound strings come from plotJPanel's formatters, which receive the per-row
			// uncertainty computed above.
			String sEqualityUncertaintyLowerBound = AnalyticMath.plotJPanel.getFormattedStringForImplicitEqualityUncertaintyLowerBound(dEqualityUncertainty);
			String sEqualityUncertaintyUpperBound = AnalyticMath.plotJPanel.getFormattedStringForImplicitEqualityUncertaintyUpperBound(dEqualityUncertainty);

			if(bPlotTypeImplicit)
				labelPlotInformation = new JLabel(
					"    Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
					"      (" + "Type: " + sPlotType + ")" +
					"    (" + sEqualityUncertaintyLowerBound + " " + "" + "" + "" + "" + "" + '\u2264' + "" + " " + "u" + " " + '\u2264' + " " + sEqualityUncertaintyUpperBound + ")"
					);

			} // Else Implicit Plot

		labelPlotInformation.setFocusable(false);

		// The plot color swatch followed by the plot information label.
		panelPlotLabel = new JPanel(new BorderLayout(4,4));
		// reset_PlotCoordinates_Dlg_ForThisZeroBasedPlotNumber removes exactly these two
		// references from panelPlotLabel, so the fields must always point at the components
		// currently added here.
		panelPlotLabel.add(jButtonColor_PlotN, BorderLayout.WEST);
		panelPlotLabel.add(labelPlotInformation, BorderLayout.CENTER);

		JLabel jLabelHorizontalCoordinate = new JLabel("Horizontal Variable: ");
		JLabel jLabelVerticalCoordinate = new JLabel("Vertical Variable: ");
		jLabelHorizontalCoordinate.setFocusable(false);
		jLabelVerticalCoordinate.setFocusable(false);

		// Twelve columns wide, read-only, white and unfocusable, so it displays values but takes
		// no input.
		tfHorizontalCoordinate = new JTextField(12);
		tfHorizontalCoordinate.setEditable(false);
		tfHorizontalCoordinate.setBackground(Color.white);
		tfHorizontalCoordinate.setFocusable(false);

		tfVerticalCoordinate = new JTextField(12);
		// For implicit plots the 12-column field created above is replaced by a 16-column one,
		// giving room for the " ± u" suffix appended in setHorizontalAndVerticalPlotCoordinates.
		if(bPlotTypeImplicit)
			{
			// Change the width to allow room for the "+- u".
			tfVerticalCoordinate = new JTextField(16);
			// Give it a tool tip to be helpful.
			tfVerticalCoordinate.setToolTipText("Note, u==uncertainty - not yet available.");
			}
		tfVerticalCoordinate.setEditable(false);
		tfVerticalCoordinate.setBackground(Color.white);
		tfVerticalCoordinate.setFocusable(false);

		JButton jButtonViewValuesThisPlot = new JButton("View Table of Values");
		jButtonViewValuesThisPlot.setToolTipText("View Table of All Values for This Plot");
		jButtonViewValuesThisPlot.setFocusable(false);

		// Both buttons use this dialog as listener; actionPerformed tells them apart by action
		// command, which defaults to the button text, so changing either caption also changes the
		// dispatch.
		jButtonViewValuesThisPlot.addActionListener(this);
		JButton jButtonClose = new JButton("Close");
		jButtonClose.setFocusable(false);
		jButtonClose.addActionListener(this);

		// The same constraints object is reused for every addition below, with weightx changed
		// between calls; the top inset set to 6 later is not reset.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.weightx = 100;
		gridBagConstraints.weighty = 100;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets.left = 6;
		gridBagConstraints.insets.right = 6;
		gridBagConstraints.insets.top = 2;
		gridBagConstraints.insets.bottom = 2;


		JPanel jPanel1 = new JPanel();
		jPanel1.setLayout(new GridBagLayout());

		gridBagConstraints.weightx = 100;
		gridBagConstraints.weighty = 100;
		gridBagConstraints.insets.top = 6;
		UtilsForGUI.addToJPanel(jPanel1, panelPlotLabel, gridBagConstraints, 0, 0, 2, 1);
		// Label cells get weightx 50 and field cells 100, so the fields take the larger share of
		// any extra width; the buttons use 0.
		gridBagConstraints.weightx = 50;
		UtilsForGUI.addToJPanel(jPanel1, jLabelHorizontalCoordinate, gridBagConstraints, 0, 1, 1, 1);
		gridBagConstraints.weightx = 100;
		UtilsForGUI.addToJPanel(jPanel1, tfHorizontalCoordinate, gridBagConstraints, 1, 1, 1, 1);
		gridBagConstraints.weightx = 50;
		UtilsForGUI.addToJPanel(jPanel1, jLabelVerticalCoordinate, gridBagConstraints, 0, 2, 1, 1);
		gridBagConstraints.weightx = 100;
		UtilsForGUI.addToJPanel(jPanel1, tfVerticalCoordinate, gridBagConstraints, 1, 2, 1, 1);
		gridBagConstraints.weightx = 0;
		UtilsForGUI.addToJPanel(jPanel1, jButtonViewValuesThisPlot, gridBagConstraints, 0, 3, 1, 1);
		UtilsForGUI.addToJPanel(jPanel1, jButtonClose, gridBagConstraints, 1, 3, 1, 1);

		getContentPane().add(jPanel1, BorderLayout.CENTER);
		}


	/**
	 * Formats both values with the default-locale number format, up to 9 fraction digits, e.g.
	 * 3.14159265358979 becomes 3.141592654 and, in a US locale, 12345.5 becomes 12,345.5; implicit
	 * plots then show the vertical value followed by " ± u".
	 */
	public void setHorizontalAndVerticalPlotCoordinates(double dHorizontalPlotCoordinate, double dVerticalPlotCoordinate)
		{
		NumberFormat numberFormat1 = NumberFormat.getNumberInstance();
		numberFormat1.setMaximumFractionDigits(9);
		String sHorizontalCoordinate = numberFormat1.format(dHorizontalPlotCoordinate);
		String sVerticalCoordinate = numberFormat1.format(dVerticalPlotCoordinate);

		Graphics graphics1 = null;

		if(bPlotTypeImplicit == false)
			{
			tfHorizontalCoordinate.setText(sHorizontalCoordinate);
			tfVerticalCoordinate.setText(sVerticalCoordinate);
			}
		if(bPlotTypeImplicit == true)
			{
			tfHorizontalCoordinate.setText(sHorizontalCoordinate);
			tfVerticalCoordinate.setText(sVerticalCoordinate + " " +
				'\u00B1'   + " " + "u");
			}
		}


	/**
	 * Returns the index set by the constructor or by the most recent reset.
	 */
	public int getZeroBasedPlotNumberBeingdDisplayed()
		{
		return iZeroBasedPlotNumberBeingDisplayed;
		} // getZeroBasedPlotNumberBeingdDisplayed()


	// Clears both coordinate text fields.
	public void zeroTextFieldsIn_PlotCoordinates_Dlg()
		{
		// Empties the fields rather than writing the digit 0.
		tfHorizontalCoordinate.setText("");
		tfVerticalCoordinate.setText("");
		}


	// Switches the dialog over to showing the given plot.
	public void reset_PlotCoordinates_Dlg_ForThisZeroBasedPlotNumber(int iZeroBasedPlotNumberBeingDisplayed)
		{
		// Erase the last numbers in the Plot Coordinates Dlg.
		tfHorizontalCoordinate.setText("");
		// Clears the previous plot's numbers so no stale value shows beside the new plot's label.
		tfVerticalCoordinate.setText("");
		// Replace the color swatch and the label of the previous plot.
		panelPlotLabel.remove(jButtonColor_PlotN); // Remove the color from the other plot.
		// Both old components are removed before the new ones are added to the same BorderLayout
		// regions, so they do not remain as hidden children of the panel.
		panelPlotLabel.remove(labelPlotInformation);

		// Updated before the swatch and label are rebuilt, because both read it; actionPerformed
		// later uses it to choose which table to open.
		this.iZeroBasedPlotNumberBeingDisplayed = iZeroBasedPlotNumberBeingDisplayed;

		jButtonColor_PlotN = new JButton();
		jButtonColor_PlotN.setBackground(AnalyticMath.plotJPanel.colorArrayColorForEachPlotNumber[iZeroBasedPlotNumberBeingDisplayed]);
		jButtonColor_PlotN.setEnabled(false);
		int iSmallButtonWidth = 16;
		int iSmallButtonHeight = 10;
		jButtonColor_PlotN.setPreferredSize(new Dimension(iSmallButtonWidth,iSmallButtonHeight));
		jButtonColor_PlotN.setMaximumSize(new Dimension(iSmallButtonWidth,iSmallButtonHeight));
		jButtonColor_PlotN.setMinimumSize(new Dimension(iSmallButtonWidth,iSmallButtonHeight));

		String sPlotType = "Explicit";
		if(bPlotTypeImplicit)
			sPlotType = "Implicit";
		// The rebuilt label holds the plot number and type only; bPlotTypeImplicit is unchanged,
		// since it is fixed at construction.
		labelPlotInformation = new JLabel(
			"    Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
			"      (" + "Type: " + sPlotType + ")"
			);
		labelPlotInformation.setFocusable(false);
		panelPlotLabel.add(jButtonColor_PlotN, BorderLayout.WEST);
		panelPlotLabel.add(labelPlotInformation, BorderLayout.CENTER);

		// Lays the panel out again after components were removed and added, so the new swatch and
		// label appear.
		validate();
		}


	/**
	 * Hides the dialog rather than disposing of it, then clears the graphing panel's draw flag and
	 * its reference to this dialog and repaints it.
	 */
	private void closeThisDialog()
		{
		setVisible(false);
		AnalyticMath.plotJPanel.graphing2DJPanel.bDrawPlotCoordinates = false;
		AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinates_Dlg = null;
		AnalyticMath.plotJPanel.graphing2DJPanel.repaint();
		}	

	public void actionPerformed(ActionEvent actionEvent)
		{
		// Button presses are ignored while the algebra editor reports that all cursors are wait
		// cursors.
		if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
			return;

		Object source = actionEvent.getSource();
		String sCommandText = actionEvent.getActionCommand();

		// Dispatch is by the button caption, so this string must match the label given to the View
		// Table button.
		if (sCommandText.equals("View Table of Values"))
			{
			// Each of the eight blocks below handles one plot index 0 through 7 and acts only if
			// that plot's in-use flag is set; an index outside 0 to 7, or a plot not in use, makes
			// the button do nothing.
			if( (iZeroBasedPlotNumberBeingDisplayed == 0) && AnalyticMath.plotJPanel.bPlot0InUse)
				{
				// A new table is opened when none exists or the previous one is hidden; a visible
				// table is left alone and the user gets a message.
				if( (AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot0 == null) ||
					(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot0.isVisible() == false) )
					{
				    // This dialog hides itself and drops out of the graphing panel before the
				    // table dialog is created and stored in that panel's slot for plot 0.
				    closeThisDialog(); // Plot0
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot0 = new PlotCoordinatesTable_Dlg(0, bPlotTypeImplicit);
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot0.setVisible(true);
					}
				else
					{
					// The message shows the one-based plot number, e.g. index 0 is reported as
					// Plot1.
					JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
					"The table for Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
					" is already visible",
					"AnalyticMath - Table",
					JOptionPane.INFORMATION_MESSAGE);
					}
				} // if( (iZeroBasedPlotNumberBeingDisplayed == 0) && AnalyticMath.plotJPanel.bPlot0InUse)

			// Same pattern for index 1, using bPlot1InUse and the panel's
			// plotCoordinatesTable_Dlg_Plot1 slot.
			if( (iZeroBasedPlotNumberBeingDisplayed == 1) && AnalyticMath.plotJPanel.bPlot1InUse)
				{
				if( (AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot1 == null) ||
					(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot1.isVisible() == false) )
					{
					closeThisDialog(); // Plot1
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot1 = new PlotCoordinatesTable_Dlg(1, bPlotTypeImplicit);
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot1.setVisible(true);
					}
				else
					{
					JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
					"The table for Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
					" is already visible",
					"AnalyticMath - Table",
					JOptionPane.INFORMATION_MESSAGE);
					}
				} // if( (iZeroBasedPlotNumberBeingDisplayed == 1) && AnalyticMath.plotJPanel.bPlot1InUse)

			// Same pattern for index 2, using bPlot2InUse and plotCoordinatesTable_Dlg_Plot2.
			if( (iZeroBasedPlotNumberBeingDisplayed == 2) && AnalyticMath.plotJPanel.bPlot2InUse)
				{
				if( (AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot2 == null) ||
					(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot2.isVisible() == false) )
					{
				    closeThisDialog(); // Plot2
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot2 = new PlotCoordinatesTable_Dlg(2, bPlotTypeImplicit);
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot2.setVisible(true);
					}
				else
					{
					JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
					"The table for Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
					" is already visible",
					"AnalyticMath - Table",
					JOptionPane.INFORMATION_MESSAGE);
					}
				} // if( (iZeroBasedPlotNumberBeingDisplayed == 2) && AnalyticMath.plotJPanel.bPlot2InUse)


			// Same pattern for index 3, using bPlot3InUse and plotCoordinatesTable_Dlg_Plot3.
			if( (iZeroBasedPlotNumberBeingDisplayed == 3) && AnalyticMath.plotJPanel.bPlot3InUse)
				{
				if( (AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot3 == null) ||
					(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot3.isVisible() == false) )
					{
				    closeThisDialog(); // Plot3
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot3 = new PlotCoordinatesTable_Dlg(3, bPlotTypeImplicit);
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot3.setVisible(true);
					}
				else
					{
					JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
					"The table for Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
					" is already visible",
					"AnalyticMath - Table",
					JOptionPane.INFORMATION_MESSAGE);
					}
				} // if( (iZeroBasedPlotNumberBeingDisplayed == 3) && AnalyticMath.plotJPanel.bPlot3InUse)


			// Same pattern for index 4, using bPlot4InUse and plotCoordinatesTable_Dlg_Plot4.
			if( (iZeroBasedPlotNumberBeingDisplayed == 4) && AnalyticMath.plotJPanel.bPlot4InUse)
				{
				if( (AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot4 == null) ||
					(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot4.isVisible() == false) )
					{
				    closeThisDialog(); // Plot4
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot4 = new PlotCoordinatesTable_Dlg(4, bPlotTypeImplicit);
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot4.setVisible(true);
					}
				else
					{
					JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
					"The table for Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
					" is already visible",
					"AnalyticMath - Table",
					JOptionPane.INFORMATION_MESSAGE);
					}
				} // if( (iZeroBasedPlotNumberBeingDisplayed == 4) && AnalyticMath.plotJPanel.bPlot4InUse)


			// Same pattern for index 5, using bPlot5InUse and plotCoordinatesTable_Dlg_Plot5.
			if( (iZeroBasedPlotNumberBeingDisplayed == 5) && AnalyticMath.plotJPanel.bPlot5InUse)
				{
				if( (AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot5 == null) ||
					(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot5.isVisible() == false) )
					{
				    closeThisDialog(); // Plot5
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot5 = new PlotCoordinatesTable_Dlg(5, bPlotTypeImplicit);
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot5.setVisible(true);
					}
				else
					{
					JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
					"The table for Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
					" is already visible",
					"AnalyticMath - Table",
					JOptionPane.INFORMATION_MESSAGE);
					}
				} // if( (iZeroBasedPlotNumberBeingDisplayed == 5) && AnalyticMath.plotJPanel.bPlot5InUse)


			// Same pattern for index 6, using bPlot6InUse and plotCoordinatesTable_Dlg_Plot6.
			if( (iZeroBasedPlotNumberBeingDisplayed == 6) && AnalyticMath.plotJPanel.bPlot6InUse)
				{
				if( (AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot6 == null) ||
					(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot6.isVisible() == false) )
					{
				    closeThisDialog(); // Plot6
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot6 = new PlotCoordinatesTable_Dlg(6, bPlotTypeImplicit);
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot6.setVisible(true);
					}
				else
					{
					JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
					"The table for Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
					" is already visible",
					"AnalyticMath - Table",
					JOptionPane.INFORMATION_MESSAGE);
					}
				} // if( (iZeroBasedPlotNumberBeingDisplayed == 6) && AnalyticMath.plotJPanel.bPlot6InUse)


			// Same pattern for index 7, the last slot, using bPlot7InUse and
			// plotCoordinatesTable_Dlg_Plot7.
			if( (iZeroBasedPlotNumberBeingDisplayed == 7) && AnalyticMath.plotJPanel.bPlot7InUse)
				{
				if( (AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot7 == null) ||
					(AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot7.isVisible() == false) )
					{
				    closeThisDialog(); // Plot7
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot7 = new PlotCoordinatesTable_Dlg(7, bPlotTypeImplicit);
					AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot7.setVisible(true);
					}
				else
					{
					JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
					"The table for Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
					" is already visible",
					"AnalyticMath - Table",
					JOptionPane.INFORMATION_MESSAGE);
					}
				} // if( (iZeroBasedPlotNumberBeingDisplayed == 7) && AnalyticMath.plotJPanel.bPlot7InUse)


			} // if (sCommandText.equals("View Table of Values"))
		else if (sCommandText.equals("Close"))
			{
			// The Close button takes the same path as any table opening above, without creating a
			// table.
			closeThisDialog();
			}
		}

	/**
	 * Rebuilds the label text with new uncertainty bounds, but only when the given plot number
	 * matches the displayed one and the plot is implicit; any other call leaves the label
	 * unchanged.
	 */
	private void update_labelPlotInformation_ImplicitEqualityUncertaintyLowerAndUpperBounds(int iZeroBasedPlotNumber,
	double dEqualityUncertainty)
		{
		// Only update labelPlotInformation for the plot that is displayed.
		if(iZeroBasedPlotNumber == iZeroBasedPlotNumberBeingDisplayed)
			{
			// Formatted with the same plotJPanel helpers as in the constructor, so the
			// constructor's text and the rebuilt text match.
			String sEqualityUncertaintyLowerBound = AnalyticMath.plotJPanel.getFormattedStringForImplicitEqualityUncertaintyLowerBound(dEqualityUncertainty);
			String sEqualityUncertaintyUpperBound = AnalyticMath.plotJPanel.getFormattedStringForImplicitEqualityUncertaintyUpperBound(dEqualityUncertainty);


			if(bPlotTypeImplicit)
				labelPlotInformation.setText(
					"    Plot" + (iZeroBasedPlotNumberBeingDisplayed+1) +
					"      (" + "Type: " + sPlotType + ")" +
					"    (" + sEqualityUncertaintyLowerBound + " " + "" + "" + "" + "" + "" + '\u2264' + "" + " " + "u" + " " + '\u2264' + " " + sEqualityUncertaintyUpperBound + ")"
					);
			}
		} // update_labelPlotInformation_ImplicitEqualityUncertaintyLowerAndUpperBounds(int iZeroBasedPlotNumber, double dEqualityUncertainty)

	/**
	 * The constructor sets this to "Explicit" or "Implicit"; the label update method reads it,
	 * while the reset method builds its label from a local variable of the same name.
	 */
	private String sPlotType = "Explicit"; // Started with this as the default.
	/**
	 * Created once in the constructor; every later method writes their text but never replaces
	 * them.
	 */
	private JTextField tfHorizontalCoordinate, tfVerticalCoordinate;

	/**
	 * Replaced by a new button on each reset so that it carries the new plot's color.
	 */
	private JButton jButtonColor_PlotN;
	private JLabel labelPlotInformation;
	private JPanel panelPlotLabel;

	/**
	 * Zero-based index of the shown plot; it indexes the color array and selects one of the eight
	 * table slots, numbered 0 through 7.
	 */
	private int iZeroBasedPlotNumberBeingDisplayed;
	} // public class PlotCoordinates_Dlg extends JDialog implements ActionListener
