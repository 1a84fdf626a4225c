/*
 * Detects and removes redundant bracket pairs, maintains comma-delimited button paths, and
 * computes the baseline and font for each character of an algebra document stored in the parallel
 * arrays chArray, sArray and bfaArrayBaselineAndFontAttributes, of which the first iCh entries are
 * used. A bracket pair counts as redundant when the nearest non-space entries just outside it are
 * already a matching enclosing pair, so the surrounding brackets make it superfluous. Removal
 * either rebuilds a HardSelection copy one entry shorter per removed entry, or edits the document
 * in place. Button presses update nsPath and nsTotalButtonPath, paths that start at "Bas".
 * getBaselineAndFontAttributes then walks such a path token by token from the line's base
 * attributes to reach the caret's or a character's size and position.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.StringTokenizer;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable,
    ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener
{

  /**
   * Count of used entries in the parallel arrays; whole-document selections are built as
   * Selection(0, iCh - 1), so an empty document gives Selection(0, -1).
   */
  public int iCh = 0;
  /**
   * Static, so its current capacity is shared by every panel; the arrays below take their length
   * from it when an instance is created.
   */
  private static int iMaxArraySize = AlgebraEditorJPanel.iSTART_MAX_ARRAY_SIZE;
  /**
   * Parallel arrays: entry i of chArray, sArray and bfaArrayBaselineAndFontAttributes together
   * describe the same document position.
   */
  public char [] chArray = new char[iMaxArraySize];
  public String [] sArray = new String[iMaxArraySize];
  public BaselineAndFontAttributes [] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];
  public boolean isThisCharABracket(char c) {
    if (c == '(' ||
        c == ')' ||
        c == '[' ||
        c == ']' ||
        c == '{' ||
        c == '}') {
      return true;
    }
    return false;
  }
  /**
   * Reads chArray without checking iIndex against iCh, so the index only has to lie inside the
   * array's capacity.
   */
  public boolean isCharAtThisIndexAnOpeningBracket(int iIndex) {
    char c = chArray[iIndex];
    if (c == '(' ||
        c == '[' ||
        c == '{') {
      return true;
    }
    return false;
  }
  public boolean isCharAtThisIndexAClosingBracket(int iIndex) {
    char c = chArray[iIndex];
    if (c == ')' ||
        c == ']' ||
        c == '}') {
      return true;
    }
    return false;
  }
  public boolean isThisCharAnOpeningBracket(char c) {
    if (c == '(' ||
        c == '[' ||
        c == '{') {
      return true;
    }
    return false;
  }
  public boolean isThisCharAClosingBracket(char c) {
    if (c == ')' ||
        c == ']' ||
        c == '}') {
      return true;
    }
    return false;
  }
  /**
   * Callers tell the outcome by comparing with (char) 0, which is returned for anything that is
   * not an opening bracket.
   */
  public char isThisCharAnOpeningBracket_ReturnTheBracket(char c) {
    if (c == '(' ||
        c == '[' ||
        c == '{') {
      return c;
    }
    return (char) 0;
  }
  /**
   * Order matters: c1 must be the opening bracket, so ')' followed by '(' gives false.
   */
  private boolean areTheseTwoBrackets_OneOpenAndOneClosed_TheSameType(char c1, char c2) {
    if ((c1 == '(' && c2 == ')') ||
        (c1 == '[' && c2 == ']') ||
        (c1 == '{' && c2 == '}')) {
      return true;
    }
    return false;
  }
  /**
   * Looks outward from the pair at iIndex1 and iIndex2: it is redundant when the nearest non-space
   * entries on either side are a same-type opening and closing bracket, or an "SRD" entry whose
   * matching "ERD" is the nearest non-space entry on the right. Example: in "((a))" the pair at 1
   * and 3 sits between '(' at 0 and ')' at 4, so it is redundant.
   */
  private boolean areMatchingBracketsRedundantIfPlacedAtTheseIndexesInThisHardSelection(int iIndex1,
      int iIndex2, HardSelection hardSelection) {

    // A pair touching either end of the selection has nothing outside it, so it can never be
    // redundant.
    if (iIndex1 < 0 || iIndex2 > hardSelection.getSize() - 1) {
      return false;
    }
    int iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive = getIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusiveInThisHardSelection(
        iIndex1, hardSelection);
    int iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive = getIndexOfFirstNonSpaceCharToRightOfThisIndexExclusiveInThisHardSelection(
        iIndex2, hardSelection);
    // -1 from either helper means only spaces, or nothing, lie outside the pair on that side.
    if (iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive == -1 || iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive == -1) {
      return false;
    }
    if ( (isThisCharAnOpeningBracket(hardSelection.get(
            iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive).chChar) &&
          isThisCharAClosingBracket(hardSelection.get(
            iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive).chChar) &&
          areTheseTwoBrackets_OneOpenAndOneClosed_TheSameType(hardSelection.get(
            iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive).chChar,
          hardSelection.get(iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive).
          chChar)) ||
        (hardSelection.get(
            iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive).sArrayValue.
          equals("SRD") &&
          hardSelection.get(
            iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive).sArrayValue.
          equals("ERD") &&
          getIndexOfERDWithSRDAtThisIndexInThisHardSelection(
          iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive, hardSelection) ==
          iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive)) {
      return true;
    }
    return false;
  }
  /**
   * Same test as the HardSelection version, but over the whole document, reading chArray and
   * sArray directly and getting the SRD/ERD pairing from the document.
   */
  private boolean areMatchingBracketsRedundantIfPlacedAtTheseIndexes(int iIndex1,
      int iIndex2) {

    if (iIndex1 < 0 || iIndex2 > iCh - 1) {
      return false;
    }
    int iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive = getIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusiveInThisHardSelection(
        iIndex1, new HardSelection(new Selection(0, iCh - 1)));
    int iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive = getIndexOfFirstNonSpaceCharToRightOfThisIndexExclusiveInThisHardSelection(
        iIndex2, new HardSelection(new Selection(0, iCh - 1)));
    if (iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive == -1 || iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive == -1) {
      return false;
    }
    if ( (isThisCharAnOpeningBracket(chArray[
            iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive]) &&
          isThisCharAClosingBracket(chArray[
            iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive]) &&
          areTheseTwoBrackets_OneOpenAndOneClosed_TheSameType(chArray[
            iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive],
          chArray[iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive])) ||
        (sArray[iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive].equals(
            "SRD") &&
          sArray[iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive].equals(
            "ERD") &&
          getIndexOfERDWithSRDAtThisIndex(
          iIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusive)
          == iIndexOfFirstNonSpaceCharToRightOfThisIndexExclusive)) {
      return true;
    }
    return false;
  }
  /**
   * Scans left to right and returns a new HardSelection with every redundant pair removed; the
   * loop bound re-reads getSize, so it follows the shrinking selection. Example "((a))": at 0 the
   * match is 4 but nothing lies left of 0; at 1 the match is 3 and is redundant, giving "(a))" and
   * then "(a)".
   */
  public HardSelection removeAllRedundantBracketsInThisHardSelection(
      HardSelection hardSelection) {

    for (int iIndex1 = 0; iIndex1 < hardSelection.getSize(); iIndex1++) {
      if (isThisCharAnOpeningBracket(hardSelection.get(iIndex1).chChar)) {
        int iIndex2 = iIndex1;
        int iIndex3 = UtilsForAlgEdit.
            getMatchingBracketInHardSelection(iIndex2, hardSelection);
        boolean fIsThereAMatch = (iIndex3 != -1) ? true : false;
        if (fIsThereAMatch == true &&
            areMatchingBracketsRedundantIfPlacedAtTheseIndexesInThisHardSelection(
            iIndex2, iIndex3, hardSelection)) {
          // the closing bracket shifts left by one once the opening bracket is gone
          hardSelection = removeTheACharAtThisIndexFromThisHardSelection(
              iIndex3 - 1,
              removeTheACharAtThisIndexFromThisHardSelection(iIndex2,
              hardSelection));
          // Steps back so the entry that slid into iIndex1 is examined on the next pass.
          iIndex1--;
        }
      }
    }
    return hardSelection;
   }
  /**
   * In-place counterpart of the HardSelection scan: each redundant pair is removed through
   * removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays with "MiddleLink", which
   * changes iCh as the loop runs.
   */
  private void removeAllRedundantBracketsInThisDocument_MiddleLinkOnly(
      String sWhereToLinkTheseChars) {

    for (int iIndex1 = 0; iIndex1 < iCh; iIndex1++) {
      if (isThisCharAnOpeningBracket(chArray[iIndex1])) {
        int iIndex2 = iIndex1;
        // The match is searched only from the opening bracket to the end of the document.
        int iIndex3 = getMatchingBracket(iIndex2, new Selection(iIndex2, iCh - 1));
        boolean fIsThereAMatch = (iIndex3 != -1) ? true : false;
        if (fIsThereAMatch == true &&
            areMatchingBracketsRedundantIfPlacedAtTheseIndexes(iIndex2, iIndex3)) {
          removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
              iIndex2, "MiddleLink");
          // After the opening bracket is removed, the closing bracket sits one position to the
          // left.
          removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
              iIndex3 - 1, "MiddleLink");
          iIndex1--;
        }
      }
    }
  }
  /**
   * Never modifies its input; it copies every entry except iIndex into a new array one shorter. An
   * out-of-range index prints a message and returns the input unchanged, and a one-entry input
   * gives an empty HardSelection.
   */
  private HardSelection removeTheACharAtThisIndexFromThisHardSelection(
      int iIndex, HardSelection hardSelectionIn) {
    if (hardSelectionIn.getSize() <= 0 || iIndex < 0 ||
        iIndex >= hardSelectionIn.getSize()) {
      System.out.println(
          "Debugging Error at: removeTheACharAtThisIndexFromThisHardSelection(..)" +
          ", Alg. Index out of bounds.");
      return hardSelectionIn;
    }
    if (hardSelectionIn.getSize() == 1) {
      return new HardSelection((new AChar[0]));
    }
    AChar[] aACharOut = new AChar[hardSelectionIn.getSize() - 1];
    if (iIndex == 0) {
      for (int i = 1; i <= hardSelectionIn.getSize() - 1; i++) {
        aACharOut[i - 1] = hardSelectionIn.get(i);
      }
    }
    else if (iIndex == hardSelectionIn.getSize() - 1) {
      for (int i = 0; i <= hardSelectionIn.getSize() - 2; i++) {
        aACharOut[i] = hardSelectionIn.get(i);
      }
    }
    else {
      // Copies the head unchanged, then the tail shifted left by one, with k tracking the next
      // output slot.
      for (int i = 0; i <= iIndex - 1; i++) {
        aACharOut[i] = hardSelectionIn.get(i);
      }
      int k = iIndex;
      if (iIndex + 1 <= hardSelectionIn.getSize() - 1) {
        for (int i = iIndex + 1; i <= hardSelectionIn.getSize() - 1; i++) {
          aACharOut[k++] = hardSelectionIn.get(i);
        }
      }
    }
    return new HardSelection(aACharOut);
  }
  /**
   * Walks left starting at iIndex - 1, skipping entries that
   * isThisCharWithThisSArrayValueAPrintableSpace reports as spaces. Example: for '(', ' ', 'x' and
   * iIndex 2, index 1 is skipped and 0 is returned; it returns -1 for an empty selection, for
   * iIndex 0, or when only spaces lie to the left.
   */
  private int getIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusiveInThisHardSelection(
      int iIndex, HardSelection hardSelection) {

    if (hardSelection.getSize() == 0) {
      return -1;
    }
    if (iIndex == 0) {
      return -1;
    }
    if (iIndex - 1 < 0) {
      return -1;
    }
    int iIndexOutput = -1;
    for (int i = iIndex - 1; i >= 0; i--) {
      if (isThisCharWithThisSArrayValueAPrintableSpace(hardSelection.get(i).chChar,
          hardSelection.get(i).sArrayValue) == false) {
        iIndexOutput = i;
        break;
      }
    }
    return iIndexOutput;
  }
  /**
   * Mirror of the left-hand search: it starts at iIndex + 1 and returns -1 at the last index or
   * when only spaces follow.
   */
  private int getIndexOfFirstNonSpaceCharToRightOfThisIndexExclusiveInThisHardSelection(
      int iIndex, HardSelection hardSelection) {

    if (hardSelection.getSize() == 0) {
      return -1;
    }
    if (iIndex == hardSelection.getSize() - 1) {
      return -1;
    }
    if (iIndex + 1 > hardSelection.getSize() - 1) {
      return -1;
    }
    int iIndexOutput = -1;
    for (int i = iIndex + 1; i <= hardSelection.getSize() - 1; i++) {
      if (isThisCharWithThisSArrayValueAPrintableSpace(hardSelection.get(i).chChar,
          hardSelection.get(i).sArrayValue) == false) {
        iIndexOutput = i;
        break;
      }
    }
    return iIndexOutput;

  }
  /**
   * True when any non-space entry lies before iIndexIn anywhere in the document; false for an
   * empty document or index 0.
   */
  private boolean isThereANonSpaceToTheLeftOfThisIndexExaminingEntireDocument(int iIndexIn) {

    if (iCh == 0) {
      return false;
    }
    HardSelection hardSelection = new HardSelection(new Selection(0, iCh - 1));
    if (hardSelection.exists() == false) {
      return false;
    }
    if (iIndexIn == 0) {
      return false;
    }
    int iIndexOutput = getIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusiveInThisHardSelection(
        iIndexIn, hardSelection);
    if (iIndexOutput != -1) {
      return true;
    }
    else {
      return false;
    }
  }
  public synchronized void removeEntryFrom_bfaArrayBaselineAndFontAttributes(int iEntryToBeRemoved) {

    return;

  }
  /**
   * Shifts entries iCh - 1 down to the insertion point one place to the right, going from the top
   * down so none is overwritten, then stores the new entry. Only this array is shifted here;
   * capacity grows through setAllArraysLarger when the next slot would fall outside the array.
   */
  public synchronized void insertEntryInto_bfaArrayBaselineAndFontAttributes(
      int iEntryToBeInsertedInto, BaselineAndFontAttributes bfaBaselineAndFontAttributesIn) {

    for (int i = iCh - 1; i >= iEntryToBeInsertedInto; i--) {
      if(i + 1 < iMaxArraySize) {
        bfaArrayBaselineAndFontAttributes[i + 1] = bfaArrayBaselineAndFontAttributes[i];
      }
      else {
        setAllArraysLarger();
        bfaArrayBaselineAndFontAttributes[i + 1] = bfaArrayBaselineAndFontAttributes[i];
      }
    }
    if (iEntryToBeInsertedInto > iMaxArraySize - 1) {
      setAllArraysLarger();
    }
    bfaArrayBaselineAndFontAttributes[iEntryToBeInsertedInto] = bfaBaselineAndFontAttributesIn;

  }
  /**
   * Expects nsLastNetPathAlteringButtonPress to contain ':'; the text before the last ':' is the
   * press. A press not starting with "Off" is appended to nsPath as a new comma-delimited subpath.
   * An "Off" press names, after its last '-', the subpath to close.
   */
  public synchronized void update_nsPath(String sUpdateNSPathSwitch) {

    if (sUpdateNSPathSwitch.equals("NotActingUponASelectionOnScreen") == false &&
        sUpdateNSPathSwitch.equals("ActingUponASelectionOnScreen") == false) {
      System.out.println("Incorrect Parameter To 'void update_nsPath(String s...)'");
    }
    String sMostRecentPathAlteringButtonPress;
    int i = nsLastNetPathAlteringButtonPress.lastIndexOf(':');
    sMostRecentPathAlteringButtonPress = nsLastNetPathAlteringButtonPress.
        substring(0, i);
    if (sMostRecentPathAlteringButtonPress.startsWith("Off") == false) {
      nsPath = nsPath + "," + sMostRecentPathAlteringButtonPress;
    }
    else if (sMostRecentPathAlteringButtonPress.startsWith("Off") == true) {
      String sPartialPathOfMostRecentButtonPressWithDelimiters =
          sMostRecentPathAlteringButtonPress.substring(sMostRecentPathAlteringButtonPress
          .lastIndexOf('-') + 1);
      if (nsPath.equals("Bas") == false) {
        boolean fPartialPathOfMostRecentButtonPressNotYetInNSPath = true;
        // Keeps dropping trailing subpaths until one pass finds nsPath ending with the named
        // subpath; that matching subpath is removed in the same pass, so it goes too.
        do {
          if (doesThisPathEndWithThisSubPath(nsPath,
              sPartialPathOfMostRecentButtonPressWithDelimiters)) {
            fPartialPathOfMostRecentButtonPressNotYetInNSPath = false;
          }
          nsPath = removeLastSubPathOfThisPath(nsPath);
        }
        while (fPartialPathOfMostRecentButtonPressNotYetInNSPath == true);
      }
    }
    sMostRecentPathAlteringButtonPress = null;
    // Status bar, keypad button states and colour button are refreshed later on the Swing event
    // thread, once this synchronized method has returned.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        setStatusBarPathAndEmbellishmentInfoOfCaret();
        setKeyPadButtonOnStatesOfCaret();
        setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
      }
    });
  }
  /**
   * Counts only non-null slots; the array itself must not be null.
   */
  public int getNumberOfNonNullEntriesInThisObjectArray(Object[] oArray) {

    int i = 0;
    for (int j = 0; j < oArray.length; j++) {
      if (oArray[j] != null) {
        i++;
      }
    }
    return i;

  }
  /**
   * Splits the path on commas, drops every "Brk" token and rejoins the rest; "Bas" is returned as
   * is. Example: "Exp,Brk,Sub" becomes "Exp,Sub".
   */
  private String removeAllBrkDefnsFromThisPath(String sPathIn) {

    if (sPathIn.equals("Bas")) {
      return "Bas";
    }
    String[] sStringArray = createStringArrayFromThisCommaDelimitedString(
        sPathIn);
    int iNumberNotBrk = 0;
    for (int i = 0; i < sStringArray.length; i++) {
      if (sStringArray[i].equals("Brk") == false) {
        iNumberNotBrk++;
      }
    }
    String[] sNewStringArray = new String[iNumberNotBrk];
    int j = 0;
    for (int i = 0; i < sStringArray.length; i++) {
      if (sStringArray[i].equals("Brk") == false) {
        sNewStringArray[j++] = sStringArray[i];
      }
    }
    String sPathOut = createCommaDelimitedPathStringFromThisArrayOfSubPaths(
        sNewStringArray);
    sStringArray = null;
    sNewStringArray = null;
    return sPathOut;
  }
  /**
   * Two paths count as equal when they differ only in "Brk" entries.
   */
  private boolean areThesePathsEqual(String sPath1In, String sPath2In) {
    if (removeAllBrkDefnsFromThisPath(sPath1In).equals(removeAllBrkDefnsFromThisPath(sPath2In))) {
      return true;
    }
    return false;
  }
  /**
   * Caches the caret's attributes; the opcode "Caret" skips the numerator and denominator
   * adjustments, and the sample character 'a' keeps the caret out of the Greek fonts.
   */
  public synchronized void update_nBaselineAndFontAttributes(int iIndexIn,
      String sPathIn, String sFontAndStyleIn, int iFontSizeIn) {
    Graphics g = getGraphics();
    nBaselineAndFontAttributes = getBaselineAndFontAttributes(iIndexIn, "Caret",
                                                              (char)'a',
                                                              sPathIn,
                                                              sFontAndStyleIn,
                                                              iFontSizeIn, g);
    g.dispose();
  }

  /**
   * Skips input it has already processed. Otherwise a "Bas" press resets everything, another
   * non-"Off" press is appended (replacing a bare "Bas"), and an "Off" press drops the last
   * comma-delimited element, so "Exp,Sub" becomes "Exp" and "Exp" becomes "Bas".
   */
  public synchronized void update_nsTotalButtonPath() {

    if (nsLastNetTotalButtonPress.equals(nsOldLastNetTotalButtonPress) == true) return;
    int iIndexOfSemiColon = nsLastNetTotalButtonPress.lastIndexOf(':');
    String sPrintableButtonLabelAndOPath = nsLastNetTotalButtonPress.
        substring(0, iIndexOfSemiColon);
    if (sPrintableButtonLabelAndOPath.equals("Bas") == true) {
      nsLastNetTotalButtonPress = "Off";
      nsOldLastNetTotalButtonPress = "Off";
      nTotalButtonCount = 0;
      nsTotalButtonPath = "Bas";
    }
    else if (sPrintableButtonLabelAndOPath.equals("Off") == false) {
      if (nsTotalButtonPath.equals("Bas") == true) {
        nsTotalButtonPath = sPrintableButtonLabelAndOPath;
      }
      else {
        nsTotalButtonPath = nsTotalButtonPath + "," +
            sPrintableButtonLabelAndOPath;
      }
    }
    else if (sPrintableButtonLabelAndOPath.equals("Off") == true &&
             nsTotalButtonPath.equals("Bas") == false) {
      int iFinalIndexOfDelimiter = nsTotalButtonPath.lastIndexOf(',');
      if (iFinalIndexOfDelimiter == -1) {
        nsTotalButtonPath = "Bas";
      }
      else {
        nsTotalButtonPath = nsTotalButtonPath.substring(0, iFinalIndexOfDelimiter);
      }
    }
    sPrintableButtonLabelAndOPath = null;
    // Records the press as processed, so a repeated call with the same value returns at the first
    // check.
    nsOldLastNetTotalButtonPress = nsLastNetTotalButtonPress;
  }

  /**
   * Starts from the base attributes of the character's line and applies one transform per path
   * token in order, so nesting compounds: "Bas,Exp,Exp" applies the exponent step twice. "Bas" and
   * unrecognised tokens leave the attributes unchanged.
   */
  public synchronized BaselineAndFontAttributes getBaselineAndFontAttributes(
      int iIndexOfChar, String sUpdateBaselineAndFontAttributesOpCode,
      char chChar, String sPath, String sFontAndStyleOfCaret,
      int iFontSizeOfCaret, Graphics g) {

    BaselineAndFontAttributes zBfa;
    int iLineNumber = getLineThatCharacterIsOn(iIndexOfChar);
    StringTokenizer stPath = new StringTokenizer(sPath, ",");

    int iNumberOfTokens = stPath.countTokens();
    String[] sPathArrayNotBrk = new String[iNumberOfTokens];
    for (int i = 0; i < iNumberOfTokens; i++) {
      String s = stPath.nextToken();
      sPathArrayNotBrk[i] = s;
    }

    zBfa = getZBaselineAndFontAttributesForThisLine(iLineNumber, g);

    for (int i = 0; i < sPathArrayNotBrk.length; i++) {

      if (sPathArrayNotBrk[i].equals("Bas")) {
        continue;
      }
      if (sPathArrayNotBrk[i].equals("Exp") == true) {
        zBfa = getRelativeBaselineAndFontAttributesForExp(zBfa, iIndexOfChar, g);
      }
      if (sPathArrayNotBrk[i].equals("Num") == true) {
        zBfa = getInitialRelativeBaselineAndFontAttributesForNum(zBfa,
            iIndexOfChar, g);
      }
      if (sPathArrayNotBrk[i].equals("Den") == true) {
        zBfa = getInitialRelativeBaselineAndFontAttributesForDen(zBfa,
            iIndexOfChar, g);
      }
      if (sPathArrayNotBrk[i].equals("Sub") == true ||
          sPathArrayNotBrk[i].equals("Cov") == true) {
        zBfa = getRelativeBaselineAndFontAttributesForSubAndCov(zBfa, g);
      }
      if (sPathArrayNotBrk[i].equals("Sup") == true ||
          sPathArrayNotBrk[i].equals("Con") == true) {
        zBfa = getRelativeBaselineAndFontAttributesForSupAndCon(zBfa, g);
      }
    }
    // The numerator and denominator adjustments run only for "UpdateCharacterPositioningArrays",
    // never for the caret.
    if (sUpdateBaselineAndFontAttributesOpCode.equals("UpdateCharacterPositioningArrays")) {
      adjustNumeratorCharactersUpwardIfNecessary(iIndexOfChar, g);
    }
    if (sUpdateBaselineAndFontAttributesOpCode.equals("UpdateCharacterPositioningArrays")) {
      adjustDenominatorCharactersDownwardIfNecessary(iIndexOfChar, g);
    }
    // The style is bold when the caret's comma-delimited font list contains "VBo", otherwise plain
    // (0); the size always comes from the attributes computed above.
    int iFontStyle = 0;
    if (doesThisCommaDelimitedStringContain(sFontAndStyleOfCaret, "VBo")) {
      iFontStyle = Font.BOLD;
    }
    // Greek letters, phi symbol and h-bar use the Greek fonts
    if ( (chChar >= 945 && chChar <= 969) ||
        (chChar >= 913 && chChar <= 937) ||
        chChar == 981 ||
        chChar == 295
       ) {
      if (iFontStyle == Font.BOLD) {
        zBfa.fFont = font_Greek_Bold.deriveFont( (float) zBfa.fFont.getSize());
      }
      else {
        zBfa.fFont = font_Greek_Plain.deriveFont( (float) zBfa.fFont.getSize());
      }
    }
    else {
      // Non-Greek characters take their style from iFontStyle through deriveFont(style, size),
      // while the Greek fonts above already differ by style and only take a size.
      zBfa.fFont = font.deriveFont(iFontStyle, (float) zBfa.fFont.getSize());
    }
    return zBfa;
  }
  /**
   * Reset to 0 when a "Bas" total-button press is processed.
   */
  private int nTotalButtonCount = 0;

  public DoCalculationOnPresentSelectionThread doCalculationOnPresentSelectionThread;
  public UndoThread undoThread;
  public RedoThread redoThread;

private Font font_Greek_Plain;
private Font font_Greek_Bold;
  public MouseDragPastBorderAutoScrollThread mouseDragPastBorderAutoScrollThread;

  /**
   * Newest total-button press, in the form "label:..." with the label before the last ':'.
   */
  private String nsLastNetTotalButtonPress;
  /**
   * Last total-button press already applied, compared against the newest one to skip repeats.
   */
  private String nsOldLastNetTotalButtonPress;
  /**
   * Comma-delimited list of open total-button labels, "Bas" when none is open.
   */
  private String nsTotalButtonPath;

/**
 * Caret path of comma-delimited subpaths, rooted at "Bas"; update_nsPath appends to it and trims
 * it.
 */
private String nsPath = "Bas";
private BaselineAndFontAttributes nBaselineAndFontAttributes = null;

/**
 * Starts as "Off", so the first press is read as a closing press.
 */
private String nsLastNetPathAlteringButtonPress = "Off";


public CalculationInfo calculationInfo;
  /**
   * Base font from which non-Greek characters derive their style and size.
   */
  private Font font;
}
