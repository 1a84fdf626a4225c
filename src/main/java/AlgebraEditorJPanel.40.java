/*
 * Holds the editor's text in parallel arrays indexed by character position: chArray for the
 * characters, sArray for each character's value tag and sArrayPath for its path string, with iCh
 * characters in use. The helpers classify terms by their end characters and build terms from
 * integers. The two index searches bound the span next to an '=' owned by a given plot value
 * record. setEqualSignEtc_Ver2 turns the on-screen selection into an equation by inserting " = "
 * or "{ = }" at nCaret. The insert methods copy a term into the arrays one character at a time at
 * consecutive positions.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener,
                                                           MouseMotionListener, MouseListener,
                                                           PopupMenuListener, KeyListener
{






    /**
     * Returns true when the term ends on a character that cannot close or open a complete term: an
     * operator at either end, a closing bracket first, or an opening bracket last; an empty term
     * gives false. For example "x+" and "x(" give true, and "(x" gives false. Setting hFull to
     * null only clears the local parameter, not the caller's reference.
     */
    private boolean isThisTrimmedHardTermsFirstAndOrLastCharAnOperator(HardTerm hFull){

        if (hFull.getSize() == 0){
            hFull=null;return false;
        }

        AChar l = hFull.get(0);
        AChar r = hFull.get(hFull.getSize()-1);


           if (
               isThisCharAMathematicalOperatorRecognisedByThisProgram(l.chChar) ||
               isThisCharAMathematicalOperatorRecognisedByThisProgram(r.chChar)
           )
           {hFull = null; return true;}


           // a term that starts with a closing bracket or ends with an opening one is not complete either
           if (
               isThisCharAClosingBracket(l.chChar) ||
               isThisCharAnOpeningBracket(r.chChar)
           )
           {hFull=null; return true;}


        hFull = null;return false;

    }



    /**
     * The recognised set is '+', '-', the multiplication signs, and the symbols for not equal,
     * approximately equal, less or equal, greater or equal and partial derivative; '=' is not in
     * it.
     */
    private boolean isThisCharAMathematicalOperatorRecognisedByThisProgram(char ch){

         if (
             (ch == '+') ||
             (ch == '-') ||
             isThisCharAMultiplicationSign(ch) ||
             (ch == 0x2260) || //'≠'
             (ch == 0x2248) || //'≈'
             (ch == 0x2264) || //'≤'
             (ch == 0x2265) || //'≥'
             (ch == 0x2202)    //'∂'
         )
         {return true;}

         return false;
    }



    // builds a '+' signed term whose factor characters are the decimal digits of iTerm
    private HardTerm get_hTerm_nXX(long iTerm,String sArrayValue,String sPath,Color color){

         // Negative values keep their '-', so -12 gives the factor characters '-', '1', '2' under
         // a '+' sign.
         String sTerm = "" + iTerm;

         AChar[] laFactor = new AChar[sTerm.length()];

         for (int k=0; k<sTerm.length(); k++){
            laFactor[k] = new AChar(sTerm.charAt(k), sArrayValue, sPath, color);
         }

         AChar lOp =  new AChar('+', sArrayValue, sPath, color);

         HardTerm term = new HardTerm(lOp, laFactor);

        laFactor = null;

        return term;

    }


    /**
     * Scans left from selOnScreen.endIndex down to 0 for the first '=' whose value tag and path
     * both match the record. If one is found at k, it returns k+1, or k+2 when a space follows it,
     * so "y = 3x" gives 4, the index of '3'. If none is found it returns 0, the start of the text.
     */
    private int getIndexOfLeftCharToMark(String sArrayValueOfRelevantPoltValRec,String sPathOfRelevantPlotValRec){

         int minIndex = selOnScreen.endIndex;
         boolean minSart = false;



         // search leftwards for the '=' belonging to the given plot value record
         for (int k=selOnScreen.endIndex; k>=0; k--){


            if (
                chArray[k] == '=' &&

                sArray[k] != null &&
                sArray[k].equals(sArrayValueOfRelevantPoltValRec) &&

                sArrayPath[k].equals(sPathOfRelevantPlotValRec)

            ){
              minIndex = k;
              minSart = true;
              break;
            }

         }

         int whatIndex = 0;

         if (!minSart){

             whatIndex = 0;

         }
         else{




            // Skips the single space written after an inserted '=' so the marked span starts on
            // real content.
            if (chArray[minIndex + 1] == ' '  ) {whatIndex = minIndex + 1 + 1;}
            else {whatIndex = minIndex + 1;}


         }

         return whatIndex;

    }




    /**
     * Mirrors the left search, scanning right from selOnScreen.endIndex up to iCh-1. If a matching
     * '=' is found at k, it returns k-1, or k-2 when a space precedes it, so "3x = y" gives 1, the
     * index of 'x'. If none is found it returns iCh-1, the last stored character.
     */
    private int getIndexOfRightCharToMark(String sArrayValueOfRelevantPoltValRec,String sPathOfRelevantPlotValRec){


         int maxIndex = iCh - 1;
         boolean maxSart = false;


         // search rightwards for the '=' belonging to the given plot value record
         for (int k=selOnScreen.endIndex; k<= iCh - 1; k++){


            if (
                chArray[k] == '=' &&

                sArray[k] != null &&
                sArray[k].equals(sArrayValueOfRelevantPoltValRec) &&

                sArrayPath[k].equals(sPathOfRelevantPlotValRec)

            ){
              maxIndex = k;
              maxSart = true;
              break;
            }

         }

         int whatIndex = 0;

         if (!maxSart){

             whatIndex = iCh - 1;

         }
         else{


            if (chArray[maxIndex - 1] == ' '  ) {whatIndex = maxIndex -1 -1; }
            else {whatIndex = maxIndex - 1; }

         }

         return whatIndex;

    }



    /**
     * Equates the selected text within the plot value record given by the two strings. Every
     * inserted character carries that record's value tag, path and colour, and "MiddleLink"; the
     * final argument is false only for the closing '}'.
     */
    private void setEqualSignEtc_Ver2(String sArrayValueOfRelevantPoltValRec,String sPathOfRelevantPlotValRec,Color color){

         // The selection's bounds are read before the selection rectangle is removed and
         // characters are inserted, because the inserts shift later positions.
         int ixBracketLeft = selOnScreen.startIndex;
         int ixBracketRight = selOnScreen.endIndex;


         boolean entireDepRank = false;


         // The trimmed selection decides the case: only when it spans from 0 to iCh-1 is the whole
         // text treated as one side of the equation.
         Selection st = selOnScreen.trim();

         if (st.startIndex == 0 && st.endIndex == iCh - 1) {

             entireDepRank = true;

         }



         HardSelection varIns = null;

         // The insertion point is the position just after the selection's last character.
         nCaret = selOnScreen.endIndex + 1;
         removePresentSelectionRectOnScreen_WithNoRepaint();


         // a selection covering everything gets " = " appended; otherwise it is enclosed as "{... = }"
         if (entireDepRank){

            // Three inserts at the same index nCaret lay down space, '=', space; the result reads
            // " = " whichever way the inserts shift the text.
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret,
                    ' ',sArrayValueOfRelevantPoltValRec,
                    sPathOfRelevantPlotValRec,
                    color,

                    "MiddleLink",
                    true
            );

            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret,
                    '=',sArrayValueOfRelevantPoltValRec,
                    sPathOfRelevantPlotValRec,
                    color,

                    "MiddleLink",
                    true
            );

            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret,
                    ' ',sArrayValueOfRelevantPoltValRec,
                    sPathOfRelevantPlotValRec,
                    color,

                    "MiddleLink",
                    true
            );






       }
       else{

          // The '{' goes in at the selection's old start index; only then are the equals sign and
          // '}' written at nCaret.
          insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    ixBracketLeft,
                    '{',sArrayValueOfRelevantPoltValRec,
                    sPathOfRelevantPlotValRec,
                    color,

                    "MiddleLink",
                    true
          );


          insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret,
                    ' ',sArrayValueOfRelevantPoltValRec,
                    sPathOfRelevantPlotValRec,
                    color,

                    "MiddleLink",
                    true
          );


          insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret,
                    '=',sArrayValueOfRelevantPoltValRec,
                    sPathOfRelevantPlotValRec,
                    color,

                    "MiddleLink",
                    true
          );


          insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret,
                    ' ',sArrayValueOfRelevantPoltValRec,
                    sPathOfRelevantPlotValRec,
                    color,

                    "MiddleLink",
                    true
          );

          insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret,
                    '}',sArrayValueOfRelevantPoltValRec,
                    sPathOfRelevantPlotValRec,
                    color,

                    "MiddleLink",
                    false
          );



       }


    }


    /**
     * Reports whether a character belongs to a delimited structure, judged from its path and value
     * tag. It returns true when the comma-delimited path contains Num, Den, Con, Cov, Sqr or Exp,
     * or when the value tag is one of the start and end tags SFD, EFD, SMD, EMD, SSD, ESD, SED,
     * EED. The four groups only return true, so their order does not change the result.
     */
    public boolean isCharWithThisSArrayValueAndThisPathPartOfADelimitedStructure(String sArrayValue, String sPath){

         if (
                doesThisCommaDelimitedStringContain(sPath,"Num") ||
                doesThisCommaDelimitedStringContain(sPath,"Den") ||

                (sArrayValue.equals("SFD")) ||
                (sArrayValue.equals("EFD"))
         )
         {
             return true;
         }

         if (
                doesThisCommaDelimitedStringContain(sPath,"Con") ||
                doesThisCommaDelimitedStringContain(sPath,"Cov") ||

                (sArrayValue.equals("SMD")) ||
                (sArrayValue.equals("EMD"))
         )
         {
             return true;
         }


         if (
                doesThisCommaDelimitedStringContain(sPath,"Sqr") ||
                (sArrayValue.equals("SSD")) ||
                (sArrayValue.equals("ESD"))
         )
         {
             return true;
         }


         if (
                doesThisCommaDelimitedStringContain(sPath,"Exp") ||
                (sArrayValue.equals("SED")) ||
                (sArrayValue.equals("EED"))
         )
         {
             return true;
         }

         return false;

    }



    // counts the characters of d's string form from the first one that is not '-', '0' or '.'
    public int getSigFig(double d){


        // The text comes from Java's double-to-string form, so every character after the first
        // that is not '-', '0' or '.' counts, including '.', 'E' and exponent digits. For example
        // 0.0045 gives 2, 120.5 gives 5, -2.5 gives 3, 1.0E-5 gives 6 and 0.0 gives 0.
        char[] chArray = ((double) d + "").toCharArray();

        int iSigFig = 0;
        boolean isFiguring = false;

        for (int k=0; k< chArray.length; k++){

           if (!isFiguring){

              if (  chArray[k] == '-' ||   chArray[k] == '0' ||   chArray[k] == '.'){

              }
              else{

                  isFiguring = true;
                  iSigFig ++;

              }

           }
           else{
              iSigFig ++;
           }

        }


        return iSigFig;

    }



    public double getMaxFractionDigits(double d){

         return 0.0D;

    }






    /**
     * Copies each character of the term with its own value tag, path and colour. The record value
     * and strike-through flag are applied to all of them, and the position advances by one after
     * each insert so the term keeps its order.
     */
    public synchronized void insertHardTermNoSignLinkable(

        int nCharInFirstPlace,
        HardTerm hTermRepresentingField,
        String sArrayValueOfRelevantPoltValRec,
        boolean strikeThroughFlag

    )
    {


            AChar vis = null;

            for (int k=0; k<hTermRepresentingField.getSize(); k++){


                vis = hTermRepresentingField.get(k);

                insertCharacterLinkable(nCharInFirstPlace, vis.chChar, vis.sArrayValue, vis.sPath, vis.color, sArrayValueOfRelevantPoltValRec, strikeThroughFlag);

                nCharInFirstPlace++;

            }

            vis = null;



    }


    /**
     * Walks the term exactly as the method above does, but inserts through the variant that leaves
     * the character positioning arrays as they are.
     */
    public synchronized void insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(

        int nCharInFirstPlace,
        HardTerm hTermRepresentingField,
        String sArrayValueOfRelevantPoltValRec,
        boolean strikeThroughFlag

    )
    {


            AChar vis = null;

            for (int k=0; k<hTermRepresentingField.getSize(); k++){


                vis = hTermRepresentingField.get(k);

                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCharInFirstPlace, vis.chChar, vis.sArrayValue, vis.sPath, vis.color, sArrayValueOfRelevantPoltValRec, strikeThroughFlag);

                nCharInFirstPlace++;

            }

            vis = null;



    }


    /**
     * Turns the selection into a term and inserts it through the updating term insert.
     */
    public synchronized void insertHardTermNoSignLinkable(

        int nCharInFirstPlace,
        HardSelection hSel,
        String sArrayValueOfRelevantPoltValRec,
        boolean strikeThroughFlag

    )
    {


            insertHardTermNoSignLinkable(
                nCharInFirstPlace,
                new HardTerm(hSel),
                sArrayValueOfRelevantPoltValRec,
                strikeThroughFlag
            );

    }


    /**
     * Turns the selection into a term and inserts it through the non-updating term insert.
     */
    public synchronized void insertHardSelectionLinkable_WithNoUpdateOf_CharacterPositioningArrays(

        int nCharInFirstPlace,
        HardSelection hSel,
        String sArrayValueOfRelevantPoltValRec,
        boolean strikeThroughFlag

    )
    {


            insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                nCharInFirstPlace,
                new HardTerm(hSel),
                sArrayValueOfRelevantPoltValRec,
                strikeThroughFlag
            );

    }


    /**
     * Trims the term first, then answers false for an empty trim result, a single character or a
     * term already enclosed by brackets, and true for anything else. So "x" and "(a+b)" give
     * false, and "a+b" gives true.
     */
    public boolean isHardTermAFormThatRequiresBracketsIfTakenToAnExponent(HardTerm hShortTermTrimmed){




         hShortTermTrimmed = hShortTermTrimmed.trim();

         if (hShortTermTrimmed == null){

             return false;

         }


         if (hShortTermTrimmed.getSize() == 1){

             return false;

         }


         if (isHardTermEnclosedByBrackets(hShortTermTrimmed)){

             return false;

         }



         return true;



    }





/**
 * Insertion index that setEqualSignEtc_Ver2 places just past the selection before adding the
 * equals characters.
 */
private int nCaret = 0;

/**
 * Count of characters in use; valid positions run from 0 to iCh-1, and the right-hand search and
 * the whole-text test both rely on that bound.
 */
public int iCh = 0;



/**
 * Character at each position; sArray and sArrayPath describe the same position at the same index.
 */
public char[] chArray = new char[AlgebraEditorJPanel.iMaxArraySize];





/**
 * Value tag for each position; entries may be null, which the '=' searches check before comparing.
 */
public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];



/**
 * Path string for each position, compared with the record's path when looking for its '='.
 */
public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize];



    /**
     * Both indices start at -1. The searches and the equals insertion read startIndex and endIndex
     * directly, so the selection must be set before those methods run.
     */
    public Selection selOnScreen = new Selection(-1, -1);


  }
