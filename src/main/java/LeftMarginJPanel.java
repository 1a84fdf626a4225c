import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/////----- -----/////
/////----- -----/////  LeftMarginJPanel.class
/////----- -----/////
public class LeftMarginJPanel extends JPanel implements KeyListener, MouseListener, MouseMotionListener
{



	//*****FIELDS*****



	private int iCount = 0;

	//-----THE PREFERRED WIDTH OF THE LEFT MARGIN IN PIXELS
	private int iPreferredWidth;

	//-----private boolean bBookmarkOnLine1
	//-----Just like each line can have a BOOKMARK, LINE 1 CAN HAVE A BOOKMARK TOO
	private boolean bBookmarkOnLine1 = false;

	//-----FOR MOUSE DRAGGING
	private Point ptMouseDraggedOld = null;
	/**
	 * The drag direction is "Nil", "Right" or "Left", with "Nil" as the reset value. The start
	 * indexes are -1 in the same reset state.
	 */
	private String sMouseDraggingDirectionNew = "Nil";
	private String sMouseDraggingDirectionOld = "Nil";
	private int iStartIndexRightDrag = -1;
	private int iStartIndexLeftDrag = -1;




	//*****CONSTRUCTOR*****



public LeftMarginJPanel()
{

     //-----ADD LISTENERS 
     addKeyListener(this);
     addMouseListener(this);
     addMouseMotionListener(this);

     //-----NO LAYOUT MANAGER, THE LeftMarginJPanel LAYS ITSELF OUT MANUALLY
     setLayout(null);

     //-----SET THE BACKGROUND COLOR
     setBackground(AlgebraEditorJPanel.Normal_Background_Color);

     //-----DEFAULT WIDTH OF THE LEFT MARGIN
     iPreferredWidth = 32;  
     // A preferred height of Integer.MAX_VALUE lets the container stretch the margin as tall as it
     // allows, and a minimum height of 0 lets it shrink. The width stays iPreferredWidth, 32 here.
     this.setPreferredSize(new Dimension(iPreferredWidth, Integer.MAX_VALUE));
     this.setMinimumSize(new Dimension(iPreferredWidth, 0));
 }




/**
 * Same set-up as the default constructor with a given width. That width also sets how far the
 * bookmark triangles reach, half of it.
 */
public LeftMarginJPanel(int iPreferredWidth)
{

	//-----ADD LISTENERS
	addKeyListener(this);
	addMouseListener(this);
	addMouseMotionListener(this);

	//-----NO LAYOUT MANAGER, THE LeftMarginJPanel LAYS ITSELF OUT MANUALLY
	setLayout(null);
	
	//-----SET THE BACKGROUND COLOR
	setBackground(AlgebraEditorJPanel.Normal_Background_Color);

	//-----SET PREFERRED WIDTH OF THE LEFT MARGIN
	this.iPreferredWidth = iPreferredWidth; 
	this.setPreferredSize(new Dimension(this.iPreferredWidth, Integer.MAX_VALUE));
	this.setMinimumSize(new Dimension(this.iPreferredWidth, 0));
}




/**
 * Drawing is shifted by getiY() so that triangles placed at unscrolled line positions follow the
 * editor's vertical scroll. Line 1 has no preceding character to mark it, so its bookmark is the
 * bBookmarkOnLine1 flag, and painting it in the background color covers a triangle there. Every
 * other bookmark comes from a bookmarked CR or LW at index i and is drawn on the line that holds
 * index i + 1.
 */
@Override
public void paintComponent(Graphics graphics)
{

	//*****paintComponent
	//*****paints the bookmarks in the left margin

	super.paintComponent(graphics);

	//-----MARGIN PANEL IS PAINTED WITH RESPECT TO THE ORIGINAL UNSCROLLED POSITION OF THE PRINTED ALGEBRA
	//-----SO WHEN DRAWING BOOKMARKS, TRANSLATE THOSE BOOKMARKS CORRECTLY
	graphics.translate(0, AnalyticMath.algebraEditorJPanel.getiY());


	//-----draw bookmark on line 1, if it exists
	if(bBookmarkOnLine1 == true)
		drawBookmarkTriangle(graphics, 1, AlgebraEditorJPanel.Normal_Bookmark_Color);
	else if(bBookmarkOnLine1 == false)
		//-----OTHERWISE, ERASE ANY BOOKMARK THAT MAY BE THERE
		drawBookmarkTriangle(graphics, 1, AlgebraEditorJPanel.Normal_Background_Color);

	//-----IF THE CHARACTER INDEX IS A CR OR LW THAT BOOKMARKS THE BEGINNING OF THE NEXT LINE, DRAW A BOOKMARK IN THE LEFT MARGIN
	for(int i = 0; i < AnalyticMath.algebraEditorJPanel.get_iCh(); ++i)
		if(AnalyticMath.algebraEditorJPanel.isIndexThatOfACRbOrLWb(i) == true)
			drawBookmarkTriangle(graphics, AnalyticMath.algebraEditorJPanel.getLineThatCaretIsOn(i+1), AlgebraEditorJPanel.Normal_Bookmark_Color);

}//END paintComponent*****




/**
 * Example: width 32, line top 20 and bottom 40 give vertices (1, 21), (17, 30) and (1, 39). The
 * tip sits half the margin width past x = 1, halfway down the shrunk line. The caller's color is
 * restored afterwards.
 */
private void drawBookmarkTriangle(Graphics graphics, int iLineNumber, Color colorOfBookmark)
{

	//*****drawBookmarkTriangle
	//*****creates and draws a right-pointing triangle on the left margin at the specified line

	Color colorBeforeDrawing = graphics.getColor();


	//-----SET THE DESIRED COLOR OF THE BOOKMARK TO BE DRAWN
	graphics.setColor(colorOfBookmark);


	//-----CREATE A NEW POLYGON
	Polygon polygon = new Polygon();

	//-----KEEP THE TRIANGLE ONE PIXEL INSIDE THE TOP AND BOTTOM OF THE LINE
	int x = 1;
	int TopOfLine = AnalyticMath.algebraEditorJPanel.getTopOfLine(iLineNumber) + 1;
	int BottomOfLine = AnalyticMath.algebraEditorJPanel.getBottomOfLine(iLineNumber) - 1;


	//-----ADD VERTICES
	polygon.addPoint(x,          TopOfLine);   //......your starting point
	polygon.addPoint(x+iPreferredWidth/2, TopOfLine+((BottomOfLine-TopOfLine)/2));
	polygon.addPoint(x,          BottomOfLine);


	//-----FILL THE POLYGON
	graphics.fillPolygon(polygon);


	//-----GO BACK TO THE ORIGINAL COLOR USED BEFORE drawBookmarkTriangle WAS CALLED
	graphics.setColor(colorBeforeDrawing);

	colorBeforeDrawing = null;

}//END drawBookmarkTriangle*****




public void toggleBookmarkOnLine1()
{

     //*****toggleBookmarkOnLine1
     //*****Line1's bookmark is set or un-set

     if(bBookmarkOnLine1 == false)
	  bBookmarkOnLine1 = true;

     else if(bBookmarkOnLine1 == true)
	  bBookmarkOnLine1 = false;

}//END toggleBookmarkOnLine1*****




/**
 * Line 1 with the flag set answers true. With the flag clear, it still goes through the general
 * lookup below. Other lines are bookmarked when the CR or LW that starts them is bookmarked.
 */
public boolean isThereABookmarkOnThisLine(int iLineNumber)
{

	//*****isThereABookmarkOnThisLine
	//*****returns true if there is a bookmark on the specified line, or else returns false

	//-----line 1 is a special case
	if(iLineNumber == 1 && bBookmarkOnLine1 == true)
		 return true;

	//-----all other lines, search for a char index that marks a new line
	int indexWhichMarksBeginningOfLine = AnalyticMath.algebraEditorJPanel.getIndexOfFirstCRorLWMarkingStartOfLine(iLineNumber);
	
	// -1 from the lookup means there is no such character. It is tested first, so
	// isIndexThatOfACRbOrLWb is never called with -1.
	if(indexWhichMarksBeginningOfLine != -1 && AnalyticMath.algebraEditorJPanel.isIndexThatOfACRbOrLWb(indexWhichMarksBeginningOfLine) == true)
		 return true;

	//-----ELSE
	return false;

}//END isThereABookmarkOnThisLine*****




/**
 * While the wait cursors are up, a press is ignored entirely. A double left click selects all. A
 * single left or right press, with neither marker pen nor eraser selected, moves the caret onto
 * the pressed line and makes it the selection start.
 */
@Override
public void mousePressed(MouseEvent me)
{

	//*****mousePressed
	//*****interpret action

	//-----IF ALL CURSORS ARE WAIT CURSORS, IGNORE THE EVENT
	if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
		return;

	//-----SELECT ALL
	if((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && me.getClickCount() >= 2)
	{
		//-----SELECT ALL TEXT
		AnalyticMath.algebraEditorJPanel.selectAll();

		// Returning here skips the status bar and key pad updates below. Any other press that is
		// not ignored still runs them, including a middle button or a press with the pen selected.
		return;

	}

	//-----RESPOND TO A LEFT OR RIGHT BUTTON PRESS
	if(((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 || 
	    (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
	    (me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0) &&
	   AnalyticMath.buttonMarkerPen1.isSelected() == false && AnalyticMath.buttonMarkerPenEraser1.isSelected() == false)
	{
		
		// getPoint returns a new Point, so shifting it in place does not alter the event.
		Point RawMousePtInLeftMarginPanel = me.getPoint();
		
		//-----TRANSLATE MOUSE PT INTO THE ALGEBRA EDITOR'S UNSCROLLED COORDINATES
		RawMousePtInLeftMarginPanel.x = RawMousePtInLeftMarginPanel.x - AnalyticMath.algebraEditorJPanel.getiX();
		// Mouse points are mapped back by subtracting getiX() and getiY(), the inverse of the
		// translate in paintComponent.
		RawMousePtInLeftMarginPanel.y = RawMousePtInLeftMarginPanel.y - AnalyticMath.algebraEditorJPanel.getiY();
		
		//-----DETERMINE WHICH LINE WAS PRESSED ON
		int iLineNumberPressedOn = AnalyticMath.algebraEditorJPanel.getLineThatMouseWasLeftClickedIn(RawMousePtInLeftMarginPanel);
		AnalyticMath.algebraEditorJPanel.set_nLineNumberCaret(iLineNumberPressedOn);
			
		//-----REMOVE ANY SELECTION THAT MAY BE ON SCREEN
		AnalyticMath.algebraEditorJPanel.removeSelectionOnScreen(); 
			
		//-----MOVE THE CARET TO THE LINE PRESSED ON, USING THE HORIZONTAL SCROLL VALUE AS THE X COORDINATE
		AnalyticMath.algebraEditorJPanel.set_nCaret_forMouseClick(new Point(AnalyticMath.sbHorizScrollBar.getValue(), RawMousePtInLeftMarginPanel.y), iLineNumberPressedOn, null);
			
		//-----SET THE CARET N VARIABLES FOR THE MOUSE CLICK
		AnalyticMath.algebraEditorJPanel.setNVariablesForMouseClick(AnalyticMath.algebraEditorJPanel.get_nCaret(), iLineNumberPressedOn, RawMousePtInLeftMarginPanel);

		//-----TELL THE TEXT PANE TO REPAINT
		AnalyticMath.algebraEditorJPanel.repaint();
  
		//-----PREPARE TO BEGIN SELECTION
		AnalyticMath.algebraEditorJPanel.iSelStartIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
		// -1 marks the selection end as unset. mouseReleased fills it through set_iSelEndIndex.
		AnalyticMath.algebraEditorJPanel.iSelEndIndex = -1;
	
	}
	    
	//-----SET THE STATUS BAR ROW AND COL VALUE TEXT FIELDS
	AnalyticMath.algebraEditorJPanel.setStatusBarRowColTextFieldsForPresentCaret();

	//-----SET THE TEXT DISPLAYED IN EMBELLISHMENT VIEW STATUS BAR ROW
	AnalyticMath.algebraEditorJPanel.setStatusBarPathAndEmbellishmentInfoOfCaret();

	//-----UPDATE THE ON/OFF STATUSES OF THE BASIC KEY PAD BUTTONS TO MATCH THE PRESENT STATUSES OF THE CARET
	AnalyticMath.algebraEditorJPanel.setKeyPadButtonOnStatesOfCaret();


}//END mousePressed*****




@Override
public void mouseClicked(MouseEvent me)
{

	//*****do nothing

	//-----IF ALL CURSORS ARE WAIT CURSORS, IGNORE THE EVENT
	if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
		return;


}




@Override
public void mouseEntered(MouseEvent me)
{


	//*****do nothing

	//-----IF ALL CURSORS ARE WAIT CURSORS, IGNORE THE EVENT
	if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
		return;

}




@Override
public void mouseExited(MouseEvent me)
{

	//*****do nothing

	//-----IF ALL CURSORS ARE WAIT CURSORS, IGNORE THE EVENT
	if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
		return;

}




/**
 * A release ends any drag: it stops auto scroll, resets the drag state, may show the editor popup,
 * and completes a selection in progress. Nothing happens while the marker pen or eraser is
 * selected.
 */
@Override
public void mouseReleased(MouseEvent me)
{

	//*****mouseReleased
	//*****interpret action

	//-----IF ALL CURSORS ARE WAIT CURSORS, IGNORE THE EVENT
	if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
		return;

	//-----RESPOND TO THE MOUSE RELEASE
	if(AnalyticMath.buttonMarkerPen1.isSelected() == false && AnalyticMath.buttonMarkerPenEraser1.isSelected() == false)
	{

	    //-----GET THE PT OF THE MOUSE RELEASE
	    Point RawMousePt = me.getPoint();

	    //-----BOOLEAN TO TELL IF THE LEFT MOUSE BUTTON IS INVOLVED
	    boolean bLeftButtonCmd = false;
	    // On a release, the modifiers name the button that was released, so these flags tell which
	    // button ended the drag.
	    if((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0)   //......detects left button
		 bLeftButtonCmd = true;

	    //-----BOOLEAN TO TELL IF THE RIGHT MOUSE BUTTON IS INVOLVED
	    boolean bRightButtonCmd = false;
	    if((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
	       (me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0)  //....detects right button
		 bRightButtonCmd = true;

	    //-----A LEFT OR RIGHT BUTTON DRAG HAS ENDED
	    if(bLeftButtonCmd == true || bRightButtonCmd == true)
	    {
		   
	       //-----user can drag over the border again and then drop
	       AnalyticMath.algebraEditorJPanel.bUserIsStillDraggingAcrossABorder = false;
		    
	       //-----stop the auto scroll thread if it is running
	       if(AnalyticMath.algebraEditorJPanel.mouseDragPastBorderAutoScrollThread != null && AnalyticMath.algebraEditorJPanel.mouseDragPastBorderAutoScrollThread.isAlive() == true)
	       {
		  // The running thread is stopped through interrupt(). The flag cleared above lets a later
		  // drag start a new one.
		  AnalyticMath.algebraEditorJPanel.mouseDragPastBorderAutoScrollThread.interrupt();
	       }
	    }

	    if(bRightButtonCmd == true || bLeftButtonCmd == true)
	    {
	         //-----REINITIALIZE THE MOUSE DRAGGING VARIABLES
	         ptMouseDraggedOld = null;
	         sMouseDraggingDirectionNew = "Nil";
	         sMouseDraggingDirectionOld = "Nil";
	         iStartIndexRightDrag = -1;
	         iStartIndexLeftDrag = -1;
		 // (-1, -1) marks that no range is set until a structure branch in mouseDragged writes
		 // one.
		 AnalyticMath.algebraEditorJPanel.allowedCaretValues.reInitialize(-1, -1);

		 // MAX_VALUE and MIN_VALUE make the next min or max taken with these limits adopt the
		 // first real width.
		 AnalyticMath.algebraEditorJPanel.nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
		 AnalyticMath.algebraEditorJPanel.nCaretXMax_ForRollRight = Integer.MIN_VALUE;
	    }

	     
   	    //*****POP UP MENU

            //-----ONLY WHEN RELEASED INSIDE THE LEFT MARGIN AND THE EDITOR
            if((me.isPopupTrigger() == true || bRightButtonCmd == true) &&
               RawMousePt.x >= 0 && RawMousePt.x <= getWidth() + AnalyticMath.algebraEditorJPanel.getWidth() &&
               RawMousePt.y >= 0 && RawMousePt.y <= getHeight())
            {

		    //-----PREFERRED HEIGHT AND WIDTH OF THE POPUP MENU
		    int iHeightOfPopup = (int) AlgebraEditorJPanel.popupMenu_Editor.getPreferredSize().getHeight();
		    // The popup is shown only when the raw release point lies within the margin's height
		    // and within the combined width of margin and editor. A right button counts as a
		    // trigger even where isPopupTrigger() is false.
		    int iWidthOfPopup = (int) AlgebraEditorJPanel.popupMenu_Editor.getPreferredSize().getWidth();

		    //-----SIZE OF THE ALGEBRA EDITOR
		    int nPsuedoFromSize_Width = AnalyticMath.algebraEditorJPanel.getSize().width;
		    int nPsuedoFromSize_Height = AnalyticMath.algebraEditorJPanel.getSize().height;

		    //-----DEFAULT POPUP POSITION IS THE MOUSE POSITION
		    int iPopupXPos = (int) me.getX();
		    // The menu opens at the mouse point. It moves up by its own height if it would pass
		    // the bottom of the editor, or left by its width if it would pass the right edge. With
		    // an editor 400 high, a menu 120 high and y = 320, it opens at y = 200. The sizes come
		    // from the editor, while the position is relative to me.getComponent().
		    int iPopupYPos = (int) me.getY();

		    //-----pull the menu up if the whole menu can not be shown
		    if(me.getY() + iHeightOfPopup > nPsuedoFromSize_Height)
		         iPopupYPos = (int) (me.getY() - iHeightOfPopup);

		    //-----flip the menu to the left if it would extend past the right edge
		    if(me.getX() + iWidthOfPopup > nPsuedoFromSize_Width)   
		         iPopupXPos = (int) (me.getX() - iWidthOfPopup);

		    //-----PRESENT THE POPUP MENU
		    AlgebraEditorJPanel.popupMenu_Editor.show(me.getComponent(), iPopupXPos, iPopupYPos);

         }
   
	
 	 //*****SELECTION PROCESSING
	    
		 //-----DETERMINE IF SELECTION HAS OCCURRED
		 if((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 || (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
	            (me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		 {
		    // The end index is set first. A selection is kept on screen only when neither its
		    // start nor its end is -1.
		    AnalyticMath.algebraEditorJPanel.set_iSelEndIndex();
			    
		    //-----IF A SELECTION WAS IN PROGRESS, FINISH IT
		    if(AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true)
		    {
		        AnalyticMath.algebraEditorJPanel.bSelectionInProgress = false;
			    
			 if(AnalyticMath.algebraEditorJPanel.getSelectionStartIndex() != -1 && AnalyticMath.algebraEditorJPanel.getSelectionEndIndex() != -1)
			 {

			    //-----VARS NEEDED FOR SELECTION TO OCCUR
			    AnalyticMath.algebraEditorJPanel.bSelectionOnScreen = true;
			    AnalyticMath.algebraEditorJPanel.selOnScreen.startIndex = AnalyticMath.algebraEditorJPanel.getSelectionStartIndex();
			    AnalyticMath.algebraEditorJPanel.selOnScreen.endIndex = AnalyticMath.algebraEditorJPanel.getSelectionEndIndex();
		
			 }
			 else
			 {
			    // A finished drag whose start or end is -1 leaves no selection, so the screen is
			    // cleared and repainted.
			    AnalyticMath.algebraEditorJPanel.removeSelectionOnScreen();
			    AnalyticMath.algebraEditorJPanel.repaint();
			 }
		    }
            }
	    

	    //*****KEY PAD BUTTONS
	    //-----TURN ON THE EQUAL BUTTON AND SMART PARENS BUTTON IF THERE IS A VALID SELECTION OTHERWISE, TURN THE EQUAL BUTTON OFF
	    if(AnalyticMath.algebraEditorJPanel.bSelectionOnScreen == true)
	    {
	     
		 //-----TURN ON EQUAL BUTTON
		 AnalyticMath.buttonEqual.setEnabled(true);
		    
		 //-----TURN ON PARENTHESIS BUTTON ONLY IF A VALID SELECTION TO PUT PARENS AROUND EXISTS
		 if(AnalyticMath.algebraEditorJPanel.isSelectionAValidSelectionToPlaceBracketsAround(AnalyticMath.algebraEditorJPanel.selOnScreen) == true)
			 AnalyticMath.buttonRoundBrackets.setEnabled(true);
		 else
			 AnalyticMath.buttonRoundBrackets.setEnabled(false);
	    }
	    else
	    {
		 //-----TURN OFF EQUAL BUTTON AND SMART PARENTHESIS BUTTON
		 AnalyticMath.buttonEqual.setEnabled(false);
		 // The parentheses button is on only when a selection is on screen and passes
		 // isSelectionAValidSelectionToPlaceBracketsAround.
		 AnalyticMath.buttonRoundBrackets.setEnabled(false);
	    }

	}

}//END mouseReleased*****




@Override
public void mouseDragged(MouseEvent me)
{

	//*****mouseDragged
	//*****interpret action

	//-----IF ALL CURSORS ARE WAIT CURSORS, IGNORE THE EVENT
	if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
		return;


	//-----boolean to tell if a mouse button is dragging
	boolean bRightOrLeftMouseButtonDragging = false;
	
	//-----left button, right button, or both
	if((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ||   //......detects left button
	   (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||   //......detects right button
	   (me.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (me.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		bRightOrLeftMouseButtonDragging = true;
	
	// Only drags with the left or right button held reach this block. Other drags do nothing.
	if(bRightOrLeftMouseButtonDragging == true)
	{
	
	    //-----get mouse pt in the left margin panel
	    Point RawMousePtInLeftMarginPrintPanel = me.getPoint();
	
	    //-----KEEP AN UNTRANSLATED COPY OF THE MOUSE PT
	    Point RawMousePtInLeftMarginPrintPanelOld = (Point) RawMousePtInLeftMarginPrintPanel.clone();

	    //-----TRANSLATE THE MOUSE PT INTO THE ALGEBRA EDITOR'S UNSCROLLED COORDINATES
	    RawMousePtInLeftMarginPrintPanel.x = RawMousePtInLeftMarginPrintPanel.x - AnalyticMath.algebraEditorJPanel.getiX();
	    RawMousePtInLeftMarginPrintPanel.y = RawMousePtInLeftMarginPrintPanel.y - AnalyticMath.algebraEditorJPanel.getiY();
	
		
	    // On the first drag event after a release, the old point is seeded with the current one.
	    // The x difference is then zero, so only the border tests can set a direction.
	    if(ptMouseDraggedOld == null)
	    {
		    //-----set it
		 ptMouseDraggedOld = new Point(RawMousePtInLeftMarginPrintPanel.x, RawMousePtInLeftMarginPrintPanel.y);
	    }

	
	    //-----SELECT, COPY OR MOVE
	    if((AnalyticMath.buttonMarkerPen1.isSelected() == false) && (AnalyticMath.buttonMarkerPenEraser1.isSelected() == false))
	    {
	
		 // With no selection on screen, a drag starts a new selection. With one on screen, the
		 // drag copies or moves that selection instead.
		 if(AnalyticMath.algebraEditorJPanel.bSelectionOnScreen == false)
		    AnalyticMath.algebraEditorJPanel.bSelectionInProgress = true;
		    
		    
		 //-----UNTRANSLATED MOUSE PT SHIFTED BY THE MARGIN WIDTH, USED TO TEST IF THE MOUSE IS INSIDE THE ALGEBRA EDITOR
		 Point CompPt = new Point(RawMousePtInLeftMarginPrintPanelOld.x-getWidth(), RawMousePtInLeftMarginPrintPanelOld.y);
		     
		 //-----TRANSLATED MOUSE PT SHIFTED BY THE MARGIN WIDTH, USED FOR LINE AND CARET LOOKUPS
		 Point CompPtForX = new Point(0-getSize().width+RawMousePtInLeftMarginPrintPanel.x, RawMousePtInLeftMarginPrintPanel.y);
   
		 //-----A SELECTION HAS TO BE ON SCREEN TO COPY OR MOVE IT
		 if(AnalyticMath.algebraEditorJPanel.bSelectionOnScreen)
		       AnalyticMath.algebraEditorJPanel.bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = true;
				    
				    
		 //-----DETERMINE THE DRAGGING DIRECTION
		 if(RawMousePtInLeftMarginPrintPanel.x > ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x > getWidth() + AnalyticMath.algebraEditorJPanel.getWidth())
		 {
		    sMouseDraggingDirectionNew = "Right";
		 }
		    
		 // This test runs after the right test, so when both hold the direction ends up "Left".
		 // For example, a raw x below the margin width reads as left even if the translated x
		 // grew.
		 if(RawMousePtInLeftMarginPrintPanel.x < ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x < getWidth())
		 { 
		        
		    sMouseDraggingDirectionNew = "Left";
		 }
	
	
		 //-----AT THE START OF A DRAG, TAKE THE START INDEXES FROM THE SELECTION START
		 //-----WHEN THE DRAGGING DIRECTION CHANGES, ADJUST THE START INDEXES AND ROLL LIMITS
		 if(sMouseDraggingDirectionOld.equals("Nil"))
		 {
		    // While the old direction is "Nil", both start indexes come from the selection start.
		    // iSelStartIndex 5 gives right 5 and left 4. iSelStartIndex 0 gives 0 for both,
		    // because the left index never goes below zero.
		    iStartIndexRightDrag = AnalyticMath.algebraEditorJPanel.iSelStartIndex;
		    if(AnalyticMath.algebraEditorJPanel.iSelStartIndex - 1 >= 0)
			    iStartIndexLeftDrag = AnalyticMath.algebraEditorJPanel.iSelStartIndex-1;
		    else
			    iStartIndexLeftDrag = 0;
				    
		 }
		 else if(sMouseDraggingDirectionOld.equals("Nil") == false && sMouseDraggingDirectionNew.equals(sMouseDraggingDirectionOld) == false)
		 {

		    //-----changed from dragging right to dragging left
		    if(sMouseDraggingDirectionNew.equals("Left") && sMouseDraggingDirectionOld.equals("Right"))
		    {
			    // On a turn from right to left, the left start never moves back. It becomes the
			    // larger of itself and caret-1, with caret 0 counted as 0. The roll-left limit
			    // becomes the smaller accumulated width at those two indexes.
			    iStartIndexLeftDrag = Math.max(iStartIndexLeftDrag, Math.max(AnalyticMath.algebraEditorJPanel.get_nCaret()-1, 0));
			    
			    AnalyticMath.algebraEditorJPanel.nCaretXMin_ForRollLeft = Math.min(AnalyticMath.algebraEditorJPanel.iArrayAccumulatedWidth[iStartIndexLeftDrag], AnalyticMath.algebraEditorJPanel.iArrayAccumulatedWidth[Math.max(AnalyticMath.algebraEditorJPanel.get_nCaret()-1, 0)]);
			    
		    }
		    //-----changed from dragging left to dragging right
		    else if(sMouseDraggingDirectionNew.equals("Right") && sMouseDraggingDirectionOld.equals("Left"))
		    {
			    
			 // On a turn from left to right, the right start never moves past the caret. The
			 // roll-right limit becomes the larger accumulated width at right start-1 and caret-1,
			 // each clamped at index 0.
			 iStartIndexRightDrag = Math.min(iStartIndexRightDrag, AnalyticMath.algebraEditorJPanel.get_nCaret());
			    
			 AnalyticMath.algebraEditorJPanel.nCaretXMax_ForRollRight = Math.max(AnalyticMath.algebraEditorJPanel.iArrayAccumulatedWidth[Math.max(iStartIndexRightDrag-1, 0)], AnalyticMath.algebraEditorJPanel.iArrayAccumulatedWidth[Math.max(AnalyticMath.algebraEditorJPanel.get_nCaret()-1, 0)]);
				    
		    }
						
		 }

		    
		 sMouseDraggingDirectionOld = sMouseDraggingDirectionNew;

		 //-----RESTRICT THE ALLOWED CARET VALUES TO THE INNERMOST STRUCTURE THAT CONTAINS BOTH ENDS OF THE DRAG
		 if(RawMousePtInLeftMarginPrintPanel.x != ptMouseDraggedOld.x || AnalyticMath.algebraEditorJPanel.bSelectionInProgress == false)
		 {

		 //-----CONTRAVARIANT TENSOR COMPONENTS, DRAGGING RIGHT
		 if((RawMousePtInLeftMarginPrintPanel.x > ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x > getWidth() + AnalyticMath.algebraEditorJPanel.getWidth()) && AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true
		         && AnalyticMath.algebraEditorJPanel.isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) == true
		         && AnalyticMath.algebraEditorJPanel.isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) == true)
		 {
		        
		    // This branch and the ones below apply only the first structure kind whose test holds
		    // for both start indexes. If none holds, allowedCaretValues keeps its previous range.
		    // When the right start holds "ETD" or "PTS" and sits right after the left start, the
		    // range shrinks to the caret alone, so the caret stays put. The null test comes first
		    // because sArray entries can be null.
		    if(AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag] != null && 
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag].equals("ETD") && iStartIndexRightDrag == iStartIndexLeftDrag+1 ||
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag] != null && 
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag].equals("PTS") && iStartIndexRightDrag == iStartIndexLeftDrag+1)
		    {

			    //-----THE CARET STAYS WHERE IT IS
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
		     }
		     else
		     {

			    // Otherwise the caret is confined to the inside of the innermost STD around the
			    // right start and its matching ETD. STD at 10 and ETD at 18 give startIndex 11 and
			    // endIndex 18.
			    int STDofInnermostContravariantTensor = AnalyticMath.algebraEditorJPanel.getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);
			    int ETD = AnalyticMath.algebraEditorJPanel.getIndexOfETDWithSTDAtThisIndex(STDofInnermostContravariantTensor);
			        
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = STDofInnermostContravariantTensor+1;
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = ETD;
		     }
		 }
		 //-----CONTRAVARIANT TENSOR COMPONENTS, DRAGGING LEFT
		 else if((RawMousePtInLeftMarginPrintPanel.x < ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x < getWidth()) && AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true
		            && AnalyticMath.algebraEditorJPanel.isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) == true
		            && AnalyticMath.algebraEditorJPanel.isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) == true)
		 {
		        
		    // Dragging left tests the left start for "STD" and the slot after it for "PTS". With
		    // adjacent start indexes, that slot is the right start.
		    if(AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag] != null && 
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag].equals("STD") && iStartIndexRightDrag == iStartIndexLeftDrag+1 ||
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag+1] != null && 
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag+1].equals("PTS") && iStartIndexRightDrag == iStartIndexLeftDrag+1)
		    {
			    //-----THE CARET STAYS WHERE IT IS
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			    
		    }
		    else
		    {
			        
			    // The range here is taken from the structure around the left start instead of the
			    // right one.
			    int STDofInnermostContravariantTensor = AnalyticMath.algebraEditorJPanel.getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);
			    int ETD = AnalyticMath.algebraEditorJPanel.getIndexOfETDWithSTDAtThisIndex(STDofInnermostContravariantTensor);
			            
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = STDofInnermostContravariantTensor+1;
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = ETD;
		    }
		 }
		    
		 //-----COVARIANT TENSOR COMPONENTS, DRAGGING RIGHT
		 else if((RawMousePtInLeftMarginPrintPanel.x > ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x > getWidth() + AnalyticMath.algebraEditorJPanel.getWidth()) && AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true
			    && AnalyticMath.algebraEditorJPanel.isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) == true
			    && AnalyticMath.algebraEditorJPanel.isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) == true)
		 {
		
		    // Same rule for covariant parts, using "EVD" or "PVS" at an adjacent right start.
		    if(AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag] != null && 
			    AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag].equals("EVD") && iStartIndexRightDrag == iStartIndexLeftDrag+1 ||
			AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag] != null && 
			AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag].equals("PVS") && iStartIndexRightDrag == iStartIndexLeftDrag+1)
		    {
			        
			 //-----THE CARET STAYS WHERE IT IS
			 AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			 AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			    
		    }
		    else
		    {
			 // The range runs from one past the innermost SVD around the right start up to its
			 // matching EVD.
			 int SVDofInnermostCovariantTensor = AnalyticMath.algebraEditorJPanel.getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);
			 int EVD = AnalyticMath.algebraEditorJPanel.getIndexOfEVDWithSVDAtThisIndex(SVDofInnermostCovariantTensor);
			    
			 AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = SVDofInnermostCovariantTensor+1;
			 AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = EVD;
	
		     }
		 }
		 //-----COVARIANT TENSOR COMPONENTS, DRAGGING LEFT
		 else if((RawMousePtInLeftMarginPrintPanel.x < ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x < getWidth()) && AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true
			 && AnalyticMath.algebraEditorJPanel.isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) == true
			 && AnalyticMath.algebraEditorJPanel.isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) == true)
		 {
		        
		    // Left-drag form, with "SVD" at the left start or "PVS" just after it.
		    if(AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag] != null && 
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag].equals("SVD") && iStartIndexRightDrag == iStartIndexLeftDrag+1 ||
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag+1] != null && 
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag+1].equals("PVS") && iStartIndexRightDrag == iStartIndexLeftDrag+1)
		    {
			        
			 //-----THE CARET STAYS WHERE IT IS
			 AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			 AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			    
		    }
		    else
		    {
			 // The range is taken around the left start: SVD+1 up to the matching EVD.
			 int SVDofInnermostCovariantTensor = AnalyticMath.algebraEditorJPanel.getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);
			 int EVD = AnalyticMath.algebraEditorJPanel.getIndexOfEVDWithSVDAtThisIndex(SVDofInnermostCovariantTensor);
			        
			 AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = SVDofInnermostCovariantTensor+1;
			 AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = EVD;
	
		     }
		 }
		        
		        
		 //-----NUMERATOR, DRAGGING RIGHT
		 else if((RawMousePtInLeftMarginPrintPanel.x > ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x > getWidth() + AnalyticMath.algebraEditorJPanel.getWidth()) && AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true
			     && AnalyticMath.algebraEditorJPanel.isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) == true
			     && AnalyticMath.algebraEditorJPanel.isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) == true)
		 {
		        
		    // Numerator form: "END" or "PNS" at an adjacent right start pins the caret.
		    if(AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag] != null && 
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag].equals("END") && iStartIndexRightDrag == iStartIndexLeftDrag+1 ||
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag] != null && 
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag].equals("PNS") && iStartIndexRightDrag == iStartIndexLeftDrag+1)
		    {
			            
			    //-----THE CARET STAYS WHERE IT IS
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
		     }
		     else
		     {
	
			    // The range is SND+1 up to the matching END, for the numerator holding the right
			    // start.
			    int SNDofInnermostNumeratorFraction = AnalyticMath.algebraEditorJPanel.getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);
			    int END = AnalyticMath.algebraEditorJPanel.getIndexOfENDWithSNDAtThisIndex(SNDofInnermostNumeratorFraction);
			    
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = SNDofInnermostNumeratorFraction+1;
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = END;
		     }
		 }
		 //-----NUMERATOR, DRAGGING LEFT
		 else if((RawMousePtInLeftMarginPrintPanel.x < ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x < getWidth()) && AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true
			        && AnalyticMath.algebraEditorJPanel.isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) == true
			        && AnalyticMath.algebraEditorJPanel.isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) == true)
		 {
		        
			    // Left-drag form, with "SND" at the left start or "PNS" just after it.
			    if(AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag] != null && 
				       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag].equals("SND") && iStartIndexRightDrag == iStartIndexLeftDrag+1 ||
				       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag+1] != null && 
				       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag+1].equals("PNS") && iStartIndexRightDrag == iStartIndexLeftDrag+1)
			       {
			            
				 //-----THE CARET STAYS WHERE IT IS
				 AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
				 AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			    
			    }
			    else
			    {
			        
				 int SNDofInnermostNumeratorFraction = AnalyticMath.algebraEditorJPanel.getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);
				 int END = AnalyticMath.algebraEditorJPanel.getIndexOfENDWithSNDAtThisIndex(SNDofInnermostNumeratorFraction);
	
				 AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = SNDofInnermostNumeratorFraction+1;
				 AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = END;
			}
		 }
		        
		        
		 //-----DENOMINATOR, DRAGGING RIGHT
		 else if((RawMousePtInLeftMarginPrintPanel.x > ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x > getWidth() + AnalyticMath.algebraEditorJPanel.getWidth()) && AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true
			        && AnalyticMath.algebraEditorJPanel.isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) == true
		                && AnalyticMath.algebraEditorJPanel.isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) == true)
		 {
		        
		    // Denominator form: "EDD" or "PDS" at an adjacent right start pins the caret.
		    if(AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag] != null && 
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag].equals("EDD") && iStartIndexRightDrag == iStartIndexLeftDrag+1 ||
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag] != null && 
		       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag].equals("PDS") && iStartIndexRightDrag == iStartIndexLeftDrag+1)
		    {
			            
			    //-----THE CARET STAYS WHERE IT IS
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
		     }
		     else
		     {  
			      
			    // The range is SDD+1 up to the matching EDD, for the denominator holding the right
			    // start.
			    int SDDofInnermostDenominatorFraction = AnalyticMath.algebraEditorJPanel.getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);
			    int EDD = AnalyticMath.algebraEditorJPanel.getIndexOfEDDWithSDDAtThisIndex(SDDofInnermostDenominatorFraction);
			            
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = SDDofInnermostDenominatorFraction+1;
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = EDD;
		     }
		  }
		  //-----DENOMINATOR, DRAGGING LEFT
		  else if((RawMousePtInLeftMarginPrintPanel.x < ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x < getWidth()) && AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true
		            && AnalyticMath.algebraEditorJPanel.isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) == true
		                && AnalyticMath.algebraEditorJPanel.isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) == true)
		{
		        
			// Left-drag form, with "SDD" at the left start or "PDS" just after it.
			if(AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag] != null && 
			   AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag].equals("SDD") && iStartIndexRightDrag == iStartIndexLeftDrag+1 ||
			   AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag+1] != null && 
			   AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag+1].equals("PDS") && iStartIndexRightDrag == iStartIndexLeftDrag+1)
			{
			            
			    //-----THE CARET STAYS WHERE IT IS
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
				    
			}
			else
			{
			        
			    int SDDofInnermostDenominatorFraction = AnalyticMath.algebraEditorJPanel.getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);
			    int EDD = AnalyticMath.algebraEditorJPanel.getIndexOfEDDWithSDDAtThisIndex(SDDofInnermostDenominatorFraction);
			            
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = SDDofInnermostDenominatorFraction+1;
			    AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = EDD;
		    }
		 }
		       
		       
		 //-----SQUARE ROOT RADICAL, DRAGGING RIGHT
		 else if((RawMousePtInLeftMarginPrintPanel.x > ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x > getWidth() + AnalyticMath.algebraEditorJPanel.getWidth()) && AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true
			         && AnalyticMath.algebraEditorJPanel.isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) == true
			         && AnalyticMath.algebraEditorJPanel.isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) == true)
		 {
		        
			    // Square root form: "ERD" or "PRS" at an adjacent right start pins the caret.
			    if(AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag] != null && 
				AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag].equals("ERD") && iStartIndexRightDrag == iStartIndexLeftDrag+1 ||
				AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag] != null && 
				AnalyticMath.algebraEditorJPanel.sArray[iStartIndexRightDrag].equals("PRS") && iStartIndexRightDrag == iStartIndexLeftDrag+1)
			    {
			            
				 //-----THE CARET STAYS WHERE IT IS
				 AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
				 AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			     }
			     else
			     {
	
				 // The range is SRD+1 up to the matching ERD, for the radical holding the right
				 // start.
				 int SRDofInnermostSquareRootRadical = AnalyticMath.algebraEditorJPanel.getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);
				 int ERD = AnalyticMath.algebraEditorJPanel.getIndexOfERDWithSRDAtThisIndex(SRDofInnermostSquareRootRadical);
		                      
				 AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = SRDofInnermostSquareRootRadical+1;
				 AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = ERD;
			     }
			 }
			 //-----SQUARE ROOT RADICAL, DRAGGING LEFT
			 else if((RawMousePtInLeftMarginPrintPanel.x < ptMouseDraggedOld.x || RawMousePtInLeftMarginPrintPanelOld.x < getWidth()) && AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true
				         && AnalyticMath.algebraEditorJPanel.isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) == true
				         && AnalyticMath.algebraEditorJPanel.isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag) == true)
			{
			        
			    //-----INDEX OF THE SRD OF THE INNERMOST SQUARE ROOT RADICAL THAT ENCLOSES THE LEFT INDEX
			    int SRDofInnermostSquareRootRadical = AnalyticMath.algebraEditorJPanel.getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);
				    
			    // Left-drag form, with "SRD" or "PRS". The SRD index above is looked up before
			    // this test but is only used in the else branch.
			    if(AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag] != null && 
			       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag].equals("SRD") && iStartIndexRightDrag == iStartIndexLeftDrag+1 ||
			       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag+1] != null && 
			       AnalyticMath.algebraEditorJPanel.sArray[iStartIndexLeftDrag+1].equals("PRS") && iStartIndexRightDrag == iStartIndexLeftDrag+1)
			    {
					        
				 //-----THE CARET STAYS WHERE IT IS
				 AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
				 AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = AnalyticMath.algebraEditorJPanel.get_nCaret();
			    }
			    else
			    {
				       
				 //-----INDEX OF THE MATCHING ERD
				 int ERD = AnalyticMath.algebraEditorJPanel.getIndexOfERDWithSRDAtThisIndex(SRDofInnermostSquareRootRadical);
		                        
			         AnalyticMath.algebraEditorJPanel.allowedCaretValues.startIndex = SRDofInnermostSquareRootRadical+1;
				 AnalyticMath.algebraEditorJPanel.allowedCaretValues.endIndex = ERD;
			    }
		 }

		 }
		        
		        
		 //-----MOVE THE CARET ONLY WHILE THE MOUSE IS INSIDE THE ALGEBRA EDITOR
		 if(CompPt.x >= 0 && CompPt.x <= AnalyticMath.algebraEditorJPanel.getWidth() &&
		    CompPt.y >= 0 && CompPt.y <= AnalyticMath.algebraEditorJPanel.getHeight())
		   {
			    
			// Whenever a selection is on screen, the text cursor set here is replaced in the same
			// event by a drag cursor below.
			setCursor(AnalyticMath.algebraEditorJPanel.cursorText);
			    
			//-----GET WHICH LINE THE MOUSE IS ON DURING THIS DRAG
			int lineThatMouseWasPressedOn = AnalyticMath.algebraEditorJPanel.getLineThatMouseWasLeftClickedIn(CompPtForX);
			AnalyticMath.algebraEditorJPanel.set_nLineNumberCaret(lineThatMouseWasPressedOn);
			
			// While a selection is being made, the caret is moved by the editor's roll methods.
			// While a selection on screen is being copied or moved, it is placed as for a click,
			// limited by allowedCaretValues. With x unchanged, none of the four branches runs.
			if(AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true && RawMousePtInLeftMarginPrintPanel.x > ptMouseDraggedOld.x)
			{

			    AnalyticMath.algebraEditorJPanel.rollCaretRightOneIndexOrUntilCaretLocationIsPermitted_DragRightOnScreen(CompPtForX, lineThatMouseWasPressedOn);

			}
			else if(AnalyticMath.algebraEditorJPanel.bSelectionInProgress == true && RawMousePtInLeftMarginPrintPanel.x < ptMouseDraggedOld.x)
			{

			    AnalyticMath.algebraEditorJPanel.rollCaretLeftOneIndexOrUntilCaretLocationIsPermitted_DragLeftOnScreen(CompPtForX, lineThatMouseWasPressedOn);
	
			}
			else if(AnalyticMath.algebraEditorJPanel.bSelectionInProgress == false && RawMousePtInLeftMarginPrintPanel.x > ptMouseDraggedOld.x)
			{

			    // Caret placement uses the translated point. The line lookup above used
			    // CompPtForX, which is shifted further left by the margin width.
			    AnalyticMath.algebraEditorJPanel.set_nCaret_forMouseClick(RawMousePtInLeftMarginPrintPanel, lineThatMouseWasPressedOn, AnalyticMath.algebraEditorJPanel.allowedCaretValues);
                                
                        }
			else if(AnalyticMath.algebraEditorJPanel.bSelectionInProgress == false && RawMousePtInLeftMarginPrintPanel.x < ptMouseDraggedOld.x)
			{

			    AnalyticMath.algebraEditorJPanel.set_nCaret_forMouseClick(RawMousePtInLeftMarginPrintPanel, lineThatMouseWasPressedOn, AnalyticMath.algebraEditorJPanel.allowedCaretValues);
	
			}

			// Moving right takes the caret variables from the character before the caret, clamped
			// to index 0. Moving left takes them from the character at the caret. With x
			// unchanged, neither step runs.
			if(RawMousePtInLeftMarginPrintPanel.x > ptMouseDraggedOld.x)
			{
				if(AnalyticMath.algebraEditorJPanel.get_nCaret()-1 >= 0)
					AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(AnalyticMath.algebraEditorJPanel.get_nCaret()-1);
				else
					AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(0);
			}
			if(RawMousePtInLeftMarginPrintPanel.x < ptMouseDraggedOld.x)
				AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(AnalyticMath.algebraEditorJPanel.get_nCaret());
				
			//-----USE THE NEIGHBOURING CHAR'S CARET VARIABLES WHEN THEY WOULD CHANGE THE CARET'S BASELINE, FONT OR HEIGHT
			if(RawMousePtInLeftMarginPrintPanel.x > ptMouseDraggedOld.x &&
			   AnalyticMath.algebraEditorJPanel.get_nCaret()-1 >= 0 && AnalyticMath.algebraEditorJPanel.sArray[AnalyticMath.algebraEditorJPanel.get_nCaret()] != null &&
			   RawMousePtInLeftMarginPrintPanel.x > AnalyticMath.algebraEditorJPanel.iArrayAccumulatedWidth[AnalyticMath.algebraEditorJPanel.get_nCaret()-1] &&
			   AnalyticMath.algebraEditorJPanel.willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(AnalyticMath.algebraEditorJPanel.get_nCaret()))
			{

				//-----MAKE THE HEIGHT, BASELINE AND CARET PIXELS CORRECT FOR THE CHAR WE HAVE MOVED TO
				AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(AnalyticMath.algebraEditorJPanel.get_nCaret());
			}
			else if(RawMousePtInLeftMarginPrintPanel.x < ptMouseDraggedOld.x &&
				AnalyticMath.algebraEditorJPanel.get_nCaret()-1 >= 0 &&
				RawMousePtInLeftMarginPrintPanel.x <= AnalyticMath.algebraEditorJPanel.iArrayAccumulatedWidth[AnalyticMath.algebraEditorJPanel.get_nCaret()-1] &&
				AnalyticMath.algebraEditorJPanel.willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(AnalyticMath.algebraEditorJPanel.get_nCaret()-1))
			{
				//-----MAKE THE HEIGHT, BASELINE AND CARET PIXELS CORRECT FOR THE CHAR WE HAVE MOVED TO
				AnalyticMath.algebraEditorJPanel.setCaretNVariablesForThisCharIndex(AnalyticMath.algebraEditorJPanel.get_nCaret()-1);
			}
				
			//-----MOUSE IS PAST THE LAST CHARACTER
			if(AnalyticMath.algebraEditorJPanel.get_iCh()-1 >= 0 &&     //......avoid out-of-bounds exception on the next line
			   CompPtForX.x > AnalyticMath.algebraEditorJPanel.iArrayAccumulatedWidth[AnalyticMath.algebraEditorJPanel.get_iCh()-1]+2 &&
			   (AnalyticMath.algebraEditorJPanel.allowedCaretValues == null || AnalyticMath.algebraEditorJPanel.allowedCaretValues.exists() == false) && AnalyticMath.algebraEditorJPanel.get_nCaret() != AnalyticMath.algebraEditorJPanel.iSelStartIndex)
			{
				// The caret variables fall back to those of a regular character when all of these
				// hold: the mouse is more than 2 px right of the end of the last character, no
				// allowed range is set, and the caret has left the selection start. With the last
				// character ending at 250, this begins at x = 253. An empty editor (get_iCh() of
				// 0) skips the test.
				AnalyticMath.algebraEditorJPanel.setCaretNVariablesToZeroLikeRegChar();
			}
				
			//-----MOUSE IS LEFT OF THE FIRST CHARACTER
			if(CompPtForX.x < -2 &&
			   (AnalyticMath.algebraEditorJPanel.allowedCaretValues == null || AnalyticMath.algebraEditorJPanel.allowedCaretValues.exists() == false))
			{
				// The same fallback applies more than 2 px left of the first character, from x =
				// -3 on, again only when no allowed range is set.
				AnalyticMath.algebraEditorJPanel.setCaretNVariablesToZeroLikeRegChar();   //......in case the user brought the caret left past the first character
			}
		   }
			
			//-----IF USER IS DRAGGING A SELECTION, SHOW THE COPY OR MOVE CURSOR
			if(AnalyticMath.algebraEditorJPanel.bSelectionOnScreen == true)
			{
			    // Ctrl held while dragging a selection shows the copy cursor, otherwise the move
			    // cursor.
			    if(me.isControlDown())
			    {	 
				    setCursor(AnalyticMath.algebraEditorJPanel.cursorDragCtrlCopy);
			    }
			    else
			    {
				    setCursor(AnalyticMath.algebraEditorJPanel.cursorDragMove);
			    }
			    
			}    
			
		    
			//*****AUTO SCROLL WHEN DRAGGING PAST A BORDER
                   
			if(RawMousePtInLeftMarginPrintPanelOld.x > getWidth()+AnalyticMath.algebraEditorJPanel.getWidth())
			{
				// The thread starts only on the first event past the right edge. The flag set
				// below blocks further starts until a release, or a return inside the editor,
				// clears it. There is no start when the scroll bar is already at its maximum or x
				// has not changed, but the flag is still set.
				if(AnalyticMath.algebraEditorJPanel.bUserIsStillDraggingAcrossABorder == false && AnalyticMath.sbHorizScrollBar.getValue() != AnalyticMath.sbHorizScrollBar.getMaximum() && RawMousePtInLeftMarginPrintPanel.x != ptMouseDraggedOld.x)
				{
					//-----START THE AUTO SCROLL THREAD ONCE AS THE USER IS DRAGGING PAST THE BORDER
					AnalyticMath.algebraEditorJPanel.start_MouseDragPastBorderAutoScrollThread();
				}
			
				AnalyticMath.algebraEditorJPanel.sBorderDraggedAcross = "Right";
				AnalyticMath.algebraEditorJPanel.bUserIsStillDraggingAcrossABorder = true;
			}
			else if(RawMousePtInLeftMarginPrintPanelOld.x < getWidth())
			{
				// Mirror of the right edge: the raw x is left of the editor when it is below the
				// margin width. There is no start when the scroll bar is already at its minimum.
				if(AnalyticMath.algebraEditorJPanel.bUserIsStillDraggingAcrossABorder == false && AnalyticMath.sbHorizScrollBar.getValue() != AnalyticMath.sbHorizScrollBar.getMinimum() && RawMousePtInLeftMarginPrintPanel.x != ptMouseDraggedOld.x)
				{
					//-----START THE AUTO SCROLL THREAD ONCE AS THE USER IS DRAGGING PAST THE BORDER
					AnalyticMath.algebraEditorJPanel.start_MouseDragPastBorderAutoScrollThread();
				}
			
				AnalyticMath.algebraEditorJPanel.sBorderDraggedAcross = "Left";
				AnalyticMath.algebraEditorJPanel.bUserIsStillDraggingAcrossABorder = true;	
			}
			else if(RawMousePtInLeftMarginPrintPanelOld.y <= getHeight() && RawMousePtInLeftMarginPrintPanelOld.y >= 0)   //......mouse is back inside the editor
			{	
				// The border state is cleared only when the raw y lies within the margin height. A
				// drag above or below keeps the previous border state.
				AnalyticMath.algebraEditorJPanel.sBorderDraggedAcross = null;
				AnalyticMath.algebraEditorJPanel.bUserIsStillDraggingAcrossABorder = false;
			}

			
			//-----ENABLE OR DISABLE KEY PAD BUTTONS (EQUAL, CUT AND COPY) ACCORDING TO THE PRESENCE OF A SELECTION
			if(AnalyticMath.algebraEditorJPanel.rectTotalSelectionRect.isEmpty() == false)
			{
				// These buttons follow rectTotalSelectionRect, so they turn on as soon as the
				// selection being dragged covers any area.
				AnalyticMath.buttonCut.setEnabled(true);
				AnalyticMath.buttonCopy.setEnabled(true);
				AnalyticMath.buttonEqual.setEnabled(true);
				AnalyticMath.buttonListAutoCalculations.setEnabled(true);
				AnalyticMath.buttonEqual.setEnabled(true);
				
			}
			else
			{
				AnalyticMath.buttonCut.setEnabled(false);
				AnalyticMath.buttonCopy.setEnabled(false);
				AnalyticMath.buttonEqual.setEnabled(false);
				AnalyticMath.buttonListAutoCalculations.setEnabled(false);
				AnalyticMath.buttonEqual.setEnabled(false);
				
			}
		
		}		    
		// The stored point is in translated coordinates, so each direction test compares
		// translated x values. If getiX() changes between two events, the difference changes even
		// when the mouse has not moved.
		ptMouseDraggedOld = RawMousePtInLeftMarginPrintPanel;
		
		// The editor is repainted on every drag event with a left or right button held, even when
		// the pen or eraser is selected.
		AnalyticMath.algebraEditorJPanel.repaint();

	}


}//END mouseDragged*****




