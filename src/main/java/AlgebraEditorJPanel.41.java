/*
 * Decides whether an algebra form contains a function whose argument has no enclosing bracket, by
 * scanning the trimmed form from right to left. The HardTerm is wrapped in a HardSelection and
 * trimmed. At every index, a fixed, ordered list of function names is offered to a name-matching
 * helper, and log forms go to a separate helper. Each helper returns either null or a result
 * carrying iIndexOfOpeningBracketEnclosingArgument. A non-null result with that index at -1 makes
 * the method answer true at once. The method reads and writes no fields, so its answer depends
 * only on its argument and on what the two helpers return.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Besides being a Swing panel, the class implements Printable and the action, mouse, mouse-motion,
 * popup-menu and key listener interfaces itself. An instance can therefore be handed to Swing as
 * its own printable and as its own listener for those events.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener
{
    // Scans the trimmed form from its end for a function whose argument is not enclosed in brackets.
    public boolean isHardTermAFormThatEndsWithAFncWithNoBracketsAroundItsArgument(HardTerm htForm) {
        // Starts false and is set only inside a matching branch, so it stays false when the
        // trimmed selection is empty or when no candidate passes at any index.
        boolean bRet = false;

        // The helpers take a HardSelection rather than a HardTerm, so the form is wrapped once
        // here and that same object is passed to every call below.
        HardSelection hsForm = new HardSelection(htForm);
        // The result of trim is assigned back, so every index in the loop is a position in the
        // trimmed selection. That trimmed selection is also what each helper receives, which keeps
        // the index and the selection consistent with each other.
        hsForm = hsForm.trim();

        // Walks from the last position down to 0. For a trimmed size of 5 the indices tried are 4,
        // 3, 2, 1, 0, and an empty selection gives a start of -1, so the body never runs. The scan
        // covers every index, so a bracketless function anywhere in the trimmed form counts, and
        // the first hit found is the one nearest the end.
        for(int i = hsForm.getSize() - 1; i >= 0; --i) {
            // Each condition calls the helper twice: once for the null check and once to read
            // iIndexOfOpeningBracketEnclosingArgument. Because && short-circuits, the second call
            // runs only when the first returned non-null, so the field is never read through a
            // null result. A bracket index of -1 is what this method treats as an argument without
            // brackets.
            if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                // Every branch sets the same flag and breaks, so the answer is true as soon as any
                // one candidate passes at any index. Breaking also leaves lower indices unscanned;
                // with size 5 and a pass at index 2, indices 1 and 0 are never tried.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                // Each name ending in "-1" is tried twice at the same index, first with "Exp" and
                // then with "Sup" as the fourth argument. A pass with either one counts, and the
                // "Sup" call is reached only when the "Exp" call gave null or a bracket index
                // other than -1.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                // The remaining hyperbolic "-1" names (cosh, tanh, csch, sech, coth) follow the
                // same Exp-then-Sup pattern. All six hyperbolic "-1" names are offered before any
                // circular "-1" name at the same index.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                // The circular "-1" names come after their hyperbolic counterparts, so at a given
                // index "sinh-1" is offered before "sin-1". When the longer name fails, the chain
                // still falls through to the shorter one at that index, because an else-if only
                // stops at a branch whose whole condition holds.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                // The Exp-then-Sup pair is repeated for tan-1 and then for csc-1, sec-1 and cot-1.
                // This completes the twelve "-1" names and twenty-four calls that are tried before
                // any other kind of function at this index.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot-1", hsForm, "Exp") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot-1", hsForm, "Exp").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot-1", hsForm, "Sup") && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot-1", hsForm, "Sup").iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToALogFunctionWithAValidBaseInThisHardSelection(i, hsForm) && isCharSequenceStartingAtThisIndexEqualToALogFunctionWithAValidBaseInThisHardSelection(i, hsForm).iIndexOfOpeningBracketEnclosingArgument == -1) {
                // Log forms go through their own helper, which takes only the index and the
                // selection, with no name or fourth argument. Its result is tested exactly like
                // the others: non-null with a bracket index of -1 means a bracketless argument.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsinh", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsinh", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                // The "arc" names pass null as the fourth argument, unlike the "-1" names above.
                // The hyperbolic "arc" names are listed before the circular ones, so "arcsinh" is
                // offered at an index before "arcsin" is.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccosh", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccosh", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arctanh", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arctanh", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccsch", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccsch", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsech", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsech", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccoth", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccoth", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsin", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsin", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                // The circular "arc" names begin here, after all six hyperbolic "arc" names have
                // been offered at this index. They too pass null as the fourth argument.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccos", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccos", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arctan", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arctan", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccsc", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccsc", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsec", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsec", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccot", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccot", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                // The plain hyperbolic names, also with null as the fourth argument, are tried
                // only after every "-1", log and "arc" candidate at this index has failed to pass.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                // The plain circular names come last among the trigonometric ones, so "sin" is
                // offered at an index only after "sinh-1", "sin-1", "arcsinh", "arcsin" and "sinh"
                // have all been tried there.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                bRet = true; break;
            }

            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "abs", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "abs", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                // abs, mod and ln close the list and use the same null fourth argument. Whether a
                // bracketless abs, mod or ln argument is found rests entirely on what the helper
                // returns for that name at this index.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "mod", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "mod", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                // A mod result with a bracket index of -1 gives true just like any other function;
                // this method does not tell the candidates apart once one has passed.
                bRet = true; break;
            }
            else if(null != isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "ln", hsForm, null) && isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "ln", hsForm, null).iIndexOfOpeningBracketEnclosingArgument == -1) {
                // "ln" is the last candidate at each index. If it also fails, the loop moves one
                // position left and offers the whole list again from the start.
                bRet = true; break;
            }
        }

        // True means some index produced a non-null helper result whose bracket index was -1.
        // False means the loop ran out of indices, including the case where the trimmed selection
        // was empty.
        return bRet;
    }
}
