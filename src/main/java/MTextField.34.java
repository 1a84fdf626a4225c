import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.NumberFormat;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class MTextField extends JPanel 
						implements ActionListener, Runnable, 
										MouseMotionListener, MouseListener, PopupMenuListener,
											KeyListener, FocusListener {
           
	// <variables>
    public int iCh = 0;                                        

    /**
     * Parallel arrays: entry i of each describes the character at position i, and iCh counts the
     * positions in use.
     */
    public char[] chArray = new char[iMaxArraySize];
    public String[] sArray = new String[iMaxArraySize];
	public String[] sArrayPath = new String[iMaxArraySize];
	// </variables>

    public Double isSelectionAJavaDouble(Selection _selection) {

		// Trimming precedes the existence check, so a selection of only spaces is rejected here.
		_selection = _selection.trim();

        if (!_selection.exists())
        {     
        	return null;
        }
        
		boolean bPlusSignPresent = false;
        // Only plus signs are tracked here; minus signs are not treated
        // as part of the number itself.
	
		int inewstart = _selection.startIndex;
		for(int i = _selection.startIndex; i <= _selection.endIndex; i++)
		{
			if(isFirstCharInSelectionThisChar('+', _selection) ||
							isFirstCharInSelectionThisChar((char)0x20, _selection))
			{
				if(isFirstCharInSelectionThisChar('+', _selection))
				{
					bPlusSignPresent = true;			
				}

            	inewstart += 1;
			} else
			{
				break;
			}
		}

		// Nothing remains after the leading plus signs and spaces: a lone plus reads as 1,
		// otherwise there is no number.
		if(inewstart > _selection.endIndex && !bPlusSignPresent)
		{
			return null;			
		} else if(inewstart > _selection.endIndex && bPlusSignPresent)
		{
			return new Double(1);
		}
        Selection selDoubleOnly = new Selection(inewstart, _selection.endIndex); 

         
        // All characters in the selection must share the same sArray entry and path.
        String sFontFamily = sArray[selDoubleOnly.startIndex];
        String sArrayPathControl = sArrayPath[selDoubleOnly.startIndex];

        String sSelectedNumberString = "";

        // Collect the characters of the selection into a string
		
	 	for(int i = selDoubleOnly.startIndex; i <= selDoubleOnly.endIndex; i++)
        {        
            if( ( 
            	!(sArray[i].equals(sFontFamily)) 
                ||  
                !(sArrayPath[i].equals(sArrayPathControl)) 
            ) )
            {
                return null;
            }
                        
            sSelectedNumberString += 
            	String.valueOf(chArray[i]);
        }   

        // Convert the collected string to a double object
        Double doubleObj = null;

        // Double.parseDouble also accepts forms such as "1e5", "NaN" and "Infinity", so these
        // pass. Any text it rejects yields null rather than an exception.
        try
        {
            doubleObj = 
            new Double(Double.parseDouble(sSelectedNumberString));
        } catch(NumberFormatException e)
        {
            return null;
        }
    
        return doubleObj;
    }    
                

       
    public void showNumberFormatExceptionDlg() {

    // set up the number format object and Strings for the output
    NumberFormat numberFormatObj = NumberFormat.getNumberInstance();
    
    // Integer bounds go through NumberFormat and so carry locale grouping; the real bounds are
    // printed by String.valueOf without it.
    String sBigInteger = numberFormatObj.format(Long.MIN_VALUE);
    String sSmallestDouble = String.valueOf(Double.MIN_VALUE);
      String sBiggestDouble = String.valueOf(Double.MAX_VALUE);
    // output the messageDialog
    JOptionPane.showMessageDialog(
        this, 
        "There was a problem converting text to a number.  " + 
        "A possible cause for this\n" +
        "is that the number in question is too large or too small.\n" +
        "This editor can handle numbers in the following ranges:  \n" + 
        sBigInteger + " <= Integers <= " + 
        numberFormatObj.format(Long.MAX_VALUE) + " \n" + 
        sSmallestDouble + 
        " <= Reals <= " + 
        sBiggestDouble,
        "AnalyticMath",
        JOptionPane.INFORMATION_MESSAGE);

    sBigInteger = null;
    numberFormatObj = null;
    sSmallestDouble = null;
    sBiggestDouble = null;
    }


	/**
	 * The exponent must start after the base ends. The exponent's first path must equal the base's
	 * last path with "Exp" appended, and every later path in the exponent must have that first
	 * path contained to its left or equal to it.
	 */
	public boolean isFirstSelectionRepresentingANonDelimitedExponentAProperExponentOfTheSecondSelection(Selection _selection1, Selection _selection2)
	{
		if(_selection2.endIndex >= _selection1.startIndex)
		{
			return false;	
		}

		boolean bResult = false;

		String szRelevant2 = sArrayPath[_selection2.endIndex];

		szRelevant2 = addThisButtonDefnToEndOfThisPath(szRelevant2, "Exp");

		// Any mismatch of the first exponent path returns false without checking the rest.
		if(sArrayPath[_selection1.startIndex].equals(szRelevant2))
		{
			for(int index = _selection1.startIndex; index <= _selection1.endIndex; 
								index++)
			{
				if(isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(
							sArrayPath[_selection1.startIndex], sArrayPath[index]))
				{
					bResult = true;
				}
				else
				{
					bResult = false;
					break;
				}
			}
		} else
		{
			return false;
		}

		return bResult;
	}


	/**
	 * Returns the leftmost index of _char within the selection, or -1 if absent.
	 */
	public int getIndexOfFirstInstanceOfThisCharInThisSelection(char _char, Selection _selection)
	{
		int result = -1;

		for(int index = _selection.startIndex; index <= _selection.endIndex; index++)
		{
			if(chArray[index] == _char)
			{
				result = index;
				break;
			}
		}

		return result;		
	}


	/**
	 * rgiResult is sized for the worst case where every entry matches. iNumInstances starts at -1,
	 * so it is always the last filled slot. Returns null when there is no match; otherwise the
	 * indexes in ascending order. For '+' in "a+b+" the result is [1, 3].
	 */
	public Integer[] getAllIndexesOfThisCharInThisHardTerm(char _chToFind, HardTerm _ht)
	{
		int iNumInstances = -1;

		Integer[] rgiResult = new Integer[_ht.getSize()];

		for(int iHTterm = 0; iHTterm < _ht.getSize(); iHTterm++)
		{
			if(_ht.get(iHTterm).chChar == _chToFind)
			{
				iNumInstances++;

				rgiResult[iNumInstances] = new Integer(iHTterm);
			}
		}

		Integer[] rgiFinalArray = null;

		if(iNumInstances == -1)
		{
			return null;	
		}

		rgiFinalArray = new Integer[iNumInstances + 1];

		int index = 0;

		// Filled slots are contiguous from 0, so this copies them in order.
		for(int i = 0; i < rgiResult.length; i++)
		{
			if(rgiResult[i] != null)
			{
				rgiFinalArray[index++] = rgiResult[i];
			}
		}

		rgiResult = null;

		return rgiFinalArray;				
	}


	/**
	 * Only '+' and '-' have names; every other character yields null.
	 */
	public String getSignStringAtThisIndex(int _iIndex)
	{
		if(chArray[_iIndex] == '+')
		{
			return "Plus Operator";
		}
		else if(chArray[_iIndex] == '-')
		{
			return "Minus Operator";
		}
		else
		{
			return null;
		}			
	}


	/**
	 * Searches for the first occurrence of the character anywhere in the selection, not only at
	 * its start. Returns (-1, -1) when it is absent or is the selection's last character. With '-'
	 * at 4 in 3..7 the result is (4 + 1, 7) = (5, 7).
	 */
	public Selection trimOffLeadingPlusOrMinusSignsOnThisAdditiveSingleTermSelection(
												char _chToSearchOn, Selection _selection)
	{
		int indexOfPlusOrMinusSign = getIndexOfFirstInstanceOfThisCharInThisSelection(
										_chToSearchOn, _selection);

		if(indexOfPlusOrMinusSign == -1)
		{
			return new Selection(-1, -1);			
		} else if(indexOfPlusOrMinusSign + 1 > _selection.endIndex)
		{
			return new Selection(-1, -1);			
		} else
		{
			return new Selection(indexOfPlusOrMinusSign + 1, _selection.endIndex);
		}			
	}


	/**
	 * Trimming first lets leading spaces pass, so " +x" counts as having a leading plus.
	 */
	public boolean isThereALeadingPlusInThisAdditiveSingleTermSelection(Selection _selection)
	{
		_selection = _selection.trim();

		if(isFirstCharInSelectionThisChar('+', _selection))
		{
			return true;
		} else
		{
			return false;
		}
	}


	public boolean isThereALeadingMinusInThisAdditiveSingleTermSelection(Selection _selection)
	{
		_selection = _selection.trim();
		
		if(isFirstCharInSelectionThisChar('-', _selection))
		{
			return true;			
		} else
		{
			return false;			
		}
	}


	public boolean isThereALeadingPlusOrMinusInThisAdditiveSingleTermSelection(Selection _selection)
	{
		if(isThereALeadingPlusInThisAdditiveSingleTermSelection(_selection) 
							|| isThereALeadingMinusInThisAdditiveSingleTermSelection(_selection))
		{
			return true;			
		} else
		{
			return false;			
		}
	}


	public boolean isThereALeadingPlusAtBeginningOfThisSelection(Selection _selection)
	{
		if(isThereALeadingPlusInThisAdditiveSingleTermSelection(_selection))
		{
			return true;			
		} else
		{
			return false;			
		}
	}


	public boolean isThereALeadingMinusAtBeginningOfThisSelection(Selection _selection)
	{
		if(isThereALeadingMinusInThisAdditiveSingleTermSelection(_selection))
		{
			return true;			
		} else
		{
			return false;			
		}
	}


	public boolean isThereALeadingPlusOrMinusAtBeginningOfThisSelection(Selection _selection)
	{
		if(isThereALeadingPlusOrMinusInThisAdditiveSingleTermSelection(_selection))
		{
			return true;			
		} else
		{
			return false;			
		}
	}


	/**
	 * Meaningful only after a leading sign has been confirmed. Otherwise it returns the first '-'
	 * anywhere in the selection, or -1.
	 */
	public int getIndexOfLeadingPlusOrMinus(Selection _selection)
	{
		int iSignIndex = -1;
		if(isThereALeadingPlusAtBeginningOfThisSelection(_selection) )
		{
			iSignIndex = getIndexOfFirstInstanceOfThisCharInThisSelection(
										'+', _selection);
		} else
		{
			iSignIndex = getIndexOfFirstInstanceOfThisCharInThisSelection(
										'-', _selection);
		}

		return iSignIndex;				
	}


	/**
	 * True only when _iIndex is the first occurrence of the selection's leading sign character.
	 */
	public boolean isPlusOrMinusAtThisIndexALeadingPlusMinusInThisSelection(int _iIndex, 
																Selection _selection)
	{
		if(_iIndex < _selection.startIndex || _iIndex > _selection.endIndex)
		{
			return false;			
		} 

		// The trimmed copy is used only to read the first sign; the index comparison below runs on
		// the untrimmed _selection.
		Selection clnSelection = ((Selection)_selection.clone());

		clnSelection = clnSelection.trim();		

		if(!isFirstCharInSelectionThisChar('-', clnSelection) && 
					!isFirstCharInSelectionThisChar('+', clnSelection))
		{
			clnSelection = null;

			return false;			
		} else
		{
			char chPlusOrMinus;

			if(isFirstCharInSelectionThisChar('-', clnSelection))
				chPlusOrMinus = '-';
			else
				chPlusOrMinus = '+';

			clnSelection = null;

			if(_iIndex == getIndexOfFirstInstanceOfThisCharInThisSelection(
											chPlusOrMinus, _selection))
			{
				return true;
			} else
			{
				return false;
			}
		}
	}


	/**
	 * True when every character from just after the leading sign through _iIndex is '+', '-' or a
	 * space. For "-+ -5" with the sign at 0, _iIndex 3 gives true and _iIndex 4 gives false. An
	 * _iIndex on the leading sign itself gives false.
	 */
	public boolean isPlusOrMinusAtThisIndexPartOfAChainOneOrMoreAfterALeadingPlusOrMinus(
				int _iIndex, Selection _selection)
	{
		if(_iIndex < _selection.startIndex || _iIndex > _selection.endIndex)
		{
			return false;			
		} 

		if(isThereALeadingPlusOrMinusAtBeginningOfThisSelection(_selection))
		{
			int indexOfLeadingPlusOrMinus = getIndexOfLeadingPlusOrMinus(_selection);

			boolean bElseConditionAchieved = false;

			if(indexOfLeadingPlusOrMinus + 1 > _selection.endIndex)
			{
				return false;
			} else if(indexOfLeadingPlusOrMinus + 1 > _iIndex)
			{
				return false;
			} else
			{
				for(int iTemp = indexOfLeadingPlusOrMinus + 1; iTemp<= _iIndex; 
						iTemp++)
				{
					if(chArray[iTemp] == '+' || chArray[iTemp] == '-' || 
							chArray[iTemp] == 0x20)
					{
						bElseConditionAchieved = true;
					} else
					{
						bElseConditionAchieved = false;
						break;
					}
				}

				if(bElseConditionAchieved)
				{
					return true;
				} else
				{
					return false;					
				}
			}			
		} else
		{
			return false;			
		}
	}
 

	/**
	 * True when some bracket pair inside the selection strictly surrounds _iIndex. Every opening
	 * bracket left of _iIndex is tried against its match, and a bracket itself is never counted as
	 * enclosed.
	 */
	public boolean isPlusOrMinusAtThisIndexEnclosedByBracketsInThisSelection(int _iIndex,
																	Selection _selection)
	{
		if(_iIndex < _selection.startIndex || _iIndex > _selection.endIndex)
		{
			return false;			
		} 

		boolean isEnclosed = false;

		boolean bTemp = true;
		int iLeftIndexOfClosestOpeningBracket = _iIndex;
		for(int index = _iIndex - 1; index >= _selection.startIndex; index--)
		{
			bTemp = true;
			for(int indexOpen = index; indexOpen >= _selection.startIndex; 
					indexOpen--)
			{				
				if(!isCharAtThisIndexAnOpeningBracket(indexOpen))
				{
					bTemp = true;			
				} else
				{
					iLeftIndexOfClosestOpeningBracket = indexOpen;

					bTemp = false;

					int iRightIndexOfClosestClosingBracket = 
										getMatchingBracket(indexOpen, _selection);

					if(iRightIndexOfClosestClosingBracket != -1)
					{
						if(_iIndex > iLeftIndexOfClosestOpeningBracket && 
					_iIndex < iRightIndexOfClosestClosingBracket)
						{
							isEnclosed = true;
						}
					}

					break;				
				}	
			}

			// No opening bracket remains at or left of index, so further steps left cannot find
			// one.
			if(bTemp == true)
			{
				break;								
			}
		}

		return isEnclosed;	
	}


	public boolean isPlusOrMinusAtThisIndexUnderASquareRootSignInThisSelection(
									int _iIndex, Selection _selection)
	{							
		if(_iIndex < _selection.startIndex || _iIndex > _selection.endIndex)
		{
			return false;			
		} 

		if(isCharAtThisIndexSomewhereBetweenMatchingSquareRootDelimitersInThisSelection(
											_iIndex, _selection))
		{
			return true;			
		} else
		{
			return false;			
		}
										
	}


	public boolean isPlusOrMinusAtThisIndexInAFractionInThisSelection(
									int _iIndex, Selection _selection)
	{	
		if(_iIndex < _selection.startIndex || _iIndex > _selection.endIndex)
		{
			return false;			
		} 

		if(isCharAtThisIndexSomewhereBetweenMatchingFractionalDelimitersInThisSelection(
											_iIndex, _selection))
		{
			return true;
		} else
		{
			return false;			
		}										
	}


	public boolean isPlusOrMinusAtThisIndexInATensorInThisSelection(
									int _iIndex, Selection _selection)
	{
		if(_iIndex < _selection.startIndex || _iIndex > _selection.endIndex)
		{
			return false;			
		} 

		if(isCharAtThisIndexSomewhereBetweenMatchingTensorialDelimitersInThisSelection(
							_iIndex, _selection))
		{
			return true;			
		} else
		{
			return false;			
		}

	}


	/**
	 * The path test is a quick rejection; it requires "Sqr" among the comma-delimited entries at
	 * _iIndex.
	 */
	public boolean isCharAtThisIndexSomewhereBetweenMatchingSquareRootDelimitersInThisSelection(
													int _iIndex, Selection _selection)
	{
		// True when the innermost square root holding this character lies,
		// with both its start and end delimiters, inside the selection.

		if(!doesThisCommaDelimitedStringContain(sArrayPath[_iIndex], "Sqr"))
		{
			return false;			
		}

		int iSRD = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexInclusiveOfIndex(_iIndex);

		if(iSRD != -1)
		{
			// Holds the same start index as iSRD; the end delimiter index comes from the next
			// call.
			int iERDIndex = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexInclusiveOfIndex(_iIndex);

			int iTemp = getIndexOfERDWithSRDAtThisIndex(iERDIndex);

			if(iTemp == -1)
			{
				// An unmatched start delimiter never counts as enclosing.
				return false;
			}

			// Both delimiters must lie inside the selection, not merely the character.
			if(iERDIndex >= _selection.startIndex && iTemp <= _selection.endIndex)
			{
				return true;
			}
		} else
		{
			return false;			
		}

		return false;		
	}


	public boolean isCharAtThisIndexSomewhereBetweenMatchingFractionalDelimitersInThisSelection(
														int _iIndex, Selection _selection)
	{
		// True when the innermost fraction holding this character lies,
		// with both its start and end delimiters, inside the selection.

		if(!doesThisCommaDelimitedStringContain(sArrayPath[_iIndex], "Num") && 
				!doesThisCommaDelimitedStringContain(sArrayPath[_iIndex], 
															"Den"))
		{
			return false;			
		}

		// Same scheme as the square root case, using "Num" or "Den" paths and the fraction's
		// delimiters.
		int iFracIndex = 
			getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(_iIndex);
		
		if(iFracIndex != -1)
		{
			int iERDIndex = 
            getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(_iIndex);

			int iTemp = 
				getIndexOfEFDWithSFDAtThisIndex(iERDIndex);

			if(iTemp == -1)
			{
				return false;
			}

			if(iERDIndex >= _selection.startIndex && 
					iTemp <= _selection.endIndex)
			{
				return true;
			}
		} else
		{
			return false;			
		}

		return false;		
	}


	public boolean isCharAtThisIndexSomewhereBetweenMatchingTensorialDelimitersInThisSelection(
														int _iIndex, Selection _selection)
	{
		// True when the innermost tensor holding this character lies,
		// with both its start and end delimiters, inside the selection.

		if(!doesThisCommaDelimitedStringContain(sArrayPath[_iIndex], 
						"Con") && 
				!doesThisCommaDelimitedStringContain(sArrayPath[_iIndex], "Cov"))
		{
			return false;			
		}

		// Same scheme again, using "Con" or "Cov" paths and the tensor's delimiters.
		int iFracIndex = 
			getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(_iIndex);
		
		if(iFracIndex != -1)
		{
			int iERDIndex = 
				getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(_iIndex);

			int iTemp = 
				getIndexOfEMDWithSMDAtThisIndex(iERDIndex);

			if(iTemp == -1)
			{
				return false;
			}

			if(iERDIndex >= _selection.startIndex && 
					iTemp <= _selection.endIndex)
			{
				return true;
			}
		} else
		{
			return false;			
		}

		return false;		
	}


	/**
	 * Finds the bracket matching the one at _iIndex, searching only inside _selection. Only
	 * brackets of the same kind whose path equals the path at _iIndex take part, so brackets in
	 * other substructures are ignored. Returns -1 when _iIndex lies outside the selection, is not
	 * a bracket, sits at the edge it would search from, or has no match.
	 */
	private int getMatchingBracket(int _iIndex, Selection _selection)
	{
		if(_iIndex < _selection.startIndex || _iIndex > _selection.endIndex)
		{
			return -1;			
		} 

		int result = -1;

		String sSubStructureTypePath;

		sSubStructureTypePath = sArrayPath[_iIndex];
		       
		int iS;
        int iE;

		// names the kind of bracket being searched for
		String sBracketType;

		if(chArray[_iIndex] == '(' || chArray[_iIndex] == ')')
		{
			iS = '(';
        	iE = ')';

			// The label names what is searched for, so an opening '(' is tagged "Closing Bracket".
			if(chArray[_iIndex] == '(')
			{
				sBracketType = "Closing Bracket";
			} else
			{
				sBracketType = "Opening Bracket";
			}
		} else if(chArray[_iIndex] == '[' || chArray[_iIndex] == ']')
		{
			iS = '[';
			iE = ']';

			if(chArray[_iIndex] == '[')
			{
				sBracketType = "Closing Bracket";
			} else
			{
				sBracketType = "Opening Bracket";
			}
		} else if(chArray[_iIndex] == '{' || chArray[_iIndex] == '}')
		{
			iS = '{';
			iE = '}';

			if(chArray[_iIndex] == '{')
			{
				sBracketType = "Closing Bracket";
			} else
			{
				sBracketType = "Opening Bracket";
			}
		} else
		{
			return -1;			
		}

       if( sBracketType.equals(
       		"Closing Bracket") )
		{                 
 			// check to make sure index isn't at the end of the selection 
 			if(_iIndex + 1 > _selection.endIndex)
			{
				return -1;				
			}
	
			// Match ending brackets to starting brackets
			int iStart = -1;

            int iStartFinal = -1;

            int iS2 = _iIndex;

            int iE2;
            
            int c = 0;
            	
			// Sized to the selection's character count, which bounds c, the number of closing
			// brackets examined.
			int[] intArray = new int[getNumberOfCharsInSelection(_selection)];
			int i;
			for(i = 0; i < intArray.length; i++)
			{
				intArray[i] = -1;	
			}
				
			// intArray records the brackets already matched, so that
			// no two brackets are paired with the same one.
			
			for(iE2 = iS2 + 1; iE2 <= _selection.endIndex; iE2++)
			{
 				sSubStructureTypePath = sArrayPath[iE2];
				
				if(chArray[iE2] ==
                	iE && areThesePathsEqual(sSubStructureTypePath, 
						sArrayPath[iS2]))
                {    
                   	if( c == 0)
	                 	iStartFinal = 
                   		iE2;
                    						
					c++;  

                    for(iStart = iE2 - 1; 
                    	iStart >= 
                    		_selection.startIndex; iStart--)
					{
						if(chArray[iStart] == 
                       		iS && 
							sArrayPath[iStart].equals(sArrayPath[iS2]) )
						{
                        	boolean isUsed = false;

                            for(int arrayindex = 0; 
                            		arrayindex <  intArray.length; arrayindex++)
                            {
                            	if(iStart == intArray[arrayindex])
                                {  
                                	isUsed = true;

									break;
                                }                                    
                            }

                  			if(!isUsed)
                            {
                            	intArray[c - 1] = iStart;
    
                                iStartFinal = 
                                	iStart;
                                
                                break;
                            }
                     	}                             
				    } 

                    // the bracket matched to iE2 is now known
                    if( iStartFinal == 
                    		_iIndex )
					{
				    	result = iE2;	
                       	break;
                    }    

                    iStart = -1;
                 	iStartFinal = -1;
				}            
			}

			intArray = null;
		} 
        else if( sBracketType.equals(
                "Opening Bracket") )
		{  
			if(_iIndex - 1 < _selection.startIndex)
			{
				return -1;				
			}
			
			// Match starting brackets to ending brackets
			int iStart = -1;

            int iStartFinal = -1;

            int iS2 = _iIndex;

            int iE2;
            
            int c = 0;
            	
			int[] intArray = new int[getNumberOfCharsInSelection(_selection)];
			int i;
			for(i = 0; i < intArray.length; i++)
			{
				intArray[i] = -1;	
			}
				
			// intArray records the brackets already matched, so that
			// no two brackets are paired with the same one.
			
			for(iE2 = iS2 - 1; iE2 >= _selection.startIndex; iE2--)
			{
				sSubStructureTypePath =sArrayPath[iE2];
				
				if(chArray[iE2] ==
                                iS && areThesePathsEqual(sSubStructureTypePath, sArrayPath[iS2]))
				{    
					if( c == 0)
					{
						iStartFinal = 
							iE2;
					}
					
					c++;  

                    for(iStart = iE2 + 1; 
                    	iStart <= 
							_selection.endIndex; iStart++)
					{
						if(chArray[iStart] == 
							iE && 
                            		sArrayPath[iStart].equals(sArrayPath[iS2]))
						{
                        	boolean isUsed = false;

                            for(int arrayindex = 0; 
                            		arrayindex <  intArray.length; arrayindex++)
                            {
                            	if(iStart == intArray[arrayindex])
                                {  
                                	isUsed = true;

									break;
                                }                                    
                            }

                  			if(!isUsed)
                            {
                            	intArray[c - 1] = iStart;
    
                                iStartFinal = 
                                	iStart;
                                
                                break;
                            }                        
                     	}                             
				    }
                    
                    // the bracket matched to iE2 is now known
                    if( iStartFinal == 
                            _iIndex )
					{
				    	result = iE2;	
                        break;
                    }    

                    iStart = -1;
                 	iStartFinal = -1;
				}            
			}

			intArray = null;
		}

		sSubStructureTypePath = null;

		sBracketType = null;
		
		return result;
	}


	/**
	 * Reports whether the first non-bracket character right of _iIndex starts an SFD, SMD or SSD
	 * structure that is taller than its own start delimiter. Only then does a tall opening bracket
	 * apply.
	 */
	public BracketInfo 
    isThereAStructureStartDelimiterToTheRightOfThisIndexExclusiveNeglectingOpeningBracketsAndDoesThisStructureRequireATallOpeningBracketToItsLeft(int _iIndex, Graphics _g)
    {       
        // iCh - 1 is the last index in use, so nothing can lie to the right of it.
        if(_iIndex == iCh - 1 )
        {
        	return new BracketInfo(false, -1, -1, -1);
		}
        
        if(sArray[_iIndex + 1] == null)
        {
        	return new BracketInfo(false, -1, -1, -1);
		}     
           
        int indexOfLastOpeningBracket = -1;

        // i1 advances only past opening brackets; any other character either ends the search as a
        // structure start or returns false.
        for( int i1 = _iIndex + 1; i1 <= iCh - 1; )
        { 
            if(i1 <= iCh - 1 && (chArray[i1] == '(' || chArray[i1] == '[' 
            				|| chArray[i1] == '{'))
            {
           		i1++;
           	}
            // The following if-else statement detects if there's an SFD
            // or SMD or SSD to the right, and if not, returns false.
            else if(i1 <= iCh - 1 && (sArray[i1].equals("SFD") || 
            				sArray[i1].equals("SMD") || sArray[i1].equals("SSD")))
            {
                indexOfLastOpeningBracket = i1;
                
                break;
            }
            else
            {
               	return new BracketInfo(false, -1, -1, -1);
            }   	
        }

        if(indexOfLastOpeningBracket == -1)
        {
        	return new BracketInfo(false, -1, -1, -1);
		}

// Test to see if it requires a tall opening bracket
        int iLastClosingBracket = getIndexOfStructureEndDelimiterWithThisStartDelimiter(indexOfLastOpeningBracket);

		int iTemp = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(
                           indexOfLastOpeningBracket, iLastClosingBracket);
                                    
        int iTemp2 = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(
                           indexOfLastOpeningBracket, iLastClosingBracket);
                                    
        int iTop = getTopOfCharAtThisIndex(indexOfLastOpeningBracket);
        
        int iBottom = getBottomOfCharAtThisIndex(indexOfLastOpeningBracket);
                                    
        // AWT y grows downward, so this holds when the structure's highest top and lowest bottom
        // stay within the delimiter character's own extent.
        if(iTemp >= iTop - 0 && iTemp2 <= iBottom + 0)
        { 
			return new BracketInfo(false, -1, -1, -1);
        }

		int iFinalTop = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(
                           indexOfLastOpeningBracket, iLastClosingBracket);

		int iFinalBottom = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(
                           indexOfLastOpeningBracket, iLastClosingBracket);

        // The third argument is the top moved down by the font descent. The fourth is the span
        // from there to the bottom moved up by the descent. For example, top 10, bottom 50 and
        // descent 4 give 14 and 50 - 4 - 14 = 32.
        BracketInfo bi = 
               new BracketInfo(true, indexOfLastOpeningBracket, iFinalTop + _g.getFontMetrics().getDescent(), iFinalBottom - _g.getFontMetrics().getDescent() - (iFinalTop + _g.getFontMetrics().getDescent()) );

		return bi;
    }

  
}
