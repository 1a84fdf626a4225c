/*
 * Holds a math document as parallel per-character arrays: comma-delimited character and
 * embellishment codes, a path code for each character, and baseline and font metrics, with nCaret
 * and iCh indexing into them. Line and column lookups walk these arrays and count line-break
 * markers. Layout queries read the stored baselines, ascents and heights to find tops, bottoms,
 * midpoints and the document's bounding box. A separate per-pixel colour grid records marker-pen
 * strokes, which are filled around the mouse point and cleared by the eraser. Ctrl-key shortcuts
 * are sent either to the shared AnalyticMath.analyticMath object or to this panel's own editing
 * actions.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {
/**
 * Side length of the square the eraser clears; the eraser code uses half of it on each side of the
 * mouse point.
 */
public static int iWidthOfSquareMarkerPenEraserInPixels = MMath.getClosestOddInteger_GreaterThanOrEqualTo(8);
/**
 * Marker-pen grid indexed [x][y] by pixel; a null cell has no mark, and a non-null cell holds the
 * colour drawn there.
 */
public Color[][] color2DArrayMarkerPenColor;
    /**
     * Caret position counted in characters: the caret sits just before sArray[nCaret] and just
     * after sArray[nCaret - 1], so 0 is the document start and iCh is its end.
     */
    private int nCaret = 0;
/**
 * Number of used entries in sArray, sArrayPath and bfaArrayBaselineAndFontAttributes; the line
 * scans stop at this count rather than at the array length.
 */
public int iCh = 0;
/**
 * One comma-delimited code list per character, such as a glyph followed by embellishment codes
 * like Hat or SPm.
 */
public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];
/**
 * Comma-delimited path for each character, parallel to sArray; characters are compared by this
 * path to tell whether they sit at the same nesting level.
 */
public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize];
/**
 * Baseline, ascent, descent and height for each character, parallel to sArray; entries may be
 * null, so the caret-neighbour checks test for null before reading them.
 */
