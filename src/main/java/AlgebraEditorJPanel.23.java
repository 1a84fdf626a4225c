/*
 * Keeps a formula as a flat array of token strings. Square roots, tensors and fractions are
 * bracketed in that array by start and end marker strings, and each marker carries a path string
 * in sArrayPath that it shares with its partner. Structures are found by scanning backward from a
 * position for a start marker whose matching end lies at or after that position. An end marker is
 * matched by scanning forward for the first end marker with the same path. A square root takes the
 * layout SSD, SRD, body, ERD, ESD, so many helpers here just add or subtract one.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener  {
    /**
     * Caret position as a gap index: the caret sits before sArray[nCaret], so 0 means before the
     * first token and nothing can enclose it.
     */
    private int nCaret = 0;
    /**
     * Number of occupied entries in sArray; scans treat indices at or beyond iCh as empty.
     */
    public int iCh = 0;
    public String[] sArray = new String[iMaxArraySize];
    /**
     * Parallel to sArray; a start marker and its end marker share the same path string, and that
     * shared string is how they are paired.
     */
    public String[] sArrayPath = new String[iMaxArraySize];

    /**
     * Each lookup returns the start index of the innermost enclosing structure of that kind, or
     * -1. The structure that starts latest is the innermost. For example, with SND at 3, SRD at 5
     * and SDD at 8, the denominator wins and the result is true.
     */
    public boolean isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(int i) {

	int nIndexOfSTD = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	int nIndexOfSVD = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	int nIndexOfSND = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);
	int nIndexOfSDD = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	int nIndexOfSRD = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	int nIndexOfSXD = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	// The -1 check is needed because, if every kind returns -1, the strict comparisons fail
	// anyway; this check rejects an absent denominator explicitly. Fraction start markers (SFD)
	// are not among the compared kinds.
	if ((nIndexOfSDD != -1)
	    &&
	    (nIndexOfSDD > nIndexOfSND)
	    &&
	    (nIndexOfSDD > nIndexOfSTD)
	    &&
	    (nIndexOfSDD > nIndexOfSVD)
	    &&
	    (nIndexOfSDD > nIndexOfSRD)
	    &&
	    (nIndexOfSDD > nIndexOfSXD)
	    ) {
	    return true;
	}
	return false;
    }

    /**
     * Same ranking as the denominator test, but it uses the exclusive lookups and asks whether the
     * square-root radical is the latest-starting enclosing structure.
     */
    public boolean isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexExclusive(int i) {

	int nIndexOfSTD = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

	int nIndexOfSVD = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

	int nIndexOfSND = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);
	int nIndexOfSDD = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

	int nIndexOfSRD = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

	int nIndexOfSXD = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

	if ((nIndexOfSRD != -1) 
	    &&
	    (nIndexOfSRD > nIndexOfSND) 
	    &&
	    (nIndexOfSRD > nIndexOfSDD)
	    &&
	    (nIndexOfSRD > nIndexOfSTD)
	    &&
	    (nIndexOfSRD > nIndexOfSVD)
	    &&
	    (nIndexOfSRD > nIndexOfSXD)
	    ) {
	    return true;
	}
	return false;
    }

    /**
     * Inclusive counterpart of the radical test; the extra grouping parentheses do not change the
     * logic.
     */
    public boolean isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(int i) {

	int nIndexOfSTD = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	int nIndexOfSVD = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	int nIndexOfSND = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);
	int nIndexOfSDD = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	int nIndexOfSRD = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	int nIndexOfSXD = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	if ((nIndexOfSRD != -1) 
	    &&
	    (
	     (nIndexOfSRD > nIndexOfSND)
	     &&
	     (nIndexOfSRD > nIndexOfSDD)
	     &&
	     (nIndexOfSRD > nIndexOfSTD)
	     &&
	     (nIndexOfSRD > nIndexOfSVD)
	     &&
	     (nIndexOfSRD > nIndexOfSXD)
	     )
	    ) {
	    
	    return true;
	}
	return false;
    }

   /**
    * True only when the inner exponent's SXD index is present and greater than the start of every
    * other enclosing kind, using the exclusive lookups.
    */
   public boolean isInnermostStructureInnerExponentComponentsThatContainsCharAtThisIndexExclusive(int i) {

	int nIndexOfSTD = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);
	int nIndexOfSVD = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

	int nIndexOfSND = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);
	int nIndexOfSDD = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

	int nIndexOfSRD = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

	int nIndexOfSXD = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

	if ((nIndexOfSXD != -1)
	    &&
	    (nIndexOfSXD > nIndexOfSTD)
	    &&
	    (nIndexOfSXD > nIndexOfSVD)
	    &&
	    (nIndexOfSXD > nIndexOfSND)
	    &&
	    (nIndexOfSXD > nIndexOfSDD)
	    &&
	    (nIndexOfSXD > nIndexOfSRD)
	    ) {
	    return true;
	}
	return false;
    }

    /**
     * Inclusive variant of the inner-exponent test; the comparison chain is the same as in the
     * exclusive version.
     */
    public boolean isInnermostStructureInnerExponentComponentsThatContainsCharAtThisIndexInclusive(int i) {
       
	int nIndexOfSTD = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	int nIndexOfSVD = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	int nIndexOfSND = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);
	int nIndexOfSDD = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);
	
	int nIndexOfSRD = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

	int nIndexOfSXD = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

  	if ((nIndexOfSXD != -1)
	    &&
	    (nIndexOfSXD > nIndexOfSTD)
	    &&
	    (nIndexOfSXD > nIndexOfSVD)
	    &&
	    (nIndexOfSXD > nIndexOfSND)
	    &&
	    (nIndexOfSXD > nIndexOfSDD)
	    &&
	    (nIndexOfSXD > nIndexOfSRD)
	    ) {
	    return true;
	}
	return false;
    }

    /**
     * Walks backward from the token just before the caret. The first SRD whose matching ERD is at
     * or after the caret is the innermost root. Example: with [a, SSD, SRD, x, ERD, ESD], caret 4
     * finds SRD at 2 and returns 1. Caret 5 finds nothing, because ERD 4 is less than 5.
     */
    public int getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret() {
	if (nCaret == 0) {
	    return -1;
	}
	int nCurrentIndexOfSRD = -1;
	for (int j = nCaret-1; j >= 0; j--) {

	    // An SRD with no matching ERD yields -1 from the lookup, so the upper-bound test fails and
	    // that SRD is skipped.
	    if ((j <= iCh - 1) 
		&&
		(sArray[j] != null)
		&&
		(sArray[j].equals("SRD"))
		&&
		(nCaret > j)
		&& 
		(nCaret <= (getIndexOfERDWithSRDAtThisIndex(j)))
		) {
		nCurrentIndexOfSRD = j;
		break;
	    } 
	}
	
	if (nCurrentIndexOfSRD == -1) {
	    return -1;
	} else {
	    // The SSD marker sits directly before its SRD marker.
	    return nCurrentIndexOfSRD - 1;
	}
    }

    /**
     * Derived from the SSD result so both stay consistent; -1 passes through unchanged.
     */
    public int getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCaret() {

	int nCurrentIndexOfSSD = getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret();
	
	if (nCurrentIndexOfSSD == -1) {
	    return -1;
	} else {
	    return nCurrentIndexOfSSD + 1;
	}
    } 

    /**
     * Same backward scan as the square-root search, but for STD markers closed by their EMD
     * partner. It returns the STD index itself, or -1.
     */
    public int getIndexOfSTDOfTheInnermostTensorThatContainsTheCaret() {
	if (nCaret == 0) {
	    return -1;
	}
	int nCurrentIndexOfSTD = -1;
	for (int j = nCaret-1; j >= 0; j--) {

	    if ((j <= iCh - 1) 
		&&
		(sArray[j] != null) 
		&&
		(sArray[j].equals("STD"))
		&& 
		(nCaret > j) 
		&&
		(nCaret <= (getIndexOfEMDWithSTDAtThisIndex(j)))
		) {
		nCurrentIndexOfSTD = j;
		break;
	    }
	}
	return nCurrentIndexOfSTD;
    }

    /**
     * Backward scan for the nearest SFD whose EFD partner is at or after the caret; -1 if the
     * caret is at 0 or no fraction encloses it.
     */
    public int getIndexOfSFDOfTheInnermostFractionThatContainsTheCaret() {
	if (nCaret == 0) {
	    return -1;
	}
	int nCurrentIndexOfSFD = -1;
	for (int j = nCaret-1; j >= 0; j--) {
	    if ((j <= iCh - 1) 
		&&
		(sArray[j] != null) 
		&&
		(sArray[j].equals("SFD"))
		&& 
		(nCaret > j) 
		&&
		(nCaret <= (getIndexOfEFDWithSFDAtThisIndex(j)))
		) {
		nCurrentIndexOfSFD = j;
		break;
	    }
	}
	return nCurrentIndexOfSFD;
    }

    /**
     * Caret counts as inside when it is after the SRD and at most at the ERD. A caret just past
     * ERD is outside. An unmatched SRD gives ERD -1, so the result is false.
     */
    public boolean isCaretInsideThisSquareRoot(int nIndexOfSRD) {
	final int nIndexOfERD;
	nIndexOfERD = getIndexOfERDWithSRDAtThisIndex(nIndexOfSRD);
	if ((nCaret > nIndexOfSRD) && (nCaret <= nIndexOfERD)) {
	    return true;
	}
	return false;
    } 

