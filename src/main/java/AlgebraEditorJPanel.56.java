/*
 * Answers questions about plus and minus signs in an algebraic expression. The expression is held
 * in two parallel arrays, one of characters and one of comma-separated path strings, and also as
 * separate hard selections whose AChar elements carry their own char and path. For a Selection, an
 * inclusive start and end index into chArray, the methods detect a leading sign after trimming,
 * find and strip it, and classify any other sign. A sign may be the leading one, chained after it,
 * inside brackets, or inside a square root, fraction or tensor. The hard-selection variants repeat
 * the same logic with positions relative to the sequence, reading each AChar instead of the shared
 * arrays. Structure is recognised through markers such as "Sqr", "Num", "Den", "Con" and "Cov" in
 * a character's path.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable,ActionListener,MouseMotionListener,MouseListener,PopupMenuListener,KeyListener
{

	// Fields:
	
	// The characters of the expression and their "Path" through the hierarchy:
	public char [ ]chArray = new char [iMaxArraySize];
	/**
	 * Indexed in step with chArray, so sArrayPath[i] describes chArray[i]; the structural checks
	 * below search these strings with doesThisCommaDelimitedStringContain.
	 */
	public String [ ]sArrayPath = new String [iMaxArraySize];

	/**
	 * Collects, in ascending order, the position of every element of the hard term whose chChar
	 * equals chChar, and returns null rather than an empty array when nothing matches; for the
	 * term "a+b+c" and '+', the result is [1, 3].
	 */
	public Integer [ ] getAllIndexesOfThisCharInThisHardTerm(char chChar,HardTerm hopt)
	{
		int j = -1;
		// The scratch array is sized for the worst case where every element matches; matches are
		// packed from slot 0, so j ends as the index of the last filled slot.
		Integer [ ]iArrayTest = new Integer [hopt.getSize()];
		for (int i=0;i<hopt.getSize();i++)
		{
			if (hopt.get(i).chChar == chChar)
			{
				j = j + 1;
		        iArrayTest [j] = new Integer (i);
			}
		}
  		
  		if (j == -1)
  		{
  			return null;
  		}
  		
		// Copies into an exactly sized array; since matches occupy slots 0..j contiguously, the
		// null test in the loop only skips the unused tail.
		Integer [ ]iArray = new Integer [j+1];
		j = 0;
		for (int i=0;i<iArrayTest.length;i++)
		{
			if (iArrayTest [i] != null)
			{
				iArray [j] = iArrayTest [i];
				j = j + 1;
			}
		}
  		iArrayTest = null;
		    		
		return iArray;
	}
	
	/**
	 * Labels the character at iIndex in chArray as "Plus Operator" or "Minus Operator", and gives
	 * null for any other character; there is no range check, so iIndex must be a valid chArray
	 * index.
	 */
	public String getSignStringAtThisIndex(int iIndex)
	{
		String sLeadingPlusOrMinus = null;

	    if (chArray [iIndex] == '+')
	    {
	    	sLeadingPlusOrMinus = "Plus Operator";
	    }
	    else if (chArray [iIndex] == '-')
	    {
	    	sLeadingPlusOrMinus = "Minus Operator";
	    }
		else
		{
			sLeadingPlusOrMinus = null;
		}

		return sLeadingPlusOrMinus;
	}
	
	/**
	 * Hands back the AChar itself when it is '+' or '-'; the nested tests return null only when
	 * the character is neither sign.
	 */
	private AChar getACharRepresentingTheSignAtThisIndexInThisHardSelection(int iIndex,HardSelection hselApostrophe)
	{
		AChar achar = null;		

		achar = hselApostrophe.get(iIndex);

		if (achar.chChar != '+')
		{
			if (achar.chChar != '-')
			{
				return null;
			}
		}
		
		return achar;
	}

	/**
	 * Returns the part of the selection after the first occurrence of chChar, keeping the same end
	 * index; for a selection 4..9 with chChar at 5 the result is 6..9. When the search reports -1,
	 * or the character is the selection's last, the result is the empty marker (-1,-1).
	 */
	public Selection trimOffLeadingPlusOrMinusSignsOnThisAdditiveSingleTermSelection(char chChar,Selection selApostrophe)
	{	
		int i;

		i = getIndexOfFirstInstanceOfThisCharInThisSelection(chChar,selApostrophe);
		
		if (i != -1)
		{
			if (i + 1 <= selApostrophe.endIndex)
			{
				return new Selection (i + 1,selApostrophe.endIndex);
			}
		}

		return new Selection (-1,-1);
	}

	public boolean isThereALeadingPlusInThisAdditiveSingleTermSelection(Selection selCursor)
	{
		// The test runs on the trimmed selection, so the sign need only be the first character
		// after trimming, not at startIndex.
		if (isFirstCharInSelectionThisChar ('+',selCursor.trim()))
		{
			return true;
		}

		return false;
	}

	public boolean isThereALeadingMinusInThisAdditiveSingleTermSelection(Selection selCursor)
	{
		if (isFirstCharInSelectionThisChar ('-',selCursor.trim()))
		{
			return true;
		}

		return false;
	}

	/**
	 * The "AtTheBeginning" methods below delegate straight to these three, so both families of
	 * names give identical answers.
	 */
	public boolean isThereALeadingPlusOrMinusInThisAdditiveSingleTermSelection(Selection selCursor)
	{
		if (isThereALeadingPlusInThisAdditiveSingleTermSelection(selCursor) || isThereALeadingMinusInThisAdditiveSingleTermSelection(selCursor))
		{
			return true;
		}
		
		return false;
	}

	public boolean isThereALeadingPlusAtTheBeginningOfThisSelection(Selection selCursor)
	{
		if (isThereALeadingPlusInThisAdditiveSingleTermSelection(selCursor))
		{
			return true;
		}

		return false;
	}

	public boolean isThereALeadingMinusAtTheBeginningOfThisSelection(Selection selCursor)
	{
		if (isThereALeadingMinusInThisAdditiveSingleTermSelection(selCursor))
		{
			return true;
		}

		return false;
	}

	public boolean isThereALeadingPlusOrMinusAtTheBeginningOfThisSelection(Selection selCursor)
	{
		if (isThereALeadingPlusOrMinusInThisAdditiveSingleTermSelection(selCursor))
		{
			return true;
		}

		return false;
	}

	/**
	 * Picks which sign to look for, then searches the untrimmed selection, so the returned index
	 * is absolute in chArray; callers such as the chain test confirm that a leading sign exists
	 * before calling this.
	 */
	public int getIndexOfLeadingPlusOrMinus(Selection selApostrophe)
	{
		int i;

		if (isThereALeadingPlusAtTheBeginningOfThisSelection(selApostrophe))
		{
			i = getIndexOfFirstInstanceOfThisCharInThisSelection('+',selApostrophe);
		}
		else
		{
			i = getIndexOfFirstInstanceOfThisCharInThisSelection('-',selApostrophe);
		}

		return i;
	}
	
	/**
	 * True only when iIndex is the position of the leading sign: the trimmed copy decides which
	 * sign leads, and that sign's first occurrence in the selection is compared with iIndex. For "
	 * -x" starting at 10, index 11 gives true and 12 gives false.
	 */
	public boolean isPlusOrMinusAtThisIndexALeadingPlusMinusInThisSelection(int iIndex,Selection selApostrophe)
	{
		if (iIndex >= selApostrophe.startIndex && iIndex <= selApostrophe.endIndex)
		{		
			// Trims a clone rather than selApostrophe itself, and the range check and the later
			// search both use the caller's selection.
			Selection selApostrophePrime = ((Selection) (selApostrophe.clone())).trim();
			if (isFirstCharInSelectionThisChar('-',selApostrophePrime) || isFirstCharInSelectionThisChar('+',selApostrophePrime))
			{
				int iLeadingMinusOrPlus;
				if (isFirstCharInSelectionThisChar('-',selApostrophePrime))
				{
					// The sign is held as an int code and cast back to char for the search.
					iLeadingMinusOrPlus = '-';
				}
				else
				{
					iLeadingMinusOrPlus = '+';
				}
				selApostrophePrime = null;
				if (iIndex == getIndexOfFirstInstanceOfThisCharInThisSelection ((char) iLeadingMinusOrPlus,selApostrophe))
				{
					return true;
				}
			}
			else
			{
				selApostrophePrime = null;
				return false;
			}
		}
		else
		{
			return false;
		}

		// Reached when a sign leads but iIndex is not its first occurrence.
		return false;
	}
	
	/**
	 * True when every character from just after the leading sign up to and including iIndex is
	 * '+', '-' or a space. In "- -+x" the second '-' and the '+' count as chained, while a sign
	 * that follows any other character does not; an index at or before the leading sign gives
	 * false.
	 */
	public boolean isPlusOrMinusAtThisIndexPartOfAChainOneOrMoreAfterALeadingPlusOrMinusInThisSelection(int iIndex,Selection selApostrophe)
	{
		if (iIndex >= selApostrophe.startIndex && iIndex <= selApostrophe.endIndex)
		{	
			if (isThereALeadingPlusOrMinusAtTheBeginningOfThisSelection(selApostrophe))
			{
				int iStart = getIndexOfLeadingPlusOrMinus(selApostrophe);
				// A leading sign in the selection's last position has nothing after it that could
				// form a chain.
				if (iStart + 1 > selApostrophe.endIndex)
				{
					return false;
				}
				else if (iStart + 1 > iIndex)
				{
					return false;
				}
				else
				{
					boolean bFound = false;
					// Scans chArray with absolute indexes; the loop runs at least once because
					// iStart + 1 <= iIndex here, and bFound stays true only if every scanned
					// character is a sign or a space.
					for (int i=iStart+1;i<=iIndex;i++)
					{		
						if (chArray [i] == '+' || chArray [i] == '-' || chArray [i] == ' ')
						{
							bFound = true;
							continue;
						}
						bFound = false;
						break;
					}
					if (bFound == true)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Walks left from iIndex to each opening bracket in turn within the selection, and sets
	 * bEnclosed when that bracket's match lies right of iIndex. For "(a+(b)-c)" with '-' at 6, the
	 * bracket at 3 matches 5 and does not enclose it, but the bracket at 0 matches 8, so the
	 * result is true.
	 */
	public boolean isPlusOrMinusAtThisIndexEnclosedByBracketsInThisSelection(int iIndex,Selection selApostrophe)
	{
		if (iIndex >= selApostrophe.startIndex && iIndex <= selApostrophe.endIndex)
		{
			boolean bEnclosed = false;
			boolean bContinue = true;
			int iIndexPrevious = iIndex;
			// Each outer pass restarts the inner scan just left of the last bracket found; once
			// bEnclosed is set it is never cleared, and the walk goes on until the selection
			// start.
			while (iIndexPrevious - 1 >= selApostrophe.startIndex)
			{
				int iIndexNow = iIndexPrevious - 1;
				while (iIndexNow >= selApostrophe.startIndex)
				{
					if (isCharAtThisIndexAnOpeningBracket(iIndexNow))
					{		
						bContinue = false;
						iIndexPrevious = iIndexNow;
						int iIndexOfMatchingBracket = getMatchingBracket(iIndexNow,selApostrophe);
						// An unmatched bracket, reported as -1, is passed over and the search
						// continues leftwards.
						if (iIndexOfMatchingBracket != -1)
						{
							if (iIndex > iIndexPrevious && iIndex < iIndexOfMatchingBracket)
							{
								bEnclosed = true;
							}
						}
						break;
					}
					else
					{
						bContinue = true;
						iIndexNow = iIndexNow - 1;
						continue;
					}
				}
				// No further opening bracket to the left: stop searching.
				if (bContinue == true)
				{
					break;
				}
				else
				{
					continue;
				}
			}
			
			return bEnclosed;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Range-checks iIndex and then delegates; the delegate also requires the whole square root to
	 * lie inside the selection.
	 */
	public boolean isPlusOrMinusAtThisIndexUnderASquareRootSignInThisSelection(int iIndex,Selection selApostrophe)
	{
		if (iIndex >= selApostrophe.startIndex && iIndex <= selApostrophe.endIndex)
		{
			if (isPrintableCharAtThisIndexSomewhereBetweenMatchingSquareRootDelimitersInThisSelection (iIndex,selApostrophe))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Same pattern as the square-root test, for fractions.
	 */
	public boolean isPlusOrMinusAtThisIndexInAFractionInThisSelection(int iIndex,Selection selApostrophe)
	{
		if (iIndex >= selApostrophe.startIndex && iIndex <= selApostrophe.endIndex)
		{
			if (isPrintableCharAtThisIndexSomewhereBetweenMatchingFractionalDelimitersInThisSelection (iIndex,selApostrophe))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Same pattern again, for tensors.
	 */
	public boolean isPlusOrMinusAtThisIndexInATensorInThisSelection(int iIndex,Selection selApostrophe)
	{
		if (iIndex >= selApostrophe.startIndex && iIndex <= selApostrophe.endIndex)
		{
			if (isPrintableCharAtThisIndexSomewhereBetweenMatchingTensorialDelimitersInThisSelection (iIndex,selApostrophe))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	// True when the innermost square root containing this character lies wholly inside the selection.
	public boolean isPrintableCharAtThisIndexSomewhereBetweenMatchingSquareRootDelimitersInThisSelection(int iIndex,Selection selApostrophe)
	{		
		// A character whose path lacks "Sqr" cannot be under any square root, so the delimiter
		// search is skipped.
		if (!doesThisCommaDelimitedStringContain (sArrayPath [iIndex],"Sqr"))
		{
			return false;
		}
		
	 	// i is the SRD index of the innermost square root holding iIndex and j its paired ERD;
	 	// both must fall within the selection, so a root spanning 4..12 passes for selection 2..15
	 	// but fails for 5..15.
	 	int i = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexInclusiveOfIndex (iIndex);
	  	if (i != -1)
	  	{	     
	        int j = getIndexOfERDWithSRDAtThisIndex (i);
	  	  if (j == -1)
	  	  {
	  	    return false;
	  	  }
	  	  else
	  	  {
	     
	  	    if (i >= selApostrophe.startIndex && j <= selApostrophe.endIndex) 
			{
				return true;
  			}
	        else
	  	    {
		      return false;
	  	    }
	  	  }
	  	}
	  	else
	  	{
	      // If no enclosing square root was found, then just return false.
	  	  return false;
	  	}
	}

	// True when the innermost fraction containing this character lies wholly inside the selection.
	public boolean isPrintableCharAtThisIndexSomewhereBetweenMatchingFractionalDelimitersInThisSelection(int iIndex,Selection selApostrophe)
	{		
		// The character must belong to a numerator or a denominator before any delimiter search is
		// done.
		if (!doesThisCommaDelimitedStringContain (sArrayPath [iIndex],"Num"))
		{
		  if (!doesThisCommaDelimitedStringContain (sArrayPath [iIndex],"Den"))
		  {
			return false;
		  }
		}
		
	 	int i = getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex (iIndex);
	  	if (i != -1)
	  	{     
	        // The fraction counts only when both its SFD and its paired EFD lie inside the
	        // selection bounds.
	        int j = getIndexOfEFDWithSFDAtThisIndex (i);
	  	  if (j == -1)
	  	  {
	  	    return false;
	  	  }
	  	  else
	  	  {
	      
	  	    if (i >= selApostrophe.startIndex && j <= selApostrophe.endIndex) 
			{
				return true;
  			}
	        else
	  	    {
		      return false;
	  	    }
	  	  }
	  	}
	  	else
	  	{
	      // If no enclosing fraction was found, then just return false.
	  	  return false;
	  	}
	}

	// True when the innermost tensor containing this character lies wholly inside the selection.
	public boolean isPrintableCharAtThisIndexSomewhereBetweenMatchingTensorialDelimitersInThisSelection(int iIndex,Selection selApostrophe)
	{		
		// The character must be in a contravariant or covariant part, marked "Con" or "Cov",
		// before the delimiter search.
		if (!doesThisCommaDelimitedStringContain (sArrayPath [iIndex],"Con"))
		{
		  if (!doesThisCommaDelimitedStringContain (sArrayPath [iIndex],"Cov"))
		  {
			return false;
		  }
		}
		
	 	int i = getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex (iIndex);
	  	if (i != -1)
	  	{     
	        // The tensor counts only when both its SMD and its paired EMD lie inside the selection
	        // bounds.
	        int j = getIndexOfEMDWithSMDAtThisIndex (i);
	  	  if (j == -1)
	  	  {
	  	    return false;
	  	  }
	  	  else
	  	  {
	      
	  	    if (i >= selApostrophe.startIndex && j <= selApostrophe.endIndex) 
			{
				return true;
  			}
	        else
	  	    {
		      return false;
	  	    }
	  	  }
	  	}
	  	else
	  	{
	      // If no enclosing tensor was found, then just return false.
	  	  return false;
	  	}
	}
	
	/**
	 * Copies the AChars after the first occurrence of chChar into a new HardSelection; for size 5
	 * with the char at 1, it builds an array of 5-1-1 = 3 elements from positions 2..4. The result
	 * is empty when the char is absent or last.
	 */
	public HardSelection trimOffLeadingPlusOrMinusSignsOnThisAdditiveSingleTermHardSelection(char chChar,HardSelection hselApostrophe)
	{	
		int i;

		i = getIndexOfFirstInstanceOfThisCharInThisHardSelection(chChar,hselApostrophe);
		
		if (i != -1)
		{
			if (i + 1 <= hselApostrophe.getSize() - 1)
			{
				AChar [ ]aCharArray = new AChar [hselApostrophe.getSize() - i - 1];
				int j = 0;
				for (int iApostrophe = i+1;iApostrophe < hselApostrophe.getSize();iApostrophe++)
				{
					aCharArray [j++] = hselApostrophe.get(iApostrophe);
				}
				return new HardSelection (aCharArray);
			}
		}

		return new HardSelection (new AChar [0]);
	}
	
	/**
	 * Same as the char-based version, but the cut point is found by locating the given AChar
	 * rather than a char value.
	 */
	public HardSelection trimOffThisLeadingPlusOrMinusSignOnThisAdditiveSingleTermHardSelection(AChar achar,HardSelection hselApostrophe)
	{	
		int i;

		i = getIndexOfFirstInstanceOfThisACharInThisHardSelection(achar,hselApostrophe);
		
		if (i != -1)
		{
			if (i + 1 <= hselApostrophe.getSize() - 1)
			{
				AChar [ ]aCharArray = new AChar [hselApostrophe.getSize() - i - 1];
				int j = 0;
				for (int iApostrophe = i+1;iApostrophe < hselApostrophe.getSize();iApostrophe++)
				{
					aCharArray [j++] = hselApostrophe.get(iApostrophe);
				}
				return new HardSelection (aCharArray);
			}
		}

		return new HardSelection (new AChar [0]);
	}

	/**
	 * Gives the AChar of the leading '+' in the trimmed copy, or null; the boolean wrappers below
	 * turn a non-null result into true.
	 */
	public AChar isThereALeadingPlusInThisAdditiveSingleTermHardSelection(HardSelection hselApostrophe)
	{
		HardSelection hselApostrophePrime = hselApostrophe.trim();

		if (isFirstCharInHardSelectionThisChar ('+',hselApostrophePrime))
		{
			return hselApostrophePrime.get(0);
		}

		return null;
	}

	public AChar isThereALeadingMinusInThisAdditiveSingleTermHardSelection(HardSelection hselApostrophe)
	{
		HardSelection hselApostrophePrime = hselApostrophe.trim();

		if (isFirstCharInHardSelectionThisChar ('-',hselApostrophePrime))
		{
			return hselApostrophePrime.get(0);
		}

		return null;
	}

	/**
	 * Either sign returns the same first element of the trimmed copy, so the caller inspects
	 * chChar to tell which one led.
	 */
	public AChar isThereALeadingPlusOrMinusInThisAdditiveSingleTermHardSelection(HardSelection hselApostrophe)
	{
		HardSelection hselApostrophePrime = hselApostrophe.trim();

		if (isFirstCharInHardSelectionThisChar ('-',hselApostrophePrime) || isFirstCharInHardSelectionThisChar ('+',hselApostrophePrime))
		{
			return hselApostrophePrime.get(0);
		}
		
		return null;
	}

	public boolean isThereALeadingPlusAtTheBeginningOfThisHardSelection(HardSelection hselApostrophe)
	{
		if (isThereALeadingPlusInThisAdditiveSingleTermHardSelection(hselApostrophe) != null)
		{
			return true;
		}

		return false;
	}

	public boolean isThereALeadingMinusAtTheBeginningOfThisHardSelection(HardSelection hselApostrophe)
	{
		if (isThereALeadingMinusInThisAdditiveSingleTermHardSelection(hselApostrophe) != null)
		{
			return true;
		}

		return false;
	}

	public boolean isThereALeadingPlusOrMinusAtTheBeginningOfThisHardSelection(HardSelection hselApostrophe)
	{
		if (isThereALeadingPlusOrMinusInThisAdditiveSingleTermHardSelection(hselApostrophe) != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * Searches the untrimmed hard selection, so the index is 0-based and lines up with get(i).
	 */
	public int getIndexOfLeadingPlusOrMinusOfThisHardSelection(HardSelection hselApostrophe)
	{
		int i;

		if (isThereALeadingPlusAtTheBeginningOfThisHardSelection(hselApostrophe))
		{
			i = getIndexOfFirstInstanceOfThisCharInThisHardSelection('+',hselApostrophe);
		}
		else
		{
			i = getIndexOfFirstInstanceOfThisCharInThisHardSelection('-',hselApostrophe);
		}

		return i;
	}
	
	/**
	 * Mirrors the Selection version, with valid indexes running from 0 to getSize()-1.
	 */
	public boolean isPlusOrMinusAtThisIndexALeadingPlusMinusInThisHardSelection(int iIndex,HardSelection hselApostrophe)
	{
		if (iIndex >= 0 && iIndex <= hselApostrophe.getSize() - 1)
		{		
			HardSelection hselApostrophePrime = ((HardSelection) (hselApostrophe.clone())).trim();
			if (isFirstCharInHardSelectionThisChar('-',hselApostrophePrime) || isFirstCharInHardSelectionThisChar('+',hselApostrophePrime))
			{
				int iLeadingMinusOrPlus;
				if (isFirstCharInHardSelectionThisChar('-',hselApostrophePrime))
				{
					iLeadingMinusOrPlus = '-';
				}
				else
				{
					iLeadingMinusOrPlus = '+';
				}
				hselApostrophePrime = null;
				if (iIndex == getIndexOfFirstInstanceOfThisCharInThisHardSelection ((char) iLeadingMinusOrPlus,hselApostrophe))
				{
					return true;
				}
			}
			else
			{
				hselApostrophePrime = null;
				return false;
			}
		}
		else
		{
			return false;
		}

		return false;
	}

	/**
	 * Mirrors the Selection chain test, reading each chChar through get(i) instead of chArray.
	 */
	public boolean isPlusOrMinusAtThisIndexPartOfAChainOneOrMoreAfterALeadingPlusOrMinusInThisHardSelection(int iIndex,HardSelection hselApostrophe)
	{
		if (iIndex >= 0 && iIndex <= hselApostrophe.getSize() - 1)
		{	
			if (isThereALeadingPlusOrMinusAtTheBeginningOfThisHardSelection(hselApostrophe))
			{
				int iStart = getIndexOfLeadingPlusOrMinusOfThisHardSelection(hselApostrophe);
				if (iStart + 1 > hselApostrophe.getSize() - 1)
				{
					return false;
				}
				else if (iStart + 1 > iIndex)
				{
					return false;
				}
				else
				{
					boolean bFound = false;
					for (int i=iStart+1;i<=iIndex;i++)
					{		
						if (hselApostrophe.get(i).chChar == '+' || hselApostrophe.get(i).chChar == '-' || hselApostrophe.get(i).chChar == ' ')
						{
							bFound = true;
							continue;
						}
						bFound = false;
						break;
					}
					if (bFound == true)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Mirrors the Selection bracket walk over positions 0..getSize()-1; the match index from
	 * UtilsForAlgEdit is compared directly with iIndex, so both are positions within
	 * hselApostrophe.
	 */
	public boolean isPlusOrMinusAtThisIndexEnclosedByBracketsInThisHardSelection(int iIndex,HardSelection hselApostrophe)
	{
		if (iIndex >= 0 && iIndex <= hselApostrophe.getSize() - 1)
		{
			boolean bEnclosed = false;
			boolean bContinue = true;
			int iIndexPrevious = iIndex;
			while (iIndexPrevious - 1 >= 0)
			{
				int iIndexNow = iIndexPrevious - 1;
				while (iIndexNow >= 0)
				{
					if (isThisCharAnOpeningBracket(hselApostrophe.get(iIndexNow).chChar))
					{		
						bContinue = false;
						iIndexPrevious = iIndexNow;
						// A fresh HardTerm is built from the hard selection for each opening
						// bracket found.
						int iIndexOfMatchingBracket = UtilsForAlgEdit.getMatchingBracketInHardTerm(iIndexNow,new HardTerm (hselApostrophe));
						if (iIndexOfMatchingBracket != -1)
						{
							if (iIndex > iIndexPrevious && iIndex < iIndexOfMatchingBracket)
							{
								bEnclosed = true;
							}
						}
						break;
					}
					else
					{
						bContinue = true;
						iIndexNow = iIndexNow - 1;
						continue;
					}
				}
				// No further opening bracket to the left: stop searching.
				if (bContinue == true)
				{
					break;
				}
				else
				{
					continue;
				}
			}
			
			return bEnclosed;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Range-checks iIndex, then relies only on the character's path.
	 */
	public boolean isPlusOrMinusAtThisIndexUnderASquareRootSignInThisHardSelection(int iIndex,HardSelection hselApostrophe)
	{
		if (iIndex >= 0 && iIndex <= hselApostrophe.getSize() - 1)
		{
			if (isPrintableCharAtThisIndexSomewhereBetweenMatchingSquareRootDelimitersInThisHardSelection (iIndex,hselApostrophe))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Range-checks iIndex, then relies only on the character's path.
	 */
	public boolean isPlusOrMinusAtThisIndexInAFractionInThisHardSelection(int iIndex,HardSelection hselApostrophe)
	{
		if (iIndex >= 0 && iIndex <= hselApostrophe.getSize() - 1)
		{
			if (isPrintableCharAtThisIndexSomewhereBetweenMatchingFractionalDelimitersInThisHardSelection (iIndex,hselApostrophe))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Range-checks iIndex, then relies only on the character's path.
	 */
	public boolean isPlusOrMinusAtThisIndexInATensorInThisHardSelection(int iIndex,HardSelection hselApostrophe)
	{
		if (iIndex >= 0 && iIndex <= hselApostrophe.getSize() - 1)
		{
			if (isPrintableCharAtThisIndexSomewhereBetweenMatchingTensorialDelimitersInThisHardSelection (iIndex,hselApostrophe))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	// Only checks the character's path for a square root marker.
	public boolean isPrintableCharAtThisIndexSomewhereBetweenMatchingSquareRootDelimitersInThisHardSelection(int iIndex,HardSelection hselApostrophe)
	{		
		// No delimiter indexes are searched, so a sign inside a square root that starts outside
		// this hard selection still counts.
		if (doesThisCommaDelimitedStringContain (hselApostrophe.get(iIndex).sPath,"Sqr"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	// Only checks the character's path for a numerator or denominator marker.
	public boolean isPrintableCharAtThisIndexSomewhereBetweenMatchingFractionalDelimitersInThisHardSelection(int iIndex,HardSelection hselApostrophe)
	{		
		// Either marker suffices, so a sign in a numerator or a denominator counts even when the
		// fraction is only partly inside the hard selection.
		if (doesThisCommaDelimitedStringContain (hselApostrophe.get(iIndex).sPath,"Num") || doesThisCommaDelimitedStringContain (hselApostrophe.get(iIndex).sPath,"Den"))
		{
			return true;
		}
		else
		{ 
		  return false;
		}
	}

	// Only checks the character's path for a contravariant or covariant index marker.
	public boolean isPrintableCharAtThisIndexSomewhereBetweenMatchingTensorialDelimitersInThisHardSelection(int iIndex,HardSelection hselApostrophe)
	{		
		// Either marker suffices, so a sign in a contravariant or covariant part counts regardless
		// of where the tensor's delimiters lie.
		if (doesThisCommaDelimitedStringContain (hselApostrophe.get(iIndex).sPath,"Con") || doesThisCommaDelimitedStringContain (hselApostrophe.get(iIndex).sPath,"Cov"))
		{
			return true;
		}
		else
		{ 
		  return false;
		}
	}

}
