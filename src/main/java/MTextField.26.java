import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * A panel that draws its own text. Its parallel arrays are indexed by character position, and only
 * indexes 0 to iCh - 1 hold data.
 */
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener {
	
	/** This array represents the text string in text field. For example, if the text string in JTextField
		is "Hello World", then this array contains 'H', 'e', 'l', 'l', 'o', ' ', 'W', 'o', 'r', 'l', 'd'. */
	public char[] chArray = new char[iMaxArraySize];
	
	/** This array holds the label of each element of chArray, for example "SND" or "EFD". */
	public String[] sArray = new String[iMaxArraySize];
	
	/** This array holds the path of each element of chArray, for example one ending in "Num", "Den",
	"Sub" or "Sup". */
	public String[] sArrayPath = new String[iMaxArraySize];
	
	/** This array contains the baseline and font of each character. */
	public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];
	
	/** This array contains the horizontal positions of the characters with respect to the rendering context,
		measured in pixels.
	*/
	public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
	
	/** This is the index of the next free element in the chArray array. It is also the number of characters
		in the text field, including spaces.
	*/
	public int iCh = 0;
	
    /**
     * Horizontal centering happens only while this is false.
     */
    private boolean bEditable = false;
    
    /** This variable determines how the text in the TextField is justified horizontally.
     * The value 2 centers the text when the field is not editable.
     */
    private int iHorizontalJustification = 1;
    
    /** This variable indicates the type of Font used in the MTextField */
    private Font font;
    
    /** This variable indicates the type of Font used in a given character within this MTextField */
    private Font fontOfChar;
    
    /** This method updates the character positioning arrays, namely, the bfaArrayBaselineAndFontAttributes
     * array and the iArrayAccumulatedWidth array.
     */
    public synchronized void updateCharacterPositioningArrays()
    {
    	// Get a graphics context for the MTextField in order to get the font metrics later in the method
    	Graphics g1 = getGraphics();
    	
    	// Line number counter, incremented at every line break element.
 		int iLineNo = 1;
    	
    	// Initialize all the elements of the bfaArrayBaselineAndFontAttributes array to null.
    	for (int ii = 0; ii < bfaArrayBaselineAndFontAttributes.length; ii++)
    		bfaArrayBaselineAndFontAttributes[ii] = null;
		
		// Put the baseline and font data into the first array
		for (int i = 0; i <= iCh - 1; i++)
		{
			// Baselines and fonts are filled first because the width pass below reads fFont from
			// every entry up to iCh - 1.
			bfaArrayBaselineAndFontAttributes[i] = getBaselineAndFontAttributes(i, "UpdateCharacterPositioningArrays", chArray[i], sArray[i], sArrayPath[i], 0, g1);
		}
		
		// Adjust the baselines for brackets.
		adjust_bfaArrayBaselineAndFontAttributes_ForBrackets();
		
		/****************************************************************************
    	 * Now, use the bfaArrayBaselineAndFontAttributes and sArray index to populate
    	 * the iArrayAccumulatedWidth array with the horizontal positions
    	 * of the characters.
    	 *****************************************************************************
		*/
		
		// Initialize the array to -1
		for (int ii = 0; ii < iArrayAccumulatedWidth.length; ii++)
			iArrayAccumulatedWidth[ii] = -1;
		
		// Each entry is the right edge of its element and is usually built from entry i - 1. The
		// loop must therefore run left to right. Entries still at -1 have not been reached yet.
		for (int i = 0; i < iCh; i++)
		{
			if (isIndexThatOfACRtOrCRbOrLWpOrLWb(i))
			{
				iLineNo++;
			}
			
			// A line break element starts at position 0
            if (isIndexThatOfACRtOrCRbOrLWpOrLWb(i))
            {
            	// A line break resets the position to 0, so the next line is measured from the
            	// left margin again.
            	iArrayAccumulatedWidth[i] = 0;
            }
            
            // This is an SED or EED
			else if (i <= iCh - 1 && (sArray[i].equals("SED") || sArray[i].equals("EED")))
            {
            	// Structural markers take one pixel. At index 0 this yields 1.
            	if (i - 1 >= 0)
                	iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
            	else
            		iArrayAccumulatedWidth[i] = 1;
            }
			
			// This is an SXD or EXD
			else if (i <= iCh - 1 && (sArray[i].equals("SXD") || sArray[i].equals("EXD")))
			{
				iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
			}
			
			// This is an SFD or EFD (Fraction)
			else if (i <= iCh - 1 && (sArray[i].equals("SFD") || sArray[i].equals("EFD")))
			{
				// For an EFD, the accumulated width is the left hand side of the EFD
				// plus the width of the EFD.
				if (sArray[i].equals("EFD"))
				{
					int iXX = getXPositionForLHSOfEFDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(i);

					// The EFD's right edge is its left-hand x plus the width of the EFD glyph in
					// the element's font.
					iArrayAccumulatedWidth[i] = iXX + getWidthOfEFDInThisFont(bfaArrayBaselineAndFontAttributes[i].fFont);
				}
				
				// This is an SFD
				else 
				{
					// The SFD already reserves the width of the EFD glyph. For example, previous
					// edge 40 plus width 8 gives 48, or 8 alone at the start of a line.
					int iWidthOfEFDInThisFont = getWidthOfEFDInThisFont(bfaArrayBaselineAndFontAttributes[i].fFont);
										
					// If this is the first character of a line, then the current entry
					// will be the width of the fraction
					if (!(i - 1 >= 0) || isIndexThatOfACRtOrCRbOrLWpOrLWb(i - 1))
						iArrayAccumulatedWidth[i] = iWidthOfEFDInThisFont;
					else // The modified accumulated width will then equal
						// the previous accumulated width plus the width of the fraction.
						iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + iWidthOfEFDInThisFont;						
				}
				
			}
			
			// This is an SDD
			else if (i <= iCh - 1 && (sArray[i] != null && sArray[i].equals("SDD")))
			{
				// The denominator starts at the same x as its SND, so numerator and denominator
				// share a left edge until the centering pass. This reads -1 if the matching SND
				// has not been processed yet.
				iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[getIndexOfSNDWithSDDAtThisIndex(i)];
			}
			
			// This is a PNS or PDS
			else if (i <= iCh - 1 && ((sArray[i].equals("PNS")) || (sArray[i].equals("PDS"))))
			{
				fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
				g1.setFont(fontOfChar);
				
				// A PNS or PDS advances by the width of one space in that element's own font.
				iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + g1.getFontMetrics().charWidth(' ');
		
				// Reset the font back to the regular font
				g1.setFont(font);
			}
			
			// This is an EDD
			else if (i <= iCh - 1 && (sArray[i] != null && sArray[i].equals("EDD")))
			{
                // The EDD sits at the farther of the END's edge and one pixel past the last
                // denominator element, so the fraction ends beyond the longer part.
                iArrayAccumulatedWidth[i] = Math.max(iArrayAccumulatedWidth[getIndexOfENDWithEDDAtThisIndex(i)], iArrayAccumulatedWidth[i - 1] + 1);
			}
			
			// This is an SND or END
			else if (i <= iCh - 1 && (sArray[i].equals("SND") || sArray[i].equals("END")))
			{
				iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
			}
			
			// This is an SRD or ERD
			else if
			(i <= iCh - 1 && (sArray[i].equals("SRD") || sArray[i].equals("ERD")))
			{
				if (i - 1 >= 0)
					iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
				else
					iArrayAccumulatedWidth[i] = 1;
			}
		
			// This is an ESD
			else if (i <= iCh - 1 && (sArray[i] != null && sArray[i].equals("ESD")))
			{
				fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
				g1.setFont(fontOfChar);
				
				iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + getWidthOfESDInThisFont(fontOfChar);
		
				// Reset the font back to the regular font
				g1.setFont(font);
			}
			
			// This is an SMD, STD, TUF, PTS, ETD, SVD, VUF, PVS, EVD or EMD
			else if (i <= iCh - 1 && (sArray[i].equals("SMD") || sArray[i].equals("STD") || sArray[i].equals("TUF") || sArray[i].equals("PTS") || 
					sArray[i].equals("ETD") || sArray[i].equals("SVD") || sArray[i].equals("VUF") || sArray[i].equals("PVS") || 
					sArray[i].equals("EVD") || (sArray[i].equals("EMD"))))
			{
                if (sArray[i].equals("SMD"))
                {
					if (i - 1 >= 0)
						iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
					else
						iArrayAccumulatedWidth[i] = 1;
                }
                
                else if (sArray[i].equals("SVD"))
				{
					int iSTDWithSVD;
					
					// Get the STD index which corresponds to this SVD
					iSTDWithSVD = getIndexOfSTDWithSVDAtThisIndex(i);
					
                	// An SVD copies the edge of its STD, which must lie earlier in the arrays to
                	// have a value other than -1.
                	iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[iSTDWithSVD];
				}
				
				else if ((sArray[i].equals("PTS")) || (sArray[i].equals("PVS")))
				{
					fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
					g1.setFont(fontOfChar);
					
					iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(' ');
	
					// Reset the font back to the regular font
					g1.setFont(font);
				}
				
                // This means the element of sArray corresponds to EMD
                else if (sArray[i].equals("EMD"))
                {
					int iXX = getXPositionForLHSOfEMDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(i);
					
					g1.setFont(bfaArrayBaselineAndFontAttributes[i].fFont);
					// The EMD's right edge is its left-hand x plus the width of the EMD glyph in
					// the element's font.
					iArrayAccumulatedWidth[i] = iXX + getWidthOfEMDInThisFont(bfaArrayBaselineAndFontAttributes[i].fFont);
                }
                
                else if (sArray[i].equals("EVD"))
                {
					// The check is made on the element after the EVD. When it holds, the EVD is
					// placed like an EDD against its ETD. Otherwise it sits one pixel past the
					// previous element.
					if (isTensorWithThisEMDAMixedTensor(i + 1))
					{
						iArrayAccumulatedWidth[i] = Math.max(iArrayAccumulatedWidth[getIndexOfETDWithEVDAtThisIndex(i)], iArrayAccumulatedWidth[i - 1] + 1);
					}
					else
					{
						iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
					}
                }
				
				else if ((sArray[i].equals("STD")) || (sArray[i].equals("ETD")))
                {
					if (i - 1 >= 0)
						iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + 1;
					else
						iArrayAccumulatedWidth[i] = 1;
                }
                else
                	iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1];
			}
			
			// Neither a subscript nor a superscript
            else if
            (!(doesThisPathEndWithThisSubPath(sArrayPath[i], "Sub"))
            && !(doesThisPathEndWithThisSubPath(sArrayPath[i], "Sup")))  
			{
               // Here && binds tighter than ||, so this reads (neither Num nor Den) or beyond iCh
               // - 1 or one of the listed markers.
               if (!(doesThisPathEndWithThisSubPath(sArrayPath[i], "Num"))
               && !(doesThisPathEndWithThisSubPath(sArrayPath[i], "Den"))
            		   || (i > iCh - 1)  
            		   || sArray[i].equals("SND")
            		   || sArray[i].equals("PNS")
            		   || sArray[i].equals("END")
            		   || sArray[i].equals("SDD")
            		   || sArray[i].equals("PDS")
            		   || sArray[i].equals("EDD"))
               {
            	   if (!(doesThisPathEndWithThisSubPath(sArrayPath[i], "Cov"))
            	   && !(doesThisPathEndWithThisSubPath(sArrayPath[i], "Con"))
            			   || (sArray[i].equals("STD"))
            			   || (sArray[i].equals("ETD"))
            			   || (sArray[i].equals("SVD"))
            			   || (sArray[i].equals("EVD")))
            	   {
            		   // A character on this path that matches none of the Bas, bracket, Exp or
            		   // Sqr branches keeps its -1.
            		   if (doesThisPathEndWithThisSubPath(sArrayPath[i], "Bas"))
            		   {
            			   // Get the font
            			   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            			   // Get the character width from the font metrics
            			   g1.setFont(fontOfChar);
            			   if (i - 1 >= 0)
            				   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);
            			   else
            				   iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]);

            			   // The field's font is restored so that each later metrics call starts
            			   // from the same state.
            			   g1.setFont(font); 
            		   }

            		   // For bracket characters
            		   else if (i <= iCh - 1 && isThisCharABracket(chArray[i]))
            		   {
            			   // Get the font
            			   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            			   // Get the character width from the font metrics
            			   g1.setFont(fontOfChar);
            			   if (i - 1 >= 0)
            				   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);
            			   else
            				   iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]);

            			   g1.setFont(font); 
            		   }

            		   // For exponents
            		   else if (doesThisPathEndWithThisSubPath(sArrayPath[i], "Exp"))
            		   {
            			   // Get the font
            			   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            			   // Get the character width from the font metrics
            			   g1.setFont(fontOfChar);
            			   if (i - 1 >= 0)
            				   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);
            			   else
            				   iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]);

            			   g1.setFont(font); 
            		   }

            		   else if (doesThisPathEndWithThisSubPath(sArrayPath[i], "Sqr"))
            		   {
            			   // Get the font
            			   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            			   // Get the character width from the font metrics
            			   g1.setFont(fontOfChar);
            			   if (i - 1 >= 0)
            				   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);
            			   else
            				   iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]);
            			   g1.setFont(font); 
            		   }
            	   }

            	   // Covariant or contravariant index character
            	   else
            	   {
            		   // Get the font
            		   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            		   // Get the character width from the font metrics
            		   g1.setFont(fontOfChar);
            		   if (i - 1 >= 0)
            			   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);
            		   else
            			   iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]);

            		   g1.setFont(font); 
            	   }
               }

               // Numerator or denominator character
               else
               {
            	   fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
            	   g1.setFont(fontOfChar);

            	   // No index guard is used here because a numerator or denominator character
            	   // always has its opening marker somewhere before it.
            	   iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]);

            	   g1.setFont(font); 
               }
            }
           
            // Subscript or superscript
            else
            {
            	// Get the font
            	fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;

            	// Get the character width from the font metrics
            	g1.setFont(fontOfChar);

            	// The extra width for italic subscript and superscript glyphs is added so that the
            	// slanted glyph does not run into the next element.
            	int iXOffset_SubSup = getExtraWidthForItalicChar(chArray[i], g1);

            	if (i - 1 >= 0)
            		iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i - 1] + g1.getFontMetrics().charWidth(chArray[i]) + iXOffset_SubSup;
            	else
            		iArrayAccumulatedWidth[i] = g1.getFontMetrics().charWidth(chArray[i]) + iXOffset_SubSup;

            	g1.setFont(font); 
            }
            
            // Add the width of a single prime unless an SMD follows
            if (doesThisSArrayValueContain(sArray[i], "SPm")
               && (!((i + 1) <= (iCh - 1)) || ((i + 1) <= (iCh - 1) && (!(sArray[i + 1].equals("SMD"))))))
            {
            	// The prime's width is added on top of this element's own right edge. It is
            	// skipped when an SMD follows, because the prime is then added at the matching
            	// EMD.
            	fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
            	g1.setFont(fontOfChar);

            	iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g1.getFontMetrics().charWidth('\'');
         
            	g1.setFont(font);
            }
            
            // Add the width of a double prime unless an SMD follows
            if (doesThisSArrayValueContain(sArray[i], "DPm")
               && (!((i + 1) <= (iCh - 1)) || ((i + 1) <= (iCh - 1) && (!(sArray[i + 1].equals("SMD"))))))
            {
            	fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
            	g1.setFont(fontOfChar);
            	
            	iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g1.getFontMetrics().charWidth('"');
            	
            	g1.setFont(font);
            }
            
            // Add the width of a single prime at an EMD whose SMD follows an SPm label
            if ((sArray[i].equals("EMD")) && (getIndexOfSMDWithEMDAtThisIndex(i) - 1 >= 0)
               && ((sArray[getIndexOfSMDWithEMDAtThisIndex(i) - 1] != null) && (doesThisSArrayValueContain(sArray[getIndexOfSMDWithEMDAtThisIndex(i) - 1], "SPm"))))
            {
            	// The prime belongs after the whole group closed by this EMD when the element
            	// before its SMD carries an SPm label.
            	fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
            	g1.setFont(fontOfChar);
        		iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g1.getFontMetrics().charWidth('\'');
         
        		g1.setFont(font);
            }
            
            // Add the width of a double prime at an EMD whose SMD follows a DPm label
            if ((sArray[i].equals("EMD")) && (getIndexOfSMDWithEMDAtThisIndex(i) - 1 >= 0)
               && ((sArray[getIndexOfSMDWithEMDAtThisIndex(i) - 1] != null) && (doesThisSArrayValueContain(sArray[getIndexOfSMDWithEMDAtThisIndex(i) - 1], "DPm"))))
            {
            	fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
            	g1.setFont(fontOfChar);
                iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g1.getFontMetrics().charWidth('"'); 
            	g1.setFont(font);
            }
		}
		
		if (1 == 1)
		{
			// Centering is a separate second pass because it needs the finished widths of both
			// numerator and denominator. In the first pass the denominator lies to the right of
			// the numerator.
			for (int i = 0; i < iCh; i++)
			{
				// Implements horizontal centering of numerators and denominators
				if ((i <= iCh - 1) && (sArray[i] != null && sArray[i].equals("SND")))
				{
					// Index i - 1 is the element just before the SND. Both centering branches
					// measure their offsets from its accumulated width.
					int iIndex_END = i - 1;
					int iENDWithSND = getIndexOfENDWithSNDAtThisIndex(i);
					int iSDDWithSND = getIndexOfSDDWithSNDAtThisIndex(i);
					int iEDDWithSND = getIndexOfEDDWithSNDAtThisIndex(i);
					
					// Widths of the numerator and of the denominator
					int iAWtSND_END = iArrayAccumulatedWidth[iENDWithSND - 1] - iArrayAccumulatedWidth[i];
					// Each width is the last inner element's right edge minus the opening marker's
					// edge. For example, SND at 41 with the last numerator character at 61 gives
					// 20, and SDD at 41 with the last denominator character at 81 gives 40.
					int iAWtEDD_SDD = iArrayAccumulatedWidth[iEDDWithSND - 1] - iArrayAccumulatedWidth[iSDDWithSND];
					
					int iArrayHorizontalCharacterPositions_ForCurrentCharacter = getWidthOfCharacterAtThisIndex(i);
					int iHorizontalSpacing_ForCurrentCharacter = 0;
					int iHorizontalSpacing_ForFirstDenCharacter = 0;
					
					int iArrayHorizontalCharacterPositions_ForFirstDenCharacter = getWidthOfCharacterAtThisIndex(iSDDWithSND);
					
					// This logic is if the denominator is longer than the numerator
					if ((iAWtEDD_SDD) > (iAWtSND_END))
					{
						//  Modify the horizontal position of the first element of the numerator (the others follow)
						int iAdjustedXPosOfFirstNumCharacter =
								Math.max
											(((iArrayAccumulatedWidth[iSDDWithSND] +
											   iAWtEDD_SDD/2 - iAWtSND_END/2 - iArrayAccumulatedWidth[iIndex_END])),
											1);
						
						// Continuing the example with the previous element at 40: 41 + 40/2 - 20/2
						// - 40 = 11, so the SND moves to 51. Math.max keeps the numerator at least
						// one pixel past the preceding element.
						iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[iIndex_END] + iAdjustedXPosOfFirstNumCharacter;
						
						// Shift the subsequent elements of the numerator by the same amount
						int iAdjustedFirstVectorWidth =
								iAdjustedXPosOfFirstNumCharacter - iArrayHorizontalCharacterPositions_ForCurrentCharacter;
						
						// The bound includes the END so that it moves with the numerator.
						for (int ii = i + 1; ii <= iENDWithSND; ii++)
						{
							iArrayAccumulatedWidth[ii] = iArrayAccumulatedWidth[ii] + iAdjustedFirstVectorWidth;
						}
					}
					
					// This logic is if the numerator is longer than the denominator
					else if ((iAWtSND_END) > (iAWtEDD_SDD))
					{
						//  Modify the horizontal position of the first element of the denominator (the others follow)
						int iAdjustedXPosOfFirstDenCharacter =
								Math.max
											(((iArrayAccumulatedWidth[i] +
											   iAWtSND_END/2 - iAWtEDD_SDD/2 - iArrayAccumulatedWidth[iIndex_END])),
											1);
						
						iArrayAccumulatedWidth[iSDDWithSND] = iArrayAccumulatedWidth[iIndex_END] + iAdjustedXPosOfFirstDenCharacter;
						
						// Shift the subsequent elements of the denominator by the same amount
						int iAdjustedFirstVectorWidth =
								iAdjustedXPosOfFirstDenCharacter - iArrayHorizontalCharacterPositions_ForFirstDenCharacter;
						
						// The bound stops before the EDD, which is set to the END's edge instead
						// of being shifted.
						for (int ii = iSDDWithSND + 1; ii < iEDDWithSND; ii++)
						{
							iArrayAccumulatedWidth[ii] = iArrayAccumulatedWidth[ii] + iAdjustedFirstVectorWidth;
						}
						
						// The EDD ends where the END ends
						iArrayAccumulatedWidth[iEDDWithSND] = iArrayAccumulatedWidth[iENDWithSND];
					}
				}
			}
		}
            
		// Centering applies only to a field that is not editable. Integer division is used, so a
		// panel 300 wide with a rightmost edge at 100 shifts every element by 100. Text wider than
		// the panel gives a negative shift.
		if (!(bEditable) && (iHorizontalJustification == 2))
		{
			// Get the furthest x position of any character
			int iXPositionOfLastCharacter = 0;

			// The maximum is taken over all entries because line breaks reset positions to 0 and
			// centering can move elements. The last entry is not always the rightmost.
			for (int j = 0; j<iCh; j++)
				if (iArrayAccumulatedWidth[j] >= iXPositionOfLastCharacter)
					iXPositionOfLastCharacter = iArrayAccumulatedWidth[j];

			// Horizontal offset to center the text
			int iHorizontalOffsetToCenterLastCharacter = ((getSize().width - iXPositionOfLastCharacter)/2);

			for (int j = 0; j < iCh; j++)
				iArrayAccumulatedWidth[j] = iArrayAccumulatedWidth[j] + iHorizontalOffsetToCenterLastCharacter;
		}
		
		// Release the graphics context created in this method
		g1.dispose();

		// now run a later event
        SwingUtilities.invokeLater(new Runnable()
        {
            // This is queued on the event dispatch thread, so it runs after this synchronized
            // method has returned and the arrays are complete.
            public void run()
            {
                // update scrolling parameters
            	updateScrollingParameters("CharacterInsertionOrRemoval");
            }
        });
	}
	
    /*
     * This method moves the numerator characters of the fraction ending at index i upwards
     * when needed, so that the numerator does not collide with the division line.
     */
	private void adjustNumeratorCharactersUpwardIfNecessary(int i, Graphics g1)
    {
         // Only for the end of a fraction
         if (sArray[i] != null && sArray[i].equals("EFD"))
         {
         	int indexOfSFDWithEFD =  getIndexOfSFDWithEFDAtThisIndex(i);
         	int indexOfEFDWithSFD =  i;
         	int indexOfSNDWithEFD =  getIndexOfSNDWithEFDAtThisIndex(i);     // starting numerator index
         	int indexOfENDWithEFD =  getIndexOfENDWithEFDAtThisIndex(i);
        	
        	// Get the position of the lowest character the numerator
    		int iBottomOfNumerator = getBottomOfLowestCharInNumeratorOfFractionWithThisSFD(indexOfSFDWithEFD);

    		// Get the position of the division line
    		int iDivisionLineIndex = getYPositionOfDivisionLineWithSFDAtThisIndex(indexOfSFDWithEFD, g1);
    		
    		// This is the gap that must stay clear between the numerator and the division line.
    		int iDivisionLineSpace = getDivisionLineSpaceWithSFDAtThisIndex(indexOfSFDWithEFD, g1);
    		
    		// If the numerator reaches into the space above the division line,
    		// raise the baselines of the numerator characters.
			if (iBottomOfNumerator > iDivisionLineIndex - iDivisionLineSpace)
			{
				// Y grows downward, so subtracting raises the characters. For example, bottom 50,
				// line 52 and space 4 give a limit of 48 and a rise of 2.
				int iOffsetRequired = iBottomOfNumerator - (iDivisionLineIndex - iDivisionLineSpace);

				// The bounds include the SND and END markers so that they rise with the numerator.
				// Each of these entries must already hold a baseline.
				for (int ii = indexOfSNDWithEFD; ii <= indexOfENDWithEFD; ii++)
		 		{
		 			bfaArrayBaselineAndFontAttributes[ii].iBaseline = bfaArrayBaselineAndFontAttributes[ii].iBaseline - iOffsetRequired;
		 		}
			}
         }
    }
}
