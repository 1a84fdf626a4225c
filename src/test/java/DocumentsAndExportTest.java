/*
 * Checks that plots come back after a save and reopen, and that the plot's print preview and PNG
 * export contain its curve. Each test starts with all plots cleared and the first tab selected.
 * saveNewAndOpen performs the file steps in the order they need: Save As to a fresh file, wait for
 * it to exist, File > New, run the caller's change on the event thread, then Open and wait until
 * plotting, loading and the editor's wait cursors have finished. A curve is detected by counting
 * pixels in plot 0's colour.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DocumentsAndExportTest {
  static final String SQUARED = PlotTest.SQUARED;

  @BeforeClass
  public static void start() throws Exception {
    ProgramUnderTest.start();
  }

  @Before
  public void clearPlots() throws Exception {
    PlotTestSupport.clearAllPlotsAndSelectTab(0);
  }

  /** Saves the document with its plots As this file, starts a New one, then Opens the file and waits for its last plot. */
  static void saveNewAndOpen(String sFileName, final int iLastPlot, Runnable afterNew) throws Exception {
    // The file is deleted first, so the wait below sees the new save and not a file left from an
    // earlier run.
    final File file = new File(sFileName).getAbsoluteFile();
    file.delete();
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Save As..."));
    ProgramUnderTest.chooseFile(file);
    // Waits up to 20 seconds for the save to write the file.
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return file.exists(); } }, 20000);
    ProgramUnderTest.waitForIdle();

    ProgramUnderTest.onEdt(new Runnable() { public void run() { ProgramUnderTest.findMenuItem("New").doClick(); } });
    ProgramUnderTest.waitForIdle();
    // New must leave no plot in use; otherwise the reopen could not prove that the plots came from
    // the file.
    assertTrue(!AnalyticMath.plotJPanel.isAtLeastOneOfThe8PlotsInPresentUse());
    // The caller's change runs after New, so any value seen after Open can only have come from the
    // file.
    ProgramUnderTest.onEdt(afterNew);

    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Open..."));
    ProgramUnderTest.chooseFile(file);
    // Waits up to a minute until no plot is in progress, the given zero-based plot is loaded, the
    // wait cursors are cleared and the File menu is enabled again.
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() {
      return !AnalyticMath.plotJPanel.isAPlotInProgress() && PlotJPanel.graphing2DJPanel.hasThisZeroBasedPlotBeenFullyLoaded(iLastPlot)
        && !AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors && AnalyticMath.menuFile.isEnabled();
    }}, 60000);
    PlotTestSupport.waitForPlotsToFinish();
  }

  @Test
  public void aDocumentWithTwoPlotsComesBackOnOpenWithItsControlsEnabled() throws Exception {
    PlotTestSupport.plotAndWait("y=x" + SQUARED);
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.plotJPanel.tabbedPanePlots.setSelectedIndex(1); } });
    PlotTestSupport.plotAndWait("y=a*x");
    // The last plot is index 1, and nothing is changed after New.
    saveNewAndOpen("twoPlots.math", 1, new Runnable() { public void run() { } });
    assertTrue(AnalyticMath.plotJPanel.bPlot0InUse && AnalyticMath.plotJPanel.bPlot1InUse);
    assertTrue(AnalyticMath.menuPlot.isEnabled() && AnalyticMath.menuItem_print.isEnabled() && AnalyticMath.plotJPanel.tabbedPanePlots.isEnabled());
    assertTrue(AnalyticMath.plotJPanel.buttonClearPlot.isEnabled() && ProgramUnderTest.findButton(AnalyticMath.plotJPanel.toolBarPlot, "Zoom In").isEnabled());
    // The editor shows the equation of the tab plotted last.
    assertEquals("y=a*x", ProgramUnderTest.editorText());
    // The check uses sample 20 of each plot. Plot 0 is y=x², so its table value must be x*x. Plot
    // 1, y=a*x with one parameter, must equal x there, so a evaluates to 1.
    double[] x = PlotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot0;
    assertEquals(x[20] * x[20], PlotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot0[20].doubleValue(), 1e-6);
    assertEquals(1, AnalyticMath.plotJPanel.plotParameterArray_Plot1.length);
    assertEquals(x[20], PlotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot1[20].doubleValue(), 1e-6);
  }

  @Test
  public void aReopenedPlotKeepsItsPiTicks() throws Exception {
    PlotTestSupport.plotAndWait("y=x");
    ProgramUnderTest.onEdt(new Runnable() { public void run() { HorizontalAxisRelatedElementsJPanel.rbPi.doClick(); } });
    // Unit ticks are chosen after New, so pi ticks after Open can only come from the saved file.
    saveNewAndOpen("piTicks.math", 0, new Runnable() { public void run() { HorizontalAxisRelatedElementsJPanel.rbOne.doClick(); } });
    try {
      assertEquals(Math.PI, AnalyticMath.plotJPanel.dMajorTickInterval_HorizontalAxis, 0);
      assertTrue(HorizontalAxisRelatedElementsJPanel.rbPi.isSelected());
    }
    finally {
      // The radio buttons are static and shared, so unit ticks are restored whatever the outcome.
      ProgramUnderTest.onEdt(new Runnable() { public void run() { HorizontalAxisRelatedElementsJPanel.rbOne.doClick(); } });
    }
  }

  @Test
  public void thePrintPreviewOfThePlotShowsOnePageHoldingTheCurve() throws Exception {
    PlotTestSupport.plotAndWait("y=x");
    ProgramUnderTest.openPrintPreview("Plot?");
    try {
      assertEquals("Page 1 of 1", StatusBarJPanel.tfInfo.getText().trim());
      // Paints the preview's page panel into an RGB image on the event thread, so its pixels can
      // be counted here.
      BufferedImage page = ProgramUnderTest.onEdt(new java.util.concurrent.Callable<BufferedImage>() { public BufferedImage call() throws Exception {
        PrintPreviewPageJPanel panel = ProgramUnderTest.field(AnalyticMath.printPreviewJPanel, "printPreviewPageJPanel");
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();
        return image;
      }});
      // More than 50 pixels in plot 0's colour show that the curve was drawn on the page.
      assertTrue(PlotTestSupport.countPixelsOfColour(page, AnalyticMath.plotJPanel.colorPlot0.getRGB()) > 50);
    }
    finally {
      // The preview is closed in every case, so later tests find the normal window.
      ProgramUnderTest.onEdt(new Runnable() { public void run() {
        ProgramUnderTest.findButton(AnalyticMath.analyticMath.getContentPane(), "Close").doClick();
      }});
    }
  }

  @Test
  public void anExportedPngOfThePlotReadsBackWithItsCurve() throws Exception {
    PlotTestSupport.plotAndWait("y=x");
    File file = new File("exportedPlot.png").getAbsoluteFile();
    file.delete();
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Export Copy of Plot As/.png"));
    ProgramUnderTest.chooseFile(file);
    // The success message is answered before the file is read back.
    assertTrue(ProgramUnderTest.answerMessage().contains("successfully"));
    BufferedImage image = ImageIO.read(file);
    assertTrue(PlotTestSupport.countPixelsOfColour(image, AnalyticMath.plotJPanel.colorPlot0.getRGB()) > 100);
  }

  @Test
  public void exportingAnEmptyEquationIsRefused() throws Exception {
    ProgramUnderTest.newText("");
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Export Copy of Equation As/.png"));
    // With empty text, export gives this message and no file is chosen.
    assertEquals("The AnalyticMath editor contains no content.", ProgramUnderTest.answerMessage().trim());
  }
}
