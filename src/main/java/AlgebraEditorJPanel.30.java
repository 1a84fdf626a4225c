/*
 * Keeps an editable math document as parallel arrays indexed by character position: chArray holds
 * the character, sArray its type code, sArrayPath its path and colorArray its colour, while
 * iArrayAccumulatedWidth and bfaArrayBaselineAndFontAttributes hold layout data. Lines are
 * separated by the marker codes CRt, CRb, LWp and LWb. The line queries find these markers to get
 * the start, end, width and height of a base-1 line number. The insert methods shift the four
 * content arrays right, grow them when full, and keep iCh, nCaret, nLineNumberCaret and
 * nMaxLineNumber in step. Line wrapping adds and removes LWp markers through the same insert and
 * remove paths, and translate stores scroll offsets and repaints.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * The public mutators, translate and the offset getters are synchronized on the panel, so calls
 * from different threads run one at a time over the shared arrays and counters.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener
{
	// ALGEBRA EDITOR INSTANCE VARIABLES

	private int iX = 0;// x-axis translation variable
	private int iY = 0;// y-axis translation variable
	/**
	 * Measured and cached on the first translate call; 0 means it has not been measured yet.
	 */
	private int iWidthOfMostNarrowCharInThisfont = 0;
    public boolean bHorizontalScrollBarEnabled = false;
    public boolean bVerticalScrollBarEnabled = false;
	/**
	 * True only while insertCharacter calls setValue on the horizontal scroll bar, and set back to
	 * false straight after.
	 */
	public boolean bScrollBarSetTypeMethodBeingCalled = false;
	private int nCaret = 0;// index in the character arrays at which the caret sits

	/**
	 * Number of characters in the document; valid entries occupy indexes 0 to iCh - 1 of every
	 * parallel array.
	 */
	public int iCh = 0;

	/**
	 * Static, so every instance shares one capacity. The arrays below are sized from it when the
	 * panel is built, and setAllArraysLarger is called whenever an insert needs an index at or
	 * beyond it.
	 */
	private static int iMaxArraySize = AlgebraEditorJPanel.iSTART_MAX_ARRAY_SIZE;

	public char[] chArray = new char[AlgebraEditorJPanel.iMaxArraySize];

	public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];

	public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize];

	public Color[] colorArray = new Color[AlgebraEditorJPanel.iMaxArraySize];

	/**
	 * The width value at each index, which the line queries read at a line's last visible char to
	 * measure that line.
	 */
	public int[] iArrayAccumulatedWidth = new int[AlgebraEditorJPanel.iMaxArraySize];

	/**
	 * Entries can still be null before layout has run, and
	 * isHeightOfThisDocumentGreaterThanThisJPanelHeight then reports the document as not taller
	 * than the panel.
	 */
	public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[AlgebraEditorJPanel.iMaxArraySize];

	/**
	 * Static flag that insertLineWrapsUsingPresentSizeOfJPanel clears after stripping the old LWp
	 * wraps, so one resize causes one full rewrap.
	 */
	public static boolean bJPanelHasBeenResized = false;

	/**
	 * When false, insertLineWrapsUsingPresentSizeOfJPanel does nothing.
	 */
	private boolean bLineWrap = false;

	private int nLineNumberCaret = 1;// notation is base 1

	private int nMaxLineNumber = 1;// notation is base 1 so corresponds to count of the number of lines

	private int iLeftMargin;

	private int iTopMargin;

	// ALGEBRA EDITOR METHODS 

	private int getWidthOfLineExcludingCRsAndLWs(int nLineNum)
	{
		int iWidth = 0;
		// An empty line (end -1) gives 0. If the line ends with a marker, the char before it is
		// read instead: for example, "ab" followed by CRt at index 2 reads
		// iArrayAccumulatedWidth[1]. A marker alone at index 0 reads its own entry.
		int i = getEndIndexOfLine(nLineNum);
		if (i != -1)
		{
			if (isIndexThatOfACRtOrCRbOrLWpOrLWb(i) == true)// measure up to the char before the line end marker
			{
				if (i != 0)
				{
					i = i - 1;
				}
				else
				{
					i = 0;
				}
			}

			iWidth = iArrayAccumulatedWidth[i];
		}

		return iWidth;
	}

	private int getLineNumberOfWidestLineExcludingCRsAndLWs()// answer is base 1
	{
		int iLongestLine = 1;
		for (int i = 1; i <= nMaxLineNumber; i++)
		{
			// The strict comparison keeps the lowest line number when several lines share the
			// greatest width; each comparison recomputes both widths.
			if (getWidthOfLineExcludingCRsAndLWs(i) > getWidthOfLineExcludingCRsAndLWs(iLongestLine))// > not >= !
			{
				iLongestLine = i;
			}
		}
		return iLongestLine;
	}

	private int getWidestLineExcludingCRsAndLWs()
	{
		int iWidestLine = getWidthOfLineExcludingCRsAndLWs(getLineNumberOfWidestLineExcludingCRsAndLWs());
		return iWidestLine;
	}

	private int getVerticalHeightOfPresentDocumentIncludingTopMargin()
	{
		// Example: 3 lines at a line height of 20 with a top margin of 10 give 70.
		int iHeight = nMaxLineNumber * getLineHeight() + iTopMargin;
		return iHeight;
	}

	private boolean isWidthOfLineGreaterThanThisJPanelWidth(int nLineNum)
	{
		boolean bLongerThanWidthOfJPanel = false;
		// The 1-pixel caret is added, so a 400-pixel line in a 400-pixel panel counts as wider
		// (401 > 400).
		if (getCaretWidth() + getWidthOfLineExcludingCRsAndLWs(nLineNum) > getSize().width)
		{
			bLongerThanWidthOfJPanel = true;
		}
		return bLongerThanWidthOfJPanel;
	}

	private int getCaretWidth()
	{
		return 1;
	}

	/**
	 * Stops at the first line found wider than the panel.
	 */
	public boolean isWidthOfAnyLineGreaterThanThisJPanelWidth()
	{
		boolean bAnyLineLongerThanWidthOfJPanel = false;
		for (int i = 1; i <= nMaxLineNumber; i++)
		{
			if (isWidthOfLineGreaterThanThisJPanelWidth(i) == true)
			{
				bAnyLineLongerThanWidthOfJPanel = true;
				break;
			}
		}
		return bAnyLineLongerThanWidthOfJPanel;
	}

	private boolean isHeightOfThisDocumentGreaterThanThisJPanelHeight()
	{
		boolean bHeightGreater = false;

		if (iCh == 0)// empty document
		{
			bHeightGreater = false;
			return bHeightGreater;
		}
		// The last char's baseline data is null until layout has run, so the document is reported
		// as not taller.
		if (bfaArrayBaselineAndFontAttributes[iCh - 1] == null)
		{
			bHeightGreater = false;
			return bHeightGreater;
		}

		int iStart = -1;
		int iEnd = -1;
		int iTempHeight = 0;
		int iLine = nMaxLineNumber;

		// only the last non-empty line is measured
		while (iLine >= 1)
		{
			iStart = getStartIndexOfLine(iLine);
			iEnd = getEndIndexOfLine(iLine);
			if (iEnd != -1)
			{
				iTempHeight = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iStart, iEnd);
				// The bottom of the lowest char on that line is compared with the panel height
				// less 80. If every line is empty, the loop runs out and false is returned.
				if (iTempHeight > getSize().height - 80)
				{
					bHeightGreater = true;
					break;
				}
				else
				{
					bHeightGreater = false;
					break;
				}
			}
			else
			{
				iLine--;
			}
		}

		return bHeightGreater;
	}

	private int getStartIndexOfLine(int nLineNumber)// base 1 call
	{
		int iA = -1;// -1 means the line is empty
		int iB = getIndexOfFirstCRorLWMarkingStartOfLine(nLineNumber);

		if (iB == -1)// no line marker precedes this line
		{
			if (iCh == 0)
			{
				iA = -1;
			}
			else
			{
				iA = 0;
			}
			
			return iA;
		}
		else if (iB == -1 || (iB == iCh - 1))// the marker is the last char of the document
		{
			iA = -1;
		}
		else
		{
			iA = iB + 1;
		}

		return iA;
	}

	/**
	 * The end index includes the closing marker when there is one. With no marker, the line runs
	 * to iCh - 1, or gives -1 if it has no start.
	 */
	private int getEndIndexOfLine(int nLineNumber)// base 1 call
	{
		int iA;
		int iB = getIndexOfLastCRMarkingEndOfLine(nLineNumber);
		if (iB == -1)
		{
			if (getStartIndexOfLine(nLineNumber) == -1)
			{
				iA = -1;// the line is empty
			}
			else
			{
				iA = iCh - 1;// this line is the last line of the document
			}
		}
		else
		{
			iA = iB;
		}

		return iA;
	}

	private int getNumberOfCharsOnLine(int nLineNum)
	{
		int iNumberOfChars = 0;
		int iA = getStartIndexOfLine(nLineNum);
		int iB = getEndIndexOfLine(nLineNum);
		if (iA != -1)
		{
			// The closing marker is counted too: start 0 and end 2 give 3.
			iNumberOfChars = iB - iA + 1;
		}
		return iNumberOfChars;
	}

	private int getNumberOfVisibleCharsOnLine(int nLineNum)// CRs and LWs are two chars that are invisible
	{
		int iNumberOfVisibleChars = 0;
		int iNumberOfChars = getNumberOfCharsOnLine(nLineNum);
		int iB = getEndIndexOfLine(nLineNum);
		if (iB == -1)
		{
			iNumberOfVisibleChars = 0;
		}
		else
		{
			// A line that ends in a marker has one fewer visible char, so the count of 3 above
			// gives 2.
			if (isIndexThatOfACRtOrCRbOrLWpOrLWb(iB) == false)
			{
				iNumberOfVisibleChars = iNumberOfChars;
			}
			else
			{
				iNumberOfVisibleChars = iNumberOfChars - 1;
			}
		}

		return iNumberOfVisibleChars;
	}

	public synchronized void translate(int x, int y)
	{
		if (iWidthOfMostNarrowCharInThisfont == 0)
		{
			iWidthOfMostNarrowCharInThisfont = getWidthOfMostNarrowCharInPresentFont();
		}

		// only the axes with an enabled scroll bar are translated
		if (bHorizontalScrollBarEnabled == true && bVerticalScrollBarEnabled == false)
		{
			iX = x;
			iY = 0;
		}
		else if (bHorizontalScrollBarEnabled == false && bVerticalScrollBarEnabled == true)
		{
			iX = 0;
			iY = y;
		}
		else if (bHorizontalScrollBarEnabled == true && bVerticalScrollBarEnabled == true)
		{
			iX = x;
			iY = y;
		}
		// With neither scroll bar enabled, iX and iY keep their earlier values. The left margin
		// panel is repainted as well as this one.
		repaint();	
		
		AnalyticMath.leftMarginJPanel.repaint();
	}

	public synchronized int getiX()
	{
		return iX;
	}

	public synchronized int getiY()
	{
		return iY;
	}

	public synchronized void removeLineWrapsFromPresentDocument()
	{
		// The scan stops at the first null slot in sArray, so it depends on the slot after the
		// last char being null. Only LWp wraps are removed; LWb markers stay.
		for (int i = 0; sArray[i] != null; i++)
		{
			if (sArray[i].equals("LWp"))
			{
				if (nCaret - 1 == i)
				{
				}
				removeCharacter(i, null);
			}
		}
	}

	public synchronized void insertLineWrapsUsingPresentSizeOfJPanel(Dimension newSize)
	{
		if (bLineWrap == true)
		{
			// After a resize, the old LWp wraps are stripped and the flag is cleared before
			// rewrapping, so wraps made for the old width are gone.
			if (bJPanelHasBeenResized == true)
			{
				removeLineWrapsFromPresentDocument();
				bJPanelHasBeenResized = false;
			}
			int iAllowedWidth = getSize().width;

			int iLWj = 0;// index at which the line wrap is inserted
			int iPreviousWrapEnd = -1;// index just after the previously inserted line wrap

			for (int i = 0; sArray[i] != null; i++)
			{
				// Example: with a left margin of 20 and a panel width of 300, a char with
				// accumulated width 290 overflows, since 20 + 1 + 290 = 311 > 300.
				if (iLeftMargin + 1 + iArrayAccumulatedWidth[i] > iAllowedWidth)
				{
					// wrap at the nearest "Reg" char at or before i
					for (int j = i; j >= 0; j--)
					{
						if (sArray[j].equals("Reg"))
						{
							// If no Reg char is found, iLWj keeps its value from the previous
							// wrap.
							iLWj = j;
							break;
						}
					}
					// When the overflowing char is itself Reg, the wrap goes straight before it.
					if (i == iLWj)
					{
						insertCharacter(iLWj, (char) 13, "LWp", null, null, null, false);
					}
					else if (i != iLWj && iLWj != iPreviousWrapEnd)
					{
						insertCharacter(iLWj, (char) 13, "LWp", null, null, null, false);
					}
					else if (i != iLWj && iLWj == iPreviousWrapEnd)// no place left on this line to wrap at
					{
						JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,
								"Documents that have lines of non-baseline characters (exponents, subscripts etc.)\nlonger than the width of this editor cannot be wrapped.\n\nLine Wrapping will be turned off to facilitate the viewing of this document",
								"AnalyticMath", 1);
						AnalyticMath.radioMenuItemLineWrap.setSelected(false);
						setLineWrap(false);
					}
					// Inserting at iLWj moves the char that was there to iLWj + 1, the first char
					// of the new line. If the next backward search stops there again, no Reg char
					// is left to break at and the dialog branch is taken.
					iPreviousWrapEnd = iLWj + 1;
				}
			}
		}
	}

	public synchronized void insertCharacter(int iIndex, char ch, String sCode, String path, Color c,
			String embellishmentInfo, boolean bFollowingKey)
	{
		// The undo record is made before any array changes, using the requested index.
		updateUndoArrays(ch, sCode, path, c, embellishmentInfo, iIndex);

		if (sCode.equals("CRt") == true || sCode.equals("CRb") == true || sCode.equals("LWp") == true
				|| sCode.equals("LWb") == true)
		{
			// Each line marker adds one line to the count.
			nMaxLineNumber = nMaxLineNumber + 1;
		}

		// For a non-key insert, the caret line moves only when a marker goes strictly before the
		// caret. For a key insert, a marker at the caret itself also pushes the caret down. Both
		// cases are clamped to nMaxLineNumber.
		if (bFollowingKey == false)
		{
			if ((sCode.equals("CRt") || sCode.equals("CRb") || sCode.equals("LWp") || sCode.equals("LWb"))
					&& nCaret > iIndex)
			{
				if (nLineNumberCaret + 1 <= nMaxLineNumber)
				{
					nLineNumberCaret = nLineNumberCaret + 1;
				}
				else
				{
					nLineNumberCaret = nMaxLineNumber;
				}
			}
		}
		else if ((sCode.equals("CRt") || sCode.equals("CRb") || sCode.equals("LWp") || sCode.equals("LWb"))
				&& nCaret >= iIndex)
		{
			if (nLineNumberCaret + 1 <= nMaxLineNumber)
			{
				nLineNumberCaret = nLineNumberCaret + 1;
			}
			else
			{
				nLineNumberCaret = nMaxLineNumber;
			}
		}

		// a place holder space on the same path as the previous char is replaced by the inserted char
		if (iIndex <= iCh - 1 && (iIndex - 1) >= 0 && sArrayPath[iIndex].equals(sArrayPath[iIndex - 1]) == true)
		{
			if (sArray[iIndex].equals("PXS") || sArray[iIndex].equals("PTS") || sArray[iIndex].equals("PVS")
					|| sArray[iIndex].equals("PNS") || sArray[iIndex].equals("PDS") || sArray[iIndex].equals("PRS"))
			{
				// The placeholder is removed first, so the shift below refills index iIndex and
				// the new char takes its place. This applies only when iIndex lies inside the
				// document and after index 0.
				removeThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(iIndex);
			}
		}

		// Shift all the characters and corresponding Path Strings and Color values in the arrays
		// from the end of the document to iIndex over one to the right
		for (int i = iCh - 1; i >= iIndex; i--)
		{
			// Copying from the end down to iIndex moves each entry before its slot is overwritten,
			// and the arrays grow once i + 1 reaches capacity. Only these four arrays shift; the
			// width and baseline arrays are not moved here.
			if (i + 1 < iMaxArraySize)
			{
				chArray[i + 1] = chArray[i];
				sArray[i + 1] = sArray[i];
				sArrayPath[i + 1] = sArrayPath[i];
				colorArray[i + 1] = colorArray[i];
			}
			else
			{
				setAllArraysLarger();
				chArray[i + 1] = chArray[i];
				sArray[i + 1] = sArray[i];
				sArrayPath[i + 1] = sArrayPath[i];
				colorArray[i + 1] = colorArray[i];
			}
		}

		// Covers an insert at the very end when the document already fills the arrays, a case
		// where the loop above does not run.
		if (iIndex > iMaxArraySize - 1)
		{
			setAllArraysLarger();
		}
		chArray[iIndex] = ch;
		sArray[iIndex] = sCode;
		sArrayPath[iIndex] = path;
		colorArray[iIndex] = c;

		iCh++;// the number of chars in the document has now increased by 1
		// Example: with nCaret 5 and an insert at 5, a key insert moves the caret to 6, past the
		// new char, while a non-key insert leaves it at 5. The result is clamped to iCh.
		if (bFollowingKey == false)
		{
			if (nCaret > iIndex)
			{
				if (nCaret + 1 <= iCh)// can't advance beyond the end of the document
				{
					nCaret = nCaret + 1;
				}
				else
				{
					nCaret = iCh;
				}
			}
		}
		else if (nCaret >= iIndex)
		{
			if (nCaret + 1 <= iCh)// can't advance beyond the end of the document
			{
				nCaret = nCaret + 1;
			}
			else
			{
				nCaret = iCh;
			}
		}

		// Runs after iCh and nCaret are final, so layout sees the new contents.
		updateCharacterPositioningArrays();

		// The status bar and keypad are refreshed later on the event dispatch thread, after this
		// method has returned.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				setStatusBarRowColTextFieldsForPresentCaret();
				setStatusBarPathAndEmbellishmentInfoOfCaret();
				setKeyPadButtonOnStatesOfCaret();
				setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
			}
		});

		if (nCaret - 1 >= 0)// there is presently at least one char before the caret
		{
			// scroll right by a third of the width when the caret passes the right edge
			if (iArrayAccumulatedWidth[nCaret - 1] + getCaretWidth() - AnalyticMath.sbHorizScrollBar.getValue() > getWidth())
			{
				// Example: with a panel width of 600, scroll value 0 and the caret after a char of
				// accumulated width 605, 605 + 1 - 0 > 600, so the view translates to -200 and the
				// scroll bar is set to 200.
				translate(
						-(AnalyticMath.sbHorizScrollBar.getValue() + getWidth()/3),
						AnalyticMath.sbVerticalScrollBar.getValue());
				bScrollBarSetTypeMethodBeingCalled = true;
				AnalyticMath.sbHorizScrollBar.setValue(AnalyticMath.sbHorizScrollBar.getValue() + getWidth()/3);
				bScrollBarSetTypeMethodBeingCalled = false;
			}
		}
	}

	/**
	 * Follows the same steps as insertCharacter up to the caret update but never calls
	 * updateCharacterPositioningArrays. iArrayAccumulatedWidth and
	 * bfaArrayBaselineAndFontAttributes therefore still hold the layout from before the insert. No
	 * status bar refresh or auto-scroll happens either.
	 */
	public synchronized void insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(int iIndex, char ch, String sCode, String path, Color c, String embellishmentInfo, boolean bFollowingKey)
	{
		updateUndoArrays(ch, sCode, path, c, embellishmentInfo, iIndex);

		if (sCode.equals("CRt") == true || sCode.equals("CRb") == true || sCode.equals("LWp") == true || sCode.equals("LWb") == true)
		{
			nMaxLineNumber = nMaxLineNumber + 1;
		}

		if (bFollowingKey == false)
		{
			if ((sCode.equals("CRt") || sCode.equals("CRb") || sCode.equals("LWp") || sCode.equals("LWb")) && nCaret > iIndex)
			{
				if (nLineNumberCaret + 1 <= nMaxLineNumber)
				{
					nLineNumberCaret = nLineNumberCaret + 1;
				}
				else
				{
					nLineNumberCaret = nMaxLineNumber;
				}
			}
		}
		else if ((sCode.equals("CRt") || sCode.equals("CRb") || sCode.equals("LWp") || sCode.equals("LWb")) && nCaret >= iIndex)
		{
			if (nLineNumberCaret + 1 <= nMaxLineNumber)
			{
				nLineNumberCaret = nLineNumberCaret + 1;
			}
			else
			{
				nLineNumberCaret = nMaxLineNumber;
			}
		}

		// a place holder space on the same path as the previous char is replaced by the inserted char
		if (iIndex <= iCh - 1 && (iIndex - 1) >= 0 && sArrayPath[iIndex].equals(sArrayPath[iIndex - 1]) == true)
		{
			if (sArray[iIndex].equals("PXS") || sArray[iIndex].equals("PTS") || sArray[iIndex].equals("PVS") || sArray[iIndex].equals("PNS") || sArray[iIndex].equals("PDS") || sArray[iIndex].equals("PRS"))
			{
				removeThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(iIndex);
			}
		}

		// Shift all the characters and corresponding Path Strings and Color values in the arrays
		// from the end of the document to iIndex over one to the right
		for (int i = iCh - 1; i >= iIndex; i--)
		{
			if (i + 1 < iMaxArraySize)
			{
				chArray[i + 1] = chArray[i];
				sArray[i + 1] = sArray[i];
				sArrayPath[i + 1] = sArrayPath[i];
				colorArray[i + 1] = colorArray[i];
			}
			else
			{
				setAllArraysLarger();
				chArray[i + 1] = chArray[i];
				sArray[i + 1] = sArray[i];
				sArrayPath[i + 1] = sArrayPath[i];
				colorArray[i + 1] = colorArray[i];
			}
		}

		if (iIndex > iMaxArraySize - 1)
		{
			setAllArraysLarger();
		}
		chArray[iIndex] = ch;
		sArray[iIndex] = sCode;
		sArrayPath[iIndex] = path;
		colorArray[iIndex] = c;

		iCh++;// the number of chars in the document has now increased by 1
		if (bFollowingKey == false)
		{
			if (nCaret > iIndex)
			{
				if (nCaret + 1 <= iCh)// can't advance beyond the end of the document
				{
					nCaret = nCaret + 1;
				}
				else
				{
					nCaret = iCh;
				}
			}
		}
		else if (nCaret >= iIndex)
		{
			if (nCaret + 1 <= iCh)// can't advance beyond the end of the document
			{
				nCaret = nCaret + 1;
			}
			else
			{
				nCaret = iCh;
			}
		}
	}

	/**
	 * Only shifts and stores the char: there is no undo record, no line count change, no
	 * placeholder replacement and no layout refresh. The caret moves only when it lies strictly
	 * after iIndex, so a placeholder inserted at the caret sits to its right.
	 */
	public synchronized void insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(int iIndex, char ch, String sCode, String path, Color c)
	{
		for (int i = iCh - 1; i >= iIndex; i--)
		{
			if (i + 1 < iMaxArraySize)
			{
				chArray[i + 1] = chArray[i];
				sArray[i + 1] = sArray[i];
				sArrayPath[i + 1] = sArrayPath[i];
				colorArray[i + 1] = colorArray[i];
			}
			else
			{
				setAllArraysLarger();
				chArray[i + 1] = chArray[i];
				sArray[i + 1] = sArray[i];
				sArrayPath[i + 1] = sArrayPath[i];
				colorArray[i + 1] = colorArray[i];
			}
		}

		if (iIndex > iMaxArraySize - 1)
		{
			setAllArraysLarger();
		}
		chArray[iIndex] = ch;
		sArray[iIndex] = sCode;
		sArrayPath[iIndex] = path;
		colorArray[iIndex] = c;

		iCh++;// the number of chars in the document has now increased by 1

		if (nCaret > iIndex)
		{
			if (nCaret + 1 <= iCh)// can't advance beyond the end of the document
			{
				nCaret = nCaret + 1;
			}
			else
			{
				nCaret = iCh;
			}
		}
	}
}
