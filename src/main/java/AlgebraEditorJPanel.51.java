/*
 * Finds small numeric sub-expressions in a HardSelection and computes them as Java doubles: square
 * roots, powers and fractions. Each evaluator gets the index of a leading element. That element is
 * either a marker named by its sArrayValue (SSD, SED, SFD) or a plain '/' character. The evaluator
 * finds the delimiters or neighbouring characters that bound the operands, cuts the operands out
 * with getSubHardSelection, trims them and parses them with isHardSelectionAJavaDouble. Each one
 * returns an EvaluatedFunction holding a validity flag, the value, and the start and end indices
 * of the whole construct. Every failed check returns the same invalid result: false, -1.0, and -1
 * for both indices.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Swing JPanel that also implements Printable and the action, mouse, mouse-motion, popup-menu and
 * key listener interfaces, so one object can be registered as its own printable and as each of
 * these listeners.
 */
public class AlgebraEditorJPanel extends javax.swing.JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {

	//can assume that the given selection, from iStart to iEnd, is a CLOSED, FORMED SQUARE ROOT
	private EvaluatedFunction doesTheCharSequenceStartingAtThisIndexEqualASquareRootThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(int iStart, HardSelection hsSelection) {

		// Only an SSD element can start a square root; any other element at iStart gives the
		// invalid result.
		if (false == hsSelection.get(iStart).sArrayValue.equals("SSD"))
			return new EvaluatedFunction(false, -1.0, -1, -1);

		// Empty roots are rejected before the delimiter lookups below run.
		if (true == this.isSquareRootEmptyWithSSDAtThisIndexInThisHardSelection(iStart, hsSelection))
			return new EvaluatedFunction(false, -1.0, -1, -1);

		// The element right after SSD is the radicand's opening delimiter and is passed to the ERD
		// lookup. The radicand text lies strictly between that element and the ERD, and the
		// construct ends one element past the ERD. Example: SSD at 5, opening delimiter at 6 and
		// ERD at 9 give radicand 7..8 and range 5..10.
		int iRadicandStart = iStart + 1;
		int iERD = this.getIndexOfERDWithSRDAtThisIndexInThisHardSelection(iRadicandStart, hsSelection);
		int iRadicandEnd = iERD - 1;
		int iEnd = iERD + 1;

		HardSelection radicand;
		radicand = hsSelection.getSubHardSelection(iRadicandStart + 1, iRadicandEnd);

		// Trimmed before the existence check, so a radicand that trims to nothing is rejected.
		radicand = radicand.trim();

		if (false == radicand.exists())
			return new EvaluatedFunction(false, -1.0, -1, -1);

		// A radicand that does not parse as one double comes back null and makes the whole root
		// invalid.
		Double javaDoubleVal = radicand.isHardSelectionAJavaDouble();
		double dNumericalValue;

		if (null==javaDoubleVal)
			return new EvaluatedFunction(false, -1.0, -1, -1);
		else
			dNumericalValue = javaDoubleVal.doubleValue();

		javaDoubleVal = null;

		// The reported range starts at the SSD element and ends one past the ERD, so it covers the
		// whole root.
		return new EvaluatedFunction(true, Math.sqrt(dNumericalValue), iStart, iEnd);
	}

