/*
 * Holds the steps the plot tests share, all acting on the program's static plot panel. They clear
 * all plots without a confirmation box, press Plot, wait until no plot is in progress, paint the
 * graph into an image and count pixels of one colour. Calls that touch Swing components run on the
 * event thread through ProgramUnderTest.onEdt. Pixel counting works on the returned image.
 */
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

/** Steps shared by the plot tests: typing and plotting an expression, and reading the graph. */
public class PlotTestSupport {

  public static void clearAllPlotsAndSelectTab(final int n) throws Exception {
    // Waits first, so clearing never happens while a plot is still being computed.
    waitForPlotsToFinish();
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      AnalyticMath.plotJPanel.clearAllPlotsOnAllTabsNoConfirmationDlg();
      AnalyticMath.plotJPanel.tabbedPanePlots.setSelectedIndex(n);
    }});
  }

  public static void clickPlotButton() throws Exception {
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.plotJPanel.buttonPlot.doClick(); } });
  }

  public static void waitForPlotsToFinish() throws Exception {
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() {
      // Polled every 50 ms for up to two minutes; the two waitForIdle calls after it let events
      // posted by the finishing plot, and any that those post, be handled.
      return !AnalyticMath.plotJPanel.isAPlotInProgress();
    }}, 120000);
    ProgramUnderTest.waitForIdle();
    ProgramUnderTest.waitForIdle();
  }

  /** Types the text into the editor, selects it and presses Plot. */
  public static void plotAndWait(String text) throws Exception {
    ProgramUnderTest.newText(text);
    // Ctrl+A selects the whole expression, which Plot then plots.
    ProgramUnderTest.key(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
    clickPlotButton();
    waitForPlotsToFinish();
  }

  public static BufferedImage paintGraph() throws Exception {
    return ProgramUnderTest.onEdt(new Callable<BufferedImage>() { public BufferedImage call() {
      Graphing2DJPanel graph = PlotJPanel.graphing2DJPanel;
      // The image matches the panel's current size and has no alpha channel.
      BufferedImage image = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      graph.paint(g);
      g.dispose();
      return image;
    }});
  }

  public static int countPixelsOfColour(BufferedImage image, int rgb) {
    return countPixelsOfColour(image, rgb, 0, image.getWidth());
  }

  public static int countPixelsOfColour(BufferedImage image, int rgb, int xFrom, int xTo) {
    int iCount = 0;
    // xFrom is inclusive and xTo exclusive; every row of each column is scanned.
    for (int x = xFrom; x < xTo; x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        // Only the 24 RGB bits are compared, because the alpha byte of a Color's int and of the
        // image's pixels need not agree.
        if ((image.getRGB(x, y) & 0xffffff) == (rgb & 0xffffff)) iCount++;
      }
    }
    return iCount;
  }
}
