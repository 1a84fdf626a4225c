/*
 * Holds the editor's text as per-character arrays, with `sArray` carrying delimiter codes,
 * `nCaret` the caret index and `iCh` the upper bound for the caret. Each editing operation
 * (insert, remove, set caret, cut, copy, paste) has a plain form and a "Linkable" form. The
 * linkable form builds a tag of the shape "operationName|linkInfo" and passes it down, so every
 * step lands in `undo_sSourcePlusLinkInfo` with both its source and its place in a
 * StartLink/MiddleLink/EndLink chain. Variants named "_WithNoUpdateOf_CharacterPositioningArrays"
 * skip the layout refresh, so a batch of edits can run and positions can be recomputed once at the
 * end. `shouldWeRepaint` looks for that marker in the recorded sources. Copy and cut snapshot the
 * on-screen selection into `hardSelectionArrayForCopyOrCut`, and paste reads it back at the caret.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * The panel is its own action, mouse, mouse-motion, popup-menu and key listener, and is also a
 * Printable.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {

/**
 * When true, the next copy or cut is appended to the first free slot of the hard selection array
 * instead of replacing the buffer. It is cleared again when all slots are full.
 */
public boolean bShiftKeyDown = false;

/**
 * Character index of the caret. `setCaret` accepts 0 up to and including `iCh`, so the caret may
 * sit just after the last character, while the Linkable caret setters store their index unchecked.
 */
private int nCaret = 0;

/**
 * Used by `setCaret` as the largest caret index it accepts.
 */
public int iCh = 0;

/**
 * One code string per character position. The delimiter tests compare entries against three-letter
 * codes such as "SFD" and "EFD".
 */
public String[] sArray = new String[iMaxArraySize];

/**
 * Exclusive upper bound for the forward scan in `shouldWeRepaint`.
 */
private int maxUndoIndex = 0;
/**
 * Each entry combines a source tag and link info, which `getSourceInfo` and `getLinkInfo` split
 * apart.
 */
private String[] undo_sSourcePlusLinkInfo = new String[iMaxArraySize];

public boolean bLastInBufferEditWasACopyOrCut = false; // Set when the last buffer edit was a copy or a cut
/**
 * Inclusive start and end indices of the last copied or cut range, copied from `selOnScreen`; -1
 * marks that nothing has been taken yet.
 */
private Selection selForCopyCut = new Selection(-1, -1);

/**
 * Slot 0 receives a plain copy or cut, shift-appends fill the next null slot, and paste reads one
 * slot chosen by its index argument.
 */
public HardSelection[] hardSelectionArrayForCopyOrCut = new HardSelection[3];

/**
 * The selection currently shown. `cut` and `copy` read its indices as an inclusive range, but only
 * while `bSelectionOnScreen` is true.
 */
public Selection selOnScreen = new Selection(-1, -1);
public boolean bSelectionOnScreen = false;

/**
 * Path prefix that every pasted character is re-rooted under.
 */
private String nsPath = "Bas";

// A linked undo step repaints only if no step of its link chain skipped the positioning update
private boolean shouldWeRepaint(int undoIndex) {
  String sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
  String sSource;
  boolean bRepaint = true;
  // A chained step scans back to its StartLink and then forward to its EndLink. Any step on the
  // way whose source contains the no-update marker vetoes the repaint. Example: for a chain of
  // StartLink insert, MiddleLink
  // insertCharacterLinkable_true_WithNoUpdateOf_CharacterPositioningArrays, EndLink setCaret, the
  // backward scan from the EndLink reaches the middle step and returns false.
  if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink") || sLinkInfo.equals("StartLink")) {
    // The backward scan includes `undoIndex` itself. It checks the source before the link, so a
    // StartLink carrying the marker still vetoes. Without a StartLink the scan runs down to index
    // 0.
    for (int j = undoIndex; j >= 0; j--) {
      sSource = getSourceInfo(undo_sSourcePlusLinkInfo[j]);
      sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[j]);
      if (sSource.indexOf("_WithNoUpdateOf_CharacterPositioningArrays") != -1) {
        bRepaint = false;
        break;
      }
      if (sLinkInfo.equals("StartLink")) {
        break;
      }
    }
    if (bRepaint == true) {
      // Runs only if the backward scan found no marker. It stops after checking an EndLink entry,
      // or at `maxUndoIndex`.
      for (int j = undoIndex; j < maxUndoIndex; j++) {
        sSource = getSourceInfo(undo_sSourcePlusLinkInfo[j]);
        sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[j]);
        if (sSource.indexOf("_WithNoUpdateOf_CharacterPositioningArrays") != -1) {
          bRepaint = false;
          break;
        }
        if (sLinkInfo.equals("EndLink")) {
          break;
        }
      }
    }
  }
  else { // StandAlone
    bRepaint = true;
  }

  if (bRepaint == true) {
    return true;
  }
  else {
    return false;
  }
}

