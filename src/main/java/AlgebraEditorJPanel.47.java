/*
 * Reduces algebra text held in HardSelection objects by splitting it into additive terms,
 * multiplying the numeric factors in each term and summing the numeric terms. Helpers match an
 * expression inside a HardSelection while skipping recognised function names, spot the "-1" of
 * inverse functions, and collect the sPath strings of sign characters. Other helpers join factors
 * with '*' and terms with '+' and strip unneeded asterisks from product strings. The
 * Selection-based searches work on the panel's shared chArray and sArray fields over an inclusive
 * startIndex to endIndex range.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * The panel is its own listener for action, mouse, mouse-motion, popup-menu and key events, and it
 * also implements Printable.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener,
        MouseListener, PopupMenuListener, KeyListener {

/**
 * chArray and sArray both hold iMaxArraySize slots. The Selection searches index them directly
 * from startIndex through endIndex inclusive, so any selection passed to them must lie within 0 to
 * iMaxArraySize - 1.
 */
public char[] chArray = new char[AlgebraEditorJPanel.iMaxArraySize];
public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];



/**
 * Returns true when iIndex falls on the '-' of an inverse function's "-1" in the "Exp" form. If
 * "sinh-1" starts at 6, then 6 + 4 = 10 is its '-'. If "sin-1" starts at 6, then 6 + 3 = 9 is its
 * '-'. The six-character hyperbolic names are tried before the five-character trig names.
 */
private boolean doesTheSEDAtThisIndexDeliniateAMinusOneInExponentFormRatherThanSuperscriptFormRepresentingAnInverseTrigOrHypTrigFncInThisHardSelection(int iIndex, HardSelection hardSelection) {
    //inverse hyperbolic functions ("sinh-1" etc.) start four characters before this index
    if (
            isFnc(iIndex - 4, "sinh-1", hardSelection, "Exp") || isFnc(iIndex - 4, "cosh-1", hardSelection, "Exp")
            || isFnc(iIndex - 4, "tanh-1", hardSelection, "Exp") || isFnc(iIndex - 4, "csch-1", hardSelection, "Exp")
            || isFnc(iIndex - 4, "sech-1", hardSelection, "Exp") || isFnc(iIndex - 4, "coth-1", hardSelection, "Exp")
       ) return true;
    //inverse trig functions ("sin-1" etc.) start three characters before this index
    if (
            isFnc(iIndex - 3, "sin-1", hardSelection, "Exp") || isFnc(iIndex - 3, "cos-1", hardSelection, "Exp")
            || isFnc(iIndex - 3, "tan-1", hardSelection, "Exp") || isFnc(iIndex - 3, "csc-1", hardSelection, "Exp")
            || isFnc(iIndex - 3, "sec-1", hardSelection, "Exp") || isFnc(iIndex - 3, "cot-1", hardSelection, "Exp")
       ) return true;
    return false;
} //doesTheSEDAtThisIndexDeliniateAMinusOneInExponentForm...(..)



/**
 * selection1 is the expression sought and selection2 is the text searched. The result is true only
 * when the characters match from iIndex onward and iIndex is not on a recognised function name.
 * Only the first index of the match is tested against function names.
 */
private boolean isTheExpressionStartingAtThisIndexEqualToThisHardSelectionAsWellAsNotBeingPartOfAFunctionNameInThisHardSelection(int iIndex, HardSelection selection1/*expression*/,HardSelection selection2/*this*/) {
    if (selection1.getSize() == 0 || selection2.getSize() == 0) return false;
    // The match must end inside selection2. With selection1 of size 3 and selection2 of size 5,
    // iIndex 3 gives a last index of 5 and is rejected, while iIndex 2 ends at 4 and is allowed.
    if ( (iIndex + selection1.getSize() -1) >= selection2.getSize() ) return false;
    if (iIndex < 0 || iIndex >= selection2.getSize() ) return false;
    // The candidate runs from iIndex to iIndex + size - 1, the same last index that was
    // bounds-checked above.
    HardSelection s0 = selection2.getSubHardSelection(iIndex,iIndex + selection1.getSize() - 1);
    // The comparison is character-wise only. A character match is still refused when iIndex lies
    // on a function name.
    if (!s0.equals_CharWise(selection1)) {s0=null; return false;}
    else 
        if (doesThisIndexReferenceACharacterOfAFunctionRecognisedByThisProgramInThisHardSelection(iIndex,selection2))
        {
            s0=null;
            return false;
        }
    return true;
} //isTheExpressionStartingAtThisIndexEqualToThisHardSelectionAsWellAsNotBeingPartOfAFunctionNameInThisHardSelection(..)



