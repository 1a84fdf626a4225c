/*
 * Builds and runs the Plot tab: a tool bar, the graph and its title in a scroll pane, eight plot
 * tabs and the axis controls. plot, loadThisPlotDoc, zoom and updatePlot store a plot's expression
 * and parameters, disable the controls and start that plot's thread. continuePlotting runs off the
 * event thread, checks for interruption and samples the expression across the horizontal axis
 * range. It hands the results to Graphing2DJPanel and its end-of-plot work to the event thread
 * through invokeLater, and queues the plot with the point-density delegation thread. Per-plot
 * state is kept both in public fields, eight of each, reached through switch accessors, and in
 * private arrays indexed by plot number, and the two are kept in step by the setters.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Plot tab: the plot tool bar, the graph with its title, the eight plot tabs with their
 * parameter rows, and the axis-related elements below. Plot N (0 to 7) lives on tab N.
 */
@SuppressWarnings("serial")
public class PlotJPanel extends JPanel implements ActionListener {
  // constants
  public static final int iINTERRUPT_OF_PLOTNTHREAD = 1;
  /**
   * Reason code that doEnableDisableCodeRequiredAtEndOfContinuePlotting compares against; only
   * with it does a plot with no points get cleared.
   */
  private static final int iNORMAL_END_OF_CONTINUEPLOTTING = 0;
  /**
   * The switch accessors use the same count, sending any other number to plot 7.
   */
  private static final int iNUMBER_OF_PLOTS = 8;
  // An implicit plot is first sampled every this many vertical steps.
  private static final int iCOARSE_IMPLICIT_STEPS = 8;
  // The axes zoom by halving or doubling their ranges, between these half-widths.
  private static final double dMINIMUM_ZOOM_HALF_WIDTH = 7.0 / 64;
  /**
   * Half-widths of 7/64 = 0.109375 and 7 * 64 = 448. Starting from a half-width of 7 (range
   * -7..7), six halvings or six doublings reach them.
   */
  private static final double dMAXIMUM_ZOOM_HALF_WIDTH = 7.0 * 64;

  // static variables
  public static PlotJPanel plotJPanel;
  /**
   * The graph; static and set by the constructor.
   */
  public static Graphing2DJPanel graphing2DJPanel;
  public static JSplitPane splitPanePlot;
  public static JScrollBar scrollBarHorizontal;
  /**
   * Plot ranges, static and read by Graphing2DJPanel through getRangeHorizontalDomain. Each starts
   * as a copy of the horizontal axis range.
   */
  public static Range rangeHorizontalDomain_Plot0, rangeHorizontalDomain_Plot1, rangeHorizontalDomain_Plot2, rangeHorizontalDomain_Plot3, rangeHorizontalDomain_Plot4, rangeHorizontalDomain_Plot5, rangeHorizontalDomain_Plot6, rangeHorizontalDomain_Plot7;

  // components
  public JTabbedPane tabbedPanePlots;
  /**
   * buttonPlot also serves as the Cancel Plot button while a plot runs.
   */
  public JButton buttonPlot, buttonClearPlot, buttonClearAllPlots;
  /**
   * Enabled and disabled by setPlotZoomButtonsEnabledDisabledAccordingly against the zoom limits.
   */
  private JButton buttonZoomIn, buttonZoomOut;
  /**
   * Built in the constructor and filled by createToolBarButton, which adds each button in turn.
   */
  public JToolBar toolBarPlot;
  /**
   * Placed under the split pane and holding the horizontal and vertical axis panels.
   */
  public JPanel panelAxesRelatedElements;
  /**
   * Shown above the graph when bShowPlotTitle is set; resizePlotTitle sizes it.
   */
  public PlotTitleJPanel plotTitleJPanel;
  /**
   * Public aliases of jRadioButtonArrayUnlockRepainting, set once in the constructor.
   */
  public JRadioButton jRadioButton_UnlockRepainting_Plot0, jRadioButton_UnlockRepainting_Plot1, jRadioButton_UnlockRepainting_Plot2, jRadioButton_UnlockRepainting_Plot3, jRadioButton_UnlockRepainting_Plot4, jRadioButton_UnlockRepainting_Plot5, jRadioButton_UnlockRepainting_Plot6, jRadioButton_UnlockRepainting_Plot7;
  /**
   * Public aliases of progressBarArrayPointDensityImprovement; stopPointDensityImprovement empties
   * the bar.
   */
  public JProgressBar progressBarPointDensityImprovement_Plot0, progressBarPointDensityImprovement_Plot1, progressBarPointDensityImprovement_Plot2, progressBarPointDensityImprovement_Plot3, progressBarPointDensityImprovement_Plot4, progressBarPointDensityImprovement_Plot5, progressBarPointDensityImprovement_Plot6, progressBarPointDensityImprovement_Plot7;
  /**
   * Public aliases of tfArrayHorizontalDomain, showing each plot's range as text.
   */
  public JTextFieldHorizontalDomain tfHorizontalDomain_Plot0, tfHorizontalDomain_Plot1, tfHorizontalDomain_Plot2, tfHorizontalDomain_Plot3, tfHorizontalDomain_Plot4, tfHorizontalDomain_Plot5, tfHorizontalDomain_Plot6, tfHorizontalDomain_Plot7;
  /**
   * Public aliases of textFieldArrayValue, refreshed by setTextFieldValues each time
   * createParameterRows rebuilds a plot's rows.
   */
  public JTextField_Value textFieldValue_Plot0_Param0, textFieldValue_Plot0_Param1, textFieldValue_Plot0_Param2, textFieldValue_Plot0_Param3, textFieldValue_Plot0_Param4, textFieldValue_Plot0_Param5, textFieldValue_Plot0_Param6, textFieldValue_Plot0_Param7,
    textFieldValue_Plot1_Param0, textFieldValue_Plot1_Param1, textFieldValue_Plot1_Param2, textFieldValue_Plot1_Param3, textFieldValue_Plot1_Param4, textFieldValue_Plot1_Param5, textFieldValue_Plot1_Param6, textFieldValue_Plot1_Param7,
    textFieldValue_Plot2_Param0, textFieldValue_Plot2_Param1, textFieldValue_Plot2_Param2, textFieldValue_Plot2_Param3, textFieldValue_Plot2_Param4, textFieldValue_Plot2_Param5, textFieldValue_Plot2_Param6, textFieldValue_Plot2_Param7,
    textFieldValue_Plot3_Param0, textFieldValue_Plot3_Param1, textFieldValue_Plot3_Param2, textFieldValue_Plot3_Param3, textFieldValue_Plot3_Param4, textFieldValue_Plot3_Param5, textFieldValue_Plot3_Param6, textFieldValue_Plot3_Param7,
    textFieldValue_Plot4_Param0, textFieldValue_Plot4_Param1, textFieldValue_Plot4_Param2, textFieldValue_Plot4_Param3, textFieldValue_Plot4_Param4, textFieldValue_Plot4_Param5, textFieldValue_Plot4_Param6, textFieldValue_Plot4_Param7,
    textFieldValue_Plot5_Param0, textFieldValue_Plot5_Param1, textFieldValue_Plot5_Param2, textFieldValue_Plot5_Param3, textFieldValue_Plot5_Param4, textFieldValue_Plot5_Param5, textFieldValue_Plot5_Param6, textFieldValue_Plot5_Param7,
    textFieldValue_Plot6_Param0, textFieldValue_Plot6_Param1, textFieldValue_Plot6_Param2, textFieldValue_Plot6_Param3, textFieldValue_Plot6_Param4, textFieldValue_Plot6_Param5, textFieldValue_Plot6_Param6, textFieldValue_Plot6_Param7,
    textFieldValue_Plot7_Param0, textFieldValue_Plot7_Param1, textFieldValue_Plot7_Param2, textFieldValue_Plot7_Param3, textFieldValue_Plot7_Param4, textFieldValue_Plot7_Param5, textFieldValue_Plot7_Param6, textFieldValue_Plot7_Param7;
  /**
   * The delegation thread holding the queue of plots to refine; replaced by a new one when it has
   * ended.
   */
  public volatile PointDensityImprovementDelegationThread pointDensityImprovementDelegationThread;
  /**
   * A plot's refinement thread is interrupted, and its field nulled, by
   * stopPointDensityImprovement.
   */
  public volatile PointDensityImprovementThread pointDensityImprovementThread_Plot0, pointDensityImprovementThread_Plot1, pointDensityImprovementThread_Plot2, pointDensityImprovementThread_Plot3, pointDensityImprovementThread_Plot4, pointDensityImprovementThread_Plot5, pointDensityImprovementThread_Plot6, pointDensityImprovementThread_Plot7;
  // The parameter rows of each tab, and each parameter's slider, for actionPerformed.
  private JPanel[] panelArrayParameterRows = new JPanel[iNUMBER_OF_PLOTS];
  /**
   * Indexed [plot][parameter], at most 8 parameters per plot. Clearing a plot nulls its row, and
   * setPlottingControlsEnabled skips the null slots.
   */
  private JSlider_ParameterValue[][] sliderArrayParameterValue = new JSlider_ParameterValue[iNUMBER_OF_PLOTS][8];
  /**
   * actionPerformed finds which parameter a press belongs to by scanning this array for the
   * event's source.
   */
  private JButton_ChangeMinMaxNumberOfStepsEtc[][] buttonArrayChangeMinMax = new JButton_ChangeMinMaxNumberOfStepsEtc[iNUMBER_OF_PLOTS][8];
  // The components built once for each plot, and each parameter's value field.
  private JTextFieldHorizontalDomain[] tfArrayHorizontalDomain = new JTextFieldHorizontalDomain[iNUMBER_OF_PLOTS];
  /**
   * Filled by createPlotTab, one per plot.
   */
  private JRadioButton[] jRadioButtonArrayUnlockRepainting = new JRadioButton[iNUMBER_OF_PLOTS];
  /**
   * Filled by createPlotTab; stopPointDensityImprovement resets the plot's bar to empty.
   */
  private JProgressBar[] progressBarArrayPointDensityImprovement = new JProgressBar[iNUMBER_OF_PLOTS];
  /**
   * Kept per plot and parameter so the min/max dialog can be handed the right value field.
   */
  private JTextField_Value[][] textFieldArrayValue = new JTextField_Value[iNUMBER_OF_PLOTS][8];

