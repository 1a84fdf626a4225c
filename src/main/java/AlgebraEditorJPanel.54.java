/*
 * Turns parts of a HardSelection formula into numbers and back. One method folds the numeric
 * additive terms of a selection into one bracketed sum. Others splice π and e in as braced decimal
 * constants and factorial products in as bracketed values, put π back in place of its braced
 * decimal, and find where the first additive term of a bracket-less function argument ends. Every
 * splice builds a new AChar array as prefix, inserted chars, then suffix, and resumes the scan
 * just past the insertion so inserted chars are never matched again.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener
{
	/**
	 * Folds every numeric outermost additive term into one sum and keeps the non-numeric terms
	 * after it; for example terms +2, +x and -3 give "(" plus the converted digits of -1 plus ")"
	 * followed by +x. sMode "ForEditorOutput" picks the scientific-notation conversion and lets a
	 * NaN sum post a domain-error note.
	 */
	private HardSelection evaluateAllSumsInThisHardSelection(HardSelection hs, String sMode)
	{
		HardTerm[] hat = {null};
	
		try
		{
			hat = getOutermostAdditiveHardTermsInThisHardSelectionWithThisPath(hs, hs.get(0).sPath);
		}
		catch(final NonExistentHardTermObjectException e)
		{
		}
	
		// Returned unchanged only when no terms come back; otherwise it is replaced by the rebuilt
		// selection.
		HardSelection hs2 = (HardSelection)hs.clone();
	
		if (hat.length >= 1)
		{
			HardTerm ht = null;
			AChar ac = null;
			int i, j;
			// Parallel arrays indexed like hat: which terms are numbers and their signed values,
			// null for the others.
			boolean[] abooleanIsHardTermANumeric = new boolean[hat.length];
			Double[] aDoubleHardTermValue = new Double[hat.length];
			HardSelection hsThisHardTerm = null;
			int iCountOfHardTermsWhoseNumbers = 0;
			HardSelection hsHardTermNumber = null;
	
			for (i = 0; i <= hat.length - 1; i++)
			{
				int iSuccess = 0;
	
				ht = hat[i];
				ac = ht.getSign();
	
				hsThisHardTerm = (new HardSelection(ht)).trim();
	
				// A term counts as numeric if it is a bracketed single number or is itself a plain
				// double; a '-' sign negates the stored value.
				if (isThisHardSelectionASingleNumberEnclosedWithinBrackets(hsThisHardTerm) != null && isThisHardSelectionASingleNumberEnclosedWithinBrackets(hsThisHardTerm).isHardSelectionAJavaDouble() != null)
				{
					hsHardTermNumber = isThisHardSelectionASingleNumberEnclosedWithinBrackets(hsThisHardTerm);
					if (ac.chChar == '-')
						aDoubleHardTermValue[i] = new Double(-1. * ((Double)hsHardTermNumber.isHardSelectionAJavaDouble()).doubleValue());
					else
						aDoubleHardTermValue[i] = (Double)hsHardTermNumber.isHardSelectionAJavaDouble();
	
					iSuccess = 1;
				}
				else
				if (hsThisHardTerm.isHardSelectionAJavaDouble() != null)
				{
					hsHardTermNumber = (HardSelection)hsThisHardTerm.clone();
					if (ac.chChar == '-')
						aDoubleHardTermValue[i] = new Double(-1. * ((Double)hsHardTermNumber.isHardSelectionAJavaDouble()).doubleValue());
					else
						aDoubleHardTermValue[i] = (Double)hsHardTermNumber.isHardSelectionAJavaDouble();
	
					iSuccess = 1;
				}
	
				if (iSuccess == 1)
				{
					abooleanIsHardTermANumeric[i] = true;
					iCountOfHardTermsWhoseNumbers++;
				}
				else
				{
					abooleanIsHardTermANumeric[i] = false;
				}
			}
	
			double dSum = 0.;
	
			// With exactly one numeric term the sum is just its value, so a NaN here is not
			// flagged; the NaN check runs only when two or more terms are summed.
			if (iCountOfHardTermsWhoseNumbers == 1)
			{
				for (i = 0; i <= abooleanIsHardTermANumeric.length - 1; i++)
				{
					if (abooleanIsHardTermANumeric[i] == true)
					{
						dSum = aDoubleHardTermValue[i].doubleValue();
					}
				}
			}
	
			if (abooleanIsHardTermANumeric.length == 1 && abooleanIsHardTermANumeric[0] == true)
				dSum = aDoubleHardTermValue[0].doubleValue();
	
			int iIsSumNaN = 0;
	
			if (iCountOfHardTermsWhoseNumbers > 1)
			{
				for (j = 0; j <= aDoubleHardTermValue.length - 1; j++)
					if (aDoubleHardTermValue[j] != null)
					{
						// Any NaN term stops the summing and sends the result to the "Error"
						// branch below.
						double dReasonForNaN = ((Double)aDoubleHardTermValue[j]).doubleValue();
						if (Double.isNaN(dReasonForNaN))
						{
							iIsSumNaN = 1;
							break;
						}
						else
							dSum = dSum + ((Double)aDoubleHardTermValue[j]).doubleValue();
					}
			}
	
			// The first term's sign supplies the colour and path for every generated char.
			java.awt.Color fc = hat[0].getSign().color;
			String sArrayValue = hat[0].getSign().sPath;
			HardSelection hsRev1 = null;
			if (iIsSumNaN == 0)
			{
				if (sMode.equals("ForEditorOutput"))
					hsRev1 = convertThisNonNaNJavadoubleToAHardSelectionWithFirstCharHavingTheseACharAttributesAndConvertToProgramScientificNotationIfNecessary(dSum, sArrayValue, fc);
				else
					hsRev1 = convertThisNonNaNJavadoubleToAHardSelectionHavingTheseACharAttributes(dSum, sArrayValue, fc);
			}
	
			// Placeholder of one '?' char, used only if none of the branches below assigns a
			// result.
			AChar[] aAChar2Init = new AChar[1];
			aAChar2Init[0] = new AChar('?', "Nil", sArrayValue, fc);
			AChar[] aAChar2 = aAChar2Init;
	
			if (iIsSumNaN == 0 && iCountOfHardTermsWhoseNumbers >= 1)
			{
				int iSize10 = hsRev1.getSize();
				int i2ndSizeIsZero = 0;
				for (int k = 0; k <= hat.length - 1; k++)
				{
					if (abooleanIsHardTermANumeric[k] == false)
					{
						// Each non-numeric term needs its size plus one slot for its sign char.
						i2ndSizeIsZero += hat[k].getSize() + 1;
					}
				}
	
				// Size is the sum digits, two brackets and the kept terms; for a sum of 4 chars
				// and one kept term "x" that is 4 + 2 + 2 = 8.
				AChar[] aAChar2Init2 = new AChar[iSize10 + 2 + i2ndSizeIsZero];
				aAChar2 = aAChar2Init2;
	
				AChar[] a2 = hsRev1.getACharArray();
	
				aAChar2[0] = new AChar('(', "Nil", sArrayValue, fc);
				int kStart2 = 1;
				for (int k = 0; k <= a2.length - 1; k++)
					aAChar2[kStart2++] = a2[k];
	
				aAChar2[kStart2++] = new AChar(')', "Nil", sArrayValue, fc);
	
				for (int k = 0; k <= hat.length - 1; k++)
				{
					if (abooleanIsHardTermANumeric[k] == false)
					{
						aAChar2[kStart2++] = hat[k].getSign();
	
						for (int l = 0; l <= hat[k].getSize() - 1; l++)
							aAChar2[kStart2++] = hat[k].get(l);
					}
			}
		}
		else
		if (iIsSumNaN == 0)
		{
			AChar[] aAChar22 = hs.getACharArray();
			aAChar2 = aAChar22;
		}
		else
		if (iIsSumNaN == 1)
		{
			// A NaN sum replaces the whole selection with the word "Error".
			AChar[] aAChar23 = (new HardSelection(new char[]{'E', 'r', 'r', 'o', 'r'}, "Nil", sArrayValue, fc)).getACharArray();
			aAChar2 = aAChar23;
			java.awt.Color[] a2 = null;
			if (sMode.equals("ForEditorOutput"))
				AnalyticMath.taErrorMessages.setText("Note: possible function domain error");
		}
	
		HardSelection hs3 = new HardSelection(aAChar2);
		hs2 = hs3;
	}
	
	return hs2;
}
	
