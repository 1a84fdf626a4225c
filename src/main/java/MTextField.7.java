import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * A text panel that acts as its own listener for mouse, key, focus, popup menu and action events,
 * and as a Runnable.
 */
public class MTextField extends JPanel 
								implements ActionListener, Runnable, 
								MouseMotionListener, MouseListener, 
								PopupMenuListener, KeyListener, FocusListener{

	public String sBorderDraggedAcross = null;
	public boolean bUserIsStillDraggingAcrossABorder = false;

	
	private Point ptMouseDraggedOld = null;
	/**
	 * "Nil" means no direction has been recorded yet, which triggers seeding of the drag start
	 * indices.
	 */
	private String sMouseDraggingDirectionNew = "Nil";
	private String sMouseDraggingDirectionOld = "Nil";
	/**
	 * Stays -1 until the first drag event sets it.
	 */
	private int iStartIndexRightDrag = -1;
	private int iStartIndexLeftDrag = -1;
	
	private Point ptPresentCursorLocation = null;
	/**
	 * The extreme start values make the first min or max always take the computed width.
	 */
	public int nCaretXMin_ForRollLeft = Integer.MAX_VALUE; // for RollLeft only
	public int nCaretXMax_ForRollRight = Integer.MIN_VALUE; // for RollRight only

	/**
	 * Both drag cursors stay the arrow cursor until replaced.
	 */
	public Cursor cursorDragCtrlCopy = cursorArrow;
	public Cursor cursorDragMove = cursorArrow;
	private String sOldCursorType;

	private int iX = 0; // horizontal scroll offset of the display
	private int iY = 0; // vertical scroll offset of the display
	private int nCaret = 0; // caret index
	public int iCh = 0; // number of characters in sArray
	
	/**
	 * Fixed capacity of iMaxArraySize. Every character index, including index + 1 lookups, must
	 * stay below it.
	 */
	public String[] sArray = new String[iMaxArraySize];
	
	public int[] iArrayAccumulatedWidth = new int[iMaxArraySize]; 
		// iArrayAccumulatedWidth[i] is the accumulated width of the characters
		// up to and including the index #i character

	public Rectangle rectTotalSelectionRect = new Rectangle(0, 0, -1, -1);
	public int iSelStartIndex = -1;		// index where the selection started
	public AllowedCaretValues allowedCaretValues = new AllowedCaretValues(-1, -1);
		
	public boolean bSelectionInProgress = false;
	public boolean bSelectionOnScreen = false;  // a selection exists (has been highlighted) and can be operated upon
	
	public boolean bDraggingRightOrLeftInsideTotalSelectionRect = false;
	public boolean bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
	public boolean bLeftMouseButtonDrag = false;
	public boolean bRightMouseButtonDrag = false; // right mouse button drag or left-button + right-button drag

	private int nLineNumberCaret = 1;
	
	private int iHorizontalScrollBarMaximum;
	
	
	
	/**
	 * Each drag event moves the caret, maintains selection direction and structure limits, and
	 * starts auto scrolling at the borders.
	 */
	@Override
	public void mouseDragged(MouseEvent ev) {

		// Only drags with the left button, the right button or both are handled. Drags with other
		// buttons are ignored.
		if (    (ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0 
				|| (ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0
				||     (    (ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0 
			         	 && (ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0
			    )
			) {

			// form the mouse point
			// ptal keeps the unadjusted mouse point, pt3 is shifted by the scroll offsets
			Point pt3 = ev.getPoint();
			
			
			// ptal keeps component coordinates, which the edge tests against 0 and getWidth()
			// need. pt3 is in scroll-adjusted coordinates and is used for all character-position
			// tests.
			Point ptal = (Point) pt3.clone();
			
			// adjusting the mouse point...
			pt3.x -= iX;		
			pt3.y -= iY;						

			
			// The first event of a drag has no earlier point, so it is compared with itself. That
			// event therefore counts as neither a right nor a left move.
			if (ptMouseDraggedOld == null) {
				ptMouseDraggedOld = new Point(pt3.x, pt3.y);
			}

			if (  (ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ) {
				bLeftMouseButtonDrag = true;
			}
			
			if (	 (ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0 
				||     (    (ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0 
			         	 && (ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0
				    )
				) { 		
				bRightMouseButtonDrag = true;
			}

			// if the mouse pt is inside the total selection rectangle... then... :
			if (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(pt3)) {
				// The initial rectangle has negative size and counts as empty, so no drag is
				// inside it until a selection rectangle is set.
				bDraggingRightOrLeftInsideTotalSelectionRect = true;
			}
			else {
				bDraggingRightOrLeftInsideTotalSelectionRect = false;
			}
			
			
			// The clipboard data is refreshed on every drag event while a selection is shown.
			if (bSelectionOnScreen) {

				// update the clipboard data
				copy();
	
				//change the cursor type if the user holds down the control key while dragging
				Cursor cursorDrag = null;
				String sTheCursorType = null;
				if (ev.isControlDown()) {
					cursorDrag = cursorDragCtrlCopy;
					sTheCursorType = "DragCtrlCopy";
				}
				else {
					cursorDrag = cursorDragMove;			
					sTheCursorType = "DragMove";
				}

				// The cursor is reset only when the Ctrl state changes, not on every drag event.
				if (!sTheCursorType.equals(sOldCursorType)) { 
					// set the cursor type according to whether ctrl was down
					this.setCursor(cursorDrag);
					
					sOldCursorType = sTheCursorType; 
				}
			}
			
			// With nothing highlighted, the drag builds a new selection. With a highlight present,
			// the drag copies or moves it instead.
			if (!bSelectionOnScreen) {
				// there is no selection on screen, so the drag action is making one
				bSelectionInProgress = true;
			}
			
			if (bSelectionOnScreen) {
				bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = true;
				
			}
			
			int lineThatMouseWasLeftClickedIn = getLineThatMouseWasLeftClickedIn(pt3);
			nLineNumberCaret =  lineThatMouseWasLeftClickedIn;
			
			// Tests of pt3.x:
			if (pt3.x > ptMouseDraggedOld.x // if dragging right...
					|| ptal.x > getWidth()) { 	// ... or dragging beyond the textfield's right edge
				// Moving past the right edge counts as a rightward drag even when the pointer has
				// not moved.
				sMouseDraggingDirectionNew = "Right";
			}
			// Tested after the rightward check, so moving left while still past the right edge
			// yields "Left". If neither test holds, the previous direction is kept.
			if (pt3.x < ptMouseDraggedOld.x    // if dragging left...
					|| ptal.x < 0) { 				// ... or dragging beyond the textfield's left edge
				sMouseDraggingDirectionNew = "Left";				
			}
			
			// On the first event after the direction was "Nil", both start indices are seeded from
			// the selection start. The left one sits one index before it, clamped to 0.
			// iSelStartIndex 5 gives right 5 and left 4; iSelStartIndex 0 gives 0 and 0.
			if (sMouseDraggingDirectionOld.equals("Nil")) {
				iStartIndexRightDrag = iSelStartIndex;
				if (iSelStartIndex - 1 >= 0) {
					iStartIndexLeftDrag = iSelStartIndex - 1;					
				}
				else {
					iStartIndexLeftDrag = 0;
				}
			}
			else if (   !sMouseDraggingDirectionOld.equals("Nil") 
					 && !sMouseDraggingDirectionNew.equals(sMouseDraggingDirectionOld)
					) {
				// The Math.max/min is needed in case those indices referred to a dead spot
				// When the direction changed to leftwards from rightwards drag:
				if (sMouseDraggingDirectionNew.equals("Left") && sMouseDraggingDirectionOld.equals("Right")) {
					// On a right-to-left reversal, the left start index moves up to at least the
					// character before the caret. With left start 4 and caret 8 it becomes 7, and
					// nCaretXMin_ForRollLeft takes the smaller accumulated width of the two
					// indices.
					iStartIndexLeftDrag = Math.max(iStartIndexLeftDrag, Math.max(nCaret - 1, 0));
					nCaretXMin_ForRollLeft = Math.min(iArrayAccumulatedWidth[iStartIndexLeftDrag], iArrayAccumulatedWidth[Math.max(nCaret - 1, 0)]);
				}
				// When the direction changed to rightwards from leftwards drag:
				else if (sMouseDraggingDirectionNew.equals("Right") && sMouseDraggingDirectionOld.equals("Left")) {
					// On a left-to-right reversal, the right start index moves down to at most the
					// caret. nCaretXMax_ForRollRight takes the larger accumulated width, each
					// index clamped to 0 after subtracting 1.
					iStartIndexRightDrag = Math.min(iStartIndexRightDrag, nCaret);

					nCaretXMax_ForRollRight = Math.max(iArrayAccumulatedWidth[Math.max(iStartIndexRightDrag - 1, 0)], iArrayAccumulatedWidth[Math.max(nCaret - 1, 0)]);
				}			
			}
			
			// Restrict the allowed caret values to the innermost structure (tensor part,
			// fraction part or square root radical) that contains the drag start indices
			if (pt3.x != ptMouseDraggedOld.x || !bSelectionInProgress) {
				// This ladder narrows allowedCaretValues to the innermost structure around both
				// drag start indices. Structures are tried in the order contravariant, covariant,
				// numerator, denominator, radical, and the first match wins. For each kind the
				// outer test fails only on a leftward drag, or a drag past the left edge, with
				// both indices inside that kind of structure. The inner test fails likewise for a
				// rightward drag or a drag past the right edge. Either failure drops into the
				// matching else branch. When no selection is in progress every test passes and the
				// radical branch also needs bSelectionInProgress, so allowedCaretValues is left
				// untouched.
				if (pt3.x <= ptMouseDraggedOld.x && ptal.x <= getWidth() || !bSelectionInProgress
						|| !isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
						|| !isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)) {
					if (pt3.x >= ptMouseDraggedOld.x && ptal.x >= 0 || !bSelectionInProgress
							|| !isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)
							|| !isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)) {
						if (pt3.x <= ptMouseDraggedOld.x && ptal.x <= getWidth() || !bSelectionInProgress
								|| !isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
								|| !isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)) {
							if (pt3.x >= ptMouseDraggedOld.x && ptal.x >= 0 || !bSelectionInProgress
									|| !isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)
									|| !isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)) {
								if (pt3.x <= ptMouseDraggedOld.x && ptal.x <= getWidth() || !bSelectionInProgress
										|| !isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
										|| !isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)) {
									if (pt3.x >= ptMouseDraggedOld.x && ptal.x >= 0 || !bSelectionInProgress
											|| !isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)
											|| !isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)) {
										if (pt3.x <= ptMouseDraggedOld.x && ptal.x <= getWidth() || !bSelectionInProgress
												|| !isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
												|| !isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)) {
											if (pt3.x >= ptMouseDraggedOld.x && ptal.x >= 0 || !bSelectionInProgress
													|| !isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)
													|| !isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)) {
												if (   (pt3.x > ptMouseDraggedOld.x && ptal.x >= 0
														|| ptal.x > getWidth())
													&& bSelectionInProgress
													&& isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
													&& isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)) {
													// If the right start sits on the end delimiter or on
													// PRS, with the left start directly before it, the
													// range collapses to the caret. Otherwise it spans
													// the radical's content from SRD + 1 up to its ERD.
													// With SRD at 3 and ERD at 9 the range is 4 to 9.
													if (sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("ERD") 
														&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
													||	sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("PRS") 
														&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
													) {				
														allowedCaretValues.startIndex = nCaret;
														allowedCaretValues.endIndex = nCaret;
													}
													else {	
														int indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);                                            
														int indexOfERDWithSRDAtThisIndex = getIndexOfERDWithSRDAtThisIndex(indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
														allowedCaretValues.startIndex = indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
														allowedCaretValues.endIndex = indexOfERDWithSRDAtThisIndex;
													}											
												}
												else if (  
														(   pt3.x < ptMouseDraggedOld.x && ptal.x >= 0
															||
														    ptal.x < 0
														)
													    && bSelectionInProgress
													    && isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) 
														&& isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
													) {
													int indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);                                            
													// Leftward counterpart of the radical case. It reads
													// sArray at iStartIndexLeftDrag + 1, so that index
													// must stay inside the array.
													if (  sArray[iStartIndexLeftDrag] != null && sArray[iStartIndexLeftDrag].equals("SRD") 
														&& iStartIndexLeftDrag + 1 == iStartIndexRightDrag 
													||  sArray[iStartIndexLeftDrag + 1] != null && sArray[iStartIndexLeftDrag + 1].equals("PRS") 
														&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
													) {
														allowedCaretValues.startIndex = nCaret;
														allowedCaretValues.endIndex = nCaret;
													}
													else {
														int indexOfERDWithSRDAtThisIndex = getIndexOfERDWithSRDAtThisIndex(indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
														allowedCaretValues.startIndex = indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
														allowedCaretValues.endIndex = indexOfERDWithSRDAtThisIndex; // get the right delimiter
													}
												}
											}
											else {
												// leftwards drag inside a denominator
												int indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);                                            
												
												// Denominator case, same rules with SDD, EDD and
												// PDS. The same pattern repeats below for numerators
												// (SND, END, PNS), covariant parts (SVD, EVD, PVS)
												// and contravariant parts (STD, ETD, PTS).
												if (   sArray[iStartIndexLeftDrag] != null && sArray[iStartIndexLeftDrag].equals("SDD") 
													&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
												    || sArray[iStartIndexLeftDrag + 1] != null && sArray[iStartIndexLeftDrag + 1].equals("PDS") 
													&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
												) {				
													allowedCaretValues.startIndex = nCaret;
													allowedCaretValues.endIndex = nCaret;
												}
												else {	
													int indexOfEDDWithSDDAtThisIndex = getIndexOfEDDWithSDDAtThisIndex(indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
													allowedCaretValues.startIndex = indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
													allowedCaretValues.endIndex = indexOfEDDWithSDDAtThisIndex;
												}											
											}
										}
										else {
											// rightwards drag inside a denominator
											int indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);                                            
											
											if (   sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("EDD") 
												&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
												|| sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("PDS") 
												&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
											) {				
												allowedCaretValues.startIndex = nCaret;
												allowedCaretValues.endIndex = nCaret;
											}
											else {	
												int indexOfEDDWithSDDAtThisIndex = getIndexOfEDDWithSDDAtThisIndex(indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
												allowedCaretValues.startIndex = indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
												allowedCaretValues.endIndex = indexOfEDDWithSDDAtThisIndex;
											}											
										}
									}
									else {
										// leftwards drag inside a numerator
										int indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);                                            
								
										if (   sArray[iStartIndexLeftDrag] != null && sArray[iStartIndexLeftDrag].equals("SND") 
											&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
										    || sArray[iStartIndexLeftDrag + 1] != null && sArray[iStartIndexLeftDrag + 1].equals("PNS") 
											&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
										) {				
											allowedCaretValues.startIndex = nCaret;
											allowedCaretValues.endIndex = nCaret;
										}
										else {	
											int indexOfENDWithSNDAtThisIndex = getIndexOfENDWithSNDAtThisIndex(indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
											allowedCaretValues.startIndex = indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
											allowedCaretValues.endIndex = indexOfENDWithSNDAtThisIndex;
										}											
									}
								}
								else {
									// rightwards drag inside a numerator
									int indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);                                            
									
									if (   sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("END") 
										&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
										|| sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("PNS") 
										&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
									) {				
										allowedCaretValues.startIndex = nCaret;
										allowedCaretValues.endIndex = nCaret;
									}
									else {	
										int indexOfENDWithSNDAtThisIndex = getIndexOfENDWithSNDAtThisIndex(indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
										allowedCaretValues.startIndex = indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
										allowedCaretValues.endIndex = indexOfENDWithSNDAtThisIndex;
									}											
								}
							}
							else {
								// leftwards drag inside a covariant part
								int indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);                                            
								
								if (   sArray[iStartIndexLeftDrag] != null && sArray[iStartIndexLeftDrag].equals("SVD") 
									&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
								|| sArray[iStartIndexLeftDrag + 1] != null && sArray[iStartIndexLeftDrag + 1].equals("PVS") 
									&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
								) {				
									allowedCaretValues.startIndex = nCaret;
									allowedCaretValues.endIndex = nCaret;
								}
								else {	
									int indexOfEVDWithSVDAtThisIndex = getIndexOfEVDWithSVDAtThisIndex(indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
									allowedCaretValues.startIndex = indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
									allowedCaretValues.endIndex = indexOfEVDWithSVDAtThisIndex;
								}											
							}
						}
						else {
							// rightwards drag inside a covariant part
							int indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);                                            
							
							if (   sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("EVD") 
								&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
							|| sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("PVS") 
								&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
							) {				
								allowedCaretValues.startIndex = nCaret;
								allowedCaretValues.endIndex = nCaret;
							}
							else {	
								int indexOfEVDWithSVDAtThisIndex = getIndexOfEVDWithSVDAtThisIndex(indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
								allowedCaretValues.startIndex = indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
								allowedCaretValues.endIndex = indexOfEVDWithSVDAtThisIndex;
							}											
						}
					}
					else {
						// leftwards drag inside a contravariant part
						int indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);                                            
						
						if (   sArray[iStartIndexLeftDrag] != null && sArray[iStartIndexLeftDrag].equals("STD") 
							&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
						|| sArray[iStartIndexLeftDrag + 1] != null && sArray[iStartIndexLeftDrag + 1].equals("PTS") 
							&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
						) {				
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else {	
							int indexOfETDWithSTDAtThisIndex = getIndexOfETDWithSTDAtThisIndex(indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
							allowedCaretValues.startIndex = indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = indexOfETDWithSTDAtThisIndex;
						}											
					}
				}
				else {
					// rightwards drag inside a contravariant part
					int indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);                                            
					
					if (   sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("ETD") 
						&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
					|| sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("PTS") 
						&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
					) {				
						allowedCaretValues.startIndex = nCaret;
						allowedCaretValues.endIndex = nCaret;
					}
					else {	
						int indexOfETDWithSTDAtThisIndex = getIndexOfETDWithSTDAtThisIndex(indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
						allowedCaretValues.startIndex = indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
						allowedCaretValues.endIndex = indexOfETDWithSTDAtThisIndex;
					}											
				}
			} // end if
			
			
			// While selecting, the caret rolls by one index per event. Otherwise it is placed as
			// for a click within allowedCaretValues. An event with no horizontal movement moves
			// nothing.
			if (   pt3.x > ptMouseDraggedOld.x
						&& bSelectionInProgress) 
			{
				rollCaretRightOneIndexOrUntilCaretLocationIsPermitted_DragRightOnScreen(
					pt3, lineThatMouseWasLeftClickedIn);
			}
			else if (   pt3.x < ptMouseDraggedOld.x 
						 && bSelectionInProgress)			
			{
				rollCaretLeftOneIndexOrUntilCaretLocationIsPermitted_DragLeftOnScreen(pt3, lineThatMouseWasLeftClickedIn);				
			}
			else if (   pt3.x > ptMouseDraggedOld.x
			         && !bSelectionInProgress
			         )
			{
				set_nCaret_forMouseClick(pt3, lineThatMouseWasLeftClickedIn, allowedCaretValues);
				
			}
			else if (   pt3.x < ptMouseDraggedOld.x
			         && !bSelectionInProgress
					)
			{
				set_nCaret_forMouseClick(pt3, lineThatMouseWasLeftClickedIn, allowedCaretValues);
			}
			
			// The caret's vertical position and height come from the character before the caret
			// when moving right, and from the character at the caret when moving left.
			if (pt3.x > ptMouseDraggedOld.x) { 
				if (nCaret - 1 >= 0) {
					setCaretNVariablesForThisCharIndex(nCaret - 1);					
				}
				else {
					setCaretNVariablesForThisCharIndex(0);
				}
			}
			
			if (   pt3.x < ptMouseDraggedOld.x 
		  		) {
				setCaretNVariablesForThisCharIndex(nCaret);
			}
				
			// If the pointer has already passed the end of the character before the caret, and the
			// next character would change baseline or font attributes, the caret takes that next
			// character's attributes. The checks keep nCaret - 1 and nCaret within the text.
			if (          pt3.x > ptMouseDraggedOld.x
			                 && nCaret - 1 >= 0
			                 && nCaret < iCh
							 && sArray[nCaret] != null
						 	 && pt3.x > iArrayAccumulatedWidth[nCaret - 1]
							 && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret)
				) {
				setCaretNVariablesForThisCharIndex(nCaret);				
			} 
			else if (     pt3.x < ptMouseDraggedOld.x
			                 && nCaret - 1 >= 0 	                 
							 && pt3.x <= iArrayAccumulatedWidth[nCaret - 1]
							 && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret - 1)
				     ) 
			{
				setCaretNVariablesForThisCharIndex(nCaret - 1);
			}
			
			// the drag pt is past the right end of the last character
			if (    (iCh - 1 >= 0)
					&& (pt3.x > iArrayAccumulatedWidth[iCh - 1] + 2)
					&& (allowedCaretValues == null || !allowedCaretValues.exists())
					&& nCaret != iSelStartIndex
			    ) {
				// Beyond the last character by more than 2 pixels, with no allowed range and the
				// caret moved off the selection start, the caret falls back to regular-character
				// attributes.
				setCaretNVariablesToZeroLikeRegChar();
			}
			
			// The same fallback applies more than 2 pixels before the first character.
			if (    pt3.x < -2 // the drag pt is before the first character
					&& (allowedCaretValues == null || !allowedCaretValues.exists())
				)
			{
				setCaretNVariablesToZeroLikeRegChar();
			}
			
			// start auto scrolling when the drag crosses the left or right border
			if (ptal.x > getWidth()) {
				// The auto-scroll thread starts only on the event that first enters the border
				// region. It also needs the view not already at the scroll limit on that side and
				// a real change of pt3.x. Setting the flag afterwards stops later events in the
				// border region from starting more threads.
				if (!bUserIsStillDraggingAcrossABorder && iX != iHorizontalScrollBarMaximum) {
					if (pt3.x != ptMouseDraggedOld.x)  {
						startThread_MouseDragPastBorderAutoScroll();
					}
				}
				sBorderDraggedAcross = "Right";
				
				bUserIsStillDraggingAcrossABorder = true;
			}
			else if (ptal.x < 0){
				if (!bUserIsStillDraggingAcrossABorder && iX != 0) { 
                    if (pt3.x != ptMouseDraggedOld.x)  {
						startThread_MouseDragPastBorderAutoScroll();
					}
				}
				sBorderDraggedAcross = "Left";			

				bUserIsStillDraggingAcrossABorder = true;
			}
			else {
				// Returning inside the field clears the flag, so crossing a border again can start
				// a new auto scroll.
				sBorderDraggedAcross = null;
				
				bUserIsStillDraggingAcrossABorder = false;
			}			
			
			// The scroll-adjusted point is stored. A change of iX between events, such as from
			// auto scrolling, therefore also shows up as horizontal movement on the next event.
			ptPresentCursorLocation = pt3;
			ptMouseDraggedOld = pt3;
			pt3 = null;			
			ptal = null;
			
			
			
			// Recorded last, so the next event can detect a reversal against this one.
			sMouseDraggingDirectionOld = sMouseDraggingDirectionNew;
			
			repaint();
		}
	}
	

}
