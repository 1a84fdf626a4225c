/*
 * Works out where the parts of a fraction sit in two parallel arrays, and in a HardSelection of
 * AChar entries. The array sArray holds each character's marker and sArrayPath holds its
 * comma-delimited path. A fraction is laid out as SFD, SND, numerator, END, SDD, denominator, EDD,
 * EFD: SFD and EFD share the fraction's path P, SND and END carry P,Num, SDD and EDD carry P,Den,
 * and an empty part holds a single placeholder, PNS or PDS. Neighbours at a fixed distance are
 * reached by index arithmetic, the others by scanning forward up to iCh or backward to 0 for a
 * marker with the expected path. The caret tests combine these lookups with nCaret and the caret
 * path nsPath.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

// Methods that locate and test the parts of a fraction (numerator, denominator, their markers) in the
// editor's character arrays and hard selection.
public class AlgebraEditorJPanel extends JPanel implements
Printable, ActionListener,MouseMotionListener, MouseListener,
PopupMenuListener, KeyListener  {

	private int nCaret = 0;  //current index of caret within the character Arrays
    public int iCh = 0;  //counter of the characters created; upper bound for forward searches
	public String[] sArray = new String[iMaxArraySize]; //array of Strings that describe the characters; null means non-existant
	public String[] sArrayPath = new String[iMaxArraySize]; //array of Strings that describes the path (row, column, etc positions) leading to this character.  May be delimited by commas (,)
	/**
	 * Read by isCaretInsideAFraction and the arrow tests below; a path that has Num or Den as one
	 * of its comma-delimited elements counts as inside a fraction.
	 */
	private String nsPath = "Bas";  // path for inserting chars at the caret

	//Note: strings and paths are stored within separate parallel arrays

	public boolean isDenominatorEmptyWithSFDAtThisIndexInThisHardSelection(int nSFD,HardSelection hsel) {  //regardless of script level (main or index level) of hsel
		// checks that SDD, PDS and EDD follow back to back and are followed by the EFD of the fraction with its SFD at 'nSFD'
		int nSDD = getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(nSFD, hsel);
		// SDD, PDS, EDD and EFD occupy nSDD to nSDD+3, so the selection must reach index nSDD+3;
		// for example an SDD at 5 needs a size of at least 9, otherwise false is returned after
		// the message.
		if(nSDD+3 > hsel.getSize()-1) {
			System.out.println("in: isDenominatorEmptyWithSFDAtThisIndexInThisHardSelection(..); hsel not large enough");
			return false;
		}
		// Besides the four markers, SDD and EDD must share one path, and the EFD must carry that
		// path with its last subpath removed (the fraction path P), so all four belong to the same
		// fraction.
		if (hsel.get(nSDD).sArrayValue.equals("SDD")
				&& hsel.get(nSDD+1).sArrayValue.equals("PDS")
				&& hsel.get(nSDD+2).sArrayValue.equals("EDD")
				&& hsel.get(nSDD).sPath.equals(hsel.get(nSDD+2).sPath)  
				&& hsel.get(nSDD+3).sArrayValue.equals("EFD")
				&& hsel.get(nSDD+3).sPath.equals(removeLastSubPathOfThisPath(hsel.get(nSDD+2).sPath))) {
			return true;
		}
		return false;
	}
	
	/**
	 * EDD sits directly before EFD, so the SFD is found by a backward scan from there, and the
	 * SFD-based test then decides.
	 */
	public boolean isDenominatorEmptyWithEFDAtThisIndex(int nEFD) {  //regardless of script level (main or index level)
		int nSFD = getIndexOfSFDWithEFDAtThisIndex(nEFD);
		return isDenominatorEmptyWithSFDAtThisIndex(nSFD);
	}
	
	/**
	 * True only when both halves hold just their placeholders, each tested from the same SFD.
	 */
	public boolean isFractionEmptyWithSFDAtThisIndex(int nSFD) {
			if(isNumeratorEmptyWithSFDAtThisIndex(nSFD) && isDenominatorEmptyWithSFDAtThisIndex(nSFD)) {
				return true;
			}else {
				return false;
			}
	}

	/**
	 * Returns the SFD index, or -1 when the caret is not in a numerator.
	 */
	public int isCaretInsideTheNumeratorOfAFractionReturnSFD() {
		// will return an SFD if caret at END
		return getIndexOfSFDOfInnermostFractionContainingCaretInTheNumerator();
	}
	
	public int isCaretInsideTheDenominatorOfAFractionReturnSFD() {
		// will not return the SFD of a fraction if caret at its SFD, SND or SDD
		return getIndexOfSFDOfInnermostFractionContainingCaretInTheDenominator();
	}	

	/**
	 * Scans back from just before the caret and stops at the first SFD whose EFD lies after the
	 * caret; SFDs of fractions that closed at or before the caret are passed over, so the hit is
	 * the innermost enclosing fraction. An EFD lookup that fails gives 0, which rejects that SFD.
	 */
	public int getIndexOfSFDOfInnermostFractionContainingCaretInNumeratorOrDenominator() { //note: implies caret is not on an SFD nor EFD, but can be on other within-fraction parts
		int iMin = -1;  //indicates not found if entire seek returns this value
		for (int i = nCaret-1; i >=0 ; i--) {  //seek backwards to start
			if(sArray[i].equals("SFD") && nCaret > i && nCaret < getIndexOfEFDWithSFDAtThisIndex(i)) {
				iMin = i;
				break;
			}
		}
		return iMin;
	}
	
	public int getIndexOfSFDOfInnermostFractionContainingCaretInTheNumerator() {
		// Cheap path test first: when nsPath has no Num or Den element, the scan is skipped.
		if (!isCaretInsideAFraction()) {return -1;}
		int iMin = -1;  //indicates not found even though have apparently a fraction
		for (int i = nCaret-1; i >=0 ; i--) {  //seek backwards to start
			// Accepts a fraction when the caret lies after its SFD and no later than its END, so a
			// caret on the END (the end of the numerator) counts; for example SFD 4 and END 9
			// accept carets 5 to 9.
			if(sArray[i].equals("SFD") && nCaret > i && nCaret <= getIndexOfENDWithSFDAtThisIndex(i)) {
				iMin = i;
				break;
			}
		}
		return iMin;
	}
	
	public int getIndexOfSFDOfInnermostFractionContainingCaretInTheDenominator() {	//returns -1 if the caret is not within any denominator
		if (!isCaretInsideAFraction()) {return -1;}
		int iMin = -1;  //indicates not found even though have a fraction indication
		for (int i = nCaret-1; i >=0 ; i--) {  //seek backwards to start
			// Looks for an SND rather than an SFD and accepts carets after its SDD up to and
			// including its EDD; for example SDD 10 and EDD 14 accept 11 to 14, so a caret on the
			// SFD, SND or SDD is rejected.
			if(sArray[i].equals("SND")
					&& nCaret > getIndexOfSDDWithSNDAtThisIndex(i) && nCaret <= getIndexOfEDDWithSNDAtThisIndex(i)) {
				iMin = i;
				break;
			}
		}
		if (iMin == -1) {return -1;}
		return iMin-1;  //found the SND but need the SFD prior
	}
	
	//methods returning indexes of fraction identifiers given another
		// the searching ones return 0 if not found
	
	public boolean isPNSpresentInFractionWithThisEFD(int nEFD) {  //regardless of script level, works in numerator
		// The EFD shares the SFD's path P, so appending Num gives P,Num, the path of the numerator
		// markers and of its PNS.
		int iSFD = nEFD;
		String sEND = addThisButtonDefnToEndOfThisPath(sArrayPath[iSFD],"Num");  //path with Num added
		int iPNS = -1;
		// The first PNS with that path found scanning backward ends the search; reaching index 0
		// without one gives false.
		for (int i = iSFD-1; i >=0 ; i--) {  //seek backwards to start
			if(sArray[i].equals("PNS")  && sArrayPath[i].equals(sEND)) {
				iPNS = i;
				break;
			}
		}
		sEND = null;
		if(iPNS == -1) {
			return false;
		}else {
			return true;
		}
	}
	
	public boolean isPNSpresentInFractionWithThisSFD(int nSFD) {  //regardless of script level, works in numerator
		int iEFD = getIndexOfEFDWithSFDAtThisIndex(nSFD);
		return isPNSpresentInFractionWithThisEFD(iEFD);
	}
	
	public boolean isPNSpresentInFractionWithThisPDS(int nPDS) {  //regardless of script level, works in numerator
		// In an empty denominator the PDS is followed by EDD and then EFD, hence +2.
		int iEFD = nPDS + 2;
		return isPNSpresentInFractionWithThisEFD(iEFD);
	}
	
	public boolean isPDSpresentInFractionWithThisEFD(int nEFD) {  //regardless of script level, works in numerator or denominator
		int iSFD = nEFD;
		String sEDD = addThisButtonDefnToEndOfThisPath(sArrayPath[iSFD],"Den");  //path with Den added
		boolean b = false;
		// An empty denominator ends with PDS, EDD, EFD, so only the slot two before the EFD is
		// checked, and its path must be P,Den.
		if(sArray[iSFD - 2].equals("PDS")  && sArrayPath[iSFD - 2].equals(sEDD)) {
			b = true;
		}
		sEDD = null;
		return b;
	}
	
	public boolean isPDSpresentInFractionWithThisSFD(int nSFD) {  //regardless of script level, works in numerator or denominator
		int iEFD = getIndexOfEFDWithSFDAtThisIndex(nSFD);
		return isPDSpresentInFractionWithThisEFD(iEFD);
	}
	
	public boolean isPDSpresentInFractionWithThisPNS(int nPNS) {  //regardless of script level, works in numerator or denominator
		// In an empty numerator SFD, SND and PNS are consecutive, so the SFD is two before the
		// PNS.
		int iSFD = nPNS - 2;
		return isPDSpresentInFractionWithThisSFD(iSFD);
	}
			
	public int getIndexOfPDSWithPNSAtThisIndex(int nPNS) {  //regardless of script level, works in numerator
		// PNS, END, SDD and PDS are consecutive when both halves are empty; with a non-empty
		// denominator this lands on the denominator's first element instead.
		return nPNS + 3;
	}	

	public int getIndexOfSDDWithSFDAtThisIndex(int nSFD) {  //regardless of script level
		// The SDD carries the fraction path plus Den; the forward scan stops before iCh and
		// returns 0 when nothing matches. For example, an SFD at 3 whose SDD is at 8 gives 8.
		String sSDD = addThisButtonDefnToEndOfThisPath(sArrayPath[nSFD],"Den");  //path + den
		int iSDD = 0;  //means not found
		for (int i = nSFD+1; i < iCh; i++) {  //start searching
			if(sArray[i].equals("SDD") && sArrayPath[i].equals(sSDD)) {  
				iSDD = i;
				break;
			}
		}
		sSDD = null;
		return iSDD;
	}
	
	public int getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(int nSFD,HardSelection hsel) {  //regardless of script level (main or index level) of hsel; works even if num or den empty
		// Same search as getIndexOfSDDWithSFDAtThisIndex, but over the selection's own indices and
		// AChar fields, so the result indexes hsel, not sArray.
		String sSDD = addThisButtonDefnToEndOfThisPath(hsel.get(nSFD).sPath,"Den");  //path + den
		// Only a message is printed here; the search below still runs and returns 0 if nothing
		// matches.
		if(nSFD+1 > hsel.getSize()-1) {
			System.out.println("In Alg: getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(..); Error, hsel not large enough");
		}
		int iSDD = 0;  //means not found
		for (int i = nSFD+1; i < hsel.getSize(); i++) {  //start searching
			if(i > hsel.getSize()-1) {
				System.out.println("In Alg: getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(..); Error, hsel not large enough");
			}
			if(hsel.get(i).sArrayValue.equals("SDD") && hsel.get(i).sPath.equals(sSDD)) {  
				iSDD = i;
				break;
			}
		}
		sSDD = null;
		return iSDD;
	}
	
	public int getIndexOfENDWithSFDAtThisIndex(int nSFD) {  //regardless of script level
		// END sits directly before SDD; when the SDD is not found, this yields -1.
		return getIndexOfSDDWithSFDAtThisIndex(nSFD)-1;
	}
	
	public int getIndexOfENDWithSFDAtThisIndexInThisHardSelection(int nSFD,HardSelection hsel) {  //regardless of script level (main or index level) of hsel; works even if num or den empty
		return getIndexOfSDDWithSFDAtThisIndexInThisHardSelection(nSFD, hsel)-1;
	}
	
	public int getIndexOfENDWithSNDAtThisIndex(int nSND) {  //regardless of script level
		// The SFD is the element right before the SND.
		return getIndexOfENDWithSFDAtThisIndex(nSND-1);
	}
	
	public int getIndexOfENDWithSNDAtThisIndexInThisHardSelection(int nSND,HardSelection hsel) {  //regardless of script level (main or index level) of hsel; works even if num or den empty
		return getIndexOfENDWithSFDAtThisIndexInThisHardSelection(nSND-1,hsel);
	}
	
	public int getIndexOfSDDWithEFDAtThisIndex(int nEFD) {  //regardless of script level
		// Goes from the EFD back to its SFD, then forward to the SDD, which takes two scans.
		return getIndexOfSDDWithSFDAtThisIndex(getIndexOfSFDWithEFDAtThisIndex(nEFD));
	}
	
	public int getIndexOfENDWithEDDAtThisIndex(int iEDD) {  //regardless of script level
		// The EFD follows the EDD directly, and the END precedes the SDD.
		return getIndexOfSDDWithEFDAtThisIndex(iEDD+1)-1;
	}
	
	public int getIndexOfSDDWithPNSAtThisIndex(int nPNS) {  //regardless of script level
		return getIndexOfSDDWithSNDAtThisIndex(nPNS-1);
	}
	
	public int getIndexOfSDDWithSNDAtThisIndex(int nSND) {  //regardless of script level
		return getIndexOfSDDWithSFDAtThisIndex(nSND-1);
	}
	
	public int getIndexOfEFDWithSFDAtThisIndex(int nSFD) {  //regardless of script level
		// SFD and EFD share a path, and every character between them has a longer path, so the
		// first EFD after the SFD with the same path is the fraction's own.
		String sPath = sArrayPath[nSFD];
		int iEFD = 0;  //means not found
		for (int i = nSFD+1; i < iCh; i++) {  //start searching
			if(sArray[i].equals("EFD") && sArrayPath[i].equals(sPath)) {  
				iEFD = i;
				break;
			}
		}
		sPath = null;
		return iEFD;
	}
	
	public int getIndexOfEFDWithSFDAtThisIndexInThisHardSelection(int nSFD,HardSelection hsel) {  //regardless of script level shown
		// Same forward scan over the selection's entries; the result is an index into hsel.
		String sPath = hsel.get(nSFD).sPath;
		int iEFD = 0;  //means not found
		for (int i = nSFD+1; i < hsel.getSize(); i++) {  //start searching
			AChar achar = hsel.get(i);
			if(achar.sArrayValue.equals("EFD") && achar.sPath.equals(sPath)) {  
				iEFD = i;
				break;
			}
		}
		sPath = null;
		return iEFD;
	}
	
	public int getIndexOfEFDWithSNDAtThisIndex(int nSND) {  //regardless of script level
		return getIndexOfEFDWithSFDAtThisIndex(nSND-1);
	}
	
	public int getIndexOfSFDWithEFDAtThisIndex(int nEFD) {  //regardless of script level
		// The EDD is the element right before the EFD; the SFD is then found from the EDD's path.
		return getIndexOfSFDWithEDDAtThisIndex(nEFD-1);
	}
	
	public int getIndexOfSFDWithENDAtThisIndex(int nEND) {  //regardless of script level
		// The END carries P,Num; dropping the last subpath gives P. The nearest SFD with P
		// scanning backward is the fraction's own, because nested fractions carry longer paths.
		String sSFD = removeLastSubPathOfThisPath(sArrayPath[nEND]);  //path with last subPath removed
		int iSFD = 0;  //means not found
			for (int i = nEND-1; i >= 0 ; i--) {  //start searching backwards
				if(sArray[i].equals("SFD") && sArrayPath[i].equals(sSFD)) {  
					iSFD = i;
					break;  //continue code from here
				}
			}
		sSFD = null;
		return iSFD;	
	}
	
	public int getIndexOfSFDWithEDDAtThisIndex(int nEDD) {  //regardless of script level
		// As with the END, the EDD's path P,Den loses Den to give P for the backward scan.
		String sSFD = removeLastSubPathOfThisPath(sArrayPath[nEDD]);  //path with last subPath removed
		int iSFD = 0;  //means not found
		for (int i = nEDD-1; i >= 0 ; i--) {  //start searching backwards
			if(sArray[i].equals("SFD") && sArrayPath[i].equals(sSFD)) {  
				iSFD = i;
				break;
			}
		}
		sSFD = null;
		return iSFD;
	}
	
	public int getIndexOfSFDWithSNDAtThisIndex(int nSND) {  //regardless of script level
		return nSND-1;  //because SFD must exist by definition
	}
	
	public int getIndexOfSFDWithPNSAtThisIndex(int nPNS) {  //regardless of script level
		// In an empty numerator the PNS follows the SND, which follows the SFD.
		return getIndexOfSFDWithSNDAtThisIndex(nPNS-1);
	}
	
	public int getIndexOfSFDWithSDDAtThisIndex(int nSDD) {  //regardless of script level
		// Same backward scan as from an EDD, started from the SDD, whose path is also P,Den.
		String sSFD = removeLastSubPathOfThisPath(sArrayPath[nSDD]);  //path with last subPath removed
		int iSFD = 0;  //means not found
		for (int i = nSDD-1; i >= 0 ; i--) {  //start searching backwards
			if(sArray[i].equals("SFD") && sArrayPath[i].equals(sSFD)) {  
				iSFD = i;
				break;
			}
		}
		sSFD = null;
		return iSFD;
	}
	
	public int getIndexOfSFDWithPDSAtThisIndex(int nPDS) {  //regardless of script level
		// In an empty denominator the PDS follows the SDD directly.
		return getIndexOfSFDWithSDDAtThisIndex(nPDS-1);
	}
	
	public int getIndexOfEDDWithPNSAtThisIndex(int nPNS) {  //regardless of script level
		// The END follows the PNS directly.
		return getIndexOfEDDWithENDAtThisIndex(nPNS+1);
	}	
	
	public int getIndexOfEDDWithENDAtThisIndex(int nEND) {  //regardless of script level
		// The EDD is the element right before the EFD, so the forward scan for the EFD gives it; a
		// missing EFD gives -1.
		return getIndexOfEFDWithENDAtThisIndex(nEND)-1;
	}
	
	public int getIndexOfEDDWithENDAtThisIndexInThisHardSelection(int nEND,HardSelection hsel) {  //if hsel shows main screen chars then result is valid for main screen
		// Same as the array version, with indices into hsel.
		return getIndexOfEFDWithENDAtThisIndexInThisHardSelection(nEND,hsel)-1;
	}
	
	public int getIndexOfEDDWithSDDAtThisIndex(int nSDD) {  //regardless of script level
		// The END is right before the SDD.
		return getIndexOfEDDWithENDAtThisIndex(nSDD-1);
	}
	
	public int getIndexOfEDDWithSDDAtThisIndexInThisHardSelection(int nSDD,HardSelection hsel) { //if hsel shows main screen chars then result is valid for main screen
		return getIndexOfEDDWithENDAtThisIndexInThisHardSelection(nSDD-1,hsel);
	}
	
	public int getIndexOfEDDWithSFDAtThisIndex(int nSFD) {  //regardless of script level
		// Two chained forward scans: from the SFD to the SDD, then from the END to the EFD.
		return getIndexOfEDDWithENDAtThisIndex(getIndexOfENDWithSFDAtThisIndex(nSFD));
	}
	
	public int getIndexOfEDDWithSNDAtThisIndex(int nSND) {  //regardless of script level
		return getIndexOfEDDWithSFDAtThisIndex(nSND-1);
	}
	
	public int getIndexOfEDDWithEFDAtThisIndex(int nEFD) {  //regardless of script level
		return nEFD-1;
	}
	
	public int getIndexOfEFDWithENDAtThisIndex(int nEND) {  //regardless of script level
		// Drops Num from the END's path to get P, then scans forward from the element after the
		// END up to iCh.
		String sEFD = removeLastSubPathOfThisPath(sArrayPath[nEND]);  //path with last subPath removed
		int iEFD = 0;  //means not found
		for (int i = nEND+1; i < iCh; i++) {  //start searching forwards
			if(sArray[i].equals("EFD") && sArrayPath[i].equals(sEFD)) {  
				iEFD = i;
				break;
			}

		}
		sEFD = null;
		return iEFD;
	}
	
	public int getIndexOfEFDWithENDAtThisIndexInThisHardSelection(int nEND,HardSelection hsel) {  //regardless of script level shown
		// Same forward scan over the selection's entries, bounded by its size.
		String sEFD = removeLastSubPathOfThisPath(hsel.get(nEND).sPath);  //path with last subPath removed
		int iEFD = 0;  //means not found
		for (int i = nEND+1; i < hsel.getSize(); i++) {  //start searching forwards
			if(hsel.get(i).sArrayValue.equals("EFD") && hsel.get(i).sPath.equals(sEFD)) {  
				iEFD = i;
				break;
			}

		}
		sEFD = null;
		return iEFD;
	}
	
	public int getIndexOfEFDWithEDDAtThisIndex(int nEDD) {  //regardless of script level
		// The EFD closes the fraction right after the EDD.
		return nEDD+1;
	}
	
	public int getIndexOfEFDWithPNSAtThisIndex(int nPNS) {  //regardless of script level
		// PNS+1 is the END of an empty numerator.
		return getIndexOfEFDWithENDAtThisIndex(nPNS+1);
	}
	
	public int getIndexOfEFDWithPDSAtThisIndex(int nPDS) {  //regardless of script level
		// PDS+1 is the EDD of an empty denominator, and the EFD follows it.
		return getIndexOfEFDWithEDDAtThisIndex(nPDS+1);
	}
	
	public int getIndexOfSNDWithSFDAtThisIndex(int nSFD) {  //regardless of script level
		return nSFD+1;  //because SND exists by definition
	}
	
	public int getIndexOfSNDWithEFDAtThisIndex(int nEFD) {  //regardless of script level
		// A backward scan from the EFD finds its SFD; the SND is right after it.
		return getIndexOfSNDWithSFDAtThisIndex(getIndexOfSFDWithEFDAtThisIndex(nEFD));
	}
	
	public int getIndexOfSNDWithSDDAtThisIndex(int nSDD) {  //regardless of script level
		// The SND always follows the SFD directly.
		return getIndexOfSFDWithSDDAtThisIndex(nSDD)+1;
	}
	
	public int getIndexOfPNSWithEFDAtThisIndex(int nEFD) {  //regardless of script level
		// The PNS follows the SND only when the numerator is empty; otherwise this is the
		// numerator's first element.
		return getIndexOfSNDWithEFDAtThisIndex(nEFD)+1;  
	}
	
	public int getIndexOfPNSWithSFDAtThisIndex(int nSFD) {  //regardless of script level
		// SFD, SND, PNS for an empty numerator; otherwise this is the first numerator element.
		return nSFD+2;  
	}
	
	public int getIndexOfPDSWithSFDAtThisIndex(int nSFD) {  //regardless of script level
		// Points at the last denominator element before the EDD, which is the PDS only when the
		// denominator is empty.
		return getIndexOfEDDWithSFDAtThisIndex(nSFD)-1;  
	}
	
	public boolean isCaretInsideAnEmptyFraction() {
		boolean b = false;
		// A null slot at the caret marks the end of the content, so there is no fraction to test.
		if(sArray[nCaret] == null) {  //at end-of-line
			b = false;
		}else if (sArray[nCaret].equals("PNS") || sArray[nCaret].equals("PDS")) {
			int i = nCaret;  //less ugly code
			int j = 0;  //caret index
			// Both i and j equal nCaret; j only feeds the bounds tests below.
			if (sArray[j = nCaret].equals("PNS")) { 
				String sPath = sArrayPath[i];
				// PNS carries P,Num, so removing Num gives P, and appending Den gives the
				// denominator path.
				String sNum = removeLastSubPathOfThisPath(sPath);  //get the calling script level of the sPath and delete the last subPath of it
				String sDen = addThisButtonDefnToEndOfThisPath(sNum,"Den");
				//weed-out nearly thorough testing for degenerate array cases
				if(j-2 < 0 || j-1<0 || sArray[i+1]==null || sArray[i+2]==null || sArray[i+3]==null || sArray[i+4]==null || sArray[i+5]==null) {
					return false;
				}
				// A caret on a PNS at index 10 requires SFD 8 and EFD 15 on P, SND 9 and END 11 on
				// P,Num, and SDD 12, PDS 13 and EDD 14 on P,Den.
				if(sArray[i-2].equals("SFD") && sArrayPath[i-2].equals(sNum) && sArray[i-1].equals("SND") && sArrayPath[i-1].equals(sPath)
						&& sArray[i+1].equals("END") && sArrayPath[i+1].equals(sPath)
						&& sArray[i+2].equals("SDD") && sArrayPath[i+2].equals(sDen) && sArray[i+3].equals("PDS") && sArrayPath[i+3].equals(sDen)
						&& sArray[i+4].equals("EDD") && sArrayPath[i+4].equals(sDen) && sArray[i+5].equals("EFD") && sArrayPath[i+5].equals(sNum)) {
					b = true;
				}else {
					b = false;
				}
				sNum=null; sDen=null; sPath=null;
			}else {
				// The caret is on a PDS here; its path P,Den gives P, and from P the numerator
				// path P,Num.
				String sPath = sArrayPath[i];
				String sDen = removeLastSubPathOfThisPath(sPath);  //get the calling script level of the sPath and delete the last subPath of it
				String sNum = addThisButtonDefnToEndOfThisPath(sDen,"Num");
				//weed-out nearly thorough testing for degenerate array cases
				if(j-5 < 0 || j-4<0 || j-3 <0 || j-2 < 0 || j-1<0 || sArray[i+1]==null || sArray[i+2]==null) {
					return false;
				}
				// For a PDS at 13 this requires SFD 8, SND 9, PNS 10, END 11, SDD 12, EDD 14 and
				// EFD 15, each with its expected path.
				if(sArray[i-5].equals("SFD") && sArrayPath[i-5].equals(sDen) &&
						sArray[i-4].equals("SND") && sArrayPath[i-4].equals(sNum) && 
						sArray[i-3].equals("PNS") && sArrayPath[i-3].equals(sNum) && 
						sArray[i-2].equals("END") && sArrayPath[i-2].equals(sNum) &&
						sArray[i-1].equals("SDD") && sArrayPath[i-1].equals(sPath) &&
						sArray[i+1].equals("EDD") && sArrayPath[i+1].equals(sPath) &&
						sArray[i+2].equals("EFD") && sArrayPath[i+2].equals(sDen)) {
					b = true;
				}else {
					b = false;
				}
				sNum=null; sDen=null; sPath=null;	
			}
		}else {
			b = false;
		}
		return b;
	}
	
	public boolean isCaretInsideAFraction() {
		//true if the caret path lies within either a numerator or a denominator, false if not
		boolean b = false;
		// Uses only nsPath, not the arrays, so the answer follows the insertion path at the caret.
		if(isPathWithinANumerator(nsPath) || isPathWithinADenominator(nsPath)) {
			b = true;
		}
		return b;
	}
	
	private boolean isPathWithinANumerator(String sPath) {
		// Matches Num anywhere among the comma-delimited elements, so a path several levels below
		// a numerator still counts.
		if(doesThisCommaDelimitedStringContain(sPath,"Num")) {
			return true;
		}
		return false;
	}
	
	private boolean isPathWithinADenominator(String sPath) {
		if(doesThisCommaDelimitedStringContain(sPath,"Den")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Unlike isPathWithinANumerator, this tests only the last element.
	 */
	private boolean isPathThatOfASimpleNumerator(String sPath) {  //path last definition is Num
		if(doesThisPathEndWithThisSubPath(sPath,"Num")) {
			return true;
		}
		return false;
	}
	
	private boolean isPathThatOfASimpleDenominator(String sPath) {  //path last definition is Den
		if(doesThisPathEndWithThisSubPath(sPath,"Den")) {
			return true;
		}
		return false;
	}
	
	public boolean isCharAtThisIndexWithinNumeratorFractionComponents(int i) {
		// A null path gives false without calling the path test.
		if(sArrayPath[i] != null && isPathWithinANumerator(sArrayPath[i])) {
			return true;
		}
		return false;
	}
	
	public boolean isCharAtThisIndexWithinDenominatorFractionComponents(int i) {
		if(sArrayPath[i] != null && isPathWithinADenominator(sArrayPath[i])) {
			return true;
		}
		return false;
	}
	
	public boolean isItPossibleToDownArrowFromNumeratorIntoDenominatorOfThisFractionWithThisSFD(int iSFD) {
		// The SND is right after the SFD and carries the numerator path P,Num.
		String sCurrent = sArrayPath[iSFD+1];  //path of the SND, i.e. of the numerator
		boolean b = true;
			// If the containment check of the numerator path against nsPath fails, false is
			// returned before any suffix test.
			if(isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sCurrent,nsPath) == false) {
				b = false;  return b;
			}
			if(nsPath.equals(sCurrent)) {  //if the paths are ==, then always return true as that is where the caret is
				b = true;  return b;
			}
			if(nsPath.equals(addThisButtonDefnToEndOfThisPath(sCurrent,"Sqr"))) {  //if the nsPath is the numerator path with ",Sqr" then it is always true too
				b = true;  return b;
			}
			if(doesThisPathEndWithThisSubPath(nsPath,"Den")) {  //if the nsPath is "Xxx,Den" then it is always true
				b = true;  return b;
			}
			if(doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath,"Den,Sqr")) {  //if the nsPath is "Xxx,Den,Sqr" then it is always true
				b = true;  return b;
			}
			if(doesThisPathEndWithThisSubPath(nsPath,"Cov")) {  //if the nsPath is "Xxx,Cov" then it is always true
				b = true;  return b;
			}
			if(doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath,"Cov,Sqr")) {  //if the nsPath is "Xxx,Cov,Sqr" then it is always true
				b = true;  return b;
			}
			// Any other caret path, such as one ending in another subpath below the numerator,
			// gives false.
			b =  false;
		sCurrent=null;
		return b;
	}
	
	public boolean isItPossibleToUpArrowFromDenominatorIntoNumeratorOfThisFractionWithThisSFD(int iSFD) {
		// The reference path is the SDD's, P,Den, found by a forward scan from the SFD.
		String sCurrent = sArrayPath[getIndexOfSDDWithSFDAtThisIndex(iSFD)];  //path of the denominator
		boolean b = true;
		
			// The tests mirror the down-arrow ones: the denominator path itself, that path plus
			// Sqr, or an nsPath ending in Num, Num,Sqr, Con or Con,Sqr.
			if(isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sCurrent,nsPath) == false) {
				return false;
			}else if(nsPath.equals(sCurrent)) {
				b = true;
			}else if(nsPath.equals(addThisButtonDefnToEndOfThisPath(sCurrent,"Sqr"))) {  
				b = true;  
			}else if(doesThisPathEndWithThisSubPath(nsPath,"Num")) {
				b = true;  
			}else if(doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath,"Num,Sqr")) {
				b = true;  
			}else if(doesThisPathEndWithThisSubPath(nsPath,"Con")) {  
				b = true;  
			}else if(doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath,"Con,Sqr")) {
				b =  true; 
			}else {
				b = false;
			}
		
		return b;
	}
	
	/**
	 * Takes the first SFD found scanning back from nCaret-1, whatever its path and contents; for a
	 * caret on the PNS of an empty fraction that is nCaret-2, and on its PDS nCaret-5.
	 */
	public int getIndexOfSFDOfEmptyFractionContainingCaret() { //returns the nearest SFD before the caret, -1 if none
		int iSFD = -1;
		for (int i = nCaret-1; i >=0 ; i--) {  //seek backwards to start
			if(sArray[i].equals("SFD")) {  
				iSFD = i;
				break;
			}
		}
		return iSFD;
	}
	
}  //end of class
