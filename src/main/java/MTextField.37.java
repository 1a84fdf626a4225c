import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener,
        PopupMenuListener, KeyListener, FocusListener {

    /**
     * Every array reallocation sets this back to true.
     */
    private boolean bUpdateUndoArrays = true;
    public boolean b_doCalculationOnPresentSelection = false;
    private boolean b_undo = false;
    private boolean b_redo = false;
    private int iLoopMonitor = 0;
    private int iLastLoopMonitorValueCaughtInActivityMonitor = 0;
    private int iScrollBarLoopCounter = 0;
    private int iOldScrollBarLoopCounter = 0;
    private boolean bAllCursorsAreWaitCursors = false;
    /**
     * Static, so reInitializeAllVariables on any instance resets this for all instances.
     */
    public static boolean bPaintingThisIsSafe = true;
    private boolean bShowCaret = true;
    public static boolean bIn_setAvailableOperationsListBoxUsingPresentSelection = false;

    // These are for the mouse-dragged selection feature
    public String sBorderDraggedAcross = null;
    public boolean bUserIsStillDraggingAcrossABorder = false;
    private Point ptMouseDraggedOld = null;
    private String sMouseDraggingDirectionNew = "Nil";
    private String sMouseDraggingDirectionOld = "Nil";
    private int iStartIndexRightDrag = -1;
    private int iStartIndexLeftDrag = -1;

    private Point ptOldCursorLocation = null;
    private Point ptPresentCursorLocation = null;
    private boolean bMouseEntered_MTextField = false;

    // Application-specific fields
    public int nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
    private int iWidthOfMostNarrowCharInThisfont = 0;
    public boolean bHorizontalScrollBarEnabled = false;
    public boolean bVerticalScrollBarEnabled = false;
    /**
     * Static, so the widest-line width is shared by all instances.
     */
    public static int iLastWidthOfWidestLine = 0;
    public boolean bScrollBarSetTypeMethodBeingCalled = false;

    // Global caret variable
    private int nCaret = 0;

    // Global index variable
    public int iCh = 0;

    // The principle defining arrays
    private static int iSTART_MAX_ARRAY_SIZE = 21;
    /**
     * Static, so the size is shared by every instance.
     */
    private static int iMaxArraySize = iSTART_MAX_ARRAY_SIZE;

    /**
     * These arrays are parallel: slot i of each describes the same character, and the reinitialize
     * methods always reallocate them together at one length.
     */
    public char[] chArray = new char[iMaxArraySize];
    public String[] sArray = new String[iMaxArraySize];
    public String[] sArrayPath = new String[iMaxArraySize];
    public Color[] colorArray = new Color[iMaxArraySize];
    public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];

    private int maxUndoIndex = 0;
    private int undoIndex = 0;

    // The associated undo arrays
    private char[] undo_chArray = new char[iMaxArraySize];
    private String[] undo_sArray = new String[iMaxArraySize];
    private String[] undo_sArrayPath = new String[iMaxArraySize];
    private Color[] undo_colorArray = new Color[iMaxArraySize];

    private String[] undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
    private int[] undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];

    // Data fields
    private Selection selForCopyCut = new Selection(-1, -1);

    public Selection selOnScreen = new Selection(-1, -1);

    /**
     * Negative width and height make this an empty AWT Rectangle until real bounds are set.
     */
    public Rectangle rectTotalSelectionRect = new Rectangle(0, 0, -1, -1);

    public int iSelStartIndex = -1;
    public int iSelEndIndex = -1;

    public AllowedCaretValues allowedCaretValues = new AllowedCaretValues(-1, -1);

    public boolean bSelectionInProgress = false;
    public boolean bSelectionOnScreen = false;
    public boolean bDraggingRightOrLeftInsideTotalSelectionRect = false;
    public boolean bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
    public boolean bLeftMouseButtonDrag = false;
    public boolean bRightMouseButtonDrag = false;
    private int iNumberOfTimesThroughPasteSinceLastCut = 0;

    private int iundoIndex = 0;
    private int iundoIndexConstant = 0;

    public static boolean bJPanelHasBeenResized = false;

    private int iLineNumber = 1;
    private int nLineNumberCaret = 1;
    private int nMaxLineNumber = 1;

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
     * These key flags are static and shared across instances, and reInitializeAllVariables clears
     * them all.
     */
    public static boolean bVKF3_On = false;
    public static boolean bVKF4_On = false;
    public static boolean bVKF7_On = false;
    public static boolean bVKF8_On = false;
    public static boolean bVKF5_On = false;

    private Font font;
    private Color Normal_Text_Color = Color.black;

    private int iHorizontalScrollBarMinumum = 0;
    private int iHorizontalScrollBarMaximum;

    private int iVerticalScrollBarMinumum = 0;
    private int iVerticalScrollBarMaximum;


    /**
     * A null entry gives false, and iIndex outside the array throws. Compared with
     * isCharAtThisIndexADelimiterOrFlag, SED, SFD, SMD and SSD are not matched, while TUF and VUF
     * are.
     */
    public boolean isCharAtThisIndexADelimiterOrFlagExceptingOuterStartDelimiters(int iIndex) {
        if (sArray[iIndex] == null) return false;
        String sTest = sArray[iIndex];

        // If char at iIndex is a delimiter or flag...
        if (sTest.equals("SXD") || sTest.equals("EXD") || sTest.equals("EED") || sTest.equals("SND") ||
                sTest.equals("END") || sTest.equals("SDD") || sTest.equals("EDD") || sTest.equals("EFD") ||
                sTest.equals("STD") || sTest.equals("TUF") || sTest.equals("ETD") || sTest.equals("SVD") ||
                sTest.equals("VUF") || sTest.equals("EVD") || sTest.equals("EMD") || sTest.equals("SRD") ||
                sTest.equals("ERD") || sTest.equals("ESD")) {
            sTest = null;
            return true;
        }
        sTest = null;
        return false;
    }

    /**
     * Same codes as isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters, plus the place
     * holder codes PXS, PNS, PDS, PTS, PVS and PRS.
     */
    public boolean isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(int iIndex) {
        if (sArray[iIndex] == null) return false;
        String sTest = sArray[iIndex];

        // If char at iIndex is a delimiter, place holder space or flag...
        if (sTest.equals("SED") || sTest.equals("SXD") || sTest.equals("PXS") || sTest.equals("EXD") ||
                sTest.equals("SFD") || sTest.equals("SND") || sTest.equals("PNS") || sTest.equals("END") ||
                sTest.equals("SDD") || sTest.equals("PDS") || sTest.equals("EDD") || sTest.equals("SMD") ||
                sTest.equals("STD") || sTest.equals("TUF") || sTest.equals("PTS") || sTest.equals("ETD") ||
                sTest.equals("SVD") || sTest.equals("VUF") || sTest.equals("PVS") || sTest.equals("EVD") ||
                sTest.equals("SSD") || sTest.equals("SRD") || sTest.equals("PRS") || sTest.equals("ERD")) {
            sTest = null;
            return true;
        }
        sTest = null;
        return false;
    }

    /**
     * Compared with isCharAtThisIndexADelimiterOrFlag, EED, EFD, EMD and ESD are not matched,
     * while TUF and VUF are.
     */
    public boolean isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(int iIndex) {
        if (sArray[iIndex] == null) return false;
        String sTest = sArray[iIndex];

        // If char at iIndex is a delimiter or flag...
        if (sTest.equals("SED") || sTest.equals("SXD") || sTest.equals("EXD") || sTest.equals("SFD") ||
                sTest.equals("SND") || sTest.equals("END") || sTest.equals("SDD") || sTest.equals("EDD") ||
                sTest.equals("SMD") || sTest.equals("STD") || sTest.equals("TUF") || sTest.equals("ETD") ||
                sTest.equals("SVD") || sTest.equals("VUF") || sTest.equals("EVD") || sTest.equals("SSD") ||
                sTest.equals("SRD") || sTest.equals("ERD")) {
            sTest = null;
            return true;
        }
        sTest = null;
        return false;
    }

    /**
     * There is no null check, so a null sArrayValue throws NullPointerException. SFD, EFD, SND,
     * END, PNS, SDD, EDD and PDS are not matched.
     */
    public static boolean isCharWithThisSArrayValueANonFractionalDelimiterOrPlaceHolderSpaceOrFlag(String sArrayValue) {
        String sTest = sArrayValue;

        // If this sArray value is a non-fractional delimiter, place holder space or flag...
        if (sTest.equals("SED") || sTest.equals("SXD") || sTest.equals("PXS") || sTest.equals("EXD") ||
                sTest.equals("EED") || sTest.equals("SMD") || sTest.equals("STD") || sTest.equals("TUF") ||
                sTest.equals("PTS") || sTest.equals("ETD") || sTest.equals("SVD") || sTest.equals("VUF") ||
                sTest.equals("PVS") || sTest.equals("EVD") || sTest.equals("EMD") || sTest.equals("SSD") ||
                sTest.equals("SRD") || sTest.equals("PRS") || sTest.equals("ERD") || sTest.equals("ESD")) {
            return true;
        }
        return false;
    }

    public boolean isCharAtThisIndexADelimiterOrFlag(int iIndex) {
        if (sArray[iIndex] == null) return false;
        String sTest = sArray[iIndex];

        // If char at iIndex is a delimiter...
        if (sTest.equals("SED") || sTest.equals("SXD") || sTest.equals("EXD") || sTest.equals("EED") ||
                sTest.equals("SFD") || sTest.equals("SND") || sTest.equals("END") || sTest.equals("SDD") ||
                sTest.equals("EDD") || sTest.equals("EFD") || sTest.equals("SMD") || sTest.equals("STD") ||
                sTest.equals("ETD") || sTest.equals("SVD") || sTest.equals("EVD") || sTest.equals("EMD") ||
                sTest.equals("SSD") || sTest.equals("SRD") || sTest.equals("ERD") || sTest.equals("ESD")) {
            sTest = null;
            return true;
        }
        sTest = null;
        return false;
    }

    /**
     * Matches exactly the same codes as isCharAtThisIndexADelimiterOrFlag, so the two always agree
     * for any index.
     */
    public boolean isCharAtThisIndexADelimiter(int iIndex) {
        if (sArray[iIndex] == null) return false;
        String sTest = sArray[iIndex];

        // If char at iIndex is a delimiter...
        if (sTest.equals("SED") || sTest.equals("SXD") || sTest.equals("EXD") || sTest.equals("EED") ||
                sTest.equals("SFD") || sTest.equals("SND") || sTest.equals("END") || sTest.equals("SDD") ||
                sTest.equals("EDD") || sTest.equals("EFD") || sTest.equals("SMD") || sTest.equals("STD") ||
                sTest.equals("ETD") || sTest.equals("SVD") || sTest.equals("EVD") || sTest.equals("EMD") ||
                sTest.equals("SSD") || sTest.equals("SRD") || sTest.equals("ERD") || sTest.equals("ESD")) {
            sTest = null;
            return true;
        }
        sTest = null;
        return false;
    }

    /**
     * A blank in chArray counts as printable only when its sArray code is not a delimiter, place
     * holder or flag code.
     */
    public boolean isCharAtThisIndexAPrintableSpace(int iIndex) {
        if (chArray[iIndex] == ' ' && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(iIndex))
            return true;
        else
            return false;
    }

    /**
     * Works on a char and sArray value directly, so it needs no position in the defining arrays.
     */
    public static boolean isThisCharWithThisSArrayValueAPrintableSpace(char ch, String sArrayValue) {
        if (ch == ' ' && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArrayValue))
            return true;
        else
            return false;
    }

    /***********************************************************************************************

     INITIALIZATION METHODS

     ***********************************************************************************************/

    public synchronized void reInitializeAllVariables() {
        nCaret = 0;
        iCh = 0;
        b_doCalculationOnPresentSelection = false;
        b_undo = false;
        b_redo = false;
        iLoopMonitor = 0;
        iLastLoopMonitorValueCaughtInActivityMonitor = 0;
        bAllCursorsAreWaitCursors = false;
        iScrollBarLoopCounter = 0;
        iOldScrollBarLoopCounter = 0;
        bPaintingThisIsSafe = true;
        bIn_setAvailableOperationsListBoxUsingPresentSelection = false;
        bShowCaret = true;

        // These are for the mouse-dragged selection feature
        sBorderDraggedAcross = null;
        bUserIsStillDraggingAcrossABorder = false;
        ptMouseDraggedOld = null;
        sMouseDraggingDirectionNew = "Nil";
        sMouseDraggingDirectionOld = "Nil";
        iStartIndexRightDrag = -1;
        iStartIndexLeftDrag = -1;
        ptOldCursorLocation = null;
        ptPresentCursorLocation = null;
        bMouseEntered_MTextField = false;

        // Application-specific fields
        nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
        nLineNumberCaret = 1;
        nMaxLineNumber = 1;

        nsArrayValue = "Nil";
        nsPath = "Bas";
        nFontStyle = Font.PLAIN;
        nBaselineAndFontAttributes = null;

        nsLastNetPathAlteringButtonPress = "Off";
        nsPath_BeforeUpdate = "Bas";
        nPAButtonCount = 0;

        bVKF3_On = false;
        bVKF4_On = false;
        bVKF7_On = false;
        bVKF8_On = false;
        bVKF5_On = false;

        // The principle defining arrays keep at least their present size
        int iOldMaxArraySize = 0;
        if (chArray != null) {
            iOldMaxArraySize = chArray.length;
        }
        // Only the capacity carries over, never the contents: every defining and undo array is
        // reallocated empty. Capacity never shrinks here; if chArray holds 50 slots and
        // iMaxArraySize is 21, the new arrays get 50.
        reinitializeAllDefiningArraysAndUndoArraysToThisSize(Math.max(iOldMaxArraySize, iMaxArraySize));

        maxUndoIndex = 0;
        undoIndex = 0;

        // Data fields
        selForCopyCut.reInitialize(-1, -1);
        selOnScreen.reInitialize(-1, -1);
        rectTotalSelectionRect.setBounds(0, 0, -1, -1);
        iSelStartIndex = -1;
        iSelEndIndex = -1;
        allowedCaretValues.reInitialize(-1, -1);

        bSelectionInProgress = false;
        bSelectionOnScreen = false;
        bDraggingRightOrLeftInsideTotalSelectionRect = false;
        bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
        bLeftMouseButtonDrag = false;
        bRightMouseButtonDrag = false;
        iNumberOfTimesThroughPasteSinceLastCut = 0;

        iundoIndex = 0;
        iundoIndexConstant = 0;

        iLineNumber = 1;
        bJPanelHasBeenResized = false;

        bHorizontalScrollBarEnabled = false;
        bVerticalScrollBarEnabled = false;
        iLastWidthOfWidestLine = 0;
        bScrollBarSetTypeMethodBeingCalled = false;

        iHorizontalScrollBarMinumum = 0;
        // Taken from the panel size at call time, which is zero before the panel is laid out.
        iHorizontalScrollBarMaximum = getSize().width;

        iVerticalScrollBarMinumum = 0;
        iVerticalScrollBarMaximum = getSize().height;

        old_nsArrayValue = "Nil";
        old_nsPath = "Bas";
        old_sPathLeft = "Bas";
        old_sPathRight = "Bas";
        old_nCaret = 0;

        iWidthOfMostNarrowCharInThisfont = 0;
        // Called last, after iWidthOfMostNarrowCharInThisfont is cleared, with the font the panel
        // already holds.
        set_font(font);
    }

    public synchronized void reinitializeAllDefiningArraysAndUndoArrays() {
        // The principle defining arrays
        bUpdateUndoArrays = true;

        // iMaxArraySize is static, so this resets the starting size for every instance, including
        // the Math.max sizing in reInitializeAllVariables.
        iMaxArraySize = iSTART_MAX_ARRAY_SIZE;

        chArray = new char[iMaxArraySize];
        sArray = new String[iMaxArraySize];
        sArrayPath = new String[iMaxArraySize];
        colorArray = new Color[iMaxArraySize];
        // Every slot gets the normal text color rather than null, so unused slots still have a
        // color.
        for (int i = 0; i < colorArray.length; i++)
            colorArray[i] = Normal_Text_Color;
        iArrayAccumulatedWidth = new int[iMaxArraySize];

        bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];

        // The associated undo arrays
        undo_chArray = new char[iMaxArraySize];
        undo_sArray = new String[iMaxArraySize];
        undo_sArrayPath = new String[iMaxArraySize];
        undo_colorArray = new Color[iMaxArraySize];
        for (int i = 0; i < undo_colorArray.length; i++)
            undo_colorArray[i] = Normal_Text_Color;

        undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
        undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];
    }

    /**
     * Unlike reinitializeAllDefiningArraysAndUndoArrays, this leaves the static iMaxArraySize
     * untouched, so iMaxArraySize can differ from chArray.length afterwards. All defining and undo
     * arrays get the same length, keeping them index-parallel.
     */
    public synchronized void reinitializeAllDefiningArraysAndUndoArraysToThisSize(int iToThisSize) {
        // The principle defining arrays
        bUpdateUndoArrays = true;

        chArray = new char[iToThisSize];
        sArray = new String[iToThisSize];
        sArrayPath = new String[iToThisSize];
        colorArray = new Color[iToThisSize];
        for (int i = 0; i < colorArray.length; i++)
            colorArray[i] = Normal_Text_Color;
        iArrayAccumulatedWidth = new int[iToThisSize];

        bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iToThisSize];

        // The associated undo arrays
        undo_chArray = new char[iToThisSize];
        undo_sArray = new String[iToThisSize];
        undo_sArrayPath = new String[iToThisSize];
        undo_colorArray = new Color[iToThisSize];
        for (int i = 0; i < undo_colorArray.length; i++)
            undo_colorArray[i] = Normal_Text_Color;

        undo_sSourcePlusLinkInfo = new String[iToThisSize];
        undo_iIndexOfUndoableEditInDefiningArrays = new int[iToThisSize];
    }

    /***********************************************************************************************

     HARD SELECTION/HARD TERM/SELECTION INSERTION METHODS

     ***********************************************************************************************/

    public synchronized void insertHardTermNoSignLinkable(int iInsertionIndex, HardTerm hardTermTemp, String sSign,
            boolean bAssociate) {
        // Puts the input HardTerm into the defining arrays, char by char
        AChar acharIthTemp;
        // The index advances once per char so the term keeps its order. Three chars inserted at 5
        // land at 5, 6 and 7.
        for (int i = 0; i < hardTermTemp.getSize(); i++) {
            acharIthTemp = hardTermTemp.get(i);
            insertCharacterLinkable(iInsertionIndex, acharIthTemp.chChar, acharIthTemp.sArrayValue, acharIthTemp.sPath,
                    acharIthTemp.color, sSign, bAssociate);
            iInsertionIndex++;
        }
        acharIthTemp = null;
    }

    public synchronized void insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(int iInsertionIndex, HardTerm hardTermTemp, String sSign,
            boolean bAssociate) {
        // Puts the input HardTerm into the defining arrays, char by char, without
        // updating the character positioning arrays
        AChar acharIthTemp;
        for (int i = 0; i < hardTermTemp.getSize(); i++) {
            acharIthTemp = hardTermTemp.get(i);
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iInsertionIndex, acharIthTemp.chChar, acharIthTemp.sArrayValue, acharIthTemp.sPath,
                    acharIthTemp.color, sSign, bAssociate);
            iInsertionIndex++;
        }
        acharIthTemp = null;
    }

    public synchronized void insertHardTermNoSignLinkable(int iInsertionIndex, HardSelection selArgument, String sSign,
            boolean bAssociate) {
        // A HardSelection is inserted by wrapping it in a HardTerm, so both overloads share one
        // insertion path.
        insertHardTermNoSignLinkable(iInsertionIndex, new HardTerm(selArgument), sSign, bAssociate);
    }

    public synchronized void insertHardSelectionLinkable_WithNoUpdateOf_CharacterPositioningArrays(int iInsertionIndex, HardSelection selArgument, String sSign,
            boolean bAssociate) {
        insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(iInsertionIndex, new HardTerm(selArgument), sSign, bAssociate);
    }

    /***********************************************************************************************

     BRACKET METHODS

     ***********************************************************************************************/

    public boolean isHardTermEnclosedByBrackets(HardTerm hardTermTemp) {
        // trim may yield null, which counts as not enclosed. A single-char term has the same first
        // and last char, so it can never match a pair.
        HardTerm hardTermTrimmed = hardTermTemp.trim();
        if (hardTermTrimmed == null)
            return false;
        AChar acharFirst = hardTermTrimmed.get(0);
        AChar acharLast = hardTermTrimmed.get(hardTermTrimmed.getSize() - 1);
        // Opening and closing brackets must match in kind and lie on the same path
        if (acharFirst.chChar == '(' && acharLast.chChar == ')' && acharFirst.sPath.equals(acharLast.sPath))
            return true;
        if (acharFirst.chChar == '[' && acharLast.chChar == ']' && acharFirst.sPath.equals(acharLast.sPath))
            return true;
        if (acharFirst.chChar == '{' && acharLast.chChar == '}' && acharFirst.sPath.equals(acharLast.sPath))
            return true;
        return false;
    }

    public BracketInfo areTallBracketsRequiredBetweenTheseMatchingOpeningAndClosingBracketIndexes(int iOpeningIndex,
            int iClosingIndex, Graphics g) {
        if (iClosingIndex == iOpeningIndex + 1)
            return new BracketInfo(false, -1, -1, -1);
        // Here the measured range includes both brackets themselves, and the check at the next
        // step allows no tolerance.
        int iTopOfHighestChar = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iOpeningIndex, iClosingIndex);
        int iBottomOfLowestChar = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iOpeningIndex, iClosingIndex);
        int iTopOfOpeningBracket = getTopOfCharAtThisIndex(iOpeningIndex);
        int iBottomOfOpeningBracket = getBottomOfCharAtThisIndex(iOpeningIndex);
        if (iTopOfHighestChar >= iTopOfOpeningBracket - 0 && iBottomOfLowestChar <= iBottomOfOpeningBracket + 0)
            return new BracketInfo(false, -1, -1, -1);
        // Descent comes from whatever font the caller left set on g. With top 10, bottom 50 and
        // descent 4, iTop is 14 and height is 50 - 4 - 14 = 32.
        int iDescent = g.getFontMetrics().getDescent();
        int iTop = iTopOfHighestChar + iDescent;
        return new BracketInfo(true, -1, iTop, iBottomOfLowestChar - iDescent - iTop);
    }

    public BracketAttributes get_BracketAttributes_ForTheseMatchingOpeningAndClosingBracketIndexes(int iOpeningIndex,
            int iClosingIndex) {
        // getGraphics returns null when the panel is not displayable, so this needs a shown panel.
        // The font is restored and the context disposed before either return below.
        Graphics g = getGraphics();
        Font fontOld = g.getFont();
        g.setFont(bfaArrayBaselineAndFontAttributes[iOpeningIndex].fFont);
        int iDescent = g.getFontMetrics().getDescent();
        // Bracket extent is baseline minus ascent down to baseline plus descent. With baseline 40,
        // ascent 12 and descent 3, top is 28, bottom 43 and height 15.
        int iTopOfOpeningBracket = bfaArrayBaselineAndFontAttributes[iOpeningIndex].iBaseline - g.getFontMetrics().getAscent();
        int iBottomOfOpeningBracket = bfaArrayBaselineAndFontAttributes[iOpeningIndex].iBaseline + iDescent;
        int iHeightOfOpeningBracket = iBottomOfOpeningBracket - iTopOfOpeningBracket;
        g.setFont(fontOld);
        fontOld = null;
        g.dispose();
        // An empty pair of adjacent brackets has no inner range to measure, so it stays normal.
        if (iClosingIndex == iOpeningIndex + 1)
            return new BracketAttributes("Normal", iTopOfOpeningBracket, iHeightOfOpeningBracket);
        int iTopOfHighestChar = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iOpeningIndex + 1,
                iClosingIndex - 1);
        int iBottomOfLowestChar = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iOpeningIndex + 1,
                iClosingIndex - 1);
        // Normal brackets suffice while the enclosed chars stay within a small tolerance of the bracket
        if (iTopOfHighestChar >= iTopOfOpeningBracket - Math.max(3 * iDescent / 4, 2)
                && iBottomOfLowestChar <= iBottomOfOpeningBracket + Math.max(3 * iDescent / 4, 2))
            return new BracketAttributes("Normal", iTopOfOpeningBracket, iHeightOfOpeningBracket);
        int iTop = iTopOfHighestChar;
        // Tall brackets span from the highest inner char top to the lowest inner char bottom, with
        // no descent adjustment.
        return new BracketAttributes("Tall", iTop, iBottomOfLowestChar - iTop);
    }

    /***********************************************************************************************

     CURSOR METHODS

     ***********************************************************************************************/

    private synchronized void setAllCursorsToWaitCursor() {
        // The flag is kept in step with the cursor shown.
        bAllCursorsAreWaitCursors = true;
        setCursor(cursorWait);
    }

    private synchronized void setAllCursorsToTheirDefault() {
        bAllCursorsAreWaitCursors = false;
        setCursor(cursorText);
    }

    /***********************************************************************************************

     DEBUGGING METHODS AND DIAGNOSTIC TOOL METHODS

     ***********************************************************************************************/

    public void printCharAtThisIndex(int iIndex) {
        // Space and newline get labels so they are visible in console output.
        String sTestLabel = "";
        if (chArray[iIndex] == ' ')
            sTestLabel = "SP";
        else if (chArray[iIndex] == '\n')
            sTestLabel = "NLn";
        else
            sTestLabel = chArray[iIndex] + "";
        System.out.println("chArray[" + iIndex + "]: " + sTestLabel + "; sArray[" + iIndex + "]: " +
                sArray[iIndex] + "; sArrayPath[" + iIndex + "]: " + sArrayPath[iIndex] +
                "; colorArray[" + iIndex + "]: " + colorArray[iIndex]);
    }

}
