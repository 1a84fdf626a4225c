import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

/** The Plot tab: the plot tool bar, the graph with its title, the eight plot tabs with their
  parameter rows, and the axis-related elements below. */
@SuppressWarnings("serial")
public class PlotJPanel extends JPanel implements ActionListener {
  // constants
  public static final int iINTERRUPT_OF_PLOTNTHREAD = 1;

  // static variables
  public static PlotJPanel plotJPanel;
  public static Graphing2DJPanel graphing2DJPanel;
  public static JSplitPane splitPanePlot;
  public static JScrollBar scrollBarHorizontal;
  public static Range rangeHorizontalDomain_Plot0, rangeHorizontalDomain_Plot1, rangeHorizontalDomain_Plot2, rangeHorizontalDomain_Plot3, rangeHorizontalDomain_Plot4, rangeHorizontalDomain_Plot5, rangeHorizontalDomain_Plot6, rangeHorizontalDomain_Plot7;

  // components
  public JTabbedPane tabbedPanePlots;
  public JButton buttonPlot, buttonClearPlot, buttonClearAllPlots;
  public JToolBar toolBarPlot;
  public JPanel panelAxesRelatedElements;
  public PlotTitleJPanel plotTitleJPanel;
  public JRadioButton jRadioButton_UnlockRepainting_Plot0, jRadioButton_UnlockRepainting_Plot1, jRadioButton_UnlockRepainting_Plot2, jRadioButton_UnlockRepainting_Plot3, jRadioButton_UnlockRepainting_Plot4, jRadioButton_UnlockRepainting_Plot5, jRadioButton_UnlockRepainting_Plot6, jRadioButton_UnlockRepainting_Plot7;
  public JProgressBar progressBarPointDensityImprovement_Plot0, progressBarPointDensityImprovement_Plot1, progressBarPointDensityImprovement_Plot2, progressBarPointDensityImprovement_Plot3, progressBarPointDensityImprovement_Plot4, progressBarPointDensityImprovement_Plot5, progressBarPointDensityImprovement_Plot6, progressBarPointDensityImprovement_Plot7;
  public JTextFieldHorizontalDomain tfHorizontalDomain_Plot0, tfHorizontalDomain_Plot1, tfHorizontalDomain_Plot2, tfHorizontalDomain_Plot3, tfHorizontalDomain_Plot4, tfHorizontalDomain_Plot5, tfHorizontalDomain_Plot6, tfHorizontalDomain_Plot7;
  public JTextField_Value textFieldValue_Plot0_Param0, textFieldValue_Plot0_Param1, textFieldValue_Plot0_Param2, textFieldValue_Plot0_Param3, textFieldValue_Plot0_Param4, textFieldValue_Plot0_Param5, textFieldValue_Plot0_Param6, textFieldValue_Plot0_Param7,
    textFieldValue_Plot1_Param0, textFieldValue_Plot1_Param1, textFieldValue_Plot1_Param2, textFieldValue_Plot1_Param3, textFieldValue_Plot1_Param4, textFieldValue_Plot1_Param5, textFieldValue_Plot1_Param6, textFieldValue_Plot1_Param7,
    textFieldValue_Plot2_Param0, textFieldValue_Plot2_Param1, textFieldValue_Plot2_Param2, textFieldValue_Plot2_Param3, textFieldValue_Plot2_Param4, textFieldValue_Plot2_Param5, textFieldValue_Plot2_Param6, textFieldValue_Plot2_Param7,
    textFieldValue_Plot3_Param0, textFieldValue_Plot3_Param1, textFieldValue_Plot3_Param2, textFieldValue_Plot3_Param3, textFieldValue_Plot3_Param4, textFieldValue_Plot3_Param5, textFieldValue_Plot3_Param6, textFieldValue_Plot3_Param7,
    textFieldValue_Plot4_Param0, textFieldValue_Plot4_Param1, textFieldValue_Plot4_Param2, textFieldValue_Plot4_Param3, textFieldValue_Plot4_Param4, textFieldValue_Plot4_Param5, textFieldValue_Plot4_Param6, textFieldValue_Plot4_Param7,
    textFieldValue_Plot5_Param0, textFieldValue_Plot5_Param1, textFieldValue_Plot5_Param2, textFieldValue_Plot5_Param3, textFieldValue_Plot5_Param4, textFieldValue_Plot5_Param5, textFieldValue_Plot5_Param6, textFieldValue_Plot5_Param7,
    textFieldValue_Plot6_Param0, textFieldValue_Plot6_Param1, textFieldValue_Plot6_Param2, textFieldValue_Plot6_Param3, textFieldValue_Plot6_Param4, textFieldValue_Plot6_Param5, textFieldValue_Plot6_Param6, textFieldValue_Plot6_Param7,
    textFieldValue_Plot7_Param0, textFieldValue_Plot7_Param1, textFieldValue_Plot7_Param2, textFieldValue_Plot7_Param3, textFieldValue_Plot7_Param4, textFieldValue_Plot7_Param5, textFieldValue_Plot7_Param6, textFieldValue_Plot7_Param7;
  public PointDensityImprovementDelegationThread pointDensityImprovementDelegationThread;
  public PointDensityImprovementThread pointDensityImprovementThread_Plot0, pointDensityImprovementThread_Plot1, pointDensityImprovementThread_Plot2, pointDensityImprovementThread_Plot3, pointDensityImprovementThread_Plot4, pointDensityImprovementThread_Plot5, pointDensityImprovementThread_Plot6, pointDensityImprovementThread_Plot7;

