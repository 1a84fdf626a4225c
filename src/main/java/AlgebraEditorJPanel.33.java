/*
 * Undoes edits in an equation editor panel whose characters live in parallel arrays indexed by
 * position, including the path and color arrays declared here. Each recorded edit fills one slot
 * across the undo_ arrays. undo() steps undoIndex down and reads the slot's source tag to choose
 * the inverse operation. It repeats while the slot's link marker is EndLink or MiddleLink, so one
 * call can reverse a whole chain of linked edits. Tags with _Start and _End suffixes mark runs of
 * per-character slots, and an inner loop walks each run down in a single step. The document arrays
 * change directly in the calling thread, while most button, status bar and progress bar updates
 * are posted to the Swing event thread with invokeLater.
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
 * Panel that is its own listener for action, mouse, mouse-motion, popup-menu and key events, and
 * is also a Printable; the members below hold the caret, selection and undo state used by undo().
 */
public class AlgebraEditorJPanel extends JPanel implements Printable,
                        ActionListener,
                        MouseMotionListener,
                        MouseListener,
                        PopupMenuListener,
                        KeyListener
{ 

    /**
     * Progress value for long undo chains, written by undo() on every pass. A runnable on the
     * event thread reads it later, so the bar shows whatever value the field holds when that
     * runnable actually runs.
     */
    public int iLoopMonitor = 0;
    /**
     * Milliseconds undo() sleeps before each slot it processes, in the outer chain loop and in
     * every inner run loop; an interrupt during this sleep throws out of undo() partway through a
     * chain.
     */
    private int iSLEEP_DELAY = 2;
    /**
     * Size of the current linked chain; undo() reads it only for the progress value, and it drives
     * the progress bar only when it is 20 or more.
     */
    private int iLinkCountUndoRedo = 0;
    /**
     * Undo slot where the current chain begins; combined with iLinkCountUndoRedo it turns
     * undoIndex into a progress count.
     */
    private int iIndexOfStartLinkOrNoLinkUndo = 0;
    /**
     * Character index of the caret in the document arrays; undo() sets it from the slot being
     * reversed and derives nLineNumberCaret from it.
     */
    private int nCaret=0;
    /**
     * Path string for each character position, parallel to colorArray; undoing a button-definition
     * append trims an entry here in place.
     */
    public String  sArrayPath[] = new String[iMaxArraySize];
    /**
     * Font color for each character position; the font-color undo branches write the restored
     * color straight into this array.
     */
    public Color colorArray[] = new Color[iMaxArraySize];
    /**
     * Top of the recorded undo history; whenever undoIndex is below it there is something to redo,
     * so the redo controls are enabled.
     */
    private int maxUndoIndex = 0;
    /**
     * One past the slot undone next: undo() decrements it before reading, so the first slot
     * reversed is undoIndex-1. The shown code never lets it drop below 0.
     */
    private int undoIndex = 0;
    /**
     * Character removed by an edit, kept so undo can reinsert it; all undo_ arrays are parallel,
     * and one index addresses one recorded edit.
     */
    private char undo_chArray[] = new char[iMaxArraySize];
    /**
     * String data of a recorded edit: the removed character's string, the caret index as text for
     * setCaretLinkable, or the path to restore for a path conversion.
     */
    private String undo_sArray[] = new String[iMaxArraySize];
    /**
     * Path data of a recorded edit: a removed character's path, the selection text read by
     * get_startIndex and get_endIndex, a button-definition path, or a color string for font-color
     * slots.
     */
    private String undo_sArrayPath[] = new String[iMaxArraySize];
    /**
     * Color of a removed character, reinserted together with the character.
     */
    private Color undo_colorArray[] = new Color[iMaxArraySize];
    /**
     * Combined tag for each slot. getSourceInfo yields the edit kind that selects a branch in
     * undo(), and getLinkInfo yields the link marker, where EndLink or MiddleLink means the slot
     * below belongs to the same chain.
     */
    private String undo_sSourcePlusLinkInfo[] = new String[iMaxArraySize];
    /**
     * Position in the character arrays that each recorded edit touched; most undo branches act at
     * this index and place the caret relative to it.
     */
    private int undo_iIndexOfUndoableEditInDefiningArrays[] = new int[iMaxArraySize];
    /**
     * Current on-screen selection, starting at -1,-1 before any selection exists; undo writes new
     * bounds into this same object rather than replacing it.
     */
    public Selection selOnScreen = new Selection(-1,-1);
    /**
     * Raised by undo() when it restores a selection from a selection slot.
     */
    public boolean bSelectionOnScreen = false;
    /**
     * Reverses the newest undo slot and keeps going while each reversed slot is linked to the one
     * below. Example with undoIndex 7: slot 6 carries EndLink, slot 5 MiddleLink and slot 4 some
     * other marker, so one call reverses 6, 5 and 4 and leaves undoIndex at 4. Branches with no
     * link check, such as the button-definition ones, always end the call after their slot.
     */
    public void undo() throws InterruptedException
    {
        // Cleared at the top of every pass and set only by a branch that finds EndLink or
        // MiddleLink, so a tag that matches no branch ends the loop after a single slot.
        boolean bKeepUndoing = false;
        // keeps undoing while the undone edit is linked to the one before it
        do
        {
            // sleep is static, so this pauses whichever thread is running undo(), not the panel
            // itself.
            Thread.currentThread().sleep(iSLEEP_DELAY);
            // Step down to the slot being undone; at 0 the index is held at 0, so slot 0 is the
            // one read.
            if( undoIndex-1 >= 0 )
            {
                undoIndex--;
            }
            else
            {
                undoIndex = 0;
            }
            String sString = "";
            bKeepUndoing = false;
            // Edit kind of this slot; the long if/else chain below dispatches on this exact
            // string.
            String sSourceInfo = getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]);

            // These tags only rebuild positioning arrays or move caret variables, so the selection
            // rectangle is kept for them; every other slot first clears the selection, and the
            // repaint happens later in the pass.
            if( sSourceInfo.equals("updateCharacterPositioningArrays_Linkable_Undo") || sSourceInfo.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm")
                || sSourceInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo") || sSourceInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm")
                || sSourceInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo") || sSourceInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm") )
            {
            }
            else // this method call erases all selections (rectangles)
            {
                removePresentSelectionRectOnScreen_WithNoRepaint();
            }

            // Progress count equals the chain size minus the slots remaining from the chain start
            // up to undoIndex. Example: a 30-slot chain starting at 10 with undoIndex 25 gives 30
            // - (25-10+1) = 14; at undoIndex 10 it gives 29, so the value rises as the chain is
            // undone.
            iLoopMonitor = iLinkCountUndoRedo - (undoIndex-iIndexOfStartLinkOrNoLinkUndo+1);
            // The bar is only touched for chains of 20 or more slots, and the update is posted to
            // the event thread.
            if( iLinkCountUndoRedo >= 20 )
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.statusBarJPanel.progressBar.setValue( iLoopMonitor );
                    }
                });
            }
            
            // Undo of a typed character: remove it at the recorded index, then put the caret
            // variables on the character before it. Example: a character typed at 5 leaves the
            // caret variables for index 4; one typed at 0 sets them for index 0, since there is no
            // earlier character.
            if( sSourceInfo.equals("keyTypedInsert") )
            {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                // The line is taken from nCaret before the removal changes the arrays.
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                removeCharacter( undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],null);
                if( nCaret-1 >= 0 )
                {
                    setCaretNVariablesForThisCharIndex( nCaret-1 );
                }
                else
                {
                    setCaretNVariablesForThisCharIndex( nCaret );
                }
            }
            else
            if( sSourceInfo.equals("deleteCharRemove") )
            {
                // Undo of the delete key: reinsert the saved character, string, path and color at
                // the recorded index with the last flag false, then place the caret variables as
                // in the typing branch.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                insertCharacter( undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex],
                                 undo_sArrayPath[undoIndex], undo_colorArray[undoIndex],null,false);
                if( nCaret-1 >= 0 )
                {
                    setCaretNVariablesForThisCharIndex( nCaret-1 );
                }
                else
                {
                    setCaretNVariablesForThisCharIndex( nCaret );
                }
            }
            else
            if( sSourceInfo.equals("backspaceRemove") )
            {
                // Undo of backspace: the same reinsertion as for delete but with the last flag
                // true; in this method, that flag is the only difference between the two.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                insertCharacter( undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex],
                                 undo_sArrayPath[undoIndex], undo_colorArray[undoIndex],null,true);
                if( nCaret-1 >= 0 )
                {
                    setCaretNVariablesForThisCharIndex( nCaret-1 );
                }
                else
                {
                    setCaretNVariablesForThisCharIndex( nCaret );
                }
            }
            else
            if( sSourceInfo.equals("setCaretLinkable") || sSourceInfo.equals("setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays") )
            {
                // The caret position was stored as text in undo_sArray; text that does not parse
                // as an integer falls back to caret 0.
                try
                {
                    nCaret = Integer.parseInt(undo_sArray[undoIndex]);
                }
                catch(NumberFormatException nfEx)
                {
                    nCaret = 0;
                }
                // A caret at 0 has no character before it, so its variables are set as for the
                // zero position instead of from an index.
                if( nCaret-1 >= 0 )
                {
                    setCaretNVariablesForThisCharIndex( nCaret-1 );
                }
                else
                {
                    setCaretNVariablesToZeroLikeRegChar();
                }
                // Only the variant that also updates positioning arrays refreshes the row and
                // column fields, path info, keypad states and color chooser, and it does so on the
                // event thread.
                if( sSourceInfo.equals("setCaretLinkable") )
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {                           
                            setStatusBarRowColTextFieldsForPresentCaret();
                            setStatusBarPathAndEmbellishmentInfoOfCaret();
                            setKeyPadButtonOnStatesOfCaret();
                            setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                        }
                    });
                }
                // The line is computed after the caret variables are set, from the parsed caret
                // index.
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("setSelectionOnScreen_Linkable_Undo") || sSourceInfo.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Undo") )
            {
                // Undo of a selection change: the bounds are parsed from the saved path text and
                // copied into selOnScreen, and the selection flag is raised so later checks see
                // it.
                String sPath = undo_sArrayPath[undoIndex];
                Selection sel = new Selection( get_startIndex(sPath), get_endIndex(sPath) );
                selOnScreen.startIndex = sel.startIndex;
                selOnScreen.endIndex = sel.endIndex;
                bSelectionOnScreen = true;
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("setSelectionOnScreen_Linkable_RedoAndNorm") || sSourceInfo.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_RedoAndNorm") )
            {
                // The RedoAndNorm counterpart changes nothing on undo; it only passes the link on,
                // so a chain crosses it unchanged.
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("insertCharacterLinkable_false") || sSourceInfo.equals("insertCharacterLinkable_true") )
            {
                // Undo of a linked insertion: remove the character, move the caret variables to
                // the one before it, and continue if the slot is linked downward.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],null);

                if( nCaret-1 >= 0 )
                {
                    setCaretNVariablesForThisCharIndex( nCaret-1 );
                }
                else
                {
                    setCaretNVariablesForThisCharIndex( nCaret );
                }
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("insertCharacterLinkable_false_WithNoUpdateOf_CharacterPositioningArrays") ||
                sSourceInfo.equals("insertCharacterLinkable_true_WithNoUpdateOf_CharacterPositioningArrays") )
            {
                // Removal for the insertion variant that skipped positioning-array updates; this
                // branch leaves the caret variables and positioning arrays as they are and only
                // sets nCaret and the line number.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],null);

                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable") ||
                sSourceInfo.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays") )
            {
                // Undo of insert-and-advance: the removal method matches whether the original
                // insertion updated positioning arrays, and the caret variables are not reset in
                // this branch.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                if( sSourceInfo.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable") )
                {
                    removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],null);
                }
                else
                {
                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],null);
                }

                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("removeCharacterLinkable") )
            {
                // Undo of a linked removal. The link check comes first here, which gives the same
                // result as checking later because only the local flag is set. Then the saved
                // character is reinserted with flag false and the caret placed before it.
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],
                                undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex],null,false);
                if( nCaret-1 >= 0 )
                {
                    setCaretNVariablesForThisCharIndex( nCaret-1 );
                }
                else
                {
                    setCaretNVariablesForThisCharIndex( nCaret );
                }
            }
            else
            if( sSourceInfo.equals("removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays") )
            {
                // Reinsertion for the removal that skipped positioning-array updates; this branch
                // refreshes neither the positioning arrays nor the caret variables.
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(
                                undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],
                                undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex]
                                ,null,
                                false );
            }
            else
            if( sSourceInfo.equals("updateCharacterPositioningArrays_Linkable_Undo") )
            {
                // Positioning-array updates are recorded as a tag pair: the _Undo tag rebuilds the
                // arrays when undo reaches it, and the _RedoAndNorm tag below is only a
                // pass-through on undo.
                updateCharacterPositioningArrays();
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm") )
            {
                // Pass-through slot: only the link marker is read.
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo") )
            {
                // Restores the caret variables for the recorded character index when undo reaches
                // this slot; its RedoAndNorm twin below is a pass-through.
                setCaretNVariablesForThisCharIndex( undo_iIndexOfUndoableEditInDefiningArrays[undoIndex] );
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm") )
            {
                // Pass-through slot: only the link marker is read.
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo") )
            {
                // Sets the caret variables to the zero position when undo reaches this slot; its
                // RedoAndNorm twin below is a pass-through.
                setCaretNVariablesToZeroLikeRegChar();
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm") )
            {
                // Pass-through slot: only the link marker is read.
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("pasteInsertFromCopyOrCutSelection_OneChar") ||
                sSourceInfo.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_OneChar") )
            {
                // Undo of a one-character paste: remove that character without touching the
                // positioning arrays, for either tag variant.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],null);

                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("pasteInsertFromCopyOrCutSelection_Start") ||
                sSourceInfo.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start") )
            {
                // Undo of a multi-character paste. The newest slot carries the _Start tag and the
                // run reaches down to the slot carrying the matching _End tag. Each pass removes
                // the character at the current slot's index, then steps undoIndex down until the
                // _End slot has been handled.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                while(true)
                {
                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],null);
                    // Each _Start variant is paired with its own _End tag, so one paste kind
                    // cannot end the other's run; only the link marker of the _End slot decides
                    // whether the outer loop continues.
                    if( ( sSourceInfo.equals("pasteInsertFromCopyOrCutSelection_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_End") ) ||
                        ( sSourceInfo.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start") &&
                          getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End")) )
                    {
                        String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                        if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                        {
                            bKeepUndoing = true;
                        }
                        // The normal paste variant rebuilds the positioning arrays once, after the
                        // whole run is removed, instead of once per character.
                        if( sSourceInfo.equals("pasteInsertFromCopyOrCutSelection_Start") )
                        {
                            updateCharacterPositioningArrays();
                        }
                        break;
                    }
                    if( undoIndex-1 >= 0 )
                    {
                        undoIndex--;
                    }
                    else
                    {
                        undoIndex = 0;
                    }
                    // On every inner step the controls are kept in step: redo is enabled once
                    // undoIndex is below maxUndoIndex, and undo is disabled at 0. These calls run
                    // in the current thread, not through invokeLater.
                    if( undoIndex < maxUndoIndex )
                    {
                        AnalyticMath.setAllRedoMenuItemsAndButtonsEnabled();
                    }
                    if( undoIndex == 0 )
                    {
                        AnalyticMath.setAllUndoMenuItemsAndButtonsDisabled();
                    }
                    Thread.currentThread().sleep(iSLEEP_DELAY);
                }
            }
            else
            if( sSourceInfo.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar") )
            {
                // Undo of a one-character hard-selection paste: remove the character without
                // updating the positioning arrays.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],null);
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start") )
            {
                // Multi-character hard-selection paste: the same backward run as the paste branch,
                // from the _Start slot down to its _End slot, but with no positioning-array
                // rebuild afterward.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                while(true)
                {
                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],null);
                    if( sSourceInfo.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start") &&
                        getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End") )
                    {
                        String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                        if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                        {
                            bKeepUndoing = true;
                        }
                        break;
                    }
                    if( undoIndex-1 >= 0 )
                    {
                        undoIndex--;
                    }
                    else
                    {
                        undoIndex = 0;
                    }
                    if( undoIndex < maxUndoIndex )
                    {
                        AnalyticMath.setAllRedoMenuItemsAndButtonsEnabled();
                    }
                    if( undoIndex == 0 )
                    {
                        AnalyticMath.setAllUndoMenuItemsAndButtonsDisabled();
                    }
                    Thread.currentThread().sleep(iSLEEP_DELAY);
                }
            }
            else
            if( sSourceInfo.equals("cutSelectionRemove_End") || sSourceInfo.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End") )
            {
                // Undo of a cut run. Here the newest slot is tagged _End, and the run reaches down
                // to _Start, reinserting each saved character at its recorded index. The link
                // marker is read from the top slot before the loop, unlike the paste branches,
                // which read it from the last slot of the run.
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                while(true)
                {
                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],
                        undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex],null,true);

                    // The run stops at the _Start tag that matches this _End variant, after that
                    // slot's character has been reinserted.
                    if( ( sSourceInfo.equals("cutSelectionRemove_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_Start") ) ||
                        ( sSourceInfo.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End") &&
                          getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start") ) )
                    {
                        // Only the normal cut variant rebuilds the positioning arrays and then
                        // places the caret variables before nCaret, which still holds the top
                        // slot's index.
                        if( sSourceInfo.equals("cutSelectionRemove_End") )
                        {
                            updateCharacterPositioningArrays();
                            if( nCaret-1 >= 0 )
                            {
                                setCaretNVariablesForThisCharIndex( nCaret-1 );
                            }
                            else
                            {
                                setCaretNVariablesForThisCharIndex( nCaret );
                            }
                        }
                        break;
                    }
                    if( undoIndex-1 >= 0 )
                    {
                        undoIndex--;
                    }
                    else
                    {
                        undoIndex = 0;
                    }
                    if( undoIndex < maxUndoIndex )
                    {
                        AnalyticMath.setAllRedoMenuItemsAndButtonsEnabled();
                    }
                    if( undoIndex == 0 )
                    {
                        AnalyticMath.setAllUndoMenuItemsAndButtonsDisabled();
                    }
                    Thread.currentThread().sleep(iSLEEP_DELAY);
                }
            }
            else
            if( sSourceInfo.equals("cutSelectionRemove_OneChar") || sSourceInfo.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar") )
            {
                // Undo of a one-character cut: reinsert it, and for the normal variant rebuild the
                // positioning arrays and place the caret variables just before it.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],
                    undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex],null,true);

                if( sSourceInfo.equals("cutSelectionRemove_OneChar") )
                {
                    updateCharacterPositioningArrays();
                    if( nCaret-1 >= 0 )
                    {
                        setCaretNVariablesForThisCharIndex( nCaret-1 );
                    }
                    else
                    {
                        setCaretNVariablesForThisCharIndex( nCaret );
                    }
                }
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
                
            }
            else
            if( sSourceInfo.equals("deleteSelectionRemove_End") || sSourceInfo.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End") )
            {
                // Undo of a delete-selection run, handled like the cut run: from the top _End slot
                // down to the matching _Start, reinserting each character, with the link marker
                // taken from the top slot.
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                while(true)
                {
                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],
                        undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex],null,true);

                    if( ( sSourceInfo.equals("deleteSelectionRemove_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_Start") ) ||
                        ( sSourceInfo.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End") &&
                          getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start") ) )
                    {
                        // As with cut, only the normal variant rebuilds the positioning arrays and
                        // places the caret once the whole run is back.
                        if( sSourceInfo.equals("deleteSelectionRemove_End") )
                        {
                            updateCharacterPositioningArrays();
                            if( nCaret-1 >= 0 )
                            {
                                setCaretNVariablesForThisCharIndex( nCaret-1 );
                            }
                            else
                            {
                                setCaretNVariablesForThisCharIndex( nCaret );
                            }
                        }
                        break;
                    }
                    if( undoIndex-1 >= 0 )
                    {
                        undoIndex--;
                    }
                    else
                    {
                        undoIndex = 0;
                    }
                    if( undoIndex < maxUndoIndex )
                    {
                        AnalyticMath.setAllRedoMenuItemsAndButtonsEnabled();
                    }
                    if( undoIndex == 0 )
                    {
                        AnalyticMath.setAllUndoMenuItemsAndButtonsDisabled();
                    }
                    Thread.currentThread().sleep(iSLEEP_DELAY);
                }
            }
            else
            if( sSourceInfo.equals("deleteSelectionRemove_OneChar") || sSourceInfo.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar") )
            {
                // Undo of a one-character selection delete: reinsert it, and for the normal
                // variant rebuild the positioning arrays and place the caret variables before it.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],
                    undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex],null,true);

                if( sSourceInfo.equals("deleteSelectionRemove_OneChar") )
                {
                    updateCharacterPositioningArrays();
                    if( nCaret-1 >= 0 )
                    {
                        setCaretNVariablesForThisCharIndex( nCaret-1 );
                    }
                    else
                    {
                        setCaretNVariablesForThisCharIndex( nCaret );
                    }
                }
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
                
            }
            else
            if( sSourceInfo.equals("convertThePathAtThisIndexToThisNewPath_Linkable") )
            {
                // A path conversion is undone by converting the character at the recorded index
                // back to the path saved in undo_sArray.
                convertThePathAtThisIndexToThisNewPath(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex],undo_sArray[undoIndex]);
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("addThisButtonDefnToEndOfThisPathIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays") )
            {
                // Undo of appending a button definition to a path: drop the last sub-path from
                // that character's sArrayPath entry in place.
                int index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                String s = sArrayPath[index];
                s = removeLastSubPathOfThisPath(s);
                sArrayPath[index] = s;
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("addButtonDefnToEndOfThisIndexOf_sArray") )
            {
                // Undo of adding a button definition: remove it again using the saved path, with
                // the caret just after the character (index+1). This branch has no link check, so
                // it always ends the undo call.
                String sPath = undo_sArrayPath[undoIndex];
                int index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nCaret = index+1;
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                removeButtonDefnFromThisIndexOf_sArray(index,sPath,false);
                // For the path VBo the positioning arrays are rebuilt as well; for any other path
                // they are not.
                if( sPath.equals("VBo") )
                {
                    updateCharacterPositioningArrays();
                }
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {                        
                        setKeyPadButtonOnStatesOfCaret();
                        setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                    }
                });
            }
            else
            if( sSourceInfo.equals("removeButtonDefnFromThisIndexOf_sArray") )
            {
                // Inverse of the branch above: a removed button definition is added back at the
                // recorded index, again with no link check, so the call ends here.
                String sPath = undo_sArrayPath[undoIndex];
                int index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nCaret = index+1;
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                addButtonDefnToEndOfThisIndexOf_sArray(index,sPath,false);
                if( sPath.equals("VBo") )
                {
                    updateCharacterPositioningArrays();
                }
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {                        
                        setKeyPadButtonOnStatesOfCaret();
                        setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                    }
                });
            }
            else
            if( sSourceInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_OneChar") ||
                sSourceInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_OneChar") )
            {
                // Undo of a font-color change on one character: the old color, saved as a string,
                // is turned back into a Color and written to colorArray.
                int index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                Color c = getColorFromString( undo_sArrayPath[undoIndex] );
                colorArray[index] = c;
                String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                    }
                });

                if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                {
                    bKeepUndoing = true;
                }
            }
            else
            if( sSourceInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_End") ||
                sSourceInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_End") )
            {
                // Font-color run: walks from the top _End slot down to its matching _Start,
                // restoring each character's old color. The color chooser is refreshed once, at
                // the end of the run, and the _Start slot's link marker decides whether to
                // continue.
                while(true)
                {
                    int index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                    Color c = getColorFromString( undo_sArrayPath[undoIndex] );
                    colorArray[index] = c;

                    if( ( sSourceInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_Start") ) ||
                        ( sSourceInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_End") &&
                          getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Start") ) )
                    {
                        
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                            }
                        });
                        String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                        if( sLinkInfo.equals("EndLink") ||  sLinkInfo.equals("MiddleLink") )
                        {
                            bKeepUndoing = true;
                        }
                        break;
                    }
                    // Stepping and control updates inside this run work as in the paste loop.
                    if( undoIndex-1 >= 0 )
                    {
                        undoIndex--;
                    }
                    else
                    {
                        undoIndex = 0;
                    }
                    if( undoIndex < maxUndoIndex )
                    {
                        AnalyticMath.setAllRedoMenuItemsAndButtonsEnabled();
                    }
                    if( undoIndex == 0 )
                    {
                        AnalyticMath.setAllUndoMenuItemsAndButtonsDisabled();
                    }
                    Thread.currentThread().sleep(iSLEEP_DELAY);
                }
            }
            // Repaint after this slot only when shouldWeRepaint returns true for the index now
            // reached.
            if( shouldWeRepaint(undoIndex) == true )
            {
                repaint();
            }
        } while( bKeepUndoing == true );
            // After the chain ends, the control states are set once more on the event thread.
            // Reaching index 0 also calls setSaveMenuAndToolbarButtonToDisabledAndUnStarTitle. The
            // runnable reads undoIndex when it runs, not when it is posted.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if( undoIndex < maxUndoIndex )
                    {
                        AnalyticMath.setAllRedoMenuItemsAndButtonsEnabled();
                    }
                    if( undoIndex == 0 )
                    {
                        AnalyticMath.setAllUndoMenuItemsAndButtonsDisabled();
                        setSaveMenuAndToolbarButtonToDisabledAndUnStarTitle();
                    }
                }
            });
            // If a selection is showing after the undo, the selection-dependent buttons are reset:
            // the auto-calculation button gets its normal color, command and label back, and
            // equal, cut and copy are enabled.
            if(isSelectionOnScreen()==true)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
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
    
    /**
     * Kept in step with nCaret: each undo branch that moves nCaret recomputes it with
     * getLineThatCaretIsOn.
     */
    private int nLineNumberCaret = 1; // line numbers start at 1
}
