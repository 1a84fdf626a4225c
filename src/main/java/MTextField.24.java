import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class MTextField extends JPanel implements ActionListener , Runnable , MouseMotionListener , MouseListener , PopupMenuListener , KeyListener , FocusListener {
	
	//Caret
	private int nCaret = 0;										//less than or same as number of array elements (iCh)
	
	public int iCh = 0;											//number of elements occupied in array (least index is 0)
	private static int iMaxArraySize = MTextField.iSTART_MAX_ARRAY_SIZE;	//maximum size of the array which is dynamic
	public char chArray[] = new char[MTextField.iMaxArraySize];
	public String sArray[] = new String[MTextField.iMaxArraySize];			//character formatting
	public String sArrayPath[] = new String[MTextField.iMaxArraySize];		//logical formatting
	public int iArrayAccumulatedWidth[] = new int[MTextField.iMaxArraySize];
	public BaselineAndFontAttributes bfaArrayBaselineAndFontAttributes[] = new BaselineAndFontAttributes[MTextField.iMaxArraySize];
	
	private boolean bLineWrap = false;							//false means no line wrapping
	private boolean bSameBaseAddExponents = false;
	private boolean bBasicFunctionRecognition = false;
	private boolean bEqualsMode = false;
	private String nsPath = "Bas";
	
	private char[] chArrayTabSequence = {' ',' ',' '};
	private String[] sArrayTabFormatting = {"Reg","Reg","Reg"};
	private int[] iArrayTabExponentLevel = {0,0,0};
	
	private Font font;					//this is the font used for display
	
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
}
