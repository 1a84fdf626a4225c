import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * A character at index i is described by slot i of sArray, sArrayPath, iArrayAccumulatedWidth and
 * bfaArrayBaselineAndFontAttributes together. Paths are comma-delimited sub-path codes that start
 * with "Bas".
 */
public class MTextField extends JPanel
	implements ActionListener, Runnable, MouseMotionListener,
						MouseListener, PopupMenuListener, KeyListener,
						FocusListener {

	// ---------------------------------------------------------------

	private Font font;
	/**
	 * Also serves as the height of each click band when mapping a mouse y to a line.
	 */
	private int iTopMargin;

	// ---------------------------------------------------------------
	public boolean doesThisPathEndWithThisSeriesOfSubPathDefns(
										String 	sPath,
										String 	sLastSubPathDefns) {
		String[] sArrayPath_SubPathDefns = null;
		String[] sArrayLastSubPathDefns = null;
		sArrayPath_SubPathDefns =
					MTextField.createStringArrayFromThisCommaDelimitedString(
															sPath);
		sArrayLastSubPathDefns =
					MTextField.createStringArrayFromThisCommaDelimitedString(
															sLastSubPathDefns);
		boolean bPathDoesEndWithThisSubPath = false;
		// A suffix longer than the path can never match. This guard also keeps iPathLastIndex from
		// going below 0 in the loop.
		if (sArrayLastSubPathDefns.length > sArrayPath_SubPathDefns.length)
			return bPathDoesEndWithThisSubPath;
		if (sArrayPath_SubPathDefns.length == 1) {
			if ( (sArrayLastSubPathDefns.length == 1) &&
						(sArrayPath_SubPathDefns[0].equals(sArrayLastSubPathDefns[0])) )
				bPathDoesEndWithThisSubPath = true;
			else
				bPathDoesEndWithThisSubPath = false;
			return bPathDoesEndWithThisSubPath;
		}
		bPathDoesEndWithThisSubPath = true; // default
		int iPathLastIndex = sArrayPath_SubPathDefns.length - 1;
		String sSubPathDefnFromPath;
		String sLastSubPathDefnToCheck;
		// Walks both arrays from the right, so "Bas,Num,Den" ends with "Num,Den" but not with
		// "Bas,Den".
		for (int i = sArrayLastSubPathDefns.length-1; i >= 0; i--) {
			sLastSubPathDefnToCheck = sArrayLastSubPathDefns[i];
			sSubPathDefnFromPath =
								sArrayPath_SubPathDefns[iPathLastIndex--];
			if (!sLastSubPathDefnToCheck.equals(sSubPathDefnFromPath)) {
					bPathDoesEndWithThisSubPath = false;
					break; // out of for ()
			}
		}
		sArrayPath_SubPathDefns = null;
		sArrayLastSubPathDefns = null;
		sLastSubPathDefnToCheck = null;
		sSubPathDefnFromPath = null;
		return bPathDoesEndWithThisSubPath;
	}
	// ---------------------------------------------------------------
	public String isFirstSubPathStartingAtFarRightOfPathConOrCovOrNeither(
															String sPath) {
		if (sPath.equals("Bas")) return "Neither";
		String[] sArrayPath_SubPathDefns = null;
		sArrayPath_SubPathDefns =
					MTextField.createStringArrayFromThisCommaDelimitedString(
															sPath);
		String sFirstSubPath = "Neither"; // default
		// Scans from the right, so the rightmost Con or Cov wins: "Bas,Con,Num,Cov" gives "Cov".
		for (int i = sArrayPath_SubPathDefns.length-1; i >= 0; i--) {
			if (sArrayPath_SubPathDefns[i].equals("Con")) {
				sFirstSubPath = "Con";
				return sFirstSubPath;
			}
			if (sArrayPath_SubPathDefns[i].equals("Cov")) {
				sFirstSubPath = "Cov";
				return sFirstSubPath;
			}
		}
		sArrayPath_SubPathDefns = null;
		return sFirstSubPath;
	}
	// ---------------------------------------------------------------
	public static String[] createStringArrayFromThisCommaDelimitedString(
												String sCommaDelimited) {
		// StringTokenizer skips empty fields, so "a,,b" yields two elements. When there are no
		// tokens at all ("" or ","), the input itself is returned as the single element. Every
		// caller can therefore rely on a length of at least 1 and index [0] freely.
		StringTokenizer stArray =
						new StringTokenizer(sCommaDelimited, ",");
		int iCountArray = 0;
		iCountArray = stArray.countTokens();
		if (iCountArray == 0) {
			String sArray[] = new String[1];
			sArray[0] = sCommaDelimited;
			return sArray;
		}
		String sArray[] = new String[iCountArray];
		for (int i = 0; i < iCountArray; i++)
			sArray[i] = stArray.nextToken();
		stArray = null;
		return sArray;
	}
	// ---------------------------------------------------------------
	public static String[] createStringArrayFromThisDelimitedStringWithThisDelimiter(
												String sDelimited,
												String DELIMITER) {
		StringTokenizer stArray =
								new StringTokenizer(sDelimited, DELIMITER);
		int iCountArray = 0;
		iCountArray = stArray.countTokens();
		if (iCountArray == 0) {
			String sArray[] = new String[1];
			sArray[0] = sDelimited;
			return sArray;
		}
		String sArray[] = new String[iCountArray];
		for (int i = 0; i < iCountArray; i++)
			sArray[i] = stArray.nextToken();
		stArray = null;
		return sArray;
	}
	// ---------------------------------------------------------------
	public static boolean isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(
												String sPath1,
												String sPath2) {
		if (sPath1.equals("Bas")) return true;
		String[] sArrayPath1 = null;
		String[] sArrayPath2 = null;
		sArrayPath1 =
					MTextField.createStringArrayFromThisCommaDelimitedString(
															sPath1);
		sArrayPath2 =
					MTextField.createStringArrayFromThisCommaDelimitedString(
															sPath2);
		boolean bFirstPathIsContainedToTheLeftOf = true;
		// Checks that sPath1 is a leading run of sPath2: "Bas,Num" against "Bas,Num,Den" is true.
		// sPath2 needs at least as many sub-paths as sPath1.
		for (int i = 0; i < sArrayPath1.length; i++)
			if (!sArrayPath1[i].equals(sArrayPath2[i])) {
				bFirstPathIsContainedToTheLeftOf = false;
				break;
			}
		sArrayPath1 = null;
		sArrayPath2 = null;
		return bFirstPathIsContainedToTheLeftOf;
	}
	// ---------------------------------------------------------------
	public String createCommaDelimitedStringFromThisArrayOfStrings(
														String[] sPathArray) {
		// A single empty element joins to an empty string. Null entries are always skipped.
		if ( (sPathArray.length == 1) && (sPathArray[0] != null) &&
								(sPathArray[0].equals("")) ) {
			return "";
		}
		String sPath = "";
		for (int i = 0; i < sPathArray.length; i++)
			if ( (sPathArray[i] != null) && (sPathArray[i] != "") )
				sPath = MTextField.addThisStringToEndOfThisCommaDelimitedString(sPath,
																		sPathArray[i]);
		return sPath;
	}
	// ---------------------------------------------------------------
	public String createCommaDelimitedPathStringFromThisArrayOfSubPaths(
																String[] sSubPathArray) {
		String newPath = createCommaDelimitedStringFromThisArrayOfStrings(sSubPathArray);
		// Guarantees the leading "Bas", so ["Num"] becomes "Bas,Num". An input that already starts
		// with "Bas" is left alone.
		if (!newPath.startsWith("Bas,") && !newPath.equals("Bas"))
			newPath = "Bas,".concat(newPath);
		return newPath;
	}
	// ---------------------------------------------------------------
	public String createCommaDelimitedSArrayStringFromThisArrayOfSArrayValues(
																String[] sSArrayValueArray) {
		// An empty result is returned as "Nil".
		String newSArrayValue =
					createCommaDelimitedStringFromThisArrayOfStrings(sSArrayValueArray);
		if (newSArrayValue == "") return "Nil";
		return newSArrayValue;
	}
	// ---------------------------------------------------------------
	public String subtractionPathAMinusPathB(String sPath1, String sPath2) {
		// i.e, "Bas,Num,Num" minus "Bas,Den,Num" = "Bas,Num"
		if (sPath1.equals(sPath2)) return "Bas";
		if (sPath2.equals("Bas")) return sPath1;
		String[] sArrayPath1_SubPathDefns = null;
		String[] sArrayPath2_SubPathDefns = null;
		String[] sArrayNewPath_SubPathDefns = null;
		sArrayPath1_SubPathDefns =
						MTextField.createStringArrayFromThisCommaDelimitedString(
																sPath1);
		sArrayPath2_SubPathDefns =
						MTextField.createStringArrayFromThisCommaDelimitedString(
																sPath2);
		// The array is sized to pathA, so slots left unfilled stay null. The join skips null
		// entries, so they do not turn into empty sub-paths.
		sArrayNewPath_SubPathDefns = new String[sArrayPath1_SubPathDefns.length];
		int iCountNewPath = 0;
		for (int i = 0; i < sArrayPath1_SubPathDefns.length; i++) {
			// Positions are compared one by one rather than as a prefix, so a sub-path is kept
			// wherever pathB differs or has run out. For "Bas,Num,Num" minus "Bas,Den,Num", index
			// 0 matches and is dropped, index 1 differs and "Num" is kept, and index 2 matches and
			// is dropped. "Bas" is then added back in front, giving "Bas,Num".
			if ( (i > (sArrayPath2_SubPathDefns.length-1)) ||
						!sArrayPath2_SubPathDefns[i].equals(sArrayPath1_SubPathDefns[i]) )
				sArrayNewPath_SubPathDefns[iCountNewPath++] = sArrayPath1_SubPathDefns[i];
		}
		sArrayPath1_SubPathDefns = null;
		sArrayPath2_SubPathDefns = null;
		String sNewPath = createCommaDelimitedPathStringFromThisArrayOfSubPaths(
															sArrayNewPath_SubPathDefns);
		sArrayNewPath_SubPathDefns = null;
		return sNewPath;
	}
	// ---------------------------------------------------------------
	public String addPathAToLeftOfPathB(String sPathA, String sPathB) {
		// Appends each sub-path defn of pathB (without its leading "Bas")
		//		to the end of pathA.
		if (sPathB.equals("Bas")) return sPathA;
		// Dropping pathB's own "Bas" avoids a second "Bas" appearing in the middle of the joined
		// path.
		if (sPathB.startsWith("Bas"))
			sPathB = MTextField.removeFirstStringOfThisCommaDelimitedString(
																		sPathB);
		String sPathA_NewPathInSections = sPathA;
		String[] sArrayPathB = MTextField.createStringArrayFromThisCommaDelimitedString(
																					sPathB);
		for (int i = 0; i < sArrayPathB.length; i++) {
			if (sArrayPathB[i] != null) {
				sPathA_NewPathInSections = MTextField.addThisButtonDefnToEndOfThisPath(sPathA_NewPathInSections,
																			sArrayPathB[i]);
			}
		}
		sArrayPathB = null;
		return sPathA_NewPathInSections; // the new pathA
	}
	// Eof PATH SUBROUTINES -----------------------------------------
	// ---------------------------------------------------------------
	private boolean isCharWithThisPathADenominator(String sPath) {
		if (doesThisPathEndWithThisSubPath(sPath, "Den"))
			return true;
		else return false;
	}
	// ---------------------------------------------------------------
	private boolean isCharWithThisPathANumerator(String sPath) {
		if (doesThisPathEndWithThisSubPath(sPath, "Num"))
			return true;
		else return false;
	}
	// ---------------------------------------------------------------
	private boolean isCharWithThisPathInOutermostNumerator(String sPath) {
		// Just looks for existence of "Num" or "Den" from start of path.
		String[] sArrayPath = null;
		sArrayPath =
					MTextField.createStringArrayFromThisCommaDelimitedString(
																			sPath);
		boolean bPathInAnOutermostNumerator = false;
		// Whichever of Num or Den appears first decides the result, and a path with neither gives
		// false. "Bas,Exp,Num,Den" is true.
		for (int i = 0; i < sArrayPath.length; i++) {
			if (sArrayPath[i].equals("Num")) {
				bPathInAnOutermostNumerator = true;
				break;
			}
			if (sArrayPath[i].equals("Den")) {
				bPathInAnOutermostNumerator = false;
				break;
			}
		}
		sArrayPath = null;
		if (bPathInAnOutermostNumerator == true)
			return true;
		else return false;
	}
	// ---------------------------------------------------------------
	public int getNumberOfNumAndDenDefinitionsInThisPath(String sPath) {
		String[] sArrayPath = null;
		sArrayPath =
					MTextField.createStringArrayFromThisCommaDelimitedString(sPath);
		int iCount = 0;
		for (int i = 0; i < sArrayPath.length; i++) {
			if ( (sArrayPath[i].equals("Num")) ||
								(sArrayPath[i].equals("Den")) )
				iCount++;
		}
		sArrayPath = null;
		return iCount;
	}
	// ---------------------------------------------------------------
	private void removeEveryNumAndDenDelimiterAfterFirstOfCharAtThisIndex_LinkableMiddleLinkOnly(
																				int iIndex) {
		String sOldPathAtThisIndex = sArrayPath[iIndex];
		String[] sArrayOldPathDefns = null;
		sArrayOldPathDefns =
						MTextField.createStringArrayFromThisCommaDelimitedString(
															sOldPathAtThisIndex);
		String[] sArrayNewPathDefns =
			new String[sArrayOldPathDefns.length];
		boolean bPathHasAlreadyBeenCrossed = false;
		int iIndexOfNumOrDen = -1;
		// Nothing is copied until the first Num or Den is met, and then the whole prefix up to it
		// is copied in one go. After that, every further Num or Den is left null and dropped by
		// the join. "Bas,Exp,Num,Den,Exp" becomes "Bas,Exp,Num,Exp", while a path with neither
		// code converts to an empty string.
		for (int i = 0; i < sArrayOldPathDefns.length; i++) {
			if ( (bPathHasAlreadyBeenCrossed == false) &&
						( (sArrayOldPathDefns[i].equals("Num")) ||
						(sArrayOldPathDefns[i].equals("Den")) ) ) {
				bPathHasAlreadyBeenCrossed = true;
				iIndexOfNumOrDen = i;
				for (int j = 0; j <= iIndexOfNumOrDen; j++)
					sArrayNewPathDefns[j] = sArrayOldPathDefns[j];
			}
			if ( (bPathHasAlreadyBeenCrossed == true) &&
						(i > iIndexOfNumOrDen) &&
						!sArrayOldPathDefns[i].equals("Num") &&
						!sArrayOldPathDefns[i].equals("Den") )
				sArrayNewPathDefns[i] = sArrayOldPathDefns[i];
		}
		convertThePathAtThisIndexToThisNewPath_Linkable(iIndex,
					createCommaDelimitedStringFromThisArrayOfStrings(
															sArrayNewPathDefns),
					sOldPathAtThisIndex, "MiddleLink");
		sArrayOldPathDefns = null;
		sArrayNewPathDefns = null;
		sOldPathAtThisIndex = null;
	}
	// ---------------------------------------------------------------
	private void convertThePathAtThisIndexToThisNewPath_Linkable(
												int iIndex,
												String sNewPath,
												String sOldPath,
												String sLinkIdentifier) {
		if ( (sLinkIdentifier == null) || (!isLinkIdentifierValid(sLinkIdentifier)) )
			System.out.println("(sLinkIdentifier == null) Not allowed - debugging code");
		// The undo entry is recorded before the slot is overwritten, so it holds the path being
		// replaced. An invalid link identifier is only printed; the conversion still goes ahead.
		updateUndoArrays('\0', sOldPath, sNewPath, null,
							"convertThePathAtThisIndexToThisNewPath_Linkable|" +
																	sLinkIdentifier,
							iIndex);
		sOldPath = null;
		convertThePathAtThisIndexToThisNewPath(iIndex, sNewPath);
	}
	// ---------------------------------------------------------------
	private void convertThePathAtThisIndexToThisNewPath(
											int iIndex,
											String sNewPath) {
		sArrayPath[iIndex] = sNewPath;
	}
	// ---------------------------------------------------------------
	public synchronized BaselineAndFontAttributes getZBaselineAndFontAttributesForThisLine(
																int nLineNo, Graphics g) {
		Font fOringial = g.getFont();
		// The field font is swapped in only to read its metrics. The caller's font is restored
		// before returning, so the Graphics passed in is left as it came.
		g.setFont(font);
		int iTextHeight = (g.getFontMetrics().getHeight());
		int iAscent = g.getFontMetrics().getAscent();
		// The baseline grows linearly with the line number. With height 20, ascent 16 and
		// iAdditionToZBaseline 0, line 1 sits at 28 and line 2 at 56.
		int iBaseline = (nLineNo) * ((iTextHeight*1) + (iAscent/2)
														+ iAdditionToZBaseline);
		Font f = font;
		FontMetrics g2FM = g.getFontMetrics();
		iAscent = g2FM.getAscent();
		int iDescent = g2FM.getDescent();
		iTextHeight = g2FM.getHeight();
		g2FM = null;
		g.setFont(fOringial);
		fOringial = null;
		BaselineAndFontAttributes bfa = new BaselineAndFontAttributes(
													iBaseline, f,
													iAscent, iDescent,
													iTextHeight);
		f = null;
		return bfa;
	}
	// ---------------------------------------------------------------
	public synchronized BaselineAndFontAttributes getZBaselineAndFontAttributesForThisLine(
																int nLineNo) {
		// This overload obtains its own Graphics and so must dispose it. Component.getGraphics
		// returns null while the panel is not displayable, so it only works once the panel is
		// shown.
		Graphics g = getGraphics();
		Font fOringial = g.getFont();
		g.setFont(font);
		int iTextHeight = (g.getFontMetrics().getHeight());
		int iAscent = g.getFontMetrics().getAscent();
		int iBaseline = (nLineNo) * ((iTextHeight*1) + (iAscent/2)
														+ iAdditionToZBaseline);
		Font f = font;
		FontMetrics g2FM = g.getFontMetrics();
		iAscent = g2FM.getAscent();
		int iDescent = g2FM.getDescent();
		iTextHeight = g2FM.getHeight();
		g2FM = null;
		g.setFont(fOringial);
		fOringial = null;
		BaselineAndFontAttributes bfa = new BaselineAndFontAttributes(
													iBaseline, f,
													iAscent, iDescent,
													iTextHeight);
		f = null;
		g.dispose();
		return bfa;
	}
	// ---------------------------------------------------------------
	public int getWidthOfCharacterAtThisIndex(int iIndex) {
		int iWidth = 0;
		// iArrayAccumulatedWidth is cumulative, so a width is the difference from the previous
		// slot. With [5,12,20], index 1 is 7 wide and index 0 is 5 wide. An SVD takes the width of
		// its paired STD.
		if ( (sArray[iIndex] != null) && (sArray[iIndex].equals("SVD")) ) {
			int iIndexOfSTDwithSVD = getIndexOfSTDWithSVDAtThisIndex(
																		iIndex);
			if (iIndexOfSTDwithSVD - 1 >= 0)
				iWidth = iArrayAccumulatedWidth[iIndexOfSTDwithSVD]
											- iArrayAccumulatedWidth[iIndexOfSTDwithSVD - 1];
			else iWidth = iArrayAccumulatedWidth[iIndexOfSTDwithSVD];
		}
		else if ( (sArray[iIndex] != null) &&
								(sArray[iIndex].equals("SDD")) ) {
			int iIndexOfSFDwithSDD = getIndexOfSFDWithSDDAtThisIndex(
																		iIndex);
			// An SDD spans from its paired SFD up to itself.
			iWidth = iArrayAccumulatedWidth[iIndex]
										- iArrayAccumulatedWidth[iIndexOfSFDwithSDD];
		}
		else {
			if (iIndex - 1 >= 0)
				iWidth = iArrayAccumulatedWidth[iIndex]
										- iArrayAccumulatedWidth[iIndex - 1];
			else iWidth = iArrayAccumulatedWidth[iIndex];
		}
		return iWidth;
	}
	// ---------------------------------------------------------------
	public int getXPositionForLHSOfEMDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(
																								int iMDIndex) {
		int iNumerator_LargestWidth =
			iArrayAccumulatedWidth[iMDIndex - 1];
		int iIndexOfNumerator =
			getIndexOfETDWithEVDAtThisIndex(iMDIndex - 1);
		int iDenominator_LargestWidth =
			iArrayAccumulatedWidth[iIndexOfNumerator];
		int iXvalue = 0;
		// The left edge goes past whichever of the two accumulated widths is larger: 40 against 55
		// gives 55. iMDIndex must be at least 1.
		if (iDenominator_LargestWidth >= iNumerator_LargestWidth)
			iXvalue = iDenominator_LargestWidth;
		else
			iXvalue = iNumerator_LargestWidth;
		return iXvalue;
	}
	// ---------------------------------------------------------------
	public int getXPositionForLHSOfEFDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(
																										int iFDIndex) {
		int iFullPath_LargestWidth =
			iArrayAccumulatedWidth[iFDIndex - 1];
		int iIndexOfFullPath =
			getIndexOfENDWithEDDAtThisIndex(iFDIndex - 1);
		int iNumerator_LargestWidth =
			iArrayAccumulatedWidth[iIndexOfFullPath];
		int iXvalue = 0;
		// Same rule as the EMD case, taking the larger width. iFDIndex must be at least 1.
		if (iNumerator_LargestWidth >= iFullPath_LargestWidth)
			iXvalue = iNumerator_LargestWidth;
		else
			iXvalue = iFullPath_LargestWidth;
		return iXvalue;
	}
	// ---------------------------------------------------------------
	public synchronized void setCaretNVariablesForThisCharIndex(int nIndex) {
		// Valid indices run from 0 to iCh-1. Anything else falls back to the zero-like
		// regular-character state.
		if ( (nIndex >= 0) && (nIndex <= iCh-1) ) {
			nsArrayValue = "Nil"; // default

			if ( (sArray[nIndex] != null) && (sArray[nIndex].equals("Brk")) )
				 nsArrayValue = sArray[nIndex];
			else nsArrayValue = "Nil"; // default

			// A null path leaves the previous nsPath in place.
			if (sArrayPath[nIndex] != null)
				nsPath = sArrayPath[nIndex];

			if ( (sArray[nIndex] != null) &&
				(doesThisCommaDelimitedStringContain(
				sArray[nIndex], "VBo")) )
				nFontStyle = Font.BOLD;
			else nFontStyle = Font.PLAIN;

			// A character without stored attributes is treated as sitting on line 1.
			if (bfaArrayBaselineAndFontAttributes[nIndex] != null)
				nBaselineAndFontAttributes =
				bfaArrayBaselineAndFontAttributes[nIndex];
			else
				nBaselineAndFontAttributes =
				getZBaselineAndFontAttributesForThisLine(1);
		}
		else
			setCaretNVariablesToZeroLikeRegChar();
	}
	// ---------------------------------------------------------------
	public synchronized void setCaretNVariablesToZeroLikeRegChar() {
		nsArrayValue = "Nil";
		nsPath = "Bas";
		nBaselineAndFontAttributes =
			getZBaselineAndFontAttributesForThisLine(1);
	}
	// ---------------------------------------------------------------
	public boolean willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(
																		int iIndex) {
		// These two tensor cases are reported as unchanged without any comparison.
		if ( ( (sArray[iIndex] != null) && (sArray[iIndex].equals("STD")) 	&&
								isTUFinPlaceInTensorWithSMDAtThisIndex(iIndex - 1) )
					||
			   ( (sArray[iIndex] != null) && (sArray[iIndex].equals("ETD")) &&
								isTUFinPlaceInTensorWithSMDAtThisIndex(
										getIndexOfSMDWithETDAtThisIndex(iIndex)) )
				 )
			return false;

		// A caret after the last character takes that character's attributes. Out-of-range indices
		// are only printed, and the array read below still happens.
		if ( (iCh > 0) && (iIndex == iCh) ) iIndex = iCh - 1;
		if (iIndex > iCh)
			System.out.println("PROBLEM 1. in willSettingCaretNVariablesForThisIndexAlterThePresentBaselineOfTheCaret(..); iIndex > iCh");
		if (iIndex < 0)
			System.out.println("PROBLEM 2. in willSettingCaretNVariablesForThisIndexAlterThePresentBaselineOfTheCaret(..); iIndex < 0");

		BaselineAndFontAttributes bfaToEvaluate;
		if (bfaArrayBaselineAndFontAttributes[iIndex] != null)
			bfaToEvaluate = bfaArrayBaselineAndFontAttributes[iIndex];
		else
			bfaToEvaluate =
				getZBaselineAndFontAttributesForThisLine(1);

		// Only the baseline and font size are compared here. The zero-like check below also
		// compares ascent, descent and height. nBaselineAndFontAttributes must already be set,
		// because it starts out null.
		if ( (bfaToEvaluate.iBaseline == nBaselineAndFontAttributes.iBaseline) &&
			(bfaToEvaluate.fFont.getSize() == nBaselineAndFontAttributes.fFont.getSize()) ) {
			bfaToEvaluate = null;
			return false;
		}

		else {
			bfaToEvaluate = null;
			return true;
		}
	}
	// ---------------------------------------------------------------
	public boolean willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() {
		// ('Z' refers to 'ZERO' like regular character 'RC'.)
		BaselineAndFontAttributes bfaZBaselineAndFontAttributes =
			getZBaselineAndFontAttributesForThisLine(1);
		if ( (bfaZBaselineAndFontAttributes.iBaseline ==
			nBaselineAndFontAttributes.iBaseline) &&
			(bfaZBaselineAndFontAttributes.fFont.getSize() ==
			nBaselineAndFontAttributes.fFont.getSize()) &&
			(bfaZBaselineAndFontAttributes.iAscent ==
			nBaselineAndFontAttributes.iAscent) &&
			(bfaZBaselineAndFontAttributes.iDescent ==
			nBaselineAndFontAttributes.iDescent) &&
			(bfaZBaselineAndFontAttributes.iHeight ==
			nBaselineAndFontAttributes.iHeight) ) {
			bfaZBaselineAndFontAttributes = null;
			return false;
		}
		else {
			bfaZBaselineAndFontAttributes = null;
			return true;
		}
	}
	// ---------------------------------------------------------------
	public int getLineThatMouseWasLeftClickedIn(Point pMPosition) {
		int nLine = 0; // returning default, nil
		int nMouseClickBirthplace = 0;
		int nMouseClickDeathplace = 0;
		// Line 1 covers everything above 2 * iTopMargin, and band j covers [j*m, (j+1)*m). With m
		// = 30, y = 10 and y = 45 both give line 1, and y = 65 gives line 2. Any y at or below
		// nMaxLineNumber * m gives the last line.
		if (pMPosition.y < iTopMargin)
			nLine = 1;
		else if (pMPosition.y < nMaxLineNumber * iTopMargin)
			for (int j=1; j<=nMaxLineNumber; j++) {
				nMouseClickBirthplace = (j) * iTopMargin;
				nMouseClickDeathplace = (j+1) * iTopMargin;
				if ( (pMPosition.y >= nMouseClickBirthplace) &&
									(pMPosition.y < nMouseClickDeathplace) ) {
					nLine = j;
					break;
				}
			}
		else
			nLine = nMaxLineNumber;
		return nLine;
	}
	// ---------------------------------------------------------------
	public int getIndexOfFirstCRorLWMarkingStartOfLine(int nLiNo) {
		// Line 1 has no marker before it, hence -1.
		if (nLiNo == 1)
			return -1;
		else {
			int nCR_LWcount = 0; // 2nd-through-last (CR or LW Count) marks
									//		start of (2nd-through-last) Line
			int i = 0;
			// Returns the index of the (nLiNo-1)th CR/LW marker, which is where line nLiNo begins.
			// There must be at least that many markers, or i runs past the arrays.
			do {
				if ( isIndexThatOfACRtOrCRbOrLWpOrLWb(i) ) {
					nCR_LWcount++;
					if (nCR_LWcount == (nLiNo - 1))
						return i; // the index of the first CR or LW
									//		marking the start of Line(nLiNo)
				}
				i++;
			} while (nCR_LWcount != nLiNo-1);
			return i;
		}
	}
	// ---------------------------------------------------------------
	public int getIndexOfLastCRMarkingEndOfLine(int nLiNo) {
		// The last line has no ending marker, so -1 is returned.
		if (nLiNo == nMaxLineNumber)
			return -1;
		else {

			int nCRcount = 0;
			int i = 0;
			// Because of the short-circuit, nCRcount only advances at marker indices. The loop
			// stops on the nLiNo-th marker; with markers at 3 and 8, line 2 gives 8.
			while ( !isIndexThatOfACRtOrCRbOrLWpOrLWb(i) || (++nCRcount != nLiNo) ) {
				i++;
				if (nCRcount == nLiNo) break;
			}
			return i; // the index of the CR
						//		marking the end of Line(nLiNo)
		}
	}
	// ---------------------------------------------------------------
	public void setKeyPadButtonOnStatesOfCaret() {}
	// ---------------------------------------------------------------
	public void setStatusBarPathAndEmbellishmentInfoOfCaret() {
		String[] sArrayDefn = null;
		sArrayDefn = MTextField.createStringArrayFromThisCommaDelimitedString(nsPath);
		String sStatusInfo = "";
		if (sArrayDefn.length == 1)
			sStatusInfo = "Baseline";
		else {
			// Element 0 is skipped, so "Bas" itself is never named. Parts are joined with "-",
			// giving "Numerator-Exponent" for "Bas,Num,Exp". Unlisted codes add nothing.
			for (int i = 1; i < sArrayDefn.length; i++) {
				if (sArrayDefn[i].equals("Exp")) {
					if (i == 1)
						sStatusInfo = sStatusInfo.concat("Exponent");
					else
						sStatusInfo = sStatusInfo.concat("-Exponent");
				}
				else if (sArrayDefn[i].equals("Num")) {
					if (i == 1)
						sStatusInfo = sStatusInfo.concat("Numerator");
					else
						sStatusInfo = sStatusInfo.concat("-Numerator");
				}
				else if (sArrayDefn[i].equals("Den")) {
					if (i == 1)
						sStatusInfo = sStatusInfo.concat("Denominator");
					else
						sStatusInfo = sStatusInfo.concat("-Denominator");
				}
				else if (sArrayDefn[i].equals("Cov")) {
					if (i == 1)
						sStatusInfo = sStatusInfo.concat("Subscript");
					else
						sStatusInfo = sStatusInfo.concat("-Subscript");
				}
				else if (sArrayDefn[i].equals("Con")) {
					if (i == 1)
						sStatusInfo = sStatusInfo.concat("Superscript");
					else
						sStatusInfo = sStatusInfo.concat("-Superscript");
				}
				else if (sArrayDefn[i].equals("Sqr")) {
					// Square Root is named only when a character exists left of the caret and it
					// is not ERD.
					if ( (nCaret-1 >= 0) && (!sArray[nCaret-1].equals("ERD")) ) {
						if (i == 1)
							sStatusInfo = sStatusInfo.concat("Square Root");
						else
							sStatusInfo = sStatusInfo.concat("-Square Root");
					}
					else	sStatusInfo = sStatusInfo.concat("");
				}
			}
			sArrayDefn = null;
		}

		// Add embellishment info of the char to the left of the caret
		//	if it is on the caret's path
		String sEmbellishInfo = null;
		// Embellishments are added only when the character left of the caret shares the caret's
		// path.
		if ( (nCaret-1 >= 0) &&
				doesThisSArrayValueContainCharEmbellishmentsOrCharDefinitions(
					sArray[nCaret - 1]) &&
				(sArrayPath[nCaret - 1].equals(nsPath)) ) {
			sEmbellishInfo =
				makeSArrayEmbellishmentCodesAndCharDefinitionsAtThisIndexReadable(nCaret - 1);
			sStatusInfo =
				sStatusInfo + " (" + sEmbellishInfo + " to left)";
			sEmbellishInfo = null;
		}
		setStatusBarInfo(sStatusInfo);
		sStatusInfo = null;
	}
	// ---------------------------------------------------------------
	public void setStatusBarInfo(String sStatusInfo) {
		StatusBarJPanel.setStatusBarInfoTextField(sStatusInfo);
	}
	// Eof SET BUTTONS AND THINGS ACCORDING TO THIS CHAR -----------------------
	// SUBROUTINES FOR THE CLASS METHODS ---------------------------------------
	public boolean doesThisSArrayValueContainCharEmbellishmentsOrCharDefinitions(String sArrayValue) {
		String[] sArrayClone = null;
		sArrayClone =
			MTextField.createStringArrayFromThisCommaDelimitedString(sArrayValue);
		for (int i=0; i<sArrayClone.length; i++) {
			// This list is the embellishment list below plus Bul, Mul and PDe, so the two lists
			// must be kept in step.
			if ( sArrayClone[i].equals("Bar") ||
					sArrayClone[i].equals("Hat") ||
					sArrayClone[i].equals("Dt1") ||
					sArrayClone[i].equals("Dt2") ||
					sArrayClone[i].equals("VBo") ||
					sArrayClone[i].equals("VSy") ||
					sArrayClone[i].equals("Tld") ||
					sArrayClone[i].equals("OCi") ||
					sArrayClone[i].equals("SPm") ||
					sArrayClone[i].equals("DPm") ||
					sArrayClone[i].equals("Bul") ||
					sArrayClone[i].equals("Mul") ||
					sArrayClone[i].equals("PDe")
					) {
					sArrayClone = null;
					return true;
			}
		}
		sArrayClone = null;
		return false;
	}
	// ---------------------------------------------------------------
	public boolean doesThisSArrayValueContainCharEmbellishments(String sArrayValue) {
		String[] sArrayClone = null;
		sArrayClone =
			MTextField.createStringArrayFromThisCommaDelimitedString(sArrayValue);
		for (int i=0; i<sArrayClone.length; i++) {
			if ( sArrayClone[i].equals("Bar") ||
					sArrayClone[i].equals("Hat") ||
					sArrayClone[i].equals("Dt1") ||
					sArrayClone[i].equals("Dt2") ||
					sArrayClone[i].equals("VBo") ||
					sArrayClone[i].equals("VSy") ||
					sArrayClone[i].equals("Tld") ||
					sArrayClone[i].equals("OCi") ||
					sArrayClone[i].equals("SPm") ||
					sArrayClone[i].equals("DPm")
					) {
					sArrayClone = null;
					return true;
			}
		}
		sArrayClone = null;
		return false;
	}
	// ---------------------------------------------------------------
	public static int iAdditionToZBaseline = 0;
	private int nMaxLineNumber = 1;
	private String nsArrayValue = "Nil", nsPath = "Bas";
	private int nFontStyle = Font.PLAIN;
	/**
	 * Stays null until the caret variables are first set, and the comparisons above read it
	 * without a check.
	 */
	private BaselineAndFontAttributes nBaselineAndFontAttributes = null;

	// member variables
	private int nCaret = 0; // the position (in sArray) of the caret
													// as character index from 0
													// i.e., text "he", caret "|" =
													//		he|: nCharIndex=2,
													//		|he: nCharIndex=0. 
	public int iCh = 0;	// the position (in sArray) of the last character
											//		as char index from 1
											//		i.e., text "he", caret "|" =
											//		he|: iCh=2
											//		|: iCh=0
	public String[] sArray = new String[iMaxArraySize];
	public String[] sArrayPath =
										new String[iMaxArraySize];
	public int[] iArrayAccumulatedWidth =
										new int[iMaxArraySize];
	public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes =
					new BaselineAndFontAttributes[iMaxArraySize];

	// ---------------------------------------------------------------
}
