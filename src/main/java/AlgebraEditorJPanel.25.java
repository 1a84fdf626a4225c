/*
 * Adds or removes per-character embellishment codes (bar, hat, dots, tilde, vector marks, primes
 * and others) in an editor panel whose expression lives in parallel arrays indexed by character
 * position. The target is either the single selected character or the character to the left of the
 * caret. Prime embellishments can also reach past a group closed by "EMD" to the letter before its
 * matching "SMD". Each successful change edits that character's comma-delimited sArray entry,
 * marks the document as modified, recomputes character positions and then refreshes caret state
 * for nCaret - 1, always in that order. After that, status-bar and keypad updates are queued and
 * the panel repaints. Rejected targets get an information dialog and leave the arrays untouched.
 */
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
 * The panel is the drawing surface, its own listener for actions, mouse, keys and popup menus, and
 * the Printable, so the editing state in the fields below is shared by all of these callbacks.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {
  /**
   * Caret position as a character index: the character to its left is at nCaret - 1, so 0 means
   * nothing lies to its left.
   */
  private int nCaret = 0;
  /**
   * chArray, sArray and sArrayPath are parallel arrays, so one index names one character across
   * all three and they must be edited together.
   */
  public char[] chArray = new char[AlgebraEditorJPanel.iMaxArraySize];
  /**
   * Per-character definition string, comma-delimited, to which codes such as "Bar" or "SPm" are
   * appended. It may instead hold the markers "SMD" and "EMD" that bracket an embellishment group,
   * or be null.
   */
  public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];
  /**
   * Path of each character; this method only embellishes or strips characters whose entry equals
   * nsPath.
   */
  public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize];
  /**
   * Both indices start at -1. When a selection is present, endIndex is the character this method
   * acts on.
   */
  public Selection selOnScreen = new Selection(-1, -1);
  /**
   * Path value a character must carry before setEmbellishmentOn will change it.
   */
  private String nsPath = "Bas";

  // Adds (bScribe true) or removes (bScribe false) the embellishment sEmbell on the selected
  // character or on the character to the left of the caret.
  public synchronized void setEmbellishmentOn(boolean bScribe, String sEmbell) {
  // Human-readable name, used only in dialog text; an unrecognised code keeps the generic word
  // "embellishment".
  String sEmbellName = "embellishment";
  if (sEmbell.equals("Bar"))
   sEmbellName = "bar";
  else if (sEmbell.equals("Hat"))
   sEmbellName = "hat";
  else if (sEmbell.equals("Dt1"))
   sEmbellName = "dot";
  else if (sEmbell.equals("Dt2"))
   sEmbellName = "double dot";
  else if (sEmbell.equals("VBo"))
   sEmbellName = "vector-bold characteristic";
  else if (sEmbell.equals("VSy"))
   sEmbellName = "vector symbol";
  else if (sEmbell.equals("OCi"))
   sEmbellName = "open circle";
  else if (sEmbell.equals("Tld"))
   sEmbellName = "tilde";
  else if (sEmbell.equals("SPm"))
   sEmbellName = "single prime";
  else if (sEmbell.equals("DPm"))
   sEmbellName = "double prime";
  // The adding path validates the target first and returns early, before any array is changed.
  if (bScribe) {
   // Caret case. When nCaret is 0, both tests below short-circuit on nCaret > 0, so control falls
   // through to the "No character" check further down.
   if (!isSelectionOnScreen()) {
     // Non-prime codes need a letter to the left of the caret.
     if (!(sEmbell.equals("SPm") || sEmbell.equals("DPm"))
       && (nCaret > 0) && !Character.isLetter(chArray[nCaret - 1])) {
      // Message type 1 is JOptionPane.INFORMATION_MESSAGE.
      JOptionPane.showMessageDialog(this, "This character can not be embellished.", "AnalyticMath", 1);
      return;
     } else if ((sEmbell.equals("SPm") || sEmbell.equals("DPm"))
       && (nCaret > 0)
       && (sArray[nCaret - 1] != null)
       && !Character.isLetter(chArray[nCaret - 1]) && !sArray[nCaret - 1].equals("EMD"))
     { // primes may also follow an embellishment delimiter
      JOptionPane.showMessageDialog(this, "This character can not be embellished.", "AnalyticMath", 1);
      return;
     }

     // This runs after the letter tests, which only apply when nCaret > 0, so a caret at index 0
     // always reaches this message.
     if (nCaret == 0) {
      JOptionPane.showMessageDialog(this, "No character to embellish.", "AnalyticMath", 1);
      return;
    }
  } else if (isSelectionOnScreen()) {
   // Selection case applies the same letter-or-"EMD" rule to selOnScreen.endIndex; an entry whose
   // sArray value is null is not rejected here.
   if (!(sEmbell.equals("SPm") || sEmbell.equals("DPm"))
    && (sArray[selOnScreen.endIndex] != null)
    && !Character.isLetter(chArray[selOnScreen.endIndex])) {
    JOptionPane.showMessageDialog(this, "This character can not be embellished.", "AnalyticMath", 1);
    return;
   } else if ((sEmbell.equals("SPm") || sEmbell.equals("DPm"))
    && (sArray[selOnScreen.endIndex] != null)
    && !Character.isLetter(chArray[selOnScreen.endIndex]) && !sArray[selOnScreen.endIndex].equals("EMD")) {
    JOptionPane.showMessageDialog(this, "This character can not be embellished.", "AnalyticMath", 1);
    return;
   }
  }
  // Vector-bold on one selected letter that is not a delimiter, placeholder, space or flag. If the
  // code is already present, nothing changes and no message is shown.
  if (sEmbell.equals("VBo") && isSelectionOnScreen()
    && getSelectionOnScreen().getNumberOfCharacters() == 1 && Character.isLetter(chArray[selOnScreen.endIndex])
    && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[selOnScreen.endIndex])
    && sArrayPath[selOnScreen.endIndex].equals(nsPath)) {
    if (!doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex], sEmbell)) {
     addButtonDefnToEndOfThisIndexOf_sArray(selOnScreen.endIndex, sEmbell, true);
     // Read from the selection before it is removed, so the caret lands just right of the
     // character that was selected.
     nCaret = selOnScreen.endIndex + 1;
     removeSelectionOnScreen();
     setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
     // Layout is recomputed after the sArray change and before the caret variables are refreshed
     // for the edited character.
     updateCharacterPositioningArrays();
    setCaretNVariablesForThisCharIndex(nCaret - 1);
   }
  } else if (sEmbell.equals("VBo") && !isSelectionOnScreen() && nCaret - 1 >= 0
    && Character.isLetter(chArray[nCaret - 1]) && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[nCaret - 1])
    && sArrayPath[nCaret - 1].equals(nsPath)) {
   // Vector-bold at the caret uses the same rules as the selection case, but the caret stays where
   // it is.
   if (!doesThisCommaDelimitedStringContain(sArray[nCaret - 1], sEmbell)) {
    addButtonDefnToEndOfThisIndexOf_sArray(nCaret - 1, sEmbell, true);
    setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
    updateCharacterPositioningArrays();
    setCaretNVariablesForThisCharIndex(nCaret - 1);
   }
  } else if ((sEmbell.equals("SPm") || sEmbell.equals("DPm")) && !isSelectionOnScreen()) {
   // Three prime cases at the caret are tried in order: a plain letter not followed by "SMD", a
   // letter followed by "SMD", and a caret just after an "EMD" whose group belongs to a letter.
   // sArray[nCaret] is read here, so the caret must lie below the array size.
   if (nCaret - 1 >= 0
     && Character.isLetter(chArray[nCaret - 1])
     && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[nCaret - 1])
     && sArrayPath[nCaret - 1].equals(nsPath)
     && (sArray[nCaret] == null || (sArray[nCaret] != null && !sArray[nCaret].equals("SMD"))))
   {
    // A character may hold only one of SPm or DPm, so a second prime of either kind is refused.
    if (doesThisCommaDelimitedStringContain(sArray[nCaret - 1], "SPm") || doesThisCommaDelimitedStringContain(sArray[nCaret - 1], "DPm")) {
     JOptionPane.showMessageDialog(this, "Only one 'prime-type' embellishment is permitted per character.", "AnalyticMath", 1);
     Object none = null;
   // Rejections past the initial validation also clear these flags before returning.
   setF8F7F4F3BooleansToFalse();
     return;
    }
    // With no group after it, the prime goes on the letter itself.
    addButtonDefnToEndOfThisIndexOf_sArray(nCaret - 1, sEmbell, true);
    setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
    updateCharacterPositioningArrays();
    setCaretNVariablesForThisCharIndex(nCaret - 1);
   } else if ((nCaret - 1 >= 0)
     && (sArray[nCaret - 1] != null)
     && Character.isLetter(chArray[nCaret - 1])
     && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[nCaret - 1])
     && sArrayPath[nCaret - 1].equals(nsPath) && (sArray[nCaret] != null)
     && sArray[nCaret].equals("SMD"))
   {
    // The letter's embellishment group starts right at the caret (sArray[nCaret] is "SMD"); the
    // prime still goes on the letter.
    if (doesThisCommaDelimitedStringContain(sArray[nCaret - 1], "SPm")
        || doesThisCommaDelimitedStringContain(sArray[nCaret - 1], "DPm"))
    {
     JOptionPane.showMessageDialog(this, "Only one 'prime-type' embellishment is permitted per character.", "AnalyticMath", 1);
     Object none = null;
    setF8F7F4F3BooleansToFalse();
     return;
    }
    addButtonDefnToEndOfThisIndexOf_sArray(nCaret - 1, sEmbell, true);
    setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
    updateCharacterPositioningArrays();
    // The caret jumps past the group. With the letter at 3, "SMD" at 4 and its "EMD" at 7, caret 4
    // becomes 8.
    nCaret = getIndexOfEMDWithSMDAtThisIndex(nCaret) + 1;
    setCaretNVariablesForThisCharIndex(nCaret - 1);
   } else
    if ((sArray[nCaret - 1] != null)
      && sArray[nCaret - 1].equals("EMD")
      && sArrayPath[nCaret - 1].equals(nsPath)
      && getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1 >= 0
      && sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1] != null
      && Character.isLetter(chArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1])
      && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1])
      && sArrayPath[nCaret - 1].equals(nsPath))
    {
     // Caret just after "EMD": the target is the letter before the matching "SMD". For example,
     // caret 8 with "EMD" at 7 paired to "SMD" at 4 gives target index 3, and the caret stays at
     // 8.
     if (doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1], "SPm")
       || doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1], "DPm"))
     {
      JOptionPane.showMessageDialog(this, "Only one 'prime-type' embellishment is permitted per character.", "AnalyticMath", 1);
      Object none = null;
     setF8F7F4F3BooleansToFalse();
      return;
     }
     // The matching "SMD" index is recomputed here rather than stored, so it reflects the arrays
     // at this moment.
     addButtonDefnToEndOfThisIndexOf_sArray(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1, sEmbell, true);
     setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
     updateCharacterPositioningArrays();
     setCaretNVariablesForThisCharIndex(nCaret - 1);
    }
  } else // primes on a selection
   if ((sEmbell.equals("SPm") || sEmbell.equals("DPm")) && isSelectionOnScreen())
   {
    // Multi-character selections are refused unless they span exactly one letter plus its own
    // group; the bracketed numbers in the messages tell which shape was refused.
    if (isSelectionOnScreen() && (getSelectionOnScreen().getNumberOfCharacters() > 1)) {
     if ((selOnScreen.endIndex >= 0)
       && Character.isLetter(chArray[selOnScreen.endIndex])
       && !(isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[selOnScreen.endIndex]))
       && sArrayPath[selOnScreen.endIndex].equals(nsPath)
       && (sArray[selOnScreen.endIndex + 1] == null || ((sArray[selOnScreen.endIndex + 1] != null)
       && !sArray[selOnScreen.endIndex + 1].equals("SMD"))))
     {
      // [1] The selection ends on a letter with no group after it.
      JOptionPane.showMessageDialog(this, "[1]  At present, this type of multiple-character expressions can not be embellished.", "AnalyticMath", 1);
      Object none = null;
     setF8F7F4F3BooleansToFalse();
      return;
     } else
      if ((selOnScreen.endIndex >= 0) && (sArray[selOnScreen.endIndex] != null) && Character.isLetter(chArray[selOnScreen.endIndex])
        && !(isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[selOnScreen.endIndex]))
        && sArrayPath[selOnScreen.endIndex].equals(nsPath)
        && (sArray[selOnScreen.endIndex + 1] != null) && sArray[selOnScreen.endIndex + 1].equals("SMD"))
      {
       // [2] The selection ends on a letter followed by "SMD" and starts before that letter.
       if (selOnScreen.startIndex < selOnScreen.endIndex)
       {
        JOptionPane.showMessageDialog(this, "[2]  At present, this type of multiple-character expressions can not be embellished.", "AnalyticMath", 1);
        Object none = null;
       setF8F7F4F3BooleansToFalse();
        return;
       }
      } else
       if ((sArray[selOnScreen.endIndex] != null) && sArray[selOnScreen.endIndex].equals("EMD")
        && sArrayPath[selOnScreen.endIndex].equals(nsPath))
       {
        if ((getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1 >= 0)
          && (sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1] != null)
          && Character.isLetter(chArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1])
          && !(isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1]))
          && sArrayPath[selOnScreen.endIndex].equals(nsPath))
        {
         // [3] The selection ends on "EMD" but starts before the group's letter. With the letter
         // at 3, "SMD" at 4 and "EMD" at 7, selection 3..7 passes on to the code below, while 2..7
         // is refused.
         if (selOnScreen.startIndex < getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1)
         {
          JOptionPane.showMessageDialog(this, "[3]  At present, this type of multiple-character expressions can not be embellished.", "AnalyticMath", 1);
          Object none = null;
         setF8F7F4F3BooleansToFalse();
          return;
         }
        }
       }
     }
    // The same three target shapes as the caret case, keyed on selOnScreen.endIndex.
    // sArray[endIndex + 1] is read, so the selection must end below the last slot.
    if ((selOnScreen.endIndex >= 0) && Character.isLetter(chArray[selOnScreen.endIndex])
      && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[selOnScreen.endIndex])
      && sArrayPath[selOnScreen.endIndex].equals(nsPath) && (sArray[selOnScreen.endIndex + 1] == null
      || ((sArray[selOnScreen.endIndex + 1] != null) && !sArray[selOnScreen.endIndex + 1].equals("SMD"))))
    {
     // The one-prime-per-character rule is checked on the same character that will receive the
     // code.
     if (doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex], "SPm")
       || doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex], "DPm"))
     {
      JOptionPane.showMessageDialog(this, "Only one 'prime-type' embellishment is permitted per character.", "AnalyticMath", 1);
      Object none = null;
     setF8F7F4F3BooleansToFalse();
      return;
     }
     addButtonDefnToEndOfThisIndexOf_sArray(selOnScreen.endIndex, sEmbell, true);
     // The caret goes just right of the selected letter before the selection is cleared.
     nCaret = selOnScreen.endIndex + 1;
     removeSelectionOnScreen();
     setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
     updateCharacterPositioningArrays();
     setCaretNVariablesForThisCharIndex(nCaret - 1);
    } else
     if ((selOnScreen.endIndex >= 0) && (sArray[selOnScreen.endIndex] != null) && Character.isLetter(chArray[selOnScreen.endIndex])
       && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[selOnScreen.endIndex])
       && sArrayPath[selOnScreen.endIndex].equals(nsPath) && (sArray[selOnScreen.endIndex + 1] != null)
       && sArray[selOnScreen.endIndex + 1].equals("SMD"))
     {
      if (doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex], "SPm")
        || doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex], "DPm"))
      {
       JOptionPane.showMessageDialog(this, "Only one 'prime-type' embellishment is permitted per character.", "AnalyticMath", 1);
       Object none = null;
      setF8F7F4F3BooleansToFalse();
       return;
      }
      addButtonDefnToEndOfThisIndexOf_sArray(selOnScreen.endIndex, sEmbell, true);
      nCaret = selOnScreen.endIndex + 1;
      removeSelectionOnScreen();
      setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
      updateCharacterPositioningArrays();
      // The caret is recomputed as one past the "EMD" paired with the "SMD" at endIndex + 1, so it
      // lands after the group rather than inside it.
      nCaret = getIndexOfEMDWithSMDAtThisIndex(selOnScreen.endIndex + 1) + 1;
      setCaretNVariablesForThisCharIndex(nCaret - 1);
     } else
      if ((sArray[selOnScreen.endIndex] != null) && sArray[selOnScreen.endIndex].equals("EMD")
        && sArrayPath[selOnScreen.endIndex].equals(nsPath)
        && getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1 >= 0
        && (sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1] != null)
        && Character.isLetter(chArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1])
        && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1])
        && sArrayPath[selOnScreen.endIndex].equals(nsPath))
      {
       // The group's owner is the letter just before its "SMD"; the duplicate-prime check runs on
       // that letter.
       if (doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1], "SPm")
         || doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1], "DPm"))
       {
        JOptionPane.showMessageDialog(this, "Only one 'prime-type' embellishment is permitted per character.", "AnalyticMath", 1);
        Object none = null;
       setF8F7F4F3BooleansToFalse();
        return;
       }
       addButtonDefnToEndOfThisIndexOf_sArray(getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1, sEmbell, true);
       // The caret goes just right of the selected "EMD", after the whole group.
       nCaret = selOnScreen.endIndex + 1;
       removeSelectionOnScreen();
       setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
       updateCharacterPositioningArrays();
       setCaretNVariablesForThisCharIndex(nCaret - 1);
      }
   } else { // all other embellishments
    // Other codes need exactly one selected letter at nsPath. A letter may carry only one of these
    // codes at a time, but it can still combine with vector-bold and primes.
    if (isSelectionOnScreen() && getSelectionOnScreen().getNumberOfCharacters() == 1
      && Character.isLetter(chArray[selOnScreen.endIndex])
      && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[selOnScreen.endIndex])
      && sArrayPath[selOnScreen.endIndex].equals(nsPath))
    {
     // The code is added only if it is absent and the character carries no other embellishment
     // apart from vector-bold and primes; the branches that follow report which condition failed.
     if (!doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex], sEmbell)
       && !isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(selOnScreen.endIndex))
     {
      addButtonDefnToEndOfThisIndexOf_sArray(selOnScreen.endIndex, sEmbell, true);
      nCaret = selOnScreen.endIndex + 1;
      removeSelectionOnScreen();
      setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
      updateCharacterPositioningArrays();
      setCaretNVariablesForThisCharIndex(nCaret - 1);
     } else if (doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex], sEmbell)) {
      JOptionPane.showMessageDialog(this, "This selection is already embellished with a " + sEmbellName + " - only one is permitted.", "AnalyticMath", 1);
      Object none = null;
     setF8F7F4F3BooleansToFalse();
      return;
     } else if (isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(selOnScreen.endIndex)) {
      JOptionPane.showMessageDialog(this, "This multiple embellishment is not permitted.", "AnalyticMath", 1);
      Object none = null;
     setF8F7F4F3BooleansToFalse();
      return;
     }
    } else {
     // Multi-character selections are never embellished with these codes.
     if (isSelectionOnScreen() && getSelectionOnScreen().getNumberOfCharacters() > 1) {
      JOptionPane.showMessageDialog(this, "At this time, multiple-character expressions can not be embellished.", "AnalyticMath", 1);
      Object none = null;
     setF8F7F4F3BooleansToFalse();
      return;
     } else
      if (!isSelectionOnScreen() && nCaret - 1 >= 0 && Character.isLetter(chArray[nCaret - 1])
        && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[nCaret - 1])
        && sArrayPath[nCaret - 1].equals(nsPath))
      {
       // The same two conditions as the selection case, checked on the character left of the
       // caret.
       if (!doesThisCommaDelimitedStringContain(sArray[nCaret - 1], sEmbell)
         && !isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(nCaret - 1))
       {
        addButtonDefnToEndOfThisIndexOf_sArray(nCaret - 1, sEmbell, true);
        setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
        updateCharacterPositioningArrays();
        setCaretNVariablesForThisCharIndex(nCaret - 1);
       } else if (doesThisCommaDelimitedStringContain(sArray[nCaret - 1], sEmbell)) {
        JOptionPane.showMessageDialog(this, "The character to the left of the caret is already embellished\nwith a " + sEmbellName + " - only one is permitted.", "AnalyticMath", 1);
        Object none = null;
       setF8F7F4F3BooleansToFalse();
        return;
       } else if (isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(nCaret - 1)) {
        JOptionPane.showMessageDialog(this, "This multiple embellishment is not permitted.", "AnalyticMath", 1);
        Object none = null;
       setF8F7F4F3BooleansToFalse();
        return;
       }
      }
    }
   }
  } else {
  // Removal mirrors the adding cases but only requires that the code is present at a character on
  // nsPath; whether it is a letter is not checked.
  if (sEmbell.equals("VBo") && isSelectionOnScreen()
    && getSelectionOnScreen().getNumberOfCharacters() == 1 && doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex], sEmbell)
    && sArrayPath[selOnScreen.endIndex].equals(nsPath))
  {
   removeButtonDefnFromThisIndexOf_sArray(selOnScreen.endIndex, sEmbell, true);
   nCaret = selOnScreen.endIndex + 1;
   removeSelectionOnScreen();
   setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
   updateCharacterPositioningArrays();
   setCaretNVariablesForThisCharIndex(nCaret - 1);
  } else if (sEmbell.equals("VBo") && !isSelectionOnScreen() && nCaret - 1 >= 0
    && doesThisCommaDelimitedStringContain(sArray[nCaret - 1], sEmbell) && sArrayPath[nCaret - 1].equals(nsPath))
  {
   // Removing vector-bold at the caret leaves the caret in place.
   removeButtonDefnFromThisIndexOf_sArray(nCaret - 1, sEmbell, true);
   setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
   updateCharacterPositioningArrays();
   setCaretNVariablesForThisCharIndex(nCaret - 1);
  } else if ((sEmbell.equals("SPm") || sEmbell.equals("DPm"))
    && isSelectionOnScreen()
    && getSelectionOnScreen().getNumberOfCharacters() == 1
    && doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex], sEmbell)
    && sArrayPath[selOnScreen.endIndex].equals(nsPath))
  {
   // A prime is stripped from a single selected character, and the caret then follows it as in the
   // adding path.
   removeButtonDefnFromThisIndexOf_sArray(selOnScreen.endIndex, sEmbell, true);
   nCaret = selOnScreen.endIndex + 1;
   removeSelectionOnScreen();
   setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
   updateCharacterPositioningArrays();
   setCaretNVariablesForThisCharIndex(nCaret - 1);
  } else if ((sEmbell.equals("SPm") || sEmbell.equals("DPm"))
    && isSelectionOnScreen()
    && (sArray[selOnScreen.endIndex] != null)
    && sArray[selOnScreen.endIndex].equals("EMD")
    && sArrayPath[selOnScreen.endIndex].equals(nsPath)
    && getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1 >= 0
    && (sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1] != null)
    && doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1], sEmbell))
  {
   // A prime is stripped from the letter that owns the group whose "EMD" is selected. Neither
   // nCaret nor the selection is changed here.
   removeButtonDefnFromThisIndexOf_sArray(getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1, sEmbell, true);
   setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
   updateCharacterPositioningArrays();
   setCaretNVariablesForThisCharIndex(nCaret - 1);
  } else if ((sEmbell.equals("SPm") || sEmbell.equals("DPm")) && !isSelectionOnScreen() && nCaret - 1 >= 0
    && doesThisCommaDelimitedStringContain(sArray[nCaret - 1], sEmbell) && sArrayPath[nCaret - 1].equals(nsPath))
  {
   removeButtonDefnFromThisIndexOf_sArray(nCaret - 1, sEmbell, true);
   setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
   updateCharacterPositioningArrays();
   setCaretNVariablesForThisCharIndex(nCaret - 1);
  } else if ((sEmbell.equals("SPm") || sEmbell.equals("DPm")) && !isSelectionOnScreen() && nCaret - 1 >= 0
    && (sArray[nCaret - 1] != null) && sArray[nCaret - 1].equals("EMD")
    && sArrayPath[nCaret - 1].equals(nsPath)
    && getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1 >= 0
    && (sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1] != null)
    && doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1], sEmbell))
  {
   // Caret just after "EMD": the prime is stripped from the letter before the matching "SMD", as
   // in the adding path.
   removeButtonDefnFromThisIndexOf_sArray(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1, sEmbell, true);
   setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
   updateCharacterPositioningArrays();
   setCaretNVariablesForThisCharIndex(nCaret - 1);
  } else if (!(sEmbell.equals("SPm") || sEmbell.equals("DPm"))
    && isSelectionOnScreen() && getSelectionOnScreen().getNumberOfCharacters() == 1
    && doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex], sEmbell)
    && sArrayPath[selOnScreen.endIndex].equals(nsPath)) {
   // Any other code on a single selected character; vector-bold was already matched by an earlier
   // branch.
   removeButtonDefnFromThisIndexOf_sArray(selOnScreen.endIndex, sEmbell, true);
   nCaret = selOnScreen.endIndex + 1;
   removeSelectionOnScreen();
   setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
   updateCharacterPositioningArrays();
   setCaretNVariablesForThisCharIndex(nCaret - 1);
  } else {
   // Multi-character selections cannot be stripped. When the code is not present at the target,
   // nothing happens and no message is shown.
   if (isSelectionOnScreen() && getSelectionOnScreen().getNumberOfCharacters() > 1) {
    JOptionPane.showMessageDialog(this, "To remove a " + sEmbellName + " from a character, select only that character.", "AnalyticMath", 1);
    Object none = null;
   setF8F7F4F3BooleansToFalse();
    return;
  } else
   if (!isSelectionOnScreen() && nCaret - 1 >= 0 && doesThisCommaDelimitedStringContain(sArray[nCaret - 1], sEmbell)
     && sArrayPath[nCaret - 1].equals(nsPath))
   {
    // The caret form of removal strips the code from the character at nCaret - 1 and leaves the
    // caret in place.
    removeButtonDefnFromThisIndexOf_sArray(nCaret - 1, sEmbell, true);
    setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
    updateCharacterPositioningArrays();
    setCaretNVariablesForThisCharIndex(nCaret - 1);
   }
  }
 }
 // Queued on the Swing event thread, so the status bar, keypad on-states and font-colour button
 // refresh after this call returns. It is reached on every path that did not return early, even
 // when no branch changed anything.
 SwingUtilities.invokeLater(new Runnable() {
  public void run() {
   setStatusBarPathAndEmbellishmentInfoOfCaret();
   setKeyPadButtonOnStatesOfCaret();
   setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
  }
 });
  // Early-return paths skip this repaint as well as the queued refresh.
  repaint();
 }

}
