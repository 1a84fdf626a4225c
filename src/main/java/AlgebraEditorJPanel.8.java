/*
 * Handles mouse drags over an editor panel whose content is a token array (sArray) with a running
 * pixel width for each token (iArrayAccumulatedWidth). Every drag with button 1 or button 3 is
 * first shifted by iX/iY. When a marker pen or eraser tool is selected, the drag paints or erases
 * pen points. Otherwise it either grows a text selection, clamping the caret to the innermost
 * structure holding both drag start indices, or begins a copy or move of a selection already on
 * screen. The previous point and drag direction carry over between events and are committed only
 * at the end of each event, so every comparison within an event is against the event before it.
 */
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener
{

	/**
	 * When true, mouseDragged returns at once and the drag changes nothing, not even the stored
	 * previous point.
	 */
	public boolean bAllCursorsAreWaitCursors = false;

	/**
	 * Holds "Right" or "Left" while the raw drag point lies past that edge of the panel, and null
	 * once it is back inside.
	 */
	public String sBorderDraggedAcross = null;

	/**
	 * Set true on every event that is past an edge. The autoscroll thread is started only when
	 * this was still false, so one crossing starts at most one thread.
	 */
	public boolean bUserIsStillDraggingAcrossABorder = false;
	/**
	 * Previous drag point in shifted coordinates. It is null until the first handled drag, which
	 * seeds it with the current point, so the first event never counts as a move.
	 */
	private Point ptMouseDraggedOld = null;
	/**
	 * Takes "Nil", "Right" or "Left". It is reassigned only when x grows or shrinks, or when the
	 * point is past an edge, so otherwise it keeps its last value.
	 */
	private String sMouseDraggingDirectionNew = "Nil";
	/**
	 * Direction committed at the end of the previous event. While it is "Nil", the start indices
	 * are reset from iSelStartIndex on every event.
	 */
	private String sMouseDraggingDirectionOld = "Nil";
	/**
	 * Index where a rightward drag starts. It is seeded from iSelStartIndex and can only shrink,
	 * on a left-to-right reversal.
	 */
	private int iStartIndexRightDrag = -1;
	/**
	 * Index where a leftward drag starts, one below iSelStartIndex and floored at 0. It can only
	 * grow, on a right-to-left reversal.
	 */
	private int iStartIndexLeftDrag = -1;

	/**
	 * Last shifted drag point, written at the end of every handled drag.
	 */
	private Point ptPresentCursorLocation = null;
	/**
	 * Built once when the panel is created, from a classpath image with its hotspot at (17, 17).
	 * It is shown only while the pen draws inside the visible window.
	 */
	public Cursor cursorMarkerPen = Toolkit.getDefaultToolkit().createCustomCursor(Toolkit.getDefaultToolkit().getImage(AnalyticMath.classLoader.getResource("images/TransparentCursor33x33.gif")), new Point(17, 17), "TransparentMarkerPenCursor");
	/**
	 * Sentinel until a right-to-left reversal sets it to a token's right edge.
	 */
	public int nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
	/**
	 * Sentinel until a left-to-right reversal sets it to a token's right edge.
	 */
	public int nCaretXMax_ForRollRight = Integer.MIN_VALUE;

	public Cursor cursorArrow = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	public Cursor cursorText = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
	/**
	 * Starts as the arrow cursor. The drag-copy path shows whatever this holds, both on the panel
	 * and on the left margin.
	 */
	public Cursor cursorDragCtrlCopy = cursorArrow;
	/**
	 * Starts as the arrow cursor. The drag-move path shows whatever this holds.
	 */
	public Cursor cursorDragMove = cursorArrow;
	/**
	 * Either "DragCtrlCopy" or "DragMove", the kind of cursor last set during a selection drag, so
	 * setCursor runs only when the kind changes. Because it starts null, the first selection drag
	 * always sets a cursor.
	 */
	private String sOldCursorType;

	/**
	 * Subtracted, with iY, from the raw event point. The result is the coordinate used for hit
	 * tests against the selection rectangle and the token widths.
	 */
	private int iX = 0;
	private int iY = 0;
	/**
	 * Caret position as an index into sArray. Code reads iArrayAccumulatedWidth[nCaret-1] as the x
	 * just left of the caret.
	 */
	private int nCaret = 0;
	/**
	 * Count of tokens in use. Indices below iCh are read, and iArrayAccumulatedWidth[iCh-1] is
	 * taken as the right end of the content.
	 */
	public int iCh = 0;
	/**
	 * Holds tokens, including marker strings such as "STD" and "ETD" that the lookups below pair
	 * up to bound structures. Entries can be null, so every read here is null-checked.
	 */
	public String[] sArray = new String[iMaxArraySize];
	/**
	 * Right-edge x of token i. For example, x > iArrayAccumulatedWidth[nCaret-1] means the point
	 * is right of the token before the caret.
	 */
	public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];

	/**
	 * Width and height of -1 make isEmpty() true. An empty rectangle means no selection, which
	 * disables the cut and copy buttons.
	 */
	public Rectangle rectTotalSelectionRect= new Rectangle(0, 0, -1, -1);
	/**
	 * Token index where the current selection began. It seeds both drag start indices while no
	 * direction has been recorded.
	 */
	public int iSelStartIndex = -1;
	/**
	 * Range the caret may take while selecting inside a structure. It is rewritten by the clamp
	 * chain; when exists() is false, the caret is unconstrained at the content edges.
	 */
	public AllowedCaretValues allowedCaretValues = new AllowedCaretValues(-1,-1);

	/**
	 * Set true by any non-pen drag while no selection is on screen. Every clamp branch and the
	 * roll calls require it.
	 */
	public boolean bSelectionInProgress = false;
	public boolean bSelectionOnScreen = false;
	/**
	 * True while a drag point falls inside a non-empty selection rectangle, recomputed on each
	 * event.
	 */
	public boolean bDraggingRightOrLeftInsideTotalSelectionRect = false;

	/**
	 * Set once a drag starts with a selection on screen. It is not cleared here, so it stays true
	 * for later events of the drag.
	 */
	public boolean bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
	/**
	 * Set by any drag with button 1 and never cleared here.
	 */
	public boolean bLeftMouseButtonDrag = false;
	/**
	 * Set by any drag with button 3. The combined test that follows adds nothing beyond the button
	 * 3 test itself.
	 */
	public boolean bRightMouseButtonDrag = false;

	/**
	 * Line the caret is on, recomputed from the drag point on every selection drag.
	 */
	private int nLineNumberCaret = 1;



	public void mouseDragged(MouseEvent me)
	{
		Point ptCurrentMouseDragged;
		if (bAllCursorsAreWaitCursors)
			return;

	    // Any drag with button 1 or button 3, alone or together, is handled. A drag with neither
	    // does nothing, and the stored previous point is left unchanged.
	    if ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 || (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0 || ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0))
	    {
			ptCurrentMouseDragged = me.getPoint();
			// Cloned before the shift so the raw panel coordinates survive. Edge tests compare
			// this point against 0 and getWidth().
			Point ptParentMouseDragged = (Point)ptCurrentMouseDragged.clone();//Parent's (not scrolled) point location on JPanel for mouse being dragged.

			ptCurrentMouseDragged.x = ptCurrentMouseDragged.x - iX;
			ptCurrentMouseDragged.y = ptCurrentMouseDragged.y - iY;

			// On the first event old and current are equal, so no direction or caret movement is
			// seen yet.
			if (ptMouseDraggedOld == null)
				ptMouseDraggedOld = new Point(ptCurrentMouseDragged.x, ptCurrentMouseDragged.y);

			if ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
			{
				bLeftMouseButtonDrag = true;
			}
			if ((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0 || ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0))
			{
				bRightMouseButtonDrag = true;
			}

			// The inside test uses shifted coordinates, the same space as the selection rectangle.
			if (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(ptCurrentMouseDragged))
				bDraggingRightOrLeftInsideTotalSelectionRect = true;
			else
				bDraggingRightOrLeftInsideTotalSelectionRect = false;

			// Pen points are drawn only inside the visible window, from the scrollbar values to
			// those values plus the panel size. For example, with a horizontal value of 200 and a
			// width of 500, x must lie in [200, 700].
			if (bLeftMouseButtonDrag && AnalyticMath.buttonMarkerPen1.isSelected())
			{
				if (ptCurrentMouseDragged.x >= AnalyticMath.sbHorizScrollBar.getValue() && ptCurrentMouseDragged.x <= (AnalyticMath.sbHorizScrollBar.getValue() + getSize().width) && ptCurrentMouseDragged.y >= AnalyticMath.sbVerticalScrollBar.getValue() && ptCurrentMouseDragged.y <= (AnalyticMath.sbVerticalScrollBar.getValue() + getSize().height))
				{
					setCursor(cursorMarkerPen);
					AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);
					setUpPaintingForMarkerPenPointsUnderTheMarkerTipAtThisMousePoint(ptCurrentMouseDragged);//Must use mouse point including horiz and vertical scroll offsets to draw in correct position.
				}
				else
				{
					setCursor(cursorArrow);
					AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);
				}
			}
			// The eraser works inside the same visible-window bounds as the pen. Outside them only
			// the cursors are reset, and the cursor inside is left as it is.
			if (bLeftMouseButtonDrag && AnalyticMath.buttonMarkerPenEraser1.isSelected())
			{
				if (ptCurrentMouseDragged.x >= AnalyticMath.sbHorizScrollBar.getValue() && ptCurrentMouseDragged.x <= (AnalyticMath.sbHorizScrollBar.getValue() + getSize().width) && ptCurrentMouseDragged.y >= AnalyticMath.sbVerticalScrollBar.getValue() && ptCurrentMouseDragged.y <= (AnalyticMath.sbVerticalScrollBar.getValue() + getSize().height))
				{
					eraseMarkerPenPointsUnderTheEraserAtThisMousePoint(ptCurrentMouseDragged);//Must use mouse point including horiz and vertical scroll offsets to draw in correct position.
				}
				else
				{
					setCursor(cursorArrow);
					AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);
				}
			}
			// Selection and drag-copy or move run only when neither pen tool is selected, so the
			// tools never start a selection.
			if (!AnalyticMath.buttonMarkerPen1.isSelected() && !AnalyticMath.buttonMarkerPenEraser1.isSelected())
			{
				String sNewCursorType;
				Cursor cursorToUse;
				if (bSelectionOnScreen)
				{
					// copy() runs on every drag event while a selection is on screen, not just the
					// first.
					copy();

					if (me.isControlDown())
					{
						cursorToUse = cursorDragCtrlCopy;
						sNewCursorType = "DragCtrlCopy";
					}
					else
					{
						cursorToUse = cursorDragMove;
						sNewCursorType = "DragMove";
					}
					// Comparing kinds, not cursor objects, avoids calling setCursor on each event,
					// and Ctrl can be pressed or released mid-drag.
					if (!sNewCursorType.equals(sOldCursorType))
					{
						setCursor(cursorToUse);
						sOldCursorType = sNewCursorType;
					}
					cursorToUse = null;
				}

				// With no selection on screen, the drag becomes a selection in progress. Nothing
				// in this method clears that flag again.
				if (!bSelectionOnScreen)
				{
					bSelectionInProgress = true;
				}

				if (bSelectionOnScreen)
				{
					bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = true;//Allow for left or right mouse drag copying or moving.
				}

				// x below 0 in shifted coordinates puts the pointer over the left margin, so the
				// margin's cursor mirrors the copy or move mode.
				if (ptCurrentMouseDragged.x < 0 && bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging)
				{
					if (me.isControlDown())
					{
						AnalyticMath.leftMarginJPanel.setCursor(cursorDragCtrlCopy);
					}
					else
					{
						AnalyticMath.leftMarginJPanel.setCursor(cursorDragMove);
					}
				}

				// During a selection the left margin shows the text cursor instead.
				if (ptCurrentMouseDragged.x < 0 && bSelectionInProgress)
				{
					AnalyticMath.leftMarginJPanel.setCursor(cursorText);
				}

				// The line comes from the shifted point and is passed to whichever caret setter
				// runs below.
				int nLineThatMouseWasLeftClickedIn = getLineThatMouseWasLeftClickedIn(ptCurrentMouseDragged);//Must use mouse point including horiz and vertical scroll offsets.
				nLineNumberCaret = nLineThatMouseWasLeftClickedIn;

				// Being past the right edge counts as moving right even if x did not change, so
				// autoscrolled drags keep a direction. If x is unchanged and the point is inside,
				// the previous value stays.
				if (ptCurrentMouseDragged.x > ptMouseDraggedOld.x || ptParentMouseDragged.x > getWidth())
					sMouseDraggingDirectionNew = "Right";
				if (ptCurrentMouseDragged.x < ptMouseDraggedOld.x || ptParentMouseDragged.x < 0)
					sMouseDraggingDirectionNew = "Left";

				// Until a direction has been committed, both starts follow iSelStartIndex. For
				// example, 5 gives right 5 and left 4, while 0 gives both 0.
				if (sMouseDraggingDirectionOld.equals("Nil"))
				{
					iStartIndexRightDrag = iSelStartIndex;
					if (iSelStartIndex - 1 >= 0)
						iStartIndexLeftDrag = iSelStartIndex - 1;
					else
						iStartIndexLeftDrag = 0;
				}
				else if (!sMouseDraggingDirectionOld.equals("Nil") && !sMouseDraggingDirectionNew.equals(sMouseDraggingDirectionOld))
				{
					if (sMouseDraggingDirectionNew.equals("Left") && sMouseDraggingDirectionOld.equals("Right"))
					{
						// For example, with a left start of 4 and nCaret of 9, the left start
						// becomes 8 and nCaretXMin_ForRollLeft becomes iArrayAccumulatedWidth[8].
						iStartIndexLeftDrag = Math.max(iStartIndexLeftDrag, Math.max(nCaret - 1, 0));
						nCaretXMin_ForRollLeft = Math.min(iArrayAccumulatedWidth[iStartIndexLeftDrag], iArrayAccumulatedWidth[Math.max(nCaret - 1, 0)]);
					}
					else if (sMouseDraggingDirectionNew.equals("Right") && sMouseDraggingDirectionOld.equals("Left"))
					{
						// For example, with a right start of 5 and nCaret of 2, the right start
						// becomes 2 and nCaretXMax_ForRollRight becomes iArrayAccumulatedWidth[1].
						iStartIndexRightDrag = Math.min(iStartIndexRightDrag, nCaret);
						nCaretXMax_ForRollRight = Math.max(iArrayAccumulatedWidth[Math.max(iStartIndexRightDrag - 1, 0)], iArrayAccumulatedWidth[Math.max(nCaret - 1, 0)]);
					}
				}

				// Every branch below also needs bSelectionInProgress, so the range is recomputed
				// only for a selection drag whose x changed. Branches are tried in a fixed order:
				// contravariant, covariant, numerator, denominator, radical, exponent. The first
				// structure that holds both start indices wins.
				if (ptCurrentMouseDragged.x != ptMouseDraggedOld.x || !bSelectionInProgress)
				{
					// If the right start sits on "ETD" or "PTS" just after the left start, the
					// range collapses to nCaret. Otherwise it runs from one past the "STD" to the
					// matching "ETD" index; "STD" at 10 and "ETD" at 15 allow 11 through 15.
					if ((ptCurrentMouseDragged.x > ptMouseDraggedOld.x || ptParentMouseDragged.x > getWidth()) && bSelectionInProgress && isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) && isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag))
					{//If charIndexRightDrag is inside a contravariant tensor then insure it is not beyond the last character of the tensor components.
						int iIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);
						if ((sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("ETD") && iStartIndexRightDrag == iStartIndexLeftDrag + 1) || (sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("PTS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfETDWithSTDAtThisIndex = getIndexOfETDWithSTDAtThisIndex(iIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfETDWithSTDAtThisIndex;
						}
					}
					else if ((ptCurrentMouseDragged.x < ptMouseDraggedOld.x || ptParentMouseDragged.x < 0) && bSelectionInProgress && isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) && isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag))
					{//If charIndexLeftDrag is inside a contravariant tensor then insure it is not beyond the first character of the tensor components.
						int iIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);
						if ((sArray[iStartIndexLeftDrag]!=null&&sArray[iStartIndexLeftDrag].equals("STD") && iStartIndexRightDrag == iStartIndexLeftDrag + 1) || (sArray[iStartIndexLeftDrag + 1]!=null&&sArray[iStartIndexLeftDrag + 1].equals("PTS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfETDWithSTDAtThisIndex = getIndexOfETDWithSTDAtThisIndex(iIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfETDWithSTDAtThisIndex;
						}
					}
					else if ((ptCurrentMouseDragged.x > ptMouseDraggedOld.x || ptParentMouseDragged.x > getWidth()) && bSelectionInProgress && isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) && isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag))
					{//If charIndexRightDrag is inside a covariant tensor then insure it is not beyond the last character of the tensor components.
						int iIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);
						if ((sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("EVD") && iStartIndexRightDrag == iStartIndexLeftDrag + 1) || (sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("PVS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfEVDWithSVDAtThisIndex = getIndexOfEVDWithSVDAtThisIndex(iIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfEVDWithSVDAtThisIndex;
						}
					}
					else if ((ptCurrentMouseDragged.x < ptMouseDraggedOld.x || ptParentMouseDragged.x < 0) && bSelectionInProgress && isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) && isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag))
					{//If charIndexLeftDrag is inside a covariant tensor then insure it is not beyond the first character of the tensor components.
						int iIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);
						if ((sArray[iStartIndexLeftDrag]!=null&&sArray[iStartIndexLeftDrag].equals("SVD") && iStartIndexRightDrag == iStartIndexLeftDrag + 1) || (sArray[iStartIndexLeftDrag + 1]!=null&&sArray[iStartIndexLeftDrag + 1].equals("PVS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfEVDWithSVDAtThisIndex = getIndexOfEVDWithSVDAtThisIndex(iIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfEVDWithSVDAtThisIndex;
						}
					}
					else if ((ptCurrentMouseDragged.x > ptMouseDraggedOld.x || ptParentMouseDragged.x > getWidth()) && bSelectionInProgress && isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) && isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag))
					{//If charIndexRightDrag is inside a numerator fraction then insure it is not beyond the last character of the component.
						int iIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);
						if ((sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("END") && iStartIndexRightDrag == iStartIndexLeftDrag + 1) || (sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("PNS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfENDWithSNDAtThisIndex = getIndexOfENDWithSNDAtThisIndex(iIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfENDWithSNDAtThisIndex;
						}
					}
					else if ((ptCurrentMouseDragged.x < ptMouseDraggedOld.x || ptParentMouseDragged.x < 0) && bSelectionInProgress && isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) && isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag))
					{//If charIndexLeftDrag is inside a numerator fraction then insure it is not beyond the first character of the component.
						int iIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);
						if ((sArray[iStartIndexLeftDrag]!=null&&sArray[iStartIndexLeftDrag].equals("SND") && iStartIndexRightDrag == iStartIndexLeftDrag + 1) || (sArray[iStartIndexLeftDrag + 1]!=null&&sArray[iStartIndexLeftDrag + 1].equals("PNS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfENDWithSNDAtThisIndex = getIndexOfENDWithSNDAtThisIndex(iIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfENDWithSNDAtThisIndex;
						}
					}
					else if ((ptCurrentMouseDragged.x > ptMouseDraggedOld.x || ptParentMouseDragged.x > getWidth()) && bSelectionInProgress && isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) && isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag))
					{//If charIndexRightDrag is inside a denominator fraction then insure it is not beyond the last character of the component.
						int iIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);
						if ((sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("EDD") && iStartIndexRightDrag == iStartIndexLeftDrag + 1) || (sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("PDS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfEDDWithSDDAtThisIndex = getIndexOfEDDWithSDDAtThisIndex(iIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfEDDWithSDDAtThisIndex;
						}
					}
					else if ((ptCurrentMouseDragged.x < ptMouseDraggedOld.x || ptParentMouseDragged.x < 0) && bSelectionInProgress && isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) && isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag))
					{//If charIndexLeftDrag is inside a denominator fraction then insure it is not beyond the first character of the component.
						int iIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);
						if ((sArray[iStartIndexLeftDrag]!=null&&sArray[iStartIndexLeftDrag].equals("SDD") && iStartIndexRightDrag == iStartIndexLeftDrag + 1) || (sArray[iStartIndexLeftDrag + 1]!=null&&sArray[iStartIndexLeftDrag + 1].equals("PDS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfEDDWithSDDAtThisIndex = getIndexOfEDDWithSDDAtThisIndex(iIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfEDDWithSDDAtThisIndex;
						}
					}
					else if (((ptCurrentMouseDragged.x > ptMouseDraggedOld.x && ptParentMouseDragged.x >= 0) || ptParentMouseDragged.x > getWidth()) && bSelectionInProgress && isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) && isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag))
					{//If charIndexRightDrag is inside a radical square root then insure it is not beyond the last character of the component either implied or not.
						if ((sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("ERD") && iStartIndexRightDrag == iStartIndexLeftDrag + 1) || (sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("PRS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);
							int iIndexOfERDWithSRDAtThisIndex = getIndexOfERDWithSRDAtThisIndex(iIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfERDWithSRDAtThisIndex;
						}
					}
					else if (((ptCurrentMouseDragged.x < ptMouseDraggedOld.x && ptParentMouseDragged.x >= 0) || ptParentMouseDragged.x < 0) && bSelectionInProgress && isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) && isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag))
					{//If charIndexLeftDrag is inside a radical square root then insure it is not beyond the first character of the component either implied or not.
						int iIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);
						if ((sArray[iStartIndexLeftDrag]!=null&&sArray[iStartIndexLeftDrag].equals("SRD") && iStartIndexLeftDrag + 1 == iStartIndexRightDrag) || (sArray[iStartIndexLeftDrag + 1]!=null&&sArray[iStartIndexLeftDrag + 1].equals("PRS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfERDWithSRDAtThisIndex = getIndexOfERDWithSRDAtThisIndex(iIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfERDWithSRDAtThisIndex;
						}
					}
					else if (((ptCurrentMouseDragged.x > ptMouseDraggedOld.x && ptParentMouseDragged.x >= 0) || ptParentMouseDragged.x > getWidth()) && bSelectionInProgress && isInnermostStructureInnerExponentComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) && isInnermostStructureInnerExponentComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag))
					{//If charIndexRightDrag is inside an inner exponent then insure it is not beyond the last character of the component either implied or not.
						if ((sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("EXD") && iStartIndexRightDrag == iStartIndexLeftDrag + 1) || (sArray[iStartIndexRightDrag]!=null&&sArray[iStartIndexRightDrag].equals("PXS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);
							int iIndexOfEXDWithSXDAtThisIndex = getIndexOfEXDWithSXDAtThisIndex(iIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfEXDWithSXDAtThisIndex;
						}
					}
					else if (((ptCurrentMouseDragged.x < ptMouseDraggedOld.x && ptParentMouseDragged.x >= 0) || ptParentMouseDragged.x < 0) && bSelectionInProgress && isInnermostStructureInnerExponentComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) && isInnermostStructureInnerExponentComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag))
					{//If charIndexLeftDrag is inside an inner exponent then insure it is not beyond the first character of the component either implied or not.
						int iIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);
						if ((sArray[iStartIndexLeftDrag]!=null&&sArray[iStartIndexLeftDrag].equals("SXD") && iStartIndexLeftDrag + 1 == iStartIndexRightDrag) || (sArray[iStartIndexLeftDrag + 1]!=null&&sArray[iStartIndexLeftDrag + 1].equals("PXS") && iStartIndexRightDrag == iStartIndexLeftDrag + 1))
						{
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else
						{
							int iIndexOfEXDWithSXDAtThisIndex = getIndexOfEXDWithSXDAtThisIndex(iIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
							allowedCaretValues.startIndex = iIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = iIndexOfEXDWithSXDAtThisIndex;
						}
					}
				}

				// The caret moves only when the raw point is inside the panel, or past an edge
				// whose scrollbar is already at its end. In any other past-edge case, this event
				// leaves the caret where it is.
				if (ptParentMouseDragged.x >= 0 && ptParentMouseDragged.x <= getWidth() && ptParentMouseDragged.y >= 0 && ptParentMouseDragged.y <= getHeight() || (ptParentMouseDragged.x > getWidth() && AnalyticMath.sbHorizScrollBar.getValue() == AnalyticMath.sbHorizScrollBar.getMaximum()) || (ptParentMouseDragged.x < 0 && AnalyticMath.sbHorizScrollBar.getValue() == AnalyticMath.sbHorizScrollBar.getMinimum()))
				{
					// A selection rolls the caret one index at a time within the allowed range.
					// Without one, the caret is placed as for a click. If x did not change, none
					// of the four calls runs.
					if (bSelectionInProgress && ptCurrentMouseDragged.x > ptMouseDraggedOld.x)
					{
						rollCaretRightOneIndexOrUntilCaretLocationIsPermitted_DragRightOnScreen(ptCurrentMouseDragged, nLineThatMouseWasLeftClickedIn);
					}
					else if (bSelectionInProgress && ptCurrentMouseDragged.x < ptMouseDraggedOld.x)
					{
						rollCaretLeftOneIndexOrUntilCaretLocationIsPermitted_DragLeftOnScreen(ptCurrentMouseDragged, nLineThatMouseWasLeftClickedIn);
					}
					else if (!bSelectionInProgress && ptCurrentMouseDragged.x > ptMouseDraggedOld.x)
					{
						set_nCaret_forMouseClick(ptCurrentMouseDragged, nLineThatMouseWasLeftClickedIn, allowedCaretValues);
					}
					else if (!bSelectionInProgress && ptCurrentMouseDragged.x < ptMouseDraggedOld.x)
					{
						set_nCaret_forMouseClick(ptCurrentMouseDragged, nLineThatMouseWasLeftClickedIn, allowedCaretValues);
					}

					// Moving right takes the caret's attributes from the token before it, floored
					// at index 0. Moving left takes them from the token at the caret.
					if (ptCurrentMouseDragged.x > ptMouseDraggedOld.x)
					{
						if (nCaret-1>=0)
							setCaretNVariablesForThisCharIndex(nCaret-1);
						else
							setCaretNVariablesForThisCharIndex(0);
					}
					if (ptCurrentMouseDragged.x < ptMouseDraggedOld.x)
					{
						setCaretNVariablesForThisCharIndex(nCaret);
					}

					// Once the point passes the right edge of the token before the caret, the
					// caret takes the next token's attributes if they would change its baseline or
					// height. The iCh and null checks keep sArray[nCaret] in range.
					if (ptCurrentMouseDragged.x > ptMouseDraggedOld.x && nCaret-1>=0 && nCaret<iCh && sArray[nCaret] != null && ptCurrentMouseDragged.x > iArrayAccumulatedWidth[nCaret-1] && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret))
					{
						setCaretNVariablesForThisCharIndex(nCaret);
					}
					else if (ptCurrentMouseDragged.x < ptMouseDraggedOld.x && nCaret-1>=0 && ptCurrentMouseDragged.x <= iArrayAccumulatedWidth[nCaret-1] && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret-1))
					{
						setCaretNVariablesForThisCharIndex(nCaret-1);
					}

					// More than 2 px past the last token, with no allowed range, attributes reset
					// to those of a regular character. For example, with iCh = 3 and a right edge
					// of 40 at index 2, this applies when x > 42.
					if (iCh-1>=0 && ptCurrentMouseDragged.x > iArrayAccumulatedWidth[iCh-1]+2)
					{
						if ((allowedCaretValues == null || allowedCaretValues.exists() == false))
						{
							if (nCaret != iSelStartIndex)
								setCaretNVariablesToZeroLikeRegChar();
						}
					}
					// The same reset applies more than 2 px left of x = 0. Unlike the right end,
					// it does not check the selection start.
					if (ptCurrentMouseDragged.x < -2)
					{
						if ((allowedCaretValues == null || allowedCaretValues.exists() == false))
						{
							setCaretNVariablesToZeroLikeRegChar();
						}
					}
				}

				// Cut, copy, auto-calculation and equal are enabled exactly when a selection
				// rectangle exists.
				if (!rectTotalSelectionRect.isEmpty())
				{
					AnalyticMath.buttonCut.setEnabled(true);
					AnalyticMath.buttonCopy.setEnabled(true);
					AnalyticMath.buttonListAutoCalculations.setEnabled(true);
					AnalyticMath.buttonEqual.setEnabled(true);
				}
				else
				{
					AnalyticMath.buttonCut.setEnabled(false);
					AnalyticMath.buttonCopy.setEnabled(false);
					AnalyticMath.buttonListAutoCalculations.setEnabled(false);
					AnalyticMath.buttonEqual.setEnabled(false);
				}


				// The status bar and keypad are refreshed on every selection drag, whether or not
				// the caret moved.
				setStatusBarRowColTextFieldsForPresentCaret();
				setStatusBarPathAndEmbellishmentInfoOfCaret();
				setKeyPadButtonOnStatesOfCaret();

				// The color chooser update is put off with invokeLater, so it runs after this
				// event finishes. It is skipped while the pointer is inside the selection.
				if (rectTotalSelectionRect.isEmpty() || !rectTotalSelectionRect.contains(ptCurrentMouseDragged))
				{
				    // run setColorFor_buttonFontColorChooser_ToReflectPresentCaret(); later.
			        SwingUtilities.invokeLater( new Runnable()
			           {
			             public void run()
			             {
			            	 setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
			             }
			           }
			        );
				}

				// The autoscroll thread starts only on the first event past the edge, only if the
				// scrollbar can still move that way and x changed. The flag is then set anyway, so
				// later events do not start a second thread.
				if (ptParentMouseDragged.x > getWidth())
				{
					if (!bUserIsStillDraggingAcrossABorder && AnalyticMath.sbHorizScrollBar.getValue() != AnalyticMath.sbHorizScrollBar.getMaximum() && ptCurrentMouseDragged.x != ptMouseDraggedOld.x)
					{
						start_MouseDragPastBorderAutoScrollThread();
					}

					sBorderDraggedAcross = "Right";
					bUserIsStillDraggingAcrossABorder = true;
				}
				else if (ptParentMouseDragged.x < 0)
				{
					if (!bUserIsStillDraggingAcrossABorder && AnalyticMath.sbHorizScrollBar.getValue() != AnalyticMath.sbHorizScrollBar.getMinimum() && ptCurrentMouseDragged.x != ptMouseDraggedOld.x)
					{
						start_MouseDragPastBorderAutoScrollThread();
					}

					sBorderDraggedAcross = "Left";
					bUserIsStillDraggingAcrossABorder = true;
				}
				else
				{
					// Back inside the panel both markers clear, so the next crossing can start
					// autoscroll again.
					sBorderDraggedAcross = null;
					bUserIsStillDraggingAcrossABorder = false;
				}
			}

			// The shifted point becomes the previous point and the direction is committed. This
			// runs for pen and eraser drags too, so a later selection drag compares against the
			// last pen position.
			ptPresentCursorLocation = ptCurrentMouseDragged;
			ptMouseDraggedOld = ptCurrentMouseDragged;

			ptCurrentMouseDragged = null;
			sMouseDraggingDirectionOld = sMouseDraggingDirectionNew;
	        repaint();
	    }
	}
}
