/*
 * Splits an algebraic expression into its outermost additive terms, and measures brackets so they
 * can be drawn. The expression is stored as parallel per-position arrays of characters, paths and
 * font baselines. There are two splitters that do the same job: one works on index ranges into the
 * panel's arrays, the other on a standalone HardSelection of AChar objects. Both first mark the
 * plus and minus signs that act as binary operators, then cut between those signs and attach a
 * sign to each piece. Bracket matching pairs brackets of the same kind and path inside a
 * selection. The two bracket measuring methods compare the height of the bracketed contents with
 * the bracket glyph's own height to choose normal or tall brackets.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener
{
 
 /**
  * Parallel per-position arrays: index i of chArray, sArrayPath and
  * bfaArrayBaselineAndFontAttributes describes the same character, and every Selection or Term
  * index in the methods below refers into all three at once.
  */
 public char[] chArray = new char[AlgebraEditorJPanel.iMaxArraySize];
 public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize];
  
 /**
  * Baseline and font of each character; the bracket measuring code takes a glyph's top as baseline
  * minus ascent and its bottom as baseline plus descent in that font.
  */
 public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[AlgebraEditorJPanel.iMaxArraySize];

 /**
  * 
  * Returns the outermost additive terms of this selection which has the given path.
  *
  * @param selection      The selection whose outermost additive terms are to be determined
  * @param sPath          All of the outermost additive terms of this selection must have this path
  *
  *
  * @return Outermost additive terms as an array of trimmed Term objects.
  *
  * @exception NonExistentTermObjectException Thrown to indicate that a Selection object with one or more elements
  * or a Term object does not exist.
  *
  */

 public Term[] getOutermostAdditiveTermsInThisSelectionWithThisPath(Selection selection, String sPath) throws NonExistentTermObjectException
 {

  // A non-existent selection and a selection of spaces only are both rejected before scanning, so
  // the code below always has at least one visible character to work with.
  if (selection.exists() == false)
   {
    throw (new NonExistentTermObjectException("Non-existent term"));
   }

  if (  isSelectionAllSpaces(selection) == true)
   {
    throw (new NonExistentTermObjectException("Selection is all spaces"));
   }

  // Collects, in ascending order, the indices of the signs that separate outermost terms.
  Vector vector = new Vector(30);

  for (int iIndex = selection.startIndex; iIndex <= selection.endIndex; ++iIndex)
   {
    // A sign splits terms only when it is at the given path and is not a leading sign, not part of
    // a run of signs right after a leading sign, not inside brackets, under a root, in a fraction
    // or in a tensor, and, for a minus, not the exponent sign of a number such as 1.5E-3. In "a -
    // b + c" only the minus and the plus qualify.
    if ((chArray[iIndex] == '+' || chArray[iIndex] == '-') && areThesePathsEqual(sArrayPath[iIndex], sPath) == true && isPlusOrMinusAtThisIndexALeadingPlusMinusInThisSelection(iIndex, selection) == false && isPlusOrMinusAtThisIndexPartOfAChainOneOrMoreAfterALeadingPlusOrMinusInThisSelection(iIndex, selection) == false && isPlusOrMinusAtThisIndexEnclosedByBracketsInThisSelection(iIndex, selection) == false && (chArray[iIndex] != '-' || isMinusAtThisIndexTheSignOfAnExponentWithinANumberInJavaScientificNotationInThisHardSelection(iIndex, new HardSelection(selection)) == false) && isPlusOrMinusAtThisIndexUnderASquareRootSignInThisSelection(iIndex, selection) == false && isPlusOrMinusAtThisIndexInAFractionInThisSelection(iIndex, selection) == false && isPlusOrMinusAtThisIndexInATensorInThisSelection(iIndex, selection) == false)
     {
      vector.add(new Integer(iIndex));
     }
   }

  vector.trimToSize();
  int iNumberOfOutermostAdditiveTerms = vector.size();
  // n separating signs always give n+1 terms, so the two signs in "a - b + c" give three.
  int iNumberOfTerms = iNumberOfOutermostAdditiveTerms + 1;
  Term[] termArray = new Term[iNumberOfTerms];
  Selection trimmedSelection;

  if (((Selection)(selection.clone())).trim().exists() == false)
   {
    throw (new NonExistentTermObjectException("Term is all spaces"));
   }

  Selection selectionTerm = null;

  // With no separating sign the whole selection is one term; its operator comes from a leading
  // plus or minus if there is one, and otherwise defaults to plus.
  if (iNumberOfTerms == 1)
   {
    String sTempOperator;
    char chTempSign;
    boolean boolThereIsASign = false;

    if (isThereALeadingPlusInThisAdditiveSingleTermSelection(selection) == true)
     {
      sTempOperator = "Plus Operator";
      chTempSign = '+';
      
      boolThereIsASign = true;
     }

     else if (isThereALeadingMinusInThisAdditiveSingleTermSelection(selection) == true)
     {
      sTempOperator = "Minus Operator";
      chTempSign = '-';
      
      boolThereIsASign = true;
     }

     else
     {
      sTempOperator = "Plus Operator";
      chTempSign = '+';
      
      boolThereIsASign = false;
     }

   if (boolThereIsASign == true)
    {
     // Strips the leading sign of the detected kind and trims, and the remaining range becomes the
     // term, so "-x" gives a Minus Operator term covering only x.
     Selection selectionTemp = trimOffLeadingPlusOrMinusSignsOnThisAdditiveSingleTermSelection(chTempSign, selection).trim();

     // If nothing is left after the sign, the sign was the whole content, and the untouched
     // selection is returned as a plus term instead of throwing.
     if (selectionTemp.exists() == false)
      {
       selectionTerm = null;
       return (new Term[]{new Term("Plus Operator", selection.startIndex, selection.endIndex)});
      }

     else
      {
       return (new Term[]{new Term(sTempOperator, selectionTemp.startIndex, selectionTemp.endIndex)});
      }
    }

    else
    {
     return (new Term[]{new Term(sTempOperator, selection.startIndex, selection.endIndex)});
    }
  }

 int iTempIndexStart = -1;
 // Starts one before the selection so that the first term begins exactly at selection.startIndex;
 // after that, each term starts one past the previous separating sign.
 int iTempIndexEnd = selection.startIndex - 1;
 String sTempTerm = "";
 String sTempPrevOperator = "";
 String sTempNextOperator = "";
 int iEndIndex;

for (iEndIndex=0; iEndIndex<iNumberOfOutermostAdditiveTerms; ++iEndIndex)
  {
   iTempIndexStart = iTempIndexEnd + 1;
   iTempIndexEnd = ((Integer)(vector.get(iEndIndex))).intValue();
   // The operator string of this separator is kept and applied to the term on its right, not to
   // the slice that ends here.
   sTempNextOperator = getSignStringAtThisIndex(iTempIndexEnd);
   
   if (sTempNextOperator == null)
    {
     throw (new NonExistentTermObjectException());
    }
          
   // The first term has no separator before it, so, like a lone term, it takes its operator from
   // its own leading sign, or plus when it has none; in "-a + b" it becomes a Minus Operator term
   // over a.
   if (iEndIndex == 0)
    {
     selectionTerm = new Selection(iTempIndexStart, iTempIndexEnd-1);
     selectionTerm = selectionTerm.trim();

     // A slice that trims to nothing aborts the whole split with an exception instead of producing
     // an empty term.
     if (selectionTerm.exists() == false)
      {
       throw (new NonExistentTermObjectException());
      }

      boolean boolThereIsASign = false;
      char chTempSign;
      String sTempOperator;

      if (isThereALeadingPlusInThisAdditiveSingleTermSelection(selectionTerm) == true)
       {
        sTempOperator = "Plus Operator";
        chTempSign = '+';
        
        boolThereIsASign = true;
       }

      else if (isThereALeadingMinusInThisAdditiveSingleTermSelection(selectionTerm) == true)
       {
        sTempOperator = "Minus Operator";
        chTempSign = '-';
        
        boolThereIsASign = true;
       }

      else
       {
        sTempOperator = "Plus Operator";
        chTempSign = '+';
        
        boolThereIsASign = false;
       }


      if (boolThereIsASign == true)
       {
        selectionTerm = trimOffLeadingPlusOrMinusSignsOnThisAdditiveSingleTermSelection(chTempSign, selectionTerm);
        selectionTerm = selectionTerm.trim();
       }

     termArray[0] = new Term(sTempOperator, selectionTerm.startIndex, selectionTerm.endIndex);
     selectionTerm = null;
    }

   else
    {
     selectionTerm = new Selection(iTempIndexStart, iTempIndexEnd-1);
     selectionTerm = selectionTerm.trim();

     if (selectionTerm.exists() == false)
      {
       throw (new NonExistentTermObjectException());
      }


     // Middle terms take the operator of the separator found in the previous iteration, which is
     // kept in sTempPrevOperator.
     termArray[iEndIndex] = new Term(sTempPrevOperator, selectionTerm.startIndex, selectionTerm.endIndex);
     selectionTerm = null;    
    }

      sTempPrevOperator = sTempNextOperator;
  }

 // The last term runs from one past the final separator to the end of the selection and takes that
 // separator's operator. For "a - b + c" at indices 0 to 8, the separators at 2 and 6 give a over
 // 0, b over 4 with the operator string for index 2, and c over 8 with the one for index 6.
 selectionTerm = new Selection(iTempIndexEnd+1, selection.endIndex);
 selectionTerm = selectionTerm.trim();

 if (selectionTerm.exists() == false)
  {
   throw (new NonExistentTermObjectException());
  }

  termArray[iNumberOfOutermostAdditiveTerms] = new Term(sTempNextOperator, selectionTerm.startIndex, selectionTerm.endIndex);
  selectionTerm = null;
  vector = null;
  trimmedSelection = null;

  return termArray;
 }
 
 /**
  * 
  * Returns the outermost additive terms of this hard selection which has the given path.
  *
  * @param hs      The hard selection whose outermost additive hard terms are to be determined
  * @param sPath          All of the outermost additive hard terms of this hard selection must have this path
  *
  *
  * @return Outermost additive hard terms as an array of trimmed HardTerm objects.
  *
  * @exception NonExistentHardTermObjectException Thrown to indicate that a HardSelection object with one or more elements
  * or a HardTerm object does not exist.
  *
  */
  
 public HardTerm[] getOutermostAdditiveHardTermsInThisHardSelectionWithThisPath(HardSelection hs, String sPath) throws NonExistentHardTermObjectException
 {

  // Same algorithm as the Term version, but here indices run from zero over the AChar elements of
  // hs instead of into the panel's arrays, and signs are carried as AChar objects instead of
  // operator strings.
  if (hs.exists() == false)
   {
    throw (new NonExistentHardTermObjectException("HardTerm has zero length"));
   }

  if (  isHardSelectionAllSpaces(hs) == true)
   {
    throw (new NonExistentHardTermObjectException("HardTerm is all spaces"));
   }

  Vector vector = new Vector(30);

  for (int iIndex = 0; iIndex <= hs.getSize()-1; ++iIndex)
   {
    AChar ch = hs.get(iIndex);

    // Separators are chosen by the same rules as in the Term version, except that roots, fractions
    // and tensors are not checked here; each AChar supplies its own character and path.
    if ((ch.chChar == '+' || ch.chChar == '-') && areThesePathsEqual(ch.sPath, sPath) == true && isPlusOrMinusAtThisIndexALeadingPlusMinusInThisHardSelection(iIndex, hs) == false && isPlusOrMinusAtThisIndexPartOfAChainOneOrMoreAfterALeadingPlusOrMinusInThisHardSelection(iIndex, hs) == false && isPlusOrMinusAtThisIndexEnclosedByBracketsInThisHardSelection(iIndex, hs) == false && (ch.chChar != '-' || isMinusAtThisIndexTheSignOfAnExponentWithinANumberInJavaScientificNotationInThisHardSelection(iIndex, hs) == false))
     {
      vector.add(new Integer(iIndex));
     }
   }

  vector.trimToSize();
  int iNumberOfOutermostAdditiveTerms = vector.size();
  int iNumberOfTerms = iNumberOfOutermostAdditiveTerms + 1;
  HardTerm[] termArray = new HardTerm[iNumberOfTerms];
  HardSelection trimmedSelection;

  if (((HardSelection)(hs.clone())).trim().exists() == false)
   {
    throw (new NonExistentHardTermObjectException("HardTerm is all spaces"));
   }

  HardSelection hardSelectionTerm = null;

  if (iNumberOfTerms == 1)
   {
    boolean boolThereIsASign = false;
    // Gives the leading sign as an AChar, or null when the single term starts with neither plus
    // nor minus.
    AChar chTempSign = isThereALeadingPlusOrMinusInThisAdditiveSingleTermHardSelection(hs);

    if (chTempSign != null)
    {
     boolThereIsASign = true;
    }
  
  if (boolThereIsASign == true)
    {
     HardSelection hardSelectionTemp = trimOffThisLeadingPlusOrMinusSignOnThisAdditiveSingleTermHardSelection(chTempSign, hs).trim();

     // When the term is nothing but its sign, the whole trimmed hard selection is returned with a
     // made-up plus sign instead.
     if (hardSelectionTemp.exists() == false)
      {
       hardSelectionTemp = null;
       AChar tempSign = hs.trim().get(0);
       // The made-up sign is a '+' with "Nil", copying the path and color of the first character
       // of the trimmed selection.
       AChar chTempAdditiveOperatorSign = new AChar('+', "Nil", tempSign.sPath, tempSign.color);      
       tempSign = null;      
       return (new HardTerm[]{new HardTerm(chTempAdditiveOperatorSign, hs.trim())});
      }

     else
      {
       return (new HardTerm[]{new HardTerm(chTempSign, hardSelectionTemp)});
      }
    }

    else
    {
     AChar tempSign = hs.trim().get(0);
     AChar chTempAdditiveOperatorSign = new AChar('+', "Nil", tempSign.sPath, tempSign.color);      
     tempSign = null;
     return (new HardTerm[]{new HardTerm(chTempAdditiveOperatorSign, hs.trim())});
    }
  }

 int iTempIndexStart = -1;
 // Starting at -1 makes the first slice begin at index 0 of hs.
 int iTempIndexEnd = -1;
 // Placeholder signs: this point is reached only with at least one separator, so the loop always
 // assigns chTempNextSign, and chTempPrevSign is set before any later iteration reads it.
 AChar chTempNextSign = new AChar((char)(0), "Nil", "Bas", Color.black);
 AChar chTempPrevSign = new AChar((char)(0), "Nil", "Bas", Color.black);

for (int iEndIndex=0; iEndIndex<iNumberOfOutermostAdditiveTerms; ++iEndIndex)
  {
   iTempIndexStart = iTempIndexEnd + 1;
   iTempIndexEnd = ((Integer)(vector.get(iEndIndex))).intValue();
   chTempNextSign = getACharRepresentingTheSignAtThisIndexInThisHardSelection(iTempIndexEnd, hs);
  
   if (chTempNextSign == null)
    {
     throw (new NonExistentHardTermObjectException());
    }
          
   if (iEndIndex == 0)
    {
     // Copies the elements from one past the previous separator up to just before this one; the
     // length is iTempIndexEnd - iTempIndexStart, so a separator at index 3 after a start of 0
     // copies three elements.
     AChar[] ca = new AChar[iTempIndexEnd-1 - (iTempIndexStart)+ 1];
     int j = 0;

     for (int i=iTempIndexStart; i<=iTempIndexEnd-1; ++i)
      {
       ca[j++] = hs.get(i);
      }

     hardSelectionTerm = new HardSelection(ca);
     ca = null;
     hardSelectionTerm = hardSelectionTerm.trim();

     if (hardSelectionTerm.exists() == false)
      {
       throw (new NonExistentHardTermObjectException());
      }

      boolean boolThereIsASign = false;
      AChar chTempSign = isThereALeadingPlusOrMinusInThisAdditiveSingleTermHardSelection(hardSelectionTerm);

      if (chTempSign != null)
      {
       boolThereIsASign = true;
      }
  
  if (boolThereIsASign == true)
       {
        hardSelectionTerm = trimOffThisLeadingPlusOrMinusSignOnThisAdditiveSingleTermHardSelection(chTempSign, hardSelectionTerm).trim();
       }

     AChar chTS;

     // An unsigned first term gets a made-up plus built from its first element's path and color,
     // so every HardTerm carries a sign.
     if (chTempSign == null)
     {
      chTS = new AChar('+', "Nil", hardSelectionTerm.get(0).sPath, hardSelectionTerm.get(0).color);
      termArray[0] = new HardTerm(chTS, hardSelectionTerm);
     }

   else
    {
      termArray[0] = new HardTerm(chTempSign, hardSelectionTerm);
    }

     hardSelectionTerm = null;   
    }

   else
    {
     AChar[] ca = new AChar[iTempIndexEnd-1 - (iTempIndexStart) + 1];
     int j = 0;

     for (int i=iTempIndexStart; i<=iTempIndexEnd-1; ++i)
      {
       ca[j++] = hs.get(i);
      }

     hardSelectionTerm = new HardSelection(ca);
     ca = null;     
     hardSelectionTerm = hardSelectionTerm.trim();

     if (hardSelectionTerm.exists() == false)
      {
       throw (new NonExistentHardTermObjectException());
      }

     // Each middle term gets a clone of the separator sign saved in the previous iteration.
     termArray[iEndIndex] = new HardTerm((AChar)(chTempPrevSign.clone()), hardSelectionTerm);
     hardSelectionTerm = null;         
    }

      chTempPrevSign = (AChar)(chTempNextSign.clone());
  }

     // The tail slice runs from one past the last separator to the final element, so its length is
     // getSize() - 1 - iTempIndexEnd.
     AChar[] ca = new AChar[hs.getSize()-1 - (iTempIndexEnd + 1) + 1];
     int j = 0;

     for (int i=iTempIndexEnd+1; i<=hs.getSize()-1; ++i)
      {
       ca[j++] = hs.get(i);
      }

 hardSelectionTerm = new HardSelection(ca);
 ca = null;       
 hardSelectionTerm = hardSelectionTerm.trim();

 if (hardSelectionTerm.exists() == false)
  {
   throw (new NonExistentHardTermObjectException());
  }

  // The final term takes a clone of the last separator's sign.
  termArray[iNumberOfOutermostAdditiveTerms] = new HardTerm((AChar)(chTempNextSign.clone()), hardSelectionTerm);
  hardSelectionTerm = null;
  vector = null;
  trimmedSelection = null;

  return termArray;
 }

 // Check if term is equal to zero.

 public boolean isTermEqualToZero(Term term)
 {
  return false;
 }

 // Check if term is sensible.

 public boolean isTermSensible(Term term)
 {
  return true;
 }

 /**
  * Counts the "Exp" sub-path definitions in each character's path and returns the path of the
  * first character with the fewest, which is the shallowest exponent level in the term. For counts
  * 1, 0, 0 it returns the second character's path, because only a strictly smaller count replaces
  * the current choice.
  */
 public String getLowestExponentPathLevelOfThisTerm(Term term)
 {
  int iLowestLevel = Integer.MAX_VALUE;
  // Defaults to the term's start index, which is also what is returned if the range holds no
  // characters.
  int iIndex = term.startIndex;

  for (int i=term.startIndex; i<=term.endIndex; ++i)
   {
    if (this.getNumberOfThisSubPathDefinitionInThisPath("Exp", sArrayPath[i]) < iLowestLevel)
     {
      iLowestLevel = this.getNumberOfThisSubPathDefinitionInThisPath("Exp", sArrayPath[i]);
      iIndex = i;
     }
   }

   return this.sArrayPath[iIndex];
 }

 /**
  * Wraps the range in a plus term only to reuse the term version; the operator plays no part in
  * the result.
  */
 public String getLowestExponentPathLevelOfThisSelection(Selection selection)
 {
  Term term = new Term("Plus Operator", selection.startIndex, selection.endIndex);
  return this.getLowestExponentPathLevelOfThisTerm(term);
 }

 // the string is capitalized
 
 public String getStringRepresentingPositiveOrZeroLongIntegerPower(long power)
 {
  // Maps 1, 2 and 3 to "First Power", "Square" and "Cube"; any other value, including zero,
  // becomes the number followed by "th Power", so 4 gives "4th Power".
  String sRet = "";

  if (power == 1L)
   {
    sRet = "First Power";
   }

   else if (power == 2L)
   {
    sRet = "Square";
   }

  else if (power == 3L)
   {
    sRet = "Cube";
   }

  else
   {
    sRet = power  + "th Power";
   }

   return sRet;
 }

  /**
   * Returns the index of the bracket matching the one at iIndex within the selection. It returns
   * -1 when iIndex is outside the selection, is not a round, square or curly bracket, or has no
   * match there. Only brackets of the same kind on the same path take part.
   */
  private int getMatchingBracket(int iIndex, Selection selection)
 {
  int iTempOpeningBracketIndex = -1;
  int iTempClosingBracketIndex = -1;
  Graphics graphics = null;
  int iRet = -1;
  char chOpeningBracket = (char)(0);
  char chClosingBracket = (char)(0);
  String sBracketPath = "";

  // Check that bracket index is in selection range

  if (iIndex < selection.startIndex || iIndex > selection.endIndex)
   {
    return -1;
   }

   sBracketPath = sArrayPath[iIndex];

  // Get the kind of bracket and which kind of bracket must be found to match it.

   String sBracketType = "";  

  // Records which pair of characters to look for; sBracketType names the kind being searched for,
  // so an opening bracket at iIndex yields "Closing Bracket".
  if (chArray[iIndex] == '(' || chArray[iIndex] == ')')
   {
    chOpeningBracket = (char)'(';
    chClosingBracket = (char)')';
    if (chArray[iIndex] == '(')
     {
      sBracketType = "Closing Bracket";
     }

     else
     {
      sBracketType = "Opening Bracket";
     }
   }

   else if (chArray[iIndex] == '[' || chArray[iIndex] == ']')
   {
    chOpeningBracket = (char)'[';
    chClosingBracket = (char)']';
    if (chArray[iIndex] == '[')
     {
      sBracketType = "Closing Bracket";
     }

     else
     {
      sBracketType = "Opening Bracket";
     }
   }
   
   else if (chArray[iIndex] == '{' || chArray[iIndex] == '}')
   {
    chOpeningBracket = (char)'{';
    chClosingBracket = (char)'}';
    if (chArray[iIndex] == '{')
     {
      sBracketType = "Closing Bracket";
     }

     else
     {
      sBracketType = "Opening Bracket";
     }
   }
   
   else
   {
    return -1;
   }

  // An opening bracket at the end, or a closing bracket at the start, of the selection has no match

  if (sBracketType.equals("Closing Bracket") == true && (iIndex+1 > selection.endIndex))
   {
    return -1;
   }

  if (sBracketType.equals("Opening Bracket") == true && (iIndex-1 < selection.startIndex))
   {
    return -1;
   }

  // Bracket at this index is an opening bracket
  
  if (sBracketType.equals("Closing Bracket") == true)
   {
    // Find matching closing bracket.
    
    int iTempLastFoundClosingBracketIndex = -1;
    int iTempStartOpeningBracketWhenzeroBracketStackHeightIndex = -1;
    int iTempBracketStakHeight = 0;
    // Holds the opening bracket indices already paired with a closing bracket, with -1 meaning no
    // index. Each one is stored once, so one slot per character in the selection is enough.
    int[] iArrayTempProcessedOpeningBracketIndexes = new int[getNumberOfCharsInSelection(selection)];

    for (int k = 0; k < iArrayTempProcessedOpeningBracketIndexes.length; ++k)
     {
      iArrayTempProcessedOpeningBracketIndexes[k] = -1;
     }

     int iNextAvailableProcessedOpeningBracketIndexesArrayIndex = 0;

    // Walks forward and pairs every same-path closing bracket with the nearest earlier unpaired
    // opening bracket. For "(a(b)c)" at 0 to 6 with iIndex 0, the closing bracket at 4 pairs with
    // 2, then the one at 6 skips 2 as paired and pairs with 0, so 6 is returned.
    for (int i = iIndex+1; i <= selection.endIndex; ++i)
      {      
       String sPath = this.sArrayPath[i];

       if (chArray[i] == chClosingBracket && areThesePathsEqual(sPath, sBracketPath) == true)
        {
         iTempClosingBracketIndex = i;
         
         if (iTempBracketStakHeight == 0)
          {
           iTempStartOpeningBracketWhenzeroBracketStackHeightIndex = iTempClosingBracketIndex;
          }
       
        iTempBracketStakHeight++;

          // Pair this closing bracket with the nearest earlier opening bracket not yet paired

          for (int j = iTempClosingBracketIndex-1; j >= selection.startIndex; --j)
           {
            if (chArray[j] == chOpeningBracket)
             {             
              if (sArrayPath[j].equals(sBracketPath) == true)
               {

                boolean boolFound = false;

                for (int w = 0; w < iArrayTempProcessedOpeningBracketIndexes.length; ++w)
                 {
                  if (j == iArrayTempProcessedOpeningBracketIndexes[w])
                   {
                    boolFound = true;
                    break;
                   }
                 }

                if (boolFound == false)
                 {
                  iArrayTempProcessedOpeningBracketIndexes[iNextAvailableProcessedOpeningBracketIndexesArrayIndex++] = j;
                  iTempStartOpeningBracketWhenzeroBracketStackHeightIndex = j;
                  break;
                 }
               }
             }
           }

          // The pairing just made involves iIndex, so this closing bracket is its match and the
          // scan stops.
          if (iTempStartOpeningBracketWhenzeroBracketStackHeightIndex == iIndex)
          {
           iRet = iTempClosingBracketIndex;
           break;
          }
       }
      }
     }

     else // bracket at this index is a closing bracket
    {
     // Find matching opening bracket.
     
     int iTempLastFoundOpeningBracketIndex = -1;
     int iTempStartOpeningBracketWhenzeroBracketStackHeightIndex = -1;
     int iTempBracketStakHeight = 0;
     // In this branch the array holds the closing bracket indices already paired, despite its
     // name.
     int[] iArrayTempProcessedOpeningBracketIndexes = new int[getNumberOfCharsInSelection(selection)];

     for (int k = 0; k < iArrayTempProcessedOpeningBracketIndexes.length; ++k)
      {
       iArrayTempProcessedOpeningBracketIndexes[k] = -1;
      }

      int iNextAvailableProcessedOpeningBracketIndexesArrayIndex = 0;

     // Mirror of the forward scan: walks backward, pairs each same-path opening bracket with the
     // nearest later unpaired closing bracket, and stops when that closing bracket is iIndex.
     for (int i = iIndex-1; i >= selection.startIndex; --i)
      {   
       String sPath =  this.sArrayPath[i];   

       if (chArray[i] == chOpeningBracket && areThesePathsEqual(sPath, sBracketPath) == true)
        {
         iTempOpeningBracketIndex = i;
         
         if (iTempBracketStakHeight == 0)
          {
           iTempStartOpeningBracketWhenzeroBracketStackHeightIndex = iTempOpeningBracketIndex;
          }
       
        iTempBracketStakHeight++;

          // Pair this opening bracket with the nearest later closing bracket not yet paired

          for (int j = iTempOpeningBracketIndex+1; j <= selection.endIndex; ++j)
           {
            if (chArray[j] == chClosingBracket)
             {             
              if (sArrayPath[j].equals(sBracketPath) == true)
               {

                boolean boolFound = false;

                for (int w = 0; w < iArrayTempProcessedOpeningBracketIndexes.length; ++w)
                 {
                  if (j == iArrayTempProcessedOpeningBracketIndexes[w])
                   {
                    boolFound = true;
                    break;
                   }
                 }

                if (boolFound == false)
                 {
                  iArrayTempProcessedOpeningBracketIndexes[iNextAvailableProcessedOpeningBracketIndexesArrayIndex++] = j;
                  iTempStartOpeningBracketWhenzeroBracketStackHeightIndex = j;
                  break;
                 }
               }
             }
           }

          if (iTempStartOpeningBracketWhenzeroBracketStackHeightIndex == iIndex)
          {
           iRet = iTempOpeningBracketIndex;
           break;
          }
       }
      }
     }

      graphics = null;
      chOpeningBracket = 0;
      chClosingBracket = 0;
      sBracketPath = null;
      sBracketType = null;  
      
      // Stays -1 if the scan ended without a pairing that involved iIndex.
      return iRet;
 }

 // Determine whether tall brackets are required between these matching opening and closing bracket indexes.

 public BracketInfo areTallBracketsRequiredBetweenTheseMatchingOpeningAndClosingBracketIndexes(int iOpeningBracketIndex, int iClosingBracketIndex, Graphics graphics)
 {
  // Adjacent brackets enclose nothing, so they never need to be tall.
  if (iClosingBracketIndex == iOpeningBracketIndex+1)
   {
    return new BracketInfo(false, -1, -1, -1);
   }

  // Height of everything from the opening to the closing bracket, the brackets included, in screen
  // coordinates where y grows downward, so a smaller top is higher.
  int iTopOfHighestCharBetweenAndInclusiveOfTheseIndexes = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iOpeningBracketIndex, iClosingBracketIndex);
  int iBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iOpeningBracketIndex, iClosingBracketIndex);

  int iTopOfOpeningBracketCharacter = getTopOfCharAtThisIndex(iOpeningBracketIndex);
  int iBottomOfOpeningBracketCharacter = getBottomOfCharAtThisIndex(iOpeningBracketIndex);

  // The bracket zone is the opening bracket glyph's own top and bottom, with no extra margin.
  int iTopOfOpeningBracketZoneIncludingTopLeadingSpace = iTopOfOpeningBracketCharacter - 0;
  int iBottomOfOpeningBracketZoneIncludingBottomLeadingSpace = iBottomOfOpeningBracketCharacter + 0;

  // Contents that neither rise above nor drop below the opening bracket fit inside a normal
  // bracket.
  if (iTopOfHighestCharBetweenAndInclusiveOfTheseIndexes >= iTopOfOpeningBracketZoneIncludingTopLeadingSpace && iBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes <= iBottomOfOpeningBracketZoneIncludingBottomLeadingSpace)
   {
    return new BracketInfo(false, -1, -1, -1);
   }

  // Now we know that a tall bracket is necessary

  int iTallBracketTopAndBottomInset = graphics.getFontMetrics().getDescent();

  // The tall bracket is inset at both ends by the descent of the font currently set on graphics.
  // Top 10, bottom 60 and descent 4 give a top of 14 and a height of 60 - 4 - 14 = 42. The
  // graphics argument must be non-null once this case is reached.
  int iTempTop = iTopOfHighestCharBetweenAndInclusiveOfTheseIndexes + iTallBracketTopAndBottomInset;

  return new BracketInfo(true, -1, iTempTop, iBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes-iTallBracketTopAndBottomInset-iTempTop);
 }

  // Get bracket attributes for these matching brackets.

  public BracketAttributes get_BracketAttributes_ForTheseMatchingOpeningAndClosingBracketIndexes(int iOpeningBracketIndex, int iClosingBracketIndex)
 {
   // Borrows the panel's own graphics context to measure fonts, so the panel must be displayable;
   // the old font is restored and the context disposed before either return.
   Graphics graphics = this.getGraphics();
   Font fOld = graphics.getFont();    

  // Get top and bottom for opening bracket
  
  graphics.setFont(this.bfaArrayBaselineAndFontAttributes[iOpeningBracketIndex].fFont);

  // Baseline 100, ascent 20 and descent 5 give a normal bracket with top 80, bottom 105 and height
  // 25.
  int iTempBracketTopAndBottomInset = graphics.getFontMetrics().getDescent();

  int iTop = this.bfaArrayBaselineAndFontAttributes[iOpeningBracketIndex].iBaseline - graphics.getFontMetrics().getAscent();
  int iBottom = this.bfaArrayBaselineAndFontAttributes[iOpeningBracketIndex].iBaseline + iTempBracketTopAndBottomInset;  

  int iHeight = iBottom - iTop;

  graphics.setFont(fOld);
  fOld = null;
  graphics.dispose();

  // Adjacent brackets enclose nothing and always get the normal size.
  if (iClosingBracketIndex == iOpeningBracketIndex+1)
   {
    return new BracketAttributes("Normal", iTop, iHeight);
   }

  // Get the top and bottom of the characters between these matching brackets.

  int iTopOfHighestCharBetweenAndInclusiveOfTheseIndexes = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iOpeningBracketIndex+1, iClosingBracketIndex-1);
  // Unlike the BracketInfo method, only the contents strictly between the two brackets are
  // measured.
  int iBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iOpeningBracketIndex+1, iClosingBracketIndex-1);

  // Normal brackets suffice when the contents stay within the bracket's top and bottom, give or take a small tolerance

  if (iTopOfHighestCharBetweenAndInclusiveOfTheseIndexes >= iTop-Math.max(3*iTempBracketTopAndBottomInset/4, 2) && iBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes <= iBottom+Math.max(3*iTempBracketTopAndBottomInset/4, 2))
  {
   // The tolerance is max(3*descent/4, 2) in integer arithmetic, so a descent of 5 allows 3 pixels
   // and a descent of 2 allows 2.
   return new BracketAttributes("Normal", iTop, iHeight);
  }

  // Now we know that a tall bracket is necessary

  int iTempTop = iTopOfHighestCharBetweenAndInclusiveOfTheseIndexes;
  // A tall bracket spans exactly from the highest content top to the lowest content bottom, with
  // no inset, unlike the BracketInfo method.
  BracketAttributes sbw = new BracketAttributes("Tall", iTempTop, iBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes-iTempTop); 

  return sbw;
 }
}