/**
 * The tag is built only when `sLinkInfo` is non-null and `isLinkIdentifierValid` accepts it, and
 * it embeds the substitution flag, for example "insertCharacterLinkable_true|StartLink". Otherwise
 * null is passed down as the link info.
 */
public synchronized void insertCharacterLinkable(int nPos,
                                                 char chChar,
                                                 String sArrayValue,
                                                 String sPath,
                                                 Color color,
                                                 String sLinkInfo,
                                                 boolean bGlobalPathSubstitutionInJPanel) {
  String sLinkInfo2 = null;

  if ((sLinkInfo != null) && (isLinkIdentifierValid(sLinkInfo) == true)) {
    sLinkInfo2 = "insertCharacterLinkable_" + bGlobalPathSubstitutionInJPanel + "|" + sLinkInfo;
  }
  insertCharacter(nPos,
                  chChar,
                  sArrayValue,
                  sPath,
                  color,
                  sLinkInfo2,
                  bGlobalPathSubstitutionInJPanel);
  sLinkInfo = null;
  sLinkInfo2 = null;
}

/**
 * Same wrapping as `insertCharacterLinkable`, but the tag carries the no-update marker that
 * `shouldWeRepaint` searches for, so a chain containing this step will not repaint when undone.
 * Positions are not recomputed here.
 */
public synchronized void insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(int nPos,
                                                                                           char chChar,
                                                                                           String sArrayValue,
                                                                                           String sPath,
                                                                                           Color color,
                                                                                           String sLinkInfo,
                                                                                           boolean bGlobalPathSubstitutionInJPanel) {
  String sLinkInfo2 = null;

  if ((sLinkInfo != null) && (isLinkIdentifierValid(sLinkInfo) == true)) {
    sLinkInfo2 = "insertCharacterLinkable_" + bGlobalPathSubstitutionInJPanel + "_WithNoUpdateOf_CharacterPositioningArrays" + "|" + sLinkInfo;
  }
  insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(nPos,
                                                            chChar,
                                                            sArrayValue,
                                                            sPath,
                                                            color,
                                                            sLinkInfo2,
                                                            bGlobalPathSubstitutionInJPanel);
  sLinkInfo = null;
  sLinkInfo2 = null;
}

/**
 * Wraps a valid link id as "removeCharacterLinkable|id" before removing the character at `nPos`. A
 * null or invalid id passes null down.
 */
public synchronized void removeCharacterLinkable(int nPos,
                                                 String sLinkInfo) {
  String sLinkInfo2 = null;

  if ((sLinkInfo != null) && (isLinkIdentifierValid(sLinkInfo) == true)) {
    sLinkInfo2 = "removeCharacterLinkable" + "|" + sLinkInfo;
  }
  removeCharacter(nPos,
                  sLinkInfo2);
  sLinkInfo = null;
  sLinkInfo2 = null;
}

/**
 * Removes without refreshing positions, and tags the step with the no-update marker so linked undo
 * skips repainting.
 */
public synchronized void removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(int nPos,
                                                                                           String sLinkInfo) {
  String sLinkInfo2 = null;

  if ((sLinkInfo != null) && (isLinkIdentifierValid(sLinkInfo) == true)) {
    sLinkInfo2 = "removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays" + "|" + sLinkInfo;
  }
  removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(nPos,
                                                            sLinkInfo2);
  sLinkInfo = null;
  sLinkInfo2 = null;
}

