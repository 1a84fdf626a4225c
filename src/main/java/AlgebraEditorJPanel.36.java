/*
 * Holds an editable line of characters in four parallel arrays (char, value string, path, colour),
 * and pastes, deletes and selects ranges of them. Each char inserted or removed is tagged with an
 * indicator string that marks it as the start, middle, end or only char of a run. The onscreen
 * selection lives in selOnScreen, bSelectionOnScreen and rectTotalSelectionRect, and setting or
 * clearing it also enables or disables controls on AnalyticMath. The delete variants named
 * WithNoUpdateOf leave the character positioning arrays stale, so their caller must later call
 * updateCharacterPositioningArrays and repaint. isSelectionBracketedMTermsToNthWholeNumberPower
 * checks whether a selection is a bracketed expression raised to a whole-number power and, if so,
 * returns what is needed to expand it.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Every per-char array is indexed by char position, and iCh counts the chars in use, so valid
 * indices run from 0 to iCh-1; selectAll and setSelectionOnScreen both rely on that bound.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener,
                                                PopupMenuListener, KeyListener
{
/**
 * Caret char index; both screen-selection deletes set it to the selection's first index before
 * removing chars, because the char that followed the selection then shifts into that slot.
 */
private int nCaret = 0;
/**
 * Count of chars in use; selectAll selects 0..iCh-1, and setSelectionOnScreen rejects any end
 * index beyond iCh-1.
 */
public int iCh = 0;
/**
 * Starts at 1 and is recomputed from nCaret through getLineThatCaretIsOn whenever a delete moves
 * the caret.
 */
private int nLineNumberCaret = 1;   //line number increases with caret pos.

public char[] chArray = new char[AlgebraEditorJPanel.iMaxArraySize];   //chars displayed in the text panel.
                                                              //this is the main array used to update display; others are subsidiary arrays.
public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];                                                                        
/**
 * Path of each char; an exponent char's path ends in an "Exp" sub-path, which the power check
 * compares with the closing bracket's path.
 */
public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize];
/**
 * Colour of each char, copied from the source char when a hard selection is pasted.
 */
public Color[] colorArray = new Color[AlgebraEditorJPanel.iMaxArraySize];

/**
 * Base path placed in front of each pasted char's relative path, so pasted chars are given this
 * path as their root.
 */
private String nsPath = "Bas";

/**
 * (-1,-1) means no selection; this object is changed in place rather than replaced, so any
 * reference returned by getSelectionOnScreen follows later changes.
 */
public Selection selOnScreen = new Selection(-1,-1);

/**
 * A width and height of -1 give an empty rectangle while nothing is selected.
 */
public Rectangle rectTotalSelectionRect = new Rectangle(0,0,-1,-1);
public boolean bSelectionOnScreen = false;
/**
 * Reset to false whenever the selection is cleared, so a drag cannot outlast its selection.
 */
public boolean bDraggingRightOrLeftInsideTotalSelectionRect = false;

