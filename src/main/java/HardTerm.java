/*
 * HardTerm holds a run of editor characters (each an AChar with character, array value, path and
 * color) together with a separate sign AChar, so a term can be moved without losing its sign. A
 * term is built from the editor panel's parallel arrays through a Term, from a HardSelection, or
 * from ready-made arrays. The methods find an exponent group tagged SED ... EED at the end of the
 * term, either splitting off the base or extracting the exponent, and trim printable spaces.
 * Numeric parsing is handed to HardSelection. No method shown changes a term's fields after
 * construction; results are new HardTerms or this, and several share the AChar array or sign
 * instead of copying them.
 */
import java.awt.Color;

/** HardTerm class objects are used to keep track of
  signs of terms while they are moved around. */
public class HardTerm implements Cloneable {
  // constants
  public static final char chPLUS = '+';
  public static final char chMINUS = '-';


  // variables
  private AChar achSign;
  /**
   * The characters without the sign; constructors taking an array keep the caller's array itself,
   * and clone shares it with the copy.
   */
  private AChar[] achArray;
  /**
   * Every constructor sets this to the array's length, and the loops in toString and toString2
   * rely on that.
   */
  private int iNumberOfCharactersInHardTerm;

  // constructors
  public HardTerm(Term term) {
    // Each character is read from the same slot of the panel's four parallel arrays, starting at
    // term.startIndex; e.g. startIndex 5 with 3 characters reads slots 5, 6 and 7.
    iNumberOfCharactersInHardTerm = term.getNumberOfCharacters();
    int iStartIndex = term.startIndex;
    achArray = new AChar[iNumberOfCharactersInHardTerm];
    for (int i = 0; i < iNumberOfCharactersInHardTerm; i++) {
      achArray[i] = new AChar(AnalyticMath.algebraEditorJPanel.get_chArray()[iStartIndex],
                              AnalyticMath.algebraEditorJPanel.get_sArray()[iStartIndex],
                              AnalyticMath.algebraEditorJPanel.get_sArrayPath()[iStartIndex],
                              AnalyticMath.algebraEditorJPanel.get_colorArray()[iStartIndex]);
      ++iStartIndex;
    }

    String sSign = term.sign;
    // The sign has no slot of its own in the panel arrays, so it is made from term.sign via
    // get_chSign, tagged "Nil", and given the path and color of the term's first character.
    char chSign = AnalyticMath.algebraEditorJPanel.get_chSign(sSign);
    String sArrayValue = "Nil";
    String sPath = AnalyticMath.algebraEditorJPanel.get_sArrayPath()[term.startIndex];
    Color color = AnalyticMath.algebraEditorJPanel.get_colorArray()[term.startIndex];
    achSign = new AChar(chSign, sArrayValue, sPath, color);
    sSign = null;
    chSign = 0;
    sArrayValue = null;
    sPath = null;
    color = null;
  }

  /**
   * Stores the given array, not a copy, so later writes to that array show in this term.
   */
  public HardTerm(AChar achSign, AChar[] achArray) {
    this.achSign = achSign;
    this.achArray = achArray;
    iNumberOfCharactersInHardTerm = this.achArray.length;
  }

  /**
   * Copies the selection's elements into a fresh array of the selection's current size.
   */
  public HardTerm(AChar achSign, HardSelection hardSelection) {
    this.achSign = achSign;
    achArray = new AChar[hardSelection.getSize()];
    for (int i = 0; i < hardSelection.getSize(); i++) {
      achArray[i] = hardSelection.get(i);
    }
    iNumberOfCharactersInHardTerm = achArray.length;
  }

  /**
   * Same copy as the constructor above, but with no sign, so getSign returns null.
   */
  public HardTerm(HardSelection hardSelection) {
    this.achSign = null;
    achArray = new AChar[hardSelection.getSize()];
    for (int i = 0; i < hardSelection.getSize(); i++) {
      achArray[i] = hardSelection.get(i);
    }
    iNumberOfCharactersInHardTerm = achArray.length;
  }

  /**
   * No sign and no copy: the caller's array becomes this term's array.
   */
  public HardTerm(AChar[] achArray) {
    this.achSign = null;
    this.achArray = achArray;
    iNumberOfCharactersInHardTerm = this.achArray.length;
  }

