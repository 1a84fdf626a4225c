/*
 * Holds the editor's text as parallel arrays of chars, attribute values and paths, and provides
 * tests and conversions over that buffer and over HardTerm and HardSelection runs of AChar. The
 * comparison helpers match a string against a run of chars and require the chars to share one
 * path. The number readers skip a leading '+' and spaces, then parse the remaining chars with
 * Java's Long or Double parsing. The simplifier reduces a HardSelection in stages: bracket
 * removal, inner simplification, three scanning passes that replace evaluable parts with bracketed
 * decimal values, and finally sum evaluation. The double converters build AChar runs, switching to
 * a ×10 form with a flagged exponent when Java's text for the number contains an 'E'.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {	

    /**
     * iCh, chArray, sArray and sArrayPath form parallel arrays: one index describes one char
     * across all three, and only indexes 0 to iCh-1 are in use. Any insert or delete must move all
     * three arrays together, or a char's attribute and path fall out of step with the char itself.
     */
    public int iCh = 0; //Number of used positions in chArray.
    public char chArray[] = new char[iMaxArraySize];
    //chArray stores the characters of the algebra.

    public String sArray[] = new String[iMaxArraySize];
    //sArray[a] holds the attribute value of chArray[a], e.g. whether it is a delimiter or flag.

    public String sArrayPath[] = new String[iMaxArraySize];
    //sArrayPath[a] holds the path of chArray[a].


    public boolean isSelectionCharSequenceEqualToThisCaseSensitiveString(Selection selection,String toThis) {
        //Returns whether the characters of this selection equal toThis and all share one path.
        if (toThis == "") {
            return false;
        }

        // Matching lengths keep the loop below in step with charArrToThis, so it never reads past
        // the end of toThis.
        if (toThis.length() != selection.getNumberOfCharacters()) {
            return false;
        }

        char[] charArrToThis = toThis.toCharArray();
        int iIndexOfChArrTo = 0;


        // The first char's path is the reference. Every char must carry this same path, so "sin"
        // whose middle char lies on a different path fails even though the letters match.
        String sPath = this.sArrayPath[selection.startIndex];
        for (int i = selection.startIndex; i <= selection.endIndex; i++) {
            if (this.chArray[i] != charArrToThis[iIndexOfChArrTo++]) {
                return false;
            }

            if (!this.sArrayPath[i].equals(sPath)) {
                return false;
            }
        }
        return true;
    }

    public boolean isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveString_IgnorePathAndDelimitersAndFlags(int startingAtThisIndex, String toThis) {
        //Returns whether the characters starting at this index equal toThis.
        //Returns false if toThis=="" or if startingAtThisIndex>iCh - 1.
        //Returns true as soon as a char equal to the last char of toThis is met.
        //Ignores paths, delimiters, and flags.

        if (toThis == "") {
            return false;
        }

        // A start at or beyond iCh has no used char to compare against.
        if (startingAtThisIndex > this.iCh - 1) {
            return false;
        }

        char[] toThisCharArr = toThis.toCharArray();
        int iIndextoThisCharArr = 0;

        for (int i = startingAtThisIndex; i <= this.iCh - 1; i++) {
            // Delimiter and flag chars neither consume a char of toThis nor cause a mismatch.
            // Trace with toThis "ab" and used chars a, flag, b: 'a' matches index 0, the flag is
            // skipped, and 'b' matches index 1 and also equals the last char of toThis, so true is
            // returned there.
            if (isCharAtThisIndexADelimiterOrFlag(i) == false) {
                //Only compare actual text characters.
                if (iIndextoThisCharArr > toThisCharArr.length - 1 || (this.chArray[i] != toThisCharArr[iIndextoThisCharArr++])) {
                    return false;
                }
            }
            // This test runs on every char, delimiters and flags included, and ends the scan with
            // true.
            if (this.chArray[i] == toThisCharArr[toThisCharArr.length - 1]) {
                return true;
            }
        }
        // Running out of used chars without a mismatch also gives true.
        return true;
    }//end of isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveString_IgnorePathAndDelimitersAndFlags

    public boolean isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardTerm(int startingAtThisIndex, String toThis, HardTerm term) {
        //Returns whether this is possible.
        if (toThis == "") {
            return false;
        }

        // Together, the two range checks require the whole span from startingAtThisIndex to
        // startingAtThisIndex+length-1 to lie inside the term. For example, with size 5, start 3
        // and "abc", index 5 would be needed, which is beyond 4, so false is returned before any
        // get call.
        if (startingAtThisIndex<0 || startingAtThisIndex>term.getSize()-1) {
            return false;
        }

        if (startingAtThisIndex + toThis.length() - 1 > term.getSize() - 1) {
            return false;
        }

        char[] charArrToThis = toThis.toCharArray();
        int iIndexOfChArrTo = 0;

        // As in the chArray version, every compared char must carry the path of the first one.
        String sPath = term.get(startingAtThisIndex).sPath;

        for (int i = startingAtThisIndex; i <= startingAtThisIndex + toThis.length() - 1; i++) {
            AChar lac = term.get(i);

            if (lac.chChar != charArrToThis[iIndexOfChArrTo++]) {
                return false;
            }

            if (!lac.sPath.equals(sPath)) {
                return false;
            }
        }
        return true;
    }

    public boolean isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(int startingAtThisIndex, String toThis, HardSelection selection) {
        //Returns whether this is possible.
        if (toThis == "") {
            return false;
        }

        // Same bounds logic as the HardTerm version, applied to the selection's size.
        if (startingAtThisIndex<0 || startingAtThisIndex>selection.getSize()-1) {
            return false;
        }

        if (startingAtThisIndex + toThis.length() - 1 > selection.getSize() - 1) {
            return false;
        }

        char[] charArrToThis = toThis.toCharArray();
        int iIndexOfChArrTo = 0;

        String sPath = selection.get(startingAtThisIndex).sPath;

        for (int i = startingAtThisIndex; i <= startingAtThisIndex + toThis.length() - 1; i++) {
            AChar lac = selection.get(i);

            if (lac.chChar != charArrToThis[iIndexOfChArrTo++]) {
                return false;
            }

            if (!lac.sPath.equals(sPath)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Short alias that delegates with the same arguments.
     */
    public boolean isCharSeq(int startingAtThisIndex, String toThis, HardSelection selection) {
        return isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(startingAtThisIndex, toThis, selection);
    }

    public boolean isHardTermEnclosedByBrackets(HardTerm term) {
        //Returns true if the trimmed term starts and ends with a matching pair of bracket chars on the same path,
        //else returns false.
        //e.g.
        // ( a ) returns true

        HardTerm termTrimmed = term.trim();//Trim spaces.
        // A null trimmed term is treated as not enclosed.
        if (termTrimmed == null) {
            return false;
        }

        // Only the two end chars are examined; they must form a matching bracket pair on one path.
        // The chars between them are not inspected.
        AChar firstCh = termTrimmed.get(0), lastCh = termTrimmed.get(termTrimmed.getSize() - 1);

        if (firstCh.chChar == '(' && lastCh.chChar == ')' &&
                firstCh.sPath.equals(lastCh.sPath)) {
            return true;
        }

        if (firstCh.chChar == '[' && lastCh.chChar == ']' &&
                firstCh.sPath.equals(lastCh.sPath)) {
            return true;
        }

        if (firstCh.chChar == '{' && lastCh.chChar == '}' &&
                firstCh.sPath.equals(lastCh.sPath)) {
            return true;
        }

        return false;
    }

    public char get_chSign(String sSign) {
        //Returns the character-level value of this sign.
        //chSign can be either '+' or '-'

        char chSign;
        // Any input other than the plus string maps to '-'.
        if (sSign == "Plus Operator") {
            chSign = '+';
        } else {
            chSign = '-';
        }
        return chSign;
    }

    public String get_sSign(char chSign) {
        //Returns the GUI string representation of this sign.
        //chSign can be either '+' or '-'

        String sSign;
        // Any char other than '+' maps to the minus string, so '+' and '-' round-trip through
        // get_chSign and get_sSign.
        if (chSign == '+') {
            sSign = "Plus Operator";
        } else {
            sSign = "Minus Operator";
        }
        return sSign;
    }

    public boolean isSelectionAllSpaces(Selection selection) {
        //Return whether all of the input selection is composed of SpacesOnly.
        //An empty selection is actually considered to be 'all spaces'!

        Selection selectionTrimmed = selection.trim();
        // The selection counts as all spaces exactly when trimming leaves nothing that exists,
        // which also covers an empty selection.
        if (selectionTrimmed.exists() == false) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isHardSelectionAllSpaces(HardSelection selection) {
        //Return whether the whole of the input selection is composed of SpacesOnly.
        //An empty selection is actually considered to be 'all spaces'!

        HardSelection selectionTrimmed = selection.trim();
        if (selectionTrimmed.exists() == false) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads chArray and sArray at startIndex directly, so startIndex must be a valid buffer index.
     * A matching char that is a delimiter, placeholder space or flag is rejected, so structural
     * chars are never taken for text. The number readers rely on this to skip only real '+' and '
     * ' chars.
     */
    public boolean isFirstCharInSelectionThisChar(char ch, Selection selection) {
        //Returns true if this is so,
        //else returns false.

        if (this.chArray[selection.startIndex] == ch) {
            //selection's first ch must not be a delimiter or flag!
            if (isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(this.sArray[selection.startIndex]) == true) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same test as the first-char version, applied at endIndex.
     */
    public boolean isLastCharInSelectionThisChar(char ch, Selection selection) {
        //Returns true if this is so,
        //else returns false.

        if (this.chArray[selection.endIndex] == ch) {
            //selection's last ch must not be a delimiter or flag!
            if (isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(this.sArray[selection.endIndex]) == true) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the AChar's own sArrayValue instead of the panel arrays, so it works on selections held
     * outside the buffer.
     */
    public boolean isFirstCharInHardSelectionThisChar(char ch, HardSelection selection) {
        //Returns true if this is so,
        //else returns false.

        HardSelection hardSelectionNil = null;
        try {

            AChar lac = selection.get(0);

            if (lac.chChar == ch) {
                //selection's first ch must not be a delimiter or flag!
                if (isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(lac.sArrayValue) == true) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } finally {
            hardSelectionNil = null;
        }
    }

    /**
     * Same test as the first-char version, on the char at index getSize()-1.
     */
    public boolean isLastCharInHardSelectionThisChar(char ch, HardSelection selection) {
        //Returns true if this is so,
        //else returns false.

        HardSelection hardSelectionNil = null;
        try {
            AChar lac = selection.get(selection.getSize() - 1);//Get last char.

            if (lac.chChar == ch) {
                //selection's last ch must not be a delimiter or flag!
                if (isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(lac.sArrayValue) == true) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } finally {
            hardSelectionNil = null;
        }
    }

    public Long isSelectionAJavaLong(Selection selection) {
        //Return whether this selection is a long -- return a Long if so, else null.
        //Leading plus signs are skipped; a plus sign alone gives 1.
        //The remaining chars must share one sArray value and one path.

        Selection selectionTrimmed = selection.trim(); //So that we can ignore enclosing spaces.

        if (selectionTrimmed.exists() == false) {
            return null; //It can't be all spaces and still exist!
        }

        // In the skipping loop, each step builds a selection from i to the end so that
        // isFirstCharInSelectionThisChar can inspect char i. A '+' or ' ' moves the digit start
        // past it; anything else stops the loop. Trace for "+ 42": the '+' sets the start to i+1
        // and bPlusSign, the space moves it one further, and '4' breaks, leaving "42".
        int iStartOfDigits = selectionTrimmed.startIndex;
        boolean bPlusSign = false;
        //Skip past any beginning spaces and Plus Signs, to get to start of digits, if they exist!

        for (int i = selectionTrimmed.startIndex; i <= selectionTrimmed.endIndex; i++) {
            Selection selectionFromHere = new Selection(i, selectionTrimmed.endIndex);
            if (isFirstCharInSelectionThisChar('+', selectionFromHere)) {
                iStartOfDigits = i + 1;
                bPlusSign = true;
                continue;
            }
            if (isFirstCharInSelectionThisChar(' ', selectionFromHere)) {
                iStartOfDigits = i + 1;
                continue;
            } else {
                break;
            }
        }

        // If every char was skipped, there are no digits. All spaces give null, while one or more
        // plus signs, as in "+" or "++", give 1.
        if ((iStartOfDigits > selectionTrimmed.endIndex) && (bPlusSign == false)) {
            return null; //There aren't any digits!
        } else if ((iStartOfDigits > selectionTrimmed.endIndex) && (bPlusSign == true)) {
            //This can occur for a plus sign alone
            return new Long(1);
        }

        Selection selectionOfDigits = new Selection(iStartOfDigits, selectionTrimmed.endIndex);

        String stringOfNumbers = "";

        // The first digit's attribute and path become the reference, and any later char with a
        // different sArray value or path makes the whole selection not a number. A '-' is not
        // skipped above, so "-5" reaches this point and parses to -5 when the sign shares the
        // digits' attribute and path.
        String sValueOfIndexIDOfSelectedDigit = this.sArray[selectionOfDigits.startIndex];
        String sValueOfPathOfSelectedDigit = this.sArrayPath[selectionOfDigits.startIndex];

        for (int i = selectionOfDigits.startIndex; i <= selectionOfDigits.endIndex; i++) {
            if ((false == this.sArray[i].equals(sValueOfIndexIDOfSelectedDigit)) || (false == this.sArrayPath[i].equals(sValueOfPathOfSelectedDigit))) {
                return null;
            }
            stringOfNumbers = stringOfNumbers + this.chArray[i];
        }

//Convert the selection to a long!
        Long longO = null;
        try {
            // parseLong throws NumberFormatException for non-numeric text and for values outside
            // the long range, such as "9223372036854775808"; both cases give null.
            long l = Long.parseLong(stringOfNumbers);
            longO = new Long(l);
        } catch (NumberFormatException formatExceptione) {
            longO = null;
        }

        return longO;
    }

    public Double isSelectionAJavaDouble(Selection selection) {
        //Return whether this selection is a Double -- return a Double if so, else null.
        //Leading plus signs are skipped; a plus sign alone gives 1.0.
        //The remaining chars must share one sArray value and one path.

        Selection selectionTrimmed = selection.trim(); //So that we can ignore enclosing spaces.

        if (selectionTrimmed.exists() == false) {
            return null; //It can't be all spaces and still exist!
        }

        int iStartOfDigits = selectionTrimmed.startIndex;
        boolean bPlusSign = false;
        //Skip past any beginning spaces and Plus Signs, to get to start of digits, if they exist!

        for (int i = selectionTrimmed.startIndex; i <= selectionTrimmed.endIndex; i++) {
            Selection selectionFromHere = new Selection(i, selectionTrimmed.endIndex);
            if (isFirstCharInSelectionThisChar('+', selectionFromHere)) {
                iStartOfDigits = i + 1;
                bPlusSign = true;
                continue;
            }

            if (isFirstCharInSelectionThisChar(' ', selectionFromHere)) {
                iStartOfDigits = i + 1;
                continue;
            } else {
                break;
            }
        }

        // Same edge handling as isSelectionAJavaLong, with 1.0 for a lone plus sign.
        if ((iStartOfDigits > selectionTrimmed.endIndex) && (bPlusSign == false)) {
            return null; //There aren't any digits!
        } else if ((iStartOfDigits > selectionTrimmed.endIndex) && (bPlusSign == true)) {
            //This can occur for a plus sign alone
            return new Double(1);
        }

        Selection selectionOfDigits = new Selection(iStartOfDigits, selectionTrimmed.endIndex);

        String stringOfNumbers = "";

        // As in the Long reader, every char from the digit start onward must share one attribute
        // and one path. The decimal point is compared like any other char, so it must match the
        // digits too.
        String sValueOfIndexIDOfSelectedDigit = this.sArray[selectionOfDigits.startIndex];
        String sValueOfPathOfSelectedDigit = this.sArrayPath[selectionOfDigits.startIndex];

        for (int i = selectionOfDigits.startIndex; i <= selectionOfDigits.endIndex; i++) {
            if ((false == this.sArray[i].equals(sValueOfIndexIDOfSelectedDigit)) || (false == this.sArrayPath[i].equals(sValueOfPathOfSelectedDigit))) {
                return null;
            }
            stringOfNumbers = stringOfNumbers + this.chArray[i];
        }

//Convert the selection to a Double!
        Double doubleO = null;
        try {
            // Text that parseDouble accepts, like "2.5" or "-0.5", gives a Double; text it
            // rejects, like "2×3", gives null.
            double d = Double.parseDouble(stringOfNumbers);
            doubleO = new Double(d);
        } catch (NumberFormatException formatException) {
            doubleO = null;
        }//...so it's not a Double.

        return doubleO;
    }

    private DoubleLong isSelectionATermContainingOnlyProductsAndOrQuotentsOfRealNumbersWhichCanIncludeThePiChar(Selection selection)
    {
        //Meant to return a Long or Double representing this quantity, if selection is a term containing only
        //products and or quotents of Longs or Doubles, else null.
        //The splitting of the term into its factors is not implemented, so this returns null.

        String[] fractions = null;

        if (fractions == null) {
            return null; //Not yet implemented.
        }
        if (fractions.length == 1) {
            //try Long or Double
            try {
                if (doesThisStringContainADecimalPoint(fractions[0]) == true) {
                    double d = Double.parseDouble(fractions[0]);
                    return new DoubleLong(new Double(d), null);
                } else {
                    long l = Long.parseLong(fractions[0]);
                    return new DoubleLong(null, new Long(l));
                }
            } catch (NumberFormatException formatException) {
                return null;
            }
        } else {
            return null;//Not yet implemented.
        }
    }

    public HardSelection simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser(HardSelection selection, String sUseAUIDCalcMethod, Double d4Angle) {
        //Returns a new simplified version of the input selection.

        HardSelection selectionTrimmed = (HardSelection) selection.clone();
        selectionTrimmed = selectionTrimmed.trim();

        // Three guards return null: nothing left after trimming, zero size, or all spaces. Callers
        // must therefore handle a null result.
        if (selectionTrimmed.exists() == false) {
            return null;
        }
        if (selection.getSize() == 0) {
            return null;
        }
        if (isHardSelectionAllSpaces(selection)) {
            return null;
        }

        // An unbracketed function stops the simplification before any change, with a dialog
        // quoting the function text that was found.
        String sUnformattedFunctionS = getStringRepresentationOfFirstFunctionInThisHardSelectionThatHasNoArgumentBrackets_NullOtherwise(selection);
        if (sUnformattedFunctionS != null) {
            JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "Function arguments must be enclosed in brackets - unable to proceed.\n" +
                    "For example, write, sin(x), rather than, sin x.\n" +
                    "( FunctionArgumentError at function: '" + sUnformattedFunctionS + "' )", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }

        double dValue;

        // Redundant brackets are removed both before and after the inner simplification, so the
        // scanning passes start from the most reduced form.
        HardSelection selectionSimplified = removeAllRedundantBracketsInThisHardSelection(selection);
        selectionSimplified = removeAllRedundantBracketsInThisHardSelection(simplifyAll_InnerBrackets_Sqrts_Exponents_Fractions_InThisHardSelection(selectionSimplified, sUseAUIDCalcMethod, d4Angle));

        //Scan the selection three times, replacing each part that evaluates to a double by its value in brackets.
        int iTimes2Loop = 3;
        // Each replacement can make a surrounding part evaluable, which a later pass can then
        // replace. The number of passes is fixed at three.
        for (int iPass = 0; iPass < iTimes2Loop; iPass++) {
            // The bound is re-read on every step, because replacements and bracket removal change
            // the selection's size.
            for (int ichar = 0; ichar < selectionSimplified.getSize(); ichar++) {

                EvaluatedFunction functionStartingAtHere = new EvaluatedFunction(false, -1, -1, -1);
                EvaluatedFunction sqrtStartingAtHere = new EvaluatedFunction(false, -1, -1, -1);
                EvaluatedFunction exponentStartingAtHere = new EvaluatedFunction(false, -1, -1, -1);
                EvaluatedFunction fractionStartingAtHere = new EvaluatedFunction(false, -1, -1, -1);
                EvaluatedFunction scalarProductStartingAtHere = new EvaluatedFunction(false, -1, -1, -1);


                EvaluatedFunction evaluatedFunctionReturned = new EvaluatedFunction(false, -1, -1, -1);

                // Bracket removal runs before every test and can shrink the selection, which is
                // why the index is checked again just below.
                selectionSimplified = removeAllRedundantBracketsInThisHardSelection(selectionSimplified);

                if (ichar < selectionSimplified.getSize()) {
                    // The five detectors are tried in a fixed order: function, square root,
                    // exponent, fraction, scalar product. Each later one runs only when all
                    // earlier ones failed, so at most one match per position is used.
                    functionStartingAtHere = doesTheCharSequenceStartingAtThisIndexEqualAFunctionThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(ichar, selectionSimplified, sUseAUIDCalcMethod, d4Angle);
                    if (functionStartingAtHere.bboolean == false) {
                        sqrtStartingAtHere = doesTheCharSequenceStartingAtThisIndexEqualASquareRootThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(ichar, selectionSimplified);
                        if (sqrtStartingAtHere.bboolean == false) {
                            exponentStartingAtHere = doesTheCharSequenceStartingAtThisIndexEqualAnExponentOnAnExpressionThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(ichar, selectionSimplified);
                            if (exponentStartingAtHere.bboolean == false) {
                                fractionStartingAtHere = doesTheCharSequenceStartingAtThisIndexEqualAFractionThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(ichar, selectionSimplified);
                                if (fractionStartingAtHere.bboolean == false) {
                                    scalarProductStartingAtHere = doesTheCharSequenceStartingAtThisIndexEqualAScalarProductThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(ichar, selectionSimplified);
                                }
                            }
                        }
                    }

                    if (functionStartingAtHere.bboolean == true) {
                        evaluatedFunctionReturned = functionStartingAtHere;
                    } else if (sqrtStartingAtHere.bboolean == true) {
                        evaluatedFunctionReturned = sqrtStartingAtHere;
                    } else if (exponentStartingAtHere.bboolean == true) {
                        evaluatedFunctionReturned = exponentStartingAtHere;
                    } else if (fractionStartingAtHere.bboolean == true) {
                        evaluatedFunctionReturned = fractionStartingAtHere;
                    } else if (scalarProductStartingAtHere.bboolean == true) {
                        evaluatedFunctionReturned = scalarProductStartingAtHere;
                    }
                }

                // A match supplies the value and the first and last indexes of the matched span;
                // that span is replaced by the value in brackets.
                if (evaluatedFunctionReturned.bboolean == true) {
                    //Replace the evaluated part by its value and reposition the loop.
                    dValue = evaluatedFunctionReturned.ddouble;
                    int indexOfFirstCharOfFunctionS = evaluatedFunctionReturned.iIndexOfFirstCharOfFunction;
                    int indexOfLastCharOfFunction = evaluatedFunctionReturned.iIndexOfLastCharOfFunction;


                    // The inserted chars take the path and color of the char at the scan position.
                    AChar lac = selectionSimplified.get(ichar);

                    String sPathToUseForInsertedQuantity = lac.sPath;
                    Color colorToUseForInsertedQuantity = lac.color;


                    String stringAngleEvaluatedOnly_complexHypFunctionsNOT;

                    HardSelection hardSelectionOfAToBeAddedUncalculatedFunctionSymbols = null;
                    String sUseAUIDToUse = "Nil";


                    // NaN is written as the text Error instead of a number. With the editor-output
                    // calc method, the error message area also gets a domain warning.
                    if (Double.isNaN(dValue) == false) {
                        stringAngleEvaluatedOnly_complexHypFunctionsNOT = "" + dValue;
                        char[] charArrOfAToBeAddedUncalculatedFunctionSymbols = stringAngleEvaluatedOnly_complexHypFunctionsNOT.toCharArray();
                        hardSelectionOfAToBeAddedUncalculatedFunctionSymbols = new HardSelection(charArrOfAToBeAddedUncalculatedFunctionSymbols, "Nil", sPathToUseForInsertedQuantity, colorToUseForInsertedQuantity);
                    } else {
                        //The error text 'Error' is inserted in place of the value.
                        String sUndefinedResultMessage = "Error";
                        if (sUseAUIDCalcMethod.equals("ForEditorOutput")) {
                            AnalyticMath.taErrorMessages.setText("Note: possible function domain error");
                        }

                        char[] charArrOfAToBeAddedUncalculatedFunctionSymbols = sUndefinedResultMessage.toCharArray();

                        hardSelectionOfAToBeAddedUncalculatedFunctionSymbols = new HardSelection(charArrOfAToBeAddedUncalculatedFunctionSymbols, sUseAUIDToUse, sPathToUseForInsertedQuantity, colorToUseForInsertedQuantity);
                    }


                    int additionalBracketsRequiredSpace = 0;
                    // The nearest non-space char to the left of the match decides whether an extra
                    // '+' is needed; -1 means there is no such char.
                    int iPosOrNeg4ThisUndefinedTerm = getIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusiveInThisHardSelection(indexOfFirstCharOfFunctionS, selectionSimplified);
                    //A signed scalar product that follows a char other than a sign gets an extra '+' in front.
                    if ((scalarProductStartingAtHere.bboolean == true) &&
                            ((selectionSimplified.get(indexOfFirstCharOfFunctionS).chChar == '+') || (selectionSimplified.get(indexOfFirstCharOfFunctionS).chChar == '-')) &&
                            (iPosOrNeg4ThisUndefinedTerm != -1)
                            && (selectionSimplified.get(iPosOrNeg4ThisUndefinedTerm).chChar != '+') &&
                            (selectionSimplified.get(iPosOrNeg4ThisUndefinedTerm).chChar != '-')) {
                        // The extra slot holds a '+' for a scalar product whose span begins with
                        // its own sign and follows a non-sign char. Because the sign is inside the
                        // replaced span, the '+' keeps the bracketed value joined by a sign rather
                        // than placed directly after that char.
                        additionalBracketsRequiredSpace = 1 + hardSelectionOfAToBeAddedUncalculatedFunctionSymbols.getSize() + 2;
                    } else {
                        additionalBracketsRequiredSpace = hardSelectionOfAToBeAddedUncalculatedFunctionSymbols.getSize() + 2;//Added ()
                    }

                    // Worked size: an original size of 10 with a match spanning indexes 3 to 6 (4
                    // chars) and the value "2.5" (3 chars) needs 3+2 = 5 extra slots, giving
                    // 10+5-4 = 11. With the extra '+', it needs 6 extra slots, giving 12.
                    int selectionSimplifiedOriginalSize = selectionSimplified.getSize();
                    int selectionSimplifiedNewSize = selectionSimplifiedOriginalSize + additionalBracketsRequiredSpace - ((indexOfLastCharOfFunction - indexOfFirstCharOfFunctionS) + 1);
                    AChar[] hardTermArrSimplifiedNewSize = new AChar[selectionSimplifiedNewSize];

                    int i2 = 0; //index of the arr that is being filled - starts at '0'.
                    // Chars left of the match are copied unchanged, keeping the same AChar
                    // objects.
                    for (i2 = 0; i2 <= indexOfFirstCharOfFunctionS - 1; i2++) {
                        hardTermArrSimplifiedNewSize[i2] = selectionSimplified.get(i2);//Copy the part to the left of the evaluated part.
                    }

                    // This must repeat exactly the test used to size the array. Otherwise the
                    // writes below would not fill the array exactly.
                    if ((scalarProductStartingAtHere.bboolean == true) &&
                            ((selectionSimplified.get(indexOfFirstCharOfFunctionS).chChar == '+') || (selectionSimplified.get(indexOfFirstCharOfFunctionS).chChar == '-')) &&
                            (iPosOrNeg4ThisUndefinedTerm != -1)
                            && (selectionSimplified.get(iPosOrNeg4ThisUndefinedTerm).chChar != '+') &&
                            (selectionSimplified.get(iPosOrNeg4ThisUndefinedTerm).chChar != '-'))
                    {
                        hardTermArrSimplifiedNewSize[i2++] = new AChar('+', sUseAUIDToUse, sPathToUseForInsertedQuantity, colorToUseForInsertedQuantity);
                    }

                    hardTermArrSimplifiedNewSize[i2++] = new AChar('(', sUseAUIDToUse, sPathToUseForInsertedQuantity, colorToUseForInsertedQuantity);//Insert an opening bracket around the value.
                    for (int i3 = 0; i3 <= hardSelectionOfAToBeAddedUncalculatedFunctionSymbols.getSize() - 1; i3++) {
                        hardTermArrSimplifiedNewSize[i2] = new AChar(hardSelectionOfAToBeAddedUncalculatedFunctionSymbols.get(i3).chChar, hardSelectionOfAToBeAddedUncalculatedFunctionSymbols.get(i3).sArrayValue, hardSelectionOfAToBeAddedUncalculatedFunctionSymbols.get(i3).sPath, hardSelectionOfAToBeAddedUncalculatedFunctionSymbols.get(i3).color);//then insert the value
                        i2++;
                    }
                    // The closing bracket's index is kept so the scan can be repositioned after
                    // the insertion.
                    int indexOfClosingBracket = i2;
                    hardTermArrSimplifiedNewSize[i2] = new AChar(')', sUseAUIDToUse, sPathToUseForInsertedQuantity, colorToUseForInsertedQuantity);//Insert a closing bracket.
                    i2++;

                    // Chars right of the match are appended; the guard skips this step when the
                    // match reaches the end.
                    if ((indexOfLastCharOfFunction + 1 <= selectionSimplified.getSize() - 1)) {
                        for (int i3 = indexOfLastCharOfFunction + 1; i3 <= selectionSimplified.getSize() - 1; i3++) {
                            hardTermArrSimplifiedNewSize[i2++] = selectionSimplified.get(i3);//Copy the stuff from the old array that is to the right!
                        }
                    }
                    selectionSimplified = new HardSelection(hardTermArrSimplifiedNewSize);

                    // The loop's increment then moves the scan to the char after ')', so the
                    // inserted value is not rescanned in this pass.
                    ichar = indexOfClosingBracket;//Continue the scan after the inserted value.
                }
            }
        }//end for iPass...

        // Sum evaluation runs last, on the bracket-reduced result of the three passes.
        return evaluateAllSumsInThisHardSelection(removeAllRedundantBracketsInThisHardSelection(selectionSimplified), sUseAUIDCalcMethod);
    }//end simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser

    public HardSelection convertThisNonNaNJavadoubleToAHardSelectionHavingTheseACharAttributes(double d, String sArrayValue, Color color) {
        //Returns a series of ACharacters representing this Double-Valued number,
        // each with the value "Nil", the path sArrayValue and this color.
        //Precondition: d does not equal NaN

        char[] charArrOfQValue = ("" + d).toCharArray();

        AChar[] hardTermArrSimplifiedNewSize = new AChar[charArrOfQValue.length];
        // Each char of Java's text for d gets the attribute "Nil"; for example, 2.5 gives three
        // AChars. NaN would give the chars of "NaN", hence the precondition.
        for (int ichar = 0; ichar < charArrOfQValue.length; ichar++) {
            hardTermArrSimplifiedNewSize[ichar] = new AChar(charArrOfQValue[ichar], "Nil", sArrayValue, color);
        }

        return new HardSelection(hardTermArrSimplifiedNewSize);
    }

    private HardSelection convertThisNonNaNJavadoubleToAHardSelectionWithFirstCharHavingTheseACharAttributesAndConvertToProgramScientificNotationIfNecessary(double dValueToBeInserted, String sArrayValue, Color color) {
        //Returns a series of ACharacters representing this Double-Valued number,
        // converted to program scientific notation if java writes it with an 'E'.
        //Precondition: dValueToBeInserted does not equal NaN

        String sUnknown = "Nil";

        // Double.toString uses an 'E' form for magnitudes below 10^-3 or at or above 10^7. So
        // 1.0E-7 takes the conversion branch, while 0.5 is written as plain digits.
        if ((dValueToBeInserted + "").indexOf('E') == -1) {//i.e. no 'E' in the java double
            //No conversion is required.
            return convertThisNonNaNJavadoubleToAHardSelectionHavingTheseACharAttributes(dValueToBeInserted, sArrayValue, color);
        } else {
            return convertThisNonNaNJava_double_InJavaScientificNotationToAHardSelectionInProgramScientificNotation(dValueToBeInserted, sArrayValue, color);
        }
    }

    public HardSelection convertThisNonNaNJava_double_InJavaScientificNotationToAHardSelectionInProgramScientificNotation(double dValue, String sArrayValue, Color color) {
        //Returns a series of ACharacters representing this java-scientific-notation Double-Valued number
        // in program scientific notation, e.g. 1.0E-7 becomes 1.0×10 with -7 as an exponent.
        //Precondition: dValue does not equal NaN

        String sUnknown = "Nil";
        String sSymbolsPayloadSection2Ln2 = "" + dValue;
        int indexOfe = sSymbolsPayloadSection2Ln2.indexOf('E');//In java, the symbol for e-ten is a capital E!
        // Same no-'E' shortcut as the caller, so this method can also be called directly.
        if (indexOfe == -1/*i.e. no 'E' in the java double*/) {
            //No conversion is required.
            return convertThisNonNaNJavadoubleToAHardSelectionHavingTheseACharAttributes(dValue, sArrayValue, color);
        }

        //Split into the mantissa and the exponent.
        sSymbolsPayloadSection2Ln2 = sSymbolsPayloadSection2Ln2.trim();
        // For 1.0E-7, the mantissa is "1.0" and the exponent text is "-7"; the 'E' itself is
        // dropped.
        String sSymbolsFirstPartion = sSymbolsPayloadSection2Ln2.substring(0, indexOfe);
        String sSymbolsSecondPartition = sSymbolsPayloadSection2Ln2.substring(indexOfe + 1);
        char[] charArrOfFirstPartition = sSymbolsFirstPartion.toCharArray();
        char[] charArrOfSecondPartition = sSymbolsSecondPartition.toCharArray();
        //Mantissa, then '×', '1', '0', start delimiter, start flag, exponent, end flag, end delimiter.
        AChar[] hardTermArrSimplifiedNewSize = new AChar[charArrOfFirstPartition.length + 1 + 2 + 4 + charArrOfSecondPartition.length];
        // Array size for 1.0E-7: 3 mantissa chars, 1 for ×, 2 for '1' and '0', 4 delimiter and
        // flag chars, and 2 exponent chars, totalling 12. The writes below fill exactly these
        // slots in order.
        int i2 = 0;
        for (int i = 0; i < charArrOfFirstPartition.length; i++) {
            hardTermArrSimplifiedNewSize[i2++] = new AChar(charArrOfFirstPartition[i], sUnknown, sArrayValue, color);
        }

        hardTermArrSimplifiedNewSize[i2++] = new AChar('\u00d7', sUnknown, sArrayValue, color);//multiplication sign
        hardTermArrSimplifiedNewSize[i2++] = new AChar('1', sUnknown, sArrayValue, color);//1
        hardTermArrSimplifiedNewSize[i2++] = new AChar('0', sUnknown, sArrayValue, color);//0
        // The space with attribute "SED" opens the exponent structure on the base path, and the
        // "EED" space at the end closes it.
        hardTermArrSimplifiedNewSize[i2++] = new AChar(' ', "SED", sArrayValue, color);

        // The two flags and the exponent digits use the base path with ",Exp" appended, marking
        // them as the exponent part; the enclosing delimiters stay on the base path.
        hardTermArrSimplifiedNewSize[i2++] = new AChar('\n', "SXD", sArrayValue + ",Exp", color);//The start flag of the exponent
        //Insert the exponent partition:
        for (int i = 0; i < charArrOfSecondPartition.length; i++) {
            hardTermArrSimplifiedNewSize[i2++] = new AChar(charArrOfSecondPartition[i], "Nil", sArrayValue + ",Exp", color);
        }
        hardTermArrSimplifiedNewSize[i2++] = new AChar('\n', "EXD", sArrayValue + ",Exp", color);//The end flag of the exponent

        hardTermArrSimplifiedNewSize[i2++] = new AChar(' ', "EED", sArrayValue, color);

        return new HardSelection(hardTermArrSimplifiedNewSize);
    }
}//end class
