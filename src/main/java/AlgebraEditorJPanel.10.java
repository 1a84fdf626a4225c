/*
 * Holds an equation as a sequence of string tokens in sArray, where container parts are bracketed
 * by paired start and end delimiter tokens ("SED"/"EED", "SSD"/"ESD", "SMD"/"EMD", "SFD"/"EFD").
 * set_iSelEndIndex grows a caret-driven selection outward so that it never cuts a container in
 * half, then moves the caret to the selection's far edge. setCharForKeyTyped inserts or overwrites
 * one typed character as a chain of linked steps, recording caret state first and last.
 * setNVariablesForMouseClick uses the click's height to decide which neighbouring character the
 * caret takes its level from. The selection getters return the anchor and end in sorted order.
 */
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable 
                                         , ActionListener
                                         , MouseMotionListener
                                         , MouseListener, PopupMenuListener
                                         , KeyListener
                                          {
  /**
   * Caret position in sArray; the character just left of the caret is at nCaret-1, so 0 means the
   * caret sits before the first character.
   */
  private int nCaret=0;
  /**
   * Count of used entries in sArray; several methods treat 0 as empty text and do nothing or skip
   * overwriting.
   */
  public int iCh=0;
  public String[] sArray = new String[iMaxArraySize];
  /**
   * Starts with negative width and height, so java.awt.Rectangle treats it as empty.
   */
  public Rectangle rectTotalSelectionRect=new Rectangle(0,0,-1,-1);
  /**
   * While this keeps its negative size, Rectangle.intersects returns false for it, so the
   * overwrite test in setCharForKeyTyped passes that clause.
   */
  private Rectangle rectOverwriteRect=new Rectangle(0,0,-1,-1);

  /**
   * -1 in both means no selection; iSelStartIndex is the anchor and iSelEndIndex the end that
   * follows the caret.
   */
  public int iSelStartIndex=-1;
  public int iSelEndIndex=-1;
  public boolean bSelectionOnScreen=false;
  /**
   * True means typed characters are inserted; false means they overwrite the character at the
   * caret.
   */
  private boolean bInsertOn = true;

   /**
    * Recomputes the selection end after the caret moves, comparing nCaret with the anchor to find
    * the direction. When the caret is inside a container, the end is pushed past any whole
    * container the selection touches. Equal positions clear the selection.
    */
   public void set_iSelEndIndex(){
    final int NIL=0;
    final int RIGHT=1;
    final int LEFT=2;
    int iDirection = NIL;

    // Selecting rightward: the selection ends at the character left of the caret, clamped at 0.
    if (nCaret>iSelStartIndex){
      iDirection = RIGHT;
      if(isCaretWithinAnExponent()||isCaretWithinASquareRoot()||isCaretWithinATensor()||
                                                  isCaretWithinAFraction()){
        // widen the selection so that it ends after every container whose start delimiter it includes
        int iEndOutsideOfPossibleRadicalIndex=Math.max(nCaret-1,0);
        // Example: anchor 2, caret 6, sArray[3] is "SED" whose "EED" is at 8; the end starts at 5
        // and becomes 8. Each of the four loops scans only from the anchor to nCaret-1.
        for (int i=iSelStartIndex;i<=nCaret-1;i++){
          if((sArray[i].equals("SED")) 
              && (getIndexOfEEDWithSEDAtThisIndex(i)>iEndOutsideOfPossibleRadicalIndex)){
            iEndOutsideOfPossibleRadicalIndex=getIndexOfEEDWithSEDAtThisIndex(i);
          }
        }
        for (int i=iSelStartIndex;i<=nCaret-1;i++){
          if((sArray[i].equals("SSD")) && (getIndexOfESDWithSSDAtThisIndex(i)
                                                          >iEndOutsideOfPossibleRadicalIndex)){
            iEndOutsideOfPossibleRadicalIndex=getIndexOfESDWithSSDAtThisIndex(i);
          }
        }
        for (int i=iSelStartIndex;i<=nCaret-1;i++){
          if((sArray[i].equals("SMD")) && (getIndexOfEMDWithSMDAtThisIndex(i)
                                                          >iEndOutsideOfPossibleRadicalIndex)){
            iEndOutsideOfPossibleRadicalIndex=getIndexOfEMDWithSMDAtThisIndex(i);
          }
        }
        for (int i=iSelStartIndex;i<=nCaret-1;i++){
          if((sArray[i].equals("SFD")) && (getIndexOfEFDWithSFDAtThisIndex(i)
                                                         >iEndOutsideOfPossibleRadicalIndex)){
            iEndOutsideOfPossibleRadicalIndex=getIndexOfEFDWithSFDAtThisIndex(i);
          }
        }
        iSelEndIndex=iEndOutsideOfPossibleRadicalIndex;
        // Repaints only when the end moved past the caret's own end.
        if (iSelEndIndex>Math.max(nCaret-1,0)){
          repaint();
        }
      }
      else {
        iSelEndIndex=Math.max(nCaret-1,0);
      }
    }
    else if (nCaret<iSelStartIndex){
      iDirection = LEFT;
      if(isCaretWithinAnExponent()||isCaretWithinASquareRoot()||isCaretWithinATensor()||
                                                  isCaretWithinAFraction()){
        // Moves the anchor one step left so the sorted start and end stay right, as in the plain
        // branch below.
        iSelStartIndex--;
        // widen the selection so that it starts before every container whose end delimiter it includes
        int iEndOutsideOfPossibleRadicalIndex=nCaret;
        // Example: anchor 7, caret 3; the anchor becomes 6, and an "EED" at 5 whose "SED" is at 1
        // pulls the end back to 1.
        for (int i=iSelStartIndex;i>=nCaret;i--){
          if((sArray[i].equals("EED")) && (getIndexOfSEDWithEEDAtThisIndex(i)<iEndOutsideOfPossibleRadicalIndex)){
            iEndOutsideOfPossibleRadicalIndex=getIndexOfSEDWithEEDAtThisIndex(i);
          }
        }
        for (int i=iSelStartIndex;i>=nCaret;i--){
          if((sArray[i].equals("ESD")) && (getIndexOfSSDWithESDAtThisIndex(i)<iEndOutsideOfPossibleRadicalIndex)){
            iEndOutsideOfPossibleRadicalIndex=getIndexOfSSDWithESDAtThisIndex(i);
          }
        }
        for (int i=iSelStartIndex;i>=nCaret;i--){
          if((sArray[i].equals("EMD")) && (getIndexOfSMDWithEMDAtThisIndex(i)<iEndOutsideOfPossibleRadicalIndex)){
            iEndOutsideOfPossibleRadicalIndex=getIndexOfSMDWithEMDAtThisIndex(i);
          }
        }
        for (int i=iSelStartIndex;i>=nCaret;i--){
          if((sArray[i].equals("EFD")) && (getIndexOfSFDWithEFDAtThisIndex(i)<iEndOutsideOfPossibleRadicalIndex)){
            iEndOutsideOfPossibleRadicalIndex=getIndexOfSFDWithEFDAtThisIndex(i);
          }
        }
        iSelEndIndex=iEndOutsideOfPossibleRadicalIndex;
        // Repaints only when the end moved left of the caret.
        if (iSelEndIndex<nCaret) {
          repaint();
        }
      }
      else {
        iSelStartIndex--;//keeps the sorted start and end indexes right when selecting from right to left
        iSelEndIndex=nCaret;
      }
    }
    else{
      // Caret back on the anchor leaves nothing selected.
      iSelEndIndex=-1;
      iSelStartIndex=-1;
    }
    // Puts the caret at the selection's far edge. Rightward it sits after the end (end 8 gives
    // caret 9, with the caret variables taken from char 8); leftward it sits on the end.
    if (iSelStartIndex!=-1) {
      if (iDirection == RIGHT) {
        nCaret=iSelEndIndex+1;
        if (nCaret-1>=0){
          setCaretNVariablesForThisCharIndex(nCaret-1);
        }
        else{
          setCaretNVariablesToZeroLikeRegChar();
        }
      }
      else {
        nCaret=iSelEndIndex;
        setCaretNVariablesForThisCharIndex(nCaret);
      }
    }
  }
  /**
   * Every path records caret state tagged "Undo" with StartLink first, runs its edits as
   * MiddleLink steps, and closes with caret state tagged "RedoAndNorm" and EndLink, so any added
   * step belongs between them as MiddleLink. At caret 0 there is no left character, so the
   * zero-like state is recorded instead.
   */
  public void setCharForKeyTyped(char ch) {
    if (bInsertOn) {
      if(bSelectionOnScreen) {
        if (nCaret-1>=0){
          setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
        }
        else{
          setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","StartLink");
        }
        // The deleting and inserting calls skip recomputing the positioning arrays; they are
        // rebuilt once afterwards under "RedoAndNorm".
        updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");
        delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
        insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                      ch,AnalyticMath.color_button1stMostRecentColor,"MiddleLink");
        updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
      }
      else {
        if (nCaret-1>=0){
          setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
        }
        else{
          setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","StartLink");
        }
        // Collapses the caret to a zero-width range at its current position, both before and after
        // the insert.
        setCaretLinkable(nCaret,nCaret,"MiddleLink");
        insertCharacterAtCaretPositionAndAdvanceCaretLinkable(ch,
                                AnalyticMath.color_button1stMostRecentColor,"MiddleLink");
        setCaretLinkable(nCaret,nCaret,"MiddleLink");
        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
      }
    }
    else {
      if(bSelectionOnScreen) {
        if (nCaret-1>=0){
          setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
        }
        else{
          setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","StartLink");
        }
        updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
        // The selection rectangle is copied before the delete so the overlap test below sees it as
        // it was.
        Rectangle previousRectTotalSelectionRect = new Rectangle(rectTotalSelectionRect);
        delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
        // Also replaces the character at the caret, only if text remains, the caret is before its
        // end, and that character is not a delimiter, placeholder space or flag, so container
        // structure is never overwritten.
        if ((!rectOverwriteRect.intersects(previousRectTotalSelectionRect))&&(iCh>0)
            && (nCaret < iCh )
            && (isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret) == false)) {
          delete_WithNoUpdateOf_CharacterPositioningArrays(
                            new Selection(nCaret,nCaret),"MiddleLink");
        }
        insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                      ch,AnalyticMath.color_button1stMostRecentColor,"MiddleLink");
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
        updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
      }
      else {
        if (nCaret-1>=0){
          setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
        }
        else{
          setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","StartLink");
        }
        updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
        // Same one-character overwrite rule as the selection branch, minus the rectangle overlap
        // test.
        if ((iCh>0) && (nCaret < iCh )
            && (isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret) == false)) {
          delete_WithNoUpdateOf_CharacterPositioningArrays(
                                  new Selection(nCaret,nCaret),"MiddleLink");
          //we want to overwrite characters by deleting,
          //however we must we careful to make sure the character we are typing on top of
          //is not itself a delimiter char or place holder space char or flag.
        }
        insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    ch,AnalyticMath.color_button1stMostRecentColor,"MiddleLink");
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
        updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
      }
    }
    // Once any text exists, the bracket-matching menu item is enabled.
    if (iCh>0) {
      setCharNumberDependentSearchMenuItems(true);
    }
  }

  /**
   * Select All is enabled whatever b is; only Match Bracket follows b.
   */
  public void setCharNumberDependentSearchMenuItems(boolean b) {
    AnalyticMath.menuItem_SelectAll.setEnabled(true);
    AnalyticMath.menuItem_MatchBracket.setEnabled(b);
  }

  /**
   * Does nothing on empty text. startIndex is the caret slot nearest the click; when the
   * characters on either side sit at different heights, the click's y picks whose caret variables
   * are used, and equal heights default to the character at startIndex.
   */
  public void setNVariablesForMouseClick(int startIndex, int direction, Point point) {
    if (iCh != 0){
      int yCoordinateOfCenterOfCharToLeft;
      int yCoordinateOfCenterOfCurrentChar;
      int yCoordinateOfCenterOfCharToRight;
      // At the first slot there is no left character, so the first character is compared with the
      // midpoint of the line's baseline character.
      if (startIndex==0){
        yCoordinateOfCenterOfCurrentChar = getVerticalYCoordinateOfCharWithIndex(startIndex,
                                        "Real_Lower_Case_Midpoint");
        yCoordinateOfCenterOfCharToRight=getRealLowerCaseMidpointOfBaselineCharOnThisLine(direction);
        if (yCoordinateOfCenterOfCurrentChar<yCoordinateOfCenterOfCharToRight) {
          if (point.y>=yCoordinateOfCenterOfCurrentChar){
            setCaretNVariablesToZeroLikeRegChar();
          }
          else{
            setCaretNVariablesForThisCharIndex(startIndex);
          }
        }
        else if (yCoordinateOfCenterOfCharToRight<yCoordinateOfCenterOfCurrentChar){
          if (point.y>=yCoordinateOfCenterOfCharToRight){
            setCaretNVariablesForThisCharIndex(startIndex);
          }
          else{
            setCaretNVariablesToZeroLikeRegChar();
          }
        }
        else{
          setCaretNVariablesForThisCharIndex(startIndex);
        }
      }
      else if (startIndex==iCh){
        yCoordinateOfCenterOfCharToLeft= getVerticalYCoordinateOfCharWithIndex(iCh-1,
                                        "Real_Lower_Case_Midpoint");
        yCoordinateOfCenterOfCharToRight=getRealLowerCaseMidpointOfBaselineCharOnThisLine(direction);
        if (yCoordinateOfCenterOfCharToLeft < yCoordinateOfCenterOfCharToRight) {
          if (point.y >= yCoordinateOfCenterOfCharToLeft) {
            setCaretNVariablesToZeroLikeRegChar();
          } else {
            setCaretNVariablesForThisCharIndex(iCh - 1);
          }
        } else if (yCoordinateOfCenterOfCharToRight < yCoordinateOfCenterOfCharToLeft) {
          if (point.y >= yCoordinateOfCenterOfCharToRight) {
            setCaretNVariablesForThisCharIndex(iCh - 1);
          } else {
            setCaretNVariablesToZeroLikeRegChar();
          }
        } else {
          setCaretNVariablesForThisCharIndex(iCh - 1);
        }
      }
      else{
        yCoordinateOfCenterOfCurrentChar= getVerticalYCoordinateOfCharWithIndex(startIndex,
                                        "Real_Lower_Case_Midpoint");
        yCoordinateOfCenterOfCharToLeft = getVerticalYCoordinateOfCharWithIndex(startIndex-1,
                                        "Real_Lower_Case_Midpoint");
        // Screen y grows downward. Example: current midpoint 40, left midpoint 60; a click at y 50
        // is at or below 40, so the left character's variables are used, while y 30 picks the
        // current one.
        if (yCoordinateOfCenterOfCurrentChar<yCoordinateOfCenterOfCharToLeft) {
          if (point.y>=yCoordinateOfCenterOfCurrentChar){
            setCaretNVariablesForThisCharIndex(startIndex-1);
          }
          else{
            setCaretNVariablesForThisCharIndex(startIndex);
          }
        }
        else if (yCoordinateOfCenterOfCharToLeft<yCoordinateOfCenterOfCurrentChar){
          if (point.y>=yCoordinateOfCenterOfCharToLeft){
            setCaretNVariablesForThisCharIndex(startIndex);
          }
          else{
            setCaretNVariablesForThisCharIndex(startIndex-1);
          }
        }
        else{
          setCaretNVariablesForThisCharIndex(startIndex);
        }
      }
    }
  }

  /**
   * Returns the smaller of anchor and end, or -1 when iSelEndIndex is -1.
   */
  public int getSelectionStartIndex(){
    if (iSelEndIndex==-1){
      return -1;
    }
    else if (iSelStartIndex>iSelEndIndex) {
      return iSelEndIndex;
    }
    else {
      return iSelStartIndex;
    }
  }

  /**
   * Returns the larger of anchor and end, or -1 when iSelEndIndex is -1.
   */
  public int getSelectionEndIndex(){
    if (iSelEndIndex==-1){
      return -1;
    }
    else if (iSelStartIndex>iSelEndIndex) {
      return iSelStartIndex;
    }
    else {
      return iSelEndIndex;
    }
  }

}
