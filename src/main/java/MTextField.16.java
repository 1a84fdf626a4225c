import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * This class represents a customized text field component that allows for the 
 * display of formal mathematical notation using abstract mathematical objects.
 *
 */
public class MTextField extends JPanel
    implements ActionListener, Runnable, MouseMotionListener,
	       MouseListener, PopupMenuListener, KeyListener,
	       FocusListener
{
 
    private int nCaret = 0;  //blue_line_caret_index; blue_line_caret i.e. the abstract white space between letters

    public int iCh = 0;     //This is the number of the next available array element to be used

    public String[] sArray = new String[iMaxArraySize];     //This is 1 x n, where n=the maximum number of letters
						            //in the character string that this object
			                                    //is assigned to represent.
	       
    public String[] sArrayPath = new String[iMaxArraySize];    //This holds the info about the path that the character
							       //took to get to this array location.
	            
    public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];   //For use in determining where the blue line is and where
				    			//it can be moved to

    public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];//for use in drawing the text at the correct location

    public boolean bSelectionOnScreen = false; 
  
    private String nsArrayValue = "Nil";   //Current Array Value       
    private String nsPath = "Bas";   //Current Path Value
    private int nFontStyle = 0;  //Current Font Style
     
    private String nsLastNetPathAlteringButtonPress = "Off";	     
    private String nsPath_BeforeUpdate = "Bas";
    private int nPAButtonCount = 0;
  
  
    public int getIndexOfSMDWithPVSAtThisIndex(int ih)
    {
        // The PVS sits directly right of its SVD.
        return getIndexOfSMDWithSVDAtThisIndex(ih-1);
    }
    public int getIndexOfETDWithSVDAtThisIndex(int ih)
    {
      // The ETD sits directly left of its SVD.
      return ih-1;
    }
  
    /**
    * Returns the index of the STD, to the left of the character at the
    * array location ih, whose path is the parent of that character's path
    * ended with "Con". Or, if no such STD exists, then 0 is returned.
    */
    public int getIndexOfSTDWithEVDAtThisIndex(int ih)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;
        
      //Search and find the index of the array element.
      sPathMod = removeLastSubPathOfThisPath(sArrayPath[ih]);
      sPathMod = addThisButtonDefnToEndOfThisPath(sPathMod, "Con");
      // The search scans leftward for the sibling STD, with the same parent path ending in "Con".
      // 0 is returned both for a match at index 0 and for no match.
      for(i=ih-1; i>=0; i--)
      {
        if(sArray[i].equals("STD") && (sArrayPath[i].equals(sPathMod)) )
        {
          k = i;
          break;
        }
      }
      return k;
    }

    public int getIndexOfSMDWithEVDAtThisIndex(int ih)
    {
      // The SMD sits directly left of its STD.
      return getIndexOfSTDWithEVDAtThisIndex(ih)-1;
    }
   
    public int getIndexOfSTDWithETDAtThisIndex(int ih)
    {
      return getIndexOfSTDWithSVDAtThisIndex(ih+1);
    }
   
    public int getIndexOfSMDWithETDAtThisIndex(int ih)
    {
      return getIndexOfSTDWithETDAtThisIndex(ih)-1;
    }
   
    public int getIndexOfSTDWithEMDAtThisIndex(int ih)
    {
      return getIndexOfSTDWithEVDAtThisIndex(ih-1);
    }
   
    public int getIndexOfSMDWithEMDAtThisIndex(int ih)
    {   
      return getIndexOfSTDWithEMDAtThisIndex(ih)-1;
    }
   
    public int getIndexOfEVDWithSTDAtThisIndex(int ih)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;

      //Search and find the index of the array element.
      sPathMod = removeLastSubPathOfThisPath(sArrayPath[ih]);
      // The STD and its EVD share a parent path. The EVD's path ends in "Cov", and the search
      // scans rightward up to iCh. 0 means no match.
      sPathMod = addThisButtonDefnToEndOfThisPath(sPathMod, "Cov");
      for(i=ih+1; i<iCh; i++)
      {
        if(sArray[i].equals("EVD") && (sArrayPath[i].equals(sPathMod)) )
        {
          k = i;
          break;
        }
      }
      return k;
    }
   
    public int getIndexOfEVDWithSTDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;
      AChar achar = null;

      //Search and find the index of the array element.
      sPathMod = removeLastSubPathOfThisPath(hsSelection.get(ih).sPath);
      sPathMod = addThisButtonDefnToEndOfThisPath(sPathMod, "Cov");
      // The same search is limited to the selection's own indices. 0 means no match.
      for(i=ih+1; i<hsSelection.getSize(); i++)
      {
        achar = hsSelection.get(i);
        if(achar.sArrayValue.equals("EVD") && (achar.sPath.equals(sPathMod)))
        {
          k = i;
          break;
        }
      }
      return k;
    }
   
    public int getIndexOfEVDWithSMDAtThisIndex(int ih)
    {
      return getIndexOfEVDWithSTDAtThisIndex(ih+1);
    }
  
    public int getIndexOfEMDWithSTDAtThisIndex(int ih)
    {
      return getIndexOfEVDWithSTDAtThisIndex(ih)+1;
    }
   
    public int getIndexOfSMDWithSTDAtThisIndex(int ih)
    {
      // The SMD is found through the EMD that closes this STD's group.
      return getIndexOfSMDWithEMDAtThisIndex(getIndexOfEMDWithSTDAtThisIndex(ih));
    }
  
    public int getIndexOfEMDWithSMDAtThisIndex(int ih)
    {
      return getIndexOfEVDWithSTDAtThisIndex(ih+1)+1;
    }

    public int getIndexOfEMDWithSMDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      return getIndexOfEVDWithSTDAtThisIndexInThisHardSelection(ih+1, hsSelection)+1;
    }

    /**
    * Returns the index of the SVD with the same path that is closest to 
    * and to the left of the character at the array location ih. 
    * Or, if no such SVD exists, then 0 is returned.
    */
    public int getIndexOfSVDWithEVDAtThisIndex(int ih)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;

      //Search and find the index of the array element.
      sPathMod = sArrayPath[ih];
      // This scans leftward for the nearest SVD with exactly the same path. 0 is returned both for
      // a match at index 0 and for no match.
      for(i=ih-1; i>=0; i--)
      {
        if(sArray[i].equals("SVD") && (sArrayPath[i].equals(sPathMod)) )
        {
          k = i;
          break;
        }
      }
      return k;
    }
   
    public int getIndexOfSVDWithEVDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;

      //Search and find the index of the array element.
      sPathMod = hsSelection.get(ih).sPath;
      for(i=ih-1; i>=0; i--)
      {
        if(hsSelection.get(i).sArrayValue.equals("SVD") && (hsSelection.get(i).sPath.equals(sPathMod)) )
        {
          k = i;
          break;
        }
      }
      return k;
    }

    public int getIndexOfETDWithSTDAtThisIndex(int ih)
    {
      return getIndexOfETDWithEVDAtThisIndex(getIndexOfEVDWithSTDAtThisIndex(ih));
    }
   
    public int getIndexOfETDWithSTDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      return getIndexOfETDWithEVDAtThisIndexInThisHardSelection(getIndexOfEVDWithSTDAtThisIndexInThisHardSelection(ih, hsSelection), hsSelection);
    }
   
    public int getIndexOfETDWithSMDAtThisIndex(int ih)
    {
      return getIndexOfETDWithEVDAtThisIndex(getIndexOfEVDWithSMDAtThisIndex(ih));
    }
   
    public int getIndexOfETDWithEVDAtThisIndex(int ih)
    {
      // The ETD is the character just before the matching SVD.
      return getIndexOfSVDWithEVDAtThisIndex(ih)-1;
    }
    public int getIndexOfETDWithEVDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      return getIndexOfSVDWithEVDAtThisIndexInThisHardSelection(ih, hsSelection)-1;
    }
   
    public int getIndexOfETDWithEMDAtThisIndex(int ih)
    {
      return getIndexOfSVDWithEVDAtThisIndex(ih-1)-1;
    }
   
    public int getIndexOfEVDWithSVDAtThisIndex(int ih)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      String sNewPath = null;

      //Search and find the index of the array element.
      sNewPath = sArrayPath[ih];
      // This scans rightward for the first EVD with exactly the same path. 0 means no match.
      for(i=ih+1; i<iCh; i++)
      {
        if((sArray[i].equals("EVD")) && (sArrayPath[i].equals(sNewPath)))
        {
          k = i;
          break;
        }
      }
      return k;
    }
  
    public int getIndexOfEVDWithSVDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;
      AChar achar = null;

      //Search and find the index of the array element.
      sPathMod = hsSelection.get(ih).sPath;
      for(i=ih+1; i<hsSelection.getSize(); i++)
      {
        achar = hsSelection.get(i);
        if(achar.sArrayValue.equals("EVD") && (achar.sPath.equals(sPathMod)))
        {
          k = i;
          break;
        }
      }
      return k;
    }

    /**
    * This function returns the index of the EVD that is related to the EMD that is 
    * at the index value of ih.
    */
    public int getIndexOfEVDWithEMDAtThisIndex(int ih)
    {
      // The EVD sits directly left of its EMD.
      return ih-1;
    }

    /**
    * Returns the index of the EMD, to the right of the character at the
    * array location ih, whose path is the parent of that character's path.
    * Or, if no such EMD exists, then -1 is returned.
    */
    public int getIndexOfEMDWithETDAtThisIndex(int ih)
    {
      //local variables
      int i;
      // -1 is the not-found value here, unlike the 0 used by the other searches.
      int k = -1;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;

      //Search and find the index of the array element.
      sPathMod = removeLastSubPathOfThisPath(sArrayPath[ih]);
        // The EMD's path is the ETD's path with its last sub-path removed.
        for(i=ih+1; i<iCh; i++)
        {
            if(sArray[i].equals("EMD") && (sArrayPath[i].equals(sPathMod)) )
            {
                k = i;
                break;
            }
        }
        return k;
    }
   
    public int getIndexOfEMDWithEVDAtThisIndex(int ih)
    {
      // The EMD sits directly right of its EVD.
      return ih+1;
    }
  
    public synchronized void moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(int ih)
    {
      //Begin to Create Undo List
      //Information
      if(nCaret-1>=0)
      {
        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1, "Undo", "StartLink");
      }
      else
      {
        setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
      }
      updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");

      // The caret is moved onto the SMD before removal starts, so every removal below acts at the
      // same index nCaret.
      setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(ih, nCaret, "MiddleLink");

      //Remove characters at the caret up to and including the EMD with this path
      String sSelectedPath = sArrayPath[ih];
      Object[] oa;
      boolean bFoundEMD = false;
      // The do-while tests before it removes, so the matching EMD is removed too. Removing at
      // nCaret shifts the rest left, so the index never advances. An EMD with the selected path
      // must follow, or the loop runs on past the last character.
      do
      {
        if(sArray[nCaret].equals("EMD") && sArrayPath[nCaret].equals(sSelectedPath))
        {
          bFoundEMD = true;
        }
        removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, "MiddleLink");
      }while(bFoundEMD == false);

      updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
      if(nCaret-1>=0)
      {
        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1, "RedoAndNorm", "EndLink");
      }
      else
      {
        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
      }
    }
   
    public synchronized void setFractionOn(boolean bFractionOn)
    {
        if (bFractionOn == true)
        {
            //local variables
            Color color = AnalyticMath.color_button1stMostRecentColor;
            // These three paths are taken before update_nsPath changes nsPath. The SFD and EFD get
            // the enclosing path, and the inner markers get that path plus Num or Den.
            final String sPathOfSpacePADParent = nsPath;//nsPath: This refers to the current caret position, but caret may not be in place yet.
            String sPathOfNumerator = addThisButtonDefnToEndOfThisPath(nsPath, "Num");
            String sPathOfDenominator = addThisButtonDefnToEndOfThisPath(nsPath, "Den");
      
            //If the caret follows a closing bracket, set the caret variables for that bracket
            if(nCaret-1>=0)
            {
                if(isCharAtThisIndexAClosingBracket(nCaret-1))
                {
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                }
            }
      
            //This is the Start of a Fraction.
            nsLastNetPathAlteringButtonPress = ("Num:" + nPAButtonCount++);
            update_nsPath("NotActingUponASelectionOnScreen");
            update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
      
            //Replace Selection if necessary
            setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
            updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");

            // A selection on screen is deleted first, so the fraction replaces it inside the same
            // undo link.
            if(bSelectionOnScreen == true)
            {
                delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
            }
      
            // array insertion into all arrays at the same time for FDs
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "SFD", sPathOfSpacePADParent, color, "MiddleLink", true);
            setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
      
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "SND", sPathOfNumerator, color, "MiddleLink", true);
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "PNS", sPathOfNumerator, color, "MiddleLink", false);
            // Offsets +1 to +5 put END, SDD, PDS, EDD and EFD right after PNS, in that order. They
            // hold only if nCaret stays put across these inserts, and the caret then sits between
            // SND and PNS, inside the numerator.
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+1, '\n', "END", sPathOfNumerator, color, "MiddleLink", false);
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+2, '\n', "SDD", sPathOfDenominator, color, "MiddleLink", false); 
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+3, ' ', "PDS", sPathOfDenominator, color, "MiddleLink", false);
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+4, '\n', "EDD", sPathOfDenominator, color, "MiddleLink", false);
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+5, ' ', "EFD", sPathOfSpacePADParent, color, "MiddleLink", false);
      
      
            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");

            setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
            repaint();
            Object[] oa = null;
            Object[] oa2 = null;
            Object[] oa3 = null;
        }
        else
        {
            // An empty fraction is removed entirely. A non-empty one is only left, by moving the
            // caret past its EFD.
            if(isCaretInsideAnEmptyFraction())  
            {
                if(isPathWithinANumerator(nsPath) == true)
                {
                    nsLastNetPathAlteringButtonPress = ("Off-Num:" + nPAButtonCount++);
                }
                else
                {
                    nsLastNetPathAlteringButtonPress = ("Off-Den:" + nPAButtonCount++);
                }
            
                //Update the Code Elements corresponding to button press
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt((getIndexOfSFDOfEmptyFractionContainingCaret()));
                repaint();
            }  
            else if(isCaretInsideAFraction())   
            {
                //Move the caret to just after the EFD of the fraction containing it.
            
                if(isPathWithinANumerator(nsPath) == true)
                {
                    nsLastNetPathAlteringButtonPress = ("Off-Num:" + nPAButtonCount++);
                }
                else
                {
                    nsLastNetPathAlteringButtonPress = ("Off-Den:" + nPAButtonCount++);
                }
          
                //Update the Temporary Code Elements, for code before the button press
                nsPath_BeforeUpdate = nsPath;
          
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
          
                int iEFD = getIndexOfEFDOfFractionContainingCaretWithThisPath(nsPath_BeforeUpdate);
          
          
          
                setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                // This places the caret just after the EFD of that fraction.
                setCaretLinkable(iEFD+1, nCaret, "MiddleLink");
                setCaretNVariablesForThisCharIndex_Linkable(nCaret-1, "RedoAndNorm", "EndLink");
            
                repaint();
            } 
        }
    }
  
    public synchronized void drawNumeratorBoxWithPNSAtThisIndex(int ih, Graphics g)
    {
        drawNumeratorOrDenominatorBoxWithPNSOrPDSAtThisIndex(ih, g);
    }
   
    public synchronized void drawDenominatorBoxWithPDSAtThisIndex(int ih, Graphics g)
    {
        drawNumeratorOrDenominatorBoxWithPNSOrPDSAtThisIndex(ih, g);
    }
   
    public synchronized void drawNumeratorOrDenominatorBoxWithPNSOrPDSAtThisIndex(int ih, Graphics gGraphics)
    {
        //Reset color components
        Color cColor;
        cColor = gGraphics.getColor();   //Save a copy of the current color for later.
        gGraphics.setColor(Color.yellow);
    
        //Local Variables
        int iAscentOfChar = bfaArrayBaselineAndFontAttributes[ih].iAscent;
        int iHeightOfChar = bfaArrayBaselineAndFontAttributes[ih].iHeight;
        int iDescentOfChar = 1;
    
    
        //Descent is at least 1
        if(bfaArrayBaselineAndFontAttributes[ih].iDescent >= 1)
        {
            iDescentOfChar = bfaArrayBaselineAndFontAttributes[ih].iDescent;
        }
    
        //Characteristics
        int iX = iArrayAccumulatedWidth[ih-1];
        int iY;
        int iWidth = getWidthOfCharacterAtThisIndex(ih);//width
        int iHeight;
    
        //Set Y and Height
        if(sArray[ih].equals("PNS"))
        {
            // The PNS box starts one descent below the top. For example, baseline 40, ascent 12,
            // height 16 and descent 4 give y=32 and height 12.
            iY = bfaArrayBaselineAndFontAttributes[ih].iBaseline-iAscentOfChar+(iDescentOfChar);
            iHeight = iHeightOfChar-iDescentOfChar;
        }
        else
        {
            //"PDS" char
            iY = bfaArrayBaselineAndFontAttributes[ih].iBaseline-iAscentOfChar+1;
            iHeight = iHeightOfChar-iDescentOfChar-1;
        }
    
    
        //Drawing
        gGraphics.fillRect(iX, iY, iWidth, iHeight);
    
    
        //end
        gGraphics.setColor(cColor);       //Restore color
        gGraphics = null;
    }
   
    private void ifCharacterAtThisIndexIsAnEFDDrawDivisionLine(int ih, Graphics g)
    {
        //If not EFD, then return
        if(!sArray[ih].equals("EFD")) return;
    
        int iYPos = 0;
        int iXPosLeft;
        int iXPosRight;
    
        //First get some values
        int isForSFD = getIndexOfSFDWithEFDAtThisIndex(ih);  //get the index of the SFD for y drawing
        iYPos = getYPositionOfDivisionLineWithSFDAtThisIndex(isForSFD, g);
    
        //X left: assign to the accumulated_Width of the SFD
    
        iXPosLeft = iArrayAccumulatedWidth[isForSFD];
    
    
        //X right: the greatest accumulated width within the fraction
        int iGreatestVal = 0;
        // The widest point is taken from SFD+2, the first slot after SND, through EDD-1, across
        // both numerator and denominator. If nothing is wider, the right end stays at 0.
        int ih2 = isForSFD + 1;
        int isForEDD = getIndexOfEDDWithSFDAtThisIndex(isForSFD);
        for(int p = ih2+1; p <= isForEDD-1 ; p++)//here "p" is "ih2+1" to "isForEDD-1"
        {
            if(iArrayAccumulatedWidth[p] > iGreatestVal)
            {
                iGreatestVal = iArrayAccumulatedWidth[p];
            }
        }
        iXPosRight = iGreatestVal;
  
        // The font of the EFD itself decides the line thickness.
        Font localFont = bfaArrayBaselineAndFontAttributes[ih].fFont;
        //Draw the Line
        if(localFont.getSize() <= 30 )
        {
            g.drawLine(iXPosLeft, iYPos, iXPosRight, iYPos);     
        }
        else if(localFont.getSize() >= 31 && localFont.getSize() <= 51 )
        {
            g.drawLine(iXPosLeft, iYPos-1, iXPosRight, iYPos-1);  
            g.drawLine(iXPosLeft, iYPos, iXPosRight, iYPos);      
        }
        else
        {
            g.drawLine(iXPosLeft, iYPos-1, iXPosRight, iYPos-1);   
            g.drawLine(iXPosLeft, iYPos, iXPosRight, iYPos);       
            g.drawLine(iXPosLeft, iYPos+1, iXPosRight, iYPos+1);   
        }
    }
  
    private Point getTopLeftPointOfDivLineWithEFDAtThisIndex(int ih, Graphics g)
    {
        //local variables for info that is to be gathered.
        int iYPos;
        int iXPosLeft;
    
        //First get some values
        int isForSFD = getIndexOfSFDWithEFDAtThisIndex(ih);  //get the index of the SFD for y drawing
        iYPos = getYPositionOfDivisionLineWithSFDAtThisIndex(isForSFD, g);
    
        //X left: assign to the accumulated_Width of the SFD
        iXPosLeft = iArrayAccumulatedWidth[isForSFD];
    
        return new Point(iXPosLeft, iYPos);
    }

    private Point getTopRightPointOfDivLineWithEFDAtThisIndex(int ih, Graphics g)
    {
        //local variables for info that is to be gathered.
        int iYPos;
        int iXPosRight;
    
        //First get some values
        int isForSFD = getIndexOfSFDWithEFDAtThisIndex(ih);  //get the index of the SFD for y drawing
        iYPos = getYPositionOfDivisionLineWithSFDAtThisIndex(isForSFD, g);
    
        //X Right: find the greatest accumulated width
    
        int iGreatestVal = 0;
        // This uses the same right-end rule as the division line drawing, so the returned point
        // matches the drawn line.
        int ih2 = isForSFD + 1;
        int isForEDD = getIndexOfEDDWithSFDAtThisIndex(isForSFD);
        for(int p = ih2+1; p <= isForEDD-1 ; p++)//here "p" is "ih2+1" to "isForEDD-1"
        {
            if(iArrayAccumulatedWidth[p] > iGreatestVal)
            {
                iGreatestVal = iArrayAccumulatedWidth[p];
            }
        }
        iXPosRight = iGreatestVal;
    
    
        return new Point(iXPosRight, iYPos);
    }
  
    private int getDivisionLineSpaceRelativeToSizeOfThisFont(Font font, Graphics g)
    {
        //record the current settings of the graphics object
        Font fOldFont = g.getFont();
    
    
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        // The vertical space is one fifth of the ascent. For example, an ascent of 20 gives 4.
        int iVertSpace = fm.getAscent()/5;
        //return the settings to their original values
        g.setFont(fOldFont);
    
        return iVertSpace;
    }

    /**
    * Returns true if the path of the given character contains more than one
    * numerator or denominator, i.e. the character lies within nested fractions.
    * @param ih is the index of the character being considered.
    */
    private boolean isCharAtThisIndexEmbeddedFractional(int ih)
    {
        // A character with no path is never embedded.
        if(     sArrayPath[ih] == null) return false;
        // One Num and one Den together also count as 2. So a denominator inside a numerator is
        // treated as embedded.
        int iSumOfOccurancesOfNumsAndDens = getNumberOfThisSubPathDefinitionInThisPath("Num", sArrayPath[ih])
                                            + getNumberOfThisSubPathDefinitionInThisPath("Den", sArrayPath[ih]);
      
        if(iSumOfOccurancesOfNumsAndDens > 1)
        {
            return true;
        }
            return false;
    }
  
    /**
    * Returns true only when the nCaret index lies between SFD and SND, PNS and END,
    * END and SDD, PDS and EDD, or EDD and EFD.
    */
    public boolean isThis_nCaret_AForbiddenFractionLocation(int inCaret)
    {
        //local variables
        boolean bForbiddenLocationValue = false;
    
        // Each test checks both bounds before reading the array, so index 0 and iCh are never
        // forbidden. The caret may sit only after SND, inside the numerator, or after PDS, inside
        // the denominator.
        if((inCaret-1>=0 && inCaret<iCh && sArray[inCaret-1].equals("SFD") && sArray[inCaret].equals("SND")) ||
           (inCaret-1>=0 && inCaret<iCh && sArray[inCaret-1].equals("PNS") && sArray[inCaret].equals("END")) ||
           (inCaret-1>=0 && inCaret<iCh && sArray[inCaret-1].equals("END") && sArray[inCaret].equals("SDD")) ||
           (inCaret-1>=0 && inCaret<iCh && sArray[inCaret-1].equals("PDS") && sArray[inCaret].equals("EDD"))  ||
           (inCaret-1>=0 && inCaret<iCh && sArray[inCaret-1].equals("EDD") && sArray[inCaret].equals("EFD")) )
        {
            bForbiddenLocationValue = true;
        }
        return bForbiddenLocationValue;
    }
  
    /**
    * This method returns the width of the EFD character
    * in the given Font.
    */
    public int getWidthOfEFDInThisFont(Font fontToUse)
    {
        //local variables
        int iGreatestWidth = 0;
        Graphics g = null;
     
        //setup
        g = getGraphics();
        Font oldFont = g.getFont();
        g.setFont(fontToUse);
        // The EFD is half a space wide. For example, a space of 7 gives 3.
        iGreatestWidth = g.getFontMetrics().charWidth(' ')/2;
    
        //At least 1 pixel wide
        iGreatestWidth = Math.max(iGreatestWidth, 1);
    
        //end
        g.setFont(oldFont);
        // The graphics object from getGraphics is disposed here, after its font has been restored.
        g.dispose();
        oldFont = null;
        g = null;
    
        return iGreatestWidth;
    }
    
}
