/*
 * Part of an equation-editing panel that stores the expression as two parallel arrays, one of
 * token strings and one of comma-delimited paths, with a caret index into them. The methods here
 * find and test exponents. An exponent is the run SED, SXD, body, EXD, EED: SED and EED carry the
 * enclosing path, SXD and EXD carry the exponent's own path, and an empty body is the single token
 * PXS. Inner and outer markers are paired by scanning for a token with the same path, and fixed
 * offsets give the outer markers from the inner ones. The superscript and subscript toggles record
 * a numbered button-press string, then recompute the caret path and font before repainting.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;


/**
 * The panel is its own listener for actions, mouse motion, mouse clicks, popup menus and keys, and
 * it can be printed.
 */
public class AlgebraEditorJPanel extends JPanel     
                                        implements Printable, ActionListener, 
              MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {
    
    /**
     * Indices 0 to iCh-1 hold the live characters, and the forward scans below stop at iCh-1.
     */
    public  int                 iCh = 0;            // Character count used as the upper bound when scanning the arrays

    /**
     * Each cell holds one token, such as SED, SXD, PXS, EXD or EED for exponent structure; index i
     * here and index i in sArrayPath describe the same character.
     */
    public  String[]    sArray = new  String[iMaxArraySize];			// Stores string values for characters
																								   
    /**
     * Exponent markers are matched by exact string equality of these paths, so an SXD and its EXD
     * must carry identical strings.
     */
    public  String[]    sArrayPath = new  String[iMaxArraySize];      // String containing the path each character is on 
                                                            //   eg. "Bas,Alg,Num" or "Bas,Mis"
                                                            // These are referred to by the app as "absolute" paths (as opposed to "net" paths)
    
    // Font stuff
    private int                 nFontStyle = 0;             // 0 = Plain. 1 = Bold 2 = Italic. See Font class.

    // Caret index into the character arrays
    private int                 nCaret = 0;

    // ******************* LINKABLE STUFF ********************
    
    private String      nsLastNetPathAlteringButtonPress = "Off";  // Possible values besides "Off":
                                        // Sup:iN    superscripting turned on
                                        // Sub:iN    subscripting turned on
                                        // Off-Sup:iN superscripting turned off
                                        // Off-Sub:iN subscripting turned off
                                        // where iN is the value of nPAButtonCount at the time
    
    private int         nPAButtonCount = 0;         // incremented with each path-altering button press
                                        // PA = PathAltering
    
    private String      nsArrayValue = "Nil";      // array value at the caret
    /**
     * Tested for Exp, Sup and Sub components to decide whether the caret is in an exponent,
     * superscript or subscript.
     */
    private String      nsPath = "Bas";            // path at the caret
    
    /**
     * True only for the exact five-token pattern centred on the caret, e.g. caret 7 with SED at 5,
     * SXD 6, PXS 7, EXD 8 and EED 9. The PXS path serves as the exponent path, and its trimmed
     * form as the enclosing path.
     */
    public  boolean isCaretInsideAnEmptyExponent() {    
        // If caret points at a PXS nestled between SED, SXD and EXD, EED of matching paths then true is returned
        int                     iAnchorChar;
        String                  pathAtAnchorLocn;
        String                  pathOfItsEnclosingLevel;
        
        // A null cell, such as one past the last character, means there is no PXS here.
        if (sArray[nCaret] == null) {
            return (false);
        }
        if (!sArray[nCaret].equals("PXS")) {
            return (false);
        }
        // at this stage nCaret is pointing to the PXS character
        iAnchorChar = nCaret;
        
        pathAtAnchorLocn = sArrayPath[iAnchorChar];
        pathOfItsEnclosingLevel = removeLastSubPathOfThisPath(pathAtAnchorLocn);
        
        // The null checks on the two following cells keep the equals calls below from failing when
        // the caret is near the end of the text.
        if ((iAnchorChar-2 >= 0) &&                 // [Entire exponent check]
            (iAnchorChar-1 >= 0) &&
            (sArray[iAnchorChar+1] != null) &&
            (sArray[iAnchorChar+2] != null)) {
                // Both inner markers must share the PXS path and both outer markers the trimmed
                // path, so markers of a neighbouring exponent with other paths do not match.
                if (sArray[iAnchorChar-2].equals("SED") &&    
                    (sArrayPath[iAnchorChar-2].equals(pathOfItsEnclosingLevel)) &&
                    sArray[iAnchorChar-1].equals("SXD") &&
                    (sArrayPath[iAnchorChar-1].equals(pathAtAnchorLocn)) &&
                    sArray[iAnchorChar+1].equals("EXD") &&
                    (sArrayPath[iAnchorChar+1].equals(pathAtAnchorLocn)) &&
                    sArray[iAnchorChar+2].equals("EED") &&
                    (sArrayPath[iAnchorChar+2].equals(pathOfItsEnclosingLevel))) {
                        return (true);      
                }
        }
        return (false);
    }
    
    /**
     * Decides from the cached nsPath alone, without reading the arrays; isCaretWithinAnExponent
     * makes the same test.
     */
    public  boolean isCaretInsideAnExponent() {
        if (isPathWithinAnExponent(nsPath)) {
            return (true);
        } 
        return (false);
    }
        
    
    /**
     * Returns the nearest SED to the left of the caret whatever its path, so it gives the right
     * answer only when the caret is already known to be in an empty exponent. E.g. caret 7 with
     * SED at 5 gives 5.
     */
    public  int getIndexOfSEDOfEmptyExponentContainingCaret() { 
        // return -1 if no SED found before the caret
        int             iSEDIndex = -1;
        for (int i=nCaret-1; i>=0; i--) {
            if (sArray[i].equals("SED")) {
                iSEDIndex = i; 
                break;
            }
        }
        
        return (iSEDIndex);
    }
    
    /**
     * Scans forward from the caret to iCh-1 for the first EED lying on the level that encloses the
     * exponent. E.g. a path Bas,Exp,Sup is cut back to Bas,Exp and then to Bas, and the first EED
     * with path Bas is returned.
     */
    public  int getIndexOfEEDOfExponentContainingCaretWithThisPath(String sPath) {  
        // return -1 if path not in exponent or no matching EED found
        int             iEEDIndex = -1;
        
        if (isPathWithinAnExponent(sPath)) {
            String  sPathOfExponent = sPath;
            // The exponent check above guarantees that Exp occurs in the path, which is what lets
            // this trimming loop stop.
            while (true) {  
                // strip sub-paths until the path ends at the exponent
                if (doesThisPathEndWithThisSubPath(sPathOfExponent, "Exp")) {
                    break;
                }
                sPathOfExponent = removeLastSubPathOfThisPath(sPathOfExponent);
            }
            String      sPathOfLevelEnclosingExponent = removeLastSubPathOfThisPath(sPathOfExponent);
            // Starting at the caret rather than at 0 finds the EED closing the caret's own
            // exponent, not one earlier in the text.
            for (int i=nCaret; i<=iCh-1; i++) {
                if (sArray[i].equals("EED") && 
                    sArrayPath[i].equals(sPathOfLevelEnclosingExponent)) {
                    iEEDIndex = i;
                    break;
                }
            }
            sPathOfLevelEnclosingExponent = null;
            sPathOfExponent = null;
        }
        return (iEEDIndex);
    }

    /**
     * Walks back from the EED to its EXD, SXD and SED, e.g. EED 9 gives EXD 8, SXD 6 and SED 5,
     * and then tests indices 5 to 9.
     */
    public  boolean isExponentEmptyWithEEDAtThisIndex(int iEEDIndex) {
        int     iSEDIndex = getIndexOfSEDWithEEDAtThisIndex(iEEDIndex);
        if (isExponentEmptyWithSEDAtThisIndex(iSEDIndex)) {
            return  (true);
        }
        else {
            return (false);
        }
    }
    
    /**
     * Relies on the EED always following its EXD directly.
     */
    public  boolean isExponentEmptyWithEXDAtThisIndex(int iEXDIndex) {
        return (isExponentEmptyWithEEDAtThisIndex(iEXDIndex+1));
    }
    
    /**
     * Searches forward from just after the SXD for the first EXD whose path equals the SXD's path;
     * EXD tokens with any other path are passed over.
     */
    public  int getIndexOfEXDWithSXDAtThisIndex(int iSXDIndex) {    
        // return -1 if there is no SXD at this index or no matching EXD
        int             iEXDIndex = -1;
        
        if (sArray[iSXDIndex] == null) {
            return (-1);
        }
        if (!sArray[iSXDIndex].equals("SXD")) {
            return (-1);
        }
        String  sPathOfExponent = sArrayPath[iSXDIndex]; 
        for (int i=iSXDIndex+1; i<=iCh-1; i++) {  
            if (i<=iCh-1) {
                if (sArray[i] != null) {
                    if ((sArray[i].equals("EXD")) && 
                        sArrayPath[i].equals(sPathOfExponent)) {
                        iEXDIndex = i;
                        break;
                    }
                }
            }
        }
        sPathOfExponent = null;
        return (iEXDIndex);
    }
    
    /**
     * Same search as getIndexOfEXDWithSXDAtThisIndex, but over the entries of a HardSelection,
     * reading each entry's sArrayValue and sPath. An SXD at the last position yields -1.
     */
    public  int getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(                 
            int iSXDIndex, HardSelection hsOfInterest) {    
        // return -1 if SXD does not lie in this hard selection or
        // the char indicated is not an SXD
        // iSXDIndex refers to an index within the Hard Selection
        int             iEXDIndex = -1;
        
        if (iSXDIndex > hsOfInterest.getSize()-1) {
            return (-1);
        }
        
        if (!hsOfInterest.get(iSXDIndex).sArrayValue.equals("SXD")) {
            return (-1);
        }
        String  sPathOfExponent = hsOfInterest.get(iSXDIndex).sPath;         
        if (iSXDIndex+1 > hsOfInterest.getSize()-1) {
            return (-1);
        }
        for (int i=iSXDIndex+1; i<=hsOfInterest.getSize()-1; i++) {   
            if (hsOfInterest.get(i).sArrayValue.equals("EXD") && 
                hsOfInterest.get(i).sPath.equals(sPathOfExponent)) {
                iEXDIndex = i;
                break;
            }
        }
        sPathOfExponent = null;
        return (iEXDIndex);
    }
    
    /**
     * The EED sits right after the EXD, so one is added; a failed EXD search (-1) comes back as 0.
     */
    public  int getIndexOfEEDWithSXDAtThisIndex(int iSXDIndex) {    
        // in case the caller needs to make changes to exponent
        return (getIndexOfEXDWithSXDAtThisIndex(iSXDIndex)+1);
    }
    
    /**
     * The SXD sits right after the SED, e.g. SED 5 gives SXD 6, the search finds EXD 8, and 9 is
     * returned.
     */
    public  int getIndexOfEEDWithSEDAtThisIndex(int iSEDIndex) {    
        // in case the caller needs to make changes to exponent
        return (getIndexOfEXDWithSXDAtThisIndex(iSEDIndex+1)+1);
    }
    public  int getIndexOfEEDWithSEDAtThisIndexInThisHardSelection(                 
            int iSEDIndex, HardSelection hsOfInterest) {    
        // in case the caller needs to make changes to exponent
        // the SXD lies at iSEDIndex + 1
        return (getIndexOfEXDWithSXDAtThisIndexInThisHardSelection(iSEDIndex+1,hsOfInterest)+1);
    }

    /**
     * Mirror of getIndexOfEXDWithSXDAtThisIndex, scanning backwards to index 0 for the nearest SXD
     * that has the EXD's path.
     */
    public  int getIndexOfSXDWithEXDAtThisIndex(int iEXDIndex) {    
        // return -1 if there is no EXD at this index or no matching SXD
        int             iSXDIndex = -1;
        
        if (sArray[iEXDIndex] == null) {
            return (-1);
        }
        if (!sArray[iEXDIndex].equals("EXD")) {
            return (-1);
        }
        String  sPathOfExponent = sArrayPath[iEXDIndex];  
        for (int i=iEXDIndex-1; i>=0; i--) {
            if (i<=iCh-1) {
                if (sArray[i] != null) {
                    if ((sArray[i].equals("SXD")) && 
                        sArrayPath[i].equals(sPathOfExponent)) {
                        iSXDIndex = i; 
                        break;
                    }
                }
            }
        }
        sPathOfExponent = null;
        return (iSXDIndex);
    }
    
    /**
     * Subtracts one from the SXD index, so SXD 6 gives SED 5, and a failed search (-1) gives -2.
     */
    public  int getIndexOfSEDWithEXDAtThisIndex(int iEXDIndex) {    
        // return -2 if not consistent 
        return (getIndexOfSXDWithEXDAtThisIndex(iEXDIndex)-1);
    }
    
    public  int getIndexOfSXDWithEEDAtThisIndex(int iEEDIndex) {    
        // in case the caller needs to make changes to exponent
        return (getIndexOfSXDWithEXDAtThisIndex(iEEDIndex-1));
    }
    
    /**
     * E.g. EED 9 steps to EXD 8, finds SXD 6 and returns 5; a failed search gives -2.
     */
    public  int getIndexOfSEDWithEEDAtThisIndex(int iEEDIndex) {    
        // in case the caller needs to make changes to exponent
        return (getIndexOfSXDWithEXDAtThisIndex(iEEDIndex-1)-1);
    }
    
    /**
     * This and the next three methods assume the fixed layout SED, SXD … EXD, EED and do not check
     * the tokens at the indices they return.
     */
    public  int getIndexOfSEDWithSXDAtThisIndex(int iSXDIndex) {    
        // in case the caller needs to make changes to exponent
        return (iSXDIndex-1);
    }
    
    public  int getIndexOfEEDWithEXDAtThisIndex(int iEXDIndex) {    
        // in case the caller needs to make changes to exponent
        return (iEXDIndex+1);
    }
    
    public  int getIndexOfSXDWithSEDAtThisIndex(int iSEDIndex) {    
        // in case the caller needs to make changes to exponent
        return (iSEDIndex+1);
    }
    
    public  int getIndexOfEXDWithEEDAtThisIndex(int iEEDIndex) {    
        // in case the caller needs to make changes to exponent
        return (iEEDIndex-1);
    }
    
    /**
     * Removes every token from the SED at iSEDIndex through the EED carrying the SED's path,
     * leaving the caret where the SED was. The calls are tagged StartLink, MiddleLink and EndLink
     * in that order so the whole deletion forms one linked sequence, with Undo steps before the
     * removals and RedoAndNorm steps after.
     */
    public synchronized void moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(int iSEDIndex) {    
        // Read before any removal, because the loop stops at the EED that carries this same path.
        String      sPathOfOldExponent = sArrayPath[iSEDIndex];
        // Caret variables come from the character before the caret, or are reset as for the start
        // of the text when the caret is at 0.
        if (nCaret-1 >= 0) {
            setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"Undo","StartLink");
        } 
        else {
            setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","StartLink");
        }
        updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");  
        // Positioning arrays are refreshed once before and once after the loop, not after each
        // removal.
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(iSEDIndex,nCaret,"MiddleLink");  
        boolean     bEEDHasIsBeenFound = false;     
        // Each pass tests the token at nCaret before removing it, so the loop ends right after the
        // matching EED itself is removed; EED tokens with other paths do not stop it.
        do {
            if ((sArray[nCaret]).equals("EED") && 
                sArrayPath[nCaret].equals(sPathOfOldExponent)) {
                bEEDHasIsBeenFound = true;    // Do the remove arrays loop once more to get rid of EED
            }   
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,"MiddleLink");    
        } while (!bEEDHasIsBeenFound);
        updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");  
        if (nCaret-1 >= 0) {
            setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
        } 
        else {
            setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm","EndLink");
        }
        sPathOfOldExponent = null;
    }

    
    /**
     * Checks five consecutive cells starting at iSEDIndex, e.g. SED 5, SXD 6, PXS 7, EXD 8 and EED
     * 9. Every cell is null-checked before equals is called, and only the SED and EED paths are
     * compared.
     */
    public  boolean isExponentEmptyWithSEDAtThisIndex(int iSEDIndex) {
        // Indicates whether or not an exponent is empty.
        // parameter is the index indicating the SED char
        if (sArray[iSEDIndex] != null) {
            if (sArray[iSEDIndex+1] != null) {
                if (sArray[iSEDIndex+2] != null) {                       
                    if (sArray[iSEDIndex+3] != null) {
                        if (sArray[iSEDIndex+4] != null) {
                            if (sArray[iSEDIndex].equals("SED") && 
                                sArray[iSEDIndex+1].equals("SXD") &&
                                sArray[iSEDIndex+2].equals("PXS") &&    
                                sArray[iSEDIndex+3].equals("EXD") &&        
                                sArray[iSEDIndex+4].equals("EED") &&
                                sArrayPath[iSEDIndex].equals(sArrayPath[iSEDIndex+4])) {
                                    return (true);
                            }
                        }
                    }
                }
            }
        }
        return (false);
    }
    
    /**
     * The size check rejects a pattern that would run past the last entry, e.g. SED at 3 in a
     * selection of 7 entries would need index 7, so the result is false.
     */
    public  boolean isExponentEmptyWithSEDAtThisIndexInThisHardSelection(                   
            int iSEDIndex, HardSelection hsOfInterest) {
        // iSEDIndex refers to an index within the Hard Selection
        // parameter is the index indicating the SED char
        if (iSEDIndex+4 > hsOfInterest.getSize()-1) {
            return (false);
        }                           
        if (hsOfInterest.get(iSEDIndex).sArrayValue.equals("SED") && 
            hsOfInterest.get(iSEDIndex+1).sArrayValue.equals("SXD") &&
            hsOfInterest.get(iSEDIndex+2).sArrayValue.equals("PXS") &&  
            hsOfInterest.get(iSEDIndex+3).sArrayValue.equals("EXD") &&      
            hsOfInterest.get(iSEDIndex+4).sArrayValue.equals("EED") &&
            hsOfInterest.get(iSEDIndex).sPath.equals(hsOfInterest.get(iSEDIndex+4).sPath)) {
                return (true);
        }
        return (false);
    }
    
    /**
     * The SED precedes the SXD by one, so SXD 6 tests the pattern from 5.
     */
    public  boolean isExponentEmptyWithSXDAtThisIndex(int iSXDIndex) {
        if (isExponentEmptyWithSEDAtThisIndex(iSXDIndex-1)) {
            return (true);
        }
        else {
            return (false);
        }
    }
    
    public  boolean isCaretWithinAnExponent() {
        if (isPathWithinAnExponent(nsPath)) {
            return (true);
        } 
        return (false);
    }
    
    /**
     * A path such as Bas,Exp,Sub counts as well, since only the presence of Exp is tested.
     */
    public boolean isPathWithinAnExponent(String sPath) {
        // simply checks for the presence of Exp in the path
        if (doesThisCommaDelimitedStringContain(sPath,"Exp")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Applies exactly the same test as isPathWithinAnExponent.
     */
    public boolean isPathWithinTheInnerComponentsOfAnExponent(String sPath) {
        // simply checks for the presence of Exp in the path
        if (doesThisCommaDelimitedStringContain(sPath,"Exp")) {
            return true;
        } else {
            return false;
        }
    }

    // For 2D superscripting
    public  synchronized void setSuperscriptOn(boolean bOn) {
        // With a closing bracket just before the caret, the caret variables are first reloaded
        // from that bracket, so the path update starts from the bracket's state.
        if (bOn) {
            // Now at this stage superscripting is turning on 
            if (nCaret-1 >= 0) {
                if (isCharAtThisIndexAClosingBracket(nCaret-1)) {
                    setCaretNVariablesForThisCharIndex(nCaret-1);   
                }
            }
            // The post-increment numbers each press: with a count of 0 this records Sup:0 and
            // leaves the count at 1. It is set before update_nsPath, so the new press is in place
            // when the caret path is recomputed.
            nsLastNetPathAlteringButtonPress = "Sup:" + nPAButtonCount++;
            update_nsPath("NotActingUponASelectionOnScreen");
            update_nBaselineAndFontAttributes(nCaret,nsArrayValue,nsPath,nFontStyle);
        } else {
            // A turn-off is recorded only when nsPath contains Sup; otherwise only the repaint
            // happens.
            if (isCaretWithinASuperscript()) {
                // superscripting is turning off 
                nsLastNetPathAlteringButtonPress = "Off-Sup:" + nPAButtonCount++;
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret,nsArrayValue,nsPath,nFontStyle);
            } else {
                // superscripting was not on so no need to remove it
            }
        }
        // Repaints in every case, including when nothing changed.
        repaint();
    }
    
    public  boolean isCaretWithinASuperscript() {
        if (isPathWithinASuperscript(nsPath)) {
            return (true);  
        }
        return (false);
    }
    
    public boolean isPathWithinASuperscript(String sPath) {
        if (doesThisCommaDelimitedStringContain(sPath,"Sup")) {
            return true;
        } else {
            return false;
        }
    }
    
    
    // For 2D subscripting

    public  synchronized void setSubscriptOn(boolean bOn) {
        // Mirrors setSuperscriptOn with Sub in place of Sup, sharing the same press counter, so
        // numbers keep rising across both kinds of press.
        if (bOn) {
            // Now at this stage subscripting is turning on 
            if (nCaret-1 >= 0) {
                if (isCharAtThisIndexAClosingBracket(nCaret-1)) {
                    setCaretNVariablesForThisCharIndex(nCaret-1);   
                }
            }
            nsLastNetPathAlteringButtonPress = "Sub:" + nPAButtonCount++;
            update_nsPath("NotActingUponASelectionOnScreen");
            update_nBaselineAndFontAttributes(nCaret,nsArrayValue,nsPath,nFontStyle);
        } else {
            if (isCaretWithinASubscript()) {
                // subscripting is turning off 
                nsLastNetPathAlteringButtonPress = "Off-Sub:" + nPAButtonCount++;
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret,nsArrayValue,nsPath,nFontStyle);
            } else {
                // subscripting was not on so no need to remove it
            }
        }
        repaint();
    }
    
    public  boolean isCaretWithinASubscript() {
        if (isPathWithinASubscript(nsPath)) {
            return (true);  
        }
        return (false);
    }
    
    /**
     * Tests for a Sub component in the same way isPathWithinASuperscript tests for Sup.
     */
    public boolean isPathWithinASubscript(String sPath) {
        if (doesThisCommaDelimitedStringContain(sPath,"Sub")) {
            return true;
        } else {
            return false;
        }
    }

}
