import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Every paint, including repaints, sets the loading window's flag after the superclass has
 * painted.
 */
class JPanelLoading extends JPanel {

    /**
     * Notifies the loading window, through a flag, that the paintComponent method has
     * been called for this panel.
     */
    @Override
    public void paintComponent (Graphics gc) {
        super.paintComponent (gc);  // call superclass code

        // Signal that this panel in the loading window has now been painted.
        JWindowLoadingMessage.bPanelInLoadingWindowHasBeenPainted = true;

    }

}
