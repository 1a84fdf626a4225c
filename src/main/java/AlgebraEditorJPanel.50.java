/*
 * Recognises one named maths function call that starts at a given position in a HardSelection and,
 * when its argument is already a plain double, turns the call into a number. The method tries a
 * fixed, ordered chain of function names and keeps the first match. It then cuts the argument out
 * of the matched span using the indices in the FunctionInfo or LogInfo, parses it, and dispatches
 * by the canonical name to Math or MMath. Every path returns an EvaluatedFunction: either true
 * with the value and the first and last character indices of the whole call, or false with -1 in
 * every other field. The global degree/radian toggle is read on each call. The context string can
 * force radians, and for "ForGraphicsOutput" with a resolution it can snap arguments that lie
 * close to a domain edge.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Implements Printable and several AWT and Swing listener interfaces, so the panel itself can
 * serve as the print target and as the listener for action, mouse, mouse-motion, popup-menu and
 * key events.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {

    // Evaluates the function call that starts at the given index when its whole argument is a Java double.
    private EvaluatedFunction doesTheCharSequenceStartingAtThisIndexEqualAFunctionThatEvaluatesEntirelyToAJavaDoubleInThisHardSelection(final int index, final HardSelection reducedAndTrimmedHardSelection, final String sFunctionCallContext, final Double dGraphicsEmptyDotResolution) {

        // State whether the angle mode is "Degrees" or "Radians".
        int iAngleMode = 0; // Degrees
        // Reads the shared static toggle on every call, so the same text can evaluate differently
        // after the user flips it: a selected toggle keeps mode 0 and an unselected one switches
        // to mode 1. Mode 0 changes results only outside the graphics and table contexts, as the
        // branches below show.
        if (!AnalyticMath.togglebuttonDegOrRad.isSelected()) {
            // Radians, not degrees.
            iAngleMode = 1; // Radians
        }

        // Stays -1 until one of the two argument branches copies the end index from the matched
        // FunctionInfo or LogInfo. Failure results never read it.
        int iIndexOfLastCharOfFunction = -1;
        // Remains null when the log branch matches, because log is recognised through a LogInfo
        // instead. Only the non-log argument branch dereferences it.
        FunctionInfo functioninfo = null; // Scratch pad variable.
        // Each matching branch stores a canonical spelling here. The evaluation chain then
        // compares strings, so the "-1" spelling and the "arc" spelling of the same inverse can
        // share one computation.
        String functionName = "";

        // Some function names are prefixes of others, so the longer names are tested first.
        if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sinh-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            // The inverse hyperbolic names are tried first. Each name is tested with "Exp" as the
            // fourth argument and then with "Sup", and the first non-null result wins.
            functionName = "sinh-1";
            // Repeats the matcher call with the same arguments so that the FunctionInfo can be
            // kept. Its argument indices and its end index are read after the chain.
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sinh-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sinh-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            // The "Sup" variant stores the same canonical name as the "Exp" variant, so both
            // spellings reach the same evaluation branch.
            functionName = "sinh-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sinh-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cosh-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            // Either spelling of this inverse reaches the arccosh branch, which can snap arguments
            // near 1 in graphics output.
            functionName = "cosh-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cosh-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cosh-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            functionName = "cosh-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cosh-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tanh-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            functionName = "tanh-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tanh-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tanh-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            functionName = "tanh-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tanh-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csch-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            // Matches inverse cosecant hyperbolic. Its evaluation uses MMath.arccsch with no
            // snapping and no angle-mode handling.
            functionName = "csch-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csch-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csch-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            functionName = "csch-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csch-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sech-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            functionName = "sech-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sech-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sech-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            functionName = "sech-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sech-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "coth-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            functionName = "coth-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "coth-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "coth-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            functionName = "coth-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "coth-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sin-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            // The circular inverses follow the hyperbolic ones, again with an "Exp" and a "Sup"
            // attempt per name. Their results depend on the angle mode and the context.
            functionName = "sin-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sin-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sin-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            functionName = "sin-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sin-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cos-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            functionName = "cos-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cos-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cos-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            functionName = "cos-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cos-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tan-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            functionName = "tan-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tan-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tan-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            functionName = "tan-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tan-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csc-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            functionName = "csc-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csc-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csc-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            functionName = "csc-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csc-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sec-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            functionName = "sec-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sec-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sec-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            functionName = "sec-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sec-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cot-1", reducedAndTrimmedHardSelection, "Exp") != null) {
            functionName = "cot-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cot-1", reducedAndTrimmedHardSelection, "Exp");
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cot-1", reducedAndTrimmedHardSelection, "Sup") != null) {
            functionName = "cot-1";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cot-1", reducedAndTrimmedHardSelection, "Sup");
        } else if (isCharSequenceStartingAtThisIndexEqualToALogFunctionWithAValidBaseInThisHardSelection(index, reducedAndTrimmedHardSelection) != null) {
            // functioninfo is left null here. The log branch below calls the same matcher again to
            // get a LogInfo that holds the base and the argument span.
            functionName = "log";
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arcsinh", reducedAndTrimmedHardSelection, null) != null) {
            // The "arc" spellings pass null as the fourth argument, so each one needs only a
            // single lookup. The six hyperbolic forms come before the plain ones.
            functionName = "arcsinh";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arcsinh", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccosh", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "arccosh";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccosh", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arctanh", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "arctanh";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arctanh", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccsch", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "arccsch";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccsch", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arcsech", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "arcsech";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arcsech", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccoth", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "arccoth";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccoth", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arcsin", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "arcsin";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arcsin", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccos", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "arccos";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccos", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arctan", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "arctan";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arctan", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccsc", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "arccsc";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccsc", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arcsec", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "arcsec";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arcsec", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccot", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "arccot";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "arccot", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sinh", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "sinh";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sinh", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cosh", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "cosh";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cosh", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tanh", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "tanh";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tanh", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csch", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "csch";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csch", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sech", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "sech";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sech", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "coth", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "coth";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "coth", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sin", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "sin";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sin", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cos", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "cos";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cos", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tan", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "tan";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "tan", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csc", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "csc";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "csc", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sec", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "sec";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "sec", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cot", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "cot";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "cot", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "abs", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "abs";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "abs", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "mod", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "mod";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "mod", reducedAndTrimmedHardSelection, null);
        } else if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "ln", reducedAndTrimmedHardSelection, null) != null) {
            functionName = "ln";
            functioninfo = isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveFunctionStringInThisHardSelection_InverseFunctionAware(index, "ln", reducedAndTrimmedHardSelection, null);
        } else {

            // The hard selection does not begin with any function.
            return new EvaluatedFunction(false, -1., -1, -1);
        }

        // Get the argument within the function call.
        double argD = 0.;
        // The reported span always begins at the caller's index, which is the first character of
        // the function name. A caller can therefore replace the characters from this index through
        // iIndexOfLastCharOfFunction with the value.
        final int iIndexOfFirstCharOfFunction = index;
        // The base-10 default is overwritten with logInfo.dBase in the log branch and is read only
        // when the log function is evaluated.
        double dLogBase = 10.;  // Required for base 10 logarithms.
        if (functionName.equals("log")) {
            // The same call returned non-null in the chain above, which is why logInfo is used
            // below without a null check.
            final LogInfo logInfo = isCharSequenceStartingAtThisIndexEqualToALogFunctionWithAValidBaseInThisHardSelection(index, reducedAndTrimmedHardSelection);
            // Takes the text between the argument indices of the log call and trims it before
            // checking whether it exists and parsing it.
            final HardSelection argumentIHardSelection = reducedAndTrimmedHardSelection.getSubHardSelection(logInfo.iIndexOfFirstCharOfArgument, logInfo.iIndexOfLastCharOfArgument).trim();
            // When the trimmed argument does not exist, there is nothing to evaluate, and the
            // method returns the same no-match result as for an unknown name.
            if (!argumentIHardSelection.exists()) {
                return new EvaluatedFunction(false, -1., -1, -1);
            }
            // Only an argument that isHardSelectionAJavaDouble turns into a Double is accepted. A
            // null result means the argument is not a single number, and the whole call is
            // reported as unevaluated.
            Double argDouble = argumentIHardSelection.isHardSelectionAJavaDouble();
            if (argDouble != null) {
                argD = argDouble.doubleValue();
            } else {
                return new EvaluatedFunction(false, -1., -1, -1);
            }
            // Copies the base that the log matcher validated, for example 2 for a base-2
            // logarithm. The change-of-base division further down uses it.
            dLogBase = logInfo.dBase;
            // The end index comes from LogInfo, so the returned span covers any base notation and
            // the closing part of the call.
            iIndexOfLastCharOfFunction = logInfo.iIndexOfLastCharOfFunction;
        } else {
            // functioninfo is non-null here because every non-log branch of the chain assigned it.
            final HardSelection argumentIHardSelection = reducedAndTrimmedHardSelection.getSubHardSelection(functioninfo.iIndexOfFirstCharOfArgument, functioninfo.iIndexOfLastCharOfArgument).trim();
            if (!argumentIHardSelection.exists()) {
                return new EvaluatedFunction(false, -1., -1, -1);
            }
            // Parsing follows the same rule as in the log branch: anything that is not a single
            // double fails the whole call.
            Double argDouble = argumentIHardSelection.isHardSelectionAJavaDouble();
            if (argDouble != null) {
                argD = argDouble.doubleValue();
            } else {
                return new EvaluatedFunction(false, -1., -1, -1);
            }
            // The end index of the call is taken from the matched FunctionInfo.
            iIndexOfLastCharOfFunction = functioninfo.iIndexOfLastCharOfFunction;
        }

        // Evaluate the function call.
        if (functionName.equals("sinh-1") || functionName.equals("arcsinh")) {
            // arcsinh accepts every real argument, so there is no snapping and no angle handling.
            return new EvaluatedFunction(true, MMath.arcsinh(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("cosh-1") || functionName.equals("arccosh")) {
            // Snapping happens only in graphics output with a non-null resolution. The equals call
            // needs a non-null context string on every path that reaches one of these checks.
            if (sFunctionCallContext.equals("ForGraphicsOutput") && dGraphicsEmptyDotResolution != null) {
                // Pulls values just above the domain edge onto it. With a resolution of 0.01, an
                // argument of 1.004 becomes 1 and arccosh is evaluated at exactly 1. Values below
                // 1 are left unchanged.
                if (argD >= 1 && argD < 1 + dGraphicsEmptyDotResolution) {
                    argD = 1.;
                }
            }
            // In every other context the parsed argument goes to MMath.arccosh as it is.
            return new EvaluatedFunction(true, MMath.arccosh(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("tanh-1") || functionName.equals("arctanh")) {
            // arctanh has no snapping window.
            return new EvaluatedFunction(true, MMath.arctanh(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("csch-1") || functionName.equals("arccsch")) {
            return new EvaluatedFunction(true, MMath.arccsch(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("sech-1") || functionName.equals("arcsech")) {
            // The arcsech window lies below 1: (1 - resolution, 1]. With a resolution of 0.1, an
            // argument of 0.95 is evaluated as 1.
            if (sFunctionCallContext.equals("ForGraphicsOutput") && dGraphicsEmptyDotResolution != null) {
                if (argD > 1 - dGraphicsEmptyDotResolution && argD <= 1) {
                    argD = 1.;
                }
            }
            // The possibly snapped argument goes to MMath.arcsech.
            return new EvaluatedFunction(true, MMath.arcsech(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("coth-1") || functionName.equals("arccoth")) {
            // arccoth is passed the parsed argument as it is.
            return new EvaluatedFunction(true, MMath.arccoth(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("sin-1") || functionName.equals("arcsin")) {
            // arcsin is snapped at both ends of [-1, 1]. With a resolution of 0.05, 0.97 becomes
            // 1, so Math.asin returns pi/2 (about 1.5708), and -0.98 becomes -1. Values outside
            // [-1, 1] are left as they are.
            if (sFunctionCallContext.equals("ForGraphicsOutput") && dGraphicsEmptyDotResolution != null) {
                if (argD > 1 - dGraphicsEmptyDotResolution && argD <= 1) {
                    argD = 1.;
                }
                if (argD < -1 + dGraphicsEmptyDotResolution && argD >= -1) {
                    argD = -1.;
                }
            }
            // The result is converted to degrees only in mode 0 and only when the context is
            // neither graphics nor table output. For example, asin(0.5) = pi/6 becomes 30.
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                return new EvaluatedFunction(true, 180. / Math.PI * Math.asin(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                // Graphics and table output always receive radians, whatever the toggle says.
                return new EvaluatedFunction(true, Math.asin(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("cos-1") || functionName.equals("arccos")) {
            // arccos uses the same two snapping windows as arcsin. With a resolution of 0.05, an
            // argument of -0.96 is evaluated at -1, giving pi.
            if (sFunctionCallContext.equals("ForGraphicsOutput") && dGraphicsEmptyDotResolution != null) {
                if (argD > 1 - dGraphicsEmptyDotResolution && argD <= 1) {
                    argD = 1.;
                }
                if (argD < -1 + dGraphicsEmptyDotResolution && argD >= -1) {
                    argD = -1.;
                }
            }
            // In degree mode, acos(0) = pi/2 is scaled by 180/pi to give 90.
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                return new EvaluatedFunction(true, 180. / Math.PI * Math.acos(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                return new EvaluatedFunction(true, Math.acos(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("tan-1") || functionName.equals("arctan")) {
            // arctan accepts all reals, so no snapping is applied. In degree mode, atan(1) = pi/4
            // gives 45.
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                return new EvaluatedFunction(true, 180. / Math.PI * Math.atan(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                return new EvaluatedFunction(true, Math.atan(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("csc-1") || functionName.equals("arccsc")) {
            // For arccsc the windows lie outside the interval: [1, 1 + resolution) snaps to 1 and
            // (-1 - resolution, -1] snaps to -1. With a resolution of 0.05, 1.03 becomes 1 and
            // -1.02 becomes -1.
            if (sFunctionCallContext.equals("ForGraphicsOutput") && dGraphicsEmptyDotResolution != null) {
                if (argD >= 1 && argD < 1 + dGraphicsEmptyDotResolution && sFunctionCallContext.equals("ForGraphicsOutput")) {
                    argD = 1.;
                }
                if (argD > -1 - dGraphicsEmptyDotResolution && argD <= -1 && sFunctionCallContext.equals("ForGraphicsOutput")) {
                    argD = -1.;
                }
            }
            // The radian result of MMath.arccsc is scaled by 180/pi in degree mode. Otherwise it
            // is returned unchanged.
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                return new EvaluatedFunction(true, 180. / Math.PI * MMath.arccsc(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                return new EvaluatedFunction(true, MMath.arccsc(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("sec-1") || functionName.equals("arcsec")) {
            // arcsec uses the same outward windows as arccsc. With a resolution of 0.1, an
            // argument of 1.05 is evaluated at 1.
            if (sFunctionCallContext.equals("ForGraphicsOutput") && dGraphicsEmptyDotResolution != null) {
                if (argD >= 1 && argD < 1 + dGraphicsEmptyDotResolution && sFunctionCallContext.equals("ForGraphicsOutput")) {
                    argD = 1.;
                }
                if (argD > -1 - dGraphicsEmptyDotResolution && argD <= -1 && sFunctionCallContext.equals("ForGraphicsOutput")) {
                    argD = -1.;
                }
            }
            // In degree mode the result of MMath.arcsec is multiplied by 180/pi. In graphics and
            // table contexts it stays in radians.
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                return new EvaluatedFunction(true, 180. / Math.PI * MMath.arcsec(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                return new EvaluatedFunction(true, MMath.arcsec(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("cot-1") || functionName.equals("arccot")) {
            if (sFunctionCallContext.equals("ForGraphicsOutput") && dGraphicsEmptyDotResolution != null) {
                dGraphicsEmptyDotResolution.doubleValue();
            }
            // The arccot result follows the same degree rule as the other inverse circular
            // functions.
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                return new EvaluatedFunction(true, 180. / Math.PI * MMath.arccot(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                return new EvaluatedFunction(true, MMath.arccot(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("sinh")) {
            // The hyperbolic functions depend neither on the angle toggle nor on the context
            // string.
            return new EvaluatedFunction(true, MMath.sinh(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("cosh")) {
            return new EvaluatedFunction(true, MMath.cosh(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("tanh")) {
            return new EvaluatedFunction(true, MMath.tanh(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("csch")) {
            return new EvaluatedFunction(true, MMath.csch(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("sech")) {
            return new EvaluatedFunction(true, MMath.sech(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("coth")) {
            return new EvaluatedFunction(true, MMath.coth(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("sin")) {
            // In degree mode the parsed number goes straight to MMath.sin_deg, so "sin(30)" is
            // evaluated with 30 as given.
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                return new EvaluatedFunction(true, MMath.sin_deg(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                // Graphics and table output always pass the argument to the radian variant.
                return new EvaluatedFunction(true, MMath.sin_rad(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("cos")) {
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                // The argument is passed to MMath.cos_deg unchanged.
                return new EvaluatedFunction(true, MMath.cos_deg(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                return new EvaluatedFunction(true, MMath.cos_rad(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("tan")) {
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                // The argument is passed to MMath.tan_deg unchanged.
                return new EvaluatedFunction(true, MMath.tan_deg(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                return new EvaluatedFunction(true, MMath.tan_rad(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("csc")) {
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                return new EvaluatedFunction(true, MMath.csc_deg(argD * Math.PI / 180.0), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                return new EvaluatedFunction(true, MMath.csc_rad(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("sec")) {
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                return new EvaluatedFunction(true, MMath.sec_deg(argD * Math.PI / 180.0), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                return new EvaluatedFunction(true, MMath.sec_rad(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("cot")) {
            if (iAngleMode == 0 && !sFunctionCallContext.equals("ForGraphicsOutput") && !sFunctionCallContext.equals("ForTableOutput")) {
                return new EvaluatedFunction(true, MMath.cot_deg(argD * Math.PI / 180.0), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            } else {
                return new EvaluatedFunction(true, MMath.cot_rad(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
            }
        } else if (functionName.equals("abs")) {
            // abs evaluates to Math.abs of the parsed argument, for example abs(-2.5) gives 2.5.
            return new EvaluatedFunction(true, Math.abs(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("mod")) {
            return new EvaluatedFunction(true, Math.abs(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("log")) {
            // In graphics output, arguments in [0, 1.5 * resolution) are replaced by 1.e-8. With a
            // resolution of 0.1, an argument of 0.12 is replaced, and in base 10 the result is -8.
            // Negative arguments are left unchanged.
            if (sFunctionCallContext.equals("ForGraphicsOutput") && dGraphicsEmptyDotResolution != null) {
                if (argD >= 0 && argD < 0 + dGraphicsEmptyDotResolution + dGraphicsEmptyDotResolution / 2.) {
                    argD = 1.e-8; // See also the case of the "ln" function below.
                }
            }
            // Change of base: ln(argument) divided by ln(base). With base 2 and argument 8 the
            // result is 3, and with the default base 10 and argument 1000 it is also 3.
            return new EvaluatedFunction(true, Math.log(argD) / Math.log(dLogBase), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else if (functionName.equals("ln")) {
            // ln uses the same [0, 1.5 * resolution) window as log, but the replacement is the
            // fixed constant written here.
            if (sFunctionCallContext.equals("ForGraphicsOutput") && dGraphicsEmptyDotResolution != null) {
                if (argD >= 0 && argD < 0 + dGraphicsEmptyDotResolution + dGraphicsEmptyDotResolution / 2.) {
                    argD = 0.000335463; // See also the case of the "log" function above.
                }
            }
            // Math.log gives the natural logarithm of the parsed or replaced argument.
            return new EvaluatedFunction(true, Math.log(argD), iIndexOfFirstCharOfFunction, iIndexOfLastCharOfFunction);
        } else {
            return new EvaluatedFunction(false, -1., -1, -1);
        }
    }
}
