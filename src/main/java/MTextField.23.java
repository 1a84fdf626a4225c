import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Text field whose characters live in the parallel arrays chArray, sArray and sArrayPath, all
 * indexed by character position. A caret at nCaret sits after the character at nCaret - 1.
 */
public class MTextField 

        extends JPanel
        implements ActionListener, Runnable, MouseMotionListener,
           MouseListener, PopupMenuListener, KeyListener, FocusListener {  

        /**
         * At 0 the caret is before the first character, so there is nothing to its left to
         * embellish.
         */
        private int nCaret = 0;
        public int iCh = 0;
        public char[] chArray = new char[iMaxArraySize];
        public String[] sArray = new String[iMaxArraySize]; //text modifiers or character-type flags
        /**
         * Embellishments are added or removed only on characters whose entry here equals nsPath.
         */
        public String[] sArrayPath = new String[iMaxArraySize];
        public Selection selOnScreen = new Selection(-1,-1); //indices of text selected on screen
        private String nsPath = "Bas";

	/**
	 * Adds (tf true) or removes (tf false) one embellishment code on the single selected
	 * character, or on the character left of the caret. Codes are kept as comma-separated entries
	 * in sArray. Each code may appear once per character. SPm and DPm exclude each other. Bar,
	 * hat, dot and the other non-prime codes do not stack with each other, but may sit beside VBo
	 * and one prime. Every rejection shows a dialog and returns before sArray is changed.
	 */
	public synchronized void setEmbellishmentOn(boolean tf, String embellishmentType)
	{
		// Readable name used only in messages; an unrecognised code keeps this generic word.
		String tempString = "embellishment";
		if (embellishmentType.equals("Bar"))
		{
			tempString = "bar";
		}
		else if (embellishmentType.equals("Hat"))
		{
			tempString = "hat";
		}
		else if (embellishmentType.equals("Dt1"))
		{
			tempString = "dot";
		}
		else if (embellishmentType.equals("Dt2"))
		{
			tempString = "double dot";
		}
		else if (embellishmentType.equals("VBo"))
		{
			tempString = "vector-bold characteristic";
		}
		else if (embellishmentType.equals("VSy"))
		{
			tempString = "vector symbol";
		}
		else if (embellishmentType.equals("OCi"))
		{
			tempString = "open circle";
		}
		else if (embellishmentType.equals("Tld"))
		{
			tempString = "tilde";
		}
		else if (embellishmentType.equals("SPm"))
		{
			tempString = "single prime";
		}
		else if (embellishmentType.equals("DPm"))
		{
			tempString = "double prime";
		}
		if (tf)
		{	
			//verify that character selected on screen or at caret
			//is on a variable or other character capable of embellishment
			if (!isSelectionOnScreen())
			{
				// Checks only the kind of character at the target. Primes may also target an EMD
				// position, because they then apply to the letter before the matching SMD; other
				// codes need a letter. With nCaret at 0 the first two tests are false, so the
				// third branch reports that nothing lies to the left.
				if (!embellishmentType.equals("SPm")
				    &&
				    !embellishmentType.equals("DPm")
				    &&
				    (nCaret > 0)
				    &&
				    (!Character.isLetter(chArray[nCaret - 1])))
				{
					JOptionPane.showMessageDialog(this,
"This character can not be embellished.","AnalyticMath",
JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				else if (
				    (embellishmentType.equals("SPm")
				    ||
				    embellishmentType.equals("DPm")) &&
				    (nCaret > 0) && (sArray[nCaret - 1] != null) &&
				    (!Character.isLetter(chArray[nCaret - 1]))
				    && (!sArray[nCaret - 1].equals("EMD")))
				{
					JOptionPane.showMessageDialog(this,"This character can not be embellished.","AnalyticMath",
JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				else if (nCaret == 0)
				{
					JOptionPane.showMessageDialog(this,
"No character to embellish.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
					return;
				}

			}
			else if (isSelectionOnScreen())
			{
// A non-letter whose sArray entry is null passes this check; the branches below then find no match
// and make no change.
if (!embellishmentType.equals("SPm") && !embellishmentType.equals("DPm") && 
				    sArray[selOnScreen.endIndex] != null 
				    && (!Character.isLetter(
				    chArray[selOnScreen.endIndex])))
				{
					JOptionPane.showMessageDialog(this,
"This character can not be embellished.","AnalyticMath",
JOptionPane.INFORMATION_MESSAGE);
					return;
				}

else if ((embellishmentType.equals("SPm") || embellishmentType.equals("DPm")) && 
				    sArray[selOnScreen.endIndex] != null 
				    && (!Character.isLetter(
				    chArray[selOnScreen.endIndex]))
&& (!sArray[selOnScreen.endIndex].equals("EMD")))
				{
					JOptionPane.showMessageDialog(this,
"This character can not be embellished.","AnalyticMath",
JOptionPane.INFORMATION_MESSAGE);
					return;
				}

			}
		
			// VBo is handled before the other codes because it skips the
			// isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes test, so it may join any
			// other code. Adding it twice does nothing and shows no message.
			if (embellishmentType.equals("VBo") 
			    && 
			    (isSelectionOnScreen())
			    &&
					getSelectionOnScreen().getNumberOfCharacters() == 1
					&& 
	Character.isLetter(chArray[selOnScreen.endIndex])
	&& 
	!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(
	sArray[selOnScreen.endIndex])
				&&  
					sArrayPath[selOnScreen.endIndex].equals(nsPath)
					) 
			{
				if (!doesThisCommaDelimitedStringContain(
				    sArray[selOnScreen.endIndex],embellishmentType))
				{
					addButtonDefnToEndOfThisIndexOf_sArray(
				    		selOnScreen.endIndex,embellishmentType,true);
				    		// endIndex is read before removeSelectionOnScreen is called.
				    		nCaret = selOnScreen.endIndex + 1; //caret after this char
			    			removeSelectionOnScreen();
			    			updateCharacterPositioningArrays();
				}
			}
			else if 
			     (
			     	embellishmentType.equals("VBo") 
				&&
				(!isSelectionOnScreen())
				&& 
				(nCaret - 1 >= 0)
				&&
			     	(Character.isLetter(chArray[nCaret - 1]))
			     	&&
			     	(!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(
				sArray[nCaret - 1]))
				&&
				(sArrayPath[nCaret - 1].equals(nsPath))
			     ) 
			{
				if (!doesThisCommaDelimitedStringContain(
				    sArray[nCaret - 1],embellishmentType))
				{
					addButtonDefnToEndOfThisIndexOf_sArray(
				    		nCaret - 1,embellishmentType,true);
			    			updateCharacterPositioningArrays();
				}
			}
			else if (!(embellishmentType.equals("SPm") ||
				embellishmentType.equals("DPm"))
			||
			(isSelectionOnScreen())
			) 
			{
			if (!(embellishmentType.equals("SPm") ||
				embellishmentType.equals("DPm"))
			||
			!(isSelectionOnScreen())
			) 
			{
				// Only a single-letter selection can take a non-prime code. Multi-character
				// selections are refused just below.
				if (isSelectionOnScreen() &&
				    getSelectionOnScreen().getNumberOfCharacters() == 1 &&
				    Character.isLetter(chArray[selOnScreen.endIndex]) &&
				    (!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[selOnScreen.endIndex])) &&
				    (sArrayPath[selOnScreen.endIndex].equals(nsPath)) 
				    
				   )
				{
					if (!doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex],embellishmentType) && (!isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(selOnScreen.endIndex)))
					{
				    		addButtonDefnToEndOfThisIndexOf_sArray(selOnScreen.endIndex ,embellishmentType ,true);
				    		nCaret = selOnScreen.endIndex + 1; //caret after this char
			    			removeSelectionOnScreen();
			    			updateCharacterPositioningArrays();
			    			
					}
					else if (doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex],embellishmentType)) //then already is such an embellishment so return
					{
						JOptionPane.showMessageDialog(this,"This selection is already embellished with a "+tempString+" - only one is permitted.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
						// Rejections from here on also call setF8F7F4F3BooleansToFalse; the
						// validation returns above do not.
						setF8F7F4F3BooleansToFalse();
						return;
					}
				else if (isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(selOnScreen.endIndex)) //then char already embellished with something other than vector bold or primes
				{
						JOptionPane.showMessageDialog(this,"This multiple embellishment is not permitted.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
						setF8F7F4F3BooleansToFalse();
						return;
				}
				}
				else if (isSelectionOnScreen() 
				    && 
				    (getSelectionOnScreen().getNumberOfCharacters() > 1
				    )
				    )
				{
					JOptionPane.showMessageDialog(this,
"At this time, multiple character expressions can not have bars applied to them.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
					setF8F7F4F3BooleansToFalse();
					return;
				}	
				else if (!isSelectionOnScreen() && iCh > 0
				&&
				(nCaret - 1 >= 0)
				&&
			     	(Character.isLetter(chArray[nCaret - 1]))
			     	&&
			     	(!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(
				sArray[nCaret - 1]))
				&&
				(sArrayPath[nCaret - 1].equals(nsPath))
				)
				{
					if (!doesThisCommaDelimitedStringContain(sArray[nCaret - 1],embellishmentType) && (!isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(nCaret - 1)) )
					{
				    		addButtonDefnToEndOfThisIndexOf_sArray(nCaret - 1 ,embellishmentType ,true);
			    			updateCharacterPositioningArrays();
					}
					else if (doesThisCommaDelimitedStringContain(sArray[nCaret - 1],embellishmentType))
					{
						JOptionPane.showMessageDialog(this,"The character to the left of the caret is already embellished\nwith a "+tempString+" - only one is permitted.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
						setF8F7F4F3BooleansToFalse();
						return;
					}
				else if (isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(nCaret - 1)) 
				{
						JOptionPane.showMessageDialog(this,"This multiple embellishment is not permitted.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
						setF8F7F4F3BooleansToFalse();
						return;
				}
				}
			}
			else //prime with a selection on screen
			{
				// A multi-character selection is refused in three cases, numbered [1] to [3] so
				// each refusal can be told apart. The selection is accepted when it ends on an EMD
				// and starts no earlier than the letter before that EMD's matching SMD, i.e. the
				// letter together with its SMD...EMD group.
				if (
				  (isSelectionOnScreen() && 
				  ( getSelectionOnScreen().getNumberOfCharacters() > 1
				  )
				  )
				  )
				  {
				  	if (
				  	(selOnScreen.endIndex >= 0) && 
				    	(Character.isLetter(chArray[selOnScreen.endIndex]))
				   	&&
				   	(!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[selOnScreen.endIndex]))
				    	&&
	   				(sArrayPath[selOnScreen.endIndex].equals(nsPath)) 
	   				&&
	   				(
				    	(sArray[selOnScreen.endIndex+1] == null)
				    	||
				    	((sArray[selOnScreen.endIndex+1] != null) && (!sArray[selOnScreen.endIndex+1].equals("SMD")))
				    	)
				    	)
				    	{
				    		JOptionPane.showMessageDialog(this,"[1]  At present, this type of multiple-character expressions can not be embellished.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
						setF8F7F4F3BooleansToFalse();
						return;
				    	}
				    	else if (
				    				(selOnScreen.endIndex >= 0) && (sArray[selOnScreen.endIndex] != null) && Character.isLetter(chArray[selOnScreen.endIndex])
				    				&&
				    				(!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[selOnScreen.endIndex]))
				    				&&
				    				(sArrayPath[selOnScreen.endIndex].equals(nsPath))
				    				&&
				    				(sArray[selOnScreen.endIndex+1] != null)
				    				&&
				    				(sArray[selOnScreen.endIndex+1].equals("SMD"))
				    			)
				{
					if (selOnScreen.startIndex < selOnScreen.endIndex)
					{
						JOptionPane.showMessageDialog(this,"[2]  At present, this type of multiple-character expressions can not be embellished.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
						setF8F7F4F3BooleansToFalse();
						return;
					}
				}
				
	   			
	   			
	   			else if (
	   				(sArray[selOnScreen.endIndex] != null)
	   				&&
	   				(sArray[selOnScreen.endIndex].equals("EMD"))
					&&
	   				(sArrayPath[selOnScreen.endIndex].equals(nsPath))
	   				&&
	   				(
	   					(getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1 >= 0)
	   				    &&
	   				    (sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1] != null)
	   				    &&
	   				    (
			     		(Character.isLetter(chArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1]))
			     		&&
	   				(!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex)-1]))
			    		)
	   				)
	   			)
	   				{
	   					if (selOnScreen.startIndex < getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1)
						{
							JOptionPane.showMessageDialog(this,"[3]  At present, this type of multiple-character expressions can not be embellished.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
							setF8F7F4F3BooleansToFalse();
							return;
						}
				    	}
				}
				// A prime can go to one of three targets: a letter not followed by SMD, a letter
				// followed by SMD, or an EMD whose matching SMD follows a letter. In the last case
				// the prime goes on that letter; with the SMD at 5 and the EMD at 8, selecting
				// index 8 primes index 4.
				if ((selOnScreen.endIndex >= 0) && (Character.isLetter(chArray[selOnScreen.endIndex]))
				&&
			(!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[selOnScreen.endIndex]))
				&&
			(sArrayPath[selOnScreen.endIndex].equals(nsPath))
			&&
				    	(
			(sArray[selOnScreen.endIndex+1] == null)
			||
			((sArray[selOnScreen.endIndex+1] != null) 
			&&
			(!sArray[selOnScreen.endIndex+1].equals("SMD")))
				    	)
				    	)
					{
						// Only one prime is allowed per character: a DPm is refused where an SPm
						// already is, and the reverse.
						if (doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex],"SPm") || doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex],"DPm")) 
						//then try to add another prime
						{
							JOptionPane.showMessageDialog(this,"Only one 'prime-type' embellishment is permitted per character.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
							setF8F7F4F3BooleansToFalse();
							return;
						}
						addButtonDefnToEndOfThisIndexOf_sArray(selOnScreen.endIndex ,embellishmentType ,true);
				    nCaret = selOnScreen.endIndex + 1; //caret after this char
			    removeSelectionOnScreen();
			    updateCharacterPositioningArrays();
			    setCaretNVariablesForThisCharIndex(nCaret-1);
					}
					else if ((selOnScreen.endIndex >= 0) && (sArray[selOnScreen.endIndex] != null) && Character.isLetter(chArray[selOnScreen.endIndex])
					&&
			(!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[selOnScreen.endIndex]))
					&&
					(sArrayPath[selOnScreen.endIndex].equals(nsPath))
					&&
					(sArray[selOnScreen.endIndex+1] != null)
					&&
					(sArray[selOnScreen.endIndex+1].equals("SMD"))
					)
				{
						if (doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex],"SPm") || doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex],"DPm")) //then try to add another prime
						{
							JOptionPane.showMessageDialog(this,"Only one 'prime-type' embellishment is permitted per character.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
							setF8F7F4F3BooleansToFalse();
							return;
						}
				    		addButtonDefnToEndOfThisIndexOf_sArray(selOnScreen.endIndex ,embellishmentType ,true);
			    			nCaret = selOnScreen.endIndex + 1; //caret after this char
			    			removeSelectionOnScreen();
			    			updateCharacterPositioningArrays();
			    			// The caret is moved to just after the EMD that matches the SMD at
			    			// endIndex + 1, rather than after the primed letter.
			    			nCaret = getIndexOfEMDWithSMDAtThisIndex(selOnScreen.endIndex + 1) + 1;//caret after this char
			    			setCaretNVariablesForThisCharIndex(nCaret-1);
				}
				else if (
	   				(sArray[selOnScreen.endIndex] != null)
	   				&&
	   				(sArray[selOnScreen.endIndex].equals("EMD"))
					&&
	   				(sArrayPath[selOnScreen.endIndex].equals(nsPath))
	   				&&
	   				(
		   				(getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1 >= 0)
	   				    &&
	   				    (sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1] != null)
	   				    &&
	   				    (
			     			(Character.isLetter(chArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1]))
			     			&&
	   						(!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex)-1]))
			     		)
			     	)
	   				&&
	   				(sArrayPath[selOnScreen.endIndex].equals(nsPath))
	   			)
				{
						if (doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex)-1],"SPm") || doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex)-1],"DPm")) //then try to add another prime
						{
							JOptionPane.showMessageDialog(this,"Only one 'prime-type' embellishment is permitted per character.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
							setF8F7F4F3BooleansToFalse();
							return;
						}
	   					addButtonDefnToEndOfThisIndexOf_sArray(getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1 ,embellishmentType ,true);
			    			// The caret goes after the selection's end, which is the EMD, not
			    			// after the primed letter.
			    			nCaret = selOnScreen.endIndex + 1; //caret after this char
			    			removeSelectionOnScreen();
			    			updateCharacterPositioningArrays();
			    			setCaretNVariablesForThisCharIndex(nCaret-1);
				}
			}
			}
			else //prime with no selection on screen -- attempt to 
			//add it to the character left of the caret
			{
				// sArray[nCaret] is the entry right of the caret, so nCaret must stay below the
				// array size.
				if (
				    (nCaret - 1 >= 0) 
				    &&
				    (Character.isLetter(
				    chArray[nCaret - 1]))
				    &&
				    (!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(
				    sArray[nCaret - 1]))
				    &&
				    (sArrayPath[nCaret - 1].equals(nsPath))
				    &&
				    (
				    (sArray[nCaret] == null)
				    ||
				    ((sArray[nCaret] != null) && (!sArray[nCaret].equals("SMD")))
				    )
				    )
					{
						if (doesThisCommaDelimitedStringContain(sArray[nCaret - 1],"SPm") || doesThisCommaDelimitedStringContain(sArray[nCaret - 1],"DPm")) //then try to add another prime
						{
							JOptionPane.showMessageDialog(this,"Only one 'prime-type' embellishment is permitted per character.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
							setF8F7F4F3BooleansToFalse();
							return;
						}
						addButtonDefnToEndOfThisIndexOf_sArray(nCaret - 1 ,embellishmentType ,true);
			    updateCharacterPositioningArrays();
			    setCaretNVariablesForThisCharIndex(nCaret-1);
					}
			else if (
				   (nCaret - 1 >= 0) 
				   &&
				   (sArray[nCaret - 1] != null)
					&&
				   (Character.isLetter(
			     	chArray[nCaret - 1])
			     	)
			     	&&
			     	(!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(
				sArray[nCaret - 1]))
				&&
				(sArrayPath[nCaret - 1].equals(nsPath))
				&&
				(
				(sArray[nCaret] != null)
				&&
				(sArray[nCaret].equals("SMD"))
				)
				)
				{
					if (doesThisCommaDelimitedStringContain(sArray[nCaret - 1],"SPm") || doesThisCommaDelimitedStringContain(sArray[nCaret - 1],"DPm")) //then try to add another prime
					{
						JOptionPane.showMessageDialog(this,"Only one 'prime-type' embellishment is permitted per character.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
						setF8F7F4F3BooleansToFalse();
						return;
					}
						addButtonDefnToEndOfThisIndexOf_sArray(nCaret - 1 ,embellishmentType ,true);
			    				updateCharacterPositioningArrays();
			    				// The caret skips past the group that follows the letter. With the
			    				// letter at 3, SMD at 4 and EMD at 7, index 3 is primed and nCaret
			    				// becomes 8.
			    				nCaret = getIndexOfEMDWithSMDAtThisIndex(nCaret) + 1;//caret after this char
			    				setCaretNVariablesForThisCharIndex(nCaret-1);
				}
				else if (
				    	(sArray[nCaret - 1] != null)
	   				&&
	   				(sArray[nCaret - 1].equals("EMD"))
					&&
					(sArrayPath[nCaret - 1].equals(nsPath))
	   				&&
					(
		   				(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1 >= 0)
	   				    &&
	   				    (sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1] != null)
	   				    &&
	   				    (
				     		(Character.isLetter(chArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1]))
				     		&&
	   						(!isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1]))
			    				)
			    			)
	   				&&
	   				(sArrayPath[nCaret - 1].equals(nsPath))
	   				)
				{
					// The prime check is made on the base letter before the SMD, not on the EMD
					// left of the caret.
					if (doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1],"SPm") || 
				
				    doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1],"DPm")) //then try to add another prime
					{
						JOptionPane.showMessageDialog(this,"Only one 'prime-type' embellishment is permitted per character.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
						setF8F7F4F3BooleansToFalse();
						return;
					}
					
					
	   					addButtonDefnToEndOfThisIndexOf_sArray(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1 ,embellishmentType ,true);
			    			updateCharacterPositioningArrays();
			    			setCaretNVariablesForThisCharIndex(nCaret-1);
				}
			}
		}
		else //button is false -- remove the embellishment if it's in the text already
		{       
			// Each removal branch acts only when the code is present at its target. If no branch
			// matches, nothing changes and no message is shown.
			if (
			    embellishmentType.equals("VBo") 
			    && 
			    (isSelectionOnScreen())
			    &&
					getSelectionOnScreen().getNumberOfCharacters() == 1
					&&  
					(
					doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex],embellishmentType)
					)
					&&  
					sArrayPath[selOnScreen.endIndex].equals(nsPath)
					) 
			{
				removeButtonDefnFromThisIndexOf_sArray(selOnScreen.endIndex ,embellishmentType, true);
		    		nCaret = selOnScreen.endIndex + 1; //caret after this char
			    	removeSelectionOnScreen();
			    	updateCharacterPositioningArrays();
				
			}
			else if 
			     (
			     	embellishmentType.equals("VBo") 
				&&
				(!isSelectionOnScreen())
				&& 
				(iCh > 0)
				&&
				(nCaret - 1 >= 0)
				&&
			     	(doesThisCommaDelimitedStringContain(
			     	sArray[nCaret - 1],embellishmentType))
			     	&&
			     	(sArrayPath[nCaret - 1].equals(nsPath))
			     ) 
			{
				removeButtonDefnFromThisIndexOf_sArray(nCaret - 1 ,embellishmentType, true);
			    	updateCharacterPositioningArrays();

			}
			else if (
				    (embellishmentType.equals("SPm")
				    ||
				    embellishmentType.equals("DPm")) &&
				(isSelectionOnScreen()) &&
				(getSelectionOnScreen().getNumberOfCharacters() == 1) 
				&& 
				(doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex],embellishmentType))
				&&
				(sArrayPath[selOnScreen.endIndex].equals(nsPath))
				)
				{
					removeButtonDefnFromThisIndexOf_sArray(selOnScreen.endIndex ,embellishmentType, true);
		    			nCaret = selOnScreen.endIndex + 1; //caret after this char
			    		removeSelectionOnScreen();
			    		updateCharacterPositioningArrays();
			    		setCaretNVariablesForThisCharIndex(nCaret-1);
				}
				else if ((embellishmentType.equals("SPm")
				    ||
				    embellishmentType.equals("DPm")) &&
				(isSelectionOnScreen()) &&
				    	(sArray[selOnScreen.endIndex] != null) 
				    			&& (sArray[selOnScreen.endIndex].equals("EMD"))
				    			&&
	   			(sArrayPath[selOnScreen.endIndex].equals(nsPath))&&
				(getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1 >= 0)
				&&
				(sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1] != null)
				&&	
				(doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1],embellishmentType))				
				)
				{
					// In this branch the selection and nCaret are left as they were.
					removeButtonDefnFromThisIndexOf_sArray(getIndexOfSMDWithEMDAtThisIndex(selOnScreen.endIndex) - 1 ,embellishmentType, true);
			    		updateCharacterPositioningArrays();
			    			setCaretNVariablesForThisCharIndex(nCaret-1);
					
				}
			else if ((embellishmentType.equals("SPm")
				    ||
				    embellishmentType.equals("DPm")) &&
				(!isSelectionOnScreen()) && (nCaret - 1 >= 0)&&
				(doesThisCommaDelimitedStringContain(sArray[nCaret - 1],embellishmentType))				
				&&
				(sArrayPath[nCaret - 1].equals(nsPath))
				)
				{
					removeButtonDefnFromThisIndexOf_sArray(nCaret - 1 ,embellishmentType, true);
			    		updateCharacterPositioningArrays();
			    			setCaretNVariablesForThisCharIndex(nCaret-1);
				}
			
			else if (
				    (embellishmentType.equals("SPm")
				    ||
				    embellishmentType.equals("DPm")) &&
				(!isSelectionOnScreen()) && (nCaret - 1 >= 0)&&
				(sArray[nCaret - 1] != null) 
				    	&& 
				    	(sArray[nCaret - 1].equals("EMD"))
				    	&&
				    	(sArrayPath[nCaret - 1].equals(nsPath))
				    	&&	
				    (getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1 >= 0)
				    &&
				(sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1] != null)
				&&
				(doesThisCommaDelimitedStringContain(sArray[getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1],embellishmentType))				
				)
				{
					removeButtonDefnFromThisIndexOf_sArray(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1) - 1 ,embellishmentType, true);
			    		updateCharacterPositioningArrays();
			    			setCaretNVariablesForThisCharIndex(nCaret-1);
				}
			else if (
				    isSelectionOnScreen() && 
				getSelectionOnScreen().getNumberOfCharacters() == 1
				&&  
				(
				doesThisCommaDelimitedStringContain(sArray[selOnScreen.endIndex],embellishmentType)
				)
			 	&&  
				sArrayPath[selOnScreen.endIndex].equals(nsPath)
				) 
			{
				removeButtonDefnFromThisIndexOf_sArray(selOnScreen.endIndex ,embellishmentType, true);
		    		nCaret = selOnScreen.endIndex + 1; //caret after this char
			    	removeSelectionOnScreen();
			    	updateCharacterPositioningArrays();
			    	setCaretNVariablesForThisCharIndex(nCaret-1);
				
			}
			else
			{
				// For removal, multi-character selections are refused whatever the code.
				if (isSelectionOnScreen() && 
				    getSelectionOnScreen().getNumberOfCharacters() > 1) //ask to select one char to check
				{
					JOptionPane.showMessageDialog(this,"To remove a "+tempString+" from a character, select only that character.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
					setF8F7F4F3BooleansToFalse();
					return;
				}	
				else if (!(isSelectionOnScreen())
				&&
				(nCaret - 1 >= 0)
				&&
			     	(doesThisCommaDelimitedStringContain(sArray[nCaret - 1],embellishmentType))
			     	&&
			     	(sArrayPath[nCaret - 1].equals(nsPath))
				)
				{
					removeButtonDefnFromThisIndexOf_sArray(nCaret - 1 ,embellishmentType, true);
			    		updateCharacterPositioningArrays();
			    		setCaretNVariablesForThisCharIndex(nCaret-1);
				}
				
			
			}
		}
		// Every path that changed sArray reaches this repaint; the rejection returns above skip
		// it.
		repaint(); //to redraw the changed embellishment
	}


}
