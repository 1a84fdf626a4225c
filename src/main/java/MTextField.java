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
}
