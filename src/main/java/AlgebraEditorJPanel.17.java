/*
 * Answers structural questions about tensors kept as marker tokens in the parallel arrays sArray
 * (token per character) and sArrayPath (comma-delimited path per character), and removes one
 * tensor. A tensor is laid out as SMD, STD, contravariant components, ETD, SVD, covariant
 * components, EVD, EMD. STD and ETD share a path ending in Con, SVD and EVD share the same parent
 * path ending in Cov, and EMD carries the parent path itself. Most lookups use that fixed
 * adjacency (STD is SMD+1, ETD is SVD-1, EMD is EVD+1) and find the rest by scanning for the token
 * with the derived path. Scans are bounded by iCh forward and by index 0 backward.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

// Predicates and index lookups for the tensor markers (STD, SVD, EVD, ETD, SMD, EMD)
// stored in the editor's character arrays, along with one caret-moving routine.
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener,PopupMenuListener,KeyListener
{
    private int nCaret=0;//the character to the immediate right of the caret is at character position nCaret
    /**
     * Token at each character position; sArrayPath holds the path of the same position, so both
     * arrays must be edited together.
     */
    public String[] sArray=new String[iMaxArraySize];
    public String[] sArrayPath=new String[iMaxArraySize];
    /**
     * Path compared against the tensor's part paths by the arrow-key checks below.
     */
    private String nsPath="Bas";
    /**
     * Count of characters in use; forward scans stop here rather than at the array length.
     */
    public int iCh=0;

    
    /**
     * True when the six tokens from nCaret-4 to nCaret+1 read STD, TUF, ETD, SVD, PVS, EVD, with
     * the two delimiter pairs on matching paths. The nested ifs short-circuit like &&, so the
     * caret must be at index 4 or more before any array element is read.
     */
    public boolean isCaretLeftOfPVSInsideAnEmptyCovariantTensor()
    {
        if((nCaret-1)>=0)if((nCaret-2)>=0)if((nCaret-3)>=0)if((nCaret-4)>=0)if(sArrayPath[nCaret]!=null)if(sArrayPath[nCaret+1]!=null)if(sArray[nCaret-1].equals("SVD"))if(sArray[nCaret].equals("PVS"))if(sArray[nCaret+1].equals("EVD"))if(sArrayPath[nCaret-1].equals(sArrayPath[nCaret+1]))if(sArray[nCaret-4].equals("STD"))if(sArray[nCaret-3].equals("TUF"))if(sArray[nCaret-2].equals("ETD"))if(sArrayPath[nCaret-4].equals(sArrayPath[nCaret-2]))return true;
            
        return false;
    }
    
    public boolean isContravariantPartEmptyAndInUseWithSTDAtThisIndex(int k)
    {  
        // Matches the run STD, PTS, ETD starting at k, with STD and ETD on one path; k+2 must be
        // within the array.
        if(sArrayPath[k]!=null)if(sArrayPath[k+1]!=null)if(sArray[k].equals("STD"))if(sArray[k+1].equals("PTS"))if(sArray[k+2].equals("ETD"))if(sArrayPath[k].equals(sArrayPath[k+2]))return true;

        return false;
    }

    public boolean isCovariantPartEmptyAndInUseWithSVDAtThisIndex(int k)
    {  
        // Same test as the contravariant one, for the run SVD, PVS, EVD.
        if(sArrayPath[k]!=null)if(sArrayPath[k+1]!=null)if(sArray[k].equals("SVD"))if(sArray[k+1].equals("PVS"))if(sArray[k+2].equals("EVD"))if(sArrayPath[k].equals(sArrayPath[k+2]))return true;

        return false;
    }

    /**
     * True only when both the contravariant and the covariant test report true for the SMD at k.
     */
    public boolean isMixedTensorEmptyWithSMDAtThisIndex(int k){if(isContravariantPartEmptyWithSMDAtThisIndex(k))if(isCovariantPartEmptyWithSMDAtThisIndex(k))return true;return false;}

    public boolean isPathWithinContravariantTensorComponents(String sPath)
    {
        // Con anywhere in the path counts, so positions nested at any depth inside the
        // contravariant part also match.
        if(doesThisCommaDelimitedStringContain(sPath,"Con")){return true;}
        return false;
    }

    public boolean isPathWithinCovariantTensorComponents(String sPath)
    {
        if(doesThisCommaDelimitedStringContain(sPath,"Cov")){return true;}
        return false;
    }

    public boolean isPathThatOfASimpleContravariantTensorComponent(String sPath)//a simple component is without dens or sqrs
    {
        // Only a path whose last sub path is Con matches.
        if(doesThisPathEndWithThisSubPath(sPath,"Con")){return true;}
        return false;
    }

    public boolean isPathThatOfASimpleCovariantTensorComponent(String sPath)//a simple component is without dens or sqrs
    {
        if(doesThisPathEndWithThisSubPath(sPath,"Cov")){return true;}
        return false;
    }

    public boolean isItPossibleToDownArrowFromContravariantPartIntoCovariantPartOfThisMixedTensorWithThisSMD(int k)
    {

        // The STD at k+1 carries the contravariant part's path.
        String sPath=sArrayPath[k+1];

        // The current path nsPath must be at or inside the contravariant part before any suffix is
        // tested.
        if(!(isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sPath,nsPath)))
            return false;

        // Each nested if rejects one accepted form. Reaching the return false needs all six to
        // fail, and any one match falls through to return true. Accepted forms are the part path
        // itself, that path plus Sqr, and paths ending in Den, Den,Sqr, Cov or Cov,Sqr.
        if(!(nsPath.equals(sPath)))
            if(!(nsPath.equals(addThisButtonDefnToEndOfThisPath(sPath,"Sqr"))))
                if(!(doesThisPathEndWithThisSubPath(nsPath,"Den")))
                    if(!(doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath,"Den,Sqr")))
                        if(!(doesThisPathEndWithThisSubPath(nsPath,"Cov")))
                            if(!(doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath,"Cov,Sqr")))
                                return false;

            return true;
    }

    public boolean isItPossibleToUpArrowFromCovariantPartIntoContravariantPartOfThisMixedTensorWithThisSMD(int k)
    {

        // Starts from the covariant part's path, taken from the SVD belonging to the SMD at k.
        String sPath=sArrayPath[getIndexOfSVDWithSMDAtThisIndex(k)];

        if(!(isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(sPath,nsPath)))
            return false;

        // Mirrors the down-arrow test, accepting Num and Con endings in place of Den and Cov.
        if(!(nsPath.equals(sPath)))
            if(!(nsPath.equals(addThisButtonDefnToEndOfThisPath(sPath,"Sqr"))))
                if(!(doesThisPathEndWithThisSubPath(nsPath,"Num")))
                    if(!(doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath,"Num,Sqr")))
                        if(!(doesThisPathEndWithThisSubPath(nsPath,"Con")))
                            if(!(doesThisPathEndWithThisSeriesOfSubPathDefns(nsPath,"Con,Sqr")))
                                return false;

        return true;
    }

    public int getIndexOfSMDOfEmptyTensorContainingCaret()//this is anywhere inside an empty tensor
    {
        int k,i=-1;
        // Returns the nearest SMD left of the caret without checking that its tensor encloses the
        // caret; -1 if there is none.
        for(k=nCaret-1;k>=0;k--)
        {
            if(sArray[k].equals("SMD"))
            {
                i=k;
                break;
            }
        }
        return i;
    }

    public int getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantOrCovariantPart()
    {
        int k,i=-1;
        // Scanning leftward meets the innermost enclosing tensor first, because a nested tensor
        // starts closer to the caret than its parent.
        for(k=nCaret-1;k>=0;k--)
        {
            if(sArray[k].equals("SMD"))
            if(isTensorWithSMDAtThisIndexAMixedTensor(k))
            {
                // The caret must lie strictly between the SMD and its EMD.
                if(nCaret>k)if(nCaret<getIndexOfEMDWithSMDAtThisIndex(k))
                {
                    i=k;
                    break;
                }
            }
        }
        return i;
    }

    public int getIndexOfSMDOfInnermostMixedTensorContainingCaretInContravariantPart()
    {
        // Rejects the case before scanning, using a test that covers both parts.
        if(!isCaretInsideTheComponentsOfAMixedTensor())return -1;
        int k,i=-1;
        for(k=nCaret-1;k>=0;k--)
        {
            // Tests each STD, so the candidate SMD is the token just before it, k-1.
            if(sArray[k].equals("STD"))
            if(isTensorWithSMDAtThisIndexAMixedTensor(k-1))
            {
                // Bounds are STD exclusive and ETD inclusive, so a caret sitting just left of ETD
                // (at the end of the part) still counts.
                if((nCaret>k)&&(nCaret<=getIndexOfETDWithSTDAtThisIndex(k)))
                {
                    i=k;
                    break;
                }
            }
        }
        if(i==-1)return -1;
        // Converts the found STD index back to its SMD.
        return i-1;
    }

    public int getIndexOfSMDOfInnermostMixedTensorContainingCaretInCovariantPart()
    {
        if(!isCaretInsideTheComponentsOfAMixedTensor())return -1;
        int k,i=-1;
        for(k=nCaret-1;k>=0;k--)
        {
            if(sArray[k].equals("STD"))
            if(isTensorWithSMDAtThisIndexAMixedTensor(k-1))
            {
                // Example: SMD 10, STD 11, ETD 14, SVD 15, EVD 18, EMD 19, caret 16. Since 16>15
                // and 16<=18, the method returns 10.
                if((nCaret>getIndexOfSVDWithSTDAtThisIndex(k))&&(nCaret<=getIndexOfEVDWithSTDAtThisIndex(k)))
                {
                    i=k;
                    break;
                }
            }
        }
        if(i==-1)return -1;
        return i-1;
    }

    public int getIndexOfSMDOfInnermostContravariantTensorContainingCaretInContravariantPart()
    {
        int k,i=-1;
        for(k=nCaret-1;k>=0;k--)
        {
            if(sArray[k].equals("STD"))
            if(isTensorWithThisSMDAContravariantTensor(k-1))
            {
                // The caret only has to lie between the STD and the tensor's EMD.
                if((nCaret>k)&&(nCaret<getIndexOfEMDWithSTDAtThisIndex(k)))
                {
                    i=k;
                    break;
                }
            }
        }
        if(i==-1)return -1;
        return i-1;
    }

    public int getIndexOfSMDOfInnermostCovariantTensorContainingCaretInCovariantPart()
    {
        int k,i=-1;
        for(k=nCaret-1;k>=0;k--)
        {
            if(sArray[k].equals("STD"))
            if(isTensorWithThisSMDACovariantTensor(k-1))
            {
                // Same STD-based scan as above, but it keeps only tensors that the covariant test
                // accepts.
                if(nCaret>k)if(nCaret<getIndexOfEMDWithSTDAtThisIndex(k))
                {
                    i=k;
                    break;
                }
            }
        }
        if(i==-1)return -1;
        return i-1;
    }

    public int getInnermostSTDThatEncompassesThisCharIndex(int k)
    {
        int i,c=-1;
        // Index 0 has nothing to its left, so the result is -1.
        if((k-1)<0)return c;

        for(i=k-1;i>=0;i--)
        {
            if(sArray[i].equals("STD"))
            {
                // An STD left of k encloses k only if its ETD lies right of k. The first such STD
                // found going left is the innermost.
                if((getIndexOfETDWithSTDAtThisIndex(i)>k))
                {
                    c=i;
                    break;
                }
            }
        }
        return c;
    }

    public int getInnermostSVDThatEncompassesThisCharIndex(int k)
    {
        int i,c=-1;
        if((k-1)<0)return c;

        for(i=k-1;i>=0;i--)
        {
            if(sArray[i].equals("SVD"))
            {
                // Same rule as the STD version, using the SVD's matching EVD.
                if((getIndexOfEVDWithSVDAtThisIndex(i)>k))
                {
                    c=i;
                    break;
                }
            }
        }
        return c;
    }

    /**
     * Nearest SMD at or left of k (k itself included), or -1, with no enclosure check.
     */
    public int getIndexOfSMDOfTensorContainingThisIndexInContravariantOrCovariantPart(int k){int i,c=-1;for(i=k;i>=0;i--){if(sArray[i].equals("SMD")){c=i;break;}}return c;} 


    public int getIndexOfSVDWithSTDAtThisIndex(int k)
    {
        String sPath=sArrayPath[k];
        // Swaps the STD's last sub path for Cov, which gives the path shared by the SVD of the
        // same tensor.
        String sPathCov=addThisButtonDefnToEndOfThisPath(removeLastSubPathOfThisPath(sArrayPath[k]),"Cov");
        int i=0,c=0;
        // Searches forward only; returns 0 when nothing matches.
        for(i=k+1;i<iCh;i++){if(sArray[i].equals("SVD"))if(sArrayPath[i].equals(sPathCov)){c=i;break;}}
        return c;
    } 

    public int getIndexOfSVDWithSTDAtThisIndexInThisHardSelection(int k,HardSelection nHs)
    {
        String sPath=nHs.get(k).sPath;
        // Same search as above, run over the AChar entries of a HardSelection up to its size.
        String sPathCov=addThisButtonDefnToEndOfThisPath(removeLastSubPathOfThisPath(nHs.get(k).sPath),"Cov");
        int i=0,c=0;
        for(i=k+1;i<nHs.getSize();i++){if(nHs.get(i).sArrayValue.equals("SVD"))if(nHs.get(i).sPath.equals(sPathCov)){c=i;break;}}
        return c;
    } 

    /**
     * The STD sits right after the SMD.
     */
    public int getIndexOfSVDWithSMDAtThisIndex(int k){return(getIndexOfSVDWithSTDAtThisIndex(k+1));} 

    public int getIndexOfSVDWithSMDAtThisIndexInThisHardSelection(int k,HardSelection nHs){return(getIndexOfSVDWithSTDAtThisIndexInThisHardSelection(k+1,nHs));} 

    public int getIndexOfSTDWithSMDAtThisIndex(int k){return(k+1);} 

    public int getIndexOfSTDWithSVDAtThisIndex(int k)
    {
        String sPath=sArrayPath[k];
        String sPathCon=addThisButtonDefnToEndOfThisPath(removeLastSubPathOfThisPath(sArrayPath[k]),"Con");
        int i=0,c=0;
        // The search starts at k-2 because k-1 is this tensor's ETD; returns 0 when nothing
        // matches.
        for(i=k-2;i>=0;i--){if(sArray[i].equals("STD"))if(sArrayPath[i].equals(sPathCon)){c=i;break;}}

        return c;
    } 

    public int getIndexOfSMDWithSVDAtThisIndex(int k){return(getIndexOfSTDWithSVDAtThisIndex(k)-1);} 

    /**
     * A PVS at k means the SVD is at k-1.
     */
    public int getIndexOfSMDWithPVSAtThisIndex(int k){return(getIndexOfSMDWithSVDAtThisIndex(k-1));} 

    public int getIndexOfETDWithSVDAtThisIndex(int k){return(k-1);} 

    public int getIndexOfSTDWithEVDAtThisIndex(int k)
    {
        // Swaps the EVD's last sub path for Con, then searches backward for the STD on that path.
        String sPathCon=addThisButtonDefnToEndOfThisPath(removeLastSubPathOfThisPath(sArrayPath[k]),"Con");
        int i=0,c=0;
        for(i=k-1;i>=0;i--){if(sArray[i].equals("STD"))if(sArrayPath[i].equals(sPathCon)){c=i;break;}}
        
        return c;
    } 

    public int getIndexOfSMDWithEVDAtThisIndex(int k){return(getIndexOfSTDWithEVDAtThisIndex(k)-1);} 

    /**
     * The SVD sits right after the ETD.
     */
    public int getIndexOfSTDWithETDAtThisIndex(int k){return(getIndexOfSTDWithSVDAtThisIndex(k+1));} 

    public int getIndexOfSMDWithETDAtThisIndex(int k){return(getIndexOfSTDWithETDAtThisIndex(k)-1);} 

    /**
     * The EVD sits right before the EMD.
     */
    public int getIndexOfSTDWithEMDAtThisIndex(int k){return(getIndexOfSTDWithEVDAtThisIndex(k-1)); }  

    public int getIndexOfSMDWithEMDAtThisIndex(int k){return(getIndexOfSTDWithEMDAtThisIndex(k)-1); }  

    public int getIndexOfEVDWithSTDAtThisIndex(int k)
    {
        String sPathInverse=addThisButtonDefnToEndOfThisPath(removeLastSubPathOfThisPath(sArrayPath[k]),"Cov");
        int i=0,c=0;

        for(i=k+1;i<iCh;i++){if(sArray[i].equals("EVD"))if(sArrayPath[i].equals(sPathInverse)){c=i;break;}}

        return c;
    } 

    public int getIndexOfEVDWithSTDAtThisIndexInThisHardSelection(int k,HardSelection nHs)
    {
        String sPathInverse=addThisButtonDefnToEndOfThisPath(removeLastSubPathOfThisPath(nHs.get(k).sPath),"Cov");
        int i=0,c=0;

        for(i=k+1;i<nHs.getSize();i++){if(nHs.get(i).sArrayValue.equals("EVD"))if(nHs.get(i).sPath.equals(sPathInverse)){c=i;break;}}

        return c;
    }

    public int getIndexOfEVDWithSMDAtThisIndex(int k){return(getIndexOfEVDWithSTDAtThisIndex(k+1));} 

    public int getIndexOfEMDWithSTDAtThisIndex(int k){return(getIndexOfEVDWithSTDAtThisIndex(k)+1);} 

    /**
     * Finds the SMD by going through the EMD, whose backward search keys on the Cov and Con paths.
     */
    public int getIndexOfSMDWithSTDAtThisIndex(int k){return(getIndexOfSMDWithEMDAtThisIndex(getIndexOfEMDWithSTDAtThisIndex(k)));} 

    /**
     * EMD is one past the EVD found from the STD at k+1.
     */
    public int getIndexOfEMDWithSMDAtThisIndex(int k){return(getIndexOfEVDWithSTDAtThisIndex(k+1)+1);} 

    public int getIndexOfEMDWithSMDAtThisIndexInThisHardSelection(int k,HardSelection nHs){return(getIndexOfEVDWithSTDAtThisIndexInThisHardSelection(k+1,nHs)+1);} 

    /**
     * SVD and EVD share one path, so the nearest SVD on the EVD's path to the left is its partner.
     * Returns 0 if none.
     */
    public int getIndexOfSVDWithEVDAtThisIndex(int k)
    {
        String sPath=sArrayPath[k];
        int i=0,c=0;
        for(i=k-1;i>=0;i--)
        {
            if(sArray[i].equals("SVD"))if(sArrayPath[i].equals(sPath))
            {
                c=i;
                break;
            }
        }

        return c;
    } 

    public int getIndexOfSVDWithEVDAtThisIndexInThisHardSelection(int k,HardSelection nHs)
    {
        String sPath=nHs.get(k).sPath;
        int i=0,c=0;
        for(i=k-1;i>=0;i--)
        {
            if(nHs.get(i).sArrayValue.equals("SVD"))if(nHs.get(i).sPath.equals(sPath))
            {
                c=i;
                break;
            }
        }

        return c;
    }
    
    /**
     * Chain: STD, then its EVD, then that EVD's SVD; the ETD is one before that SVD.
     */
    public int getIndexOfETDWithSTDAtThisIndex(int k){return(getIndexOfETDWithEVDAtThisIndex(getIndexOfEVDWithSTDAtThisIndex(k)));} 

    public int getIndexOfETDWithSTDAtThisIndexInThisHardSelection(int k,HardSelection nHs){return(getIndexOfETDWithEVDAtThisIndexInThisHardSelection(getIndexOfEVDWithSTDAtThisIndexInThisHardSelection(k,nHs),nHs));} 

    public int getIndexOfETDWithSMDAtThisIndex(int k){return(getIndexOfETDWithEVDAtThisIndex(getIndexOfEVDWithSMDAtThisIndex(k)));} 

    public int getIndexOfETDWithEVDAtThisIndex(int k){return(getIndexOfSVDWithEVDAtThisIndex(k)-1);} 

    public int getIndexOfETDWithEVDAtThisIndexInThisHardSelection(int k,HardSelection nHs){return(getIndexOfSVDWithEVDAtThisIndexInThisHardSelection(k,nHs)-1);} 

    public int getIndexOfETDWithEMDAtThisIndex(int k){return(getIndexOfSVDWithEVDAtThisIndex(k-1)-1); } 

    public int getIndexOfEVDWithSVDAtThisIndex(int k)
    {
        String sPath=sArrayPath[k]; 
        int i=0,c=0;
        for(i=k+1;i<iCh;i++){if(sArray[i].equals("EVD"))if(sArrayPath[i].equals(sPath)){c=i;break;}}
        return c;
    } 

    public int getIndexOfEVDWithSVDAtThisIndexInThisHardSelection(int k,HardSelection nHs)
    {
        String sPath=nHs.get(k).sPath; 
        int i=0,c=0;
        for(i=k+1;i<nHs.getSize();i++){if(nHs.get(i).sArrayValue.equals("EVD"))if(nHs.get(i).sPath.equals(sPath)){c=i;break;}}
        return c;
    } 

    public int getIndexOfEVDWithEMDAtThisIndex(int k){return(k-1);} 

    public int getIndexOfEMDWithETDAtThisIndex(int k)
    {
        // The EMD carries the parent path, obtained by dropping the ETD's last sub path. Unlike
        // the other searches, this one returns -1 when nothing matches.
        String sPath=removeLastSubPathOfThisPath(sArrayPath[k]);
        int i=0,c=-1;
        for(i=k+1;i<iCh;i++){if(sArray[i].equals("EMD"))if(sArrayPath[i].equals(sPath)){c=i;break;}}
        return c;
    }  

    public int getIndexOfEMDWithEVDAtThisIndex(int k){return(k+1);} 

    public boolean doesThisCharAtThisIndexInThisHardSelectionHaveSubsSupsOrBothAttachedToIt(int k,HardSelection nHs)
    {   
        // Spaces are skipped, so a space between a character and its tensor still counts as
        // attached.
        int kRight=getIndexOfFirstNonSpaceCharToRightOfThisIndexExclusiveInThisHardSelection(k,nHs);
        if(kRight==-1)return false;
        
        AChar nAChar=nHs.get(kRight);
        
        // Attached means the next non-space character is an SMD on the same path as the character
        // at k.
        if(nAChar.sArrayValue.equals("SMD"))
        if(nAChar.sPath.equals(nHs.get(k).sPath))
            return true;
        
        return false;        
    }

    public synchronized void moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(int k)
    {
        // Records the caret state with the Undo tag as the StartLink step. The state comes from
        // the character left of the caret, or is zeroed like a regular character when the caret is
        // at 0.
        if((nCaret-1)>=0)setCaretNVariablesForThisCharIndex_Linkable((nCaret-1),"Undo","StartLink");else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo","StartLink");
        updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");
        // Places the caret at the SMD, so each removal at nCaret takes the next token of the
        // tensor.
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(k,nCaret,"MiddleLink");


        // Read before any removal, since removals shift the later characters left and index k then
        // holds other tokens.
        String sPath=sArrayPath[k];

        // remove characters at the caret up to and including the matching EMD
        boolean bFound=false;
        do
        {
            // The test runs before the removal, so the matching EMD is itself removed and then the
            // loop stops. Inner tensors' EMDs are on other paths and do not end the loop.
            if(sArray[nCaret].equals("EMD"))
            if(sArrayPath[nCaret].equals(sPath))
                bFound=true;

            removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,"MiddleLink");

        }while(!bFound);

        // Positioning arrays are rebuilt once after all removals, not after each one, and the
        // caret state is stored again with RedoAndNorm to close the linked steps.
        updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
        if((nCaret-1)>=0)setCaretNVariablesForThisCharIndex_Linkable((nCaret-1),"RedoAndNorm","EndLink");else setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm","EndLink");


    }
}