/**
 * Records a marker-only undo entry, with char 0 and null data, whose tag embeds `sLinkInfo`, for
 * example "updateCharacterPositioningArrays_Linkable_RedoAndNorm|EndLink". Validity is checked on
 * `sAddendum`, not on `sLinkInfo`. The positions are recomputed only when `sLinkInfo` is
 * "RedoAndNorm", and `sLinkInfo` must not be null because `equals` is called on it.
 */
public synchronized void updateCharacterPositioningArrays_Linkable(String sLinkInfo,
                                                                   String sAddendum) {
  String sAddendum1 = null;

  if ((sAddendum != null) && (isLinkIdentifierValid(sAddendum) == true)) {
    sAddendum1 = "updateCharacterPositioningArrays_Linkable" + "_" + sLinkInfo + "|" + sAddendum;
  }

  updateUndoArrays((char)0,
                   null,
                   null,
                   null,
                   sAddendum1,
                   0);
  sAddendum = null;
  sAddendum1 = null;

  if (sLinkInfo.equals("RedoAndNorm") == true) {
    updateCharacterPositioningArrays();
  }

}

/**
 * Records a marker undo entry carrying the caret index as its last argument, then moves the caret
 * only for "RedoAndNorm". The parameter `iCh` shadows the field of the same name.
 */
public synchronized void setCaretNVariablesForThisCharIndex_Linkable(int iCh,
                                                                     String sLinkInfo,
                                                                     String sAddendum) {
  String sAddendum1 = null;

  if ((sAddendum != null) && (isLinkIdentifierValid(sAddendum) == true)) {
    sAddendum1 = "setCaretNVariablesForThisCharIndex_Linkable" + "_" + sLinkInfo + "|" + sAddendum;
  }

  updateUndoArrays((char)0,
                   null,
                   null,
                   null,
                   sAddendum1,
                   iCh);
  sAddendum = null;
  sAddendum1 = null;

  if (sLinkInfo.equals("RedoAndNorm") == true) {
    setCaretNVariablesForThisCharIndex(iCh);
  }

}

/**
 * Delegates unchanged to `setCaretNVariablesForThisCharIndex_Linkable`. The recorded tag is the
 * same and has no no-update marker, and "RedoAndNorm" still moves the caret.
 */
public synchronized void setCaretNVariablesForThisCharIndexLinkableLinkable_WithNoUpdateOf_CharacterPositioningArrays(int iCh,
                                                                                                                      String sLinkInfo,
                                                                                                                      String sAddendum) {
  setCaretNVariablesForThisCharIndex_Linkable(iCh,
                                              sLinkInfo,
                                              sAddendum);
}

/**
 * Records a marker undo entry with index 0, and resets the caret variables only when `sLinkInfo`
 * is "RedoAndNorm".
 */
public synchronized void setCaretNVariablesToZeroLikeRegChar_Linkable(String sLinkInfo,
                                                                      String sAddendum) {
  String sAddendum1 = null;

  if ((sAddendum != null) && (isLinkIdentifierValid(sAddendum) == true)) {
    sAddendum1 = "setCaretNVariablesToZeroLikeRegChar_Linkable" + "_" + sLinkInfo + "|" + sAddendum;
  }

  updateUndoArrays((char)0,
                   null,
                   null,
                   null,
                   sAddendum1,
                   0);
  sAddendum = null;
  sAddendum1 = null;

  if (sLinkInfo.equals("RedoAndNorm") == true) {
    setCaretNVariablesToZeroLikeRegChar();
  }

}

/**
 * Wraps a valid link id as "insertCharacterAtCaretPositionAndAdvanceCaretLinkable|id" and inserts
 * at the caret. A null or invalid id passes null down.
 */