// Pastes the hard selection at the given index, giving every inserted char the "MiddleLink" identifier.
public void pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly(int startIndex, HardSelection hs, String sIdentifier)
{
  // An empty hard selection returns at once, leaving the text and the caret unchanged.
  if (hs.exists() == false) return;

  Object obj = null;

  int iStartIndex = startIndex;
  int iEndIndex = hs.getSize()-1;

  // Fixed to "MiddleLink", which isLinkIdentifierValid accepts, so the branches below always build
  // indicators ending in "|MiddleLink".
  String sLinkIdentifier = "MiddleLink";

  String sIndicator = null;

  //Remember to insert characters from end-index to start-index, so as not to get the characters inserted in descending order.

  for (int i=iEndIndex; i>=0; i--)
  {
    // The indicator marks each char's place in the run: OneChar for a single char, Start for index
    // 0, End for the last index, and Middle otherwise; with three chars the loop gives i=2 End,
    // i=1 Middle and i=0 Start.
    if (hs.getSize() == 1) 
    {
      if (sLinkIdentifier != null) sIndicator = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar" + "|" + sLinkIdentifier;
      else sIndicator = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar";
    }

    else if (i == 0) 
    {
      if ( (sLinkIdentifier != null) && (isLinkIdentifierValid(sLinkIdentifier) == true) ) sIndicator = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start" + "|" + sLinkIdentifier;
      else sIndicator = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start";
    }

    else if (i == iEndIndex) 
    {
      if ( (sLinkIdentifier != null) && (isLinkIdentifierValid(sLinkIdentifier) == true) ) sIndicator = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End" + "|" + sLinkIdentifier;
      else sIndicator = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End";
    }

    else{
          if ( (sLinkIdentifier != null) && (isLinkIdentifierValid(sLinkIdentifier) == true) ) sIndicator = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Middle" + "|" + sLinkIdentifier;
          else sIndicator = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Middle";
        }

    // The first pasted char's path serves as the reference, so every char's path is taken relative
    // to it and then rebased onto nsPath, which keeps the nesting inside the pasted run.
    AChar currentChar = hs.get(0);
    AChar newChar = hs.get(i);

    String relativePath = subtractionPathAMinusPathB( newChar.sPath, currentChar.sPath );
    String newPath = addPathAToLeftOfPathB( this.nsPath, relativePath );
    Color newColor = newChar.color;

    // Every insert goes in at the same index and pushes earlier inserts right, so inserting from
    // last to first keeps the order: pasting "abc" at 5 puts c at 5, then b at 5 (c moves to 6),
    // then a at 5, which gives a,b,c at 5..7.
    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(iStartIndex,newChar.chChar,newChar.sArrayValue,newPath,newColor,sIndicator,true);
  }

Object obj_hs = null;
AChar aChar = null;
AChar obj_aChar = null;
String str1 = null;
String str2 = null;

         // Caret variables are recomputed from the current nCaret, using the char before the caret
         // when there is one, or index 0 itself at the start of the text.
         if (nCaret-1 >= 0) setCaretNVariablesForThisCharIndex(nCaret-1);
         else setCaretNVariablesForThisCharIndex(nCaret);
}


// Use the selection that is there onscreen, not to be confused with the routine that takes a Selection param.

public void delete(String sIdentifier)
{
  // Does nothing when no selection is shown.
  if (bSelectionOnScreen == false) return;

  this.nCaret = selOnScreen.startIndex;
  this.nLineNumberCaret = getLineThatCaretIsOn(this.nCaret);

  String sIndicator = null;

  // Runs once per selected char but always removes at startIndex, since each removal shifts the
  // later chars left; a selection of 4..6 removes at index 4 three times.
  for (int i=selOnScreen.startIndex; i<=selOnScreen.endIndex; i++)
  {
    // A single-char selection uses sIdentifier whenever it is non-null, while the other cases also
    // need isLinkIdentifierValid; the null test comes first because isLinkIdentifierValid would
    // throw on null.
    if (selOnScreen.endIndex == selOnScreen.startIndex) 
    {
      if (sIdentifier != null) sIndicator = "deleteSelectionRemove_OneChar" + "|" + sIdentifier;
      else sIndicator = "deleteSelectionRemove_OneChar";
    }

    else if (i == selOnScreen.startIndex) 
    {
      if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_Start" + "|" + sIdentifier;
      else sIndicator = "deleteSelectionRemove_Start";
    }

    else if (i == selOnScreen.endIndex)
    {
      if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_End" + "|" + sIdentifier;
      else sIndicator = "deleteSelectionRemove_End";
    }

    else{   //middle link
          if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_Middle" + "|" + sIdentifier;
          else sIndicator = "deleteSelectionRemove_Middle";
        }

    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(selOnScreen.startIndex, sIndicator);
  }

  // Positioning arrays are rebuilt once, after all removals, rather than once per char.
  updateCharacterPositioningArrays();

  // Must come after the loop, because the loop reads selOnScreen's bounds and this call resets
  // them to -1; it also disables the edit controls, resets the error and auto-calculation lists,
  // and repaints.
  removeSelectionOnScreen();

  //The variable nCaret should be equal to selOnScreen.startIndex at this point, but just to make sure, do this.

  if (this.nCaret-1 >= 0) setCaretNVariablesForThisCharIndex(this.nCaret-1);
  else setCaretNVariablesForThisCharIndex(this.nCaret);

  sIndicator = null;
}

