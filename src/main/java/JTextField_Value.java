/*
 * A read-only, non-focusable white text field that JSlider_ParameterValue writes formatted values
 * into.
 */
import java.awt.Color;

import javax.swing.JTextField;

public class JTextField_Value extends JTextField
{
    public JTextField_Value( int iNumberOfDisplayColumns_ )
    {
        super( iNumberOfDisplayColumns_ );

        this.setToolTipText( "Variable Value" );
        this.setFocusable( false );
        this.setEditable( false );
        this.setBackground( Color.white );

        // AnalyticMath.plotJPanel must already exist, because all three sizes are read from it.
        this.setMaximumSize( AnalyticMath.plotJPanel.dimMaximumSize_JTextField_Value );
        this.setMinimumSize( AnalyticMath.plotJPanel.dimMinimumxSize_JTextField_Value );
        this.setPreferredSize( AnalyticMath.plotJPanel.dimPreferredSize_JTextField_Value );
    }
}
