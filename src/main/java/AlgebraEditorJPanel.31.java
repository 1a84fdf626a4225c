/*
 * Holds an editable algebra expression as parallel arrays (a character, tag string, path string
 * and color for each position), with iCh counting the entries in use, and edits them at an index
 * or at the caret while keeping the caret index, caret line and line count in step. Removal shifts
 * later entries left and may put a place holder space back between an opening and closing tag pair
 * it leaves empty. Insertion first drops a place holder sitting at the caret, then shifts entries
 * right, growing the arrays with setAllArraysLarger when they are full. Each edit records an undo
 * step through updateUndoArrays before changing the arrays. The full variants then recompute the
 * positioning arrays and scroll horizontally by a third of the panel width; the _WithNoUpdateOf_
 * variants leave both steps to the caller.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * Every editing method here is synchronized on the panel instance, so the parallel arrays, iCh,
 * nCaret and the undo counters always change under one lock.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener,
        MouseMotionListener, MouseListener,
        PopupMenuListener, KeyListener {
    /**
     * Set to true only around each programmatic setValue call on the horizontal scroll bar in this
     * class, and back to false right after it.
     */
    public boolean bScrollBarSetTypeMethodBeingCalled = false;
    private int nCaret = 0; // Index in character position parallel arrays chArray, sArray,
    // sArrayPath, colorArray and iArrayAccumulatedWidth.
    private int nLineNumberCaret = 1;
    /**
     * Count of lines. It is decremented whenever a removed entry is one that
     * isIndexThatOfACRtOrCRbOrLWpOrLWb accepts.
     */
    private int nMaxLineNumber = 1;

    /**
     * Color written into each array slot that a removal clears.
     */
    public static Color Normal_Text_Color = Color.black;

    /**
     * Removes the entry at iIndex, keeps the caret and line counters consistent, and restores a
     * place holder if the removal empties a tag pair. It then recomputes positions, refreshes the
     * status bar and scrolls left if the caret is now off screen. A null s_actuallyCalledBy
     * records no undo step.
     */
    public synchronized void removeCharacter(int iIndex, String s_actuallyCalledBy) {

        // The entry is saved before any shifting, while iIndex still points at the character being
        // removed.
        updateUndoArrays(chArray[iIndex], sArray[iIndex], sArrayPath[iIndex], colorArray[iIndex], s_actuallyCalledBy, iIndex);

        // This test and the next one read sArray[iIndex] before the shift, so they judge the
        // removed entry and not its successor.
        if ((sArray[iIndex] != null) &&
                (isIndexThatOfACRtOrCRbOrLWpOrLWb(iIndex) == true)) {
            nMaxLineNumber--;
        }

        // The caret line only moves up when the removed line break was before the caret. It is
        // clamped so it never drops below 1.
        if ((sArray[iIndex] != null) &&
                (isIndexThatOfACRtOrCRbOrLWpOrLWb(iIndex) == true) &&
                (nCaret > iIndex)) {
            if (nLineNumberCaret - 1 >= 1) {
                nLineNumberCaret--;
            } else {
                nLineNumberCaret = 1;
            }
        }
        // A caret after the removed index follows its character one slot left; a caret at or
        // before iIndex keeps its index.
        if (nCaret > iIndex) {
            if (nCaret - 1 >= 0) {
                nCaret--;
            } else {
                nCaret = 0;
            }
        }

        // Shift left. For iCh = 5 and iIndex = 2, entries 3 and 4 move to 2 and 3. The bound test
        // stops a read past the array end when the arrays are full.
        for (int k = iIndex; k <= (iCh - 1); k++) {
            if ((k + 1) <= (iMaxArraySize - 1)) {
                chArray[k] = chArray[k + 1];
                sArray[k] = sArray[k + 1];
                sArrayPath[k] = sArrayPath[k + 1];
                colorArray[k] = colorArray[k + 1];
            }
        }

        // The old last slot (index 4 in the example) is cleared so no stale tag or path is left
        // beyond the count.
        if (iCh - 1 >= 0) {
            chArray[iCh - 1] = (char) 0;
            sArray[iCh - 1] = null;
            sArrayPath[iCh - 1] = null;
            colorArray[iCh - 1] = Normal_Text_Color;
        } else {
            chArray[0] = (char) 0;
            sArray[0] = null;
            sArrayPath[0] = null;
            colorArray[0] = Normal_Text_Color;
        }
        // iCh only drops when iIndex was inside the used range. Removing at or past iCh clears a
        // slot but keeps the count.
        if (iCh - 1 >= iIndex) {
            if (iCh - 1 >= 0) {
                iCh--;
            } else {
                iCh = 0;
            }
        }

        // An emptied expression resets the caret variables as setCaretNVariablesToZeroLikeRegChar
        // does.
        if (iCh == 0) { // If iCh became equal to zero
            this.setCaretNVariablesToZeroLikeRegChar();
        }

        // After the shift, sArray[iIndex] holds the entry that followed the removed one. If it
        // closes the pair that its predecessor opens on the same path, the pair is now empty and
        // gets a matching P-tag space between them. The five blocks below repeat this for the
        // other tag pairs.
        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("SXD") == true) &&
                (sArray[iIndex].equals("EXD") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PXS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }

        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("SND") == true) &&
                (sArray[iIndex].equals("END") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PNS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }

        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("SDD") == true) &&
                (sArray[iIndex].equals("EDD") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PDS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }

        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("STD") == true) &&
                (sArray[iIndex].equals("ETD") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PTS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }

        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("SVD") == true) &&
                (sArray[iIndex].equals("EVD") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PVS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }

        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("SRD") == true) &&
                (sArray[iIndex].equals("ERD") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PRS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }

        // Recomputed after both the shift and any place holder insertion, so
        // iArrayAccumulatedWidth matches the final arrays used by the scroll test below.
        this.updateCharacterPositioningArrays();

        // Caret variables are refreshed only when the caret sits on the edited index and still
        // points at an existing entry.
        if ((nCaret == iIndex) &&
                (nCaret < iCh)) {
            setCaretNVariablesForThisCharIndex(nCaret);
        }

        // Processed asynchronously.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setStatusBarRowColTextFieldsForPresentCaret();
                setStatusBarPathAndEmbellishmentInfoOfCaret();
                setKeyPadButtonOnStatesOfCaret();
                setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
            }
        });

        // If the caret has moved left of the visible area, scroll left by a third of the width.
        if ((nCaret - 1 >= 0) &&
                (iArrayAccumulatedWidth[nCaret - 1] <
                        AnalyticMath.sbHorizScrollBar.getValue())) {
            // Left scroll by a third of the width. With the scroll value at 300 and a width of 600
            // the new value is 100. With a value of 150, 150 − 200 ≤ 0, so the view snaps to the
            // scroll bar minimum instead of going negative.
            if (AnalyticMath.sbHorizScrollBar.getValue() -
                    getWidth() / 3 <= 0) {
                translate(AnalyticMath.sbHorizScrollBar.getMinimum(),
                        AnalyticMath.sbVerticalScrollBar.getValue());

                // Raised only for this setValue call.
                bScrollBarSetTypeMethodBeingCalled = true;
                AnalyticMath.sbHorizScrollBar.setValue(
                        AnalyticMath.sbHorizScrollBar.getMinimum());
                bScrollBarSetTypeMethodBeingCalled = false;
            } else {
                translate(-(AnalyticMath.sbHorizScrollBar.getValue() -
                        getWidth() / 3),
                        AnalyticMath.sbVerticalScrollBar.getValue());
                bScrollBarSetTypeMethodBeingCalled = true;
                AnalyticMath.sbHorizScrollBar.setValue(
                        AnalyticMath.sbHorizScrollBar.getValue() - getWidth() / 3);
                bScrollBarSetTypeMethodBeingCalled = false;
            }
        }
    }

    /**
     * Same removal without recomputing positions, queuing status updates or scrolling. Callers
     * that batch several edits are left with iArrayAccumulatedWidth matching the old layout until
     * updateCharacterPositioningArrays runs.
     */
    public synchronized void removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(
            int iIndex,
            String s_actuallyCalledBy) {

        // Records the removed entry before the arrays change, as in removeCharacter.
        updateUndoArrays(chArray[iIndex], sArray[iIndex], sArrayPath[iIndex], colorArray[iIndex], s_actuallyCalledBy, iIndex);

        // Unlike removeCharacter, the caret variables are moved before the shift. A caret on the
        // removed entry is set to the next index if one exists, otherwise to index 0.
        if (nCaret == iIndex) {
            if ((iCh - 1 >= 0) &&
                    (iIndex + 1 <= iCh - 1)) {
                setCaretNVariablesForThisCharIndex(iIndex + 1);
            } else {
                setCaretNVariablesForThisCharIndex(0);
            }
        } else { // If nCaret != iIndex
            // A caret at the end of the text, when the last entry is removed, is reset as for an
            // empty expression.
            if ((nCaret == iCh) &&
                    (iIndex == iCh - 1)) {
                this.setCaretNVariablesToZeroLikeRegChar();
            }
        }

        // Line count and caret line are adjusted exactly as in removeCharacter, using the
        // pre-shift entry at iIndex.
        if ((sArray[iIndex] != null) &&
                (isIndexThatOfACRtOrCRbOrLWpOrLWb(iIndex) == true)) {
            nMaxLineNumber--;
        }

        if ((sArray[iIndex] != null) &&
                (isIndexThatOfACRtOrCRbOrLWpOrLWb(iIndex) == true) &&
                (nCaret > iIndex)) {
            if (nLineNumberCaret - 1 >= 1) {
                nLineNumberCaret--;
            } else {
                nLineNumberCaret = 1;
            }
        }
        if (nCaret > iIndex) {
            if (nCaret - 1 >= 0) {
                nCaret--;
            } else {
                nCaret = 0;
            }
        }

        // The shift is skipped when the last entry is removed, since the clearing below already
        // empties it. The loop copies slot iCh into iCh − 1, which is then cleared anyway.
        if (iIndex < (iCh - 1)) { // If iIndex < iCh - 1
            for (int k = iIndex; k < iCh; k++) {
                chArray[k] = chArray[k + 1];
                sArray[k] = sArray[k + 1];
                sArrayPath[k] = sArrayPath[k + 1];
                colorArray[k] = colorArray[k + 1];
            }
        }
        // Clears the old last slot so nothing stale stays past the new count.
        if (iCh - 1 >= 0) {
            chArray[iCh - 1] = (char) 0;
            sArray[iCh - 1] = null;
            sArrayPath[iCh - 1] = null;
            colorArray[iCh - 1] = Normal_Text_Color;
        } else { // if (iCh-1 < 0)
            chArray[0] = (char) 0;
            sArray[0] = null;
            sArrayPath[0] = null;
            colorArray[0] = Normal_Text_Color;
        }
        // The count only drops when iIndex lay inside the used range.
        if (iCh - 1 >= iIndex) {
            if (iCh - 1 >= 0) {
                iCh--;
            } else {
                iCh = 0;
            }
        }

        // The same empty-pair place holder restoration as in removeCharacter, applied to the
        // shifted entry now at iIndex.
        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("SXD") == true) &&
                (sArray[iIndex].equals("EXD") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PXS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }

        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("SND") == true) &&
                (sArray[iIndex].equals("END") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PNS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }

        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("SDD") == true) &&
                (sArray[iIndex].equals("EDD") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PDS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }

        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("STD") == true) &&
                (sArray[iIndex].equals("ETD") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PTS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }

        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("SVD") == true) &&
                (sArray[iIndex].equals("EVD") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PVS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }

        if ((sArray[iIndex] != null) &&
                (iIndex - 1 >= 0) &&
                (sArray[iIndex - 1].equals("SRD") == true) &&
                (sArray[iIndex].equals("ERD") == true) &&
                (sArrayPath[iIndex - 1].equals(sArrayPath[iIndex]) == true)) {
            this.insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    iIndex, ' ', "PRS", sArrayPath[iIndex - 1], colorArray[iIndex - 1]);
        }
    }

    /**
     * Removes an entry with no undo record, no line count change and no place holder restoration.
     * The insert methods use it to drop the place holder at the caret.
     */
    public synchronized void removeThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
            int iIndex) {
        /* Removes the place holder space at iIndex without recording an undo step. */

        if (nCaret > iIndex) {
            if (nCaret - 1 >= 0) {
                nCaret--;
            } else {
                nCaret = 0;
            }
        }

        // The shift and clearing match removeCharacter_WithNoUpdateOf_CharacterPositioningArrays.
        // When an insert calls this with iIndex equal to nCaret, the caret keeps its index, so the
        // new character takes the place holder's slot.
        if (iIndex < (iCh - 1)) { // If iIndex < iCh - 1
            for (int k = iIndex; k < iCh; k++) {
                chArray[k] = chArray[k + 1];
                sArray[k] = sArray[k + 1];
                sArrayPath[k] = sArrayPath[k + 1];
                colorArray[k] = colorArray[k + 1];
            }
        }
        // Clears the old last slot.
        if (iCh - 1 >= 0) {
            chArray[iCh - 1] = (char) 0;
            sArray[iCh - 1] = null;
            sArrayPath[iCh - 1] = null;
            colorArray[iCh - 1] = Normal_Text_Color;
        } else { // if (iCh-1 < 0)
            chArray[0] = (char) 0;
            sArray[0] = null;
            sArrayPath[0] = null;
            colorArray[0] = Normal_Text_Color;
        }
        // The count only drops when iIndex was inside the used range.
        if (iCh - 1 >= iIndex) {
            if (iCh - 1 >= 0) {
                iCh--;
            } else {
                iCh = 0;
            }
        }
    }

    // This method inserts the char and Color parameters at the caret position in
    // the character position parallel arrays, records the undo step, advances
    // the caret and scrolls right when the caret passes the right edge.
    public synchronized void insertCharacterAtCaretPositionAndAdvanceCaret(
            char c,
            Color color,
            String sPositionSource) {
        // The inserted entry takes its tag and path from nsArrayValue and nsPath, not from
        // parameters, and the undo record uses the caret index before any place holder removal.
        this.updateUndoArrays(c, nsArrayValue, nsPath, color, sPositionSource, nCaret);

        // If a place holder space is at position nCaret, delete it as it will be replaced with
        // the inserted character.

        if ((nCaret <= iCh - 1) &&
                (nCaret - 1 >= 0) &&
                (sArrayPath[nCaret].equals(sArrayPath[nCaret - 1]) == true) &&
                (sArray[nCaret].equals("PXS") ||
                        sArray[nCaret].equals("PTS") ||
                        sArray[nCaret].equals("PVS") ||
                        sArray[nCaret].equals("PNS") ||
                        sArray[nCaret].equals("PDS") ||
                        sArray[nCaret].equals("PRS")
                )) {
            // A place holder is only replaced when it is within the count, not at index 0, and on
            // the same path as the entry before it.
            this.removeThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret);
        }

        // Shifts right from the end down to the caret so no entry is overwritten before it is
        // copied. For iCh = 3 and nCaret = 1, entries 2 and 1 move to 3 and 2. Arrays grow when
        // the target slot would pass iMaxArraySize.
        for (int k = iCh - 1; k >= nCaret; k--) {
            if ((k + 1) < iMaxArraySize) {
                chArray[k + 1] = chArray[k];
                sArray[k + 1] = sArray[k];
                sArrayPath[k + 1] = sArrayPath[k];
                colorArray[k + 1] = colorArray[k];
            } else { // k + 1 >= iMaxArraySize
                this.setAllArraysLarger();
                chArray[k + 1] = chArray[k];
                sArray[k + 1] = sArray[k];
                sArrayPath[k + 1] = sArrayPath[k];
                colorArray[k + 1] = colorArray[k];
            }
        }

        // Covers a caret beyond capacity when the shift loop ran no iterations.
        if (nCaret > iMaxArraySize - 1) {
            this.setAllArraysLarger();
        }

        // All four parallel arrays are written at the same index so they stay aligned.
        chArray[nCaret] = c;
        sArray[nCaret] = nsArrayValue;
        sArrayPath[nCaret] = nsPath;
        colorArray[nCaret] = color;

        // Count and caret advance together; in the example iCh becomes 4 and nCaret 2, so the
        // caret sits after the new character.
        iCh++;
        nCaret++;

        // Positions are recomputed before the scroll test, which reads iArrayAccumulatedWidth at
        // the new caret.
        this.updateCharacterPositioningArrays();

        // Processed asynchronously.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setStatusBarRowColTextFieldsForPresentCaret();
                setStatusBarPathAndEmbellishmentInfoOfCaret();
                setKeyPadButtonOnStatesOfCaret();
                setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
            }
        });
        // If the caret has passed the right edge, scroll right by a third of the width.
        if ((nCaret - 1 >= 0) &&
                (iArrayAccumulatedWidth[nCaret - 1] +
                        this.getCaretWidth() -
                        AnalyticMath.sbHorizScrollBar.getValue() > this.getWidth())
        ) {
            // Right scroll test. With width 600, scroll value 300 and caret width 10, an
            // accumulated width of 850 gives 560 and no scroll. A width of 900 gives 610, so the
            // view moves on to 500.
            translate(-(AnalyticMath.sbHorizScrollBar.getValue() +
                            this.getWidth() / 3),
                    AnalyticMath.sbVerticalScrollBar.getValue());
            // Raised only for this setValue call.
            bScrollBarSetTypeMethodBeingCalled = true;
            AnalyticMath.sbHorizScrollBar.setValue(
                    AnalyticMath.sbHorizScrollBar.getValue() + this.getWidth() / 3);
            bScrollBarSetTypeMethodBeingCalled = false;
        }
    }

    // This method inserts the char and Color parameters at the caret position in
    // the character position parallel arrays, records the undo step and advances
    // the caret. This method does not update the character positioning arrays
    // and does not scroll.
    public synchronized void insertCharacterAtCaretPositionAndAdvanceCaret_WithNoUpdateOf_CharacterPositioningArrays(
            char c,
            Color color,
            String sPositionSource) {
        // Same insertion as insertCharacterAtCaretPositionAndAdvanceCaret without recomputing
        // positions or scrolling; status updates are still queued.
        this.updateUndoArrays(c, nsArrayValue, nsPath, color, sPositionSource, nCaret);

        // If a place holder space is at position nCaret, delete it as it will be replaced with
        // the inserted character.

        if ((nCaret <= iCh - 1) &&
                (nCaret - 1 >= 0) &&
                (sArrayPath[nCaret].equals(sArrayPath[nCaret - 1]) == true) &&
                (sArray[nCaret].equals("PXS") ||
                        sArray[nCaret].equals("PTS") ||
                        sArray[nCaret].equals("PVS") ||
                        sArray[nCaret].equals("PNS") ||
                        sArray[nCaret].equals("PDS") ||
                        sArray[nCaret].equals("PRS"))) {
            // A place holder is replaced under the same conditions as in the full insert.
            this.removeThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret);
        }

        // Shifts right from the end down to the caret, growing the arrays when a target slot
        // reaches iMaxArraySize.
        for (int k = iCh - 1; k >= nCaret; k--) {
            if ((k + 1) < iMaxArraySize) {
                chArray[k + 1] = chArray[k];
                sArray[k + 1] = sArray[k];
                sArrayPath[k + 1] = sArrayPath[k];
                colorArray[k + 1] = colorArray[k];
            } else { // k + 1 >= iMaxArraySize
                this.setAllArraysLarger();
                chArray[k + 1] = chArray[k];
                sArray[k + 1] = sArray[k];
                sArrayPath[k + 1] = sArrayPath[k];
                colorArray[k + 1] = colorArray[k];
            }
        }

        if (nCaret > iMaxArraySize - 1) {
            this.setAllArraysLarger();
        }

        // The new entry takes nsArrayValue and nsPath like the full insert.
        chArray[nCaret] = c;
        sArray[nCaret] = nsArrayValue;
        sArrayPath[nCaret] = nsPath;
        colorArray[nCaret] = color;

        // The count and caret advance by one each.
        iCh++;
        nCaret++;

        // Processed asynchronously.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setStatusBarRowColTextFieldsForPresentCaret();
                setStatusBarPathAndEmbellishmentInfoOfCaret();
                setKeyPadButtonOnStatesOfCaret();
                setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
            }
        });
    }

    /**
     * Appends one edit to the undo arrays at undoIndex, growing all arrays when undoIndex reaches
     * iMaxArraySize. The undo arrays share that capacity with the text arrays.
     */
    private synchronized void updateUndoArrays(
            char c_able,
            String s_arrayValue,
            String s_path,
            Color color,
            String s_actuallyCalledBy,
            int iIndexOfUndoableEditInDefiningArrays) {

        // A null caller tag means the edit is not undoable and nothing is recorded.
        if (s_actuallyCalledBy != null) {
            if (undoIndex < iMaxArraySize) {
                undo_chArray[undoIndex] = c_able;
                undo_sArray[undoIndex] = s_arrayValue;
                undo_sArrayPath[undoIndex] = s_path;
                undo_colorArray[undoIndex] = color;
                undo_sSourcePlusLinkInfo[undoIndex] = s_actuallyCalledBy;
                undo_iIndexOfUndoableEditInDefiningArrays[undoIndex] =
                        iIndexOfUndoableEditInDefiningArrays;
            } else { // undoIndex >= iMaxArraySize
                // Growth is triggered from the undo side too, since the undo arrays share
                // iMaxArraySize.
                this.setAllArraysLarger();

                undo_chArray[undoIndex] = c_able;
                undo_sArray[undoIndex] = s_arrayValue;
                undo_sArrayPath[undoIndex] = s_path;
                undo_colorArray[undoIndex] = color;
                undo_sSourcePlusLinkInfo[undoIndex] = s_actuallyCalledBy;
                undo_iIndexOfUndoableEditInDefiningArrays[undoIndex] =
                        iIndexOfUndoableEditInDefiningArrays;
            }

            // Setting maxUndoIndex to the new undoIndex discards any redo entries. With undoIndex
            // 3 and maxUndoIndex 5, the edit goes to slot 3 and both counters become 4.
            undoIndex++;
            maxUndoIndex = undoIndex;
            // Just after the increment undoIndex is at least 1, so this branch always enables
            // undo.
            if (undoIndex > 0) {
                AnalyticMath.setAllUndoMenuItemsAndButtonsEnabled();
            } else {
                AnalyticMath.setAllUndoMenuItemsAndButtonsDisabled();
            }

            // maxUndoIndex equals undoIndex at this point, so this branch always disables redo
            // after a new edit.
            if (undoIndex < maxUndoIndex) {
                AnalyticMath.setAllRedoMenuItemsAndButtonsEnabled();
            } else {
                AnalyticMath.setAllRedoMenuItemsAndButtonsDisabled();
            }
        }
    }

    /**
     * Static, so every panel instance sizes its arrays from the one shared capacity value.
     */
    private static int iMaxArraySize = AlgebraEditorJPanel.iSTART_MAX_ARRAY_SIZE;
    /**
     * Character held at each position; slots past iCh hold (char) 0 once cleared.
     */
    public char[] chArray = new char[iMaxArraySize];
    public Color[] colorArray = new Color[iMaxArraySize];
    public String[] sArray = new String[iMaxArraySize];
    /**
     * Tag string stored for each inserted character and in its undo record.
     */
    private String nsArrayValue = "Nil";

    /**
     * Path string per position. Place holder handling compares neighbouring paths with equals, so
     * slots below iCh are expected to hold a non-null path.
     */
    public String[] sArrayPath = new String[iMaxArraySize];
    /**
     * Path stored for each inserted character and in its undo record.
     */
    private String nsPath = "Bas";
    public int iCh = 0; // The number of characters held in the parallel arrays,
    // not the bounds of those arrays.

    public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
    /**
     * The undo arrays are indexed by undoIndex, not by text position;
     * undo_iIndexOfUndoableEditInDefiningArrays records the text index of each edit.
     */
    private char[] undo_chArray = new char[iMaxArraySize];
    private Color[] undo_colorArray = new Color[iMaxArraySize];
    private String[] undo_sArray = new String[iMaxArraySize];
    private String[] undo_sArrayPath = new String[iMaxArraySize];
    private String[] undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
    private int[] undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];

    /**
     * Upper bound of recorded undo entries; redo is offered only while undoIndex is below it.
     */
    private int maxUndoIndex = 0;
    /**
     * Next free undo slot and count of entries that can be undone.
     */
    private int undoIndex = 0;
}
