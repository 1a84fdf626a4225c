import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Text is held as parallel arrays indexed by character position; tensors are runs of delimiter
 * tokens (SMD, STD…ETD, SVD…EVD, EMD) whose paths record nesting.
 */
public class MTextField extends JPanel
                      implements ActionListener,Runnable,MouseMotionListener,MouseListener,PopupMenuListener,KeyListener,FocusListener {

// <editor-fold defaultstate="collapsed" desc="Declarations">
    
      private int nCaret=0;
    /**
     * Count of filled slots; the delimiter searches treat 0..iCh-1 as the stored text.
     */
    public int    iCh=0;
    /**
     * sArray, sArrayPath and colorArray are parallel: one index refers to the same character in
     * all three.
     */
    public String sArray[]     =new String[iMaxArraySize];
    public String sArrayPath[] =new String[iMaxArraySize];
    public Color  colorArray[] =new Color[iMaxArraySize];
    private String   nsPath="Bas";
//  </editor-fold>
    
 
    public boolean isCovariantPartEmptyWithSMDAtThisIndexInThisHardSelection(int iCovariantPartSMDIndex,HardSelection hSelection){
        boolean bIsCovariantPartEmptyWithSMDAtThisIndex=false;
        // The STD of this tensor sits at SMD+1, which is why the index passed to the SVD lookup is
        // one past the SMD.
        int iCovPanelSMD0         =getIndexOfSVDWithSTDAtThisIndexInThisHardSelection(iCovariantPartSMDIndex+1,hSelection);
        int iCovPanelSMDPVSIndex  =iCovPanelSMD0+1;
        int iCovPanelSMDEVDIndex  =iCovPanelSMD0+2;
        int iCovPanelSMDEMDIndex  =iCovPanelSMD0+3;

            // An empty covariant part is the run SVD, PVS, EVD, EMD at four consecutive slots,
            // with SVD and EVD on the same path and EMD one level up from that path; anything
            // between SVD and EVD makes this false.
            if (    hSelection.get(iCovPanelSMD0 ).sArrayValue.equals("SVD")
                && hSelection.get(iCovPanelSMDPVSIndex).sArrayValue.equals("PVS")
                && hSelection.get(iCovPanelSMDEVDIndex).sArrayValue.equals("EVD")
                && hSelection.get(iCovPanelSMD0 ).sPath
                          .equals(hSelection.get(iCovPanelSMDEVDIndex).sPath)//equality of this string-var pair essential for what follows below
                && hSelection.get(iCovPanelSMDEMDIndex).sArrayValue.equals("EMD")
                && hSelection.get(iCovPanelSMDEMDIndex).sPath
                          .equals(removeLastSubPathOfThisPath(
                                      hSelection.get(iCovPanelSMDEVDIndex).sPath)))
                                                   bIsCovariantPartEmptyWithSMDAtThisIndex=true;
        
        return bIsCovariantPartEmptyWithSMDAtThisIndex;
    }
    
    /**
     * The STD of the tensor sits at SMD+1.
     */
    public boolean isContravariantPartEmptyWithSMDAtThisIndex(int iContravariantPartSMDIndex){
        boolean bIsContravariantPartEmptyWithSMDAtThisIndex=false;
        int iContravPanelSMD0=iContravariantPartSMDIndex+1;

            // An empty contravariant part is STD, PTS, ETD at SMD+1..SMD+3 with STD and ETD on the
            // same path; there is no bounds or null check here, unlike the HardSelection variant.
            if (     sArray[(iContravPanelSMD0)   ].equals("STD")
                && sArray[(iContravPanelSMD0)+1 ].equals("PTS")
                && sArray[(iContravPanelSMD0)+2 ].equals("ETD")
                && sArrayPath[(iContravPanelSMD0)]
                          .equals(sArrayPath[(iContravPanelSMD0)+2]))
                                  bIsContravariantPartEmptyWithSMDAtThisIndex=true;
        
        return bIsContravariantPartEmptyWithSMDAtThisIndex;
    }
    
    public boolean isContravariantPartEmptyWithSMDAtThisIndexInThisHardSelection(int iContravariantPartSMDIndex,HardSelection hSelection){
        boolean bIsContravariantPartEmptyWithSMDAtThisIndex=false;
        int iContravPanelSMD0=iContravariantPartSMDIndex+1;

        // With the STD at SMD+1, the ETD would sit at SMD+3; if that is past the last element of
        // the selection, return false before any get() call.
        if ( (iContravPanelSMD0+2)>(hSelection.getSize()-1) )
            return false;
        
            if (     hSelection.get(iContravPanelSMD0).sArrayValue.equals("STD")
                && hSelection.get(iContravPanelSMD0+1).sArrayValue.equals("PTS")
                && hSelection.get(iContravPanelSMD0+2).sArrayValue.equals("ETD")
                && hSelection.get(iContravPanelSMD0).sPath
                          .equals(hSelection.get(iContravPanelSMD0+2).sPath))
                                  bIsContravariantPartEmptyWithSMDAtThisIndex=true;
        
        return bIsContravariantPartEmptyWithSMDAtThisIndex;
    }
    
    public boolean isTensorEmptyWithSMDAtThisIndex(int iSMDIndex){
        boolean bIsTensorEmpty=false;
        // Mixed is tested first because it needs both parts empty; a covariant or contravariant
        // tensor only needs the part that has no placeholder to be empty.
        if (    isTensorWithSMDAtThisIndexAMixedTensor(iSMDIndex)
            && isContravariantPartEmptyWithSMDAtThisIndex(iSMDIndex)
            && isCovariantPartEmptyWithSMDAtThisIndex(iSMDIndex) ){
            bIsTensorEmpty=true;
        }
        else if (    isTensorWithThisSMDAContravariantTensor(iSMDIndex)
                  && isContravariantPartEmptyWithSMDAtThisIndex(iSMDIndex) ){
            bIsTensorEmpty=true;
        }
        else if (    isTensorWithThisSMDACovariantTensor(iSMDIndex)
                  && isCovariantPartEmptyWithSMDAtThisIndex(iSMDIndex) ){
            bIsTensorEmpty=true;
        }
        return bIsTensorEmpty;
    }
    
    public boolean isCaretInsideTheComponentsOfAMixedTensor(){
        boolean bIsCaretInsideTheComponentsOfAMixedTensor=false;
        if (    isPathWithinContravariantTensorComponents(nsPath)
             || isPathWithinCovariantTensorComponents(nsPath)
           ){
            if ( getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfAMixedTensor=true;
        }
        return bIsCaretInsideTheComponentsOfAMixedTensor;
    }

    public boolean isCaretWithThisPathInsideTheComponentsOfAMixedTensor(String nsPathToUse){
        boolean bIsCaretInsideTheComponentsOfAMixedTensor=false;
        // nsPathToUse only gates the check; the innermost-tensor lookup below takes no path and
        // works from the current caret.
        if (    isPathWithinContravariantTensorComponents(nsPathToUse)
             || isPathWithinCovariantTensorComponents(nsPathToUse)
           ){
            if ( getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfAMixedTensor=true;
        }
        return bIsCaretInsideTheComponentsOfAMixedTensor;
    }
    
    public int    isCaretInsideTheContravariantComponentsOfAMixedTensorReturnSMD(){
        int iSMDOfMixedTensor=-1;
        iSMDOfMixedTensor=getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantPart();
        return iSMDOfMixedTensor;
    }

    public int    isCaretInsideTheCovariantComponentsOfAMixedTensorReturnSMD(){
        int iSMDOfMixedTensor=-1;
        iSMDOfMixedTensor=getIndexOfSMDOfInnermostMixedTensorContainingCaretInCovariantPart();
        return iSMDOfMixedTensor;
    }
    
    public boolean isCaretInsideTheComponentsOfAContravariantTensor(){
        boolean bIsCaretInsideTheComponentsOfAContravariantTensor=false;
        if ( isPathWithinContravariantTensorComponents(nsPath) ){
                if ( getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfAContravariantTensor=true;
        }
        return bIsCaretInsideTheComponentsOfAContravariantTensor;
    }
    
    public boolean isCaretInsideTheComponentsOfAContravariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD(int iSMD){
        boolean bIsCaretInsideTheComponentsOfAContravariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD=false;
        if ( isPathWithinContravariantTensorComponents(nsPath) ){
            int iSMDofTensorWhereCaretIs=getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart();
            if (    iSMDofTensorWhereCaretIs!=-1 
                    && iSMDofTensorWhereCaretIs>iSMD
                )bIsCaretInsideTheComponentsOfAContravariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD=true;
        }
        return bIsCaretInsideTheComponentsOfAContravariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD;
    }

    public boolean isCaretWithThisPathInsideTheComponentsOfAContravariantTensor(String nsPathToUse){
        boolean bIsCaretInsideTheComponentsOfAContravariantTensor=false;
        // nsPathToUse only gates the check; the lookup below takes no path and works from the
        // current caret.
        if ( isPathWithinContravariantTensorComponents(nsPathToUse) ){
                if ( getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfAContravariantTensor=true;
        }
        return bIsCaretInsideTheComponentsOfAContravariantTensor;
    }
    
    public boolean isCaretInsideTheComponentsOfACovariantTensor(){
        boolean bIsCaretInsideTheComponentsOfACovariantTensor=false;
        if ( isPathWithinCovariantTensorComponents(nsPath) ){
                if ( getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfACovariantTensor=true;
        }
        return bIsCaretInsideTheComponentsOfACovariantTensor;
    }
    
    public boolean isCaretInsideTheComponentsOfACovariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD(int iSMD){
        boolean bIsCaretInsideTheComponentsOfACovariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD=false;
        if ( isPathWithinCovariantTensorComponents(nsPath) ){
            int iSMDofTensorWhereCaretIs=getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart();
            if (    iSMDofTensorWhereCaretIs!=-1 
                    && iSMDofTensorWhereCaretIs>iSMD
                )bIsCaretInsideTheComponentsOfACovariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD=true;
        }
        return bIsCaretInsideTheComponentsOfACovariantTensorThatIsMoreInnermostThanTheTensorWithThisSMD;
    }
    
    public boolean isCaretWithThisPathInsideTheComponentsOfACovariantTensor(String nsPathToUse){
        boolean bIsCaretInsideTheComponentsOfACovariantTensor=false;
        // nsPathToUse only gates the check; the lookup below takes no path and works from the
        // current caret.
        if ( isPathWithinCovariantTensorComponents(nsPathToUse) ){
                if ( getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart()!=-1 )
                                        bIsCaretInsideTheComponentsOfACovariantTensor=true;
        }
        return bIsCaretInsideTheComponentsOfACovariantTensor;
    }
    
    /**
     * Returns the innermost mixed tensor's SMD when the caret path lies in any tensor components,
     * otherwise -1.
     */
    public int isCaretInsideTheComponentsOfAMixedTensorReturnSMD(){
        int iReturnedSMDOfMixedTensor=-1;
        if (    isPathWithinContravariantTensorComponents(nsPath)
             || isPathWithinCovariantTensorComponents(nsPath)
           ){
            return getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart();      
        }
        return iReturnedSMDOfMixedTensor;
    }
    
    public int isCaretWithThisPathInsideTheComponentsOfAMixedTensorReturnSMD(String nsPathToUse){
        int iReturnedSMDOfMixedTensor=-1;
        // Only the gate uses nsPathToUse; the returned SMD comes from the caret-based lookup, or
        // -1 if the gate fails.
        if (    isPathWithinContravariantTensorComponents(nsPathToUse)
             || isPathWithinCovariantTensorComponents(nsPathToUse)
           ){
            return getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart();      
        }
        return iReturnedSMDOfMixedTensor;
    }
    
    public int isCaretInsideTheComponentsOfAContravariantTensorReturnSMD(){
        int iReturnedSMDOfContravariantTensor=-1;
        if ( isPathWithinContravariantTensorComponents(nsPath) 
                ){
            return getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart();      
        }
        return iReturnedSMDOfContravariantTensor;
    }
    
    public int isCaretWithThisPathInsideTheComponentsOfAContravariantTensorReturnSMD(String nsPathToUse){
        int iReturnedSMDOfContravariantTensor=-1;
        if ( isPathWithinContravariantTensorComponents(nsPathToUse) ){
            return getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart();      
        }
        return iReturnedSMDOfContravariantTensor;
    }
    
    public int isCaretInsideTheComponentsOfACovariantTensorReturnSMD(){
        int iReturnedSMDOfCovariantTensor=-1;
        if ( isPathWithinCovariantTensorComponents(nsPath) 
                ){
            return getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart();      
        }
        return iReturnedSMDOfCovariantTensor;
    }
    
    public int isCaretWithThisPathInsideTheComponentsOfACovariantTensorReturnSMD(String nsPathToUse){
        int iReturnedSMDOfMCovariantTensor=-1;
        if ( isPathWithinCovariantTensorComponents(nsPathToUse) 
                ){
            return getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart();      
        }
        return iReturnedSMDOfMCovariantTensor;
    }

    public boolean isCharAtThisIndexWithinMixedTensorComponents(int n){
        boolean bIsCharAtThisIndexWithinMixedTensorComponents=false;
        // A null path means no character is stored at n, so it is outside every tensor.
        if ( sArrayPath[n]==null ){
            return bIsCharAtThisIndexWithinMixedTensorComponents;//false
        }
        int iSMDTensorIndexContainingMixedTensorOfThisCaret=0;
        if (    isPathWithinContravariantTensorComponents(sArrayPath[n])
             || isPathWithinCovariantTensorComponents(sArrayPath[n])
           ){
            // Only reached when the path lies inside contravariant or covariant components, so the
            // initial 0 is always overwritten before use.
            iSMDTensorIndexContainingMixedTensorOfThisCaret=getIndexOfSMDOfTensorContainingThisIndexInContravariantOrCovariantPart(n);      
            if ( isTensorWithSMDAtThisIndexAMixedTensor(iSMDTensorIndexContainingMixedTensorOfThisCaret)) {
                bIsCharAtThisIndexWithinMixedTensorComponents=true;
            } 
        }
        return bIsCharAtThisIndexWithinMixedTensorComponents;
    }
    
    public boolean isCharAtThisIndexWithinContravariantTensorComponents(int n){
        boolean bIsCharAtThisIndexWithinContravariantTensorComponents=false;
        if ( sArrayPath[n]==null ){
            return bIsCharAtThisIndexWithinContravariantTensorComponents;//false
        }
        if ( isPathWithinContravariantTensorComponents(sArrayPath[n]) ){
            bIsCharAtThisIndexWithinContravariantTensorComponents=true;
        }
        return bIsCharAtThisIndexWithinContravariantTensorComponents;
    }

    public boolean isCharAtThisIndexWithinCovariantTensorComponents(int n){
        boolean bIsCharAtThisIndexWithinCovariantTensorComponents=false;
        if ( sArrayPath[n]==null ){
            return bIsCharAtThisIndexWithinCovariantTensorComponents;//false
        }
        if ( isPathWithinCovariantTensorComponents(sArrayPath[n]) ){
            bIsCharAtThisIndexWithinCovariantTensorComponents=true;
        }
        return bIsCharAtThisIndexWithinCovariantTensorComponents;
    }

    public boolean isCharAtThisIndexWithinAMixedTensor(int n){
        boolean bIsCharAtThisIndexWithinAMixedTensor=false;
        // An EMD counts as inside a tensor of any kind here; the same EMD test appears in the
        // contravariant and covariant variants.
        if (   isCharAtThisIndexWithinMixedTensorComponents(n)
            || sArray[n].equals("EMD")
          )return true;
        return bIsCharAtThisIndexWithinAMixedTensor;
    }
    
    public boolean isCharAtThisIndexWithinAContravariantTensor(int n){
        boolean bIsCharAtThisIndexWithinAContravariantTensor=false;
        if (   isCharAtThisIndexWithinContravariantTensorComponents(n)
            || sArray[n].equals("EMD")
          )return true;
        return bIsCharAtThisIndexWithinAContravariantTensor;
    }
    
    public boolean isCharAtThisIndexWithinACovariantTensor(int n){
        boolean bIsCharAtThisIndexWithinACovariantTensor=false;
        if (   isCharAtThisIndexWithinCovariantTensorComponents(n)
            || sArray[n].equals("EMD")
          )return true;
        return bIsCharAtThisIndexWithinACovariantTensor;
    }
    
    public boolean isThisSelectionAMixedTensor(Selection s){
        boolean bIsThisSelectionAMixedTensor=false;
        // Trimmed so leading or trailing spaces in the selection do not stop a match.
        int iSMDOfSelectedItem=ifThisSelectionIsATensorOfAnyKindReturnItsSMD(s.trim());
        if (iSMDOfSelectedItem!=-1){//then your selection matches a tensor
            if (isTensorWithSMDAtThisIndexAMixedTensor(iSMDOfSelectedItem)){//then it is a mixed tensor
                bIsThisSelectionAMixedTensor=true;
            }
        }
        return bIsThisSelectionAMixedTensor;
    }
    
    public boolean isThisSelectionAContravariantTensor(Selection s){
        boolean bIsThisSelectionAContravariantTensor=false;
        int iSMDOfSelectedItem=ifThisSelectionIsATensorOfAnyKindReturnItsSMD(s.trim());
        if (iSMDOfSelectedItem!=-1){//then your selection matches a tensor
            if (isTensorWithThisSMDAContravariantTensor(iSMDOfSelectedItem)){//then it is a contravariant tensor
                bIsThisSelectionAContravariantTensor=true;
            }
        }
        return bIsThisSelectionAContravariantTensor;
    }
    
    public boolean isThisSelectionACovariantTensor(Selection s){
        boolean bIsThisSelectionACovariantTensor=false;
        int iSMDOfSelectedItem=ifThisSelectionIsATensorOfAnyKindReturnItsSMD(s.trim());
        if (iSMDOfSelectedItem!=-1){//then your selection matches a tensor
            if (isTensorWithThisSMDACovariantTensor(iSMDOfSelectedItem)){//then it is a covariant tensor
                bIsThisSelectionACovariantTensor=true;
            }
        }
        return bIsThisSelectionACovariantTensor;
    }
    
    public int ifThisSelectionIsATensorOfAnyKindReturnItsSMD(Selection s){
        Selection sTrimmed=s.trim();
        // First look for an SMD at or right of the trimmed start, skipping spaces; if none, a
        // selection that ends on an EMD still counts as that tensor; -1 when neither holds.
        int iSMDSelected=doesThisIndexHaveASMDAtOrToTheRightOfItIgnoringPossibleInterveningSpaces(sTrimmed.startIndex);
        if (iSMDSelected==-1){//then test endOfSelectionCharacter
            if (sArray[sTrimmed.endIndex].equals("EMD"))//then the selection ends at a tensor's EMD
                iSMDSelected=getIndexOfSMDWithEMDAtThisIndex(sTrimmed.endIndex);
        }
        return iSMDSelected;
    }
    
    public boolean isCharToLeftOfCaretAMixedTensor(){
        boolean bIsCharToLeftOfCaretAMixedTensor=false;
        return bIsCharToLeftOfCaretAMixedTensor;
    }
    
    public boolean isCharToLeftOfCaretAContravariantTensor(){
        boolean bIsCharToLeftOfCaretAContravariantTensor=false;
        return bIsCharToLeftOfCaretAContravariantTensor;
    }
    
    public boolean isCharToLeftOfCaretACovariantTensor(){
        boolean bIsCharToLeftOfCaretACovariantTensor=false;
        return bIsCharToLeftOfCaretACovariantTensor;
    }
    
    /**
     * Scans from iLeftOfThisIndex down to 0, including the start index; slots at iCh or beyond and
     * null slots are skipped, and -1 means none found.
     */
    public int    getFirstDelimiterOfThisTypeAtOrToTheLeftOfThisIndex(String delimiterType,int iLeftOfThisIndex){
        int    iDelimiterMatchingDelimiterType=-1;
        for ( int k=iLeftOfThisIndex;k>=0;k--){
            if ( (k<=iCh-1) && sArray[k]!=null && sArray[k].equals(delimiterType) )
                {iDelimiterMatchingDelimiterType=k;
                        break;
                }
        }
        return iDelimiterMatchingDelimiterType;
    }

    /**
     * Like the "AtOr" variant but excludes the start: for a start of 5 it checks 4 down to 0.
     */
    public int    getFirstDelimiterOfThisTypeToTheLeftOfThisIndex(String delimiterType,int iLeftOfThisIndex){
        int    iDelimiterMatchingDelimiterType=-1;
        for ( int k=iLeftOfThisIndex-1;k>=0;k--){
            if ( (k<=iCh-1) &&  sArray[k]!=null && sArray[k].equals(delimiterType) )
                {iDelimiterMatchingDelimiterType=k;
                        break;
                }
        }
        return iDelimiterMatchingDelimiterType;
    }
    
    /**
     * Scans from iRightOfThisIndex up to iCh-1 inclusive; returns -1 if the type is not found or
     * the start is already past iCh-1.
     */
    public int    getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex(String delimiterType,int iRightOfThisIndex){
        int    iDelimiterMatchingDelimiterType=-1;
        for ( int k=iRightOfThisIndex;k<=iCh-1;k++){
            if ( (k<=iCh-1) && sArray[k]!=null && sArray[k].equals(delimiterType) )
                {iDelimiterMatchingDelimiterType=k;
                        break;
                }
        }
        return iDelimiterMatchingDelimiterType;
    }    

    /**
     * Like the "AtOr" variant but excludes the start: for a start of 5 and iCh of 9 it checks 6 to
     * 8.
     */
    public int    getFirstDelimiterOfThisTypeToTheRightOfThisIndex(String delimiterType,int iRightOfThisIndex){
        int    iDelimiterMatchingDelimiterType=-1;
        for ( int k=iRightOfThisIndex+1;k<=iCh-1;k++){
            if ( (k<=iCh-1) &&  sArray[k]!=null && sArray[k].equals(delimiterType) )
                {iDelimiterMatchingDelimiterType=k;
                        break;
                }
        }
        return iDelimiterMatchingDelimiterType;
    }    
    
    public boolean isCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor(){
            boolean bIsCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor=false;
            if ( nCaret-1>=0 && sArray[nCaret-1].equals("STD") && nsPath.equals(sArrayPath[nCaret-1]) ){
                // The SMD sits directly before the STD, so its index is the STD index minus one,
                // nCaret-2.
                int iSMDofSTD=nCaret-1-1;
                if (isVUFinPlaceInTensorWithSMDAtThisIndex(iSMDofSTD))bIsCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor=true;
            }
            return bIsCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor;
    }
    
    public boolean isCaretLeftOfETDWithPathOfETDInsideAContravariantTensor(){
            boolean bIsCaretLeftOfETDWithPathOfETDInsideAContravariantTensor=false;
            // The null check makes a caret on an unfilled slot return false instead of throwing.
            if ( (sArray[nCaret]!=null)
                    && sArray[nCaret].equals("ETD")
                    && nsPath.equals(sArrayPath[nCaret]) ){
                int iSMDofSTD=getIndexOfSMDWithETDAtThisIndex(nCaret);
                if (    isVUFinPlaceInTensorWithSMDAtThisIndex(iSMDofSTD)
                        )
                    bIsCaretLeftOfETDWithPathOfETDInsideAContravariantTensor=true;
            }
            return bIsCaretLeftOfETDWithPathOfETDInsideAContravariantTensor;
    }
    
    public boolean isCaretRightOfSVDWithPathOfSVDInsideACovariantTensor(){
            boolean bIsCaretRightOfSVDWithPathOfSVDInsideAContravariantTensor=false;
            if (   nCaret-1>=0
                   && sArray[nCaret-1].equals("SVD") 
                   && nsPath.equals(sArrayPath[nCaret-1]) ){
                // The SMD is looked up from the SVD index because the SVD's distance from the SMD
                // varies with the contravariant content.
                int iSMDofSVD=getIndexOfSMDWithSVDAtThisIndex(nCaret-1);
                if (isTUFinPlaceInTensorWithSMDAtThisIndex(iSMDofSVD))bIsCaretRightOfSVDWithPathOfSVDInsideAContravariantTensor=true;
            }
            return bIsCaretRightOfSVDWithPathOfSVDInsideAContravariantTensor;
    }
    
    public boolean isCaretLeftOfEVDWithPathOfEVDInsideACovariantTensor(){
            boolean bIsCaretLeftOfEVDWithPathOfEVDInsideAContravariantTensor=false;
            // The null check makes a caret on an unfilled slot return false instead of throwing.
            if ( (sArray[nCaret]!=null)
                    && sArray[nCaret].equals("EVD")
                    && nsPath.equals(sArrayPath[nCaret]) ){
                int iSMDofETD=getIndexOfSMDWithEVDAtThisIndex(nCaret);
                if (    isTUFinPlaceInTensorWithSMDAtThisIndex(iSMDofETD)
                        )
                    bIsCaretLeftOfEVDWithPathOfEVDInsideAContravariantTensor=true;
            }
            return bIsCaretLeftOfEVDWithPathOfEVDInsideAContravariantTensor;
    }
    
    public boolean isVUFinPlaceInTensorWithSMDAtThisIndex(int iSMDIndex){
            boolean bisVUFinPlaceInTensorWithSMDAtThisIndex=false;
            int iSVDIndex=getIndexOfSVDWithSMDAtThisIndex(iSMDIndex);
            // A VUF right after the SVD is what marks a tensor as contravariant; the SVD is found
            // through the lookup because its position depends on the contravariant content.
            if (sArray[iSVDIndex+1].equals("VUF"))bisVUFinPlaceInTensorWithSMDAtThisIndex=true;
            return bisVUFinPlaceInTensorWithSMDAtThisIndex;
    }
    
    public boolean isVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection(int iSMDIndex,HardSelection hSelection){
            boolean bisVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection=false;
            int iSVDIndex=getIndexOfSVDWithSMDAtThisIndexInThisHardSelection(iSMDIndex,hSelection);
            if (hSelection.get(iSVDIndex+1).sArrayValue.equals("VUF"))bisVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection=true;
            return bisVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection;
    }
    
    public boolean isTUFinPlaceInTensorWithSMDAtThisIndex(int iSMDIndex){
            boolean bisTUFinPlaceInTensorWithSMDAtThisIndex=false;
            // A TUF right after the STD (SMD+2) is what marks a tensor as covariant.
            if (sArray[iSMDIndex+2].equals("TUF"))bisTUFinPlaceInTensorWithSMDAtThisIndex=true;
            return bisTUFinPlaceInTensorWithSMDAtThisIndex;
    }

    public boolean isTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection(int iSMDIndex,HardSelection hSelection){
            boolean bisTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection=false;
            if (hSelection.get(iSMDIndex+2).sArrayValue.equals("TUF"))bisTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection=true;
            return bisTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection;
    }
    
    /**
     * Starts as true and turns false if either placeholder is found, so any SMD with neither TUF
     * at SMD+2 nor VUF after its SVD counts as mixed.
     */
    public boolean isTensorWithSMDAtThisIndexAMixedTensor(int iSMDIndex){
            boolean bIsTensorWithSMDAtThisIndexAMixedTensor=true;
            if (    isTUFinPlaceInTensorWithSMDAtThisIndex(iSMDIndex)
                 || isVUFinPlaceInTensorWithSMDAtThisIndex(iSMDIndex)
                   )bIsTensorWithSMDAtThisIndexAMixedTensor=false;
            return bIsTensorWithSMDAtThisIndexAMixedTensor;
    }
    
    public boolean isTensorWithThisSMDAContravariantTensor(int iSMDIndex){
            boolean bIsTensorWithThisSMDAContravariantTensor=false;
            if (   isVUFinPlaceInTensorWithSMDAtThisIndex(iSMDIndex)
                   )bIsTensorWithThisSMDAContravariantTensor=true;
            return bIsTensorWithThisSMDAContravariantTensor;
    }

    public boolean isTensorWithThisSMDAContravariantTensorInThisHardSelection(int iSMDIndex,HardSelection hSelection){
            boolean bIsTensorWithThisSMDAContravariantTensorInThisHardSelection=false;
            if (   isVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection(iSMDIndex,hSelection)
                   )bIsTensorWithThisSMDAContravariantTensorInThisHardSelection=true;
            return bIsTensorWithThisSMDAContravariantTensorInThisHardSelection;
    }
    
    public boolean isTensorWithThisSMDACovariantTensor(int iSMDIndex){
            boolean bIsTensorWithThisSMDACovariantTensor=false;
            if (   isTUFinPlaceInTensorWithSMDAtThisIndex(iSMDIndex)
                   )bIsTensorWithThisSMDACovariantTensor=true;
            return bIsTensorWithThisSMDACovariantTensor;
    }
    
    public boolean isTensorWithThisSMDACovariantTensorInThisHardSelection(int iSMDIndex,HardSelection hSelection){
            boolean bisTensorWithThisSMDACovariantTensorInThisHardSelection=false;
            if ( isTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection(iSMDIndex,hSelection) )
                bisTensorWithThisSMDACovariantTensorInThisHardSelection=true;
            return bisTensorWithThisSMDACovariantTensorInThisHardSelection;
    }
        
    public boolean isTensorWithThisEMDAMixedTensor(int iEMDIndex){
            boolean bIsTensorWithThisEMDAMixedTensor=false;
            if (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithEMDAtThisIndex(iEMDIndex)))
                bIsTensorWithThisEMDAMixedTensor=true;
            return bIsTensorWithThisEMDAMixedTensor;
    }
    
    public boolean isTensorWithThisEMDAContravariantTensor(int iEMDIndex){
            boolean bIsTensorWithThisEMDAContravariantTensor=false;
            if (isTensorWithThisSMDAContravariantTensor(getIndexOfSMDWithEMDAtThisIndex(iEMDIndex)))
                bIsTensorWithThisEMDAContravariantTensor=true;
            return bIsTensorWithThisEMDAContravariantTensor;
    }
    
    public boolean isTensorWithThisEMDACovariantTensor(int iEMDIndex){
            boolean bIsTensorWithThisEMDACovariantTensor=false;
            if (isTensorWithThisSMDACovariantTensor(getIndexOfSMDWithEMDAtThisIndex(iEMDIndex)))
                                          bIsTensorWithThisEMDACovariantTensor=true;
            return bIsTensorWithThisEMDACovariantTensor;
    }
    
    /**
     * Only acts on a covariant tensor; any other SMD leaves the text unchanged.
     */
    public synchronized void removeTUFfromCovariantTensorTherebyMakingItAMixedTensor(int iSMDIndex){
        if ( isTensorWithThisSMDACovariantTensor(iSMDIndex) ){
            // The Start, Middle and End link tags make the remove and the insert one linked group,
            // so they are undone and redone together; the opening "Undo" call must come before any
            // change and "RedoAndNorm" after the last one.
            updateCharacterPositioningArrays_Linkable("Undo","StartLink");
            int iTUFIndex=iSMDIndex+2;
            //replace the TUF placeholder with an empty contravariant part marker
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iTUFIndex,"MiddleLink");
            // Path and colour are read after the removal, so they come from whatever now occupies
            // iTUFIndex; swapping these two calls would copy them from the TUF instead.
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(iTUFIndex,' ',"PTS",sArrayPath[iTUFIndex],colorArray[iTUFIndex],"MiddleLink",false);
            updateCharacterPositioningArrays_Linkable("RedoAndNorm","EndLink");
        }
    }
    
    /**
     * Only acts on a contravariant tensor; any other SMD leaves the text unchanged.
     */
    public synchronized void removeVUFfromContravariantTensorTherebyMakingItAMixedTensor(int iSMDIndex){
        if ( isTensorWithThisSMDAContravariantTensor(iSMDIndex) ){
            // Same linked group as the TUF variant: the opening "Undo" must precede the remove and
            // "RedoAndNorm" must follow the insert.
            updateCharacterPositioningArrays_Linkable("Undo","StartLink");
            int iVUFIndex=getIndexOfSVDWithSMDAtThisIndex(iSMDIndex)+1;
            //replace the VUF placeholder with an empty covariant part marker
            removeCharacterLinkable(iVUFIndex,"MiddleLink");
            // Path and colour are read after the removal, so they come from whatever now occupies
            // iVUFIndex; the PVS must land at the same slot the VUF held, right after the SVD.
            insertCharacterLinkable(iVUFIndex,' ',"PVS",sArrayPath[iVUFIndex],colorArray[iVUFIndex],"MiddleLink",false);
            updateCharacterPositioningArrays_Linkable("RedoAndNorm","EndLink");
        }
    }
    
}