public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[AlgebraEditorJPanel.iMaxArraySize];
private int iZBaselineLine1 = 0;
private int nMaxLineNumber = 1;
private Font font;
private int iBaseFontHeight;
private int iTopMargin;

    /**
     * Returns true as soon as one code in the list is one of the ten embellishment codes tested
     * below. Bul, Mul, PDe and Int get readable names in the next method but are not counted here,
     * so a value made only of those returns false.
     */
    public boolean doesThisSArrayValueContainCharEmbellishments(String sPresentSArrayValueCommaDelimitedString) {
        String[] arrayPresentCharValueWithEmbellishments = createStringArrayFromThisCommaDelimitedString(sPresentSArrayValueCommaDelimitedString);
        for (int iCtr = 0; iCtr < arrayPresentCharValueWithEmbellishments.length; ++iCtr) {
            if (   arrayPresentCharValueWithEmbellishments[iCtr].equals("Bar")
                || arrayPresentCharValueWithEmbellishments[iCtr].equals("Hat")
                || arrayPresentCharValueWithEmbellishments[iCtr].equals("Dt1")
                || arrayPresentCharValueWithEmbellishments[iCtr].equals("Dt2")
                || arrayPresentCharValueWithEmbellishments[iCtr].equals("VBo")
                || arrayPresentCharValueWithEmbellishments[iCtr].equals("VSy")
                || arrayPresentCharValueWithEmbellishments[iCtr].equals("Tld")
                || arrayPresentCharValueWithEmbellishments[iCtr].equals("OCi")
                || arrayPresentCharValueWithEmbellishments[iCtr].equals("SPm")
                || arrayPresentCharValueWithEmbellishments[iCtr].equals("DPm")) {
                arrayPresentCharValueWithEmbellishments = null; // clean-up
                return true;
            }
        }
        arrayPresentCharValueWithEmbellishments = null; // clean-up
        return false;
    }
    /**
     * Builds display text for one character by mapping each code to a name, copying unknown codes
     * as they are, and putting "/" between them. For example, if the list splits into x, Hat and
     * SPm, the result is x/Hat/Single Prime. Bul and Mul are named as vector products only when a
     * vector lies to the left on the same path.
     */
    public String makeSArrayEmbellishmentCodesAndCharDefinitionsAtThisIndexReadable(int iIndxSArray) {
        String sPresentSArrayValueReadable = "";

        String[] arrayPresentCharValueWithEmbellishments = createStringArrayFromThisCommaDelimitedString(sArray[iIndxSArray]);
        for (int iCtr = 0; iCtr < arrayPresentCharValueWithEmbellishments.length; ++iCtr) {
            if (arrayPresentCharValueWithEmbellishments[iCtr].equals("Bar")) {
                sPresentSArrayValueReadable += "Bar";
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("Hat")) {
                sPresentSArrayValueReadable += "Hat";
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("VBo")) {
                sPresentSArrayValueReadable += "Vector-Bold";
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("VSy")) {
                sPresentSArrayValueReadable += "Vector";
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("Dt1")) {
                sPresentSArrayValueReadable += "Dot";
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("Dt2")) {
                sPresentSArrayValueReadable += "Double Dot";
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("OCi")) {
                sPresentSArrayValueReadable += "Open Circle";
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("Tld")) {
                sPresentSArrayValueReadable += "Tilde";
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("SPm")) {
                sPresentSArrayValueReadable += "Single Prime";
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("DPm")) {
                sPresentSArrayValueReadable += "Double Prime";
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("Bul")) {
                if (isThereAProductCabableVectorToLeftOfThisCharIndex(iIndxSArray)) {
                    sPresentSArrayValueReadable += "Vector Dot Product";
                } else {
                    sPresentSArrayValueReadable += "Scaler Multiplication";
                }
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("Mul")) {
                if (isThereAProductCabableVectorToLeftOfThisCharIndex(iIndxSArray)) {
                    sPresentSArrayValueReadable += "Vector Cross Product";
                } else {
                    sPresentSArrayValueReadable += "Scaler Multiplication";
                }
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("PDe")) {
                sPresentSArrayValueReadable += "Partial Derivative";
            } else if (arrayPresentCharValueWithEmbellishments[iCtr].equals("Int")) {
                sPresentSArrayValueReadable += "Integral";
            } else {
                sPresentSArrayValueReadable += arrayPresentCharValueWithEmbellishments[iCtr];
            }

            // The separator is added after every item except the last, so a one-item list gets no
            // slash.
            if ((arrayPresentCharValueWithEmbellishments.length > 1) && (iCtr != arrayPresentCharValueWithEmbellishments.length - 1)) {
                sPresentSArrayValueReadable += "/";
            }
        }
        arrayPresentCharValueWithEmbellishments = null; // clean-up

        return sPresentSArrayValueReadable;
    }
    /**
     * Walks left from the character before iIndxSArray and returns true for the first character
     * carrying VBo, VSy or Hat whose path equals this character's path, or equals this path with
     * Num appended. A character at index 0 has nothing to its left and always gets false.
     */
    public boolean isThereAProductCabableVectorToLeftOfThisCharIndex(int iIndxSArray) {
        for (int iCtr = iIndxSArray - 1; iCtr >= 0; --iCtr) {
            if ((doesThisCommaDelimitedStringContain(sArray[iCtr], "VBo")
                    || doesThisCommaDelimitedStringContain(sArray[iCtr], "VSy")
                    || doesThisCommaDelimitedStringContain(sArray[iCtr], "Hat"))) {
                if (   sArrayPath[iCtr].equals(sArrayPath[iIndxSArray])
                    || addToEndOfCommaDelimitedString(sArrayPath[iIndxSArray], "Num").equals(sArrayPath[iCtr]) // catches the numerator-to-devisor case
                   ) {
                    if (!doesTheVectorAtThisIndexHaveAbsoluteValueSymbolsAroundIt(iCtr)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public boolean doesTheVectorAtThisIndexHaveAbsoluteValueSymbolsAroundIt(int iIndxSArray) {
        return false;
    }
    /**
     * Works out the caret's line, then the column that skips invisible delimiters, and shows only
     * that column in the status bar, with a leading space.
     */
    public void setStatusBarRowColTextFieldsForPresentCaret() {
        int LineThatCaretIsOn = getLineThatCaretIsOn(nCaret);
        int iColumnThatCaretIsInExcludeNonVisibleDelimiters = getColumnThatCaretIsInExcludeNonVisibleDelimiters(nCaret, LineThatCaretIsOn);

        StatusBarJPanel.setStatusBarColTextField(" " + iColumnThatCaretIsInExcludeNonVisibleDelimiters);
    }
    /**
     * Counts the characters between the line's start marker and the caret, excluding delimiters
     * and flags but still counting SDD and SVD entries. For example, on the first line with the
     * caret at 3 and no delimiters in indexes 0 to 2, the loop counts 3.
     */
    public int getColumnThatCaretIsInExcludeNonVisibleDelimiters(int nCaret, int LineThatCaretIsOn) {
        int iColumnCountExcludingInvisibleDelimeters = 0;
        int iIndexOfFirstCRorLWMarkingStartOfLine = getIndexOfFirstCRorLWMarkingStartOfLine(LineThatCaretIsOn);// -1 means that we are on the very first line of the document and that there is no CR or LW marking the start of it

        if (iIndexOfFirstCRorLWMarkingStartOfLine == -1) { // we are on the first line of the document and there is no CR or LW marking the start of it
            if (nCaret == 0) {
                return 0;
            }
            for (int iCtr2 = 0; iCtr2 <= nCaret - 1; ++iCtr2) { // must subtract 1 from nCaret because the caret position as the caret on a given char actually is equal to the index of that char plus one; so if the caret is on position 10, it is in front of character 10 or behind character 9 which means that the column that the caret is in equals 10 minus 1
                if (!isCharAtThisIndexADelimiterOrFlag(iCtr2) || sArray[iCtr2].equals("SDD") || sArray[iCtr2].equals("SVD")) {
                    ++iColumnCountExcludingInvisibleDelimeters;
                }
            }
        } else { // we are well into the document
            if (nCaret == iIndexOfFirstCRorLWMarkingStartOfLine + 1) { // + 1 catches the edge case where there are no characters yet on this line
                return 0;
            }

            // Counting starts one past the marker, so the line-break marker itself never adds to
            // the column.
            for (int iCtr2 = iIndexOfFirstCRorLWMarkingStartOfLine + 1; iCtr2 <= nCaret - 1; ++iCtr2) { // must subtract 1 from nCaret because the caret position as the caret on a given char actually is equal to the index of that char plus one; so if the caret is on position 10, it is in front of character 10 or behind character 9 which means that the column that the caret is in equals 10 minus 1
                if (!isCharAtThisIndexADelimiterOrFlag(iCtr2) || sArray[iCtr2].equals("SDD") || sArray[iCtr2].equals("SVD")) {
                    ++iColumnCountExcludingInvisibleDelimeters;
                }
            }
        }
        return iColumnCountExcludingInvisibleDelimeters;
    }
    /**
     * Raw column including every delimiter: with the line's start marker at index 7 and the caret
     * at 10, the result is 10 - 7 - 1 = 2. On the first line the column equals the caret position.
     */
    public int getColumnThatCaretIsIn(int nCaret, int LineThatCaretIsOn) {
        int iColumnThatCaretIsIn = 0;
        int iIndexOfFirstCRorLWMarkingStartOfLine = getIndexOfFirstCRorLWMarkingStartOfLine(LineThatCaretIsOn);// -1 means that we are on the very first line of the document and that there is no CR or LW marking the start of it

        if (iIndexOfFirstCRorLWMarkingStartOfLine == -1) { // we are on the first line of the document and there is no CR or LW marking the start of it
            iColumnThatCaretIsIn = nCaret;
        } else { // we are well into the document
            iColumnThatCaretIsIn = nCaret - iIndexOfFirstCRorLWMarkingStartOfLine - 1;
        }
        return iColumnThatCaretIsIn;
    }
    public int getLineThatCaretIsOn(int nCaret) { // returns a real line number value that starts at 1, not 0 like all the array indexes do; CAUTION: think of the argument as caret position which starts at 1 when there are no characters on the line
        int iLineNumber = 1; // start at 1, not 0
        for (int iCtr = 0; iCtr <= nCaret - 1; ++iCtr) {
            if (iCtr > iCh - 1) {
                return iLineNumber;
            }
            if (isIndexThatOfACRtOrCRbOrLWpOrLWb(iCtr))  {
                ++iLineNumber;
            }
        }
        return iLineNumber;
    }
    /**
     * Same count as getLineThatCaretIsOn, but with a character index: markers before that index
     * move it down a line, so a marker is counted on the line it ends, not the line it starts.
     */
    private int getLineThatCharacterIsOn(int iCharacterIndex) { // returns a real line number value that starts at 1, not 0 like all the array indexes do
        int iLineNumber = 1; // start at 1, not 0
        for (int iCtr = 0; iCtr <= iCharacterIndex - 1; ++iCtr) {
            if (iCtr > iCh - 1) {
                return iLineNumber;
            }
            if (isIndexThatOfACRtOrCRbOrLWpOrLWb(iCtr))  {
                ++iLineNumber;
            }
        }
        return iLineNumber;
    }
    private int getLineHeight() {
        return (int) AnalyticMath.sbVerticalScrollBar.getMaximum();
    }
    public int getBottomOfLine(int iLineNumber) {
        return iLineNumber * iTopMargin + iBaseFontHeight;
    }
    public int getTopOfLine(int iLineNumber) {
        return iLineNumber * iTopMargin;
    }
    /**
     * An empty document has height 0 with no margin. Otherwise the method searches upward from
     * nMaxLineNumber for the last line that has an end index, takes the bottom of the lowest
     * character on that line, and adds the 80-pixel bottom margin. If no line has an end index,
     * the result is just the margin.
     */
    private int getDocumentHeight() {
        if (iCh == 0) {
            return 0;
        }
        int iIndexOfStartOfLine = -1;
        int iIndexOfEndOfLine = -1;
        int DocumentHeightInPixels = 0;

        for (int iCtr = nMaxLineNumber; iCtr >= 1; --iCtr) { // from the last line upward, find the last line that has an end index
            iIndexOfStartOfLine = getStartIndexOfLine(iCtr);
            iIndexOfEndOfLine = getEndIndexOfLine(iCtr);

            if (iIndexOfEndOfLine != -1) {
                DocumentHeightInPixels = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfStartOfLine, iIndexOfEndOfLine);
                break;
            }
        }
        return DocumentHeightInPixels + getBottomMargin();
    }
    public int getTopMargin() {
        return iTopMargin;
    }
    public int getBottomMargin() {
        return 80;
    }
    /**
     * Gives a 16x16 box at the origin for an empty or all-space document. Otherwise the box starts
     * at x 0, is as wide as the widest line, and runs from the top of the highest character to the
     * bottom of the lowest one.
     */
    public Rectangle getClipAreaForExportedJPGsAndOtherGraphicsOutput() {
        if (iCh == 0) {
            return new Rectangle(0, 0, 16, 16);
        } else if ((iCh > 0) && (isDocumentAllPrintableSpaces())) {
            return new Rectangle(0, 0, 16, 16);
        } else {
            int iVe = 0;
            int iXs = 0;
            int xe = 1;
            int ye = 1;

            int WidenLineExcludingCRsAndLWsInPixels = getWidestLineExcludingCRsAndLWs();
            if (WidenLineExcludingCRsAndLWsInPixels < 4) {
                WidenLineExcludingCRsAndLWsInPixels = 4; // just in case the document is very small or all CR's and LW's, give it an absolute size of at least a small 4x4 pixels box
            }
            int iYs = getTopOfHighestCharInDocument();
            // For example, a top of 30 and a bottom of 32 give a height of 2, which the check
            // below raises to 4.
            int iHe = getBottomOfLowestCharInDocument() - iYs;
            if (iHe < 4) { // just in case the document is very small or all CR's and LW's, give it an absolute size of at least 4
                iHe = 4;
            }
            return new Rectangle(iXs, iYs, WidenLineExcludingCRsAndLWsInPixels, iHe);
        }
    }
    /**
     * Chooses a y coordinate from the character's stored baseline and metrics by flag. Screen y
     * grows downward, so subtracting ascent moves up: with baseline 100 and a lower-case ascent of
     * 10, Real_Lower_Case_Midpoint gives 95. An unknown flag returns 0.
     */
    public int getVerticalYCoordinateOfCharWithIndex(int iCharIndex, String sFlag) {
        int iBaseline = 0;
        int iRealLowerCaseFontAscentInPixels = 0;
        int iRealUpperCaseFontAscentInPixels = 0;
        int iFontFromGetAscent = 0;
        int iHeight = 0;
        int iVerticalYCoordinateOfCharWithIndex = 0;

        iBaseline = bfaArrayBaselineAndFontAttributes[iCharIndex].iBaseline;
        iRealLowerCaseFontAscentInPixels = getRealLowerCaseFontAscentForCharAtThisIndex(iCharIndex);
        iRealUpperCaseFontAscentInPixels = getRealUpperCaseFontAscentForCharAtThisIndex(iCharIndex);
        iFontFromGetAscent = bfaArrayBaselineAndFontAttributes[iCharIndex].iAscent;
        iHeight = bfaArrayBaselineAndFontAttributes[iCharIndex].iHeight;

        if (sFlag.equals("Real_Lower_Case_Midpoint")) {
            iVerticalYCoordinateOfCharWithIndex = iBaseline - iRealLowerCaseFontAscentInPixels / 2;
        } else if (sFlag.equals("Real_Upper_Case_Midpoint")) {
            iVerticalYCoordinateOfCharWithIndex = iBaseline - iRealUpperCaseFontAscentInPixels / 2;
        } else if (sFlag.equals("Top_Of_Line")) {
            iVerticalYCoordinateOfCharWithIndex = iBaseline - iFontFromGetAscent;
        } else if (sFlag.equals("Bottom_Of_Line")) {
            // The bottom of the line is the top (baseline minus ascent) plus the full height, so
            // it includes the descent and any leading.
            iVerticalYCoordinateOfCharWithIndex = iBaseline - iFontFromGetAscent + iHeight;
        }

        return iVerticalYCoordinateOfCharWithIndex;
    }
    /**
     * The reference baseline for the line is the line number times iZBaselineLine1, and the
     * midpoint is half the real lower-case ascent above it. The graphics context is disposed
     * before returning, and its font is restored first.
     */
    private int getRealLowerCaseMidpointOfBaselineCharOnThisLine(int iLineNumber) {
        int iBaseLine = iLineNumber * iZBaselineLine1;

        Graphics g = getGraphics();
        Font fontOriginal = g.getFont();
        FontMetrics fmFontMetricsLine1 = g.getFontMetrics();
        g.setFont(font);
        int iRealLowerCaseFontAscentInPixels = getRealLowerCaseFontAscent(fmFontMetricsLine1);
        int iFontFromGetAscent = fmFontMetricsLine1.getAscent();
        g.setFont(fontOriginal);// return back to the original font
        g.dispose();
        fontOriginal = null;
        fmFontMetricsLine1 = null;

        return iBaseLine - iRealLowerCaseFontAscentInPixels / 2;
    }
    /**
     * A smaller baseline value is higher on screen, so this is true when the character before the
     * caret sits above the one after it. It returns false at the document start or when either
     * metrics entry is null.
     */
    private boolean isCharacterToLeftOfTheCaretHigherUpThanCharToRight(int nCaret) {
        if (nCaret - 1 >= 0) {
            if (    (bfaArrayBaselineAndFontAttributes[nCaret - 1] != null)
                 && (bfaArrayBaselineAndFontAttributes[nCaret] != null)
               ) {
                if (bfaArrayBaselineAndFontAttributes[nCaret - 1].iBaseline < bfaArrayBaselineAndFontAttributes[nCaret].iBaseline) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Mirror of the check above: true when the character after the caret is raised above the one
     * before it. It requires the caret to be strictly inside the document (0 < nCaret < iCh) and
     * both entries to be non-null.
     */
    private boolean isCharacterToRightOfTheCaretHigherUpThanCharToLeft(int nCaret) {
        if (nCaret < iCh) {
            if (    nCaret - 1 >= 0
                 && (bfaArrayBaselineAndFontAttributes[nCaret - 1] != null)
                 && (bfaArrayBaselineAndFontAttributes[nCaret] != null)) {
                if (bfaArrayBaselineAndFontAttributes[nCaret].iBaseline < bfaArrayBaselineAndFontAttributes[nCaret - 1].iBaseline) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Compares the character after the caret with the reference baseline of the caret's line. It
     * is false at the document end, where no character follows the caret.
     */
    private boolean isCharacterToRightOfTheCaretHigherUpThanTheZBaseline(int nCaret) {
        if (nCaret < iCh && iCh != 0) {
            int iLineNumberOfTheCaretLocation = getLineThatCaretIsOn(nCaret);

            if (bfaArrayBaselineAndFontAttributes[nCaret].iBaseline < getZBaselineAndFontAttributesForThisLine(iLineNumberOfTheCaretLocation).iBaseline) {
                return true;
            }
        }
        return false;
    }
    /**
     * True when the character after the caret sits below the line's reference baseline, that is,
     * when it has a larger y value.
     */
    private boolean isCharacterToRightOfTheCaretLowerThanTheZBaseline(int nCaret) {
        if (nCaret < iCh && iCh != 0) {
            int iLineNumberOfTheCaretLocation = getLineThatCaretIsOn(nCaret);

            if (bfaArrayBaselineAndFontAttributes[nCaret].iBaseline > getZBaselineAndFontAttributesForThisLine(iLineNumberOfTheCaretLocation).iBaseline) {
                return true;
            }
        }
        return false;
    }
    /**
     * Uses the character before the caret, so the caret must be past index 0.
     */
    private boolean isCharacterToLeftOfTheCaretHigherUpThanTheZBaseline(int nCaret) {
        if (nCaret > 0 && iCh != 0) { // greater than because (nIndex - 1 => 0)
            int iLineNumberOfTheCaretLocation = getLineThatCaretIsOn(nCaret);

            if (bfaArrayBaselineAndFontAttributes[nCaret - 1].iBaseline < getZBaselineAndFontAttributesForThisLine(iLineNumberOfTheCaretLocation).iBaseline) {
                return true;
            }
        }
        return false;
    }
    /**
     * True when the character before the caret is lowered below the line's reference baseline.
     */
    private boolean isCharacterToLeftOfTheCaretLowerThanTheZBaseline(int nCaret) {
        if (nCaret > 0 && iCh != 0) { // greater than because (nIndex - 1 => 0)
            int iLineNumberOfTheCaretLocation = getLineThatCaretIsOn(nCaret);

            if (bfaArrayBaselineAndFontAttributes[nCaret - 1].iBaseline > getZBaselineAndFontAttributesForThisLine(iLineNumberOfTheCaretLocation).iBaseline) {
                return true;
            }
        }
        return false;
    }
    public int getHeightOfCharAtThisIndex(int iIndxSArray) {
        return bfaArrayBaselineAndFontAttributes[iIndxSArray].iHeight;
    }
    public int getAscentOfCharAtThisIndex(int iIndxSArray) {
        return bfaArrayBaselineAndFontAttributes[iIndxSArray].iAscent;
    }
    public int getDescentOfCharAtThisIndex(int iIndxSArray) {
        return bfaArrayBaselineAndFontAttributes[iIndxSArray].iDescent;
    }

    /**
     * Side length of the square the marker pen paints. Half of it, by integer division, is used on
     * each side of the point: for a width of 9, the loops cover x-4 to x+4, which is 9 pixels.
     */
    public static int iWidthOfSquareMarkerPenInPixels = MMath.getClosestOddInteger_GreaterThanOrEqualTo(8);
    /**
     * Colours every pixel in the square around the mouse point that lies strictly inside the
     * visible scrolled area. It grows the grid first when a pixel falls outside it. It does not
     * repaint.
     */
    private void setUpPaintingForMarkerPenPointsUnderTheMarkerTipAtThisMousePoint(Point ptPlace) {
        int boxWidthInPixels = iWidthOfSquareMarkerPenInPixels / 2;
        for (int iCtrY = ptPlace.y - boxWidthInPixels; iCtrY <= ptPlace.y + boxWidthInPixels; ++iCtrY) {
            for (int iCtrX = ptPlace.x - boxWidthInPixels; iCtrX <= ptPlace.x + boxWidthInPixels; ++iCtrX) {
                if (iCtrX > AnalyticMath.sbHorizScrollBar.getValue()
                    && iCtrX < AnalyticMath.sbHorizScrollBar.getValue() + getSize().width
                    && iCtrY > AnalyticMath.sbVerticalScrollBar.getValue()
                    && iCtrY < AnalyticMath.sbVerticalScrollBar.getValue() + getSize().height
                    ){
                    // Growth is requested as the larger of the scroll range and the panel size in
                    // each direction, so one grow covers the whole scrollable area.
                    if (iCtrX >= color2DArrayMarkerPenColor.length
                        || color2DArrayMarkerPenColor[0] == null
                        || iCtrY >= color2DArrayMarkerPenColor[0].length) { // grow the array since the mouse location is outside of it
                        UtilsForGUI.arrayGrow_color2DArrayMarkerPenColor(Math.max(AnalyticMath.sbHorizScrollBar.getMaximum(), getSize().width), Math.max(AnalyticMath.sbVerticalScrollBar.getMaximum(), getSize().height));
                    }
                    // Button numbers 1 to 5 pick the matching pen colour; any other number leaves
                    // the pixel unchanged.
                    if (AnalyticMath.iPresentMarkerPenColorButtonNumber == 1) {
                        color2DArrayMarkerPenColor[iCtrX][iCtrY] = AnalyticMath.color_markerPenColor01;
                    } else if (AnalyticMath.iPresentMarkerPenColorButtonNumber == 2) {
                        color2DArrayMarkerPenColor[iCtrX][iCtrY] = AnalyticMath.color_markerPenColor02;
                    } else if (AnalyticMath.iPresentMarkerPenColorButtonNumber == 3) {
                        color2DArrayMarkerPenColor[iCtrX][iCtrY] = AnalyticMath.color_markerPenColor03;
                    } else if (AnalyticMath.iPresentMarkerPenColorButtonNumber == 4) {
                        color2DArrayMarkerPenColor[iCtrX][iCtrY] = AnalyticMath.color_markerPenColor04;
                    } else if (AnalyticMath.iPresentMarkerPenColorButtonNumber == 5) {
                        color2DArrayMarkerPenColor[iCtrX][iCtrY] = AnalyticMath.color_markerPenColor05;
                    }
                }
            }
        }
    }
    /**
     * Clears every marked cell within half the eraser width of the point, bounds included. It
     * scans the whole grid rather than only the box, then records the point as the cursor location
     * and repaints.
     */
    private void eraseMarkerPenPointsUnderTheEraserAtThisMousePoint(Point ptPlace) {
        int boxWidthInPixels = iWidthOfSquareMarkerPenEraserInPixels / 2;
        int iMarkerBottomLimit = ptPlace.y - boxWidthInPixels;
        int iMarkerTopLimit = ptPlace.y + boxWidthInPixels;
        int iMarkerLeftLimit = ptPlace.x - boxWidthInPixels;
        int iMarkerRightLimit = ptPlace.x + boxWidthInPixels;
 
        for (int iCtrX = 0; iCtrX < color2DArrayMarkerPenColor.length; ++iCtrX) {
            for (int iCtrY = 0; iCtrY < color2DArrayMarkerPenColor[iCtrX].length; ++iCtrY) {
                if (    color2DArrayMarkerPenColor[iCtrX][iCtrY] != null
                        && iCtrX >= iMarkerLeftLimit && iCtrX <= iMarkerRightLimit
                        && iCtrY >= iMarkerBottomLimit && iCtrY <= iMarkerTopLimit
                        ) {
                    color2DArrayMarkerPenColor[iCtrX][iCtrY] = null;
                }
            }
        }

        ptPresentCursorLocation = ptPlace;
        repaint();
    }
    /**
     * Set when a shortcut below is run; the gate in the key handler, however, reads the flag on
     * AnalyticMath.analyticMath.
     */
    public boolean bActionHasBeenProcessed = false;
    /**
     * Last point passed to the eraser, stored just before the repaint.
     */
    private Point ptPresentCursorLocation = null;
    /**
     * Ctrl+S runs on every call: it saves, or uses Save As when the document has not yet been
     * saved that way. Each other Ctrl shortcut runs only while the application's processed flag is
     * false. When that flag is true, the call clears the flag instead of acting. Only one of Z, Y,
     * B, X, C, V, A or M is handled per event.
     */
    public void ifThisKeyEventIsAnAcceleratorKeyPressFromTheMainMenuThenHandleIt(KeyEvent ke) {
        int iKeyCode = ke.getKeyCode();

        if ((iKeyCode == KeyEvent.VK_S) && ke.isControlDown()) {
            if (AnalyticMath.bPresentDocumentHasBeenSavedUsingSaveAs) {
                AnalyticMath.analyticMath.save();
            } else {
                AnalyticMath.analyticMath.saveAs();
            }
        }

        if ((iKeyCode == KeyEvent.VK_Z) && ke.isControlDown()) {
            if (AnalyticMath.analyticMath.bActionHasBeenProcessed == false) {
                bActionHasBeenProcessed = true;
                AnalyticMath.analyticMath.doMenuUndo();
                requestFocus();
            } else {
                AnalyticMath.analyticMath.bActionHasBeenProcessed = false;
            }
        } else if ((iKeyCode == KeyEvent.VK_Y) && ke.isControlDown()) {
            if (AnalyticMath.analyticMath.bActionHasBeenProcessed == false) {
                bActionHasBeenProcessed = true;
                AnalyticMath.analyticMath.doMenuRedo();
                requestFocus();
            } else {
                AnalyticMath.analyticMath.bActionHasBeenProcessed = false;
            }
        } else if ((iKeyCode == KeyEvent.VK_B) && ke.isControlDown()) {
            if (AnalyticMath.analyticMath.bActionHasBeenProcessed == false) {
                bActionHasBeenProcessed = true;
                setRoundBracketsAroundSelectionOnScreen(true);
                requestFocus();
            } else {
                AnalyticMath.analyticMath.bActionHasBeenProcessed = false;
            }
        } else if ((iKeyCode == KeyEvent.VK_X) && ke.isControlDown()) {
            if (AnalyticMath.analyticMath.bActionHasBeenProcessed == false) {
                bActionHasBeenProcessed = true;
                AnalyticMath.analyticMath.doMenuCut();
                requestFocus();
            } else {
                AnalyticMath.analyticMath.bActionHasBeenProcessed = false;
            }
        } else if ((iKeyCode == KeyEvent.VK_C) && ke.isControlDown()) {
            if (AnalyticMath.analyticMath.bActionHasBeenProcessed == false) {
                bActionHasBeenProcessed = true;
                copy();
                requestFocus();
            } else {
                AnalyticMath.analyticMath.bActionHasBeenProcessed = false;
            }
        } else if ((iKeyCode == KeyEvent.VK_V) && ke.isControlDown()) {
            if (AnalyticMath.analyticMath.bActionHasBeenProcessed == false) {
                bActionHasBeenProcessed = true;
                // After a paste, the save menu item and toolbar button are enabled and the title
                // is starred.
                doMenuPaste();
                setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
                requestFocus();
            } else {
                AnalyticMath.analyticMath.bActionHasBeenProcessed = false;
            }
        } else if ((iKeyCode == KeyEvent.VK_A) && ke.isControlDown()) {
            if (AnalyticMath.analyticMath.bActionHasBeenProcessed == false) {
                bActionHasBeenProcessed = true;
                selectAll();
                requestFocus();
            } else {
                AnalyticMath.analyticMath.bActionHasBeenProcessed = false;
            }
        } else if ((iKeyCode == KeyEvent.VK_M) && ke.isControlDown()) {
            if (AnalyticMath.analyticMath.bActionHasBeenProcessed == false) {
                bActionHasBeenProcessed = true;
                AnalyticMath.analyticMath.doMenuMatchBracket();
                requestFocus();
            } else {
                AnalyticMath.analyticMath.bActionHasBeenProcessed = false;
            }
        }
    }
}