/**
 * Replaces each bare π or e with "{" + Double.toString of Math.PI or Math.E + "}", so "2π" becomes
 * "2{3.141592653589793}". Chars with embellishments or attached subscripts or superscripts are
 * skipped.
 */
public HardSelection replaceAllLowerCasePiAndECharactersWithTheirNumericalEquivalentEnclosedInCurlyBracesInThisHardSelection(HardSelection hs2)
{
	int i;
	// isCharSeq at i - 1 keeps the e in "sec" from being treated as Euler's number.
	for (i = 0; i <= hs2.getSize() - 1; i++)
		if ((hs2.get(i).chChar == '\u03c0' && !doesThisSArrayValueContainCharEmbellishments(((AChar)hs2.get(i)).sArrayValue) && !doesThisCharAtThisIndexInThisHardSelectionHaveSubsSupsOrBothAttachedToIt(i, hs2) ) || (hs2.get(i).chChar == 'e' && !isCharSeq(i - 1, "sec", hs2) && !doesThisSArrayValueContainCharEmbellishments(((AChar)hs2.get(i)).sArrayValue) && !doesThisCharAtThisIndexInThisHardSelectionHaveSubsSupsOrBothAttachedToIt(i, hs2)   ) )
		{
			String sNumberToInsert = null;
			if (hs2.get(i).chChar == '\u03c0')
				sNumberToInsert = (new Double(Math.PI)).toString();
			else
				sNumberToInsert = (new Double(Math.E)).toString();

			int i2nd = i;

			// The inserted text is the digits plus two braces, and the single constant char is
			// removed, so the array grows by its digit count plus one.
			int iLengthOfIncrease = 2 + sNumberToInsert.toCharArray().length;

			int iSizeOfDecrease = 1;

			int iIndexToInsertAt = i2nd;
			String sOfAChar = "Nil";

			// The inserted chars take the replaced char's path and colour, with "Nil" as
			// sArrayValue.
			String sArrayValue33 = ((AChar)hs2.get(i)).sPath;
			java.awt.Color fc = ((AChar)hs2.get(i)).color;

			String sInsertMe = sNumberToInsert;

			AChar[] aac = new AChar[hs2.getSize() + iLengthOfIncrease - iSizeOfDecrease];

			int i3rd = 0;
			for (i3rd = 0; i3rd <= iIndexToInsertAt - 1; i3rd++)
				aac[i3rd] = (AChar)hs2.get(i3rd);

			int counter = 0;
			counter = iIndexToInsertAt;
			aac[counter++] = new AChar('{', sOfAChar, sArrayValue33, fc);
			for (i3rd = 0; i3rd <= sInsertMe.toCharArray().length - 1; i3rd++)
				aac[counter++] = new AChar((sInsertMe.toCharArray().length != 0 ? (char)sInsertMe.toCharArray()[i3rd] : ' '), sOfAChar, sArrayValue33, fc);

			int i4th = counter;

			aac[counter++] = new AChar('}', sOfAChar, sArrayValue33, fc);

			// The suffix is copied only when some char follows the replaced one.
			if (iIndexToInsertAt + iSizeOfDecrease <= hs2.getSize() - 1)
				for (i3rd = iIndexToInsertAt + iSizeOfDecrease; i3rd <= hs2.getSize() - 1; i3rd++)
					aac[counter++] = (AChar)hs2.get(i3rd);


			hs2 = (HardSelection)(new HardSelection(aac)).clone();
			// continue scanning after the inserted closing brace
			i = i4th;
			String sNumberToInsert2 = null;
			String sOfAChar2 = null;
			String sArrayValue44 = null;
			java.awt.Color fc2 = null;
			String sInsertMe2 = null;
		}

	return hs2;
}