	//can assume that the given selection, from iStart to iEnd, is a CLOSED, FORMED EXPONENT
	private EvaluatedFunction doesTheCharSequenceStartingAtThisIndexEqualAnExponentOnAnExpressionThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(int iStart, HardSelection hsSelection) {

		// Powers are keyed on an SED element. The base is not part of the marked structure and is
		// searched for to the left of the SED further down.
		if (false == hsSelection.get(iStart).sArrayValue.equals("SED"))
			return new EvaluatedFunction(false, -1.0, -1, -1);

		if (true == this.isExponentEmptyWithSEDAtThisIndexInThisHardSelection(iStart, hsSelection))
			return new EvaluatedFunction(false, -1.0, -1, -1);

		// The delimiter layout mirrors the square root: the SXD lookup starts at iStart+1, the
		// exponent body lies between that element and the EXD, and iEnd is one past the EXD.
		int iExponentStart = iStart + 1;
		int iEXD = this.getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(iExponentStart, hsSelection);
		int iExponentEnd = iEXD - 1;
		int iEnd = iEXD + 1;

		HardSelection exponent;
		exponent = hsSelection.getSubHardSelection(iExponentStart + 1, iExponentEnd);

		exponent = exponent.trim();

		if (false == exponent.exists())
			return new EvaluatedFunction(false, -1.0, -1, -1);

		double dExponent = 1.0;

		//get the exponent's value as a java double. first, try interpreting the exponent without brackets
		HardSelection hsWithoutBrackets = this.isThisHardSelectionASingleNumberEnclosedWithinBrackets(exponent);

		// The exponent is first parsed as a bare double. Only if that fails is the non-null result
		// of isThisHardSelectionASingleNumberEnclosedWithinBrackets parsed instead. Any other
		// exponent makes the result invalid.
		Double javaDoubleVal = exponent.isHardSelectionAJavaDouble();
		if (null!=javaDoubleVal)
			dExponent = javaDoubleVal.doubleValue();
		else if (null!=hsWithoutBrackets) {
			javaDoubleVal = hsWithoutBrackets.isHardSelectionAJavaDouble();
			if (null != javaDoubleVal)
				dExponent = javaDoubleVal.doubleValue();
			else
				return new EvaluatedFunction(false, -1.0, -1, -1);	
		}
		else
			return new EvaluatedFunction(false, -1.0, -1, -1);

		javaDoubleVal = null;

		int iBaseStart;
		int iBaseEnd;

		//Get the base on which the exponent value is applied
		//1) Find the index of the first non-space char to the LEFT of the SED selection.
		//  If it's a number char, then it's a constant number, or an expression, whose value must
		//   be determined. If it's a closing bracket, then it's an expression enclosed within parentheses
		//  whose value must be determined.
		iBaseEnd = this.getIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusiveInThisHardSelection(iStart, hsSelection);

		// A -1 from the leftward search means no base character was found, so there is nothing to
		// raise to a power.
		if (-1 == iBaseEnd)
			return new EvaluatedFunction(false, -1.0, -1, -1);

		//set the range of the expression that is being taken to the nth power
		//The range should be from iBaseStart to iBaseEnd, both inclusive
		iBaseEnd = iBaseStart = iBaseEnd;

		double dBase = 1.0;

		// Only a digit, a decimal point or a closing bracket can end a base; any other character
		// there leaves the power unevaluated.
		if ( (false==MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(hsSelection.get(iBaseStart).chChar)) && 
				(false==this.isThisCharAClosingBracket(hsSelection.get(iBaseStart).chChar) ) )
			return new EvaluatedFunction(false, -1.0, -1, -1);

		if (MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(hsSelection.get(iBaseStart).chChar)) {
			
			int iIndex = iBaseStart;
			
			// Walks left while characters are digits or decimal points, leaving iBaseStart on the
			// leftmost one. The bound check runs before get, so index -1 is never read. Example:
			// '12.5' at 0..3 with SED at 4 gives iBaseEnd 3 and iBaseStart 0.
			while ( (iIndex>=0) && MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(hsSelection.get(iIndex).chChar))
				iBaseStart = iIndex--;

			//Found Base. Just get value of number
			HardSelection hsBase = hsSelection.getSubHardSelection(iBaseStart, iBaseEnd);
			if (false == hsBase.trim().exists())
				return new EvaluatedFunction(false, -1.0, -1, -1);

			// The character scan accepts any mix of digits and points, so this parse is what
			// rejects a run that is not a single number.
			Double baseDouble = hsBase.isHardSelectionAJavaDouble();
			if (null==baseDouble)
				return new EvaluatedFunction(false, -1.0, -1, -1);
			else
				dBase = baseDouble.doubleValue();

			baseDouble = null;
			hsBase = null;

		}
		else { //We have a close bracket, so the base will be enclosed within parentheses

			//Find the parentheses that opens this one  
			int iMatchingBracket = iBaseEnd;
			// iBaseEnd briefly holds the index of the bracket matching the closing one, or -1 when
			// none is found.
			iBaseEnd = UtilsForAlgEdit.getMatchingBracketInHardSelection(iMatchingBracket, hsSelection);
			if (-1 == iBaseEnd)
				return new EvaluatedFunction(false, -1.0, -1, -1);

			// Brackets that sit side by side enclose nothing, so there is no base.
			if (iBaseEnd + 1 == iMatchingBracket )
				return new EvaluatedFunction(false, -1.0, -1, -1);
			else {
				// The reported range includes both brackets, while only the text between them is
				// parsed. Example: '(2)' at 0..2 with SED at 3 gives range start 0 and inner text
				// at 1..1.
				iBaseStart = iBaseEnd;
				iBaseEnd = iMatchingBracket;

				HardSelection hsBase = hsSelection.getSubHardSelection(iBaseStart + 1, iBaseEnd - 1);
				if (false == hsBase.trim().exists())
					return new EvaluatedFunction(false, -1.0, -1, -1);

				// Only a single number inside the brackets is evaluated; anything that does not
				// parse as a double leaves the power invalid.
				Double baseDouble = hsBase.isHardSelectionAJavaDouble();
				if (null==baseDouble)
					return new EvaluatedFunction(false, -1.0, -1, -1);
				else
					dBase = baseDouble.doubleValue();

				baseDouble = null;
				hsBase = null;
			}
		}

		//If we have reached here, then we have a valid dBase and a valid dExponent. We can now
		//return the new function
		return new EvaluatedFunction(true, Math.pow(dBase, dExponent), iBaseStart, iEnd);
		
	}

