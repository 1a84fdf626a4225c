import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuListener;

public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener,
        MouseListener, PopupMenuListener, KeyListener, FocusListener {


	public int iCh = 0;

	/**
	 * Shared by every character and undo array, so they all keep the same length.
	 */
	private static int iMaxArraySize = MTextField.iSTART_MAX_ARRAY_SIZE;

	public char[] chArray = new char[iMaxArraySize];
	public String[] sArray = new String[iMaxArraySize];
	public String[] sArrayPath = new String[iMaxArraySize];
	public Color[] colorArray = new Color[iMaxArraySize];
	public Selection selOnScreen = new Selection(-1, -1);

	private String nsArrayValue = "Nil";
	private String nsPath = "Bas";
	private boolean bUpdateUndoArrays = true;
	private int nCaret = 0;

	private int maxUndoIndex = 0;
	private int undoIndex = 0;

 	private char[] undo_chArray = new char[iMaxArraySize];
	private String[] undo_sArray = new String[iMaxArraySize];
	private String[] undo_sArrayPath = new String[iMaxArraySize];
	private Color[] undo_colorArray = new Color[iMaxArraySize];
	private String[] undo_sSourcePlusLinkInfo = new String[iMaxArraySize];
	private int[] undo_iIndexOfUndoableEditInDefiningArrays = new int[iMaxArraySize];

	public static JPopupMenu popupMenu_Editor;
	private JMenuItem popupMenuItem_Paste;
	private JMenuItem popupMenuItem_Delete;
	public static JMenuItem popupMenuItem_Undo;
	public static JMenuItem popupMenuItem_Redo;
	public static JMenuItem popupMenuItem_ShowKeypad;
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

}
