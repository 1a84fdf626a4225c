import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/*
   This is an inhouse version of a JTextPane and is customised to handle 
   multiple font baselines within the same line
*/

public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener,PopupMenuListener, KeyListener, FocusListener
{

   private int iX = 0;//Translated x-position of JTextField vis-a-vis user position
   private int iY = 0;//Translated y-position of JTextField vis-a-vis user position

   private int iWidthOfMostNarrowCharInThisfont = 0;//Width of the most narrow character in the presently selected font

   public boolean bHorizontalScrollBarEnabled = false;//horizontal scroll bar enabled
   public boolean bVerticalScrollBarEnabled = false;//vertical scroll bar enabled

   /**
    * Static, so this value is shared by every MTextField.
    */
   public static int iLastWidthOfWidestLine = 0;//used to make sure that scrollbars are only updated when document width has increased since last widthof widest line was returned

   public boolean bScrollBarSetTypeMethodBeingCalled = false;//set true while the scroll bar ranges are being set


   private int nCaret = 0;//Index of present caret position within the array (including all chars eg) normal chars, sub tk ls etc markers that are not normally displayed)
   public int iCh = 0;//Running count of present number of character entries in array

   /**
    * sArray, sArrayPath, iArrayAccumulatedWidth and bfaArrayBaselineAndFontAttributes are parallel
    * arrays indexed alike. Scans that stop at a null entry rely on every slot from iCh onward
    * being null.
    */
   public String[] sArray = new String[iMaxArraySize];//Array of character strings (normally single chars; markers that are not normally displayed are also held here)
   public String[] sArrayPath = new String[iMaxArraySize];//Array of path strings that hold info as to where the present char is (eg "Bas" = Base line; "Bas,Exp" = 1st level exponent etc)
   public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];//Array of the accumulated width in pixels up to and including each char

   public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];//Like sArrayPath[], this array holds the baseline and font of each char

   /**
    * Static, so one resize flag serves every MTextField.
    */
   public static boolean bJPanelHasBeenResized = false;//signals that the JPanel has been resized so that line wraps are removed before being inserted again


   //Wordwrap variables
   private boolean bLineWrap = false;
   /**
    * Lines are numbered from 1.
    */
   private int nMaxLineNumber = 1;


   private Font font;

   private int iLeftMargin;//Left margin
   private int iTopMargin;//Top Margin

   private int iHorizontalScrollBarMinumum = 0;//Horizontal scrollbar minimum possible value
   private int iHorizontalScrollBarMaximum;//Horizontal scrollbar maximum possible value

   private int iVerticalScrollBarMinumum = 0;//Vertical scrollbar minimum possible value
   private int iVerticalScrollBarMaximum;//Vertical scrollbar maximum possible value




   /**
    * Acts only when the entry at nIndex is "EFD". Screen y grows downward, so a denominator whose
    * top lies above the division line plus its spacing is pushed down as a whole.
    */
   private void adjustDenominatorCharactersDownwardIfNecessary(int nIndex, Graphics g)
   {
      if ((sArray[nIndex]!=null) && (sArray[nIndex].equals("EFD"))==true)
      {

         if ((sArray[nIndex]!=null) && (sArray[nIndex].equals("EFD"))==true)//check that there still is such an element
         {
            int nSFD = getIndexOfSFDWithEFDAtThisIndex(nIndex);
            int nEFD = nIndex;
            int nSDD = getIndexOfSDDWithEFDAtThisIndex(nIndex);
            int nEDD = getIndexOfEDDWithEFDAtThisIndex(nIndex);

            int nTopOfHighestCharInDenominatorOfFractionWithThisSFD = getTopOfHighestCharInDenominatorOfFractionWithThisSFD(nSFD);
            int iYPositionOfDivisionLineWithSFDAtThisIndex = getYPositionOfDivisionLineWithSFDAtThisIndex(nSFD,g);
            int iDivisionLineSpace = getDivisionLineSpaceWithSFDAtThisIndex(nSFD,g);

            if (nTopOfHighestCharInDenominatorOfFractionWithThisSFD < (iYPositionOfDivisionLineWithSFDAtThisIndex + iDivisionLineSpace) )
            {
               //nYDelta is the amount by which the heights of all characters within this denominator are to be adjusted
               int nYDelta = iYPositionOfDivisionLineWithSFDAtThisIndex + iDivisionLineSpace - nTopOfHighestCharInDenominatorOfFractionWithThisSFD ;
               //Now adjust heights of all chars between SDD and EDD inclusive
               for (int c=nSDD;c<=nEDD;c++)
               {
                  // Every entry from SDD to EDD must already have attributes; a null entry here
                  // throws.
                  bfaArrayBaselineAndFontAttributes[c].iBaseline += nYDelta;
               }
            }//end if
         }
      }
   }//end adjustDenominatorCharactersDownwardIfNecessary(int nIndex, Graphics g)





