/*
 * Handles keyboard input for an algebra editor panel whose document is held in parallel arrays
 * indexed by character position: a token string in sArray, a path in sArrayPath, a running width
 * in iArrayAccumulatedWidth and baseline and font data in bfaArrayBaselineAndFontAttributes. The
 * caret nCaret is an index from 0 to iCh. keyPressed treats held F3, F4, F5, F7 and F8 keys as
 * modifiers that switch structures on or off or insert Greek letters, moves the caret across
 * structure tokens with the arrow keys, and runs Backspace and Delete. Backspace and Delete either
 * remove a whole structure or only step the caret past its tokens. keyReleased clears the modifier
 * flags, and keyTyped inserts plain characters only when no modifier, menu or popup is active.
 */
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * The panel registers as its own listener for several event kinds; the key handlers below share
 * the caret index, the token arrays and the static modifier flags. Each handler starts with the
 * same check on bAllCursorsAreWaitCursors.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable,ActionListener,MouseMotionListener,MouseListener,PopupMenuListener,KeyListener {
 	/**
 	 * While true, keyPressed, keyReleased and keyTyped all return at once. This includes the
 	 * release of an F-key, so a flag raised before the switch keeps its value until the next
 	 * release that gets through.
 	 */
 	public boolean bAllCursorsAreWaitCursors=false;
 	/**
 	 * F6 sets this to false, and keyTyped then ignores every typed character while it stays false.
 	 */
 	private boolean bShowCaret=true;
    /**
     * Static, so all editor panels share one width. Ctrl shrinks it by 2 down to a floor of 3, and
     * Shift grows it by 2 up to a cap taken from half the panel height, so steps of 2 keep its
     * parity. For example, 9 becomes 7 on Ctrl, and at 3 it stays 3.
     */
    public static int iWidthOfSquareMarkerPenInPixels=MMath.getClosestOddInteger_GreaterThanOrEqualTo(8);
    public static int iWidthOfSquareMarkerPenEraserInPixels=MMath.getClosestOddInteger_GreaterThanOrEqualTo(8);
    /**
     * Both drag cursors start as cursorArrow. Pressing Ctrl during a drag shows
     * cursorDragCtrlCopy, and releasing a key without Ctrl held restores cursorDragMove, on this
     * panel and on the left margin panel alike.
     */
    public Cursor cursorDragCtrlCopy=cursorArrow;
    public Cursor cursorDragMove=cursorArrow;
    /**
     * Set to true only around the calls in this class that set the horizontal scroll bar's value,
     * and back to false right after each one.
     */
    public boolean bScrollBarSetTypeMethodBeingCalled=false;
    /**
     * Caret index into the token arrays: 0 is before the first token and iCh is after the last.
     * Code that needs the caret's x takes iArrayAccumulatedWidth[nCaret-1], or 0 when nCaret is 0.
     */
    private int nCaret=0;
    /**
     * Count of used entries in the parallel arrays. Searches stop before it, and nCaret==iCh means
     * the caret is at the end of the document.
     */
    public int iCh=0;
    /**
     * Token at each position. Structure tokens such as "SED", "SXD", "EED", "SFD", "PNS" or "SMD"
     * are compared by equals, so spelling and case must match exactly.
     */
    public String[] sArray=new String[AlgebraEditorJPanel.iMaxArraySize];
    /**
     * Path of each token. The Right key compares neighbouring paths to decide whether a "PTS" or
     * "PVS" and the following end token belong to the same tensor part.
     */
    public String[] sArrayPath=new String[AlgebraEditorJPanel.iMaxArraySize];
    /**
     * Accumulated width per token. The entry at i is used as the x of a caret that stands just
     * right of token i, both for Up/Down matching and for the Backspace scroll check.
     */
    public int[] iArrayAccumulatedWidth=new int[AlgebraEditorJPanel.iMaxArraySize];
    /**
     * Baseline and font data per token. Up looks for a smaller iBaseline and Down for a larger
     * one, because screen y grows downward.
     */
    public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes=new BaselineAndFontAttributes[AlgebraEditorJPanel.iMaxArraySize];
    /**
     * When true, Backspace and Delete call delete(null) instead of working at the caret, and they
     * always mark the document modified.
     */
    public boolean bSelectionOnScreen=false;
    public boolean bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging=false;
    /**
     * Both counters start at 1. Backspace lowers both when the token left of the caret is one
     * matched by isIndexThatOfACRtOrCRbOrLWpOrLWb, and Left and Right shift nLineNumberCaret when
     * they cross such a token.
     */
    private int nLineNumberCaret=1;
    private int nMaxLineNumber=1;
    /**
     * Baseline and font data of the caret itself. It starts null, and Up and Down read its
     * iBaseline, so it has to be set by one of the setCaretNVariables calls before those keys are
     * used.
     */
    private BaselineAndFontAttributes nBaselineAndFontAttributes=null;
 	/**
 	 * Static flags that are true while the matching F-key is held: keyPressed sets them and
 	 * keyReleased clears them. Being static, they are shared by every panel.
 	 */
 	public static boolean bVKF3_On=false;
 	public static boolean bVKF4_On=false;
    public static boolean bVKF7_On=false;
    public static boolean bVKF8_On=false;
    public static boolean bVKF5_On=false;
	/**
	 * Toggled by the Insert key, which also writes " Ins" or " Ovr" into the status bar field.
	 */
	private boolean bInsertOn=true;
    /**
     * Static popup menu; keyTyped inserts nothing while it is visible.
     */
    public static JPopupMenu popupMenu_Editor;
/**
 * Set on Shift press and cleared on any key release, whichever key it is.
 */
public boolean bShiftKeyDown=false;

    /**
     * Dispatches one key press. The accelerator check runs first for every key. Ctrl and Shift
     * then resize the marker tools, and a single if-else chain handles the function keys, the
     * letter keys read under the F-key modifiers, and the editing and navigation keys. Every key
     * that does not return early ends by updating the search menu items when iCh is 0 and by
     * clearing the error and auto-calculation panes.
     */
    @Override
 	public void keyPressed(KeyEvent e) {
 		// Returns before anything else, so no flag, caret or scroll state changes while the wait
 		// cursor mode is on.
 		if (bAllCursorsAreWaitCursors) { return; }
 		int iHexKeyCode=e.getKeyCode();
        // The accelerator handler's outcome does not stop the dispatch below; the key is still
        // matched against the editor's own bindings.
        ifThisKeyEventIsAnAcceleratorKeyPressFromTheMainMenuThenHandleIt(e);

        // The Ctrl test is a separate if from the chain that starts at Shift, so a Ctrl press runs
        // only this block and matches nothing in the chain.
        if    (iHexKeyCode==KeyEvent.VK_CONTROL){
            if(AnalyticMath.buttonMarkerPen1.isSelected()){
                // Shrinks by 2 with a floor of 3; for example, 5 becomes 3, and a further Ctrl
                // press leaves 3. The repaint shows the new pen size at once.
                AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels=Math.max(iWidthOfSquareMarkerPenInPixels-2,3);
                  repaint();
           }else if(AnalyticMath.buttonMarkerPenEraser1.isSelected()){
                AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels=Math.max(iWidthOfSquareMarkerPenEraserInPixels-2,3);
                  repaint();
            }
           // The copy cursor is shown only during a mouse drag and only when neither marker tool
           // is selected, so the pen cursors are not replaced.
           if((bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging)&&(!(AnalyticMath.buttonMarkerPenEraser1.isSelected()))&&(!(AnalyticMath.buttonMarkerPen1.isSelected())) ){
                            setCursor(cursorDragCtrlCopy);
                            AnalyticMath.leftMarginJPanel.setCursor(cursorDragCtrlCopy);
            }
        }
        // Shift grows the selected marker tool, and its else-if chain carries the rest of the key
        // bindings.
        if(iHexKeyCode==KeyEvent.VK_SHIFT){
            if(AnalyticMath.buttonMarkerPen1.isSelected()){
                // The cap depends on the current panel height. A 401-pixel panel gives 401/2 = 200
                // by integer division, which is passed to
                // MMath.getClosestOddInteger_GreaterThanOrEqualTo, and the width grows by 2 until
                // it reaches that value.
                int maxPenWidthAwt = MMath.getClosestOddInteger_GreaterThanOrEqualTo(AlgebraEditorJPanel.this.getSize().height / 2);
                AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels=Math.min(iWidthOfSquareMarkerPenInPixels+2,maxPenWidthAwt);
                  repaint();
           }else if(AnalyticMath.buttonMarkerPenEraser1.isSelected()){
               int maxPenEraserWidthAwt =  MMath.getClosestOddInteger_GreaterThanOrEqualTo( AlgebraEditorJPanel.this.getSize().height / 2);
                AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels=Math.min(iWidthOfSquareMarkerPenEraserInPixels+2,maxPenEraserWidthAwt);
                  repaint();
            }
              // Set whether or not a marker tool is selected; keyReleased clears it.
              bShiftKeyDown=true;
        }

        else if(iHexKeyCode==KeyEvent.VK_F2) {
            // F2 turns the exponent on directly, with no second key needed. requestFocus keeps
            // keyboard input on this panel.
            setExponentOn(true);
            this.requestFocus();
        }else if (iHexKeyCode==KeyEvent.VK_F3){
            // F3, F4, F5, F7 and F8 only raise their flags here. The effect comes from a letter or
            // digit pressed while they are held, and keyTyped refuses input while any of them is
            // set.
            bVKF3_On=true;
            this.requestFocus();
        }else if (iHexKeyCode==KeyEvent.VK_F4){
            bVKF4_On=true;
            this.requestFocus();
        }else if (iHexKeyCode==KeyEvent.VK_F5){
            bVKF5_On=true;
            this.requestFocus();
        }else if (iHexKeyCode==KeyEvent.VK_F6){
            // F6 hides the caret and returns before the closing updates at the end of this method,
            // so the error and auto-calculation panes are not cleared for this key.
            bShowCaret=false; repaint();
            return;
        }else if (iHexKeyCode==KeyEvent.VK_F7) {
            bVKF7_On=true;this.requestFocus();
        }else if (iHexKeyCode==KeyEvent.VK_F8) {
            bVKF8_On=true;this.requestFocus();
        }else if (iHexKeyCode==KeyEvent.VK_F9) {
            // F9 is the only function key here that calls a setter without asking for focus.
            setBaselineOn(true);
        } else if(iHexKeyCode==KeyEvent.VK_E) {
            // The rule used by every letter below: F8 without F7, or F4 without F3, switches the
            // structure on; F8 with F7, or F4 with F3, switches it off. Whenever F8 or F4 is held,
            // one of these two branches fires, so the F5 Greek-letter branch is reached only when
            // neither F8 nor F4 is held.
            if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
                setExponentOn(true);this.requestFocus();
            }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ){
                setExponentOn(false);this.requestFocus();
            }else if (bVKF5_On){
                // F5 with E inserts a Greek small letter given as a Unicode escape, together with
                // a three-letter tag. The other F5 branches follow the same pattern with their own
                // character and tag.
                setCharSymbolOn(true,'\u03b5',"EpS");this.requestFocus();
            }
        }else if (iHexKeyCode==KeyEvent.VK_S){
            // S and W have no structure binding; only the F5 Greek-letter branch applies to them.
            if (bVKF5_On){
                setCharSymbolOn(true,'\u03c3',"SiS");this.requestFocus();
            }
        }else if (iHexKeyCode==KeyEvent.VK_W){
            if (bVKF5_On){
                setCharSymbolOn(true,'\u03c9',"OmS");this.requestFocus();
            }
        }else if (iHexKeyCode==KeyEvent.VK_F){
            if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
                // For example, holding F4 and pressing F calls setFractionOn(true), and holding F4
                // and F3 and pressing F calls setFractionOn(false).
                setFractionOn(true);this.requestFocus();
            }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
                setFractionOn(false);this.requestFocus();
            }else if (bVKF5_On){
                setCharSymbolOn(true,'\u03c6',"PhS");this.requestFocus();
            }
        }else if(iHexKeyCode==KeyEvent.VK_R){
            if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
                setSquareRootOn(true);this.requestFocus();
            }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
                setSquareRootOn(false);this.requestFocus();
            }else if (bVKF5_On){
                setCharSymbolOn(true,'\u03c1',"RhS");this.requestFocus();
            }
        }else if(iHexKeyCode==KeyEvent.VK_L){
            if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
                // L, U and M select the tensor kind by the third argument ("Covariant",
                // "Contravariant", "Mixed"), and each passes "Nil" as the second argument.
                setTensorOn(true,"Nil","Covariant");this.requestFocus();
            }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
                setTensorOn(false,"Nil","Covariant");this.requestFocus();
            }else if (bVKF5_On){
                setCharSymbolOn(true,'\u03bb',"LaS");this.requestFocus();
            }
        }else if(iHexKeyCode==KeyEvent.VK_U){
            if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
                setTensorOn(true,"Nil","Contravariant");this.requestFocus();
            }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
                setTensorOn(false,"Nil","Contravariant");this.requestFocus();
            }else if (bVKF5_On) {
                setCharSymbolOn(true,'\u03c5',"UpS");this.requestFocus();
            }
        }else if(iHexKeyCode==KeyEvent.VK_M){
            if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
                setTensorOn(true,"Nil","Mixed");this.requestFocus();
            }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
                setTensorOn(false,"Nil","Mixed");this.requestFocus();
            }else if (bVKF5_On) {
                setCharSymbolOn(true,'\u03bc',"MuS");this.requestFocus();
            }
        }else if(iHexKeyCode==KeyEvent.VK_B){
           if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
               // B, H, V, Y, T, 1 and 2 choose the embellishment by their tag string ("Bar",
               // "Hat", "VBo", "VSy", "Tld", "Dt1", "Dt2").
               setEmbellishmentOn(true,"Bar");this.requestFocus();
           }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
               setEmbellishmentOn(false,"Bar");this.requestFocus();
           }else if (bVKF5_On){
               setCharSymbolOn(true,'\u03b2',"BeS");this.requestFocus();
           }
        }else if(iHexKeyCode==KeyEvent.VK_H){
           if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
               setEmbellishmentOn(true,"Hat");this.requestFocus();
           }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
               setEmbellishmentOn(false,"Hat");this.requestFocus();
           }else if (bVKF5_On){
              setCharSymbolOn(true,'\u03b7',"EtS");this.requestFocus();
           }
        }else if(iHexKeyCode==KeyEvent.VK_V) {
            if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
                setEmbellishmentOn(true,"VBo");this.requestFocus();
            }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
                setEmbellishmentOn(false,"VBo");this.requestFocus();
            }else if (bVKF5_On){
                setCharSymbolOn(true,'\u03d5',"P2S");this.requestFocus();
            }
        }else if(iHexKeyCode==KeyEvent.VK_Y) {
            if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
                setEmbellishmentOn(true,"VSy");this.requestFocus();
            }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
                setEmbellishmentOn(false,"VSy");this.requestFocus();
            }else if (bVKF5_On){
               setCharSymbolOn(true,'\u03c8',"PsS");this.requestFocus();
           }
        }

        else if(e.getKeyChar()=='\''){
            // The quote keys are matched by key character, not key code, and need no modifier.
            // keyTyped skips these two characters, so they become embellishments and are never
            // also inserted as text.
            setEmbellishmentOn(true,"SPm");this.requestFocus();
        }else if(e.getKeyChar()=='"'){
            setEmbellishmentOn(true,"DPm");this.requestFocus();
        }else if(iHexKeyCode==KeyEvent.VK_1) {

            // The digit bindings have no F5 branch, so 1 or 2 without F8 or F4 does nothing here
            // and is left to keyTyped.
            if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
               setEmbellishmentOn(true,"Dt1");this.requestFocus();
           }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
               setEmbellishmentOn(false,"Dt1");this.requestFocus();
           }
        }else if(iHexKeyCode==KeyEvent.VK_2) {
           if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
               setEmbellishmentOn(true,"Dt2");this.requestFocus();
           }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
               setEmbellishmentOn(false,"Dt2");this.requestFocus();
           }
        }else if(iHexKeyCode==KeyEvent.VK_T){
           if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
               setEmbellishmentOn(true,"Tld");this.requestFocus();
           }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
               setEmbellishmentOn(false,"Tld");this.requestFocus();
           }else if (bVKF5_On){
               setCharSymbolOn(true,'\u03c4',"TaS");this.requestFocus();
           }
        }else if(iHexKeyCode==KeyEvent.VK_D) {
            if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
                setCharSymbolOn(true,'∙',"Bul");this.requestFocus();
            }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
                setCharSymbolOn(false, '∙',"Bul");this.requestFocus();
            }else if (bVKF5_On){
               setCharSymbolOn(true,'\u03b4',"DeS");this.requestFocus();
           }
        }else if(iHexKeyCode==KeyEvent.VK_C) {
           if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
               setCharSymbolOn(true,'×',"Mul");this.requestFocus();
           }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
               setCharSymbolOn(false,'×',"Mul");this.requestFocus();
           }else if (bVKF5_On){
               setCharSymbolOn(true,'\u03c7',"ChS");this.requestFocus();
           }
        }else if(iHexKeyCode==KeyEvent.VK_P) {
            if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
               setCharSymbolOn(true, '∂',"PDe");this.requestFocus();
           }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
               setCharSymbolOn(false,'∂',"PDe");this.requestFocus();
           }else if (bVKF5_On){
               setCharSymbolOn(true,'\u03c0',"PiS");this.requestFocus();
           }
        }else if(iHexKeyCode==KeyEvent.VK_G) {
           if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
               // G with a modifier calls setGradOn.
               setGradOn(true);this.requestFocus();
           }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
               setGradOn(false);this.requestFocus();
           }else if (bVKF5_On){
               setCharSymbolOn(true,'\u03b3',"GaS");this.requestFocus();
           }
        }else if(iHexKeyCode==KeyEvent.VK_I) {
           if( ( bVKF8_On&&!bVKF7_On )||( bVKF4_On&&!bVKF3_On ) ){
               setCharSymbolOn(true, '∫',"Int");this.requestFocus();
           }else if( ( bVKF8_On&&bVKF7_On )||( bVKF4_On&&bVKF3_On ) ) {
               setCharSymbolOn(false, '∫',"Int");this.requestFocus();
           }else if (bVKF5_On){
               setCharSymbolOn(true,'\u03b9',"IoS");this.requestFocus();
           }
        }else if(iHexKeyCode==KeyEvent.VK_A) {
            // From A on, letters with no structure binding call requestFocus whether or not F5 is
            // held, and insert their Greek letter only with F5.
            if (bVKF5_On){
               setCharSymbolOn(true,'\u03b1',"AlS");
            }
            this.requestFocus();
        }else if(iHexKeyCode==KeyEvent.VK_G) {
               if (bVKF5_On){
                   setCharSymbolOn(true,'\u03b3',"GaS");
               }
            this.requestFocus();
        }else if(iHexKeyCode==KeyEvent.VK_Z) {
               if (bVKF5_On){
                   setCharSymbolOn(true,'\u03b6',"ZeS");
               }
            this.requestFocus();
        }else if(iHexKeyCode==KeyEvent.VK_J) {
            if (bVKF5_On){
                setCharSymbolOn(true,'\u03b8',"ThS");
            }
            this.requestFocus();
        }else if(iHexKeyCode==KeyEvent.VK_K) {
            if (bVKF5_On){
                setCharSymbolOn(true,'\u03ba',"KaS");
            }
            this.requestFocus();
        }else if(iHexKeyCode==KeyEvent.VK_N) {
            if (bVKF5_On){
                setCharSymbolOn(true,'\u03bd',"NuS");
            }
            this.requestFocus();
        }else if(iHexKeyCode==KeyEvent.VK_O) {
            if (bVKF5_On){
               setCharSymbolOn(true,'\u03bf',"OcS");
           }
            this.requestFocus();
        }else if(iHexKeyCode==KeyEvent.VK_X) {
           if (bVKF5_On){
              setCharSymbolOn(true,'\u03be',"XiS");
           }
            this.requestFocus();
        }else if(iHexKeyCode==KeyEvent.VK_C) {
               if (bVKF5_On){
                   setCharSymbolOn(true,'\u03c7',"ChS");
               }
            this.requestFocus();
        }else if(iHexKeyCode==KeyEvent.VK_SPACE) { removeSelectionOnScreen();
        }else if(iHexKeyCode==KeyEvent.VK_ENTER) {
            // Enter is not handled here
        } else if(iHexKeyCode==KeyEvent.VK_BACK_SPACE){
            // Backspace marks the document modified unless nothing is selected and the caret is at
            // 0. Several branches below then reset this to 0, namely those that only step the
            // caret past structure tokens instead of removing anything.
            int iMarkDocumentModified=1;
            if (!bSelectionOnScreen && nCaret==0) {
                iMarkDocumentModified=0;
            }
            if (bSelectionOnScreen) {
                // With a selection, the selected range is deleted and the caret position is not
                // examined.
                delete(null);
            } else if (nCaret>=1) {
                // When the token left of the caret is one matched by
                // isIndexThatOfACRtOrCRbOrLWpOrLWb, both line counters drop by one before the
                // token is handled.
                if (sArray[nCaret-1]!=null && isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret-1)) {
                    nLineNumberCaret--;
                    nMaxLineNumber--;
                }
                // For an exponent, Backspace removes the whole structure only when the exponent is
                // empty. That branch takes the "SED" to be two positions left of the caret,
                // directly before the "SXD".
                if (sArray[nCaret-1].equals("SXD") && isExponentEmptyWithSXDAtThisIndex(nCaret-1)) {
                    moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(nCaret-2);
                } else if (sArray[nCaret-1].equals("SXD") && !isExponentEmptyWithSXDAtThisIndex(nCaret-1)) {
                    // The caret-only pattern used throughout: set caret data with the "Undo" and
                    // "StartLink" tags, move the caret with "MiddleLink", then set caret data with
                    // the "RedoAndNorm" and "EndLink" tags. New branches should keep this
                    // three-call order.
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                    setCaretLinkable(nCaret-2,nCaret,"MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
                    iMarkDocumentModified=0;
                } else if (sArray[nCaret-1].equals("EED") && isExponentEmptyWithEEDAtThisIndex(nCaret-1)) {
                    // For "EED" the start "SED" is not at a fixed offset, so it is looked up from
                    // the "EED" index before the empty exponent is removed.
                    moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(getIndexOfSEDWithEEDAtThisIndex(nCaret-1));
                } else if (sArray[nCaret-1].equals("EED") && !isExponentEmptyWithEEDAtThisIndex(nCaret-1)) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                    setCaretLinkable(nCaret-2,nCaret,"MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
                    iMarkDocumentModified=0;
                } else if (sArray[nCaret-1].equals("EFD") && isPNSpresentInFractionWithThisEFD(nCaret-1)
                        && isPDSpresentInFractionWithThisEFD(nCaret-1)) {
                    // When both "PNS" and "PDS" are present, Backspace past the "EFD" removes the
                    // whole fraction.
                    moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithEFDAtThisIndex(nCaret-1));
                } else if (sArray[nCaret-1].equals("EFD") && isPNSpresentInFractionWithThisEFD(nCaret-1)) {
                    // With only "PNS" present the caret moves to the "PNS" index; otherwise, in
                    // the next branch, it moves to the "END" index. Neither removes anything.
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                    setCaretLinkable(getIndexOfPNSWithEFDAtThisIndex(nCaret-1),nCaret,"MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
                    iMarkDocumentModified=0;
                } else if (sArray[nCaret-1].equals("EFD") && !isPNSpresentInFractionWithThisEFD(nCaret-1)) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                    setCaretLinkable(getIndexOfENDWithEFDAtThisIndex(nCaret-1),nCaret,"MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
                    iMarkDocumentModified=0;
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("PNS")) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
                    // The caret moves onto "PDS" when the fraction has one, otherwise onto "EDD".
                    if (isPDSpresentInFractionWithThisSFD(getIndexOfSFDWithPNSAtThisIndex(nCaret))) {
                        setCaretLinkable(getIndexOfPDSWithPNSAtThisIndex(nCaret),nCaret,"MiddleLink");
                    } else {
                        setCaretLinkable(getIndexOfEDDWithPNSAtThisIndex(nCaret),nCaret,"MiddleLink");
                    }
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
                    iMarkDocumentModified=0;
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("PDS")) {
                    // Backspace with "PDS" at the caret removes the whole fraction that starts at
                    // its "SFD".
                    moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithPDSAtThisIndex(nCaret));
                } else if (sArray[nCaret-1].equals("SRD") && isSquareRootEmptyWithSRDAtThisIndex(nCaret-1)) {
                    // Square roots follow the exponent rules: empty ones are removed whole, with
                    // "SSD" two places left of the caret in the "SRD" case, and non-empty ones are
                    // only stepped into.
                    moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret-2);
                } else if (sArray[nCaret-1].equals("SRD") && !isSquareRootEmptyWithSRDAtThisIndex(nCaret-1)) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                    setCaretLinkable(nCaret-2,nCaret,"MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
                    iMarkDocumentModified=0;
                } else if (sArray[nCaret-1].equals("ESD") && isSquareRootEmptyWithESDAtThisIndex(nCaret-1)) {
                    moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(getIndexOfSSDWithESDAtThisIndex(nCaret-1));
                } else if (sArray[nCaret-1].equals("ESD") && !isSquareRootEmptyWithESDAtThisIndex(nCaret-1)) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                    setCaretLinkable(nCaret-2,nCaret,"MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
                    iMarkDocumentModified=0;
                } else if (sArray[nCaret-1].equals("EMD") && (isTensorWithThisEMDAMixedTensor(nCaret-1)
                        || isTensorWithThisEMDAContravariantTensor(nCaret-1))) {
                    // For a mixed or contravariant tensor, the caret goes to the "ETD" index, or
                    // to one before it when the contravariant part is empty.
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                    if (isContravariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithEMDAtThisIndex(nCaret-1))) {
                        setCaretLinkable(getIndexOfETDWithEMDAtThisIndex(nCaret-1)-1,nCaret,"MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                    } else {
                        setCaretLinkable(getIndexOfETDWithEMDAtThisIndex(nCaret-1),nCaret,"MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                    }
                    iMarkDocumentModified=0;
                } else if (sArray[nCaret-1].equals("EMD") && isTensorWithThisEMDACovariantTensor(nCaret-1)) {
                    // For a covariant tensor the same choice is made against the "EVD" index and
                    // the covariant part.
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                    if (isCovariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithEMDAtThisIndex(nCaret-1))) {
                        setCaretLinkable(getIndexOfEVDWithEMDAtThisIndex(nCaret-1)-1,nCaret,"MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                    } else {
                        setCaretLinkable(getIndexOfEVDWithEMDAtThisIndex(nCaret-1),nCaret,"MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                    }
                    iMarkDocumentModified=0;
                } else if (sArray[nCaret-1].equals("STD") && isTensorWithSMDAtThisIndexAMixedTensor(nCaret-2)) {
                    if (isContravariantPartEmptyWithSMDAtThisIndex(nCaret-2)) {
                        addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_SMDAtThisIndex(nCaret-2,"MoveCaretLeftOfEVD");
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                        setCaretLinkable(getIndexOfEVDWithSTDAtThisIndex(nCaret-1),nCaret,"MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                        iMarkDocumentModified=0;
                    }
                } else if (isCaretLeftOfPTSInsideAnEmptyContravariantTensor()) {
                    // A caret at "PTS" in an empty contravariant tensor removes the whole tensor,
                    // with its "SMD" taken to be at nCaret-2.
                    moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(nCaret-2);
                } else if (sArray[nCaret-1].equals("STD") && isTensorWithThisSMDAContravariantTensor(nCaret-2)
                        && !isContravariantPartEmptyWithSMDAtThisIndex(nCaret-2)) {
                    // A non-empty contravariant tensor is entered, not removed: the caret moves to
                    // the "SMD" index two places left.
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                    setCaretLinkable(nCaret-2,nCaret,"MiddleLink");
                    if (nCaret-1>=0) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                    } else {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm","EndLink");
                    }
                    iMarkDocumentModified=0;
                } else if (isCaretLeftOfPVSInsideAnEmptyCovariantTensor()) {
                    // For covariant tensors the "SMD" is found from the "SVD" left of the caret.
                    // An empty tensor, or an empty covariant part of a mixed tensor, removes the
                    // whole tensor.
                    moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(getIndexOfSMDWithSVDAtThisIndex(nCaret-1));
                } else if (sArray[nCaret-1].equals("SVD")
                        && isTensorWithThisSMDACovariantTensor(getIndexOfSMDWithSVDAtThisIndex(nCaret-1))
                        && !isCovariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(nCaret-1))) {
                    // A non-empty covariant tensor only moves the caret to its "SMD".
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                    setCaretLinkable(getIndexOfSMDWithSVDAtThisIndex(nCaret-1),nCaret,"MiddleLink");
                    if (nCaret-1>=0) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                    } else {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm","EndLink");
                    }
                    iMarkDocumentModified=0;
                } else if (isCaretLeftOfPVSInsideCovariantPartOfAnEmptyMixedTensor()) {
                    moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(getIndexOfSMDWithSVDAtThisIndex(nCaret-1));
                } else {
                    // The fallback removes the token left of the caret. The caret move gets
                    // nCaret-1 as its target before removeCharacterLinkable reads nCaret, and
                    // caret data then comes from the token left of the caret, or the zero-like
                    // reset at the document start.
                    setCaretLinkable(nCaret-1,nCaret,"StartLink");
                    removeCharacterLinkable(nCaret,"MiddleLink");
                    if (nCaret-1>=0) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                    } else {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm","EndLink");
                    }
                }
            }
            // Runs after every Backspace branch, so the repaint and the row, column and path
            // fields reflect the new caret even when nothing was removed.
            repaint();
            setStatusBarRowColTextFieldsForPresentCaret();
            setStatusBarPathAndEmbellishmentInfoOfCaret();
            // Scroll left by a third of the width when the caret leaves the visible area
            if (nCaret-1>=0 && iArrayAccumulatedWidth[nCaret-1]<-1*getiX()) {
                if (AnalyticMath.sbHorizScrollBar.getValue()-getWidth()/3<=0) {
                    translate(AnalyticMath.sbHorizScrollBar.getMinimum(),AnalyticMath.sbVerticalScrollBar.getValue());
                    // The flag is raised only around the programmatic setValue call.
                    bScrollBarSetTypeMethodBeingCalled=true;
                    AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getMinimum());
                    bScrollBarSetTypeMethodBeingCalled=false;
                } else {
                    translate(-(AnalyticMath.sbHorizScrollBar.getValue()-getWidth()/3),AnalyticMath.sbVerticalScrollBar.getValue());
                    bScrollBarSetTypeMethodBeingCalled=true;
                    AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getValue()-getWidth()/3);
                    bScrollBarSetTypeMethodBeingCalled=false;
                }
            }
            // The save controls and the title mark change only when something was actually
            // deleted.
            if (iMarkDocumentModified==1) {
                setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
            }
        }else if(iHexKeyCode==KeyEvent.VK_TAB) {
            // Tab is not handled here
        }else if(iHexKeyCode==KeyEvent.VK_ESCAPE){
            // Escape leaves the caret's current structure level through
            // moveCaretOutOfPresentLevel.
            moveCaretOutOfPresentLevel();
        }else if(iHexKeyCode==KeyEvent.VK_INSERT) {
            // The two branches are exclusive, so one press flips the mode once and updates the
            // status text to match.
            if(bInsertOn){
                bInsertOn=false;
                StatusBarJPanel.tfInsOvr.setText(" Ovr");
            }else if(!bInsertOn) {
                bInsertOn=true;
                StatusBarJPanel.tfInsOvr.setText(" Ins");
            }
            repaint();
        }else if(iHexKeyCode==KeyEvent.VK_DELETE) {
            // Delete is a no-op for the modified flag when nothing is selected and the caret is
            // already at iCh, since there is no token to its right.
            int iMarkDocumentModified=1;
            if (!bSelectionOnScreen && nCaret==iCh) {
                iMarkDocumentModified=0;
            }
            if (bSelectionOnScreen) {
                delete(null);
            } else if (nCaret!=iCh) {
                // A caret at an "SED" removes an empty exponent whole; for a non-empty one, the
                // caret move gets nCaret+2 as its target, stepping over the two tokens that open
                // the exponent.
                if (sArray[nCaret].equals("SED")) {
                    if (isExponentEmptyWithSEDAtThisIndex(nCaret)) {
                        moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(nCaret);
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
                        setCaretLinkable(nCaret+2,nCaret,"MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                        iMarkDocumentModified=0;
                    }
                } else if (nCaret-1>=0 && sArray[nCaret-1].equals("SXD") && isExponentEmptyWithSXDAtThisIndex(nCaret-1)) {
                    moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(nCaret-2);
                } else if (sArray[nCaret].equals("EXD") && !isExponentEmptyWithEXDAtThisIndex(nCaret)) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
                    setCaretLinkable(nCaret+2,nCaret,"MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                    iMarkDocumentModified=0;
                } else if (!sArray[nCaret].equals("END") && !sArray[nCaret].equals("EDD")) {
                    if (!sArray[nCaret].equals("PNS") && !sArray[nCaret].equals("PDS")) {
                        // Empty fractions, starting at "SFD", and empty square roots, starting at
                        // "SSD", are removed whole; non-empty ones are stepped into by two
                        // positions.
                        if (sArray[nCaret].equals("SFD")) {
                            if (isFractionEmptyWithSFDAtThisIndex(nCaret)) {
                                moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(nCaret);
                            } else {
                                setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
                                setCaretLinkable(nCaret+2,nCaret,"MiddleLink");
                                setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                                iMarkDocumentModified=0;
                            }
                        } else if (sArray[nCaret].equals("SSD")) {
                            if (isSquareRootEmptyWithSSDAtThisIndex(nCaret)) {
                                moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret);
                            } else {
                                setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
                                setCaretLinkable(nCaret+2,nCaret,"MiddleLink");
                                setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                                iMarkDocumentModified=0;
                            }
                        } else if (nCaret-1>=0 && sArray[nCaret-1].equals("SRD") && isSquareRootEmptyWithSRDAtThisIndex(nCaret-1)) {
                            moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret-2);
                        } else if (sArray[nCaret].equals("ERD") && !isSquareRootEmptyWithERDAtThisIndex(nCaret)) {
                            setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
                            setCaretLinkable(nCaret+2,nCaret,"MiddleLink");
                            setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                            iMarkDocumentModified=0;
                        } else if (sArray[nCaret].equals("SMD") && (isTensorWithSMDAtThisIndexAMixedTensor(nCaret)
                                || isTensorWithThisSMDAContravariantTensor(nCaret))) {
                            if (nCaret-1>=0) {
                                setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                            } else {
                                setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","MiddleLink");
                            }
                            setCaretLinkable(nCaret+2,nCaret,"MiddleLink");
                            setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                            iMarkDocumentModified=0;
                        } else if (sArray[nCaret].equals("SMD") && isTensorWithThisSMDACovariantTensor(nCaret)) {
                            if (nCaret-1>=0) {
                                setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                            } else {
                                setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","MiddleLink");
                            }
                            setCaretLinkable(getIndexOfSVDWithSMDAtThisIndex(nCaret)+1,nCaret,"MiddleLink");
                            setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                            iMarkDocumentModified=0;
                        } else if (sArray[nCaret+1]!=null && sArray[nCaret+1].equals("SMD")
                                && (isTensorWithSMDAtThisIndexAMixedTensor(nCaret+1)
                                || isTensorWithThisSMDAContravariantTensor(nCaret+1))) {
                            if (nCaret-1>=0) {
                                setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                            } else {
                                setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","StartLink");
                            }
                            removeCharacterLinkable(nCaret,"MiddleLink");
                            setCaretLinkable(nCaret+1+1,nCaret,"MiddleLink");
                            setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                        } else if (sArray[nCaret+1]!=null && sArray[nCaret+1].equals("SMD")
                                && isTensorWithThisSMDACovariantTensor(nCaret+1)) {
                            if (nCaret-1>=0) {
                                setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                            } else {
                                setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","StartLink");
                            }
                            removeCharacterLinkable(nCaret,"MiddleLink");
                            setCaretLinkable(getIndexOfSVDWithSTDAtThisIndex(nCaret+1)+1,nCaret,"MiddleLink");
                            setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                        } else if (isCaretLeftOfPTSInsideEmptyContravariantPartOfAMixedTensor()) {
                            addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_SMDAtThisIndex(nCaret-2,"MoveCaretRightOfSVD");
                        } else if (isCaretLeftOfPVSInsideEmptyCovariantPartOfAMixedTensor()) {
                            addVUFtoEmpyCovariantPartOfMixedTensorTherebyMakingItAPureContravariantTensor_SMDAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(nCaret-1),"MoveCaretRightOfSTD");
                        } else if (isCaretLeftOfPTSInsideAnEmptyContravariantTensor()) {
                            moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(nCaret-2);
                        } else if (isCaretLeftOfPVSInsideAnEmptyCovariantTensor()) {
                            moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(getIndexOfSMDWithSVDAtThisIndex(nCaret-1));
                        } else if (sArray[nCaret].equals("ETD")
                                && (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithETDAtThisIndex(nCaret))
                                || isTensorWithThisSMDAContravariantTensor(getIndexOfSMDWithETDAtThisIndex(nCaret)))) {
                            setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                            setCaretLinkable(getIndexOfEMDWithETDAtThisIndex(nCaret)+1,nCaret,"MiddleLink");
                            setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                            iMarkDocumentModified=0;
                        } else if (sArray[nCaret].equals("EVD")
                                && (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithEVDAtThisIndex(nCaret))
                                || isTensorWithThisSMDACovariantTensor(getIndexOfSMDWithEVDAtThisIndex(nCaret)))) {
                            setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                            setCaretLinkable(getIndexOfEMDWithEVDAtThisIndex(nCaret)+1,nCaret,"MiddleLink");
                            setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                            iMarkDocumentModified=0;
                        } else {
                            // A plain token is removed at the caret. This and the structure
                            // removals are the paths that keep the document marked modified.
                            removeCharacter(nCaret,"deleteCharRemove");
                        }
                    } else if (sArray[nCaret].equals("PNS") && isPDSpresentInFractionWithThisPNS(nCaret)) {
                        moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithPNSAtThisIndex(nCaret));
                    } else if (sArray[nCaret].equals("PNS") && !isPDSpresentInFractionWithThisPNS(nCaret)) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
                        setCaretLinkable(nCaret+3,nCaret,"MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                        iMarkDocumentModified=0;
                    } else if (sArray[nCaret].equals("PDS") && isPNSpresentInFractionWithThisPDS(nCaret)) {
                        moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithPDSAtThisIndex(nCaret));
                    } else if (sArray[nCaret].equals("PDS") && !isPNSpresentInFractionWithThisPDS(nCaret)) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
                        setCaretLinkable(nCaret+3,nCaret,"MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                        iMarkDocumentModified=0;
                    }
                } else {
                    // At an "END" or "EDD" the caret moves to just after the fraction's "EFD".
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
                    if (sArray[nCaret].equals("END")) {
                        setCaretLinkable(getIndexOfEFDWithENDAtThisIndex(nCaret)+1,nCaret,"MiddleLink");
                    } else {
                        setCaretLinkable(getIndexOfEFDWithEDDAtThisIndex(nCaret)+1,nCaret,"MiddleLink");
                    }
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
                    iMarkDocumentModified=0;
                }
            } else {
                // At the end of the document with no selection, only the two zero-like caret calls
                // run and nothing is removed.
                setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","StartLink");
                setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm","EndLink");
            }
            if (iMarkDocumentModified==1) {
                setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
            }
            repaint();
        }else if(iHexKeyCode==KeyEvent.VK_HOME) {
            removeSelectionOnScreen();
            // getLineThatCaretIsOn finds the caret's line, and the caret goes one past the start
            // marker found for it, or to 0 when the lookup gives -1. For example, a marker at
            // index 14 puts the caret at 15.
            int indexOfFirstCRorLWMarkingStartOfLine=getIndexOfFirstCRorLWMarkingStartOfLine(getLineThatCaretIsOn(nCaret));
            if (indexOfFirstCRorLWMarkingStartOfLine==-1) {
                nCaret=0;
            } else {
                nCaret=indexOfFirstCRorLWMarkingStartOfLine+1;
            }
            setCaretNVariablesToZeroLikeRegChar();
            repaint();
            setStatusBarRowColTextFieldsForPresentCaret();
            setStatusBarPathAndEmbellishmentInfoOfCaret();
            // Home always scrolls fully left, with the usual flag around setValue.
            translate(-AnalyticMath.sbHorizScrollBar.getMinimum(),AnalyticMath.sbVerticalScrollBar.getValue());
            bScrollBarSetTypeMethodBeingCalled=true;
            AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getMinimum());
            bScrollBarSetTypeMethodBeingCalled=false;
        }else if(iHexKeyCode==KeyEvent.VK_END) {
            removeSelectionOnScreen();
            // End puts the caret on the end marker of the line itself, so the caret sits before
            // it, or at iCh when the lookup gives -1.
            int indexOfLastCRMarkingEndOfLine=getIndexOfLastCRMarkingEndOfLine(getLineThatCaretIsOn(nCaret));
            if (indexOfLastCRMarkingEndOfLine==-1) {
                nCaret=iCh;
            } else {
                nCaret=indexOfLastCRMarkingEndOfLine;
            }
            setCaretNVariablesToZeroLikeRegChar();
            repaint();
            setStatusBarRowColTextFieldsForPresentCaret();
            setStatusBarPathAndEmbellishmentInfoOfCaret();
            // The panel is translated by the scroll range minus the panel width, and the scroll
            // bar is set to its maximum.
            translate(-(AnalyticMath.sbHorizScrollBar.getMaximum()-getWidth()),AnalyticMath.sbVerticalScrollBar.getValue());
            bScrollBarSetTypeMethodBeingCalled=true;
            AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getMaximum());
            bScrollBarSetTypeMethodBeingCalled=false;
	    } else if(iHexKeyCode==KeyEvent.VK_PAGE_UP) {
            // Page Up and Page Down only clear the selection here.
            removeSelectionOnScreen();
	    }else if(iHexKeyCode==KeyEvent.VK_PAGE_DOWN) {
            removeSelectionOnScreen();
	    }else if(iHexKeyCode==KeyEvent.VK_UP) {
            removeSelectionOnScreen();
            // Find the closest caret position on a higher baseline, before and after the caret
            int iBestDistanceBefore=Integer.MAX_VALUE;
            // Up searches both sides of the caret for the token on a higher baseline whose x is
            // closest to the caret's x, and keeps the best match on each side.
            int iBestDistanceAfter=Integer.MAX_VALUE;
            // The starting values keep the caret unchanged when nothing qualifies: both distances
            // stay at MAX_VALUE and the tie rule picks nCaretBefore.
            int nCaretBefore=nCaret;
            int nCaretAfter=nCaret;
            int iCaretX;
            if (nCaret-1>=0) {
                iCaretX=iArrayAccumulatedWidth[nCaret-1];
            } else {
                iCaretX=0;
            }
            // The backward scan starts at nCaret-2, because token nCaret-1 would give the current
            // caret itself as its candidate.
            if (nCaret-2>=0) {
                for (int iIndex=nCaret-2;iIndex>=0;iIndex--) {
                    if (bfaArrayBaselineAndFontAttributes[iIndex].iBaseline<nBaselineAndFontAttributes.iBaseline) {
                        int iDistance=Math.abs(iCaretX-iArrayAccumulatedWidth[iIndex]);
                        // The candidate caret is placed right of the matched token, so its x is
                        // that token's accumulated width.
                        int iCandidate=iIndex+1;
                        // Positions rejected by isThis_nCaret_AForbiddenLocation are skipped, so
                        // the caret never lands inside a structure's internal tokens.
                        if (!isThis_nCaret_AForbiddenLocation(iCandidate) && iDistance<iBestDistanceBefore) {
                            iBestDistanceBefore=iDistance;
                            nCaretBefore=iCandidate;
                        }
                    }
                }
            }
            // The forward scan runs from the caret to iCh and is skipped at the document end.
            if (nCaret!=iCh) {
                for (int iIndex=nCaret;iIndex<iCh;iIndex++) {
                    if (bfaArrayBaselineAndFontAttributes[iIndex].iBaseline<nBaselineAndFontAttributes.iBaseline) {
                        int iDistance=Math.abs(iCaretX-iArrayAccumulatedWidth[iIndex]);
                        int iCandidate=iIndex+1;
                        if (!isThis_nCaret_AForbiddenLocation(iCandidate) && iDistance<iBestDistanceAfter) {
                            iBestDistanceAfter=iDistance;
                            nCaretAfter=iCandidate;
                        }
                    }
                }
            }
            // On a tie the earlier candidate wins. For example, with the caret at x 120, a match
            // at 118 before the caret (distance 2) loses to one at 121 after it (distance 1).
            if (iBestDistanceBefore<=iBestDistanceAfter) {
                nCaret=nCaretBefore;
            } else {
                nCaret=nCaretAfter;
            }
            // The caret data comes from the new index and the view scrolls if the caret passed
            // either border.
            setCaretNVariablesForThisCharIndex(nCaret);
            setStatusBarRowColTextFieldsForPresentCaret();
            setStatusBarPathAndEmbellishmentInfoOfCaret();
            repaint();
            doAutoScrollingIfNecessaryForCaretCrossingRightBorder();
            doAutoScrollingIfNecessaryForCaretCrossingLeftBorder();
        } else if(iHexKeyCode==KeyEvent.VK_DOWN) {
            removeSelectionOnScreen();
            // Find the closest caret position on a lower baseline, after and before the caret
            int iBestDistanceBefore=Integer.MAX_VALUE;
            int iBestDistanceAfter=Integer.MAX_VALUE;
            int nCaretBefore=nCaret;
            int nCaretAfter=nCaret;
            int iCaretX;
            if (nCaret-1>=0) {
                iCaretX=iArrayAccumulatedWidth[nCaret-1];
            } else {
                iCaretX=0;
            }
            if (nCaret!=iCh) {
                for (int iIndex=nCaret;iIndex<iCh;iIndex++) {
                    // Down uses the same scans and tie rule but needs a larger iBaseline, which is
                    // lower on the screen.
                    if (bfaArrayBaselineAndFontAttributes[iIndex].iBaseline>nBaselineAndFontAttributes.iBaseline) {
                        int iDistance=Math.abs(iCaretX-iArrayAccumulatedWidth[iIndex]);
                        int iCandidate=iIndex+1;
                        if (!isThis_nCaret_AForbiddenLocation(iCandidate) && iDistance<iBestDistanceAfter) {
                            iBestDistanceAfter=iDistance;
                            nCaretAfter=iCandidate;
                        }
                    }
                }
            }
            if (nCaret-2>=0) {
                for (int iIndex=nCaret-2;iIndex>=0;iIndex--) {
                    if (bfaArrayBaselineAndFontAttributes[iIndex].iBaseline>nBaselineAndFontAttributes.iBaseline) {
                        int iDistance=Math.abs(iCaretX-iArrayAccumulatedWidth[iIndex]);
                        int iCandidate=iIndex+1;
                        if (!isThis_nCaret_AForbiddenLocation(iCandidate) && iDistance<iBestDistanceBefore) {
                            iBestDistanceBefore=iDistance;
                            nCaretBefore=iCandidate;
                        }
                    }
                }
            }
            if (iBestDistanceBefore<=iBestDistanceAfter) {
                nCaret=nCaretBefore;
            } else {
                nCaret=nCaretAfter;
            }
            setCaretNVariablesForThisCharIndex(nCaret);
            setStatusBarRowColTextFieldsForPresentCaret();
            setStatusBarPathAndEmbellishmentInfoOfCaret();
            repaint();
            doAutoScrollingIfNecessaryForCaretCrossingRightBorder();
            doAutoScrollingIfNecessaryForCaretCrossingLeftBorder();
        } else if(iHexKeyCode==KeyEvent.VK_LEFT) {
            removeSelectionOnScreen();
            // The first three branches leave nCaret as it is and only reload the caret's baseline
            // and font data when that would change its height or vertical position. So at a level
            // boundary the first Left press adjusts the caret and the second one moves it.
            if (nCaret-1>=0
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret-1)) {
                setCaretNVariablesForThisCharIndex(nCaret-1);
            } else if (nCaret==0
                    && willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight()) {
                nCaret=nCaret;
                setCaretNVariablesToZeroLikeRegChar();
            } else if (nCaret==iCh && nCaret-1>0
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret-1)) {
                nCaret=nCaret;
                setCaretNVariablesForThisCharIndex(nCaret-1);
            } else if (nCaret-1>=0) {
                // An empty exponent is crossed in one step to just after its "SXD"; a non-empty
                // one moves two positions left.
                if (sArray[nCaret-1].equals("EED")) {
                    if (isExponentEmptyWithEEDAtThisIndex(nCaret-1)) {
                        nCaret=getIndexOfSXDWithEEDAtThisIndex(nCaret-1)+1;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    } else {
                        nCaret-=2;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    }
                } else if (sArray[nCaret-1].equals("SXD")) {
                    nCaret-=2;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("PNS")) {
                    nCaret=getIndexOfSFDWithPNSAtThisIndex(nCaret);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("PDS")) {
                    nCaret=getIndexOfSFDWithPDSAtThisIndex(nCaret);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if (sArray[nCaret-1].equals("EFD")) {
                    if (isPNSpresentInFractionWithThisEFD(nCaret-1)) {
                        nCaret=getIndexOfSNDWithEFDAtThisIndex(nCaret-1)+1;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    } else {
                        nCaret=getIndexOfENDWithEFDAtThisIndex(nCaret-1);
                        setCaretNVariablesForThisCharIndex(nCaret);
                    }
                } else if (sArray[nCaret-1].equals("SND")) {
                    nCaret=getIndexOfSFDWithSNDAtThisIndex(nCaret-1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if (sArray[nCaret-1].equals("SDD")) {
                    nCaret=getIndexOfSFDWithSDDAtThisIndex(nCaret-1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if (sArray[nCaret-1].equals("ESD")) {
                    if (isSquareRootEmptyWithESDAtThisIndex(nCaret-1)) {
                        nCaret=getIndexOfSRDWithESDAtThisIndex(nCaret-1)+1;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    } else {
                        nCaret-=2;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    }
                } else if (sArray[nCaret-1].equals("SRD")) {
                    nCaret-=2;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if (sArray[nCaret-1].equals("STD")) {
                    nCaret-=2;
                    if (nCaret-1>=0) {
                        setCaretNVariablesForThisCharIndex(nCaret-1);
                    } else {
                        setCaretNVariablesToZeroLikeRegChar();
                    }
                } else if (sArray[nCaret-1].equals("SVD")) {
                    nCaret=getIndexOfSMDWithSVDAtThisIndex(nCaret-1);
                    if (nCaret-1>=0) {
                        setCaretNVariablesForThisCharIndex(nCaret-1);
                    } else {
                        setCaretNVariablesToZeroLikeRegChar();
                    }
                } else if (sArray[nCaret-1].equals("EMD")) {
                    int indexOfSMDWithEMDAtThisIndex=getIndexOfSMDWithEMDAtThisIndex(nCaret-1);
                    if (!isTensorWithSMDAtThisIndexAMixedTensor(indexOfSMDWithEMDAtThisIndex)
                            && !isTensorWithThisSMDAContravariantTensor(indexOfSMDWithEMDAtThisIndex)) {
                        if (isTensorWithThisSMDACovariantTensor(indexOfSMDWithEMDAtThisIndex)) {
                            if (isCovariantPartEmptyWithSMDAtThisIndex(indexOfSMDWithEMDAtThisIndex)) {
                                nCaret=getIndexOfEVDWithEMDAtThisIndex(nCaret-1)-1;
                                setCaretNVariablesForThisCharIndex(nCaret-1);
                            } else {
                                nCaret=getIndexOfEVDWithEMDAtThisIndex(nCaret-1);
                                setCaretNVariablesForThisCharIndex(nCaret-1);
                            }
                        }
                    } else if (isContravariantPartEmptyWithSMDAtThisIndex(indexOfSMDWithEMDAtThisIndex)) {
                        nCaret=getIndexOfETDWithEMDAtThisIndex(nCaret-1)-1;
                        setCaretNVariablesForThisCharIndex(nCaret-1);
                    } else {
                        nCaret=getIndexOfETDWithEMDAtThisIndex(nCaret-1);
                        setCaretNVariablesForThisCharIndex(nCaret-1);
                    }
                } else {
                    // Any other token is a single step left.
                    nCaret--;
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
                doAutoScrollingIfNecessaryForCaretCrossingLeftBorder();
            }
            // The line counter is tested at the new caret position after the move.
            if (sArray[nCaret]!=null && isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret)) {
                nLineNumberCaret--;
            }
            // The status bar, keypad and colour button are refreshed through invokeLater, so they
            // run after this event finishes and read the final caret.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    AlgebraEditorJPanel.this.setStatusBarRowColTextFieldsForPresentCaret();
                    AlgebraEditorJPanel.this.setStatusBarPathAndEmbellishmentInfoOfCaret();
                    AlgebraEditorJPanel.this.setKeyPadButtonOnStatesOfCaret();
                    AlgebraEditorJPanel.this.setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                }
            });
            repaint();
        } else if(iHexKeyCode==KeyEvent.VK_RIGHT) {
            removeSelectionOnScreen();
            // Right tests the line counter at the current position before moving, the mirror of
            // Left.
            if (sArray[nCaret]!=null && isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret)) {
                nLineNumberCaret++;
            }
            // As with Left, a change of baseline or font data first only updates the caret; the
            // next press moves it.
            if (nCaret<iCh && sArray[nCaret]!=null
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret)) {
                setCaretNVariablesForThisCharIndex(nCaret);
                nCaret=nCaret;
            } else if (nCaret==0 && sArray[nCaret]!=null
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret)) {
                nCaret=nCaret;
                setCaretNVariablesForThisCharIndex(nCaret);
            } else if (nCaret==iCh
                    && willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight()) {
                nCaret=nCaret;
                setCaretNVariablesToZeroLikeRegChar();
            } else if (nCaret+1<=iCh) {
                // "SED", "EXD", "SSD" and "ERD" at the caret are crossed two positions at a time.
                if (sArray[nCaret]!=null && sArray[nCaret].equals("SED")) {
                    nCaret+=2;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (nCaret-1>=0 && sArray[nCaret-1].equals("SXD") && isExponentEmptyWithSXDAtThisIndex(nCaret-1)) {
                    nCaret=getIndexOfEEDWithSXDAtThisIndex(nCaret-1)+1;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("EXD")) {
                    nCaret+=2;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("PNS")) {
                    nCaret=getIndexOfEFDWithPNSAtThisIndex(nCaret)+1;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("PDS")) {
                    nCaret=getIndexOfEFDWithPDSAtThisIndex(nCaret)+1;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (nCaret+1<iCh && sArray[nCaret+1]!=null && sArray[nCaret+1].equals("SFD")) {
                    nCaret++;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("SFD")) {
                    nCaret+=2;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("END")) {
                    nCaret=getIndexOfEFDWithENDAtThisIndex(nCaret)+1;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("EDD")) {
                    nCaret=getIndexOfEFDWithEDDAtThisIndex(nCaret)+1;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("SSD")) {
                    nCaret+=2;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (nCaret-1>=0 && sArray[nCaret-1].equals("SRD") && isSquareRootEmptyWithSRDAtThisIndex(nCaret-1)) {
                    nCaret=getIndexOfESDWithSRDAtThisIndex(nCaret-1)+1;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("ERD")) {
                    nCaret+=2;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("SMD")) {
                    int iIndexOfSMD=nCaret;
                    if (!isTensorWithSMDAtThisIndexAMixedTensor(iIndexOfSMD)
                            && !isTensorWithThisSMDAContravariantTensor(iIndexOfSMD)) {
                        if (isTensorWithThisSMDACovariantTensor(iIndexOfSMD)) {
                            nCaret=getIndexOfSVDWithSMDAtThisIndex(iIndexOfSMD)+1;
                            setCaretNVariablesForThisCharIndex(nCaret-1);
                        }
                    } else {
                        nCaret+=2;
                        setCaretNVariablesForThisCharIndex(nCaret-1);
                    }
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("PTS")
                        && sArray[nCaret+1].equals("ETD")
                        && sArrayPath[nCaret].equals(sArrayPath[nCaret+1])) {
                    nCaret=getIndexOfEMDWithETDAtThisIndex(nCaret+1)+1;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("ETD")) {
                    nCaret=getIndexOfEMDWithETDAtThisIndex(nCaret)+1;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("PVS")
                        && sArray[nCaret+1].equals("EVD")
                        && sArrayPath[nCaret].equals(sArrayPath[nCaret+1])) {
                    nCaret=getIndexOfEMDWithEVDAtThisIndex(nCaret+1)+1;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else if (sArray[nCaret]!=null && sArray[nCaret].equals("EVD")) {
                    nCaret=getIndexOfEMDWithEVDAtThisIndex(nCaret)+1;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                } else {
                    nCaret++;
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                }
                doAutoScrollingIfNecessaryForCaretCrossingRightBorder();
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    AlgebraEditorJPanel.this.setStatusBarRowColTextFieldsForPresentCaret();
                    AlgebraEditorJPanel.this.setStatusBarPathAndEmbellishmentInfoOfCaret();
                    AlgebraEditorJPanel.this.setKeyPadButtonOnStatesOfCaret();
                    AlgebraEditorJPanel.this.setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                }
            });
            repaint();
        }
    // With an empty document, the search menu items that depend on the character count are
    // switched off.
    if (iCh==0){
         setCharNumberDependentSearchMenuItems(false);  
    }
   // Runs for every key that reaches the end, not only for edits, so stale errors and calculation
   // suggestions are cleared on caret moves too.
   clearAndSet_NoErrors_taErrorMessages();
   clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();

}