  /**
   * Shallow copy, so the clone shares achArray and achSign with this term; because the class
   * implements Cloneable, Object.clone does not throw here and the null branch is not taken.
   */
  public Object clone(){
    Object obj = null;
    try{
      obj = super.clone();
    }catch(CloneNotSupportedException e){
      return null;
    }
    return obj;
  }

  // methods
  public String toString() {
    // Gives e.g. "HardTerm: (Sign: -)  x, SP, Pi" for a minus term holding x, a space and π; the
    // first character gets no leading comma, and space, newline and π print as SP, NLn and Pi.
    String sToReturn = "";
    if (this.getSign() != null) {
      sToReturn = "(Sign: " + this.getSign().chChar + ")  ";
    }
    else {
      sToReturn = "(Sign: null)  ";
    }
    for (int i = 0; i < iNumberOfCharactersInHardTerm; i++) {
      if (i == 0) {
        if (achArray[i].chChar == ' ') {
          sToReturn = sToReturn + "SP";
        }
        else if (achArray[i].chChar == '\n') {
          sToReturn = sToReturn + "NLn";
        }
        else if (achArray[i].chChar == '\u03C0') {
          sToReturn = sToReturn + "Pi";
        }
        else {
          sToReturn = sToReturn + "" + achArray[i].chChar;
        }
      }
      else {
        if (achArray[i].chChar == ' ') {
          sToReturn = sToReturn + ", " + "SP";
        }
        else if (achArray[i].chChar == '\n') {
          sToReturn = sToReturn + ", " + "NLn";
        }
        else if (achArray[i].chChar == '\u03C0') {
          sToReturn = sToReturn + ", " + "Pi";
        }
        else {
          sToReturn = sToReturn + ", " + achArray[i].chChar;
        }
      }
    }
    sToReturn = "HardTerm: " + sToReturn;
    return sToReturn;
  } // end of toString()


  /**
   * Lists the sign and then each character on its own numbered line, using AChar's own string form
   * rather than just the character.
   */
  public String toString2() {
    String sToReturn = "";
    if (this.getSign() != null) {
      sToReturn = sToReturn + "Sign: " + this.getSign();
    }
    else {
      sToReturn = sToReturn + "Sign: null";
    }
    for (int i = 0; i < iNumberOfCharactersInHardTerm; i++) {
      sToReturn = sToReturn + "\n" + i + ") " + this.get(i);
    }
    return sToReturn;
  } // end of toString2()


  public int getSize() {
    return iNumberOfCharactersInHardTerm;
  }

  /** Returns only the 'i'-th element; does not take sign into account. */
  public AChar get(int i) {
    return achArray[i];
  }

  public AChar getSign() {
    return achSign;
  }

  public char getSignChar() {
    return achSign.chChar;
  }

  /**
   * Returns the fixed value "Nil", the same array value the Term constructor gives a sign.
   */
  public String getsArrayValueForBracketsForThisHardTerm() {
    String sArrayValue = "Nil";
    return sArrayValue;
  }


  /**
   * Brackets placed around this term take the sign's path.
   */
  public String getsPathForBracketsForThisHardTerm() {
    String sPathForBrackets = achSign.sPath;
    return sPathForBrackets;
  }

  /**
   * Scans from the end and stops at the first match, so for x, +, y, + and '+' the result is 3; -1
   * means no match, also for an empty term.
   */
  public int getLastIndexOf(char ch) {
    boolean bFound = false;
    int i = 0;
    int iIndex = -1;
    for (i = achArray.length - 1; i >= 0; --i) {
      if (achArray[i].chChar == ch) {
        iIndex = i;
        bFound = true;
        break;
      }
    }
    if (bFound == true) {
      return iIndex;
    }
    else {
      return -1;
    }
  }



