/*
 * Shows one plot's computed coordinates in a modeless Swing dialog as a table, with
 * horizontal-axis values as column headings and vertical-axis values in the rows beneath. The
 * constructor derives step sizes from the axis ranges, plot size and PDI accuracy held by
 * AnalyticMath.plotJPanel, builds the info, find, plot-label and PDI panels, then calls
 * updateTableForExplicitPlot_Version2 or updateTableForImplicitPlot. Those methods build a JTable
 * and its scroll pane and store them in the per-plot fields chosen by plot number 0 to 7, which
 * the layout and find() read back. The public updatePDIStatus refreshes the status label, step
 * sizes and uncertainty label, and a later update call swaps a new table into the existing scroll
 * pane. find, driven by actionPerformed, scans headings or cells and scrolls the viewport on the
 * event thread, and vertical searches remember where to resume through iStartRowIndexForFindNext
 * and iStartColumnIndexForFindNext.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The dialog is its own ActionListener, so every button and radio button is routed through
 * actionPerformed and identified by its action command string.
 */
public class PlotCoordinatesTable_Dlg extends JDialog implements ActionListener
{
	/**
	 * Builds the whole dialog for one plot; the zero-based number picks which per-plot table
	 * fields are used and the title shows it one-based, so 2 gives "Plot3".
	 */
	public PlotCoordinatesTable_Dlg(int iZeroBasedPlotNumberBeingDisplayed_In, boolean bPlotTypeImplicit_In)
	{
		// The final false makes the dialog modeless, so the main window stays usable while the
		// table is open.
		super(AnalyticMath.jFrameParent, "AnalyticMath - Plot Coordinates Table (Plot" + (iZeroBasedPlotNumberBeingDisplayed_In+1) + ")", false);
		
		int iPCTWidth = 640;
		int iPCTHeight = 400;
		// Implicit plots get a different fixed size; the size is set before centring so
		// centreComponentInJFrame works from the final dimensions.
		if (bPlotTypeImplicit_In == true)
		{
			iPCTWidth = 599;
			iPCTHeight = 446;
		}
		setSize(iPCTWidth, iPCTHeight);
		AnalyticMath.centreComponentInJFrame(this);
		this.iZeroBasedPlotNumberBeingDisplayed = iZeroBasedPlotNumberBeingDisplayed_In;
		this.bPlotTypeImplicit = bPlotTypeImplicit_In;
		
		  //Determine the value of iNumberOfHorizontalSteps from the plot width and the present PDI accuracy of this plot
  int iPDI_PlotN = AnalyticMath.plotJPanel.returnThePresent_iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumber(iZeroBasedPlotNumberBeingDisplayed_In);
  // Step count is PDI accuracy times plot width in pixels, e.g. PDI 2 and width 500 give 1000
  // steps, and a horizontal range of -10 to 10 then gives a step size of 20/1000 = 0.02.
  iNumberOfHorizontalSteps = iPDI_PlotN * AnalyticMath.plotJPanel.graphing2DJPanel.iPlotWidth;
  dHorizontalStepSize = 	(		AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMax			-
																				AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMin			)
																				/iNumberOfHorizontalSteps;

		//Determine the value of iNumberOfVerticalSteps from the plot height and the present PDI accuracy of this plot
		iNumberOfVerticalSteps = iPDI_PlotN * AnalyticMath.plotJPanel.graphing2DJPanel.iPlotHeight;
		// Same derivation vertically, e.g. PDI 1, height 400 and range -5 to 5 give 0.025; with
		// zero steps the double division gives Infinity, or NaN for an empty range, rather than an
		// exception.
		dVerticalStepSize = (		AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeVerticalAxisRange.dMax			-
																				AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeVerticalAxisRange.dMin			)
																				/iNumberOfVerticalSteps;

		// The closing handler is empty, so it adds no behaviour; what closing from the title bar
		// does is left to the dialog's default close operation.
		this.addWindowListener(
			new WindowAdapter() { public void windowClosing(WindowEvent e) { } } );

		// One constraints object serves every panel below, with weights and insets changed between
		// additions, so the order of each assignment relative to the addToJPanel calls decides
		// which components receive which insets and weights.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 100.0;
		gbc.weighty = 100.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets.left = 8; gbc.insets.right = 8;
		gbc.insets.top = 8; gbc.insets.bottom = 8;

		JLabel jLabelHorizontalAxisValues = new JLabel("Top Row of Table:  Values on the Horizontal Axis");
		JLabel jLabelVerticalAxisValues = new JLabel("Bottom Row(s) of Table:  Values Plotted on Vertical Axis");
		JLabel jLabelValuesPlottedWithUncertaintyU = new JLabel("(Note, values plotted on the vertical axis have associated uncertainties defined by u)");
		JLabel jLabelRangeOfX = new JLabel("Horizontal Axis Range:  ");
		JLabel jLabelRangeOfY = new JLabel("Vertical Axis Range:  ");
		// Uses Double's default text, so a range of -10 to 10 is shown as "[-10.0, 10.0]".
		String sRangeOfX =	"[" + AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMin + ", " +
											AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMax + "]";
		String sRangeOfY =	"[" + AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeVerticalAxisRange.dMin + ", " +
											AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeVerticalAxisRange.dMax + "]";
		JLabel jLabelValueOfHorizontalAxisRange = new JLabel(sRangeOfX);
		JLabel jLabelValueOfVerticalAxisRange = new JLabel(sRangeOfY);

		JPanel jPanelTableInfo = new JPanel(new GridBagLayout());
		gbc.weighty = 0.0;//Don't want to stretch vertically
		gbc.weightx = 0.0;//Keep these labels and values in left hand column
		// The implicit layout adds a third row holding the uncertainty note, which spans all three
		// columns under the two axis labels.
		if (bPlotTypeImplicit == true)
		{
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelHorizontalAxisValues,			gbc, 0, 0, 1, 1);
			// Dropping the bottom inset here and the top inset below leaves no gap between the
			// vertical-axis label and the note under it.
			gbc.insets.bottom = 0;
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelVerticalAxisValues,				gbc, 0, 1, 1, 1);
			gbc.insets.top = 0;
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelValuesPlottedWithUncertaintyU,	gbc, 0, 2, 3, 1);
			// Restored to 8 so the range labels in columns 1 and 2 keep the normal spacing.
			gbc.insets.top = 8;  gbc.insets.bottom = 8;
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelRangeOfX,						gbc, 1, 0, 1, 1);
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelRangeOfY,						gbc, 1, 1, 1, 1);
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelValueOfHorizontalAxisRange,		gbc, 2, 0, 1, 1);
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelValueOfVerticalAxisRange,		gbc, 2, 1, 1, 1);
		}
		else
		{
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelHorizontalAxisValues,			gbc, 0, 0, 1, 1);
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelVerticalAxisValues,				gbc, 0, 1, 1, 1);
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelRangeOfX,						gbc, 1, 0, 1, 1);
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelRangeOfY,						gbc, 1, 1, 1, 1);
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelValueOfHorizontalAxisRange,		gbc, 2, 0, 1, 1);
			UtilsForGUI.addToJPanel(jPanelTableInfo, jLabelValueOfVerticalAxisRange,		gbc, 2, 1, 1, 1);
		}

		  //This next section builds the PDI status label and the 'PDI?' button
		String sPDIStatus =	"Not Run    (PDI == " + PointDensityImprovementThread.NIL_PDI + ")      ";
		// Branch order matters: a plot that is queued or running but not yet running reads
		// "Queued", a running plot reads "Presently Running", one that has finished a non-NIL run
		// reads "Has Run & Completed", and anything else keeps "Not Run"; updatePDIStatus repeats
		// this logic, so both places must change together.
		if (	(AnalyticMath.plotJPanel.isThisPlotPresentlyQueuedForPDIOrRunningAndNotYetFinished(iZeroBasedPlotNumberBeingDisplayed_In) == true) &&
				(AnalyticMath.plotJPanel.isThisPlotPresentlyRunningPDI(iZeroBasedPlotNumberBeingDisplayed_In) == false))
			sPDIStatus =	"Queued to Run    (Queued at PDI == " + 
								AnalyticMath.plotJPanel.forThisZeroBasedPlotNumberThatIsQueuedToRunOrPresentlyRunningGetTheQueuedOrRunningPDIAccuracy(iZeroBasedPlotNumberBeingDisplayed_In) + ")      ";
		else if (AnalyticMath.plotJPanel.isThisPlotPresentlyRunningPDI(iZeroBasedPlotNumberBeingDisplayed_In) == true)
			sPDIStatus =	"Presently Running    (At PDI == " + 
								AnalyticMath.plotJPanel.forThisZeroBasedPlotNumberThatIsQueuedToRunOrPresentlyRunningGetTheQueuedOrRunningPDIAccuracy(iZeroBasedPlotNumberBeingDisplayed_In) + ")      ";
		else if (AnalyticMath.plotJPanel.hasThisPlotCompletedAtLeastOne_Non_NIL_PDI_Run(iZeroBasedPlotNumberBeingDisplayed_In) == true)
			sPDIStatus =	"Has Run & Completed    (PDI == " + 
									AnalyticMath.plotJPanel.returnThePresent_iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumber(iZeroBasedPlotNumberBeingDisplayed_In) + ")      ";
		// Kept in a field so updatePDIStatus can change its text after construction.
		labelPDIStatus=	new JLabel("PDI Status:  " + sPDIStatus);
		JButton jButtonPDI = new JButton("PDI?");
		jButtonPDI.setToolTipText("How Does PDI Affect This Table?");
		// This command string must match the one tested in actionPerformed, which opens the PDI
		// explanation.
		jButtonPDI.setActionCommand("How Does PDI Affect This Table?");
		jButtonPDI.addActionListener(this);
		// Preferred, minimum and maximum are all 64 by 30, though BorderLayout in the panel below
		// does not honour maximum size, so the CENTER button takes whatever width the label
		// leaves.
		jButtonPDI.setPreferredSize(new Dimension(64, 30));
		jButtonPDI.setMinimumSize(jButtonPDI.getPreferredSize());
		jButtonPDI.setMaximumSize(jButtonPDI.getPreferredSize());
		JPanel jPanelPDI = new JPanel(new BorderLayout(4, 4));
		jPanelPDI.add(labelPDIStatus, BorderLayout.WEST);
		jPanelPDI.add(jButtonPDI, BorderLayout.CENTER);
		jPanelPDI.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(4, 4, 4, 4)));

		JLabel jLabelValueToFind = new JLabel("  Find this Value: ");
		jLabelValueToFind.setToolTipText("Can Be Approximate");
		// The text is parsed with new Double in find, so input like "1e3" is accepted and an empty
		// or non-numeric entry triggers the "could not be converted" message.
		tfValueToFind = new JTextField(14);
		tfValueToFind.requestFocus();
		jButtonFind = new JButton("Find");
		jButtonFind.setActionCommand("Find");
		jButtonFind.addActionListener(this);
		// Empty 100 by 24 panel that only pads column 3 of the find row.
		JPanel jPanelSpaceToFindNext = new JPanel();
		jPanelSpaceToFindNext.setPreferredSize(new Dimension(100, 24));
		rbSearchHorizontalAxis = new JRadioButton("Search Horizontal Axis (Top Row of Table)");
		rbSearchVerticalAxis = new JRadioButton("Search Vertical Axis (Bottom Row(s) of Table)");
		rbSearchHorizontalAxis.setActionCommand("Search Horizontal Axis");
		rbSearchVerticalAxis.setActionCommand("Search Vertical Axis");
		rbSearchHorizontalAxis.addActionListener(this);
		rbSearchVerticalAxis.addActionListener(this);
		// setSelected fires no ActionEvent, so actionPerformed is not called here and the Find
		// button keeps its initial "Find" label and command, which matches horizontal search.
		rbSearchHorizontalAxis.setSelected(true);
		// The group makes the two radio buttons mutually exclusive, so find can treat "not
		// horizontal" as vertical.
		ButtonGroup buttonGroupSearchHorizontalOrVertical = new ButtonGroup();
		buttonGroupSearchHorizontalOrVertical.add(rbSearchHorizontalAxis);
		buttonGroupSearchHorizontalOrVertical.add(rbSearchVerticalAxis);
		JPanel jPanelFind = new JPanel(new GridBagLayout());
		gbc.weighty = 0.0;//Don't want to stretch vertically
		gbc.weightx = 0.0;//Don't want to stretch horizontally
		UtilsForGUI.addToJPanel(jPanelFind, jLabelValueToFind,			gbc, 0, 0, 1, 1);
		UtilsForGUI.addToJPanel(jPanelFind, tfValueToFind,				gbc, 1, 0, 1, 1);
		UtilsForGUI.addToJPanel(jPanelFind, jButtonFind,				gbc, 2, 0, 1, 1);
		UtilsForGUI.addToJPanel(jPanelFind, jPanelSpaceToFindNext,	gbc, 3, 0, 1, 1);
		gbc.weightx = 0.0;//Don't want to stretch horizontally, keep LHS and RHS
		gbc.weighty = 0.0;//Don't want to stretch vertically
		// Each radio button spans two columns of row 1 so the pair lines up under the four cells
		// of the find row.
		UtilsForGUI.addToJPanel(jPanelFind,rbSearchHorizontalAxis,	gbc, 0, 1, 2, 1);
		UtilsForGUI.addToJPanel(jPanelFind,rbSearchVerticalAxis,		gbc, 2, 1, 2, 1);
		jPanelFind.setBorder(BorderFactory.createEtchedBorder());

		// Disabled button used only as a 16 by 10 colour swatch, filled with this plot's colour
		// from colorArrayColorForEachPlotNumber indexed by the zero-based plot number.
		jButtonColor_PlotN	= new JButton();
		jButtonColor_PlotN.setBackground(AnalyticMath.plotJPanel.colorArrayColorForEachPlotNumber[iZeroBasedPlotNumberBeingDisplayed_In]);
		jButtonColor_PlotN.setEnabled(false);
		int iJButtonColorWidth = 16;
		int iJButtonColorHeight = 10;
		jButtonColor_PlotN.setPreferredSize(new Dimension(iJButtonColorWidth, iJButtonColorHeight));
		jButtonColor_PlotN.setMaximumSize(new Dimension(iJButtonColorWidth, iJButtonColorHeight));
		jButtonColor_PlotN.setMinimumSize(new Dimension(iJButtonColorWidth, iJButtonColorHeight));
		// Stored in a field because
		// update_jLabelPlotN_WithPresentImplicitEqualityUncertaintyLowerAndUpperBounds rebuilds
		// the label text from it later.
		sPlotTypeExplicitOrImplicit = "Explicit";
		if (bPlotTypeImplicit == true)
			sPlotTypeExplicitOrImplicit = "Implicit";

		if (bPlotTypeImplicit == false)
			jLabelPlotN = new JLabel("    Plot" + (this.iZeroBasedPlotNumberBeingDisplayed + 1) +
														"      (Type: " + sPlotTypeExplicitOrImplicit + ")");
		else
		{
			// Bounds are formatted from the vertical step size, and the label then reads "lower ≤
			// u ≤ upper", the u that the implicit table cells carry as "± u".
			String sImplicitEqualityUncertaintyLowerBound = AnalyticMath.plotJPanel.getFormattedStringForImplicitEqualityUncertaintyLowerBound(dVerticalStepSize);
			String sImplicitEqualityUncertaintyUpperBound = AnalyticMath.plotJPanel.getFormattedStringForImplicitEqualityUncertaintyUpperBound(dVerticalStepSize);
			if (this.bPlotTypeImplicit == true)
				jLabelPlotN = new JLabel("    Plot" + (this.iZeroBasedPlotNumberBeingDisplayed + 1) + "      (Type: " + sPlotTypeExplicitOrImplicit + ")" +
												"    (" + sImplicitEqualityUncertaintyLowerBound + " \u2264 u \u2264 " + sImplicitEqualityUncertaintyUpperBound + ")");
		}
		// The label is not focusable so keyboard focus moves between the text field, buttons and
		// table only.
		jLabelPlotN.setFocusable(false);
		// The swatch sits WEST and the label takes the rest of the row.
		jPanelPlotN =	new JPanel(new BorderLayout(4, 4));
		jPanelPlotN.add(jButtonColor_PlotN, BorderLayout.WEST);
		jPanelPlotN.add(jLabelPlotN, BorderLayout.CENTER);

		// The table is built before the layout below because the layout adds the per-plot scroll
		// pane field; on this first call that field is still null, so the update method creates a
		// new scroll pane instead of swapping a table into one and showing the PDI-completed
		// message.
		if (bPlotTypeImplicit == false)
			updateTableForExplicitPlot_Version2(this.iZeroBasedPlotNumberBeingDisplayed);
		if (bPlotTypeImplicit == true)
			updateTableForImplicitPlot(this.iZeroBasedPlotNumberBeingDisplayed);

		// No action command is set, so it defaults to the button text "Close", which is what
		// actionPerformed tests.
		JButton jButtonClose = new JButton("Close");
		jButtonClose.addActionListener(this);
		jButtonClose.setPreferredSize(new Dimension(180, 30));
		JPanel jPanelClose = new JPanel();
		jPanelClose.add(jButtonClose);

		// PDI status fills the middle of the bottom strip and the Close button keeps its own width
		// on the right.
		JPanel jPanelBottomOfDialog =	new JPanel(new BorderLayout(4, 4));
		jPanelBottomOfDialog.add(jPanelPDI, BorderLayout.CENTER);
		jPanelBottomOfDialog.add(jPanelClose, BorderLayout.EAST);

		// Rows used: 0 info, 2 find, 3 plot label, 4 table, 5 bottom strip; GridBagLayout gives
		// the unused row 1 no height.
		JPanel jPanelPlotCoordinatesTable = new JPanel();
		jPanelPlotCoordinatesTable.setLayout(new GridBagLayout());
		gbc.insets.left = 6;  gbc.insets.right = 6;
		gbc.insets.top = 6;  gbc.insets.bottom = 6;
		gbc.weighty = 0.0;//Don't want to stretch vertically
		UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, jPanelTableInfo,					gbc, 0, 0, 1, 1);
		UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, jPanelFind,						gbc, 0, 2, 1, 1);

		// The extra top space separates the plot label and its table from the find controls.
		gbc.insets.top = 14;
		UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, jPanelPlotN,							gbc, 0, 3, 1, 1);

		gbc.insets.top = 6;
		// Only the table row has vertical weight, so when the dialog grows all extra height goes
		// to the table.
		gbc.weighty = 100.0;//Want to stretch vertically
		// Adds the scroll pane created by the update call above for this plot number; a number
		// outside 0 to 7 adds no table at all.
		if (iZeroBasedPlotNumberBeingDisplayed_In == 0)
			UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, spTablePlot0,			gbc, 0, 4, 1, 1);
		else if (iZeroBasedPlotNumberBeingDisplayed_In == 1)
			UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, spTablePlot1,			gbc, 0, 4, 1, 1);
		else if (iZeroBasedPlotNumberBeingDisplayed_In == 2)
			UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, spTablePlot2,			gbc, 0, 4, 1, 1);
		else if (iZeroBasedPlotNumberBeingDisplayed_In == 3)
			UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, spTablePlot3,			gbc, 0, 4, 1, 1);
		else if (iZeroBasedPlotNumberBeingDisplayed_In == 4)
			UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, spTablePlot4,			gbc, 0, 4, 1, 1);
		else if (iZeroBasedPlotNumberBeingDisplayed_In == 5)
			UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, spTablePlot5,			gbc, 0, 4, 1, 1);
		else if (iZeroBasedPlotNumberBeingDisplayed_In == 6)
			UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, spTablePlot6,			gbc, 0, 4, 1, 1);
		else if (iZeroBasedPlotNumberBeingDisplayed_In == 7)
			UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, spTablePlot7,			gbc, 0, 4, 1, 1);

		// The bottom strip takes the full width so Close stays at the right edge.
		gbc.weighty = 0.0;
		gbc.weightx = 100.0;//Want to stretch horizontally
		UtilsForGUI.addToJPanel(jPanelPlotCoordinatesTable, jPanelBottomOfDialog,	gbc, 0, 5, 1, 1);
		// The content pane of a JDialog uses BorderLayout by default, so CENTER makes the main
		// panel fill the dialog.
		getContentPane().add(jPanelPlotCoordinatesTable, BorderLayout.CENTER);
	}

	/**
	 * Hides the dialog through graphing2DJPanel's dialog field for the displayed plot number
	 * rather than through this; a number outside 0 to 7 hides nothing.
	 */
	private void closeThisDialog()
	{
		//The dialog for the displayed plot is only hidden, not disposed of
		if (iZeroBasedPlotNumberBeingDisplayed == 0)
		{
			AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot0.setVisible(false);
		}

		else if (iZeroBasedPlotNumberBeingDisplayed == 1)
		{
			AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot1.setVisible(false);

		}
		else if (iZeroBasedPlotNumberBeingDisplayed == 2)
		{
			AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot2.setVisible(false);
		}
		else if (iZeroBasedPlotNumberBeingDisplayed == 3)
		{
			AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot3.setVisible(false);
		}
		else if (iZeroBasedPlotNumberBeingDisplayed == 4)
		{
			AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot4.setVisible(false);
		}
		else if (iZeroBasedPlotNumberBeingDisplayed == 5)
		{
			AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot5.setVisible(false);
		}
		else if (iZeroBasedPlotNumberBeingDisplayed == 6)
		{
			AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot6.setVisible(false);
		}
		else if (iZeroBasedPlotNumberBeingDisplayed == 7)
		{
			AnalyticMath.plotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot7.setVisible(false);
		}
	}

	/**
	 * Refreshes the PDI text and, once a non-NIL run has completed, the step sizes and uncertainty
	 * label; the table itself is rebuilt only by the update methods.
	 */
	public void updatePDIStatus(int iZeroBasedPlotNumber_In)
	{
		String sPDIStatus =	"Not Run    (PDI == " + PointDensityImprovementThread.NIL_PDI + ")      ";
		// A running plot also satisfies the queued-or-running test, so the second condition is
		// what sends it to "Presently Running" instead of "Queued to Run".
		if (	(AnalyticMath.plotJPanel.isThisPlotPresentlyQueuedForPDIOrRunningAndNotYetFinished(iZeroBasedPlotNumber_In) == true) &&
				(AnalyticMath.plotJPanel.isThisPlotPresentlyRunningPDI(iZeroBasedPlotNumber_In) == false))
			sPDIStatus =	"Queued to Run    (Queued at PDI == " + 
								AnalyticMath.plotJPanel.forThisZeroBasedPlotNumberThatIsQueuedToRunOrPresentlyRunningGetTheQueuedOrRunningPDIAccuracy(iZeroBasedPlotNumber_In) + ")      ";
		else if (AnalyticMath.plotJPanel.isThisPlotPresentlyRunningPDI(iZeroBasedPlotNumber_In) == true)
			sPDIStatus =	"Presently Running    (At PDI == " + 
								AnalyticMath.plotJPanel.forThisZeroBasedPlotNumberThatIsQueuedToRunOrPresentlyRunningGetTheQueuedOrRunningPDIAccuracy(iZeroBasedPlotNumber_In) + ")      ";
		else if (AnalyticMath.plotJPanel.hasThisPlotCompletedAtLeastOne_Non_NIL_PDI_Run(iZeroBasedPlotNumber_In) == true)
			sPDIStatus =	"Has Run & Completed    (PDI == " + 
									AnalyticMath.plotJPanel.returnThePresent_iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumber(iZeroBasedPlotNumber_In) + ")      ";
		// Replaces the text of the label built in the constructor, so this method needs the
		// constructor to have run first.
		labelPDIStatus.setText("PDI Status:  " + sPDIStatus);

		  //Once the plot has completed at least one non NIL_PDI run, the step sizes and the uncertainty bounds need to be recalculated
		if (AnalyticMath.plotJPanel.hasThisPlotCompletedAtLeastOne_Non_NIL_PDI_Run(iZeroBasedPlotNumber_In) == true)
		{
			// The step sizes are taken from the plot number passed in; only the label refresh
			// below compares that number with the displayed plot.
			int iPDI_PlotN = AnalyticMath.plotJPanel.returnThePresent_iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumber(iZeroBasedPlotNumber_In);
			// With the accuracy raised, e.g. PDI 4 and width 500, the count becomes 2000 and a
			// range of 20 gives a step of 0.01, which also narrows the vertical find tolerance.
			iNumberOfHorizontalSteps = iPDI_PlotN * AnalyticMath.plotJPanel.graphing2DJPanel.iPlotWidth;
			dHorizontalStepSize = (		AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMax			-
																					AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMin			)
																					/iNumberOfHorizontalSteps;

			iNumberOfVerticalSteps = iPDI_PlotN * AnalyticMath.plotJPanel.graphing2DJPanel.iPlotHeight;
			dVerticalStepSize = (		AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeVerticalAxisRange.dMax			-
																					AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeVerticalAxisRange.dMin			)
																					/iNumberOfVerticalSteps;

			// Passes the fresh vertical step so the displayed ± u bounds follow the new accuracy.
			update_jLabelPlotN_WithPresentImplicitEqualityUncertaintyLowerAndUpperBounds(iZeroBasedPlotNumber_In, dVerticalStepSize);
		}
		// Lays the dialog out again because the status text, and possibly the plot label, may have
		// changed width.
		validate();
	}

	/**
	 * Rebuilds the plot label with bounds derived from the given vertical step size, for implicit
	 * plots only.
	 */
	private void update_jLabelPlotN_WithPresentImplicitEqualityUncertaintyLowerAndUpperBounds(int iZeroBasedPlotNumber_In, double dVerticalStepSize_In)
	{
		//Only perform this update if the plot number in table to update is the plot number (on the plot 2D panel) displayed on the present table
		if (iZeroBasedPlotNumber_In == iZeroBasedPlotNumberBeingDisplayed)
		{
			String sImplicitEqualityUncertaintyLowerBound = AnalyticMath.plotJPanel.getFormattedStringForImplicitEqualityUncertaintyLowerBound(dVerticalStepSize_In);
			String sImplicitEqualityUncertaintyUpperBound = AnalyticMath.plotJPanel.getFormattedStringForImplicitEqualityUncertaintyUpperBound(dVerticalStepSize_In);
			// Explicit plots have no uncertainty in their label, so their text is left as built in
			// the constructor.
			if (this.bPlotTypeImplicit == true)
				jLabelPlotN.setText("    Plot" + (this.iZeroBasedPlotNumberBeingDisplayed + 1) + "      (Type: " + sPlotTypeExplicitOrImplicit + ")" +
												"    (" + sImplicitEqualityUncertaintyLowerBound + " \u2264 u \u2264 " + sImplicitEqualityUncertaintyUpperBound + ")");
		}
	}

	/**
	 * Counts decimals in the formatted upper bound to set table precision; e.g. if the count is 3,
	 * headings get min(2*3,12)=6 fraction digits and cells get 3-1=2.
	 */
	private int getNumberOfDecimalPlacesInPresentImplicitEqualityUncertaintyUpperBound()
	{
		return MMath.getNumberOfDecimalPlaces(AnalyticMath.plotJPanel.getFormattedStringForImplicitEqualityUncertaintyUpperBound(dVerticalStepSize));
	}

	/**
	 * Builds a one-row table for an explicit plot; callers must ensure the plot is in use and both
	 * of its arrays exist, otherwise no branch matches, dArrayTop stays null and the .length below
	 * throws NullPointerException.
	 */
	public void updateTableForExplicitPlot_Version2(int iZeroBasedPlotNumber_In)
	{
		double[] dArrayTop = null;
		Double[] dDoubleArrayYValuePlottedOnVerticalAxis = null;
		// Each branch selects this plot's horizontal values, its vertical values and its existing
		// table and scroll pane fields, which are null on the first call.
		if ( (iZeroBasedPlotNumber_In == 0) &&
			  (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot0 != null) &&
			  (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot0 != null) &&
			  (AnalyticMath.plotJPanel.bPlot0InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot0;
			dDoubleArrayYValuePlottedOnVerticalAxis = AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot0;
			jTablePlotN = tablePlot0;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot0;
		}
		else if ( (iZeroBasedPlotNumber_In == 1) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot1 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot1 != null) &&
					 (AnalyticMath.plotJPanel.bPlot1InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot1;
			dDoubleArrayYValuePlottedOnVerticalAxis = AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot1;
			jTablePlotN = jTablePlot1;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot1;
		}
		else if ( (iZeroBasedPlotNumber_In == 2) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot2 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot2 != null) &&
					 (AnalyticMath.plotJPanel.bPlot2InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot2;
			dDoubleArrayYValuePlottedOnVerticalAxis = AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot2;
			jTablePlotN = jTablePlot2;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot2;
		}
		else if ( (iZeroBasedPlotNumber_In == 3) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot3 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot3 != null) &&
					 (AnalyticMath.plotJPanel.bPlot3InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot3;
			dDoubleArrayYValuePlottedOnVerticalAxis = AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot3;
			jTablePlotN = jTablePlot3;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot3;
		}
		else if ( (iZeroBasedPlotNumber_In == 4) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot4 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot4 != null) &&
					 (AnalyticMath.plotJPanel.bPlot4InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot4;
			dDoubleArrayYValuePlottedOnVerticalAxis = AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot4;
			jTablePlotN = jTablePlot4;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot4;
		}
		else if ( (iZeroBasedPlotNumber_In == 5) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot5 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot5 != null) &&
					 (AnalyticMath.plotJPanel.bPlot5InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot5;
			dDoubleArrayYValuePlottedOnVerticalAxis = AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot5;
			jTablePlotN = jTablePlot5;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot5;
		}
		else if ( (iZeroBasedPlotNumber_In == 6) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot6 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot6 != null) &&
					 (AnalyticMath.plotJPanel.bPlot6InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot6;
			dDoubleArrayYValuePlottedOnVerticalAxis = AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot6;
			jTablePlotN = jTablePlot6;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot6;
		}
		else if ( (iZeroBasedPlotNumber_In == 7) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot7 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot7 != null) &&
					 (AnalyticMath.plotJPanel.bPlot7InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot7;
			dDoubleArrayYValuePlottedOnVerticalAxis = AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot7;
			jTablePlotN = jTablePlot7;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot7;
		}

		// Boxes the headings because JTable takes Object column names; each heading then displays
		// as Double.toString text such as "0.5", which find parses back.
		Double[] dArrayTopAsDoubles = new Double[dArrayTop.length];
		for (int i = 0; i < dArrayTopAsDoubles.length; i++)
			dArrayTopAsDoubles[i] = new Double(dArrayTop[i]);

		// One row holding the vertical value for each heading; its length comes from the headings,
		// so the vertical array must be at least that long or the copy throws
		// ArrayIndexOutOfBoundsException.
		Double[][] finalDArrayTableDataTopAndBottom = new Double[1][dArrayTopAsDoubles.length];
		for (int i = 0; i < finalDArrayTableDataTopAndBottom[0].length; i++)
			finalDArrayTableDataTopAndBottom[0][i] = dDoubleArrayYValuePlottedOnVerticalAxis[i];

		// A new JTable is built on every call; the previous table object is not reused.
		jTablePlotN = new JTable(finalDArrayTableDataTopAndBottom, dArrayTopAsDoubles);
		// With reordering off, view column order stays equal to data order, which find relies on
		// when it sums widths of the columns left of a match and reads headings by index.
		jTablePlotN.getTableHeader().setReorderingAllowed(false);
		jTablePlotN.setFocusable(true);
		jTablePlotN.setCellSelectionEnabled(true);
		// Auto-resize is off so each column keeps its 160 pixel width and the table scrolls
		// sideways; 1000 headings give a table 160000 pixels wide.
		jTablePlotN.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnModel tableColumnModel = jTablePlotN.getColumnModel();
		for (int i = 0; i < jTablePlotN.getColumnCount(); i++)
		{
			TableColumn tableColumnAtIndex_i = tableColumnModel.getColumn(i);
			tableColumnAtIndex_i.setMinWidth(160);
			tableColumnAtIndex_i.setPreferredWidth(160);
		}

		// A non-null scroll pane means the table already existed, so this call is a refresh: the
		// user is told and the new table replaces the old view.
		if (jScrollPaneTableOfCoordinatesForValuesPlottedPlotN != null)
		{
			JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "PDI has just completed.  The table for Plot" + (iZeroBasedPlotNumber_In+1) + " will be updated.", "AnalyticMath - PDI Completed", JOptionPane.INFORMATION_MESSAGE);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.remove(jTablePlotN);
			// setViewportView puts the new table in the viewport in place of the previous one, and
			// the revalidate, validate and repaint calls show it without reopening the dialog.
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.setViewportView(jTablePlotN);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.revalidate();
			validate();
			repaint();
		}
		else
		{
			// First build: a new scroll pane with 15 pixel unit and 30 pixel block scrolling in
			// both directions.
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = new JScrollPane(jTablePlotN);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getVerticalScrollBar().setUnitIncrement(15);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getVerticalScrollBar().setBlockIncrement(30);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getHorizontalScrollBar().setUnitIncrement(15);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getHorizontalScrollBar().setBlockIncrement(30);
		}

		// Writes the new table and scroll pane back into this plot's fields, re-testing the same
		// conditions, so the constructor layout and find can reach them.
		if ( (iZeroBasedPlotNumber_In == 0) &&
			  (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot0 != null) &&
			  (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot0 != null) &&
			  (AnalyticMath.plotJPanel.bPlot0InUse == true))
		{
			tablePlot0 = jTablePlotN;
			spTablePlot0 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 1) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot1 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot1 != null) &&
					 (AnalyticMath.plotJPanel.bPlot1InUse == true))
		{
			jTablePlot1 = jTablePlotN;
			spTablePlot1 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 2) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot2 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot2 != null) &&
					 (AnalyticMath.plotJPanel.bPlot2InUse == true))
		{
			jTablePlot2 = jTablePlotN;
			spTablePlot2 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 3) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot3 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot3 != null) &&
					 (AnalyticMath.plotJPanel.bPlot3InUse == true))
		{
			jTablePlot3 = jTablePlotN;
			spTablePlot3 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 4) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot4 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot4 != null) &&
					 (AnalyticMath.plotJPanel.bPlot4InUse == true))
		{
			jTablePlot4 = jTablePlotN;
			spTablePlot4 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 5) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot5 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot5 != null) &&
					 (AnalyticMath.plotJPanel.bPlot5InUse == true))
		{
			jTablePlot5 = jTablePlotN;
			spTablePlot5 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 6) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot6 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot6 != null) &&
					 (AnalyticMath.plotJPanel.bPlot6InUse == true))
		{
			jTablePlot6 = jTablePlotN;
			spTablePlot6 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 7) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot7 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot7 != null) &&
					 (AnalyticMath.plotJPanel.bPlot7InUse == true))
		{
			jTablePlot7 = jTablePlotN;
			spTablePlot7 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
	}

	/**
	 * Builds a multi-row table for an implicit plot, where one horizontal value may have several
	 * solutions; the same precondition applies, as a plot that matches no branch leaves dArrayTop
	 * null.
	 */
	public void updateTableForImplicitPlot(int iZeroBasedPlotNumber_In)
	{
		double[] dArrayTop = null;
		// Indexed [row][column] with one column per horizontal value and null where a row has no
		// solution; [0].length is used as the column count, so the array needs at least one row.
		Double[][] dDoubleYValuesFoundForEachHorizontalValueMinToMax = null;
		if ( (iZeroBasedPlotNumber_In == 0) &&
			  (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot0 != null) &&
			  (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot0 != null) &&
			  (AnalyticMath.plotJPanel.bPlot0InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot0;
			dDoubleYValuesFoundForEachHorizontalValueMinToMax = AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot0;
			jTablePlotN = tablePlot0;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot0;
		}
		else if ( (iZeroBasedPlotNumber_In == 1) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot1 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot1 != null) &&
					 (AnalyticMath.plotJPanel.bPlot1InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot1;
			dDoubleYValuesFoundForEachHorizontalValueMinToMax = AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot1;
			jTablePlotN = jTablePlot1;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot1;
		}
		else if ( (iZeroBasedPlotNumber_In == 2) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot2 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot2 != null) &&
					 (AnalyticMath.plotJPanel.bPlot2InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot2;
			dDoubleYValuesFoundForEachHorizontalValueMinToMax = AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot2;
			jTablePlotN = jTablePlot2;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot2;
		}
		else if ( (iZeroBasedPlotNumber_In == 3) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot3 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot3 != null) &&
					 (AnalyticMath.plotJPanel.bPlot3InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot3;
			dDoubleYValuesFoundForEachHorizontalValueMinToMax = AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot3;
			jTablePlotN = jTablePlot3;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot3;
		}
		else if ( (iZeroBasedPlotNumber_In == 4) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot4 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot4 != null) &&
					 (AnalyticMath.plotJPanel.bPlot4InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot4;
			dDoubleYValuesFoundForEachHorizontalValueMinToMax = AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot4;
			jTablePlotN = jTablePlot4;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot4;
		}
		else if ( (iZeroBasedPlotNumber_In == 5) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot5 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot5 != null) &&
					 (AnalyticMath.plotJPanel.bPlot5InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot5;
			dDoubleYValuesFoundForEachHorizontalValueMinToMax = AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot5;
			jTablePlotN = jTablePlot5;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot5;
		}
		else if ( (iZeroBasedPlotNumber_In == 6) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot6 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot6 != null) &&
					 (AnalyticMath.plotJPanel.bPlot6InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot6;
			dDoubleYValuesFoundForEachHorizontalValueMinToMax = AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot6;
			jTablePlotN = jTablePlot6;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot6;
		}
		else if ( (iZeroBasedPlotNumber_In == 7) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot7 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot7 != null) &&
					 (AnalyticMath.plotJPanel.bPlot7InUse == true))
		{
			dArrayTop = AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot7;
			dDoubleYValuesFoundForEachHorizontalValueMinToMax = AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSolnForTable_Plot7;
			jTablePlotN = jTablePlot7;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot7;
		}

		Double[] dDoubleArrayTop = new Double[dArrayTop.length];
		for (int i = 0; i < dDoubleArrayTop.length; i++)
			dDoubleArrayTop[i] = new Double(dArrayTop[i]);

		//The following loop determines the maximum number of rows required to display the table for the implicit plot
		//Columns without the maximum number of rows will have blank rows at the bottom
		int iMaximumNumberOfRowsRequiredForImplicitPlotColumns = 0;
		// Counts non-null cells per column and keeps the largest, e.g. a column with 2 solutions
		// and another with 3 make the table 3 rows tall.
		int iNumberOfRowsRequiredByPresentImplicitPlotColumn;
		for (int iColumnNumber = 0; iColumnNumber < dDoubleYValuesFoundForEachHorizontalValueMinToMax[0].length; iColumnNumber++)
		{
			iNumberOfRowsRequiredByPresentImplicitPlotColumn = 0;
			for (int iRowNumber = 0; iRowNumber < dDoubleYValuesFoundForEachHorizontalValueMinToMax.length; iRowNumber++)
				if (dDoubleYValuesFoundForEachHorizontalValueMinToMax[iRowNumber][iColumnNumber] != null)
					iNumberOfRowsRequiredByPresentImplicitPlotColumn++;
			if (iNumberOfRowsRequiredByPresentImplicitPlotColumn > iMaximumNumberOfRowsRequiredForImplicitPlotColumns)
				iMaximumNumberOfRowsRequiredForImplicitPlotColumns = iNumberOfRowsRequiredByPresentImplicitPlotColumn;
		}

		//Move the non-null values of each column to the top of that column
		Double[][] dDoubleArrayForTable = new Double[iMaximumNumberOfRowsRequiredForImplicitPlotColumns][dDoubleArrayTop.length];
		// Reset for each column so that column's solutions are packed from row 0.
		int iRow = 0;
		for (int iColumn = 0; iColumn < dDoubleYValuesFoundForEachHorizontalValueMinToMax[0].length; iColumn++)
		{
			iRow = 0;
			for (int iImplicitTableRow = 0; iImplicitTableRow < dDoubleYValuesFoundForEachHorizontalValueMinToMax.length; iImplicitTableRow++)
			{
				if (dDoubleYValuesFoundForEachHorizontalValueMinToMax[iImplicitTableRow][iColumn] != null)
				{
					// Packs values upwards, e.g. solutions at source rows 1 and 4 land in rows 0
					// and 1, and row 2 stays null, later shown blank.
					dDoubleArrayForTable[iRow++][iColumn] = dDoubleYValuesFoundForEachHorizontalValueMinToMax[iImplicitTableRow][iColumn];
				}
			}
		}

		int iDP = getNumberOfDecimalPlacesInPresentImplicitEqualityUncertaintyUpperBound();
		// Locale.US without grouping gives plain text such as 1000.50, which find() parses back
		// with new Double. A heading that does not parse counts as a match there.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setGroupingUsed(false);
		// Minimum and maximum are equal, so every heading shows exactly that many digits, clamped
		// to 0 to 12; with iDP 3, 0.5 becomes "0.500000".
		nf.setMaximumFractionDigits(Math.max(0, Math.min(2*iDP, 12)));
		nf.setMinimumFractionDigits(Math.max(0, Math.min(2*iDP, 12)));
		String[] saTopRowForTable = new String[dDoubleArrayTop.length];
		for (int iColumn = 0; iColumn < dDoubleArrayTop.length; iColumn++)
		{
			if (dDoubleArrayTop[iColumn] != null)
				saTopRowForTable[iColumn] = nf.format(dDoubleArrayTop[iColumn]);
			else saTopRowForTable[iColumn] = "";
		}
		// Cells are shown with one digit fewer than the bound, e.g. iDP 3 gives 2 digits and
		// 1.23456 becomes "1.23"; NumberFormat rounds half-even by default.
		nf.setMaximumFractionDigits(Math.max(0, iDP-1));
		nf.setMinimumFractionDigits(Math.max(0, iDP-1));
		// Takes its width from the top row of headings, so a plot with no solution values gives
		// an empty table.
		String[][] saForTable = new String[dDoubleArrayForTable.length][dDoubleArrayTop.length];
		// The inner bound uses row 0's width, which is only read when at least one row exists.
		for (int iRowTable = 0; iRowTable < dDoubleArrayForTable.length; iRowTable++)
			for (int iColumnTable = 0; iColumnTable < dDoubleArrayForTable[0].length; iColumnTable++)
				if (dDoubleArrayForTable[iRowTable][iColumnTable] != null)
				{
					String sValueToDisplay = nf.format(dDoubleArrayForTable[iRowTable][iColumnTable].doubleValue());
					// A cell reads like "1.23 ± u"; find recovers the number with
					// parseImplicitCellValue, which takes the text before the first space.
					saForTable[iRowTable][iColumnTable] = sValueToDisplay + " \u00B1 u";
				}
				else saForTable[iRowTable][iColumnTable] = "";

		// The cell data are Strings, so getValueAt returns text rather than Double for implicit
		// tables.
		jTablePlotN = new JTable(saForTable, saTopRowForTable);
		jTablePlotN.getTableHeader().setReorderingAllowed(false);
		jTablePlotN.setFocusable(true);
		jTablePlotN.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTablePlotN.setCellSelectionEnabled(true);
		TableColumnModel tableColumnModel = jTablePlotN.getColumnModel();
		for (int i = 0; i < jTablePlotN.getColumnCount(); i++)
		{
			TableColumn tableColumnAtIndex_i = tableColumnModel.getColumn(i);
			tableColumnAtIndex_i.setMinWidth(160);
			tableColumnAtIndex_i.setPreferredWidth(160);
		}

		// Same swap as the explicit method: an existing scroll pane means a refresh, so the user
		// is told and the new table replaces the viewport view.
		if (jScrollPaneTableOfCoordinatesForValuesPlottedPlotN != null)
		{
			JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "PDI has just completed.  The table for Plot" + (iZeroBasedPlotNumber_In+1) + " will be updated.", "AnalyticMath - PDI Completed", JOptionPane.INFORMATION_MESSAGE);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.remove(jTablePlotN);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.setViewportView(jTablePlotN);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.revalidate();
			validate();
			repaint();
		}
		else
		{
			// First build creates the scroll pane with the same 15 and 30 pixel increments as
			// explicit tables.
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = new JScrollPane(jTablePlotN);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getVerticalScrollBar().setUnitIncrement(15);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getVerticalScrollBar().setBlockIncrement(30);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getHorizontalScrollBar().setUnitIncrement(15);
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getHorizontalScrollBar().setBlockIncrement(30);
		}

		// The store-back tests dDouble2DArrayYsvsXSoln_PlotN, a different field from the
		// ...ForTable_PlotN array read above, so both must be non-null for the new table to be
		// kept in this plot's fields.
		if ( (iZeroBasedPlotNumber_In == 0) &&
			  (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot0 != null) &&
			  (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSoln_Plot0 != null) &&
			  (AnalyticMath.plotJPanel.bPlot0InUse == true))
		{
			tablePlot0 = jTablePlotN;
			spTablePlot0 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 1) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot1 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSoln_Plot1 != null) &&
					 (AnalyticMath.plotJPanel.bPlot1InUse == true))
		{
			jTablePlot1 = jTablePlotN;
			spTablePlot1 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 2) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot2 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSoln_Plot2 != null) &&
					 (AnalyticMath.plotJPanel.bPlot2InUse == true))
		{
			jTablePlot2 = jTablePlotN;
			spTablePlot2 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 3) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot3 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSoln_Plot3 != null) &&
					 (AnalyticMath.plotJPanel.bPlot3InUse == true))
		{
			jTablePlot3 = jTablePlotN;
			spTablePlot3 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 4) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot4 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSoln_Plot4 != null) &&
					 (AnalyticMath.plotJPanel.bPlot4InUse == true))
		{
			jTablePlot4 = jTablePlotN;
			spTablePlot4 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 5) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot5 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSoln_Plot5 != null) &&
					 (AnalyticMath.plotJPanel.bPlot5InUse == true))
		{
			jTablePlot5 = jTablePlotN;
			spTablePlot5 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 6) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot6 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSoln_Plot6 != null) &&
					 (AnalyticMath.plotJPanel.bPlot6InUse == true))
		{
			jTablePlot6 = jTablePlotN;
			spTablePlot6 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
		else if ( (iZeroBasedPlotNumber_In == 7) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot7 != null) &&
					 (AnalyticMath.plotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSoln_Plot7 != null) &&
					 (AnalyticMath.plotJPanel.bPlot7InUse == true))
		{
			jTablePlot7 = jTablePlotN;
			spTablePlot7 = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
		}
	}

	/**
	 * Runs a search on the displayed plot's table; the argument is the Find button's action
	 * command, and only "Find Next" changes the vertical search path.
	 */
	private void find(String sParticularButtonPushed)
	{
		String sValueToFind = tfValueToFind.getText().trim();
		double dValueToFind;
		try
		{
			// A horizontal search below the axis minimum is raised to that minimum, e.g. min -10
			// and input -50 search for -10, so a low value can still land on the first column.
			dValueToFind = (new Double(sValueToFind)).doubleValue();
			if (		(rbSearchHorizontalAxis.isSelected() == true) &&
						(dValueToFind < AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMin))
				dValueToFind = AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMin;
		}
		catch (NumberFormatException nf)
			{ JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "The value entered could not be converted to a valid real number.", "AnalyticMath - Find", JOptionPane.INFORMATION_MESSAGE); return; }

		// Points the working fields at the displayed plot's table and scroll pane, which the
		// Runnables below read later.
		if (this.iZeroBasedPlotNumberBeingDisplayed == 0)
		{
			jTablePlotN = tablePlot0;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot0;
		}
		else if (this.iZeroBasedPlotNumberBeingDisplayed == 1)
		{
			jTablePlotN = jTablePlot1;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot1;
		}
		else if (this.iZeroBasedPlotNumberBeingDisplayed == 2)
		{
			jTablePlotN = jTablePlot2;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot2;
		}
		else if (this.iZeroBasedPlotNumberBeingDisplayed == 3)
		{
			jTablePlotN = jTablePlot3;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot3;
		}
		else if (this.iZeroBasedPlotNumberBeingDisplayed == 4)
		{
			jTablePlotN = jTablePlot4;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot4;
		}
		else if (this.iZeroBasedPlotNumberBeingDisplayed == 5)
		{
			jTablePlotN = jTablePlot5;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot5;
		}
		else if (this.iZeroBasedPlotNumberBeingDisplayed == 6)
		{
			jTablePlotN = jTablePlot6;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot6;
		}
		else if (this.iZeroBasedPlotNumberBeingDisplayed == 7)
		{
			jTablePlotN = jTablePlot7;
			jScrollPaneTableOfCoordinatesForValuesPlottedPlotN = spTablePlot7;
		}

		// Horizontal search scans headings left to right and keeps the last column whose heading
		// is at or below the value, stopping at the first larger one; with headings -1.0, -0.5,
		// 0.0, 0.5 and value 0.3, columns 0 to 2 match and column 2 is kept.
		if (rbSearchHorizontalAxis.isSelected() == true)
		{
			int iMaxColumns = jTablePlotN.getColumnCount();
			Double dCurrentColumnValue = null;
			String sCurrentColumnName;
			// Reset per search so a value below the first numeric heading leaves -1 and reports
			// not found.
			iColumnWithFoundHorizontalValue = -1;
			int iColumnsWithSameHorizontalValue = 0;
			boolean bCurrentNameNotNumeric = false;
			//Find the last column whose heading is not greater than the value to find (non numeric headings also count as found)
			for (int iColumn = 0; iColumn < iMaxColumns; iColumn++)
			{
				bCurrentNameNotNumeric = false;
				sCurrentColumnName = jTablePlotN.getColumnName(iColumn);
				try	{ dCurrentColumnValue = new Double(sCurrentColumnName); }
				catch (NumberFormatException nf) { bCurrentNameNotNumeric = true; }

				if (		(bCurrentNameNotNumeric == true) ||
							(dCurrentColumnValue <= dValueToFind))
				{
					iColumnWithFoundHorizontalValue = iColumn;
					iColumnsWithSameHorizontalValue++;
				}
				else if (dCurrentColumnValue > dValueToFind)
					break;
			}//end for (iColumn = 0;

			// A failed search reports "not found" through the count, whatever the loop counted.
			if (iColumnWithFoundHorizontalValue == -1)
				iColumnsWithSameHorizontalValue = 0;

			if (iColumnsWithSameHorizontalValue == 0)
				{ JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "Horizontal Value Not Found.", "AnalyticMath - Find", JOptionPane.INFORMATION_MESSAGE); return; }

			TableColumnModel tableColumnModel = jTablePlotN.getColumnModel();
			TableColumn tableColumnAtIndex_i = null;
			// Adds up widths of the columns before the match, e.g. column 2 with 160 pixel columns
			// gives 320.
			this.iTotalPixelsToLHSOfColumnFound = 0;
			for (int i = 0; i < iColumnWithFoundHorizontalValue; i++)
			{
				tableColumnAtIndex_i = tableColumnModel.getColumn(i);
				iTotalPixelsToLHSOfColumnFound += tableColumnAtIndex_i.getWidth();
			}
			// Scrolling is queued on the event thread so it runs after the current action event
			// has finished.
			SwingUtilities.invokeLater
			(
				new Runnable()
				{
					public void run()
					{
						JScrollBar jScrollBarHorizontal = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getHorizontalScrollBar();
						JViewport jViewport = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getViewport();
						//jViewport.setViewPosition alone moves the horizontal scroller to the position specified
						jViewport.setViewPosition(new Point(iTotalPixelsToLHSOfColumnFound - jScrollBarHorizontal.getVisibleAmount()/4, 0));
					}
				}
			);
		}
		else //Must be vertical axis value type to find
		{
			// Vertical search scans cells column by column, top to bottom within each column, for
			// a value within one vertical step of the target.
			int iMaxRows = jTablePlotN.getRowCount();
			int iMaxColumns = jTablePlotN.getColumnCount();
			Object objectAtCell = null;
			double dBestValue = 0.0;
			iColumnWithFoundVerticalValue = -1;
			iRowWithFoundVerticalValue = -1;
			int iValuesWithSameVerticalValue = 0;
			TableColumnModel tableColumnModel = jTablePlotN.getColumnModel();
			boolean bCurrentNotNumeric = false;
			boolean bFoundForFindNext = false;
			// Local copies of the resume position are reset to 0 when they lie past the table
			// edge, e.g. after a rebuild with fewer rows or columns.
			int iStartColumnIndexForFindNext = this.iStartColumnIndexForFindNext;
			int iStartRowIndexForFindNext = this.iStartRowIndexForFindNext;
			if (iStartColumnIndexForFindNext > iMaxColumns - 1)
				iStartColumnIndexForFindNext = 0;
			if (iStartRowIndexForFindNext > iMaxRows - 1)
				iStartRowIndexForFindNext = 0;

			int iOverallLoop = 0;
			// Find Next runs at most two passes: from the saved position to the end, then, if
			// nothing matched, once more from the top-left cell.
			if (sParticularButtonPushed.equals("Find Next"))
			{
				//Search from the last position found; if nothing is found, search once more from the start of the table
				outerloop:
				do
				{
					for (int iColumn = iStartColumnIndexForFindNext; iColumn < iMaxColumns; iColumn++)
					{
						// The saved row applies only to the starting column; every later column is
						// searched from row 0.
						for (int iRow = (iColumn == iStartColumnIndexForFindNext) ? iStartRowIndexForFindNext : 0; iRow < iMaxRows; iRow++)
						{
							objectAtCell = jTablePlotN.getValueAt(iRow, iColumn);
							// Implicit cells are text such as "1.23 ± u" and are reduced to a
							// Double here; explicit cells are already Double.
							if (objectAtCell instanceof String)
								objectAtCell = parseImplicitCellValue((String)objectAtCell);
							bCurrentNotNumeric = false;
							if (objectAtCell != null)
								dBestValue = ((Double)objectAtCell).doubleValue();
							if (		(objectAtCell == null) ||
										(Math.abs(dBestValue) > Double.MAX_VALUE) ||
										(dBestValue == Double.NaN) ||
										(((Double)objectAtCell).isInfinite() == true))
								bCurrentNotNumeric = true;

							// Accepts the half-open window from target minus step up to, not
							// including, target plus step; with step 0.025 and target 1.0, 0.975
							// matches and 1.025 does not.
							if (		(bCurrentNotNumeric == false) &&
										(dBestValue >= dValueToFind - dVerticalStepSize) && (dBestValue < dValueToFind + dVerticalStepSize))
							{
								iRowWithFoundVerticalValue = iRow;
								iColumnWithFoundVerticalValue = iColumn;
								iValuesWithSameVerticalValue++;
								bFoundForFindNext = true;
								break outerloop;
							}
						}//end for (int iRow = iStartRowIndexForFindNext;
					}//end for (int iColumn = iStartColumnIndexForFindNext;

					// Only after a fruitless first pass does the search restart at row 0 of column
					// 0.
					if ((iOverallLoop == 0) && (bFoundForFindNext == false))
					{
						iStartColumnIndexForFindNext = 0;
						iStartRowIndexForFindNext = 0;
					}

				} while (++iOverallLoop <= 1);
			}
			else
			{
				// Single pass from the saved position; here the saved row is used as the start row
				// for every column, and cells are cast straight to Double with no text parsing.
				outerloop:
				for (int iColumn = iStartColumnIndexForFindNext; iColumn < iMaxColumns; iColumn++)
				{
					for (int iRow = iStartRowIndexForFindNext; iRow < iMaxRows; iRow++)
					{
						objectAtCell = jTablePlotN.getValueAt(iRow, iColumn);
						bCurrentNotNumeric = false;
						if (objectAtCell != null)
							dBestValue = ((Double)objectAtCell).doubleValue();
						if (		(objectAtCell == null) ||
									(Math.abs(dBestValue) > Double.MAX_VALUE) ||
									(dBestValue == Double.NaN) ||
									(((Double)objectAtCell).isInfinite() == true))
							bCurrentNotNumeric = true;

						if (		(bCurrentNotNumeric == false) &&
									(dBestValue >= dValueToFind - dVerticalStepSize) && (dBestValue < dValueToFind + dVerticalStepSize))
						{
							iRowWithFoundVerticalValue = iRow;
							iColumnWithFoundVerticalValue = iColumn;
							iValuesWithSameVerticalValue++;
							bFoundForFindNext = true;
							break outerloop;
						}
					}//end for (int iRow = iStartRowIndexForFindNext;
				}//end for (int iColumn = iStartColumnIndexForFindNext;
			}

			if (		(iRowWithFoundVerticalValue == -1) ||
						(iColumnWithFoundVerticalValue == -1))
				iValuesWithSameVerticalValue = 0;

			// On no match the message is shown and the saved resume position is left as it was.
			if (iValuesWithSameVerticalValue == 0)
				{ JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "Value Not Found.", "AnalyticMath - Find", JOptionPane.INFORMATION_MESSAGE); return; }

			// Moves the resume point one cell past the match: with 3 rows, a match at row 0 of
			// column 1 resumes at row 1 of column 1, one at row 2 resumes at row 0 of column 2,
			// and the last cell wraps to the top-left.
			if (iRowWithFoundVerticalValue < iMaxRows - 1)
			{
				this.iStartRowIndexForFindNext = iRowWithFoundVerticalValue + 1;
				this.iStartColumnIndexForFindNext = iColumnWithFoundVerticalValue;
			}
			else if (		(iRowWithFoundVerticalValue == iMaxRows - 1) &&
							(iColumnWithFoundVerticalValue < iMaxColumns - 1))
			{
				this.iStartRowIndexForFindNext = 0;
				this.iStartColumnIndexForFindNext = iColumnWithFoundVerticalValue + 1;
			}
			else if (		(iRowWithFoundVerticalValue == iMaxRows - 1) &&
							(iColumnWithFoundVerticalValue == iMaxColumns - 1))
			{
				this.iStartRowIndexForFindNext = 0;
				this.iStartColumnIndexForFindNext = 0;
			}

			// Selecting one column and one row highlights the single matching cell, since cell
			// selection is enabled on the table.
			jTablePlotN.setColumnSelectionInterval(iColumnWithFoundVerticalValue, iColumnWithFoundVerticalValue);
			jTablePlotN.setRowSelectionInterval(iRowWithFoundVerticalValue, iRowWithFoundVerticalValue);

			TableColumn tableColumnAtIndex_i = null;
			iTotalPixelsToLHSOfCellFound = 0;
			for (int i = 0; i < iColumnWithFoundVerticalValue; i++)
			{
				tableColumnAtIndex_i = tableColumnModel.getColumn(i);
				iTotalPixelsToLHSOfCellFound += tableColumnAtIndex_i.getWidth();
			}
			// Row offset is the row index times the row height, e.g. row 4 at 16 pixels gives 64;
			// it is kept in a field which the later Runnable reads.
			iTotalPixelsToTopOfCellFound = iRowWithFoundVerticalValue * jTablePlotN.getRowHeight();
			SwingUtilities.invokeLater
			(
				new Runnable()
				{
					public void run()
					{
						JScrollBar jScrollBarHorizontal = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getHorizontalScrollBar();
						JScrollBar jScrollBarVertical = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getVerticalScrollBar();
						JViewport jViewport = jScrollPaneTableOfCoordinatesForValuesPlottedPlotN.getViewport();
						// The vertical offset is applied only when the vertical scroll bar is
						// showing; otherwise the view is moved sideways only.
						if (jScrollBarVertical.isVisible() == true)
							jViewport.setViewPosition
							(
								new Point	(	iTotalPixelsToLHSOfCellFound - jScrollBarHorizontal.getVisibleAmount()/4,
													iTotalPixelsToTopOfCellFound	)
							);
						else jViewport.setViewPosition(new Point(iTotalPixelsToLHSOfCellFound - jScrollBarHorizontal.getVisibleAmount()/4, 0));
					}
				}
			);

		}
	}//end private void find(String sParticularButtonPushed)

	/**
	 * Reads the number before the first space of an implicit table cell, or null if none.
	 */
	private Double parseImplicitCellValue(String sCell)
	{
		// Parses the text before the first space, e.g. "1.23 ± u" gives 1.23; a blank cell makes
		// new Double throw NumberFormatException and gives null, which the caller treats as
		// non-numeric.
		int iEnd = sCell.indexOf(' ');
		try { return new Double(iEnd >= 0 ? sCell.substring(0, iEnd) : sCell); }
		catch (NumberFormatException nfe) { return null; }
	}

	/**
	 * Shows a fixed explanation of how PDI changes the horizontal step size of the table.
	 */
	private void howDoesPDIAffectThisTable()
	{
		String sMessage =	"Running PDI (Point Density Improvement) will increase the number of points on the\n" +
								"horizontal axis that are used to calculate values on the vertical axis while\n" +
								"retaining the same horizontal axis range.  This will result in a decrease in 'horizontal step size'\n" +
								"meaning that the difference between adjacent points along the top row of the this table\n" +
								"will be reduced compared to a plot that has not had PDI run.\n" +
								"\nNote that Manual PDI Evocation is not available in this version.";
		JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, sMessage, "AnalyticMath - PDI", JOptionPane.INFORMATION_MESSAGE);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Every action is ignored while the editor reports all cursors as wait cursors.
		if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
			return;
		String sCmd = e.getActionCommand();
		if (sCmd.equals("Close"))					{ closeThisDialog(); }
		else if (sCmd.equals("Search Horizontal Axis"))
		{
			// Horizontal search uses a plain "Find", since each press searches the headings from
			// the start.
			jButtonFind.setText("Find");
			jButtonFind.setActionCommand("Find");
		}
		else if (sCmd.equals("Search Vertical Axis"))
		{
			// Vertical search switches the button to "Find Next", so repeated presses continue
			// from just after the last match.
			jButtonFind.setText("Find Next");
			jButtonFind.setActionCommand("Find Next");
		}
		else if (sCmd.equals("Find"))					{ find(sCmd); }
		else if (sCmd.equals("Find Next"))			{ find(sCmd); }
		else if (sCmd.equals("How Does PDI Affect This Table?"))					{ howDoesPDIAffectThisTable(); }
	}//end of public void actionPerformed(ActionEvent e)

	/**
	 * Fixed at construction; it picks which update method the constructor calls and whether the
	 * plot label carries ± u bounds.
	 */
	private boolean bPlotTypeImplicit = false;
	private String sPlotTypeExplicitOrImplicit = "Explicit";
	/**
	 * Zero-based plot number, 0 to 7, that selects the per-plot fields in the constructor, find
	 * and closeThisDialog.
	 */
	private int iZeroBasedPlotNumberBeingDisplayed;

	private JButton jButtonColor_PlotN;
	private JLabel jLabelPlotN;
	private JPanel jPanelPlotN;
	/**
	 * Working references reassigned at the start of each update call and each find, then copied
	 * back into or read from the per-plot fields below.
	 */
	private JTable jTablePlotN;
	/**
	 * One table and scroll pane per plot number 0 to 7, filled in by whichever update call names
	 * that plot.
	 */
	public  JTable tablePlot0;
	private JTable jTablePlot1;
	private JTable jTablePlot2;
	private JTable jTablePlot3;
	private JTable jTablePlot4;
	private JTable jTablePlot5;
	private JTable jTablePlot6;
	private JTable jTablePlot7;
	private JScrollPane jScrollPaneTableOfCoordinatesForValuesPlottedPlotN;
	public  JScrollPane spTablePlot0;
	private JScrollPane spTablePlot1;
	private JScrollPane spTablePlot2;
	private JScrollPane spTablePlot3;
	private JScrollPane spTablePlot4;
	private JScrollPane spTablePlot5;
	private JScrollPane spTablePlot6;
	private JScrollPane spTablePlot7;

	JTextField tfValueToFind;
	JButton jButtonFind;
	JRadioButton rbSearchHorizontalAxis;
	JRadioButton rbSearchVerticalAxis;
	JLabel labelPDIStatus;

	/**
	 * Results of the last search, kept in fields so the Runnables queued with invokeLater can read
	 * them when they run.
	 */
	int iColumnWithFoundHorizontalValue = -1;
	int iTotalPixelsToLHSOfColumnFound = 0;
	int iColumnWithFoundVerticalValue = -1;
	int iRowWithFoundVerticalValue = -1;
	int iTotalPixelsToLHSOfCellFound = 0;
	int iTotalPixelsToTopOfCellFound = 0;
	/**
	 * Resume position for vertical searches, advanced after each match and left unchanged when a
	 * search finds nothing.
	 */
	int iStartColumnIndexForFindNext = 0;
	int iStartRowIndexForFindNext = 0;

	  //The following variables are related to PDI.  They are instance variables of this class because
	  //they are recalculated when the table is on display and a PDI run of its plot completes.
	int iNumberOfHorizontalSteps;
	double dHorizontalStepSize;
	/**
	 * Divisor for dVerticalStepSize, recomputed with it in the constructor and updatePDIStatus.
	 */
	int iNumberOfVerticalSteps;
	double dVerticalStepSize;//Also the tolerance used when finding vertical axis values
}
