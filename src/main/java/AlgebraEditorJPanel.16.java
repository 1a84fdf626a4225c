/*
 * Answers questions about the tensor markup held in sArray, and rewrites tensors between mixed,
 * covariant and contravariant forms. A tensor runs SMD, STD, contravariant part, ETD, SVD,
 * covariant part, EVD, EMD. An empty part holds PTS or PVS. A TUF directly after the STD marks a
 * covariant tensor, and a VUF directly after the SVD marks a contravariant one. The query methods
 * find a tensor's SMD, then test which placeholder sits in each part. The editing methods swap one
 * placeholder for another in a single chain of linkable calls tagged StartLink, MiddleLink and
 * EndLink, and move the caret when it was inside the part being replaced.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

// Checks on tensor components around the caret, and conversions of tensors between
// mixed, covariant and contravariant forms.
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {

    // String array sArray holds the Strings of the editor's text, one entry per
    // character or symbol. Tensors are marked with delimiter strings such as
    // SMD, STD, ETD, SVD, EVD and EMD, with PTS, PVS, TUF and VUF as placeholders.
    public String sArray[] = new String[AlgebraEditorJPanel.iMaxArraySize];
    // String array of the characters' paths:
    public String sArrayPath[] = new String[AlgebraEditorJPanel.iMaxArraySize];
    // and a corresponding Color array:
    public Color colorArray[] = new Color[AlgebraEditorJPanel.iMaxArraySize];
    /**
     * Treated as the path at the caret: it is compared with sArrayPath entries to check that a
     * delimiter lies at the caret's own nesting level, and it is tested to tell which tensor part
     * the caret is in.
     */
    private String nsPath = "Bas";


    // The variable iCh keeps a count of the number of
    // chars or component strings held in the document's arrays.
    public int iCh = 0;


    private int nCaret=0; // the caret position within sArray


    /**
     * A null path means no character is stored there, so the answer is false without calling the
     * path test.
     */
    public boolean isCharAtThisIndexWithinCovariantTensorComponents(int nCaretToUse){

        if ( sArrayPath[nCaretToUse]!=null && isPathWithinCovariantTensorComponents( sArrayPath[nCaretToUse] )){
            return true;
        }else{
            return false;
        }
    } // end isCharAtThisIndexWithinCovariantTensorComponents


    /**
     * Also true on an EMD, so the closing delimiter counts as inside. When the component test
     * fails, sArray at this index must be non-null, or the equals call throws.
     */
    public boolean isCharAtThisIndexWithinAMixedTensor(int nCaretToUse){

        if (  this.isCharAtThisIndexWithinMixedTensorComponents(nCaretToUse) ||
                sArray[nCaretToUse].equals("EMD")                       ){
            return true;
        }else{
            return false;
        }
    } // end isCharAtThisIndexWithinAMixedTensor


    /**
     * Any EMD makes this true, whatever kind of tensor it closes, because only the string is
     * checked and not the tensor's form.
     */
    public boolean isCharAtThisIndexWithinAContravariantTensor(int nCaretToUse){

        if (  this.isCharAtThisIndexWithinContravariantTensorComponents(nCaretToUse) ||
                sArray[nCaretToUse].equals("EMD")                       ){
            return true;
        }else{
            return false;
        }
    } // end isCharAtThisIndexWithinAContravariantTensor



    /**
     * Same shape as the contravariant check. The EMD test again needs a non-null entry at the
     * index.
     */
    public boolean isCharAtThisIndexWithinACovariantTensor(int nCaretToUse){

        if (  this.isCharAtThisIndexWithinCovariantTensorComponents(nCaretToUse) ||
                sArray[nCaretToUse].equals("EMD")                       ){
            return true;
        }else{
            return false;
        }
    } // end isCharAtThisIndexWithinACovariantTensor


    /**
     * The SMD lookup returns -1 when the selection is not a tensor. The && short-circuits, so -1
     * is never passed on to the placeholder tests.
     */
    public boolean isThisSelectionAMixedTensor( Selection selection ){
        int indexOfAnySMDinSelection = ifThisSelectionIsATensorOfAnyKindReturnItsSMD( selection.trim() );
        if (indexOfAnySMDinSelection!=-1
                &&
                isTensorWithSMDAtThisIndexAMixedTensor( indexOfAnySMDinSelection )) {
            return true;
        }else{
            return false;
        }

    } // end isThisSelectionAMixedTensor


    /**
     * Contravariant means a VUF fills the covariant part of the tensor found for the selection.
     */
    public boolean isThisSelectionAContravariantTensor( Selection selection ){
        int indexOfAnySMDinSelection = ifThisSelectionIsATensorOfAnyKindReturnItsSMD( selection.trim() );
        if (indexOfAnySMDinSelection!=-1
                &&
                isTensorWithThisSMDAContravariantTensor( indexOfAnySMDinSelection ) ) {
            return true;
        }else{
            return false;
        }
    } // end isThisSelectionAContravariantTensor



    /**
     * Covariant means a TUF sits directly after the STD of the tensor found for the selection.
     */
    public boolean isThisSelectionACovariantTensor( Selection selection ){
        int indexOfAnySMDinSelection = ifThisSelectionIsATensorOfAnyKindReturnItsSMD( selection.trim() );
        if (indexOfAnySMDinSelection!=-1
                &&
                isTensorWithThisSMDACovariantTensor( indexOfAnySMDinSelection ) ){

            return true;
        }else{
            return false;
        }
    } // end isThisSelectionACovariantTensor


    /**
     * First looks for an SMD at or after the selection start, skipping spaces. If there is none
     * and the selection ends on an EMD, it maps that EMD back to its SMD. sArray at endIndex must
     * be non-null.
     */
    public int ifThisSelectionIsATensorOfAnyKindReturnItsSMD( Selection selection0 ) {
        Selection selection = selection0.trim();
        int indexOfAnySMDinSelection = this.doesThisIndexHaveASMDAtOrToTheRightOfItIgnoringPossibleInterveningSpaces( selection.startIndex );
        // no SMD found from the start: fall back to the SMD matching an EMD at the end
        if (indexOfAnySMDinSelection==-1
                &&
                sArray[selection.endIndex].equals("EMD")    ){
            indexOfAnySMDinSelection = getIndexOfSMDWithEMDAtThisIndex( selection.endIndex );
        }
        // Still -1 when the selection neither starts with an SMD nor ends with an EMD.
        return indexOfAnySMDinSelection;
    } // end ifThisSelectionIsATensorOfAnyKindReturnItsSMD



    public boolean isCharToLeftOfCaretAMixedTensor(){
        return false;
    } // isCharToLeftOfCaretAMixedTensor


        public boolean isCharToLeftOfCaretAContravariantTensor(){
            return false;
        } // isCharToLeftOfCaretAContravariantTensor



        public boolean isCharToLeftOfCaretACovariantTensor(){
            return false;
        } // isCharToLeftOfCaretACovariantTensor




    /**
     * Walks left from nCaretToUse itself, skipping indices at or beyond iCh. Example: with iCh=4
     * and sArray SMD,STD,x,ETD, searching STD from 3 gives 1. A start below 0 returns -1 without
     * looking.
     */
    public int getFirstDelimiterOfThisTypeAtOrToTheLeftOfThisIndex( String delimiterType, int nCaretToUse ){
        int nDelimiter=-1;
        for (int nTest=nCaretToUse; nTest>=0; nTest--){
            if (nTest<=(iCh-1) && sArray[nTest]!=null && sArray[nTest].equals(delimiterType)){
                nDelimiter = nTest;
                break;
            }
        }
        return nDelimiter;
    } // end getFirstDelimiterOfThisTypeAtOrToTheLeftOfThisIndex



     /**
      * Starts one place left of nCaretToUse, so a delimiter at the index itself is never returned.
      */
     public int getFirstDelimiterOfThisTypeToTheLeftOfThisIndex( String delimiterType, int nCaretToUse ){
         int nDelimiter=-1;
         for (int nTest=(nCaretToUse-1); nTest>=0; nTest--){
             if (nTest<=(iCh-1) && sArray[nTest]!=null && sArray[nTest].equals(delimiterType)){
                 nDelimiter = nTest;
                 break;
             }
         }
      return nDelimiter;
     } // end getFirstDelimiterOfThisTypeToTheLeftOfThisIndex




    /**
     * Scans up to iCh-1 and returns -1 if nothing matches. A negative start would read sArray at a
     * negative index, so callers pass 0 or more.
     */
    public int getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex( String delimiterType, int nCaretToUse ){
        int nDelimiter=-1;
        for (int nTest=nCaretToUse; nTest<=(iCh-1); nTest++){
            if (nTest<=(iCh-1) && sArray[nTest]!=null && sArray[nTest].equals(delimiterType)){
                nDelimiter = nTest;
                break;
            }
        }
        return nDelimiter;
    } // end getFirstDelimiterOfThisTypeAtOrToTheRightOfThisIndex



    /**
     * Starts at nCaretToUse+1, so a match at nCaretToUse itself is skipped. Example: with STD at
     * 5, searching from 5 finds the next STD, not 5.
     */
    public int getFirstDelimiterOfThisTypeToTheRightOfThisIndex( String delimiterType, int nCaretToUse ){
        int nDelimiter=-1;
        for (int nTest=(nCaretToUse+1); nTest<=(iCh-1); nTest++){
            if (nTest<=(iCh-1) && sArray[nTest]!=null && sArray[nTest].equals(delimiterType)){
                nDelimiter = nTest;
                break;
            }
        }
        return nDelimiter;
    } // end getFirstDelimiterOfThisTypeToTheRightOfThisIndex




    /**
     * Assumes the SMD sits directly before the STD, hence nCaret-1-1. sArray[nCaret-1] must be
     * non-null. The path match keeps an STD of a nested tensor from counting.
     */
    public boolean isCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor(){
        if (   (nCaret-1)>=0 && sArray[nCaret-1].equals("STD") &&
                nsPath.equals( sArrayPath[nCaret-1] ) &&
                this.isVUFinPlaceInTensorWithSMDAtThisIndex(nCaret-1-1)         ){
            return true;
        }else{
            return false;
        }
    } // end isCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor


    /**
     * Here the SMD is located through the ETD, since the contravariant part before it can be of
     * any length.
     */
    public boolean isCaretLeftOfETDWithPathOfETDInsideAContravariantTensor(){
        if (    sArray[nCaret]!=null &&  sArray[nCaret].equals("ETD") &&
                nsPath.equals( sArrayPath[nCaret] ) &&
                this.isVUFinPlaceInTensorWithSMDAtThisIndex( getIndexOfSMDWithETDAtThisIndex( nCaret ) ) ){ // VUF in place of covariant part
            return true;
        }else{
            return false;
        }
    } // end isCaretLeftOfETDWithPathOfETDInsideAContravariantTensor


    /**
     * A covariant tensor is recognised by a TUF directly after its STD. The SMD is found through
     * this SVD.
     */
    public boolean isCaretRightOfSVDWithPathOfSVDInsideACovariantTensor(){
        if (   (nCaret-1)>=0 && sArray[nCaret-1].equals("SVD") &&
                nsPath.equals( sArrayPath[nCaret-1] ) &&
                this.isTUFinPlaceInTensorWithSMDAtThisIndex( getIndexOfSMDWithSVDAtThisIndex( nCaret-1 ) )         ){
            return true;
        }else{
            return false;
        }
    } // end isCaretRightOfSVDWithPathOfSVDInsideACovariantTensor



    /**
     * The mirror of the SVD check: the caret sits on the EVD that ends the covariant part, at the
     * caret's path.
     */
    public boolean isCaretLeftOfEVDWithPathOfEVDInsideACovariantTensor(){
        if (    sArray[nCaret]!=null &&  sArray[nCaret].equals("EVD") &&
                nsPath.equals( sArrayPath[nCaret] ) &&
                this.isTUFinPlaceInTensorWithSMDAtThisIndex( getIndexOfSMDWithEVDAtThisIndex( nCaret ) ) ){ // TUF in place of contravariant part
            return true;
        }else{
            return false;
        }
    } // end isCaretLeftOfEVDWithPathOfEVDInsideACovariantTensor




    /**
     * The covariant part starts right after the SVD, so a VUF there means the whole part is
     * replaced. The SVD lookup must succeed, or index+1 misses the part.
     */
    public boolean isVUFinPlaceInTensorWithSMDAtThisIndex( int index ){
        int startOfCovariantPartOfTensor = getIndexOfSVDWithSMDAtThisIndex(index);
        if (sArray[ startOfCovariantPartOfTensor + 1 ].equals("VUF") ){
            return true;
        }else{
            return false;
        }
    } // end isVUFinPlaceInTensorWithSMDAtThisIndex



    /**
     * The same test done on a HardSelection, reading each element's sArrayValue through hs.get
     * instead of sArray.
     */
    public boolean isVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection( int index, HardSelection hs ){
        int startOfCovariantPartOfTensor = getIndexOfSVDWithSMDAtThisIndexInThisHardSelection( index, hs );
        if ( (hs.get( startOfCovariantPartOfTensor + 1 )).sArrayValue.equals("VUF") ){
            return true;
        }else{
            return false;
        }
    } // end isVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection



    /**
     * The STD is at index+1, so index+2 is the first slot of the contravariant part.
     */
    public boolean isTUFinPlaceInTensorWithSMDAtThisIndex( int index ){
        if (sArray[ index + 2 ].equals("TUF") ){
            return true;
        }else{
            return false;
        }
    } // end isTUFinPlaceInTensorWithSMDAtThisIndex



    /**
     * The same offset as the sArray version, applied to the HardSelection's indices.
     */
    public boolean isTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection( int index, HardSelection hs ){
        if ( (hs.get( index + 2 )).sArrayValue.equals("TUF") ){
            return true;
        }else{
            return false;
        }
    } // end isTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection




    /**
     * Mixed only when neither placeholder is present. Parts holding PTS or PVS still count as
     * mixed.
     */
    public boolean isTensorWithSMDAtThisIndexAMixedTensor( int index ){
        if ( ! isTUFinPlaceInTensorWithSMDAtThisIndex( index ) &&
                ! isVUFinPlaceInTensorWithSMDAtThisIndex( index ) ){
            return true;
        }else{
            return false;
        }

    } // end isTensorWithSMDAtThisIndexAMixedTensor



    /**
     * The VUF test alone decides contravariance. Nothing checks what the contravariant part holds.
     */
    public boolean isTensorWithThisSMDAContravariantTensor( int index ){
        if ( isVUFinPlaceInTensorWithSMDAtThisIndex( index ) ){
            return true;
        }else{
            return false;
        }
    } // end isTensorWithThisSMDAContravariantTensor



    /**
     * Same rule, applied to a HardSelection.
     */
    public boolean isTensorWithThisSMDAContravariantTensorInThisHardSelection( int index, HardSelection hs ){
        if ( isVUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection( index, hs ) ){
            return true;
        }else{
            return false;
        }
    } // end isTensorWithThisSMDAContravariantTensorInThisHardSelection



    /**
     * The TUF test alone decides covariance.
     */
    public boolean isTensorWithThisSMDACovariantTensor( int index ){
        if ( isTUFinPlaceInTensorWithSMDAtThisIndex( index ) ) {
            return true;
        }else{
            return false;
        }
    } // end isTensorWithThisSMDACovariantTensor



    /**
     * Same rule, applied to a HardSelection.
     */
    public boolean isTensorWithThisSMDACovariantTensorInThisHardSelection( int index, HardSelection hs ){
        if ( isTUFinPlaceInTensorWithSMDAtThisIndexInThisHardSelection( index, hs ) ) {
            return true;
        }else{
            return false;
        }
    } // end isTensorWithThisSMDACovariantTensorInThisHardSelection




    /**
     * These three EMD versions map the EMD to its SMD, then apply the same tests as the SMD
     * versions.
     */
    public boolean isTensorWithThisEMDAMixedTensor( int index ){
        if ( isTensorWithSMDAtThisIndexAMixedTensor( getIndexOfSMDWithEMDAtThisIndex( index ) ) ){
            return true;
        }else{
            return false;
        }
    } // end isTensorWithThisEMDAMixedTensor



    public boolean isTensorWithThisEMDAContravariantTensor( int index ){
        if ( isTensorWithThisSMDAContravariantTensor( getIndexOfSMDWithEMDAtThisIndex( index ) ) ){
            return true;
        }else{
            return false;
        }
    } // end isTensorWithThisEMDAContravariantTensor



    public boolean isTensorWithThisEMDACovariantTensor( int index ){
        if ( isTensorWithThisSMDACovariantTensor( getIndexOfSMDWithEMDAtThisIndex( index ) ) ) {
            return true;
        }else{
            return false;
        }
    } // end isTensorWithThisEMDACovariantTensor



    /**
     * Does nothing unless the tensor is covariant. Otherwise it puts PTS where the TUF was, which
     * leaves a mixed tensor with an empty contravariant part. This method and the VUF removal are
     * synchronized on the panel.
     */
    synchronized public void removeTUFfromCovariantTensorTherebyMakingItAMixedTensor( int index ){
        if (this.isTensorWithThisSMDACovariantTensor( index ) ){
            // Opens the chain. The remove and insert below are tagged MiddleLink and do not update
            // positions themselves; the EndLink update runs once after both.
            updateCharacterPositioningArrays_Linkable("Undo","StartLink");
            // STD at index+1 puts the TUF at index+2.
            int indexOfTUF = index + 2;
            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays( indexOfTUF, "MiddleLink" );

            // replace the TUF with a PTS placeholder
            insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(  indexOfTUF,  ' ',
                    "PTS", sArrayPath[ indexOfTUF ],colorArray[ indexOfTUF ], "MiddleLink", false  );
            // Closes the chain, so the removal and insertion form one group of linked steps.
            updateCharacterPositioningArrays_Linkable("RedoAndNorm","EndLink");
        }

    } // end removeTUFfromCovariantTensorTherebyMakingItAMixedTensor




    /**
     * Does nothing unless a VUF fills the covariant part. It replaces that VUF with PVS, leaving a
     * mixed tensor with an empty covariant part.
     */
    synchronized public void removeVUFfromContravariantTensorTherebyMakingItAMixedTensor( int index ){

            if (this.isTensorWithThisSMDAContravariantTensor( index ) ){
            updateCharacterPositioningArrays_Linkable("Undo","StartLink");

            // Found through the SVD, because the contravariant part before it has no fixed length.
            int indexOfVUF = getIndexOfSVDWithSMDAtThisIndex( index ) + 1;
            removeCharacterLinkable( indexOfVUF, "MiddleLink" );

            // replace the VUF with a PVS placeholder
            insertCharacterLinkable(  indexOfVUF,  ' ',
                    "PVS", sArrayPath[ indexOfVUF ], colorArray[ indexOfVUF ], "MiddleLink", false  );

            updateCharacterPositioningArrays_Linkable("RedoAndNorm","EndLink");

        }
    } // end removeVUFfromContravariantTensorTherebyMakingItAMixedTensor






    /**
     * Only acts on a mixed tensor whose contravariant part is empty. It fills that part with a
     * TUF, which makes the tensor covariant. signalTypeStr chooses where the caret goes if it was
     * in the part being filled.
     */
    public void addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_SMDAtThisIndex( int index,
                                                                                                               String signalTypeStr ){

        // A bad value is only reported. Execution goes on, and in the caret branch any value other
        // than MoveCaretRightOfSVD is handled like MoveCaretLeftOfEVD.
        if (!signalTypeStr.equals("MoveCaretRightOfSVD") &&!signalTypeStr.equals("MoveCaretLeftOfEVD") ){
            System.out.println("addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_STDAtThisIndex(..) Improper 2nd Parameter");
        }

        if ( this.isTensorWithSMDAtThisIndexAMixedTensor( index ) &&
             this.isContravariantPartEmptyWithSMDAtThisIndex( index )       ){
            // If the caret is elsewhere, only the placeholder is swapped and the caret stays put.
            if (!isPathWithinContravariantTensorComponents( nsPath ) ){
                updateCharacterPositioningArrays_Linkable("Undo","StartLink");

                // the placeholder just after the STD
                int indexOfTUF = index + 2;
                removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays( indexOfTUF, "MiddleLink" );

                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(  indexOfTUF,  ' ',
                        "TUF", sArrayPath[indexOfTUF], colorArray[indexOfTUF], "MiddleLink", false  );

                updateCharacterPositioningArrays_Linkable("RedoAndNorm","EndLink");
            }else{


                // the caret is inside the part being filled, so it has to be moved as well
                setCaretNVariablesForThisCharIndex_Linkable( nCaret-1, "Undo","StartLink" );
                // The caret variables, taken at nCaret-1, are recorded first under StartLink, so
                // the chain holds the caret state from before the edit.
                updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");

                // the placeholder just after the STD
                int indexOfTUF = index + 2;
                removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays( indexOfTUF, "MiddleLink" );

                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(  indexOfTUF,  '\n',
                        "TUF", sArrayPath[indexOfTUF], colorArray[indexOfTUF], "MiddleLink", false  );

                // Example: SMD at 10, STD 11, TUF 12, ETD 13, SVD 14, "a" at 15, EVD 16.
                // MoveCaretRightOfSVD sets the caret at 15.
                if (signalTypeStr.equals("MoveCaretRightOfSVD")){
                    // set Caret right of the SVD
                    int indexOfSVD = getIndexOfSVDWithSMDAtThisIndex( index );
                    this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays( indexOfSVD+1, nCaret, "MiddleLink" );
                }else{ // "MoveCaretLeftOfEVD"
                    // set Caret left of the EVD, if the covariant part is not empty
                    if (!isCovariantPartEmptyWithSMDAtThisIndex(index) ){
                        // In the same example the covariant part is not empty, so the caret goes
                        // to the EVD at 16. Were 15 a PVS, it would go to 15 instead.
                        this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays( getIndexOfEVDWithSMDAtThisIndex( index ), nCaret, "MiddleLink" );
                    }else{
                        int indexOfSVD = getIndexOfSVDWithSMDAtThisIndex( index );
                        this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays( indexOfSVD+1, nCaret, "MiddleLink" );
                    }
                }
                // Positions are refreshed before the caret variables are set again, and EndLink on
                // the last call closes the chain.
                updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
                setCaretNVariablesForThisCharIndex_Linkable( nCaret-1, "RedoAndNorm","EndLink" );


            }

        }
    } // end addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_SMDAtThisIndex






    /**
     * The mirror of the TUF method. It fills an empty covariant part of a mixed tensor with a VUF,
     * making the tensor contravariant. Bad signal values are only printed, then handled like
     * MoveCaretLeftOfETD.
     */
    public void addVUFtoEmpyCovariantPartOfMixedTensorTherebyMakingItAPureContravariantTensor_SMDAtThisIndex( int index,
                                                                                                              String signalTypeStr ){

        if ( !signalTypeStr.equals("MoveCaretRightOfSTD") &&
                !signalTypeStr.equals("MoveCaretLeftOfETD")    ){
            System.out.println("addVUFtoEmpyCovariantPartOfMixedTensorTherebyMakingItAPureContravariantTensor_SMDAtThisIndex(..) Improper 2nd Parameter");
        }

        if ( this.isTensorWithSMDAtThisIndexAMixedTensor( index ) &&
             this.isCovariantPartEmptyWithSMDAtThisIndex( index )       ){
            // Found before branching, because both branches place the VUF at indexOfSVD+1. Its
            // position depends on the contravariant part's length.
            int indexOfSVD = getIndexOfSVDWithSMDAtThisIndex( index );

            if (!isPathWithinCovariantTensorComponents( nsPath ) ){
                updateCharacterPositioningArrays_Linkable("Undo","StartLink");

                int indexOfVUF = indexOfSVD+1;
                removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays( indexOfVUF, "MiddleLink" );

                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(  indexOfVUF,  ' ',
                        "VUF", sArrayPath[ indexOfVUF], colorArray[ indexOfVUF], "MiddleLink", false  );

                updateCharacterPositioningArrays_Linkable("RedoAndNorm","EndLink");
            }else{


                // the caret is inside the part being filled, so it has to be moved as well
                setCaretNVariablesForThisCharIndex_Linkable( nCaret-1, "Undo","StartLink" );
                updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");

                // the placeholder just after the SVD
                int indexOfVUF = indexOfSVD+1;
                removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays( indexOfVUF, "MiddleLink" );

                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(  indexOfVUF,  '\n',
                        "VUF", sArrayPath[indexOfVUF], colorArray[indexOfVUF], "MiddleLink", false  );

                // Example: SMD at 20, STD 21, "b" at 22, ETD 23. MoveCaretRightOfSTD puts the
                // caret at 22; MoveCaretLeftOfETD puts it on the ETD at 23. If the contravariant
                // part were empty, both would use 22.
                if (signalTypeStr.equals("MoveCaretRightOfSTD")){
                    // set Caret right of the STD
                    this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays( index+2, nCaret, "MiddleLink" );
                }else{// "MoveCaretLeftOfETD"
                    // set Caret left of the ETD, if the contravariant part is not empty
                    if (!isContravariantPartEmptyWithSMDAtThisIndex(index) ){
                        this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays( getIndexOfETDWithSVDAtThisIndex( indexOfSVD ), nCaret, "MiddleLink" );
                    }else{
                        this.setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays( index+2, nCaret, "MiddleLink" );
                    }
                }
                updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
                setCaretNVariablesForThisCharIndex_Linkable( nCaret-1, "RedoAndNorm","EndLink" );


            }

        }
    } // end addVUFtoEmpyCovariantPartOfMixedTensorTherebyMakingItAPureContravariantTensor_SMDAtThisIndex






    /**
     * Matches the full empty mixed layout SMD STD PTS ETD SVD PVS EVD EMD, with the caret on PTS.
     * The three path comparisons tie each pair of delimiters to one tensor. The && order makes the
     * null checks run before the equals calls that need them.
     */
    public boolean isCaretLeftOfPTSInsideContravariantPartOfAnEmptyMixedTensor(){
        if ( (nCaret-2)>=0 && (nCaret-1)>=0 &&
                sArrayPath[nCaret] !=null && sArrayPath[nCaret+1]!=null &&
                sArrayPath[nCaret+2]!=null  && sArrayPath[nCaret+3]!=null &&
                sArrayPath[nCaret+4]!=null && sArrayPath[nCaret+5]!=null &&
                sArray[nCaret-2].equals("SMD") &&
                sArray[nCaret-1].equals("STD") &&
                sArray[nCaret].equals("PTS")   &&
                sArray[nCaret+1].equals("ETD") &&
                sArrayPath[nCaret-1].equals( sArrayPath[nCaret+1] )    &&
                sArray[nCaret+2].equals("SVD") &&
                sArray[nCaret+3].equals("PVS") &&
                sArray[nCaret+4].equals("EVD") &&
                sArrayPath[nCaret+2].equals( sArrayPath[nCaret+4] )  &&
                sArray[nCaret+5].equals("EMD") &&
                sArrayPath[nCaret-2].equals( sArrayPath[nCaret+5] ) ){
           return true;
        }else{
            return false;
        }
    } // end isCaretLeftOfPTSInsideContravariantPartOfAnEmptyMixedTensor





    /**
     * The same empty layout seen from the PVS: the SMD is five places left of the caret and the
     * EMD two places right.
     */
    public boolean isCaretLeftOfPVSInsideCovariantPartOfAnEmptyMixedTensor(){
        if ( (nCaret-1)>=0 && (nCaret-2)>=0 && (nCaret-3)>=0 &&
                (nCaret-4)>=0 && (nCaret-5)>=0 && sArrayPath[nCaret]!=null &&
                sArrayPath[nCaret+1]!=null && sArrayPath[nCaret+2]!=null  &&
                sArray[nCaret-1].equals("SVD") &&
                sArray[nCaret].equals("PVS") &&
                sArray[nCaret+1].equals("EVD") &&
                sArray[nCaret+2].equals("EMD") &&
                sArrayPath[nCaret-1].equals(sArrayPath[nCaret+1])    &&
                sArray[nCaret-5].equals("SMD") &&
                sArray[nCaret-4].equals("STD") &&
                sArray[nCaret-3].equals("PTS")   &&
                sArray[nCaret-2].equals("ETD") &&
                sArrayPath[nCaret-4].equals( sArrayPath[nCaret-2] ) &&
                sArrayPath[nCaret-5].equals( sArrayPath[nCaret+2] ) ){
            return true;
        }else{
            return false;
        }
    } // end isCaretLeftOfPVSInsideCovariantPartOfAnEmptyMixedTensor




    /**
     * Checks only the local STD PTS ETD pattern. It then finds the SMD at nCaret-2 and confirms
     * the tensor is mixed with an empty contravariant part, whatever the covariant part holds.
     */
    public boolean isCaretLeftOfPTSInsideEmptyContravariantPartOfAMixedTensor(){

        if ( (nCaret-1)>=0 &&
                sArrayPath[nCaret] !=null &&
                sArrayPath[nCaret+1] !=null &&
                sArray[nCaret-1].equals("STD") &&
                sArray[nCaret].equals("PTS") &&
                sArray[nCaret+1].equals("ETD") &&
                sArrayPath[nCaret-1].equals( sArrayPath[nCaret+1] ) ){
            // Valid because an SMD is always directly followed by its STD in this layout.
            int indexOfSMDWithThisSTD  = nCaret - 2;
            if ( this.isTensorWithSMDAtThisIndexAMixedTensor(indexOfSMDWithThisSTD) &&
                 this.isContravariantPartEmptyWithSMDAtThisIndex(indexOfSMDWithThisSTD) ){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    } // end isCaretLeftOfPTSInsideEmptyContravariantPartOfAMixedTensor




    /**
     * The covariant counterpart: it checks SVD PVS EVD around the caret, then tests the owning
     * tensor.
     */
    public boolean isCaretLeftOfPVSInsideEmptyCovariantPartOfAMixedTensor(){
        if ( (nCaret-1)>=0 &&
                sArrayPath[nCaret] !=null &&
                sArrayPath[nCaret+1] !=null &&
                sArray[nCaret-1].equals("SVD") &&
                sArray[nCaret].equals("PVS") &&
                sArray[nCaret+1].equals("EVD") &&
                sArrayPath[nCaret-1].equals( sArrayPath[nCaret+1] ) ){
            // The SMD has no fixed offset from the SVD, so it is looked up instead of computed.
            int indexOfSMDWithThisSVD  = getIndexOfSMDWithSVDAtThisIndex(nCaret-1);
            if ( this.isTensorWithSMDAtThisIndexAMixedTensor(indexOfSMDWithThisSVD) &&
                 this.isCovariantPartEmptyWithSMDAtThisIndex(indexOfSMDWithThisSVD) ){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    } // end isCaretLeftOfPVSInsideEmptyCovariantPartOfAMixedTensor




    /**
     * Matches STD PTS ETD SVD VUF EVD starting one place left of the caret: an empty contravariant
     * part in a contravariant tensor. The SMD and EMD are not checked.
     */
    public boolean isCaretLeftOfPTSInsideAnEmptyContravariantTensor(){
        if ( (nCaret-1)>=0 &&                   sArrayPath[nCaret] !=null &&
                sArrayPath[nCaret+1] !=null && sArrayPath[nCaret+2]!=null  &&
                sArrayPath[nCaret+3] !=null && sArrayPath[nCaret+4]!=null  &&
                sArray[nCaret-1].equals("STD") &&
                sArray[nCaret].equals("PTS")   &&
                sArray[nCaret+1].equals("ETD") &&
                sArrayPath[nCaret-1].equals( sArrayPath[nCaret+1] )    &&
                sArray[nCaret+2].equals("SVD") &&
                sArray[nCaret+3].equals("VUF") &&
                sArray[nCaret+4].equals("EVD") &&
                sArrayPath[nCaret+2].equals( sArrayPath[nCaret+4] )        ){
            return true;
        }else{
            return false;
        }
    } // end isCaretLeftOfPTSInsideAnEmptyContravariantTensor





}