  /**
   * Removes an exponent group ending the term and returns the base with the same sign object; if
   * no group is recognised it returns this. Two base forms are accepted: one character at index 0,
   * or a bracket pair starting at index 0 whose closing bracket is followed by the group.
   */
  public HardTerm removeExponentOnHardTermIfItExists() {
    // Terms that are empty or hold only printable spaces come back unchanged; trim runs on a
    // shallow clone and only reads the shared array.
    if (((HardTerm)this.clone()).trim() == null) {
      return this;
    }
    HardSelection hardSelection = null;
    if (this.getSize() == 1) {
      return this;
    }
    // The group must end the term, so the last character has to carry EED; its path is what the
    // opening SED must match.
    AChar achEnd = this.get(this.getSize() - 1);
    if (!achEnd.sArrayValue.equals("EED")) {
      return this;
    }
    int iIndexOfEEDToUse = this.getSize() - 1;
    String sPathToUse = achEnd.sPath;
    int iIndexOfSEDToUse = -1;
    AChar acht1 = this.get(0);
    String sPathForFirstChar = acht1.sPath;
    //Check to see if achArray is a delineated (i.e. wrapped) exponent
    boolean bIsDelinatedExponent = false;
    // From index 1 printable spaces are skipped; the first other character must be an SED whose
    // path equals both the EED's path and the first character's path. If another same-path SED
    // lies between it and the EED, the scan continues and the next non-space character must again
    // be such an SED.
    for (int i = 1; i <= this.getSize() - 1; i++) {
      AChar ach = this.get(i);
      if (!AlgebraEditorJPanel.isThisCharWithThisSArrayValueAPrintableSpace(ach.chChar, ach.sArrayValue)) {
        //Check if ach is a SED
        String sArrayValue = ach.sArrayValue;
        if (sArrayValue.equals("SED")){
          String sPath = ach.sPath;
          iIndexOfSEDToUse = i;
          if (sPath.equals(sPathToUse) == true && sPath.equals(sPathForFirstChar) == true) {
            boolean bContainsSED = false;
            for (int j = iIndexOfSEDToUse + 1; j <= (iIndexOfEEDToUse - 1); j++) {
              AChar achtSED = this.get(j);
              if (achtSED.sArrayValue.equals("SED") == true && achtSED.sPath.equals(sPath) == true) {
                bContainsSED = true;
                bIsDelinatedExponent = false;
                break;
              }
            }
            if (bContainsSED == false) {
              bIsDelinatedExponent = true;
              break;
            }
            else {
              continue;
            }
          }
          else {
            bIsDelinatedExponent = false;
            break;
          }
        }
        else {
          bIsDelinatedExponent = false;
          break;
        }
      }
    }
    achEnd = null;
    acht1 = null;
    sPathForFirstChar = null;
    // Example: x followed by SED ... EED with matching paths gives a term holding only x, with
    // this term's sign.
    if (bIsDelinatedExponent == true) {
      //Return only the base
      AChar[] achNewArray = new AChar[1];
      achNewArray[0] = this.get(0);
      return new HardTerm(this.getSign(), achNewArray);
    }


    //Check for opening left bracket
    if (UtilsForAlgEdit.isThisCharAnOpeningBracket_ReturnTheBracket(achArray[0].chChar) == 0) {
      return this;
    }
    //Find matching right bracket
    int iIndex = UtilsForAlgEdit.getMatchingBracketInHardTerm(0, this);
    // getMatchingBracketInHardTerm returns -1 when no closing bracket matches; a closing bracket
    // in the last place leaves no room for an exponent, so both cases return this.
    if (iIndex == -1) {
      return this;
    }
    achEnd = this.get(iIndex);
    if ((iIndex + 1) > (this.getSize() - 1)) {
      return this;
    }
    String sPathOfMatchingBracket = achEnd.sPath;
    bIsDelinatedExponent = false;
    // Same scan as above, but it starts after the closing bracket and compares the SED's path to
    // that bracket's path instead of the first character's.
    for (int i = iIndex + 1; i <= this.getSize() - 1; i++) {
      AChar ach = this.get(i);
      if (!AlgebraEditorJPanel.isThisCharWithThisSArrayValueAPrintableSpace(ach.chChar, ach.sArrayValue)) {
        //Check if ach is a SED
        String sArrayValue = ach.sArrayValue;
        if (sArrayValue.equals("SED")){
          String sPath = ach.sPath;
          iIndexOfSEDToUse = i;
          if (sPath.equals(sPathToUse) == true && sPath.equals(sPathOfMatchingBracket) == true) {
            boolean bContainsSED = false;
            for (int j = iIndexOfSEDToUse + 1; j <= (iIndexOfEEDToUse - 1); j++) {
              AChar achtSED = this.get(j);
              if (achtSED.sArrayValue.equals("SED") == true && achtSED.sPath.equals(sPath) == true) {
                bContainsSED = true;
                bIsDelinatedExponent = false;
                break;
              }
            }
            if (bContainsSED == false) {
              bIsDelinatedExponent = true;
              break;
            }
            else {
              continue;
            }
          }
          else {
            bIsDelinatedExponent = false;
            break;
          }
        }
        else {
          bIsDelinatedExponent = false;
          break;
        }
      }
    }
    achEnd = null;
    hardSelection = null;
    sPathToUse = null;
    iIndexOfSEDToUse = -1;
    achEnd = null;
    sPathOfMatchingBracket = null;
    if (bIsDelinatedExponent == true) {
      //Return the bracketed base
      AChar[] achNewArray = new AChar[iIndex + 1];
      // Keeps indices 0 through iIndex; e.g. (, a, +, b, ), SED, ..., EED with iIndex 4 keeps the
      // five characters of (a+b).
      System.arraycopy(achArray, 0, achNewArray, 0, achNewArray.length);
      return new HardTerm(this.getSign(), achNewArray);
    }



    return this;
  }

