import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * A panel that keeps per-character data in sArrayPath and colorArray, and an undo history in
 * parallel undo_ arrays that redo replays.
 */
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener {

    /**
     * Written by redo and read by the progress-bar runnable on the Swing thread.
     */
    private int iLoopMonitor = 0;
    /**
     * Milliseconds slept between replayed records.
     */
    private int iSLEEP_DELAY = 10;
    /**
     * Together with iIndexOfEndLinkOrNoLinkRedo, this is read only to compute the progress value
     * in redo.
     */
    private int iLinkCountUndoRedo = 0;
    private int iIndexOfEndLinkOrNoLinkRedo;

    private int nCaret = 0;//index the caret is on, 0 means before the first character.

    public String[] sArrayPath = new String[iMaxArraySize];
    public Color[] colorArray = new Color[iMaxArraySize];

    private int maxUndoIndex = 0;
    private int undoIndex = 0;
    /**
     * The undo_ arrays are parallel: entry k of each describes the same recorded edit. undoIndex
     * selects the next entry to redo, and maxUndoIndex is the highest entry redo may reach.
     */
    private char[] undo_chArray = new char[iMaxArraySize];
    private String[] undo_sArray = new String[iMaxArraySize];
    private String[] undo_sArrayPath = new String[iMaxArraySize];
    private Color[] undo_colorArray = new Color[iMaxArraySize];
    private String[] undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
    private int[] undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];

    public Selection selOnScreen = new Selection(-1, -1);
    public boolean bSelectionOnScreen = false;

    private int nLineNumberCaret = 1;


    /**
     * Replays recorded edits forward, starting at undoIndex. It sleeps between records and hands
     * keypad and progress work to invokeLater. Calling it on the Swing thread would therefore hold
     * up painting for the whole chain.
     */
    public void redo() throws InterruptedException {


        // Each pass replays the record at undoIndex, then moves undoIndex one step on. The loop
        // repeats only while that record is tagged StartLink or MiddleLink. So one redo replays a
        // whole linked chain up to and including its EndLink record, or just one record that has
        // no link tag.
        for (; ; ) {

            Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run

            //true while the redone edit belongs to a link that goes on with the next edit
            boolean bContinueCrazyForLoop = false;

            String sIndexSpecialWord = "";
            String sStr = getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]);
            // Records that only recompute positioning or move the caret leave the on-screen
            // selection rectangle as it is. Every other record clears it first, without a repaint,
            // and the repaint check after the branch shows the result.
            if (!sStr.equals("updateCharacterPositioningArrays_Linkable_Undo")
                    && !sStr.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm")
                    && !sStr.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo")
                    && !sStr.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm")
                    && !sStr.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo")
                    && !sStr.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm")) {
                removePresentSelectionRectOnScreen_WithNoRepaint();
            }

            //time for a progress bar update
            iLoopMonitor = iLinkCountUndoRedo - ((iIndexOfEndLinkOrNoLinkRedo - undoIndex) + 1);
            // Chains of fewer than 20 records never touch the progress bar. The runnable reads
            // iLoopMonitor only when it runs on the Swing thread, so it may show a later value
            // than the one computed here.
            if (iLinkCountUndoRedo >= 20)
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
                    }
                });


            // A typed key redoes as one record. This branch leaves the continue flag false.
            if (sStr.equals("keyTypedInsert")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);

                {//set the caret
                    // After the reinsert, the caret takes its place from the character before
                    // index nCaret. At index 0 there is no such character, so index 0 itself is
                    // passed.
                    if (nCaret - 1 >= 0) {
                        setCaretNVariablesForThisCharIndex(nCaret - 1);
                    } else {
                        setCaretNVariablesForThisCharIndex(nCaret);
                    }
                }

            } else if (sStr.equals("deleteCharRemove") || sStr.equals("backspaceRemove")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

            } else if (sStr.equals("setCaretLinkable") ||
                    sStr.equals("setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                // At index 0 the caret is reset through setCaretNVariablesToZeroLikeRegChar. The
                // typed-key branch passes index 0 instead.
                if (nCaret - 1 >= 0) {
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    setCaretNVariablesToZeroLikeRegChar();
                }

                // Only the variant that updates positioning refreshes the keypad button states.
                // That work is queued on the Swing thread.
                if (sStr.equals("setCaretLinkable")) {

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setKeyPadButtonOnStatesOfCaret();
                        }
                    });

                }

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);//reupdate even in linked mode
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bContinueCrazyForLoop = true;

                }
            }//end of if (sStr.equals("setCaretLinkable")||sStr.equals("setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")){
            else if (sStr.equals("setSelectionOnScreen_Linkable_RedoAndNorm") ||
                    sStr.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_RedoAndNorm")) {

                // The selection bounds are stored in the record's string and read back by
                // get_startIndex and get_endIndex.
                String sTempString = undo_sArray[undoIndex];

                Selection sTempSel = new Selection(get_startIndex(sTempString), get_endIndex(sTempString));

                selOnScreen.startIndex = sTempSel.startIndex;
                selOnScreen.endIndex = sTempSel.endIndex;

                bSelectionOnScreen = true;

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;

            } else if (sStr.equals("setSelectionOnScreen_Linkable_Undo") ||
                    sStr.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Undo")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("insertCharacterLinkable_false")) {
                insertCharacterLinkable(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, false);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("insertCharacterLinkable_true")) {
                insertCharacterLinkable(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("insertCharacterLinkable_false_WithNoUpdateOf_CharacterPositioningArrays")) {
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, false);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("insertCharacterLinkable_true_WithNoUpdateOf_CharacterPositioningArrays")) {
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable") ||
                    sStr.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {

                // The updating variant refreshes positioning itself. The other variant leaves that
                // to a later record in the same chain.
                if (sStr.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable"))
                    insertCharacterAtCaretPositionAndAdvanceCaretLinkable(undo_chArray[undoIndex], colorArray[undoIndex], null);

                else {
                    insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_chArray[undoIndex], colorArray[undoIndex], null);
                }

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("removeCharacterLinkable")) {
                removeCharacterLinkable(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {
                removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("updateCharacterPositioningArrays_Linkable_Undo")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm")) {
                updateCharacterPositioningArrays();
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm")) {
                setCaretNVariablesForThisCharIndex(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex]);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm")) {
                setCaretNVariablesToZeroLikeRegChar();
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("pasteInsertFromCopyOrCutSelection_OneChar") ||
                    sStr.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);

                if (nCaret - 1 >= 0) {
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    setCaretNVariablesForThisCharIndex(nCaret);
                }

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;

            } else if (sStr.equals("pasteInsertFromCopyOrCutSelection_End") ||
                    sStr.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                // A pasted block is replayed from its _End record towards its _Start record, one
                // record per step. The insert comes before the check, so the closing _Start record
                // is inserted too. The records of one block must lie next to each other in the
                // undo arrays.
                for (; ; ) {

                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);

                    // The link tag of the closing record decides whether the chain goes on. Only
                    // the variant that updates positioning recomputes the arrays and sets the
                    // caret, and it does so once after the whole block rather than per character.
                    if (sStr.equals("pasteInsertFromCopyOrCutSelection_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_Start")
                            || sStr.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start")) {
                        if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                            bContinueCrazyForLoop = true;

                        if (sStr.equals("pasteInsertFromCopyOrCutSelection_End")) {//updating positioning arrays and setting the caret

                            updateCharacterPositioningArrays();

                            if (nCaret - 1 >= 0) {
                                setCaretNVariablesForThisCharIndex(nCaret - 1);
                            } else {
                                setCaretNVariablesForThisCharIndex(nCaret);
                            }

                        }
                        break;
                    } else {
                        // Each step of a block moves undoIndex on, clamped at maxUndoIndex. The
                        // undo and redo buttons are refreshed per step, so their state follows the
                        // index during a long block.
                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;

                        } else undoIndex = maxUndoIndex;

                        if (undoIndex > 0) {
                            setAllUndoMenuItemsAndButtonsEnabled();
                        }

                        if (undoIndex == maxUndoIndex) {
                            setAllRedoMenuItemsAndButtonsDisabled();
                        }
                        Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run
                    }
                }
            }//end fo if (sStr.equals("pasteInsertFromCopyOrCutSelection_End")||sStr.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End")){
            else if (sStr.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                for (; ; ) {

                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);

                    // This block never recomputes positioning arrays or sets the caret; the loop
                    // only inserts and then decides the chain from the closing record.
                    if (sStr.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start")) {
                        if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                            bContinueCrazyForLoop = true;
                            break;
                        } else
                            break;
                    } else {
                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;

                        } else undoIndex = maxUndoIndex;

                        if (undoIndex > 0) {
                            AnalyticMath.setAllUndoMenuItemsAndButtonsEnabled();
                        }

                        if (undoIndex == maxUndoIndex) {
                            AnalyticMath.setAllRedoMenuItemsAndButtonsDisabled();
                        }

                        Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run
                    }
                }

            } else if (sStr.equals("cutSelectionRemove_Start") ||
                    sStr.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start")) {
                // The link tag is taken from the opening _Start record, before the loop moves
                // undoIndex. Both the chain decision and whether the caret is set afterwards
                // depend on this first record. The paste block uses its closing record instead.
                String sLinkInfoOfStart = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfoOfStart.equals("StartLink") || sLinkInfoOfStart.equals("MiddleLink"))
                    bContinueCrazyForLoop = true;

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                // Each record removes the character at its own recorded index. The loop stops
                // after removing the character of the matching _End record.
                for (; ; ) {

                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                    // Only the variant that updates positioning recomputes the arrays, and it does
                    // so once after the whole cut.
                    if (sStr.equals("cutSelectionRemove_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_End") ||
                            sStr.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End")) {
                        if (sStr.equals("cutSelectionRemove_Start")) {
                            updateCharacterPositioningArrays();
                        }
                        if (sLinkInfoOfStart.equals("")) {//the caret is only set when the cut is not part of a link

                            if (nCaret - 1 >= 0) {
                                setCaretNVariablesForThisCharIndex(nCaret - 1);
                            } else {
                                setCaretNVariablesToZeroLikeRegChar();
                            }
                        }
                        break;
                    } else {

                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;

                        } else undoIndex = maxUndoIndex;

                        if (undoIndex > 0) {
                            setAllUndoMenuItemsAndButtonsEnabled();
                        }

                        if (undoIndex == maxUndoIndex) {
                            setAllRedoMenuItemsAndButtonsDisabled();
                        }
                        Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run
                    }
                }
            }//else if (sStr.equals("cutSelectionRemove_Start")||
            else if (sStr.equals("cutSelectionRemove_OneChar") ||
                    sStr.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                // Only the updating variant recomputes positioning after a one-character cut.
                if (sStr.equals("cutSelectionRemove_OneChar")) {
                    updateCharacterPositioningArrays();
                }

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;


            } else if (sStr.equals("deleteSelectionRemove_Start") ||
                    sStr.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                for (; ; ) {

                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                    // Unlike the cut block, a deleted block never sets the caret once it is done.
                    if (sStr.equals("deleteSelectionRemove_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_End") ||
                            sStr.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End")) {
                        if (sStr.equals("deleteSelectionRemove_Start")) {
                            updateCharacterPositioningArrays();

                        }
                        break;
                    } else {

                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;

                        } else undoIndex = maxUndoIndex;

                        if (undoIndex > 0) {
                            setAllUndoMenuItemsAndButtonsEnabled();
                        }

                        if (undoIndex == maxUndoIndex) {
                            setAllRedoMenuItemsAndButtonsDisabled();
                        }

                        Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run
                    }
                }
            }//end of if (sStr.equals("deleteSelectionRemove_Start")||
            else if (sStr.equals("deleteSelectionRemove_OneChar") ||
                    sStr.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                // Only the updating variant recomputes positioning after a one-character delete.
                if (sStr.equals("deleteSelectionRemove_OneChar")) {
                    updateCharacterPositioningArrays();
                }

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("convertThePathAtThisIndexToThisNewPath_Linkable")) {

                // The path at the recorded index is replaced with the recorded path.
                convertThePathAtThisIndexToThisNewPath(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_sArrayPath[undoIndex]);

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("addThisButtonDefnToEndOfThisPathIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {

                // The recorded path is appended to the current path at index i rather than
                // replacing it.
                String sPath = undo_sArrayPath[undoIndex];
                int i = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                sArrayPath[i] = addThisButtonDefnToEndOfThisPath(sArrayPath[i], sPath);

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("addButtonDefnToEndOfThisIndexOf_sArray")) {

                String sPath = undo_sArrayPath[undoIndex];
                int i = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                // The caret goes just after the character whose button definition is changed.
                // Example: i = 4 puts nCaret at 5.
                nCaret = i + 1;
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                addButtonDefnToEndOfThisIndexOf_sArray(i, sPath, false);


                // Only the "VBo" path also needs the positioning arrays recomputed.
                if (sPath.equals("VBo")) {//some special cases needing attention
                    updateCharacterPositioningArrays();
                }

                // The keypad states are refreshed on the Swing thread after the change. This
                // branch never sets the continue flag, so a button definition redo is always a
                // single step.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {

                        setKeyPadButtonOnStatesOfCaret();

                    }
                });


            } else if (sStr.equals("removeButtonDefnFromThisIndexOf_sArray")) {


                String sPath = undo_sArrayPath[undoIndex];
                int i = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nCaret = i + 1;
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeButtonDefnFromThisIndexOf_sArray(i, sPath, false);

                if (sPath.equals("VBo")) {//some special cases needing attention
                    updateCharacterPositioningArrays();
                }

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        setKeyPadButtonOnStatesOfCaret();

                    }
                });


            } else if (sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_OneChar") ||
                    sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {
                // The recorded colour is written straight into colorArray. No positioning update
                // follows; only the repaint check after the branch applies.
                int i = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                Color color = undo_colorArray[undoIndex];

                colorArray[i] = color;

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;

            } else if (sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_Start") ||
                    sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Start")) {


                // Every record from _Start to the matching _End gets its colour applied, the _End
                // record included. The link tag of the _End record decides the chain.
                for (; ; ) {
                    int i = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                    Color color = undo_colorArray[undoIndex];

                    colorArray[i] = color;


                    if (sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_End") || sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_End")) {
                        if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                            bContinueCrazyForLoop = true;
                        break;
                    } else {

                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;

                        } else undoIndex = maxUndoIndex;

                        if (undoIndex > 0) {
                            setAllUndoMenuItemsAndButtonsEnabled();
                        }

                        if (undoIndex == maxUndoIndex) {
                            setAllRedoMenuItemsAndButtonsDisabled();
                        }

                        Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run
                    }
                }
            }//end of else if (sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_Start")||


            // Whether to repaint is decided before undoIndex moves, so shouldWeRepaint sees the
            // record just replayed, or the last record of a block.
            if (shouldWeRepaint(undoIndex))
                this.repaint();

            // Move past the replayed record. The clamp keeps undoIndex from ever going past
            // maxUndoIndex.
            if (undoIndex + 1 <= maxUndoIndex) {
                undoIndex++;

            } else undoIndex = maxUndoIndex;

            Object o0 = null;
            Object o1 = null;


            // Only branches whose record is tagged StartLink or MiddleLink set this flag. Any
            // other record ends the redo here, as do the typed-key, delete, backspace and button
            // definition records, which never set it.
            if (!bContinueCrazyForLoop) {
                break;
            }
        }//end of for(;;){


        // Final button state: undo is enabled once any record lies behind undoIndex, and redo is
        // disabled when none remain ahead.
        if (undoIndex > 0)
            setAllUndoMenuItemsAndButtonsEnabled();

        if (undoIndex == maxUndoIndex)
            setAllRedoMenuItemsAndButtonsDisabled();


    }

}