// Deletes the selection onscreen without updating the character positioning arrays.

public void delete_WithNoUpdateOf_CharacterPositioningArrays(String sIdentifier)
{
// Follows the same steps as delete(String), but without the bSelectionOnScreen check, the
// positioning-array rebuild and the repaint; it reads selOnScreen's bounds directly, so it expects
// a selection to be set.
String sIndicator = null;
int i;

//collapse selection to left part of present selection.

  this.nCaret = selOnScreen.startIndex;
  this.nLineNumberCaret = getLineThatCaretIsOn(this.nCaret);

//Delete selection...

 for (i=selOnScreen.startIndex; i<=selOnScreen.endIndex; i++)
 {
   // The indicators use the WithNoUpdateOf names, one per case (one char, start, end, middle), so
   // these removals are tagged apart from those made by delete(String).
   if (selOnScreen.endIndex == selOnScreen.startIndex) 
   {
     if (sIdentifier != null) sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar" + "|" + sIdentifier;
     else sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar";
   }

   else if (i == selOnScreen.startIndex) 
   {
     if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start" + "|" + sIdentifier;
     else sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start";
   }

   else if (i == selOnScreen.endIndex)
   {
     if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End" + "|" + sIdentifier;
     else sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End";
   }

   else{   //middle link
         if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle" + "|" + sIdentifier;
         else sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle";
       }

   // Removes at startIndex on every pass, for the same shifting reason as in delete(String).
   removeCharacter_WithNoUpdateOf_CharacterPositioningArrays( selOnScreen.startIndex, sIndicator);
 }

  // Clears the selection state and disables the controls, but does not repaint or reset the error
  // and auto-calculation lists the way removeSelectionOnScreen does.
  removePresentSelectionRectOnScreen_WithNoRepaint();

//The variable nCaret should be equal to selOnScreen.startIndex at this point, but just to make sure, do this.

  if (this.nCaret-1 >= 0) setCaretNVariablesForThisCharIndex(this.nCaret-1);
  else setCaretNVariablesForThisCharIndex(this.nCaret);

sIndicator = null;
}

// Deletes the chars of the given selection.

public void delete(Selection sel, String sIdentifier)
{
  // Removes the chars of sel, then rebuilds the positioning arrays; unlike the screen variants it
  // leaves the caret and the onscreen selection untouched.
  String sIndicator = null;
  // Each pass removes at sel.startIndex, so the run closes up from the left; a selection of 2..3
  // removes at index 2 twice.
  for (int i=sel.startIndex; i<=sel.endIndex; i++)
  {
    if (sel.endIndex == sel.startIndex) 
    {
      if (sIdentifier != null) sIndicator = "deleteSelectionRemove_OneChar" + "|" + sIdentifier;
      else sIndicator = "deleteSelectionRemove_OneChar";
    }

    else if (i == sel.startIndex) 
    {
      if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_Start" + "|" + sIdentifier;
      else sIndicator = "deleteSelectionRemove_Start";
    }

    else if (i == sel.endIndex)
    {
      if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_End" + "|" + sIdentifier;
      else sIndicator = "deleteSelectionRemove_End";
    }

    else{   //middle link
          if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_Middle" + "|" + sIdentifier;
          else sIndicator = "deleteSelectionRemove_Middle";
        }

    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays( sel.startIndex, sIndicator);
  }

sIndicator = null;
updateCharacterPositioningArrays();
}

