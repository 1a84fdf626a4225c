import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.InputStream;
import java.net.URL;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.PopupMenuListener;
import javax.swing.JMenuItem;
import java.util.StringTokenizer;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.JOptionPane;
import java.awt.Dimension;
import java.text.NumberFormat;
import javax.swing.event.PopupMenuEvent;

/**
 * A panel that paints its own text character by character. It uses parallel arrays indexed 0 to
 * iCh - 1 and listens to its own key, mouse and focus events.
 */
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener
{
	private static MTextField thisMTextField;

	private int iLoopMonitor = 0;
	private int iLastLoopMonitorValueCaughtInActivityMonitor = 0;
	private Timer activityMonitorTimer;
	private int imsDelay = 30;
	public Timer mouseDragPastBorderAutoScrollMonitorTimer;
	private int iScrollBarLoopCounter = 0;
	private int iOldScrollBarLoopCounter = 0;

	private boolean bAllCursorsAreWaitCursors = false;
	public static boolean bPaintingThisIsSafe = true;
	private boolean bShowCaret = true;
	private boolean bThisMTextFieldHasFocus = false;
	public String sBorderDraggedAcross = null;

	private int iX = 0;
	private int iY = 0;

	private int nCaret = 0;
    public int iCh = 0;
    private static int iMaxArraySize = MTextField.iSTART_MAX_ARRAY_SIZE;
	public char[] chArray = new char[iMaxArraySize];  //The main storage member variables of the entire class.
	public String[] sArray = new String[iMaxArraySize];
	public String[] sArrayPath = new String[iMaxArraySize];
	public Color[] colorArray = new Color[iMaxArraySize];
	public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
	public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];
    public static int iAdditionToZBaseline = 0;  //Used to push text line down if needed for square roots.
    public Selection selOnScreen = new Selection(-1, -1);  //Selection is equal to whatever is highlighted (selected) on the screen.
	private Rectangle rectOverwriteRect = new Rectangle(0, 0, -1, -1);
	public int iSelStartIndex = -1;
	public boolean bSelectionInProgress = false;
	public boolean bSelectionOnScreen = false;
	public boolean bDraggingRightOrLeftInsideTotalSelectionRect = false;
	private int iLineNumber = 1;  //Start with 1.
	private String nsPath = "Bas";
	private BaselineAndFontAttributes nBaselineAndFontAttributes = null;  //Baseline and font of the character at the caret.
	private Point ptCaretTop = new Point(0, 0);
	private int iINITIAL_FONT_PT_SIZE = 16;
	private Font font, font_Greek_Plain, font_Greek_Bold;
	private boolean bInsertOn = true; //When true the caret is a bar; otherwise it is an overwrite block.
	private Color Normal_Text_Color = Color.black;
	private Color Selected_Text_Color = Color.white;
	private Color Normal_Caret_Color = Color.black;
	private Color InsideSelection_Caret_Color = Color.black;

	public static JPopupMenu popupMenu_Editor;
	private boolean bAllowSelectAllInFocusGained = true;
	private int iCount = 0;
	private boolean bEnter = false;
	private int iCountEnter = 0;
	private boolean bCall_setText_achArrayDefaultInput_OnNextPaintComponentCall = false;
	private AChar[] achArrayDefaultInput;
	private boolean bShowTheCaret = true;
	private boolean bEditable = false;
	private boolean bShowBorder = true;
	private Color colorBackground = Color.white;

	private String nsLastNetTotalButtonPress;
	private String nsOldLastNetTotalButtonPress;
	private String nsTotalButtonPath;

	public MTextField(AChar[] achArrayDefaultInput, int iRequestedImmutableSavedCount )
	{
		super();

		commonConstructor(achArrayDefaultInput, iRequestedImmutableSavedCount);
	}

	public MTextField(HardSelection hsDefaultInput, int iRequestedImmutableSavedCount   )
	{
		super();
		
		AChar[] achArrayDefaultInput = null;
		if( hsDefaultInput != null )
		{
			achArrayDefaultInput = hsDefaultInput.getACharArray();
		}
		
		commonConstructor(achArrayDefaultInput, iRequestedImmutableSavedCount);
	}

	private synchronized void commonConstructor(AChar[] achArrayDefaultInput, int iRequestedImmutableSavedCount)
	{
		// This is static and holds the most recently constructed field. paintPanel compares the
		// popup invoker against it.
		thisMTextField = this;

		this.reInitializeAllVariables();

		// The size is static, so besides resizing this field's arrays it also sets the size used
		// by the field initializers of the next MTextField built. For example, a requested count
		// of 99 gives 100 slots.
		MTextField.iMaxArraySize = iRequestedImmutableSavedCount + 1;
        this.reinitializeAllDefiningArraysAndUndoArraysToThisSize( MTextField.iMaxArraySize );

        // The default text is applied on the first paintComponent call, not here. A null input
        // leaves the flag set, but the check there skips it.
        bCall_setText_achArrayDefaultInput_OnNextPaintComponentCall = true;
        this.achArrayDefaultInput = achArrayDefaultInput;

        this.addKeyListener(this);
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addFocusListener(this);

        this.createPopupMenu();

        this.setNumberOfSpacesInOneTab(3);

        this.setLayout(null);

		this.setBackground(Color.white);
		nCaret = 0;
		nsPath = "Bas";

		// A missing resource makes getResource return null and openStream throw. The catch only
		// prints, so all three fonts stay null if any stream fails to open.
		try
		{
			URL urlPlain = AnalyticMath.classLoader.getResource("fonts/Thryromanes_plain.ttf");
			URL urlBold = AnalyticMath.classLoader.getResource("fonts/Thryomanes_bold.ttf");
			URL urlFont = AnalyticMath.classLoader.getResource("fonts/LucidaBrightRegular.ttf");
			InputStream plain = urlPlain.openStream();
			InputStream bold = urlBold.openStream();
			InputStream font = urlFont.openStream();

			MTextField.this.font_Greek_Plain = Font.createFont(Font.TRUETYPE_FONT, plain);
			MTextField.this.font_Greek_Bold = Font.createFont(Font.TRUETYPE_FONT, bold);
			MTextField.this.font = Font.createFont(Font.TRUETYPE_FONT, font);

			plain.close();
			bold.close();
			font.close();

			// Font.createFont returns a 1-point font, so each one is derived to a usable size
			// before use.
			MTextField.this.font_Greek_Plain = MTextField.this.font_Greek_Plain.deriveFont(Font.PLAIN,  34f);
			MTextField.this.font_Greek_Bold = MTextField.this.font_Greek_Bold.deriveFont(Font.PLAIN,  34f);
			MTextField.this.font = MTextField.this.font.deriveFont(Font.PLAIN,  34f);
		}
		catch(Exception any)
		{
			System.out.println("Problem loading Greek fonts. The program may have to be re-installed.");
		}

		MTextField.this.setBaseFontSize(MTextField.this.iINITIAL_FONT_PT_SIZE);

        for( int i = 0; i < MTextField.this.colorArray.length; i++ )
        {
        	if( MTextField.this.colorArray[i] == null )
        	{
	        	MTextField.this.colorArray[i] = MTextField.this.Normal_Text_Color; //cannot have any null elements
        	}
        }

		// The timer is created but not started here. Each tick records the current iLoopMonitor
		// value.
		activityMonitorTimer = new Timer(MTextField.this.imsDelay, new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				MTextField.this.iLastLoopMonitorValueCaughtInActivityMonitor = MTextField.this.iLoopMonitor;
			}
		});

		// This timer acts only when iScrollBarLoopCounter has advanced since its last tick, so
		// each 30 ms tick rolls the caret at most one step.
		mouseDragPastBorderAutoScrollMonitorTimer = new Timer(MTextField.this.imsDelay, new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (MTextField.this.iScrollBarLoopCounter > MTextField.this.iOldScrollBarLoopCounter)
				{
					if ((MTextField.this.sBorderDraggedAcross != null) && (MTextField.this.sBorderDraggedAcross.equals("Right")))
					{
						MTextField.this.rollCaretRightOneIndexOrUntilCaretLocationIsPermitted_DragRightAcrossRightBorder();
					}
					else if ((MTextField.this.sBorderDraggedAcross != null) && (MTextField.this.sBorderDraggedAcross.equals("Left")))
					{
						MTextField.this.rollCaretLeftOneIndexOrUntilCaretLocationIsPermitted_DragLeftAcrossLeftBorder();
					}
					else if ((MTextField.this.sBorderDraggedAcross != null) && (MTextField.this.sBorderDraggedAcross.equals("Top")) || MTextField.this.sBorderDraggedAcross == null || (MTextField.this.sBorderDraggedAcross.equals("Bottom")))
					{
					}

					MTextField.this.iOldScrollBarLoopCounter = MTextField.this.iScrollBarLoopCounter;
				}
			}
		});
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

 		// Everything drawn below, including the background fill at 0, 0, is shifted by iX, iY.
 		g.translate(iX, iY);

		if (bCall_setText_achArrayDefaultInput_OnNextPaintComponentCall == true && achArrayDefaultInput != null)
		{
			this.setTextNoRepaint(new HardSelection(achArrayDefaultInput));
			bCall_setText_achArrayDefaultInput_OnNextPaintComponentCall = false;
		}

		if (bPaintingThisIsSafe == true)
		{
			// Attributes missing at slot 0 while text exists makes the caret variables be rebuilt
			// on three paints in a row, as iCountEnter goes 0, 1, 2, before bEnter is cleared.
			if (bfaArrayBaselineAndFontAttributes[0] == null && iCh != 0)
			{
				bEnter = true;
				iCountEnter = 0;
			}
			if ((bEnter == true) && (iCount < 3))
			{
				if (nCaret - 1 >= 0)
				{
					setCaretNVariablesForThisCharIndex(nCaret - 1);
				}
				else
				{
					setCaretNVariablesToZeroLikeRegChar();
				}

				if (iCountEnter == 2)
				{
					bEnter = false;
				}

				iCountEnter++;
			}

			if (bShowCaret == true)
			{
				paintPanel(g, true);
			}
			else
			{
				paintPanel(g, false);
			}
		}
	}

	public void focusLost(FocusEvent fe)
	{
		bThisMTextFieldHasFocus = false;

		this.repaint();
	}

	public void focusGained(FocusEvent fe)
	{
		bThisMTextFieldHasFocus = true;
		bAllowSelectAllInFocusGained = true;

		repaint();
	}

	private void paintPanel(Graphics g, boolean bShowCaret)
	{
		// The caret also stays visible while the shared popup menu is open on this field.
		if (bThisMTextFieldHasFocus == true || (MTextField.popupMenu_Editor != null && MTextField.popupMenu_Editor.getInvoker() == thisMTextField && MTextField.popupMenu_Editor.isVisible() == true))
		{
			bShowTheCaret = true;
		}
		else
		{
			bShowTheCaret = false;
		}

		boolean bShowCaretHere = bShowTheCaret;

		Color cOldColor = g.getColor();

		//Draw the background
		g.setColor(this.colorBackground); //Color of the background.
		g.fillRect(0, 0, this.getSize().width, this.getSize().height);
		if (bEditable == false && bShowBorder == true)
		{
			g.setColor(Color.black); //Color of the edge bar.
			g.drawRect(0, 0, this.getSize().width - 1, this.getSize().height - 1);
			g.setColor(cOldColor);
		}

		g.setPaintMode();

		Shape shapeOldClip = g.getClip();
		Rectangle rectClip = new Rectangle(0, 0, this.getSize().width, this.getSize().height);

		//Turning off drawing outside the text area.
		if (bShowCaretHere == false)
		{
			//Do nothing.
		}
		else
		{
			g.setClip(rectClip);
		}

		if (nBaselineAndFontAttributes == null)
		{
			this.setCaretNVariablesToZeroLikeRegChar();
		}

		int iSSDMinTop = Integer.MAX_VALUE;
		for (int iLookingForTopOfSSD = 0; iLookingForTopOfSSD <= iCh - 1; iLookingForTopOfSSD++)
		{
			if (sArray[iLookingForTopOfSSD] != null && sArray[iLookingForTopOfSSD].equals("SSD"))
			{
				int iSSD = this.getIndexOfSSDOfOutermostSquareRootOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(iLookingForTopOfSSD);
				int iSSDTopCurrent = getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(iSSD);
				if (iSSDTopCurrent <= iSSDMinTop)
				{
					iSSDMinTop = iSSDTopCurrent;
				}
			}
		}
		int iSSDTopCalculated = iSSDMinTop;

		g.setFont(this.font);
		// For example, an ascent of 30 gives iTop 6 and iPushDown 20, while an ascent of 10 gives
		// iTop 3 through the minimum.
		int iTop = Math.max(1 * g.getFontMetrics().getAscent() / 5,  3); //Min of 3 pixels above the square root bar line.
		int iPushDown = 2 * g.getFontMetrics().getAscent() / 3;  //How far the text line is pushed down when it would reach above iTop.

		// iSSDMinTop stays at Integer.MAX_VALUE when there is no SSD, so an empty or root-free
		// text never triggers this push-down.
		if (iSSDTopCalculated < iTop)
		{
			iAdditionToZBaseline += iPushDown;
			// The caret baseline is moved by the same amount so the caret stays on the shifted
			// text line.
			nBaselineAndFontAttributes.iBaseline = nBaselineAndFontAttributes.iBaseline + iPushDown;

			this.updateCharacterPositioningArrays();
		}

		g.setFont(this.font);
		// Empty text is detected by a '\0' first character, not by iCh.
		if (chArray[0] == '\0') //Empty text.
		{
			nCaret = 0;
		}
		else
		{
			for (int ai = 0; ai < iCh; ai++)
			{
				// A missing attribute or font ends the whole paint here, so selection and caret
				// are not drawn until the positioning arrays are filled.
				if (bfaArrayBaselineAndFontAttributes[ai] == null || bfaArrayBaselineAndFontAttributes[ai].fFont == null)
				{
					//Positioning is not ready yet; skip painting.
					return;
				}
				else
				{
					g.setFont(bfaArrayBaselineAndFontAttributes[ai].fFont);
				}

				// A character whose top rises above iTop pushes the line down and the arrays are
				// recomputed, so later characters in this loop read the updated baselines.
				if (bfaArrayBaselineAndFontAttributes[ai].iBaseline - bfaArrayBaselineAndFontAttributes[ai].iAscent < iTop)
				{
					iAdditionToZBaseline += iPushDown;
					bfaArrayBaselineAndFontAttributes[ai].iBaseline = bfaArrayBaselineAndFontAttributes[ai].iBaseline + iPushDown;
					nBaselineAndFontAttributes.iBaseline = nBaselineAndFontAttributes.iBaseline + iPushDown;

					this.updateCharacterPositioningArrays();
				}

				//Set the color
				for(int i = 0; i < colorArray.length; i++)
				{
					colorArray[i] = Normal_Text_Color; //Unhighlight.
				}

				g.setColor(colorArray[ai]); //Must come after setFont.

				ifCharacterAtThisIndexIsAPrintableCharacterDrawIt(ai, g);
				ifCharacterAtThisIndexHasEmbellishmentsDrawThem(ai, g);
				ifCharacterAtThisIndexIsAnEFDDrawDivisionLine(ai, g);
				ifCharacterAtThisIndexIsUnderASqrtSignDrawThatPortionOfSqrtSign(ai, g);
				ifCharacterAtThisIndexIsAPlaceHolderSpaceDrawIt(ai, g);
			}
			this.paintSelection(g);

			iLineNumber = 1; //Not on greater than first line yet.
		}

		if (bShowCaretHere == true)
		{
			drawCaret(g);
		}

		g.setClip(shapeOldClip);

		FontMetrics fontMetricsZB = null;
		Object formatter = null;

		// The cursor reset is queued with invokeLater so it runs after this paint finishes.
		if (bAllCursorsAreWaitCursors == true)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					setAllCursorsToTheirDefault();
				}
			});
		}
	}

	private void ifCharacterAtThisIndexIsAPrintableCharacterDrawIt(int ai, Graphics g)
	{
		// iArrayAccumulatedWidth[i] is the right edge of character i, so character ai starts at
		// the edge of ai - 1. For example, widths 10 and 8 give edges 10 and 18, and character 1
		// is drawn at x 10.
		int iDX = 0;
		if (ai - 1 >= 0)
		{
			iDX = iArrayAccumulatedWidth[ai - 1];
		}

		g.setFont(bfaArrayBaselineAndFontAttributes[ai].fFont);

		//Draw it if not a space character in a place holder state or a delimiter state
		if (this.isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(ai) == false && isCharAtThisIndexABracket(ai) == false)
		{
			g.drawString(chArray[ai] + "", iDX, bfaArrayBaselineAndFontAttributes[ai].iBaseline); //normal case.
		}

		// Round and square brackets are drawn as shapes spanning iHeight from baseline minus
		// ascent, so they can grow with tall content.
		if (ai <= iCh - 1 && (chArray[ai] == '(' || chArray[ai] == ')' || chArray[ai] == '[' || chArray[ai] == ']'))
		{
			int iBracketHeightTopY = bfaArrayBaselineAndFontAttributes[ai].iBaseline - bfaArrayBaselineAndFontAttributes[ai].iAscent;
			int iBracketHeight = bfaArrayBaselineAndFontAttributes[ai].iHeight;

			if (chArray[ai] == '(')
			{
				this.drawRoundOpeningBracketAtThisIndexWithThisTopYCoordAndThisHeight(ai, iBracketHeightTopY, iBracketHeight, g);
			}
			else if (chArray[ai] == ')')
			{
				this.drawRoundClosingBracketAtThisIndexWithThisTopYCoordAndThisHeight(ai, iBracketHeightTopY, iBracketHeight, g);
			}

			if (chArray[ai] == '[')
			{
				this.drawSquareOpeningBracketAtThisIndexWithThisTopYCoordAndThisHeight(ai, iBracketHeightTopY, iBracketHeight, g);
			}
			else if (chArray[ai] == ']')
			{
				this.drawSquareClosingBracketAtThisIndexWithThisTopYCoordAndThisHeight(ai, iBracketHeightTopY, iBracketHeight, g);
			}
		}
		else if (chArray[ai] == '{' || chArray[ai] == '}')
		{
			g.drawString(chArray[ai] + "", iDX, bfaArrayBaselineAndFontAttributes[ai].iBaseline);
		}
	}

	private void drawCaret(Graphics g)
	{
		if (bInsertOn == true)
		{
			g.setPaintMode();
 		}
		else
		{
			// XOR with the selected text color lets the overwrite block invert the glyph under it.
			g.setXORMode(Selected_Text_Color);
		}

		Color cCaretOldColor = g.getColor();

		// The caret counts as inside a selection from startIndex through endIndex + 1, which
		// includes the slot just after the last selected character.
		if (bDraggingRightOrLeftInsideTotalSelectionRect == true || (bSelectionInProgress == true && nCaret != iSelStartIndex) || (bSelectionOnScreen == true && (nCaret >= selOnScreen.startIndex && nCaret <= selOnScreen.endIndex + 1)))
		{
			g.setColor(InsideSelection_Caret_Color); //Caret color when selection is highlighted.
		}
		else
		{
			g.setColor(Normal_Caret_Color);  //Caret color when selection is not highlighted.
		}

		int indexOfSqrtSymbolIfPresent = -1;
		if (nCaret == 0)
		{
			ptCaretTop.x = 0;
		}
		else
		{
			if (nCaret >= 1 && sArray[nCaret - 1] != null && isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret - 1))
			{
				ptCaretTop.x = 0;
			}
			else
			{
				ptCaretTop.x = iArrayAccumulatedWidth[nCaret - 1];
			}
		}

		int iYBaselineSave = nBaselineAndFontAttributes.iBaseline;

		//Height of a line
		Font cFontOld = g.getFont();
		FontMetrics fontMetricsCaret;

		g.setFont(nBaselineAndFontAttributes.fFont);
		fontMetricsCaret = g.getFontMetrics();

		int iCaretHeightCalculated = 0;

		int iAscent = fontMetricsCaret.getAscent();
		int iLineHeight = fontMetricsCaret.getHeight();
		int iLeadingHeightInDescentHack = fontMetricsCaret.getDescent();

		int iNetWidth;
		// At the end of text, or in empty text, there is no character to measure, so the block
		// takes the width of '2' in the caret font.
		if (iCh == 0 || (iCh != 0 && nCaret == iCh))
		{
			FontMetrics fontMetricsZWAL = g.getFontMetrics();
			iNetWidth = fontMetricsZWAL.charWidth('2');
		}
		else
		{
			iNetWidth =  this.getWidthOfCharacterAtThisIndex(nCaret);
		}

		g.setFont(cFontOld);

		// Caret tops by placeholder kind. With ascent 30, descent 7, height 40 and baseline 50,
		// the normal caret spans y 20 to 60. PNS, PTS and PRS start at 27 with height 33, so the
		// bottom stays at 60. PDS starts at 21 with height 32 and ends at 53. PVS starts at 28
		// with height 32 and ends at 60.
		if (nCaret < iCh && sArray[nCaret] != null && (sArray[nCaret].equals("PNS") || sArray[nCaret].equals("PTS") || sArray[nCaret].equals("PRS")))
		{
			ptCaretTop.y = iYBaselineSave - iAscent + iLeadingHeightInDescentHack;  //Starts lower, to avoid embellishments.
			iCaretHeightCalculated = iLineHeight - iLeadingHeightInDescentHack;
		}
		else if (nCaret < iCh && sArray[nCaret] != null && sArray[nCaret].equals("PDS"))
		{
			ptCaretTop.y = iYBaselineSave - iAscent + 1;
			iCaretHeightCalculated = iLineHeight - iLeadingHeightInDescentHack - 1;
		}
		else if (nCaret < iCh && sArray[nCaret] != null && sArray[nCaret].equals("PVS"))
		{
			ptCaretTop.y = iYBaselineSave + iLeadingHeightInDescentHack - iAscent + 1;
			iCaretHeightCalculated = iLineHeight - iLeadingHeightInDescentHack - 1;
		}
		else
		{
			ptCaretTop.y = iYBaselineSave - iAscent;
			iCaretHeightCalculated = iLineHeight;
		}

		// Over delimiters, placeholder spaces and flags a line is drawn even in overwrite mode.
		if (bInsertOn == false && (nCaret >= iCh || this.isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret) == false)) //Overwrite mode draws a block; insert mode draws a line.
		{
			g.fillRect(ptCaretTop.x, ptCaretTop.y, iNetWidth, iCaretHeightCalculated);

			rectOverwriteRect = new Rectangle(ptCaretTop.x, ptCaretTop.y, iNetWidth, iCaretHeightCalculated);
		}
		else
		{
			g.drawLine(ptCaretTop.x, ptCaretTop.y, ptCaretTop.x, ptCaretTop.y + iCaretHeightCalculated);
		}

		g.setColor(cCaretOldColor);

	}

	private void ifCharacterAtThisIndexIsUnderASqrtSignDrawThatPortionOfSqrtSign(int ai, Graphics g)
	{
		// sArray[ai] must be non-null here whenever the path is not within a radical. Each
		// character draws only its own slice of the sign, placed from the outermost SSD of its
		// nested group.
		if (this.isPathWithinTheRadicalOfASquareRoot(sArrayPath[ai]) == true || sArray[ai].equals("SSD") || sArray[ai].equals("ESD"))
		{
			int iSSD = this.getIndexOfSSDOfOutermostSquareRootOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(ai);

			this.drawSquareRootSignPortionForThisIndexWithOutermostSSDOfNestedGroupAtThisIndex(ai, iSSD, g);
		}
	}

	private void ifCharacterAtThisIndexIsAPlaceHolderSpaceDrawIt(int ai, Graphics g)
	{
		// These emptiness tests read the marker two slots before the placeholder, so ai 5 checks
		// index 3. PNS and PDS boxes are drawn without any emptiness test.
		if (ai <= iCh - 1 && sArray[ai] != null && sArray[ai].equals("PXS") && this.isExponentEmptyWithSEDAtThisIndex(ai - 2))
		{
			//Draw empty exponent box here.
			this.drawExponentBoxWithPXSAtThisIndex(ai, g);
		}
		if (ai <= iCh - 1 && sArray[ai] != null && sArray[ai].equals("PRS") && this.isSquareRootEmptyWithSSDAtThisIndex(ai - 2))
		{
			//Draw empty square root box here.
			this.drawSquareRootBoxWithPRSAtThisIndex(ai, g);
		}
		if (ai <= iCh - 1 && sArray[ai] != null && sArray[ai].equals("PTS") && this.isContravariantPartEmptyWithSMDAtThisIndex(ai - 2))
		{
			//Draw empty Contravariant box here.
			this.drawContravariantBoxWithPTSAtThisIndex(ai, g);
		}
		if (ai <= iCh - 1 && sArray[ai] != null && sArray[ai].equals("PVS") && this.isCovariantPartEmptyWithSMDAtThisIndex(this.getIndexOfSMDWithSVDAtThisIndex(ai - 1)))
		{
			//Draw empty Covariant box here.
			this.drawCovariantBoxWithPVSAtThisIndex(ai, g);
		}
		if (ai <= iCh - 1 && sArray[ai] != null && sArray[ai].equals("PNS"))
		{
			//Draw numerator box here.
			this.drawNumeratorBoxWithPNSAtThisIndex(ai, g);
		}
		if (ai <= iCh - 1 && sArray[ai] != null && sArray[ai].equals("PDS"))
		{
			//Draw denominator box here.
			this.drawDenominatorBoxWithPDSAtThisIndex(ai, g);
		}
	}


	
	private boolean bUpdateUndoArrays = true;
	public Rectangle rectTotalSelectionRect = new Rectangle(0,0,-1,-1);
	private int iINITIAL_FONT_STYLE = Font.PLAIN;
	private Color Selection_Color = Color.blue;
	public static JMenuItem popupMenuItem_ShowKeypad;
	private boolean bDisplayShowKeypadInPopup_mtfFind = false;
	private boolean bDisplayShowKeypadInPopup_mtfReplaceWith = false;
	private boolean bDisplayShowKeypadInPopup_mtfHorizontalVariable = false;
	private boolean bSetLeadingSpaceOnNonEditableMTFs = true;
	private int iHorizontalJustification = 1;
	
	private void paintSelection(Graphics graphics)
	{
		if(bSelectionOnScreen == false && bSelectionInProgress == false)
			return;

		// Selection is drawn as an XOR-filled rectangle over the selected characters
		if(bSelectionInProgress == true && nCaret>iSelStartIndex)
		{
			// In XOR mode the fill swaps pixels of Selection_Color and Selected_Text_Color and
			// flips others reversibly, so text stays readable under the highlight and an identical
			// second fill erases it.
			graphics.setXORMode(Selected_Text_Color);
			graphics.setColor(Selection_Color);
			int iX=-1, iY=-1, iW=-1, iH=-1;
			
			int iFracStrdStart = getIndexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(nCaret);
			int iTnsrStrStart = getIndexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(nCaret);
			// Widening applies only when the anchor sits at or before the fraction's start. Height
			// then spans up to the fraction's end delimiter, while width still stops at the caret.
			if(iFracStrdStart != -1 && iSelStartIndex<=iFracStrdStart)
			{
				// Selection reaches into an outermost inline fraction: cover the whole fraction vertically
				int iFracStrdINVERTED_End = getIndexOfEFDWithSFDAtThisIndex(iFracStrdStart);
				iX = getLHSOfCharAtThisIndex(iSelStartIndex);
				iY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iSelStartIndex, iFracStrdINVERTED_End);
				iW = (getRHSOfCharAtThisIndex(nCaret-1)) - iX;
				iH = (getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iSelStartIndex, iFracStrdINVERTED_End)) - iY;
			}
			else if(iTnsrStrStart != -1 && isTensorWithSMDAtThisIndexAMixedTensor(iTnsrStrStart) && iSelStartIndex<=iTnsrStrStart)
			{
				// Selection reaches into an outermost mixed tensor: cover the whole tensor vertically
				int iTnsrStrEMD = getIndexOfEMDWithSMDAtThisIndex(iTnsrStrStart);
				iX = getLHSOfCharAtThisIndex(iSelStartIndex);
				iY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iSelStartIndex, iTnsrStrEMD);
				iW = (getRHSOfCharAtThisIndex(nCaret-1)) - iX;
				iH = (getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iSelStartIndex, iTnsrStrEMD)) - iY;
			}
			else
			{
				iX = getLHSOfCharAtThisIndex(iSelStartIndex);
				iY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iSelStartIndex, nCaret-1);
				iW = getRHSOfCharAtThisIndex(nCaret-1) - iX;
				iH = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iSelStartIndex, nCaret-1) - iY;
			}
			
			rectTotalSelectionRect.setBounds(iX, iY, iW, iH);
			// setBounds stores right minus left, and the fill adds 1 to include the edge pixels.
			// LHS 10 and RHS 19 give width 9, and the fill covers the 10 pixels 10..19.
			graphics.fillRect(rectTotalSelectionRect.x,rectTotalSelectionRect.y,rectTotalSelectionRect.width+1,rectTotalSelectionRect.height+1);
		}
		else if(bSelectionInProgress == true && nCaret<=iSelStartIndex-1)
		{
			graphics.setXORMode(Selected_Text_Color);
			graphics.setColor(Selection_Color);
			int iX=-1, iY=-1, iW=-1, iH=-1;
			
			int iFracStrdEnd = getIndexOfEFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(nCaret);
			int iTnsrStrEnd = getIndexOfEMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(nCaret);
			if(iFracStrdEnd != -1 && (iSelStartIndex-1)>=iFracStrdEnd)
			{
				// Selection reaches into an outermost inline fraction: cover the whole fraction vertically
				int iFracStrdINVERTED_Start = getIndexOfSFDWithEFDAtThisIndex(iFracStrdEnd);

				iX = getLHSOfCharAtThisIndex(nCaret);
				iY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iFracStrdINVERTED_Start, iSelStartIndex-1);
				iW = (getRHSOfCharAtThisIndex(iSelStartIndex-1)) - iX;
				iH = (getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iFracStrdINVERTED_Start, iSelStartIndex-1)) - iY;
			}
			else if(iTnsrStrEnd != -1 && isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithEMDAtThisIndex(iTnsrStrEnd)) && (iSelStartIndex-1)>=iTnsrStrEnd)
			{
				// Selection reaches into an outermost mixed tensor: cover the whole tensor vertically
				int iTnsrStrSMD = getIndexOfSMDWithEMDAtThisIndex(iTnsrStrEnd);

				iX = getLHSOfCharAtThisIndex(nCaret);
				iY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iTnsrStrSMD, iSelStartIndex-1);
				iW = (getRHSOfCharAtThisIndex(iSelStartIndex-1)) - iX;
				iH = (getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iTnsrStrSMD, iSelStartIndex-1)) - iY;
			}
			else
			{
				iX = getLHSOfCharAtThisIndex(nCaret);
				iY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(nCaret, iSelStartIndex-1);
				iW = getRHSOfCharAtThisIndex(iSelStartIndex-1) - iX;
				iH = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(nCaret, iSelStartIndex-1) - iY;
			}
			
			rectTotalSelectionRect.setBounds(iX, iY, iW, iH);
			graphics.fillRect(rectTotalSelectionRect.x,rectTotalSelectionRect.y,rectTotalSelectionRect.width+1,rectTotalSelectionRect.height+1);
		}
		else if(bSelectionOnScreen == true)
		{
			graphics.setXORMode(Selected_Text_Color);
			graphics.setColor(Selection_Color);
			
			int iX = -1, iY = -1, iW = -1, iH = -1;
			
			// selOnScreen.endIndex is inclusive, so its right-hand side closes the rectangle.
			iX = getLHSOfCharAtThisIndex(selOnScreen.startIndex);
			iY = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(selOnScreen.startIndex, selOnScreen.endIndex);
			iW = (getRHSOfCharAtThisIndex(selOnScreen.endIndex)) - iX;
			iH = (getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(selOnScreen.startIndex, selOnScreen.endIndex)) - iY;
			
			rectTotalSelectionRect.setBounds(iX, iY, iW, iH);
			graphics.fillRect(rectTotalSelectionRect.x,rectTotalSelectionRect.y,rectTotalSelectionRect.width+1,rectTotalSelectionRect.height+1);
		}
	}
	
	public void setText(HardSelection inHSel)
	{
		// Content is converted to baseline before anything is reset. A null result returns with
		// the field unchanged.
		HardSelection hSelToSetText = inHSel.toBaseline();
		if(hSelToSetText == null) return;
		AChar[] lacArray = hSelToSetText.getACharArray();		
		
		this.reInitializeAllVariables();
		this.removePresentSelectionRectOnScreen_WithNoRepaint();
		// The StartLink, MiddleLink and EndLink calls below chain the whole replacement into one
		// linked undo group. bUpdateUndoArrays stays false until that chain ends.
		bUpdateUndoArrays = false;
		this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
		this.updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");
		// The space goes in ahead of the content, and only for non-editable fields when the
		// leading-space option is on.
		if(bEditable == false && bSetLeadingSpaceOnNonEditableMTFs == true) {AChar alacSpace = new AChar(' ',"Nil","Bas",Color.black); this.insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,alacSpace,"MiddleLink",true);}
		for(int i = 0; i<lacArray.length; i++)
		{
			// Null entries in the array are skipped, not inserted.
			if(lacArray[i]!=null)
			{
				this.insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,lacArray[i],"MiddleLink",true);
			}
		}
		// Inserts skip positioning updates, so the positioning arrays are rebuilt once here after
		// every character is in.
		this.updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
		
		// Empty resulting text leaves the caret at 0, which needs the zero-position variant.
		if(nCaret-1>=0)
			this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
		else
			this.setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm","EndLink");
		
		bUpdateUndoArrays = true;
		this.repaint();	
	}
	
	/**
	 * Same sequence as setText, with three differences: no baseline conversion, the leading space
	 * is added whenever the field is non-editable, and there is no repaint, so the caller must
	 * repaint.
	 */
	public void setTextNoRepaint(HardSelection inHSel)
	{
		HardSelection hSelToSetText = inHSel;
		if(hSelToSetText == null) return;
		AChar[] lacArray = hSelToSetText.getACharArray();		
		
		this.reInitializeAllVariables();
		this.removePresentSelectionRectOnScreen_WithNoRepaint();
		bUpdateUndoArrays = false;
		this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
		this.updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");

		if(bEditable == false) {AChar alacSpace = new AChar(' ',"Nil","Bas",Color.black); this.insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,alacSpace,"MiddleLink",true);}
		for(int i = 0; i<lacArray.length; i++)
		{
			if(lacArray[i]!=null)
			{
				this.insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,lacArray[i],"MiddleLink",true);
			}
		}
		this.updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
		
		if(nCaret-1>=0)
			this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
		else
			this.setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm","EndLink");
	
		bUpdateUndoArrays = true;
	}	
	
	public HardSelection getText()
	{
		// Builds new AChar objects from the first iCh entries of the parallel arrays. Empty text
		// gives a zero-length array.
		AChar[] lacArray = new AChar[iCh];
		for(int i = 0; i<iCh; i++)
		{
			lacArray[i] = new AChar(chArray[i],sArray[i],sArrayPath[i],colorArray[i]);			
		}
		HardSelection hSelToGetText = new HardSelection(lacArray);
		return hSelToGetText;
	}

	public void setAllSelected()
	{
		if(iCh != 0)
		{
			this.selectAll();
			// The caret is placed just past the last selected character.
			this.setCaret(selOnScreen.endIndex+1);
		}
	}	
	
	public void setForegroundColor(Color colorForeground)
	{
		Normal_Text_Color = colorForeground;
	}
	
	public void setBackgroundColor(Color colorBackground)
	{
		this.colorBackground = colorBackground;		
	}
	
	public void setBaseFontSize(int iPointSize)
	{
		// Sizes outside 6..72 are ignored without notice. font must already be set.
		if(iPointSize >= 6 && iPointSize <= 72)
		{
			this.iINITIAL_FONT_PT_SIZE = iPointSize;
			font = font.deriveFont(this.iINITIAL_FONT_STYLE, this.iINITIAL_FONT_PT_SIZE);
		}
	}
	
	public int getBaseFontSize()
	{
		return iINITIAL_FONT_PT_SIZE;
	}
	
	public void setFontStyleBold()
	{
		iINITIAL_FONT_STYLE = Font.BOLD;
		this.font = this.font.deriveFont(this.iINITIAL_FONT_STYLE, this.iINITIAL_FONT_PT_SIZE);
	}
	
	public void setFontStylePlain()
	{
		iINITIAL_FONT_STYLE = Font.PLAIN;
		this.font = this.font.deriveFont(this.iINITIAL_FONT_STYLE, this.iINITIAL_FONT_PT_SIZE);
	}
	
	public void setFontStyleItalic()
	{
		iINITIAL_FONT_STYLE = Font.ITALIC;
		this.font = this.font.deriveFont(this.iINITIAL_FONT_STYLE, this.iINITIAL_FONT_PT_SIZE);
	}

	public void setFontStyle(int iStyle)
	{
		// iStyle is passed straight to deriveFont, so it should be a Font style constant.
		iINITIAL_FONT_STYLE = iStyle;
		this.font = this.font.deriveFont(this.iINITIAL_FONT_STYLE, this.iINITIAL_FONT_PT_SIZE);
	}
	
	public void setEditable(boolean b)
	{
		// Disabling removes the key, mouse and mouse-motion listeners and hides the caret.
		// Enabling only sets the flag and re-adds nothing.
		if(b == false)
		{
			bEditable = false;
			bShowTheCaret = false;
			// Remove the listeners that allow editing
			this.removeKeyListener(this);
			this.removeMouseListener(this);
			this.removeMouseMotionListener(this);
		}
		else
			bEditable = true;
		
		this.repaint();			
	}
	
	public void clear()
	{
		if(iCh>0)
		{
			// A selection already on screen is deleted as it stands. Only with no selection is
			// everything selected first.
			if(bSelectionOnScreen==false)
				this.selectAll();
			// The same linked undo chain as setText makes clearing a single undo step.
			this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");			
			this.updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");			
			this.delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
			this.updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");			
			this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
		}
	}
	
	public void setBorder(boolean b)
	{
		if(b == true)
			bShowBorder = true;
		else
			bShowBorder = false;
	}
	
	public void setLeadingSpaceOnNonEditableMTFs(boolean b)
	{
		if(b == true)
			bSetLeadingSpaceOnNonEditableMTFs = true;
		else
			bSetLeadingSpaceOnNonEditableMTFs = false;
	}
	
	public void setHorizontalTextJustification(int iJustification)
	{
		if(iJustification != 1 || iJustification != 2 || iJustification != 3)
		{
			iHorizontalJustification = 1;
		}
		iHorizontalJustification = iJustification;
	}

	public void add_ShowKeypad_ToPopupMenu_mtfFind()
	{
		// Wait in the background until the find dialog exists, then add the keypad item on the EDT
		new Thread(new Runnable(){ public void run(){
			// The background thread spins until the find dialog and its field exist, then hands
			// the popup change to the event thread, because Swing components are touched only
			// there.
			while(	   AnalyticMath.analyticMath==null
					|| AnalyticMath.analyticMath.find_Dlg==null
					|| AnalyticMath.analyticMath.find_Dlg.mtfFind==null	)
				Thread.yield();
			
			SwingUtilities.invokeLater(new Runnable(){ public void run(){
				bDisplayShowKeypadInPopup_mtfFind = true;
				// Index 6 needs at least six existing popup items. Each call inserts another
				// separator and moves the shared item to 7.
				popupMenu_Editor.insert(new JPopupMenu.Separator(), 6);
				popupMenu_Editor.insert(popupMenuItem_ShowKeypad, 7);
			}});
		}}).start();
	}
	
	public void add_ShowKeypad_ToPopupMenu_mtfReplaceWith()
	{
		new Thread(new Runnable(){ public void run(){
			while(	   AnalyticMath.analyticMath==null
					|| AnalyticMath.analyticMath.replace_Dlg==null
					|| AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith==null	)
				Thread.yield();
		
			SwingUtilities.invokeLater(new Runnable(){ public void run(){
				bDisplayShowKeypadInPopup_mtfReplaceWith = true;
				popupMenu_Editor.insert(new JPopupMenu.Separator(), 6);
				popupMenu_Editor.insert(popupMenuItem_ShowKeypad, 7);
			}});
		}}).start();		
	}
	
	public void add_ShowKeypad_ToPopupMenu_mtfHorizontalVariable()
	{
		new Thread(new Runnable(){ public void run(){
			while(	   HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg==null
					|| HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable==null	)
				Thread.yield();
		
			SwingUtilities.invokeLater(new Runnable(){ public void run(){
				bDisplayShowKeypadInPopup_mtfHorizontalVariable = true;
				popupMenu_Editor.insert(new JPopupMenu.Separator(), 6);
				popupMenu_Editor.insert(popupMenuItem_ShowKeypad, 7);
			}});
		}}).start();		
	}



/**
 * sArray, sArrayPath and bfaArrayBaselineAndFontAttributes are read with the same index for the
 * same character position, so all three must stay in step.
 */



    
  /**
   * Drops the first item: "a,b,c" gives "b,c". With no comma the single item is dropped and "" is
   * returned.
   */
  public static String removeFirstStringOfThisCommaDelimitedString(
    String sCommaDelimitedString) {
    
    String sTheFirstStringOfThisCommaDelimitedString;
    
    int iFirstIndexOfCommaSeparator;
    
    iFirstIndexOfCommaSeparator = sCommaDelimitedString.indexOf(',');
    
    if(iFirstIndexOfCommaSeparator == -1)
      sTheFirstStringOfThisCommaDelimitedString = "";
    else sTheFirstStringOfThisCommaDelimitedString =
      sCommaDelimitedString.substring(iFirstIndexOfCommaSeparator + 1);
    
   return sTheFirstStringOfThisCommaDelimitedString;
    
    }//removeFirstStringOfThisCommaDelimitedString()
    
  public static String removeTheFirstSubPathOfThisPath( String sPath )
  {
    String sThePathWithoutTheFirstSubPath;
    
    sThePathWithoutTheFirstSubPath = removeFirstStringOfThisCommaDelimitedString( sPath );
    
    return sThePathWithoutTheFirstSubPath;
    
    }//removeTheFirstSubPathOfThisPath()
    
  /**
   * Returns the text after the last comma: "a,b,c" gives "c". With no comma the whole string is
   * returned, and "" gives "".
   */
  public String getLastStringOfThisCommaDelimitedString(String sCommaDelimitedString) {
    
    String sLastStringOfThisCommaDelimitedString;
    
    int iLastIndexOfCommaSeparator;
    
    iLastIndexOfCommaSeparator = sCommaDelimitedString.lastIndexOf(',');
    
    if(iLastIndexOfCommaSeparator == -1)
      sLastStringOfThisCommaDelimitedString = sCommaDelimitedString;
    else sLastStringOfThisCommaDelimitedString =
      sCommaDelimitedString.substring(iLastIndexOfCommaSeparator + 1);
    
   return sLastStringOfThisCommaDelimitedString;
    
    }//getLastStringOfThisCommaDelimitedString()

  /**
   * Drops the last item: "a,b,c" gives "a,b". With no comma the result is "", never "Bas" or
   * "Nil".
   */
  public String removeLastStringOfThisCommaDelimitedString(String sCommaDelimitedString) {
    
    String sRemainderOfThisCommaDelimitedString;
    
    int iLastIndexOfCommaSeparator;
    
    iLastIndexOfCommaSeparator = sCommaDelimitedString.lastIndexOf(',');
    
    if(iLastIndexOfCommaSeparator == -1)
     sRemainderOfThisCommaDelimitedString = "";
    else sRemainderOfThisCommaDelimitedString =
      sCommaDelimitedString.substring(0, iLastIndexOfCommaSeparator);
    
   return sRemainderOfThisCommaDelimitedString;
    
    }//removeLastStringOfThisCommaDelimitedString()
  
  public String getLastButtonDefnOfThisPath( String sPath )
  {
    String sLastButtonDefnOfThisPath = getLastStringOfThisCommaDelimitedString( sPath );
    
    return sLastButtonDefnOfThisPath;
    
  }
  
  /**
   * An empty remainder becomes "Bas", so a path never becomes "". isCharOnZBaseline tests for
   * exactly that value.
   */
  public String removeLastSubPathOfThisPath( String sPath )
  {
    String sRemainderOfThisPath;
    
    sRemainderOfThisPath = removeLastStringOfThisCommaDelimitedString( sPath );
    
    // Remainder may be empty
    if( sRemainderOfThisPath.equals( "" ) )
      sRemainderOfThisPath = "Bas";
    
    return sRemainderOfThisPath;
    
  }
  
  public String  getLastStringOfThisSArrayValue(String sTheSArrayValue)  {
    
    return getLastStringOfThisCommaDelimitedString(sTheSArrayValue);
    
    }//getLastStringOfThisSArrayValue()

  public String  removeLastStringOfThisSArrayValue(String sTheSArrayValue)  {
    
    return removeLastStringOfThisCommaDelimitedString(sTheSArrayValue);
    
    }//removeLastStringOfThisSArrayValue()

  /**
   * Returns the text before the first comma, the whole string when there is no comma, and "" for
   * "".
   */
  private String getFirstSubPathOfThisPath(String sPath) {
    
    String sTheFirstSubPathOfThisPath;
    
    int iFirstIndexOfCommaSeparator;
    
    if(sPath.equals(""))
      sTheFirstSubPathOfThisPath = "";
    else {
      iFirstIndexOfCommaSeparator = sPath.indexOf(',');

      if(iFirstIndexOfCommaSeparator == -1)
        sTheFirstSubPathOfThisPath = sPath;
      else sTheFirstSubPathOfThisPath = sPath.substring(0, iFirstIndexOfCommaSeparator);
      }

    return sTheFirstSubPathOfThisPath;

    }//getFirstSubPathOfThisPath()

  /**
   * Avoids a leading comma on an empty list: "" plus "x" gives "x", and "a" plus "x" gives "a,x".
   * Unlike addToEndOfCommaDelimitedString, "Nil" is not replaced.
   */
  public static String addThisStringToEndOfThisCommaDelimitedString(String sCommaDelimitedString, String sStringToAdd)
  {
    if( sCommaDelimitedString.equals( "" ) )
      sCommaDelimitedString += sStringToAdd;
    else sCommaDelimitedString += ( ',' + sStringToAdd );
    
    return sCommaDelimitedString;

  }
  
  public static String addThisButtonDefnToEndOfThisPath( String sPath, String sButtonDefn )
  {
    return addThisStringToEndOfThisCommaDelimitedString( sPath, sButtonDefn );
  }  

  /**
   * Returns the extended path without storing it into sArrayPath; the caller must assign it. The
   * undo entry is recorded first, with the link identifier appended after '|'. An invalid
   * identifier only prints a message and does not stop the change.
   */
  public String addThisButtonDefnToEndOfPathFoundAtThisIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays(
    int iIndexOfPath,
    String  sButtonDefn,
    String  sLinkIdentifier )
  {
    if( sLinkIdentifier == null || ! isLinkIdentifierValid( sLinkIdentifier ) )
      System.out.println( "(sLinkIdentifier == null) Not allowed - debugging code" );
      
    updateUndoArrays( (char) 0,
                      null,
                      sButtonDefn,
                      null,
                      "addThisButtonDefnToEndOfThisPathIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays|"
                       + sLinkIdentifier,
                      iIndexOfPath );
    
    return addThisButtonDefnToEndOfThisPath( sArrayPath[ iIndexOfPath ], sButtonDefn );
    
  }
  
  public String addToEndOfCommaDelimitedString( String sArrayElement, String sButtonDefn )
  {
    //Replace an empty or "Nil" element instead of appending to it
    if( sArrayElement.equals( "" ) || sArrayElement.equals( "Nil" ) )
    {
      sArrayElement = sButtonDefn;
    }//if( sArrayElement.equals( "" ) || sArrayElement.equals( "Nil" ) )
    else sArrayElement += ( "," + sButtonDefn );
    
    return sArrayElement;
  
  }//addToEndOfCommaDelimitedString()

  /**
   * The undo entry is written only when bNoUndoUpdate is true, and always before sArray changes.
   */
  public void addButtonDefnToEndOfThisIndexOf_sArray( int iIndex_sArray, String sButtonDefn, boolean bNoUndoUpdate )
  {
    if( bNoUndoUpdate )
    {
      updateUndoArrays( (char) 0, null, sButtonDefn, null, "addButtonDefnToEndOfThisIndexOf_sArray", iIndex_sArray );
    }
    sArray[ iIndex_sArray ] = addToEndOfCommaDelimitedString( sArray[ iIndex_sArray ], sButtonDefn );


  }
  
  /**
   * The undo entry is written only when bNoUndoUpdate is true, and always before sArray changes.
   */
  public void removeButtonDefnFromThisIndexOf_sArray( int iIndex_sArray, String sButtonDefn, boolean bNoUndoUpdate )
  {
    if( bNoUndoUpdate )
    {
      updateUndoArrays( (char) 0, null, sButtonDefn, null, "removeButtonDefnFromThisIndexOf_sArray", iIndex_sArray );
    }

    sArray[ iIndex_sArray ] = removeThisButtonDefnFromThisStringOf_sArray( sArray[ iIndex_sArray ], sButtonDefn );


  }

  public String removeThisButtonDefnFromThisStringOf_sArray( String sArrayValue, String sButtonDefn )
  {
    String sTheSArrayWithoutTheButtonDefn;
    
    String[] sArrayValues;
    
    sTheSArrayWithoutTheButtonDefn = sArrayValue;
    
    // "Nil" stands for an empty list here, so removing from it, or removing the only element,
    // yields "Nil" and never "".
    if( sArrayValue.equals( "Nil" ) )
    {
      sTheSArrayWithoutTheButtonDefn = "Nil";
    }
    else
    {
      sArrayValues = createStringArrayFromThisCommaDelimitedString( sArrayValue );
      
      if( sArrayValues.length == 0 )
      {
        sTheSArrayWithoutTheButtonDefn = "Nil";
      }
      else if( sArrayValues.length == 1 && sArrayValues[ 0 ].equals(  sButtonDefn ) )
      {
        sTheSArrayWithoutTheButtonDefn = "Nil";
      }
      else if( sArrayValues.length >= 2 ) 
      {
        int iInsertionIndex;
        int iMode;
        String[] sModifiedSArrays;
        
        iMode = 0;
        sModifiedSArrays = new String[ sArrayValues.length - 1 ];
        iInsertionIndex = sModifiedSArrays.length - 1;
        
        // Walking from the end and dropping only the first match met removes the last occurrence
        // and keeps any earlier ones. For example, "a,b,a,c" without "a" becomes "a,b,c". The
        // result is one element shorter because exactly one match is skipped.
        for( int i = sArrayValues.length - 1; i >=0; i=i-1 )
        {
          if( ! sArrayValues[ i ].equals(  sButtonDefn ) && iMode == 0 )
          {
            sModifiedSArrays[ iInsertionIndex-- ] = sArrayValues[ i ];
          }
          else if( sArrayValues[ i ].equals(  sButtonDefn ) && iMode == 0 )
          {
            iMode = 1;
          }
          else if( iMode == 1 )
          {
            sModifiedSArrays[ iInsertionIndex-- ] = sArrayValues[ i ];
          }
        }
        
        sTheSArrayWithoutTheButtonDefn = createCommaDelimitedSArrayStringFromThisArrayOfSArrayValues( sModifiedSArrays );
      }
    }
    return sTheSArrayWithoutTheButtonDefn;

  }

  public String removeThisSubStringFromCommaDelimited_sArrayPath_String(String sTheSArrayValue, String sRemove)  {
    
    String sTheSArrayValueWithoutTheStringToRemove;
    
    String[] sSArrayValues;
    
    sTheSArrayValueWithoutTheStringToRemove = sTheSArrayValue;
    
    // In sArrayPath, "Bas" stands for an empty path, so removing from it, or removing its only
    // element, yields "Bas" and never "".
    if( sTheSArrayValue.equals( "Bas" ) )  {
      sTheSArrayValueWithoutTheStringToRemove= "Bas";
      }
    else { 
      sSArrayValues = createStringArrayFromThisCommaDelimitedString(sTheSArrayValue);
      
      if( sSArrayValues.length == 0 )   {
        sTheSArrayValueWithoutTheStringToRemove = "Bas";
        }
      else if( sSArrayValues.length == 1 && sSArrayValues[0].equals( sRemove ) )    {
        sTheSArrayValueWithoutTheStringToRemove = "Bas";
        }
      else if( sSArrayValues.length >= 2 ) {      
        String[] sModifiedSArrayPaths;
        int iModifiedSArrayPathsIndex;
        int iModifiedSArrayPathsIndexMode;

        iModifiedSArrayPathsIndexMode = 0;
        sModifiedSArrayPaths = new String[sSArrayValues.length - 1];
        iModifiedSArrayPathsIndex = sModifiedSArrayPaths.length - 1;

        // Same backward walk as the sArray version: only the last occurrence of sRemove is
        // dropped. For example, "Num,Den,Num" without "Num" becomes "Num,Den".
        for(int i = sSArrayValues.length - 1; i >=0; i=i-1) {
          if(!sSArrayValues[i].equals(sRemove) && iModifiedSArrayPathsIndexMode == 0) {
            sModifiedSArrayPaths[iModifiedSArrayPathsIndex--]=sSArrayValues[i];
            }
          else if(sSArrayValues[i].equals(sRemove) && iModifiedSArrayPathsIndexMode == 0) {
            iModifiedSArrayPathsIndexMode = 1;
            }
          else if(iModifiedSArrayPathsIndexMode == 1) {
            sModifiedSArrayPaths[iModifiedSArrayPathsIndex--]=sSArrayValues[i];
            }
          }//for(int i = sSArrayValues.length-1; i >=0; i=i-1)....

        sTheSArrayValueWithoutTheStringToRemove = 
          createCommaDelimitedPathStringFromThisArrayOfSubPaths(sModifiedSArrayPaths);
        }
    }//else - if( sTheSArrayValue.equals( "Bas" ) )

    return sTheSArrayValueWithoutTheStringToRemove;
    
    }//removeThisSubStringFromCommaDelimited_sArrayPath_String()
  
   /**
    * Matches whole items only, so "ab,c" does not contain "a".
    */
   public boolean doesThisCommaDelimitedStringContain(String sCommaDelimitedString, String sTest)
   {
        boolean bFound;
        String[] sArray;

          bFound = false;
          sArray = createStringArrayFromThisCommaDelimitedString(sCommaDelimitedString);
          for(int j=0; j < sArray.length; j++)
          {
            if(sArray[j].equals(sTest))
            {
              bFound = true;
              break;
            }
          }

    return bFound;

    }//doesThisCommaDelimitedStringContain()

  /**
   * Compares only the final item, by exact match: "a,bc" ends with "bc" but not with "c".
   */
  public boolean doesThisCommaDelimitedStringEndWithThisString(String sCommaDelimitedString, String sTest)
  {
    boolean bEndsWith;
    int iLastIndexOfCommaSeparator;
    String sStringAtEndOfThisCommaDelimitedString;

    iLastIndexOfCommaSeparator = sCommaDelimitedString.lastIndexOf(',');

    if(iLastIndexOfCommaSeparator == -1) {
      sStringAtEndOfThisCommaDelimitedString = sCommaDelimitedString;
      }
    else {
      sStringAtEndOfThisCommaDelimitedString = sCommaDelimitedString.substring(iLastIndexOfCommaSeparator + 1);
      }

    if(sStringAtEndOfThisCommaDelimitedString.equals(sTest)) {
      bEndsWith = true;
      }
    else bEndsWith = false;

    return bEndsWith;

    }//doesThisCommaDelimitedStringEndWithThisString()
    
  public boolean doesThisPathContain( String sPath, String sSubPath ) 
  {
    if( doesThisCommaDelimitedStringContain( sPath, sSubPath ) )
      return true;
    else 
      return false;
  }

  /**
   * Compares the two lists as sets of equal length, ignoring order and how often each item occurs.
   * "a,b" equals "b,a", and "a,a,b" equals "a,b,b". A null on either side gives false.
   */
  public boolean sArray_AreTheseEqual(String s1, String s2)  {
    
    boolean bSArray1AndSArray2AreTheSame = false;
    String[] s1Array, s2Array;
    if (s1 != null && s2 != null) {
      
      if(createStringArrayFromThisCommaDelimitedString(s1) != null
        && createStringArrayFromThisCommaDelimitedString(s2) != null) {
        
        s1Array = createStringArrayFromThisCommaDelimitedString(s1);
        s2Array = createStringArrayFromThisCommaDelimitedString(s2);
        
        if(s1Array.length == s2Array.length) {
          
          boolean[] bTestResult1, bTestResult2;
          
          bTestResult1 = new boolean[s1Array.length];
          for(int i=0; i < s1Array.length; i=i+1)
            bTestResult1[i] = false;
            
          //See if each element in s1Array exists in s2Array
          for(int i=0; i < s1Array.length; i=i+1) {
            for(int j=0; j < s2Array.length; j=j+1) {
              if(s1Array[i].equals(s2Array[j])) {
                bTestResult1[i] = true;
                break;
                }
              }//for(int j=0; j < s2Array.length; j=j+1)....
            }//for(int i=0; i < s1Array.length; i=i+1) - See if each element in s1Array exists in s2Array
          
          // Sized from s1Array, which is safe only because the lengths were checked equal above.
          bTestResult2 = new boolean[s1Array.length];
          for(int i=0; i < s1Array.length; i=i+1)
            bTestResult2[i] = false;
            
          //See if each element in s2Array exists in s1Array
          for(int i=0; i < s2Array.length; i=i+1) {
            for(int j=0; j < s1Array.length; j=j+1) {
              if(s2Array[i].equals(s1Array[j])) {
                bTestResult2[i] = true;
                break;
                }
              }//for(int j=0; j < s1Array.length; j=j+1)....
            }//for(int i=0; i < s2Array.length; i=i+1) - See if each element in s2Array exists in s1Array
            
          bSArray1AndSArray2AreTheSame = true;
          for(int i=0; i < bTestResult1.length; i=i+1) {
            if(!bTestResult1[i] || !bTestResult2[i]) {
              bSArray1AndSArray2AreTheSame = false;
              break;
              }
            }//for(int i=0; i < bTestResult1.length; i=i+1)....
          
          }//if(s1Array.length == s2Array.length)
        }//if(createStringArrayFromThisCommaDelimitedString(s1) != null ....
      }

    return bSArray1AndSArray2AreTheSame;

    }//sArray_AreTheseEqual()
    
   public boolean doesThisSArrayValueContain(String sTheArrayValue, String sTest) {
   
    boolean bTheSArrayIncludesThisSString;
     
    if( doesThisCommaDelimitedStringContain( sTheArrayValue, sTest ) )
      bTheSArrayIncludesThisSString = true;
    else 
      bTheSArrayIncludesThisSString = false;

    return bTheSArrayIncludesThisSString;

    }//doesThisSArrayValueContain()
    
    
  public boolean doesThisSArrayValueEndWithThisString(String sTheSArrayValue, String sTest) {
    boolean bDoesThisSArrayValueEndWithThisString;

    if( doesThisCommaDelimitedStringEndWithThisString( sTheSArrayValue, sTest ) )
      bDoesThisSArrayValueEndWithThisString = true;
    else 
      bDoesThisSArrayValueEndWithThisString = false;

    return bDoesThisSArrayValueEndWithThisString;

    }//doesThisSArrayValueEndWithThisString()
    
  /**
   * Counts exact whole-item matches; a subpath absent from the path gives 0.
   */
  public int getNumberOfThisSubPathDefinitionInThisPath(String sSubPath, String sPath) {
    
    String[] sSubPaths;
    
    int iNumberOfThisSubPathDefinition;
    
    sSubPaths = createStringArrayFromThisCommaDelimitedString(sPath);
    
    iNumberOfThisSubPathDefinition = 0;
    
    for(int i=0; i < sSubPaths.length; i=i+1) {
      if(sSubPaths[i].equals(sSubPath)) {
        iNumberOfThisSubPathDefinition++;
        }
      }

    return iNumberOfThisSubPathDefinition;

    }//getNumberOfThisSubPathDefinitionInThisPath()
    
  public boolean doesThisPathEndWithThisSubPath(String sPath, String sSubPath)
  {
    boolean bEndsWith;
    int iLastIndexOfCommaSeparator;
    String sLastSubPathOfThisPath;

    iLastIndexOfCommaSeparator = sPath.lastIndexOf(',');

    if(iLastIndexOfCommaSeparator == -1) {
      sLastSubPathOfThisPath = sPath;
      }
    else {
      sLastSubPathOfThisPath = sPath.substring(iLastIndexOfCommaSeparator + 1);
      }

    if(sLastSubPathOfThisPath.equals(sSubPath)) {
      bEndsWith = true;
      }
    else bEndsWith = false;

    return bEndsWith;

    }//doesThisPathEndWithThisSubPath()
    
  public String getLastSubPathOfThisThisPath(String sPath) {
    
    String sLastSubPathOfThisThisPath;

    
    int iLastIndexOfCommaSeparator;
    
    iLastIndexOfCommaSeparator = sPath.lastIndexOf(',');
    
    if(iLastIndexOfCommaSeparator == -1) {
      sLastSubPathOfThisThisPath = sPath;
      }
    else {
      sLastSubPathOfThisThisPath = sPath.substring(iLastIndexOfCommaSeparator + 1);
      }//if(iLastIndexOfCommaSeparator == -1)

    return sLastSubPathOfThisThisPath;

    }//getLastSubPathOfThisThisPath()
    
  boolean isCharOnZBaseline(int iIndex) {
    
    // Only the exact path "Bas" counts as the base line; any longer path does not.
    if(sArrayPath[iIndex].equals("Bas")) {
      return true;
      }
    
    return false;
    
    }//isCharOnZBaseline()
  
 public boolean isFractionWithThisSFDNestedWithinOtherFractions(int iSFDIndex) {
    
    boolean bNested;

    int iNumberOfNumAndDenDefinitionsInThisPath;
    
    iNumberOfNumAndDenDefinitionsInThisPath = 
      getNumberOfNumAndDenDefinitionsInThisPath(this.sArrayPath[iSFDIndex]);

    // Any Num or Den entry in the SFD's own path means the fraction lies inside another fraction's
    // numerator or denominator.
    if(iNumberOfNumAndDenDefinitionsInThisPath >= 1) {
      bNested = true;
      }
    else {
      bNested = false;
      }

    return bNested;

    }//isFractionWithThisSFDNestedWithinOtherFractions()
    
  public int getIndexOfSimpleSFDForNestedFractionWithThisSFD(int iNestedFractionSFDIndex) {

    int iNestedFractionSimpleIndex;
          
    String sTheSFD_Path, sLongerPath;
    
    sLongerPath = this.sArrayPath[iNestedFractionSFDIndex];
    
    int iFirstSFDIndex, iSFD_Index; 

    sTheSFD_Path = "Bas";

    iFirstSFDIndex = -1;

    // Walk backwards until an SFD on the base path, or on the path of the last EFD seen, is reached
    for(iSFD_Index = iNestedFractionSFDIndex -1; iSFD_Index >= 0 &&
                 !(sArray[iSFD_Index].equals("SFD")
                   && this.sArrayPath[iSFD_Index].equals("Bas"))
                 &&
                 !(sArray[iSFD_Index].equals("SFD")
                   && this.sArrayPath[iSFD_Index].equals(sTheSFD_Path))
                                                ; 
                                                                     iSFD_Index -= 1) {
                                                                     
      if(sArray[iSFD_Index].equals("EFD") ) {
          iFirstSFDIndex = iSFD_Index;
          sTheSFD_Path = sArrayPath[iSFD_Index];
        }//if(sArray[iSFD_Index].equals("EFD"))....
        
      }//for(iSFD_Index = iNestedFractionSFDIndex - 1; ...; iSFD_Index -= 1)....

    iNestedFractionSimpleIndex = iFirstSFDIndex;


    // -1 means no EFD was passed before the walk stopped, and it is returned as is. Otherwise the
    // SFD paired with that EFD is returned.
    if(iNestedFractionSimpleIndex == -1) 
    {
      return iNestedFractionSimpleIndex;
    }
    else {
      return getIndexOfSFDWithEFDAtThisIndex(iNestedFractionSimpleIndex);
      }

    }//getIndexOfSimpleSFDForNestedFractionWithThisSFD()

    
  /**
   * Assumes the SND of the simple fraction sits directly after its SFD. The nested fraction must
   * start after that SND and end before the matching END.
   */
  public boolean isFractionWithThisSFDSomewhereInTheNumeratorOfASimpleFractionWithThisSFD(int iNestedFractionsSFD, int iSimpleFractionsSFD) {
    
    boolean bNestedFractionIsInSimpleFractionsNumerator;
    
    int iNestedFractionsEFD, iSimpleFractionsEND;
    
    iNestedFractionsEFD = getIndexOfEFDWithSFDAtThisIndex(iNestedFractionsSFD);
    
    iSimpleFractionsEND = getIndexOfENDWithSNDAtThisIndex(iSimpleFractionsSFD + 1);
    
    if(iNestedFractionsSFD > iSimpleFractionsSFD + 1  
        && iNestedFractionsEFD < iSimpleFractionsEND) {

      bNestedFractionIsInSimpleFractionsNumerator = true;
      }
    else bNestedFractionIsInSimpleFractionsNumerator = false;
    
    return bNestedFractionIsInSimpleFractionsNumerator;

    }//isFractionWithThisSFDSomewhereInTheNumeratorOfASimpleFractionWithThisSFD()

  private BaselineAndFontAttributes getInitialRelativeBaselineAndFontAttributesForNum(
    BaselineAndFontAttributes bfaAttributes, int iIndex, Graphics g) {
    
    int iDivisionLineY, iDivisionLineSpace, iAscent, iDescent, iHeight, iBaseline;
    Font fOldFont, fNumFont;
    
    iDivisionLineY = getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes(bfaAttributes);
    iDivisionLineSpace = getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes(bfaAttributes);
    
    // The font is switched only to read metrics and is restored before returning, so the caller's
    // Graphics keeps its font.
    fOldFont = g.getFont();
    fNumFont = getRelativeFontForNum(bfaAttributes.fFont, iIndex);
    g.setFont(fNumFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    // Numerator sits above the division line
    iBaseline = iDivisionLineY - iDescent - iDivisionLineSpace;
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fNumFont, iAscent, iDescent, iHeight);
    
    }//getInitialRelativeBaselineAndFontAttributesForNum()

  private BaselineAndFontAttributes getInitialRelativeBaselineAndFontAttributesForDen(
    BaselineAndFontAttributes bfaAttributes, int iIndex, Graphics g) {
    
    int iDivisionLineY, iDivisionLineSpace, iAscent, iDescent, iHeight, iBaseline;
    Font fOldFont, fDenFont;
    
    iDivisionLineY = getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes(bfaAttributes);
    iDivisionLineSpace = getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes(bfaAttributes);
    
    fOldFont = g.getFont();
    fDenFont = getRelativeFontForDen(bfaAttributes.fFont, iIndex);
    g.setFont(fDenFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    // Denominator sits below the division line
    iBaseline = iDivisionLineY + iAscent + iDivisionLineSpace;
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fDenFont, iAscent, iDescent, iHeight);
    
    }//getInitialRelativeBaselineAndFontAttributesForDen()

  /**
   * Unlike the initial numerator placement, this keeps the font passed in and places the baseline
   * against the division line of the innermost enclosing fraction, using the descent of that
   * fraction's SFD character.
   */
  private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForNum(
    BaselineAndFontAttributes bfaAttributes, int iIndex, Graphics g) {
    
    int iSFDIndex, iDivisionLineY, iDivisionLineSpace, iBaseline, iAscent, iDescent, iHeight;
    Font fOldFont, fFont;
    
    iSFDIndex = getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndex);
    iDivisionLineY = getYPositionOfDivisionLineWithSFDAtThisIndex(iSFDIndex, g);
    iDivisionLineSpace = getDivisionLineSpaceWithSFDAtThisIndex(iSFDIndex, g);
    
    iBaseline = iDivisionLineY - getDescentOfCharAtThisIndex(iSFDIndex) - iDivisionLineSpace;
    
    fOldFont = g.getFont();
    fFont = bfaAttributes.fFont;
    g.setFont(fFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForNum()

  /**
   * Recomputes from the attributes stored for the innermost enclosing SFD, so the denominator font
   * is derived from that SFD's font, not from bfaAttributes.
   */
  private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForDen(
    BaselineAndFontAttributes bfaAttributes, int iIndex, Graphics g) {
    
    int iSFDIndex;
    
    iSFDIndex = getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iIndex);
    
    return getInitialRelativeBaselineAndFontAttributesForDen(bfaArrayBaselineAndFontAttributes[iSFDIndex],
      iIndex, g);
    
    }//getRelativeBaselineAndFontAttributesForDen()

  /**
   * The line sits about half an ascent above the baseline, moved down by the descent and back up
   * at least one pixel. For example, baseline 100, ascent 12, descent 3: 100 - 6 + 3 - 1 = 96.
   * Math.max keeps the one-pixel lift when descent / 6 rounds to 0.
   */
  private int getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes(
    BaselineAndFontAttributes bfaAttributes) {
    
    return bfaAttributes.iBaseline - bfaAttributes.iAscent / 2 + bfaAttributes.iDescent
      - Math.max(bfaAttributes.iDescent / 6, 1);
    
    }//getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes()

  /**
   * Same formula as the initial division line, applied to the attributes stored for the SFD, so
   * both give the same Y for the same attributes. g is not read.
   */
  private int getYPositionOfDivisionLineWithSFDAtThisIndex(int iSFDIndex, Graphics g) {
    
    BaselineAndFontAttributes bfaAttributes = bfaArrayBaselineAndFontAttributes[iSFDIndex];
    
    return bfaAttributes.iBaseline - bfaAttributes.iAscent / 2 + bfaAttributes.iDescent
      - Math.max(bfaAttributes.iDescent / 6, 1);
    
    }//getYPositionOfDivisionLineWithSFDAtThisIndex()

  private int getDivisionLineSpaceWithSFDAtThisIndex(int iSFDIndex, Graphics g) {
    
    return getDivisionLineSpaceRelativeToSizeOfThisFont(bfaArrayBaselineAndFontAttributes[iSFDIndex].fFont, g);
    
    }//getDivisionLineSpaceWithSFDAtThisIndex()

  /**
   * Gap between the division line and the numerator or denominator, at least 1 pixel. Ascent 12
   * gives 1, ascent 24 gives 3.
   */
  private int getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes(
    BaselineAndFontAttributes bfaAttributes) {
    
    return Math.max(bfaAttributes.iAscent / 8, 1);
    
    }//getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes()

  private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForExp(
    BaselineAndFontAttributes bfaAttributes, int iIndex, Graphics g) {
    
    int iOldBaseline, iOldAscent, iBaseline, iAscent, iDescent, iHeight;
    Font fFont, fOldFont, fExpFont;
    String sPath;
    
    iOldBaseline = bfaAttributes.iBaseline;
    iOldAscent = bfaAttributes.iAscent;
    fFont = bfaAttributes.fFont;
    sPath = sArrayPath[iIndex];
    
    // Raised to a quarter-ascent below the top of the base character. Baseline 100 with ascent 12
    // gives 100 - 12 + 3 = 91.
    iBaseline = iOldBaseline - iOldAscent + iOldAscent / 4;
    
    fOldFont = g.getFont();
    fExpFont = getRelativeFontForExp(fFont);
    g.setFont(fExpFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fExpFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForExp()

  private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForSubAndCov(
    BaselineAndFontAttributes bfaAttributes, Graphics g) {
    
    int iOldBaseline, iOldDescent, iBaseline, iAscent, iDescent, iHeight;
    Font fOldFont, fSubFont;
    
    iOldBaseline = bfaAttributes.iBaseline;
    iOldDescent = bfaAttributes.iDescent;
    fSubFont = getRelativeFontForSub(bfaAttributes.fFont);
    
    fOldFont = g.getFont();
    g.setFont(fSubFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    // Dropped by the full descent of the base character. Baseline 100 with descent 3 gives 103.
    iBaseline = iOldBaseline + iOldDescent;
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fSubFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForSubAndCov()

  private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForSupAndCon(
    BaselineAndFontAttributes bfaAttributes, Graphics g) {
    
    int iBaseline, iAscent, iDescent, iHeight;
    Font fOldFont, fSupFont;
    
    // Raised by half the base ascent. Baseline 100 with ascent 12 gives 94.
    iBaseline = bfaAttributes.iBaseline - bfaAttributes.iAscent / 2;
    
    fOldFont = g.getFont();
    fSupFont = getRelativeFontForSup(bfaAttributes.fFont);
    g.setFont(fSupFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fSupFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForSupAndCon()

  public BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForCov(
    BaselineAndFontAttributes bfaAttributes, Graphics g) {
    
    int iOldBaseline, iBaseline, iAscent, iDescent, iHeight;
    Font fOldFont, fCovFont;
    
    iOldBaseline = bfaAttributes.iBaseline;
    fCovFont = getRelativeFontForCov(bfaAttributes.fFont);
    
    fOldFont = g.getFont();
    g.setFont(fCovFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    // Placed below the base character, using the ascent of the smaller font
    iBaseline = iOldBaseline + iAscent - iAscent / 4;
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fCovFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForCov()

  public BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForCon(
    BaselineAndFontAttributes bfaAttributes, Graphics g) {
    
    int iOldBaseline, iOldAscent, iBaseline, iAscent, iDescent, iHeight;
    Font fOldFont, fConFont;
    
    iOldBaseline = bfaAttributes.iBaseline;
    iOldAscent = bfaAttributes.iAscent;
    
    // Same raise as the exponent. Baseline 100 with ascent 12 gives 91.
    iBaseline = iOldBaseline - iOldAscent + iOldAscent / 4;
    
    fOldFont = g.getFont();
    fConFont = getRelativeFontForCon(bfaAttributes.fFont);
    g.setFont(fConFont);
    
    iAscent = g.getFontMetrics().getAscent();
    iDescent = g.getFontMetrics().getDescent();
    iHeight = g.getFontMetrics().getHeight();
    
    g.setFont(fOldFont);
    
    return new BaselineAndFontAttributes(iBaseline, fConFont, iAscent, iDescent, iHeight);
    
    }//getRelativeBaselineAndFontAttributesForCon()

  public BaselineAndFontAttributes getInitialRelativeBaselineAndFontAttributesForBrk(
    BaselineAndFontAttributes bfaAttributes, String sPath, Graphics g) {
    
    // Brackets keep the attributes of the surrounding text
    return bfaAttributes;
    
    }//getInitialRelativeBaselineAndFontAttributesForBrk()


	//class MTextField


/**
 * A character at index i is described by slot i of sArray, sArrayPath, iArrayAccumulatedWidth and
 * bfaArrayBaselineAndFontAttributes together. Paths are comma-delimited sub-path codes that start
 * with "Bas".
 */

	// ---------------------------------------------------------------

	/**
	 * Also serves as the height of each click band when mapping a mouse y to a line.
	 */
	private int iTopMargin;

	// ---------------------------------------------------------------
	public boolean doesThisPathEndWithThisSeriesOfSubPathDefns(
										String 	sPath,
										String 	sLastSubPathDefns) {
		String[] sArrayPath_SubPathDefns = null;
		String[] sArrayLastSubPathDefns = null;
		sArrayPath_SubPathDefns =
					MTextField.createStringArrayFromThisCommaDelimitedString(
															sPath);
		sArrayLastSubPathDefns =
					MTextField.createStringArrayFromThisCommaDelimitedString(
															sLastSubPathDefns);
		boolean bPathDoesEndWithThisSubPath = false;
		// A suffix longer than the path can never match. This guard also keeps iPathLastIndex from
		// going below 0 in the loop.
		if (sArrayLastSubPathDefns.length > sArrayPath_SubPathDefns.length)
			return bPathDoesEndWithThisSubPath;
		if (sArrayPath_SubPathDefns.length == 1) {
			if ( (sArrayLastSubPathDefns.length == 1) &&
						(sArrayPath_SubPathDefns[0].equals(sArrayLastSubPathDefns[0])) )
				bPathDoesEndWithThisSubPath = true;
			else
				bPathDoesEndWithThisSubPath = false;
			return bPathDoesEndWithThisSubPath;
		}
		bPathDoesEndWithThisSubPath = true; // default
		int iPathLastIndex = sArrayPath_SubPathDefns.length - 1;
		String sSubPathDefnFromPath;
		String sLastSubPathDefnToCheck;
		// Walks both arrays from the right, so "Bas,Num,Den" ends with "Num,Den" but not with
		// "Bas,Den".
		for (int i = sArrayLastSubPathDefns.length-1; i >= 0; i--) {
			sLastSubPathDefnToCheck = sArrayLastSubPathDefns[i];
			sSubPathDefnFromPath =
								sArrayPath_SubPathDefns[iPathLastIndex--];
			if (!sLastSubPathDefnToCheck.equals(sSubPathDefnFromPath)) {
					bPathDoesEndWithThisSubPath = false;
					break; // out of for ()
			}
		}
		sArrayPath_SubPathDefns = null;
		sArrayLastSubPathDefns = null;
		sLastSubPathDefnToCheck = null;
		sSubPathDefnFromPath = null;
		return bPathDoesEndWithThisSubPath;
	}
	// ---------------------------------------------------------------
	public String isFirstSubPathStartingAtFarRightOfPathConOrCovOrNeither(
															String sPath) {
		if (sPath.equals("Bas")) return "Neither";
		String[] sArrayPath_SubPathDefns = null;
		sArrayPath_SubPathDefns =
					MTextField.createStringArrayFromThisCommaDelimitedString(
															sPath);
		String sFirstSubPath = "Neither"; // default
		// Scans from the right, so the rightmost Con or Cov wins: "Bas,Con,Num,Cov" gives "Cov".
		for (int i = sArrayPath_SubPathDefns.length-1; i >= 0; i--) {
			if (sArrayPath_SubPathDefns[i].equals("Con")) {
				sFirstSubPath = "Con";
				return sFirstSubPath;
			}
			if (sArrayPath_SubPathDefns[i].equals("Cov")) {
				sFirstSubPath = "Cov";
				return sFirstSubPath;
			}
		}
		sArrayPath_SubPathDefns = null;
		return sFirstSubPath;
	}
	// ---------------------------------------------------------------
	public static String[] createStringArrayFromThisCommaDelimitedString(
												String sCommaDelimited) {
		// StringTokenizer skips empty fields, so "a,,b" yields two elements. When there are no
		// tokens at all ("" or ","), the input itself is returned as the single element. Every
		// caller can therefore rely on a length of at least 1 and index [0] freely.
		StringTokenizer stArray =
						new StringTokenizer(sCommaDelimited, ",");
		int iCountArray = 0;
		iCountArray = stArray.countTokens();
		if (iCountArray == 0) {
			String sArray[] = new String[1];
			sArray[0] = sCommaDelimited;
			return sArray;
		}
		String sArray[] = new String[iCountArray];
		for (int i = 0; i < iCountArray; i++)
			sArray[i] = stArray.nextToken();
		stArray = null;
		return sArray;
	}
	// ---------------------------------------------------------------
	public static String[] createStringArrayFromThisDelimitedStringWithThisDelimiter(
												String sDelimited,
												String DELIMITER) {
		StringTokenizer stArray =
								new StringTokenizer(sDelimited, DELIMITER);
		int iCountArray = 0;
		iCountArray = stArray.countTokens();
		if (iCountArray == 0) {
			String sArray[] = new String[1];
			sArray[0] = sDelimited;
			return sArray;
		}
		String sArray[] = new String[iCountArray];
		for (int i = 0; i < iCountArray; i++)
			sArray[i] = stArray.nextToken();
		stArray = null;
		return sArray;
	}
	// ---------------------------------------------------------------
	public static boolean isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(
												String sPath1,
												String sPath2) {
		if (sPath1.equals("Bas")) return true;
		String[] sArrayPath1 = null;
		String[] sArrayPath2 = null;
		sArrayPath1 =
					MTextField.createStringArrayFromThisCommaDelimitedString(
															sPath1);
		sArrayPath2 =
					MTextField.createStringArrayFromThisCommaDelimitedString(
															sPath2);
		boolean bFirstPathIsContainedToTheLeftOf = true;
		// Checks that sPath1 is a leading run of sPath2: "Bas,Num" against "Bas,Num,Den" is true.
		// sPath2 needs at least as many sub-paths as sPath1.
		for (int i = 0; i < sArrayPath1.length; i++)
			if (!sArrayPath1[i].equals(sArrayPath2[i])) {
				bFirstPathIsContainedToTheLeftOf = false;
				break;
			}
		sArrayPath1 = null;
		sArrayPath2 = null;
		return bFirstPathIsContainedToTheLeftOf;
	}
	// ---------------------------------------------------------------
	public String createCommaDelimitedStringFromThisArrayOfStrings(
														String[] sPathArray) {
		// A single empty element joins to an empty string. Null entries are always skipped.
		if ( (sPathArray.length == 1) && (sPathArray[0] != null) &&
								(sPathArray[0].equals("")) ) {
			return "";
		}
		String sPath = "";
		for (int i = 0; i < sPathArray.length; i++)
			if ( (sPathArray[i] != null) && (sPathArray[i] != "") )
				sPath = MTextField.addThisStringToEndOfThisCommaDelimitedString(sPath,
																		sPathArray[i]);
		return sPath;
	}
	// ---------------------------------------------------------------
	public String createCommaDelimitedPathStringFromThisArrayOfSubPaths(
																String[] sSubPathArray) {
		String newPath = createCommaDelimitedStringFromThisArrayOfStrings(sSubPathArray);
		// Guarantees the leading "Bas", so ["Num"] becomes "Bas,Num". An input that already starts
		// with "Bas" is left alone.
		if (!newPath.startsWith("Bas,") && !newPath.equals("Bas"))
			newPath = "Bas,".concat(newPath);
		return newPath;
	}
	// ---------------------------------------------------------------
	public String createCommaDelimitedSArrayStringFromThisArrayOfSArrayValues(
																String[] sSArrayValueArray) {
		// An empty result is returned as "Nil".
		String newSArrayValue =
					createCommaDelimitedStringFromThisArrayOfStrings(sSArrayValueArray);
		if (newSArrayValue == "") return "Nil";
		return newSArrayValue;
	}
	// ---------------------------------------------------------------
	public String subtractionPathAMinusPathB(String sPath1, String sPath2) {
		// i.e, "Bas,Num,Num" minus "Bas,Den,Num" = "Bas,Num"
		if (sPath1.equals(sPath2)) return "Bas";
		if (sPath2.equals("Bas")) return sPath1;
		String[] sArrayPath1_SubPathDefns = null;
		String[] sArrayPath2_SubPathDefns = null;
		String[] sArrayNewPath_SubPathDefns = null;
		sArrayPath1_SubPathDefns =
						MTextField.createStringArrayFromThisCommaDelimitedString(
																sPath1);
		sArrayPath2_SubPathDefns =
						MTextField.createStringArrayFromThisCommaDelimitedString(
																sPath2);
		// The array is sized to pathA, so slots left unfilled stay null. The join skips null
		// entries, so they do not turn into empty sub-paths.
		sArrayNewPath_SubPathDefns = new String[sArrayPath1_SubPathDefns.length];
		int iCountNewPath = 0;
		for (int i = 0; i < sArrayPath1_SubPathDefns.length; i++) {
			// Positions are compared one by one rather than as a prefix, so a sub-path is kept
			// wherever pathB differs or has run out. For "Bas,Num,Num" minus "Bas,Den,Num", index
			// 0 matches and is dropped, index 1 differs and "Num" is kept, and index 2 matches and
			// is dropped. "Bas" is then added back in front, giving "Bas,Num".
			if ( (i > (sArrayPath2_SubPathDefns.length-1)) ||
						!sArrayPath2_SubPathDefns[i].equals(sArrayPath1_SubPathDefns[i]) )
				sArrayNewPath_SubPathDefns[iCountNewPath++] = sArrayPath1_SubPathDefns[i];
		}
		sArrayPath1_SubPathDefns = null;
		sArrayPath2_SubPathDefns = null;
		String sNewPath = createCommaDelimitedPathStringFromThisArrayOfSubPaths(
															sArrayNewPath_SubPathDefns);
		sArrayNewPath_SubPathDefns = null;
		return sNewPath;
	}
	// ---------------------------------------------------------------
	public String addPathAToLeftOfPathB(String sPathA, String sPathB) {
		// Appends each sub-path defn of pathB (without its leading "Bas")
		//		to the end of pathA.
		if (sPathB.equals("Bas")) return sPathA;
		// Dropping pathB's own "Bas" avoids a second "Bas" appearing in the middle of the joined
		// path.
		if (sPathB.startsWith("Bas"))
			sPathB = MTextField.removeFirstStringOfThisCommaDelimitedString(
																		sPathB);
		String sPathA_NewPathInSections = sPathA;
		String[] sArrayPathB = MTextField.createStringArrayFromThisCommaDelimitedString(
																					sPathB);
		for (int i = 0; i < sArrayPathB.length; i++) {
			if (sArrayPathB[i] != null) {
				sPathA_NewPathInSections = MTextField.addThisButtonDefnToEndOfThisPath(sPathA_NewPathInSections,
																			sArrayPathB[i]);
			}
		}
		sArrayPathB = null;
		return sPathA_NewPathInSections; // the new pathA
	}
	// Eof PATH SUBROUTINES -----------------------------------------
	// ---------------------------------------------------------------
	private boolean isCharWithThisPathADenominator(String sPath) {
		if (doesThisPathEndWithThisSubPath(sPath, "Den"))
			return true;
		else return false;
	}
	// ---------------------------------------------------------------
	private boolean isCharWithThisPathANumerator(String sPath) {
		if (doesThisPathEndWithThisSubPath(sPath, "Num"))
			return true;
		else return false;
	}
	// ---------------------------------------------------------------
	private boolean isCharWithThisPathInOutermostNumerator(String sPath) {
		// Just looks for existence of "Num" or "Den" from start of path.
		String[] sArrayPath = null;
		sArrayPath =
					MTextField.createStringArrayFromThisCommaDelimitedString(
																			sPath);
		boolean bPathInAnOutermostNumerator = false;
		// Whichever of Num or Den appears first decides the result, and a path with neither gives
		// false. "Bas,Exp,Num,Den" is true.
		for (int i = 0; i < sArrayPath.length; i++) {
			if (sArrayPath[i].equals("Num")) {
				bPathInAnOutermostNumerator = true;
				break;
			}
			if (sArrayPath[i].equals("Den")) {
				bPathInAnOutermostNumerator = false;
				break;
			}
		}
		sArrayPath = null;
		if (bPathInAnOutermostNumerator == true)
			return true;
		else return false;
	}
	// ---------------------------------------------------------------
	public int getNumberOfNumAndDenDefinitionsInThisPath(String sPath) {
		String[] sArrayPath = null;
		sArrayPath =
					MTextField.createStringArrayFromThisCommaDelimitedString(sPath);
		int iCount = 0;
		for (int i = 0; i < sArrayPath.length; i++) {
			if ( (sArrayPath[i].equals("Num")) ||
								(sArrayPath[i].equals("Den")) )
				iCount++;
		}
		sArrayPath = null;
		return iCount;
	}
	// ---------------------------------------------------------------
	private void removeEveryNumAndDenDelimiterAfterFirstOfCharAtThisIndex_LinkableMiddleLinkOnly(
																				int iIndex) {
		String sOldPathAtThisIndex = sArrayPath[iIndex];
		String[] sArrayOldPathDefns = null;
		sArrayOldPathDefns =
						MTextField.createStringArrayFromThisCommaDelimitedString(
															sOldPathAtThisIndex);
		String[] sArrayNewPathDefns =
			new String[sArrayOldPathDefns.length];
		boolean bPathHasAlreadyBeenCrossed = false;
		int iIndexOfNumOrDen = -1;
		// Nothing is copied until the first Num or Den is met, and then the whole prefix up to it
		// is copied in one go. After that, every further Num or Den is left null and dropped by
		// the join. "Bas,Exp,Num,Den,Exp" becomes "Bas,Exp,Num,Exp", while a path with neither
		// code converts to an empty string.
		for (int i = 0; i < sArrayOldPathDefns.length; i++) {
			if ( (bPathHasAlreadyBeenCrossed == false) &&
						( (sArrayOldPathDefns[i].equals("Num")) ||
						(sArrayOldPathDefns[i].equals("Den")) ) ) {
				bPathHasAlreadyBeenCrossed = true;
				iIndexOfNumOrDen = i;
				for (int j = 0; j <= iIndexOfNumOrDen; j++)
					sArrayNewPathDefns[j] = sArrayOldPathDefns[j];
			}
			if ( (bPathHasAlreadyBeenCrossed == true) &&
						(i > iIndexOfNumOrDen) &&
						!sArrayOldPathDefns[i].equals("Num") &&
						!sArrayOldPathDefns[i].equals("Den") )
				sArrayNewPathDefns[i] = sArrayOldPathDefns[i];
		}
		convertThePathAtThisIndexToThisNewPath_Linkable(iIndex,
					createCommaDelimitedStringFromThisArrayOfStrings(
															sArrayNewPathDefns),
					sOldPathAtThisIndex, "MiddleLink");
		sArrayOldPathDefns = null;
		sArrayNewPathDefns = null;
		sOldPathAtThisIndex = null;
	}
	// ---------------------------------------------------------------
	private void convertThePathAtThisIndexToThisNewPath_Linkable(
												int iIndex,
												String sNewPath,
												String sOldPath,
												String sLinkIdentifier) {
		if ( (sLinkIdentifier == null) || (!isLinkIdentifierValid(sLinkIdentifier)) )
			System.out.println("(sLinkIdentifier == null) Not allowed - debugging code");
		// The undo entry is recorded before the slot is overwritten, so it holds the path being
		// replaced. An invalid link identifier is only printed; the conversion still goes ahead.
		updateUndoArrays('\0', sOldPath, sNewPath, null,
							"convertThePathAtThisIndexToThisNewPath_Linkable|" +
																	sLinkIdentifier,
							iIndex);
		sOldPath = null;
		convertThePathAtThisIndexToThisNewPath(iIndex, sNewPath);
	}
	// ---------------------------------------------------------------
	private void convertThePathAtThisIndexToThisNewPath(
											int iIndex,
											String sNewPath) {
		sArrayPath[iIndex] = sNewPath;
	}
	// ---------------------------------------------------------------
	public synchronized BaselineAndFontAttributes getZBaselineAndFontAttributesForThisLine(
																int nLineNo, Graphics g) {
		Font fOringial = g.getFont();
		// The field font is swapped in only to read its metrics. The caller's font is restored
		// before returning, so the Graphics passed in is left as it came.
		g.setFont(font);
		int iTextHeight = (g.getFontMetrics().getHeight());
		int iAscent = g.getFontMetrics().getAscent();
		// The baseline grows linearly with the line number. With height 20, ascent 16 and
		// iAdditionToZBaseline 0, line 1 sits at 28 and line 2 at 56.
		int iBaseline = (nLineNo) * ((iTextHeight*1) + (iAscent/2)
														+ iAdditionToZBaseline);
		Font f = font;
		FontMetrics g2FM = g.getFontMetrics();
		iAscent = g2FM.getAscent();
		int iDescent = g2FM.getDescent();
		iTextHeight = g2FM.getHeight();
		g2FM = null;
		g.setFont(fOringial);
		fOringial = null;
		BaselineAndFontAttributes bfa = new BaselineAndFontAttributes(
													iBaseline, f,
													iAscent, iDescent,
													iTextHeight);
		f = null;
		return bfa;
	}
	// ---------------------------------------------------------------
	public synchronized BaselineAndFontAttributes getZBaselineAndFontAttributesForThisLine(
																int nLineNo) {
		// This overload obtains its own Graphics and so must dispose it. Component.getGraphics
		// returns null while the panel is not displayable, so it only works once the panel is
		// shown.
		Graphics g = getGraphics();
		Font fOringial = g.getFont();
		g.setFont(font);
		int iTextHeight = (g.getFontMetrics().getHeight());
		int iAscent = g.getFontMetrics().getAscent();
		int iBaseline = (nLineNo) * ((iTextHeight*1) + (iAscent/2)
														+ iAdditionToZBaseline);
		Font f = font;
		FontMetrics g2FM = g.getFontMetrics();
		iAscent = g2FM.getAscent();
		int iDescent = g2FM.getDescent();
		iTextHeight = g2FM.getHeight();
		g2FM = null;
		g.setFont(fOringial);
		fOringial = null;
		BaselineAndFontAttributes bfa = new BaselineAndFontAttributes(
													iBaseline, f,
													iAscent, iDescent,
													iTextHeight);
		f = null;
		g.dispose();
		return bfa;
	}
	// ---------------------------------------------------------------
	public int getWidthOfCharacterAtThisIndex(int iIndex) {
		int iWidth = 0;
		// iArrayAccumulatedWidth is cumulative, so a width is the difference from the previous
		// slot. With [5,12,20], index 1 is 7 wide and index 0 is 5 wide. An SVD takes the width of
		// its paired STD.
		if ( (sArray[iIndex] != null) && (sArray[iIndex].equals("SVD")) ) {
			int iIndexOfSTDwithSVD = getIndexOfSTDWithSVDAtThisIndex(
																		iIndex);
			if (iIndexOfSTDwithSVD - 1 >= 0)
				iWidth = iArrayAccumulatedWidth[iIndexOfSTDwithSVD]
											- iArrayAccumulatedWidth[iIndexOfSTDwithSVD - 1];
			else iWidth = iArrayAccumulatedWidth[iIndexOfSTDwithSVD];
		}
		else if ( (sArray[iIndex] != null) &&
								(sArray[iIndex].equals("SDD")) ) {
			int iIndexOfSFDwithSDD = getIndexOfSFDWithSDDAtThisIndex(
																		iIndex);
			// An SDD spans from its paired SFD up to itself.
			iWidth = iArrayAccumulatedWidth[iIndex]
										- iArrayAccumulatedWidth[iIndexOfSFDwithSDD];
		}
		else {
			if (iIndex - 1 >= 0)
				iWidth = iArrayAccumulatedWidth[iIndex]
										- iArrayAccumulatedWidth[iIndex - 1];
			else iWidth = iArrayAccumulatedWidth[iIndex];
		}
		return iWidth;
	}
	// ---------------------------------------------------------------
	public int getXPositionForLHSOfEMDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(
																								int iMDIndex) {
		int iNumerator_LargestWidth =
			iArrayAccumulatedWidth[iMDIndex - 1];
		int iIndexOfNumerator =
			getIndexOfETDWithEVDAtThisIndex(iMDIndex - 1);
		int iDenominator_LargestWidth =
			iArrayAccumulatedWidth[iIndexOfNumerator];
		int iXvalue = 0;
		// The left edge goes past whichever of the two accumulated widths is larger: 40 against 55
		// gives 55. iMDIndex must be at least 1.
		if (iDenominator_LargestWidth >= iNumerator_LargestWidth)
			iXvalue = iDenominator_LargestWidth;
		else
			iXvalue = iNumerator_LargestWidth;
		return iXvalue;
	}
	// ---------------------------------------------------------------
	public int getXPositionForLHSOfEFDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(
																										int iFDIndex) {
		int iFullPath_LargestWidth =
			iArrayAccumulatedWidth[iFDIndex - 1];
		int iIndexOfFullPath =
			getIndexOfENDWithEDDAtThisIndex(iFDIndex - 1);
		int iNumerator_LargestWidth =
			iArrayAccumulatedWidth[iIndexOfFullPath];
		int iXvalue = 0;
		// Same rule as the EMD case, taking the larger width. iFDIndex must be at least 1.
		if (iNumerator_LargestWidth >= iFullPath_LargestWidth)
			iXvalue = iNumerator_LargestWidth;
		else
			iXvalue = iFullPath_LargestWidth;
		return iXvalue;
	}
	// ---------------------------------------------------------------
	public synchronized void setCaretNVariablesForThisCharIndex(int nIndex) {
		// Valid indices run from 0 to iCh-1. Anything else falls back to the zero-like
		// regular-character state.
		if ( (nIndex >= 0) && (nIndex <= iCh-1) ) {
			nsArrayValue = "Nil"; // default

			if ( (sArray[nIndex] != null) && (sArray[nIndex].equals("Brk")) )
				 nsArrayValue = sArray[nIndex];
			else nsArrayValue = "Nil"; // default

			// A null path leaves the previous nsPath in place.
			if (sArrayPath[nIndex] != null)
				nsPath = sArrayPath[nIndex];

			if ( (sArray[nIndex] != null) &&
				(doesThisCommaDelimitedStringContain(
				sArray[nIndex], "VBo")) )
				nFontStyle = Font.BOLD;
			else nFontStyle = Font.PLAIN;

			// A character without stored attributes is treated as sitting on line 1.
			if (bfaArrayBaselineAndFontAttributes[nIndex] != null)
				nBaselineAndFontAttributes =
				bfaArrayBaselineAndFontAttributes[nIndex];
			else
				nBaselineAndFontAttributes =
				getZBaselineAndFontAttributesForThisLine(1);
		}
		else
			setCaretNVariablesToZeroLikeRegChar();
	}
	// ---------------------------------------------------------------
	public synchronized void setCaretNVariablesToZeroLikeRegChar() {
		nsArrayValue = "Nil";
		nsPath = "Bas";
		nBaselineAndFontAttributes =
			getZBaselineAndFontAttributesForThisLine(1);
	}
	// ---------------------------------------------------------------
	public boolean willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(
																		int iIndex) {
		// These two tensor cases are reported as unchanged without any comparison.
		if ( ( (sArray[iIndex] != null) && (sArray[iIndex].equals("STD")) 	&&
								isTUFinPlaceInTensorWithSMDAtThisIndex(iIndex - 1) )
					||
			   ( (sArray[iIndex] != null) && (sArray[iIndex].equals("ETD")) &&
								isTUFinPlaceInTensorWithSMDAtThisIndex(
										getIndexOfSMDWithETDAtThisIndex(iIndex)) )
				 )
			return false;

		// A caret after the last character takes that character's attributes. Out-of-range indices
		// are only printed, and the array read below still happens.
		if ( (iCh > 0) && (iIndex == iCh) ) iIndex = iCh - 1;
		if (iIndex > iCh)
			System.out.println("PROBLEM 1. in willSettingCaretNVariablesForThisIndexAlterThePresentBaselineOfTheCaret(..); iIndex > iCh");
		if (iIndex < 0)
			System.out.println("PROBLEM 2. in willSettingCaretNVariablesForThisIndexAlterThePresentBaselineOfTheCaret(..); iIndex < 0");

		BaselineAndFontAttributes bfaToEvaluate;
		if (bfaArrayBaselineAndFontAttributes[iIndex] != null)
			bfaToEvaluate = bfaArrayBaselineAndFontAttributes[iIndex];
		else
			bfaToEvaluate =
				getZBaselineAndFontAttributesForThisLine(1);

		// Only the baseline and font size are compared here. The zero-like check below also
		// compares ascent, descent and height. nBaselineAndFontAttributes must already be set,
		// because it starts out null.
		if ( (bfaToEvaluate.iBaseline == nBaselineAndFontAttributes.iBaseline) &&
			(bfaToEvaluate.fFont.getSize() == nBaselineAndFontAttributes.fFont.getSize()) ) {
			bfaToEvaluate = null;
			return false;
		}

		else {
			bfaToEvaluate = null;
			return true;
		}
	}
	// ---------------------------------------------------------------
	public boolean willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() {
		// ('Z' refers to 'ZERO' like regular character 'RC'.)
		BaselineAndFontAttributes bfaZBaselineAndFontAttributes =
			getZBaselineAndFontAttributesForThisLine(1);
		if ( (bfaZBaselineAndFontAttributes.iBaseline ==
			nBaselineAndFontAttributes.iBaseline) &&
			(bfaZBaselineAndFontAttributes.fFont.getSize() ==
			nBaselineAndFontAttributes.fFont.getSize()) &&
			(bfaZBaselineAndFontAttributes.iAscent ==
			nBaselineAndFontAttributes.iAscent) &&
			(bfaZBaselineAndFontAttributes.iDescent ==
			nBaselineAndFontAttributes.iDescent) &&
			(bfaZBaselineAndFontAttributes.iHeight ==
			nBaselineAndFontAttributes.iHeight) ) {
			bfaZBaselineAndFontAttributes = null;
			return false;
		}
		else {
			bfaZBaselineAndFontAttributes = null;
			return true;
		}
	}
	// ---------------------------------------------------------------
	public int getLineThatMouseWasLeftClickedIn(Point pMPosition) {
		int nLine = 0; // returning default, nil
		int nMouseClickBirthplace = 0;
		int nMouseClickDeathplace = 0;
		// Line 1 covers everything above 2 * iTopMargin, and band j covers [j*m, (j+1)*m). With m
		// = 30, y = 10 and y = 45 both give line 1, and y = 65 gives line 2. Any y at or below
		// nMaxLineNumber * m gives the last line.
		if (pMPosition.y < iTopMargin)
			nLine = 1;
		else if (pMPosition.y < nMaxLineNumber * iTopMargin)
			for (int j=1; j<=nMaxLineNumber; j++) {
				nMouseClickBirthplace = (j) * iTopMargin;
				nMouseClickDeathplace = (j+1) * iTopMargin;
				if ( (pMPosition.y >= nMouseClickBirthplace) &&
									(pMPosition.y < nMouseClickDeathplace) ) {
					nLine = j;
					break;
				}
			}
		else
			nLine = nMaxLineNumber;
		return nLine;
	}
	// ---------------------------------------------------------------
	public int getIndexOfFirstCRorLWMarkingStartOfLine(int nLiNo) {
		// Line 1 has no marker before it, hence -1.
		if (nLiNo == 1)
			return -1;
		else {
			int nCR_LWcount = 0; // 2nd-through-last (CR or LW Count) marks
									//		start of (2nd-through-last) Line
			int i = 0;
			// Returns the index of the (nLiNo-1)th CR/LW marker, which is where line nLiNo begins.
			// There must be at least that many markers, or i runs past the arrays.
			do {
				if ( isIndexThatOfACRtOrCRbOrLWpOrLWb(i) ) {
					nCR_LWcount++;
					if (nCR_LWcount == (nLiNo - 1))
						return i; // the index of the first CR or LW
									//		marking the start of Line(nLiNo)
				}
				i++;
			} while (nCR_LWcount != nLiNo-1);
			return i;
		}
	}
	// ---------------------------------------------------------------
	public int getIndexOfLastCRMarkingEndOfLine(int nLiNo) {
		// The last line has no ending marker, so -1 is returned.
		if (nLiNo == nMaxLineNumber)
			return -1;
		else {

			int nCRcount = 0;
			int i = 0;
			// Because of the short-circuit, nCRcount only advances at marker indices. The loop
			// stops on the nLiNo-th marker; with markers at 3 and 8, line 2 gives 8.
			while ( !isIndexThatOfACRtOrCRbOrLWpOrLWb(i) || (++nCRcount != nLiNo) ) {
				i++;
				if (nCRcount == nLiNo) break;
			}
			return i; // the index of the CR
						//		marking the end of Line(nLiNo)
		}
	}
	// ---------------------------------------------------------------
	public void setKeyPadButtonOnStatesOfCaret() {}
	// ---------------------------------------------------------------
	public void setStatusBarPathAndEmbellishmentInfoOfCaret() {
		String[] sArrayDefn = null;
		sArrayDefn = MTextField.createStringArrayFromThisCommaDelimitedString(nsPath);
		String sStatusInfo = "";
		if (sArrayDefn.length == 1)
			sStatusInfo = "Baseline";
		else {
			// Element 0 is skipped, so "Bas" itself is never named. Parts are joined with "-",
			// giving "Numerator-Exponent" for "Bas,Num,Exp". Unlisted codes add nothing.
			for (int i = 1; i < sArrayDefn.length; i++) {
				if (sArrayDefn[i].equals("Exp")) {
					if (i == 1)
						sStatusInfo = sStatusInfo.concat("Exponent");
					else
						sStatusInfo = sStatusInfo.concat("-Exponent");
				}
				else if (sArrayDefn[i].equals("Num")) {
					if (i == 1)
						sStatusInfo = sStatusInfo.concat("Numerator");
					else
						sStatusInfo = sStatusInfo.concat("-Numerator");
				}
				else if (sArrayDefn[i].equals("Den")) {
					if (i == 1)
						sStatusInfo = sStatusInfo.concat("Denominator");
					else
						sStatusInfo = sStatusInfo.concat("-Denominator");
				}
				else if (sArrayDefn[i].equals("Cov")) {
					if (i == 1)
						sStatusInfo = sStatusInfo.concat("Subscript");
					else
						sStatusInfo = sStatusInfo.concat("-Subscript");
				}
				else if (sArrayDefn[i].equals("Con")) {
					if (i == 1)
						sStatusInfo = sStatusInfo.concat("Superscript");
					else
						sStatusInfo = sStatusInfo.concat("-Superscript");
				}
				else if (sArrayDefn[i].equals("Sqr")) {
					// Square Root is named only when a character exists left of the caret and it
					// is not ERD.
					if ( (nCaret-1 >= 0) && (!sArray[nCaret-1].equals("ERD")) ) {
						if (i == 1)
							sStatusInfo = sStatusInfo.concat("Square Root");
						else
							sStatusInfo = sStatusInfo.concat("-Square Root");
					}
					else	sStatusInfo = sStatusInfo.concat("");
				}
			}
			sArrayDefn = null;
		}

		// Add embellishment info of the char to the left of the caret
		//	if it is on the caret's path
		String sEmbellishInfo = null;
		// Embellishments are added only when the character left of the caret shares the caret's
		// path.
		if ( (nCaret-1 >= 0) &&
				doesThisSArrayValueContainCharEmbellishmentsOrCharDefinitions(
					sArray[nCaret - 1]) &&
				(sArrayPath[nCaret - 1].equals(nsPath)) ) {
			sEmbellishInfo =
				makeSArrayEmbellishmentCodesAndCharDefinitionsAtThisIndexReadable(nCaret - 1);
			sStatusInfo =
				sStatusInfo + " (" + sEmbellishInfo + " to left)";
			sEmbellishInfo = null;
		}
		setStatusBarInfo(sStatusInfo);
		sStatusInfo = null;
	}
	// ---------------------------------------------------------------
	public void setStatusBarInfo(String sStatusInfo) {
		StatusBarJPanel.setStatusBarInfoTextField(sStatusInfo);
	}
	// Eof SET BUTTONS AND THINGS ACCORDING TO THIS CHAR -----------------------
	// SUBROUTINES FOR THE CLASS METHODS ---------------------------------------
	public boolean doesThisSArrayValueContainCharEmbellishmentsOrCharDefinitions(String sArrayValue) {
		String[] sArrayClone = null;
		sArrayClone =
			MTextField.createStringArrayFromThisCommaDelimitedString(sArrayValue);
		for (int i=0; i<sArrayClone.length; i++) {
			// This list is the embellishment list below plus Bul, Mul and PDe, so the two lists
			// must be kept in step.
			if ( sArrayClone[i].equals("Bar") ||
					sArrayClone[i].equals("Hat") ||
					sArrayClone[i].equals("Dt1") ||
					sArrayClone[i].equals("Dt2") ||
					sArrayClone[i].equals("VBo") ||
					sArrayClone[i].equals("VSy") ||
					sArrayClone[i].equals("Tld") ||
					sArrayClone[i].equals("OCi") ||
					sArrayClone[i].equals("SPm") ||
					sArrayClone[i].equals("DPm") ||
					sArrayClone[i].equals("Bul") ||
					sArrayClone[i].equals("Mul") ||
					sArrayClone[i].equals("PDe")
					) {
					sArrayClone = null;
					return true;
			}
		}
		sArrayClone = null;
		return false;
	}
	// ---------------------------------------------------------------
	public boolean doesThisSArrayValueContainCharEmbellishments(String sArrayValue) {
		String[] sArrayClone = null;
		sArrayClone =
			MTextField.createStringArrayFromThisCommaDelimitedString(sArrayValue);
		for (int i=0; i<sArrayClone.length; i++) {
			if ( sArrayClone[i].equals("Bar") ||
					sArrayClone[i].equals("Hat") ||
					sArrayClone[i].equals("Dt1") ||
					sArrayClone[i].equals("Dt2") ||
					sArrayClone[i].equals("VBo") ||
					sArrayClone[i].equals("VSy") ||
					sArrayClone[i].equals("Tld") ||
					sArrayClone[i].equals("OCi") ||
					sArrayClone[i].equals("SPm") ||
					sArrayClone[i].equals("DPm")
					) {
					sArrayClone = null;
					return true;
			}
		}
		sArrayClone = null;
		return false;
	}
	private int nMaxLineNumber = 1;
	private String nsArrayValue = "Nil";
	private int nFontStyle = Font.PLAIN;

	// member variables

	// ---------------------------------------------------------------


/**
 * Each character is an index into parallel arrays: sArray holds its comma-delimited codes,
 * sArrayPath its path and bfaArray its baseline and font attributes. Entries from iCh onward are
 * not counted as content.
 */

	private int iZBaselineLine1 = 0;	
	private int iBaseFontHeight;

	/**
	 * Builds a readable label, joining the names for each code with "/", so the codes Bar and Hat
	 * give "Bar/Hat". Unknown codes are copied as they are.
	 */
	public String makeSArrayEmbellishmentCodesAndCharDefinitionsAtThisIndexReadable(int i)
	{
		String[] sa_ = createStringArrayFromThisCommaDelimitedString(sArray[i]);
		String sTmp="";
		
		for(int j=0;j<sa_.length;j++)
		{
			if(sa_[j].equals("Bar"))																					sTmp=sTmp+"Bar";
			else if(sa_[j].equals("Hat"))																				sTmp=sTmp+"Hat";
			else if(sa_[j].equals("VBo"))																				sTmp=sTmp+"Vector-Bold";
			else if(sa_[j].equals("VSy"))																				sTmp=sTmp+"Vector";
			else if(sa_[j].equals("Dt1"))																				sTmp=sTmp+"Dot";
			else if(sa_[j].equals("Dt2"))																				sTmp=sTmp+"Double Dot";
			else if(sa_[j].equals("OCi"))																				sTmp=sTmp+"Open Circle";
			else if(sa_[j].equals("Tld"))																				sTmp=sTmp+"Tilde";
			else if(sa_[j].equals("SPm"))																				sTmp=sTmp+"Single Prime";
			else if(sa_[j].equals("DPm"))																				sTmp=sTmp+"Double Prime";
			
			else if(sa_[j].equals("Bul"))
			{
				// Bul and Mul read as vector products only when a vector sits to the left;
				// otherwise they read as scalar multiplication.
				if(isThereAProductCabableVectorToLeftOfThisCharIndex(i))												sTmp=sTmp+"Vector Dot Product";
				else																									sTmp=sTmp+"Scaler Multiplication";
			}
			else if(sa_[j].equals("Mul"))
			{
				if(isThereAProductCabableVectorToLeftOfThisCharIndex(i))												sTmp=sTmp+"Vector Cross Product";
				else																									sTmp=sTmp+"Scaler Multiplication";
			}
			else if(sa_[j].equals("PDe"))																				sTmp=sTmp+"Partial Derivative";
			
			else if(sa_[j].equals("Int"))																				sTmp=sTmp+"Integral";
			else																										sTmp=sTmp+sa_[j];
			
			// The separator goes only between names, never after the last one.
			if(sa_.length>1 && j!=sa_.length-1)																			sTmp=sTmp+"/";
				
		}
		
		String sSub1=null;

		return sTmp;
	}
	
	public boolean isThereAProductCabableVectorToLeftOfThisCharIndex(int i)
	{
		boolean bLetTheBulOrMulSignThrough=false;		
		// Scans leftward and stops at the first match. The match is a VBo, VSy or Hat character on
		// the same path, or on this character's path with Num added. Matches wrapped in absolute
		// value symbols are skipped and the scan continues.
		for(int j=i-1;j>=0;j--)
		{	
			if(doesThisCommaDelimitedStringContain(sArray[j],"VBo") 
			|| doesThisCommaDelimitedStringContain(sArray[j],"VSy")
			|| doesThisCommaDelimitedStringContain(sArray[j],"Hat"))
			{
				if(sArrayPath[j].equals(sArrayPath[i]) 
				|| addToEndOfCommaDelimitedString(sArrayPath[i],"Num").equals(sArrayPath[j]))
				{
					if(!doesTheVectorAtThisIndexHaveAbsoluteValueSymbolsAroundIt(j))
					{
						bLetTheBulOrMulSignThrough=true;
						break;
					}
					else continue;
				}
			}
		}	
		return bLetTheBulOrMulSignThrough;
	}
	
	public boolean doesTheVectorAtThisIndexHaveAbsoluteValueSymbolsAroundIt(int i)
	{
		boolean bVectorAbsoluteValueSymbols=false;
		
		return bVectorAbsoluteValueSymbols;
	}

	//***********************STATUS BAR STUFF*****************************************
	public void setStatusBarRowColTextFieldsForPresentCaret()
	{
		int iCurrentlySelectedLine=getLineThatCaretIsOn(nCaret);
		int iStatusBarColumn=getColumnThatCaretIsInExcludeNonVisibleDelimiters(nCaret,iCurrentlySelectedLine);
		StatusBarJPanel.setStatusBarColTextField(" "+iStatusBarColumn);
	}
	public int getColumnThatCaretIsInExcludeNonVisibleDelimiters(int nCaretTmp, int iCurrentlySelectedLineTmp)
	{
		int c = 0,a = 0,b = 0;
		// A result of -1 means the caret is on the first line, so counting starts at index 0.
		int iCR = getIndexOfFirstCRorLWMarkingStartOfLine(iCurrentlySelectedLineTmp);
		if(iCR==-1)
		{
			if(nCaretTmp == 0) return c;
			
			for(a=0;a<=nCaretTmp-1;a++)
			{
				// Delimiters and flags are not counted, except SDD and SVD, which take up a
				// visible column.
				if(isCharAtThisIndexADelimiterOrFlag(a) && !sArray[a].equals("SDD")  && !sArray[a].equals("SVD")) continue; // if visible then count it otherwise go on
				c++;
			}
		}
		else
		{
			// A caret right after the line-start marker is in column 0.
			if(nCaretTmp == iCR+1) return c;
			
			for(b=iCR+1;b<=nCaretTmp-1;b++)
			{
				if(isCharAtThisIndexADelimiterOrFlag(b) && !sArray[b].equals("SDD") && !sArray[b].equals("SVD")) continue; // if visible then count it otherwise go on
				c++;
			}	
		}	
		return c;
	}
	public int getColumnThatCaretIsIn(int nCaretTmp, int iCurrentlySelectedLineTmp)
	{
		int c = 0; // column counter
		int a = 0;
		int b = 0;
		int iCR = getIndexOfFirstCRorLWMarkingStartOfLine(iCurrentlySelectedLineTmp);
		// Counts raw indices, delimiters included. For example, a marker at 9 and the caret at 14
		// give column 4.
		if(iCR == -1) c=nCaretTmp;
		else c = nCaretTmp - iCR - 1; // take away the index of the first character on the line to get the column number
		return c;
	}
	
	//**********************************************************************************
	
	//***********************Vertical Positioning Methods*****************************************

	public int getLineThatCaretIsOn(int n)
	{
		int iBc = 1; // line counter, starting at line 1
		int b = 0;

		// The line number is 1 plus the line-break markers before n. Indices at or past iCh are
		// ignored. Markers at 3 and 7 with n = 8 give line 3.
		for(b=0;b<=n-1;b++)
		{
			if(b<=iCh-1)
			{
				if(isIndexThatOfACRtOrCRbOrLWpOrLWb(b))	iBc++;
			}
		}
		
		return iBc;
	}
	private int getLineThatCharacterIsOn(int i)
	{
		int iLn=1;
		for(int a=0;a<=i-1;a++)
		{
			if(a<=iCh-1)
			{
				if(isIndexThatOfACRtOrCRbOrLWpOrLWb(a))	iLn++;
			}
		}
		
		return iLn;
	}
	
	private int getLineHeight()
	{
		return this.getSize().height;
	}
		
	public int getBottomOfLine(int i)
	{
		// Lines are spaced iTopMargin apart. With a margin of 20 and a base font height of 16,
		// line 2 spans 40 to 56.
		return i*iTopMargin+iBaseFontHeight;
	}
	
	public int getTopOfLine(int i)
	{
		return i*iTopMargin;
	}
	
	private int getDocumentHeight()
	{
		int iHeight = 0,iBaseline=-1,iLowestCharBottomThisLine=-1;
		int i;
		// An empty document has height 0.
		if(iCh==0) return 0;
		// Walks up from the last line to the lowest one that has an end index. If every line holds
		// only hard returns, iHeight stays 0 and the result is 1.
		for(i=nMaxLineNumber;i>=1;i--)
		{
			iBaseline = getStartIndexOfLine(i);
			iLowestCharBottomThisLine = getEndIndexOfLine(i);
			
			if(iLowestCharBottomThisLine!=-1)			// the end index is -1 on a line holding only a hard return
			{
				iHeight=getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iBaseline,iLowestCharBottomThisLine);
				break;
			}
		}

		// Adds 1 to turn the bottom y coordinate into a pixel count that includes that row.
		return (iHeight+1);
	}
	
	public int getVerticalYCoordinateOfCharWithIndex(int iIndex, String sPosition)
	{
		int y=0,yRealLowerCaseMidpoint=0,yRealUpperCaseMidpoint=0,yHalfLineHeightBetweenBaselineAndBottom=0,iHalfLineHeight=0,yHalfLineHeightBetweenTopAndBaseline=0;
		int iBaseline = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline;
		
		yRealLowerCaseMidpoint = getRealLowerCaseFontAscentForCharAtThisIndex(iIndex);
		yRealUpperCaseMidpoint = getRealUpperCaseFontAscentForCharAtThisIndex(iIndex);
		yHalfLineHeightBetweenBaselineAndBottom = bfaArrayBaselineAndFontAttributes[iIndex].iAscent;
		yHalfLineHeightBetweenTopAndBaseline = bfaArrayBaselineAndFontAttributes[iIndex].iHeight;
		
		// Y grows downward, so a midpoint is the baseline minus half the ascent. A baseline of 40
		// and an ascent of 10 give 35. An unrecognised sPosition returns 0.
		if(sPosition.equals("Real_Lower_Case_Midpoint"))			y=iBaseline-yRealLowerCaseMidpoint/2;
		else if(sPosition.equals("Real_Upper_Case_Midpoint"))			y=iBaseline-yRealUpperCaseMidpoint/2;
		else if(sPosition.equals("Top_Of_Line"))			y=iBaseline-yHalfLineHeightBetweenBaselineAndBottom;
		else if(sPosition.equals("Bottom_Of_Line"))			y=iBaseline-yHalfLineHeightBetweenBaselineAndBottom+yHalfLineHeightBetweenTopAndBaseline;

		return y;
	}
	
	private int getRealLowerCaseMidpointOfBaselineCharOnThisLine(int iLn)
	{
		int yBaseline = 0,yRealLowerCaseFontAscent=0,yLowerCaseFontAscent=0,y=0;
		Graphics g = null;
		FontMetrics fm = null;
		Font ListFont = null;
		
		yBaseline=iLn*iZBaselineLine1;
		
		// getGraphics returns null while the component is not displayable.
		g=this.getGraphics();
		ListFont=g.getFont();					// store users font
		fm=g.getFontMetrics();					// store user font metrics
		g.setFont(font);
		yRealLowerCaseFontAscent=getRealLowerCaseFontAscent(fm);
		yLowerCaseFontAscent=fm.getAscent();
		// Restores the font it found and disposes of the context it obtained.
		g.setFont(ListFont);
		g.dispose();
		fm=null;
		g=null;
		
		y=yBaseline-yRealLowerCaseFontAscent/2;
		
		return y;
	}
	
	private boolean isCharacterToLeftOfTheCaretHigherUpThanCharToRight(int i)
	{
		// A smaller baseline means higher on screen. A missing attribute entry gives false.
		if( i-1>=0 && bfaArrayBaselineAndFontAttributes[i-1]!=null && bfaArrayBaselineAndFontAttributes[i]!=null && bfaArrayBaselineAndFontAttributes[i-1].iBaseline < bfaArrayBaselineAndFontAttributes[i].iBaseline ) return true;
		else return false;
	}
	
	private boolean isCharacterToRightOfTheCaretHigherUpThanCharToLeft(int i)
	{
		if( i<iCh && i-1>=0 && bfaArrayBaselineAndFontAttributes[i-1]!=null && bfaArrayBaselineAndFontAttributes[i]!=null && bfaArrayBaselineAndFontAttributes[i].iBaseline < bfaArrayBaselineAndFontAttributes[i-1].iBaseline ) return true;
		else return false;
	}
	
	private boolean isCharacterToRightOfTheCaretHigherUpThanTheZBaseline(int i)
	{
		int iLn=0,yZBaselineAtThisChar=0;
		
		// A caret at or past the end has no character to its right, so the result is false.
		if(i<iCh && iCh!=0)									
		{
			iLn=getLineThatCaretIsOn(i);
			yZBaselineAtThisChar=getZBaselineAndFontAttributesForThisLine(iLn).iBaseline;
			
			if(bfaArrayBaselineAndFontAttributes[i].iBaseline < yZBaselineAtThisChar ) return true;
			else return false;
		}
		else return false;
	}
	
	private boolean isCharacterToRightOfTheCaretLowerThanTheZBaseline(int i)
	{
		int iLn=0,yZBaselineAtThisChar=0;
		
		if(i<iCh && iCh!=0)									
		{
			iLn=getLineThatCaretIsOn(i);
			yZBaselineAtThisChar=getZBaselineAndFontAttributesForThisLine(iLn).iBaseline;
			
			if(bfaArrayBaselineAndFontAttributes[i].iBaseline > yZBaselineAtThisChar ) return true;
			else return false;
		}
		else return false;
	}
	
	private boolean isCharacterToLeftOfTheCaretHigherUpThanTheZBaseline(int i)
	{
		int iLn=0,yZBaselineAtThisChar=0;
		
		// Index 0 has no character to its left, so the result is false.
		if(i>0 && iCh!=0)									
		{
			iLn=getLineThatCaretIsOn(i);

			yZBaselineAtThisChar=getZBaselineAndFontAttributesForThisLine(iLn).iBaseline;
		
			if(bfaArrayBaselineAndFontAttributes[i-1].iBaseline < yZBaselineAtThisChar ) return true;
			else return false;
		}
		else return false;
	}
	
	private boolean isCharacterToLeftOfTheCaretLowerThanTheZBaseline(int i)
	{
		int iLn=0,yZBaselineAtThisChar=0;
		
		if(i>0 && iCh!=0)									
		{
			iLn=getLineThatCaretIsOn(i);

			yZBaselineAtThisChar=getZBaselineAndFontAttributesForThisLine(iLn).iBaseline;
		
			if(bfaArrayBaselineAndFontAttributes[i-1].iBaseline > yZBaselineAtThisChar ) return true;
			else return false;
		}
		else return false;
	}
	
	public int getHeightOfCharAtThisIndex(int i)
	{
		return bfaArrayBaselineAndFontAttributes[i].iHeight;
	}
	
	public int getAscentOfCharAtThisIndex(int i)
	{
		return bfaArrayBaselineAndFontAttributes[i].iAscent;
	}
	
	public int getDescentOfCharAtThisIndex(int i)
	{
		return bfaArrayBaselineAndFontAttributes[i].iDescent;
	}


/**
 * Editor panel that keeps its text as parallel token arrays. Structures such as exponents,
 * fractions, square roots and tensors are stored as delimiter tokens, and the caret sits between
 * tokens.
 */

    public Cursor cursorDragCtrlCopy = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR); // initialized to arrow cursor
    public Cursor cursorDragMove = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR); // initialized to arrow cursor
    /**
     * Set on Shift press, and cleared on any key release.
     */
    public boolean bShiftKeyDown = false;
    




    public boolean bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;

    /**
     * Lines are counted from 1, and nLineNumberCaret stays between 1 and nMaxLineNumber.
     */
    private int nLineNumberCaret = 1;


    /* --- Function keys held down; they select which structure or symbol a letter key inserts or removes --- */
    public static boolean bVKF3_On = false;
    public static boolean bVKF4_On = false;
    public static boolean bVKF7_On = false;
    public static boolean bVKF8_On = false;
    public static boolean bVKF5_On = false; // F5 on for Greek char symbols




    /**
     * Used only by End to scroll to the far right.
     */
    private int iHorizontalScrollBarMaximum;

    

    @Override
    public void keyPressed(KeyEvent eKeyPressed) {
        int iKeyCode = eKeyPressed.getKeyCode();
        
        // Ctrl+V is handled outside the chain below, so the VK_V branch still sees the same event.
        if ( iKeyCode == KeyEvent.VK_V && eKeyPressed.isControlDown() ) {
            doMenuPaste();
            requestFocus();
        }
        
        // Pressing Ctrl while dragging switches to the copy cursor. keyReleased switches back to
        // the move cursor once Ctrl is up.
        if ( iKeyCode == KeyEvent.VK_CONTROL && bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging ) {
            setCursor(cursorDragCtrlCopy);
        }
        
        if ( iKeyCode == KeyEvent.VK_SHIFT) {
            bShiftKeyDown = true;
        } else if ( iKeyCode == KeyEvent.VK_F2 ) {
            // F2 and F9 act at once. Unlike F3, F4, F5, F7 and F8, they set no held-key flag and
            // keyReleased clears nothing for them.
            setExponentOn(true);
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F3 ) {
            bVKF3_On = true;
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F4 ) {
            bVKF4_On = true;
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F5 ) {
            bVKF5_On = true;
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F6 ) {
            // F6 hides the caret, and keyTyped then ignores typing. Nothing in this class sets
            // bShowCaret back to true.
            bShowCaret = false;
            repaint();
            return;
        } else if ( iKeyCode == KeyEvent.VK_F7 ) {
            bVKF7_On = true;
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F8 ) {
            bVKF8_On = true;
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F9 ) {
            setBaselineOn(true);

        } else if (iKeyCode == KeyEvent.VK_E) {
            // Letter keys follow one rule. F8 without F7, or F4 without F3, inserts the structure
            // or symbol; F8 with F7, or F4 with F3, removes it. F5 alone gives a Greek letter. The
            // structure checks come first, so they win when F5 is held too.
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setExponentOn(true);
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setExponentOn(false);
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'ε', "EpS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_S) {
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'σ', "SiS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_W) {
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'ω', "OmS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_F) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setFractionOn(true);
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setFractionOn(false);
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'φ', "PhS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_R) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setSquareRootOn(true);
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setSquareRootOn(false);
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'ρ', "RhS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_L) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setTensorOn(true,"Nil","Covariant");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setTensorOn(false,"Nil","Covariant");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'λ',"LaS"); // lambda
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_U) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setTensorOn(true,"Nil","Contravariant");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setTensorOn(false,"Nil","Contravariant");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'υ',"UpS"); // upsilon
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_M) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setTensorOn(true,"Nil","Mixed");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setTensorOn(false,"Nil","Mixed");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'μ', "MuS");
                requestFocus();
            }

        } else if (iKeyCode == KeyEvent.VK_B) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"Bar");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"Bar");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'β', "BeS"); // beta
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_H) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"Hat");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"Hat");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'η', "EtS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_V) { // vertical bar over
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"VBo");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"VBo");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'ϕ', "P2S");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_Y) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"VSy");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"VSy");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'ψ', "PsS");
                requestFocus();
            }
        } else if (eKeyPressed.getKeyChar() == '\'') { // single quote
                setEmbellishmentOn(true,"SPm"); // SPm stands for single prime
                requestFocus();
        } else if (eKeyPressed.getKeyChar() == '"') { // double prime
            setEmbellishmentOn(true,"DPm");
            requestFocus();
        } else if (iKeyCode == KeyEvent.VK_1) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"Dt1");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"Dt1");
                requestFocus();
            }
            
        } else if (iKeyCode == KeyEvent.VK_2) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"Dt2");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"Dt2");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_T) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"Tld");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"Tld");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'τ',"TaS");
                requestFocus();
            }
        } else if (eKeyPressed.getKeyChar() == '\'') { // single quote
                setEmbellishmentOn(true,"SPm");
                requestFocus();       
        } else if (eKeyPressed.getKeyChar() == '"') { // double prime
            setEmbellishmentOn(true,"DPm");
            requestFocus();
        
        } else if (iKeyCode == KeyEvent.VK_D) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setCharSymbolOn(true,'∙',"Bul");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setCharSymbolOn(false,'∙',"Bul");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'δ',"DeS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_C) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setCharSymbolOn(true,'×',"Mul"); // used for both multiplication and the vector cross product
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setCharSymbolOn(false,'×',"Mul");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'χ',"ChS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_P) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setCharSymbolOn(true,'∂', "PDe");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setCharSymbolOn(false,'∂',"PDe");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'π',"PiS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_G) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setGradOn(true);
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setGradOn(false);
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'γ', "GaS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_I) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setCharSymbolOn(true,'∫',"Int");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setCharSymbolOn(false,'∫',"Int");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'ι', "IoS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_A) {
            // A, Z, J, K, N, O and X only act with F5 held, but they request focus either way.
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'α', "AlS");
            }
            requestFocus();
        } else if (iKeyCode == KeyEvent.VK_G) {
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'γ', "GaS");
            }
            requestFocus();
        } else if (iKeyCode == KeyEvent.VK_Z) {
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'ζ', "ZeS");
            }
            requestFocus();
        } else if (iKeyCode == KeyEvent.VK_J) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'θ', "ThS");
            }
            requestFocus();
        }else if (iKeyCode == KeyEvent.VK_K) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'κ', "KaS");
            }
            requestFocus();
        }else if (iKeyCode == KeyEvent.VK_N) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'ν', "NuS");
            }
            requestFocus();
        }else if (iKeyCode == KeyEvent.VK_O) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'ο', "OcS");
            }
            requestFocus();
        }else if (iKeyCode == KeyEvent.VK_X) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'ξ', "XiS");
            }
            requestFocus();
        }else if (iKeyCode == KeyEvent.VK_C) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'χ', "ChS");
            }
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_SPACE ) {
        	removeSelectionOnScreen();
        } else if ( iKeyCode == KeyEvent.VK_ENTER ) {
        } else if (iKeyCode == KeyEvent.VK_BACK_SPACE) { // backspace

            int g = 1;
            if (!bSelectionOnScreen && nCaret == 0) {
                g = 0;
            }

            // A selection takes priority over single-token deletion, for both Backspace and
            // Delete.
            if ( bSelectionOnScreen ) {
            	delete(null);
            } else if ( nCaret >= 1 ) {
                // Backspace over a line-break token joins two lines, so both the caret line and
                // the line count drop.
                if ( sArray[nCaret - 1] != null && isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret - 1) ) {
                    nLineNumberCaret--;
                    nMaxLineNumber--;
                }
                // The offsets in these branches fix the exponent layout: SED, SXD, contents, EXD,
                // EED. SXD sits one slot after SED, so with SXD at nCaret - 1 the SED is at nCaret
                // - 2. For example, with SED at 5 and SXD at 6, Backspace with the caret at 7 and
                // an empty exponent removes the whole exponent from 5.
                if ( sArray[nCaret - 1].equals("SXD") && isExponentEmptyWithSXDAtThisIndex( (nCaret- 1) ) ) {
                    moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(nCaret - 2);
                } else if ( sArray[nCaret - 1].equals("SXD") && !isExponentEmptyWithSXDAtThisIndex( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(nCaret - 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("EED") && isExponentEmptyWithEEDAtThisIndex( (nCaret- 1) ) ) {
                    moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(getIndexOfSEDWithEEDAtThisIndex(nCaret- 1));
                } else if ( sArray[nCaret - 1].equals("EED") && !isExponentEmptyWithEEDAtThisIndex( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(nCaret - 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("EFD") && isPNSpresentInFractionWithThisEFD( (nCaret- 1) ) && isPDSpresentInFractionWithThisEFD( (nCaret- 1) ) ) {
                    moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithEFDAtThisIndex(nCaret- 1));
                } else if ( sArray[nCaret - 1].equals("EFD") && isPNSpresentInFractionWithThisEFD( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(getIndexOfPNSWithEFDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("EFD") && !isPNSpresentInFractionWithThisEFD( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(getIndexOfENDWithEFDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret] != null && sArray[nCaret].equals("PNS") ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                    if ( isPDSpresentInFractionWithThisSFD(getIndexOfSFDWithPNSAtThisIndex(nCaret)) ) {
                        setCaretLinkable(getIndexOfPDSWithPNSAtThisIndex(nCaret), nCaret, "MiddleLink");
                    } else {
                        setCaretLinkable(getIndexOfEDDWithPNSAtThisIndex(nCaret), nCaret, "MiddleLink");
                    }
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret] != null && sArray[nCaret].equals("PDS") ) {
                    moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithPDSAtThisIndex(nCaret));

                } else if ( sArray[nCaret - 1].equals("SRD") && isSquareRootEmptyWithSRDAtThisIndex(nCaret- 1) ) {
                    moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret - 2);
                } else if ( sArray[nCaret - 1].equals("SRD") && !isSquareRootEmptyWithSRDAtThisIndex(nCaret- 1) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(nCaret - 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("ESD") && isSquareRootEmptyWithESDAtThisIndex( (nCaret- 1) ) ) {
                    moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(getIndexOfSSDWithESDAtThisIndex(nCaret- 1));
                } else if ( sArray[nCaret - 1].equals("ESD") && !isSquareRootEmptyWithESDAtThisIndex( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(nCaret - 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("EMD") && (isTensorWithThisEMDAMixedTensor( (nCaret- 1) ) || isTensorWithThisEMDAContravariantTensor( (nCaret- 1) ) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    if ( isContravariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1)) ) {
                        setCaretLinkable(getIndexOfETDWithEMDAtThisIndex(nCaret - 1) - 1, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    } else {
                        setCaretLinkable(getIndexOfETDWithEMDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    }
                    g = 0;

                } else if ( sArray[nCaret - 1].equals("EMD") && isTensorWithThisEMDACovariantTensor( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    if (isCovariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1))) {
                        setCaretLinkable(getIndexOfEVDWithEMDAtThisIndex(nCaret - 1) - 1, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    } else {
                        setCaretLinkable(getIndexOfEVDWithEMDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    }
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("STD") && isTensorWithSMDAtThisIndexAMixedTensor( (nCaret- 2) ) ) {
                    if (isContravariantPartEmptyWithSMDAtThisIndex(nCaret - 2)) {
                        addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_SMDAtThisIndex(nCaret - 2, "MoveCaretLeftOfEVD");
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                        setCaretLinkable(getIndexOfEVDWithSTDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }

                } else if ( isCaretLeftOfPTSInsideAnEmptyContravariantTensor() ) {
                    moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(nCaret - 2);
                } else if ( sArray[nCaret - 1].equals("STD") && isTensorWithThisSMDAContravariantTensor( (nCaret- 2) ) && !isContravariantPartEmptyWithSMDAtThisIndex(nCaret - 2) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(nCaret - 2, nCaret, "MiddleLink");
                    if ( nCaret - 1 >= 0 ) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    } else {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
                    }
                    g = 0;
                } else if ( isCaretLeftOfPVSInsideAnEmptyCovariantTensor() ) {
                    moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1));
                } else if ( sArray[nCaret - 1].equals("SVD") && isTensorWithThisSMDACovariantTensor(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1)) && !isCovariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1)) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                    if ( nCaret - 1 >= 0 ) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    } else {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
                    }
                    g = 0;
                } else if ( isCaretLeftOfPVSInsideCovariantPartOfAnEmptyMixedTensor() ) {
                    moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1));
                } else {
                	setCaretLinkable(nCaret - 1, nCaret, "StartLink");
    	            removeCharacterLinkable(nCaret, "MiddleLink");
    	            if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
    	            else setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
                }
            }

            repaint();
            
            // Scroll back when the caret's x lies left of iX, putting the caret a third of the
            // panel width from the left edge. With iX 500 and width 300 the offset passed is -400.
            // When iX is at most a third of the width, 0 is passed, so the view stops at the left
            // edge.
            if ( nCaret - 1 >= 0 ) { if ( iArrayAccumulatedWidth[(nCaret - 1)] < iX ) { if ( iX - getWidth()/3 <= 0 ) translate(0, iY); else translate(-(iX - getWidth()/3), iY); } }
        }
        else if ( iKeyCode == KeyEvent.VK_TAB ) {
        } else if ( iKeyCode == KeyEvent.VK_ESCAPE ) {
            int index;
            // Escape drops any selection. getEnd… returns -1 when the caret is in no structure,
            // and the caret then stays put.
            if ( isSelectionOnScreen() ) {
                removeSelectionOnScreen();
            }
            index = getEndDelimiterOfInnermostStructureThatContainsTheCaret();
            // move the caret just past the end delimiter of the innermost structure holding it
            if ( index != -1 ) { nCaret = index + 1; setCaretNVariablesForThisCharIndex(nCaret - 1); }
            repaint();
        } else if (iKeyCode == KeyEvent.VK_INSERT) {
            if (bInsertOn == true) {
                bInsertOn = false;
            } else if (bInsertOn == false) {
                bInsertOn = true;
            }
            repaint();
        } else if ( iKeyCode == KeyEvent.VK_DELETE ) {
            int g = 1;
            if (!bSelectionOnScreen && nCaret == iCh) {
                g = 0;
            }
            if ( bSelectionOnScreen ) {
            	delete(null);
            } else if ( nCaret == iCh ) {
                // At the end of the text there is nothing to delete. The pair of link calls still
                // runs with zero-like attributes.
                setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
                setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
            } else {
                // nCaret == iCh was handled above, so sArray[nCaret] is read here without a null
                // check. Slots below iCh are expected to hold tokens.
                if ( sArray[nCaret].equals("SED") ) {
                    if ( isExponentEmptyWithSEDAtThisIndex(nCaret) ) {
                        moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(nCaret);
                    } else {
                        // A non-empty exponent is not deleted: Delete moves the caret inside it,
                        // past SED and SXD.
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                        setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }
                } else if ( nCaret - 1 >= 0 && sArray[(nCaret- 1)].equals("SXD") && isExponentEmptyWithSXDAtThisIndex(nCaret- 1) ) {
                    moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(nCaret - 2);
                } else if ( sArray[nCaret].equals("EXD") && !isExponentEmptyWithEXDAtThisIndex(nCaret) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                    setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret].equals("END") || sArray[nCaret].equals("EDD") ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    if ( sArray[nCaret].equals("END") ) setCaretLinkable(getIndexOfEFDWithENDAtThisIndex( nCaret ) + 1, nCaret, "MiddleLink");
                    else setCaretLinkable(getIndexOfEFDWithEDDAtThisIndex( nCaret ) + 1, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[(nCaret)].equals("PNS") ) {
                    if ( isPDSpresentInFractionWithThisPNS( (nCaret) ) ) {
                        moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithPNSAtThisIndex(nCaret));
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                        setCaretLinkable(nCaret + 3, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }
                } else if ( sArray[(nCaret)].equals("PDS") ) {
                    if ( isPNSpresentInFractionWithThisPDS( (nCaret) ) ) {
                        moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithPDSAtThisIndex(nCaret));
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                        setCaretLinkable(nCaret + 3, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }
                } else if ( sArray[(nCaret)].equals("SFD") ) {
                    if ( isFractionEmptyWithSFDAtThisIndex(nCaret) ) {
                        moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(nCaret);
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                        setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }
                } else if ( sArray[(nCaret)].equals("SSD") ) {
                    if ( isSquareRootEmptyWithSSDAtThisIndex(nCaret) ) {
                        moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret);
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                        setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }
                } else if ( nCaret - 1 >= 0 && sArray[(nCaret- 1)].equals("SRD") && isSquareRootEmptyWithSRDAtThisIndex(nCaret- 1) ) {
                    moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret - 2);
                } else if ( sArray[(nCaret)].equals("ERD") && !isSquareRootEmptyWithERDAtThisIndex(nCaret) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                    setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[(nCaret)].equals("SMD") && (isTensorWithSMDAtThisIndexAMixedTensor(nCaret) || isTensorWithThisSMDAContravariantTensor(nCaret)) ) {
                    if ( nCaret - 1 >=0 ) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "MiddleLink");
                    setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[(nCaret)].equals("SMD") && isTensorWithThisSMDACovariantTensor(nCaret) ) {
                    if ( nCaret - 1 >=0 ) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "MiddleLink");
                    setCaretLinkable(getIndexOfSVDWithSMDAtThisIndex(nCaret) + 1, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[(nCaret + 1)] != null && sArray[(nCaret + 1)].equals("SMD") && (isTensorWithSMDAtThisIndexAMixedTensor(nCaret + 1) || isTensorWithThisSMDAContravariantTensor(nCaret + 1)) ) {
	                if ( nCaret - 1 >=0 ) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
	                removeCharacterLinkable(nCaret, "MiddleLink");
	                setCaretLinkable(nCaret + 1 + 1, nCaret, "MiddleLink");
	                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                } else if ( sArray[(nCaret + 1)] != null && sArray[(nCaret + 1)].equals("SMD") && isTensorWithThisSMDACovariantTensor(nCaret + 1) ) {
	                if ( nCaret - 1 >=0 ) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
	                removeCharacterLinkable(nCaret, "MiddleLink");
	                setCaretLinkable(getIndexOfSVDWithSTDAtThisIndex(nCaret + 1) + 1, nCaret, "MiddleLink");
	                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                } else if ( isCaretLeftOfPTSInsideEmptyContravariantPartOfAMixedTensor() ) {
                	addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_SMDAtThisIndex(nCaret - 2, "MoveCaretRightOfSVD");
                } else if ( isCaretLeftOfPVSInsideEmptyCovariantPartOfAMixedTensor() ) {
                	addVUFtoEmpyCovariantPartOfMixedTensorTherebyMakingItAPureContravariantTensor_SMDAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1), "MoveCaretRightOfSTD");
                } else if ( isCaretLeftOfPTSInsideAnEmptyContravariantTensor() ) {
                	moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(nCaret - 2);
                } else if ( isCaretLeftOfPVSInsideAnEmptyCovariantTensor() ) {
                	moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1));
                } else if ( sArray[(nCaret)].equals("ETD") && (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithETDAtThisIndex(nCaret)) || isTensorWithThisSMDAContravariantTensor(getIndexOfSMDWithETDAtThisIndex(nCaret))) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(getIndexOfEMDWithETDAtThisIndex(nCaret) + 1, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[(nCaret)].equals("EVD") && (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithEVDAtThisIndex(nCaret)) || isTensorWithThisSMDACovariantTensor(getIndexOfSMDWithEVDAtThisIndex(nCaret))) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(getIndexOfEMDWithEVDAtThisIndex(nCaret) + 1, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else {
                    // An ordinary token is removed without the linked StartLink/EndLink calls used
                    // above.
                    removeCharacter(nCaret, "deleteCharRemove");
                }
            }
            repaint();
        } else if ( iKeyCode == KeyEvent.VK_HOME ) {
            int index;
            removeSelectionOnScreen();
            // -1 means no line-break token opens this line, so Home goes to index 0; otherwise it
            // goes just after the token. The line counter is left alone.
            index = getIndexOfFirstCRorLWMarkingStartOfLine(getLineThatCaretIsOn(nCaret));
            if ( index == -1 ) {
                nCaret = 0;
            } else {
                nCaret = index + 1;
            }
            setCaretNVariablesToZeroLikeRegChar();
            repaint();
            translate(0, iY);
        } else if ( iKeyCode == KeyEvent.VK_END ) {
            int index;
            removeSelectionOnScreen();
            // -1 means no line-break token ends this line, so End goes to iCh; otherwise it goes
            // left of the token.
            index = getIndexOfLastCRMarkingEndOfLine(getLineThatCaretIsOn(nCaret));
            if ( index == -1 ) {
                nCaret = iCh;
            } else {
                nCaret = index;
            }
            setCaretNVariablesToZeroLikeRegChar();
            repaint();
            // End scrolls by iHorizontalScrollBarMaximum minus the panel width, so the value
            // passed is negative when that maximum is wider than the panel.
            translate(-(iHorizontalScrollBarMaximum - getWidth()), iY);
        } else if ( iKeyCode == KeyEvent.VK_PAGE_UP ) {
            removeSelectionOnScreen();
        } else if ( iKeyCode == KeyEvent.VK_PAGE_DOWN ) {
            removeSelectionOnScreen();
        } else if ( iKeyCode == KeyEvent.VK_UP ) {
            removeSelectionOnScreen();
            // The nCaret == 0 half exists because sArray[nCaret - 1] cannot be read at the start
            // of the text. A SED directly after an EED is left to the later branches.
            if ( (nCaret > 0 && sArray[nCaret] != null && sArray[nCaret].equals("SED") && !sArray[nCaret - 1].equals("EED"))
                    || (nCaret == 0 && sArray[nCaret] != null && sArray[nCaret].equals("SED")) ) {
                // Entering the exponent skips both SED and SXD.
                nCaret = nCaret + 2;
                setCaretNVariablesForThisCharIndex(nCaret);
            } else if ( nCaret - 1 >= 0 && sArray[(nCaret - 1)].equals("EED") ) {
                if ( isExponentEmptyWithEEDAtThisIndex(nCaret - 1) ) {
                    nCaret = getIndexOfEXDWithEEDAtThisIndex(nCaret - 1) - 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else {
                    nCaret = getIndexOfEXDWithEEDAtThisIndex(nCaret - 1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("PDS") ) {
                // A numerator holding only PNS makes PNS, END, SDD and PDS consecutive. The PNS
                // check here, the nCaret - 3 jump below and Down's nCaret + 3 all rely on that.
                if ( !sArray[(nCaret - 3)].equals("PNS") ) {
                    // pick the numerator position closest horizontally to the caret
                    int iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    int iSND = getIndexOfSNDWithSDDAtThisIndex(nCaret - 1);
                    String sPathOfSND = sArrayPath[iSND];
                    // Starting at Integer.MAX_VALUE means the first position checked is always
                    // taken. With <=, a tie goes to the later index. The scan stops only at the
                    // END whose path equals the SND's, so END tokens of nested fractions are
                    // passed over.
                    int iSmallestDistance = Integer.MAX_VALUE;
                    int iClosest = iSND;
                    for ( int i = iSND; i < iCh; i++ ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance <= iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                        }
                        if ( sArray[(i + 1)].equals("END") && sArrayPath[(i + 1)].equals(sPathOfSND) ) {
                            break;
                        }
                    }
                    // iClosest is a token index. The caret goes just right of it, so the caret's x
                    // equals iArrayAccumulatedWidth[iClosest].
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else {
                    nCaret = nCaret - 3;
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( isCaretInsideTheDenominatorOfAFractionReturnSFD() != -1
                    && isItPossibleToUpArrowFromDenominatorIntoNumeratorOfThisFractionWithThisSFD(isCaretInsideTheDenominatorOfAFractionReturnSFD()) ) {
                int iSFD = isCaretInsideTheDenominatorOfAFractionReturnSFD();
                int iSND = iSFD + 1;
                int iEND = getIndexOfENDWithSNDAtThisIndex(iSND);
                if ( !isNumeratorEmptyWithSFDAtThisIndex(iSFD) ) {
                    // pick the numerator position closest horizontally to the caret
                    int iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    int iSmallestDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[(iEND - 1)]);
                    int iClosest = iEND - 1;
                    // The scan runs backward with a strict <, so on a tie the rightmost position
                    // wins. An exact match ends the scan early.
                    for ( int i = iEND - 1; i >= iSND; i-- ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance < iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                        }
                        if ( iSmallestDistance == 0 ) {
                            break;
                        }
                    }
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    // An empty numerator puts the caret just after SND.
                    nCaret = iSND + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( (nCaret > 0 && sArray[nCaret] != null && sArray[nCaret].equals("SFD") && !sArray[nCaret - 1].equals("EFD"))
                    || (nCaret == 0 && sArray[nCaret] != null && sArray[nCaret].equals("SFD")) ) {
                nCaret = nCaret + 2;
                setCaretNVariablesForThisCharIndex(nCaret);
            } else if ( (nCaret - 1 >= 0 && nCaret < iCh && sArray[(nCaret - 1)] != null && sArray[(nCaret - 1)].equals("EFD"))
                    || (nCaret - 1 >= 0 && nCaret == iCh && sArray[(nCaret - 1)] != null && sArray[(nCaret - 1)].equals("EFD")) ) {
                if ( isNumeratorEmptyWithEFDAtThisIndex(nCaret - 1) ) {
                    nCaret = getIndexOfENDWithEFDAtThisIndex(nCaret - 1) - 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else {
                    nCaret = getIndexOfENDWithEFDAtThisIndex(nCaret - 1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( isCaretLeftOfPVSInsideCovariantPartOfAnEmptyMixedTensor() ) {
                nCaret = nCaret - 3;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( isCaretRightOfSVDWithPathOfSVDInsideACovariantTensor() ) {
                nCaret = getIndexOfSMDWithSVDAtThisIndex(nCaret - 1);
                if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                else setCaretNVariablesToZeroLikeRegChar();
            } else if ( isCaretLeftOfEVDWithPathOfEVDInsideACovariantTensor() && !isCaretInsideAnEmptyCovariantTensor() ) {
                nCaret = nCaret + 2;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces() != -1
                    && (isTensorWithSMDAtThisIndexAMixedTensor(doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces())
                    || isTensorWithThisSMDAContravariantTensor(doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces())) ) {
                nCaret = doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces() + 2;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( nCaret - 1 >= 0 && sArray[(nCaret - 1)].equals("EMD") && nsPath.equals(sArrayPath[(nCaret - 1)])
                    && (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1))
                    || isTensorWithThisSMDAContravariantTensor(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1))) ) {
                if ( isContravariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1)) ) {
                    nCaret = getIndexOfETDWithEMDAtThisIndex(nCaret - 1) - 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = getIndexOfETDWithEMDAtThisIndex(nCaret - 1);
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( isCaretInsideTheCovariantComponentsOfAMixedTensorReturnSMD() != -1
                    && isItPossibleToUpArrowFromCovariantPartIntoContravariantPartOfThisMixedTensorWithThisSMD(isCaretInsideTheCovariantComponentsOfAMixedTensorReturnSMD()) ) {
                int iSMD = isCaretInsideTheCovariantComponentsOfAMixedTensorReturnSMD();
                int iSTD = iSMD + 1;
                int iETD = getIndexOfETDWithSTDAtThisIndex(iSTD);
                if ( !isContravariantPartEmptyWithSMDAtThisIndex(iSMD) ) {
                    // pick the contravariant position closest horizontally to the caret
                    int iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    int iSmallestDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[(iETD - 1)]);
                    int iClosest = iETD - 1;
                    for ( int i = iETD - 1; i >= iSTD; i-- ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance < iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                        }
                        if ( iSmallestDistance == 0 ) {
                            break;
                        }
                    }
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = iSTD + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( nCaret - 1 >= 0 && nCaret < iCh && sArray[(nCaret)] != null
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret) ) {
                if ( isCharacterToRightOfTheCaretHigherUpThanCharToLeft(nCaret) ) {
                    if ( !isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret) ) setCaretNVariablesForThisCharIndex(nCaret);
                    else setCaretNVariablesToZeroLikeRegChar();
                }
            } else if ( nCaret - 1 >= 0 && sArray[(nCaret)] != null && sArray[(nCaret - 1)] != null
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret - 1) ) {
                if ( isCharacterToLeftOfTheCaretHigherUpThanCharToRight(nCaret) ) {
                    if ( !isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret - 1) ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                    else setCaretNVariablesToZeroLikeRegChar();
                }
            } else if ( nCaret == 0 ) {
                if ( willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() ) {
                    if ( isCharacterToRightOfTheCaretLowerThanTheZBaseline(nCaret) ) setCaretNVariablesToZeroLikeRegChar();
                } else if ( sArray[(nCaret)] != null
                        && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret)
                        && isCharacterToRightOfTheCaretHigherUpThanTheZBaseline(nCaret) ) {
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( nCaret == iCh ) {
                if ( willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() ) {
                    if ( isCharacterToLeftOfTheCaretLowerThanTheZBaseline(nCaret) ) setCaretNVariablesToZeroLikeRegChar();
                } else if ( nCaret - 1 > 0 && sArray[(nCaret - 1)] != null
                        && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret - 1)
                        && isCharacterToLeftOfTheCaretHigherUpThanTheZBaseline(nCaret) ) {
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( getLineThatCaretIsOn(nCaret) != 1 ) {
                // keep the caret column on the previous line, clamped to that line's length
                int iColumn = 0;
                // The i > iCh - 1 test skips the line-break check for slots at or past iCh, which
                // are not part of the text. A scan that starts on the first line runs down to -1,
                // so the start index is then -1.
                for ( int i = nCaret - 1; i >= 0 && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i-- ) {
                    iColumn++;
                }
                int iStartOfLine = nCaret - iColumn - 1;
                int iEndOfLine = iStartOfLine + 1;
                for ( int i = iStartOfLine + 1; i < iCh && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i++ ) {
                    iEndOfLine++;
                }
                int iStartOfPreviousLine = iStartOfLine - 1;
                for ( int i = iStartOfLine - 1; i >= 0 && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i-- ) {
                    iStartOfPreviousLine--;
                }
                int iPreviousLineLength = iStartOfLine - 1 - iStartOfPreviousLine;
                // nCaret only moves while the line counter is above 1, so nLineNumberCaret has to
                // agree with the real position for Up to work. The counter is then lowered, but
                // never below 1.
                if ( nLineNumberCaret != 1 ) {
                    nCaret = Math.min(iStartOfPreviousLine + 1 + iColumn, iStartOfPreviousLine + 1 + iPreviousLineLength);
                }
                if ( nLineNumberCaret - 1 >= 1 ) {
                    nLineNumberCaret--;
                } else {
                    nLineNumberCaret = 1;
                }
                setCaretNVariablesForThisCharIndex(nCaret);
            }
            repaint();
        } else if ( iKeyCode == KeyEvent.VK_DOWN ) {
            removeSelectionOnScreen();
            // Down from just inside an exponent at the same path as nsPath leaves it on the left
            // of SED. From left of EXD it goes past EED. The fraction and tensor checks below
            // still run after these two.
            if ( nCaret - 1 >= 0 && sArray[(nCaret - 1)].equals("SXD") && nsPath.equals(sArrayPath[(nCaret - 1)]) ) {
                nCaret = nCaret - 2;
                if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                else setCaretNVariablesToZeroLikeRegChar();
            } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("EXD") && nsPath.equals(sArrayPath[(nCaret)]) ) {
                nCaret = nCaret + 2;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            }
            if ( nCaret < iCh && sArray[(nCaret)].equals("PNS") ) {
                // A denominator holding only PDS makes PNS, END, SDD and PDS consecutive, so
                // nCaret + 3 lands left of PDS.
                if ( !sArray[(nCaret + 3)].equals("PDS") ) {
                    // pick the denominator position closest horizontally to the caret
                    int iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    int iSDD = getIndexOfSDDWithPNSAtThisIndex(nCaret);
                    String sPathOfSDD = sArrayPath[iSDD];
                    int iSmallestDistance = Integer.MAX_VALUE;
                    int iClosest = iSDD;
                    for ( int i = iSDD; i < iCh; i++ ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance <= iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                        }
                        // Only the EDD at the SDD's own path ends the scan, so nested fractions
                        // inside the denominator are passed over.
                        if ( sArray[(i + 1)].equals("EDD") && sArrayPath[(i + 1)].equals(sPathOfSDD) ) {
                            break;
                        }
                    }
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else {
                    nCaret = nCaret + 3;
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( isCaretInsideTheNumeratorOfAFractionReturnSFD() != -1
                    && isItPossibleToDownArrowFromNumeratorIntoDenominatorOfThisFractionWithThisSFD(isCaretInsideTheNumeratorOfAFractionReturnSFD()) ) {
                int iSFD = isCaretInsideTheNumeratorOfAFractionReturnSFD();
                int iSDD = getIndexOfSDDWithSFDAtThisIndex(iSFD);
                int iEDD = getIndexOfEDDWithSDDAtThisIndex(iSDD);
                if ( !isDenominatorEmptyWithSFDAtThisIndex(iSFD) ) {
                    // pick the denominator position closest horizontally to the caret
                    int iCaretWidth;
                    // At the start of the text no token lies to the left, so the caret's x is
                    // taken as 0.
                    if ( nCaret - 1 >= 0 ) {
                        iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    } else {
                        iCaretWidth = 0;
                    }
                    int iSmallestDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[iSDD]);
                    int iClosest = iSDD;
                    // Forward scan with a strict <: ties keep the leftmost position, and an exact
                    // match stops the scan.
                    for ( int i = iSDD; i <= iEDD - 1; i++ ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance < iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                            if ( iSmallestDistance == 0 ) {
                                break;
                            }
                        }
                    }
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = iSDD + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( (nCaret > 0 && sArray[nCaret] != null && sArray[nCaret].equals("SFD") && !sArray[nCaret - 1].equals("EFD"))
                    || (nCaret == 0 && sArray[nCaret] != null && sArray[nCaret].equals("SFD")) ) {
                nCaret = getIndexOfSDDWithSFDAtThisIndex(nCaret) + 1;
                setCaretNVariablesForThisCharIndex(nCaret);
            } else if ( (nCaret - 1 >= 0 && nCaret < iCh && sArray[(nCaret - 1)] != null && sArray[(nCaret - 1)].equals("EFD"))
                    || (nCaret - 1 >= 0 && nCaret == iCh && sArray[(nCaret - 1)] != null && sArray[(nCaret - 1)].equals("EFD")) ) {
                if ( isDenominatorEmptyWithEFDAtThisIndex(nCaret - 1) ) {
                    nCaret = getIndexOfEDDWithEFDAtThisIndex(nCaret - 1) - 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else {
                    nCaret = getIndexOfEDDWithEFDAtThisIndex(nCaret - 1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( isCaretLeftOfPTSInsideContravariantPartOfAnEmptyMixedTensor() ) {
                nCaret = nCaret + 3;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces() != -1
                    && (isTensorWithSMDAtThisIndexAMixedTensor(doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces())
                    || isTensorWithThisSMDACovariantTensor(doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces())) ) {
                nCaret = getIndexOfSVDWithSMDAtThisIndex(doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces()) + 1;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( isCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor() ) {
                nCaret = nCaret - 2;
                if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                else setCaretNVariablesToZeroLikeRegChar();
            } else if ( isCaretLeftOfETDWithPathOfETDInsideAContravariantTensor() && !isCaretInsideAnEmptyContravariantTensor() ) {
                nCaret = nCaret + 5;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( nCaret - 1 >= 0 && sArray[(nCaret - 1)].equals("EMD") && nsPath.equals(sArrayPath[(nCaret - 1)])
                    && (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1))
                    || isTensorWithThisSMDACovariantTensor(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1))) ) {
                if ( isCovariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1)) ) {
                    nCaret = getIndexOfEVDWithEMDAtThisIndex(nCaret - 1) - 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = getIndexOfEVDWithEMDAtThisIndex(nCaret - 1);
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( isCaretInsideTheContravariantComponentsOfAMixedTensorReturnSMD() != -1
                    && isItPossibleToDownArrowFromContravariantPartIntoCovariantPartOfThisMixedTensorWithThisSMD(isCaretInsideTheContravariantComponentsOfAMixedTensorReturnSMD()) ) {
                int iSMD = isCaretInsideTheContravariantComponentsOfAMixedTensorReturnSMD();
                int iSVD = getIndexOfSVDWithSMDAtThisIndex(iSMD);
                int iEVD = getIndexOfEVDWithSVDAtThisIndex(iSVD);
                if ( !isCovariantPartEmptyWithSMDAtThisIndex(iSMD) ) {
                    // pick the covariant position closest horizontally to the caret
                    int iCaretWidth;
                    if ( nCaret - 1 >= 0 ) {
                        iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    } else {
                        iCaretWidth = 0;
                    }
                    int iSmallestDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[iSVD]);
                    int iClosest = iSVD;
                    for ( int i = iSVD; i <= iEVD - 1; i++ ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance < iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                            if ( iSmallestDistance == 0 ) {
                                break;
                            }
                        }
                    }
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = iSVD + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( nCaret - 1 >= 0 && nCaret < iCh
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret) ) {
                if ( isCharacterToLeftOfTheCaretHigherUpThanCharToRight(nCaret) ) {
                    if ( !isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret) ) setCaretNVariablesForThisCharIndex(nCaret);
                    else setCaretNVariablesToZeroLikeRegChar();
                }
            } else if ( nCaret - 1 >= 0 && nCaret != iCh
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret - 1) ) {
                if ( isCharacterToRightOfTheCaretHigherUpThanCharToLeft(nCaret) ) {
                    if ( !isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret - 1) ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                    else setCaretNVariablesToZeroLikeRegChar();
                }
            } else if ( nCaret == 0 ) {
                if ( willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() ) {
                    if ( isCharacterToRightOfTheCaretHigherUpThanTheZBaseline(nCaret) ) setCaretNVariablesToZeroLikeRegChar();
                } else if ( sArray[(nCaret)] != null
                        && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret)
                        && isCharacterToRightOfTheCaretLowerThanTheZBaseline(nCaret) ) {
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( nCaret == iCh ) {
                if ( willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() ) {
                    if ( isCharacterToLeftOfTheCaretHigherUpThanTheZBaseline(nCaret) ) setCaretNVariablesToZeroLikeRegChar();
                } else if ( nCaret - 1 > 0 && sArray[(nCaret - 1)] != null
                        && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret - 1)
                        && isCharacterToLeftOfTheCaretLowerThanTheZBaseline(nCaret) ) {
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else {
                // keep the caret column on the next line, clamped to that line's length
                int iColumn = 0;
                // Worked example for a b ⏎ c d e with the caret at 1: iColumn is 1 and
                // iStartOfLine is -1. The scan stops at the marker, so iEndOfLine is 2.
                // iEndOfNextLine runs to iCh, which is 6, so iNextLineLength is 6 - 1 - 2 = 3. The
                // caret becomes min(2 + 1 + 1, 2 + 1 + 3) = 4, keeping column 1 on the next line.
                for ( int i = nCaret - 1; i >= 0 && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i-- ) {
                    iColumn++;
                }
                int iStartOfLine = nCaret - iColumn - 1;
                int iEndOfLine = iStartOfLine + 1;
                for ( int i = iStartOfLine + 1; i < iCh && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i++ ) {
                    iEndOfLine++;
                }
                int iEndOfNextLine = iEndOfLine + 1;
                for ( int i = iEndOfLine + 1; i < iCh && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i++ ) {
                    iEndOfNextLine++;
                }
                int iNextLineLength = iEndOfNextLine - 1 - iEndOfLine;
                // nCaret only moves while the counter is below nMaxLineNumber. The counter is
                // raised but never past nMaxLineNumber, so the two line fields must stay in step
                // with the line-break tokens.
                if ( nLineNumberCaret != nMaxLineNumber ) {
                    nCaret = Math.min(iEndOfLine + 1 + iColumn, iEndOfLine + 1 + iNextLineLength);
                }
                if ( nLineNumberCaret + 1 <= nMaxLineNumber ) {
                    nLineNumberCaret++;
                } else {
                    nLineNumberCaret = nMaxLineNumber;
                }
                if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                else setCaretNVariablesToZeroLikeRegChar();
            }
            repaint();
        } else if ( iKeyCode == KeyEvent.VK_LEFT ) {
            int index;
            removeSelectionOnScreen();

            // When the neighbouring tokens sit at different baselines or fonts, the first Left
            // press only takes on the left token's attributes and leaves nCaret unchanged. The
            // caret index moves on the next press.
            if ( (nCaret - 1 >= 0) && (willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight( (nCaret - 1) )) ) {
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( nCaret == 0 && (willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight()) ) {
                nCaret = nCaret;
                setCaretNVariablesToZeroLikeRegChar();
            } else if ( (nCaret == iCh) && (nCaret - 1 > 0) && (willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight( (nCaret - 1) )) ) {
                nCaret = nCaret;
                setCaretNVariablesForThisCharIndex( (nCaret - 1));
            } else if ( nCaret - 1 >= 0 ) {
                // Left from after EED goes to the exponent's end, two slots back, or right after
                // SXD when the exponent is empty. Left from after SXD leaves to the left of SED.
                if ( sArray[(nCaret - 1)].equals("EED") ) {
                    if ( isExponentEmptyWithEEDAtThisIndex( (nCaret- 1) ) ) {
                        nCaret = getIndexOfSXDWithEEDAtThisIndex(nCaret- 1) + 1;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    } else {
                        nCaret = nCaret - 2;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    }
                } else if ( sArray[(nCaret - 1)].equals("SXD") ) {
                        nCaret = nCaret - 2;
                        setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("PNS") ) {
                    nCaret = getIndexOfSFDWithPNSAtThisIndex(nCaret);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("PDS") ) {
                    nCaret = getIndexOfSFDWithPDSAtThisIndex(nCaret);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret - 1)].equals("EFD") ) {
                    if ( isPNSpresentInFractionWithThisEFD( (nCaret- 1) ) ) {
                        nCaret = getIndexOfSNDWithEFDAtThisIndex(nCaret - 1) + 1;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    } else {
                        nCaret = getIndexOfENDWithEFDAtThisIndex(nCaret - 1);
                        setCaretNVariablesForThisCharIndex(nCaret);
                    }
                } else if ( sArray[(nCaret - 1)].equals("SND") ) {
                    nCaret = getIndexOfSFDWithSNDAtThisIndex(nCaret- 1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret - 1)].equals("SDD") ) {
                    nCaret = getIndexOfSFDWithSDDAtThisIndex(nCaret- 1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret - 1)].equals("ESD") ) {
                    if ( isSquareRootEmptyWithESDAtThisIndex( (nCaret- 1) ) ) {
                        nCaret = getIndexOfSRDWithESDAtThisIndex(nCaret - 1) + 1;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    } else {
                        nCaret = nCaret - 2;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    }
                } else if ( sArray[(nCaret - 1)].equals("SRD") ) {
                    nCaret = nCaret - 2;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret - 1)].equals("STD") ) {
                    nCaret = nCaret - 2;
                    if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                    else setCaretNVariablesToZeroLikeRegChar();
                } else if ( sArray[(nCaret - 1)].equals("SVD") ) {
                	nCaret = getIndexOfSMDWithSVDAtThisIndex(nCaret - 1);
                    if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                    else setCaretNVariablesToZeroLikeRegChar();
                } else if ( sArray[(nCaret - 1)].equals("EMD") ) {
                    index = getIndexOfSMDWithEMDAtThisIndex(nCaret - 1);
                    if ( isTensorWithSMDAtThisIndexAMixedTensor(index) || isTensorWithThisSMDAContravariantTensor(index) ) { 
                        if ( isContravariantPartEmptyWithSMDAtThisIndex(index) ) {
                            nCaret = getIndexOfETDWithEMDAtThisIndex(nCaret - 1) - 1;
                            setCaretNVariablesForThisCharIndex(nCaret - 1);
                        } else {
                            nCaret = getIndexOfETDWithEMDAtThisIndex(nCaret - 1);
                            setCaretNVariablesForThisCharIndex(nCaret - 1);
                        }
                    } else if ( isTensorWithThisSMDACovariantTensor(index) ) {
                        if ( isCovariantPartEmptyWithSMDAtThisIndex(index) ) {
                            nCaret = getIndexOfEVDWithEMDAtThisIndex(nCaret - 1) - 1;
                            setCaretNVariablesForThisCharIndex(nCaret - 1);
                        } else {
                            nCaret = getIndexOfEVDWithEMDAtThisIndex(nCaret - 1);
                            setCaretNVariablesForThisCharIndex(nCaret - 1);
                        }
                    }
                } else {
                    nCaret = nCaret - 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                }

                if ( (nCaret- 1 >= 0) && (iArrayAccumulatedWidth[(nCaret- 1)] < iX) ) { if ( iX - getWidth()/3 <= 0 ) translate(0, iY); else translate(-(iX - getWidth()/3), iY); }
            }
            // This runs after the move: landing on a line-break token means the caret crossed to
            // the previous line, so the counter drops. The sArray[nCaret] null check covers the
            // caret at iCh.
            if ( sArray[(nCaret)] != null && isIndexThatOfACRtOrCRbOrLWpOrLWb( (nCaret) ) ) nLineNumberCaret--;
            repaint();
        } else if ( iKeyCode == KeyEvent.VK_RIGHT ) {
            int index;
            removeSelectionOnScreen();
            
            // This must run before nCaret changes: if the token right of the caret is a line-break
            // token, this move crosses it onto the next line.
            if ( sArray[(nCaret)] != null && isIndexThatOfACRtOrCRbOrLWpOrLWb( (nCaret) ) ) nLineNumberCaret++;

            // Like Left, a height change between neighbours is taken first without moving the
            // caret index.
            if ( (nCaret < iCh) && sArray[(nCaret)] != null && (willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight( (nCaret) )) ) {
                setCaretNVariablesForThisCharIndex(nCaret);
                nCaret = nCaret;
            } else if ( nCaret == 0 && sArray[(nCaret)] != null && (willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight( (nCaret) )) ) {
                nCaret = nCaret;
                setCaretNVariablesForThisCharIndex(nCaret);
            } else if ( (nCaret == iCh) && willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() ) {
                nCaret = nCaret;
                setCaretNVariablesToZeroLikeRegChar();
            } else if ( nCaret + 1 <= (iCh) ) {
                // Right enters an exponent by skipping SED and SXD. Leaving a non-empty one skips
                // EXD and EED, and an empty one is left by jumping after its EED.
                if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("SED") ) {
                    nCaret = nCaret + 2;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (nCaret - 1 >= 0) && sArray[(nCaret - 1)].equals("SXD") && isExponentEmptyWithSXDAtThisIndex((nCaret - 1)) ) {
                    nCaret = getIndexOfEEDWithSXDAtThisIndex( (nCaret - 1) ) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("EXD") ) {
                    nCaret = nCaret + 2;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("PNS") ) {
                    // Right from inside an empty numerator or denominator leaves the whole
                    // fraction, past EFD.
                    nCaret = getIndexOfEFDWithPNSAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("PDS") ) {
                    nCaret = getIndexOfEFDWithPDSAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (nCaret + 1 < (iCh)) && sArray[(nCaret + 1)] != null && sArray[(nCaret + 1)].equals("SFD") ) {
                    nCaret = nCaret + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("SFD") ) {
                    nCaret = nCaret + 2;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("END") ) {
                    nCaret = getIndexOfEFDWithENDAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("EDD") ) {
                    nCaret = getIndexOfEFDWithEDDAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("SSD") ) {
                    nCaret = nCaret + 2;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (nCaret - 1 >= 0) && sArray[(nCaret - 1)].equals("SRD") && isSquareRootEmptyWithSRDAtThisIndex((nCaret - 1)) ) {
                    nCaret = getIndexOfESDWithSRDAtThisIndex( (nCaret - 1) ) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("ERD") ) {
                    nCaret = nCaret + 2;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("SMD") ) {
                	// A mixed or contravariant tensor is entered past SMD and STD. A pure
                	// covariant one is entered after its SVD.
                	index = nCaret;
                	if ( isTensorWithSMDAtThisIndexAMixedTensor(index) || isTensorWithThisSMDAContravariantTensor(index) ) {
                        nCaret = nCaret + 2;
                        setCaretNVariablesForThisCharIndex(nCaret - 1);
                	} else if ( isTensorWithThisSMDACovariantTensor(index) ) {
                        nCaret = getIndexOfSVDWithSMDAtThisIndex(index) + 1;
                        setCaretNVariablesForThisCharIndex(nCaret - 1);
                    }
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("PTS") && sArray[(nCaret + 1)].equals("ETD")
                        && sArrayPath[(nCaret)].equals(sArrayPath[(nCaret + 1)]) ) {
                    nCaret = getIndexOfEMDWithETDAtThisIndex(nCaret + 1) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("ETD") ) {
                    nCaret = getIndexOfEMDWithETDAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("PVS") && sArray[(nCaret + 1)].equals("EVD")
                        && sArrayPath[(nCaret)].equals(sArrayPath[(nCaret + 1)]) ) {
                    nCaret = getIndexOfEMDWithEVDAtThisIndex(nCaret + 1) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("EVD") ) {
                    nCaret = getIndexOfEMDWithEVDAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = nCaret + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }

                // Scroll forward when the caret's right edge passes the visible width. For
                // example, with iX 0, width 300, caret x 310 and caret width 2, the result is 312
                // > 300, so translate gets -(0 + 100).
                if ( (nCaret- 1 >= 0) && (iArrayAccumulatedWidth[(nCaret- 1)] + getCaretWidth()) - iX > getWidth() ) translate(-(iX + getWidth()/3), iY);
            }
            repaint();
        }
    }
    
    @Override
    public void keyReleased(KeyEvent e) {
    	// Any key release clears the Shift flag, not just Shift.
    	bShiftKeyDown = false;
        
        // This tests isControlDown on the release event, so the cursor returns to the move cursor
        // once Ctrl is up.
        if ( !e.isControlDown() && bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging ) {
            setCursor(cursorDragMove);
        }
        
        int iKeyCode2 = e.getKeyCode();
        // Only the five held-key flags are cleared here. Releasing another key leaves them set.
        if (iKeyCode2 == KeyEvent.VK_F3) {
            bVKF3_On = false;
        }else if (iKeyCode2 == KeyEvent.VK_F4) {
            bVKF4_On = false;
        } else if (iKeyCode2 == KeyEvent.VK_F7) {
            bVKF7_On = false;
        } else if (iKeyCode2 == KeyEvent.VK_F8) {
            bVKF8_On = false;
        } else if (iKeyCode2 == KeyEvent.VK_F5) {
            bVKF5_On = false;
        }
    }

    /**
     * This clears F8, F7, F4 and F3 but leaves F5. The flags are static, so every instance is
     * affected.
     */
    public void setF8F7F4F3BooleansToFalse() {
        bVKF8_On = false;
        bVKF4_On = false;
        bVKF7_On = false;
        bVKF3_On = false;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if (bAllCursorsAreWaitCursors) return;
        if (bShowCaret == false) return; // caret hidden: typing is ignored
        
        char c = e.getKeyChar();
        // Plain characters are inserted only when the popup is closed, no Ctrl, Alt or Meta is
        // down and no function key is held. Delete, Backspace, Escape and Enter are compared as
        // chars because their key codes equal the control characters typed for them.
        // popupMenu_Editor must be set before the first key is typed.
        if ( !popupMenu_Editor.isVisible() && !e.isControlDown() && !e.isAltDown() && !e.isMetaDown() && !bVKF3_On && !bVKF4_On && !bVKF7_On && !bVKF8_On && !bVKF5_On 
        && c != KeyEvent.VK_DELETE && c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_ESCAPE && c != KeyEvent.VK_ENTER && c != '\'' && c != '"' ) {
            setCharForKeyTyped(c);
            repaint();
        }
    }

    @Override
    public boolean isFocusable() {
        // bEditable starts false, so the panel cannot take focus, and the requestFocus calls in
        // keyPressed only succeed once it is set.
        if (bEditable) {
            return true;
        } else {
            return false;
        }
    }


/**
 * A text panel that acts as its own listener for mouse, key, focus, popup menu and action events,
 * and as a Runnable.
 */

	public boolean bUserIsStillDraggingAcrossABorder = false;

	
	private Point ptMouseDraggedOld = null;
	/**
	 * "Nil" means no direction has been recorded yet, which triggers seeding of the drag start
	 * indices.
	 */
	private String sMouseDraggingDirectionNew = "Nil";
	private String sMouseDraggingDirectionOld = "Nil";
	/**
	 * Stays -1 until the first drag event sets it.
	 */
	private int iStartIndexRightDrag = -1;
	private int iStartIndexLeftDrag = -1;
	
	private Point ptPresentCursorLocation = null;
	/**
	 * The extreme start values make the first min or max always take the computed width.
	 */
	public int nCaretXMin_ForRollLeft = Integer.MAX_VALUE; // for RollLeft only
	public int nCaretXMax_ForRollRight = Integer.MIN_VALUE; // for RollRight only

	private String sOldCursorType;

	
	
		// iArrayAccumulatedWidth[i] is the accumulated width of the characters
		// up to and including the index #i character

	public AllowedCaretValues allowedCaretValues = new AllowedCaretValues(-1, -1);
		
	
	public boolean bLeftMouseButtonDrag = false;
	public boolean bRightMouseButtonDrag = false; // right mouse button drag or left-button + right-button drag

	
	
	
	
	/**
	 * Each drag event moves the caret, maintains selection direction and structure limits, and
	 * starts auto scrolling at the borders.
	 */
	@Override
	public void mouseDragged(MouseEvent ev) {

		// Only drags with the left button, the right button or both are handled. Drags with other
		// buttons are ignored.
		if (    (ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0 
				|| (ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0
				||     (    (ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0 
			         	 && (ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0
			    )
			) {

			// form the mouse point
			// ptal keeps the unadjusted mouse point, pt3 is shifted by the scroll offsets
			Point pt3 = ev.getPoint();
			
			
			// ptal keeps component coordinates, which the edge tests against 0 and getWidth()
			// need. pt3 is in scroll-adjusted coordinates and is used for all character-position
			// tests.
			Point ptal = (Point) pt3.clone();
			
			// adjusting the mouse point...
			pt3.x -= iX;		
			pt3.y -= iY;						

			
			// The first event of a drag has no earlier point, so it is compared with itself. That
			// event therefore counts as neither a right nor a left move.
			if (ptMouseDraggedOld == null) {
				ptMouseDraggedOld = new Point(pt3.x, pt3.y);
			}

			if (  (ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ) {
				bLeftMouseButtonDrag = true;
			}
			
			if (	 (ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0 
				||     (    (ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0 
			         	 && (ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0
				    )
				) { 		
				bRightMouseButtonDrag = true;
			}

			// if the mouse pt is inside the total selection rectangle... then... :
			if (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(pt3)) {
				// The initial rectangle has negative size and counts as empty, so no drag is
				// inside it until a selection rectangle is set.
				bDraggingRightOrLeftInsideTotalSelectionRect = true;
			}
			else {
				bDraggingRightOrLeftInsideTotalSelectionRect = false;
			}
			
			
			// The clipboard data is refreshed on every drag event while a selection is shown.
			if (bSelectionOnScreen) {

				// update the clipboard data
				copy();
	
				//change the cursor type if the user holds down the control key while dragging
				Cursor cursorDrag = null;
				String sTheCursorType = null;
				if (ev.isControlDown()) {
					cursorDrag = cursorDragCtrlCopy;
					sTheCursorType = "DragCtrlCopy";
				}
				else {
					cursorDrag = cursorDragMove;			
					sTheCursorType = "DragMove";
				}

				// The cursor is reset only when the Ctrl state changes, not on every drag event.
				if (!sTheCursorType.equals(sOldCursorType)) { 
					// set the cursor type according to whether ctrl was down
					this.setCursor(cursorDrag);
					
					sOldCursorType = sTheCursorType; 
				}
			}
			
			// With nothing highlighted, the drag builds a new selection. With a highlight present,
			// the drag copies or moves it instead.
			if (!bSelectionOnScreen) {
				// there is no selection on screen, so the drag action is making one
				bSelectionInProgress = true;
			}
			
			if (bSelectionOnScreen) {
				bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = true;
				
			}
			
			int lineThatMouseWasLeftClickedIn = getLineThatMouseWasLeftClickedIn(pt3);
			nLineNumberCaret =  lineThatMouseWasLeftClickedIn;
			
			// Tests of pt3.x:
			if (pt3.x > ptMouseDraggedOld.x // if dragging right...
					|| ptal.x > getWidth()) { 	// ... or dragging beyond the textfield's right edge
				// Moving past the right edge counts as a rightward drag even when the pointer has
				// not moved.
				sMouseDraggingDirectionNew = "Right";
			}
			// Tested after the rightward check, so moving left while still past the right edge
			// yields "Left". If neither test holds, the previous direction is kept.
			if (pt3.x < ptMouseDraggedOld.x    // if dragging left...
					|| ptal.x < 0) { 				// ... or dragging beyond the textfield's left edge
				sMouseDraggingDirectionNew = "Left";				
			}
			
			// On the first event after the direction was "Nil", both start indices are seeded from
			// the selection start. The left one sits one index before it, clamped to 0.
			// iSelStartIndex 5 gives right 5 and left 4; iSelStartIndex 0 gives 0 and 0.
			if (sMouseDraggingDirectionOld.equals("Nil")) {
				iStartIndexRightDrag = iSelStartIndex;
				if (iSelStartIndex - 1 >= 0) {
					iStartIndexLeftDrag = iSelStartIndex - 1;					
				}
				else {
					iStartIndexLeftDrag = 0;
				}
			}
			else if (   !sMouseDraggingDirectionOld.equals("Nil") 
					 && !sMouseDraggingDirectionNew.equals(sMouseDraggingDirectionOld)
					) {
				// The Math.max/min is needed in case those indices referred to a dead spot
				// When the direction changed to leftwards from rightwards drag:
				if (sMouseDraggingDirectionNew.equals("Left") && sMouseDraggingDirectionOld.equals("Right")) {
					// On a right-to-left reversal, the left start index moves up to at least the
					// character before the caret. With left start 4 and caret 8 it becomes 7, and
					// nCaretXMin_ForRollLeft takes the smaller accumulated width of the two
					// indices.
					iStartIndexLeftDrag = Math.max(iStartIndexLeftDrag, Math.max(nCaret - 1, 0));
					nCaretXMin_ForRollLeft = Math.min(iArrayAccumulatedWidth[iStartIndexLeftDrag], iArrayAccumulatedWidth[Math.max(nCaret - 1, 0)]);
				}
				// When the direction changed to rightwards from leftwards drag:
				else if (sMouseDraggingDirectionNew.equals("Right") && sMouseDraggingDirectionOld.equals("Left")) {
					// On a left-to-right reversal, the right start index moves down to at most the
					// caret. nCaretXMax_ForRollRight takes the larger accumulated width, each
					// index clamped to 0 after subtracting 1.
					iStartIndexRightDrag = Math.min(iStartIndexRightDrag, nCaret);

					nCaretXMax_ForRollRight = Math.max(iArrayAccumulatedWidth[Math.max(iStartIndexRightDrag - 1, 0)], iArrayAccumulatedWidth[Math.max(nCaret - 1, 0)]);
				}			
			}
			
			// Restrict the allowed caret values to the innermost structure (tensor part,
			// fraction part or square root radical) that contains the drag start indices
			if (pt3.x != ptMouseDraggedOld.x || !bSelectionInProgress) {
				// This ladder narrows allowedCaretValues to the innermost structure around both
				// drag start indices. Structures are tried in the order contravariant, covariant,
				// numerator, denominator, radical, and the first match wins. For each kind the
				// outer test fails only on a leftward drag, or a drag past the left edge, with
				// both indices inside that kind of structure. The inner test fails likewise for a
				// rightward drag or a drag past the right edge. Either failure drops into the
				// matching else branch. When no selection is in progress every test passes and the
				// radical branch also needs bSelectionInProgress, so allowedCaretValues is left
				// untouched.
				if (pt3.x <= ptMouseDraggedOld.x && ptal.x <= getWidth() || !bSelectionInProgress
						|| !isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
						|| !isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)) {
					if (pt3.x >= ptMouseDraggedOld.x && ptal.x >= 0 || !bSelectionInProgress
							|| !isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)
							|| !isInnermostStructureContravariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)) {
						if (pt3.x <= ptMouseDraggedOld.x && ptal.x <= getWidth() || !bSelectionInProgress
								|| !isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
								|| !isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)) {
							if (pt3.x >= ptMouseDraggedOld.x && ptal.x >= 0 || !bSelectionInProgress
									|| !isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)
									|| !isInnermostStructureCovariantTensorComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)) {
								if (pt3.x <= ptMouseDraggedOld.x && ptal.x <= getWidth() || !bSelectionInProgress
										|| !isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
										|| !isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)) {
									if (pt3.x >= ptMouseDraggedOld.x && ptal.x >= 0 || !bSelectionInProgress
											|| !isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)
											|| !isInnermostStructureNumeratorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)) {
										if (pt3.x <= ptMouseDraggedOld.x && ptal.x <= getWidth() || !bSelectionInProgress
												|| !isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
												|| !isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)) {
											if (pt3.x >= ptMouseDraggedOld.x && ptal.x >= 0 || !bSelectionInProgress
													|| !isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)
													|| !isInnermostStructureDenominatorFractionComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)) {
												if (   (pt3.x > ptMouseDraggedOld.x && ptal.x >= 0
														|| ptal.x > getWidth())
													&& bSelectionInProgress
													&& isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
													&& isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag)) {
													// If the right start sits on the end delimiter or on
													// PRS, with the left start directly before it, the
													// range collapses to the caret. Otherwise it spans
													// the radical's content from SRD + 1 up to its ERD.
													// With SRD at 3 and ERD at 9 the range is 4 to 9.
													if (sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("ERD") 
														&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
													||	sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("PRS") 
														&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
													) {				
														allowedCaretValues.startIndex = nCaret;
														allowedCaretValues.endIndex = nCaret;
													}
													else {	
														int indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);                                            
														int indexOfERDWithSRDAtThisIndex = getIndexOfERDWithSRDAtThisIndex(indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
														allowedCaretValues.startIndex = indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
														allowedCaretValues.endIndex = indexOfERDWithSRDAtThisIndex;
													}											
												}
												else if (  
														(   pt3.x < ptMouseDraggedOld.x && ptal.x >= 0
															||
														    ptal.x < 0
														)
													    && bSelectionInProgress
													    && isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexLeftDrag) 
														&& isInnermostStructureRadicalSquareRootComponentsThatContainsCharAtThisIndexInclusive(iStartIndexRightDrag)
													) {
													int indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);                                            
													// Leftward counterpart of the radical case. It reads
													// sArray at iStartIndexLeftDrag + 1, so that index
													// must stay inside the array.
													if (  sArray[iStartIndexLeftDrag] != null && sArray[iStartIndexLeftDrag].equals("SRD") 
														&& iStartIndexLeftDrag + 1 == iStartIndexRightDrag 
													||  sArray[iStartIndexLeftDrag + 1] != null && sArray[iStartIndexLeftDrag + 1].equals("PRS") 
														&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
													) {
														allowedCaretValues.startIndex = nCaret;
														allowedCaretValues.endIndex = nCaret;
													}
													else {
														int indexOfERDWithSRDAtThisIndex = getIndexOfERDWithSRDAtThisIndex(indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
														allowedCaretValues.startIndex = indexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
														allowedCaretValues.endIndex = indexOfERDWithSRDAtThisIndex; // get the right delimiter
													}
												}
											}
											else {
												// leftwards drag inside a denominator
												int indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);                                            
												
												// Denominator case, same rules with SDD, EDD and
												// PDS. The same pattern repeats below for numerators
												// (SND, END, PNS), covariant parts (SVD, EVD, PVS)
												// and contravariant parts (STD, ETD, PTS).
												if (   sArray[iStartIndexLeftDrag] != null && sArray[iStartIndexLeftDrag].equals("SDD") 
													&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
												    || sArray[iStartIndexLeftDrag + 1] != null && sArray[iStartIndexLeftDrag + 1].equals("PDS") 
													&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
												) {				
													allowedCaretValues.startIndex = nCaret;
													allowedCaretValues.endIndex = nCaret;
												}
												else {	
													int indexOfEDDWithSDDAtThisIndex = getIndexOfEDDWithSDDAtThisIndex(indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
													allowedCaretValues.startIndex = indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
													allowedCaretValues.endIndex = indexOfEDDWithSDDAtThisIndex;
												}											
											}
										}
										else {
											// rightwards drag inside a denominator
											int indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);                                            
											
											if (   sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("EDD") 
												&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
												|| sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("PDS") 
												&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
											) {				
												allowedCaretValues.startIndex = nCaret;
												allowedCaretValues.endIndex = nCaret;
											}
											else {	
												int indexOfEDDWithSDDAtThisIndex = getIndexOfEDDWithSDDAtThisIndex(indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
												allowedCaretValues.startIndex = indexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
												allowedCaretValues.endIndex = indexOfEDDWithSDDAtThisIndex;
											}											
										}
									}
									else {
										// leftwards drag inside a numerator
										int indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);                                            
								
										if (   sArray[iStartIndexLeftDrag] != null && sArray[iStartIndexLeftDrag].equals("SND") 
											&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
										    || sArray[iStartIndexLeftDrag + 1] != null && sArray[iStartIndexLeftDrag + 1].equals("PNS") 
											&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
										) {				
											allowedCaretValues.startIndex = nCaret;
											allowedCaretValues.endIndex = nCaret;
										}
										else {	
											int indexOfENDWithSNDAtThisIndex = getIndexOfENDWithSNDAtThisIndex(indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
											allowedCaretValues.startIndex = indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
											allowedCaretValues.endIndex = indexOfENDWithSNDAtThisIndex;
										}											
									}
								}
								else {
									// rightwards drag inside a numerator
									int indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);                                            
									
									if (   sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("END") 
										&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
										|| sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("PNS") 
										&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
									) {				
										allowedCaretValues.startIndex = nCaret;
										allowedCaretValues.endIndex = nCaret;
									}
									else {	
										int indexOfENDWithSNDAtThisIndex = getIndexOfENDWithSNDAtThisIndex(indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
										allowedCaretValues.startIndex = indexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
										allowedCaretValues.endIndex = indexOfENDWithSNDAtThisIndex;
									}											
								}
							}
							else {
								// leftwards drag inside a covariant part
								int indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);                                            
								
								if (   sArray[iStartIndexLeftDrag] != null && sArray[iStartIndexLeftDrag].equals("SVD") 
									&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
								|| sArray[iStartIndexLeftDrag + 1] != null && sArray[iStartIndexLeftDrag + 1].equals("PVS") 
									&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
								) {				
									allowedCaretValues.startIndex = nCaret;
									allowedCaretValues.endIndex = nCaret;
								}
								else {	
									int indexOfEVDWithSVDAtThisIndex = getIndexOfEVDWithSVDAtThisIndex(indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
									allowedCaretValues.startIndex = indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
									allowedCaretValues.endIndex = indexOfEVDWithSVDAtThisIndex;
								}											
							}
						}
						else {
							// rightwards drag inside a covariant part
							int indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);                                            
							
							if (   sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("EVD") 
								&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
							|| sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("PVS") 
								&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
							) {				
								allowedCaretValues.startIndex = nCaret;
								allowedCaretValues.endIndex = nCaret;
							}
							else {	
								int indexOfEVDWithSVDAtThisIndex = getIndexOfEVDWithSVDAtThisIndex(indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
								allowedCaretValues.startIndex = indexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
								allowedCaretValues.endIndex = indexOfEVDWithSVDAtThisIndex;
							}											
						}
					}
					else {
						// leftwards drag inside a contravariant part
						int indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexLeftDrag);                                            
						
						if (   sArray[iStartIndexLeftDrag] != null && sArray[iStartIndexLeftDrag].equals("STD") 
							&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
						|| sArray[iStartIndexLeftDrag + 1] != null && sArray[iStartIndexLeftDrag + 1].equals("PTS") 
							&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
						) {				
							allowedCaretValues.startIndex = nCaret;
							allowedCaretValues.endIndex = nCaret;
						}
						else {	
							int indexOfETDWithSTDAtThisIndex = getIndexOfETDWithSTDAtThisIndex(indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
							allowedCaretValues.startIndex = indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
							allowedCaretValues.endIndex = indexOfETDWithSTDAtThisIndex;
						}											
					}
				}
				else {
					// rightwards drag inside a contravariant part
					int indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iStartIndexRightDrag);                                            
					
					if (   sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("ETD") 
						&& iStartIndexRightDrag == iStartIndexLeftDrag + 1 
					|| sArray[iStartIndexRightDrag] != null && sArray[iStartIndexRightDrag].equals("PTS") 
						&& iStartIndexRightDrag == iStartIndexLeftDrag + 1
					) {				
						allowedCaretValues.startIndex = nCaret;
						allowedCaretValues.endIndex = nCaret;
					}
					else {	
						int indexOfETDWithSTDAtThisIndex = getIndexOfETDWithSTDAtThisIndex(indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex);				
						allowedCaretValues.startIndex = indexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex + 1;
						allowedCaretValues.endIndex = indexOfETDWithSTDAtThisIndex;
					}											
				}
			} // end if
			
			
			// While selecting, the caret rolls by one index per event. Otherwise it is placed as
			// for a click within allowedCaretValues. An event with no horizontal movement moves
			// nothing.
			if (   pt3.x > ptMouseDraggedOld.x
						&& bSelectionInProgress) 
			{
				rollCaretRightOneIndexOrUntilCaretLocationIsPermitted_DragRightOnScreen(
					pt3, lineThatMouseWasLeftClickedIn);
			}
			else if (   pt3.x < ptMouseDraggedOld.x 
						 && bSelectionInProgress)			
			{
				rollCaretLeftOneIndexOrUntilCaretLocationIsPermitted_DragLeftOnScreen(pt3, lineThatMouseWasLeftClickedIn);				
			}
			else if (   pt3.x > ptMouseDraggedOld.x
			         && !bSelectionInProgress
			         )
			{
				set_nCaret_forMouseClick(pt3, lineThatMouseWasLeftClickedIn, allowedCaretValues);
				
			}
			else if (   pt3.x < ptMouseDraggedOld.x
			         && !bSelectionInProgress
					)
			{
				set_nCaret_forMouseClick(pt3, lineThatMouseWasLeftClickedIn, allowedCaretValues);
			}
			
			// The caret's vertical position and height come from the character before the caret
			// when moving right, and from the character at the caret when moving left.
			if (pt3.x > ptMouseDraggedOld.x) { 
				if (nCaret - 1 >= 0) {
					setCaretNVariablesForThisCharIndex(nCaret - 1);					
				}
				else {
					setCaretNVariablesForThisCharIndex(0);
				}
			}
			
			if (   pt3.x < ptMouseDraggedOld.x 
		  		) {
				setCaretNVariablesForThisCharIndex(nCaret);
			}
				
			// If the pointer has already passed the end of the character before the caret, and the
			// next character would change baseline or font attributes, the caret takes that next
			// character's attributes. The checks keep nCaret - 1 and nCaret within the text.
			if (          pt3.x > ptMouseDraggedOld.x
			                 && nCaret - 1 >= 0
			                 && nCaret < iCh
							 && sArray[nCaret] != null
						 	 && pt3.x > iArrayAccumulatedWidth[nCaret - 1]
							 && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret)
				) {
				setCaretNVariablesForThisCharIndex(nCaret);				
			} 
			else if (     pt3.x < ptMouseDraggedOld.x
			                 && nCaret - 1 >= 0 	                 
							 && pt3.x <= iArrayAccumulatedWidth[nCaret - 1]
							 && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret - 1)
				     ) 
			{
				setCaretNVariablesForThisCharIndex(nCaret - 1);
			}
			
			// the drag pt is past the right end of the last character
			if (    (iCh - 1 >= 0)
					&& (pt3.x > iArrayAccumulatedWidth[iCh - 1] + 2)
					&& (allowedCaretValues == null || !allowedCaretValues.exists())
					&& nCaret != iSelStartIndex
			    ) {
				// Beyond the last character by more than 2 pixels, with no allowed range and the
				// caret moved off the selection start, the caret falls back to regular-character
				// attributes.
				setCaretNVariablesToZeroLikeRegChar();
			}
			
			// The same fallback applies more than 2 pixels before the first character.
			if (    pt3.x < -2 // the drag pt is before the first character
					&& (allowedCaretValues == null || !allowedCaretValues.exists())
				)
			{
				setCaretNVariablesToZeroLikeRegChar();
			}
			
			// start auto scrolling when the drag crosses the left or right border
			if (ptal.x > getWidth()) {
				// The auto-scroll thread starts only on the event that first enters the border
				// region. It also needs the view not already at the scroll limit on that side and
				// a real change of pt3.x. Setting the flag afterwards stops later events in the
				// border region from starting more threads.
				if (!bUserIsStillDraggingAcrossABorder && iX != iHorizontalScrollBarMaximum) {
					if (pt3.x != ptMouseDraggedOld.x)  {
						startThread_MouseDragPastBorderAutoScroll();
					}
				}
				sBorderDraggedAcross = "Right";
				
				bUserIsStillDraggingAcrossABorder = true;
			}
			else if (ptal.x < 0){
				if (!bUserIsStillDraggingAcrossABorder && iX != 0) { 
                    if (pt3.x != ptMouseDraggedOld.x)  {
						startThread_MouseDragPastBorderAutoScroll();
					}
				}
				sBorderDraggedAcross = "Left";			

				bUserIsStillDraggingAcrossABorder = true;
			}
			else {
				// Returning inside the field clears the flag, so crossing a border again can start
				// a new auto scroll.
				sBorderDraggedAcross = null;
				
				bUserIsStillDraggingAcrossABorder = false;
			}			
			
			// The scroll-adjusted point is stored. A change of iX between events, such as from
			// auto scrolling, therefore also shows up as horizontal movement on the next event.
			ptPresentCursorLocation = pt3;
			ptMouseDraggedOld = pt3;
			pt3 = null;			
			ptal = null;
			
			
			
			// Recorded last, so the next event can detect a reversal against this one.
			sMouseDraggingDirectionOld = sMouseDraggingDirectionNew;
			
			repaint();
		}
	}
	



   /**
    * Editor panel that lays out characters from sArray, with each char's level in sArrayPath, and
    * handles caret, selection, typing and mouse drag-and-drop on it.
    */

      
  
  
  // caret variables
  
  
  private boolean bMouseEntered_MTextField = false;
  
  
  // mouse fields
  public Cursor cursorArrow = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  public Cursor cursorText = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
  
  // character and trace fields
    
  
    // selection fields  
    /**
     * A negative width and height make the rect empty, so contains() is false until a selection is
     * laid out.
     */
    /**
     * -1 means no selection start; set_iSelEndIndex resets both to -1 when the caret ends on the
     * anchor.
     */
    public int iSelEndIndex = -1;  // selection end, selection initial value -1, temporary value
    
    
  
  
  
  /**
   * Level of the caret, compared against sArrayPath entries when deciding if a right drag release
   * lies inside the selection.
   */
  
  
  private boolean bMousePressed = false;
  
   
   
   //// mouse active methods
   
 
 
   
   public void mouseMoved(final MouseEvent e)
   {
       
       Point p = e.getPoint(); // mouse coordinates
             
         // Event points are shifted by iX, iY so they are relative to char zero, the same space as
         // rectTotalSelectionRect.
         p.x -= iX;
         p.y -= iY;
      
         if (!bAllCursorsAreWaitCursors)
         {
             if (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(p))
             {
                 setCursor(cursorArrow);   
             }
         }
      
   } // end mouseMoved
   
   
   
   public void mousePressed(final MouseEvent e) 
   {    
       // While every cursor is a wait cursor, presses are ignored entirely, so no caret or
       // selection state changes.
       if (bAllCursorsAreWaitCursors) return;
       
       if(bShowCaret == false) bShowCaret = true;
       
       bMousePressed = true;

      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ||
          (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
          ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 &&
           (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
         )
      {
        Point p = e.getPoint(); // mouse coordinates
             
         p.x -= iX;
         p.y -= iY;
         
        final int LEFT_BUTTON, RIGHT_BUTTON;
        
        LEFT_BUTTON = ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) ? 1 : 0;
    
        RIGHT_BUTTON = (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)||
                              ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) ? 1 : 0;
        
        final boolean BOTH_BUTTONS;
        
        BOTH_BUTTONS = ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0);
        
        // get line that mouse was left clicked on
        final int iLineClicked = getLineThatMouseWasLeftClickedIn(p);
        // The caret line is stored before the caret index is computed from the same clicked line.
        nLineNumberCaret = iLineClicked;
       
        // calculate nCaret at mouse click position
        set_nCaret_forMouseClick(p, iLineClicked, null);
        
        // dragged mode is true if right button clicked or if both buttons clicked
        boolean bDraggedMode = (RIGHT_BUTTON == 1 || (LEFT_BUTTON == 1 && BOTH_BUTTONS == true));
            
        // set caret variables for the mouse click
        setNVariablesForMouseClick(nCaret, iLineClicked, p);
        
        // The press position becomes the selection anchor; an end of -1 means no end until the
        // release calls set_iSelEndIndex.
        iSelStartIndex = nCaret;
        iSelEndIndex = -1;

         
        // A press inside the current selection keeps it, so a following drag can copy or move it;
        // a press anywhere else drops it.
        if (bSelectionOnScreen)
        {     if (rectTotalSelectionRect.isEmpty()
                  || !rectTotalSelectionRect.contains(p))
            {
            removeSelectionOnScreen();
            } // if (!rectTotalSelectionRect.contains(p))
        } // if (bSelectionOnScreen)
    
        if ((!rectTotalSelectionRect.isEmpty()
             && !rectTotalSelectionRect.contains(p)))
        {
        }
        
        
        repaint();
        
        ptPresentCursorLocation = null;
        
    } // if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ...
        
   } // end mousePressed
   
    public void mouseClicked(final MouseEvent e) 
   {
       
   }
   
   public void mouseEntered(final MouseEvent e) 
   {
       bMouseEntered_MTextField = true;
       
   } // end mouseEntered
   
   public void mouseExited(final MouseEvent e) 
   {
       bMouseEntered_MTextField = false;
       
   } // end mouseExited
   
   public void mouseReleased(final MouseEvent e) 
   {
       
      // A left double click selects everything and skips all release handling below, including the
      // timer stop and drag reset.
      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && e.getClickCount() >= 2)
      {
        selectAll();

         return;
      } // if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && e.getClickCount() >= 2)
     
      
      Point p = e.getPoint(); // mouse coordinates
      // Copy taken before the shift to char-zero coordinates; the popup bounds check below needs
      // component coordinates.
      Point pp = (Point)p.clone();
             
         p.x -= iX;
         p.y -= iY;
      
        boolean LEFT_BUTTON, RIGHT_BUTTON, LEFT_CLICK_IN_SELECTION, RIGHT_CLICK_IN_SELECTION;
        
        LEFT_BUTTON = (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ? true : false;
        RIGHT_BUTTON = ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) || 
                              ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) ? true : false;
            
        if (LEFT_BUTTON == true)
        {
            LEFT_CLICK_IN_SELECTION = (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(p)) ? true : false;
        } // if (LEFT_BUTTON == true)
      else
        {
            LEFT_CLICK_IN_SELECTION = false;
        } // else
        
        final boolean bLEFT_BUTTON_DRAGGED_CHAR_OUT_OF_SELECTION;
        
        bLEFT_BUTTON_DRAGGED_CHAR_OUT_OF_SELECTION = false;
         
        if (RIGHT_BUTTON == true)
        {
            RIGHT_CLICK_IN_SELECTION = (!rectTotalSelectionRect.isEmpty() && rectTotalSelectionRect.contains(p)) ? true : false;
        } // if (RIGHT_BUTTON == true)
      else
        {
            RIGHT_CLICK_IN_SELECTION = false;
        } // else
      
      // A release without button 1 is handled as a right release from here on, so it also reaches
      // the popup branch below. The auto-scroll timer is stopped either way, so it must exist
      // before any release.
      if (LEFT_BUTTON != true)
      {
          RIGHT_BUTTON = true;
          
          bUserIsStillDraggingAcrossABorder = false;
          
          mouseDragPastBorderAutoScrollMonitorTimer.stop();
          
      } // if LEFT BUTTON NOT TRUE
        else
        if (LEFT_BUTTON == true)
        {
            bUserIsStillDraggingAcrossABorder = false;
            
            mouseDragPastBorderAutoScrollMonitorTimer.stop(); 
            
        } // if LEFT BUTTON TRUE
       
      // After the branch above one of the two flags is always true, so drag state is reset on
      // every release that gets this far.
      if (RIGHT_BUTTON == true || LEFT_BUTTON == true)
      {
          // drag force variables
        ptMouseDraggedOld = null;
        
        sMouseDraggingDirectionNew = "Nil";
    
        sMouseDraggingDirectionOld = "Nil";
    
        iStartIndexRightDrag = -1;
        iStartIndexLeftDrag = -1;
        // drag force variables
      
        allowedCaretValues.reInitialize( - 1, -1);
        
        nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
        nCaretXMax_ForRollRight = Integer.MIN_VALUE;
        
        bLeftMouseButtonDrag = false;
        bRightMouseButtonDrag = false;
        
      } // if (RIGHT_BUTTON == true || LEFT_BUTTON == true)
      
      // A left release inside the selection drops it and restores the text cursor.
      if ( bSelectionOnScreen &&
           LEFT_BUTTON == true && 
           LEFT_CLICK_IN_SELECTION == true
         )
      {
         removeSelectionOnScreen();
       
         setCursor(cursorText);
         
      } // if (bSelectionOnScreen &&
    
      
      if (
           ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 ||
            (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ||
            ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 &&
             (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) &&
           bSelectionInProgress
         )
      {
             set_iSelEndIndex();
         
        bSelectionInProgress = false;
      
     // Either index still at -1 means the drag produced no selection.
     if ( getSelectionStartIndex() == -1 ||
           getSelectionEndIndex() == -1
       )
     {
         removeSelectionOnScreen();
       repaint();
       
     } // if selection start or end index is -1
     else
     {
       bSelectionOnScreen = true;
       
         selOnScreen.startIndex = getSelectionStartIndex();
         selOnScreen.endIndex = getSelectionEndIndex();
        
       
     } // else
     
      } // if selection in progress end
      
      // DRAG AND DROP
   
      if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true &&
          e.isControlDown()
         )
      {  // begin scope CONTROL KEY DOWN
        
        // Copy goes ahead only when the caret is outside start..end; end+1, right after the
        // selection, still counts as outside, unlike the move below.
        if (selOnScreen.exists()
            && !(nCaret >= selOnScreen.startIndex &&
                 nCaret < (selOnScreen.endIndex + 1))
           )
        {
       
            // Example: selection 3..5 gives length 3; with the caret at 10 the copy becomes the
            // new selection 10..12.
            final int iSelLen = (selOnScreen.endIndex - selOnScreen.startIndex + 1); // endIndex is inclusive, so add one to get the length
              
            removeSelectionOnScreen();
            
            bSelectionOnScreen = true;
        
            selOnScreen.startIndex = nCaret;
            selOnScreen.endIndex = nCaret + iSelLen - 1;
            
            // Undo and RedoAndNorm bracket the edit: the no-update paste between them leaves the
            // position arrays alone, and the StartLink, MiddleLink and EndLink tags join the steps
            // into one undoable unit.
            updateCharacterPositioningArrays_Linkable("Undo", "StartLink");
            
            paste_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink", 0);
            
            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "EndLink");
            
        setCursor(cursorText);
        
          
            repaint();
            
        } // if caret outside selection
        else // if CONTROL DOWN and nCaret between selOnScreen.startIndex and selOnScreen.endIndex + 1
        {
            // kill the selection on screen and do not paste
                   
                    removeSelectionOnScreen();
                  
            setCursor(cursorText);
            
            repaint();
            
        } // else end
        
      } // if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true &&
    
      if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true &&
          LEFT_BUTTON == true &&
          !e.isControlDown()
         ) // if left button and control not down normal move
        {  // begin scope CONTROL KEY UP

          // Move needs the caret before start or beyond end+1; a drop onto the selection or right
          // after it would leave the text where it is, so it only clears the selection.
          if (selOnScreen.exists()
              && !(nCaret >= selOnScreen.startIndex &&
                   nCaret <= (selOnScreen.endIndex + 1))
             )
        { 
       
            final int iSelLen = (selOnScreen.endIndex - selOnScreen.startIndex + 1); // endIndex is inclusive, so add one to get the length
            
                                                    // The caret is set on the selection's last char as
                                                    // the first undo step, ahead of the cut.
                                                    setCaretNVariablesForThisCharIndex_Linkable((selOnScreen.endIndex), "Undo", "StartLink"); // move caret to last char of the selection
                                                    
                                                    updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
                                                    
                                                    cut_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                                                    paste_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink", 0);
                                                    
                                                    updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
               
                                                    // After the paste nCaret sits after the pasted text,
                                                    // so nCaret - 1 is its last char.
                                                    setCaretNVariablesForThisCharIndex_Linkable(nCaret -1, "RedoAndNorm", "EndLink"); // move caret to last char being pasted
                                                    
            
             // update selection on screen boolean and positions       
            bSelectionOnScreen = true;
        
            // Example: caret at 8 after pasting 3 chars gives selection 5..7; the start comes from
            // the saved length because the cut shifts indexes.
            selOnScreen.endIndex = nCaret - 1;
            selOnScreen.startIndex = selOnScreen.endIndex - iSelLen + 1;      
               
            setCursor(cursorText);
  
            repaint();
           
        } // if caret outside selection
        else // nCaret found between selOnScreen.startIndex and selOnScreen.endIndex + 1
        {
            // kill the selection on screen and do not move
                   
                    removeSelectionOnScreen();
                    
            setCursor(cursorText);
            
            repaint();
            
        } // else end
        
      } // end if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true &&
                    
      
       
      if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true &&
          RIGHT_BUTTON == true &&
          !e.isControlDown()
         )
        {  // begin scope CONTROL KEY UP
                
      // The boundary positions start and end+1 count as outside only when the caret level nsPath
      // differs from the level of the char at that edge; anything below start or from end+2 on is
      // outside.
      if (selOnScreen.exists()
          && (nCaret < selOnScreen.startIndex ||
              nCaret >= selOnScreen.endIndex + 2 ||
              (nCaret == selOnScreen.endIndex + 1 && !nsPath.equals(sArrayPath[selOnScreen.endIndex])) ||
              (nCaret == selOnScreen.startIndex && !nsPath.equals(sArrayPath[selOnScreen.startIndex])))
         ) // if not in selection or on another level than its ends
         {
            setCursor(cursorArrow);
            
        } // if not in selection
        
      } // end if (right button up)
      
     
      
      if (e.isPopupTrigger()
          || RIGHT_BUTTON == true
         ) 
     {
       // pp is in component coordinates, so the menu appears only for releases inside the panel,
       // edges included, with no drag under way; otherwise the selection is dropped.
       if (!bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging && pp.x >= 0 && pp.x <= this.getWidth() && pp.y >= 0 && pp.y <= this.getHeight()) 
     { 
       int x = e.getX(); 
       int y = e.getY(); 
       popupMenu_Editor.show(e.getComponent(), x, y); 
     } // if
        else                     
      {
          removeSelectionOnScreen();
          repaint();
          
      } // else                     
      } // if 
      
      // drag reset
      if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true)
      {
              // Cleared last, since each drag-and-drop branch above reads it.
              bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
      } // if (bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging == true)
      
      
      
      Point ptCurrent = null;
    
    bMousePressed = false;
    
   } // end mouseReleased
   
   
    public void moveCaretOutOfPresentLevel()
    {
      if (isSelectionOnScreen()) removeSelectionOnScreen();
     
      // -1 means the caret is in no structure; the caret then stays put and only the selection is
      // dropped.
      final int ENDOFLEVELSTACK = getEndDelimiterOfInnermostStructureThatContainsTheCaret();
 
 
      if (ENDOFLEVELSTACK != -1)
      {
        // The caret lands just past the end delimiter; the caret variables are then laid out for
        // the delimiter itself at nCaret - 1.
        nCaret = ENDOFLEVELSTACK + 1;
 
    setCaretNVariablesForThisCharIndex(nCaret - 1);
      } // if (ENDOFLEVELSTACK != -1)
 
 
      repaint();
 
    } // public void moveCaretOutOfPresentLevel()
    
    
    
    //// caret ended methods
    


    public void set_iSelEndIndex()
  {
    // Sets the selection end from the caret and the anchor iSelStartIndex, widening it to whole
    // structures, then moves the caret to the new end. The anchor must be a valid index, since the
    // loops read sArray from it.
    String iDenotesRightOrLeftSelectionDrag = "Nil";
    
    if (nCaret > iSelStartIndex)
    {
       iDenotesRightOrLeftSelectionDrag = "Right";
       
       // selection end must stop at caret on non-nested exponent, root, tensor and fraction level
      
       if ( isCaretWithinAnExponent() == false &&
            isCaretWithinASquareRoot() == false &&
            isCaretWithinATensor() == false &&
            isCaretWithinAFraction() == false
           )
       {
        // Outside structures a right drag ends at the char before the caret; Math.max keeps the
        // end at 0 or above.
        iSelEndIndex = Math.max(nCaret - 1, 0); // allows right selection end, caret to shift to index 0
       } // if caret not within a structure
       else // caret within an exponent, square root, tensor or fraction
       {
        int nSelEndIndexAdjustForRedSelEnd = Math.max(nCaret - 1, 0);;
       
       // extend the selection end to the end delimiter of any structure started
       // between iSelStartIndex and the caret
               
        for (int ii = iSelStartIndex; ii <= nCaret - 1; ii++)
        {
          if ((sArray[ii].equals("SED")))
          {
           if ((getIndexOfEEDWithSEDAtThisIndex(ii)) > (nSelEndIndexAdjustForRedSelEnd))
           {
            nSelEndIndexAdjustForRedSelEnd = getIndexOfEEDWithSEDAtThisIndex(ii);
            
           } // find and set later EED location index for key to SED location index
           
          } // if ((sArray[ii].equals("SED")))
           
        } // for
      
        for (int ii = iSelStartIndex; ii <= nCaret - 1; ii++)
        {
          if ((sArray[ii].equals("SSD")))
          {
           if ((getIndexOfESDWithSSDAtThisIndex(ii)) > (nSelEndIndexAdjustForRedSelEnd))
           {
            nSelEndIndexAdjustForRedSelEnd = getIndexOfESDWithSSDAtThisIndex(ii);
            
           } // find and set later ESD location index for key to SSD location index
           
          } // if ((sArray[ii].equals("SSD")))
                    
        } // for
       
        for (int ii = iSelStartIndex; ii <= nCaret - 1; ii++)
        {
          if ((sArray[ii].equals("SMD")))
          {
           if ((getIndexOfEMDWithSMDAtThisIndex(ii)) > (nSelEndIndexAdjustForRedSelEnd))
           {
            nSelEndIndexAdjustForRedSelEnd = getIndexOfEMDWithSMDAtThisIndex(ii);
            
           } // find and set later EMD location index for key to SMD location index
           
          } // if 
                    
        } // for
        
        for (int ii = iSelStartIndex; ii <= nCaret - 1; ii++)
        {
          if ((sArray[ii].equals("SFD")))
          {
           if ((getIndexOfEFDWithSFDAtThisIndex(ii)) > (nSelEndIndexAdjustForRedSelEnd))
           {
            nSelEndIndexAdjustForRedSelEnd = getIndexOfEFDWithSFDAtThisIndex(ii);
            
           } // find and set later EFD location index for key to SFD location index
           
          } // if 
                    
        } // for
       
       iSelEndIndex = nSelEndIndexAdjustForRedSelEnd;
       
       // Repaint only when the end was widened beyond the caret.
       if (iSelEndIndex > Math.max(nCaret - 1, 0)) repaint();
            
       } // else -- caret within a structure
       
    } // if right selection
    else if (nCaret < iSelStartIndex)
    {
       iDenotesRightOrLeftSelectionDrag = "Left";
       
       // selection end must stop at caret on non-nested exponent, root, tensor and fraction level
      
       if ( isCaretWithinAnExponent() == false &&
            isCaretWithinASquareRoot() == false &&
            isCaretWithinATensor() == false &&
            isCaretWithinAFraction() == false
           )
       {
       // On a left drag the selection runs from the char left of the press point down to the
       // caret, so the anchor moves back one; start is then above end.
       iSelStartIndex--; // to include char in start of caret
       iSelEndIndex = nCaret; // allows end selection index, caret to shift to index 0
       } // if caret not within a structure
         else // exponent, square root, tensor or fraction instance
         {
          iSelStartIndex--;
        int nSelStartIndexAdjustForRedSelEnd = nCaret;
       
       // extend the selection end back to the start delimiter of any structure ended
       // between iSelStartIndex and the caret
       
        for (int ii = iSelStartIndex; ii >= nCaret; ii--)
        {
          if ((sArray[ii].equals("EED")))
          {
           if ((getIndexOfSEDWithEEDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           {
            nSelStartIndexAdjustForRedSelEnd = getIndexOfSEDWithEEDAtThisIndex(ii);
            
           } // if ((getIndexOfSEDWithEEDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           
          } // if ((sArray[ii].equals("EED")))
           
        } // for
       
        for (int ii = iSelStartIndex; ii >= nCaret; ii--)
        {
          if ((sArray[ii].equals("ESD")))
          {
           if ((getIndexOfSSDWithESDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           {
            nSelStartIndexAdjustForRedSelEnd = getIndexOfSSDWithESDAtThisIndex(ii);
            
           } // if ((getIndexOfSSDWithESDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           
          } // if ((sArray[ii].equals("ESD")))
           
        } // for
        
                for (int ii = iSelStartIndex; ii >= nCaret; ii--)
        {
          if ((sArray[ii].equals("EMD")))
          {
           if ((getIndexOfSMDWithEMDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           {
            nSelStartIndexAdjustForRedSelEnd = getIndexOfSMDWithEMDAtThisIndex(ii);
            
           } // find and set earlier SMD location index
           
          } // if 
                    
        } // for
        
        for (int ii = iSelStartIndex; ii >= nCaret; ii--)
        {
          if ((sArray[ii].equals("EFD")))
          {
           if ((getIndexOfSFDWithEFDAtThisIndex(ii)) < (nSelStartIndexAdjustForRedSelEnd))
           {
            nSelStartIndexAdjustForRedSelEnd = getIndexOfSFDWithEFDAtThisIndex(ii);
            
           } // find and set earlier SFD location index
           
          } // if 
                    
        } // for
        
       iSelEndIndex = nSelStartIndexAdjustForRedSelEnd;
       
    if (iSelEndIndex < nCaret) repaint();
       
      } // else // exponent, square root, tensor or fraction instance
      
    } // if left selection
   else 
   {
       // The caret back on the anchor means no selection; both indexes go to -1 and the caret is
       // left as it is.
       iSelEndIndex = -1;
       
       iSelStartIndex = -1;
            
   } // nCaret == iSelStartIndex
    
    if (iSelStartIndex != -1)
    {
    
    // A right drag puts the caret after the selection end, a left drag on its first char, so a
    // widened selection also moves the caret.
    if (iDenotesRightOrLeftSelectionDrag.equals("Right"))
       {
        nCaret = iSelEndIndex + 1;
        
        if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex(nCaret - 1);
        else setCaretNVariablesToZeroLikeRegChar();
        
        
       } // if selection drag right
        else // selection drag left
        {
         nCaret = iSelEndIndex;
            
            setCaretNVariablesForThisCharIndex(nCaret);
               
        } // else selection drag left
       
          
    } // if start not initial value, caret is adjusted to the selection end
   
    
     final String iDenotesRightOrLeftSelectionDrag_InUse = null;
     
  } // end set_iSelEndIndex
    
   
    
    /**
     * Types ch at the caret, replacing any selection, in insert or overtype mode; each path forms
     * one linked undo unit from StartLink to EndLink.
     */
    public void setCharForKeyTyped(final char ch)
    {
      if (bInsertOn)
    {
      if (bSelectionOnScreen)
      {
        // The undo start records the caret on the char before it, or the zero position when the
        // caret is at index 0.
        if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink"); // first step total undo of selection to be cut
        else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");

        updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink"); 
           
        delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                     
        insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(ch, Normal_Text_Color, "MiddleLink"); // MiddleLink denotes second step undo position
     
        updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");            
                
                               setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink"); // move caret to last char inserted, last value for the link
             
      } // if(bSelectionOnScreen)
        else  // !bSelectionOnScreen
        {
        if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink"); // UNDO STEP START
        else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink"); // UNDO STEP START
        
        setCaretLinkable(nCaret, nCaret, "MiddleLink");
            
            // This path uses the updating insert, so no separate updateCharacterPositioningArrays
            // call brackets it.
            insertCharacterAtCaretPositionAndAdvanceCaretLinkable(ch, Normal_Text_Color, "MiddleLink"); // MiddleLink denotes second step undo position
        
            setCaretLinkable(nCaret, nCaret, "MiddleLink");
            
            setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink"); // move caret to last char inserted, last value for the link
         
        } // bInsertOn and !bSelectionOnScreen
    } // if(bInsertOn)
    else  // !bInsertOn
    {
       if (bSelectionOnScreen)
       {
        if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink"); // first step total undo of selection to be deleted
      else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");     
                 
      updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink"); 
   
      setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
                           
      // The copy is taken before the delete so the overlap test below sees the selection rect as
      // it was.
      final Rectangle rectTemp = new Rectangle(rectTotalSelectionRect); // save rectTotalSelectionRect for use with rectOverwriteRect
      
                           
      delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                           
      // In overtype with a selection, the char at the caret is also overwritten only when the
      // overwrite rect lies outside the old selection, text remains after the caret, and that char
      // is not a delimiter, placeholder space or flag.
      if (rectOverwriteRect.intersects(rectTemp) == false && iCh > 0 && nCaret < iCh && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret))
           delete_WithNoUpdateOf_CharacterPositioningArrays(new Selection(nCaret, nCaret), "MiddleLink");
                           
      insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(ch, Normal_Text_Color, "MiddleLink"); // MiddleLink denotes second step undo position
                           
                           setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
                           

      updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");            
                
      setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
      
      } // if bSelectionOnScreen && !bInsertOn
        else  // !bSelectionOnScreen && !bInsertOn
        {
        if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
        else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
                         
        updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink"); 
        
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
        
        // overtype: delete the character at the caret
        // only replace characters, not delimiters, placeholder spaces or flags
        if (iCh > 0 && nCaret < iCh && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret))
          delete_WithNoUpdateOf_CharacterPositioningArrays(new Selection(nCaret, nCaret), "MiddleLink");
                       
        
        // When nothing was deleted above, as at the end of the text or on a delimiter, ch is
        // inserted and the text grows by one.
        insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(ch, Normal_Text_Color, "MiddleLink"); // MiddleLink denotes second step undo position
                
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
      
        updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");       
     
        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
        
        } // !bSelectionOnScreen
        
    } // if(!bInsertOn)
  
    } // setCharForKeyTyped
    





	public void setNVariablesForMouseClick(int iCharNo, int iCharNoTemp, Point point) {
		// With no characters there is no index for the caret, and iCh-1 would be -1.
		if(iCh == 0) return;

		//in order to insert the caret right (before or after the character)
		if(iCharNo==0) { //If you clicked before the first char
			int iYForSepCharNo=getVerticalYCoordinateOfCharWithIndex(iCharNo, "Real_Lower_Case_Midpoint");
			int iYMiddleLineCharNo=getRealLowerCaseMidpointOfBaselineCharOnThisLine(iCharNoTemp); //Middle Y of the line

			// The higher of the character and line midpoints splits the click.
			if(iYForSepCharNo<iYMiddleLineCharNo) {
				if(point.y>=iYForSepCharNo) setCaretNVariablesToZeroLikeRegChar();
				else setCaretNVariablesForThisCharIndex(iCharNo);
			}
			else if(iYMiddleLineCharNo<iYForSepCharNo) {
				if(point.y>=iYMiddleLineCharNo) setCaretNVariablesForThisCharIndex(iCharNo);
				else setCaretNVariablesToZeroLikeRegChar();
			}
			else {
				setCaretNVariablesForThisCharIndex(iCharNo);
			}
		}
		else if(iCharNo==iCh) { //If you clicked after the last char
			// iCharNo equals iCh here, so the last real character is measured.
			int iYForSepCharNo=getVerticalYCoordinateOfCharWithIndex(iCh-1, "Real_Lower_Case_Midpoint");
			int iYMiddleLineCharNo=getRealLowerCaseMidpointOfBaselineCharOnThisLine(iCharNoTemp); //Middle Y of the line

			if(iYForSepCharNo<iYMiddleLineCharNo) {
				if(point.y>=iYForSepCharNo) setCaretNVariablesToZeroLikeRegChar();
				else setCaretNVariablesForThisCharIndex(iCh-1);
			}
			else if(iYMiddleLineCharNo<iYForSepCharNo) {
				if(point.y>=iYMiddleLineCharNo) setCaretNVariablesForThisCharIndex(iCh-1);
				else setCaretNVariablesToZeroLikeRegChar();
			}
			else {
				setCaretNVariablesForThisCharIndex(iCh-1);
			}
		}
		else {
			int iYForSepCharNo1=getVerticalYCoordinateOfCharWithIndex(iCharNo, "Real_Lower_Case_Midpoint");
			int iYForSepCharNo2=getVerticalYCoordinateOfCharWithIndex(iCharNo-1, "Real_Lower_Case_Midpoint");

			// The neighbouring characters sit at different heights. A click at or below the higher
			// midpoint (smaller y) puts the caret at iCharNo-1, and a click above it puts the
			// caret at iCharNo. Equal heights always give iCharNo.
			if(iYForSepCharNo1<iYForSepCharNo2) {
				if(point.y>=iYForSepCharNo1) setCaretNVariablesForThisCharIndex(iCharNo-1);
				else setCaretNVariablesForThisCharIndex(iCharNo);
			}
			else if(iYForSepCharNo2<iYForSepCharNo1) {
				if(point.y>=iYForSepCharNo2) setCaretNVariablesForThisCharIndex(iCharNo);
				else setCaretNVariablesForThisCharIndex(iCharNo-1);
			}
			else {
				setCaretNVariablesForThisCharIndex(iCharNo);
			}
		}
	}
	
	
	public int getSelectionStartIndex() {
		// A start index past the end means the selection ran backwards, so both getters return the
		// smaller and larger index. For example, start 7 and end 3 give 3 and 7.
		if(iSelEndIndex==-1) return -1;
		else if(iSelStartIndex>iSelEndIndex) return iSelEndIndex;
		else return iSelStartIndex;
	}

	public int getSelectionEndIndex() {
		if(iSelEndIndex==-1) return -1;
		else if(iSelStartIndex>iSelEndIndex) return iSelStartIndex;
		else return iSelEndIndex;
	}


/**
 * Panel holding text as parallel arrays: entries in sArray with their baseline and font data
 * alongside, plus a caret index nCaret. Entries may be ordinary characters or tags such as EXD,
 * SXD, PVS and PDS, which click mapping treats specially.
 */



	/**
	 * Maps a click point to a caret index from 0 to iCh. The passes run in a fixed order, and each
	 * later pass runs only if no earlier one set the caret. First come end tags scanned from the
	 * right, then ordinary gaps and spaces, start and end flag fields, the nearest baseline, and
	 * finally the first midpoint right of the click. When allowedCaretValues is non-null and
	 * exists(), the row (y) tests are dropped and a result outside its range is undone.
	 * Synchronized so no other synchronized method of this object changes the caret or arrays
	 * mid-mapping.
	 */
	public synchronized void set_nCaret_forMouseClick(Point p, int iCaretWidth, AllowedCaretValues allowedCaretValues)
	{

		int z = 0;
		// The initial -1 is never read; the nearest-baseline pass resets it before use.
		int minIndex = -1;
		
		// Lower bound, in pixels, on the end-of-text margin tested below.
		int tolerance = 4;
		
		int caretLocIndicator = nCaret;   //caret before the click, restored if the new one lies outside the allowed range

		// Each pass sets this so the later passes are skipped. The last pass leaves it unset,
		// since nothing follows it except the range restore.
		boolean caretSet = false;
		
		// An empty field has a single caret position. It is set without the forbidden or range
		// checks.
		if(iCh  == 0)
		{
			nCaret = 0;
			return;
		}
		
		// A click more than max(font size / 4, 4) pixels right of the last character puts the
		// caret at the end, if that position is allowed. A size of 20 gives 5 pixels; a size of 12
		// gives 12 / 4 = 3, so the floor of 4 applies. Integer division truncates, so 18 gives 4
		// as well.
		if(p.x > getRHSOfCharAtThisIndex(Math.max(iCh - 1,0)) + Math.max((font.getSize() / 4),tolerance) && !(isThis_nCaret_AForbiddenLocation(iCh)))
		{				
			nCaret = iCh;
			return;
		}
		
//		End delimiters, scanning backwards from the last character
		
		for(z=iCh - 1;z>=0;z--)
		{
			// Each tag below is tried in four forms. The forms without an active range also
			// require the click to fall between the top and bottom of character z, so only the
			// clicked row matches; the forms with a range test x alone and are bounded only by the
			// restore at the end. The caret after z (z + 1) is tried first. Because z runs
			// downward, the rightmost qualifying tag wins.
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EXD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				// z + 2 <= iCh - 1 keeps at least one entry after the tag. With iCh = 10, z goes
				// no higher than 7, so the tag sits at 8 or below.
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EXD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EXD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				// Caret before z. This is reached when z is a place-holder space, which the
				// stricter test above rejects, or when the position after z is forbidden.
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EXD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("ETD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("ETD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("ETD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("ETD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EVD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EVD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EVD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EVD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("END"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("END"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("END"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("END"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EDD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EDD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EDD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EDD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
		}
		
//		Start of the field, between characters, place-holder spaces, PVS, PDS and the end of the text
		
		if(caretSet == false)
		{
			// This runs only if no end tag matched. Within one z the branches are tried top to
			// bottom, and z runs upward, so a position claimed at a lower index is never
			// revisited.
			for(z=0;z<=iCh - 1;z++)
			{	
				// Caret 0 for a click left of the first character's midpoint. The left bound is
				// the negated width of AnalyticMath.leftMarginJPanel, so clicks reaching into the
				// margin by up to that width still count.
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z == 0
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > -(AnalyticMath.leftMarginJPanel.getWidth())
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(0)))
				{
					nCaret = 0;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z == 0
					&& (p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(0)))	
				{		
					nCaret = 0;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z >= 0
					&& z + 1 <= iCh - 1
					&& p.y >= Math.min(getTopOfCharAtThisIndex(z), getTopOfCharAtThisIndex(z + 1))
					&& p.y < Math.max(getBottomOfCharAtThisIndex(z), getBottomOfCharAtThisIndex(z + 1))
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& p.x <= getMidpointOfCharAtThisIndex(z + 1)
					&& z + 1 <= iCh - 1
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					// A click between the midpoints of z and z + 1 puts the caret at z + 1. The
					// vertical test spans the higher top and the lower bottom of both characters,
					// so two neighbours on different rows still accept the click.
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z >= 0
					&& z + 1 <= iCh - 1
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& p.x <= getMidpointOfCharAtThisIndex(z + 1)
					&& z + 1 <= iCh - 1
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))		
				{		
					nCaret = z + 1;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists())) && 
					isCharAtThisIndexAPlaceHolderSpace(z) && !(isCharAtThisIndexAPVSOrPDS(z))
					&& (p.y >= getTopOfCharAtThisIndex(z) && p.y < getBottomOfCharAtThisIndex(z))
					&& (z - 3 >= 0 && p.x > getMidpointOfCharAtThisIndex(z - 3) || z - 3 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getRHSOfCharAtThisIndex(z + 1))
				{
					// A place-holder space at z that is not PVS or PDS gets a window from the
					// midpoint of z - 3, or from the left margin when z < 3, to the right edge of
					// z + 1. With z = 5 that is the midpoint of 2 to the right edge of 6. Parts of
					// this window are claimed first by the midpoint branch, at this z and at the
					// lower z already visited, whenever that caret position is allowed and the row
					// matches. No forbidden check is made for z here.
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& isCharAtThisIndexAPlaceHolderSpace(z) && !(isCharAtThisIndexAPVSOrPDS(z)) &&
					(z - 3 >= 0 && p.x > getMidpointOfCharAtThisIndex(z - 3) || z - 3 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& (p.x <= getRHSOfCharAtThisIndex(z + 1)))
				{		
					nCaret = z;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z <=iCh - 1
					&& sArray[z] != null
					&& (sArray[z].equals("PVS"))
					&& p.y >= getTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSMDWithPVSAtThisIndex(z) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithPVSAtThisIndex(z) - 1) || getIndexOfSMDWithPVSAtThisIndex(z) - 1 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& (p.x <= getRHSOfCharAtThisIndex(z + 1)))
				{
					// For PVS at z, the window starts at the midpoint of the character before the
					// index from getIndexOfSMDWithPVSAtThisIndex(z), or at the left margin when
					// that index is 0 or less. It ends at the right edge of z + 1. An index of 3
					// starts the window at the midpoint of 2. No forbidden check is made for z.
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z <=iCh - 1
					&& sArray[z] != null
					&& (sArray[z].equals("PVS")) &&
					(getIndexOfSMDWithPVSAtThisIndex(z) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithPVSAtThisIndex(z) - 1) || getIndexOfSMDWithPVSAtThisIndex(z) - 1 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& (p.x <= getRHSOfCharAtThisIndex(z + 1)))
				{		
					nCaret = z;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z <=iCh - 1
					&& sArray[z] != null
					&& (sArray[z].equals("PDS"))
					&& p.y >= getTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSFDWithPDSAtThisIndex(z) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithPDSAtThisIndex(z) - 1) || getIndexOfSFDWithPDSAtThisIndex(z) - 1 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& (p.x <= getRHSOfCharAtThisIndex(z + 1)))
				{
					// Same window rule as PVS, with the start taken from
					// getIndexOfSFDWithPDSAtThisIndex.
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z <=iCh - 1
					&& sArray[z] != null
					&& (sArray[z].equals("PDS")) &&
					(getIndexOfSFDWithPDSAtThisIndex(z) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithPDSAtThisIndex(z) - 1) || getIndexOfSFDWithPDSAtThisIndex(z) - 1 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& (p.x <= getRHSOfCharAtThisIndex(z + 1)))
				{		
					nCaret = z;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z == iCh - 1
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(iCh)))
				{
					// A click on the right half of the last character puts the caret at the end.
					// The early return above only covers clicks beyond the margin past its right
					// edge.
					nCaret = iCh;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z == iCh - 1
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(iCh)))
				{
					nCaret = iCh;
					caretSet = true;
					break;
				}
			}
		}
		
//		Start and end delimiter flag fields
		
		if(caretSet == false)
		{
			// This runs only if the first two passes found nothing. A start flag (SXD, SRD, STD,
			// SVD, SND, SDD) at z - 1 puts the caret at z for a click from the midpoint of the
			// character before the paired index up to the midpoint of z. When the paired index is
			// 0, the window starts at the left margin instead. Example: SXD at 4 paired with 2
			// gives a window from the midpoint of 1 to the midpoint of 5, and the caret goes to 5.
			// z - 2 >= 0 means z starts at 2.
			for(z=0;z<=iCh - 1;z++)
			{
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SXD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSEDWithSXDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSEDWithSXDAtThisIndex(z - 1) - 1) || getIndexOfSEDWithSXDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))				
				{
					
//					The combination of these query conditions finds the insert caret position within the SXD flag field
					
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SXD"))
					&& (getIndexOfSEDWithSXDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSEDWithSXDAtThisIndex(z - 1) - 1) || getIndexOfSEDWithSXDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))	
				{		
					nCaret = z;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SRD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSSDWithSRDAtThisIndex(z - 1) >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSSDWithSRDAtThisIndex(z - 1)) || getIndexOfSSDWithSRDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					// SRD differs: its window starts at the midpoint of the index from
					// getIndexOfSSDWithSRDAtThisIndex itself, not the character before it.
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SRD"))
					&& (getIndexOfSSDWithSRDAtThisIndex(z - 1) >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSSDWithSRDAtThisIndex(z - 1)) || getIndexOfSSDWithSRDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("STD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSMDWithSTDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSTDAtThisIndex(z - 1) - 1) || getIndexOfSMDWithSTDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("STD"))
					&& (getIndexOfSMDWithSTDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSTDAtThisIndex(z - 1) - 1) || getIndexOfSMDWithSTDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SVD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSMDWithSVDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(z - 1) - 1) || getIndexOfSMDWithSVDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SVD"))
					&& (getIndexOfSMDWithSVDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(z - 1) - 1) || getIndexOfSMDWithSVDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SND"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSFDWithSNDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSNDAtThisIndex(z - 1) - 1) || getIndexOfSFDWithSNDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SND"))
					&& (getIndexOfSFDWithSNDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSNDAtThisIndex(z - 1) - 1) || getIndexOfSFDWithSNDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SDD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSFDWithSDDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSDDAtThisIndex(z - 1) - 1) || getIndexOfSFDWithSDDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SDD"))
					&& (getIndexOfSFDWithSDDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSDDAtThisIndex(z - 1) - 1) || getIndexOfSFDWithSDDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EXD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfEEDWithEXDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(z + 1) + 1) || getIndexOfEEDWithEXDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					// An end flag at z + 1 puts the caret at z + 1 for a click from the midpoint
					// of z up to the midpoint of the character after the paired index. When the
					// paired entry is the last one, the window ends at its right edge. Example:
					// EXD at 6 paired with 8 and iCh = 12 gives a window from the midpoint of 5 to
					// the midpoint of 9, and the caret goes to 6.
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EXD"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfEEDWithEXDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(z + 1) + 1) || getIndexOfEEDWithEXDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("ERD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfESDWithERDAtThisIndex(z + 1) <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(z + 1)) || getIndexOfESDWithERDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					// ERD differs: its window ends at the midpoint of the index from
					// getIndexOfESDWithERDAtThisIndex itself, not the one after it.
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("ERD"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfESDWithERDAtThisIndex(z + 1) <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(z + 1)) || getIndexOfESDWithERDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("ETD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfEMDWithETDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(z + 1) + 1) || getIndexOfEMDWithETDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("ETD"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfEMDWithETDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(z + 1) + 1) || getIndexOfEMDWithETDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EVD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfEMDWithEVDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(z + 1) + 1) || getIndexOfEMDWithEVDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EVD"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfEMDWithEVDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(z + 1) + 1) || getIndexOfEMDWithEVDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("END"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfEFDWithENDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(z + 1) + 1) || getIndexOfEFDWithENDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("END"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfEFDWithENDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(z + 1) + 1) || getIndexOfEFDWithENDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EDD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfEFDWithEDDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(z + 1) + 1) || getIndexOfEFDWithEDDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EDD"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfEFDWithEDDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(z + 1) + 1) || getIndexOfEFDWithEDDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
			}
		}
					
			//this forces the caret to either before or after the character if the user clicks within the location of the character space in the rendered text field  
		
		if(caretSet == false)
		{
			// From here minIndex holds the smallest vertical distance seen so far between the
			// click and a baseline, not an index.
			minIndex = Integer.MAX_VALUE;
			for(z=0;z <=iCh-1;z++)
			{						
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& p.x >= getMidpointOfCharAtThisIndex(z)
					&& z + 1 <=iCh-1
					&& p.x < getMidpointOfCharAtThisIndex(z + 1)
					&& Math.abs(p.y - bfaArrayBaselineAndFontAttributes[z].iBaseline) < minIndex
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					// There is no break, so every midpoint gap is checked and the one whose
					// character z has the nearest baseline wins. Strict < keeps the lower index on
					// a tie. Example: a click at y = 50 with baselines 40 and 58 gives distances
					// 10 and 8, so the second gap wins.
					minIndex = Math.abs(p.y - bfaArrayBaselineAndFontAttributes[z].iBaseline);
					nCaret = z + 1;
					caretSet = true;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& p.x >= getMidpointOfCharAtThisIndex(z)
					&& z + 1 <=iCh-1
					&& p.x < getMidpointOfCharAtThisIndex(z + 1)
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{	
					// With a range active the distance is stored but never compared, so the last
					// matching gap wins.
					minIndex = Math.abs(p.y - bfaArrayBaselineAndFontAttributes[z].iBaseline);
					nCaret = z + 1;
					caretSet = true;
				}
			}					
		}
		if(caretSet == false)
		{
			// Last resort: the caret goes before the first allowed character whose midpoint lies
			// right of the click. If none qualifies, nCaret keeps its value from before the click.
			for(z=0;z <= iCh-1;z++)
			{						
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z <= iCh-1
					&& p.x < getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z <= iCh-1
					&& p.x < getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{	
					nCaret = z;
					break;
				}
			}					
		}		
		// Only when a range is active: a caret outside startIndex to endIndex, both ends
		// inclusive, is replaced by the caret held before the click. The two early returns above
		// never reach this check, so an empty field or a far-right click can leave the caret
		// outside the range.
		if(allowedCaretValues != null && allowedCaretValues.exists() && (nCaret < allowedCaretValues.startIndex || nCaret > allowedCaretValues.endIndex))
			nCaret = caretLocIndicator;
	}



    
	


	//Caret Variables
	

	//State saved when the baseline is turned on
	private String old_nsPath = "Bas";
	private String old_sPathLeft = "Bas";
	private String old_sPathRight = "Bas";
	private int old_nCaret = 0;
 
	private String nsLastNetPathAlteringButtonPress="Off";
	private String nsPath_BeforeUpdate = "Bas";
	private int nPAButtonCount = 0;

	
	
	private boolean isThis_nCaret_AForbiddenLocation(int nCaret){

		// The caret is forbidden if any one of the four structure kinds forbids it.
		if (isThis_nCaret_AForbiddenExponentLocation(nCaret) || isThis_nCaret_AForbiddenFractionLocation(nCaret) || 
				isThis_nCaret_AForbiddenSquareRootLocation(nCaret) || isThis_nCaret_AForbiddenTensorLocation(nCaret)){
			return true;
		}
		else
		{
			return false;
		}}

	public void set_nLineNumberCaret(int nLineNumberCaret){
		// Values outside 1..nMaxLineNumber are ignored, and the current line is kept.
		if (nLineNumberCaret >= 1 && nLineNumberCaret <= nMaxLineNumber)
			this.nLineNumberCaret = nLineNumberCaret;
	}

	// Moves the caret to the first visible character of the line containing the given index,
	// taking the horizontal scroll position into account.
	public int set_nCaret_SoAtBeginningOfLine(int index){
		int indexOfFirstCRorLWMarkingStartOfLine = getIndexOfFirstCRorLWMarkingStartOfLine(index);
		int iFirstVisibleIndex = 0;
		int iLineStartIndex;
		if (indexOfFirstCRorLWMarkingStartOfLine != -1) {
			// When the marker is the last char, the line start is clamped to iCh-1 so the scan
			// stays within the text.
			if (indexOfFirstCRorLWMarkingStartOfLine + 1 < iCh)
				iLineStartIndex = indexOfFirstCRorLWMarkingStartOfLine + 1;
			else
				iLineStartIndex = iCh - 1;
		}
		else
			iLineStartIndex = 0;

		// This finds the first char on the line whose accumulated width passes the horizontal
		// scroll value, which is the first char visible at the left edge. If none is found it
		// stays 0.
		for (int i = iLineStartIndex; i < iCh; i++) {
			if (iArrayAccumulatedWidth[i] > AnalyticMath.sbHorizScrollBar.getValue()) {
				iFirstVisibleIndex = i;
				break;
			}
		}

		if (indexOfFirstCRorLWMarkingStartOfLine == -1) {
			if (AnalyticMath.sbHorizScrollBar.getValue() != AnalyticMath.sbHorizScrollBar.getMinimum()) {
				// The caret goes one past the first visible char, capped at iCh. For example, with
				// scroll 40 and widths 10, 25, 45, 60, i stops at 2 and the caret is 3.
				if (iFirstVisibleIndex + 1 <= iCh)
					nCaret = iFirstVisibleIndex + 1;
				else
					nCaret = iCh;
			}
			else
				nCaret = 0;
			// The null check covers nCaret == iCh, where no char is stored yet.
			if (sArray[nCaret] != null && sArray[nCaret].equals("STD"))
				System.out.println("tensor components at margin (STD..ETD,SVD,EVD,EMD.., the STD is first char at margin");
		}
		else if (AnalyticMath.sbHorizScrollBar.getValue() != AnalyticMath.sbHorizScrollBar.getMinimum()) {
			if (iFirstVisibleIndex + 1 + (indexOfFirstCRorLWMarkingStartOfLine + 1) <= iCh)
				nCaret = iFirstVisibleIndex + 1 + (indexOfFirstCRorLWMarkingStartOfLine + 1);
			else
				nCaret = iCh;
		}
		else
			nCaret = indexOfFirstCRorLWMarkingStartOfLine + 1;

		repaint();
		System.out.println("nCaret: " + nCaret);
		return nCaret;
	}
	
	public Font getPresentBaseFont(){
		return this.font;
	}

	public void setFontColorOfAnySelectionsOnScreen(Color color){
		if (isSelectionOnScreen()) {
			// The bounds are copied into a new Selection before removeSelectionOnScreen clears the
			// one on screen.
			setThisFontColorForAllCharsInThisSelection(color, new Selection(selOnScreen.startIndex,selOnScreen.endIndex));
			removeSelectionOnScreen();
			repaint();
		}
	}
		
	private void setThisFontColorForAllCharsInThisSelection
	(Color color,Selection selection){
		setThisFontColorForAllCharsInThisSelection_Linkable(color,selection,null);///Linkable
	}
	
	private void setThisFontColorForAllCharsInThisSelection_Linkable(Color color,Selection selection,String linkIdentifier){
		Color linkColor = null;
		String sFontColor;
		Color colorStart = color;
		String undoIdentifier="";
		// The end index is inclusive.
		for(int i=selection.startIndex;i<=selection.endIndex;i++)
		{			 
			// A one-char selection gets the OneChar tag, with the link identifier appended
			// whenever it is given. Longer selections get Start, Middle or End by position, with
			// the identifier appended only when isLinkIdentifierValid accepts it.
			if (selection.startIndex==selection.endIndex) {
				if (linkIdentifier!=null) {
					undoIdentifier = "setThisFontColorForAllCharsInThisSelection_Linkable_OneChar|"+linkIdentifier;
				}
				else
					undoIdentifier = "setThisFontColorForAllCharsInThisSelection_Linkable_OneChar";
			}
			else {
				if (i==selection.startIndex) {
					if (linkIdentifier!=null&&this.isLinkIdentifierValid(linkIdentifier)) {
						undoIdentifier = "setThisFontColorForAllCharsInThisSelection_Linkable_Start|"+linkIdentifier;
					}
					else
					 undoIdentifier = "setThisFontColorForAllCharsInThisSelection_Linkable_Start";
				}
				else if(i==selection.endIndex)
					if (linkIdentifier!=null&&this.isLinkIdentifierValid(linkIdentifier)) {
						undoIdentifier = "setThisFontColorForAllCharsInThisSelection_Linkable_End|"+linkIdentifier;
					}
					else
					undoIdentifier = "setThisFontColorForAllCharsInThisSelection_Linkable_End";
				else
					if (linkIdentifier!=null&&this.isLinkIdentifierValid(linkIdentifier)) {
						undoIdentifier = "setThisFontColorForAllCharsInThisSelection_Linkable_Middle|"+linkIdentifier;
					}
					else
					undoIdentifier = "setThisFontColorForAllCharsInThisSelection_Linkable_Middle";
			}
			// The old colour is stored through Color.toString(), whose
			// "java.awt.Color[r=..,g=..,b=..]" form is what getColorFromString parses back. It
			// must be recorded before the overwrite below.
			this.updateUndoArrays('\0',null,this.colorArray[i].toString(),colorStart,undoIdentifier,i);
			colorArray[i]=color;
		}
		colorStart = null;
		linkColor = null;
		sFontColor = null;
		repaint();
	}

	private void setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays
	(Color color,Selection selection,String linkIdentifier){
		setThisFontColorForAllCharsInThisSelection_Linkable(color,selection,linkIdentifier);
	}

	// Parses a colour string of the form "java.awt.Color[r=244,g=251,b=5]"
	private Color getColorFromString(String sFontColor){
		
		// Each part is cut between '=' and the next ',' or ']'. For example,
		// "java.awt.Color[r=244,g=251,b=5]" gives 244, 251 and 5. Only NumberFormatException falls
		// back to black. A missing marker makes substring throw, and a value outside 0–255 makes
		// the Color constructor throw.
		int rIndexStart = sFontColor.indexOf('=');
		int rIndexEnd = sFontColor.indexOf(',');
		String sColor_r = sFontColor.substring(rIndexStart+1,rIndexEnd);
		int gIndexStart = sFontColor.indexOf('=',rIndexEnd+1);
		int gIndexEnd = sFontColor.indexOf(',',gIndexStart+1);
		String sColor_g = sFontColor.substring(gIndexStart+1,gIndexEnd);
		int bIndexStart = sFontColor.indexOf('=',gIndexEnd+1);
		String sColor_b = sFontColor.substring(bIndexStart+1,sFontColor.indexOf(']',bIndexStart+1));
		
		Color colorForEstablishingDefaultColors = Color.black;
		
		try {
			int iColor_r = Integer.parseInt(sColor_r);
			int iColor_g = Integer.parseInt(sColor_g);
			int iColor_b = Integer.parseInt(sColor_b);
			colorForEstablishingDefaultColors = new Color(iColor_r,iColor_g,iColor_b);
		}
		catch (NumberFormatException numberFormatException)
		{
			;//Falls back to black
		}
		finally {
			rIndexStart = 0;
			gIndexStart = 0;
			bIndexStart = 0;
			sColor_r = null;
			sColor_g = null;
			sColor_b = null;
		}		
		return colorForEstablishingDefaultColors;
	}

	private int getintFromString(String sInt){
		
		int iColor = 0;
		
		try {
			this.nCaret = Integer.parseInt(sInt);		
		}
		catch (NumberFormatException numberFormatException)
		{
			//odd - this shouldn't happen - but of course its
			//best that the program avoids bombing if it does
			;
		}
		return iColor;
	}
	
	public boolean areCaretNVariablesSetForCharToLeft(){
		
		boolean bCaretVariablesSet=false;
		
		if (iCh==0)
			return false;
		
		// True only when both the attributes and the path of the char left of the caret, with
		// nCaret in 1..iCh, match the caret variables.
		if (iCh > 0 && (nCaret>= 1) && (nCaret <= iCh) ) {
			if (this.nBaselineAndFontAttributes.equals(this.bfaArrayBaselineAndFontAttributes[nCaret-1]) &&
					this.nsPath.equals(this.sArrayPath[nCaret-1])) {
				bCaretVariablesSet = true;			
			}
		}	
		return bCaretVariablesSet;
	}

	public boolean areCaretNVariablesSetForCharToRight(){
		
		boolean bCaretVariablesSet=false;
		
		if (iCh==0)
			return false;
		
		// Same as the left-hand check, but against the char at nCaret, with nCaret in 0..iCh-1.
		if (iCh > 0 && (nCaret>= 0) && (nCaret < iCh) ) {
			if (this.nBaselineAndFontAttributes.equals(this.bfaArrayBaselineAndFontAttributes[nCaret]) &&
					this.nsPath.equals(this.sArrayPath[nCaret])) {
				bCaretVariablesSet = true;			
			}
		}	
		return bCaretVariablesSet;
	}

	//Turning the baseline on saves the caret state; turning it off restores the saved path
	//if the caret has not moved since, otherwise it resets the caret variables.
	public synchronized void setBaselineOn(boolean bSetOnOrOff){
		if (bSetOnOrOff) {
			old_nsPath = nsPath;
			old_sPathLeft = "Bas";
			if (nCaret - 1 >= 0)//The if checks for start of text.
				old_sPathLeft = sArrayPath[nCaret-1];
			old_sPathRight = sArrayPath[nCaret];
			old_nCaret = nCaret;
			setCaretNVariablesToZeroLikeRegChar();
		}
		else {
			//First check to see if the caret has been moved
			String sPathLeftTemp = "Bas";
			if (nCaret - 1 >= 0)
				sPathLeftTemp = sArrayPath[nCaret-1];
			String sPathRightTemp = "Bas";
			if (iCh>0)
				sPathRightTemp = sArrayPath[nCaret];

			// The caret counts as unmoved only if its index and both neighbouring paths match what
			// was saved when the baseline was turned on.
			if (sPathLeftTemp.equals(old_sPathLeft) && sPathRightTemp.equals(old_sPathRight) && nCaret == old_nCaret)
			{
				nsPath = old_nsPath;	
				// Positions are recomputed because restoring nsPath changes the attributes of the
				// next char typed.
				updateCharacterPositioningArrays();

				//Update the old_..
				old_nsPath = nsPath;
				old_sPathLeft = "Bas";
				if (nCaret - 1 >= 0)
					old_sPathLeft = sArrayPath[nCaret-1];
				old_sPathRight = sArrayPath[nCaret];
				old_nCaret = nCaret;	
			}
			else
			{
				setCaretNVariablesToZeroLikeRegChar();	

				//Update the old_..
				old_nsPath = nsPath;
				old_sPathLeft = "Bas";
				if (nCaret - 1 >= 0)
					old_sPathLeft = sArrayPath[nCaret-1];
				old_sPathRight = sArrayPath[nCaret];
				old_nCaret = nCaret;

			}	
			sPathLeftTemp=null;
			sPathRightTemp = null;				
		}	
		repaint();	
		
	}

	//////////////							/////////////////					
	/////////////////////////////////////////////
	//          EXPONENT METHODS						/////////////////					
	/////////////////////////////////////////////
	//////////////							/////////////////

	// Turning on inserts an empty exponent (SED SXD PXS EXD EED) at the caret;
	// turning off deletes an empty exponent or moves the caret out past its EED.
	public synchronized void setExponentOn(boolean bSetOnOrOff){
		if (bSetOnOrOff && isCharWithThisSArrayValueAPlaceHolderSpace(sArray[nCaret])) {
			JOptionPane.showMessageDialog(this,
					"At least one character must be added to the present\nempty structure before an exponent can be placed.",
					"AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (bSetOnOrOff) {
			String sParentPath = nsPath;
			String sExponentPath = addThisButtonDefnToEndOfThisPath(nsPath, "Exp");
			Color c = Normal_Text_Color;
			// After a closing bracket, the caret variables are first taken from the bracket so the
			// new exponent attaches to it.
			if (nCaret - 1 >= 0 && isCharAtThisIndexAClosingBracket(nCaret - 1))
				setCaretNVariablesForThisCharIndex(nCaret - 1);
			// The post-increment gives each button press a distinct label, for example "Exp:0"
			// then "Exp:1".
			nsLastNetPathAlteringButtonPress = "Exp:" + nPAButtonCount++;
			update_nsPath("NotActingUponASelectionOnScreen");
			update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
			setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
			updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
			// A selection on screen is deleted first, so the exponent replaces it.
			if (bSelectionOnScreen)
				delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
			setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
			// The five inserts must keep this order and these index offsets, because each insert
			// shifts the later entries. The result is SED SXD PXS EXD EED: SED and EED take the
			// parent path, and SXD, PXS and EXD take the exponent path.
			this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, MTextField.getCharForSED(), "SED", sParentPath, c, "MiddleLink", true);
			this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, MTextField.getCharForEED(), "EED", sParentPath, c, "MiddleLink", false);
			this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, MTextField.getCharForSXD(), "SXD", sExponentPath, c, "MiddleLink", true);
			this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, MTextField.getCharForPXS(), "PXS", sExponentPath, c, "MiddleLink", false);
			this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+1, MTextField.getCharForEXD(), "EXD", sExponentPath, c, "MiddleLink", false);
			updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
			setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
			repaint();
		}
		else if (isCaretInsideAnEmptyExponent()) {
			nsLastNetPathAlteringButtonPress = "Off-Exp:" + nPAButtonCount++;
			update_nsPath("NotActingUponASelectionOnScreen");
			update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
			// This is reached only after isCaretInsideAnEmptyExponent has held, so the nearest SED
			// to the left belongs to this exponent.
			moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(getIndexOfSEDOfEmptyExponentContainingCaret());
			repaint();
		}
		else if (isCaretInsideAnExponent()) {
			nsLastNetPathAlteringButtonPress = "Off-Exp:" + nPAButtonCount++;
			nsPath_BeforeUpdate = nsPath;
			update_nsPath("NotActingUponASelectionOnScreen");
			update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
			// This uses the path saved before update_nsPath, because nsPath now belongs to the
			// enclosing level. If no matching EED is found this gives -1, and the caret target
			// below becomes 0.
			int EEDIndex = getIndexOfEEDOfExponentContainingCaretWithThisPath(nsPath_BeforeUpdate);
			setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
			// Putting the caret just past EED leaves the exponent without removing anything. The
			// StartLink, MiddleLink and EndLink steps are tied so they undo as one action.
			setCaretLinkable(EEDIndex + 1, nCaret, "MiddleLink");
			setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
			repaint();
		}
	}

	// start enclosing delimiter
	public static char getCharForSED()
	{
		// Delimiters share plain space and newline chars, so they are told apart only by their
		// sArray tag.
		return ' ';
	}

	// start exponent delimiter
	public static char getCharForSXD()
	{
		return '\n';
	}

	// place holder space
	public static char getCharForPXS()
	{
		return ' ';
	}

	// end exponent delimiter
	public static char getCharForEXD()
	{
		return '\n';
	}

	// end enclosing delimiter
	public static char getCharForEED()
	{
		return ' ';
	}	

	 public synchronized void insertThisHardTermNoSignRepresentingANonDelimitedExponentAsADelimitedExponentLinkable_WithNoUpdateOf_CharacterPositioningArrays
	(int startingArrayPosition, HardTerm ht, String linkIdentifier,boolean firstInsertActionForTheseCharIndices)//Linkable
					{
						if (startingArrayPosition-1 >= 0 && isCharAtThisIndexAClosingBracket(startingArrayPosition-1))
						{//Pre-move caret to visible location
							setCaretNVariablesForThisCharIndexLinkableLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition-1,"RedoAndNorm","MiddleLink");
						}


						// The exponent path comes from the first char of the term, so ht must hold
						// at least one char. SED and EED use the path one level up.
						String tempExponentPath = ht.get(0).sPath;
						String tempExponentParentPath = removeLastSubPathOfThisPath(tempExponentPath);
						Color c = ht.get(0).color;

						// Encloses the term in SED SXD ... EXD EED
						this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition, MTextField.getCharForSED(), "SED", tempExponentParentPath, c, "MiddleLink",firstInsertActionForTheseCharIndices);//Linkable							
						this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition+1, MTextField.getCharForSXD(), "SXD", tempExponentPath, c, "MiddleLink",firstInsertActionForTheseCharIndices);//Linkable
						this.insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition+2, ht, "MiddleLink",firstInsertActionForTheseCharIndices);
						// EXD goes just past the term. For example, with start 10 and a term of
						// size 3, SED is at 10, SXD at 11, the term fills 12–14, EXD is at 15 and
						// EED at 16.
						this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition+2+ht.getSize(), MTextField.getCharForEXD(), "EXD", tempExponentPath, c, "MiddleLink",firstInsertActionForTheseCharIndices);//Linkable	
						this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition+2+ht.getSize()+1, MTextField.getCharForEED(), "EED", tempExponentParentPath, c, "MiddleLink",firstInsertActionForTheseCharIndices);//Linkable	
					}	

	 public synchronized void insertThisHardTermWithSignRepresentingANonDelimitedExponentAsADelimitedExponentLinkable_WithNoUpdateOf_CharacterPositioningArrays
	(int startingArrayPosition, HardTerm ht, String linkIdentifier,boolean firstInsertActionForTheseCharIndices)//Linkable
					{
						if (startingArrayPosition-1 >= 0 && isCharAtThisIndexAClosingBracket(startingArrayPosition-1))
						{//Pre-move caret to visible location
							setCaretNVariablesForThisCharIndexLinkableLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition-1,"RedoAndNorm","MiddleLink");
						}


						String tempExponentPath = ht.get(0).sPath;
						String tempExponentParentPath = removeLastSubPathOfThisPath(tempExponentPath);
						Color c = ht.get(0).color;
						AChar sign = ht.getSign();

						// Encloses the sign and the term in SED SXD ... EXD EED
						this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition, MTextField.getCharForSED(), "SED", tempExponentParentPath, c, "MiddleLink",firstInsertActionForTheseCharIndices);//Linkable							
						this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition+1, MTextField.getCharForSXD(), "SXD", tempExponentPath, c, "MiddleLink",firstInsertActionForTheseCharIndices);//Linkable
						this.insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition+2, sign, "MiddleLink",firstInsertActionForTheseCharIndices);							
						this.insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition+3, ht, "MiddleLink",firstInsertActionForTheseCharIndices);
						// The sign takes one more slot, so the term starts at +3. With start 10
						// and size 3, the sign is at 12, the term fills 13–15, EXD is at 16 and
						// EED at 17.
						this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition+3+ht.getSize(), MTextField.getCharForEXD(), "EXD", tempExponentPath, c, "MiddleLink",firstInsertActionForTheseCharIndices);//Linkable	
						this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(startingArrayPosition+3+ht.getSize()+1, MTextField.getCharForEED(), "EED", tempExponentParentPath, c, "MiddleLink",firstInsertActionForTheseCharIndices);//Linkable	
					}	
	
	// Fills the exponent box ending at the place holder space at this index in yellow
	public synchronized void drawExponentBoxWithPXSAtThisIndex(int nCR1,Graphics g)
					{
						int nCR2 = nCR1-1;
						
						Color temp = g.getColor();
						g.setColor(Color.yellow);
						FontMetrics font = g.getFontMetrics();
						
						int iAscent = this.bfaArrayBaselineAndFontAttributes[nCR1].iAscent;
						int iHeight = this.bfaArrayBaselineAndFontAttributes[nCR1].iHeight;
						int iDescent;
						if (font.getDescent()>=1)
							iDescent = this.bfaArrayBaselineAndFontAttributes[nCR1].iDescent;
						else
							iDescent = 1;

						// nCR1 is the PXS and nCR2 the SXD before it, so nCR1 must be at least 1.
						// The box spans the PXS width. For example, accumulated widths 30 and 38
						// give an 8-pixel box at x=30, reaching from baseline minus ascent for
						// height+1 pixels.
						g.fillRect(iArrayAccumulatedWidth[nCR2],bfaArrayBaselineAndFontAttributes[nCR2].iBaseline-iAscent ,
								iArrayAccumulatedWidth[nCR1]-iArrayAccumulatedWidth[nCR2],
								iHeight+1);				
						//Restore the colours	
						g.setColor(temp);
						temp = null;
						font = null;
					}

	private int getMinSizeOfExponent()
	{
		// At least one place holder space must be between two new lines
		return (2 + 1 + 1 + 1);
	}

	// The caret may not sit between PXS and EXD, SED and SXD, or EXD and EED
	public boolean isThis_nCaret_AForbiddenExponentLocation(int nCaret){
		// Requiring equal paths keeps a PXS from a different structure before an EXD from being
		// treated as this exponent's pair.
		if ( (nCaret-1 >= 0 && nCaret < iCh && sArray[nCaret] != null && sArray[nCaret-1].equals("PXS") && sArray[nCaret].equals("EXD") && sArrayPath[nCaret-1].equals(sArrayPath[nCaret]) ) 
				|| (nCaret-1 >= 0 && nCaret < iCh && sArray[nCaret] != null && sArray[nCaret-1].equals("SED") && sArray[nCaret].equals("SXD") )
				|| (nCaret-1 >= 0 && nCaret < iCh && sArray[nCaret] != null && sArray[nCaret-1].equals("EXD") && sArray[nCaret].equals("EED") ) 
				)
		{			
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Always 1, whatever the font.
	 */
	public int getWidthOfEEDInThisFont(Font font){
		return 1;
	}
	
	public boolean isCaretInsideAnEmptyExponent(){
		
		boolean caretInEmptyExponent = false;
		if (sArray[nCaret]==null)
			return false;
		if (sArray[nCaret].equals("PXS")){
			//SED SXD PXS EXD EED			
			String sCaretPath = sArrayPath[nCaret];
			String sCaretPathExponentParent = removeLastSubPathOfThisPath(sCaretPath);

			// Matches exactly SED SXD PXS EXD EED around the caret. SED and EED must carry the
			// parent path, and SXD, PXS and EXD the caret's path.
			if ( ((nCaret-2)>=0) &&  ((nCaret-1) >=0) &&  sArray[nCaret+1]!=null && sArray[nCaret+2]!=null && sArray[nCaret-2].equals("SED") && sArrayPath[nCaret-2].equals(sCaretPathExponentParent) && sArray[nCaret-1].equals("SXD") && sArrayPath[nCaret-1].equals(sCaretPath) && sArray[nCaret+1].equals("EXD") && sArrayPath[nCaret+1].equals(sCaretPath) && sArray[nCaret+2].equals("EED") && sArrayPath[nCaret+2].equals(sCaretPathExponentParent))
			{
				caretInEmptyExponent = true;
			}
			sCaretPath=null;
			sCaretPathExponentParent=null;		}
		return caretInEmptyExponent;
	}
	
	public boolean isCaretInsideAnExponent(){
		boolean caretInExponent = false;
		if (isPathWithinAnExponent(nsPath))
			caretInExponent = true;
		return caretInExponent;
	}

	public int getIndexOfSEDOfEmptyExponentContainingCaret(){
		int SEDIndex=-1;
		// The scan goes left from the char before the caret and returns -1 when no SED exists.
		for (int nCaretCurrent=nCaret-1;nCaretCurrent>=0;nCaretCurrent--){			
			if (sArray[nCaretCurrent].equals("SED"))
			{
				SEDIndex = nCaretCurrent;
				break;
			}
		}
		return SEDIndex;
	}

	public int getIndexOfEEDOfExponentContainingCaretWithThisPath(String sParameterPath){
		int EEDIndex =  -1;
		if (this.isPathWithinAnExponent(sParameterPath)){
			String sParameterPathAtSmallestPossibleLevel = sParameterPath;
			// Trailing sub-paths are stripped until the path ends in "Exp". The level above that
			// is the path its EED carries.
			while (!doesThisPathEndWithThisSubPath(sParameterPathAtSmallestPossibleLevel,"Exp"))
			{
				sParameterPathAtSmallestPossibleLevel = removeLastSubPathOfThisPath(sParameterPathAtSmallestPossibleLevel);
			}
			String sPathOfExponentToReturn = removeLastSubPathOfThisPath(sParameterPathAtSmallestPossibleLevel);
			// The scan goes rightward from the caret only and returns -1 if no EED is found.
			for (int nCaretCurrent=nCaret; nCaretCurrent<=(iCh-1); nCaretCurrent++){
				if ( sArray[nCaretCurrent].equals("EED") && sArrayPath[nCaretCurrent].equals(sPathOfExponentToReturn))
				{
					EEDIndex = nCaretCurrent;
					break;
				}
			}
			sParameterPathAtSmallestPossibleLevel = null;
			sPathOfExponentToReturn = null;
		}
		return EEDIndex;
	}
	
	public boolean isExponentEmptyWithEEDAtThisIndex(int EEDIndex){
		boolean empty=false;
		int SEDIndex=this.getIndexOfSEDWithEEDAtThisIndex(EEDIndex);
		if (this.isExponentEmptyWithSEDAtThisIndex(SEDIndex))
			empty=true;
		return empty;
	}
	
	public boolean isExponentEmptyWithEXDAtThisIndex(int EXDIndex){
		boolean empty=false;
		
		// EED always directly follows EXD in an exponent.
		if (this.isExponentEmptyWithEEDAtThisIndex(EXDIndex+1))
			empty=true;
		return empty;
	}
	


/**
 * sArray holds one marker code per char slot. sArrayPath holds that slot's comma-delimited path at
 * the same index.
 */
    //This class emulates the behavior of a Swing text field. But the text in it is not typeset horizontally.
    
	public int getIndexOfEXDWithSXDAtThisIndex(int n)
	{
       if (sArray[n]==null) {return -1;}
       if (!sArray[n].equals("SXD")){return -1;}
       int i=-1;
	   String sBeginningPath=sArrayPath[n];
 	   // The search stops at iCh-1, the last real char. It returns -1 when no matching EXD is
 	   // found there.
 	   for (int n1=n+1; n1<=iCh-1; n1++)
       {
          if (n1>iCh-1){break;}
          if (sArray[n1]==null) {continue;}
          if (sArray[n1].equals("EXD"))
          {
           // Only an EXD on the same path closes this SXD. EXDs of nested groups have different
           // paths and are passed over.
           if (sArrayPath[n1].equals(sBeginningPath))
           {
        	i=n1;
           	break;  //get the first EXD with the path of the SXD at this index
           }
          }
       }
       String sBeginningPath_1=null;
       sBeginningPath_1=null;
       return i;	
	}
    public int getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(int n, HardSelection ahs)
    {
       if (n>ahs.getSize()-1){return -1;}
       if (!ahs.get(n).sArrayValue.equals("SXD")){return -1;}
       int i=-1;
	   String sBeginningPath=ahs.get(n).sPath;
	   if (n+1>ahs.getSize()-1){return -1;}
 	   // This works like the sArray search but reads the HardSelection entries, with no null
 	   // skipping.
 	   for (int n1=n+1; n1<=ahs.getSize()-1; n1++)
       {
          if (ahs.get(n1).sArrayValue.equals("EXD"))
          {
           if (ahs.get(n1).sPath.equals(sBeginningPath))
           {
            	i=n1;
           	    break;  //get the first EXD with the path of the SXD at this index
           }
          }
       }
       String sBeginningPath_1=null;
       sBeginningPath_1=null;
       return i;	
    	
    }
    public int getIndexOfEEDWithSXDAtThisIndex(int n)
    {
       // Assumes the EED sits directly after its EXD.
       int ntemp=getIndexOfEXDWithSXDAtThisIndex(n);
       return ntemp+1;	
    }
    public int getIndexOfEEDWithSEDAtThisIndex(int n)
    {
       // Assumes the SXD sits directly after the SED, so the search starts at n+1.
       int i=getIndexOfEXDWithSXDAtThisIndex(n+1)+1;
       return i;	
    }
    public int getIndexOfEEDWithSEDAtThisIndexInThisHardSelection(int n, HardSelection ahs)
    {
       int i=getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(n+1, ahs)+1;
       return i;	
    }
    public int getIndexOfSXDWithEXDAtThisIndex(int n)    
    {
       if (sArray[n]==null) {return -1;}
       if (!sArray[n].equals("EXD")){return -1;}
       int i=-1;
	   String sBeginningPath=sArrayPath[n];
 	   for (int n1=n-1; n1>=0; n1--)
       {
          // Indices past the text end are skipped. The walk goes backward to the nearest SXD on
          // the same path.
          if (n1>iCh-1){continue;}
          if (sArray[n1]==null) {continue;}
          if (sArray[n1].equals("SXD"))
          {
           if (sArrayPath[n1].equals(sBeginningPath))
           {
    	 	 i=n1;
       		 break;  //get the nearest preceding SXD with the path of the EXD at this index	
           }
          }
    	} 
        String sBeginningPath_1=null;
        sBeginningPath_1=null;
        return i;	
     }
     public int getIndexOfSEDWithEXDAtThisIndex(int n)
     {
        int ntemp=getIndexOfSXDWithEXDAtThisIndex(n);
        return ntemp-1;	
     }
     public int getIndexOfSXDWithEEDAtThisIndex(int n)
     {
        // Assumes the EXD sits directly before the EED.
        int ntemp=getIndexOfSXDWithEXDAtThisIndex(n-1);
        return ntemp;	
     }
     public int getIndexOfSEDWithEEDAtThisIndex(int n)
     {
       int i=getIndexOfSXDWithEXDAtThisIndex(n-1)-1;
       return i;	
     }
     /**
      * These fixed offsets hold because SED/SXD and EXD/EED are always adjacent pairs.
      */
     public int getIndexOfSEDWithSXDAtThisIndex(int n){return n-1;}
     public int getIndexOfEEDWithEXDAtThisIndex(int n){return n+1;}
     public int getIndexOfSXDWithSEDAtThisIndex(int n){return n+1;}
     public int getIndexOfEXDWithEEDAtThisIndex(int n){return n-1;}
     
     
     public synchronized void moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(int nIndexOfSED) 
     {
      //place the caret at the SED, then remove characters until the matching EED has been removed
      String sBeginningExponentPath=sArrayPath[nIndexOfSED];	
	  int ntemp;
	  // The edit runs as one linked chain: StartLink, then MiddleLinks, then EndLink. State is
	  // recorded as "Undo" before and "RedoAndNorm" after, so the whole deletion undoes as one
	  // step.
	  if ((nCaret-1)>=0){this.setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");}
	  else {this.setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","StartLink");}
	  // The _WithNoUpdateOf_ calls below skip the positioning arrays. Those arrays are rebuilt
	  // once here and once after the batch.
	  this.updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
	  this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nIndexOfSED, nCaret, "MiddleLink");
	  int n1=0;	  
	  int n2=0;
	  // Each removal at nCaret pulls the next char into that index, so nCaret never moves. The
	  // loop ends only after the EED whose path equals the SED's path is gone. EEDs of nested
	  // exponents carry longer paths and do not stop it.
	  do
	    {if ((sArray[nCaret].equals("EED")))
        {
         if ((sArrayPath[nCaret].equals(sBeginningExponentPath))){n2=1;}
        }
 		this.removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, "MiddleLink");
        if (n2==1){n1=1;}
        else{n1=0;};
	  	} while (n1==0);
	   this.updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
		
	   if ((nCaret-1)>=0){this.setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");}
	   else {this.setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm","EndLink");}
       ntemp=0;return;
	}
    
    public boolean isExponentEmptyWithSEDAtThisIndex(int n)
    {
        // Null checks come first so equals is never called on a null slot. A null anywhere in the
        // five slots means not empty.
        if ((sArray[n]==null)||
        	(sArray[n+1]==null)||
        	(sArray[n+2]==null)||
        	(sArray[n+3]==null)||
        	(sArray[n+4]==null)             
            ) return false;
        // An empty exponent is exactly SED SXD PXS EXD EED in five adjacent slots, with SED and
        // EED on the same path.
        if (!((sArray[n].equals("SED"))&&
        	 (sArray[n+1].equals("SXD"))&&
        	 (sArray[n+2].equals("PXS"))&&
        	 (sArray[n+3].equals("EXD"))&&
        	 (sArray[n+4].equals("EED"))&&
        	 (sArrayPath[n].equals(sArrayPath[n+4]))
            ))
        {return false;}
        return true;
     }

    public boolean isExponentEmptyWithSEDAtThisIndexInThisHardSelection(int n, HardSelection ahs)
    {
        // n+4 must be within the selection, otherwise the five-slot pattern cannot fit.
        if (n+4>ahs.getSize()-1) return false;
        if (!((ahs.get(n).sArrayValue.equals("SED"))&&
        	  (ahs.get(n+1).sArrayValue.equals("SXD"))&&
        	  (ahs.get(n+2).sArrayValue.equals("PXS"))&&
        	  (ahs.get(n+3).sArrayValue.equals("EXD"))&&
        	  (ahs.get(n+4).sArrayValue.equals("EED"))&&
        	  (ahs.get(n).sPath.equals(ahs.get(n+4).sPath))
             ))
        {return false;}
        return true;
     } 
    public boolean isExponentEmptyWithSXDAtThisIndex(int n)
    {
     if ((isExponentEmptyWithSEDAtThisIndex(n-1)))
     {return true;}
     return false;	
    }
    public boolean isCaretWithinAnExponent()
    {
     if (isPathWithinAnExponent(nsPath)){return true;}
     return false;
    }
    public boolean isPathWithinAnExponent(String sPath)
    {
      // A path is a comma-delimited list of button codes. An "Exp" entry anywhere means the caret
      // is inside an exponent at any depth.
      if (doesThisCommaDelimitedStringContain(sPath, "Exp")){return true;}
      return false;
   }
   public boolean isPathWithinTheInnerComponentsOfAnExponent(String sPath)
   {
     // This uses the same test as isPathWithinAnExponent.
     if (doesThisCommaDelimitedStringContain(sPath, "Exp"))
     {return true;}
     return false;
   	}
    public synchronized void setSuperscriptOn(boolean b)
    {
     if (b)
     {
      if ((nCaret-1)>=0)
      {
       // When the char left of the caret is a closing bracket, the caret's n-variables are
       // reloaded from it before the path changes.
       if ((isCharAtThisIndexAClosingBracket(nCaret-1)))
       {setCaretNVariablesForThisCharIndex(nCaret-1);}
      } 
      // The post-increment counter makes every press a distinct string. For example, "Sup:3" is
      // followed by "Off-Sup:4".
      nsLastNetPathAlteringButtonPress="Sup:"+nPAButtonCount++;
      this.update_nsPath("NotActingUponASelectionOnScreen");
      this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);   
     }
     else
     {
      // Turning the superscript off only acts when the path already holds "Sup". Otherwise it only
      // repaints.
      if ((isCaretWithinASuperscript()))
      {
       nsLastNetPathAlteringButtonPress="Off-Sup:"+nPAButtonCount++;
       this.update_nsPath("NotActingUponASelectionOnScreen");
       this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle); 
      }
     }
      this.repaint();  
    	
    }
    public boolean isCaretWithinASuperscript()
    {
     if (isPathWithinASuperscript(nsPath)){return true;}
     return false;
    }
    public boolean isPathWithinASuperscript(String sPath)
    {
      if (doesThisCommaDelimitedStringContain(sPath, "Sup")){return true;}
      return false;
    }
    public synchronized void setSubscriptOn(boolean b)
    {
     if (b)
     {
      if ((nCaret-1)>=0)
      {
       if ((isCharAtThisIndexAClosingBracket(nCaret-1)))
       {setCaretNVariablesForThisCharIndex(nCaret-1);}
      }
      nsLastNetPathAlteringButtonPress="Sub:"+nPAButtonCount++;
      this.update_nsPath("NotActingUponASelectionOnScreen");
      this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);   
     }
     else
     {
      if ((isCaretWithinASubscript()))
      {
       nsLastNetPathAlteringButtonPress="Off-Sub:"+nPAButtonCount++;
       this.update_nsPath("NotActingUponASelectionOnScreen");
       this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle); 
      }
     }
     this.repaint();  
   }
   public boolean isCaretWithinASubscript()
   {
   	if (isPathWithinASubscript(nsPath)){return true;}
   	return false;
   }
   public boolean isPathWithinASubscript(String sPath)
   {
    if (doesThisCommaDelimitedStringContain(sPath, "Sub")){return true;}
   	return false;
   }

   public synchronized void setTensorOn(boolean b, String sButtonPressed, String sTypeOfTensor)
   {  
    if (b)
    {
      int ntemp;
	  // These paths are built from nsPath before update_nsPath runs, so SMD and EMD get the path
	  // outside the tensor. The contravariant and covariant parts get "Con" or "Cov" added to that
	  // path.
	  String sContraBasPath=this.addThisButtonDefnToEndOfThisPath(nsPath, "Con");
	  String sCoBasPath=this.addThisButtonDefnToEndOfThisPath(nsPath, "Cov");
	  String sButtonDefn=nsPath;
	  Color color=AnalyticMath.color_button1stMostRecentColor;
	  // Taken whenever the type is "Mixed", with or without a selection on screen.
	  if (  (!this.isSelectionOnScreen()&&
			 sTypeOfTensor.equals("Mixed")    )
    	  ||
	        (this.isSelectionOnScreen()&&
		     sTypeOfTensor.equals("Mixed")    )
	     )
    {
      if ((nCaret-1)>=0)
      {
	    if ((isCharAtThisIndexAClosingBracket(nCaret-1)))
	    {this.setCaretNVariablesForThisCharIndex(nCaret-1);}
      }
	  nsLastNetPathAlteringButtonPress="Con:"+nPAButtonCount++;
      this.update_nsPath("NotActingUponASelectionOnScreen");
      this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);  
      this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
	              
      this.updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
	  // The selection is deleted inside the same chain, so one undo restores both the selection
	  // and the text that came before the tensor.
	  if (bSelectionOnScreen)
      {this.delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");}
      this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
      // The first two inserts pass true and the rest false, with offsets +1 to +5 from nCaret.
      // Those offsets only add up if the caret has moved past SMD and STD, giving SMD STD PTS ETD
      // SVD PVS EVD EMD in one contiguous run with the caret on PTS.
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "SMD", sButtonDefn, color,"MiddleLink",true);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "STD", sContraBasPath, color,"MiddleLink",true);
   	  this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "PTS",sContraBasPath, color,"MiddleLink",false);
   	  this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+1, '\n', "ETD",sContraBasPath, color,"MiddleLink",false);
   	  this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+2, '\n', "SVD",sCoBasPath, color,"MiddleLink",false);
   	  this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+3, '\n', "PVS",sCoBasPath, color,"MiddleLink",false);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+4, '\n', "EVD",sCoBasPath, color,"MiddleLink",false);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+5, ' ', "EMD",sButtonDefn, color,"MiddleLink",false);
	  this.updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");		   
	  this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
	  if (this.isSelectionOnScreen())
	  {this.removeSelectionOnScreen();}
	  this.repaint();
      ntemp=0; 
    }
	else if (  (!this.isSelectionOnScreen()&&
			    sTypeOfTensor.equals("Contravariant")    )
   	        ||
	           (this.isSelectionOnScreen()&&
		        sTypeOfTensor.equals("Contravariant")    )
	         )
	{
	 if ((nCaret-1)>=0)
	 {
		 if ((isCharAtThisIndexAClosingBracket(nCaret-1)))
		 {this.setCaretNVariablesForThisCharIndex(nCaret-1);}
	 }
	 nsLastNetPathAlteringButtonPress="Con:"+nPAButtonCount++;
     this.update_nsPath("NotActingUponASelectionOnScreen");
     this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);  
     this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
	              
	 this.updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
	 if (bSelectionOnScreen)
	 {this.delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");}
	 this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "SMD", sButtonDefn, color,"MiddleLink",true);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "STD", sContraBasPath, color,"MiddleLink",true);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "PTS",sContraBasPath, color,"MiddleLink",false);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+1, '\n', "ETD",sContraBasPath, color,"MiddleLink",false);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+2, '\n', "SVD",sCoBasPath, color,"MiddleLink",false);
	 // VUF stands in the covariant slot where the mixed layout has PVS. All other slots match the
	 // mixed layout.
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+3, '\n', "VUF",sCoBasPath, color,"MiddleLink",false);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+4, '\n', "EVD",sCoBasPath, color,"MiddleLink",false);
	 this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+5, ' ', "EMD",sButtonDefn, color,"MiddleLink",false);
	 this.updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");		   
	 this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
	 if (this.isSelectionOnScreen())
	 {this.removeSelectionOnScreen();}
	 this.repaint();
	 ntemp=0; 
	}
	else if (  (!this.isSelectionOnScreen()&&
			    sTypeOfTensor.equals("Covariant")    )
	        ||
            (this.isSelectionOnScreen()&&
		     sTypeOfTensor.equals("Covariant")    )
            )
	{
	 if ((nCaret-1)>=0)
	 {
		 if ((isCharAtThisIndexAClosingBracket(nCaret-1)))
		 {this.setCaretNVariablesForThisCharIndex(nCaret-1);}
	 }  
	  nsLastNetPathAlteringButtonPress="Cov:"+nPAButtonCount++;
      this.update_nsPath("NotActingUponASelectionOnScreen");
      this.update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);  
      this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
      this.updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
      if (bSelectionOnScreen)
      {this.delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");}
      this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "SMD", sButtonDefn, color,"MiddleLink",true);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "STD", sContraBasPath, color,"MiddleLink",true);
      // Here five inserts pass true before PVS, so the caret ends on PVS, not PTS. The same
      // eight-slot layout is kept, with TUF in the contravariant slot.
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "TUF",sContraBasPath, color,"MiddleLink",true);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "ETD",sContraBasPath, color,"MiddleLink",true);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "SVD",sCoBasPath, color,"MiddleLink",true);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "PVS",sCoBasPath, color,"MiddleLink",false);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+1, '\n', "EVD",sCoBasPath, color,"MiddleLink",false);
      this.insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+2, ' ', "EMD",sButtonDefn, color,"MiddleLink",false);
      this.updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");		   
      this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
      if (this.isSelectionOnScreen())
      {this.removeSelectionOnScreen();}
      this.repaint();
  	  ntemp=0; 
	} 
    sContraBasPath=null;
    sCoBasPath=null;
    sButtonDefn=null;
    color=null;
   }
   else
   {
	   // Off only acts when the caret sits inside the components of a tensor of the requested
	   // type. Any other case returns without a repaint.
	   if (
	   (isCaretInsideTheComponentsOfAMixedTensor()&&
	    sTypeOfTensor.equals("Mixed")      
	   ) 	
	   ||
	   (isCaretInsideTheComponentsOfAContravariantTensor()&&
	    sTypeOfTensor.equals("Contravariant")      
	   ) 	
	   ||
	   (isCaretInsideTheComponentsOfACovariantTensor()&&
	    sTypeOfTensor.equals("Covariant")      
	   ) 	
	   )
	   {
		  // An empty tensor is removed whole, leaving the caret to the left of where its SMD was.
		  if (isCaretInsideAnEmptyMixedTensor()||
			  isCaretInsideAnEmptyContravariantTensor()||
			  isCaretInsideAnEmptyCovariantTensor()           )
	      {
	    	this.moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(this.getIndexOfSMDOfEmptyTensorContainingCaret());
	    	if (this.isSelectionOnScreen())
	    	{this.removeSelectionOnScreen();}
	      }
	      else if ( (isCaretInsideTheComponentsOfAMixedTensor()||
	    		     isCaretInsideTheComponentsOfAContravariantTensor()||
	    		     isCaretInsideTheComponentsOfACovariantTensor()    
	    		    )
	              )
	    {  
		  int ntemp;
	      int nIndexOfSM1=0;
	   	  if (this.isCaretWithThisPathInsideTheComponentsOfAMixedTensor(nsPath)&&
	   	      sTypeOfTensor.equals("Mixed")     )
	   	  {nIndexOfSM1=this.isCaretWithThisPathInsideTheComponentsOfAMixedTensorReturnSMD(nsPath);}
	   	  else if (this.isCaretWithThisPathInsideTheComponentsOfAContravariantTensor(nsPath)&&
	   	           sTypeOfTensor.equals("Contravariant")     )
	   	  {nIndexOfSM1=this.isCaretWithThisPathInsideTheComponentsOfAContravariantTensorReturnSMD(nsPath);}
	   	  else if (this.isCaretWithThisPathInsideTheComponentsOfACovariantTensor(nsPath)&&
	   	           sTypeOfTensor.equals("Covariant")     )
	   	  {nIndexOfSM1=this.isCaretWithThisPathInsideTheComponentsOfACovariantTensorReturnSMD(nsPath);}
	      int nIndexOfEM1=this.getIndexOfEMDWithSMDAtThisIndex(nIndexOfSM1);
      
	      this.setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");  
    
          // A non-empty tensor is kept. The caret moves just past its EMD and takes its
          // n-variables from the EMD.
          this.setCaretLinkable(nIndexOfEM1+1, nCaret, "MiddleLink");
          this.setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
          ntemp=0;
	    }
	 }
	 else
	 {return;}
	}
   this.repaint();
   
}
/**
 * Contravariant and covariant boxes share one drawing routine, so PTS and PVS boxes look the same.
 */
public synchronized void drawContravariantBoxWithPTSAtThisIndex(int n, Graphics g)
{
 this.drawContravariantOrCovariantBoxWithPTSOrPVSAtThisIndex(n, g);
}
public synchronized void drawCovariantBoxWithPVSAtThisIndex(int n, Graphics g)
{
 this.drawContravariantOrCovariantBoxWithPTSOrPVSAtThisIndex(n, g);
}


/**
 * Text is kept in parallel arrays indexed by character position. Positions below iCh are in use.
 * sArray holds a marker string such as "SMD" or "PTS" for each position, sArrayPath holds a path
 * string, iArrayAccumulatedWidth holds the x of each right edge, and
 * bfaArrayBaselineAndFontAttributes holds each position's vertical metrics.
 */



        
        
        
        /**
         * Fills a yellow box behind the entry at nIndex and restores the caller's colour
         * afterwards. nIndex must be at least 1 because the left edge is read from
         * iArrayAccumulatedWidth[nIndex - 1].
         */
        public synchronized void drawContravariantOrCovariantBoxWithPTSOrPVSAtThisIndex(int nIndex,Graphics g){
                Color color = g.getColor();
                g.setColor(Color.yellow);
                int iAscent = bfaArrayBaselineAndFontAttributes[nIndex].iAscent;
                int iDescent = bfaArrayBaselineAndFontAttributes[nIndex].iDescent;
                int iHeight = bfaArrayBaselineAndFontAttributes[nIndex].iHeight;
                // Descent is clamped to at least 1 so the box never starts exactly at the top of
                // the ascent.
                int iDescentAtLeastOne;
                if (iDescent >= 1){
                        iDescentAtLeastOne = iDescent;
                }else{
                        iDescentAtLeastOne = 1;
                }
                
                int nX = iArrayAccumulatedWidth[nIndex - 1];
                int nY;
                int nHeight;
                if (sArray[nIndex].equals("PTS"))
                {
                        // With baseline 20, ascent 10, descent 3 and height 12, a PTS box has y 13
                        // and height 9. With descent 0 it has y 11 and height 11.
                        nY = bfaArrayBaselineAndFontAttributes[nIndex].iBaseline - iAscent  + iDescentAtLeastOne;
                        nHeight = iHeight - iDescentAtLeastOne;
                }else{
                        // With the same numbers (descent 3), other entries get y 14 and height 8,
                        // which is one pixel lower and one pixel shorter than PTS.
                        nY = bfaArrayBaselineAndFontAttributes[nIndex].iBaseline + iDescent - iAscent  + 1;
                        nHeight = iHeight - iDescentAtLeastOne - 1;
                }
                
                g.fillRect(nX, nY, this.getWidthOfCharacterAtThisIndex(nIndex), nHeight);
                g.setColor(color);
                
                color = null;
        }
        
        /**
         * True only when nIndex lies between one of the listed adjacent marker pairs. Index 0 and
         * any index at or past iCh are never forbidden. The entries at nIndex - 1 and nIndex must
         * be non-null.
         */
        public boolean isThis_nCaret_AForbiddenTensorLocation(int nIndex)
        {
                if ((nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("SMD")&&sArray[nIndex].equals("STD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("STD")&&sArray[nIndex].equals("TUF"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("TUF")&&sArray[nIndex].equals("ETD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("ETD")&&sArray[nIndex].equals("SVD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("SVD")&&sArray[nIndex].equals("VUF"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("VUF")&&sArray[nIndex].equals("EVD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("EVD")&&sArray[nIndex].equals("EMD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("PTS")&&sArray[nIndex].equals("ETD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("PVS")&&sArray[nIndex].equals("EVD")))
                {
                        return true;
                }else{
                        return false;
                }
        }
        
        public int getBaselineOfSTDAtThisIndex(int iSTDIndex)
        {
                return bfaArrayBaselineAndFontAttributes[iSTDIndex].iBaseline;
        }
        
        public int getTopOfSVDAtThisIndex(int nIndexOfSVD)
        {
                return bfaArrayBaselineAndFontAttributes[nIndexOfSVD].iBaseline - bfaArrayBaselineAndFontAttributes[nIndexOfSVD].iAscent;
        }

        public int getOneThirdTheAscentOfTheSVDAtThisIndex(int nIndexOfSVD)
        {
                // The ascent is an int, so the division already truncates. An ascent of 10 gives
                // 3.
                return (int)(Math.floor(bfaArrayBaselineAndFontAttributes[nIndexOfSVD].iAscent / 3));
        }
        
        public int getWidthOfEMDInThisFont(Font font)
        {
                int nEmdWidth;
                // getGraphics returns null while the component is not displayable. The borrowed
                // Graphics is disposed here, and its font is restored before that.
                Graphics g = this.getGraphics();
                Font f = g.getFont();
                g.setFont(font);
                nEmdWidth = 1;
                g.setFont(f);
                g.dispose();
                g = null;
                f = null;
                font = null;
                return nEmdWidth;
        }
        
        private int getMidpointOfEMDAtThisIndex(int nIndexEMD)
        {
                // Right edge minus half the width. A right edge of 40 and a width of 10 give 35.
                // Odd widths round toward the right edge.
                int nMidpoint = iArrayAccumulatedWidth[nIndexEMD] - getWidthOfCharacterAtThisIndex(nIndexEMD) / 2;
                return nMidpoint;
        }
        
        private int getMidpointOfEFDAtThisIndex(int nIndexEFD)
        {
                int nMidpoint = iArrayAccumulatedWidth[nIndexEFD] - getWidthOfCharacterAtThisIndex(nIndexEFD) / 2;
                return nMidpoint;
        }
        
        private int getRHSOfEMDAtThisIndex(int nIndexEMD)
        {
                return iArrayAccumulatedWidth[nIndexEMD];
        }
        
        private int getRHSOfEFDAtThisIndex(int nIndexEFD)
        {
                return iArrayAccumulatedWidth[nIndexEFD];
        }
        
        private int getLHSOfEMDAtThisIndex(int nIndexEMD)
        {
                return iArrayAccumulatedWidth[nIndexEMD] - getWidthOfCharacterAtThisIndex(nIndexEMD);
        }
        
        private int getLHSOfEFDAtThisIndex(int nIndexEFD)
        {
                return iArrayAccumulatedWidth[nIndexEFD] - getWidthOfCharacterAtThisIndex(nIndexEFD);
        }
        
        /**
         * Index 0 gives half its right edge. SDD and SVD use the span from the right edge of their
         * paired SFD or SMD entry. Any other character with width uses its own span.
         */
        private int getMidpointOfCharAtThisIndex(int nLocationOfChar)
        {
                int nMidpointX;
                if (nLocationOfChar == 0)
                {
                        if (iArrayAccumulatedWidth[nLocationOfChar] != 0)
                        {
                                nMidpointX = iArrayAccumulatedWidth[nLocationOfChar] / 2;
                                return nMidpointX;
                        }else{
                                nMidpointX = 0;
                                return nMidpointX;
                        }
                }else if(/*Not first index*/nLocationOfChar - 1 >= 0&&/*Char has a width*/iArrayAccumulatedWidth[nLocationOfChar] != iArrayAccumulatedWidth[nLocationOfChar - 1]){
                        if (/*If it is an EMD...*/sArray[nLocationOfChar] != null&&sArray[nLocationOfChar].equals("EMD"))
                        {
                                return getMidpointOfEMDAtThisIndex(nLocationOfChar);
                                
                        }else if (/*If it is an EFD...*/sArray[nLocationOfChar] != null&&sArray[nLocationOfChar].equals("EFD"))
                        {
                                return getMidpointOfEFDAtThisIndex(nLocationOfChar);
                                
                        }else if (/*If it is an SDD...get the midpoint of the fraction...*/sArray[nLocationOfChar] != null&&sArray[nLocationOfChar].equals("SDD"))
                        {
                                int iCorrespondingNDIndex = getIndexOfSFDWithSDDAtThisIndex(nLocationOfChar);
                                // With the paired entry's right edge at 30 and this right edge at
                                // 70, the midpoint is 50.
                                return iArrayAccumulatedWidth[iCorrespondingNDIndex] + (iArrayAccumulatedWidth[nLocationOfChar] - iArrayAccumulatedWidth[iCorrespondingNDIndex]) / 2;
                                
                        }else if (/*If it is an SVD...*/sArray[nLocationOfChar] != null&&sArray[nLocationOfChar].equals("SVD"))
                        {
                                int iCorrespondingSMDIndex = getIndexOfSMDWithSVDAtThisIndex(nLocationOfChar);
                                return iArrayAccumulatedWidth[iCorrespondingSMDIndex] + (iArrayAccumulatedWidth[nLocationOfChar] - iArrayAccumulatedWidth[iCorrespondingSMDIndex]) / 2;
                                
                        }else{
                                
                                return iArrayAccumulatedWidth[nLocationOfChar - 1] + (iArrayAccumulatedWidth[nLocationOfChar] - iArrayAccumulatedWidth[nLocationOfChar - 1]) / 2;
                        }
                                
                }else{
                        
                        // This is a zero-width character. Walk left to the nearest character with
                        // width and return its midpoint, or 0 when there is none.
                        for (int n = nLocationOfChar - 1; n >= 0; n--)
                        {
                                if (n == 0)
                                {
                                        if (iArrayAccumulatedWidth[n] != 0)
                                        {
                                                return iArrayAccumulatedWidth[n] / 2;
                                        }else{
                                                return 0;
                                        }
                                }

                                if ((n - 1 >= 0)&&(iArrayAccumulatedWidth[n] != iArrayAccumulatedWidth[n - 1]))
                                {
                                        //Found it
                                        return iArrayAccumulatedWidth[n - 1] + (iArrayAccumulatedWidth[n] - iArrayAccumulatedWidth[n - 1]) / 2;
                                }
                                
                        }
                        return 0;
                }
        }
        
        /**
         * SDD and SVD take the left edge of their paired SFD or SMD entry. The entry at
         * iIndexOfChar must be non-null.
         */
        public int getLHSOfCharAtThisIndex(int iIndexOfChar)
        {
                if (sArray[iIndexOfChar].equals("EMD"))
                {
                        return getLHSOfEMDAtThisIndex(iIndexOfChar);
                }else if (sArray[iIndexOfChar].equals("EFD"))
                {
                        return getLHSOfEFDAtThisIndex(iIndexOfChar);
                }else if (sArray[iIndexOfChar].equals("SDD"))
                {
                        int iCorrespondingIndexOfNDField = getIndexOfSFDWithSDDAtThisIndex(iIndexOfChar);
                        return getLHSOfCharAtThisIndex(iCorrespondingIndexOfNDField);

                }else if (sArray[iIndexOfChar].equals("SVD"))
                {
                        int iCorrespondingIndexOfMField = getIndexOfSMDWithSVDAtThisIndex(iIndexOfChar);
                        return getLHSOfCharAtThisIndex(iCorrespondingIndexOfMField);

                }else if (iIndexOfChar - 1 >= 0)
                {
                        return iArrayAccumulatedWidth[iIndexOfChar - 1];
                }else{
                        return 0;
                }
        }
        
        public int getRHSOfCharAtThisIndex(int iIndexOfChar)
        {
                // An empty field returns 0 for any index, so index 0 can be asked for before
                // anything is typed.
                if (this.iCh == 0)
                {
                        return 0;
                }else{
                        return iArrayAccumulatedWidth[iIndexOfChar];
                }
        }
        
        public int getMidpointBetweenLHSofSMDandRHSofEMDWithSMDAtThisIndex(int iIndexOfRootField)
        {
                int iIndexOfEndMultipleField = getIndexOfEMDWithSMDAtThisIndex(iIndexOfRootField);
                int iLHSOfRootField = getLHSOfCharAtThisIndex(iIndexOfRootField);
                int iRHSOfEndMultipleField = getRHSOfEMDAtThisIndex(iIndexOfEndMultipleField);
                // A left edge of 10 and a right edge of 31 give 20.
                int iMidpointX = iLHSOfRootField + (iRHSOfEndMultipleField - iLHSOfRootField) / 2;
                return iMidpointX;
        }
        
        //----------------------------------------------------------

        public int getTopOfHighestCharInContravariantPartOfTensorWithThisSMD(int iIndexOfSMDOfTensor)
        {
                // The STD entry is taken to sit directly after its SMD.
                int iIndexOfSTDOfTensor = iIndexOfSMDOfTensor + 1;
                int iIndexOfETDOfTensor = getIndexOfETDWithSMDAtThisIndex(iIndexOfSMDOfTensor);
                int iTop = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSTDOfTensor, iIndexOfETDOfTensor);
                return iTop;
        }
        
        public int getBottomOfLowestCharInContravariantPartOfTensorWithThisSMD(int iIndexOfSMDOfTensor)
        {
                int iIndexOfSTDOfTensor = iIndexOfSMDOfTensor + 1;
                int iIndexOfETDOfTensor = getIndexOfETDWithSMDAtThisIndex(iIndexOfSMDOfTensor);
                int iBottom = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSTDOfTensor, iIndexOfETDOfTensor);
                return iBottom;
        }
        
        public int getTopOfHighestCharInCovariantPartOfTensorWithThisSMD(int iIndexOfSMDOfTensor)
        {
                int iIndexOfSVDOfTensor = getIndexOfSVDWithSMDAtThisIndex(iIndexOfSMDOfTensor);
                int iIndexOfEVDOfTensor = getIndexOfEVDWithSVDAtThisIndex(iIndexOfSVDOfTensor);
                int iTop = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSVDOfTensor, iIndexOfEVDOfTensor);
                return iTop;
        }
        
        public int getBottomOfLowestCharInCovariantPartOfTensorWithThisSMD(int iIndexOfSMDOfTensor)
        {
                int iIndexOfSVDOfTensor = getIndexOfSVDWithSMDAtThisIndex(iIndexOfSMDOfTensor);
                int iIndexOfEVDOfTensor = getIndexOfEVDWithSVDAtThisIndex(iIndexOfSVDOfTensor);
                int iBottom = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSVDOfTensor, iIndexOfEVDOfTensor);
                return iBottom;
        }
        
        public int getTopOfHighestCharInNumeratorOfFractionWithThisSFD(int iIndexOfSFDofTensor)
        {
                int iIndexOfENDofTensor = getIndexOfENDWithSFDAtThisIndex(iIndexOfSFDofTensor);
                // The numerator range starts right after the SFD entry and runs up to and
                // including the END entry.
                int iTop = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSFDofTensor + 1, iIndexOfENDofTensor);
                return iTop;
        }
        
        public int getBottomOfLowestCharInNumeratorOfFractionWithThisSFD(int iIndexOfSFDofTensor)
        {
                int iIndexOfSNDofTensor = getIndexOfSNDWithSFDAtThisIndex(iIndexOfSFDofTensor);
                int iIndexOfENDofTensor = getIndexOfENDWithSNDAtThisIndex(iIndexOfSNDofTensor);
                int iTop = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSNDofTensor, iIndexOfENDofTensor);
                return iTop;
        }
        
        public int getTopOfHighestCharInDenominatorOfFractionWithThisSFD(int iIndexOfSFDofTensor)
        {
                int iIndexOfSDDofTensor = getIndexOfSDDWithSFDAtThisIndex(iIndexOfSFDofTensor);
                int iIndexOfEDDofTensor = getIndexOfEDDWithSDDAtThisIndex(iIndexOfSDDofTensor);
                int iTop = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSDDofTensor, iIndexOfEDDofTensor);
                return iTop;
        }
        
        public int getBottomOfLowestCharInDenominatorOfFractionWithThisSFD(int iIndexOfSFDofTensor)
        {
                int iIndexOfSDDofTensor = getIndexOfSDDWithSFDAtThisIndex(iIndexOfSFDofTensor);
                int iIndexOfEDDofTensor = getIndexOfEDDWithSFDAtThisIndex(iIndexOfSFDofTensor);
                int iBottom = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSDDofTensor, iIndexOfEDDofTensor);
                return iBottom;
        }
        
        /**
         * Returns the smallest top y in the range. If iLow is greater than iHigh, the result stays
         * Integer.MAX_VALUE.
         */
        public int getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(int iLow, int iHigh)
        {
                //y grows downwards, so the highest char has the smallest top
                int iTop = Integer.MAX_VALUE;
                int n = iLow;
                int above = 0;
                while(n <= iHigh)
                {
                        //---------Handle square roots first------------
                        if (sArray[n].equals("SSD"))
                        {
                                // A square root counts as one unit. Its top includes the bar,
                                // minus one more pixel, and scanning resumes after its ESD entry.
                                int iIndexOfESD = getIndexOfESDWithSSDAtThisIndex(n);
                                above = getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(n) - 1;
                                // If the root closes beyond iHigh, scanning stops here instead of
                                // running past the range.
                                if (iIndexOfESD + 1 > iHigh)
                                {
                                        if (above < iTop)
                                        {
                                                iTop = above;
                                        }
                                        return iTop;
                                }
                                n = iIndexOfESD + 1;
                        }else{
                                if (n <= this.iCh - 1&&n + 1 <= this.iCh - 1&&sArray[n] != null&&sArray[n].equals("STD")&&sArray[n + 1].equals("TUF"))
                                {
                                        // An STD followed by TUF counts as the whole contravariant
                                        // part. It takes the top of its SMD entry, and scanning
                                        // resumes after the ETD entry.
                                        int iSMDIndex = getIndexOfSMDWithSTDAtThisIndex(n);
                                        above = bfaArrayBaselineAndFontAttributes[iSMDIndex].iBaseline - bfaArrayBaselineAndFontAttributes[iSMDIndex].iAscent;
                                        n = getIndexOfETDWithSTDAtThisIndex(n) + 1;
                                }else{
                                        // An embellished character adds its extra height above the
                                        // ascent.
                                        above = bfaArrayBaselineAndFontAttributes[n].iBaseline - bfaArrayBaselineAndFontAttributes[n].iAscent - this.ifCharacterAtThisIndexIsEmbellishedReturnExtraHeight(n);
                                        n++;
                                }
                        }
                        if (above < iTop)
                        {
                                iTop = above;
                        }
                }
                return iTop;
        }
        
        /**
         * Returns the largest bottom y in the range. If iLow is greater than iHigh, the result
         * stays Integer.MIN_VALUE.
         */
        public int getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(int iLow, int iHigh)
        {
                int iBottom = Integer.MIN_VALUE;
                int n = iLow;
                int below = 0;
                while(n <= iHigh)
                {
                        if (this.iCh <= this.iCh - 1&&n + 1 <= this.iCh - 1&&sArray[n] != null&&sArray[n].equals("SVD")&&sArray[n + 1].equals("VUF"))
                        {
                                int iSMDIndex = getIndexOfSMDWithSVDAtThisIndex(n);
                                below = bfaArrayBaselineAndFontAttributes[iSMDIndex].iBaseline - bfaArrayBaselineAndFontAttributes[iSMDIndex].iAscent + bfaArrayBaselineAndFontAttributes[iSMDIndex].iHeight;
                                n = getIndexOfEVDWithSVDAtThisIndex(n) + 1;
                        }else{
                                // Bottom is top plus height. Baseline 20, ascent 10 and height 14
                                // give 24.
                                below = bfaArrayBaselineAndFontAttributes[n].iBaseline - bfaArrayBaselineAndFontAttributes[n].iAscent + bfaArrayBaselineAndFontAttributes[n].iHeight;
                                n++;
                        }
                        if (below > iBottom)
                        {
                                iBottom = below;
                        }
                }
                return iBottom;
        }
        
        public int getTopOfCaret()
        {
                return nBaselineAndFontAttributes.iBaseline - nBaselineAndFontAttributes.iAscent;
        }

        public int getBottomOfCaret()
        {
                return nBaselineAndFontAttributes.iBaseline + nBaselineAndFontAttributes.iDescent;
        }
        
        public int doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces()
        {
                int iCorrespondingSMDIndex;
                // The search starts at the caret itself, so an SMD right at the caret counts.
                iCorrespondingSMDIndex = (this.doesThisIndexHaveASMDAtOrToTheRightOfItIgnoringPossibleInterveningSpaces(nCaret));
                return iCorrespondingSMDIndex;
        }
        
        //Returns the index of the first SMD at or right of the given index, skipping spaces; -1 if there is none
        public int doesThisIndexHaveASMDAtOrToTheRightOfItIgnoringPossibleInterveningSpaces(int n/*Start search at our index*/)
        {
                int iCorrespondingSMDIndex = -1;
                // Only spaces may come between the start and the SMD. Any other character ends the
                // search with -1.
                for (int m = n; m < iCh; m++)
                {
                        if ((m <= iCh - 1)&&(sArray[m] != null)&&(sArray[m].equals("SMD")))
                        {
                                iCorrespondingSMDIndex = m;
                                break;
                        }else if((m <= iCh - 1)&&chArray[m] == ' ')
                        {
                                //Skip spaces and go on to the next char to the right
                                continue;
                        }
                        //Any other char ends the search
                        break;
                }
                return iCorrespondingSMDIndex;
        }
        
        public boolean isCaretInsideAnEmptyMixedTensor()
        {
                // Two layouts match. In the first, the caret is on PTS, after SMD STD and before
                // ETD SVD PVS EVD EMD. In the second, the caret is on PVS, after SMD STD PTS ETD
                // SVD and before EVD EMD. The path checks make each start marker and its end
                // marker share a path, so they belong to the same level.
                if ((nCaret - 2 >= 0&&nCaret - 1 >= 0&&(sArrayPath[nCaret] != null)&&(sArrayPath[nCaret + 1] != null)&&(sArrayPath[nCaret + 2] != null)&&(sArrayPath[nCaret + 3] != null)&&(sArrayPath[nCaret + 4] != null)&&(sArrayPath[nCaret + 5] != null)&&(sArray[nCaret - 2].equals("SMD"))&&(sArray[nCaret - 1].equals("STD"))&&(sArray[nCaret].equals("PTS"))&&(sArray[nCaret + 1].equals("ETD"))&&(sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1])))&&(sArray[nCaret + 2].equals("SVD"))&&(sArray[nCaret + 3].equals("PVS"))&&(sArray[nCaret + 4].equals("EVD"))&&((sArrayPath[nCaret + 2]).equals(sArrayPath[nCaret + 4]))&&(sArray[nCaret + 5].equals("EMD"))&&((sArrayPath[nCaret - 2]).equals(sArrayPath[nCaret + 5]))||(nCaret - 1 >= 0&&nCaret - 2 >= 0&&nCaret - 3 >= 0&&nCaret - 4 >= 0&&nCaret - 5 >= 0&&(sArrayPath[nCaret] != null)&&(sArrayPath[nCaret + 1] != null)&&(sArrayPath[nCaret + 2] != null)&&(sArray[nCaret - 1].equals("SVD"))&&(sArray[nCaret].equals("PVS"))&&(sArray[nCaret + 1].equals("EVD"))&&(sArray[nCaret + 2].equals("EMD"))&&((sArrayPath[nCaret - 1]).equals(sArrayPath[nCaret + 1])))&&(sArray[nCaret - 5].equals("SMD"))&&(sArray[nCaret - 4].equals("STD"))&&(sArray[nCaret - 3].equals("PTS"))&&(sArray[nCaret - 2].equals("ETD"))&&((sArrayPath[nCaret - 4]).equals(sArrayPath[nCaret - 2]))&&((sArrayPath[nCaret - 5]).equals(sArrayPath[nCaret + 2])))
                {
                        return true;
                }else{
                        return false;
                }
                
        }
        
        //----------------------------------------------------------
        public boolean isCaretInsideAnEmptyContravariantTensor()
        {
                // The caret is on PTS with SMD STD before it and ETD SVD VUF EVD EMD after it. The
                // paths must match for STD and ETD, SVD and EVD, and SMD and EMD.
                if ((nCaret - 2 >= 0&&nCaret - 1 >= 0&&(sArrayPath[nCaret] != null)&&(sArrayPath[nCaret + 1] != null)&&(sArrayPath[nCaret + 2] != null)&&(sArrayPath[nCaret + 3] != null)&&(sArrayPath[nCaret + 4] != null)&&(sArrayPath[nCaret + 5] != null)&&(sArray[nCaret - 2].equals("SMD"))&&(sArray[nCaret - 1].equals("STD"))&&(sArray[nCaret].equals("PTS"))&&(sArray[nCaret + 1].equals("ETD"))&&(sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1])))&&(sArray[nCaret + 2].equals("SVD"))&&(sArray[nCaret + 3].equals("VUF"))&&(sArray[nCaret + 4].equals("EVD"))&&(sArray[nCaret + 5].equals("EMD"))&&((sArrayPath[nCaret + 2]).equals(sArrayPath[nCaret + 4]))&&((sArrayPath[nCaret - 2]).equals(sArrayPath[nCaret + 5])))
                {
                        return true;
                }else{
                        return false;
                }
                
        }
        
        //----------------------------------------------------------
        public boolean isCaretInsideAnEmptyCovariantTensor()
        {
                // The caret is on PVS with SMD STD TUF ETD SVD before it and EVD EMD after it. The
                // paths must match for SVD and EVD, STD and ETD, and SMD and EMD.
                if ((nCaret - 1 >= 0&&nCaret - 2 >= 0&&nCaret - 3 >= 0&&nCaret - 4 >= 0)&&(sArrayPath[nCaret] != null)&&(sArrayPath[nCaret + 1] != null)&&(sArrayPath[nCaret + 2] != null)&&(sArray[nCaret - 1].equals("SVD"))&&(sArray[nCaret].equals("PVS"))&&(sArray[nCaret + 1].equals("EVD"))&&(sArray[nCaret + 2].equals("EMD"))&&((sArrayPath[nCaret - 1]).equals(sArrayPath[nCaret + 1]))&&(sArray[nCaret - 5].equals("SMD"))&&(sArray[nCaret - 4].equals("STD"))&&(sArray[nCaret - 3].equals("TUF"))&&(sArray[nCaret - 2].equals("ETD"))&&((sArrayPath[nCaret - 4]).equals(sArrayPath[nCaret - 2]))&&((sArrayPath[nCaret - 5]).equals(sArrayPath[nCaret + 2])))
                {
                        return true;
                }else{
                        return false;
                }
        }
        
        /**
         * Empty means SVD is followed directly by PVS, EVD and EMD. SVD and EVD must share a path,
         * and the EMD path must equal the EVD path after removeLastSubPathOfThisPath.
         */
        public boolean isCovariantPartEmptyWithSMDAtThisIndex(int iSMDIndexOfCovariantTensor)
        {
                int iSTDIndexOfCovariantTensor = iSMDIndexOfCovariantTensor + 1;
                int iSVDIndexOfCovariantTensor = getIndexOfSVDWithSTDAtThisIndex(iSTDIndexOfCovariantTensor);
                
                //Is there anything between the SVD and EVD?
                if ((sArray[iSVDIndexOfCovariantTensor].equals("SVD"))&&(sArray[iSVDIndexOfCovariantTensor + 1].equals("PVS"))&&(sArray[iSVDIndexOfCovariantTensor + 2].equals("EVD"))&&(sArrayPath[iSVDIndexOfCovariantTensor].equals(sArrayPath[iSVDIndexOfCovariantTensor + 2]))&&(sArray[iSVDIndexOfCovariantTensor + 3].equals("EMD"))&&(sArrayPath[iSVDIndexOfCovariantTensor + 3].equals(this.removeLastSubPathOfThisPath(sArrayPath[iSVDIndexOfCovariantTensor + 2]))))
                {
                        return true;
                }else{
                        return false;
                }
        }

        //---------------------------------------------------------------------------------



/**
 * Text is held as parallel arrays indexed by character position; tensors are runs of delimiter
 * tokens (SMD, STD…ETD, SVD…EVD, EMD) whose paths record nesting.
 */

// <editor-fold defaultstate="collapsed" desc="Declarations">
    
//  </editor-fold>
    
 
    public boolean isCovariantPartEmptyWithSMDAtThisIndexInThisHardSelection(int iCovariantPartSMDIndex,HardSelection hSelection){
        boolean bIsCovariantPartEmptyWithSMDAtThisIndex=false;
        // The STD of this tensor sits at SMD+1, which is why the index passed to the SVD lookup is
        // one past the SMD.
        int iCovPanelSMD0         =getIndexOfSVDWithSTDAtThisIndexInThisHardSelection(iCovariantPartSMDIndex+1,hSelection);
        int iCovPanelSMDPVSIndex  =iCovPanelSMD0+1;
        int iCovPanelSMDEVDIndex  =iCovPanelSMD0+2;
        int iCovPanelSMDEMDIndex  =iCovPanelSMD0+3;

            // An empty covariant part is the run SVD, PVS, EVD, EMD at four consecutive slots,
            // with SVD and EVD on the same path and EMD one level up from that path; anything
            // between SVD and EVD makes this false.
            if (    hSelection.get(iCovPanelSMD0 ).sArrayValue.equals("SVD")
                && hSelection.get(iCovPanelSMDPVSIndex).sArrayValue.equals("PVS")
                && hSelection.get(iCovPanelSMDEVDIndex).sArrayValue.equals("EVD")
                && hSelection.get(iCovPanelSMD0 ).sPath
                          .equals(hSelection.get(iCovPanelSMDEVDIndex).sPath)//equality of this string-var pair essential for what follows below
                && hSelection.get(iCovPanelSMDEMDIndex).sArrayValue.equals("EMD")
                && hSelection.get(iCovPanelSMDEMDIndex).sPath
                          .equals(removeLastSubPathOfThisPath(
                                      hSelection.get(iCovPanelSMDEVDIndex).sPath)))
                                                   bIsCovariantPartEmptyWithSMDAtThisIndex=true;
        
        return bIsCovariantPartEmptyWithSMDAtThisIndex;
    }
    
    /**
     * The STD of the tensor sits at SMD+1.
     */
    public boolean isContravariantPartEmptyWithSMDAtThisIndex(int iContravariantPartSMDIndex){
        boolean bIsContravariantPartEmptyWithSMDAtThisIndex=false;
        int iContravPanelSMD0=iContravariantPartSMDIndex+1;

            // An empty contravariant part is STD, PTS, ETD at SMD+1..SMD+3 with STD and ETD on the
            // same path; there is no bounds or null check here, unlike the HardSelection variant.
            if (     sArray[(iContravPanelSMD0)   ].equals("STD")
                && sArray[(iContravPanelSMD0)+1 ].equals("PTS")
                && sArray[(iContravPanelSMD0)+2 ].equals("ETD")
                && sArrayPath[(iContravPanelSMD0)]
                          .equals(sArrayPath[(iContravPanelSMD0)+2]))
                                  bIsContravariantPartEmptyWithSMDAtThisIndex=true;
        
        return bIsContravariantPartEmptyWithSMDAtThisIndex;
    }
    
    public boolean isContravariantPartEmptyWithSMDAtThisIndexInThisHardSelection(int iContravariantPartSMDIndex,HardSelection hSelection){
        boolean bIsContravariantPartEmptyWithSMDAtThisIndex=false;
        int iContravPanelSMD0=iContravariantPartSMDIndex+1;

        // With the STD at SMD+1, the ETD would sit at SMD+3; if that is past the last element of
        // the selection, return false before any get() call.
        if ( (iContravPanelSMD0+2)>(hSelection.getSize()-1) )
            return false;
        
            if (     hSelection.get(iContravPanelSMD0).sArrayValue.equals("STD")
                && hSelection.get(iContravPanelSMD0+1).sArrayValue.equals("PTS")
                && hSelection.get(iContravPanelSMD0+2).sArrayValue.equals("ETD")
                && hSelection.get(iContravPanelSMD0).sPath
                          .equals(hSelection.get(iContravPanelSMD0+2).sPath))
                                  bIsContravariantPartEmptyWithSMDAtThisIndex=true;
        
        return bIsContravariantPartEmptyWithSMDAtThisIndex;
    }
    
    public boolean isTensorEmptyWithSMDAtThisIndex(int iSMDIndex){
        boolean bIsTensorEmpty=false;
        // Mixed is tested first because it needs both parts empty; a covariant or contravariant
        // tensor only needs the part that has no placeholder to be empty.
        if (    isTensorWithSMDAtThisIndexAMixedTensor(iSMDIndex)
            && isContravariantPartEmptyWithSMDAtThisIndex(iSMDIndex)
            && isCovariantPartEmptyWithSMDAtThisIndex(iSMDIndex) ){
            bIsTensorEmpty=true;
        }
        else if (    isTensorWithThisSMDAContravariantTensor(iSMDIndex)
                  && isContravariantPartEmptyWithSMDAtThisIndex(iSMDIndex) ){
            bIsTensorEmpty=true;
        }
        else if (    isTensorWithThisSMDACovariantTensor(iSMDIndex)
                  && isCovariantPartEmptyWithSMDAtThisIndex(iSMDIndex) ){
            bIsTensorEmpty=true;
        }
        return bIsTensorEmpty;
    }
    
    public boolean isCaretInsideTheComponentsOfAMixedTensor(){
        boolean bIsCaretInsideTheComponentsOfAMixedTensor=false;
        if (    isPathWithinContravariantTensorComponents(nsPath)
             || isPathWithinCovariantTensorComponents(nsPath)
           ){
            if ( getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfAMixedTensor=true;
        }
        return bIsCaretInsideTheComponentsOfAMixedTensor;
    }

    public boolean isCaretWithThisPathInsideTheComponentsOfAMixedTensor(String nsPathToUse){
        boolean bIsCaretInsideTheComponentsOfAMixedTensor=false;
        // nsPathToUse only gates the check; the innermost-tensor lookup below takes no path and
        // works from the current caret.
        if (    isPathWithinContravariantTensorComponents(nsPathToUse)
             || isPathWithinCovariantTensorComponents(nsPathToUse)
           ){
            if ( getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfAMixedTensor=true;
        }
        return bIsCaretInsideTheComponentsOfAMixedTensor;
    }
    
    public int    isCaretInsideTheContravariantComponentsOfAMixedTensorReturnSMD(){
        int iSMDOfMixedTensor=-1;
        iSMDOfMixedTensor=getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantPart();
        return iSMDOfMixedTensor;
    }

    public int    isCaretInsideTheCovariantComponentsOfAMixedTensorReturnSMD(){
        int iSMDOfMixedTensor=-1;
        iSMDOfMixedTensor=getIndexOfSMDOfInnermostMixedTensorContainingCaretInCovariantPart();
        return iSMDOfMixedTensor;
    }
    
    public boolean isCaretInsideTheComponentsOfAContravariantTensor(){
        boolean bIsCaretInsideTheComponentsOfAContravariantTensor=false;
        if ( isPathWithinContravariantTensorComponents(nsPath) ){
                if ( getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfAContravariantTensor=true;
        }
        return bIsCaretInsideTheComponentsOfAContravariantTensor;
    }
    
    public boolean isCaretInsideTheComponentsOfAContravariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD(int iSMD){
        boolean bIsCaretInsideTheComponentsOfAContravariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD=false;
        if ( isPathWithinContravariantTensorComponents(nsPath) ){
            int iSMDofTensorWhereCaretIs=getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart();
            if (    iSMDofTensorWhereCaretIs!=-1 
                    && iSMDofTensorWhereCaretIs>iSMD
                )bIsCaretInsideTheComponentsOfAContravariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD=true;
        }
        return bIsCaretInsideTheComponentsOfAContravariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD;
    }

    public boolean isCaretWithThisPathInsideTheComponentsOfAContravariantTensor(String nsPathToUse){
        boolean bIsCaretInsideTheComponentsOfAContravariantTensor=false;
        // nsPathToUse only gates the check; the lookup below takes no path and works from the
        // current caret.
        if ( isPathWithinContravariantTensorComponents(nsPathToUse) ){
                if ( getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfAContravariantTensor=true;
        }
        return bIsCaretInsideTheComponentsOfAContravariantTensor;
    }
    
    public boolean isCaretInsideTheComponentsOfACovariantTensor(){
        boolean bIsCaretInsideTheComponentsOfACovariantTensor=false;
        if ( isPathWithinCovariantTensorComponents(nsPath) ){
                if ( getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfACovariantTensor=true;
        }
        return bIsCaretInsideTheComponentsOfACovariantTensor;
    }
    
    public boolean isCaretInsideTheComponentsOfACovariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD(int iSMD){
        boolean bIsCaretInsideTheComponentsOfACovariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD=false;
        if ( isPathWithinCovariantTensorComponents(nsPath) ){
            int iSMDofTensorWhereCaretIs=getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart();
            if (    iSMDofTensorWhereCaretIs!=-1 
                    && iSMDofTensorWhereCaretIs>iSMD
                )bIsCaretInsideTheComponentsOfACovariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD=true;
        }
        return bIsCaretInsideTheComponentsOfACovariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD;
    }
    
    public boolean isCaretWithThisPathInsideTheComponentsOfACovariantTensor(String nsPathToUse){
        boolean bIsCaretInsideTheComponentsOfACovariantTensor=false;
        // nsPathToUse only gates the check; the lookup below takes no path and works from the
        // current caret.
        if ( isPathWithinCovariantTensorComponents(nsPathToUse) ){
                if ( getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfACovariantTensor=true;
        }
        return bIsCaretInsideTheComponentsOfACovariantTensor;
    }
    
    /**
     * Returns the innermost mixed tensor's SMD when the caret path lies in any tensor components,
     * otherwise -1.
     */
    public int isCaretInsideTheComponentsOfAMixedTensorReturnSMD(){
        int iReturnedSMDOfMixedTensor=-1;
        if (    isPathWithinContravariantTensorComponents(nsPath)
             || isPathWithinCovariantTensorComponents(nsPath)
           ){
            return getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart();      
        }
        return iReturnedSMDOfMixedTensor;
    }
    
    public int isCaretWithThisPathInsideTheComponentsOfAMixedTensorReturnSMD(String nsPathToUse){
        int iReturnedSMDOfMixedTensor=-1;
        // Only the gate uses nsPathToUse; the returned SMD comes from the caret-based lookup, or
        // -1 if the gate fails.
        if (    isPathWithinContravariantTensorComponents(nsPathToUse)
             || isPathWithinCovariantTensorComponents(nsPathToUse)
           ){
            return getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart();      
        }
        return iReturnedSMDOfMixedTensor;
    }
    
    public int isCaretInsideTheComponentsOfAContravariantTensorReturnSMD(){
        int iReturnedSMDOfContravariantTensor=-1;
        if ( isPathWithinContravariantTensorComponents(nsPath) 
                ){
            return getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart();      
        }
        return iReturnedSMDOfContravariantTensor;
    }
    
    public int isCaretWithThisPathInsideTheComponentsOfAContravariantTensorReturnSMD(String nsPathToUse){
        int iReturnedSMDOfContravariantTensor=-1;
        if ( isPathWithinContravariantTensorComponents(nsPathToUse) ){
            return getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart();      
        }
        return iReturnedSMDOfContravariantTensor;
    }
    
    public int isCaretInsideTheComponentsOfACovariantTensorReturnSMD(){
        int iReturnedSMDOfCovariantTensor=-1;
        if ( isPathWithinCovariantTensorComponents(nsPath) 
                ){
            return getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart();      
        }
        return iReturnedSMDOfCovariantTensor;
    }
    
    public int isCaretWithThisPathInsideTheComponentsOfACovariantTensorReturnSMD(String nsPathToUse){
        int iReturnedSMDOfMCovariantTensor=-1;
        if ( isPathWithinCovariantTensorComponents(nsPathToUse) 
                ){
            return getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart();      
        }
        return iReturnedSMDOfMCovariantTensor;
    }

    public boolean isCharAtThisIndexWithinMixedTensorComponents(int n){
        boolean bIsCharAtThisIndexWithinMixedTensorComponents=false;
        // A null path means no character is stored at n, so it is outside every tensor.
        if ( sArrayPath[n]==null ){
            return bIsCharAtThisIndexWithinMixedTensorComponents;//false
        }
        int iSMDTensorIndexContainingMixedTensorOfThisCaret=0;
        if (    isPathWithinContravariantTensorComponents(sArrayPath[n])
             || isPathWithinCovariantTensorComponents(sArrayPath[n])
           ){
            // Only reached when the path lies inside contravariant or covariant components, so the
            // initial 0 is always overwritten before use.
            iSMDTensorIndexContainingMixedTensorOfThisCaret=getIndexOfSMDOfTensorContainingThisIndexInContravariantOrCovariantPart(n);      
            if ( isTensorWithSMDAtThisIndexAMixedTensor(iSMDTensorIndexContainingMixedTensorOfThisCaret)) {
                bIsCharAtThisIndexWithinMixedTensorComponents=true;
            } 
        }
        return bIsCharAtThisIndexWithinMixedTensorComponents;
    }
    
    public boolean isCharAtThisIndexWithinContravariantTensorComponents(int n){
        boolean bIsCharAtThisIndexWithinContravariantTensorComponents=false;
        if ( sArrayPath[n]==null ){
            return bIsCharAtThisIndexWithinContravariantTensorComponents;//false
        }
        if ( isPathWithinContravariantTensorComponents(sArrayPath[n]) ){
            bIsCharAtThisIndexWithinContravariantTensorComponents=true;
        }
        return bIsCharAtThisIndexWithinContravariantTensorComponents;
    }

    public boolean isCharAtThisIndexWithinCovariantTensorComponents(int n){
        boolean bIsCharAtThisIndexWithinCovariantTensorComponents=false;
        if ( sArrayPath[n]==null ){
            return bIsCharAtThisIndexWithinCovariantTensorComponents;//false
        }
        if ( isPathWithinCovariantTensorComponents(sArrayPath[n]) ){
            bIsCharAtThisIndexWithinCovariantTensorComponents=true;
        }
        return bIsCharAtThisIndexWithinCovariantTensorComponents;
    }

    public boolean isCharAtThisIndexWithinAMixedTensor(int n){
        boolean bIsCharAtThisIndexWithinAMixedTensor=false;
        // An EMD counts as inside a tensor of any kind here; the same EMD test appears in the
        // contravariant and covariant variants.
        if (   isCharAtThisIndexWithinMixedTensorComponents(n)
            || sArray[n].equals("EMD")
          )return true;
        return bIsCharAtThisIndexWithinAMixedTensor;
    }
    
    public boolean isCharAtThisIndexWithinAContravariantTensor(int n){
        boolean bIsCharAtThisIndexWithinAContravariantTensor=false;
        if (   isCharAtThisIndexWithinContravariantTensorComponents(n)
            || sArray[n].equals("EMD")
          )return true;
        return bIsCharAtThisIndexWithinAContravariantTensor;
    }
    
    public boolean isCharAtThisIndexWithinACovariantTensor(int n){
        boolean bIsCharAtThisIndexWithinACovariantTensor=false;
        if (   isCharAtThisIndexWithinCovariantTensorComponents(n)
            || sArray[n].equals("EMD")
          )return true;
        return bIsCharAtThisIndexWithinACovariantTensor;
    }
    
    public boolean isThisSelectionAMixedTensor(Selection s){
        boolean bIsThisSelectionAMixedTensor=false;
        // Trimmed so leading or trailing spaces in the selection do not stop a match.
        int iSMDOfSelectedItem=ifThisSelectionIsATensorOfAnyKindReturnItsSMD(s.trim());
        if (iSMDOfSelectedItem!=-1){//then your selection matches a tensor
            if (isTensorWithSMDAtThisIndexAMixedTensor(iSMDOfSelectedItem)){//then it is a mixed tensor
                bIsThisSelectionAMixedTensor=true;
            }
        }
        return bIsThisSelectionAMixedTensor;
    }
    
    public boolean isThisSelectionAContravariantTensor(Selection s){
        boolean bIsThisSelectionAContravariantTensor=false;
        int iSMDOfSelectedItem=ifThisSelectionIsATensorOfAnyKindReturnItsSMD(s.trim());
        if (iSMDOfSelectedItem!=-1){//then your selection matches a tensor
            if (isTensorWithThisSMDAContravariantTensor(iSMDOfSelectedItem)){//then it is a contravariant tensor
                bIsThisSelectionAContravariantTensor=true;
            }
        }
        return bIsThisSelectionAContravariantTensor;
    }
    
    public boolean isThisSelectionACovariantTensor(Selection s){
        boolean bIsThisSelectionACovariantTensor=false;
        int iSMDOfSelectedItem=ifThisSelectionIsATensorOfAnyKindReturnItsSMD(s.trim());
        if (iSMDOfSelectedItem!=-1){//then your selection matches a tensor
            if (isTensorWithThisSMDACovariantTensor(iSMDOfSelectedItem)){//then it is a covariant tensor
                bIsThisSelectionACovariantTensor=true;
            }
        }
        return bIsThisSelectionACovariantTensor;
    }
    
    public int ifThisSelectionIsATensorOfAnyKindReturnItsSMD(Selection s){
        Selection sTrimmed=s.trim();
        // First look for an SMD at or right of the trimmed start, skipping spaces; if none, a
        // selection that ends on an EMD still counts as that tensor; -1 when neither holds.
        int iSMDSelected=doesThisIndexHaveASMDAtOrToTheRightOfItIgnoringPossibleInterveningSpaces(sTrimmed.startIndex);
        if (iSMDSelected==-1){//then test endOfSelectionCharacter
            if (sArray[sTrimmed.endIndex].equals("EMD"))//then the selection ends at a tensor's EMD
                iSMDSelected=getIndexOfSMDWithEMDAtThisIndex(sTrimmed.endIndex);
        }
        return iSMDSelected;
    }
    
    public boolean isCharToLeftOfCaretAMixedTensor(){
        boolean bIsCharToLeftOfCaretAMixedTensor=false;
        return bIsCharToLeftOfCaretAMixedTensor;
    }
    
    public boolean isCharToLeftOfCaretAContravariantTensor(){
        boolean bIsCharToLeftOfCaretAContravariantTensor=false;
        return bIsCharToLeftOfCaretAContravariantTensor;
    }
    
    public boolean isCharToLeftOfCaretACovariantTensor(){
        boolean bIsCharToLeftOfCaretACovariantTensor=false;
        return bIsCharToLeftOfCaretACovariantTensor;
    }
    
    /**
     * Scans from iLeftOfThisIndex down to 0, including the start index; slots at iCh or beyond and
     * null slots are skipped, and -1 means none found.
     */
    public int    getFirstDelimiterOfThisTypeAtOrToTheLeftOfThisIndex(String delimiterType,int iLeftOfThisIndex){
        int    iDelimiterMatchingDelimiterType=-1;
        for ( int k=iLeftOfThisIndex;k>=0;k--){
            if ( (k<=iCh-1) && sArray[k]!=null && sArray[k].equals(delimiterType) )
                {iDelimiterMatchingDelimiterType=k;
                        break;
                }
        }
        return iDelimiterMatchingDelimiterType;
    }

    /**
     * Like the "AtOr" variant but excludes the start: for a start of 5 it checks 4 down to 0.
     */
    public int    getFirstDelimiterOfThisTypeToTheLeftOfThisIndex(String delimiterType,int iLeftOfThisIndex){
        int    iDelimiterMatchingDelimiterType=-1;
        for ( int k=iLeftOfThisIndex-1;k>=0;k--){
            if ( (k<=iCh-1) &&  sArray[k]!=null && sArray[k].equals(delimiterType) )
                {iDelimiterMatchingDelimiterType=k;
                        break;
                }
        }
        return iDelimiterMatchingDelimiterType;
    }
    
    /**
     * Scans from iRightOfThisIndex up to iCh-1 inclusive; returns -1 if the type is not found or
     * the start is already past iCh-1.
     */
    public int    getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex(String delimiterType,int iRightOfThisIndex){
        int    iDelimiterMatchingDelimiterType=-1;
        for ( int k=iRightOfThisIndex;k<=iCh-1;k++){
            if ( (k<=iCh-1) && sArray[k]!=null && sArray[k].equals(delimiterType) )
                {iDelimiterMatchingDelimiterType=k;
                        break;
                }
        }
        return iDelimiterMatchingDelimiterType;
    }    

    /**
     * Like the "AtOr" variant but excludes the start: for a start of 5 and iCh of 9 it checks 6 to
     * 8.
     */
    public int    getFirstDelimiterOfThisTypeToTheRightOfThisIndex(String delimiterType,int iRightOfThisIndex){
        int    iDelimiterMatchingDelimiterType=-1;
        for ( int k=iRightOfThisIndex+1;k<=iCh-1;k++){
            if ( (k<=iCh-1) &&  sArray[k]!=null && sArray[k].equals(delimiterType) )
                {iDelimiterMatchingDelimiterType=k;
                        break;
                }
        }
        return iDelimiterMatchingDelimiterType;
    }    
    
    public boolean isCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor(){
            boolean bIsCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor=false;
            if ( nCaret-1>=0 && sArray[nCaret-1].equals("STD") && nsPath.equals(sArrayPath[nCaret-1]) ){
                // The SMD sits directly before the STD, so its index is the STD index minus one,
                // nCaret-2.
                int iSMDofSTD=nCaret-1-1;
                if (isVUFinPlaceInTensorWithSMDAtThisIndex(iSMDofSTD))bIsCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor=true;
            }
            return bIsCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor;
    }
    
    public boolean isCaretLeftOfETDWithPathOfETDInsideAContravariantTensor(){
            boolean bIsCaretLeftOfETDWithPathOfETDInsideAContravariantTensor=false;
            // The null check makes a caret on an unfilled slot return false instead of throwing.
            if ( (sArray[nCaret]!=null)
                    && sArray[nCaret].equals("ETD")
                    && nsPath.equals(sArrayPath[nCaret]) ){
                int iSMDofSTD=getIndexOfSMDWithETDAtThisIndex(nCaret);
                if (    isVUFinPlaceInTensorWithSMDAtThisIndex(iSMDofSTD)
                        )
                    bIsCaretLeftOfETDWithPathOfETDInsideAContravariantTensor=true;
            }
            return bIsCaretLeftOfETDWithPathOfETDInsideAContravariantTensor;
    }
    
    public boolean isCaretRightOfSVDWithPathOfSVDInsideACovariantTensor(){
            boolean bIsCaretRightOfSVDWithPathOfSVDInsideAContravariantTensor=false;
            if (   nCaret-1>=0
                   && sArray[nCaret-1].equals("SVD") 
                   && nsPath.equals(sArrayPath[nCaret-1]) ){
                // The SMD is looked up from the SVD index because the SVD's distance from the SMD
                // varies with the contravariant content.
                int iSMDofSVD=getIndexOfSMDWithSVDAtThisIndex(nCaret-1);
                if (isTUFinPlaceInTensorWithSMDAtThisIndex(iSMDofSVD))bIsCaretRightOfSVDWithPathOfSVDInsideAContravariantTensor=true;
            }
            return bIsCaretRightOfSVDWithPathOfSVDInsideAContravariantTensor;
    }
    
    public boolean isCaretLeftOfEVDWithPathOfEVDInsideACovariantTensor(){
            boolean bIsCaretLeftOfEVDWithPathOfEVDInsideAContravariantTensor=false;
            // The null check makes a caret on an unfilled slot return false instead of throwing.
            if ( (sArray[nCaret]!=null)
                    && sArray[nCaret].equals("EVD")
                    && nsPath.equals(sArrayPath[nCaret]) ){
                int iSMDofETD=getIndexOfSMDWithEVDAtThisIndex(nCaret);
                if (    isTUFinPlaceInTensorWithSMDAtThisIndex(iSMDofETD)
                        )
                    bIsCaretLeftOfEVDWithPathOfEVDInsideAContravariantTensor=true;
            }
            return bIsCaretLeftOfEVDWithPathOfEVDInsideAContravariantTensor;
    }
    
    public boolean isVUFinPlaceInTensorWithSMDAtThisIndex(int iSMDIndex){
            boolean bisVUFinPlaceInTensorWithSMDAtThisIndex=false;
            int iSVDIndex=getIndexOfSVDWithSMDAtThisIndex(iSMDIndex);
            // A VUF right after the SVD is what marks a tensor as contravariant; the SVD is found
            // through the lookup because its position depends on the contravariant content.
            if (sArray[iSVDIndex+1].equals("VUF"))bisVUFinPlaceInTensorWithSMDAtThisIndex=true;
            return bisVUFinPlaceInTensorWithSMDAtThisIndex;
    }
    
    public boolean isVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection(int iSMDIndex,HardSelection hSelection){
            boolean bisVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection=false;
            int iSVDIndex=getIndexOfSVDWithSMDAtThisIndexInThisHardSelection(iSMDIndex,hSelection);
            if (hSelection.get(iSVDIndex+1).sArrayValue.equals("VUF"))bisVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection=true;
            return bisVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection;
    }
    
    public boolean isTUFinPlaceInTensorWithSMDAtThisIndex(int iSMDIndex){
            boolean bisTUFinPlaceInTensorWithSMDAtThisIndex=false;
            // A TUF right after the STD (SMD+2) is what marks a tensor as covariant.
            if (sArray[iSMDIndex+2].equals("TUF"))bisTUFinPlaceInTensorWithSMDAtThisIndex=true;
            return bisTUFinPlaceInTensorWithSMDAtThisIndex;
    }

    public boolean isTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection(int iSMDIndex,HardSelection hSelection){
            boolean bisTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection=false;
            if (hSelection.get(iSMDIndex+2).sArrayValue.equals("TUF"))bisTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection=true;
            return bisTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection;
    }
    
    /**
     * Starts as true and turns false if either placeholder is found, so any SMD with neither TUF
     * at SMD+2 nor VUF after its SVD counts as mixed.
     */
    public boolean isTensorWithSMDAtThisIndexAMixedTensor(int iSMDIndex){
            boolean bIsTensorWithSMDAtThisIndexAMixedTensor=true;
            if (    isTUFinPlaceInTensorWithSMDAtThisIndex(iSMDIndex)
                 || isVUFinPlaceInTensorWithSMDAtThisIndex(iSMDIndex)
                   )bIsTensorWithSMDAtThisIndexAMixedTensor=false;
            return bIsTensorWithSMDAtThisIndexAMixedTensor;
    }
    
    public boolean isTensorWithThisSMDAContravariantTensor(int iSMDIndex){
            boolean bIsTensorWithThisSMDAContravariantTensor=false;
            if (   isVUFinPlaceInTensorWithSMDAtThisIndex(iSMDIndex)
                   )bIsTensorWithThisSMDAContravariantTensor=true;
            return bIsTensorWithThisSMDAContravariantTensor;
    }

    public boolean isTensorWithThisSMDAContravariantTensorInThisHardSelection(int iSMDIndex,HardSelection hSelection){
            boolean bIsTensorWithThisSMDAContravariantTensorInThisHardSelection=false;
            if (   isVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection(iSMDIndex,hSelection)
                   )bIsTensorWithThisSMDAContravariantTensorInThisHardSelection=true;
            return bIsTensorWithThisSMDAContravariantTensorInThisHardSelection;
    }
    
    public boolean isTensorWithThisSMDACovariantTensor(int iSMDIndex){
            boolean bIsTensorWithThisSMDACovariantTensor=false;
            if (   isTUFinPlaceInTensorWithSMDAtThisIndex(iSMDIndex)
                   )bIsTensorWithThisSMDACovariantTensor=true;
            return bIsTensorWithThisSMDACovariantTensor;
    }
    
    public boolean isTensorWithThisSMDACovariantTensorInThisHardSelection(int iSMDIndex,HardSelection hSelection){
            boolean bisTensorWithThisSMDACovariantTensorInThisHardSelection=false;
            if ( isTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection(iSMDIndex,hSelection) )
                bisTensorWithThisSMDACovariantTensorInThisHardSelection=true;
            return bisTensorWithThisSMDACovariantTensorInThisHardSelection;
    }
        
    public boolean isTensorWithThisEMDAMixedTensor(int iEMDIndex){
            boolean bIsTensorWithThisEMDAMixedTensor=false;
            if (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithEMDAtThisIndex(iEMDIndex)))
                bIsTensorWithThisEMDAMixedTensor=true;
            return bIsTensorWithThisEMDAMixedTensor;
    }
    
    public boolean isTensorWithThisEMDAContravariantTensor(int iEMDIndex){
            boolean bIsTensorWithThisEMDAContravariantTensor=false;
            if (isTensorWithThisSMDAContravariantTensor(getIndexOfSMDWithEMDAtThisIndex(iEMDIndex)))
                bIsTensorWithThisEMDAContravariantTensor=true;
            return bIsTensorWithThisEMDAContravariantTensor;
    }
    
    public boolean isTensorWithThisEMDACovariantTensor(int iEMDIndex){
            boolean bIsTensorWithThisEMDACovariantTensor=false;
            if (isTensorWithThisSMDACovariantTensor(getIndexOfSMDWithEMDAtThisIndex(iEMDIndex)))
                                          bIsTensorWithThisEMDACovariantTensor=true;
            return bIsTensorWithThisEMDACovariantTensor;
    }
    
    /**
     * Only acts on a covariant tensor; any other SMD leaves the text unchanged.
     */
    public synchronized void removeTUFfromCovariantTensorTherebyMakingItAMixedTensor(int iSMDIndex){
        if ( isTensorWithThisSMDACovariantTensor(iSMDIndex) ){
            // The Start, Middle and End link tags make the remove and the insert one linked group,
            // so they are undone and redone together; the opening "Undo" call must come before any
            // change and "RedoAndNorm" after the last one.
            updateCharacterPositioningArrays_Linkable("Undo","StartLink");
            int iTUFIndex=iSMDIndex+2;
            //replace the TUF placeholder with an empty contravariant part marker
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iTUFIndex,"MiddleLink");
            // Path and colour are read after the removal, so they come from whatever now occupies
            // iTUFIndex; swapping these two calls would copy them from the TUF instead.
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iTUFIndex,' ',"PTS",sArrayPath[iTUFIndex],colorArray[iTUFIndex],"MiddleLink",false);
            updateCharacterPositioningArrays_Linkable("RedoAndNorm","EndLink");
        }
    }
    
    /**
     * Only acts on a contravariant tensor; any other SMD leaves the text unchanged.
     */
    public synchronized void removeVUFfromContravariantTensorTherebyMakingItAMixedTensor(int iSMDIndex){
        if ( isTensorWithThisSMDAContravariantTensor(iSMDIndex) ){
            // Same linked group as the TUF variant: the opening "Undo" must precede the remove and
            // "RedoAndNorm" must follow the insert.
            updateCharacterPositioningArrays_Linkable("Undo","StartLink");
            int iVUFIndex=getIndexOfSVDWithSMDAtThisIndex(iSMDIndex)+1;
            //replace the VUF placeholder with an empty covariant part marker
            removeCharacterLinkable(iVUFIndex,"MiddleLink");
            // Path and colour are read after the removal, so they come from whatever now occupies
            // iVUFIndex; the PVS must land at the same slot the VUF held, right after the SVD.
            insertCharacterLinkable(iVUFIndex,' ',"PVS",sArrayPath[iVUFIndex],colorArray[iVUFIndex],"MiddleLink",false);
            updateCharacterPositioningArrays_Linkable("RedoAndNorm","EndLink");
        }
    }
    


/**
 * <p>MTextField: </p>
 *
 * <p>Contains Commands, utilities, and classes used to render, animate, and manipulate the numbers, geometric rendering, and animation of the App.
 * Contains modal dialog boxes.
 */






   /**
    * The contravariant part of the tensor whose SMD is at i is laid out as STD at i+1, placeholder
    * at i+2 and ETD at i+3. The placeholder at i+2 is swapped for TUF. Nothing changes unless the
    * tensor is mixed and that part is empty.
    */
   public void addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_SMDAtThisIndex(int i, String sNewContravariantMoveCaretCommand) {

      boolean boo01 = sNewContravariantMoveCaretCommand.equals("MoveCaretRightOfSVD");
      boolean boo02 = sNewContravariantMoveCaretCommand.equals("MoveCaretLeftOfEVD");

      // A bad command only prints a warning. Later, the caret step treats anything other than
      // MoveCaretRightOfSVD like MoveCaretLeftOfEVD.
      if (!boo01 && !boo02) {
         System.out.println("addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_STDAtThisIndex(..) Improper 2nd Parameter");
      }

      if (isTensorWithSMDAtThisIndexAMixedTensor(i) && isContravariantPartEmptyWithSMDAtThisIndex(i)) {

         String sNewContravariantPath = nsPath;
         boolean boo = isPathWithinContravariantTensorComponents(sNewContravariantPath);

         if (!boo) {

            // The edit is bracketed: positioning arrays go to "Undo" under StartLink before the
            // swap and to "RedoAndNorm" under EndLink after it. Every step in between is tagged
            // MiddleLink, so keep new steps inside the bracket.
            updateCharacterPositioningArrays_Linkable("Undo", "StartLink");

            int iContravariant = i + 2;
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iContravariant, "MiddleLink");

            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iContravariant, ' ', "TUF", sArrayPath[iContravariant], colorArray[iContravariant], "MiddleLink", false);

            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "EndLink");
         } else { //isPathWithinContravariantTensorComponents(sNewContravariantPath)

            // This branch also moves the caret, so caret variables are bracketed around the
            // positioning-array bracket.
            setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");

            updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");

            int iContravariant = i + 2; //Contravariant
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iContravariant, "MiddleLink");
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iContravariant, '\n', "TUF", sArrayPath[iContravariant], colorArray[iContravariant], "MiddleLink", false);

            //Now reposition caret

            if (boo01) {

               setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(getIndexOfSVDWithSMDAtThisIndex(i) + 1, nCaret, "MiddleLink");

            } else { //boo02

               if (!isCovariantPartEmptyWithSMDAtThisIndex(i)) {

                  setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(getIndexOfEVDWithSMDAtThisIndex(i), nCaret, "MiddleLink");

               } else { //isCovariantPartEmptyWithSMDAtThisIndex(i)

                  // When the covariant part is empty, the caret goes just right of the SVD, which
                  // is left of the placeholder, rather than left of the EVD.
                  setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(getIndexOfSVDWithSMDAtThisIndex(i) + 1, nCaret, "MiddleLink");

               }
            }

            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");

            setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");

         }

      }

   }
   /**
    * This mirrors the TUF case. The covariant placeholder at SVD+1 is swapped for VUF, and the SVD
    * index is looked up before the edit.
    */
   public void addVUFtoEmpyCovariantPartOfMixedTensorTherebyMakingItAPureContravariantTensor_SMDAtThisIndex(int i, String sNewCovariantMoveCaretCommand) {

      boolean boo01 = sNewCovariantMoveCaretCommand.equals("MoveCaretRightOfSTD");
      boolean boo02 = sNewCovariantMoveCaretCommand.equals("MoveCaretLeftOfETD");


      if (!boo01 && !boo02) {
         System.out.println("addVUFtoEmpyCovariantPartOfMixedTensorTherebyMakingItAPureContravariantTensor_SMDAtThisIndex(..) Improper 2nd Parameter");
      }

      if (isTensorWithSMDAtThisIndexAMixedTensor(i) && isCovariantPartEmptyWithSMDAtThisIndex(i)) {

         int iSVDIndex = getIndexOfSVDWithSMDAtThisIndex(i);

         String sNewCovariantPath = nsPath;
         boolean boo = isPathWithinCovariantTensorComponents(sNewCovariantPath);

         if (!boo) {

            updateCharacterPositioningArrays_Linkable("Undo", "StartLink");

            int iCovariant = iSVDIndex + 1; //Covariant
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCovariant, "MiddleLink");

            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCovariant, ' ', "VUF", sArrayPath[iCovariant], colorArray[iCovariant], "MiddleLink", false);

            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "EndLink");
         } else { //isPathWithinCovariantTensorComponents(sNewCovariantPath)

            setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");

            updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");

            int iCovariant = iSVDIndex + 1; //Covariant
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCovariant, "MiddleLink");
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iCovariant, '\n', "VUF", sArrayPath[iCovariant], colorArray[iCovariant], "MiddleLink", false);

            //Now reposition caret

            if (boo01) {

               setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(i + 2, nCaret, "MiddleLink");

            } else { //boo02

               if (!isContravariantPartEmptyWithSMDAtThisIndex(i)) {

                  setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(getIndexOfETDWithSVDAtThisIndex(iSVDIndex), nCaret, "MiddleLink");

               } else { //isContravariantPartEmptyWithSMDAtThisIndex == true

                  // When the contravariant part is empty, the caret goes just right of the STD at
                  // i+1.
                  setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(i + 2, nCaret, "MiddleLink");

               }
            }

            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");

            setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");

         }
      }
   }

   public boolean isCaretLeftOfPTSInsideContravariantPartOfAnEmptyMixedTensor() {

      // The expected layout runs from nCaret-2 to nCaret+5: SMD STD PTS ETD SVD PVS EVD EMD, with
      // matching paths on each delimiter pair. Indices up to nCaret+5 must lie inside the arrays.
      if (
          (nCaret-2)>=0 && (nCaret-1)>= 0 &&
          sArrayPath[nCaret] != null && sArrayPath[nCaret+1] != null
          && sArrayPath[nCaret+2] != null && sArrayPath[nCaret+3] != null && sArrayPath[nCaret+4] != null && sArrayPath[nCaret+5] != null &&
          sArray[nCaret-2].equals("SMD")
          && sArray[nCaret-1].equals("STD")
          && sArray[nCaret].equals("PTS")
          && sArray[nCaret+1].equals("ETD")
          && sArrayPath[nCaret-1].equals(sArrayPath[nCaret+1])  //STD and ETD Paths equal
          && sArray[nCaret+2].equals("SVD")
          && sArray[nCaret+3].equals("PVS")
          && sArray[nCaret+4].equals("EVD")
          && sArrayPath[nCaret+2].equals(sArrayPath[nCaret+4])  //SVD and EVD Paths equal
          && sArray[nCaret+5].equals("EMD")
          && sArrayPath[nCaret-2].equals(sArrayPath[nCaret+5])  //SMD and EMD Paths equal
          )  {

         return true;
      } else {

         return false;
      }
   }

   /**
    * This is the same eight-character layout seen from the covariant placeholder, running from
    * nCaret-5 to nCaret+2.
    */
   public boolean isCaretLeftOfPVSInsideCovariantPartOfAnEmptyMixedTensor() {

      if (
          (nCaret - 1) >= 0 && (nCaret - 2) >= 0 && (nCaret - 3) >= 0 && (nCaret - 4) >= 0 &&
          (nCaret - 5) >= 0 &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArrayPath[nCaret + 2] != null &&
          sArray[nCaret - 1].equals("SVD") &&
          sArray[nCaret].equals("PVS") &&
          sArray[nCaret + 1].equals("EVD") && sArray[nCaret + 2].equals("EMD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) //SVD and EVD Paths equal
          && sArray[nCaret - 5].equals("SMD") && sArray[nCaret - 4].equals("STD") &&
          sArray[nCaret - 3].equals("PTS") && sArray[nCaret - 2].equals("ETD") &&
          sArrayPath[nCaret - 4].equals(sArrayPath[nCaret - 2]) //STD and ETD Paths equal
          && sArrayPath[nCaret - 5].equals(sArrayPath[nCaret + 2]) //SMD and EMD Paths equal
          ) {


         return true;
      } else {

         return false;
      }
   }

   /**
    * Only STD PTS ETD is checked around the caret. The SMD is assumed to sit directly before the
    * STD, at nCaret-2.
    */
   public boolean isCaretLeftOfPTSInsideEmptyContravariantPartOfAMixedTensor() {

      if (
          (nCaret - 1) >= 0 &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArray[nCaret - 1].equals("STD") &&
          sArray[nCaret].equals("PTS") &&
          sArray[nCaret + 1].equals("ETD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) //STD and ETD Paths equal
          ) {

         int iSTDIndex = nCaret - 1;
         int iSMDIndex = iSTDIndex - 1;

         if (isTensorWithSMDAtThisIndexAMixedTensor(iSMDIndex) && isContravariantPartEmptyWithSMDAtThisIndex(iSMDIndex)) {
            return true;

         } else {
            return false;
         }

      } else {

         return false;
      }
   }

   public boolean isCaretLeftOfPVSInsideEmptyCovariantPartOfAMixedTensor() {


      if (
          (nCaret - 1) >= 0 &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArray[nCaret - 1].equals("SVD") &&
          sArray[nCaret].equals("PVS") &&
          sArray[nCaret + 1].equals("EVD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) //SVD and EVD Paths equal
          ) {

         // The SVD is not adjacent to its SMD, so the SMD is found through the matching STD. This
         // variable then holds the SMD index.
         int iSVDIndex = nCaret - 1;
         iSVDIndex = getIndexOfSMDWithSVDAtThisIndex(iSVDIndex);

         if (isTensorWithSMDAtThisIndexAMixedTensor(iSVDIndex) && isCovariantPartEmptyWithSMDAtThisIndex(iSVDIndex)) {

            return true;

         } else {
            return false;
         }

      } else {

         return false;
      }
   }

   /**
    * A TUF or VUF in a part marks a pure tensor. Here the covariant part holds VUF while the
    * contravariant part holds the PTS placeholder.
    */
   public boolean isCaretLeftOfPTSInsideAnEmptyContravariantTensor() {

      if (
          (nCaret - 1) >= 0 &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArrayPath[nCaret + 2] != null &&
          sArrayPath[nCaret + 3] != null &&
          sArrayPath[nCaret + 4] != null &&
          sArray[nCaret - 1].equals("STD") &&
          sArray[nCaret].equals("PTS") &&
          sArray[nCaret + 1].equals("ETD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) //STD and ETD Paths equal
          &&
          sArray[nCaret + 2].equals("SVD") &&
          sArray[nCaret + 3].equals("VUF") &&
          sArray[nCaret + 4].equals("EVD") &&
          sArrayPath[nCaret + 2].equals(sArrayPath[nCaret + 4]) //SVD and EVD Paths equal
          ) {

         return true;

      } else {

         return false;
      }
   }
   /**
    * Here the contravariant part holds TUF and the caret sits left of the PVS placeholder.
    */
   public boolean isCaretLeftOfPVSInsideAnEmptyCovariantTensor() {

      if (
          (nCaret - 1) >= 0 && (nCaret - 2) >= 0 && (nCaret - 3) >= 0 && (nCaret - 4) >= 0 &&
          sArrayPath[nCaret] != null &&
          sArrayPath[nCaret + 1] != null &&
          sArray[nCaret - 1].equals("SVD") &&
          sArray[nCaret].equals("PVS") &&
          sArray[nCaret + 1].equals("EVD") &&
          sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1]) //SVD and EVD Paths equal
          &&
          sArray[nCaret - 4].equals("STD") &&
          sArray[nCaret - 3].equals("TUF") &&
          sArray[nCaret - 2].equals("ETD") &&
          sArrayPath[nCaret - 4].equals(sArrayPath[nCaret - 2]) //STD and ETD Paths equal
          ) {

         return true;

      } else {

         return false;
      }
   }

   /**
    * A part counts as empty and in use only when its PTS placeholder sits between delimiters of
    * equal path. A TUF in that slot fails this test.
    */
   public boolean isContravariantPartEmptyAndInUseWithSTDAtThisIndex(int i) {

      if (sArrayPath[i] != null && sArrayPath[i + 1] != null &&
          sArray[i].equals("STD") && sArray[i + 1].equals("PTS") && sArray[i + 2].equals("ETD") && sArrayPath[i].equals(sArrayPath[i + 2])) {

         return true;
      } else {
         return false;
      }
   }
   public boolean isCovariantPartEmptyAndInUseWithSVDAtThisIndex(int i) {

      if (sArrayPath[i] != null && sArrayPath[i + 1] != null &&
          sArray[i].equals("SVD") && sArray[i + 1].equals("PVS") && sArray[i + 2].equals("EVD") && sArrayPath[i].equals(sArrayPath[i + 2])) {

         return true;
      } else {
         return false;
      }
   }

   public boolean isMixedTensorEmptyWithSMDAtThisIndex(int i) {

      if (isContravariantPartEmptyWithSMDAtThisIndex(i) && isCovariantPartEmptyWithSMDAtThisIndex(i)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * This matches "Con" anywhere in the comma-delimited path, so a deeper component such as
    * Bas,Con,Num passes. The "simple" checks below pass only when the path ends with the sub-path.
    */
   public boolean isPathWithinContravariantTensorComponents(String sNewPath) {

      if (doesThisCommaDelimitedStringContain(sNewPath, "Con")) {

         return true;
      } else {

         return false;
      }
   }
   public boolean isPathWithinCovariantTensorComponents(String sNewPath) {

      if (doesThisCommaDelimitedStringContain(sNewPath, "Cov")) {

         return true;
      } else {

         return false;
      }
   }
   public boolean isPathThatOfASimpleContravariantTensorComponent(String sNewPath) {

      if (doesThisPathEndWithThisSubPath(sNewPath, "Con")) {

         return true;
      } else {

         return false;
      }
   }
   public boolean isPathThatOfASimpleCovariantTensorComponent(String sNewPath) {

      if (doesThisPathEndWithThisSubPath(sNewPath, "Cov")) {

         return true;
      } else {

         return false;
      }
   }

   /**
    * nsPath must lie at or after the STD path at i+1. It must then be that path, that path plus
    * Sqr, or end in Den, Den,Sqr, Cov or Cov,Sqr. The empty branches mean "allowed".
    */
   public boolean isItPossibleToDownArrowFromContravariantPartIntoCovariantPartOfThisMixedTensorWithThisSMD(int i) {

      String sFirstPath = sArrayPath[i + 1];

      if (!isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sFirstPath, nsPath)) {
         return false;
      }

      if (nsPath.equals(sFirstPath) || nsPath.equals(addThisButtonDefnToEndOfThisPath(sFirstPath, "Sqr"))) {

      } else if (doesThisPathEndWithThisSubPath(nsPath, "Den") ||
                 doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Den,Sqr") ||
                 doesThisPathEndWithThisSubPath(nsPath, "Cov") ||
                 doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Cov,Sqr")
                 ) {

      } else {
         return false;
      }

      return true;
   }

   /**
    * Likewise, nsPath must lie at or after the SVD path. It must then be that path, that path plus
    * Sqr, or end in Num, Num,Sqr, Con or Con,Sqr.
    */
   public boolean isItPossibleToUpArrowFromCovariantPartIntoContravariantPartOfThisMixedTensorWithThisSMD(int i) {

      String sStartSVDPath = sArrayPath[getIndexOfSVDWithSMDAtThisIndex(i)]; //i is the SMD charIndex

      if (!isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sStartSVDPath, nsPath)) {

         return false;
      }

      if (nsPath.equals(sStartSVDPath) || nsPath.equals(addThisButtonDefnToEndOfThisPath(sStartSVDPath, "Sqr"))) {

      } else if (doesThisPathEndWithThisSubPath(nsPath, "Num") ||
                 doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Num,Sqr")
                 ||
                 doesThisPathEndWithThisSubPath(nsPath, "Con")
                 ||
                 doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Con,Sqr")
                 ) {

      } else {
         return false;
      }

      return true;
   }

   /**
    * This returns the nearest SMD strictly left of the caret, or -1 when there is none. It does
    * not check that the tensor is empty.
    */
   public int getIndexOfSMDOfEmptyTensorContainingCaret() {

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         if (sArray[i].equals("SMD")) {

            iIndex = i;
            break;
         }
      }

      return iIndex;
   }

   /**
    * Scanning left from the caret, the first qualifying SMD is the innermost, because inner
    * tensors start later. The caret must be strictly before the EMD.
    */
   public int getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart() {

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         if (sArray[i].equals("SMD") && isTensorWithSMDAtThisIndexAMixedTensor(i) && (nCaret > i && nCaret < getIndexOfEMDWithSMDAtThisIndex(i))) {

            iIndex = i;
            break;
         }
      }

      return iIndex;
   }

   public int getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantPart() {

      if (!isCaretInsideTheComponentsOfAMixedTensor()) {

         return -1;
      }

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         // The caret counts as inside the contravariant part from just after the STD up to and
         // including the ETD position. The result is STD-1, the SMD.
         if (sArray[i].equals("STD") && isTensorWithSMDAtThisIndexAMixedTensor(i - 1) && (nCaret > i && nCaret <= getIndexOfETDWithSTDAtThisIndex(i))) {

            iIndex = i;
            break;
         }
      }

      if (iIndex == -1) {

         return -1;
      }

      return iIndex - 1;
   }

   public int getIndexOfSMDOfInnermostMixedTensorContainingCaretInCovariantPart() {

      if (!isCaretInsideTheComponentsOfAMixedTensor()) {
         return -1;
      }

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         // For the covariant part, the window runs from just after the SVD up to and including the
         // EVD position.
         if (sArray[i].equals("STD") && isTensorWithSMDAtThisIndexAMixedTensor(i - 1) && (nCaret > getIndexOfSVDWithSTDAtThisIndex(i) && nCaret <= getIndexOfEVDWithSTDAtThisIndex(i))) {

            iIndex = i;
            break;
         }
      }

      if (iIndex == -1) {

         return -1;
      }

      return iIndex - 1;
   }

   public int getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart() {

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         // The bound is the EMD, not the ETD, so a caret in the covariant part also matches.
         if (sArray[i].equals("STD") && isTensorWithThisSMDAContravariantTensor(i - 1) && (nCaret > i && nCaret < getIndexOfEMDWithSTDAtThisIndex(i))) {

            iIndex = i;
            break;
         }
      }

      if (iIndex == -1) {

         return -1;
      }

      return iIndex - 1;
   }

   public int getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart() {

      int iIndex = -1;

      for (int i = nCaret - 1; i >= 0; i--) {

         if (sArray[i].equals("STD") && isTensorWithThisSMDACovariantTensor(i - 1) && (nCaret > i && nCaret < getIndexOfEMDWithSTDAtThisIndex(i))) {

            iIndex = i;
            break;
         }
      }

      if (iIndex == -1) {

         return -1;
      }

      return iIndex - 1;
   }

   public int getInnermostSTDThatEncompassesThisCharIndex(int iThisCharIndex) {

      if ((iThisCharIndex - 1) < 0) {

         return -1;
      }


      int i = -1;

      for (int j = iThisCharIndex - 1; j >= 0; j--) {

         // The scan starts at index-1, so an STD at the index itself is never returned. Its ETD
         // must lie strictly after the index.
         if (sArray[j].equals("STD") && getIndexOfETDWithSTDAtThisIndex(j) > iThisCharIndex) {

            i = j;
            break;
         }
      }

      return i;
   }
   public int getInnermostSVDThatEncompassesThisCharIndex(int iThisCharIndex) {

      if ((iThisCharIndex - 1) < 0) {

         return -1;
      }


      int i = -1;

      for (int j = iThisCharIndex - 1; j >= 0; j--) {

         if (sArray[j].equals("SVD") && getIndexOfEVDWithSVDAtThisIndex(j) > iThisCharIndex) {

            i = j;
            break;
         }
      }

      return i;
   }

   public int getIndexOfSMDOfTensorContainingThisIndexInContravariantOrCovariantPart(int iThisIndex) {

      int iIndex = -1;

      int i = iThisIndex;

      // Unlike the caret scans, this includes the start index itself, so an SMD at iThisIndex is
      // returned. The result is -1 when no SMD is found at or before it.
      while (i >= 0) {

         if (sArray[i].equals("SMD")) {

            iIndex = i;
            break;
         }

         i--;
      }

      return iIndex;
   }

   /**
    * The argument is the STD index despite its name. Its path's last sub-path is swapped for "Cov"
    * and the scan runs forward for an SVD with exactly that path, so SVDs of tensors nested inside
    * the contravariant part, which have longer paths, are skipped. For example, an STD path of
    * Bas,Con is matched with an SVD path of Bas,Cov. When no match is found the result is 0, not
    * -1.
    */
   public int getIndexOfSVDWithSTDAtThisIndex(int iIndexOfSVD) {

      String sSVDPath = sArrayPath[iIndexOfSVD];

      String sSTDPath = removeLastSubPathOfThisPath(sArrayPath[iIndexOfSVD]);

      // The matching SVD carries the same parent path ending in "Cov"
      sSTDPath = addThisButtonDefnToEndOfThisPath(sSTDPath, "Cov");

      int iIndex = 0;

      int j = iIndexOfSVD + 1;

      while (j < iCh) {

         if (sArray[j].equals("SVD") && sArrayPath[j].equals(sSTDPath)) {

            iIndex = j;
            break;
         }

         j++;
      }

      sSVDPath = null;

      sSTDPath = null;

      return iIndex;
   }
   /**
    * This is the same lookup over a HardSelection, bounded by its size instead of iCh. It also
    * returns 0 when nothing matches.
    */
   public int getIndexOfSVDWithSTDAtThisIndexInThisHardSelection(int iIndexOfSVD, HardSelection sl) {

      String sSVDPath = sl.get(iIndexOfSVD).sPath;

      String sSTDPath = removeLastSubPathOfThisPath(sl.get(iIndexOfSVD).sPath);

      sSTDPath = addThisButtonDefnToEndOfThisPath(sSTDPath, "Cov");

      int iIndex = 0;

      int j = iIndexOfSVD + 1;

      while (j < sl.getSize()) {

         AChar ach = sl.get(j);

         if (ach.sArrayValue.equals("SVD") && ach.sPath.equals(sSTDPath)) {

            iIndex = j;
            break;
         }

         j++;
      }

      sSVDPath = null;

      sSTDPath = null;

      return iIndex;
   }

   public int getIndexOfSVDWithSMDAtThisIndex(int iIndexOfSMD) {

      // The STD always directly follows its SMD.
      return getIndexOfSVDWithSTDAtThisIndex(iIndexOfSMD + 1);

   }
   public int getIndexOfSVDWithSMDAtThisIndexInThisHardSelection(int iIndexOfSMD, HardSelection sl) {

      return getIndexOfSVDWithSTDAtThisIndexInThisHardSelection(iIndexOfSMD + 1, sl);

   }


   public int getIndexOfSTDWithSMDAtThisIndex(int iSMDIndex) {

      return iSMDIndex + 1;
   }

   /**
    * The scan starts at SVD-2 because SVD-1 holds this tensor's ETD. When no STD matches, the
    * result is 0.
    */
   public int getIndexOfSTDWithSVDAtThisIndex(int iSVDIndex) {

      String sSTDPath = sArrayPath[iSVDIndex];

      String sSVDPath = removeLastSubPathOfThisPath(sArrayPath[iSVDIndex]);

      // The matching STD carries the same parent path ending in "Con"
      sSVDPath = addThisButtonDefnToEndOfThisPath(sSVDPath, "Con");

      int iIndex = 0;

      int j = iSVDIndex - 2;

      while (j >= 0) {

         if (sArray[j].equals("STD") && sArrayPath[j].equals(sSVDPath)) {

            iIndex = j;
            break;
         }

         j--;
      }

      sSTDPath = null;

      sSVDPath = null;

      return iIndex;
   }

   /**
    * This relies on the SMD sitting directly before its STD. If the STD search fails, it returns 0
    * - 1 = -1.
    */
   public int getIndexOfSMDWithSVDAtThisIndex(int iSVDIndex) {

      return getIndexOfSTDWithSVDAtThisIndex(iSVDIndex) - 1;
   }


/**
 * This class represents a customized text field component that allows for the 
 * display of formal mathematical notation using abstract mathematical objects.
 *
 */
 


	       
	            


  
     
  
  
    public int getIndexOfSMDWithPVSAtThisIndex(int ih)
    {
        // The PVS sits directly right of its SVD.
        return getIndexOfSMDWithSVDAtThisIndex(ih-1);
    }
    public int getIndexOfETDWithSVDAtThisIndex(int ih)
    {
      // The ETD sits directly left of its SVD.
      return ih-1;
    }
  
    /**
    * Returns the index of the STD, to the left of the character at the
    * array location ih, whose path is the parent of that character's path
    * ended with "Con". Or, if no such STD exists, then 0 is returned.
    */
    public int getIndexOfSTDWithEVDAtThisIndex(int ih)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;
        
      //Search and find the index of the array element.
      sPathMod = removeLastSubPathOfThisPath(sArrayPath[ih]);
      sPathMod = addThisButtonDefnToEndOfThisPath(sPathMod, "Con");
      // The search scans leftward for the sibling STD, with the same parent path ending in "Con".
      // 0 is returned both for a match at index 0 and for no match.
      for(i=ih-1; i>=0; i--)
      {
        if(sArray[i].equals("STD") && (sArrayPath[i].equals(sPathMod)) )
        {
          k = i;
          break;
        }
      }
      return k;
    }

    public int getIndexOfSMDWithEVDAtThisIndex(int ih)
    {
      // The SMD sits directly left of its STD.
      return getIndexOfSTDWithEVDAtThisIndex(ih)-1;
    }
   
    public int getIndexOfSTDWithETDAtThisIndex(int ih)
    {
      return getIndexOfSTDWithSVDAtThisIndex(ih+1);
    }
   
    public int getIndexOfSMDWithETDAtThisIndex(int ih)
    {
      return getIndexOfSTDWithETDAtThisIndex(ih)-1;
    }
   
    public int getIndexOfSTDWithEMDAtThisIndex(int ih)
    {
      return getIndexOfSTDWithEVDAtThisIndex(ih-1);
    }
   
    public int getIndexOfSMDWithEMDAtThisIndex(int ih)
    {   
      return getIndexOfSTDWithEMDAtThisIndex(ih)-1;
    }
   
    public int getIndexOfEVDWithSTDAtThisIndex(int ih)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;

      //Search and find the index of the array element.
      sPathMod = removeLastSubPathOfThisPath(sArrayPath[ih]);
      // The STD and its EVD share a parent path. The EVD's path ends in "Cov", and the search
      // scans rightward up to iCh. 0 means no match.
      sPathMod = addThisButtonDefnToEndOfThisPath(sPathMod, "Cov");
      for(i=ih+1; i<iCh; i++)
      {
        if(sArray[i].equals("EVD") && (sArrayPath[i].equals(sPathMod)) )
        {
          k = i;
          break;
        }
      }
      return k;
    }
   
    public int getIndexOfEVDWithSTDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;
      AChar achar = null;

      //Search and find the index of the array element.
      sPathMod = removeLastSubPathOfThisPath(hsSelection.get(ih).sPath);
      sPathMod = addThisButtonDefnToEndOfThisPath(sPathMod, "Cov");
      // The same search is limited to the selection's own indices. 0 means no match.
      for(i=ih+1; i<hsSelection.getSize(); i++)
      {
        achar = hsSelection.get(i);
        if(achar.sArrayValue.equals("EVD") && (achar.sPath.equals(sPathMod)))
        {
          k = i;
          break;
        }
      }
      return k;
    }
   
    public int getIndexOfEVDWithSMDAtThisIndex(int ih)
    {
      return getIndexOfEVDWithSTDAtThisIndex(ih+1);
    }
  
    public int getIndexOfEMDWithSTDAtThisIndex(int ih)
    {
      return getIndexOfEVDWithSTDAtThisIndex(ih)+1;
    }
   
    public int getIndexOfSMDWithSTDAtThisIndex(int ih)
    {
      // The SMD is found through the EMD that closes this STD's group.
      return getIndexOfSMDWithEMDAtThisIndex(getIndexOfEMDWithSTDAtThisIndex(ih));
    }
  
    public int getIndexOfEMDWithSMDAtThisIndex(int ih)
    {
      return getIndexOfEVDWithSTDAtThisIndex(ih+1)+1;
    }

    public int getIndexOfEMDWithSMDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      return getIndexOfEVDWithSTDAtThisIndexInThisHardSelection(ih+1, hsSelection)+1;
    }

    /**
    * Returns the index of the SVD with the same path that is closest to 
    * and to the left of the character at the array location ih. 
    * Or, if no such SVD exists, then 0 is returned.
    */
    public int getIndexOfSVDWithEVDAtThisIndex(int ih)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;

      //Search and find the index of the array element.
      sPathMod = sArrayPath[ih];
      // This scans leftward for the nearest SVD with exactly the same path. 0 is returned both for
      // a match at index 0 and for no match.
      for(i=ih-1; i>=0; i--)
      {
        if(sArray[i].equals("SVD") && (sArrayPath[i].equals(sPathMod)) )
        {
          k = i;
          break;
        }
      }
      return k;
    }
   
    public int getIndexOfSVDWithEVDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;

      //Search and find the index of the array element.
      sPathMod = hsSelection.get(ih).sPath;
      for(i=ih-1; i>=0; i--)
      {
        if(hsSelection.get(i).sArrayValue.equals("SVD") && (hsSelection.get(i).sPath.equals(sPathMod)) )
        {
          k = i;
          break;
        }
      }
      return k;
    }

    public int getIndexOfETDWithSTDAtThisIndex(int ih)
    {
      return getIndexOfETDWithEVDAtThisIndex(getIndexOfEVDWithSTDAtThisIndex(ih));
    }
   
    public int getIndexOfETDWithSTDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      return getIndexOfETDWithEVDAtThisIndexInThisHardSelection(getIndexOfEVDWithSTDAtThisIndexInThisHardSelection(ih, hsSelection), hsSelection);
    }
   
    public int getIndexOfETDWithSMDAtThisIndex(int ih)
    {
      return getIndexOfETDWithEVDAtThisIndex(getIndexOfEVDWithSMDAtThisIndex(ih));
    }
   
    public int getIndexOfETDWithEVDAtThisIndex(int ih)
    {
      // The ETD is the character just before the matching SVD.
      return getIndexOfSVDWithEVDAtThisIndex(ih)-1;
    }
    public int getIndexOfETDWithEVDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      return getIndexOfSVDWithEVDAtThisIndexInThisHardSelection(ih, hsSelection)-1;
    }
   
    public int getIndexOfETDWithEMDAtThisIndex(int ih)
    {
      return getIndexOfSVDWithEVDAtThisIndex(ih-1)-1;
    }
   
    public int getIndexOfEVDWithSVDAtThisIndex(int ih)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      String sNewPath = null;

      //Search and find the index of the array element.
      sNewPath = sArrayPath[ih];
      // This scans rightward for the first EVD with exactly the same path. 0 means no match.
      for(i=ih+1; i<iCh; i++)
      {
        if((sArray[i].equals("EVD")) && (sArrayPath[i].equals(sNewPath)))
        {
          k = i;
          break;
        }
      }
      return k;
    }
  
    public int getIndexOfEVDWithSVDAtThisIndexInThisHardSelection(int ih, HardSelection hsSelection)
    {
      //local variables
      int i;
      int k = 0;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;
      AChar achar = null;

      //Search and find the index of the array element.
      sPathMod = hsSelection.get(ih).sPath;
      for(i=ih+1; i<hsSelection.getSize(); i++)
      {
        achar = hsSelection.get(i);
        if(achar.sArrayValue.equals("EVD") && (achar.sPath.equals(sPathMod)))
        {
          k = i;
          break;
        }
      }
      return k;
    }

    /**
    * This function returns the index of the EVD that is related to the EMD that is 
    * at the index value of ih.
    */
    public int getIndexOfEVDWithEMDAtThisIndex(int ih)
    {
      // The EVD sits directly left of its EMD.
      return ih-1;
    }

    /**
    * Returns the index of the EMD, to the right of the character at the
    * array location ih, whose path is the parent of that character's path.
    * Or, if no such EMD exists, then -1 is returned.
    */
    public int getIndexOfEMDWithETDAtThisIndex(int ih)
    {
      //local variables
      int i;
      // -1 is the not-found value here, unlike the 0 used by the other searches.
      int k = -1;
      Object[] oa = null;
      Object[] oa2 = null;
      String sPathMod = null;

      //Search and find the index of the array element.
      sPathMod = removeLastSubPathOfThisPath(sArrayPath[ih]);
        // The EMD's path is the ETD's path with its last sub-path removed.
        for(i=ih+1; i<iCh; i++)
        {
            if(sArray[i].equals("EMD") && (sArrayPath[i].equals(sPathMod)) )
            {
                k = i;
                break;
            }
        }
        return k;
    }
   
    public int getIndexOfEMDWithEVDAtThisIndex(int ih)
    {
      // The EMD sits directly right of its EVD.
      return ih+1;
    }
  
    public synchronized void moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(int ih)
    {
      //Begin to Create Undo List
      //Information
      if(nCaret-1>=0)
      {
        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1, "Undo", "StartLink");
      }
      else
      {
        setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
      }
      updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");

      // The caret is moved onto the SMD before removal starts, so every removal below acts at the
      // same index nCaret.
      setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(ih, nCaret, "MiddleLink");

      //Remove characters at the caret up to and including the EMD with this path
      String sSelectedPath = sArrayPath[ih];
      Object[] oa;
      boolean bFoundEMD = false;
      // The do-while tests before it removes, so the matching EMD is removed too. Removing at
      // nCaret shifts the rest left, so the index never advances. An EMD with the selected path
      // must follow, or the loop runs on past the last character.
      do
      {
        if(sArray[nCaret].equals("EMD") && sArrayPath[nCaret].equals(sSelectedPath))
        {
          bFoundEMD = true;
        }
        removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, "MiddleLink");
      }while(bFoundEMD == false);

      updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
      if(nCaret-1>=0)
      {
        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1, "RedoAndNorm", "EndLink");
      }
      else
      {
        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
      }
    }
   
    public synchronized void setFractionOn(boolean bFractionOn)
    {
        if (bFractionOn == true)
        {
            //local variables
            Color color = AnalyticMath.color_button1stMostRecentColor;
            // These three paths are taken before update_nsPath changes nsPath. The SFD and EFD get
            // the enclosing path, and the inner markers get that path plus Num or Den.
            final String sPathOfSpacePADParent = nsPath;//nsPath: This refers to the current caret position, but caret may not be in place yet.
            String sPathOfNumerator = addThisButtonDefnToEndOfThisPath(nsPath, "Num");
            String sPathOfDenominator = addThisButtonDefnToEndOfThisPath(nsPath, "Den");
      
            //If the caret follows a closing bracket, set the caret variables for that bracket
            if(nCaret-1>=0)
            {
                if(isCharAtThisIndexAClosingBracket(nCaret-1))
                {
                    setCaretNVariablesForThisCharIndex(nCaret-1);
                }
            }
      
            //This is the Start of a Fraction.
            nsLastNetPathAlteringButtonPress = ("Num:" + nPAButtonCount++);
            update_nsPath("NotActingUponASelectionOnScreen");
            update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
      
            //Replace Selection if necessary
            setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
            updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");

            // A selection on screen is deleted first, so the fraction replaces it inside the same
            // undo link.
            if(bSelectionOnScreen == true)
            {
                delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
            }
      
            // array insertion into all arrays at the same time for FDs
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "SFD", sPathOfSpacePADParent, color, "MiddleLink", true);
            setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
      
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "SND", sPathOfNumerator, color, "MiddleLink", true);
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "PNS", sPathOfNumerator, color, "MiddleLink", false);
            // Offsets +1 to +5 put END, SDD, PDS, EDD and EFD right after PNS, in that order. They
            // hold only if nCaret stays put across these inserts, and the caret then sits between
            // SND and PNS, inside the numerator.
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+1, '\n', "END", sPathOfNumerator, color, "MiddleLink", false);
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+2, '\n', "SDD", sPathOfDenominator, color, "MiddleLink", false); 
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+3, ' ', "PDS", sPathOfDenominator, color, "MiddleLink", false);
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+4, '\n', "EDD", sPathOfDenominator, color, "MiddleLink", false);
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+5, ' ', "EFD", sPathOfSpacePADParent, color, "MiddleLink", false);
      
      
            updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");

            setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
            repaint();
            Object[] oa = null;
            Object[] oa2 = null;
            Object[] oa3 = null;
        }
        else
        {
            // An empty fraction is removed entirely. A non-empty one is only left, by moving the
            // caret past its EFD.
            if(isCaretInsideAnEmptyFraction())  
            {
                if(isPathWithinANumerator(nsPath) == true)
                {
                    nsLastNetPathAlteringButtonPress = ("Off-Num:" + nPAButtonCount++);
                }
                else
                {
                    nsLastNetPathAlteringButtonPress = ("Off-Den:" + nPAButtonCount++);
                }
            
                //Update the Code Elements corresponding to button press
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt((getIndexOfSFDOfEmptyFractionContainingCaret()));
                repaint();
            }  
            else if(isCaretInsideAFraction())   
            {
                //Move the caret to just after the EFD of the fraction containing it.
            
                if(isPathWithinANumerator(nsPath) == true)
                {
                    nsLastNetPathAlteringButtonPress = ("Off-Num:" + nPAButtonCount++);
                }
                else
                {
                    nsLastNetPathAlteringButtonPress = ("Off-Den:" + nPAButtonCount++);
                }
          
                //Update the Temporary Code Elements, for code before the button press
                nsPath_BeforeUpdate = nsPath;
          
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
          
                int iEFD = getIndexOfEFDOfFractionContainingCaretWithThisPath(nsPath_BeforeUpdate);
          
          
          
                setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                // This places the caret just after the EFD of that fraction.
                setCaretLinkable(iEFD+1, nCaret, "MiddleLink");
                setCaretNVariablesForThisCharIndex_Linkable(nCaret-1, "RedoAndNorm", "EndLink");
            
                repaint();
            } 
        }
    }
  
    public synchronized void drawNumeratorBoxWithPNSAtThisIndex(int ih, Graphics g)
    {
        drawNumeratorOrDenominatorBoxWithPNSOrPDSAtThisIndex(ih, g);
    }
   
    public synchronized void drawDenominatorBoxWithPDSAtThisIndex(int ih, Graphics g)
    {
        drawNumeratorOrDenominatorBoxWithPNSOrPDSAtThisIndex(ih, g);
    }
   
    public synchronized void drawNumeratorOrDenominatorBoxWithPNSOrPDSAtThisIndex(int ih, Graphics gGraphics)
    {
        //Reset color components
        Color cColor;
        cColor = gGraphics.getColor();   //Save a copy of the current color for later.
        gGraphics.setColor(Color.yellow);
    
        //Local Variables
        int iAscentOfChar = bfaArrayBaselineAndFontAttributes[ih].iAscent;
        int iHeightOfChar = bfaArrayBaselineAndFontAttributes[ih].iHeight;
        int iDescentOfChar = 1;
    
    
        //Descent is at least 1
        if(bfaArrayBaselineAndFontAttributes[ih].iDescent >= 1)
        {
            iDescentOfChar = bfaArrayBaselineAndFontAttributes[ih].iDescent;
        }
    
        //Characteristics
        int iX = iArrayAccumulatedWidth[ih-1];
        int iY;
        int iWidth = getWidthOfCharacterAtThisIndex(ih);//width
        int iHeight;
    
        //Set Y and Height
        if(sArray[ih].equals("PNS"))
        {
            // The PNS box starts one descent below the top. For example, baseline 40, ascent 12,
            // height 16 and descent 4 give y=32 and height 12.
            iY = bfaArrayBaselineAndFontAttributes[ih].iBaseline-iAscentOfChar+(iDescentOfChar);
            iHeight = iHeightOfChar-iDescentOfChar;
        }
        else
        {
            //"PDS" char
            iY = bfaArrayBaselineAndFontAttributes[ih].iBaseline-iAscentOfChar+1;
            iHeight = iHeightOfChar-iDescentOfChar-1;
        }
    
    
        //Drawing
        gGraphics.fillRect(iX, iY, iWidth, iHeight);
    
    
        //end
        gGraphics.setColor(cColor);       //Restore color
        gGraphics = null;
    }
   
    private void ifCharacterAtThisIndexIsAnEFDDrawDivisionLine(int ih, Graphics g)
    {
        //If not EFD, then return
        if(!sArray[ih].equals("EFD")) return;
    
        int iYPos = 0;
        int iXPosLeft;
        int iXPosRight;
    
        //First get some values
        int isForSFD = getIndexOfSFDWithEFDAtThisIndex(ih);  //get the index of the SFD for y drawing
        iYPos = getYPositionOfDivisionLineWithSFDAtThisIndex(isForSFD, g);
    
        //X left: assign to the accumulated_Width of the SFD
    
        iXPosLeft = iArrayAccumulatedWidth[isForSFD];
    
    
        //X right: the greatest accumulated width within the fraction
        int iGreatestVal = 0;
        // The widest point is taken from SFD+2, the first slot after SND, through EDD-1, across
        // both numerator and denominator. If nothing is wider, the right end stays at 0.
        int ih2 = isForSFD + 1;
        int isForEDD = getIndexOfEDDWithSFDAtThisIndex(isForSFD);
        for(int p = ih2+1; p <= isForEDD-1 ; p++)//here "p" is "ih2+1" to "isForEDD-1"
        {
            if(iArrayAccumulatedWidth[p] > iGreatestVal)
            {
                iGreatestVal = iArrayAccumulatedWidth[p];
            }
        }
        iXPosRight = iGreatestVal;
  
        // The font of the EFD itself decides the line thickness.
        Font localFont = bfaArrayBaselineAndFontAttributes[ih].fFont;
        //Draw the Line
        if(localFont.getSize() <= 30 )
        {
            g.drawLine(iXPosLeft, iYPos, iXPosRight, iYPos);     
        }
        else if(localFont.getSize() >= 31 && localFont.getSize() <= 51 )
        {
            g.drawLine(iXPosLeft, iYPos-1, iXPosRight, iYPos-1);  
            g.drawLine(iXPosLeft, iYPos, iXPosRight, iYPos);      
        }
        else
        {
            g.drawLine(iXPosLeft, iYPos-1, iXPosRight, iYPos-1);   
            g.drawLine(iXPosLeft, iYPos, iXPosRight, iYPos);       
            g.drawLine(iXPosLeft, iYPos+1, iXPosRight, iYPos+1);   
        }
    }
  
    private Point getTopLeftPointOfDivLineWithEFDAtThisIndex(int ih, Graphics g)
    {
        //local variables for info that is to be gathered.
        int iYPos;
        int iXPosLeft;
    
        //First get some values
        int isForSFD = getIndexOfSFDWithEFDAtThisIndex(ih);  //get the index of the SFD for y drawing
        iYPos = getYPositionOfDivisionLineWithSFDAtThisIndex(isForSFD, g);
    
        //X left: assign to the accumulated_Width of the SFD
        iXPosLeft = iArrayAccumulatedWidth[isForSFD];
    
        return new Point(iXPosLeft, iYPos);
    }

    private Point getTopRightPointOfDivLineWithEFDAtThisIndex(int ih, Graphics g)
    {
        //local variables for info that is to be gathered.
        int iYPos;
        int iXPosRight;
    
        //First get some values
        int isForSFD = getIndexOfSFDWithEFDAtThisIndex(ih);  //get the index of the SFD for y drawing
        iYPos = getYPositionOfDivisionLineWithSFDAtThisIndex(isForSFD, g);
    
        //X Right: find the greatest accumulated width
    
        int iGreatestVal = 0;
        // This uses the same right-end rule as the division line drawing, so the returned point
        // matches the drawn line.
        int ih2 = isForSFD + 1;
        int isForEDD = getIndexOfEDDWithSFDAtThisIndex(isForSFD);
        for(int p = ih2+1; p <= isForEDD-1 ; p++)//here "p" is "ih2+1" to "isForEDD-1"
        {
            if(iArrayAccumulatedWidth[p] > iGreatestVal)
            {
                iGreatestVal = iArrayAccumulatedWidth[p];
            }
        }
        iXPosRight = iGreatestVal;
    
    
        return new Point(iXPosRight, iYPos);
    }
  
    private int getDivisionLineSpaceRelativeToSizeOfThisFont(Font font, Graphics g)
    {
        //record the current settings of the graphics object
        Font fOldFont = g.getFont();
    
    
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        // The vertical space is one fifth of the ascent. For example, an ascent of 20 gives 4.
        int iVertSpace = fm.getAscent()/5;
        //return the settings to their original values
        g.setFont(fOldFont);
    
        return iVertSpace;
    }

    /**
    * Returns true if the path of the given character contains more than one
    * numerator or denominator, i.e. the character lies within nested fractions.
    * @param ih is the index of the character being considered.
    */
    private boolean isCharAtThisIndexEmbeddedFractional(int ih)
    {
        // A character with no path is never embedded.
        if(     sArrayPath[ih] == null) return false;
        // One Num and one Den together also count as 2. So a denominator inside a numerator is
        // treated as embedded.
        int iSumOfOccurancesOfNumsAndDens = getNumberOfThisSubPathDefinitionInThisPath("Num", sArrayPath[ih])
                                            + getNumberOfThisSubPathDefinitionInThisPath("Den", sArrayPath[ih]);
      
        if(iSumOfOccurancesOfNumsAndDens > 1)
        {
            return true;
        }
            return false;
    }
  
    /**
    * Returns true only when the nCaret index lies between SFD and SND, PNS and END,
    * END and SDD, PDS and EDD, or EDD and EFD.
    */
    public boolean isThis_nCaret_AForbiddenFractionLocation(int inCaret)
    {
        //local variables
        boolean bForbiddenLocationValue = false;
    
        // Each test checks both bounds before reading the array, so index 0 and iCh are never
        // forbidden. The caret may sit only after SND, inside the numerator, or after PDS, inside
        // the denominator.
        if((inCaret-1>=0 && inCaret<iCh && sArray[inCaret-1].equals("SFD") && sArray[inCaret].equals("SND")) ||
           (inCaret-1>=0 && inCaret<iCh && sArray[inCaret-1].equals("PNS") && sArray[inCaret].equals("END")) ||
           (inCaret-1>=0 && inCaret<iCh && sArray[inCaret-1].equals("END") && sArray[inCaret].equals("SDD")) ||
           (inCaret-1>=0 && inCaret<iCh && sArray[inCaret-1].equals("PDS") && sArray[inCaret].equals("EDD"))  ||
           (inCaret-1>=0 && inCaret<iCh && sArray[inCaret-1].equals("EDD") && sArray[inCaret].equals("EFD")) )
        {
            bForbiddenLocationValue = true;
        }
        return bForbiddenLocationValue;
    }
  
    /**
    * This method returns the width of the EFD character
    * in the given Font.
    */
    public int getWidthOfEFDInThisFont(Font fontToUse)
    {
        //local variables
        int iGreatestWidth = 0;
        Graphics g = null;
     
        //setup
        g = getGraphics();
        Font oldFont = g.getFont();
        g.setFont(fontToUse);
        // The EFD is half a space wide. For example, a space of 7 gives 3.
        iGreatestWidth = g.getFontMetrics().charWidth(' ')/2;
    
        //At least 1 pixel wide
        iGreatestWidth = Math.max(iGreatestWidth, 1);
    
        //end
        g.setFont(oldFont);
        // The graphics object from getGraphics is disposed here, after its font has been restored.
        g.dispose();
        oldFont = null;
        g = null;
    
        return iGreatestWidth;
    }
    


/**
 * Text lives in parallel arrays indexed by character position, with iCh slots in use. An empty
 * fraction is the run SFD SND PNS END SDD PDS EDD EFD. SFD and EFD carry the fraction's path,
 * while SND/END and SDD/EDD each carry that path plus one more button definition. Searches that
 * find nothing return 0, or -1 where stated.
 */
  

  /**
   * Entry k is used as the x of char k's right edge and entry k-1 as its left edge, so a char that
   * adds no width repeats the previous value.
   */

  public int getRHSOfEFDWithSFDAtThisIndex(int i) {
    int iEFD = getIndexOfEFDWithSFDAtThisIndex(i);
    return iArrayAccumulatedWidth[iEFD];
  }

  public int getMidpointOfSFDMinusOneWithSNDAtThisIndex(int i) {
    int iSNDorSFDplus1 = getIndexOfSFDWithSNDAtThisIndex(i);
    // The value is the SFD index, i.e. the SND index minus one. This takes the midpoint of the
    // char just left of the SFD, e.g. 40 and 50 give 45.
    if (iSNDorSFDplus1-1-1 >= 0) {
      int iAccWithinFraction = 
        iArrayAccumulatedWidth[iSNDorSFDplus1-1-1]  
      + ((iArrayAccumulatedWidth[iSNDorSFDplus1-1] 
         -iArrayAccumulatedWidth[iSNDorSFDplus1-1-1])/2);
      return iAccWithinFraction;
    }else if (iSNDorSFDplus1-1 == 0) {
      int iAccWithinFraction = iArrayAccumulatedWidth[0] 
                             - iArrayAccumulatedWidth[0]/2;
      return iAccWithinFraction;
    }else {
      return 0; // defaults to the line's left-most pos.
    }
  }

  public int getMidpointOfSFDMinusOneWithSDDAtThisIndex(int i) {
    // The SFD comes from a backward path search. A miss yields 0, which falls through to the final
    // return 0.
    int iSNDorSFDplus1 = getIndexOfSFDWithSDDAtThisIndex(i);
    if (iSNDorSFDplus1-1-1 >= 0) {
      int iAccWithinFraction = 
        iArrayAccumulatedWidth[iSNDorSFDplus1-1-1]  
      + ((iArrayAccumulatedWidth[iSNDorSFDplus1-1] 
         -iArrayAccumulatedWidth[iSNDorSFDplus1-1-1])/2);
      return iAccWithinFraction;
    }else if (iSNDorSFDplus1-1 == 0) {
      int iAccWithinFraction = iArrayAccumulatedWidth[0] 
                             - iArrayAccumulatedWidth[0]/2;
      return iAccWithinFraction;
    }else {
      return 0; // defaults to the line's left-most pos.
    }
  }

  public int getMidpointOfSDDPlusOneWithSFDAtThisIndex(int i) {
    // There is no bounds check, so SDD+1 must exist. This is the midpoint of char SDD+1, e.g. 60
    // and 70 give 65.
    int iSNDorSFDplus1 = getIndexOfSDDWithSFDAtThisIndex(i);
    int iAccWithinFraction = 
        iArrayAccumulatedWidth[iSNDorSFDplus1]  
      + ((iArrayAccumulatedWidth[iSNDorSFDplus1+1] 
         -iArrayAccumulatedWidth[iSNDorSFDplus1])/2);
     return (iAccWithinFraction);
  }

  /**
   * Finds the first char right of the given one whose accumulated width rises, i.e. one with its
   * own width, and returns that char's midpoint. E.g. current 30 followed by 30, 30, 42 gives
   * 30+(42-30)/2 = 36. The scan stops at an unplaced slot or a CRt/CRb/LWp/LWb index.
   */
  public int getMidpointOfFirstCharWithWidthOnPresentLineThatIsRightOfThisChar(
          int iIndexOfCurrentChar) {
    // Returns the MAXInteger if no char with a diff width exists on the line 
    //                                        to the right of the given char
    if (iIndexOfCurrentChar+1 > iCh-1) {
      return Integer.MAX_VALUE; // null case
    }else {
      int iAccWithinFraction = Integer.MAX_VALUE; // null case
      int iWidthOfCurrCh = iArrayAccumulatedWidth[iIndexOfCurrentChar];
      int iNextCh;
      for (iNextCh = iIndexOfCurrentChar+1; iNextCh <= iCh-1; iNextCh++) {
        if (sArray[iNextCh] == null) {
          break; // This is indicative of a char not yet placed in string;
                 // this can occur during insert
        }
        if (isIndexThatOfACRtOrCRbOrLWpOrLWb(iNextCh)) {
          break;
        }
        if (sArrayPath[iNextCh] == null) {
          continue; // non-user input char
        }
        if (chArray[iNextCh] == '\n') {
          continue; // non-user input char
        }
        if (isIndexThatOfACRtOrCRbOrLWpOrLWb(iNextCh)) {
          continue; // handled elsewhere
        }
        int iWidthOfNextCh = iArrayAccumulatedWidth[iNextCh];
        // Equal values mean the char adds no width, so the scan moves on.
        if (iWidthOfNextCh > iWidthOfCurrCh) {
          if (iNextCh-1 >= 0) {
            iAccWithinFraction = 
              iArrayAccumulatedWidth[iNextCh-1]  
            + ((iArrayAccumulatedWidth[iNextCh] 
               -iArrayAccumulatedWidth[iNextCh-1])/2);
          }else {
            iAccWithinFraction = iArrayAccumulatedWidth[iNextCh]/2;
          }
          return iAccWithinFraction;
        }
      }//for
      return iAccWithinFraction;
    }
  }

  public int getCPTopOfCharAtThisIndex(int index) {
      // This is a quarter of the ascent below the top. Baseline 100 and ascent 20 give 80+5=85.
      int iCPT = bfaArrayBaselineAndFontAttributes[index].iBaseline 
               - bfaArrayBaselineAndFontAttributes[index].iAscent
               + bfaArrayBaselineAndFontAttributes[index].iAscent/4;
    return iCPT;
  }

  public int getTopOfCharAtThisIndex(int index) {
      int iT = bfaArrayBaselineAndFontAttributes[index].iBaseline 
             - bfaArrayBaselineAndFontAttributes[index].iAscent;
    return iT;
  }

  public int getBottomOfCharAtThisIndex(int index) {
      // This is top plus full height. Baseline 100, ascent 16 and height 20 give 104.
      int iB = bfaArrayBaselineAndFontAttributes[index].iBaseline
             - bfaArrayBaselineAndFontAttributes[index].iAscent
             + bfaArrayBaselineAndFontAttributes[index].iHeight;
    return iB;
  }

  public int getTopOfSDDAtThisIndex(int index) {
      int iT = bfaArrayBaselineAndFontAttributes[index].iBaseline 
               - bfaArrayBaselineAndFontAttributes[index].iAscent;
    return iT;
  }

  public int getOneThirdTheAscentOfTheSDDAtThisIndex(int index) {
      // Integer division truncates, so ascent 16 gives 5.
      int iA = bfaArrayBaselineAndFontAttributes[index].iAscent/3;
    return iA;
  }

  public int getBaselineOfSNDAtThisIndex(int index) {
    return bfaArrayBaselineAndFontAttributes[index].iBaseline;
  }

  public boolean isNumeratorEmptyWithSFDAtThisIndex(int i) {
    // There are no bounds or null checks, so slots i..i+3 and their paths must be filled. Empty
    // means SND, PNS and END are adjacent, SND and END share a path, and the SFD's path is that
    // path minus its last part.
    if (sArray[i].equals("SFD") &&
        sArray[i+1].equals("SND") && 
        sArray[i+2].equals("PNS") &&
        sArray[i+3].equals("END") &&
        sArrayPath[i+1].equals(sArrayPath[i+3]) &&
        sArrayPath[i].equals(removeLastSubPathOfThisPath(sArrayPath[i+1]))) {
      return true;
    }else {
      return false;
    }
  }

  public boolean isNumeratorEmptyWithSFDAtThisIndexInThisHardSelection(int i, 
                                                       HardSelection hsel) {
    // A selection too short to hold SFD..END is reported on stdout and treated as not empty.
    if (i+3 > hsel.getSize()-1) {
      System.out.println(
       "in: isNumeratorEmptyWithSFDAtThisIndexInThisHardSelection(..);" +
       " hsel not large enough");
      return false;
    }
    if (hsel.get(i  ).sArrayValue.equals("SFD") &&
        hsel.get(i+1).sArrayValue.equals("SND") && 
        hsel.get(i+2).sArrayValue.equals("PNS") &&
        hsel.get(i+3).sArrayValue.equals("END") &&
        hsel.get(i+1).sPath.equals(hsel.get(i+3).sPath) &&
        hsel.get(i  ).sPath.equals(removeLastSubPathOfThisPath(
                                                hsel.get(i+1).sPath))) {
      return true;
    }else {
      return false;
    }
  }

  public boolean isNumeratorEmptyWithEFDAtThisIndex(int i) {
    int iSFD = getIndexOfSFDWithEFDAtThisIndex(i);
    return isNumeratorEmptyWithSFDAtThisIndex(iSFD);
  }

  public boolean isDenominatorEmptyWithSFDAtThisIndex(int i) {
    // A missed SDD gives 0, so slot 0 is tested instead. Empty means SDD PDS EDD EFD are adjacent,
    // SDD and EDD share a path, and the EFD's path is the EDD's minus its last part.
    int iSDDorSFDplus3 = getIndexOfSDDWithSFDAtThisIndex(i);
    if (sArray[iSDDorSFDplus3].equals("SDD") && 
        sArray[iSDDorSFDplus3+1].equals("PDS") &&
        sArray[iSDDorSFDplus3+2].equals("EDD") &&
        sArrayPath[iSDDorSFDplus3].equals(sArrayPath[iSDDorSFDplus3+2]) &&
        sArray[iSDDorSFDplus3+3].equals("EFD") &&
        sArrayPath[iSDDorSFDplus3+3].equals(
           removeLastSubPathOfThisPath(sArrayPath[iSDDorSFDplus3+2]))) {
      return true;
    }else {
      return false;
    }
  }
 
  public boolean isDenominatorEmptyWithSFDAtThisIndexInThisHardSelection(
                 int i, HardSelection hsel) {
    int iSDDorSFDplus3 = getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(
                                                                i, hsel);
    // The size check runs after the search, so a miss (0) is checked against slots 0..3.
    if (iSDDorSFDplus3+3 > hsel.getSize()-1) {
      System.out.println(
        "in: isDenominatorEmptyWithSFDAtThisIndexInThisHardSelection(..);" +
        " hsel not large enough");
      return false;
    }
    if (hsel.get(iSDDorSFDplus3).sArrayValue.equals("SDD") && 
        hsel.get(iSDDorSFDplus3+1).sArrayValue.equals("PDS") &&
        hsel.get(iSDDorSFDplus3+2).sArrayValue.equals("EDD") &&
        hsel.get(iSDDorSFDplus3).sPath.equals(hsel.get(iSDDorSFDplus3+2).sPath) &&
        hsel.get(iSDDorSFDplus3+3).sArrayValue.equals("EFD") &&
        hsel.get(iSDDorSFDplus3+3).sPath.equals(
           removeLastSubPathOfThisPath(hsel.get(iSDDorSFDplus3+2).sPath))) {
      return true;
    }else {
      return false;
    }
  }

  public boolean isDenominatorEmptyWithEFDAtThisIndex(int i) {
    int iSFD = getIndexOfSFDWithEFDAtThisIndex(i);
    return isDenominatorEmptyWithSFDAtThisIndex(iSFD);
  }

  public boolean isFractionEmptyWithSFDAtThisIndex(int i) {
    if (isNumeratorEmptyWithSFDAtThisIndex(i) && 
        isDenominatorEmptyWithSFDAtThisIndex(i)) {
      return true;
    }else {
      return false;
    }
  }

  /**
   * Despite the name this returns the SFD index, or -1.
   */
  public int isCaretInsideTheNumeratorOfAFractionReturnSFD() {
    return getIndexOfSFDOfInnermostFractionContainingCaretInTheNumerator();
  }

  public int isCaretInsideTheDenominatorOfAFractionReturnSFD() {
   return getIndexOfSFDOfInnermostFractionContainingCaretInTheDenominator();
  }

  public int getIndexOfSFDOfInnermostFractionContainingCaretInNumeratorOrDenominator() {
    int iSFD = -1;   
    // Scanning backward from the char left of the caret, the first SFD whose EFD lies beyond the
    // caret is the innermost enclosing one. Fractions closed before the caret fail the test. E.g.
    // SFD 3, EFD 12 and caret 7 give 3.
    for (int i = nCaret-1; i >= 0; i--) { // search backward
      if (sArray[i].equals("SFD") &&
          (nCaret>i) &&
          (nCaret<getIndexOfEFDWithSFDAtThisIndex(i))) {
        iSFD = i;
        break;
      }
    }
    return iSFD;
  }

  public int getIndexOfSFDOfInnermostFractionContainingCaretInTheNumerator() {
    if (!isCaretInsideAFraction()) {
      return -1;
    }
    int iSFD = -1;   
    for (int i = nCaret-1; i >= 0; i--) { // search backward
      if (sArray[i].equals("SFD") &&
          (nCaret>i) &&
          (nCaret<=getIndexOfENDWithSFDAtThisIndex(i))) {
        iSFD = i;
        break;
      }
    }
    return iSFD;
  }

  public int getIndexOfSFDOfInnermostFractionContainingCaretInTheDenominator() {
    if (!isCaretInsideAFraction()) {
      return -1;
    }
    int iSND = -1;   
    for (int i = nCaret-1; i >= 0; i--) { // search backward
      if (sArray[i].equals("SND") &&
          (nCaret>getIndexOfSDDWithSNDAtThisIndex(i)) &&
          (nCaret<=getIndexOfEDDWithSNDAtThisIndex(i))) {
        iSND = i;
        break;
      }
    }
    if (iSND == -1) return -1;
    // SND always sits right after SFD, so this is the SFD index.
    return iSND-1; 
  }

  public boolean isPNSpresentInFractionWithThisEFD(int iEFD) {
    // search backwards over the current button definition for the same button...
    String sNPath = addThisButtonDefnToEndOfThisPath(sArrayPath[iEFD], "Num");
    int iCache = -1; //no match 
    for (int i = iEFD-1; i >= 0; i--) { // search backward
      if ( sArray[i].equals("PNS") &&
           sArrayPath[i].equals(sNPath)) {
        iCache = i;
        break;
      }
    }
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    if (iCache == -1) {
      return false;
    }else {
      return true;
    }
  }

  public boolean isPNSpresentInFractionWithThisSFD(int iSFD) {
    return isPNSpresentInFractionWithThisEFD(
                                    getIndexOfEFDWithSFDAtThisIndex(iSFD));
  }

  public boolean isPNSpresentInFractionWithThisPDS(int iPDS) {
    // PDS, EDD and EFD are adjacent, so PDS+2 is the EFD.
    return isPNSpresentInFractionWithThisEFD(iPDS+2);
  }

  public boolean isPDSpresentInFractionWithThisEFD(int iEFD) {
    // the PDS sits two places before the EFD
    String sDPath = addThisButtonDefnToEndOfThisPath(sArrayPath[iEFD], "Den");
    // This uses a fixed offset: the PDS must sit exactly two before the EFD.
    if ( sArray[iEFD-2].equals("PDS") &&
         sArrayPath[iEFD-2].equals(sDPath)) {
      return true;
    }else {
      return false;
    }
  }

  public boolean isPDSpresentInFractionWithThisSFD(int iSFD) {
    return isPDSpresentInFractionWithThisEFD(getIndexOfEFDWithSFDAtThisIndex(iSFD));
  }

  public boolean isPDSpresentInFractionWithThisPNS(int iPNS) {
    // iPNS-2 is the SFD only when the PNS directly follows the SND.
    return isPDSpresentInFractionWithThisSFD(iPNS-2);
  }

  public int getIndexOfPDSWithPNSAtThisIndex(int iPNS) {
    // This holds when PNS, END, SDD and PDS are adjacent.
    return iPNS+3;
  }

  public int getIndexOfSDDWithSFDAtThisIndex(int iSFD) {
    // search forwards over the current button definition for "SDD" ...
    String sDPath = addThisButtonDefnToEndOfThisPath(sArrayPath[iSFD], "Den");
    int iCache = 0; //error
    for (int i = iSFD+1; i < iCh; i++) { // search forward
      if ( sArray[i].equals("SDD") &&
           sArrayPath[i].equals(sDPath)) {
        iCache = i; 
        break;
      }
    }
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache);
  }

  public int getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(
                                           int iSFD, HardSelection hsel) {
    // search forwards over the current button definition for "SDD" ...
    String sDPath = addThisButtonDefnToEndOfThisPath(hsel.get(iSFD).sPath, "Den");
    if (iSFD+1 > hsel.getSize()-1) {
      System.out.println("In Alg: getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(..);" +
      " Error, hsel not large enough");
    }
    int iCache = 0; //error
    for (int i = iSFD+1; i < hsel.getSize(); i++) { // search forward
      if (i > hsel.getSize()-1) {
        System.out.println("In Alg: getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(..);" +
        " Error, hsel not large enough");
      }
      if ( hsel.get(i).sArrayValue.equals("SDD") &&
           hsel.get(i).sPath.equals(sDPath)) {
        iCache = i; 
        break;
      }
    }
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache);
  }


  public int getIndexOfENDWithSFDAtThisIndex(int iSFD) {
    // END sits directly before SDD, so a missed SDD gives -1.
    return getIndexOfSDDWithSFDAtThisIndex(iSFD)-1;
  }


  public int getIndexOfENDWithSFDAtThisIndexInThisHardSelection(
                                                   int iSFD, HardSelection hsel) {
    return getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(iSFD, hsel)-1;
  }


  public int getIndexOfENDWithSNDAtThisIndex(int iSND) {
    return getIndexOfENDWithSFDAtThisIndex(iSND-1);
  }


  public int getIndexOfENDWithSNDAtThisIndexInThisHardSelection(
                                              int iSND, HardSelection hsel) {
    return getIndexOfENDWithSFDAtThisIndexInThisHardSelection(iSND-1, hsel);
  }


  public int getIndexOfSDDWithEFDAtThisIndex(int iEFD) {
    return getIndexOfSDDWithSFDAtThisIndex(getIndexOfSFDWithEFDAtThisIndex(iEFD));
  }


  public int getIndexOfENDWithEDDAtThisIndex(int iEDD) {
    // EDD+1 is the EFD, from which the SFD and then the SDD are found.
    return getIndexOfSDDWithEFDAtThisIndex(iEDD+1)-1;
  }


  public int getIndexOfSDDWithPNSAtThisIndex(int iPNS) {
    // This treats iPNS-1 as the SND, so the PNS must directly follow it.
    return getIndexOfSDDWithSNDAtThisIndex(iPNS-1);
  }


  public int getIndexOfSDDWithSNDAtThisIndex(int iSND) {
    return getIndexOfSDDWithSFDAtThisIndex(iSND-1);
  }


  public int getIndexOfEFDWithSFDAtThisIndex(int iSFD) {
    // SFD and EFD share the fraction path, so equality finds the matching EFD.
    String sFractPath = sArrayPath[iSFD];
    // search forwards over the current button definition for "EFD" ...
    int iCache = 0; //error
    for (int i = iSFD+1; i < iCh; i++) { // search forward
      if ( sArray[i].equals("EFD") &&
           sArrayPath[i].equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    return (iCache);
  }


  public int getIndexOfEFDWithSFDAtThisIndexInThisHardSelection(
                                int iSFD, HardSelection hsel) {
    String sFractPath = hsel.get(iSFD).sPath;
    // search forwards over the current button definition for "EFD" ...
    int iCache = 0; //error
    for (int i = iSFD+1; i < hsel.getSize(); i++) { // search forward
      AChar aChar = hsel.get(i);
      if (aChar.sArrayValue.equals("EFD") &&
          aChar.sPath.equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache);
  }


  public int getIndexOfEFDWithSNDAtThisIndex(int iSND) {
    return getIndexOfEFDWithSFDAtThisIndex(iSND-1);
  }


  public int getIndexOfSFDWithEFDAtThisIndex(int iEFD) {
    // EDD sits right before EFD, and its parent path leads back to the SFD.
    return getIndexOfSFDWithEDDAtThisIndex(iEFD-1);
  }


  public int getIndexOfSFDWithENDAtThisIndex(int iEnd) {
    // clip off the last button defn from the path...
    String sFractPath = removeLastSubPathOfThisPath(sArrayPath[iEnd]);
    // search backwards over the current button definition for "SFD" ...
    int iCache = 0; //error
    for (int i = iEnd-1; i >= 0; i--) { // search backward
      if ( sArray[i].equals("SFD") &&
           sArrayPath[i].equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache); // SFD
  }


  public int getIndexOfSFDWithEDDAtThisIndex(int iEnd) {
    // clip off the last button defn from the path...
    String sFractPath = removeLastSubPathOfThisPath(sArrayPath[iEnd]);
    // search backwards over the current button definition for "SFD" ...
    int iCache = 0; //error
    for (int i = iEnd-1; i >= 0; i--) { // search backward
      if ( sArray[i].equals("SFD") &&
           sArrayPath[i].equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache); // SFD
  }


  public int getIndexOfSFDWithSNDAtThisIndex(int iSND) {
    // SND always directly follows SFD.
    return iSND-1;
  }


  public int getIndexOfSFDWithPNSAtThisIndex(int iPNS) {
    return getIndexOfSFDWithSNDAtThisIndex(iPNS-1);
  }


  public int getIndexOfSFDWithSDDAtThisIndex(int iSDD) {
    // clip off the last button defn from the path...
    String sFractPath = removeLastSubPathOfThisPath(sArrayPath[iSDD]);
    // search backwards over the current button definition for "SFD" ...
    int iCache = 0; //error
    for (int i = iSDD-1; i >= 0; i--) { // search backward
      if ( sArray[i].equals("SFD") &&
           sArrayPath[i].equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache); // SFD
  }


  public int getIndexOfSFDWithPDSAtThisIndex(int iPDS) {
    return getIndexOfSFDWithSDDAtThisIndex(iPDS-1);
  }


  public int getIndexOfEDDWithPNSAtThisIndex(int iPNS) {
    // This treats iPNS+1 as the END, so the PNS must directly precede it.
    return getIndexOfEDDWithENDAtThisIndex(iPNS+1);
  }


  public int getIndexOfEDDWithENDAtThisIndex(int iEND) {
    // EDD sits directly before EFD, so a missed EFD gives -1.
    return getIndexOfEFDWithENDAtThisIndex(iEND)-1;
  }


  public int getIndexOfEDDWithENDAtThisIndexInThisHardSelection(
                                            int iEND, HardSelection hsel) {
    return getIndexOfEFDWithENDAtThisIndexInThisHardSelection(iEND, hsel)-1;
  }


  public int getIndexOfEDDWithSDDAtThisIndex(int iSDD) {
    // SDD-1 is the END.
    return getIndexOfEDDWithENDAtThisIndex(iSDD-1);
  }


  public int getIndexOfEDDWithSDDAtThisIndexInThisHardSelection(
                                               int iSDD, HardSelection hsel) {
    return getIndexOfEDDWithENDAtThisIndexInThisHardSelection(iSDD-1, hsel);
  }


  public int getIndexOfEDDWithSFDAtThisIndex(int iSFD) {
    return getIndexOfEDDWithENDAtThisIndex(getIndexOfENDWithSFDAtThisIndex(iSFD));
  }


  public int getIndexOfEDDWithSNDAtThisIndex(int iSND) {
    return getIndexOfEDDWithSFDAtThisIndex(iSND-1);
  }


  public int getIndexOfEDDWithEFDAtThisIndex(int iEFD) {
    return iEFD - 1;
  }


  public int getIndexOfEFDWithENDAtThisIndex(int iEnd) {
    // clip off the last button defn from the path...
    String sFractPath = removeLastSubPathOfThisPath(sArrayPath[iEnd]);
    // search forwards over the current button definition for "EFD" ...
    int iCache = 0; //error
    for (int i = iEnd+1; i < iCh; i++) { // search forward
      if ( sArray[i].equals("EFD") &&
           sArrayPath[i].equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }   
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache); // EFD
  }


  public int getIndexOfEFDWithENDAtThisIndexInThisHardSelection(
                                             int iEnd, HardSelection hsel) {
    // clip off the last button defn from the path...
    String sFractPath = removeLastSubPathOfThisPath(hsel.get(iEnd).sPath);
    // search forward over the current button definition for "EFD" ...
    int iCache = 0; //error
    for (int i = iEnd+1; i < hsel.getSize(); i++) { // search forwards
      if ( hsel.get(i).sArrayValue.equals("EFD") &&
           hsel.get(i).sPath.equals(sFractPath)) {
        iCache = i; 
        break;
      }
    }
    @SuppressWarnings("unused")
    Object nNULL = null;     
    @SuppressWarnings("unused")
    Object O_newButtonDefn = null;   
    return (iCache); // EFD
  }


  public int getIndexOfEFDWithEDDAtThisIndex(int iEDD) {
    return iEDD + 1;
  }


  public int getIndexOfEFDWithPNSAtThisIndex(int iPNS) {
    return getIndexOfEFDWithENDAtThisIndex(iPNS+1);
  }


  public int getIndexOfEFDWithPDSAtThisIndex(int iPDS) {
    return getIndexOfEFDWithEDDAtThisIndex(iPDS+1);
  }


  public int getIndexOfSNDWithSFDAtThisIndex(int iSFD) {
    return iSFD + 1;
  }





/**
 * Text is held as parallel arrays indexed by character position. Only indices below iCh hold
 * characters; structure such as fractions and square roots is stored as named marker characters
 * with paths.
 */
    
// *******************************************THE CARET POSITION STRUCTURE*********************************************** //


                // This array contains all the accumulated widths of all the characters that come before

		
// *******************************************NORMALISATION BUFFER*********************************************** //

				
// *******************************************NETWORK ALTERATION FUNCTIONS*********************************************** //

  
// *******************************************BASIC CHARACTER IDENTIFIER FUNCTIONS*********************************************** //
    
	public int getIndexOfSNDWithEFDAtThisIndex( int sArrayIndexOfEFD )
	{
		// The SFD index is found first, then the SND is looked up from it.
		return getIndexOfSNDWithSFDAtThisIndex( getIndexOfSFDWithEFDAtThisIndex( sArrayIndexOfEFD ) ) ;
	}
    
	public int getIndexOfSNDWithSDDAtThisIndex( int sArrayIndexOfSDD )
	{
		// The SND always directly follows the SFD.
		return getIndexOfSFDWithSDDAtThisIndex( sArrayIndexOfSDD )	+ 1 ;
	}
    
	public int getIndexOfPNSWithEFDAtThisIndex( int sArrayIndexOfEFD )
	{
		return getIndexOfSNDWithEFDAtThisIndex( sArrayIndexOfEFD ) + 1 ;
	}
    
	public int getIndexOfPNSWithSFDAtThisIndex( int sArrayIndexOfSFD )
	{
		// Layout is SFD SND PNS, so the PNS is two after the SFD.
		return sArrayIndexOfSFD + 2 ;
	}
       
	public int getIndexOfPDSWithSFDAtThisIndex( int sArrayIndexOfSFD )
	{
		// The PDS sits immediately before the EDD.
		return getIndexOfEDDWithSFDAtThisIndex( sArrayIndexOfSFD ) - 1 ;
	}
        
	// The caret is inside an empty fraction when it sits on the PNS or PDS of a fraction
	// made up of exactly SFD SND PNS END SDD PDS EDD EFD with matching paths.
	public boolean isCaretInsideAnEmptyFraction()
	{	
		boolean bEmptyFraction = false ;
		String sPath ;
		String asPathOfThisStagedShareNoBranch1 ;	
		String asPathOfStagedHighSubStage ;

		if( sArray[ nCaret ] == null )
		{
			bEmptyFraction = false ;
		}
		else if( !sArray[ nCaret ].equals("PNS") && !sArray[ nCaret ].equals("PDS") )
		{
			bEmptyFraction = false ;
		}
		else
		{
			if( sArray[ nCaret ].equals("PNS") )
			{
				int nAPAssumedNSStart = nCaret ;
				// sPath is the path of the numerator
				sPath = sArrayPath[ nCaret ] ;
			
				// The path of the fraction itself
				asPathOfStagedHighSubStage = removeLastSubPathOfThisPath( sPath ) ;
			
				// The path of the denominator
				asPathOfThisStagedShareNoBranch1 = addThisButtonDefnToEndOfThisPath
									( asPathOfStagedHighSubStage, "Den" ) ;

				// The bound tests come first so that short-circuit evaluation never reads a
				// negative index. With the caret on a PNS at 10, the SFD must sit at 8, SND at 9,
				// END at 11, SDD at 12, PDS at 13, EDD at 14 and EFD at 15. The SFD and EFD carry
				// the fraction path, the numerator markers carry the caret's path, and the
				// denominator markers carry the fraction path plus Den.
				if(	nAPAssumedNSStart - 2 < 0 || nAPAssumedNSStart - 1 < 0 ||
					sArray[ nAPAssumedNSStart + 1 ] == null || sArray[ nAPAssumedNSStart + 2 ] == null ||
					sArray[ nAPAssumedNSStart + 3 ] == null || sArray[ nAPAssumedNSStart + 4 ] == null ||
					sArray[ nAPAssumedNSStart + 5 ] == null || !sArray[ nAPAssumedNSStart - 2 ].equals("SFD") ||
					!sArrayPath[ nAPAssumedNSStart - 2 ].equals( asPathOfStagedHighSubStage ) ||
					!sArray[ nAPAssumedNSStart - 1 ].equals("SND") || !sArrayPath[ nAPAssumedNSStart - 1 ].equals( sPath ) ||
					!sArray[ nAPAssumedNSStart + 1 ].equals("END") || !sArrayPath[ nAPAssumedNSStart + 1 ].equals( sPath ) ||
					!sArray[ nAPAssumedNSStart + 2 ].equals("SDD") || !sArrayPath[ nAPAssumedNSStart + 2 ].equals
										( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart + 3 ].equals("PDS") || !sArrayPath[ nAPAssumedNSStart + 3 ].equals
										( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart + 4 ].equals("EDD") || !sArrayPath[ nAPAssumedNSStart + 4 ].equals
										( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart + 5 ].equals("EFD") || !sArrayPath[ nAPAssumedNSStart + 5 ].equals
										( asPathOfStagedHighSubStage ) )
				{
					bEmptyFraction = false ;
				}
				else
				{
					bEmptyFraction = true ;
				}
			}					
		
			else if( sArray[ nCaret ].equals("PDS") )
			{
				int nAPAssumedNSStart = nCaret ;
				// sPath is the path of the denominator
				sPath = sArrayPath[ nCaret ] ;

				// The path of the fraction itself
				asPathOfStagedHighSubStage = removeLastSubPathOfThisPath( sPath ) ;

				// The path of the numerator
				asPathOfThisStagedShareNoBranch1 = addThisButtonDefnToEndOfThisPath
												( asPathOfStagedHighSubStage, "Num" ) ;

				// Mirror of the PNS case: with the caret on a PDS at 13, the SFD is at 8, SND 9,
				// PNS 10, END 11, SDD 12, EDD 14, EFD 15. The numerator markers carry the fraction
				// path plus Num.
				if(	nAPAssumedNSStart - 5 < 0 || nAPAssumedNSStart - 4 < 0 ||
					nAPAssumedNSStart - 3 < 0 || nAPAssumedNSStart - 2 < 0 ||
					nAPAssumedNSStart - 1 < 0 || 
					sArray[ nAPAssumedNSStart + 1 ] == null || 
					sArray[ nAPAssumedNSStart + 2 ] == null || 
					!sArray[ nAPAssumedNSStart - 5 ].equals("SFD") ||
					!sArrayPath[ nAPAssumedNSStart - 5 ].equals( asPathOfStagedHighSubStage ) ||
					!sArray[ nAPAssumedNSStart - 4 ].equals("SND") || 
					!sArrayPath[ nAPAssumedNSStart - 4 ].equals( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart - 3 ].equals("PNS") || 
					!sArrayPath[ nAPAssumedNSStart - 3 ].equals( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart - 2 ].equals("END") || 
					!sArrayPath[ nAPAssumedNSStart - 2 ].equals( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart - 1 ].equals("SDD") || 
					!sArrayPath[ nAPAssumedNSStart - 1 ].equals( sPath ) ||
					!sArray[ nAPAssumedNSStart + 1 ].equals("EDD") || 
					!sArrayPath[ nAPAssumedNSStart + 1 ].equals( sPath ) ||
					!sArray[ nAPAssumedNSStart + 2 ].equals("EFD") ||
					!sArrayPath[ nAPAssumedNSStart + 2 ].equals( asPathOfStagedHighSubStage ) )
				{
					bEmptyFraction = false ;
				}
				else
				{
					bEmptyFraction = true ;
				}
			}
		}
		
		sPath = null ;
		asPathOfThisStagedShareNoBranch1 = null ;
		asPathOfStagedHighSubStage = null ;
		 
		return bEmptyFraction ;
	}
    
	public boolean isCaretInsideAFraction()
	{
		if( isPathWithinANumerator( nsPath ) || isPathWithinADenominator( nsPath ) )
		{
			return true ;
		}
		else
		{
			return false ;
		}
	}

	private boolean isPathWithinANumerator( String sPath )
	{
		// This matches Num anywhere in the comma-separated path, so nested content inside a
		// numerator also counts. The simple variant at 222 requires Num to be the last component.
		if( doesThisCommaDelimitedStringContain( sPath, "Num" ) )
		{
			return true ;
		}
		else
		{
			return false ;
		}
	}
	
	private boolean isPathWithinADenominator( String sPath )
	{
		if( doesThisCommaDelimitedStringContain( sPath, "Den" ) )
		{
			return true ;
		}
		else
		{
			return false ;
		}
	}

    private boolean isPathThatOfASimpleNumerator(String localPath)
    {
        if(doesThisPathEndWithThisSubPath(localPath, "Num"))
        {
            return true;
        }
        return false;
    }
	
	private boolean isPathThatOfASimpleDenominator(String localPath)
	{
		if(doesThisPathEndWithThisSubPath(localPath, "Den"))
		{
			return true;
		}
		return false;
	}

	public boolean isCharAtThisIndexWithinNumeratorFractionComponents(int c) {
		// A null path counts as outside any fraction.
		if (sArrayPath[c] != null && isPathWithinANumerator(sArrayPath[c])) {
			return true;
		}
		return false;
	}

	public boolean isCharAtThisIndexWithinDenominatorFractionComponents(int c) {
		if (sArrayPath[c] != null && isPathWithinADenominator(sArrayPath[c])) {
			return true;
		}
		return false;
	}

	public boolean isItPossibleToDownArrowFromNumeratorIntoDenominatorOfThisFractionWithThisSFD(int asSFDWithUpArrowIndex) {
		// The character after the SFD is the SND, whose path is the numerator path. Down arrow is
		// allowed only when the caret path lies at or right of it, and is the numerator itself,
		// its Sqr, or ends with Den, Den,Sqr, Cov or Cov,Sqr.
		String sMainPath = sArrayPath[asSFDWithUpArrowIndex + 1];
		if (!isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sMainPath, nsPath)) {
			sMainPath = null;
			return false;
		}
		if (nsPath.equals(sMainPath)
				|| nsPath.equals(addThisButtonDefnToEndOfThisPath(sMainPath, "Sqr"))
				|| doesThisPathEndWithThisSubPath(nsPath, "Den")
				|| doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Den,Sqr")
				|| doesThisPathEndWithThisSubPath(nsPath, "Cov")
				|| doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Cov,Sqr")) {
			sMainPath = null;
			return true;
		} else {
			sMainPath = null;
			return false;
		}
	}

	public boolean isItPossibleToUpArrowFromDenominatorIntoNumeratorOfThisFractionWithThisSFD(int asSFDWithDownArrowIndex) {
		// The SDD's path is the denominator path. The rules mirror the down-arrow case with Num
		// and Con.
		String sMainPath = sArrayPath[getIndexOfSDDWithSFDAtThisIndex(asSFDWithDownArrowIndex)];
		if (!isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sMainPath, nsPath)) {
			return false;
		}
		if (nsPath.equals(sMainPath)
				|| nsPath.equals(addThisButtonDefnToEndOfThisPath(sMainPath, "Sqr"))
				|| doesThisPathEndWithThisSubPath(nsPath, "Num")
				|| doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Num,Sqr")
				|| doesThisPathEndWithThisSubPath(nsPath, "Con")
				|| doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Con,Sqr")) {
			sMainPath = null;
			return true;
		} else {
			sMainPath = null;
			return false;
		}
	}

	public int getIndexOfSFDOfEmptyFractionContainingCaret()
	{
		int nEmptyFractionIndex = -1 ;
		// This returns the nearest SFD to the left regardless of path, or -1. In an empty fraction
		// no SFD lies between the caret and its own SFD, so this finds the right one.
		for( int i = nCaret - 1 ; i >= 0 ; i -- )
		{
			if( sArray[ i ].equals("SFD") )
			{
				nEmptyFractionIndex = i ;
				break ;
			}
		}
		return nEmptyFractionIndex ;
	}

	/**
	 * Trailing path components are stripped until the path ends with Num, then one more to reach
	 * the fraction path. The forward scan from the caret returns the first EFD on that path, or
	 * -1. Any path not containing Num takes the Den branch, so callers should pass a path inside a
	 * fraction.
	 */
	public int getIndexOfEFDOfFractionContainingCaretWithThisPath(String sInsideFractionPath)
	{
		String asPathOfStagedHighSubStage ;
		int nFractionalEndIndex = -1 ;
		if( isPathWithinANumerator( sInsideFractionPath ) )
		{
			String aNetPathEndingWithNumerator = sInsideFractionPath ;
			while( !doesThisPathEndWithThisSubPath(aNetPathEndingWithNumerator,"Num") )
			{
				aNetPathEndingWithNumerator= removeLastSubPathOfThisPath( aNetPathEndingWithNumerator ) ;
			}
			asPathOfStagedHighSubStage = removeLastSubPathOfThisPath( aNetPathEndingWithNumerator ) ;
			for( int i= nCaret ; i <= iCh - 1 ; i ++ )
			{
				if( sArray[i].equals("EFD") )
				{
					if( sArrayPath[i].equals( asPathOfStagedHighSubStage ) )
					{
						nFractionalEndIndex = i ;
						break ;
					}
				}
			}
			aNetPathEndingWithNumerator = null ;
			asPathOfStagedHighSubStage = null ;
			return nFractionalEndIndex ;		
		}
		else
		{
			String aNetPathEndingWithDenominator = sInsideFractionPath ;
			while( !doesThisPathEndWithThisSubPath(aNetPathEndingWithDenominator,"Den") )
			{
				aNetPathEndingWithDenominator = removeLastSubPathOfThisPath( aNetPathEndingWithDenominator ) ;
			}
			asPathOfStagedHighSubStage = removeLastSubPathOfThisPath( aNetPathEndingWithDenominator ) ;
			for( int i= nCaret ; i <= iCh - 1  ; i ++ )
			{
				if( sArray[i].equals("EFD") )
				{
					if( sArrayPath[i].equals( asPathOfStagedHighSubStage ) )
					{
						nFractionalEndIndex = i ;
						break ;
					}
				}
			}
			aNetPathEndingWithDenominator = null ;
			asPathOfStagedHighSubStage = null ;
			return nFractionalEndIndex ;
		}
	}

	// Get the index of the END of the numerator of the fraction whose EFD is at the given index,
	// or 0 if none is found
	public int getIndexOfENDWithEFDAtThisIndex( int sArrayIndexOfEFD )
	{
		String sPath ;
		String asPathOfThisStagedShareNoBranch1 ;
		int nEnvelopeIndex = 0 ;
		// sPath is the path of the fraction
		sPath = sArrayPath[ sArrayIndexOfEFD ] ;
		
		// The path of the numerator
		asPathOfThisStagedShareNoBranch1 = addThisButtonDefnToEndOfThisPath( sPath, "Num" ) ;
		
		// The scan runs backward from just before the EFD. Because 0 is also the not-found result,
		// a real END at index 0 looks the same.
		for( int i = sArrayIndexOfEFD - 1 ; i >= 0 ; i -- )
		{
			if( sArray[i].equals("END") && sArrayPath[i].equals(asPathOfThisStagedShareNoBranch1) )
			{
				nEnvelopeIndex = i ;
				break ;
			}
		}
		sPath = null ;
		asPathOfThisStagedShareNoBranch1 = null ;
		return nEnvelopeIndex ;
	}

	// Moves the caret to the SFD and removes every character up to and including the matching EFD
	public synchronized void moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt( int sArrayIndexOfSFD )
	{	
		// The path is read before anything is removed, because the removals shift every index
		// after the SFD.
		String sStagedPath = sArrayPath[ sArrayIndexOfSFD ] ;
		// Undo
		if( nCaret - 1 >= 0 )
		{
			// The caret variables are taken from the character before the caret, or set as for
			// position 0 when the caret is at the start.
			setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
		}
		else
		{
			setCaretNVariablesToZeroLikeRegChar_Linkable( "Undo", "StartLink" ) ;
		}
		// The link tags chain these calls in order: StartLink first, MiddleLink between, EndLink
		// last.
		updateCharacterPositioningArrays_Linkable( "Undo", "MiddleLink" ) ;
		// Positioning arrays are left stale during the removals and rebuilt once at 410.
		setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(sArrayIndexOfSFD, nCaret, "MiddleLink");
		boolean bRemovedEFD = false ;
		// Each removal shifts later characters left, so nCaret keeps pointing at the next
		// character to delete. The loop stops only after removing the EFD whose path equals the
		// SFD's path, so EFDs of nested fractions on deeper paths do not end it early. An EFD on
		// that path must follow the SFD.
		do
		{
			if( sArray[ nCaret ].equals("EFD") )
			{
				if( sArrayPath[ nCaret ].equals( sStagedPath ) )
				{
					bRemovedEFD = true ;
				}
			}
			removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays( nCaret, "MiddleLink" ) ;
		} while( bRemovedEFD == false ) ;
		updateCharacterPositioningArrays_Linkable( "RedoAndNorm", "MiddleLink" ) ;
		// Redo
		if( nCaret - 1 >= 0 )
		{
			setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
		}
		else
		{	
			setCaretNVariablesToZeroLikeRegChar_Linkable( "RedoAndNorm", "EndLink" ) ;
		}
		sStagedPath = null ;
	}

	public synchronized void setSquareRootOn(boolean bShowSquareRoot){
        if (bShowSquareRoot) {
            String expressionSelectionPath=nsPath ;
            String sRSelectionPath=addThisButtonDefnToEndOfThisPath(nsPath,"Sqr");
            Color CurrentCharacterFontColor= Normal_Text_Color ;
            if (isSelectionOnScreen()) {
                // If caret pos is immediately infront of a closing bracket then
                // it should be moved out
                if (nCaret - 1 >= 0) {
                    if (isCharAtThisIndexAClosingBracket(nCaret - 1)) {
                        setCaretNVariablesForThisCharIndex(nCaret - 1);
                    }
                }
                // The post-increment makes every press distinct: the first is Sqr:0, the next
                // Sqr:1.
                nsLastNetPathAlteringButtonPress = "Sqr:" + nPAButtonCount++;
                update_nsPath("ActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
                if (bSelectionOnScreen) {
                    delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                }
                setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
                // Insert SSD within the selection
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    selOnScreen.startIndex,
                    'M',
                    "SSD",
                    expressionSelectionPath,
                    CurrentCharacterFontColor,
                    "MiddleLink",
                    false);
                // Insert SRD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    selOnScreen.startIndex + 1, '\n',
                    "SRD", sRSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false
                );
                // Insert ERD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    selOnScreen.endIndex + 1 + 2, '\n',
                    "ERD", sRSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false);
                // Insert ESD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    selOnScreen.endIndex + 1 + 3, ' ',
                    "ESD", expressionSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false);
                // New caret position is just after the SRD
                setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(selOnScreen.startIndex + 1 + 1, nCaret, "MiddleLink");
                // Normalisation
                updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm","EndLink");
                removeSelectionOnScreen();
            } else // selection is not on screen
            {
                // Without a selection an empty square root SSD SRD PRS ERD ESD is written at the caret
                // Undo
                nsLastNetPathAlteringButtonPress = "Sqr:" + nPAButtonCount++;
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
                // Insert SSD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret, 'M',
                    "SSD", expressionSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    true);
                // Insert SRD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret, '\n',
                    "SRD", sRSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    true);
                // PRS
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret, ' ',
                    "PRS", sRSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false);
                // ERD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret + 1, '\n', 
                    "ERD", sRSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false);
                // ESD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret + 2, ' ',
                    "ESD", expressionSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false);
                // Normalisation
                updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                repaint();
            }
        } else // turn square root off -bShowSquareRoot is false
        {
            if (isSelectionOnScreen()) {
                // Two selection cases are handled: a selection covering exactly an empty square
                // root deletes it, and one covering a filled root only moves the caret past its
                // ESD.
                selOnScreen = selOnScreen.trim();
                // Empty case: the selected square root is deleted entirely
                if (sArray[selOnScreen.startIndex].equals("SSD")
                    && sArray[selOnScreen.endIndex].equals("ESD")
                    && selOnScreen.endIndex
                    == getIndexOfESDWithSSDAtThisIndex(selOnScreen.endIndex)
                    && isSquareRootEmptyWithSSDAtThisIndex(selOnScreen.startIndex)) {
                    // Undo
                    nsLastNetPathAlteringButtonPress
                        = "Off:" + nPAButtonCount++;
                    update_nsPath("ActingUponASelectionOnScreen");
                    update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                    moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(selOnScreen.startIndex);
                    removeSelectionOnScreen();
                } // Full case: the caret is moved past the ESD of the selected square root
                else if (sArray[selOnScreen.startIndex].equals("SSD")
                    && sArray[selOnScreen.endIndex].equals("ESD")
                    && selOnScreen.endIndex
                    == getIndexOfESDWithSSDAtThisIndex(selOnScreen.endIndex)
                    && !isSquareRootEmptyWithSSDAtThisIndex(selOnScreen.startIndex)) {
                    int nESDIndex = getIndexOfESDWithSSDAtThisIndex(selOnScreen.startIndex);
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                    setCaretLinkable(nESDIndex + 1, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                }
            } // End if( isSelectionOnScreen() )
            // Without a selection an empty square root around the caret is deleted
            else if (isCaretInsideAnEmptySquareRoot()) {
                // Undo
                nsLastNetPathAlteringButtonPress = "Off-Sqr:" + nPAButtonCount++;
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                // The caret sits on the PRS of an empty root (SSD SRD PRS), so the SSD is two
                // places to its left.
                moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret - 2);
            } // Otherwise the caret is moved out past the ESD of the innermost square root
            else if (isCaretWithinASquareRoot()) {
                // Undo
                nsLastNetPathAlteringButtonPress = "Off-Sqr:" + nPAButtonCount++;
                // The path inside the root is saved before update_nsPath changes nsPath, because
                // the ESD lookup needs the inner path. The caret then goes one past that ESD.
                nsPath_BeforeUpdate = nsPath;
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                nCaret = getIndexOfESDOfInnermostSquareRootContainingTheCaretWithThisPath(nsPath_BeforeUpdate) + 1;
                setCaretNVariablesForThisCharIndex(nCaret-1);
                repaint();
            }
        }
    }

    /**
     * The accumulated width at an index is the width of everything before it. The box therefore
     * starts at the left edge of the character before the PRS and is exactly that character's
     * width wide. Its top is that character's baseline minus the PRS ascent.
     */
    public synchronized void drawSquareRootBoxWithPRSAtThisIndex(int iCharIndex, Graphics g) {
        int nCharIndex_leftBarStartJustBelowBraStart = iCharIndex - 1;
        Color FocusColor = g.getColor();

        g.setColor(Color.yellow);
        FontMetrics fM = g.getFontMetrics();
        int ascent = bfaArrayBaselineAndFontAttributes[iCharIndex].iAscent;
	int height = bfaArrayBaselineAndFontAttributes[iCharIndex].iHeight;
        int descent;
        if (fM.getDescent() >= 1) {
            descent = bfaArrayBaselineAndFontAttributes[iCharIndex].iDescent;
        } else {
            descent = 1;
        }

        g.fillRect(
            iArrayAccumulatedWidth[nCharIndex_leftBarStartJustBelowBraStart],
            bfaArrayBaselineAndFontAttributes[nCharIndex_leftBarStartJustBelowBraStart].iBaseline - ascent,
            iArrayAccumulatedWidth[iCharIndex]
                - iArrayAccumulatedWidth[nCharIndex_leftBarStartJustBelowBraStart],
            height + 1);
        // The caller's colour is restored so later drawing is not yellow.
        g.setColor(FocusColor);
        FocusColor = null;
        fM = null;
    }
    
    public boolean isThis_nCaret_AForbiddenSquareRootLocation(int iCaretPosition)
    {
            // Three caret positions are forbidden: between PRS and ERD on the same path, between
            // SSD and SRD, and between ERD and ESD. Each clause checks the bounds and the null
            // before calling equals.
            if(((iCaretPosition - 1 >= 0)&&(iCaretPosition < iCh)&&(sArray[ iCaretPosition ]!= null)&&
                    sArray[ iCaretPosition -1 ].equals("PRS")&&
                    sArray[ iCaretPosition ].equals("ERD")&&
                    sArrayPath[ iCaretPosition -1 ].equals(sArrayPath[ iCaretPosition ]))
                    ||
                    ((iCaretPosition - 1 >= 0)&&(iCaretPosition < iCh)&&(sArray[ iCaretPosition ]!= null)&&
                    sArray[ iCaretPosition -1 ].equals("SSD")&&
                    sArray[ iCaretPosition ].equals("SRD"))
                    ||
                    ((iCaretPosition - 1 >= 0)&&(iCaretPosition < iCh)&&(sArray[ iCaretPosition ]!= null)&&
                    sArray[ iCaretPosition -1 ].equals("ERD")&&
                    sArray[ iCaretPosition ].equals("ESD")))
            {
                return true;
            }
            return false;
    }

    public int getWidthOfESDInThisFont(Font F)
    {
            Graphics g=getGraphics();
            Font backupF=g.getFont();
            g.setFont(F);
            FontMetrics fM=g.getFontMetrics();
            // Two thirds of the width of a space in the given font, but at least 1
            int width=Math.max(2*fM.charWidth(' ')/3,1);
            // The font is restored before dispose, and the Graphics from getGraphics is disposed
            // here because this method obtained it.
            g.setFont(backupF);
            fM=null;
            g.dispose();
            g=null;
            backupF=null;
            F=null;
            return width ;
    }

	// An empty square root is the sequence SSD SRD PRS ERD ESD with the SSD and ESD on the same path
	public boolean isSquareRootEmptyWithSSDAtThisIndex( int nSquareRootIndex )
	{
		// The null tests precede the equals calls. Only the SSD and ESD paths are compared.
		if( sArray [ nSquareRootIndex ] == null || 
                    sArray [ nSquareRootIndex + 1 ] == null || 
                    sArray[ nSquareRootIndex + 2 ] == null || sArray [ nSquareRootIndex + 3 ] == null || 
                    sArray[ nSquareRootIndex + 4 ] == null ||
                    !sArray[ nSquareRootIndex ].equals("SSD") || 
                    !sArray [ nSquareRootIndex + 1 ].equals("SRD")  ||
                    !sArray[ nSquareRootIndex + 2 ].equals("PRS") || 
                    !sArray[ nSquareRootIndex + 3 ].equals("ERD") || 
                    !sArray[ nSquareRootIndex + 4 ].equals("ESD") ||
                    !sArrayPath[ nSquareRootIndex ].equals( sArrayPath[ nSquareRootIndex + 4 ] ) )
		{
			return false ;
		}
		return true ;
	}
	
	// The index of the SRD within an empty square root is passed, and the function determines whether there is an empty square root around that index
	public boolean isSquareRootEmptyWithSRDAtThisIndex( int nSquareRootIndex )
	{
		// An SRD always directly follows its SSD.
		if( isSquareRootEmptyWithSSDAtThisIndex( nSquareRootIndex -1 ) )
		{
			return true ;
		}
		return false ;
	}

	public boolean isSquareRootEmptyWithSSDAtThisIndexInThisHardTerm( int nSquareRootIndex, HardTerm bfDisplayTerm )
	{
		if( !bfDisplayTerm.get( nSquareRootIndex ).sArrayValue.equals("SSD") )
		{
			return false ;
		}
		// The size test keeps the five reads within the term, but the SSD test above runs first,
		// so nSquareRootIndex itself must be valid.
		if( nSquareRootIndex + 4 > bfDisplayTerm.getSize() - 1 )
		{
			return false ;
		}
		AChar SSD = bfDisplayTerm.get( nSquareRootIndex ) ;
		AChar SRD = bfDisplayTerm.get( nSquareRootIndex + 1 ) ;
		AChar PRS = bfDisplayTerm.get( nSquareRootIndex + 2 ) ;
		AChar ERD = bfDisplayTerm.get( nSquareRootIndex + 3 ) ;
		AChar ESD = bfDisplayTerm.get( nSquareRootIndex + 4 ) ;
		if( !SSD.sArrayValue.equals("SSD") || 
                    !SRD.sArrayValue.equals("SRD") || !PRS.sArrayValue.equals("PRS") || 
                    !ERD.sArrayValue.equals("ERD") || !ESD.sArrayValue.equals("ESD") ||
                    !SSD.sPath.equals( ESD.sPath ) )
		{
			return false ;
		}
		return true ;
	}
	
	// The index of the SRD within an empty square root is passed, and the function determines whether there is an empty square root around that index
	public boolean isSquareRootEmptyWithSRDAtThisIndexInThisHardTerm( int nSquareRootIndex, HardTerm bfDisplayTerm )
	{
		// Same offset as the array version: the SSD is one before the SRD.
		if( isSquareRootEmptyWithSSDAtThisIndexInThisHardTerm( nSquareRootIndex -1, bfDisplayTerm ) )
		{
			return true ;
		}
		return false ;
	}






    public boolean isSquareRootEmptyWithSSDAtThisIndexInThisHardSelection(int iSSD, HardSelection hs) {
        // The selection is wrapped in a HardTerm so that the HardTerm check does the work.
        return isSquareRootEmptyWithSSDAtThisIndexInThisHardTerm(iSSD, new HardTerm(hs));
    }

    public boolean isSquareRootEmptyWithSRDAtThisIndexInThisHardSelection(int iSRD, HardSelection hs) {
        return isSquareRootEmptyWithSRDAtThisIndexInThisHardTerm(iSRD, new HardTerm(hs));
    }

    public boolean isSquareRootEmptyWithESDAtThisIndex(int iESD) {
        // Maps the ESD to its SSD and defers to the SSD-based emptiness check.
        if (isSquareRootEmptyWithSSDAtThisIndex(getIndexOfSSDWithESDAtThisIndex(iESD))) {
            return true;
        }
        return false;
    }

    public boolean isSquareRootEmptyWithERDAtThisIndex(int iERD) {
        // The ESD always sits directly after its ERD, so iERD + 1 is that root's ESD index.
        if (isSquareRootEmptyWithESDAtThisIndex(iERD + 1)) {
            return true;
        }
        return false;
    }

    public boolean isCaretInsideAnEmptySquareRoot() {
        // The caret index holds the PRS placeholder, so an empty root reads SSD, SRD, PRS, ERD,
        // ESD across nCaret-2 to nCaret+2. With the caret at 7, that is indices 5 to 9. The SSD
        // and ESD paths must match so that both ends belong to the same root and not to two
        // neighbouring ones.
        if (nCaret - 1 >= 0 && nCaret - 2 >= 0 && sArray[nCaret] != null && sArray[nCaret + 1] != null
                && sArray[nCaret + 2] != null && sArray[nCaret - 2].equals("SSD")
                && sArray[nCaret - 1].equals("SRD") && sArray[nCaret].equals("PRS")
                && sArray[nCaret + 1].equals("ERD") && sArray[nCaret + 2].equals("ESD")
                && sArrayPath[nCaret - 2].equals(sArrayPath[nCaret + 2])) {
            return true;
        }
        return false;
    }

    private boolean isPathWithinTheRadicalOfASquareRoot(String sPath) {
        // A "Sqr" segment anywhere in the path counts, so content nested at any depth inside a
        // radical qualifies. The innermost-structure lookup instead tests only the end of the
        // path.
        if (doesThisCommaDelimitedStringContain(sPath, "Sqr")) {
            return true;
        }
        return false;
    }
    private boolean isCharAtThisIndexWithinRadicalSquareRootComponents(int iCh) {
        if (sArrayPath[iCh] != null && isPathWithinTheRadicalOfASquareRoot(sArrayPath[iCh])) {
            //the character is within a radical square root
            return true;
        }
        return false;
    }

    private boolean isCharAtThisIndexWithinInnerExponentComponents(int iCh) {
        if (sArrayPath[iCh] != null && isPathWithinTheInnerComponentsOfAnExponent(sArrayPath[iCh])) {
            return true;
        }
        return false;
    }

    public boolean isCharAtThisIndexWithinASquareRoot(int iCh) {
        if (getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iCh) != -1) {
            return true;
        }
        return false;
    }

    public boolean isCharAtThisIndexWithinATensor(int iCh) {
        if (getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iCh) != -1) {
            return true;
        }
        return false;
    }

    public boolean isCharAtThisIndexWithinAFraction(int iCh) {
        if (getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iCh) != -1) {
            return true;
        }
        return false;
    }

    public boolean isCaretWithinASquareRoot() {
        if (getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCaret() != -1) {
            return true;
        }
        return false;
    }

    public boolean isCaretWithinATensor() {
        if (getIndexOfSTDOfTheInnermostTensorThatContainsTheCaret() != -1) {
            return true;
        }
        return false;
    }

    public boolean isCaretWithinAFraction() {
        if (getIndexOfSFDOfTheInnermostFractionThatContainsTheCaret() != -1) {
            return true;
        }
        return false;
    }

    private int getEndDelimiterOfInnermostStructureThatContainsTheCaret() {
        // Returns -1 early when the caret is in no structure at all, before any path checks.
        if (!isCaretWithinAFraction() && !isCaretWithinASquareRoot() && !isCaretWithinATensor()
                && !isCaretWithinAnExponent() && !isCaretWithinASubscript() && !isCaretWithinASuperscript()) {
            return -1;
        }
        int nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = -1;
        // The last segment of the caret path names the innermost structure holding the caret. The
        // search then runs right from the caret for the first end delimiter of that kind. If the
        // path ends in none of these segments, the result stays -1.
        if (doesThisPathEndWithThisSubPath(nsPath, "Num") || doesThisPathEndWithThisSubPath(nsPath, "Den")) {
            //the caret is within the numerator or denominator of a fraction
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EFD", nCaret);
        } else if (doesThisPathEndWithThisSubPath(nsPath, "Sqr")) {
            //the caret is within a radical square root
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("ESD", nCaret);
        } else if (doesThisPathEndWithThisSubPath(nsPath, "Con") || doesThisPathEndWithThisSubPath(nsPath, "Cov")) {
            //the caret is within the contravariant or covariant part of a tensor
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EMD", nCaret);
        } else if (doesThisPathEndWithThisSubPath(nsPath, "Exp")) {
            //the caret is within an exponent
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EED", nCaret);
        } else if (doesThisPathEndWithThisSubPath(nsPath, "Sup")) {
            //the caret is within a superscript
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EPD", nCaret);
        } else if (doesThisPathEndWithThisSubPath(nsPath, "Sub")) {
            //the caret is within a subscript
            nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex = getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex("EBD", nCaret);
        }
        return nEndDelimiterOfInnermostStructureThatContainsTheCharacterAtThisIndex;
    }

    public boolean isThisIndexToTheRightOfASRDAndLeftOfItsMatchingERD(int iChInner) {
        int iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iChInner);
        if (iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex == -1) {
            return false;
        }
        // Both bounds are strict, so the SRD and ERD positions themselves return false.
        if (iChInner > iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex
                && iChInner < getIndexOfERDWithSRDAtThisIndex(iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex)) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexAtOrToTheRightOfASRDAndAtOrToTheLeftOfItsMatchingERD(int iChInner) {
        int iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex(iChInner);
        if (iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex == -1) {
            return false;
        }
        // Both bounds are inclusive, so the SRD and ERD positions themselves return true.
        if (iChInner >= iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex
                && iChInner <= getIndexOfERDWithSRDAtThisIndex(iSRDOfInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex)) {
            return true;
        }
        return false;
    }

    public boolean isThisCaretIndexToTheRightOfAnSRDAndLeftOfItsMatchingERD(int iChInner) {
        int iSRDOfInnermostSquareRootThatContainsTheCaret = getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCaret();
        if (iSRDOfInnermostSquareRootThatContainsTheCaret == -1) {
            return false;
        }
        int iERDOfInnermostSquareRootThatContainsTheCaret = getIndexOfERDWithSRDAtThisIndex(iSRDOfInnermostSquareRootThatContainsTheCaret);
        // The lower bound is strict and the upper bound is inclusive, so a caret index equal to
        // the ERD counts as inside and one equal to the SRD does not.
        if (iChInner > iSRDOfInnermostSquareRootThatContainsTheCaret && iChInner <= iERDOfInnermostSquareRootThatContainsTheCaret) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexToTheRightOfThisSRDAndLeftOfItsMatchingERD(int iChInner, int iSRDOfSpecificSquareRoot) {
        int iERDOfSpecificSquareRoot = getIndexOfERDWithSRDAtThisIndex(iSRDOfSpecificSquareRoot);
        // A -1 from the ERD lookup means the root has no matching ERD, and that is treated as not
        // inside.
        if (iERDOfSpecificSquareRoot == -1) {
            return false;
        }

        if (iChInner > iSRDOfSpecificSquareRoot && iChInner < iERDOfSpecificSquareRoot) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexToTheRightOfThisSSDAndLeftOfItsMatchingESD(int iChInner, int iSSDOfSpecificSquareRoot) {
        int iESDOfSpecificSquareRoot = getIndexOfESDWithSSDAtThisIndex(iSSDOfSpecificSquareRoot);
        if (iESDOfSpecificSquareRoot == -1) {
            return false;
        }

        if (iChInner > iSSDOfSpecificSquareRoot && iChInner < iESDOfSpecificSquareRoot) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexAtOrToTheRightOfThisSRDAndAtOrToTheLeftOfItsMatchingERD(int iChInner, int iSRDOfSpecificSquareRoot) {
        int iERDOfSpecificSquareRoot = getIndexOfERDWithSRDAtThisIndex(iSRDOfSpecificSquareRoot);

        if (iERDOfSpecificSquareRoot == -1) {
            return false;
        }

        if (iChInner >= iSRDOfSpecificSquareRoot && iChInner <= iERDOfSpecificSquareRoot) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexAtOrToTheRightOfThisSSDAndAtOrToTheLeftOfItsMatchingESD(int iChInner, int iSSDOfSpecificSquareRoot) {
        int iESDOfSpecificSquareRoot = getIndexOfESDWithSSDAtThisIndex(iSSDOfSpecificSquareRoot);

        if (iESDOfSpecificSquareRoot == -1) {
            return false;
        }

        if (iChInner >= iSSDOfSpecificSquareRoot && iChInner <= iESDOfSpecificSquareRoot) {
            return true;
        }
        return false;
    }

    public boolean isThisIndexAtOrToTheRightOfThisSFDAndAtOrToTheLeftOfItsMatchingEFD(int iChInner, int iSFDOfSpecificFraction) {
        int iEFDOfSpecificFraction = getIndexOfEFDWithSFDAtThisIndex(iSFDOfSpecificFraction);

        if (iEFDOfSpecificFraction == -1) {
            return false;
        }

        if (iChInner >= iSFDOfSpecificFraction && iChInner <= iEFDOfSpecificFraction) {
            return true;
        }
        return false;
    }

    /**
     * The tensor version of the bounds check, running from the SMD to its EMD, with both ends
     * inclusive.
     */
    public boolean isThisIndexAtOrToTheRightOfThisSMDAndAtOrToTheLeftOfItsMatchingEMD(int iChInner, int iSFDOfSpecificFraction) {
        int iEMDOfSpecificFraction = getIndexOfEMDWithSMDAtThisIndex(iSFDOfSpecificFraction);

        if (iEMDOfSpecificFraction == -1) {
            return false;
        }

        if (iChInner >= iSFDOfSpecificFraction && iChInner <= iEMDOfSpecificFraction) {
            return true;
        }
        return false;
    }

    public int getIndexOfESDOfInnermostSquareRootContainingTheCaretWithThisPath(String sPathContainingTheCaret) {
        int iESDOfInnermostSquareRootContainingTheCaretWithThisPath = -1;
        String sPathOfInnermostSquareRoot = sPathContainingTheCaret;

        // Trailing segments are stripped until the path ends in "Sqr", so the caller must pass a
        // path that has a square root on it. The trimmed path is then compared with the path
        // stored on each ERD.
        while (!doesThisPathEndWithThisSubPath(sPathOfInnermostSquareRoot, "Sqr")) {
            sPathOfInnermostSquareRoot = removeLastSubPathOfThisPath(sPathOfInnermostSquareRoot);
        }

        // Only slots at or right of the caret are searched, because the closing ERD of a root that
        // holds the caret cannot lie to its left.
        for (int g = nCaret; g < iCh; g++) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("ERD")) {
                if (sArrayPath[g].equals(sPathOfInnermostSquareRoot)) {
                    //first ERD at or after the caret that belongs to this square root;
                    //its ESD follows right after it
                    iESDOfInnermostSquareRootContainingTheCaretWithThisPath = g;
                    break;
                } else {
                    continue;
                }
            }
        }
        sPathOfInnermostSquareRoot = null;
        String sTabs = null;
        // The ESD sits directly after its ERD, so the ERD index plus one is returned. When no ERD
        // matches, the result is -1 + 1 = 0, not -1.
        return iESDOfInnermostSquareRootContainingTheCaretWithThisPath + 1;
    }

    public int getIndexOfSSDOfOutermostSquareRootOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        int iSSDOfOutermostSquareRoot = -1;
        // There is no break, so each enclosing SSD found further left replaces the previous one.
        // After reaching index 0, the value left is the leftmost, outermost root that contains the
        // index.
        for (int g = iChInner; g >= 0; g--) {
            // Slots at or past iCh, and empty slots, hold no token and are skipped.
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SSD")) {
                if (isThisIndexAtOrToTheRightOfThisSSDAndAtOrToTheLeftOfItsMatchingESD(iChInner, g)) {
                    iSSDOfOutermostSquareRoot = g;
                }
            }
        }
        return iSSDOfOutermostSquareRoot;
    }

    public int getIndexOfSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        // Returns -1 early when no tensor encloses the index. After that, only tensors that
        // isTensorWithSMDAtThisIndexAMixedTensor accepts can become the result; non-mixed ones are
        // passed over while the scan continues left.
        if (!isCharAtThisIndexWithinAMixedTensor(iChInner)) {
            return -1;
        }

        int iSMDOfOutermostMixedTensor = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SMD")) {
                if (isThisIndexAtOrToTheRightOfThisSMDAndAtOrToTheLeftOfItsMatchingEMD(iChInner, g)) {
                    if (isTensorWithSMDAtThisIndexAMixedTensor(g)) {
                        iSMDOfOutermostMixedTensor = g;
                    }
                }
            }
        }
        return iSMDOfOutermostMixedTensor;
    }

    public int getIndexOfEMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        int iSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex =
                getIndexOfSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(iChInner);

        // A -1 from the SMD search is passed through unchanged rather than looked up.
        if (iSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1) {
            return getIndexOfEMDWithSMDAtThisIndex(iSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex);
        }
        return -1;
    }

    public int
    getIndexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        // Returns -1 early when no tensor encloses the index. As in the scan below, only SMDs
        // accepted by isTensorWithSMDAtThisIndexAMixedTensor are recorded.
        if (!isCharAtThisIndexWithinATensor(iChInner)) {
            return -1;
        }

        int iSMDOfOutermostTensor = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SMD")) {
                if (isThisIndexAtOrToTheRightOfThisSMDAndAtOrToTheLeftOfItsMatchingEMD(iChInner, g)) {
                    if (isTensorWithSMDAtThisIndexAMixedTensor(g)) {
                        iSMDOfOutermostTensor = g;
                    }
                }
            }
        }
        return iSMDOfOutermostTensor;
    }

    public int getIndexOfEMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        int iSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex =
                getIndexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(iChInner);

        if (iSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1) {
            return getIndexOfEMDWithSMDAtThisIndex(iSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex);
        }
        return -1;
    }

    public int getIndexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        int iSFDOfOutermostFraction = -1;
        // There is no break, so the leftmost enclosing SFD, the outermost fraction, is what
        // remains.
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SFD")) {
                if (isThisIndexAtOrToTheRightOfThisSFDAndAtOrToTheLeftOfItsMatchingEFD(iChInner, g)) {
                    iSFDOfOutermostFraction = g;
                }
            }
        }
        return iSFDOfOutermostFraction;
    }

    public int getIndexOfEFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(int iChInner) {
        int iSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex =
                getIndexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex(iChInner);

        if (iSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1) {
            return getIndexOfEFDWithSFDAtThisIndex(iSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex);
        }
        return -1;
    }

    public int getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex = -1;
        // The scan runs leftward and stops at the first SMD whose range covers the index, which
        // gives the nearest, innermost enclosing tensor. Both bounds are inclusive, so an index
        // sitting on the SMD or EMD counts as inside.
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SMD")) {
                if (iChInner >= g && iChInner <= getIndexOfEMDWithSMDAtThisIndex(g)) {
                    iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex = g;
                    break;
                }
            }
        }
        return iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex;
    }

    public int getIndexOfEMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex =
                getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(iChInner);

        if (iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex != -1) {
            return getIndexOfEMDWithSMDAtThisIndex(iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex);
        }
        return -1;
    }

    public int getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iChInner) {
        int iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex = -1;
        // The bounds here are strict, so an index sitting on an SMD or EMD is not counted as
        // inside that tensor, and the scan keeps looking further left.
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SMD")) {
                if (iChInner > g && iChInner < getIndexOfEMDWithSMDAtThisIndex(g)) {
                    iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex = g;
                    break;
                }
            }
        }
        return iSMDOfInnermostTensorThatContainsTheCharacterAtThisIndex;
    }

    /**
     * A contravariant part runs from STD to its ETD. The leftward scan stops at the nearest one
     * that covers the index, with both bounds inclusive.
     */
    public int getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("STD")) {
                if (iChInner >= g && iChInner <= getIndexOfETDWithSTDAtThisIndex(g)) {
                    iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = g;
                    break;
                }
            }
        }
        return iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
    }

    public int getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iChInner) {
        int iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexAtThisIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("STD")) {
                if (iChInner > g && iChInner < getIndexOfETDWithSTDAtThisIndex(g)) {
                    iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexAtThisIndex = g;
                    break;
                }
            }
        }
        return iSTDOfInnermostContravariantPartThatContainsTheCharacterAtThisIndexAtThisIndex;
    }

    /**
     * A covariant part runs from SVD to its EVD, and the nearest covering one is returned, with
     * both bounds inclusive.
     */
    public int getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SVD")) {
                if (iChInner >= g && iChInner <= getIndexOfEVDWithSVDAtThisIndex(g)) {
                    iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex = g;
                    break;
                }
            }
        }
        return iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex;
    }

    public int getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iChInner) {
        int iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexAtThisIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SVD")) {
                if (iChInner > g && iChInner < getIndexOfEVDWithSVDAtThisIndex(g)) {
                    iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexAtThisIndex = g;
                    break;
                }
            }
        }
        return iSVDOfInnermostCovariantPartThatContainsTheCharacterAtThisIndexAtThisIndex;
    }

    /**
     * A numerator starts at SND, and its bound is the EFD that getIndexOfEFDWithSNDAtThisIndex
     * gives for that SND.
     */
    public int getIndexOfSNDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SND")) {
                if (iChInner >= g && iChInner <= getIndexOfEFDWithSNDAtThisIndex(g)) {
                    iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex = g;
                    break;
                }
            }
        }
        return iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex;
    }

    public int getIndexOfSNDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexExclusiveOfIndex(int iChInner) {
        int iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexExclusiveOfIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SND")) {
                if (iChInner > g && iChInner < getIndexOfEFDWithSNDAtThisIndex(g)) {
                    iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexExclusiveOfIndex = g;
                    break;
                }
            }
        }
        return iSNDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexExclusiveOfIndex;
    }

    public int getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(int iChInner) {
        int iSFDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex = -1;
        for (int g = iChInner; g >= 0; g--) {
            if (g > iCh - 1 || sArray[g] == null) {
                continue;
            }
            if (sArray[g].equals("SFD")) {
                if (iChInner >= g && iChInner <= getIndexOfEFDWithSFDAtThisIndex(g)) {
                    iSFDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex = g;
                    break;
                }
            }
        }
        return iSFDOfInnermostFractionThatContainsTheCharacterAtThisIndexAtThisIndexInclusiveOfIndex;
    }


/**
 * Panel whose shown methods read sArray as a flat run of symbols, where a structure opens with a
 * start marker such as "SND" and is closed by the index the matching
 * getIndexOf...With...AtThisIndex helper returns.
 */
	
	
	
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
	
	


/**
 *	Text field panel that tracks nested structures (fractions, radicals, exponents and
 *	contravariant/covariant parts) by their delimiter indices.
 */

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


/**
 * A text panel whose characters are kept in parallel arrays indexed by character position.
 * Structures are delimited by start and end markers in sArray and paired by equal sArrayPath
 * strings.
 */
//******* Methods that locate the square roots, tensors, fractions and inner exponents containing a    *******
//******* character index or the caret, and that draw and delete square roots.                         *******









    /**
     * Returns true only when an inner exponent contains the index and it started later than every
     * other enclosing structure, making it the innermost one. Absent structures report -1, which
     * any real index exceeds.
     */
    public boolean isInnermostStructureInnerExponentComponentsThatContainsCharAtThisIndexExclusive(int index_InclusiveOrExclusiveOfIndex)
    {
        int iSTDInnermostContravariantPart=this.getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSVDInnermostCovariantPart=this.getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSNDInnermostNumerator=this.getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSDDInnermostDenominator=this.getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSRDInnermostSqrtRadical=this.getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);

        int iSXDInnermostInnerExponent=this.getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        

        if (iSXDInnermostInnerExponent!=-1)
        {
            if (iSXDInnermostInnerExponent>iSTDInnermostContravariantPart &&
                iSXDInnermostInnerExponent>iSVDInnermostCovariantPart &&
                iSXDInnermostInnerExponent>iSNDInnermostNumerator &&
                iSXDInnermostInnerExponent>iSDDInnermostDenominator &&
                iSXDInnermostInnerExponent>iSRDInnermostSqrtRadical)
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
     * Same test as the exclusive variant, using the inclusive lookups.
     */
    public boolean isInnermostStructureInnerExponentComponentsThatContainsCharAtThisIndexInclusive(int index_InclusiveOrExclusiveOfIndex)
    {
        int iSTDInnermostContravariantPart=this.getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSVDInnermostCovariantPart=this.getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSNDInnermostNumerator=this.getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSDDInnermostDenominator=this.getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSRDInnermostSqrtRadical=this.getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);

        int iSXDInnermostInnerExponent=this.getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        

        if (iSXDInnermostInnerExponent!=-1)
        {
            if (iSXDInnermostInnerExponent>iSTDInnermostContravariantPart &&
                iSXDInnermostInnerExponent>iSVDInnermostCovariantPart &&
                iSXDInnermostInnerExponent>iSNDInnermostNumerator &&
                iSXDInnermostInnerExponent>iSDDInnermostDenominator &&
                iSXDInnermostInnerExponent>iSRDInnermostSqrtRadical)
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
     * Scans leftward from the caret. The first SRD whose ERD lies at or after the caret is the
     * innermost enclosing root, because a nested root starts after its parent. Roots that close
     * before the caret are passed over.
     */
    public int getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret()
    {
        //This test works whether or not the square root is the numerator or denominator
        //of a fraction, since it tests the caret for being anywhere within the square root,
        //no matter how nested.

        if (nCaret==0) return -1;

        int iSSDInnermostSqrt=-1;

        for (int i=nCaret-1; i>=0; i--)
        {
            if (i<=iCh-1)
            {
                if (sArray[i]!=null)
                {
                    if (sArray[i].equals("SRD")==true)
                    {
                        // Caret positions from just after the SRD up to the ERD itself count as
                        // inside. An SRD with no matching ERD gets -1 here and never matches.
                        if (nCaret>i &&
                            nCaret<=getIndexOfERDWithSRDAtThisIndex(i))
                        {
                            iSSDInnermostSqrt=i;
                            break;
                        }
                    }
                }
            }
        }

        if (iSSDInnermostSqrt==-1)
        {
            return -1;
        }
        else
        {
            // The SSD is always the index directly before its SRD.
            return iSSDInnermostSqrt-1;
        }
    }


    public int getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCaret()
    {
        int iSSDInnermostSqrt=this.getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret();
        if (iSSDInnermostSqrt==-1)
        {
            return -1;
        }
        else
        {
            return iSSDInnermostSqrt+1;
        }
    }


    /**
     * Same leftward scan as for square roots, pairing STD with EMD. Returns the STD index itself.
     */
    public int getIndexOfSTDOfTheInnermostTensorThatContainsTheCaret()
    {
        if (nCaret==0) return -1;

        int iSTDInnermostTensor=-1;

        for (int i=nCaret-1; i>=0; i--)
        {
            if (i<=iCh-1)
            {
                if (sArray[i]!=null)
                {
                    if (sArray[i].equals("STD")==true)
                    {
                        if (nCaret>i &&
                            nCaret<=getIndexOfEMDWithSTDAtThisIndex(i))
                        {
                            iSTDInnermostTensor=i;
                            break;
                        }
                    }
                }
            }
        }

        return iSTDInnermostTensor;
    }


    /**
     * Same leftward scan, pairing SFD with EFD.
     */
    public int getIndexOfSFDOfTheInnermostFractionThatContainsTheCaret()
    {
        if (nCaret==0) return -1;

        int iSFDInnermostFraction=-1;

        for (int i=nCaret-1; i>=0; i--)
        {
            if (i<=iCh-1)
            {
                if (sArray[i]!=null)
                {
                    if (sArray[i].equals("SFD")==true)
                    {
                        if (nCaret>i &&
                            nCaret<=getIndexOfEFDWithSFDAtThisIndex(i))
                        {
                            iSFDInnermostFraction=i;
                            break;
                        }
                    }
                }
            }
        }

        return iSFDInnermostFraction;
    }


    /**
     * Uses the same bounds as the caret scans: after the SRD, up to and including the ERD.
     */
    public boolean isCaretInsideThisSquareRoot(int iSRD)
    {
        boolean bCaretInsideThisSquareRoot=false;
        int iERD=this.getIndexOfERDWithSRDAtThisIndex(iSRD);
        if (nCaret>iSRD &&
            nCaret<=iERD)
        {
            bCaretInsideThisSquareRoot=true;
        }

        return bCaretInsideThisSquareRoot;
    }


    /**
     * Returns the first ERD after iSRD with an identical path string. Nested roots have other
     * paths and are skipped. Returns -1 if iSRD is not an SRD or no ERD matches within the first
     * iCh entries.
     */
    public int getIndexOfERDWithSRDAtThisIndex(int iSRD)
    {
        if (sArray[iSRD]==null) return -1; //Just in case.
        if (sArray[iSRD].equals("SRD")==false) return -1;

        String sArrayPathThisSRD=sArrayPath[iSRD];
        String sArrayPathThisERD=null;
        int iERD=-1; //Assume.
        for (int i=iSRD+1; i<=iCh-1; i++)
        {
            if (i<=iCh-1)
            {
                if (sArray[i]!=null)
                {
                    if (sArray[i].equals("ERD")==true)
                    {
                        sArrayPathThisERD=sArrayPath[i];
                        if (sArrayPathThisERD.equals(sArrayPathThisSRD)==true)
                        {
                            iERD=i;
                            break;
                        }
                    }
                }
            }
        }

        sArrayPathThisSRD=null;
        sArrayPathThisERD=null;

        return iERD;
    }


    /**
     * Same pairing rule as getIndexOfERDWithSRDAtThisIndex, but over the characters of a HardTerm.
     * The indices are relative to that term.
     */
    public int getIndexOfERDWithSRDAtThisIndexInThisHardTerm(int iSRD, HardTerm borthTerm)
    {
        AChar ahcharThisSRD=borthTerm.get(iSRD);
        
        if (ahcharThisSRD==null) return -1; //Just in case.
        
        if (ahcharThisSRD.sArrayValue.equals("SRD")==false) return -1;

        String sArrayPathThisSRD=ahcharThisSRD.sPath;
        String sArrayPathThisERD=null;
        int iERD=-1; //Assume.
        for (int i=iSRD+1; i<=borthTerm.getSize()-1; i++)
        {
            if (borthTerm.get(i).sArrayValue!=null)
            {
                if (borthTerm.get(i).sArrayValue.equals("ERD")==true)
                {
                    sArrayPathThisERD=borthTerm.get(i).sPath;
                    if (sArrayPathThisERD.equals(sArrayPathThisSRD)==true)
                    {
                        iERD=i;
                        break;
                    }
                }
            }
        }
        
        ahcharThisSRD=null;
        sArrayPathThisSRD=null;
        sArrayPathThisERD=null;
        
        return iERD;
    }


    public int getIndexOfERDWithSRDAtThisIndexInThisHardSelection(int iSRD, HardSelection borthSelection)
    {
        HardTerm borthTerm=new HardTerm(borthSelection);
        return this.getIndexOfERDWithSRDAtThisIndexInThisHardTerm(iSRD, borthTerm);
    }


    public int getIndexOfESDWithSRDAtThisIndex(int iSRD)
    {
        // The layout is always SSD, SRD, contents, ERD, ESD, with each marker pair adjacent. This
        // helper and the ones below rely on that fixed offset of 1.
        return getIndexOfERDWithSRDAtThisIndex(iSRD)+1;
    }


    public int getIndexOfESDWithSSDAtThisIndex(int iSSD)
    {
        return getIndexOfERDWithSRDAtThisIndex(iSSD+1)+1;
    }


    /**
     * Backward counterpart: the nearest SRD before iERD with the same path, or -1.
     */
    public int getIndexOfSRDWithERDAtThisIndex(int iERD)
    {
        if (sArray[iERD]==null) return -1; //Just in case.
        if (sArray[iERD].equals("ERD")==false) return -1;

        String sArrayPathThisERD=sArrayPath[iERD];
        String sArrayPathThisSRD=null;
        int iSRD=-1; //Assume.
        for (int i=iERD-1; i>=0; i--)
        {
            if (i<=iCh-1)
            {
                if (sArray[i]!=null)
                {
                    if (sArray[i].equals("SRD")==true)
                    {
                        sArrayPathThisSRD=sArrayPath[i];
                        if (sArrayPathThisSRD.equals(sArrayPathThisERD)==true)
                        {
                            iSRD=i;
                            break;
                        }
                    }
                }
            }
        }

        sArrayPathThisERD=null;
        sArrayPathThisSRD=null;

        return iSRD;
    }

    public int getIndexOfSSDWithERDAtThisIndex(int iERD)
    {
        return getIndexOfSRDWithERDAtThisIndex(iERD)-1;
    }


    public int getIndexOfSRDWithESDAtThisIndex(int iESD)
    {
        return getIndexOfSRDWithERDAtThisIndex(iESD-1);
    }


    public int getIndexOfSSDWithESDAtThisIndex(int iESD)
    {
        return getIndexOfSRDWithERDAtThisIndex(iESD-1)-1;
    }

    public int getIndexOfSSDWithSRDAtThisIndex(int iSRD)
    {
        return iSRD-1;
    }

    public int getIndexOfESDWithERDAtThisIndex(int iERD)
    {
        return iERD+1;
    }

    public int getIndexOfSRDWithSSDAtThisIndex(int iSSD)
    {
        return iSSD+1;
    }

    public int getIndexOfERDWithESDAtThisIndex(int iESD)
    {
        return iESD-1;
    }


    /**
     * Extra height is only for embellished characters that are tall or carry "OCi". Tall with
     * "OCi" gives twice the descent, otherwise the descent itself, never below 6. Example: a
     * descent of 4 gives 8 when tall with "OCi", and 6 otherwise.
     */
    public int ifCharacterAtThisIndexIsEmbellishedReturnExtraHeight(int i)
    {
        int iExtraHeight=0; //Assume.
        if (isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(i)==true &&
           (isCharTallAtThisIndex(i)==true || doesThisCommaDelimitedStringContain(sArray[i],"OCi")==true))
        {
            int iDescent=bfaArrayBaselineAndFontAttributes[i].iDescent;
            
            //Tall characters carrying "OCi" get twice the descent as extra height.
            if (isCharTallAtThisIndex(i)==true && doesThisCommaDelimitedStringContain(sArray[i],"OCi")==true)
            {
                iExtraHeight=2*(iDescent);
            }
            else
            {
                iExtraHeight=iDescent;
            }

            if (iExtraHeight<=6)
            {
                iExtraHeight=6; //Minimum extra height.
            }
        }

        return iExtraHeight;
    }


    private int iTopSpaceForSqrtTopBar;

    private int iAscentDivisorSqrts=5;

    /**
     * Returns the y of the top bar: the smallest character top inside the root, nested roots
     * included, minus a top space. This method is synchronized because it writes the shared field
     * iTopSpaceForSqrtTopBar.
     */
    public synchronized int getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(int iSSD)
    {
        int s=0;

        int iSSDInnermostSqrt=getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret();
        boolean bSSDIsInnermost=false; //Assume.
        if (iSSDInnermostSqrt==-1) {} else { if (iSSDInnermostSqrt==iSSD) bSSDIsInnermost=true;}

        int iESD=getIndexOfESDWithSSDAtThisIndex(iSSD);
        // For an empty root this stays Integer.MAX_VALUE. The caller's min() with the SSD's own
        // ascent line then decides the bar height.
        int iTopOfHighestCharWithin=Integer.MAX_VALUE;
        int iTopOfHighestCharWithinThis=-1;
        for (int j=iSSD+1; j<=iESD-1; j++)
        {
            if (sArray[j].equals("SSD")==true)
            {
                //Recursive call to embedded square root.
                iTopOfHighestCharWithinThis=getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(j);
                if (iTopOfHighestCharWithinThis<=iTopOfHighestCharWithin)
                {
                    iTopOfHighestCharWithin=iTopOfHighestCharWithinThis;
                }
            }
            else
            {
                //Skip characters whose baseline and font attributes are missing.
                if (bfaArrayBaselineAndFontAttributes!=null && bfaArrayBaselineAndFontAttributes[j]!=null)
                {
                    if (bfaArrayBaselineAndFontAttributes[j].iBaseline-bfaArrayBaselineAndFontAttributes[j].iAscent<=iTopOfHighestCharWithin)
                    {
                        iTopOfHighestCharWithin=bfaArrayBaselineAndFontAttributes[j].iBaseline-bfaArrayBaselineAndFontAttributes[j].iAscent
                                            -this.ifCharacterAtThisIndexIsEmbellishedReturnExtraHeight(j);
                    }
                }
            }
        }

        //Without attributes for the SSD, the previous top space is kept.
        if (bfaArrayBaselineAndFontAttributes!=null && bfaArrayBaselineAndFontAttributes[iSSD]!=null)
        {
            // Example: an SSD ascent of 20 gives 20/5 = 4 pixels above the highest character; an
            // ascent of 8 gives 1, raised to the floor of 2.
            iTopSpaceForSqrtTopBar=java.lang.Math.max(
                                   bfaArrayBaselineAndFontAttributes[iSSD].iAscent/iAscentDivisorSqrts,
                                   2);
        }
        // The recursive calls above overwrite iTopSpaceForSqrtTopBar, so it has to be recomputed
        // for this SSD after the loop. Moving this step before the loop would use a nested root's
        // spacing.
        s=iTopOfHighestCharWithin-iTopSpaceForSqrtTopBar;

        return s;
    }


    /**
     * Returns the largest baseline+descent among characters inside the root, recursing into nested
     * roots.
     */
    public synchronized int getBottomOfLowestCharWithinSquareRootWithSSDAtThisIndex(int iSSD, Graphics g)
    {
        int s=0;

        int iSSDInnermostSqrt=getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret();
        boolean bSSDIsInnermost=false; //Assume.
        if (iSSDInnermostSqrt==-1) {} else { if (iSSDInnermostSqrt==iSSD) bSSDIsInnermost=true;}

        int iESD=getIndexOfESDWithSSDAtThisIndex(iSSD);
        // For an empty root this stays Integer.MIN_VALUE.
        int iBottomOfLowestCharWithin=Integer.MIN_VALUE;
        int iBottomOfLowestCharWithinThis=-1;
        for (int j=iSSD+1; j<=iESD-1; j++)
        {
            if (sArray[j].equals("SSD")==true)
            {
                //Recursive call to embedded square root.
                iBottomOfLowestCharWithinThis=getBottomOfLowestCharWithinSquareRootWithSSDAtThisIndex(j, g);
                if (iBottomOfLowestCharWithinThis>=iBottomOfLowestCharWithin)
                {
                    iBottomOfLowestCharWithin=iBottomOfLowestCharWithinThis;
                }
            }
            else
            {
                // Unlike the top calculation, this requires attributes for every enclosed index
                // that is not an SSD.
                if (bfaArrayBaselineAndFontAttributes[j].iBaseline+bfaArrayBaselineAndFontAttributes[j].iDescent>iBottomOfLowestCharWithin)
                {
                    iBottomOfLowestCharWithin=bfaArrayBaselineAndFontAttributes[j].iBaseline+bfaArrayBaselineAndFontAttributes[j].iDescent;
                }
            }
        }

        s=iBottomOfLowestCharWithin;
        return s;
    }



    public synchronized void drawSquareRootSignPortionForThisIndexWithOutermostSSDOfNestedGroupAtThisIndex(
                                                                                        int iSSD,
                                                                                        int iSSDOfOutermostInNestedSet,
                                                                                        Graphics g)
    {
        //Starting at found SSD
        for (int j=iSSD; j>=iSSDOfOutermostInNestedSet; j--)
        {
            if (sArray[j].equals("SSD")==true)
            {
                if (isThisIndexAtOrToTheRightOfThisSSDAndAtOrToTheLeftOfItsMatchingESD(
                                                                         iSSD,
                                                                         j)==true)
                {
                    int iSSDFound=j;
                    int iESDFound=getIndexOfESDWithSSDAtThisIndex(iSSDFound);

                    int iSquareRootCharHeight = (int)java.lang.Math.round((double)font.getSize()/(double)18);
                    int iFontAscentUsedForSquareRootCharHeight=bfaArrayBaselineAndFontAttributes[iSSDFound].iAscent;
                    int iFontBaseline=bfaArrayBaselineAndFontAttributes[iSSDFound].iBaseline;
                    // The bar is never lower than the SSD's own ascent line, even when the root is
                    // empty or holds only short characters.
                    int iTopOfSqrtTopBar=java.lang.Math.min(
                                      getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(iSSDFound),
                                      iFontBaseline-iFontAscentUsedForSquareRootCharHeight);
                    int iBottomOfSqrtBottomDoublePoint=getBottomOfLowestCharWithinSquareRootWithSSDAtThisIndex(
                                                                               iSSDFound,
                                                                               g);

                    int iXTopRight=iArrayAccumulatedWidth[iESDFound];
                    int iYTopRight=iTopOfSqrtTopBar;

                    //Start at same x coordinate but y coordinate is top of top bar.
                    int iXFirst=iArrayAccumulatedWidth[iSSDFound];
                    int iYFirst=iTopOfSqrtTopBar;

                    //Start at x coordinate one-half character width earlier and y
                    //at bottom.
                    int iCharWidth;
                    //iArrayAccumulatedWidth[-1] is not allowed.
                    if ((iSSDFound-1)>=0)
                    {
                        iCharWidth=iArrayAccumulatedWidth[iSSDFound]-
                                                                 iArrayAccumulatedWidth[iSSDFound-1];
                    }
                    else
                    {
                        iCharWidth=iArrayAccumulatedWidth[iSSDFound];
                    }
                    // Accumulated width holds each character's right edge, so the hook sits inside
                    // the SSD's own cell. Example: edges 88 and 100 give a width of 12,
                    // iXSecond=94 and iXThird=92. An ascent of 20 lifts the third point by 8.
                    int iXSecond=iArrayAccumulatedWidth[iSSDFound]-
                                                                                  iCharWidth / 2;
                    int iYSecond=iBottomOfSqrtBottomDoublePoint;

                    //Start two-thirds character width inward, and at this x coordinate lift up
                    //0.4 times font ascent on y.
                    int iXThird=iArrayAccumulatedWidth[iSSDFound]-
                                                                                  2 * iCharWidth / 3;
                    int iYThird=iYSecond-2*iFontAscentUsedForSquareRootCharHeight / 5;

                    //Stroke thickness of the lower part of the sign.
                    int dx = Math.max(font.getSize()/9, 1);

                    // Angle of the long downstroke. When the character is narrower than 2 pixels,
                    // the x difference is 0. Double division then yields Infinity and atan gives
                    // π/2, with no exception.
                    double dTheta = Math.atan(((double) (iYSecond-iYFirst))/((double) (iXFirst-iXSecond)));
                    
                    // The two end points shift the short stroke's ends by dx along (cos θ, -sin
                    // θ). The polygon below fills the band between the stroke and this shifted
                    // copy.
                    int iXFirstEnd=(int)(iXThird+dx*Math.cos(dTheta));
                    int iYFirstEnd=(int)(iYThird-dx*Math.sin(dTheta));

                    int iXSecondEnd=(int)(iXSecond+dx*Math.cos(dTheta));
                    int iYSecondEnd=(int)(iYSecond-dx*Math.sin(dTheta));

                    //Begin coloring region section.

                    int iAccumWidthBeforeSqrtSign;
                    if ((iSSD-1)>=0)
                    {
                        iAccumWidthBeforeSqrtSign=iArrayAccumulatedWidth[iSSD-1];
                    }
                    else
                    {
                        iAccumWidthBeforeSqrtSign=0;
                    }

                    int iRectTopY=iTopOfSqrtTopBar-4;
                    int iRectWidth=iArrayAccumulatedWidth[iSSD]-
                                   iAccumWidthBeforeSqrtSign;
                    int iRectHeight=iBottomOfSqrtBottomDoublePoint-iRectTopY;

                    // The current graphics colour is kept when the selection contains the middle
                    // of the SSD cell at bar height. With the initial empty rectangle this test
                    // always fails.
                    if (rectTotalSelectionRect.contains(iAccumWidthBeforeSqrtSign+iRectWidth/2, iTopOfSqrtTopBar)==true)
                    {
                        //Staying selection color.
                    }
                    else
                    {
                        //Must paint with other color.
                        g.setColor(colorArray[iSSDFound]);
                    }

                    //Draw the sign.
                    g.drawLine(iXTopRight,
                               iYTopRight,
                               iXFirst,
                               iYFirst);
                    g.drawLine(iXFirst,
                               iYFirst,
                               iXSecond,
                               iYSecond);
                    g.drawLine(iXSecond,
                               iYSecond,
                               iXThird,
                               iYThird);
                    if (font.getSize()>=16)
                    {
                        //Thicken the short rising stroke for larger fonts.
                        g.drawLine(iXSecond,
                                   iYSecond-1,
                                   iXThird+1,
                                   iYThird);
                    }
                    
                    int[] xpointsArray={iXSecond, iXThird, iXFirstEnd, iXSecondEnd};
                    int[] ypointsArray={iYSecond, iYThird, iYFirstEnd, iYSecondEnd};
                    g.fillPolygon(xpointsArray, ypointsArray, 4);
                }
            }
        }
    }


            /**
             * Deletes a whole square root, from its SSD through its matching ESD, and leaves the
             * caret just left of where the SSD was.
             */
            public synchronized void moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(int iSSD)
    {
        // The caret is first set one index to the left, and the arrays are updated under "Undo".
        // The restore at the end uses "RedoAndNorm". The calls run StartLink, then MiddleLink,
        // then EndLink, in that order.
        if ((nCaret-1)>=0)
        {
                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
        }
        else
        {
                setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
        }

        updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");

        //Move caret to left of SSD.
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(iSSD, nCaret, "MiddleLink");

                boolean bSolutionForCurrentStructureFoundAtESD=false; //Assume.
                // Nested roots carry other paths, so only the ESD whose path equals the SSD's ends
                // this root.
                String sPathBase=sArrayPath[iSSD];
                //Delete characters up to and including the matching ESD.
                do
                {
                    // The ESD test runs before the removal, so the matching ESD is deleted too.
                    // Each removal at nCaret shifts the next character into that index, so the
                    // caret never moves. The loop has no other exit: iSSD must have a matching ESD
                    // with the same path.
                    if (sArray[nCaret].equals("ESD")==true && sArrayPath[nCaret].equals(sPathBase)==true)
                    {
                        bSolutionForCurrentStructureFoundAtESD=true;
                    }
                    // Positioning arrays are left stale during the loop and rebuilt once
                    // afterwards.
                    removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, "MiddleLink");

                } while (bSolutionForCurrentStructureFoundAtESD==false);

                updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");

                //Restore caret.
                if ((nCaret-1)>=0)
                {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                }
                else
                {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
                }
    }


    public synchronized void setGradOn(boolean bTorF)
    {

    }



/**
 * Text field whose characters live in the parallel arrays chArray, sArray and sArrayPath, all
 * indexed by character position. A caret at nCaret sits after the character at nCaret - 1.
 */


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




	
	//Caret
	
	
	private boolean bLineWrap = false;							//false means no line wrapping
	private boolean bSameBaseAddExponents = false;
	private boolean bBasicFunctionRecognition = false;
	private boolean bEqualsMode = false;
	
	private char[] chArrayTabSequence = {' ',' ',' '};
	private String[] sArrayTabFormatting = {"Reg","Reg","Reg"};
	private int[] iArrayTabExponentLevel = {0,0,0};
	
	
	//<editor-fold defaultstate="collapsed" desc="EMBELLISHMENTS">
	public boolean isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(int iIndex){
		if(!doesThisCommaDelimitedStringContain(sArray[iIndex],"Bar")
		   && !doesThisCommaDelimitedStringContain(sArray[iIndex],"Hat")
		   && !doesThisCommaDelimitedStringContain(sArray[iIndex],"VSy")
		   && !doesThisCommaDelimitedStringContain(sArray[iIndex],"Dt1")
		   && !doesThisCommaDelimitedStringContain(sArray[iIndex],"Dt2")
		   && !doesThisCommaDelimitedStringContain(sArray[iIndex],"OCi")
		   && !doesThisCommaDelimitedStringContain(sArray[iIndex],"Tld")) return false;
		else {
			return true;
		}
	}
	public void ifCharacterAtThisIndexHasEmbellishmentsDrawThem(int iIndex , Graphics gGraphics){
		int iXFirstChar;
		if((iIndex - 1) >= 0) iXFirstChar = iArrayAccumulatedWidth[iIndex - 1];
		else iXFirstChar = 0;
					if(doesThisCommaDelimitedStringContain(sArray[iIndex],"Bar")){
						int iX1 = -1;
						if(doesThisCommaDelimitedStringContain(sArrayPath[iIndex],"Sub")
							|| doesThisCommaDelimitedStringContain(sArrayPath[iIndex],"Sup")){
							iX1 = iXFirstChar + getExtraWidthForItalicChar(chArray[iIndex] , gGraphics) //this additional width is because of the "left side bearing" in italic letters
							+ Math.max(gGraphics.getFontMetrics().charWidth(chArray[iIndex])/10,1);	
						}
						else iX1 = iXFirstChar + Math.max(gGraphics.getFontMetrics().charWidth(chArray[iIndex])/10,1);
						int iY1 = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iIndex,gGraphics);
						int iX2 = iX1 + gGraphics.getFontMetrics().charWidth(chArray[iIndex]) - 2 * Math.max(gGraphics.getFontMetrics().charWidth(chArray[iIndex])/10,1) - 1;
						int iY2 = iY1;
						int iThickOne = (int) Math.round(font.getSize() / 18.0d); //line thickness grows with the font size
						for(int iThickness = 0 ; iThickness < iThickOne ; iThickness++) gGraphics.drawLine(iX1,iY1-iThickness,iX2,iY2-iThickness);
					}
					if(doesThisCommaDelimitedStringContain(sArray[iIndex],"Tld")){	//string for "Tilde Above"
						int iY1 = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iIndex,gGraphics); //finds the "barline" level which is highest if there is already a bar above the character; top right point
						int nAscent = gGraphics.getFontMetrics().getAscent(); //ascent is above the BASELINE
						Font fTemp = font; //saving the font
						Font fTilde;
						if(gGraphics.getFont().getSize() >= 14) {
							fTilde = font.deriveFont(gGraphics.getFont().getStyle(), 2*gGraphics.getFont().getSize()/3);
						}
						else {
							fTilde = font.deriveFont(gGraphics.getFont().getStyle(), 9f);
						}
						//adds 1/5 of the ascent to the y coordinate
						gGraphics.setFont(fTilde);
							gGraphics.drawString("~",iXFirstChar, iY1 + nAscent/5);
						if(bfaArrayBaselineAndFontAttributes[iIndex].fFont.getSize() > 26){
							gGraphics.drawString("~",iXFirstChar, iY1 + nAscent/5 - 1); //1 pixel up
						}
						gGraphics.setFont(fTemp);
						fTemp = null;
						fTilde = null;
					}
					if(doesThisCommaDelimitedStringContain(sArray[iIndex],"OCi")){
						int iXCentre = getHorizontalCentreOfCharInThisFontAtThisIndex(iIndex, gGraphics);
						int iY1 = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iIndex,gGraphics); //finds the "barline" level which is highest if there is already a bar above the character; top right point
						int nAscent = gGraphics.getFontMetrics().getAscent(); //ascent is above the BASELINE
						gGraphics.drawString("°",iXCentre - gGraphics.getFontMetrics().charWidth('°')/2, iY1 + nAscent/2);
					}
					if(doesThisCommaDelimitedStringContain(sArray[iIndex],"Hat")){
						int iXCentre = getHorizontalCentreOfCharInThisFontAtThisIndex(iIndex, gGraphics);
						int iYBase = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iIndex,gGraphics) //finds the "barline" level which is highest if there is already a bar above the character; top right point
						- Math.max(gGraphics.getFontMetrics().getHeight()/18,3);
						int iThickOne = (int) Math.ceil(0.707d*(int) Math.round(font.getSize() / 18.0d)); //line thickness grows with the font size
						
						//Hat
						int iLengthInner = gGraphics.getFontMetrics().getHeight()/5;
						int iHatX1 = (int) Math.ceil(iLengthInner*0.707d);
						int iHatY1 = iYBase + (int) Math.ceil(iLengthInner*0.707d);
						int iHatX2 = iXCentre + iHatX1;
						int iHatY2 = iHatY1;
						int iHatX3 = iXCentre;
						int iHatY3 = iYBase;
						iHatX1 = iXCentre - iHatX1;
						//Hat thickness increase
						int iHalfPixel;
						iHalfPixel = 0;
						
						int iLength = iThickOne - 1;
						
						int iHatXTop = iXCentre + iHalfPixel;
						int iHatYTop = iYBase - (int) Math.ceil((double) iLength/0.707d);//for 0 it is 0; for 1 it is 2; for 2 it is 3; for 3 it is 5
						int iHatXExternalLeft = iHatX1 - (int) Math.floor(0.707d * (double) iLength);
						int iHatYExternalLeft = iHatY1 - (int) Math.ceil(0.707d * (double) iLength);
						int iHatXExternalRight = iHatX2 + (int) Math.floor(0.707d * (double) iLength);
						int iHatYExternalRight = iHatY2 - (int) Math.ceil(0.707d * (double) iLength);
						
						int[] iHatXArray = {iHatX1, iHatXExternalLeft, iHatXTop, iHatXExternalRight, iHatX2, iHatX3};
						int[] iHatYArray = {iHatY1, iHatYExternalLeft, iHatYTop, iHatYExternalRight, iHatY2, iHatY3};

						if(iHatYExternalLeft == iHatY1 || iHatYExternalRight == iHatY2){//if they are equal for drawing tents instead of filling triangles
							gGraphics.drawLine(iHatX3,iHatY3,iHatX1,iHatY1);
							gGraphics.drawLine(iHatX3,iHatY3,iHatX2,iHatY2);
						}
						else {
							gGraphics.fillPolygon(iHatXArray, iHatYArray, 6);	
						}
						iHatXArray = null;
						iHatYArray = null;
					}
					if(doesThisCommaDelimitedStringContain(sArray[iIndex],"VSy")){	//VSy means vector arrow above the character
						//the line is the same as that of Bar, with an arrow tip added at its right end
						int iX1 = -1;
						if(doesThisCommaDelimitedStringContain(sArrayPath[iIndex],"Sub")
							|| doesThisCommaDelimitedStringContain(sArrayPath[iIndex],"Sup")){	
							iX1 = iXFirstChar + getExtraWidthForItalicChar(chArray[iIndex] , gGraphics) //this additional width is because of the "left side bearing" in italic letters
							+ Math.max(gGraphics.getFontMetrics().charWidth(chArray[iIndex])/10,1);	
						}
						else iX1 = iXFirstChar + Math.max(gGraphics.getFontMetrics().charWidth(chArray[iIndex])/10,1);
						int iY1 = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iIndex,gGraphics);
						int iX2 = iX1 + gGraphics.getFontMetrics().charWidth(chArray[iIndex]) - 2 * Math.max(gGraphics.getFontMetrics().charWidth(chArray[iIndex])/10,1) - 1;
						int iY2 = iY1;
						int iThickOne = (int) Math.round(font.getSize() / 18.0d); //line thickness grows with the font size
						for(int iThickness = 0 ; iThickness < iThickOne ; iThickness++) gGraphics.drawLine(iX1,iY1 - iThickness,iX2,iY2 - iThickness);
						//drawing arrow tip
						for(int iThickness = 0 ; iThickness < iThickOne ; iThickness++){
							int iAdditional = (int) Math.round(0.707d * (double) iThickness);
							int iArrowLength = gGraphics.getFontMetrics().charWidth('x')/4 - iAdditional;
							gGraphics.drawLine(iX2,iY2 - iThickness,iX2 - (int) Math.ceil(iArrowLength * 0.707d) ,iY2 - iThickness - (int) Math.ceil(iArrowLength * 0.707d)); //direction vector be (-1/1.414 , -1/1.414)
						}
					}
					if(doesThisCommaDelimitedStringContain(sArray[iIndex],"Dt1")){ //string for one dot above
						int iXCentre = getHorizontalCentreOfCharInThisFontAtThisIndex(iIndex, gGraphics);
						int iY1 = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iIndex,gGraphics); //finds the "barline" level which is highest if there is already a bar above the character; top right point
						int iAscent = gGraphics.getFontMetrics().getAscent(); //ascent is above the BASELINE
						Font fFontTemp = font; //saving the font
						if(font.getSize() >= 20){
		gGraphics.setFont(font.deriveFont(font.getStyle(), Math.max(3*font.getSize()/10,6)));
		gGraphics.drawString("•",iXCentre - gGraphics.getFontMetrics().charWidth('•')/2, iY1 + iAscent/10);
		gGraphics.setFont(fFontTemp);
		fFontTemp = null;
						}
						else gGraphics.drawString(".",iXCentre - gGraphics.getFontMetrics().charWidth('.')/2, iY1);
					}
					if(doesThisCommaDelimitedStringContain(sArray[iIndex],"Dt2")){ //string for two dots above
						int iXCentre = getHorizontalCentreOfCharInThisFontAtThisIndex(iIndex, gGraphics);
						int iY1 = getLowestYCoordForBarOverCharInThisFontAtThisIndex(iIndex,gGraphics); //finds the "barline" level which is highest if there is already a bar above the character; top right point
						int iAscent = gGraphics.getFontMetrics().getAscent(); //ascent is above the BASELINE
						Font fFontTemp = font; //saving the font
						if(font.getSize() >= 20){
		gGraphics.setFont(font.deriveFont(font.getStyle(), Math.max(3*font.getSize()/10,6)));
		gGraphics.drawString("•",iXCentre - gGraphics.getFontMetrics().charWidth('•')/1, iY1 + iAscent/10);
		gGraphics.drawString("•",iXCentre + gGraphics.getFontMetrics().charWidth('•')/10, iY1 + iAscent/10);
		gGraphics.setFont(fFontTemp);
		fFontTemp = null;
						}
						else {
		gGraphics.drawString(".",iXCentre - gGraphics.getFontMetrics().charWidth('.')/1, iY1);
		gGraphics.drawString(".",iXCentre + gGraphics.getFontMetrics().charWidth('.')/10, iY1);	
						}
					}
					if(doesThisCommaDelimitedStringContain(sArray[iIndex],"SPm")){ //string for prime mark
						//if the next character is an SMD, the mark is placed at the end of its matching EMD
						int x;
						int iBaseline;
						if(iIndex + 1 <= iCh - 1
							&& sArray[iIndex + 1] != null
							&& sArray[iIndex + 1].equals("SMD")
							&& getIndexOfEMDWithSMDAtThisIndex(iIndex + 1) >= 0
							&& sArray[getIndexOfEMDWithSMDAtThisIndex(iIndex + 1)] != null){
							x = iArrayAccumulatedWidth[getIndexOfEMDWithSMDAtThisIndex(iIndex + 1)]
							- gGraphics.getFontMetrics().charWidth('\'');	
							iBaseline = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline;
						}
						else {
							x = iArrayAccumulatedWidth[iIndex] - gGraphics.getFontMetrics().charWidth('\'');
							iBaseline = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline;
						}
						Font fTemp = font;
						gGraphics.setFont(font.deriveFont(bfaArrayBaselineAndFontAttributes[iIndex].fFont.getStyle() , bfaArrayBaselineAndFontAttributes[iIndex].fFont.getSize()));
						gGraphics.drawString("'", x , iBaseline);
						gGraphics.setFont(fTemp);
						fTemp = null;
					}
					if(doesThisCommaDelimitedStringContain(sArray[iIndex],"DPm")){ //string for double prime mark
						int x;
						int iBaseline;
						if(iIndex + 1 <= iCh - 1
							&& sArray[iIndex + 1] != null
							&& sArray[iIndex + 1].equals("SMD")
							&& getIndexOfEMDWithSMDAtThisIndex(iIndex + 1) >= 0
							&& sArray[getIndexOfEMDWithSMDAtThisIndex(iIndex + 1)] != null){
							x = iArrayAccumulatedWidth[getIndexOfEMDWithSMDAtThisIndex(iIndex + 1)]
							- gGraphics.getFontMetrics().charWidth('"');	
							iBaseline = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline;
						}
						else {
							x = iArrayAccumulatedWidth[iIndex] - gGraphics.getFontMetrics().charWidth('"');
							iBaseline = bfaArrayBaselineAndFontAttributes[iIndex].iBaseline;
						}
						Font fTemp = font;
						gGraphics.setFont(font.deriveFont(bfaArrayBaselineAndFontAttributes[iIndex].fFont.getStyle() , bfaArrayBaselineAndFontAttributes[iIndex].fFont.getSize()));
						gGraphics.drawString("\"", x , iBaseline);
						gGraphics.setFont(fTemp);
						fTemp = null;
					}	
	}
	//</editor-fold>
	public synchronized void setCharSymbolOn(boolean bKeyIn , char chChar , String nsSystemBasedPath){
		if(bKeyIn){
		    setCharForKeyTyped(chChar);
		}
		else{//backspace type change
			if(nCaret - 1 >= 0
					&& chArray[nCaret - 1] == chChar
					&& sArrayPath[nCaret - 1].equals(nsPath)){
				removeCharacter(nCaret - 1 , "backspaceRemove");
			}
		}
		repaint();
	}
	
	public int[] create_int_Array(String nsDelimitedString){
		StringTokenizer string_Tokenizer = new StringTokenizer(nsDelimitedString,",");
		int nNumberOfTokens = string_Tokenizer.countTokens();
		int[] iArray = new int[nNumberOfTokens];
		for(int iLoop = 0 ; iLoop < nNumberOfTokens ; iLoop++){
			String sToken = string_Tokenizer.nextToken();
			try{
				iArray[iLoop] = Integer.parseInt(sToken);
			}
			catch(NumberFormatException nfe_NumberFormatException){}
		}
		string_Tokenizer = null;
		return iArray;
	}
	
	public synchronized void setLineWrap(boolean bLine_Wrap){
		bLineWrap = bLine_Wrap;
			if(bLineWrap) insertLineWrapsUsingPresentSizeOfJPanel(getSize());
			else removeLineWrapsFromPresentDocument();
		repaint();
	} 	
	public synchronized void setEqualsMode(boolean bValue){
		bEqualsMode = bValue;
	}
	public synchronized void setSameBaseAddExponents(boolean bValue){
		bSameBaseAddExponents = bValue;
	}
	public synchronized void setBasicFunctionRecognition(boolean bValue){
		bBasicFunctionRecognition = bValue;
	}
	public synchronized void setNumberOfSpacesInOneTab(int iValue){
		if(iValue - 1 >= 0){
			chArrayTabSequence = new char[iValue];
			sArrayTabFormatting = new String[iValue];
			iArrayTabExponentLevel = new int[iValue];
			for(int iLoop = 0 ; iLoop < iValue ; iLoop++){
				chArrayTabSequence[iLoop] = ' ';
				sArrayTabFormatting[iLoop] = "Reg";
				iArrayTabExponentLevel[iLoop] = 0;
			}
		}
	}
	public synchronized void toggleBookmark(){
		int iLineNumberCaretIsOn = getLineThatCaretIsOn(nCaret);
		int iIndex = getIndexOfFirstCRorLWMarkingStartOfLine(iLineNumberCaretIsOn);
		if(iIndex != -1){
			if(sArray[iIndex].equals("CRt")) sArray[iIndex] = "CRb";
			else if(sArray[iIndex].equals("CRb")) sArray[iIndex] = "CRt";
			else if(sArray[iIndex].equals("LWp")) sArray[iIndex] = "LWb";
			else if(sArray[iIndex].equals("LWb")) sArray[iIndex] = "LWp";
		}
	}
	
	public boolean isIndexThatOfACRbOrLWb(int iIndex){
		if(sArray[iIndex] != null && (sArray[iIndex].equals("CRb") || sArray[iIndex].equals("LWb"))) return true;
		else return false;
	}
	public boolean isIndexThatOfACRtOrLWp(int iIndex){
		if(sArray[iIndex] != null && (sArray[iIndex].equals("CRt") || sArray[iIndex].equals("LWp"))) return true;
		else return false;
	}
	private boolean isIndexThatOfACRtOrCRbOrLWpOrLWb(int iIndex){
		if(sArray[iIndex] != null && (sArray[iIndex].equals("CRt") || sArray[iIndex].equals("CRb") || sArray[iIndex].equals("LWp") || sArray[iIndex].equals("LWb"))) return true;
		else return false;
	}
	

	//<editor-fold defaultstate="collapsed" desc="BRACKETS">
	public synchronized void matchBracket(){
		Selection it;
		if(iCh - 1 >= 0) it =  new Selection(0 , iCh - 1);
		else it = new Selection(0 , 0);
		int iBracket = -1;
		
		if(!isSelectionOnScreen() && isCharAtThisIndexABracket(nCaret)){
			iBracket = getMatchingBracket(nCaret , it);
		}
		else if(!isSelectionOnScreen() && nCaret - 1 >= 0 && isCharAtThisIndexABracket(nCaret - 1)){
			iBracket = getMatchingBracket(nCaret - 1 , it);
		}
		else if(isSelectionOnScreen()){
			//uses the last bracket within the selection
			Selection itSel = getSelectionOnScreen();
			char[] chArrayBrackets = {'(',')','[',']','{','}'};
			int iMax = -1;
			for(int i = 0 ; i < chArrayBrackets.length ; i++){
				int k = getLastIndexOfChar(chArrayBrackets[i] , itSel);
				if(k > iMax) iMax = k;
			}
			if(iMax != -1){
				removeSelectionOnScreen();
				iBracket = getMatchingBracket(iMax , it);
			}
			else iBracket = -1;
			itSel = null;
			chArrayBrackets = null;
		}
		if(iBracket!= -1){
			setSelectionOnScreen(new Selection(iBracket , iBracket));
			nCaret = iBracket + 1;
			repaint();
		}
	}
	
	public boolean isCharAtThisIndexABracket(int iIndex){
		char chLoop = chArray[iIndex];
		if(chLoop != '('
				&& chLoop != ')'
				&& chLoop != '['
				&& chLoop != ']'
				&& chLoop != '{'
				&& chLoop != '}')return false;
		else return true;
	}
	
	public boolean isThisCharABracket(char chLoop){
		if(chLoop != '('
				&& chLoop != ')'
				&& chLoop != '['
				&& chLoop != ']'
				&& chLoop != '{'
				&& chLoop != '}')return false;
		else return true;
	}
	public boolean isCharAtThisIndexAnOpeningBracket(int iIndex){
		char chLoop = chArray[iIndex];
		if(chLoop != '('
				&& chLoop != '['
				&& chLoop != '{')return false;
		else return true;
	}
	public boolean isCharAtThisIndexAClosingBracket(int iIndex){
		char chLoop = chArray[iIndex];
		if(chLoop != ')'
				&& chLoop != ']'
				&& chLoop != '}')return false;
		else return true;
	}
	public char isThisCharAnOpeningBracket_ReturnTheBracket(char chLoop){
		if(chLoop != '('
				&& chLoop != '['
				&& chLoop != '{')return '\u0000';
		else return chLoop;
	}
	public boolean isThisCharAnOpeningBracket(char chLoop){
		if(chLoop != '('
				&& chLoop != '['
				&& chLoop != '{')return false;
		else return true;
	}
	//</editor-fold>

	public synchronized void removeEntryFrom_bfaArrayBaselineAndFontAttributes(int iIndex){
	}

	public synchronized void insertEntryInto_bfaArrayBaselineAndFontAttributes(int iIndex, BaselineAndFontAttributes bfaValue){
		for(int count = iCh - 1 ; count >= iIndex ; count--){ //Makes room for the new element
			if(count + 1 < iMaxArraySize){
				bfaArrayBaselineAndFontAttributes[count + 1] = bfaArrayBaselineAndFontAttributes[count];
			}
			else {
				setAllArraysLarger();
				bfaArrayBaselineAndFontAttributes[count + 1] = bfaArrayBaselineAndFontAttributes[count];
			}
		}
		if(iIndex > iMaxArraySize-1){
			setAllArraysLarger();
		}
		bfaArrayBaselineAndFontAttributes[iIndex] = bfaValue;
	}



    private int      nTotalButtonCount = 0;






    // _PN_ ***** About 'public void update_nsPath(...)'.
    // * Appends the last net path-altering press to <nsPath>, or, for an "Off" press,
    // * removes sub-paths from the right of <nsPath> up to and including the matching one.

    public synchronized void update_nsPath(String sType) {
        if (!sType.equals("NotActingUponASelectionOnScreen") && !sType.equals("ActingUponASelectionOnScreen"))
            System.out.println("Incorrect Parameter To 'void update_nsPath(String s...)'");
        // * Else, do nothing;
        int nLastColonIndex        = nsLastNetPathAlteringButtonPress.lastIndexOf(':');
        // The press must hold a ':' or substring throws; everything before the last colon is kept,
        // e.g. "Ba2-Bas:3" gives "Ba2-Bas".
        String netPress            = nsLastNetPathAlteringButtonPress.substring(0,nLastColonIndex);
        if (!netPress.startsWith("Off"))
            nsPath += "," + netPress;
        else if (netPress.startsWith("Off")) {
            // Takes the text after the last '-', e.g. "Ba2-Bas" gives "Bas"; with no '-' it is the
            // whole press.
            String subPath         = netPress.substring(netPress.lastIndexOf('-')+1);
            if (!nsPath.equals("Bas")) {
                boolean boolNoMoreMatches = true;
                // Removes sub-paths from the right until the one that matched has itself been
                // removed.
                do {
                    if (doesThisPathEndWithThisSubPath(nsPath,subPath))
                        boolNoMoreMatches = false;
                    // * Else, do nothing;
                    // * Look at next <subPath> in <nsPath>, that is, 1 step to the left in <nsPath>.
                    nsPath = removeLastSubPathOfThisPath(nsPath);
                } while (boolNoMoreMatches==true);
            }
            // * Else, do nothing;
            // * ...for case when, say, 'netPress' is "Ba2-Bas" and <nsPath> is "Bas";
            subPath                = null;
        }
        netPress                   = null;
    }

    public int getNumberOfNonNullEntriesInThisObjectArray(Object[] array) {
        int nEntries = 0;
        // A null array throws here, and an empty array gives 0.
        for (int i=0; i<array.length; i++)
            if (array[i] != null)
                nEntries++;
        return nEntries;
    }


    private String removeAllBrkDefnsFromThisPath(String sPathPassedIn) {
        // "Bas" is returned as it is; other paths lose every "Brk" cell.
        if (sPathPassedIn.equals("Bas")) return "Bas";
        else {
            String[] sCellArray = createStringArrayFromThisCommaDelimitedString(sPathPassedIn);
            // * Count number of cells that are NOT "Brk" cells;
            int nNonBrkCellCount = 0;
            for (int i=0; i<sCellArray.length; i++) {
                if (!sCellArray[i].equals("Brk"))
                    nNonBrkCellCount++;
            }
            // The first pass sizes the array exactly, so the second pass fills every slot.
            String[] sNewCellArray = new String[nNonBrkCellCount];
            int k=0;
            for (int i=0; i<sCellArray.length; i++) {
                if (!sCellArray[i].equals("Brk"))
                    sNewCellArray[k++] = sCellArray[i];
            }
            String sNewPath = createCommaDelimitedPathStringFromThisArrayOfSubPaths(sNewCellArray);
            sNewCellArray = null;
            sCellArray = null;
            return sNewPath;
        }
    }


    /**
     * Paths count as equal when they match after all "Brk" cells are removed.
     */
    private boolean areThesePathsEqual(String sPath1, String sPath2) {
        if (removeAllBrkDefnsFromThisPath(sPath1).equals(removeAllBrkDefnsFromThisPath(sPath2)))
            return true;
        else
            return false;
    }


    public synchronized void update_nBaselineAndFontAttributes(int nMarkIndex, String sCaretBaselineAndFontAttributesAugment, String sCurrentPath, int nCaretPosition) {
        // getGraphics returns null while the panel is not displayable, and the dispose call below
        // would then throw, so call this only once the panel is shown.
        Graphics g = getGraphics();
        // Always passes 'a' as the character, so the result takes the Latin font and never a Greek
        // one.
        nBaselineAndFontAttributes = getBaselineAndFontAttributes(nMarkIndex, "Caret", 'a', sCaretBaselineAndFontAttributesAugment, sCurrentPath, nCaretPosition, g);
        g.dispose();
    }


    // _PN_ ***** About 'public void update_nsTotalButtonPath()'.
    // * Acts only when <nsLastNetTotalButtonPress> differs from <nsOldLastNetTotalButtonPress>,
    // * and then sets <nsOldLastNetTotalButtonPress> to <nsLastNetTotalButtonPress>.

    public synchronized void update_nsTotalButtonPath() {
        // Both strings must be set before this is called; a null <nsLastNetTotalButtonPress>
        // throws here.
        if (!nsLastNetTotalButtonPress.equals(nsOldLastNetTotalButtonPress)) {
            int nLastColonIndex   = nsLastNetTotalButtonPress.lastIndexOf(':');
            String netPress       = nsLastNetTotalButtonPress.substring(0,nLastColonIndex);
            // A "Bas" press resets the count and the path, and line 141 then leaves both press
            // fields at "Off".
            if (!netPress.equals("Bas")) {
                // The first press replaces "Bas", and later ones are appended, e.g. "Exp" then
                // "Num" gives "Exp,Num".
                if (!netPress.equals("Off"))
                    if (nsTotalButtonPath.equals("Bas"))
                        nsTotalButtonPath = netPress;
                    else
                        nsTotalButtonPath += "," + netPress;
                // * Else, do nothing;
                else if (netPress.equals("Off"))
                    if (!nsTotalButtonPath.equals("Bas")) {
                        // "Off" drops only the last component, and a path of one component goes
                        // back to "Bas".
                        int nCommaIndex = nsTotalButtonPath.lastIndexOf(',');
                        if (nCommaIndex == -1)
                            nsTotalButtonPath = "Bas";
                        else
                            nsTotalButtonPath = nsTotalButtonPath.substring(0,nCommaIndex);
                    }
                    // * Else, do nothing;
            }
            else {
                nsLastNetTotalButtonPress = nsOldLastNetTotalButtonPress = "Off";
                nTotalButtonCount = 0;
                nsTotalButtonPath = "Bas";
            }
            netPress          = null;
            // This marks the press as handled, so calling again with the same press does nothing.
            nsOldLastNetTotalButtonPress = nsLastNetTotalButtonPress;
        }
        // * Else, do nothing;
    }

    public synchronized BaselineAndFontAttributes getBaselineAndFontAttributes(int nCaretPosition, String sFunction, char toInsert, String sVBo, String sCommaDelimitedPath, int nCampMarkIndex, Graphics g) {
        int nLineThatCharacterIsOn = getLineThatCharacterIsOn(nCaretPosition);
        StringTokenizer stFactor1IndexTokenizer = new StringTokenizer(sCommaDelimitedPath,",");
        String[] sPathComponent;
        // StringTokenizer skips empty tokens, so "Bas,,Exp" gives two components, and the array is
        // sized by this count.
        int nPathComponentCount = stFactor1IndexTokenizer.countTokens();
        stFactor1IndexTokenizer    = null;
        sPathComponent   = new String[nPathComponentCount];
        int k=0;
        // * Here, 'sCommaDelimitedPath' is SOURCE and 'sPathComponent' is DESTINATION.
        stFactor1IndexTokenizer    = new StringTokenizer(sCommaDelimitedPath,",");
        while (stFactor1IndexTokenizer.hasMoreTokens())
            sPathComponent[k++] = stFactor1IndexTokenizer.nextToken();
        stFactor1IndexTokenizer    = null;
        // * For this <sPathComponent>, get the Baseline and Font attributes.
        BaselineAndFontAttributes zBaselineAndFontAttributes = getZBaselineAndFontAttributesForThisLine(nLineThatCharacterIsOn, g);
        // Components are applied from left to right, each on the result of the one before, so
        // their order changes the result. "Bas" and names not listed here leave the result
        // unchanged.
        for (k=0; k<sPathComponent.length; k++)
            if (!sPathComponent[k].equals("Bas")) {
                if (sPathComponent[k].equals("Exp"))
                    zBaselineAndFontAttributes = getRelativeBaselineAndFontAttributesForExp(zBaselineAndFontAttributes,nCaretPosition,g);
                else if (sPathComponent[k].equals("Num"))
                    zBaselineAndFontAttributes = getInitialRelativeBaselineAndFontAttributesForNum(zBaselineAndFontAttributes,nCaretPosition,g);
                else if (sPathComponent[k].equals("Den"))
                    zBaselineAndFontAttributes = getInitialRelativeBaselineAndFontAttributesForDen(zBaselineAndFontAttributes,nCaretPosition,g);
                else if (sPathComponent[k].equals("Sub") || sPathComponent[k].equals("Cov"))
                    zBaselineAndFontAttributes = getRelativeBaselineAndFontAttributesForSubAndCov(zBaselineAndFontAttributes,g);
                else if (sPathComponent[k].equals("Sup") || sPathComponent[k].equals("Con"))
                    zBaselineAndFontAttributes = getRelativeBaselineAndFontAttributesForSupAndCon(zBaselineAndFontAttributes,g);
            }
            // * Else, for 'sPathComponent[k]' string equal to "Bas",
            // * 'zBaselineAndFontAttributes' remains unchanged.
        if (sFunction.equals("UpdateCharacterPositioningArrays"))
            adjustNumeratorCharactersUpwardIfNecessary(nCaretPosition,g);
        if (sFunction.equals("UpdateCharacterPositioningArrays"))
            adjustDenominatorCharactersDownwardIfNecessary(nCaretPosition,g);
        sPathComponent = null;
        // * Set the font here;

        int nStyle;
        boolean boolIsVBoPresent = false;
        // "VBo" anywhere in the list makes the font bold.
        if (doesThisCommaDelimitedStringContain(sVBo, "VBo"))
            boolIsVBoPresent = true;
        // Covers Greek small alpha to omega, capital Alpha to Omega, the phi symbol and the Latin
        // h with stroke.
        if (toInsert >= '\u03b1' && toInsert <= '\u03c9'
                || toInsert >= '\u0391' && toInsert <= '\u03a9'
                || toInsert == '\u03d5'
                || toInsert == '\u0127')
            zBaselineAndFontAttributes.fFont = boolIsVBoPresent ? font_Greek_Bold.deriveFont((float)zBaselineAndFontAttributes.fFont.getSize()) :
                font_Greek_Plain.deriveFont((float)zBaselineAndFontAttributes.fFont.getSize());
        else {
            nStyle = boolIsVBoPresent ? Font.BOLD : Font.PLAIN;
            zBaselineAndFontAttributes.fFont = font.deriveFont(nStyle, (float)zBaselineAndFontAttributes.fFont.getSize());
        }

        return zBaselineAndFontAttributes;
    }  /* getBaselineAndFontAttributes */



/**
 * A panel that draws its own text. Its parallel arrays are indexed by character position, and only
 * indexes 0 to iCh - 1 hold data.
 */
	
	
	
	
	
	
	
    
    
    
    /** This variable indicates the type of Font used in a given character within this MTextField */
    private Font fontOfChar;
    
    /** This method updates the character positioning arrays, namely, the bfaArrayBaselineAndFontAttributes
     * array and the iArrayAccumulatedWidth array.
     */
    public synchronized void updateCharacterPositioningArrays()
    {
    	// Get a graphics context for the MTextField in order to get the font metrics later in the method
    	Graphics g1 = getGraphics();
    	
    	// Line number counter, incremented at every line break element.
 		int iLineNo = 1;
    	
    	// Initialize all the elements of the bfaArrayBaselineAndFontAttributes array to null.
    	for (int ii = 0; ii < bfaArrayBaselineAndFontAttributes.length; ii++)
    		bfaArrayBaselineAndFontAttributes[ii] = null;
		
		// Put the baseline and font data into the first array
		for (int i = 0; i <= iCh - 1; i++)
		{
			// Baselines and fonts are filled first because the width pass below reads fFont from
			// every entry up to iCh - 1.
			bfaArrayBaselineAndFontAttributes[i] = getBaselineAndFontAttributes(i, "UpdateCharacterPositioningArrays", chArray[i], sArray[i], sArrayPath[i], 0, g1);
		}
		
		// Adjust the baselines for brackets.
		adjust_bfaArrayBaselineAndFontAttributes_ForBrackets();
		
		/****************************************************************************
    	 * Now, use the bfaArrayBaselineAndFontAttributes and sArray index to populate
    	 * the iArrayAccumulatedWidth array with the horizontal positions
    	 * of the characters.
    	 *****************************************************************************
		*/
		
		// Initialize the array to -1
		for (int ii = 0; ii < iArrayAccumulatedWidth.length; ii++)
			iArrayAccumulatedWidth[ii] = -1;
		
		// Each entry is the right edge of its element and is usually built from entry i - 1. The
		// loop must therefore run left to right. Entries still at -1 have not been reached yet.
		for (int i = 0; i < iCh; i++)
		{
			if (isIndexThatOfACRtOrCRbOrLWpOrLWb(i))
			{
				iLineNo++;
			}
			
			// A line break element starts at position 0
            if (isIndexThatOfACRtOrCRbOrLWpOrLWb(i))
            {
            	// A line break resets the position to 0, so the next line is measured from the
            	// left margin again.
            	iArrayAccumulatedWidth[i] = 0;
            }
            
            // This is an SED or EED
			else if (i <= iCh - 1 && (sArray[i].equals("SED") || sArray[i].equals("EED")))
            {
            	// Structural markers take one pixel. At index 0 this yields 1.
            	if (i - 1 >= 0)
                	iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
            	else
            		iArrayAccumulatedWidth[i] = 1;
            }
			
			// This is an SXD or EXD
			else if (i <= iCh - 1 && (sArray[i].equals("SXD") || sArray[i].equals("EXD")))
			{
				iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
			}
			
			// This is an SFD or EFD (Fraction)
			else if (i <= iCh - 1 && (sArray[i].equals("SFD") || sArray[i].equals("EFD")))
			{
				// For an EFD, the accumulated width is the left hand side of the EFD
				// plus the width of the EFD.
				if (sArray[i].equals("EFD"))
				{
					int iXX = getXPositionForLHSOfEFDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(i);

					// The EFD's right edge is its left-hand x plus the width of the EFD glyph in
					// the element's font.
					iArrayAccumulatedWidth[i] = iXX + getWidthOfEFDInThisFont(bfaArrayBaselineAndFontAttributes[i].fFont);
				}
				
				// This is an SFD
				else 
				{
					// The SFD already reserves the width of the EFD glyph. For example, previous
					// edge 40 plus width 8 gives 48, or 8 alone at the start of a line.
					int iWidthOfEFDInThisFont = getWidthOfEFDInThisFont(bfaArrayBaselineAndFontAttributes[i].fFont);
										
					// If this is the first character of a line, then the current entry
					// will be the width of the fraction
					if (!(i - 1 >= 0) || isIndexThatOfACRtOrCRbOrLWpOrLWb(i - 1))
						iArrayAccumulatedWidth[i] = iWidthOfEFDInThisFont;
					else // The modified accumulated width will then equal
						// the previous accumulated width plus the width of the fraction.
						iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + iWidthOfEFDInThisFont;						
				}
				
			}
			
			// This is an SDD
			else if (i <= iCh - 1 && (sArray[i] != null && sArray[i].equals("SDD")))
			{
				// The denominator starts at the same x as its SND, so numerator and denominator
				// share a left edge until the centering pass. This reads -1 if the matching SND
				// has not been processed yet.
				iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[getIndexOfSNDWithSDDAtThisIndex(i)];
			}
			
			// This is a PNS or PDS
			else if (i <= iCh - 1 && ((sArray[i].equals("PNS")) || (sArray[i].equals("PDS"))))
			{
				fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
				g1.setFont(fontOfChar);
				
				// A PNS or PDS advances by the width of one space in that element's own font.
				iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + g1.getFontMetrics().charWidth(' ');
		
				// Reset the font back to the regular font
				g1.setFont(font);
			}
			
			// This is an EDD
			else if (i <= iCh - 1 && (sArray[i] != null && sArray[i].equals("EDD")))
			{
                // The EDD sits at the farther of the END's edge and one pixel past the last
                // denominator element, so the fraction ends beyond the longer part.
                iArrayAccumulatedWidth[i] = Math.max(iArrayAccumulatedWidth[getIndexOfENDWithEDDAtThisIndex(i)], iArrayAccumulatedWidth[i - 1] + 1);
			}
			
			// This is an SND or END
			else if (i <= iCh - 1 && (sArray[i].equals("SND") || sArray[i].equals("END")))
			{
				iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
			}
			
			// This is an SRD or ERD
			else if
			(i <= iCh - 1 && (sArray[i].equals("SRD") || sArray[i].equals("ERD")))
			{
				if (i - 1 >= 0)
					iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
				else
					iArrayAccumulatedWidth[i] = 1;
			}
		
			// This is an ESD
			else if (i <= iCh - 1 && (sArray[i] != null && sArray[i].equals("ESD")))
			{
				fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
				g1.setFont(fontOfChar);
				
				iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + getWidthOfESDInThisFont(fontOfChar);
		
				// Reset the font back to the regular font
				g1.setFont(font);
			}
			
			// This is an SMD, STD, TUF, PTS, ETD, SVD, VUF, PVS, EVD or EMD
			else if (i <= iCh - 1 && (sArray[i].equals("SMD") || sArray[i].equals("STD") || sArray[i].equals("TUF") || sArray[i].equals("PTS") || 
					sArray[i].equals("ETD") || sArray[i].equals("SVD") || sArray[i].equals("VUF") || sArray[i].equals("PVS") || 
					sArray[i].equals("EVD") || (sArray[i].equals("EMD"))))
			{
                if (sArray[i].equals("SMD"))
                {
					if (i - 1 >= 0)
						iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
					else
						iArrayAccumulatedWidth[i] = 1;
                }
                
                else if (sArray[i].equals("SVD"))
				{
					int iSTDWithSVD;
					
					// Get the STD index which corresponds to this SVD
					iSTDWithSVD = getIndexOfSTDWithSVDAtThisIndex(i);
					
                	// An SVD copies the edge of its STD, which must lie earlier in the arrays to
                	// have a value other than -1.
                	iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[iSTDWithSVD];
				}
				
				else if ((sArray[i].equals("PTS")) || (sArray[i].equals("PVS")))
				{
					fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
					g1.setFont(fontOfChar);
					
					iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(' ');
	
					// Reset the font back to the regular font
					g1.setFont(font);
				}
				
                // This means the element of sArray corresponds to EMD
                else if (sArray[i].equals("EMD"))
                {
					int iXX = getXPositionForLHSOfEMDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(i);
					
					g1.setFont(bfaArrayBaselineAndFontAttributes[i].fFont);
					// The EMD's right edge is its left-hand x plus the width of the EMD glyph in
					// the element's font.
					iArrayAccumulatedWidth[i] = iXX + getWidthOfEMDInThisFont(bfaArrayBaselineAndFontAttributes[i].fFont);
                }
                
                else if (sArray[i].equals("EVD"))
                {
					// The check is made on the element after the EVD. When it holds, the EVD is
					// placed like an EDD against its ETD. Otherwise it sits one pixel past the
					// previous element.
					if (isTensorWithThisEMDAMixedTensor(i + 1))
					{
						iArrayAccumulatedWidth[i] = Math.max(iArrayAccumulatedWidth[getIndexOfETDWithEVDAtThisIndex(i)], iArrayAccumulatedWidth[i - 1] + 1);
					}
					else
					{
						iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
					}
                }
				
				else if ((sArray[i].equals("STD")) || (sArray[i].equals("ETD")))
                {
					if (i - 1 >= 0)
						iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
					else
						iArrayAccumulatedWidth[i] = 1;
                }
                else
                	iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1];
			}
			
			// Neither a subscript nor a superscript
            else if
            (!(doesThisPathEndWithThisSubPath(sArrayPath[i], "Sub"))
            && !(doesThisPathEndWithThisSubPath(sArrayPath[i], "Sup")))  
			{
               // Here && binds tighter than ||, so this reads (neither Num nor Den) or beyond iCh
               // - 1 or one of the listed markers.
               if (!(doesThisPathEndWithThisSubPath(sArrayPath[i], "Num"))
               && !(doesThisPathEndWithThisSubPath(sArrayPath[i], "Den"))
            		   || (i > iCh - 1)  
            		   || sArray[i].equals("SND")
            		   || sArray[i].equals("PNS")
            		   || sArray[i].equals("END")
            		   || sArray[i].equals("SDD")
            		   || sArray[i].equals("PDS")
            		   || sArray[i].equals("EDD"))
               {
            	   if (!(doesThisPathEndWithThisSubPath(sArrayPath[i], "Cov"))
            	   && !(doesThisPathEndWithThisSubPath(sArrayPath[i], "Con"))
            			   || (sArray[i].equals("STD"))
            			   || (sArray[i].equals("ETD"))
            			   || (sArray[i].equals("SVD"))
            			   || (sArray[i].equals("EVD")))
            	   {
            		   // A character on this path that matches none of the Bas, bracket, Exp or
            		   // Sqr branches keeps its -1.
            		   if (doesThisPathEndWithThisSubPath(sArrayPath[i], "Bas"))
            		   {
            			   // Get the font
            			   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            			   // Get the character width from the font metrics
            			   g1.setFont(fontOfChar);
            			   if (i - 1 >= 0)
            				   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);
            			   else
            				   iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]);

            			   // The field's font is restored so that each later metrics call starts
            			   // from the same state.
            			   g1.setFont(font); 
            		   }

            		   // For bracket characters
            		   else if (i <= iCh - 1 && isThisCharABracket(chArray[i]))
            		   {
            			   // Get the font
            			   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            			   // Get the character width from the font metrics
            			   g1.setFont(fontOfChar);
            			   if (i - 1 >= 0)
            				   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);
            			   else
            				   iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]);

            			   g1.setFont(font); 
            		   }

            		   // For exponents
            		   else if (doesThisPathEndWithThisSubPath(sArrayPath[i], "Exp"))
            		   {
            			   // Get the font
            			   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            			   // Get the character width from the font metrics
            			   g1.setFont(fontOfChar);
            			   if (i - 1 >= 0)
            				   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);
            			   else
            				   iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]);

            			   g1.setFont(font); 
            		   }

            		   else if (doesThisPathEndWithThisSubPath(sArrayPath[i], "Sqr"))
            		   {
            			   // Get the font
            			   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            			   // Get the character width from the font metrics
            			   g1.setFont(fontOfChar);
            			   if (i - 1 >= 0)
            				   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);
            			   else
            				   iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]);
            			   g1.setFont(font); 
            		   }
            	   }

            	   // Covariant or contravariant index character
            	   else
            	   {
            		   // Get the font
            		   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            		   // Get the character width from the font metrics
            		   g1.setFont(fontOfChar);
            		   if (i - 1 >= 0)
            			   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);
            		   else
            			   iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]);

            		   g1.setFont(font); 
            	   }
               }

               // Numerator or denominator character
               else
               {
            	   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
            	   g1.setFont(fontOfChar);

            	   // No index guard is used here because a numerator or denominator character
            	   // always has its opening marker somewhere before it.
            	   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);

            	   g1.setFont(font); 
               }
            }
           
            // Subscript or superscript
            else
            {
            	// Get the font
            	fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            	// Get the character width from the font metrics
            	g1.setFont(fontOfChar);

            	// The extra width for italic subscript and superscript glyphs is added so that the
            	// slanted glyph does not run into the next element.
            	int iXOffset_SubSup = getExtraWidthForItalicChar(chArray[i], g1);

            	if (i - 1 >= 0)
            		iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]) + iXOffset_SubSup;
            	else
            		iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]) + iXOffset_SubSup;

            	g1.setFont(font); 
            }
            
            // Add the width of a single prime unless an SMD follows
            if (doesThisSArrayValueContain(sArray[i], "SPm")
               && (!((i + 1) <= (iCh - 1)) || ((i + 1) <= (iCh - 1) && (!(sArray[i + 1].equals("SMD"))))))
            {
            	// The prime's width is added on top of this element's own right edge. It is
            	// skipped when an SMD follows, because the prime is then added at the matching
            	// EMD.
            	fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
            	g1.setFont(fontOfChar);

            	iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g1.getFontMetrics().charWidth('\'');
         
            	g1.setFont(font);
            }
            
            // Add the width of a double prime unless an SMD follows
            if (doesThisSArrayValueContain(sArray[i], "DPm")
               && (!((i + 1) <= (iCh - 1)) || ((i + 1) <= (iCh - 1) && (!(sArray[i + 1].equals("SMD"))))))
            {
            	fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
            	g1.setFont(fontOfChar);
            	
            	iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g1.getFontMetrics().charWidth('"');
            	
            	g1.setFont(font);
            }
            
            // Add the width of a single prime at an EMD whose SMD follows an SPm label
            if ((sArray[i].equals("EMD")) && (getIndexOfSMDWithEMDAtThisIndex(i) - 1 >= 0)
               && ((sArray[getIndexOfSMDWithEMDAtThisIndex(i) - 1] != null) && (doesThisSArrayValueContain(sArray[getIndexOfSMDWithEMDAtThisIndex(i) - 1], "SPm"))))
            {
            	// The prime belongs after the whole group closed by this EMD when the element
            	// before its SMD carries an SPm label.
            	fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
            	g1.setFont(fontOfChar);
        		iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g1.getFontMetrics().charWidth('\'');
         
        		g1.setFont(font);
            }
            
            // Add the width of a double prime at an EMD whose SMD follows a DPm label
            if ((sArray[i].equals("EMD")) && (getIndexOfSMDWithEMDAtThisIndex(i) - 1 >= 0)
               && ((sArray[getIndexOfSMDWithEMDAtThisIndex(i) - 1] != null) && (doesThisSArrayValueContain(sArray[getIndexOfSMDWithEMDAtThisIndex(i) - 1], "DPm"))))
            {
            	fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
            	g1.setFont(fontOfChar);
                iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g1.getFontMetrics().charWidth('"'); 
            	g1.setFont(font);
            }
		}
		
		if (1 == 1)
		{
			// Centering is a separate second pass because it needs the finished widths of both
			// numerator and denominator. In the first pass the denominator lies to the right of
			// the numerator.
			for (int i = 0; i < iCh; i++)
			{
				// Implements horizontal centering of numerators and denominators
				if ((i <= iCh - 1) && (sArray[i] != null && sArray[i].equals("SND")))
				{
					// Index i - 1 is the element just before the SND. Both centering branches
					// measure their offsets from its accumulated width.
					int iIndex_END = i - 1;
					int iENDWithSND = getIndexOfENDWithSNDAtThisIndex(i);
					int iSDDWithSND = getIndexOfSDDWithSNDAtThisIndex(i);
					int iEDDWithSND = getIndexOfEDDWithSNDAtThisIndex(i);
					
					// Widths of the numerator and of the denominator
					int iAWtSND_END = iArrayAccumulatedWidth[iENDWithSND - 1] - iArrayAccumulatedWidth[i];
					// Each width is the last inner element's right edge minus the opening marker's
					// edge. For example, SND at 41 with the last numerator character at 61 gives
					// 20, and SDD at 41 with the last denominator character at 81 gives 40.
					int iAWtEDD_SDD = iArrayAccumulatedWidth[iEDDWithSND - 1] - iArrayAccumulatedWidth[iSDDWithSND];
					
					int iArrayHorizontalCharacterPositions_ForCurrentCharacter = getWidthOfCharacterAtThisIndex(i);
					int iHorizontalSpacing_ForCurrentCharacter = 0;
					int iHorizontalSpacing_ForFirstDenCharacter = 0;
					
					int iArrayHorizontalCharacterPositions_ForFirstDenCharacter = getWidthOfCharacterAtThisIndex(iSDDWithSND);
					
					// This logic is if the denominator is longer than the numerator
					if ((iAWtEDD_SDD) > (iAWtSND_END))
					{
						//  Modify the horizontal position of the first element of the numerator (the others follow)
						int iAdjustedXPosOfFirstNumCharacter =
								Math.max
											(((iArrayAccumulatedWidth[iSDDWithSND] +
											   iAWtEDD_SDD/2 - iAWtSND_END/2 - iArrayAccumulatedWidth[iIndex_END])),
											1);
						
						// Continuing the example with the previous element at 40: 41 + 40/2 - 20/2
						// - 40 = 11, so the SND moves to 51. Math.max keeps the numerator at least
						// one pixel past the preceding element.
						iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[iIndex_END] + iAdjustedXPosOfFirstNumCharacter;
						
						// Shift the subsequent elements of the numerator by the same amount
						int iAdjustedFirstVectorWidth =
								iAdjustedXPosOfFirstNumCharacter - iArrayHorizontalCharacterPositions_ForCurrentCharacter;
						
						// The bound includes the END so that it moves with the numerator.
						for (int ii = i + 1; ii <= iENDWithSND; ii++)
						{
							iArrayAccumulatedWidth[ii] = iArrayAccumulatedWidth[ii] + iAdjustedFirstVectorWidth;
						}
					}
					
					// This logic is if the numerator is longer than the denominator
					else if ((iAWtSND_END) > (iAWtEDD_SDD))
					{
						//  Modify the horizontal position of the first element of the denominator (the others follow)
						int iAdjustedXPosOfFirstDenCharacter =
								Math.max
											(((iArrayAccumulatedWidth[i] +
											   iAWtSND_END/2 - iAWtEDD_SDD/2 - iArrayAccumulatedWidth[iIndex_END])),
											1);
						
						iArrayAccumulatedWidth[iSDDWithSND] = iArrayAccumulatedWidth[iIndex_END] + iAdjustedXPosOfFirstDenCharacter;
						
						// Shift the subsequent elements of the denominator by the same amount
						int iAdjustedFirstVectorWidth =
								iAdjustedXPosOfFirstDenCharacter - iArrayHorizontalCharacterPositions_ForFirstDenCharacter;
						
						// The bound stops before the EDD, which is set to the END's edge instead
						// of being shifted.
						for (int ii = iSDDWithSND + 1; ii < iEDDWithSND; ii++)
						{
							iArrayAccumulatedWidth[ii] = iArrayAccumulatedWidth[ii] + iAdjustedFirstVectorWidth;
						}
						
						// The EDD ends where the END ends
						iArrayAccumulatedWidth[iEDDWithSND] = iArrayAccumulatedWidth[iENDWithSND];
					}
				}
			}
		}
            
		// Centering applies only to a field that is not editable. Integer division is used, so a
		// panel 300 wide with a rightmost edge at 100 shifts every element by 100. Text wider than
		// the panel gives a negative shift.
		if (!(bEditable) && (iHorizontalJustification == 2))
		{
			// Get the furthest x position of any character
			int iXPositionOfLastCharacter = 0;

			// The maximum is taken over all entries because line breaks reset positions to 0 and
			// centering can move elements. The last entry is not always the rightmost.
			for (int j = 0; j<iCh; j++)
				if (iArrayAccumulatedWidth[j] >= iXPositionOfLastCharacter)
					iXPositionOfLastCharacter = iArrayAccumulatedWidth[j];

			// Horizontal offset to center the text
			int iHorizontalOffsetToCenterLastCharacter = ((getSize().width - iXPositionOfLastCharacter)/2);

			for (int j = 0; j < iCh; j++)
				iArrayAccumulatedWidth[j] = iArrayAccumulatedWidth[j] + iHorizontalOffsetToCenterLastCharacter;
		}
		
		// Release the graphics context created in this method
		g1.dispose();

		// now run a later event
        SwingUtilities.invokeLater(new Runnable()
        {
            // This is queued on the event dispatch thread, so it runs after this synchronized
            // method has returned and the arrays are complete.
            public void run()
            {
                // update scrolling parameters
            	updateScrollingParameters("CharacterInsertionOrRemoval");
            }
        });
	}
	
    /*
     * This method moves the numerator characters of the fraction ending at index i upwards
     * when needed, so that the numerator does not collide with the division line.
     */
	private void adjustNumeratorCharactersUpwardIfNecessary(int i, Graphics g1)
    {
         // Only for the end of a fraction
         if (sArray[i] != null && sArray[i].equals("EFD"))
         {
         	int indexOfSFDWithEFD =  getIndexOfSFDWithEFDAtThisIndex(i);
         	int indexOfEFDWithSFD =  i;
         	int indexOfSNDWithEFD =  getIndexOfSNDWithEFDAtThisIndex(i);     // starting numerator index
         	int indexOfENDWithEFD =  getIndexOfENDWithEFDAtThisIndex(i);
        	
        	// Get the position of the lowest character the numerator
    		int iBottomOfNumerator = getBottomOfLowestCharInNumeratorOfFractionWithThisSFD(indexOfSFDWithEFD);

    		// Get the position of the division line
    		int iDivisionLineIndex = getYPositionOfDivisionLineWithSFDAtThisIndex(indexOfSFDWithEFD, g1);
    		
    		// This is the gap that must stay clear between the numerator and the division line.
    		int iDivisionLineSpace = getDivisionLineSpaceWithSFDAtThisIndex(indexOfSFDWithEFD, g1);
    		
    		// If the numerator reaches into the space above the division line,
    		// raise the baselines of the numerator characters.
			if (iBottomOfNumerator > iDivisionLineIndex - iDivisionLineSpace)
			{
				// Y grows downward, so subtracting raises the characters. For example, bottom 50,
				// line 52 and space 4 give a limit of 48 and a rise of 2.
				int iOffsetRequired = iBottomOfNumerator - (iDivisionLineIndex - iDivisionLineSpace);

				// The bounds include the SND and END markers so that they rise with the numerator.
				// Each of these entries must already hold a baseline.
				for (int ii = indexOfSNDWithEFD; ii <= indexOfENDWithEFD; ii++)
		 		{
		 			bfaArrayBaselineAndFontAttributes[ii].iBaseline = bfaArrayBaselineAndFontAttributes[ii].iBaseline - iOffsetRequired;
		 		}
			}
         }
    }


/*
   This is an inhouse version of a JTextPane and is customised to handle 
   multiple font baselines within the same line
*/


   private int iWidthOfMostNarrowCharInThisfont = 0;//Width of the most narrow character in the presently selected font

   public boolean bHorizontalScrollBarEnabled = false;//horizontal scroll bar enabled
   public boolean bVerticalScrollBarEnabled = false;//vertical scroll bar enabled

   /**
    * Static, so this value is shared by every MTextField.
    */
   public static int iLastWidthOfWidestLine = 0;//used to make sure that scrollbars are only updated when document width has increased since last widthof widest line was returned

   public boolean bScrollBarSetTypeMethodBeingCalled = false;//set true while the scroll bar ranges are being set



   /**
    * sArray, sArrayPath, iArrayAccumulatedWidth and bfaArrayBaselineAndFontAttributes are parallel
    * arrays indexed alike. Scans that stop at a null entry rely on every slot from iCh onward
    * being null.
    */


   /**
    * Static, so one resize flag serves every MTextField.
    */
   public static boolean bJPanelHasBeenResized = false;//signals that the JPanel has been resized so that line wraps are removed before being inserted again





   private int iLeftMargin;//Left margin

   private int iHorizontalScrollBarMinumum = 0;//Horizontal scrollbar minimum possible value

   private int iVerticalScrollBarMinumum = 0;//Vertical scrollbar minimum possible value
   private int iVerticalScrollBarMaximum;//Vertical scrollbar maximum possible value




   /**
    * Acts only when the entry at nIndex is "EFD". Screen y grows downward, so a denominator whose
    * top lies above the division line plus its spacing is pushed down as a whole.
    */
   private void adjustDenominatorCharactersDownwardIfNecessary(int nIndex, Graphics g)
   {
      if ((sArray[nIndex]!=null) && (sArray[nIndex].equals("EFD"))==true)
      {

         if ((sArray[nIndex]!=null) && (sArray[nIndex].equals("EFD"))==true)//check that there still is such an element
         {
            int nSFD = getIndexOfSFDWithEFDAtThisIndex(nIndex);
            int nEFD = nIndex;
            int nSDD = getIndexOfSDDWithEFDAtThisIndex(nIndex);
            int nEDD = getIndexOfEDDWithEFDAtThisIndex(nIndex);

            int nTopOfHighestCharInDenominatorOfFractionWithThisSFD = getTopOfHighestCharInDenominatorOfFractionWithThisSFD(nSFD);
            int iYPositionOfDivisionLineWithSFDAtThisIndex = getYPositionOfDivisionLineWithSFDAtThisIndex(nSFD,g);
            int iDivisionLineSpace = getDivisionLineSpaceWithSFDAtThisIndex(nSFD,g);

            if (nTopOfHighestCharInDenominatorOfFractionWithThisSFD < (iYPositionOfDivisionLineWithSFDAtThisIndex + iDivisionLineSpace) )
            {
               //nYDelta is the amount by which the heights of all characters within this denominator are to be adjusted
               int nYDelta = iYPositionOfDivisionLineWithSFDAtThisIndex + iDivisionLineSpace - nTopOfHighestCharInDenominatorOfFractionWithThisSFD ;
               //Now adjust heights of all chars between SDD and EDD inclusive
               for (int c=nSDD;c<=nEDD;c++)
               {
                  // Every entry from SDD to EDD must already have attributes; a null entry here
                  // throws.
                  bfaArrayBaselineAndFontAttributes[c].iBaseline += nYDelta;
               }
            }//end if
         }
      }
   }//end adjustDenominatorCharactersDownwardIfNecessary(int nIndex, Graphics g)





/*
   Sets the baselines of matching brackets so that they scale to the heights of the enclosed strings, then
   recalculates the baselines of chars that lie on paths inside a closing bracket's path and adjusts
   numerators and denominators of fractions.
*/

   private void adjust_bfaArrayBaselineAndFontAttributes_ForBrackets()
   {
      /*
         Iterate through all chars in char array
      */
      for (int iNumberOfPresentCharInprocess = 0 ; iNumberOfPresentCharInprocess < MTextField.this.iCh ; iNumberOfPresentCharInprocess++)
      {

         //Set to true only once a matching bracket has been found
         boolean bHasMatchingBracket = false;

         //Firstly, check to see whether we have an opening or closing bracket or neither
            int iOpeningBracketIndex = -1;//-1 : no opening bracket found
            int iClosingBracketIndex = -1;//-1 : no closing bracket found

            if ( isCharAtThisIndexAnOpeningBracket(iNumberOfPresentCharInprocess) == true )
            {
               iOpeningBracketIndex = iNumberOfPresentCharInprocess;

               // An opening bracket's partner is searched forward, from itself to the last entry.
               int iDummyOneToMakeCompilerHapy = getMatchingBracket(iNumberOfPresentCharInprocess, new Selection(iNumberOfPresentCharInprocess,MTextField.this.iCh-1));
               iClosingBracketIndex = iDummyOneToMakeCompilerHapy; //assignment to -1 or a number depending on getMatchingBracket
               //if matching bracket found though, we can now set bHasMatchingBracket
               if (iClosingBracketIndex != -1)
               {
                  bHasMatchingBracket = true;
               }
            }
            else if ( isCharAtThisIndexAClosingBracket(iNumberOfPresentCharInprocess) == true )
            {
               iClosingBracketIndex = iNumberOfPresentCharInprocess;

               // A closing bracket's partner is searched from the start of the document up to
               // itself.
               int iDummyOneToMakeCompilerHapy = getMatchingBracket(iNumberOfPresentCharInprocess, new Selection(0,iNumberOfPresentCharInprocess));
               iOpeningBracketIndex = iDummyOneToMakeCompilerHapy; //assignment to -1 or a number depending on getMatchingBracket

               //if matching bracket found though, we can now set bHasMatchingBracket
               if (iOpeningBracketIndex != -1)
               {
                  bHasMatchingBracket = true;
               }
            }//end if



         //Now calculate and set baselines of any brackets, taking into account scaling brackets
         if( (this.isCharAtThisIndexABracket(iNumberOfPresentCharInprocess)==true) && (bHasMatchingBracket==true) )
         {
            //Extract the BracketAttributes to get the top y coordinate and height of the bracket
            BracketAttributes bracketAttributes = get_BracketAttributes_ForTheseMatchingOpeningAndClosingBracketIndexes( iOpeningBracketIndex,iClosingBracketIndex);

            //Set baselines of brackets
            int iPresentBaseline = bfaArrayBaselineAndFontAttributes[iNumberOfPresentCharInprocess].iBaseline;
            Font fontPresent = bfaArrayBaselineAndFontAttributes[iNumberOfPresentCharInprocess].fFont;
            // Worked example: baseline 50, top 30 and iBracketDy 30 give 20 above, a bottom of 60
            // and 10 below.
            int iNumberOfStringsAboveThisBracketAttributesTopOfBracketY = iPresentBaseline - bracketAttributes.iTopYCoordOfBracket;
            int iBaselineY = (bracketAttributes.iTopYCoordOfBracket + bracketAttributes.iBracketDy); //bottom of bracket
            int iNumberOfStringsBelowThisBracketAttributesBottomOfBracketY = iBaselineY - iPresentBaseline;
            // This always equals iBracketDy, because baseline + (top + dy - baseline) - top
            // cancels out; that is 30 in the example above.
            int iBottomOfThisBracketOpeningBracketY = iPresentBaseline + iNumberOfStringsBelowThisBracketAttributesBottomOfBracketY - bracketAttributes.iTopYCoordOfBracket;
            bfaArrayBaselineAndFontAttributes[iOpeningBracketIndex] = new BaselineAndFontAttributes(iPresentBaseline,fontPresent,iNumberOfStringsAboveThisBracketAttributesTopOfBracketY,iNumberOfStringsBelowThisBracketAttributesBottomOfBracketY,iBottomOfThisBracketOpeningBracketY);
            // When the present char is the opening bracket, both bracket indexes now hold the same
            // BaselineAndFontAttributes object, so a later baseline write to either one moves
            // both. When the present char is the closing bracket, this assigns the entry to
            // itself, and only the opening bracket gets new attributes.
            bfaArrayBaselineAndFontAttributes[iClosingBracketIndex] = bfaArrayBaselineAndFontAttributes[iNumberOfPresentCharInprocess];

         }//end if
   	   else if (this.isCharAtThisIndexABracket(iNumberOfPresentCharInprocess)==true && (bHasMatchingBracket==false))
         {
            //Do nothing
         }//end else
      }//end for
      /*
         One Graphics object is shared by all the calls below and disposed of at the end.
      */
      BaselineAndFontAttributes zBaselineAndFontAttributesForThisLine = null;
      // getGraphics() returns null when the panel is not displayable, and the calls below and the
      // dispose need a real Graphics, so this method is only meant to run once the panel is shown.
      Graphics g = getGraphics();

      for (int iNumberOfPresentCharInprocess = 0 ; iNumberOfPresentCharInprocess < MTextField.this.iCh ; iNumberOfPresentCharInprocess++)
      {

         int iNumberOfLineThatIsInprocess = getLineThatCharacterIsOn(iNumberOfPresentCharInprocess);

         // Every index below iCh must have a non-null path, since the tokenizer cannot take null.
         StringTokenizer st2 = new StringTokenizer(sArrayPath[iNumberOfPresentCharInprocess],",");
         int h = 0;
         int i2 = st2.countTokens();
         String sToken2 [] = new String [i2];

         //Place all of the tokens in sToken
         for (h=0;h<i2;h++)
         {
            sToken2[h] = st2.nextToken();
         }
         // The line's own baseline is the default; it is replaced only when a closing bracket is
         // found on the path.
         zBaselineAndFontAttributesForThisLine = getZBaselineAndFontAttributesForThisLine(iNumberOfLineThatIsInprocess,g);

         /*
            For a char that is not on the baseline, look back for a closing bracket on the char's parent path (and then on
            the shorter paths); if one is found, its baseline becomes the starting point for the rest of the char's path.
         */
         String sPathToExtractBaselineFontDataFrom = removeLastSubPathOfThisPath(sArrayPath[iNumberOfPresentCharInprocess]);
         boolean bNeedABaseline = false;

         // Chars on the plain baseline keep their own attributes and skip the search.
         if (sArrayPath[iNumberOfPresentCharInprocess].equals("Bas") != true)
         {
            do
            {
               // Math.max keeps the scan index at 0 or above, so for the first char the scan
               // checks that char itself.
               int iPathScanPosition = Math.max(0, iNumberOfPresentCharInprocess-1);
               for (;(iPathScanPosition >= 0) ;iPathScanPosition--)
               {
                  if (sArrayPath[iPathScanPosition].equals(sPathToExtractBaselineFontDataFrom) == true && isCharAtThisIndexAClosingBracket(iPathScanPosition) == true)
                  {
                     //Found a closing bracket on this path; take its Baseline And Font Attributes and set bNeedABaseline to true
                     bNeedABaseline = true;
                     int iNumberOfThisPath = iPathScanPosition;
                     zBaselineAndFontAttributesForThisLine = bfaArrayBaselineAndFontAttributes[iNumberOfThisPath];

                     /*
                        The tokens to traverse are now only those of the present char's path that lie beyond
                        the closing bracket's path.
                     */
                     String sPathLeftAfterCustomCharRemoved = subtractionPathAMinusPathB(sArrayPath[iNumberOfPresentCharInprocess],sArrayPath[iNumberOfThisPath]);

                     StringTokenizer st3 = new StringTokenizer(sPathLeftAfterCustomCharRemoved,",");
                     int w=0;
                     int i3 = st3.countTokens();
                     sToken2 = new String[i3];


                     //Place all of the tokens in sToken
                     for (w=0;w<i3;w++)
                     {
                        sToken2[w] = st3.nextToken();
                     }

                     // The loop below must use only the tokens beyond the bracket's path, so the
                     // count is replaced too.
                     i2 = i3;

                     st3 = null;
                     sPathLeftAfterCustomCharRemoved = null;


                     break;
                  }
                  else if (sArrayPath[iPathScanPosition].equals("Bas") == true)
                  {
                      // SED and SMD markers on the baseline do not end the search.
                      if (sArray[iPathScanPosition].equals("SED") == true || sArray[iPathScanPosition].equals("SMD") == true)
                      {
                          //Ignore; continue the "hunt"
                      }
                      else
                      {
                        /*
                           Found another character on the baseline before a matching closing bracket, so no
                           baseline is to be taken from a bracket.
                        */
                        bNeedABaseline = false;
                        // This break leaves only the scan of the present path. The do-while still
                        // retries with the shorter path, and each retry stops at this same
                        // baseline char unless a closing bracket on that path lies after it.
                        break;
                      }
                  }
                  else
                  {
                     //keep going back checking characters
                  }//end else
               }//end for (;iPathScanPosition >= 0;iPathScanPosition--)

            	//Scale down path by one sub-path
            	sPathToExtractBaselineFontDataFrom = removeLastStringOfThisCommaDelimitedString(sPathToExtractBaselineFontDataFrom);
				//leave the loop once a matching closing bracket has been found
				if (bNeedABaseline == true)
				{
					sPathToExtractBaselineFontDataFrom = "";
				}

            }//end do
            while(sPathToExtractBaselineFontDataFrom.equals("") == false);//End do..while loop running back down the path or until matching closing bracket found

         } //end if



		/*
			If a closing bracket was found, apply the remaining path tokens to its baseline
			and set the resulting baseline on the present char.
		 */
		if(bNeedABaseline == true)
		{
			// Tokens are applied in path order, each one transforming the running attributes, so
			// Exp followed by Sub differs from Sub followed by Exp. Unrecognised tokens leave the
			// attributes unchanged.
			for (h=0;h<i2;h++)
			{
			 String sPresentToken = sToken2[h];

			   if ( (sPresentToken.equals("Bas")) )
			   {
				  //do nothing
			   }//end if
			   else if ( (sPresentToken.equals("Exp")) )
			   {
				  zBaselineAndFontAttributesForThisLine = getRelativeBaselineAndFontAttributesForExp(zBaselineAndFontAttributesForThisLine,iNumberOfPresentCharInprocess,g);

			   }//end else if
			   else if ( (sPresentToken.equals("Num")) )
			   {
				  zBaselineAndFontAttributesForThisLine = getRelativeBaselineAndFontAttributesForNum(zBaselineAndFontAttributesForThisLine,iNumberOfPresentCharInprocess,g);
			   }//end else if
			   else if ( (sPresentToken.equals("Den")) )
			   {
				  zBaselineAndFontAttributesForThisLine = getRelativeBaselineAndFontAttributesForDen(zBaselineAndFontAttributesForThisLine,iNumberOfPresentCharInprocess,g);
			   }//end else if
			   else if ( (sPresentToken.equals("Sub")) || (sPresentToken.equals("Cov")) )
			   {
				  zBaselineAndFontAttributesForThisLine = getRelativeBaselineAndFontAttributesForSubAndCov(zBaselineAndFontAttributesForThisLine,g);
			   }//end else if
			   else if ( (sPresentToken.equals("Sup")) || (sPresentToken.equals("Con")) )
			   {
				  zBaselineAndFontAttributesForThisLine = getRelativeBaselineAndFontAttributesForSupAndCon(zBaselineAndFontAttributesForThisLine,g);
			   }//end else if
			}//end for

			// Only iBaseline is written into the existing object. If that object is shared between
			// a pair of brackets, both entries change. The entry at this index must be non-null.
			bfaArrayBaselineAndFontAttributes[iNumberOfPresentCharInprocess].iBaseline = zBaselineAndFontAttributesForThisLine.iBaseline;

			/*
				Only the baseline is set here; the font attributes are left as they are.
			*/

		}//end if(bNeedABaseline == true)


         // These run after this char's baseline is set, so fraction adjustment sees the
         // bracket-derived baselines.
         adjustNumeratorCharactersUpwardIfNecessary(iNumberOfPresentCharInprocess,g);
         adjustDenominatorCharactersDownwardIfNecessary(iNumberOfPresentCharInprocess,g);

      }//end for(int iNumberOfPresentCharInprocess = 0 ; iNumberOfPresentCharInprocess < MTextField.this.iCh; iNumberOfPresentCharInprocess++)
      /*
         Finished work - dispose of Graphics object to release resources
      */
      g.dispose();
      g  = null;
      zBaselineAndFontAttributesForThisLine = null;
   }//end private void adjust_bfaArrayBaselineAndFontAttributes_ForBrackets()





   /**
    * Always returns 0, so adding it to a width changes nothing.
    */
   public int getExtraWidthForItalicChar(char cChar, Graphics g)
   {
      return 0;
   }//end int getExtraWidthForItalicChar(char cChar, Graphics g)

   private Font getRelativeFontForExp(Font fontPresent)
   {
      // Math.pow(2D/3D,1D) is 2/3, so size 12 gives 8.0. The family comes from this.font and the
      // style from fontPresent.
      return  (this.font).deriveFont(fontPresent.getStyle(),(float)(fontPresent.getSize()*Math.pow(2D/3D,1D)));
   }//end Font getRelativeFontForExp(Font fontPresent)

   private Font getRelativeFontForNum(Font fontPresent,int iPathScanPosition)
   {
      String sPath = sArrayPath[iPathScanPosition];
      return  (this.font).deriveFont(fontPresent.getStyle(),(float)(fontPresent.getSize()*Math.pow(2D/3D,1D)));
   }//end Font getRelativeFontForNum(Font fontPresent,int iPathScanPosition)

   private Font getRelativeFontForDen(Font fontPresent,int iPathScanPosition)
   {
	   // Denominators use the same 2/3 scaling as numerators.
	   return getRelativeFontForNum( fontPresent , iPathScanPosition);
   }//end Font getRelativeFontForDen(Font fontPresent,int iPathScanPosition)

   private Font getRelativeFontForSub(Font fontPresent)
   {
      Font fontNew = null;
      //Do not allow italic or bold tk ls to be nested
      if (fontPresent.getStyle() != Font.BOLD)//Plain
         fontNew = (this.font).deriveFont(Font.PLAIN,(float)(fontPresent.getSize()*0.5));//Plain Tk Ls are scaled at 50%
      else//Path includes base font bold tk ls
         fontNew = (this.font).deriveFont(Font.BOLD,(float)(fontPresent.getSize()*0.5));//Bold Tk Ls are scaled at 50%

      return fontNew;
   }//end Font getRelativeFontForSub(Font fontPresent)

   private Font getRelativeFontForSup(Font fontPresent)
   {
      Font fontNew = null;
      //Do not allow italic or bold tk ls to be nested
      if (fontPresent.getStyle() != Font.BOLD)//Plain handling
         fontNew = (this.font).deriveFont(Font.PLAIN,(float)(fontPresent.getSize()*0.5));//Plain Tk Ls are scaled at 50%
      else//Path includes base font bold tk ls
         fontNew = new Font(fontPresent.getName(),Font.BOLD,(int)(fontPresent.getSize()*0.5));//Bold Tk Ls are scaled at 50%

      return fontNew;
   }//end Font getRelativeFontForSup(Font fontPresent)

   public Font getRelativeFontForCov(Font fontPresent)
   {
     // Keeps the present style and halves the size; 12 gives 6.0.
     return (this.font).deriveFont(fontPresent.getStyle(),(float)(fontPresent.getSize()*0.5));

   }//end Font getRelativeFontForCov(Font fontPresent)


   public Font getRelativeFontForCon(Font fontPresent)
   {
     // Keeps the present style and halves the size; 12 gives 6.0.
     return (this.font).deriveFont(fontPresent.getStyle(),(float)(fontPresent.getSize()*0.5));
   }//end Font getRelativeFontForCon(Font fontPresent)


   private synchronized void updateScrollingParameters(String sType)
   {
      // Any other type value leaves ranges and painting untouched.
      if ( (sType == null) ||
            (sType.equals("CharacterInsertionOrRemoval") == true) )//a null type also triggers an update
      {
         updateScrollRangesAndVisibleThumbSizes();
         repaint();
      }//end if
   }//end updateScrollingParameters(String sType)


   public synchronized void updateScrollRangesAndVisibleThumbSizes()
   {

      /*
         Horizontal Scroll Bar
      */

      if (isWidthOfAnyLineGreaterThanThisJPanelWidth() == true)
      {
            int[] a = getWidthAndLineNumberOfWidestLineExcludingNonVisibleChars();
         int iWidthOfWidestLineExcludingCRsAndLWs = a[0];
         int iLineNumberOfWidestLineExcludingCRsAndLWs = a[1];
         a = null;

               // The latch is static, so the widest width recorded by one MTextField blocks range
               // updates in every other instance. A document that narrows keeps its old maximum
               // until no line overflows, which resets the latch to 0.
               if (iWidthOfWidestLineExcludingCRsAndLWs >= iLastWidthOfWidestLine)//Document width may have increased - go ahead and set scroll bar settings
               {
                  //Mark that the scroll bar range is being set
                  bScrollBarSetTypeMethodBeingCalled = true;
                  //Set iHorizontalScrollBarMinumum value
                  //Set iHorizontalScrollBarMaximum value
                  iHorizontalScrollBarMinumum = 0;
                  // Example: widest line 400, panel width 300 and caret 1 give 400 + 150 + 1 =
                  // 551, leaving half a panel of room past the text.
                  iHorizontalScrollBarMaximum = (iWidthOfWidestLineExcludingCRsAndLWs + this.getWidth()/2 + getCaretWidth());
                     int iLB = this.getSize().width;
                  bScrollBarSetTypeMethodBeingCalled = false;

                  //Set latch variables
                  iLastWidthOfWidestLine = iWidthOfWidestLineExcludingCRsAndLWs;
               }
      }//end if (isWidthOfAnyLineGreaterThanThisJPanelWidth() == true)
         else if (isWidthOfAnyLineGreaterThanThisJPanelWidth() == false)
			{
					//Reset latch variables
					iLastWidthOfWidestLine = 0;

					//just reset x-caret point to 0 and move on
					iX = 0;
					int iLB = this.getSize().width;

					//Mark that the scroll bar range is being set
					bScrollBarSetTypeMethodBeingCalled = true;
					bScrollBarSetTypeMethodBeingCalled = false;
                  /*
                     Reset the scroll range to the width of the JPanel.
                  */
                  iHorizontalScrollBarMinumum = 0;
                  iHorizontalScrollBarMaximum = iLB;



					// This method only ever clears the flag; the overflow branch leaves it as it
					// is.
					bHorizontalScrollBarEnabled = false;


			}//end else if


      /*
         Vertical Scroll Bar
      */

      //Only when there are at least two entries and the last one has attributes
      if ((iCh-1>=1) && (bfaArrayBaselineAndFontAttributes[iCh-1]!=null)&&(isHeightOfThisDocumentGreaterThanThisJPanelHeight()==true))
      {
         bVerticalScrollBarEnabled = true;

         int iDocumentHeight = getDocumentHeight();

         // The flag is true only between these two statements, so no work runs while it is set.
         bScrollBarSetTypeMethodBeingCalled = true;
         bScrollBarSetTypeMethodBeingCalled = false;

         //Set iVerticalScrollBarMinumum value
         //Set iVerticalScrollBarMaximum value
         iVerticalScrollBarMinumum = 0;
         // Example: a document height of 600 gives 599, while the branch below uses the panel
         // height itself.
         iVerticalScrollBarMaximum = (iDocumentHeight - 1);

            int iLV = this.getSize().height;
         bScrollBarSetTypeMethodBeingCalled = false;

      }//end if
      else if ((iCh-1>=1) && (bfaArrayBaselineAndFontAttributes[iCh-1]!=null)&&(!isHeightOfThisDocumentGreaterThanThisJPanelHeight()))
		{
				//just reset y-caret point to 0 and move on
				iY = 0;
				int iLV = this.getSize().height;

				bScrollBarSetTypeMethodBeingCalled = true;
				bScrollBarSetTypeMethodBeingCalled = false;

                  /*
                     Reset the scroll range to the height of the JPanel.
                  */
                  iVerticalScrollBarMinumum = 0;
                  iVerticalScrollBarMaximum = iLV;

				bVerticalScrollBarEnabled = false;

		}//end else if




   }//end updateScrollRangesAndVisibleThumbSizes()





   private int[] getWidthAndLineNumberOfWidestLineExcludingNonVisibleChars()
   {
      int iWidthOfWidestLine = 0;
      int iLineNumberOfWidestLine = 0;
      // Lines are numbered from 1 to nMaxLineNumber inclusive. A strict comparison keeps the
      // earlier line on ties, and with no chars on any line the result is {0,0}.
      for (int i=1 ; i<=nMaxLineNumber ; i++ )
      {
         int iWidthOfThisLine = getWidthOfLineExcludingCRsAndLWs(i);
         if (iWidthOfThisLine>iWidthOfWidestLine)
         {
            iWidthOfWidestLine = iWidthOfThisLine;
            iLineNumberOfWidestLine = i;
         }//end if
      }//end for
      return new int[]{iWidthOfWidestLine,iLineNumberOfWidestLine};
   }//end private int[] getWidthAndLineNumberOfWidestLineExcludingNonVisibleChars()


   private int getWidthOfLineExcludingCRsAndLWs(int nLineNumber)
   {
      //move "past" any CR or LWp or LWb characters that occur last on line
      int iWidthOfThisLine = 0;

      int iIndexOfEndOfLine = getEndIndexOfLine(nLineNumber);
      //if there are actually characters on this line..
      if (iIndexOfEndOfLine != -1)//i.e. there are characters on the line
      {
         int iIndexThatCharacterWidthCanBeGottenFrom = iIndexOfEndOfLine; //default is the index of end of line
         if (isIndexThatOfACRtOrCRbOrLWpOrLWb(iIndexOfEndOfLine)==true)
         {
         	// A line whose only entry is a marker at index 0 reads that marker's own accumulated
         	// width.
         	if (iIndexOfEndOfLine!=0)
            	iIndexThatCharacterWidthCanBeGottenFrom = iIndexOfEndOfLine - 1;//if iIndexOfEndOfLine is a CR char or LW char, subtract one from it as we have to find end of line *without* the CR or LW char
            else
            	iIndexThatCharacterWidthCanBeGottenFrom = 0;// = end of line

         }//end if
         iWidthOfThisLine = iArrayAccumulatedWidth[iIndexThatCharacterWidthCanBeGottenFrom];
       }//end if
      return iWidthOfThisLine;
   }//end private int getWidthOfLineExcludingCRsAndLWs(int nLineNumber)


   private int getLineNumberOfWidestLineExcludingCRsAndLWs()
   {
      //Initialise widest line number to line 1
      int iWidestLineNumber = 1;
      for (int i=1 ; i<=nMaxLineNumber ; i++ )
      {
         // A strict comparison keeps the earlier line on ties; each iteration measures two lines.
         if ( getWidthOfLineExcludingCRsAndLWs(i) > getWidthOfLineExcludingCRsAndLWs(iWidestLineNumber) )
         {
            iWidestLineNumber = i;
         }//end if
      }//end for
      return iWidestLineNumber;
   }//end getLineNumberOfWidestLineExcludingCRsAndLWs

   private int getWidestLineExcludingCRsAndLWs()
   {

      return getWidthOfLineExcludingCRsAndLWs(getLineNumberOfWidestLineExcludingCRsAndLWs());

   }//end private int getWidestLineExcludingCRsAndLWs()

   private int getVerticalHeightOfPresentDocumentIncludingTopMargin()
   {

      // Assumes every line has the same height. Example: 5 lines of 20 plus a margin of 10 gives
      // 110.
      return nMaxLineNumber * getLineHeight() + iTopMargin;


   }//end getVerticalHeightOfPresentDocumentIncludingTopMargin()

   private boolean isWidthOfLineGreaterThanThisJPanelWidth(int nLineNumber)
   {
      boolean bResult = false;

      // The caret width makes a line that exactly fills the panel count as overflow: width 300 on
      // a 300 panel gives 301 > 300.
      if ( (getWidthOfLineExcludingCRsAndLWs(nLineNumber) + getCaretWidth()) > getSize().width)
      {
         bResult = true;
      }//end if
      return bResult;
   }

   private int getCaretWidth()
   {
      return 1;
   }//end getCaretWidth()


   public boolean isWidthOfAnyLineGreaterThanThisJPanelWidth()
   {
      boolean bResult = false;
      for (int i = 1 ; i <= nMaxLineNumber ; i++ )
      {
         if (isWidthOfLineGreaterThanThisJPanelWidth(i) == true)
         {
            bResult = true;
            break;
         }//end if
      }//end for (int i = 1 ; i <= nMaxLineNumber ; i++ )
      return bResult;

   }//end public boolean isWidthOfAnyLineGreaterThanThisJPanelWidth()







   private boolean isHeightOfThisDocumentGreaterThanThisJPanelHeight()
   {
		// first make sure that array is of valid size
		if(iCh==0)
			return false;
		if (bfaArrayBaselineAndFontAttributes[iCh-1] == null)
		{
			return false;
		}

      int iTopMost = -1;
      int iBottomMost = -1;

      boolean bDocumentWidthIs = false;
      //Only the last line that has chars on it is checked
      for (int i = nMaxLineNumber ; i>=1; i--)
      {
         int iStartIndexOfLine = getStartIndexOfLine(i);
         int iEndIndexOfLine = getEndIndexOfLine(i);
         if (iEndIndexOfLine == -1)// no chars on line
         {

         }
         else//found some chars on line : check for height
         {
            // Rows run from 0 to height - 1, so a bottom at 400 on a 400 panel overflows. Only the
            // last line holding chars is checked, and if every line is empty the result is false.
            if (getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iStartIndexOfLine,iEndIndexOfLine) > (this.getSize().height - 1))
            {
               bDocumentWidthIs = true;
               break;
            }//end if
            else
            {
               break;
            }//end else
         }//end else
         
      }//end for loop()

     return bDocumentWidthIs;
   }//end isHeightOfThisDocumentGreaterThanThisJPanelHeight()




   private int getStartIndexOfLine(int nLineNumber)
   {
      /*
         Get the first char of the line by taking the CR marker the line before the line and
         adding one - we put the CR marker on the line that has characters *before it* - so to
         find the first element of that line we must first locate where we inserted the marker
         and we then must add one to that to get the index of the first char of the line.
      */

      int iIndexOfFirstCRorLWMarkingStartOfLine = getIndexOfFirstCRorLWMarkingStartOfLine(nLineNumber);
      int iIndexOfStartOfLine ;
      // The first else pairs with the inner iCh test and the else-if pairs with the outer marker
      // test; adding braces must keep this pairing. Inside the else-if the -1 test can never hold.
      // Example: a marker at 4 with iCh 10 gives a start of 5, while a marker at 9 is the last
      // entry and gives -1.
      if (iIndexOfFirstCRorLWMarkingStartOfLine == -1)//no marker : if the document is not empty we set iIndexOfStartOfLine to 0 - else , we set iIndexOfStartOfLine to -1
         if (iCh == 0)
         {
            iIndexOfStartOfLine = -1;
         }
         else
         {
            iIndexOfStartOfLine = 0;
         }
      else if ((iIndexOfFirstCRorLWMarkingStartOfLine == -1) || (iIndexOfFirstCRorLWMarkingStartOfLine == (this.iCh-1)))
         iIndexOfStartOfLine = -1;
      else
         iIndexOfStartOfLine = iIndexOfFirstCRorLWMarkingStartOfLine + 1;

      return iIndexOfStartOfLine;
   }//end getStartIndexOfLine(int nLineNumber)


   private int getEndIndexOfLine(int nLineNumber)
   {
      /*
         If getIndexOfLastCRMarkingEndOfLine() is -1, the end index is -1 when the line has no start
         index, else it is the index of the last char entry in the text panel.
      */

      int iIndexOfLastCRMarkingEndOfLine = getIndexOfLastCRMarkingEndOfLine(nLineNumber);
      int iIndexOfEndOfTheLine;
      if (iIndexOfLastCRMarkingEndOfLine==-1)
      {
         // A line with no end marker runs to the last entry of the document.
         if (getStartIndexOfLine(nLineNumber) == -1)
            iIndexOfEndOfTheLine = -1;
         else
            iIndexOfEndOfTheLine = (iCh-1);

      }//end if
      else
         iIndexOfEndOfTheLine = iIndexOfLastCRMarkingEndOfLine;
      return iIndexOfEndOfTheLine;
   }//end getEndIndexOfLine(int nLineNumber)


   private int getNumberOfCharsOnLine(int nLineNumber)
   {
      int iNumberOfCharsOnLine;
      int nStartIndexOfLine = getStartIndexOfLine(nLineNumber);
      int nEndIndexOfLine = getEndIndexOfLine(nLineNumber);


      // Counts are inclusive: start 5 and end 9 give 5 chars.
      if (nStartIndexOfLine!=-1)//if the start index has been established
         iNumberOfCharsOnLine = (nEndIndexOfLine - nStartIndexOfLine + 1);
      else
         iNumberOfCharsOnLine = 0;

      return iNumberOfCharsOnLine;
   }//end getNumberOfCharsOnLine(int nLineNumber)


   private int getNumberOfVisibleCharsOnLine(int nLineNumber)
   {
      int iNumberOfTotalCharsOnLine = getNumberOfCharsOnLine(nLineNumber);
      int iNum;
      int iBack;
      int nEndIndexOfLine = getEndIndexOfLine(nLineNumber);
      if (nEndIndexOfLine==-1)//if there are no chars on the line, the end index is set to -1
			iNum = 0;
      else
      {
         // Only a single trailing CR or LW marker is left out of the count.
         if (isIndexThatOfACRtOrCRbOrLWpOrLWb(nEndIndexOfLine)==false)
            iBack = 0;
         else//the index is that of a CR or LW marker
            iBack = 1;
         iNum = (iNumberOfTotalCharsOnLine - iBack);
       }//end else
      return iNum;
   }//end getNumberOfVisibleCharsOnLine(int nLineNumber)



	public synchronized void translate(int x,int y)
	{
      //Get most narrow char is present font
      if (iWidthOfMostNarrowCharInThisfont == 0)
         iWidthOfMostNarrowCharInThisfont = getWidthOfMostNarrowCharInPresentFont();


      // Each offset follows the caller only when its axis has a scroll bar. With neither bar
      // enabled, iX and iY stay as they are but a repaint still happens.
      if ((bHorizontalScrollBarEnabled == true)&&(bVerticalScrollBarEnabled == false))
      {
         iX = x;
         iY = 0;
		}
		else if ((bHorizontalScrollBarEnabled == false)&&(bVerticalScrollBarEnabled ==true))
		{
         iX = 0;
         iY = y;
		}
		else if ((bHorizontalScrollBarEnabled == true)&&(bVerticalScrollBarEnabled == true))
		{
         iX = x;
         iY = y;
		}
      repaint();
   }//end translate(int x,int y)







   /**
    * Synchronized so that reads pair with the synchronized writers of iX and iY.
    */
   public synchronized int getiX()
   {
      return iX;
   }//end getiX()
   public synchronized int getiY()
   {
      return iY;
   }//end getiY()




	public synchronized void removeLineWrapsFromPresentDocument()
	{
		// The scan stops at the first null entry, so every slot past the last entry must be null.
		for (int i=0 ; sArray[i]!=null ; i++)
		{
			if (sArray[i].equals("LWp"))
			{
            if((nCaret -1) == i)
            {
            }
            this.removeCharacter(i,null);

			}
		}
	}//end removeLineWrapsFromPresentDocument()


	public synchronized void insertLineWrapsUsingPresentSizeOfJPanel(Dimension d)
	{
      if (bLineWrap == true)
      {

         // The resize flag is static, so clearing it here also clears it for every other instance.
         if (MTextField.bJPanelHasBeenResized == true)
         {
            // Old wraps must go before new ones are placed, otherwise wraps sized for the earlier
            // width remain.
            removeLineWrapsFromPresentDocument();
            MTextField.bJPanelHasBeenResized = false;
         }//end if (bJPanelHasBeenResized == true)


         int iMaxWidthForJPanel = this.getSize().width;

         int iLastRegPositionThatItFits = 0;
         int iLastCRtStartPosition = -1;


         //Check every char against the width of the JPanel
         for (int nCount = 0 ; sArray[nCount]!=null ; nCount++)
         {
            // Example: margin 5 and accumulated width 295 on a 300 panel give 5 + 1 + 295 = 301 >
            // 300, so this char must wrap.
            if ((iLeftMargin+1+iArrayAccumulatedWidth[nCount]) > iMaxWidthForJPanel)
            {
               // The backward search includes the overflowing char itself. If no "Reg" entry is
               // found, the previous break point, initially 0, is reused.
               for (int nInnerCount = nCount ; nInnerCount>=0 ; nInnerCount--)
               {
                  if ((sArray[nInnerCount].equals("Reg")==true))
                  {
                     iLastRegPositionThatItFits = nInnerCount;
                     break;
                  }//end if
               }//end for
                  if (nCount==iLastRegPositionThatItFits)
                  {
                     insertCharacter(iLastRegPositionThatItFits,'\r',"LWp",null,null,null,false);
                  }
                  else if ((nCount!=iLastRegPositionThatItFits) && (iLastRegPositionThatItFits!=iLastCRtStartPosition))
                  {
                     insertCharacter(iLastRegPositionThatItFits,'\r',"LWp",null,null,null,false);
                  }
                  else if ((nCount!=iLastRegPositionThatItFits) && (iLastRegPositionThatItFits==iLastCRtStartPosition))
                  {
                    	//popup warning message to advise user that any document that has a line of non-baseline (exponent, subscript etc.) characters that is longer than the
                     //editor cannot be wrapped. Turn off LW mode.
                    	 JOptionPane.showMessageDialog(this,"Documents that have lines of non-baseline characters (exponents, subscripts etc.)\nlonger than the width of this editor cannot be wrapped.\n\nLine Wrapping will be turned off to facilitate the viewing of this document", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
                     Object p = null;
                     setLineWrap( false);
                  }//end if
               //mark the start of the new line and go on
               iLastCRtStartPosition = iLastRegPositionThatItFits+1;
            }//end if

         }//end for
      }//end if (bLineWrap == true)
	}//end insertLineWrapsUsingPresentSizeOfJPanel()








	//end class MTextField



	
	
	
	
	
	
	public synchronized void insertCharacter(int i, char nch, String nsArrayValue, String nsPath, Color color, String sCaller, boolean bAdvanceCaret) {
		
		updateUndoArrays(nch, nsArrayValue, nsPath, color, sCaller, i);
		
		if(nsArrayValue.equals("CRt") || nsArrayValue.equals("CRb") || nsArrayValue.equals("LWp") || nsArrayValue.equals("LWb")) {nMaxLineNumber++;}
	    
		if(!bAdvanceCaret) {
	        if((nsArrayValue.equals("CRt") || nsArrayValue.equals("CRb") || nsArrayValue.equals("LWp") || nsArrayValue.equals("LWb")) && nCaret > i) {
	        	if(nLineNumberCaret + 1 <= nMaxLineNumber) {
		        	nLineNumberCaret += 1;
			    }
	        	else {
		        	nLineNumberCaret = nMaxLineNumber;
			    }
	        }
		}
		else {
			if((nsArrayValue.equals("CRt") || nsArrayValue.equals("CRb") || nsArrayValue.equals("LWp") || nsArrayValue.equals("LWb")) && nCaret >= i) {
	        	if(nLineNumberCaret + 1 <= nMaxLineNumber) {
		        	nLineNumberCaret += 1;
			    }
	        	else {
		        	nLineNumberCaret = nMaxLineNumber;
			    }
	        }
		}

        if (i >= iMaxArraySize) {setAllArraysLarger();}
    	
		if(i <= iCh-1 && i-1 >= 0 && sArrayPath[i].equals(sArrayPath[i-1]) && (sArray[i].equals("PXS") || sArray[i].equals("PTS") || sArray[i].equals("PVS") || sArray[i].equals("PNS") || sArray[i].equals("PDS") || sArray[i].equals("PRS"))) {
    		removeThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i);
    	}
		for (int l = iCh - 1; l >= i; l--) {
			if (l+1 < iMaxArraySize) {
				chArray[(l+1)] = chArray[l]; // Elements shift one place toward the end.
				sArray[(l+1)] = sArray[l];
				sArrayPath[(l+1)] = sArrayPath[l];
				colorArray[(l+1)] = colorArray[l];
			}
			else {
				setAllArraysLarger();
				
				//DO IT AGAIN BELOW:
				chArray[(l+1)] = chArray[l]; // Elements shift one place toward the end.
				sArray[(l+1)] = sArray[l];
				sArrayPath[(l+1)] = sArrayPath[l];
				colorArray[(l+1)] = colorArray[l];
			}
		}
		
		if (i > iMaxArraySize - 1) {setAllArraysLarger();} 
		
		chArray[i] = nch;
		sArray[i] = nsArrayValue;
		sArrayPath[i] = nsPath;
		colorArray[i] = color;
		
		iCh += 1;

        if(!bAdvanceCaret) {
	        if(nCaret > i) {
	        	if(nCaret + 1 <= iCh) {
					nCaret += 1;
				}
	        	else {
					nCaret = iCh;
				}
	        }
        }
        else {
        	if(nCaret >= i) {
	        	if(nCaret + 1 <= iCh) {
					nCaret += 1;
				}
	        	else {
					nCaret = iCh;
				}
	        }
        }
        
		updateCharacterPositioningArrays();
		
		//This insertion could have made that rightmost character to be selected to be right out of horizontal scroll bar and thus not visible!
	 	//So we have to scroll the text back onto the screen with the following lines:
		if(nCaret-1>=0) {
			if(iArrayAccumulatedWidth[nCaret-1] + getCaretWidth() - iX > this.getWidth()) {
				this.translate(-(iX + this.getWidth()/3), iY);
				bScrollBarSetTypeMethodBeingCalled = true;
				bScrollBarSetTypeMethodBeingCalled = false;
			}
		}
	}
	
	
	public synchronized void insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(int i, char nch, String nsArrayValue, String nsPath, Color color, String sCaller, boolean bAdvanceCaret) {
		
		updateUndoArrays(nch, nsArrayValue, nsPath, color, sCaller, i);
		
		if(nsArrayValue.equals("CRt") || nsArrayValue.equals("CRb") || nsArrayValue.equals("LWp") || nsArrayValue.equals("LWb")) {nMaxLineNumber++;}
	    
		if(!bAdvanceCaret) {
	        if((nsArrayValue.equals("CRt") || nsArrayValue.equals("CRb") || nsArrayValue.equals("LWp") || nsArrayValue.equals("LWb")) && nCaret > i) {
	        	if(nLineNumberCaret + 1 <= nMaxLineNumber) {
		        	nLineNumberCaret += 1;
			    }
	        	else {
		        	nLineNumberCaret = nMaxLineNumber;
			    }
	        }
		}
		else {
			if((nsArrayValue.equals("CRt") || nsArrayValue.equals("CRb") || nsArrayValue.equals("LWp") || nsArrayValue.equals("LWb")) && nCaret >= i) {
	        	if(nLineNumberCaret + 1 <= nMaxLineNumber) {
		        	nLineNumberCaret += 1;
			    }
	        	else {
		        	nLineNumberCaret = nMaxLineNumber;
			    }
	        }
		}

    	if(i <= iCh-1 && i-1 >= 0 && sArrayPath[i].equals(sArrayPath[i-1]) && (sArray[i].equals("PXS") || sArray[i].equals("PTS") || sArray[i].equals("PVS") || sArray[i].equals("PNS") || sArray[i].equals("PDS") || sArray[i].equals("PRS"))) {
    		removeThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i);
    	}
		for (int l = iCh - 1; l >= i; l--) {
			if (l+1 < iMaxArraySize) {
				chArray[(l+1)] = chArray[l]; // Elements shift one place toward the end.
				sArray[(l+1)] = sArray[l];
				sArrayPath[(l+1)] = sArrayPath[l];
				colorArray[(l+1)] = colorArray[l];
			}
			else {
				setAllArraysLarger();
				
				//DO IT AGAIN BELOW:
				chArray[(l+1)] = chArray[l]; // Elements shift one place toward the end.
				sArray[(l+1)] = sArray[l];
				sArrayPath[(l+1)] = sArrayPath[l];
				colorArray[(l+1)] = colorArray[l];
			}
		}
		
		if (i > iMaxArraySize - 1) {setAllArraysLarger();} 
		
		chArray[i] = nch;
		sArray[i] = nsArrayValue;
		sArrayPath[i] = nsPath;
		colorArray[i] = color;
		
		iCh += 1;

        if(!bAdvanceCaret) {
	        if(nCaret > i) {
	        	if(nCaret + 1 <= iCh) {
					nCaret += 1;
				}
	        	else {
					nCaret = iCh;
				}
	        }
        }
        else {
        	if(nCaret >= i) {
	        	if(nCaret + 1 <= iCh) {
					nCaret += 1;
				}
	        	else {
					nCaret = iCh;
				}
	        }
        }
	}
	
	public synchronized void insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(int i, char nch, String nsArrayValue, String nsPath, Color color) {

		for (int l = iCh - 1; l >= i; l--) {
			if (l+1 < iMaxArraySize) {
				chArray[(l+1)] = chArray[l]; // Elements shift one place toward the end.
				sArray[(l+1)] = sArray[l];
				sArrayPath[(l+1)] = sArrayPath[l];
				colorArray[(l+1)] = colorArray[l];
			}
			else {
				setAllArraysLarger();
				
				//DO IT AGAIN BELOW:
				chArray[(l+1)] = chArray[l]; // Elements shift one place toward the end.
				sArray[(l+1)] = sArray[l];
				sArrayPath[(l+1)] = sArrayPath[l];
				colorArray[(l+1)] = colorArray[l];
			}
		}
		
		if (i > iMaxArraySize - 1) {setAllArraysLarger();} 
		
		chArray[i] = nch;
		sArray[i] = nsArrayValue;
		sArrayPath[i] = nsPath;
		colorArray[i] = color;
		
		iCh += 1;

        if(nCaret > i) {
        	if(nCaret + 1 <= iCh) {
				nCaret += 1;
			}
        	else {
				nCaret = iCh;
			}
        }
	}
		
	
	
	public synchronized void removeCharacter(int i, String sCaller) {
		
		updateUndoArrays(chArray[i], sArray[i], sArrayPath[i], colorArray[i], sCaller, i);
		
		if(sArray[i] != null) {
			if(isIndexThatOfACRtOrCRbOrLWpOrLWb(i)) {nMaxLineNumber--;}
		
		    if(isIndexThatOfACRtOrCRbOrLWpOrLWb(i)) {
				if(nCaret > i) {
					if(nLineNumberCaret - 1 >= 1) {
						nLineNumberCaret -= 1;
					}
					else {
						nLineNumberCaret = 1;
					}
				}
		    }
		}
		if(nCaret > i) {
			if(nCaret - 1 >= 0) {
				nCaret -= 1;
			}
			else {
				nCaret = 0;
			}
		}
		for(int l=i; l<=iCh-1; l++) {
			if(l+1 <= iMaxArraySize-1) {
				chArray[l] = chArray[l+1]; //Elements shift one place toward the start.
				sArray[l] = sArray[l+1];
				sArrayPath[l] = sArrayPath[l+1];
				colorArray[l] = colorArray[l+1];
			}
		}
		
		if(iCh-1>=0) {
			chArray[iCh-1] = '\u0000';
			sArray[iCh-1] = null;
			sArrayPath[iCh-1] = null;
			colorArray[iCh-1] = Normal_Text_Color;
		}
		else {
			chArray[0] = '\u0000';
			sArray[0] = null;
			sArrayPath[0] = null;
			colorArray[0] = Normal_Text_Color;
		}
		
		if(iCh-1>=i) {
			if(iCh-1>=0) {
				iCh -= 1;
			}
			else {
				iCh = 0;
			}
		}
		
		if(iCh == 0) {
			setCaretNVariablesToZeroLikeRegChar();
		}
		
		//A start/end delimiter pair left empty gets its placeholder space back.
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("SXD") && sArray[i].equals("EXD") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PXS", sArrayPath[i-1], colorArray[i-1]);
		}
		
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("SND") && sArray[i].equals("END") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PNS", sArrayPath[i-1], colorArray[i-1]);
		}
		
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("SDD") && sArray[i].equals("EDD") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PDS", sArrayPath[i-1], colorArray[i-1]);
		}
		
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("STD") && sArray[i].equals("ETD") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PTS", sArrayPath[i-1], colorArray[i-1]);				
		}
		
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("SVD") && sArray[i].equals("EVD") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PVS", sArrayPath[i-1], colorArray[i-1]);
		}
		
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("SRD") && sArray[i].equals("ERD") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PRS", sArrayPath[i-1], colorArray[i-1]);
		}
		
		updateCharacterPositioningArrays();
		
		if(nCaret==i && nCaret<iCh){setCaretNVariablesForThisCharIndex(nCaret);}
		
		//This removal could have left the caret to the left of the visible area,
		//so the text is shifted back to the right:
		if(nCaret-1>=0) {
			if(iArrayAccumulatedWidth[nCaret-1] < iX) {
				if(AnalyticMath.sbHorizScrollBar.getValue() - this.getWidth()/3 <= 0) {
					translate(0, iY);
				}
				else {
					translate(-(iX - this.getWidth()/3), iY);
				}
			}
		}
	}
	
	
	public synchronized void removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(int i, String sCaller) {
		
		updateUndoArrays(chArray[i], sArray[i], sArrayPath[i], colorArray[i], sCaller, i);
		
		if(nCaret == i) {
			if(iCh-1 >= 0 && i+1 <= iCh-1) {
				setCaretNVariablesForThisCharIndex(i+1);
			}
			else {
				setCaretNVariablesForThisCharIndex(0);
			}
		}
		else if(nCaret == iCh && i == iCh-1) {
			setCaretNVariablesToZeroLikeRegChar();
		}
		
		
		if(sArray[i] != null) {
			
			if(isIndexThatOfACRtOrCRbOrLWpOrLWb(i)) {nMaxLineNumber--;}
		
		    if(isIndexThatOfACRtOrCRbOrLWpOrLWb(i)) {
				if(nCaret > i) {
					if(nLineNumberCaret - 1 >= 1) {
						nLineNumberCaret -= 1;
					}
					else {
						nLineNumberCaret = 1;
					}
				}
			}
		}
		if(nCaret > i) {
			if(nCaret - 1 >= 0) {
				nCaret -= 1;
			}
			else {
				nCaret = 0;
			}
		}
			
		if(i < iCh-1) {
			for(int l=i; l<iCh; l++) {
				chArray[l] = chArray[l+1]; //Elements shift one place toward the start.
				sArray[l] = sArray[l+1];
				sArrayPath[l] = sArrayPath[l+1];
				colorArray[l] = colorArray[l+1];
			}
		}
		
		if(iCh-1>=0) {
			chArray[iCh-1] = '\u0000';
			sArray[iCh-1] = null;
			sArrayPath[iCh-1] = null;
			colorArray[iCh-1] = Normal_Text_Color;
		}
		else {
			chArray[0] = '\u0000';
			sArray[0] = null;
			sArrayPath[0] = null;
			colorArray[0] = Normal_Text_Color;
		}
		
		if(iCh-1>=i) {
			if(iCh-1>=0) {
				iCh -= 1;
			}
			else {
				iCh = 0;
			}
		}

		
		//A start/end delimiter pair left empty gets its placeholder space back.
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("SXD") && sArray[i].equals("EXD") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PXS", sArrayPath[i-1], colorArray[i-1]);
		}
		
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("SND") && sArray[i].equals("END") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PNS", sArrayPath[i-1], colorArray[i-1]);
		}
		
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("SDD") && sArray[i].equals("EDD") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PDS", sArrayPath[i-1], colorArray[i-1]);
		}
		
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("STD") && sArray[i].equals("ETD") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PTS", sArrayPath[i-1], colorArray[i-1]);				
		}
		
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("SVD") && sArray[i].equals("EVD") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PVS", sArrayPath[i-1], colorArray[i-1]);
		}
		
		if(sArray[i] != null && i-1>=0 && sArray[i-1].equals("SRD") && sArray[i].equals("ERD") && sArrayPath[i-1].equals(sArrayPath[i])) {
			insertThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i, ' ', "PRS", sArrayPath[i-1], colorArray[i-1]);
		}
	}

	
	
	public synchronized void removeThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(int i ) {
		
		if(nCaret > i) {
			if(nCaret - 1 >= 0) {
				nCaret -= 1;
			}
			else {
				nCaret = 0;
			}
		}
			
		if(i < iCh-1) {
			for(int l=i; l<iCh; l++) {
				chArray[l] = chArray[l+1]; //Elements shift one place toward the start.
				sArray[l] = sArray[l+1];
				sArrayPath[l] = sArrayPath[l+1];
				colorArray[l] = colorArray[l+1];
			}
		}
		
		if(iCh-1>=0) {
			chArray[iCh-1] = '\u0000';
			sArray[iCh-1] = null;
			sArrayPath[iCh-1] = null;
			colorArray[iCh-1] = Normal_Text_Color;
		}
		else {
			chArray[0] = '\u0000';
			sArray[0] = null;
			sArrayPath[0] = null;
			colorArray[0] = Normal_Text_Color;
		}
		
		if(iCh-1>=i) {
			if(iCh-1>=0) {
				iCh -= 1;
			}
			else {
				iCh = 0;
			}
		}
	}
	
	public synchronized void insertCharacterAtCaretPositionAndAdvanceCaret(char keybChar, Color color, String sCaller) {
		
		updateUndoArrays(keybChar, nsArrayValue, nsPath, color, sCaller, nCaret);
		
		int i = nCaret;
		
		if(i <= iCh-1 && i-1 >= 0 && sArrayPath[i].equals(sArrayPath[i-1]) && (sArray[i].equals("PXS") || sArray[i].equals("PTS") || sArray[i].equals("PVS") || sArray[i].equals("PNS") || sArray[i].equals("PDS") || sArray[i].equals("PRS"))) {
    		removeThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(i);
    	}
		for (int l = iCh - 1; l >= nCaret; l--) {
			if (l+1 < iMaxArraySize) {
				chArray[(l+1)] = chArray[l]; // Elements shift one place toward the end.
				sArray[(l+1)] = sArray[l];
				sArrayPath[l+1] = sArrayPath[l];
				colorArray[(l+1)] = colorArray[l];
			}
			else {
				setAllArraysLarger();
				
				//DO IT AGAIN BELOW:
				chArray[(l+1)] = chArray[l]; // Elements shift one place toward the end.
				sArray[(l+1)] = sArray[l];
				sArrayPath[l+1] = sArrayPath[l];
				colorArray[(l+1)] = colorArray[l];
			}
		}
		
		chArray[nCaret] = keybChar;
		sArray[nCaret] = nsArrayValue;
		sArrayPath[nCaret] = nsPath;
		colorArray[nCaret] = color;	
			
		iCh += 1;

		nCaret += 1;
		
		updateCharacterPositioningArrays();
		
		//This insertion could have made that rightmost character to be selected to be right out of horizontal scroll bar and thus not visible!
	 	//So we have to scroll the text back onto the screen with the following lines:
		if(nCaret-1>=0) {
			if(iArrayAccumulatedWidth[nCaret-1] + getCaretWidth() - iX > this.getWidth()) {
				this.translate(-(iX + this.getWidth()/3), iY);
			}
		}
	}
	
	
	// End of MTextField.java








	private int maxUndoIndex = 0;
	private int undoIndex = 0;

 	private char[] undo_chArray = new char[iMaxArraySize];
	private String[] undo_sArray = new String[iMaxArraySize];
	private String[] undo_sArrayPath = new String[iMaxArraySize];
	private Color[] undo_colorArray = new Color[iMaxArraySize];
	private String[] undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
	private int[] undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];

	private JMenuItem popupMenuItem_Paste;
	private JMenuItem popupMenuItem_Delete;
	public static JMenuItem popupMenuItem_Undo;
	public static JMenuItem popupMenuItem_Redo;
	public static JMenuItem popupMenuItem_HideKeypad;


public synchronized void insertCharacterAtCaretPositionAndAdvanceCaret_WithNoUpdateOf_CharacterPositioningArrays(char chIn, Color colorIn, String sSourcePlusLinkIn) {
		// The undo entry is stored before the text changes, with the caret as the index where the
		// new character will go.
		updateUndoArrays(chIn, nsArrayValue, nsPath, colorIn, sSourcePlusLinkIn, nCaret);

		// A placeholder directly after the caret is removed only when the caret is inside the text
		// and the characters on both sides share the same path.
		if ((nCaret < iCh)&&(nCaret-1 >= 0)) {
			if (sArrayPath[nCaret].equals(sArrayPath[nCaret-1])) {
				if ((sArray[nCaret].equals("PXS"))||
						(sArray[nCaret].equals("PTS"))||
						(sArray[nCaret].equals("PVS"))||
						(sArray[nCaret].equals("PNS"))||
						(sArray[nCaret].equals("PDS"))||
						(sArray[nCaret].equals("PRS"))) {
					removeThisPlaceHolderSpaceAtThisIndex_WithNoUpdateOf_CharacterPositioningArrays(nCaret);
				}
			}
		}

		// Shift runs from the last character down to the caret so each slot is copied before it is
		// overwritten. setAllArraysLarger is called only when i+1 would hit iMaxArraySize, before
		// that write.
		for (int i = iCh-1; i >= nCaret; i=i-1) {
//when new string hit the 'max SIze of array boundary' change for arrays has to be done early
			if (i+1 < iMaxArraySize) {
				chArray[i+1] = chArray[i];
				sArray[i+1] = sArray[i];
				sArrayPath[i+1] = sArrayPath[i];
				colorArray[i+1] = colorArray[i];
			} else {
				setAllArraysLarger();

				chArray[i+1] = chArray[i];
				sArray[i+1] = sArray[i];
				sArrayPath[i+1] = sArrayPath[i];
				colorArray[i+1] = colorArray[i];
			}
		}
		chArray[nCaret] = chIn;
		sArray[nCaret] = nsArrayValue;
		sArrayPath[nCaret] = nsPath;
		colorArray[nCaret] = colorIn;
		iCh++;
		nCaret++;
	}


	private synchronized void updateUndoArrays(char chIn, String sHrArray, String extraArrayValue,
	Color colorIn, String sSourcePlusLinkIn, int indexOfUndoableEditInDefiningArrays) {
		// A null link string or bUpdateUndoArrays set to false records nothing and leaves both
		// undo counters unchanged.
		if ((sSourcePlusLinkIn != null)&&(bUpdateUndoArrays)) {
			if (undoIndex < iMaxArraySize) {
				try {
					undo_chArray[undoIndex] = chIn;
					undo_sArray[undoIndex] = sHrArray;
					undo_sArrayPath[undoIndex] = extraArrayValue;
					undo_colorArray[undoIndex] = colorIn;
					undo_sSourcePlusLinkInfo[undoIndex] = sSourcePlusLinkIn;
					undo_iIndexOfUndoableEditInDefiningArrays[undoIndex] = indexOfUndoableEditInDefiningArrays;
				} catch (ArrayIndexOutOfBoundsException ex) {
					return;
				}
			} else {
				setAllArraysLarger();

				undo_chArray[undoIndex] = chIn;
				undo_sArray[undoIndex] = sHrArray;
				undo_sArrayPath[undoIndex] = extraArrayValue;
				undo_colorArray[undoIndex] = colorIn;
				undo_sSourcePlusLinkInfo[undoIndex] = sSourcePlusLinkIn;
				undo_iIndexOfUndoableEditInDefiningArrays[undoIndex] = indexOfUndoableEditInDefiningArrays;
			}
			undoIndex++;
			// A new edit sets the redo limit to the current position, so any entries past it can
			// no longer be redone.
			maxUndoIndex = undoIndex;
			// undoIndex was just incremented, so this branch always enables undo.
			if (undoIndex > 0) {setAllUndoMenuItemsAndButtonsEnabled();}
			else {setAllUndoMenuItemsAndButtonsDisabled();}
			// undoIndex equals maxUndoIndex here, so redo is always disabled after a new edit.
			if (undoIndex < maxUndoIndex) {setAllRedoMenuItemsAndButtonsEnabled();}
			else {setAllRedoMenuItemsAndButtonsDisabled();}

		}
	}

	/**
	 * These static helpers need createPopupMenu to have run first, or the menu item is still null.
	 */
	public static void setAllUndoMenuItemsAndButtonsDisabled() {
		popupMenuItem_Undo.setEnabled(false);
	}

	public static void setAllUndoMenuItemsAndButtonsEnabled() {
		popupMenuItem_Undo.setEnabled(true);
	}

	public static void setAllRedoMenuItemsAndButtonsDisabled() {
		popupMenuItem_Redo.setEnabled(false);
	}

	public static void setAllRedoMenuItemsAndButtonsEnabled() {
		popupMenuItem_Redo.setEnabled(true);
	}

	public boolean isSelectionAValidSelectionToPlaceBracketsAround(Selection selIn) {
		if (selIn.exists() == false) {return false;} else {
			return true;
		}
	}

	public void setRoundBracketsAroundSelection(Selection selIn) {
		if (isSelectionAValidSelectionToPlaceBracketsAround(selIn) == false) {return;}
		this.insertCharacterLinkable(selIn.startIndex, '(', sArray[selIn.startIndex], sArrayPath[selIn.startIndex], colorArray[selIn.startIndex], "StartLink", false);
		// The '(' already inserted at startIndex moves the selection one place right, so ')' goes
		// after the old end. Example: selection 3..5 becomes 4..6, and ')' lands at 7.
		this.insertCharacterLinkable(selIn.endIndex+2, ')', sArray[selIn.startIndex], sArrayPath[selIn.startIndex], colorArray[selIn.startIndex], "EndLink", false);
	}

	public void setRoundBracketsAroundSelectionOnScreen(boolean bBracketsInput) {
		int nCaretTemp;
		if (bBracketsInput == true) {
			if (isSelectionAValidSelectionToPlaceBracketsAround(selOnScreen) == false) {return;}
			// Keeps the caret from before the inserts, because each insert may move it.
			nCaretTemp = nCaret;

			// the whole bracket insertion is linked into one undoable edit
			if (nCaret-1 >= 0) {
				setCaretNVariablesForThisCharIndex_Linkable(nCaret-1, "Undo", "StartLink");
			} else {
				setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
			}
			this.insertCharacterLinkable(selOnScreen.startIndex, '(', "Nil", sArrayPath[selOnScreen.startIndex], colorArray[selOnScreen.startIndex], "MiddleLink", false);
			if (sArray[selOnScreen.endIndex+1].equals("ESD")) {
				//input before space
				this.insertCharacterLinkable(selOnScreen.endIndex+2, ' ', "Nil", sArrayPath[selOnScreen.startIndex], colorArray[selOnScreen.startIndex], "MiddleLink", false);
				// The space takes endIndex+2, so the closing bracket moves to endIndex+3 and the
				// caret goes to endIndex+4.
				this.insertCharacterLinkable(selOnScreen.endIndex+3, ')', "Nil", sArrayPath[selOnScreen.startIndex], colorArray[selOnScreen.startIndex], "MiddleLink", false);
				setCaretLinkable(selOnScreen.endIndex+4, nCaretTemp, "MiddleLink");
			} else {
				this.insertCharacterLinkable(selOnScreen.endIndex+2, ')', "Nil", sArrayPath[selOnScreen.startIndex], colorArray[selOnScreen.startIndex], "MiddleLink", false);
				setCaretLinkable(selOnScreen.endIndex+3, nCaretTemp, "MiddleLink");
			}
			setCaretNVariablesForThisCharIndex_Linkable(nCaret-1, "RedoAndNorm", "EndLink");
			removeSelectionOnScreen();
			repaint();
			}
	}

	public void setAbsoluteValueSymbolsAroundSelectionOnScreen(boolean bBarsInput) {
		int nCaretTemp;
		if (bBarsInput == true) {
			if (isSelectionAValidSelectionToPlaceBracketsAround(selOnScreen) == false) {return;}
			nCaretTemp = nCaret;
			// the whole bar insertion is linked into one undoable edit
			if (nCaret-1 >= 0) {
				setCaretNVariablesForThisCharIndex_Linkable(nCaret-1, "Undo", "StartLink");
			} else {
				setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
			}
			this.insertCharacterLinkable(selOnScreen.startIndex, '|', "Nil", sArrayPath[selOnScreen.startIndex], colorArray[selOnScreen.startIndex], "MiddleLink", false);
			if (sArray[selOnScreen.endIndex+1].equals("ESD")) {
				//input before space
				this.insertCharacterLinkable(selOnScreen.endIndex+2, ' ', "Nil", sArrayPath[selOnScreen.startIndex], colorArray[selOnScreen.startIndex], "MiddleLink", false);
				this.insertCharacterLinkable(selOnScreen.endIndex+3, '|', "Nil", sArrayPath[selOnScreen.startIndex], colorArray[selOnScreen.startIndex], "MiddleLink", false);
				setCaretLinkable(selOnScreen.endIndex+4, nCaretTemp, "MiddleLink");
			} else {
				this.insertCharacterLinkable(selOnScreen.endIndex+2, '|', "Nil", sArrayPath[selOnScreen.startIndex], colorArray[selOnScreen.startIndex], "MiddleLink", false);
				setCaretLinkable(selOnScreen.endIndex+3, nCaretTemp, "MiddleLink");
			}
			setCaretNVariablesForThisCharIndex_Linkable(nCaret-1, "RedoAndNorm", "EndLink");
			removeSelectionOnScreen();
			repaint();
			}
	}

private void createPopupMenu() {
		popupMenu_Editor = new JPopupMenu();
		popupMenu_Editor.setInvoker(this);
		JMenuItem item_Header = new JMenuItem("");
		popupMenuItem_Paste = new JMenuItem("Paste", KeyEvent.VK_P);
		popupMenuItem_Delete = new JMenuItem("Delete", KeyEvent.VK_D);
		popupMenuItem_Undo = new JMenuItem("Undo", KeyEvent.VK_U);
		popupMenuItem_Redo = new JMenuItem("Redo", KeyEvent.VK_R);
		popupMenuItem_ShowKeypad = new JMenuItem("Show Key-pad", KeyEvent.VK_S);
		popupMenuItem_HideKeypad = new JMenuItem("Hide Key-pad", KeyEvent.VK_H);

		popupMenu_Editor.add(item_Header);

		popupMenu_Editor.add(popupMenuItem_Paste);
		popupMenu_Editor.add(popupMenuItem_Delete);
		popupMenu_Editor.addSeparator();

		popupMenu_Editor.add(popupMenuItem_Undo);
		popupMenu_Editor.add(popupMenuItem_Redo);

		popupMenuItem_Paste.addActionListener(this);
		popupMenuItem_Delete.addActionListener(this);
		popupMenuItem_Undo.addActionListener(this);
		popupMenuItem_Redo.addActionListener(this);
		popupMenuItem_ShowKeypad.addActionListener(this);
		popupMenuItem_HideKeypad.addActionListener(this);

		// The header item only labels the menu and cannot be chosen.
		item_Header.setEnabled(false);

		popupMenu_Editor.addPopupMenuListener(this);
	}

	private String getSourceInfo(String sSourcePlusLinkInfo) {
		String sSourceInfo;
		// Splits at the first '|'. Without one, the whole string counts as source info. Example:
		// "abc|MiddleLink" gives "abc".
		int iEndOfSourceInfoIndex = sSourcePlusLinkInfo.indexOf("|");//separator between source info and link info
		if (iEndOfSourceInfoIndex != -1) {
			sSourceInfo = sSourcePlusLinkInfo.substring(0, iEndOfSourceInfoIndex);
		} else {
			sSourceInfo = sSourcePlusLinkInfo;
		}
		return sSourceInfo;
	}

	private String getLinkInfo(String sSourcePlusLinkInfo) {
		String sLinkInfo;
		int iEndOfSourceInfoIndex = sSourcePlusLinkInfo.indexOf("|");//separator between source info and link info
		if (iEndOfSourceInfoIndex != -1) {
			sLinkInfo = sSourcePlusLinkInfo.substring(iEndOfSourceInfoIndex+1);
			// Only the three link markers are kept. "abc|Foo" and a string with no '|' both give
			// "".
			if ((sLinkInfo.equals("StartLink"))||(sLinkInfo.equals("MiddleLink"))||(sLinkInfo.equals("EndLink"))) {
				//good as it is
			} else {
				sLinkInfo = "";
			}
		} else {
			sLinkInfo = "";
		}
		return sLinkInfo;
	}



/**
 * This panel keeps its own undo history in parallel arrays. One index across the undo_ arrays
 * describes one recorded edit.
 */

    private int iSLEEP_DELAY = 10;
    private int iLinkCountUndoRedo = 0;
    private int iIndexOfStartLinkOrNoLinkUndo;









    public void undo() throws InterruptedException {

        int index;
        String sLinkInfo;
        String sPackagedArrayPath;
        boolean bLink = false;


        // Each pass undoes one record and steps undoIndex back by one. A pass that meets a record
        // marked "EndLink" or "MiddleLink" sets bLink, so the previous record is undone too. The
        // loop ends after the first record with neither mark, so a linked group is undone as one
        // action.
        do {

            bLink = false;

            // The pause runs before each step of a group. An interrupt ends undo with
            // InterruptedException part way through the group.
            Thread.sleep(iSLEEP_DELAY);

            // undoIndex is lowered before it is read, so between calls it points one past the last
            // applied record. It is clamped at 0, so at the bottom of the history the record at
            // index 0 is read again.
            if ( (undoIndex - 1) >= 0) {undoIndex -= 1;}
            else {undoIndex = 0;}

            //this is the string/word that I want the if.then.that to be based on
            String sSourcePlusLinkInfo = getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]);

            //remove the selection unless this edit only updates the positioning arrays or the caret
            if (sSourcePlusLinkInfo.equals("updateCharacterPositioningArrays_Linkable_Undo")
                   || sSourcePlusLinkInfo.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm")
                   || sSourcePlusLinkInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo")
                   || sSourcePlusLinkInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm")
                   || sSourcePlusLinkInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo")
                   || sSourcePlusLinkInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm")){
            }else{
                removePresentSelectionRectOnScreen_WithNoRepaint();
            }

            // Progress counts up through a linked group. For example, with 30 linked records
            // starting at index 100, the first pass at index 129 gives 30 - 30 = 0, and the pass
            // at index 100 gives 30 - 1 = 29.
            iLoopMonitor = (iLinkCountUndoRedo - (undoIndex - iIndexOfStartLinkOrNoLinkUndo + 1));

            // The progress bar is only driven for groups of 20 or more linked records. The update
            // is posted with invokeLater so the Swing component is touched on the event dispatch
            // thread.
            if(iLinkCountUndoRedo >= 20){
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
                    }
                });}

            if (sSourcePlusLinkInfo.equals("keyTypedInsert")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                // A reversed insert leaves the caret on the character before the index, or on
                // index 0 when there is none.
                if ((nCaret - 1) >= 0){setCaretNVariablesForThisCharIndex(nCaret-1);}else{setCaretNVariablesForThisCharIndex(nCaret);}

            }else if (sSourcePlusLinkInfo.equals("deleteCharRemove")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                // This call and the backspace one differ only in the last argument, false here and
                // true there.
                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,false);
                if ((nCaret - 1) >= 0){setCaretNVariablesForThisCharIndex(nCaret-1);}else{setCaretNVariablesForThisCharIndex(nCaret);}

            } else if (sSourcePlusLinkInfo.equals("backspaceRemove")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,true);
                if ((nCaret - 1) >= 0){setCaretNVariablesForThisCharIndex(nCaret-1);}else{setCaretNVariablesForThisCharIndex(nCaret);}

             } else if (sSourcePlusLinkInfo.equals("setCaretLinkable") || sSourcePlusLinkInfo.equals("setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {

                //'undo_sArray' is used as a variable and not just stored info
                try {nCaret = Integer.parseInt(undo_sArray[undoIndex]);}
                catch(NumberFormatException nfe){nCaret =0;}

                 // At index 0 there is no previous character to sit after, so the variables are
                 // zeroed as for a regular character.
                 if ((nCaret - 1) >= 0){setCaretNVariablesForThisCharIndex(nCaret-1);}else{setCaretNVariablesToZeroLikeRegChar();}

                // Only the variant that updates positions refreshes the keypad button states. It
                // is posted to the event queue.
                if (sSourcePlusLinkInfo.equals("setCaretLinkable")) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setKeyPadButtonOnStatesOfCaret();
                        }
                    });
                }

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

             } else if (sSourcePlusLinkInfo.equals("setSelectionOnScreen_Linkable_Undo")  || sSourcePlusLinkInfo.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Undo")){

                sPackagedArrayPath = undo_sArrayPath[undoIndex];
                // sArrayPath carries the selection start and end packed together. They are copied
                // into the existing selOnScreen object, so other holders of that reference see the
                // change.
                Selection selectionRegion = new Selection(get_startIndex(sPackagedArrayPath),get_endIndex(sPackagedArrayPath));
                selOnScreen.startIndex = selectionRegion.startIndex;
                selOnScreen.endIndex = selectionRegion.endIndex;

                 //mark the selection as shown on screen
                 bSelectionOnScreen = true;

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setSelectionOnScreen_Linkable_RedoAndNorm") || sSourcePlusLinkInfo.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_RedoAndNorm")){

                // RedoAndNorm records change nothing on undo. They only pass on the link mark, so
                // a linked chain runs through them.
                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("insertCharacterLinkable_false") || sSourcePlusLinkInfo.equals("insertCharacterLinkable_true")){

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                if ((nCaret - 1) >= 0) {setCaretNVariablesForThisCharIndex(nCaret-1);} else {setCaretNVariablesForThisCharIndex(nCaret);}

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("insertCharacterLinkable_false_WithNoUpdateOf_CharacterPositioningArrays") || sSourcePlusLinkInfo.equals("insertCharacterLinkable_true_WithNoUpdateOf_CharacterPositioningArrays")){

                // Variants carrying "WithNoUpdateOf" remove the character without refreshing
                // positions and leave the caret variables alone.
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable") || sSourcePlusLinkInfo.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")){

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                // The removal method follows the variant. In neither case is the caret variable
                // set afterwards.
                if (sSourcePlusLinkInfo.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable")) {removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);}
                else{removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);}

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("removeCharacterLinkable")){


                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,false);
                if ((nCaret - 1) >= 0) {setCaretNVariablesForThisCharIndex(nCaret-1);} else {setCaretNVariablesForThisCharIndex(nCaret);}

            } else if (sSourcePlusLinkInfo.equals("removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays")){

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,false);

            } else if (sSourcePlusLinkInfo.equals("updateCharacterPositioningArrays_Linkable_Undo")){

                updateCharacterPositioningArrays();

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm")){

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo")){

                // Undo caret records restore the stored index as is, without the minus one used
                // after edits.
                setCaretNVariablesForThisCharIndex(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex]);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm")){

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo")){

                setCaretNVariablesToZeroLikeRegChar();

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm")){

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}
             } else if (sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_OneChar") || sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_OneChar")){

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                // A single pasted character is removed without a position refresh, whichever
                // variant recorded it.
                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_Start") || sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                while (true) { //this is the loop for undoing all of 'the selection'
                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                    // Paste records are walked from the top record, tagged "_Start", down to the
                    // record tagged "_End". This is the reverse of cut and delete. Every record in
                    // between, including the "_End" one, has its character removed. The loop only
                    // stops on finding the matching tag, and the index is clamped at 0.
                    if ((sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_End")) || (sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End"))) {
                        sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                        // For a paste, the link mark is taken from the bottom "_End" record, so
                        // that record decides whether the outer loop continues.
                        if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                        // Character positions are recomputed once after the whole group, and only
                        // for the variant that does not carry "WithNoUpdateOf". The caret is not
                        // moved back here.
                        if (sSourcePlusLinkInfo.equals("pasteInsertFromCopyOrCutSelection_Start")) {updateCharacterPositioningArrays();}

                        break;
                    } else {
                        if ((undoIndex - 1) >= 0) undoIndex -= 1;
                        else undoIndex = 0;

                        // The index moves several steps inside this loop, so the menu states are
                        // updated at each step. The calls here are made directly, not through
                        // invokeLater.
                        if (undoIndex < maxUndoIndex) setAllRedoMenuItemsAndButtonsEnabled();
                        //at the very beginning of the array
                        if (undoIndex == 0) setAllUndoMenuItemsAndButtonsDisabled();

                        Thread.sleep(iSLEEP_DELAY);

                    }
                }

            } else if (sSourcePlusLinkInfo.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start")){

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

               while (true) { //this is the loop for undoing all of 'the selection'
                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                    if ((sSourcePlusLinkInfo.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End"))){

                           sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                           if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}
                           break;
                    }
                    else {
                        if ((undoIndex - 1) >= 0){undoIndex -= 1;}
                        else {undoIndex = 0;}

                        // This loop uses the AnalyticMath versions of the menu setters, while the
                        // other group loops use this class's own.
                        if (undoIndex < maxUndoIndex) {AnalyticMath.setAllRedoMenuItemsAndButtonsEnabled();}
                        //at the very beginning of the array
                        if (undoIndex == 0) {AnalyticMath.setAllUndoMenuItemsAndButtonsDisabled();}
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            } else if (sSourcePlusLinkInfo.equals("cutSelectionRemove_End") || sSourcePlusLinkInfo.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End")) {

                // For cut, the link mark is read from the top "_End" record before the loop moves
                // undoIndex. Reading it after the loop would test the "_Start" record instead.
                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                while (true) { //this is the loop for undoing all of 'the selection'
                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,true);
                    // Every record down to and including the "_Start" one has its character
                    // reinserted at its own stored index.
                    if ((sSourcePlusLinkInfo.equals("cutSelectionRemove_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_Start")) || (sSourcePlusLinkInfo.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start"))) {
                        if(sSourcePlusLinkInfo.equals("cutSelectionRemove_End")){
                            // Positions are refreshed once after all characters are back. The
                            // caret goes one before the index in the top record, or to 0 when that
                            // index is 0.
                            updateCharacterPositioningArrays();
                            if ((nCaret - 1) >= 0){setCaretNVariablesForThisCharIndex(nCaret-1);}
                            else{setCaretNVariablesForThisCharIndex(nCaret);}
                        }
                        break;
                    } else {
                        if ((undoIndex - 1) >= 0){undoIndex -= 1;} else {undoIndex = 0;}

                        if (undoIndex < maxUndoIndex) {setAllRedoMenuItemsAndButtonsEnabled();}

                        //at the very beginning of the array
                        if (undoIndex == 0) {setAllUndoMenuItemsAndButtonsDisabled();}
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            } else if ((sSourcePlusLinkInfo.equals("cutSelectionRemove_OneChar") || sSourcePlusLinkInfo.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar"))) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,true);
                // Only the variant without "WithNoUpdateOf" refreshes positions and the caret
                // after reinsertion.
                if(sSourcePlusLinkInfo.equals("cutSelectionRemove_OneChar")){
                    updateCharacterPositioningArrays();
                    if ((nCaret - 1) >= 0) {setCaretNVariablesForThisCharIndex(nCaret-1);} else {setCaretNVariablesForThisCharIndex(nCaret);}
                }

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("deleteSelectionRemove_End") || sSourcePlusLinkInfo.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End")) {

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                while (true) { //this is the loop for undoing all of 'the selection'
                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,true);
                    if ((sSourcePlusLinkInfo.equals("deleteSelectionRemove_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_Start")) || (sSourcePlusLinkInfo.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start"))) {
                        if(sSourcePlusLinkInfo.equals("deleteSelectionRemove_End")){
                            updateCharacterPositioningArrays();
                            if ((nCaret - 1) >= 0) {setCaretNVariablesForThisCharIndex(nCaret-1);} else {setCaretNVariablesForThisCharIndex(nCaret);}
                        }
                        break;
                    } else {
                        if ((undoIndex - 1) >= 0) {undoIndex -= 1;} else {undoIndex = 0;}

                        if (undoIndex < maxUndoIndex) {setAllRedoMenuItemsAndButtonsEnabled();}
                        //at the very beginning of the array
                        if (undoIndex == 0) {setAllUndoMenuItemsAndButtonsDisabled();}
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            } else if ((sSourcePlusLinkInfo.equals("deleteSelectionRemove_OneChar") || sSourcePlusLinkInfo.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar"))) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex],undo_colorArray[undoIndex], null,true);
                if(sSourcePlusLinkInfo.equals("deleteSelectionRemove_OneChar")){
                    updateCharacterPositioningArrays();
                    if ((nCaret - 1) >= 0) {setCaretNVariablesForThisCharIndex(nCaret-1);} else {setCaretNVariablesForThisCharIndex(nCaret);}
                }

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("convertThePathAtThisIndexToThisNewPath_Linkable")) {
                // undo_sArray supplies the path to put back at the stored index.
                convertThePathAtThisIndexToThisNewPath(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_sArray[undoIndex]);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("addThisButtonDefnToEndOfThisPathIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {

                index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                // Undoing an append strips the last sub-path from the path at that index.
                sArrayPath[index] = removeLastSubPathOfThisPath(sArrayPath[index]);

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("addButtonDefnToEndOfThisIndexOf_sArray")) {

                String sButtonDefnToBermoved = undo_sArrayPath[undoIndex];
                index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                // The caret is placed after the character whose definition changes.
                nCaret = index + 1;

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                // Neither button-definition branch sets bLink, so the undo loop always stops after
                // one of them.
                removeButtonDefnFromThisIndexOf_sArray(index,sButtonDefnToBermoved,false);

                // Only a "VBo" definition triggers a position refresh.
                if (sButtonDefnToBermoved.equals("VBo")){updateCharacterPositioningArrays();}

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {setKeyPadButtonOnStatesOfCaret();}
                });

            } else if (sSourcePlusLinkInfo.equals("removeButtonDefnFromThisIndexOf_sArray")) {

                String sButtonDefnToBermoved = undo_sArrayPath[undoIndex];
                index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                nCaret = index + 1;

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                addButtonDefnToEndOfThisIndexOf_sArray(index, sButtonDefnToBermoved,false);

                if (sButtonDefnToBermoved.equals("VBo")){updateCharacterPositioningArrays();}

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setKeyPadButtonOnStatesOfCaret();
                    }
                });

            }else if (sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_OneChar") || sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {

                index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                // For colour records, undo_sArrayPath holds the previous colour as text. It is
                // converted back before being stored.
                Color color = getColorFromString(undo_sArrayPath[undoIndex]);
                colorArray[index] = color;

                sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

            } else if (sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_End") || sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_End")){

                // Each record down to and including the "_Start" one gets its colour back before
                // the tag is checked.
                while (true){
                    index = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                    Color color = getColorFromString(undo_sArrayPath[undoIndex]);
                    colorArray[index] = color;

                    if ((sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_Start")) || (sSourcePlusLinkInfo.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Start"))) {

                        sLinkInfo = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                        if (sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink")){bLink = true;}

                        break;

                    } else {
                       if ((undoIndex - 1) >= 0) {undoIndex -= 1;} else {undoIndex = 0;}

                        if (undoIndex < maxUndoIndex) {setAllRedoMenuItemsAndButtonsEnabled();}
                        //at the very beginning of the array
                        if (undoIndex == 0) {setAllUndoMenuItemsAndButtonsDisabled();}
                        Thread.sleep(iSLEEP_DELAY);
                    }
                }
            }

            // Repainting is decided per record, so a long linked group need not repaint at every
            // step.
            if (shouldWeRepaint(undoIndex) == true) {
                repaint();
            }
        }while (bLink);

        //set the undo and redo menus accordingly
        SwingUtilities.invokeLater(new Runnable() {
            // The final menu state is set on the event dispatch thread and uses undoIndex as it
            // stands when this runs.
            public void run() {
                if (undoIndex < maxUndoIndex) {setAllRedoMenuItemsAndButtonsEnabled();}
                //at the very beginning of the array
                if (undoIndex == 0) {setAllUndoMenuItemsAndButtonsDisabled();}
            }
        });

    }


/**
 * A panel that keeps per-character data in sArrayPath and colorArray, and an undo history in
 * parallel undo_ arrays that redo replays.
 */

    private int iIndexOfEndLinkOrNoLinkRedo;







    /**
     * Replays recorded edits forward, starting at undoIndex. It sleeps between records and hands
     * keypad and progress work to invokeLater. Calling it on the Swing thread would therefore hold
     * up painting for the whole chain.
     */
    public void redo() throws InterruptedException {


        // Each pass replays the record at undoIndex, then moves undoIndex one step on. The loop
        // repeats only while that record is tagged StartLink or MiddleLink. So one redo replays a
        // whole linked chain up to and including its EndLink record, or just one record that has
        // no link tag.
        for (; ; ) {

            Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run

            //true while the redone edit belongs to a link that goes on with the next edit
            boolean bContinueCrazyForLoop = false;

            String sIndexSpecialWord = "";
            String sStr = getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]);
            // Records that only recompute positioning or move the caret leave the on-screen
            // selection rectangle as it is. Every other record clears it first, without a repaint,
            // and the repaint check after the branch shows the result.
            if (!sStr.equals("updateCharacterPositioningArrays_Linkable_Undo")
                    && !sStr.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm")
                    && !sStr.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo")
                    && !sStr.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm")
                    && !sStr.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo")
                    && !sStr.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm")) {
                removePresentSelectionRectOnScreen_WithNoRepaint();
            }

            //time for a progress bar update
            iLoopMonitor = iLinkCountUndoRedo - ((iIndexOfEndLinkOrNoLinkRedo - undoIndex) + 1);
            // Chains of fewer than 20 records never touch the progress bar. The runnable reads
            // iLoopMonitor only when it runs on the Swing thread, so it may show a later value
            // than the one computed here.
            if (iLinkCountUndoRedo >= 20)
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
                    }
                });


            // A typed key redoes as one record. This branch leaves the continue flag false.
            if (sStr.equals("keyTypedInsert")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);

                {//set the caret
                    // After the reinsert, the caret takes its place from the character before
                    // index nCaret. At index 0 there is no such character, so index 0 itself is
                    // passed.
                    if (nCaret - 1 >= 0) {
                        setCaretNVariablesForThisCharIndex(nCaret - 1);
                    } else {
                        setCaretNVariablesForThisCharIndex(nCaret);
                    }
                }

            } else if (sStr.equals("deleteCharRemove") || sStr.equals("backspaceRemove")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

            } else if (sStr.equals("setCaretLinkable") ||
                    sStr.equals("setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];

                // At index 0 the caret is reset through setCaretNVariablesToZeroLikeRegChar. The
                // typed-key branch passes index 0 instead.
                if (nCaret - 1 >= 0) {
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    setCaretNVariablesToZeroLikeRegChar();
                }

                // Only the variant that updates positioning refreshes the keypad button states.
                // That work is queued on the Swing thread.
                if (sStr.equals("setCaretLinkable")) {

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setKeyPadButtonOnStatesOfCaret();
                        }
                    });

                }

                nLineNumberCaret = getLineThatCaretIsOn(nCaret);//reupdate even in linked mode
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                    bContinueCrazyForLoop = true;

                }
            }//end of if (sStr.equals("setCaretLinkable")||sStr.equals("setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")){
            else if (sStr.equals("setSelectionOnScreen_Linkable_RedoAndNorm") ||
                    sStr.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_RedoAndNorm")) {

                // The selection bounds are stored in the record's string and read back by
                // get_startIndex and get_endIndex.
                String sTempString = undo_sArray[undoIndex];

                Selection sTempSel = new Selection(get_startIndex(sTempString), get_endIndex(sTempString));

                selOnScreen.startIndex = sTempSel.startIndex;
                selOnScreen.endIndex = sTempSel.endIndex;

                bSelectionOnScreen = true;

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;

            } else if (sStr.equals("setSelectionOnScreen_Linkable_Undo") ||
                    sStr.equals("setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Undo")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("insertCharacterLinkable_false")) {
                insertCharacterLinkable(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, false);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("insertCharacterLinkable_true")) {
                insertCharacterLinkable(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("insertCharacterLinkable_false_WithNoUpdateOf_CharacterPositioningArrays")) {
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, false);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("insertCharacterLinkable_true_WithNoUpdateOf_CharacterPositioningArrays")) {
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable") ||
                    sStr.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {

                // The updating variant refreshes positioning itself. The other variant leaves that
                // to a later record in the same chain.
                if (sStr.equals("insertCharacterAtCaretPositionAndAdvanceCaretLinkable"))
                    insertCharacterAtCaretPositionAndAdvanceCaretLinkable(undo_chArray[undoIndex], colorArray[undoIndex], null);

                else {
                    insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_chArray[undoIndex], colorArray[undoIndex], null);
                }

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("removeCharacterLinkable")) {
                removeCharacterLinkable(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {
                removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("updateCharacterPositioningArrays_Linkable_Undo")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("updateCharacterPositioningArrays_Linkable_RedoAndNorm")) {
                updateCharacterPositioningArrays();
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("setCaretNVariablesForThisCharIndex_Linkable_Undo")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("setCaretNVariablesForThisCharIndex_Linkable_RedoAndNorm")) {
                setCaretNVariablesForThisCharIndex(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex]);
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_Undo")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("setCaretNVariablesToZeroLikeRegChar_Linkable_RedoAndNorm")) {
                setCaretNVariablesToZeroLikeRegChar();
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("pasteInsertFromCopyOrCutSelection_OneChar") ||
                    sStr.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                insertCharacter(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);

                if (nCaret - 1 >= 0) {
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    setCaretNVariablesForThisCharIndex(nCaret);
                }

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;

            } else if (sStr.equals("pasteInsertFromCopyOrCutSelection_End") ||
                    sStr.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                // A pasted block is replayed from its _End record towards its _Start record, one
                // record per step. The insert comes before the check, so the closing _Start record
                // is inserted too. The records of one block must lie next to each other in the
                // undo arrays.
                for (; ; ) {

                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);

                    // The link tag of the closing record decides whether the chain goes on. Only
                    // the variant that updates positioning recomputes the arrays and sets the
                    // caret, and it does so once after the whole block rather than per character.
                    if (sStr.equals("pasteInsertFromCopyOrCutSelection_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_Start")
                            || sStr.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start")) {
                        if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                            bContinueCrazyForLoop = true;

                        if (sStr.equals("pasteInsertFromCopyOrCutSelection_End")) {//updating positioning arrays and setting the caret

                            updateCharacterPositioningArrays();

                            if (nCaret - 1 >= 0) {
                                setCaretNVariablesForThisCharIndex(nCaret - 1);
                            } else {
                                setCaretNVariablesForThisCharIndex(nCaret);
                            }

                        }
                        break;
                    } else {
                        // Each step of a block moves undoIndex on, clamped at maxUndoIndex. The
                        // undo and redo buttons are refreshed per step, so their state follows the
                        // index during a long block.
                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;

                        } else undoIndex = maxUndoIndex;

                        if (undoIndex > 0) {
                            setAllUndoMenuItemsAndButtonsEnabled();
                        }

                        if (undoIndex == maxUndoIndex) {
                            setAllRedoMenuItemsAndButtonsDisabled();
                        }
                        Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run
                    }
                }
            }//end fo if (sStr.equals("pasteInsertFromCopyOrCutSelection_End")||sStr.equals("pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End")){
            else if (sStr.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End")) {
                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                for (; ; ) {

                    insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_chArray[undoIndex], undo_sArray[undoIndex], undo_sArrayPath[undoIndex], undo_colorArray[undoIndex], null, true);

                    // This block never recomputes positioning arrays or sets the caret; the loop
                    // only inserts and then decides the chain from the closing record.
                    if (sStr.equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start")) {
                        if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink")) {
                            bContinueCrazyForLoop = true;
                            break;
                        } else
                            break;
                    } else {
                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;

                        } else undoIndex = maxUndoIndex;

                        if (undoIndex > 0) {
                            AnalyticMath.setAllUndoMenuItemsAndButtonsEnabled();
                        }

                        if (undoIndex == maxUndoIndex) {
                            AnalyticMath.setAllRedoMenuItemsAndButtonsDisabled();
                        }

                        Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run
                    }
                }

            } else if (sStr.equals("cutSelectionRemove_Start") ||
                    sStr.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start")) {
                // The link tag is taken from the opening _Start record, before the loop moves
                // undoIndex. Both the chain decision and whether the caret is set afterwards
                // depend on this first record. The paste block uses its closing record instead.
                String sLinkInfoOfStart = getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]);
                if (sLinkInfoOfStart.equals("StartLink") || sLinkInfoOfStart.equals("MiddleLink"))
                    bContinueCrazyForLoop = true;

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                // Each record removes the character at its own recorded index. The loop stops
                // after removing the character of the matching _End record.
                for (; ; ) {

                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                    // Only the variant that updates positioning recomputes the arrays, and it does
                    // so once after the whole cut.
                    if (sStr.equals("cutSelectionRemove_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_End") ||
                            sStr.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End")) {
                        if (sStr.equals("cutSelectionRemove_Start")) {
                            updateCharacterPositioningArrays();
                        }
                        if (sLinkInfoOfStart.equals("")) {//the caret is only set when the cut is not part of a link

                            if (nCaret - 1 >= 0) {
                                setCaretNVariablesForThisCharIndex(nCaret - 1);
                            } else {
                                setCaretNVariablesToZeroLikeRegChar();
                            }
                        }
                        break;
                    } else {

                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;

                        } else undoIndex = maxUndoIndex;

                        if (undoIndex > 0) {
                            setAllUndoMenuItemsAndButtonsEnabled();
                        }

                        if (undoIndex == maxUndoIndex) {
                            setAllRedoMenuItemsAndButtonsDisabled();
                        }
                        Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run
                    }
                }
            }//else if (sStr.equals("cutSelectionRemove_Start")||
            else if (sStr.equals("cutSelectionRemove_OneChar") ||
                    sStr.equals("cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                // Only the updating variant recomputes positioning after a one-character cut.
                if (sStr.equals("cutSelectionRemove_OneChar")) {
                    updateCharacterPositioningArrays();
                }

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;


            } else if (sStr.equals("deleteSelectionRemove_Start") ||
                    sStr.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start")) {
                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                for (; ; ) {

                    removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                    // Unlike the cut block, a deleted block never sets the caret once it is done.
                    if (sStr.equals("deleteSelectionRemove_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_End") ||
                            sStr.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End")) {
                        if (sStr.equals("deleteSelectionRemove_Start")) {
                            updateCharacterPositioningArrays();

                        }
                        break;
                    } else {

                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;

                        } else undoIndex = maxUndoIndex;

                        if (undoIndex > 0) {
                            setAllUndoMenuItemsAndButtonsEnabled();
                        }

                        if (undoIndex == maxUndoIndex) {
                            setAllRedoMenuItemsAndButtonsDisabled();
                        }

                        Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run
                    }
                }
            }//end of if (sStr.equals("deleteSelectionRemove_Start")||
            else if (sStr.equals("deleteSelectionRemove_OneChar") ||
                    sStr.equals("deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {

                nCaret = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);
                removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], null);

                // Only the updating variant recomputes positioning after a one-character delete.
                if (sStr.equals("deleteSelectionRemove_OneChar")) {
                    updateCharacterPositioningArrays();
                }

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("convertThePathAtThisIndexToThisNewPath_Linkable")) {

                // The path at the recorded index is replaced with the recorded path.
                convertThePathAtThisIndexToThisNewPath(undo_iIndexOfUndoableEditInDefiningArrays[undoIndex], undo_sArrayPath[undoIndex]);

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("addThisButtonDefnToEndOfThisPathIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays")) {

                // The recorded path is appended to the current path at index i rather than
                // replacing it.
                String sPath = undo_sArrayPath[undoIndex];
                int i = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                sArrayPath[i] = addThisButtonDefnToEndOfThisPath(sArrayPath[i], sPath);

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;
            } else if (sStr.equals("addButtonDefnToEndOfThisIndexOf_sArray")) {

                String sPath = undo_sArrayPath[undoIndex];
                int i = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                // The caret goes just after the character whose button definition is changed.
                // Example: i = 4 puts nCaret at 5.
                nCaret = i + 1;
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                addButtonDefnToEndOfThisIndexOf_sArray(i, sPath, false);


                // Only the "VBo" path also needs the positioning arrays recomputed.
                if (sPath.equals("VBo")) {//some special cases needing attention
                    updateCharacterPositioningArrays();
                }

                // The keypad states are refreshed on the Swing thread after the change. This
                // branch never sets the continue flag, so a button definition redo is always a
                // single step.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {

                        setKeyPadButtonOnStatesOfCaret();

                    }
                });


            } else if (sStr.equals("removeButtonDefnFromThisIndexOf_sArray")) {


                String sPath = undo_sArrayPath[undoIndex];
                int i = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                nCaret = i + 1;
                nLineNumberCaret = getLineThatCaretIsOn(nCaret);

                removeButtonDefnFromThisIndexOf_sArray(i, sPath, false);

                if (sPath.equals("VBo")) {//some special cases needing attention
                    updateCharacterPositioningArrays();
                }

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        setKeyPadButtonOnStatesOfCaret();

                    }
                });


            } else if (sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_OneChar") ||
                    sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_OneChar")) {
                // The recorded colour is written straight into colorArray. No positioning update
                // follows; only the repaint check after the branch applies.
                int i = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                Color color = undo_colorArray[undoIndex];

                colorArray[i] = color;

                if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                    bContinueCrazyForLoop = true;

            } else if (sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_Start") ||
                    sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Start")) {


                // Every record from _Start to the matching _End gets its colour applied, the _End
                // record included. The link tag of the _End record decides the chain.
                for (; ; ) {
                    int i = undo_iIndexOfUndoableEditInDefiningArrays[undoIndex];
                    Color color = undo_colorArray[undoIndex];

                    colorArray[i] = color;


                    if (sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_End") || sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_Start") && getSourceInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("setThisFontColorForAllCharsInThisSelection_Linkable_WithNoUpdateOf_CharacterPositioningArrays_End")) {
                        if (getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("StartLink") || getLinkInfo(undo_sSourcePlusLinkInfo[undoIndex]).equals("MiddleLink"))
                            bContinueCrazyForLoop = true;
                        break;
                    } else {

                        if (undoIndex + 1 <= maxUndoIndex) {
                            undoIndex++;

                        } else undoIndex = maxUndoIndex;

                        if (undoIndex > 0) {
                            setAllUndoMenuItemsAndButtonsEnabled();
                        }

                        if (undoIndex == maxUndoIndex) {
                            setAllRedoMenuItemsAndButtonsDisabled();
                        }

                        Thread.sleep(iSLEEP_DELAY);//gives other threads, the Swing thread among them, a chance to run
                    }
                }
            }//end of else if (sStr.equals("setThisFontColorForAllCharsInThisSelection_Linkable_Start")||


            // Whether to repaint is decided before undoIndex moves, so shouldWeRepaint sees the
            // record just replayed, or the last record of a block.
            if (shouldWeRepaint(undoIndex))
                this.repaint();

            // Move past the replayed record. The clamp keeps undoIndex from ever going past
            // maxUndoIndex.
            if (undoIndex + 1 <= maxUndoIndex) {
                undoIndex++;

            } else undoIndex = maxUndoIndex;

            Object o0 = null;
            Object o1 = null;


            // Only branches whose record is tagged StartLink or MiddleLink set this flag. Any
            // other record ends the redo here, as do the typed-key, delete, backspace and button
            // definition records, which never set it.
            if (!bContinueCrazyForLoop) {
                break;
            }
        }//end of for(;;){


        // Final button state: undo is enabled once any record lies behind undoIndex, and redo is
        // disabled when none remain ahead.
        if (undoIndex > 0)
            setAllUndoMenuItemsAndButtonsEnabled();

        if (undoIndex == maxUndoIndex)
            setAllRedoMenuItemsAndButtonsDisabled();


    }



	

	
	
	
	public boolean bLastInBufferEditWasACopyOrCut=false;
	private Selection selForCopyCut=new Selection(-1,-1);
	/**
	 * There are three slots: slot 0 holds a plain copy, and further slots fill while Shift is
	 * held.
	 */
	public HardSelection[] hardSelectionArrayForCopyOrCut=new HardSelection[3];

	
	
	/**
	 * Only linked undo entries can suppress a repaint. The link is scanned back to its StartLink
	 * and forward to its EndLink, or to maxUndoIndex. If any entry in the link carries the
	 * "_WithNoUpdateOf_CharacterPositioningArrays" marker, the result is false. An unlinked entry
	 * always returns true.
	 */
	private boolean shouldWeRepaint(int x)
	{
		String sLinkInfo=getLinkInfo(undo_sSourcePlusLinkInfo[x]);
		boolean bRepaint=true;
		if(sLinkInfo.equals("EndLink") || sLinkInfo.equals("MiddleLink") || sLinkInfo.equals("StartLink"))
		{
			//No repaint if an entry of this link, back to its start, skipped the positioning update
			for(int iCnt1=x;iCnt1>=0;iCnt1--)
			{
				// Entry x itself is checked here, so a marker on x alone is enough.
				String sSourceInfo=getSourceInfo(undo_sSourcePlusLinkInfo[iCnt1]);
				String sLinkInfo1=getLinkInfo(undo_sSourcePlusLinkInfo[iCnt1]);
				if(sSourceInfo.indexOf("_WithNoUpdateOf_CharacterPositioningArrays")!=-1)
				{
					bRepaint=false;
					break;
				}
				if(sLinkInfo1.equals("StartLink"))
					break;
			}
			
			if(bRepaint==true)
			{
				//...or forward to its end
				for(int iCnt1=x;iCnt1<maxUndoIndex;iCnt1++)
				{
					String sSourceInfo=getSourceInfo(undo_sSourcePlusLinkInfo[iCnt1]);
					String sLinkInfo1=getLinkInfo(undo_sSourcePlusLinkInfo[iCnt1]);
					if(sSourceInfo.indexOf("_WithNoUpdateOf_CharacterPositioningArrays")!=-1)
					{
						bRepaint=false;
						break;
					}
					if(sLinkInfo1.equals("EndLink"))
						break;
				}
			}
		}
		
		return(bRepaint);
	}
	
	/////////////////////////
	//ALTERNATE LINKED VERSIONS:
	/////////////////////////
	public synchronized void insertCharacterLinkable(int x, char ch, String sArrayValue, String sPath, Color color, String sLinkIdentifier, boolean bAllowNotation)
	{
		String sTemp2=null;
		// Without a valid identifier, sTemp2 stays null and is passed on as null.
		if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
		{
			//Augmented linked source info:
			sTemp2="insertCharacterLinkable_"+bAllowNotation+"|"+sLinkIdentifier;
		}
		
		insertCharacter(x,ch,sArrayValue,sPath,color,sTemp2,bAllowNotation);
	}

	public synchronized void insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(int x, char ch, String sArrayValue, String sPath, Color color, String sLinkIdentifier,  boolean bAllowNotation)
	{
		String sTemp2=null;
		if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
		{
			//Augmented linked source info:
			sTemp2="insertCharacterLinkable_"+bAllowNotation+"_WithNoUpdateOf_CharacterPositioningArrays"+"|"+sLinkIdentifier;
		}
		
		insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(x,ch,sArrayValue,sPath,color,sTemp2,bAllowNotation);
	}

	
	public synchronized void removeCharacterLinkable(int x, String sLinkIdentifier)
	{
		//Removes the character at index x
		String sTemp2=null;
		if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
		{
			//Augmented linked source info:
			sTemp2="removeCharacterLinkable"+"|"+sLinkIdentifier;
		}
		
		removeCharacter(x,sTemp2);
	}

	
	public synchronized void removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(int x, String sLinkIdentifier)
	{
		//Removes the character at index x
		String sTemp2=null;
		if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
		{
			//Augmented linked source info:
			sTemp2="removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays"+"|"+sLinkIdentifier;
		}
		
		removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(x,sTemp2);
	}
	
	/**
	 * The undo entry is recorded first in every case. Only which equal to "RedoAndNorm" also
	 * performs the update; any other value just records it. which must not be null.
	 */
	public synchronized void updateCharacterPositioningArrays_Linkable(final String which, String sLinkIdentifier)
	{
		String sTemp2=null;
		if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
		{
			//Augmented linked source info:
			sTemp2="updateCharacterPositioningArrays_Linkable"+"_"+which+"|"+sLinkIdentifier;
		}
		
		//Put in arrays to enable future redos
		updateUndoArrays((char)0,null,null,null,sTemp2,0);
		
		if(which.equals("RedoAndNorm")==true)
		{
			//Perform normal redo steps
			updateCharacterPositioningArrays();
		}
	}

	/**
	 * The undo entry stores x as its index, so a redo can restore the same caret position.
	 */
	public synchronized void setCaretNVariablesForThisCharIndex_Linkable(int x, String which, String sLinkIdentifier)
	{	
		String sTemp2=null;
		if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
		{
			//Augmented linked source info:
			sTemp2="setCaretNVariablesForThisCharIndex_Linkable"+"_"+which+"|"+sLinkIdentifier;
		}
		
		//Put in arrays to enable future redos
		updateUndoArrays((char)0,null,null,null,sTemp2,x);
		
		if(which.equals("RedoAndNorm")==true)
		{
			//Perform normal redo steps
			setCaretNVariablesForThisCharIndex(x);
		}
	}
	
	/**
	 * This only delegates, so the recorded tag lacks the
	 * "_WithNoUpdateOf_CharacterPositioningArrays" marker, and shouldWeRepaint treats the entry
	 * like the normal version.
	 */
	public synchronized void setCaretNVariablesForThisCharIndexLinkableLinkable_WithNoUpdateOf_CharacterPositioningArrays(int x, String which, String sLinkIdentifier)
	{	
		setCaretNVariablesForThisCharIndex_Linkable( x,  which,  sLinkIdentifier);
	}
	
	
	public synchronized void setCaretNVariablesToZeroLikeRegChar_Linkable(String which, String sLinkIdentifier)
	{
		String sTemp2=null;
		if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
		{
			//Augmented linked source info:
			sTemp2="setCaretNVariablesToZeroLikeRegChar_Linkable"+"_"+which+"|"+sLinkIdentifier;
		}
		
		//Put in arrays to enable future redos
		updateUndoArrays((char)0,null,null,null,sTemp2,0);
		
		if(which.equals("RedoAndNorm")==true)
		{
			//Perform normal redo steps
			setCaretNVariablesToZeroLikeRegChar();
		}
	}
	
	public synchronized void insertCharacterAtCaretPositionAndAdvanceCaretLinkable(char ch, Color color, String sLinkIdentifier)
	{
		String sTemp2=null;
		if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
		{
			//Augmented linked source info:
			sTemp2="insertCharacterAtCaretPositionAndAdvanceCaretLinkable"+"|"+sLinkIdentifier;
		}
		
		insertCharacterAtCaretPositionAndAdvanceCaret(ch,color,sTemp2);
	}

	
	public synchronized void insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(char ch, Color color, String sLinkIdentifier)
	{
		String sTemp2=null;
		if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
		{
			//Augmented linked source info:
			sTemp2="insertCharacterAtCaretPositionAndAdvanceCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays"+"|"+sLinkIdentifier;
		}
		
		insertCharacterAtCaretPositionAndAdvanceCaret_WithNoUpdateOf_CharacterPositioningArrays(ch,color,sTemp2);
	}

	
	/**
	 * Unlike setCaret, val is stored without a range check.
	 */
	public synchronized void setCaretLinkable(int val, int iSource, String sLinkIdentifier)
	{	
		//Position Caret of current field

		nCaret=val;
		
		// The key pad buttons are updated later, on the Swing event thread. They read the caret as
		// it is at that time.
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				setKeyPadButtonOnStatesOfCaret();
			}
		});
				
		// The undo entry is recorded whatever the link identifier is. A null identifier is
		// concatenated as the text "null".
		String sTemp20="setCaretLinkable"+"|"+sLinkIdentifier;

		updateUndoArrays((char)0,iSource+"",null,null,sTemp20,nCaret);
	}
	
	public synchronized void setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(int val, int iSource, String sLinkIdentifier)
	{	
		//Position Caret of current field

		nCaret=val;
				
		String sTemp20="setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays"+"|"+sLinkIdentifier;

		updateUndoArrays((char)0,iSource+"",null,null,sTemp20,nCaret);
	}
	
	/////////////////////////
	//ACHAR VARIANTS OF THE INSERT METHODS
	public synchronized void insertAChar(int x, AChar aChar, boolean bAllowNotation)
	{
		insertCharacter(x, aChar.chChar, aChar.sArrayValue, aChar.sPath, aChar.color, null, bAllowNotation);
	}
	
	public synchronized void insertACharLinkable(int x, AChar aChar, String sLinkIdentifier, boolean bAllowNotation)
	{
		insertCharacterLinkable(x, aChar.chChar, aChar.sArrayValue, aChar.sPath, aChar.color, sLinkIdentifier, bAllowNotation);
	}
	
	public synchronized void insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(int x, AChar aChar, String sLinkIdentifier, boolean bAllowNotation)
	{
		insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(x, aChar.chChar, aChar.sArrayValue, aChar.sPath, aChar.color, sLinkIdentifier, bAllowNotation);
	}


	/////////////////////////
	///END LINKED VERSIONS
	/////////////////////////
	
	public boolean isCharAtThisIndexAnEndDelimiter(int x)
	{
		// x must index a non-null entry of sArray.
		if(sArray[x].equals("EFD") || sArray[x].equals("EMD") || sArray[x].equals("ERD"))
			return(true);
		
		return(false);
	}
	
	/**
	 * The allowed range is 0 to iCh inclusive, so the caret may sit after the last entry. Values
	 * outside that range are ignored without notice.
	 */
	public synchronized void setCaret(int val)
	{	
		//Position Caret of current field
		if(val>=0 && val<=iCh)
			nCaret=val;
	}
	
	/**
	 * This does nothing unless a selection is on screen.
	 */
	public void cut(String sLinkIdentifier)
	{
		if(bSelectionOnScreen==false)
			return;

		bLastInBufferEditWasACopyOrCut=true;
		
		AnalyticMath.buttonPaste.setEnabled(true);
		
		//Copy the present selection into this new selection for copy / cut
		selForCopyCut.startIndex=selOnScreen.startIndex;
		selForCopyCut.endIndex=selOnScreen.endIndex;
		
		//Create a new HardSelection for copy/cut, stored in the hardSelectionArrayForCopyOrCut array
		createHardSelectionAndPlaceInHardSelectionArray(selForCopyCut);

		//Remove
		String sOriginal=null;
		// A one-entry selection is recorded as OneChar. Longer runs are tagged Start, Middle and
		// End, so the removals can be treated as one group.
		if(selForCopyCut.startIndex==selForCopyCut.endIndex)
		{
			//Begin undo/redo recording
			if(sLinkIdentifier!=null)
				sOriginal="cutSelectionRemove_OneChar"+"|"+sLinkIdentifier;
			else
				sOriginal="cutSelectionRemove_OneChar";

			removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(selForCopyCut.startIndex,sOriginal);
		}
		else
		{
			for(int iCnt1=selForCopyCut.startIndex;iCnt1<=selForCopyCut.endIndex;iCnt1++)
			{
				//Begin undo/redo recording
				if(iCnt1==selForCopyCut.startIndex)
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="cutSelectionRemove_Start"+"|"+sLinkIdentifier;
					else
						sOriginal="cutSelectionRemove_Start";
				}
				else if(iCnt1==selForCopyCut.endIndex)
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="cutSelectionRemove_End"+"|"+sLinkIdentifier;
					else
						sOriginal="cutSelectionRemove_End";
				}
				else
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="cutSelectionRemove_Middle"+"|"+sLinkIdentifier;
					else
						sOriginal="cutSelectionRemove_Middle";
				}

				// The index is always startIndex, because each removal shifts the later entries
				// left. The loop runs endIndex-startIndex+1 times; for example, start 2 and end 4
				// removes three entries, each at index 2.
				removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(selForCopyCut.startIndex,sOriginal);
			}
		}

		// This is done once, after the whole run, because every removal above skips the
		// positioning update.
		updateCharacterPositioningArrays();//The removals above do not update the positioning arrays

		// With a link identifier, the caret is left where it is.
		if(sLinkIdentifier==null)
		{
			//Move caret down a level
			if(nCaret-1>=0)
				setCaretNVariablesForThisCharIndex(nCaret-1);
			else
				setCaretNVariablesToZeroLikeRegChar();
		}
		
		//Remove visual indicator and repaint screen
		removeSelectionOnScreen();
		
		repaint();
	}
	
	/**
	 * There is no selection check here, and no positioning update, paste-button change or repaint.
	 * The caller must handle these.
	 */
	public void cut_WithNoUpdateOf_CharacterPositioningArrays(String sLinkIdentifier)
	{
		bLastInBufferEditWasACopyOrCut=true;
		
		//Copy the present selection into this new selection for copy / cut
		selForCopyCut.startIndex=selOnScreen.startIndex;
		selForCopyCut.endIndex=selOnScreen.endIndex;
		
		//Create a new HardSelection for copy/cut, stored in the hardSelectionArrayForCopyOrCut array
		createHardSelectionAndPlaceInHardSelectionArray(selForCopyCut);

		//Remove
		String sOriginal=null;
		if(selForCopyCut.startIndex==selForCopyCut.endIndex)
		{
			//Begin undo/redo recording
			if(sLinkIdentifier!=null)
				sOriginal="cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar"+"|"+sLinkIdentifier;
			else
				sOriginal="cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar";
			
			removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(selForCopyCut.startIndex,sOriginal);
		}
		else
		{
			for(int iCnt1=selForCopyCut.startIndex;iCnt1<=selForCopyCut.endIndex;iCnt1++)
			{
				//Begin undo/redo recording
				if(iCnt1==selForCopyCut.startIndex)
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start"+"|"+sLinkIdentifier;
					else
						sOriginal="cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start";
				}
				else if(iCnt1==selForCopyCut.endIndex)
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End"+"|"+sLinkIdentifier;
					else
						sOriginal="cutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End";
				}
				else
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="CutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle"+"|"+sLinkIdentifier;
					else
						sOriginal="CutSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle";
				}

				removeCharacter_WithNoUpdateOf_CharacterPositioningArrays(selForCopyCut.startIndex,sOriginal);
			}
		}
		
		removePresentSelectionRectOnScreen_WithNoRepaint();
	}
	
	/**
	 * Only the buffer is filled; the on-screen selection and the text stay as they are.
	 */
	public void copy()
	{
		bLastInBufferEditWasACopyOrCut=true;
		
		//Copy the present selection into this new selection for copy / cut
		selForCopyCut.startIndex=selOnScreen.startIndex;
		selForCopyCut.endIndex=selOnScreen.endIndex;
		
		//Create a new HardSelection for copy/cut, stored in the hardSelectionArrayForCopyOrCut array
		createHardSelectionAndPlaceInHardSelectionArray(selForCopyCut);
	}
	
	/**
	 * With Shift held, the selection is appended to the first empty slot of the three. When all
	 * three are taken, Shift is reset and nothing is stored. Without Shift, all slots are cleared
	 * and the selection goes into slot 0.
	 */
	public void createHardSelectionAndPlaceInHardSelectionArray(Selection sel)
	{	
		if(bShiftKeyDown==true)
		{
			boolean bEmptyAvail=false;
			for(int iCnt1=0;iCnt1<3;iCnt1++)
			{
				if(hardSelectionArrayForCopyOrCut[iCnt1]==null)
				{
					bEmptyAvail=true;
					
					hardSelectionArrayForCopyOrCut[iCnt1]=new HardSelection(sel);
					break;
				}
			}
			if(bEmptyAvail==false)
			{
				bShiftKeyDown=false;
				JOptionPane.showMessageDialog(this,"We're sorry, no more than 20 consecutive appends are allowed.\n\nIf more appends are required, paste the presently buffered text\nthen start the append procedure again (i.e. after the paste, make\nthe next copy/cut without holding down the Shift key)","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else
		{
			//Destroy any prior selections
			for(int iCnt1=0;iCnt1<3;iCnt1++)
				hardSelectionArrayForCopyOrCut[iCnt1]=null;
			
			hardSelectionArrayForCopyOrCut[0]=new HardSelection(sel);
		}
		
		return;
	}
	
	public void paste(String sLinkIdentifier, int CopyOrCutSelectionNumber)//0,1,2 possible - 3 total elements
	{
		String sOriginal=null;
		
		//Every pasted character is inserted at the caret position held here
		int beginSel=nCaret;
		
		//Full insertion of CopyOrCutSelection, taken from the algebra editor's buffer
		HardSelection[] hardSelectionArray=AnalyticMath.algebraEditorJPanel.hardSelectionArrayForCopyOrCut;
		// Characters are inserted from last to first, all at the same index beginSel, so each
		// insert pushes the earlier ones right and the original order comes back. For example,
		// with "abc" and beginSel 5, c goes in at 5, then b at 5, then a at 5, giving a, b, c at
		// 5, 6, 7. Because of this reverse order, the first recorded insert is tagged End and the
		// last is tagged Start.
		for(int iCnt12=hardSelectionArray[CopyOrCutSelectionNumber].getSize()-1;iCnt12>=0;iCnt12--)
		{
			if(hardSelectionArray[CopyOrCutSelectionNumber].getSize()==1)
			{
				if(sLinkIdentifier!=null)
					sOriginal="pasteInsertFromCopyOrCutSelection_OneChar"+"|"+sLinkIdentifier;
				else
					sOriginal="pasteInsertFromCopyOrCutSelection_OneChar";
			}
			else
			{
				if(iCnt12==0)
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="pasteInsertFromCopyOrCutSelection_Start"+"|"+sLinkIdentifier;
					else
						sOriginal="pasteInsertFromCopyOrCutSelection_Start";
				}
				else if(iCnt12==hardSelectionArray[CopyOrCutSelectionNumber].getSize()-1)
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="pasteInsertFromCopyOrCutSelection_End"+"|"+sLinkIdentifier;
					else
						sOriginal="pasteInsertFromCopyOrCutSelection_End";
				}
				else
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="pasteInsertFromCopyOrCutSelection_Middle"+"|"+sLinkIdentifier;
					else
						sOriginal="pasteInsertFromCopyOrCutSelection_Middle";
				}
			}
			
			//Get top level start value using absolute paths: 
			AChar aCharStart=hardSelectionArray[CopyOrCutSelectionNumber].get(0);
			
			//Get current value
			AChar aChar=hardSelectionArray[CopyOrCutSelectionNumber].get(iCnt12);
			
			//Construct relative path between top level and current for pasted item:
			String sRelativePath=subtractionPathAMinusPathB(aChar.sPath,aCharStart.sPath);
			
			//Construct new absolute path for pasted item based on current level:
			String sPathAbsoluteNew=addPathAToLeftOfPathB(nsPath,sRelativePath);
			
			Color c=aChar.color;
			
			insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(beginSel,aChar.chChar,aChar.sArrayValue,sPathAbsoluteNew,c,sOriginal,true);
		}
		
		// This is done once, after all inserts, because each insert skips the positioning update.
		updateCharacterPositioningArrays();

		//Move caret over one level
		if(nCaret-1>=0)
			setCaretNVariablesForThisCharIndex(nCaret-1);
		else
			setCaretNVariablesForThisCharIndex(nCaret);
	}
	
	//This method pastes a linkable portion of items from the copy/cut buffer into the equation array
	public void paste_WithNoUpdateOf_CharacterPositioningArrays(String sLinkIdentifier, int CopyOrCutSelectionNumber)//0,1,2 possible - 3 total elements
	{
		String sOriginal=null;
		
		//Every pasted character is inserted at the caret position held here
		int beginSel=nCaret;
		
		//Full insertion of CopyOrCutSelection
		for(int iCnt12=hardSelectionArrayForCopyOrCut[CopyOrCutSelectionNumber].getSize()-1;iCnt12>=0;iCnt12--)
		{
			if(hardSelectionArrayForCopyOrCut[CopyOrCutSelectionNumber].getSize()==1)
			{
				if(sLinkIdentifier!=null)
					sOriginal="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_OneChar"+"|"+sLinkIdentifier;
				else
					sOriginal="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_OneChar";
			}
			else
			{
				if(iCnt12==0)
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start"+"|"+sLinkIdentifier;
					else
						sOriginal="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Start";
				}
				else if(iCnt12==hardSelectionArrayForCopyOrCut[CopyOrCutSelectionNumber].getSize()-1)
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End"+"|"+sLinkIdentifier;
					else
						sOriginal="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_End";
				}
				else
				{
					if(sLinkIdentifier!=null && isLinkIdentifierValid(sLinkIdentifier)==true)
						sOriginal="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Middle"+"|"+sLinkIdentifier;
					else
						sOriginal="pasteInsertFromCopyOrCutSelection_WithNoUpdateOf_CharacterPositioningArrays_Middle";
				}
			}
			
			//Get top level start value using absolute paths: 
			AChar aCharStart=hardSelectionArrayForCopyOrCut[CopyOrCutSelectionNumber].get(0);
			
			//Get item value stored in temporary array:
			AChar aChar=hardSelectionArrayForCopyOrCut[CopyOrCutSelectionNumber].get(iCnt12);
			
			//Construct relative path between top level and current for pasted item:
			String sRelativePath=subtractionPathAMinusPathB(aChar.sPath,aCharStart.sPath);
			
			//Construct new absolute path for pasted item based on current level:
			String sPathAbsoluteNew=addPathAToLeftOfPathB(nsPath,sRelativePath);
			
			Color c=aChar.color;
			
			insertCharacter_WithNoUpdateOf_CharacterPositioningArrays(beginSel,aChar.chChar,aChar.sArrayValue,sPathAbsoluteNew,c,sOriginal,true);
		}

		//Move caret over one level
		if(nCaret-1>=0)
			setCaretNVariablesForThisCharIndex(nCaret-1);
		else
			setCaretNVariablesForThisCharIndex(nCaret);
	}


/**
 * A text panel whose characters live in the parallel arrays chArray, sArray and sArrayPath,
 * indexed by character position, with iCh of them in use. selOnScreen at -1, -1 means no
 * selection, and bSelectionOnScreen is kept in step with it. As a Runnable, run () drives the
 * polling for drag-past-border auto-scroll.
 */
        private Thread              thread;




        // The last argument is not used; the destination path is built from the field nsPath.
        public void pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly (int nPos, HardSelection hs, String sIgnored)
            {
                if (!hs.exists ()) return;

                char     chChar;
                String   sArrayValue, sPath;
                String   sLinkIdentifier;
                AChar    aChFirstSrc, aChSrc;
                String   nsPathDest, nsPathSrc;

                aChFirstSrc = null;
                int nPosDest = nPos;
                // Deal first with HS's from the right:
                int                                  i, j;
                int                                  iNumCharsInHardSelectionToTransfer = hs.getSize ();
                String                               sReason;
                // The link identifier is always "MiddleLink" here, so every reason string carries
                // the "|MiddleLink" suffix.
                sLinkIdentifier = "MiddleLink";
                // Characters are inserted from last to first, all at the same nPosDest, so each
                // insert pushes the earlier ones right and the pasted text keeps its original
                // order. For "abc" at 5: c goes to 5, then b to 5 (c moves to 6), then a to 5.
                for (i = iNumCharsInHardSelectionToTransfer - 1; i >= 0; i--)
                    {
                        if (hs.getSize () == 1)
                            {
                                // With a single character only the null check applies, not
                                // isLinkIdentifierValid. With "MiddleLink" the result is the same
                                // either way.
                                if (sLinkIdentifier != null) sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar" + "|" + sLinkIdentifier;
                                else sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar";
                            }
                        else
                            {
                                if (i == 0)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start" + "|" + sLinkIdentifier;
                                        else sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start";
                                    }
                                else if (i == iNumCharsInHardSelectionToTransfer - 1)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End" + "|" + sLinkIdentifier;
                                        else sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End";
                                    }
                                else
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Middle" + "|" + sLinkIdentifier;
                                        else sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Middle";
                                    }
                            }
                        aChFirstSrc = hs.get (0 /* The first */);
                        aChSrc = hs.get (i);
                        // Each character's destination path keeps its offset from the first
                        // character's path, re-rooted under nsPath, so the relative nesting inside
                        // the pasted text is preserved.
                        String sDiff = subtractionPathAMinusPathB (aChSrc.sPath, aChFirstSrc.sPath);
                        nsPathDest = addPathAToLeftOfPathB (nsPath, sDiff);
                        insertCharacter_WithNoUpdateOf_CharacterPositioningArrays (nPosDest, aChSrc.chChar, aChSrc.sArrayValue, nsPathDest, aChSrc.color, sReason, true);
                    }
                chChar = ' ';sArrayValue = null;sPath = null;sLinkIdentifier = null;aChFirstSrc = null;aChSrc = null;
                j = 0;nsPathDest = null;nsPathSrc = null;
                // The paste does not move nCaret itself. The caret is set one left of the current
                // nCaret when that index exists, else at index 0.
                if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex (nCaret - 1);
                else setCaretNVariablesForThisCharIndex (nCaret);
            }

        public void delete (String sLinkIdentifier)
            {
                if (!bSelectionOnScreen) return;
                nCaret = selOnScreen.startIndex;
                nLineNumberCaret = getLineThatCaretIsOn (nCaret);
                String sReason = null;
                // The loop bounds are read from selOnScreen on every pass, so the selection must
                // not be cleared until the loop has ended.
                for (int i = selOnScreen.startIndex; i <= selOnScreen.endIndex; i++)
                    {
                        if (selOnScreen.endIndex == selOnScreen.startIndex)
                            {
                                if (sLinkIdentifier != null) sReason = "deleteSelectionRemove_OneChar" + "|" + sLinkIdentifier;
                                else sReason = "deleteSelectionRemove_OneChar";
                            }
                        else
                            {
                                if (i == selOnScreen.startIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_Start" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_Start";
                                    }
                                else if (i == selOnScreen.endIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_End" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_End";
                                    }
                                else
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_Middle" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_Middle";
                                    }
                            }
                        // Always removes at startIndex, because each removal shifts the following
                        // characters one left. The loop count (endIndex - startIndex + 1)
                        // therefore removes exactly the selected range. Selection 3..5 removes
                        // index 3 three times, tagged Start, Middle, End.
                        removeCharacter_WithNoUpdateOf_CharacterPositioningArrays (selOnScreen.startIndex, sReason);
                    }
                // The positioning arrays are rebuilt once, after all removals, not once per
                // character.
                updateCharacterPositioningArrays ();
                // Cleared only after the loop, because the loop bounds come from selOnScreen. This
                // call also repaints.
                removeSelectionOnScreen ();
                // The caret goes one left of the former selection start, or stays at 0 when the
                // selection began at index 0.
                if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex (nCaret - 1);
                else setCaretNVariablesForThisCharIndex (nCaret);
                sReason = null;
            }

        /**
         * Same as delete (String), but it neither rebuilds the positioning arrays nor repaints. It
         * also has no bSelectionOnScreen check, so selOnScreen must hold a real range when this is
         * called.
         */
        public void delete_WithNoUpdateOf_CharacterPositioningArrays (String sLinkIdentifier)
            {
                nCaret = selOnScreen.startIndex;
                nLineNumberCaret = getLineThatCaretIsOn (nCaret);
                String sReason = null;
                for (int i = selOnScreen.startIndex; i <= selOnScreen.endIndex; i++)
                    {
                        if (selOnScreen.endIndex == selOnScreen.startIndex)
                            {
                                if (sLinkIdentifier != null) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar" + "|" + sLinkIdentifier;
                                else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar";
                            }
                        else
                            {
                                if (i == selOnScreen.startIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start";
                                    }
                                else if (i == selOnScreen.endIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End";
                                    }
                                else
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle";
                                    }
                            }
                        removeCharacter_WithNoUpdateOf_CharacterPositioningArrays (selOnScreen.startIndex, sReason);
                    }
                // Cleared after the loop for the same reason as in delete (String), here without a
                // repaint.
                removePresentSelectionRectOnScreen_WithNoRepaint ();
                if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex (nCaret - 1);
                else setCaretNVariablesForThisCharIndex (nCaret);
                sReason = null;
            }

        // Slightly different from delete (), above.
        public void delete (Selection sel, String sLinkIdentifier)
            {
                // nCaret is *not* changed here:
                String sReason;
                for (int i = sel.startIndex; i <= sel.endIndex; i++)
                    {
                        if (sel.endIndex == sel.startIndex)
                            {
                                if (sLinkIdentifier != null) sReason = "deleteSelectionRemove_OneChar" + "|" + sLinkIdentifier;
                                else sReason = "deleteSelectionRemove_OneChar";
                            }
                        else
                            {
                                if (i == sel.startIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_Start" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_Start";
                                    }
                                else if (i == sel.endIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_End" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_End";
                                    }
                                else
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_Middle" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_Middle";
                                    }
                            }
                        removeCharacter_WithNoUpdateOf_CharacterPositioningArrays (sel.startIndex, sReason);
                    }
                sReason = null;
                updateCharacterPositioningArrays ();
            }

        /**
         * Same as delete (Selection, String), but the positioning arrays are left as they stand
         * after the removals.
         */
        public void delete_WithNoUpdateOf_CharacterPositioningArrays (Selection sel, String sLinkIdentifier)
            {
                // nCaret is *not* changed here:
                String sReason;
                for (int i = sel.startIndex; i <= sel.endIndex; i++)
                    {
                        if (sel.endIndex == sel.startIndex)
                            {
                                if (sLinkIdentifier != null) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar" + "|" + sLinkIdentifier;
                                else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar";
                            }
                        else
                            {
                                if (i == sel.startIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start";
                                    }
                                else if (i == sel.endIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End";
                                    }
                                else
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle";
                                    }
                            }
                        removeCharacter_WithNoUpdateOf_CharacterPositioningArrays (sel.startIndex, sReason);
                    }
                sReason = null;
            }

        public void selectAll ()
            {
                // With no text (iCh of 0) nothing is selected; otherwise the range is 0..iCh-1.
                if (iCh != 0 && iCh - 1 >= 0) setSelectionOnScreen (new Selection (0, iCh - 1));
            }

        /**
         * Exact match against the three identifiers. A null argument throws NullPointerException,
         * so every caller here tests for null first.
         */
        public boolean isLinkIdentifierValid (String sLinkIdentifier)
            {
   if (
      sLinkIdentifier.equals ("StartLink") || 
      sLinkIdentifier.equals ("MiddleLink") || 
      sLinkIdentifier.equals ("EndLink")
   ) return (true);
   else return (false);
            }

                                /**
                                 * Resets to the no-selection state: indices -1, -1 and a rectangle
                                 * of width and height -1. When no selection is shown, nothing
                                 * happens, not even a repaint.
                                 */
                                public synchronized void removeSelectionOnScreen ()
                                    {
                                        if (bSelectionOnScreen)
                                            {
                                                bSelectionOnScreen = false;
                                                selOnScreen.reInitialize (-1, -1);
                                                rectTotalSelectionRect.setBounds (0, 0, -1, -1);
                                                bDraggingRightOrLeftInsideTotalSelectionRect = false;
                                                repaint ();
                                            }
                                    }

                                /**
                                 * The same reset as removeSelectionOnScreen, without the repaint.
                                 */
                                public synchronized void removePresentSelectionRectOnScreen_WithNoRepaint ()
                                    {
                                        if (bSelectionOnScreen)
                                            {
                                                bSelectionOnScreen = false;
                                                selOnScreen.reInitialize (-1, -1);
                                                rectTotalSelectionRect.setBounds (0, 0, -1, -1);
                                                bDraggingRightOrLeftInsideTotalSelectionRect = false;
                                            }
                                    }

        public boolean isSelectionOnScreen ()
            {
                if (bSelectionOnScreen) return (true);
                else return (false);
            }

                                private Selection getSelectionOnScreen ()
                                    {
                                        return (selOnScreen);
                                    }

        private synchronized void setSelectionOnScreen_Linkable (String nsArgSelection, Selection sTotalSelection, Selection sThisSelection, String sLinkIdentifier)
            {
                String nsSurface = null;
                String nsArchiveCondensable = null;

                String sDescription;
                if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier))
                    {
                        sDescription = "setSelectionOnScreen_Linkable_" + nsArgSelection + "|" + sLinkIdentifier;
                    }
                else
                    {
                        sDescription = null;
                    }
                if (sTotalSelection != null) nsArchiveCondensable = "" + sTotalSelection.startIndex + "/" + sTotalSelection.endIndex;
                else nsArchiveCondensable = null;
                if (sThisSelection != null) nsSurface = "" + sThisSelection.startIndex + "/" + sThisSelection.endIndex;
                else nsSurface = null;

                // The undo entry is recorded before the selection changes. Both selections are
                // encoded as "start/end", e.g. 4..9 as "4/9", the form get_startIndex and
                // get_endIndex parse. The description stays null unless the link identifier is one
                // of the three accepted values.
                updateUndoArrays ((char)0, nsArchiveCondensable, nsSurface, null, sDescription, -1);
                sDescription = sLinkIdentifier = null;
                nsArchiveCondensable = nsSurface = null;
                // A null total selection still records the undo entry but leaves the on-screen
                // selection as it was. No repaint happens here.
                if (sTotalSelection != null)
                    {
                        bSelectionOnScreen = true;
                        selOnScreen.startIndex = sTotalSelection.startIndex;
                        selOnScreen.endIndex = sTotalSelection.endIndex;
                    }
            }

        /**
         * Behaves exactly as setSelectionOnScreen_Linkable; it only delegates.
         */
        private synchronized void setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays (String nsArgSelection,
                    Selection sTotalSelection, Selection sThisSelection, String sLinkIdentifier)
            {
                setSelectionOnScreen_Linkable (nsArgSelection,
                    sTotalSelection, sThisSelection, sLinkIdentifier);
            }

        /**
         * Parses the part before the first "/" of a "start/end" string, so "4/9" gives 4.
         * Non-numeric text gives 0. A string with no "/" throws StringIndexOutOfBoundsException
         * from substring.
         */
        private int get_startIndex (String s)
            {
                String nsPositionToStr = s.substring (0, s.indexOf ("/"));
                int i;
                try { i = Integer.parseInt (nsPositionToStr); }
                catch (NumberFormatException ex)
                    {
                        return (0);
                    }
                nsPositionToStr = null;
                return (i);
            }

        /**
         * Parses the part after the first "/", so "4/9" gives 9. With no "/", indexOf returns -1
         * and the whole string is parsed. Non-numeric text gives 0.
         */
        private int get_endIndex (String s)
            {
                String nsLenStr = s.substring (s.indexOf ("/") + 1);
                int i;
                try { i = Integer.parseInt (nsLenStr); }
                catch (NumberFormatException ex)
                    {
                        return (0);
                    }
                nsLenStr = null;
                return (i);
            }

                                private int getIndexOfLastCharInSelectionOnScreen ()
                                    {
                                        return (selOnScreen.endIndex);
                                    }

                                private int getIndexOfFirstCharInSelectionOnScreen ()
                                    {
                                        return (selOnScreen.startIndex);
                                    }

        private synchronized void setSelectionOnScreen (Selection sel)
            {
                // Only start >= 0 and end <= iCh - 1 are checked. A selection outside that range
                // is ignored and the current one stays.
                if (sel.startIndex >= 0 && sel.endIndex <= iCh - 1)
                    {
                        // The old selection is cleared and repainted first, so its flags and
                        // rectangle are reset before the new range is written.
                        removeSelectionOnScreen ();
                        bSelectionOnScreen = true;
                        selOnScreen.startIndex = sel.startIndex;
                        selOnScreen.endIndex = sel.endIndex;
                        // This nested lock on this is re-entrant under the method's own lock.
                        synchronized (this) { repaint (); }
                    }
            }

                                private int getNumberOfCharsInSelection (Selection sel)
                                    {
                                        if (sel.startIndex != -1 && sel.endIndex != -1) {
                                        // The range is inclusive: 3..5 gives 3. The -1 sentinel in
                                        // either index gives 0.
                                        return (sel.endIndex - sel.startIndex + 1);
                                        }
                                        else return (0);
                                    }

                                /**
                                 * Returns -1 when ch is absent. s must be an existing range inside
                                 * chArray.
                                 */
                                private int getFirstIndexOfChar (char ch, Selection s)
                                    {
                                        int iFirstIndex = -1;
                                        for (int i = s.startIndex; i <= s.endIndex; i++)
                                            {
                                                if (chArray [i] == ch) {
                                                iFirstIndex = i;
                                                break;
                                                }
                                            }
                                        return (iFirstIndex);
                                    }

                                /**
                                 * Scans from the end, returning -1 when ch is absent. s must be an
                                 * existing range inside chArray.
                                 */
                                private int getLastIndexOfChar (char ch, Selection s)
                                    {
                                        int iLastIndex = -1;
                                        for (int i = s.endIndex; i >= s.startIndex; i--)
                                            {
                                                if (chArray [i] == ch)
                                                    {
                                                        iLastIndex = i;
                                                        break;
                                                    }
                                            }
                                        return (iLastIndex);
                                    }

        public boolean isThisSelectionANonEmptyExponent (Selection sel)
            {
                if (!sel.exists ()) return (false);
                // Only the two ends are tested: true when sArray marks the first character "SED"
                // and the last "EED".
                if (sArray [sel.startIndex].equals ("SED") && sArray [sel.endIndex].equals ("EED")) return (true);
                else return (false);
            }

        // If not an exponent, an invalid selection is returned.
        // If sel an exponent, second sub-selection returned, without surrounding SED's and EED.
        // Is the selection not containing an SED or EED problematic?
        // Note: An invalid selection is returned if HT is empty.
        public Selection extractNonDelimitedExponentSelectionFromThisDelimitedExponentStructure (Selection sel)
            {
                if (!sel.exists ()) return (new Selection (-1, -1));
                if (sArray [sel.startIndex].equals ("SED") && sArray [sel.endIndex].equals ("EED"))
                    {
                        /*
                            Step one *unless* first char of exponent is ^ ( ...
                            Step one *unless* empty, where the sel disappears.
                        */
                        int i = sel.startIndex, j = sel.endIndex;

                        if (isExponentEmptyWithSEDAtThisIndex (i))
                            {
                                return (new Selection (-1, -1));
                            }
                        else
                            {
                                // +1 for the round bracket, +1 for the SED:
                                return (new Selection (i + 1 + 1, j - 1 - 1));
                            }
                    }
                else return (new Selection (-1, -1));
            }

        // If not an exponent, null is returned.
        // If ht an exponent, the inner sub-term is returned, without surrounding SED's and EED.
        // Note: null is returned if the exponent is empty.
        // Unlike extractNonDelimitedExponentSelectionFromThisDelimitedExponentStructure (), above, HT is returned.
        public HardTerm extractNonDelimitedExponentHardTermFromThisDelimitedExponentHardTermStructure (HardTerm ht)
            {
                if (!ht.isThisHardTermADelimitedExponent ()) return (null);
                    {
                        if (ht.isThisHardTermDelimitedExponentEmpty ())
                            {
                                return (null);
                            }
                        else
                            {
                                // +1 for the round bracket, +1 for the SED:
                                return (ht.getSubHardTerm (1 + 1, ht.getSize () - 1 - 1 - 1));
                            }
                    }
            }

        public void startThread_MouseDragPastBorderAutoScroll ()
            {
                // Each call starts a new thread. The timer field must already be assigned, since
                // nothing here creates it.
                thread = new Thread (this);
                thread.start ();
                mouseDragPastBorderAutoScrollMonitorTimer.start ();
            }

        /**
         * Polls every 50 ms while bUserIsStillDraggingAcrossABorder is true, counting passes in
         * iScrollBarLoopCounter. Once the flag turns false, the timer stops and both counters
         * reset to 0. An interrupt, before or during polling, returns without stopping the timer
         * or resetting the counters.
         */
        public void run ()
            {
                try
                    {
                        if ( Thread.interrupted () ) return;
                        while (true)
                            {
                                while (true)
                                    {
                                        if (!bUserIsStillDraggingAcrossABorder) break;
                                        iScrollBarLoopCounter++;
                                        Thread.sleep (50);
                                    }
                                // The outer loop runs only once; this break leaves it as soon as
                                // the inner loop ends.
                                break;
                            }
                        mouseDragPastBorderAutoScrollMonitorTimer.stop ();
                        iScrollBarLoopCounter = iOldScrollBarLoopCounter = 0;
                    }
                catch (InterruptedException e)
                     {
                       return;
                     }
            }

        public synchronized void insertHardTermLinkable (int nPos, HardTerm ht, String sLinkIdentifier, boolean bListen)
            {
                char     chChar;
                String   sArrayValue, sPath;
                Color    c;
                // Does the below need to be synchronized?:
                for (int i = 0; i < ht.getSize (); i++)
                    {
                        AChar ac = ht.get (i);
                        chChar = ac.chChar; sArrayValue = ac.sArrayValue; sPath = ac.sPath; c = ac.color;
                        insertCharacterLinkable (nPos, chChar, sArrayValue, sPath, c, sLinkIdentifier, bListen);
                        // nPos advances after each insert, so the characters keep their order.
                        // This differs from the paste above, which inserts right to left at one
                        // fixed position.
                        nPos++;
                    }
                chChar = ' ';sArrayValue = null;sPath = null;
            }

        // Does the below need to be synchronized?:
        public synchronized void insertHardTermLinkable_WithNoUpdateOf_CharacterPositioningArrays (int nPos, HardTerm ht, String sLinkIdentifier, boolean bListen)
            {
                char     chChar;
                String   sArrayValue, sPath;
                Color    c;
                // Does the below need to be synchronized?:
                for (int i = 0; i < ht.getSize (); i++)
                    {
                        AChar ac = ht.get (i);
                        chChar = ac.chChar; sArrayValue = ac.sArrayValue; sPath = ac.sPath; c = ac.color;
                        insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays (nPos, chChar, sArrayValue, sPath, c, sLinkIdentifier, bListen);
                        // nPos advances after each insert, so the characters keep their order.
                        nPos++;
                    }
                chChar = ' ';sArrayValue = null;sPath = null;
            }

        /*
           Essentially (a + b)/(c + d), (cos  a)/k, (c1x + c2y + c3)/(c3x + c6y + 1), etc.
           gives true; a single character or a term enclosed by brackets gives false; An empty HT gives false.
        */
        public boolean isHardTermAFormThatRequiresBracketsIfTakenToAnExponent (HardTerm ht)
            {
                HardTerm htTrimmed = ht.trim ();
                if (htTrimmed == null) return (false); // Blank hard term
                // A single character never needs brackets, whatever it is.
                if (htTrimmed.getSize () == 1) return (false);
                else if (isHardTermEnclosedByBrackets (htTrimmed)) return (false); // The hard term is enclosed in brackets
                else return (true);
            }

        public boolean isSelectionAllSpaces (Selection sel)
            {
                // Also true for an empty selection, since trimming then yields no range.
                if (!sel.trim ().exists ()) return (true);
                else return (false);
            }

        public boolean isFirstCharInSelectionThisChar (char chArg, Selection sel)
            {
                // Delimiters, placeholder spaces and flags never match, even when chArray holds
                // chArg.
                if (chArray [sel.startIndex] == chArg && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag (sArray [sel.startIndex])) return (true);
                else return (false);
            }

        public boolean isLastCharInSelectionThisChar (char chArg, Selection sel)
            {
                if (chArray [sel.endIndex] == chArg && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag (sArray [sel.endIndex])) return (true);
                else return (false);
            }

        // Non-null value returned only if entire sel (string) is a Java long:
        // Where sel.exists () is false, null is returned.
        // Leading plus signs and spaces are skipped; if only plus signs remain, 1L is returned.
        // The remaining characters must all share the same sArray and sArrayPath values.
        public Long isSelectionAJavaLong (Selection sel)
            {
                Selection selTrimmed = sel.trim ();
                if (!selTrimmed.exists ())
                    {
                        selTrimmed = null;
                        return (null);
                    }
                boolean bWasPlus = false;
                int i = selTrimmed.startIndex, j = selTrimmed.startIndex;
                // Leading '+' and ' ' characters are skipped in any mix, and i ends on the first
                // other character. "+ 42" leaves i on '4'; "+ +" leaves i past the end, which
                // gives 1.
                while (true)
                    {
                        if (j > selTrimmed.endIndex) break;
                        Selection selRest = new Selection (j, selTrimmed.endIndex);
                        if (isFirstCharInSelectionThisChar ('+', selRest))
                            {
                                bWasPlus = true;
                                j++;
                                i = j;
                            }
                        else if (isFirstCharInSelectionThisChar (' ', selRest))
                            {
                                // Both original i and j incremented together, from original value of j:
                                j++;
                                i = j;
                            }
                        else break;
                    }
                if (i > selTrimmed.endIndex && !bWasPlus) return (null);
                else if (i > selTrimmed.endIndex && bWasPlus) return (new Long (1l));
                // A leading '-' is not skipped and is passed to Long.parseLong, so "-5" gives -5
                // when the other rules hold.
                Selection selWithoutBeginningSpaces = new Selection (i, selTrimmed.endIndex);
                String sDigitString = "";
                String sDigitSubIndex, sThisDigitSubIndex;
                String sDigitPath, sThisDigitPath;
                sDigitSubIndex = sArray [selWithoutBeginningSpaces.startIndex];
                sDigitPath = sArrayPath [selWithoutBeginningSpaces.startIndex];

                for (int k = selWithoutBeginningSpaces.startIndex; k <= selWithoutBeginningSpaces.endIndex; k++)
                    {
                        sThisDigitSubIndex = sArray [k];
                        sThisDigitPath = sArrayPath [k];
                        // Every remaining character must share the first one's sArray and
                        // sArrayPath values, or null is returned.
                        if (!sThisDigitSubIndex.equals (sDigitSubIndex)) return (null);
                        if (!sThisDigitPath.equals (sDigitPath)) return (null);
                        sDigitString += chArray [k];
                    }
                sDigitSubIndex = sDigitPath = sThisDigitSubIndex = sThisDigitPath = null;
                // Is it a well-formatted decimal digit value? :
                try { long l = Long.parseLong (sDigitString); sDigitString = null;return (new Long (l)); }
                catch (NumberFormatException ex)
                    {
                        // Reached for anything Long.parseLong rejects: inner spaces such as "4 2",
                        // non-digits, or values outside the long range such as
                        // 9223372036854775808.
                        sDigitString = null;
                        return (null);
                    }
            }


           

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

  


/* Text field that renders math strings held as character and token arrays.
*/
	
	/**
	 * Set while the shared editor popup is open for this field.
	 */
	public boolean bPopupMenuUp = false;
	
	
	
	
	
	

	
	/**
	 * Enabled only when something was last copied or cut.
	 */
	/**
	 * Enabled only while a selection is on screen.
	 */
	
	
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
	





	private static int 		iARRAY_SIZE_INCREASE						= 20;
	private static int 		iSTART_MAX_ARRAY_SIZE						= 21;

	//										Variables that define the contents of this text area:



	

	
	

	private Font 					oldfont;



	
	
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		Object o = e.getSource();
		
		if      (o == popupMenuItem_Paste)
		{
			doMenuPaste();
		
		}
		else if (o == popupMenuItem_Delete)
		{
			delete(null);
			// Keeps the focus that returns after the menu closes from selecting all the text.
			bAllowSelectAllInFocusGained = false;
		}
		else if (o == popupMenuItem_Undo)
		{
			// Only acts when the popup was opened on the field held in the static thisMTextField.
			if (popupMenu_Editor.getInvoker() == thisMTextField)
			{
	        	bAllowSelectAllInFocusGained = false;
				
				setAllCursorsToWaitCursor();
				// Reset before each undo so the count starts again from 0.
				iLoopMonitor = 0;
				
				// the undo runs outside the event-dispatching thread; painting is blocked until it is done
				Thread undoThread = new Thread(new Runnable ()
				{
					@Override
					public void run()
					{
						try 
						{
							doUndoStuff:
							{
								// An interrupt raised before the thread gets here skips the undo,
								// leaving painting allowed.
								if (Thread.interrupted())
									break doUndoStuff;
								bPaintingThisIsSafe = false; // will be set back to true after the 'undo'
								thisMTextField.undo();
								
								SwingUtilities.invokeLater(new Runnable()
					            {
					            	public void run()
					            	{
					            		thisMTextField.setAllCursorsToTheirDefault();
					            		bPaintingThisIsSafe = true;
										thisMTextField.repaint();
					            	}
					            });
							}
						} 
						catch (InterruptedException iException) 
						{
						}
					}
				});
				undoThread.start();
			}
		}
		else if (o == popupMenuItem_Redo)
		{
			if (popupMenu_Editor.getInvoker() == thisMTextField)
			{
	        	bAllowSelectAllInFocusGained = false;
				
				setAllCursorsToWaitCursor();
				iLoopMonitor = 0;
				
				// the redo runs outside the event-dispatching thread; painting is blocked until it is done
				Thread redoThread = new Thread(new Runnable ()
				{
					@Override
					public void run()
					{
						try 
						{
							doRedoStuff:
							{
								// An interrupt raised before the thread gets here skips the redo,
								// leaving painting allowed.
								if (Thread.interrupted())
									break doRedoStuff;
								bPaintingThisIsSafe = false;
								thisMTextField.redo();

								SwingUtilities.invokeLater(new Runnable()
					            {
					            	public void run()
					            	{
					            		thisMTextField.setAllCursorsToTheirDefault();
					            		bPaintingThisIsSafe = true;
										thisMTextField.repaint();
					            	}
					            });
								
							}
						} 
						catch (InterruptedException iException) 
						{
						}
					}
				});
				redoThread.start();
			}
		}
		else if (o == popupMenuItem_ShowKeypad)
		{
			// Compared by identity: the keypad opens only in the dialog that owns this field, and
			// if no dialog matches, nothing happens.
			if ( (AnalyticMath.analyticMath.find_Dlg != null) && (AnalyticMath.analyticMath.find_Dlg.mtfFind != null) && (this == AnalyticMath.analyticMath.find_Dlg.mtfFind) )
			{
				AnalyticMath.analyticMath.find_Dlg.showKeypad();
			}
			else if ( (AnalyticMath.analyticMath.replace_Dlg != null) && (AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith != null) && (this == AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith) )
			{
				AnalyticMath.analyticMath.replace_Dlg.showKeypad();
			}
			else if ( (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg != null) && (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable != null) 
				 	   && (this == HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable) )
			{
				HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.showKeypad();
			}
			else if ( (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg != null) && (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable != null) 
						 && (this == VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable) )
			{
				VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.showKeypad();
			}
		}
		else if (o == popupMenuItem_HideKeypad)
		{
			if ( (AnalyticMath.analyticMath.find_Dlg != null) && (AnalyticMath.analyticMath.find_Dlg.mtfFind != null) && (this == AnalyticMath.analyticMath.find_Dlg.mtfFind) )
			{
				AnalyticMath.analyticMath.find_Dlg.hideKeypad();
			}
			else if ( (AnalyticMath.analyticMath.replace_Dlg != null) && (AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith != null) && (this == AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith) )
			{
				AnalyticMath.analyticMath.replace_Dlg.hideKeypad();
			}
			else if ( (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg != null) && (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable != null) 
					 	   && (this == HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable) )
			{
				HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.hideKeypad();
			}
			else if ( (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg != null) && (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable != null) 
					 && (this == VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable) )
			{
				VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.hideKeypad();
			}
		}
	}

	public void doMenuPaste() 
	{
		if (!bShowCaret)
		{
			return; // without a caret there is no position to paste at
		}
		
		if ( bSelectionOnScreen && !bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging )
		{
			
			if( nCaret-1 >= 0 )
			{
				// The edit is one linked chain, from "StartLink" through "MiddleLink" to
				// "EndLink", with "Undo" state saved first and "RedoAndNorm" state saved last. The
				// caret variables come from the character before the caret, or the zero variant
				// when the caret is at 0.
				setCaretNVariablesForThisCharIndex_Linkable (nCaret-1, "Undo",  "StartLink");
			}
			else 
			{
				setCaretNVariablesToZeroLikeRegChar_Linkable ("Undo", "StartLink");
			}
			updateCharacterPositioningArrays_Linkable ("Undo", "MiddleLink");
			setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays ( nCaret, nCaret, "MiddleLink");
			
			// Copied before the delete, which changes rectTotalSelectionRect.
			Rectangle rectTotalSelectionRectOld = new Rectangle(rectTotalSelectionRect);
			
			delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
						
			// The initial rectOverwriteRect has width -1, so it is empty and never intersects.
			if (!bInsertOn 	&&  !rectOverwriteRect.intersects(rectTotalSelectionRectOld)  // the overwrite rectangle must not overlap the deleted selection
				&&	iCh > 0 && nCaret < iCh && isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret) == false)  // in overwrite mode, remove the regular character at the caret position
			{
				delete_WithNoUpdateOf_CharacterPositioningArrays(new Selection(this.nCaret, this.nCaret), "MiddleLink");
			}
			
			
			// Pastes up to three stored entries and stops at the first null one.
			for (int counter=0; counter<3 && AnalyticMath.algebraEditorJPanel.hardSelectionArrayForCopyOrCut[counter] != null; counter++)
			{
				paste ("MiddleLink", counter);
			}
			// Sets the caret again because the pastes have moved it.
			setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays ( nCaret, nCaret, "MiddleLink");
			
			updateCharacterPositioningArrays_Linkable ("RedoAndNorm", "MiddleLink");
			
			if( nCaret-1 >= 0 )
			{
				setCaretNVariablesForThisCharIndex_Linkable  ( nCaret-1, "RedoAndNorm", "EndLink");
			}
			else 
			{
				setCaretNVariablesToZeroLikeRegChar_Linkable ("RedoAndNorm", "EndLink");
			}
		
		
		}
		else
		{
			if( nCaret-1 >= 0 )
			{
				setCaretNVariablesForThisCharIndex_Linkable (nCaret-1, "Undo",  "StartLink");
			}
			else
			{
				setCaretNVariablesToZeroLikeRegChar_Linkable ("Undo", "StartLink");
			}
			updateCharacterPositioningArrays_Linkable ("Undo", "MiddleLink");
			setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays ( nCaret, nCaret, "MiddleLink");
			
			
			// Without a selection there is no overlap to test; only one regular character is
			// replaced, and never a delimiter, placeholder space or flag.
			if (!bInsertOn 		&&  iCh > 0 && nCaret < iCh && isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret) == false)  // in overwrite mode, remove the regular character at the caret position
			{
				delete_WithNoUpdateOf_CharacterPositioningArrays(new Selection(this.nCaret, this.nCaret), "MiddleLink");
			}
		
			for (int counter=0; counter<3 && AnalyticMath.algebraEditorJPanel.hardSelectionArrayForCopyOrCut[counter] != null; counter++)
			{
				paste ("MiddleLink", counter);
			}
			
			updateCharacterPositioningArrays_Linkable ("RedoAndNorm", "MiddleLink");
			
			if( nCaret-1 >= 0 )
			{
				setCaretNVariablesForThisCharIndex_Linkable  ( nCaret-1, "RedoAndNorm", "EndLink");
			}
			else 
			{
				setCaretNVariablesToZeroLikeRegChar_Linkable ("RedoAndNorm", "EndLink");
			}
		}

	}
	
	
	/**
	 * Grows every defining and undo array by iARRAY_SIZE_INCREASE, e.g. 21 to 41, then 61.
	 * iMaxArraySize is static and shared by all instances, so it is raised first, and the copying
	 * is skipped when this instance's chArray is already at least that long.
	 */
	private synchronized void setAllArraysLarger() 
	{
		iMaxArraySize = iMaxArraySize + iARRAY_SIZE_INCREASE;
		
		if (iMaxArraySize<=chArray.length)
			return;
		
		chArray		 			= (char[]) 			UtilsForGUI.arrayGrow( chArray, 			iMaxArraySize );
		sArray 					= (String[]) 		UtilsForGUI.arrayGrow( sArray, 				iMaxArraySize );
		sArrayPath				= (String[]) 		UtilsForGUI.arrayGrow( sArrayPath, 			iMaxArraySize );
		colorArray 				= (Color[]) 		UtilsForGUI.arrayGrow( colorArray, 			iMaxArraySize );
                                                                      
		iArrayAccumulatedWidth  = (int[]) 			UtilsForGUI.arrayGrow( iArrayAccumulatedWidth, 	iMaxArraySize );
		
		bfaArrayBaselineAndFontAttributes 	= (BaselineAndFontAttributes[])  UtilsForGUI.arrayGrow( bfaArrayBaselineAndFontAttributes, 	iMaxArraySize );
                                                                      
		undo_chArray			= (char[]) 			UtilsForGUI.arrayGrow( undo_chArray, 		iMaxArraySize );
		undo_sArray 			= (String[]) 		UtilsForGUI.arrayGrow( undo_sArray, 		iMaxArraySize );
		undo_sArrayPath			= (String[]) 		UtilsForGUI.arrayGrow( undo_sArrayPath, 	iMaxArraySize );
		undo_colorArray			= (Color[]) 		UtilsForGUI.arrayGrow( undo_colorArray, 	iMaxArraySize );
		undo_sSourcePlusLinkInfo = (String[]) 		UtilsForGUI.arrayGrow( undo_sSourcePlusLinkInfo, 		iMaxArraySize );
		undo_iIndexOfUndoableEditInDefiningArrays = (int[]) 	UtilsForGUI.arrayGrow( undo_iIndexOfUndoableEditInDefiningArrays, 		iMaxArraySize );

		
		// Slots added by growth are null, so both colour arrays are filled with the normal text
		// colour. This loop runs to colorArray.length, so undo_colorArray must be at least as
		// long.
		for (int counter=0; counter<colorArray.length; counter++)
		{
			if (colorArray[counter] == null)
				colorArray[counter] = Normal_Text_Color;
			
			if (undo_colorArray[counter] == null)
				undo_colorArray[counter] = Normal_Text_Color;
		}
	}
	
	/**
	 * Runs to iMaxArraySize, so every undo array must be at least that long. Colours are reset to
	 * null here, whereas growth fills them with the normal text colour.
	 */
	public void clearAndResetAllUndoVariables()
	{
		maxUndoIndex 						        =   0;
		undoIndex 							        =   0;
		
		for (int counter=0; counter<iMaxArraySize; counter++)
		{
				undo_chArray[counter]					= '\0';
				undo_sArray[counter]					= null;
				undo_sArrayPath[counter]				= null;
				undo_colorArray[counter]				= null;
				undo_sSourcePlusLinkInfo[counter]		= null;
				undo_iIndexOfUndoableEditInDefiningArrays[counter]	= 0;
		}
	}
	
	
	public int get_iCh()
	{
		return iCh;
	}
	
	public int get_nCaret()
	{
		return nCaret;
	}
	
	public BaselineAndFontAttributes get_nBaselineAndFontAttributes()
	{
		return nBaselineAndFontAttributes;
	}
	
	public BaselineAndFontAttributes[] get_bfaArrayBaselineAndFontAttributes()
	{
		return bfaArrayBaselineAndFontAttributes;
	}

	public int get_nMaxLineNumber()
	{
		return nMaxLineNumber;
	}
	
	public Font get_font()
	{
		return font;
	}
	
	public Font get_oldfont()
	{
		return oldfont;
	}

	
	public int get_iMaxArraySize()
	{
		return iMaxArraySize;
	}
	public int get_iARRAY_SIZE_INCREASE()
	{
		return iARRAY_SIZE_INCREASE;
	}
	public int get_iSTART_MAX_ARRAY_SIZE()
	{
		return iSTART_MAX_ARRAY_SIZE;
	}
	
	/**
	 * These getters return the live arrays, not copies, so writes through them change this field.
	 */
	public char[] get_chArray()
	{
		return chArray;
	}
	public String[] get_sArray()
	{
		return sArray;
	}
	public String[] get_sArrayPath()
	{
		return  sArrayPath;
	}
	public Color[] get_colorArray()
	{
		return colorArray;
	}
	
	
	public void set_iCh (int i)
	{
		iCh = i;
	}
	
	/**
	 * Values outside 0..iCh are ignored silently; iCh itself is allowed and puts the caret after
	 * the last character.
	 */
	public void set_nCaret (int i)
	{
		if( i>=0 &&  i<=iCh)
			nCaret = i;
	}
	
	public void set_nMaxLineNumber(int i)
	{
		nMaxLineNumber = i;
	}

	/**
	 * The narrowest-character width was measured for the old font, so it is reset to 0.
	 */
	public void set_font (Font newFont)
	{
		oldfont = font;
		font    = newFont;
		iWidthOfMostNarrowCharInThisfont = 0;
	}
	
	/**
	 * Grows in whole steps until iMaxArraySize reaches i, e.g. i=50 from 21 gives 41, then 61.
	 * Each pass raises iMaxArraySize even when the copy is skipped, so the loop stops only if
	 * iARRAY_SIZE_INCREASE is positive.
	 */
	public void set_iMaxArraySize(int i)
	{
		do
		{
			if (i > iMaxArraySize)
				setAllArraysLarger();
		}
		while (i > iMaxArraySize);
		
	}
	/**
	 * The setters replace one array without resizing the others or changing iMaxArraySize. All
	 * defining arrays must keep the same length.
	 */
	public void set_chArray(char[] arrayOfChars)
	{
		chArray = arrayOfChars;
	}

	/**
	 * Must stay positive, because set_iMaxArraySize loops until each step has raised iMaxArraySize
	 * past the requested size.
	 */
	public void set_iARRAY_SIZE_INCREASE(int i)
	{
		iARRAY_SIZE_INCREASE = i;
	}
	
	public void set_iSTART_MAX_ARRAY_SIZE(int i)
	{
		// iMaxArraySize took this value once, at class initialisation, so changing it later
		// resizes nothing already built.
		iSTART_MAX_ARRAY_SIZE = i;
	}
	
	public void set_sArray(String[] arrayOfStrings)
	{
		sArray = arrayOfStrings;
	}
	public void set_sArrayPath(String[] arrayOfPaths)
	{
		sArrayPath = arrayOfPaths;
	}
	public void set_colorArray(Color[] arrayOfColors)
	{
		colorArray = arrayOfColors;
	}
	
	
	public void set_iArrayAccumulatedWidth(int[] iAccumulatedWidth)
	{
		iArrayAccumulatedWidth = iAccumulatedWidth;
	}
	public void set_bfaArrayBaselineAndFontAttributes(BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes)
	{
		this.bfaArrayBaselineAndFontAttributes = bfaArrayBaselineAndFontAttributes;
	}
	
	public boolean isCharWithThisSArrayValueAPlaceHolderSpace (String s)
	{
		if (s == null)
			return false; // entries of 'sArray[]' can be null, e.g. after an 'undo' has shifted the arrays

		if 		(s.equals("PXS")
			  || s.equals("PNS") || s.equals("PDS") 
			  || s.equals("PTS") || s.equals("PVS") 
			  || s.equals("PRS")
		)
		{
			return true;
		}
		else 
			return false;
	}
	
/**
 * iIndex must lie inside sArray; only the entry's value may be null.
 */
public boolean isCharAtThisIndexAPlaceHolderSpace(int iIndex)
{	
	if (sArray[iIndex] == null)
		return false; // entries of 'sArray[]' can be null, e.g. after an 'undo' has shifted the arrays

	if (isCharWithThisSArrayValueAPlaceHolderSpace(sArray[iIndex]))

		return true;
	else 
		return false;
}

/**
 * A subset of the placeholder spaces: only "PVS" and "PDS" count.
 */
public boolean isCharAtThisIndexAPVSOrPDS(int iIndex)
{	
	if (sArray[iIndex] == null)
		return false; // entries of 'sArray[]' can be null, e.g. after an 'undo' has shifted the arrays

	if ((	sArray[iIndex].equals("PVS") 
			|| sArray[iIndex].equals("PDS") 
		) 
	 )	
		return true;
	else 
		return false;
}

/**
 * s must not be null: unlike the instance variants, this one has no null check, and s.equals would
 * throw.
 */
public static boolean isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag (String s)
{
	if    ( s.equals("SED")
		 || s.equals("SXD") || s.equals("PXS") || s.equals("EXD") || s.equals("EED")
	 	 || s.equals("SFD")
		 || s.equals("SND") || s.equals("PNS") || s.equals("END")
		 || s.equals("SDD") || s.equals("PDS") || s.equals("EDD") 
		 || s.equals("EFD")
		 || s.equals("SMD") || s.equals("STD") || s.equals("TUF") || s.equals("PTS") || s.equals("ETD") 
		 || s.equals("SVD") || s.equals("VUF") || s.equals("PVS") || s.equals("EVD") || s.equals("EMD") 
		 || s.equals("SSD") || s.equals("SRD") || s.equals("PRS") || s.equals("ERD") || s.equals("ESD") 
		 )
	{
		return true;
	}
	else 
		return false;
}

public boolean isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(int iIndex)
{	
	String s = null;
	if (sArray[iIndex] == null)
		return false; // entries of 'sArray[]' can be null, e.g. after an 'undo' has shifted the arrays

	s = sArray[iIndex];
	 if    (s.equals("SED")
		 || s.equals("SXD") || s.equals("PXS") || s.equals("EXD") || s.equals("EED")
	 	 || s.equals("SFD")
		 || s.equals("SND") || s.equals("PNS") || s.equals("END")
		 || s.equals("SDD") || s.equals("PDS") || s.equals("EDD") 
		 || s.equals("EFD")
		 || s.equals("SMD") || s.equals("STD") || s.equals("TUF") || s.equals("PTS") || s.equals("ETD") 
		 || s.equals("SVD") || s.equals("VUF") || s.equals("PVS") || s.equals("EVD") || s.equals("EMD") 
		 || s.equals("SSD") || s.equals("SRD") || s.equals("PRS") || s.equals("ERD") || s.equals("ESD") 
		)
	{
		s = null;
		return true;
	}
	else 
	{
		s = null;
		return false;
	}
}

/**
 * Same as the full test but without "SED", "SFD", "SMD" and "SSD".
 */
public boolean isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(int iIndex)
{	
	String s = null;
	if (sArray[iIndex] == null)
		return false; // entries of 'sArray[]' can be null, e.g. after an 'undo' has shifted the arrays

	s = sArray[iIndex];
	 if    (s.equals("SXD") || s.equals("PXS") || s.equals("EXD") || s.equals("EED")
	 	 || s.equals("SND") || s.equals("PNS") || s.equals("END")
		 || s.equals("SDD") || s.equals("PDS") || s.equals("EDD") 
		 || s.equals("EFD")
		 || s.equals("STD") || s.equals("TUF") || s.equals("PTS") || s.equals("ETD") 
		 || s.equals("SVD") || s.equals("VUF") || s.equals("PVS") || s.equals("EVD") || s.equals("EMD") 
		 || s.equals("SRD") || s.equals("PRS") || s.equals("ERD") || s.equals("ESD") 
		)
	{
		s = null;
		return true;
	}
	else 
	{
		s = null;
		return false;
	}
}




    public boolean b_doCalculationOnPresentSelection = false;
    private boolean b_undo = false;
    private boolean b_redo = false;
    public static boolean bIn_setAvailableOperationsListBoxUsingPresentSelection = false;


    private Point ptOldCursorLocation = null;














    private int iNumberOfTimesThroughPasteSinceLastCut = 0;

    private int iundoIndex = 0;
    private int iundoIndexConstant = 0;




    private String old_nsArrayValue = "Nil";







    /**
     * A null entry gives false, and iIndex outside the array throws. Compared with
     * isCharAtThisIndexADelimiterOrFlag, SED, SFD, SMD and SSD are not matched, while TUF and VUF
     * are.
     */
    public boolean isCharAtThisIndexADelimiterOrFlagExceptingOuterStartDelimiters(int iIndex) {
        if (sArray[iIndex] == null) return false;
        String sTest = sArray[iIndex];

        // If char at iIndex is a delimiter or flag...
        if (sTest.equals("SXD") || sTest.equals("EXD") || sTest.equals("EED") || sTest.equals("SND") ||
                sTest.equals("END") || sTest.equals("SDD") || sTest.equals("EDD") || sTest.equals("EFD") ||
                sTest.equals("STD") || sTest.equals("TUF") || sTest.equals("ETD") || sTest.equals("SVD") ||
                sTest.equals("VUF") || sTest.equals("EVD") || sTest.equals("EMD") || sTest.equals("SRD") ||
                sTest.equals("ERD") || sTest.equals("ESD")) {
            sTest = null;
            return true;
        }
        sTest = null;
        return false;
    }

    /**
     * Same codes as isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters, plus the place
     * holder codes PXS, PNS, PDS, PTS, PVS and PRS.
     */
    public boolean isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(int iIndex) {
        if (sArray[iIndex] == null) return false;
        String sTest = sArray[iIndex];

        // If char at iIndex is a delimiter, place holder space or flag...
        if (sTest.equals("SED") || sTest.equals("SXD") || sTest.equals("PXS") || sTest.equals("EXD") ||
                sTest.equals("SFD") || sTest.equals("SND") || sTest.equals("PNS") || sTest.equals("END") ||
                sTest.equals("SDD") || sTest.equals("PDS") || sTest.equals("EDD") || sTest.equals("SMD") ||
                sTest.equals("STD") || sTest.equals("TUF") || sTest.equals("PTS") || sTest.equals("ETD") ||
                sTest.equals("SVD") || sTest.equals("VUF") || sTest.equals("PVS") || sTest.equals("EVD") ||
                sTest.equals("SSD") || sTest.equals("SRD") || sTest.equals("PRS") || sTest.equals("ERD")) {
            sTest = null;
            return true;
        }
        sTest = null;
        return false;
    }

    /**
     * Compared with isCharAtThisIndexADelimiterOrFlag, EED, EFD, EMD and ESD are not matched,
     * while TUF and VUF are.
     */
    public boolean isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(int iIndex) {
        if (sArray[iIndex] == null) return false;
        String sTest = sArray[iIndex];

        // If char at iIndex is a delimiter or flag...
        if (sTest.equals("SED") || sTest.equals("SXD") || sTest.equals("EXD") || sTest.equals("SFD") ||
                sTest.equals("SND") || sTest.equals("END") || sTest.equals("SDD") || sTest.equals("EDD") ||
                sTest.equals("SMD") || sTest.equals("STD") || sTest.equals("TUF") || sTest.equals("ETD") ||
                sTest.equals("SVD") || sTest.equals("VUF") || sTest.equals("EVD") || sTest.equals("SSD") ||
                sTest.equals("SRD") || sTest.equals("ERD")) {
            sTest = null;
            return true;
        }
        sTest = null;
        return false;
    }

    /**
     * There is no null check, so a null sArrayValue throws NullPointerException. SFD, EFD, SND,
     * END, PNS, SDD, EDD and PDS are not matched.
     */
    public static boolean isCharWithThisSArrayValueANonFractionalDelimiterOrPlaceHolderSpaceOrFlag(String sArrayValue) {
        String sTest = sArrayValue;

        // If this sArray value is a non-fractional delimiter, place holder space or flag...
        if (sTest.equals("SED") || sTest.equals("SXD") || sTest.equals("PXS") || sTest.equals("EXD") ||
                sTest.equals("EED") || sTest.equals("SMD") || sTest.equals("STD") || sTest.equals("TUF") ||
                sTest.equals("PTS") || sTest.equals("ETD") || sTest.equals("SVD") || sTest.equals("VUF") ||
                sTest.equals("PVS") || sTest.equals("EVD") || sTest.equals("EMD") || sTest.equals("SSD") ||
                sTest.equals("SRD") || sTest.equals("PRS") || sTest.equals("ERD") || sTest.equals("ESD")) {
            return true;
        }
        return false;
    }

    public boolean isCharAtThisIndexADelimiterOrFlag(int iIndex) {
        if (sArray[iIndex] == null) return false;
        String sTest = sArray[iIndex];

        // If char at iIndex is a delimiter...
        if (sTest.equals("SED") || sTest.equals("SXD") || sTest.equals("EXD") || sTest.equals("EED") ||
                sTest.equals("SFD") || sTest.equals("SND") || sTest.equals("END") || sTest.equals("SDD") ||
                sTest.equals("EDD") || sTest.equals("EFD") || sTest.equals("SMD") || sTest.equals("STD") ||
                sTest.equals("ETD") || sTest.equals("SVD") || sTest.equals("EVD") || sTest.equals("EMD") ||
                sTest.equals("SSD") || sTest.equals("SRD") || sTest.equals("ERD") || sTest.equals("ESD")) {
            sTest = null;
            return true;
        }
        sTest = null;
        return false;
    }

    /**
     * Matches exactly the same codes as isCharAtThisIndexADelimiterOrFlag, so the two always agree
     * for any index.
     */
    public boolean isCharAtThisIndexADelimiter(int iIndex) {
        if (sArray[iIndex] == null) return false;
        String sTest = sArray[iIndex];

        // If char at iIndex is a delimiter...
        if (sTest.equals("SED") || sTest.equals("SXD") || sTest.equals("EXD") || sTest.equals("EED") ||
                sTest.equals("SFD") || sTest.equals("SND") || sTest.equals("END") || sTest.equals("SDD") ||
                sTest.equals("EDD") || sTest.equals("EFD") || sTest.equals("SMD") || sTest.equals("STD") ||
                sTest.equals("ETD") || sTest.equals("SVD") || sTest.equals("EVD") || sTest.equals("EMD") ||
                sTest.equals("SSD") || sTest.equals("SRD") || sTest.equals("ERD") || sTest.equals("ESD")) {
            sTest = null;
            return true;
        }
        sTest = null;
        return false;
    }

    /**
     * A blank in chArray counts as printable only when its sArray code is not a delimiter, place
     * holder or flag code.
     */
    public boolean isCharAtThisIndexAPrintableSpace(int iIndex) {
        if (chArray[iIndex] == ' ' && !isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(iIndex))
            return true;
        else
            return false;
    }

    /**
     * Works on a char and sArray value directly, so it needs no position in the defining arrays.
     */
    public static boolean isThisCharWithThisSArrayValueAPrintableSpace(char ch, String sArrayValue) {
        if (ch == ' ' && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArrayValue))
            return true;
        else
            return false;
    }

    /***********************************************************************************************

     INITIALIZATION METHODS

     ***********************************************************************************************/

    public synchronized void reInitializeAllVariables() {
        nCaret = 0;
        iCh = 0;
        b_doCalculationOnPresentSelection = false;
        b_undo = false;
        b_redo = false;
        iLoopMonitor = 0;
        iLastLoopMonitorValueCaughtInActivityMonitor = 0;
        bAllCursorsAreWaitCursors = false;
        iScrollBarLoopCounter = 0;
        iOldScrollBarLoopCounter = 0;
        bPaintingThisIsSafe = true;
        bIn_setAvailableOperationsListBoxUsingPresentSelection = false;
        bShowCaret = true;

        // These are for the mouse-dragged selection feature
        sBorderDraggedAcross = null;
        bUserIsStillDraggingAcrossABorder = false;
        ptMouseDraggedOld = null;
        sMouseDraggingDirectionNew = "Nil";
        sMouseDraggingDirectionOld = "Nil";
        iStartIndexRightDrag = -1;
        iStartIndexLeftDrag = -1;
        ptOldCursorLocation = null;
        ptPresentCursorLocation = null;
        bMouseEntered_MTextField = false;

        // Application-specific fields
        nCaretXMin_ForRollLeft = Integer.MAX_VALUE;
        nLineNumberCaret = 1;
        nMaxLineNumber = 1;

        nsArrayValue = "Nil";
        nsPath = "Bas";
        nFontStyle = Font.PLAIN;
        nBaselineAndFontAttributes = null;

        nsLastNetPathAlteringButtonPress = "Off";
        nsPath_BeforeUpdate = "Bas";
        nPAButtonCount = 0;

        bVKF3_On = false;
        bVKF4_On = false;
        bVKF7_On = false;
        bVKF8_On = false;
        bVKF5_On = false;

        // The principle defining arrays keep at least their present size
        int iOldMaxArraySize = 0;
        if (chArray != null) {
            iOldMaxArraySize = chArray.length;
        }
        // Only the capacity carries over, never the contents: every defining and undo array is
        // reallocated empty. Capacity never shrinks here; if chArray holds 50 slots and
        // iMaxArraySize is 21, the new arrays get 50.
        reinitializeAllDefiningArraysAndUndoArraysToThisSize(Math.max(iOldMaxArraySize, iMaxArraySize));

        maxUndoIndex = 0;
        undoIndex = 0;

        // Data fields
        selForCopyCut.reInitialize(-1, -1);
        selOnScreen.reInitialize(-1, -1);
        rectTotalSelectionRect.setBounds(0, 0, -1, -1);
        iSelStartIndex = -1;
        iSelEndIndex = -1;
        allowedCaretValues.reInitialize(-1, -1);

        bSelectionInProgress = false;
        bSelectionOnScreen = false;
        bDraggingRightOrLeftInsideTotalSelectionRect = false;
        bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
        bLeftMouseButtonDrag = false;
        bRightMouseButtonDrag = false;
        iNumberOfTimesThroughPasteSinceLastCut = 0;

        iundoIndex = 0;
        iundoIndexConstant = 0;

        iLineNumber = 1;
        bJPanelHasBeenResized = false;

        bHorizontalScrollBarEnabled = false;
        bVerticalScrollBarEnabled = false;
        iLastWidthOfWidestLine = 0;
        bScrollBarSetTypeMethodBeingCalled = false;

        iHorizontalScrollBarMinumum = 0;
        // Taken from the panel size at call time, which is zero before the panel is laid out.
        iHorizontalScrollBarMaximum = getSize().width;

        iVerticalScrollBarMinumum = 0;
        iVerticalScrollBarMaximum = getSize().height;

        old_nsArrayValue = "Nil";
        old_nsPath = "Bas";
        old_sPathLeft = "Bas";
        old_sPathRight = "Bas";
        old_nCaret = 0;

        iWidthOfMostNarrowCharInThisfont = 0;
        // Called last, after iWidthOfMostNarrowCharInThisfont is cleared, with the font the panel
        // already holds.
        set_font(font);
    }

    public synchronized void reinitializeAllDefiningArraysAndUndoArrays() {
        // The principle defining arrays
        bUpdateUndoArrays = true;

        // iMaxArraySize is static, so this resets the starting size for every instance, including
        // the Math.max sizing in reInitializeAllVariables.
        iMaxArraySize = iSTART_MAX_ARRAY_SIZE;

        chArray = new char[iMaxArraySize];
        sArray = new String[iMaxArraySize];
        sArrayPath = new String[iMaxArraySize];
        colorArray = new Color[iMaxArraySize];
        // Every slot gets the normal text color rather than null, so unused slots still have a
        // color.
        for (int i = 0; i < colorArray.length; i++)
            colorArray[i] = Normal_Text_Color;
        iArrayAccumulatedWidth = new int[iMaxArraySize];

        bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];

        // The associated undo arrays
        undo_chArray = new char[iMaxArraySize];
        undo_sArray = new String[iMaxArraySize];
        undo_sArrayPath = new String[iMaxArraySize];
        undo_colorArray = new Color[iMaxArraySize];
        for (int i = 0; i < undo_colorArray.length; i++)
            undo_colorArray[i] = Normal_Text_Color;

        undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
        undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];
    }

    /**
     * Unlike reinitializeAllDefiningArraysAndUndoArrays, this leaves the static iMaxArraySize
     * untouched, so iMaxArraySize can differ from chArray.length afterwards. All defining and undo
     * arrays get the same length, keeping them index-parallel.
     */
    public synchronized void reinitializeAllDefiningArraysAndUndoArraysToThisSize(int iToThisSize) {
        // The principle defining arrays
        bUpdateUndoArrays = true;

        chArray = new char[iToThisSize];
        sArray = new String[iToThisSize];
        sArrayPath = new String[iToThisSize];
        colorArray = new Color[iToThisSize];
        for (int i = 0; i < colorArray.length; i++)
            colorArray[i] = Normal_Text_Color;
        iArrayAccumulatedWidth = new int[iToThisSize];

        bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iToThisSize];

        // The associated undo arrays
        undo_chArray = new char[iToThisSize];
        undo_sArray = new String[iToThisSize];
        undo_sArrayPath = new String[iToThisSize];
        undo_colorArray = new Color[iToThisSize];
        for (int i = 0; i < undo_colorArray.length; i++)
            undo_colorArray[i] = Normal_Text_Color;

        undo_sSourcePlusLinkInfo = new String[iToThisSize];
        undo_iIndexOfUndoableEditInDefiningArrays = new int[iToThisSize];
    }

    /***********************************************************************************************

     HARD SELECTION/HARD TERM/SELECTION INSERTION METHODS

     ***********************************************************************************************/

    public synchronized void insertHardTermNoSignLinkable(int iInsertionIndex, HardTerm hardTermTemp, String sSign,
            boolean bAssociate) {
        // Puts the input HardTerm into the defining arrays, char by char
        AChar acharIthTemp;
        // The index advances once per char so the term keeps its order. Three chars inserted at 5
        // land at 5, 6 and 7.
        for (int i = 0; i < hardTermTemp.getSize(); i++) {
            acharIthTemp = hardTermTemp.get(i);
            insertCharacterLinkable(iInsertionIndex, acharIthTemp.chChar, acharIthTemp.sArrayValue, acharIthTemp.sPath,
                    acharIthTemp.color, sSign, bAssociate);
            iInsertionIndex++;
        }
        acharIthTemp = null;
    }

    public synchronized void insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(int iInsertionIndex, HardTerm hardTermTemp, String sSign,
            boolean bAssociate) {
        // Puts the input HardTerm into the defining arrays, char by char, without
        // updating the character positioning arrays
        AChar acharIthTemp;
        for (int i = 0; i < hardTermTemp.getSize(); i++) {
            acharIthTemp = hardTermTemp.get(i);
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iInsertionIndex, acharIthTemp.chChar, acharIthTemp.sArrayValue, acharIthTemp.sPath,
                    acharIthTemp.color, sSign, bAssociate);
            iInsertionIndex++;
        }
        acharIthTemp = null;
    }

    public synchronized void insertHardTermNoSignLinkable(int iInsertionIndex, HardSelection selArgument, String sSign,
            boolean bAssociate) {
        // A HardSelection is inserted by wrapping it in a HardTerm, so both overloads share one
        // insertion path.
        insertHardTermNoSignLinkable(iInsertionIndex, new HardTerm(selArgument), sSign, bAssociate);
    }

    public synchronized void insertHardSelectionLinkable_WithNoUpdateOf_CharacterPositioningArrays(int iInsertionIndex, HardSelection selArgument, String sSign,
            boolean bAssociate) {
        insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(iInsertionIndex, new HardTerm(selArgument), sSign, bAssociate);
    }

    /***********************************************************************************************

     BRACKET METHODS

     ***********************************************************************************************/

    public boolean isHardTermEnclosedByBrackets(HardTerm hardTermTemp) {
        // trim may yield null, which counts as not enclosed. A single-char term has the same first
        // and last char, so it can never match a pair.
        HardTerm hardTermTrimmed = hardTermTemp.trim();
        if (hardTermTrimmed == null)
            return false;
        AChar acharFirst = hardTermTrimmed.get(0);
        AChar acharLast = hardTermTrimmed.get(hardTermTrimmed.getSize() - 1);
        // Opening and closing brackets must match in kind and lie on the same path
        if (acharFirst.chChar == '(' && acharLast.chChar == ')' && acharFirst.sPath.equals(acharLast.sPath))
            return true;
        if (acharFirst.chChar == '[' && acharLast.chChar == ']' && acharFirst.sPath.equals(acharLast.sPath))
            return true;
        if (acharFirst.chChar == '{' && acharLast.chChar == '}' && acharFirst.sPath.equals(acharLast.sPath))
            return true;
        return false;
    }

    public BracketInfo areTallBracketsRequiredBetweenTheseMatchingOpeningAndClosingBracketIndexes(int iOpeningIndex,
            int iClosingIndex, Graphics g) {
        if (iClosingIndex == iOpeningIndex + 1)
            return new BracketInfo(false, -1, -1, -1);
        // Here the measured range includes both brackets themselves, and the check at the next
        // step allows no tolerance.
        int iTopOfHighestChar = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iOpeningIndex, iClosingIndex);
        int iBottomOfLowestChar = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iOpeningIndex, iClosingIndex);
        int iTopOfOpeningBracket = getTopOfCharAtThisIndex(iOpeningIndex);
        int iBottomOfOpeningBracket = getBottomOfCharAtThisIndex(iOpeningIndex);
        if (iTopOfHighestChar >= iTopOfOpeningBracket - 0 && iBottomOfLowestChar <= iBottomOfOpeningBracket + 0)
            return new BracketInfo(false, -1, -1, -1);
        // Descent comes from whatever font the caller left set on g. With top 10, bottom 50 and
        // descent 4, iTop is 14 and height is 50 - 4 - 14 = 32.
        int iDescent = g.getFontMetrics().getDescent();
        int iTop = iTopOfHighestChar + iDescent;
        return new BracketInfo(true, -1, iTop, iBottomOfLowestChar - iDescent - iTop);
    }

    public BracketAttributes get_BracketAttributes_ForTheseMatchingOpeningAndClosingBracketIndexes(int iOpeningIndex,
            int iClosingIndex) {
        // getGraphics returns null when the panel is not displayable, so this needs a shown panel.
        // The font is restored and the context disposed before either return below.
        Graphics g = getGraphics();
        Font fontOld = g.getFont();
        g.setFont(bfaArrayBaselineAndFontAttributes[iOpeningIndex].fFont);
        int iDescent = g.getFontMetrics().getDescent();
        // Bracket extent is baseline minus ascent down to baseline plus descent. With baseline 40,
        // ascent 12 and descent 3, top is 28, bottom 43 and height 15.
        int iTopOfOpeningBracket = bfaArrayBaselineAndFontAttributes[iOpeningIndex].iBaseline - g.getFontMetrics().getAscent();
        int iBottomOfOpeningBracket = bfaArrayBaselineAndFontAttributes[iOpeningIndex].iBaseline + iDescent;
        int iHeightOfOpeningBracket = iBottomOfOpeningBracket - iTopOfOpeningBracket;
        g.setFont(fontOld);
        fontOld = null;
        g.dispose();
        // An empty pair of adjacent brackets has no inner range to measure, so it stays normal.
        if (iClosingIndex == iOpeningIndex + 1)
            return new BracketAttributes("Normal", iTopOfOpeningBracket, iHeightOfOpeningBracket);
        int iTopOfHighestChar = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iOpeningIndex + 1,
                iClosingIndex - 1);
        int iBottomOfLowestChar = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iOpeningIndex + 1,
                iClosingIndex - 1);
        // Normal brackets suffice while the enclosed chars stay within a small tolerance of the bracket
        if (iTopOfHighestChar >= iTopOfOpeningBracket - Math.max(3 * iDescent / 4, 2)
                && iBottomOfLowestChar <= iBottomOfOpeningBracket + Math.max(3 * iDescent / 4, 2))
            return new BracketAttributes("Normal", iTopOfOpeningBracket, iHeightOfOpeningBracket);
        int iTop = iTopOfHighestChar;
        // Tall brackets span from the highest inner char top to the lowest inner char bottom, with
        // no descent adjustment.
        return new BracketAttributes("Tall", iTop, iBottomOfLowestChar - iTop);
    }

    /***********************************************************************************************

     CURSOR METHODS

     ***********************************************************************************************/

    private synchronized void setAllCursorsToWaitCursor() {
        // The flag is kept in step with the cursor shown.
        bAllCursorsAreWaitCursors = true;
        setCursor(cursorWait);
    }

    private synchronized void setAllCursorsToTheirDefault() {
        bAllCursorsAreWaitCursors = false;
        setCursor(cursorText);
    }

    /***********************************************************************************************

     DEBUGGING METHODS AND DIAGNOSTIC TOOL METHODS

     ***********************************************************************************************/

    public void printCharAtThisIndex(int iIndex) {
        // Space and newline get labels so they are visible in console output.
        String sTestLabel = "";
        if (chArray[iIndex] == ' ')
            sTestLabel = "SP";
        else if (chArray[iIndex] == '\n')
            sTestLabel = "NLn";
        else
            sTestLabel = chArray[iIndex] + "";
        System.out.println("chArray[" + iIndex + "]: " + sTestLabel + "; sArray[" + iIndex + "]: " +
                sArray[iIndex] + "; sArrayPath[" + iIndex + "]: " + sArrayPath[iIndex] +
                "; colorArray[" + iIndex + "]: " + colorArray[iIndex]);
    }



/**
 * A text panel that keeps each character's data in parallel arrays indexed 0 to iCh - 1. It
 * implements the mouse, key, focus, popup and ActionListener interfaces, so one instance can be
 * registered as its own handler for each, including as the listener of a javax.swing.Timer.
 */

    /**
     * Prints entries 0 through iCh - 1 and then a separator line. When iCh is 0, only the
     * separator is printed.
     */
    public void printAllCharsInPresentDoc() {
        for (int i = 0; i <= iCh - 1; i++) {
            printCharAtThisIndex(i);
        }
        System.out.println("------");
    }

    /**
     * Same as the no-argument version, but prints the given message first. A null message prints
     * as "null" through string concatenation.
     */
    public void printAllCharsInPresentDoc(String s) {
        System.out.println("sMessage: " + s);

        for (int i = 0; i <= iCh - 1; i++) {
            printCharAtThisIndex(i);
        }
        System.out.println("------");
    }




    private CalculationInfo calculationInfo;




    private final int iBottomMargin = 1;

    public Cursor cursorWait  = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    public Cursor cursorNoCopyOrMove = cursorArrow;






    private FontMetrics fm;














    private final int APPEND_MAX = 3;

    /**
     * A width and height of -1 make this Rectangle empty in AWT, so it covers no area until it is
     * given real bounds.
     */


















    private int iNextCharPosX = 0;  //next char x
    private int iNextCharBaseLineY = 0;  //next char y

    private Point ptLine = new Point(0,0);




    private int iBaseFontAscent;
    private int iFontWidth;


    private int  iRealUpperCaseBaseFontAscent;
    private int  iRealLowerCaseBaseFontAscent;


    private Color Normal_Background_Color =  Color.white;

    private  Color Normal_Bookmark_Color = Color.magenta;







    /*
     * OPERATOR STRING LITERALS
     */
    private final String  sPLUS = "Plus Operator" ;
    private final String  sMINUS = "Minus Operator" ;

    /*
     * OPERATOR CHAR LITERALS
     */
    public final static char chMINUS = '-';
    /**
     * Unlike chMINUS, this one is private.
     */
    private static final char chPLUS = '+';

    private final char chNULL = '\0';
    private final char chE = 'E';
    private final char chSPACE = ' ';
    private final char chZERO = '0';
    private final char chONE = '1';


    /*
     * CHAR LITERALS
     */

    private final char chEQUAL = '=';
    private final char ch_s = 's';
    private final char ch_i = 'i';
    private final char ch_n = 'n';
    private final char ch_c = 'c';
    private final char ch_o = 'o';
    private final char ch_t = 't';
    private final char ch_a = 'a';
    private final char ch_h = 'h';
    private final char ch_r = 'r';
    private final char ch_l = 'l';
    private final char ch_g = 'g';

private final String sROUND_BRACKET = "RND";
private final String sSQUARE_BRACKET = "SQR";
private final String sSQUIGGLY_BRACKET = "SQG";

private final char chRNDO = '(';
private final char chRNDC = ')';
private final char chSQRO = '[';
private final char chSQRC = ']';
private final char chSQGO = '{';
private final char chSQGC = '}';

private  final char chVBAR = '|';



    /**
     * The current static values are copied once when the instance is created. Later changes in
     * UtilsForGUI do not reach this instance.
     */
    private double ppiHoriz = UtilsForGUI.ppiHoriz;
    private double ppiVert =  UtilsForGUI.ppiVert;
    private double ppiScreen =  UtilsForGUI.ppiScreen;


    private boolean bCall_setFontSize_OnNextPaintComponentCall = false;
    private int iFontSize;



    /**
     * The justification codes are 1 to 3, and iHorizontalJustification starts at LEFT.
     */
    public static final int LEFT = 1;
    public static final int CENTER = 2;
    public static final int RIGHT = 3;

}
