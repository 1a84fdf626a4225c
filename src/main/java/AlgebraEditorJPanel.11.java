/*
 * Turns a mouse click on the editor panel into a caret index among the stored entries of an
 * expression, where each entry is either a visible character or a marker string such as "EXD",
 * "SXD" or "PVS". The panel keeps parallel arrays whose first iCh slots are live: entry strings,
 * accumulated widths, and baseline and font attributes. Geometry helpers read these arrays to give
 * each entry's top, bottom, midpoint and right-hand side. The click handler tries a chain of
 * passes and stops at the first match. It then pulls the result back into an optional allowed
 * range and pushes it right past positions that are hidden by horizontal scrolling or marked
 * forbidden.
 */
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Implements Printable and the action, mouse, mouse-motion, popup-menu and key listener
 * interfaces, so one instance can be registered as the handler for each of those event sources.
 * nCaret is private, so every caret change goes through methods of this class, while the entry
 * arrays are public and are read here as the layout the click is measured against.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable,
		ActionListener, MouseMotionListener, MouseListener,
        PopupMenuListener, KeyListener {
    /**
     * Caret index from 0, before the first entry, to iCh, after the last. A value k sits between
     * entry k - 1 and entry k, which is why a click right of entry i's midpoint produces i + 1. It
     * starts at 0, which matches an empty panel. When every pass fails, it keeps whatever value it
     * held before the click.
     */
    private int nCaret = 0;
    /**
     * Entries at index iCh and beyond are never read by the click handler, because every pass
     * bounds its index by iCh - 1. A value of 0 short-circuits placement straight to caret 0.
     */
    public int iCh = 0; // number of characters held in sArray
    /**
     * Entry strings, compared with equals against marker strings such as "EXD", "SXD", "PVS" and
     * "PDS" to detect delimiters and placeholders. Each sArray[i + 1] or sArray[i - 1] lookup in
     * the click handler comes after index guards in the same condition, so short-circuit
     * evaluation keeps the index inside the live range. The arrays are allocated at iMaxArraySize,
     * so their length says nothing about how many entries are in use; iCh does.
     */
    public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];
    /**
     * Running widths: the caret's left-hand width is read as iArrayAccumulatedWidth[nCaret - 1],
     * so entry k holds the width up to and including entry k, and caret 0 has width 0. The click
     * handler compares this value with the horizontal scroll bar's current value to decide whether
     * the caret would sit left of the visible area.
     */
    public int[] iArrayAccumulatedWidth = new int[AlgebraEditorJPanel.iMaxArraySize];
    /**
     * Only the iBaseline field is read during click placement. The nearest-baseline pass measures
     * the vertical gap between the click and each candidate entry's baseline, so entries drawn at
     * different heights compete on distance when several gaps share the same horizontal range.
     */
    public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[AlgebraEditorJPanel.iMaxArraySize]; //for handling different sized and based characters
    /**
     * Only its size is used here, to widen the end-of-text hit zone by a quarter of the size with
     * a floor of 4 pixels. It must be set before a click is placed on a non-empty panel, because
     * getSize is called on it.
     */
    private Font font;

    /**
     * Sets nCaret from a click at pt. When acv_specifiedCaretValues is null or its exists()
     * returns false, most tests also require pt.y to fall inside the vertical band of the entries
     * involved. When it exists, those y checks are dropped so that only horizontal position
     * decides, and the result must lie within its startIndex to endIndex range. Every candidate
     * except the placeholder case is screened with isThis_nCaret_AForbiddenLocation. Being
     * synchronized, the method cannot interleave with other synchronized methods on the same
     * panel.
     */
    public synchronized void set_nCaret_forMouseClick(
            Point pt, int nProduceEditMenu, AllowedCaretValues acv_specifiedCaretValues) {
        // Set by whichever pass finds a match. Each later pass runs only while it is still false,
        // so earlier passes take priority even when a later one would also match the same click.
        boolean bLoopFinished = false;
        // An empty panel has only one caret position. Returning here also keeps the later passes,
        // which index from iCh - 1 down or up to it, from running with no live entries.
        if (this.iCh == 0) {
            this.nCaret = 0;
            return;
        }

        // a click to the right of the last character (with a few pixels of slack) puts the caret at the end
        if (pt.x > getRHSOfCharAtThisIndex(Math.max(iCh - 1, 0)) +
                Math.max(font.getSize() / 4, 4)
                && !isThis_nCaret_AForbiddenLocation(iCh)) {
            // Example: with a 12-point font the slack is max(3, 4) = 4 pixels, and with a 20-point
            // font it is 5. A click 6 pixels past the right edge of the last entry then puts the
            // caret at iCh when that position is not forbidden, and no other pass is tried.
            nCaret = iCh;
            return;
        }
        // restored at the end if the new position lies outside the allowed caret values
        int nCaretPrevious = nCaret;
        // Shared loop index for all passes. Each loop reinitializes it, so no value carries over
        // from one pass to the next.
        int i;
        // The right-to-left scan gives priority to the entry nearest the end of the text whose
        // following entry is an end marker. For each marker kind it first tries the position after
        // entry i, then the position before it. Ten tests in all are checked for each i before the
        // loop steps one entry left.
        if (this.iCh != 0) {
            // from the right: a click on a character that is followed by an end delimiter
            for (i = this.iCh - 1; i >= 0; i--) {
                // Case EXD, caret after entry i. Entry i must fail the delimiter,
                // placeholder-space or flag predicate (outer end delimiters excepted), entry i + 1
                // must be "EXD", and i + 2 must still be live, so at least one entry follows the
                // marker. Without allowed values, the click must also lie between the CP top and
                // the bottom of entry i. Example: iCh = 6, i = 2 and sArray[3] = "EXD" satisfy i +
                // 2 = 4 <= 5.
                if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                        && sArray[i + 1].equals("EXD")
                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                        && pt.y < getBottomOfCharAtThisIndex(i)
                        && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(i + 1) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                && sArray[i + 1].equals("EXD")
                                && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(i + 1) == false) {
                    // The caret lands between entry i and its "EXD" marker, since
                    // isThis_nCaret_AForbiddenLocation(i + 1) returned false. The break stops the
                    // scan at the first hit, which is the rightmost one.
                    nCaret = i + 1;
                    bLoopFinished = true;
                    break;
                } else if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                        && !isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(i)
                        && sArray[i + 1].equals("EXD")
                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                        && pt.y < getBottomOfCharAtThisIndex(i)
                        && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(i) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                                && !isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(i)
                                && sArray[i + 1].equals("EXD")
                                && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(i) == false) {
                    // Reached when the preceding test fails for this i. It uses the predicate
                    // without PlaceHolderSpace in its name and screens position i instead of i +
                    // 1. So when the slot after entry i is forbidden, the caret can still land
                    // before entry i.
                    nCaret = i;
                    bLoopFinished = true;
                    break;
                } else if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                        && sArray[i + 1].equals("ETD")
                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                        && pt.y < getBottomOfCharAtThisIndex(i)
                        && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(i + 1) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                && sArray[i + 1].equals("ETD")
                                && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(i + 1) == false) {
                    // Same test as the EXD case with "ETD" as the following marker: the caret goes
                    // between entry i and the "ETD" when position i + 1 is allowed. Only the kind
                    // that sArray[i + 1] actually holds can match for a given i, so the order of
                    // kinds within one i does not change the result.
                    nCaret = i + 1;
                    bLoopFinished = true;
                    break;
                } else if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                        && !isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(i)
                        && sArray[i + 1].equals("ETD")
                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                        && pt.y < getBottomOfCharAtThisIndex(i)
                        && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(i) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                                && !isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(i)
                                && sArray[i + 1].equals("ETD")
                                && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(i) == false) {
                    // ETD fallback: caret at position i, before entry i, when that position is
                    // allowed and the entry passes the predicate that lacks PlaceHolderSpace in
                    // its name.
                    nCaret = i;
                    bLoopFinished = true;
                    break;
                } else if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                        && sArray[i + 1].equals("EVD")
                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                        && pt.y < getBottomOfCharAtThisIndex(i)
                        && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(i + 1) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                && sArray[i + 1].equals("EVD")
                                && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(i + 1) == false) {
                    // EVD variant of the after-entry case. Every test in this scan also requires
                    // pt.x to be right of the last entry's midpoint, so the scan only settles
                    // clicks at the far right of the text. Other clicks fall through to the
                    // left-to-right passes below.
                    nCaret = i + 1;
                    bLoopFinished = true;
                    break;
                } else if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                        && !isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(i)
                        && sArray[i + 1].equals("EVD")
                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                        && pt.y < getBottomOfCharAtThisIndex(i)
                        && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(i) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                                && !isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(i)
                                && sArray[i + 1].equals("EVD")
                                && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(i) == false) {
                    // EVD fallback that places the caret before entry i when the first EVD test
                    // failed for this i, for example because position i + 1 is forbidden.
                    nCaret = i;
                    bLoopFinished = true;
                    break;
                } else if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                        && sArray[i + 1].equals("END")
                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                        && pt.y < getBottomOfCharAtThisIndex(i)
                        && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(i + 1) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                && sArray[i + 1].equals("END")
                                && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(i + 1) == false) {
                    // END variant: the caret goes between entry i and the "END" marker. With
                    // allowed values present, the y band is not checked, so an entry on any line
                    // can match as long as the horizontal conditions hold.
                    nCaret = i + 1;
                    bLoopFinished = true;
                    break;
                } else if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                        && !isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(i)
                        && sArray[i + 1].equals("END")
                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                        && pt.y < getBottomOfCharAtThisIndex(i)
                        && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(i) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                                && !isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(i)
                                && sArray[i + 1].equals("END")
                                && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(i) == false) {
                    // END fallback at position i, accepted only when
                    // isThis_nCaret_AForbiddenLocation(i) returns false.
                    nCaret = i;
                    bLoopFinished = true;
                    break;
                } else if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                        && sArray[i + 1].equals("EDD")
                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                        && pt.y < getBottomOfCharAtThisIndex(i)
                        && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(i + 1) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                && sArray[i + 1].equals("EDD")
                                && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(i + 1) == false) {
                    // EDD variant, the last marker kind tried for each i. When none of the ten
                    // tests matches, the loop moves one entry left and repeats, down to i = 0.
                    nCaret = i + 1;
                    bLoopFinished = true;
                    break;
                } else if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                        && !isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(i)
                        && sArray[i + 1].equals("EDD")
                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                        && pt.y < getBottomOfCharAtThisIndex(i)
                        && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(i) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && iCh - 1 >= 0 && i + 1 <= iCh - 1 && i + 2 <= iCh - 1
                                && !isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(i)
                                && sArray[i + 1].equals("EDD")
                                && pt.x > getMidpointOfCharAtThisIndex(this.iCh - 1)
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(i) == false) {
                    // EDD fallback at position i. If the scan ends without a break, bLoopFinished
                    // stays false and nCaret still holds its earlier value until a later pass
                    // writes it.
                    nCaret = i;
                    bLoopFinished = true;
                    break;
                }
            }
        }

        // from the left: the start, between two characters, placeholder spaces and the last character
        if (!bLoopFinished) {
            // Left-to-right pass over the live entries. For each i the four tests are tried in
            // order, and the first matching i wins, so the leftmost qualifying position is chosen.
            for (i = 0; i <= this.iCh - 1; i++) {
                // Start of text, only when i is 0: the click may lie anywhere from the left margin
                // (x above the negated width of AnalyticMath.leftMarginJPanel) up to entry 0's
                // midpoint. Example: a 30-pixel margin and a midpoint of 8 accept x from -29 to 8,
                // which gives caret 0 if that position is allowed.
                if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && i == 0
                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                        && pt.y < getBottomOfCharAtThisIndex(i)
                        && pt.x > -AnalyticMath.leftMarginJPanel.getWidth()
                        && pt.x <= getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(0) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && i == 0
                                && pt.x > -AnalyticMath.leftMarginJPanel.getWidth()
                                && pt.x <= getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(0) == false) {
                    // With allowed values present, the y band is not tested, so any x in the
                    // margin-to-midpoint range puts the caret before entry 0.
                    nCaret = 0;
                    bLoopFinished = true;
                    break;
                } else if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && i >= 0 && i + 1 <= this.iCh - 1
                        && pt.y >= Math.min(getTopOfCharAtThisIndex(i), getTopOfCharAtThisIndex(i + 1))
                        && pt.y < Math.max(getBottomOfCharAtThisIndex(i), getBottomOfCharAtThisIndex(i + 1))
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && pt.x <= getMidpointOfCharAtThisIndex(i + 1)
                        && i + 1 <= this.iCh - 1
                        && isThis_nCaret_AForbiddenLocation(i + 1) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && i >= 0 && i + 1 <= this.iCh - 1
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && pt.x <= getMidpointOfCharAtThisIndex(i + 1)
                                && i + 1 <= this.iCh - 1
                                && isThis_nCaret_AForbiddenLocation(i + 1) == false) {
                    // Gap between entries i and i + 1: x must be strictly right of entry i's
                    // midpoint and at most entry i + 1's midpoint. y must fall within the union of
                    // both entries' vertical extents, using the smaller top and the larger bottom,
                    // so entries of different heights still match. Example: midpoints 12 and 24
                    // and x = 18 give caret i + 1 = 1 for i = 0.
                    nCaret = i + 1;
                    bLoopFinished = true;
                    break;
                } else if (
                        ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                && isCharAtThisIndexAPlaceHolderSpace(i)
                                && !isCharAtThisIndexAPVSOrPDS(i)
                                && pt.y >= getTopOfCharAtThisIndex(i)
                                && pt.y < getBottomOfCharAtThisIndex(i)
                                && (i - 3 >= 0 && pt.x > getMidpointOfCharAtThisIndex(i - 3)
                                || i - 3 < 0 && pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                && pt.x <= getRHSOfCharAtThisIndex(i + 1)
                                ||
                                acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                        && isCharAtThisIndexAPlaceHolderSpace(i)
                                        && !isCharAtThisIndexAPVSOrPDS(i)
                                        && (i - 3 >= 0 && pt.x > getMidpointOfCharAtThisIndex(i - 3)
                                        || i - 3 < 0 && pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                        && pt.x <= getRHSOfCharAtThisIndex(i + 1))
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && i <= this.iCh - 1 &&
                                        sArray[i] != null &&
                                        sArray[i].equals("PVS")
                                        && pt.y >= getTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && (getIndexOfSMDWithPVSAtThisIndex(i) - 1 >= 0 &&
                                        pt.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithPVSAtThisIndex(i) - 1)
                                        ||
                                        getIndexOfSMDWithPVSAtThisIndex(i) - 1 < 0 &&
                                                pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                        && pt.x <= getRHSOfCharAtThisIndex(i + 1)
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && i <= this.iCh - 1 &&
                                                sArray[i] != null &&
                                                sArray[i].equals("PVS")
                                                && (getIndexOfSMDWithPVSAtThisIndex(i) - 1 >= 0 &&
                                                pt.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithPVSAtThisIndex(i) - 1)
                                                ||
                                                getIndexOfSMDWithPVSAtThisIndex(i) - 1 < 0 &&
                                                        pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                                && pt.x <= getRHSOfCharAtThisIndex(i + 1))
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && i <= this.iCh - 1 &&
                                        sArray[i] != null &&
                                        sArray[i].equals("PDS")
                                        && pt.y >= getTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && (getIndexOfSFDWithPDSAtThisIndex(i) - 1 >= 0 &&
                                        pt.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithPDSAtThisIndex(i) - 1)
                                        ||
                                        getIndexOfSFDWithPDSAtThisIndex(i) - 1 < 0 &&
                                                pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                        && pt.x <= getRHSOfCharAtThisIndex(i + 1)
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && i <= this.iCh - 1 &&
                                                sArray[i] != null &&
                                                sArray[i].equals("PDS")
                                                && (getIndexOfSFDWithPDSAtThisIndex(i) - 1 >= 0 &&
                                                pt.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithPDSAtThisIndex(i) - 1)
                                                ||
                                                getIndexOfSFDWithPDSAtThisIndex(i) - 1 < 0 &&
                                                        pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                                && pt.x <= getRHSOfCharAtThisIndex(i + 1))
                ) {
                    // Placeholder case: the caret goes onto position i itself. A plain placeholder
                    // space (not PVS or PDS) catches clicks from the midpoint of entry i - 3, or
                    // from the left margin when i < 3, up to the right-hand side of entry i + 1.
                    // For example, i = 5 covers the midpoint of entry 2 to the right edge of entry
                    // 6. PVS starts at the entry before its matching SMD, and PDS starts at the
                    // entry before its matching SFD. This branch does not call
                    // isThis_nCaret_AForbiddenLocation.
                    nCaret = i;
                    bLoopFinished = true;
                    break;
                } else if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && i == this.iCh - 1
                        && pt.x > getMidpointOfCharAtThisIndex(i)
                        && isThis_nCaret_AForbiddenLocation(this.iCh) == false
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && i == this.iCh - 1
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(this.iCh) == false) {
                    // Right half of the last entry: x beyond its midpoint gives caret iCh, the end
                    // of the text, if that position is allowed. This test is reached only when i
                    // has walked to iCh - 1 without an earlier match.
                    nCaret = this.iCh;
                    bLoopFinished = true;
                    break;
                }
            }
        }

        // from the left: a click on a character next to a start or an end delimiter
        if (!bLoopFinished) {
            // For each i, this pass first looks behind entry i for a start marker, then ahead of
            // it for an end marker. The leftmost i that matches either test wins.
            for (i = 0; i <= this.iCh - 1; i++) {
                // Start-marker case: entry i - 1 must be "SXD", "SRD", "STD", "SVD", "SND" or
                // "SDD", with i - 2 >= 0. The hit zone reaches right to entry i's midpoint. On the
                // left it starts at the matching opener found by the
                // getIndexOf...With...AtThisIndex helper: from the midpoint of the entry before
                // it, or of the SSD itself for SRD, or from the left margin when the opener sits
                // at index 0. A click over the opening markers therefore lands here.
                if (
                        ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                && i - 1 >= 0 && i - 2 >= 0
                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                && i - 1 >= 0 && sArray[i - 1].equals("SXD")
                                && pt.y >= getCPTopOfCharAtThisIndex(i)
                                && pt.y < getBottomOfCharAtThisIndex(i)
                                && (getIndexOfSEDWithSXDAtThisIndex(i - 1) - 1 >= 0
                                && pt.x > getMidpointOfCharAtThisIndex(getIndexOfSEDWithSXDAtThisIndex(i - 1) - 1)
                                || getIndexOfSEDWithSXDAtThisIndex(i - 1) == 0
                                && pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                && pt.x <= getMidpointOfCharAtThisIndex(i)
                                && isThis_nCaret_AForbiddenLocation(i) == false
                                ||
                                acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                        && i - 1 >= 0 && i - 2 >= 0
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                        && i - 1 >= 0 && sArray[i - 1].equals("SXD")
                                        && (getIndexOfSEDWithSXDAtThisIndex(i - 1) - 1 >= 0
                                        && pt.x > getMidpointOfCharAtThisIndex(getIndexOfSEDWithSXDAtThisIndex(i - 1) - 1)
                                        || getIndexOfSEDWithSXDAtThisIndex(i - 1) == 0
                                        && pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                        && pt.x <= getMidpointOfCharAtThisIndex(i)
                                        && isThis_nCaret_AForbiddenLocation(i) == false)
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && i - 1 >= 0 && i - 2 >= 0
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                        && i - 1 >= 0 && sArray[i - 1].equals("SRD")
                                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && (getIndexOfSSDWithSRDAtThisIndex(i - 1) >= 0
                                        && pt.x > getMidpointOfCharAtThisIndex(getIndexOfSSDWithSRDAtThisIndex(i - 1))
                                        || getIndexOfSSDWithSRDAtThisIndex(i - 1) == 0
                                        && pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                        && pt.x <= getMidpointOfCharAtThisIndex(i)
                                        && isThis_nCaret_AForbiddenLocation(i) == false
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && i - 1 >= 0 && i - 2 >= 0
                                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                                && i - 1 >= 0 && sArray[i - 1].equals("SRD")
                                                && (getIndexOfSSDWithSRDAtThisIndex(i - 1) >= 0
                                                && pt.x > getMidpointOfCharAtThisIndex(getIndexOfSSDWithSRDAtThisIndex(i - 1))
                                                || getIndexOfSSDWithSRDAtThisIndex(i - 1) == 0
                                                && pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                                && pt.x <= getMidpointOfCharAtThisIndex(i)
                                                && isThis_nCaret_AForbiddenLocation(i) == false)
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && i - 1 >= 0 && i - 2 >= 0
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                        && i - 1 >= 0 && sArray[i - 1].equals("STD")
                                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && (getIndexOfSMDWithSTDAtThisIndex(i - 1) - 1 >= 0 &&
                                        pt.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSTDAtThisIndex(i - 1) - 1)
                                        ||
                                        getIndexOfSMDWithSTDAtThisIndex(i - 1) == 0
                                                && pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                        && pt.x <= getMidpointOfCharAtThisIndex(i)
                                        && isThis_nCaret_AForbiddenLocation(i) == false
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && i - 1 >= 0 && i - 2 >= 0
                                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                                && i - 1 >= 0 && sArray[i - 1].equals("STD")
                                                && (getIndexOfSMDWithSTDAtThisIndex(i - 1) - 1 >= 0 &&
                                                pt.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSTDAtThisIndex(i - 1) - 1)
                                                ||
                                                getIndexOfSMDWithSTDAtThisIndex(i - 1) == 0
                                                        && pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                                && pt.x <= getMidpointOfCharAtThisIndex(i)
                                                && isThis_nCaret_AForbiddenLocation(i) == false)
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && i - 1 >= 0 && i - 2 >= 0
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                        && i - 1 >= 0 && sArray[i - 1].equals("SVD")
                                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && (getIndexOfSMDWithSVDAtThisIndex(i - 1) - 1 >= 0 &&
                                        pt.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(i - 1) - 1)
                                        ||
                                        getIndexOfSMDWithSVDAtThisIndex(i - 1) == 0
                                                && pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                        && pt.x <= getMidpointOfCharAtThisIndex(i)
                                        && isThis_nCaret_AForbiddenLocation(i) == false
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && i - 1 >= 0 && i - 2 >= 0
                                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                                && i - 1 >= 0 && sArray[i - 1].equals("SVD")
                                                && (getIndexOfSMDWithSVDAtThisIndex(i - 1) - 1 >= 0 &&
                                                pt.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(i - 1) - 1)
                                                ||
                                                getIndexOfSMDWithSVDAtThisIndex(i - 1) == 0
                                                        && pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                                && pt.x <= getMidpointOfCharAtThisIndex(i)
                                                && isThis_nCaret_AForbiddenLocation(i) == false)
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && i - 1 >= 0 && i - 2 >= 0
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                        && i - 1 >= 0 && sArray[i - 1].equals("SND")
                                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && (getIndexOfSFDWithSNDAtThisIndex(i - 1) - 1 >= 0 &&
                                        pt.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSNDAtThisIndex(i - 1) - 1)
                                        ||
                                        getIndexOfSFDWithSNDAtThisIndex(i - 1) == 0 &&
                                                pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                        && pt.x <= getMidpointOfCharAtThisIndex(i)
                                        && isThis_nCaret_AForbiddenLocation(i) == false
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && i - 1 >= 0 && i - 2 >= 0
                                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                                && i - 1 >= 0 && sArray[i - 1].equals("SND")
                                                && (getIndexOfSFDWithSNDAtThisIndex(i - 1) - 1 >= 0 &&
                                                pt.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSNDAtThisIndex(i - 1) - 1)
                                                ||
                                                getIndexOfSFDWithSNDAtThisIndex(i - 1) == 0 &&
                                                        pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                                && pt.x <= getMidpointOfCharAtThisIndex(i)
                                                && isThis_nCaret_AForbiddenLocation(i) == false)
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && i - 1 >= 0 && i - 2 >= 0
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                        && i - 1 >= 0 && sArray[i - 1].equals("SDD")
                                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && (getIndexOfSFDWithSDDAtThisIndex(i - 1) - 1 >= 0 &&
                                        pt.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSDDAtThisIndex(i - 1) - 1)
                                        ||
                                        getIndexOfSFDWithSDDAtThisIndex(i - 1) == 0 &&
                                                pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                        && pt.x <= getMidpointOfCharAtThisIndex(i)
                                        && isThis_nCaret_AForbiddenLocation(i) == false
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && i - 1 >= 0 && i - 2 >= 0
                                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(i)
                                                && i - 1 >= 0 && sArray[i - 1].equals("SDD")
                                                && (getIndexOfSFDWithSDDAtThisIndex(i - 1) - 1 >= 0 &&
                                                pt.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSDDAtThisIndex(i - 1) - 1)
                                                ||
                                                getIndexOfSFDWithSDDAtThisIndex(i - 1) == 0 &&
                                                        pt.x > -AnalyticMath.leftMarginJPanel.getWidth())
                                                && pt.x <= getMidpointOfCharAtThisIndex(i)
                                                && isThis_nCaret_AForbiddenLocation(i) == false)
                ) {
                    // Caret at i, between the start marker and entry i, when that position is
                    // allowed.
                    nCaret = i;
                    bLoopFinished = true;
                    break;
                } else if (
                        ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                && sArray[i + 1].equals("EXD")
                                && pt.y >= getCPTopOfCharAtThisIndex(i)
                                && pt.y < getBottomOfCharAtThisIndex(i)
                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                && (getIndexOfEEDWithEXDAtThisIndex(i + 1) + 1 <= this.iCh - 1 &&
                                pt.x <= getMidpointOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(i + 1) + 1)
                                || getIndexOfEEDWithEXDAtThisIndex(i + 1) == this.iCh - 1 &&
                                pt.x <= getRHSOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(i + 1)))
                                && isThis_nCaret_AForbiddenLocation(i + 1) == false
                                ||
                                acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                        && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                        && sArray[i + 1].equals("EXD")
                                        && pt.x > getMidpointOfCharAtThisIndex(i)
                                        && (getIndexOfEEDWithEXDAtThisIndex(i + 1) + 1 <= this.iCh - 1 &&
                                        pt.x <= getMidpointOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(i + 1) + 1)
                                        ||
                                        getIndexOfEEDWithEXDAtThisIndex(i + 1) == this.iCh - 1 &&
                                                pt.x <= getRHSOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(i + 1)))
                                        && isThis_nCaret_AForbiddenLocation(i + 1) == false)
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                        && sArray[i + 1].equals("ERD")
                                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && pt.x > getMidpointOfCharAtThisIndex(i)
                                        && (getIndexOfESDWithERDAtThisIndex(i + 1) <= this.iCh - 1 &&
                                        pt.x <= getMidpointOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(i + 1))
                                        || getIndexOfESDWithERDAtThisIndex(i + 1) == this.iCh - 1 &&
                                        pt.x <= getRHSOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(i + 1)))
                                        && isThis_nCaret_AForbiddenLocation(i + 1) == false
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                                && sArray[i + 1].equals("ERD")
                                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                                && (getIndexOfESDWithERDAtThisIndex(i + 1) <= this.iCh - 1 &&
                                                pt.x <= getMidpointOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(i + 1))
                                                ||
                                                getIndexOfESDWithERDAtThisIndex(i + 1) == this.iCh - 1 &&
                                                        pt.x <= getRHSOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(i + 1)))
                                                && isThis_nCaret_AForbiddenLocation(i + 1) == false)
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                        && sArray[i + 1].equals("ETD")
                                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && pt.x > getMidpointOfCharAtThisIndex(i)
                                        && (getIndexOfEMDWithETDAtThisIndex(i + 1) + 1 <= this.iCh - 1 &&
                                        pt.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(i + 1) + 1)
                                        || getIndexOfEMDWithETDAtThisIndex(i + 1) == this.iCh - 1 &&
                                        pt.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(i + 1)))
                                        && isThis_nCaret_AForbiddenLocation(i + 1) == false
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                                && sArray[i + 1].equals("ETD")
                                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                                && (getIndexOfEMDWithETDAtThisIndex(i + 1) + 1 <= this.iCh - 1 &&
                                                pt.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(i + 1) + 1)
                                                ||
                                                getIndexOfEMDWithETDAtThisIndex(i + 1) == this.iCh - 1 &&
                                                        pt.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(i + 1)))
                                                && isThis_nCaret_AForbiddenLocation(i + 1) == false)
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                        && sArray[i + 1].equals("EVD")
                                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && pt.x > getMidpointOfCharAtThisIndex(i)
                                        && (getIndexOfEMDWithEVDAtThisIndex(i + 1) + 1 <= this.iCh - 1 &&
                                        pt.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(i + 1) + 1)
                                        || getIndexOfEMDWithEVDAtThisIndex(i + 1) == this.iCh - 1 &&
                                        pt.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(i + 1)))
                                        && isThis_nCaret_AForbiddenLocation(i + 1) == false
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                                && sArray[i + 1].equals("EVD")
                                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                                && (getIndexOfEMDWithEVDAtThisIndex(i + 1) + 1 <= this.iCh - 1 &&
                                                pt.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(i + 1) + 1)
                                                ||
                                                getIndexOfEMDWithEVDAtThisIndex(i + 1) == this.iCh - 1 &&
                                                        pt.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(i + 1)))
                                                && isThis_nCaret_AForbiddenLocation(i + 1) == false)
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                        && sArray[i + 1].equals("END")
                                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && pt.x > getMidpointOfCharAtThisIndex(i)
                                        && (getIndexOfEFDWithENDAtThisIndex(i + 1) + 1 <= this.iCh - 1 &&
                                        pt.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(i + 1) + 1)
                                        || getIndexOfEFDWithENDAtThisIndex(i + 1) == this.iCh - 1 &&
                                        pt.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(i + 1)))
                                        && isThis_nCaret_AForbiddenLocation(i + 1) == false
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                                && sArray[i + 1].equals("END")
                                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                                && (getIndexOfEFDWithENDAtThisIndex(i + 1) + 1 <= this.iCh - 1 &&
                                                pt.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(i + 1) + 1)
                                                ||
                                                getIndexOfEFDWithENDAtThisIndex(i + 1) == this.iCh - 1 &&
                                                        pt.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(i + 1)))
                                                && isThis_nCaret_AForbiddenLocation(i + 1) == false)
                                ||
                                ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                                        && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                        && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                        && sArray[i + 1].equals("EDD")
                                        && pt.y >= getCPTopOfCharAtThisIndex(i)
                                        && pt.y < getBottomOfCharAtThisIndex(i)
                                        && pt.x > getMidpointOfCharAtThisIndex(i)
                                        && (getIndexOfEFDWithEDDAtThisIndex(i + 1) + 1 <= this.iCh - 1 &&
                                        pt.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(i + 1) + 1)
                                        || getIndexOfEFDWithEDDAtThisIndex(i + 1) == this.iCh - 1 &&
                                        pt.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(i + 1)))
                                        && isThis_nCaret_AForbiddenLocation(i + 1) == false
                                        ||
                                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                                && iCh - 1 >= 0 && i + 1 <= this.iCh - 1 && i + 2 <= this.iCh - 1
                                                && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(i)
                                                && sArray[i + 1].equals("EDD")
                                                && pt.x > getMidpointOfCharAtThisIndex(i)
                                                && (getIndexOfEFDWithEDDAtThisIndex(i + 1) + 1 <= this.iCh - 1 &&
                                                pt.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(i + 1) + 1)
                                                ||
                                                getIndexOfEFDWithEDDAtThisIndex(i + 1) == this.iCh - 1 &&
                                                        pt.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(i + 1)))
                                                && isThis_nCaret_AForbiddenLocation(i + 1) == false)
                ) {
                    // End-marker case: entry i is followed by "EXD", "ERD", "ETD", "EVD", "END" or
                    // "EDD", with i + 2 still live. The zone runs from entry i's midpoint to the
                    // midpoint of the entry just after the matching closer (for ERD, the matching
                    // ESD itself), or to the closer's right-hand side when it is the last entry.
                    // The caret goes to i + 1. Unlike the right-to-left scan, this case does not
                    // require the click to be past the last entry's midpoint.
                    nCaret = i + 1;
                    bLoopFinished = true;
                    break;
                }
            }
        }

        // between two character midpoints, preferring the line whose baseline is nearest to the click
        if (!bLoopFinished) {
            // Starts at the largest int, so the first qualifying gap is always taken. Without
            // allowed values, each later candidate must be strictly closer to its entry's
            // baseline. Example: candidates on baselines 50 and 80 with a click at y = 75 give
            // distances 25 and then 5, so the second wins.
            int iVertDistFromBaseline = Integer.MAX_VALUE;
            // No break: the loop visits every live entry so that a closer baseline can replace an
            // earlier choice. With allowed values present, the distance test is absent and the
            // last matching gap wins.
            for (i = 0; i <= this.iCh - 1; i++)
                if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && pt.x >= getMidpointOfCharAtThisIndex(i)
                        && i + 1 <= this.iCh - 1
                        && pt.x < getMidpointOfCharAtThisIndex(i + 1)
                        && Math.abs(pt.y - this.bfaArrayBaselineAndFontAttributes[i].iBaseline) < iVertDistFromBaseline
                        && !isThis_nCaret_AForbiddenLocation(i + 1)
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && pt.x >= getMidpointOfCharAtThisIndex(i)
                                && i + 1 <= this.iCh - 1
                                && pt.x < getMidpointOfCharAtThisIndex(i + 1)
                                && !isThis_nCaret_AForbiddenLocation(i + 1)
                ) {
                    // Records the distance that later candidates must beat, then places the caret
                    // after entry i.
                    iVertDistFromBaseline = Math.abs(pt.y - this.bfaArrayBaselineAndFontAttributes[i].iBaseline);
                    nCaret = i + 1;
                    // Once set, it stays true even if no later entry qualifies, which keeps the
                    // fallback pass from overriding the best gap found.
                    bLoopFinished = true;
                }
        }

        // last resort: before the first allowed character whose midpoint lies right of the click
        if (!bLoopFinished)
            for (i = 0; i <= this.iCh - 1; i++)
                if ((acv_specifiedCaretValues == null || acv_specifiedCaretValues.exists() == false)
                        && i <= this.iCh - 1 && pt.x < getMidpointOfCharAtThisIndex(i) && !isThis_nCaret_AForbiddenLocation(i)
                        ||
                        acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true
                                && i <= this.iCh - 1 && pt.x < getMidpointOfCharAtThisIndex(i) && !isThis_nCaret_AForbiddenLocation(i)
                ) {
                    // Fallback: caret before the leftmost allowed entry whose midpoint is right of
                    // the click. If every such position is forbidden, nCaret keeps the value it
                    // held before the call.
                    nCaret = i;
                    bLoopFinished = true;
                    break;
                }

        // Range check, applied only with allowed values: a result outside startIndex..endIndex is
        // discarded rather than moved to the nearest bound. Example: a range of 3 to 7 and a
        // computed 9 restore the caret held on entry.
        if (acv_specifiedCaretValues != null && acv_specifiedCaretValues.exists() == true) {
            if (nCaret < acv_specifiedCaretValues.startIndex ||
                    nCaret > acv_specifiedCaretValues.endIndex) {
                // Even a restored value still goes through the scroll adjustment below, which may
                // move it right again.
                nCaret = nCaretPrevious;
            }
        }
        // Width to the left of the caret. It stays 0 for caret 0, because no entry precedes it and
        // iArrayAccumulatedWidth[-1] must not be read.
        int iLHSWidth = 0;
        if (nCaret - 1 >= 0)
            iLHSWidth = iArrayAccumulatedWidth[nCaret - 1];
        // move the caret right until it is scrolled into view and at an allowed position
        if (iLHSWidth < AnalyticMath.sbHorizScrollBar.getValue()) {
            // Advances at least one step, then keeps going while the new position is forbidden or
            // its left-hand width is still below the scroll value. Example: widths 10, 20, 30, 40,
            // a scroll value of 25 and caret 1 (width 10) move to caret 2 (width 20), then caret 3
            // (width 30), where it stops if allowed.
            do {
                nCaret++;
                // Recomputed after each step because the loop condition reads it. nCaret is at
                // least 1 here, so nCaret - 1 is never negative.
                iLHSWidth = iArrayAccumulatedWidth[nCaret - 1];
            }
            // Stops at the first position that is allowed and whose left-hand width has reached
            // the scroll bar's value.
            while (
                    isThis_nCaret_AForbiddenLocation(nCaret) == true ||
                            iLHSWidth < AnalyticMath.sbHorizScrollBar.getValue());
        }

        // The new position is only stored in nCaret; this method does not repaint or notify
        // listeners.
        return;
    }

}
