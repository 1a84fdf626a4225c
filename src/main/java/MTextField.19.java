import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class MTextField extends JPanel implements java.awt.event.ActionListener, Runnable, MouseMotionListener,
    MouseListener, PopupMenuListener, KeyListener, FocusListener {

    /**
     * Caret position, as an index into sArray.
     */
    private int nCaret = 0;
    /**
     * Count of used slots in sArray; the scans treat indices at or past it as holding nothing.
     */
    public int iCh = 0;
    /**
     * One token per slot, either a character or a delimiter code such as SSD, SRD, ERD or ESD. The
     * length is fixed at iMaxArraySize.
     */
    public String[] sArray = new String[iMaxArraySize];

    /**
     * Runs parallel to sArray and holds the comma-delimited structure path of each slot, with
     * segments such as "Sqr" or "Num". The same index in both arrays describes one slot.
     */
    public String[] sArrayPath = new String[iMaxArraySize];
    /**
     * The path at the caret, starting at "Bas". Its last segment tells which structure holds the
     * caret.
     */
    private String nsPath = "Bas";

    public boolean isSquareRootEmptyWithSSDAtThisIndexInThisHardSelection(int iSSD, HardSelection hs) {
        // The selection is wrapped in a HardTerm so that the HardTerm check does the work.
        return isSquareRootEmptyWithSSDAtThisIndexInThisHardTerm(iSSD, new HardTerm(hs));
    }

    public boolean isSquareRootEmptyWithSRDAtThisIndexInThisHardSelection(int iSRD, HardSelection hs) {
        return isSquareRootEmptyWithSRDAtThisIndexInThisHardTerm(iSRD, new HardTerm(hs));
    }

    public boolean isSquareRootEmptyWithESDAtThisIndex(int iESD) {
        // Maps the ESD to its SSD and defers to the SSD-based emptiness check.
        if (isSquareRootEmptyWithSSDAtThisIndex(getIndexOfSSDWithESDAtThisIndex(iESD))) {
            return true;
        }
        return false;
    }

    public boolean isSquareRootEmptyWithERDAtThisIndex(int iERD) {
        // The ESD always sits directly after its ERD, so iERD + 1 is that root's ESD index.
        if (isSquareRootEmptyWithESDAtThisIndex(iERD + 1)) {
            return true;
        }
        return false;
    }

    public boolean isCaretInsideAnEmptySquareRoot() {
        // The caret index holds the PRS placeholder, so an empty root reads SSD, SRD, PRS, ERD,
        // ESD across nCaret-2 to nCaret+2. With the caret at 7, that is indices 5 to 9. The SSD
        // and ESD paths must match so that both ends belong to the same root and not to two
        // neighbouring ones.
        if (nCaret - 1 >= 0 && nCaret - 2 >= 0 && sArray[nCaret] != null && sArray[nCaret + 1] != null
                && sArray[nCaret + 2] != null && sArray[nCaret - 2].equals("SSD")
                && sArray[nCaret - 1].equals("SRD") && sArray[nCaret].equals("PRS")
                && sArray[nCaret + 1].equals("ERD") && sArray[nCaret + 2].equals("ESD")
                && sArrayPath[nCaret - 2].equals(sArrayPath[nCaret + 2])) {
            return true;
        }
        return false;
    }

    private boolean isPathWithinTheRadicalOfASquareRoot(String sPath) {
        // A "Sqr" segment anywhere in the path counts, so content nested at any depth inside a
        // radical qualifies. The innermost-structure lookup instead tests only the end of the
        // path.
        if (doesThisCommaDelimitedStringContain(sPath, "Sqr")) {
            return true;
        }
        return false;
    }
    private boolean isCharAtThisIndexWithinRadicalSquareRootComponents(int iCh) {
        if (sArrayPath[iCh] != null && isPathWithinTheRadicalOfASquareRoot(sArrayPath[iCh])) {
            //the character is within a radical square root
            return true;
        }
        return false;
    }

    private boolean isCharAtThisIndexWithinInnerExponentComponents(int iCh) {
        if (sArrayPath[iCh] != null && isPathWithinTheInnerComponentsOfAnExponent(sArrayPath[iCh])) {
            return true;
        }
        return false;
    }

    public boolean isCharAtThisIndexWithinASquareRoot(int iCh) {
        if (getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iCh) != -1) {
            return true;
        }
        return false;
    }

    public boolean isCharAtThisIndexWithinATensor(int iCh) {
        if (getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iCh) != -1) {
            return true;
        }
        return false;
    }

    public boolean isCharAtThisIndexWithinAFraction(int iCh) {
        if (getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iCh) != -1) {
            return true;
        }
        return false;
    }

    public boolean isCaretWithinASquareRoot() {
        if (getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCaret() != -1) {
            return true;
        }
        return false;
    }

    public boolean isCaretWithinATensor() {
        if (getIndexOfSTDOfTheInnermostTensorThatContainsTheCaret() != -1) {
            return true;
        }
        return false;
    }

    public boolean isCaretWithinAFraction() {
        if (getIndexOfSFDOfTheInnermostFractionThatContainsTheCaret() != -1) {
            return true;
        }
        return false;
    }

    private int getEndDelimiterOfInnermostStructureThatContainsTheCaret() {
        // Returns -1 early when the caret is in no structure at all, before any path checks.
        if (!isCaretWithinAFraction() && !isCaretWithinASquareRoot() && !isCaretWithinATensor()
                && !isCaretWithinAnExponent() && !isCaretWithinASubscript() && !isCaretWithinASuperscript()) {
            return -1;
        }
        int nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = -1;
        // The last segment of the caret path names the innermost structure holding the caret. The
        // search then runs right from the caret for the first end delimiter of that kind. If the
        // path ends in none of these segments, the result stays -1.
        if (doesThisPathEndWithThisSubPath(nsPath, "Num") || doesThisPathEndWithThisSubPath(nsPath, "Den")) {
            //the caret is within the numerator or denominator of a fraction
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EFD", nCaret);
        } else if (doesThisPathEndWithThisSubPath(nsPath, "Sqr")) {
            //the caret is within a radical square root
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("ESD", nCaret);
        } else if (doesThisPathEndWithThisSubPath(nsPath, "Con") || doesThisPathEndWithThisSubPath(nsPath, "Cov")) {
            //the caret is within the contravariant or covariant part of a tensor
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EMD", nCaret);
        } else if (doesThisPathEndWithThisSubPath(nsPath, "Exp")) {
            //the caret is within an exponent
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EED", nCaret);
        } else if (doesThisPathEndWithThisSubPath(nsPath, "Sup")) {
            //the caret is within a superscript
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EPD", nCaret);
        } else if (doesThisPathEndWithThisSubPath(nsPath, "Sub")) {
            //the caret is within a subscript
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EBD", nCaret);
        }
        return nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex;
    }

    public boolean isThisIndexToTheRightOfASRDAndLeftOfItsMatchingERD(int iChInner) {
        int iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iChInner);
        if (iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex == -1) {
            return false;
        }
        // Both bounds are strict, so the SRD and ERD positions themselves return false.
        if (iChInner > iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex
                && iChInner < getIndexOfERDWithSRDAtThisIndex(iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex)) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexAtOrToTheRightOfASRDAndAtOrToTheLeftOfItsMatchingERD(int iChInner) {
        int iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iChInner);
        if (iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex == -1) {
            return false;
        }
        // Both bounds are inclusive, so the SRD and ERD positions themselves return true.
        if (iChInner >= iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex
                && iChInner <= getIndexOfERDWithSRDAtThisIndex(iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex)) {
            return true;
        }
        return false;
    }

    public boolean isThisCaretIndexToTheRightOfAnSRDAndLeftOfItsMatchingERD(int iChInner) {
        int iSRDOfInnermostSquareRootThatContainsTheCaret = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCaret();
        if (iSRDOfInnermostSquareRootThatContainsTheCaret == -1) {
            return false;
        }
        int iERDOfInnermostSquareRootThatContainsTheCaret = getIndexOfERDWithSRDAtThisIndex(iSRDOfInnermostSquareRootThatContainsTheCaret);
        // The lower bound is strict and the upper bound is inclusive, so a caret index equal to
        // the ERD counts as inside and one equal to the SRD does not.
        if (iChInner > iSRDOfInnermostSquareRootThatContainsTheCaret && iChInner <= iERDOfInnermostSquareRootThatContainsTheCaret) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexToTheRightOfThisSRDAndLeftOfItsMatchingERD(int iChInner, int iSRDOfSpecificSquareRoot) {
        int iERDOfSpecificSquareRoot = getIndexOfERDWithSRDAtThisIndex(iSRDOfSpecificSquareRoot);
        // A -1 from the ERD lookup means the root has no matching ERD, and that is treated as not
        // inside.
        if (iERDOfSpecificSquareRoot == -1) {
            return false;
        }

        if (iChInner > iSRDOfSpecificSquareRoot && iChInner < iERDOfSpecificSquareRoot) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexToTheRightOfThisSSDAndLeftOfItsMatchingESD(int iChInner, int iSSDOfSpecificSquareRoot) {
        int iESDOfSpecificSquareRoot = getIndexOfESDWithSSDAtThisIndex(iSSDOfSpecificSquareRoot);
        if (iESDOfSpecificSquareRoot == -1) {
            return false;
        }

        if (iChInner > iSSDOfSpecificSquareRoot && iChInner < iESDOfSpecificSquareRoot) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexAtOrToTheRightOfThisSRDAndAtOrToTheLeftOfItsMatchingERD(int iChInner, int iSRDOfSpecificSquareRoot) {
        int iERDOfSpecificSquareRoot = getIndexOfERDWithSRDAtThisIndex(iSRDOfSpecificSquareRoot);

        if (iERDOfSpecificSquareRoot == -1) {
            return false;
        }

        if (iChInner >= iSRDOfSpecificSquareRoot && iChInner <= iERDOfSpecificSquareRoot) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexAtOrToTheRightOfThisSSDAndAtOrToTheLeftOfItsMatchingESD(int iChInner, int iSSDOfSpecificSquareRoot) {
        int iESDOfSpecificSquareRoot = getIndexOfESDWithSSDAtThisIndex(iSSDOfSpecificSquareRoot);

        if (iESDOfSpecificSquareRoot == -1) {
            return false;
        }

        if (iChInner >= iSSDOfSpecificSquareRoot && iChInner <= iESDOfSpecificSquareRoot) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexAtOrToTheRightOfThisSFDAndAtOrToTheLeftOfItsMatchingEFD(int iChInner, int iSFDOfSpecificFraction) {
        int iEFDOfSpecificFraction = getIndexOfEFDWithSFDAtThisIndex(iSFDOfSpecificFraction);

        if (iEFDOfSpecificFraction == -1) {
            return false;
        }

        if (iChInner >= iSFDOfSpecificFraction && iChInner <= iEFDOfSpecificFraction) {
            return true;
        }
        return false;
    }

    /**
     * The tensor version of the bounds check, running from the SMD to its EMD, with both ends
     * inclusive.
     */
    public boolean isThisIndexAtOrToTheRightOfThisSMDAndAtOrToTheLeftOfItsMatchingEMD(int iChInner, int iSFDOfSpecificFraction) {
        int iEMDOfSpecificFraction = getIndexOfEMDWithSMDAtThisIndex(iSFDOfSpecificFraction);

        if (iEMDOfSpecificFraction == -1) {
            return false;
        }

        if (iChInner >= iSFDOfSpecificFraction && iChInner <= iEMDOfSpecificFraction) {
            return true;
        }
        return false;
    }

    public int getIndexOfESDOfInnermostSquareRootContainingTheCaretWithThisPath(String sPathContainingTheCaret) {
        int iESDOfInnermostSquareRootContainingTheCaretWithThisPath = -1;
        String sPathOfInnermostSquareRoot = sPathContainingTheCaret;

        // Trailing segments are stripped until the path ends in "Sqr", so the caller must pass a
        // path that has a square root on it. The trimmed path is then compared with the path
        // stored on each ERD.
        while (!doesThisPathEndWithThisSubPath(sPathOfInnermostSquareRoot, "Sqr")) {
            sPathOfInnermostSquareRoot = removeLastSubPathOfThisPath(sPathOfInnermostSquareRoot);
        }

        // Only slots at or right of the caret are searched, because the closing ERD of a root that
        // holds the caret cannot lie to its left.
        for (int g = nCaret; g < iCh; g++) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("ERD")) {
                if (sArrayPath[g].equals(sPathOfInnermostSquareRoot)) {
                    //first ERD at or after the caret that belongs to this square root;
                    //its ESD follows right after it
                    iESDOfInnermostSquareRootContainingTheCaretWithThisPath = g;
                    break;
                } else {
                    continue;
                }
            }
        }
        sPathOfInnermostSquareRoot = null;
        String sTabs = null;
        // The ESD sits directly after its ERD, so the ERD index plus one is returned. When no ERD
        // matches, the result is -1 + 1 = 0, not -1.
        return iESDOfInnermostSquareRootContainingTheCaretWithThisPath + 1;
    }

    public int getIndexOfSSDOfOutermostSquareRootOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        int iSSDOfOutermostSquareRoot = -1;
        // There is no break, so each enclosing SSD found further left replaces the previous one.
        // After reaching index 0, the value left is the leftmost, outermost root that contains the
        // index.
        for (int g = iChInner; g >= 0; g--) {
            // Slots at or past iCh, and empty slots, hold no token and are skipped.
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SSD")) {
                if (isThisIndexAtOrToTheRightOfThisSSDAndAtOrToTheLeftOfItsMatchingESD(iChInner, g)) {
                    iSSDOfOutermostSquareRoot = g;
                }
            }
        }
        return iSSDOfOutermostSquareRoot;
    }

    public int getIndexOfSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        // Returns -1 early when no tensor encloses the index. After that, only tensors that
        // isTensorWithSMDAtThisIndexAMixedTensor accepts can become the result; non-mixed ones are
        // passed over while the scan continues left.
        if (!isCharAtThisIndexWithinAMixedTensor(iChInner)) {
            return -1;
        }

        int iSMDOfOutermostMixedTensor = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SMD")) {
                if (isThisIndexAtOrToTheRightOfThisSMDAndAtOrToTheLeftOfItsMatchingEMD(iChInner, g)) {
                    if (isTensorWithSMDAtThisIndexAMixedTensor(g)) {
                        iSMDOfOutermostMixedTensor = g;
                    }
                }
            }
        }
        return iSMDOfOutermostMixedTensor;
    }

    public int getIndexOfEMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        int iSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex =
                getIndexOfSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(iChInner);

        // A -1 from the SMD search is passed through unchanged rather than looked up.
        if (iSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1) {
            return getIndexOfEMDWithSMDAtThisIndex(iSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex);
        }
        return -1;
    }

    public int
    getIndexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        // Returns -1 early when no tensor encloses the index. As in the scan below, only SMDs
        // accepted by isTensorWithSMDAtThisIndexAMixedTensor are recorded.
        if (!isCharAtThisIndexWithinATensor(iChInner)) {
            return -1;
        }

        int iSMDOfOutermostTensor = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SMD")) {
                if (isThisIndexAtOrToTheRightOfThisSMDAndAtOrToTheLeftOfItsMatchingEMD(iChInner, g)) {
                    if (isTensorWithSMDAtThisIndexAMixedTensor(g)) {
                        iSMDOfOutermostTensor = g;
                    }
                }
            }
        }
        return iSMDOfOutermostTensor;
    }

    public int getIndexOfEMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        int iSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex =
                getIndexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(iChInner);

        if (iSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1) {
            return getIndexOfEMDWithSMDAtThisIndex(iSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex);
        }
        return -1;
    }

    public int getIndexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        int iSFDOfOutermostFraction = -1;
        // There is no break, so the leftmost enclosing SFD, the outermost fraction, is what
        // remains.
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SFD")) {
                if (isThisIndexAtOrToTheRightOfThisSFDAndAtOrToTheLeftOfItsMatchingEFD(iChInner, g)) {
                    iSFDOfOutermostFraction = g;
                }
            }
        }
        return iSFDOfOutermostFraction;
    }

    public int getIndexOfEFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        int iSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex =
                getIndexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(iChInner);

        if (iSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1) {
            return getIndexOfEFDWithSFDAtThisIndex(iSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex);
        }
        return -1;
    }

    public int getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex = -1;
        // The scan runs leftward and stops at the first SMD whose range covers the index, which
        // gives the nearest, innermost enclosing tensor. Both bounds are inclusive, so an index
        // sitting on the SMD or EMD counts as inside.
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SMD")) {
                if (iChInner >= g && iChInner <= getIndexOfEMDWithSMDAtThisIndex(g)) {
                    iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex = g;
                    break;
                }
            }
        }
        return iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex;
    }

    public int getIndexOfEMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex =
                getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iChInner);

        if (iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex != -1) {
            return getIndexOfEMDWithSMDAtThisIndex(iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
        }
        return -1;
    }

    public int getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iChInner) {
        int iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex = -1;
        // The bounds here are strict, so an index sitting on an SMD or EMD is not counted as
        // inside that tensor, and the scan keeps looking further left.
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SMD")) {
                if (iChInner > g && iChInner < getIndexOfEMDWithSMDAtThisIndex(g)) {
                    iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex = g;
                    break;
                }
            }
        }
        return iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex;
    }

    /**
     * A contravariant part runs from STD to its ETD. The leftward scan stops at the nearest one
     * that covers the index, with both bounds inclusive.
     */
    public int getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("STD")) {
                if (iChInner >= g && iChInner <= getIndexOfETDWithSTDAtThisIndex(g)) {
                    iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = g;
                    break;
                }
            }
        }
        return iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
    }

    public int getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iChInner) {
        int iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexAtThisIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("STD")) {
                if (iChInner > g && iChInner < getIndexOfETDWithSTDAtThisIndex(g)) {
                    iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexAtThisIndex = g;
                    break;
                }
            }
        }
        return iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexAtThisIndex;
    }

    /**
     * A covariant part runs from SVD to its EVD, and the nearest covering one is returned, with
     * both bounds inclusive.
     */
    public int getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SVD")) {
                if (iChInner >= g && iChInner <= getIndexOfEVDWithSVDAtThisIndex(g)) {
                    iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = g;
                    break;
                }
            }
        }
        return iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
    }

    public int getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iChInner) {
        int iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexAtThisIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SVD")) {
                if (iChInner > g && iChInner < getIndexOfEVDWithSVDAtThisIndex(g)) {
                    iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexAtThisIndex = g;
                    break;
                }
            }
        }
        return iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexAtThisIndex;
    }

    /**
     * A numerator starts at SND, and its bound is the EFD that getIndexOfEFDWithSNDAtThisIndex
     * gives for that SND.
     */
    public int getIndexOfSNDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SND")) {
                if (iChInner >= g && iChInner <= getIndexOfEFDWithSNDAtThisIndex(g)) {
                    iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex = g;
                    break;
                }
            }
        }
        return iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex;
    }

    public int getIndexOfSNDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iChInner) {
        int iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexExclusiveOfIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SND")) {
                if (iChInner > g && iChInner < getIndexOfEFDWithSNDAtThisIndex(g)) {
                    iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexExclusiveOfIndex = g;
                    break;
                }
            }
        }
        return iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexExclusiveOfIndex;
    }

    public int getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSFDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SFD")) {
                if (iChInner >= g && iChInner <= getIndexOfEFDWithSFDAtThisIndex(g)) {
                    iSFDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex = g;
                    break;
                }
            }
        }
        return iSFDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex;
    }
}