  // state
  public boolean bPlot0InUse, bPlot1InUse, bPlot2InUse, bPlot3InUse, bPlot4InUse, bPlot5InUse, bPlot6InUse, bPlot7InUse;
  public boolean bPointDensityImprovementNecessary_Plot0, bPointDensityImprovementNecessary_Plot1, bPointDensityImprovementNecessary_Plot2, bPointDensityImprovementNecessary_Plot3, bPointDensityImprovementNecessary_Plot4, bPointDensityImprovementNecessary_Plot5, bPointDensityImprovementNecessary_Plot6, bPointDensityImprovementNecessary_Plot7;
  public boolean bSetPlotCalledOrPlotCancelled, bShowPlotTitle, bUIPlottingElementsDisabledForPlotDocLoad,
    bPlotButtonPressed, bPlotButtonPressed2, bZoomIn_InProgress, bZoomOut_InProgress;
  public HardSelection hselHorizontalAxisVariable_Plot0, hselHorizontalAxisVariable_Plot1, hselHorizontalAxisVariable_Plot2, hselHorizontalAxisVariable_Plot3, hselHorizontalAxisVariable_Plot4, hselHorizontalAxisVariable_Plot5, hselHorizontalAxisVariable_Plot6, hselHorizontalAxisVariable_Plot7;
  public HardSelection hselVerticalAxisVariable_Plot0, hselVerticalAxisVariable_Plot1, hselVerticalAxisVariable_Plot2, hselVerticalAxisVariable_Plot3, hselVerticalAxisVariable_Plot4, hselVerticalAxisVariable_Plot5, hselVerticalAxisVariable_Plot6, hselVerticalAxisVariable_Plot7;
  public HardSelection hselMathematicalExpression_BeforeDaDSubstitution_Plot0, hselMathematicalExpression_BeforeDaDSubstitution_Plot1, hselMathematicalExpression_BeforeDaDSubstitution_Plot2, hselMathematicalExpression_BeforeDaDSubstitution_Plot3, hselMathematicalExpression_BeforeDaDSubstitution_Plot4, hselMathematicalExpression_BeforeDaDSubstitution_Plot5, hselMathematicalExpression_BeforeDaDSubstitution_Plot6, hselMathematicalExpression_BeforeDaDSubstitution_Plot7;
  public PlotParameter[] plotParameterArray_Plot0, plotParameterArray_Plot1, plotParameterArray_Plot2, plotParameterArray_Plot3, plotParameterArray_Plot4, plotParameterArray_Plot5, plotParameterArray_Plot6, plotParameterArray_Plot7;
  public PlotAppearanceCharacteristics plotAppearanceCharacteristics;
  public double dMajorTickInterval_HorizontalAxis, dMinorTickInterval_HorizontalAxis,
    dMajorTickInterval_VerticalAxis, dMinorTickInterval_VerticalAxis;
  public double dMinDefaultForSlider, dMaxDefaultForSlider;
  public int iMaxFormattedDigits, iNumberOfStepsDefaultForSlider, iNumberOfStepsMaximumForSlider;
  public String sNumberOfStepsMaximumForSlider;
  public Color colorPlot0, colorPlot1, colorPlot2, colorPlot3, colorPlot4, colorPlot5, colorPlot6, colorPlot7;
  public Color[] colorArrayColorForEachPlotNumber;
  public Dimension dimMaximumSize_JTextField_Value, dimMinimumxSize_JTextField_Value, dimPreferredSize_JTextField_Value;

  public PlotJPanel() {
    plotJPanel = this;
  }

  public static boolean isThis_double_InThisArrayOfdoubles(double d, double[] dArray) {
    return false;
  }

  public void actionPerformed(ActionEvent e) {
  }

  public void plot(HardSelection hsel) {
  }

  public void cancelPlot() {
  }

