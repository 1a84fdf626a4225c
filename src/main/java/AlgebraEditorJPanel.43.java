/**
 * Finds runs inside a HardSelection that spell a Java-style double in scientific notation, such as
 * 1.5E-3, and rewrites them in the program's own scientific notation. Each character of a
 * HardSelection carries its own chChar, sPath layout path, color and sArrayValue. The conversion
 * method walks the selection from left to right and stops at each plain 'E' that has digits around
 * it. It then scans outward to find the number's first and last index, parses that span with
 * Double.parseDouble and overwrites it in place. The minus-sign test repeats the same scans and
 * parse but changes nothing, and both methods use the decimal-point helper to require a '.' among
 * the characters that lead up to the 'E'.
 */
public class AlgebraEditorJPanel extends javax.swing.JPanel implements java.awt.print.Printable, java.awt.event.ActionListener,
                                                                       java.awt.event.MouseMotionListener,
                                                                       java.awt.event.MouseListener,
                                                                       javax.swing.event.PopupMenuListener,
                                                                       java.awt.event.KeyListener
{

/**
 * Callers must use the returned selection, because every overwrite replaces hsel with the
 * selection the insertion returns. For example, in "x=-1.5E-3" the text "-1.5E-3" is replaced and
 * "x=" is left alone.
 */
public HardSelection convertAll_doubles_InJavaScientificNotationToProgramScientificNotationinThisHardSelection(HardSelection hsel) {
   if (hsel.getSize() == 0) return hsel;
   int SEIndex=-1; int valid=1; String sPath="Bas"; java.awt.Color color = java.awt.Color.black;
   int decimalPointTotal=0; int decimalPointIndex=-1; int padIndex=0;
   int bIndex=-1; int eIndex = -1; String s="";
   double d = -1;
   int iIndex=0;
   // The loop bound is read again on every pass because an insertion can change the selection's
   // size.
   while (iIndex<hsel.getSize()) {
      // Find exponent markers that are ensconced within hard selections that could represent in Java Scientific Notation a floating point number.
      //
      // (1) Identify an exponent marker 'E'.
      // 
      // (2) If the 'E' is not preceded by a number containing exactly one decimal point, skip to the next character.
      // 
      // (3) If the 'E' is the first or last character in the hard selection, skip to the next character.
      // 
      // (4) Note the layout path to which the exponent marker 'E' belongs.
      // 
      // (5) Note the color of the exponent marker 'E'.
      // 
      // (6) Note the location of both the decimal point and the 'E'.
      // 
      // (7) Assume validity.
      // 
      // (8) Search left of the 'E' for characters that could represent a number.
      //     If the characters that precede the 'E' do not form a valid number, they are not converted.
      //
      // (9) Note the location of the first digit or minus sign of the number in the run of those characters.
      //
      // (10) Search right of the 'E' for characters that could represent an exponent.
      //      If the characters that follow the 'E' do not form a valid exponent, the number is not converted.
      //
      // (11) Note the location of the last character of the exponent, which could include a leading minus sign.
      //
      // (12) Convert the Java Scientific Notation string into a java_double, then into a program scientific notation hard selection,
      //      and insert that over the characters from the first to the last character of the number.
      //
      if (   hsel.get(iIndex).chChar=='E'
          && !doesThisSArrayValueContainCharEmbellishments(hsel.get(iIndex).sArrayValue)
          && !doesThisCharAtThisIndexInThisHardSelectionHaveSubsSupsOrBothAttachedToIt (iIndex,hsel)
          && iIndex-1>=0
          && MMath.isThisCharANumericalDigitFrom0To9(hsel.get(iIndex-1).chChar)
          && (hsel.get(iIndex-1).sPath.equals(hsel.get(iIndex).sPath))
          && isTheFirstNonDigitLeftOfThisIndexExclusiveADecimalPointInThisHardSelection(iIndex,hsel)
          && iIndex+1<hsel.getSize()
          && (
                 hsel.get(iIndex+1).chChar=='-'
              || MMath.isThisCharANumericalDigitFrom0To9(hsel.get(iIndex+1).chChar)
             )
          && (hsel.get(iIndex+1).sPath.equals(hsel.get(iIndex).sPath))
         )
      {
         // The matched 'E' is the split point: the left scan builds the mantissa from here and the
         // right scan builds the exponent. Its path and color are later given to the inserted
         // replacement.
         int exponentMarkerIndex = iIndex; sPath = hsel.get(iIndex).sPath; color = hsel.get(iIndex).color;

         // (7) Assume validity; each candidate number starts with no decimal point counted.
         valid=1; decimalPointTotal=0; decimalPointIndex=-1;

         // (9) Note the location of the first digit or minus sign of the number in the run of those characters.
         for (int jIndex=exponentMarkerIndex-1;jIndex>=0;jIndex--)
         {
            // Walking left, each digit moves the start bIndex back. The scan stops at a minus,
            // which becomes the first character, or at a second '.' or any other character.
            if (MMath.isThisCharANumericalDigitFrom0To9(hsel.get(jIndex).chChar)) bIndex=jIndex;
            else
            {
               // Only the first '.' met is accepted, and a second one falls to the else branch. So
               // in "1.2.3E5" the number taken is "2.3E5", starting just after the leftmost '.'.
               if (hsel.get(jIndex).chChar=='.' && decimalPointTotal==0)
               {
                  decimalPointTotal++; decimalPointIndex=jIndex; bIndex=jIndex;
               }
               else if (hsel.get(jIndex).chChar=='-') {bIndex=jIndex; break;}
               else {
                       // A stop character ends the mantissa, which counts only if exactly one '.'
                       // was seen and a digit lies left of it. So " .5E3" is rejected because
                       // bIndex equals decimalPointIndex. If the scan instead reaches index 0 or a
                       // minus, valid keeps its earlier value.
                       if (decimalPointTotal==1 && bIndex<decimalPointIndex) valid=1;
                       else valid=0;
                       break;
                    }
            }
         }
         // Walking right, digits and a leading minus push eIndex to the exponent's last character.
         // If the scan reaches the end of the selection, valid keeps whatever value it has so far.
         for (int jIndex=exponentMarkerIndex+1;jIndex<hsel.getSize();jIndex++)
         {
            if (MMath.isThisCharANumericalDigitFrom0To9(hsel.get(jIndex).chChar)) eIndex=jIndex;
            else if (hsel.get(jIndex).chChar=='-')
            {
               // A minus sign is only allowed directly after the 'E'.
               if (jIndex!=exponentMarkerIndex+1) {valid=0; break;}
               // A minus directly after the 'E' sets valid back to 1, so the mantissa is judged
               // again at the combined check below rather than carried over from the left scan.
               eIndex=jIndex; valid=1;
            }
            else {
                    // The exponent ends at the first other character and counts only if eIndex
                    // moved past the 'E'. So "1.5E-x" passes here, because the minus moved eIndex,
                    // and only the parse rejects it.
                    if (eIndex>exponentMarkerIndex) valid=1;
                    else valid=0;
                    break;
                 }
         }
         if (valid==1)
         {
            // The loop runs exactly once, for bIndex, so only the number's first character is
            // compared with the path of the 'E'.
            for (int jIndex=bIndex;jIndex<=bIndex;jIndex++)
            {
               if (hsel.get(jIndex).sPath.equals(sPath)) valid=1; else valid=0;
            }
            // The combined check repeats the mantissa rules, so a number rejected on the left but
            // revived by an exponent minus is still rejected. At this point iIndex still equals
            // exponentMarkerIndex.
            if (decimalPointTotal==1 && bIndex<decimalPointIndex && eIndex>iIndex && (valid==1)) valid=1;
            else valid=0;
         }
         if (valid==1) {
                          // The inclusive span from bIndex to eIndex is copied and trimmed, and a
                          // span that trims to nothing is not converted.
                          HardSelection hseltemp = hsel.getSubHardSelection(bIndex,eIndex).trim();
                          if (!hseltemp.exists()) valid=0;
                          if (valid==1) {
                                           // Double.parseDouble is the final judge: text such as
                                           // "1.5E-" passes the scans but throws, so its
                                           // characters stay unchanged. For "-1.5E-3" the value is
                                           // -0.0015.
                                           s = hseltemp.toStringOfCharacters();

                                           // Attempt to convert the string into a java_double.
                                           try {d=Double.parseDouble(s);}
                                           catch(NumberFormatException exception){valid=0;}

                                           // If it parses into a java_double, convert it into a program scientific notation hard selection, and
                                           // then insert that hard selection, overwriting the characters from bIndex to eIndex, inclusively.
                                           if (valid==1)
                                           {

                                              // The replacement is built with the path and color
                                              // of the 'E' and overwrites bIndex through eIndex
                                              // inclusive. A minus taken in by the left scan is
                                              // therefore replaced as the number's sign.
                                              HardSelection_iIndex hsel_iIndex =
                                              (hsel).insertThisHardSelectionOverwritingThisIntervalInclusive (
                                                 convertThisNonNaNJava_double_InJavaScientificNotationToAHardSelectionInProgramScientificNotation(d,sPath,color), bIndex, eIndex, false);
                                              // Both the selection and the scan position come back
                                              // from the insertion. Using the returned index keeps
                                              // the scan aligned after the replacement changes
                                              // length, and the iIndex++ below then moves past it.
                                              hsel = hsel_iIndex.hsel; iIndex = hsel_iIndex.iIndex;
                                           }
                                       }
                       }            
      }iIndex++;
   }
   return hsel;
}

/**
 * Returns true only when the minus at iIndex sits right after a plain 'E' and the whole span
 * around them parses as a double. For example, in "2.5E-4" the minus at index 4 gives true, while
 * in "A-4" it gives false. Nothing is changed, so this test can be run on any index of a non-empty
 * selection.
 */
public boolean isMinusAtThisIndexTheSignOfAnExponentWithinANumberInJavaScientificNotationInThisHardSelection(int iIndex, HardSelection hsel) {
   if (hsel.getSize() == 0) return false;
   // Determine whether a minus sign is the sign of an exponent within a number in Java Scientific Notation.
   //
   // (1) Determine if a minus sign is at iIndex.
   // 
   // (2) If not, return false.
   //
   // (3) If so, determine if the 'E' to the left and the number around it exist, as in
   //     convertAll_doubles_InJavaScientificNotationToProgramScientificNotationinThisHardSelection.
   if (hsel.get(iIndex).chChar!='-') return false;
   String SArrayValue=hsel.get(iIndex).sArrayValue;
   // The minus's path is the path that the 'E' and the number's first character must both match.
   String sPath   =hsel.get(iIndex).sPath;
   java.awt.Color color=hsel.get(iIndex).color;

   // The character left of the minus sign must be a plain exponent marker 'E' of the same layout path.
   if (iIndex-1<0) return false;
   // Here eIndex names the position of the 'E', not the exponent's end as in the conversion
   // method; the exponent's end is endIndex.
   int eIndex=iIndex-1;
   if (hsel.get(eIndex).chChar!='E' || !hsel.get(eIndex).sPath.equals(sPath)
       || doesThisSArrayValueContainCharEmbellishments(hsel.get(eIndex).sArrayValue)
       || doesThisCharAtThisIndexInThisHardSelectionHaveSubsSupsOrBothAttachedToIt(eIndex,hsel))
   {
      return false;
   }

   // Return false unless the 'E' is preceded by a digit of a decimal number or the minus sign is followed by a digit.
   if (!(eIndex-1>=0 && MMath.isThisCharANumericalDigitFrom0To9(hsel.get(eIndex-1).chChar)
         && hsel.get(eIndex-1).sPath.equals(sPath)
         && isTheFirstNonDigitLeftOfThisIndexExclusiveADecimalPointInThisHardSelection(eIndex,hsel)) && !(iIndex+1<hsel.getSize()
         && MMath.isThisCharANumericalDigitFrom0To9(hsel.get(iIndex+1).chChar)
         && hsel.get(iIndex+1).sPath.equals(sPath)))
   {
      return false;
   }

   // Note the layout path and the color of the exponent marker 'E'.
   String SEsPath=sPath; java.awt.Color SEcolor=color;
   int valid=1; int decimalPointTotal=0; int decimalPointIndex=-1;
   int padIndex=0;
   int bIndex=-1; int endIndex=-1;
   HardSelection hseltemp; String s="";
   double d = -1;
   // Assume validity.
   // 
   // Search left of the 'E' for characters that could represent a number.
   // If the characters that precede the 'E' do not form a valid number, the minus sign is not an exponent sign.
   //
   // Note the location of the first digit or minus sign of the number in the run of those characters.
   for (int jIndex=eIndex-1;jIndex>=0;jIndex--)
   {
      // This is the same left scan as in the conversion method: digits, one '.', and a minus that
      // ends the mantissa all move bIndex.
      if (MMath.isThisCharANumericalDigitFrom0To9(hsel.get(jIndex).chChar)) bIndex=jIndex;
      else
      {
         if (hsel.get(jIndex).chChar=='.' && decimalPointTotal==0)
         {
            decimalPointTotal++; decimalPointIndex=jIndex; bIndex=jIndex;
         }
         else if (hsel.get(jIndex).chChar=='-') {bIndex=jIndex; break;}
         else {
                 if (decimalPointTotal==1 && bIndex<decimalPointIndex) valid=1;
                 else valid=0;
                 break;
              }
      }
   }

   // Search right of the 'E' for characters that could represent an exponent.
   // If the characters that follow the 'E' do not form a valid exponent, the minus sign is not an exponent sign.
   //
   // Note the location of the last character of the exponent, which could include a leading minus sign.
   for (int jIndex=eIndex+1;jIndex<hsel.getSize();jIndex++)
   {
      // endIndex moves to the last exponent character. This scan starts on the minus at iIndex
      // itself, because that minus sits at eIndex+1.
      if (MMath.isThisCharANumericalDigitFrom0To9(hsel.get(jIndex).chChar)) endIndex=jIndex;
      else if (hsel.get(jIndex).chChar=='-')
      {
         // A minus sign is only allowed directly after the 'E'.
         if (jIndex!=eIndex+1) {valid=0; break;}
         endIndex=jIndex; valid=1;
      }
      else {
              if (endIndex>eIndex) valid=1;
              else valid=0;
              break;
           }
   }
   if (valid==1)
   {
      // Detect whether the first character of the number is of a different layout path from the 'E'.
      // If it is, the number isn't a valid candidate.
      for (int jIndex=bIndex;jIndex<=bIndex;jIndex++)
      {
         // As in the conversion method, only the number's first character is checked for path, and
         // the mantissa rules are then applied again.
         if (hsel.get(jIndex).sPath.equals(SEsPath)) valid=1; else valid=0;
      }
      if (decimalPointTotal==1 && bIndex<decimalPointIndex && endIndex>eIndex && (valid==1)) valid=1;
      else valid=0;
   }
   if (valid==1) {
                     // A true result needs the span from bIndex to endIndex, the minus included,
                     // to trim to something and parse as a Java double.
                     hseltemp = hsel.getSubHardSelection(bIndex,endIndex).trim();
                     if (!hseltemp.exists()) valid=0;
                     if (valid==1) {
                                      s = hseltemp.toStringOfCharacters();

                                      // Attempt to convert the string into a java_double.
                                      try {d=Double.parseDouble(s);}
                                      catch(NumberFormatException exception){valid=0;}
                                   }
                  }   

   if (valid==1) {
                    return true;
                 }
   else return false;
}

/**
 * Walks left from iIndex-1 over digits and reports whether the first non-digit is '.'. For
 * "12.34E" with iIndex 5, it passes indexes 4 and 3 and returns true at the '.' at index 2.
 */
public boolean isTheFirstNonDigitLeftOfThisIndexExclusiveADecimalPointInThisHardSelection(int iIndex, HardSelection hsel) {
   // If iIndex is invalid, return false.
   if (iIndex==0) return false;
   // If iIndex-1 is invalid, return false.
   if (iIndex-1<0) return false;
   // Find the first non-digit left of iIndex and check whether it is a decimal point,
   // starting on the preceding character.
   int jIndex=iIndex-1;
   while (jIndex>=0) {
                        // Each digit moves the scan one step left. The first non-digit decides the
                        // answer at once, so the loop never goes past it.
                        if (MMath.isThisCharANumericalDigitFrom0To9(hsel.get(jIndex).chChar)) {jIndex--; continue;}
                        if (hsel.get(jIndex).chChar=='.') return true;
                        else return false;
                     }
   // Reached only when every character from iIndex-1 down to 0 is a digit, as in "1234E".
   return false;
 }

}