  /**
   * Builds a '+' sign whatever the current sign is, keeping its path and color; the character
   * array is shared, not copied.
   */
  public HardTerm ifHardTermNegativeMakePositive() {
    AChar achSign = new AChar('+', "Nil", this.achSign.sPath, this.achSign.color);
    return new HardTerm(achSign, this.achArray);
  }

  public HardTerm removeExponentOnHardTermIfItExistsAndIfHardTermNegativeMakePositive() {
    // Removal returns a term that still has the original sign, which the next step then replaces
    // with '+'.
    HardTerm hardTerm = this.removeExponentOnHardTermIfItExists();
    hardTerm = hardTerm.ifHardTermNegativeMakePositive();
    return hardTerm;
  }


  /**
   * Returns the exponent group ending this term, signed '+', or a newly built default exponent of
   * 1 when no group is recognised; it returns null when the found group is the empty sequence SED,
   * SXD, PXS, EXD, EED, so callers must check for null.
   */
  public HardTerm getExponentOnThisHardTerm() {
    AChar achSign = null;
    AChar achSED = null;
    AChar achLeftSXD = null;
    AChar achExponent = null;
    AChar achRightSXD = null;
    AChar achEED = null;
    HardTerm hardTerm = null;
    String sPathForAll = this.get(0).sPath;
    // The default's sign and inner characters take the first character's path extended with "Exp",
    // while its SED and EED keep the first character's own path; all take its color.
    String sAddString = AlgebraEditorJPanel.addThisButtonDefnToEndOfThisPath(this.get(0).sPath, "Exp");
    achSign = new AChar('+', "Nil", sAddString, this.get(0).color);
    achSED = new AChar(AlgebraEditorJPanel.getCharForSED(), "SED", sPathForAll, this.get(0).color);
    achLeftSXD = new AChar(AlgebraEditorJPanel.getCharForSXD(), "SXD", sAddString, this.get(0).color);
    achExponent = new AChar('1', "Nil", sAddString, this.get(0).color);
    achRightSXD = new AChar(AlgebraEditorJPanel.getCharForEXD(), "EXD", sAddString, this.get(0).color);
    achEED = new AChar(AlgebraEditorJPanel.getCharForEED(), "EED", sPathForAll, this.get(0).color);
    // Default layout is SED, SXD, '1', EXD, EED, an exponent of 1.
    AChar[] aChars = new AChar[5];
    aChars[0] = achSED;
    aChars[1] = achLeftSXD;
    aChars[2] = achExponent;
    aChars[3] = achRightSXD;
    aChars[4] = achEED;
    hardTerm = new HardTerm(achSign, aChars);
    achSED = null;
    achLeftSXD = null;
    achExponent = null;
    achRightSXD = null;
    achEED = null;
    //Default value for exponent
    HardTerm hard2 = hardTerm;
    hardTerm = null;

    //If empty return default value for exponent
    if (((HardTerm)this.clone()).trim() == null) {
      return hard2;
    }
    HardSelection hardSelection = null;
    // Same early exits and single-character-base scan as in removeExponentOnHardTermIfItExists,
    // but each exit returns the default exponent instead of this.
    if (this.getSize() == 1) {
      return hard2;
    }
    AChar achEnd = this.get(this.getSize() - 1);
    if (!achEnd.sArrayValue.equals("EED")) {
      return hard2;
    }
    int iIndexOfEEDToUse = this.getSize() - 1;
    String sPathToUse = achEnd.sPath;
    int iIndexOfSEDToUse = -1;
    AChar achtStart = this.get(0);
    String sPathForFirstChar = achtStart.sPath;
    //Check to see if achArray is a delineated (i.e. wrapped) exponent
    boolean bIsDelinatedExponent = false;
    for (int i = 1; i <= this.getSize() - 1; i++) {
      AChar ach = this.get(i);
      if (!AlgebraEditorJPanel.isThisCharWithThisSArrayValueAPrintableSpace(ach.chChar, ach.sArrayValue)) {
        //Check if ach is a SED
        String sArrayValue = ach.sArrayValue;
        if (sArrayValue.equals("SED")){
          String sPath = ach.sPath;
          iIndexOfSEDToUse = i;
          if (sPath.equals(sPathToUse) == true && sPath.equals(sPathForFirstChar) == true) {
            boolean bContainsSED = false;
            for (int j = iIndexOfSEDToUse + 1; j <= (iIndexOfEEDToUse - 1); j++) {
              AChar achtSED = this.get(j);
              if (achtSED.sArrayValue.equals("SED") == true && achtSED.sPath.equals(sPath) == true) {
                bContainsSED = true;
                bIsDelinatedExponent = false;
                break;
              }
            }
            if (bContainsSED == false) {
              bIsDelinatedExponent = true;
              break;
            }
            else {
              continue;
            }
          }
          else {
            bIsDelinatedExponent = false;
            break;
          }
        }
        else {
          bIsDelinatedExponent = false;
          break;
        }
      }
    }
    achEnd = null;
    achtStart = null;
    sPathForFirstChar = null;
    if (bIsDelinatedExponent == true) {
      //Return the delimited exponent
      AChar[] achNewArray = new AChar[iIndexOfEEDToUse - iIndexOfSEDToUse + 1];
      // Copies SED through EED inclusive; e.g. SED at 1 and EED at 6 gives 6 - 1 + 1 = 6
      // characters.
      System.arraycopy(achArray, iIndexOfSEDToUse, achNewArray, 0, achNewArray.length);
      String sPath = achNewArray[0].sPath;
      // In this case the sign's path is the SED's path extended with "Exp".
      sPath = AlgebraEditorJPanel.addThisButtonDefnToEndOfThisPath(sPath, "Exp");
      Color color = achNewArray[0].color;
      AChar achSignn = new AChar('+', "Nil", sPath, color);
      sPath = null;
      color = null;
      HardTerm hard = new HardTerm(achSignn, achNewArray);
      if (hard.isThisHardTermDelimitedExponentEmpty() == false) {
        return hard;
      }
      else {
        return null;
      }
    }



    //Check for opening left bracket
    if (UtilsForAlgEdit.isThisCharAnOpeningBracket_ReturnTheBracket(achArray[0].chChar) == 0) {
      return hard2;
    }
    //Find matching right bracket
    int iIndex = UtilsForAlgEdit.getMatchingBracketInHardTerm(0, this);
    // Bracketed-base case, tested the same way as in removeExponentOnHardTermIfItExists.
    if (iIndex == -1) {
      return hard2;
    }
    achEnd = this.get(iIndex);
    if ((iIndex + 1) > (this.getSize() - 1)) {
      return hard2;
    }
    String sPathOfMatchingBracket = achEnd.sPath;
    bIsDelinatedExponent = false;
    for (int i = iIndex + 1; i <= this.getSize() - 1; i++) {
      AChar ach = this.get(i);
      if (!AlgebraEditorJPanel.isThisCharWithThisSArrayValueAPrintableSpace(ach.chChar, ach.sArrayValue)) {
        //Check if ach is a SED
        String sArrayValue = ach.sArrayValue;
        if (sArrayValue.equals("SED")){
          String sPath = ach.sPath;
          iIndexOfSEDToUse = i;
          if (sPath.equals(sPathToUse) == true && sPath.equals(sPathOfMatchingBracket) == true) {
            boolean bContainsSED = false;
            for (int j = iIndexOfSEDToUse + 1; j <= (iIndexOfEEDToUse - 1); j++) {
              AChar achtSED = this.get(j);
              if (achtSED.sArrayValue.equals("SED") == true && achtSED.sPath.equals(sPath) == true) {
                bContainsSED = true;
                bIsDelinatedExponent = false;
                break;
              }
            }
            if (bContainsSED == false) {
              bIsDelinatedExponent = true;
              break;
            }
            else {
              continue;
            }
          }
          else {
            bIsDelinatedExponent = false;
            break;
          }
        }
        else {
          bIsDelinatedExponent = false;
          break;
        }
      }
    }
    sPathToUse = null;
    sPathOfMatchingBracket = null;
    if (bIsDelinatedExponent == true) {
      //Return the delimited exponent
      AChar[] achNewArray = new AChar[iIndexOfEEDToUse - iIndexOfSEDToUse + 1];
      System.arraycopy(achArray, iIndexOfSEDToUse, achNewArray, 0, achNewArray.length);
      // achSign here is the local default sign built at the top, whose path is the first
      // character's path, the opening bracket's, extended with "Exp", not this term's sign field.
      HardTerm hard = new HardTerm(achSign, achNewArray);
      achNewArray = null;
      hardSelection = null;
      if (hard.isThisHardTermDelimitedExponentEmpty() == false) {
        return hard;
      }
      else {
        return null;
      }
    }



    achSign = null;
    return hard2;
  }


