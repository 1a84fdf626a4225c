/*
 * Computes the vertical layout and the scroll bars of a math editor whose content is held in
 * parallel arrays indexed 0 to iCh-1. sArray holds each character or marker token, sArrayPath
 * holds its comma delimited nesting path, iArrayAccumulatedWidth holds its running x width, and
 * bfaArrayBaselineAndFontAttributes holds its baseline and font. The bracket pass first gives
 * matched brackets one set of attributes. It then rebases the characters that follow a closing
 * bracket by replaying their path steps from that bracket, and finally nudges fraction parts
 * apart. The scrolling methods size the scroll bars held on AnalyticMath from the widest line and
 * the document height, and grow or shrink the marker pen colour grid to match.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.StringTokenizer;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

////////////////////////////////////////////////////////////////////////////////
//  class AlgebraEditorJPanel
//
////////////////////////////////////////////////////////////////////////////////



public class AlgebraEditorJPanel extends JPanel 
implements Printable,ActionListener,MouseMotionListener,MouseListener,PopupMenuListener,KeyListener
{

   //
   // PUBLIC DATA FOR SCROLLING.
   //

   public Color[][] color2DArrayMarkerPenColor;

   /**
    * Set true only by updateScrollRangesAndVisibleThumbSizes when some line is wider than the
    * panel, and set false when it resets the horizontal bar.
    */
   public boolean bHorizontalScrollBarEnabled=false;
   /**
    * Set true when the document is taller than the panel and false when the vertical bar is reset.
    */
   public boolean bVerticalScrollBarEnabled=false;

   /**
    * Static, so the value is shared by every instance; it is reset to 0 whenever no line overflows
    * the panel width.
    */
   public static int iLastWidthOfWidestLine=0;

   // Set while this panel itself changes the scroll bars.
   public boolean bScrollBarSetTypeMethodBeingCalled=false;

   //
   // PRIVATE DATA.
   //

   private int nCaret=0; 

   /**
    * Every parallel array below is allocated once with iMaxArraySize slots, so iCh can never grow
    * beyond that length.
    */
   public int iCh = 0; // The total number of characters in the editor 
                                      // = (index of last character+1) in the editor.
                                      
   // All the following arrays have the same indexes. (The indexes range
   // from 0 to iCh-1.)

   public String [] sArray   = new String[iMaxArraySize];

   
   // The following array is parallel to the sArray[] array.
   // It holds the comma delimited path of each character, such as "Bas"
   // or "Bas,Exp".
   public String [] sArrayPath   = new String[iMaxArraySize];

   /**
    * The caret checks compare entries directly with the horizontal scroll bar value, so entries
    * are x positions in document coordinates, not panel coordinates.
    */
   public int [] iArrayAccumulatedWidth = new int[iMaxArraySize];

   /**
    * After the bracket pass, a matched opening bracket can hold a different object from its
    * closing bracket, so changing one entry's iBaseline need not change the other.
    */
   public BaselineAndFontAttributes [] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];

   /**
    * Lines are numbered from 1, and the line scans run from 1 through this value inclusive.
    */
   private int nMaxLineNumber=1; 

   /**
    * Every relative font is derived from this font, so only style and size differ between nesting
    * levels, never the typeface.
    */
   private Font font;
   
   
   //
   // HIDDEN METHODS FOR BASELINES.
   //

   // Moves the denominator of a fraction down when its highest character
   // would overlap the division line.
   private void adjustDenominatorCharactersDownwardIfNecessary(int nIndex, Graphics g)
   {
      // Only an EFD index does any work; every other index returns with its attributes unchanged.
      if ( sArray[nIndex]!=null && sArray[nIndex].equals("EFD") )
      {
         if ( sArray[nIndex]!=null && sArray[nIndex].equals("EFD") )
         {
            // The matching SFD, SDD and EDD indexes are all looked up from this EFD, so the
            // denominator run SDD..EDD is bounded by its own fraction.
            int iSFDIndex=getIndexOfSFDWithEFDAtThisIndex(nIndex);
            int iEFDIndex=nIndex;
            int iSDDIndex=getIndexOfSDDWithEFDAtThisIndex(nIndex);
            int iEDDIndex=getIndexOfEDDWithEFDAtThisIndex(nIndex);
            int iTopOfDenominator=getTopOfHighestCharInDenominatorOfFractionWithThisSFD(iSFDIndex);
            int iYOfDivisionLine=getYPositionOfDivisionLineWithSFDAtThisIndex(iSFDIndex,g);
            int iDivisionLineSpace=getDivisionLineSpaceWithSFDAtThisIndex(iSFDIndex,g);
            if ( iTopOfDenominator < iYOfDivisionLine+iDivisionLineSpace )
            {
               int iShift=iYOfDivisionLine+iDivisionLineSpace-iTopOfDenominator;
               // The shift is applied to every index from SDD to EDD inclusive, so the whole
               // denominator moves down as one block and keeps its internal offsets.
               for ( int iT=iSDDIndex; iT<=iEDDIndex; iT++ )
               {
                  bfaArrayBaselineAndFontAttributes[iT].iBaseline
                  =bfaArrayBaselineAndFontAttributes[iT].iBaseline+iShift;
               }
            }
         }
         return;
      }
   }


   // Gives matching brackets the same baseline and font attributes, then recomputes
   // the baselines of characters that follow a closing bracket relative to it.
   private void adjust_bfaArrayBaselineAndFontAttributes_ForBrackets()
   {
      // First pass: gives each matched pair of brackets one set of attributes before any baselines
      // are recomputed from them.
      for ( int iIndex=0; iIndex<iCh; iIndex++ )
      {
         int iMatchFound=0;
         int iOpeningIndex=-1;
         int iClosingIndex=-1;
         if ( isCharAtThisIndexAnOpeningBracket(iIndex) )
         {
            iOpeningIndex=iIndex;
            // The forward search is limited to the selection from this bracket to the last
            // character, and -1 means no match.
            iClosingIndex=getMatchingBracket(iIndex,new Selection(iIndex,iCh-1));
            if ( iClosingIndex!=-1 )
            {
               iMatchFound=1;
            }
         }
         else if ( isCharAtThisIndexAClosingBracket(iIndex) )
         {
            iClosingIndex=iIndex;
            // The backward search covers the selection from index 0 up to this closing bracket.
            iOpeningIndex=getMatchingBracket(iIndex,new Selection(0,iIndex));
            if ( iOpeningIndex!=-1 )
            {
               iMatchFound=1;
            }
         }
         if ( isCharAtThisIndexABracket(iIndex) && iMatchFound==1 )
         {
            BracketAttributes bracketAttributes
            =get_BracketAttributes_ForTheseMatchingOpeningAndClosingBracketIndexes(iOpeningIndex,iClosingIndex);
            // The attributes come from the bracket at iIndex; for example, baseline 50, top 30 and
            // Dy 28 give 20 above, 8 below and a height of 28, which always equals iBracketDy.
            int iBaseline=bfaArrayBaselineAndFontAttributes[iIndex].iBaseline;
            Font fFont=bfaArrayBaselineAndFontAttributes[iIndex].fFont;
            int iAboveBaseline=iBaseline-bracketAttributes.iTopYCoordOfBracket;
            int iBelowBaseline=bracketAttributes.iTopYCoordOfBracket+bracketAttributes.iBracketDy-iBaseline;
            int iHeight=iBaseline+iBelowBaseline-bracketAttributes.iTopYCoordOfBracket;
            // A new object is built for the opening bracket, so this write never changes the
            // closing bracket's existing object.
            bfaArrayBaselineAndFontAttributes[iOpeningIndex]
            =new BaselineAndFontAttributes(iBaseline,fFont,iAboveBaseline,iBelowBaseline,iHeight);
            // When iIndex is the opening bracket, both brackets now share the new object. When
            // iIndex is the closing bracket, this assignment leaves the entry as it was.
            bfaArrayBaselineAndFontAttributes[iClosingIndex]=bfaArrayBaselineAndFontAttributes[iIndex];
         }
         else if ( isCharAtThisIndexABracket(iIndex) && iMatchFound==0 )
         {
            // An unmatched bracket keeps its attributes.
         }
      }
      // The same Graphics serves every relative attribute call in the second pass and is disposed
      // after the loop.
      Graphics g=getGraphics();
      for ( int iIndex=0; iIndex<iCh; iIndex++ )
      {
         int iLine=getLineThatCharacterIsOn(iIndex);
         // The full path is split into its sub-path tokens; these stay in use unless a qualifying
         // closing bracket replaces them with a shorter relative path.
         StringTokenizer tokenizer=new StringTokenizer(sArrayPath[iIndex],",");
         int nTokens=tokenizer.countTokens();
         String[] sSubPaths=new String[nTokens];
         for ( int iT=0; iT<nTokens; iT++ )
         {
            sSubPaths[iT]=tokenizer.nextToken();
         }
         // Starts from the line's own attributes, but the result is stored only when a closing
         // bracket is found.
         BaselineAndFontAttributes bfaRelative=getZBaselineAndFontAttributesForThisLine(iLine,g);
         String sParentPath=removeLastSubPathOfThisPath(sArrayPath[iIndex]);
         int iClosingBracketFound=0;
         // Characters on the top level path "Bas" never search for a bracket, so their baseline is
         // left as it is.
         if ( !sArrayPath[iIndex].equals("Bas") )
         {
            // Each round strips one more component from sParentPath, so brackets at each enclosing
            // level are tried from the innermost outward until one qualifies or the path is empty.
            do
            {
               // Look to the left for a closing bracket on the parent path.
               for ( int iBack=Math.max(0,iIndex-1); iBack>=0; iBack-- )
               {
                  // Scans leftward and stops at the first closing bracket whose path equals the
                  // current parent path.
                  if ( sArrayPath[iBack].equals(sParentPath) && isCharAtThisIndexAClosingBracket(iBack) )
                  {
                     int iBracketIndex=iBack;
                     String sBracketPath=sArrayPath[iBack];
                     // The bracket qualifies only if it sits right before this character, or the
                     // next character leaves its path, or the next character is a start delimiter.
                     if (    iBracketIndex+1==iIndex 
                          || !sArrayPath[iBracketIndex+1].equals(sBracketPath)
                          || isCharAtThisIndexAStartDelimiter(iBracketIndex+1) )
                     {
                        iClosingBracketFound=1;
                        bfaRelative=bfaArrayBaselineAndFontAttributes[iBracketIndex];
                        // Only the path steps below the bracket are replayed, because the
                        // bracket's own attributes already reflect the levels above it.
                        String sRelativePath=subtractionPathAMinusPathB(sArrayPath[iIndex],sArrayPath[iBracketIndex]);
                        StringTokenizer relativeTokenizer=new StringTokenizer(sRelativePath,",");
                        int nRelativeTokens=relativeTokenizer.countTokens();
                        sSubPaths=new String[nRelativeTokens];
                        for ( int iT=0; iT<nRelativeTokens; iT++ )
                        {
                           sSubPaths[iT]=relativeTokenizer.nextToken();
                        }
                     }
                     // The scan stops at the first closing bracket on the parent path whether or
                     // not it qualified.
                     break;
                  }
                  // A "Bas" character other than SED or SMD closes the search on this level with
                  // no bracket.
                  if ( sArrayPath[iBack].equals("Bas") && !sArray[iBack].equals("SED") && !sArray[iBack].equals("SMD") )
                  {
                     iClosingBracketFound=0;
                     break;
                  }
               }
               sParentPath=removeLastStringOfThisCommaDelimitedString(sParentPath);
               if ( iClosingBracketFound==1 )
               {
                  // Emptying the parent path ends the do loop as soon as a bracket is found.
                  sParentPath="";
               }
            } while ( !sParentPath.equals("") );
         }
         // Without a qualifying bracket, the baseline computed earlier for this character stays
         // untouched.
         if ( iClosingBracketFound==1 )
         {
            // Steps are applied in path order, outer to inner: "Bas" is skipped, "Sub" and "Cov"
            // share one rule, "Sup" and "Con" share another, and any other token leaves
            // bfaRelative unchanged. For example, "Exp,Sub" applies Exp and then Sub.
            for ( int iT=0; iT<sSubPaths.length; iT++ )
            {
               String sSubPath=sSubPaths[iT];
               if ( !sSubPath.equals("Bas") )
               {
                  if ( sSubPath.equals("Exp") )
                  {
                     bfaRelative=getRelativeBaselineAndFontAttributesForExp(bfaRelative,iIndex,g);
                  }
                  else if ( sSubPath.equals("Num") )
                  {
                     bfaRelative=getRelativeBaselineAndFontAttributesForNum(bfaRelative,iIndex,g);
                  }
                  else if ( sSubPath.equals("Den") )
                  {
                     bfaRelative=getRelativeBaselineAndFontAttributesForDen(bfaRelative,iIndex,g);
                  }
                  else if ( !sSubPath.equals("Sub") && !sSubPath.equals("Cov") )
                  {
                     if ( sSubPath.equals("Sup") || sSubPath.equals("Con") )
                     {
                        bfaRelative=getRelativeBaselineAndFontAttributesForSupAndCon(bfaRelative,g);
                     }
                  }
                  else
                  {
                     bfaRelative=getRelativeBaselineAndFontAttributesForSubAndCov(bfaRelative,g);
                  }
               }
            }
            // Only the baseline is copied; the character's font and extents are kept.
            bfaArrayBaselineAndFontAttributes[iIndex].iBaseline=bfaRelative.iBaseline;
         }
         // The fraction adjustments run after rebasing, so they act on final baselines; numerators
         // are handled before denominators for each index.
         adjustNumeratorCharactersUpwardIfNecessary(iIndex,g);
         adjustDenominatorCharactersDownwardIfNecessary(iIndex,g);
      }
      g.dispose();
   }


   public int getExtraWidthForItalicChar(char c, Graphics g)
   {
      return 0;
   }


   //
   // HIDDEN METHODS FOR RELATIVE FONTS.
   //

   private Font getRelativeFontForExp(Font fParentFont)
   {
      // Keeps the parent style at two thirds of its size, so 24 points becomes 16.
      return this.font.deriveFont(fParentFont.getStyle(),(float)(fParentFont.getSize()*Math.pow(0.6666666666666666,1.0)));
   }


   // Characters directly in a top level fraction get 7/8 of the size,
   // deeper ones get 2/3.
   private Font getRelativeFontForNum(Font fParentFont, int nIndex)
   {
      String sPath=sArrayPath[nIndex];
      // A null path, "Bas,Num" or "Bas,Den" gets 7/8 in integer arithmetic, so 10 becomes 70/8=8.
      // Deeper paths get 2/3 as a float, so 10 becomes about 6.67.
      if ( sPath!=null && (sPath.equals("Bas,Num") || sPath.equals("Bas,Den")) || sPath==null )
      {
         return this.font.deriveFont(fParentFont.getStyle(),fParentFont.getSize()*7/8);
      }
      return this.font.deriveFont(fParentFont.getStyle(),(float)(fParentFont.getSize()*Math.pow(0.6666666666666666,1.0)));
   }


   private Font getRelativeFontForDen(Font fParentFont, int nIndex)
   {
      // Denominators follow exactly the same size rules as numerators.
      return getRelativeFontForNum(fParentFont,nIndex);
   }


   private Font getRelativeFontForSub(Font fParentFont)
   {
      Font fRelativeFont;
      // Any style other than exactly BOLD, including italic, becomes PLAIN, and bold stays bold;
      // either way the size is halved, so 24 becomes 12.
      if ( fParentFont.getStyle()!=Font.BOLD )
      {
         fRelativeFont=this.font.deriveFont(Font.PLAIN,(float)(fParentFont.getSize()*0.5));
      }
      else
      {
         fRelativeFont=this.font.deriveFont(Font.BOLD,(float)(fParentFont.getSize()*0.5));
      }
      return fRelativeFont;
   }


   private Font getRelativeFontForSup(Font fParentFont)
   {
      Font fRelativeFont;
      // Uses the same style rule and the same half size as the Sub case.
      if ( fParentFont.getStyle()!=Font.BOLD )
      {
         fRelativeFont=this.font.deriveFont(Font.PLAIN,(float)(fParentFont.getSize()*0.5));
      }
      else
      {
         fRelativeFont=this.font.deriveFont(Font.BOLD,(float)(fParentFont.getSize()*0.5));
      }
      return fRelativeFont;
   }


   public Font getRelativeFontForCov(Font fParentFont)
   {
      // Unlike Sub and Sup, the parent style is kept unchanged at half size.
      return this.font.deriveFont(fParentFont.getStyle(),(float)(fParentFont.getSize()*0.5));
   }


   public Font getRelativeFontForCon(Font fParentFont)
   {
      return this.font.deriveFont(fParentFont.getStyle(),(float)(fParentFont.getSize()*0.5));
   }


   //
   // HIDDEN METHODS FOR SCROLLING.
   //

   private synchronized void updateScrollingParameters(String sReason)
   {
      // Only a null reason or "CharacterInsertionOrRemoval" recomputes the bars and repaints; any
      // other reason does nothing.
      if ( sReason==null || sReason.equals("CharacterInsertionOrRemoval") )
      {
         updateScrollRangesAndVisibleThumbSizes();
         repaint();
      }
   }


   public synchronized void updateScrollRangesAndVisibleThumbSizes()
   {
      if ( isWidthOfAnyLineGreaterThanThisJPanelWidth() )
      {
         int[] iWidthAndLineNumber=getWidthAndLineNumberOfWidestLineExcludingNonVisibleChars();
         int iWidthOfWidestLine=iWidthAndLineNumber[0];
         int iLineNumberOfWidestLine=iWidthAndLineNumber[1];
         bHorizontalScrollBarEnabled=true;
         int iMinimum=0;
         // Range is the widest line plus half the panel width, and the caret width is added below;
         // for example, 900, 600 and 2 give a maximum of 1202 with 600 visible.
         int iMaximum=iWidthOfWidestLine+getWidth()/2;
         int nCaretW=getCaretWidth();
         bScrollBarSetTypeMethodBeingCalled=true;
         AnalyticMath.sbHorizScrollBar.setMinimum(iMinimum);
         AnalyticMath.sbHorizScrollBar.setMaximum(iMaximum+nCaretW);
         int iWidth=getSize().width;
         AnalyticMath.sbHorizScrollBar.setVisibleAmount(iWidth);
         bScrollBarSetTypeMethodBeingCalled=false;
         iLastWidthOfWidestLine=iWidthOfWidestLine;
         // Records the largest scroll area seen, as the product of each scroll maximum or panel
         // size, whichever is larger, and replaces it only when that product grows.
         if (    AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel==null
              || AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel!=null
                 && Math.max(AnalyticMath.sbHorizScrollBar.getMaximum(),
                             AnalyticMath.algebraEditorJPanel.getSize().width)
                    *Math.max(AnalyticMath.sbVerticalScrollBar.getMaximum(),
                              AnalyticMath.algebraEditorJPanel.getSize().height)
                    > AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel.getSize().width
                      *AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel.getSize().height )
         {
            AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel
            =new Dimension(Math.max(AnalyticMath.sbHorizScrollBar.getMaximum(),
                                    AnalyticMath.algebraEditorJPanel.getSize().width),
                           Math.max(AnalyticMath.sbVerticalScrollBar.getMaximum(),
                                    AnalyticMath.algebraEditorJPanel.getSize().height));
         }
         // The marker grid is grown to at least the scroll maxima in each dimension and is never
         // made smaller here.
         if (    AnalyticMath.sbHorizScrollBar!=null && AnalyticMath.sbVerticalScrollBar!=null
              && color2DArrayMarkerPenColor!=null && color2DArrayMarkerPenColor.length!=0 )
         {
            int iMaxX;
            if ( AnalyticMath.sbHorizScrollBar.getMaximum()>color2DArrayMarkerPenColor.length )
            {
               iMaxX=AnalyticMath.sbHorizScrollBar.getMaximum();
            }
            else
            {
               iMaxX=color2DArrayMarkerPenColor.length;
            }
            int iMaxY;
            if ( AnalyticMath.sbVerticalScrollBar.getMaximum()>color2DArrayMarkerPenColor[0].length )
            {
               iMaxY=AnalyticMath.sbVerticalScrollBar.getMaximum();
            }
            else
            {
               iMaxY=color2DArrayMarkerPenColor[0].length;
            }
            UtilsForGUI.arrayGrow_color2DArrayMarkerPenColor(iMaxX,iMaxY);
         }
      }
      else if (    !isWidthOfAnyLineGreaterThanThisJPanelWidth() 
                && (    color2DArrayMarkerPenColor==null
                     || color2DArrayMarkerPenColor!=null 
                        && (    color2DArrayMarkerPenColor.length<=getSize().width
                             || UtilsForGUI.areAllArrayEntriesOf_color2DArrayMarkerPenColor_GreaterThanThisXIndexNull(getSize().width) ) ) )
      {
         iLastWidthOfWidestLine=0;
         AnalyticMath.sbHorizScrollBar.setValue(0);
         int iWidth=getSize().width;
         bScrollBarSetTypeMethodBeingCalled=true;
         // setValues takes value, extent, minimum and maximum, so the thumb spans almost the whole
         // range 0 to width.
         AnalyticMath.sbHorizScrollBar.setValues(0,iWidth-1,0,iWidth);
         bScrollBarSetTypeMethodBeingCalled=false;
         bHorizontalScrollBarEnabled=false;
         // A grid wider than the panel is cut back to the panel width while its height is kept.
         if (    color2DArrayMarkerPenColor!=null && color2DArrayMarkerPenColor.length!=0
              && iWidth<color2DArrayMarkerPenColor.length )
         {
            UtilsForGUI.arrayShrink_color2DArrayMarkerPenColor(iWidth,color2DArrayMarkerPenColor[0].length);
         }
      }
      // Needs at least two characters and laid-out attributes on the last one before the document
      // height is measured.
      if (    iCh-1>=1 && bfaArrayBaselineAndFontAttributes[iCh-1]!=null
           && isHeightOfThisDocumentGreaterThanThisJPanelHeight() )
      {
         bVerticalScrollBarEnabled=true;
         int iDocumentHeight=getDocumentHeight();
         int iMinimum=0;
         // The maximum is the document height minus one, with the visible amount set to the panel
         // height.
         int iMaximum=iDocumentHeight-1;
         bScrollBarSetTypeMethodBeingCalled=true;
         bScrollBarSetTypeMethodBeingCalled=false;
         AnalyticMath.sbVerticalScrollBar.setMinimum(iMinimum);
         AnalyticMath.sbVerticalScrollBar.setMaximum(iMaximum);
         int iHeight=getSize().height;
         AnalyticMath.sbVerticalScrollBar.setVisibleAmount(iHeight);
         bScrollBarSetTypeMethodBeingCalled=false;
         if (    AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel==null
              || AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel!=null
                 && Math.max(AnalyticMath.sbHorizScrollBar.getMaximum(),
                             AnalyticMath.algebraEditorJPanel.getSize().width)
                    *Math.max(AnalyticMath.sbVerticalScrollBar.getMaximum(),
                              AnalyticMath.algebraEditorJPanel.getSize().height)
                    > AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel.getSize().width
                      *AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel.getSize().height )
         {
            AnalyticMath.oldLargestScrollSizeOfAlgebraEditorJPanel
            =new Dimension(Math.max(AnalyticMath.sbHorizScrollBar.getMaximum(),
                                    AnalyticMath.algebraEditorJPanel.getSize().width),
                           Math.max(AnalyticMath.sbVerticalScrollBar.getMaximum(),
                                    AnalyticMath.algebraEditorJPanel.getSize().height));
         }
         // As in the horizontal case, the grid only grows to cover the new scroll maxima.
         if (    AnalyticMath.sbHorizScrollBar!=null && AnalyticMath.sbVerticalScrollBar!=null
              && color2DArrayMarkerPenColor!=null && color2DArrayMarkerPenColor.length!=0 )
         {
            int iMaxX;
            if ( AnalyticMath.sbHorizScrollBar.getMaximum()>color2DArrayMarkerPenColor.length )
            {
               iMaxX=AnalyticMath.sbHorizScrollBar.getMaximum();
            }
            else
            {
               iMaxX=color2DArrayMarkerPenColor.length;
            }
            int iMaxY;
            if ( AnalyticMath.sbVerticalScrollBar.getMaximum()>color2DArrayMarkerPenColor[0].length )
            {
               iMaxY=AnalyticMath.sbVerticalScrollBar.getMaximum();
            }
            else
            {
               iMaxY=color2DArrayMarkerPenColor[0].length;
            }
            UtilsForGUI.arrayGrow_color2DArrayMarkerPenColor(iMaxX,iMaxY);
         }
      }
      else if (    iCh-1>=1 && bfaArrayBaselineAndFontAttributes[iCh-1]!=null
                && !isHeightOfThisDocumentGreaterThanThisJPanelHeight() 
                && (    color2DArrayMarkerPenColor==null
                     || color2DArrayMarkerPenColor!=null 
                        && (    color2DArrayMarkerPenColor[0].length<=getSize().height
                             || UtilsForGUI.areAllArrayEntriesOf_color2DArrayMarkerPenColor_GreaterThanThisYIndexNull(getSize().height) ) ) )
      {
         // Runs only when the grid fits the panel height or holds nothing below it; a grid taller
         // than the panel is then cut to the panel height.
         AnalyticMath.sbVerticalScrollBar.setValue(0);
         int iHeight=getSize().height;
         bScrollBarSetTypeMethodBeingCalled=true;
         AnalyticMath.sbVerticalScrollBar.setValues(0,iHeight-1,0,iHeight);
         bScrollBarSetTypeMethodBeingCalled=false;
         bVerticalScrollBarEnabled=false;
         if (    color2DArrayMarkerPenColor!=null && color2DArrayMarkerPenColor.length!=0
              && iHeight<color2DArrayMarkerPenColor[0].length )
         {
            UtilsForGUI.arrayShrink_color2DArrayMarkerPenColor(color2DArrayMarkerPenColor.length,iHeight);
         }
      }
   }


   // Scrolls left by a third of the panel width when the caret leaves the visible area.
   private void doAutoScrollingIfNecessaryForCaretCrossingLeftBorder()
   {
      // The caret is off the left edge when the width up to the character before it is less than
      // the scroll value.
      if ( nCaret-1>=0 && iArrayAccumulatedWidth[nCaret-1]<AnalyticMath.sbHorizScrollBar.getValue() )
      {
         // Scrolls back a third of the width, clamped at the minimum: value 250 with width 600
         // gives 50, but value 150 would go below 0 and so gives the minimum.
         if ( AnalyticMath.sbHorizScrollBar.getValue()-getWidth()/3<=0 )
         {
            translate(AnalyticMath.sbHorizScrollBar.getMinimum(),AnalyticMath.sbVerticalScrollBar.getValue());
            bScrollBarSetTypeMethodBeingCalled=true;
            AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getMinimum());
            bScrollBarSetTypeMethodBeingCalled=false;
         }
         else
         {
            translate(-(AnalyticMath.sbHorizScrollBar.getValue()-getWidth()/3),
                      AnalyticMath.sbVerticalScrollBar.getValue());
            bScrollBarSetTypeMethodBeingCalled=true;
            AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getValue()-getWidth()/3);
            bScrollBarSetTypeMethodBeingCalled=false;
         }
      }
   }


   // Scrolls right by a third of the panel width when the caret leaves the visible area.
   private void doAutoScrollingIfNecessaryForCaretCrossingRightBorder()
   {
      // The caret is off the right edge when its right side minus the scroll value exceeds the
      // width: 810 plus 2 minus 200 is 612, which is above 600, so the bar moves 200 right.
      if (    nCaret-1>=0 
           && iArrayAccumulatedWidth[nCaret-1]+getCaretWidth()-AnalyticMath.sbHorizScrollBar.getValue()>getWidth() )
      {
         translate(-(AnalyticMath.sbHorizScrollBar.getValue()+getWidth()/3),
                   AnalyticMath.sbVerticalScrollBar.getValue());
         bScrollBarSetTypeMethodBeingCalled=true;
         AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getValue()+getWidth()/3);
         bScrollBarSetTypeMethodBeingCalled=false;
      }
   }


   // Returns {width of the widest line, its line number}.
   private int[] getWidthAndLineNumberOfWidestLineExcludingNonVisibleChars()
   {
      // Ties keep the earlier line, and a document whose lines all have width 0 yields {0, 0}.
      int iWidestWidth=0;
      int iWidestLineNumber=0;
      for ( int iLine=1; iLine<=nMaxLineNumber; iLine++ )
      {
         int iLineWidth=getWidthOfLineExcludingCRsAndLWs(iLine);
         if ( iLineWidth>iWidestWidth )
         {
            iWidestWidth=iLineWidth;
            iWidestLineNumber=iLine;
         }
      }
      return new int[]{iWidestWidth,iWidestLineNumber};
   }


   // Returns {line number with the most visible chars, that count-1}, or -1 for each if none.
   private int[] getMaxIndexOfLineWithMostVisibleCharsOnIt()
   {
      // Ties keep the earlier line; the second value is the visible count minus one, which is the
      // last index on that line.
      int iMaxIndex=-1;
      int iLineNumber=-1;
      int iUnused=0;
      int nMostVisibleChars=0;
      for ( int iLine=1; iLine<=nMaxLineNumber; iLine++ )
      {
         int nVisibleChars=getNumberOfVisibleCharsOnLine(iLine);
         if ( nVisibleChars>nMostVisibleChars )
         {
            nMostVisibleChars=nVisibleChars;
            iLineNumber=iLine;
         }
      }
      if ( nMostVisibleChars>0 )
      {
         iMaxIndex=nMostVisibleChars-1;
      }
      return new int[]{iLineNumber,iMaxIndex};
   }


   public boolean isWidthOfLineThatCaretIsOnGreaterThanThisJPanelWidth()
   {
      int nCaretW=getCaretWidth();
      Dimension dimSize=getSize();
      // The caret width is added so that a line fitting exactly still counts as too wide once the
      // caret is drawn at its end.
      if ( nCaretW+getWidthOfLineExcludingCRsAndLWs(getLineThatCaretIsOn(nCaret))>dimSize.width )
      {
         return true;
      }
      return false;
   }
    
}
