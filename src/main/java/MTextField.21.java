import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 *	Text field panel that tracks nested structures (fractions, radicals, exponents and
 *	contravariant/covariant parts) by their delimiter indices.
 */
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener,
		PopupMenuListener, KeyListener, FocusListener {

	/**
	 * Reports whether the numerator is the innermost structure around the character at index,
	 * using the ExclusiveOfIndex getters. It returns true only when the SND index is not -1 and
	 * strictly greater than each of the other five indices. A tie with any of them gives false.
	 */
	public boolean isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexExclusive(final int index)
	{
		// A getter returning -1 means it found no such structure. Because every comparison is
		// strict, a -1 among the other five can never block a win. Example: STD 3, SVD -1, SND 12,
		// SDD 7, SRD -1, SXD 9 gives true. If SXD were 15 instead, the exponent would be nearer
		// and this would return false.
		int structureTypeDelimiterFractionComponentsExclusive = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureVariableEndDelimiterExclusive = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureNumeratorEndDelimiterExclusive = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureDenominatorEndDelimiterExclusive = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureRadicalEndDelimiterExclusive = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureXEndDelimiterExclusive = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		// the innermost enclosing structure is the one whose delimiter has the greatest index
		if (structureNumeratorEndDelimiterExclusive!= -1 && structureNumeratorEndDelimiterExclusive>structureDenominatorEndDelimiterExclusive && structureNumeratorEndDelimiterExclusive>structureTypeDelimiterFractionComponentsExclusive && structureNumeratorEndDelimiterExclusive>structureVariableEndDelimiterExclusive && structureNumeratorEndDelimiterExclusive>structureRadicalEndDelimiterExclusive&&structureNumeratorEndDelimiterExclusive>structureXEndDelimiterExclusive) 
		{
			return true;
		}
		// This is reached when every getter returns -1, or when some other kind of structure has
		// the greatest delimiter index.
		return false;
	}
	/**
	 * Same test as the Exclusive variant, but fed by the InclusiveOfIndex getters instead. Keep
	 * the two variants in step when a comparison changes.
	 */
	public boolean isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(final int index)
	{
		int structureTypeDelimiterFractionComponentsInclusive = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);;
		int structureVariableEndDelimiterInclusive = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		int structureNumeratorEndDelimiterInclusive = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		int structureDenominatorEndDelimiterInclusive = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		int structureRadicalEndDelimiterInclusive = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		int structureXEndDelimiterInclusive = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		// the innermost enclosing structure is the one whose delimiter has the greatest index
		if (structureNumeratorEndDelimiterInclusive!= -1 && structureNumeratorEndDelimiterInclusive>structureDenominatorEndDelimiterInclusive && structureNumeratorEndDelimiterInclusive>structureTypeDelimiterFractionComponentsInclusive && structureNumeratorEndDelimiterInclusive>structureVariableEndDelimiterInclusive && structureNumeratorEndDelimiterInclusive>structureRadicalEndDelimiterInclusive&& structureNumeratorEndDelimiterInclusive>structureXEndDelimiterInclusive) 
		{
			return true;
		}
		return false;
	}
	/**
	 * Denominator counterpart, using the ExclusiveOfIndex getters. SDD must be not -1 and strictly
	 * above the other five, SND included. Since each of these methods demands a strict maximum, at
	 * most one of them can return true for the same index and variant.
	 */
	public boolean isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexExclusive(final int index)
	{
		int structureTypeDelimiterFractionComponentsExclusive = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureVariableEndDelimiterExclusive = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureNumeratorEndDelimiterExclusive = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureDenominatorEndDelimiterExclusive = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureRadicalEndDelimiterExclusive = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureXEndDelimiterExclusive = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		// the innermost enclosing structure is the one whose delimiter has the greatest index
		if (structureDenominatorEndDelimiterExclusive!=-1 && structureDenominatorEndDelimiterExclusive>structureNumeratorEndDelimiterExclusive && structureDenominatorEndDelimiterExclusive>structureTypeDelimiterFractionComponentsExclusive && structureDenominatorEndDelimiterExclusive>structureVariableEndDelimiterExclusive && structureDenominatorEndDelimiterExclusive>structureRadicalEndDelimiterExclusive&&structureDenominatorEndDelimiterExclusive>structureXEndDelimiterExclusive) 
		{
			return true;
		}
		return false;
	}
	/**
	 * Inclusive counterpart of the denominator test. It compares the same six values as the
	 * Exclusive version, only taken from the InclusiveOfIndex getters.
	 */
	public boolean isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(final int index)
	{	
		int structureTypeDelimiterFractionComponentsInclusive = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);;
		int structureVariableEndDelimiterInclusive = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);;
		int structureNumeratorEndDelimiterInclusive = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		int structureDenominatorEndDelimiterInclusive = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		int structureRadicalEndDelimiterInclusive = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		int structureXEndDelimiterInclusive = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		// the innermost enclosing structure is the one whose delimiter has the greatest index
		if (structureDenominatorEndDelimiterInclusive!=-1 && structureDenominatorEndDelimiterInclusive>structureNumeratorEndDelimiterInclusive && structureDenominatorEndDelimiterInclusive>structureTypeDelimiterFractionComponentsInclusive && structureDenominatorEndDelimiterInclusive>structureVariableEndDelimiterInclusive && structureDenominatorEndDelimiterInclusive>structureRadicalEndDelimiterInclusive&&structureDenominatorEndDelimiterInclusive>structureXEndDelimiterInclusive) 
		{
			return true;
		}
		return false;
	}
	/**
	 * Radical counterpart, using the ExclusiveOfIndex getters. SRD wins only when it is not -1 and
	 * exceeds every other index. Any new structure kind needs its getter called and compared in
	 * all six methods. A getter left out of a method is ignored there, so its structure can never
	 * outrank the one being tested.
	 */
	public boolean isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexExclusive(final int index)
	{
		int structureTypeDelimiterFractionComponentsExclusive = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureVariableEndDelimiterExclusive = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureNumeratorEndDelimiterExclusive = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureDenominatorEndDelimiterExclusive = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureRadicalEndDelimiterExclusive = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		int structureXEndDelimiterExclusive = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index);
		// the innermost enclosing structure is the one whose delimiter has the greatest index
		if (structureRadicalEndDelimiterExclusive!=-1 && structureRadicalEndDelimiterExclusive>structureNumeratorEndDelimiterExclusive && structureRadicalEndDelimiterExclusive>structureDenominatorEndDelimiterExclusive && structureRadicalEndDelimiterExclusive>structureTypeDelimiterFractionComponentsExclusive && structureRadicalEndDelimiterExclusive>structureVariableEndDelimiterExclusive && structureRadicalEndDelimiterExclusive>structureXEndDelimiterExclusive) 
		{
			return true;
		}
		return false;
	}
	/**
	 * Inclusive counterpart of the radical test. The operand order in the condition does not
	 * matter, but every one of the five other indices must appear in it.
	 */
	public boolean isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(final int index)
	{
		int structureTypeDelimiterFractionComponentsInclusive = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);;
		int structureVariableEndDelimiterInclusive = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);;
		int structureNumeratorEndDelimiterInclusive = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		int structureDenominatorEndDelimiterInclusive = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		int structureRadicalEndDelimiterInclusive = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		int structureXEndDelimiterInclusive = getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index);
		// the innermost enclosing structure is the one whose delimiter has the greatest index
		if (structureRadicalEndDelimiterInclusive!=-1 && structureRadicalEndDelimiterInclusive>structureNumeratorEndDelimiterInclusive && structureRadicalEndDelimiterInclusive>structureDenominatorEndDelimiterInclusive && structureRadicalEndDelimiterInclusive>structureTypeDelimiterFractionComponentsInclusive && structureRadicalEndDelimiterInclusive>structureVariableEndDelimiterInclusive && structureRadicalEndDelimiterInclusive>structureXEndDelimiterInclusive) 
		{
			return true;
		}
		return false;
	}
}
