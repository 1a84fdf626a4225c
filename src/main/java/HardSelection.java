import java.awt.Color;
import java.io.Serializable;

/**
 * Fixed-length sequence of AChar values, each holding a character, sArrayValue, sPath and color.
 * Methods that change content build a new HardSelection instead of resizing this one's array.
 */
public class HardSelection implements Cloneable, Serializable {

	static final long serialVersionUID = -5430627745066070416L;
	
 	// Constant
 	public static HardSelection NON_EXISTENT_HARDSELECTION = new HardSelection(new AChar[0]);

 	// Data
	private int iNumberOfCharactersInHardSelection;
	private AChar[] achArray;
	
	// Constructors
	// Adding Hard makes a deep copy, this new array cannot be shrunk or expanded.
	public HardSelection(Selection selOther) {
		// Copies the span starting at selOther.startIndex out of the editor's four parallel
		// arrays, one new AChar per position, so later edits in the editor do not reach it.
		iNumberOfCharactersInHardSelection = selOther.getNumberOfCharacters();
		int index = selOther.startIndex;
		achArray = new AChar[iNumberOfCharactersInHardSelection];
		
		for (int i = 0; i < iNumberOfCharactersInHardSelection; i++) {
			achArray[i] = new AChar(AnalyticMath.algebraEditorJPanel.get_chArray()[index], AnalyticMath.algebraEditorJPanel.get_sArray()[index],
					                AnalyticMath.algebraEditorJPanel.get_sArrayPath()[index],AnalyticMath.algebraEditorJPanel.get_colorArray()[index]);
			index++;
		}
	}
	/**
	 * Wraps the given array without copying, so the caller's later writes to it show up here.
	 */
	public HardSelection(AChar[] achArrayInput) {
		achArray = achArrayInput;
		iNumberOfCharactersInHardSelection = achArray.length;
	}		
	public HardSelection(HardTerm ht) {
		// Shares the HardTerm's array instead of copying it.
		achArray = ht.getACharArray();
		iNumberOfCharactersInHardSelection = achArray.length;
	}
	public HardSelection(char[] input, String sArrayValueInput, String sPathInput, Color colorInput) {
		// Each character will have the same sArrayValue, sPath and color.
		achArray = new AChar[input.length];
		for (int i = 0; i < input.length; i++) {
			// sArrayValueInput is not read; every character gets "Nil" with the given path and
			// color.
			achArray[i] = new AChar(input[i], "Nil", sPathInput, colorInput);
		}
		iNumberOfCharactersInHardSelection = achArray.length;
	}
	public HardSelection(String input, String sArrayValueInput, String sPathInput, Color colorInput) {
		// Each character will have the same sArrayValue, sPath and color.
		char[] cArray = input.toCharArray();
		achArray = new AChar[cArray.length];
		for (int i = 0; i < cArray.length; i++) {
			// sArrayValueInput is not read; every character gets "Nil" with the given path and
			// color.
			achArray[i] = new AChar(cArray[i], "Nil", sPathInput, colorInput);
		}
		iNumberOfCharactersInHardSelection = achArray.length;
	}
	public HardSelection(HardSelection hsOther) {
		// Does not make a deep copy.
		achArray = hsOther.getACharArray();
		iNumberOfCharactersInHardSelection = achArray.length;
	}
	// Methods

