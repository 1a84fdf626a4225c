/*
 * Draws the caret, placeholder boxes, square-root fragments and selection highlight for an
 * expression stored as parallel arrays, and scrolls the view while the caret is dragged past
 * either border. sArray holds each entry's code, sArrayPath its nesting path, and
 * iArrayAccumulatedWidth the x of each entry's right edge; the caret is an index between entries,
 * from 0 to iCh. Painting reads the caret, selection and font state that the event handlers set.
 * The roll methods move nCaret, shift the content with translate, move the horizontal scroll bar
 * to match, then refresh the caret variables and repaint.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

@SuppressWarnings("serial")
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener{

	/**
	 * Caret position as a gap index: 0 is before the first entry and iCh is after the last.
	 * drawCaret and the roll methods read the entry at nCaret-1 for the caret's x.
	 */
	private int nCaret 								= 0;
	/**
	 * Valid entries sit at indexes 0 to iCh-1 of the three parallel arrays; the arrays can be
	 * larger than that.
	 */
	public int iCh 									= 0;                              // number of entries in the model
	/**
	 * Entry codes are compared with equals against literals such as "SSD" or "PXS"; slots may be
	 * null, so readers check before comparing.
	 */
	public String[] sArray     						= new String[AlgebraEditorJPanel.iMaxArraySize];
	public String[] sArrayPath     					= new String[AlgebraEditorJPanel.iMaxArraySize];
	/**
	 * Element i is the x of the right edge of entry i, so entry i's width is element i minus
	 * element i-1. For example, with {10, 18, 30}, caret 2 sits at x 18 and entry 2 is 12 wide.
	 */
	public int[] iArrayAccumulatedWidth 				= new int[AlgebraEditorJPanel.iMaxArraySize];

	/**
	 * startIndex and endIndex are inclusive entry indexes: paintSelection measures to the right
	 * edge of endIndex, and drawCaret counts caret gaps startIndex through endIndex+1 as inside.
	 */
	public Selection selOnScreen 						= new Selection(-1, -1);
	/**
	 * Rebuilt with setBounds every time paintSelection draws a highlight; the filled area is one
	 * pixel wider and taller than these bounds.
	 */
	public Rectangle rectTotalSelectionRect 			= new Rectangle(0, 0, -1, -1);
	/**
	 * Set only when drawCaret paints a block caret; otherwise it keeps its last bounds.
	 */
	private Rectangle rectOverwriteRect 				= new Rectangle(0, 0, -1, -1);
	/**
	 * Anchor gap where a drag selection began; the selection spans iSelStartIndex..nCaret-1 when
	 * dragging right, or nCaret..iSelStartIndex-1 when dragging left.
	 */
	public int iSelStartIndex 							= -1;
	/**
	 * When exists() is true, the roll methods confine the caret between startIndex and endIndex
	 * instead of 0 and iCh.
	 */
	public AllowedCaretValues allowedCaretValues 		= new AllowedCaretValues(-1, -1);
	public boolean bSelectionInProgress 				= false;
	public boolean bSelectionOnScreen 					= false;
	public boolean bDraggingRightOrLeftInsideTotalSelectionRect = false;



	// Start--Caret
	private Point           ptCaretTop                  	= new Point(0, 0);
	/**
	 * True gives a line caret in paint mode; false gives an XOR block caret over most entries.
	 */
	private boolean		    bInsertOn                   	= true;

	// Start-- Colors
	private Color			Selection_Color 			= Color.blue; 
	private Color			Selected_Text_Color 		= Color.white; 
	private Color			Normal_Caret_Color     		= Color.black; 									   //Non-Selected  
	/**
	 * Both caret colours are black, so the colour choice in drawCaret currently yields the same
	 * result.
	 */
	private Color			InsideSelection_Caret_Color 	= Color.black;

	/**
	 * Draws either a one-pixel line or a filled block at the caret, sized from the font in
	 * nBaselineAndFontAttributes. Only the colour is restored afterward; the XOR or paint mode set
	 * here remains on g.
	 */
	private void drawCaret( Graphics g){

		if (bInsertOn) g.setPaintMode();
		else g.setXORMode( Selected_Text_Color);

		Color oldColor = g.getColor();


		// The normal colour applies only when no drag inside the selection is under way, no
		// selection is being made (or the caret is at its anchor), and the caret lies outside the
		// on-screen selection.
		if (!bDraggingRightOrLeftInsideTotalSelectionRect 
				&& ( !bSelectionInProgress || nCaret == iSelStartIndex)
				&& (  !bSelectionOnScreen ||
						( nCaret < selOnScreen.startIndex || nCaret > selOnScreen.endIndex + 1) ) ) 
			g.setColor( Normal_Caret_Color);
		else 
			g.setColor( InsideSelection_Caret_Color);

		// The caret starts at x 0 at the very beginning, and also right after an entry that
		// isIndexThatOfACRtOrCRbOrLWpOrLWb accepts. Otherwise it sits on the right edge of the
		// entry to its left.
		if ( nCaret == 0)
			ptCaretTop.x = 0;
		else if (nCaret >= 1 && sArray[nCaret-1] != null && isIndexThatOfACRtOrCRbOrLWpOrLWb ( nCaret-1))
			ptCaretTop.x = 0;
		else ptCaretTop.x = iArrayAccumulatedWidth[nCaret - 1];


		int iBaselineNonObfuscated = nBaselineAndFontAttributes.iBaseline;

		// Metrics must come from the expression font rather than the panel's current font, so that
		// font is installed briefly and the previous one is put back once the metrics are read.
		Font FakeCopyOfOldFont = g.getFont();
		g.setFont( nBaselineAndFontAttributes.fFont);

		FontMetrics mFontMetrics = g.getFontMetrics();
		int iAscentNonObfuscated = mFontMetrics.getAscent();
		int iFontHeightNonObfuscated = mFontMetrics.getHeight();
		int iDescentNonObfuscated = mFontMetrics.getDescent();

		int iCaretWidth;

		// past the last entry, or on an empty model, the caret is as wide as a digit
		if ( iCh != 0 && (iCh == 0 || nCaret != iCh))
			iCaretWidth = getWidthOfCharacterAtThisIndex( nCaret);
		else iCaretWidth = mFontMetrics.charWidth( '2');

		g.setFont( FakeCopyOfOldFont);

		int iHeightNonObfuscated;
		// For some entries the caret is shortened and pushed down. With baseline 20, ascent 15,
		// descent 4 and height 22: "PNS", "PTS" and "PRS" give top 9 and height 18; "PDS" gives
		// top 6 and height 17; "PVS" gives top 10 and height 17; any other entry gives top 5 and
		// height 22.
		if (   nCaret < iCh && sArray[nCaret] != null &&  (sArray[nCaret].equals( "PNS") || sArray[nCaret].equals( "PTS") 
						|| sArray[nCaret].equals( "PRS")) ) {
			ptCaretTop.y = iBaselineNonObfuscated - iAscentNonObfuscated + iDescentNonObfuscated;
			iHeightNonObfuscated = iFontHeightNonObfuscated - iDescentNonObfuscated;
		} else if (   nCaret < iCh && sArray[nCaret] != null && sArray[nCaret].equals( "PDS") ) {
			ptCaretTop.y = iBaselineNonObfuscated - iAscentNonObfuscated + 1;
			iHeightNonObfuscated = iFontHeightNonObfuscated - iDescentNonObfuscated - 1;
		} else if (   nCaret < iCh && sArray[nCaret] != null && sArray[nCaret].equals( "PVS") ) {
			ptCaretTop.y = iBaselineNonObfuscated + iDescentNonObfuscated - iAscentNonObfuscated + 1;
			iHeightNonObfuscated = iFontHeightNonObfuscated - iDescentNonObfuscated - 1;
		} else {
			ptCaretTop.y = iBaselineNonObfuscated - iAscentNonObfuscated;
			iHeightNonObfuscated = iFontHeightNonObfuscated;
		}


		// overwrite mode shows a block caret, except on delimiters, place holder spaces and flags
		if ( !bInsertOn && ( nCaret >= iCh || !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag( nCaret)) ) {
			g.fillRect( ptCaretTop.x, ptCaretTop.y, iCaretWidth , iHeightNonObfuscated);
			rectOverwriteRect = new Rectangle( ptCaretTop.x, ptCaretTop.y, iCaretWidth , iHeightNonObfuscated);
		} else {
			g.drawLine( ptCaretTop.x, ptCaretTop.y, ptCaretTop.x, ptCaretTop.y + iHeightNonObfuscated);
		}


		g.setColor( oldColor);
	}

	/**
	 * Draws a root-sign piece for any entry whose path lies within a radical, or that is itself
	 * "SSD" or "ESD". The outermost enclosing SSD index is passed so that nested roots are drawn
	 * relative to the outer one.
	 */
	private void ifCharacterAtThisIndexIsUnderASqrtSignDrawThatPortionOfSqrtSign( int index, 
			Graphics g) {

		if (( isPathWithinTheRadicalOfASquareRoot( sArrayPath[index])
		|| sArray[index].equals( "SSD")
		|| sArray[index].equals( "ESD") ))
			drawSquareRootSignPortionForThisIndexWithOutermostSSDOfNestedGroupAtThisIndex( 
					index, 
					getIndexOfSSDOfOutermostSquareRootOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(index), 
					g);
	}

	/**
	 * Each test bounds the index to iCh-1 and skips null slots. The "PXS", "PRS" and "PTS" boxes
	 * appear only when the matching group, whose opener is read two entries back, is empty; "PVS"
	 * finds its SMD through the entry just before it. "PNS" and "PDS" boxes are always drawn.
	 */
	private void ifCharacterAtThisIndexIsAPlaceHolderSpaceDrawIt( int index, 
			Graphics g) {

		if (  index <= iCh-1 &&  sArray[index] != null &&  sArray[index].equals( "PXS") 
				&&  isExponentEmptyWithSEDAtThisIndex( index-2))
			drawExponentBoxWithPXSAtThisIndex(index,g);

		if (  index <= iCh-1 &&  sArray[index] != null &&  sArray[index].equals( "PRS") 
				&&  isSquareRootEmptyWithSSDAtThisIndex( index-2))
			drawSquareRootBoxWithPRSAtThisIndex(index,g);

		if (  index <= iCh-1 &&  sArray[index] != null &&  sArray[index].equals( "PTS") 
				&&  isContravariantPartEmptyWithSMDAtThisIndex( index-2) )
			drawContravariantBoxWithPTSAtThisIndex(index,g);

		if (  index <= iCh-1 &&  sArray[index] != null &&  sArray[index].equals( "PVS") 
				&&  isCovariantPartEmptyWithSMDAtThisIndex( getIndexOfSMDWithSVDAtThisIndex( index-1) ) )
			drawCovariantBoxWithPVSAtThisIndex(index,g);

		if (  index <= iCh-1 &&  sArray[index] != null &&  sArray[index].equals( "PNS") )
			drawNumeratorBoxWithPNSAtThisIndex(index,g);

		if (  index <= iCh-1 &&  sArray[index] != null &&  sArray[index].equals( "PDS") )
			drawDenominatorBoxWithPDSAtThisIndex(index,g);
	}


	// Start--Selection
	private BaselineAndFontAttributes nBaselineAndFontAttributes = null;

	/**
	 * A drag in progress takes priority over a static selection. When the caret sits exactly on
	 * the anchor, nothing is filled for the drag, and the static selection is painted instead if
	 * one exists.
	 */
	private void paintSelection( Graphics g){

		if ((  !bSelectionOnScreen && !bSelectionInProgress) ) {
			return;
		}
		// Dragging right: x runs from the anchor's left edge to the right edge of entry nCaret-1.
		// If the caret is inside a fraction, or a mixed tensor, whose outermost opener is at or
		// after the anchor, the vertical extent reaches to the matching EFD or EMD. For example,
		// anchor 3, caret 8 and an SFD at 5 closing at 12 give width over 3..7 and height over
		// 3..12.
		if  ( bSelectionInProgress && nCaret  >  iSelStartIndex) {   //Get Left most startIndex & top most top of selection
			g.setXORMode( Selected_Text_Color);
			g.setColor( Selection_Color);
			int iSelRectWidth = -1;
			int iSelRectHeight = -1;
			int iSelRectX = -1;
			int iSelRectY = -1;
			int indexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex =
					getIndexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex( nCaret);
			int indexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex =
					getIndexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex( nCaret);
			if ( indexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex!= -1
					&& iSelStartIndex <= indexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex) {
				int iEFDOfSelectionRect = getIndexOfEFDWithSFDAtThisIndex(indexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex);

				iSelRectX = getLHSOfCharAtThisIndex( iSelStartIndex);
				iSelRectY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes( iSelStartIndex, iEFDOfSelectionRect);
				iSelRectWidth = getRHSOfCharAtThisIndex( nCaret - 1) - iSelRectX;
				iSelRectHeight = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iSelStartIndex,iEFDOfSelectionRect)-iSelRectY;
			}
			else if ( indexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1
					&& isTensorWithSMDAtThisIndexAMixedTensor(indexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex)
					&& iSelStartIndex <= indexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex){
				int iEMDWithSMDAtThisIndexOfSelectionRect = getIndexOfEMDWithSMDAtThisIndex(indexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex);

				iSelRectX = getLHSOfCharAtThisIndex( iSelStartIndex);
				iSelRectY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes( iSelStartIndex, iEMDWithSMDAtThisIndexOfSelectionRect);
				iSelRectWidth = getRHSOfCharAtThisIndex( nCaret - 1) - iSelRectX;
				iSelRectHeight = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iSelStartIndex,iEMDWithSMDAtThisIndexOfSelectionRect)-iSelRectY;
			}
			else {
				iSelRectX = getLHSOfCharAtThisIndex( iSelStartIndex);
				iSelRectY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes( iSelStartIndex, nCaret - 1);
				iSelRectWidth = getRHSOfCharAtThisIndex( nCaret - 1) - iSelRectX;
				iSelRectHeight = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes( iSelStartIndex, nCaret - 1) - iSelRectY;
			}
			rectTotalSelectionRect.setBounds( iSelRectX,  iSelRectY,  iSelRectWidth,  iSelRectHeight);
			g.fillRect( rectTotalSelectionRect.x,  rectTotalSelectionRect.y, rectTotalSelectionRect.width  + 1,
					rectTotalSelectionRect.height + 1);
		}
		else if  (  bSelectionInProgress && nCaret  <=  iSelStartIndex - 1) {    // Dragging caret to left of start
			g.setXORMode( Selected_Text_Color);
			g.setColor( Selection_Color);
			int iSelRectWidth = -1;
			int iSelRectHeight = -1;
			int iSelRectX = -1;
			int iSelRectY = -1;
			int indexOfEFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex = getIndexOfEFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(nCaret);
			int indexOfEMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex = getIndexOfEMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(nCaret);
			if ( indexOfEFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1
					&& iSelStartIndex - 1>= indexOfEFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex) {
				int iSFDOfSelectionRect =
						getIndexOfSFDWithEFDAtThisIndex( indexOfEFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex);
				iSelRectX = getLHSOfCharAtThisIndex( nCaret);
				iSelRectY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes( iSFDOfSelectionRect , iSelStartIndex - 1);
				iSelRectWidth = getRHSOfCharAtThisIndex( iSelStartIndex - 1) - iSelRectX;
				iSelRectHeight = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes( iSFDOfSelectionRect, iSelStartIndex - 1) - iSelRectY;
			} else if ( indexOfEMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1
						&& isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithEMDAtThisIndex(indexOfEMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex))
						&& iSelStartIndex - 1  >= indexOfEMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex ){
			int iSMDWithEMDAtThisIndexOfSelectionRect =
					getIndexOfSMDWithEMDAtThisIndex( indexOfEMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex);
			iSelRectX = getLHSOfCharAtThisIndex( nCaret);
			iSelRectY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes( iSMDWithEMDAtThisIndexOfSelectionRect , iSelStartIndex - 1);
			iSelRectWidth = getRHSOfCharAtThisIndex( iSelStartIndex - 1) - iSelRectX;
			iSelRectHeight = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes( iSMDWithEMDAtThisIndexOfSelectionRect, iSelStartIndex - 1) - iSelRectY;
			} else {
			iSelRectX = getLHSOfCharAtThisIndex( nCaret);
			iSelRectY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes( nCaret , iSelStartIndex - 1);
			iSelRectWidth = getRHSOfCharAtThisIndex( iSelStartIndex - 1) - iSelRectX;
			iSelRectHeight = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes( nCaret, iSelStartIndex - 1) - iSelRectY;
			}
			rectTotalSelectionRect.setBounds( iSelRectX,  iSelRectY,  iSelRectWidth,  iSelRectHeight);
			g.fillRect( rectTotalSelectionRect.x,  rectTotalSelectionRect.y, rectTotalSelectionRect.width  + 1,
					rectTotalSelectionRect.height + 1);
		}
		else  if (  bSelectionOnScreen) {
			g.setXORMode( Selected_Text_Color);
			g.setColor( Selection_Color);
			int iSelRectX = getLHSOfCharAtThisIndex( selOnScreen.startIndex);
			int iSelRectY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes( selOnScreen.startIndex, selOnScreen.endIndex);
			int iSelRectWidth = getRHSOfCharAtThisIndex( selOnScreen.endIndex) - iSelRectX;
			int iSelRectHeight = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes( selOnScreen.startIndex, selOnScreen.endIndex) - iSelRectY;
			rectTotalSelectionRect.setBounds( iSelRectX,  iSelRectY,  iSelRectWidth,  iSelRectHeight);
			g.fillRect( rectTotalSelectionRect.x,  rectTotalSelectionRect.y, rectTotalSelectionRect.width+1, rectTotalSelectionRect.height+1);
		}
	}
	//END--Selection




	//START--Scrolling

	//START--Horizontal

	public int nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
	public int nCaretXMax_ForRollRight = Integer.MIN_VALUE;
	public boolean bScrollBarSetTypeMethodBeingCalled = false;

	/**
	 * Steps the caret right at least once, skipping forbidden gaps until iCh, and keeps going
	 * while the new right border is not beyond nCaretXMax_ForRollRight. iCharWidth holds the width
	 * of the last entry stepped over, and the view scrolls by exactly that width.
	 */
	public void rollCaretRightOneIndexOrUntilCaretLocationIsPermitted_DragRightAcrossRightBorder(){
		
		int iXOfRtBorderOfChar = -1;

		if (!allowedCaretValues.exists() && nCaret >= 0 && nCaret <  iCh
				|| allowedCaretValues.exists() && nCaret >= allowedCaretValues.startIndex && nCaret < allowedCaretValues.endIndex ) {
			int iCharWidth = 0;
			do {
				if (    nCaret - 1>= 0) iCharWidth = iArrayAccumulatedWidth[nCaret] - iArrayAccumulatedWidth[nCaret-1];
				else iCharWidth = iArrayAccumulatedWidth[nCaret];

				nCaret++;
				iXOfRtBorderOfChar = iArrayAccumulatedWidth[nCaret -1];
			} while ((isThis_nCaret_AForbiddenLocation( nCaret ) && nCaret != iCh) || iXOfRtBorderOfChar <= nCaretXMax_ForRollRight);
				
			if (iXOfRtBorderOfChar > nCaretXMax_ForRollRight){
				translate( -(AnalyticMath.sbHorizScrollBar.getValue() + iCharWidth), AnalyticMath.sbVerticalScrollBar.getValue());			
				// The flag is true only for the duration of this setValue call.
				bScrollBarSetTypeMethodBeingCalled = true;
				AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getValue() + iCharWidth);
				bScrollBarSetTypeMethodBeingCalled = false;
			}
			if (iXOfRtBorderOfChar > nCaretXMax_ForRollRight) {
				nCaretXMax_ForRollRight = iXOfRtBorderOfChar;
				nCaretXMin_ForRollLeft = nCaretXMax_ForRollRight;
			}
		}
		else if (!allowedCaretValues.exists() && nCaret == iCh || allowedCaretValues.exists() && nCaret == allowedCaretValues.endIndex ) { // Dragged right border of expression
			int iIntervalPerDrag = Math.max(getWidth()/12, 1);
			if (AnalyticMath.sbHorizScrollBar.getValue() < AnalyticMath.sbHorizScrollBar.getMaximum() - getWidth() ) { 
				translate( -Math.min(AnalyticMath.sbHorizScrollBar.getValue() + iIntervalPerDrag, AnalyticMath.sbHorizScrollBar.getMaximum() - getWidth()), AnalyticMath.sbVerticalScrollBar.getValue());
				bScrollBarSetTypeMethodBeingCalled = true;
				AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getValue() + iIntervalPerDrag);
				bScrollBarSetTypeMethodBeingCalled = false;
			}
		}
		// Caret variables are refreshed for the entry left of the caret, or for entry 0 when the
		// caret is at the start.
		if (   nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex( nCaret - 1);
		else setCaretNVariablesForThisCharIndex(0);
		repaint();
	}


	/**
	 * Mirror of the right roll: steps left past forbidden gaps until 0, and keeps going while the
	 * caret's x is not less than nCaretXMin_ForRollLeft.
	 */
	public void rollCaretLeftOneIndexOrUntilCaretLocationIsPermitted_DragLeftAcrossLeftBorder(){
		if (!allowedCaretValues.exists() && nCaret == 0 || allowedCaretValues.exists() && (nCaret == allowedCaretValues.startIndex || nCaret == 0 )) {
			return;// at the left border, do not scroll
		}
		
		int iCharWidth = 0;
		int iXOfLtBorderOfChar = 0;

		do {
			// The width is taken before the step, so it belongs to the entry the caret is about to
			// cross. The new x is the right edge of the entry now left of the caret, or 0 at the
			// start.
			if (  nCaret >= 2)iCharWidth = iArrayAccumulatedWidth[nCaret - 1] - iArrayAccumulatedWidth[nCaret-2];
			else iCharWidth = iArrayAccumulatedWidth[nCaret-1];

			nCaret--;
			if (    nCaret - 1>= 0) iXOfLtBorderOfChar = iArrayAccumulatedWidth[nCaret -1];
			else iXOfLtBorderOfChar = 0;
		} while ((isThis_nCaret_AForbiddenLocation( nCaret ) && nCaret != 0) || iXOfLtBorderOfChar >= nCaretXMin_ForRollLeft);
				
		if (iXOfLtBorderOfChar < nCaretXMin_ForRollLeft){
			bScrollBarSetTypeMethodBeingCalled = true;
			// Reaching 0 snaps the view to the scroll minimum. Reaching the allowed start scrolls
			// back two entry widths, with the translate offset capped at 0. Any other gap scrolls
			// back one width.
			if (    nCaret == 0) {
				translate( AnalyticMath.sbHorizScrollBar.getMinimum(), AnalyticMath.sbVerticalScrollBar.getValue());
				AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getMinimum());
			}
			else if(nCaret == allowedCaretValues.startIndex) { 
				translate( Math.min(-(AnalyticMath.sbHorizScrollBar.getValue() - 2 * iCharWidth), 0), AnalyticMath.sbVerticalScrollBar.getValue());			
				AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getValue() - 2 * iCharWidth);
			}
			else {
				translate( -(AnalyticMath.sbHorizScrollBar.getValue() - iCharWidth), AnalyticMath.sbVerticalScrollBar.getValue());
				AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getValue() - iCharWidth);
			}
			bScrollBarSetTypeMethodBeingCalled = false;
		}	
		// Both thresholds collapse onto the new left border, so the next roll in either direction
		// scrolls as soon as the caret passes it.
		if (iXOfLtBorderOfChar < nCaretXMin_ForRollLeft) {
			nCaretXMin_ForRollLeft = iXOfLtBorderOfChar;
			nCaretXMax_ForRollRight = iXOfLtBorderOfChar;
		}
		setCaretNVariablesForThisCharIndex( nCaret );
		repaint();
	}



	//END--Horizontal



}//END--File AlgebraEditorJPanel