/*
   Sets the baselines of matching brackets so that they scale to the heights of the enclosed strings, then
   recalculates the baselines of chars that lie on paths inside a closing bracket's path and adjusts
   numerators and denominators of fractions.
*/

   private void adjust_bfaArrayBaselineAndFontAttributes_ForBrackets()
   {
      /*
         Iterate through all chars in char array
      */
      for (int iNumberOfPresentCharInprocess = 0 ; iNumberOfPresentCharInprocess < MTextField.this.iCh ; iNumberOfPresentCharInprocess++)
      {

         //Set to true only once a matching bracket has been found
         boolean bHasMatchingBracket = false;

         //Firstly, check to see whether we have an opening or closing bracket or neither
            int iOpeningBracketIndex = -1;//-1 : no opening bracket found
            int iClosingBracketIndex = -1;//-1 : no closing bracket found

            if ( isCharAtThisIndexAnOpeningBracket(iNumberOfPresentCharInprocess) == true )
            {
               iOpeningBracketIndex = iNumberOfPresentCharInprocess;

               // An opening bracket's partner is searched forward, from itself to the last entry.
               int iDummyOneToMakeCompilerHapy = getMatchingBracket(iNumberOfPresentCharInprocess, new Selection(iNumberOfPresentCharInprocess,MTextField.this.iCh-1));
               iClosingBracketIndex = iDummyOneToMakeCompilerHapy; //assignment to -1 or a number depending on getMatchingBracket
               //if matching bracket found though, we can now set bHasMatchingBracket
               if (iClosingBracketIndex != -1)
               {
                  bHasMatchingBracket = true;
               }
            }
            else if ( isCharAtThisIndexAClosingBracket(iNumberOfPresentCharInprocess) == true )
            {
               iClosingBracketIndex = iNumberOfPresentCharInprocess;

               // A closing bracket's partner is searched from the start of the document up to
               // itself.
               int iDummyOneToMakeCompilerHapy = getMatchingBracket(iNumberOfPresentCharInprocess, new Selection(0,iNumberOfPresentCharInprocess));
               iOpeningBracketIndex = iDummyOneToMakeCompilerHapy; //assignment to -1 or a number depending on getMatchingBracket

               //if matching bracket found though, we can now set bHasMatchingBracket
               if (iOpeningBracketIndex != -1)
               {
                  bHasMatchingBracket = true;
               }
            }//end if



         //Now calculate and set baselines of any brackets, taking into account scaling brackets
         if( (this.isCharAtThisIndexABracket(iNumberOfPresentCharInprocess)==true) && (bHasMatchingBracket==true) )
         {
            //Extract the BracketAttributes to get the top y coordinate and height of the bracket
            BracketAttributes bracketAttributes = get_BracketAttributes_ForTheseMatchingOpeningAndClosingBracketIndexes( iOpeningBracketIndex,iClosingBracketIndex);

            //Set baselines of brackets
            int iPresentBaseline = bfaArrayBaselineAndFontAttributes[iNumberOfPresentCharInprocess].iBaseline;
            Font fontPresent = bfaArrayBaselineAndFontAttributes[iNumberOfPresentCharInprocess].fFont;
            // Worked example: baseline 50, top 30 and iBracketDy 30 give 20 above, a bottom of 60
            // and 10 below.
            int iNumberOfStringsAboveThisBracketAttributesTopOfBracketY = iPresentBaseline - bracketAttributes.iTopYCoordOfBracket;
            int iBaselineY = (bracketAttributes.iTopYCoordOfBracket + bracketAttributes.iBracketDy); //bottom of bracket
            int iNumberOfStringsBelowThisBracketAttributesBottomOfBracketY = iBaselineY - iPresentBaseline;
            // This always equals iBracketDy, because baseline + (top + dy - baseline) - top
            // cancels out; that is 30 in the example above.
            int iBottomOfThisBracketOpeningBracketY = iPresentBaseline + iNumberOfStringsBelowThisBracketAttributesBottomOfBracketY - bracketAttributes.iTopYCoordOfBracket;
            bfaArrayBaselineAndFontAttributes[iOpeningBracketIndex] = new BaselineAndFontAttributes(iPresentBaseline,fontPresent,iNumberOfStringsAboveThisBracketAttributesTopOfBracketY,iNumberOfStringsBelowThisBracketAttributesBottomOfBracketY,iBottomOfThisBracketOpeningBracketY);
            // When the present char is the opening bracket, both bracket indexes now hold the same
            // BaselineAndFontAttributes object, so a later baseline write to either one moves
            // both. When the present char is the closing bracket, this assigns the entry to
            // itself, and only the opening bracket gets new attributes.
            bfaArrayBaselineAndFontAttributes[iClosingBracketIndex] = bfaArrayBaselineAndFontAttributes[iNumberOfPresentCharInprocess];

         }//end if
   	   else if (this.isCharAtThisIndexABracket(iNumberOfPresentCharInprocess)==true && (bHasMatchingBracket==false))
         {
            //Do nothing
         }//end else
      }//end for
      /*
         One Graphics object is shared by all the calls below and disposed of at the end.
      */
      BaselineAndFontAttributes zBaselineAndFontAttributesForThisLine = null;
      // getGraphics() returns null when the panel is not displayable, and the calls below and the
      // dispose need a real Graphics, so this method is only meant to run once the panel is shown.
      Graphics g = getGraphics();

      for (int iNumberOfPresentCharInprocess = 0 ; iNumberOfPresentCharInprocess < MTextField.this.iCh ; iNumberOfPresentCharInprocess++)
      {

         int iNumberOfLineThatIsInprocess = getLineThatCharacterIsOn(iNumberOfPresentCharInprocess);

         // Every index below iCh must have a non-null path, since the tokenizer cannot take null.
         StringTokenizer st2 = new StringTokenizer(sArrayPath[iNumberOfPresentCharInprocess],",");
         int h = 0;
         int i2 = st2.countTokens();
         String sToken2 [] = new String [i2];

         //Place all of the tokens in sToken
         for (h=0;h<i2;h++)
         {
            sToken2[h] = st2.nextToken();
         }
         // The line's own baseline is the default; it is replaced only when a closing bracket is
         // found on the path.
         zBaselineAndFontAttributesForThisLine = getZBaselineAndFontAttributesForThisLine(iNumberOfLineThatIsInprocess,g);

         /*
            For a char that is not on the baseline, look back for a closing bracket on the char's parent path (and then on
            the shorter paths); if one is found, its baseline becomes the starting point for the rest of the char's path.
         */
         String sPathToExtractBaselineFontDataFrom = removeLastSubPathOfThisPath(sArrayPath[iNumberOfPresentCharInprocess]);
         boolean bNeedABaseline = false;

         // Chars on the plain baseline keep their own attributes and skip the search.
         if (sArrayPath[iNumberOfPresentCharInprocess].equals("Bas") != true)
         {
            do
            {
               // Math.max keeps the scan index at 0 or above, so for the first char the scan
               // checks that char itself.
               int iPathScanPosition = Math.max(0, iNumberOfPresentCharInprocess-1);
               for (;(iPathScanPosition >= 0) ;iPathScanPosition--)
               {
                  if (sArrayPath[iPathScanPosition].equals(sPathToExtractBaselineFontDataFrom) == true && isCharAtThisIndexAClosingBracket(iPathScanPosition) == true)
                  {
                     //Found a closing bracket on this path; take its Baseline And Font Attributes and set bNeedABaseline to true
                     bNeedABaseline = true;
                     int iNumberOfThisPath = iPathScanPosition;
                     zBaselineAndFontAttributesForThisLine = bfaArrayBaselineAndFontAttributes[iNumberOfThisPath];

                     /*
                        The tokens to traverse are now only those of the present char's path that lie beyond
                        the closing bracket's path.
                     */
                     String sPathLeftAfterCustomCharRemoved = subtractionPathAMinusPathB(sArrayPath[iNumberOfPresentCharInprocess],sArrayPath[iNumberOfThisPath]);

                     StringTokenizer st3 = new StringTokenizer(sPathLeftAfterCustomCharRemoved,",");
                     int w=0;
                     int i3 = st3.countTokens();
                     sToken2 = new String[i3];


                     //Place all of the tokens in sToken
                     for (w=0;w<i3;w++)
                     {
                        sToken2[w] = st3.nextToken();
                     }

                     // The loop below must use only the tokens beyond the bracket's path, so the
                     // count is replaced too.
                     i2 = i3;

                     st3 = null;
                     sPathLeftAfterCustomCharRemoved = null;


                     break;
                  }
                  else if (sArrayPath[iPathScanPosition].equals("Bas") == true)
                  {
                      // SED and SMD markers on the baseline do not end the search.
                      if (sArray[iPathScanPosition].equals("SED") == true || sArray[iPathScanPosition].equals("SMD") == true)
                      {
                          //Ignore; continue the "hunt"
                      }
                      else
                      {
                        /*
                           Found another character on the baseline before a matching closing bracket, so no
                           baseline is to be taken from a bracket.
                        */
                        bNeedABaseline = false;
                        // This break leaves only the scan of the present path. The do-while still
                        // retries with the shorter path, and each retry stops at this same
                        // baseline char unless a closing bracket on that path lies after it.
                        break;
                      }
                  }
                  else
                  {
                     //keep going back checking characters
                  }//end else
               }//end for (;iPathScanPosition >= 0;iPathScanPosition--)

            	//Scale down path by one sub-path
            	sPathToExtractBaselineFontDataFrom = removeLastStringOfThisCommaDelimitedString(sPathToExtractBaselineFontDataFrom);
				//leave the loop once a matching closing bracket has been found
				if (bNeedABaseline == true)
				{
					sPathToExtractBaselineFontDataFrom = "";
				}

            }//end do
            while(sPathToExtractBaselineFontDataFrom.equals("") == false);//End do..while loop running back down the path or until matching closing bracket found

         } //end if



		/*
			If a closing bracket was found, apply the remaining path tokens to its baseline
			and set the resulting baseline on the present char.
		 */
		if(bNeedABaseline == true)
		{
			// Tokens are applied in path order, each one transforming the running attributes, so
			// Exp followed by Sub differs from Sub followed by Exp. Unrecognised tokens leave the
			// attributes unchanged.
			for (h=0;h<i2;h++)
			{
			 String sPresentToken = sToken2[h];

			   if ( (sPresentToken.equals("Bas")) )
			   {
				  //do nothing
			   }//end if
			   else if ( (sPresentToken.equals("Exp")) )
			   {
				  zBaselineAndFontAttributesForThisLine = getRelativeBaselineAndFontAttributesForExp(zBaselineAndFontAttributesForThisLine,iNumberOfPresentCharInprocess,g);

			   }//end else if
			   else if ( (sPresentToken.equals("Num")) )
			   {
				  zBaselineAndFontAttributesForThisLine = getRelativeBaselineAndFontAttributesForNum(zBaselineAndFontAttributesForThisLine,iNumberOfPresentCharInprocess,g);
			   }//end else if
			   else if ( (sPresentToken.equals("Den")) )
			   {
				  zBaselineAndFontAttributesForThisLine = getRelativeBaselineAndFontAttributesForDen(zBaselineAndFontAttributesForThisLine,iNumberOfPresentCharInprocess,g);
			   }//end else if
			   else if ( (sPresentToken.equals("Sub")) || (sPresentToken.equals("Cov")) )
			   {
				  zBaselineAndFontAttributesForThisLine = getRelativeBaselineAndFontAttributesForSubAndCov(zBaselineAndFontAttributesForThisLine,g);
			   }//end else if
			   else if ( (sPresentToken.equals("Sup")) || (sPresentToken.equals("Con")) )
			   {
				  zBaselineAndFontAttributesForThisLine = getRelativeBaselineAndFontAttributesForSupAndCon(zBaselineAndFontAttributesForThisLine,g);
			   }//end else if
			}//end for

			// Only iBaseline is written into the existing object. If that object is shared between
			// a pair of brackets, both entries change. The entry at this index must be non-null.
			bfaArrayBaselineAndFontAttributes[iNumberOfPresentCharInprocess].iBaseline = zBaselineAndFontAttributesForThisLine.iBaseline;

			/*
				Only the baseline is set here; the font attributes are left as they are.
			*/

		}//end if(bNeedABaseline == true)


         // These run after this char's baseline is set, so fraction adjustment sees the
         // bracket-derived baselines.
         adjustNumeratorCharactersUpwardIfNecessary(iNumberOfPresentCharInprocess,g);
         adjustDenominatorCharactersDownwardIfNecessary(iNumberOfPresentCharInprocess,g);

      }//end for(int iNumberOfPresentCharInprocess = 0 ; iNumberOfPresentCharInprocess < MTextField.this.iCh; iNumberOfPresentCharInprocess++)
      /*
         Finished work - dispose of Graphics object to release resources
      */
      g.dispose();
      g  = null;
      zBaselineAndFontAttributesForThisLine = null;
   }//end private void adjust_bfaArrayBaselineAndFontAttributes_ForBrackets()





   /**
    * Always returns 0, so adding it to a width changes nothing.
    */
   public int getExtraWidthForItalicChar(char cChar, Graphics g)
   {
      return 0;
   }//end int getExtraWidthForItalicChar(char cChar, Graphics g)

   private Font getRelativeFontForExp(Font fontPresent)
   {
      // Math.pow(2D/3D,1D) is 2/3, so size 12 gives 8.0. The family comes from this.font and the
      // style from fontPresent.
      return  (this.font).deriveFont(fontPresent.getStyle(),(float)(fontPresent.getSize()*Math.pow(2D/3D,1D)));
   }//end Font getRelativeFontForExp(Font fontPresent)

   private Font getRelativeFontForNum(Font fontPresent,int iPathScanPosition)
   {
      String sPath = sArrayPath[iPathScanPosition];
      return  (this.font).deriveFont(fontPresent.getStyle(),(float)(fontPresent.getSize()*Math.pow(2D/3D,1D)));
   }//end Font getRelativeFontForNum(Font fontPresent,int iPathScanPosition)

   private Font getRelativeFontForDen(Font fontPresent,int iPathScanPosition)
   {
	   // Denominators use the same 2/3 scaling as numerators.
	   return getRelativeFontForNum( fontPresent , iPathScanPosition);
   }//end Font getRelativeFontForDen(Font fontPresent,int iPathScanPosition)

   private Font getRelativeFontForSub(Font fontPresent)
   {
      Font fontNew = null;
      //Do not allow italic or bold tk ls to be nested
      if (fontPresent.getStyle() != Font.BOLD)//Plain
         fontNew = (this.font).deriveFont(Font.PLAIN,(float)(fontPresent.getSize()*0.5));//Plain Tk Ls are scaled at 50%
      else//Path includes base font bold tk ls
         fontNew = (this.font).deriveFont(Font.BOLD,(float)(fontPresent.getSize()*0.5));//Bold Tk Ls are scaled at 50%

      return fontNew;
   }//end Font getRelativeFontForSub(Font fontPresent)

   private Font getRelativeFontForSup(Font fontPresent)
   {
      Font fontNew = null;
      //Do not allow italic or bold tk ls to be nested
      if (fontPresent.getStyle() != Font.BOLD)//Plain handling
         fontNew = (this.font).deriveFont(Font.PLAIN,(float)(fontPresent.getSize()*0.5));//Plain Tk Ls are scaled at 50%
      else//Path includes base font bold tk ls
         fontNew = new Font(fontPresent.getName(),Font.BOLD,(int)(fontPresent.getSize()*0.5));//Bold Tk Ls are scaled at 50%

      return fontNew;
   }//end Font getRelativeFontForSup(Font fontPresent)

   public Font getRelativeFontForCov(Font fontPresent)
   {
     // Keeps the present style and halves the size; 12 gives 6.0.
     return (this.font).deriveFont(fontPresent.getStyle(),(float)(fontPresent.getSize()*0.5));

   }//end Font getRelativeFontForCov(Font fontPresent)


   public Font getRelativeFontForCon(Font fontPresent)
   {
     // Keeps the present style and halves the size; 12 gives 6.0.
     return (this.font).deriveFont(fontPresent.getStyle(),(float)(fontPresent.getSize()*0.5));
   }//end Font getRelativeFontForCon(Font fontPresent)


   private synchronized void updateScrollingParameters(String sType)
   {
      // Any other type value leaves ranges and painting untouched.
      if ( (sType == null) ||
            (sType.equals("CharacterInsertionOrRemoval") == true) )//a null type also triggers an update
      {
         updateScrollRangesAndVisibleThumbSizes();
         repaint();
      }//end if
   }//end updateScrollingParameters(String sType)


   public synchronized void updateScrollRangesAndVisibleThumbSizes()
   {

      /*
         Horizontal Scroll Bar
      */

      if (isWidthOfAnyLineGreaterThanThisJPanelWidth() == true)
      {
            int[] a = getWidthAndLineNumberOfWidestLineExcludingNonVisibleChars();
         int iWidthOfWidestLineExcludingCRsAndLWs = a[0];
         int iLineNumberOfWidestLineExcludingCRsAndLWs = a[1];
         a = null;

               // The latch is static, so the widest width recorded by one MTextField blocks range
               // updates in every other instance. A document that narrows keeps its old maximum
               // until no line overflows, which resets the latch to 0.
               if (iWidthOfWidestLineExcludingCRsAndLWs >= iLastWidthOfWidestLine)//Document width may have increased - go ahead and set scroll bar settings
               {
                  //Mark that the scroll bar range is being set
                  bScrollBarSetTypeMethodBeingCalled = true;
                  //Set iHorizontalScrollBarMinumum value
                  //Set iHorizontalScrollBarMaximum value
                  iHorizontalScrollBarMinumum = 0;
                  // Example: widest line 400, panel width 300 and caret 1 give 400 + 150 + 1 =
                  // 551, leaving half a panel of room past the text.
                  iHorizontalScrollBarMaximum = (iWidthOfWidestLineExcludingCRsAndLWs + this.getWidth()/2 + getCaretWidth());
                     int iLB = this.getSize().width;
                  bScrollBarSetTypeMethodBeingCalled = false;

                  //Set latch variables
                  iLastWidthOfWidestLine = iWidthOfWidestLineExcludingCRsAndLWs;
               }
      }//end if (isWidthOfAnyLineGreaterThanThisJPanelWidth() == true)
         else if (isWidthOfAnyLineGreaterThanThisJPanelWidth() == false)
			{
					//Reset latch variables
					iLastWidthOfWidestLine = 0;

					//just reset x-caret point to 0 and move on
					iX = 0;
					int iLB = this.getSize().width;

					//Mark that the scroll bar range is being set
					bScrollBarSetTypeMethodBeingCalled = true;
					bScrollBarSetTypeMethodBeingCalled = false;
                  /*
                     Reset the scroll range to the width of the JPanel.
                  */
                  iHorizontalScrollBarMinumum = 0;
                  iHorizontalScrollBarMaximum = iLB;



					// This method only ever clears the flag; the overflow branch leaves it as it
					// is.
					bHorizontalScrollBarEnabled = false;


			}//end else if


      /*
         Vertical Scroll Bar
      */

      //Only when there are at least two entries and the last one has attributes
      if ((iCh-1>=1) && (bfaArrayBaselineAndFontAttributes[iCh-1]!=null)&&(isHeightOfThisDocumentGreaterThanThisJPanelHeight()==true))
      {
         bVerticalScrollBarEnabled = true;

         int iDocumentHeight = getDocumentHeight();

         // The flag is true only between these two statements, so no work runs while it is set.
         bScrollBarSetTypeMethodBeingCalled = true;
         bScrollBarSetTypeMethodBeingCalled = false;

         //Set iVerticalScrollBarMinumum value
         //Set iVerticalScrollBarMaximum value
         iVerticalScrollBarMinumum = 0;
         // Example: a document height of 600 gives 599, while the branch below uses the panel
         // height itself.
         iVerticalScrollBarMaximum = (iDocumentHeight - 1);

            int iLV = this.getSize().height;
         bScrollBarSetTypeMethodBeingCalled = false;

      }//end if
      else if ((iCh-1>=1) && (bfaArrayBaselineAndFontAttributes[iCh-1]!=null)&&(!isHeightOfThisDocumentGreaterThanThisJPanelHeight()))
		{
				//just reset y-caret point to 0 and move on
				iY = 0;
				int iLV = this.getSize().height;

				bScrollBarSetTypeMethodBeingCalled = true;
				bScrollBarSetTypeMethodBeingCalled = false;

                  /*
                     Reset the scroll range to the height of the JPanel.
                  */
                  iVerticalScrollBarMinumum = 0;
                  iVerticalScrollBarMaximum = iLV;

				bVerticalScrollBarEnabled = false;

		}//end else if




   }//end updateScrollRangesAndVisibleThumbSizes()





   private int[] getWidthAndLineNumberOfWidestLineExcludingNonVisibleChars()
   {
      int iWidthOfWidestLine = 0;
      int iLineNumberOfWidestLine = 0;
      // Lines are numbered from 1 to nMaxLineNumber inclusive. A strict comparison keeps the
      // earlier line on ties, and with no chars on any line the result is {0,0}.
      for (int i=1 ; i<=nMaxLineNumber ; i++ )
      {
         int iWidthOfThisLine = getWidthOfLineExcludingCRsAndLWs(i);
         if (iWidthOfThisLine>iWidthOfWidestLine)
         {
            iWidthOfWidestLine = iWidthOfThisLine;
            iLineNumberOfWidestLine = i;
         }//end if
      }//end for
      return new int[]{iWidthOfWidestLine,iLineNumberOfWidestLine};
   }//end private int[] getWidthAndLineNumberOfWidestLineExcludingNonVisibleChars()


   private int getWidthOfLineExcludingCRsAndLWs(int nLineNumber)
   {
      //move "past" any CR or LWp or LWb characters that occur last on line
      int iWidthOfThisLine = 0;

      int iIndexOfEndOfLine = getEndIndexOfLine(nLineNumber);
      //if there are actually characters on this line..
      if (iIndexOfEndOfLine != -1)//i.e. there are characters on the line
      {
         int iIndexThatCharacterWidthCanBeGottenFrom = iIndexOfEndOfLine; //default is the index of end of line
         if (isIndexThatOfACRtOrCRbOrLWpOrLWb(iIndexOfEndOfLine)==true)
         {
         	// A line whose only entry is a marker at index 0 reads that marker's own accumulated
         	// width.
         	if (iIndexOfEndOfLine!=0)
            	iIndexThatCharacterWidthCanBeGottenFrom = iIndexOfEndOfLine - 1;//if iIndexOfEndOfLine is a CR char or LW char, subtract one from it as we have to find end of line *without* the CR or LW char
            else
            	iIndexThatCharacterWidthCanBeGottenFrom = 0;// = end of line

         }//end if
         iWidthOfThisLine = iArrayAccumulatedWidth[iIndexThatCharacterWidthCanBeGottenFrom];
       }//end if
      return iWidthOfThisLine;
   }//end private int getWidthOfLineExcludingCRsAndLWs(int nLineNumber)


   private int getLineNumberOfWidestLineExcludingCRsAndLWs()
   {
      //Initialise widest line number to line 1
      int iWidestLineNumber = 1;
      for (int i=1 ; i<=nMaxLineNumber ; i++ )
      {
         // A strict comparison keeps the earlier line on ties; each iteration measures two lines.
         if ( getWidthOfLineExcludingCRsAndLWs(i) > getWidthOfLineExcludingCRsAndLWs(iWidestLineNumber) )
         {
            iWidestLineNumber = i;
         }//end if
      }//end for
      return iWidestLineNumber;
   }//end getLineNumberOfWidestLineExcludingCRsAndLWs

   private int getWidestLineExcludingCRsAndLWs()
   {

      return getWidthOfLineExcludingCRsAndLWs(getLineNumberOfWidestLineExcludingCRsAndLWs());

   }//end private int getWidestLineExcludingCRsAndLWs()

   private int getVerticalHeightOfPresentDocumentIncludingTopMargin()
   {

      // Assumes every line has the same height. Example: 5 lines of 20 plus a margin of 10 gives
      // 110.
      return nMaxLineNumber * getLineHeight() + iTopMargin;


   }//end getVerticalHeightOfPresentDocumentIncludingTopMargin()

   private boolean isWidthOfLineGreaterThanThisJPanelWidth(int nLineNumber)
   {
      boolean bResult = false;

      // The caret width makes a line that exactly fills the panel count as overflow: width 300 on
      // a 300 panel gives 301 > 300.
      if ( (getWidthOfLineExcludingCRsAndLWs(nLineNumber) + getCaretWidth()) > getSize().width)
      {
         bResult = true;
      }//end if
      return bResult;
   }

   private int getCaretWidth()
   {
      return 1;
   }//end getCaretWidth()


   public boolean isWidthOfAnyLineGreaterThanThisJPanelWidth()
   {
      boolean bResult = false;
      for (int i = 1 ; i <= nMaxLineNumber ; i++ )
      {
         if (isWidthOfLineGreaterThanThisJPanelWidth(i) == true)
         {
            bResult = true;
            break;
         }//end if
      }//end for (int i = 1 ; i <= nMaxLineNumber ; i++ )
      return bResult;

   }//end public boolean isWidthOfAnyLineGreaterThanThisJPanelWidth()







   private boolean isHeightOfThisDocumentGreaterThanThisJPanelHeight()
   {
		// first make sure that array is of valid size
		if(iCh==0)
			return false;
		if (bfaArrayBaselineAndFontAttributes[iCh-1] == null)
		{
			return false;
		}

      int iTopMost = -1;
      int iBottomMost = -1;

      boolean bDocumentWidthIs = false;
      //Only the last line that has chars on it is checked
      for (int i = nMaxLineNumber ; i>=1; i--)
      {
         int iStartIndexOfLine = getStartIndexOfLine(i);
         int iEndIndexOfLine = getEndIndexOfLine(i);
         if (iEndIndexOfLine == -1)// no chars on line
         {

         }
         else//found some chars on line : check for height
         {
            // Rows run from 0 to height - 1, so a bottom at 400 on a 400 panel overflows. Only the
            // last line holding chars is checked, and if every line is empty the result is false.
            if (getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iStartIndexOfLine,iEndIndexOfLine) > (this.getSize().height - 1))
            {
               bDocumentWidthIs = true;
               break;
            }//end if
            else
            {
               break;
            }//end else
         }//end else
         
      }//end for loop()

     return bDocumentWidthIs;
   }//end isHeightOfThisDocumentGreaterThanThisJPanelHeight()




   private int getStartIndexOfLine(int nLineNumber)
   {
      /*
         Get the first char of the line by taking the CR marker the line before the line and
         adding one - we put the CR marker on the line that has characters *before it* - so to
         find the first element of that line we must first locate where we inserted the marker
         and we then must add one to that to get the index of the first char of the line.
      */

      int iIndexOfFirstCRorLWMarkingStartOfLine = getIndexOfFirstCRorLWMarkingStartOfLine(nLineNumber);
      int iIndexOfStartOfLine ;
      // The first else pairs with the inner iCh test and the else-if pairs with the outer marker
      // test; adding braces must keep this pairing. Inside the else-if the -1 test can never hold.
      // Example: a marker at 4 with iCh 10 gives a start of 5, while a marker at 9 is the last
      // entry and gives -1.
      if (iIndexOfFirstCRorLWMarkingStartOfLine == -1)//no marker : if the document is not empty we set iIndexOfStartOfLine to 0 - else , we set iIndexOfStartOfLine to -1
         if (iCh == 0)
         {
            iIndexOfStartOfLine = -1;
         }
         else
         {
            iIndexOfStartOfLine = 0;
         }
      else if ((iIndexOfFirstCRorLWMarkingStartOfLine == -1) || (iIndexOfFirstCRorLWMarkingStartOfLine == (this.iCh-1)))
         iIndexOfStartOfLine = -1;
      else
         iIndexOfStartOfLine = iIndexOfFirstCRorLWMarkingStartOfLine + 1;

      return iIndexOfStartOfLine;
   }//end getStartIndexOfLine(int nLineNumber)


   private int getEndIndexOfLine(int nLineNumber)
   {
      /*
         If getIndexOfLastCRMarkingEndOfLine() is -1, the end index is -1 when the line has no start
         index, else it is the index of the last char entry in the text panel.
      */

      int iIndexOfLastCRMarkingEndOfLine = getIndexOfLastCRMarkingEndOfLine(nLineNumber);
      int iIndexOfEndOfTheLine;
      if (iIndexOfLastCRMarkingEndOfLine==-1)
      {
         // A line with no end marker runs to the last entry of the document.
         if (getStartIndexOfLine(nLineNumber) == -1)
            iIndexOfEndOfTheLine = -1;
         else
            iIndexOfEndOfTheLine = (iCh-1);

      }//end if
      else
         iIndexOfEndOfTheLine = iIndexOfLastCRMarkingEndOfLine;
      return iIndexOfEndOfTheLine;
   }//end getEndIndexOfLine(int nLineNumber)


   private int getNumberOfCharsOnLine(int nLineNumber)
   {
      int iNumberOfCharsOnLine;
      int nStartIndexOfLine = getStartIndexOfLine(nLineNumber);
      int nEndIndexOfLine = getEndIndexOfLine(nLineNumber);


      // Counts are inclusive: start 5 and end 9 give 5 chars.
      if (nStartIndexOfLine!=-1)//if the start index has been established
         iNumberOfCharsOnLine = (nEndIndexOfLine - nStartIndexOfLine + 1);
      else
         iNumberOfCharsOnLine = 0;

      return iNumberOfCharsOnLine;
   }//end getNumberOfCharsOnLine(int nLineNumber)


   private int getNumberOfVisibleCharsOnLine(int nLineNumber)
   {
      int iNumberOfTotalCharsOnLine = getNumberOfCharsOnLine(nLineNumber);
      int iNum;
      int iBack;
      int nEndIndexOfLine = getEndIndexOfLine(nLineNumber);
      if (nEndIndexOfLine==-1)//if there are no chars on the line, the end index is set to -1
			iNum = 0;
      else
      {
         // Only a single trailing CR or LW marker is left out of the count.
         if (isIndexThatOfACRtOrCRbOrLWpOrLWb(nEndIndexOfLine)==false)
            iBack = 0;
         else//the index is that of a CR or LW marker
            iBack = 1;
         iNum = (iNumberOfTotalCharsOnLine - iBack);
       }//end else
      return iNum;
   }//end getNumberOfVisibleCharsOnLine(int nLineNumber)



	public synchronized void translate(int x,int y)
	{
      //Get most narrow char is present font
      if (iWidthOfMostNarrowCharInThisfont == 0)
         iWidthOfMostNarrowCharInThisfont = getWidthOfMostNarrowCharInPresentFont();


      // Each offset follows the caller only when its axis has a scroll bar. With neither bar
      // enabled, iX and iY stay as they are but a repaint still happens.
      if ((bHorizontalScrollBarEnabled == true)&&(bVerticalScrollBarEnabled == false))
      {
         iX = x;
         iY = 0;
		}
		else if ((bHorizontalScrollBarEnabled == false)&&(bVerticalScrollBarEnabled ==true))
		{
         iX = 0;
         iY = y;
		}
		else if ((bHorizontalScrollBarEnabled == true)&&(bVerticalScrollBarEnabled == true))
		{
         iX = x;
         iY = y;
		}
      repaint();
   }//end translate(int x,int y)







   /**
    * Synchronized so that reads pair with the synchronized writers of iX and iY.
    */
   public synchronized int getiX()
   {
      return iX;
   }//end getiX()
   public synchronized int getiY()
   {
      return iY;
   }//end getiY()




	public synchronized void removeLineWrapsFromPresentDocument()
	{
		// The scan stops at the first null entry, so every slot past the last entry must be null.
		for (int i=0 ; sArray[i]!=null ; i++)
		{
			if (sArray[i].equals("LWp"))
			{
            if((nCaret -1) == i)
            {
            }
            this.removeCharacter(i,null);

			}
		}
	}//end removeLineWrapsFromPresentDocument()


	public synchronized void insertLineWrapsUsingPresentSizeOfJPanel(Dimension d)
	{
      if (bLineWrap == true)
      {

         // The resize flag is static, so clearing it here also clears it for every other instance.
         if (MTextField.bJPanelHasBeenResized == true)
         {
            // Old wraps must go before new ones are placed, otherwise wraps sized for the earlier
            // width remain.
            removeLineWrapsFromPresentDocument();
            MTextField.bJPanelHasBeenResized = false;
         }//end if (bJPanelHasBeenResized == true)


         int iMaxWidthForJPanel = this.getSize().width;

         int iLastRegPositionThatItFits = 0;
         int iLastCRtStartPosition = -1;


         //Check every char against the width of the JPanel
         for (int nCount = 0 ; sArray[nCount]!=null ; nCount++)
         {
            // Example: margin 5 and accumulated width 295 on a 300 panel give 5 + 1 + 295 = 301 >
            // 300, so this char must wrap.
            if ((iLeftMargin+1+iArrayAccumulatedWidth[nCount]) > iMaxWidthForJPanel)
            {
               // The backward search includes the overflowing char itself. If no "Reg" entry is
               // found, the previous break point, initially 0, is reused.
               for (int nInnerCount = nCount ; nInnerCount>=0 ; nInnerCount--)
               {
                  if ((sArray[nInnerCount].equals("Reg")==true))
                  {
                     iLastRegPositionThatItFits = nInnerCount;
                     break;
                  }//end if
               }//end for
                  if (nCount==iLastRegPositionThatItFits)
                  {
                     insertCharacter(iLastRegPositionThatItFits,'\r',"LWp",null,null,null,false);
                  }
                  else if ((nCount!=iLastRegPositionThatItFits) && (iLastRegPositionThatItFits!=iLastCRtStartPosition))
                  {
                     insertCharacter(iLastRegPositionThatItFits,'\r',"LWp",null,null,null,false);
                  }
                  else if ((nCount!=iLastRegPositionThatItFits) && (iLastRegPositionThatItFits==iLastCRtStartPosition))
                  {
                    	//popup warning message to advise user that any document that has a line of non-baseline (exponent, subscript etc.) characters that is longer than the
                     //editor cannot be wrapped. Turn off LW mode.
                    	 JOptionPane.showMessageDialog(this,"Documents that have lines of non-baseline characters (exponents, subscripts etc.)\nlonger than the width of this editor cannot be wrapped.\n\nLine Wrapping will be turned off to facilitate the viewing of this document", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
                     Object p = null;
                     setLineWrap( false);
                  }//end if
               //mark the start of the new line and go on
               iLastCRtStartPosition = iLastRegPositionThatItFits+1;
            }//end if

         }//end for
      }//end if (bLineWrap == true)
	}//end insertLineWrapsUsingPresentSizeOfJPanel()








}//end class MTextField