  /**
   * True when the term starts with SED and ends with EED of the same path and no other SED of that
   * path lies between them; it reads the first and last elements, so an empty term throws.
   */
  public boolean isThisHardTermADelimitedExponent() {
    AChar achLeft = this.get(0);
    AChar achRight = this.get(this.getSize() - 1);
    if (achLeft.sArrayValue.equals("SED") && achRight.sArrayValue.equals("EED") &&
        achLeft.sPath.equals(achRight.sPath) == true) {
    }
    else {
      return false;
    }
    int iIndexStart = 0;
    int iIndexEnd = this.getSize() - 1;
    AChar achStart = this.get(iIndexStart);
    AChar achEnd = this.get(iIndexEnd);
    String sArrayValueStart = achStart.sArrayValue;
    String sArrayValueEnd = achEnd.sArrayValue;
    if (sArrayValueStart.equals("SED") && sArrayValueEnd.equals("EED") &&
        achStart.sPath.equals(achEnd.sPath) == true) {
    }
    else {
      return false;
    }
    int iIndexOfLeftBracket = iIndexStart;
    int iIndexOfRightBracket = iIndexEnd;
    String sBracketsPath = achStart.sPath;
    for (int i = iIndexOfLeftBracket + 1; i <= (iIndexOfRightBracket - 1); i++) {
      AChar ach = this.get(i);
      String sArrayValue = ach.sArrayValue;
      if (sArrayValue.equals("SED") && ach.sPath.equals(sBracketsPath) == true) {
        return false;
      }
    }
    return true;
  }




