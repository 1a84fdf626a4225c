/*
 * Recognises two kinds of expression at a given start index of a HardSelection: the horizontal
 * plotting variable of the selected plot tab, and a single letter together with any following
 * SMD…EMD block of subs and sups. Both methods bounds-check the index first and fall back to a
 * sentinel (-1 or null) when there is no match. The first reports the last index the variable
 * covers, so a caller can resume scanning just after it. The second returns the matched slice
 * itself. The variable to match is read from AnalyticMath.plotJPanel on every call, so changing
 * the selected tab changes what matches.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * The panel is its own action, mouse, mouse motion, popup menu and key listener, and a Printable.
 */
public class AlgebraEditorJPanel extends JPanel implements
                                                           Printable, ActionListener,
                                                   MouseMotionListener,
                                                   MouseListener, PopupMenuListener,
                                                   KeyListener {

    // Returns index of last value in the
    // hI hardselection, rather than just a true return value.
    public int isTheExpressionStartingAtThisIndexEqualToTheHorizontalPlottingVariable_IfSoReturnTheLastIndexOfThisVariable(
            int index, HardSelection subhardselectionToAnalyse){
        // A negative index gives the same -1 as a failed match.
        if (index < 0){
            return -1;
        }
        // On an empty selection the upper bound is -1, so every index falls to the final else and
        // returns -1.
        if (index >=0 && index <= subhardselectionToAnalyse.getSize() - 1){
            // Continue:
                // Now see if the horizontal plotting variable of the selected tab starts here.

                HardSelection hselFindIsIt = AnalyticMath.plotJPanel.get_hselHorizontalAxisVariable_PlotN_ForSelectedTab();

                // Without this check an empty variable would give a candidate end of index - 1 and
                // could yield a bogus match.
                if (hselFindIsIt.getSize() == 0){
                    // No horizontal plotting variable set:
                    return -1;
                }
                HardSelection hselMaybeIsIt = null;
                // The slice is taken only if the whole variable fits. Example: size 5, index 3,
                // variable length 3 gives end 5 > 4, so hselMaybeIsIt stays null.
                if (index + hselFindIsIt.getSize() - 1 <= subhardselectionToAnalyse.getSize() - 1){
                    hselMaybeIsIt =
                            subhardselectionToAnalyse.getSubHardSelection(
                                    index, index + hselFindIsIt.getSize() - 1);
                }


               // This is the element just past the candidate. Example: index 2 and a variable of
               // length 2 give 4.
               int nIndexOfNextElement = index + hselFindIsIt.getSize() - 1 + 1;
                // The bounds test comes first so get is never called past the end. A variable at
                // the very end of the selection can still match.
                if (nIndexOfNextElement <= subhardselectionToAnalyse.getSize() - 1 &&
                doesThisCommaDelimitedStringContain(
                        subhardselectionToAnalyse.get(nIndexOfNextElement).sArrayValue,
                        "SMD")
                ){
                    // An SMD follows, so the variable here carries subs or sups and does not match.
                    hselMaybeIsIt = null;
                }


                int nReturnValue = -1;
                // The comparison is done with equals_IfBaselined against the tab's variable, not
                // with plain equals.
                if (hselMaybeIsIt != null &&
                        hselMaybeIsIt.equals_IfBaselined(hselFindIsIt)){
                    // Example: index 2 and length 2 return 3, so the next scan position is 4.
                    nReturnValue = index + hselFindIsIt.getSize() - 1;
                }


                return nReturnValue;

        }
        else return -1;



    }


    /**
     * Rejects non-letters, letters belonging to a recognised function name, and letters inside any
     * $a$ to $h$ sequence, before widening the match over a following SMD block.
     */
    private HardSelection isTheExpressionStartingAtThisIndexACharacterOrCharacterWithSubsAndOrSupsThatisNotPartOfAFunctionNameInThisHardSelection(
            int index, HardSelection subhardselectionToAnalyse){
        // Returns the sub hard selection holding the character and its subs and sups,
        // or null if there is none at this index.
        if (index < 0){
            return null;
        }
        if (index >=0 && index <= subhardselectionToAnalyse.getSize() - 1){
            // Continue:

            // Check that the expression starting at this value is a character
            // and not a number:

            HardSelection k;
            Object c;
            c =  null;

            // Digits and symbols fail Character.isLetter and go to the else branch, which returns
            // null.
            if (Character.isLetter(subhardselectionToAnalyse.get(index).chChar)){
                // Hard selection index position i calls method to see if it is a character that
                // is not a function character recognised by this program:
                if (doesThisIndexReferenceACharacterOfAFunctionRecognisedByThisProgramInThisHardSelection(
                        index, subhardselectionToAnalyse)){
                    //Function:
                    return null;
                }

            }
            else{
                // Not character:
               return null;
            }


            // The character must not be part of any of the sequences $a$ to $h$:

            if (isCharSeq(index, "$a$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 1, "$a$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 2, "$a$", subhardselectionToAnalyse)
                    ||
                    isCharSeq(index, "$b$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 1, "$b$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 2, "$b$", subhardselectionToAnalyse)
                    ||
                    isCharSeq(index, "$c$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 1, "$c$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 2, "$c$", subhardselectionToAnalyse)
                    ||
                    isCharSeq(index, "$d$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 1, "$d$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 2, "$d$", subhardselectionToAnalyse)
                    ||
                    isCharSeq(index, "$e$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 1, "$e$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 2, "$e$", subhardselectionToAnalyse)
                    ||
                    isCharSeq(index, "$f$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 1, "$f$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 2, "$f$", subhardselectionToAnalyse)
                    ||
                    isCharSeq(index, "$g$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 1, "$g$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 2, "$g$", subhardselectionToAnalyse)
                    ||
                    isCharSeq(index, "$h$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 1, "$h$", subhardselectionToAnalyse) ||
                    isCharSeq(index - 2, "$h$", subhardselectionToAnalyse))
            {
                // Checking at index, index - 1 and index - 2 catches the letter whether it sits
                // first, second or last in a three-character sequence such as $a$.
                return null;
            }

            // Have tested that it is not an index value of a known function.

            int p = index;

            // If an SMD follows the character, include everything up to its
            // matching EMD so that the subs and sups are kept with the character.
            // Otherwise we only get the character.
            if (index + 1 <= subhardselectionToAnalyse.getSize() - 1){
                // Here the test is exact equality with "SMD", whereas the plotting-variable method
                // tests whether the comma-delimited value contains SMD.
                if (!subhardselectionToAnalyse.get(index + 1).sArrayValue.equals("SMD")){
                    // do nothing.
                }
                else{
                    // Find the EMD that closes this SMD:

                    p = getIndexOfEMDWithSMDAtThisIndexInThisHardSelection(
                            index + 1, subhardselectionToAnalyse);
                }
            }

            // Example: a letter at 4 with SMD at 5 whose EMD is at 9 gives the slice 4..9. With no
            // SMD, or at the last index, p stays at index and the slice holds just the letter.
            k = subhardselectionToAnalyse.getSubHardSelection(index, p);

            return k;
        }
        else return null;

    }


    



}