/**
 * Replaces each factorial product that evaluates fully to a double with "(" + the double's
 * Double.toString text + ")", for example a span giving 120.0 becomes "(120.0)". The span runs
 * from ef's first to last index, and its length is subtracted from the new array size.
 */
public HardSelection replaceAllFactorialProductsWithTheirNumericalEquivalentEnclosedInRoundBracketsInThisHardSelection(HardSelection hs)
{
	int i;
	for (i = 0; i <= hs.getSize() - 1; i++)
	{
		boolean bNumber;

		EvaluatedFunction ef = doesTheCharSequenceStartingAtThisIndexRepresentAFactorialProductThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(i, hs);

		bNumber = ef.bboolean;

		if (bNumber)
		{
			double ddouble = ef.ddouble;
			int iIndexOfFirstCharOfFunction = ef.iIndexOfFirstCharOfFunction;
			int iIndexOfLastCharOfFunction = ef.iIndexOfLastCharOfFunction;

			// Path and colour come from the char at the scan index i.
			AChar lac = hs.get(i);
			String sOfAChar = "Nil";
			String sArrayValue33 = lac.sPath;
			java.awt.Color fc = lac.color;

			char[] adouble = ("" + ddouble).toCharArray();
			HardSelection hs2 = new HardSelection(adouble, "Nil", sArrayValue33, fc);

			getIndexOfFirstNonSpaceCharToLeftOfThisIndexExclusiveInThisHardSelection(iIndexOfFirstCharOfFunction, hs);

			int iLengthOfIncrease = 2 + hs2.getSize();
			int iSizeOfDecrease = (iIndexOfLastCharOfFunction - iIndexOfFirstCharOfFunction + 1);
			int iSizeOfOriginalStringYouAreInsertingInto = hs.getSize();
			int iIndexToInsertAt = iIndexOfFirstCharOfFunction;

			AChar[] aac = new AChar[iSizeOfOriginalStringYouAreInsertingInto + iLengthOfIncrease - iSizeOfDecrease];

			int counter = 0;
			for (counter = 0; counter <= (iIndexToInsertAt - 1); counter++)
				aac[counter] = hs.get(counter);

			int i2nd2 = iIndexToInsertAt;
			aac[i2nd2++] = new AChar('(', sOfAChar, sArrayValue33, fc);
			for (counter = 0; counter <= (hs2.getSize() - 1); counter++)
				aac[i2nd2++] = new AChar(hs2.get(counter).chChar, hs2.get(counter).sArrayValue, hs2.get(counter).sPath, hs2.get(counter).color);

			int i3rd2 = i2nd2;
			aac[i2nd2++] = new AChar(')', sOfAChar, sArrayValue33, fc);

			if ((iIndexToInsertAt + iSizeOfDecrease) <= hs.getSize() - 1)
				for (counter = iIndexToInsertAt + iSizeOfDecrease; counter <= hs.getSize() - 1; counter++)
					aac[i2nd2++] = hs.get(counter);

			hs = new HardSelection(aac);

			// continue scanning after the inserted closing bracket
			i = i3rd2;

			lac = null;
			sOfAChar = null;
			sArrayValue33 = null;
			fc = null;
		}
	}

	return hs;
}

