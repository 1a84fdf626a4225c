import java.awt.Color;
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
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.PopupMenuListener;

   /**
    * Editor panel that lays out characters from sArray, with each char's level in sArrayPath, and
    * handles caret, selection, typing and mouse drag-and-drop on it.
    */
   public class MTextField extends JPanel 
   implements
   ActionListener,
   Runnable,
   MouseMotionListener,
   MouseListener,
   PopupMenuListener,
   KeyListener,
         FocusListener
   {

  // drag force variables
  public Timer mouseDragPastBorderAutoScrollMonitorTimer;
      
  
  // mouse cursor variables
  private boolean bAllCursorsAreWaitCursors = false;
  
  // caret variables
  private boolean bShowCaret = true; // toggle boolean variable for caret blinking
  
  // drag force variables
  public boolean bUserIsStillDraggingAcrossABorder = false;
  private Point ptMouseDraggedOld = null;
  private String sMouseDraggingDirectionNew = "Nil";
  private String sMouseDraggingDirectionOld = "Nil";
  private int iStartIndexRightDrag = -1;
  private int iStartIndexLeftDrag = -1;
  
  private Point ptPresentCursorLocation = null;
  private boolean bMouseEntered_MTextField = false;
  
  /**
   * Sentinels chosen so the first real caret x replaces them in a min or max comparison;
   * mouseReleased restores both.
   */
  public int nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
  public int nCaretXMax_ForRollRight = Integer.MIN_VALUE;
  
  // mouse fields
  public Cursor cursorArrow = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  public Cursor cursorText = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
  
  // character and trace fields
  private int iX = 0, iY = 0; // top left corner display coordinates of char zero
  private int nCaret = 0; // char caret index of insertion point on screen, persistent variable
  public int iCh = 0; // ch; last valid character index in arrays
  public String sArray[] = new String[iMaxArraySize]; // array of characters as strings
  public String sArrayPath[] = new String[iMaxArraySize]; // array of characters levels as strings
    
  
    // selection fields  
    public Selection selOnScreen = new Selection(-1, -1); // char index of start and end of selection on screen, persistent variable
    /**
     * A negative width and height make the rect empty, so contains() is false until a selection is
     * laid out.
     */
    public Rectangle rectTotalSelectionRect = new Rectangle(0, 0, -1, -1); // total selection rect screen coordinates in pixels, persistent variable
    private Rectangle rectOverwriteRect = new Rectangle(0, 0, -1, -1); // overwrite rect screen coordinates in pixels
    /**
     * -1 means no selection start; set_iSelEndIndex resets both to -1 when the caret ends on the
     * anchor.
     */
    public int iSelStartIndex = -1; // selection start, selection initial value -1, temporary value
    public int iSelEndIndex = -1;  // selection end, selection initial value -1, temporary value
    public AllowedCaretValues allowedCaretValues = new AllowedCaretValues(-1, -1);
    public boolean bSelectionInProgress = false; // boolean variable for if mouse clicked and dragged to select
    public boolean bSelectionOnScreen = false;  // boolean variable for if there is a selection on screen
    public boolean bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
        public boolean bLeftMouseButtonDrag = false, bRightMouseButtonDrag = false;
    
    
  
  
  private int nLineNumberCaret = 1; // current line number where the caret is located
  
  /**
   * Level of the caret, compared against sArrayPath entries when deciding if a right drag release
   * lies inside the selection.
   */
  private String nsPath = "Bas";   // level of caret location
  private boolean bInsertOn = true; // True if insert key mode on, set false if overtype mode on
  private Color Normal_Text_Color = Color.black; // default color black
  
  // other fields
  public static JPopupMenu popupMenu_Editor;
  
  private boolean bMousePressed = false;
  
   
   
   //// mouse active methods
   
 
 
   
   public void mouseMoved(final MouseEvent e)
   {
       
       Point p = e.getPoint(); // mouse coordinates
             
         // Event points are shifted by iX, iY so they are relative to char zero, the same space as
         // rectTotalSelectionRect.
         p.x -= iX;
         p.y -= iY;
      
         if (!bAllCursorsAreWaitCursors)
         {
             if (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(p))
             {
                 setCursor(cursorArrow);   
             }
         }
      
   } // end mouseMoved
   
   
   
   public void mousePressed(final MouseEvent e) 
   {    
       // While every cursor is a wait cursor, presses are ignored entirely, so no caret or
       // selection state changes.
       if (bAllCursorsAreWaitCursors) return;
       
       if(bShowCaret == false) bShowCaret = true;
       
       bMousePressed = true;

      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ||
          (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
          ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 &&
           (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
         )
      {
        Point p = e.getPoint(); // mouse coordinates
             
         p.x -= iX;
         p.y -= iY;
         
        final int LEFT_BUTTON, RIGHT_BUTTON;
        
        LEFT_BUTTON = ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) ? 1 : 0;
    
        RIGHT_BUTTON = (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)||
                              ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) ? 1 : 0;
        
        final boolean BOTH_BUTTONS;
        
        BOTH_BUTTONS = ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0);
        
        // get line that mouse was left clicked on
        final int iLineClicked = getLineThatMouseWasLeftClickedIn(p);
        // The caret line is stored before the caret index is computed from the same clicked line.
        nLineNumberCaret = iLineClicked;
       
        // calculate nCaret at mouse click position
        set_nCaret_forMouseClick(p, iLineClicked, null);
        
        // dragged mode is true if right button clicked or if both buttons clicked
        boolean bDraggedMode = (RIGHT_BUTTON == 1 || (LEFT_BUTTON == 1 && BOTH_BUTTONS == true));
            
        // set caret variables for the mouse click
        setNVariablesForMouseClick(nCaret, iLineClicked, p);
        
        // The press position becomes the selection anchor; an end of -1 means no end until the
        // release calls set_iSelEndIndex.
        iSelStartIndex = nCaret;
        iSelEndIndex = -1;

         
        // A press inside the current selection keeps it, so a following drag can copy or move it;
        // a press anywhere else drops it.
        if (bSelectionOnScreen)
        {     if (rectTotalSelectionRect.isEmpty()
                  || !rectTotalSelectionRect.contains(p))
            {
            removeSelectionOnScreen();
            } // if (!rectTotalSelectionRect.contains(p))
        } // if (bSelectionOnScreen)
    
        if ((!rectTotalSelectionRect.isEmpty()
             && !rectTotalSelectionRect.contains(p)))
        {
        }
        
        
        repaint();
        
        ptPresentCursorLocation = null;
        
    } // if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ...
        
   } // end mousePressed
   
    public void mouseClicked(final MouseEvent e) 
   {
       
   }
   
   public void mouseEntered(final MouseEvent e) 
   {
       bMouseEntered_MTextField = true;
       
   } // end mouseEntered
   
   public void mouseExited(final MouseEvent e) 
   {
       bMouseEntered_MTextField = false;
       
   } // end mouseExited
   
   public void mouseReleased(final MouseEvent e) 
   {
       
      // A left double click selects everything and skips all release handling below, including the
      // timer stop and drag reset.
      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && e.getClickCount() >= 2)
      {
        selectAll();

         return;
      } // if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && e.getClickCount() >= 2)
     
      
      Point p = e.getPoint(); // mouse coordinates
      // Copy taken before the shift to char-zero coordinates; the popup bounds check below needs
      // component coordinates.
      Point pp = (Point)p.clone();
             
         p.x -= iX;
         p.y -= iY;
      
        boolean LEFT_BUTTON, RIGHT_BUTTON, LEFT_CLICK_IN_SELECTION, RIGHT_CLICK_IN_SELECTION;
        
        LEFT_BUTTON = (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ? true : false;
        RIGHT_BUTTON = ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) || 
                              ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) ? true : false;
            
        if (LEFT_BUTTON == true)
        {
            LEFT_CLICK_IN_SELECTION = (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(p)) ? true : false;
        } // if (LEFT_BUTTON == true)
      else
        {
            LEFT_CLICK_IN_SELECTION = false;
        } // else
        
        final boolean bLEFT_BUTTON_DRAGGED_CHAR_OUT_OF_SELECTION;
        
        bLEFT_BUTTON_DRAGGED_CHAR_OUT_OF_SELECTION = false;
         
        if (RIGHT_BUTTON == true)
        {
            RIGHT_CLICK_IN_SELECTION = (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(p)) ? true : false;
        } // if (RIGHT_BUTTON == true)
      else
        {
            RIGHT_CLICK_IN_SELECTION = false;
        } // else
      
      // A release without button 1 is handled as a right release from here on, so it also reaches
      // the popup branch below. The auto-scroll timer is stopped either way, so it must exist
      // before any release.
      if (LEFT_BUTTON != true)
      {
          RIGHT_BUTTON = true;
          
          bUserIsStillDraggingAcrossABorder = false;
          
          mouseDragPastBorderAutoScrollMonitorTimer.stop();
          
      } // if LEFT BUTTON NOT TRUE
        else
        if (LEFT_BUTTON == true)
        {
            bUserIsStillDraggingAcrossABorder = false;
            
            mouseDragPastBorderAutoScrollMonitorTimer.stop(); 
            
        } // if LEFT BUTTON TRUE
       
      // After the branch above one of the two flags is always true, so drag state is reset on
      // every release that gets this far.
      if (RIGHT_BUTTON == true || LEFT_BUTTON == true)
      {
          // drag force variables
        ptMouseDraggedOld = null;
        
        sMouseDraggingDirectionNew = "Nil";
    
        sMouseDraggingDirectionOld = "Nil";
    
        iStartIndexRightDrag = -1;
        iStartIndexLeftDrag = -1;
        // drag force variables
      
        allowedCaretValues.reInitialize( - 1, -1);
        
        nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
        nCaretXMax_ForRollRight = Integer.MIN_VALUE;
        
        bLeftMouseButtonDrag = false;
        bRightMouseButtonDrag = false;
        
      } // if (RIGHT_BUTTON == true || LEFT_BUTTON == true)
      
      // A left release inside the selection drops it and restores the text cursor.
      if ( bSelectionOnScreen &&
           LEFT_BUTTON == true && 
           LEFT_CLICK_IN_SELECTION == true
         )
      {
         removeSelectionOnScreen();
       
         setCursor(cursorText);
         
      } // if (bSelectionOnScreen &&
    
      
      if (
           ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ||
            (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
            ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 &&
             (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) &&
           bSelectionInProgress
         )
      {
             set_iSelEndIndex();
         
        bSelectionInProgress = false;
      
     // Either index still at -1 means the drag produced no selection.
     if ( getSelectionStartIndex() == -1 ||
           getSelectionEndIndex() == -1
       )
     {
         removeSelectionOnScreen();
       repaint();
       
     } // if selection start or end index is -1
     else
     {
       bSelectionOnScreen = true;
       
         selOnScreen.startIndex = getSelectionStartIndex();
         selOnScreen.endIndex = getSelectionEndIndex();
        
       
     } // else
     
      } // if selection in progress end
      
      // DRAG AND DROP
   
      if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true &&
          e.isControlDown()
         )
      {  // begin scope CONTROL KEY DOWN
        
        // Copy goes ahead only when the caret is outside start..end; end+1, right after the
        // selection, still counts as outside, unlike the move below.
        if (selOnScreen.exists()
            && !(nCaret >= selOnScreen.startIndex &&
                 nCaret < (selOnScreen.endIndex + 1))
           )
        {
       
            // Example: selection 3..5 gives length 3; with the caret at 10 the copy becomes the
            // new selection 10..12.
            final int iSelLen = (selOnScreen.endIndex - selOnScreen.startIndex + 1); // endIndex is inclusive, so add one to get the length
              
            removeSelectionOnScreen();
            
            bSelectionOnScreen = true;
        
            selOnScreen.startIndex = nCaret;
            selOnScreen.endIndex = nCaret + iSelLen - 1;
            
            // Undo and RedoAndNorm bracket the edit: the no-update paste between them leaves the
            // position arrays alone, and the StartLink, MiddleLink and EndLink tags join the steps
            // into one undoable unit.
            updateCharacterPositioningArrays_Linkable("Undo", "StartLink");
            
            paste_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink", 0);
            
            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "EndLink");
            
        setCursor(cursorText);
        
          
            repaint();
            
        } // if caret outside selection
        else // if CONTROL DOWN and nCaret between selOnScreen.startIndex and selOnScreen.endIndex + 1
        {
            // kill the selection on screen and do not paste
                   
                    removeSelectionOnScreen();
                  
            setCursor(cursorText);
            
            repaint();
            
        } // else end
        
      } // if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true &&
    
      if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true &&
          LEFT_BUTTON == true &&
          !e.isControlDown()
         ) // if left button and control not down normal move
        {  // begin scope CONTROL KEY UP

          // Move needs the caret before start or beyond end+1; a drop onto the selection or right
          // after it would leave the text where it is, so it only clears the selection.
          if (selOnScreen.exists()
              && !(nCaret >= selOnScreen.startIndex &&
                   nCaret <= (selOnScreen.endIndex + 1))
             )
        { 
       
            final int iSelLen = (selOnScreen.endIndex - selOnScreen.startIndex + 1); // endIndex is inclusive, so add one to get the length
            
                                                    // The caret is set on the selection's last char as
                                                    // the first undo step, ahead of the cut.
                                                    setCaretNVariablesForThisCharIndex_Linkable((selOnScreen.endIndex), "Undo", "StartLink"); // move caret to last char of the selection
                                                    
                                                    updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
                                                    
                                                    cut_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                                                    paste_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink", 0);
                                                    
                                                    updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
               
                                                    // After the paste nCaret sits after the pasted text,
                                                    // so nCaret - 1 is its last char.
                                                    setCaretNVariablesForThisCharIndex_Linkable(nCaret -1, "RedoAndNorm", "EndLink"); // move caret to last char being pasted
                                                    
            
             // update selection on screen boolean and positions       
            bSelectionOnScreen = true;
        
            // Example: caret at 8 after pasting 3 chars gives selection 5..7; the start comes from
            // the saved length because the cut shifts indexes.
            selOnScreen.endIndex = nCaret - 1;
            selOnScreen.startIndex = selOnScreen.endIndex - iSelLen + 1;      
               
            setCursor(cursorText);
  
            repaint();
           
        } // if caret outside selection
        else // nCaret found between selOnScreen.startIndex and selOnScreen.endIndex + 1
        {
            // kill the selection on screen and do not move
                   
                    removeSelectionOnScreen();
                    
            setCursor(cursorText);
            
            repaint();
            
        } // else end
        
      } // end if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true &&
                    
      
       
      if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true &&
          RIGHT_BUTTON == true &&
          !e.isControlDown()
         )
        {  // begin scope CONTROL KEY UP
                
      // The boundary positions start and end+1 count as outside only when the caret level nsPath
      // differs from the level of the char at that edge; anything below start or from end+2 on is
      // outside.
      if (selOnScreen.exists()
          && (nCaret < selOnScreen.startIndex ||
              nCaret >= selOnScreen.endIndex + 2 ||
              (nCaret == selOnScreen.endIndex + 1 && !nsPath.equals(sArrayPath[selOnScreen.endIndex])) ||
              (nCaret == selOnScreen.startIndex && !nsPath.equals(sArrayPath[selOnScreen.startIndex])))
         ) // if not in selection or on another level than its ends
         {
            setCursor(cursorArrow);
            
        } // if not in selection
        
      } // end if (right button up)
      
     
      
      if (e.isPopupTrigger()
          || RIGHT_BUTTON == true
         ) 
     {
       // pp is in component coordinates, so the menu appears only for releases inside the panel,
       // edges included, with no drag under way; otherwise the selection is dropped.
       if (!bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging && pp.x >= 0 && pp.x <= this.getWidth() && pp.y >= 0 && pp.y <= this.getHeight()) 
     { 
       int x = e.getX(); 
       int y = e.getY(); 
       popupMenu_Editor.show(e.getComponent(), x, y); 
     } // if
        else                     
      {
          removeSelectionOnScreen();
          repaint();
          
      } // else                     
      } // if 
      
      // drag reset
      if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true)
      {
              // Cleared last, since each drag-and-drop branch above reads it.
              bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
      } // if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true)
      
      
      
      Point ptCurrent = null;
    
    bMousePressed = false;
    
   } // end mouseReleased
   
   
    public void moveCaretOutOfPresentLevel()
    {
      if (isSelectionOnScreen()) removeSelectionOnScreen();
     
      // -1 means the caret is in no structure; the caret then stays put and only the selection is
      // dropped.
      final int ENDOFLEVELSTACK = getEndDelimiterOfInnermostStructureThatContainsTheCaret();
 
 
      if (ENDOFLEVELSTACK != -1)
      {
        // The caret lands just past the end delimiter; the caret variables are then laid out for
        // the delimiter itself at nCaret - 1.
        nCaret = ENDOFLEVELSTACK + 1;
 
    setCaretNVariablesForThisCharIndex(nCaret - 1);
      } // if (ENDOFLEVELSTACK != -1)
 
 
      repaint();
 
    } // public void moveCaretOutOfPresentLevel()
    
    
    
    //// caret ended methods
    


    public void set_iSelEndIndex()
  {
    // Sets the selection end from the caret and the anchor iSelStartIndex, widening it to whole
    // structures, then moves the caret to the new end. The anchor must be a valid index, since the
    // loops read sArray from it.
    String iDenotesRightOrLeftSelectionDrag = "Nil";
    
    if (nCaret > iSelStartIndex)
    {
       iDenotesRightOrLeftSelectionDrag = "Right";
       
       // selection end must stop at caret on non-nested exponent, root, tensor and fraction level
      
       if ( isCaretWithinAnExponent() == false &&
            isCaretWithinASquareRoot() == false &&
            isCaretWithinATensor() == false &&
            isCaretWithinAFraction() == false
           )
       {
        // Outside structures a right drag ends at the char before the caret; Math.max keeps the
        // end at 0 or above.
        iSelEndIndex = Math.max(nCaret - 1, 0); // allows right selection end, caret to shift to index 0
       } // if caret not within a structure
       else // caret within an exponent, square root, tensor or fraction
       {
        int nSelEndIndexAdjustForRedSelEnd = Math.max(nCaret - 1, 0);;
       
       // extend the selection end to the end delimiter of any structure started
       // between iSelStartIndex and the caret
               
        for (int ii = iSelStartIndex; ii <= nCaret - 1; ii++)
        {
          if ((sArray[ii].equals("SED")))
          {
           if ((getIndexOfEEDWithSEDAtThisIndex(ii)) > (nSelEndIndexAdjustForRedSelEnd))
           {
            nSelEndIndexAdjustForRedSelEnd = getIndexOfEEDWithSEDAtThisIndex(ii);
            
           } // find and set later EED location index for key to SED location index
           
          } // if ((sArray[ii].equals("SED")))
           
        } // for
      
        for (int ii = iSelStartIndex; ii <= nCaret - 1; ii++)
        {
          if ((sArray[ii].equals("SSD")))
          {
           if ((getIndexOfESDWithSSDAtThisIndex(ii)) > (nSelEndIndexAdjustForRedSelEnd))
           {
            nSelEndIndexAdjustForRedSelEnd = getIndexOfESDWithSSDAtThisIndex(ii);
            
           } // find and set later ESD location index for key to SSD location index
           
          } // if ((sArray[ii].equals("SSD")))
                    
        } // for
       
        for (int ii = iSelStartIndex; ii <= nCaret - 1; ii++)
        {
          if ((sArray[ii].equals("SMD")))
          {
           if ((getIndexOfEMDWithSMDAtThisIndex(ii)) > (nSelEndIndexAdjustForRedSelEnd))
           {
            nSelEndIndexAdjustForRedSelEnd = getIndexOfEMDWithSMDAtThisIndex(ii);
            
           } // find and set later EMD location index for key to SMD location index
           
          } // if 
                    
        } // for
        
        for (int ii = iSelStartIndex; ii <= nCaret - 1; ii++)
        {
          if ((sArray[ii].equals("SFD")))
          {
           if ((getIndexOfEFDWithSFDAtThisIndex(ii)) > (nSelEndIndexAdjustForRedSelEnd))
           {
            nSelEndIndexAdjustForRedSelEnd = getIndexOfEFDWithSFDAtThisIndex(ii);
            
           } // find and set later EFD location index for key to SFD location index
           
          } // if 
                    
        } // for
       
       iSelEndIndex = nSelEndIndexAdjustForRedSelEnd;
       
       // Repaint only when the end was widened beyond the caret.
       if (iSelEndIndex > Math.max(nCaret - 1, 0)) repaint();
            
       } // else -- caret within a structure
       
    } // if right selection
    else if (nCaret < iSelStartIndex)
    {
       iDenotesRightOrLeftSelectionDrag = "Left";
       
       // selection end must stop at caret on non-nested exponent, root, tensor and fraction level
      
       if ( isCaretWithinAnExponent() == false &&
            isCaretWithinASquareRoot() == false &&
            isCaretWithinATensor() == false &&
            isCaretWithinAFraction() == false
           )
       {
       // On a left drag the selection runs from the char left of the press point down to the
       // caret, so the anchor moves back one; start is then above end.
       iSelStartIndex--; // to include char in start of caret
       iSelEndIndex = nCaret; // allows end selection index, caret to shift to index 0
       } // if caret not within a structure
         else // exponent, square root, tensor or fraction instance
         {
          iSelStartIndex--;
        int nSelStartIndexAdjustForRedSelEnd = nCaret;
       
       // extend the selection end back to the start delimiter of any structure ended
       // between iSelStartIndex and the caret
       
        for (int ii = iSelStartIndex; ii >= nCaret; ii--)
        {
          if ((sArray[ii].equals("EED")))
          {
           if ((getIndexOfSEDWithEEDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           {
            nSelStartIndexAdjustForRedSelEnd = getIndexOfSEDWithEEDAtThisIndex(ii);
            
           } // if ((getIndexOfSEDWithEEDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           
          } // if ((sArray[ii].equals("EED")))
           
        } // for
       
        for (int ii = iSelStartIndex; ii >= nCaret; ii--)
        {
          if ((sArray[ii].equals("ESD")))
          {
           if ((getIndexOfSSDWithESDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           {
            nSelStartIndexAdjustForRedSelEnd = getIndexOfSSDWithESDAtThisIndex(ii);
            
           } // if ((getIndexOfSSDWithESDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           
          } // if ((sArray[ii].equals("ESD")))
           
        } // for
        
                for (int ii = iSelStartIndex; ii >= nCaret; ii--)
        {
          if ((sArray[ii].equals("EMD")))
          {
           if ((getIndexOfSMDWithEMDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           {
            nSelStartIndexAdjustForRedSelEnd = getIndexOfSMDWithEMDAtThisIndex(ii);
            
           } // find and set earlier SMD location index
           
          } // if 
                    
        } // for
        
        for (int ii = iSelStartIndex; ii >= nCaret; ii--)
        {
          if ((sArray[ii].equals("EFD")))
          {
           if ((getIndexOfSFDWithEFDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           {
            nSelStartIndexAdjustForRedSelEnd = getIndexOfSFDWithEFDAtThisIndex(ii);
            
           } // find and set earlier SFD location index
           
          } // if 
                    
        } // for
        
       iSelEndIndex = nSelStartIndexAdjustForRedSelEnd;
       
    if (iSelEndIndex < nCaret) repaint();
       
      } // else // exponent, square root, tensor or fraction instance
      
    } // if left selection
   else 
   {
       // The caret back on the anchor means no selection; both indexes go to -1 and the caret is
       // left as it is.
       iSelEndIndex = -1;
       
       iSelStartIndex = -1;
            
   } // nCaret == iSelStartIndex
    
    if (iSelStartIndex != -1)
    {
    
    // A right drag puts the caret after the selection end, a left drag on its first char, so a
    // widened selection also moves the caret.
    if (iDenotesRightOrLeftSelectionDrag.equals("Right"))
       {
        nCaret = iSelEndIndex + 1;
        
        if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex(nCaret - 1);
        else setCaretNVariablesToZeroLikeRegChar();
        
        
       } // if selection drag right
        else // selection drag left
        {
         nCaret = iSelEndIndex;
            
            setCaretNVariablesForThisCharIndex(nCaret);
               
        } // else selection drag left
       
          
    } // if start not initial value, caret is adjusted to the selection end
   
    
     final String iDenotesRightOrLeftSelectionDrag_InUse = null;
     
  } // end set_iSelEndIndex
    
   
    
    /**
     * Types ch at the caret, replacing any selection, in insert or overtype mode; each path forms
     * one linked undo unit from StartLink to EndLink.
     */
    public void setCharForKeyTyped(final char ch)
    {
      if (bInsertOn)
    {
      if (bSelectionOnScreen)
      {
        // The undo start records the caret on the char before it, or the zero position when the
        // caret is at index 0.
        if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink"); // first step total undo of selection to be cut
        else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");

        updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink"); 
           
        delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                     
        insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(ch, Normal_Text_Color, "MiddleLink"); // MiddleLink denotes second step undo position
     
        updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");            
                
                               setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink"); // move caret to last char inserted, last value for the link
             
      } // if(bSelectionOnScreen)
        else  // !bSelectionOnScreen
        {
        if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink"); // UNDO STEP START
        else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink"); // UNDO STEP START
        
        setCaretLinkable(nCaret, nCaret, "MiddleLink");
            
            // This path uses the updating insert, so no separate updateCharacterPositioningArrays
            // call brackets it.
            insertCharacterAtCaretPositionAndAdvanceCaretLinkable(ch, Normal_Text_Color, "MiddleLink"); // MiddleLink denotes second step undo position
        
            setCaretLinkable(nCaret, nCaret, "MiddleLink");
            
            setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink"); // move caret to last char inserted, last value for the link
         
        } // bInsertOn and !bSelectionOnScreen
    } // if(bInsertOn)
    else  // !bInsertOn
    {
       if (bSelectionOnScreen)
       {
        if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink"); // first step total undo of selection to be deleted
      else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");     
                 
      updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink"); 
   
      setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
                           
      // The copy is taken before the delete so the overlap test below sees the selection rect as
      // it was.
      final Rectangle rectTemp = new Rectangle(rectTotalSelectionRect); // save rectTotalSelectionRect for use with rectOverwriteRect
      
                           
      delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                           
      // In overtype with a selection, the char at the caret is also overwritten only when the
      // overwrite rect lies outside the old selection, text remains after the caret, and that char
      // is not a delimiter, placeholder space or flag.
      if (rectOverwriteRect.intersects(rectTemp) == false && iCh > 0 && nCaret < iCh && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret))
           delete_WithNoUpdateOf_CharacterPositioningArrays(new Selection(nCaret, nCaret), "MiddleLink");
                           
      insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(ch, Normal_Text_Color, "MiddleLink"); // MiddleLink denotes second step undo position
                           
                           setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
                           

      updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");            
                
      setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
      
      } // if bSelectionOnScreen && !bInsertOn
        else  // !bSelectionOnScreen && !bInsertOn
        {
        if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
        else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
                         
        updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink"); 
        
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
        
        // overtype: delete the character at the caret
        // only replace characters, not delimiters, placeholder spaces or flags
        if (iCh > 0 && nCaret < iCh && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret))
          delete_WithNoUpdateOf_CharacterPositioningArrays(new Selection(nCaret, nCaret), "MiddleLink");
                       
        
        // When nothing was deleted above, as at the end of the text or on a delimiter, ch is
        // inserted and the text grows by one.
        insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(ch, Normal_Text_Color, "MiddleLink"); // MiddleLink denotes second step undo position
                
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
      
        updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");       
     
        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
        
        } // !bSelectionOnScreen
        
    } // if(!bInsertOn)
  
    } // setCharForKeyTyped
    
}
