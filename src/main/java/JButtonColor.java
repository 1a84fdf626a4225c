import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;

/** A button that shows a solid swatch of its background colour, whatever the look and feel. */
public class JButtonColor extends JButton {

  public JButtonColor() {
    setFocusable(false);
    setMargin(new Insets(0, 0, 0, 0));
    setPreferredSize(new Dimension(24, 24));
    setContentAreaFilled(false);
  }

  protected void paintComponent(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    super.paintComponent(g);  // the icon on top
  }
}
