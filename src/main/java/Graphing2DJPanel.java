/*
 * Draws up to eight plots onto a white panel, with grids, axes, ticks and numbers. An explicit
 * plot has one vertical value per horizontal sample, and an implicit plot has scattered solution
 * points. paintComponent and print both call drawGraph, which maps values to pixels through
 * getXPixel and getYPixel. These read the axis ranges from the plot panel's appearance
 * characteristics on every paint. Data come in through setExplicitPlot and setImplicitPlot, which
 * store them, clear the plot's painted flag and ask for a repaint; the paint then sets the flag
 * again, and hasThisZeroBasedPlotBeenFullyLoaded reports it. A mouse press finds the sampled point
 * nearest the click, sends it to the coordinates dialog and marks it, and printing scales the same
 * drawing to the print size and tiles it over pages after any title pages.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * The graph of the Plot tab: axes, ticks, grids and numbers as plotAppearanceCharacteristics
 * describes them, the curves of the plots in use, and the marker of the coordinates dialog. The
 * plot area is iPlotWidth x iPlotHeight pixels inside a margin of iMARGIN pixels.
 */
@SuppressWarnings("serial")
public class Graphing2DJPanel extends JPanel implements Printable {
  /**
   * White border on every side of the plot area. Every pixel mapping adds it, and the preferred
   * size adds twice it to each side, so a 360 by 360 area gives a 408 by 408 panel.
   */
  private static final int iMARGIN = 24;
  /**
   * Size of the plot area in pixels. PlotJPanel multiplies these by its points-per-pixel constant
   * to get its number of sampling steps, so changing them changes both the drawing and the
   * sampling.
   */
  public int iPlotWidth = 360, iPlotHeight = 360;
  /**
   * bDrawPlotCoordinates turns the crosshair on after a click, and PlotJPanel turns it off when
   * the marked plot is cleared. bGraphing2DJPanelHasBeenPainted becomes true after the first
   * completed paint and is not reset here.
   */
  public volatile boolean bDrawPlotCoordinates, bGraphing2DJPanelHasBeenPainted;
  /**
   * The open coordinates dialog, null until a click first finds a point. It is replaced when a
   * click lands nearest a different plot.
   */
  public PlotCoordinates_Dlg plotCoordinates_Dlg;
  /**
   * One table dialog per plot; clearPlot hides the cleared plot's dialog and forgets it.
   */
  public PlotCoordinatesTable_Dlg plotCoordinatesTable_Dlg_Plot0, plotCoordinatesTable_Dlg_Plot1, plotCoordinatesTable_Dlg_Plot2, plotCoordinatesTable_Dlg_Plot3, plotCoordinatesTable_Dlg_Plot4, plotCoordinatesTable_Dlg_Plot5, plotCoordinatesTable_Dlg_Plot6, plotCoordinatesTable_Dlg_Plot7;
  /**
   * Horizontal sample values of each plot, ascending from the axis minimum. An index into one of
   * these is also the column index into every vertical array of the same plot.
   */
  public double[] dArrayHorizontalValuesMinToMax_Plot0, dArrayHorizontalValuesMinToMax_Plot1, dArrayHorizontalValuesMinToMax_Plot2, dArrayHorizontalValuesMinToMax_Plot3, dArrayHorizontalValuesMinToMax_Plot4, dArrayHorizontalValuesMinToMax_Plot5, dArrayHorizontalValuesMinToMax_Plot6, dArrayHorizontalValuesMinToMax_Plot7;
  /**
   * Explicit plots' values as evaluated for table output. This class stores and clears them, but
   * draws from the private dDoubleArrayVerticalValues instead.
   */
  public Double[] dDoubleArrayVerticalValuesForTable_Plot0, dDoubleArrayVerticalValuesForTable_Plot1, dDoubleArrayVerticalValuesForTable_Plot2, dDoubleArrayVerticalValuesForTable_Plot3, dDoubleArrayVerticalValuesForTable_Plot4, dDoubleArrayVerticalValuesForTable_Plot5, dDoubleArrayVerticalValuesForTable_Plot6, dDoubleArrayVerticalValuesForTable_Plot7;
  /**
   * Implicit plots' solutions, indexed [vertical step][horizontal step]. A non-null entry is a
   * vertical value that solves the equation in that column; every other entry is null.
   */
  public Double[][] dDouble2DArrayYsvsXSoln_Plot0, dDouble2DArrayYsvsXSoln_Plot1, dDouble2DArrayYsvsXSoln_Plot2, dDouble2DArrayYsvsXSoln_Plot3, dDouble2DArrayYsvsXSoln_Plot4, dDouble2DArrayYsvsXSoln_Plot5, dDouble2DArrayYsvsXSoln_Plot6, dDouble2DArrayYsvsXSoln_Plot7;
  /**
   * setDataOfPlot stores the same array reference here as in the drawing field, so a change
   * through either is seen by both.
   */
  public Double[][] dDouble2DArrayYsvsXSolnForTable_Plot0, dDouble2DArrayYsvsXSolnForTable_Plot1, dDouble2DArrayYsvsXSolnForTable_Plot2, dDouble2DArrayYsvsXSolnForTable_Plot3, dDouble2DArrayYsvsXSolnForTable_Plot4, dDouble2DArrayYsvsXSolnForTable_Plot5, dDouble2DArrayYsvsXSolnForTable_Plot6, dDouble2DArrayYsvsXSolnForTable_Plot7;
  // The explicit curves' values as drawn, whether each plot is implicit, whether its data have
  // been painted, and the point the coordinates dialog shows.
  private Double[][] dDoubleArrayVerticalValues = new Double[8][];
  /**
   * Chooses which store hasData, drawGraph and the click search read for each plot.
   */
  private boolean[] bArrayPlotTypeImplicit = new boolean[8];
  /**
   * Cleared when a plot gets new data and set by the next paint, so a plot counts as loaded only
   * once it has been on screen.
   */
  private volatile boolean[] bArrayPlotPaintedSinceSet = new boolean[8];
  /**
   * The sampled point last chosen by a click; the crosshair is drawn there while
   * bDrawPlotCoordinates is set.
   */
  private double dHorizontalPlotCoordinate, dVerticalPlotCoordinate;

