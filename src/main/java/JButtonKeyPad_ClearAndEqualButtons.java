import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The purpose of this class is to make the main keypad's "Clear" and "Equal" buttons all
 * the same size and general appearance.
 */
public class JButtonKeyPad_ClearAndEqualButtons extends JButton {

    /*************************************************************************************/
    // Constructors
    /*************************************************************************************/

    /**
     * Creates a JButton with no set text or icon.
     */
    public JButtonKeyPad_ClearAndEqualButtons (String sBackgroundColour) {
        super ();
        doCommonConstructor (sBackgroundColour);
    }

    /**
     * Creates a JButton with an icon but no text.
     */
    public JButtonKeyPad_ClearAndEqualButtons (Icon icon, String sBackgroundColour) {
        super (icon);
        doCommonConstructor (sBackgroundColour);
    }

    /**
     * Creates a JButton with text but no icon.
     */
    public JButtonKeyPad_ClearAndEqualButtons (String text, String sBackgroundColour) {
        super (text);
        doCommonConstructor (sBackgroundColour);
    }

    /**
     * Creates a JButton where properties are taken from the Action supplied.
     */
    public JButtonKeyPad_ClearAndEqualButtons (Action action, String sBackgroundColour) {
        super (action);
        doCommonConstructor (sBackgroundColour);
    }

    /**
     * Creates a JButton with initial text and an icon.
     */
    public JButtonKeyPad_ClearAndEqualButtons (String text, Icon icon,
            String sBackgroundColour) {

        super (text, icon);
        doCommonConstructor (sBackgroundColour);

    }

    /*************************************************************************************/
    // Routines
    /*************************************************************************************/

    private void doCommonConstructor (String sBackgroundColour) {

        // Clicking the button does not take focus from whatever component holds it.
        this.setFocusable (false);
        // Uses the same 36 x 36 size as the other keypad buttons.
        this.setPreferredSize (new Dimension (36, 36));
        // Unlike the MTextField keypad version, the green comes from the shared static
        // AnalyticMath.colorEqualButtonGreen. Only these two exact names change the colour; any
        // other string keeps the default, and a null name throws NullPointerException.
        if (sBackgroundColour.equals ("GreenBackground"))
            this.setBackground (AnalyticMath.colorEqualButtonGreen);
        else if (sBackgroundColour.equals ("BlackBackground"))
            this.setBackground (new Color (0, 0, 0));

    }

}
