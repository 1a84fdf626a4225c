import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * For use with MTextField's keypad.<br><br>
 *
 * The action of a button is split between the mousePressed event and the mouseReleased
 * event.  At the time of the mousePressed event, the button colour changes to a "pressed"
 * colour.  At the time of the mouseReleased event, the colour is set back and the
 * MTextField method associated with the button is called.<br><br>
 */
public class JButtonKeyPadMTF extends JButton {


    private MTextField mtf;
    private String sMethodCall;


    /*************************************************************************************/
    // Constructors
    /*************************************************************************************/

    /**
     * Creates a JButton with no set text or icon.
     */
    public JButtonKeyPadMTF (MTextField mtf, String sMethodCall) {
        super ();
        this.mtf = mtf;
        this.sMethodCall = sMethodCall;
        doButtonActions ();
    }

    /**
     * Creates a JButton with an icon but no text.
     */
    public JButtonKeyPadMTF (Icon icon, MTextField mtf, String sMethodCall) {
        super (icon);
        this.mtf = mtf;
        this.sMethodCall = sMethodCall;
        doButtonActions ();
    }

    /**
     * Creates a JButton with text but no icon.
     */
    public JButtonKeyPadMTF (String text, MTextField mtf, String sMethodCall) {
        super (text);
        this.mtf = mtf;
        this.sMethodCall = sMethodCall;
        doButtonActions ();
    }

    /**
     * Creates a JButton where properties are taken from the Action supplied.
     */
    public JButtonKeyPadMTF (Action action, MTextField mtf, String sMethodCall) {
        super (action);
        this.mtf = mtf;
        this.sMethodCall = sMethodCall;
        doButtonActions ();
    }

    /**
     * Creates a JButton with initial text and an icon.
     */
    public JButtonKeyPadMTF (String text, Icon icon, MTextField mtf, String sMethodCall) {
        super (text, icon);
        this.mtf = mtf;
        this.sMethodCall = sMethodCall;
        doButtonActions ();
    }

    /*************************************************************************************/
    // Routines
    /*************************************************************************************/