/**
 * Returns -1 unless the given index holds an SRD. The index must be within the array bounds.
 */
public int getIndexOfERDWithSRDAtThisIndex(int nIndexOfSRD) {

	if (sArray[nIndexOfSRD] == null) { 
	    return -1;
	} else if (!sArray[nIndexOfSRD].equals("SRD")) {
	    return -1;
	}
	final String sAreaRDPath = sArrayPath[nIndexOfSRD]; 
	int nIndexOfERD = -1;
	// Pairs by path rather than by counting nesting depth, so nested roots with different paths
	// are skipped over. Every ERD reached in the scan needs a non-null path.
	for (int k = nIndexOfSRD+1; k <= iCh - 1; k++) {

	    if ((k <= iCh - 1) 
		&&
		(sArray[k] != null)
		&&
		(sArray[k].equals("ERD"))
		&&
		(sArrayPath[k].equals(sAreaRDPath))
		) {

		nIndexOfERD = k;
		break;
	    } 
	}
	return nIndexOfERD;
    } 

    /**
     * Same path-based pairing as the array version, but it walks the AChar elements of a HardTerm,
     * reading sArrayValue and sPath, and uses the term's size as the bound.
     */
    public int getIndexOfERDWithSRDAtThisIndexInThisHardTerm(int nIndexOfSRD, HardTerm hardPartStart) {

	AChar chThis = hardPartStart.get(nIndexOfSRD);
	if (chThis == null) {
	    return -1;
	} else if (!chThis.sArrayValue.equals("SRD")) {
	    return -1;
	}
	final String sAreaRDPath = chThis.sPath; 
	
	int nIndexOfERD = -1;
	for (int k = nIndexOfSRD+1; k <= hardPartStart.getSize() - 1; k++) {

	    if ((hardPartStart.get(k).sArrayValue != null)	&&	(hardPartStart.get(k).sArrayValue.equals("ERD"))&&(hardPartStart.get(k).sPath.equals(sAreaRDPath))) {

		nIndexOfERD = k;
		break;
	    } 
	}
	hardPartStart = null;
	chThis = null;
	return nIndexOfERD;
    } 

    /**
     * Wraps the selection in a HardTerm so the term-based search can be reused; indices are
     * positions within that term.
     */
    public int getIndexOfERDWithSRDAtThisIndexInThisHardSelection(int nIndexOfSRD, HardSelection hardSelection) {
	HardTerm hardTerm;
	hardTerm = new HardTerm(hardSelection);
	return getIndexOfERDWithSRDAtThisIndexInThisHardTerm(nIndexOfSRD, hardTerm);	
    }

    /**
     * ESD directly follows ERD. Callers must confirm the SRD has a match first, because an
     * unmatched SRD returns 0 here (-1 + 1) rather than -1.
     */
    public int getIndexOfESDWithSRDAtThisIndex(int nIndexOfSRD) {
	return getIndexOfERDWithSRDAtThisIndex(nIndexOfSRD) + 1;
    } 

    /**
     * Steps from SSD to its SRD, finds the ERD, then steps to ESD.
     */
    public int getIndexOfESDWithSSDAtThisIndex(int nIndexOfSSD) {
	return getIndexOfERDWithSRDAtThisIndex((nIndexOfSSD+1)) + 1;
    } 

    /**
     * Mirror of the forward pairing: it scans backward for the nearest SRD with the same path as
     * the given ERD. The result is -1 if the index does not hold an ERD.
     */
    public int getIndexOfSRDWithERDAtThisIndex(int nIndexOfERD) { 

	if (sArray[nIndexOfERD] == null) { 
	    return -1;
	} else if (!sArray[nIndexOfERD].equals("ERD")) {
	    return -1;
	}
	final String sAreaRDPath = sArrayPath[nIndexOfERD]; 

	int nIndexOfSRD = -1;
	for (int k = nIndexOfERD-1; k >= 0; k--) {

	    if ((k <= iCh - 1) 
		&&
		(sArray[k] != null)
		&&
		(sArray[k].equals("SRD"))
		&&
		(sArrayPath[k].equals(sAreaRDPath))
		) {
		nIndexOfSRD = k;
		break;
	    } 
	}
	return nIndexOfSRD;
    } 

    /**
     * SSD directly precedes SRD. When no SRD is found the result is -2, so callers should check
     * the SRD lookup first.
     */
    public int getIndexOfSSDWithERDAtThisIndex(int nIndexOfERD) { 
	int nIndexOfSRD = getIndexOfSRDWithERDAtThisIndex(nIndexOfERD);
	return nIndexOfSRD - 1;
    } 

    public int getIndexOfSRDWithESDAtThisIndex(int nIndexOfESD) { 
	return getIndexOfSRDWithERDAtThisIndex(nIndexOfESD-1);
    } 

    /**
     * Steps from ESD back to its ERD and pairs it with its SRD; the local variable holds that SRD
     * index, and one less is the SSD.
     */
    public int getIndexOfSSDWithESDAtThisIndex(int nIndexOfESD) { 
	int nIndexOfERD = getIndexOfSRDWithERDAtThisIndex((nIndexOfESD-1));
	return nIndexOfERD - 1;
    } 
    /**
     * These fixed offsets rely only on the SSD, SRD, ..., ERD, ESD layout and do not check what
     * the array holds.
     */
    public int getIndexOfSSDWithSRDAtThisIndex(int nIndexOfSRD) { 
	return nIndexOfSRD - 1;
    } 
    public int getIndexOfESDWithERDAtThisIndex(int nIndexOfERD) { 
	return nIndexOfERD + 1;
    } 
    public int getIndexOfSRDWithSSDAtThisIndex(int nIndexOfSSD) { 
	return nIndexOfSSD + 1;
    } 
    public int getIndexOfERDWithESDAtThisIndex(int nIndexOfESD) { 
	return nIndexOfESD - 1;
    } 

}
