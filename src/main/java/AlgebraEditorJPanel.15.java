/*
 * Measures and queries an algebra document held as parallel arrays, with the caret as the editing
 * position. Entries 0..iCh-1 of chArray, sArray, sArrayPath and bfaArrayBaselineAndFontAttributes
 * describe one position each: its character, its marker string, its nesting path and its layout
 * metrics. The measuring methods walk a range of indexes and take the smallest top or largest
 * bottom, so a smaller y is higher. Structural tests recognise tensors by fixed runs of markers
 * and require paired start and end markers to share a path. Caret queries read nCaret, nsPath and
 * nBaselineAndFontAttributes, so those must describe the same position before they are called.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements 
   PopupMenuListener,
   ActionListener,
   KeyListener, 
   MouseListener,
   MouseMotionListener,
   Printable {

   /**
    * Caret position as an index into the parallel arrays; the empty-tensor tests read entries on
    * both sides of it.
    */
   private int nCaret = 0;

   /**
    * Number of used entries; only indexes 0..iCh-1 hold document content, and a value of 0 means
    * an empty document.
    */
   public int iCh = 0;

   public char[] chArray = new char[iMaxArraySize];

   /**
    * Marker string per entry; null entries are plain characters, and the scanning loops check for
    * null before comparing.
    */
   public String[] sArray = new String[iMaxArraySize];

   /**
    * Nesting path per entry; a start marker and its end marker are recognised as a pair when their
    * paths are equal.
    */
   public String[] sArrayPath = new String[iMaxArraySize];

   /**
    * Layout metrics per entry; top is iBaseline - iAscent and bottom is that plus iHeight.
    */
   public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];

   /**
    * Path of the caret position, tested by the same path predicates that are applied to sArrayPath
    * entries.
    */
   private String nsPath = "Bas"; 
   
   /**
    * Metrics at the caret; it starts null, so getTopOfCaret and getBottomOfCaret need it set
    * first.
    */
   private BaselineAndFontAttributes nBaselineAndFontAttributes = null;

   /**
    * Bounds the lower part of a tensor: finds its SVD from the SMD, then the matching EVD, and
    * measures that inclusive range.
    */
   public int getBottomOfLowestCharInCovariantPartOfTensorWithThisSMD(int iSMD) {
      int iStart = getIndexOfSVDWithSMDAtThisIndex(iSMD),
         iEnd = getIndexOfEVDWithSVDAtThisIndex(iStart);
      return getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iStart,
                                                                    iEnd);
   }

   /**
    * Measures from the entry just after the SFD up to the END matched with that SFD.
    */
   public int getTopOfHighestCharInNumeratorOfFractionWithThisSFD(int iSFD) {
      int iStart = iSFD + 1, iEnd = getIndexOfENDWithSFDAtThisIndex(iSFD);
      return getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iStart,
                                                                  iEnd);
   }

   public int getBottomOfLowestCharInNumeratorOfFractionWithThisSFD(int iSFD) {
      int iStart = getIndexOfSNDWithSFDAtThisIndex(iSFD),
         iEnd = getIndexOfENDWithSNDAtThisIndex(iStart);
      return getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iStart,
                                                                    iEnd);
   }

   public int getTopOfHighestCharInDenominatorOfFractionWithThisSFD(int iSFD) {
      int iStart = getIndexOfSDDWithSFDAtThisIndex(iSFD),
         iEnd = getIndexOfEDDWithSDDAtThisIndex(iStart);
      return getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iStart,
                                                                  iEnd);
   }

   /**
    * The range runs from the SDD found from the SFD to the EDD found from the same SFD, both ends
    * inclusive.
    */
   public int getBottomOfLowestCharInDenominatorOfFractionWithThisSFD(int iSFD) {
      int iStart = getIndexOfSDDWithSFDAtThisIndex(iSFD),
         iEnd = getIndexOfEDDWithSFDAtThisIndex(iSFD);
      return getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iStart,
                                                                    iEnd);
   }

   public int getTopOfHighestCharInDocument() {
      int iTopOfHighestChar;
      // An empty document has no entries to measure, so 0 is returned instead of Integer.MAX_VALUE
      // from an empty range.
      if (iCh == 0)
         iTopOfHighestChar = 0;
      else
         iTopOfHighestChar = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(0,
                                                                                  iCh - 1);
      return iTopOfHighestChar;
   }

   public int getBottomOfLowestCharInDocument() {
      int iBottomOfLowestChar;
      // Same guard as the top, avoiding Integer.MIN_VALUE when there are no entries.
      if (iCh == 0)
         iBottomOfLowestChar = 0;
      else
         iBottomOfLowestChar = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(0,
                                                                                      iCh - 1);
      return iBottomOfLowestChar;
   }

   /**
    * Returns the minimum top over i1..i2; some structures are measured as one unit and their inner
    * entries are skipped. If i1 > i2 the loop never runs and Integer.MAX_VALUE comes back.
    */
   public int getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(int i1,
                                                                   int i2) {
      int iTopOfCharOfInterest,
         iTopOfHighestChar = Integer.MAX_VALUE, iCh1;
      int iIndex = i1;
      while (iIndex <= i2) {
         // A square root is treated as one block: the index jumps to its ESD so the inner entries
         // are not measured one by one.
         if (sArray[iIndex].equals("SSD")) {
            // a square root is measured as a whole, including its top bar
            iCh1 = iIndex;
            iIndex = getIndexOfESDWithSSDAtThisIndex(iCh1);
            // One is subtracted so the block reaches one pixel above its highest content, counting
            // the top bar.
            iTopOfCharOfInterest = getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(iCh1) - 1;
            // When the ESD is the last index in range, the value is recorded here because break
            // skips the shared comparison at the end of the loop.
            if (iIndex + 1 > i2) { 
               if (iTopOfCharOfInterest < iTopOfHighestChar)
                  iTopOfHighestChar = iTopOfCharOfInterest;
               break;
            }
            iIndex++;  
         }
         else if (iIndex <= iCh - 1 && iIndex + 1 <= iCh - 1 && sArray[iIndex] != null)
            if (sArray[iIndex].equals("STD") && sArray[iIndex + 1].equals("TUF")) {
               // an unfilled upper part takes its top from the tensor's SMD
               iCh1 = getIndexOfSMDWithSTDAtThisIndex(iIndex); 
               // Uses the SMD entry's top without embellishment height, then resumes after the ETD
               // so the unfilled part's own entries are not measured.
               iTopOfCharOfInterest = bfaArrayBaselineAndFontAttributes[iCh1].iBaseline -
                  bfaArrayBaselineAndFontAttributes[iCh1].iAscent;
               iIndex = getIndexOfETDWithSTDAtThisIndex(iIndex) + 1; 
            }
            else { 
               // Embellishment height raises the top; for example baseline 40, ascent 12 and extra
               // 3 give 25.
               iTopOfCharOfInterest = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline -
                  bfaArrayBaselineAndFontAttributes[iIndex].iAscent -
                  ifCharacterAtThisIndexIsEmbellishedReturnExtraHeight(iIndex);
               iIndex++; 
            }
         else { 
            iTopOfCharOfInterest = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline -
               bfaArrayBaselineAndFontAttributes[iIndex].iAscent -
               ifCharacterAtThisIndexIsEmbellishedReturnExtraHeight(iIndex);
            iIndex++; 
         }
         // Keeps the minimum, since a smaller y is higher on screen.
         if (iTopOfCharOfInterest < iTopOfHighestChar)
            iTopOfHighestChar = iTopOfCharOfInterest;
      }
      return iTopOfHighestChar;
   }

   /**
    * Returns the maximum bottom over i1..i2, or Integer.MIN_VALUE if i1 > i2; an SVD directly
    * followed by VUF is measured as one unit.
    */
   public int getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(int i1,
                                                                     int i2) {
      int iBottomOfCharOfInterest,
         iBottomOfLowestChar = Integer.MIN_VALUE, iCh1;
      int iIndex = i1;
      while (iIndex <= i2) {
         if (iIndex <= iCh - 1 && iIndex + 1 <= iCh - 1 && sArray[iIndex] != null)
            if (sArray[iIndex].equals("SVD") && sArray[iIndex + 1].equals("VUF")) {
               // an unfilled lower part takes its bottom from the tensor's SMD
               iCh1 = getIndexOfSMDWithSVDAtThisIndex(iIndex);
               // An unfilled lower part is measured by the SMD entry's bottom; the scan then
               // resumes after the matching EVD.
               iBottomOfCharOfInterest = bfaArrayBaselineAndFontAttributes[iCh1].iBaseline -
                  bfaArrayBaselineAndFontAttributes[iCh1].iAscent +
                  bfaArrayBaselineAndFontAttributes[iCh1].iHeight;
               iIndex = getIndexOfEVDWithSVDAtThisIndex(iIndex) + 1;
            }
            else {
               // Bottom is baseline - ascent + height; for example baseline 40, ascent 12, height
               // 16 gives 44.
               iBottomOfCharOfInterest = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline -
                  bfaArrayBaselineAndFontAttributes[iIndex].iAscent +
                  bfaArrayBaselineAndFontAttributes[iIndex].iHeight; 
               iIndex++; 
            }
         else {
            iBottomOfCharOfInterest = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline -
               bfaArrayBaselineAndFontAttributes[iIndex].iAscent +
               bfaArrayBaselineAndFontAttributes[iIndex].iHeight; 
            iIndex++; 
         }
         // Keeps the maximum, since a larger y is lower on screen.
         if (iBottomOfCharOfInterest > iBottomOfLowestChar)
            iBottomOfLowestChar = iBottomOfCharOfInterest;
      }
      return iBottomOfLowestChar;
   }

   /**
    * The caret top uses ascent, as the characters do, but its bottom uses descent rather than
    * height.
    */
   public int getTopOfCaret() {
      return nBaselineAndFontAttributes.iBaseline - 
         nBaselineAndFontAttributes.iAscent;
   }

   public int getBottomOfCaret() {
      return nBaselineAndFontAttributes.iBaseline + 
         nBaselineAndFontAttributes.iDescent;
   }

   public int doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces() {
      return doesThisIndexHaveASMDAtOrToTheRightOfItIgnoringPossibleInterveningSpaces(nCaret);
   }

   /**
    * Scans right from iIndex, skipping entries whose character is a space, and returns the index
    * of the first SMD entry. Any other entry, or reaching iCh, gives -1; for example, a space at 5
    * followed by SMD at 6 gives 6 when starting from 5.
    */
   public int doesThisIndexHaveASMDAtOrToTheRightOfItIgnoringPossibleInterveningSpaces(int iIndex) {
      int iSMD = -1;
      for (int i = iIndex; i < iCh; i++) {
         if (i <= iCh - 1 && sArray[i] != null && sArray[i].equals("SMD")) {
            iSMD = i;
            break;
         }
         else if (i <= iCh - 1 && chArray[i] == ' ');
         else
            break;
      }
      return iSMD;
   }

   /**
    * True in two layouts of the run SMD STD PTS ETD SVD PVS EVD EMD: caret on the PTS or caret on
    * the PVS. Because && binds tighter than ||, each layout is a complete test. Each also needs
    * STD/ETD, SVD/EVD and SMD/EMD to share paths.
    */
   public boolean isCaretInsideAnEmptyMixedTensor() {
      if ((nCaret - 2 >= 0) && (nCaret - 1 >= 0) &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArrayPath[nCaret + 2] != null &&
          sArrayPath[nCaret + 3] != null &&
          sArrayPath[nCaret + 4] != null &&
          sArrayPath[nCaret + 5] != null &&
          sArray[nCaret - 2].equals("SMD") &&
          sArray[nCaret - 1].equals("STD") &&
          sArray[nCaret].equals("PTS") &&
          sArray[nCaret + 1].equals("ETD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) &&
          sArray[nCaret + 2].equals("SVD") &&
          sArray[nCaret + 3].equals("PVS") &&
          sArray[nCaret + 4].equals("EVD") &&
          sArrayPath[nCaret + 2].equals(sArrayPath[nCaret + 4]) &&
          sArray[nCaret + 5].equals("EMD") &&
          sArrayPath[nCaret - 2].equals(sArrayPath[nCaret + 5])
          || (nCaret - 1 >= 0) && (nCaret - 2 >= 0) &&
          (nCaret - 3 >= 0) && (nCaret - 4 >= 0) &&
          (nCaret - 5 >= 0) &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArrayPath[nCaret + 2] != null &&
          sArray[nCaret - 1].equals("SVD") &&
          sArray[nCaret].equals("PVS") &&
          sArray[nCaret + 1].equals("EVD") &&
          sArray[nCaret + 2].equals("EMD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) &&
          sArray[nCaret - 5].equals("SMD") &&
          sArray[nCaret - 4].equals("STD") &&
          sArray[nCaret - 3].equals("PTS") &&
          sArray[nCaret - 2].equals("ETD") &&
          sArrayPath[nCaret - 4].equals(sArrayPath[nCaret - 2]) &&
          sArrayPath[nCaret - 5].equals(sArrayPath[nCaret + 2])) {
         return true;
      }
      else {
         return false;
      }
   }
  
   /**
    * Matches SMD STD PTS ETD SVD VUF EVD EMD with the caret on the PTS and the usual path pairs
    * for STD/ETD, SVD/EVD and SMD/EMD.
    */
   public boolean isCaretInsideAnEmptyContravariantTensor() {
      if ((nCaret - 2 >= 0) && (nCaret - 1 >= 0) &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArrayPath[nCaret + 2] != null &&
          sArrayPath[nCaret + 3] != null &&
          sArrayPath[nCaret + 4] != null &&
          sArrayPath[nCaret + 5] != null &&
          sArray[nCaret - 2].equals("SMD") &&
          sArray[nCaret - 1].equals("STD") &&
          sArray[nCaret].equals("PTS") &&
          sArray[nCaret + 1].equals("ETD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) &&
          sArray[nCaret + 2].equals("SVD") &&
          sArray[nCaret + 3].equals("VUF") &&
          sArray[nCaret + 4].equals("EVD") &&
          sArray[nCaret + 5].equals("EMD") &&
          sArrayPath[nCaret + 2].equals(sArrayPath[nCaret + 4]) &&
          sArrayPath[nCaret - 2].equals(sArrayPath[nCaret + 5])) {
         return true;
      }
      else {
         return false;
      }
   }
  
   /**
    * Matches SMD STD TUF ETD SVD PVS EVD EMD with the caret on the PVS and the usual path pairs.
    */
   public boolean isCaretInsideAnEmptyCovariantTensor() {
      if ((nCaret - 1 >= 0) && (nCaret - 2 >= 0) &&
          (nCaret - 3 >= 0) && (nCaret - 4 >= 0) &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArrayPath[nCaret + 2] != null &&
          sArray[nCaret - 1].equals("SVD") &&
          sArray[nCaret].equals("PVS") &&
          sArray[nCaret + 1].equals("EVD") &&
          sArray[nCaret + 2].equals("EMD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) &&
          sArray[nCaret - 5].equals("SMD") &&
          sArray[nCaret - 4].equals("STD") &&
          sArray[nCaret - 3].equals("TUF") &&
          sArray[nCaret - 2].equals("ETD") &&
          sArrayPath[nCaret - 4].equals(sArrayPath[nCaret - 2]) &&
          sArrayPath[nCaret - 5].equals(sArrayPath[nCaret + 2])) {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * Relies on the STD sitting directly after the SMD to locate the SVD. The part is empty when
    * SVD PVS EVD is followed by an EMD whose path is the EVD's path with its last sub-path
    * removed.
    */
   public boolean isCovariantPartEmptyWithSMDAtThisIndex(int iSMD) {
      int iIndex = getIndexOfSVDWithSTDAtThisIndex(iSMD + 1);
      if (sArray[iIndex].equals("SVD") &&
          sArray[iIndex + 1].equals("PVS") &&
          sArray[iIndex + 2].equals("EVD") &&
          sArrayPath[iIndex].equals(sArrayPath[iIndex + 2]) &&
          sArray[iIndex + 3].equals("EMD") &&
          sArrayPath[iIndex + 3].equals(removeLastSubPathOfThisPath(sArrayPath[iIndex + 2]))) {
         return true;
      }
      else {
         return false;
      }
   }
  
   /**
    * The same test as isCovariantPartEmptyWithSMDAtThisIndex, reading sArrayValue and sPath from
    * selection entries instead of the document arrays.
    */
   public boolean isCovariantPartEmptyWithSMDAtThisIndexInThisHardSelection(int iSMD,
                                                                            HardSelection hardSelection) {
      int iIndex = getIndexOfSVDWithSTDAtThisIndexInThisHardSelection(iSMD + 1,
                                                                      hardSelection);
      if (hardSelection.get(iIndex).sArrayValue.equals("SVD") &&
          hardSelection.get(iIndex + 1).sArrayValue.equals("PVS") &&
          hardSelection.get(iIndex + 2).sArrayValue.equals("EVD") &&
          hardSelection.get(iIndex).sPath.equals(hardSelection.get(iIndex + 2).sPath) &&
          hardSelection.get(iIndex + 3).sArrayValue.equals("EMD") &&
          hardSelection.get(iIndex + 3).sPath.equals(removeLastSubPathOfThisPath(hardSelection.get(iIndex + 2).sPath))) {
         return true;
      }
      else {
         return false;
      }
   }
  
   /**
    * Empty means the three entries after the SMD are STD PTS ETD, with the STD and ETD sharing a
    * path.
    */
   public boolean isContravariantPartEmptyWithSMDAtThisIndex(int iSMD) {
      int iIndex = iSMD + 1;
      if (sArray[iIndex].equals("STD") &&
          sArray[iIndex + 1].equals("PTS") &&
          sArray[iIndex + 2].equals("ETD") &&
          sArrayPath[iIndex].equals(sArrayPath[iIndex + 2])) {
         return true;
      }
      else {
         return false;
      }
   }
  
   public boolean isContravariantPartEmptyWithSMDAtThisIndexInThisHardSelection(int iSMD,
                                                                                HardSelection hardSelection) {
      int iIndex = iSMD + 1;
      // Stops before reading beyond the selection; for example size 3 and iSMD 0 give 3 > 2, so
      // the result is false.
      if (iIndex + 2 > hardSelection.getSize() - 1) {
         return false;
      }
      if (hardSelection.get(iIndex).sArrayValue.equals("STD") &&
          hardSelection.get(iIndex + 1).sArrayValue.equals("PTS") &&
          hardSelection.get(iIndex + 2).sArrayValue.equals("ETD") &&
          hardSelection.get(iIndex).sPath.equals(hardSelection.get(iIndex + 2).sPath)) {
         return true;
      }
      else {
         return false;
      }
   }
  
   /**
    * Picks the emptiness test by tensor kind: a mixed tensor needs both parts empty, the other
    * kinds only their one part.
    */
   public boolean isTensorEmptyWithSMDAtThisIndex(int iSMD) {
      if (isTensorWithSMDAtThisIndexAMixedTensor(iSMD) &&
          isContravariantPartEmptyWithSMDAtThisIndex(iSMD) &&
          isCovariantPartEmptyWithSMDAtThisIndex(iSMD) ||
          isTensorWithThisSMDAContravariantTensor(iSMD) &&
          isContravariantPartEmptyWithSMDAtThisIndex(iSMD) ||
          isTensorWithThisSMDACovariantTensor(iSMD) &&
          isCovariantPartEmptyWithSMDAtThisIndex(iSMD)) {
         return true;
      }
      else {
         return false;
      }
   }
  
   /**
    * The path test is checked first, and the innermost-tensor lookup decides, with -1 meaning no
    * enclosing mixed tensor.
    */
   public boolean isCaretInsideTheComponentsOfAMixedTensor() {
      if (isPathWithinContravariantTensorComponents(nsPath) || isPathWithinCovariantTensorComponents(nsPath)) {
         if (getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart() != -1) {
            return true;
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }
   }
  
   /**
    * Only the path test uses sPath; the innermost-tensor lookup still works from the caret.
    */
   public boolean isCaretWithThisPathInsideTheComponentsOfAMixedTensor(String sPath) {
      if (isPathWithinContravariantTensorComponents(sPath) || isPathWithinCovariantTensorComponents(sPath)) {
         if (getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart() != -1) {
            return true;
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }
   }
  
   /**
    * Returns the lookup's result unchanged, -1 included, with no path test beforehand.
    */
   public int isCaretInsideTheContravariantComponentsOfAMixedTensorReturnSMD() {
      return getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantPart();
   }
  
   public int isCaretInsideTheCovariantComponentsOfAMixedTensorReturnSMD() {
      return getIndexOfSMDOfInnermostMixedTensorContainingCaretInCovariantPart();
   }
  
   public boolean isCaretInsideTheComponentsOfAContravariantTensor() {
      if (isPathWithinContravariantTensorComponents(nsPath)) {
         if (getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart() != -1) {
            return true;
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }
   }
  
   /**
    * Compares positions: true only when the innermost contravariant tensor around the caret has
    * its SMD after iSMD.
    */
   public boolean isCaretInsideTheComponentsOfAContravariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD(int iSMD) {
      int iInnermost;
      if (isPathWithinContravariantTensorComponents(nsPath)) {
         iInnermost = getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart();
         if (iInnermost != -1) {
            if (iInnermost > iSMD) {
               return true;
            }
            else {
               return false;
            }
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }
   }
  
   /**
    * Only the path test uses sPath; the innermost-tensor lookup still works from the caret.
    */
   public boolean isCaretWithThisPathInsideTheComponentsOfAContravariantTensor(String sPath) {
      if (isPathWithinContravariantTensorComponents(sPath)) {
         if (getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart() != -1) {
            return true;
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }
   }
  
   public boolean isCaretInsideTheComponentsOfACovariantTensor() {
      if (isPathWithinCovariantTensorComponents(nsPath)) {
         if (getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart() != -1) {
            return true;
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }
   }
  
   public boolean isCaretInsideTheComponentsOfACovariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD(int iSMD) {
      int iInnermost;
      if (isPathWithinCovariantTensorComponents(nsPath)) {
         iInnermost = getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart();
         if (iInnermost != -1) {
            if (iInnermost > iSMD) {
               return true;
            }
            else {
               return false;
            }
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }
   }
  
   public boolean isCaretWithThisPathInsideTheComponentsOfACovariantTensor(String sPath) {
      if (isPathWithinCovariantTensorComponents(sPath)) {
         if (getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart() != -1) {
            return true;
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }
   }
  
   /**
    * Returns -1 without any lookup when the caret path is in neither kind of component.
    */
   public int isCaretInsideTheComponentsOfAMixedTensorReturnSMD() {
      if (isPathWithinContravariantTensorComponents(nsPath) || isPathWithinCovariantTensorComponents(nsPath)) {
         return getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart();
      }
      else {
         return -1;
      }
   }
  
   public int isCaretWithThisPathInsideTheComponentsOfAMixedTensorReturnSMD(String sPath) {
      if (isPathWithinContravariantTensorComponents(sPath) || isPathWithinCovariantTensorComponents(sPath)) {
         return getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart();
      }
      else {
         return -1;
      }
   }
  
   public int isCaretInsideTheComponentsOfAContravariantTensorReturnSMD() {
      if (isPathWithinContravariantTensorComponents(nsPath)) {
         return getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart();
      }
      else {
         return -1;
      }
   }
  
   public int isCaretWithThisPathInsideTheComponentsOfAContravariantTensorReturnSMD(String sPath) {
      if (isPathWithinContravariantTensorComponents(sPath)) {
         return getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart();
      }
      else {
         return -1;
      }
   }
  
   public int isCaretInsideTheComponentsOfACovariantTensorReturnSMD() {
      if (isPathWithinCovariantTensorComponents(nsPath)) {
         return getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart();
      }
      else {
         return -1;
      }
   }
  
   public int isCaretWithThisPathInsideTheComponentsOfACovariantTensorReturnSMD(String sPath) {
      if (isPathWithinCovariantTensorComponents(sPath)) {
         return getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart();
      }
      else {
         return -1;
      }
   }
  
   /**
    * A null path means the entry has no structure, so the result is false. Otherwise the enclosing
    * tensor's SMD is found from the index and its kind is checked.
    */
   public boolean isCharAtThisIndexWithinMixedTensorComponents(int iIndex) {
      if (sArrayPath[iIndex] == null) {
         return false;
      }
      else {
         int iSMD = 0;
         if (isPathWithinContravariantTensorComponents(sArrayPath[iIndex]) || isPathWithinCovariantTensorComponents(sArrayPath[iIndex])) {
            iSMD = getIndexOfSMDOfTensorContainingThisIndexInContravariantOrCovariantPart(iIndex);
            if (isTensorWithSMDAtThisIndexAMixedTensor(iSMD)) {
               return true;
            }
            else {
               return false;
            }
         }
         else {
            return false;
         }
      }
   }
  
   /**
    * Decided by the path alone; unlike the mixed test, the tensor's kind is not checked.
    */
   public boolean isCharAtThisIndexWithinContravariantTensorComponents(int iIndex) {
      if (sArrayPath[iIndex] == null) {
         return false;
      }
      else {
         if (isPathWithinContravariantTensorComponents(sArrayPath[iIndex])) {
            return true;
         }
         else {
            return false;
         }
      }
   }

}