/**
 * Gathers the sPath of each term's sign and of every '+' or '-' character inside each term, in the
 * order met. The result is a copy trimmed to the number of paths stored.
 */
public String[] getArrayOfAllUniquePathsOfSignsWithinThisHardTermArray(HardTerm[] htermArray) {
    //paths are compared by reference, so only identical path objects count as duplicates

    if (htermArray.length == 0) System.out.println("in HardTerm; getArrayOfAllUniquePaths..(..); Error - (htermArray.length == 0)");
    
    int iCounter0 = 0, iCounter1 = 0;
    
    
    // Capacity is one sign per term plus one slot per character, the most paths the loops can
    // store, so iCounter0 never runs past the array. For example, two terms of sizes 3 and 4 give
    // 2 + 3 + 4 = 9 slots.
    int iBiggestPossibleSizeForFinalArray = htermArray.length;
    for (int i0=0; i0<htermArray.length; i0++)
        iBiggestPossibleSizeForFinalArray += htermArray[i0].getSize();
   
   
    String[] s_arrayOfUniquePaths = new String[iBiggestPossibleSizeForFinalArray];
    
 for (int i0 = 0; i0<htermArray.length; i0++) {
        
        HardTerm hterm_at_index_ii = htermArray[i0];
        AChar lac_sign_of_index_ii = hterm_at_index_ii.getSign();
        
        boolean bfound = false;
        
        for (int i1 = 0; i1<s_arrayOfUniquePaths.length; i1++) {
            
            if (s_arrayOfUniquePaths[i1] != null && lac_sign_of_index_ii.sPath != s_arrayOfUniquePaths[i1]) bfound = false;
            else if(s_arrayOfUniquePaths[i1] != null && lac_sign_of_index_ii.sPath == s_arrayOfUniquePaths[i1]) bfound = true;
            
        }
            
        // Paths are stored contiguously at iCounter0, the next free slot.
        if (bfound == false) { //add to s_arrayOfUniquePaths..
            s_arrayOfUniquePaths[iCounter0] = lac_sign_of_index_ii.sPath;
            iCounter0++;
        }
        
        
        for(int i1=0; i1 < hterm_at_index_ii.getSize(); i1++){
            
               AChar lac_unknown_type_at_index_i1 = hterm_at_index_ii.get(i1);
               
               bfound = false;
               
                // Every '+' or '-' inside the term adds its path here, not just the term's leading
                // sign.
                if (lac_unknown_type_at_index_i1.chChar == '+' || lac_unknown_type_at_index_i1.chChar == '-'){ //must be a sign then, so include its path in the array list..
                    
                    AChar lac_sign_at_index_i1 = lac_unknown_type_at_index_i1;
                    
                    for (int i2 = 0; i2<s_arrayOfUniquePaths.length; i2++) {
            
                        if (s_arrayOfUniquePaths[i2] != null && lac_sign_at_index_i1.sPath != s_arrayOfUniquePaths[i2]) bfound = false;
                        else if(s_arrayOfUniquePaths[i2] != null && lac_sign_at_index_i1.sPath == s_arrayOfUniquePaths[i2]) bfound = true;
                    
                    }
                    
                            
                    if (bfound == false) { //add to s_arrayOfUniquePaths..
                        s_arrayOfUniquePaths[iCounter0] = lac_sign_at_index_i1.sPath;
                        iCounter0++;
                    }
                    
                } //if(..)..
                
           
        } //FOR...
        
    }//FOR..

    
    // iCounter0 - 1 + 1 is simply iCounter0, so the copy keeps exactly the filled prefix.
    String[] s_arrayOfUniquePaths_final = new String[iCounter0-1+1];
    
    for (int i0=0; i0<s_arrayOfUniquePaths_final.length; i0++) s_arrayOfUniquePaths_final[i0] = s_arrayOfUniquePaths[i0];
    s_arrayOfUniquePaths = null;
    
    
    return s_arrayOfUniquePaths_final;
    
} //getArrayOfAllUniquePathsOfSigns...(..)