  // state
  public volatile boolean bPlot0InUse, bPlot1InUse, bPlot2InUse, bPlot3InUse, bPlot4InUse, bPlot5InUse, bPlot6InUse, bPlot7InUse;
  /**
   * Set by continuePlotting and cleared by stopPointDensityImprovement. Together with a live
   * thread, it is what isThisPlotPresentlyQueuedForPDIOrRunningAndNotYetFinished reports.
   */
  public volatile boolean bPointDensityImprovementNecessary_Plot0, bPointDensityImprovementNecessary_Plot1, bPointDensityImprovementNecessary_Plot2, bPointDensityImprovementNecessary_Plot3, bPointDensityImprovementNecessary_Plot4, bPointDensityImprovementNecessary_Plot5, bPointDensityImprovementNecessary_Plot6, bPointDensityImprovementNecessary_Plot7;
  /**
   * bSetPlotCalledOrPlotCancelled is set when each sampling ends. The zoom flags are true only
   * while zoom runs, not while the replots it starts are still running.
   */
  public volatile boolean bSetPlotCalledOrPlotCancelled, bShowPlotTitle, bUIPlottingElementsDisabledForPlotDocLoad,
    bPlotButtonPressed, bPlotButtonPressed2, bZoomIn_InProgress, bZoomOut_InProgress;
  /**
   * Defaults to x for every plot; a loaded document replaces it.
   */
  public HardSelection hselHorizontalAxisVariable_Plot0, hselHorizontalAxisVariable_Plot1, hselHorizontalAxisVariable_Plot2, hselHorizontalAxisVariable_Plot3, hselHorizontalAxisVariable_Plot4, hselHorizontalAxisVariable_Plot5, hselHorizontalAxisVariable_Plot6, hselHorizontalAxisVariable_Plot7;
  /**
   * Defaults to y; continuePlotting uses it to tell explicit from implicit.
   */
  public HardSelection hselVerticalAxisVariable_Plot0, hselVerticalAxisVariable_Plot1, hselVerticalAxisVariable_Plot2, hselVerticalAxisVariable_Plot3, hselVerticalAxisVariable_Plot4, hselVerticalAxisVariable_Plot5, hselVerticalAxisVariable_Plot6, hselVerticalAxisVariable_Plot7;
  /**
   * The expression as selected, kept for documents.
   */
  public HardSelection hselMathematicalExpression_BeforeDaDSubstitution_Plot0, hselMathematicalExpression_BeforeDaDSubstitution_Plot1, hselMathematicalExpression_BeforeDaDSubstitution_Plot2, hselMathematicalExpression_BeforeDaDSubstitution_Plot3, hselMathematicalExpression_BeforeDaDSubstitution_Plot4, hselMathematicalExpression_BeforeDaDSubstitution_Plot5, hselMathematicalExpression_BeforeDaDSubstitution_Plot6, hselMathematicalExpression_BeforeDaDSubstitution_Plot7;
  /**
   * Empty arrays, not null, for plots with no parameters, so length checks work on every plot.
   */
  public PlotParameter[] plotParameterArray_Plot0, plotParameterArray_Plot1, plotParameterArray_Plot2, plotParameterArray_Plot3, plotParameterArray_Plot4, plotParameterArray_Plot5, plotParameterArray_Plot6, plotParameterArray_Plot7;
  /**
   * Replaced by a loaded document's object. zoom changes its ranges in place.
   */
  public PlotAppearanceCharacteristics plotAppearanceCharacteristics;
  /**
   * Copied out of the appearance characteristics in the constructor and on document load;
   * Graphing2DJPanel reads the tick intervals from here.
   */
  public double dMajorTickInterval_HorizontalAxis, dMinorTickInterval_HorizontalAxis,
    dMajorTickInterval_VerticalAxis, dMinorTickInterval_VerticalAxis;
  /**
   * The slider range a new parameter gets: -10 to 10.
   */
  public double dMinDefaultForSlider = -10.0, dMaxDefaultForSlider = 10.0;
  /**
   * New parameters get 200 slider steps.
   */
  public int iMaxFormattedDigits = 4, iNumberOfStepsDefaultForSlider = 200, iNumberOfStepsMaximumForSlider = 10000;
  public String sNumberOfStepsMaximumForSlider = "(ten thousand)";
  public Color colorPlot0 = Color.blue, colorPlot1 = Color.red, colorPlot2 = new Color(0, 153, 0),
    colorPlot3 = Color.magenta, colorPlot4 = Color.orange, colorPlot5 = new Color(0, 153, 153),
    colorPlot6 = new Color(153, 102, 51), colorPlot7 = new Color(102, 0, 153);
  /**
   * Holds the colour references as they were at construction; assigning a colorPlotN field later
   * does not change this array, which the graph and axis labels read.
   */
  public Color[] colorArrayColorForEachPlotNumber = {colorPlot0, colorPlot1, colorPlot2, colorPlot3,
    colorPlot4, colorPlot5, colorPlot6, colorPlot7};
  public Dimension dimMaximumSize_JTextField_Value = new Dimension(120, 24),
    dimMinimumxSize_JTextField_Value = new Dimension(60, 24), dimPreferredSize_JTextField_Value = new Dimension(96, 24);
  // The expression with its parameters as $a$ ... $h$, the running PlotNThread and the
  // point-density accuracy of the data now in the graph, for each plot.
  private HardSelection[] hselArrayMathematicalExpression_AfterDaDSubstitution = new HardSelection[iNUMBER_OF_PLOTS];
  /**
   * The last plot thread started for each plot; isAPlotInProgress, cancelPlot and clearing go
   * through it.
   */
  private Thread[] threadArrayPlotN = new Thread[iNUMBER_OF_PLOTS];
  /**
   * Reset to NIL_PDI on each new sampling and on clearing; any other value means a refinement run
   * has finished.
   */
  private int[] iArrayPDIAccuracy = new int[iNUMBER_OF_PLOTS];
  // The plots replotting after a zoom that have not yet ended, by finishing or by a cancel.
  private int iZoomReplotsPending;

