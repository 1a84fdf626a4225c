import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Text lives in parallel arrays indexed by character position, with iCh slots in use. An empty
 * fraction is the run SFD SND PNS END SDD PDS EDD EFD. SFD and EFD carry the fraction's path,
 * while SND/END and SDD/EDD each carry that path plus one more button definition. Searches that
 * find nothing return 0, or -1 where stated.
 */
public class MTextField extends JPanel implements
                                       ActionListener, 
                                       Runnable,
                                       MouseMotionListener, MouseListener,
                                       PopupMenuListener, 
                                       KeyListener,
                                       FocusListener {
  private int nCaret = 0;
  
  /*
   *  variables for text to be displayed...
   */
  public int iCh = 0;

  public char    []chArray = new char[iMaxArraySize];           // always exists; maxSize = iMaxArraySize;
  public String  []sArray = new String[iMaxArraySize];          // may be null; maxSize = iMaxArraySize;
  public String  []sArrayPath = new String[iMaxArraySize];      // may be null; maxSize = iMaxArraySize;
  /**
   * Entry k is used as the x of char k's right edge and entry k-1 as its left edge, so a char that
   * adds no width repeats the previous value.
   */
  public int     []iArrayAccumulatedWidth = new int[iMaxArraySize]; // maxSize = iMaxArraySize;
  public BaselineAndFontAttributes []bfaArrayBaselineAndFontAttributes = 
      new BaselineAndFontAttributes[iMaxArraySize]; // maxSize = iMaxArraySize;

  public int getRHSOfEFDWithSFDAtThisIndex(int i) {
    int iEFD = getIndexOfEFDWithSFDAtThisIndex(i);
    return iArrayAccumulatedWidth[iEFD];
  }

  public int getMidpointOfSFDMinusOneWithSNDAtThisIndex(int i) {
    int iSNDorSFDplus1 = getIndexOfSFDWithSNDAtThisIndex(i);
    // The value is the SFD index, i.e. the SND index minus one. This takes the midpoint of the
    // char just left of the SFD, e.g. 40 and 50 give 45.
    if (iSNDorSFDplus1-1-1 >= 0) {
      int iAccWithinFraction = 
        iArrayAccumulatedWidth[iSNDorSFDplus1-1-1]  
      + ((iArrayAccumulatedWidth[iSNDorSFDplus1-1] 
         -iArrayAccumulatedWidth[iSNDorSFDplus1-1-1])/2);
      return iAccWithinFraction;
    }else if (iSNDorSFDplus1-1 == 0) {
      int iAccWithinFraction = iArrayAccumulatedWidth[0] 
                             - iArrayAccumulatedWidth[0]/2;
      return iAccWithinFraction;
    }else {
      return 0; // defaults to the line's left-most pos.
    }
  }

  public int getMidpointOfSFDMinusOneWithSDDAtThisIndex(int i) {
    // The SFD comes from a backward path search. A miss yields 0, which falls through to the final
    // return 0.
    int iSNDorSFDplus1 = getIndexOfSFDWithSDDAtThisIndex(i);
    if (iSNDorSFDplus1-1-1 >= 0) {
      int iAccWithinFraction = 
        iArrayAccumulatedWidth[iSNDorSFDplus1-1-1]  
      + ((iArrayAccumulatedWidth[iSNDorSFDplus1-1] 
         -iArrayAccumulatedWidth[iSNDorSFDplus1-1-1])/2);
      return iAccWithinFraction;
    }else if (iSNDorSFDplus1-1 == 0) {
      int iAccWithinFraction = iArrayAccumulatedWidth[0] 
                             - iArrayAccumulatedWidth[0]/2;
      return iAccWithinFraction;
    }else {
      return 0; // defaults to the line's left-most pos.
    }
  }

  public int getMidpointOfSDDPlusOneWithSFDAtThisIndex(int i) {
    // There is no bounds check, so SDD+1 must exist. This is the midpoint of char SDD+1, e.g. 60
    // and 70 give 65.
    int iSNDorSFDplus1 = getIndexOfSDDWithSFDAtThisIndex(i);
    int iAccWithinFraction = 
        iArrayAccumulatedWidth[iSNDorSFDplus1]  
      + ((iArrayAccumulatedWidth[iSNDorSFDplus1+1] 
         -iArrayAccumulatedWidth[iSNDorSFDplus1])/2);
     return (iAccWithinFraction);
  }

  /**
   * Finds the first char right of the given one whose accumulated width rises, i.e. one with its
   * own width, and returns that char's midpoint. E.g. current 30 followed by 30, 30, 42 gives
   * 30+(42-30)/2 = 36. The scan stops at an unplaced slot or a CRt/CRb/LWp/LWb index.
   */
  public int getMidpointOfFirstCharWithWidthOnPresentLineThatIsRightOfThisChar(
          int iIndexOfCurrentChar) {
    // Returns the MAXInteger if no char with a diff width exists on the line 
    //                                        to the right of the given char
    if (iIndexOfCurrentChar+1 > iCh-1) {
      return Integer.MAX_VALUE; // null case
    }else {
      int iAccWithinFraction = Integer.MAX_VALUE; // null case
      int iWidthOfCurrCh = iArrayAccumulatedWidth[iIndexOfCurrentChar];
      int iNextCh;
      for (iNextCh = iIndexOfCurrentChar+1; iNextCh <= iCh-1; iNextCh++) {
        if (sArray[iNextCh] == null) {
          break; // This is indicative of a char not yet placed in string;
                 // this can occur during insert
        }
        if (isIndexThatOfACRtOrCRbOrLWpOrLWb(iNextCh)) {
          break;
        }
        if (sArrayPath[iNextCh] == null) {
          continue; // non-user input char
        }
        if (chArray[iNextCh] == '\n') {
          continue; // non-user input char
        }
        if (isIndexThatOfACRtOrCRbOrLWpOrLWb(iNextCh)) {
          continue; // handled elsewhere
        }
        int iWidthOfNextCh = iArrayAccumulatedWidth[iNextCh];
        // Equal values mean the char adds no width, so the scan moves on.
        if (iWidthOfNextCh > iWidthOfCurrCh) {
          if (iNextCh-1 >= 0) {
            iAccWithinFraction = 
              iArrayAccumulatedWidth[iNextCh-1]  
            + ((iArrayAccumulatedWidth[iNextCh] 
               -iArrayAccumulatedWidth[iNextCh-1])/2);
          }else {
            iAccWithinFraction = iArrayAccumulatedWidth[iNextCh]/2;
          }
          return iAccWithinFraction;
        }
      }//for
      return iAccWithinFraction;
    }
  }

  public int getCPTopOfCharAtThisIndex(int index) {
      // This is a quarter of the ascent below the top. Baseline 100 and ascent 20 give 80+5=85.
      int iCPT = bfaArrayBaselineAndFontAttributes[index].iBaseline 
               - bfaArrayBaselineAndFontAttributes[index].iAscent
               + bfaArrayBaselineAndFontAttributes[index].iAscent/4;
    return iCPT;
  }

  public int getTopOfCharAtThisIndex(int index) {
      int iT = bfaArrayBaselineAndFontAttributes[index].iBaseline 
             - bfaArrayBaselineAndFontAttributes[index].iAscent;
    return iT;
  }

  public int getBottomOfCharAtThisIndex(int index) {
      // This is top plus full height. Baseline 100, ascent 16 and height 20 give 104.
      int iB = bfaArrayBaselineAndFontAttributes[index].iBaseline
             - bfaArrayBaselineAndFontAttributes[index].iAscent
             + bfaArrayBaselineAndFontAttributes[index].iHeight;
    return iB;
  }

  public int getTopOfSDDAtThisIndex(int index) {
      int iT = bfaArrayBaselineAndFontAttributes[index].iBaseline 
               - bfaArrayBaselineAndFontAttributes[index].iAscent;
    return iT;
  }

  public int getOneThirdTheAscentOfTheSDDAtThisIndex(int index) {
      // Integer division truncates, so ascent 16 gives 5.
      int iA = bfaArrayBaselineAndFontAttributes[index].iAscent/3;
    return iA;
  }

  public int getBaselineOfSNDAtThisIndex(int index) {
    return bfaArrayBaselineAndFontAttributes[index].iBaseline;
  }

  public boolean isNumeratorEmptyWithSFDAtThisIndex(int i) {
    // There are no bounds or null checks, so slots i..i+3 and their paths must be filled. Empty
    // means SND, PNS and END are adjacent, SND and END share a path, and the SFD's path is that
    // path minus its last part.
    if (sArray[i].equals("SFD") &&
        sArray[i+1].equals("SND") && 
        sArray[i+2].equals("PNS") &&
        sArray[i+3].equals("END") &&
        sArrayPath[i+1].equals(sArrayPath[i+3]) &&
        sArrayPath[i].equals(removeLastSubPathOfThisPath(sArrayPath[i+1]))) {
      return true;
    }else {
      return false;
    }
  }

  public boolean isNumeratorEmptyWithSFDAtThisIndexInThisHardSelection(int i, 
                                                       HardSelection hsel) {
    // A selection too short to hold SFD..END is reported on stdout and treated as not empty.
    if (i+3 > hsel.getSize()-1) {
      System.out.println(
       "in: isNumeratorEmptyWithSFDAtThisIndexInThisHardSelection(..);" +
       " hsel not large enough");
      return false;
    }
    if (hsel.get(i  ).sArrayValue.equals("SFD") &&
        hsel.get(i+1).sArrayValue.equals("SND") && 
        hsel.get(i+2).sArrayValue.equals("PNS") &&
        hsel.get(i+3).sArrayValue.equals("END") &&
        hsel.get(i+1).sPath.equals(hsel.get(i+3).sPath) &&
        hsel.get(i  ).sPath.equals(removeLastSubPathOfThisPath(
                                                hsel.get(i+1).sPath))) {
      return true;
    }else {
      return false;
    }
  }

  public boolean isNumeratorEmptyWithEFDAtThisIndex(int i) {
    int iSFD = getIndexOfSFDWithEFDAtThisIndex(i);
    return isNumeratorEmptyWithSFDAtThisIndex(iSFD);
  }

  public boolean isDenominatorEmptyWithSFDAtThisIndex(int i) {
    // A missed SDD gives 0, so slot 0 is tested instead. Empty means SDD PDS EDD EFD are adjacent,
    // SDD and EDD share a path, and the EFD's path is the EDD's minus its last part.
    int iSDDorSFDplus3 = getIndexOfSDDWithSFDAtThisIndex(i);
    if (sArray[iSDDorSFDplus3].equals("SDD") && 
        sArray[iSDDorSFDplus3+1].equals("PDS") &&
        sArray[iSDDorSFDplus3+2].equals("EDD") &&
        sArrayPath[iSDDorSFDplus3].equals(sArrayPath[iSDDorSFDplus3+2]) &&
        sArray[iSDDorSFDplus3+3].equals("EFD") &&
        sArrayPath[iSDDorSFDplus3+3].equals(
           removeLastSubPathOfThisPath(sArrayPath[iSDDorSFDplus3+2]))) {
      return true;
    }else {
      return false;
    }
  }
 
  public boolean isDenominatorEmptyWithSFDAtThisIndexInThisHardSelection(
                 int i, HardSelection hsel) {
    int iSDDorSFDplus3 = getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(
                                                                i, hsel);
    // The size check runs after the search, so a miss (0) is checked against slots 0..3.
    if (iSDDorSFDplus3+3 > hsel.getSize()-1) {
      System.out.println(
        "in: isDenominatorEmptyWithSFDAtThisIndexInThisHardSelection(..);" +
        " hsel not large enough");
      return false;
    }
    if (hsel.get(iSDDorSFDplus3).sArrayValue.equals("SDD") && 
        hsel.get(iSDDorSFDplus3+1).sArrayValue.equals("PDS") &&
        hsel.get(iSDDorSFDplus3+2).sArrayValue.equals("EDD") &&
        hsel.get(iSDDorSFDplus3).sPath.equals(hsel.get(iSDDorSFDplus3+2).sPath) &&
        hsel.get(iSDDorSFDplus3+3).sArrayValue.equals("EFD") &&
        hsel.get(iSDDorSFDplus3+3).sPath.equals(
           removeLastSubPathOfThisPath(hsel.get(iSDDorSFDplus3+2).sPath))) {
      return true;
    }else {
      return false;
    }
  }

  public boolean isDenominatorEmptyWithEFDAtThisIndex(int i) {
    int iSFD = getIndexOfSFDWithEFDAtThisIndex(i);
    return isDenominatorEmptyWithSFDAtThisIndex(iSFD);
  }

  public boolean isFractionEmptyWithSFDAtThisIndex(int i) {
    if (isNumeratorEmptyWithSFDAtThisIndex(i) && 
        isDenominatorEmptyWithSFDAtThisIndex(i)) {
      return true;
    }else {
      return false;
    }
  }

  /**
   * Despite the name this returns the SFD index, or -1.
   */
  public int isCaretInsideTheNumeratorOfAFractionReturnSFD() {
    return getIndexOfSFDOfInnermostFractionContainingCaretInTheNumerator();
  }

  public int isCaretInsideTheDenominatorOfAFractionReturnSFD() {
   return getIndexOfSFDOfInnermostFractionContainingCaretInTheDenominator();
  }

  public int getIndexOfSFDOfInnermostFractionContainingCaretInNumeratorOrDenominator() {
    int iSFD = -1;   
    // Scanning backward from the char left of the caret, the first SFD whose EFD lies beyond the
    // caret is the innermost enclosing one. Fractions closed before the caret fail the test. E.g.
    // SFD 3, EFD 12 and caret 7 give 3.
    for (int i = nCaret-1; i >= 0; i--) { // search backward
      if (sArray[i].equals("SFD") &&
          (nCaret>i) &&
          (nCaret<getIndexOfEFDWithSFDAtThisIndex(i))) {
        iSFD = i;
        break;
      }
    }
    return iSFD;
  }

  public int getIndexOfSFDOfInnermostFractionContainingCaretInTheNumerator() {
    if (!isCaretInsideAFraction()) {
      return -1;
    }
    int iSFD = -1;   
    for (int i = nCaret-1; i >= 0; i--) { // search backward
      if (sArray[i].equals("SFD") &&
          (nCaret>i) &&
          (nCaret<=getIndexOfENDWithSFDAtThisIndex(i))) {
        iSFD = i;
        break;
      }
    }
    return iSFD;
  }

  public int getIndexOfSFDOfInnermostFractionContainingCaretInTheDenominator() {
    if (!isCaretInsideAFraction()) {
      return -1;
    }
    int iSND = -1;   
    for (int i = nCaret-1; i >= 0; i--) { // search backward
      if (sArray[i].equals("SND") &&
          (nCaret>getIndexOfSDDWithSNDAtThisIndex(i)) &&
          (nCaret<=getIndexOfEDDWithSNDAtThisIndex(i))) {
        iSND = i;
        break;
      }
    }
    if (iSND == -1) return -1;
    // SND always sits right after SFD, so this is the SFD index.
    return iSND-1; 
  }

  public boolean isPNSpresentInFractionWithThisEFD(int iEFD) {
    // search backwards over the current button definition for the same button...
    String sNPath = addThisButtonDefnToEndOfThisPath(sArrayPath[iEFD], "Num");
    int iCache = -1; //no match 
    for (int i = iEFD-1; i >= 0; i--) { // search backward
      if ( sArray[i].equals("PNS") &&
           sArrayPath[i].equals(sNPath)) {
        iCache = i;
        break;
      }
    }
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    if (iCache == -1) {
      return false;
    }else {
      return true;
    }
  }

  public boolean isPNSpresentInFractionWithThisSFD(int iSFD) {
    return isPNSpresentInFractionWithThisEFD(
                                    getIndexOfEFDWithSFDAtThisIndex(iSFD));
  }

  public boolean isPNSpresentInFractionWithThisPDS(int iPDS) {
    // PDS, EDD and EFD are adjacent, so PDS+2 is the EFD.
    return isPNSpresentInFractionWithThisEFD(iPDS+2);
  }

  public boolean isPDSpresentInFractionWithThisEFD(int iEFD) {
    // the PDS sits two places before the EFD
    String sDPath = addThisButtonDefnToEndOfThisPath(sArrayPath[iEFD], "Den");
    // This uses a fixed offset: the PDS must sit exactly two before the EFD.
    if ( sArray[iEFD-2].equals("PDS") &&
         sArrayPath[iEFD-2].equals(sDPath)) {
      return true;
    }else {
      return false;
    }
  }

  public boolean isPDSpresentInFractionWithThisSFD(int iSFD) {
    return isPDSpresentInFractionWithThisEFD(getIndexOfEFDWithSFDAtThisIndex(iSFD));
  }

  public boolean isPDSpresentInFractionWithThisPNS(int iPNS) {
    // iPNS-2 is the SFD only when the PNS directly follows the SND.
    return isPDSpresentInFractionWithThisSFD(iPNS-2);
  }

  public int getIndexOfPDSWithPNSAtThisIndex(int iPNS) {
    // This holds when PNS, END, SDD and PDS are adjacent.
    return iPNS+3;
  }

  public int getIndexOfSDDWithSFDAtThisIndex(int iSFD) {
    // search forwards over the current button definition for "SDD" ...
    String sDPath = addThisButtonDefnToEndOfThisPath(sArrayPath[iSFD], "Den");
    int iCache = 0; //error
    for (int i = iSFD+1; i < iCh; i++) { // search forward
      if ( sArray[i].equals("SDD") &&
           sArrayPath[i].equals(sDPath)) {
        iCache = i; 
        break;
      }
    }
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache);
  }

  public int getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(
                                           int iSFD, HardSelection hsel) {
    // search forwards over the current button definition for "SDD" ...
    String sDPath = addThisButtonDefnToEndOfThisPath(hsel.get(iSFD).sPath, "Den");
    if (iSFD+1 > hsel.getSize()-1) {
      System.out.println("In Alg: getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(..);" +
      " Error, hsel not large enough");
    }
    int iCache = 0; //error
    for (int i = iSFD+1; i < hsel.getSize(); i++) { // search forward
      if (i > hsel.getSize()-1) {
        System.out.println("In Alg: getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(..);" +
        " Error, hsel not large enough");
      }
      if ( hsel.get(i).sArrayValue.equals("SDD") &&
           hsel.get(i).sPath.equals(sDPath)) {
        iCache = i; 
        break;
      }
    }
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache);
  }


  public int getIndexOfENDWithSFDAtThisIndex(int iSFD) {
    // END sits directly before SDD, so a missed SDD gives -1.
    return getIndexOfSDDWithSFDAtThisIndex(iSFD)-1;
  }


  public int getIndexOfENDWithSFDAtThisIndexInThisHardSelection(
                                                   int iSFD, HardSelection hsel) {
    return getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(iSFD, hsel)-1;
  }


  public int getIndexOfENDWithSNDAtThisIndex(int iSND) {
    return getIndexOfENDWithSFDAtThisIndex(iSND-1);
  }


  public int getIndexOfENDWithSNDAtThisIndexInThisHardSelection(
                                              int iSND, HardSelection hsel) {
    return getIndexOfENDWithSFDAtThisIndexInThisHardSelection(iSND-1, hsel);
  }


  public int getIndexOfSDDWithEFDAtThisIndex(int iEFD) {
    return getIndexOfSDDWithSFDAtThisIndex(getIndexOfSFDWithEFDAtThisIndex(iEFD));
  }


  public int getIndexOfENDWithEDDAtThisIndex(int iEDD) {
    // EDD+1 is the EFD, from which the SFD and then the SDD are found.
    return getIndexOfSDDWithEFDAtThisIndex(iEDD+1)-1;
  }


  public int getIndexOfSDDWithPNSAtThisIndex(int iPNS) {
    // This treats iPNS-1 as the SND, so the PNS must directly follow it.
    return getIndexOfSDDWithSNDAtThisIndex(iPNS-1);
  }


  public int getIndexOfSDDWithSNDAtThisIndex(int iSND) {
    return getIndexOfSDDWithSFDAtThisIndex(iSND-1);
  }


  public int getIndexOfEFDWithSFDAtThisIndex(int iSFD) {
    // SFD and EFD share the fraction path, so equality finds the matching EFD.
    String sFractPath = sArrayPath[iSFD];
    // search forwards over the current button definition for "EFD" ...
    int iCache = 0; //error
    for (int i = iSFD+1; i < iCh; i++) { // search forward
      if ( sArray[i].equals("EFD") &&
           sArrayPath[i].equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    return (iCache);
  }


  public int getIndexOfEFDWithSFDAtThisIndexInThisHardSelection(
                                int iSFD, HardSelection hsel) {
    String sFractPath = hsel.get(iSFD).sPath;
    // search forwards over the current button definition for "EFD" ...
    int iCache = 0; //error
    for (int i = iSFD+1; i < hsel.getSize(); i++) { // search forward
      AChar aChar = hsel.get(i);
      if (aChar.sArrayValue.equals("EFD") &&
          aChar.sPath.equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache);
  }


  public int getIndexOfEFDWithSNDAtThisIndex(int iSND) {
    return getIndexOfEFDWithSFDAtThisIndex(iSND-1);
  }


  public int getIndexOfSFDWithEFDAtThisIndex(int iEFD) {
    // EDD sits right before EFD, and its parent path leads back to the SFD.
    return getIndexOfSFDWithEDDAtThisIndex(iEFD-1);
  }


  public int getIndexOfSFDWithENDAtThisIndex(int iEnd) {
    // clip off the last button defn from the path...
    String sFractPath = removeLastSubPathOfThisPath(sArrayPath[iEnd]);
    // search backwards over the current button definition for "SFD" ...
    int iCache = 0; //error
    for (int i = iEnd-1; i >= 0; i--) { // search backward
      if ( sArray[i].equals("SFD") &&
           sArrayPath[i].equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache); // SFD
  }


  public int getIndexOfSFDWithEDDAtThisIndex(int iEnd) {
    // clip off the last button defn from the path...
    String sFractPath = removeLastSubPathOfThisPath(sArrayPath[iEnd]);
    // search backwards over the current button definition for "SFD" ...
    int iCache = 0; //error
    for (int i = iEnd-1; i >= 0; i--) { // search backward
      if ( sArray[i].equals("SFD") &&
           sArrayPath[i].equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache); // SFD
  }


  public int getIndexOfSFDWithSNDAtThisIndex(int iSND) {
    // SND always directly follows SFD.
    return iSND-1;
  }


  public int getIndexOfSFDWithPNSAtThisIndex(int iPNS) {
    return getIndexOfSFDWithSNDAtThisIndex(iPNS-1);
  }


  public int getIndexOfSFDWithSDDAtThisIndex(int iSDD) {
    // clip off the last button defn from the path...
    String sFractPath = removeLastSubPathOfThisPath(sArrayPath[iSDD]);
    // search backwards over the current button definition for "SFD" ...
    int iCache = 0; //error
    for (int i = iSDD-1; i >= 0; i--) { // search backward
      if ( sArray[i].equals("SFD") &&
           sArrayPath[i].equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache); // SFD
  }


  public int getIndexOfSFDWithPDSAtThisIndex(int iPDS) {
    return getIndexOfSFDWithSDDAtThisIndex(iPDS-1);
  }


  public int getIndexOfEDDWithPNSAtThisIndex(int iPNS) {
    // This treats iPNS+1 as the END, so the PNS must directly precede it.
    return getIndexOfEDDWithENDAtThisIndex(iPNS+1);
  }


  public int getIndexOfEDDWithENDAtThisIndex(int iEND) {
    // EDD sits directly before EFD, so a missed EFD gives -1.
    return getIndexOfEFDWithENDAtThisIndex(iEND)-1;
  }


  public int getIndexOfEDDWithENDAtThisIndexInThisHardSelection(
                                            int iEND, HardSelection hsel) {
    return getIndexOfEFDWithENDAtThisIndexInThisHardSelection(iEND, hsel)-1;
  }


  public int getIndexOfEDDWithSDDAtThisIndex(int iSDD) {
    // SDD-1 is the END.
    return getIndexOfEDDWithENDAtThisIndex(iSDD-1);
  }


  public int getIndexOfEDDWithSDDAtThisIndexInThisHardSelection(
                                               int iSDD, HardSelection hsel) {
    return getIndexOfEDDWithENDAtThisIndexInThisHardSelection(iSDD-1, hsel);
  }


  public int getIndexOfEDDWithSFDAtThisIndex(int iSFD) {
    return getIndexOfEDDWithENDAtThisIndex(getIndexOfENDWithSFDAtThisIndex(iSFD));
  }


  public int getIndexOfEDDWithSNDAtThisIndex(int iSND) {
    return getIndexOfEDDWithSFDAtThisIndex(iSND-1);
  }


  public int getIndexOfEDDWithEFDAtThisIndex(int iEFD) {
    return iEFD - 1;
  }


  public int getIndexOfEFDWithENDAtThisIndex(int iEnd) {
    // clip off the last button defn from the path...
    String sFractPath = removeLastSubPathOfThisPath(sArrayPath[iEnd]);
    // search forwards over the current button definition for "EFD" ...
    int iCache = 0; //error
    for (int i = iEnd+1; i < iCh; i++) { // search forward
      if ( sArray[i].equals("EFD") &&
           sArrayPath[i].equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache); // EFD
  }


  public int getIndexOfEFDWithENDAtThisIndexInThisHardSelection(
                                             int iEnd, HardSelection hsel) {
    // clip off the last button defn from the path...
    String sFractPath = removeLastSubPathOfThisPath(hsel.get(iEnd).sPath);
    // search forward over the current button definition for "EFD" ...
    int iCache = 0; //error
    for (int i = iEnd+1; i < hsel.getSize(); i++) { // search forwards
      if ( hsel.get(i).sArrayValue.equals("EFD") &&
           hsel.get(i).sPath.equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache); // EFD
  }


  public int getIndexOfEFDWithEDDAtThisIndex(int iEDD) {
    return iEDD + 1;
  }


  public int getIndexOfEFDWithPNSAtThisIndex(int iPNS) {
    return getIndexOfEFDWithENDAtThisIndex(iPNS+1);
  }


  public int getIndexOfEFDWithPDSAtThisIndex(int iPDS) {
    return getIndexOfEFDWithEDDAtThisIndex(iPDS+1);
  }


  public int getIndexOfSNDWithSFDAtThisIndex(int iSFD) {
    return iSFD + 1;
  }



}
