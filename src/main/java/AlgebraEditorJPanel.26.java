/*
 * Holds a character-based document as parallel per-index arrays and draws it with its marks. The
 * arrays are the characters, comma-delimited tag strings, path strings, right-edge x positions,
 * and baseline and font per index. The embellishment painter reads all of these to place bars,
 * tildes, rings, hats, vector arrows, dots and primes over one character. Bracket matching,
 * bookmark markers and tab settings change the same arrays and the caret index under the panel's
 * lock. Callers must keep iArrayAccumulatedWidth and bfaArrayBaselineAndFontAttributes filled for
 * an index before it is painted.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.StringTokenizer;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

// Editor panel for algebraic text. Among other things it draws character embellishments
// (bars, hats, tildes, dots, primes and similar marks), handles bracket matching and bookmarks,
// and holds some editor settings.
public class AlgebraEditorJPanel extends JPanel
		implements Printable, ActionListener, MouseMotionListener,
		MouseListener, PopupMenuListener, KeyListener
{
	/**
	 * Characters of the document, one per index; the caret, the bracket lookups and the drawing
	 * code all index into it.
	 */
	public char[] chArray = new char[iMaxArraySize];

	/**
	 * Right edge of character i in pixels, so character i starts at entry i-1, or at 0 for i = 0;
	 * every embellishment takes its x position from this.
	 */
	public int[] iArrayAccumulatedWidth =
			new int[iMaxArraySize];

	/**
	 * Baseline and font for each index; the primes draw at this baseline and font, and the tilde
	 * checks this font's size.
	 */
	public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes =
			new BaselineAndFontAttributes[iMaxArraySize];

	private int iBookmarkArray_MAXSIZE = 100;

	/**
	 * Line numbers of bookmarks, with 0 meaning an empty slot, because nextBookmark only takes
	 * entries above the caret's line.
	 */
	private int[] iBookmarkArray =
			new int[iBookmarkArray_MAXSIZE];

	private boolean bLineWrap = false;

	private boolean bSameBaseAddExponents = true;

	private boolean bBasicFunctionRecognition = false;

	private boolean bEqualsMode = false;

	private Font font;

	/**
	 * Vector, bold and primes are left out, so only the seven over-the-character tags checked here
	 * count; an index whose sArray entry is null is not tested for.
	 */
	public boolean isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(int iCh)
	{

		if (doesThisCommaDelimitedStringContain(sArray[iCh], "Bar") ||
				doesThisCommaDelimitedStringContain(sArray[iCh], "Hat") ||
				doesThisCommaDelimitedStringContain(sArray[iCh], "VSy") ||
				doesThisCommaDelimitedStringContain(sArray[iCh], "Dt1") ||
				doesThisCommaDelimitedStringContain(sArray[iCh], "Dt2") ||
				doesThisCommaDelimitedStringContain(sArray[iCh], "OCi") ||
				doesThisCommaDelimitedStringContain(sArray[iCh], "Tld"))
		{
			return true;
		} else
		{
			return false;
		}
	}

	public void ifCharacterAtThisIndexHasEmbellishmentsDrawThem
			(int iCh, Graphics g)
	{
		// Each tag below is tested on its own, so one character can carry several marks, painted
		// in this order.
		int iOldCoordStartAccWidth;
		int iX;
		int iY;
		int iTemp;

		// For index 0 there is no previous edge, so the character starts at x = 0.
		if (iCh - 1 >= 0)
		{
			iOldCoordStartAccWidth =
					iArrayAccumulatedWidth[iCh - 1];
		} else
		{
			iOldCoordStartAccWidth = 0;
		}

		if (doesThisCommaDelimitedStringContain
						(sArray[iCh], "Bar"))
		{
			int iLeftMostX;

			// Characters whose path holds Sub or Sup have the italic correction added to the start
			// of the bar, so the bar sits over the slanted glyph.
			if (doesThisCommaDelimitedStringContain
							(sArrayPath[iCh], "Sub") ||
					doesThisCommaDelimitedStringContain
							(sArrayPath[iCh], "Sup"))
			{
				// The inset is a tenth of the glyph width, at least 1 pixel. For a 20-pixel glyph
				// the inset is 2, and the bar runs from start+2 to start+2+20-4-1 = start+17.
				iLeftMostX = iOldCoordStartAccWidth +
						getExtraWidthForItalicChar(chArray[iCh], g) +
						Math.max
								(g.getFontMetrics().charWidth(chArray[iCh]) / 10, 1);
			} else
			{
				iLeftMostX = iOldCoordStartAccWidth +
						Math.max
								(g.getFontMetrics().charWidth(chArray[iCh]) / 10, 1);
			}

			iY = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iCh, g);

			// Bar thickness is round(fontSize/18) stacked 1-pixel lines, drawn upward from iY. A
			// 36-point font gives 2 lines, and below 9 points no line is drawn.
			for (int j = 0; j < (int) Math.round(font.getSize() / 18.0); j++)
			{
				g.drawLine
						(iLeftMostX,
								iY - j,
								iLeftMostX +
										g.getFontMetrics().charWidth
												(chArray[iCh]) -
										2 * Math.max
												(g.getFontMetrics().charWidth
														(chArray[iCh]) / 10, 1) - 1,
								iY - j);
			}


		}
		if (doesThisCommaDelimitedStringContain
						(sArray[iCh], "Tld"))
		{
			iY = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iCh, g);


			int ht = g.getFontMetrics().getAscent();
			Font originalFont = font;
			Font font2;

			// The tilde uses a smaller font: two thirds of the current size from 14 up, so 18
			// becomes 12, or a fixed 9 below 14.
			if (g.getFont().getSize() >= 14)
			{
				font2 = font.deriveFont
						(g.getFont().getStyle(),
								2 * g.getFont().getSize() / 3);
			} else
			{
				font2 = font.deriveFont
						(g.getFont().getStyle(),
								9);
			}

			g.setFont(font2);

			iTemp = iOldCoordStartAccWidth;

			{
				g.drawString
						("~",
								iTemp,
								iY + (ht / 5));

				// Above 26 points the tilde is drawn again one pixel higher, which thickens it.
				if (bfaArrayBaselineAndFontAttributes[iCh].fFont.getSize() > 26)
				{
					g.drawString
							("~",
									iTemp,
									iY + (ht / 5) - 1);
				}
			}

			// g gets the panel's font field back, not necessarily the font g held before this
			// method.
			g.setFont(originalFont);
			font2 = null;
			originalFont = null;
		}
		if (doesThisCommaDelimitedStringContain
						(sArray[iCh], "OCi"))
		{
			iX = getHorizontalCentreOfCharInThisFontAtThisIndex(iCh, g);

			iY = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iCh, g);

			int ht = g.getFontMetrics().getAscent();

			// The ring is centred by moving left half its own width from the character's centre,
			// and its baseline is dropped half an ascent below the bar line.
			g.drawString
					("°", iX -
									g.getFontMetrics().charWidth('°') / 2,
							iY + ht / 2);

		}
		if (doesThisCommaDelimitedStringContain
						(sArray[iCh], "Hat"))
		{
			iX = getHorizontalCentreOfCharInThisFontAtThisIndex(iCh, g);

			// The apex is lifted above the bar line by a height/18 gap, at least 3 pixels.
			iY = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iCh, g) -
					Math.max
							(g.getFontMetrics().getHeight() / 18, 3);

			// Stroke thickness comes from the same round(fontSize/18) as the bar. At 36 points
			// this is ceil(0.707*2) = 2, insideVertical = 1 and insideB = B-1, so the hat is
			// filled as a polygon.
			int narrowestWidth = (int) Math.ceil
					(0.707 *
							(int) Math.round(font.getSize() / 18.0));
			// Each arm reaches a fifth of the line height, with equal horizontal and vertical
			// spans. A height of 40 gives 8 and ceil(5.656) = 6 pixels each way.
			int drawToHeight = g.getFontMetrics().getHeight() / 5;
			int horizontal = (int) Math.ceil(drawToHeight * 0.707);
			int vertical = (int) Math.ceil(drawToHeight * 0.707);
			int A = iX - horizontal;
			int B = iY + vertical;
			int C = iX + horizontal;
			int D = iY + vertical;
			int E = iX;
			int F = iY;

			int insideHorizontal = 0;
			int insideVertical = narrowestWidth - 1;

			int insideE = iX + insideHorizontal;
			int insideF = iY - (int) Math.ceil
					(insideVertical /
							0.707);

			int insideHorizontal2 = (int) Math.floor
					(0.707 *
							insideVertical);
			int insideVertical2 = (int) Math.ceil
					(0.707 *
							insideVertical);
			int insideA = A - insideHorizontal2;
			int insideB = B - insideVertical2;

			int insideHorizontal3 = insideHorizontal2;
			int insideVertical3 = insideVertical2;
			int insideC = C + insideHorizontal3;
			int insideD = D - insideVertical3;

			int[] xPoints = new int[6];
			int[] yPoints = new int[6];

			// outline of the hat: outer left, inner left, inner apex, inner right, outer right, outer apex
			xPoints[0] = A;
			yPoints[0] = B;

			xPoints[1] = insideA;
			yPoints[1] = insideB;

			xPoints[2] = insideE;
			yPoints[2] = insideF;

			xPoints[3] = insideC;
			yPoints[3] = insideD;

			xPoints[4] = C;
			yPoints[4] = D;

			xPoints[5] = E;
			yPoints[5] = F;

			// too thin to fill: draw the two strokes as lines
			if
					(insideB == B ||
					insideD == D)
			{
				g.drawLine
						(E, F,
								A, B);
				g.drawLine
						(E, F,
								C, D);
			} else
			{
				g.fillPolygon(xPoints, yPoints, xPoints.length);
			}

			xPoints = null;
			yPoints = null;

		}
		if (doesThisCommaDelimitedStringContain
						(sArray[iCh], "VSy"))
		{
			//horizontal vector bar
			int iLeftMostX;

			if (doesThisCommaDelimitedStringContain
							(sArrayPath[iCh], "Sub") ||
					doesThisCommaDelimitedStringContain
							(sArrayPath[iCh], "Sup"))
			{
				iLeftMostX = iOldCoordStartAccWidth +
						getExtraWidthForItalicChar(chArray[iCh], g) +
						Math.max
								(g.getFontMetrics().charWidth(chArray[iCh]) / 10, 1);
			} else
			{
				iLeftMostX = iOldCoordStartAccWidth +
						Math.max
								(g.getFontMetrics().charWidth(chArray[iCh]) / 10, 1);
			}

			iY = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iCh, g);

			// The right end is worked out once because the arrowhead starts from it.
			int iRightMostX = iLeftMostX +
					g.getFontMetrics().charWidth
							(chArray[iCh]) -
					2 * Math.max
							(g.getFontMetrics().charWidth
									(chArray[iCh]) / 10, 1) - 1;

			for (int j = 0; j < (int) Math.round(font.getSize() / 18.0); j++)
			{
				g.drawLine
						(iLeftMostX,
								iY - j,
								iRightMostX,
								iY - j);
			}

			//arrow
			for (int j = 0; j < (int) Math.round(font.getSize() / 18.0); j++)
			{
				int iLineHt = g.getFontMetrics().charWidth('x') / 4;

				int iOffset = (int) Math.round(0.707 * j);

				g.drawLine
						(iRightMostX,
								iY - j,
								iRightMostX -
										(int) Math.ceil((iLineHt - iOffset) * 0.707),
								iY - j - (int) Math.ceil((iLineHt - iOffset) * 0.707));
			}

		}
		if (doesThisCommaDelimitedStringContain
						(sArray[iCh], "Dt1"))
		{
			iX = getHorizontalCentreOfCharInThisFontAtThisIndex(iCh, g);

			iY = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iCh, g);

			int ht = g.getFontMetrics().getAscent();
			Font originalFont = font;

			// At 20 points or more a small bullet, 3/10 of the size with a minimum of 6, replaces
			// the period, which would look too faint; below that the period is drawn at the bar
			// line.
			if (font.getSize() >= 20)
			{
				g.setFont
						(font.deriveFont
								(font.getStyle(),
										Math.max(3 * font.getSize() / 10, 6)));
				g.drawString
						("•", iX -
										g.getFontMetrics().charWidth('•') / 2,
								iY + ht / 10);
				g.setFont(originalFont);
				originalFont = null;
			} else
			{
				g.drawString
						(".", iX -
										g.getFontMetrics().charWidth('.') / 2,
								iY);
			}

		}
		if (doesThisCommaDelimitedStringContain
						(sArray[iCh], "Dt2"))
		{
			iX = getHorizontalCentreOfCharInThisFontAtThisIndex(iCh, g);

			iY = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iCh, g);

			int ht = g.getFontMetrics().getAscent();

			Font originalFont = font;

			if (font.getSize() >= 20)
			{
				g.setFont
						(font.deriveFont
								(font.getStyle(),
										Math.max(3 * font.getSize() / 10, 6)));
				// The two dots sit one dot width left of centre and a tenth of a width right of
				// it, so they straddle the centre.
				g.drawString
						("•", iX -
										g.getFontMetrics().charWidth('•') / 1,
								iY + ht / 10);
				g.drawString
						("•", iX +
										g.getFontMetrics().charWidth('•') / 10,
								iY + ht / 10);
				g.setFont(originalFont);
				originalFont = null;
			} else
			{
				g.drawString
						(".", iX -
										g.getFontMetrics().charWidth('.') / 1,
								iY);
				g.drawString
						(".", iX +
										g.getFontMetrics().charWidth('.') / 10,
								iY);
			}

		}
		if (doesThisCommaDelimitedStringContain
						(sArray[iCh], "SPm"))
		{
			// The parameter iCh hides the field here, so this.iCh is the count of used indices.
			// When the next index is tagged SMD and has a matching EMD, the prime is placed at
			// that EMD's right edge rather than this character's.
			if (iCh + 1 <= this.iCh - 1 &&
					sArray[iCh + 1] != null && sArray[iCh + 1].equals("SMD") &&
					getIndexOfEMDWithSMDAtThisIndex(iCh + 1) >= 0 &&
					sArray[getIndexOfEMDWithSMDAtThisIndex(iCh + 1)] != null)
			{
				iOldCoordStartAccWidth =
						iArrayAccumulatedWidth[getIndexOfEMDWithSMDAtThisIndex(iCh + 1)] -
								g.getFontMetrics().charWidth('\'');
				iY = bfaArrayBaselineAndFontAttributes[iCh].iBaseline;
			} else
			{
				// The prime ends at the character's right edge: its own width is taken off that
				// edge.
				iOldCoordStartAccWidth =
						iArrayAccumulatedWidth[iCh] -
								g.getFontMetrics().charWidth('\'');
				iY = bfaArrayBaselineAndFontAttributes[iCh].iBaseline;

			}
			Font originalFont = font;

			// The prime takes the character's own stored style and size, so it scales with sub-
			// and superscript levels.
			g.setFont
					(font.deriveFont
							(bfaArrayBaselineAndFontAttributes[iCh].fFont.getStyle(),
									bfaArrayBaselineAndFontAttributes[iCh].fFont.getSize()));
			g.drawString("\'", iOldCoordStartAccWidth, iY);
			g.setFont(originalFont);

			originalFont = null;
		}
		if (doesThisCommaDelimitedStringContain
						(sArray[iCh], "DPm"))
		{
			if (iCh + 1 <= this.iCh - 1 &&
					sArray[iCh + 1] != null && sArray[iCh + 1].equals("SMD") &&
					getIndexOfEMDWithSMDAtThisIndex(iCh + 1) >= 0 &&
					sArray[getIndexOfEMDWithSMDAtThisIndex(iCh + 1)] != null)
			{
				iOldCoordStartAccWidth =
						iArrayAccumulatedWidth[getIndexOfEMDWithSMDAtThisIndex(iCh + 1)] -
								g.getFontMetrics().charWidth('\"');
				iY = bfaArrayBaselineAndFontAttributes[iCh].iBaseline;
			} else
			{
				iOldCoordStartAccWidth =
						iArrayAccumulatedWidth[iCh] -
								g.getFontMetrics().charWidth('\"');
				iY = bfaArrayBaselineAndFontAttributes[iCh].iBaseline;

			}
			Font originalFont = font;

			g.setFont
					(font.deriveFont
							(bfaArrayBaselineAndFontAttributes[iCh].fFont.getStyle(),
									bfaArrayBaselineAndFontAttributes[iCh].fFont.getSize()));
			g.drawString("\"", iOldCoordStartAccWidth, iY);
			g.setFont(originalFont);

			originalFont = null;
		}
	}

	/**
	 * When bSCM is true the character is typed at the caret. When it is false and the character
	 * just before the caret equals ch on the current path nsPath, it is removed as a backspace
	 * would remove it.
	 */
	public synchronized void setCharSymbolOn
			(boolean bSCM, char ch, String s)
	{
		char chNextMultiCh = ' ';

		if (bSCM)
		{
			setCharForKeyTyped(ch);
		} else
		{
			if (nCaret - 1 >= 0)
			{
				chNextMultiCh = chArray[nCaret - 1];

				if (chNextMultiCh == ch &&
						sArrayPath[nCaret - 1].equals(nsPath))
				{
					removeCharacter(nCaret - 1, "backspaceRemove");
				}
			}

		}

		// Status bar, keypad, colour, save-state and message updates are queued to run after the
		// current event, so they see the changed document.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setStatusBarPathAndEmbellishmentInfoOfCaret();
				setKeyPadButtonOnStatesOfCaret();
				setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
				setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
				clearAndSet_NoErrors_taErrorMessages();
				clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();
			}
		});

		repaint();
	}

	/**
	 * An empty string gives an empty array. A token that does not parse leaves 0 in its slot, so
	 * "1,x,3" gives {1, 0, 3}.
	 */
	public int[] create_int_Array
			(String sCommaSeparatedString)
	{
		StringTokenizer stkTokenizer2 =
				new StringTokenizer
						(sCommaSeparatedString, ",");

		int iTokens = stkTokenizer2.countTokens();

		int iIntArray[] = new int[iTokens];

		for (int a = 0; a < iTokens; a++)
		{
			try
			{
				iIntArray[a] = Integer.parseInt
						(stkTokenizer2.nextToken());

			} catch (NumberFormatException ne)
			{

			}
		}

		stkTokenizer2 = null;

		return iIntArray;
	}

	public synchronized void setLineWrap(boolean b)
	{
		bLineWrap = b;

		// Wraps are inserted for the panel's current size, so a later resize does not redo them
		// here.
		if (bLineWrap)
		{
			insertLineWrapsUsingPresentSizeOfJPanel
					(this.getSize());
		} else
		{
			removeLineWrapsFromPresentDocument();
		}

		repaint();
	}

	public synchronized void setEqualsMode(boolean b)
	{
		bEqualsMode = b;
	}

	public synchronized void setSameBaseAddExponents(boolean b)
	{
		bSameBaseAddExponents = b;
	}

	public synchronized void setBasicFunctionRecognition(boolean b)
	{
		bBasicFunctionRecognition = b;
	}

	public synchronized void setNumberOfSpacesInOneTab
			(int iNumberOfSpacesInOneTab)
	{
		// A count of zero or less is ignored. The three tab arrays are always replaced together,
		// so they stay the same length with blank, "Reg" and level 0 entries.
		if (iNumberOfSpacesInOneTab - 1 >= 0)
		{
			chArrayTabSequence
					= new char[iNumberOfSpacesInOneTab];

			sArrayTabFormatting
					= new String[iNumberOfSpacesInOneTab];

			iArrayTabExponentLevel
					= new int[iNumberOfSpacesInOneTab];

			for (int a = 0; a < iNumberOfSpacesInOneTab; a++)
			{
				chArrayTabSequence[a] = ' ';
				sArrayTabFormatting[a] = "Reg";
				iArrayTabExponentLevel[a] = 0;
			}

		}
	}

	public synchronized void toggleBookmark()
	{
		int iIndex_CRorLW_ab =
				getIndexOfFirstCRorLWMarkingStartOfLine
						(getLineThatCaretIsOn(nCaret));

		if (iIndex_CRorLW_ab == -1)
		{
			AnalyticMath.leftMarginJPanel.
					toggleBookmarkOnLine1();
		} else
		{
			// Each line marker swaps with its pair (CRt with CRb, LWp with LWb), so calling this
			// twice leaves the document as it was.
			if (sArray[iIndex_CRorLW_ab].equals("CRt"))
			{
				sArray[iIndex_CRorLW_ab] = "CRb";
			} else if
			(sArray[iIndex_CRorLW_ab].equals("CRb"))
			{
				sArray[iIndex_CRorLW_ab] = "CRt";
			} else if
			(sArray[iIndex_CRorLW_ab].equals("LWp"))
			{
				sArray[iIndex_CRorLW_ab] = "LWb";
			} else if
			(sArray[iIndex_CRorLW_ab].equals("LWb"))
			{
				sArray[iIndex_CRorLW_ab] = "LWp";
			}
		}

		AnalyticMath.leftMarginJPanel.repaint();
	}

	/**
	 * Null entries give false rather than throwing, so these checks can run over unused indices.
	 */
	public boolean isIndexThatOfACRbOrLWb(int a)
	{
		if (sArray[a] != null &&
				(sArray[a].equals("CRb") ||
						sArray[a].equals("LWb")))
		{
			return true;
		}

		return false;
	}

	public boolean isIndexThatOfACRtOrLWp(int a)
	{
		if (sArray[a] != null &&
				(sArray[a].equals("CRt") ||
						sArray[a].equals("LWp")))
		{
			return true;
		}

		return false;
	}

	private boolean isIndexThatOfACRtOrCRbOrLWpOrLWb(int a)
	{
		if (sArray[a] != null &&
				(sArray[a].equals("CRt") ||
						sArray[a].equals("CRb") ||
						sArray[a].equals("LWp") ||
						sArray[a].equals("LWb")))
		{
			return true;
		}

		return false;
	}

	public synchronized void nextBookmark()
	{
		int iLineCaretIsOn = getLineThatCaretIsOn(nCaret);

		int iNextLine = iLineCaretIsOn;

		for (int a = 0; a < iBookmarkArray_MAXSIZE; a++)
		{
			// iNextLine ends up as the last array entry that is greater than the caret's line, and
			// the caret moves only when one exists.
			if (iBookmarkArray[a] > iLineCaretIsOn)
			{
				iNextLine = iBookmarkArray[a];

				for (int b = 0; b < iBookmarkArray_MAXSIZE; b++)
				{
					if (iBookmarkArray[b] < iNextLine &&
							iBookmarkArray[b] > iLineCaretIsOn)
					{

					}
				}
			}
		}

		if (iNextLine > iLineCaretIsOn)
		{
			// The caret lands just after the marker that starts the target line.
			nCaret = getIndexOfFirstCRorLWMarkingStartOfLine
					(iNextLine) + 1;

			repaint();
		}
	}

	public synchronized void previousBookmark()
	{
		getLineThatCaretIsOn(nCaret);
	}

	public synchronized void clearAllBookmarks()
	{
		// Resetting the next-slot index with the entries lets new bookmarks fill from slot 0
		// again.
		iNextBookmarkIndex = 0;

		for (int a = 0; a < iBookmarkArray_MAXSIZE; a++)
		{
			iBookmarkArray[a] = 0;
		}

		repaint();
	}

	public synchronized void matchBracket()
	{
		Selection selScope;

		// The search scope is the whole document, indices 0 to iCh-1, or just 0 when it is empty.
		if (iCh - 1 >= 0)
		{
			selScope = new Selection(0, iCh - 1);
		} else
		{
			selScope = new Selection(0, 0);
		}

		int iLastMatchingBracket = -1;

		// Candidates in order: a bracket at the caret, then one just before it, then, when there
		// is a selection, its bracket of any of the six kinds with the highest index.
		if (!isSelectionOnScreen() && isCharAtThisIndexABracket(nCaret))
		{
			iLastMatchingBracket =
					getMatchingBracket
							(nCaret, selScope);

		} else if (!isSelectionOnScreen() && nCaret - 1 >= 0 &&
				isCharAtThisIndexABracket(nCaret - 1))
		{
			iLastMatchingBracket =
					getMatchingBracket
							(nCaret - 1, selScope);

		} else if (isSelectionOnScreen())
		{
			Selection sel = getSelectionOnScreen();

			char[] chArrayBrackets =
					new char[]{'(', ')', '[', ']', '{', '}'};

			int iNearestBracket = -1;

			int iTemp;

			for (int a = 0; a < chArrayBrackets.length; a++)
			{
				iTemp =
						getLastIndexOfChar
								(chArrayBrackets[a], sel);

				if (iTemp > iNearestBracket)
				{
					iNearestBracket = iTemp;
				}
			}

			if (iNearestBracket != -1)
			{
				// The selection is cleared before matching because the result is shown as a new
				// one-character selection.
				removeSelectionOnScreen();

				iLastMatchingBracket =
						getMatchingBracket
								(iNearestBracket, selScope);

			} else
			{
				iLastMatchingBracket = -1;
			}

			sel = null;
			chArrayBrackets = null;
		}

		if (iLastMatchingBracket != -1)
		{
			setSelectionOnScreen
					(new Selection(iLastMatchingBracket,
							iLastMatchingBracket));

			// The caret is put right after the matching bracket, and nothing changes when none is
			// found.
			nCaret = iLastMatchingBracket + 1;

			repaint();
		}

	}

	public boolean isCharAtThisIndexABracket(int a)
	{
		char chTemp = chArray[a];

		if (chTemp == '(' || chTemp == ')' || chTemp == '[' ||
				chTemp == ']' || chTemp == '{' || chTemp == '}')
		{
			return true;
		}

		return false;
	}
	/**
	 * Caret position as an index: chArray[nCaret-1] is the character before it.
	 */
	private int nCaret = 0;
	public int iCh = 0;

	/**
	 * Comma-delimited tags per index, such as embellishments or line markers; null means no tags.
	 */
	public String[] sArray = new String[iMaxArraySize];
	public String[] sArrayPath = new String[iMaxArraySize];
	private int iNextBookmarkIndex = 0;

	/**
	 * Path given to characters typed at the caret, compared against sArrayPath when deciding
	 * whether a symbol toggles off.
	 */
	private String nsPath = "Bas";

	private char[] chArrayTabSequence = new char[]{' ', ' ', ' '};

	private String[] sArrayTabFormatting = new String[]
			{"Reg", "Reg", "Reg"};

	private int[] iArrayTabExponentLevel = new int[]
			{0, 0, 0};
}