    /**
     * Makes the button non-focusable, gives it its size, and registers a mouse listener
     * that shows a "pressed" colour on mousePressed and calls the associated MTextField
     * method on mouseReleased.
     */
    private void doButtonActions () {

        // Turn off the default cross-button focus that otherwise lights up the
        // keypad buttons.
        this.setFocusable (false);

        // All of the keypad buttons are 36 x 36 pixels.
        this.setPreferredSize (new Dimension (36, 36));

        // Only mouse events that include the BUTTON3_MASK modifier are acted upon.
        this.addMouseListener (new MouseAdapter () {

            @Override
            public void mousePressed (MouseEvent e) {

                // First, check to see that the user is not waiting.
                if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors)
                    return;

                if ((e.getModifiers () & MouseEvent.BUTTON3_MASK) != 0 ||
                    (e.getModifiers () & MouseEvent.BUTTON1_MASK) != 0 &&
                    (e.getModifiers () & MouseEvent.BUTTON3_MASK) != 0) {

                    // Set the button color to a "pressed" colour.
                    JButtonKeyPadMTF.this.setBackground
                        (UIManager.getColor ("Button.select"));

                }

            }

            @Override
            public void mouseReleased (MouseEvent e) {

                if ((e.getModifiers () & MouseEvent.BUTTON3_MASK) != 0 ||
                    (e.getModifiers () & MouseEvent.BUTTON1_MASK) != 0 &&
                    (e.getModifiers () & MouseEvent.BUTTON3_MASK) != 0) {

                    // Set the button color back to it's background colour.
                    JButtonKeyPadMTF.this.setBackground
                        (UIManager.getColor ("Button.background"));

                    // Now call the appropriate method for the mtf.
                    callAppropriateMethod ();

                }

            }
        });

    }

    private void callAppropriateMethod () {

        // The sMethodCall is the parameter that was passed into the constructor.
        // It is a string naming the mtf method call to be made for that button.

        if (sMethodCall.equals("setBaselineOn(false)"))
            mtf.setBaselineOn (false);
        else if (sMethodCall.equals
                ("setExponentOn(false)"))
            mtf.setExponentOn (false);
        else if (sMethodCall.equals
                ("setFractionOn(false)"))
            mtf.setFractionOn (false);
        else if (sMethodCall.equals
                ("setSubscriptOn(false)"))
            mtf.setSubscriptOn (false);
        else if (sMethodCall.equals
                ("setSuperscriptOn(false)"))
            mtf.setSuperscriptOn (false);
        else if (sMethodCall.equals
                ("setSquareRootOn(false)"))
            mtf.setSquareRootOn (false);
        else if (sMethodCall.equals(
                "setTensorOn(false, \"Nil\", \"Covariant\")"))
            mtf.setTensorOn (false, "Nil", "Covariant");
        else if (sMethodCall.equals(
                "setTensorOn(false, \"Nil\", \"Contravariant\")"))
            mtf.setTensorOn (false, "Nil", "Contravariant");
        else if (sMethodCall.equals(
                "setTensorOn(false, \"Nil\", \"Mixed\")"))
            mtf.setTensorOn (false, "Nil", "Mixed");
        else if (sMethodCall.equals
                ("setEmbellishmentOn(false, \"VBo\")"))
            mtf.setEmbellishmentOn (false, "VBo");
        else if (sMethodCall.equals
                ("setEmbellishmentOn(false, \"VSy\")"))
            mtf.setEmbellishmentOn (false, "VSy");
        else if (sMethodCall.equals
                ("setEmbellishmentOn(false, \"Bar\")"))
            mtf.setEmbellishmentOn (false, "Bar");
        else if (sMethodCall.equals
                ("setEmbellishmentOn(false, \"Hat\")"))
            mtf.setEmbellishmentOn (false, "Hat");
        else if (sMethodCall.equals
                ("setEmbellishmentOn(false, \"Dt1\")"))
            mtf.setEmbellishmentOn (false, "Dt1");
        else if (sMethodCall.equals
                ("setEmbellishmentOn(false, \"Dt2\")"))
            mtf.setEmbellishmentOn (false, "Dt2");
        else if (sMethodCall.equals
                ("setEmbellishmentOn(false, \"OCi\")"))
            mtf.setEmbellishmentOn (false, "OCi");
        else if (sMethodCall.equals
                ("setEmbellishmentOn(false, \"Tld\")"))
            mtf.setEmbellishmentOn (false, "Tld");
        else if (sMethodCall.equals
                ("setEmbellishmentOn(false, \"SPm\")"))
            mtf.setEmbellishmentOn (false, "SPm");
        else if (sMethodCall.equals
                ("setEmbellishmentOn(false, \"DPm\")"))
            mtf.setEmbellishmentOn (false, "DPm");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u2219', \"Bul\")"))   // '\u2219'
            mtf.setCharSymbolOn (false, '\u2219', "Bul");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u00D7', \"Mul\")"))   // '\u00D7'
            mtf.setCharSymbolOn (false, '\u00D7', "Mul");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u2260', \"NEq\")"))   // '\u2260'
            mtf.setCharSymbolOn (false, '\u2260', "NEq");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u2248', \"AEq\")"))   // '\u2248'
            mtf.setCharSymbolOn (false, '\u2248', "AEq");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u2264', \"LEq\")"))   // '\u2264'
            mtf.setCharSymbolOn (false, '\u2264', "LEq");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u2265', \"GEq\")"))   // '\u2265'
            mtf.setCharSymbolOn (false, '\u2265', "GEq");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u0000', \"POM\")"))
            mtf.setCharSymbolOn (false, '\u0000', "POM");
        else if (sMethodCall.equals
                ("setGradOn(true)"))
            mtf.setGradOn (true);
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u0000', \"MOP\")"))
            mtf.setCharSymbolOn (false, '\u0000', "MOP");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03C0', \"SPi\")"))   // '\u03C0'
            mtf.setCharSymbolOn (false, '\u03C0', "SPi");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03B8', \"ThS\")"))   // '\u03B8'
            mtf.setCharSymbolOn (false, '\u03B8', "ThS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u2202', \"PDe\")"))   // '\u2202'
            mtf.setCharSymbolOn (false, '\u2202', "PDe");
        else if (sMethodCall.equals
                ("setTensorOn(false, \"SOI\", \"Mixed\")"))
            mtf.setTensorOn (false, "SOI", "Mixed");
        else if (sMethodCall.equals
                ("setTensorOn(false, \"SCI\", \"Covariant\")"))
            mtf.setTensorOn (false, "SCI", "Covariant");
        else if (sMethodCall.equals
                ("setTensorOn(false, \"DSI\", \"Covariant\")"))
            mtf.setTensorOn (false, "DSI", "Covariant");
        else if (sMethodCall.equals
                ("setTensorOn(false, \"SiS\", \"Mixed\")"))
            mtf.setTensorOn (false, "SiS", "Mixed");
        else if (sMethodCall.equals
                ("setTensorOn(false, \"PiP\", \"Mixed\")"))
            mtf.setTensorOn (false, "PiP", "Mixed");
        else if (sMethodCall.equals
                ("setTensorOn(false, \"Int\", \"Mixed\")"))
            mtf.setTensorOn (false, "Int", "Mixed");
        else if (sMethodCall.equals
                ("setTensorOn(false, \"Uni\", \"Mixed\")"))
            mtf.setTensorOn (false, "Uni", "Mixed");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03B1', \"AlS\")"))   // '\u03B1'
            mtf.setCharSymbolOn (false, '\u03B1', "AlS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03B2', \"BeS\")"))   // '\u03B2'
            mtf.setCharSymbolOn (false, '\u03B2', "BeS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03B3', \"GaS\")"))   // '\u03B3'
            mtf.setCharSymbolOn (false, '\u03B3', "GaS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03B4', \"DeS\")"))   // '\u03B4'
            mtf.setCharSymbolOn (false, '\u03B4', "DeS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03B5', \"EpS\")"))   // '\u03B5'
            mtf.setCharSymbolOn (false, '\u03B5', "EpS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03B6', \"ZeS\")"))   // '\u03B6'
            mtf.setCharSymbolOn (false, '\u03B6', "ZeS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03B7', \"EtS\")"))   // '\u03B7'
            mtf.setCharSymbolOn (false, '\u03B7', "EtS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03B8', \"ThS\")"))   // '\u03B8'
            mtf.setCharSymbolOn (false, '\u03B8', "ThS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03B9', \"IoS\")"))   // '\u03B9'
            mtf.setCharSymbolOn (false, '\u03B9', "IoS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03BA', \"Kas\")"))   // '\u03BA'
            mtf.setCharSymbolOn (false, '\u03BA', "Kas");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03BB', \"LaS\")"))   // '\u03BB'
            mtf.setCharSymbolOn (false, '\u03BB', "LaS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03BC', \"MuS\")"))   // '\u03BC'
            mtf.setCharSymbolOn (false, '\u03BC', "MuS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03BD', \"NuS\")"))   // '\u03BD'
            mtf.setCharSymbolOn (false, '\u03BD', "NuS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03BE', \"XiS\")"))   // '\u03BE'
            mtf.setCharSymbolOn (false, '\u03BE', "XiS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03BF', \"OcS\")"))   // '\u03BF'
            mtf.setCharSymbolOn (false, '\u03BF', "OcS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03C0', \"PiS\")"))   // '\u03C0'
            mtf.setCharSymbolOn (false, '\u03C0', "PiS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03C1', \"RhS\")"))   // '\u03C1'
            mtf.setCharSymbolOn (false, '\u03C1', "RhS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03C3', \"SiS\")"))   // '\u03C3'
            mtf.setCharSymbolOn (false, '\u03C3', "SiS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03C4', \"TaS\")"))   // '\u03C4'
            mtf.setCharSymbolOn (false, '\u03C4', "TaS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03C5', \"UpS\")"))   // '\u03C5'
            mtf.setCharSymbolOn (false, '\u03C5', "UpS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03C6', \"P1S\")"))   // '\u03C6'
            mtf.setCharSymbolOn (false, '\u03C6', "P1S");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03D5', \"P2S\")"))   // '\u03D5'
            mtf.setCharSymbolOn (false, '\u03D5', "P2S");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03C7', \"ChS\")"))   // '\u03C7'
            mtf.setCharSymbolOn (false, '\u03C7', "ChS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03C8', \"PsS\")"))   // '\u03C8'
            mtf.setCharSymbolOn (false, '\u03C8', "PsS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03C9', \"OmS\")"))   // '\u03C9'
            mtf.setCharSymbolOn (false, '\u03C9', "OmS");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u0393', \"GaC\")"))   // '\u0393'
            mtf.setCharSymbolOn (false, '\u0393', "GaC");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u0394', \"DeC\")"))   // '\u0394'
            mtf.setCharSymbolOn (false, '\u0394', "DeC");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u0398', \"ThC\")"))   // '\u0398'
            mtf.setCharSymbolOn (false, '\u0398', "ThC");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u039B', \"LaC\")"))   // '\u039B'
            mtf.setCharSymbolOn (false, '\u039B', "LaC");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u039E', \"XiC\")"))   // '\u039E'
            mtf.setCharSymbolOn (false, '\u039E', "XiC");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03A0', \"PiC\")"))   // '\u03A0'
            mtf.setCharSymbolOn (false, '\u03A0', "PiC");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03A3', \"SiC\")"))   // '\u03A3'
            mtf.setCharSymbolOn (false, '\u03A3', "SiC");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03A6', \"PhC\")"))   // '\u03A6'
            mtf.setCharSymbolOn (false, '\u03A6', "PhC");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03A8', \"PsC\")"))   // '\u03A8'
            mtf.setCharSymbolOn (false, '\u03A8', "PsC");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u03A9', \"OmC\")"))   // '\u03A9'
            mtf.setCharSymbolOn (false, '\u03A9', "OmC");
        else if (sMethodCall.equals
                ("setCharSymbolOn(false, '\u0127', \"hLn\")"))   // '\u0127'
            mtf.setCharSymbolOn (false, '\u0127', "hLn");

    }

}