/**
 * Returns one string per outermost additive term, with numeric factors multiplied and numeric
 * terms summed. It returns null for a missing, empty or all-space selection, or when the terms
 * cannot be built.
 */
private String[] reduceThisSelectionToAnArrayOfSimplifiedProductStringsForAdditiveTerms(HardSelection paramHS)
{
    HardSelection hselectionThis = paramHS.trim();

    if (!hselectionThis.exists())
    {
        return null;
    }
    if (hselectionThis.getSize() == 0)
    {
        return null;
    }
    if (isHardSelectionAllSpaces(hselectionThis))
    {
        return null;
    }

    HardTerm[] htermArray;

    try
    {
        // The sPath of the first character decides which terms count as outermost.
        htermArray = this.getOutermostAdditiveHardTermsInThisHardSelectionWithThisPath(hselectionThis, hselectionThis.get(0).sPath);
    }
    catch (NonExistentHardTermObjectException e)
    {
        return null;
    }

    for (int i8 = 0; i8 < htermArray.length; i8++)
    {
        HardTerm hterm9 = htermArray[i8];

        for (int i9 = 0; i9 < hterm9.getSize(); i9++)
        {
            AChar lac9 = hterm9.get(i9);

            if (this.isCharAtThisIndexAnOpeningBracket(lac9.chChar))
            {
                // A result of -1 means there is no matching closing bracket, and i9 + 1 means
                // empty brackets. In either case the contents are not reduced.
                int iIndexOfCorresponding_CLOSE_Bracket = UtilsForAlgEdit.getMatchingBracketInHardTerm(i9, hterm9);
                boolean AddThis = true;

                if (iIndexOfCorresponding_CLOSE_Bracket == -1)
                {
                    AddThis = false;
                }
                if (iIndexOfCorresponding_CLOSE_Bracket == i9 + 1)
                {
                    AddThis = false;
                } //Example: hterm is ()
                if (AddThis == true)
                {

                    //create a <selection> object of the bracket's contents and put through this method's algorithim

                    AChar[] lacArray = new AChar [iIndexOfCorresponding_CLOSE_Bracket - 1 - i9];
                    // The contents run from i9 + 1 to one before the closing bracket. For "(ab)"
                    // with i9 at 0 and the close at 3, that is 3 - 1 - 0 = 2 characters.
                    int istartIndexAgain = 0;

                    for (int i = i9 + 1; i < iIndexOfCorresponding_CLOSE_Bracket; i++)
                    {
                        lacArray[istartIndexAgain] = hterm9.get(i);
                        istartIndexAgain++;
                    }

                    HardSelection hselectionContentsOfBracket = new HardSelection(lacArray);
                    // This recursive call reduces the bracket contents the same way. A null result
                    // clears AddThis.
                    String[] sArray_simplifiedStringsOfBracketContents = this.reduceThisSelectionToAnArrayOfSimplifiedProductStringsForAdditiveTerms(hselectionContentsOfBracket);

                    if (sArray_simplifiedStringsOfBracketContents == null)
                    {
                        AddThis = false;
                    }
                }


            }
        } //FOR..


    } //FOR..



    String[] sArray = new String[htermArray.length]; //work on each string first, then if need be, obtain numerical sums (summing numerical factor values)

    String sSelection = "";


    for (int i1 = 0; i1 < sArray.length; i1++)  //this will iterate through all strings in sArray- multiply the numeric factors of each product
    {
        // Each term string is split on '*' into its factors.
        String sText = sArray[i1];

            //GET EACH TERM - sPArts....
            String[] sPartsOfsText = createStringArrayFromThisDelimitedStringWithThisDelimiter(
                    sText, "*"
            ); //all parts delimitted by asterisks

            //Now, multiply together all parts that parse as numbers
            double dbRunningTotal0 = 1.0;
            // Factors containing '.' are multiplied into the double total and the rest into the
            // long total. Each parsed factor is overwritten with the marker "double" or "long",
            // and iFirstOfSubSequentialParsesIndex records where the combined product goes.
            // Factors that do not parse, such as names or "1e5" (which has no point), stay as
            // text.
            long lRunningTotal0 = 1;
            int iFirstOfSubSequentialParsesIndex = -1, iDoubleDecimalCounter = 0, iLongDecimalCounter = 0;

            for (int i = 0; i < sPartsOfsText.length; i++)
            {
                try
                {
                    if (this.doesThisStringContainADecimalPoint(sPartsOfsText[i]))
                    {
                        dbRunningTotal0 *= Double.parseDouble(sPartsOfsText[i]);
                        sPartsOfsText[i] = "double";
                        iDoubleDecimalCounter += 1;
                        if (iFirstOfSubSequentialParsesIndex == -1) iFirstOfSubSequentialParsesIndex = i;
                    }
                    else
                    {

                        // Long multiplication wraps on overflow without any error.
                        lRunningTotal0 *= Long.parseLong(sPartsOfsText[i]);
                        sPartsOfsText[i] = "long";
                        iLongDecimalCounter += 1;
                        if (iFirstOfSubSequentialParsesIndex == -1) iFirstOfSubSequentialParsesIndex = i;
                    }
                }
                catch (NumberFormatException e)
                {
                }

            } //FOR..
            // Any double factor makes the product a double. For example, factors 2, x, 3.5 and 4
            // give a long total of 8 and a double total of 3.5. Index 0 becomes "28.0" and the
            // parts read 28.0, x, double, long.
            if (iDoubleDecimalCounter >= 1 && iLongDecimalCounter == 0 || iDoubleDecimalCounter >= 1 && iLongDecimalCounter >= 1)
            {
                sPartsOfsText[iFirstOfSubSequentialParsesIndex] = "" + (dbRunningTotal0 * lRunningTotal0);
            }
            else if (iDoubleDecimalCounter == 0 && iLongDecimalCounter >= 1)
            {
                sPartsOfsText[iFirstOfSubSequentialParsesIndex] = "" + lRunningTotal0;
            }
            //remove the parts that were folded into the product
            if (iDoubleDecimalCounter + iLongDecimalCounter > 1)
            {
                // This keeps the unparsed parts plus one slot for the product: 4 - 3 + 1 = 2,
                // which gives "28.0*x".
                String[] sArray_final = new String[sPartsOfsText.length - (iDoubleDecimalCounter + iLongDecimalCounter) + 1];
                int iCounter2 = 0;

                for (int i4 = 0; i4 < sPartsOfsText.length; i4++)
                {
                    if (!sPartsOfsText[i4].equals("double") && !sPartsOfsText[i4].equals("long"))
                    {
                        sArray_final[iCounter2] = sPartsOfsText[i4];
                        iCounter2++;
                    }
                } //FOR...

                sArray[i1] = createAProductStringFromThisArrayOfStrings(sArray_final);
            }
            else
            {
                // With at most one parsed factor nothing is removed. A single number is still
                // rewritten in parsed form, so "07" becomes "7".
                sArray[i1] = createAProductStringFromThisArrayOfStrings(sPartsOfsText);
            }

        } //FOR...

        //now sum the additive terms that parse as numbers
        double dbRunningTotal = 0.0;
        // The same fold is repeated across terms using addition from 0. For example, terms 2, x,
        // 1.5 and 3 give a long total of 5 and a double total of 1.5, so the result is 6.5 and x.
        long lRunningTotal = 0;
        int iFirstOfSubSequentialParsesIndex = -1, iDoubleDecimalCounter = 0, iLongDecimalCounter = 0;

        for (int i = 0; i < sArray.length; i++)
        {
            try
            {
                if (this.doesThisStringContainADecimalPoint(sArray[i]))
                {
                    dbRunningTotal += Double.parseDouble(sArray[i]);
                    sArray[i] = "double";
                    iDoubleDecimalCounter += 1;
                    if (iFirstOfSubSequentialParsesIndex == -1) iFirstOfSubSequentialParsesIndex = i;
                }
                else
                {
                    lRunningTotal += Long.parseLong(sArray[i]);
                    sArray[i] = "long";
                    iLongDecimalCounter += 1;
                    if (iFirstOfSubSequentialParsesIndex == -1) iFirstOfSubSequentialParsesIndex = i;
                }
            }
            catch (NumberFormatException e)
            {
            }

        } //FOR..
        if (
                iDoubleDecimalCounter >= 1 && iLongDecimalCounter == 0
                ||
                iDoubleDecimalCounter >= 1 && iLongDecimalCounter >= 1
        )
        {
            // The long total is widened to double before this mixed addition.
            sArray[iFirstOfSubSequentialParsesIndex] = "" + (dbRunningTotal + lRunningTotal);
        }
        else if (iDoubleDecimalCounter == 0 && iLongDecimalCounter >= 1)
        {
            sArray[iFirstOfSubSequentialParsesIndex] = "" + lRunningTotal;
        }
        // remove the terms that were folded into the sum
        if (iDoubleDecimalCounter + iLongDecimalCounter > 1)
        {
            // The new array holds one slot for the sum plus every term that stayed as text.
            String[] sArray_final = new String[sArray.length - (iDoubleDecimalCounter + iLongDecimalCounter) + 1];
            int iCounter3 = 0;

            for (int i4 = 0; i4 < sArray.length; i4++)
            {
                if (!sArray[i4].equals("double") && !sArray[i4].equals("long"))
                {
                    sArray_final[iCounter3] = sArray[i4];
                    iCounter3++;
                }
            } //FOR...
            sArray = sArray_final;
        }

        return sArray;
    }