  /**
   * True only when the first five characters carry SED, SXD, PXS, EXD, EED in that order. The term
   * needs at least five characters, or get throws.
   */
  public boolean isThisHardTermDelimitedExponentEmpty() {
    if (this.get(0).sArrayValue.equals("SED") && this.get(1).sArrayValue.equals("SXD") &&
        this.get(2).sArrayValue.equals("PXS") && this.get(3).sArrayValue.equals("EXD") &&
        this.get(4).sArrayValue.equals("EED")) {
      return true;
    }
    return false;
  }



  /**
   * Overloads rather than overrides Object.equals, so it is chosen only when the argument's static
   * type is HardTerm. Signs are compared only when both are present, so a null sign matches any
   * sign. bEqual is set true only inside the loop, so two terms with no characters compare
   * unequal.
   */
  public boolean equals(HardTerm hardTerm) {
    if (hardTerm.getSize() != this.getSize()) {
      return false;
    }
    if (hardTerm.getSign() != null && this.achSign != null) {
      if (hardTerm.getSign().equals(achSign) == false) {
        return false;
      }
    }
    boolean bEqual = false;
    for (int i = 0; i < hardTerm.getSize(); i++) {
      if (hardTerm.get(i).equals(this.achArray[i]) == false) {
        bEqual = false;
        break;
      }
      else {
        bEqual = true;
      }
    }
    return bEqual;
  }


