/*
 * Exercises the plot panel's controls: the parameter slider, the Plot Range and slider range
 * dialogs, the horizontal variable dialog, the zoom buttons and the coordinates dialog. Each test
 * plots an expression through PlotTestSupport, acts through buttons, dialogs or dispatched mouse
 * events on the event thread, and then checks the panel's fields, the graph panel's computed
 * arrays, or the pixels of the graph painted into an image. Before each test all plots are cleared
 * and the first tab is selected. Tests that change shared settings put them back in a finally
 * block.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlotControlsTest {
  /**
   * Reuses PlotTest's key sequence for an exponent of 2.
   */
  static final String SQUARED = PlotTest.SQUARED;

  @BeforeClass
  public static void start() throws Exception {
    ProgramUnderTest.start();
  }

  @Before
  public void clearPlots() throws Exception {
    PlotTestSupport.clearAllPlotsAndSelectTab(0);
  }

  /**
   * Depth-first search for the first JSlider_ParameterValue in component order, or null if the
   * tree holds none.
   */
  static JSlider_ParameterValue findSlider(java.awt.Container c) {
    for (java.awt.Component child : c.getComponents()) {
      if (child instanceof JSlider_ParameterValue) return (JSlider_ParameterValue) child;
      if (child instanceof java.awt.Container) {
        JSlider_ParameterValue s = findSlider((java.awt.Container) child);
        if (s != null) return s;
      }
    }
    return null;
  }

  @Test
  public void releasingAMovedSliderReplotsWithTheNewSlope() throws Exception {
    PlotTestSupport.plotAndWait("y=a*x");
    // The first slider found in the tabbed pane is taken as plot 0's parameter a; the checks below
    // read Plot0_Param0.
    final JSlider_ParameterValue slider = findSlider(AnalyticMath.plotJPanel.tabbedPanePlots);
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      slider.setValue(120);  // -10 + 120 * 0.1 = 2
      // The release at (5, 5) ends the move the way a user letting go of the knob would.
      slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false));
    }});
    // Parsed with the default locale's NumberFormat, so the check does not depend on the decimal
    // separator; 2.0 is the slope that slider value 120 gives.
    assertEquals(2.0, NumberFormat.getNumberInstance().parse(AnalyticMath.plotJPanel.textFieldValue_Plot0_Param0.getText()).doubleValue(), 1e-9);
    PlotTestSupport.waitForPlotsToFinish();
    double[] x = PlotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot0;
    Double[] y = PlotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot0;
    // With a = 2 each vertical value is twice its horizontal value; indexes 10 and 300 sample two
    // points of the curve.
    assertEquals(2 * x[10], y[10].doubleValue(), 1e-6);
    assertEquals(2 * x[300], y[300].doubleValue(), 1e-6);
  }

  @Test
  public void aNarrowedPlotRangeLeavesTheGraphBlankOutsideIt() throws Exception {
    PlotTestSupport.plotAndWait("y=x");
    // Posted with clickLater because the range dialog is modal and would otherwise block this
    // thread.
    ProgramUnderTest.clickLater(ProgramUnderTest.findButton(AnalyticMath.plotJPanel.tabbedPanePlots, "Plot Range..."));
    final JDialog dlg = ProgramUnderTest.waitForDialog(ChangeHorizontalDomainForThisZeroBasedPlotNumber_Dlg.class);
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      try {
        // The dialog's text fields are read reflectively by their declared names.
        ProgramUnderTest.<JTextField>field(dlg, "tfMin").setText("0");
        ProgramUnderTest.<JTextField>field(dlg, "tfMax").setText("7");
      }
      catch (Exception e) { throw new RuntimeException(e); }
      ProgramUnderTest.findButton(dlg, "OK").doClick();
    }});
    assertEquals(0.0, AnalyticMath.plotJPanel.rangeHorizontalDomain_Plot0.dMin, 0);
    assertTrue(AnalyticMath.plotJPanel.tfHorizontalDomain_Plot0.getText().startsWith("0.0"));
    BufferedImage image = PlotTestSupport.paintGraph();
    int iBlue = AnalyticMath.plotJPanel.colorPlot0.getRGB();
    // The middle column is taken as x = 0 of the default axis range from -7 to 7.
    int iMiddle = image.getWidth() / 2;
    // With the domain narrowed to 0 to 7, no pixel of plot 0's colour may lie left of the middle.
    // A 2-pixel margin on each side allows for the line's width, and more than 100 such pixels
    // must lie to the right.
    assertEquals(0, PlotTestSupport.countPixelsOfColour(image, iBlue, 0, iMiddle - 2));
    assertTrue(PlotTestSupport.countPixelsOfColour(image, iBlue, iMiddle + 2, image.getWidth()) > 100);
  }

  @Test
  public void aChangedHorizontalVariablePlotsYEqualsTSquared() throws Exception {
    // Tab index 3 is the tab the dialog's button calls Plot 4.
    PlotTestSupport.clearAllPlotsAndSelectTab(3);
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.menuItemChangeHorizontalPlottingVariable.doClick(); } });
    final ChangeHorizontalPlottingVariable_Dlg dlg = (ChangeHorizontalPlottingVariable_Dlg) ProgramUnderTest.waitForDialog(ChangeHorizontalPlottingVariable_Dlg.class);
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      // Puts the single character t in the field, built the same way the finally block rebuilds x.
      dlg.mtfHorizontalVariable.setText(new HardSelection("t", "Nil", "Bas", Color.black));
      // Chooses the selected-tab-only option before OK confirms the change.
      ProgramUnderTest.findButton(dlg, "Plot on presently selected tab only (Plot 4)").doClick();
      ProgramUnderTest.findButton(dlg, "OK").doClick();
    }});
    try {
      assertEquals("t", AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot3.convertTheCharactersOfThisHardSelectionToAString());
      PlotTestSupport.plotAndWait("y=t" + SQUARED);
      // With t as the horizontal variable, y = t squared has no parameter, so the plot's parameter
      // array is empty.
      assertTrue(AnalyticMath.plotJPanel.plotParameterArray_Plot3.length == 0);
      double[] t = PlotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot3;
      Double[] y = PlotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot3;
      assertEquals(t[50] * t[50], y[50].doubleValue(), 1e-6);
    }
    finally {
      // Sets plot 3's horizontal variable back to x directly, whether or not the checks passed, so
      // later tests plot in x.
      AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot3 = new HardSelection("x", "Nil", "Bas", Color.black);
    }
  }

  /**
   * Clicks a toolbar button by its text on the event thread and waits until the replot it starts
   * has finished.
   */
  static void zoom(final String sButton) throws Exception {
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      ProgramUnderTest.findButton(AnalyticMath.plotJPanel.toolBarPlot, sButton).doClick();
    }});
    PlotTestSupport.waitForPlotsToFinish();
  }

  @Test
  public void zoomOutDoublesTheAxisRangesAndTheCurveSpansThem() throws Exception {
    final PlotAppearanceCharacteristics pac = AnalyticMath.plotJPanel.plotAppearanceCharacteristics;
    PlotTestSupport.plotAndWait("y=x");
    zoom("Zoom Out");
    try {
      // Zoom Out takes the default ranges from -7..7 to -14..14, and the domain text then starts
      // with "-14.0 ≤".
      assertEquals(-14, pac.rangeHorizontalAxisRange.dMin, 1e-12);
      assertEquals(14, pac.rangeVerticalAxisRange.dMax, 1e-12);
      assertTrue(AnalyticMath.plotJPanel.tfHorizontalDomain_Plot0.getText().startsWith("-14.0 \u2264"));
      // The curve reaches the left quarter of the graph, beyond the old range's x = -7.
      BufferedImage image = PlotTestSupport.paintGraph();
      // 24 is used as the left margin before the plot area, so this column is 2 pixels short of a
      // quarter of the plot width, where x = -7 lies in -14..14. With the 360 pixels the
      // coordinates test assumes, that is 24 + 90 - 2 = 112.
      int iQuarter = 24 + PlotJPanel.graphing2DJPanel.iPlotWidth / 4 - 2;
      assertTrue(PlotTestSupport.countPixelsOfColour(image, AnalyticMath.plotJPanel.colorPlot0.getRGB(), 0, iQuarter) > 10);
    }
    finally {
      // Zoom In undoes the zoom even when a check fails; the assertion after the block proves the
      // range is back at -7.
      zoom("Zoom In");
    }
    assertEquals(-7, pac.rangeHorizontalAxisRange.dMin, 1e-12);
  }

  @Test
  public void theCoordinatesDialogReportsAPointOfTheCurve() throws Exception {
    PlotTestSupport.plotAndWait("y=x" + SQUARED);
    final Graphing2DJPanel graph = PlotJPanel.graphing2DJPanel;
    // x = 1.5 lies at 24 + (1.5 + 7) / 14 * 360 px; y = 2.25 at 24 + (7 - 2.25) / 14 * 360 px.
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      // The two sums in the comment above come to 242.6 and 146.1, so the press is made at pixel
      // (243, 146).
      graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 243, 146, 1, false));
    }});
    JDialog dlg = ProgramUnderTest.waitForDialog(PlotCoordinates_Dlg.class);
    double h = NumberFormat.getNumberInstance().parse(ProgramUnderTest.<JTextField>field(dlg, "tfHorizontalCoordinate").getText()).doubleValue();
    double v = NumberFormat.getNumberInstance().parse(ProgramUnderTest.<JTextField>field(dlg, "tfVerticalCoordinate").getText()).doubleValue();
    // The horizontal value may be off by the pixel rounding, hence the 0.1 tolerance, but the
    // vertical value must be the curve's exact value at it.
    assertEquals(1.5, h, 0.1);
    assertEquals(h * h, v, 1e-6);
    assertTrue(graph.bDrawPlotCoordinates);
    final JDialog coordinates = dlg;
    ProgramUnderTest.onEdt(new Runnable() { public void run() { ProgramUnderTest.findButton(coordinates, "Close").doClick(); } });
  }

  @Test
  public void theSliderRangeDialogRefusesAMinimumAboveTheMaximum() throws Exception {
    PlotTestSupport.plotAndWait("y=a*x");
    // The "..." button opens the slider range dialog, which is modal, so the click is posted.
    ProgramUnderTest.clickLater(ProgramUnderTest.findButton(AnalyticMath.plotJPanel.tabbedPanePlots, "..."));
    final JDialog dlg = ProgramUnderTest.waitForDialog(ChangeMinMaxForParameterSlider_Dlg.class);
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      try {
        ProgramUnderTest.<JTextField>field(dlg, "textFieldMin").setText("5");
        ProgramUnderTest.<JTextField>field(dlg, "textFieldMax").setText("1");
      }
      catch (Exception e) { throw new RuntimeException(e); }
    }});
    // OK is posted too, because the refusal comes as a modal message box.
    ProgramUnderTest.clickLater(ProgramUnderTest.findButton(dlg, "OK"));
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return ProgramUnderTest.findOptionPaneDialog() != null; } }, 20000);
    final JDialog message = ProgramUnderTest.findOptionPaneDialog();
    assertNotNull(message);
    // The message box is disposed without an answer; the range dialog stays open until Cancel.
    ProgramUnderTest.onEdt(new Runnable() { public void run() { message.dispose(); } });
    ProgramUnderTest.onEdt(new Runnable() { public void run() { ProgramUnderTest.findButton(dlg, "Cancel").doClick(); } });
    // The slider minimum is still the default -10, so the refused 5 was not stored.
    assertEquals(-10.0, AnalyticMath.plotJPanel.plotParameterArray_Plot0[0].dMin, 0);
    assertFalse(dlg.isShowing());
  }
}