/**
 * Joins the parts with '*' between them. A single part is returned unchanged and an empty array
 * gives the empty string, so 28.0 and x give "28.0*x".
 */
private String createAProductStringFromThisArrayOfStrings(String[] sArray)
{
    if (sArray.length == 1)
    {
        return sArray[0];
    }

    String sSelection_final9 = "";

    for (int i = 0; i < sArray.length; i++)
    {
        if (i == 0)
        {
            sSelection_final9 = sArray[0];
        }
        else
        {
            sSelection_final9 += "*" + sArray[i];
        }
    }

    return sSelection_final9;
} //createAProductStringFromThisArrayOfStrings(..)



/**
 * Example: a, -b and c give "a-b+c". The untrimmed term text is what gets appended, and an empty
 * array gives the empty string.
 */
private String createAnAdditiveTermStringFromThis_sArraySimplifiedProductStringsForAdditiveTerms
            (String[] sArray_isEach_ReducedBracketTextSolutionStrings)
    /* joins the terms with '+', except where a term already starts with '-' */
{

    String sReducedProductText = "";

    for (int i3 = 0; i3 < sArray_isEach_ReducedBracketTextSolutionStrings.length; i3++)
    {
        if (sArray_isEach_ReducedBracketTextSolutionStrings[i3].trim().startsWith("-"))
        {
            sReducedProductText += sArray_isEach_ReducedBracketTextSolutionStrings[i3];
        }
        else
        {
            if (i3 == 0)
            {
                sReducedProductText += sArray_isEach_ReducedBracketTextSolutionStrings[i3];
            }
            else
            {
                sReducedProductText += "+" + sArray_isEach_ReducedBracketTextSolutionStrings[i3];
            }
        }
    } //FOR...

    return sReducedProductText;
} //createAnAdditiveTermStringFromThis_sArraySimplifiedProductStringsForAdditiveTerms(..)



