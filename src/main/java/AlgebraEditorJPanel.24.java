/*
 * Draws and deletes square root signs in an expression held as parallel arrays indexed by
 * character position, where an "SSD" token opens a root and an "ESD" token closes it. The top and
 * bottom helpers scan the characters between an SSD and its matching ESD, recursing into nested
 * roots, to find how far up and down the sign must reach. The drawing method steps back from a
 * character index to find every root enclosing it and strokes each sign from the accumulated x
 * positions and those extents. Deletion moves the caret onto the SSD, removes characters until the
 * matching ESD is gone, and refreshes positions around the edit.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {

	private int nCaret = 0;
	/**
	 * Token per character position; the root code looks for "SSD" and "ESD" here, and the parallel
	 * arrays below share its indices.
	 */
	public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];
	/**
	 * Path per position; an SSD and its matching ESD carry equal paths, which is how deletion
	 * recognises the closing token.
	 */
	public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize];
	public Color[] colorArray = new Color[AlgebraEditorJPanel.iMaxArraySize];
	/**
	 * Right-edge x of each character, so character i spans from entry i-1 to entry i.
	 */
	public int[] iArrayAccumulatedWidth = new int[AlgebraEditorJPanel.iMaxArraySize];
	public BaselineAndFontAttributes bfaArrayBaselineAndFontAttributes[] = new BaselineAndFontAttributes[AlgebraEditorJPanel.iMaxArraySize];

	/**
	 * Headroom above the highest character for the top bar; set by the top helper and overwritten
	 * by its recursive calls.
	 */
	private int iTopSpaceForSqrtTopBar;
	private int iAscentDivisorSqrts = 5;

	/**
	 * A negative width and height make contains always false, so by default no sign counts as
	 * selected.
	 */
	public Rectangle rectTotalSelectionRect = new Rectangle(0,0,-1,-1);

	private java.awt.Font font; 

	public int ifCharacterAtThisIndexIsEmbellishedReturnExtraHeight (int indexOfCharMaybeEmbellished) {
		//Extra height above a character for its embellishment; 0 when it has none.
		int iExtraHeight = 0;
		// Only tall characters, or those whose comma list includes "OCi", get room. For example,
		// descent 4 with one condition gives 4, which is raised to 6, while descent 5 with both
		// conditions gives 10.
		if (isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(indexOfCharMaybeEmbellished)) {
			if (isCharTallAtThisIndex(indexOfCharMaybeEmbellished) || doesThisCommaDelimitedStringContain(sArray[indexOfCharMaybeEmbellished],"OCi")) {
				int iD = bfaArrayBaselineAndFontAttributes[indexOfCharMaybeEmbellished].iDescent;
				if (isCharTallAtThisIndex(indexOfCharMaybeEmbellished) && doesThisCommaDelimitedStringContain(sArray[indexOfCharMaybeEmbellished],"OCi")) {
					iExtraHeight = 2*iD;
				} else {
					iExtraHeight = iD;
				}
				if (iExtraHeight <= 6) iExtraHeight = 6; //at least 6
			}
		}
		return iExtraHeight;
	}

	/**
	 * Returns the smallest y, which is the highest point, among the contained characters, each
	 * raised by its embellishment, then lifts it by the top-bar headroom. An empty group returns
	 * Integer.MAX_VALUE minus that headroom.
	 */
	public synchronized int getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(int indexOfSSDOfTargetSqrt) {
		//y of the highest char within the sqrt, raised by the space for the top bar
		int iN = 0; 
		int indexOfSSDOfInnermostContainingSqrtOrCaret = getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret();
		boolean caretIsInThis_bContainerSqrt_Flag;
		if (indexOfSSDOfInnermostContainingSqrtOrCaret != -1 && indexOfSSDOfInnermostContainingSqrtOrCaret == indexOfSSDOfTargetSqrt) {
			caretIsInThis_bContainerSqrt_Flag = true;
		}
		int indexOfESDOfSqrtGroupInQuestion = getIndexOfESDWithSSDAtThisIndex(indexOfSSDOfTargetSqrt);
		int iYMin = Integer.MAX_VALUE;
		int iIndexOfHighestChar = -1;
		// A nested SSD is handled by recursion, and that result already includes the inner bar's
		// headroom, so the outer bar clears the inner one.
		for (int i = indexOfSSDOfTargetSqrt + 1; i <= indexOfESDOfSqrtGroupInQuestion - 1; i++) {
			if (sArray[i].equals("SSD")) {
				//get any nested sqrts's uppermost point:
				iN = getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(i);
				if (iN <= iYMin) {
					iYMin = iN;
				}
			} else {
				if (bfaArrayBaselineAndFontAttributes != null) {
					if (bfaArrayBaselineAndFontAttributes[i] != null) {
						if (bfaArrayBaselineAndFontAttributes[i].iBaseline - bfaArrayBaselineAndFontAttributes[i].iAscent <= iYMin) {
							iYMin = bfaArrayBaselineAndFontAttributes[i].iBaseline - bfaArrayBaselineAndFontAttributes[i].iAscent - ifCharacterAtThisIndexIsEmbellishedReturnExtraHeight(i);
						}  
					}  
				}  
			}  
		} // for i
		if (bfaArrayBaselineAndFontAttributes != null) {
			if (bfaArrayBaselineAndFontAttributes[indexOfSSDOfTargetSqrt] != null) {
				// Recomputed after the loop because nested calls overwrite this field; an ascent
				// of 20 gives 4, which beats 2 when the resolution factor is 1.0. If the SSD has
				// no attributes, the value left by the last nested call stays.
				iTopSpaceForSqrtTopBar = Math.max(bfaArrayBaselineAndFontAttributes[indexOfSSDOfTargetSqrt].iAscent / iAscentDivisorSqrts, (int) (2.0*AnalyticMath.dResFactorY));
			}  
		}  
		return iYMin - iTopSpaceForSqrtTopBar;
	}; // get Top Of Highest Char Within Square Root Include Top Bar With SSD At This Index

	/**
	 * Returns the largest baseline plus descent among the contained characters, with nested roots
	 * included by recursion. Every position inside must have attributes, and an empty group
	 * returns Integer.MIN_VALUE.
	 */
	public synchronized int getBottomOfLowestCharWithinSquareRootWithSSDAtThisIndex(int indexOfSSDOfTargetSqrt, Graphics g) {
		//y of the lowest char within the sqrt group in question:
		int iN = 0; 
		int indexOfSSDOfInnermostContainingSqrtOrCaret = getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret();
		boolean caretIsInThis_bContainerSqrt_Flag;
		if (indexOfSSDOfInnermostContainingSqrtOrCaret != -1 && indexOfSSDOfInnermostContainingSqrtOrCaret == indexOfSSDOfTargetSqrt) {
			caretIsInThis_bContainerSqrt_Flag = true;
		}
		int indexOfESDOfSqrtInQuestion = getIndexOfESDWithSSDAtThisIndex(indexOfSSDOfTargetSqrt);
		int iYMax = Integer.MIN_VALUE;
		int iIndexOfLowestChar = -1;
		for (int i = indexOfSSDOfTargetSqrt + 1; i <= indexOfESDOfSqrtInQuestion - 1; i++) {
			if (sArray[i].equals("SSD")) {
				//get any nested sqrts's bottommost point:
				iN = getBottomOfLowestCharWithinSquareRootWithSSDAtThisIndex(i, g);
				if (iN >= iYMax) {
					iYMax = iN;
				}
			} else {
				if (bfaArrayBaselineAndFontAttributes[i].iBaseline + bfaArrayBaselineAndFontAttributes[i].iDescent > iYMax) {
					iYMax = bfaArrayBaselineAndFontAttributes[i].iBaseline + bfaArrayBaselineAndFontAttributes[i].iDescent;
				}  
			}  
		} // for i
		return iYMax;
	} //get Bottom Of Lowest Char Within Square Root With SSD At This Index

	/**
	 * Called for each character index: it steps left from indexToDraw to
	 * outerMostIndexToloopBackTo and draws the sign of every SSD whose group spans indexToDraw,
	 * innermost first, so each nested root gets its own sign.
	 */
	public synchronized void drawSquareRootSignPortionForThisIndexWithOutermostSSDOfNestedGroupAtThisIndex(int indexToDraw, int outerMostIndexToloopBackTo, Graphics g) {
		for (int indexOfESDOfSqrtInQuestion, indexOfSSDOfCurrentSqrt = indexToDraw; indexOfSSDOfCurrentSqrt >= outerMostIndexToloopBackTo; indexOfSSDOfCurrentSqrt--) {
			boolean bIsThisSSDTopOfGroupEncompassingIndexToDraw = false;
			if (sArray[indexOfSSDOfCurrentSqrt].equals("SSD")) {
				bIsThisSSDTopOfGroupEncompassingIndexToDraw = isThisIndexAtOrToTheRightOfThisSSDAndAtOrToTheLeftOfItsMatchingESD(indexToDraw, indexOfSSDOfCurrentSqrt);
			}
			if (bIsThisSSDTopOfGroupEncompassingIndexToDraw) {
				int indexOfSSDOfSqrtInQuestion = indexOfSSDOfCurrentSqrt;
				indexOfESDOfSqrtInQuestion = getIndexOfESDWithSSDAtThisIndex(indexOfSSDOfSqrtInQuestion);
				//
				int iFontHeight = (int) (Math.round(font.getSize() / 18.0));
				int iAscentNow = bfaArrayBaselineAndFontAttributes[indexOfSSDOfCurrentSqrt].iAscent;
				int iActualBaseLineWithAscentAndBtmLine = bfaArrayBaselineAndFontAttributes[indexOfSSDOfCurrentSqrt].iBaseline;
				// The bar never sits below the SSD's own top, even when the contents are shorter.
				int iSqrtTopYPos = Math.min(getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(indexOfSSDOfSqrtInQuestion), iActualBaseLineWithAscentAndBtmLine - iAscentNow);

				//
				int iSqrtBottomYPos = getBottomOfLowestCharWithinSquareRootWithSSDAtThisIndex(indexOfSSDOfSqrtInQuestion, g);
				//
				int iSqrtLeftXPos = iArrayAccumulatedWidth[indexOfESDOfSqrtInQuestion]; // x where the top bar ends, at the ESD
				int iLeftTopCornerXPos = iArrayAccumulatedWidth[indexOfSSDOfCurrentSqrt]; 
				int inighestCharYPosWithinSqrt = iSqrtTopYPos;
				int iCharWidth; // width of the SSD character, within which the check mark is drawn
				//
				if (indexOfSSDOfCurrentSqrt - 1 >= 0) {
					iCharWidth = (iArrayAccumulatedWidth[indexOfSSDOfCurrentSqrt] - iArrayAccumulatedWidth[indexOfSSDOfCurrentSqrt-1]);
				} else {
					iCharWidth = iArrayAccumulatedWidth[indexOfSSDOfCurrentSqrt];
				}  
				int iPX1 = iLeftTopCornerXPos-iCharWidth/2;
				int iPY1 = iSqrtBottomYPos;
				int iPX2 = iLeftTopCornerXPos-2*iCharWidth/3;
				int iPY2 = iPY1 - 2*iAscentNow/5; 
				
				// thickness of the short stroke, offset along the long stroke's angle
				int iNP = (int) Math.max(font.getSize()/9,1);
				// The long stroke's slope is taken as rise over run using integer division, and
				// the short stroke's thickness is offset along that angle. iNP is at least 1
				// pixel, and 2 at size 18.
				double dM = Math.atan( ( (iPY1 - inighestCharYPosWithinSqrt)/(iLeftTopCornerXPos-iPX1)) );
				int iUpFacePX2 = (int) (iPX2 + iNP*Math.cos(dM));
				int iUpFacePY2 = (int) (iPY2 - iNP*Math.sin(dM));
				int iUpFacePX3 = (int) (iPX1 + iNP*Math.cos(dM));
				int iUpFacePY3 = (int) (iPY1 - iNP*Math.sin(dM));
	
				// The midpoint of indexToDraw's cell, just above the bar, decides selection;
				// inside the selection, the caller's current color is kept.
				int iAnotherLeftTopCornerXPos = indexToDraw-1 >= 0 ? iArrayAccumulatedWidth[indexToDraw-1] : 0;
				int iAnotYPos = iSqrtTopYPos - 4;
				int iTotalWidth = iArrayAccumulatedWidth[indexToDraw] - iAnotherLeftTopCornerXPos;
				int iHeight = iSqrtBottomYPos - iAnotYPos; 

				// outside the selection the sqrt takes its own color
				if (!rectTotalSelectionRect.contains(iAnotherLeftTopCornerXPos + iTotalWidth/2, iAnotYPos)) {
					g.setColor(colorArray[indexOfSSDOfCurrentSqrt]);
				} 
				
				//
				g.drawLine(iSqrtLeftXPos, iSqrtTopYPos, iLeftTopCornerXPos, inighestCharYPosWithinSqrt); 
				//
				g.drawLine(iLeftTopCornerXPos, inighestCharYPosWithinSqrt, iLeftTopCornerXPos - iCharWidth/2, iSqrtBottomYPos);
				g.drawLine(iLeftTopCornerXPos - iCharWidth/2, iSqrtBottomYPos, iLeftTopCornerXPos - 2*iCharWidth/3, iSqrtBottomYPos - 2*iAscentNow/5);
				// From size 16 upward, a second short stroke one pixel over thickens it.
				if (font.getSize() >= 16) {
					g.drawLine(iLeftTopCornerXPos - iCharWidth/2,iSqrtBottomYPos-1, iLeftTopCornerXPos - 2*iCharWidth/3+1, iSqrtBottomYPos - 2*iAscentNow/5);
				}
				// Fills the quadrilateral between the short stroke and its copy, which is shifted
				// iNP pixels along the long stroke's angle.
				g.fillPolygon(new int[] {iPX1,iPX2,iUpFacePX2,iUpFacePX3},new int[] {iPY1,iPY2,iUpFacePY2,iUpFacePY3}, 4);
			} //if isthis sqrt supp*to draw
		}
	}; // draw Square Root Sign Portion For This Index With Outermost SSD Of Nested Group At This Index

	/**
	 * Positions the caret, removes the whole root with its contents, and re-derives positions,
	 * tagging the calls Undo then RedoAndNorm, and StartLink through MiddleLink to EndLink.
	 */
	public synchronized void moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(int nIndexOfSSD) {
		if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
		else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
		updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
		setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nIndexOfSSD, nCaret, "MiddleLink"); 
		// Only the ESD with this same path ends the loop, so the ESDs of inner roots are removed
		// without stopping it.
		String sDeepPathEquivCeling = sArrayPath[nIndexOfSSD];
		boolean bFnd = false;
		while (!bFnd) {
			if (sArray[nCaret].equals("ESD") && sArrayPath[nCaret].equals(sDeepPathEquivCeling)) { 
				bFnd = true;
			}
			// Always removes at nCaret and relies on each removal bringing the next character
			// there; with no other exit, a matching ESD must follow the SSD.
			removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, "MiddleLink");
		} // ends once the matching ESD has been deleted
		String[] asterixReplacementString = null; Object asterixCont = null;
		// Positions are refreshed once, after all removals, because the removal calls skip that
		// update.
		updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
		if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex_Linkable(nCaret-1, "RedoAndNorm", "EndLink");
		else setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
	}  // moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt

	public synchronized void setGradOn(boolean bGradLike) {
	} // setGradOn 

} //class AlgebraEditorJPanel
