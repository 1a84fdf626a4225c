import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener {

	private int iX = 0;
	private int iY = 0;
	
	public boolean bScrollBarSetTypeMethodBeingCalled = false;
	
	private int nCaret=0;
	public int iCh=0; //iCh is the number of characters held in the arrays.
	private static int iMaxArraySize = MTextField.iSTART_MAX_ARRAY_SIZE;
	public char[] chArray = new char[iMaxArraySize]; //iMaxArraySize is the allocated size of the arrays at a particular time.
	public String[] sArray = new String[iMaxArraySize];
	public String[] sArrayPath = new String[iMaxArraySize];
	public Color[] colorArray = new Color[iMaxArraySize];
	public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
	
	
	private int nLineNumberCaret = 1; //These variables are very important and should be kept in step with chArray, sArray and iCh.
	private int nMaxLineNumber = 1;   //These variables are very important and should be kept in step with chArray, sArray and iCh.
	private String nsArrayValue = "Nil";
	private String nsPath = "Bas";
	private Color Normal_Text_Color = Color.black;
	
	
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
	
	
}
// End of MTextField.java
