import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuListener;

/**
 * The frame is its own listener for several event types. Most fields are static, so they are
 * shared by every instance and cleared by finalize of any one.
 */
public class AnalyticMath extends JFrame implements ActionListener, MenuListener,
		AdjustmentListener, ListSelectionListener, MouseMotionListener {

	public static JMenu menuFile, lastFilesSavedMenu;
	public static JButton buttonListAutoCalculations;

	/**
	 * The bracket opened in this value is left unclosed.
	 */
	public static String sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";

	// menu options to switch look & feel
	private JRadioButtonMenuItem javaLAFRadioMenuItem,
			macintoshLAFRadioMenuItem, motifLAFRadioMenuItem,
			windowsLAFRadioMenuItem;

	public static JRadioButtonMenuItem radioMenuItemLineWrap, radioMenuItem_SameBaseAddExponents
			, radioMenuItem_BasicFunctionRecognition, radioMenuItemEqualsMode, radioMenuItemReplaceMode;

	private static File file;

	private static FileInputStream fis;

	private static ObjectInputStream ois;

	private static FileOutputStream fos;

	private static ObjectOutputStream oos;

	public static File fPresentOpenedFile;

	private File fLastFileSaved;
	
	/**
	 * The placement methods read this frame's screen area. Only IllegalComponentStateException is
	 * caught there, so a null here throws NullPointerException.
	 */
	public static JFrame jFrameParent;

	/**
	 * Starts as 0x0 and must be set to the real screen size before any placement method runs. With
	 * 0x0 the taskbar reserve is 0 and the usable area is empty, so every frame of non-zero width
	 * falls into the hidden-right-edge branch.
	 */
	public static Dimension dimensionScreenSize = new Dimension(0, 0);

	public static PrintPreviewJPanel printPreviewJPanel;

	public static JPanel northPanel;

	public static JSplitPane splitPane;
	
	public static JScrollPane scrollpaneEdit;
	
	private JPopupMenu popup;

	public static AlgebraEditorJPanel algebraEditorJPanel;
	
	public static LeftMarginJPanel leftMarginJPanel;
	
	public static StatusBarJPanel statusBarJPanel;

	public static JMenuItem menuItem_Save;

	public static JMenuItem menuItem_LastFilesSaved00 = new JMenuItem("");
	public static JMenuItem menuItem_LastFilesSaved01 = new JMenuItem("");
	public static JMenuItem menuItem_LastFilesSaved02 = new JMenuItem("");
	public static JMenuItem menuItem_LastFilesSaved03 = new JMenuItem("");
	/**
	 * Four slots, the same count as menuItem_LastFilesSaved00 to 03.
	 */
	public static File[] fArrayLastFilesSaved = new File[4];
	
	public static JMenuItem menuItem_print;

	public static JMenuItem menuItem_printpreview;

	public static JMenuItem menuItem_printsetup;

	public static JMenuItem menuItem_Undo, menuItem_Redo;

	public static JMenuItem menuItem_ListPossibleCalcs;
	public static JMenuItem menuItem_Brackets;

	public static JButton buttonUndo;

	public static JToggleButton buttonFontColorChooser;
	
	public static Dimension oldLargestScrollSizeOfAlgebraEditorJPanel = null;
	
	public static Dimension dimAnalyticMath;
	public static Point ptAnalyticMathLocationRelToScreen;
	
	public static JToggleButton buttonMarkerPen1;
	public static JToggleButton buttonMarkerPenColorChooser;
	
	public static JDialog markerPenColorChooserDialog;
	
	private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor01 = new JButtonColor_markerPenColorChooserDialog()
	, buttonMarkerPenColor02 = new JButtonColor_markerPenColorChooserDialog()
	, buttonMarkerPenColor03 = new JButtonColor_markerPenColorChooserDialog()
	, buttonMarkerPenColor04 = new JButtonColor_markerPenColorChooserDialog()
	, buttonMarkerPenColor05 = new JButtonColor_markerPenColorChooserDialog();
	
	public static Color color_markerPenColor01 = new Color(255, 255, 0)		// yellow marker
	, color_markerPenColor02 = new Color(153, 255, 0)		// green marker
	, color_markerPenColor03 = new Color(0, 204, 255)		// cyan marker
	, color_markerPenColor04 = new Color(255, 102, 255)	// magenta marker
	, color_markerPenColor05 = new Color(0, 0, 0)	// black marker
	;
	
	public static JToggleButton buttonMarkerPenEraser1;
	
	public static JDialog markerPenTipSizeDialog, markerPenEraserTipSizeDialog;
	
	public static JButtonKeyPad buttonBaseline, buttonExponent, buttonSubscript
		, buttonSuperscript, buttonSubscriptSuperscript, buttonRoundBrackets, buttonAbsoluteValueSymbols
		, buttonSquareRoot, buttonFraction, buttonVectorBold, buttonVectorSymbol, buttonBar, buttonHat;
	
	/**
	 * Centres component_D over the part of jFrameParent that lies inside the usable screen area,
	 * which leaves out a taskbar strip at the bottom. component_D must already have its size,
	 * since getSize is read; at 0x0 its corner lands on the centre point. Only its location
	 * changes.
	 */
	public static void centreComponentInJFrame(Component component_D){
		
		Point ptLeftCornerOfComponent_D = new Point();
		
		Dimension dimensionPreferredSize_Component_D = component_D.getSize();	// must use getSize, getPreferredSize is zero
		Dimension dimension_unobscuredPartOfjFrameParent = new Dimension();
		// Margin used by the right-edge and left-edge fallbacks. The final x clamp uses the
		// literal 7, so both must change together.
		final int stdOffsetFromEdgeOfFrame = 7;
		
		// find the places where the tabs of the taskbar may obscure the jFrameParent
		// the bottom of the screen is reserved for the taskbar, which is usually 27 pixels high on a 480x640 screen.
		int ProtectedBottomSpaceForTaskBar = dimensionScreenSize.height*27/480;
		// Only the height is reduced; the usable width stays the full screen width. Example: a
		// 1920x1080 screen reserves 1080*27/480 = 60, leaving a usable area of 1920x1020.
		// Multiplying before dividing keeps the fraction until the end.
		Dimension dimensionScreenMinusProtectedBottomSpaceForTaskBar = (Dimension)dimensionScreenSize.clone();
		dimensionScreenMinusProtectedBottomSpaceForTaskBar.height -= ProtectedBottomSpaceForTaskBar;
		
		
		// find the area of jFrameParent on the screen
		Point ptTopLeftOfjFrameParent = null;
		Dimension dimensionOfjFrameParent = null;
		// getLocationOnScreen throws IllegalComponentStateException when the frame is not showing.
		// The fallback then treats the whole screen, taken from Toolkit rather than
		// dimensionScreenSize, as the frame's area.
		try {
			ptTopLeftOfjFrameParent = jFrameParent.getLocationOnScreen();
			dimensionOfjFrameParent = jFrameParent.getSize();
		} catch (IllegalComponentStateException lcse) {
			ptTopLeftOfjFrameParent = new Point(0,0);
			dimensionOfjFrameParent = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
		}
		
		
		// the used dimension_unobscuredPartOfjFrameParent is different from dimensionOfjFrameParent
		// if any edges of jFrameParent are off the usable screen area;
		// then the centre of component_D needs to be over the centre of the unobscured part
		
		// find the X centre of component_D relative to the unobscured area
		if (ptTopLeftOfjFrameParent.x >= 0 && ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width <= dimensionScreenMinusProtectedBottomSpaceForTaskBar.width) {
			// jFrameParent has no hidden vertical edges
			dimension_unobscuredPartOfjFrameParent.width = dimensionOfjFrameParent.width;
			if (dimensionPreferredSize_Component_D.width <= dimension_unobscuredPartOfjFrameParent.width) {
				// Example: a frame at x=100 and 800 wide with a 300-wide dialog gives 100 + 400 -
				// 150 = 350. Each half rounds down on its own, so odd widths can move the result
				// by one pixel.
				ptLeftCornerOfComponent_D.x = ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width/2 - dimensionPreferredSize_Component_D.width/2;
			}else if (dimensionScreenMinusProtectedBottomSpaceForTaskBar.width/2 - dimensionPreferredSize_Component_D.width/2 > 0) {
				// The dialog is wider than the frame, so it is centred on the usable screen
				// instead. If that would start left of 0, it goes to 0.
				ptLeftCornerOfComponent_D.x = (dimensionScreenMinusProtectedBottomSpaceForTaskBar.width/2 - dimensionPreferredSize_Component_D.width/2);
			}else {
				ptLeftCornerOfComponent_D.x = 0;
			}
		}else if (ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width > dimensionScreenMinusProtectedBottomSpaceForTaskBar.width) {
			// jFrameParent has a hidden right vertical edge
			dimension_unobscuredPartOfjFrameParent.width = (dimensionScreenMinusProtectedBottomSpaceForTaskBar.width - ptTopLeftOfjFrameParent.x);
			// This case is tested before the left-edge one, so a frame that runs past both side
			// edges is handled here, with its visible width taken as the usable width minus x.
			if (dimensionPreferredSize_Component_D.width <= dimension_unobscuredPartOfjFrameParent.width) {
				ptLeftCornerOfComponent_D.x = ptTopLeftOfjFrameParent.x + dimension_unobscuredPartOfjFrameParent.width/2 
						- dimensionPreferredSize_Component_D.width/2;
			}else if ((dimensionScreenMinusProtectedBottomSpaceForTaskBar.width - dimensionPreferredSize_Component_D.width - stdOffsetFromEdgeOfFrame) > 0){
				// Too wide for the visible part, so the dialog is right-aligned 7 pixels in from
				// the usable edge. Example: width 1920 and a 500-wide dialog gives 1920 - 500 - 7
				// = 1413.
				ptLeftCornerOfComponent_D.x = dimensionScreenMinusProtectedBottomSpaceForTaskBar.width - dimensionPreferredSize_Component_D.width - stdOffsetFromEdgeOfFrame;
			}else {
				ptLeftCornerOfComponent_D.x = 0;
			}
		}else if (ptTopLeftOfjFrameParent.x < 0) {
			// jFrameParent has a hidden left vertical edge
			dimension_unobscuredPartOfjFrameParent.width = (ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width);
			// The visible width here is x plus the frame width, counted from screen x 0. Example:
			// x=-200 and 1000 wide leaves 800 visible, so a 300-wide dialog lands at 400 - 150 =
			// 250. The comparison is strict, so an exact fit takes the 7-pixel fallback.
			if (dimensionPreferredSize_Component_D.width < dimension_unobscuredPartOfjFrameParent.width) {
				ptLeftCornerOfComponent_D.x = dimension_unobscuredPartOfjFrameParent.width/2 - dimensionPreferredSize_Component_D.width/2;
			}else{
				ptLeftCornerOfComponent_D.x = 0 + stdOffsetFromEdgeOfFrame;
			}
		}else {
			ptLeftCornerOfComponent_D.x = 0;
		} 
		
		// a final check
		if (ptLeftCornerOfComponent_D.x < 0) {
			// Only a lower bound is applied. A negative x becomes 7, the same margin as
			// stdOffsetFromEdgeOfFrame, while a negative y below becomes 0. Nothing here limits
			// the right or bottom edge.
			ptLeftCornerOfComponent_D.x = 7;
		}
		
		// and now in y
		
		if (ptTopLeftOfjFrameParent.y >= 0 && ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height <= dimensionScreenMinusProtectedBottomSpaceForTaskBar.height) {
			// jFrameParent has no hidden horizontal edges
			dimension_unobscuredPartOfjFrameParent.height = dimensionOfjFrameParent.height;
			if (dimensionPreferredSize_Component_D.height <= dimension_unobscuredPartOfjFrameParent.height) {
				ptLeftCornerOfComponent_D.y = ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height/2 - dimensionPreferredSize_Component_D.height/2;
			}else if (dimensionScreenMinusProtectedBottomSpaceForTaskBar.height/2 - dimensionPreferredSize_Component_D.height/2 > 0) {
				ptLeftCornerOfComponent_D.y = dimensionScreenMinusProtectedBottomSpaceForTaskBar.height/2 - dimensionPreferredSize_Component_D.height/2;
			}else {
				ptLeftCornerOfComponent_D.y = 0;
			}
		}else if (ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height > dimensionScreenMinusProtectedBottomSpaceForTaskBar.height) {
			// jFrameParent has hidden bottom horizontal edges
			dimension_unobscuredPartOfjFrameParent.height = (dimensionScreenMinusProtectedBottomSpaceForTaskBar.height - ptTopLeftOfjFrameParent.y);
			if (dimensionPreferredSize_Component_D.height <= dimension_unobscuredPartOfjFrameParent.height) {
				// Example: usable height 1020 and a frame at y=700, 600 high, leaves 320 visible.
				// A 200-high dialog lands at 700 + 160 - 100 = 760.
				ptLeftCornerOfComponent_D.y = ptTopLeftOfjFrameParent.y + dimension_unobscuredPartOfjFrameParent.height/2 
							- dimensionPreferredSize_Component_D.height/2;
			}else if (dimensionScreenMinusProtectedBottomSpaceForTaskBar.height - dimensionPreferredSize_Component_D.height > 0){
				// Too tall for the visible part, so the dialog's bottom is aligned with the bottom
				// of the usable area. Unlike the x case, there is no 7-pixel margin.
				ptLeftCornerOfComponent_D.y = dimensionScreenMinusProtectedBottomSpaceForTaskBar.height - dimensionPreferredSize_Component_D.height;
			}else {
				ptLeftCornerOfComponent_D.y = 0;
			}
		}else if (ptTopLeftOfjFrameParent.y < 0) {
			// jFrameParent has hidden top horizontal edges
			dimension_unobscuredPartOfjFrameParent.height = (ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height);
			if (dimensionPreferredSize_Component_D.height < dimension_unobscuredPartOfjFrameParent.height) {
				// The visible height is counted from screen y 0, and the dialog is centred in it.
				ptLeftCornerOfComponent_D.y = dimension_unobscuredPartOfjFrameParent.height/2 - dimensionPreferredSize_Component_D.height/2;
			}else{
				ptLeftCornerOfComponent_D.y = 0;
			}
		}else {
			ptLeftCornerOfComponent_D.y = 0;
		} 
		// a final check
		if (ptLeftCornerOfComponent_D.y < 0) {
			ptLeftCornerOfComponent_D.y = 0;
		}
		
		// and now show the component_D in its final location
		component_D.setLocation(ptLeftCornerOfComponent_D);
		ptLeftCornerOfComponent_D = null;
		dimensionPreferredSize_Component_D = null;
		dimension_unobscuredPartOfjFrameParent = null;
		ProtectedBottomSpaceForTaskBar = -1;
	}
	
	
	/**
	 * Places a find dialog. x is placed exactly as in centreComponentInJFrame. In y each centred
	 * result is moved down by half the dialog height plus 32, so the dialog's top sits 32 pixels
	 * below the centre of the reference area. Cases that fall to 0 get no shift.
	 */
	public static void setLocationForFindDialog(Component component_D){
		
		// this method is different to centreComponentInJFrame in that it must not cover
		// the select complete area, and must appear BELOW the select complete area
		
		Point ptLeftCornerOfComponent_D = new Point();
		
		Dimension dimensionPreferredSize_Component_D = component_D.getSize();	// must use getSize, getPreferredSize is zero
		Dimension dimension_unobscuredPartOfjFrameParent = new Dimension();
		final int stdOffsetFromEdgeOfFrame = 7;
		
		// find the places where the tabs of the taskbar may obscure the jFrameParent
		// the bottom of the screen is reserved for the taskbar, which is usually 27 pixels high on a 480x640 screen.
		int ProtectedBottomSpaceForTaskBar = dimensionScreenSize.height*27/480;
		Dimension dimensionScreenMinusProtectedBottomSpaceForTaskBar = (Dimension)dimensionScreenSize.clone();
		dimensionScreenMinusProtectedBottomSpaceForTaskBar.height -= ProtectedBottomSpaceForTaskBar;
		
		
		// find the area of jFrameParent on the screen
		Point ptTopLeftOfjFrameParent = null;
		Dimension dimensionOfjFrameParent = null;
		try {
			ptTopLeftOfjFrameParent = jFrameParent.getLocationOnScreen();
			dimensionOfjFrameParent = jFrameParent.getSize();
		} catch (IllegalComponentStateException lcse) {
			ptTopLeftOfjFrameParent = new Point(0,0);
			dimensionOfjFrameParent = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
		}
		
		
		// the used dimension_unobscuredPartOfjFrameParent is different from dimensionOfjFrameParent
		// if any edges of jFrameParent are off the usable screen area;
		// then the centre of component_D needs to be over the centre of the unobscured part
		
		// find the X centre of component_D relative to the unobscured area
		if (ptTopLeftOfjFrameParent.x >= 0 && ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width <= dimensionScreenMinusProtectedBottomSpaceForTaskBar.width) {
			// jFrameParent has no hidden vertical edges
			dimension_unobscuredPartOfjFrameParent.width = dimensionOfjFrameParent.width;
			if (dimensionPreferredSize_Component_D.width <= dimension_unobscuredPartOfjFrameParent.width) {
				// x placement here is identical to centreComponentInJFrame; only y differs.
				ptLeftCornerOfComponent_D.x = ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width/2 - dimensionPreferredSize_Component_D.width/2;
			}else if (dimensionScreenMinusProtectedBottomSpaceForTaskBar.width/2 - dimensionPreferredSize_Component_D.width/2 > 0) {
				ptLeftCornerOfComponent_D.x = (dimensionScreenMinusProtectedBottomSpaceForTaskBar.width/2 - dimensionPreferredSize_Component_D.width/2);
			}else {
				ptLeftCornerOfComponent_D.x = 0;
			}
		}else if (ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width > dimensionScreenMinusProtectedBottomSpaceForTaskBar.width) {
			// jFrameParent has a hidden right vertical edge
			dimension_unobscuredPartOfjFrameParent.width = (dimensionScreenMinusProtectedBottomSpaceForTaskBar.width - ptTopLeftOfjFrameParent.x);
			if (dimensionPreferredSize_Component_D.width <= dimension_unobscuredPartOfjFrameParent.width) {
				ptLeftCornerOfComponent_D.x = ptTopLeftOfjFrameParent.x + dimension_unobscuredPartOfjFrameParent.width/2 
						- dimensionPreferredSize_Component_D.width/2;
			}else if ((dimensionScreenMinusProtectedBottomSpaceForTaskBar.width - dimensionPreferredSize_Component_D.width - stdOffsetFromEdgeOfFrame) > 0){
				ptLeftCornerOfComponent_D.x = dimensionScreenMinusProtectedBottomSpaceForTaskBar.width - dimensionPreferredSize_Component_D.width - stdOffsetFromEdgeOfFrame;
			}else {
				ptLeftCornerOfComponent_D.x = 0;
			}
		}else if (ptTopLeftOfjFrameParent.x < 0) {
			// jFrameParent has a hidden left vertical edge
			dimension_unobscuredPartOfjFrameParent.width = (ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width);
			if (dimensionPreferredSize_Component_D.width < dimension_unobscuredPartOfjFrameParent.width) {
				ptLeftCornerOfComponent_D.x = dimension_unobscuredPartOfjFrameParent.width/2 - dimensionPreferredSize_Component_D.width/2;
			}else{
				ptLeftCornerOfComponent_D.x = 0 + stdOffsetFromEdgeOfFrame;
			}
		}else {
			ptLeftCornerOfComponent_D.x = 0;
		} 
		
		// a final check
		if (ptLeftCornerOfComponent_D.x < 0) {
			ptLeftCornerOfComponent_D.x = 7;
		}
		
		// and now in y
		
		if (ptTopLeftOfjFrameParent.y >= 0 && ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height <= dimensionScreenMinusProtectedBottomSpaceForTaskBar.height) {
			// jFrameParent has no hidden horizontal edges
			dimension_unobscuredPartOfjFrameParent.height = dimensionOfjFrameParent.height;
			if (dimensionPreferredSize_Component_D.height <= dimension_unobscuredPartOfjFrameParent.height) {
				ptLeftCornerOfComponent_D.y = ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height/2 - dimensionPreferredSize_Component_D.height/2;
				// Example: a frame at y=100 and 800 high with a 200-high dialog gives a centred
				// top of 100 + 400 - 100 = 400. The shift then gives 400 + 100 + 32 = 532, which
				// is 32 below the frame centre at 500.
				ptLeftCornerOfComponent_D.y = ptLeftCornerOfComponent_D.y + dimensionPreferredSize_Component_D.height/2 + 32;
			}else if (dimensionScreenMinusProtectedBottomSpaceForTaskBar.height/2 - dimensionPreferredSize_Component_D.height/2 > 0) {
				ptLeftCornerOfComponent_D.y = dimensionScreenMinusProtectedBottomSpaceForTaskBar.height/2 - dimensionPreferredSize_Component_D.height/2;
				ptLeftCornerOfComponent_D.y = ptLeftCornerOfComponent_D.y + dimensionPreferredSize_Component_D.height/2 + 32;
			}else {
				ptLeftCornerOfComponent_D.y = 0;
			}
		}else if (ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height > dimensionScreenMinusProtectedBottomSpaceForTaskBar.height) {
			// jFrameParent has hidden bottom horizontal edges
			dimension_unobscuredPartOfjFrameParent.height = (dimensionScreenMinusProtectedBottomSpaceForTaskBar.height - ptTopLeftOfjFrameParent.y);
			if (dimensionPreferredSize_Component_D.height <= dimension_unobscuredPartOfjFrameParent.height) {
				ptLeftCornerOfComponent_D.y = ptTopLeftOfjFrameParent.y + dimension_unobscuredPartOfjFrameParent.height/2 
							- dimensionPreferredSize_Component_D.height/2;
				ptLeftCornerOfComponent_D.y = ptLeftCornerOfComponent_D.y + dimensionPreferredSize_Component_D.height/2 + 32;
			}else if (dimensionScreenMinusProtectedBottomSpaceForTaskBar.height - dimensionPreferredSize_Component_D.height > 0){
				ptLeftCornerOfComponent_D.y = dimensionScreenMinusProtectedBottomSpaceForTaskBar.height - dimensionPreferredSize_Component_D.height;
				ptLeftCornerOfComponent_D.y = ptLeftCornerOfComponent_D.y + dimensionPreferredSize_Component_D.height/2 + 32;
			}else {
				ptLeftCornerOfComponent_D.y = 0;
			}
		}else if (ptTopLeftOfjFrameParent.y < 0) {
			// jFrameParent has hidden top horizontal edges
			dimension_unobscuredPartOfjFrameParent.height = (ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height);
			if (dimensionPreferredSize_Component_D.height < dimension_unobscuredPartOfjFrameParent.height) {
				ptLeftCornerOfComponent_D.y = dimension_unobscuredPartOfjFrameParent.height/2 - dimensionPreferredSize_Component_D.height/2;
				ptLeftCornerOfComponent_D.y = ptLeftCornerOfComponent_D.y + dimensionPreferredSize_Component_D.height/2 + 32;
			}else{
				ptLeftCornerOfComponent_D.y = 0;
			}
		}else {
			ptLeftCornerOfComponent_D.y = 0;
		} 
		// a final check
		if (ptLeftCornerOfComponent_D.y < 0) {
			ptLeftCornerOfComponent_D.y = 0;
		}
		
		// and now show the component_D in its final location
		component_D.setLocation(ptLeftCornerOfComponent_D);
		ptLeftCornerOfComponent_D = null;
		dimensionPreferredSize_Component_D = null;
		dimension_unobscuredPartOfjFrameParent = null;
		ProtectedBottomSpaceForTaskBar = -1;
	}
	
	
	
	/**
	 * Places a replace dialog. In x, every case except the last is moved right by half the dialog
	 * width plus 32, so when centred its left edge sits 32 pixels right of the centre. In y only
	 * the screen-centred fallback of the first case gets the find dialog's downward shift; every
	 * other y matches centreComponentInJFrame.
	 */
	public static void setLocationForReplaceDialog(Component component_D){
		
		// this method is different to centreComponentInJFrame in that it must not cover
		// the select complete area, and must appear BELOW to the right of the select complete area
		
		Point ptLeftCornerOfComponent_D = new Point();
		
		Dimension dimensionPreferredSize_Component_D = component_D.getSize();	// must use getSize, getPreferredSize is zero
		Dimension dimension_unobscuredPartOfjFrameParent = new Dimension();
		final int stdOffsetFromEdgeOfFrame = 7;
		
		// find the places where the tabs of the taskbar may obscure the jFrameParent
		// the bottom of the screen is reserved for the taskbar, which is usually 27 pixels high on a 480x640 screen.
		int ProtectedBottomSpaceForTaskBar = dimensionScreenSize.height*27/480;
		Dimension dimensionScreenMinusProtectedBottomSpaceForTaskBar = (Dimension)dimensionScreenSize.clone();
		dimensionScreenMinusProtectedBottomSpaceForTaskBar.height -= ProtectedBottomSpaceForTaskBar;
		
		
		// find the area of jFrameParent on the screen
		Point ptTopLeftOfjFrameParent = null;
		Dimension dimensionOfjFrameParent = null;
		try {
			ptTopLeftOfjFrameParent = jFrameParent.getLocationOnScreen();
			dimensionOfjFrameParent = jFrameParent.getSize();
		} catch (IllegalComponentStateException lcse) {
			ptTopLeftOfjFrameParent = new Point(0,0);
			dimensionOfjFrameParent = new Dimension(Toolkit.getDefaultToolkit().getScreenSize());
		}
		
		
		// the used dimension_unobscuredPartOfjFrameParent is different from dimensionOfjFrameParent
		// if any edges of jFrameParent are off the usable screen area;
		// then the centre of component_D needs to be over the centre of the unobscured part
		
		// find the X centre of component_D relative to the unobscured area
		if (ptTopLeftOfjFrameParent.x >= 0 && ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width <= dimensionScreenMinusProtectedBottomSpaceForTaskBar.width) {
			// jFrameParent has no hidden vertical edges
			dimension_unobscuredPartOfjFrameParent.width = dimensionOfjFrameParent.width;
			if (dimensionPreferredSize_Component_D.width <= dimension_unobscuredPartOfjFrameParent.width) {
				ptLeftCornerOfComponent_D.x = ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width/2 - dimensionPreferredSize_Component_D.width/2;
				// Example: a frame at x=100 and 800 wide with a 300-wide dialog gives a centred x
				// of 350. The shift then gives 350 + 150 + 32 = 532, which is 32 right of the
				// frame centre at 500.
				ptLeftCornerOfComponent_D.x = ptLeftCornerOfComponent_D.x + dimensionPreferredSize_Component_D.width/2 + 32;
			}else {
				if (dimensionScreenMinusProtectedBottomSpaceForTaskBar.width/2 - dimensionPreferredSize_Component_D.width/2 > 0) {
					ptLeftCornerOfComponent_D.x = (dimensionScreenMinusProtectedBottomSpaceForTaskBar.width/2 - dimensionPreferredSize_Component_D.width/2);
				}else {
					ptLeftCornerOfComponent_D.x = 0;
				}
				// The shift comes after the fallback, so even a dialog clamped to 0 starts at half
				// its width plus 32.
				ptLeftCornerOfComponent_D.x = ptLeftCornerOfComponent_D.x + dimensionPreferredSize_Component_D.width/2 + 32;
			}
		}else if (ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width > dimensionScreenMinusProtectedBottomSpaceForTaskBar.width) {
			// jFrameParent has a hidden right vertical edge
			dimension_unobscuredPartOfjFrameParent.width = (dimensionScreenMinusProtectedBottomSpaceForTaskBar.width - ptTopLeftOfjFrameParent.x);
			if (dimensionPreferredSize_Component_D.width <= dimension_unobscuredPartOfjFrameParent.width) {
				ptLeftCornerOfComponent_D.x = ptTopLeftOfjFrameParent.x + dimension_unobscuredPartOfjFrameParent.width/2 
						- dimensionPreferredSize_Component_D.width/2;
				ptLeftCornerOfComponent_D.x = ptLeftCornerOfComponent_D.x + dimensionPreferredSize_Component_D.width/2 + 32;
			}else {
				if ((dimensionScreenMinusProtectedBottomSpaceForTaskBar.width - dimensionPreferredSize_Component_D.width - stdOffsetFromEdgeOfFrame) > 0){
					ptLeftCornerOfComponent_D.x = dimensionScreenMinusProtectedBottomSpaceForTaskBar.width - dimensionPreferredSize_Component_D.width - stdOffsetFromEdgeOfFrame;
				}else {
					ptLeftCornerOfComponent_D.x = 0;
				}
				// After right-aligning 7 pixels in from the usable edge, this moves the dialog
				// further right by half its width plus 32.
				ptLeftCornerOfComponent_D.x = ptLeftCornerOfComponent_D.x + dimensionPreferredSize_Component_D.width/2 + 32;
			}
		}else if (ptTopLeftOfjFrameParent.x < 0) {
			// jFrameParent has a hidden left vertical edge
			dimension_unobscuredPartOfjFrameParent.width = (ptTopLeftOfjFrameParent.x + dimensionOfjFrameParent.width);
			if (dimensionPreferredSize_Component_D.width < dimension_unobscuredPartOfjFrameParent.width) {
				ptLeftCornerOfComponent_D.x = dimension_unobscuredPartOfjFrameParent.width/2 - dimensionPreferredSize_Component_D.width/2;
				ptLeftCornerOfComponent_D.x = ptLeftCornerOfComponent_D.x + dimensionPreferredSize_Component_D.width/2 + 32;
			}else{
				ptLeftCornerOfComponent_D.x = 0 + stdOffsetFromEdgeOfFrame;
				ptLeftCornerOfComponent_D.x = ptLeftCornerOfComponent_D.x + dimensionPreferredSize_Component_D.width/2 + 32;
			}
		}else {
			ptLeftCornerOfComponent_D.x = 0;
		} 
		
		// a final check
		if (ptLeftCornerOfComponent_D.x < 0) {
			ptLeftCornerOfComponent_D.x = 7;
		}
		
		// and now in y
		
		if (ptTopLeftOfjFrameParent.y >= 0 && ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height <= dimensionScreenMinusProtectedBottomSpaceForTaskBar.height) {
			// jFrameParent has no hidden horizontal edges
			dimension_unobscuredPartOfjFrameParent.height = dimensionOfjFrameParent.height;
			if (dimensionPreferredSize_Component_D.height <= dimension_unobscuredPartOfjFrameParent.height) {
				// Unlike in the find dialog, this case has no downward shift, so the dialog is
				// centred vertically on the frame.
				ptLeftCornerOfComponent_D.y = ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height/2 - dimensionPreferredSize_Component_D.height/2;
			}else if (dimensionScreenMinusProtectedBottomSpaceForTaskBar.height/2 - dimensionPreferredSize_Component_D.height/2 > 0) {
				ptLeftCornerOfComponent_D.y = dimensionScreenMinusProtectedBottomSpaceForTaskBar.height/2 - dimensionPreferredSize_Component_D.height/2;
				ptLeftCornerOfComponent_D.y = ptLeftCornerOfComponent_D.y + dimensionPreferredSize_Component_D.height/2 + 32;
			}else {
				ptLeftCornerOfComponent_D.y = 0;
			}
		}else if (ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height > dimensionScreenMinusProtectedBottomSpaceForTaskBar.height) {
			// jFrameParent has hidden bottom horizontal edges
			dimension_unobscuredPartOfjFrameParent.height = (dimensionScreenMinusProtectedBottomSpaceForTaskBar.height - ptTopLeftOfjFrameParent.y);
			if (dimensionPreferredSize_Component_D.height <= dimension_unobscuredPartOfjFrameParent.height) {
				ptLeftCornerOfComponent_D.y = ptTopLeftOfjFrameParent.y + dimension_unobscuredPartOfjFrameParent.height/2 
							- dimensionPreferredSize_Component_D.height/2;
			}else if (dimensionScreenMinusProtectedBottomSpaceForTaskBar.height - dimensionPreferredSize_Component_D.height > 0){
				ptLeftCornerOfComponent_D.y = dimensionScreenMinusProtectedBottomSpaceForTaskBar.height - dimensionPreferredSize_Component_D.height;
			}else {
				ptLeftCornerOfComponent_D.y = 0;
			}
		}else if (ptTopLeftOfjFrameParent.y < 0) {
			// jFrameParent has hidden top horizontal edges
			dimension_unobscuredPartOfjFrameParent.height = (ptTopLeftOfjFrameParent.y + dimensionOfjFrameParent.height);
			if (dimensionPreferredSize_Component_D.height < dimension_unobscuredPartOfjFrameParent.height) {
				ptLeftCornerOfComponent_D.y = dimension_unobscuredPartOfjFrameParent.height/2 - dimensionPreferredSize_Component_D.height/2;
			}else{
				ptLeftCornerOfComponent_D.y = 0;
			}
		}else {
			ptLeftCornerOfComponent_D.y = 0;
		} 
		// a final check
		if (ptLeftCornerOfComponent_D.y < 0) {
			ptLeftCornerOfComponent_D.y = 0;
		}
		
		// and now show the component_D in its final location
		component_D.setLocation(ptLeftCornerOfComponent_D);
		ptLeftCornerOfComponent_D = null;
		dimensionPreferredSize_Component_D = null;
		dimension_unobscuredPartOfjFrameParent = null;
		ProtectedBottomSpaceForTaskBar = -1;
	}
	
	
	
	
	/**
	 * A modal message parented to this frame; it blocks until dismissed.
	 */
	public void showWrongFileTypeDlg() {
		JOptionPane.showMessageDialog(this,
				"Incorrect file type chosen.  All data files created by\n" +
				"this program must have a .math extension.",
				"Incorrect File Type", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Runs only when the garbage collector finalizes an instance, and at most once. Most fields
	 * cleared here are static and shared by the whole class, so afterwards jFrameParent and
	 * dimensionScreenSize are null and the placement methods above throw NullPointerException.
	 */
	@Override
	protected void finalize() {	
		classLoader = null;

		// Streams are closed before their references are dropped below; the other way round would
		// leave them open with nothing left to reach them.
		closeAllStreams();

		file = null;
		fis = null;
		ois = null;
		fos = null;
		oos = null;
		
		oldLargestScrollSizeOfAlgebraEditorJPanel = null;
		dimAnalyticMath = null;		
		ptAnalyticMathLocationRelToScreen = null;
		fPresentOpenedFile = null;
		
		fLastFileSaved = null;
		
		sPresentTitleExcludingEndBracket = null;
		
		jFrameParent = null;
		
		dimensionScreenSize = null;
		
		popup = null;
		
		menuFile = null;
		lastFilesSavedMenu = null;
		
		fArrayLastFilesSaved = null;
		
		menuItem_Save = null;
		
		menuItem_LastFilesSaved00 = null;
		menuItem_LastFilesSaved01 = null;
		menuItem_LastFilesSaved02 = null;
		menuItem_LastFilesSaved03 = null;
		
		menuItem_print = null;
		
		menuItem_printpreview = null;
		
		menuItem_printsetup = null;
		
		menuItem_Undo = null;
		menuItem_Redo = null;
		
		menuItem_ListPossibleCalcs = null;
		menuItem_Brackets = null;
		
		buttonUndo = null;
		buttonFontColorChooser = null;
		
		buttonMarkerPen1 = null;
		buttonMarkerPenColorChooser = null;
		
		markerPenColorChooserDialog = null;
		buttonMarkerPenColor01 = null;
		buttonMarkerPenColor02 = null;
		buttonMarkerPenColor03 = null;
		buttonMarkerPenColor04 = null;
		buttonMarkerPenColor05 = null;
		
		color_markerPenColor01 = null;
		color_markerPenColor02 = null;
		color_markerPenColor03 = null;
		color_markerPenColor04 = null;
		color_markerPenColor05 = null;
		
		buttonMarkerPenEraser1 = null;
		
		markerPenTipSizeDialog = null;
		markerPenEraserTipSizeDialog = null;
		
		buttonListAutoCalculations = null;
		
		buttonBaseline = null;
		buttonExponent = null;
		buttonSubscript = null;
		buttonSuperscript = null;
		buttonSubscriptSuperscript = null;
		
		buttonRoundBrackets = null;
		buttonAbsoluteValueSymbols = null;
		buttonSquareRoot = null;
		buttonFraction = null;
		
		buttonBar = null;
		buttonHat = null;
		buttonBullet = null;
		buttonVectorBold = null;
		buttonVectorSymbol = null;
		buttonDot = null;
		buttonDoubleDot = null;
		buttonOpenCircle = null;
		buttonSinglePrime = null;
		buttonDoublePrime = null;
		buttonTilde = null;
		buttonPartialDerivative = null;
		
		buttonThetaSmall_Basic = null;
		buttonThetaSmall = null;
		buttonPiSmall_Basic = null;
		buttonPiSmall = null;
		
		buttonMultiplication = null;
		buttonNotEqualTo = null;
		buttonApproximatelyEqualTo = null;
		buttonLessThanOrEqualTo = null;
		buttonGreaterThanOrEqualTo = null;
		
		buttonGrad = null;
		buttonSingleOrdinaryIntegral = null;
		buttonSigmaSummation = null;
		buttonPiProduct = null;
		
		togglebuttonDegOrRad = null;
		
		buttonClear = null;
		buttonEqual = null;
		
		buttonAlphaSmall = null;
		buttonBetaSmall = null;
		buttonGammaSmall = null;
		buttonDeltaSmall = null;
		buttonEpsilonSmall = null;
		buttonZetaSmall = null;
		buttonEtaSmall = null;
		buttonIotaSmall = null;
		buttonKappaSmall = null;
		buttonLambdaSmall = null;
		buttonMuSmall = null;
		buttonNuSmall = null;
		buttonXiSmall = null;
		buttonOmicronSmall = null;
		buttonRhoSmall = null;
		buttonSigmaSmall = null;
		buttonTauSmall = null;
		buttonUpsilonSmall = null;
		buttonPhiForm1Small = null;
		buttonPhiForm2Small = null;
		buttonChiSmall = null;
		buttonPsiSmall = null;
		buttonOmegaSmall = null;
		
		buttonGammaCapital = null;
		buttonDeltaCapital = null;
		buttonThetaCapital = null;
		buttonLambdaCapital = null;
		buttonXiCapital = null;
		buttonPiCapital = null;
		buttonSigmaCapital = null;
		buttonPhiCapital = null;
		buttonPsiCapital = null;
		buttonOmegaCapital = null;
		
		buttonhLine = null;
		
		tabbedPaneMathFunctionsAndSymbols = null;
		
		
		javaLAFRadioMenuItem = null;
		macintoshLAFRadioMenuItem = null;
		motifLAFRadioMenuItem = null;
		windowsLAFRadioMenuItem = null;
		radioMenuItemLineWrap = null;
		radioMenuItem_SameBaseAddExponents = null;
		radioMenuItem_BasicFunctionRecognition = null;
		radioMenuItemEqualsMode = null;
		radioMenuItemReplaceMode = null;
		
		tabbedPaneHelpPlot = null;
		
		printPreviewJPanel = null;
		
		northPanel = null;
		
		splitPane = null;
		
		scrollpaneEdit = null;
		
		algebraEditorJPanel = null;
		
		leftMarginJPanel = null;
		
		statusBarJPanel = null;
	}


	private int iCount = 0;

	public static ClassLoader classLoader;
	private boolean bSplashScreenCreated = false;
	
	private File fSaved;

	private boolean bPlotsWereLoaded;
	private boolean bSuccessOpenDocument = false;
	private int iYesNoCancel_OpenLastWorkspaceDialog;
	private AlgebraDoc algebraDocOpenDocument;
	private PlotDoc plotDocAtIndexi;
	
}
