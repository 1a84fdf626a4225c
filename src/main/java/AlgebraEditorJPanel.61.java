/*
 * A Swing panel for the algebra editor that registers itself as the handler for its own mouse,
 * key, action and popup-menu events, and can render itself as printable pages. The shared state is
 * held in fields: selection and caret colours, context-menu items, decimal-place limits, the
 * operator, bracket and separator characters, counters, and screen resolution.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuListener;

/**
 * Because the panel implements every listener interface itself, one instance can be added as its
 * own listener for all of these event types.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {
	private Color                           Selected_Text_Color = Color.white;
	/**
	 * The normal caret colour and the caret colour inside a selection are both black, so the two
	 * caret states look the same until one of them is changed.
	 */
	private Color                           Normal_Caret_Color = Color.black;
	private Color                           InsideSelection_Caret_Color = Color.black;
	/**
	 * This menu is static and public, so every editor panel shares one context menu, and
	 * reassigning it affects all of them.
	 */
	public static JPopupMenu                popupMenu_Editor ;
	private JMenuItem                       popupMenuItem_EvaluateSelectedExpression ;
	private JMenuItem                       popupMenuItem_ListPossibleCalcs ;
	public JMenuItem                        popupMenuItem_Plot ;
	private JMenuItem                       popupMenuItem_Brackets ;
	private JMenuItem                       popupMenuItem_Cut ;
	private JMenuItem                       popupMenuItem_Copy ;
	private JMenuItem                       popupMenuItem_Paste ;
	private JMenuItem                       popupMenuItem_Delete ;
	/**
	 * Undo, Redo and the bookmark item are static, so enabling or disabling them changes the menu
	 * seen by every panel.
	 */
	public static JMenuItem                 popupMenuItem_Undo;
	public static JMenuItem                 popupMenuItem_Redo;
	private static JMenuItem                popupMenuItem_ToggleBookmark;
	public static int iDefaultMaxNumberOfDecimalPlaces = 14, iDefaultMinNumberOfDecimalPlaces = 0;
	/**
	 * The current limits are copied from the defaults (14 and 0) when the class loads, so changing
	 * them later leaves the defaults intact for restoring.
	 */
	public static int iMaxNumberOfDecimalPlaces = iDefaultMaxNumberOfDecimalPlaces , iMinNumberOfDecimalPlaces = iDefaultMinNumberOfDecimalPlaces;
	private final String                    sPLUS="Plus Operator" ;
	private final String                    sMINUS="Minus Operator" ;
	public static final char                chMINUS='-';
	private static final char               chPLUS='+';
	private final char                      chNULL='\0';
	private final char                      chE='E';
	private final char                      chSPACE=' ';
	private final char                      chZERO='0';
	private final char                      chONE='1';
	private final char                      chEQUAL='=';
	private final char                      ch_s='s';
	private final char                      ch_i='i';
	private final char                      ch_n='n';
	private final char                      ch_c='c';
	private final char                      ch_o='o';
	private final char                      ch_t='t';
	private final char                      ch_a='a';
	private final char                      ch_h='h';
	private final char                      ch_r='r';
	private final char                      ch_l='l';
	private final char                      ch_g='g';
	public static final char                chPI='\u03C0';
	/**
	 * Each three-letter code names one bracket kind and pairs with the open and close characters
	 * defined below it.
	 */
	private final String                    sROUND_BRACKET="RND" ;            /* Uses Bracket ()                      */
	private final String                    sSQUARE_BRACKET="SQR" ;            /* Uses Bracket []                      */
	private final String                    sSQUIGGLY_BRACKET="SQG" ;            /* Uses Bracket {}                      */
	private final char                      chRNDO='(';                    /* Round Bracket open                     */
	private final char                      chRNDC=')';                    /* Round Bracket close                     */
	private final char                      chSQRO='[';                    /* Square Bracket open                     */
	private final char                      chSQRC=']';                    /* Square Bracket close                     */
	private final char                      chSQGO='{';                    /* Squiggly Bracket open                     */
	private final char                      chSQGC='}';                    /* Squiggly Bracket close                     */
	private final char                      chVBAR='|';                    /* Vertical bar                            */
	/**
	 * Several of these separator characters share a value (space or newline), so a comparison
	 * against one of them also matches the others.
	 */
	private final char                      chSED=' ';
	private final char                      chSXD='\n';
	private final char                      chPXS=' ';
	private final char                      chEXD='\n';
	private final char                      chEED=' ';
	private final char                      chSSD='M';
	private final char                      chSRD='\n';
	private final char                      chPRS=' ';
	private final char                      chERD='\n';
	private final char                      chESD=' ';
	/**
	 * The cross-product and multiplication characters are the same sign, so a comparison on
	 * characters cannot tell them apart; chMult is static and shared, while this one belongs to
	 * each instance.
	 */
	public char                             chCrossProduct='\u00D7';
	public static char                      chMult='\u00D7';
	public char                             chDotProduct='\u2219';
	private int                             iCount = 0 ;
	private boolean                         bEnter = false;
	private int                             iCountEnter = 0 ;
	/**
	 * These three values are copied from UtilsForGUI when a panel is constructed, so a later
	 * change there does not reach an existing panel.
	 */
	private double                          ppiHoriz = UtilsForGUI.ppiHoriz ;
	private double                          ppiVert = UtilsForGUI.ppiVert ;
	private double                          ppiScreen = UtilsForGUI.ppiScreen ;
}
