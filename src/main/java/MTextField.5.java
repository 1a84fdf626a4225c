import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Each character is an index into parallel arrays: sArray holds its comma-delimited codes,
 * sArrayPath its path and bfaArray its baseline and font attributes. Entries from iCh onward are
 * not counted as content.
 */
public class MTextField extends JPanel
							  implements ActionListener, Runnable, MouseMotionListener, MouseListener,
										 PopupMenuListener, KeyListener, FocusListener
{

	private int nCaret = 0;
	public int iCh = 0;
	public String[] sArray = new String[MTextField.iMaxArraySize];
	public String[] sArrayPath = new String[MTextField.iMaxArraySize];
	public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[MTextField.iMaxArraySize];
	private int iZBaselineLine1 = 0;	
	private int nMaxLineNumber = 1;
	private Font font;
	private int iBaseFontHeight,iTopMargin;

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
}