	public Object clone() {
		// Shallow copy: the clone shares achArray and its AChar elements with this object.
		try {
			// Clone the object.
			return super.clone();
	    } 
	    catch (CloneNotSupportedException e) {
	        // This should never happen.
			return null;
	    }
	}
	public String toString() {
		// One line per character with its index, e.g. two characters give "\n0) a\n1) b\n".
		String str = "\n";
		for (int i=0; i < iNumberOfCharactersInHardSelection; i++) {
			str += (i + ") " + achArray[i] + "\n");
		}
		return str;
	}
	public String toStringOfCharacters() {
		char[] cArray = new char[iNumberOfCharactersInHardSelection];
		for (int i=0; i < iNumberOfCharactersInHardSelection; i++) {
			cArray[i] = achArray[i].chChar;
		}
		return new String(cArray);
	}
	public String toStringOfCharactersReplaceDelimitersEtc() {
		// Result has the same length as the selection. Start and end delimiters become ' ', other
		// delimiters, placeholders and flags become '#', and ordinary characters are kept.
		char[] cArray = new char[iNumberOfCharactersInHardSelection];
		for (int i=0; i < iNumberOfCharactersInHardSelection; i++) {
			if (AlgebraEditorJPanel.isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(achArray[i].sArrayValue)) {
				if (AlgebraEditorJPanel.isCharWithThisSArrayValueAStartDelimiter(achArray[i].sArrayValue) ||
						AlgebraEditorJPanel.isCharAtWithThisSArrayValueAnEndDelimiter(achArray[i].sArrayValue)) {
					  cArray[i] = ' ';
				}
				else {
					cArray[i] = '#';
				}
			}
			else {
				cArray[i] = achArray[i].chChar;
			}
		}
		return new String(cArray);
	}
	public int getSize() {
		return iNumberOfCharactersInHardSelection;
	}
	public AChar get(int index) {
		return achArray[index];
	}
	public boolean equals(HardSelection selOther) {
		// Compares AChar by AChar with AChar.equals. Differing sizes are unequal.
		if (selOther.getSize() != getSize()) return false;
		boolean b = false;
		for (int i=0; i < selOther.getSize(); i++) {
			if (selOther.get(i).equals(achArray[i]) == false) {
				b = false;
				break;
			}
			b = true;
		}
		return b;
	}
	public boolean equals_IfBaselined(HardSelection selOther) {
		// Both sides are moved to the "Bas" path first, so the same text at different nesting
		// levels can match.
		if (this.toBaseline().equals(selOther.toBaseline())) return true;
		return false;
	}
	public boolean equals_CharWise(HardSelection selOther) {
		// The use of the special characters is not considered here. This determination is strictly
		// based on being character by character identical.
		if (selOther.getSize() != getSize()) return false;
		boolean b = false;
		for (int i=0; i < selOther.getSize(); i++) {
			// A character mismatch ends the loop. Matching characters must also have sArray values
			// that sArray_AreTheseEqual accepts.
			if (selOther.get(i).chChar == achArray[i].chChar) {
				if  (selOther.get(i).chChar == achArray[i].chChar) {
					if (AlgebraEditorJPanel.sArray_AreTheseEqual(selOther.get(i).sArrayValue, achArray[i].sArrayValue) == false) {
						b = false;
						break;
					}
					else {
						b = true;
					}
				}
			}
			else {
				b = false;
				break;
			}
		}
		return b;
	}
	public HardSelection concat(HardSelection selOther) {
		// The result shares the AChar objects of both operands. Sizes 3 and 2 give 5, with this
		// selection's characters first.
		AChar[] achArrayLocal = new AChar[getSize() + selOther.getSize()];
		int k = 0;
		for (int i=0; i < getSize(); i++) {
			achArrayLocal[k++] = get(i);
		}
		for (int i=0; i < selOther.getSize(); i++) {
			achArrayLocal[k++] = selOther.get(i);
		}
		return new HardSelection(achArrayLocal);
	}
	public int indexOfHardSelection_IgnorePathAndColor(HardSelection selOther) {
		// Returns the start of the first window of selOther's length whose baselined form equals
		// selOther's, or -1. An empty operand or a longer target gives -1.
		if (selOther.exists() == false  || this.exists() == false) return -1;
		
		if (this.getSize() < selOther.getSize()) return -1;
		
		HardSelection selLocal = null;
		for (int i=0; i < this.getSize(); i++) {
			// A window starting at i covers i to i+len-1 and is rebuilt only while it fits. Size 5
			// with a target of 2 gives windows starting at 0 to 3.
			if (i + selOther.getSize() - 1 <= this.getSize() - 1) {
				selLocal = this.getSubHardSelection(i, i + selOther.getSize() - 1);
			}
			if (selLocal.equals_IfBaselined(selOther)) {
				return i;
			}
		}
		return -1;
	}
	public int
	indexOfHardSelection_IgnorePathAndColor_TakeIntoAccountAnySubsSupsInSourceHardSelection
	(HardSelection selOther) {
		// Like indexOfHardSelection_IgnorePathAndColor, except that a match followed directly by a
		// character whose sArrayValue contains "SMD" is passed over and the search goes on.
		if (selOther.exists() == false  || this.exists() == false) return -1;
		
		if (this.getSize() < selOther.getSize()) return -1;
		
		HardSelection selLocal = null;
		for (int i=0; i < this.getSize(); i++) {
			if (i + selOther.getSize() - 1 <= this.getSize() - 1) {
				if (i + selOther.getSize() - 1 <= this.getSize() - 1) {
					selLocal = this.getSubHardSelection(i, i + selOther.getSize() - 1);
				}
				int indexPlusOne = (i + selOther.getSize() - 1) + 1;
				if (selLocal.equals_IfBaselined(selOther)) {
					// A match ending at the last character has nothing after it to test, so it is
					// accepted.
					if ((indexPlusOne > this.getSize() - 1)) return i;
					if (AnalyticMath.algebraEditorJPanel.doesThisCommaDelimitedStringContain(
							this.get(indexPlusOne).sArrayValue, "SMD")) {
						continue; // this selOther is a substring of a larger string
					}
					return i;
				}
			}
		}
		return -1;
	}
	public HardSelection toLowerCase() {
		if (exists() == false) return this;
		AChar[] achArrayLocal = new AChar[achArray.length];
		for (int i=0; i < achArray.length; i++) {
			achArrayLocal[i] = achArray[i];
			// Only characters with sArrayValue "Nil" are lowered; delimiters and flags keep their
			// case.
			if (achArray[i].sArrayValue.equals("Nil")) {
				achArrayLocal[i] = new AChar(Character.toLowerCase(achArray[i].chChar), achArray[i].sArrayValue,
						achArray[i].sPath, achArray[i].color);
			}
		}
		return new HardSelection(achArrayLocal);
	}
	public HardSelection_iIndex insertThisHardSelectionOverwritingThisIntervalInclusive(HardSelection selToBeInserted, 
			int iIntervalStartIndex, int iIntervalEndIndex, boolean bInsertWithin_DefaultIsNO__OBSOLETE) {
		// Replaces positions iIntervalStartIndex to iIntervalEndIndex inclusive with copies of
		// selToBeInserted. New length is size + inserted - interval length, e.g. size 10, interval
		// 3 to 5 and 2 inserted gives 10 + 2 - 3 = 9.
		int iAdjustedSelToBeInsertedSize = selToBeInserted.getSize();
		if (bInsertWithin_DefaultIsNO__OBSOLETE == true) {
			// The two extra slots hold the '(' and ')' placed around the insertion.
			iAdjustedSelToBeInsertedSize = selToBeInserted.getSize() + 2; // for parens
		}
		AChar[] achArrayExpanded = 
			new AChar[this.getSize() + (iAdjustedSelToBeInsertedSize - ((iIntervalEndIndex - iIntervalStartIndex) + 1))];
		
		// Copy over the first part of the string up to the start of the interval.
		for (int i = 0; i <= iIntervalStartIndex - 1; i++) {
			achArrayExpanded[i] = get(i);
		}
		// Copy over the inserted section.
		int j = iIntervalStartIndex;
		if (bInsertWithin_DefaultIsNO__OBSOLETE == true) {
			// Wrap with parentheses.
			int localIndex = j;
			// The parentheses take sArrayValue, path and color from the first inserted character,
			// so selToBeInserted must not be empty on this branch.
			achArrayExpanded[localIndex++] = new AChar('(', selToBeInserted.get(0).sArrayValue,
					selToBeInserted.get(0).sPath, selToBeInserted.get(0).color);
			for (int i = 0; i <= selToBeInserted.getSize() - 1; i++) {
				achArrayExpanded[localIndex++] = 
					new AChar(selToBeInserted.get(i).chChar, selToBeInserted.get(i).sArrayValue,
							selToBeInserted.get(i).sPath, selToBeInserted.get(i).color);

			}
			// With parentheses, the returned index is that of ')'.
			int iIndexOfDxInThisHardSelection = localIndex;
			achArrayExpanded[localIndex++] = new AChar(')', selToBeInserted.get(0).sArrayValue,
					selToBeInserted.get(0).sPath, selToBeInserted.get(0).color);
			
			// Copy over the last section of the string.
			if ((iIntervalEndIndex + 1) <= this.getSize() - 1) {
				for (int i = iIntervalEndIndex + 1; i <= this.getSize() - 1; i++) {
					achArrayExpanded[localIndex++] = get(i);
				}
			}
			return new HardSelection_iIndex(new HardSelection(achArrayExpanded), iIndexOfDxInThisHardSelection);
		}
		else {
			// Do not wrap with parentheses but do return index of last char.
			int localIndex = j;
			for (int i = 0; i <= selToBeInserted.getSize() - 1; i++) {
				achArrayExpanded[localIndex++] = 
					new AChar(selToBeInserted.get(i).chChar, selToBeInserted.get(i).sArrayValue,
							selToBeInserted.get(i).sPath, selToBeInserted.get(i).color);

			}
			// Without parentheses, the returned index is that of the last inserted character.
			int iIndexOfDxInThisHardSelection = localIndex - 1;
			
			// Copy over the last section of the string.
			if ((iIntervalEndIndex + 1) <= this.getSize() - 1) {
				for (int i = iIntervalEndIndex + 1; i <= this.getSize() - 1; i++) {
					achArrayExpanded[localIndex++] = get(i);
				}
			}
			return new HardSelection_iIndex(new HardSelection(achArrayExpanded), iIndexOfDxInThisHardSelection);
		}
	}
	public HardSelection stripOffAllLeadingPlusSignsAndSpacesOnThisHardSelection() {
		// Find out if there are any characters left.
		HardSelection hsLocal = ((HardSelection)this.clone()).trim();
		if (hsLocal.exists() == false) return NON_EXISTENT_HARDSELECTION;
		int i = 0;
		boolean bFoundPlusSign = false;
		while (i < hsLocal.getSize()) {
			if (hsLocal.get(i).chChar == '+' || hsLocal.get(i).chChar == ' ') {
				if (hsLocal.get(i).chChar == '+') {
					bFoundPlusSign  = true;
				}
				i++;
			}
			else {
				break;
			}
		}
		if (i > hsLocal.getSize() - 1 && bFoundPlusSign == false) return NON_EXISTENT_HARDSELECTION;
		
		HardSelection selBare;
		if (i > hsLocal.getSize() - 1 && bFoundPlusSign == true) {
			// Only plus signs and spaces remained, so the result is a single "1" with "Nil" and
			// the first character's path and color; "+ +" gives "1".
			AChar ach = new AChar('1', "Nil", hsLocal.get(0).sPath, 
				                   hsLocal.get(0).color);
			selBare = new HardSelection(new AChar[]{ach});
		}
		else {
			selBare = hsLocal.getSubHardSelection(i, hsLocal.getSize() - 1);
		}

		return selBare;
	}
	/**
	 * @return A boxed Java Long.
	 */
	public Long isHardSelectionAJavaLong() {
		boolean bLocal;
		
		// Set all exceptions to null.
		
		// Trim any leading or trailing spaces.
		HardSelection hsLocal = ((HardSelection)this.clone()).trim();
		if (hsLocal.exists() == false) return null;
		
		// Strip off all leading plus signs and all leading spaces.
		HardSelection selBare = hsLocal.stripOffAllLeadingPlusSignsAndSpacesOnThisHardSelection();
		if (selBare.exists() == false) return null;
		
		String sOneCharString = selBare.ifTheCharactersOfThisHardSelectionHaveEqual_sArrayValue_And_sPath_covertToAString();
		if (sOneCharString == null) return null;
		// A lone minus sign stands for -1.
		if (sOneCharString.equals("-")) return new Long(-1);
			
		try {
			long lValueLocal = Long.parseLong(sOneCharString);
			
			// Clear the local references.
			bLocal = true;
			if (bLocal) {
				selBare = null;
				hsLocal = null;
				sOneCharString = null;
			}
			return new Long(lValueLocal);
		}
		catch (NumberFormatException nfe) {
			bLocal = true;
		}
		return null;
	}
	/**
	 * @return A boxed Java Double.
	 */
	public Double isHardSelectionAJavaDouble() {
		boolean bLocal;

		// Set all exceptions to null.
		
		// Trim any leading or trailing spaces.
		HardSelection hsLocal = ((HardSelection)this.clone()).trim();
		if (hsLocal.exists() == false) return null;
		
		// Strip off all leading plus signs and all leading spaces.
		HardSelection selBare = hsLocal.stripOffAllLeadingPlusSignsAndSpacesOnThisHardSelection();
		if (selBare.exists() == false) return null;
		
		String sOneCharString = selBare.ifTheCharactersOfThisHardSelectionHaveEqual_sArrayValue_And_sPath_covertToAString();
		if (sOneCharString == null) return null;
		if (sOneCharString.equals("-")) return new Double(-1.0);
		
		try {
			double dValueLocal = Double.parseDouble(sOneCharString);
			
			// Clear the local references.
			bLocal = true;
			if (bLocal) {
				selBare = null;
				hsLocal = null;
				sOneCharString = null;
			}
			return new Double(dValueLocal);
		}
		catch (NumberFormatException nfe) {
			bLocal = true;
		}
		return null;
	}
	/**
	 * @return A boxed Java Double.
	 */
	public Double isHardSelectionAJavaDoubleWithADecimalPoint() {
		// The value is returned only when a '.' appears somewhere in this selection: "3" gives
		// null and "3.0" gives 3.0.
		Double dLocal = this.isHardSelectionAJavaDouble();
		if (dLocal == null) return null;
		boolean bDecimalPoint = false;
		for (int i = 0; i < this.getSize(); i++) {
			if (this.get(i).chChar == '.') {
				bDecimalPoint = true;
				break;
			}
		}
		if (bDecimalPoint) {
			return dLocal;
		}
		return null;
	}
	public MantissaAndExponent isHardSelectionAnAnalyticMathDouble() {
		// Set all exceptions to null.
		
		// Trim any leading or trailing spaces.
		HardSelection hsLocal = ((HardSelection)this.clone()).trim();
		if (hsLocal.exists() == false) return null;
		
		// Strip off all leading plus signs and all leading spaces.
		HardSelection selBare = hsLocal.stripOffAllLeadingPlusSignsAndSpacesOnThisHardSelection();
		if (selBare.exists() == false) return null;
		
		// Here the characters are joined whatever their sArrayValue or path.
		String sOneCharString = selBare.convertTheCharactersOfThisHardSelectionToAString();
		if (sOneCharString != null) {
			// Try to convert it to a Java Double.
			try {
				Double.parseDouble(sOneCharString);
				selBare = null;
				return new MantissaAndExponent(sOneCharString, null);
			}
			catch (NumberFormatException nfe) {}
		}
		
		// See if it contains the ChMult character.
		int iMultIndex = selBare.indexOf(AlgebraEditorJPanel.chMult);
		if (iMultIndex == -1) return null;
		
		// See if there is anything to the left of the mult character.
		if (iMultIndex - 1 < 0) return null;

		// See if what's to the left is an AnalyticMath Java double.
		HardSelection selMantissa = selBare.getSubHardSelection(0, iMultIndex - 1);
		String sMantissa = selMantissa.ifTheCharactersOfThisHardSelectionHaveEqual_sArrayValue_And_sPath_covertToAString();
		if (sMantissa == null) return null;
		try {
			Double.parseDouble(sMantissa);
		}
		catch (NumberFormatException nfe) {
			return null;
		}
		
		// Look for the SXD token four positions after the ChMult character.
		int iIndexSxd = iMultIndex + 4;
		if (iIndexSxd > selBare.getSize() - 1 || selBare.get(iIndexSxd).sArrayValue.equals("SXD") == false) return null; // exponent must follow
			
		// The exponent is anything between this SXD token and its matching EXD token.
		int iStartExponent = iIndexSxd + 1;
		if (iStartExponent > selBare.getSize() - 1) return null;

		int iIndexExd = AnalyticMath.algebraEditorJPanel.getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(
				iIndexSxd, selBare);
		if (iIndexExd == -1) return null; // exponent must follow
		// The EXD must not be the last character.
		if ((iIndexExd + 1) > (selBare.getSize() - 1)) return null;
		int iEndExponent = iIndexExd - 1;
		if (selBare.get(iIndexExd - 1).sArrayValue.equals("PXS")) return null; // no empty tokens allowed
		
		HardSelection selExponent = selBare.getSubHardSelection(iStartExponent, iEndExponent);
		String sExponent = selExponent.ifTheCharactersOfThisHardSelectionHaveEqual_sArrayValue_And_sPath_covertToAString();
		if (sExponent == null) return null;
		try {
			Double.parseDouble(sExponent);
		}
		catch (NumberFormatException nfe) {
			return null;
		}
		
		return new MantissaAndExponent(sMantissa, sExponent);
	}

