/*
 * Scans a HardSelection index by index for the earliest position where a known function name
 * begins, then reports that name only when the match has no opening bracket around its argument.
 * At each index the names are tried in a fixed order: the "-1" spellings of the hyperbolic and
 * trigonometric names, a log, the arc spellings, the plain hyperbolic and trigonometric names, and
 * last abs, mod and ln. Two class helpers do the matching and return a FunctionInfo or a LogInfo,
 * or null when nothing matches. The method keeps the first non-null result and stops scanning, and
 * the bracket index in that result decides between returning the name and returning null.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/*
 * This file holds one section of the AlgebraEditorJPanel class. The section finds the first
 * function in a hard selection that has no argument brackets, trying inverse hyperbolic,
 * inverse trigonometric, hyperbolic, trigonometric and other function names in turn.
 *
 * Members used here but declared elsewhere in the class:
 *   private FunctionInfo isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(int i, String s, HardSelection selection, String s1)
 *   private LogInfo isCharSequenceStartingAtThisIndexEqualToALogFunctionWithAValidBaseInThisHardSelection(int i, HardSelection selection)
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener,
        MouseListener, PopupMenuListener, KeyListener
{
    /**
     * Returns the name literal of the function found at the lowest index of the selection, but
     * only when that function's bracket index is -1. It returns null when no listed name matches
     * anywhere, and also when the earliest match has a bracket index other than -1, because the
     * scan stops at that match and never looks further. A null selection throws
     * NullPointerException at the first getSize call.
     */
    public String getStringRepresentationOfFirstFunctionInThisHardSelectionThatHasNoArgumentBrackets_NullOtherwise(HardSelection selection)
    {
        // Holds the literal chosen by the last matching branch. Every branch sets it together with
        // functionInfo or logInfo, and it is returned only when one of those is non-null, so this
        // starting value never reaches the caller.
        String function = "";
        // Result of the name matcher for the chosen name. It stays null until a branch matches,
        // and both the break test and the final return read whether it is null.
        FunctionInfo functionInfo = null;
        // Kept apart from functionInfo because the log branch uses its own matcher and result
        // type. Only the log branch sets it.
        LogInfo logInfo = null;

        // Walks every start index from 0 to getSize() - 1, and an empty selection skips the loop
        // and returns null. A non-matching index costs 52 matcher tests: 25 for the "-1" names, 1
        // for log, 12 for the arc names, 12 for the plain names and 3 for abs, mod and ln. For a
        // selection reading x+sin y, index 2 is the first place the sin branch can succeed, and
        // the break below keeps later indices from ever being examined.
        for(int i = 0; i < selection.getSize(); ++i)
        {
            // Each test calls the matcher once to check for null and, on success, again with
            // identical arguments to store the result, so every match runs the matcher twice.
            if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh-1", selection, "Exp") != null)
            {
                function = "sinh-1";
                // This second call is the one whose result is kept. Any change to the arguments of
                // one call must be copied to the other, or the stored info would not belong to the
                // name just tested.
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh-1", selection, "Exp");
            }

            // Head of the priority chain, where only the first matching branch runs at a given
            // index, so the order below is the order of preference. Each "-1" name is tried with
            // "Exp" and then "Sup" as the matcher's last argument, and the hyperbolic "-1" names
            // come before the trigonometric ones.
            if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh-1", selection, "Sup") != null)
            {
                function = "sinh-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh-1", selection, "Exp") != null)
            {
                function = "cosh-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh-1", selection, "Exp");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh-1", selection, "Sup") != null)
            {
                function = "cosh-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh-1", selection, "Exp") != null)
            {
                function = "tanh-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh-1", selection, "Exp");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh-1", selection, "Sup") != null)
            {
                function = "tanh-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch-1", selection, "Exp") != null)
            {
                function = "csch-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch-1", selection, "Exp");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch-1", selection, "Sup") != null)
            {
                function = "csch-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech-1", selection, "Exp") != null)
            {
                function = "sech-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech-1", selection, "Exp");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech-1", selection, "Sup") != null)
            {
                function = "sech-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth-1", selection, "Exp") != null)
            {
                function = "coth-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth-1", selection, "Exp");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth-1", selection, "Sup") != null)
            {
                function = "coth-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin-1", selection, "Exp") != null)
            {
                // sin-1 is reached only after all twelve hyperbolic "-1" tests have failed at this
                // index.
                function = "sin-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin-1", selection, "Exp");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin-1", selection, "Sup") != null)
            {
                function = "sin-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos-1", selection, "Exp") != null)
            {
                function = "cos-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos-1", selection, "Exp");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos-1", selection, "Sup") != null)
            {
                function = "cos-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan-1", selection, "Exp") != null)
            {
                function = "tan-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan-1", selection, "Exp");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan-1", selection, "Sup") != null)
            {
                function = "tan-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc-1", selection, "Exp") != null)
            {
                function = "csc-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc-1", selection, "Exp");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc-1", selection, "Sup") != null)
            {
                function = "csc-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec-1", selection, "Exp") != null)
            {
                // csc-1, sec-1 and cot-1 follow the same "Exp"-then-"Sup" pattern as the names
                // above them.
                function = "sec-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec-1", selection, "Exp");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec-1", selection, "Sup") != null)
            {
                function = "sec-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot-1", selection, "Exp") != null)
            {
                function = "cot-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot-1", selection, "Exp");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot-1", selection, "Sup") != null)
            {
                function = "cot-1";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot-1", selection, "Sup");
            }
            else if(isCharSequenceStartingAtThisIndexEqualToALogFunctionWithAValidBaseInThisHardSelection(i, selection) != null)
            {
                // log sits after every "-1" name and before the arc names. It uses a separate
                // matcher that takes no name string, and a match fills logInfo instead of
                // functionInfo.
                function = "log";
                logInfo = isCharSequenceStartingAtThisIndexEqualToALogFunctionWithAValidBaseInThisHardSelection(i, selection);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsinh", selection, null) != null)
            {
                // The arc names pass null as the matcher's last argument. The hyperbolic arc names
                // come first, so arcsinh is tried before arcsin, whose letters form its prefix. If
                // the matcher compares only over the given name's length, this order keeps arcsinh
                // from being recorded as arcsin.
                function = "arcsinh";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsinh", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccosh", selection, null) != null)
            {
                function = "arccosh";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccosh", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arctanh", selection, null) != null)
            {
                function = "arctanh";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arctanh", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccsch", selection, null) != null)
            {
                function = "arccsch";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccsch", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsech", selection, null) != null)
            {
                function = "arcsech";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsech", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccoth", selection, null) != null)
            {
                function = "arccoth";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccoth", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsin", selection, null) != null)
            {
                // arcsin is reached only when none of the six hyperbolic arc names matched at this
                // index.
                function = "arcsin";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsin", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccos", selection, null) != null)
            {
                function = "arccos";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccos", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arctan", selection, null) != null)
            {
                function = "arctan";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arctan", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccsc", selection, null) != null)
            {
                function = "arccsc";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccsc", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsec", selection, null) != null)
            {
                function = "arcsec";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arcsec", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccot", selection, null) != null)
            {
                function = "arccot";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "arccot", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh", selection, null) != null)
            {
                // Each hyperbolic name is tried before the trigonometric name that is its prefix.
                // At the start of "sinh x", a comparison of sin over its own three characters
                // would also succeed, but since the chain stops at the first success, sinh is the
                // name recorded. The same holds for cosh and cos, tanh and tan, csch and csc, sech
                // and sec, and coth and cot.
                function = "sinh";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sinh", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh", selection, null) != null)
            {
                function = "cosh";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cosh", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh", selection, null) != null)
            {
                function = "tanh";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tanh", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch", selection, null) != null)
            {
                function = "csch";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csch", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech", selection, null) != null)
            {
                function = "sech";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sech", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth", selection, null) != null)
            {
                function = "coth";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "coth", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin", selection, null) != null)
            {
                // sin is reached only after sin-1, arcsin and sinh have all failed at this index,
                // so a match here is the bare name.
                function = "sin";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sin", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos", selection, null) != null)
            {
                function = "cos";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cos", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan", selection, null) != null)
            {
                function = "tan";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "tan", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc", selection, null) != null)
            {
                function = "csc";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "csc", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec", selection, null) != null)
            {
                function = "sec";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "sec", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot", selection, null) != null)
            {
                function = "cot";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "cot", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "abs", selection, null) != null)
            {
                // abs, mod and ln close the chain. None of them shares a prefix with another
                // listed name, so their position only means they are tried last.
                function = "abs";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "abs", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "mod", selection, null) != null)
            {
                function = "mod";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "mod", selection, null);
            }
            else if(isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "ln", selection, null) != null)
            {
                // ln is the final candidate. If it also fails, both results stay null and the loop
                // moves on to the next index.
                function = "ln";
                functionInfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(i, "ln", selection, null);
            }

            // Stops at the first index that produced any result, so the earliest function in the
            // selection is the only one checked for brackets. A bracketed function early in the
            // selection hides any bracketless one after it.
            if(functionInfo != null || logInfo != null)
            {
                break;
            }
        }

        // A functionInfo counts as bracketless only when its
        // iIndexOfOpeningBracketEnclosingArgument is -1. Any other value, or no functionInfo at
        // all, falls through to the log check.
        if(functionInfo == null || functionInfo.iIndexOfOpeningBracketEnclosingArgument != -1)
        {
            // Applies the same -1 test to the log result. Reaching this line with both results
            // null means the loop found no listed name at any index.
            if(logInfo == null || logInfo.iIndexOfOpeningBracketEnclosingArgument != -1)
            {
                // Reached for an empty selection, a selection with no listed name, or an earliest
                // match whose bracket index is not -1. For example, if the earliest match is sin
                // with bracket index 4, the first test fails, logInfo is null, and null is
                // returned.
                return null;
            }
            else
            {
                // Returns "log", the only literal the log branch assigns, when the earliest match
                // was a log whose bracket index is -1.
                return function;
            }
        }
        else
        {
            // Returns the name of the earliest matched function whose bracket index is -1. For
            // example, when the chain stopped at the cosh branch and its result reports -1, the
            // caller receives "cosh".
            return function;
        }
    }

}
