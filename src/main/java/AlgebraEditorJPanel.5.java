import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements ActionListener, Printable, KeyListener, MouseListener, MouseMotionListener, PopupMenuListener {
	private int nCaret = 0;
	public int iCh = 0; //Number of entries in use in sArray.
	private int nMaxLineNumber = 1;
	public static int iAdditionToZBaseline = 0;
	public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];
	public String[] sArray = new String[iMaxArraySize]; //An array which stores the characters.
	public String[] sArrayPath = new String[iMaxArraySize];
	public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
	private String nsArrayValue = "Nil";
	private String nsPath = "Bas";
	private int nFontStyle = Font.PLAIN;
	private BaselineAndFontAttributes nBaselineAndFontAttributes = null;
	private Font font;
	private int iTopMargin;
		
	private boolean isCharWithThisPathANumerator(String sPath)
	{
		if(doesThisPathEndWithThisSubPath(sPath, "Num") == true)
			return true;
		else
			return false;
	}
	
	
	private boolean isCharWithThisPathInOutermostNumerator(String sPath)
	{
		//Returns true if the first 'Num' or 'Den' in the path is a 'Num'.
		String[] saLocalPathArray = createStringArrayFromThisCommaDelimitedString(sPath);
		boolean bReturnValue = false;
		int k;
		for(k = 0; k < saLocalPathArray.length; k++)
		{
			if(saLocalPathArray[k].equals("Num") == true)
			{
				bReturnValue = true;
				break;
			}
			else if(saLocalPathArray[k].equals("Den") == true)
			{
				bReturnValue = false;
				break;
			}
		}
		
		saLocalPathArray = null;//Free memory.
		if(bReturnValue == true)
			return true;
		else
			return false;
	} 
	
	
	public int getNumberOfNumAndDenDefinitionsInThisPath(String sPath)
	{	
		//Counts the 'Num' and 'Den' elements of the path, e.g. two for a path
		//holding one 'Num' and one 'Den'.
		
		String[] saLocalPathArray = createStringArrayFromThisCommaDelimitedString(sPath);
		int iCountedNumAndDenDefinitions = 0;
		int k;
		for(k = 0; k < saLocalPathArray.length; k++)
		{
			if(saLocalPathArray[k].equals("Num") == true || saLocalPathArray[k].equals("Den") == true)
				++iCountedNumAndDenDefinitions;
		}
		saLocalPathArray = null;//Free memory.
		return iCountedNumAndDenDefinitions;
	}
	
	
	private void removeEveryNumAndDenDelimiterAfterFirstOfCharAtThisIndex_LinkableMiddleLinkOnly(int iIndex)
	{
		//This method is to cause a char to be a non element of any fractions other than
		//its outermost fraction. This method is meant only for use with 'middle link'
		//undoable editor actions as it is intended only for use internally.
		
		//Get path.
		String sPathOfChar = sArrayPath[iIndex];
		
		//Convert path to array of path elements.
		String[] saPathArrayOfChar = createStringArrayFromThisCommaDelimitedString(sPathOfChar);
		
		//Create another array of path elements.
		String[] saNewPathArrayOfChar = new String[saPathArrayOfChar.length];
		
		//Copy the portion of first array to the second, up until to and including the first 'Num' or 'Den'
		//then do not copy any occurences of 'Num' or 'Den'
		boolean bFoundFirstFractionNumAtPath = false;
		int iIndexInPathOfFirstFractionNum = -1; //Initializing with an invalid value.
		int k;
		for(k = 0; k < saPathArrayOfChar.length; k++)
		{
			if(bFoundFirstFractionNumAtPath == false && (saPathArrayOfChar[k].equals("Num") == true || saPathArrayOfChar[k].equals("Den") == true))
			{
				bFoundFirstFractionNumAtPath = true;
				iIndexInPathOfFirstFractionNum = k;
				
				//Copy array up until to and including the first 'Num' or 'Den'
				int m;
				for(m = 0; m <= iIndexInPathOfFirstFractionNum; m++)
				{
					saNewPathArrayOfChar[m] = saPathArrayOfChar[m];
				}
			}
			
			if(bFoundFirstFractionNumAtPath == true && k > iIndexInPathOfFirstFractionNum)
			{
				//Copy of array after and beyond the first 'Num' or 'Den'
				if(saPathArrayOfChar[k].equals("Num") == false && saPathArrayOfChar[k].equals("Den") == false)
					saNewPathArrayOfChar[k] = saPathArrayOfChar[k];
			}
		}//for
		
		//Convert the newly created or updated array to a string of the updated path.
		String sNewPathOfChar = createCommaDelimitedStringFromThisArrayOfStrings(saNewPathArrayOfChar);
		
		//Replace current path string with new updated path string.
		convertThePathAtThisIndexToThisNewPath_Linkable(iIndex, sNewPathOfChar, sPathOfChar, "MiddleLink");
		
		//Free memory.
		saPathArrayOfChar = null;
		saNewPathArrayOfChar = null;
		sPathOfChar = null;
		sNewPathOfChar = null;
	}
	
	
	private void convertThePathAtThisIndexToThisNewPath_Linkable(int iIndex, String sNewPath, String sOldPath, String sLinkIdentifier)
	{  //This method sends a char to a new path and updates the undo and redo arrays,
		//also accepts a link identifier to identify the undoable action.
		
		if(sLinkIdentifier == null || isLinkIdentifierValid(sLinkIdentifier) == false)
			System.out.println("(sLinkIdentifier == null) Not allowed - debugging code");
		
		//Accepts a character path and index for the character at that path.
		updateUndoArrays('\u0000', sOldPath, sNewPath, null, "convertThePathAtThisIndexToThisNewPath_Linkable|" + sLinkIdentifier, iIndex);
		
		//The undoable action on the undo and redo arrays has been recorded
		//here convert the current or given char to the new path.
		//Set new path at this index.
		convertThePathAtThisIndexToThisNewPath(iIndex, sNewPath);
	}
	
	private void convertThePathAtThisIndexToThisNewPath(int iIndex, String sNewPath)
	{  //This method accepts a single character index, and then changes its path,
		//accepts the new path value as a comma delimited string.
		
		//Set new path at this index.
		sArrayPath[iIndex] = sNewPath;
	}
	
	
	
	public synchronized BaselineAndFontAttributes getZBaselineAndFontAttributesForThisLine(int iLine, Graphics g)
	{  //This method calculates the baseline, font, ascent, descent, and height (largest vertical extent)
		//for this line of the algebra editor using the given graphics object.
		
		//Set graphics object to font suitable for the editor.
		Font originalFontRef = g.getFont();
		g.setFont(font);
		
		//Calculate the baseline
		int iBaseline = iLine * (g.getFontMetrics().getHeight() + (g.getFontMetrics().getAscent() / 2) + iAdditionToZBaseline);
		
		//Get font attributes from the graphics object
		FontMetrics fm = g.getFontMetrics();
		int iAscent = fm.getAscent();
		int iDescent = fm.getDescent();
		int iHeight = fm.getHeight();
		
		//Reset graphics object to its original font.
		g.setFont(originalFontRef);
		
		originalFontRef = null;
		fm = null;
		
		//Create and return the baseline and font attributes.
		return(new BaselineAndFontAttributes(iBaseline, font, iAscent, iDescent, iHeight));
	}
	
	
	public synchronized BaselineAndFontAttributes getZBaselineAndFontAttributesForThisLine(int iLine)
	{  //This method calculates the baseline, font, ascent, descent, and height (largest vertical extent)
		//for this line of the algebra editor using a graphics object obtained from getGraphics().
		
		Graphics g = getGraphics();
		
		//Set graphics object to font suitable for the editor.
		Font originalFontRef = g.getFont();
		g.setFont(font);
		
		//Calculate the baseline
		int iBaseline = iLine * (g.getFontMetrics().getHeight() + (g.getFontMetrics().getAscent() / 2) + iAdditionToZBaseline);
		
		//Get font attributes from the graphics object
		FontMetrics fm = g.getFontMetrics();
		int iAscent = fm.getAscent();
		int iDescent = fm.getDescent();
		int iHeight = fm.getHeight();
		
		//Reset graphics object to its original font.
		g.setFont(originalFontRef);
		
		originalFontRef = null;
		fm = null;
		
		g.dispose();
		
		//Create and return the baseline and font attributes.
		return(new BaselineAndFontAttributes(iBaseline, font, iAscent, iDescent, iHeight));
	}
	
	
		
	public int getWidthOfCharacterAtThisIndex(int iIndex)
	{
		int iWidthToPutThisIndexsCharForDisplay = 0;
		
		if(sArray[iIndex] != null && sArray[iIndex].equals("SVD") == true)
		{
			//Get the matching 'STD'
			int iSTDIndex = getIndexOfSTDWithSVDAtThisIndex(iIndex);
			if(iSTDIndex - 1 >=0)
			{
				iWidthToPutThisIndexsCharForDisplay = iArrayAccumulatedWidth[iSTDIndex] - iArrayAccumulatedWidth[iSTDIndex - 1];
			}
			else
			{
				iWidthToPutThisIndexsCharForDisplay = iArrayAccumulatedWidth[iSTDIndex];
			}
		}
		else if(sArray[iIndex] != null && sArray[iIndex].equals("SDD") == true)
		{
			//Get the matching 'SFD'
			int iSFDIndex = getIndexOfSFDWithSDDAtThisIndex(iIndex);
			iWidthToPutThisIndexsCharForDisplay = iArrayAccumulatedWidth[iIndex] - iArrayAccumulatedWidth[iSFDIndex];
		}
		else
		{
			if(iIndex - 1 >=0)
				iWidthToPutThisIndexsCharForDisplay = iArrayAccumulatedWidth[iIndex] - iArrayAccumulatedWidth[iIndex - 1];
			else
				iWidthToPutThisIndexsCharForDisplay = iArrayAccumulatedWidth[iIndex]; //iIndex == 0
		}
		
		return iWidthToPutThisIndexsCharForDisplay;
	}
	
	
	
	public int getXPositionForLHSOfEMDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(int iIndex)
	{
		//Obtains the x position of the emd: the larger of the accumulated widths
		//at the matching 'ETD' and at the char to the left of the emd.
		
		int iXPositionOfETD__Return = 0;
		
		int iIndexOfCharLeftOfEMD = iIndex -1;
		int iETDIndex = getIndexOfETDWithEVDAtThisIndex(iIndexOfCharLeftOfEMD);
		
		if(iArrayAccumulatedWidth[iETDIndex] >= iArrayAccumulatedWidth[iIndexOfCharLeftOfEMD])
			iXPositionOfETD__Return = iArrayAccumulatedWidth[iETDIndex];
		else
			iXPositionOfETD__Return = iArrayAccumulatedWidth[iIndexOfCharLeftOfEMD];
		
		return iXPositionOfETD__Return;
	}
	
	
	public int getXPositionForLHSOfEFDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(int iIndex)
	{
		//Obtains the x position of the efd: the larger of the accumulated widths
		//at the matching 'END' and at the char to the left of the efd.
		
		int iXPositionOfETDReturn = 0;
		
		int iIndexOfCharLeftOfEFD = iIndex -1;
		int iETDIndex = getIndexOfENDWithEDDAtThisIndex(iIndexOfCharLeftOfEFD);
		
		if(iArrayAccumulatedWidth[iETDIndex] >= iArrayAccumulatedWidth[iIndexOfCharLeftOfEFD])
			iXPositionOfETDReturn = iArrayAccumulatedWidth[iETDIndex];
		else
			iXPositionOfETDReturn = iArrayAccumulatedWidth[iIndexOfCharLeftOfEFD];

		return iXPositionOfETDReturn;
	}
	
	
	public synchronized void setCaretNVariablesForThisCharIndex(int nIndex)
	{ //Sets nsArrayValue, nsPath, the font style and the baseline and font attributes
		//of the caret from the character at this index.
				
		if(nIndex < 0 || nIndex > iCh - 1)
		{  //Use regular character baseline and font attributes, nsArrayValue = "Nil", and nsPath = "Bas"
			setCaretNVariablesToZeroLikeRegChar();
		}
		else
		{  
			nsArrayValue = "Nil"; //Initializing field.
			
			if(sArray[nIndex] != null && sArray[nIndex].equals("Brk"))
				nsArrayValue = sArray[nIndex];
			else
				nsArrayValue = "Nil";
			
			if(sArrayPath[nIndex] != null)
				nsPath = sArrayPath[nIndex];
			
			if(sArray[nIndex] != null && doesThisCommaDelimitedStringContain(sArray[nIndex], "VBo") == true)
				nFontStyle = Font.BOLD;
			else
				nFontStyle = Font.PLAIN;
						
			if(bfaArrayBaselineAndFontAttributes[nIndex] != null)
				nBaselineAndFontAttributes = bfaArrayBaselineAndFontAttributes[nIndex];
			else
				nBaselineAndFontAttributes = getZBaselineAndFontAttributesForThisLine(1);
			
			setStatusBarPathAndEmbellishmentInfoOfCaret();
			setKeyPadButtonOnStatesOfCaret();
		} //if(nIndex < 0 || nIndex > iCh - 1)
	}
	
	
	
	public synchronized void setCaretNVariablesToZeroLikeRegChar()
	{
		//Use regular character baseline and font attributes, nsArrayValue = "Nil", and nsPath = "Bas"
		nsArrayValue = "Nil";
		nsPath = "Bas"; 
		nBaselineAndFontAttributes = getZBaselineAndFontAttributesForThisLine(1);
				
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()//Runnable
			{
				setStatusBarPathAndEmbellishmentInfoOfCaret();
				setKeyPadButtonOnStatesOfCaret();
			}
		});
	}
	
	
	public boolean willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(int iIndex)
	{
		//The return value of this method should indicate whether the caret vertical position or caret height would change.
		
		boolean bWillSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight = false;
		
		if(sArray[iIndex] != null && sArray[iIndex].equals("STD")
				&& isTUFinPlaceInTensorWithSMDAtThisIndex(iIndex - 1) == true)
		{
			//A tensor umbrella field keeps the same baseline and font
			//no matter what occurs inside of it.
			return false;
		}
		
		else if(sArray[iIndex] != null && sArray[iIndex].equals("ETD")
				&& isTUFinPlaceInTensorWithSMDAtThisIndex(getIndexOfSMDWithETDAtThisIndex(iIndex)) == true)
		{
			//A tensor umbrella field keeps the same baseline and font
			//no matter what occurs inside of it.
			return false;
		}
		else
		{
			if(iCh > 0 && iIndex == iCh)
				iIndex = iCh - 1;
			
			if(iIndex > iCh)
				System.out.println("PROBLEM 1. in willSettingCaretNVariablesForThisIndexAlterThePresentBaselineOfTheCaret(..); iIndex > iCh");
			if(iIndex < 0)
				System.out.println("PROBLEM 2. in willSettingCaretNVariablesForThisIndexAlterThePresentBaselineOfTheCaret(..); iIndex < 0");
		  
			BaselineAndFontAttributes presentValueBaselineAndFontAttributesOfThisIndex;
			if(bfaArrayBaselineAndFontAttributes[iIndex] != null)
				presentValueBaselineAndFontAttributesOfThisIndex = bfaArrayBaselineAndFontAttributes[iIndex];
			else
				presentValueBaselineAndFontAttributesOfThisIndex = getZBaselineAndFontAttributesForThisLine(1);
			
			if(presentValueBaselineAndFontAttributesOfThisIndex.iBaseline != nBaselineAndFontAttributes.iBaseline
					|| presentValueBaselineAndFontAttributesOfThisIndex.fFont.getSize() != nBaselineAndFontAttributes.fFont.getSize())
			{
				bWillSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight = true;
				presentValueBaselineAndFontAttributesOfThisIndex = null;
				
				return bWillSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight;
			}
			else
			{
				bWillSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight = false;
				presentValueBaselineAndFontAttributesOfThisIndex = null;
				
				return bWillSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight;
			}
		} 
	}
	
	
	public boolean willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight()
	{
		//The return value of this method should indicate whether the caret vertical position or caret height would change.
		
		boolean bWillSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight = false;
		BaselineAndFontAttributes presentValueBaselineAndFontAttributesOfThisIndex;
		presentValueBaselineAndFontAttributesOfThisIndex = getZBaselineAndFontAttributesForThisLine(1);
		
		if(presentValueBaselineAndFontAttributesOfThisIndex.iBaseline != nBaselineAndFontAttributes.iBaseline
			|| presentValueBaselineAndFontAttributesOfThisIndex.fFont.getSize() != nBaselineAndFontAttributes.fFont.getSize()
				|| presentValueBaselineAndFontAttributesOfThisIndex.iAscent != nBaselineAndFontAttributes.iAscent
					|| presentValueBaselineAndFontAttributesOfThisIndex.iDescent != nBaselineAndFontAttributes.iDescent
						|| presentValueBaselineAndFontAttributesOfThisIndex.iHeight != nBaselineAndFontAttributes.iHeight)
		{
			bWillSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight = true;
		}
		else
		{
			bWillSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight = false;
		}
		
		presentValueBaselineAndFontAttributesOfThisIndex = null;
	
		return bWillSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight;
	}
	
	
	
	public int getLineThatMouseWasLeftClickedIn(Point mouseAABSPoint)
	{
		int i;
		int sTopY;
		int sBottomY;
		
		int iLineCount = 0;
		int iWhichLine = 0;
		if(mouseAABSPoint.y < iTopMargin)
			iWhichLine = 1;
		else if(mouseAABSPoint.y < nMaxLineNumber * iTopMargin)
		{
			for(i = 1; i <= nMaxLineNumber; i++) //i = line number.
			{

				iLineCount = i;
				
				sTopY = iLineCount * iTopMargin;
				sBottomY = (iLineCount + 1) * iTopMargin;
				if(mouseAABSPoint.y >= sTopY && mouseAABSPoint.y < sBottomY)
				{
					//Return this line.
					return i;
				}
				else
				{
					//Test next line with for loop
					continue;
				}
			}
		}
		else
	    {
	    	iWhichLine = nMaxLineNumber;
	    }
	    
		return iWhichLine;
	}

	
	public int getIndexOfFirstCRorLWMarkingStartOfLine(int iLine)
	{
		//Returns the index of the 'CR' or 'LW' that marks the start of this line,
		//found by counting 'CR' and 'LW' markers up to iLine - 1, or -1 for the first line.
	    int iLocalIt;
	    int iLocalCount = 0;
	    
	    if(iLine == 1)
	    {
	    	return -1;
	    }
	    
	    for(iLocalIt = 0, iLocalCount = 0; ;iLocalIt++)
	    {
	    	if(isIndexThatOfACRtOrCRbOrLWpOrLWb(iLocalIt) == true)
	    	{
	    		iLocalCount++;
		    	if(iLocalCount == iLine - 1)
		    	{
		    		return iLocalIt;
		    	}
	    	}
	    	else
	    	{
	    		//Nothing to do here, just iterate.
	    	}
	    	
	    	if(iLocalCount == iLine - 1)
	    		break;
	    }
	    
	    return iLocalIt;
	}
	
	
	public int getIndexOfLastCRMarkingEndOfLine(int iLine)
	{
		//Returns the index of the 'CR' or 'LW' marking the right edge of this line,
		//found by counting markers up to iLine, or -1 for the last line.
		if(iLine == nMaxLineNumber)
		{
			//Return - 1 for the end of the string.
			return -1;
		}

	    int iLocalIt;
	    int iLocalCount = 0;
	    for(iLocalIt = 0, iLocalCount = 0; ; )
	    {
	    	if(isIndexThatOfACRtOrCRbOrLWpOrLWb(iLocalIt) == true)
	    	{
	    		iLocalCount++;
	    		if(iLocalCount == iLine)
	    		{
	    			return iLocalIt;
	    		}
	    	}
	    	else
	    	{
	    		//Nothing to do here, just iterate.
	    	}
	    	iLocalIt++;
    		if(iLocalCount == iLine)
    			break;
	    }
	    
	    return iLocalIt;
	}
	
	
	
	public void setTextFieldAsFirstComponentInStatusBar()
	{  
		AnalyticMath.statusBarJPanel.setTextFieldAsFirstComponentInStatusBar();
	}

	public void setProgressBarAsFirstComponentInStatusBar()
	{
		AnalyticMath.statusBarJPanel.setProgressBarAsFirstComponentInStatusBar();
	}
	
	
	
	public void setKeyPadButtonOnStatesOfCaret()
	{
		//This method sets the colors of the buttons on the keypad
		//from the path of the caret and the embellishments of the char to its left.
		
		Color colorActionIsOn;
		if(AnalyticMath.sCurrentLookAndFeel.equals("com.sun.java.swing.plaf.motif.MotifLookAndFeel") == true)
		{
			colorActionIsOn = Color.yellow;
		}
		else
		{
		    colorActionIsOn = Color.yellow;
		}
		
		Color colorActionIsOff;
		colorActionIsOff = UIManager.getColor("Button.background");
		
		if(doesThisPathContain(nsPath, "Exp") == true)
		{
			AnalyticMath.buttonExponent.setBackground(colorActionIsOn);
		}
		else
		{
			AnalyticMath.buttonExponent.setBackground(colorActionIsOff);
		}
		
		if(doesThisPathContain(nsPath, "Num") == true || doesThisPathContain(nsPath, "Den") == true)
		{
			AnalyticMath.buttonFraction.setBackground(colorActionIsOn);
		}
		else
		{
			AnalyticMath.buttonFraction.setBackground(colorActionIsOff);
		}
		
		if(doesThisPathContain(nsPath, "Cov") == true && isCaretInsideTheComponentsOfACovariantTensor() == true)
		{
			AnalyticMath.buttonSubscript.setBackground(colorActionIsOn);
		}
		else
		{
			AnalyticMath.buttonSubscript.setBackground(colorActionIsOff);
		}
		
		if(doesThisPathContain(nsPath, "Con") == true && isCaretInsideTheComponentsOfAContravariantTensor() == true)
		{
			AnalyticMath.buttonSuperscript.setBackground(colorActionIsOn);
		}
		else
		{
			AnalyticMath.buttonSuperscript.setBackground(colorActionIsOff);
		}
		
		if((doesThisPathContain(nsPath, "Cov") == true || doesThisPathContain(nsPath, "Con") == true) && isCaretInsideTheComponentsOfAMixedTensor() == true)
		{
			AnalyticMath.buttonSubscriptSuperscript.setBackground(colorActionIsOn);
		}
		else
		{
			AnalyticMath.buttonSubscriptSuperscript.setBackground(colorActionIsOff);
		}

		if(getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCaret() != -1)
		{
			AnalyticMath.buttonSquareRoot.setBackground(colorActionIsOn);
		}
		else
		{
			AnalyticMath.buttonSquareRoot.setBackground(colorActionIsOff);
		}
		
		//The embellishment buttons reflect the char just left of the caret.
		int iEmbellishmentCharIndexLeftOfCaret = -1;
		if(nCaret - 1 >= 0)
			iEmbellishmentCharIndexLeftOfCaret = nCaret - 1;
		
		if(nCaret != 0 && iEmbellishmentCharIndexLeftOfCaret != -1 && sArray[iEmbellishmentCharIndexLeftOfCaret] != null
				&& doesThisSArrayValueContainCharEmbellishments(sArray[iEmbellishmentCharIndexLeftOfCaret]) == true)
		{
			if(doesThisSArrayValueContain(sArray[iEmbellishmentCharIndexLeftOfCaret], "Bar") == true
					&& nsPath.equals(sArrayPath[iEmbellishmentCharIndexLeftOfCaret]) == true)
			{
				AnalyticMath.buttonBar.setBackground(colorActionIsOn);
			}
			else
			{
				AnalyticMath.buttonBar.setBackground(colorActionIsOff);
			}
			
			
			if(doesThisSArrayValueContain(sArray[iEmbellishmentCharIndexLeftOfCaret], "Hat") == true
					&& nsPath.equals(sArrayPath[iEmbellishmentCharIndexLeftOfCaret]) == true)
			{
				AnalyticMath.buttonHat.setBackground(colorActionIsOn);
			}
			else
			{
				AnalyticMath.buttonHat.setBackground(colorActionIsOff);
			}
			
			
			if(doesThisSArrayValueContain(sArray[iEmbellishmentCharIndexLeftOfCaret], "Tld") == true
					&& nsPath.equals(sArrayPath[iEmbellishmentCharIndexLeftOfCaret]) == true)
			{
				AnalyticMath.buttonTilde.setBackground(colorActionIsOn);
			}
			else
			{
				AnalyticMath.buttonTilde.setBackground(colorActionIsOff);
			}
			
			
			if(doesThisSArrayValueContain(sArray[iEmbellishmentCharIndexLeftOfCaret], "VBo") == true
					&& nsPath.equals(sArrayPath[iEmbellishmentCharIndexLeftOfCaret]) == true)
			{
				AnalyticMath.buttonVectorBold.setBackground(colorActionIsOn);
			}
			else
			{
				AnalyticMath.buttonVectorBold.setBackground(colorActionIsOff);
			}
			
			
			if(doesThisSArrayValueContain(sArray[iEmbellishmentCharIndexLeftOfCaret], "VSy") == true
					&& nsPath.equals(sArrayPath[iEmbellishmentCharIndexLeftOfCaret]) == true)
			{
				AnalyticMath.buttonVectorSymbol.setBackground(colorActionIsOn);
			}
			else
			{
				AnalyticMath.buttonVectorSymbol.setBackground(colorActionIsOff);
			}
			
			
			if(doesThisSArrayValueContain(sArray[iEmbellishmentCharIndexLeftOfCaret], "Dt1") == true
					&& nsPath.equals(sArrayPath[iEmbellishmentCharIndexLeftOfCaret]) == true)
			{
				AnalyticMath.buttonDot.setBackground(colorActionIsOn);
			}
			else
			{
				AnalyticMath.buttonDot.setBackground(colorActionIsOff);
			}
			
			
			if(doesThisSArrayValueContain(sArray[iEmbellishmentCharIndexLeftOfCaret], "Dt2") == true
					&& nsPath.equals(sArrayPath[iEmbellishmentCharIndexLeftOfCaret]) == true)
			{
				AnalyticMath.buttonDoubleDot.setBackground(colorActionIsOn);
			}
			else
			{
				AnalyticMath.buttonDoubleDot.setBackground(colorActionIsOff);
			}
			
			
			if(doesThisSArrayValueContain(sArray[iEmbellishmentCharIndexLeftOfCaret], "OCi") == true
					&& nsPath.equals(sArrayPath[iEmbellishmentCharIndexLeftOfCaret]) == true)
			{
				AnalyticMath.buttonOpenCircle.setBackground(colorActionIsOn);
			}
			else
			{
				AnalyticMath.buttonOpenCircle.setBackground(colorActionIsOff);
			}
			
			
			if(doesThisSArrayValueContain(sArray[iEmbellishmentCharIndexLeftOfCaret], "SPm") == true
					&& nsPath.equals(sArrayPath[iEmbellishmentCharIndexLeftOfCaret]) == true)
			{
				AnalyticMath.buttonSinglePrime.setBackground(colorActionIsOn);
			}
			else
			{
				AnalyticMath.buttonSinglePrime.setBackground(colorActionIsOff);
			}
			
			
			if(doesThisSArrayValueContain(sArray[iEmbellishmentCharIndexLeftOfCaret], "DPm") == true
					&& nsPath.equals(sArrayPath[iEmbellishmentCharIndexLeftOfCaret]) == true)
			{
				AnalyticMath.buttonDoublePrime.setBackground(colorActionIsOn);
			}
			else
			{
				AnalyticMath.buttonDoublePrime.setBackground(colorActionIsOff);
			}
		}
		else
		{
			AnalyticMath.buttonBar.setBackground(colorActionIsOff);
			AnalyticMath.buttonHat.setBackground(colorActionIsOff);
			AnalyticMath.buttonTilde.setBackground(colorActionIsOff);
			AnalyticMath.buttonVectorBold.setBackground(colorActionIsOff);
			AnalyticMath.buttonVectorSymbol.setBackground(colorActionIsOff);
			AnalyticMath.buttonDot.setBackground(colorActionIsOff);
			AnalyticMath.buttonDoubleDot.setBackground(colorActionIsOff);
			AnalyticMath.buttonOpenCircle.setBackground(colorActionIsOff);
			AnalyticMath.buttonSinglePrime.setBackground(colorActionIsOff);
			AnalyticMath.buttonDoublePrime.setBackground(colorActionIsOff);
		}
	}
	
	
	
		
	public void setStatusBarPathAndEmbellishmentInfoOfCaret()
	{  //This presents info to the user about both
		//the level in the path that the caret is in
		//and also whether the char to the left of the caret is embellished.
		//Note that this info depends on the value of 'String nsPath',
		//so set 'String nsPath' as necessary before calling this method.
		if(nsPath == null)
			return;
		
		String[] saPathArray = createStringArrayFromThisCommaDelimitedString(nsPath);
		String sAddUpTxt = "";
		
		if(saPathArray.length == 1)
			sAddUpTxt = "Baseline";
		else
		{
			int iIt;
			for(iIt = 1; iIt < saPathArray.length; iIt++)
			{  //Start at the second place in index and so on if there is more.
				if(saPathArray[iIt].equals("Exp") == true)
				{
					if(iIt == 1)
					{
						//It is the first in mark., e.g., append "Exponent".
						sAddUpTxt = sAddUpTxt + "Exponent";
					}
					else
					{
						//It is the second or greater in mark., e.g., append "-Exponent".
						sAddUpTxt = sAddUpTxt + "-Exponent";
					}
				}
				else if(saPathArray[iIt].equals("Num") == true)
				{
					if(iIt == 1)
					{
						//It is the first in mark., e.g., append "Numerator".
						sAddUpTxt = sAddUpTxt + "Numerator";
					}
					else
					{
						//It is the second or greater in mark., e.g., append "-Numerator".
						sAddUpTxt = sAddUpTxt + "-Numerator";
					}
				}
				else if(saPathArray[iIt].equals("Den") == true)
				{	
					if(iIt == 1)
					{  //It is the first in mark., e.g., append "Denominator".
						sAddUpTxt = sAddUpTxt + "Denominator";
					}
					else
					{  //It is the second or greater in mark., e.g., append "-Denominator".
						sAddUpTxt = sAddUpTxt + "-Denominator";
					}
				}
				else if(saPathArray[iIt].equals("Cov") == true)
				{
					if(iIt == 1)
					{
						//It is the first in mark., e.g., append "Subscript".
						sAddUpTxt = sAddUpTxt + "Subscript";
					}
					else
					{
						//It is the second or greater in mark., e.g., append "-Subscript".
						sAddUpTxt = sAddUpTxt + "-Subscript";
					}
				}
				else if(saPathArray[iIt].equals("Con") == true)
				{
					if(iIt == 1)
					{
						//It is the first in mark., e.g., append "Superscript".
						sAddUpTxt = sAddUpTxt + "Superscript";
					}
					else
					{  //It is the second or greater in mark., e.g., append "-Superscript".
						sAddUpTxt = sAddUpTxt + "-Superscript";
					}
				}
				else if(saPathArray[iIt].equals("Sqr") == true)
				{
					if(nCaret - 1 >= 0 && sArray[nCaret - 1].equals("ERD") == false)
					{  //Not shown when the char to the left of the caret is the 'ERD'.
						if(iIt == 1)
						{  //It is the first in mark., e.g., append "Square Root".
							sAddUpTxt = sAddUpTxt + "Square Root";
						}
						else
						{  //It is the second or greater in mark., e.g., append "-Square Root".
							sAddUpTxt = sAddUpTxt + "-Square Root";
						}
					}
				}
			} //for(iIt = 1; iIt < saPathArray.length; iIt++)
		} //Else It's more than just "Baseline" so add to it, e.g. "Exponent-?".
		saPathArray = null;
		
		if(nCaret - 1 >= 0 && doesThisSArrayValueContainCharEmbellishmentsOrCharDefinitions(sArray[nCaret - 1]) == true
				&& sArrayPath[nCaret - 1].equals(nsPath) == true)
		{
			String sCharEmbellishments = makeSArrayEmbellishmentCodesAndCharDefinitionsAtThisIndexReadable(nCaret - 1);
			
			//Append the embellishment info, e.g., " (... to left)".
			sAddUpTxt = sAddUpTxt + " (" + sCharEmbellishments + " to left)";
			
			sCharEmbellishments = null;
		}
		
		
		//Update the status bar.
		setStatusBarInfo(sAddUpTxt);		
		
		sAddUpTxt = null;
	}//public void setStatusBarPathAndEmbellishmentInfoOfCaret()
	
	
	public void setStatusBarInfo(String sText)
	{  
		StatusBarJPanel.setStatusBarInfoTextField(sText);
	}
	
	
	public boolean doesThisSArrayValueContainCharEmbellishmentsOrCharDefinitions(String sArrayValue)
	{
		//Convert value to array of values.
		String[] saArrayValueElements = createStringArrayFromThisCommaDelimitedString(sArrayValue);
		int k;
		for(k = 0; k < saArrayValueElements.length; k++)
		{
			if(saArrayValueElements[k].equals("Bar") == true
					|| saArrayValueElements[k].equals("Hat") == true
					|| saArrayValueElements[k].equals("Dt1") == true
					|| saArrayValueElements[k].equals("Dt2") == true
					|| saArrayValueElements[k].equals("VBo") == true
					|| saArrayValueElements[k].equals("VSy") == true
					|| saArrayValueElements[k].equals("Tld") == true
					|| saArrayValueElements[k].equals("OCi") == true
					|| saArrayValueElements[k].equals("SPm") == true
					|| saArrayValueElements[k].equals("DPm") == true
					|| saArrayValueElements[k].equals("Bul") == true
					|| saArrayValueElements[k].equals("Mul") == true
					|| saArrayValueElements[k].equals("PDe") == true)
			{
				//Free memory.
				saArrayValueElements = null;
				return true;
			}
		}
		//Free memory.
		saArrayValueElements = null;

		return false;
	}
	
	
	
}
