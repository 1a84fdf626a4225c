/*
 * Holds the edited expression as parallel per-character arrays (characters, comma-delimited path
 * strings, accumulated right-edge x and baseline/font attributes) that are valid for indices 0 to
 * iCh-1, plus a caret index that sits between characters. The two roll methods move that caret
 * toward a pointer x by comparing it with character midpoints taken from the accumulated widths,
 * skip positions that isThis_nCaret_AForbiddenLocation rejects, and stay inside allowedCaretValues
 * when it exists, then sync the caret variables and repaint. The bracket and bar painters first
 * try to draw the plain glyph when the requested size is normal, and otherwise build a stretched
 * shape from filled rectangles and clipped arcs. The baseline helpers place numerator and
 * denominator text around a division line by switching the Graphics font to measure it and then
 * restoring the previous font.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * The panel is its own printable, action, mouse, popup and key listener, so a single instance both
 * holds the text state and is the target of those interfaces.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener,
                                                           MouseListener, PopupMenuListener,
                                                           KeyListener {
  //positioning and interpretation of terms
  public int nCaretXMin_ForRollLeft = Integer.MAX_VALUE; //last caret x position from left of farthest coordinate of
                                                         //letter caret was on top of divided by two or half way between
                                                         //neighboring letters
  public int nCaretXMax_ForRollRight = Integer.MIN_VALUE; // "
  //end positioning and interpretation of terms

  //caret stuff
  private int nCaret = 0; //index of the character before all characters after
  //end caret stuff
  public int iCh = 0;
  /**
   * Fixed capacity of iMaxArraySize entries. Nothing shown here grows the array, so indices must
   * stay below that size.
   */
  public char[] chArray = new char[iMaxArraySize];
  public String[] sArrayPath = new String[iMaxArraySize];
  /**
   * Entry i is the x of the right edge of character i, summed over all earlier widths. The left
   * edge of i is therefore entry i-1, or 0 for i = 0. Example: widths 10, 8, 12 give 10, 18, 30.
   */
  public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
  /**
   * Per-character baseline, font, ascent, descent and height, read by the bracket painters and the
   * ascent helpers below.
   */
  public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];
  /**
   * Static, so the value is shared by every panel. removeSpaceAtTopOfScreen resets it to 0.
   */
  public static int iAdditionToZBaseline = 0;

  /**
   * Starts as (-1, -1). While exists() is true, the right roll steps only while nCaret < endIndex
   * and the left roll only while nCaret > startIndex.
   */
  public AllowedCaretValues allowedCaretValues = new AllowedCaretValues(-1, -1);

  /**
   * The bracket painters read font.getSize() to choose offsets and arc extents, so it must be set
   * before any of them runs.
   */
  private Font font;

  public void rollCaretRightOneIndexOrUntilCaretLocationIsPermitted_DragRightOnScreen(Point pLocationInScreenPlane, int iModifiers) {
    if (iCh == 0) {
      return;
    }
    if (nCaret == iCh) {
      return;
    }
    // ixMin is the midpoint of the character just right of the caret (index nCaret), found as its
    // left edge plus half its width. The caret passes that character only when the pointer is
    // beyond that midpoint.
    int ixMin;
    if (nCaret - 1 >= 0) { //if there is a left neighbor character
      ixMin = iArrayAccumulatedWidth[nCaret - 1] + (iArrayAccumulatedWidth[nCaret] - iArrayAccumulatedWidth[nCaret - 1]) / 2;
    }
    else { //there is no left neighbor character
      // With the caret at 0, the first character starts at x 0, so its midpoint is half of its
      // right edge.
      ixMin = iArrayAccumulatedWidth[nCaret] / 2;
    }
    // Example with edges 10, 18, 30 and nCaret 1: ixMin = 10 + 8/2 = 14, and a pointer at x 15
    // steps to 2. The new ixMin is 18 + 12/2 = 24, so it stops at 2 unless position 2 is
    // forbidden. The bounds test uses the value from before the step, so nCaret can end at iCh or
    // endIndex.
    while ( (pLocationInScreenPlane.x > ixMin || isThis_nCaret_AForbiddenLocation(nCaret)) &&
           (!allowedCaretValues.exists() && nCaret >= 0 && nCaret < iCh
            || allowedCaretValues.exists() && nCaret >= allowedCaretValues.startIndex &&
            nCaret < allowedCaretValues.endIndex)) {
      nCaret++;
      if (nCaret - 1 >= 0) { //if there is a character
        // nCaret is at least 1 after the increment, so this branch is the one always taken here.
        nCaretXMin_ForRollLeft = iArrayAccumulatedWidth[nCaret - 1];
      }
      else { //there is no character
        nCaretXMin_ForRollLeft = 0;
      }
      // Once the caret reaches iCh there is no character to its right, so the threshold becomes
      // the last right edge.
      if (nCaret < iCh) {
        ixMin = iArrayAccumulatedWidth[nCaret - 1] +
          (iArrayAccumulatedWidth[nCaret] - iArrayAccumulatedWidth[nCaret - 1]) / 2;
      }
      else {
        ixMin = iArrayAccumulatedWidth[nCaret - 1];
      }
    }
    // The caret variables are derived from the character left of the caret, and from character 0
    // when the caret is at the start.
    if (nCaret - 1 >= 0) {
      setCaretNVariablesForThisCharIndex(nCaret - 1);
    }
    else {
      setCaretNVariablesForThisCharIndex(0);
    }
    // Queues a repaint so the moved caret is drawn.
    repaint();
  }

  public void rollCaretLeftOneIndexOrUntilCaretLocationIsPermitted_DragLeftOnScreen(Point pLocationInScreenPlane, int iModifiers) {
    if (iCh == 0) {
      return;
    }
    if (nCaret == 0) {
      return;
    }
    // ixMax is the midpoint of the character left of the caret (index nCaret-1). Example with
    // edges 10, 18, 30 and nCaret 3: ixMax = 18 + 6 = 24, and a pointer at x 20 steps to 2. The
    // new ixMax is 10 + 4 = 14, and 20 is not below it, so the caret stops at 2.
    int ixMax;
    if (nCaret - 2 >= 0) {
      ixMax = iArrayAccumulatedWidth[nCaret - 2] + (iArrayAccumulatedWidth[nCaret - 1] - iArrayAccumulatedWidth[nCaret - 2]) / 2;
    }
    else { //nCaret is 1
      ixMax = iArrayAccumulatedWidth[0] / 2;
    }
    // The caret keeps moving left while the pointer is left of the midpoint or the position is
    // forbidden. It never goes below 0, or below startIndex when a range exists.
    while ( (pLocationInScreenPlane.x < ixMax || isThis_nCaret_AForbiddenLocation(nCaret)) &&
           (!allowedCaretValues.exists() && nCaret > 0 ||
            allowedCaretValues.exists() && nCaret > allowedCaretValues.startIndex)) {
      nCaret--;
      if (nCaret - 1 >= 0) { //if there is a character
        // Records the x of the new caret position, which is the right edge of the character before
        // it, or 0 at the start.
        nCaretXMax_ForRollRight = iArrayAccumulatedWidth[nCaret - 1];
      }
      else {
        nCaretXMax_ForRollRight = 0;
      }
      if (nCaret - 2 >= 0) {
        ixMax = iArrayAccumulatedWidth[nCaret - 2] +
          (iArrayAccumulatedWidth[nCaret - 1] - iArrayAccumulatedWidth[nCaret - 2]) / 2;
      }
      else if (nCaret == 1) {
        ixMax = iArrayAccumulatedWidth[0] / 2;
      }
      else {
        // At the start a threshold of 0 leaves nothing to pass, and the nCaret > 0 bound ends the
        // loop in any case.
        ixMax = 0;
      }
    }
    if (nCaret - 1 >= 0) {
      setCaretNVariablesForThisCharIndex(nCaret - 1);
    }
    else {
      setCaretNVariablesForThisCharIndex(0);
    }
    repaint();
  }

  /**
   * The width is measured with whatever font the Graphics currently holds, not the per-index font,
   * so callers must set it first. Example: left edge 18 and charWidth 9 give 18 + 4 = 22.
   */
  public int getHorizontalCentreOfCharInThisFontAtThisIndex(int iIndex, Graphics gPermamentRenderingContext) {
    int iXOfNextCh;
    if (iIndex - 1 >= 0) {
      iXOfNextCh = (int) iArrayAccumulatedWidth[iIndex - 1];
    }
    else {
      iXOfNextCh = 0;
    }
    int iXOfHorizontalCentreOfChAtIndex;
    // Characters whose path contains a Sub or Sup entry get getExtraWidthForItalicChar added
    // before the half width.
    if (!doesThisCommaDelimitedStringContain(sArrayPath[iIndex], "Sub") &&
        !doesThisCommaDelimitedStringContain(sArrayPath[iIndex], "Sup")) {
      iXOfHorizontalCentreOfChAtIndex = iXOfNextCh +
        gPermamentRenderingContext.getFontMetrics().charWidth(chArray[iIndex]) / 2;
    }
    else {
      iXOfHorizontalCentreOfChAtIndex = iXOfNextCh +
        getExtraWidthForItalicChar(chArray[iIndex], gPermamentRenderingContext) +
        gPermamentRenderingContext.getFontMetrics().charWidth(chArray[iIndex]) / 2;
    }
    return iXOfHorizontalCentreOfChAtIndex;
  }

  /**
   * Starts from the top of the font box (baseline minus ascent). Tall characters move up by
   * ascent/12 and others move down by ascent/4, each at least 1. Example with baseline 100 and
   * ascent 24: tall gives 74 and short gives 82 (y grows downward).
   */
  public int getLowestYCoordForBarOverCharInThisFontAtThisIndex(int iIndex,
      Graphics gPermamentRenderingContext) {
    int iYCoord;
    if (isCharTallAtThisIndex(iIndex)) {
      iYCoord = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline -
     gPermamentRenderingContext.getFontMetrics().getAscent() -          //little bit taller
        Math.max(gPermamentRenderingContext.getFontMetrics().getAscent() / 12, 1);
    }
    else {
      iYCoord = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline -
     gPermamentRenderingContext.getFontMetrics().getAscent() + //shorter
       Math.max(gPermamentRenderingContext.getFontMetrics().getAscent() / 4, 1);
    }
    return iYCoord;
  }

  /**
   * Counts as tall: lowercase letters with ascenders, any character Character.isUpperCase accepts,
   * and the listed Greek letters. Everything else, digits included, returns false.
   */
  public boolean isCharTallAtThisIndex(int iIndex) {
    if (chArray[iIndex] == 'b' || chArray[iIndex] == 'd' ||
        chArray[iIndex] == 'f' || chArray[iIndex] == 'h' ||
        chArray[iIndex] == 'i' || chArray[iIndex] == 'j' ||
        chArray[iIndex] == 'k' || chArray[iIndex] == 'l' ||
        chArray[iIndex] == 't' || Character.isUpperCase(chArray[iIndex]) == true ||
        chArray[iIndex] == '\u03b2' || //beta
        chArray[iIndex] == '\u03b4' || //delta
        chArray[iIndex] == '\u03b6' || //zeta
        chArray[iIndex] == '\u03b8' || //theta
        chArray[iIndex] == '\u03bb' || //lambda
        chArray[iIndex] == '\u03be' || //xi
        chArray[iIndex] == '\u03d5') { //phi
      return true;
    }
    return false;
  }

  /**
   * Moves the caret to the start, clears the shared baseline offset and rebuilds the positioning
   * arrays. The zero-state caret call is repeated after the rebuild so that state is the last one
   * applied.
   */
  public void removeSpaceAtTopOfScreen() {
    nCaret = 0;
    setCaretNVariablesToZeroLikeRegChar();
    iAdditionToZBaseline = 0;
    updateCharacterPositioningArrays();
    repaint();
    setCaretNVariablesToZeroLikeRegChar();
  }

  /**
   * Returns the smallest positive advance among the first 256 characters of font. Zero widths are
   * skipped, Integer.MAX_VALUE is returned if none is positive, and 0 is returned when the panel
   * has no Graphics.
   */
  private int getWidthOfMostNarrowCharInPresentFont() {
    if (getGraphics() != null) {
      int iWidthOfMostNarrowChar = Integer.MAX_VALUE;
      Graphics gPermamentRenderingContext;
      gPermamentRenderingContext = getGraphics();
      gPermamentRenderingContext.setFont(font);
      int[] iArrayWidths = gPermamentRenderingContext.getFontMetrics().getWidths();
      for (int iIndex = 0; iIndex < 256; iIndex++) {
        if (iArrayWidths[iIndex] > 0 && iArrayWidths[iIndex] < iWidthOfMostNarrowChar) {
          iWidthOfMostNarrowChar = iArrayWidths[iIndex];
        }
      }
      iArrayWidths = null;
      // getGraphics hands out a fresh context, so it is disposed here after use.
      gPermamentRenderingContext.dispose();
      gPermamentRenderingContext = null;
      return iWidthOfMostNarrowChar;
    }
    else {
      return 0;
    }
  }

  /**
   * A bracket counts as normal when its top is baseline minus ascent and its height reaches
   * baseline plus descent. Example with baseline 100, ascent 20 and descent 5: top 80 and height
   * 25. In that case the glyph is drawn at the character's left edge and true is returned, telling
   * the caller to stop.
   */
  public boolean ifBracketWithThisIndexAndThisTopYCoordAndBracketDyIsOfNormalHeightDrawIt(int iIndex, int iBracketTopYCoord,
      int iBracketDy, Graphics gPermamentRenderingContext) {
    int iXOfNextCh;
    if (iIndex - 1 >= 0) {
      iXOfNextCh = (int) iArrayAccumulatedWidth[iIndex - 1];
    }
    else {
      iXOfNextCh = 0;
    }
    int iDescentOfChar = gPermamentRenderingContext.getFontMetrics().getDescent();
    int iNormalBracketTopYCoord = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline -
      gPermamentRenderingContext.getFontMetrics().getAscent();
    int iNormalBracketDy = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline + iDescentOfChar - iNormalBracketTopYCoord;
    if (iBracketTopYCoord == iNormalBracketTopYCoord && iBracketDy == iNormalBracketDy) {
      gPermamentRenderingContext.drawString("" + chArray[iIndex], iXOfNextCh,
                             bfaArrayBaselineAndFontAttributes[iIndex].iBaseline);
      return true;
    }
    else {
      return false;
    }
  }

  public void drawRoundOpeningBracketAtThisIndexWithThisTopYCoordAndThisHeight(
      int iIndex, int iBracketTopYCoord, int iBracketDy, Graphics gPermamentRenderingContext) {
    if (ifBracketWithThisIndexAndThisTopYCoordAndBracketDyIsOfNormalHeightDrawIt(iIndex,
      iBracketTopYCoord, iBracketDy, gPermamentRenderingContext) == true) {
      return;
    }
    // The nib is both the stroke width and the number of one-pixel arc passes, and is at least 1.
    // Example: a character width of 12 gives round(3.13) = 3.
    int iNibWidth = Math.max( (int) Math.round(.2609 * getWidthOfCharacterAtThisIndex(iIndex)), 1);
    int iHeightOfOpeningBracket = iBracketDy;
    int iOpeningBracketDr = iBracketTopYCoord;
    int iEllipseStartX;
    if (iIndex - 1 >= 0) {
      iEllipseStartX = (int) iArrayAccumulatedWidth[iIndex - 1];
    }
    else {
      iEllipseStartX = 0;
    }
    int iLeftBracketEllipseX;
    // Fonts of size 18 and up inset the curve by a quarter of the character width (at least 1)
    // plus 1. Smaller fonts are inset by 1 only.
    if (font.getSize() >= 18) {
      iLeftBracketEllipseX = iEllipseStartX + 1 + Math.max(getWidthOfCharacterAtThisIndex(iIndex) / 4, 1);
    }
    else {
      iLeftBracketEllipseX = iEllipseStartX + 1;
    }
    // A is a quarter of the height, and B = A / sin(0.7853975) ≈ 1.414·A gives a circle of
    // diameter 2B. Example with height 40: A = 10, B = 14, diameter 28. The upper circle's top is
    // at top-4, so its leftmost point is at top+10. The lower circle's top is at top+15, so its
    // leftmost point is at top+29.
    double dEllipseA = iHeightOfOpeningBracket / 4d;
    int iEllipseA = (int) Math.round(dEllipseA);
    double dEllipseB = iEllipseA / Math.sin(0.7853975);
    int iEllipseB = (int) Math.round(dEllipseB);
    int iLeftBracketEllipseY = iOpeningBracketDr + iEllipseA - iEllipseB;
    double dEllipseHeight = 2 * iEllipseB;
    int iEllipseHeight = (int) dEllipseHeight;
    int iEllipseWidth = iEllipseHeight;
    int iRightBracketEllipseX = iLeftBracketEllipseX;
    //dY for right bracket ellipse
    int iRightBracketEllipseY = iOpeningBracketDr + (int) Math.round(iEllipseA + 0.5 * iEllipseA);

    int iBracketStemOfOpeningBracketX = iLeftBracketEllipseX;
    int iBracketStemDy;
    int iBracketStemDx =  iNibWidth;
    // The stem covers the middle half of the height, from top+A for 2A pixels (top+10 to top+30 in
    // the example), joining the leftmost points of the two arcs.
    int iBracketStemDy2 = (int) Math.round(2 * iEllipseA); //little bit taller
    iBracketStemDy = iBracketStemDy2;
    int iBracketStemOfOpeningBracketY = iBracketTopYCoord + iEllipseA;
    gPermamentRenderingContext.fillRect(iBracketStemOfOpeningBracketX,
      iBracketStemOfOpeningBracketY,
      iBracketStemDx, iBracketStemDy);
    int iClipX;
    if (iIndex - 1 >= 0) {
      iClipX = (int) iArrayAccumulatedWidth[iIndex - 1];
    }
    else {
      iClipX = 0;
    }
    // The clip is limited to this character's cell (1 pixel larger each way for sizes up to 14),
    // so parts of the large circles outside the cell are not drawn. The old clip is kept so it can
    // be restored afterwards.
    int iClipY = iBracketTopYCoord;
    Shape sOldClip = gPermamentRenderingContext.getClip();
    Rectangle rect = new Rectangle(iClipX, iClipY,
                                   (int) getWidthOfCharacterAtThisIndex(iIndex),
                                   iHeightOfOpeningBracket);
    if (font.getSize() <= 14) {
      rect = new Rectangle(iClipX, iClipY,
                                   (int) getWidthOfCharacterAtThisIndex(iIndex)+1,
                                   iHeightOfOpeningBracket+1);
    }

    // The cast requires the context to be a Graphics2D, as Swing paint contexts are.
    Graphics2D g2d = (Graphics2D) gPermamentRenderingContext;
    g2d.clip(rect);
    // Each pass shifts right by one pixel to build a stroke nib pixels wide. The upper arc runs
    // 45° clockwise up from the 9 o'clock point. The lower arc runs counterclockwise down from it,
    // by 50° for sizes up to 13 and 45° otherwise.
    for (int iIndex2 = 0; iIndex2 < iNibWidth; iIndex2++) {
      gPermamentRenderingContext.drawArc(
          iLeftBracketEllipseX + iIndex2,
          iLeftBracketEllipseY, iEllipseWidth + 2, iEllipseHeight, -180, -45);
      if (font.getSize() <= 13) {
        gPermamentRenderingContext.drawArc(
          iRightBracketEllipseX + iIndex2,
          iRightBracketEllipseY, iEllipseWidth, iEllipseHeight, 180, 50);
      }
      else {
        gPermamentRenderingContext.drawArc(
          iRightBracketEllipseX + iIndex2,
          iRightBracketEllipseY, iEllipseWidth, iEllipseHeight, 180, 45);
      }
    }

    // Restores the caller's clip so later drawing is not confined to this cell.
    g2d.setClip(sOldClip);
    sOldClip = null;
    g2d = null;
    rect = null;

  }

  public void drawRoundClosingBracketAtThisIndexWithThisTopYCoordAndThisHeight(
      int iIndex, int iBracketTopYCoord, int iBracketDy, Graphics gPermamentRenderingContext) {
    if (ifBracketWithThisIndexAndThisTopYCoordAndBracketDyIsOfNormalHeightDrawIt(iIndex,
      iBracketTopYCoord, iBracketDy, gPermamentRenderingContext) == true) {
      return;
    }
    // Uses the same nib and A/B geometry as the opening bracket, but mirrored about the
    // character's right edge.
    int iNibWidth = Math.max( (int) Math.round(.2609 * getWidthOfCharacterAtThisIndex(iIndex)), 1);
    int iHeightOfClosingBracket = iBracketDy;
    int iClosingBracketDr = iBracketTopYCoord;
    double dEllipseA = iHeightOfClosingBracket / 4d;
    int iEllipseA = (int) Math.round(dEllipseA);
    double dEllipseB = iEllipseA / Math.sin(0.7853975);
    int iEllipseB = (int) Math.round(dEllipseB);
    int iEllipseStartX = iArrayAccumulatedWidth[iIndex];
    int iRightBracketEllipseX;
    // Sizes 18 and up place the stem a nib plus a quarter width (at least 1) inside the right
    // edge. Smaller sizes place it 1 pixel inside.
    if (font.getSize() >= 18) {
      iRightBracketEllipseX = iEllipseStartX - iNibWidth -
          Math.max(getWidthOfCharacterAtThisIndex(iIndex) / 4, 1);
    }
    else { //small font
      iRightBracketEllipseX = iEllipseStartX - 1;
    }
    int iLeftBracketEllipseX = iRightBracketEllipseX - (iEllipseB + iEllipseB); //they are twice the b of the left
    int iLeftBracketEllipseY = iClosingBracketDr + iEllipseA - iEllipseB;
    double dEllipseHeight = 2 * iEllipseB;
    int iEllipseHeight = (int) dEllipseHeight;
    int iEllipseWidth = iEllipseHeight;
    //dY for right bracket ellipse
    int iRightBracketEllipseY = iClosingBracketDr + (int) Math.round(iEllipseA + 0.5 * iEllipseA);

    int iBracketStemOfClosingBracketX = iRightBracketEllipseX;
    int iBracketStemDy;
    int iBracketStemDx =  iNibWidth;
    // The stem is 2A+1 pixels tall, one pixel more than in the opening bracket.
    int iBracketStemDy2 = (int) Math.round(2 * iEllipseA) + 1; //little bit taller
    iBracketStemDy = iBracketStemDy2;
    int iBracketStemOfClosingBracketY = iBracketTopYCoord + iEllipseA;
    gPermamentRenderingContext.fillRect(iBracketStemOfClosingBracketX,
      iBracketStemOfClosingBracketY,
      iBracketStemDx, iBracketStemDy);

    //left-right and top-bottom beak clipping
    int iClipX;
    // The clip starts 1 pixel inside the cell. For sizes up to 17 it is widened to start at the
    // left edge and to reach one more pixel in width and height.
    if (iIndex - 1 >= 0) {
      iClipX = (int) iArrayAccumulatedWidth[iIndex - 1] + 1;
    }
    else {
      iClipX = 1;
    }
    int iClipY = iBracketTopYCoord;
    Shape sOldClip = gPermamentRenderingContext.getClip();
    Rectangle rect = new Rectangle(iClipX, iClipY,
                                   (int) getWidthOfCharacterAtThisIndex(iIndex),
                                   iHeightOfClosingBracket);
    if (font.getSize() <= 17) {
      rect = new Rectangle(iClipX-1, iClipY,
                                   (int) getWidthOfCharacterAtThisIndex(iIndex) + 1,
                                   iHeightOfClosingBracket + 1);
    }

    Graphics2D g2d = (Graphics2D) gPermamentRenderingContext;
    g2d.clip(rect);
    // Arcs start at the 3 o'clock point, which the left-circle offset places on the stem. The
    // upper arc turns counterclockwise upward, by 50° for sizes up to 14. The lower arc turns
    // clockwise downward, by 50° for sizes up to 11.
    for (int iIndex2 = 0; iIndex2 < iNibWidth; iIndex2++) {
      if (font.getSize() <= 14) {
        gPermamentRenderingContext.drawArc(
          iLeftBracketEllipseX + iIndex2,
          iLeftBracketEllipseY, iEllipseWidth, iEllipseHeight, 0, 50);
      }
      else {
        gPermamentRenderingContext.drawArc(
          iLeftBracketEllipseX + iIndex2,
          iLeftBracketEllipseY, iEllipseWidth, iEllipseHeight, 0, 45);
      }

      if (font.getSize() <= 11) {
        gPermamentRenderingContext.drawArc(
          iLeftBracketEllipseX + iIndex2,
          iRightBracketEllipseY, iEllipseWidth, iEllipseHeight, 0, -50);
      }
      else {
        gPermamentRenderingContext.drawArc(
          iLeftBracketEllipseX + iIndex2,
          iRightBracketEllipseY, iEllipseWidth, iEllipseHeight, 0, -45);
      }

    }

    g2d.setClip(sOldClip);
    sOldClip = null;
    g2d = null;
    rect = null;

  }

  public void drawSquareOpeningBracketAtThisIndexWithThisTopYCoordAndThisHeight(
      int iIndex, int iBracketTopYCoord, int iBracketDy, Graphics gPermamentRenderingContext) {
    // Only prints a message on a mismatch, then draws anyway.
    if (chArray[iIndex] != '[') {
      System.out.println("There must be a chSQRO at iIndex: " + iIndex);
    }
    if (ifBracketWithThisIndexAndThisTopYCoordAndBracketDyIsOfNormalHeightDrawIt(iIndex,
      iBracketTopYCoord, iBracketDy, gPermamentRenderingContext) == true) {
      return;
    }
    int iNibWidth = Math.max( (int) Math.round(.2609*getWidthOfCharacterAtThisIndex(iIndex)), 1);
    int iHeightOfSquareOpeningBracket = iBracketDy;

    int iTopAndBottomBeakDx;
    int iEllipseStartX;
    if (iIndex-1 >= 0) {
      iEllipseStartX = (int) iArrayAccumulatedWidth[iIndex-1];
    }
    else {
      iEllipseStartX = 0;
    }
    // The stem sits 1 pixel plus a quarter width (at least 1) right of the left edge.
    int iSquareBracketStemOfOpeningBracketX = iEllipseStartX + 1 +
      Math.max(getWidthOfCharacterAtThisIndex(iIndex) / 4, 1);
    // The top and bottom beaks run from the stem's right side to 1 pixel short of the cell's right
    // edge, at least 1 wide, and are round(0.4·nib) thick (at least 1). Example with left edge 20,
    // width 12 and nib 3: stem at 24, beaks start at 27 and are 4 wide.
    iTopAndBottomBeakDx = Math.max(iArrayAccumulatedWidth[iIndex] - (iSquareBracketStemOfOpeningBracketX +
                                                                     iNibWidth) - 1, 1);
    int iBracketStemDy = Math.max( (int) Math.round(.4*iNibWidth), 1);
    int iSquareBracketStemOfOpeningBracketDy = iHeightOfSquareOpeningBracket;
    int iTopBeakOfSquareOpeningBracketX = iSquareBracketStemOfOpeningBracketX + iNibWidth;
    int iTopBeakOfSquareOpeningBracketY = iBracketTopYCoord;
    int iBottomBeakOfSquareOpeningBracketX = iTopBeakOfSquareOpeningBracketX;
    // The bottom beak's top is offset by its own thickness so it ends exactly at the bracket's
    // bottom.
    int iBottomBeakOfSquareOpeningBracketY = iBracketTopYCoord + iHeightOfSquareOpeningBracket - iBracketStemDy;

    gPermamentRenderingContext.fillRect(iSquareBracketStemOfOpeningBracketX, iBracketTopYCoord, iNibWidth,
      iSquareBracketStemOfOpeningBracketDy);
    gPermamentRenderingContext.fillRect(iTopBeakOfSquareOpeningBracketX, iTopBeakOfSquareOpeningBracketY,
      iTopAndBottomBeakDx, iBracketStemDy);
    gPermamentRenderingContext.fillRect(iBottomBeakOfSquareOpeningBracketX, iBottomBeakOfSquareOpeningBracketY,
        iTopAndBottomBeakDx, iBracketStemDy);
  }

  public void drawSquareClosingBracketAtThisIndexWithThisTopYCoordAndThisHeight(
      int iIndex, int iBracketTopYCoord, int iBracketDy, Graphics gPermamentRenderingContext) {
    // Prints a message if the character is not ']', then continues drawing.
    if (chArray[iIndex] != ']') {
      System.out.println("There must be a chSQRC at iIndex: " + iIndex);
    }
    if (ifBracketWithThisIndexAndThisTopYCoordAndBracketDyIsOfNormalHeightDrawIt(iIndex,
      iBracketTopYCoord, iBracketDy, gPermamentRenderingContext) == true) {
      return;
    }
    int iNibWidth = Math.max( (int) Math.round(.2609*getWidthOfCharacterAtThisIndex(iIndex)), 1);
    int iHeightOfSquareOpeningBracket = iBracketDy;
    int iTopAndBottomBeakDx;
    // The stem sits a nib plus a quarter width (at least 1) left of the cell's right edge.
    int iSquareBracketStemOfOpeningBracketX = iArrayAccumulatedWidth[iIndex] - iNibWidth -
      Math.max(getWidthOfCharacterAtThisIndex(iIndex) / 4, 1);
    if (iIndex-1 >= 0) {
      iTopAndBottomBeakDx = Math.max(iSquareBracketStemOfOpeningBracketX - (int) iArrayAccumulatedWidth[iIndex-1] - 1, 1);
    }
    else {
      iTopAndBottomBeakDx = Math.max(iSquareBracketStemOfOpeningBracketX - 0 - 1, 1);
    }
    int iBracketStemDy = Math.max( (int) Math.round(.4*iNibWidth), 1);
    int iSquareBracketStemOfOpeningBracketDy = iHeightOfSquareOpeningBracket;
    // The min keeps the beak starting at least 1 pixel left of the stem when the beak is only 1
    // wide. Example with left 20, right 32 and nib 3: stem at 26, beak width 5, beak x = min(22,
    // 25) = 22, so the beak overlaps the stem's first column.
    int iTopBeakOfSquareOpeningBracketX = Math.min(iSquareBracketStemOfOpeningBracketX - iTopAndBottomBeakDx + 1,
                                                   iSquareBracketStemOfOpeningBracketX - 1);
    int iTopBeakOfSquareOpeningBracketY = iBracketTopYCoord;
    int iBottomBeakOfSquareOpeningBracketX = iTopBeakOfSquareOpeningBracketX;
    int iBottomBeakOfSquareOpeningBracketY = iBracketTopYCoord + iHeightOfSquareOpeningBracket - iBracketStemDy;

    gPermamentRenderingContext.fillRect(iSquareBracketStemOfOpeningBracketX, iBracketTopYCoord, iNibWidth,
      iSquareBracketStemOfOpeningBracketDy);
    gPermamentRenderingContext.fillRect(iTopBeakOfSquareOpeningBracketX, iTopBeakOfSquareOpeningBracketY,
      iTopAndBottomBeakDx, iBracketStemDy);
    gPermamentRenderingContext.fillRect(iBottomBeakOfSquareOpeningBracketX, iBottomBeakOfSquareOpeningBracketY,
        iTopAndBottomBeakDx, iBracketStemDy);
  }

  public void drawVerticalBarAtThisIndexWithThisTopYCoordAndThisHeight(int iIndex, int iBracketTopYCoord,
                                                                       int iBracketDy,
                                                                       Graphics gPermamentRenderingContext) {
    // Prints a message if the character is not '|', then continues drawing.
    if (chArray[iIndex] != '|') {
      System.out.println("There must be a chVBAR at iIndex: " + iIndex);
    }
    if (ifBracketWithThisIndexAndThisTopYCoordAndBracketDyIsOfNormalHeightDrawIt(iIndex,
      iBracketTopYCoord, iBracketDy, gPermamentRenderingContext) == true) {
      return;
    }
    int iStemWidth = Math.max( (int) Math.round(.2609*getWidthOfCharacterAtThisIndex(iIndex)), 1);
    int iHeightOfVerticalBar = iBracketDy;
    int iBarTop = iBracketTopYCoord;
    int iStartX;
    if (iIndex-1 >= 0) {
      iStartX = (int) iArrayAccumulatedWidth[iIndex-1];
    }
    else {
      iStartX = 0;
    }
    // Uses the same offset as the square opening stem, then draws a single filled rectangle the
    // full requested height.
    iStartX += 1 + Math.max(getWidthOfCharacterAtThisIndex(iIndex) / 4, 1);
    gPermamentRenderingContext.fillRect(iStartX, iBarTop, iStemWidth, iHeightOfVerticalBar);
  } //drawVerticalBarAtThisIndexWithThisTopYCoordAndThisHeight()

  private int getRealLowerCaseFontAscent(FontMetrics fontMetrics) {
    // Estimates lowercase height as two thirds of (ascent - height/4), minus 1, using integer
    // division. Example with ascent 20 and height 24: 2·14/3 - 1 = 8. The uppercase variant below
    // gives 14.
    return 2 * (fontMetrics.getAscent() - fontMetrics.getHeight() / 4) / 3 - 1;
  }

  private int getRealUpperCaseFontAscent(FontMetrics fontMetrics) {
    return fontMetrics.getAscent() - fontMetrics.getHeight() / 4;
  }

  private int getRealLowerCaseFontAscentForCharAtThisIndex(int iIndex) {
    // Brackets use the full stored ascent, and other characters use the same estimates as above
    // applied to their stored attributes.
    if (isCharAtThisIndexABracket(iIndex) == true) {
      return bfaArrayBaselineAndFontAttributes[iIndex].iAscent;
    }
    else {
      return 2 * (bfaArrayBaselineAndFontAttributes[iIndex].iAscent -
                    bfaArrayBaselineAndFontAttributes[iIndex].iHeight / 4) / 3 - 1;
    }
  }

  private int getRealUpperCaseFontAscentForCharAtThisIndex(int iIndex) {
    if (isCharAtThisIndexABracket(iIndex) == true) {
      return bfaArrayBaselineAndFontAttributes[iIndex].iAscent;
    }
    else {
      return bfaArrayBaselineAndFontAttributes[iIndex].iAscent -
                    bfaArrayBaselineAndFontAttributes[iIndex].iHeight / 4;
    }
  }

  private BaselineAndFontAttributes getInitialRelativeBaselineAndFontAttributesForNum(
      BaselineAndFontAttributes bfa, int iDenOrNumLevel,
      Graphics gMainRenderingContext) {
    // Division line y and gap are taken from the parent attributes before any font change.
    int iDivisionLineYCoordRe = getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes(bfa);
    int iSpaceBetweenDivisionLineAndChar = getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes(bfa);
    //Declarations
    int iBaselineRe;
    Font fNumRe;
    int iAscentRe;
    int iDescentRe;
    int iHeightRe;
    //Method of calculation
    Font fOriginal = gMainRenderingContext.getFont();
    fNumRe = getRelativeFontForNum(bfa.fFont, iDenOrNumLevel);
    gMainRenderingContext.setFont(fNumRe);
    iAscentRe = gMainRenderingContext.getFontMetrics().getAscent();
    iDescentRe = gMainRenderingContext.getFontMetrics().getDescent();
    iHeightRe = gMainRenderingContext.getFontMetrics().getHeight();
    iBaselineRe = iDivisionLineYCoordRe - iDescentRe - iSpaceBetweenDivisionLineAndChar;
    gMainRenderingContext.setFont(fOriginal);
    fOriginal = null;
    BaselineAndFontAttributes bfaRe = new BaselineAndFontAttributes(iBaselineRe, fNumRe, iAscentRe,
                                                                    iDescentRe, iHeightRe);
    return bfaRe;
  }

  private BaselineAndFontAttributes getInitialRelativeBaselineAndFontAttributesForDen(
      BaselineAndFontAttributes bfa, int iDenOrNumLevel, Graphics gMainRenderingContext) {
    int iDivisionLineYCoordRe = getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes(bfa);
    int iSpaceBetweenDivisionLineAndChar = getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes(bfa);
    //Declarations
    int iBaselineRe;
    Font fDenRe;
    int iAscentRe;
    int iDescentRe;
    int iHeightRe;
    //Method of calculation
    Font fOriginal = gMainRenderingContext.getFont();
    fDenRe = getRelativeFontForDen(bfa.fFont, iDenOrNumLevel);
    gMainRenderingContext.setFont(fDenRe);
    iAscentRe = gMainRenderingContext.getFontMetrics().getAscent();
    iDescentRe = gMainRenderingContext.getFontMetrics().getDescent();
    iHeightRe = gMainRenderingContext.getFontMetrics().getHeight();
    iBaselineRe = iDivisionLineYCoordRe + iAscentRe + iSpaceBetweenDivisionLineAndChar;
    gMainRenderingContext.setFont(fOriginal);
    fOriginal = null;
    BaselineAndFontAttributes bfaRe = new BaselineAndFontAttributes(iBaselineRe, fDenRe, iAscentRe,
                                                                    iDescentRe, iHeightRe);
    return bfaRe;
  }

  private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForNum(
      BaselineAndFontAttributes bfa, int iIndex, Graphics gMainRenderingContext) {
    // Unlike the initial version, this one finds the division line and gap from the fraction
    // located via getIndexOfSFD… for this index, using existing layout rather than the parent
    // attributes.
    int iIndexOfSFD = getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndex);
    int iDivisionLineYCoordRe = getYPositionOfDivisionLineWithSFDAtThisIndex(iIndexOfSFD, gMainRenderingContext);
    int iSpaceBetweenDivisionLineAndChar = getDivisionLineSpaceWithSFDAtThisIndex(iIndexOfSFD, gMainRenderingContext);
    //Declarations
    int iBaselineRe;
    Font fNumRe;
    int iAscentRe;
    int iDescentRe;
    int iHeightRe;
    //Method of calculation
    iBaselineRe = iDivisionLineYCoordRe - getDescentOfCharAtThisIndex(iIndexOfSFD) - iSpaceBetweenDivisionLineAndChar;
    Font fOriginal = gMainRenderingContext.getFont();
    // The font is kept as passed in; only its ascent, descent and height are re-measured.
    fNumRe = bfa.fFont;
    gMainRenderingContext.setFont(fNumRe);
    iAscentRe = gMainRenderingContext.getFontMetrics().getAscent();
    iDescentRe = gMainRenderingContext.getFontMetrics().getDescent();
    iHeightRe = gMainRenderingContext.getFontMetrics().getHeight();
    gMainRenderingContext.setFont(fOriginal);
    fOriginal = null;
    BaselineAndFontAttributes bfaRe = new BaselineAndFontAttributes(iBaselineRe, fNumRe, iAscentRe,
                                                                    iDescentRe, iHeightRe);
    return bfaRe;
  }


} //class AlgebraEditorJPanel