public synchronized void insertCharacterAtCaretPositionAndAdvanceCaretLinkable(char chChar,
                                                                               Color color,
                                                                               String sLinkInfo) {
  String sLinkInfo2 = null;

  if ((sLinkInfo != null) && (isLinkIdentifierValid(sLinkInfo) == true)) {
    sLinkInfo2 = "insertCharacterAtCaretPositionAndAdvanceCaretLinkable" + "|" + sLinkInfo;
  }
  insertCharacterAtCaretPositionAndAdvanceCaret(chChar,
                                                color,
                                                sLinkInfo2);
  sLinkInfo = null;
  sLinkInfo2 = null;
}

/**
 * Inserts at the caret without refreshing positions, and tags the step with the no-update marker
 * so linked undo won't repaint.
 */
public synchronized void insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(char chChar,
                                                                                                                        Color color,
                                                                                                                        String sLinkInfo) {
  String sLinkInfo2 = null;

  if ((sLinkInfo != null) && (isLinkIdentifierValid(sLinkInfo) == true)) {
    sLinkInfo2 = "insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays" + "|" + sLinkInfo;
  }
  insertCharacterAtCaretPositionAndAdvanceCaret_WithNoUpdateOf_CharacterPositioningArrays(chChar,
                                                                                          color,
                                                                                          sLinkInfo2);
  sLinkInfo = null;
  sLinkInfo2 = null;
}

/**
 * Stores `iChLocal` as the caret without the range check `setCaret` applies. The tag is built
 * without a validity check, so a null `sLinkInfo` is recorded as the text "null". `iCaret` is
 * recorded as a string and `iChLocal` as the index.
 */
public synchronized void setCaretLinkable(final int iChLocal,
                                          final int iCaret,
                                          String sLinkInfo) {
  nCaret = iChLocal;

  // The status bar, keypad and colour chooser updates are queued on the Swing event thread and run
  // after this synchronized call has returned.
  SwingUtilities.invokeLater(new Runnable() {
    public void run() {
      setStatusBarRowColTextFieldsForPresentCaret();
      setStatusBarPathAndEmbellishmentInfoOfCaret();
      setKeyPadButtonOnStatesOfCaret();
      setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
    }
  });

  String sLinkInfo2 = "setCaretLinkable" + "|" +  sLinkInfo;
  updateUndoArrays((char)0,
                   "" + iCaret,
                   null,
                   null,
                   sLinkInfo2,
                   iChLocal);

  sLinkInfo = null;
  sLinkInfo2 = null;
}

/**
 * Same recording as `setCaretLinkable`, but it queues no status bar, keypad or colour refresh.
 */
public synchronized void setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(final int iChLocal,
                                                                                    final int iCaret,
                                                                                    String sLinkInfo) {
  nCaret = iChLocal;

  String sLinkInfo2 = "setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays" + "|" + sLinkInfo;
  updateUndoArrays((char)0,
                   "" + iCaret,
                   null,
                   null,
                   sLinkInfo2,
                   iChLocal);

  sLinkInfo = null;
  sLinkInfo2 = null;
}

/**
 * Unpacks the AChar's fields into `insertCharacter` with no link info, so the step is not part of
 * a chain.
 */
public synchronized void insertAChar(int nPos,
                                     AChar aChar,
                                     boolean bGlobalPathSubstitutionInJPanel) {
  insertCharacter(nPos,
                  aChar.chChar,
                  aChar.sArrayValue,
                  aChar.sPath,
                  aChar.color,
                  null,
                  bGlobalPathSubstitutionInJPanel);
}

/**
 * Unpacks the AChar and applies the same link-id validation as `insertCharacterLinkable`.
 */
public synchronized void insertACharLinkable(int nPos,
                                             AChar aChar,
                                             String sLinkInfo,
                                             boolean bGlobalPathSubstitutionInJPanel) {
  insertCharacterLinkable(nPos,
                          aChar.chChar,
                          aChar.sArrayValue,
                          aChar.sPath,
                          aChar.color,
                          sLinkInfo,
                          bGlobalPathSubstitutionInJPanel);
}

/**
 * Unpacks the AChar into the no-update insert, so the step carries the no-update marker.
 */
