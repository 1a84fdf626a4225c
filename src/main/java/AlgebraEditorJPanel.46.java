/*
 * A Swing panel that is also the object handed to printing and to action, mouse, mouse-motion,
 * popup-menu and key listeners, so a single instance both draws and receives input. The method
 * shown classifies one character of a HardSelection at index i. It answers true when that
 * character lies inside a recognised function name, is a bare e or π, or is an 'M' whose
 * sArrayValue is "SSD". For each name it tries every start offset that would place i inside the
 * name, calling isFnc or isCharSeq. Only then does it inspect the character's own fields. It reads
 * nothing but i and the selection, which it passes unchanged to the helper methods.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Because it extends JPanel and implements Printable, ActionListener, MouseMotionListener,
 * MouseListener, PopupMenuListener and KeyListener, an instance can be added to a Swing container
 * or given to printing as the Printable, and it must supply every callback those interfaces
 * declare.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener,
                                                           PopupMenuListener, KeyListener {

    /*
     * Tells whether the character at index i of the selection is part of a function name this program
     * recognises (checked at every offset the name may start from), a plain e or pi, or an 'M' whose
     * sArrayValue is "SSD".
     */
    private boolean doesThisIndexReferenceACharacterOfAFunctionRecognisedByThisProgramInThisHardSelection(int i,
                                                                                                          HardSelection hsHardSelection) {
        // Every isFnc call passes an offset s between i and i minus some window, and tests whether
        // the name starts at s. Together the calls cover every start from which a match could
        // reach back to i. For "sinh-1" with "Exp" the starts are i down to i-9, ten positions;
        // with "Sup" they are i down to i-12, thirteen positions. So for this six-character name
        // the window is four wider than the name for "Exp" and seven wider for "Sup". When i is
        // below the window size the offsets go negative and are passed to isFnc as they are.
        if (        isFnc(i,      "sinh-1", hsHardSelection, "Exp") || isFnc(i - 1, "sinh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "sinh-1", hsHardSelection, "Exp") || isFnc(i - 3, "sinh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "sinh-1", hsHardSelection, "Exp") || isFnc(i - 5, "sinh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "sinh-1", hsHardSelection, "Exp") || isFnc(i - 7, "sinh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "sinh-1", hsHardSelection, "Exp") || isFnc(i - 9, "sinh-1", hsHardSelection, "Exp") ||

                    isFnc(i,      "sinh-1", hsHardSelection, "Sup") || isFnc(i - 1, "sinh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "sinh-1", hsHardSelection, "Sup") || isFnc(i - 3, "sinh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "sinh-1", hsHardSelection, "Sup") || isFnc(i - 5, "sinh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "sinh-1", hsHardSelection, "Sup") || isFnc(i - 7, "sinh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "sinh-1", hsHardSelection, "Sup") || isFnc(i - 9, "sinh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "sinh-1", hsHardSelection, "Sup") || isFnc(i - 11,"sinh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 12, "sinh-1", hsHardSelection, "Sup") ||

                    isFnc(i,      "cosh-1", hsHardSelection, "Exp") || isFnc(i - 1, "cosh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "cosh-1", hsHardSelection, "Exp") || isFnc(i - 3, "cosh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "cosh-1", hsHardSelection, "Exp") || isFnc(i - 5, "cosh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "cosh-1", hsHardSelection, "Exp") || isFnc(i - 7, "cosh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "cosh-1", hsHardSelection, "Exp") || isFnc(i - 9, "cosh-1", hsHardSelection, "Exp") ||

                    isFnc(i,      "cosh-1", hsHardSelection, "Sup") || isFnc(i - 1, "cosh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "cosh-1", hsHardSelection, "Sup") || isFnc(i - 3, "cosh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "cosh-1", hsHardSelection, "Sup") || isFnc(i - 5, "cosh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "cosh-1", hsHardSelection, "Sup") || isFnc(i - 7, "cosh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "cosh-1", hsHardSelection, "Sup") || isFnc(i - 9, "cosh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "cosh-1", hsHardSelection, "Sup") || isFnc(i - 11,"cosh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 12, "cosh-1", hsHardSelection, "Sup") ||

                    isFnc(i,      "tanh-1", hsHardSelection, "Exp") || isFnc(i - 1, "tanh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "tanh-1", hsHardSelection, "Exp") || isFnc(i - 3, "tanh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "tanh-1", hsHardSelection, "Exp") || isFnc(i - 5, "tanh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "tanh-1", hsHardSelection, "Exp") || isFnc(i - 7, "tanh-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "tanh-1", hsHardSelection, "Exp") || isFnc(i - 9, "tanh-1", hsHardSelection, "Exp") ||

                    isFnc(i,      "tanh-1", hsHardSelection, "Sup") || isFnc(i - 1, "tanh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "tanh-1", hsHardSelection, "Sup") || isFnc(i - 3, "tanh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "tanh-1", hsHardSelection, "Sup") || isFnc(i - 5, "tanh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "tanh-1", hsHardSelection, "Sup") || isFnc(i - 7, "tanh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "tanh-1", hsHardSelection, "Sup") || isFnc(i - 9, "tanh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "tanh-1", hsHardSelection, "Sup") || isFnc(i - 11,"tanh-1", hsHardSelection, "Sup") ||
                    isFnc(i - 12, "tanh-1", hsHardSelection, "Sup") ||

                    isFnc(i,      "csch-1", hsHardSelection, "Exp") || isFnc(i - 1, "csch-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "csch-1", hsHardSelection, "Exp") || isFnc(i - 3, "csch-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "csch-1", hsHardSelection, "Exp") || isFnc(i - 5, "csch-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "csch-1", hsHardSelection, "Exp") || isFnc(i - 7, "csch-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "csch-1", hsHardSelection, "Exp") || isFnc(i - 9, "csch-1", hsHardSelection, "Exp") ||

                    isFnc(i,      "csch-1", hsHardSelection, "Sup") || isFnc(i - 1, "csch-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "csch-1", hsHardSelection, "Sup") || isFnc(i - 3, "csch-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "csch-1", hsHardSelection, "Sup") || isFnc(i - 5, "csch-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "csch-1", hsHardSelection, "Sup") || isFnc(i - 7, "csch-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "csch-1", hsHardSelection, "Sup") || isFnc(i - 9, "csch-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "csch-1", hsHardSelection, "Sup") || isFnc(i - 11,"csch-1", hsHardSelection, "Sup") ||
                    isFnc(i - 12, "csch-1", hsHardSelection, "Sup") ||

                    isFnc(i,      "sech-1", hsHardSelection, "Exp") || isFnc(i - 1, "sech-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "sech-1", hsHardSelection, "Exp") || isFnc(i - 3, "sech-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "sech-1", hsHardSelection, "Exp") || isFnc(i - 5, "sech-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "sech-1", hsHardSelection, "Exp") || isFnc(i - 7, "sech-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "sech-1", hsHardSelection, "Exp") || isFnc(i - 9, "sech-1", hsHardSelection, "Exp") ||

                    isFnc(i,      "sech-1", hsHardSelection, "Sup") || isFnc(i - 1, "sech-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "sech-1", hsHardSelection, "Sup") || isFnc(i - 3, "sech-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "sech-1", hsHardSelection, "Sup") || isFnc(i - 5, "sech-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "sech-1", hsHardSelection, "Sup") || isFnc(i - 7, "sech-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "sech-1", hsHardSelection, "Sup") || isFnc(i - 9, "sech-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "sech-1", hsHardSelection, "Sup") || isFnc(i - 11,"sech-1", hsHardSelection, "Sup") ||
                    isFnc(i - 12, "sech-1", hsHardSelection, "Sup") ||

                    isFnc(i,      "coth-1", hsHardSelection, "Exp") || isFnc(i - 1, "coth-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "coth-1", hsHardSelection, "Exp") || isFnc(i - 3, "coth-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "coth-1", hsHardSelection, "Exp") || isFnc(i - 5, "coth-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "coth-1", hsHardSelection, "Exp") || isFnc(i - 7, "coth-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "coth-1", hsHardSelection, "Exp") || isFnc(i - 9, "coth-1", hsHardSelection, "Exp") ||

                    isFnc(i,      "coth-1", hsHardSelection, "Sup") || isFnc(i - 1, "coth-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "coth-1", hsHardSelection, "Sup") || isFnc(i - 3, "coth-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "coth-1", hsHardSelection, "Sup") || isFnc(i - 5, "coth-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "coth-1", hsHardSelection, "Sup") || isFnc(i - 7, "coth-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "coth-1", hsHardSelection, "Sup") || isFnc(i - 9, "coth-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "coth-1", hsHardSelection, "Sup") || isFnc(i - 11,"coth-1", hsHardSelection, "Sup") ||
                    isFnc(i - 12, "coth-1", hsHardSelection, "Sup")
                    ) {
            // Reached when any of the six "-1" hyperbolic names matches at one of the tried
            // starts. Because || short-circuits, the first hit stops evaluation, and no later
            // offset or name in this group is tested. Every branch in the method returns the same
            // true, so the split into branches changes only the order of the calls, not the
            // result. Longer names are tried before shorter names they contain: "sinh-1", then
            // "sin-1", then "arcsinh", "arcsin", "sinh" and "sin".
            return true;
        } else if ( isFnc(i,      "sin-1",  hsHardSelection,  "Exp") || isFnc(i - 1, "sin-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "sin-1",  hsHardSelection,  "Exp") || isFnc(i - 3, "sin-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "sin-1",  hsHardSelection,  "Exp") || isFnc(i - 5, "sin-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "sin-1",  hsHardSelection,  "Exp") || isFnc(i - 7, "sin-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "sin-1",  hsHardSelection,  "Exp") ||

                    isFnc(i,      "sin-1", hsHardSelection, "Sup") || isFnc(i - 1, "sin-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "sin-1",  hsHardSelection,  "Sup") || isFnc(i - 3, "sin-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "sin-1",  hsHardSelection,  "Sup") || isFnc(i - 5, "sin-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "sin-1",  hsHardSelection,  "Sup") || isFnc(i - 7, "sin-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "sin-1",  hsHardSelection,  "Sup") || isFnc(i - 9, "sin-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "sin-1",  hsHardSelection,  "Sup") || isFnc(i - 11,"sin-1", hsHardSelection, "Sup") ||

                    isFnc(i,      "cos-1",  hsHardSelection,  "Exp") || isFnc(i - 1, "cos-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "cos-1",  hsHardSelection,  "Exp") || isFnc(i - 3, "cos-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "cos-1",  hsHardSelection,  "Exp") || isFnc(i - 5, "cos-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "cos-1",  hsHardSelection,  "Exp") || isFnc(i - 7, "cos-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "cos-1",  hsHardSelection,  "Exp") ||

                    isFnc(i,      "cos-1", hsHardSelection, "Sup") || isFnc(i - 1, "cos-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "cos-1",  hsHardSelection,  "Sup") || isFnc(i - 3, "cos-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "cos-1",  hsHardSelection,  "Sup") || isFnc(i - 5, "cos-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "cos-1",  hsHardSelection,  "Sup") || isFnc(i - 7, "cos-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "cos-1",  hsHardSelection,  "Sup") || isFnc(i - 9, "cos-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "cos-1",  hsHardSelection,  "Sup") || isFnc(i - 11,"cos-1", hsHardSelection, "Sup") ||

                    isFnc(i,      "tan-1",  hsHardSelection,  "Exp") || isFnc(i - 1, "tan-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "tan-1",  hsHardSelection,  "Exp") || isFnc(i - 3, "tan-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "tan-1",  hsHardSelection,  "Exp") || isFnc(i - 5, "tan-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "tan-1",  hsHardSelection,  "Exp") || isFnc(i - 7, "tan-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "tan-1",  hsHardSelection,  "Exp") ||

                    isFnc(i,      "tan-1", hsHardSelection, "Sup") || isFnc(i - 1, "tan-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "tan-1",  hsHardSelection,  "Sup") || isFnc(i - 3, "tan-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "tan-1",  hsHardSelection,  "Sup") || isFnc(i - 5, "tan-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "tan-1",  hsHardSelection,  "Sup") || isFnc(i - 7, "tan-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "tan-1",  hsHardSelection,  "Sup") || isFnc(i - 9, "tan-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "tan-1",  hsHardSelection,  "Sup") || isFnc(i - 11,"tan-1", hsHardSelection, "Sup") ||

                    isFnc(i,      "csc-1",  hsHardSelection,  "Exp") || isFnc(i - 1, "csc-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "csc-1",  hsHardSelection,  "Exp") || isFnc(i - 3, "csc-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "csc-1",  hsHardSelection,  "Exp") || isFnc(i - 5, "csc-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "csc-1",  hsHardSelection,  "Exp") || isFnc(i - 7, "csc-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "csc-1",  hsHardSelection,  "Exp") ||

                    isFnc(i,      "csc-1", hsHardSelection, "Sup") || isFnc(i - 1, "csc-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "csc-1",  hsHardSelection,  "Sup") || isFnc(i - 3, "csc-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "csc-1",  hsHardSelection,  "Sup") || isFnc(i - 5, "csc-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "csc-1",  hsHardSelection,  "Sup") || isFnc(i - 7, "csc-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "csc-1",  hsHardSelection,  "Sup") || isFnc(i - 9, "csc-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "csc-1",  hsHardSelection,  "Sup") || isFnc(i - 11,"csc-1", hsHardSelection, "Sup") ||

                    isFnc(i,      "sec-1",  hsHardSelection,  "Exp") || isFnc(i - 1, "sec-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "sec-1",  hsHardSelection,  "Exp") || isFnc(i - 3, "sec-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "sec-1",  hsHardSelection,  "Exp") || isFnc(i - 5, "sec-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "sec-1",  hsHardSelection,  "Exp") || isFnc(i - 7, "sec-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "sec-1",  hsHardSelection,  "Exp") ||

                    isFnc(i,      "sec-1", hsHardSelection, "Sup") || isFnc(i - 1, "sec-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "sec-1",  hsHardSelection,  "Sup") || isFnc(i - 3, "sec-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "sec-1",  hsHardSelection,  "Sup") || isFnc(i - 5, "sec-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "sec-1",  hsHardSelection,  "Sup") || isFnc(i - 7, "sec-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "sec-1",  hsHardSelection,  "Sup") || isFnc(i - 9, "sec-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "sec-1",  hsHardSelection,  "Sup") || isFnc(i - 11,"sec-1", hsHardSelection, "Sup") ||

                    isFnc(i,      "cot-1",  hsHardSelection,  "Exp") || isFnc(i - 1, "cot-1", hsHardSelection, "Exp") ||
                    isFnc(i - 2,  "cot-1",  hsHardSelection,  "Exp") || isFnc(i - 3, "cot-1", hsHardSelection, "Exp") ||
                    isFnc(i - 4,  "cot-1",  hsHardSelection,  "Exp") || isFnc(i - 5, "cot-1", hsHardSelection, "Exp") ||
                    isFnc(i - 6,  "cot-1",  hsHardSelection,  "Exp") || isFnc(i - 7, "cot-1", hsHardSelection, "Exp") ||
                    isFnc(i - 8,  "cot-1",  hsHardSelection,  "Exp") ||

                    isFnc(i,      "cot-1", hsHardSelection, "Sup") || isFnc(i - 1, "cot-1", hsHardSelection, "Sup") ||
                    isFnc(i - 2,  "cot-1",  hsHardSelection,  "Sup") || isFnc(i - 3, "cot-1", hsHardSelection, "Sup") ||
                    isFnc(i - 4,  "cot-1",  hsHardSelection,  "Sup") || isFnc(i - 5, "cot-1", hsHardSelection, "Sup") ||
                    isFnc(i - 6,  "cot-1",  hsHardSelection,  "Sup") || isFnc(i - 7, "cot-1", hsHardSelection, "Sup") ||
                    isFnc(i - 8,  "cot-1",  hsHardSelection,  "Sup") || isFnc(i - 9, "cot-1", hsHardSelection, "Sup") ||
                    isFnc(i - 10, "cot-1",  hsHardSelection,  "Sup") || isFnc(i - 11,"cot-1", hsHardSelection, "Sup")
                ) {
            // Reached when a five-character "-1" name ("sin-1", "cos-1", "tan-1", "csc-1", "sec-1"
            // or "cot-1") matches. With "Exp" the starts run from i down to i-8, nine positions.
            // With "Sup" they run down to i-11, twelve positions. These are the same four and
            // seven beyond the name length as in the six-character group. Worked example: for a
            // "Sup" match starting at index 0, the call isFnc(i - 11, ...) still finds it when i
            // is 11, but not when i is 12.
            return true;
        } else if ( isFnc(i,      "arcsinh",  hsHardSelection,  null) || isFnc(i - 1, "arcsinh",  hsHardSelection,  null) ||
                    isFnc(i - 2,  "arcsinh",  hsHardSelection,  null) || isFnc(i - 3, "arcsinh",  hsHardSelection,  null) ||
                    isFnc(i - 4,  "arcsinh",  hsHardSelection,  null) || isFnc(i - 5, "arcsinh",  hsHardSelection,  null) ||
                    isFnc(i - 6,  "arcsinh", hsHardSelection,  null) ||

                    isFnc(i,      "arccosh",  hsHardSelection,  null) || isFnc(i - 1, "arccosh",  hsHardSelection,  null) ||
                    isFnc(i - 2,  "arccosh",  hsHardSelection,  null) || isFnc(i - 3, "arccosh",  hsHardSelection,  null) ||
                    isFnc(i - 4,  "arccosh",  hsHardSelection,  null) || isFnc(i - 5, "arccosh",  hsHardSelection,  null) ||
                    isFnc(i - 6,  "arccosh",  hsHardSelection,  null) ||

                    isFnc(i,      "arctanh",  hsHardSelection,  null) || isFnc(i - 1, "arctanh",  hsHardSelection,  null) ||
                    isFnc(i - 2,  "arctanh",  hsHardSelection,  null) || isFnc(i - 3, "arctanh",  hsHardSelection,  null) ||
                    isFnc(i - 4,  "arctanh",  hsHardSelection,  null) || isFnc(i - 5, "arctanh",  hsHardSelection,  null) ||
                    isFnc(i - 6,  "arctanh",  hsHardSelection,  null) ||

                    isFnc(i,      "arccsch",  hsHardSelection,  null) || isFnc(i - 1, "arccsch",  hsHardSelection,  null) ||
                    isFnc(i - 2,  "arccsch", hsHardSelection,  null) || isFnc(i - 3, "arccsch",  hsHardSelection,  null) ||
                    isFnc(i - 4,  "arccsch", hsHardSelection,  null) || isFnc(i - 5, "arccsch",  hsHardSelection,  null) ||
                    isFnc(i - 6,  "arccsch", hsHardSelection,  null) ||

                    isFnc(i,      "arcsech",  hsHardSelection,  null) || isFnc(i - 1, "arcsech",  hsHardSelection,  null) ||
                    isFnc(i - 2,  "arcsech", hsHardSelection,  null) || isFnc(i - 3, "arcsech",  hsHardSelection,  null) ||
                    isFnc(i - 4,  "arcsech", hsHardSelection,  null) || isFnc(i - 5, "arcsech",  hsHardSelection,  null) ||
                    isFnc(i - 6,  "arcsech", hsHardSelection,  null) ||

                    isFnc(i,      "arccoth",  hsHardSelection,  null) || isFnc(i - 1, "arccoth",  hsHardSelection,  null) ||
                    isFnc(i - 2,  "arccoth",  hsHardSelection,  null) || isFnc(i - 3, "arccoth",  hsHardSelection,  null) ||
                    isFnc(i - 4,  "arccoth",  hsHardSelection,  null) || isFnc(i - 5, "arccoth",  hsHardSelection,  null) ||
                    isFnc(i - 6,  "arccoth",  hsHardSelection,  null)
                ) {
            // Reached when one of the seven-character arc-hyperbolic names matches. Here the
            // fourth argument is null, and the window is exactly the name length: starts i down to
            // i-6. Worked example: an "arcsinh" starting at index 2 covers indices 2 to 8. For i =
            // 8, the call isFnc(i - 6, ...), which is isFnc(2, ...), finds it. For i = 9 the tried
            // starts are 3 to 9, so this occurrence is not found.
            return true;
        } else if ( isFnc(i,      "arcsin",   hsHardSelection,  null) || isFnc(i - 1, "arcsin",   hsHardSelection,  null) ||
                    isFnc(i - 2,  "arcsin",   hsHardSelection,  null) || isFnc(i - 3, "arcsin",   hsHardSelection,  null) ||
                    isFnc(i - 4,  "arcsin",   hsHardSelection,  null) || isFnc(i - 5, "arcsin",   hsHardSelection,  null) ||

                    isFnc(i,      "arccos",   hsHardSelection,  null) || isFnc(i - 1, "arccos",   hsHardSelection,  null) ||
                    isFnc(i - 2,  "arccos",   hsHardSelection,  null) || isFnc(i - 3, "arccos",   hsHardSelection,  null) ||
                    isFnc(i - 4,  "arccos",   hsHardSelection,  null) || isFnc(i - 5, "arccos",   hsHardSelection,  null) ||

                    isFnc(i,      "arctan",   hsHardSelection,  null) || isFnc(i - 1, "arctan",   hsHardSelection,  null) ||
                    isFnc(i - 2,  "arctan",   hsHardSelection,  null) || isFnc(i - 3, "arctan",   hsHardSelection,  null) ||
                    isFnc(i - 4,  "arctan",   hsHardSelection,  null) || isFnc(i - 5, "arctan",   hsHardSelection,  null) ||

                    isFnc(i,      "arccsc",   hsHardSelection,  null) || isFnc(i - 1, "arccsc",   hsHardSelection,  null) ||
                    isFnc(i - 2,  "arccsc",   hsHardSelection,  null) || isFnc(i - 3, "arccsc",   hsHardSelection,  null) ||
                    isFnc(i - 4,  "arccsc",   hsHardSelection,  null) || isFnc(i - 5, "arccsc",   hsHardSelection,  null) ||

                    isFnc(i,      "arcsec",   hsHardSelection,  null) || isFnc(i - 1, "arcsec",   hsHardSelection,  null) ||
                    isFnc(i - 2,  "arcsec",   hsHardSelection,  null) || isFnc(i - 3, "arcsec",   hsHardSelection,  null) ||
                    isFnc(i - 4,  "arcsec",   hsHardSelection,  null) || isFnc(i - 5, "arcsec",   hsHardSelection,  null) ||

                    isFnc(i,      "arccot",   hsHardSelection,  null) || isFnc(i - 1, "arccot",   hsHardSelection,  null) ||
                    isFnc(i - 2,  "arccot",   hsHardSelection,  null) || isFnc(i - 3, "arccot",   hsHardSelection,  null) ||
                    isFnc(i - 4,  "arccot",   hsHardSelection,  null) || isFnc(i - 5, "arccot",   hsHardSelection,  null)
                ) {
            // Reached when a six-character arc name ("arcsin", "arccos", "arctan", "arccsc",
            // "arcsec" or "arccot") starts anywhere from i down to i-5. Worked example: an
            // "arccos" starting at 4 occupies indices 4 to 9. For i = 9 it is found through
            // isFnc(i - 5, ...). The character at 10 does not match it.
            return true;
        } else if ( isFnc(i,      "sinh",     hsHardSelection,  null) || isFnc(i - 1, "sinh",     hsHardSelection,  null) ||
                    isFnc(i - 2,  "sinh",     hsHardSelection,  null) || isFnc(i - 3, "sinh",     hsHardSelection,  null) ||

                    isFnc(i,      "cosh",     hsHardSelection,  null) || isFnc(i - 1, "cosh",     hsHardSelection,  null) ||
                    isFnc(i - 2,  "cosh",     hsHardSelection,  null) || isFnc(i - 3, "cosh",     hsHardSelection,  null) ||

                    isFnc(i,      "tanh",     hsHardSelection,  null) || isFnc(i - 1, "tanh",     hsHardSelection,  null) ||
                    isFnc(i - 2,  "tanh",     hsHardSelection,  null) || isFnc(i - 3, "tanh",     hsHardSelection,  null) ||

                    isFnc(i,      "csch",     hsHardSelection,  null) || isFnc(i - 1, "csch",     hsHardSelection,  null) ||
                    isFnc(i - 2,  "csch",     hsHardSelection,  null) || isFnc(i - 3, "csch",     hsHardSelection,  null) ||

                    isFnc(i,      "sech",     hsHardSelection,  null) || isFnc(i - 1, "sech",     hsHardSelection,  null) ||
                    isFnc(i - 2,  "sech",     hsHardSelection,  null) || isFnc(i - 3, "sech",     hsHardSelection,  null) ||

                    isFnc(i,      "coth",     hsHardSelection,  null) || isFnc(i - 1, "coth",     hsHardSelection,  null) ||
                    isFnc(i - 2,  "coth",     hsHardSelection,  null) || isFnc(i - 3, "coth",     hsHardSelection,  null)
                ) {
            // Reached when a four-character hyperbolic name starts at one of i, i-1, i-2 or i-3.
            // These names are tried only after the longer "-1" and "arc" forms that contain them,
            // so by this point none of those longer forms has matched at any start it was tried
            // from.
            return true;
        } else if ( isFnc(i,      "sin",      hsHardSelection,  null) || isFnc(i - 1, "sin",      hsHardSelection,  null) ||
                    isFnc(i - 2,  "sin",      hsHardSelection,  null) ||

                    isFnc(i,      "cos",      hsHardSelection,  null) || isFnc(i - 1, "cos",      hsHardSelection,  null) ||
                    isFnc(i - 2,  "cos",      hsHardSelection,  null) ||

                    isFnc(i,      "tan",      hsHardSelection,  null) || isFnc(i - 1, "tan",      hsHardSelection,  null) ||
                    isFnc(i - 2,  "tan",      hsHardSelection,  null) ||

                    isFnc(i,      "csc",      hsHardSelection,  null) || isFnc(i - 1, "csc",      hsHardSelection,  null) ||
                    isFnc(i - 2,  "csc",      hsHardSelection,  null) ||

                    isFnc(i,      "sec",      hsHardSelection,  null) || isFnc(i - 1, "sec",      hsHardSelection,  null) ||
                    isFnc(i - 2,  "sec",      hsHardSelection,  null) ||

                    isFnc(i,      "cot",      hsHardSelection,  null) || isFnc(i - 1, "cot",      hsHardSelection,  null) ||
                    isFnc(i - 2,  "cot",      hsHardSelection,  null)
                ) {
            // Reached when a three-character circular name starts at i, i-1 or i-2. Worked
            // example: in "sin" starting at index 5, the letter 'n' at i = 7 is found through
            // isFnc(i - 2, ...).
            return true;
        } else if ( isFnc(i,      "abs",      hsHardSelection,  null) || isFnc(i - 1, "abs",      hsHardSelection,  null) ||
                    isFnc(i - 2,  "abs",      hsHardSelection,  null) ||

                    isFnc(i,      "mod",      hsHardSelection,  null) || isFnc(i - 1, "mod",      hsHardSelection,  null) ||
                    isFnc(i - 2,  "mod",      hsHardSelection,  null)
                ) {
            // Reached when "abs" or "mod" starts at i, i-1 or i-2. These use the same isFnc test
            // with a null fourth argument as the plain trigonometric names.
            return true;
        } else if ( isCharSeq(i,      "log",  hsHardSelection) || isCharSeq(i - 1, "log", hsHardSelection) ||
                    isCharSeq(i - 2,  "log",  hsHardSelection)
                ) {
            // Reached when "log" starts at i, i-1 or i-2. This check goes through isCharSeq, which
            // takes no fourth argument, instead of isFnc.
            return true;
        } else if ( isCharSeq(i,      "ln",  hsHardSelection) || isCharSeq(i - 1, "ln", hsHardSelection)) {
            // Reached when "ln" starts at i or at i-1. These two starts are enough for a
            // two-character sequence to cover index i.
            return true;
        } else if (hsHardSelection.get(i).chChar == 'e' && !isCharSeq(i - 1, "sec", hsHardSelection) &&
                   !doesThisSArrayValueContainCharEmbellishments(hsHardSelection.get(i).sArrayValue) &&
                   !doesThisCharAtThisIndexInThisHardSelectionHaveSubsSupsOrBothAttachedToIt(i, hsHardSelection) ||
                   hsHardSelection.get(i).chChar == 'π' &&
                   !doesThisSArrayValueContainCharEmbellishments(hsHardSelection.get(i).sArrayValue) &&
                   !doesThisCharAtThisIndexInThisHardSelectionHaveSubsSupsOrBothAttachedToIt(i, hsHardSelection)) {
            // Reached only when no name test above matched. Since && binds tighter than ||, the
            // condition reads as two alternatives. The first is an 'e' that is not the middle
            // letter of a "sec" starting at i-1. The second is a 'π'. In both alternatives the
            // character must carry no embellishments in its sArrayValue and must have no subscript
            // or superscript attached. This test, and the one below, call hsHardSelection.get(i)
            // directly, so i must be a valid index into the selection when control gets this far.
            return true;
        } else if (hsHardSelection.get(i).chChar == 'M' && hsHardSelection.get(i).sArrayValue.equals("SSD")) {
            // An 'M' counts only when its sArrayValue equals "SSD" exactly. No embellishment or
            // subscript/superscript check is made for this case.
            return true;
        }
        // Returned when no name covers index i and the character there is neither a bare e or π
        // nor an 'M' whose sArrayValue is "SSD".
        return false;
    }

}
