/*
 * Paints a horizontal rule across the vertical middle of the panel, drawn as one line or as an
 * etched pair of lines, depending on the type string given to the constructor.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class HorizontalLineJPanel extends JPanel
{
    public HorizontalLineJPanel(String sLineType)
    {
        // Finish up...
        //-------------
        this.sLineType = sLineType;
    }
    

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        int iLineYHalf = this.getSize().height / 2;
        int fromX = 4;
        int fromY = iLineYHalf;
        // The line starts four pixels from the left and ends three pixels short of the right edge,
        // and Math.max keeps the end at zero or more on very narrow panels; for example, width 100
        // and height 11 give a line from (4,5) to (97,5).
        int toX   = Math.max(this.getSize().width - 3, 0);
        int toY   = iLineYHalf;

        // Only "Solid" and "Etched" draw anything; any other type string leaves just the
        // background that super.paintComponent painted.
        if (sLineType.equals("Solid"))
        {
           g.drawLine(fromX, fromY, toX, toY);
        }
        else if (sLineType.equals("Etched"))
        {
            g.setColor(Color.darkGray);
            g.drawLine(fromX, fromY, toX, toY);
            // Moving both ends down one pixel puts the white line directly under the dark one,
            // which produces the etched look.
            fromY++;
            toY++;
            g.setColor(Color.white);
            g.drawLine(fromX, fromY, toX, toY);
        }
    }


    String sLineType = "Solid";
}