public synchronized void insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(int nPos,
                                                                                       AChar aChar,
                                                                                       String sLinkInfo,
                                                                                       boolean bGlobalPathSubstitutionInJPanel) {
  insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nPos,
                                                                    aChar.chChar,
                                                                    aChar.sArrayValue,
                                                                    aChar.sPath,
                                                                    aChar.color,
                                                                    sLinkInfo,
                                                                    bGlobalPathSubstitutionInJPanel);
}

/**
 * True only for the four end codes. The index must lie within `sArray` and the entry must be
 * non-null, or `equals` throws.
 */
public boolean isCharAtThisIndexAnEndDelimiter(int nPosition) {
  if ((sArray[nPosition].equals("EFD") ||
       sArray[nPosition].equals("EMD") ||
       sArray[nPosition].equals("ERD") ||
       sArray[nPosition].equals("EED"))) {
    return true;
  }
  else {
    return false;
  }

}

/**
 * True only for the four start codes, under the same index and non-null rules as the end test.
 */
public boolean isCharAtThisIndexAStartDelimiter(int nPosition) {
  if ((sArray[nPosition].equals("SFD") ||
       sArray[nPosition].equals("SMD") ||
       sArray[nPosition].equals("SRD") ||
       sArray[nPosition].equals("SED"))) {
    return true;
  }
  else {
    return false;
  }

}

/**
 * Same end-code test applied to a bare value, for codes not yet placed in `sArray`; `sArrayValue`
 * must be non-null.
 */
public static boolean isCharAtWithThisSArrayValueAnEndDelimiter(String sArrayValue) {
  if ((sArrayValue.equals("EFD") ||
       sArrayValue.equals("EMD") ||
       sArrayValue.equals("ERD") ||
       sArrayValue.equals("EED"))) {
    return true;
  }
  else {
    return false;
  }

}

/**
 * Same start-code test applied to a bare value; `sArrayValue` must be non-null.
 */
public static boolean isCharWithThisSArrayValueAStartDelimiter(String sArrayValue) {
  if ((sArrayValue.equals("SFD") ||
       sArrayValue.equals("SMD") ||
       sArrayValue.equals("SRD") ||
       sArrayValue.equals("SED"))) {
    return true;
  }
  else {
    return false;
  }

}

/**
 * Six inner end codes. "ERD" also counts as an outer end delimiter.
 */
private boolean isThis_sArrayValue_AnInnerEndDelimiter(String sArrayValue) {
  if ((sArrayValue.equals("EXD") ||
       sArrayValue.equals("END") ||
       sArrayValue.equals("EDD") ||
       sArrayValue.equals("ERD") ||
       sArrayValue.equals("ETD") ||
       sArrayValue.equals("EVD"))) {
    return true;
  }
  else {
    return false;
  }

}

/**
 * Six inner start codes. "SRD" also counts as an outer start delimiter.
 */
private boolean isThis_sArrayValue_AnInnerStartDelimiter(String sArrayValue) {
  if ((sArrayValue.equals("SXD") ||
       sArrayValue.equals("SND") ||
       sArrayValue.equals("SDD") ||
       sArrayValue.equals("SRD") ||
       sArrayValue.equals("STD") ||
       sArrayValue.equals("SVD"))) {
    return true;
  }
  else {
    return false;
  }

}

/**
 * Out-of-range indices are ignored without error. Example: with `iCh` = 5, index 5 is accepted and
 * 6 or -1 leaves the caret unchanged.
 */