  /**
   * Order matters: plotJPanel and the appearance characteristics must exist before the tabs and
   * the graph are built.
   */
  public PlotJPanel() {
    // The parameter buttons read this panel as their listener when they are built.
    plotJPanel = this;
    // Default appearance; replaced when a document is loaded.
    plotAppearanceCharacteristics = new PlotAppearanceCharacteristics();
    // The four tick intervals are copied out so that later reads come from this panel.
    dMajorTickInterval_HorizontalAxis = plotAppearanceCharacteristics.dMajorTickInterval_HorizontalAxis;
    dMinorTickInterval_HorizontalAxis = plotAppearanceCharacteristics.dMinorTickInterval_HorizontalAxis;
    dMajorTickInterval_VerticalAxis = plotAppearanceCharacteristics.dMajorTickInterval_VerticalAxis;
    dMinorTickInterval_VerticalAxis = plotAppearanceCharacteristics.dMinorTickInterval_VerticalAxis;

    // The plot tool bar
    toolBarPlot = new JToolBar();
    // A fixed tool bar that the user cannot drag out.
    toolBarPlot.setFloatable(false);
    // Each button's text is also its action command; startPlotThread changes both on buttonPlot to
    // "Cancel Plot".
    buttonPlot = createToolBarButton("Plot", "Plot the selected expression on the selected plot tab.");
    buttonClearPlot = createToolBarButton("Clear Plot", "Clear the plot on the selected plot tab.");
    buttonClearAllPlots = createToolBarButton("Clear All Plots", "Clear the plots on all plot tabs.");
    buttonZoomIn = createToolBarButton("Zoom In", "Halve the ranges of both axes.");
    buttonZoomOut = createToolBarButton("Zoom Out", "Double the ranges of both axes.");
    // No plot is in use yet; setClearButtonsEnabledAccordingly updates both later.
    buttonClearPlot.setEnabled(false);
    buttonClearAllPlots.setEnabled(false);

    // The graph, with the title block above it
    graphing2DJPanel = new Graphing2DJPanel();
    // Sized by resizePlotTitle at the end of the constructor.
    plotTitleJPanel = new PlotTitleJPanel();
    JPanel panelTitleAndGraph = new JPanel(new BorderLayout());
    panelTitleAndGraph.setBackground(Color.white);
    panelTitleAndGraph.add(plotTitleJPanel, BorderLayout.NORTH);
    panelTitleAndGraph.add(graphing2DJPanel, BorderLayout.CENTER);
    // The title sits above the graph in one white panel, so they scroll together.
    JScrollPaneUB scrollPaneGraph = new JScrollPaneUB(panelTitleAndGraph, 16, 64, 16, 64);
    // A zero minimum lets the split pane move its divider over the graph.
    scrollPaneGraph.setMinimumSize(new Dimension(0, 0));
    // Kept in a static field for use outside this class.
    scrollBarHorizontal = scrollPaneGraph.getHorizontalScrollBar();

    // One tab for each plot, holding its parameter rows, its plot range, the repainting switch
    // and the point-density progress bar.
    tabbedPanePlots = new JTabbedPane();
    // Not focusable, so keyboard focus stays where it was.
    tabbedPanePlots.setFocusable(false);
    // Every plot gets its defaults before its tab is built, because createPlotTab reads the plot's
    // range for its text field.
    for (int n = 0; n < iNUMBER_OF_PLOTS; n++) {
      // Each plot gets its own variable objects, so a change to one plot's variables does not
      // touch another's.
      setHorizontalAxisVariable(n, new HardSelection("x", "Nil", "Bas", Color.black));
      setVerticalAxisVariable(n, new HardSelection("y", "Nil", "Bas", Color.black));
      // A copy: zoom changes the axis range object in place, and the plot range must keep its own
      // values for zoom's comparison.
      setRangeHorizontalDomain(n, new Range(plotAppearanceCharacteristics.rangeHorizontalAxisRange));
      // An empty array, so the title height and document code can read its length.
      setPlotParameterArray(n, new PlotParameter[0]);
      // No refinement has run on a new plot.
      iArrayPDIAccuracy[n] = PointDensityImprovementThread.NIL_PDI;
      // Tab index n holds plot n, which getSelectedPlotNumber relies on.
      tabbedPanePlots.addTab("Plot " + (n + 1), createPlotTab(n));
    }
    // Public per-plot aliases, copied from the arrays createPlotTab filled.
    tfHorizontalDomain_Plot0 = tfArrayHorizontalDomain[0]; tfHorizontalDomain_Plot1 = tfArrayHorizontalDomain[1];
    tfHorizontalDomain_Plot2 = tfArrayHorizontalDomain[2]; tfHorizontalDomain_Plot3 = tfArrayHorizontalDomain[3];
    tfHorizontalDomain_Plot4 = tfArrayHorizontalDomain[4]; tfHorizontalDomain_Plot5 = tfArrayHorizontalDomain[5];
    tfHorizontalDomain_Plot6 = tfArrayHorizontalDomain[6]; tfHorizontalDomain_Plot7 = tfArrayHorizontalDomain[7];
    jRadioButton_UnlockRepainting_Plot0 = jRadioButtonArrayUnlockRepainting[0]; jRadioButton_UnlockRepainting_Plot1 = jRadioButtonArrayUnlockRepainting[1];
    jRadioButton_UnlockRepainting_Plot2 = jRadioButtonArrayUnlockRepainting[2]; jRadioButton_UnlockRepainting_Plot3 = jRadioButtonArrayUnlockRepainting[3];
    jRadioButton_UnlockRepainting_Plot4 = jRadioButtonArrayUnlockRepainting[4]; jRadioButton_UnlockRepainting_Plot5 = jRadioButtonArrayUnlockRepainting[5];
    jRadioButton_UnlockRepainting_Plot6 = jRadioButtonArrayUnlockRepainting[6]; jRadioButton_UnlockRepainting_Plot7 = jRadioButtonArrayUnlockRepainting[7];
    progressBarPointDensityImprovement_Plot0 = progressBarArrayPointDensityImprovement[0]; progressBarPointDensityImprovement_Plot1 = progressBarArrayPointDensityImprovement[1];
    progressBarPointDensityImprovement_Plot2 = progressBarArrayPointDensityImprovement[2]; progressBarPointDensityImprovement_Plot3 = progressBarArrayPointDensityImprovement[3];
    progressBarPointDensityImprovement_Plot4 = progressBarArrayPointDensityImprovement[4]; progressBarPointDensityImprovement_Plot5 = progressBarArrayPointDensityImprovement[5];
    progressBarPointDensityImprovement_Plot6 = progressBarArrayPointDensityImprovement[6]; progressBarPointDensityImprovement_Plot7 = progressBarArrayPointDensityImprovement[7];
    // Switching tabs shows the new plot's variables and colour in the axis panels and updates the
    // clear buttons. An open coordinates dialog is pointed at the new plot only if that plot is in
    // use.
    tabbedPanePlots.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        int n = getSelectedPlotNumber();
        setHorizontalAxisRelatedElements(n);
        setVerticalAxisRelatedElements(n);
        setClearButtonsEnabledAccordingly();
        if (graphing2DJPanel.plotCoordinates_Dlg != null && isPlotInUse(n)) {
          graphing2DJPanel.plotCoordinates_Dlg.reset_PlotCoordinates_Dlg_ForThisZeroBasedPlotNumber(n);
        }
      }
    });

    // Graph on the left, plot tabs on the right.
    splitPanePlot = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPaneGraph, tabbedPanePlots);
    splitPanePlot.setDividerLocation(400);

    // The axis-related elements at the bottom
    panelAxesRelatedElements = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    // Horizontal and vertical axis controls, with an etched line between them.
    panelAxesRelatedElements.add(new HorizontalAxisRelatedElementsJPanel());
    VerticalLineJPanel verticalLineJPanel = new VerticalLineJPanel("Etched");
    verticalLineJPanel.setPreferredSize(new Dimension(8, 46));
    panelAxesRelatedElements.add(verticalLineJPanel);
    panelAxesRelatedElements.add(new VerticalAxisRelatedElementsJPanel());

    // Tool bar at the top, split pane in the centre, axis controls at the bottom.
    setLayout(new BorderLayout());
    add(toolBarPlot, BorderLayout.NORTH);
    add(splitPanePlot, BorderLayout.CENTER);
    add(panelAxesRelatedElements, BorderLayout.SOUTH);
    // Sizes the title for no plots in use; it stays hidden until bShowPlotTitle is set.
    resizePlotTitle();
  }

  /**
   * Every button sends its events to actionPerformed and is added to the tool bar in call order.
   */
  private JButton createToolBarButton(String sText, String sToolTip) {
    JButton button = new JButton(sText);
    button.setActionCommand(sText);
    button.setToolTipText(sToolTip);
    button.setFocusable(false);
    button.addActionListener(this);
    toolBarPlot.add(button);
    return button;
  }

  /**
   * Builds plot n's tab and records its range field, repainting switch and progress bar in the
   * arrays. The parameter rows panel starts empty and is filled by createParameterRows.
   */
  private JPanel createPlotTab(final int n) {
    panelArrayParameterRows[n] = new JPanel();
    panelArrayParameterRows[n].setLayout(new BoxLayout(panelArrayParameterRows[n], BoxLayout.Y_AXIS));
    JPanel panelNorth = new JPanel(new BorderLayout());
    // Placed at the north side, so the rows keep their preferred heights instead of spreading down
    // the tab.
    panelNorth.add(panelArrayParameterRows[n], BorderLayout.NORTH);

    // Shows the plot's range in the appearance characteristics' notation, e.g. "-10.0 ≤ x ≤ 10.0".
    JTextFieldHorizontalDomain tfHorizontalDomain = new JTextFieldHorizontalDomain();
    tfHorizontalDomain.setText(getStringRepresentationForThisRange(getRangeHorizontalDomain(n),
        plotAppearanceCharacteristics.sHorizontalDomainRangeString));
    tfArrayHorizontalDomain[n] = tfHorizontalDomain;
    JButton buttonChangeDomain = new JButton("Plot Range...");
    buttonChangeDomain.setFocusable(false);
    buttonChangeDomain.setToolTipText("Restrict Plot " + (n + 1) + " to part of the horizontal axis.");
    // The dialog is told the plot number n that this tab was built for.
    buttonChangeDomain.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Ignored while wait cursors show, as during plotting.
        if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors) return;
        ChangeHorizontalDomainForThisZeroBasedPlotNumber_Dlg dlg =
          new ChangeHorizontalDomainForThisZeroBasedPlotNumber_Dlg(n, AnalyticMath.jFrameParent);
        AnalyticMath.centreComponentInJFrame(dlg);
        dlg.setVisible(true);
      }
    });
    // Starts switched on for every plot.
    JRadioButton jRadioButton_UnlockRepainting = new JRadioButton("Unlock Repainting", true);
    jRadioButton_UnlockRepainting.setFocusable(false);
    jRadioButton_UnlockRepainting.setToolTipText("Redraw Plot " + (n + 1) + " when a slider is released.");
    jRadioButtonArrayUnlockRepainting[n] = jRadioButton_UnlockRepainting;
    JProgressBar progressBar = new JProgressBar();
    // The bar shows text, starting as an empty string.
    progressBar.setStringPainted(true);
    progressBar.setString("");
    progressBar.setToolTipText("Point density improvement of Plot " + (n + 1));
    progressBarArrayPointDensityImprovement[n] = progressBar;

    // Range field and its button on the first row; repainting switch and progress bar on the
    // second.
    JPanel panelSouth = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 4, 2, 4);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    UtilsForGUI.addToJPanel(panelSouth, tfHorizontalDomain, gbc, 0, 0, 1, 1);
    UtilsForGUI.addToJPanel(panelSouth, buttonChangeDomain, gbc, 1, 0, 1, 1);
    UtilsForGUI.addToJPanel(panelSouth, jRadioButton_UnlockRepainting, gbc, 0, 1, 1, 1);
    UtilsForGUI.addToJPanel(panelSouth, progressBar, gbc, 1, 1, 1, 1);

    JPanel panelTab = new JPanel(new BorderLayout());
    // The parameter rows scroll when there are more than fit.
    panelTab.add(new JScrollPane(panelNorth), BorderLayout.CENTER);
    panelTab.add(panelSouth, BorderLayout.SOUTH);
    return panelTab;
  }

  //--------------------------------------------------------------------------------------------
  // The fields of each plot, by plot number
  //--------------------------------------------------------------------------------------------
  boolean isPlotInUse(int iZeroBasedPlotNumber) {
    // Package-private; Graphing2DJPanel.hasData asks it, so marking a plot unused hides it on the
    // next paint.
    switch (iZeroBasedPlotNumber) {
      case 0: return bPlot0InUse;
      case 1: return bPlot1InUse;
      case 2: return bPlot2InUse;
      case 3: return bPlot3InUse;
      case 4: return bPlot4InUse;
      case 5: return bPlot5InUse;
      case 6: return bPlot6InUse;
      default: return bPlot7InUse;
    }
  }

  private void setPlotInUse(int iZeroBasedPlotNumber, boolean b) {
    switch (iZeroBasedPlotNumber) {
      case 0: bPlot0InUse = b; break;
      case 1: bPlot1InUse = b; break;
      case 2: bPlot2InUse = b; break;
      case 3: bPlot3InUse = b; break;
      case 4: bPlot4InUse = b; break;
      case 5: bPlot5InUse = b; break;
      case 6: bPlot6InUse = b; break;
      default: bPlot7InUse = b;
    }
  }

  Range getRangeHorizontalDomain(int iZeroBasedPlotNumber) {
    switch (iZeroBasedPlotNumber) {
      case 0: return rangeHorizontalDomain_Plot0;
      case 1: return rangeHorizontalDomain_Plot1;
      case 2: return rangeHorizontalDomain_Plot2;
      case 3: return rangeHorizontalDomain_Plot3;
      case 4: return rangeHorizontalDomain_Plot4;
      case 5: return rangeHorizontalDomain_Plot5;
      case 6: return rangeHorizontalDomain_Plot6;
      default: return rangeHorizontalDomain_Plot7;
    }
  }

  private void setRangeHorizontalDomain(int iZeroBasedPlotNumber, Range range) {
    switch (iZeroBasedPlotNumber) {
      case 0: rangeHorizontalDomain_Plot0 = range; break;
      case 1: rangeHorizontalDomain_Plot1 = range; break;
      case 2: rangeHorizontalDomain_Plot2 = range; break;
      case 3: rangeHorizontalDomain_Plot3 = range; break;
      case 4: rangeHorizontalDomain_Plot4 = range; break;
      case 5: rangeHorizontalDomain_Plot5 = range; break;
      case 6: rangeHorizontalDomain_Plot6 = range; break;
      default: rangeHorizontalDomain_Plot7 = range;
    }
  }

  private PlotParameter[] getPlotParameterArray(int iZeroBasedPlotNumber) {
    switch (iZeroBasedPlotNumber) {
      case 0: return plotParameterArray_Plot0;
      case 1: return plotParameterArray_Plot1;
      case 2: return plotParameterArray_Plot2;
      case 3: return plotParameterArray_Plot3;
      case 4: return plotParameterArray_Plot4;
      case 5: return plotParameterArray_Plot5;
      case 6: return plotParameterArray_Plot6;
      default: return plotParameterArray_Plot7;
    }
  }

  private void setPlotParameterArray(int iZeroBasedPlotNumber, PlotParameter[] plotParameterArray) {
    switch (iZeroBasedPlotNumber) {
      case 0: plotParameterArray_Plot0 = plotParameterArray; break;
      case 1: plotParameterArray_Plot1 = plotParameterArray; break;
      case 2: plotParameterArray_Plot2 = plotParameterArray; break;
      case 3: plotParameterArray_Plot3 = plotParameterArray; break;
      case 4: plotParameterArray_Plot4 = plotParameterArray; break;
      case 5: plotParameterArray_Plot5 = plotParameterArray; break;
      case 6: plotParameterArray_Plot6 = plotParameterArray; break;
      default: plotParameterArray_Plot7 = plotParameterArray;
    }
  }

  private void setHorizontalAxisVariable(int iZeroBasedPlotNumber, HardSelection hsel) {
    switch (iZeroBasedPlotNumber) {
      case 0: hselHorizontalAxisVariable_Plot0 = hsel; break;
      case 1: hselHorizontalAxisVariable_Plot1 = hsel; break;
      case 2: hselHorizontalAxisVariable_Plot2 = hsel; break;
      case 3: hselHorizontalAxisVariable_Plot3 = hsel; break;
      case 4: hselHorizontalAxisVariable_Plot4 = hsel; break;
      case 5: hselHorizontalAxisVariable_Plot5 = hsel; break;
      case 6: hselHorizontalAxisVariable_Plot6 = hsel; break;
      default: hselHorizontalAxisVariable_Plot7 = hsel;
    }
  }

  private void setVerticalAxisVariable(int iZeroBasedPlotNumber, HardSelection hsel) {
    switch (iZeroBasedPlotNumber) {
      case 0: hselVerticalAxisVariable_Plot0 = hsel; break;
      case 1: hselVerticalAxisVariable_Plot1 = hsel; break;
      case 2: hselVerticalAxisVariable_Plot2 = hsel; break;
      case 3: hselVerticalAxisVariable_Plot3 = hsel; break;
      case 4: hselVerticalAxisVariable_Plot4 = hsel; break;
      case 5: hselVerticalAxisVariable_Plot5 = hsel; break;
      case 6: hselVerticalAxisVariable_Plot6 = hsel; break;
      default: hselVerticalAxisVariable_Plot7 = hsel;
    }
  }

  private HardSelection getMathematicalExpression_BeforeDaDSubstitution(int iZeroBasedPlotNumber) {
    switch (iZeroBasedPlotNumber) {
      case 0: return hselMathematicalExpression_BeforeDaDSubstitution_Plot0;
      case 1: return hselMathematicalExpression_BeforeDaDSubstitution_Plot1;
      case 2: return hselMathematicalExpression_BeforeDaDSubstitution_Plot2;
      case 3: return hselMathematicalExpression_BeforeDaDSubstitution_Plot3;
      case 4: return hselMathematicalExpression_BeforeDaDSubstitution_Plot4;
      case 5: return hselMathematicalExpression_BeforeDaDSubstitution_Plot5;
      case 6: return hselMathematicalExpression_BeforeDaDSubstitution_Plot6;
      default: return hselMathematicalExpression_BeforeDaDSubstitution_Plot7;
    }
  }

  private void setMathematicalExpression_BeforeDaDSubstitution(int iZeroBasedPlotNumber, HardSelection hsel) {
    switch (iZeroBasedPlotNumber) {
      case 0: hselMathematicalExpression_BeforeDaDSubstitution_Plot0 = hsel; break;
      case 1: hselMathematicalExpression_BeforeDaDSubstitution_Plot1 = hsel; break;
      case 2: hselMathematicalExpression_BeforeDaDSubstitution_Plot2 = hsel; break;
      case 3: hselMathematicalExpression_BeforeDaDSubstitution_Plot3 = hsel; break;
      case 4: hselMathematicalExpression_BeforeDaDSubstitution_Plot4 = hsel; break;
      case 5: hselMathematicalExpression_BeforeDaDSubstitution_Plot5 = hsel; break;
      case 6: hselMathematicalExpression_BeforeDaDSubstitution_Plot6 = hsel; break;
      default: hselMathematicalExpression_BeforeDaDSubstitution_Plot7 = hsel;
    }
  }

  private PointDensityImprovementThread getPointDensityImprovementThread(int iZeroBasedPlotNumber) {
    switch (iZeroBasedPlotNumber) {
      case 0: return pointDensityImprovementThread_Plot0;
      case 1: return pointDensityImprovementThread_Plot1;
      case 2: return pointDensityImprovementThread_Plot2;
      case 3: return pointDensityImprovementThread_Plot3;
      case 4: return pointDensityImprovementThread_Plot4;
      case 5: return pointDensityImprovementThread_Plot5;
      case 6: return pointDensityImprovementThread_Plot6;
      default: return pointDensityImprovementThread_Plot7;
    }
  }

  private boolean isPointDensityImprovementNecessary(int iZeroBasedPlotNumber) {
    switch (iZeroBasedPlotNumber) {
      case 0: return bPointDensityImprovementNecessary_Plot0;
      case 1: return bPointDensityImprovementNecessary_Plot1;
      case 2: return bPointDensityImprovementNecessary_Plot2;
      case 3: return bPointDensityImprovementNecessary_Plot3;
      case 4: return bPointDensityImprovementNecessary_Plot4;
      case 5: return bPointDensityImprovementNecessary_Plot5;
      case 6: return bPointDensityImprovementNecessary_Plot6;
      default: return bPointDensityImprovementNecessary_Plot7;
    }
  }

  private void setPointDensityImprovementNecessary(int iZeroBasedPlotNumber, boolean b) {
    switch (iZeroBasedPlotNumber) {
      case 0: bPointDensityImprovementNecessary_Plot0 = b; break;
      case 1: bPointDensityImprovementNecessary_Plot1 = b; break;
      case 2: bPointDensityImprovementNecessary_Plot2 = b; break;
      case 3: bPointDensityImprovementNecessary_Plot3 = b; break;
      case 4: bPointDensityImprovementNecessary_Plot4 = b; break;
      case 5: bPointDensityImprovementNecessary_Plot5 = b; break;
      case 6: bPointDensityImprovementNecessary_Plot6 = b; break;
      default: bPointDensityImprovementNecessary_Plot7 = b;
    }
  }

  private void setTextFieldValues(int iZeroBasedPlotNumber, JTextField_Value[] t) {
    switch (iZeroBasedPlotNumber) {
      case 0:
        textFieldValue_Plot0_Param0 = t[0]; textFieldValue_Plot0_Param1 = t[1]; textFieldValue_Plot0_Param2 = t[2]; textFieldValue_Plot0_Param3 = t[3];
        textFieldValue_Plot0_Param4 = t[4]; textFieldValue_Plot0_Param5 = t[5]; textFieldValue_Plot0_Param6 = t[6]; textFieldValue_Plot0_Param7 = t[7]; break;
      case 1:
        textFieldValue_Plot1_Param0 = t[0]; textFieldValue_Plot1_Param1 = t[1]; textFieldValue_Plot1_Param2 = t[2]; textFieldValue_Plot1_Param3 = t[3];
        textFieldValue_Plot1_Param4 = t[4]; textFieldValue_Plot1_Param5 = t[5]; textFieldValue_Plot1_Param6 = t[6]; textFieldValue_Plot1_Param7 = t[7]; break;
      case 2:
        textFieldValue_Plot2_Param0 = t[0]; textFieldValue_Plot2_Param1 = t[1]; textFieldValue_Plot2_Param2 = t[2]; textFieldValue_Plot2_Param3 = t[3];
        textFieldValue_Plot2_Param4 = t[4]; textFieldValue_Plot2_Param5 = t[5]; textFieldValue_Plot2_Param6 = t[6]; textFieldValue_Plot2_Param7 = t[7]; break;
      case 3:
        textFieldValue_Plot3_Param0 = t[0]; textFieldValue_Plot3_Param1 = t[1]; textFieldValue_Plot3_Param2 = t[2]; textFieldValue_Plot3_Param3 = t[3];
        textFieldValue_Plot3_Param4 = t[4]; textFieldValue_Plot3_Param5 = t[5]; textFieldValue_Plot3_Param6 = t[6]; textFieldValue_Plot3_Param7 = t[7]; break;
      case 4:
        textFieldValue_Plot4_Param0 = t[0]; textFieldValue_Plot4_Param1 = t[1]; textFieldValue_Plot4_Param2 = t[2]; textFieldValue_Plot4_Param3 = t[3];
        textFieldValue_Plot4_Param4 = t[4]; textFieldValue_Plot4_Param5 = t[5]; textFieldValue_Plot4_Param6 = t[6]; textFieldValue_Plot4_Param7 = t[7]; break;
      case 5:
        textFieldValue_Plot5_Param0 = t[0]; textFieldValue_Plot5_Param1 = t[1]; textFieldValue_Plot5_Param2 = t[2]; textFieldValue_Plot5_Param3 = t[3];
        textFieldValue_Plot5_Param4 = t[4]; textFieldValue_Plot5_Param5 = t[5]; textFieldValue_Plot5_Param6 = t[6]; textFieldValue_Plot5_Param7 = t[7]; break;
      case 6:
        textFieldValue_Plot6_Param0 = t[0]; textFieldValue_Plot6_Param1 = t[1]; textFieldValue_Plot6_Param2 = t[2]; textFieldValue_Plot6_Param3 = t[3];
        textFieldValue_Plot6_Param4 = t[4]; textFieldValue_Plot6_Param5 = t[5]; textFieldValue_Plot6_Param6 = t[6]; textFieldValue_Plot6_Param7 = t[7]; break;
      default:
        textFieldValue_Plot7_Param0 = t[0]; textFieldValue_Plot7_Param1 = t[1]; textFieldValue_Plot7_Param2 = t[2]; textFieldValue_Plot7_Param3 = t[3];
        textFieldValue_Plot7_Param4 = t[4]; textFieldValue_Plot7_Param5 = t[5]; textFieldValue_Plot7_Param6 = t[6]; textFieldValue_Plot7_Param7 = t[7];
    }
  }

  /**
   * A tab index outside 0 to 7, such as -1 when no tab is selected, is read as plot 0.
   */
  private int getSelectedPlotNumber() {
    int n = tabbedPanePlots.getSelectedIndex();
    return (n < 0 || n >= iNUMBER_OF_PLOTS) ? 0 : n;
  }

  //--------------------------------------------------------------------------------------------
  // Actions
  //--------------------------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e) {
    // One listener for the tool-bar and parameter buttons; they are told apart by source.
    String sActionCommand = e.getActionCommand();
    // While wait cursors are up only a running plot may be cancelled.
    if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors && !"Cancel Plot".equals(sActionCommand)) return;
    // The source decides which action runs; the command is read only for the wait-cursor test.
    Object source = e.getSource();
    // The same button plots or cancels, depending on whether a plot thread is alive, not on its
    // label.
    if (source == buttonPlot) {
      if (isAPlotInProgress()) cancelPlot();
      else plot(null);
    }
    else if (source == buttonClearPlot) {
      // The plot shown on the selected tab is the one cleared.
      int n = getSelectedPlotNumber();
      // Clearing happens only on OK; Cancel or closing the dialog leaves the plot.
      if (JOptionPane.showConfirmDialog(AnalyticMath.jFrameParent, "Clear Plot " + (n + 1) + "?",
          "AnalyticMath", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
        clearPlotOnThisTabIndexNoComfirmationDlg(n);
      }
    }
    else if (source == buttonClearAllPlots) {
      if (JOptionPane.showConfirmDialog(AnalyticMath.jFrameParent, "Clear all plots?",
          "AnalyticMath", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
        clearAllPlotsOnAllTabsNoConfirmationDlg();
      }
    }
    else if (source == buttonZoomIn || source == buttonZoomOut) {
      // 0.5 halves both axis ranges; 2.0 doubles them.
      zoom(source == buttonZoomIn ? 0.5 : 2.0);
    }
    else {
      // A parameter's "change Min. and Max." button
      for (int n = 0; n < iNUMBER_OF_PLOTS; n++) {
        // Scans the buttons to find which plot and parameter sent the event; slots of cleared
        // plots are null and never match.
        for (int m = 0; m < 8; m++) {
          if (source == buttonArrayChangeMinMax[n][m]) {
            // The dialog gets the parameter's slider and value field, and its name in the
            // "PlotN_ParamM" form that getPlotParameterOf parses.
            ChangeMinMaxForParameterSlider_Dlg dlg = new ChangeMinMaxForParameterSlider_Dlg(AnalyticMath.jFrameParent,
              "Plot" + n + "_Param" + m, sliderArrayParameterValue[n][m],
              textFieldArrayValue[n][m]);
            AnalyticMath.centreComponentInJFrame(dlg);
            dlg.setVisible(true);
            return;
          }
        }
      }
    }
  }

  /**
   * Runs on the event thread from the Zoom buttons. Zooming in from -10..10: centre 0, half-width
   * 10 * 0.5 = 5, new range -5..5.
   */
  private void zoom(double dFactor) {
    // Both axes keep their centres; the plots in use are drawn again over the new ranges.
    bZoomIn_InProgress = dFactor < 1;
    // These flags are true only while this method runs.
    bZoomOut_InProgress = dFactor > 1;
    // The ranges of the appearance characteristics are changed in place, so Graphing2DJPanel sees
    // them on its next paint.
    Range[] rangeArray = {plotAppearanceCharacteristics.rangeHorizontalAxisRange, plotAppearanceCharacteristics.rangeVerticalAxisRange};
    // The horizontal range before the zoom is copied, because the loop below overwrites the range
    // object.
    Range rangeHorizontalAxisBeforeZoom = new Range(rangeArray[0]);
    for (int i = 0; i < rangeArray.length; i++) {
      // Each axis keeps its centre and scales its half-width by the factor.
      double dCentre = (rangeArray[i].dMin + rangeArray[i].dMax) / 2;
      double dHalfWidth = (rangeArray[i].dMax - rangeArray[i].dMin) / 2 * dFactor;
      rangeArray[i].dMin = dCentre - dHalfWidth;
      rangeArray[i].dMax = dCentre + dHalfWidth;
    }
    // This matters when no plot is in use. Otherwise the replots disable these buttons, and the
    // last one to end sets them again.
    setPlotZoomButtonsEnabledDisabledAccordingly(plotAppearanceCharacteristics);
    for (int n = 0; n < iNUMBER_OF_PLOTS; n++) {
      // A plot range not set with Plot Range... follows the horizontal axis.
      if (getRangeHorizontalDomain(n).dMin == rangeHorizontalAxisBeforeZoom.dMin && getRangeHorizontalDomain(n).dMax == rangeHorizontalAxisBeforeZoom.dMax) {
        // A fresh copy again, so the next zoom's comparison works on independent values. The
        // comparison is exact, so a range set by hand to equal the axis range also follows it.
        setRangeHorizontalDomain(n, new Range(rangeArray[0]));
        tfArrayHorizontalDomain[n].setText(
          getStringRepresentationForThisRange(rangeArray[0], plotAppearanceCharacteristics.sHorizontalDomainRangeString));
      }
      // Only plots in use are sampled again; the others just have their ranges updated.
      if (isPlotInUse(n)) {
        // Refinement of the old data stops first.
        stopPointDensityImprovement(n);
        // Counted before the thread starts. With three plots in use, the count reaches 3, and the
        // controls come back only when the third replot ends.
        iZoomReplotsPending++;
        // A clone of the stored expression, so later replots begin from the same text.
        startPlotThread(n, (HardSelection) hselArrayMathematicalExpression_AfterDaDSubstitution[n].clone(), false);
      }
    }
    // Redraws the axes over the new ranges at once, before the replots arrive.
    graphing2DJPanel.repaint();
    // The flags are cleared while the replot threads may still be running.
    bZoomIn_InProgress = false;
    bZoomOut_InProgress = false;
  }

  /**
   * Uses the wider of the two axes. With horizontal -10..10 and vertical -1..1 the half-width is
   * 10, so zoom in is allowed (10 / 2 >= 0.109375) and zoom out too (20 <= 448).
   */
  public void setPlotZoomButtonsEnabledDisabledAccordingly(PlotAppearanceCharacteristics pac) {
    double dHalfWidth = Math.max(pac.rangeHorizontalAxisRange.dMax - pac.rangeHorizontalAxisRange.dMin,
                                 pac.rangeVerticalAxisRange.dMax - pac.rangeVerticalAxisRange.dMin) / 2;
    // Zoom in is allowed while halving keeps the half-width at or above the minimum.
    buttonZoomIn.setEnabled(dHalfWidth / 2 >= dMINIMUM_ZOOM_HALF_WIDTH);
    buttonZoomOut.setEnabled(dHalfWidth * 2 <= dMAXIMUM_ZOOM_HALF_WIDTH);
  }

  //--------------------------------------------------------------------------------------------
  // Plotting
  //--------------------------------------------------------------------------------------------
  public void plot(HardSelection hsel) {
    // A null hsel means plotting the algebra editor's selection on screen; a passed selection is
    // plotted as it is.
    AlgebraEditorJPanel algebraEditorJPanel = AnalyticMath.algebraEditorJPanel;
    // With nothing selected, the editor shows a message and nothing else changes.
    if (hsel == null) {
      if (algebraEditorJPanel.bSelectionOnScreen == false) {
        algebraEditorJPanel.setText_taErrorMessages("Select the expression to be plotted.");
        return;
      }
      // Copies the on-screen selection, so later editing does not change the plot.
      hsel = new HardSelection(algebraEditorJPanel.getSelectionOnScreen());
    }
    // The new plot goes on the selected tab.
    int n = getSelectedPlotNumber();
    // The expression is parsed before the tab is touched, so a failed attempt leaves any existing
    // plot in place.
    PlotInformation plotInformation =
      algebraEditorJPanel.createPlotInformationForThisHardSelection_MargeParserFirstAspect(hsel, null, false, null);
    if (plotInformation.sErrorMessage != null) {
      algebraEditorJPanel.setText_taErrorMessages(plotInformation.sErrorMessage);
      return;
    }
    // A plot already on the tab is cleared, with its thread and refinement stopped, before the new
    // one is stored.
    if (isPlotInUse(n)) clearPlotOnThisTabIndexNoComfirmationDlg(n);

    // The expression as selected, kept for documents.
    setMathematicalExpression_BeforeDaDSubstitution(n, plotInformation.hselEquationToBePlotted_BeforeDaDSubstitution);
    hselArrayMathematicalExpression_AfterDaDSubstitution[n] = plotInformation.hselEquationToBePlotted_AfterDaDSubstitution;
    // One parameter for each placeholder $a$, $b$, ... in the order they were handed out.
    int iNumberOfParameters = UtilsForGUI.getNumberOfConsecutiveNonNullEntriesInThisOneDimArray(plotInformation.stringParameterAssociationArray);
    // Each new parameter gets the default slider range -10 to 10, start value 1.0 and 200 steps.
    PlotParameter[] plotParameterArray = new PlotParameter[iNumberOfParameters];
    for (int m = 0; m < iNumberOfParameters; m++) {
      plotParameterArray[m] = new PlotParameter(plotInformation.stringParameterAssociationArray[m].hselParameterReplacedWithsString,
        dMinDefaultForSlider, dMaxDefaultForSlider, 1.0, iNumberOfStepsDefaultForSlider, null);
    }
    // Stored before createParameterRows reads it.
    setPlotParameterArray(n, plotParameterArray);
    // The rows are built before the plot is marked in use, and the thread starts last, so it finds
    // the new parameters.
    createParameterRows(n);
    // Marks the tab in use before its thread starts.
    setPlotInUse(n, true);
    // The thread gets a clone; the stored expression stays for replots.
    startPlotThread(n, (HardSelection) hselArrayMathematicalExpression_AfterDaDSubstitution[n].clone(), false);
  }

  /**
   * Rebuilds plot n's rows from its stored PlotParameter values. A plot with no parameters ends
   * with an empty panel.
   */
  private void createParameterRows(int n) {
    panelArrayParameterRows[n].removeAll();
    PlotParameter[] plotParameterArray = getPlotParameterArray(n);
    for (int m = 0; m < plotParameterArray.length; m++) {
      PlotParameter p = plotParameterArray[m];
      // A value field, 8 columns wide, that the slider writes into.
      JTextField_Value textFieldValue = new JTextField_Value(8);
      textFieldArrayValue[n][m] = textFieldValue;
      // The slider is named "PlotN_ParamM", the form getPlotParameterOf parses, and is built with
      // the parameter's stored range, steps, start value and indeterminate points.
      sliderArrayParameterValue[n][m] = new JSlider_ParameterValue("Plot" + n + "_Param" + m, p.dMin, p.dMax,
        p.iNumberOfSteps, p.dStartValue, p.dArrayIndeterminatePoints, textFieldValue);
      // The button is found later by identity in buttonArrayChangeMinMax.
      buttonArrayChangeMinMax[n][m] = new JButton_ChangeMinMaxNumberOfStepsEtc(null);
      buttonArrayChangeMinMax[n][m].setText("...");
      buttonArrayChangeMinMax[n][m].setMargin(new Insets(0, 0, 0, 0));
      JPanel panelRow = new JPanel(new BorderLayout(4, 0));
      JPanel panelWest = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
      panelWest.add(new MTextField_ParameterName(p.achArrayParameterName, p.achArrayParameterName.length));
      panelWest.add(textFieldValue);
      panelRow.add(panelWest, BorderLayout.WEST);
      panelRow.add(sliderArrayParameterValue[n][m], BorderLayout.CENTER);
      panelRow.add(buttonArrayChangeMinMax[n][m], BorderLayout.EAST);
      panelArrayParameterRows[n].add(panelRow);
    }
    // Refreshes the public per-parameter aliases from this plot's row of the array.
    setTextFieldValues(n, textFieldArrayValue[n]);
    panelArrayParameterRows[n].revalidate();
    panelArrayParameterRows[n].repaint();
  }

  /**
   * Disables the controls and turns the Plot button into Cancel Plot before the thread starts, so
   * no second plot can start while it runs.
   */
  private void startPlotThread(int n, HardSelection hselAfterDaDSubstitution, boolean bWillAnotherPlotLoadFollowImmediately) {
    doDisableCodeForPlotting();
    AnalyticMath.algebraEditorJPanel.setAllCursorsToWaitCursor();
    // The text and the action command change together; resetPlotButtonsFromCancelPlotToPlot puts
    // both back.
    buttonPlot.setText("Cancel Plot");
    buttonPlot.setActionCommand("Cancel Plot");
    // Kept enabled after the general disable, so the running plot can be cancelled.
    buttonPlot.setEnabled(true);
    Thread thread;
    // Each plot number has its own thread class; any number outside 0 to 6 gets plot 7's.
    switch (n) {
      case 0: thread = new Plot0Thread(hselAfterDaDSubstitution, bWillAnotherPlotLoadFollowImmediately); break;
      case 1: thread = new Plot1Thread(hselAfterDaDSubstitution, bWillAnotherPlotLoadFollowImmediately); break;
      case 2: thread = new Plot2Thread(hselAfterDaDSubstitution, bWillAnotherPlotLoadFollowImmediately); break;
      case 3: thread = new Plot3Thread(hselAfterDaDSubstitution, bWillAnotherPlotLoadFollowImmediately); break;
      case 4: thread = new Plot4Thread(hselAfterDaDSubstitution, bWillAnotherPlotLoadFollowImmediately); break;
      case 5: thread = new Plot5Thread(hselAfterDaDSubstitution, bWillAnotherPlotLoadFollowImmediately); break;
      case 6: thread = new Plot6Thread(hselAfterDaDSubstitution, bWillAnotherPlotLoadFollowImmediately); break;
      default: thread = new Plot7Thread(hselAfterDaDSubstitution, bWillAnotherPlotLoadFollowImmediately); break;
    }
    // Recorded before start, so isAPlotInProgress sees the thread at once.
    threadArrayPlotN[n] = thread;
    thread.start();
  }

  /**
   * Samples a plot in use again with its stored expression, e.g. after a parameter changes; a plot
   * not in use is ignored.
   */
  public void updatePlot(int iZeroBasedPlotNumber) {
    if (isPlotInUse(iZeroBasedPlotNumber) == false) return;
    stopPointDensityImprovement(iZeroBasedPlotNumber);
    startPlotThread(iZeroBasedPlotNumber,
      (HardSelection) hselArrayMathematicalExpression_AfterDaDSubstitution[iZeroBasedPlotNumber].clone(), false);
  }

  /**
   * Interrupts every live plot thread. continuePlotting checks for interruption at each horizontal
   * sample and before each implicit evaluation, and then throws InterruptedException.
   */
  public void cancelPlot() {
    for (int n = 0; n < iNUMBER_OF_PLOTS; n++) {
      // Threads that have already ended are left alone.
      if (threadArrayPlotN[n] != null && threadArrayPlotN[n].isAlive()) threadArrayPlotN[n].interrupt();
    }
  }

  /**
   * True while any plot's last thread is alive, whichever tab it belongs to.
   */
  public boolean isAPlotInProgress() {
    for (int n = 0; n < iNUMBER_OF_PLOTS; n++) {
      if (threadArrayPlotN[n] != null && threadArrayPlotN[n].isAlive()) return true;
    }
    return false;
  }

  public HardSelection substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection(String sParam,
      JTextField_Value textFieldValue, HardSelection hsel) {
    // "Param0" stands for the placeholder $a$, "Param1" for $b$ and so on. The value is the text
    // the slider wrote, without its "(Indet.)" mark.
    String sPlaceHolder = "$" + (char) ('a' + Integer.parseInt(sParam.substring("Param".length()))) + "$";
    // "Param2" gives 'a' + 2 = 'c', the placeholder "$c$".
    double dValue;
    try {
      // NumberFormat.getNumberInstance uses the default locale, so the text must be in that
      // locale's form; parse reads the leading number and ignores what follows it.
      dValue = NumberFormat.getNumberInstance().parse(textFieldValue.getText().replace("(Indet.)", "").trim()).doubleValue();
    }
    catch (ParseException e) {
      // Text that does not parse leaves the expression unchanged.
      return hsel;
    }
    // Every occurrence of the placeholder is replaced, not only the first.
    int i = 0;
    // Placeholders are three characters long, so the scan stops three from the end. The bound is
    // read again on each pass, because each replacement changes the length.
    while (i <= hsel.getSize() - 3) {
      if (AnalyticMath.algebraEditorJPanel.isCharSeq(i, sPlaceHolder, hsel)) {
        AChar achFirst = hsel.get(i);
        HardSelection hselValue = AnalyticMath.algebraEditorJPanel
          .convertThisNonNaNJava_double_InJavaScientificNotationToAHardSelectionInProgramScientificNotation(dValue, achFirst.sPath, achFirst.color);
        HardSelection_iIndex hselAndIndex = hsel.insertThisHardSelectionOverwritingThisIntervalInclusive(hselValue, i, i + 2, true);
        hsel = hselAndIndex.hsel;
        // Scanning resumes one past the index the insertion returns.
        i = hselAndIndex.iIndex + 1;
      }
      else i++;
    }
    return hsel;
  }

  public HardSelection substituteThisNonNaNJava_double_ForEveryInstanceOfThisHardSelectionVariableInThisHardSelectionEquation(
      double d, HardSelection hselVariable, HardSelection hselEquation) {
    // Every instance of the variable that is not part of a function's name, and carries no
    // subscript or superscript of its own, is replaced by the value in round brackets.
    HardSelection hselVariableTrimmed = hselVariable.trim();
    // Matched by length after trimming, so a variable typed with spaces still matches.
    int iLength = hselVariableTrimmed.getSize();
    // An empty variable leaves the equation unchanged.
    if (iLength == 0) return hselEquation;
    HardSelection hsel = hselEquation;
    int i = 0;
    // A window the variable's length slides along the equation. A match that is part of a
    // recognised function name is skipped, so a variable named like part of a function name does
    // not replace letters of that function.
    while (i + iLength - 1 <= hsel.getSize() - 1) {
      boolean bMatch = hsel.getSubHardSelection(i, i + iLength - 1).equals_IfBaselined(hselVariableTrimmed)
        && !AnalyticMath.algebraEditorJPanel.doesThisIndexReferenceACharacterOfAFunctionRecognisedByThisProgramInThisHardSelection(i, hsel)
        && !(i + iLength <= hsel.getSize() - 1 && AnalyticMath.algebraEditorJPanel.doesThisCommaDelimitedStringContain(hsel.get(i + iLength).sArrayValue, "SMD"));
      // A match is replaced by the number, written in the path and colour of its first character.
      if (bMatch) {
        AChar achFirst = hsel.get(i);
        HardSelection hselValue = AnalyticMath.algebraEditorJPanel
          .convertThisNonNaNJava_double_InJavaScientificNotationToAHardSelectionInProgramScientificNotation(d, achFirst.sPath, achFirst.color);
        HardSelection_iIndex hselAndIndex = hsel.insertThisHardSelectionOverwritingThisIntervalInclusive(hselValue, i, i + iLength - 1, true);
        hsel = hselAndIndex.hsel;
        // Scanning resumes one past the index the insertion returns.
        i = hselAndIndex.iIndex + 1;
      }
      else i++;
    }
    return hsel;
  }

  // The evaluation pipeline of PointDensityImprovementThread for one point: the value of the
  // expression as a number, or null where it has none.
  private Double evaluateToJavaDouble(HardSelection hsel, String sOutputType, double dStep) {
    // Run once per sampled point, so all of its work repeats for every point.
    AlgebraEditorJPanel ed = AnalyticMath.algebraEditorJPanel;
    // pi and e are replaced by numbers first, then factorials, before simplification.
    HardSelection h = ed.replaceAllLowerCasePiAndECharactersWithTheirNumericalEquivalentEnclosedInCurlyBracesInThisHardSelection(hsel);
    h = ed.replaceAllFactorialProductsWithTheirNumericalEquivalentEnclosedInRoundBracketsInThisHardSelection(h);
    HardSelection hselSoln;
    try {
      // dStep is passed to the simplifier along with the output type.
      hselSoln = ed.simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser(h, sOutputType, new Double(dStep));
    }
    catch (RuntimeException e) {
      // The evaluator fails on what it can't calculate, e.g. "(x+": no point.
      return null;
    }
    // A null result means no point here.
    if (hselSoln == null) return null;
    hselSoln = ed.removeAllRedundantBracketsInThisHardSelection(hselSoln);
    // The result counts only if it reduces to a single number, in brackets or not; anything else
    // means no point.
    HardSelection hselNumber = ed.isThisHardSelectionASingleNumberEnclosedWithinBrackets(hselSoln);
    if (hselNumber == null) hselNumber = ed.isThisHardSelectionASingleNumberNOTEnclosedWithinBrackets(hselSoln);
    return hselNumber == null ? null : hselNumber.isHardSelectionAJavaDouble();
  }

  // left - right of an implicit equation, at this vertical value; a cancellation point.
  private Double evaluateDifference(HardSelection hselDifference, HardSelection hselVerticalAxisVariable,
      double dVerticalValue, double dVerticalStep) throws InterruptedException {
    // Checked before every evaluation, so a cancel also stops a long bisection.
    if (Thread.interrupted()) throw new InterruptedException();
    return evaluateToJavaDouble(substituteThisNonNaNJava_double_ForEveryInstanceOfThisHardSelectionVariableInThisHardSelectionEquation(
      dVerticalValue, hselVerticalAxisVariable, hselDifference), "ForGraphicsOutput", dVerticalStep);
  }

  /**
   * Runs on the plotting thread; all Swing work here is posted with invokeLater. An interrupt ends
   * it with InterruptedException, and nothing is handed to the graph.
   */
  public void continuePlotting(final int iZeroBasedPlotNumber, HardSelection hselMathematicalExpression_AfterSubstitution,
      final boolean bWillAnotherPlotLoadFollowImmediately) throws InterruptedException {
    final int n = iZeroBasedPlotNumber;
    HardSelection hsel = hselMathematicalExpression_AfterSubstitution;
    // The variables of this plot, read when sampling starts.
    HardSelection hselHorizontalAxisVariable = get_hselHorizontalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(n);
    HardSelection hselVerticalAxisVariable = get_hselVerticalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(n);
    // Explicit when there is no '=', or when the left side is the vertical variable and the
    // right side does not hold it (as PointDensityImprovementThread decides).
    int iIndexEquals = hsel.getFirstIndexOf('=');
    // With no '=', the whole expression is the right side and is plotted explicitly, as the
    // vertical value equal to it.
    HardSelection hselLeft = null, hselRight = hsel.trim();
    boolean bExplicit = true;
    // Only the first '=' splits the two sides.
    if (iIndexEquals != -1) {
      hselLeft = hsel.getSubHardSelection(0, iIndexEquals - 1).trim();
      hselRight = hsel.getSubHardSelection(iIndexEquals + 1, hsel.getSize() - 1).trim();
      // "sin(x) = y" becomes "y = sin(x)" and then passes the explicit test. "2y = y + x" is not
      // swapped, because the right side is not just y.
      if (hselRight.toBaseline().equals(hselVerticalAxisVariable.trim().toBaseline())
          && hselLeft.indexOfHardSelection_IgnorePathAndColor(hselVerticalAxisVariable) == -1) {
        // "... = y" is plotted as "y = ...", the form the point-density improvement reads.
        hsel = hselRight.concat(hsel.getSubHardSelection(iIndexEquals, iIndexEquals)).concat(hselLeft);
        HardSelection hselSwap = hselLeft;
        hselLeft = hselRight;
        hselRight = hselSwap;
      }
      // "y = x^2" is explicit. "y = x + y" is implicit, because the right side holds y, and so is
      // "y^2 = x", because the left side is not just y.
      bExplicit = hselLeft.toBaseline().equals(hselVerticalAxisVariable.trim().toBaseline())
        && hselRight.indexOfHardSelection_IgnorePathAndColor(hselVerticalAxisVariable) == -1;
    }
    // The check runs on the whole expression, after any swap. When a function lacks brackets, the
    // event thread shows the message, frees and clears the tab and re-enables the controls with
    // zero points.
    final String sFunctionWithoutBrackets = AnalyticMath.algebraEditorJPanel
      .getStringRepresentationOfFirstFunctionInThisHardSelectionThatHasNoArgumentBrackets_NullOtherwise(hsel);
    if (sFunctionWithoutBrackets != null) {
      SwingUtilities.invokeLater(new Runnable() { public void run() {
        AnalyticMath.algebraEditorJPanel.setText_taErrorMessages("Function arguments must be enclosed in brackets: " + sFunctionWithoutBrackets);
        setPlotInUse(n, false);
        clearPlotOnThisTabIndexNoComfirmationDlg(n);
        doEnableDisableCodeRequiredAtEndOfContinuePlotting(n, bWillAnotherPlotLoadFollowImmediately, 0, iNORMAL_END_OF_CONTINUEPLOTTING);
      }});
      // Set on this early path too, before the posted work has run.
      bSetPlotCalledOrPlotCancelled = true;
      return;
    }
    // Sampling covers the whole horizontal axis range, whatever the plot range; the plot range
    // only filters what is drawn.
    Range rangeH = plotAppearanceCharacteristics.rangeHorizontalAxisRange;
    Range rangeV = plotAppearanceCharacteristics.rangeVerticalAxisRange;
    // NIL_PDI samples per pixel of width; iHorizontalSteps intervals give iHorizontalSteps + 1
    // values.
    final int iHorizontalSteps = graphing2DJPanel.iPlotWidth * PointDensityImprovementThread.NIL_PDI;
    // The range -10..10 with 720 steps gives a step of 20/720, about 0.0278; the step is also
    // passed to every evaluation.
    double dHorizontalStep = (rangeH.dMax - rangeH.dMin) / iHorizontalSteps;
    final double[] dArrayHorizontalValues = new double[iHorizontalSteps + 1];
    // Each value is dMin + j * step rather than a running sum, so rounding errors do not build up;
    // the last value is dMax up to rounding.
    for (int j = 0; j <= iHorizontalSteps; j++) dArrayHorizontalValues[j] = rangeH.dMin + j * dHorizontalStep;
    int iNumberOfPointsPlotted = 0;
    // Explicit: one evaluation of the right side per horizontal value.
    if (bExplicit) {
      // Index j matches dArrayHorizontalValues; null where the expression has no value.
      final Double[] dArraySoln = new Double[iHorizontalSteps + 1];
      final Double[] dArraySolnForTable = new Double[iHorizontalSteps + 1];
      for (int j = 0; j <= iHorizontalSteps; j++) {
        if (Thread.interrupted()) throw new InterruptedException();
        HardSelection h = substituteThisNonNaNJava_double_ForEveryInstanceOfThisHardSelectionVariableInThisHardSelectionEquation(
          dArrayHorizontalValues[j], hselHorizontalAxisVariable, hselRight);
        // The graphics evaluation gets a clone, and the table evaluation the substituted
        // expression itself.
        dArraySoln[j] = evaluateToJavaDouble((HardSelection) h.clone(), "ForGraphicsOutput", dHorizontalStep);
        // A second evaluation of the same point, for the coordinate tables.
        dArraySolnForTable[j] = evaluateToJavaDouble(h, "ForTableOutput", dHorizontalStep);
        // Points are counted from the graphics values only. With a count of zero, the end-of-plot
        // code clears the plot and reports it.
        if (dArraySoln[j] != null) iNumberOfPointsPlotted++;
      }
      // The arrays are handed over on the event thread once the loop is done; nothing here writes
      // them after that.
      SwingUtilities.invokeLater(new Runnable() { public void run() {
        graphing2DJPanel.setExplicitPlot(n, dArrayHorizontalValues, dArraySoln, dArraySolnForTable);
      }});
    }
    else {
      // Implicit: at each horizontal value, the vertical grid values where left - right is zero
      // or changes sign, so each lies within one vertical step of a solution.
      int iVerticalSteps = graphing2DJPanel.iPlotHeight * PointDensityImprovementThread.NIL_PDI;
      // The vertical grid has the same density as the horizontal one: iPlotHeight times NIL_PDI
      // steps over the vertical axis range.
      double dVerticalStep = (rangeV.dMax - rangeV.dMin) / iVerticalSteps;
      // Indexed [vertical step][horizontal step] and all null at first. A column can get several
      // solutions, one for each zero or sign change found.
      final Double[][] dArraySoln = new Double[iVerticalSteps + 1][iHorizontalSteps + 1];
      // "x^2 + y^2 = 1" becomes "x^2+y^2-(1)", whose zeros are the solutions. The brackets make a
      // sum on the right side subtract as a whole.
      HardSelection hselDifference = hselLeft.concat(new HardSelection("-(", "Nil", "Bas", Color.black))
        .concat(hselRight).concat(new HardSelection(")", "Nil", "Bas", Color.black));
      // No interrupt check in this loop; evaluateDifference checks before each evaluation.
      for (int j = 0; j <= iHorizontalSteps; j++) {
        // The horizontal value is substituted once per column; only the vertical variable changes
        // inside.
        HardSelection hselAtThisHorizontalValue = substituteThisNonNaNJava_double_ForEveryInstanceOfThisHardSelectionVariableInThisHardSelectionEquation(
          dArrayHorizontalValues[j], hselHorizontalAxisVariable, hselDifference);
        // Coarse steps first; each coarse interval with a zero or a sign change is then halved
        // down to one vertical step.
        int kPrevious = -1;
        // Null before the first point and after any point with no value, so no sign change is
        // looked for across a gap.
        Double dPrevious = null;
        // k runs 0, 8, 16, ... and ends on the last step: with 20 steps, 0, 8, 16, 20, then 21
        // ends the loop. With 2000 steps a column costs 251 coarse evaluations instead of 2001.
        for (int k = 0; k <= iVerticalSteps; k = (k == iVerticalSteps) ? k + 1 : Math.min(k + iCOARSE_IMPLICIT_STEPS, iVerticalSteps)) {
          Double dDifference = evaluateDifference(hselAtThisHorizontalValue, hselVerticalAxisVariable, rangeV.dMin + k * dVerticalStep, dVerticalStep);
          // A coarse point that is exactly zero is stored as it is. The next interval is not
          // bisected, because the sign test needs a non-zero previous value.
          if (dDifference != null && dDifference.doubleValue() == 0) {
            dArraySoln[k][j] = new Double(rangeV.dMin + k * dVerticalStep);
            iNumberOfPointsPlotted++;
          }
          else if (dDifference != null && dPrevious != null && dPrevious.doubleValue() != 0
                   && Math.signum(dDifference.doubleValue()) != Math.signum(dPrevious.doubleValue())) {
            // Halving from 16 and 24 tries 20, then 18 or 22, then an odd step, until the two ends
            // are one step apart.
            int kLow = kPrevious, kHigh = k;
            double dLow = dPrevious.doubleValue(), dHigh = dDifference.doubleValue();
            // A root stays inside the interval because the low end keeps the low sign and the high
            // end the other.
            while (kHigh - kLow > 1) {
              int kMiddle = (kLow + kHigh) / 2;
              Double dMiddle = evaluateDifference(hselAtThisHorizontalValue, hselVerticalAxisVariable, rangeV.dMin + kMiddle * dVerticalStep, dVerticalStep);
              // A middle with no value ends the halving; the two ends may then still be several
              // steps apart.
              if (dMiddle == null) break;
              // A middle with the low end's sign replaces the low end; any other sign, zero
              // included, replaces the high end.
              if (Math.signum(dMiddle.doubleValue()) == Math.signum(dLow)) { kLow = kMiddle; dLow = dMiddle.doubleValue(); }
              else { kHigh = kMiddle; dHigh = dMiddle.doubleValue(); }
            }
            // The end nearer zero is kept: -0.3 at kLow and 0.1 at kHigh choose kHigh.
            int kSoln = Math.abs(dLow) <= Math.abs(dHigh) ? kLow : kHigh;
            dArraySoln[kSoln][j] = new Double(rangeV.dMin + kSoln * dVerticalStep);
            iNumberOfPointsPlotted++;
          }
          // Updated even when the value is null, so a missing value breaks the chain for the next
          // interval.
          kPrevious = k;
          dPrevious = dDifference;
        }
      }
      // The solution array goes to the graph on the event thread, after the whole grid is done.
      SwingUtilities.invokeLater(new Runnable() { public void run() {
        graphing2DJPanel.setImplicitPlot(n, dArrayHorizontalValues, dArraySoln);
      }});
    }
    // New data have no refinement yet.
    iArrayPDIAccuracy[n] = PointDensityImprovementThread.NIL_PDI;
    // Set when sampling ends, whether or not points were found.
    bSetPlotCalledOrPlotCancelled = true;
    // Explicit curves with points are then refined with more points per pixel, one plot at a time.
    boolean bPointDensityImprovementNecessary = bExplicit && iNumberOfPointsPlotted > 0;
    // Only explicit plots with at least one point need refinement; the flag is stored for the plot
    // and also passed with the queue entry.
    setPointDensityImprovementNecessary(n, bPointDensityImprovementNecessary);
    // Synchronized on this panel, so two plot threads ending together do not both start a
    // delegation thread.
    synchronized (this) {
      // A delegation thread that has ended is replaced by a new one; a live one just gets the plot
      // added to its queue.
      if (pointDensityImprovementDelegationThread == null || !pointDensityImprovementDelegationThread.isAlive()) {
        pointDensityImprovementDelegationThread = new PointDensityImprovementDelegationThread();
        // Queued before start, so the new thread has the plot from its first moment. The entry
        // carries the plot, whether to refine, the final expression, the step count and MIN_PDI.
        pointDensityImprovementDelegationThread.addToQueue(n, bPointDensityImprovementNecessary, hsel, iHorizontalSteps, PointDensityImprovementThread.MIN_PDI);
        pointDensityImprovementDelegationThread.start();
      }
      else pointDensityImprovementDelegationThread.addToQueue(n, bPointDensityImprovementNecessary, hsel, iHorizontalSteps, PointDensityImprovementThread.MIN_PDI);
    }
    // A final copy for the posted Runnable.
    final int iPoints = iNumberOfPointsPlotted;
    // Re-enabling and the no-points check run on the event thread, after the graph has been handed
    // its data.
    SwingUtilities.invokeLater(new Runnable() { public void run() {
      doEnableDisableCodeRequiredAtEndOfContinuePlotting(n, bWillAnotherPlotLoadFollowImmediately, iPoints, iNORMAL_END_OF_CONTINUEPLOTTING);
    }});
  }

  /**
   * Called by startPlotThread before every plot thread starts.
   */
  public void doDisableCodeForPlotting() {
    setPlottingControlsEnabled(false);
  }

  /**
   * Also covers the Plot menu and the print items. Every existing slider and min/max button of
   * every plot is included; null slots are skipped.
   */
  private void setPlottingControlsEnabled(boolean b) {
    AnalyticMath.menuPlot.setEnabled(b);
    AnalyticMath.menuItem_print.setEnabled(b);
    AnalyticMath.menuItem_printpreview.setEnabled(b);
    AnalyticMath.menuItem_printsetup.setEnabled(b);
    // Disabling the plot tabs keeps the selected tab from changing while a plot runs.
    tabbedPanePlots.setEnabled(b);
    buttonClearPlot.setEnabled(b);
    buttonClearAllPlots.setEnabled(b);
    buttonZoomIn.setEnabled(b);
    buttonZoomOut.setEnabled(b);
    // Covers all eight plots, not only the one being plotted.
    for (int n = 0; n < iNUMBER_OF_PLOTS; n++) {
      for (int m = 0; m < 8; m++) {
        if (sliderArrayParameterValue[n][m] != null) sliderArrayParameterValue[n][m].setEnabled(b);
        if (buttonArrayChangeMinMax[n][m] != null) buttonArrayChangeMinMax[n][m].setEnabled(b);
      }
    }
  }

  /**
   * Runs on the event thread at the end of each sampling, and from the bracket-check path with
   * zero points.
   */
  public void doEnableDisableCodeRequiredAtEndOfContinuePlotting(int iZeroBasedPlotNumber,
      boolean bWillAnotherPlotLoadFollowImmediately, int iNumberOfPointsPlotted, int iReasonCode) {
    // While a document's plots load one after another, or the plots replot after a zoom, the
    // controls stay disabled until the last.
    if (bWillAnotherPlotLoadFollowImmediately || iZoomReplotsPending > 0 && --iZoomReplotsPending > 0) return;
    // Reached only when no load follows and no zoom replot is pending. With 2 replots pending, the
    // first end leaves 1 and returns; the second leaves 0 and goes on.
    setPlottingControlsEnabled(true);
    // The blanket enable above turned both zoom buttons on, so the zoom limits are checked again.
    setPlotZoomButtonsEnabledDisabledAccordingly(plotAppearanceCharacteristics);
    // The clear buttons follow which plots are in use.
    setClearButtonsEnabledAccordingly();
    // Puts the normal cursors back, which also lets clicks reach the graph again.
    AnalyticMath.algebraEditorJPanel.setAllCursorsToTheirDefault();
    // The title size follows the number of plots in use.
    resizePlotTitle();
    plotTitleJPanel.updateTitle();
    validate();
    // A normal end with no point calculated removes the plot and says so in the editor's error
    // area; other reason codes leave the plot.
    if (iReasonCode == iNORMAL_END_OF_CONTINUEPLOTTING && iNumberOfPointsPlotted == 0 && isPlotInUse(iZeroBasedPlotNumber)) {
      clearPlotOnThisTabIndexNoComfirmationDlg(iZeroBasedPlotNumber);
      AnalyticMath.algebraEditorJPanel.setText_taErrorMessages("No point of the selected expression could be calculated.");
    }
  }

  /**
   * Clear Plot follows the selected tab; Clear All follows any plot in use.
   */
  private void setClearButtonsEnabledAccordingly() {
    buttonClearPlot.setEnabled(isPlotInUse(getSelectedPlotNumber()));
    buttonClearAllPlots.setEnabled(isAtLeastOneOfThe8PlotsInPresentUse());
  }

  /**
   * Puts back the text and command that startPlotThread changed.
   */
  public void resetPlotButtonsFromCancelPlotToPlot() {
    buttonPlot.setText("Plot");
    buttonPlot.setActionCommand("Plot");
  }

  /**
   * Stops a plot's refinement. The delegation thread is told through its per-plot setter as well
   * as this panel's flag.
   */
  private void stopPointDensityImprovement(int n) {
    PointDensityImprovementThread thread = getPointDensityImprovementThread(n);
    // Only the running refinement thread is interrupted; the queue is reached through the
    // delegation thread's setter.
    if (thread != null) thread.interrupt();
    // Clears the panel's own flag, which isThisPlotPresentlyQueuedForPDIOrRunningAndNotYetFinished
    // reads.
    setPointDensityImprovementNecessary(n, false);
    // Read once, so every case of the switch uses the same delegation thread.
    PointDensityImprovementDelegationThread d = pointDensityImprovementDelegationThread;
    switch (n) {
      case 0: pointDensityImprovementThread_Plot0 = null; if (d != null) d.set_bPointDensityImprovementNecessary_Plot0_false(); break;
      case 1: pointDensityImprovementThread_Plot1 = null; if (d != null) d.set_bPointDensityImprovementNecessary_Plot1_false(); break;
      case 2: pointDensityImprovementThread_Plot2 = null; if (d != null) d.set_bPointDensityImprovementNecessary_Plot2_false(); break;
      case 3: pointDensityImprovementThread_Plot3 = null; if (d != null) d.set_bPointDensityImprovementNecessary_Plot3_false(); break;
      case 4: pointDensityImprovementThread_Plot4 = null; if (d != null) d.set_bPointDensityImprovementNecessary_Plot4_false(); break;
      case 5: pointDensityImprovementThread_Plot5 = null; if (d != null) d.set_bPointDensityImprovementNecessary_Plot5_false(); break;
      case 6: pointDensityImprovementThread_Plot6 = null; if (d != null) d.set_bPointDensityImprovementNecessary_Plot6_false(); break;
      default: pointDensityImprovementThread_Plot7 = null; if (d != null) d.set_bPointDensityImprovementNecessary_Plot7_false();
    }
    // The bar is emptied to its minimum with no text.
    progressBarArrayPointDensityImprovement[n].setString("");
    progressBarArrayPointDensityImprovement[n].setValue(progressBarArrayPointDensityImprovement[n].getMinimum());
  }

  /**
   * Clears plot n without asking: stops its thread and refinement, drops its parameters, data and
   * title lines, and resets the coordinates marker if it was on this plot.
   */
  public void clearPlotOnThisTabIndexNoComfirmationDlg(int iZeroBasedPlotNumber) {
    int n = iZeroBasedPlotNumber;
    // The test against the current thread keeps a plot thread from interrupting itself if it calls
    // this.
    if (threadArrayPlotN[n] != null && threadArrayPlotN[n].isAlive() && threadArrayPlotN[n] != Thread.currentThread()) {
      threadArrayPlotN[n].interrupt();
    }
    // Refinement stops before the data are dropped.
    stopPointDensityImprovement(n);
    // Marked unused first, so the graph stops drawing it even before its arrays are cleared.
    setPlotInUse(n, false);
    // An empty array, not null, so the title height still reads a length of zero.
    setPlotParameterArray(n, new PlotParameter[0]);
    for (int m = 0; m < 8; m++) {
      // The slots are nulled so setPlottingControlsEnabled and actionPerformed skip them.
      sliderArrayParameterValue[n][m] = null;
      buttonArrayChangeMinMax[n][m] = null;
    }
    // The rows panel is emptied and laid out again.
    panelArrayParameterRows[n].removeAll();
    panelArrayParameterRows[n].revalidate();
    panelArrayParameterRows[n].repaint();
    // The plot's refinement level goes back to none.
    iArrayPDIAccuracy[n] = PointDensityImprovementThread.NIL_PDI;
    // Drops the graph's data and hides the plot's table dialog.
    graphing2DJPanel.clearPlot(n);
    // Only a coordinates dialog showing this plot is zeroed, and the marker hidden; a dialog on
    // another plot is left as it is.
    if (graphing2DJPanel.plotCoordinates_Dlg != null && graphing2DJPanel.plotCoordinates_Dlg.getZeroBasedPlotNumberBeingdDisplayed() == n) {
      graphing2DJPanel.plotCoordinates_Dlg.zeroTextFieldsIn_PlotCoordinates_Dlg();
      graphing2DJPanel.bDrawPlotCoordinates = false;
    }
    // The clear buttons follow the plots still in use.
    setClearButtonsEnabledAccordingly();
    // The title shrinks by this plot's lines.
    resizePlotTitle();
    plotTitleJPanel.updateTitle();
    validate();
    graphing2DJPanel.repaint();
  }

  /**
   * Plots not in use are cleared too, which resets their tabs all the same.
   */
  public void clearAllPlotsOnAllTabsNoConfirmationDlg() {
    for (int n = 0; n < iNUMBER_OF_PLOTS; n++) clearPlotOnThisTabIndexNoComfirmationDlg(n);
  }

  /**
   * Writes only the stored start value; the slider itself is not changed here.
   */
  public void setNewValuesFor_plotParameterArray_PlotN_ParamM_dStartValue(String sPlotN_ParamM, double dValue) {
    getPlotParameterOf(sPlotN_ParamM).dStartValue = dValue;
  }

  /**
   * Overwrites the stored range, steps and start value; createParameterRows reads them when it
   * rebuilds the rows.
   */
  public void setNewValuesFor_plotParameterArray_PlotM_ParamN(String sPlotN_ParamM, double dMin, double dMax,
      int iNumberOfSteps, double dStartValue) {
    PlotParameter p = getPlotParameterOf(sPlotN_ParamM);
    p.dMin = dMin;
    p.dMax = dMax;
    p.iNumberOfSteps = iNumberOfSteps;
    p.dStartValue = dStartValue;
  }

  /**
   * Finds the PlotParameter that a "PlotN_ParamM" name refers to.
   */
  private PlotParameter getPlotParameterOf(String sPlotN_ParamM) {
    // "Plot6_Param0" names parameter 0 of plot 6.
    int iUnderscore = sPlotN_ParamM.indexOf('_');
    // The plot number lies between "Plot" and the underscore, and the parameter number after
    // "_Param": "Plot3_Param5" gives 3 and 5.
    int n = Integer.parseInt(sPlotN_ParamM.substring("Plot".length(), iUnderscore));
    int m = Integer.parseInt(sPlotN_ParamM.substring(iUnderscore + "_Param".length()));
    // Index m must be within the plot's current parameter array.
    return getPlotParameterArray(n)[m];
  }

  /**
   * Exact comparison; a null array gives false.
   */
  public static boolean isThis_double_InThisArrayOfdoubles(double d, double[] dArray) {
    if (dArray == null) return false;
    for (int i = 0; i < dArray.length; i++) {
      if (dArray[i] == d) return true;
    }
    return false;
  }

  //--------------------------------------------------------------------------------------------
  // Plotting variables and axes
  //--------------------------------------------------------------------------------------------
  public HardSelection get_hselHorizontalAxisVariable_PlotN_ForSelectedTab() {
    // The selected tab counts as plot 0 when none is selected.
    return get_hselHorizontalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(getSelectedPlotNumber());
  }

  public HardSelection get_hselVerticalAxisVariable_PlotN_ForSelectedTab() {
    return get_hselVerticalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(getSelectedPlotNumber());
  }

  /**
   * Numbers outside 0 to 6 read plot 7's variable.
   */
  public HardSelection get_hselHorizontalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(int iZeroBasedPlotNumber) {
    switch (iZeroBasedPlotNumber) {
      case 0: return hselHorizontalAxisVariable_Plot0;
      case 1: return hselHorizontalAxisVariable_Plot1;
      case 2: return hselHorizontalAxisVariable_Plot2;
      case 3: return hselHorizontalAxisVariable_Plot3;
      case 4: return hselHorizontalAxisVariable_Plot4;
      case 5: return hselHorizontalAxisVariable_Plot5;
      case 6: return hselHorizontalAxisVariable_Plot6;
      default: return hselHorizontalAxisVariable_Plot7;
    }
  }

  /**
   * Numbers outside 0 to 6 read plot 7's variable.
   */
  public HardSelection get_hselVerticalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(int iZeroBasedPlotNumber) {
    switch (iZeroBasedPlotNumber) {
      case 0: return hselVerticalAxisVariable_Plot0;
      case 1: return hselVerticalAxisVariable_Plot1;
      case 2: return hselVerticalAxisVariable_Plot2;
      case 3: return hselVerticalAxisVariable_Plot3;
      case 4: return hselVerticalAxisVariable_Plot4;
      case 5: return hselVerticalAxisVariable_Plot5;
      case 6: return hselVerticalAxisVariable_Plot6;
      default: return hselVerticalAxisVariable_Plot7;
    }
  }

  /**
   * Called off the event thread, it posts itself to the event thread and returns at once.
   */
  public void setHorizontalAxisRelatedElements(final int iZeroBasedPlotNumber) {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() { public void run() { setHorizontalAxisRelatedElements(iZeroBasedPlotNumber); } });
      return;
    }
    // The variable is shown in the plot's colour.
    HorizontalAxisRelatedElementsJPanel.mtfHorizontalVariable.setForegroundColor(colorArrayColorForEachPlotNumber[iZeroBasedPlotNumber]);
    // After the text is set, the pi radio button is selected only when the major interval equals
    // Math.PI exactly; any other interval selects the 1 button.
    HorizontalAxisRelatedElementsJPanel.mtfHorizontalVariable.setText(get_hselHorizontalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(iZeroBasedPlotNumber));
    (dMajorTickInterval_HorizontalAxis == Math.PI ? HorizontalAxisRelatedElementsJPanel.rbPi : HorizontalAxisRelatedElementsJPanel.rbOne).setSelected(true);
    HorizontalAxisRelatedElementsJPanel.mtfHorizontalVariable.repaint();
  }

  /**
   * Called off the event thread, it posts itself to the event thread and returns at once.
   */
  public void setVerticalAxisRelatedElements(final int iZeroBasedPlotNumber) {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() { public void run() { setVerticalAxisRelatedElements(iZeroBasedPlotNumber); } });
      return;
    }
    VerticalAxisRelatedElementsJPanel.mtfVerticalVariable.setForegroundColor(colorArrayColorForEachPlotNumber[iZeroBasedPlotNumber]);
    // As for the horizontal axis: the pi button only when the vertical major interval equals
    // Math.PI exactly.
    VerticalAxisRelatedElementsJPanel.mtfVerticalVariable.setText(get_hselVerticalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(iZeroBasedPlotNumber));
    (dMajorTickInterval_VerticalAxis == Math.PI ? VerticalAxisRelatedElementsJPanel.rbPi : VerticalAxisRelatedElementsJPanel.rbOne).setSelected(true);
    VerticalAxisRelatedElementsJPanel.mtfVerticalVariable.repaint();
  }

  //--------------------------------------------------------------------------------------------
  // Title
  //--------------------------------------------------------------------------------------------
  public void resizePlotTitle() {
    // The title is hidden, though still sized, when bShowPlotTitle is false.
    plotTitleJPanel.setVisible(bShowPlotTitle);
    // The same size is set as preferred and minimum, so the layout does not squeeze the title.
    Dimension dim = new Dimension(getCorrectTitleWidthForNumberOfPlotsInUse(), getCorrectTitleHeightForNumberOfPlotsInUse());
    plotTitleJPanel.setPreferredSize(dim);
    plotTitleJPanel.setMinimumSize(dim);
  }

  /**
   * As wide as the graph panel.
   */
  public int getCorrectTitleWidthForNumberOfPlotsInUse() {
    return graphing2DJPanel.getPreferredSize().width;
  }

  /**
   * With two plots in use, one with 3 parameters and one with 6, this gives 3 + 4 = 7 lines and 2
   * separators below the file name block.
   */
  public int getCorrectTitleHeightForNumberOfPlotsInUse() {
    // The file name and date, then for each plot in use two lines, a line for the first four
    // parameters and one for the rest, and its separator (as PlotTitleJPanel lays them out).
    int iHeight = PlotTitleJPanel.iJPanelFileNameAndDateHeight;
    // Plots not in use add nothing.
    for (int n = 0; n < iNUMBER_OF_PLOTS; n++) {
      if (isPlotInUse(n)) {
        int iParameters = getPlotParameterArray(n).length;
        // One parameter line for 1 to 4 parameters, and a second for 5 or more.
        int iLines = 2 + (iParameters >= 1 ? 1 : 0) + (iParameters >= 5 ? 1 : 0);
        // Each plot's lines plus its separator line.
        iHeight += iLines * PlotTitleJPanel.iMTFHeight + PlotTitleJPanel.iHorizontalLineJPanelHeight;
      }
    }
    return iHeight;
  }

  //--------------------------------------------------------------------------------------------
  // Documents
  //--------------------------------------------------------------------------------------------
  public PlotDoc[] createPlotDocArray() {
    // One entry per plot, whether in use or not.
    PlotDoc[] plotDocArray = new PlotDoc[iNUMBER_OF_PLOTS];
    HardSelection[] hselArrayHorizontalAxisVariables = new HardSelection[iNUMBER_OF_PLOTS];
    HardSelection[] hselArrayVerticalAxisVariables = new HardSelection[iNUMBER_OF_PLOTS];
    for (int n = 0; n < iNUMBER_OF_PLOTS; n++) {
      hselArrayHorizontalAxisVariables[n] = get_hselHorizontalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(n);
      hselArrayVerticalAxisVariables[n] = get_hselVerticalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(n);
    }
    for (int n = 0; n < iNUMBER_OF_PLOTS; n++) {
      // All entries share the same variable arrays and appearance characteristics object, and each
      // records the selected tab.
      plotDocArray[n] = new PlotDoc(n, isPlotInUse(n), getSelectedPlotNumber(),
        getMathematicalExpression_BeforeDaDSubstitution(n),
        hselArrayMathematicalExpression_AfterDaDSubstitution[n], getPlotParameterArray(n),
        new PlotUserDefinedParametersAndNonParameters(false, null, null),
        hselArrayHorizontalAxisVariables, hselArrayVerticalAxisVariables,
        getRangeHorizontalDomain(n), plotAppearanceCharacteristics);
    }
    return plotDocArray;
  }

  /**
   * Runs its work on the event thread, waiting for it when called from another thread. A failure
   * there, or an interruption while waiting, is thrown again as an IllegalStateException.
   */
  public void loadThisPlotDoc(final PlotDoc plotDoc, final boolean bWillAnotherPlotLoadFollowImmediately) {
    // Restores the plot on its own tab and plots it again with its saved parameters.
    Runnable runnable = new Runnable() { public void run() {
      // The plot number stored in the document decides the tab.
      int n = plotDoc.iZeroBasedPlotNumber;
      // The tab is selected first, so its change listener runs before the plot's fields are
      // replaced.
      tabbedPanePlots.setSelectedIndex(n);
      // The document's appearance characteristics replace the panel's, and the tick intervals are
      // copied out again, as in the constructor.
      plotAppearanceCharacteristics = plotDoc.plotAppearanceCharacteristics;
      dMajorTickInterval_HorizontalAxis = plotAppearanceCharacteristics.dMajorTickInterval_HorizontalAxis;
      dMinorTickInterval_HorizontalAxis = plotAppearanceCharacteristics.dMinorTickInterval_HorizontalAxis;
      dMajorTickInterval_VerticalAxis = plotAppearanceCharacteristics.dMajorTickInterval_VerticalAxis;
      dMinorTickInterval_VerticalAxis = plotAppearanceCharacteristics.dMinorTickInterval_VerticalAxis;
      // Only this plot's entry is taken from the document's variable arrays.
      setHorizontalAxisVariable(n, plotDoc.hselArrayHorizontalAxisVariables[n]);
      setVerticalAxisVariable(n, plotDoc.hselArrayVerticalAxisVariables[n]);
      // The saved plot range, shown again in the plot's range field.
      setRangeHorizontalDomain(n, plotDoc.rangeHorizontalDomain_PlotN);
      tfArrayHorizontalDomain[n].setText(
        getStringRepresentationForThisRange(plotDoc.rangeHorizontalDomain_PlotN, plotAppearanceCharacteristics.sHorizontalDomainRangeString));
      setHorizontalAxisRelatedElements(n);
      setVerticalAxisRelatedElements(n);
      setMathematicalExpression_BeforeDaDSubstitution(n, plotDoc.hselMathematicalExpression_BeforeDaDSubstitution);
      hselArrayMathematicalExpression_AfterDaDSubstitution[n] = plotDoc.hselMathematicalExpression_AfterDaDSubstitution;
      // The saved parameters, with their ranges and start values, so the rows come back as they
      // were saved.
      setPlotParameterArray(n, plotDoc.plotParameterArray);
      createParameterRows(n);
      setPlotInUse(n, true);
      // The follow-up flag keeps the controls disabled until the last document's plot has ended.
      startPlotThread(n, (HardSelection) plotDoc.hselMathematicalExpression_AfterDaDSubstitution.clone(), bWillAnotherPlotLoadFollowImmediately);
    }};
    // Run directly on the event thread, where invokeAndWait cannot be used.
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else {
      try {
        // Blocks the calling thread until the work has run.
        SwingUtilities.invokeAndWait(runnable);
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /**
   * -1 for a null array or when no entry is in use.
   */
  public int getZeroBasedNumberOfFirstPlotInUseInThisPlotDocArray(PlotDoc[] plotDocArray) {
    if (plotDocArray == null) return -1;
    for (int i = 0; i < plotDocArray.length; i++) {
      if (plotDocArray[i] != null && plotDocArray[i].bPlotNInUse) return i;
    }
    return -1;
  }

  /**
   * Scans from the end; -1 for a null array or when no entry is in use.
   */
  public int getZeroBasedNumberOfLastPlotInUseInThisPlotDocArray(PlotDoc[] plotDocArray) {
    if (plotDocArray == null) return -1;
    for (int i = plotDocArray.length - 1; i >= 0; i--) {
      if (plotDocArray[i] != null && plotDocArray[i].bPlotNInUse) return i;
    }
    return -1;
  }

  public boolean getEnableDisableStateOfThisComponent(JComponent component) {
    return component.isEnabled();
  }

  /**
   * True as soon as one plot is in use.
   */
  public boolean isAtLeastOneOfThe8PlotsInPresentUse() {
    for (int n = 0; n < iNUMBER_OF_PLOTS; n++) {
      if (isPlotInUse(n)) return true;
    }
    return false;
  }

  //--------------------------------------------------------------------------------------------
  // Point-density improvement
  //--------------------------------------------------------------------------------------------
  public boolean isAnyPointDensityImprovementThreadAlive() {
    // True when any plot's refinement thread is alive.
    for (int n = 0; n < iNUMBER_OF_PLOTS; n++) {
      if (isThisPlotPresentlyRunningPDI(n)) return true;
    }
    return false;
  }

  /**
   * A nulled or ended thread counts as not running.
   */
  public boolean isThisPlotPresentlyRunningPDI(int iZeroBasedPlotNumber) {
    PointDensityImprovementThread thread = getPointDensityImprovementThread(iZeroBasedPlotNumber);
    return thread != null && thread.isAlive();
  }

  /**
   * Queued counts as well as running, through the necessity flag.
   */
  public boolean isThisPlotPresentlyQueuedForPDIOrRunningAndNotYetFinished(int iZeroBasedPlotNumber) {
    return isPointDensityImprovementNecessary(iZeroBasedPlotNumber)
      || isThisPlotPresentlyRunningPDI(iZeroBasedPlotNumber);
  }

  /**
   * A running thread's level comes first, then what the delegation thread has queued, and NIL_PDI
   * when there is no delegation thread.
   */
  public int forThisZeroBasedPlotNumberThatIsQueuedToRunOrPresentlyRunningGetTheQueuedOrRunningPDIAccuracy(int iZeroBasedPlotNumber) {
    PointDensityImprovementThread thread = getPointDensityImprovementThread(iZeroBasedPlotNumber);
    if (thread != null && thread.isAlive()) return thread.iPDIAccuracy;
    if (pointDensityImprovementDelegationThread == null) return PointDensityImprovementThread.NIL_PDI;
    return pointDensityImprovementDelegationThread.get_iPDIAccuracyQueued_PlotN_ForThisZeroBasedPlotNumber(iZeroBasedPlotNumber);
  }

  /**
   * True once a refinement run has set a level other than NIL_PDI.
   */
  public boolean hasThisPlotCompletedAtLeastOne_Non_NIL_PDI_Run(int iZeroBasedPlotNumber) {
    return iArrayPDIAccuracy[iZeroBasedPlotNumber] != PointDensityImprovementThread.NIL_PDI;
  }

  /**
   * The level of the data now in the graph.
   */
  public int returnThePresent_iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumber(int iZeroBasedPlotNumber) {
    return iArrayPDIAccuracy[iZeroBasedPlotNumber];
  }

  /**
   * Stores a new level for the plot; a new sampling or a clear sets it back to NIL_PDI.
   */
  public void set_iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumberToThisValue(int iZeroBasedPlotNumber, int iPDIAccuracy) {
    iArrayPDIAccuracy[iZeroBasedPlotNumber] = iPDIAccuracy;
  }

  //--------------------------------------------------------------------------------------------
  // Text
  //--------------------------------------------------------------------------------------------
  public String getFormattedStringForImplicitEqualityUncertaintyLowerBound(double dStep) {
    // An implicit solution is a grid value next to a zero or sign change of left - right, so it
    // lies within one vertical step of the solution.
    return "0";
  }

  /**
   * The step to three significant digits, in plain notation: 20/720 gives "0.0278" and 0.5 gives
   * "0.5".
   */
  public String getFormattedStringForImplicitEqualityUncertaintyUpperBound(double dStep) {
    return new BigDecimal(dStep).round(new MathContext(3)).stripTrailingZeros().toPlainString();
  }

  /**
   * With -10 included, 10 excluded and the label "x", the result is "-10.0 ≤ x < 10.0"; doubles
   * print with their ".0".
   */
  public String getStringRepresentationForThisRange(Range range, String sLabel) {
    return range.dMin + (range.bInclude_dMin ? " \u2264 " : " < ") + sLabel
      + (range.bInclude_dMax ? " \u2264 " : " < ") + range.dMax;
  }
}
