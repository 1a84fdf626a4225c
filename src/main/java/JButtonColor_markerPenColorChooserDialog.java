/** A colour swatch button of the marker pen's colour chooser; its check-mark icon shows the
  selected colour. */
public class JButtonColor_markerPenColorChooserDialog extends JButtonColor {
}
