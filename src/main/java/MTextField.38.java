import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.PopupMenuListener;

/**
 * A text panel that keeps each character's data in parallel arrays indexed 0 to iCh - 1. It
 * implements the mouse, key, focus, popup and ActionListener interfaces, so one instance can be
 * registered as its own handler for each, including as the listener of a javax.swing.Timer.
 */
public class MTextField extends JPanel
        implements ActionListener,
        Runnable,
        MouseMotionListener,
        MouseListener,
        PopupMenuListener,
        KeyListener,
        FocusListener {

    /**
     * Prints entries 0 through iCh - 1 and then a separator line. When iCh is 0, only the
     * separator is printed.
     */
    public void printAllCharsInPresentDoc() {
        for (int i = 0; i <= iCh - 1; i++) {
            printCharAtThisIndex(i);
        }
        System.out.println("------");
    }

    /**
     * Same as the no-argument version, but prints the given message first. A null message prints
     * as "null" through string concatenation.
     */
    public void printAllCharsInPresentDoc(String s) {
        System.out.println("sMessage: " + s);

        for (int i = 0; i <= iCh - 1; i++) {
            printCharAtThisIndex(i);
        }
        System.out.println("------");
    }


    private boolean bUpdateUndoArrays = true;

    private Thread thread;
    public boolean b_doCalculationOnPresentSelection = false;
    private boolean b_undo = false;
    private boolean b_redo = false;

    private CalculationInfo calculationInfo;

    private int iLoopMonitor = 0;
    private int iLastLoopMonitorValueCaughtInActivityMonitor = 0;
    private Timer activityMonitorTimer;
    /**
     * These hold only plain ints, and nothing here states their units.
     */
    private int     iSLEEP_DELAY   = 10;
    private int     imsDelay           = 30;
    public  Timer   mouseDragPastBorderAutoScrollMonitorTimer;
    private int     iScrollBarLoopCounter = 0;
    private int     iOldScrollBarLoopCounter = 0;
    private boolean bAllCursorsAreWaitCursors = false;
    private int  iLinkCountUndoRedo      = 0;
    private int  iIndexOfStartLinkOrNoLinkUndo;
    private int  iIndexOfEndLinkOrNoLinkRedo;
    /**
     * Static, so this flag is shared by every instance, not kept per field.
     */
    public static boolean bPaintingThisIsSafe = true;

    private   boolean bShowCaret = true;
    private   boolean bThisMTextFieldHasFocus = false;
    public   boolean bPopupMenuUp = false;
    public static boolean bIn_setAvailableOperationsListBoxUsingPresentSelection = false;

    public  String  sBorderDraggedAcross=null;
    public  boolean bUserIsStillDraggingAcrossABorder=false;
    private Point ptMouseDraggedOld = null;
    private String  sMouseDraggingDirectionNew = "Nil";
    private String  sMouseDraggingDirectionOld = "Nil";
    private int     iStartIndexRightDrag = -1;
    private int     iStartIndexLeftDrag  = -1;

    private final int iBottomMargin = 1;
    private Point ptOldCursorLocation          = null;
    private Point ptPresentCursorLocation      = null;
    private boolean bMouseEntered_MTextField = false;
    /**
     * These start at the opposite extremes of int, the usual seeds for a running minimum and a
     * running maximum.
     */
    public   int nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
    public   int nCaretXMax_ForRollRight = Integer.MIN_VALUE;

    public Cursor cursorArrow = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    public Cursor cursorText  = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
    public Cursor cursorWait  = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    /**
     * All three drag cursors start out the same as cursorArrow.
     */
    public Cursor cursorDragCtrlCopy = cursorArrow;
    public Cursor cursorDragMove     = cursorArrow;
    public Cursor cursorNoCopyOrMove = cursorArrow;

    private String sOldCursorType;

    public boolean bShiftKeyDown = false;

    private int iX = 0;
    private int iY = 0;
    private int iWidthOfMostNarrowCharInThisfont = 0;

    public boolean bHorizontalScrollBarEnabled = false;
    public boolean bVerticalScrollBarEnabled   = false;
    /**
     * Static, so the value is shared across all instances.
     */
    public  static int iLastWidthOfWidestLine  = 0;

    public  boolean bScrollBarSetTypeMethodBeingCalled = false;

    private FontMetrics fm;

    private int nCaret = 0;   //current caret number
    public int iCh = 0;    //total number of characters, therefore iCh - 1 is the last char number
    private static int iARRAY_SIZE_INCREASE = 20;
    /**
     * With a start size of 21 and a step of 20, the sizes run 21, 41, 61 and so on if the step is
     * applied once per growth.
     */
    private static int iSTART_MAX_ARRAY_SIZE = 21;

    //character's are held in the following arrays
    private static int iMaxArraySize = iSTART_MAX_ARRAY_SIZE;
    /**
     * chArray, sArray, sArrayPath and colorArray are parallel, and entry i in each describes the
     * same character. Because iMaxArraySize is static, a new instance sizes these from the value
     * it holds at construction, which need not still be 21.
     */
    public char[] chArray = new char[iMaxArraySize];
    public String[] sArray = new String[iMaxArraySize];
    public String[] sArrayPath = new String[iMaxArraySize];
    public Color[] colorArray = new Color[iMaxArraySize];

    private int maxUndoIndex = 0;
    private int undoIndex = 0;

    //undo arrays
    private char[] undo_chArray = new char[iMaxArraySize];
    /**
     * The undo arrays take the same length as the document arrays at construction.
     */
    private String[] undo_sArray = new String[iMaxArraySize];
    private String[] undo_sArrayPath = new String[iMaxArraySize];

    private Color[] undo_colorArray = new Color[iMaxArraySize];

    private String[] undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
    private int[] undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];

    public boolean bLastInBufferEditWasACopyOrCut = false;

    //keep record of the length of strings added when each char is added to sArray
    public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
    /**
     * Its length matches the other per-character arrays, and every element is null until it is
     * set.
     */
    public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];

    private int iZBaselineLine1 = 0;
    public static int iAdditionToZBaseline = 0;


    private int iTopSpaceForSqrtTopBar;

    private int iAscentDivisorSqrts = 5;

    private  Selection        selForCopyCut = new Selection(-1,-1);

    private final int APPEND_MAX = 3;
    /**
     * Holds at most APPEND_MAX (3) entries, and all of them start as null.
     */
    public HardSelection[]    hardSelectionArrayForCopyOrCut = new HardSelection[APPEND_MAX];

    public  Selection        selOnScreen = new Selection(-1,-1);
    /**
     * A width and height of -1 make this Rectangle empty in AWT, so it covers no area until it is
     * given real bounds.
     */
    public  Rectangle        rectTotalSelectionRect = new Rectangle(0,0,-1,-1);  //x,y,width,height

    private Rectangle        rectOverwriteRect = new Rectangle(0,0,-1,-1);

    /**
     * Both indices start at -1, the same value used for the initial Selection objects.
     */
    public int iSelStartIndex = -1;
    public int iSelEndIndex   = -1;

    public AllowedCaretValues allowedCaretValues = new AllowedCaretValues(-1,-1);

    public boolean bSelectionInProgress = false;
    public boolean bSelectionOnScreen   = false;    //are we showing the selection
    public boolean bDraggingRightOrLeftInsideTotalSelectionRect = false;
    public boolean bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
    public boolean bLeftMouseButtonDrag = false;
    public boolean bRightMouseButtonDrag = false;
    private int iNumberOfTimesThroughPasteSinceLastCut = 0;

    private int iundoIndex = 0;

    private int iundoIndexConstant = 0;


    public static boolean bJPanelHasBeenResized = false;

    private   boolean bLineWrap = false;

    private boolean bSameBaseAddExponents =  false;
    private boolean bBasicFunctionRecognition = false;
    private boolean bEqualsMode = false;


    private int iLineNumber = 1;
    private int nLineNumberCaret = 1;
    private int nMaxLineNumber = 1;

    /**
     * These plain string values double as initial markers, and the old_ copies start equal to the
     * current ones.
     */
    private String nsArrayValue = "Nil";
    private String nsPath = "Bas";
    private int nFontStyle = Font.PLAIN;
    private BaselineAndFontAttributes nBaselineAndFontAttributes = null;
    private String old_nsArrayValue = "Nil";
    private String old_nsPath = "Bas";
    private String old_sPathLeft = "Bas";
    private String old_sPathRight = "Bas";
    private int old_nCaret = 0;

    private String nsLastNetPathAlteringButtonPress = "Off";
    private String nsPath_BeforeUpdate = "Bas";

    private int nPAButtonCount = 0;

    /**
     * These key-state flags are static, so a change made through one instance is seen by all.
     */
    public static boolean bVKF3_On = false;
    public static boolean bVKF4_On = false;
    public static boolean bVKF7_On = false;
    public static boolean bVKF8_On = false;
    public static boolean bVKF5_On = false;


    private int iNextCharPosX = 0;  //next char x
    private int iNextCharBaseLineY = 0;  //next char y

    /**
     * These three arrays are index-aligned and must keep the same length. Entry k of each gives
     * the char, the formatting tag and the exponent level for the k-th tab position.
     */
    private char[]        chArrayTabSequence         = { ' ', ' ',   ' '};
    private String[]    sArrayTabFormatting        = {"Reg", "Reg", "Reg"};
    private int[]        iArrayTabExponentLevel     = {0,       0,       0};
    private Point ptLine = new Point(0,0);
    private Point ptCaretTop = new Point(0,0);

    private int iINITIAL_FONT_PT_SIZE = 16;
    private int iINITIAL_FONT_STYLE = Font.PLAIN;;

    private  Font font;
    private Font font_Greek_Plain;
    private Font font_Greek_Bold;

    private Font oldfont;
    private Font fontOfChar;

    private boolean bInsertOn = true;
    private int iBaseFontHeight;
    private int iBaseFontAscent;
    private int iFontWidth;

    private int iLeftMargin;
    private int iTopMargin;

    private int  iRealUpperCaseBaseFontAscent;
    private int  iRealLowerCaseBaseFontAscent;


    private Color Normal_Background_Color =  Color.white;
    private Color Normal_Text_Color       =  Color.black;

    private  Color Normal_Bookmark_Color = Color.magenta;

    private Color Selection_Color         = Color.blue;
    private Color Selected_Text_Color     = Color.white;

    private Color Normal_Caret_Color       = Color.black;
    private Color InsideSelection_Caret_Color  = Color.black;

    /*
     * POPUP EDITOR MENU OBJECTS
     */
    public static JPopupMenu popupMenu_Editor;

    private JMenuItem popupMenuItem_Paste;
    private JMenuItem popupMenuItem_Delete;
    public static JMenuItem popupMenuItem_Undo;
    public static JMenuItem popupMenuItem_Redo;

    public static JMenuItem popupMenuItem_ShowKeypad;
    public static JMenuItem popupMenuItem_HideKeypad;

    /*
     * MOUSE EVENT HANDLER boolean FLAGS
     */
    private boolean bAllowSelectAllInFocusGained=true;
    private boolean bMousePressed = false;

    /*
     * OPERATOR STRING LITERALS
     */
    private final String  sPLUS = "Plus Operator" ;
    private final String  sMINUS = "Minus Operator" ;

    /*
     * OPERATOR CHAR LITERALS
     */
    public final static char chMINUS = '-';
    /**
     * Unlike chMINUS, this one is private.
     */
    private static final char chPLUS = '+';

    private final char chNULL = '\0';
    private final char chE = 'E';
    private final char chSPACE = ' ';
    private final char chZERO = '0';
    private final char chONE = '1';


    /*
     * CHAR LITERALS
     */

    private final char chEQUAL = '=';
    private final char ch_s = 's';
    private final char ch_i = 'i';
    private final char ch_n = 'n';
    private final char ch_c = 'c';
    private final char ch_o = 'o';
    private final char ch_t = 't';
    private final char ch_a = 'a';
    private final char ch_h = 'h';
    private final char ch_r = 'r';
    private final char ch_l = 'l';
    private final char ch_g = 'g';