  public Long isHardTermAJavaLong() {
    // This and the next four methods wrap the term in a HardSelection and return its answer
    // unchanged; the parsing happens there.
    HardSelection hardSelection = new HardSelection(this);
    Long objLongToReturn = hardSelection.isHardSelectionAJavaLong();
    hardSelection = null;
    return objLongToReturn;
  }


  public java.lang.Double isHardTermAJavaDouble() {
    HardSelection hardSelection = new HardSelection(this);
    java.lang.Double objJavaDoubleToReturn = hardSelection.isHardSelectionAJavaDouble();
    hardSelection = null;
    return objJavaDoubleToReturn;
  }



  public java.lang.Double isHardTermAJavaDoubleWithADecimalPoint() {
    HardSelection hardSelection = new HardSelection(this);
    Double objJavaDoubleToReturn = hardSelection.isHardSelectionAJavaDoubleWithADecimalPoint();
    hardSelection = null;
    return objJavaDoubleToReturn;
  }



  public MantissaAndExponent isHardTermAnAnalyticMathDouble() {
    HardSelection hardSelection = new HardSelection(this);
    MantissaAndExponent mantissaAndExponent = hardSelection.isHardSelectionAnAnalyticMathDouble();
    hardSelection = null;
    return mantissaAndExponent;
  }



  public Integer getMaximumNumberOfFractionalDigits() {
    HardSelection hardSelection = new HardSelection(this);
    Integer objMaximumNumberOfFractionalDigits = hardSelection.getMaximumNumberOfFractionalDigits();
    hardSelection = null;
    return objMaximumNumberOfFractionalDigits;
  }


  /**
   * Returns the internal array itself, so writing to it changes this term.
   */
  public AChar[] getACharArray() {
    return achArray;
  }



  /**
   * Bounds are inclusive: getSubHardTerm(2, 4) copies the three characters at 2, 3 and 4, and the
   * new term shares this term's sign object.
   */
  public HardTerm getSubHardTerm(int iStart, int iEnd) {
    int iSize = iEnd - iStart + 1;
    AChar[] achArray = new AChar[iSize];
    System.arraycopy(this.getACharArray(), iStart, achArray, 0, iSize);
    return new HardTerm(this.getSign(), achArray);
  }


  /**
   * Returns a new term without leading and trailing printable spaces and with the same sign
   * object, or null when the term is empty or holds only printable spaces. The flag is set once
   * any non-space character is found.
   */
  public HardTerm trim() {
    boolean bHasLeadingSP = false;
    AChar[] achArray = this.getACharArray();
    int iPositionOfFirstNonSP = 0;
    // The forward scan stops before the last index and the backward scan covers it; e.g. SP, a, b,
    // SP gives first 1, last 2 and a two-character result.
    for (int i = 0; i < achArray.length - 1; i++) {
      if (!AlgebraEditorJPanel.isThisCharWithThisSArrayValueAPrintableSpace(achArray[i].chChar, achArray[i].sArrayValue)) {
        bHasLeadingSP = true;
        break;
      }
      iPositionOfFirstNonSP = i + 1;
    }
    int iPositionOfLastNonSP = this.getSize() - 1;
    for (int i = achArray.length - 1; i >= 0; i--) {
      if (!AlgebraEditorJPanel.isThisCharWithThisSArrayValueAPrintableSpace(achArray[i].chChar, achArray[i].sArrayValue)) {
        bHasLeadingSP = true;
        break;
      }
      iPositionOfLastNonSP = i - 1;
    }
    AChar[] achArrayTrimmed = null;
    if (bHasLeadingSP == true) {
      int iSize = iPositionOfLastNonSP - iPositionOfFirstNonSP + 1;
      achArrayTrimmed = new AChar[iSize];
      System.arraycopy(this.getACharArray(), iPositionOfFirstNonSP, achArrayTrimmed, 0, iSize);
    }
    if (achArrayTrimmed != null) {
      return new HardTerm(this.getSign(), achArrayTrimmed);
    }
    else {
      return null;
    }
  }
}
