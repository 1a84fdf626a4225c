/*
 * Replays recorded edits forward from a set of parallel undo arrays, where one slot index
 * describes one edit: a character, a string, a path, a colour, a target index and a combined
 * source-plus-link tag. redo reads the source part of the tag to pick which editing call to
 * repeat. It reads the link part to decide whether the next slot belongs to the same group and
 * must be replayed too. Ranged edits such as paste, cut, delete and recolouring are stored as runs
 * of slots bracketed by start and end tags, and inner loops walk those runs by advancing undoIndex
 * themselves. Toolbar, menu and status-bar changes are mostly posted to the Swing event thread
 * with invokeLater, after the model arrays have already changed.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener,
        MouseListener, PopupMenuListener, KeyListener {

    /**
     * Progress value for a long linked redo. redo writes it once per record, and the posted
     * Runnable reads it later, so the bar shows whatever value the field holds when the event
     * thread runs, not the value at posting time.
     */
    public int iLoopMonitor = 0;
    /**
     * Milliseconds passed to Thread.sleep before every outer record and after every inner step of
     * a ranged record. A 100-slot linked group therefore takes at least 200 ms to replay.
     */
    private int iSLEEP_DELAY = 2;
    /**
     * Number of records in the present linked group. redo only reads it, to decide whether to
     * drive the progress bar (20 or more) and to compute iLoopMonitor.
     */
    private int iLinkCountUndoRedo = 0;
    
    /**
     * Slot index of the last record of the present group, read only in the progress formula.
     */
    private int iIndexOfEndLinkOrNoLinkRedo;

    /**
     * Caret position as an index into the defining arrays. Branches that edit at a recorded index
     * move it there first, so that getLineThatCaretIsOn and the later caret setters see the new
     * position.
     */
    private int nCaret = 0;

    /**
     * Per-character path strings and colours, indexed in step with the defining arrays and sized
     * by iMaxArraySize. Several redo branches write them directly instead of going through an
     * insert.
     */
    public String[] sArrayPath = new String[iMaxArraySize];
    public Color[] colorArray = new Color[iMaxArraySize];
    /**
     * undoIndex is the slot redo reads next, and maxUndoIndex is its ceiling. Every advance in
     * redo caps undoIndex at maxUndoIndex, and equality means redo controls get disabled.
     */
    private int maxUndoIndex = 0;
    private int undoIndex = 0;

    /**
     * Recorded character for the slot, passed back to the insert calls.
     */
    private char[] undo_chArray = new char[iMaxArraySize];

    /**
     * Recorded string and path for the slot. For selection records the string encodes start and
     * end, decoded by get_startIndex and get_endIndex. For button-definition records the path slot
     * holds the definition text instead.
     */
    private String[] undo_sArray = new String[iMaxArraySize];
    private String[] undo_sArrayPath = new String[iMaxArraySize];

    /**
     * Recorded colour for the slot; the colour branches copy it straight into colorArray.
     */
    private Color[] undo_colorArray = new Color[iMaxArraySize];
    /**
     * Holds both the source name and the link marker of each record, split apart by getSourceInfo
     * and getLinkInfo. A link of StartLink or MiddleLink keeps redo going to the next slot; any
     * other value ends the group after this record.
     */
    private String[] undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
    /**
     * Position in the defining arrays that the recorded edit applied to, and so the position where
     * redo repeats it.
     */
    private int[] undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];
    /**
     * No selection is represented by the -1 indexes with bSelectionOnScreen false; the selection
     * branch of redo overwrites both indexes and sets the flag.
     */
    public Selection selOnScreen = new Selection(-1, -1);
    public boolean bSelectionOnScreen = false;
    /**
     * Starts at 1 and is recomputed through getLineThatCaretIsOn each time redo moves nCaret.
     */
    private int nLineNumberCaret = 1;

    /**
     * Redoes the next recorded edit. While the redone record is marked as
     * "StartLink" or "MiddleLink", the following record is redone as well.
     */
    public void redo() throws InterruptedException {
        int iCounter = 0;

        // Starts true so the loop body always replays at least one record. Each pass clears it,
        // and only a branch that sees a StartLink or MiddleLink marker sets it again.
        boolean bLinkedRedo = true;

        while (bLinkedRedo == true) {

            // An interrupt here propagates out of redo. Records already replayed stay applied,
            // undoIndex stays where it was, and the closing invokeLater updates after the loop are
            // never posted.
            Thread.sleep(iSLEEP_DELAY);

            String sRowCol = "";
            bLinkedRedo = false;
            
            
            
            // If no branch below matches the source name, nothing is replayed. undoIndex still
            // advances, and the loop ends because bLinkedRedo stays false.
            String sSource = getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]);
            // The on-screen selection rectangle is removed without a repaint for every record
            // except these six bookkeeping sources, so a caret or positioning step in the middle
            // of a group leaves a selection set by an earlier record in place.
            if (!(sSource.equals("updateCharacterPositioningArrays_Linkable_Undo")
                    || sSource.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm")
                    || sSource.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo")
                    || sSource.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm")
                    || sSource.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo")
                    || sSource.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm"))) {
                removePresentSelectionRectOnScreen_WithNoRepaint();
            }
            // Counts records of the group already done. For example, with 50 linked records ending
            // at slot 149: at undoIndex 100 this gives 50 − (149 − 100 + 1) = 0, and at slot 149
            // it gives 49.
            iLoopMonitor = iLinkCountUndoRedo - ((iIndexOfEndLinkOrNoLinkRedo - undoIndex + 1));
            
            // long linked redos show their progress in the status bar
            if (iLinkCountUndoRedo >= 20) {
                // Posted with invokeLater so the shared progress bar is touched on the
                // event-dispatch thread; one Runnable is queued per record.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarJPanel.progressBar.setValue(iLoopMonitor);
                    }
                });
            }

            // Puts the character back at its recorded index, then sets the caret variables from
            // the character before it. For example, an insert at index 4 positions the caret from
            // index 3; an insert at index 0 uses index 0 itself. This branch never reads the link
            // marker, so it always ends the group.
            if (sSource.equals("keyTypedInsert")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex],
                        undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex],
                        null, true);
                if (nCaret - 1 >= 0) {
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if (sSource.equals("deleteCharRemove")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
            } else if (sSource.equals("backspaceRemove")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
            } else if (sSource.equals("setCaretLinkable") || sSource.equals("setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                if (nCaret - 1 >= 0) {
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    setCaretNVariablesToZeroLikeRegChar();
                }
                if (sSource.equals("setCaretLinkable")) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            setStatusBarRowColTextFieldsForPresentCaret();
                            setStatusBarPathAndEmbellishmentInfoOfCaret();
                            setKeyPadButtonOnStatesOfCaret();
                            setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                        }
                    });
                }
                // Computed after the caret variables are set, so the line reflects the caret just
                // restored.
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("setSelectionOnScreen_Linkable_RedoAndNorm")
                    || sSource.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_RedoAndNorm")) {
                // Rebuilds the selection from the bounds encoded in the record's string and copies
                // them into selOnScreen. No repaint happens here; one follows only if
                // shouldWeRepaint allows it at the end of the pass.
                String sSelection = undo_sArray[undoIndex];
                Selection selL = new Selection(this.get_startIndex(sSelection), this.get_endIndex(sSelection));
                selOnScreen.startIndex = selL.startIndex;
                selOnScreen.endIndex = selL.endIndex;
                bSelectionOnScreen = true;
                final MouseEvent nllMouseEvent = null;
                final MouseEvent nllMouseEventPlaceHoldr2 = null;
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("setSelectionOnScreen_Linkable_Undo")
                    || sSource.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Undo")) {
                // The _Undo selection records take no action on redo; they only carry the link
                // marker forward so the group keeps going.
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("insertCharacterLinkable_false")) {
                // The boolean passed to insertCharacterLinkable is fixed by the _false or _true
                // suffix of the source name, so the recorded call is replayed with the same flag.
                insertCharacterLinkable(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],
                        undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],
                        undo_colorArray[undoIndex], null, false);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("insertCharacterLinkable_true")) {
                insertCharacterLinkable(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],
                        undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],
                        undo_colorArray[undoIndex], null, true);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("insertCharacterLinkable_false_WithNoUpdateOf_CharacterPositioningArrays")) {
                // These variants call the no-update insert, and this branch never calls
                // updateCharacterPositioningArrays itself.
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],
                        undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],
                        undo_colorArray[undoIndex], null, false);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("insertCharacterLinkable_true_WithNoUpdateOf_CharacterPositioningArrays")) {
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],
                        undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],
                        undo_colorArray[undoIndex], null, true);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable") || sSource.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {
                // Inserts at the present caret rather than at a recorded index, so the result
                // depends on where earlier records in the same group left nCaret.
                if (sSource.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable")) {
                    insertCharacterAtCaretPositionAndAdvanceCaretLinkable(undo_chArray[undoIndex],
                            colorArray[undoIndex], null);
                } else {
                    insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_chArray[undoIndex],
                            colorArray[undoIndex], null);
                }
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("removeCharacterLinkable")) {
                // Removes the character at the recorded index through the linkable remove.
                removeCharacterLinkable(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {
                // Same removal, but through the call that skips the positioning-array update.
                removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("updateCharacterPositioningArrays_Linkable_Undo")) {
                // _Undo bookkeeping records do nothing on redo; their _RedoAndNorm partners below
                // perform the action.
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm")) {
                // Rebuilds the positioning arrays at this point in the group, after earlier
                // no-update edits.
                updateCharacterPositioningArrays();
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm")) {
                // Unlike the keyTypedInsert branch, this uses the recorded index itself, not the
                // index minus one.
                setCaretNVariablesForThisCharIndex(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex]);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm")) {
                setCaretNVariablesToZeroLikeRegChar();
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink")
                        || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("pasteInsertFromCopyOrCutSelection_OneChar")
                    || sSource.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {
                // Replays a one-character paste the same way as a typed insert, but checks the
                // link marker so it can continue a group.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex],
                        undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);
                if (nCaret - 1 >= 0) {
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("pasteInsertFromCopyOrCutSelection_End")
                    || sSource.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End")) {
                // A ranged paste is met first at its End record and walked forward until the
                // matching Start record. Each slot's character is inserted at its own recorded
                // index with no positioning update. The link marker read is the one on the Start
                // record, the last slot of the run.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                // replay every character of the paste until its matching start record
                while ((true)) {
                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex],
                            undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);
                    if ((sSource.equals("pasteInsertFromCopyOrCutSelection_End")
                            && (getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_Start")))
                            || (sSource.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End")
                            && (getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start")))) {
                        if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                            bLinkedRedo = true;
                        }
                        // Only the plain variant rebuilds positioning and places the caret once,
                        // after the whole run, using the nCaret taken from the End record.
                        if (sSource.equals("pasteInsertFromCopyOrCutSelection_End")) {
                            updateCharacterPositioningArrays();
                            if (nCaret - 1 >= 0) {
                                setCaretNVariablesForThisCharIndex(nCaret - 1);
                            } else {
                                setCaretNVariablesForThisCharIndex(nCaret);
                            }
                        }
                        break;
                    } else {
                        // Moves to the next slot of the run, capped at maxUndoIndex. The run is
                        // expected to reach its matching tag at or before that slot.
                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;
                        } else {
                            undoIndex = maxUndoIndex;
                        }
                        // Inside the run, undo and redo controls are updated on the calling thread
                        // directly, not through invokeLater.
                        if (undoIndex > 0) {
                            AnalyticMath.setAllUndoMenuItemsAndButtonsEnabled();
                        }
                        if (undoIndex == maxUndoIndex) {
                            AnalyticMath.setAllRedoMenuItemsAndButtonsDisabled();
                        }
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            } else if (sSource.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar")) {
                // Inserts one hard-selection character with no positioning update, and continues
                // the group if the marker says so.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex],
                        undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End")) {
                // Walks a hard-selection run from End to Start like the paste branch. It only
                // exists in the no-update form, so it never rebuilds positioning or moves the
                // caret after the run.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                while ((true)) {
                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex],
                            undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);
                    if (sSource.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End") && (getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start"))) {
                        if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                            bLinkedRedo = true;
                        }
                        break;
                    } else {
                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;
                        } else {
                            undoIndex = maxUndoIndex;
                        }
                        if (undoIndex > 0) {
                            AnalyticMath.setAllUndoMenuItemsAndButtonsEnabled();
                        }
                        if (undoIndex == maxUndoIndex) {
                            AnalyticMath.setAllRedoMenuItemsAndButtonsDisabled();
                        }
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            } else if (sSource.equals("cutSelectionRemove_Start") || sSource.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start")) {
                // Unlike paste, a ranged cut reads its link marker from the first slot of the run,
                // before the loop moves undoIndex.
                String linkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (linkInfo.equals("StartLink") || linkInfo.equals("MiddleLink")) {
                    bLinkedRedo = true;
                }

                // Each slot removes the character at its own recorded index, until the slot whose
                // source is the matching End tag has been processed.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                while ((true)) {
                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                    if ((sSource.equals("cutSelectionRemove_Start") && (getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_End")))
                            || (sSource.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start")
                            && (getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End")))) {
                        // Only the plain variant rebuilds positioning, once, after all removals.
                        if (sSource.equals("cutSelectionRemove_Start")) {
                            updateCharacterPositioningArrays();
                        }
                        // an unlinked cut places the caret itself
                        if (linkInfo.equals("")) {
                            // When the cut is linked, the caret is left to later records in the
                            // group.
                            if (nCaret - 1 >= 0) {
                                setCaretNVariablesForThisCharIndex(nCaret - 1);
                            } else {
                                setCaretNVariablesToZeroLikeRegChar();
                            }
                        }
                        break;
                    } else {
                        // Advance within the cut run, capped at maxUndoIndex, with the same
                        // control updates as the paste loop.
                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;
                        } else {
                            undoIndex = maxUndoIndex;
                        }
                        if (undoIndex > 0) {
                            AnalyticMath.setAllUndoMenuItemsAndButtonsEnabled();
                        }
                        if (undoIndex == maxUndoIndex) {
                            AnalyticMath.setAllRedoMenuItemsAndButtonsDisabled();
                        }
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            } else if (sSource.equals("cutSelectionRemove_OneChar") || sSource.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {
                // Removes one cut character; the plain variant rebuilds positioning immediately.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                if (sSource.equals("cutSelectionRemove_OneChar")) {
                    updateCharacterPositioningArrays();
                }

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("deleteSelectionRemove_Start") || sSource.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start")) {
                // The link marker comes from the Start slot, as with cut. Unlike cut, a ranged
                // delete never places the caret, even when unlinked.
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;

                }

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                while ((true)) {
                    // Removes at each slot's recorded index until the matching End slot, then
                    // rebuilds positioning for the plain variant only.
                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                    if ((sSource.equals("deleteSelectionRemove_Start") && (getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_End")))
                            || (sSource.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start")
                            && (getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End")))) {
                        if (sSource.equals("deleteSelectionRemove_Start")) {
                            updateCharacterPositioningArrays();
                        }
                        break;
                    } else {
                        // Advance within the delete run, capped at maxUndoIndex.
                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;
                        } else {
                            undoIndex = maxUndoIndex;
                        }
                        if (undoIndex > 0) {
                            AnalyticMath.setAllUndoMenuItemsAndButtonsEnabled();
                        }
                        if (undoIndex == maxUndoIndex) {
                            AnalyticMath.setAllRedoMenuItemsAndButtonsDisabled();
                        }
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            } else if (sSource.equals("deleteSelectionRemove_OneChar") || sSource.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {
                // Removes one deleted character; the plain variant rebuilds positioning
                // immediately.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                if (sSource.equals("deleteSelectionRemove_OneChar")) {
                    updateCharacterPositioningArrays();
                }

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("convertThePathAtThisIndexToThisNewPath_Linkable")) {
                // Replaces the path at the recorded index with the path stored in the record.
                convertThePathAtThisIndexToThisNewPath(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_sArrayPath[undoIndex]);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;

                }
            } else if (sSource.equals("addThisButtonDefnToEndOfThisPathIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {
                // The path slot of this record holds a button definition. It is appended to the
                // live path at the recorded index, and the result replaces that path.
                String sButtonDefn = undo_sArrayPath[undoIndex];
                Integer Integr = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                sArrayPath[Integr] = addThisButtonDefnToEndOfThisPath(sArrayPath[Integr], sButtonDefn);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("addButtonDefnToEndOfThisIndexOf_sArray")) {
                // Puts the caret just after the affected character (index 4 gives caret 5). Only
                // the VBo definition triggers a positioning rebuild. No link check is made, so
                // this ends the group.
                String sButtonDefn = undo_sArrayPath[undoIndex];
                Integer Integr = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nCaret = Integr + 1;
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                addButtonDefnToEndOfThisIndexOf_sArray(Integr, sButtonDefn, false);
                if (sButtonDefn.equals("VBo")) {
                    updateCharacterPositioningArrays();
                }
                final MouseEvent nllMouseEvent = null;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {

                        setKeyPadButtonOnStatesOfCaret();
                        setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                    }
                });
            } else if (sSource.equals("removeButtonDefnFromThisIndexOf_sArray")) {
                // Mirror of the branch above. It removes the definition, rebuilds positioning only
                // for VBo, and always ends the group.
                String sButtonDefn = undo_sArrayPath[undoIndex];
                Integer Integr = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nCaret = Integr + 1;
                nLineNumberCaret = this.getLineThatCaretIsOn(nCaret);
                removeButtonDefnFromThisIndexOf_sArray(Integr, sButtonDefn, false);
                if (sButtonDefn.equals("VBo")) {
                    updateCharacterPositioningArrays();
                }
                final MouseEvent nllMouseEvent = null;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {

                        setKeyPadButtonOnStatesOfCaret();
                        setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                    }
                });
            } else if (sSource.equals("setThisFontColorForAllCharsInThisSelection_Linkable_OneChar")
                    || sSource.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {
                // Writes the recorded colour straight into colorArray at the recorded index, with
                // no insert or remove; only the colour-chooser button is refreshed.
                int iIndex = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                Color color = undo_colorArray[undoIndex];
                colorArray[iIndex] = color;

                final MouseEvent nllMouseEvent = null;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                    }
                });

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bLinkedRedo = true;
                }
            } else if (sSource.equals("setThisFontColorForAllCharsInThisSelection_Linkable_Start") || sSource.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Start")) {
                // Walks a recolour run from its Start slot to the matching End slot, copying each
                // slot's colour to its index. Caret and positioning are never touched.
                while ((true)) {
                    int iIndex = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                    Color color = undo_colorArray[undoIndex];
                    colorArray[iIndex] = color;

                    if ((sSource.equals("setThisFontColorForAllCharsInThisSelection_Linkable_Start")
                            && (getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_End")))
                            || (sSource.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Start") && (getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_End")))) {
                        final MouseEvent nllMouseEvent = null;
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                            }
                        });
                        if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                            bLinkedRedo = true;
                        }
                        break;
                    } else {
                        // Advance within the recolour run, capped at maxUndoIndex.
                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;
                        } else {
                            undoIndex = maxUndoIndex;
                        }
                        if (undoIndex > 0) {
                            AnalyticMath.setAllUndoMenuItemsAndButtonsEnabled();
                        }
                        if (undoIndex == maxUndoIndex) {
                            AnalyticMath.setAllRedoMenuItemsAndButtonsDisabled();
                        }
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }

            }

            // Asked with the slot last consumed, which for a ranged branch is its closing tag
            // slot.
            if (shouldWeRepaint(undoIndex)) {
                repaint();
            }

            // Steps past the record just replayed. When already at maxUndoIndex it stays there,
            // and the posted check below then disables redo.
            if (undoIndex + 1 <= maxUndoIndex) {
                undoIndex++;
            } else {
                undoIndex = maxUndoIndex;
            }

            final MouseEvent nllMouseEvent = null;
            final MouseEvent nllMouseEventPlaceHoldr2 = null;

        }

        // Posted once after the whole group. Any undoIndex above 0 enables undo as well as the
        // save controls and title marker.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (undoIndex > 0) {
                    AnalyticMath.setAllUndoMenuItemsAndButtonsEnabled();
                    setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
                }
                if (undoIndex == maxUndoIndex) {
                    AnalyticMath.setAllRedoMenuItemsAndButtonsDisabled();
                }
            }
        });

        // When a selection is present after redo, the auto-calculation button label, colour and
        // command are reset, and the selection-based buttons are enabled.
        if (isSelectionOnScreen()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {

                    AnalyticMath.buttonListAutoCalculations.setForeground(AnalyticMath.NORMAL_FOREGOUND_BUTTON_COLOR);
                    AnalyticMath.buttonListAutoCalculations.setActionCommand("List Auto-calculation(s)");
                    AnalyticMath.buttonListAutoCalculations.setText("List Auto-calculation(s)");
                    AnalyticMath.buttonListAutoCalculations.setEnabled(true);
                    AnalyticMath.buttonEqual.setEnabled(true);
                    AnalyticMath.buttonCut.setEnabled(true);
                    AnalyticMath.buttonCopy.setEnabled(true);

                }
            });
        }

        
    }
}
