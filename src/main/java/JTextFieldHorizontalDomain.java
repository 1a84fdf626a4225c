/*
 * A read-only, non-focusable text field with centred text on a light-blue background, a fixed
 * font, a column count shared through PlotAppearanceCharacteristics, and a size capped at 200 by
 * 32 pixels.
 */
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextField;

class JTextFieldHorizontalDomain extends JTextField
//<code>JTextFieldHorizontalDomain</code> is a read-only output field
// for horizontal-domain values.
{
    public JTextFieldHorizontalDomain()
    {
        super( PlotAppearanceCharacteristics.iRangeTextFieldColumns );

        setFont( new Font( "Lucida Bright", Font.PLAIN, 16 ) );

        setFocusable( false );
        setEditable( false );
        setBackground( AnalyticMath.color_LightBlue );
        setHorizontalAlignment( JTextField.CENTER );
        setMaximumSize( new Dimension( 200, 32 ) );
    }
}
