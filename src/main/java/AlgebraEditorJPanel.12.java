/*
 * Implements an equation editor panel that keeps its text as parallel arrays indexed by character
 * position: a token string, a path string, a colour, an accumulated x position and baseline/font
 * attributes for each slot from 0 to iCh-1. The caret nCaret sits between characters, in the range
 * 0 to iCh. The caret's N variables (nsPath, nsArrayValue, nFontStyle, nBaselineAndFontAttributes)
 * hold what the next inserted character will inherit, and are copied from the character to the
 * left or right of the caret. Exponents are stored as the delimiter run SED SXD … EXD EED, with
 * PXS as the placeholder of an empty one. Each edit is recorded under StartLink, MiddleLink and
 * EndLink tags so that undo can treat the group as one step; the layout arrays are rebuilt by
 * updateCharacterPositioningArrays, which the _WithNoUpdateOf_ variants leave for a later call.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel
    extends JPanel
    implements Printable, ActionListener, MouseMotionListener, MouseListener,
      PopupMenuListener, KeyListener
{
  /**
   * Reset to 0 by setFontSize whenever the base font changes.
   */
  private int iWidthOfMostNarrowCharInThisfont = 0;
  private int nCaret = 0;   //index into the character arrays at which the caret sits

  /**
   * Count of characters in use; valid character indices are 0..iCh-1, and the caret may also equal
   * iCh.
   */
  public int iCh=0;
  public String sArray[] = new String[iMaxArraySize];  //a string array, since some control chars, like for Tensors, need to
  //be more than 1 character.
  public String sArrayPath[]= new String[iMaxArraySize];  //tells what path-altering buttons led up to each character
  /**
   * Every array here shares the index of sArray and has the same fixed capacity iMaxArraySize.
   */
  public Color colorArray[]=new Color[iMaxArraySize];  
  public int iArrayAccumulatedWidth[]=new int[iMaxArraySize];  //holds x vals of the characters
  public BaselineAndFontAttributes bfaArrayBaselineAndFontAttributes[]=new BaselineAndFontAttributes[iMaxArraySize];

  /**
   * Baseline of the first text line for the current font, recomputed in setFontSize.
   */
  private int iZBaselineLine1=0;
  
  public Selection selOnScreen=new Selection(-1, -1);  //start and end indices (inclusive) of the characters selected on screen
  /**
   * Kept alongside selOnScreen and tested through isSelectionOnScreen before any selection-wide
   * change.
   */
  public boolean bSelectionOnScreen=false;
  
  private int nLineNumberCaret=1;  //line number the caret is on
  
  private int nMaxLineNumber=1;  //max line number currently on the page
  
  /**
   * The caret N variables: value, path, style and baseline data that a newly inserted character
   * takes.
   */
  private String nsArrayValue="Nil";
  private String nsPath="Bas";  //instantiate as Bas
  private int nFontStyle=Font.PLAIN;
  private BaselineAndFontAttributes nBaselineAndFontAttributes=null;

  /**
   * Snapshot taken when setBaselineOn(true) runs; setBaselineOn(false) compares against it before
   * restoring nsPath.
   */
  private String old_nsPath="Bas";
  private String old_sPathLeft="Bas";
  private String old_sPathRight="Bas";
  private int old_nCaret = 0;


  /**
   * Holds values such as "Exp:3" or "Off-Exp:4"; the appended counter makes every press a distinct
   * value.
   */
  private String nsLastNetPathAlteringButtonPress="Off";  //last pressed button that changes the sPath value of the characters it inserts
    
  private String nsPath_BeforeUpdate = "Bas";  //stores nsPath before it is updated
  private int nPAButtonCount = 0;  //PAButton == pathAltering, nPAButtonCount keeps increasing
  
  private Font font;
  /**
   * Holds the font in use before the last setFontSize call.
   */
  private Font oldfont;

  /**
   * True when any one of the four structure checks rejects the caret index, so the caret must not
   * rest there.
   */
  public boolean isThis_nCaret_AForbiddenLocation(int nIndex)
  {
     if(!isThis_nCaret_AForbiddenExponentLocation(nIndex) && !isThis_nCaret_AForbiddenFractionLocation(nIndex) &&
        !isThis_nCaret_AForbiddenSquareRootLocation(nIndex) && !isThis_nCaret_AForbiddenTensorLocation(nIndex))
     {
        return false;
     }
     return true;
  }

  public boolean isThis_nCaret_AForbiddenExponentLocation(int nIndex)
  {
     // Each line is a full condition of its own, because && binds tighter than ||. With SED SXD
     // PXS EXD EED at indices 0..4, index 1 (SED|SXD) and index 4 (EXD|EED) are forbidden, and so
     // is index 3 (PXS|EXD) when both share a path; index 2, just before the placeholder, stays
     // allowed.
     if(   nIndex-1>=0 && nIndex<iCh && (sArray[nIndex]!=null) && (sArray[nIndex-1].equals("PXS")) && (sArray[nIndex].equals("EXD"))  &&
                     sArrayPath[nIndex-1].equals(sArrayPath[nIndex])    ||
           nIndex-1>=0 && nIndex<iCh && (sArray[nIndex]!=null) && (sArray[nIndex-1].equals("SED")) && (sArray[nIndex].equals("SXD"))    ||
           nIndex-1>=0 && nIndex<iCh && (sArray[nIndex]!=null) && (sArray[nIndex-1].equals("EXD"))    && (sArray[nIndex].equals("EED"))
       )
     {
        return true;
     }

     return false;
  }






  public int getWidthOfEEDInThisFont(Font font)
  {
     // A constant 1, whatever font is passed in.
     return 1;
  }
  
  
  
  public void set_nLineNumberCaret(int nLineNumberToSet)
  {
     // Values outside 1..nMaxLineNumber are ignored without notice and the current line is kept.
     if(nLineNumberToSet>=1 && nLineNumberToSet<=nMaxLineNumber)
        this.nLineNumberCaret=nLineNumberToSet;
  }
  
  
  
  
  /**
   * Puts the caret at the first visible position of the caret's line and returns it. The line
   * start comes from getIndexOfFirstCRorLWMarkingStartOfLine, where -1 means the first line. With
   * the scroll bar at its minimum, the caret goes just past the marker: for a CR at index 9 it
   * lands at 10, or at 0 on line one. Once scrolled, the position is derived from the first
   * character lying beyond the scroll value and is clamped to iCh.
   */
  public int set_nCaret_SoAtBeginningOfLine  (int nCaretTemp)   
  {
     int nIndexOfFirstCRorLWMarkingStartOfLine= getIndexOfFirstCRorLWMarkingStartOfLine(nCaretTemp);
     int iX=0;

     int nIndexTemp2;

     if(nIndexOfFirstCRorLWMarkingStartOfLine!=-1)
     {
        if(nIndexOfFirstCRorLWMarkingStartOfLine+1<iCh)   //+1 skips the CR or LW at start of line
        {
           nIndexTemp2=nIndexOfFirstCRorLWMarkingStartOfLine+1;
        }
        else
        {
           // If the marker is the last character, the search starts at iCh-1 so it never reads
           // past the text.
           nIndexTemp2=iCh-1;
        }
     }
     else
     {
        nIndexTemp2=0;
     }


     //first character lying to the right of the horizontal scroll position
     for(int ii=nIndexTemp2;ii<iCh;ii++)
     {
        // iArrayAccumulatedWidth holds x positions, so this picks the first character beyond the
        // horizontal scroll offset; if none qualifies, iX stays 0.
        if(iArrayAccumulatedWidth[ii]>AnalyticMath.sbHorizScrollBar.getValue())
        {
           iX=ii;
           break;
        }
     }


     if(nIndexOfFirstCRorLWMarkingStartOfLine==-1)
     {
        if(AnalyticMath.sbHorizScrollBar.getValue()!=AnalyticMath.sbHorizScrollBar.getMinimum())
        {
           if(iX+1<=iCh)
              nCaret=iX+1;
           else
              nCaret=iCh;
        }
        else
        {
           nCaret=0;
        }

        // Diagnostic output only; the caret is not changed here.
        if(sArray[nCaret]!=null)
           if(sArray[nCaret].equals("STD"))
              System.out.println("tensor components at margin (STD..ETD,SVD,EVD,EMD.., the STD is first char at margin");
     }
     else
     {
        if(AnalyticMath.sbHorizScrollBar.getValue()!=AnalyticMath.sbHorizScrollBar.getMinimum())
        {
           if(iX+1+(nIndexOfFirstCRorLWMarkingStartOfLine+1)<=iCh)
              nCaret=iX+1+(nIndexOfFirstCRorLWMarkingStartOfLine+1);
           else
              nCaret=iCh;
        }
        else
           nCaret=nIndexOfFirstCRorLWMarkingStartOfLine+1;
     }
        
     
     repaint();
     System.out.println("nCaret: " + nCaret);
     return nCaret;
  }
  
  
  
  
  
  /**
   * Sets the base font size, raising anything below 10 to 10 (8 becomes 10). It first records
   * whether the caret N variables matched the character to the left or to the right of the caret.
   * The check has to come first, because the re-layout rebuilds the attribute entries and they may
   * no longer equal nBaselineAndFontAttributes. After the re-layout the N variables are reloaded
   * from the same side.
   */
  public void setFontSize(int nSizeOfFont)
  {
    //remember whether the caret variables were taken from the char to the left or to the right of nCaret
    String PresentCharIsToThe = "Neither";

    // When both sides match, Left wins because it is tested first.
    if (iCh > 0 && nCaret >= 1 && nCaret <= iCh && areCaretNVariablesSetForCharToLeft() == true)
    {
       PresentCharIsToThe = "Left";
    }
    else if (iCh > 0 && nCaret >= 0 && nCaret < iCh && areCaretNVariablesSetForCharToRight() == true)
    {
       PresentCharIsToThe = "Right";
    }



    oldfont = font;


    // A Graphics is taken only to measure the new font and is disposed once the line-one baseline
    // is known.
    Graphics g = getGraphics();
    g.setFont(font);
    if (nSizeOfFont < 10)
    {
       font = font.deriveFont(font.getStyle(), 10.0F);
    }
    else
    {
       font = font.deriveFont(font.getStyle(), (float) nSizeOfFont);
    }
       
    iWidthOfMostNarrowCharInThisfont=0;
    g.setFont(font);
    iZBaselineLine1=getZBaselineAndFontAttributesForThisLine(1,g).iBaseline;
    g.dispose();


    //rearranging of the characters into respective characterLines is not done until "updateCharacterPositioningArrays" is called.
    updateCharacterPositioningArrays();

    // With an empty document there is no neighbouring character to copy from, so the caret takes
    // regular-character defaults.
    if(nCaret==0 && iCh==0)
    {
      setCaretNVariablesToZeroLikeRegChar();
    }
    else if(iCh>=1)
    {
       if(nCaret>=1 && nCaret<=iCh && PresentCharIsToThe.equals("Left"))
       {
          setCaretNVariablesForThisCharIndex(nCaret-1);
       }
       else if(nCaret>=0 && nCaret<iCh && PresentCharIsToThe.equals("Right"))
       {
          setCaretNVariablesForThisCharIndex(nCaret);
       }
       else
       {
          // Neither side matched before the change, so the caret falls back to regular-character
          // defaults.
          setCaretNVariablesToZeroLikeRegChar();
       }


    }
    g=null;
    repaint();


  }



  public Font getPresentBaseFont()
  {
     return font;
  }


  /**
   * Does nothing when no selection is showing; otherwise it recolours the selection, marks the
   * document as modified and then clears the selection.
   */
  public void setFontColorOfAnySelectionsOnScreen(Color setColor)
  {
     if (isSelectionOnScreen())
     {
        setThisFontColorForAllCharsInThisSelection(setColor,new Selection(selOnScreen.startIndex,selOnScreen.endIndex));
        setSaveMenuAndToolbarButtonToEnabledAndStarTitle();

        removeSelectionOnScreen();
        repaint();
     }

  }


  private void setThisFontColorForAllCharsInThisSelection(Color newcolor, Selection e)
  {
    setThisFontColorForAllCharsInThisSelection_Linkable(newcolor,e,null);
  }





  /**
   * Recolours every index from startIndex to endIndex inclusive and logs each change through
   * updateUndoArrays with a position tag. For selection 3..5, index 3 is tagged Start, 4 Middle
   * and 5 End; a single-character selection is tagged OneChar. "|" plus the link key is appended
   * when the key is valid; in the OneChar case it is appended whenever the key is non-null.
   */
  private void setThisFontColorForAllCharsInThisSelection_Linkable(Color newcolor, Selection e,String sLinkKeyName)
  {
     char character=(char)0; String sValue=null;
     Color oldcolor=null;
     Color newcolorCopy=newcolor;

     for(int ii=e.startIndex;ii<=e.endIndex;ii++)
     {
        String sCaretCorrespondingToChar=null;
        if(e.startIndex==e.endIndex)
        {
          if(sLinkKeyName!=null)
             sCaretCorrespondingToChar="setThisFontColorForAllCharsInThisSelection_Linkable_OneChar"+"|"+sLinkKeyName;
          else
             sCaretCorrespondingToChar="setThisFontColorForAllCharsInThisSelection_Linkable_OneChar";
        }
        else if(ii==e.startIndex)
        {
          if(sLinkKeyName!=null && isLinkIdentifierValid(sLinkKeyName))
             sCaretCorrespondingToChar="setThisFontColorForAllCharsInThisSelection_Linkable_Start"+"|"+sLinkKeyName;
          else
             sCaretCorrespondingToChar="setThisFontColorForAllCharsInThisSelection_Linkable_Start";
        }
        else if(ii==e.endIndex)
        {
          if(sLinkKeyName!=null && isLinkIdentifierValid(sLinkKeyName))
             sCaretCorrespondingToChar="setThisFontColorForAllCharsInThisSelection_Linkable_End"+"|"+sLinkKeyName;
          else
             sCaretCorrespondingToChar="setThisFontColorForAllCharsInThisSelection_Linkable_End";
        }
        else
        {
          if(sLinkKeyName!=null && isLinkIdentifierValid(sLinkKeyName))
             sCaretCorrespondingToChar="setThisFontColorForAllCharsInThisSelection_Linkable_Middle"+"|"+sLinkKeyName;
          else
             sCaretCorrespondingToChar="setThisFontColorForAllCharsInThisSelection_Linkable_Middle";
        }



        oldcolor = colorArray[ii];
        // The old colour goes into the undo log as Color.toString() text, the form that
        // getColorFromString parses back.
        updateUndoArrays(character,sValue,oldcolor.toString(),newcolorCopy,sCaretCorrespondingToChar,ii);
        colorArray[ii] = newcolor;

     }
     character=(char)0;  sValue=null;  oldcolor=null;  newcolorCopy=null;  newcolor=null;
     setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
     repaint();
  }




  /**
   * Hands the work unchanged to the linkable variant, which still repaints.
   */
  private void setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays(Color newcolor, Selection e, String sLinkKeyName)
  {
    setThisFontColorForAllCharsInThisSelection_Linkable(newcolor,e,sLinkKeyName);
  }




  /**
   * Reads the three integers that follow each '=' up to the next ',' or ']'. For example,
   * "java.awt.Color[r=255,g=0,b=10]" gives 255, 0 and 10. Non-numeric parts give black; a missing
   * delimiter makes substring throw, and that is not caught here.
   */
  private Color getColorFromString(String sTempColorName)
  {
     //parses a string of the form "...=r,...=g,...=b]" as produced by Color.toString()
     String singleInt=null;
     Color tempColor=Color.black;
     int firstEquals=sTempColorName.indexOf('=');
     int firstComma=sTempColorName.indexOf(',');
     singleInt=sTempColorName.substring(firstEquals+1,firstComma);
     int secondEquals=sTempColorName.indexOf('=',firstComma+1);
     int secondComma=sTempColorName.indexOf(',',secondEquals+1);
     singleInt=sTempColorName.substring(secondEquals+1,secondComma);
     int thirdEquals=sTempColorName.indexOf('=',secondComma+1);
     int firstClosingBracket=sTempColorName.indexOf(']',thirdEquals+1);

     singleInt=sTempColorName.substring(thirdEquals+1,firstClosingBracket);
     try
     {
        tempColor=new Color(Integer.parseInt(sTempColorName.substring(firstEquals+1,firstComma)),Integer.parseInt(sTempColorName.substring(secondEquals+1,secondComma)),Integer.parseInt(singleInt));
     }
     catch (NumberFormatException  e)
     {
        tempColor=Color.black;
     }
     singleInt=null; sTempColorName=null;
     return tempColor;
  }




  private int getintFromString(String strTemp)
  {
     int tempInt=0;
     try
     {
        nCaret = Integer.parseInt(strTemp);
     }
     catch (NumberFormatException  e)
     {
     }
     strTemp=null;
     return tempInt;
  }




  /**
   * Passes the colour of the character left of the caret to the recent-colour buttons; at caret 0
   * it uses index 0.
   */
  private void setColorFor_buttonFontColorChooser_ToReflectPresentCaret()
  {
     AnalyticMath.updateMostRecentColorButtons(colorArray[Math.max(nCaret-1,0)]);  //max, since colorArray[nCaret-1] would fail if nCaret is 0
     Graphics g=null;
  }
  
  
  
  
  /**
   * True only when the caret's attributes equal those of the character at nCaret-1 and its path is
   * the same; false for an empty document or a caret at 0.
   */
  public boolean areCaretNVariablesSetForCharToLeft()
  {
     boolean bResult=false;
     if (iCh == 0)
     {
        bResult=false;
     }
     else if(iCh>0 && nCaret>=1 && nCaret<=iCh &&
             nBaselineAndFontAttributes.equals(bfaArrayBaselineAndFontAttributes[nCaret-1]) && nsPath.equals(sArrayPath[nCaret-1]))
     {
        bResult =  true;
     }
     return bResult;
  }
  
  
  
  
  /**
   * Mirror of the left-side check for the character at nCaret; false when the caret is at iCh.
   */
  public boolean areCaretNVariablesSetForCharToRight()
  {
    boolean bResult=false;
    if (iCh == 0)
    {
      bResult=false;
    }
    else if (iCh > 0 && nCaret >= 0 && nCaret < iCh &&
        nBaselineAndFontAttributes.equals(bfaArrayBaselineAndFontAttributes[nCaret]) &&
        nsPath.equals(sArrayPath[nCaret]))
    {
      bResult = true;
    }
    return bResult;
  }
  
  
  
  
  synchronized public void setBaselineOn(boolean onAndTrueOffAndFalse)
  {
     //1st click stores nsPath,caret,charLeft sPath, charRight sPath and resets the caret info
     //2nd click restores nsPath only if nothing of the stored state has changed

     if(onAndTrueOffAndFalse)
     {
        // Records the caret path, the neighbouring character paths and the caret index; with no
        // character on the left the left path defaults to "Bas".
        old_nsPath=nsPath;
        old_sPathLeft="Bas";
        if(nCaret-1>=0)
           old_sPathLeft=sArrayPath[nCaret-1];

        old_sPathRight=sArrayPath[nCaret];

        old_nCaret=nCaret;

        this.setCaretNVariablesToZeroLikeRegChar();
     }
     else
     {
        String sTempMinus1=null;
        if(nCaret-1>=0)
           sTempMinus1=sArrayPath[nCaret-1];
        else
           sTempMinus1="Bas";

        String sTemp0=null;
        if(iCh>0)
           sTemp0=sArrayPath[nCaret];
        else
           sTemp0="Bas";

        // Restores only if the caret did not move and neither neighbour's path changed. For
        // example, turned on at caret 5 and off at caret 6, the test fails and the caret is reset
        // instead.
        if(  sTempMinus1.equals(old_sPathLeft) &&
             sTemp0.equals(old_sPathRight) &&
             nCaret==old_nCaret
         )
        {
           this.nsPath=old_nsPath;
           // Re-layout runs after the restore so the positioning arrays match the restored caret
           // path.
           updateCharacterPositioningArrays();

           // The snapshot is refreshed so the next toggle compares against the current state.
           old_nsPath=nsPath;
           old_sPathLeft="Bas";
           if(nCaret-1>=0)
              old_sPathLeft=sArrayPath[nCaret-1];

           old_sPathRight=sArrayPath[nCaret];

           old_nCaret=nCaret;
           // Status bar, keypad and colour-button updates are queued on the Swing event thread and
           // run after the current event has finished.
           SwingUtilities.invokeLater(new Runnable() {
              public void run()
              {
                setStatusBarPathAndEmbellishmentInfoOfCaret();
                setKeyPadButtonOnStatesOfCaret();
                setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
              }
           });
        }
        else //something has changed, so nsPath is not restored; the caret state is reset instead
        {
           this.setCaretNVariablesToZeroLikeRegChar();

           old_nsPath=nsPath;
           old_sPathLeft="Bas";
           if(nCaret-1>=0)
              old_sPathLeft=sArrayPath[nCaret-1];

           old_sPathRight=sArrayPath[nCaret];

           old_nCaret=nCaret;
        }
        sTempMinus1=null;
        sTemp0=null;
     }
     repaint();
  }
  
  
  
  
  
  
  /**
   * Turning on inserts a new exponent at the caret, or refuses when the character at the caret is
   * a placeholder space. Turning off deletes the whole exponent if it is empty. If it is not
   * empty, the caret moves to just past the EED of the enclosing exponent.
   */
  synchronized public void setExponentOn(boolean onAndTrueOffAndFalse)
  {
    if(onAndTrueOffAndFalse==true)
    {

       if (isCharWithThisSArrayValueAPlaceHolderSpace(sArray[nCaret]))
       {
          JOptionPane.showMessageDialog(
              this,
              "At least one character must be added to the present\n" + "empty structure before an exponent can be placed.",
              "AnalyticMath",
              javax.swing.JOptionPane.INFORMATION_MESSAGE);
          Graphics g = null;
       }
       else
       {
       String sPathPresentManip=nsPath;


       // Characters inside the exponent get the current path with the "Exp" step appended; SED and
       // EED keep the outer path sPathPresentManip.
       String nsPathForExpansion = addThisButtonDefnToEndOfThisPath(nsPath, "Exp");

       Color newcolor=AnalyticMath.color_button1stMostRecentColor;

       // Right after a closing bracket, the caret takes the bracket's N variables, so the exponent
       // is built at the bracket's level.
       if(nCaret-1>=0 &&
          isCharAtThisIndexAClosingBracket(nCaret-1)
         )
         {
           //nCarets nsVal and path are to be set as the one on left here
           setCaretNVariablesForThisCharIndex (nCaret - 1);
         }

         nsLastNetPathAlteringButtonPress="Exp:"+nPAButtonCount++;
         update_nsPath("NotActingUponASelectionOnScreen");

         update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);

         // StartLink records the caret state before the edit, MiddleLink tags every insert and
         // deletion, and RedoAndNorm/EndLink close the group, so a single undo reverses the whole
         // exponent.
         String sLocalLinkIdentifier= "MiddleLink";
         setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
         updateCharacterPositioningArrays_Linkable("Undo", sLocalLinkIdentifier);

       
         if(bSelectionOnScreen==true)  //the selected region is replaced by the new exponent
         {
              delete_WithNoUpdateOf_CharacterPositioningArrays(sLocalLinkIdentifier);
         }



         // Layout is deferred through the inserts below and rebuilt once the structure is
         // complete.
         setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, sLocalLinkIdentifier);
         // Together the five inserts form SED SXD PXS EXD EED, the layout the forbidden-location
         // check and drawExponentBoxWithPXSAtThisIndex rely on.
         insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, getCharForSED(), "SED", sPathPresentManip, newcolor, sLocalLinkIdentifier,true);
         insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, getCharForEED(), "EED", sPathPresentManip, newcolor, sLocalLinkIdentifier, false);
         insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, getCharForSXD(), "SXD", nsPathForExpansion, newcolor, sLocalLinkIdentifier, true);
         insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, getCharForPXS(), "PXS", nsPathForExpansion, newcolor, sLocalLinkIdentifier, false);
         insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 1, getCharForEXD(), "EXD", nsPathForExpansion, newcolor, sLocalLinkIdentifier, false);

         //add last redo position link
         updateCharacterPositioningArrays_Linkable("RedoAndNorm", sLocalLinkIdentifier);
         setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");

         repaint();
         nsPathForExpansion = null;  sPathPresentManip=null;  newcolor=null;
         // Marks the document as modified so it can be saved.
         setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
      }
    }


    else if(isCaretInsideAnEmptyExponent())
    {
       nsLastNetPathAlteringButtonPress="Off-Exp:"+nPAButtonCount++;
       update_nsPath("NotActingUponASelectionOnScreen");
       update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
       // The empty exponent's delimiters are removed as a whole, with the caret placed left of its
       // SED.
       moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt( getIndexOfSEDOfEmptyExponentContainingCaret() );
       repaint();
       setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
    }
    else if(isCaretInsideAnExponent()  /*nonEmpty*/ )
    {
       nsLastNetPathAlteringButtonPress="Off-Exp:"+nPAButtonCount++;
       // nsPath is saved before update_nsPath changes it, because the EED lookup needs the
       // exponent's own path.
       nsPath_BeforeUpdate = nsPath;
       update_nsPath("NotActingUponASelectionOnScreen");
       update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);


       int iEEDExp= getIndexOfEEDOfExponentContainingCaretWithThisPath(nsPath_BeforeUpdate);
       setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
       // Places the caret just past the exponent's EED; the next call then loads the N variables
       // from that EED, at nCaret-1.
       setCaretLinkable(iEEDExp+1, nCaret, "MiddleLink");
       setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");

       repaint();
    }
  }




  
  
  private int getMinSizeOfExponent()
  {
     // 5, the same count as the five delimiters SED SXD PXS EXD EED of an empty exponent.
     return 1 + 4;
  }
  
  
  /**
   * Display characters for the delimiters: spaces for SED, PXS and EED, and newlines for SXD and
   * EXD.
   */
  public static char getCharForSED()
  {
     return ' ';
  }

  public static char getCharForSXD()
  {
     return '\n';
  }

  public static char getCharForPXS()
  {
     return ' ';
  }

  public static char getCharForEXD()
  {
     return '\n';
  }

  public static char getCharForEED()
  {
     return ' ';
  }




  /**
   * Wraps a hard term in exponent delimiters starting at iCharIndex. With iCharIndex 10 and a term
   * of size 3: SED at 10, SXD at 11, the term at 12..14, EXD at 15 and EED at 16. The inner
   * delimiters take the path of the term's first character; SED and EED take that path minus its
   * last sub-path. The term must be non-empty, since get(0) supplies both the path and the colour.
   */
  synchronized public void insertThisHardTermNoSignRepresentingANonDelimitedExponentAsADelimitedExponentLinkable_WithNoUpdateOf_CharacterPositioningArrays(int iCharIndex,HardTerm hTerm,String sLinkIdentifier,boolean boolAppend)
  {
     if(iCharIndex-1>=0  &&   isCharAtThisIndexAClosingBracket(iCharIndex-1))
     {
        // After a closing bracket, the caret N variables are taken from the bracket before
        // inserting.
        setCaretNVariablesForThisCharIndexLinkableLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex - 1,"RedoAndNorm","MiddleLink");
     }


    String nsPathForExponent_CoeffPair = hTerm.get(0).sPath;
    String nsPathForExponentBox= removeLastSubPathOfThisPath(nsPathForExponent_CoeffPair);
    Color AILColor= hTerm.get(0).color;

    insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex, getCharForSED(), "SED", nsPathForExponentBox, AILColor, "MiddleLink", boolAppend);
    insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex + 1, getCharForSXD(), "SXD", nsPathForExponent_CoeffPair, AILColor, "MiddleLink", boolAppend);
    insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex + 2, hTerm, "MiddleLink", boolAppend);
    insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex + 2 + hTerm.getSize(), getCharForEXD(), "EXD", nsPathForExponent_CoeffPair, AILColor, "MiddleLink", boolAppend);
    insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex + 2 + hTerm.getSize() + 1, getCharForEED(), "EED", nsPathForExponentBox, AILColor, "MiddleLink", boolAppend);
  }




  /**
   * Same as the unsigned variant, except the term's sign is inserted first inside SXD. With
   * iCharIndex 10 and size 3: sign at 12, term at 13..15, EXD at 16 and EED at 17.
   */
  synchronized public void insertThisHardTermWithSignRepresentingANonDelimitedExponentAsADelimitedExponentLinkable_WithNoUpdateOf_CharacterPositioningArrays(int iCharIndex, HardTerm hTerm, String sLinkIdentifier, boolean boolAppend)
  {
     if (iCharIndex - 1 >= 0 && isCharAtThisIndexAClosingBracket(iCharIndex - 1))
     {
       setCaretNVariablesForThisCharIndexLinkableLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex -1, "RedoAndNorm", "MiddleLink");
     }

    String nsPathForExponent_CoeffPair = hTerm.get(0).sPath;
    String nsPathForExponentBox = removeLastSubPathOfThisPath(nsPathForExponent_CoeffPair);

    Color AILColor = hTerm.get(0).color;
    AChar sign = hTerm.getSign();

    insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex, getCharForSED(), "SED", nsPathForExponentBox, AILColor, "MiddleLink", boolAppend);
    insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex + 1, getCharForSXD(), "SXD", nsPathForExponent_CoeffPair, AILColor, "MiddleLink", boolAppend);
    insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex + 2, sign, "MiddleLink",boolAppend);
    insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex + 3, hTerm, "MiddleLink", boolAppend);
    insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex + 3 + hTerm.getSize(), getCharForEXD(), "EXD", nsPathForExponent_CoeffPair, AILColor, "MiddleLink", boolAppend);
    insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCharIndex + 3 + hTerm.getSize() + 1, getCharForEED(), "EED", nsPathForExponentBox, AILColor, "MiddleLink", boolAppend);
  }




  /**
   * Fills a yellow box from the x of the character before the PXS to the x of the PXS, from the
   * PXS ascent above the preceding baseline, with a height of the PXS height plus 1. iPXSIndex
   * must be at least 1, and the Graphics colour is restored afterwards.
   */
  synchronized public void drawExponentBoxWithPXSAtThisIndex(int iPXSIndex, Graphics g)
  {
    int iTextAheadExp=iPXSIndex-1;
    //sArray[iPXSIndex] must be PXS
    int iWidth=0;  int iHeight=0;  int iAscent=0;
    Color originalColor=g.getColor();
    g.setColor(Color.yellow);
    FontMetrics fmFont=g.getFontMetrics();
    iAscent=bfaArrayBaselineAndFontAttributes[iPXSIndex].iAscent;
    iHeight=bfaArrayBaselineAndFontAttributes[iPXSIndex].iHeight;

    if(fmFont.getDescent()>=1)
    {
       iWidth=bfaArrayBaselineAndFontAttributes[iPXSIndex].iDescent;

    }
    else
    {
       iWidth=1;
    }


    g.fillRect(iArrayAccumulatedWidth[iTextAheadExp],bfaArrayBaselineAndFontAttributes[iTextAheadExp].iBaseline-iAscent,
              iArrayAccumulatedWidth[iPXSIndex]-iArrayAccumulatedWidth[iTextAheadExp],iHeight+1);

    g.setColor(originalColor);
  }



}
