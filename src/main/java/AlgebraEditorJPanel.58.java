/*
 * Edits algebra text held as two parallel arrays: chArray holds the displayed characters and
 * sArray holds a tag for each position, with iCh positions in use. The bracket methods look
 * outward from an index, past adjacent bracket characters, for a structure delimiter or a matched
 * bracket pair. They return a BracketInfo giving the pixel top and height that a tall bracket
 * needs to enclose that content. For the on-screen selection, the calculation lister runs a fixed
 * series of checks, numbers the ones that apply, and otherwise shows a short error text. The popup
 * menu recomputes which items are enabled each time it opens, using the selection, the copy/cut
 * flag, the text length and the undo indexes, and actionPerformed dispatches its items by event
 * source.
 */
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The panel is its own listener for printing, actions, mouse, popup and key events, so every
 * handler shares the fields below; any edit must keep iCh, chArray and sArray in step.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener

{

	/**
	 * Valid indexes run from 0 to iCh-1, and every scan below stops at iCh-1 rather than at the
	 * array length.
	 */
	public int iCh = 0; // local character count

	/**
	 * Bracket characters are recognised from this array, while structure delimiters at the same
	 * position are recognised only through the matching entry of sArray.
	 */
	public char[] chArray = new char[iMaxArraySize]; // local char array

	/**
	 * Tags compared here include SFD, SMD, SSD and SED for structure starts and EFD, EMD, ESD and
	 * EED for ends; the forward checks treat a null entry just after the used text as the end of
	 * the document.
	 */
	public String[] sArray = new String[iMaxArraySize]; // local string array analog of char array

	/**
	 * Upper bound of the undo position; when the popup opens, redo is disabled once undoIndex
	 * reaches this value.
	 */
	private int maxUndoIndex = 0;

	/**
	 * When the popup opens, undo is disabled while this is 0, so it is expected to stay between 0
	 * and maxUndoIndex.
	 */
	private int undoIndex = 0;

	/**
	 * In the code shown, this flag alone decides whether the Paste item is enabled.
	 */
	public boolean bLastInBufferEditWasACopyOrCut = false; // to prevent invocation of selection sensitive editor
														   // methods when the last user edit operation was not a
														   // copy or cut, the buffer does not contain a selection, so
														   // if paste is requested nothing should happen

	public Selection selOnScreen = new Selection(-1,-1); // The selected text on the screen


	/**
	 * When false, every selection-dependent popup item is disabled whatever selOnScreen holds, so
	 * the two must be updated together.
	 */
	public boolean bSelectionOnScreen = false;


	// Popup menu

	private JMenuItem popupMenuItem_EvaluateSelectedExpression;

	/**
	 * Enabled only while a selection exists; its action defers the list update until the current
	 * event has finished.
	 */
	private JMenuItem popupMenuItem_ListPossibleCalcs;

	/**
	 * Enabled only while a selection exists and the plot panel's own plot button is enabled.
	 */
	public JMenuItem popupMenuItem_Plot;

	private JMenuItem popupMenuItem_Brackets;

	private JMenuItem popupMenuItem_Cut;

	private JMenuItem popupMenuItem_Copy;

	private JMenuItem popupMenuItem_Paste;

	private JMenuItem popupMenuItem_Delete;

	/**
	 * Undo and Redo items are static, so they are shared by every panel instance and are compared
	 * through the class name in actionPerformed.
	 */
	public static JMenuItem popupMenuItem_Undo;

	public static JMenuItem popupMenuItem_Redo;

	/**
	 * Enabled only when the document holds at least one character.
	 */
	private static JMenuItem popupMenuItem_ToggleBookmark;


	// The following methods determine when tall brackets should be displayed next to a structure.
	//
	// Class BracketInfo is used as a way to return several items of information from a single method,
	// but the return values only have meaning if the first return value of the object is set true!


	// Searches forwards from the index (exclusive), skipping opening bracket tokens, for a structure Start
	// Delimiter token. If the first non-bracket token is such a delimiter and the structure it starts reaches
	// higher or lower than that delimiter character, the index of the delimiter is returned together with true
	// and the top and height of the smallest bounding box of the structure.
	//
	// When there is no such structure present, this method returns <false>, <-1>, <-1> <-1>.
	// !!! Please note that the top and dy values, when returned, are relative to the top and bottom of the text area
	// of the JPanel !!!
	//
	// A structure delimiter character is a Start or End charater of a function, Matrix or Set.

	public BracketInfo isThereAStructureStartDelimiterToTheRightOfThisIndexExclusiveNeglectingOpeningBracketsAndDoesThisStructureRequireATallOpeningBracketToItsLeft(int i,
			Graphics g)
	{
		// Stays -1 unless the scan meets a start delimiter; the test after the loop relies on
		// this.
		int iStartDelimIndex = -1;
		// These three values become the returned box top, an intermediate bottom, and the returned
		// height, all in panel pixels.
		int iDistFromTopOfLineToHighestCharOfContiguousTITRString;
		int iDistFromBottomOfLineToDeepestCharOfContiguousTITRString;
		int iHeightNeededToEncloseTITRString;


		// At the last used position nothing lies to the right, so i+1 would already be past the
		// text.
		if (i == iCh - 1) // special end of document case
		{
			return new BracketInfo(false, -1, -1, -1);
		}

		// Testing the tag at i+1 for null here stops the loop from calling equals on a null entry
		// at its first position.
		if (sArray[i + 1] == null) // special end of document case
		{
			return new BracketInfo(false, -1, -1, -1);
		}

		// Example: if the positions after i hold '(' '[' SFD, the loop skips both brackets and
		// stops with iStartDelimIndex = i+3; any other token met first ends the search with false.
		for (int p = i + 1; p <= iCh - 1; p++) // special end of document cases dealt with in loop
		{
			if (p <= iCh - 1 && (chArray[p] == '(' || chArray[p] == '[' || chArray[p] == '{')) // skip bracket
			{
				continue;
			}
			else if (p <= iCh - 1 && (sArray[p].equals("SFD") || sArray[p].equals("SMD") || sArray[p].equals("SSD")))
			{
				iStartDelimIndex = p;
				break;
			}
			else
			{
				return new BracketInfo(false, -1, -1, -1);
			}
		}

		// Reached when only bracket characters lie between i and the end of the text, for example
		// text ending in "((" after i.
		if (iStartDelimIndex == -1)
		{
			return new BracketInfo(false, -1, -1, -1);
		}

		// Here we know that a structure start delimiter appears to its right. We must now determine whether the
		// current type will grow in height beyond a charater height as it is displayed.

		int p = iStartDelimIndex;
		// salpa[0] holds the start delimiter index for the bound lookups that follow.
		int salpa[] = new int[2];
		salpa[0] = p;

		// The matching end index is chosen by delimiter kind, for example the EFD that pairs with
		// an SFD.
		int iEndDelimIndex = getIndexOfStructureEndDelimiterWithThisStartDelimiter(p);

		// Now that we have the starting and ending structure delimiters, calculate the height required to display
		// the structure.
		int iTopOfHighestCharInBoundsInclusive;
		int iBottomOfLowestCharInBoundsInclusive;

		// Both bounds span the delimiters inclusively, so any raised or lowered content inside the
		// structure moves them away from the delimiter's own extent.
		iTopOfHighestCharInBoundsInclusive = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(salpa[0], iEndDelimIndex);
		iBottomOfLowestCharInBoundsInclusive = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(salpa[0], iEndDelimIndex);

		// The start delimiter glyph is the reference height: the structure needs a tall bracket
		// only when its content reaches beyond this glyph.
		int iTopOfStructureStartDelimChar = getTopOfCharAtThisIndex(p);
		int iBottomOfStructureStartDelimChar = getBottomOfCharAtThisIndex(p);

		// Screen y grows downward, so the structure fits within one character when its top is not
		// above and its bottom is not below the delimiter; for example, top 20 against 20 and
		// bottom 36 against 36 returns false.
		if ((iTopOfHighestCharInBoundsInclusive >= iTopOfStructureStartDelimChar - 0)
			&& (iBottomOfLowestCharInBoundsInclusive <= iBottomOfStructureStartDelimChar + 0))
		{
			return new BracketInfo(false, -1, -1, -1);
		}
		// else continue, since at least one char in string exceeds the height of the structure start delimiter
	

		// Here we know that a structure exists which exceeds the height of a single character. Now we must
		// determine the height of the smallest rectangle which can bound the element.

		int p1 = iStartDelimIndex;
		int p2 = iEndDelimIndex;

		// The returned box covers the same inclusive range, from the start delimiter to its end
		// delimiter.
		iTopOfHighestCharInBoundsInclusive = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(p1, p2);
		iBottomOfLowestCharInBoundsInclusive = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(p1, p2);

		// The bounding box is shrunk at top and bottom by the font descent.

		iDistFromTopOfLineToHighestCharOfContiguousTITRString = iTopOfHighestCharInBoundsInclusive
			+ g.getFontMetrics().getDescent();
		iDistFromBottomOfLineToDeepestCharOfContiguousTITRString = iBottomOfLowestCharInBoundsInclusive
			- g.getFontMetrics().getDescent();

		// Worked example: with a bounds top of 10, a bottom of 50 and a descent of 4, the box top
		// becomes 14, the bottom 46, and the height 46 - 14 = 32.
		iHeightNeededToEncloseTITRString = iDistFromBottomOfLineToDeepestCharOfContiguousTITRString
			- iDistFromTopOfLineToHighestCharOfContiguousTITRString;

		// Here we know the required height and position in pixels of the smallest bounding box for the structure.
		return new BracketInfo(true, iStartDelimIndex, iDistFromTopOfLineToHighestCharOfContiguousTITRString,
			iHeightNeededToEncloseTITRString);

	} // end method: isThereAStructureStartDelimiterToTheRightOfThisIndexExclusiveNeglectingOpeningBracketsAndDoesThisStructureRequireATallOpeningBracketToItsLeft()

	// Searches backwards from the index (exclusive), skipping closing bracket tokens, for a structure End
	// Delimiter token. If the first non-bracket token is such a delimiter and the structure it ends reaches
	// higher or lower than that delimiter character, the index of the delimiter is returned together with true
	// and the top and height of the smallest bounding box of the structure.
	//
	// When there is no such structure present, this method returns <false>, <-1>, <-1>, <-1>.
	// !!! Please note that the top and dy values, when returned, are relative to the top and bottom of the text area
	// of the JPanel !!!
	//
	// A structure delimiter character is a Start or End charater of a function, Matrix or Set.

	public BracketInfo isThereAStructureEndDelimiterToTheLeftOfThisIndexExclusiveNeglectingClosingBracketsAndDoesThisStructureRequireATallClosingBracketToItsRight(int i,
			Graphics g)
	{
		int iEndDelimIndex = -1;
		int iDistFromTopOfLineToHighestCharOfContiguousTITRString;
		int iDistFromBottomOfLineToDeepestCharOfContiguousTITRString;
		int iHeightNeededToEncloseTITRString;

		// Nothing lies to the left of position 0.
		if (i == 0) // special beginning of document case
		{
			return new BracketInfo(false, -1, -1, -1);
		}

		if ((i - 1) < 0) // special beginning of document case
		{
			return new BracketInfo(false, -1, -1, -1);
		}

		// Scans leftward; unlike the forward search it calls equals on sArray without a null
		// check, so every position below i must hold a tag. Example: EMD ')' ']' just before i
		// skips both closers and stops at EMD.
		for (int p = i - 1; p >= 0; p--) // special beginning of document cases dealt with in loop
		{
			if (chArray[p] == ')' || chArray[p] == ']' || chArray[p] == '}') // skip bracket
			{
				continue;
			}
			if (sArray[p].equals("EFD") || sArray[p].equals("EMD") || sArray[p].equals("ESD"))
			{
				iEndDelimIndex = p;
				break;
			}
			else
			{
				return new BracketInfo(false, -1, -1, -1);
			}
		}

		// Reached only when every position from i-1 down to 0 is a closing bracket.
		if (iEndDelimIndex == -1)
		{
			return new BracketInfo(false, -1, -1, -1);
		}

		// Here we know that a structure end delimiter appears to its left. We must now determine whether the
		// current type will grow in height beyond a charater height as it is displayed.

		int p = iEndDelimIndex;

		int x = p;
		int salpa[] = new int[2];
		salpa[1] = x; // end structure delimiter

		// The loop accepts only EFD, EMD and ESD, so the helper's rejection branch that returns -1
		// is not reached from here.
		x = getIndexOfStructureStartDelimiterWithThisEndDelimiter(x);

		salpa[0] = x; // start structure delimiter

		// Now that we have the starting and ending structure delimiters, calculate the height required to display
		// the structure.
		int iTopOfHighestCharInBoundsInclusive;
		int iBottomOfLowestCharInBoundsInclusive;

		iTopOfHighestCharInBoundsInclusive = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(salpa[0], salpa[1]);
		iBottomOfLowestCharInBoundsInclusive = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(salpa[0], salpa[1]);

		// The end delimiter glyph is the reference height here, mirroring the forward method.
		int iTopOfStructureEndDelimChar = getTopOfCharAtThisIndex(p);
		int iBottomOfStructureEndDelimChar = getBottomOfCharAtThisIndex(p);

		// Same rule as the forward method: a false result means the content stays within the
		// delimiter glyph's top and bottom.
		if ((iTopOfHighestCharInBoundsInclusive >= iTopOfStructureEndDelimChar - 0)
			&& (iBottomOfLowestCharInBoundsInclusive <= iBottomOfStructureEndDelimChar + 0))
		{
			return new BracketInfo(false, -1, -1, -1);
		}
		// else continue, since at least one char in string exceeds the height of the structure end delimiter

		// Here we know that a structure exists which exceeds the height of a single character. Now we must
		// determine the height of the smallest rectangle which can bound the element.

		int p1 = salpa[0];
		// The box spans from the start delimiter to the end delimiter, the same range the forward
		// method uses, so the opening and closing tall brackets of one structure get equal tops
		// and heights.
		int p2 = iEndDelimIndex;

		iTopOfHighestCharInBoundsInclusive = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(p1, p2);
		iBottomOfLowestCharInBoundsInclusive = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(p1, p2);

		// The bounding box is shrunk at top and bottom by the font descent.

		iDistFromTopOfLineToHighestCharOfContiguousTITRString = iTopOfHighestCharInBoundsInclusive
			+ g.getFontMetrics().getDescent();
		iDistFromBottomOfLineToDeepestCharOfContiguousTITRString = iBottomOfLowestCharInBoundsInclusive
			- g.getFontMetrics().getDescent();

		iHeightNeededToEncloseTITRString = iDistFromBottomOfLineToDeepestCharOfContiguousTITRString
			- iDistFromTopOfLineToHighestCharOfContiguousTITRString;

		// Here we know the required height and position in pixels of the smallest bounding box for the structure.
		return new BracketInfo(true, iEndDelimIndex, iDistFromTopOfLineToHighestCharOfContiguousTITRString,
			iHeightNeededToEncloseTITRString);

	} // end method: isThereAStructureEndDelimiterToTheLeftOfThisIndexExclusiveNeglectingClosingBracketsAndDoesThisStructureRequireATallClosingBracketToItsRight()

	// Checks whether the character directly after the index is a round or square opening bracket that has a
	// matching closing bracket. If so, true is returned together with the index of that opening bracket and the
	// top and height of the tall bracket computed for the matched pair.
	//
	// Otherwise this method returns <false>, <-1>, <-1> <-1>.
	//
	// !!! Please note that the top and dy values, when returned, are relative to the top and bottom of the text area
	// of the JPanel !!!

	private BracketInfo isThereATallOpeningBracketToTheRightOfThisIndexThatIsMatchedToATallClosingBracket(int i,
			Graphics g)
	{

		// When i is the last used position, there is no character to the right.
		if (i == iCh - 1)
		{
			return new BracketInfo(false, -1, -1, -1);
		}
		else if (sArray[i + 1] != null) // special end of document case
		{
			// Only '(' and '[' qualify, so a '{' never gets a tall bracket from this method; the
			// matching closer is looked for over the range from the opener to the end of the text.
			if ((chArray[i + 1] == '(' || chArray[i + 1] == '[') && doesBracketAtThisIndexHaveAMatchingBracket(i + 1))
			{
				// Only the inner result's top and height are copied; the result reports true with
				// the opener index whenever a match exists, whatever flag the inner BracketInfo
				// carries.
				BracketInfo bi = areTallBracketsRequiredBetweenTheseMatchingOpeningAndClosingBracketIndexes(i + 1,
					getMatchingBracket(i + 1, new Selection(i + 1, iCh - 1)), g);
				return new BracketInfo(true, i + 1, bi.iTopYCoordOfBracket, bi.iBracketDy);
			}
			else
			{
				return new BracketInfo(false, -1, -1, -1);
			}
		}
		// Reached when the tag after i is null, meaning i+1 is past the used text.
		return new BracketInfo(false, -1, -1, -1);

	} // end method: isThereATallOpeningBracketToTheRightOfThisIndexThatIsMatchedToATallClosingBracket()

	// Checks whether the character directly before the index is a round or square closing bracket that has a
	// matching opening bracket. If so, true is returned together with the index of that closing bracket and the
	// top and height of the tall bracket computed for the matched pair.
	//
	// Otherwise this method returns <false>, <-1>, <-1> <-1>.
	//
	// !!! Please note that the top and dy values, when returned, are relative to the top and bottom of the text area
	// of the JPanel !!!

	private BracketInfo isThereATallClosingBracketToTheLeftOfThisIndexThatIsMatchedToATallOpeningBracket(int i,
			Graphics g)
	{

		if (i == 0)
		{
			return new BracketInfo(false, -1, -1, -1);
		}

		// Only ')' and ']' qualify, and their partner is looked for in the range from position 0
		// up to the closer itself.
		if ((i - 1) >= 0 && (chArray[i - 1] == ')' || chArray[i - 1] == ']')
			&& doesBracketAtThisIndexHaveAMatchingBracket(i - 1))
		{
			// The opener index is passed first and the closer second, whichever side the search
			// started from.
			BracketInfo bi = areTallBracketsRequiredBetweenTheseMatchingOpeningAndClosingBracketIndexes(
				getMatchingBracket(i - 1, new Selection(0, i - 1)), i - 1, g);

			return new BracketInfo(true, i - 1, bi.iTopYCoordOfBracket, bi.iBracketDy);
		}
		else
		{
			return new BracketInfo(false, -1, -1, -1);
		}

	} // end method: isThereATallClosingBracketToTheLeftOfThisIndexThatIsMatchedToATallOpeningBracket()

	public int getIndexOfStructureEndDelimiterWithThisStartDelimiter(int i)
	{
		// Accepts the four start tags, including SED, which the bracket checks never pass here;
		// any other tag prints a message and yields -1, so callers must handle -1.
		if (!sArray[i].equals("SED") && !sArray[i].equals("SFD") && !sArray[i].equals("SMD")
			&& !sArray[i].equals("SSD"))
		{
			System.out
				.println("Inappropriate parameter to method: getIndexOfStructureEndDelimiterWithThisStartDelimiter(..) in Alg");
			return -1;
		}
		if (sArray[i].equals("SED"))
		{
			return getIndexOfEEDWithSEDAtThisIndex(i);
		}
		else if (sArray[i].equals("SFD"))
		{
			return getIndexOfEFDWithSFDAtThisIndex(i);
		}
		else if (sArray[i].equals("SMD"))
		{
			return getIndexOfEMDWithSMDAtThisIndex(i);
		}
		else
		{
			// Only SSD can reach this branch, since the guard admits just four tags.
			return getIndexOfESDWithSSDAtThisIndex(i);
		}
	} // end method: getIndexOfStructureEndDelimiterWithThisStartDelimiter

	public int getIndexOfStructureStartDelimiterWithThisEndDelimiter(int i)
	{
		// Accepts the four end tags; anything else prints a message and returns -1.
		if (!sArray[i].equals("EED") && !sArray[i].equals("EFD") && !sArray[i].equals("EMD")
			&& !sArray[i].equals("ESD"))
		{
			System.out
				.println("Inappropriate parameter to method: getIndexOfStructureStartDelimiterWithThisEndDelimiter(..) in Alg");
			return -1;
		}
		if (sArray[i].equals("EED"))
		{
			return getIndexOfSEDWithEEDAtThisIndex(i);
		}
		else if (sArray[i].equals("EFD"))
		{
			return getIndexOfSFDWithEFDAtThisIndex(i);
		}
		else if (sArray[i].equals("EMD"))
		{
			return getIndexOfSMDWithEMDAtThisIndex(i);
		}
		else
		{
			// Only ESD can reach this branch.
			return getIndexOfSSDWithESDAtThisIndex(i);
		}
	} // end method: getIndexOfStructureStartDelimiterWithThisEndDelimiter

	/**
	 * Returns at the first bracket found; indexes at or past iCh are skipped, so a selection
	 * reaching beyond the text is tolerated, and an empty range (start > end) gives false.
	 */
	public boolean isAtleastOneBracketPresentInSelection(Selection selection)
	{
		boolean bBracketFound = false;
		for (int i = selection.startIndex; i <= selection.endIndex; i++)
		{
			if (i <= iCh - 1 && isCharAtThisIndexABracket(i))
			{
				bBracketFound = true;
				break;
			}
		}
		return bBracketFound;
	} // end method: isAtleastOneBracketPresentInSelection(..)

	// Returns false if any bracket in the selection is unmatched, or if the selection holds no bracket at all.
	private boolean isEveryBracketInThisSelectionClosed(Selection selection)
	{
		boolean bBracketFound = false;
		int iMatchingCloser = -1;
		for (int i = selection.startIndex; i <= selection.endIndex; i++)
		{
			if (i <= iCh - 1 && isCharAtThisIndexABracket(i))
			{
				// Openers and closers alike are matched using the selection as the range given to
				// getMatchingBracket, and one -1 result ends the check with false.
				iMatchingCloser = getMatchingBracket(i, selection);
				if (iMatchingCloser == -1)
				{
					return false;
				}
				bBracketFound = true;
				continue;
			}
		}
		return bBracketFound;
	} // end method: isEveryBracketInThisSelectionClosed(..)

	private boolean doesBracketAtThisIndexHaveAMatchingBracket(int i)
	{
		// Matching here always uses the whole used text, from 0 to iCh-1.
		int iMatchingIndex = getMatchingBracket(i, new Selection(0, iCh - 1));
		if (iMatchingIndex != -1)
		{
			return true;
		}
		return false;
	} // end method: doesBracketAtThisIndexHaveAMatchingBracket(..)

	private boolean isEveryBracketInThisDocumentClosed()
	{
		// With an empty document the range is 0 to -1, the loop never runs, and the result is
		// false.
		return isEveryBracketInThisSelectionClosed(new Selection(0, iCh - 1));
	} // end method: isEveryBracketInThisDocumentClosed(..)

	private CalculationInfo[] getCalculationInfoFromSelectedText()
	{
		// Without a selection, a single entry carrying only an instruction is returned, and no
		// checks are run.
		if (!isSelectionOnScreen())
		{
			return new CalculationInfo[]{ new CalculationInfo(
				" Select A Calculable Expression And Press <List Auto-calculation(s)>", null, null, null, null, null) };
		}

		// ///////////////////////////////////////////////////////////////////
		//
		//
		// ADD AN ANSWER OBJECT FOR EACH "TYPE" TO THE NEXT 3 STATEMENTS IN NUMBER AND EXPECTED ORDER
		//
		//
		// ///////////////////////////////////////////////////////////////////
		int iNumAnswerTypes = 5;

		// Each check takes the current on-screen selection and returns an Answer whose bBoolean
		// says whether that calculation applies; the order here sets the order of the listed
		// results.
		Answer[] answer = new Answer[iNumAnswerTypes];
		answer[0] = isSelectionBracketedMTermsToNthWholeNumberPower(selOnScreen);
		answer[1] = isSelectionTwoBracketedTermsMultipliedTogether(selOnScreen);
		answer[2] = isSelectionSinAPlusB(selOnScreen);
		answer[3] = isSelectionCosAPlusB(selOnScreen);
		answer[4] = isSelectionCapableOfBeingSimplifiedViaBasicAlgebraAndFunctionEvaluation(selOnScreen);

		// calcinfo keeps one slot per check and leaves a slot null where the check does not apply,
		// so callers must skip null entries; s keeps the error text for those slots.
		CalculationInfo calcinfo[] = new CalculationInfo[iNumAnswerTypes];
		String s[] = new String[iNumAnswerTypes];

		int iNumberofActiveCalculationInfo = 0;
		for (int i = 0; i < iNumAnswerTypes; i++)
		{
			if (answer[i].bBoolean)
			{
				calcinfo[i] = answer[i].calculationInfo;
				// Number the actions shown in the calculation list
				calcinfo[i].sAction = "" + (iNumberofActiveCalculationInfo + 1) + ")    " + calcinfo[i].sAction;
				// Only applicable answers advance the count, so the numbering skips gaps: if
				// answers 1 and 4 apply, their actions read "1)" and "2)".
				iNumberofActiveCalculationInfo++;
				s[i] = null;
			}
			else
			{
				calcinfo[i] = null;
				if (answer[i].sErrorMessage != null)
				{
					s[i] = answer[i].sErrorMessage;
				}
			}
		}

		// With no applicable answer, error text goes to AnalyticMath.taErrorMessages and one
		// placeholder entry is returned in place of the per-check array.
		if (iNumberofActiveCalculationInfo == 0) // no calculations possible
		{
			if (s.length == 1)
			{
				if (s[0] != null)
				{
					AnalyticMath.taErrorMessages.setText(s[0]);
				}
			}
			else if (s.length > 1)
			{
				// now look for a message to show which is unique
				int iNumErrorMessagesAdded = 0;
				// Builds at most two distinct messages joined by "  /  ", skipping nulls, the
				// generic invalid-selection text and repeats; for example, messages A, null, A, B,
				// C give "A  /  B" and the loop then stops.
				String sErrorMessagesToShowInsteadOfEvaluation = "";

				// at most this many error messages are shown
				int iMaxErrorMessagesBeforeLeaving = 2;
				for (int i = 0; i < s.length; i++)
				{
					if (s[i] == null)
					{
						// do nothing
					}
					else if (s[i].equals("Not a valid selection for calculation."))
					{
						// do nothing - (of all possible error messages, this one is least informative)
					}
					else if (iNumErrorMessagesAdded >= iMaxErrorMessagesBeforeLeaving)
					{
						// nothing happens (the loop termination logic below will end the loop)
					}
					else if (sErrorMessagesToShowInsteadOfEvaluation.equals("")) // it is still empty
					{
						sErrorMessagesToShowInsteadOfEvaluation = s[i];
						iNumErrorMessagesAdded++;
					}
					else // always show multiple lines of error message separated by " / "
					{
						// Containment is tested by substring, so a message that already appears
						// inside the accumulated text is also dropped.
						if (sErrorMessagesToShowInsteadOfEvaluation.indexOf(s[i]) == -1) // is not already a substring,
																							// therefore should be
																							// added
						{
							sErrorMessagesToShowInsteadOfEvaluation = sErrorMessagesToShowInsteadOfEvaluation
								+ "  /  " + s[i];
							iNumErrorMessagesAdded++;
						}
						else
						{
							// do nothing
						}
					}

					if (iNumErrorMessagesAdded == iMaxErrorMessagesBeforeLeaving)
					{
						break; // already enough messages displayed
					}
				}

				// If every message was filtered out, the generic text is shown so the error area
				// is never left empty.
				if (iNumErrorMessagesAdded == 0) // it is still empty
				{
					sErrorMessagesToShowInsteadOfEvaluation = "Not a valid selection for calculation.";
				}
				// Here we have a unique message in sErrorMessagesToShowInsteadOfEvaluation
				AnalyticMath.taErrorMessages.setText(sErrorMessagesToShowInsteadOfEvaluation);
			}

			calcinfo = new CalculationInfo[]{ new CalculationInfo(" Not a Valid Selection for Calculation", null,
				null, null, null, null) };
			return calcinfo;

		}
		else
		{
			return calcinfo;
		}

	} // end method: getCalculationInfoFromSelectedText()

	/**
	 * Empty because nothing needs to happen when the menu closes; the method is still required by
	 * PopupMenuListener.
	 */
	public void popupMenuCanceled(PopupMenuEvent pme)
	{
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent pme)
	{
	}

	/**
	 * Every item's enabled state is recomputed each time the menu opens, so the menu reflects the
	 * selection, copy/cut flag, text length and undo position at that moment.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent pme)
	{
		if (bSelectionOnScreen) // does the current selection exist?
		{
			popupMenuItem_EvaluateSelectedExpression.setEnabled(true);
			popupMenuItem_ListPossibleCalcs.setEnabled(true);

			if (AnalyticMath.plotJPanel.buttonPlot.isEnabled())
			{
				popupMenuItem_Plot.setEnabled(true);
			}
			else
			{
				popupMenuItem_Plot.setEnabled(false);
			}

			// Brackets are offered only when the selection passes the bracket-placement check, not
			// merely when one exists.
			if (isSelectionAValidSelectionToPlaceBracketsAround(selOnScreen))
			{
				popupMenuItem_Brackets.setEnabled(true);
			}
			else
			{
				popupMenuItem_Brackets.setEnabled(false);
			}

			popupMenuItem_Cut.setEnabled(true);
			popupMenuItem_Copy.setEnabled(true);
			popupMenuItem_Delete.setEnabled(true);
		}
		else
		{
			popupMenuItem_EvaluateSelectedExpression.setEnabled(false);
			popupMenuItem_ListPossibleCalcs.setEnabled(false);
			popupMenuItem_Plot.setEnabled(false);
			popupMenuItem_Brackets.setEnabled(false);
			popupMenuItem_Cut.setEnabled(false);
			popupMenuItem_Copy.setEnabled(false);
			popupMenuItem_Delete.setEnabled(false);
		}

		if (bLastInBufferEditWasACopyOrCut)
		{
			popupMenuItem_Paste.setEnabled(true);
		}
		else
		{
			popupMenuItem_Paste.setEnabled(false);
		}

		if (iCh > 0)
		{
			popupMenuItem_ToggleBookmark.setEnabled(true);
		}
		else
		// ... then toggling a bookmark has no point in an empty document
		{
			popupMenuItem_ToggleBookmark.setEnabled(false);
		}

		// Undo and redo are only disabled here, never enabled: at index 0 there is nothing to
		// undo, and at maxUndoIndex there is nothing to redo.
		if (undoIndex == 0)
		{
			AnalyticMath.setAllUndoMenuItemsAndButtonsDisabled();
		}

		if (undoIndex == maxUndoIndex)
		{
			AnalyticMath.setAllRedoMenuItemsAndButtonsDisabled();
		}

	} // end method: popupMenuWillBecomeVisible(..)

	// Handles the popup menu items.
	public void actionPerformed(ActionEvent evt)
	{
		// Items are told apart by the identity of the event source, so each menu item field must
		// hold the same object that was added to the menu.
		Object object = evt.getSource();
		evt.getActionCommand();

		if (object == popupMenuItem_EvaluateSelectedExpression)
		{
			equal();
		}
		else if (object == popupMenuItem_ListPossibleCalcs)
		{
			// Run after the current event has been handled
			SwingUtilities.invokeLater(new Runnable()
			{

				public void run()
				{
					// Fills the operations list from the present selection, using the entries
					// built by the calculation checks.
					setAvailableOperationsListBoxUsingPresentSelection();
				}

			});
		}
		else if (object == popupMenuItem_Plot)
		{
			// The Plot item toggles: it cancels a plot that is running, otherwise it starts one
			// with a null argument.
			if (AnalyticMath.plotJPanel.isAPlotInProgress())
			{
				AnalyticMath.plotJPanel.cancelPlot();
			}
			else
			{
				AnalyticMath.plotJPanel.plot(null);
			}
		}
		else if (object == popupMenuItem_Brackets)
		{
			setRoundBracketsAroundSelectionOnScreen(true);
		}
		else if (object == popupMenuItem_Cut)
		{
			cut(null);
			// Cut, paste and delete change the text, so the save controls are enabled after each;
			// copy leaves them unchanged.
			setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
		}
		else if (object == popupMenuItem_Copy)
		{
			copy();
		}
		else if (object == popupMenuItem_Paste)
		{
			doMenuPaste();
			setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
		}
		else if (object == popupMenuItem_Delete)
		{
			delete(null);
			setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
		}
		else if (object == AlgebraEditorJPanel.popupMenuItem_Undo)
		{
			// Undo and redo are handed to their start methods rather than run inline in this
			// handler.
			start_undoThread();
		}
		else if (object == AlgebraEditorJPanel.popupMenuItem_Redo)
		{
			start_redoThread();
		}
		else if (object == AlgebraEditorJPanel.popupMenuItem_ToggleBookmark)
		{
			toggleBookmark();
		}

	} // end method: actionPerformed()

} // end class: AlgebraEditorJPanel