private final String sROUND_BRACKET = "RND";
private final String sSQUARE_BRACKET = "SQR";
private final String sSQUIGGLY_BRACKET = "SQG";

private final char chRNDO = '(';
private final char chRNDC = ')';
private final char chSQRO = '[';
private final char chSQRC = ']';
private final char chSQGO = '{';
private final char chSQGC = '}';

private  final char chVBAR = '|';


    private int iCount = 0;
    private boolean   bEnter = false;
    private int       iCountEnter = 0;

    /**
     * The current static values are copied once when the instance is created. Later changes in
     * UtilsForGUI do not reach this instance.
     */
    private double ppiHoriz = UtilsForGUI.ppiHoriz;
    private double ppiVert =  UtilsForGUI.ppiVert;
    private double ppiScreen =  UtilsForGUI.ppiScreen;

    private boolean bDisplayShowKeypadInPopup_mtfFind = false;
    private boolean bDisplayShowKeypadInPopup_mtfReplaceWith = false;
    private boolean bDisplayShowKeypadInPopup_mtfHorizontalVariable = false;
    private boolean bDisplayShowKeypadInPopup_mtfVerticalVariable = false;

    private boolean bCall_setText_achArrayDefaultInput_OnNextPaintComponentCall = false;
    private AChar[] achArrayDefaultInput;
    private boolean bCall_setFontSize_OnNextPaintComponentCall = false;
    private int iFontSize;

    private int iHorizontalScrollBarMinumum = 0;
    private int iHorizontalScrollBarMaximum;
    private int iVerticalScrollBarMinumum = 0;
    private int iVerticalScrollBarMaximum;

    private boolean bShowTheCaret =  true;
    private boolean bEditable = false;
    private boolean bShowBorder = true;
    private boolean bSetLeadingSpaceOnNonEditableMTFs = true;

    /**
     * The justification codes are 1 to 3, and iHorizontalJustification starts at LEFT.
     */
    public static final int LEFT = 1;
    public static final int CENTER = 2;
    public static final int RIGHT = 3;
    private int iHorizontalJustification = LEFT;

    /** The color of the background.*/
    private Color colorBackground = Color.white;
}