/**
 * Turns each "{" + Double.toString(Math.PI) + "}" run back into one π char; braced e values are
 * left alone.
 */
private HardSelection replaceAllNumericalPiValuesWithinCurlyBracesWithLowerCasePiCharactersInThisHardSelection(HardSelection hs2)
{
	String sNumberInCurlyBraces = "{" + (new Double(Math.PI)).toString() + "}";
	int i;
	for (i = 0; i <= hs2.getSize() - 1; i++)
		if ((hs2.get(i).chChar == '{') && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(i, sNumberInCurlyBraces, hs2))
		{
			int i2nd = i;

			// The matching '}' marks the end of the span to drop, so the array shrinks by the span
			// length minus one for the π.
			int iIndexOfTheMatchingBracket = UtilsForAlgEdit.getMatchingBracketInHardSelection(i2nd, hs2);

			int iLengthOfIncrease = 1;

			int iSizeOfDecrease = iIndexOfTheMatchingBracket - i2nd + 1;

			int iIndexToInsertAt = i2nd;
			String sOfAChar = "Nil";

			String sArrayValue33 = ((AChar)hs2.get(i2nd)).sPath;
			java.awt.Color fc = ((AChar)hs2.get(i2nd)).color;

			AChar[] aac = new AChar[hs2.getSize() + iLengthOfIncrease - iSizeOfDecrease];

			int i3rd = 0;
			for (i3rd = 0; i3rd <= iIndexToInsertAt - 1; i3rd++)
				aac[i3rd] = (AChar)hs2.get(i3rd);

			int counter = 0;
			counter = iIndexToInsertAt;

			int i5th = counter;

			aac[counter++] = new AChar('\u03c0', sOfAChar, sArrayValue33, fc);

			if (iIndexOfTheMatchingBracket + 1 <= hs2.getSize() - 1)
				for (i3rd = iIndexOfTheMatchingBracket + 1; i3rd <= hs2.getSize() - 1; i3rd++)
					aac[counter++] = (AChar)hs2.get(i3rd);

			hs2 = (HardSelection)(new HardSelection(aac)).clone();
			// Resuming at the π position lets the loop increment move straight to the char after
			// it.
			i = i5th;
			String sOfAChar2 = null;
			String sArrayValue44 = null;
			java.awt.Color fc2 = null;
		}

	String sNumberToInsert22 = null;
	String sOfAChar22 = null;
	return hs2;
}

