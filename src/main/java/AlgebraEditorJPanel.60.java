/*
 * A Swing editor panel for algebra text that stores its document as parallel arrays indexed by
 * character position: chArray holds the character, sArray a three-letter code, and sArrayPath,
 * colorArray, iArrayAccumulatedWidth and bfaArrayBaselineAndFontAttributes hold per-character
 * data, with iCh giving how many positions are in use. The classifier methods read those codes to
 * decide whether a position is a delimiter, a flag or a printable space, and
 * isDocumentAllPrintableSpaces applies the space check across the whole document.
 * reInitializeAllVariables returns the editor to an empty document: it resets caret, selection,
 * drag and scroll state, rebuilds the defining and undo arrays through
 * reinitializeAllDefiningArraysAndUndoArrays, and resets the plotting and print controls held as
 * statics on AnalyticMath. It also queues a status-bar refresh on the event thread. A separate
 * colour grid records marker-pen strokes, and the print methods write the arrays to standard
 * output for inspection.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * The panel is its own listener for action, mouse, mouse-motion, popup-menu and key events, and it
 * implements Printable so it can also be sent to a printer.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener,
                                                    MouseMotionListener, MouseListener,
                                                     PopupMenuListener,
                                                     KeyListener {

    /**
     * Public so that reInitializeAllVariables can re-enable it through the
     * AnalyticMath.algebraEditorJPanel reference.
     */
    public JMenuItem popupMenuItem_Plot;
    
   // checks a three-letter sArray code against the non-fractional delimiter,
   // placeholder-space and flag codes
   public static boolean isCharWithThisSArrayValueANonFractionalDelimiterOrPlaceHolderSpaceOrFlag(String s) {
         // Returns true for exactly the twenty codes listed. Unlike the index-based checks, it has
         // no null guard, so s must be non-null or s.equals throws NullPointerException. This list
         // includes PXS, TUF, PTS, VUF, PVS and PRS, which isCharAtThisIndexADelimiterOrFlag does
         // not accept, and it omits SFD, SND, END, SDD, EDD and EFD, which that method does
         // accept.
         if (
                (s.equals ("SED")) 
                || (s.equals ("SXD"))
                || (s.equals ("PXS"))
                || (s.equals ("EXD"))
                || (s.equals ("EED")) 
                || (s.equals ("SMD")) 
                || (s.equals ("STD"))
                || (s.equals ("TUF")) 
                || (s.equals ("PTS")) 
                || (s.equals ("ETD"))
                || (s.equals ("SVD")) 
                || (s.equals ("VUF")) 
                || (s.equals ("PVS")) 
                || (s.equals ("EVD"))
                || (s.equals ("EMD")) 
                || (s.equals ("SSD"))
                || (s.equals ("SRD"))
                || (s.equals ("PRS"))
                || (s.equals ("ERD")) 
                || (s.equals ("ESD")) 
             )
                return (true);
             else
                return (false);     
      } // isCharWithThisSArrayValueANonFractionalDelimiterOrPlaceHolderSpaceOrFlag
    
   /**
    * Works from sArray[i], so i must lie within the array's length or an
    * ArrayIndexOutOfBoundsException is thrown; it is not checked against iCh. A position whose
    * code was never set is null and counts as neither a delimiter nor a flag.
    */
   public boolean isCharAtThisIndexADelimiterOrFlag(int i) {
      
         if (sArray[i] == null)
                return (false);
         
         String s;
         boolean b = false;
         
         s = sArray[i];
      
         // Twenty codes are accepted, and any other string, including "Nil", leaves b false.
         if (
                (s.equals ("SED")) 
                || (s.equals ("SXD"))
                || (s.equals ("EXD"))
                || (s.equals ("EED")) 
                || (s.equals ("SFD")) 
                || (s.equals ("SND"))
                || (s.equals ("END")) 
                || (s.equals ("SDD")) 
                || (s.equals ("EDD")) 
                || (s.equals ("EFD"))     
                || (s.equals ("SMD")) 
                || (s.equals ("STD")) 
                || (s.equals ("ETD"))
                || (s.equals ("SVD")) 
                || (s.equals ("EVD"))
                || (s.equals ("EMD")) 
                || (s.equals ("SSD"))
                || (s.equals ("SRD"))
                || (s.equals ("ERD")) 
                || (s.equals ("ESD")) 
             ) {
                b = true;
             }
        
         return (b);
      } // isCharAtThisIndexADelimiterOrFlag
   
  /**
   * Tests the same twenty codes as isCharAtThisIndexADelimiterOrFlag, so the two methods return
   * the same answer for every index.
   */
  public boolean isCharAtThisIndexADelimiter(int i) {
      
         if (sArray[i] == null)
                return (false);
         
         String s; 
         boolean b = false;
     
         s = sArray[i];
      
         if 
            (
                (s.equals ("SED")) 
                || (s.equals ("SXD"))
                || (s.equals ("EXD"))
                || (s.equals ("EED")) 
                || (s.equals ("SFD")) 
                || (s.equals ("SND"))
                || (s.equals ("END")) 
                || (s.equals ("SDD")) 
                || (s.equals ("EDD")) 
                || (s.equals ("EFD"))     
                || (s.equals ("SMD")) 
                || (s.equals ("STD")) 
                || (s.equals ("ETD"))
                || (s.equals ("SVD")) 
                || (s.equals ("EVD"))
                || (s.equals ("EMD")) 
                || (s.equals ("SSD"))
                || (s.equals ("SRD"))
                || (s.equals ("ERD"))  
                || (s.equals ("ESD"))
             ) {
                b = true;
             }
        
         return (b);
      } // isCharAtThisIndexADelimiter

    /**
     * A position is a printable space only when its character is ' ' and
     * isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag rejects its code. A space that carries
     * one of those codes is a structural marker, not visible text. Reads chArray[i], so i must be
     * in bounds.
     */
    public boolean isCharAtThisIndexAPrintableSpace(int i) {
      
        if ( (chArray[i] == ' ') && (!isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(i))) 
                return (true);
        else
                return(false);
            
    } // isCharAtThisIndexAPrintableSpace
    
    /**
     * Static counterpart of isCharAtThisIndexAPrintableSpace that takes the character and code
     * directly, so a pair can be tested without it being stored in the arrays.
     */
    public static boolean isThisCharWithThisSArrayValueAPrintableSpace(char ch, String ss) {
      
        if ( (ch == ' ') && (!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(ss))) 
                return (true);
        else
                return(false);
            
    } // isThisCharWithThisSArrayValueAPrintableSpace
    
    /**
     * An empty document (iCh == 0) counts as all spaces. Otherwise the loop stops at the first
     * position that is not a printable space; for example, with iCh = 3 and characters ' ', 'x', '
     * ', it returns false at i = 1 without examining i = 2.
     */
    public boolean isDocumentAllPrintableSpaces() {
      
        boolean bResult = true;
        
       if (iCh == 0) 
            return(true);
       
       for (int i = 0; i < iCh; i++) {
           if (!isCharAtThisIndexAPrintableSpace(i)) {
                bResult = false;
                break;
           }
       }
       
       return(bResult);
       
    } // isDocumentAllPrintableSpaces
    
    /**
     * Clears every cell of the marker-pen grid in place without reallocating it, so the grid keeps
     * its dimensions.
     */
    public void markerPenEraseAll() {
      
        for (int i = 0; i < color2DArrayMarkerPenColor.length; i++) {
             for (int j = 0; j < color2DArrayMarkerPenColor[i].length; j++) {
                  color2DArrayMarkerPenColor[i][j] = null;
             }
        }
        
        // Also deselects the marker-pen toolbar button and asks for a repaint, so the panel is
        // redrawn without the marks.
        AnalyticMath.buttonMarkerPen1.setSelected(false);
        
        repaint();
     
    } // markerPenEraseAll
    
   /**
    * Synchronized on this panel, so two resets of the same panel cannot interleave. Many of the
    * values it writes are static or belong to AnalyticMath, however, and are shared beyond this
    * instance.
    */
   public synchronized void reInitializeAllVariables() {

       nCaret = 0;
       iCh = 0;
       
       AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel = null;
       
       iLoopMonitor = 0;
       bAllCursorsAreWaitCursors = false;
       iScrollBarLoopCounter = 0;
       iOldScrollBarLoopCounter = 0;
       
       bActionHasBeenProcessed = false;
       bPaintingThisIsSafe = true;
       bIn_setAvailableOperationsListBoxUsingPresentSelection = false;
       bInRunInterruptedException = false;
       bShowCaret = true;
       sBorderDraggedAcross = null;
       bUserIsStillDraggingAcrossABorder = false;
       ptMouseDraggedOld = null;
       sMouseDraggingDirectionNew = "Nil";
       sMouseDraggingDirectionOld = "Nil";           
       iStartIndexRightDrag = -1;
       iStartIndexLeftDrag = -1;
       
       AnalyticMath.leftMarginJPanel.reInitializeMouseDraggingVariables();
       
       ptOldCursorLocation = null;
       ptPresentCursorLocation = null;
       bMouseEntered_AlgebraEditorJPanel = false;
       AnalyticMath.bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
       // Reset to the largest int so that the first real caret x position compared against it
       // becomes the new minimum.
       nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
       
       // line number;
       // set to = 1; even when there is no information
       nLineNumberCaret = 1;
       nMaxLineNumber = 1;
       
       // presentPosition values
       nsArrayValue = "Nil";
       nsPath = "Bas";
       nFontStyle = 0;
       nBaselineAndFontAttributes = null;
       nsLastNetPathAlteringButtonPress = "Off";
       nsPath_BeforeUpdate = "Bas";
       nPAButtonCount = 0;
       bVKF3_On = false;
       bVKF4_On = false;
       bVKF7_On = false;
       bVKF8_On = false;
       bVKF5_On = false;
       
       // update status bar
       SwingUtilities.invokeLater(
           new Runnable() {                        
                // invokeLater queues this block on the event dispatch thread. When the reset
                // itself runs on that thread, the block executes only after this method returns,
                // so the status bar reads the caret, path and arrays as they stand after every
                // reset below, including the newly created arrays.
                public void run() { 
                    AlgebraEditorJPanel.this.setStatusBarRowColTextFieldsForPresentCaret();
                    AlgebraEditorJPanel.this.setStatusBarPathAndEmbellishmentInfoOfCaret();
                    AlgebraEditorJPanel.this.setKeyPadButtonOnStatesOfCaret();
                    AlgebraEditorJPanel.this.setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                } } );
       
       
       // reinitialize defining arrays
       reinitializeAllDefiningArraysAndUndoArrays();
       
       // The undo history is emptied together with the arrays it indexes, so no undo step can
       // refer to the discarded document.
       maxUndoIndex = 0;
       undoIndex = 0;
       
       // Selections, the selection rectangle and iSelStartIndex/iSelEndIndex all use -1 to mean
       // "nothing selected".
       selForCopyCut.reInitialize (-1, -1);
       selOnScreen.reInitialize (-1, -1);
       // A width and height of -1 make the rectangle empty, so nothing in it can be drawn or
       // hit-tested until it is given real bounds.
       rectTotalSelectionRect.setBounds (0, 0, -1, -1);
       
       iSelStartIndex = -1;
       iSelEndIndex = -1;
       
       // caret allowed indices
       allowedCaretValues.reInitialize (-1, -1); 

       bSelectionInProgress = false;
       bSelectionOnScreen = false;
       bDraggingRightOrLeftInsideTotalSelectionRect = false;
       bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
       bLeftMouseButtonDrag = false; 
       bRightMouseButtonDrag = false;
       
       iNumberOfTimesThroughPasteSinceLastCut = 0; 
       
       iLineNumber = 1;

       AlgebraEditorJPanel.bJPanelHasBeenResized = false;

       AnalyticMath.bPrintPreviewJPanelShowing = false;
       
       // initialize scrollbars
       int i = AnalyticMath.dimensionScreenSize.width + 2;
       // The arguments are the value, visible amount, minimum and maximum. For a screen 1920
       // pixels wide, i = 1922, giving value 0, visible amount 1921 and range 0 to 1922, so the
       // visible amount spans all but one unit and there is almost nothing to scroll until the
       // document outgrows the screen.
       AnalyticMath.sbHorizScrollBar.setValues (0, i - 1, 0, i); 
       int j = AnalyticMath.dimensionScreenSize.height + 2;
       AnalyticMath.sbVerticalScrollBar.setValues (0, j - 1, 0, j); 
       
       // Both scroll-bar flags start off to match the near-full extents set just above.
       bHorizontalScrollBarEnabled = false;
       bVerticalScrollBarEnabled = false;
       
       iLastWidthOfWidestLine = 0;
       
       bScrollBarSetTypeMethodBeingCalled = false;
       
       old_nsArrayValue = "Nil";
       old_nsPath = "Bas";
       old_sPathLeft = "Bas";
       old_sPathRight = "Bas";
       old_nCaret = 0;  
       
       // reassign the font next to get the appropriate information
       iWidthOfMostNarrowCharInThisfont = 0;
       set_font(font);
       
       // plotting variables
       AnalyticMath.plotJPanel.bSetPlotCalledOrPlotCancelled = false;
       AnalyticMath.bUIPlottingElementsAreToBeDisabledForPlotLoad = false; 
       AnalyticMath.plotJPanel.bUIPlottingElementsDisabledForPlotDocLoad = false;      
       AnalyticMath.plotJPanel.bPlotButtonPressed = false;
       AnalyticMath.plotJPanel.bPlotButtonPressed2 = false;
       AnalyticMath.plotJPanel.bZoomIn_InProgress = false;
       AnalyticMath.plotJPanel.bZoomOut_InProgress = false;
       // Plot commands are re-enabled for the fresh document, while both clear-plot buttons start
       // disabled.
       AnalyticMath.menuPlot.setEnabled (true);
       AnalyticMath.algebraEditorJPanel.popupMenuItem_Plot.setEnabled(true); 
       AnalyticMath.plotJPanel.buttonPlot.setEnabled(true);
       AnalyticMath.plotJPanel.buttonClearAllPlots.setEnabled(false); 
       AnalyticMath.plotJPanel.buttonClearPlot.setEnabled(false);
       
       AnalyticMath.menuItem_print.setEnabled(true);
       AnalyticMath.menuItem_printpreview.setEnabled(true);
       AnalyticMath.menuItem_printsetup.setEnabled(true);
       
   } // reInitializeAllVariables
    
   /**
    * Replaces each defining array and undo array with a new one of the starting length. Contents
    * therefore are not copied, and any references held elsewhere to the old arrays stop reflecting
    * the document.
    */
   public void reinitializeAllDefiningArraysAndUndoArrays () {
      
      // iMaxArraySize is static, so this also shrinks the size used by every other reader of it
      // back to the start value, 1000 + 1 = 1001.
      iMaxArraySize = iSTART_MAX_ARRAY_SIZE;
      
      chArray = new char[iMaxArraySize];
      sArray = new String[iMaxArraySize];
      sArrayPath = new String[iMaxArraySize];
      colorArray = new Color[iMaxArraySize];
      // New Color arrays hold null, so each slot is filled with the current Normal_Text_Color. A
      // later change to that static colour affects only arrays filled after the change.
      for (int i = 0; i < colorArray.length; i++) {  
           colorArray[i] = Normal_Text_Color;
      }
      iArrayAccumulatedWidth = new int[iMaxArraySize];
      bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];
     
      // The marker-pen grid is cleared, not reallocated, which keeps its existing dimensions.
      for (int i = 0; i < color2DArrayMarkerPenColor.length; i++) {
           for (int j = 0; j < color2DArrayMarkerPenColor[i].length; j++) {
                color2DArrayMarkerPenColor[i][j] = null;
           }
      }
        
      // The undo arrays are given the same length as the defining arrays, so undo index i can
      // mirror defining-array index i.
      undo_chArray = new char[iMaxArraySize];
      undo_sArray = new String[iMaxArraySize];
      undo_sArrayPath = new String[iMaxArraySize];
      undo_colorArray = new Color[iMaxArraySize];
      for (int i = 0; i < undo_colorArray.length; i++) {
           undo_colorArray[i] = Normal_Text_Color;
      }
      undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
      undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];
      
   } // reinitializeAllDefiningArraysAndUndoArrays
   
   /**
    * Drops this panel's references to its arrays, fonts, cursors, colours and popup-menu items.
    * Normal_Text_Color is static, so setting it to null here is seen by every instance and by any
    * later colour fill.
    */
   protected void finalize() {
      
      calculationInfo = null;
      
      sBorderDraggedAcross = null;
      ptMouseDraggedOld = null;
      ptOldCursorLocation = null;
      ptPresentCursorLocation = null;
      bMouseEntered_AlgebraEditorJPanel = false;
      ptCaretTop = null;
      cursorDragCtrlCopy = null;
      cursorDragMove = null;
      cursorNoCopyOrMove = null;
      cursorArrow = null;
      cursorText = null;
      cursorWait = null;
      font = null;
      font_Greek_Plain = null;
      font_Greek_Bold = null;
      fontOfChar = null;
      fm = null;
      chArray = null;
      sArray = null;
      sArrayPath = null;
      colorArray = null;
      iArrayAccumulatedWidth = null;
      bfaArrayBaselineAndFontAttributes = null;
      color2DArrayMarkerPenColor = null;
      nsArrayValue = null;
      nsLastNetPathAlteringButtonPress = null;
      nsPath_BeforeUpdate = null;
      nsPath = null;
      
      undo_chArray = null;
      undo_sArray = null;
      undo_sArrayPath = null;
      undo_colorArray = null;
       
      chArrayTabSequence = null;
      sArrayTabFormatting = null;
      iArrayTabExponentLevel = null;
      Normal_Text_Color = null;
      Selection_Color = null;
      Selected_Text_Color = null;
      Normal_Caret_Color = null;
      InsideSelection_Caret_Color = null;
      
      hardSelectionArrayForCopyOrCut = null;
      selForCopyCut = null;
      selOnScreen = null;
      rectTotalSelectionRect = null;
      rectOverwriteRect = null;
      allowedCaretValues = null; 
      
      popupMenu_Editor = null;
      popupMenuItem_EvaluateSelectedExpression = null;
      popupMenuItem_ListPossibleCalcs = null;
      popupMenuItem_Brackets = null;
      popupMenuItem_Cut = null;
      popupMenuItem_Copy = null;
      popupMenuItem_Paste = null;
      popupMenuItem_Delete = null;
      popupMenuItem_Undo = null;
      popupMenuItem_Redo = null;
      
   } // finalize
   
   /**
    * Writes one line to standard output showing the character, code, path and colour stored at
    * index i.
    */
   public void printCharAtThisIndex(int i) {
        
        String sTemp = "";
        
        String s;
        
        // substitute actual character with a proper string
        if (chArray[i] == ' ') {
                // Spaces and newlines are replaced by SP and NLn so they can be seen in the
                // printed line.
                s = "SP";
        } else if (chArray[i] == '\n') {
                s= "NLn";
        } else {
                s= "" + chArray[i];
        }

        System.out.println ("chArray[" + i + "]: " + s
                        + "; sArray[" + i + "]: " + sArray[i]
                        + "; sArrayPath[" + i + "]: " + sArrayPath[i]
                        + "; colorArray[" + i + "]: " + colorArray[i]
                        );
    } // printCharAtThisIndex

    /**
     * Prints positions 0 to iCh - 1, then a separator line. An empty document prints only the
     * separator.
     */
    public void printAllCharsInPresentDoc() {
        
        for (int i = 0; i <= iCh - 1; i++) {
             printCharAtThisIndex(i);
        }         
        
        System.out.println ("------");
        
    } // printAllCharsInPresentDoc

    /**
     * Same output as the overload without arguments, preceded by a line that labels the dump with
     * sMessage.
     */
    public void printAllCharsInPresentDoc(String sMessage) {
        
        System.out.println("sMessage: " + sMessage);
        
                for (int i = 0; i <= iCh - 1; i++) {
                     printCharAtThisIndex(i);
                }         
                System.out.println ("------");
    } // printAllCharsInPresentDoc 
    
   public int iLoopMonitor = 0;
   private int iSLEEP_DELAY = 2;
   private int imsDelay = 5; // milliseconds
    
   public int iScrollBarLoopCounter = 0;
   public int iOldScrollBarLoopCounter = 0;
     
   public boolean bAllCursorsAreWaitCursors = false;
  
   // undo/redo
   
   private int iLinkCountUndoRedo = 0;
   private int iIndexOfStartLinkOrNoLinkUndo;
   private int iIndexOfEndLinkOrNoLinkRedo;
   private boolean bCalcHadNoEffect = false;
  
   public boolean bActionHasBeenProcessed = false;
   /**
    * Static, so the flag is shared by every panel instance; reInitializeAllVariables sets it back
    * to true.
    */
   public static boolean bPaintingThisIsSafe = true;
   public static boolean bInRunInterruptedException = false;
   private boolean bShowCaret = true;
   private boolean bThisAlgebraEditorJPanelHasFocus = false;
   public static boolean bIn_setAvailableOperationsListBoxUsingPresentSelection = false;
  
   // border dragging variables
   public String sBorderDraggedAcross = null;
   public boolean bUserIsStillDraggingAcrossABorder = false;
   private Point ptMouseDraggedOld = null;
   private String sMouseDraggingDirectionNew = "Nil";
   private String sMouseDraggingDirectionOld = "Nil";
   private int iStartIndexRightDrag = -1;
   private int iStartIndexLeftDrag = -1;
  
   private final int iBottomMargin = 80;
   
   private Point ptOldCursorLocation = null;
   private Point ptPresentCursorLocation = null;
   
   private boolean bMouseEntered_AlgebraEditorJPanel = false;

   public static int iWidthOfSquareMarkerPenInPixels = MMath.getClosestOddInteger_GreaterThanOrEqualTo(8);
   public static int iWidthOfSquareMarkerPenEraserInPixels = MMath.getClosestOddInteger_GreaterThanOrEqualTo(8);

   /**
    * Built while the field initializers run, so AnalyticMath.classLoader must already be set when
    * a panel is constructed. The pen and eraser cursors use the same image and hotspot and differ
    * only in their names.
    */
   public Cursor cursorMarkerPen = Toolkit.getDefaultToolkit().createCustomCursor (Toolkit.getDefaultToolkit().getImage(AnalyticMath.classLoader.getResource("images/TransparentCursor33x33.gif")),
                           new Point (17,17),"TransparentMarkerPenCursor");
          
   public Cursor cursorMarkerPenEraser = Toolkit.getDefaultToolkit().createCustomCursor (Toolkit.getDefaultToolkit().getImage(AnalyticMath.classLoader.getResource("images/TransparentCursor33x33.gif")),
                           new Point (17,17),"TransparentMarkerPenEraserCursor");
   
   // color2DArrayMarkerPenColor[x][y]
   public Color[][] color2DArrayMarkerPenColor;
   
   /**
    * The two sentinels start at opposite extremes so that any real x position replaces them in a
    * min or max comparison.
    */
   public int nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
   
   public int nCaretXMax_ForRollRight = Integer.MIN_VALUE;
   
   public Cursor cursorArrow = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
   public Cursor cursorText = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
   public Cursor cursorWait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
   /**
    * The three drag cursors start out as the default arrow cursor.
    */
   public Cursor cursorDragCtrlCopy = cursorArrow;
   public Cursor cursorDragMove = cursorArrow;
   public Cursor cursorNoCopyOrMove = cursorArrow;;
   private String sOldCursorType;

   
   public boolean bShiftKeyDown = false;
   
   private int iX = 0;
   private int iY = 0;
  
   private int iWidthOfMostNarrowCharInThisfont = 0;
   
   public boolean bHorizontalScrollBarEnabled = false;
   public boolean bVerticalScrollBarEnabled = false;
  
   public static int iLastWidthOfWidestLine = 0;
   
   public boolean bScrollBarSetTypeMethodBeingCalled = false;
  
   private FontMetrics fm;
   private int nCaret = 0;
   public int iCh = 0;
   
   /**
    * The starting capacity is one step plus one, which gives 1001.
    */
   private static int iARRAY_SIZE_INCREASE = 1000; 
   public static int iSTART_MAX_ARRAY_SIZE = iARRAY_SIZE_INCREASE + 1;
   
   /**
    * Static and shared across instances. The array field initializers below read it, so it must be
    * initialized before them, which the declaration order guarantees.
    */
   private static int iMaxArraySize = iSTART_MAX_ARRAY_SIZE;
   
   // defining arrays
   public char[] chArray = new char[iMaxArraySize];
   /**
    * Parallel to chArray: entry i describes character i. Entries are null until they are set, and
    * only indices below iCh belong to the document, so the index-based checks return false on
    * unset slots.
    */
   public String[] sArray = new String[iMaxArraySize];
   public String[] sArrayPath = new String[iMaxArraySize];
   public Color[] colorArray = new Color[iMaxArraySize];
   
   private int maxUndoIndex = 0;
   private int undoIndex = 0;
   
   /**
    * The undo arrays start with the same length as the defining arrays, and
    * reinitializeAllDefiningArraysAndUndoArrays keeps them matched.
    */
   private char[] undo_chArray = new char[iMaxArraySize];
   private String[] undo_sArray = new String[iMaxArraySize];
   private String[] undo_sArrayPath = new String[iMaxArraySize];
   private Color[] undo_colorArray = new Color[iMaxArraySize];
   private String[] undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
   private int[] undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];
   
   public boolean bLastInBufferEditWasACopyOrCut = false;
   
   /**
    * Per-character arrays sized from the same iMaxArraySize, so any index valid for chArray is
    * also valid here.
    */
   public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
   
   public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];
  
   private int iZBaselineLine1 = 0;
   public static int iAdditionToZBaseline = 0;
   private int iTopSpaceForSqrtTopBar;
   private int iAscentDivisorSqrts = 5;
      
   private Selection selForCopyCut = new Selection(-1,-1);
  
   /**
    * Sets the length of hardSelectionArrayForCopyOrCut to three slots, which start null until they
    * are assigned.
    */
   private final int APPEND_MAX = 3;
   
   public HardSelection[] hardSelectionArrayForCopyOrCut = new HardSelection[APPEND_MAX];
      
   public Selection selOnScreen = new Selection(-1,-1);
   /**
    * Starts as the empty rectangle that reInitializeAllVariables restores with setBounds(0, 0, -1,
    * -1).
    */
   public Rectangle rectTotalSelectionRect = new Rectangle(0, 0, -1, -1);
   private Rectangle rectOverwriteRect = new Rectangle(0, 0, -1, -1);
   public int iSelStartIndex = -1;
   public int iSelEndIndex = -1;
   
   /**
    * Starts at -1, -1, the same values reInitializeAllVariables restores.
    */
   public AllowedCaretValues allowedCaretValues = new AllowedCaretValues(-1, -1); 

   public boolean bSelectionInProgress = false;
   public boolean bSelectionOnScreen = false;
   public boolean bDraggingRightOrLeftInsideTotalSelectionRect = false;
   public boolean bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
   public boolean bLeftMouseButtonDrag = false; 
   public boolean bRightMouseButtonDrag = false;
   
   private int iNumberOfTimesThroughPasteSinceLastCut = 0;
  
   private int iBookmarkArray_MAXSIZE = 100;
   /**
    * Holds at most 100 entries; iNextBookmarkIndex counts up from 0.
    */
   private int[] iBookmarkArray = new int[iBookmarkArray_MAXSIZE];
   private int iNextBookmarkIndex = 0;
  
   public static boolean bJPanelHasBeenResized = false;
      
   private boolean bLineWrap = false; 
  
   private boolean bSameBaseAddExponents = true;
   private boolean bBasicFunctionRecognition = false;

   private boolean bEqualsMode = false;
  
   /**
    * Line numbers are 1-based, and reInitializeAllVariables restores all three to 1.
    */
   private int iLineNumber = 1;
   private int nLineNumberCaret = 1;
   private int nMaxLineNumber = 1;
   private String nsArrayValue = "Nil";
   private String nsPath = "Bas";
   private int nFontStyle = 0;
   private BaselineAndFontAttributes nBaselineAndFontAttributes = null;

   private String old_nsArrayValue = "Nil";
   private String old_nsPath = "Bas";
   private String old_sPathLeft = "Bas";
   private String old_sPathRight = "Bas";
   private int old_nCaret = 0;
   
   private String nsLastNetPathAlteringButtonPress = "Off";
   private String nsPath_BeforeUpdate = "Bas";
   private int nPAButtonCount = 0;
  
   public static boolean bVKF3_On = false;
  
   public static    boolean bVKF4_On = false;
   public static    boolean bVKF7_On = false;
   public static    boolean bVKF8_On = false;
   public static    boolean bVKF5_On = false;
   public static String sAsterisk = "Asterisk-Multiplication";
  
   private int iNextCharPosX = 0;
   private int iNextCharBaseLineY = 0;
  
   /**
    * Three parallel arrays of length three, all starting with a space, "Reg" and level 0 for every
    * slot.
    */
   private char[] chArrayTabSequence = {' ' ,' ', ' '};
  
   private String[] sArrayTabFormatting = {"Reg", "Reg", "Reg"};

   private int[] iArrayTabExponentLevel = {0, 0, 0};
   
   private Point ptLine = new Point(0,0);
   private Point ptCaretTop = new Point (0,0);
   private Font font, font_Greek_Plain, font_Greek_Bold;
   private Font oldfont;
   private Font fontOfChar;
   private boolean bInsertOn = true;
  
   private int iBaseFontHeight;
   private int iBaseFontAscent;
   private int iFontWidth;
  
   private int iLeftMargin;
   private int iTopMargin;

   private int iRealUpperCaseBaseFontAscent;
   private int iRealLowerCaseBaseFontAscent;
   
   /**
    * Static, so every panel shares these colours; a change to one is seen by all instances.
    */
   public static Color Normal_Background_Color = Color.white;
   public static Color Normal_Text_Color = Color.black;

  public static Color Normal_Bookmark_Color = Color.magenta;
  private Color Selection_Color = Color.blue;
    
}