// Deletes the chars of the given selection without updating the character positioning arrays.

public void delete_WithNoUpdateOf_CharacterPositioningArrays(Selection sel, String sIdentifier)
{
 // Removes the chars of sel and nothing else: the caret, the onscreen selection and the
 // positioning arrays are left as they were.
 String sIndicator = null;
 int i;

 for (i=sel.startIndex; i<=sel.endIndex; i++)
 {
   if (sel.endIndex == sel.startIndex) 
   {
     if (sIdentifier != null) sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar" + "|" + sIdentifier;
     else sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar";
   }

   else if (i == sel.startIndex) 
   {
     if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start" + "|" + sIdentifier;
     else sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start";
   }

   else if (i == sel.endIndex)
   {
     if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End" + "|" + sIdentifier;
     else sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End";
   }

   else{   //middle link
         if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle" + "|" + sIdentifier;
         else sIndicator = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle";
       }

   removeCharacter_WithNoUpdateOf_CharacterPositioningArrays( sel.startIndex, sIndicator );
 }

sIndicator = null;
}

/**
 * Selects the whole text, 0..iCh-1, and does nothing when the text is empty.
 */
public void selectAll()
{
  if (iCh != 0)
    {
      if ( (iCh-1) >= 0 )
      {
        setSelectionOnScreen( new Selection(0,iCh-1) );
      }

      // These controls are enabled after setSelectionOnScreen, because that call first runs
      // removeSelectionOnScreen, which disables them; enabling them earlier would be undone.
      AnalyticMath.buttonCut.setEnabled(true);
      AnalyticMath.buttonCopy.setEnabled(true);

      AnalyticMath.buttonListAutoCalculations.setEnabled(true);
      AnalyticMath.buttonEqual.setEnabled(true);
    }
}

/**
 * Returns true only for "StartLink", "MiddleLink" or "EndLink"; a null argument throws, so every
 * caller tests for null first.
 */
