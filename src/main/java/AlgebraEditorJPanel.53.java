/*
 * Evaluates a product of two plain numbers inside a HardSelection, a sequence whose elements each
 * carry a chChar and an sArrayValue tag. Given an index, it first defers to the factorial
 * evaluator. Otherwise the index must be a multiplication sign or a matched opening bracket, and
 * one number or bracketed number is read on each side of it. Each operand is found by scanning
 * outward over digits, decimal points, E exponents and signs, or by jumping to the matching
 * bracket, and is then parsed with isHardSelectionAJavaDouble. Every path returns an
 * EvaluatedFunction with a success flag, the product and the inclusive span of the whole product,
 * or false with -1 values; a non-space SED or SMD element anywhere after an operand blocks the
 * product.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * The panel implements printing, action, mouse, mouse-motion, popup-menu and key listener
 * interfaces; the evaluator below reads no panel fields directly and works only on the
 * HardSelection it is given.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {

    /**
     * Returns an EvaluatedFunction whose boolean says whether a scalar product starts at theIndex,
     * whose double is leftValue * rightValue, and whose two ints are the inclusive start of the
     * left operand and the inclusive end of the right operand. For example, "2 * (3)" with
     * theIndex 2 gives (true, 6.0, 0, 6), and "3(4)" with theIndex 1 gives (true, 12.0, 0, 3).
     * Every failure returns (false, -1.0, -1, -1). theIndex must be a valid index of
     * theHardSelection, because it is read before any range check.
     */
    private EvaluatedFunction doesTheCharSequenceStartingAtThisIndexEqualAScalarProductThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(int theIndex, HardSelection theHardSelection) {

        // A factorial product at the same index takes precedence, and its result is passed through
        // unchanged, span included.
        EvaluatedFunction factorialEfunc = doesTheCharSequenceStartingAtThisIndexRepresentAFactorialProductThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(theIndex, theHardSelection);
        if (factorialEfunc.bboolean) {
            return factorialEfunc;
        }

        // Both span ends start at theIndex. Every successful path overwrites them, so these values
        // never reach a successful result.
        int leftHandValueStartIndexInclusive;
        leftHandValueStartIndexInclusive = theIndex;
        int rightHandValueEndIndexInclusive;
        rightHandValueEndIndexInclusive = theIndex;

        // the character at the index must be a multiplication sign or a matched opening bracket
        boolean startWithMultSignFlag;
        startWithMultSignFlag = false;
        boolean startWithOpenBracketFlag;
        startWithOpenBracketFlag = false;
        // A multiplication sign is tested first, so the bracket branch is reached only when the
        // character is not one.
        if (isThisCharAMultiplicationSign(theHardSelection.get(theIndex).chChar)) {
            startWithMultSignFlag = true;
        } else if (
                isThisCharAnOpeningBracket(theHardSelection.get(theIndex).chChar) &&
                        UtilsForAlgEdit.getMatchingBracketInHardSelection(theIndex, theHardSelection) != -1
        ) {
            // An opening bracket counts only when getMatchingBracketInHardSelection finds its
            // partner. The bracket path later relies on this and reads the matching index again
            // without checking it for -1.
            startWithOpenBracketFlag = true;
        }
        // if neither, then nothing left to do

        boolean successFlag;
        // successFlag is set only at the end of one of the two branches. Both operand values start
        // at 1.0, the neutral value of the product.
        successFlag = false;
        double leftValueDouble;
        leftValueDouble = 1.0;
        double rightValueDouble;
        rightValueDouble = 1.0;
        if (startWithMultSignFlag == true) {

            // the result is the value to the left of the * times the value to the right of it

            int multiplySignIndex;
            multiplySignIndex = theIndex;

            int idxOfFirst;
            // Spaces between the sign and its operands are skipped. A -1 from either search means
            // the sign has nothing on that side, so there can be no product.
            idxOfFirst = getIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusiveInThisHardSelection(multiplySignIndex, theHardSelection);
            if (idxOfFirst == -1) {
                return new EvaluatedFunction(false, -1.0, -1, -1);
            }
            int idxOfFirst1;
            idxOfFirst1 = getIndexOfFirstNonSpaceCharToRightOfThisIndexExclusiveInThisHardSelection(multiplySignIndex, theHardSelection);
            if (idxOfFirst1 == -1) {
                return new EvaluatedFunction(false, -1.0, -1, -1);
            }

            int leftHandValueEndIndexInclusive;
            leftHandValueEndIndexInclusive = idxOfFirst;
            int leftNumberStartIndexInclusive;
            leftNumberStartIndexInclusive = leftHandValueEndIndexInclusive;
            int rightHandValueStartIndexInclusive;
            rightHandValueStartIndexInclusive = idxOfFirst1;
            int rightNumberEndIndexInclusive;
            rightNumberEndIndexInclusive = rightHandValueStartIndexInclusive;

            // The left operand must end in a digit or decimal point (a number) or a closing
            // bracket (a bracketed value). Any other character, such as a letter, rules out a
            // scalar product.
            if (
                    MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(theHardSelection.get(leftHandValueEndIndexInclusive).chChar) == false &&
                            isThisCharAClosingBracket(theHardSelection.get(leftHandValueEndIndexInclusive).chChar) == false
            ) {
                return new EvaluatedFunction(false, -1.0, -1, -1);
            }
            // The right operand may start with a digit, decimal point, sign or opening bracket.
            // This allows forms such as 2*-3 and 2*(3).
            if (
                    MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(theHardSelection.get(rightHandValueStartIndexInclusive).chChar) == false &&
                            theHardSelection.get(rightHandValueStartIndexInclusive).chChar != '+' &&
                            theHardSelection.get(rightHandValueStartIndexInclusive).chChar != '-' &&
                            isThisCharAnOpeningBracket(theHardSelection.get(rightHandValueStartIndexInclusive).chChar) == false
            ) {
                return new EvaluatedFunction(false, -1.0, -1, -1);
            }

            // 1234.567E-46, 1234.567E46, 1234.567E+46, or a signed number of one of those formats
            if (MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(theHardSelection.get(leftHandValueEndIndexInclusive).chChar) == true) {
                // eCount and periodCount count every E and '.' met so far while scanning
                // leftwards, and that count is what lets the first E or point be taken and a
                // second one end the number.
                int eCount;
                eCount = 0;
                int periodCount;
                periodCount = 0;
                int i;
                // The scan walks left from the last character of the number and moves
                // leftNumberStartIndexInclusive over each accepted character. For "1.5E-3" it
                // takes 3, then '-' because an E precedes it, then E (eCount 1), 5, '.'
                // (periodCount 1) and 1, so the number starts at the 1.
                for (i = leftHandValueEndIndexInclusive; i >= 0; --i) {
                    if (theHardSelection.get(i).chChar == 'E') {
                        ++eCount;
                    }
                    if (theHardSelection.get(i).chChar == '.') {
                        ++periodCount;
                    }
                    if (MMath.isThisCharANumericalDigitFrom0To9(theHardSelection.get(i).chChar) == true) {
                        leftNumberStartIndexInclusive = i;
                    } else if (
                            theHardSelection.get(i).chChar == '-' &&
                                    (i - 1) >= 0 && theHardSelection.get(i - 1).chChar == 'E'
                    ) {
                        // A '-' with an E directly before it is an exponent sign, so the scan
                        // keeps going to include the E and its mantissa.
                        leftNumberStartIndexInclusive = i;
                    } else if (
                            (theHardSelection.get(i).chChar == '-' ||
                                    theHardSelection.get(i).chChar == '+') &&
                                    !(
                                            (i - 1) >= 0 && theHardSelection.get(i - 1).chChar == 'E' && periodCount == 0 && eCount == 0
                                    )
                    ) {
                        // leading sign of the number, so iterating no further
                        leftNumberStartIndexInclusive = i;
                        // Any other sign is taken as the sign of the whole number. It is included
                        // and the scan stops, so the character before it never joins the number.
                        break;
                    } else if (
                            theHardSelection.get(i).chChar == 'E' &&
                                    eCount == 1
                    ) {
                        // Because eCount is incremented before this test, the first E met has
                        // eCount 1 and is taken; a second E fails the test and ends the scan in
                        // the final else.
                        leftNumberStartIndexInclusive = i;
                    } else if (
                            theHardSelection.get(i).chChar == '.' &&
                                    periodCount == 1
                    ) {
                        // Only the first decimal point met is part of the number; a second one
                        // ends the scan.
                        leftNumberStartIndexInclusive = i;
                    } else {
                        // Any other character, such as a space, an operator or a letter, marks
                        // where the number begins.
                        break;
                    }
                }
                int j;
                // The check runs from just after the left operand to the end of the whole
                // selection, not just to the next character, so any non-space SED or SMD element
                // later on blocks the product.
                for (j = leftHandValueEndIndexInclusive + 1; j <= theHardSelection.getSize() - 1; ++j) {
                    if (
                            isThisCharWithThisSArrayValueAPrintableSpace(
                                    theHardSelection.get(j).chChar, theHardSelection.get(j).sArrayValue) ==
                                    false) {
                        if (
                                theHardSelection.get(j).sArrayValue.equals("SED") ||
                                        theHardSelection.get(j).sArrayValue.equals("SMD")
                        ) {
                            // a calculus operator follows, so no scalar product
                            return new EvaluatedFunction(false, -1.0, -1, -1);
                        }
                    }
                }
                // The result's span begins at the first character the leftward scan accepted.
                leftHandValueStartIndexInclusive = leftNumberStartIndexInclusive;
                HardSelection thisHS;
                thisHS = theHardSelection.getSubHardSelection(leftNumberStartIndexInclusive, leftHandValueEndIndexInclusive);
                // A sub-selection that is empty after trimming has no number to parse.
                if (thisHS.trim().exists() == false) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }
                Double double01;
                // A null means the text is not a Java double. In that case no product is reported,
                // rather than a partial one.
                double01 = thisHS.isHardSelectionAJavaDouble();
                if (double01 == null) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                } else {
                    leftValueDouble = double01;
                }

            } else {
                // not a Java double, so a closing bracket

                int startIndex = leftHandValueEndIndexInclusive;

                int matchingBracketIndex01;

                // A closing bracket with no partner cannot bound a value.
                matchingBracketIndex01 = UtilsForAlgEdit.getMatchingBracketInHardSelection(startIndex, theHardSelection);
                if (matchingBracketIndex01 == -1) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }
                // A bracket pair with nothing between them, such as "()", holds no value.
                if ((matchingBracketIndex01 + 1) == startIndex) {
                    // empty brackets
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }

                int j;
                // The calculus-operator check starts after the closing bracket and runs to the end
                // of the selection, as on the numeric side.
                for (j = startIndex + 1; j <= theHardSelection.getSize() - 1; ++j) {
                    if (
                            isThisCharWithThisSArrayValueAPrintableSpace(
                                    theHardSelection.get(j).chChar, theHardSelection.get(j).sArrayValue) ==
                                    false) {
                        if (
                                theHardSelection.get(j).sArrayValue.equals("SED") ||
                                        theHardSelection.get(j).sArrayValue.equals("SMD")
                        ) {
                            // a calculus operator follows, so no scalar product
                            return new EvaluatedFunction(false, -1.0, -1, -1);
                        }
                    }
                }
                // a letter before the opening bracket makes it a function call
                if ((matchingBracketIndex01 - 1) >= 0) {
                    // For example, in "f(2)*3" the letter f before the bracket means the bracket
                    // holds the argument of a function call, not a value to multiply.
                    if (MMath.isThisCharAnAlphabeticCharacter(theHardSelection.get(matchingBracketIndex01 - 1).chChar)) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }
                }
                // The span is widened to include the opening bracket, so the bracketed value is
                // covered by the reported product.
                leftHandValueStartIndexInclusive = matchingBracketIndex01;
                HardSelection newHardSelection;
                // Only the text strictly between the brackets is parsed, so "(2.5)" yields 2.5.
                // Anything more complex inside, such as "(1+2)", makes the parse return null.
                newHardSelection = theHardSelection.getSubHardSelection(matchingBracketIndex01 + 1, startIndex - 1);
                if (newHardSelection.trim().exists() == false) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }
                Double double02;
                double02 = newHardSelection.isHardSelectionAJavaDouble();
                if (double02 == null) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }
                leftValueDouble = double02;

            }
            // A sign is accepted as the start of the right number here, unlike the left side,
            // where a sign can only end the scan.
            if (
                    MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(theHardSelection.get(rightHandValueStartIndexInclusive).chChar) == true ||
                            theHardSelection.get(rightHandValueStartIndexInclusive).chChar == '-' ||
                            theHardSelection.get(rightHandValueStartIndexInclusive).chChar == '+'
            ) {
                int eCount;
                eCount = 0;
                int periodCount;
                periodCount = 0;
                int unusedLimit;
                unusedLimit = Integer.MAX_VALUE;
                int i;
                // The scan walks right from the operand's first character and moves
                // rightNumberEndIndexInclusive forward. For "2.5E-3" it takes 2, '.' (periodCount
                // 1, eCount 0), 5, E (eCount 1, periodCount 1), '-' after that E, and 3.
                for (i = rightHandValueStartIndexInclusive; i <= theHardSelection.getSize() - 1; ++i) {
                    if (theHardSelection.get(i).chChar == 'E') {
                        ++eCount;
                    }
                    if (theHardSelection.get(i).chChar == '.') {
                        ++periodCount;
                    }
                    // digitCount is reset on every pass, so it is 1 only when the current
                    // character is a digit. The sign branch below therefore never sees a digit
                    // count from earlier characters.
                    int digitCount;
                    digitCount = 0;
                    if (MMath.isThisCharANumericalDigitFrom0To9(theHardSelection.get(i).chChar) == true) {
                        ++digitCount;
                    }
                    if (MMath.isThisCharANumericalDigitFrom0To9(theHardSelection.get(i).chChar) == true) {
                        rightNumberEndIndexInclusive = i;
                    } else if (
                            (theHardSelection.get(i).chChar == '-' ||
                                    theHardSelection.get(i).chChar == '+') &&
                                    digitCount == 0 && eCount == 0 && periodCount == 0
                    ) {
                        // leading sign of the number
                        rightNumberEndIndexInclusive = i;
                    } else if (
                            theHardSelection.get(i).chChar == '-' &&
                                    (i - 1) >= 0 && theHardSelection.get(i - 1).chChar == 'E' &&
                                    eCount == 1 && periodCount == 1
                    ) {
                        // An exponent sign is taken only when exactly one E and exactly one
                        // decimal point have been seen. This means a right-hand exponent form
                        // needs a decimal point in its mantissa, as in "2.5E-3".
                        rightNumberEndIndexInclusive = i;
                    } else if (
                            theHardSelection.get(i).chChar == 'E' &&
                                    eCount == 1 && periodCount == 1
                    ) {
                        // An E is taken on the right only after exactly one decimal point. For
                        // "25E3" the scan stops at the E, leaving "25" as the operand.
                        rightNumberEndIndexInclusive = i;
                    } else if (
                            theHardSelection.get(i).chChar == '.' &&
                                    periodCount == 1 && eCount == 0
                    ) {
                        // A decimal point is taken only if it is the first one and comes before
                        // any E.
                        rightNumberEndIndexInclusive = i;
                    } else {
                        // The first character that fits none of the rules ends the number.
                        break;
                    }
                }
                int j;
                // The calculus-operator check begins just past the right number and runs to the
                // end of the selection.
                for (j = rightNumberEndIndexInclusive + 1; j <= theHardSelection.getSize() - 1; ++j) {
                    if (
                            isThisCharWithThisSArrayValueAPrintableSpace(
                                    theHardSelection.get(j).chChar, theHardSelection.get(j).sArrayValue) ==
                                    false) {
                        if (
                                theHardSelection.get(j).sArrayValue.equals("SED") ||
                                        theHardSelection.get(j).sArrayValue.equals("SMD")
                        ) {
                            // a calculus operator follows, so no scalar product
                            return new EvaluatedFunction(false, -1.0, -1, -1);
                        }
                    }
                }
                // The product's span ends at the last character of the right number.
                rightHandValueEndIndexInclusive = rightNumberEndIndexInclusive;
                HardSelection thisHS;
                thisHS = theHardSelection.getSubHardSelection(rightHandValueStartIndexInclusive, rightNumberEndIndexInclusive);
                // An operand that is blank after trimming, or does not parse as a double, ends the
                // search with no product.
                if (thisHS.trim().exists() == false) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }
                Double double03;
                double03 = thisHS.isHardSelectionAJavaDouble();
                if (double03 == null) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                } else {
                    rightValueDouble = double03;
                }
            } else {
                // not a Java double, so an opening bracket

                int startIndex = rightHandValueStartIndexInclusive;

                int matchingBracketIndex01;

                // The right operand here is an opening bracket, and its partner gives the end of
                // the product.
                matchingBracketIndex01 = UtilsForAlgEdit.getMatchingBracketInHardSelection(startIndex, theHardSelection);
                if (matchingBracketIndex01 == -1) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }
                // Empty brackets right after the sign, such as "2*()", hold no value.
                if ((startIndex + 1) == matchingBracketIndex01) {
                    // empty brackets
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }

                int j;
                // The check starts after the closing bracket, so calculus operators inside the
                // bracketed value itself are not seen here.
                for (j = matchingBracketIndex01 + 1; j <= theHardSelection.getSize() - 1; ++j) {
                    if (
                            isThisCharWithThisSArrayValueAPrintableSpace(
                                    theHardSelection.get(j).chChar, theHardSelection.get(j).sArrayValue) ==
                                    false) {
                        if (
                                theHardSelection.get(j).sArrayValue.equals("SED") ||
                                        theHardSelection.get(j).sArrayValue.equals("SMD")
                        ) {
                            // a calculus operator follows, so no scalar product
                            return new EvaluatedFunction(false, -1.0, -1, -1);
                        }
                    }
                }
                // The span ends at the closing bracket, so "2*(3)" reports its end at the ')'.
                rightHandValueEndIndexInclusive = matchingBracketIndex01;
                HardSelection newHardSelection;
                // Only the text between the brackets is parsed; it must be a single Java double.
                newHardSelection = theHardSelection.getSubHardSelection(startIndex + 1, matchingBracketIndex01 - 1);
                if (newHardSelection.trim().exists() == false) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }
                Double double04;
                double04 = newHardSelection.isHardSelectionAJavaDouble();
                if (double04 == null) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                } else {
                    rightValueDouble = double04;
                }
            }
            // This is reached only after both operands have been parsed, because every earlier
            // problem returns at once.
            successFlag = true;

        } else if (startWithOpenBracketFlag == true) {

            // the index is an opening bracket: either (value) * right value, or left value * (value)

            int startIndex = theIndex;

            // The matching bracket is not checked for -1 here, because startWithOpenBracketFlag
            // was set only when a match exists.
            int matchingBracketIndex01;

            matchingBracketIndex01 = UtilsForAlgEdit.getMatchingBracketInHardSelection(startIndex, theHardSelection);

            // A pair such as "()" has no value to multiply.
            if ((startIndex + 1) == matchingBracketIndex01) {
                // empty brackets
                return new EvaluatedFunction(false, -1.0, -1, -1);
            }

            if ((startIndex - 1) >= 0) {
                // A letter before the bracket marks a function call such as "f(2)", so the bracket
                // cannot be a factor.
                if (MMath.isThisCharAnAlphabeticCharacter(theHardSelection.get(startIndex - 1).chChar)) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }
            }

            int i04;
            // The check starts after the closing bracket and runs to the end of the selection. Any
            // non-space SED or SMD element there stops the product, whichever side the bracket
            // turns out to be on.
            for (i04 = (matchingBracketIndex01 + 1); i04 <= (theHardSelection.getSize() - 1); ++i04) {
                if (
                        isThisCharWithThisSArrayValueAPrintableSpace(
                                theHardSelection.get(i04).chChar,
                                theHardSelection.get(i04).sArrayValue) == false
                ) {
                    if (
                            theHardSelection.get(i04).sArrayValue.equals("SED") ||
                                    theHardSelection.get(i04).sArrayValue.equals("SMD")
                    ) {
                        // a calculus operator follows, so no scalar product
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }
                }
            }

            // The span starts at the bracket for the reading "(value) * right value". The other
            // reading overwrites this later.
            leftHandValueStartIndexInclusive = startIndex;

            HardSelection leftHardSelection;
            // Blank content makes the bracket unusable under either reading, so this check returns
            // before the two readings are told apart.
            leftHardSelection = theHardSelection.getSubHardSelection(startIndex + 1, matchingBracketIndex01 - 1);
            if (leftHardSelection.trim().exists() == false) {
                return new EvaluatedFunction(false, -1.0, -1, -1);
            }

            // true while the bracket can be the left operand of a product with a value to its right
            boolean bracketIsLeftOperandFlag;
            // The bracket is tried first as the left factor, as in "(4)5" or "(4)(5)". If that
            // reading is ruled out, the flag turns false and the bracket is treated as the right
            // factor instead.
            bracketIsLeftOperandFlag = true;

            Double nullableDouble018;
            nullableDouble018 = leftHardSelection.isHardSelectionAJavaDouble();
            // Content that is not a double cannot be a left factor. The right-factor reading below
            // checks the same content again and returns no product in that case too.
            if (nullableDouble018 == null) {
                bracketIsLeftOperandFlag = false;
            }
            if (nullableDouble018 != null) {
                leftValueDouble = nullableDouble018;
            }

            int idxOfStart;
            // If nothing but spaces follows the closing bracket, there is no right operand.
            // Because the flag is tested first in the condition below, get is never called with
            // the -1 index.
            idxOfStart = getIndexOfFirstNonSpaceCharToRightOfThisIndexExclusiveInThisHardSelection(matchingBracketIndex01, theHardSelection);
            if (idxOfStart == -1) {
                bracketIsLeftOperandFlag = false;
            }
            int j012;
            j012 = idxOfStart;

            int endIndex;
            endIndex = j012;

            // Only a digit, decimal point, '-' or opening bracket right after the closing bracket
            // can start a right factor. A '+' or any other character ends the left-factor reading.
            if (
                    bracketIsLeftOperandFlag &&
                            MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(theHardSelection.get(j012).chChar) == false &&
                            theHardSelection.get(j012).chChar != '-' &&
                            isThisCharAnOpeningBracket(theHardSelection.get(j012).chChar) == false
            ) {
                bracketIsLeftOperandFlag = false;
            }

            if (bracketIsLeftOperandFlag) {
                // Once this reading is chosen, a problem with the right operand returns no
                // product; the right-factor reading is not tried.
                if (MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(theHardSelection.get(j012).chChar) == true) {

                    int eCount;
                    eCount = 0;

                    int periodCount;
                    periodCount = 0;

                    int unusedLimit;
                    unusedLimit = Integer.MAX_VALUE;

                    int j013;
                    // The scan has no branch for a leading sign, so a '-' at j012 ends it at once
                    // and leaves endIndex at j012. An E is taken while eCount is 1, whether or not
                    // a decimal point has been seen, so "(2)3E5" reaches the 5.
                    for (j013 = j012; j013 <= theHardSelection.getSize() - 1; ++j013) {
                        if (theHardSelection.get(j013).chChar == 'E') {
                            ++eCount;
                        }
                        if (theHardSelection.get(j013).chChar == '.') {
                            ++periodCount;
                        }
                        if (MMath.isThisCharANumericalDigitFrom0To9(theHardSelection.get(j013).chChar) == true) {
                            endIndex = j013;
                        } else if (
                                theHardSelection.get(j013).chChar == '-' &&
                                        (j013 - 1) >= 0 && theHardSelection.get(j013 - 1).chChar == 'E'
                        ) {
                            endIndex = j013;
                        } else if (theHardSelection.get(j013).chChar == 'E' && eCount == 1) {
                            endIndex = j013;
                        } else if (
                                theHardSelection.get(j013).chChar == '.' &&
                                        periodCount == 1 && eCount == 0
                        ) {
                            endIndex = j013;
                        } else {
                            // The first character that fits none of the rules ends the number, and
                            // endIndex stays at the last accepted one.
                            break;
                        }
                    }

                    int i05;
                    // Any non-space SED or SMD element after the right number and before the end
                    // of the selection blocks the product.
                    for (i05 = (endIndex + 1); i05 <= (theHardSelection.getSize() - 1); ++i05) {
                        if (
                                isThisCharWithThisSArrayValueAPrintableSpace(
                                        theHardSelection.get(i05).chChar,
                                        theHardSelection.get(i05).sArrayValue
                                ) == false) {
                            if (
                                    theHardSelection.get(i05).sArrayValue.equals("SED") ||
                                            theHardSelection.get(i05).sArrayValue.equals("SMD")
                            ) {
                                return new EvaluatedFunction(false, -1.0, -1, -1);
                            }
                        }
                    }

                    // For "(4) 5" with theIndex 0, endIndex is 4, so the span is 0 to 4 and the
                    // product is 20.0.
                    rightHandValueEndIndexInclusive = endIndex;
                    HardSelection rightHardSelection;
                    rightHardSelection = theHardSelection.getSubHardSelection(j012, endIndex);
                    if (rightHardSelection.trim().exists() == false) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }
                    Double nullableDouble017;
                    nullableDouble017 = rightHardSelection.isHardSelectionAJavaDouble();
                    // A right operand that does not parse as a double ends the search here, even
                    // though the bracket's own content was valid.
                    if (nullableDouble017 == null) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }
                    rightValueDouble = nullableDouble017;

                } else {

                    int startIndex02;
                    startIndex02 = j012;

                    int matchingBracketIndex02;

                    // j012 is an opening bracket here, because the earlier test left only that
                    // option. An unmatched bracket still gives no product.
                    matchingBracketIndex02 = UtilsForAlgEdit.getMatchingBracketInHardSelection(startIndex02, theHardSelection);
                    if (matchingBracketIndex02 == -1) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }

                    // Empty second brackets, as in "(4)()", hold no value.
                    if ((startIndex02 + 1) == matchingBracketIndex02) {
                        // empty brackets
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }

                    int i09;
                    // The check starts after the second closing bracket and runs to the end of the
                    // selection.
                    for (i09 = (matchingBracketIndex02 + 1); i09 <= (theHardSelection.getSize() - 1); ++i09) {
                        if (
                                isThisCharWithThisSArrayValueAPrintableSpace(
                                        theHardSelection.get(i09).chChar,
                                        theHardSelection.get(i09).sArrayValue) == false
                        ) {
                            if (
                                    theHardSelection.get(i09).sArrayValue.equals("SED") ||
                                            theHardSelection.get(i09).sArrayValue.equals("SMD")
                            ) {
                                return new EvaluatedFunction(false, -1.0, -1, -1);
                            }
                        }
                    }

                    // For "(4)(5)" with theIndex 0, the span runs from 0 to the second ')' at 5
                    // and the product is 20.0.
                    rightHandValueEndIndexInclusive = matchingBracketIndex02;

                    HardSelection newHardSelection;
                    // The second bracket's content must also be a single Java double.
                    newHardSelection = theHardSelection.getSubHardSelection(startIndex02 + 1, matchingBracketIndex02 - 1);
                    if (newHardSelection.trim().exists() == false) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }
                    Double nullableDouble019;
                    nullableDouble019 = newHardSelection.isHardSelectionAJavaDouble();
                    if (nullableDouble019 == null) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    } else {
                        rightValueDouble = nullableDouble019;
                    }

                }
            }

            // The bracket is now read as the right factor, as in "3(4)" or "(2)(4)". The code
            // looks to the left of the opening bracket for the other operand.
            if (bracketIsLeftOperandFlag == false) {

                // the bracket is the right operand, so look for the left operand before it

                int startIndex03;
                startIndex03 = theIndex;

                int matchingBracketIndex03;
                // The same matching bracket, emptiness and function-call checks are repeated for
                // startIndex03, which equals theIndex. They give the same results as above.
                matchingBracketIndex03 = UtilsForAlgEdit.getMatchingBracketInHardSelection(startIndex03, theHardSelection);

                if ((startIndex03 + 1) == matchingBracketIndex03) {
                    // empty brackets
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }

                if ((startIndex03 - 1) >= 0) {
                    if (MMath.isThisCharAnAlphabeticCharacter(theHardSelection.get(startIndex03 - 1).chChar)) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }
                }

                int i06;
                for (i06 = (matchingBracketIndex03 + 1); i06 <= (theHardSelection.getSize() - 1); ++i06) {
                    if (
                            isThisCharWithThisSArrayValueAPrintableSpace(
                                    theHardSelection.get(i06).chChar,
                                    theHardSelection.get(i06).sArrayValue) == false
                    ) {
                        if (
                                theHardSelection.get(i06).sArrayValue.equals("SED") ||
                                        theHardSelection.get(i06).sArrayValue.equals("SMD")
                        ) {
                            // a calculus operator follows, so no scalar product
                            return new EvaluatedFunction(false, -1.0, -1, -1);
                        }
                    }
                }

                // The product's span ends at this bracket's closing partner.
                rightHandValueEndIndexInclusive = matchingBracketIndex03;

                HardSelection temp018;
                temp018 = theHardSelection.getSubHardSelection(startIndex03 + 1, matchingBracketIndex03 - 1);
                // If the content is not a double, for example "(1+2)", no product is reported.
                if (temp018.trim().exists() == false) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }
                Double nullableDouble01;
                nullableDouble01 = temp018.isHardSelectionAJavaDouble();
                if (nullableDouble01 == null) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }
                // This replaces the 1.0 default. Any leftValueDouble set from this content above
                // is overwritten by the left operand below.
                rightValueDouble = nullableDouble01;

                int idxOfFirst02;
                // A -1 means only spaces precede the bracket, so there is no left factor.
                idxOfFirst02 = getIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusiveInThisHardSelection(startIndex03, theHardSelection);
                if (idxOfFirst02 == -1) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }

                // now the operand to the left

                int theNonSpaceIdx02;
                theNonSpaceIdx02 = idxOfFirst02;

                int leftNumberStartIndexInclusive;
                leftNumberStartIndexInclusive = theNonSpaceIdx02;

                // The left operand may end in a digit, decimal point, sign or closing bracket.
                if (
                        MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(theHardSelection.get(theNonSpaceIdx02).chChar) == false &&
                                theHardSelection.get(theNonSpaceIdx02).chChar != '-' &&
                                theHardSelection.get(theNonSpaceIdx02).chChar != '+' &&
                                isThisCharAClosingBracket(theHardSelection.get(theNonSpaceIdx02).chChar) == false
                ) {
                    return new EvaluatedFunction(false, -1.0, -1, -1);
                }

                // A sign here joins the numeric branch. Its leftward scan then starts on the sign
                // itself.
                if (
                        MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(theHardSelection.get(theNonSpaceIdx02).chChar) == true ||
                                theHardSelection.get(theNonSpaceIdx02).chChar == '-' ||
                                theHardSelection.get(theNonSpaceIdx02).chChar == '+'
                ) {

                    int eCount;
                    eCount = 0;

                    int unusedVar;
                    unusedVar = -1;

                    int periodCount;
                    periodCount = 0;

                    int i07;
                    // The leftward scan follows the same rules as the one in the
                    // multiplication-sign branch. For "3(4)" it starts and ends at index 0, giving
                    // the number "3".
                    for (i07 = theNonSpaceIdx02; i07 >= 0; --i07) {
                        if (theHardSelection.get(i07).chChar == 'E') {
                            ++eCount;
                        }
                        if (theHardSelection.get(i07).chChar == '.') {
                            ++periodCount;
                        }
                        if (MMath.isThisCharANumericalDigitFrom0To9(theHardSelection.get(i07).chChar) == true) {
                            leftNumberStartIndexInclusive = i07;
                        } else if (
                                theHardSelection.get(i07).chChar == '-' &&
                                        (i07 - 1) >= 0 && theHardSelection.get(i07 - 1).chChar == 'E'
                        ) {
                            leftNumberStartIndexInclusive = i07;
                        } else if (
                                (theHardSelection.get(i07).chChar == '-' ||
                                        theHardSelection.get(i07).chChar == '+') &&
                                        (
                                                (i07 - 1) < 0 ||
                                                        theHardSelection.get(i07 - 1).chChar != 'E' ||
                                                        periodCount != 0 || eCount != 0
                                        )
                        ) {
                            // leading sign of the number, so iterating no further
                            leftNumberStartIndexInclusive = i07;
                            // The sign is kept as part of the number, and nothing to its left is
                            // read.
                            break;
                        } else if (
                                theHardSelection.get(i07).chChar == 'E' &&
                                        eCount == 1
                        ) {
                            leftNumberStartIndexInclusive = i07;
                        } else if (
                                theHardSelection.get(i07).chChar == '.' &&
                                        periodCount == 1
                        ) {
                            leftNumberStartIndexInclusive = i07;
                        } else {
                            break;
                        }
                    }

                    int i08;
                    // The check runs from after the left number to the end of the selection, so it
                    // also covers the bracket and everything after it.
                    for (i08 = (theNonSpaceIdx02 + 1); i08 <= (theHardSelection.getSize() - 1); ++i08) {
                        if (
                                isThisCharWithThisSArrayValueAPrintableSpace(
                                        theHardSelection.get(i08).chChar,
                                        theHardSelection.get(i08).sArrayValue
                                ) == false) {
                            if (
                                    theHardSelection.get(i08).sArrayValue.equals("SED") ||
                                            theHardSelection.get(i08).sArrayValue.equals("SMD")
                            ) {
                                return new EvaluatedFunction(false, -1.0, -1, -1);
                            }
                        }
                    }

                    // The span's start moves from the bracket to the left number, so "3(4)"
                    // reports 0 to 3.
                    leftHandValueStartIndexInclusive = leftNumberStartIndexInclusive;
                    HardSelection temp019;
                    temp019 = theHardSelection.getSubHardSelection(leftNumberStartIndexInclusive, theNonSpaceIdx02);
                    if (temp019.trim().exists() == false) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }
                    Double nullableDouble02;
                    nullableDouble02 = temp019.isHardSelectionAJavaDouble();
                    if (nullableDouble02 == null) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }
                    leftValueDouble = nullableDouble02;

                } else {

                    // the left value is not a Java double, so it is a closing bracket

                    int startIndex07;
                    // The left operand is a bracketed value, as in "(2)(4)" read from the second
                    // bracket.
                    startIndex07 = theNonSpaceIdx02;

                    int matchingBracketIndex07;

                    matchingBracketIndex07 = UtilsForAlgEdit.getMatchingBracketInHardSelection(startIndex07, theHardSelection);
                    if (matchingBracketIndex07 == -1) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }

                    // Empty left brackets, as in "()(4)", give no product.
                    if (matchingBracketIndex07 + 1 == startIndex07) {
                        // empty brackets
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }

                    int i10;
                    for (i10 = (startIndex07 + 1); i10 <= (theHardSelection.getSize() - 1); ++i10) {
                        if (
                                isThisCharWithThisSArrayValueAPrintableSpace(
                                        theHardSelection.get(i10).chChar,
                                        theHardSelection.get(i10).sArrayValue) == false
                        ) {
                            if (
                                    theHardSelection.get(i10).sArrayValue.equals("SED") ||
                                            theHardSelection.get(i10).sArrayValue.equals("SMD")
                            ) {
                                // a calculus operator follows, so no scalar product
                                return new EvaluatedFunction(false, -1.0, -1, -1);
                            }
                        }
                    }

                    // a letter before the opening bracket makes it a function call
                    if ((matchingBracketIndex07 - 1) >= 0) {
                        // A letter before the left bracket, as in "f(2)(4)", makes it a function
                        // call, so no product is reported.
                        if (MMath.isThisCharAnAlphabeticCharacter(theHardSelection.get(matchingBracketIndex07 - 1).chChar)) {
                            return new EvaluatedFunction(false, -1.0, -1, -1);
                        }
                    }

                    // The span starts at the left operand's opening bracket.
                    leftHandValueStartIndexInclusive = matchingBracketIndex07;
                    HardSelection newHardSelection;
                    // Only the text between the brackets is parsed, and it must be a single Java
                    // double.
                    newHardSelection = theHardSelection.getSubHardSelection(
                            matchingBracketIndex07 + 1,
                            startIndex07 - 1
                    );
                    if (newHardSelection.trim().exists() == false) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }
                    Double nullableDouble020;
                    nullableDouble020 = newHardSelection.isHardSelectionAJavaDouble();
                    if (nullableDouble020 == null) {
                        return new EvaluatedFunction(false, -1.0, -1, -1);
                    }
                    leftValueDouble = nullableDouble020;
                }

            }

            // Reached only once both operands have been found, under whichever reading applied.
            successFlag = true;

        }

        Object thisHS;
        thisHS = null;
        Object newHardSelection;
        newHardSelection = null;
        Object leftHardSelection;
        leftHardSelection = null;
        Object rightHardSelection;
        rightHardSelection = null;
        if (successFlag == true) {
            // Multiplying by the 1.0 defaults never happens on success, because every successful
            // path has assigned both operands. The reported span covers the operands and their
            // brackets.
            return new EvaluatedFunction(true, leftValueDouble * rightValueDouble,
                    leftHandValueStartIndexInclusive,
                    rightHandValueEndIndexInclusive
            );
        } else {
            // Reached only when the character at theIndex is neither a multiplication sign nor a
            // matched opening bracket.
            return new EvaluatedFunction(false, -1.0, -1, -1);
        }
    }
}
