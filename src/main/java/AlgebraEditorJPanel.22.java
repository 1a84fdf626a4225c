/*
 * Decides, for a character position in the editor text, which kind of enclosing structure is
 * innermost there: a contravariant or covariant tensor part, or the numerator or denominator of a
 * fraction. Each predicate asks six lookup methods for an index, one per structure kind (STD, SVD,
 * SND, SDD, SRD, SXD). It answers true only when its own kind's index is present and strictly
 * larger than all five others, so the kind whose index lies furthest right wins. The Exclusive and
 * Inclusive variants share that comparison and differ only in which family of lookups they call.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * A Swing panel that is its own listener for action, mouse, mouse-motion, popup-menu and key
 * events, and that can also be printed. The predicates below keep no state of their own; they only
 * combine the values returned by the index lookup methods.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {

	/**
	 * Returns true when, with the Exclusive lookups at position i, the STD index wins. For
	 * example, STD 9, SVD 4, SND 2 and the other three at -1 gives true. STD 4 with SND 9 gives
	 * false, because the numerator's index lies further right.
	 */
	public boolean isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexExclusive(int i) {
		// All six lookups run before any comparison, so every call costs six lookups even when the
		// first test already fails. Keeping the results in locals lets each one be compared
		// without repeating its lookup.
		int indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		// An STD index of -1 means no such part is present at i, so the answer is false without
		// looking at the others. Absent kinds are also -1, so any present index of 0 or more beats
		// every absent kind.
		if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex!=-1) {
			// Every nested test is strict. On a tie, such as STD and SVD both at 5, control falls
			// through to false, so at most one of these sibling predicates can be true for the
			// same i and variant.
			if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
					indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
				if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
						indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
					if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
							indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
						if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
								indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
							if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
									indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
								// Reached only when STD is strictly the largest of the six. For
								// example, STD 12 against SVD 3, SND 7, SDD -1, SRD 10 and SXD -1.
								return true;
							}
						}
					}
				}
			}
		}
		// This is also the result when the SRD or SXD index is the largest, or when all six are
		// -1. So false does not imply that some other tensor or fraction kind is innermost.
		return false;

	}//END isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexExclusive(int i)

	/**
	 * Same test as the Exclusive contravariant predicate, but all six indices come from the
	 * Inclusive lookups. The two variants can therefore disagree at any position where the
	 * Inclusive and Exclusive lookups return different indices.
	 */
	public boolean isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(int i) {
		int indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		// Example: STD 6 and SVD 6 with the rest at -1 gives false at the first comparison,
		// because neither index is strictly larger than the other.
		if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex!=-1) {
			if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
					indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
				if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
						indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
					if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
							indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
						if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
								indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
							if (indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
									indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
								return true;
							}
						}
					}
				}
			}
		}
		// False whenever STD is -1 or fails any of the five strict comparisons against the
		// Inclusive indices.
		return false;

	}//END isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(int i)

	/**
	 * Mirror of the Exclusive contravariant check with the roles of STD and SVD swapped. SVD must
	 * be present and strictly exceed STD, SND, SDD, SRD and SXD.
	 */
	public boolean isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexExclusive(int i) {
		// The same six Exclusive lookups are made in the same order as in the contravariant
		// predicate, so both predicates see identical inputs for a given i and cannot both return
		// true.
		int indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		// Example: SVD 8, STD 5 and SND 11 passes the presence and STD tests but fails against
		// SND, returning false. With SND 2 instead, and SDD, SRD and SXD at -1, it returns true.
		if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex!=-1) {
			if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
					indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
				if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
						indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
					if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
							indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
						if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
								indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
							if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
									indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
								// Reached only when the covariant part's index is strictly greater
								// than every other kind's Exclusive index at i.
								return true;
							}
						}
					}
				}
			}
		}
		return false;

	}//END isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexExclusive(int i)

	/**
	 * Inclusive form of the covariant check. It uses the same comparisons on indices from the
	 * Inclusive lookups, so its answer can differ from the Exclusive form only where those lookups
	 * differ.
	 */
	public boolean isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(int i) {
		int indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		// A -1 SVD index ends the check at once. Otherwise SVD must beat STD first, then SND, SDD,
		// SRD and SXD in turn.
		if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex!=-1) {
			if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
					indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
				if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
						indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
					if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
							indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
						if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
								indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
							if (indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
									indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
								// Example: SVD 14, STD 2, SND 9, SDD 10, SRD -1 and SXD 13 passes
								// all five tests and returns true.
								return true;
							}
						}
					}
				}
			}
		}
		// Returned on any tie or when another kind's Inclusive index is larger. For example, SVD 4
		// with SXD 4 gives false.
		return false;

	}//END isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(int i)

	/**
	 * Returns true when the numerator's Exclusive index SND is present and strictly beats the five
	 * others at i. For example, SND 3 with everything else at -1 gives true, while SND 3 with STD
	 * 5 gives false.
	 */
	public boolean isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexExclusive(int i) {
		// The lookups are identical to the tensor predicates; only the index under test and the
		// order of comparison change below.
		int indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		// SND is tested against SDD first, then against the tensor and SRD and SXD indices. All
		// tests must pass, so the order only decides which test fails first, not the result.
		if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex!=-1) {
			if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
					indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
				if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
						indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
					if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
							indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
						if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
								indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
							if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
									indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
								// Reached only when SND is strictly the largest. For example, SND
								// 20 against SDD 15, STD 1, SVD -1, SRD 18 and SXD -1.
								return true;
							}
						}
					}
				}
			}
		}
		// False when SND is -1, ties any other index, or is exceeded by one. Seeing SDD exceed SND
		// here does not by itself make the denominator predicate true, because SDD must still beat
		// the other four.
		return false;

	}//END isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexExclusive(int i)

	/**
	 * Inclusive form of the numerator check. It keeps the same comparison order as the Exclusive
	 * form: SDD, then STD, SVD, SRD and SXD.
	 */
	public boolean isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(int i) {
		int indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		int indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
		indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex=
				getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);

		// A -1 SND index returns false at once. This matters because the loose nesting of ifs has
		// no else branches, so every failing path must drop through to the final return.
		if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex!=-1) {
			if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
					indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
				if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
						indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
					if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
							indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
						if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
								indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
							if (indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex>
									indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex) {
								// Example: SND 7, SDD 5, STD -1, SVD 6, SRD -1 and SXD 2 passes
								// every strict comparison and returns true.
								return true;
							}
						}
					}
				}
			}
		}
		// Also returned when SND and SDD are equal, for example both 7, since the first comparison
		// is strict.
		return false;

	}//END isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(int i)

	/**
	 * Returns true when the denominator's Exclusive index SDD is present and strictly beats SND,
	 * STD, SVD, SRD and SXD at i. For example, SDD 10 with SND 4 and the rest at -1 gives true.
	 */
	public boolean isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexExclusive(int i) {
		// The same six Exclusive lookups as in the other Exclusive predicates, so for any i at
		// most one of the four Exclusive predicates shown can return true.
		int indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		int indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex;
		indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex=
				getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(i);

		// SDD is checked against SND first, then against the tensor indices, then SRD and SXD. As
		// with the numerator check, the order affects only which comparison fails first.
		if (indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex!=-1) {
			if (indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
					indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
				if (indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
						indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
					if (indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
							indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
						if (indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
								indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
							if (indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex>
									indexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex) {
								// Reached only when SDD is strictly the largest. For example, SDD
								// 16 against SND 11, STD -1, SVD 15, SRD 3 and SXD -1.
								return true;
							}
						}
					}
				}
			}
		}
		// False when SDD is -1 or when any other index is equal or larger. For example, SDD 9 with
		// SXD 12 returns false even though SDD beats the numerator and tensor indices.
		return false;

	}//END isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexExclusive(int i)


}
