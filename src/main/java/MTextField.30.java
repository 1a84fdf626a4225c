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
 * This panel keeps its own undo history in parallel arrays. One index across the undo_ arrays
 * describes one recorded edit.
 */
public class MTextField extends JPanel implements ActionListener,Runnable,MouseMotionListener,MouseListener, PopupMenuListener,KeyListener,FocusListener {

    /**
     * This is a field rather than a local because the Runnable posted to the event queue reads it.
     * That Runnable reads it when it runs, not when it is posted.
     */
    private int iLoopMonitor = 0;
    private int iSLEEP_DELAY = 10;
    private int iLinkCountUndoRedo = 0;
    private int iIndexOfStartLinkOrNoLinkUndo;

    private int nCaret = 0;

    /**
     * These arrays are indexed by character position, not by undo record.
     */
    public String sArrayPath[] = new String[iMaxArraySize];
    public Color colorArray[] = new Color[iMaxArraySize];

    /**
     * Redo is enabled whenever undoIndex is below this.
     */
    private int maxUndoIndex = 0;

    private int undoIndex = 0;

    /**
     * These arrays line up with undo_sSourcePlusLinkInfo. An entry only means something together
     * with the source tag at the same index.
     */
    private char undo_chArray[] = new char[iMaxArraySize];
    private String undo_sArray[] = new String[iMaxArraySize];
    private String undo_sArrayPath[] = new String[iMaxArraySize];
    private Color undo_colorArray[] = new Color[iMaxArraySize];

    private String undo_sSourcePlusLinkInfo[] = new String[iMaxArraySize];
    /**
     * This holds the character index each recorded edit applied to.
     */
    private int undo_iIndexOfUndoableEditInDefiningArrays[] = new int[iMaxArraySize];

    /**
     * A selection of (-1,-1) with bSelectionOnScreen false means nothing is selected.
     */
    public Selection selOnScreen = new Selection(-1,-1);
    public boolean bSelectionOnScreen = false;

    private int nLineNumberCaret = 1;

    public void undo() throws InterruptedException {

        int index;
        String sLinkInfo;
        String sPackagedArrayPath;
        boolean bLink = false;


        // Each pass undoes one record and steps undoIndex back by one. A pass that meets a record
        // marked "EndLink" or "MiddleLink" sets bLink, so the previous record is undone too. The
        // loop ends after the first record with neither mark, so a linked group is undone as one
        // action.
        do {

            bLink = false;

            // The pause runs before each step of a group. An interrupt ends undo with
            // InterruptedException part way through the group.
            Thread.sleep(iSLEEP_DELAY);

            // undoIndex is lowered before it is read, so between calls it points one past the last
            // applied record. It is clamped at 0, so at the bottom of the history the record at
            // index 0 is read again.
            if ( (undoIndex - 1) >= 0) {undoIndex -= 1;}
            else {undoIndex = 0;}

            //this is the string/word that I want the if.then.that to be based on
            String sSourcePlusLinkInfo = getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]);

            //remove the selection unless this edit only updates the positioning arrays or the caret
            if (sSourcePlusLinkInfo.equals("updateCharacterPositioningArrays_Linkable_Undo")
                   || sSourcePlusLinkInfo.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm")
                   || sSourcePlusLinkInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo")
                   || sSourcePlusLinkInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm")
                   || sSourcePlusLinkInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo")
                   || sSourcePlusLinkInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm")){
            }else{
                removePresentSelectionRectOnScreen_WithNoRepaint();
            }

            // Progress counts up through a linked group. For example, with 30 linked records
            // starting at index 100, the first pass at index 129 gives 30 - 30 = 0, and the pass
            // at index 100 gives 30 - 1 = 29.
            iLoopMonitor = (iLinkCountUndoRedo - (undoIndex - iIndexOfStartLinkOrNoLinkUndo + 1));

