/*
 * Builds a borderless window, owned by the main frame, that holds a yellow "Loading..." panel with
 * a raised bevel and padding. The window is sized to its content and placed near the lower-left of
 * the plot panel on screen. The constructor does not show the window; the caller must make it
 * visible.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.IllegalComponentStateException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class JWindowLoadingMessage extends JWindow
{
    public JWindowLoadingMessage()
    {
        // Making the main frame the owner ties this window to that frame.
        super( AnalyticMath.jFrameParent );

        this.setFocusable( false );

        this.getContentPane().setLayout( new BorderLayout( 4, 4 ) );

        /////////////////////////////////////////////////////////////////////////////
        //
        // panelLoading
        //
        /////////////////////////////////////////////////////////////////////////////

        panelLoading = new JPanelLoading();

        panelLoading.setBackground( Color.yellow );
        panelLoading.setLayout( new BorderLayout( 4, 4 ) );

        JLabel jLabel = new JLabel( "  Loading...  " );
        
        panelLoading.add( jLabel, BorderLayout.CENTER );

        Border emptyBorder = BorderFactory.createEmptyBorder( 8, 16, 8, 16 );
        CompoundBorder compoundBorder = BorderFactory.createCompoundBorder
            ( BorderFactory.createRaisedBevelBorder(), emptyBorder );
        panelLoading.setBorder( compoundBorder );

        this.getContentPane().add( panelLoading, BorderLayout.CENTER );
        
        // Packing must come before setLocation, because the y position subtracts this window's own
        // height, which is only known after packing.
        this.pack();

        ///////////////////////////////////////////////////////////////////////////////////////
        //
        // Place the message window near the lower-left corner of the plot panel,
        // or of the parent frame if the plot panel is not on screen.
        //
        ///////////////////////////////////////////////////////////////////////////////////////
        try
        {
            // y = panel top + panel height - axes panel height - scroll bar height - window height
            // - 8. For example, 100 + 600 - 80 - 16 - 40 - 8 = 556, which keeps the window 8
            // pixels clear of those strips.
            this.setLocation( AnalyticMath.plotJPanel.getLocationOnScreen().x + 8,
                             AnalyticMath.plotJPanel.getLocationOnScreen().y +
                             AnalyticMath.plotJPanel.getSize().height - AnalyticMath.plotJPanel.panelAxesRelatedElements.getSize().height -
                             PlotJPanel.scrollBarHorizontal.getSize().height - this.getSize().height - 8 );
        }
        catch ( IllegalComponentStateException e )
        {
            // getLocationOnScreen throws IllegalComponentStateException when the plot panel is not
            // showing, so this branch places the window from the frame instead, allowing for the
            // status bar and using a 16-pixel margin.
            this.setLocation( AnalyticMath.jFrameParent.getLocationOnScreen().x + 16,
                             AnalyticMath.jFrameParent.getLocationOnScreen().y +
                             AnalyticMath.jFrameParent.getSize().height - AnalyticMath.statusBarJPanel.getSize().height -
                             PlotJPanel.scrollBarHorizontal.getSize().height - this.getSize().height - 16 );
        }
        
        jLabel = null;
        // Clears the static field once construction ends; the panel itself stays reachable through
        // the content pane.
        panelLoading = null;
        compoundBorder = null;
    }

    public static boolean bPanelInLoadingWindowHasBeenPainted = false;
    public static JPanel panelLoading;
}
