/*
 * Keeps an editable run of characters in parallel per-index arrays: the char, an sArray code
 * string, a path string, a colour, an accumulated width and baseline/font attributes. Undo copies
 * have the same shape, and every array grows together by a fixed step. Paste and clear wrap their
 * edits in a linked group: a StartLink caret snapshot, MiddleLink edits that skip positioning
 * updates, a RedoAndNorm positioning update, then an EndLink snapshot. The predicate methods
 * classify an index by its sArray code, so overwrite-paste never deletes a structural character.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {
	/**
	 * doMenuPaste returns at once while this is false, so nothing is pasted and nothing is marked
	 * as modified.
	 */
	private boolean bShowCaret = true;

	/**
	 * The setter swaps an empty or 1x1 argument for a fresh 1x1 array whose single cell is null.
	 */
	public Color[][] color2DArrayMarkerPenColor;

	/**
	 * Set back to 0 whenever set_font installs a new font.
	 */
	private int iWidthOfMostNarrowCharInThisfont = 0;

	/**
	 * Static fields are initialised before instance fields, so these arrays start at
	 * iSTART_MAX_ARRAY_SIZE, 1 + 1000 = 1001 slots.
	 */
	public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
	public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];
	private int nCaret = 0;
	public int iCh = 0;  // 1+index of last defined char, since 1st character of string is index 0, not 1.
	/**
	 * Step by which setAllArraysLarger raises iMaxArraySize; it is static, so one value serves
	 * every panel.
	 */
	private static int iARRAY_SIZE_INCREASE = 1000;
	public static int iSTART_MAX_ARRAY_SIZE = 1 + iARRAY_SIZE_INCREASE;
	/**
	 * Static and shared by all panels, while the arrays it sizes belong to each instance.
	 */
	private static int iMaxArraySize = iSTART_MAX_ARRAY_SIZE;
	public char chArray[] = new char[iMaxArraySize];
	public String[] sArray = new String[iMaxArraySize];
	public String[] sArrayPath = new String[iMaxArraySize];
	public Color[] colorArray = new Color[iMaxArraySize];
	/**
	 * Both undo counters are reset to 0 only by clearAndResetAllUndoVariables in this code.
	 */
	private int maxUndoIndex = 0;
	private int undoIndex = 0;
	private char undo_chArray[] = new char[iMaxArraySize];
	private String[] undo_sArray = new String[iMaxArraySize];
	private String[] undo_sArrayPath = new String[iMaxArraySize];
	private Color[] undo_colorArray = new Color[iMaxArraySize];
	private String[] undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
	private int[] undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];
	/**
	 * Up to three stored selections; paste walks them from slot 0 and stops at the first null
	 * slot.
	 */
	public HardSelection[] hardSelectionArrayForCopyOrCut = new HardSelection[3];
	public Selection selOnScreen = new Selection(-1, -1);//Initial Selection index values.
	public Rectangle rectTotalSelectionRect = new Rectangle(0,0,-1,-1);//Initialize selection rectangle to clearly be undefined.
	/**
	 * A rectangle with negative width and height never intersects anything under
	 * java.awt.Rectangle, so until it is set, the overwrite test in paste never blocks the
	 * single-character delete.
	 */
	private Rectangle rectOverwriteRect = new Rectangle(0,0,-1,-1);//Initialize selection rectangle to clearly be undefined.
	public boolean bSelectionOnScreen = false;
	/**
	 * While true, paste takes the no-selection path even when a selection is shown.
	 */
	public boolean bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;
	private int nMaxLineNumber = 1;
	private BaselineAndFontAttributes nBaselineAndFontAttributes = null;
	private Font font;
	private Font oldfont;
	private boolean bInsertOn = true;//false means pasted text overwrites the char at the caret
	/**
	 * setAllArraysLarger fills null colour slots with this value.
	 */
	public static Color Normal_Text_Color = Color.black;

	/**
	 * Pastes the stored hard selections at the caret as one linked undo group. When a selection is
	 * shown and no mouse drag is under way, the selection is deleted first. In overwrite mode, one
	 * ordinary character at the caret is removed before the paste.
	 */
	public void doMenuPaste() {
		if(! bShowCaret) {
			return;
		}
		// Marks the document as modified before any edit, even if no slot holds anything to paste.
		setSaveMenuAndToolbarButtonToEnabledAndStarTitle();

		if(bSelectionOnScreen && (! bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging)) {
			// Snapshots the caret as the character before it; with nCaret 5 the snapshot uses
			// index 4, and at nCaret 0 the zero-like variant is used.
			if(nCaret - 1 >= 0) {
				setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
			} else {
				setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
			}

			updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
			// Collapses the caret to a single point before the delete and the pastes.
			setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");

			// Copied before the delete, so the intersect test below uses these bounds even if the
			// delete changes rectTotalSelectionRect.
			Rectangle rectangle = new Rectangle(rectTotalSelectionRect);

			delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
			// Overwrite mode also removes one character, but only when rectOverwriteRect does not
			// meet the old selection bounds.
			if(! bInsertOn && (! rectOverwriteRect.intersects(rectangle))) {
				// Needs a character at the caret (nCaret < iCh), and a delimiter, place-holder
				// space or flag there is never removed.
				if(iCh > 0 && nCaret < iCh && (! isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret))) {
					delete_WithNoUpdateOf_CharacterPositioningArrays(new Selection(nCaret, nCaret), "MiddleLink");
				}
			}

			// Trace for slots [A, B, null]: at i=0 both A and B exist, so A is pasted; at i=1 slot
			// 2 is null, so B is pasted; at i=2 slot 2 is null, so the loop breaks. [null, ...]
			// pastes nothing, and three full slots paste all three.
			for(int i=0; i < 3; i++) {
				//Paste the stored hard selections in order, stopping at the first empty slot.
				if(i == 2 || hardSelectionArrayForCopyOrCut[i] == null || hardSelectionArrayForCopyOrCut[i+1] == null) {
					if(i != 2 && hardSelectionArrayForCopyOrCut[i] != null && hardSelectionArrayForCopyOrCut[i+1] == null) {
						paste_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink", i);
					} else if(i == 2 && hardSelectionArrayForCopyOrCut[i] != null) {
						paste_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink", i);
					} else {
						break;
					}
				} else {
					paste_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink", i);
				}
			}
			// Collapses the caret again after the pastes have moved it.
			setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");

			// The second positioning update records the post-edit layout for redo and normal
			// display.
			updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");

			// Closes the linked group with the same caret-minus-one rule as the opening snapshot.
			if(nCaret - 1 >= 0) {
				setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
			} else {
				setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
			}

		} else {
			// No-selection path: no selection is deleted, and the overwrite delete is not checked
			// against any rectangle.
			if(nCaret - 1 >= 0) {
				setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
			} else {
				setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
			}
			updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
			setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");

			if(! bInsertOn) {
				if(iCh > 0 && nCaret < iCh && (! isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret))) {
					delete_WithNoUpdateOf_CharacterPositioningArrays(new Selection(nCaret, nCaret), "MiddleLink");
				}
			}

			for(int i=0; i < 3; i++) {//Paste each stored hard selection until an empty slot.
				if(hardSelectionArrayForCopyOrCut[i] == null) {
					break;
				}
				paste_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink", i);
			}
			// Positioning is brought up to date only once, after all pastes, because the paste
			// calls skip it.
			updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");

			if(nCaret - 1 >= 0) {
				setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
			} else {
				setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
			}
		}//end else for the not-pasting-on-top-of-selection case.
	}

	/**
	 * Raises iMaxArraySize by one step and replaces every data and undo array with a grown version
	 * of that size. Colour slots left null are then set to Normal_Text_Color. It is synchronized,
	 * so two growths on the same panel cannot interleave.
	 */
	private synchronized void setAllArraysLarger() {
		iMaxArraySize += iARRAY_SIZE_INCREASE;
		// The counter has already been raised when this returns early.
		if(iMaxArraySize <= chArray.length) {//Just a safe check in here as well for no needless doing of the below.
			return;
		}
		chArray = (char[])(UtilsForGUI.arrayGrow(chArray, iMaxArraySize));
		sArray = (String[])(UtilsForGUI.arrayGrow(sArray, iMaxArraySize));
		sArrayPath = (String[])(UtilsForGUI.arrayGrow(sArrayPath, iMaxArraySize));
		colorArray = (Color[])(UtilsForGUI.arrayGrow(colorArray, iMaxArraySize));
		iArrayAccumulatedWidth = (int[])(UtilsForGUI.arrayGrow(iArrayAccumulatedWidth, iMaxArraySize));
		bfaArrayBaselineAndFontAttributes = (BaselineAndFontAttributes[])(UtilsForGUI.arrayGrow(bfaArrayBaselineAndFontAttributes, iMaxArraySize));
		undo_chArray = (char[])(UtilsForGUI.arrayGrow(undo_chArray, iMaxArraySize));
		undo_sArray = (String[])(UtilsForGUI.arrayGrow(undo_sArray, iMaxArraySize));
		undo_sArrayPath = (String[])(UtilsForGUI.arrayGrow(undo_sArrayPath, iMaxArraySize));
		undo_colorArray = (Color[])(UtilsForGUI.arrayGrow(undo_colorArray, iMaxArraySize));
		undo_sSourcePlusLinkInfo = (String[])(UtilsForGUI.arrayGrow(undo_sSourcePlusLinkInfo, iMaxArraySize));
		undo_iIndexOfUndoableEditInDefiningArrays = (int[])(UtilsForGUI.arrayGrow(undo_iIndexOfUndoableEditInDefiningArrays, iMaxArraySize));

		// Walks the whole array, so null colours in the old part are filled too; undo_colorArray
		// has the same length because both grow to iMaxArraySize.
		for(int i=0; i < colorArray.length; i++) {
			if(colorArray[i] == null) {
				colorArray[i] = AlgebraEditorJPanel.Normal_Text_Color;
			}
			if(undo_colorArray[i] == null) {
				undo_colorArray[i] = AlgebraEditorJPanel.Normal_Text_Color;
			}
		}
	}//end setAllArraysLarger()

	/**
	 * Empties the undo history. Undo colours become null here, whereas growth fills them with
	 * Normal_Text_Color.
	 */
	public void clearAndResetAllUndoVariables() {
		maxUndoIndex = 0;
		undoIndex = 0;
		// Loops to iMaxArraySize, which matches every undo array's length after each growth.
		for(int i=0; i < iMaxArraySize; i++) {
			undo_chArray[i] = 0;//The null character
			undo_sArray[i] = null;
			undo_sArrayPath[i] = null;
			undo_colorArray[i] = null;
			undo_sSourcePlusLinkInfo[i] = null;
			undo_iIndexOfUndoableEditInDefiningArrays[i] = 0;
		}
	}

	//Getters
	public int get_iCh() {
		return iCh;
	}
	public int get_nCaret() {
		return nCaret;
	}
	public BaselineAndFontAttributes get_nBaselineAndFontAttributes() {
		return nBaselineAndFontAttributes;
	}
	public BaselineAndFontAttributes[] get_bfaArrayBaselineAndFontAttributes() {
		return bfaArrayBaselineAndFontAttributes;
	}
	public int get_nMaxLineNumber() {
		return nMaxLineNumber;
	}
	public Font get_font() {
		return font;
	}
	public Font get_oldfont() {
		return oldfont;
	}
	public int get_iMaxArraySize() {
		return iMaxArraySize;
	}
	public int get_iARRAY_SIZE_INCREASE() {
		return iARRAY_SIZE_INCREASE;
	}
	public int get_iSTART_MAX_ARRAY_SIZE() {
		return iSTART_MAX_ARRAY_SIZE;
	}
	public char[] get_chArray() {
		return chArray;
	}
	public String[] get_sArray() {
		return sArray;
	}
	public String[] get_sArrayPath() {
		return sArrayPath;
	}
	public Color[] get_colorArray() {
		return colorArray;
	}
	public Color[][] get_color2DArrayMarkerPenColor() {
		return color2DArrayMarkerPenColor;
	}
	public int get_maxUndoIndex() {
		return maxUndoIndex;
	}
	public int get_undoIndex() {
		return undoIndex;
	}
	public char[] get_undo_chArray() {
		return undo_chArray;
	}
	public String[] get_undo_sArray() {
		return undo_sArray;
	}
	public String[] get_undo_sArrayPath() {
		return undo_sArrayPath;
	}
	public Color[] get_undo_colorArray() {
		return undo_colorArray;
	}
	public String[] get_undo_sSourcePlusLinkInfo() {
		return undo_sSourcePlusLinkInfo;
	}
	public int[] get_undo_iIndexOfUndoableEditInDefiningArrays() {
		return undo_iIndexOfUndoableEditInDefiningArrays;
	}

	//Setters
	public void set_iCh(int iCh) {
		this.iCh = iCh;
	}
	public void set_nCaret(int nCaret) {
		// Values outside 0..iCh are ignored without notice; with iCh 10, 11 and -1 both leave
		// nCaret unchanged.
		if(nCaret >= 0 && nCaret <= iCh) {
			this.nCaret = nCaret;
		}
	}
	public void set_nMaxLineNumber(int nMaxLineNumber) {
		this.nMaxLineNumber = nMaxLineNumber;
	}
	public void set_font(Font font) {
		// Keeps the previous font in oldfont; the new font must be non-null because getSize is
		// called on it.
		oldfont = this.font;
		this.font = font;
		iWidthOfMostNarrowCharInThisfont = 0;//reset for the new font
		// The size combo box receives the point size as text, for example 12 becomes "12".
		AnalyticMath.cboxFontPtSize.setSelectedItem("" + this.font.getSize());
	}
	public void set_iMaxArraySize(int iMaxArraySize) {
		// Grows one step at a time until the size reaches the request: from 1001, a request for
		// 2500 grows to 2001, then 3001. Smaller requests never shrink anything.
		do {
			if(iMaxArraySize > this.iMaxArraySize) {
				setAllArraysLarger();
			}
		} while(iMaxArraySize > this.iMaxArraySize);
	}
	public void set_chArray(char[] chArray) {
		this.chArray = chArray;
	}
	public void set_iARRAY_SIZE_INCREASE(int iARRAY_SIZE_INCREASE) {
		// Writes a static field through the instance, so the new step applies to every panel.
		this.iARRAY_SIZE_INCREASE = iARRAY_SIZE_INCREASE;
	}
	public void set_iSTART_MAX_ARRAY_SIZE(int iSTART_MAX_ARRAY_SIZE) {
		// Changes only this static value; iMaxArraySize was taken from it when the class loaded
		// and the arrays are not resized.
		this.iSTART_MAX_ARRAY_SIZE = iSTART_MAX_ARRAY_SIZE;
	}
	public void set_sArray(String[] sArray) {
		this.sArray = sArray;
	}
	public void set_sArrayPath(String[] sArrayPath) {
		this.sArrayPath = sArrayPath;
	}
	public void set_colorArray(Color[] colorArray) {
		this.colorArray = colorArray;
	}
	public void set_color2DArrayMarkerPenColor(Color[][] color2DArrayMarkerPenColor) {
		// A null argument throws on .length; a 1xN or Nx1 argument with more than one cell is kept
		// as given.
		if(color2DArrayMarkerPenColor.length == 0 || (color2DArrayMarkerPenColor.length == 1 && color2DArrayMarkerPenColor[0].length == 1)) {
			this.color2DArrayMarkerPenColor = new Color[1][1];
		} else {
			this.color2DArrayMarkerPenColor = color2DArrayMarkerPenColor;
		}
	}
	public void set_iArrayAccumulatedWidth(int[] iArrayAccumulatedWidth) {
		this.iArrayAccumulatedWidth = iArrayAccumulatedWidth;
	}
	public void set_bfaArrayBaselineAndFontAttributes(BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes) {
		this.bfaArrayBaselineAndFontAttributes = bfaArrayBaselineAndFontAttributes;
	}

	/**
	 * Does nothing on an empty text. With no selection, everything is selected first, so the whole
	 * text is deleted. The delete is wrapped in the same Undo/RedoAndNorm link as paste, but
	 * snapshots at nCaret rather than nCaret-1. Afterwards it marks the document modified and
	 * resets the error and auto-calculation displays.
	 */
	public void clear() {
		if(iCh > 0) {
			if(! bSelectionOnScreen) {
				selectAll();
			}
			setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
			updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
			delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
			updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
			setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
			setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
			clearAndSet_NoErrors_taErrorMessages();
			clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();
		}
	}

	public void equal() {
		// Calculation starts only when the selection passes the simplification check; otherwise
		// the check's message replaces the error text.
		Answer answer = isSelectionCapableOfBeingSimplifiedViaBasicAlgebraAndFunctionEvaluation(selOnScreen);
		if(answer.bBoolean) {
			start_doCalculationOnPresentSelectionThread(answer.calculationInfo);
		} else {
			AnalyticMath.taErrorMessages.setText(answer.sErrorMessage);
		}
	}

	public boolean isCharWithThisSArrayValueAPlaceHolderSpace(String s) {
		if(s == null) {
			return false;
		}
		// Exactly six codes count as place-holder spaces.
		if(! s.equals("PXS") && ! s.equals("PNS") && ! s.equals("PDS") && ! s.equals("PTS") && ! s.equals("PVS")
				&& ! s.equals("PRS")) {
			return false;
		}
		return true;
	}

	public boolean isCharAtThisIndexAPlaceHolderSpace(int i) {
		if(sArray[i] == null) {
			return false;
		}
		// i must lie inside sArray; an out-of-range index throws before any code test.
		if(isCharWithThisSArrayValueAPlaceHolderSpace(sArray[i])) {
			return true;
		}
		return false;
	}

	public boolean isCharAtThisIndexAPVSOrPDS(int i) {
		if(sArray[i] == null) {
			return false;
		}
		// Subset of the place-holder codes: only PVS and PDS.
		if(! sArray[i].equals("PVS") && ! sArray[i].equals("PDS")) {
			return false;
		}
		return true;
	}

	//sArray codes: start/end delimiters, place-holder spaces and flags of the editor's structures.
	public static boolean isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(String s) {
		// s must be non-null, because the first equals call is made on it; the full set holds 28
		// codes.
		if(! s.equals("SED") && ! s.equals("SXD") && ! s.equals("PXS") && ! s.equals("EXD") && ! s.equals("EED")
				&& ! s.equals("SFD") && ! s.equals("SND") && ! s.equals("PNS") && ! s.equals("END") && ! s.equals("SDD")
				&& ! s.equals("PDS") && ! s.equals("EDD") && ! s.equals("EFD") && ! s.equals("SMD") && ! s.equals("STD")
				&& ! s.equals("TUF") && ! s.equals("PTS") && ! s.equals("ETD") && ! s.equals("SVD") && ! s.equals("VUF")
				&& ! s.equals("PVS") && ! s.equals("EVD") && ! s.equals("EMD") && ! s.equals("SSD") && ! s.equals("SRD")
				&& ! s.equals("PRS") && ! s.equals("ERD") && ! s.equals("ESD")) {
			return false;
		}
		return true;
	}

	public boolean isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(int i) {
		if(sArray[i] == null) {
			return false;
		}
		String s = sArray[i];
		// The same 28 codes as the static method, but a null slot returns false instead of
		// throwing.
		if(! s.equals("SED") && ! s.equals("SXD") && ! s.equals("PXS") && ! s.equals("EXD") && ! s.equals("EED")
				&& ! s.equals("SFD") && ! s.equals("SND") && ! s.equals("PNS") && ! s.equals("END") && ! s.equals("SDD")
				&& ! s.equals("PDS") && ! s.equals("EDD") && ! s.equals("EFD") && ! s.equals("SMD") && ! s.equals("STD")
				&& ! s.equals("TUF") && ! s.equals("PTS") && ! s.equals("ETD") && ! s.equals("SVD") && ! s.equals("VUF")
				&& ! s.equals("PVS") && ! s.equals("EVD") && ! s.equals("EMD") && ! s.equals("SSD") && ! s.equals("SRD")
				&& ! s.equals("PRS") && ! s.equals("ERD") && ! s.equals("ESD")) {
			return false;
		}
		return true;
	}

	public boolean isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(int i) {
		if(sArray[i] == null) {
			return false;
		}
		String s = sArray[i];
		// The four codes left out of the full set are SED, SFD, SMD and SSD, leaving 24.
		if(! s.equals("SXD") && ! s.equals("PXS") && ! s.equals("EXD") && ! s.equals("EED") && ! s.equals("SND")
				&& ! s.equals("PNS") && ! s.equals("END") && ! s.equals("SDD") && ! s.equals("PDS") && ! s.equals("EDD")
				&& ! s.equals("EFD") && ! s.equals("STD") && ! s.equals("TUF") && ! s.equals("PTS") && ! s.equals("ETD")
				&& ! s.equals("SVD") && ! s.equals("VUF") && ! s.equals("PVS") && ! s.equals("EVD") && ! s.equals("EMD")
				&& ! s.equals("SRD") && ! s.equals("PRS") && ! s.equals("ERD") && ! s.equals("ESD")) {
			return false;
		}
		return true;
	}

	public boolean isCharAtThisIndexADelimiterOrFlagExceptingOuterStartDelimiters(int i) {
		if(sArray[i] == null) {
			return false;
		}
		String s = sArray[i];
		// Leaves out those four codes and also the six place-holder codes, leaving 18.
		if(! s.equals("SXD") && ! s.equals("EXD") && ! s.equals("EED") && ! s.equals("SND") && ! s.equals("END")
				&& ! s.equals("SDD") && ! s.equals("EDD") && ! s.equals("EFD") && ! s.equals("STD") && ! s.equals("TUF")
				&& ! s.equals("ETD") && ! s.equals("SVD") && ! s.equals("VUF") && ! s.equals("EVD") && ! s.equals("EMD")
				&& ! s.equals("SRD") && ! s.equals("ERD") && ! s.equals("ESD")) {
			return false;
		}
		return true;
	}

	public boolean isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(int i) {
		if(sArray[i] == null) {
			return false;
		}
		String s = sArray[i];
		// The four codes left out of the full set here are EED, EFD, EMD and ESD, leaving 24.
		if(! s.equals("SED") && ! s.equals("SXD") && ! s.equals("PXS") && ! s.equals("EXD") && ! s.equals("SFD")
				&& ! s.equals("SND") && ! s.equals("PNS") && ! s.equals("END") && ! s.equals("SDD") && ! s.equals("PDS")
				&& ! s.equals("EDD") && ! s.equals("SMD") && ! s.equals("STD") && ! s.equals("TUF") && ! s.equals("PTS")
				&& ! s.equals("ETD") && ! s.equals("SVD") && ! s.equals("VUF") && ! s.equals("PVS") && ! s.equals("EVD")
				&& ! s.equals("SSD") && ! s.equals("SRD") && ! s.equals("PRS") && ! s.equals("ERD")) {
			return false;
		}
		return true;
	}

	public boolean isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(int i) {
		if(sArray[i] == null) {
			return false;
		}
		String s = sArray[i];
		// Leaves out those four end codes and the six place-holder codes, leaving 18.
		if(! s.equals("SED") && ! s.equals("SXD") && ! s.equals("EXD") && ! s.equals("SFD") && ! s.equals("SND")
				&& ! s.equals("END") && ! s.equals("SDD") && ! s.equals("EDD") && ! s.equals("SMD") && ! s.equals("STD")
				&& ! s.equals("TUF") && ! s.equals("ETD") && ! s.equals("SVD") && ! s.equals("VUF") && ! s.equals("EVD")
				&& ! s.equals("SSD") && ! s.equals("SRD") && ! s.equals("ERD")) {
			return false;
		}
		return true;
	}
}
