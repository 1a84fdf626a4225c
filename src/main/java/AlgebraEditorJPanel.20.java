/*
 * Keeps an algebra expression as parallel per-character arrays (token, path, accumulated width,
 * baseline and font attributes) with a caret index into them, and builds square-root and fraction
 * edits and queries on top of these arrays. A square root is the five-token run SSD, SRD, PRS,
 * ERD, ESD. A fraction runs from an SFD to an EFD, with an END whose path is the fraction's path
 * plus Num. Nesting is held only in the path strings, which gain a segment such as Num, Den or Sqr
 * per level. Edits follow a fixed order: caret and positioning arrays are recorded with Undo under
 * StartLink, characters are inserted or removed without repositioning under MiddleLink, then
 * arrays and caret are rebuilt with RedoAndNorm, closing with EndLink.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * The panel is its own printing, action, mouse, popup and key listener, and the editing methods
 * synchronize on it so that a sequence of linked steps runs against unchanged arrays.
 */
public class AlgebraEditorJPanel
		extends JPanel
		implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {

	/**
	 * Caret i sits just before character i, so caret-dependent settings are read from character
	 * i-1. Caret zero has no such character and goes through the ZeroLikeRegChar calls instead.
	 */
	private int nCaret = 0; // Any integer from zero up to that representing the total number of characters.
	/**
	 * Valid entries are indexes 0 through iCh-1, and the rightward searches stop at iCh-1.
	 */
	public int iCh = 0; //Keeps count of the total number of characters including spaces.
	/**
	 * Token of each character, e.g. "SSD" or "EFD". Entries at or past iCh may be null, so several
	 * checks test for null before calling equals.
	 */
	public String[] sArray = new String[iMaxArraySize];
	/**
	 * Path of each character. Matching a start delimiter to its end delimiter compares these
	 * paths, which keeps nested structures of the same kind apart.
	 */
	public String[] sArrayPath = new String[iMaxArraySize];
	/**
	 * Read as the x where character i starts, so the difference of consecutive entries is a
	 * character's width.
	 */
	public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
	public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];
	/**
	 * Start and end indexes of the selection; -1,-1 means none.
	 */
	public Selection selOnScreen = new Selection(-1,-1);
	public boolean bSelectionOnScreen = false;
	/**
	 * nsArrayValue, nsPath and nFontStyle describe the next character typed; nsPath starts at the
	 * top level "Bas".
	 */
	private String nsArrayValue = "Nil";
	private String nsPath = "Bas";
	private int nFontStyle = 0;
	/**
	 * Records the last path-changing press as "Name:count", e.g. "Sqr:3"; the post-incremented
	 * counter makes every record distinct.
	 */
	private String nsLastNetPathAlteringButtonPress = "Off";
	/**
	 * Holds nsPath from before update_nsPath, so the structure the caret was in can still be found
	 * after the path moves out of it.
	 */
	private String nsPath_BeforeUpdate = "Bas";
	private int nPAButtonCount = 0;

	/**
	 * Strips trailing segments from sPath until it ends in Num (or Den), drops that segment to get
	 * the fraction's own path, and then scans right from the caret for the EFD carrying that path.
	 * Example: a path of Bas plus Num plus Sqr loses Sqr, then Num, leaving Bas, the path of the
	 * EFD. Returns -1 if no such EFD lies at or right of the caret. Any path not in a numerator is
	 * handled as a denominator, so sPath must lie inside a fraction.
	 */
	public int getIndexOfEFDOfFractionContainingCaretWithThisPath(String sPath){
		String sPathOfParent =""; String sPathWithRemovedSubPath = ""; int nChIndexOfEFD = -1; int i = 0;
		
		if (isPathWithinANumerator(sPath)){
			sPathWithRemovedSubPath = sPath;
			do{
				if(doesThisPathEndWithThisSubPath(sPathWithRemovedSubPath, "Num")){
					sPathOfParent = removeLastSubPathOfThisPath(sPathWithRemovedSubPath);
					break;
				}
				sPathWithRemovedSubPath = removeLastSubPathOfThisPath(sPathWithRemovedSubPath);
			}while(true);
			// Starting at the caret assumes the caret is inside the fraction, so its EFD lies to
			// the right.
			for (i = nCaret; i <= iCh-1; i++){
				if (sArray[i].equals("EFD") && sArrayPath[i].equals(sPathOfParent)){
					nChIndexOfEFD = i;
					break;
				}
			}
		}else{ // It's within a Denominator.
			sPathWithRemovedSubPath = sPath;
			do{
				if(doesThisPathEndWithThisSubPath(sPathWithRemovedSubPath, "Den")){
					sPathOfParent = removeLastSubPathOfThisPath(sPathWithRemovedSubPath);
					break;
				}
				sPathWithRemovedSubPath = removeLastSubPathOfThisPath(sPathWithRemovedSubPath);
			}while(true);
			for (i = nCaret; i <= iCh-1; i++){
				if (sArray[i].equals("EFD") && sArrayPath[i].equals(sPathOfParent)){
					nChIndexOfEFD = i;
					break;
				}
			}
		}

		sPathOfParent = null; sPathWithRemovedSubPath = null;
		return nChIndexOfEFD;
	}

	/**
	 * The END has its fraction's path plus Num, so that path is built from the EFD's path and
	 * matched while scanning left. Returns 0, not -1, when no match is found.
	 */
	public int getIndexOfENDWithEFDAtThisIndex(int indexOfEFD){
		String sPathOfEND = addThisButtonDefnToEndOfThisPath(sArrayPath[indexOfEFD], "Num");
		int nChIndexOfEND = 0;
		for (int i = indexOfEFD-1; i >= 0; i--){
			if (sArray[i].equals("END") && sArrayPath[i].equals(sPathOfEND)){
				nChIndexOfEND = i;
				break;
			}
		}
		sPathOfEND = null;
		return nChIndexOfEND;

	}
	
	/**
	 * Removes a whole fraction from its SFD through its matching EFD and leaves the caret where
	 * the SFD was. Caret state and arrays are recorded before the removal and rebuilt after it,
	 * with the same link tags as the other edits.
	 */
	public synchronized void moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(int nChIndexOfSFD){
		String sPathOfSFD = sArrayPath[nChIndexOfSFD];
		boolean bEFDprocessed = false;
		if (nCaret - 1 >= 0){
			setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
		}else{ // nCaret-1 = -1.
			setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
		}
		updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
		setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nChIndexOfSFD, nCaret, "MiddleLink"); // Set caret to the left of the SFD.
		// Every removal shifts the following characters left, so index nCaret always holds the
		// next character. Only the EFD whose path equals the SFD's ends the loop, which passes
		// over the EFDs of fractions nested inside.
		do{
			// Tested before the removal, because afterwards this index holds the next character.
			if (sArray[nCaret].equals("EFD") && sArrayPath[nCaret].equals(sPathOfSFD)){
				bEFDprocessed = true;
			}
			removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, "MiddleLink"); // Removes characters from the SFD up to and including its matching EFD.
		}while (!bEFDprocessed);

		updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink"); // Updates all the new arrays.

		if (nCaret - 1 >= 0){// Redoes the caret settings.
			setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
		}else{ // nCaret-1 = -1. Redoes the caret settings.
			setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
		}
		sPathOfSFD = null;
	}

	/**
	 * true inserts an empty square root at the caret, replacing any selection. false either
	 * deletes an empty square root or moves the caret out past the end of one.
	 */
	public synchronized void setSquareRootOn(boolean bIsSqrButtonPressed){
		if (bIsSqrButtonPressed){
			String sPathOfSRD = "";
			String sPathOfERD = "";
			String sPathOfPRS = "";
			String sPathOfESD = "";
			sPathOfESD = nsPath;
			// SRD, PRS and ERD share the radical's path (nsPath plus Sqr), while SSD and ESD keep
			// the outer path. This is why an empty root can be recognised by SSD and ESD having
			// equal paths.
			sPathOfERD = sPathOfSRD = sPathOfPRS = addThisButtonDefnToEndOfThisPath(nsPath, "Sqr");// nsPath is Bas or something else below the top level.
			// Read once so all five delimiters get the same color.
			Color color_button1stMostRecentColor = AnalyticMath.color_button1stMostRecentColor;
			nsLastNetPathAlteringButtonPress = "Sqr"+":"+ nPAButtonCount++;
			update_nsPath("NotActingUponASelectionOnScreen"); // Updates nsPath.
			// Uses the updated nsPath, so text typed next takes the radical's path and font.
			update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath,nFontStyle);
			setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
			updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
			if (bSelectionOnScreen){
				delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
			}
			setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
			// The SSD and ESD keep the path from before the update; the inner delimiters get the square root's path.
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, 'M', "SSD", sPathOfESD, color_button1stMostRecentColor, "MiddleLink", true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "SRD", sPathOfSRD, color_button1stMostRecentColor, "MiddleLink", true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "PRS", sPathOfPRS, color_button1stMostRecentColor, "MiddleLink", false);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+1, '\n', "ERD", sPathOfERD, color_button1stMostRecentColor, "MiddleLink", false);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+2, ' ', "ESD", sPathOfESD, color_button1stMostRecentColor, "MiddleLink", false);
			updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink"); // Updates all the new arrays.
			setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink"); // Redoes the caret settings.
			repaint();
			setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
			sPathOfSRD = null; sPathOfERD = null; sPathOfPRS = null; sPathOfESD = null; color_button1stMostRecentColor = null;
		}else{ // The intention is that the state be turned off.
			// Acts only when the trimmed selection starts at an SSD and ends at an ESD. An empty
			// root is deleted outright; for a non-empty one only the caret moves, to just past the
			// ESD.
			if (isSelectionOnScreen()){
				selOnScreen = selOnScreen.trim();
				if (sArray[selOnScreen.startIndex].equals("SSD") && sArray[selOnScreen.endIndex].equals("ESD")  && selOnScreen.endIndex == this.getIndexOfESDWithSSDAtThisIndex(selOnScreen.endIndex) && isSquareRootEmptyWithSSDAtThisIndex(selOnScreen.startIndex)){
					nsLastNetPathAlteringButtonPress = "Off"+":"+ nPAButtonCount++;
					update_nsPath("ActingUponASelectionOnScreen");
					update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath,nFontStyle);
					moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(selOnScreen.startIndex);
					removeSelectionOnScreen();
					setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
				}else if (sArray[selOnScreen.startIndex].equals("SSD") && sArray[selOnScreen.endIndex].equals("ESD")  && selOnScreen.endIndex == this.getIndexOfESDWithSSDAtThisIndex(selOnScreen.endIndex) && !isSquareRootEmptyWithSSDAtThisIndex(selOnScreen.startIndex)){
					// iSet is the ESD index, so iSet+1 puts the caret right of the whole root.
					int iSet = this.getIndexOfESDWithSSDAtThisIndex(selOnScreen.startIndex);
					setCaretNVariablesForThisCharIndex_Linkable(nCaret , "Undo", "StartLink");
					setCaretLinkable(iSet+1, nCaret, "MiddleLink"); // iSet+1 is the new caret value.
					setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
				}
			}else if(this.isCaretInsideAnEmptySquareRoot()){
				nsLastNetPathAlteringButtonPress = "Off-Sqr"+":"+ nPAButtonCount++;
				update_nsPath("NotActingUponASelectionOnScreen");
				update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath,nFontStyle);
				moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret - 2); // In an empty square root the SSD is two positions left of the caret.
				setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
			}else if(this.isCaretWithinASquareRoot()){
				nsLastNetPathAlteringButtonPress = "Off-Sqr"+":"+ nPAButtonCount++;
				nsPath_BeforeUpdate = nsPath;
				update_nsPath("NotActingUponASelectionOnScreen");
				update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath,nFontStyle);
				int nChIndexOfESD = this.getIndexOfESDOfInnermostSquareRootContainingTheCaretWithThisPath(this.nsPath_BeforeUpdate);
				nCaret = nChIndexOfESD+1; setCaretNVariablesForThisCharIndex(nCaret-1); // Places the caret to the right of the ESD.
				repaint();
			} // Otherwise the caret is outside any square root, where turning it off has no meaning.
		} //if else
	} //setSquareRootOn

	/**
	 * Fills a yellow box over the SRD: x from the SRD's start, width up to the PRS's start, top at
	 * the SRD baseline minus the PRS ascent, height the PRS height plus one. Example: SRD at 40,
	 * PRS at 52, baseline 30, ascent 12, height 16 fills (40, 18, 12, 17). The caller's color is
	 * restored afterwards.
	 */
	public synchronized void drawSquareRootBoxWithPRSAtThisIndex(int nChIndex_OfPRS, Graphics gNonGlobal){
		// This approach would represent a general approach to drawing boxes and highlighting with color.
		int nChIndex_OfSRD  = nChIndex_OfPRS - 1;
		Color color_NonGlobalBeforeChanging = gNonGlobal.getColor();
		int iAscent_Max, iDescent_Max, iFontHeight_Max;
		FontMetrics fm = null;
		gNonGlobal.setColor(Color.yellow);
		fm = gNonGlobal.getFontMetrics();
		iAscent_Max = bfaArrayBaselineAndFontAttributes[nChIndex_OfPRS].iAscent;
		iFontHeight_Max = bfaArrayBaselineAndFontAttributes[nChIndex_OfPRS].iHeight;
		if (fm.getDescent() >= 1){
			iDescent_Max = bfaArrayBaselineAndFontAttributes[nChIndex_OfPRS].iDescent;
		}else{// Artificially set Descent to one when there is no descent from the font itself.
			iDescent_Max = 1;
		}
		gNonGlobal.fillRect(iArrayAccumulatedWidth[nChIndex_OfSRD], bfaArrayBaselineAndFontAttributes[nChIndex_OfSRD].iBaseline - iAscent_Max, iArrayAccumulatedWidth[nChIndex_OfPRS] - iArrayAccumulatedWidth[nChIndex_OfSRD], iFontHeight_Max + 1);// 1 added so that connecting colors via boxes are wider.
		gNonGlobal.setColor(color_NonGlobalBeforeChanging);
		color_NonGlobalBeforeChanging = null; fm = null;
	}

	/**
	 * True where the caret would split the run: between PRS and an ERD of the same path, between
	 * SSD and SRD, or between ERD and ESD. The guards need iCaretIndex to be between 1 and iCh-1.
	 */
	public boolean isThis_nCaret_AForbiddenSquareRootLocation(int iCaretIndex){// Tests whether a caret at this index would sit between two delimiters of a square root.
		if ((iCaretIndex - 1 >= 0 && iCaretIndex < iCh && sArray[iCaretIndex] != null && sArray[iCaretIndex-1].equals("PRS") && sArray[iCaretIndex].equals("ERD") && sArrayPath[iCaretIndex-1].equals(sArrayPath[iCaretIndex])) || (iCaretIndex - 1 >= 0 && iCaretIndex < iCh && sArray[iCaretIndex] != null && sArray[iCaretIndex-1].equals("SSD") && sArray[iCaretIndex].equals("SRD")) || (iCaretIndex - 1 >= 0 && iCaretIndex < iCh && sArray[iCaretIndex] != null && sArray[iCaretIndex-1].equals("ERD") && sArray[iCaretIndex].equals("ESD"))){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Two thirds of a space width, floored at the screen width over 800 and at 1. Example: space
	 * 9, screen 1600 gives max(6, 2) = 6. The panel must be displayable, since getGraphics returns
	 * null otherwise; the font is restored before the Graphics is disposed.
	 */
	public int getWidthOfESDInThisFont(Font fontAlgebra){
		Graphics gForFontMetrics = getGraphics(); int iESDStringWidth;
		Font fontBefore = gForFontMetrics.getFont();
		gForFontMetrics.setFont(fontAlgebra);
		FontMetrics fontMetrics = gForFontMetrics.getFontMetrics();
		int iMinimumWidthOfDisplayableCharacter = Math.max(AnalyticMath.dimensionScreenSize.width * 1 / 800, 1);
		iESDStringWidth = Math.max((2 * fontMetrics.charWidth(' ')/3), iMinimumWidthOfDisplayableCharacter); // Spaces are too wide.
		gForFontMetrics.setFont(fontBefore);
		gForFontMetrics.dispose();
		gForFontMetrics = null; fontBefore = null; fontMetrics = null;
		return iESDStringWidth;
	}

	/**
	 * Empty means the five tokens sit back to back. The equal SSD and ESD paths show the ESD
	 * closes this root and not an enclosing one.
	 */
	public boolean isSquareRootEmptyWithSSDAtThisIndex(int nChIndexOfSSD){
		if (sArray[nChIndexOfSSD] != null && sArray[nChIndexOfSSD+1] != null && sArray[nChIndexOfSSD+2] != null && sArray[nChIndexOfSSD+3] != null && sArray[nChIndexOfSSD+4] != null && sArray[nChIndexOfSSD].equals("SSD") && sArray[nChIndexOfSSD+1].equals("SRD") && sArray[nChIndexOfSSD+2].equals("PRS") && sArray[nChIndexOfSSD+3].equals("ERD") && sArray[nChIndexOfSSD+4].equals("ESD") && sArrayPath[nChIndexOfSSD].equals(sArrayPath[nChIndexOfSSD+4])){
			return true;
		}
		return false;
	}

	/**
	 * Relies on the SRD always sitting right after its SSD.
	 */
	public boolean isSquareRootEmptyWithSRDAtThisIndex(int nChIndexOfSRD){
		if (isSquareRootEmptyWithSSDAtThisIndex(nChIndexOfSRD-1)){
			return true;
		}
		return false;
	}


	/**
	 * Same test against a HardTerm. It returns false when the token at the index is not SSD, or
	 * when index+4 passes the term's last element.
	 */
	public boolean isSquareRootEmptyWithSSDAtThisIndexInThisHardTerm(int nChIndexOfSSD, HardTerm hardTerm){
		if (!hardTerm.get(nChIndexOfSSD).sArrayValue.equals("SSD")){
			return false;
		}
		if (nChIndexOfSSD + 4 > hardTerm.getSize() - 1){ // Out of boundary condition detected.
				return false;
		}
		AChar aChSSD = hardTerm.get(nChIndexOfSSD), aChSRD = hardTerm.get(nChIndexOfSSD+1), aChPRS = hardTerm.get(nChIndexOfSSD+2), aChERD = hardTerm.get(nChIndexOfSSD+3), aChESD = hardTerm.get(nChIndexOfSSD+4);
		if (aChSSD.sArrayValue.equals("SSD") && aChSRD.sArrayValue.equals("SRD") && aChPRS.sArrayValue.equals("PRS") && aChERD.sArrayValue.equals("ERD") && aChESD.sArrayValue.equals("ESD")   && aChSSD.sPath.equals(aChESD.sPath)){
			return true;
		}
		aChSSD = null; aChSRD = null; aChPRS = null; aChERD = null; aChESD = null;
		return false;
	}

	public boolean isSquareRootEmptyWithSRDAtThisIndexInThisHardTerm(int nChIndexOfSRD, HardTerm hardTerm){
		if (isSquareRootEmptyWithSSDAtThisIndexInThisHardTerm(nChIndexOfSRD-1, hardTerm) == true){
			return true;
		}
		return false;
	}

	public boolean isSquareRootEmptyWithSSDAtThisIndexInThisHardSelection(int nChIndexOfSSD, HardSelection hardSelectionOnScreenCopy){
		// Indexes refer to positions in the HardTerm built from the copy, not in sArray.
		HardTerm hardTermOfCopiedSelection = new HardTerm(hardSelectionOnScreenCopy);
		return (isSquareRootEmptyWithSSDAtThisIndexInThisHardTerm(nChIndexOfSSD, hardTermOfCopiedSelection));
	}

	public boolean isSquareRootEmptyWithSRDAtThisIndexInThisHardSelection(int nChIndexOfSRD, HardSelection hardSelectionOnScreenCopy){
		HardTerm hardTermOfCopiedSelection = new HardTerm(hardSelectionOnScreenCopy);
		return (isSquareRootEmptyWithSRDAtThisIndexInThisHardTerm(nChIndexOfSRD, hardTermOfCopiedSelection));
	}

	public boolean isSquareRootEmptyWithESDAtThisIndex(int nChIndexOfESD){
		// Finds the SSD that matches this ESD, then applies the five-token test there.
		int nChIndexOfSSD = getIndexOfSSDWithESDAtThisIndex(nChIndexOfESD);
			if (isSquareRootEmptyWithSSDAtThisIndex(nChIndexOfSSD)){
			return true;
		}
		return false;
	}

	public boolean isSquareRootEmptyWithERDAtThisIndex(int nChIndexOfERD){
			// Relies on the ESD sitting right after its ERD, as the insertion lays them out.
			if (isSquareRootEmptyWithESDAtThisIndex(nChIndexOfERD+1)){
			return true;
		}
		return false;
	}

	public boolean isCaretInsideAnEmptySquareRoot(){
		// The caret must sit on PRS with SSD and SRD before it and ERD and ESD after, and SSD and
		// ESD must have the same path.
		if (nCaret - 1 >= 0 && nCaret - 2 >= 0 && sArray[nCaret] != null && sArray[nCaret+1] != null && sArray[nCaret+2] != null && sArray[nCaret-2].equals("SSD") && sArray[nCaret-1].equals("SRD") && sArray[nCaret].equals("PRS") && sArray[nCaret+1].equals("ERD") && sArray[nCaret+2].equals("ESD") && sArrayPath[nCaret-2].equals(sArrayPath[nCaret+2])){
			return true;
		}
		return false;
	}

	private boolean isPathWithinTheRadicalOfASquareRoot(String sPath){
		// Any Sqr segment in the path counts, so a character nested at any depth inside a radical
		// qualifies.
		if (doesThisCommaDelimitedStringContain(sPath, "Sqr")){
			return true;
		}else{
			return false;
		}
	}

	private boolean isCharAtThisIndexWithinRadicalSquareRootComponents(int nChIndex){
		// Null paths, such as those of unused slots, give false.
		if (sArrayPath[nChIndex] != null && isPathWithinTheRadicalOfASquareRoot(sArrayPath[nChIndex])){
				return true;
		}
		return false;	
	}

	private boolean isCharAtThisIndexWithinInnerExponentComponents(int nChIndex){
		if (sArrayPath[nChIndex] != null && isPathWithinTheInnerComponentsOfAnExponent(sArrayPath[nChIndex])){
				return true;
		}
		return false;	
	}

	public boolean isCharAtThisIndexWithinASquareRoot(int nChIndex){
		// The -1 sentinel means no enclosing square root; "Inclusive" lets the delimiter at the
		// index itself count.
		if (getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexInclusiveOfIndex(nChIndex) != -1){
			return true;
		}
		return false;
	}

	public boolean isCharAtThisIndexWithinATensor(int nChIndex){
		if (getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(nChIndex) != -1){
			return true;
		}
		return false;
	}

	public boolean isCharAtThisIndexWithinAFraction(int nChIndex){
		if (getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(nChIndex) != -1){
			return true;
		}
		return false;
	}

	public boolean isCaretWithinASquareRoot(){
		if (getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCaret() != -1){
			return true;

		}else{
			return false;
		}
	}

	public boolean isCaretWithinATensor(){
		return (getIndexOfSTDOfTheInnermostTensorThatContainsTheCaret() != -1);
	}


	public boolean isCaretWithinAFraction(){
		return (getIndexOfSFDOfTheInnermostFractionThatContainsTheCaret() != -1);
	}

	/**
	 * Only the last segment of nsPath picks the end token: Num or Den gives EFD, Sqr gives ESD,
	 * Con or Cov gives EMD, Exp gives EED, Sup gives EPD, Sub gives EBD. The first such token at
	 * or right of the caret is returned. If the caret is in none of these structures, or nsPath
	 * ends otherwise, the result stays -1.
	 */
	private int getEndDelimiterOfInnermostStructureThatContainsTheCaret(){// The structure is judged by the ending of nsPath. Returns -1 if not found.
		if (!(isCaretWithinAFraction() || isCaretWithinASquareRoot() || this.isCaretWithinATensor() || isCaretWithinAnExponent() || this.isCaretWithinASubscript() || this.isCaretWithinASuperscript())){
			return -1;
		}
		int nChIndexOfEndDelimiter = -1;
		if (doesThisPathEndWithThisSubPath(nsPath, "Num") || doesThisPathEndWithThisSubPath(nsPath, "Den")){
			nChIndexOfEndDelimiter = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EFD", nCaret);
		}else if(doesThisPathEndWithThisSubPath(nsPath, "Sqr")){
			nChIndexOfEndDelimiter = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("ESD", nCaret);
		}else if(doesThisPathEndWithThisSubPath(nsPath, "Con") || doesThisPathEndWithThisSubPath(nsPath, "Cov")){
			nChIndexOfEndDelimiter = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EMD", nCaret);
		}else if(doesThisPathEndWithThisSubPath(nsPath, "Exp")){
			nChIndexOfEndDelimiter = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EED", nCaret);
		}else if(doesThisPathEndWithThisSubPath(nsPath, "Sup")){
			nChIndexOfEndDelimiter = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EPD", nCaret);
		}else if(doesThisPathEndWithThisSubPath(nsPath, "Sub")){
			nChIndexOfEndDelimiter = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EBD", nCaret);
		}
		return nChIndexOfEndDelimiter;
	}

	public boolean isThisIndexToTheRightOfASRDAndLeftOfItsMatchingERD(int nChIndexIn){
		// The SRD search excludes the index itself, and both bounds are strict, so neither
		// delimiter counts as inside.
		int nChIndexOfSRD = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex(nChIndexIn);
		if (nChIndexOfSRD == -1){
			return false;
		}
		if (nChIndexIn > nChIndexOfSRD && nChIndexIn < getIndexOfERDWithSRDAtThisIndex(nChIndexOfSRD)){
			return true;
		}
		return false;
	}

	public boolean isThisIndexAtOrToTheRightOfASRDAndAtOrToTheLeftOfItsMatchingERD(int nChIndexIn){
		// Same search as above, but the SRD and ERD positions themselves count.
		int nChIndexOfSRD = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex(nChIndexIn);
		if (nChIndexOfSRD == -1){
			return false;
		}
		if (nChIndexIn >= nChIndexOfSRD && nChIndexIn <= getIndexOfERDWithSRDAtThisIndex(nChIndexOfSRD)){
			return true;
		}
		return false;
	}


	/**
	 * A caret equal to the ERD index sits just left of the ERD, so it is still inside the radical.
	 * Example: SRD 5, ERD 8 gives true for carets 6, 7 and 8, and false for 5.
	 */
	public boolean isThisCaretIndexToTheRightOfAnSRDAndLeftOfItsMatchingERD(int nChIndexCaretIn){ // nCaret can be between SRD and ERD.
		int nChIndexOfSRD = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCaret();
		if (nChIndexOfSRD == -1){
			return false;
		}
		int nChIndexOfERD = getIndexOfERDWithSRDAtThisIndex(nChIndexOfSRD);
		if (nChIndexCaretIn > nChIndexOfSRD && nChIndexCaretIn <= nChIndexOfERD){
			return true;
		}
		return false;
	}

	/**
	 * When no ERD matches, the -1 lookup result gives false rather than a comparison against -1.
	 */
	public boolean isThisIndexToTheRightOfThisSRDAndLeftOfItsMatchingERD(int nChIndex, int nChIndexOfSRD){
		int nChIndexOfERD = getIndexOfERDWithSRDAtThisIndex(nChIndexOfSRD);
		if (nChIndexOfERD == -1){
			return false;
		}
		if (nChIndex > nChIndexOfSRD && nChIndex < nChIndexOfERD){
			return true;
		}
		return false;
	}

	/**
	 * Same strict test, bounded by the SSD and its matching ESD, so the SRD, ERD and PRS all count
	 * as inside.
	 */
	public boolean isThisIndexToTheRightOfThisSSDAndLeftOfItsMatchingESD(int nChIndex, int nChIndexOfSSD){
		int nChIndexOfESD = getIndexOfESDWithSSDAtThisIndex(nChIndexOfSSD);
		if (nChIndexOfESD == -1){
			return false;
		}
		if (nChIndex > nChIndexOfSSD && nChIndex < nChIndexOfESD){
			return true;
		}
		return false;
	}

	/**
	 * Inclusive form: the SRD and ERD indexes themselves return true.
	 */
	public boolean isThisIndexAtOrToTheRightOfThisSRDAndAtOrToTheLeftOfItsMatchingERD(int nChIndex, int nChIndexOfSRD){
		int nChIndexOfERD = getIndexOfERDWithSRDAtThisIndex(nChIndexOfSRD);
		if (nChIndexOfERD == -1){
			return false;
		}
		if (nChIndex >= nChIndexOfSRD && nChIndex <= nChIndexOfERD){
			return true;
		}
		return false;
	}

}
