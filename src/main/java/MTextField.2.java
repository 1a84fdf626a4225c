import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener {
	
	private boolean bUpdateUndoArrays = true;
	private int nCaret = 0;
	public int iCh = 0;
	public char[] chArray = new char[iMaxArraySize];
	public String[] sArray = new String[iMaxArraySize];
	public String[] sArrayPath = new String[iMaxArraySize];
	public Color[] colorArray = new Color[iMaxArraySize];
	public Selection selOnScreen = new Selection(-1, -1);
	public Rectangle rectTotalSelectionRect = new Rectangle(0,0,-1,-1);
	public int iSelStartIndex = -1;
	public boolean bSelectionInProgress = false;
	public boolean bSelectionOnScreen = false;
	private int iINITIAL_FONT_PT_SIZE = 16;
	private int iINITIAL_FONT_STYLE = Font.PLAIN;
	private Font font;
	private Color Normal_Text_Color = Color.black;
	private Color Selection_Color = Color.blue;
	private Color Selected_Text_Color = Color.white;
	public static JPopupMenu popupMenu_Editor;
	public static JMenuItem popupMenuItem_ShowKeypad;
	private boolean bDisplayShowKeypadInPopup_mtfFind = false;
	private boolean bDisplayShowKeypadInPopup_mtfReplaceWith = false;
	private boolean bDisplayShowKeypadInPopup_mtfHorizontalVariable = false;
	private boolean bShowTheCaret = true;
	private boolean bEditable = false;
	private boolean bShowBorder = true;
	private boolean bSetLeadingSpaceOnNonEditableMTFs = true;
	private int iHorizontalJustification = 1;
	private Color colorBackground = Color.white;
	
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

}
