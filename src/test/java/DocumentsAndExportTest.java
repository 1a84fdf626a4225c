import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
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
    final File file = new File(sFileName).getAbsoluteFile();
    file.delete();
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Save As..."));
    ProgramUnderTest.chooseFile(file);
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return file.exists(); } }, 20000);
    ProgramUnderTest.waitForIdle();

    ProgramUnderTest.onEdt(new Runnable() { public void run() { ProgramUnderTest.findMenuItem("New").doClick(); } });
    ProgramUnderTest.waitForIdle();
    assertTrue(!AnalyticMath.plotJPanel.isAtLeastOneOfThe8PlotsInPresentUse());
    ProgramUnderTest.onEdt(afterNew);

    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Open..."));
    ProgramUnderTest.chooseFile(file);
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
    saveNewAndOpen("twoPlots.math", 1, new Runnable() { public void run() { } });
    assertTrue(AnalyticMath.plotJPanel.bPlot0InUse && AnalyticMath.plotJPanel.bPlot1InUse);
    assertTrue(AnalyticMath.menuPlot.isEnabled() && AnalyticMath.menuItem_print.isEnabled() && AnalyticMath.plotJPanel.tabbedPanePlots.isEnabled());
    assertTrue(AnalyticMath.plotJPanel.buttonClearPlot.isEnabled() && ProgramUnderTest.findButton(AnalyticMath.plotJPanel.toolBarPlot, "Zoom In").isEnabled());
    assertEquals("y=a*x", ProgramUnderTest.editorText());
    double[] x = PlotJPanel.graphing2DJPanel.dArrayHorizontalValuesMinToMax_Plot0;
    assertEquals(x[20] * x[20], PlotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot0[20].doubleValue(), 1e-6);
    assertEquals(1, AnalyticMath.plotJPanel.plotParameterArray_Plot1.length);
    assertEquals(x[20], PlotJPanel.graphing2DJPanel.dDoubleArrayVerticalValuesForTable_Plot1[20].doubleValue(), 1e-6);
  }

  @Test
  public void aReopenedPlotKeepsItsPiTicks() throws Exception {
    PlotTestSupport.plotAndWait("y=x");
    ProgramUnderTest.onEdt(new Runnable() { public void run() { HorizontalAxisRelatedElementsJPanel.rbPi.doClick(); } });
    saveNewAndOpen("piTicks.math", 0, new Runnable() { public void run() { HorizontalAxisRelatedElementsJPanel.rbOne.doClick(); } });
    try {
      assertEquals(Math.PI, AnalyticMath.plotJPanel.dMajorTickInterval_HorizontalAxis, 0);
      assertTrue(HorizontalAxisRelatedElementsJPanel.rbPi.isSelected());
    }
    finally {
      ProgramUnderTest.onEdt(new Runnable() { public void run() { HorizontalAxisRelatedElementsJPanel.rbOne.doClick(); } });
    }
  }

  @Test
  public void thePlotPrintsOnePageAtThePrintSizeHoldingTheCurve() throws Exception {
    PlotTestSupport.plotAndWait("y=x");
    PageFormat pageFormat = new PageFormat();
    BufferedImage page = new BufferedImage((int) pageFormat.getWidth(), (int) pageFormat.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = page.createGraphics();
    g.setColor(java.awt.Color.white);
    g.fillRect(0, 0, page.getWidth(), page.getHeight());
    assertEquals(1, PlotJPanel.graphing2DJPanel.getPageCount(g, pageFormat));
    assertEquals(Printable.PAGE_EXISTS, PlotJPanel.graphing2DJPanel.print(g, pageFormat, 0));
    assertEquals(Printable.NO_SUCH_PAGE, PlotJPanel.graphing2DJPanel.print(g, pageFormat, 1));
    g.dispose();
    int iBlue = AnalyticMath.plotJPanel.colorPlot0.getRGB();
    int iPrintWidth = (int) (AnalyticMath.analyticMath.dPlotWidthInInches * 72);
    int iLeft = (int) pageFormat.getImageableX();
    assertTrue(PlotTestSupport.countPixelsOfColour(page, iBlue, iLeft, iLeft + iPrintWidth) > 100);
    assertEquals(0, PlotTestSupport.countPixelsOfColour(page, iBlue, iLeft + iPrintWidth + 1, page.getWidth()));
  }

  @Test
  public void anExportedPngOfThePlotReadsBackWithItsCurve() throws Exception {
    PlotTestSupport.plotAndWait("y=x");
    File file = new File("exportedPlot.png").getAbsoluteFile();
    file.delete();
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Export Copy of Plot As/.png"));
    ProgramUnderTest.chooseFile(file);
    assertTrue(ProgramUnderTest.answerMessage().contains("successfully"));
    BufferedImage image = ImageIO.read(file);
    assertTrue(PlotTestSupport.countPixelsOfColour(image, AnalyticMath.plotJPanel.colorPlot0.getRGB()) > 100);
  }

  @Test
  public void exportingAnEmptyEquationIsRefused() throws Exception {
    ProgramUnderTest.newText("");
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Export Copy of Equation As/.png"));
    assertEquals("The AnalyticMath editor contains no content.", ProgramUnderTest.answerMessage().trim());
  }
}