/**
 * This test decides between Double and Long parsing in the folds above. Only '.' is checked, so
 * exponent forms without a point go to Long.parseLong and fail.
 */
private boolean doesThisStringContainADecimalPoint(String s)
{
    if (s.indexOf(".") != -1) return true;
    return false;
}//doesThisStringContainADecimalPoint(..)



/**
 * Marks each asterisk to drop with character 8 and counts it, then copies the unmarked characters
 * into an array shortened by that count. An asterisk is dropped when it doubles another, follows
 * an opening bracket or '-', comes before a closing bracket, or starts or ends the string.
 */
private String removeRedundantAsterisksInThisProductString(String sSelection)
{

    // The string must be non-empty, because ch0[0] is read after the loop.
    char[] ch0 = sSelection.toCharArray();

    int iCounter = 0;

    // Each test first checks that ch0[i] is still '*', so an asterisk already marked in this pass
    // is neither marked nor counted again. For example, "(*a**b*)" marks indices 1, 4 and 6 and
    // yields "(a*b)".
    for (int i = 0; i < ch0.length; i++)
    {
        if (ch0[i] == '*' && i - 1 >= 0 && ch0[i - 1] == '*')
        {
            ch0[i - 1] = (char) 8; //backspace
            iCounter++;
        }
        // In a run of asterisks the right-hand one is marked, so "a**b" keeps index 1 and drops
        // index 2.
        if (ch0[i] == '*' && i + 1 <= ch0.length - 1 && ch0[i + 1] == '*')
        {
            ch0[i + 1] = (char) 8; //backspace
            iCounter++;
        }
        if (ch0[i] == '*' && i - 1 >= 0 && (ch0[i - 1] == '(' || ch0[i - 1] == '[' || ch0[i - 1] == '{'))
        {
            ch0[i] = (char) 8; //backspace
            iCounter++;
        }
        if (ch0[i] == '*' && i + 1 <= ch0.length - 1 && (ch0[i + 1] == ')' || ch0[i + 1] == ']' || ch0[i + 1] == '}'))
        {
            ch0[i] = (char) 8; //backspace
            iCounter++;
        }
        // Example: "-*x" becomes "-x".
        if (ch0[i] == '*' && i - 1 >= 0 && (ch0[i - 1] == '-'))
        {
            ch0[i] = (char) 8; //backspace
            iCounter++;
        }
    } //FOR...
    // A lone asterisk at either end is not removed by any neighbour test in the loop, so the ends
    // are checked here.
    if (ch0[0] == '*')
    {
        ch0[0] = (char) 8;
        iCounter++;
    } //leading asterisk
    if (ch0[ch0.length - 1] == '*')
    {
        ch0[ch0.length - 1] = (char) 8;
        iCounter++;
    } //trailing asterisk


    char[] ch0_final = new char[ch0.length - iCounter];
    int iCounter2 = 0;

    // Characters are copied in their original order, skipping the marks.
    for (int i = 0; i < ch0.length; i++)
    {
        if (ch0[i] != (char) 8) ch0_final[iCounter2++] = ch0[i];
    }

    return new String(ch0_final);

} //removeRedundantAsterisksInThisProductString



