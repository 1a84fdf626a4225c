import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuListener;

/**
 * Main window of the program. Declares the shared state for the main window:
 * licence and registration values, menus, toolbar and keypad buttons, marker pen
 * settings, file and print state, and plot flags.
 */
public class AnalyticMath extends JFrame implements ActionListener, MenuListener,
  AdjustmentListener, ListSelectionListener, MouseMotionListener
{
  /**
   * One field serves loops across the class. A loop that uses it must not call code that also
   * loops on it before it finishes, or the outer loop's count is overwritten.
   */
  private int iLoopIndex; //for all widespread use

  public int iIndexOfFirstPlotInUse;
  public int iIndexOfLastPlotInUse;

  /**
   * sPROGRAM_NAME also feeds sPresentTitleExcludingEndBracket, so renaming it changes the window
   * title.
   */
  public final static String sPROGRAM_NAME = "AnalyticMath";
  public final static String sFILE_EXTENSION = ".math";

  /**
   * The licence, run-count and registration values are static, so every AnalyticMath instance
   * shares one copy.
   */
  public static boolean bUserAcceptedLicenceAgreement = false;
  private AcceptDeclineLicenceAgreement_Dlg acceptDeclineLicenceAgreement_Dlg;

  private boolean bThisIsAJARInstallation = true;
  public static int iNumberOfTimesThisProgramHasBeenRun   = 0;
  /**
   * iNumberOfTimesUserHasPressedPlot is an int, so it can never exceed Integer.MAX_VALUE, and a
   * cap at this value cannot be passed by that count.
   */
  public static int iMAX_PLOTS_ALLOWED_IN_TRIAL_PERIOD    = Integer.MAX_VALUE; //Currently no limit to the number of plots allowed in the trial period.
  public static int iNumberOfTimesUserHasPressedPlot      = 0;
  public static boolean bCustomerHasPaidLicenceFee        = false;
  public static String  sNameOfRegisteredUser             = "    Not reg.";
  public static String  sLicenceNumberOfRegisteredUser    = "    None";

  public static String sPayURL        = "http://www.vendor-site.example/purchase";
  public static String sDonateURL     = "http://www.vendor-site.example/donate";
  public static String sProgramPrice  = "$00.00";
  public static String sDownloadDemosURL = "http://www.vendor-site.example";

  private long lStartTimeForSplashScreen = 0;

  //Enable/disable states of main menu and toolbar items:
  public static boolean b_menuFile_EnableDisableState;
  public static boolean b_buttonNew_EnableDisableState, b_buttonOpen_EnableDisableState,
                        b_buttonPrint_EnableDisableState, b_buttonSave_EnableDisableState;

  private JEditorPane ePaneHelp;

  //User interface:
  //Adjustments for changed display resolution from 800 by 600:
  public static double dResFactorX = java.lang.Math.max(
                                       Toolkit.getDefaultToolkit().getScreenSize().width/800
                                     , 1.0);
  /**
   * Both factors use int division before the max: getScreenSize() gives int width and height, so
   * 1280/800 gives 1 and 1600/800 gives 2, never 1.6. Any screen at or below 800 by 600 also gives
   * 1.0, so these factors never shrink the layout. They are computed once, when the class loads,
   * and do not follow later resolution changes.
   */
  public static double dResFactorY = java.lang.Math.max(
                                       Toolkit.getDefaultToolkit().getScreenSize().height/600
                                     , 1.0);
  public final static String sMETAL        = "javax.swing.plaf.metal.MetalLookAndFeel";
  public final static String sMACINTOSH    = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
  public final static String sMOTIF        = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
  public final static String sWINDOWS      = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
  /**
   * Holds one of the four class names above, with Metal as the starting choice.
   */
  public static String sCurrentLookAndFeel = sMETAL; //for default

  private boolean bInAnalyticMathConstructor = false;
  private boolean bInOpenDocument            = false;

  public static boolean bAnalyticMathHasFocus = true;

  //A light blue:
  public static Color color_LightBlue = new Color(194, 194, 233);

  private MyJFileChooser fChooserSaveAs;

  //The menu bar:
  public static JMenu menuFile;
  public static JMenu menuEdit;
  public static JMenu menuSearch;
  public static JMenu menuPreferences;
  public static JMenu menuPlot;
  public static JMenu menuInfo;
  public static JMenu menuPurchase;
  public static JMenu lastFilesSavedMenu;

  //Horizontal and vertical scroll bars:
  public static JScrollBar sbHorizScrollBar;
  public static JScrollBar sbVerticalScrollBar;
  private boolean bLeftMouseButtonPressedOnHorizontalScrollBar = false;

  public static JButton buttonListAutoCalculations;
  public static Color NORMAL_FOREGOUND_BUTTON_COLOR;

  public static JList listAutoCalculations;
  public static JTextArea taErrorMessages;

  //Name for an empty CalculationInfo object:
  public static CalculationInfo emptyCalculationInfo = new CalculationInfo("", null, null, null, null, null);

  /**
   * The title is this prefix followed by sBRACKET or sSTARBRACKET. For example, " AnalyticMath
   * [Untitled" + "*]" gives " AnalyticMath  [Untitled*]". The closing bracket stays off this field
   * because one of those two endings supplies it.
   */
  public static String sPresentTitleExcludingEndBracket = " " + sPROGRAM_NAME + "  [Untitled";
  public final static String sBRACKET = "]";
  /**
   * Differs from sBRACKET only by the leading '*'.
   */
  public final static String sSTARBRACKET = "*]";

  public static boolean bDocHasBeenModifiedSinceLastSave = false;

  public static boolean bPresentDocumentHasBeenSavedUsingSaveAs = false;

  public static JRadioButtonMenuItem jRadioButtonMenuItem_PlotLineWidth_Thin,
                                     jRadioButtonMenuItem_PlotLineWidth_Thick;

  private JRadioButtonMenuItem javaLAFRadioMenuItem,
                               macintoshLAFRadioMenuItem,
                               motifLAFRadioMenuItem,
                               windowsLAFRadioMenuItem;

  public static JRadioButtonMenuItem radioMenuItemLineWrap,
                                     radioMenuItem_SameBaseAddExponents,
                                     radioMenuItem_BasicFunctionRecognition,
                                     radioMenuItemEqualsMode, radioMenuItemReplaceMode;

  public JRadioButtonMenuItem radioMenuItemShowTipOfTheDayDlg;

  public static boolean bLineWrap                     = false;

  public static boolean bLastFileWorkedOnWasUntitled  = true;
  public static boolean bRadOn                        = true;
  public static boolean bEqualsMode                   = false;
  public static boolean bSameBaseAddExponents         = true;
  public static boolean bBasicFunctionRecognition     = false;
  public static boolean bShowTipOfTheDayDlg           = true;

  public TipOfTheDay_Dlg tipOfTheDay_Dlg;

  //File reading:
  private static File                          file;
  private static FileInputStream               fis;
  private static ProgressMonitorInputStream    monitor;
  private static ObjectInputStream             ois;

  //File writing:
  private static FileOutputStream    fos;
  private static ObjectOutputStream  oos;

  private File fFileOpened;
  private File fFileToOpen;

  public static File   fPresentOpenedFile;
  public       File   fFileToOpenFrom_openDocument;

  private File fLastFileSaved;

  private int iLastExpLevel = 0;

  public static JFrame jFrameParent;

  public static AnalyticMath analyticMath;

  private JWindow jWinSplashScreen                     = null;
  public  JWindow jWinLoading                         = null;

  /**
   * Starts at 0 by 0, so any size derived from it before it is set is zero too.
   */
  public static Dimension dimensionScreenSize                       = new Dimension(0, 0);

  private boolean bDone = false;

  private Book book;
  public static PrintPreviewJPanel printPreviewJPanel;

  public static JMenuBar mbar;
  public static JToolBar toolBarEdit;

  public static JPanel northPanel;

  public static JSplitPane splitPane;

  public static JScrollPane scrollpaneEdit;
  private JPopupMenu popup;
  public static AlgebraEditorJPanel algebraEditorJPanel;
  public static LeftMarginJPanel leftMarginJPanel;
  public static StatusBarJPanel statusBarJPanel;

  //Plotting:
  public static PlotJPanel plotJPanel;

  public Find_Dlg find_Dlg;
  public Replace_Dlg replace_Dlg;

  public static JMenuItem menuItem_Save;
  /**
   * Each of the four items starts with empty text.
   */
  public static JMenuItem menuItem_LastFilesSaved00                   = new JMenuItem("");
  public static JMenuItem menuItem_LastFilesSaved01                   = new JMenuItem("");
  public static JMenuItem menuItem_LastFilesSaved02                   = new JMenuItem("");
  public static JMenuItem menuItem_LastFilesSaved03                   = new JMenuItem("");
  /**
   * Slot i pairs with menuItem_LastFilesSaved0i, so the four slots and four items must stay in
   * step. The slots start null and the items start with empty text.
   */
  public static File[]    fArrayLastFilesSaved                        = new File[4];//capped at four.

  public static JMenuItem menuItem_print;
  public static JMenuItem menuItem_printpreview;
  public static JMenuItem menuItem_printsetup;

  private PageFormat pageFormat;
  public static boolean bPrintPreviewJPanelShowing = false;

  public static String sPrint   = null;

  //Used to determine whether user clicked OK in a printer dialog to continue to print:
  private boolean bUserClickedOKInPrintDialog = false;

  private PrinterJob printJob;

  //By default, print the plots to be 10cm wide and 10cm high.
  public double dPlotWidthInInches                   = 3.937;
  /**
   * Both sizes are held in inches whatever unit the user views. 3.937 in × 2.54 gives 9.99998 cm,
   * the 10 cm default named above.
   */
  public double dPlotHeightInInches                  = 3.937;
  /**
   * This only chooses the unit shown to the user; dPlotWidthInInches and dPlotHeightInInches hold
   * inches either way.
   */
  public boolean bUserPrefersPrintSizeViewedInCentimetres  = true; //false => prefer inches

  public boolean bActionHasBeenProcessed  = false;

  public static JMenuItem menuItem_Undo;
  public static JMenuItem menuItem_Redo;
  public static JMenuItem menuItem_ListPossibleCalcs;
  public static JMenuItem menuItem_Brackets;
  public static JMenuItem menuItem_Cut;
  public static JMenuItem menuItem_Copy;
  private   JMenuItem menuItem_Paste;
  public static JMenuItem menuItem_Delete;
  private   JMenuItem menuItem_RemoveExcessSpaceAtTopOfScreen;
  public static JMenuItem menuItem_SelectAll;

  public static JMenuItem menuItem_ToggleBookmark;
  public static JMenuItem menuItem_NextBookmark;
  public static JMenuItem menuItem_PreviousBookmark;
  public static JMenuItem menuItem_ClearAllBookmarks;

  public static JMenuItem menuItem_MatchBracket;

  /**
   * bRadOn starts true, so radians is the starting angle mode for this pair of items.
   */
  public static JRadioButtonMenuItem radioMenuItemDeg = new JRadioButtonMenuItem("Deg");
  public static JRadioButtonMenuItem radioMenuItemRad = new JRadioButtonMenuItem("Rad");

  public static String sPlotType = "OpenAxesPlot";

  public JMenuItem menuItem_Find, menuItem_Replace;
  /**
   * Each selected label swaps the three leading spaces of its unselected form for a bullet
   * operator (U+2219) and two spaces, so the label text starts at the same place. Keep that
   * pairing when editing either form.
   */
  public String   s_menuItem_Find_UnSelectedString    = "   Find...",
                  s_menuItem_Find_SelectedString      = "\u2219  Find...",
                  s_menuItem_Replace_UnSelectedString  = "   Replace...",
                  s_menuItem_Replace_SelectedString    = "\u2219  Replace...",
                  s_menuItem_MatchBracket_UnSelectedString = "   Match Bracket",
                  s_menuPlotLineWidth_UnSelectedString = "   Plot Line Width",
                  s_menuShowHidePlotTitle_UnSelectedString = "   Show/Hide Plot Title";

  public static JMenuItem menuItemChangeHorizontalPlottingVariable;
  public static JMenuItem menuItemChangeVerticalPlottingVariable;

  public String s_menuItemChangeHorizontalPlottingVariable_UnSelectedString =
               "   Change Horizontal Plotting Variable...";
  /**
   * The plotting-variable labels follow the same pairing as the Find and Replace labels: three
   * spaces when unselected, U+2219 plus two spaces when selected.
   */
  public String s_menuItemChangeHorizontalPlottingVariable_SelectedString =
               "\u2219  Change Horizontal Plotting Variable...";
  public String s_menuItemChangeVerticalPlottingVariable_UnSelectedString =
               "   Change Vertical Plotting Variable...";
  public String s_menuItemChangeVerticalPlottingVariable_SelectedString =
               "\u2219  Change Vertical Plotting Variable...";

  private String sSetPlotPrintSize = "   Set Plot Print Size...";

  private JMenuItem menuItem_Purchase;
  private JMenuItem menuItem_EnterLicenceNumber;

  //Toolbar buttons:
  public static JButton buttonNew;
  public static JButton buttonOpen;
  public static JButton buttonSave;
  public static JButton buttonPrint;

  public static JComboBox cboxFontPtSize;

  public static JButton buttonCut;
  public static JButton buttonCopy;
  public static JButton buttonPaste;
  public static JButton buttonUndo;
  public static JButton buttonRedo;

  public static JToggleButton buttonFontColorChooser;
  private boolean bMouseOver_buttonFontColorChooser = false;
  public static JDialog fontColorChooser_Dlg;

  /**
   * Ordered from most recent to least recent. Only the first starts with a real colour (black);
   * the other three start white.
   */
  public static Color color_button1stMostRecentColor = new Color(0, 0, 0);//Default: Black.
  public static Color color_button2ndMostRecentColor = Color.white;
  public static Color color_button3rdMostRecentColor = Color.white;
  public static Color color_button4thMostRecentColor = Color.white;

  public static Dimension oldLargestScrollSizeOfAlgebraEditorJPanel = null;

  public static Dimension dimAnalyticMath;
  public static Dimension dimLastNonMaximizedSizeOfAnalyticMath;
  public static boolean   bAnalyticMathMaximized = false;

  public static Point ptAnalyticMathLocationRelToScreen;

  int iMainSplitPaneDividerLocation;

  //Marker Pen toggle buttons:
  public static JToggleButton buttonMarkerPen1;
  public static JToggleButton buttonMarkerPenColorChooser;
  private boolean  bMouseOver_buttonMarkerPenColorChooser = false;
  public static JDialog markerPenColorChooserDialog;
  private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor01 =
                                                new JButtonColor_markerPenColorChooserDialog();
  private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor02 =
                                                new JButtonColor_markerPenColorChooserDialog();
  private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor03 =
                                                new JButtonColor_markerPenColorChooserDialog();
  private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor04 =
                                                 new JButtonColor_markerPenColorChooserDialog();
  private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor05 =
                                                 new JButtonColor_markerPenColorChooserDialog();


  public static Color color_markerPenColor01   = new Color(255, 255,   0);//default is yellow
  public static Color color_markerPenColor02   = new Color(153, 255,   0);//default is GREENISH
  public static Color color_markerPenColor03   = new Color(  0, 204, 255);//default is BLUEISH.
  public static Color color_markerPenColor04   = new Color(255, 102, 255);//default is pinkish
  public static Color color_markerPenColor05   = new Color(  0,   0,   0);//default is black

  /**
   * The pen colour buttons and colours are numbered 01 to 05, so this starts at 1, not 0.
   */
  public static int iPresentMarkerPenColorButtonNumber = 1;

  public static JToggleButton buttonMarkerPenEraser1;
  public static JDialog markerPenTipSizeDialog;
  public static JDialog markerPenEraserTipSizeDialog;

  public static boolean bMouseEntered_markerPenTipSizeDialogOrItsComponents       = false;
  public static boolean bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
  private boolean bMouseReleased = false;

  /**
   * These are the lower and upper font point sizes. iINITIAL_FONT_PT_SIZE (34) lies between them,
   * and any new default should too.
   */
  private final int iMIN_FONT_POINT_SIZE = 10;
  private final int iMAX_FONT_POINT_SIZE = 864;

  //Symbol JButtons:
  public static JButtonKeyPad buttonBaseline;
  public static JButtonKeyPad buttonExponent;
  public static JButtonKeyPad buttonSubscript;
  public static JButtonKeyPad buttonSuperscript;
  public static JButtonKeyPad buttonSubscriptSuperscript;
  public static JButtonKeyPad buttonRoundBrackets;
  public static JButtonKeyPad buttonAbsoluteValueSymbols;
  public static JButtonKeyPad buttonSquareRoot;
  public static JButtonKeyPad buttonFraction;
  public static JButtonKeyPad buttonVectorBold;
  public static JButtonKeyPad buttonVectorSymbol;
  public static JButtonKeyPad buttonBar;
  public static JButtonKeyPad buttonHat;
  public static JButtonKeyPad buttonBullet;
  public static JButtonKeyPad buttonDot;
  public static JButtonKeyPad buttonDoubleDot;
  public static JButtonKeyPad buttonOpenCircle;
  public static JButtonKeyPad buttonSinglePrime;
  public static JButtonKeyPad buttonDoublePrime;
  public static JButtonKeyPad buttonTilde;
  public static JButtonKeyPad buttonPartialDerivative;

  //Greek symbols, small:
  public static JButtonKeyPad buttonThetaSmall_Basic;
  public static JButtonKeyPad buttonThetaSmall;

  public static JButtonKeyPad buttonPiSmall_Basic;
  public static JButtonKeyPad buttonPiSmall;

  //Special characters:
  public static JButtonKeyPad buttonMultiplication;

  public static JButtonKeyPad buttonNotEqualTo; //U+2260
  public static JButtonKeyPad buttonApproximatelyEqualTo; //U+2248
  public static JButtonKeyPad buttonLessThanOrEqualTo;
  public static JButtonKeyPad buttonGreaterThanOrEqualTo;
  public static JButtonKeyPad buttonGrad;

  public static JButtonKeyPad buttonSingleOrdinaryIntegral;
  public static JButtonKeyPad buttonSigmaSummation;
  public static JButtonKeyPad buttonPiProduct;

  public static JToggleButton togglebuttonDegOrRad;

  public static JButtonKeyPad_ClearAndEqualButtons   buttonClear;

  public static JButtonKeyPad_ClearAndEqualButtons   buttonEqual;

  //Small lowercase Greek letters commencing alphabetical order:
  public static JButtonKeyPad buttonAlphaSmall;
  public static JButtonKeyPad buttonBetaSmall;
  public static JButtonKeyPad buttonGammaSmall;
  public static JButtonKeyPad buttonDeltaSmall;
  public static JButtonKeyPad buttonEpsilonSmall;
  public static JButtonKeyPad buttonZetaSmall;
  public static JButtonKeyPad buttonEtaSmall;
  public static JButtonKeyPad buttonIotaSmall;
  public static JButtonKeyPad buttonKappaSmall;
  public static JButtonKeyPad buttonLambdaSmall;
  public static JButtonKeyPad buttonMuSmall;
  public static JButtonKeyPad buttonNuSmall;
  public static JButtonKeyPad buttonXiSmall;
  public static JButtonKeyPad buttonOmicronSmall;
  public static JButtonKeyPad buttonRhoSmall;
  public static JButtonKeyPad buttonSigmaSmall;
  public static JButtonKeyPad buttonTauSmall;
  public static JButtonKeyPad buttonUpsilonSmall;
  public static JButtonKeyPad buttonPhiForm1Small;
  public static JButtonKeyPad buttonPhiForm2Small;
  public static JButtonKeyPad buttonChiSmall;
  public static JButtonKeyPad buttonPsiSmall;
  public static JButtonKeyPad buttonOmegaSmall;

  //Capital Greek letters:
  public static JButtonKeyPad buttonGammaCapital;
  public static JButtonKeyPad buttonDeltaCapital;
  public static JButtonKeyPad buttonThetaCapital;
  public static JButtonKeyPad buttonLambdaCapital;
  public static JButtonKeyPad buttonXiCapital;
  public static JButtonKeyPad buttonPiCapital;
  public static JButtonKeyPad buttonSigmaCapital;
  public static JButtonKeyPad buttonPhiCapital;
  public static JButtonKeyPad buttonPsiCapital;
  public static JButtonKeyPad buttonOmegaCapital;

  //Additional calculator symbols:
  public static JButtonKeyPad  buttonhLine;

  public static JTabbedPane tabbedPaneMathFunctionsAndSymbols;

  public static JTabbedPane tabbedPaneHelpPlot;
  /**
   * This is a zero-based index into tabbedPaneHelpPlot, so 1 is its second tab. It is not final
   * and only points at the plot tab while the tab order stays as is.
   */
  public static int iPLOT_TAB_INDEX = 1;

  public boolean  bPaidVersion = false;

  /**
   * Also the starting value of iFontPtSize below.
   */
  public final static int iINITIAL_FONT_PT_SIZE = 34; //Default font point size.

  public static int iFontPtSize = iINITIAL_FONT_PT_SIZE;
  public static boolean bsetFontSizeNeedsCallingFromAlgebraEditorJPanel = false;

  public final static char NotEqualTo               = '\u2260'; //not equals
  public final static char ApproximatelyEqualTo     = '\u2248'; //approximately equal
  public final static char LessThanOrEqualTo        = '\u2264';
  public final static char GreaterThanOrEqualTo     = '\u2265';
  public final static char PartialDerivative        = '\u2202';
  public static Color colorEqualButtonGreen         = new Color(0, 153, 153);

  public static PlotTitleImageJPanel plotTitleImageJPanel = null;

  public static boolean bUIPlottingElementsAreToBeDisabledForPlotLoad = false;

  /**
   * There is one cancel flag per plot, numbered 0 to 7, and all start false.
   */
  public boolean bPlot0Cancelled = false;
  public boolean bPlot1Cancelled = false;
  public boolean bPlot2Cancelled = false;
  public boolean bPlot3Cancelled = false;
  public boolean bPlot4Cancelled = false;
  public boolean bPlot5Cancelled = false;
  public boolean bPlot6Cancelled = false;
  public boolean bPlot7Cancelled = false;

  public static boolean bPaintingForJPG_PNGExport = false;

}//end of class AnalyticMath

//end of AnalyticMath.java
