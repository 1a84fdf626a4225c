/*
 * Recognises a factorial in a HardSelection of editor characters and computes its value. Given the
 * position of a "!", the method takes the operand to its left, either a run of number characters
 * or a bracketed group. It parses that operand with the HardSelection parsing helpers and accepts
 * only whole values from 0 to 20. It returns the factorial together with the operand's start and
 * the "!" index as the span it covers. Every rejection returns an EvaluatedFunction flagged false
 * with -1.0 and -1 indices.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener,
        MouseListener, PopupMenuListener, KeyListener {

    /**
     * Checks whether the "!" at index closes a factorial of a plain number or of a
     * bracketed expression, and if so returns its value together with the span from
     * the start of the operand to the "!".
     */
    private EvaluatedFunction doesTheCharSequenceStartingAtThisIndexRepresentAFactorialProductThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(
            int index, HardSelection hardSelection) {
        // Any other character at index means this position cannot close a factorial.
        if (hardSelection.get(index).chChar != '!') {
            return new EvaluatedFunction(false, -1.0d, -1, -1);
        }
        // At this point, I just need 1 more atom: to the LEFT of this printed
        // factorial !:
        int factorialIdx = index;
        // Spaces between the operand and "!" are skipped; -1 means nothing but spaces lies to the
        // left.
        int firstNonSpaceToTheLEFT = getIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusiveInThisHardSelection(index,
                hardSelection);
        if (firstNonSpaceToTheLEFT == -1) {
            return new EvaluatedFunction(false, -1.0d, -1, -1);
        } else {
            index = firstNonSpaceToTheLEFT;
        }
        int startIndex = index;
        int endIndex = index;
        // The operand's last character and the "!" must have equal sPath values, otherwise no
        // factorial is formed.
        if (!hardSelection.get(factorialIdx).sPath.equals(hardSelection.get(index).sPath)) {
            return new EvaluatedFunction(false, -1.0d, -1, -1);
        }
        // The operand must end in a digit, a decimal point or a closing bracket; each case has its
        // own branch below.
        if (!(MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(hardSelection.get(index).chChar)
                || isThisCharAClosingBracket(hardSelection.get(index).chChar))) {
            return new EvaluatedFunction(false, -1.0d, -1, -1);
        }
        if (MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(hardSelection.get(index).chChar)) {
            // These count every 'E' and '.' met while walking left, including the current one, so
            // only the first of each can extend the number.
            int scientificNotationIndicatorECount = 0;
            int decimalPointIndicatorCount = 0;
            // Walks left to find where the number starts. For "12!" with "!" at 2, i=1 and i=0 are
            // digits, so startIndex becomes 0. A '+' or '-' not covered by the exponent case is
            // kept as the start and ends the walk, so "-5!" yields "-5", which the negative check
            // then rejects.
            for (int i = index; i >= 0; i--) {
                if (hardSelection.get(i).chChar == 'E') {
                    scientificNotationIndicatorECount++;
                }
                if (hardSelection.get(i).chChar == '.') {
                    decimalPointIndicatorCount++;
                }
                if (MMath.isThisCharANumericalDigitFrom0To9(hardSelection.get(i).chChar)) {
                    startIndex = i;
                } else if (hardSelection.get(i).chChar == '-' && i - 1 >= 0 && hardSelection.get(i - 1).chChar == 'E') {
                    startIndex = i;
                } else if ((hardSelection.get(i).chChar == '-' || hardSelection.get(i).chChar == '+') && (i - 1 < 0
                        || hardSelection.get(i - 1).chChar != 'E' || decimalPointIndicatorCount != 0
                        || scientificNotationIndicatorECount != 0)) {
                    startIndex = i;
                    break;
                } else if (hardSelection.get(i).chChar == 'E' && scientificNotationIndicatorECount == 1) {
                    startIndex = i;
                } else if (hardSelection.get(i).chChar == '.' && decimalPointIndicatorCount == 1) {
                    startIndex = i;
                } else {
                    break;
                }
            }
            endIndex = factorialIdx;
            // The parsed range runs from the number's start to its last character, excluding the
            // spaces and the "!". endIndex above still makes the returned span reach the "!".
            HardSelection runsOfEvaluation = hardSelection.getSubHardSelection(startIndex, index);
            if (!runsOfEvaluation.trim().exists()) {
                return new EvaluatedFunction(false, -1.0d, -1, -1);
            }
            Double val = runsOfEvaluation.isHardSelectionAJavaDouble();
            if (val == null) {
                return new EvaluatedFunction(false, -1.0d, -1, -1);
            }
            if (val < 0) {
                return new EvaluatedFunction(false, -1.0d, -1, -1);
            }
            // Only whole values up to 20 are accepted, since 21! no longer fits in a long; 12
            // gives 479001600 with span 0 to 2.
            if (MMath.isThis_double_AnIntegralValue(val) && val <= Long.MAX_VALUE && val <= 20) {
                // The long parse is tried first; when it yields null, the integral double is cast
                // to long instead.
                Long wholeValLong = runsOfEvaluation.isHardSelectionAJavaLong();
                if (wholeValLong != null) {
                    long rv = MMath.factorial(wholeValLong);
                    return new EvaluatedFunction(true, rv, startIndex, endIndex);
                }
                long rv = MMath.factorial((long) val.doubleValue());
                return new EvaluatedFunction(true, rv, startIndex, endIndex);
            }
            return new EvaluatedFunction(false, -1.0d, -1, -1);
        }
        // From here index holds a closing bracket, kept as jenIndex.
        int jenIndex = index;
        int matchingOpenBracketNameIndex = UtilsForAlgEdit.getMatchingBracketInHardSelection(jenIndex, hardSelection);
        if (matchingOpenBracketNameIndex == -1) {
            return new EvaluatedFunction(false, -1.0d, -1, -1);
        }
        // Empty brackets such as "()" have no operand.
        if (matchingOpenBracketNameIndex + 1 == jenIndex) {
            return new EvaluatedFunction(false, -1.0d, -1, -1);
        }
        // Every non-space character from just after the closing bracket to the end of the
        // selection is checked, the "!" included. Any sArrayValue of "SED" or "SMD" rejects the
        // factorial.
        for (index = jenIndex + 1; index <= hardSelection.getSize() - 1; index++) {
            if (isThisCharWithThisSArrayValueAPrintableSpace(hardSelection.get(index).chChar,
                    hardSelection.get(index).sArrayValue)) {
                continue;
            }
            if (hardSelection.get(index).sArrayValue.equals("SED")
                    || hardSelection.get(index).sArrayValue.equals("SMD")) {
                return new EvaluatedFunction(false, -1.0d, -1, -1);
            }
        }
        // Brackets directly preceded by a letter are rejected, so only bare bracketed groups
        // qualify.
        if (matchingOpenBracketNameIndex - 1 >= 0) {
            if (MMath.isThisCharAnAlphabeticCharacter(hardSelection.get(matchingOpenBracketNameIndex - 1).chChar)) {
                return new EvaluatedFunction(false, -1.0d, -1, -1);
            }
        }
        int openingBrktIdx = matchingOpenBracketNameIndex;
        endIndex = factorialIdx;
        // Only the text strictly between the brackets is parsed. "(4)!" gives 24 with a span from
        // the opening bracket to the "!".
        HardSelection parenClexSelection = hardSelection.getSubHardSelection(matchingOpenBracketNameIndex + 1,
                jenIndex - 1);
        if (!parenClexSelection.trim().exists()) {
            return new EvaluatedFunction(false, -1.0d, -1, -1);
        }
        Double val = parenClexSelection.isHardSelectionAJavaDouble();
        if (val == null) {
            return new EvaluatedFunction(false, -1.0d, -1, -1);
        }
        if (val < 0) {
            return new EvaluatedFunction(false, -1.0d, -1, -1);
        }
        if (MMath.isThis_double_AnIntegralValue(val) && val <= Long.MAX_VALUE && val <= 20) {
            Long wholeValLong = parenClexSelection.isHardSelectionAJavaLong();
            if (wholeValLong != null) {
                long rv = MMath.factorial(wholeValLong);
                return new EvaluatedFunction(true, rv, openingBrktIdx, endIndex);
            }
            long rv = MMath.factorial((long) val.doubleValue());
            return new EvaluatedFunction(true, rv, openingBrktIdx, endIndex);
        }
        // Values that are fractional or greater than 20 end here as not a factorial.
        return new EvaluatedFunction(false, -1.0d, -1, -1);
    }

}