public synchronized void setCaret(final int iChLocal) {
  if (iChLocal < 0 ||
      iChLocal > iCh) {
    return;
  }

  nCaret = iChLocal;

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
 * Does nothing without an on-screen selection. The selection is copied into the hard buffer before
 * any removal, so paste can later restore the removed text.
 */
public void cut(String linkInfo) {
  if (bSelectionOnScreen == false) {
    return;
  }

  bLastInBufferEditWasACopyOrCut = true;

  AnalyticMath.buttonPaste.setEnabled(true);

  selForCopyCut.startIndex = selOnScreen.startIndex; // Will update the hard selection from the selection on screen
  selForCopyCut.endIndex = selOnScreen.endIndex;

  createHardSelectionAndPlaceInHardSelectionArray(selForCopyCut);

  String localLinkInfo = null;
  // In the single-character branch the link id is appended without the validity check used for
  // multi-character cuts.
  if (selForCopyCut.startIndex == selForCopyCut.endIndex) { // Cut is one character only so just take it out
    if (linkInfo != null) {
      localLinkInfo = "cutSelectionRemove_OneChar" + "|" + linkInfo;
    }
    else {
      localLinkInfo = "cutSelectionRemove_OneChar";
    }
    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(selForCopyCut.startIndex,
                                                              localLinkInfo);
  }
  else { // Each removal shifts the rest left, so the start index is removed repeatedly
    // The loop runs end - start + 1 times and always removes at `startIndex`. Example: start 2,
    // end 4 removes index 2 three times, tagged Start, Middle and End.
    for (int j = selForCopyCut.startIndex; j <= selForCopyCut.endIndex; j++) {
      localLinkInfo = null;
      if (j == selForCopyCut.startIndex) {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo = "cutSelectionRemove_Start" + "|" + linkInfo;
        }
        else {
          localLinkInfo = "cutSelectionRemove_Start";
        }
      }
      else if (j==selForCopyCut.endIndex) {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo = "cutSelectionRemove_End" + "|" + linkInfo;
        }
        else {
          localLinkInfo = "cutSelectionRemove_End";
        }
      }
      else {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo = "cutSelectionRemove_Middle" + "|" + linkInfo;
        }
        else {
          localLinkInfo = "cutSelectionRemove_Middle";
        }
      }

      removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(selForCopyCut.startIndex,
                                                                localLinkInfo);
    }
  }
  // Positions are recomputed once, after all the unrefreshed removals.
  updateCharacterPositioningArrays();
  // The caret is moved only for an unlinked cut, to one before `nCaret`, or reset to zero when
  // `nCaret` is 0.
  if (linkInfo == null) {
    if (nCaret - 1 >= 0) {
      setCaretNVariablesForThisCharIndex(nCaret-1);
    }
    else {
      setCaretNVariablesToZeroLikeRegChar();
    }
  }
  removeSelectionOnScreen();
  repaint();
}

/**
 * Same removal as `cut` with marker-tagged steps. It skips the position refresh and the caret
 * move, and clears the selection rectangle without repainting.
 */
public void cut_WithNoUpdateOf_CharacterPositioningArrays(String linkInfo) {
  if (bSelectionOnScreen == false) {
    return;
  }

  bLastInBufferEditWasACopyOrCut = true;

  AnalyticMath.buttonPaste.setEnabled(true);

  selForCopyCut.startIndex = selOnScreen.startIndex; // Will update the hard selection from the selection on screen
  selForCopyCut.endIndex = selOnScreen.endIndex;

  createHardSelectionAndPlaceInHardSelectionArray(selForCopyCut);

  String localLinkInfo = null;
  if (selForCopyCut.startIndex == selForCopyCut.endIndex) { // Cut is one character only so just take it out
    if (linkInfo != null) {
      localLinkInfo = "cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar" + "|" + linkInfo;
    }
    else {
      localLinkInfo = "cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar";
    }
    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(selForCopyCut.startIndex,
                                                              localLinkInfo);
  }
  else { // Each removal shifts the rest left, so the start index is removed repeatedly
    for (int j = selForCopyCut.startIndex; j <= selForCopyCut.endIndex; j++) {
      localLinkInfo = null;
      if (j == selForCopyCut.startIndex) {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo = "cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start" + "|" + linkInfo;
        }
        else {
          localLinkInfo = "cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start";
        }
      }
      else if (j==selForCopyCut.endIndex) {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo = "cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End" + "|" + linkInfo;
        }
        else {
          localLinkInfo = "cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End";
        }
      }
      else {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo = "cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle" + "|" + linkInfo;
        }
        else {
          localLinkInfo = "cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle";
        }
      }

      removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(selForCopyCut.startIndex,
                                                                localLinkInfo);
    }
  }
  removePresentSelectionRectOnScreen_WithNoRepaint();
}

