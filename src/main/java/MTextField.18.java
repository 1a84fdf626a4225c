import java.awt.Color;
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
 * Text is held as parallel arrays indexed by character position. Only indices below iCh hold
 * characters; structure such as fractions and square roots is stored as named marker characters
 * with paths.
 */
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener
{
    
// *******************************************THE CARET POSITION STRUCTURE*********************************************** //

                // The position of the caret
                private int nCaret = 0 ;
                // The number of characters in the text
                public int iCh=0 ;

                // The characters that are displayed on the screen are held in this string array
                public String[] sArray = new String[ iMaxArraySize ] ;
                // The path of each character
                public String[] sArrayPath = new String[ iMaxArraySize ] ;
                // This array contains all the accumulated widths of all the characters that come before
                // the character at any index.
                public int[] iArrayAccumulatedWidth = new int[ iMaxArraySize ] ;
                // The baseline and font characteristics of the characters at each of the character indices
                public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[ iMaxArraySize ] ;	 

		// The standard selection on the screen
                public Selection selOnScreen = new Selection(-1,-1) ;
                public boolean bSelectionOnScreen = false ;
		
// *******************************************NORMALISATION BUFFER*********************************************** //

		private String nsArrayValue = "Nil" ;
		/**
		 * Path of the caret position, consulted by the fraction and square-root tests.
		 */
		private String nsPath = "Bas" ;
		private int nFontStyle = 0 ;
				
// *******************************************NETWORK ALTERATION FUNCTIONS*********************************************** //

	// nPAButtonCount counts the path altering button presses and is appended to nsLastNetPathAlteringButtonPress
	private String nsLastNetPathAlteringButtonPress = "Off" ;
	/**
	 * Holds nsPath as it was before update_nsPath, so the square-root exit can still find the root
	 * the caret was in.
	 */
	private String nsPath_BeforeUpdate = "Bas" ;
	private int nPAButtonCount= 0 ;
	/**
	 * Colour given to every inserted square-root marker.
	 */
	private Color Normal_Text_Color = Color.black ;
  
// *******************************************BASIC CHARACTER IDENTIFIER FUNCTIONS*********************************************** //
    
	public int getIndexOfSNDWithEFDAtThisIndex( int sArrayIndexOfEFD )
	{
		// The SFD index is found first, then the SND is looked up from it.
		return getIndexOfSNDWithSFDAtThisIndex( getIndexOfSFDWithEFDAtThisIndex( sArrayIndexOfEFD ) ) ;
	}
    
	public int getIndexOfSNDWithSDDAtThisIndex( int sArrayIndexOfSDD )
	{
		// The SND always directly follows the SFD.
		return getIndexOfSFDWithSDDAtThisIndex( sArrayIndexOfSDD )	+ 1 ;
	}
    
	public int getIndexOfPNSWithEFDAtThisIndex( int sArrayIndexOfEFD )
	{
		return getIndexOfSNDWithEFDAtThisIndex( sArrayIndexOfEFD ) + 1 ;
	}
    
	public int getIndexOfPNSWithSFDAtThisIndex( int sArrayIndexOfSFD )
	{
		// Layout is SFD SND PNS, so the PNS is two after the SFD.
		return sArrayIndexOfSFD + 2 ;
	}
       
	public int getIndexOfPDSWithSFDAtThisIndex( int sArrayIndexOfSFD )
	{
		// The PDS sits immediately before the EDD.
		return getIndexOfEDDWithSFDAtThisIndex( sArrayIndexOfSFD ) - 1 ;
	}
        
	// The caret is inside an empty fraction when it sits on the PNS or PDS of a fraction
	// made up of exactly SFD SND PNS END SDD PDS EDD EFD with matching paths.
	public boolean isCaretInsideAnEmptyFraction()
	{	
		boolean bEmptyFraction = false ;
		String sPath ;
		String asPathOfThisStagedShareNoBranch1 ;	
		String asPathOfStagedHighSubStage ;

		if( sArray[ nCaret ] == null )
		{
			bEmptyFraction = false ;
		}
		else if( !sArray[ nCaret ].equals("PNS") && !sArray[ nCaret ].equals("PDS") )
		{
			bEmptyFraction = false ;
		}
		else
		{
			if( sArray[ nCaret ].equals("PNS") )
			{
				int nAPAssumedNSStart = nCaret ;
				// sPath is the path of the numerator
				sPath = sArrayPath[ nCaret ] ;
			
				// The path of the fraction itself
				asPathOfStagedHighSubStage = removeLastSubPathOfThisPath( sPath ) ;
			
				// The path of the denominator
				asPathOfThisStagedShareNoBranch1 = addThisButtonDefnToEndOfThisPath
									( asPathOfStagedHighSubStage, "Den" ) ;

				// The bound tests come first so that short-circuit evaluation never reads a
				// negative index. With the caret on a PNS at 10, the SFD must sit at 8, SND at 9,
				// END at 11, SDD at 12, PDS at 13, EDD at 14 and EFD at 15. The SFD and EFD carry
				// the fraction path, the numerator markers carry the caret's path, and the
				// denominator markers carry the fraction path plus Den.
				if(	nAPAssumedNSStart - 2 < 0 || nAPAssumedNSStart - 1 < 0 ||
					sArray[ nAPAssumedNSStart + 1 ] == null || sArray[ nAPAssumedNSStart + 2 ] == null ||
					sArray[ nAPAssumedNSStart + 3 ] == null || sArray[ nAPAssumedNSStart + 4 ] == null ||
					sArray[ nAPAssumedNSStart + 5 ] == null || !sArray[ nAPAssumedNSStart - 2 ].equals("SFD") ||
					!sArrayPath[ nAPAssumedNSStart - 2 ].equals( asPathOfStagedHighSubStage ) ||
					!sArray[ nAPAssumedNSStart - 1 ].equals("SND") || !sArrayPath[ nAPAssumedNSStart - 1 ].equals( sPath ) ||
					!sArray[ nAPAssumedNSStart + 1 ].equals("END") || !sArrayPath[ nAPAssumedNSStart + 1 ].equals( sPath ) ||
					!sArray[ nAPAssumedNSStart + 2 ].equals("SDD") || !sArrayPath[ nAPAssumedNSStart + 2 ].equals
										( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart + 3 ].equals("PDS") || !sArrayPath[ nAPAssumedNSStart + 3 ].equals
										( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart + 4 ].equals("EDD") || !sArrayPath[ nAPAssumedNSStart + 4 ].equals
										( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart + 5 ].equals("EFD") || !sArrayPath[ nAPAssumedNSStart + 5 ].equals
										( asPathOfStagedHighSubStage ) )
				{
					bEmptyFraction = false ;
				}
				else
				{
					bEmptyFraction = true ;
				}
			}					
		
			else if( sArray[ nCaret ].equals("PDS") )
			{
				int nAPAssumedNSStart = nCaret ;
				// sPath is the path of the denominator
				sPath = sArrayPath[ nCaret ] ;

				// The path of the fraction itself
				asPathOfStagedHighSubStage = removeLastSubPathOfThisPath( sPath ) ;

				// The path of the numerator
				asPathOfThisStagedShareNoBranch1 = addThisButtonDefnToEndOfThisPath
												( asPathOfStagedHighSubStage, "Num" ) ;

				// Mirror of the PNS case: with the caret on a PDS at 13, the SFD is at 8, SND 9,
				// PNS 10, END 11, SDD 12, EDD 14, EFD 15. The numerator markers carry the fraction
				// path plus Num.
				if(	nAPAssumedNSStart - 5 < 0 || nAPAssumedNSStart - 4 < 0 ||
					nAPAssumedNSStart - 3 < 0 || nAPAssumedNSStart - 2 < 0 ||
					nAPAssumedNSStart - 1 < 0 || 
					sArray[ nAPAssumedNSStart + 1 ] == null || 
					sArray[ nAPAssumedNSStart + 2 ] == null || 
					!sArray[ nAPAssumedNSStart - 5 ].equals("SFD") ||
					!sArrayPath[ nAPAssumedNSStart - 5 ].equals( asPathOfStagedHighSubStage ) ||
					!sArray[ nAPAssumedNSStart - 4 ].equals("SND") || 
					!sArrayPath[ nAPAssumedNSStart - 4 ].equals( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart - 3 ].equals("PNS") || 
					!sArrayPath[ nAPAssumedNSStart - 3 ].equals( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart - 2 ].equals("END") || 
					!sArrayPath[ nAPAssumedNSStart - 2 ].equals( asPathOfThisStagedShareNoBranch1 ) ||
					!sArray[ nAPAssumedNSStart - 1 ].equals("SDD") || 
					!sArrayPath[ nAPAssumedNSStart - 1 ].equals( sPath ) ||
					!sArray[ nAPAssumedNSStart + 1 ].equals("EDD") || 
					!sArrayPath[ nAPAssumedNSStart + 1 ].equals( sPath ) ||
					!sArray[ nAPAssumedNSStart + 2 ].equals("EFD") ||
					!sArrayPath[ nAPAssumedNSStart + 2 ].equals( asPathOfStagedHighSubStage ) )
				{
					bEmptyFraction = false ;
				}
				else
				{
					bEmptyFraction = true ;
				}
			}
		}
		
		sPath = null ;
		asPathOfThisStagedShareNoBranch1 = null ;
		asPathOfStagedHighSubStage = null ;
		 
		return bEmptyFraction ;
	}
    
	public boolean isCaretInsideAFraction()
	{
		if( isPathWithinANumerator( nsPath ) || isPathWithinADenominator( nsPath ) )
		{
			return true ;
		}
		else
		{
			return false ;
		}
	}

	private boolean isPathWithinANumerator( String sPath )
	{
		// This matches Num anywhere in the comma-separated path, so nested content inside a
		// numerator also counts. The simple variant at 222 requires Num to be the last component.
		if( doesThisCommaDelimitedStringContain( sPath, "Num" ) )
		{
			return true ;
		}
		else
		{
			return false ;
		}
	}
	
	private boolean isPathWithinADenominator( String sPath )
	{
		if( doesThisCommaDelimitedStringContain( sPath, "Den" ) )
		{
			return true ;
		}
		else
		{
			return false ;
		}
	}

    private boolean isPathThatOfASimpleNumerator(String localPath)
    {
        if(doesThisPathEndWithThisSubPath(localPath, "Num"))
        {
            return true;
        }
        return false;
    }
	
	private boolean isPathThatOfASimpleDenominator(String localPath)
	{
		if(doesThisPathEndWithThisSubPath(localPath, "Den"))
		{
			return true;
		}
		return false;
	}

	public boolean isCharAtThisIndexWithinNumeratorFractionComponents(int c) {
		// A null path counts as outside any fraction.
		if (sArrayPath[c] != null && isPathWithinANumerator(sArrayPath[c])) {
			return true;
		}
		return false;
	}

	public boolean isCharAtThisIndexWithinDenominatorFractionComponents(int c) {
		if (sArrayPath[c] != null && isPathWithinADenominator(sArrayPath[c])) {
			return true;
		}
		return false;
	}

	public boolean isItPossibleToDownArrowFromNumeratorIntoDenominatorOfThisFractionWithThisSFD(int asSFDWithUpArrowIndex) {
		// The character after the SFD is the SND, whose path is the numerator path. Down arrow is
		// allowed only when the caret path lies at or right of it, and is the numerator itself,
		// its Sqr, or ends with Den, Den,Sqr, Cov or Cov,Sqr.
		String sMainPath = sArrayPath[asSFDWithUpArrowIndex + 1];
		if (!isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sMainPath, nsPath)) {
			sMainPath = null;
			return false;
		}
		if (nsPath.equals(sMainPath)
				|| nsPath.equals(addThisButtonDefnToEndOfThisPath(sMainPath, "Sqr"))
				|| doesThisPathEndWithThisSubPath(nsPath, "Den")
				|| doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Den,Sqr")
				|| doesThisPathEndWithThisSubPath(nsPath, "Cov")
				|| doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Cov,Sqr")) {
			sMainPath = null;
			return true;
		} else {
			sMainPath = null;
			return false;
		}
	}

	public boolean isItPossibleToUpArrowFromDenominatorIntoNumeratorOfThisFractionWithThisSFD(int asSFDWithDownArrowIndex) {
		// The SDD's path is the denominator path. The rules mirror the down-arrow case with Num
		// and Con.
		String sMainPath = sArrayPath[getIndexOfSDDWithSFDAtThisIndex(asSFDWithDownArrowIndex)];
		if (!isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sMainPath, nsPath)) {
			return false;
		}
		if (nsPath.equals(sMainPath)
				|| nsPath.equals(addThisButtonDefnToEndOfThisPath(sMainPath, "Sqr"))
				|| doesThisPathEndWithThisSubPath(nsPath, "Num")
				|| doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Num,Sqr")
				|| doesThisPathEndWithThisSubPath(nsPath, "Con")
				|| doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath, "Con,Sqr")) {
			sMainPath = null;
			return true;
		} else {
			sMainPath = null;
			return false;
		}
	}

	public int getIndexOfSFDOfEmptyFractionContainingCaret()
	{
		int nEmptyFractionIndex = -1 ;
		// This returns the nearest SFD to the left regardless of path, or -1. In an empty fraction
		// no SFD lies between the caret and its own SFD, so this finds the right one.
		for( int i = nCaret - 1 ; i >= 0 ; i -- )
		{
			if( sArray[ i ].equals("SFD") )
			{
				nEmptyFractionIndex = i ;
				break ;
			}
		}
		return nEmptyFractionIndex ;
	}

	/**
	 * Trailing path components are stripped until the path ends with Num, then one more to reach
	 * the fraction path. The forward scan from the caret returns the first EFD on that path, or
	 * -1. Any path not containing Num takes the Den branch, so callers should pass a path inside a
	 * fraction.
	 */
	public int getIndexOfEFDOfFractionContainingCaretWithThisPath(String sInsideFractionPath)
	{
		String asPathOfStagedHighSubStage ;
		int nFractionalEndIndex = -1 ;
		if( isPathWithinANumerator( sInsideFractionPath ) )
		{
			String aNetPathEndingWithNumerator = sInsideFractionPath ;
			while( !doesThisPathEndWithThisSubPath(aNetPathEndingWithNumerator,"Num") )
			{
				aNetPathEndingWithNumerator= removeLastSubPathOfThisPath( aNetPathEndingWithNumerator ) ;
			}
			asPathOfStagedHighSubStage = removeLastSubPathOfThisPath( aNetPathEndingWithNumerator ) ;
			for( int i= nCaret ; i <= iCh - 1 ; i ++ )
			{
				if( sArray[i].equals("EFD") )
				{
					if( sArrayPath[i].equals( asPathOfStagedHighSubStage ) )
					{
						nFractionalEndIndex = i ;
						break ;
					}
				}
			}
			aNetPathEndingWithNumerator = null ;
			asPathOfStagedHighSubStage = null ;
			return nFractionalEndIndex ;		
		}
		else
		{
			String aNetPathEndingWithDenominator = sInsideFractionPath ;
			while( !doesThisPathEndWithThisSubPath(aNetPathEndingWithDenominator,"Den") )
			{
				aNetPathEndingWithDenominator = removeLastSubPathOfThisPath( aNetPathEndingWithDenominator ) ;
			}
			asPathOfStagedHighSubStage = removeLastSubPathOfThisPath( aNetPathEndingWithDenominator ) ;
			for( int i= nCaret ; i <= iCh - 1  ; i ++ )
			{
				if( sArray[i].equals("EFD") )
				{
					if( sArrayPath[i].equals( asPathOfStagedHighSubStage ) )
					{
						nFractionalEndIndex = i ;
						break ;
					}
				}
			}
			aNetPathEndingWithDenominator = null ;
			asPathOfStagedHighSubStage = null ;
			return nFractionalEndIndex ;
		}
	}

	// Get the index of the END of the numerator of the fraction whose EFD is at the given index,
	// or 0 if none is found
	public int getIndexOfENDWithEFDAtThisIndex( int sArrayIndexOfEFD )
	{
		String sPath ;
		String asPathOfThisStagedShareNoBranch1 ;
		int nEnvelopeIndex = 0 ;
		// sPath is the path of the fraction
		sPath = sArrayPath[ sArrayIndexOfEFD ] ;
		
		// The path of the numerator
		asPathOfThisStagedShareNoBranch1 = addThisButtonDefnToEndOfThisPath( sPath, "Num" ) ;
		
		// The scan runs backward from just before the EFD. Because 0 is also the not-found result,
		// a real END at index 0 looks the same.
		for( int i = sArrayIndexOfEFD - 1 ; i >= 0 ; i -- )
		{
			if( sArray[i].equals("END") && sArrayPath[i].equals(asPathOfThisStagedShareNoBranch1) )
			{
				nEnvelopeIndex = i ;
				break ;
			}
		}
		sPath = null ;
		asPathOfThisStagedShareNoBranch1 = null ;
		return nEnvelopeIndex ;
	}

	// Moves the caret to the SFD and removes every character up to and including the matching EFD
	public synchronized void moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt( int sArrayIndexOfSFD )
	{	
		// The path is read before anything is removed, because the removals shift every index
		// after the SFD.
		String sStagedPath = sArrayPath[ sArrayIndexOfSFD ] ;
		// Undo
		if( nCaret - 1 >= 0 )
		{
			// The caret variables are taken from the character before the caret, or set as for
			// position 0 when the caret is at the start.
			setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
		}
		else
		{
			setCaretNVariablesToZeroLikeRegChar_Linkable( "Undo", "StartLink" ) ;
		}
		// The link tags chain these calls in order: StartLink first, MiddleLink between, EndLink
		// last.
		updateCharacterPositioningArrays_Linkable( "Undo", "MiddleLink" ) ;
		// Positioning arrays are left stale during the removals and rebuilt once at 410.
		setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(sArrayIndexOfSFD, nCaret, "MiddleLink");
		boolean bRemovedEFD = false ;
		// Each removal shifts later characters left, so nCaret keeps pointing at the next
		// character to delete. The loop stops only after removing the EFD whose path equals the
		// SFD's path, so EFDs of nested fractions on deeper paths do not end it early. An EFD on
		// that path must follow the SFD.
		do
		{
			if( sArray[ nCaret ].equals("EFD") )
			{
				if( sArrayPath[ nCaret ].equals( sStagedPath ) )
				{
					bRemovedEFD = true ;
				}
			}
			removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays( nCaret, "MiddleLink" ) ;
		} while( bRemovedEFD == false ) ;
		updateCharacterPositioningArrays_Linkable( "RedoAndNorm", "MiddleLink" ) ;
		// Redo
		if( nCaret - 1 >= 0 )
		{
			setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
		}
		else
		{	
			setCaretNVariablesToZeroLikeRegChar_Linkable( "RedoAndNorm", "EndLink" ) ;
		}
		sStagedPath = null ;
	}

	public synchronized void setSquareRootOn(boolean bShowSquareRoot){
        if (bShowSquareRoot) {
            String expressionSelectionPath=nsPath ;
            String sRSelectionPath=addThisButtonDefnToEndOfThisPath(nsPath,"Sqr");
            Color CurrentCharacterFontColor= Normal_Text_Color ;
            if (isSelectionOnScreen()) {
                // If caret pos is immediately infront of a closing bracket then
                // it should be moved out
                if (nCaret - 1 >= 0) {
                    if (isCharAtThisIndexAClosingBracket(nCaret - 1)) {
                        setCaretNVariablesForThisCharIndex(nCaret - 1);
                    }
                }
                // The post-increment makes every press distinct: the first is Sqr:0, the next
                // Sqr:1.
                nsLastNetPathAlteringButtonPress = "Sqr:" + nPAButtonCount++;
                update_nsPath("ActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
                if (bSelectionOnScreen) {
                    delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                }
                setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
                // Insert SSD within the selection
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    selOnScreen.startIndex,
                    'M',
                    "SSD",
                    expressionSelectionPath,
                    CurrentCharacterFontColor,
                    "MiddleLink",
                    false);
                // Insert SRD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    selOnScreen.startIndex + 1, '\n',
                    "SRD", sRSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false
                );
                // Insert ERD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    selOnScreen.endIndex + 1 + 2, '\n',
                    "ERD", sRSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false);
                // Insert ESD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    selOnScreen.endIndex + 1 + 3, ' ',
                    "ESD", expressionSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false);
                // New caret position is just after the SRD
                setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(selOnScreen.startIndex + 1 + 1, nCaret, "MiddleLink");
                // Normalisation
                updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm","EndLink");
                removeSelectionOnScreen();
            } else // selection is not on screen
            {
                // Without a selection an empty square root SSD SRD PRS ERD ESD is written at the caret
                // Undo
                nsLastNetPathAlteringButtonPress = "Sqr:" + nPAButtonCount++;
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
                // Insert SSD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret, 'M',
                    "SSD", expressionSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    true);
                // Insert SRD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret, '\n',
                    "SRD", sRSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    true);
                // PRS
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret, ' ',
                    "PRS", sRSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false);
                // ERD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret + 1, '\n', 
                    "ERD", sRSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false);
                // ESD
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(
                    nCaret + 2, ' ',
                    "ESD", expressionSelectionPath,
                    CurrentCharacterFontColor, "MiddleLink",
                    false);
                // Normalisation
                updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");
                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                repaint();
            }
        } else // turn square root off -bShowSquareRoot is false
        {
            if (isSelectionOnScreen()) {
                // Two selection cases are handled: a selection covering exactly an empty square
                // root deletes it, and one covering a filled root only moves the caret past its
                // ESD.
                selOnScreen = selOnScreen.trim();
                // Empty case: the selected square root is deleted entirely
                if (sArray[selOnScreen.startIndex].equals("SSD")
                    && sArray[selOnScreen.endIndex].equals("ESD")
                    && selOnScreen.endIndex
                    == getIndexOfESDWithSSDAtThisIndex(selOnScreen.endIndex)
                    && isSquareRootEmptyWithSSDAtThisIndex(selOnScreen.startIndex)) {
                    // Undo
                    nsLastNetPathAlteringButtonPress
                        = "Off:" + nPAButtonCount++;
                    update_nsPath("ActingUponASelectionOnScreen");
                    update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                    moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(selOnScreen.startIndex);
                    removeSelectionOnScreen();
                } // Full case: the caret is moved past the ESD of the selected square root
                else if (sArray[selOnScreen.startIndex].equals("SSD")
                    && sArray[selOnScreen.endIndex].equals("ESD")
                    && selOnScreen.endIndex
                    == getIndexOfESDWithSSDAtThisIndex(selOnScreen.endIndex)
                    && !isSquareRootEmptyWithSSDAtThisIndex(selOnScreen.startIndex)) {
                    int nESDIndex = getIndexOfESDWithSSDAtThisIndex(selOnScreen.startIndex);
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                    setCaretLinkable(nESDIndex + 1, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                }
            } // End if( isSelectionOnScreen() )
            // Without a selection an empty square root around the caret is deleted
            else if (isCaretInsideAnEmptySquareRoot()) {
                // Undo
                nsLastNetPathAlteringButtonPress = "Off-Sqr:" + nPAButtonCount++;
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                // The caret sits on the PRS of an empty root (SSD SRD PRS), so the SSD is two
                // places to its left.
                moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret - 2);
            } // Otherwise the caret is moved out past the ESD of the innermost square root
            else if (isCaretWithinASquareRoot()) {
                // Undo
                nsLastNetPathAlteringButtonPress = "Off-Sqr:" + nPAButtonCount++;
                // The path inside the root is saved before update_nsPath changes nsPath, because
                // the ESD lookup needs the inner path. The caret then goes one past that ESD.
                nsPath_BeforeUpdate = nsPath;
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);
                nCaret = getIndexOfESDOfInnermostSquareRootContainingTheCaretWithThisPath(nsPath_BeforeUpdate) + 1;
                setCaretNVariablesForThisCharIndex(nCaret-1);
                repaint();
            }
        }
    }

    /**
     * The accumulated width at an index is the width of everything before it. The box therefore
     * starts at the left edge of the character before the PRS and is exactly that character's
     * width wide. Its top is that character's baseline minus the PRS ascent.
     */
    public synchronized void drawSquareRootBoxWithPRSAtThisIndex(int iCharIndex, Graphics g) {
        int nCharIndex_leftBarStartJustBelowBraStart = iCharIndex - 1;
        Color FocusColor = g.getColor();

        g.setColor(Color.yellow);
        FontMetrics fM = g.getFontMetrics();
        int ascent = bfaArrayBaselineAndFontAttributes[iCharIndex].iAscent;
	int height = bfaArrayBaselineAndFontAttributes[iCharIndex].iHeight;
        int descent;
        if (fM.getDescent() >= 1) {
            descent = bfaArrayBaselineAndFontAttributes[iCharIndex].iDescent;
        } else {
            descent = 1;
        }

        g.fillRect(
            iArrayAccumulatedWidth[nCharIndex_leftBarStartJustBelowBraStart],
            bfaArrayBaselineAndFontAttributes[nCharIndex_leftBarStartJustBelowBraStart].iBaseline - ascent,
            iArrayAccumulatedWidth[iCharIndex]
                - iArrayAccumulatedWidth[nCharIndex_leftBarStartJustBelowBraStart],
            height + 1);
        // The caller's colour is restored so later drawing is not yellow.
        g.setColor(FocusColor);
        FocusColor = null;
        fM = null;
    }
    
    public boolean isThis_nCaret_AForbiddenSquareRootLocation(int iCaretPosition)
    {
            // Three caret positions are forbidden: between PRS and ERD on the same path, between
            // SSD and SRD, and between ERD and ESD. Each clause checks the bounds and the null
            // before calling equals.
            if(((iCaretPosition - 1 >= 0)&&(iCaretPosition < iCh)&&(sArray[ iCaretPosition ]!= null)&&
                    sArray[ iCaretPosition -1 ].equals("PRS")&&
                    sArray[ iCaretPosition ].equals("ERD")&&
                    sArrayPath[ iCaretPosition -1 ].equals(sArrayPath[ iCaretPosition ]))
                    ||
                    ((iCaretPosition - 1 >= 0)&&(iCaretPosition < iCh)&&(sArray[ iCaretPosition ]!= null)&&
                    sArray[ iCaretPosition -1 ].equals("SSD")&&
                    sArray[ iCaretPosition ].equals("SRD"))
                    ||
                    ((iCaretPosition - 1 >= 0)&&(iCaretPosition < iCh)&&(sArray[ iCaretPosition ]!= null)&&
                    sArray[ iCaretPosition -1 ].equals("ERD")&&
                    sArray[ iCaretPosition ].equals("ESD")))
            {
                return true;
            }
            return false;
    }

    public int getWidthOfESDInThisFont(Font F)
    {
            Graphics g=getGraphics();
            Font backupF=g.getFont();
            g.setFont(F);
            FontMetrics fM=g.getFontMetrics();
            // Two thirds of the width of a space in the given font, but at least 1
            int width=Math.max(2*fM.charWidth(' ')/3,1);
            // The font is restored before dispose, and the Graphics from getGraphics is disposed
            // here because this method obtained it.
            g.setFont(backupF);
            fM=null;
            g.dispose();
            g=null;
            backupF=null;
            F=null;
            return width ;
    }

	// An empty square root is the sequence SSD SRD PRS ERD ESD with the SSD and ESD on the same path
	public boolean isSquareRootEmptyWithSSDAtThisIndex( int nSquareRootIndex )
	{
		// The null tests precede the equals calls. Only the SSD and ESD paths are compared.
		if( sArray [ nSquareRootIndex ] == null || 
                    sArray [ nSquareRootIndex + 1 ] == null || 
                    sArray[ nSquareRootIndex + 2 ] == null || sArray [ nSquareRootIndex + 3 ] == null || 
                    sArray[ nSquareRootIndex + 4 ] == null ||
                    !sArray[ nSquareRootIndex ].equals("SSD") || 
                    !sArray [ nSquareRootIndex + 1 ].equals("SRD")  ||
                    !sArray[ nSquareRootIndex + 2 ].equals("PRS") || 
                    !sArray[ nSquareRootIndex + 3 ].equals("ERD") || 
                    !sArray[ nSquareRootIndex + 4 ].equals("ESD") ||
                    !sArrayPath[ nSquareRootIndex ].equals( sArrayPath[ nSquareRootIndex + 4 ] ) )
		{
			return false ;
		}
		return true ;
	}
	
	// The index of the SRD within an empty square root is passed, and the function determines whether there is an empty square root around that index
	public boolean isSquareRootEmptyWithSRDAtThisIndex( int nSquareRootIndex )
	{
		// An SRD always directly follows its SSD.
		if( isSquareRootEmptyWithSSDAtThisIndex( nSquareRootIndex -1 ) )
		{
			return true ;
		}
		return false ;
	}

	public boolean isSquareRootEmptyWithSSDAtThisIndexInThisHardTerm( int nSquareRootIndex, HardTerm bfDisplayTerm )
	{
		if( !bfDisplayTerm.get( nSquareRootIndex ).sArrayValue.equals("SSD") )
		{
			return false ;
		}
		// The size test keeps the five reads within the term, but the SSD test above runs first,
		// so nSquareRootIndex itself must be valid.
		if( nSquareRootIndex + 4 > bfDisplayTerm.getSize() - 1 )
		{
			return false ;
		}
		AChar SSD = bfDisplayTerm.get( nSquareRootIndex ) ;
		AChar SRD = bfDisplayTerm.get( nSquareRootIndex + 1 ) ;
		AChar PRS = bfDisplayTerm.get( nSquareRootIndex + 2 ) ;
		AChar ERD = bfDisplayTerm.get( nSquareRootIndex + 3 ) ;
		AChar ESD = bfDisplayTerm.get( nSquareRootIndex + 4 ) ;
		if( !SSD.sArrayValue.equals("SSD") || 
                    !SRD.sArrayValue.equals("SRD") || !PRS.sArrayValue.equals("PRS") || 
                    !ERD.sArrayValue.equals("ERD") || !ESD.sArrayValue.equals("ESD") ||
                    !SSD.sPath.equals( ESD.sPath ) )
		{
			return false ;
		}
		return true ;
	}
	
	// The index of the SRD within an empty square root is passed, and the function determines whether there is an empty square root around that index
	public boolean isSquareRootEmptyWithSRDAtThisIndexInThisHardTerm( int nSquareRootIndex, HardTerm bfDisplayTerm )
	{
		// Same offset as the array version: the SSD is one before the SRD.
		if( isSquareRootEmptyWithSSDAtThisIndexInThisHardTerm( nSquareRootIndex -1, bfDisplayTerm ) )
		{
			return true ;
		}
		return false ;
	}

}