  /**
   * The minimum equals the preferred size so layouts do not shrink the panel below the drawing.
   * The pixel mapping uses iPlotWidth and iPlotHeight, not the panel's actual size.
   */
  public Graphing2DJPanel() {
    setBackground(Color.white);
    setOpaque(true);
    setPreferredSize(new Dimension(iPlotWidth + 2 * iMARGIN, iPlotHeight + 2 * iMARGIN));
    setMinimumSize(getPreferredSize());
    // A click is handled on press, in panel pixels. These match drawGraph's pixels because screen
    // painting applies no scaling.
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        showCoordinatesOfThePlotPointNearestTo(e.getX(), e.getY());
      }
    });
  }

  /**
   * Read fresh on every call, so a zoom or a loaded document shows on the next paint without
   * telling this panel.
   */
  private Range getHorizontalAxisRange() {
    return AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange;
  }

  private Range getVerticalAxisRange() {
    return AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeVerticalAxisRange;
  }

  /**
   * Linear map from value to pixel. With the range -10..10 and 360 pixels, 0 maps to 24 + 10/20 *
   * 360 = 204; values outside the range land outside the plot area.
   */
  private double getXPixel(double dHorizontalValue) {
    Range r = getHorizontalAxisRange();
    return iMARGIN + (dHorizontalValue - r.dMin) / (r.dMax - r.dMin) * iPlotWidth;
  }

  /**
   * Screen y grows downward, so the distance is measured from dMax. With -10..10, the value 10
   * maps to the top margin 24 and -10 maps to 24 + 360 = 384.
   */
  private double getYPixel(double dVerticalValue) {
    Range r = getVerticalAxisRange();
    return iMARGIN + (r.dMax - dVerticalValue) / (r.dMax - r.dMin) * iPlotHeight;
  }

  /**
   * Passing null for the implicit solutions means a plot that changes type keeps no old solutions.
   * The painted flag drops until the repaint has drawn the new data.
   */
  public void setExplicitPlot(int iZeroBasedPlotNumber, double[] dArrayHorizontalValuesMinToMax,
      Double[] dDoubleArrayVerticalValues, Double[] dDoubleArrayVerticalValuesForTable) {
    setDataOfPlot(iZeroBasedPlotNumber, dArrayHorizontalValuesMinToMax, dDoubleArrayVerticalValuesForTable, null);
    this.dDoubleArrayVerticalValues[iZeroBasedPlotNumber] = dDoubleArrayVerticalValues;
    bArrayPlotTypeImplicit[iZeroBasedPlotNumber] = false;
    bArrayPlotPaintedSinceSet[iZeroBasedPlotNumber] = false;
    repaint();
  }

  /**
   * Clears the explicit table values by passing null. The old entry of dDoubleArrayVerticalValues
   * stays, but it is not read while the type flag says implicit.
   */
  public void setImplicitPlot(int iZeroBasedPlotNumber, double[] dArrayHorizontalValuesMinToMax, Double[][] dDouble2DArrayYsvsXSoln) {
    setDataOfPlot(iZeroBasedPlotNumber, dArrayHorizontalValuesMinToMax, null, dDouble2DArrayYsvsXSoln);
    bArrayPlotTypeImplicit[iZeroBasedPlotNumber] = true;
    bArrayPlotPaintedSinceSet[iZeroBasedPlotNumber] = false;
    repaint();
  }

  /**
   * The type and painted flags are left as they are. With the arrays null, hasData is false, so
   * painting, clicks and the loaded check all treat the plot as empty.
   */
  public void clearPlot(int iZeroBasedPlotNumber) {
    setDataOfPlot(iZeroBasedPlotNumber, null, null, null);
    dDoubleArrayVerticalValues[iZeroBasedPlotNumber] = null;
    // The table dialog is taken out of its field before it is hidden, so the field ends up null
    // whether or not a dialog was open.
    PlotCoordinatesTable_Dlg plotCoordinatesTable_Dlg = null;
    switch (iZeroBasedPlotNumber) {
      case 0: plotCoordinatesTable_Dlg = plotCoordinatesTable_Dlg_Plot0; plotCoordinatesTable_Dlg_Plot0 = null; break;
      case 1: plotCoordinatesTable_Dlg = plotCoordinatesTable_Dlg_Plot1; plotCoordinatesTable_Dlg_Plot1 = null; break;
      case 2: plotCoordinatesTable_Dlg = plotCoordinatesTable_Dlg_Plot2; plotCoordinatesTable_Dlg_Plot2 = null; break;
      case 3: plotCoordinatesTable_Dlg = plotCoordinatesTable_Dlg_Plot3; plotCoordinatesTable_Dlg_Plot3 = null; break;
      case 4: plotCoordinatesTable_Dlg = plotCoordinatesTable_Dlg_Plot4; plotCoordinatesTable_Dlg_Plot4 = null; break;
      case 5: plotCoordinatesTable_Dlg = plotCoordinatesTable_Dlg_Plot5; plotCoordinatesTable_Dlg_Plot5 = null; break;
      case 6: plotCoordinatesTable_Dlg = plotCoordinatesTable_Dlg_Plot6; plotCoordinatesTable_Dlg_Plot6 = null; break;
      default: plotCoordinatesTable_Dlg = plotCoordinatesTable_Dlg_Plot7; plotCoordinatesTable_Dlg_Plot7 = null;
    }
    // Hidden only; the reference has already been dropped from the field.
    if (plotCoordinatesTable_Dlg != null) plotCoordinatesTable_Dlg.setVisible(false);
    repaint();
  }

  // The data of plot n: the horizontal values, and the vertical values of an explicit plot or the
  // solutions of an implicit one (the table shows the same solutions).
  private void setDataOfPlot(int n, double[] dArrayH, Double[] dArrayVForTable, Double[][] dSoln) {
    // Any number outside 0 to 6 falls to plot 7, as in every per-plot switch of this class.
    switch (n) {
      case 0:
        dArrayHorizontalValuesMinToMax_Plot0 = dArrayH; dDoubleArrayVerticalValuesForTable_Plot0 = dArrayVForTable;
        dDouble2DArrayYsvsXSoln_Plot0 = dSoln; dDouble2DArrayYsvsXSolnForTable_Plot0 = dSoln; break;
      case 1:
        dArrayHorizontalValuesMinToMax_Plot1 = dArrayH; dDoubleArrayVerticalValuesForTable_Plot1 = dArrayVForTable;
        dDouble2DArrayYsvsXSoln_Plot1 = dSoln; dDouble2DArrayYsvsXSolnForTable_Plot1 = dSoln; break;
      case 2:
        dArrayHorizontalValuesMinToMax_Plot2 = dArrayH; dDoubleArrayVerticalValuesForTable_Plot2 = dArrayVForTable;
        dDouble2DArrayYsvsXSoln_Plot2 = dSoln; dDouble2DArrayYsvsXSolnForTable_Plot2 = dSoln; break;
      case 3:
        dArrayHorizontalValuesMinToMax_Plot3 = dArrayH; dDoubleArrayVerticalValuesForTable_Plot3 = dArrayVForTable;
        dDouble2DArrayYsvsXSoln_Plot3 = dSoln; dDouble2DArrayYsvsXSolnForTable_Plot3 = dSoln; break;
      case 4:
        dArrayHorizontalValuesMinToMax_Plot4 = dArrayH; dDoubleArrayVerticalValuesForTable_Plot4 = dArrayVForTable;
        dDouble2DArrayYsvsXSoln_Plot4 = dSoln; dDouble2DArrayYsvsXSolnForTable_Plot4 = dSoln; break;
      case 5:
        dArrayHorizontalValuesMinToMax_Plot5 = dArrayH; dDoubleArrayVerticalValuesForTable_Plot5 = dArrayVForTable;
        dDouble2DArrayYsvsXSoln_Plot5 = dSoln; dDouble2DArrayYsvsXSolnForTable_Plot5 = dSoln; break;
      case 6:
        dArrayHorizontalValuesMinToMax_Plot6 = dArrayH; dDoubleArrayVerticalValuesForTable_Plot6 = dArrayVForTable;
        dDouble2DArrayYsvsXSoln_Plot6 = dSoln; dDouble2DArrayYsvsXSolnForTable_Plot6 = dSoln; break;
      default:
        dArrayHorizontalValuesMinToMax_Plot7 = dArrayH; dDoubleArrayVerticalValuesForTable_Plot7 = dArrayVForTable;
        dDouble2DArrayYsvsXSoln_Plot7 = dSoln; dDouble2DArrayYsvsXSolnForTable_Plot7 = dSoln;
    }
  }

  /**
   * Null for a plot that was cleared or never set.
   */
  private double[] getHorizontalValues(int n) {
    switch (n) {
      case 0: return dArrayHorizontalValuesMinToMax_Plot0;
      case 1: return dArrayHorizontalValuesMinToMax_Plot1;
      case 2: return dArrayHorizontalValuesMinToMax_Plot2;
      case 3: return dArrayHorizontalValuesMinToMax_Plot3;
      case 4: return dArrayHorizontalValuesMinToMax_Plot4;
      case 5: return dArrayHorizontalValuesMinToMax_Plot5;
      case 6: return dArrayHorizontalValuesMinToMax_Plot6;
      default: return dArrayHorizontalValuesMinToMax_Plot7;
    }
  }

  /**
   * Same switch over the drawing solutions; the table fields are not read here.
   */
  private Double[][] getImplicitSolutions(int n) {
    switch (n) {
      case 0: return dDouble2DArrayYsvsXSoln_Plot0;
      case 1: return dDouble2DArrayYsvsXSoln_Plot1;
      case 2: return dDouble2DArrayYsvsXSoln_Plot2;
      case 3: return dDouble2DArrayYsvsXSoln_Plot3;
      case 4: return dDouble2DArrayYsvsXSoln_Plot4;
      case 5: return dDouble2DArrayYsvsXSoln_Plot5;
      case 6: return dDouble2DArrayYsvsXSoln_Plot6;
      default: return dDouble2DArrayYsvsXSoln_Plot7;
    }
  }

  /**
   * A plot counts only while the plot panel reports it in use, so it disappears on the next paint
   * once it is marked unused. Which array must be present depends on the plot's type.
   */
  private boolean hasData(int n) {
    return AnalyticMath.plotJPanel.isPlotInUse(n) && getHorizontalValues(n) != null
      && (bArrayPlotTypeImplicit[n] ? getImplicitSolutions(n) != null : dDoubleArrayVerticalValues[n] != null);
  }

  /**
   * Each bound is open or closed as the Range flags say: with 0 < x <= 5, 0 is excluded and 5 is
   * included. The plot range filters drawing and clicking only.
   */
  private boolean isInHorizontalDomain(int n, double d) {
    Range r = AnalyticMath.plotJPanel.getRangeHorizontalDomain(n);
    return (r.bInclude_dMin ? d >= r.dMin : d > r.dMin) && (r.bInclude_dMax ? d <= r.dMax : d < r.dMax);
  }

  /**
   * True once data exist and a paint has run since they were set.
   */
  public boolean hasThisZeroBasedPlotBeenFullyLoaded(int iZeroBasedPlotNumber) {
    return hasData(iZeroBasedPlotNumber) && bArrayPlotPaintedSinceSet[iZeroBasedPlotNumber];
  }

  /**
   * A plot whose data arrive after this paint stays unmarked until its own repaint.
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    drawGraph((Graphics2D) g, true);
    for (int n = 0; n < 8; n++) {
      // Only plots that had data when this paint ran are marked.
      if (hasData(n)) bArrayPlotPaintedSinceSet[n] = true;
    }
    bGraphing2DJPanelHasBeenPainted = true;
  }

  /**
   * Shared by the screen and the printer; print passes false so the crosshair stays off paper. The
   * order matters: background, then grids, then axes and ticks over them, then curves on top, then
   * the marker.
   */
  private void drawGraph(Graphics2D g2, boolean bWithCoordinatesMarker) {
    PlotAppearanceCharacteristics pac = AnalyticMath.plotJPanel.plotAppearanceCharacteristics;
    PlotJPanel plotJPanel = AnalyticMath.plotJPanel;
    g2.setColor(Color.white);
    // In unscaled units; when printing, the scaled graphics stretch it with everything else.
    g2.fillRect(0, 0, iPlotWidth + 2 * iMARGIN, iPlotHeight + 2 * iMARGIN);
    Range rH = getHorizontalAxisRange(), rV = getVerticalAxisRange();
    // The axes pass through the origin, or lie along the edge of the plot area nearest to it.
    int iXAxisY = (int) Math.round(getYPixel(Math.max(rV.dMin, Math.min(rV.dMax, pac.dYCoordOfOrigin))));
    // The origin value is clamped into the range before mapping. With a horizontal range 2..8 and
    // an origin x of 0, the vertical axis is drawn at 2, the left edge.
    int iYAxisX = (int) Math.round(getXPixel(Math.max(rH.dMin, Math.min(rH.dMax, pac.dXCoordOfOrigin))));
    // drawGridLines sets dashed strokes, so the entry stroke is saved and restored before the axes
    // are drawn.
    Stroke strokeOriginal = g2.getStroke();
    // Grids
    g2.setColor(pac.colorOfGrids);
    // Minor grids go first, so major grids are drawn over them where the two coincide.
    drawGridLines(g2, true, plotJPanel.dMinorTickInterval_HorizontalAxis, pac.bShowVerticalMinorGrids_HorizontalAxis, pac.iMinorGridDashLengthOfVerticalGrids_HorizontalAxis);
    drawGridLines(g2, true, plotJPanel.dMajorTickInterval_HorizontalAxis, pac.bShowVerticalMajorGrids_HorizontalAxis, pac.iMajorGridDashLengthOfVerticalGrids_HorizontalAxis);
    drawGridLines(g2, false, plotJPanel.dMinorTickInterval_VerticalAxis, pac.bShowHorizontalMinorGrids_VerticalAxis, pac.iMinorGridDashLengthOfHorizontalGrids_VerticalAxis);
    drawGridLines(g2, false, plotJPanel.dMajorTickInterval_VerticalAxis, pac.bShowHorizontalMajorGrids_VerticalAxis, pac.iMajorGridDashLengthOfHorizontalGrids_VerticalAxis);
    g2.setStroke(strokeOriginal);
    // Axes, ticks and numbers
    g2.setColor(pac.colorOfAxes);
    // Both axes span the whole plot area, at the clamped positions.
    g2.drawLine(iMARGIN, iXAxisY, iMARGIN + iPlotWidth, iXAxisY);
    g2.drawLine(iYAxisX, iMARGIN, iYAxisX, iMARGIN + iPlotHeight);
    // Minor ticks reach 2 pixels each side of the axis and major ticks 4. The numbers of each kind
    // sit just beyond their ticks.
    drawTicksAndNumbers(g2, true, plotJPanel.dMinorTickInterval_HorizontalAxis, 2, pac.bShowMinorTicks_HorizontalAxis, pac.bShowMinorNumbers_HorizontalAxis, iXAxisY);
    drawTicksAndNumbers(g2, true, plotJPanel.dMajorTickInterval_HorizontalAxis, 4, pac.bShowMajorTicks_HorizontalAxis, pac.bShowMajorNumbers_HorizontalAxis, iXAxisY);
    drawTicksAndNumbers(g2, false, plotJPanel.dMinorTickInterval_VerticalAxis, 2, pac.bShowMinorTicks_VerticalAxis, pac.bShowMinorNumbers_VerticalAxis, iYAxisX);
    drawTicksAndNumbers(g2, false, plotJPanel.dMajorTickInterval_VerticalAxis, 4, pac.bShowMajorTicks_VerticalAxis, pac.bShowMajorNumbers_VerticalAxis, iYAxisX);
    // Curves, inside the plot area and each plot's own horizontal range
    Graphics2D gCurves = (Graphics2D) g2.create();
    // The clip and the thick stroke are set on a copy, so the axes and marker drawn on g2 keep
    // their own. The +1 keeps points on the right and bottom edges, which map to exactly iMARGIN +
    // iPlotWidth, inside the clip.
    gCurves.clipRect(iMARGIN, iMARGIN, iPlotWidth + 1, iPlotHeight + 1);
    // The line thickness applies to the curves and the implicit dots only.
    gCurves.setStroke(new BasicStroke(pac.iPlotLineThickness));
    for (int n = 0; n < 8; n++) {
      if (!hasData(n)) continue;
      gCurves.setColor(plotJPanel.colorArrayColorForEachPlotNumber[n]);
      double[] dArrayH = getHorizontalValues(n);
      if (bArrayPlotTypeImplicit[n]) {
        Double[][] dSoln = getImplicitSolutions(n);
        // Every solution row is scanned across the columns; a column can hold several solutions,
        // one in each row.
        for (int k = 0; k < dSoln.length; k++) {
          // Bounded by both the row length and the number of horizontal samples.
          for (int j = 0; j < dSoln[k].length && j < dArrayH.length; j++) {
            if (dSoln[k][j] != null && isInHorizontalDomain(n, dArrayH[j])) {
              // A square dot of line-thickness size, with its top-left corner at the point.
              // Solutions in neighbouring columns are not linked, so an implicit curve is drawn as
              // dots.
              gCurves.fillRect((int) Math.round(getXPixel(dArrayH[j])), (int) Math.round(getYPixel(dSoln[k][j].doubleValue())),
                pac.iPlotLineThickness, pac.iPlotLineThickness);
            }
          }
        }
      }
      else {
        // Read on the event thread; the array is replaced as a whole by setExplicitPlot.
        Double[] dArrayV = dDoubleArrayVerticalValues[n];
        // Consecutive samples are joined by segments; the loop stops at the shorter of the two
        // arrays.
        for (int j = 0; j + 1 < dArrayH.length && j + 1 < dArrayV.length; j++) {
          // A missing value, or a point outside the plot's range, breaks the curve.
          if (dArrayV[j] == null || dArrayV[j + 1] == null || !isInHorizontalDomain(n, dArrayH[j]) || !isInHorizontalDomain(n, dArrayH[j + 1])) continue;
          // A jump between neighbours of more than four plot heights is treated as a pole; with a
          // 360-pixel area that is more than 1440 pixels.
          double dY1 = getYPixel(dArrayV[j].doubleValue()), dY2 = getYPixel(dArrayV[j + 1].doubleValue());
          // Both ends far outside the plot area: a pole, not part of the curve.
          if (Math.abs(dY1 - dY2) > 4 * iPlotHeight) continue;
          // The ends are clamped to between -iPlotHeight and 2 * iPlotHeight, so a steep segment
          // keeps its direction into the clip without huge coordinates. With 360, a y of 5000
          // becomes 720.
          gCurves.drawLine((int) Math.round(getXPixel(dArrayH[j])), (int) Math.round(Math.max(-iPlotHeight, Math.min(2 * iPlotHeight, dY1))),
            (int) Math.round(getXPixel(dArrayH[j + 1])), (int) Math.round(Math.max(-iPlotHeight, Math.min(2 * iPlotHeight, dY2))));
        }
      }
    }
    // Only the copy is disposed; g2 still belongs to the caller.
    gCurves.dispose();
    // A circle of radius 4 and a cross of half-length 7, centred on the chosen point and drawn in
    // black whatever the plot's colour.
    if (bWithCoordinatesMarker && bDrawPlotCoordinates) {
      int iX = (int) Math.round(getXPixel(dHorizontalPlotCoordinate)), iY = (int) Math.round(getYPixel(dVerticalPlotCoordinate));
      g2.setColor(Color.black);
      g2.drawOval(iX - 4, iY - 4, 8, 8);
      g2.drawLine(iX - 7, iY, iX + 7, iY);
      g2.drawLine(iX, iY - 7, iX, iY + 7);
    }
  }

  // The multiples of dInterval inside the axis range.
  private double[] getMultiplesInRange(Range r, double dInterval) {
    // A zero or negative interval gives no marks, so an unset interval draws nothing.
    if (dInterval <= 0) return new double[0];
    // The 1e-9 tolerance keeps bounds that are multiples up to rounding. Without it, -10 / 0.1
    // could come out just above -100 and the -10 mark would be lost.
    long lFirst = (long) Math.ceil(r.dMin / dInterval - 1e-9), lLast = (long) Math.floor(r.dMax / dInterval + 1e-9);
    // A span of more than 2000 marks draws none at all.
    if (lLast - lFirst > 2000) return new double[0];
    // The max with 0 gives an empty array when the range lies between two multiples.
    double[] dArray = new double[(int) Math.max(0, lLast - lFirst + 1)];
    // Each mark is index times interval, not a running sum, so rounding errors do not build up
    // along the axis.
    for (int i = 0; i < dArray.length; i++) dArray[i] = (lFirst + i) * dInterval;
    return dArray;
  }

  private void drawGridLines(Graphics2D g2, boolean bVerticalLines, double dInterval, boolean bShow, int iDashLength) {
    if (!bShow) return;
    // The dash is twice the dash length, followed by a 3-pixel gap: a dash length of 2 gives 4 on,
    // 3 off. The stroke stays set on g2 after this call.
    g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{2 * iDashLength, 3}, 0));
    // Vertical grid lines fall on multiples along the horizontal axis, and horizontal lines on
    // multiples along the vertical axis.
    double[] dArray = getMultiplesInRange(bVerticalLines ? getHorizontalAxisRange() : getVerticalAxisRange(), dInterval);
    for (int i = 0; i < dArray.length; i++) {
      if (bVerticalLines) {
        int iX = (int) Math.round(getXPixel(dArray[i]));
        g2.drawLine(iX, iMARGIN, iX, iMARGIN + iPlotHeight);
      }
      else {
        int iY = (int) Math.round(getYPixel(dArray[i]));
        g2.drawLine(iMARGIN, iY, iMARGIN + iPlotWidth, iY);
      }
    }
  }

  private void drawTicksAndNumbers(Graphics2D g2, boolean bHorizontalAxis, double dInterval, int iExtent,
      boolean bShowTicks, boolean bShowNumbers, int iAxisPosition) {
    double[] dArray = getMultiplesInRange(bHorizontalAxis ? getHorizontalAxisRange() : getVerticalAxisRange(), dInterval);
    for (int i = 0; i < dArray.length; i++) {
      // A pixel column on the horizontal axis or a pixel row on the vertical one.
      int iPosition = (int) Math.round(bHorizontalAxis ? getXPixel(dArray[i]) : getYPixel(dArray[i]));
      if (bShowTicks) {
        if (bHorizontalAxis) g2.drawLine(iPosition, iAxisPosition - iExtent, iPosition, iAxisPosition + iExtent);
        else g2.drawLine(iAxisPosition - iExtent, iPosition, iAxisPosition + iExtent, iPosition);
      }
      // Only multiples more than half an interval from zero are labelled, so the origin is left
      // bare.
      if (bShowNumbers && Math.abs(dArray[i]) > dInterval / 2) {
        String sNumber = getTickNumberString(dArray[i], dInterval);
        int iWidth = g2.getFontMetrics().stringWidth(sNumber);
        // Below the horizontal axis the text is centred on the tick. Beside the vertical axis it
        // is right-aligned 2 pixels left of the tick and raised by half its ascent to sit on the
        // tick's row.
        if (bHorizontalAxis) g2.drawString(sNumber, iPosition - iWidth / 2, iAxisPosition + iExtent + g2.getFontMetrics().getAscent());
        else g2.drawString(sNumber, iAxisPosition - iExtent - iWidth - 2, iPosition + g2.getFontMetrics().getAscent() / 2);
      }
    }
  }

  /**
   * Tick label text; the pi form needs both the interval and the value to be multiples of pi/2.
   */
  private String getTickNumberString(double d, double dInterval) {
    // Multiples of pi are written with the pi sign, e.g. "2\u03c0"; other numbers plainly.
    double dMultipleOfPi = d / Math.PI;
    // Both tests allow 1e-9 for rounding. With an interval of pi/2, the value 3pi/2 gives 3
    // halves, and -pi gives -2 halves.
    if (Math.abs(dInterval % (Math.PI / 2)) < 1e-9 && Math.abs(dMultipleOfPi * 2 - Math.round(dMultipleOfPi * 2)) < 1e-9) {
      long lHalves = Math.round(dMultipleOfPi * 2);
      // An odd count of halves keeps the /2: 3 halves gives "3π/2", 1 gives "π/2" and -1 gives
      // "-π/2".
      if (lHalves % 2 != 0) return (lHalves == 1 ? "" : lHalves == -1 ? "-" : "" + lHalves) + "\u03c0/2";
      long lWhole = lHalves / 2;
      // An even count is halved: -2 halves gives "-π" and 4 gives "2π".
      return (lWhole == 1 ? "" : lWhole == -1 ? "-" : "" + lWhole) + "\u03c0";
    }
    // Whole values below 1e15 print without a decimal point, so 4.0 prints as "4".
    if (d == Math.rint(d) && Math.abs(d) < 1e15) return "" + (long) d;
    // As a float, 3 * 0.1 = 0.30000000000000004 prints as "0.3".
    return "" + (float) d;
  }

  //--------------------------------------------------------------------------------------------
  // Coordinates
  //--------------------------------------------------------------------------------------------
  private void showCoordinatesOfThePlotPointNearestTo(int iX, int iY) {
    // Clicks are ignored while the program shows wait cursors, as it does while plotting.
    if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors) return;
    // The sampled point of a plot in use that is nearest to the click.
    int nNearest = -1;
    // Starting at Double.MAX_VALUE means the first scored sample wins; nNearest stays -1 if no
    // sample is scored.
    double dNearestDistance = Double.MAX_VALUE, dNearestH = 0, dNearestV = 0;
    // Every plot with data is searched, not only the plot of the selected tab.
    for (int n = 0; n < 8; n++) {
      if (!hasData(n)) continue;
      double[] dArrayH = getHorizontalValues(n);
      // Samples outside the plot's own range are skipped, as they are not drawn.
      for (int j = 0; j < dArrayH.length; j++) {
        if (!isInHorizontalDomain(n, dArrayH[j])) continue;
        double dDx = getXPixel(dArrayH[j]) - iX;
        // Only samples within 12 horizontal pixels of the click are scored. Distance is measured
        // in pixels, so both axes weigh alike.
        if (Math.abs(dDx) > 12) continue;
        if (bArrayPlotTypeImplicit[n]) {
          Double[][] dSoln = getImplicitSolutions(n);
          for (int k = 0; k < dSoln.length; k++) {
            if (dSoln[k][j] == null) continue;
            double dDistance = Math.hypot(dDx, getYPixel(dSoln[k][j].doubleValue()) - iY);
            // A strict < keeps the first of equally near points: the lowest plot number, then
            // column, then solution row.
            if (dDistance < dNearestDistance) { nNearest = n; dNearestDistance = dDistance; dNearestH = dArrayH[j]; dNearestV = dSoln[k][j].doubleValue(); }
          }
        }
        else if (j < dDoubleArrayVerticalValues[n].length && dDoubleArrayVerticalValues[n][j] != null) {
          // Explicit points are scored only where the column exists and has a value.
          double dDistance = Math.hypot(dDx, getYPixel(dDoubleArrayVerticalValues[n][j].doubleValue()) - iY);
          if (dDistance < dNearestDistance) { nNearest = n; dNearestDistance = dDistance; dNearestH = dArrayH[j]; dNearestV = dDoubleArrayVerticalValues[n][j].doubleValue(); }
        }
      }
    }
    // With no point within reach, nothing changes and any old marker stays where it was.
    if (nNearest == -1) return;
    // A dialog showing another plot is closed, so the dialog always matches the plot of the chosen
    // point.
    if (plotCoordinates_Dlg != null && plotCoordinates_Dlg.getZeroBasedPlotNumberBeingdDisplayed() != nNearest) {
      plotCoordinates_Dlg.setVisible(false);
      plotCoordinates_Dlg = null;
    }
    if (plotCoordinates_Dlg == null) {
      // The new dialog is told the plot and whether it is implicit.
      plotCoordinates_Dlg = new PlotCoordinates_Dlg(nNearest, bArrayPlotTypeImplicit[nNearest]);
      plotCoordinates_Dlg.setVisible(true);
    }
    // The marker goes on the sampled point, not on the click position.
    dHorizontalPlotCoordinate = dNearestH;
    dVerticalPlotCoordinate = dNearestV;
    // The marker is turned on and a repaint requested, so the crosshair moves on the next paint.
    bDrawPlotCoordinates = true;
    plotCoordinates_Dlg.setHorizontalAndVerticalPlotCoordinates(dNearestH, dNearestV);
    repaint();
  }

  //--------------------------------------------------------------------------------------------
  // Printing, at the print size set by Plot > Set Plot Print Size
  //--------------------------------------------------------------------------------------------
  private double getPrintWidthInPoints() {
    // 72 points to the inch: a 5-inch plot is 360 points wide.
    return AnalyticMath.analyticMath.dPlotWidthInInches * 72;
  }

  private double getPrintHeightInPoints() {
    return AnalyticMath.analyticMath.dPlotHeightInInches * 72;
  }

  /**
   * Pages across times pages down. A 720 by 500 point plot on a 468 by 648 point imageable area
   * takes 2 across and 1 down, 2 pages.
   */
  public int getPageCount(Graphics2D g2, PageFormat pageFormat) {
    return getNumberOfPagesHorizontally(pageFormat) * getNumberOfPagesVertically(pageFormat);
  }

  public int getNumberOfPagesHorizontally(PageFormat pageFormat) {
    // With a 10-inch width (720 points) and a 468-point imageable width, ceil(720/468) = 2; a plot
    // smaller than the page still takes 1.
    return Math.max(1, (int) Math.ceil(getPrintWidthInPoints() / pageFormat.getImageableWidth()));
  }

  public int getNumberOfPagesVertically(PageFormat pageFormat) {
    return Math.max(1, (int) Math.ceil(getPrintHeightInPoints() / pageFormat.getImageableHeight()));
  }

  /**
   * The printer asks for pages by book index until NO_SUCH_PAGE is returned.
   */
  public int print(Graphics g, PageFormat pageFormat, int iPageIndex) throws PrinterException {
    Graphics2D g2 = (Graphics2D) g;
    // The page index counts through the whole book, whose first pages hold the title when it is
    // shown.
    int iTitlePages = 0;
    // The title's pages count only when the title is shown and its panel exists.
    if (AnalyticMath.plotJPanel.bShowPlotTitle && AnalyticMath.plotTitleImageJPanel != null) {
      iTitlePages = AnalyticMath.plotTitleImageJPanel.getPageCount(g2, pageFormat);
    }
    // Book index to graph page: with 2 title pages, index 2 is graph page 0.
    int iPage = iPageIndex - iTitlePages;
    int iPagesHorizontally = getNumberOfPagesHorizontally(pageFormat);
    // A negative page is a title page, which this panel does not draw.
    if (iPage < 0 || iPage >= getPageCount(g2, pageFormat)) return NO_SUCH_PAGE;
    Graphics2D gPage = (Graphics2D) g2.create();
    // The origin moves to the imageable corner and drawing is clipped to one page.
    gPage.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
    gPage.clipRect(0, 0, (int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight());
    // Then it shifts back by whole pages. With 2 pages across, page 3 is column 1, row 1, and
    // shows the part one page width right and one page height down.
    gPage.translate(-(iPage % iPagesHorizontally) * pageFormat.getImageableWidth(),
                    -(iPage / iPagesHorizontally) * pageFormat.getImageableHeight());
    // Scales the panel-sized drawing (360 + 48 = 408 units) to the print size: a 6-inch width is
    // 432 points, a scale of 432/408, about 1.06. The two scales differ when the print's aspect
    // differs from the panel's.
    gPage.scale(getPrintWidthInPoints() / (iPlotWidth + 2 * iMARGIN), getPrintHeightInPoints() / (iPlotHeight + 2 * iMARGIN));
    // False leaves the crosshair off the printed page.
    drawGraph(gPage, false);
    gPage.dispose();
    return PAGE_EXISTS;
  }
}
