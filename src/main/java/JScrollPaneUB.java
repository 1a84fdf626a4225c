import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * JScrollPaneUB is a special JScrollPane that sets the unit and block increment
 * for both the horizontal and vertical scroll bars upon being instantiated.  Call it's
 * constructor and pass in the comPosite object in the usual way, then pass in the
 * desired horizontal unit and block increments, and vertical unit and block
 * increments.
 */
public class JScrollPaneUB extends JScrollPane {

    /**
     * Create the JScrollPaneUB and pass in unit and block increments for both vertical
     * and horizontal scrollbars.
     *
     * @param comPosite The full component hierarchy to be included in this
     * JScrollPaneUB.
     */
    public JScrollPaneUB (Component comPosite,
            int horUnitIncrement, int horBlockIncrement,
            int verUnitIncrement, int verBlockIncrement) {
        // The scroll bars exist only after the superclass constructor has run, so the increments
        // can be set only after this call.
        super (comPosite);

        // Unit increments apply to arrow and wheel steps, and block increments to track clicks.
        // Values are passed on unchecked.
        this.getHorizontalScrollBar ().setUnitIncrement (horUnitIncrement);
        this.getHorizontalScrollBar ().setBlockIncrement (horBlockIncrement);
        this.getVerticalScrollBar ().setUnitIncrement (verUnitIncrement);
        this.getVerticalScrollBar ().setBlockIncrement (verBlockIncrement);

    }

}