  public boolean isAPlotInProgress() {
    return false;
  }

  public HardSelection substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection(String sParam,
      JTextField_Value textFieldValue, HardSelection hsel) {
    return hsel;
  }

  public void continuePlotting(int iZeroBasedPlotNumber, HardSelection hselMathematicalExpression_AfterSubstitution,
      boolean bWillAnotherPlotLoadFollowImmediately) throws InterruptedException {
  }

  public void doEnableDisableCodeRequiredAtEndOfContinuePlotting(int iZeroBasedPlotNumber,
      boolean bWillAnotherPlotLoadFollowImmediately, int iNumberOfPointsPlotted, int iReasonCode) {
  }

  public void resetPlotButtonsFromCancelPlotToPlot() {
  }

  public void clearPlotOnThisTabIndexNoComfirmationDlg(int iZeroBasedPlotNumber) {
  }

  public void clearAllPlotsOnAllTabsNoConfirmationDlg() {
  }

  public void updatePlot(int iZeroBasedPlotNumber) {
  }

  public void doDisableCodeForPlotting() {
  }

  public void setNewValuesFor_plotParameterArray_PlotN_ParamM_dStartValue(String sPlotN_ParamM, double dValue) {
  }

  public void setNewValuesFor_plotParameterArray_PlotM_ParamN(String sPlotN_ParamM, double dMin, double dMax,
      int iNumberOfSteps, double dStartValue) {
  }

  public HardSelection get_hselHorizontalAxisVariable_PlotN_ForSelectedTab() {
    return null;
  }

  public HardSelection get_hselVerticalAxisVariable_PlotN_ForSelectedTab() {
    return null;
  }

  public HardSelection get_hselHorizontalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(int iZeroBasedPlotNumber) {
    return null;
  }

  public HardSelection get_hselVerticalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(int iZeroBasedPlotNumber) {
    return null;
  }

  public HardSelection substituteThisNonNaNJava_double_ForEveryInstanceOfThisHardSelectionVariableInThisHardSelectionEquation(
      double d, HardSelection hselVariable, HardSelection hselEquation) {
    return null;
  }

  public void setHorizontalAxisRelatedElements(int iZeroBasedPlotNumber) {
  }

  public void setVerticalAxisRelatedElements(int iZeroBasedPlotNumber) {
  }

  public void setPlotZoomButtonsEnabledDisabledAccordingly(PlotAppearanceCharacteristics pac) {
  }

  public void resizePlotTitle() {
  }

  public int getCorrectTitleWidthForNumberOfPlotsInUse() {
    return 0;
  }

  public int getCorrectTitleHeightForNumberOfPlotsInUse() {
    return 0;
  }

  public PlotDoc[] createPlotDocArray() {
    return null;
  }

  public void loadThisPlotDoc(PlotDoc plotDoc, boolean bWillAnotherPlotLoadFollowImmediately) {
  }

  public int getZeroBasedNumberOfFirstPlotInUseInThisPlotDocArray(PlotDoc[] plotDocArray) {
    return -1;
  }

  public int getZeroBasedNumberOfLastPlotInUseInThisPlotDocArray(PlotDoc[] plotDocArray) {
    return -1;
  }

  public boolean getEnableDisableStateOfThisComponent(JComponent component) {
    return false;
  }

  public boolean isAtLeastOneOfThe8PlotsInPresentUse() {
    return false;
  }

  public boolean isAnyPointDensityImprovementThreadAlive() {
    return false;
  }

  public boolean isThisPlotPresentlyRunningPDI(int iZeroBasedPlotNumber) {
    return false;
  }

  public boolean isThisPlotPresentlyQueuedForPDIOrRunningAndNotYetFinished(int iZeroBasedPlotNumber) {
    return false;
  }

  public int forThisZeroBasedPlotNumberThatIsQueuedToRunOrPresentlyRunningGetTheQueuedOrRunningPDIAccuracy(int iZeroBasedPlotNumber) {
    return 0;
  }

  public boolean hasThisPlotCompletedAtLeastOne_Non_NIL_PDI_Run(int iZeroBasedPlotNumber) {
    return false;
  }

  public int returnThePresent_iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumber(int iZeroBasedPlotNumber) {
    return 0;
  }

  public void set_iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumberToThisValue(int iZeroBasedPlotNumber, int iPDIAccuracy) {
  }

  public String getFormattedStringForImplicitEqualityUncertaintyLowerBound(double dStep) {
    return null;
  }

  public String getFormattedStringForImplicitEqualityUncertaintyUpperBound(double dStep) {
    return null;
  }

  public String getStringRepresentationForThisRange(Range range, String sLabel) {
    return null;
  }
}
