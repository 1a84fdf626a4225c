import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class MTextField extends JPanel
implements ActionListener, Runnable,
MouseMotionListener, MouseListener,
PopupMenuListener, KeyListener,FocusListener
{

    private int nCaret = 0;
    
	public int iCh = 0;
	
	/**
	 * These are parallel arrays indexed by char position. Only the first iCh entries hold text,
	 * and capacity is fixed at iMaxArraySize.
	 */
	public String sArray[] = new String[MTextField.iMaxArraySize];
	public String sArrayPath[] = new String[MTextField.iMaxArraySize];
	public Color colorArray[] = new Color[MTextField.iMaxArraySize];
	public int iArrayAccumulatedWidth[] = new int[MTextField.iMaxArraySize];
	public BaselineAndFontAttributes bfaArrayBaselineAndFontAttributes[] = new BaselineAndFontAttributes[MTextField.iMaxArraySize];

	/**
	 * -1,-1 together with bSelectionOnScreen false means no selection.
	 */
	public Selection selOnScreen = new Selection(-1,-1);
	public boolean bSelectionOnScreen = false;//false=>no selection

	//Caret Variables
	private int nLineNumberCaret = 1;//Line numbers start from one
	private int nMaxLineNumber = 1;
	
	private String nsArrayValue = "Nil";
	private String nsPath = "Bas";
	private int nFontStyle = 0;
	private BaselineAndFontAttributes nBaselineAndFontAttributes = null;

	//State saved when the baseline is turned on
	private String old_nsPath = "Bas";
	private String old_sPathLeft = "Bas";
	private String old_sPathRight = "Bas";
	private int old_nCaret = 0;
 
	private String nsLastNetPathAlteringButtonPress="Off";
	private String nsPath_BeforeUpdate = "Bas";
	private int nPAButtonCount = 0;

	private Font font;
	private Color Normal_Text_Color = Color.black;
	
	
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
	
}