	/**
	 * @return A boxed Java Integer.
	 */
	public Integer getMaximumNumberOfFractionalDigits() {
		// Counts the characters after the '.' in the mantissa: "3.250" gives 3, and a mantissa
		// without '.' gives 0. A selection that is not such a number gives null.
		Integer iReturn = 0;
		MantissaAndExponent mantissaAndExponent = isHardSelectionAnAnalyticMathDouble();
		if (mantissaAndExponent == null) return null;
		String sMantissa = mantissaAndExponent.sMantissa;
		
		// Find out if the mantissa has a decimal point.
		int iPointIndex = sMantissa.indexOf('.');
		if (iPointIndex == -1) {
			// There is no decimal point so the maximum number of fractional digits is 0.
			return new Integer(0);
		}
		
		// Get substring in mantissa to the right of the decimal point.
		if ((iPointIndex + 1) > this.getSize() - 1) return new Integer(0);
		String sRightPart = sMantissa.substring(iPointIndex + 1);
		
		// Get the length of the substring.
		iReturn = new Integer(sRightPart.length());
		
		return iReturn;
	}
	public String ifTheCharactersOfThisHardSelectionHaveEqual_sArrayValue_And_sPath_covertToAString() {
		// This routine is just to supply a way to go back and forth between a HardSelection for the mantissa
		// and exponent and a String. To get the original String back it is required that all of the characters
		// have equal sArrayValue's and sPaths.
		
		HardSelection hsLocal = (HardSelection)this.clone();
		String sReturn = ""; 
		// Reads get(0), so the selection must not be empty. Returns null when any character's
		// sArrayValue or sPath differs from the first's.
		String sArrayValueCommon = hsLocal.get(0).sArrayValue;
		String sPathCommon = hsLocal.get(0).sPath;
		for (int i = 0; i < this.getSize(); i++) {
			AChar ach = this.get(i);
			if (ach.sArrayValue.equals(sArrayValueCommon) == false ||
					ach.sPath.equals(sPathCommon) == false) {
				return null;
			}
			sReturn += ach.chChar;
		}
		boolean bLocalCommon = true;
		if (bLocalCommon) {
			hsLocal = null;
			sArrayValueCommon = null;
			sPathCommon = null;
		}
		if (sReturn.equals("")) return null;
		return sReturn;
	}
	public String convertTheCharactersOfThisHardSelectionToAString() {
		// Joins every chChar whatever its sArrayValue or path; an empty selection gives null.
		HardSelection hsLocal = (HardSelection)this.clone();
		if (hsLocal.exists() == false) return null;
		String sReturn = ""; 
		for (int i = 0; i < this.getSize(); i++) {
			AChar ach = this.get(i);
			sReturn += ach.chChar;
		}
		hsLocal = null;
		if (sReturn.equals("")) return null;
		return sReturn;
	}
	public int indexOf(char ch) {
		// Compares chChar only. Returns the first matching index, or -1.
		for (int i = 0; i < this.getSize(); i++) {
			if (this.get(i).chChar == ch) return i;
		}
		return -1;
	}
	public int getFirstIndexOf(char ch) {
		return indexOf(ch);
	}
	public synchronized int indexOfString(String strTarget) {
		// Characters after the first must also share that first character's sArrayValue and sPath.
		// strTarget must not be empty, since cArray[0] is read. Returns the start index or -1.
		int  iStartingIndex = -1;
		boolean bMatch = false;
		char[] cArray = strTarget.toCharArray();
		int iTargetLength = cArray.length;
		int iLocalStart, iSourceIndex, iTargetIndex;
		
		// Look for the head token of the substring.
		int i = 0; 
		while (i < this.getSize()) {
			if (get(i).chChar == cArray[0]) {
				// See if everything matches.
				iLocalStart = i;
				String sLocalArrayValue = get(iLocalStart).sArrayValue;
				String sLocalPathValue = get(iLocalStart).sPath;
				iSourceIndex = iLocalStart + 1;
				if (iTargetLength == 1) {
					// Match only the head token.
					iStartingIndex = iLocalStart;
					break;
				}
				
				// Look for the rest of the string.
				iTargetIndex = 1;
				while (iTargetIndex < iTargetLength) {
					if (iSourceIndex < this.getSize() &&
							this.get(iSourceIndex).chChar == cArray[iTargetIndex] &&
							this.get(iSourceIndex).sArrayValue.equals(sLocalArrayValue) &&
							this.get(iSourceIndex).sPath.equals(sLocalPathValue)) {
						bMatch = true;
						iSourceIndex++;
						iTargetIndex++;
					}
					else {
						bMatch = false;
						break; // no match at this starting index in the source string
					}
				}
				if (bMatch == true) {
					iStartingIndex = iLocalStart;
					break; // the full target string was found beginning at this head token's index
				}
			}
			i++;
		}
		return iStartingIndex;
	}
	public int indexOfFirstCharOfFirstInstanceOfThisHardSelection(HardSelection selTarget) {
		// Every position must match in chChar, sArrayValue and sPath. selTarget must not be empty.
		// Returns the index of the match's first character, or -1.
		int iStartingIndex = -1;
		boolean bMatch = false;
		int iTargetLength = selTarget.getSize();
		int iLocalStart, iSourceIndex, iTargetIndex;
		
		// Look for the head token of the substring.
		int i = 0; 
		while (i < this.getSize()) {
			if (get(i).chChar == selTarget.get(0).chChar &&
					get(i).sArrayValue.equals(selTarget.get(0).sArrayValue) &&
					get(i).sPath.equals(selTarget.get(0).sPath)) {
				// See if everything matches.
				iLocalStart = i;
				iSourceIndex = iLocalStart + 1;
				if (iTargetLength == 1) {
					// Match only the head token.
					iStartingIndex = iLocalStart;
					break;
				}
				
				// Look for the rest of the string.
				iTargetIndex = 1;
				while (iTargetIndex < iTargetLength) {
					if (iSourceIndex < this.getSize() &&
							this.get(iSourceIndex).chChar == selTarget.get(iTargetIndex).chChar &&
							this.get(iSourceIndex).sArrayValue.equals(selTarget.get(iTargetIndex).sArrayValue) &&
							this.get(iSourceIndex).sPath.equals(selTarget.get(iTargetIndex).sPath)) {
						bMatch = true;
						iSourceIndex++;
						iTargetIndex++;
					}
					else {
						bMatch = false;
						break; // no match at this starting index in the source string
					}
				}
				if (bMatch == true) {
					iStartingIndex = iLocalStart;
					break; // the full target string was found beginning at this head token's index
				}
			}
			i++;
		}
		return iStartingIndex;
	}
	public int indexOfLastCharOfFirstInstanceOfThisHardSelection(HardSelection selTarget) {
		// Same matching as the first-char search, but returns the match's last index; a
		// 3-character target found at 4 gives 6.
		int iEndingIndex = -1;
		boolean bMatch = false;
		int iTargetLength = selTarget.getSize();
		int iLocalStart, iSourceIndex, iTargetIndex;
		
		// Look for the head token of the substring.
		int i = 0; 
		while (i < this.getSize()) {
			if (get(i).chChar == selTarget.get(0).chChar &&
					get(i).sArrayValue.equals(selTarget.get(0).sArrayValue) &&
					get(i).sPath.equals(selTarget.get(0).sPath)) {
				// See if everything matches.
				iLocalStart = i;
				iSourceIndex = iLocalStart + 1;
				if (iTargetLength == 1) {
					// Match only the head token.
					iEndingIndex = iLocalStart;
					break;
				}
				
				// Look for the rest of the string.
				iTargetIndex = 1;
				while (iTargetIndex < iTargetLength) {
					if (iSourceIndex < this.getSize() &&
							this.get(iSourceIndex).chChar == selTarget.get(iTargetIndex).chChar &&
							this.get(iSourceIndex).sArrayValue.equals(selTarget.get(iTargetIndex).sArrayValue) &&
							this.get(iSourceIndex).sPath.equals(selTarget.get(iTargetIndex).sPath)) {
						bMatch = true;
						iSourceIndex++;
						iTargetIndex++;
					}
					else {
						bMatch = false;
						break; // no match at this starting index in the source string
					}
				}
				if (bMatch == true) {
					iEndingIndex = iSourceIndex - 1;
					break; // the full target string was found beginning at this head token's index
				}
			}
			i++;
		}
		return iEndingIndex;
	}
	public AChar[] getACharArray() {
		// The internal array itself, not a copy, so writes through it change this selection.
		return achArray;
	}
	public HardSelection getSubHardSelection(int iStartIndexInclusive, int iEndIndexInclusive) {
		// Both bounds are inclusive: (2, 4) gives 3 characters, sharing the same AChar objects.
		int iNewLength = iEndIndexInclusive - iStartIndexInclusive + 1;
		AChar[] achArrayLocal = new AChar[iNewLength];
		System.arraycopy(achArray, iStartIndexInclusive, achArrayLocal, 0, iNewLength);
		return new HardSelection(achArrayLocal);
	}
	public HardSelection trim() {
		// Removes plain spaces from both ends. A space whose sArrayValue marks a delimiter,
		// placeholder or flag stops the trimming, and all plain spaces give an empty selection.
		if (exists() == false) {
			return new HardSelection(new AChar[0]);
		}
		int iFirstChar = 0;
		int iLastChar = achArray.length - 1;
		// Trim spaces from the ends of the charArray.
		for (int i=0; i <= achArray.length - 1; i++) {
			if (achArray[i].chChar == (char)32 &&
					AlgebraEditorJPanel.isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(achArray[i].sArrayValue) == false) {
				// chArray is a space and it does not have flag attached
				if (i + 1 <= achArray.length - 1) {
					iFirstChar = i + 1;
				}
				else {
					return  new HardSelection(new AChar[0]);
				}
			}
			else {
				break;
			}
		}

		// The backward scan stops at iFirstChar so the two passes never overlap.
		for (int i = achArray.length - 1; i >= iFirstChar; i--) {
			if (achArray[i].chChar == (char)32 &&
					AlgebraEditorJPanel.isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(achArray[i].sArrayValue) == false) {
				// chArray is a space and it does not have flag attached
				if (i - 1 >= 0) {
					iLastChar = i - 1;
				}
				else {
					return  new HardSelection(new AChar[0]);
				}
			}
			else {
				break;
			}
		}
		
		// Kept length is total minus leading minus trailing; 6 characters with 1 leading and 2
		// trailing spaces keep 3.
		int iNewArrayLength = achArray.length -  (iFirstChar - 0) - (achArray.length - 1 - iLastChar);
		AChar[] achArrayLocal = new AChar[iNewArrayLength];
		System.arraycopy(achArray, iFirstChar, achArrayLocal, 0, iNewArrayLength);
		return new HardSelection(achArrayLocal);
	}
	public boolean exists() {
		// False for an empty selection such as NON_EXISTENT_HARDSELECTION.
		if (this == null || getSize() == 0) return false;
		return true;
	}
	public HardSelection toBaseline() {
		if (getSize() == 0) {
			return this;
		}
		if (get(0).sPath.equals("Bas")) {
			return this;
		}
		// Paths are rewritten relative to the first character's path. With first path "X", "X"
		// becomes "Bas" and "X,Y" becomes "Bas,Y". Any other path leaves the selection unchanged.
		String sLowestLevelPath = get(0).sPath;
		int iLen = sLowestLevelPath.length();
		
		AChar[] achArrayNew = this.getACharArray().clone();
		for (int i = 0; i < this.getSize(); i++) {
			AChar ach = get(i);
			if (ach.sPath.indexOf(sLowestLevelPath) == -1) {
				// Not all paths contain the lowest level path.
				return this; // do not change anything
			}
			else if (ach.sPath.equals(sLowestLevelPath)) {
				achArrayNew[i] = new AChar(ach.chChar, ach.sArrayValue, "Bas", ach.color);
			}
			else if (iLen < ach.sPath.length()) { // make sure a non-zero length string exists to the right
				char ch = ach.sPath.charAt(iLen); // character to the immediate right of the lowest level path
				if (ch == ',') {
					// contains the lowest level path
					String sNewPath = "Bas" + ach.sPath.substring(iLen);
					achArrayNew[i] = new AChar(ach.chChar, ach.sArrayValue, sNewPath, ach.color);
				}
				else {
					// lowest level path is not a proper substring
					return this; // do not change anything
				}
			}
			else {
				// lowest level path is not a proper substring
				return this; // do not change anything
			}
		}
		sLowestLevelPath = null;
		return new HardSelection(achArrayNew);
	}
}