/**
 * Returns the absolute index of the last char of the first outermost additive term found from the
 * given index to the end, or -1 for an out-of-range index, no terms or an empty term.
 */
private int getIndexOfLastCharOfArgumentOfFncWithNoArgBracketsStartingAtAndInclusiveOfThisIndexInThisHardSelection(int iIndexOfFirstCharOfArgument, HardSelection hs)
{

	if (iIndexOfFirstCharOfArgument < 0 || iIndexOfFirstCharOfArgument > hs.getSize() - 1)
		return -1;

	HardSelection hs2 = hs.getSubHardSelection(iIndexOfFirstCharOfArgument, hs.getSize() - 1);

	HardTerm[] aht = null;
	try
	{
		aht = getOutermostAdditiveHardTermsInThisHardSelectionWithThisPath(hs2, hs2.get(0).sPath);
	}
	catch(final NonExistentHardTermObjectException e)
	{
		return -1; // no additive term in the argument
	}

	HardSelection hs4 = null;
	// A leading '-' is kept as part of the term, so "-x+1" starting at index 4 gives "-x" and a
	// result of 5, while "x+1" gives 4; a leading '+' is not included.
	if (aht[0].getSignChar() == '-')
	{
		AChar[] aac2 = new AChar[aht[0].getACharArray().length + 1];
		aac2[0] = aht[0].getSign();
		int kStart2 = 1;
		for (int x = 0; x <= aht[0].getSize() - 1; x++)
			aac2[kStart2++] = aht[0].get(x);
		hs4 = new HardSelection(aac2);
	}
	else
		hs4 = new HardSelection(aht[0]);

	if (hs4.getSize() ==  0)
		return -1;

	// The match position is relative to the sub-selection, so the start index is added back.
	return iIndexOfFirstCharOfArgument + hs2.indexOfLastCharOfFirstInstanceOfThisHardSelection(hs4);
}

}