	//For a given hard selection, determines whether the char sequence starting at iStart equals a double divided by a double
	//Does NOT restrict itself to a given hs selection. Looks to the left and / or right of iStart if need be.
	//  for example, if the char at iStart is a single '/' char, then we need to search to the left
	//  and the right of it in order to figure out if we have a valid fraction value
	//Returns an invalid result if not valid, or the valid divided value if valid.
	//  Also returns the start and end indices of the whole fraction, which may differ from iStart
	private EvaluatedFunction doesTheCharSequenceStartingAtThisIndexEqualAFractionThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(int iStart, HardSelection hsSelection) {

		// The range bounds default to iStart and are replaced with real bounds only on a path that
		// reaches a valid result.
		boolean isValidResult = false;
		int iNumeratorStart = iStart;
		int iDenumeratorEnd = iStart;

		boolean isValidFraction_and_IsMainCharSlashChar = false;
		boolean isValidFraction_and_IsMainCharSFDChar = false;

		//it can be either the "selected value is equal to '/'" or 
		//  "selected value is equal to SFD"
		//  both are valid but must be treated differently

		if ( hsSelection.get(iStart).sArrayValue.equals("SFD") )
			isValidFraction_and_IsMainCharSFDChar = true;
		else if ( hsSelection.get(iStart).chChar == '/')
			isValidFraction_and_IsMainCharSlashChar = true;

		double dNumeratorValue = 1.0;
		double dDenuminatorValue = 1.0;

		int iSlashChar;
		
		if (isValidFraction_and_IsMainCharSFDChar)
		{
			
			iSlashChar = iStart;

			//Make sure it isn't an empty numerator or an empty denominator
			if (this.isNumeratorEmptyWithSFDAtThisIndexInThisHardSelection(iSlashChar, hsSelection) || this.isDenominatorEmptyWithSFDAtThisIndexInThisHardSelection(iSlashChar, hsSelection))
				return new EvaluatedFunction(false, -1.0, -1, -1);

			// The numerator delimiter is taken to sit right after the SFD. Its matching END closes
			// the numerator, so the body runs from SND+1 to END-1.
			int iSNDAtStartOfNumerator = iSlashChar+1;
			int iNumeratorEnd = this.getIndexOfENDWithSNDAtThisIndexInThisHardSelection(iSNDAtStartOfNumerator, hsSelection)-1;

			HardSelection hsSelNumerator;
			hsSelNumerator = hsSelection.getSubHardSelection(iSNDAtStartOfNumerator+1, iNumeratorEnd);

			hsSelNumerator = hsSelNumerator.trim();

			if (false==hsSelNumerator.exists())
				return new EvaluatedFunction(false, -1.0, -1, -1);

			// As with exponents, the numerator is read as a bare double or, failing that, as a
			// single number inside brackets.
			HardSelection hsWithoutBrackets = this.isThisHardSelectionASingleNumberEnclosedWithinBrackets(hsSelNumerator);

			Double javaDoubleVal = hsSelNumerator.isHardSelectionAJavaDouble();
			if (null!=javaDoubleVal)
				dNumeratorValue = javaDoubleVal.doubleValue();
			else if (null!=hsWithoutBrackets) {
				javaDoubleVal = hsWithoutBrackets.isHardSelectionAJavaDouble();
				if (null != javaDoubleVal)
					dNumeratorValue = javaDoubleVal.doubleValue();
				else
					return new EvaluatedFunction(false, -1.0, -1, -1);	
			}
			else
				return new EvaluatedFunction(false, -1.0, -1, -1);

			hsWithoutBrackets = null;
			javaDoubleVal = null;

			//be careful not to overwrite previously existing reference values
			hsSelNumerator = null;

			if ( false == hsSelection.get(iStart).sArrayValue.equals("SFD"))
				return new EvaluatedFunction(false, -1.0, -1, -1);

			if (this.isNumeratorEmptyWithSFDAtThisIndexInThisHardSelection(iStart, hsSelection) || this.isDenominatorEmptyWithSFDAtThisIndexInThisHardSelection(iStart, hsSelection))
				return new EvaluatedFunction(false, -1.0, -1, -1);

			// The denominator's start delimiter is located from the SFD rather than by position.
			// Its body runs from SDD+1 to EDD-1, and iDenominatorStart already includes the +1.
			int iSDDAtStartOfDenominator = getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(iSlashChar, hsSelection);
			int iDenominatorStart = iSDDAtStartOfDenominator+1;
			int iDenominatorEnd = getIndexOfEDDWithSDDAtThisIndexInThisHardSelection(iSDDAtStartOfDenominator, hsSelection)-1;
			iDenumeratorEnd = iDenominatorEnd;

			HardSelection hsSelDenominator = hsSelection.getSubHardSelection(iDenominatorStart, iDenominatorEnd);

			hsSelDenominator = hsSelDenominator.trim();

			if (false==hsSelDenominator.exists())
				return new EvaluatedFunction(false, -1.0, -1, -1);

			hsWithoutBrackets = this.isThisHardSelectionASingleNumberEnclosedWithinBrackets(hsSelDenominator);

			javaDoubleVal = hsSelDenominator.isHardSelectionAJavaDouble();
			if (null!=javaDoubleVal)
				dDenuminatorValue = javaDoubleVal.doubleValue();
			else if (null!=hsWithoutBrackets) {
				javaDoubleVal = hsWithoutBrackets.isHardSelectionAJavaDouble();
				if (null != javaDoubleVal)
					dDenuminatorValue = javaDoubleVal.doubleValue();
				else
					return new EvaluatedFunction(false, -1.0, -1, -1);	
			}
			else
				return new EvaluatedFunction(false, -1.0, -1, -1);


			hsWithoutBrackets = null;
			javaDoubleVal = null;

			//be careful not to overwrite previously existing reference values
			hsSelDenominator = null;

			// The reported range starts at the SFD and ends at the EFD located from it, so it
			// spans the whole structured fraction rather than just the denominator body.
			iNumeratorStart = iSlashChar;
			iDenumeratorEnd = getIndexOfEFDWithSFDAtThisIndexInThisHardSelection(iSlashChar, hsSelection);

			isValidResult = true;

		}
		else if (isValidFraction_and_IsMainCharSlashChar)
		{
			
			
			iSlashChar = iStart;
			//Need to determine
			/*
    	     * 1) Get the numerator (must either be a javadouble, or a single standing number, or a number enclosed within bracket)
    	     * 2) Get the denumerator (must either be a javadouble, or a single standing number, or a number enclosed within bracket)
			 */

			//1) Get the numerator
			//the numerator is either a javadouble or a single standing number or a number enclosed within parenthesis
			// Consider the '/' char. Look at the first non-space char to the left of it U.
			// If the char is a number char, then you've reached a javadouble 
			// Else if the char is a ')' char, then you're looking at a number enclosed within parentheses
			//Else, U is invalid

			//if the char U is a number char, then the numerator is already a javadouble.
			int iNumeratorEnd = this.getIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusiveInThisHardSelection(iSlashChar, hsSelection);

			// A -1 means no character lies left of the slash, so there is no numerator.
			if (-1 == iNumeratorEnd)
				return new EvaluatedFunction(false, -1.0, -1, -1);

			int iNumeratorStart2;
			int Ureferenceindex2 = iNumeratorEnd;

			iNumeratorEnd = Ureferenceindex2;
			iNumeratorStart2 = Ureferenceindex2;

			// A numerator must end in a digit, a decimal point or a closing bracket; anything else
			// makes the fraction invalid.
			if ( (false==MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(hsSelection.get(iNumeratorStart2).chChar)) && (false==this.isThisCharAClosingBracket(hsSelection.get(iNumeratorStart2).chChar) ) )
				return new EvaluatedFunction(false, -1.0, -1, -1);

			if ( MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(hsSelection.get(iNumeratorStart2).chChar) ) {
				
				int iBeforeStart;
				iBeforeStart = iNumeratorStart2;
				
				// The same leftward digit walk used for a power's base. Example: in '34/5' the
				// slash is at 2, so iNumeratorEnd is 1 and iNumeratorStart2 becomes 0.
				while ( (iBeforeStart>=0) && MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(hsSelection.get(iBeforeStart).chChar))
					iNumeratorStart2 = iBeforeStart--;

				//Found numerator. Just get value of number
				HardSelection hsNumerator = hsSelection.getSubHardSelection(iNumeratorStart2, iNumeratorEnd);
				if (false == hsNumerator.trim().exists())
					return new EvaluatedFunction(false, -1.0, -1, -1);

				Double numerDouble = hsNumerator.isHardSelectionAJavaDouble();
				if (null==numerDouble)
					return new EvaluatedFunction(false, -1.0, -1, -1);
				else
					dNumeratorValue = numerDouble.doubleValue();

				numerDouble = null;
				hsNumerator = null;

			}
			else { //We have a close bracket, so the numerator will be enclosed within parentheses

				//Find the parantheses that is opening
				int iOpenButOrBracket = iNumeratorEnd;
				// iNumeratorEnd now holds the index of the bracket matching the closing one; -1
				// means none was found.
				iNumeratorEnd = UtilsForAlgEdit.getMatchingBracketInHardSelection(iOpenButOrBracket, hsSelection);

				if (-1 == iNumeratorEnd)
					return new EvaluatedFunction(false, -1.0, -1, -1);

				if (iNumeratorEnd + 1 == iOpenButOrBracket )
					return new EvaluatedFunction(false, -1.0, -1, -1);
				else {
					// iNumeratorStart2 moves to the opening bracket so the range covers both
					// brackets, while only the text between them is parsed.
					iNumeratorStart2 = iNumeratorEnd;
					iNumeratorEnd = iOpenButOrBracket;

					HardSelection hsNumerator = hsSelection.getSubHardSelection(iNumeratorStart2 + 1, iNumeratorEnd - 1);
					if (false == hsNumerator.trim().exists())
						return new EvaluatedFunction(false, -1.0, -1, -1);

					Double numerDouble = hsNumerator.isHardSelectionAJavaDouble();
					if (null==numerDouble)
						return new EvaluatedFunction(false, -1.0, -1, -1);
					else
						dNumeratorValue = numerDouble.doubleValue();

					numerDouble = null;
					hsNumerator = null;
				}
			}

			// Records the left edge of the fraction for the final result.
			iNumeratorStart = iNumeratorStart2;

			//2)  Get the denumerator (must either be a javadouble, or a single standing number, or a number enclosed within bracket)
			//Whatever follows the denumerator must be an inner end delimiter, otherwise
			//  the fraction does not stand on its own.
			int iDenuminatorStart = this.getIndexOfFirstNonSpaceCharToRightOfThisIndexExclusiveInThisHardSelection(iSlashChar, hsSelection);
			// A -1 means no character lies right of the slash, so there is no denominator.
			if (-1 == iDenuminatorStart)
				return new EvaluatedFunction(false, -1.0, -1, -1);

			int iDenumerator2 = iDenuminatorStart;

			iDenumeratorEnd = iDenuminatorStart = iDenumerator2;

			// A denominator must start with a digit, a decimal point or an opening bracket.
			if ((false==MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(hsSelection.get(iDenuminatorStart).chChar)) && (false==this.isThisCharAnOpeningBracket(hsSelection.get(iDenuminatorStart).chChar) ) )
				return new EvaluatedFunction(false, -1.0, -1, -1);

			if (MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(hsSelection.get(iDenuminatorStart).chChar)) {
				
				int iAfterEnd;
				iAfterEnd = iDenuminatorStart;
				
				// Walks right while digits or points continue and leaves iDenuminatorStart on the
				// last of them, which becomes the denominator's end. Example: in '34/56' the slash
				// is at 2, iDenumerator2 is 3, and the loop stops with iDenuminatorStart at 4.
				while ( (iAfterEnd<hsSelection.getSize()) && (MMath.isThisCharANumericalDigitFrom0To9OrDecimalPoint(hsSelection.get(iAfterEnd).chChar)))
					iDenuminatorStart = iAfterEnd++;

				int iAfterDenumerator = this.getIndexOfFirstNonSpaceCharToRightOfThisIndexExclusiveInThisHardSelection(iDenuminatorStart, hsSelection);

				// A -1, meaning nothing follows the denominator, is accepted just as an inner end
				// delimiter is.
				if ( (-1 != iAfterDenumerator) && (isThis_sArrayValue_AnInnerEndDelimiter(hsSelection.get(iAfterDenumerator).sArrayValue) == false ) )
					return new EvaluatedFunction(false, -1.0, -1, -1);

				iDenumeratorEnd = iDenuminatorStart;

				//Found Denumerator. Just get value of number
				HardSelection hsDenumerator = hsSelection.getSubHardSelection(iDenumerator2, iDenuminatorStart);
				if (false == hsDenumerator.trim().exists())
					return new EvaluatedFunction(false, -1.0, -1, -1);

				Double denumerDouble = hsDenumerator.isHardSelectionAJavaDouble();
				if (null==denumerDouble)
					return new EvaluatedFunction(false, -1.0, -1, -1);
				else
					dDenuminatorValue = denumerDouble.doubleValue();

				denumerDouble = null;
				hsDenumerator = null;

			}
			else{ //We have a opening bracket, so the denuminator will be enclosed within parentheses

				//Find the parantheses that is closing
				int iClosingBracket = iDenumeratorEnd;
				// iDenumeratorEnd becomes the closing bracket matching the opening one, and that
				// index is the fraction's right edge.
				iDenumeratorEnd = UtilsForAlgEdit.getMatchingBracketInHardSelection(iClosingBracket, hsSelection);
				if (-1 == iDenumeratorEnd)
					return new EvaluatedFunction(false, -1.0, -1, -1);
				
				// Side-by-side brackets enclose nothing, so there is no denominator.
				if (iClosingBracket + 1 == iDenumeratorEnd)
					return new EvaluatedFunction(false, -1.0, -1, -1);

				int iAfterDenumerator = this.getIndexOfFirstNonSpaceCharToRightOfThisIndexExclusiveInThisHardSelection(iDenumeratorEnd, hsSelection);

				// The same trailing check as in the digit branch, applied after the closing
				// bracket.
				if ((-1 != iAfterDenumerator) && (isThis_sArrayValue_AnInnerEndDelimiter(hsSelection.get(iAfterDenumerator).sArrayValue) == false))
					return new EvaluatedFunction(false, -1.0, -1, -1);

				HardSelection hsDenumerator = hsSelection.getSubHardSelection(iClosingBracket + 1, iDenumeratorEnd - 1);
				if (false == hsDenumerator.trim().exists())
					return new EvaluatedFunction(false, -1.0, -1, -1);

				Double denumerDouble = hsDenumerator.isHardSelectionAJavaDouble();
				if (null==denumerDouble)
					return new EvaluatedFunction(false, -1.0, -1, -1);
				else
					dDenuminatorValue = denumerDouble.doubleValue();

				denumerDouble = null;
				hsDenumerator = null;
			}


			isValidResult = true;

		}       

		// Clears only the local parameter reference; the caller's selection is unchanged.
		hsSelection = null;

		if (isValidResult)
		{
	
			// The value is plain double division of the two parsed operands. Example: '34/56'
			// yields 34 divided by 56 with range 0..4.
			return new EvaluatedFunction(true, dNumeratorValue / dDenuminatorValue, iNumeratorStart, iDenumeratorEnd);
			
		}
		else
			return new EvaluatedFunction(false, -1.0, -1, -1);

	}

}
