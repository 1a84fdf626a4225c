/*
 * Keeps the editor's document as parallel arrays, chArray for characters and sArrayPath for each
 * character's path, with iCh marking how many slots are in use; the scanning helpers read those
 * arrays by index. It also builds a HardSelection of AChar objects for a number written in
 * scientific notation. The start_ methods first switch the status bar to its progress bar and set
 * wait cursors, then launch a worker thread for a calculation, undo, redo or auto-scroll. Undo
 * state is a set of parallel undo_ arrays split at undoIndex: entries below it can be undone and
 * entries from it up to maxUndoIndex can be redone. The undo and redo progress-bar ranges are
 * worked out from each entry's link info before the thread starts.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * The synchronized methods all lock on this panel, so title, cursor and progress-bar changes made
 * from the worker threads and from the UI do not interleave.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {
    public DoCalculationOnPresentSelectionThread doCalculationOnPresentSelectionThread;
    public UndoThread undoThread;
    public RedoThread redoThread;
    public MouseDragPastBorderAutoScrollThread mouseDragPastBorderAutoScrollThread;
    public CalculationInfo calculationInfo;

    /**
     * Reset to 0 by each start_ method just before its thread is created.
     */
    public int iLoopMonitor = 0;
    public boolean bAllCursorsAreWaitCursors = false;
    /**
     * Number of undo entries in the link last measured by setProgressBarMaximum_undo or
     * setProgressBarMaximum_redo, including the entry that ends the scan.
     */
    private int iLinkCountUndoRedo = 0;
    private int iIndexOfStartLinkOrNoLinkUndo;
    private int iIndexOfEndLinkOrNoLinkRedo;
    public Cursor cursorArrow        = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    public Cursor cursorText         = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
    public Cursor cursorWait         = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    /**
     * Count of used slots in chArray and sArrayPath; rightward scans stop at iCh-1.
     */
    public int iCh = 0;
    public char[]   chArray                       = new char[iMaxArraySize];
    /**
     * sArrayPath[i] is the path of chArray[i]; the path comparisons call equals on these entries,
     * so every slot they reach must be non-null.
     */
    public String[] sArrayPath         = new String[iMaxArraySize];

    /**
     * Entries 0 to undoIndex-1 are undoable and entries undoIndex to maxUndoIndex-1 are redoable.
     */
    private int maxUndoIndex = 0;
    private int undoIndex = 0;
    private char[]   undo_chArray = new char[iMaxArraySize];
    private String[] undo_sArray = new String[iMaxArraySize];
    private String[] undo_sArrayPath = new String[iMaxArraySize];
    private String[] undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
    private int[]    undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];

    /**
     * When this holds exactly "Asterisk-Multiplication", '*' also counts as a multiplication sign
     * in the two sign tests below.
     */
    public static String sAsterisk = "Asterisk-Multiplication";
    public static char   chMult = '\u00D7';

    /**
     * Result length for mantissa "1.5" and exponent "3" with no parentheses is 3 + 7 + 1 = 11:
     * '1','.','5', chMult, '1','0', a space, an opening '\n', '3', a closing '\n', a space.
     * Parentheses add 2, making 13.
     */
    private HardSelection constructAHardSelectionRepresentingANumberInProgramScentificNotationFromThisMantissaAndExponentWithTheMantissaHavingTheseACharAttributes(MantissaAndExponent mantissaAndExponent, String sPath, Color colorMantissa, boolean bInParenthesis) {
        String sMantissa     = mantissaAndExponent.sMantissa;
        String sExponent     = mantissaAndExponent.sExponent;

        char[] chMantissa = sMantissa.toCharArray();
        AChar[] ach;
        // The result is assigned in exactly one of the two branches below and returned afterward.
        HardSelection hardSelection; {
            // A null exponent yields only the mantissa characters, optionally wrapped in '(' and
            // ')'; no "×10" is added.
            if (mantissaAndExponent.sExponent == null) {
                // No exponent: the mantissa alone.
                if (bInParenthesis) {
                    ach = new AChar[2 + chMantissa.length];
                    ach[0] = new AChar('(',          "Nil", sPath, colorMantissa);
                    int i = 1;
                    for (int j = 0; j <= chMantissa.length-1; ++j) {
                        ach[i++] = new AChar(chMantissa[j], "Nil", sPath, colorMantissa);
                    }
                    ach[i] = new AChar(')', "Nil", sPath, colorMantissa);
                } else {
                    ach = new AChar[chMantissa.length];
                    for (int i = 0; i <= chMantissa.length-1; ++i) {
                        ach[i] = new AChar(chMantissa[i], "Nil", sPath, colorMantissa);
                    }
                }
                hardSelection = new HardSelection(ach);
                chMantissa = null;
                ach = null;
            } else {
                char[] chExponent = sExponent.toCharArray();
                if (bInParenthesis) {
                    // The 7 covers the multiplication sign, '1', '0', two tagged spaces and two
                    // '\n' delimiters. The 2 covers the brackets.
                    ach = new AChar[2 + chMantissa.length + 7 + chExponent.length];
                    ach[0] = new AChar('(',          "Nil", sPath, colorMantissa);
                    int i = 1;
                    // Mantissa.
                    for (int j = 0; j <= chMantissa.length-1; ++j) {
                        ach[i++] = new AChar(chMantissa[j], "Nil", sPath, colorMantissa);
                    }
                    // Multiplication sign.
                    ach[i++] = new AChar(chMult,         "Nil", sPath, colorMantissa);
                    // 10
                    ach[i++] = new AChar('1',         "Nil", sPath, colorMantissa);
                    ach[i++] = new AChar('0',         "Nil", sPath, colorMantissa);
                    // Space in Exponent.
                    ach[i++] = new AChar(' ',         "SED", sPath, colorMantissa);
                    // Start of the exponent superscript.
                    ach[i++] = new AChar('\n',        "SXD", sPath + ",Exp", colorMantissa);
                    // Exponent.
                    for (int j = 0; j <= chExponent.length-1; ++j) {
                        ach[i++] = new AChar(chExponent[j], "Nil", sPath + ",Exp", colorMantissa);
                    }
                    // End of the exponent superscript.
                    ach[i++] = new AChar('\n',        "EXD", sPath + ",Exp", colorMantissa);
                    // Last space in Exponent.
                    ach[i++] = new AChar(' ',         "EED", sPath, colorMantissa);
                    // Right Bracket.
                    ach[i] = new AChar(')',          "Nil", sPath, colorMantissa);
                } else {
                    ach = new AChar[chMantissa.length + 7 + chExponent.length];
                    for (int i = 0; i <= chMantissa.length-1; ++i) {
                        ach[i] = new AChar(chMantissa[i], "Nil", sPath, colorMantissa);
                    }
                    // Continues filling directly after the last mantissa character.
                    int i = chMantissa.length;
                    // Multiplication sign.
                    ach[i++] = new AChar(chMult,         "Nil", sPath, colorMantissa);
                    // 10
                    ach[i++] = new AChar('1',         "Nil", sPath, colorMantissa);
                    ach[i++] = new AChar('0',         "Nil", sPath, colorMantissa);
                    // Space in Exponent.
                    ach[i++] = new AChar(' ',         "SED", sPath, colorMantissa);
                    // Start of the exponent superscript.
                    ach[i++] = new AChar('\n',        "SXD", sPath + ",Exp", colorMantissa);
                    // Exponent.
                    for (int j = 0; j <= chExponent.length-1; ++j) {
                        ach[i++] = new AChar(chExponent[j], "Nil", sPath + ",Exp", colorMantissa);
                    }
                    // End of the exponent superscript.
                    ach[i++] = new AChar('\n',        "EXD", sPath + ",Exp", colorMantissa);
                    // Last space in Exponent.
                    ach[i++] = new AChar(' ',         "EED", sPath, colorMantissa);
                }
                hardSelection = new HardSelection(ach);
                chMantissa = null;
                chExponent = null;
                ach = null;
            }
        }
        return hardSelection;
    }

    /**
     * True for "-0.000", false for "-0.5", "0" and "-". Any string of '-' followed only by '0' or
     * '.' characters passes.
     */
    private boolean isThisStringNumberEqualToMinusZero(String s) {
        // e.g. "-0.000" is True.
        boolean b;
        if (s.startsWith("-") == false) {
            b = false;
        } else {
            if (s.length() <= 1) {
                b = false;
            } else {
                boolean bMinusZero = true;
                char[] ch = s.substring(1).toCharArray();
                for (int i = 0; i <= ch.length-1; ++i) {
                    if ((ch[i] != '0') && (ch[i] != '.')) {
                        bMinusZero = false;
                        break;
                    }
                }
                b = bMinusZero;
            }
        }
        return b;
    }

    /**
     * Compares the paths from startIndex to endIndex inclusive with the path at startIndex and
     * stops at the first mismatch. If endIndex is below startIndex, the loop never runs and the
     * result is true.
     */
    private boolean doAllCharsInThisSelectionHaveEqualPath(Selection sel) {
        boolean b;
        String sPathToCompareAgainst = sArrayPath[sel.startIndex];
        {
            boolean bEqual = true;
            int i = sel.startIndex;
            while (i <= sel.endIndex) {
                if (!sArrayPath[i].equals(sPathToCompareAgainst)) {
                    bEqual = false;
                    sPathToCompareAgainst = null;
                    break;
                }
                ++i;
            }
            b = bEqual;
        }
        return b;
    }

    public boolean isCharAtThisIndexAMultiplicationSign(int startIndex) {
        boolean b;
        // Tests the same characters as isThisCharAMultiplicationSign, including chMult, but reads
        // them from chArray at the given index.
        if ((chArray[startIndex] == '\u00D7') || (chArray[startIndex] == '\u2219') || ((sAsterisk.equals("Asterisk-Multiplication")) && (chArray[startIndex] == '*'))) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    public boolean isThisCharAMultiplicationSign(char ch) {
        boolean b;
        if (ch == '\u00D7') {
            b = true;
        } else {
            if (ch == '\u2219') {
                b = true;
            } else {
                if ((sAsterisk.equals("Asterisk-Multiplication")) && (ch == '*')) {
                    b = true;
                } else {
                    b = false;
                }
            }
        }
        return b;
    }

    /**
     * Scans left from index-1. For "x = 3" with index at '3', it passes the space, meets '=' and
     * returns false. '=' is tested before the space test, so an equal sign never counts as the
     * non-space character. Reaching index 0 without a hit also returns false.
     */
    public boolean isThereAtLeastOneNonSpaceCharToTheLeftOfThisIndexThatIsRightOfAnEqualSignOrBeginningOfDoc(int index) {
        for (int i = index-1; i >= 0; --i) {
            if (chArray[i] == '=') {
                return false;
            }
            if (!isCharAtThisIndexAPrintableSpace(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of the leftward scan. It runs from index+1 to iCh-1, so slots beyond the used text
     * are never read.
     */
    public boolean isThereAtLeastOneNonSpaceCharToTheRightOfThisIndexThatIsLeftOfAnEqualSignOrEndOfDoc(int index) {
        for (int i = index+1; i <= iCh-1; ++i) {
            if (chArray[i] == '=') {
                return false;
            }
            if (!isCharAtThisIndexAPrintableSpace(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * "SQR" gives '[' and "SQG" gives '{'. Any other constant falls back to '('. A null argument
     * throws NullPointerException from equals.
     */
    public char getCharForOpeningBracketFromStringConstant(String sBracket) {
        char chOpen;
        if (sBracket.equals("SQR")) {
            chOpen = '[';
        } else {
            if (sBracket.equals("SQG")) {
                chOpen = '{';
            } else {
                chOpen = '(';
            }
        }
        return chOpen;
    }

    /**
     * Uses the same constants and fallback as the opening-bracket method, so a pair built from one
     * constant always matches.
     */
    public char getCharForClosingBracketFromStringConstant(String sBracket) {
        char chClose;
        if (sBracket.equals("SQR")) {
            chClose = ']';
        } else {
            if (sBracket.equals("SQG")) {
                chClose = '}';
            } else {
                chClose = ')';
            }
        }
        return chClose;
    }

    /**
     * The calculationInfo field is stored before the thread is built, and the thread gets the same
     * object.
     */
    public void start_doCalculationOnPresentSelectionThread(CalculationInfo calculationInfo) {
        AnalyticMath.statusBarJPanel.setProgressBarAsFirstComponentInStatusBar();
        setAllCursorsToWaitCursor();
        iLoopMonitor = 0;
        this.calculationInfo = calculationInfo;
        doCalculationOnPresentSelectionThread = new DoCalculationOnPresentSelectionThread(this.calculationInfo);
        doCalculationOnPresentSelectionThread.start();
    }

    public void start_undoThread() {
        AnalyticMath.statusBarJPanel.setProgressBarAsFirstComponentInStatusBar();
        setAllCursorsToWaitCursor();
        // The progress-bar range must be set before the thread starts so the thread advances a bar
        // already sized to the link being undone.
        setProgressBarMaximum_undo();
        iLoopMonitor = 0;
        undoThread = new UndoThread();
        undoThread.start();
    }

    public void start_redoThread() {
        AnalyticMath.statusBarJPanel.setProgressBarAsFirstComponentInStatusBar();
        setAllCursorsToWaitCursor();
        setProgressBarMaximum_redo();
        iLoopMonitor = 0;
        redoThread = new RedoThread();
        redoThread.start();
    }

    public void start_MouseDragPastBorderAutoScrollThread() {
        mouseDragPastBorderAutoScrollThread = new MouseDragPastBorderAutoScrollThread();
        mouseDragPastBorderAutoScrollThread.start();
    }

    /**
     * Replaces the whole undo state at once with whatever the getters return, so indexes and
     * arrays stay consistent with each other.
     */
    public void setThese_undoVariablesAndArrays(UndoVariablesAndArrays undoVariablesAndArrays) {
        this.maxUndoIndex                               = undoVariablesAndArrays.getmaxUndoIndex();
        this.undoIndex                                  = undoVariablesAndArrays.getundoIndex();
        this.undo_chArray                               = undoVariablesAndArrays.getundo_chArray();
        this.undo_sArray                                = undoVariablesAndArrays.getundo_sArray();
        this.undo_sArrayPath                            = undoVariablesAndArrays.getundo_sArrayPath();
        this.undo_sSourcePlusLinkInfo                   = undoVariablesAndArrays.getundo_sSourcePlusLinkInfo();
        this.undo_iIndexOfUndoableEditInDefiningArrays  = undoVariablesAndArrays.getundo_iIndexOfUndoableEditInDefiningArrays();
    }

    synchronized public void setSaveMenuAndToolbarButtonToEnabledAndStarTitle() {
        // A trailing "*]" marks the document as modified. The unstarred form in the next method
        // ends in "]" only.
        AnalyticMath.jFrameParent.setTitle(AnalyticMath.sPresentTitleExcludingEndBracket + "*]");
        AnalyticMath.bDocHasBeenModifiedSinceLastSave = true;
        AnalyticMath.menuItem_Save.setEnabled(true);
        AnalyticMath.buttonSave.setEnabled(true);
    }

    synchronized public void setSaveMenuAndToolbarButtonToDisabledAndUnStarTitle() {
        AnalyticMath.jFrameParent.setTitle(AnalyticMath.sPresentTitleExcludingEndBracket + "]");
        AnalyticMath.bDocHasBeenModifiedSinceLastSave = false;
        AnalyticMath.menuItem_Save.setEnabled(false);
        AnalyticMath.buttonSave.setEnabled(false);
    }

    /**
     * The auto-calculations button gets the arrow cursor, not the wait cursor, and
     * setAllCursorsToTheirDefault leaves that button unchanged.
     */
    synchronized public void setAllCursorsToWaitCursor() {
        bAllCursorsAreWaitCursors = true;
        AnalyticMath.listAutoCalculations.setCursor(cursorWait);
        AnalyticMath.taErrorMessages.setCursor(cursorWait);
        AnalyticMath.jFrameParent.setCursor(cursorWait);
        AnalyticMath.buttonListAutoCalculations.setCursor(cursorArrow);
        setCursor(cursorWait);
        AnalyticMath.leftMarginJPanel.setCursor(cursorWait);
    }

    synchronized public void setAllCursorsToTheirDefault() {
        AnalyticMath.listAutoCalculations.setCursor(cursorArrow);
        AnalyticMath.taErrorMessages.setCursor(cursorArrow);
        AnalyticMath.jFrameParent.setCursor(cursorArrow);
        setCursor(cursorText);
        AnalyticMath.leftMarginJPanel.setCursor(cursorArrow);
        // The flag is cleared only after every cursor is restored, while setAllCursorsToWaitCursor
        // sets it before changing any.
        bAllCursorsAreWaitCursors = false;
    }

    synchronized public void setStatusBarProgressBarToMaxIfNotAlreadyThere() {
        StatusBarJPanel.progressBar.setValue(StatusBarJPanel.progressBar.getMaximum());
    }

    synchronized public void setProgressBarMaximum_undo() {
        iLinkCountUndoRedo = 0;
        // Walks back from the newest undoable entry, counting entries while their link info is
        // "EndLink" or "MiddleLink". The first entry with any other value is counted too, and its
        // index is recorded. For StartLink, MiddleLink and EndLink at 2, 3 and 4 with undoIndex 5,
        // the count is 3 and the start index is 2.
        for (int i = undoIndex-1; i >= 0; --i) {
            ++iLinkCountUndoRedo;
            String sLinkInfoIndex_i = getLinkInfo(undo_sSourcePlusLinkInfo[i]);
            if ((sLinkInfoIndex_i.equals("EndLink")) || (sLinkInfoIndex_i.equals("MiddleLink"))) {
                continue;
            } else {
                // We have found the start of the most recent link.
                iIndexOfStartLinkOrNoLinkUndo = i;
                break;
            }
        }
        // With that count of 3 the bar runs from 0 to 2. A single unlinked edit (count 1) or
        // undoIndex 0 leaves the bar's range and iIndexOfStartLinkOrNoLinkUndo as they were.
        if (iLinkCountUndoRedo >= 2) {
            StatusBarJPanel.progressBar.setMinimum(0);
            StatusBarJPanel.progressBar.setMaximum(iLinkCountUndoRedo-1);
        }
    }

    synchronized private void setProgressBarMaximum_redo() {
        iLinkCountUndoRedo = 0;
        // Walks forward from undoIndex while entries are "StartLink" or "MiddleLink". The first
        // entry with any other value ends the link, is counted, and has its index stored in
        // iIndexOfEndLinkOrNoLinkRedo.
        for (int i = this.undoIndex; i <= maxUndoIndex-1; ++i) {
            ++iLinkCountUndoRedo;
            String sLinkInfoIndex_i = getLinkInfo(undo_sSourcePlusLinkInfo[i]);
            if ((sLinkInfoIndex_i.equals("StartLink")) || (sLinkInfoIndex_i.equals("MiddleLink"))) {
                continue;
            } else {
                // We have found the end of the most recent link.
                iIndexOfEndLinkOrNoLinkRedo = i;
                break;
            }
        }
        // The bar's range changes only when the link has at least 20 entries. Shorter links keep
        // whatever range the bar had before.
        if (iLinkCountUndoRedo >= 20) {
            StatusBarJPanel.progressBar.setMinimum(0);
            StatusBarJPanel.progressBar.setMaximum(iLinkCountUndoRedo-1);
        }
    }

}
