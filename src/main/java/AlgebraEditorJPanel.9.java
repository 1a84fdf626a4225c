/*
 * Handles mouse input for an algebra editor panel: every handler first returns at once while
 * bAllCursorsAreWaitCursors is set, then shifts the event point by the scroll offsets iX and iY to
 * get panel-relative coordinates. Moving the mouse picks a cursor from the current mode (text,
 * arrow over a selection, marker pen, eraser). A press places the caret and anchors a selection. A
 * release finishes the selection, resets all drag state, stops the auto-scroll thread, and carries
 * out a drag copy (Control held) or move as a chain of linked edit steps; it also shows the popup
 * menu or a tip-size dialog. Status bar and keypad updates are deferred with
 * SwingUtilities.invokeLater so they run after the event has been handled.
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
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel
        implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {

    /**
     * Auto-scroll worker for drags that pass the panel border; it may be null, and mouseReleased
     * interrupts it only when it exists and is still alive.
     */
    public MouseDragPastBorderAutoScrollThread mouseDragPastBorderAutoScrollThread;
    /**
     * While true, every mouse handler in this class returns before doing anything, so no caret,
     * selection or cursor changes happen.
     */
    public boolean bAllCursorsAreWaitCursors = false;
    /**
     * A mouse press always sets this back to true.
     */
    private boolean bShowCaret = true;
    /**
     * Cleared on any left or right release in text mode, together with interrupting the
     * auto-scroll thread.
     */
    public boolean bUserIsStillDraggingAcrossABorder = false;
    /**
     * Drag-tracking state; mouseReleased resets this and the four fields below to null, "Nil" and
     * -1 after every left or right release in text mode.
     */
    private Point ptMouseDraggedOld = null;
    private String sMouseDraggingDirectionNew = "Nil";
    private String sMouseDraggingDirectionOld = "Nil";
    private int iStartIndexRightDrag = -1;
    private int iStartIndexLeftDrag = -1;
    /**
     * Last panel-relative point under the marker pen or eraser, set on mouse move and press in
     * those modes; a press in text mode leaves it null.
     */
    private Point ptPresentCursorLocation = null;
    /**
     * True from mouseEntered until mouseExited, except that events arriving while wait cursors are
     * on do not change it.
     */
    private boolean bMouseEntered_AlgebraEditorJPanel = false;
    /**
     * Both marker cursors are built from the same image with the same hotspot (17, 17) and differ
     * only in their names.
     */
    public Cursor cursorMarkerPen = Toolkit.getDefaultToolkit().createCustomCursor(
            Toolkit.getDefaultToolkit().getImage(
                    (AnalyticMath.classLoader.getResource("images/TransparentCursor33x33.gif"))),
            new Point(17, 17), "TransparentMarkerPenCursor");
    public Cursor cursorMarkerPenEraser = Toolkit.getDefaultToolkit().createCustomCursor(
            Toolkit.getDefaultToolkit().getImage(
                    (AnalyticMath.classLoader.getResource("images/TransparentCursor33x33.gif"))),
            new Point(17, 17), "TransparentMarkerPenEraserCursor");
    /**
     * Start at the extreme int values so that the first real caret x compared against them
     * replaces them; mouseReleased puts them back to these sentinels after each drag.
     */
    public int nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
    public int nCaretXMax_ForRollRight = Integer.MIN_VALUE;
    public Cursor cursorArrow = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    public Cursor cursorText = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);

    // Scroll offsets; they are subtracted from mouse coordinates so that positions on the panel are zero-based.
    private int iX = 0;
    private int iY = 0;

    /**
     * Caret as a character index; a press sets it from the click point and uses it as the
     * selection anchor, and a release uses it as the drop position for drag copy and move.
     */
    private int nCaret = 0;

    /**
     * Per-character path strings indexed like the caret; the right-drag drop check compares
     * entries at the selection edges against nsPath.
     */
    public String[] sArrayPath = new String[iMaxArraySize];
    /**
     * Selected range with inclusive ends, so its length is endIndex - startIndex + 1; -1 marks no
     * selection.
     */
    public Selection selOnScreen = new Selection(-1, -1);

    // The rectangle is contiguous even though the selected text may not be.
    public Rectangle rectTotalSelectionRect = new Rectangle(0, 0, -1, -1);

    /**
     * A press sets the start to nCaret and the end to -1; set_iSelEndIndex fills the end on
     * release.
     */
    public int iSelStartIndex = -1;
    public int iSelEndIndex = -1;
    /**
     * Reinitialized to (-1, -1) after every left or right release in text mode.
     */
    public AllowedCaretValues allowedCaretValues = new AllowedCaretValues(-1, -1);
    /**
     * When this is true at a release, the selection is finished and either shown or removed.
     */
    public boolean bSelectionInProgress = false;
    public boolean bSelectionOnScreen = false;
    /**
     * True while a selection is being dragged for copy or move; mouseReleased acts on it and then
     * clears it.
     */
    public boolean bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
    public boolean bLeftMouseButtonDrag = false;
    public boolean bRightMouseButtonDrag = false;
    /**
     * Line of the caret, starting at 1; a text-mode press sets it to the line that was clicked.
     */
    private int nLineNumberCaret = 1;

    /**
     * Path value compared with sArrayPath entries when deciding whether a right-drag drop at a
     * selection edge counts as outside it.
     */
    private String nsPath = "Bas";

    /**
     * Shared editor popup, shown on a right-button release or popup trigger when no drag is
     * pending or the release falls inside the selection.
     */
    public static JPopupMenu popupMenu_Editor;

    // **********************************************************************************************************
    // * MouseMotionListener methods.
    // **********************************************************************************************************

    @Override
    public void mouseMoved(MouseEvent e) {

        // With wait cursors on, the cursor shape is left unchanged.
        if (bAllCursorsAreWaitCursors) {
            return;
        }

        // getPoint returns a new Point, so shifting it by the scroll offsets does not change the
        // event.
        Point ptMouseMovedOld = e.getPoint();
        ptMouseMovedOld.x = ptMouseMovedOld.x - iX;
        ptMouseMovedOld.y = ptMouseMovedOld.y - iY;

        if (!bAllCursorsAreWaitCursors) {

            // Over a non-empty selection the arrow is shown so the user sees that the text can be
            // dragged; in pen or eraser mode the pen cursor wins even over a selection.
            if (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(ptMouseMovedOld) &&
                    !AnalyticMath.buttonMarkerPen1.isSelected() && !AnalyticMath.buttonMarkerPenEraser1.isSelected()) {
                this.setCursor(cursorArrow);
            } else {

                // Text mode shows the I-beam here and resets the left margin to the arrow.
                if (!AnalyticMath.buttonMarkerPen1.isSelected() && !AnalyticMath.buttonMarkerPenEraser1.isSelected()) {
                    this.setCursor(cursorText);
                    AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);
                } else if (AnalyticMath.buttonMarkerPen1.isSelected()) {
                    this.setCursor(cursorMarkerPen);
                    AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);

                    // Pen and eraser modes store the point and repaint on every move so the panel
                    // can redraw at the new mouse position.
                    ptPresentCursorLocation = ptMouseMovedOld;
                    repaint();
                } else if (AnalyticMath.buttonMarkerPenEraser1.isSelected()) {
                    this.setCursor(cursorMarkerPenEraser);
                    AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);

                    ptPresentCursorLocation = ptMouseMovedOld;
                    repaint();
                }

            }

        }

    } // mouseMoved()

    // **********************************************************************************************************
    // * MouseListener methods.
    // **********************************************************************************************************

    @Override
    public void mousePressed(MouseEvent e) {

        // Wait mode ignores presses entirely, including the focus request below.
        if (bAllCursorsAreWaitCursors) {
            return;
        }

        // Requesting focus makes later key events go to this panel.
        this.requestFocus();
        if (bShowCaret == false) {
            bShowCaret = true;
        }

        // The condition holds whenever button 1 or button 3 is in the modifiers; a middle-button
        // press alone does nothing.
        if ((((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) || ((((e.getModifiers() & InputEvent.BUTTON3_MASK)
                != 0))) || ((((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) && ((((e.getModifiers()
                & InputEvent.BUTTON3_MASK) != 0))))) {

            // Panel-relative press point, e.g. a press at (120, 40) with iX = 20 and iY = 0
            // becomes (100, 40).
            Point ptMousePressedOld = e.getPoint();
            ptMousePressedOld.x = ptMousePressedOld.x - iX;
            ptMousePressedOld.y = ptMousePressedOld.y - iY;

            boolean bLeftMouseButtonClick = false;
            bLeftMouseButtonClick = ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) ? true : false;

            // In case the user is drawing with the Marker Pen Cursor.
            if (bLeftMouseButtonClick == true && AnalyticMath.buttonMarkerPen1.isSelected() && (ptMousePressedOld.x >= 0)
                    && (ptMousePressedOld.x <= (this.getSize()).width) && (ptMousePressedOld.y >= 0) && (
                    ptMousePressedOld.y <= (this.getSize()).height)) {
                // Pen drawing starts only for a left press whose point lies within 0..width and
                // 0..height inclusive.
                setUpPaintingForMarkerPenPointsUnderTheMarkerTipAtThisMousePoint(ptMousePressedOld);

                repaint();
            }

            // Or in case the user is drawing with the Marker Pen Eraser Cursor.
            if (bLeftMouseButtonClick == true && AnalyticMath.buttonMarkerPenEraser1.isSelected() &&
                    (ptMousePressedOld.x >= 0) && (ptMousePressedOld.x <= (this.getSize()).width) &&
                    (ptMousePressedOld.y >= 0) && (ptMousePressedOld.y <= (this.getSize()).height)) {
                // The eraser uses the same left-button and bounds rules as the pen above.
                eraseMarkerPenPointsUnderTheEraserAtThisMousePoint(ptMousePressedOld);

                repaint();
            }

            // Caret placement and selection happen only in text mode, never while pen or eraser is
            // active.
            if (!AnalyticMath.buttonMarkerPen1.isSelected() && !AnalyticMath.buttonMarkerPenEraser1.isSelected()) {

                // The line is found first because set_nCaret_forMouseClick needs it to place the
                // caret within that line.
                int nLineNumberTemp = getLineThatMouseWasLeftClickedIn(ptMousePressedOld);
                nLineNumberCaret = nLineNumberTemp;
                set_nCaret_forMouseClick(ptMousePressedOld, nLineNumberTemp, null);

                boolean bRightMouseButtonClick = false;
                bRightMouseButtonClick = (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) || (
                        (((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) && (
                                (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)))));

                setNVariablesForMouseClick(nCaret, nLineNumberTemp, ptMousePressedOld);

                // The caret becomes the selection anchor; the end stays -1 until a release
                // completes the selection.
                iSelStartIndex = nCaret;
                iSelEndIndex = -1;

                // A press inside the existing selection keeps it, so that it can be dragged; a
                // press anywhere else removes it.
                if (bSelectionOnScreen) {
                    if (rectTotalSelectionRect.isEmpty() || rectTotalSelectionRect.contains(ptMousePressedOld) == false) {
                        removeSelectionOnScreen();
                    }
                }

                // Error messages and the auto-calculation list are reset only when the press is
                // outside the selection, so pressing to drag a selection keeps them.
                if (rectTotalSelectionRect.isEmpty() || rectTotalSelectionRect.contains(ptMousePressedOld) == false) {
                    clearAndSet_NoErrors_taErrorMessages();
                    clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();
                }

                // Update the information in the status bar and set states of keypad buttons.
                setStatusBarRowColTextFieldsForPresentCaret();
                setStatusBarPathAndEmbellishmentInfoOfCaret();
                setKeyPadButtonOnStatesOfCaret();

                if (rectTotalSelectionRect.isEmpty() || rectTotalSelectionRect.contains(ptMousePressedOld) == false) {
                    // The font color button update is queued to run after the current event
                    // handling has finished.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                        }

                    });
                }

                repaint();
                // Nulling the point here means the assignment below leaves ptPresentCursorLocation
                // null in text mode and holds the press point only in pen or eraser mode.
                ptMousePressedOld = null;
            } // if

            ptPresentCursorLocation = ptMousePressedOld;

        } // outer if

    } // mousePressed

    /**
     * Clicks need no handling; press and release do all the work.
     */
    @Override
    public void mouseClicked(MouseEvent e) {

        if (bAllCursorsAreWaitCursors) {
            return;
        }

    } // mouseClicked()

    @Override
    public void mouseEntered(MouseEvent e) {

        if (bAllCursorsAreWaitCursors) {
            return;
        }

        // Records that the pointer is over this panel.
        bMouseEntered_AlgebraEditorJPanel = true;
    }

    @Override
    public void mouseExited(MouseEvent e) {

        if (bAllCursorsAreWaitCursors) {
            return;
        }

        bMouseEntered_AlgebraEditorJPanel = false;

        // In pen or eraser mode a repaint lets the panel redraw once the pointer has left.
        if (AnalyticMath.buttonMarkerPenEraser1.isSelected() || AnalyticMath.buttonMarkerPen1.isSelected()) {
            repaint();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e2) {

        if (bAllCursorsAreWaitCursors) {
            return;
        }

        // The clone keeps raw component coordinates for placing popups and dialogs, while the
        // original is shifted by the scroll offsets.
        Point ptMouseReleasedOld = e2.getPoint();
        Point ptForPopupPositioning = (Point) ptMouseReleasedOld.clone();
        ptMouseReleasedOld.x = ptMouseReleasedOld.x - iX;
        ptMouseReleasedOld.y = ptMouseReleasedOld.y - iY;

        boolean bLeftMouseButtonRelease = false;
        bLeftMouseButtonRelease = ((e2.getModifiers() & InputEvent.BUTTON1_MASK) != 0) ? true : false;
        boolean bRightMouseButtonRelease = false;
        // Any release with button 3 in the modifiers counts as a right release, whether or not
        // button 1 is also set.
        bRightMouseButtonRelease = ((e2.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
                (((e2.getModifiers() & InputEvent.BUTTON1_MASK) != 0) &&
                        ((e2.getModifiers() & InputEvent.BUTTON3_MASK) != 0))) ? true : false;

        if (bRightMouseButtonRelease && AnalyticMath.buttonMarkerPenEraser1.isSelected()) {
            // The dialog position adds the raw point, this panel's location and the frame's
            // location, e.g. point (10, 20), panel at (40, 60), frame at (100, 100) gives (150,
            // 180).
            int x = ptForPopupPositioning.x + this.getLocation().x +
                    AnalyticMath.jFrameParent.getLocation().x;
            int y = ptForPopupPositioning.y + this.getLocation().y +
                    AnalyticMath.jFrameParent.getLocation().y;
            AnalyticMath.markerPenEraserTipSizeDialog.setLocation(x, y);
            AnalyticMath.markerPenEraserTipSizeDialog.setVisible(true);
        }

        if (bRightMouseButtonRelease && AnalyticMath.buttonMarkerPen1.isSelected()) {
            int x = ptForPopupPositioning.x + this.getLocation().x +
                    AnalyticMath.jFrameParent.getLocation().x;
            // The pen tip dialog is placed 27 pixels lower than the eraser dialog would be for the
            // same point.
            int y = ptForPopupPositioning.y + this.getLocation().y +
                    AnalyticMath.jFrameParent.getLocation().y + 27;
            AnalyticMath.markerPenTipSizeDialog.setLocation(x, y);
            AnalyticMath.markerPenTipSizeDialog.setVisible(true);
        }

        // Everything below applies only in text mode.
        if (!AnalyticMath.buttonMarkerPen1.isSelected() && !AnalyticMath.buttonMarkerPenEraser1.isSelected()) {

            // Whether the button was released inside the selection.
            boolean bLeftMouseButtonClickedInSelection = false;
            // Whether the release point lies inside a non-empty selection rectangle decides below
            // whether a left release clears the selection.
            if (bLeftMouseButtonRelease) {
                if (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(ptMouseReleasedOld)) {
                    bLeftMouseButtonClickedInSelection = true;
                } else {
                    bLeftMouseButtonClickedInSelection = false;
                }

            } // if

            boolean bRightMouseButtonClickedInSelection = false;
            // The same inside test for a right release decides below whether the popup menu may
            // open after a drag.
            if (bRightMouseButtonRelease) {
                if (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(ptMouseReleasedOld)) {
                    bRightMouseButtonClickedInSelection = true;
                } else {
                    bRightMouseButtonClickedInSelection = false;
                }

            } // if

            // Reset the mouseDragPastBorderAutoScrollThread.
            if (bLeftMouseButtonRelease || bRightMouseButtonRelease) {
                // Stopping here ends any auto-scroll started by dragging past a border, whichever
                // button was released.
                bUserIsStillDraggingAcrossABorder = false;
                if (mouseDragPastBorderAutoScrollThread != null && mouseDragPastBorderAutoScrollThread.isAlive()) {
                    mouseDragPastBorderAutoScrollThread.interrupt();
                }
            }

            // Reinitialize the drag variables.
            if (bRightMouseButtonRelease || bLeftMouseButtonRelease) {
                ptMouseDraggedOld = null;
                sMouseDraggingDirectionNew = "Nil";
                sMouseDraggingDirectionOld = "Nil";
                iStartIndexRightDrag = -1;
                iStartIndexLeftDrag = -1;
                // Resetting the allowed caret range and the roll sentinels makes the next drag
                // start without stale limits.
                allowedCaretValues.reInitialize(-1, -1);
                nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
                nCaretXMax_ForRollRight = Integer.MIN_VALUE;

                // These define copy operation work with mouse drag operations, so
                // they need to be reinitialized each time.
                bLeftMouseButtonDrag = false;
                bRightMouseButtonDrag = false;

            } // if

            // This runs before the drag blocks below, so a left release inside the selection
            // clears it before the move check looks at selOnScreen.exists().
            if (bSelectionOnScreen && bLeftMouseButtonRelease && (bLeftMouseButtonClickedInSelection)) {
                removeSelectionOnScreen();
                this.setCursor(cursorText);
            }

            // Finish a selection that was in progress.
            if (((((e2.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) || ((((e2.getModifiers() & InputEvent.BUTTON3_MASK) != 0))) || ((((e2.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) && ((((e2.getModifiers() & InputEvent.BUTTON3_MASK) != 0)))))
                    && bSelectionInProgress) {
                // The end index is set first; only when both getters return indices other than -1
                // does the range become the on-screen selection.
                set_iSelEndIndex();
                bSelectionInProgress = false;

                if (getSelectionStartIndex() != -1 && getSelectionEndIndex() != -1) {
                    bSelectionOnScreen = true;
                    selOnScreen.startIndex = getSelectionStartIndex();
                    selOnScreen.endIndex = getSelectionEndIndex();
                } else {
                    removeSelectionOnScreen();
                    repaint();
                }

            } // if

            // **********************************************************************
            // Begin command on copying/moving of mouse drag right or left mouse button
            // **********************************************************************

            if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging && e2.isControlDown()) {

                // Copy drops only outside the selection: for selection 5..8, a caret below 5 or at
                // 9 or beyond qualifies.
                if (selOnScreen.exists() && (nCaret < selOnScreen.startIndex ||
                        nCaret >= selOnScreen.endIndex + 1)) {

                    // Length of the inclusive range, e.g. 8 - 5 + 1 = 4.
                    int iTemp = selOnScreen.endIndex - selOnScreen.startIndex + 1;
                    removeSelectionOnScreen();
                    // The old highlight is removed and a new one of the same length is placed at
                    // the caret, e.g. a caret at 12 gives 12..15.
                    bSelectionOnScreen = true;
                    selOnScreen.startIndex = nCaret;
                    selOnScreen.endIndex = nCaret + iTemp - 1;

                    // Set the nCaret variables for the caret where the selection is placed.
                    if (nCaret - 1 >= 0) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    } else {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
                    }

                    // The order is Undo snapshot, paste, then RedoAndNorm update, and the tags run
                    // from StartLink through MiddleLink to EndLink; keep that order when adding
                    // steps.
                    updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
                    paste_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink", 0);
                    updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");

                    if (nCaret - 1 >= 0) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    } else {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
                    }

                    this.setCursor(cursorText);
                    AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);
                    // After a drop the document counts as changed, and cut, copy and delete become
                    // available for the new selection.
                    setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
                    AnalyticMath.buttonCut.setEnabled(true);
                    AnalyticMath.buttonCopy.setEnabled(true);
                    AnalyticMath.menuItem_Cut.setEnabled(true);
                    AnalyticMath.menuItem_Copy.setEnabled(true);
                    AnalyticMath.menuItem_Delete.setEnabled(true);

                    repaint();

                } else {
                    // Dropping inside the selection does nothing but clear it.
                    removeSelectionOnScreen();
                    this.setCursor(cursorText);
                    AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);
                    repaint();
                }

            } // if

            // A left drag without Control moves the text; here a caret at endIndex + 1 (9 for
            // selection 5..8) counts as inside and does not move anything.
            if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging && bLeftMouseButtonRelease && !e2.isControlDown()) {

                if (selOnScreen.exists() && (nCaret < selOnScreen.startIndex ||
                        nCaret > selOnScreen.endIndex + 1)) {

                    int iTemp = selOnScreen.endIndex - selOnScreen.startIndex + 1;

                    // Caret variables are taken at the selection end before the Undo snapshot is
                    // recorded.
                    setCaretNVariablesForThisCharIndex_Linkable(selOnScreen.endIndex, "Undo", "StartLink");

                    updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
                    // Cut and paste share the MiddleLink tag, so they sit inside the same chain as
                    // the Undo and RedoAndNorm updates.
                    cut_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                    paste_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink", 0);
                    bSelectionOnScreen = true;
                    // The moved range is rebuilt from the caret after the paste, e.g. nCaret 12
                    // and length 4 give end 11 and start 8.
                    selOnScreen.endIndex = nCaret - 1;
                    selOnScreen.startIndex = selOnScreen.endIndex - iTemp + 1;

                    updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
                    setCaretLinkable(selOnScreen.endIndex + 1, nCaret, "MiddleLink");

                    if (nCaret - 1 >= 0) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    } else {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
                    }

                    this.setCursor(cursorText);
                    AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);
                    setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
                    AnalyticMath.buttonCut.setEnabled(true);
                    AnalyticMath.buttonCopy.setEnabled(true);
                    AnalyticMath.menuItem_Cut.setEnabled(true);
                    AnalyticMath.menuItem_Copy.setEnabled(true);
                    AnalyticMath.menuItem_Delete.setEnabled(true);

                    repaint();

                } else {
                    removeSelectionOnScreen();
                    this.setCursor(cursorText);
                    AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);
                    repaint();
                }

            } // if

            // A right drag without Control that ends at a valid drop point shows the arrow; a
            // caret at a selection edge counts only when that edge's path differs from nsPath,
            // e.g. caret 9 for selection 5..8 needs sArrayPath[8] not equal to nsPath.
            if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging &&
                    bRightMouseButtonRelease &&
                    !e2.isControlDown() &&
                    selOnScreen.exists() &&
                    (nCaret < selOnScreen.startIndex ||
                            nCaret >= selOnScreen.endIndex + 2 ||
                            (nCaret == selOnScreen.endIndex + 1 &&
                                    nsPath.equals(sArrayPath[selOnScreen.endIndex]) == false) ||
                            (nCaret == selOnScreen.startIndex &&
                                    nsPath.equals(sArrayPath[selOnScreen.startIndex]) == false))) {
                this.setCursor(cursorArrow);
                AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);
            }

            // **********************************************************************
            // End command on copying/moving of mouse drag right or left mouse button
            // **********************************************************************

            if (e2.isPopupTrigger() || bRightMouseButtonRelease) {

                if (!bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging ||
                        (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging &&
                                bRightMouseButtonClickedInSelection == true)) {
                    // The bounds use raw coordinates; x may go as far left as the left margin's
                    // width, so a release over the margin still counts as inside.
                    if (ptForPopupPositioning.x < (0 - AnalyticMath.leftMarginJPanel.getWidth()) ||
                            ptForPopupPositioning.x > this.getWidth() ||
                            ptForPopupPositioning.y < 0 ||
                            ptForPopupPositioning.y > this.getHeight()) {
                        // Released outside the panel: drop the selection.
                        removeSelectionOnScreen();
                        repaint();
                    } else {
                        int popupHeight = popupMenu_Editor.getPreferredSize().height;
                        int popupWidth = popupMenu_Editor.getPreferredSize().width;
                        //clicked point
                        int popupXPos = e2.getX();
                        int popupYPos = e2.getY();
                        // The popup flips above or to the left when it would pass the frame's
                        // size, e.g. y 550 plus height 120 is more than a frame height of 600, so
                        // it opens at y 430.
                        if ((e2.getY() + popupHeight) > AnalyticMath.jFrameParent.getSize().height) {
                            popupYPos = e2.getY() - popupHeight;
                        } //if
                        if ((e2.getX() + popupWidth) > AnalyticMath.jFrameParent.getSize().width) {
                            popupXPos = e2.getX() - popupWidth;
                        } //if
                        popupMenu_Editor.show(e2.getComponent(), popupXPos, popupYPos);
                    } // else

                } else {
                    // Dragged and released outside the selection.
                    removeSelectionOnScreen();
                    repaint();
                } //else

            } // if

            // Cue the Mouse Drag Move/Copy
            if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging) {
                // Clearing the drag flag last lets every check above see that a drag was in
                // progress.
                bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
            }

            // Update the status bar, keypad buttons and font color button after this event is processed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setStatusBarRowColTextFieldsForPresentCaret();
                    setStatusBarPathAndEmbellishmentInfoOfCaret();
                    setKeyPadButtonOnStatesOfCaret();
                    setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                } // run()

            });

            // If there was a selection, enable following toolbar buttons.
            if (bSelectionOnScreen) {
                // Equal is enabled for any selection; round brackets need
                // isSelectionAValidSelectionToPlaceBracketsAround to accept it.
                AnalyticMath.buttonEqual.setEnabled(true);
                if (isSelectionAValidSelectionToPlaceBracketsAround(selOnScreen)) {
                    AnalyticMath.buttonRoundBrackets.setEnabled(true);
                } else {
                    AnalyticMath.buttonRoundBrackets.setEnabled(false);
                }
            } else {
                AnalyticMath.buttonEqual.setEnabled(false);
                AnalyticMath.buttonRoundBrackets.setEnabled(false);
            }// else

        } // outer if

        ptMouseReleasedOld = null;
        ptForPopupPositioning = null;

    } // mouseReleased()

    /**
     * Moves the caret just past the end delimiter of the innermost structure that holds it, e.g. a
     * delimiter at 14 puts nCaret at 15 and sets the caret variables for index 14.
     */
    public void moveCaretOutOfPresentLevel() {

        // Any selection is dropped first so that it is not left behind at the old caret position.
        if (this.isSelectionOnScreen()) {
            this.removeSelectionOnScreen();
        }

        int n = getEndDelimiterOfInnermostStructureThatContainsTheCaret();

        // With -1 (no enclosing structure found) the caret stays where it is, but the panel is
        // still repainted.
        if (n != -1) {
            nCaret = n + 1;
            setCaretNVariablesForThisCharIndex(nCaret - 1);
        }

        repaint();

    }

} // AlgebraEditorJPanel
