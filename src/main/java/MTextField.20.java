import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Panel whose shown methods read sArray as a flat run of symbols, where a structure opens with a
 * start marker such as "SND" and is closed by the index the matching
 * getIndexOf...With...AtThisIndex helper returns.
 */
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener
{
	
	/**
	 * Count of live entries in sArray; the lookups treat any index at or past iCh as holding no
	 * symbol.
	 */
	public int iCh = 0;
	
	/**
	 * Capacity is fixed by iMaxArraySize, so iCh must stay at or below it.
	 */
	public String[] sArray = new String[MTextField.iMaxArraySize];
	
	/**
	 * Same backward scan as the sArray versions, but reads symbols from the given HardSelection; a
	 * null AChar there counts as no symbol.
	 */
	public int getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndexInThisHardSelection(int iIndexOfCharacter, HardSelection SHS)
	{
		int iReturnInteger = -1;
		// Walking down from the index means the first enclosing "SFD" found is the nearest one,
		// which is the innermost one when structures nest properly.
		for(int i = iIndexOfCharacter; i >= 0; --i)
		{
			// find symbol there (if any)
			AChar CAtiIndex = SHS.get(i);
			// if Sfd at i
			if(CAtiIndex != null && CAtiIndex.sArrayValue.equals("SFD"))
			{
				// if iIndexOfCharacter is between the Sfd at i and its matching Efd
				if(iIndexOfCharacter >= i &&
					iIndexOfCharacter <= 
						getIndexOfEFDWithSFDAtThisIndexInThisHardSelection(i, SHS)
				)
				{
					// Stop at the first hit: any lower "SFD" that also encloses the index would be
					// an outer fraction.
					iReturnInteger = i;
					break;
				}
			}
		}
		// -1 when no fraction encloses the index, including for a negative index, where the loop
		// never runs.
		return iReturnInteger;
	}
	
	public int getIndexOfEFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;
		// The end is found only through the enclosing start, so no fraction means no end.
		int iStartIndexOfFraction = getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		if(iStartIndexOfFraction != -1)
		{
			iReturnInteger = getIndexOfEFDWithSFDAtThisIndex(iStartIndexOfFraction);
		}
		// -1 when the index is not inside any fraction.
		return iReturnInteger;
	}

	/**
	 * Inclusive: the "SND" marker and its matching end both count as inside. With "SND" at 3 and
	 * its end at 7, indices 3 to 7 return 3.
	 */
	public int getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;

		// An index past iCh is allowed; those slots read as null and the scan moves on down.
		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Snd at i
			if(sAtiIndex != null && sAtiIndex.equals("SND"))
			{
				// if iIndexOfCharacter is between the Snd at i and its matching End
				if(iIndexOfCharacter >= i &&
					iIndexOfCharacter <= this.getIndexOfENDWithSNDAtThisIndex(i)
				)
				{
					// The first match wins, since a lower "SND" that also encloses the index
					// belongs to an outer numerator.
					iReturnInteger = i;
					break;
				}
				
			}
		}

		// -1 when nothing encloses the index.
		return iReturnInteger;
	}
	
	/**
	 * Exclusive: the markers themselves are outside. With "SND" at 3 and its end at 7, only
	 * indices 4 to 6 return 3; for 3 or 7 the scan goes on and may find an outer "SND".
	 */
	public int getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;
		
		// The matching end is looked up again for every "SND" met on the way down.
		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Snd at i
			if(sAtiIndex != null && sAtiIndex.equals("SND"))
			{
				// if iIndexOfCharacter is strictly between the Snd at i and its matching End
				if(iIndexOfCharacter > i &&
					iIndexOfCharacter < this.getIndexOfENDWithSNDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}
	
	/**
	 * Inclusive lookup of the enclosing "SDD", with the same rules as the "SND" lookup.
	 */
	public int getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;

		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Sdd at i
			if(sAtiIndex != null && sAtiIndex.equals("SDD"))
			{
				// if iIndexOfCharacter is between the Sdd at i and its matching Edd
				if(iIndexOfCharacter >= i &&
					iIndexOfCharacter <= this.getIndexOfEDDWithSDDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}
	
	/**
	 * Exclusive lookup of the enclosing "SDD"; the markers themselves do not count as inside.
	 */
	public int getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;
		
		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Sdd at i
			if(sAtiIndex != null && sAtiIndex.equals("SDD"))
			{
				// if iIndexOfCharacter is strictly between the Sdd at i and its matching Edd
				if(iIndexOfCharacter > i &&
					iIndexOfCharacter < this.getIndexOfEDDWithSDDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}
	
	/**
	 * Inclusive lookup of the enclosing "SRD".
	 */
	public int getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;

		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Srd at i
			if(sAtiIndex != null && sAtiIndex.equals("SRD"))
			{
				// if iIndexOfCharacter is between the Srd at i and its matching Erd
				if(iIndexOfCharacter >= i &&
					iIndexOfCharacter <= this.getIndexOfERDWithSRDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}
	
	/**
	 * Exclusive lookup of the enclosing "SRD".
	 */
	public int getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;
		
		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Srd at i
			if(sAtiIndex != null && sAtiIndex.equals("SRD"))
			{
				// if iIndexOfCharacter is strictly between the Srd at i and its matching Erd
				if(iIndexOfCharacter > i &&
					iIndexOfCharacter < this.getIndexOfERDWithSRDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}
	
	/**
	 * Inclusive lookup of the enclosing "SSD", closed by getIndexOfESDWithSSDAtThisIndex.
	 */
	public int getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;

		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Ssd at i
			if(sAtiIndex != null && sAtiIndex.equals("SSD"))
			{
				// if iIndexOfCharacter is between the Ssd at i and its matching Esd
				if(iIndexOfCharacter >= i &&
					iIndexOfCharacter <= this.getIndexOfESDWithSSDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}
	
	/**
	 * Performs the same "SRD" scan as
	 * getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexInclusiveOfIndex.
	 */
	public int getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;

		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Srd at i
			if(sAtiIndex != null && sAtiIndex.equals("SRD"))
			{
				// if iIndexOfCharacter is between the Srd at i and its matching Erd
				if(iIndexOfCharacter >= i &&
					iIndexOfCharacter <= this.getIndexOfERDWithSRDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}	
	
	/**
	 * Performs the same "SRD" scan as the exclusive SquareRoot lookup above.
	 */
	public int getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;
		
		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Srd at i
			if(sAtiIndex != null && sAtiIndex.equals("SRD"))
			{
				// if iIndexOfCharacter is strictly between the Srd at i and its matching Erd
				if(iIndexOfCharacter > i &&
					iIndexOfCharacter < this.getIndexOfERDWithSRDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}
	
	/**
	 * Inclusive lookup of the enclosing "SXD".
	 */
	public int getIndexOfSXDOfTheInnermostExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;

		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Sxd at i
			if(sAtiIndex != null && sAtiIndex.equals("SXD"))
			{
				// if iIndexOfCharacter is between the Sxd at i and its matching Exd
				if(iIndexOfCharacter >= i &&
					iIndexOfCharacter <= this.getIndexOfEXDWithSXDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}
	
	/**
	 * Exclusive lookup of the enclosing "SXD".
	 */
	public int getIndexOfSXDOfTheInnermostExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;
		
		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Sxd at i
			if(sAtiIndex != null && sAtiIndex.equals("SXD"))
			{
				// if iIndexOfCharacter is strictly between the Sxd at i and its matching Exd
				if(iIndexOfCharacter > i &&
					iIndexOfCharacter < this.getIndexOfEXDWithSXDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}
	
	/**
	 * Inclusive lookup of the enclosing "SED", closed by getIndexOfEEDWithSEDAtThisIndex.
	 */
	public int getIndexOfSEDOfTheInnermostExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;

		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Sed at i
			if(sAtiIndex != null && sAtiIndex.equals("SED"))
			{
				// if iIndexOfCharacter is between the Sed at i and its matching Eed
				if(iIndexOfCharacter >= i &&
					iIndexOfCharacter <= this.getIndexOfEEDWithSEDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}	
	
	/**
	 * Performs the same "SXD" scan as the Exponent lookup.
	 */
	public int getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;
		
		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Sxd at i
			if(sAtiIndex != null && sAtiIndex.equals("SXD"))
			{
				// if iIndexOfCharacter is between the Sxd at i and its matching Exd
				if(iIndexOfCharacter >= i &&
					iIndexOfCharacter <= this.getIndexOfEXDWithSXDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}	

	/**
	 * Performs the same "SXD" scan as the exclusive Exponent lookup.
	 */
	public int getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iIndexOfCharacter)
	{
		int iReturnInteger = -1;
		
		for(int i = iIndexOfCharacter; i >= 0 ; --i)
		{	
			// find symbol there (if any)
			String sAtiIndex = i <= this.iCh - 1 ? this.sArray[i] : null;
			// if Sxd at i
			if(sAtiIndex != null && sAtiIndex.equals("SXD"))
			{
				// if iIndexOfCharacter is strictly between the Sxd at i and its matching Exd
				if(iIndexOfCharacter > i &&
					iIndexOfCharacter < this.getIndexOfEXDWithSXDAtThisIndex(i)
				)
				{
					iReturnInteger = i;
					break;
				}
				
			}
		}

		return iReturnInteger;
	}
	
	/**
	 * True only when the contravariant part's start lies later than the start of every other
	 * enclosing structure compared here. Every lookup uses the exclusive rule, so a marker does
	 * not count as inside its own structure.
	 */
	public boolean isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexExclusive(int iIndexOfCharacter)
	{
		boolean bIsInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive = false;
		int iSTDOfTheInnermostTensorContravariantPart = this.getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		int iSVDOfTheInnermostTensorCovariantPart = this.getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		int iSNDOfTheInnermostNumerator = this.getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		int iSDDOfTheInnermostDenominator = this.getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		int iSRDOfTheInnermostSquareRootRadical = this.getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		int iSXDOfTheInnermostInnerExponent = this.getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		// Without an enclosing contravariant part the answer is false, whatever the other lookups
		// returned.
		if(iSTDOfTheInnermostTensorContravariantPart != -1)
		{
			// With proper nesting, a later start means a deeper structure. Absent structures give
			// -1, which any found start beats. Example: "STD" at 5 and "SND" at 2 gives 5 > 2, so
			// the tensor part is innermost. Two starts never tie, because one slot holds one
			// marker. "SSD" and "SED" are not compared.
			if(
				iSTDOfTheInnermostTensorContravariantPart > iSVDOfTheInnermostTensorCovariantPart &&
				iSTDOfTheInnermostTensorContravariantPart > iSNDOfTheInnermostNumerator &&
				iSTDOfTheInnermostTensorContravariantPart > iSDDOfTheInnermostDenominator &&
				iSTDOfTheInnermostTensorContravariantPart > iSRDOfTheInnermostSquareRootRadical &&
				iSTDOfTheInnermostTensorContravariantPart > iSXDOfTheInnermostInnerExponent
			)
			{
				bIsInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive = true;				
			}
		}
		return bIsInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive;
	}
	
	/**
	 * Same test as the exclusive form, but every lookup counts the markers themselves as inside.
	 */
	public boolean isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(int iIndexOfCharacter)
	{
		boolean bIsInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive = false;
		int iSTDOfTheInnermostTensorContravariantPart = this.getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		int iSVDOfTheInnermostTensorCovariantPart = this.getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		int iSNDOfTheInnermostNumerator = this.getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		int iSDDOfTheInnermostDenominator = this.getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		int iSRDOfTheInnermostSquareRootRadical = this.getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		int iSXDOfTheInnermostInnerExponent = this.getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		if(iSTDOfTheInnermostTensorContravariantPart != -1)
		{
			if(
				iSTDOfTheInnermostTensorContravariantPart > iSVDOfTheInnermostTensorCovariantPart &&
				iSTDOfTheInnermostTensorContravariantPart > iSNDOfTheInnermostNumerator &&
				iSTDOfTheInnermostTensorContravariantPart > iSDDOfTheInnermostDenominator &&
				iSTDOfTheInnermostTensorContravariantPart > iSRDOfTheInnermostSquareRootRadical &&
				iSTDOfTheInnermostTensorContravariantPart > iSXDOfTheInnermostInnerExponent
			)
			{
				bIsInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive = true;				
			}
		}
		return bIsInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive;
	}
	
	/**
	 * Mirror of the contravariant test: true only when the enclosing "covariant" start lies later
	 * than every other start compared. Exclusive lookups are used.
	 */
	public boolean isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexExclusive(int iIndexOfCharacter)
	{
		boolean bIsInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive = false;
		int iSTDOfTheInnermostTensorContravariantPart = this.getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		int iSVDOfTheInnermostTensorCovariantPart = this.getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		int iSNDOfTheInnermostNumerator = this.getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		int iSDDOfTheInnermostDenominator = this.getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		int iSRDOfTheInnermostSquareRootRadical = this.getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		int iSXDOfTheInnermostInnerExponent = this.getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iIndexOfCharacter);
		// Without an enclosing covariant part the answer is false.
		if(iSVDOfTheInnermostTensorCovariantPart != -1)
		{
			// The same later-start-is-deeper rule, with the covariant start now checked against
			// the contravariant one.
			if(
				iSVDOfTheInnermostTensorCovariantPart > iSTDOfTheInnermostTensorContravariantPart &&
				iSVDOfTheInnermostTensorCovariantPart > iSNDOfTheInnermostNumerator &&
				iSVDOfTheInnermostTensorCovariantPart > iSDDOfTheInnermostDenominator &&
				iSVDOfTheInnermostTensorCovariantPart > iSRDOfTheInnermostSquareRootRadical &&
				iSVDOfTheInnermostTensorCovariantPart > iSXDOfTheInnermostInnerExponent
			)
			{
				bIsInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive = true;				
			}
		}
		return bIsInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive;
	}
	
	/**
	 * Inclusive form of the covariant test.
	 */
	public boolean isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(int iIndexOfCharacter)
	{
		boolean bIsInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive = false;
		int iSTDOfTheInnermostTensorContravariantPart = this.getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		int iSVDOfTheInnermostTensorCovariantPart = this.getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		int iSNDOfTheInnermostNumerator = this.getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		int iSDDOfTheInnermostDenominator = this.getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		int iSRDOfTheInnermostSquareRootRadical = this.getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		int iSXDOfTheInnermostInnerExponent = this.getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndexOfCharacter);
		if(iSVDOfTheInnermostTensorCovariantPart != -1)
		{
			if(
				iSVDOfTheInnermostTensorCovariantPart > iSTDOfTheInnermostTensorContravariantPart &&
				iSVDOfTheInnermostTensorCovariantPart > iSNDOfTheInnermostNumerator &&
				iSVDOfTheInnermostTensorCovariantPart > iSDDOfTheInnermostDenominator &&
				iSVDOfTheInnermostTensorCovariantPart > iSRDOfTheInnermostSquareRootRadical &&
				iSVDOfTheInnermostTensorCovariantPart > iSXDOfTheInnermostInnerExponent
			)
			{
				bIsInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive = true;				
			}
		}
		return bIsInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive;
	}
	
	
}