public boolean isLinkIdentifierValid(String sString)
{
  if (
       (sString.equals("StartLink") == false) &&
       (sString.equals("MiddleLink") == false) &&
       (sString.equals("EndLink") == false)
     )
  return false;

  else return true;
}

  /**
   * Clears the onscreen selection completely: resets the flags, bounds and rectangle, disables the
   * selection-dependent controls, resets the error and auto-calculation lists, then repaints; it
   * is synchronized with the other selection setters so their updates do not interleave.
   */
  public synchronized void removeSelectionOnScreen()
  {
    bSelectionOnScreen = false;                 //remove old selection onscreen
    // Changes the shared Selection in place, so anyone holding it through getSelectionOnScreen now
    // sees (-1,-1).
    selOnScreen.reInitialize( -1,-1 );
    rectTotalSelectionRect.setBounds(0,0,-1,-1);
    bDraggingRightOrLeftInsideTotalSelectionRect = false;

    //disable cut & copy buttons, menu etc. whenever there is no selection onscreen...

    AnalyticMath.buttonCut.setEnabled(false);
    AnalyticMath.buttonCopy.setEnabled(false);
    AnalyticMath.menuItem_Cut.setEnabled(false);
    AnalyticMath.menuItem_Copy.setEnabled(false);
    AnalyticMath.menuItem_Delete.setEnabled(false);

    AnalyticMath.buttonListAutoCalculations.setEnabled(false);

    AnalyticMath.buttonEqual.setEnabled(false);

 // Both lists go back to their default no-selection contents along with the disabled buttons.
 clearAndSet_NoErrors_taErrorMessages();
 clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();
 AnalyticMath.buttonRoundBrackets.setEnabled(false);

    this.repaint();
  }

  /**
   * The same state reset as removeSelectionOnScreen but with no repaint and no list reset, for
   * callers that repaint later once a batch of edits is done.
   */
  public synchronized void removePresentSelectionRectOnScreen_WithNoRepaint()
  {
    bSelectionOnScreen = false;                 //remove old selection onscreen
    selOnScreen.reInitialize( -1,-1 );
    rectTotalSelectionRect.setBounds(0,0,-1,-1);
    bDraggingRightOrLeftInsideTotalSelectionRect = false;

    //disable cut & copy buttons, menu etc. whenever there is no selection onscreen...

    AnalyticMath.buttonCut.setEnabled(false);
    AnalyticMath.buttonCopy.setEnabled(false);
    AnalyticMath.menuItem_Cut.setEnabled(false);
    AnalyticMath.menuItem_Copy.setEnabled(false);
    AnalyticMath.menuItem_Delete.setEnabled(false);
    AnalyticMath.buttonListAutoCalculations.setEnabled(false);
    AnalyticMath.buttonEqual.setEnabled(false);
    AnalyticMath.buttonRoundBrackets.setEnabled(false);
  }

  public boolean isSelectionOnScreen()
  {
    if (bSelectionOnScreen == true) return true;
    else return false;
  }

  /**
   * Returns the live field itself, so a caller that changes its indices changes the onscreen
   * selection directly.
   */
  public Selection getSelectionOnScreen()
  {
    return this.selOnScreen;
  }

  private int getIndexOfLastCharInSelectionOnScreen()
  {
    return selOnScreen.endIndex;
  }

  private int getIndexOfFirstCharInSelectionOnScreen()
  {
    return selOnScreen.startIndex;
  }

  /**
   * Rejects a selection that does not exist, starts below 0 or ends past iCh-1, and keeps the
   * current one in that case; it does not re-enable the controls that removeSelectionOnScreen
   * disables, which callers such as selectAll do themselves.
   */
  public synchronized void setSelectionOnScreen(Selection s)
  {
    if (
        (s.exists() == false) ||
        (s.startIndex < 0) ||
        (s.endIndex > (iCh-1))
       ) return;

    removeSelectionOnScreen();

    bSelectionOnScreen = true;

    // Copies the indices rather than keeping s, so later changes to s do not move the onscreen
    // selection.
    selOnScreen.startIndex = s.startIndex;
    selOnScreen.endIndex = s.endIndex;

    repaint();
  }

  /**
   * Records the change from sPrevious to sNew in the undo arrays as "start/end" strings, then
   * applies sNew without repainting or changing any controls; the indicator stays null unless
   * sIdentifier is a valid link identifier.
   */
  private synchronized void setSelectionOnScreen_Linkable(String sCallingMethodNameForUndoCallTracking,
                                                          Selection sPrevious, Selection sNew, String sIdentifier)
  {
    String sIndicator = null;
    // For a caller name "foo" and identifier "StartLink" this builds
    // "setSelectionOnScreen_Linkable_foo|StartLink".
    if ( (sIdentifier != null) && (isLinkIdentifierValid(sIdentifier) == true) ) sIndicator = "setSelectionOnScreen_Linkable"+"_"+sCallingMethodNameForUndoCallTracking + "|" + sIdentifier;

    String sString1 = null, sString2 = null;
    // A selection of 3..7 is stored as "3/7", which get_startIndex and get_endIndex later parse
    // back into 3 and 7; a null selection is stored as null.
    if (sPrevious != null) sString1 = ""+sPrevious.startIndex + "/" + sPrevious.endIndex;
    if (sNew != null) sString2 = ""+sNew.startIndex + "/" + sNew.endIndex;

    //this is a selection on screen, no char or colour info as such, so pass empty values.

    updateUndoArrays('\0', sString1, sString2, null, sIndicator, -1);

    sIndicator = null;
    sString1 = null; sString2 = null;

    // With a null sNew the change is still recorded, but the onscreen selection stays as it was.
    if (sNew != null)
    {
      bSelectionOnScreen = true;
      selOnScreen.startIndex = sNew.startIndex;
      selOnScreen.endIndex = sNew.endIndex;
    }
  }

  private synchronized void setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays(String sCallingMethodNameForUndoCallTracking,
                                                                   Selection sPrevious, Selection sNew, String sIdentifier)
  {
      // Only delegates, so its effect is exactly that of setSelectionOnScreen_Linkable.
      setSelectionOnScreen_Linkable(sCallingMethodNameForUndoCallTracking, sPrevious, sNew, sIdentifier);
  }

  // Reads the start index from a "start/end" string.

  private int get_startIndex(String sString)
  {
    // Takes the text before the first "/": "3/7" gives 3, and non-numeric text such as "x/7" gives
    // 0.
    String sNum;
    sNum = sString.substring( 0, sString.indexOf("/") );
    int n = 0;

    try{n = Integer.parseInt(sNum);}
    catch (NumberFormatException e) {return 0;}

    sNum=null;
    return n;
  }

  // Reads the end index from a "start/end" string.

  private int get_endIndex(String sString)
  {
    String sNum;
    // Takes the text after the first "/": "3/7" gives 7, and "3/" gives an empty string, which
    // fails to parse and returns 0.
    sNum = sString.substring( sString.indexOf("/")+1 );
    int n = 0;

    try{n = Integer.parseInt(sNum);}
    catch (NumberFormatException e) {return 0;}

    sNum=null;
    return n;
  }

  private int getNumberOfCharsInSelection(Selection sel)
  {
    // An index of -1 on either end means no selection and counts 0 chars; otherwise the count is
    // inclusive, so 4..6 gives 3.
    if ( (sel.startIndex == -1) || (sel.endIndex == -1) ) return 0;
    else return ( (sel.endIndex - sel.startIndex) + 1 );
  }

  //Given a selection, you obtain the first match of that char within the selection index-range, and it is inclusive of the selection
  //index bounds.

  private int getFirstIndexOfChar(char ch, Selection sel)
  {
    // Stays -1 when ch is not found; both bounds are inclusive and must lie within the arrays.
    int index = -1;

    for (int i=sel.startIndex; i<=sel.endIndex; i++)
    {
      if (chArray[i] == ch) {index = i; break;}
    }

    return index;
  }

  //Given a selection, you obtain the last match of that char within the selection index-range, and it is inclusive of the selection
  //index bounds.

  private int getLastIndexOfChar(char ch, Selection sel)
  {
    int index = -1;

    // Scans from the end, so the rightmost match in the range is returned.
    for (int i=sel.endIndex; i>=sel.startIndex; i--)
    {
      if (chArray[i] == ch) {index = i; break;}
    }

    return index;
  }

  // A selection is treated as an exponent when it starts with an SED and ends with an EED.

  public boolean isThisSelectionANonEmptyExponent(Selection sel)
  {
    // The existence check comes first, so sArray is never read at index -1.
    if (sel.exists() == false) return false;

    if ( sArray[sel.startIndex].equals("SED") == true &&
         sArray[sel.endIndex].equals("EED") == true
       ) return true;

    else return false;
  }
  
  public Selection extractNonDelimitedExponentSelectionFromThisDelimitedExponentStructure( Selection selDelimitedExponent )
  {
    // Returns (-1,-1) when the selection is missing, not delimited or holds an empty exponent;
    // otherwise it returns the range two chars inside each end, so a delimited exponent at 10..16
    // gives 12..14.
    if ( selDelimitedExponent.exists() == false ) return new Selection( -1,-1 );

    //if the following conditions are not satisfied, then it is not a delimited exponent with the SED at the start index 
    //of the structure and EED at the end index.

    if ( sArray[selDelimitedExponent.startIndex].equals("SED") == false ||
         sArray[selDelimitedExponent.endIndex].equals("EED") == false
       ) return new Selection( -1,-1 );

    // The inner exponent lies two chars inside each end of the delimited structure.

    int nSED = selDelimitedExponent.startIndex, nEED = selDelimitedExponent.endIndex;

    // check for non-emptiness...

    if (!isExponentEmptyWithSEDAtThisIndex( nSED )) return (new Selection(nSED+1+1, nEED-1-1));
    else return (new Selection( -1,-1 ));
  }

  /**
   * Returns null, not an empty term, when the term is not a delimited exponent or is empty;
   * otherwise it takes the sub-term from 2 to size-3, so a size of 7 gives (2,4).
   */
  public HardTerm extractNonDelimitedExponentHardTermFromThisDelimitedExponentHardTermStructure( HardTerm delimitedExponentHardTerm )
  {
    if ( (delimitedExponentHardTerm.isThisHardTermADelimitedExponent() == false) ||
         (delimitedExponentHardTerm.isThisHardTermDelimitedExponentEmpty() == true)
       ) return null;

     return ( delimitedExponentHardTerm.getSubHardTerm(   1+1,   (delimitedExponentHardTerm.getSize()-1)-1-1   ));
  }

  /**
   * Checks whether the selection is a bracketed expression raised to a non-negative whole-number power.
   * If so, returns an Answer holding the CalculationInfo for expanding the power, else an Answer with false
   * and, where there is one, an error message.
   */
  public Answer isSelectionBracketedMTermsToNthWholeNumberPower(Selection orig_sel)
  {
    Selection sel = orig_sel.trim();

    // The checks below all work on the trimmed selection, and a selection with nothing left after
    // trimming stops here.
    if ( sel.exists() == false ) return new Answer( false,null, "Not a valid selection for calculation." );

    // If there is an opening bracket and no closing one or vice versa, then say so.

    if ( (isAtleastOneBracketPresentInSelection(sel) == true) &&
         (isEveryBracketInThisSelectionClosed(sel) == false)
       ) return new Answer( false,null, "One or more brackets in selection not closed." );

    // check that the first char is the opening bracket -> (
    if ( isCharAtThisIndexAnOpeningBracket(sel.startIndex) == true )
    {
      // Keeps the opening bracket's char; its path picks the nesting level for the term search,
      // and the char itself goes into the CalculationInfo.
      AChar ach = new AChar( chArray[sel.startIndex], sArray[sel.startIndex], sArrayPath[sel.startIndex], colorArray[sel.startIndex] );

      int nOpenBracketIndex = sel.startIndex;
      // The search for the matching bracket is limited to sel, so a closing bracket outside it
      // counts as missing (-1).
      int nCloseBracketIndex = getMatchingBracket(nOpenBracketIndex, sel);

      if (nCloseBracketIndex == -1) return new Answer( false,null, "Closing bracket could not be found for first opening bracket in selection." );

      // If the closing bracket is located at an index farther than the (end index of the sel) - (minimum valid size of an exponent),
      //  then the exponent definitely cannot exist...

      if ( nCloseBracketIndex + getMinSizeOfExponent() > sel.endIndex ) return new Answer( false,null, null );

      // check that what follows the closing bracket is a delimited exponent...

      Selection mel = new Selection( nCloseBracketIndex+1, sel.endIndex );
      // Everything after the closing bracket, once trimmed, must be one whole delimited exponent,
      // starting with SED and ending with EED.
      mel = mel.trim();

      if (isThisSelectionANonEmptyExponent(mel) == false) return new Answer( false,null, null );

      // Get the selection for the non-delimited exponent.

      Selection nde_sel = extractNonDelimitedExponentSelectionFromThisDelimitedExponentStructure(mel);
      mel = null;
      // A start of -1 means the exponent is empty or not delimited, which rejects the selection
      // without a message.
      if (nde_sel.startIndex == -1) return new Answer( false,null, null );
      
      Long longOrNull = null;
      // The exponent must parse as a Java long; anything else rejects the selection without a
      // message.
      if ( (longOrNull = isSelectionAJavaLong(nde_sel)) == null ) return new Answer( false,null, null );

      // The exponent must belong to the bracketed expression.

      if ( isFirstSelectionRepresentingANonDelimitedExponentAProperExponentOfTheSecondSelection(nde_sel, (new Selection(nOpenBracketIndex,nCloseBracketIndex))) == false )
      {
        // IF the exponent is not the exponent of the expression inside the brackets, then it could well be the exponent of the
        // closing bracket's own path; in that case no error is reported.

                if (sArrayPath[nCloseBracketIndex] != null)
                {
                  // The silent rejection applies only when the exponent's path ends in "Exp" and,
                  // with that last sub-path removed, equals the closing bracket's path; every
                  // other mismatch reports "There are erroneous exponents.".
                  if (sArrayPath[nde_sel.startIndex] != null)
                  {
                    if ( doesThisPathEndWithThisSubPath(sArrayPath[nde_sel.startIndex], "Exp") == true ) 
                    {
                      if ( sArrayPath[nCloseBracketIndex].equals(removeLastSubPathOfThisPath(sArrayPath[nde_sel.startIndex])) == true )
                      {
                        nde_sel = null;
                        return new Answer( false,null, null );
                      }
                      else return new Answer( false,null, "There are erroneous exponents.");
                    }
                    else return new Answer( false,null, "There are erroneous exponents.");
                  }
                  else return new Answer( false,null, "There are erroneous exponents.");
                }
                else 
                {
                  return new Answer( false,null, "There are erroneous exponents.");
                }
        }

        nde_sel = null;

        // Now, test that nonempty brackets contain something other than spaces,
        // and then build the info for expanding the power.

        if ((nOpenBracketIndex + 1) <= (nCloseBracketIndex-1))
        {
          // make a new Selection including only what is inside the brackets...

          Selection newSel_ForContentsInsideBrackets = new Selection(nOpenBracketIndex+1,nCloseBracketIndex-1);

          // The bracket test is true when at least one char lies between the brackets; "()" makes
          // it false and leads to "Empty brackets.", while brackets holding only spaces are
          // rejected here.
          if (isSelectionAllSpaces(newSel_ForContentsInsideBrackets) == true) 
          {             
            return new Answer( false,null, "Nothing but spaces between brackets.");
          }

          // First, get all the outermost additive terms inside the brackets.

          Term[] terms = null;

          // Collects only the outermost additive terms at the opening bracket's path, and turns a
          // NonExistentTermObjectException into a failed Answer carrying the exception text as its
          // message.
          try{ terms = getOutermostAdditiveTermsInThisSelectionWithThisPath(newSel_ForContentsInsideBrackets,ach.sPath); }
          catch (NonExistentTermObjectException e) { return new Answer( false,null,""+e ); }

          newSel_ForContentsInsideBrackets = null;

          // Zero counts as expandable; a negative power rejects the selection without a message.
          if ( longOrNull.longValue() >= 0 )                //then expand
          {
            String sCaption= getStringRepresentingPositiveOrZeroLongIntegerPower(longOrNull.longValue());
            String sMessage = " Expand the " + sCaption + "    (click here)" ;

             // return the expansion info as a CalculationInfo object encapsulated in an Answer object...

            CalculationInfo ai = new CalculationInfo( sMessage, "public Answer isSelectionBracketedMTermsToNthWholeNumberPower(Selection sel)", terms, null, longOrNull.longValue(), ach );
            longOrNull = null; sCaption = null; sMessage = null;
            terms = null; ach = null;
            // The only successful return: the CalculationInfo carries the clickable message, the
            // method signature as a source tag, the terms, the power and the opening bracket char.
            return new Answer(true, ai, null);
          }

          else{ ach = null; return new Answer( false,null, null ); } // power is negative..

        }

        else{        //nothing between brackets...
             // Reached when the closing bracket directly follows the opening one.
             return new Answer( false,null,"Empty brackets.");
            }

      }

      // Reached when the trimmed selection does not start with an opening bracket; no message is
      // given.
      return new Answer( false,null, null );    // the selection does not start with an opening bracket

  }
}
