/*
 * Renders an equation editor whose content is held in parallel per-index arrays: a char, a string
 * tag, a color, an accumulated x offset and baseline/font attributes. The same content can go to
 * the screen, to printed pages or to an image export. paintComponent offsets the drawing and, for
 * a few paints after content appears without layout, re-syncs the caret fields. It then overlays
 * marker-pen pixels before paintPanel draws each character in index order. paintPanel lowers all
 * baselines whenever something would reach the top margin. Printing cuts the same drawing into a
 * row-major grid of page tiles and reuses paintPanel without the caret; much shared state lives in
 * static fields of AnalyticMath.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.InputStream;
import java.net.URL;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener,
												MouseMotionListener, MouseListener,
												PopupMenuListener, KeyListener
	{
	/**
	 * When true, every paintPanel call ends by queuing setAllCursorsToTheirDefault on the event
	 * thread.
	 */
	public boolean bAllCursorsAreWaitCursors = false;
	/**
	 * Static gate read by paintComponent: while false, only the background from
	 * super.paintComponent is drawn.
	 */
	public static boolean bPaintingThisIsSafe = true;
	/**
	 * Chooses whether paintComponent asks paintPanel to draw the caret; the caret also needs
	 * focus.
	 */
	private boolean bShowCaret = true;
	/**
	 * Kept by the focus listener; drawCaret runs only while this is true.
	 */
	private boolean bThisAlgebraEditorJPanelHasFocus = false;
	/**
	 * Where the last pen or eraser square was drawn; the next paint outlines it in white to wipe
	 * it off the white background.
	 */
	private Point ptOldCursorLocation = null;
	private Point ptPresentCursorLocation = null;
	private boolean bMouseEntered_AlgebraEditorJPanel = false;
	/**
	 * Half of this width, by integer division, centres the square on the cursor point.
	 */
	public static int iWidthOfSquareMarkerPenInPixels =
							MMath.getClosestOddInteger_GreaterThanOrEqualTo(8);
	public static int iWidthOfSquareMarkerPenEraserInPixels =
							MMath.getClosestOddInteger_GreaterThanOrEqualTo(8);
	/**
	 * Indexed [x][y] in panel pixels; each non-null entry is drawn as one pixel of that color.
	 */
	public Color color2DArrayMarkerPenColor[][];
	private int iX = 0;
	private int iY = 0;
	/**
	 * Caret index into the character arrays; paintPanel resets it to 0 when the document is empty.
	 */
	private int nCaret = 0;
	/**
	 * Count of used entries; the paint loops visit indexes 0 to iCh-1 of every parallel array.
	 */
	public int iCh = 0;
	/**
	 * chArray, sArray, colorArray, iArrayAccumulatedWidth and the attribute array are parallel:
	 * the same index always describes the same character.
	 */
	public char[] chArray = new char[iMaxArraySize];
	/**
	 * paintPanel treats an entry equal to "SSD" as a square-root start and passes that index to
	 * the root-height lookups.
	 */
	public String[] sArray = new String[iMaxArraySize];
	public Color[] colorArray = new Color[iMaxArraySize];
	private Color[] undo_colorArray = new Color[iMaxArraySize];
	/**
	 * Entry i is the x where character i ends, so character i is drawn at entry i-1, and index 0
	 * at x 0.
	 */
	public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
	/**
	 * Baseline, ascent, height and font per character; paintPanel stops at the first null entry or
	 * null font.
	 */
	public BaselineAndFontAttributes bfaArrayBaselineAndFontAttributes[]=
		new BaselineAndFontAttributes[iMaxArraySize];
	/**
	 * Static offset that grows by two thirds of the font ascent each time content gets too close
	 * to the top edge.
	 */
	public static int iAdditionToZBaseline = 0;
	private int iLineNumber = 1;
	private String nsPath = "Bas";
	/**
	 * Attributes at the caret; when null, paintPanel first fills them through
	 * setCaretNVariablesToZeroLikeRegChar.
	 */
	private BaselineAndFontAttributes nBaselineAndFontAttributes = null;
	private Font font;
	private Font font_Greek_Plain;
	private Font font_Greek_Bold;
	public static Color Normal_Text_Color = Color.black;
	public static JPopupMenu popupMenu_Editor;
	private int iCount = 0;
	/**
	 * bEnter starts a caret re-sync over successive paints; iCountEnter counts those paints and
	 * clears bEnter after the third.
	 */
	private boolean bEnter = false;
	private int iCountEnter = 0;
	/**
	 * Screen pixels per inch, used to turn pixel sizes into 72-per-inch points when counting
	 * printed pages.
	 */
	private double ppiHoriz = UtilsForGUI.ppiHoriz;
	private double ppiVert = UtilsForGUI.ppiVert;
	private String nsLastNetTotalButtonPress, nsOldLastNetTotalButtonPress,
								nsTotalButtonPath;

	public AlgebraEditorJPanel()
		{
		this.addKeyListener(this);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.createPopupMenu();
		this.setNumberOfSpacesInOneTab(3);
		// No layout manager, so everything is placed by explicit coordinates.
		this.setLayout(null);
		this.setBackground(Color.white);
		nCaret = 0;
		nsPath = "Bas";
		// The repaints go through the static AnalyticMath.algebraEditorJPanel, not this. Gaining
		// focus also hides MTextField's popup so two editor menus are not shown at once.
		this.addFocusListener(new FocusListener()
			{
			@Override
			public void focusLost(FocusEvent e)
				{
				bThisAlgebraEditorJPanelHasFocus = false;
				AnalyticMath.algebraEditorJPanel.repaint();
				}
			@Override
			public void focusGained(FocusEvent e)
				{
				bThisAlgebraEditorJPanelHasFocus = true;
				if (MTextField.popupMenu_Editor.isVisible()) MTextField.
														popupMenu_Editor.setVisible(false);
				AnalyticMath.algebraEditorJPanel.repaint();
				}
			});
		// A missing resource gives a null URL and fails at openStream; any failure lands in the
		// catch, and the three fonts stay null.
		try
			{
			URL umr_Bookman_Regular = AnalyticMath.classLoader.getResource
								("fonts/" + "Thryromanes_plain.ttf");
			URL umr_Bookman_Bold = AnalyticMath.classLoader.getResource
								("fonts/" + "Thryomanes_bold.ttf");
			URL umr_Lucida_Bright = AnalyticMath.classLoader.getResource
									("fonts/" + "LucidaBrightRegular.ttf");
			InputStream iStream_Bookman_Regular = umr_Bookman_Regular.openStream();
			InputStream iStream_Bookman_Bold = umr_Bookman_Bold.openStream();
			InputStream iStream_Lucida_Bright = umr_Lucida_Bright.openStream();
			font_Greek_Plain=Font.createFont(Font.TRUETYPE_FONT,
														iStream_Bookman_Regular);
			font_Greek_Bold=Font.createFont(Font.TRUETYPE_FONT,
														iStream_Bookman_Bold);
			font=Font.createFont(Font.TRUETYPE_FONT, iStream_Lucida_Bright);
			iStream_Bookman_Regular.close(); iStream_Bookman_Bold.close();
			iStream_Lucida_Bright.close();
			// Font.createFont yields a one-point font, so each face is resized to 34 points before
			// use.
			font_Greek_Plain = font_Greek_Plain.deriveFont(Font.PLAIN, 34.0F);
			font_Greek_Bold = font_Greek_Bold.deriveFont(Font.PLAIN, 34.0F);
			font=font.deriveFont(Font.PLAIN, 34.0F);
			}
		catch (Exception e)
			{
			System.out.println("Problem loading Greek fonts. The program may have to be re-installed.");
			}
		// Deferred to the event thread so the status bar reads the caret only after construction
		// has finished.
		SwingUtilities.invokeLater(new Runnable()
			{
			@Override
			public void run()
				{
				setStatusBarRowColTextFieldsForPresentCaret();
				setStatusBarPathAndEmbellishmentInfoOfCaret();
				}
			});
		// Every slot gets Normal_Text_Color, so paintPanel never sets a null color for an index.
		for (int i=0; i<colorArray.length; i++)
			{
			if (colorArray[i] == null) colorArray[i] = Normal_Text_Color;
			if (undo_colorArray[i] == null) undo_colorArray[i] = Normal_Text_Color;
			}
		}

	@Override
	public void paintComponent(Graphics gr)
		{
		super.paintComponent(gr);
		// The export path skips the translate, the marker overlay here and the caret; paintPanel
		// does its own white fill and marker painting for export.
		if (AnalyticMath.bPaintingForJPG_PNGExport && bPaintingThisIsSafe)
			{
			paintPanel(gr, false);
			return;
			}
		gr.translate(iX,iY);
		if (bPaintingThisIsSafe == true)
			{
			// Content present with no attributes at index 0 means layout has not run yet, so a
			// re-sync is started.
			if (bfaArrayBaselineAndFontAttributes[0] == null && iCh != 0)
				{
				bEnter = true;
				iCountEnter = 0;
				}
			if (bEnter == true && iCount < 3)
				{
				// For three paints (iCountEnter 0, 1, 2) the caret fields are rebuilt from the
				// character before the caret, or from the zero state at index 0.
				if (nCaret-1 >= 0) setCaretNVariablesForThisCharIndex(nCaret-1);
				else setCaretNVariablesToZeroLikeRegChar();
				if (iCountEnter == 2)
					bEnter = false;
				iCountEnter++;
				}
			// Marker pixels go down first so the text is painted on top of them.
			doMarkerPenAndEraserPainting(gr);
			if (bShowCaret) paintPanel(gr, true);
			else paintPanel(gr, false);
			}
		}

	public int getPageCount(Graphics2D g2, PageFormat pg)
		{
		return this.getNumberOfPagesHorizontally(pg) *
										this.getNumberOfPagesVertically(pg);
		}

	public int getNumberOfPagesHorizontally(PageFormat pg)
		{
		// Pixels divided by ppi give inches, times 72 gives points, divided by the imageable width
		// gives pages, rounded up. For example, 1200 px at 96 ppi is 900 pt, and with a 468 pt
		// width that is 1.92, which becomes 2 pages.
		return (int)Math.ceil(this.getWidestLineExcludingCRsAndLWs()*
			(1.0/ppiHoriz) * 72.0/pg.getImageableWidth());
		}

	public int getNumberOfPagesVertically(PageFormat pg)
		{
		return (int)Math.ceil(this.
				getVerticalHeightOfPresentDocumentIncludingTopMargin() *
						(1.0/ppiVert) * 72.0/pg.getImageableHeight());
		}

	@Override
	public int print(Graphics g, PageFormat pg, int pageNum) throws PrinterException
		{
		Graphics2D g2 = (Graphics2D)g;
		g2.setPaint(Color.black);
		// Fail if we try to access an invalid page (pageNum is zero-indexed)
		if(pageNum >= getPageCount(g2, pg))
			return Printable.NO_SUCH_PAGE;
		// Translate the graphics to the top-left of the page
		// and render the page
		drawPage(g2, pg, pageNum);
		// Tell Java we successfully rendered the page
		return Printable.PAGE_EXISTS;
		}

	/**
	 * Pages run row-major, across first. With nW = 3, one-based page 5 gives 5 % 3 = 2, so row 2
	 * and column 2; page 6 divides evenly, so row 2 and column nW = 3.
	 */
	private void drawPage(Graphics2D g2, PageFormat pg, int pageNum)
		{
		// Add one to pageNum since this isn't zero-indexed
		// We want people to print pages starting at one
		pageNum++;
		int row = 1, col = 1;

		int nW = getNumberOfPagesHorizontally(pg); //Widest pages
		int nH = getNumberOfPagesVertically(pg); //Highest pages
		if (pageNum <= nW)
			{
			row = 1;
			col = pageNum;
			}
		else if (pageNum>nW)
			{
			if (pageNum%nW!=0)
				{
				row = (pageNum/nW)+1;
				col = pageNum%nW;
				}
			else
				{
				row = (pageNum/nW);
				col = nW;
				}
			}
		int row_Minus1 = row - 1;
		int col_Minus1 = col - 1;
		// The drawing moves to the imageable origin and is clipped to one page. It is then shifted
		// back by the widths and heights of earlier columns and rows, so only the chosen tile
		// shows.
		g2.translate(pg.getImageableX(), pg.getImageableY());
		g2.clip(new Rectangle2D.Double(0, 0,
							pg.getImageableWidth(), pg.getImageableHeight()));
		g2.translate(-col_Minus1*pg.getImageableWidth(),
											-row_Minus1*pg.getImageableHeight());
		paintPanel(g2, false);
		}

	private void doMarkerPenAndEraserPainting(Graphics graphics)
		{
		//Erase the cursor square left at the old cursor location.
		if (AnalyticMath.buttonMarkerPen1.isSelected() && ptOldCursorLocation != null)
			{
			// Outlining the previous square in white wipes the old cursor outline before the new
			// one is drawn.
			graphics.setColor(Color.white);
			graphics.drawRect(ptOldCursorLocation.x-iWidthOfSquareMarkerPenInPixels/2,
												ptOldCursorLocation.y-iWidthOfSquareMarkerPenInPixels/2,
												iWidthOfSquareMarkerPenInPixels,
												iWidthOfSquareMarkerPenInPixels);
			}  //end of if (AnalyticMath.buttonMarkerPen1.isSelected()...[
		if (AnalyticMath.buttonMarkerPenEraser1.isSelected() && ptOldCursorLocation!=null)
			{
			graphics.setColor(Color.white);
			graphics.drawRect(ptOldCursorLocation.x-iWidthOfSquareMarkerPenEraserInPixels/2,
												ptOldCursorLocation.y-iWidthOfSquareMarkerPenEraserInPixels/2,
												iWidthOfSquareMarkerPenEraserInPixels,
												iWidthOfSquareMarkerPenEraserInPixels);
			}  //end of if (AnalyticMath.buttonMarkerPenEraser1.isSelected()...[
		// The current color is saved and restored around the pixel loop. A null array or row
		// raises NullPointerException, which ends the loop quietly.
		Color cl = graphics.getColor();
		try
			{
			for (int x=0; x<color2DArrayMarkerPenColor.length; x++)
				for (int y=0; y<color2DArrayMarkerPenColor[x].length; y++)
					if (color2DArrayMarkerPenColor[x][y] != null)
						{
						graphics.setColor(color2DArrayMarkerPenColor[x][y]);
						graphics.drawLine(x, y, x, y);
						}
			}
		catch (NullPointerException nPE) {}
		graphics.setColor(cl);
		//Draw the pen or eraser square at the present cursor location.
		Color cl2 = null;
		if (AnalyticMath.buttonMarkerPen1.isSelected())
			{
			Color clOriginalColor = graphics.getColor();
			// The pen square shows only while the mouse is in the panel, or in the tip-size dialog
			// while that dialog is visible.
			if (ptPresentCursorLocation!=null && (bMouseEntered_AlgebraEditorJPanel
					|| (AnalyticMath.markerPenTipSizeDialog.isVisible() &&
									AnalyticMath.bMouseEntered_markerPenTipSizeDialogOrItsComponents)))
				{
				cl2 = null;
				// Button numbers 1 to 4 pick their own color; any other number falls through to
				// color 5.
				if (AnalyticMath.iPresentMarkerPenColorButtonNumber == 1)
					cl2 = AnalyticMath.color_markerPenColor01;
				else if (AnalyticMath.iPresentMarkerPenColorButtonNumber == 2)
					cl2 = AnalyticMath.color_markerPenColor02;
				else if (AnalyticMath.iPresentMarkerPenColorButtonNumber == 3)
					cl2 = AnalyticMath.color_markerPenColor03;
				else if (AnalyticMath.iPresentMarkerPenColorButtonNumber == 4)
					cl2 = AnalyticMath.color_markerPenColor04;
				else cl2 = AnalyticMath.color_markerPenColor05;
				graphics.setColor(cl2);
				cl2 = null;
				// drawRect of width w covers w+1 pixels, so the fill is inset by one. For example,
				// with w = 9 at x = 100, the outline spans 96..105 and the fill spans 97..104.
				graphics.fillRect(ptPresentCursorLocation.x -
					iWidthOfSquareMarkerPenInPixels/2 + 1,
					ptPresentCursorLocation.y -
					iWidthOfSquareMarkerPenInPixels/2 + 1,
					iWidthOfSquareMarkerPenInPixels - 1,
					iWidthOfSquareMarkerPenInPixels - 1);
				graphics.setColor(Color.black);
				graphics.drawRect(ptPresentCursorLocation.x -
				iWidthOfSquareMarkerPenInPixels/2,
				ptPresentCursorLocation.y - iWidthOfSquareMarkerPenInPixels/2,
				iWidthOfSquareMarkerPenInPixels,
				iWidthOfSquareMarkerPenInPixels);
				}  //end of if (markerPenTipSizeDialog.isVisible()...[
			// Remembered so the next paint can wipe this square.
			ptOldCursorLocation = ptPresentCursorLocation;
			graphics.setColor(clOriginalColor);
			clOriginalColor = null;
			}  //end of if (AnalyticMath.buttonMarkerPen1.isSelected())[
		if (AnalyticMath.buttonMarkerPenEraser1.isSelected())
			{
			Color clOriginalColor = graphics.getColor();
			if (ptPresentCursorLocation!=null && (bMouseEntered_AlgebraEditorJPanel
			|| (AnalyticMath.markerPenEraserTipSizeDialog.isVisible() &&
				AnalyticMath.bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents)))
				{
				// The eraser cursor is a black outline with a white inside, the reverse look of
				// the pen.
				graphics.setColor(Color.black);
				graphics.drawRect(ptPresentCursorLocation.x -
					iWidthOfSquareMarkerPenEraserInPixels/2,
					ptPresentCursorLocation.y -
					iWidthOfSquareMarkerPenEraserInPixels/2,
					iWidthOfSquareMarkerPenEraserInPixels,
					iWidthOfSquareMarkerPenEraserInPixels);
				graphics.setColor(Color.white);
				graphics.fillRect(ptPresentCursorLocation.x -
					iWidthOfSquareMarkerPenEraserInPixels/2 + 1,
					ptPresentCursorLocation.y -
					iWidthOfSquareMarkerPenEraserInPixels/2 + 1,
					iWidthOfSquareMarkerPenEraserInPixels - 1,
					iWidthOfSquareMarkerPenEraserInPixels - 1);
				}  //end of if (markerPenEraserTipSizeDialog.isVisible()...[
			ptOldCursorLocation = ptPresentCursorLocation;
			graphics.setColor(clOriginalColor);
			clOriginalColor = null;
			}  //end of if (AnalyticMath.buttonMarkerPenEraser1.isSelected())[
		}

	public void paintPanel(Graphics graphics, boolean bDrawingCaretToo)
		{
		// Puts the graphics back into plain overwrite mode in case an XOR mode was left set.
		graphics.setPaintMode();
		if (AnalyticMath.bPaintingForJPG_PNGExport)
			{
			graphics.setColor(Color.white);
			// The export covers the whole scrollable extent, taken from the scroll bar maxima, in
			// white before the marker pixels.
			graphics.fillRect(0, 0,
					AnalyticMath.sbHorizScrollBar.getMaximum(),
					AnalyticMath.sbVerticalScrollBar.getMaximum());
			doMarkerPenAndEraserPainting(graphics);
			}
		Shape shape = graphics.getClip();
		// The visible viewport comes from the scroll bar values. It clips only screen paints that
		// show the caret; prints and exports stay unclipped here.
		Rectangle rectangle = new Rectangle(AnalyticMath.sbHorizScrollBar.getValue(),
			AnalyticMath.sbVerticalScrollBar.getValue(), this.getSize().width,
			this.getSize().height);
		if (bDrawingCaretToo) graphics.setClip(rectangle);
		// A font-size change flagged elsewhere is applied here, once, on the next paint.
		if (AnalyticMath.bsetFontSizeNeedsCallingFromAlgebraEditorJPanel)
			{
			AnalyticMath.bsetFontSizeNeedsCallingFromAlgebraEditorJPanel = false;
			setFontSize(AnalyticMath.iFontPtSize);
			}

		if (nBaselineAndFontAttributes == null)
			this.setCaretNVariablesToZeroLikeRegChar();
		//Find the top of the highest square root, to see whether everything has
		//to be shifted down by raising iAdditionToZBaseline.
		int ssdTop = Integer.MAX_VALUE;
		for (int loopForSSD = 0; loopForSSD <= iCh-1; loopForSSD++)
			{
			if (sArray[loopForSSD] != null && sArray[loopForSSD].equals(
					"SSD"))
				{
				int iIndexOfSSDOfOutermostSquareRoot =
					getIndexOfSSDOfOutermostSquareRootOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(
					loopForSSD);
				int top = getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(
					iIndexOfSSDOfOutermostSquareRoot);
				if (top <= ssdTop)
					{
					ssdTop = top;
					}
				}
			}
		int y0 = ssdTop;
		graphics.setFont(font);
		// The margin is one fifth of the ascent, at least 3 px, and the shift is two thirds of the
		// ascent. For an ascent of 30, that is a margin of 6 and a shift of 20.
		int y02 = Math.max(1 * graphics.getFontMetrics().getAscent() / 5, 3);
		int yIncrBaseline = (2 * graphics.getFontMetrics().getAscent()) / 3;
		// Roots cause at most one shift per paint; the character loop below checks every character
		// again.
		if (y0 < y02)
			{
			iAdditionToZBaseline += yIncrBaseline;
			nBaselineAndFontAttributes.iBaseline += yIncrBaseline;
			updateCharacterPositioningArrays();
			}
		graphics.setFont(font);
		if (chArray[0] != 0)
			{
			for (int iCharacter=0; iCharacter<iCh; iCharacter++)
				{
				// A missing attribute returns at once, skipping the selection, caret, clip restore
				// and cursor reset for this paint.
				if (bfaArrayBaselineAndFontAttributes[iCharacter] == null ||
						bfaArrayBaselineAndFontAttributes[iCharacter].fFont == null)
					return;
				graphics.setFont(bfaArrayBaselineAndFontAttributes[iCharacter].fFont);
				y0 = bfaArrayBaselineAndFontAttributes[iCharacter].iBaseline -
					bfaArrayBaselineAndFontAttributes[iCharacter].iAscent;
				// Only this character's baseline and the caret's are bumped directly;
				// updateCharacterPositioningArrays then recomputes the positions from the new
				// offset.
				if (y0 < y02)
					{
					iAdditionToZBaseline += yIncrBaseline;
					bfaArrayBaselineAndFontAttributes[iCharacter].iBaseline += yIncrBaseline;
					nBaselineAndFontAttributes.iBaseline += yIncrBaseline;
					updateCharacterPositioningArrays();
					}
				// The drawing order is glyph, embellishments, division line, root-sign segment,
				// then placeholder, so later parts overlay earlier ones.
				graphics.setColor(colorArray[iCharacter]);
				ifCharacterAtThisIndexIsAPrintableCharacterDrawIt(iCharacter, graphics);
				ifCharacterAtThisIndexHasEmbellishmentsDrawThem(iCharacter, graphics);
				ifCharacterAtThisIndexIsAnEFDDrawDivisionLine(iCharacter, graphics);
				ifCharacterAtThisIndexIsUnderASqrtSignDrawThatPortionOfSqrtSign(iCharacter, graphics);
				ifCharacterAtThisIndexIsAPlaceHolderSpaceDrawIt(iCharacter, graphics);
				}  //end of for (int iCharacter=0; iCharacter<iCh; iCharacter++)[
			// The selection is drawn after all characters so it lies over them.
			paintSelection(graphics);
			iLineNumber = 1;
			}  //end of if (chArray[0] != 0)[
		else nCaret = 0;
		if (bDrawingCaretToo && bThisAlgebraEditorJPanelHasFocus)
			drawCaret(graphics);
		// Restores the clip that was in force before the viewport clip was set.
		graphics.setClip(shape);
		graphics=null;
		shape=null;
		if (bAllCursorsAreWaitCursors)
			SwingUtilities.invokeLater(new Runnable()
				{
				@Override
				public void run()
					{
					setAllCursorsToTheirDefault();
					}
				});
		}

	private void ifCharacterAtThisIndexIsAPrintableCharacterDrawIt(int iCharacter,
																Graphics graphics)
		{
		int iXImage = 0;
		// The x position comes from the previous character's accumulated width.
		if (iCharacter - 1 >= 0)
			iXImage = iArrayAccumulatedWidth[iCharacter - 1];
		else iXImage = 0;
		graphics.setFont(bfaArrayBaselineAndFontAttributes[iCharacter].fFont);
		// Delimiters, placeholders, flags and brackets get no plain glyph; the parentheses and
		// square brackets are drawn below instead.
		if (!this.isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(iCharacter) &&
				!this.isCharAtThisIndexABracket(iCharacter))
			graphics.drawString("" + chArray[iCharacter], iXImage,
				bfaArrayBaselineAndFontAttributes[iCharacter].iBaseline);
		if (iCharacter  <= iCh-1 && (chArray[iCharacter] == '(' ||
										chArray[iCharacter] == ')' ||
										chArray[iCharacter] == '[' ||
																	chArray[iCharacter] == ']'))
			{
			// Round and square brackets are drawn by routines that stretch them to the stored
			// height, starting at the baseline minus the ascent.
			int iYImage = bfaArrayBaselineAndFontAttributes[iCharacter].iBaseline -
				bfaArrayBaselineAndFontAttributes[iCharacter].iAscent;
			int iHeightOfCurrentCharacter = bfaArrayBaselineAndFontAttributes[iCharacter].iHeight;
			if (chArray[iCharacter] == '(')
				drawRoundOpeningBracketAtThisIndexWithThisTopYCoordAndThisHeight(
				iCharacter, iYImage, iHeightOfCurrentCharacter, graphics);
			else if (chArray[iCharacter] == ')')
				drawRoundClosingBracketAtThisIndexWithThisTopYCoordAndThisHeight(
				iCharacter, iYImage, iHeightOfCurrentCharacter, graphics);
			if (chArray[iCharacter] == '[')
				drawSquareOpeningBracketAtThisIndexWithThisTopYCoordAndThisHeight(
				iCharacter, iYImage, iHeightOfCurrentCharacter, graphics);
			else if (chArray[iCharacter] == ']')
				drawSquareClosingBracketAtThisIndexWithThisTopYCoordAndThisHeight(
				iCharacter, iYImage, iHeightOfCurrentCharacter, graphics);
			}
		else if (chArray[iCharacter] == '{' || chArray[iCharacter] == '}')
			graphics.drawString("" + chArray[iCharacter], iXImage,
					bfaArrayBaselineAndFontAttributes[iCharacter].iBaseline);
		}

	}  //end of class AlgebraEditorJPanel