/**
 * Records the on-screen selection in the hard buffer and enables paste, leaving the text
 * unchanged.
 */
public void copy() {
  if (bSelectionOnScreen == false) {
    return;
  }

  bLastInBufferEditWasACopyOrCut = true;

  AnalyticMath.buttonPaste.setEnabled(true);

  selForCopyCut.startIndex = selOnScreen.startIndex; // Will update the hard selection from the selection on screen
  selForCopyCut.endIndex = selOnScreen.endIndex;

  createHardSelectionAndPlaceInHardSelectionArray(selForCopyCut);
}

public void createHardSelectionAndPlaceInHardSelectionArray(Selection selForCopyCut2) {
 // With Shift held, the selection goes into the first null slot. If all three slots are full, the
 // flag is cleared, a dialog is shown and the buffer is left unchanged.
 if (bShiftKeyDown == true) { // We do an append
    boolean bCreated = false;
    for (int j = 0; j < 3; j++) { // Store in the first free slot of the hard selection array
      if (hardSelectionArrayForCopyOrCut[j] == null) {
        bCreated = true;
        hardSelectionArrayForCopyOrCut[j] = new HardSelection(selForCopyCut2);
        break;
      }
    }
    if (bCreated == false) {
      bShiftKeyDown = false;
      JOptionPane.showMessageDialog(this,
                                    "At present, no more than 20 consecutive appends are allowed." + "\n\n" + "If more appends are required, paste the presently buffered text" + "\n" +
                                    "then start the append procedure again (i.e. after the paste, make" + "\n" + "the next copy/cut without holding down the Shift key)",
                                    "AnalyticMath",
                                    JOptionPane.INFORMATION_MESSAGE);
    }
  } else {
    // Without Shift, every slot is cleared first, so a fresh copy replaces any earlier appends.
    for (int j = 0; j < 3; j++) {
      hardSelectionArrayForCopyOrCut[j] = null;
    }
    hardSelectionArrayForCopyOrCut[0] = new HardSelection(selForCopyCut2);
  }
}

/**
 * Pastes slot `index`, which must hold a HardSelection. Characters are tagged by buffer position:
 * position 0 is Start and the last position is End. Because the loop walks backwards, the
 * End-tagged character is inserted first.
 */
public void paste(String linkInfo, int index) {
  String localLinkInfo = null;
  AChar aCharYankedFromBuffer = null;
  AChar aCharYankedAtPosition0 = null;
  String sPathCorrectedForGlobalPathChangeInJPanel = null;
  Color color = null;

  // Characters are inserted in reverse order at the same index so they end up in their original order
  int putThisCharIndex = nCaret;
  // Example: buffer "abc", caret 4: c goes in at 4, then b at 4 pushes c to 5, then a at 4, giving
  // "abc" at indices 4 to 6.
  for (int j = hardSelectionArrayForCopyOrCut[index].getSize()-1; j >= 0; j--) {

    if (hardSelectionArrayForCopyOrCut[index].getSize() == 1) {
      if (linkInfo != null) {
        localLinkInfo="pasteInsertFromCopyOrCutSelection_OneChar" + "|" + linkInfo;
      }
      else {
        localLinkInfo="pasteInsertFromCopyOrCutSelection_OneChar";
      }
    }
    else {
      if (j == 0) {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_Start" + "|" + linkInfo;
        }
        else {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_Start";
        }
      }
      else if (j == (hardSelectionArrayForCopyOrCut[index].getSize()-1)) {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_End" + "|" + linkInfo;
        }
        else {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_End";
        }
      }
      else {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_Middle" + "|" + linkInfo;
        }
        else {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_Middle";
        }
      }
    }

    aCharYankedFromBuffer = hardSelectionArrayForCopyOrCut[index].get(j);
    aCharYankedAtPosition0 = hardSelectionArrayForCopyOrCut[index].get(0);
    // Make the path relative to the first buffered character, then root it at this panel's path
    sPathCorrectedForGlobalPathChangeInJPanel = subtractionPathAMinusPathB(aCharYankedFromBuffer.sPath, aCharYankedAtPosition0.sPath);
    sPathCorrectedForGlobalPathChangeInJPanel = addPathAToLeftOfPathB(nsPath, sPathCorrectedForGlobalPathChangeInJPanel);
    color = aCharYankedFromBuffer.color;

    // The final true passes the substitution flag, since the path has already been rebased onto
    // `nsPath`.
    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(putThisCharIndex,
                                                              aCharYankedFromBuffer.chChar,
                                                              aCharYankedFromBuffer.sArrayValue,
                                                              sPathCorrectedForGlobalPathChangeInJPanel,
                                                              color,
                                                              localLinkInfo,
                                                              true);
  }
  // Positions are recomputed once, after every buffered character is in place.
  updateCharacterPositioningArrays();
  aCharYankedFromBuffer = null;
  aCharYankedAtPosition0 = null;
  sPathCorrectedForGlobalPathChangeInJPanel = null;
  color = null;

  // Places the caret variables on the character before `nCaret`, or on `nCaret` itself when it is
  // 0.
  if (nCaret - 1 >= 0) {
    setCaretNVariablesForThisCharIndex(nCaret-1);
  }
  else {
    setCaretNVariablesForThisCharIndex(nCaret);
  }
}

