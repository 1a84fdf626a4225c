import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener
{
	/**
	 * This decides whether a copy or cut appends to the buffer or replaces it.
	 */
	public boolean bShiftKeyDown=false;
	
	private int nCaret=0;

	public int iCh=0;
	/**
	 * Only the first iCh entries are in use.
	 */
	public String[] sArray=new String[iMaxArraySize];
	
	private int maxUndoIndex=0;
	
	/**
	 * Each entry holds source info and link info, which are read with getSourceInfo and
	 * getLinkInfo. Only indices below maxUndoIndex are scanned.
	 */
	private String[] undo_sSourcePlusLinkInfo=new String[iMaxArraySize];
	
	public boolean bLastInBufferEditWasACopyOrCut=false;
	private Selection selForCopyCut=new Selection(-1,-1);
	/**
	 * There are three slots: slot 0 holds a plain copy, and further slots fill while Shift is
	 * held.
	 */
	public HardSelection[] hardSelectionArrayForCopyOrCut=new HardSelection[3];

	public Selection selOnScreen=new Selection(-1,-1);
	public boolean bSelectionOnScreen=false;
	
	/**
	 * This is the path prefix given to every pasted entry.
	 */
	private String nsPath="Bas";
	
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
}
