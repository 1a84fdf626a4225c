/*
 * Snapshots the algebra editor and plot state into one serializable object. Every field
 * initializer reads from the static AnalyticMath.algebraEditorJPanel,
 * AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel or AnalyticMath.plotJPanel. Those objects
 * must therefore exist before new AlgebraDoc() is called, or construction throws
 * NullPointerException. The getters hand back the stored references themselves, so a caller that
 * changes a returned array also changes this snapshot. The setters replace a few of the fields
 * after capture.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.Serializable;

public class AlgebraDoc implements Serializable {
  
  /**
   * Field initializers run top to bottom before the empty constructor body. These values are
   * whatever the editor held at that moment.
   */
  private int iCh = AnalyticMath.algebraEditorJPanel.get_iCh();
  private int nCaret = AnalyticMath.algebraEditorJPanel.get_nCaret();
  private int nMaxLineNumber = AnalyticMath.algebraEditorJPanel.get_nMaxLineNumber();
  private Font font = AnalyticMath.algebraEditorJPanel.get_font();
  private int iMaxArraySize = AnalyticMath.algebraEditorJPanel.get_iMaxArraySize();
  private int iARRAY_SIZE_INCREASE = AnalyticMath.algebraEditorJPanel.get_iARRAY_SIZE_INCREASE();
  private int iSTART_MAX_ARRAY_SIZE = AnalyticMath.algebraEditorJPanel.get_iSTART_MAX_ARRAY_SIZE();
  private char[] chArray = AnalyticMath.algebraEditorJPanel.get_chArray();
  private String[] sArray = AnalyticMath.algebraEditorJPanel.get_sArray();

  private String[] sArrayPath = AnalyticMath.algebraEditorJPanel.get_sArrayPath();
  private Color[] colorArray = AnalyticMath.algebraEditorJPanel.get_colorArray();
  private Color[][] color2DArrayMarkerPenColor = AnalyticMath.algebraEditorJPanel.get_color2DArrayMarkerPenColor();
  /**
   * This Dimension is kept as the same reference AnalyticMath holds, unlike the copy made by the
   * setter below.
   */
  private Dimension oldLargestScrollSizeOfAlgebraEditorJPanel = AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel;
  private int iLastWidthOfWidestLine = AnalyticMath.algebraEditorJPanel.iLastWidthOfWidestLine;
  /**
   * Plot state is captured by asking the plot panel to build its own array of PlotDoc objects.
   */
  private PlotDoc[] plotDocArray = AnalyticMath.plotJPanel.createPlotDocArray();

  
  public AlgebraDoc() {

  }

    //  -- METHOD: get_iCh --
  public int get_iCh() {
      return(iCh);
  }
  
    //  -- METHOD: get_nCaret --
  public int get_nCaret() {
      return(nCaret);
  }
  
    //  -- METHOD: set_nCaret --
  public void set_nCaret(int nCaret) {
    this.nCaret = nCaret;
  }
  
    //  -- METHOD: get_nMaxLineNumber --
  public int get_nMaxLineNumber() {
    return(nMaxLineNumber);
  }
  
    //  -- METHOD: get_font --
  public Font get_font() {
    return(font);
  }
  
    //  -- METHOD: set_font --
  public void set_font(Font font) {
    this.font = font;
  }
  
    //  -- METHOD: get_iMaxArraySize --
  public int get_iMaxArraySize() {
    return(iMaxArraySize);
  }
  
    //  -- METHOD: get_iARRAY_SIZE_INCREASE --
  public int get_iARRAY_SIZE_INCREASE() {
    return(iARRAY_SIZE_INCREASE);
  }
  
    //  -- METHOD: get_iSTART_MAX_ARRAY_SIZE --
  public int get_iSTART_MAX_ARRAY_SIZE() {
    return(iSTART_MAX_ARRAY_SIZE);
  }
  
    //  -- METHOD: get_chArray --
  public char[] get_chArray() {
    // The cast does not copy; the caller gets the same array this object holds.
    return((char[]) chArray);
  }
  
    //  -- METHOD: get_sArray --
  public String[] get_sArray() {
    return((String[]) sArray);
  }
  
    //  -- METHOD: get_sArrayPath --
  public String[] get_sArrayPath() {
    return((String[]) sArrayPath);
  }
  
    //  -- METHOD: get_colorArray --
  public Color[] get_colorArray() {
    return((Color[]) colorArray);
  }
  
    //  -- METHOD: get_color2DArrayMarkerPenColor --
  public Color[][] get_color2DArrayMarkerPenColor() {
    return((Color[][]) color2DArrayMarkerPenColor);
  }

    //  -- METHOD: set_color2DArrayMarkerPenColor --
  public void set_color2DArrayMarkerPenColor(Color[][] color2DArrayMarkerPenColor) {
    if (UtilsForGUI.isEveryIndexOfThis2DObjectArrayNull(color2DArrayMarkerPenColor)) {   // an all-null array is replaced by a fresh 1x1 array
      this.color2DArrayMarkerPenColor = new Color[1][1];
    } else {
      // Any array with at least one non-null entry is stored by reference, not copied.
      this.color2DArrayMarkerPenColor = color2DArrayMarkerPenColor;
    }
  }
  
    //  -- METHOD: get_oldLargestScrollSizeOfAlgebraEditorJPanel --
  public Dimension get_oldLargestScrollSizeOfAlgebraEditorJPanel() {
    return(oldLargestScrollSizeOfAlgebraEditorJPanel);
  }

    //  -- METHOD: set_oldLargestScrollSizeOfAlgebraEditorJPanel --
  public void set_oldLargestScrollSizeOfAlgebraEditorJPanel(Dimension oldLargestScrollSizeOfAlgebraEditorJPanel) {
    // The copy constructor detaches this field from the caller's Dimension, so later changes there
    // do not alter the snapshot. A null argument throws NullPointerException.
    this.oldLargestScrollSizeOfAlgebraEditorJPanel = new Dimension(oldLargestScrollSizeOfAlgebraEditorJPanel);
  }
  
    //  -- METHOD: get_iLastWidthOfWidestLine --
  public int get_iLastWidthOfWidestLine() {
    return(iLastWidthOfWidestLine);
  }
  
    //  -- METHOD: get_plotDocArray --
  public PlotDoc[] get_plotDocArray() {
    return(plotDocArray);
  }

    //  -- METHOD: set_plotDocArray --
  public void set_plotDocArray(PlotDoc[] plotDocArray) {
    // Stored by reference, so later changes to the caller's array show up here.
    this.plotDocArray = plotDocArray;
  }
  
  
  
}