/**
 * Same reverse-order insert with marker-tagged steps. Positions are not recomputed, but the caret
 * variables are still set at the end.
 */
public void paste_WithNoUpdateOf_CharacterPositioningArrays(String linkInfo, int index) {
  String localLinkInfo = null;
  AChar aCharYankedFromBuffer = null;
  AChar aCharYankedAtPosition0 = null;
  String sPathCorrectedForGlobalPathChangeInJPanel = null;
  Color color = null;

  // Characters are inserted in reverse order at the same index so they end up in their original order
  int putThisCharIndex = nCaret;
  for (int j = hardSelectionArrayForCopyOrCut[index].getSize()-1; j >= 0; j--) {

    if (hardSelectionArrayForCopyOrCut[index].getSize() == 1) {
      if (linkInfo != null) {
        localLinkInfo="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_OneChar" + "|" + linkInfo;
      }
      else {
        localLinkInfo="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_OneChar";
      }
    }
    else {
      if (j == 0) {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start" + "|" + linkInfo;
        }
        else {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start";
        }
      }
      else if (j == (hardSelectionArrayForCopyOrCut[index].getSize()-1)) {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End" + "|" + linkInfo;
        }
        else {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End";
        }
      }
      else {
        if ((linkInfo != null) && (isLinkIdentifierValid(linkInfo) == true)) {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Middle" + "|" + linkInfo;
        }
        else {
          localLinkInfo="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Middle";
        }
      }
    }

    aCharYankedFromBuffer = hardSelectionArrayForCopyOrCut[index].get(j);
    aCharYankedAtPosition0 = hardSelectionArrayForCopyOrCut[index].get(0);
    // Make the path relative to the first buffered character, then root it at this panel's path
    sPathCorrectedForGlobalPathChangeInJPanel = subtractionPathAMinusPathB(aCharYankedFromBuffer.sPath, aCharYankedAtPosition0.sPath);
    sPathCorrectedForGlobalPathChangeInJPanel = addPathAToLeftOfPathB(nsPath, sPathCorrectedForGlobalPathChangeInJPanel);
    color = aCharYankedFromBuffer.color;

    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(putThisCharIndex,
                                                              aCharYankedFromBuffer.chChar,
                                                              aCharYankedFromBuffer.sArrayValue,
                                                              sPathCorrectedForGlobalPathChangeInJPanel,
                                                              color,
                                                              localLinkInfo,
                                                              true);
  }
  aCharYankedFromBuffer = null;
  aCharYankedAtPosition0 = null;
  sPathCorrectedForGlobalPathChangeInJPanel = null;
  color = null;

  if (nCaret - 1 >= 0) {
    setCaretNVariablesForThisCharIndex(nCaret-1);
  }
  else {
    setCaretNVariablesForThisCharIndex(nCaret);
  }
}

}