@Override
public void mouseMoved(MouseEvent e)
{

	//*****do nothing

	//-----IF ALL CURSORS ARE WAIT CURSORS, IGNORE THE EVENT
	if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
		return;

}




@Override
public void keyPressed(KeyEvent ke)
{

	//-----IF ALL CURSORS ARE WAIT CURSORS, IGNORE THE EVENT
	if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
		return;

	//*****CONTROL MOUSE CURSOR
	//-----CTRL KEY CHANGES THE MOUSE POINTER TO THE COPY CURSOR WHILE DRAGGING
        if(ke.getKeyCode() == KeyEvent.VK_CONTROL && AnalyticMath.algebraEditorJPanel.bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true)
        {
		    // Pressing Ctrl during a copy or move drag switches to the copy cursor. keyReleased
		    // restores the move cursor.
		    setCursor(AnalyticMath.algebraEditorJPanel.cursorDragCtrlCopy);
        }

        
}




/**
 * Any key release clears bShiftKeyDown, not only the Shift key.
 */
@Override
public void keyReleased(KeyEvent ke)
{

	//*****RESET THE SHIFT FLAG AND RESTORE THE MOVE CURSOR WHEN CTRL IS RELEASED


	//-----IF ALL CURSORS ARE WAIT CURSORS, IGNORE THE EVENT
	if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
		return;


	//-----THE Shift KEY IS NO LONGER DOWN
	AnalyticMath.algebraEditorJPanel.bShiftKeyDown = false;
		
	//-----CONTROL MOUSE CURSOR
	if(ke.isControlDown() == false && AnalyticMath.algebraEditorJPanel.bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true)
	{
		
		// The move cursor returns once a key is released with Ctrl no longer held during a copy or
		// move drag.
		setCursor(AnalyticMath.algebraEditorJPanel.cursorDragMove);
	}


}




@Override
public void keyTyped(KeyEvent ke)
{
       //*****do nothing

	//-----IF ALL CURSORS ARE WAIT CURSORS, IGNORE THE EVENT
       if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true)
		   return;


}


 

//-----ALLOW KEY LISTENER TO GET KEY PRESSES
@Override
public boolean isFocusable()
{

    // Returning true lets the panel take focus, so its KeyListener methods can receive Ctrl during
    // a drag.
    return true;

}




/**
 * Unlike the reset in mouseReleased, this seeds ptMouseDraggedOld with (0, 0) instead of null. The
 * next drag therefore compares against x = 0 rather than against its own first point.
 * allowedCaretValues and the roll limits are left as they are.
 */
public void reInitializeMouseDraggingVariables()
{

	//-----REINITIALIZE THE MOUSE DRAGGING VARIABLES
	ptMouseDraggedOld = new Point(0, 0);
	sMouseDraggingDirectionNew = "Nil";
	sMouseDraggingDirectionOld = "Nil";
	iStartIndexRightDrag = -1;
	iStartIndexLeftDrag = -1;

}




}//END LeftMarginJPanel class
