/*
 * Plots expressions in the program and checks the graph panel's computed arrays, its painted
 * pixels and the plot panel's state. The cases are an explicit curve, an implicit circle,
 * cancelling, a plot with no computable point, the plot title, line thickness, a changed vertical
 * variable and clearing plots. Every test starts from cleared plots on the first tab and mostly
 * goes through PlotTestSupport.plotAndWait, which types, selects, plots and waits until no plot is
 * in progress. Settings that outlive a test, such as thickness, title and vertical variable, are
 * reset in finally blocks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlotTest {
  static final String SQUARED = "\u21912\u2192";  // F2, 2, Esc: an exponent of 2

  @BeforeClass
  public static void start() throws Exception {
    ProgramUnderTest.start();
  }

  @Before
  public void clearPlots() throws Exception {
    PlotTestSupport.clearAllPlotsAndSelectTab(0);
  }

  @Test
  public void plottingYEqualsXSquaredFillsPlot0AndPaintsItsCurve() throws Exception {
    PlotTestSupport.plotAndWait("y=x" + SQUARED);
    Graphing2DJPanel graph = PlotJPanel.graphing2DJPanel;
    assertTrue(AnalyticMath.plotJPanel.bPlot0InUse);
    double[] x = graph.dArrayHorizontalValuesMinToMax_Plot0;
    Double[] y = graph.dDoubleArrayVerticalValuesForTable_Plot0;
    // Every 37th column is sampled, and each y must be the square of its x.
    for (int j = 0; j < x.length; j += 37) {
      assertEquals(x[j] * x[j], y[j].doubleValue(), 1e-6);
    }
    BufferedImage image = PlotTestSupport.paintGraph();
    int iCurvePixels = PlotTestSupport.countPixelsOfColour(image, AnalyticMath.plotJPanel.colorPlot0.getRGB());
    // More than 100 pixels of plot 0's colour shows that the curve was actually drawn.
    assertTrue(iCurvePixels > 100);
    // After the plot finishes, the button label is back to "Plot".
    assertEquals("Plot", AnalyticMath.plotJPanel.buttonPlot.getText());
  }

  @Test
  public void anImplicitEquationYieldsBothSolutionsOfTheCircle() throws Exception {
    // The circle x² + y² = 4 has two solutions, ±sqrt(4 - x²), in each column with |x| < 2.
    PlotTestSupport.plotAndWait("x" + SQUARED + "+y" + SQUARED + "=4");
    Graphing2DJPanel graph = PlotJPanel.graphing2DJPanel;
    double[] x = graph.dArrayHorizontalValuesMinToMax_Plot0;
    // Each row k holds one solution per column j, with null where that row has none.
    Double[][] soln = graph.dDouble2DArrayYsvsXSoln_Plot0;
    // The tolerance is one pixel's height in data units: the vertical span 14 of -7..7 over
    // iPlotHeight, e.g. 14 / 360 ≈ 0.039.
    double dStep = 14.0 / graph.iPlotHeight;
    int iColumnsChecked = 0;
    for (int j = 0; j < x.length; j++) {
      // Columns with |x| > 1.5 are skipped; toward x = ±2 the circle turns vertical, and a
      // column's solutions can be more than one pixel from the exact value there.
      if (Math.abs(x[j]) > 1.5) continue;
      double dExpected = Math.sqrt(4 - x[j] * x[j]);
      boolean bUpper = false, bLower = false;
      for (int k = 0; k < soln.length; k++) {
        if (soln[k][j] == null) continue;
        // Every non-null solution must lie near the upper or the lower branch; any other value
        // fails the test at once.
        if (Math.abs(soln[k][j] - dExpected) <= dStep) bUpper = true;
        else if (Math.abs(soln[k][j] + dExpected) <= dStep) bLower = true;
        else throw new AssertionError("no solution near " + soln[k][j] + " at x = " + x[j]);
      }
      // Each checked column must have found both branches.
      assertTrue(bUpper && bLower);
      iColumnsChecked++;
    }
    assertTrue(iColumnsChecked > 50);
  }

  @Test
  public void cancelLeavesTheTabEmptyAndThePlotButtonBack() throws Exception {
    ProgramUnderTest.newText("x" + SQUARED + "+y" + SQUARED + "=9");
    ProgramUnderTest.key(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
    PlotTestSupport.clickPlotButton();
    // While the plot runs, the same button reads "Cancel Plot", and the second click below cancels
    // the plot.
    assertEquals("Cancel Plot", AnalyticMath.plotJPanel.buttonPlot.getText());
    PlotTestSupport.clickPlotButton();
    PlotTestSupport.waitForPlotsToFinish();
    assertFalse(AnalyticMath.plotJPanel.bPlot0InUse);
    // A cancelled plot keeps no solution array and leaves the tab unused.
    assertNull(PlotJPanel.graphing2DJPanel.dDouble2DArrayYsvsXSoln_Plot0);
    assertEquals("Plot", AnalyticMath.plotJPanel.buttonPlot.getText());
    assertTrue(AnalyticMath.analyticMath.bPlot0Cancelled);
  }

  @Test
  public void anUnplottableExpressionEndsAsAPlotWithNoPointsAndTheNextPlotWorks() throws Exception {
    PlotTestSupport.clearAllPlotsAndSelectTab(3);
    // The error area is emptied first, so the check below reads only this plot's message.
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages(); } });
    // "(x+" is an incomplete expression, so no point of it can be calculated.
    PlotTestSupport.plotAndWait("y=(x+");
    assertEquals("No point of the selected expression could be calculated.", AnalyticMath.taErrorMessages.getText().trim());
    assertFalse(AnalyticMath.plotJPanel.bPlot3InUse);
    assertNull(PlotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot3);
    assertEquals("Plot", AnalyticMath.plotJPanel.buttonPlot.getText());
    // After the failure the tabs, the Plot button and the cursors are back to their idle state.
    assertTrue(AnalyticMath.plotJPanel.tabbedPanePlots.isEnabled());
    assertFalse(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors);
    // A valid expression on the same tab then plots normally.
    PlotTestSupport.plotAndWait("y=x");
    assertTrue(AnalyticMath.plotJPanel.bPlot3InUse);
  }

  /** The text of the title block's math fields, one after another. */
  static String titleText() throws Exception {
    // Walks the title panel's component tree breadth first on the event thread. Each MTextField
    // contributes its first iCh characters followed by '|'. The list grows while it is walked, so
    // every container's children are visited after it.
    return ProgramUnderTest.onEdt(new java.util.concurrent.Callable<String>() { public String call() {
      StringBuilder sb = new StringBuilder();
      java.util.List<java.awt.Component> components = new java.util.ArrayList<java.awt.Component>();
      components.add(AnalyticMath.plotJPanel.plotTitleJPanel);
      for (int i = 0; i < components.size(); i++) {
        java.awt.Component c = components.get(i);
        if (c instanceof MTextField) sb.append(new String(((MTextField) c).chArray, 0, ((MTextField) c).iCh)).append('|');
        if (c instanceof java.awt.Container) components.addAll(java.util.Arrays.asList(((java.awt.Container) c).getComponents()));
      }
      return sb.toString();
    }});
  }

  @Test
  public void showPlotTitleShowsThePlotsLabelAndHidePlotTitleHidesIt() throws Exception {
    PlotTestSupport.plotAndWait("y=x");
    ProgramUnderTest.clickMenu("Show Plot Title");
    try {
      assertTrue(AnalyticMath.plotJPanel.plotTitleJPanel.isShowing());
      // The title text is the assertion's message, so a failure shows what the title held.
      assertTrue(titleText(), titleText().contains("Plot 1:  y vs. x"));
    }
    finally {
      // Hides the title again even if a check fails, so later tests start with it hidden.
      ProgramUnderTest.clickMenu("Hide Plot Title");
    }
    assertFalse(AnalyticMath.plotJPanel.plotTitleJPanel.isShowing());
  }

  @Test
  public void aThickPlotLineDrawsMorePixelsThanAThinOne() throws Exception {
    PlotTestSupport.plotAndWait("y=x");
    int iBlue = AnalyticMath.plotJPanel.colorPlot0.getRGB();
    ProgramUnderTest.clickMenu("Thin");
    int iThin = PlotTestSupport.countPixelsOfColour(PlotTestSupport.paintGraph(), iBlue);
    ProgramUnderTest.clickMenu("Thick");
    try {
      // The thick line needs more than one and a half times the thin line's pixels, in integer
      // arithmetic; e.g. 400 thin pixels need more than 600 thick ones.
      assertTrue(PlotTestSupport.countPixelsOfColour(PlotTestSupport.paintGraph(), iBlue) > iThin * 3 / 2);
    }
    finally {
      // Thin is restored for the tests after this one.
      ProgramUnderTest.clickMenu("Thin");
    }
  }

  @Test
  public void aChangedVerticalVariablePlotsVEqualsSinXPlusOne() throws Exception {
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.menuItemChangeVerticalPlottingVariable.doClick(); } });
    final ChangeVerticalPlottingVariable_Dlg dlg = (ChangeVerticalPlottingVariable_Dlg) ProgramUnderTest.waitForDialog(ChangeVerticalPlottingVariable_Dlg.class);
    ProgramUnderTest.typeInto(dlg.mtfVerticalVariable, "v");
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      // The button text names Plot 1, the first tab that the @Before step selects.
      ProgramUnderTest.findButton(dlg, "Plot on presently selected tab only (Plot 1)").doClick();
      ProgramUnderTest.findButton(dlg, "OK").doClick();
    }});
    try {
      assertEquals("v", AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot0.convertTheCharactersOfThisHardSelectionToAString());
      PlotTestSupport.plotAndWait("v=sin(x)+1");
      double[] x = PlotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot0;
      Double[] v = PlotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot0;
      // With v as the vertical variable, v = sin(x) + 1 is computed like y = sin(x) + 1; column
      // 100 is checked.
      assertEquals(Math.sin(x[100]) + 1, v[100].doubleValue(), 1e-6);
    }
    finally {
      // Sets plot 0's vertical variable back to y directly, whatever the outcome of the checks.
      AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot0 = new HardSelection("y", "Nil", "Bas", java.awt.Color.black);
    }
  }

  @Test
  public void clearPlotAndClearAllPlotsAskFirstAndRemoveTheCurves() throws Exception {
    PlotTestSupport.plotAndWait("y=x");
    // Tab index 1 is the tab the program calls Plot 2.
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.plotJPanel.tabbedPanePlots.setSelectedIndex(1); } });
    PlotTestSupport.plotAndWait("y=2*x");
    // The Clear Plot confirmation is modal, so the click is posted and answerQuestion answers OK
    // from this thread.
    ProgramUnderTest.clickLater(AnalyticMath.plotJPanel.buttonClearPlot);
    assertEquals("Clear Plot 2?", ProgramUnderTest.answerQuestion(javax.swing.JOptionPane.OK_OPTION));
    ProgramUnderTest.waitForIdle();
    // Only the selected plot was cleared; plot 0 is still in use.
    assertFalse(AnalyticMath.plotJPanel.bPlot1InUse);
    assertTrue(AnalyticMath.plotJPanel.bPlot0InUse);
    ProgramUnderTest.clickLater(AnalyticMath.plotJPanel.buttonClearAllPlots);
    ProgramUnderTest.answerQuestion(javax.swing.JOptionPane.OK_OPTION);
    ProgramUnderTest.waitForIdle();
    assertFalse(AnalyticMath.plotJPanel.bPlot0InUse);
    assertNull(PlotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot0);
    // With every plot cleared, Clear All Plots is disabled.
    assertFalse(AnalyticMath.plotJPanel.buttonClearAllPlots.isEnabled());
  }
}
