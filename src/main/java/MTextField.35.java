import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/* Text field that renders math strings held as character and token arrays.

*/
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener
{
	
	/**
	 * Set while the shared editor popup is open for this field.
	 */
	public boolean bPopupMenuUp = false;
	
	/**
	 * Token count; valid indexes are 0 to iCh - 1.
	 */
	public int iCh = 0;
	
	
	// Next 2 arrays hold tokens and token coded as Strings 
	public char chArray[] = new char[iMaxArraySize];
	
	/**
	 * Parallel to chArray. Entry i is the token code for character i, such as "SFD" or "EFD".
	 */
	public String sArray[] = new String[iMaxArraySize];
	/**
	 * Upper bound for undoIndex.
	 */
	private int maxUndoIndex = 0;
	/**
	 * 0 means nothing to undo. Equal to maxUndoIndex means nothing to redo.
	 */
	private int undoIndex = 0;
	
	
	public boolean bSelectionOnScreen = false;

	/**
	 * Static, so one popup menu serves every MTextField instance.
	 */
	public static JPopupMenu popupMenu_Editor;
	
	/**
	 * Enabled only when something was last copied or cut.
	 */
	private JMenuItem popupMenuItem_Paste; // Need to enable/disable on popup open
	/**
	 * Enabled only while a selection is on screen.
	 */
	private JMenuItem popupMenuItem_Delete; // Need to enable/disable on popup open
	/**
	 * This item and popupMenuItem_HideKeypad take turns at the same position in the shared popup.
	 */
	public static JMenuItem popupMenuItem_ShowKeypad;
	public static JMenuItem popupMenuItem_HideKeypad;
	
	
	/**
	 * Each flag lets the keypad item be swapped only for the one matching dialog field.
	 */
	private boolean bDisplayShowKeypadInPopup_mtfFind = false;
	private boolean bDisplayShowKeypadInPopup_mtfReplaceWith = false;
	private boolean bDisplayShowKeypadInPopup_mtfHorizontalVariable = false;
	private boolean bDisplayShowKeypadInPopup_mtfVerticalVariable = false;
	
	
	// Getting really ugly here!  
	// This returns a BracketInfo saying "not required" if top and bottom Y pixel coordinates of characters on left of closing bracket are situated such that a tall closing bracket is not necessary.
	public BracketInfo isThereAStructureEndDelimiterToTheLeftOfThisIndexExclusiveNeglectingClosingBracketsAndDoesThisStructureRequireATallClosingBracketToItsRight(int iThisIndex, Graphics g)
	{
		// This method returns true if there is a structure end delimiter just to the left of the character at this index, NEGLECTING
		// closing brackets, and if the structure just to the left of this index requires a tall closing bracket to its right.
		
		if (iThisIndex == 0)
		{
			return new BracketInfo(false, -1,-1,-1);// Don't want to look at index -1!
		}
		
		// Reached only for a negative index, since index 0 has already returned.
		if (iThisIndex - 1 < 0)
		{
			return new BracketInfo(false, -1,-1,-1);// Nothing to the left of this index.
		}
		
		
		// Below, find 1st index to left of this one --- neglect closing brackets ---  that is not a closing bracket.
		int iIndexSkippingClosingBracketsAndEndDelimiters = -1;
		
		
		// Walks left over any run of ')', ']' or '}'. Only the first other token is examined; the
		// loop then returns or breaks on it.
		for (int iIndex = iThisIndex - 1; iIndex >= 0; iIndex--)
		{
			if (chArray[iIndex] == ')' || chArray[iIndex] == ']' || chArray[iIndex] == '}')
			{
				
				continue;
				
			}
			else
			{

				// Only EFD, EMD and ESD qualify here; an EED, or any other token, makes the method
				// report that no tall bracket is needed.
				if (! (sArray[iIndex].equals("EFD") || sArray[iIndex].equals("EMD") || sArray[iIndex].equals("ESD")))
					// The first non closing bracket to the left of iThisIndex is not an end delimiter, so return false.
					return new BracketInfo(false, -1,-1,-1);
				
				// Else we have an end delimiter that is not a closing bracket.
				else
				{
						iIndexSkippingClosingBracketsAndEndDelimiters = iIndex;
						break;
				}
			}
		}
		
		// Still -1 only when everything to the left of iThisIndex is a closing bracket.
		if (iIndexSkippingClosingBracketsAndEndDelimiters == -1)
		{
			return new BracketInfo(false, -1,-1,-1);
		}
		
		
		// Else we have an end delimiter.
		
		
		// Get end delimiter top and bottom.  If the structure reaches above the end delimiter top or below
		// the end delimiter bottom, a tall closing bracket is required, else not!
		int iColonySdcIndex = getIndexOfStructureStartDelimiterWithThisEndDelimiter(iIndexSkippingClosingBracketsAndEndDelimiters);
		// The extremes span the whole structure, from its start delimiter to its end delimiter
		// inclusive.
		int iTopOfStructure = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iColonySdcIndex, iIndexSkippingClosingBracketsAndEndDelimiters);
		int iBottomOfStructure = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iColonySdcIndex, iIndexSkippingClosingBracketsAndEndDelimiters);
		int iTopOfClosingBrac = getTopOfCharAtThisIndex(iIndexSkippingClosingBracketsAndEndDelimiters);
		int iBottomOfClosingBrac = getBottomOfCharAtThisIndex(iIndexSkippingClosingBracketsAndEndDelimiters);
		
		
		// Swing Y grows downward, so the structure fits when its top is at or below the end
		// delimiter's top and its bottom is at or above the delimiter's bottom; only then is a
		// normal closing bracket enough.
		if (iTopOfStructure >= iTopOfClosingBrac - 0 && iBottomOfStructure <= iBottomOfClosingBrac + 0)
			{
				return new BracketInfo(false, -1,-1,-1);
			}
			else
			{
				
				int iGraphicsFontDescent = g.getFontMetrics().getDescent();
				// Both ends are pulled in by the font descent. For example, a structure top of 10,
				// bottom of 50 and descent of 4 give a bracket top of 14, bottom of 46 and height
				// (iBracketDy) of 32.
				int iTopOfTallClosingBracket = iTopOfStructure + iGraphicsFontDescent;// descent is a positive number.
				int iBottomOfTallClosingBracket = iBottomOfStructure - iGraphicsFontDescent;
				int iBracketDy = iBottomOfTallClosingBracket - iTopOfTallClosingBracket;
					return new BracketInfo(true, iIndexSkippingClosingBracketsAndEndDelimiters, iTopOfTallClosingBracket, iBracketDy);
				}
	}
	
	
	private BracketInfo isThereATallOpeningBracketToTheRightOfThisIndexThatIsMatchedToATallClosingBracket(int iThisIndex, Graphics g)
	{
		// If there is an opening bracket just to the right of the character at this index and it has a matching closing bracket,
		// returns its index together with the top Y and height the brackets get; otherwise returns false.
		
		if (iThisIndex == iCh - 1)// Don't want to look at last index + 1 in statement below!
			{
			return new BracketInfo(false, -1,-1,-1);// Index of -1 is a dummy.
			
		}
		
		// Only '(' and '[' count as opening brackets here, never '{'. The bracket must also have a
		// match somewhere in the whole string.
		if (sArray[iThisIndex + 1] != null && (chArray[iThisIndex + 1] == '(' || chArray[iThisIndex + 1] == '[') && doesBracketAtThisIndexHaveAMatchingBracket(iThisIndex + 1))
		{
			
			// There is an opening bracket just to the right of this index AND it has a matching bracket.
			int iOpeningBracketIndex = iThisIndex + 1;
			// The match is searched for only from the opening bracket to the last token.
			Selection selForOpeningMget = new Selection(iThisIndex +1, iCh - 1);
			
			int iMatchingClosingBracketIndexRelToOpeningMget = getMatchingBracket(iOpeningBracketIndex, selForOpeningMget);
			
			
			
			BracketInfo es = areTallBracketsRequiredBetweenTheseMatchingOpeningAndClosingBracketIndexes(iThisIndex + 1, iMatchingClosingBracketIndexRelToOpeningMget, g);
			
			int iOpeningBracketMatchingRequiresTallBracketTop = es.iTopYCoordOfBracket;
			// Holds the bracket height (iBracketDy), not a bottom Y coordinate.
			int iOpeningBracketMatchingRequiresTallBracketBottom = es.iBracketDy;
			Object structureExtremaInfo = null;
			
			// The flag is true whenever a matched bracket exists. Whether tall brackets are needed
			// is carried only in the top and height copied from es; es's own flag is not passed
			// on.
			return new BracketInfo(true, iOpeningBracketIndex, iOpeningBracketMatchingRequiresTallBracketTop, iOpeningBracketMatchingRequiresTallBracketBottom);
					
		}
		else
			{
			return new BracketInfo(false, -1,-1,-1);// Index of -1 is a dummy.
		}

	}
	
	
	private BracketInfo isThereATallClosingBracketToTheLeftOfThisIndexThatIsMatchedToATallOpeningBracket(int iThisIndex, Graphics g)
	{
		// If there is a closing bracket just to the left of the character at this index and it has a matching opening bracket,
		// returns its index together with the top Y and height the brackets get; otherwise returns false.
		
		if (iThisIndex == 0)// Don't want to look at first index -1 in statement below!
			{
			return new BracketInfo(false, -1,-1,-1);// Index of -1 is a dummy.
			
		}
				
		// Only ')' and ']' count as closing brackets here, never '}'.
		if (iThisIndex - 1 >= 0 && (chArray[iThisIndex - 1] == ')' || chArray[iThisIndex - 1] == ']') && doesBracketAtThisIndexHaveAMatchingBracket(iThisIndex - 1))
		{
			
			// There is a closing bracket just to the left of the character at this index, and it has a matching bracket.
			int iClosingBracketIndex = iThisIndex - 1;
			
			// The match is searched for only from index 0 to the closing bracket.
			Selection selForOpeningMget = new Selection(0, iClosingBracketIndex);
			
			int iMatchingOpeningBracketIndex = getMatchingBracket(iClosingBracketIndex, selForOpeningMget);
			
			BracketInfo es = areTallBracketsRequiredBetweenTheseMatchingOpeningAndClosingBracketIndexes(iMatchingOpeningBracketIndex, iClosingBracketIndex, g);
			
			int iClosingBracketMatchingRequiresTallBracketTop = es.iTopYCoordOfBracket;
			int iClosingBracketMatchingRequiresTallBracketBottom = es.iBracketDy;
			
			Object structureExtremaInfo = null;
			
			
			return new BracketInfo(true, iClosingBracketIndex, iClosingBracketMatchingRequiresTallBracketTop, iClosingBracketMatchingRequiresTallBracketBottom);
			
		}
		
		
		else
			{return new BracketInfo(false, -1,-1,-1);// Index of -1 is a dummy.
		}

	}
	
	

	/**
	 * Dispatches on the four start delimiter kinds. Any other token prints a message and returns
	 * -1, so callers must handle -1.
	 */
	public int getIndexOfStructureEndDelimiterWithThisStartDelimiter(int iIndex)
	{
		// Returns index pointing to structure end delimiter with this structure start delimiter.
		if (! (sArray[iIndex].equals("SED") || sArray[iIndex].equals("SFD") || sArray[iIndex].equals("SMD") || sArray[iIndex].equals("SSD")))
		{
			System.out.println("Inappropriate parameter to method: getIndexOfStructureEndDelimiterWithThisStartDelimiter(..) in Alg");
			return -1;
		}
		
		 
		
		if (sArray[iIndex].equals("SED"))
		{
			return getIndexOfEEDWithSEDAtThisIndex(iIndex);
		}
		
		else if (sArray[iIndex].equals("SFD"))
		{
			return getIndexOfEFDWithSFDAtThisIndex(iIndex);
		}
		
		else if (sArray[iIndex].equals("SMD"))
		{
			return getIndexOfEMDWithSMDAtThisIndex(iIndex);
		}
		
		
		else return getIndexOfESDWithSSDAtThisIndex(iIndex);
	}
		
	
	/**
	 * Mirror of the start-to-end lookup. A non end delimiter token prints a message and returns
	 * -1.
	 */
	public int getIndexOfStructureStartDelimiterWithThisEndDelimiter(int iIndex)
	{
		// Returns index pointing to structure start delimiter with this structure end delimiter.
		if (! (sArray[iIndex].equals("EED") || sArray[iIndex].equals("EFD") || sArray[iIndex].equals("EMD") || sArray[iIndex].equals("ESD")))
		{
			System.out.println("Inappropriate parameter to method: getIndexOfStructureStartDelimiterWithThisEndDelimiter(..) in Alg");
			return -1;
		}
		
		 
		
		if (sArray[iIndex].equals("EED"))
		{
			return getIndexOfSEDWithEEDAtThisIndex(iIndex);
		}
		
		else if (sArray[iIndex].equals("EFD"))
		{
			return getIndexOfSFDWithEFDAtThisIndex(iIndex);
		}
		
		else if (sArray[iIndex].equals("EMD"))
		{
			return getIndexOfSMDWithEMDAtThisIndex(iIndex);
		}
		
		
		else return getIndexOfSSDWithESDAtThisIndex(iIndex);
	}
	
	
	/**
	 * Indexes past the last token (iCh - 1) are ignored. An empty selection (startIndex >
	 * endIndex) returns false.
	 */
	public boolean isAtleastOneBracketPresentInSelection(Selection sel)
	{
		boolean bOneBracketPresentInSelection = false;
		
		for (int j = sel.startIndex; j <= sel.endIndex; ++j)
		{
			if (j > iCh - 1)
			{
				break;
				
			}
			
			if (isCharAtThisIndexABracket(j))
			{
				bOneBracketPresentInSelection = true;
				
				break;
			}
		}
			
		return bOneBracketPresentInSelection;
		
	}
	
	
		/**
		 * Matching is done within theSel only, so a bracket whose partner lies outside the
		 * selection counts as unclosed.
		 */
		private boolean isEveryBracketInThisSelectionClosed(Selection theSel)
	{
		// This method returns false if at least one bracket in the selection has no matching bracket, or if the selection holds no bracket.
		// If calling this method for entire math string, theSel = new Selection(0, iCh - 1)
		boolean bOneBracketPresentInSelection = false;
		// Assigned here but never updated in this method.
		int iIndexOfOpeningBracketWhoseClosingBracketWeAreNotFinding = -1;
		
		for (int j = theSel.startIndex; j <= theSel.endIndex; ++j)
		{
			if (j > iCh - 1)
			{
				break;
				
			}
			
			if (isCharAtThisIndexABracket(j))
			{
				bOneBracketPresentInSelection = true;
				
				int iPk = getMatchingBracket(j, theSel);
				
				if (iPk == -1)
					return false;
			}
				
		}
			
		return bOneBracketPresentInSelection;
		
	}
	
	
	/**
	 * Searches the whole math string, 0 to iCh - 1.
	 */
	private boolean doesBracketAtThisIndexHaveAMatchingBracket(int iBracketIndex)
	{
		// Looks for the matching bracket in the whole math string.
		int iMatchingBracketIndex = getMatchingBracket(iBracketIndex, new Selection(0, iCh - 1));
		
		if (iMatchingBracketIndex != -1)
			return true;
		
		return false;
	}
	
	
	private boolean isEveryBracketInThisDocumentClosed()
	{
		
		// With no tokens (iCh == 0) the selection is empty and this returns false.
		if (isEveryBracketInThisSelectionClosed(new Selection(0, iCh - 1)))
		{
			return true;
		}
		
		
		return false;
	}
		
	

	public void popupMenuCanceled(PopupMenuEvent e)
	{
		// Cleared on both cancel and hide, so the flag is false however the popup closes.
		bPopupMenuUp = false;
	}
	
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		bPopupMenuUp = false;
	}
	
	public void popupMenuWillBecomeVisible(PopupMenuEvent event)
	{
		bPopupMenuUp = true;
		
		// Delete is offered only while a selection is shown.
		if (bSelectionOnScreen == true)
			popupMenuItem_Delete.setEnabled(true);
		else popupMenuItem_Delete.setEnabled(false);
		
		// Paste depends on the algebra editor's last buffer edit, not on this field.
		if (AnalyticMath.algebraEditorJPanel.bLastInBufferEditWasACopyOrCut)
			popupMenuItem_Paste.setEnabled(true);
		else popupMenuItem_Paste.setEnabled(false);
		
		
		// These checks only disable undo and redo; nothing here re-enables them.
		if (undoIndex == 0)
		{
			setAllUndoMenuItemsAndButtonsDisabled();
		}
		
		
		// When undoIndex has reached maxUndoIndex there is nothing to redo.
		if (undoIndex == maxUndoIndex)
		{
			setAllRedoMenuItemsAndButtonsDisabled();
		}
		
		
		// Swap the Show/Hide keypad menu item to match whether the keypad of the owning dialog is visible.
		
		if (AnalyticMath.analyticMath.find_Dlg != null && AnalyticMath.analyticMath.find_Dlg.mtfFind != null && this == AnalyticMath.analyticMath.find_Dlg.mtfFind && bDisplayShowKeypadInPopup_mtfFind 
					&& ! (AnalyticMath.analyticMath.find_Dlg.keyPadDialog == null) && ! AnalyticMath.analyticMath.find_Dlg.keyPadDialog.isVisible())
		{
			// Keypad hidden: just change the JMenuItem to "Show keypad".
			
			int iPosShowKeypad = MTextField.popupMenu_Editor.getComponentIndex(MTextField.popupMenuItem_HideKeypad);
			
			// -1 means "Hide keypad" is not in the menu, so "Show keypad" is already in place and
			// nothing is swapped.
			if (iPosShowKeypad != -1)
			{
				
				// The popup menu is static and shared by every field, so the item is replaced at
				// the same position to keep the menu order.
				MTextField.popupMenu_Editor.remove(iPosShowKeypad);
				MTextField.popupMenu_Editor.insert(MTextField.popupMenuItem_ShowKeypad, iPosShowKeypad);
			}
			
			
		} else
		if (AnalyticMath.analyticMath.find_Dlg != null && AnalyticMath.analyticMath.find_Dlg.mtfFind != null && this == AnalyticMath.analyticMath.find_Dlg.mtfFind && bDisplayShowKeypadInPopup_mtfFind 
					&& ! (AnalyticMath.analyticMath.find_Dlg.keyPadDialog == null) && AnalyticMath.analyticMath.find_Dlg.keyPadDialog.isVisible())
		{
			// Keypad visible: just change the JMenuItem to "Hide keypad".
			
			int iPosShowKeypad = MTextField.popupMenu_Editor.getComponentIndex(MTextField.popupMenuItem_ShowKeypad);
			
			if (iPosShowKeypad != -1)
			{
				
				MTextField.popupMenu_Editor.remove(iPosShowKeypad);
				MTextField.popupMenu_Editor.insert(MTextField.popupMenuItem_HideKeypad, iPosShowKeypad);
			}
			
			
		} else
		if (AnalyticMath.analyticMath.replace_Dlg != null && AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith != null && this == AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith && bDisplayShowKeypadInPopup_mtfReplaceWith 
					&& ! (AnalyticMath.analyticMath.replace_Dlg.keyPadDialog == null) && ! AnalyticMath.analyticMath.replace_Dlg.keyPadDialog.isVisible())
		{
			// Keypad hidden: just change the JMenuItem to "Show keypad".
			
			int iPosShowKeypad = MTextField.popupMenu_Editor.getComponentIndex(MTextField.popupMenuItem_HideKeypad);
			
			if (iPosShowKeypad != -1)
			{
				
				MTextField.popupMenu_Editor.remove(iPosShowKeypad);
				MTextField.popupMenu_Editor.insert(MTextField.popupMenuItem_ShowKeypad, iPosShowKeypad);
			}
			
			
		} else
		if (AnalyticMath.analyticMath.replace_Dlg != null && AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith != null && this == AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith && bDisplayShowKeypadInPopup_mtfReplaceWith 
					&& ! (AnalyticMath.analyticMath.replace_Dlg.keyPadDialog == null) && AnalyticMath.analyticMath.replace_Dlg.keyPadDialog.isVisible())
		{
			// Keypad visible: just change the JMenuItem to "Hide keypad".
			
			int iPosShowKeypad = MTextField.popupMenu_Editor.getComponentIndex(MTextField.popupMenuItem_ShowKeypad);
			
			if (iPosShowKeypad != -1)
			{
				
				MTextField.popupMenu_Editor.remove(iPosShowKeypad);
				MTextField.popupMenu_Editor.insert(MTextField.popupMenuItem_HideKeypad, iPosShowKeypad);
			}
			
			
		}
		else
		if (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg != null && HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable != null && this == HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable && bDisplayShowKeypadInPopup_mtfHorizontalVariable 
					&& ! (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.keyPadDialog == null) && ! HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.keyPadDialog.isVisible())
		{
			// Keypad hidden: just change the JMenuItem to "Show keypad".
			
			int iPosShowKeypad = MTextField.popupMenu_Editor.getComponentIndex(MTextField.popupMenuItem_HideKeypad);
			
			if (iPosShowKeypad != -1)
			{
				
				MTextField.popupMenu_Editor.remove(iPosShowKeypad);
				MTextField.popupMenu_Editor.insert(MTextField.popupMenuItem_ShowKeypad, iPosShowKeypad);
			}
			
			
		} else
		if (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg != null && HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable != null && this == HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable && bDisplayShowKeypadInPopup_mtfHorizontalVariable 
					&& ! (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.keyPadDialog == null) && HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.keyPadDialog.isVisible())
		{
			// Keypad visible: just change the JMenuItem to "Hide keypad".
			
			int iPosShowKeypad = MTextField.popupMenu_Editor.getComponentIndex(MTextField.popupMenuItem_ShowKeypad);
			
			if (iPosShowKeypad != -1)
			{
				
				MTextField.popupMenu_Editor.remove(iPosShowKeypad);
				MTextField.popupMenu_Editor.insert(MTextField.popupMenuItem_HideKeypad, iPosShowKeypad);
			}
			
			
		} else
		if (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg != null && VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable != null && this == VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable && bDisplayShowKeypadInPopup_mtfVerticalVariable 
					&& ! (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.keyPadDialog == null) && ! VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.keyPadDialog.isVisible())
		{
			// Keypad hidden: just change the JMenuItem to "Show keypad".
			
			int iPosShowKeypad = MTextField.popupMenu_Editor.getComponentIndex(MTextField.popupMenuItem_HideKeypad);
			
			if (iPosShowKeypad != -1)
			{
				
				MTextField.popupMenu_Editor.remove(iPosShowKeypad);
				MTextField.popupMenu_Editor.insert(MTextField.popupMenuItem_ShowKeypad, iPosShowKeypad);
			}
			
			
		} else
		if (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg != null && VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable != null && this == VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable && bDisplayShowKeypadInPopup_mtfVerticalVariable 
					&& ! (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.keyPadDialog == null) && VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.keyPadDialog.isVisible())
		{
			// Keypad visible: just change the JMenuItem to "Hide keypad".
			
			int iPosShowKeypad = MTextField.popupMenu_Editor.getComponentIndex(MTextField.popupMenuItem_ShowKeypad);
			
			if (iPosShowKeypad != -1)
			{
				
				MTextField.popupMenu_Editor.remove(iPosShowKeypad);
				MTextField.popupMenu_Editor.insert(MTextField.popupMenuItem_HideKeypad, iPosShowKeypad);
			}
			
			
		}
	
	}
	
}
