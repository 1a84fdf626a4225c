/**
 * Static bracket helpers for the algebra editor; brackets are round, square or curly, and chNULL
 * stands for no character.
 */
public class UtilsForAlgEdit {
	//
	//Public constants:
	public static final char chRNDO = '(';
	public static final char chRNDC = ')';
	public static final char chSQRO = '[';
	public static final char chSQRC = ']';
	public static final char chSQGO = '{'; //squiggly
	public static final char chSQGC = '}';	
	public static final String sPLUS = "Plus Operator";
	public static final String sMINUS = "Minus Operator";
	public static final char chMINUS = '-';
	public static final char chPLUS = '+';
	public static final char chNULL = '\0';
	public static final char chE = 'E';
	public static final char chSPACE = ' ';
	public static final char chZERO = '0';
	public static final char chONE = '1';
	public static final char chEQUAL = '=';
	public static final char chPERIOD = '.';
	public static final char chNEWLINE = '\n';
	//
	//========================================
	public static char isThisCharAnOpeningBracket_ReturnTheBracket(char ch){
	//========================================
		if((ch == chRNDO) || (ch == chSQRO) || (ch == chSQGO)){
			return ch;
		}else{
			// '\0' (chNULL) means the character is not an opening bracket; closing brackets also
			// give it.
			return '\0';
		}
	}
	//========================================
	public static boolean isThisCharAnOpeningBracket(char ch){
	//========================================
		if((ch == chRNDO) || (ch == chSQRO) || (ch == chSQGO)){
			return true;
		}else{
			return false;
		}
	}
	//========================================
	public static int getMatchingBracketInHardTerm(int iIndexOfCurrentlySelectedCharacter, HardTerm argHardTerm){
	//========================================
		//
		int iIndexOfMatchingBracket = -1;
		//
		//First make sure iIndexOfCurrentlySelectedCharacter is both in hardTerm...
		if((iIndexOfCurrentlySelectedCharacter >= 0) && (iIndexOfCurrentlySelectedCharacter <= (argHardTerm.getSize()-1))){
			//
			//...and actually is a bracket:
			AChar achar = argHardTerm.get(iIndexOfCurrentlySelectedCharacter);
			// Only brackets of the same kind with this same sPath count, and all others in the
			// term are ignored. The result is the index of the match, or -1 if the index is
			// outside the term, the character is not a bracket, or the selected bracket is left
			// unpaired.
			String sPathOfCurrentlySelectedChar = achar.sPath;
			//
			//==================================================
			//If it is a bracket, initialize some variables:
			//==================================================
			char chOpeningBracket;
			char chClosingBracket;
			//"Closing Bracket" means a closing bracket is being looked for, "Opening Bracket" an opening one:
			String sStatus;
			if((achar.chChar == chRNDO) || (achar.chChar == chRNDC)){
				chOpeningBracket = chRNDO;
				chClosingBracket = chRNDC;
				if(achar.chChar == chRNDO){
					sStatus = "Closing Bracket";
				}else{
					sStatus = "Opening Bracket";
				}
			}else if((achar.chChar == chSQRO) || (achar.chChar == chSQRC)){
				chOpeningBracket = chSQRO;
				chClosingBracket = chSQRC;
				if(achar.chChar == chSQRO){
					sStatus = "Closing Bracket";
				}else{
					sStatus = "Opening Bracket";
				}
			}else if((achar.chChar == chSQGO) || (achar.chChar == chSQGC)){
				chOpeningBracket = chSQGO;
				chClosingBracket = chSQGC;
				if(achar.chChar == chSQGO){
					sStatus = "Closing Bracket";
				}else{
					sStatus = "Opening Bracket";
				}
			}else{
				return -1;
			}
			//
			//==================================================
			//Now go through the term and get iIndexOfMatchingBracket
			//==================================================
			//
			//First test to see if it's an opening bracket and there's no room for a closing one:
			if(sStatus.equals("Closing Bracket") && ((iIndexOfCurrentlySelectedCharacter+1) > (argHardTerm.getSize()-1))){
				return -1;
			}
			//
			//Then test to see if it's a closing bracket and there's no room for an opening one:
			if(sStatus.equals("Opening Bracket") && ((iIndexOfCurrentlySelectedCharacter-1) < 0)){
				return -1;
			}
			//
			//==================================================
			//FOR CASE THAT THIS IS AN OPENING BRACKET:
			//==================================================
			//
			if(sStatus.equals("Closing Bracket")){
				//
				//Index of the opening bracket most recently paired with a closing bracket:
				int iIndexOfLastPairedBracket = -1;
				//
				//Keep track of how many closing brackets I've found:
				int iNumBracketsFound = 0;
				//
				//Opening brackets already paired with a closing bracket (-1 means an unused slot):
				int[] iPairedBracketIndices = new int[argHardTerm.getSize()];
				// Each closing bracket found adds at most one entry, so the term size is always
				// enough room. -1 can mark an empty slot because real indices are never negative.
				for(int g=0;g<=(iPairedBracketIndices.length-1);g++){
					iPairedBracketIndices[g] = -1;
				}
				//
				//Keeps track of where I am in iPairedBracketIndices:
				int iIndexInPairedBracketIndices = 0;
				//
				for(int t = iIndexOfCurrentlySelectedCharacter+1;t<=(argHardTerm.getSize()-1);t++){
					//
					//If I find a closing bracket of the same kind and path:
					if((argHardTerm.get(t).chChar == chClosingBracket) && (argHardTerm.get(t).sPath.equals(sPathOfCurrentlySelectedChar) == true)){
						int iIndexOfCurrentClosingBracket = t;
						if(iNumBracketsFound == 0) iIndexOfLastPairedBracket = iIndexOfCurrentClosingBracket;
						iNumBracketsFound++;
						//
						//Pair it with the nearest opening bracket to its left that isn't paired yet:
						for(int s = iIndexOfCurrentClosingBracket-1;s>=0;s--){
							// The selected opener stays unpaired until it is matched and lies to
							// the left of every t, so this search always pairs the closing bracket
							// with something. Openers left of the selected one are never reached.
							if((argHardTerm.get(s).chChar == chOpeningBracket) && (argHardTerm.get(s).sPath.equals(sPathOfCurrentlySelectedChar) == true)){
								boolean bAlreadyPaired = false;
								for(int k=0;k<iPairedBracketIndices.length;k++){
									if(s == iPairedBracketIndices[k]){
										bAlreadyPaired = true;
										break;
									}
								}
								if(!bAlreadyPaired){
									iPairedBracketIndices[iIndexInPairedBracketIndices++] = s;
									iIndexOfLastPairedBracket = s;
									break;
								}
							}
						}
						//
						//If it was paired with the selected bracket, it is the match:
						if(iIndexOfLastPairedBracket == iIndexOfCurrentlySelectedCharacter){
							// For example, in "((a)b)" with index 0 selected, the ')' at 3 pairs
							// with the '(' at 1, then the ')' at 5 pairs with 0, so 5 is returned.
							// In "(()" with index 0 selected, the only ')' pairs with 1, so -1 is
							// returned.
							iIndexOfMatchingBracket = iIndexOfCurrentClosingBracket;
							break;
						}
					}		
				}
			//
			//==================================================
			//FOR CASE THAT THIS IS A CLOSING BRACKET:
			//==================================================
			//
			}else if(sStatus.equals("Opening Bracket")){
				//
				//Index of the closing bracket most recently paired with an opening bracket:
				int iIndexOfLastPairedBracket = -1;
				//
				//Keep track of how many opening brackets I've found:
				int iNumBracketsFound = 0;
				//
				//Closing brackets already paired with an opening bracket (-1 means an unused slot):
				int[] iPairedBracketIndices = new int[argHardTerm.getSize()];
				for(int g=0;g<=(iPairedBracketIndices.length-1);g++){
					iPairedBracketIndices[g] = -1;
				}
				//
				//Keeps track of where I am in iPairedBracketIndices:
				int iIndexInPairedBracketIndices = 0;
				//
				for(int t = iIndexOfCurrentlySelectedCharacter-1; t>=0; t--){
					//
					//If I find an opening bracket of the same kind and path:
					if((argHardTerm.get(t).chChar == chOpeningBracket) && (argHardTerm.get(t).sPath.equals(sPathOfCurrentlySelectedChar) == true)){
						int iIndexOfCurrentOpenBracket = t;
						if(iNumBracketsFound == 0) iIndexOfLastPairedBracket = iIndexOfCurrentOpenBracket;
						iNumBracketsFound++;
						//
						//Pair it with the nearest closing bracket to its right that isn't paired yet:
						for(int s = iIndexOfCurrentOpenBracket + 1;s<=(argHardTerm.getSize()-1);s++){
							// This mirrors the opening case: the selected closer stays unpaired
							// and lies to the right of every t, so a partner is always found.
							if((argHardTerm.get(s).chChar == chClosingBracket) && (argHardTerm.get(s).sPath.equals(sPathOfCurrentlySelectedChar) == true)){
								boolean bAlreadyPaired = false;
								for(int k=0;k<iPairedBracketIndices.length;k++){
									if(s == iPairedBracketIndices[k]){
										bAlreadyPaired = true;
										break;
									}
								}
								if(!bAlreadyPaired){
									iPairedBracketIndices[iIndexInPairedBracketIndices++] = s;
									iIndexOfLastPairedBracket = s;
									break;
								}
							}
						}
						//
						//If it was paired with the selected bracket, it is the match:
						if(iIndexOfLastPairedBracket == iIndexOfCurrentlySelectedCharacter){
							// For example, in "(a(b))" with index 5 selected, the '(' at 2 pairs
							// with the ')' at 4, then the '(' at 0 pairs with 5, so 0 is returned.
							iIndexOfMatchingBracket = iIndexOfCurrentOpenBracket;
							break;
						}
					}		
				}
			}
		}
		return iIndexOfMatchingBracket;
	}
	//========================================		
	public static int getMatchingBracketInHardSelection(int iIndexOfCurrentlySelectedCharacter, HardSelection hselHardSelection){
	//========================================	
		HardTerm hardTerm = new HardTerm(hselHardSelection);
		// The index refers to a position in the HardTerm built from the selection.
		return getMatchingBracketInHardTerm(iIndexOfCurrentlySelectedCharacter, hardTerm);
	}	
}
