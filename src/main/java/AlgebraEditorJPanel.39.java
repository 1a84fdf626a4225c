/*
 * Rewrites the selected part of an algebra document with the result of one auto-calculation,
 * chosen by the method-name string in a CalculationInfo: expanding a bracketed sum raised to a
 * whole power, multiplying two bracketed sums term by term, expanding sin or cos of a two-term
 * sum, or swapping in a pre-simplified term. Each branch runs the same sequence: test whether the
 * result needs outer brackets, record caret, arrays and selection for undo, clear the selection,
 * insert chars one at a time at nCaret, then select the new text and rebuild positioning. Progress
 * and list updates are queued with SwingUtilities.invokeLater.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.text.NumberFormat;
import java.util.StringTokenizer;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * Editor panel whose calculation step edits the document through caret-based insert calls; the
 * fields below carry the caret, the selection and the mode flags that
 * doCalculationOnPresentSelection reads.
 */
public class AlgebraEditorJPanel extends JPanel
		implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {

	/**
	 * Progress counter written by the calculation loops and read by runnables queued on the event
	 * thread; a runnable reads it when it runs, so the bar shows the latest value written, not
	 * necessarily the value current when that runnable was queued.
	 */
	public int iLoopMonitor = 0;
	/**
	 * Milliseconds slept between steps; the uses of iSLEEP_DELAY/2 give 1 ms by integer division.
	 * Each sleep is also a point where an interrupt of the running thread throws
	 * InterruptedException out of doCalculationOnPresentSelection.
	 */
	private int iSLEEP_DELAY = 2;

	/**
	 * Set true only by the simplification branch when the simplified term equals the original; the
	 * final queued runnable then skips enabling save and the star title.
	 */
	private boolean bCalcHadNoEffect = false;	
	/**
	 * Character index at which every insert call places its char; the branches pass it to each
	 * insert in turn and later take nCaret-1 as the end of the new selection.
	 */
	private int nCaret = 0;
	/**
	 * Current on-screen selection; its start and end indexes feed the outer-bracket test, and a
	 * clone of it is kept as the pre-edit selection.
	 */
	public Selection selOnScreen = new Selection(-1, -1);

	/**
	 * When false, the product branch writes only the sign of each pairwise product and no factor
	 * text.
	 */
	private boolean bSameBaseAddExponents = true;
	/**
	 * When true, products whose bases differ get no factor text after their sign.
	 */
	private boolean bBasicFunctionRecognition = false;
	/**
	 * Chooses setEqualSignEtc_Ver2 instead of delete_WithNoUpdateOf_CharacterPositioningArrays as
	 * the step that clears room for the result, in every branch.
	 */
	private boolean bEqualsMode = false;	

	/**
	 * Replaces the on-screen selection with the result named by cci.sMethodName, using the data
	 * the matching check left in termArray1, termArray2, objectVariable1 and objectVariable2. An
	 * unrecognised name edits nothing and leads to the list reset at the end. Every edit is framed
	 * the same way: caret and positioning arrays are recorded with "Undo" and "StartLink", each
	 * insert passes "MiddleLink", and the new selection, arrays and caret are set with
	 * "RedoAndNorm", the caret call last with "EndLink".
	 */
	public void doCalculationOnPresentSelection(CalculationInfo cci) throws InterruptedException {
		int nCounter = 0;

		//The result needs enclosing brackets if anything else stands beside the selection
		boolean bCrucialParensNeeded =
			isThereAtLeastOneNonSpaceCharToTheLeftOfThisIndexThatIsRightOfAnEqualSignOrBeginningOfDoc(selOnScreen.startIndex)
			||
			isThereAtLeastOneNonSpaceCharToTheRightOfThisIndexThatIsLeftOfAnEqualSignOrEndOfDoc(selOnScreen.endIndex);

		// Reset on every call so that a no-effect result from an earlier run cannot suppress the
		// save-button update in this run.
		bCalcHadNoEffect = false;//default

		// Stays true for a recognised name unless a size limit below rejects the power; it decides
		// whether the document is edited and which final runnable is queued.
		boolean bValidAutoCal = true;
		if (cci.sMethodName.equals("public Answer isSelectionBracketedMTermsToNthWholeNumberPower(Selection sel)"))
		{
			
			// objectVariable2 carries the opening bracket char of the selected group; its
			// sArrayValue, path and colour are reused for the matching closer and for the outer
			// brackets.
			AChar cBracketedTerm_StartBracketOrBrace = (AChar)cci.objectVariable2;
			
			//Get the invoking data
			AChar cBracketedTerm_EndBracketOrBrace = null;		
			// Any opener other than '(' or '[' is paired with '}', so a closing char always
			// exists.
			if (cBracketedTerm_StartBracketOrBrace.chChar == '(')
			{
				cBracketedTerm_EndBracketOrBrace = new AChar(')',cBracketedTerm_StartBracketOrBrace.sArrayValue,cBracketedTerm_StartBracketOrBrace.sPath,cBracketedTerm_StartBracketOrBrace.color);
			}
			else if (cBracketedTerm_StartBracketOrBrace.chChar == '[')
			{
				cBracketedTerm_EndBracketOrBrace = new AChar(']',cBracketedTerm_StartBracketOrBrace.sArrayValue,cBracketedTerm_StartBracketOrBrace.sPath,cBracketedTerm_StartBracketOrBrace.color);
			}
			else//{}
			{
				cBracketedTerm_EndBracketOrBrace = new AChar('}',cBracketedTerm_StartBracketOrBrace.sArrayValue,cBracketedTerm_StartBracketOrBrace.sPath,cBracketedTerm_StartBracketOrBrace.color);
			}				
			
			// objectVariable1 must hold a non-null Long n; the cast and unboxing throw for
			// anything else.
			long lNth_WholePower = (Long)cci.objectVariable1;
			
			Long lNth_WholePower_Version2 = null;//default			
			
			// Each term of the bracketed sum is wrapped in a new HardTerm; the multinomial path
			// later shifts this array so it becomes 1-indexed.
			HardTerm[] hTermsSum_ToBeWholePower = new HardTerm[cci.termArray1.length];
			for (int i = 0; i < cci.termArray1.length;i++)
			{
				hTermsSum_ToBeWholePower[i] = new HardTerm(cci.termArray1[i]);
			}
						
			HardTerm hTermSum_ToBeWholePower_Version4 = null;//default	
			
			// Two terms: only n is limited, to at most 20; for example n = 21 shows the dialog and
			// leaves the document untouched.
			if (hTermsSum_ToBeWholePower.length == 2)//aA+bB to nth wholePower limitations
			{
				if (lNth_WholePower > 20)
				{
					JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,"Expanding this binomial requires that a factorial greater than 20! be calculated.\n"+
							"At present, 20! is the largest factorial that can be processed.  This is due to the\n"+
							" fact that any factorial greater than this will not fit into a long integer (a computer's \nway of representing a large integer) with a maximum of 19 digits.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
					hTermSum_ToBeWholePower_Version4 = null;
					
					bValidAutoCal = false;
				}
			}
			else if (hTermsSum_ToBeWholePower.length > 2)//multinomial: factorial and term count limits
			{
				// With m terms the test uses n + m - 1; for m = 3 and n = 25 that is 27 > 20, so
				// the power is rejected.
				if (lNth_WholePower + hTermsSum_ToBeWholePower.length - 1 > 20)
				{
					bValidAutoCal = false;
					
					long lAcceptablePower = 0;//default						
						
					// Counts down from n to the l with l + m - 1 == 20, that is 21 - m; for m = 3
					// that is 18. If no l in the range meets the equality exactly,
					// lAcceptablePower stays 0 in the message.
					for (long l = lNth_WholePower; l >= 0; l--)
					{
						Thread.sleep(1);
						
						if (l + hTermsSum_ToBeWholePower.length - 1 == 20)
						{							
							lAcceptablePower = l;
							break;
						}
					}

					String sErrorMessage = "Expanding this multinomial requires that a factorial greater than 20! be calculated.\n"+
							"At present, 20! is the largest factorial that can be processed.\n"+
							"The present expression containing " + hTermsSum_ToBeWholePower.length+" terms can, at most, be taken the the "+
							lAcceptablePower + "th power."; 
					
					
					JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,sErrorMessage,"AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
					
					hTermSum_ToBeWholePower_Version4 = null;
				}
								
				// Runs only if the factorial test passed, so at most one of these two dialogs
				// appears; more than 16 terms are handled by the separate test below.
				if (bValidAutoCal && hTermsSum_ToBeWholePower.length <= 16)//we will need the combinatorial formula to calc the total # of terms 
				{

					// C(n+m-1, m-1) is the number of collected terms; for m = 3 and n = 16 it is
					// C(18,2) = 153 > 136, so the expansion is refused.
					if (MMath.C(lNth_WholePower + hTermsSum_ToBeWholePower.length - 1,hTermsSum_ToBeWholePower.length-1) > 136)
					{
						bValidAutoCal = false;
						
						long lAcceptablePower = 0;//default						
							
						// Finds the largest l whose term count fits: continuing the example, l =
						// 15 gives C(17,2) = 136, which the message reports as the maximum power.
						for (long l = lNth_WholePower; l >= 0; l--)
						{
							Thread.sleep(1);
							
							if (MMath.C(l + hTermsSum_ToBeWholePower.length - 1,hTermsSum_ToBeWholePower.length-1) <= 136)
							{							
								lAcceptablePower = l;
								break;
							}
						}
												
						String sErrorMessage = "At present the total number of terms produced by this type of multinomial expansion \n" +
								"must be less than or equal to 136.  One can calculate the number of collected terms in\n"+
								"a multinomial expansion of form (x1+x2+...+xm)^n using the formula C(n+m-1,m-1)\n" +
								"where C(k,r)=k!/(k-r)!r!,  k,r E W and r<=k.\n"+
								"The present expression containing " + hTermsSum_ToBeWholePower.length+" terms can, at maximum, be taken the the "+
								lAcceptablePower + "th power."; 
						
						JOptionPane.showMessageDialog(AnalyticMath.jFrameParent,sErrorMessage,"AnalyticMath",JOptionPane.INFORMATION_MESSAGE);
						
						hTermSum_ToBeWholePower_Version4 = null;
					}									
				}
				
				// Independent of the tests above, so with more than 16 terms this dialog can
				// follow the factorial dialog.
				if (hTermsSum_ToBeWholePower.length > 16)
				{					
					bValidAutoCal = false;					
					JOptionPane.showMessageDialog(this,"At present, a multinomial expansion can have no more than 16 terms.","AnalyticMath",JOptionPane.INFORMATION_MESSAGE);

					hTermSum_ToBeWholePower_Version4 = null;
				}									
			}

			// Only now is the document touched; every rejected case above falls through to the
			// list reset at the end.
			if (bValidAutoCal)
			{
				
				// New chars take the path and colour of the opening bracket, with "Nil" as their
				// sArrayValue.
				String sFileForNewHardTermInsert = cBracketedTerm_StartBracketOrBrace.sPath;

				Color cColor = cBracketedTerm_StartBracketOrBrace.color;
				String sArrayValue = "Nil";

				// First call of the linked edit sequence ("StartLink"); it and the next two calls
				// record the pre-edit caret, positioning arrays and selection under "Undo".
				setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
				updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");

				// The clone keeps the pre-edit selection after the clearing step below; its start
				// becomes the start of the new selection.
				Selection selPresent = (Selection)selOnScreen.clone();
				
				setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays("Undo", null, selPresent, "MiddleLink");
				
				// Equals mode passes the insert path and colour on to setEqualSignEtc_Ver2;
				// otherwise the selection is deleted so the result is inserted in its place at
				// nCaret.
				if (this.bEqualsMode)
				{
					setEqualSignEtc_Ver2(sArrayValue, sFileForNewHardTermInsert, cColor);	
				}
				else
				{
					delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
				}

				// These buttons are enabled directly here; the same buttons are enabled again
				// through a queued runnable at the end when a selection is on screen.
				AnalyticMath.buttonListAutoCalculations.setEnabled(true);
				AnalyticMath.buttonEqual.setEnabled(true);
				AnalyticMath.buttonCut.setEnabled(true);
				AnalyticMath.buttonCopy.setEnabled(true);
				
				// Example: (a+b)^0 standing inside a larger expression becomes (1), using the
				// original opener and its matching closer around the digit.
				if (lNth_WholePower == 0)//zeroth power gives 1
				{
					Thread.sleep(iSLEEP_DELAY);
					
					int nOldCaret = nCaret;
					
					AChar cTermOfSumAtIndex0 = null;//default
					// Only the first char of the first term is read, for the single-'0' case
					// below.
					cTermOfSumAtIndex0  = hTermsSum_ToBeWholePower[0].get(0);

					AChar cGroupedSum_StartBracket = cBracketedTerm_StartBracketOrBrace;

					if (bCrucialParensNeeded)
					{
						insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cGroupedSum_StartBracket,"MiddleLink",true);
					}
					//Insert the 1 for 1st term
					if (hTermsSum_ToBeWholePower.length == 1 && hTermsSum_ToBeWholePower[0].getSize() == 1 && cTermOfSumAtIndex0.chChar == '0')
					{
						// When the sum is the single one-char term '0', 'E' is written instead of
						// '1'.
						insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'E',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
					}
					else
					{
						insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'1',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
					}						
					
					
					if (bCrucialParensNeeded)
					{
						AChar cGroupedSum_EndBracket = cBracketedTerm_EndBracketOrBrace;
						insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cGroupedSum_EndBracket,"MiddleLink",true);						
					}						
				
				}
				else if (lNth_WholePower == 1)//first power leaves the sum as it is
				{
					int nOldCaret = nCaret;
					
					AChar cGroupedSum_StartBracket = cBracketedTerm_StartBracketOrBrace;

					if (bCrucialParensNeeded)
					{
						insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cGroupedSum_StartBracket,"MiddleLink",true);
					}
					
					// Maximum is m - 1 because the loop below reports indexes 0 to m - 1.
					AnalyticMath.statusBarJPanel.progressBar.setMaximum(hTermsSum_ToBeWholePower.length - 1);
					
					for (int i = 0; i < hTermsSum_ToBeWholePower.length; i++)						
					{
						iLoopMonitor = i;		
						SwingUtilities.invokeLater(new Runnable() 
						{
						  public void run() 
						  {
							  AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
						  }
						});
						Thread.sleep(iSLEEP_DELAY);						
						
						// The first term shows only a minus, written tight, and each later term is
						// preceded by a space, its sign and a space; terms -a and +b are rewritten
						// as "-a + b".
						AChar cHardTermSign = hTermsSum_ToBeWholePower[i].getSign();
						if (i == 0)
						{
							if (cHardTermSign.chChar == '-')//If <0 include minus sign with no preceding or following spaces
							{
								insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cHardTermSign.chChar,cHardTermSign.sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
							}
						}
						else//Add a space before and after leading sign
						{
							insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,' ',cHardTermSign.sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
							insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cHardTermSign.chChar,cHardTermSign.sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
							insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,' ',cHardTermSign.sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
						}
						
						//Insert the hardTermNoSign
						insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTermsSum_ToBeWholePower[i],"MiddleLink",true);

					} //next i
					
					
					if (bCrucialParensNeeded)
					{
						AChar cGroupedSum_EndBracket = cBracketedTerm_EndBracketOrBrace;
						insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cGroupedSum_EndBracket,"MiddleLink",true);						
					}	
				}					
				else
				{
					int nOldCaret = nCaret;
	
					// Holds n for the single-term and multinomial paths below; neither path
					// changes it.
					long lRemaining_MPower = lNth_WholePower;
					
					if (hTermsSum_ToBeWholePower.length == 1)//single term: bracket it and attach the power as exponent
					{
						Thread.sleep(iSLEEP_DELAY);
						HardTerm hTermAToTheNthWithSign = hTermsSum_ToBeWholePower[0];
						AChar cHTermAToTheNthSign = hTermAToTheNthWithSign.getSign();
	
						// n is turned into its decimal digits, each an AChar on the insert path
						// with "Exp" appended; for n = 12 the exponent chars are '1' and '2'.
						String sTotalMPower = ""+lRemaining_MPower;
						
						AChar[] cExpX = new AChar[sTotalMPower.length()];				

						String filePlusNPower = addThisButtonDefnToEndOfThisPath(sFileForNewHardTermInsert,"Exp");
						
						for (int j = 0; j < sTotalMPower.length(); j++)
						{
							cExpX[j] = new AChar(sTotalMPower.charAt(j),sArrayValue,filePlusNPower,cColor);
						}
						
						// The first constructor argument is a new '1' AChar copying the first
						// digit's sArrayValue, path and colour; the digit chars follow.
						HardTerm hTermNoSign_SXD_Symbol_N = new HardTerm(new AChar('1',cExpX[0].sArrayValue,cExpX[0].sPath,cExpX[0].color),cExpX);			

						HardTerm hTermX_ThatIsBeingRaised_MTo_PowerT_A3_Ans = null;

						// The single term is always bracketed, whatever bCrucialParensNeeded says,
						// so the exponent applies to the whole term including a minus; -x with n =
						// 3 becomes (-x) followed by exponent 3.
						insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_StartBracketOrBrace,"MiddleLink",true);
						
						if (cHTermAToTheNthSign.chChar == '-')//If <0 include minus sign with no preceding or following spaces
						{
							insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cHTermAToTheNthSign.chChar,cHTermAToTheNthSign.sArrayValue,cHTermAToTheNthSign.sPath,cHTermAToTheNthSign.color,"MiddleLink",true);
						}
	
						insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTermAToTheNthWithSign,"MiddleLink",true);
						
						insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_EndBracketOrBrace,"MiddleLink",true);
						
						// Inserted after the closing bracket so the exponent attaches to the
						// bracketed group.
						insertThisHardTermNoSignRepresentingANonDelimitedExponentAsADelimitedExponentLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTermNoSign_SXD_Symbol_N,"MiddleLink",true);						
						
						hTermAToTheNthWithSign = null;
						cHTermAToTheNthSign = null;
						cExpX = null;						
						hTermNoSign_SXD_Symbol_N = null;							
						hTermX_ThatIsBeingRaised_MTo_PowerT_A3_Ans = null;
					}
					else  //multinomial expansion over all solutions of k1+...+km = n
					{
						// A slot is added at index 0 and the terms copied to 1..m, so term k lines
						// up with power k in the 1-indexed arrays; index 0 stays null and is never
						// read.
						HardTerm[] hTermsSum_ToBeWholePower_NEW = new HardTerm[hTermsSum_ToBeWholePower.length+1];
									
						System.arraycopy(hTermsSum_ToBeWholePower, 0, hTermsSum_ToBeWholePower_NEW, 1, hTermsSum_ToBeWholePower.length);		

						hTermsSum_ToBeWholePower = null;
						hTermsSum_ToBeWholePower = hTermsSum_ToBeWholePower_NEW;
						hTermsSum_ToBeWholePower_NEW = null;
						
						if (bCrucialParensNeeded)
						{
							insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_StartBracketOrBrace,"MiddleLink",true);
						}
											
						//MMath.C/MMath.MC arrays for Multinomial Expn						
						int nMBASES = hTermsSum_ToBeWholePower.length-1;

						// Power of each base in the current term, at indexes 1..m; index 0 is
						// unused.
						long[] mRIndexed_WholeItemPowerArray = new long[nMBASES+1];//1 indexed
						
						// Number of terms in the expansion; for (a+b+c)^2, m = 3 and n = 2 give
						// C(4,2) = 6. The cast to int keeps the value because the earlier tests
						// bound it by 136 for m > 2 and by 21 for m = 2.
						int MC_TOTAL_NUM_TERMS_Y = (int)MMath.C(lRemaining_MPower+nMBASES-1, nMBASES-1L);
						
						String[] sC_R = new String[MC_TOTAL_NUM_TERMS_Y+1];//1 indexed
						
						// Entries 1..Y are read below as comma-separated lists of m powers, so the
						// returned array needs at least Y + 1 slots.
						sC_R = MMath.getSolutionsToSumConditionForMultinomial(lRemaining_MPower,nMBASES);
						
						AnalyticMath.statusBarJPanel.progressBar.setMaximum(MC_TOTAL_NUM_TERMS_Y);
						
						HardTerm[] hTermsPowered = new HardTerm[nMBASES+1];//1 indexed; power given to each base in the current term
						AChar[] cTermSigns = new AChar[nMBASES+1];//1 indexed; sign each base contributes to the current term
		
						// i starts at 1, so the first-term sign rule below tests i == 1.
						for (int i = 1;i <= MC_TOTAL_NUM_TERMS_Y; i++)//i indexes the terms of the multinomial expansion
						{
							iLoopMonitor = i;		
							SwingUtilities.invokeLater(new Runnable() 
							{
							  public void run() 
							  {
								  AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
							  }
							});							
							Thread.sleep(iSLEEP_DELAY);							
							
							//Get the powers of item_i
							StringTokenizer stCommas = new StringTokenizer(sC_R[i],",");
			
							// Reads exactly m tokens; a list with fewer makes nextToken throw
							// NoSuchElementException, and parseLong throws on a token that is not
							// a whole number.
							for (int k = 1; k <= nMBASES; k++)
							{
								Thread.sleep(iSLEEP_DELAY);

								mRIndexed_WholeItemPowerArray[k] = Long.parseLong(stCommas.nextToken());
							}
			
							//Create combinatorial coeffient hTerm for item_i		
							long lMC_Coeff = MMath.MC(lRemaining_MPower, mRIndexed_WholeItemPowerArray);
							
							// The value of MMath.MC for n and this term's powers becomes the
							// coefficient, one AChar per decimal digit, wrapped with a '+' sign
							// AChar.
							String sMC_Coeff = "" + lMC_Coeff; 
							
							AChar[] cMC_Coeff = new AChar[sMC_Coeff.length()];
							
							for (int x = 0; x < sMC_Coeff.length(); x++)
							{
								cMC_Coeff[x] = new AChar(sMC_Coeff.charAt(x),sArrayValue,sFileForNewHardTermInsert,cColor);
							}
								
							HardTerm hTerm_MC1 = new HardTerm(new AChar('+',sArrayValue,sFileForNewHardTermInsert,cColor),cMC_Coeff);								

							HardTerm hTermNoSign_SXD_Symbol_N_A1_A2_Ans = null;//default
							
							HardTerm hTermX_ThatIsBeingRaised_MTo_PowerT_A3_Ans = null;												
							
							// Powers are written on the insert path with "Exp" appended, as in the
							// single-term case.
							String sFilePlusNPower = addThisButtonDefnToEndOfThisPath(sFileForNewHardTermInsert,"Exp");
							
							//Power of each base in item_i
							for (int k = 1; k <= nMBASES; k++)
							{
								Thread.sleep(1);
								
								// get_hTerm_nXX turns each whole power into the HardTerm that is
								// later tested against '0' and '1' and inserted as an exponent.
								hTermsPowered[k] = get_hTerm_nXX(mRIndexed_WholeItemPowerArray[k],sArrayValue,sFilePlusNPower,cColor);
							}
							
							// Worked example for (a - b)^3: powers (1,2) give a its '+' and b a
							// '+' (even power), so the term is positive; powers (0,3) keep b's
							// '-', one minus, so the term is negative.
							for (int k = 1; k <= nMBASES; k++)
							{
								Thread.sleep(iSLEEP_DELAY);
								
								if (MMath.is_long_Even(mRIndexed_WholeItemPowerArray[k]))//an even power makes the base's sign positive
								{
									// The new '+' copies the base sign's sArrayValue, path and
									// colour.
									cTermSigns[k] = new AChar('+',hTermsSum_ToBeWholePower[k].getSign().sArrayValue,hTermsSum_ToBeWholePower[k].getSign().sPath,hTermsSum_ToBeWholePower[k].getSign().color);
								}
								else//an odd power keeps the base's sign
								{
									cTermSigns[k] = hTermsSum_ToBeWholePower[k].getSign();
								}									
							}
													
							// Fresh sign chars on the insert path; cMulti_Sign points at one of
							// them.
							AChar cPlus = new AChar('+',sArrayValue, sFileForNewHardTermInsert, cColor);
							AChar cMinus = new AChar('-',sArrayValue, sFileForNewHardTermInsert, cColor);																																											
							
							//The term is negative if an odd number of bases contribute a minus sign
							int nNumber_Minus_Signs = 0;
							for(int k = 1; k <= nMBASES; k++)
							{
								Thread.sleep(1);

								if (cTermSigns[k].chChar == '-')
								{
									nNumber_Minus_Signs += 1;
								}
							}										
							
							AChar cMulti_Sign = null;
							if (MMath.isIntegerEven(nNumber_Minus_Signs))
							{
								cMulti_Sign = cPlus;
							}
							else
							{
								cMulti_Sign = cMinus;
							}							
							
							// Same spacing rule as in the first-power case: only a tight minus on
							// the first term, and a space, the sign and a space before every later
							// term.
							if (i == 1)
							{
								if (cMulti_Sign.chChar == '-')//If <0 include minus sign with no preceding or following spaces
								{
									insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cMulti_Sign,"MiddleLink",true);
								}
							}
							else//Add a space before and after leading sign
							{
								insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,' ',cMulti_Sign.sArrayValue,cMulti_Sign.sPath,cMulti_Sign.color,"MiddleLink",true);
								insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cMulti_Sign,"MiddleLink",true);
								insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,' ',cMulti_Sign.sArrayValue,cMulti_Sign.sPath,cMulti_Sign.color,"MiddleLink",true);
							}
							
							// Reset for each base in the loop below; it records whether a '(' was
							// written so the matching ')' follows.
							boolean bBracketLeft_NecessaryForThisXFamilySign = false;
							
							//A coefficient of 1 is not written
							if (hTerm_MC1.getSize() != 1 || !(hTerm_MC1.get(0).chChar == '1'))
							{
								// Only the exact single char "1" is skipped; a coefficient such as
								// 10 is written.
								insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTerm_MC1,"MiddleLink",true);
							}
							
							for (int k = 1; k <= nMBASES; k++)
							{
								Thread.sleep(iSLEEP_DELAY);

								bBracketLeft_NecessaryForThisXFamilySign = false;
								
								// A base gets brackets only when its power is not 0 and it is a
								// form needing brackets under an exponent, ends with a function
								// whose argument lacks brackets, or is a number accepted by
								// isHardTermAJavaDouble that either fails the
								// positive-single-digit long test or has power 0 or 1. So a number
								// passing the single-digit test is bracketed only at power 1, and
								// one failing it at every non-zero power.
								if (
										(isHardTermAFormThatRequiresBracketsIfTakenToAnExponent(hTermsSum_ToBeWholePower[k]) && !(hTermsPowered[k].getSize() == 1 && hTermsPowered[k].get(0).chChar == '0'))
									||
										(isHardTermAFormThatEndsWithAFncWithNoBracketsAroundItsArgument(hTermsSum_ToBeWholePower[k]) && !(hTermsPowered[k].getSize() == 1 && hTermsPowered[k].get(0).chChar == '0'))
									||
										(hTermsSum_ToBeWholePower[k].isHardTermAJavaDouble()!= null 
										&& 
										(
										  (hTermsSum_ToBeWholePower[k].isHardTermAJavaLong()== null || !MMath.isThisLongAPositiveSingleDigit(hTermsSum_ToBeWholePower[k].isHardTermAJavaLong())) 
										||
										  (hTermsPowered[k].getSize() == 1 && (hTermsPowered[k].get(0).chChar == '0' || hTermsPowered[k].get(0).chChar == '1'))											
									 	)
										&& 
										!(hTermsPowered[k].getSize() == 1 && hTermsPowered[k].get(0).chChar == '0')
									)
								  )
								{																				
									bBracketLeft_NecessaryForThisXFamilySign = true;
									insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'(',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
								}
								
								//A base to the zeroth power is not written
								if (!(hTermsPowered[k].getSize() == 1 && hTermsPowered[k].get(0).chChar == '0'))
									insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTermsSum_ToBeWholePower[k],"MiddleLink",true);
								
								// A ')' is written only when this base wrote a '('; at power 0
								// neither bracket nor base appears.
								if (bBracketLeft_NecessaryForThisXFamilySign)
									insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,')',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
								
								//Exponents 0 and 1 are not written
								if 
									(!(hTermsPowered[k].getSize() == 1 && (hTermsPowered[k].get(0).chChar == '0' || hTermsPowered[k].get(0).chChar == '1')))
								{
									// The exponent goes after any closing bracket, so it applies
									// to the bracketed base as a whole.
									insertThisHardTermNoSignRepresentingANonDelimitedExponentAsADelimitedExponentLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTermsPowered[k],"MiddleLink",true);
								}
							}//next k
						} //next i

						// Closes the group opened before the loop with the closer that matches the
						// selection's opener.
						if (bCrucialParensNeeded)
						{
							insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_EndBracketOrBrace,"MiddleLink",true);
						}
					}
				}

				// The new selection runs from the old start to the char before nCaret; Math.max
				// keeps the end at 0 or above when nCaret is 0. Start 5 with caret 12 gives
				// Selection(5, 11).
				setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays("RedoAndNorm", 
						new Selection(selPresent.startIndex, Math.max(nCaret-1,0)), selPresent, "MiddleLink");

				// Positioning arrays are rebuilt once here, after all inserts, since every insert
				// call above is a no-update variant.
				updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
				
				// Closes the linked sequence opened with "StartLink".
				setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
				
				lNth_WholePower_Version2 = null;	
				hTermSum_ToBeWholePower_Version4 = null;
			}				
		} //of if (cci.sMethodName.equals("public Answer isSelectionBracketedMTermsToNthWholeNumberPower(Selection sel)")) 	
				
		else if (cci.sMethodName.equals("public Answer isSelectionTwoBracketedTermsMultipliedTogether(Selection sel)")) 
		{
			// The first group's opener supplies the path and colour for new chars and the outer
			// brackets.
			AChar cBracketTerm1_StartBracketOrBrace = (AChar)cci.objectVariable2;
			
			//Get the invoking data
			AChar cBracketedTerm_EndBracketOrBrace = null;		
			// Same opener-to-closer pairing as in the power branch.
			if (cBracketTerm1_StartBracketOrBrace.chChar == '(')
			{
				cBracketedTerm_EndBracketOrBrace = new AChar(')',cBracketTerm1_StartBracketOrBrace.sArrayValue,cBracketTerm1_StartBracketOrBrace.sPath,cBracketTerm1_StartBracketOrBrace.color);
			}
			else if (cBracketTerm1_StartBracketOrBrace.chChar == '[')
			{
				cBracketedTerm_EndBracketOrBrace = new AChar(']',cBracketTerm1_StartBracketOrBrace.sArrayValue,cBracketTerm1_StartBracketOrBrace.sPath,cBracketTerm1_StartBracketOrBrace.color);
			}
			else//{}
			{
				cBracketedTerm_EndBracketOrBrace = new AChar('}',cBracketTerm1_StartBracketOrBrace.sArrayValue,cBracketTerm1_StartBracketOrBrace.sPath,cBracketTerm1_StartBracketOrBrace.color);
			}						
			
			// termArray1 and termArray2 hold the terms of the two bracketed factors; each is
			// wrapped in a new HardTerm.
			HardTerm[] hTerms1 = new HardTerm[cci.termArray1.length];
			HardTerm[] hTerms2 = new HardTerm[cci.termArray2.length];
			
			for (int i = 0; i < cci.termArray1.length;i++)
			{
				Thread.sleep(iSLEEP_DELAY);
				hTerms1[i] = new HardTerm(cci.termArray1[i]);
			}
			
			for (int i = 0; i < cci.termArray2.length;i++)
			{
				Thread.sleep(iSLEEP_DELAY);
				hTerms2[i] = new HardTerm(cci.termArray2[i]);
			}						

			HardTerm hTerm1 = null;//default
			HardTerm hTerm2 = null;//default						
			
			String sFileForNewHardTermInsert = cBracketTerm1_StartBracketOrBrace.sPath;

			Color cColor = cBracketTerm1_StartBracketOrBrace.color;
			String sArrayValue = "Nil";

			// Same "Undo" and "StartLink" framing as the power branch; every later insert uses
			// "MiddleLink".
			setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
			updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");

			Selection selPresent = (Selection)selOnScreen.clone();
			
			setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays("Undo", null, selPresent, "MiddleLink");
			
			if (this.bEqualsMode)
			{
				setEqualSignEtc_Ver2(sArrayValue, sFileForNewHardTermInsert, cColor);	
			}
			else
			{
				delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
			}

			AnalyticMath.buttonListAutoCalculations.setEnabled(true);
			AnalyticMath.buttonEqual.setEnabled(true);
			AnalyticMath.buttonCut.setEnabled(true);
			AnalyticMath.buttonCopy.setEnabled(true);
			
			// The outer bracket reuses the first group's opener, and the closer built above ends
			// the result.
			if (bCrucialParensNeeded)
			{
				insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketTerm1_StartBracketOrBrace,"MiddleLink",true);
			}					
			
			int nAnsHTermCounter = 0;
			
			// The bar follows the outer loop only, indexes 0 to len1 - 1.
			AnalyticMath.statusBarJPanel.progressBar.setMaximum(hTerms1.length-1);
			
			for (int i = 0; i < hTerms1.length;i++)
			{
				iLoopMonitor = i;			
				SwingUtilities.invokeLater(new Runnable() 
				{
				  public void run() 
				  {
					  AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
				  }
				});
				
				Thread.sleep(iSLEEP_DELAY);
								
				// Every term of the first factor is paired with every term of the second, so len1
				// * len2 products are written in order; (a+b)(c+d) yields four products.
				HardTerm hTermCurrent1 = hTerms1[i];

				AChar cFirst_Multiplicand_Sign = hTermCurrent1.getSign();

				for (int j = 0; j < hTerms2.length; j++)
				{
					Thread.sleep(iSLEEP_DELAY);
					
					HardTerm hTermCurrent2 = hTerms2[j];
					
					AChar cSecond_Multiplicand_Sign = hTermCurrent2.getSign();
					
					AChar cProductSign = null;										
					
					// Equal sign chars give '+', different ones '-': -a times -c gives '+', -a
					// times +c gives '-'. The new sign copies the first factor's sign attributes.
					int chChar = (cFirst_Multiplicand_Sign.chChar == cSecond_Multiplicand_Sign.chChar)?((int)('+')):((int)('-'));
					cProductSign = new AChar((char)chChar,cFirst_Multiplicand_Sign.sArrayValue,cFirst_Multiplicand_Sign.sPath,cFirst_Multiplicand_Sign.color);
										
					// Only the very first product (i = 0, j = 0) omits the spaced sign and shows
					// just a tight minus.
					if (i == 0 && j == 0)
					{
						if (cProductSign.chChar == '-')//If <0 include minus sign with no preceding or following spaces
						{
							insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cProductSign,"MiddleLink",true);
						}
					}
					else//Add a space before and after leading sign
					{
						insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,' ',cProductSign.sArrayValue,cProductSign.sPath,cProductSign.color,"MiddleLink",true);
						insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cProductSign,"MiddleLink",true);
						insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,' ',cProductSign.sArrayValue,cProductSign.sPath,cProductSign.color,"MiddleLink",true);
					}
					
					// Everything written for a product apart from its sign depends on this flag.
					if (this.bSameBaseAddExponents)
					{			
						// Each factor's exponent, if any; null for either one rules out adding
						// exponents.
						HardTerm hTermExponentValue1 = hTermCurrent1.getExponentOnThisHardTerm();
						HardTerm hTermExponentValue2 = hTermCurrent2.getExponentOnThisHardTerm();	
						
						boolean bNoExponentPresentOnAtLeastOneFactor = false;//default		
						if (hTermExponentValue1 == null || hTermExponentValue2 == null)
						{
							bNoExponentPresentOnAtLeastOneFactor = true;
						}						
						
						boolean bBothExponentsEncodedIdentically = true; //default
						
						//Get current exponent values, if any, on each hTerm
						String sSXDPathName_OfExponentFirstFactor = null;
						String sEXDPathName_OfExponentFirstFactor = null;
						String sSXDPathName_OfExponentSecondFactor = null;
						String sEXDPathName_OfExponentSecondFactor = null;
						
						int iSXDStart_FirstFactor = -1;//default						
						int iSXDEnd_FirstFactor = -1;//default
						int iSXDStart_SecondFactor = -1;//default						
						int iSXDEnd_SecondFactor = -1;//default
						
						// Scans for the first char whose sArrayValue is "SED": its path is kept as
						// the start-marker path, the next char's path as the body path, and the
						// end index comes from getIndexOfEXDWithSXDAtThisIndexInThisHardSelection.
						// A marker in last place leaves the body path and indexes unset.
						for (int w = 0; hTermExponentValue1 != null && w < hTermExponentValue1.getSize();w++)
						{
							Thread.sleep(iSLEEP_DELAY);
							
							if (hTermExponentValue1.get(w).sArrayValue.equals("SED"))
							{
								sSXDPathName_OfExponentFirstFactor = hTermExponentValue1.get(w).sPath;
								if (w+1 <= hTermExponentValue1.getSize()-1)
								{
									sEXDPathName_OfExponentFirstFactor = hTermExponentValue1.get(w+1).sPath;
									iSXDStart_FirstFactor = w+1;	
									
									iSXDEnd_FirstFactor = getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(iSXDStart_FirstFactor,new HardSelection(hTermExponentValue1));
								}
								
								break;
							}
						}							
						
						// Same scan for the second factor's exponent.
						for (int x = 0; hTermExponentValue2 != null && x < hTermExponentValue2.getSize();x++)
						{
							Thread.sleep(iSLEEP_DELAY);

							if (hTermExponentValue2.get(x).sArrayValue.equals("SED"))
							{								
								sSXDPathName_OfExponentSecondFactor = hTermExponentValue2.get(x).sPath;
								if (x+1 <= hTermExponentValue2.getSize()-1)
								{
									sEXDPathName_OfExponentSecondFactor = hTermExponentValue2.get(x+1).sPath;
									iSXDStart_SecondFactor = x+1;	
									
									iSXDEnd_SecondFactor = getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(iSXDStart_SecondFactor,new HardSelection(hTermExponentValue2));
								}
								
								break;
							}
						}									

						// Adding needs a marker and body path on both exponents, the same marker
						// path on both, and set start and end indexes; failing any one sends the
						// product to the else branches below.
						if (sSXDPathName_OfExponentFirstFactor == null ||
								sEXDPathName_OfExponentFirstFactor == null ||
								sSXDPathName_OfExponentSecondFactor == null ||
								sEXDPathName_OfExponentSecondFactor == null)
						{
							bBothExponentsEncodedIdentically = false;								
						}	
						
						if (sSXDPathName_OfExponentFirstFactor != null && !(sSXDPathName_OfExponentFirstFactor.equals(sSXDPathName_OfExponentSecondFactor)))
						{
							bBothExponentsEncodedIdentically = false;
						}
						
						if (iSXDStart_FirstFactor == -1 || iSXDStart_SecondFactor == -1 || iSXDEnd_FirstFactor == -1 || iSXDEnd_SecondFactor == -1)
						{
							bBothExponentsEncodedIdentically = false;	
						}																		
												
						//Every char of each exponent must lie on the same path
						if (bBothExponentsEncodedIdentically)
						{
							// Every char from start to end index of each exponent must share that
							// exponent's body path; the first mismatch stops the scan.
							for (int z = iSXDStart_FirstFactor; z <= iSXDEnd_FirstFactor;z++)
							{
								Thread.sleep(iSLEEP_DELAY);
								
								if (!(hTermExponentValue1.get(z).sPath.equals(sEXDPathName_OfExponentFirstFactor)))
								{
									bBothExponentsEncodedIdentically = false;	
									break;
								}
							}//next z
							
							if (bBothExponentsEncodedIdentically)
							{
								for (int w = iSXDStart_SecondFactor; w <= iSXDEnd_SecondFactor;w++)
								{
									Thread.sleep(iSLEEP_DELAY);
									
									if (!(hTermExponentValue2.get(w).sPath.equals(sEXDPathName_OfExponentSecondFactor)))
									{
										bBothExponentsEncodedIdentically = false;	
										break;
									}
								}//next w							
							}							
						}																
						
						//Same base: write the base once and add the exponents
						if (hTermCurrent1.removeExponentOnHardTermIfItExistsAndIfHardTermNegativeMakePositive().equals(hTermCurrent2.removeExponentOnHardTermIfItExistsAndIfHardTermNegativeMakePositive()) 
								&& (!bNoExponentPresentOnAtLeastOneFactor) && bBothExponentsEncodedIdentically)
						{								
							// Bases are compared with exponents removed and minus signs made
							// positive, so x^2 and -x^3 count as the same base; the product sign
							// was already written above.
							boolean bBracketLeft_NecessaryForThisXFamilySign = false;												
							
							//Insert the base without its exponent
							HardTerm hTerm1_MinusExponent = null;
							
							// The written base is the first factor without its exponent; it gets
							// brackets when isHardTermAFormThatRequiresBracketsIfTakenToAnExponent
							// accepts it.
							hTerm1_MinusExponent = hTermCurrent1.removeExponentOnHardTermIfItExists();
							
							if (isHardTermAFormThatRequiresBracketsIfTakenToAnExponent(hTerm1_MinusExponent))
							{
								bBracketLeft_NecessaryForThisXFamilySign = true;
								insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'(',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
							}
								
							insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTerm1_MinusExponent,"MiddleLink",true);
								
							if (bBracketLeft_NecessaryForThisXFamilySign)
								insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,')',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
							
							//Get both exponents
							HardTerm hTermExponentValue1_MinusSign = hTermCurrent1.getExponentOnThisHardTerm();		
							HardTerm hTermExponentValue2_MinusSign = hTermCurrent2.getExponentOnThisHardTerm();												

							int nParenthesisCounter = 0;						
							
							// Both exponents are unwrapped from their delimited form so their
							// chars can be tested as numbers or copied.
							hTerm1 = extractNonDelimitedExponentHardTermFromThisDelimitedExponentHardTermStructure(hTermExponentValue1_MinusSign);
							hTerm2 = extractNonDelimitedExponentHardTermFromThisDelimitedExponentHardTermStructure(hTermExponentValue2_MinusSign);								
							
							Long lHTerm1ExponentValue = hTerm1.isHardTermAJavaLong();									
							Double dHTerm1ExponentValue = hTerm1.isHardTermAJavaDoubleWithADecimalPoint();	
							Long lHTerm2ExponentValue = hTerm2.isHardTermAJavaLong();									
							Double dHTerm2ExponentValue = hTerm2.isHardTermAJavaDoubleWithADecimalPoint();									
							
							boolean bCanADDBeDoneNumby = false;
							
							long lHPosExponent_SumValueOfFactors_MayBeNegative = 0L;//default
							boolean bUsePreciseDecimalValue = false;
							double dHPosExponent_SumValueOfFactors_MayBeNegative = 0.0;
							int iMaxNumberOfFractionDigits = 0;
							
							// Numeric addition needs the first exponent to be a long or a double
							// with a decimal point and the second to be either; a non-numeric
							// first exponent sends even a numeric second one to the joining path
							// below.
							if (lHTerm1ExponentValue != null && (lHTerm2ExponentValue != null || dHTerm2ExponentValue != null))
							{
								bCanADDBeDoneNumby = true;											
								
								if (lHTerm2ExponentValue != null)
								{
									bUsePreciseDecimalValue = false;
									// Two longs give a plain integer sum, for example 2 + 3 = 5,
									// written with no fraction digits.
									lHPosExponent_SumValueOfFactors_MayBeNegative = lHTerm1ExponentValue+lHTerm2ExponentValue;
									iMaxNumberOfFractionDigits = 0;
								}
								else
								{									
									// Long plus decimal: 2 + 0.5 = 2.5, limited to the second
									// exponent's number of fraction digits.
									bUsePreciseDecimalValue = true;
									dHPosExponent_SumValueOfFactors_MayBeNegative = lHTerm1ExponentValue+ dHTerm2ExponentValue;
									iMaxNumberOfFractionDigits = hTerm2.getMaximumNumberOfFractionalDigits();
								}											
							}
							else if (dHTerm1ExponentValue != null && (lHTerm2ExponentValue != null || dHTerm2ExponentValue != null))
							{
								bCanADDBeDoneNumby = true;
								
								if (lHTerm2ExponentValue != null)
								{
									bUsePreciseDecimalValue = true;
									dHPosExponent_SumValueOfFactors_MayBeNegative = dHTerm1ExponentValue+ lHTerm2ExponentValue;
									iMaxNumberOfFractionDigits = hTerm1.getMaximumNumberOfFractionalDigits();
								}
								else
								{
									bUsePreciseDecimalValue = true;
									dHPosExponent_SumValueOfFactors_MayBeNegative = dHTerm1ExponentValue+ dHTerm2ExponentValue;
									// Two decimals keep the larger fraction digit count: 0.25 +
									// 0.5 formats with up to 2 digits as 0.75.
									iMaxNumberOfFractionDigits = Math.max(hTerm1.getMaximumNumberOfFractionalDigits(),hTerm2.getMaximumNumberOfFractionalDigits());
								}																									
							}																				
							
							if (bCanADDBeDoneNumby)
							{																												
								//Numeric exponents: insert their sum as the new exponent
								AChar cHPosExponent_SumValueOfFactors_MayBeNegativeSign = null;//default
								
								HardTerm hTerm_SingleTerm_Exponent_SumValueOfFactors_MayBeNegative = null;//default
								
								// The sign char is always '+', copying attributes from the first
								// exponent's first char; a negative sum carries its '-' inside the
								// digit string built below.
								cHPosExponent_SumValueOfFactors_MayBeNegativeSign = new AChar('+',hTerm1.get(0).sArrayValue,hTerm1.get(0).sPath,hTerm1.get(0).color);
								
								String sFinal_sHPosExponent_SumValueOfFactors_MayBeNegative = null;//default
								
								if (!bUsePreciseDecimalValue)
								{
									sFinal_sHPosExponent_SumValueOfFactors_MayBeNegative = ""+lHPosExponent_SumValueOfFactors_MayBeNegative;
								}
								else
								{
									// getNumberInstance uses the default locale, so the string can
									// hold grouping separators or that locale's decimal mark;
									// every char of it becomes an exponent char.
									NumberFormat nf = NumberFormat.getNumberInstance();
									nf.setMaximumFractionDigits(iMaxNumberOfFractionDigits);									
									
									sFinal_sHPosExponent_SumValueOfFactors_MayBeNegative = ""+nf.format(dHPosExponent_SumValueOfFactors_MayBeNegative); 
								}
								
								AChar[] cHPosExponent_SumValueOfFactors_MayBeNegative = new AChar[sFinal_sHPosExponent_SumValueOfFactors_MayBeNegative.length()];
								
								char[] cc = sFinal_sHPosExponent_SumValueOfFactors_MayBeNegative.toCharArray();
								
								for (int x = 0; x < cHPosExponent_SumValueOfFactors_MayBeNegative.length; x++)
								{
									Thread.sleep(iSLEEP_DELAY);
									
									cHPosExponent_SumValueOfFactors_MayBeNegative[x] = new AChar(cc[x],hTerm1.get(0).sArrayValue,hTerm1.get(0).sPath,hTerm1.get(0).color);
								}
																																				
								// The sum is inserted as one delimited exponent right after the
								// base.
								hTerm_SingleTerm_Exponent_SumValueOfFactors_MayBeNegative = new HardTerm(cHPosExponent_SumValueOfFactors_MayBeNegativeSign,cHPosExponent_SumValueOfFactors_MayBeNegative);

								insertThisHardTermNoSignRepresentingANonDelimitedExponentAsADelimitedExponentLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTerm_SingleTerm_Exponent_SumValueOfFactors_MayBeNegative,"MiddleLink",true);
							
								hTerm1_MinusExponent = null;
								hTerm1 = null;
								hTerm2 = null;
								cHPosExponent_SumValueOfFactors_MayBeNegativeSign	= null;								
								hTerm_SingleTerm_Exponent_SumValueOfFactors_MayBeNegative = null;
							}
							else
							{
								//Other exponents: insert first exponent, sign of the second, second exponent
								AChar[] cExponentsAdded = new AChar[hTerm1.getSize() + 1 + hTerm2.getSize()];
								
								for (int x = 0; x < hTerm1.getSize(); x++)
								{
									Thread.sleep(iSLEEP_DELAY);
									
									cExponentsAdded[x] = hTerm1.get(x);
								}
								
								int nExponentsAddedIndex = hTerm1.getSize();
								cExponentsAdded[nExponentsAddedIndex++] = hTerm2.getSign();
								
								for (int x = 0; x < hTerm2.getSize(); x++)
								{
									Thread.sleep(iSLEEP_DELAY);
									
									cExponentsAdded[nExponentsAddedIndex++] = hTerm2.get(x);
								}
								
								HardTerm hTermExponentsAdded = new HardTerm(cExponentsAdded);
								
								insertThisHardTermNoSignRepresentingANonDelimitedExponentAsADelimitedExponentLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTermExponentsAdded,"MiddleLink",true);
							}
						}
						else if (bBasicFunctionRecognition)
						{
							//nothing more is written for this product
						}
						else//Different bases: write both factors side by side
						{						
							boolean bBracketLeft_NecessaryForThisXFamilySign = false;
							
							// The first factor is bracketed only if it ends in a function whose
							// argument has no brackets and it is not already enclosed; a plain a
							// stays bare.
							if (isHardTermAFormThatEndsWithAFncWithNoBracketsAroundItsArgument(hTermCurrent1) && !isHardTermEnclosedByBrackets(hTermCurrent1))
							{
								bBracketLeft_NecessaryForThisXFamilySign = true;
								insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'(',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
							}							
								
							insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTermCurrent1,"MiddleLink",true);								
								
							if (bBracketLeft_NecessaryForThisXFamilySign)
								insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,')',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
							
							boolean bBracketNecessaryForSecondFactor = false;
							
							// The second factor is bracketed whenever it is not already enclosed,
							// so a times b is written a(b).
							if (!isHardTermEnclosedByBrackets(hTermCurrent2))
							{
								bBracketNecessaryForSecondFactor = true;
								insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'(',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
							}		
								
							insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTermCurrent2,"MiddleLink",true);								
								
							if (bBracketNecessaryForSecondFactor)
								insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,')',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
						}						
					}
				} //for j
			} //for i

			// Closes the outer bracket opened before the loops.
			if (bCrucialParensNeeded)
			{
				insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_EndBracketOrBrace,"MiddleLink",true);
			}

			// Same final framing as the power branch: new selection from the old start to nCaret -
			// 1, arrays rebuilt, caret set with "EndLink".
			setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays("RedoAndNorm", 
					new Selection(selPresent.startIndex, Math.max(nCaret-1,0)), selPresent, "MiddleLink");
			updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
			setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
			
			cBracketTerm1_StartBracketOrBrace = null;
			hTerms1 = null;
			hTerms2 = null;			
			hTerm1 = null;
			hTerm2 = null;						
			sFileForNewHardTermInsert = null;
			sArrayValue = null;
			selPresent = null;	
		} //of if (cci.sMethodName.equals("public Answer isSelectionTwoBracketedTermsMultipliedTogether(Selection sel)")) 
				
		else if (cci.sMethodName.equals("public Answer isSelectionSinAPlusB(Selection sel)")) 
		{
			// Opener of the selected group; its char is reused for the brackets of every function
			// written.
			AChar cBracketTerm1_StartBracketOrBrace = (AChar)cci.objectVariable2;
			
			//Get the invoking data
			AChar cBracketedTerm_EndBracketOrBrace = null;		
			if (cBracketTerm1_StartBracketOrBrace.chChar == '(')
			{
				cBracketedTerm_EndBracketOrBrace = new AChar(')',cBracketTerm1_StartBracketOrBrace.sArrayValue,cBracketTerm1_StartBracketOrBrace.sPath,cBracketTerm1_StartBracketOrBrace.color);
			}
			else if (cBracketTerm1_StartBracketOrBrace.chChar == '[')
			{
				cBracketedTerm_EndBracketOrBrace = new AChar(']',cBracketTerm1_StartBracketOrBrace.sArrayValue,cBracketTerm1_StartBracketOrBrace.sPath,cBracketTerm1_StartBracketOrBrace.color);
			}
			else//{}
			{
				cBracketedTerm_EndBracketOrBrace = new AChar('}',cBracketTerm1_StartBracketOrBrace.sArrayValue,cBracketTerm1_StartBracketOrBrace.sPath,cBracketTerm1_StartBracketOrBrace.color);
			}						
			
			// The first two terms of the bracketed sum are taken as A and B, so termArray1 must
			// hold at least two.
			HardTerm[] hTerms1 = new HardTerm[cci.termArray1.length];
			for (int i = 0; i < cci.termArray1.length;i++)
			{
				Thread.sleep(iSLEEP_DELAY);
				hTerms1[i] = new HardTerm(cci.termArray1[i]);
			}
			
			HardTerm hATerm = null;//default
			HardTerm hBTerm = null;//default						
			
			hATerm = hTerms1[0];
			hBTerm = hTerms1[1];
			
			String sFileForNewHardTermInsert = cBracketTerm1_StartBracketOrBrace.sPath;

			Color cColor = cBracketTerm1_StartBracketOrBrace.color;
			String sArrayValue = "Nil";

			setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
			updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");
			
			Selection selPresent = (Selection)selOnScreen.clone();
			
			setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays("Undo", null, selPresent, "MiddleLink");
			
			if (this.bEqualsMode)
			{
				setEqualSignEtc_Ver2(sArrayValue, sFileForNewHardTermInsert, cColor);	
			}
			else
			{
				delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
			}

			AnalyticMath.buttonListAutoCalculations.setEnabled(true);
			AnalyticMath.buttonEqual.setEnabled(true);
			AnalyticMath.buttonCut.setEnabled(true);
			AnalyticMath.buttonCopy.setEnabled(true);
					
			// Here a literal '(' and ')' wrap the result, not the selection's opener and closer.
			if (bCrucialParensNeeded)
			{
				insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'(',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			}
			
			//sin(A+B) = sin(A)cos(B) + cos(A)sin(B)
			AnalyticMath.statusBarJPanel.progressBar.setMaximum(4);			
			
					Thread.sleep(iSLEEP_DELAY);
					
			// Function names go in char by char at nCaret, followed by the bracket, the argument
			// and the closer.
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'s',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'i',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'n',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);				
					
			// The function's bracket reuses the selection's opener char, so a selection in [ ]
			// gives sin[x]cos[y] and so on.
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketTerm1_StartBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);

			if (hATerm.getSign().chChar == '-')//If <0 include minus sign with no preceding or following spaces
			{
				insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hATerm.getSign(),"MiddleLink",true);
			}
			
			insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hATerm,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_EndBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			
					// Progress steps 1 to 4 mark the four function calls as they are written.
					iLoopMonitor = 1; 
					SwingUtilities.invokeLater(new Runnable() 
					{
					  public void run() 
					  {
						  AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
					  }
					});
					Thread.sleep(iSLEEP_DELAY);
					
			// cos(B) takes B without its sign; cosine is even, so the sign is not needed there.
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'c',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'o',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'s',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);				
					
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketTerm1_StartBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
					
			insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hBTerm,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_EndBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);					
					
					
			// B's sign, with no spaces, joins the two products: sine is odd, so sin(A - B) =
			// sin(A)cos(B) - cos(A)sin(B). A = x and B = -y give sin(x)cos(y)-cos(x)sin(y).
			insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hBTerm.getSign(),"MiddleLink",true);

					iLoopMonitor = 2; 
					SwingUtilities.invokeLater(new Runnable() 
					{
					  public void run() 
					  {
						  AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
					  }
					});
					// iSLEEP_DELAY/2 is 1 ms with the value 2.
					Thread.sleep(iSLEEP_DELAY/2);
					
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'c',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'o',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'s',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);				
					
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketTerm1_StartBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);

			// cos(A) again keeps A's minus inside its brackets.
			if (hATerm.getSign().chChar == '-')//If <0 include minus sign with no preceding or following spaces
			{
				insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hATerm.getSign(),"MiddleLink",true);
			}
					
			insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hATerm,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_EndBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);				
					
					iLoopMonitor = 3; 
					SwingUtilities.invokeLater(new Runnable() 
					{
					  public void run() 
					  {
						  AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
					  }
					});
					Thread.sleep(iSLEEP_DELAY/2);
					
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'s',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'i',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'n',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);				
					
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketTerm1_StartBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
					
			// sin(B) again uses B without its sign, since that sign was placed between the
			// products.
			insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hBTerm,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_EndBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);					
					
					iLoopMonitor = 4; 
					SwingUtilities.invokeLater(new Runnable() 
					{
					  public void run() 
					  {
						  AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
					  }
					});								
					Thread.sleep(iSLEEP_DELAY/2);

			if (bCrucialParensNeeded)
			{
				insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,')',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			}

			setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays("RedoAndNorm", 
					new Selection(selPresent.startIndex, Math.max(nCaret-1,0)), selPresent, "MiddleLink");
			updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
			setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
			
			cBracketTerm1_StartBracketOrBrace = null;
			hTerms1 = null;hATerm = null;hBTerm = null;			
			sFileForNewHardTermInsert = null;
			sArrayValue = null;
			selPresent = null;			
		} //of if (cci.sMethodName.equals("public Answer isSelectionSinAPlusB(Selection sel)")) 
				
		else if (cci.sMethodName.equals("public Answer isSelectionCosAPlusB(Selection sel)")) 
		{
			// Same setup as the sin branch: opener reused for function brackets, A and B from the
			// first two terms.
			AChar cBracketTerm1_StartBracketOrBrace = (AChar)cci.objectVariable2;
			
			//Get the invoking data
			AChar cBracketedTerm_EndBracketOrBrace = null;		
			if (cBracketTerm1_StartBracketOrBrace.chChar == '(')
			{
				cBracketedTerm_EndBracketOrBrace = new AChar(')',cBracketTerm1_StartBracketOrBrace.sArrayValue,cBracketTerm1_StartBracketOrBrace.sPath,cBracketTerm1_StartBracketOrBrace.color);
			}
			else if (cBracketTerm1_StartBracketOrBrace.chChar == '[')
			{
				cBracketedTerm_EndBracketOrBrace = new AChar(']',cBracketTerm1_StartBracketOrBrace.sArrayValue,cBracketTerm1_StartBracketOrBrace.sPath,cBracketTerm1_StartBracketOrBrace.color);
			}
			else//{}
			{
				cBracketedTerm_EndBracketOrBrace = new AChar('}',cBracketTerm1_StartBracketOrBrace.sArrayValue,cBracketTerm1_StartBracketOrBrace.sPath,cBracketTerm1_StartBracketOrBrace.color);
			}						
			
			HardTerm[] hTerms1 = new HardTerm[cci.termArray1.length];
			for (int i = 0; i < cci.termArray1.length;i++)
			{
				Thread.sleep(iSLEEP_DELAY);
				hTerms1[i] = new HardTerm(cci.termArray1[i]);
			}
			
			HardTerm hATerm = null;//default
			HardTerm hBTerm = null;//default						
			
			hATerm = hTerms1[0];
			hBTerm = hTerms1[1];
			
			String sFileForNewHardTermInsert = cBracketTerm1_StartBracketOrBrace.sPath;

			Color cColor = cBracketTerm1_StartBracketOrBrace.color;
			String sArrayValue = "Nil";

			setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
			updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");
			
			Selection selPresent = (Selection)selOnScreen.clone();
			
			setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays("Undo", null, selPresent, "MiddleLink");
			
			if (this.bEqualsMode)
			{
				setEqualSignEtc_Ver2(sArrayValue, sFileForNewHardTermInsert, cColor);	
			}
			else
			{
				delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
			}

			AnalyticMath.buttonListAutoCalculations.setEnabled(true);
			AnalyticMath.buttonEqual.setEnabled(true);
			AnalyticMath.buttonCut.setEnabled(true);
			AnalyticMath.buttonCopy.setEnabled(true);
					
			if (bCrucialParensNeeded)
			{
				// Literal brackets, as in the sin branch.
				insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'(',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			}
			
			//cos(A+B) = cos(A)cos(B) - sin(A)sin(B)
			AnalyticMath.statusBarJPanel.progressBar.setMaximum(4);			
			
					Thread.sleep(iSLEEP_DELAY);
					
			// Writes cos(A) then cos(B), B without its sign since cosine is even.
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'c',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'o',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'s',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);				
					
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketTerm1_StartBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);

			if (hATerm.getSign().chChar == '-')//If <0 include minus sign with no preceding or following spaces
			{
				insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hATerm.getSign(),"MiddleLink",true);
			}
			
			insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hATerm,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_EndBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			
					iLoopMonitor = 1; 
					SwingUtilities.invokeLater(new Runnable() 
					{
					  public void run() 
					  {
						  AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
					  }
					});
					Thread.sleep(iSLEEP_DELAY/2);
					
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'c',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'o',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'s',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);				
					
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketTerm1_StartBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
					
			insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hBTerm,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_EndBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);					
					
			//The sign of B is flipped between the two products
			AChar cBSignNew = null;
			// Example: cos(x + y) is written with '-' between the products and cos(x - y) with
			// '+'. Any sign char other than '+' maps to '+'.
			if (hBTerm.getSign().chChar == '+')
			{				
				cBSignNew = new AChar('-',hBTerm.getSign().sArrayValue,hBTerm.getSign().sPath,hBTerm.getSign().color);
			}
			else
			{
				cBSignNew = new AChar('+',hBTerm.getSign().sArrayValue,hBTerm.getSign().sPath,hBTerm.getSign().color);
			}				
					
			// Written with no surrounding spaces, like B's sign in the sin branch.
			insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBSignNew,"MiddleLink",true);
			
			cBSignNew = null;
					
					iLoopMonitor = 2; 
					SwingUtilities.invokeLater(new Runnable() 
					{
					  public void run() 
					  {
						  AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
					  }
					});
					Thread.sleep(iSLEEP_DELAY/2);
					
			// sin(A) keeps A's minus; sin(B) uses B without its sign, whose effect is in the
			// flipped sign.
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'s',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'i',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'n',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);				
					
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketTerm1_StartBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);

			if (hATerm.getSign().chChar == '-')//If <0 include minus sign with no preceding or following spaces
			{
				insertACharLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hATerm.getSign(),"MiddleLink",true);
			}
					
			insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hATerm,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_EndBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);					
					
					iLoopMonitor = 3; 
					SwingUtilities.invokeLater(new Runnable() 
					{
					  public void run() 
					  {
						  AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
					  }
					});
					Thread.sleep(iSLEEP_DELAY/2);
					
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'s',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'i',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'n',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);				
					
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketTerm1_StartBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
					
			insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hBTerm,"MiddleLink",true);
			insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,cBracketedTerm_EndBracketOrBrace.chChar,sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);					
					
					iLoopMonitor = 4; 
					SwingUtilities.invokeLater(new Runnable() 
					{
					  public void run() 
					  {
						  AnalyticMath.statusBarJPanel.progressBar.setValue(iLoopMonitor);
					  }
					});								
					Thread.sleep(iSLEEP_DELAY/2);

			if (bCrucialParensNeeded)
			{
				insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,')',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
			}

			// Same final framing as the other branches.
			setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays("RedoAndNorm", 
					new Selection(selPresent.startIndex, Math.max(nCaret-1,0)), selPresent, "MiddleLink");
			updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
			setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
			
			cBracketTerm1_StartBracketOrBrace = null;
			hTerms1 = null;hATerm = null;hBTerm = null;			
			sFileForNewHardTermInsert = null;
			sArrayValue = null;
			selPresent = null;			
		} //of if (cci.sMethodName.equals("public Answer isSelectionCosAPlusB(Selection sel)")) 
				
		else if (cci.sMethodName.equals("public Answer isSelectionCapableOfBeingSimplifiedViaBasicAlgebraAndFunctionEvaluation(Selection sel)")) 
		{
			// objectVariable1 is the selection as a HardTerm and objectVariable2 the same after
			// simplification; both casts require HardTerm values.
			HardTerm hTermHardSel = (HardTerm)cci.objectVariable1;
			HardTerm hTermHardSelPlusElementsSimplifiedInBasicAlgebra = (HardTerm)cci.objectVariable2;
			
			//Only replace the selection if the simplification changed something
			if (!hTermHardSelPlusElementsSimplifiedInBasicAlgebra.equals(hTermHardSel))
			{
				Thread.sleep(iSLEEP_DELAY);
				
				AChar cTermOfSumAtIndex0 = null;//default
				// The first char of the simplified term supplies path and colour, so that term
				// must have at least one char.
				cTermOfSumAtIndex0  = hTermHardSelPlusElementsSimplifiedInBasicAlgebra.get(0);				
				
				String sFileForNewHardTermInsert = cTermOfSumAtIndex0.sPath;
	
				Color cColor = cTermOfSumAtIndex0.color;
				String sArrayValue = "Nil";
	
				setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
				updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");
				
				Selection selPresent = (Selection)selOnScreen.clone();
				
				setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays("Undo", null, selPresent, "MiddleLink");
				
				if (this.bEqualsMode)
				{
					setEqualSignEtc_Ver2(sArrayValue, sFileForNewHardTermInsert, cColor);	
				}
				else
				{
					delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
				}
	
				AnalyticMath.buttonListAutoCalculations.setEnabled(true);
				AnalyticMath.buttonEqual.setEnabled(true);
				AnalyticMath.buttonCut.setEnabled(true);
				AnalyticMath.buttonCopy.setEnabled(true);
				
				// Brackets are added only when other text sits beside the selection and the
				// trimmed copy neither starts nor ends with an operator; trim is called on a
				// clone, not on the term that is inserted.
				if (bCrucialParensNeeded && !isThisTrimmedHardTermsFirstAndOrLastCharAnOperator(((HardTerm)hTermHardSelPlusElementsSimplifiedInBasicAlgebra.clone()).trim()))
				{
					insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'(',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);
				}				
				
				Thread.sleep(1);
				insertHardTermNoSignLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,hTermHardSelPlusElementsSimplifiedInBasicAlgebra,"MiddleLink",true);
				
				if (bCrucialParensNeeded && !isThisTrimmedHardTermsFirstAndOrLastCharAnOperator(((HardTerm)hTermHardSelPlusElementsSimplifiedInBasicAlgebra.clone()).trim()))
				{				
					insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,')',sArrayValue,sFileForNewHardTermInsert,cColor,"MiddleLink",true);									
				}
				
				// Runs after the insert and before the new selection is set, so the bracket
				// removal sits inside the same "MiddleLink" sequence as the insert.
				removeAllRedundantBracketsInThisDocument_MiddleLinkOnly("MiddleLink");			
				
				setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays("RedoAndNorm", 
						new Selection(selPresent.startIndex, Math.max(nCaret-1,0)), selPresent, "MiddleLink");
				updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
				setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
				
				cTermOfSumAtIndex0 = null;
				hTermHardSel = null;
				hTermHardSelPlusElementsSimplifiedInBasicAlgebra = null;					
				sFileForNewHardTermInsert = null;
				sArrayValue = null;
				selPresent = null;							
			} //of if precalc HS  != postcalc HS
			else
			{
				// No edit and no undo framing take place; the flag stops the save button and star
				// title from being set below.
				bCalcHadNoEffect = true;
			}
		}
		else
		{
			// Unrecognised method names edit nothing and take the list-reset path.
			bValidAutoCal = false;	
		}

		if (bValidAutoCal)
		{
			// Queued on the event thread; it reads bCalcHadNoEffect when it runs.
			SwingUtilities.invokeLater(new Runnable() 
			{
			  public void run() 
			  {
				  if (!bCalcHadNoEffect)
				  {
					  setSaveMenuAndToolbarButtonToEnabledAndStarTitle();	
				  }				
	
				  clearAndSet_NoErrors_taErrorMessages();
				  
				  clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();	
			  }
			});												
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable() 
			{
			  public void run() 
			  {
					// The list is cut down to the selected calculation plus the empty entry and
					// re-enabled, so a rejected power leaves that calculation listed.
					AnalyticMath.listAutoCalculations.setListData(new CalculationInfo[]{(CalculationInfo)AnalyticMath.listAutoCalculations.getSelectedValue(),AnalyticMath.emptyCalculationInfo});
					AnalyticMath.listAutoCalculations.setEnabled(true);							  
			  }
			});											
		}	
		
		// When a selection remains, the auto-calculation button gets its normal colour, command
		// and label back, and the edit buttons are re-enabled.
		if (isSelectionOnScreen())
		{
			SwingUtilities.invokeLater(new Runnable() 
			{
			  public void run() 
			  {
					AnalyticMath.buttonListAutoCalculations.setForeground(AnalyticMath.NORMAL_FOREGOUND_BUTTON_COLOR);
					AnalyticMath.buttonListAutoCalculations.setActionCommand("List Auto-calculation(s)");
					AnalyticMath.buttonListAutoCalculations.setText("List Auto-calculation(s)");
					AnalyticMath.buttonListAutoCalculations.setEnabled(true);
					AnalyticMath.buttonEqual.setEnabled(true);
					AnalyticMath.buttonCut.setEnabled(true);
					AnalyticMath.buttonCopy.setEnabled(true);
			  }
			});										
		}		
	}
	
}
