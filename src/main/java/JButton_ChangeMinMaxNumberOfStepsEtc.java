import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A class extending JButton with common stuff done for the slider "change Min. and Max."
 * buttons of the plot dialog.
 */
class JButton_ChangeMinMaxNumberOfStepsEtc extends JButton {

    /*************************************************************************************/
    // Constructors
    /*************************************************************************************/

    /**
     * Creates a JButton with an icon but no text.
     */
    public JButton_ChangeMinMaxNumberOfStepsEtc (Icon icon) {

        super(icon);
        setFocusable(false);
        // Setting minimum, maximum and preferred sizes to 20 x 24 keeps size-aware layouts from
        // stretching or shrinking the button.
        setMaximumSize(new Dimension(20, 24));
        setMinimumSize(new Dimension(20, 24));
        setPreferredSize(new Dimension(20, 24));
        setToolTipText("Change the Min. and Max. for this slider.");
        // The shared plot panel handles every click, so it must be set up before these buttons are
        // built.
        addActionListener(PlotJPanel.plotJPanel);

    }
}
