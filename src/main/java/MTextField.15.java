import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * <p>MTextField: </p>
 *
 * <p>Contains Commands, utilities, and classes used to render, animate, and manipulate the numbers, geometric rendering, and animation of the App.
 * Contains modal dialog boxes.
 */

public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener {

   private int nCaret = 0;

   public int iCh = 0;

   public String[] sArray = new String[iMaxArraySize]; // Used to encode or state the interpretation of sArrayValue

   public String[] sArrayPath = new String[iMaxArraySize]; // The path to the array element
   public Color[] colorArray = new Color[iMaxArraySize];

   private String nsPath = "Bas";

   /**
    * The contravariant part of the tensor whose SMD is at i is laid out as STD at i+1, placeholder
    * at i+2 and ETD at i+3. The placeholder at i+2 is swapped for TUF. Nothing changes unless the
    * tensor is mixed and that part is empty.
    */
   public void addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_SMDAtThisIndex(int i, String sNewContravariantMoveCaretCommand) {

      boolean boo01 = sNewContravariantMoveCaretCommand.equals("MoveCaretRightOfSVD");
      boolean boo02 = sNewContravariantMoveCaretCommand.equals("MoveCaretLeftOfEVD");

      // A bad command only prints a warning. Later, the caret step treats anything other than
      // MoveCaretRightOfSVD like MoveCaretLeftOfEVD.
      if (!boo01 && !boo02) {
         System.out.println("addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_STDAtThisIndex(..) Improper 2nd Parameter");
      }

      if (isTensorWithSMDAtThisIndexAMixedTensor(i) && isContravariantPartEmptyWithSMDAtThisIndex(i)) {

         String sNewContravariantPath = nsPath;
         boolean boo = isPathWithinContravariantTensorComponents(sNewContravariantPath);

         if (!boo) {

            // The edit is bracketed: positioning arrays go to "Undo" under StartLink before the
            // swap and to "RedoAndNorm" under EndLink after it. Every step in between is tagged
            // MiddleLink, so keep new steps inside the bracket.
            updateCharacterPositioningArrays_Linkable("Undo", "StartLink");

            int iContravariant = i + 2;
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iContravariant, "MiddleLink");

            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iContravariant, ' ', "TUF", sArrayPath[iContravariant], colorArray[iContravariant], "MiddleLink", false);

            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "EndLink");
         } else { //isPathWithinContravariantTensorComponents(sNewContravariantPath)

            // This branch also moves the caret, so caret variables are bracketed around the
            // positioning-array bracket.
            setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");

            updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");

            int iContravariant = i + 2; //Contravariant
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iContravariant, "MiddleLink");
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iContravariant, '\n', "TUF", sArrayPath[iContravariant], colorArray[iContravariant], "MiddleLink", false);

            //Now reposition caret

            if (boo01) {

               setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(getIndexOfSVDWithSMDAtThisIndex(i) + 1, nCaret, "MiddleLink");

            } else { //boo02

               if (!isCovariantPartEmptyWithSMDAtThisIndex(i)) {

                  setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(getIndexOfEVDWithSMDAtThisIndex(i), nCaret, "MiddleLink");

               } else { //isCovariantPartEmptyWithSMDAtThisIndex(i)

                  // When the covariant part is empty, the caret goes just right of the SVD, which
                  // is left of the placeholder, rather than left of the EVD.
                  setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(getIndexOfSVDWithSMDAtThisIndex(i) + 1, nCaret, "MiddleLink");

               }
            }

            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");

            setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");

         }

      }

   }
   /**
    * This mirrors the TUF case. The covariant placeholder at SVD+1 is swapped for VUF, and the SVD
    * index is looked up before the edit.
    */
   public void addVUFtoEmpyCovariantPartOfMixedTensorTherebyMakingItAPureContravariantTensor_SMDAtThisIndex(int i, String sNewCovariantMoveCaretCommand) {

      boolean boo01 = sNewCovariantMoveCaretCommand.equals("MoveCaretRightOfSTD");
      boolean boo02 = sNewCovariantMoveCaretCommand.equals("MoveCaretLeftOfETD");


      if (!boo01 && !boo02) {
         System.out.println("addVUFtoEmpyCovariantPartOfMixedTensorTherebyMakingItAPureContravariantTensor_SMDAtThisIndex(..) Improper 2nd Parameter");
      }

      if (isTensorWithSMDAtThisIndexAMixedTensor(i) && isCovariantPartEmptyWithSMDAtThisIndex(i)) {

         int iSVDIndex = getIndexOfSVDWithSMDAtThisIndex(i);

         String sNewCovariantPath = nsPath;
         boolean boo = isPathWithinCovariantTensorComponents(sNewCovariantPath);

         if (!boo) {

            updateCharacterPositioningArrays_Linkable("Undo", "StartLink");

            int iCovariant = iSVDIndex + 1; //Covariant
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCovariant, "MiddleLink");

            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCovariant, ' ', "VUF", sArrayPath[iCovariant], colorArray[iCovariant], "MiddleLink", false);

            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "EndLink");
         } else { //isPathWithinCovariantTensorComponents(sNewCovariantPath)

            setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");

            updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");

            int iCovariant = iSVDIndex + 1; //Covariant
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCovariant, "MiddleLink");
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCovariant, '\n', "VUF", sArrayPath[iCovariant], colorArray[iCovariant], "MiddleLink", false);

            //Now reposition caret

            if (boo01) {

               setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(i + 2, nCaret, "MiddleLink");

            } else { //boo02

               if (!isContravariantPartEmptyWithSMDAtThisIndex(i)) {

                  setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(getIndexOfETDWithSVDAtThisIndex(iSVDIndex), nCaret, "MiddleLink");

               } else { //isContravariantPartEmptyWithSMDAtThisIndex == true

                  // When the contravariant part is empty, the caret goes just right of the STD at
                  // i+1.
                  setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(i + 2, nCaret, "MiddleLink");

               }
            }

            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");

            setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");

         }
      }
   }

   public boolean isCaretLeftOfPTSInsideContravariantPartOfAnEmptyMixedTensor() {

      // The expected layout runs from nCaret-2 to nCaret+5: SMD STD PTS ETD SVD PVS EVD EMD, with
      // matching paths on each delimiter pair. Indices up to nCaret+5 must lie inside the arrays.
      if (
          (nCaret-2)>=0 && (nCaret-1)>= 0 &&
          sArrayPath[nCaret] != null && sArrayPath[nCaret+1] != null
          && sArrayPath[nCaret+2] != null && sArrayPath[nCaret+3] != null && sArrayPath[nCaret+4] != null && sArrayPath[nCaret+5] != null &&
          sArray[nCaret-2].equals("SMD")
          && sArray[nCaret-1].equals("STD")
          && sArray[nCaret].equals("PTS")
          && sArray[nCaret+1].equals("ETD")
          && sArrayPath[nCaret-1].equals(sArrayPath[nCaret+1])  //STD and ETD Paths equal
          && sArray[nCaret+2].equals("SVD")
          && sArray[nCaret+3].equals("PVS")
          && sArray[nCaret+4].equals("EVD")
          && sArrayPath[nCaret+2].equals(sArrayPath[nCaret+4])  //SVD and EVD Paths equal
          && sArray[nCaret+5].equals("EMD")
          && sArrayPath[nCaret-2].equals(sArrayPath[nCaret+5])  //SMD and EMD Paths equal
          )  {

         return true;
      } else {

         return false;
      }
   }

   /**
    * This is the same eight-character layout seen from the covariant placeholder, running from
    * nCaret-5 to nCaret+2.
    */
   public boolean isCaretLeftOfPVSInsideCovariantPartOfAnEmptyMixedTensor() {

      if (
          (nCaret - 1) >= 0 && (nCaret - 2) >= 0 && (nCaret - 3) >= 0 && (nCaret - 4) >= 0 &&
          (nCaret - 5) >= 0 &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArrayPath[nCaret + 2] != null &&
          sArray[nCaret - 1].equals("SVD") &&
          sArray[nCaret].equals("PVS") &&
          sArray[nCaret + 1].equals("EVD") && sArray[nCaret + 2].equals("EMD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) //SVD and EVD Paths equal
          && sArray[nCaret - 5].equals("SMD") && sArray[nCaret - 4].equals("STD") &&
          sArray[nCaret - 3].equals("PTS") && sArray[nCaret - 2].equals("ETD") &&
          sArrayPath[nCaret - 4].equals(sArrayPath[nCaret - 2]) //STD and ETD Paths equal
          && sArrayPath[nCaret - 5].equals(sArrayPath[nCaret + 2]) //SMD and EMD Paths equal
          ) {


         return true;
      } else {

         return false;
      }
   }

   /**
    * Only STD PTS ETD is checked around the caret. The SMD is assumed to sit directly before the
    * STD, at nCaret-2.
    */
   public boolean isCaretLeftOfPTSInsideEmptyContravariantPartOfAMixedTensor() {

      if (
          (nCaret - 1) >= 0 &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArray[nCaret - 1].equals("STD") &&
          sArray[nCaret].equals("PTS") &&
          sArray[nCaret + 1].equals("ETD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) //STD and ETD Paths equal
          ) {

         int iSTDIndex = nCaret - 1;
         int iSMDIndex = iSTDIndex - 1;

         if (isTensorWithSMDAtThisIndexAMixedTensor(iSMDIndex) && isContravariantPartEmptyWithSMDAtThisIndex(iSMDIndex)) {
            return true;

         } else {
            return false;
         }

      } else {

         return false;
      }
   }

   public boolean isCaretLeftOfPVSInsideEmptyCovariantPartOfAMixedTensor() {


      if (
          (nCaret - 1) >= 0 &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArray[nCaret - 1].equals("SVD") &&
          sArray[nCaret].equals("PVS") &&
          sArray[nCaret + 1].equals("EVD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) //SVD and EVD Paths equal
          ) {

         // The SVD is not adjacent to its SMD, so the SMD is found through the matching STD. This
         // variable then holds the SMD index.
         int iSVDIndex = nCaret - 1;
         iSVDIndex = getIndexOfSMDWithSVDAtThisIndex(iSVDIndex);

         if (isTensorWithSMDAtThisIndexAMixedTensor(iSVDIndex) && isCovariantPartEmptyWithSMDAtThisIndex(iSVDIndex)) {

            return true;

         } else {
            return false;
         }

      } else {

         return false;
      }
   }

   /**
    * A TUF or VUF in a part marks a pure tensor. Here the covariant part holds VUF while the
    * contravariant part holds the PTS placeholder.
    */
   public boolean isCaretLeftOfPTSInsideAnEmptyContravariantTensor() {

      if (
          (nCaret - 1) >= 0 &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArrayPath[nCaret + 2] != null &&
          sArrayPath[nCaret + 3] != null &&
          sArrayPath[nCaret + 4] != null &&
          sArray[nCaret - 1].equals("STD") &&
          sArray[nCaret].equals("PTS") &&
          sArray[nCaret + 1].equals("ETD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) //STD and ETD Paths equal
          &&
          sArray[nCaret + 2].equals("SVD") &&
          sArray[nCaret + 3].equals("VUF") &&
          sArray[nCaret + 4].equals("EVD") &&
          sArrayPath[nCaret + 2].equals(sArrayPath[nCaret + 4]) //SVD and EVD Paths equal
          ) {

         return true;

      } else {

         return false;
      }
   }
   /**
    * Here the contravariant part holds TUF and the caret sits left of the PVS placeholder.
    */
   public boolean isCaretLeftOfPVSInsideAnEmptyCovariantTensor() {

      if (
          (nCaret - 1) >= 0 && (nCaret - 2) >= 0 && (nCaret - 3) >= 0 && (nCaret - 4) >= 0 &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArray[nCaret - 1].equals("SVD") &&
          sArray[nCaret].equals("PVS") &&
          sArray[nCaret + 1].equals("EVD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) //SVD and EVD Paths equal
          &&
          sArray[nCaret - 4].equals("STD") &&
          sArray[nCaret - 3].equals("TUF") &&
          sArray[nCaret - 2].equals("ETD") &&
          sArrayPath[nCaret - 4].equals(sArrayPath[nCaret - 2]) //STD and ETD Paths equal
          ) {

         return true;

      } else {

         return false;
      }
   }

   /**
    * A part counts as empty and in use only when its PTS placeholder sits between delimiters of
    * equal path. A TUF in that slot fails this test.
    */
   public boolean isContravariantPartEmptyAndInUseWithSTDAtThisIndex(int i) {

      if (sArrayPath[i] != null && sArrayPath[i + 1] != null &&
          sArray[i].equals("STD") && sArray[i + 1].equals("PTS") && sArray[i + 2].equals("ETD") && sArrayPath[i].equals(sArrayPath[i + 2])) {

         return true;
      } else {
         return false;
      }
   }
   public boolean isCovariantPartEmptyAndInUseWithSVDAtThisIndex(int i) {

      if (sArrayPath[i] != null && sArrayPath[i + 1] != null &&
          sArray[i].equals("SVD") && sArray[i + 1].equals("PVS") && sArray[i + 2].equals("EVD") && sArrayPath[i].equals(sArrayPath[i + 2])) {

         return true;
      } else {
         return false;
      }
   }

   public boolean isMixedTensorEmptyWithSMDAtThisIndex(int i) {

      if (isContravariantPartEmptyWithSMDAtThisIndex(i) && isCovariantPartEmptyWithSMDAtThisIndex(i)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * This matches "Con" anywhere in the comma-delimited path, so a deeper component such as
    * Bas,Con,Num passes. The "simple" checks below pass only when the path ends with the sub-path.
    */
   public boolean isPathWithinContravariantTensorComponents(String sNewPath) {

      if (doesThisCommaDelimitedStringContain(sNewPath, "Con")) {

         return true;
      } else {

         return false;
      }
   }
   public boolean isPathWithinCovariantTensorComponents(String sNewPath) {

      if (doesThisCommaDelimitedStringContain(sNewPath, "Cov")) {

         return true;
      } else {

         return false;
      }
   }
   public boolean isPathThatOfASimpleContravariantTensorComponent(String sNewPath) {

      if (doesThisPathEndWithThisSubPath(sNewPath, "Con")) {

         return true;
      } else {

         return false;
      }
   }
   public boolean isPathThatOfASimpleCovariantTensorComponent(String sNewPath) {

      if (doesThisPathEndWithThisSubPath(sNewPath, "Cov")) {

         return true;
      } else {

         return false;
      }
   }

   /**
    * nsPath must lie at or after the STD path at i+1. It must then be that path, that path plus
    * Sqr, or end in Den, Den,Sqr, Cov or Cov,Sqr. The empty branches mean "allowed".
    */
   public boolean isItPossibleToDownArrowFromContravariantPartIntoCovariantPartOfThisMixedTensorWithThisSMD(int i) {

      String sFirstPath = sArrayPath[i + 1];

      if (!isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sFirstPath, nsPath)) {
         return false;
      }

      if (nsPath.equals(sFirstPath) || nsPath.equals(addThisButtonDefnToEndOfThisPath(sFirstPath, "Sqr"))) {

      } else if (doesThisPathEndWithThisSubPath(nsPath, "Den") ||
                 doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Den,Sqr") ||
                 doesThisPathEndWithThisSubPath(nsPath, "Cov") ||
                 doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Cov,Sqr")
                 ) {

      } else {
         return false;
      }

      return true;
   }

   /**
    * Likewise, nsPath must lie at or after the SVD path. It must then be that path, that path plus
    * Sqr, or end in Num, Num,Sqr, Con or Con,Sqr.
    */
   public boolean isItPossibleToUpArrowFromCovariantPartIntoContravariantPartOfThisMixedTensorWithThisSMD(int i) {

      String sStartSVDPath = sArrayPath[getIndexOfSVDWithSMDAtThisIndex(i)]; //i is the SMD charIndex

      if (!isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sStartSVDPath, nsPath)) {

         return false;
      }

      if (nsPath.equals(sStartSVDPath) || nsPath.equals(addThisButtonDefnToEndOfThisPath(sStartSVDPath, "Sqr"))) {

      } else if (doesThisPathEndWithThisSubPath(nsPath, "Num") ||
                 doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Num,Sqr")
                 ||
                 doesThisPathEndWithThisSubPath(nsPath, "Con")
                 ||
                 doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Con,Sqr")
                 ) {

      } else {
         return false;
      }

      return true;
   }

   /**
    * This returns the nearest SMD strictly left of the caret, or -1 when there is none. It does
    * not check that the tensor is empty.
    */
   public int getIndexOfSMDOfEmptyTensorContainingCaret() {

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         if (sArray[i].equals("SMD")) {

            iIndex = i;
            break;
         }
      }

      return iIndex;
   }

   /**
    * Scanning left from the caret, the first qualifying SMD is the innermost, because inner
    * tensors start later. The caret must be strictly before the EMD.
    */
   public int getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart() {

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         if (sArray[i].equals("SMD") && isTensorWithSMDAtThisIndexAMixedTensor(i) && (nCaret > i && nCaret < getIndexOfEMDWithSMDAtThisIndex(i))) {

            iIndex = i;
            break;
         }
      }

      return iIndex;
   }

   public int getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantPart() {

      if (!isCaretInsideTheComponentsOfAMixedTensor()) {

         return -1;
      }

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         // The caret counts as inside the contravariant part from just after the STD up to and
         // including the ETD position. The result is STD-1, the SMD.
         if (sArray[i].equals("STD") && isTensorWithSMDAtThisIndexAMixedTensor(i - 1) && (nCaret > i && nCaret <= getIndexOfETDWithSTDAtThisIndex(i))) {

            iIndex = i;
            break;
         }
      }

      if (iIndex == -1) {

         return -1;
      }

      return iIndex - 1;
   }

   public int getIndexOfSMDOfInnermostMixedTensorContainingCaretInCovariantPart() {

      if (!isCaretInsideTheComponentsOfAMixedTensor()) {
         return -1;
      }

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         // For the covariant part, the window runs from just after the SVD up to and including the
         // EVD position.
         if (sArray[i].equals("STD") && isTensorWithSMDAtThisIndexAMixedTensor(i - 1) && (nCaret > getIndexOfSVDWithSTDAtThisIndex(i) && nCaret <= getIndexOfEVDWithSTDAtThisIndex(i))) {

            iIndex = i;
            break;
         }
      }

      if (iIndex == -1) {

         return -1;
      }

      return iIndex - 1;
   }

   public int getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart() {

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         // The bound is the EMD, not the ETD, so a caret in the covariant part also matches.
         if (sArray[i].equals("STD") && isTensorWithThisSMDAContravariantTensor(i - 1) && (nCaret > i && nCaret < getIndexOfEMDWithSTDAtThisIndex(i))) {

            iIndex = i;
            break;
         }
      }

      if (iIndex == -1) {

         return -1;
      }

      return iIndex - 1;
   }

   public int getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart() {

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         if (sArray[i].equals("STD") && isTensorWithThisSMDACovariantTensor(i - 1) && (nCaret > i && nCaret < getIndexOfEMDWithSTDAtThisIndex(i))) {

            iIndex = i;
            break;
         }
      }

      if (iIndex == -1) {

         return -1;
      }

      return iIndex - 1;
   }

   public int getInnermostSTDThatEncompassesThisCharIndex(int iThisCharIndex) {

      if ((iThisCharIndex - 1) < 0) {

         return -1;
      }


      int i = -1;

      for (int j = iThisCharIndex - 1; j >= 0; j--) {

         // The scan starts at index-1, so an STD at the index itself is never returned. Its ETD
         // must lie strictly after the index.
         if (sArray[j].equals("STD") && getIndexOfETDWithSTDAtThisIndex(j) > iThisCharIndex) {

            i = j;
            break;
         }
      }

      return i;
   }
   public int getInnermostSVDThatEncompassesThisCharIndex(int iThisCharIndex) {

      if ((iThisCharIndex - 1) < 0) {

         return -1;
      }


      int i = -1;

      for (int j = iThisCharIndex - 1; j >= 0; j--) {

         if (sArray[j].equals("SVD") && getIndexOfEVDWithSVDAtThisIndex(j) > iThisCharIndex) {

            i = j;
            break;
         }
      }

      return i;
   }

   public int getIndexOfSMDOfTensorContainingThisIndexInContravariantOrCovariantPart(int iThisIndex) {

      int iIndex = -1;

      int i = iThisIndex;

      // Unlike the caret scans, this includes the start index itself, so an SMD at iThisIndex is
      // returned. The result is -1 when no SMD is found at or before it.
      while (i >= 0) {

         if (sArray[i].equals("SMD")) {

            iIndex = i;
            break;
         }

         i--;
      }

      return iIndex;
   }

   /**
    * The argument is the STD index despite its name. Its path's last sub-path is swapped for "Cov"
    * and the scan runs forward for an SVD with exactly that path, so SVDs of tensors nested inside
    * the contravariant part, which have longer paths, are skipped. For example, an STD path of
    * Bas,Con is matched with an SVD path of Bas,Cov. When no match is found the result is 0, not
    * -1.
    */
   public int getIndexOfSVDWithSTDAtThisIndex(int iIndexOfSVD) {

      String sSVDPath = sArrayPath[iIndexOfSVD];

      String sSTDPath = removeLastSubPathOfThisPath(sArrayPath[iIndexOfSVD]);

      // The matching SVD carries the same parent path ending in "Cov"
      sSTDPath = addThisButtonDefnToEndOfThisPath(sSTDPath, "Cov");

      int iIndex = 0;

      int j = iIndexOfSVD + 1;

      while (j < iCh) {

         if (sArray[j].equals("SVD") && sArrayPath[j].equals(sSTDPath)) {

            iIndex = j;
            break;
         }

         j++;
      }

      sSVDPath = null;

      sSTDPath = null;

      return iIndex;
   }
   /**
    * This is the same lookup over a HardSelection, bounded by its size instead of iCh. It also
    * returns 0 when nothing matches.
    */
   public int getIndexOfSVDWithSTDAtThisIndexInThisHardSelection(int iIndexOfSVD, HardSelection sl) {

      String sSVDPath = sl.get(iIndexOfSVD).sPath;

      String sSTDPath = removeLastSubPathOfThisPath(sl.get(iIndexOfSVD).sPath);

      sSTDPath = addThisButtonDefnToEndOfThisPath(sSTDPath, "Cov");

      int iIndex = 0;

      int j = iIndexOfSVD + 1;

      while (j < sl.getSize()) {

         AChar ach = sl.get(j);

         if (ach.sArrayValue.equals("SVD") && ach.sPath.equals(sSTDPath)) {

            iIndex = j;
            break;
         }

         j++;
      }

      sSVDPath = null;

      sSTDPath = null;

      return iIndex;
   }

   public int getIndexOfSVDWithSMDAtThisIndex(int iIndexOfSMD) {

      // The STD always directly follows its SMD.
      return getIndexOfSVDWithSTDAtThisIndex(iIndexOfSMD + 1);

   }
   public int getIndexOfSVDWithSMDAtThisIndexInThisHardSelection(int iIndexOfSMD, HardSelection sl) {

      return getIndexOfSVDWithSTDAtThisIndexInThisHardSelection(iIndexOfSMD + 1, sl);

   }


   public int getIndexOfSTDWithSMDAtThisIndex(int iSMDIndex) {

      return iSMDIndex + 1;
   }

   /**
    * The scan starts at SVD-2 because SVD-1 holds this tensor's ETD. When no STD matches, the
    * result is 0.
    */
   public int getIndexOfSTDWithSVDAtThisIndex(int iSVDIndex) {

      String sSTDPath = sArrayPath[iSVDIndex];

      String sSVDPath = removeLastSubPathOfThisPath(sArrayPath[iSVDIndex]);

      // The matching STD carries the same parent path ending in "Con"
      sSVDPath = addThisButtonDefnToEndOfThisPath(sSVDPath, "Con");

      int iIndex = 0;

      int j = iSVDIndex - 2;

      while (j >= 0) {

         if (sArray[j].equals("STD") && sArrayPath[j].equals(sSVDPath)) {

            iIndex = j;
            break;
         }

         j--;
      }

      sSTDPath = null;

      sSVDPath = null;

      return iIndex;
   }

   /**
    * This relies on the SMD sitting directly before its STD. If the STD search fails, it returns 0
    * - 1 = -1.
    */
   public int getIndexOfSMDWithSVDAtThisIndex(int iSVDIndex) {

      return getIndexOfSTDWithSVDAtThisIndex(iSVDIndex) - 1;
   }
}
