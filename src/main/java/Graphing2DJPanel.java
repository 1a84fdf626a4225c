import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/** The graph of the Plot tab: axes, ticks, grids and the curves of the plots in use. */
@SuppressWarnings("serial")
public class Graphing2DJPanel extends JPanel implements Printable {
  public int iPlotWidth, iPlotHeight;
  public boolean bDrawPlotCoordinates, bGraphing2DJPanelHasBeenPainted;
  public PlotCoordinates_Dlg plotCoordinates_Dlg;
  public PlotCoordinatesTable_Dlg plotCoordinatesTable_Dlg_Plot0, plotCoordinatesTable_Dlg_Plot1, plotCoordinatesTable_Dlg_Plot2, plotCoordinatesTable_Dlg_Plot3, plotCoordinatesTable_Dlg_Plot4, plotCoordinatesTable_Dlg_Plot5, plotCoordinatesTable_Dlg_Plot6, plotCoordinatesTable_Dlg_Plot7;
  public double[] dArrayHorizontalValuesMinToMax_Plot0, dArrayHorizontalValuesMinToMax_Plot1, dArrayHorizontalValuesMinToMax_Plot2, dArrayHorizontalValuesMinToMax_Plot3, dArrayHorizontalValuesMinToMax_Plot4, dArrayHorizontalValuesMinToMax_Plot5, dArrayHorizontalValuesMinToMax_Plot6, dArrayHorizontalValuesMinToMax_Plot7;
  public Double[] dDoubleArrayVerticalValuesForTable_Plot0, dDoubleArrayVerticalValuesForTable_Plot1, dDoubleArrayVerticalValuesForTable_Plot2, dDoubleArrayVerticalValuesForTable_Plot3, dDoubleArrayVerticalValuesForTable_Plot4, dDoubleArrayVerticalValuesForTable_Plot5, dDoubleArrayVerticalValuesForTable_Plot6, dDoubleArrayVerticalValuesForTable_Plot7;
  public Double[][] dDouble2DArrayYsvsXSoln_Plot0, dDouble2DArrayYsvsXSoln_Plot1, dDouble2DArrayYsvsXSoln_Plot2, dDouble2DArrayYsvsXSoln_Plot3, dDouble2DArrayYsvsXSoln_Plot4, dDouble2DArrayYsvsXSoln_Plot5, dDouble2DArrayYsvsXSoln_Plot6, dDouble2DArrayYsvsXSoln_Plot7;
  public Double[][] dDouble2DArrayYsvsXSolnForTable_Plot0, dDouble2DArrayYsvsXSolnForTable_Plot1, dDouble2DArrayYsvsXSolnForTable_Plot2, dDouble2DArrayYsvsXSolnForTable_Plot3, dDouble2DArrayYsvsXSolnForTable_Plot4, dDouble2DArrayYsvsXSolnForTable_Plot5, dDouble2DArrayYsvsXSolnForTable_Plot6, dDouble2DArrayYsvsXSolnForTable_Plot7;

  public void setExplicitPlot(int iZeroBasedPlotNumber, double[] dArrayHorizontalValuesMinToMax,
      Double[] dDoubleArrayVerticalValues, Double[] dDoubleArrayVerticalValuesForTable) {
  }

  public boolean hasThisZeroBasedPlotBeenFullyLoaded(int iZeroBasedPlotNumber) {
    return false;
  }

  public int getPageCount(Graphics2D g2, PageFormat pageFormat) {
    return 0;
  }

  public int getNumberOfPagesHorizontally(PageFormat pageFormat) {
    return 0;
  }

  public int getNumberOfPagesVertically(PageFormat pageFormat) {
    return 0;
  }

  public int print(Graphics g, PageFormat pageFormat, int iPageIndex) throws PrinterException {
    return NO_SUCH_PAGE;
  }
}