            // The progress bar is only driven for groups of 20 or more linked records. The update
            // is posted with invokeLater so the Swing component is touched on the event dispatch
            // thread.
            if(iLinkCountUndoRedo >= 20){
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
                    }
                });}

            if (sSourcePlusLinkInfo.equals("keyTypedInsert")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                // A reversed insert leaves the caret on the character before the index, or on
                // index 0 when there is none.
                if ((nCaret - 1) >= 0){setCaretNVariablesForThisCharIndex(nCaret-1);}else{setCaretNVariablesForThisCharIndex(nCaret);}

            }else if (sSourcePlusLinkInfo.equals("deleteCharRemove")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                // This call and the backspace one differ only in the last argument, false here and
                // true there.
                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,false);
                if ((nCaret - 1) >= 0){setCaretNVariablesForThisCharIndex(nCaret-1);}else{setCaretNVariablesForThisCharIndex(nCaret);}

            } else if (sSourcePlusLinkInfo.equals("backspaceRemove")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,true);
                if ((nCaret - 1) >= 0){setCaretNVariablesForThisCharIndex(nCaret-1);}else{setCaretNVariablesForThisCharIndex(nCaret);}

             } else if (sSourcePlusLinkInfo.equals("setCaretLinkable") || sSourcePlusLinkInfo.equals("setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {

                //'undo_sArray' is used as a variable and not just stored info
                try {nCaret = Integer.parseInt(undo_sArray[undoIndex]);}
                catch(NumberFormatException nfe){nCaret =0;}

                 // At index 0 there is no previous character to sit after, so the variables are
                 // zeroed as for a regular character.
                 if ((nCaret - 1) >= 0){setCaretNVariablesForThisCharIndex(nCaret-1);}else{setCaretNVariablesToZeroLikeRegChar();}

                // Only the variant that updates positions refreshes the keypad button states. It
                // is posted to the event queue.
                if (sSourcePlusLinkInfo.equals("setCaretLinkable")) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setKeyPadButtonOnStatesOfCaret();
                        }
                    });
                }

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

             } else if (sSourcePlusLinkInfo.equals("setSelectionOnScreen_Linkable_Undo")  || sSourcePlusLinkInfo.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Undo")){

                sPackagedArrayPath = undo_sArrayPath[undoIndex];
                // sArrayPath carries the selection start and end packed together. They are copied
                // into the existing selOnScreen object, so other holders of that reference see the
                // change.
                Selection selectionRegion = new Selection(get_startIndex(sPackagedArrayPath),get_endIndex(sPackagedArrayPath));
                selOnScreen.startIndex = selectionRegion.startIndex;
                selOnScreen.endIndex = selectionRegion.endIndex;

                 //mark the selection as shown on screen
                 bSelectionOnScreen = true;

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setSelectionOnScreen_Linkable_RedoAndNorm") || sSourcePlusLinkInfo.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_RedoAndNorm")){

                // RedoAndNorm records change nothing on undo. They only pass on the link mark, so
                // a linked chain runs through them.
                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("insertCharacterLinkable_false") || sSourcePlusLinkInfo.equals("insertCharacterLinkable_true")){

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                if ((nCaret - 1) >= 0) {setCaretNVariablesForThisCharIndex(nCaret-1);} else {setCaretNVariablesForThisCharIndex(nCaret);}

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("insertCharacterLinkable_false_WithNoUpdateOf_CharacterPositioningArrays") || sSourcePlusLinkInfo.equals("insertCharacterLinkable_true_WithNoUpdateOf_CharacterPositioningArrays")){

                // Variants carrying "WithNoUpdateOf" remove the character without refreshing
                // positions and leave the caret variables alone.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable") || sSourcePlusLinkInfo.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")){

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                // The removal method follows the variant. In neither case is the caret variable
                // set afterwards.
                if (sSourcePlusLinkInfo.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable")) {removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);}
                else{removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);}

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("removeCharacterLinkable")){


                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,false);
                if ((nCaret - 1) >= 0) {setCaretNVariablesForThisCharIndex(nCaret-1);} else {setCaretNVariablesForThisCharIndex(nCaret);}

            } else if (sSourcePlusLinkInfo.equals("removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays")){

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,false);

            } else if (sSourcePlusLinkInfo.equals("updateCharacterPositioningArrays_Linkable_Undo")){

                updateCharacterPositioningArrays();

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm")){

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo")){

                // Undo caret records restore the stored index as is, without the minus one used
                // after edits.
                setCaretNVariablesForThisCharIndex(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex]);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm")){

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo")){

                setCaretNVariablesToZeroLikeRegChar();

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm")){

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}
             } else if (sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_OneChar") || sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_OneChar")){

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                // A single pasted character is removed without a position refresh, whichever
                // variant recorded it.
                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_Start") || sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                while (true) { //this is the loop for undoing all of 'the selection'
                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                    // Paste records are walked from the top record, tagged "_Start", down to the
                    // record tagged "_End". This is the reverse of cut and delete. Every record in
                    // between, including the "_End" one, has its character removed. The loop only
                    // stops on finding the matching tag, and the index is clamped at 0.
                    if ((sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_End")) || (sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End"))) {
                        sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                        // For a paste, the link mark is taken from the bottom "_End" record, so
                        // that record decides whether the outer loop continues.
                        if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                        // Character positions are recomputed once after the whole group, and only
                        // for the variant that does not carry "WithNoUpdateOf". The caret is not
                        // moved back here.
                        if (sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_Start")) {updateCharacterPositioningArrays();}

                        break;
                    } else {
                        if ((undoIndex - 1) >= 0) undoIndex -= 1;
                        else undoIndex = 0;

                        // The index moves several steps inside this loop, so the menu states are
                        // updated at each step. The calls here are made directly, not through
                        // invokeLater.
                        if (undoIndex < maxUndoIndex) setAllRedoMenuItemsAndButtonsEnabled();
                        //at the very beginning of the array
                        if (undoIndex == 0) setAllUndoMenuItemsAndButtonsDisabled();

                        Thread.sleep(iSLEEP_DELAY);

                    }
                }

            } else if (sSourcePlusLinkInfo.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start")){

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

               while (true) { //this is the loop for undoing all of 'the selection'
                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                    if ((sSourcePlusLinkInfo.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End"))){

                           sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                           if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}
                           break;
                    }
                    else {
                        if ((undoIndex - 1) >= 0){undoIndex -= 1;}
                        else {undoIndex = 0;}

                        // This loop uses the AnalyticMath versions of the menu setters, while the
                        // other group loops use this class's own.
                        if (undoIndex < maxUndoIndex) {AnalyticMath.setAllRedoMenuItemsAndButtonsEnabled();}
                        //at the very beginning of the array
                        if (undoIndex == 0) {AnalyticMath.setAllUndoMenuItemsAndButtonsDisabled();}
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            } else if (sSourcePlusLinkInfo.equals("cutSelectionRemove_End") || sSourcePlusLinkInfo.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End")) {

                // For cut, the link mark is read from the top "_End" record before the loop moves
                // undoIndex. Reading it after the loop would test the "_Start" record instead.
                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                while (true) { //this is the loop for undoing all of 'the selection'
                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,true);
                    // Every record down to and including the "_Start" one has its character
                    // reinserted at its own stored index.
                    if ((sSourcePlusLinkInfo.equals("cutSelectionRemove_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_Start")) || (sSourcePlusLinkInfo.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start"))) {
                        if(sSourcePlusLinkInfo.equals("cutSelectionRemove_End")){
                            // Positions are refreshed once after all characters are back. The
                            // caret goes one before the index in the top record, or to 0 when that
                            // index is 0.
                            updateCharacterPositioningArrays();
                            if ((nCaret - 1) >= 0){setCaretNVariablesForThisCharIndex(nCaret-1);}
                            else{setCaretNVariablesForThisCharIndex(nCaret);}
                        }
                        break;
                    } else {
                        if ((undoIndex - 1) >= 0){undoIndex -= 1;} else {undoIndex = 0;}

                        if (undoIndex < maxUndoIndex) {setAllRedoMenuItemsAndButtonsEnabled();}

                        //at the very beginning of the array
                        if (undoIndex == 0) {setAllUndoMenuItemsAndButtonsDisabled();}
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            } else if ((sSourcePlusLinkInfo.equals("cutSelectionRemove_OneChar") || sSourcePlusLinkInfo.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar"))) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,true);
                // Only the variant without "WithNoUpdateOf" refreshes positions and the caret
                // after reinsertion.
                if(sSourcePlusLinkInfo.equals("cutSelectionRemove_OneChar")){
                    updateCharacterPositioningArrays();
                    if ((nCaret - 1) >= 0) {setCaretNVariablesForThisCharIndex(nCaret-1);} else {setCaretNVariablesForThisCharIndex(nCaret);}
                }

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("deleteSelectionRemove_End") || sSourcePlusLinkInfo.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End")) {

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                while (true) { //this is the loop for undoing all of 'the selection'
                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,true);
                    if ((sSourcePlusLinkInfo.equals("deleteSelectionRemove_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_Start")) || (sSourcePlusLinkInfo.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start"))) {
                        if(sSourcePlusLinkInfo.equals("deleteSelectionRemove_End")){
                            updateCharacterPositioningArrays();
                            if ((nCaret - 1) >= 0) {setCaretNVariablesForThisCharIndex(nCaret-1);} else {setCaretNVariablesForThisCharIndex(nCaret);}
                        }
                        break;
                    } else {
                        if ((undoIndex - 1) >= 0) {undoIndex -= 1;} else {undoIndex = 0;}

                        if (undoIndex < maxUndoIndex) {setAllRedoMenuItemsAndButtonsEnabled();}
                        //at the very beginning of the array
                        if (undoIndex == 0) {setAllUndoMenuItemsAndButtonsDisabled();}
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            } else if ((sSourcePlusLinkInfo.equals("deleteSelectionRemove_OneChar") || sSourcePlusLinkInfo.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar"))) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,true);
                if(sSourcePlusLinkInfo.equals("deleteSelectionRemove_OneChar")){
                    updateCharacterPositioningArrays();
                    if ((nCaret - 1) >= 0) {setCaretNVariablesForThisCharIndex(nCaret-1);} else {setCaretNVariablesForThisCharIndex(nCaret);}
                }

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("convertThePathAtThisIndexToThisNewPath_Linkable")) {
                // undo_sArray supplies the path to put back at the stored index.
                convertThePathAtThisIndexToThisNewPath(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_sArray[undoIndex]);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("addThisButtonDefnToEndOfThisPathIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {

                index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                // Undoing an append strips the last sub-path from the path at that index.
                sArrayPath[index] = removeLastSubPathOfThisPath(sArrayPath[index]);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("addButtonDefnToEndOfThisIndexOf_sArray")) {

                String sButtonDefnToBermoved = undo_sArrayPath[undoIndex];
                index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                // The caret is placed after the character whose definition changes.
                nCaret = index + 1;

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                // Neither button-definition branch sets bLink, so the undo loop always stops after
                // one of them.
                removeButtonDefnFromThisIndexOf_sArray(index,sButtonDefnToBermoved,false);

                // Only a "VBo" definition triggers a position refresh.
                if (sButtonDefnToBermoved.equals("VBo")){updateCharacterPositioningArrays();}

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {setKeyPadButtonOnStatesOfCaret();}
                });

            } else if (sSourcePlusLinkInfo.equals("removeButtonDefnFromThisIndexOf_sArray")) {

                String sButtonDefnToBermoved = undo_sArrayPath[undoIndex];
                index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nCaret = index + 1;

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                addButtonDefnToEndOfThisIndexOf_sArray(index, sButtonDefnToBermoved,false);

                if (sButtonDefnToBermoved.equals("VBo")){updateCharacterPositioningArrays();}

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setKeyPadButtonOnStatesOfCaret();
                    }
                });

            }else if (sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_OneChar") || sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {

                index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                // For colour records, undo_sArrayPath holds the previous colour as text. It is
                // converted back before being stored.
                Color color = getColorFromString(undo_sArrayPath[undoIndex]);
                colorArray[index] = color;

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_End") || sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_End")){

                // Each record down to and including the "_Start" one gets its colour back before
                // the tag is checked.
                while (true){
                    index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                    Color color = getColorFromString(undo_sArrayPath[undoIndex]);
                    colorArray[index] = color;

                    if ((sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_Start")) || (sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Start"))) {

                        sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                        if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                        break;

                    } else {
                       if ((undoIndex - 1) >= 0) {undoIndex -= 1;} else {undoIndex = 0;}

                        if (undoIndex < maxUndoIndex) {setAllRedoMenuItemsAndButtonsEnabled();}
                        //at the very beginning of the array
                        if (undoIndex == 0) {setAllUndoMenuItemsAndButtonsDisabled();}
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            }

            // Repainting is decided per record, so a long linked group need not repaint at every
            // step.
            if (shouldWeRepaint(undoIndex) == true) {
                repaint();
            }
        }while (bLink);

        //set the undo and redo menus accordingly
        SwingUtilities.invokeLater(new Runnable() {
            // The final menu state is set on the event dispatch thread and uses undoIndex as it
            // stands when this runs.
            public void run() {
                if (undoIndex < maxUndoIndex) {setAllRedoMenuItemsAndButtonsEnabled();}
                //at the very beginning of the array
                if (undoIndex == 0) {setAllUndoMenuItemsAndButtonsDisabled();}
            }
        });

    }
}
