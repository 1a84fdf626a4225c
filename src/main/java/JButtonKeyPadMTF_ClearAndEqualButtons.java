import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * To be used with the JButtonKeyPadMTF class for the MTextField equation editor.
 */
public class JButtonKeyPadMTF_ClearAndEqualButtons extends JButton {

    /**
     * Field initialisers run after super() but before the rest of the constructor, so this colour
     * is ready when doCommonConstructor applies it.
     */
    private Color colorEqualButtonGreen = new Color (0, 153, 153);

    /*************************************************************************************/
    // Constructors
    /*************************************************************************************/

    /**
     * Creates a JButton with no set text or icon.
     */
    public JButtonKeyPadMTF_ClearAndEqualButtons (String sBackgroundColour) {
        super ();
        doCommonConstructor (sBackgroundColour);
    }

    /**
     * Creates a JButton with an icon but no text.
     */
    public JButtonKeyPadMTF_ClearAndEqualButtons (Icon icon, String sBackgroundColour) {
        super (icon);
        doCommonConstructor (sBackgroundColour);
    }

    /**
     * Creates a JButton with text but no icon.
     */
    public JButtonKeyPadMTF_ClearAndEqualButtons (String text, String sBackgroundColour) {
        super (text);
        doCommonConstructor (sBackgroundColour);
    }

    /**
     * Creates a JButton where properties are taken from the Action supplied.
     */
    public JButtonKeyPadMTF_ClearAndEqualButtons (Action action, String sBackgroundColour) {
        super (action);
        doCommonConstructor (sBackgroundColour);
    }

    /**
     * Creates a JButton with initial text and an icon.
     */
    public JButtonKeyPadMTF_ClearAndEqualButtons (String text, Icon icon, String sBackgroundColour) {
        super (text, icon);
        doCommonConstructor (sBackgroundColour);
    }

    /*************************************************************************************/
    // Routines
    /*************************************************************************************/

    private void doCommonConstructor (String sBackgroundColour) {

        // Keeps the button from taking keyboard focus when it is clicked.
        this.setFocusable (false);
        // Same 36 x 36 size as the JButtonKeyPadMTF keypad buttons, so the keypad grid lines up.
        this.setPreferredSize (new Dimension (36, 36));
        // Only these two exact, case-sensitive names change the colour; any other string keeps the
        // default background. A null name throws NullPointerException.
        if (sBackgroundColour.equals ("GreenBackground"))
            this.setBackground (colorEqualButtonGreen);
        else if (sBackgroundColour.equals ("BlackBackground"))
            this.setBackground (new Color (0, 0, 0));

    }

}