/**
 * The scan covers chArray from startIndex through endIndex inclusive, so both must be valid
 * indices into chArray.
 */
private int getFirstInstanceOfThisCharInThisSelection(char c, Selection selection)
{
    /**returns Index value of the first instance of the char within this selection.
     *  returns -1 if it isn't within the selection
     */

    for (int i = selection.startIndex; i <= selection.endIndex; i++)
    {
        if (this.chArray[i] == c)
        {
            return i;
        }
    }
    return -1;

}



/**
 * This is the same inclusive scan, but over sArray and using equals. Every sArray entry in the
 * range must therefore be non-null.
 */
private int getFirstInstanceOfThisSArrayValueInThisSelection(String s, Selection selection)
{
    /**returns Index of where the string was first found in the <<selection>> given.
     *
     * If the string was not found, the value -1 is returned
     * */

    for (int i = selection.startIndex; i <= selection.endIndex; i++)
    {
        if (this.sArray[i].equals(s))
        {
            return i;
        }
    }
    return -1;

}



/**
 * Returns the chArray indices of every occurrence of c in the inclusive range, or null rather than
 * an empty array when there are none. The first pass counts so the array is sized exactly, and the
 * second pass fills it. For example, "a+b+c" over 0 to 4 with '+' gives [1, 3].
 */
private int[] doesThisSelectionContainThisChar(Selection selection, char c)
{
    int iCharCounter = 0;
    for (int i = selection.startIndex; i <= selection.endIndex; i++)
    {
        if (this.chArray[i] == c)
        {
            iCharCounter++;
        }
    }//FOR...

    int[] iArray = new int[iCharCounter];

    if (iCharCounter != 0)
    {
        int iFound = 0;
        for (int i = selection.startIndex; i <= selection.endIndex; i++)
        {
            if (this.chArray[i] == c)
            {
                iArray[iFound++] = i;
            }
        }//FOR...
    }

    if (iCharCounter == 0)
    {
        return null;
    }

    return iArray;
} //doesThisSelectionContainThisChar(..)

}