/**
 * Clears key-held state: the Shift flag, the copy cursor during a drag, and the flag of the
 * released F-key.
 */
@Override
public void keyReleased(KeyEvent e) {

		if (bAllCursorsAreWaitCursors) { return; }

    bShiftKeyDown=false;
    // If Ctrl is no longer down during a drag, the move cursor returns on both panels.
    if(!e.isControlDown()&&bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging){
       setCursor(cursorDragMove);
       AnalyticMath.leftMarginJPanel.setCursor(cursorDragMove);
    }

    int iHexKeyCode=e.getKeyCode();

	// Each release clears only its own flag, so releasing F3 while F4 stays held switches the next
	// letter from "off" back to "on".
	if      (iHexKeyCode==KeyEvent.VK_F3){bVKF3_On=false;}
	else if (iHexKeyCode==KeyEvent.VK_F4){bVKF4_On=false;}
	else if (iHexKeyCode==KeyEvent.VK_F7){bVKF7_On=false;}
	else if (iHexKeyCode==KeyEvent.VK_F8){bVKF8_On=false;}
	else if (iHexKeyCode==KeyEvent.VK_F5){bVKF5_On=false;}

    }

    /**
     * Clears four of the modifier flags at once; bVKF5_On is not touched.
     */
    public void setF8F7F4F3BooleansToFalse(){
        bVKF8_On=false;bVKF4_On=false;bVKF7_On=false;bVKF3_On=false;
    }

	/**
	 * Inserts a typed character through setCharForKeyTyped only when it is a plain text keystroke,
	 * then marks the document modified and clears the error and calculation panes.
	 */
	@Override
	public void keyTyped(KeyEvent e) {

		 if (bAllCursorsAreWaitCursors) { return; }

        if (!bShowCaret) {
            return;
        }

        char keyChar = e.getKeyChar();
// Input is refused while a main menu is open, the popup is visible, Ctrl, Alt or Meta is down, or
// any F-key flag is set, so letters used as structure shortcuts are not also typed. Delete,
// Backspace, Escape, Enter and both quote characters are excluded because keyPressed handles them.
if( !AnalyticMath.isAMainMenuSelected() &&
        !popupMenu_Editor.isVisible() && !e.isControlDown() && !e.isAltDown() && !e.isMetaDown()
                && !bVKF3_On && !bVKF4_On && !bVKF7_On && !bVKF8_On && !bVKF5_On && keyChar!=KeyEvent.VK_DELETE &&
                keyChar!=KeyEvent.VK_BACK_SPACE && keyChar!=KeyEvent.VK_ESCAPE &&
                keyChar!=KeyEvent.VK_ENTER  && keyChar!='\'' && keyChar!='"' ){
            setCharForKeyTyped(keyChar);
            setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
            clearAndSet_NoErrors_taErrorMessages();
            clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();
            repaint();
	     }
 	}

	/**
	 * Always true, so the panel can take keyboard focus, which is what routes key events to these
	 * handlers.
	 */
	@Override
	public boolean isFocusable(){  return true; }

    }
