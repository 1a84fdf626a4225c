import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuListener;

public class AnalyticMath extends JFrame implements ActionListener, MenuListener, AdjustmentListener, ListSelectionListener, MouseMotionListener
{
    public static JMenuItem
    menuItem_LastFilesSaved00 = new JMenuItem("");
    public static JMenuItem
    menuItem_LastFilesSaved01 = new JMenuItem("");
    public static JMenuItem
    menuItem_LastFilesSaved02 = new JMenuItem("");
    public static JMenuItem
    menuItem_LastFilesSaved03 = new JMenuItem("");
    /**
     * 3.937 in x 2.54 gives about 10.0 cm per side. Both dimensions are replaced by the saved
     * values when preferences load.
     */
    public double
    dPlotWidthInInches = 3.937;
    public double
    dPlotHeightInInches = 3.937;
    public boolean
    bUserPrefersPrintSizeViewedInCentimetres = true;
    public static JMenuItem
    menuItem_MatchBracket;
    public String
    s_menuItem_Find_UnSelectedString = "   Find...";
    public String
    s_menuItem_Replace_UnSelectedString = "   Replace...";
    public String
    s_menuItem_MatchBracket_UnSelectedString = "   Match Bracket";
    public String
    s_menuPlotLineWidth_UnSelectedString = "   Plot Line Width";
    public static boolean
    bUserAcceptedLicenceAgreement = false;
    public static int
    iNumberOfTimesThisProgramHasBeenRun = 0;
    public static int
    iNumberOfTimesUserHasPressedPlot = 0;
    public static boolean
    bCustomerHasPaidLicenceFee = false;
    public static String
    sNameOfRegisteredUser = "    Not reg.";
    public static String
    sLicenceNumberOfRegisteredUser = "    None";
    private JEditorPane
    ePaneHelp;
    /**
     * True only while the constructor runs: it is set on entry and cleared just before the splash
     * is hidden.
     */
    private boolean
    bInAnalyticMathConstructor = false;
    /**
     * True from a left press on the horizontal scroll bar until the matching left release.
     */
    private boolean
    bLeftMouseButtonPressedOnHorizontalScrollBar = false;
    public static JButton
    buttonListAutoCalculations;
    public static Color
    NORMAL_FOREGOUND_BUTTON_COLOR;
    public static JList
    listAutoCalculations;
    public static CalculationInfo
    emptyCalculationInfo = new CalculationInfo("", null, null, null, null, null);
    public JRadioButtonMenuItem
    radioMenuItemShowTipOfTheDayDlg;
    public static boolean
    bLineWrap = false;
    public static boolean
    bLastFileWorkedOnWasUntitled = true;
    public static boolean
    bRadOn = true;
    public static boolean
    bEqualsMode = false;
    public static boolean
    bSameBaseAddExponents = true;
    public static boolean
    bBasicFunctionRecognition = false;
    public static boolean
    bShowTipOfTheDayDlg = true;
    public TipOfTheDay_Dlg
    tipOfTheDay_Dlg;
    public static JFrame
    jFrameParent;
    public static ClassLoader
    classLoader;
    public JWindow
    jWinLoading = null;
    public static Dimension
    dimensionScreenSize = new Dimension(0, 0);
    public static JMenuBar
    mbar;
    public static JToolBar
    toolBarEdit;
    public static JPanel
    northPanel;
    public static JSplitPane
    splitPane;
    public static AlgebraEditorJPanel
    algebraEditorJPanel;
    public static LeftMarginJPanel
    leftMarginJPanel;
    public static StatusBarJPanel
    statusBarJPanel;
    public static PlotJPanel
    plotJPanel;
    private JMenuItem
    menuItem_RemoveExcessSpaceAtTopOfScreen;
    public static boolean
    bAnalyticMathHasFocus = true;
    public static Color
    color_LightBlue = new Color(194, 194, 233);
    public static JMenu
    menuFile;
    public static JMenu
    menuEdit;
    public static JMenu
    menuSearch;
    public static JMenu
    menuPreferences;
    public static JMenu
    menuPlot;
    public static JMenu
    menuInfo;
    public static JMenu
    lastFilesSavedMenu;
    public static JScrollBar
    sbHorizScrollBar;
    public static JScrollBar
    sbVerticalScrollBar;
    public static JTextArea
    taErrorMessages;
    /**
     * The title is kept without its closing bracket so text can be added before "]" is appended.
     */
    public static String
    sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";
    public static JRadioButtonMenuItem
    jRadioButtonMenuItem_PlotLineWidth_Thin;
    public static JRadioButtonMenuItem
    jRadioButtonMenuItem_PlotLineWidth_Thick;
    public static JRadioButtonMenuItem
    radioMenuItemEqualsMode;
    public static JRadioButtonMenuItem
    radioMenuItemReplaceMode;
    /**
     * The start-up tip thread keeps waiting until this is non-null.
     */
    public static AnalyticMath
    analyticMath;
    public static JMenuItem
    menuItem_Save;
    public static JMenuItem
    menuItem_print;
    public static JMenuItem
    menuItem_printpreview;
    public static JMenuItem
    menuItem_printsetup;
    public static JMenuItem
    menuItem_Undo;
    public static JMenuItem
    menuItem_Redo;
    public static JMenuItem
    menuItem_ListPossibleCalcs;
    public static JMenuItem
    menuItem_Brackets;
    public static JMenuItem
    menuItem_Cut;
    public static JMenuItem
    menuItem_Copy;
    private JMenuItem
    menuItem_Paste;
    public static JMenuItem
    menuItem_Delete;
    public static JMenuItem
    menuItem_SelectAll;
    /**
     * These two items are created at class load because the preferences block selects one of them
     * before the Preferences menu is built.
     */
    public static JRadioButtonMenuItem
    radioMenuItemDeg = new JRadioButtonMenuItem("Deg");
    public static JRadioButtonMenuItem
    radioMenuItemRad = new JRadioButtonMenuItem("Rad");
    public static String
    sPlotType = "OpenAxesPlot";
    public JMenuItem
    menuItem_Find;
    public JMenuItem
    menuItem_Replace;

    public AnalyticMath()
    {
        bInAnalyticMathConstructor = true;
        // This is set first because the listeners added below refer to jFrameParent.
        jFrameParent = this;

        // Every image and HTML resource below is loaded through this class loader, so it must be
        // assigned before any of them.
        classLoader = getClass().getClassLoader();

        //Determine if ./appfiles directory exists. If not, create it:
        File file = new File("." + File.separator + "appfiles");
        if (file.exists() == false)
        {
            try
            {
                file.mkdir();
            }
            catch (SecurityException e)
            {
                System.out.println("SecurityExeption thrown - ./appfiles directory could not be created.");
            }
        }

        //Try to read name and licence of registered user from the saved preferences:
        UIPreferences uiPreferences = null;
        try
        {
            // This first read only picks up the registered name and licence. If it fails, the
            // field initialisers ("    Not reg." and "    None") remain until the second read
            // further on.
            uiPreferences = readUIPreferencesFromFile();
            sNameOfRegisteredUser = uiPreferences.getLast_sNameOfRegisteredUser();
            sLicenceNumberOfRegisteredUser = uiPreferences.getLast_sLicenceNumberOfRegisteredUser();
        }
        catch (IOException e)
        {
        }

        //======================================================================
        //*** Create and show the splash screen ***
        //======================================================================
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Both the splash show here and hideSplash at the end of the constructor are
                // queued with invokeLater. They run in queue order, so the splash is shown before
                // it is hidden.
                createSplashScreen();
                showSplashScreen();
            }
        });

        //Shortly after any mouse press, hide the colour chooser dialogs unless the mouse is over their buttons:
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener()
        {
            public void eventDispatched(AWTEvent e)
            {
                // The listener is registered with MOUSE_EVENT_MASK only, so every event here is a
                // MouseEvent and the cast holds. Only presses act; releases and clicks are
                // ignored.
                if (((MouseEvent) e).getID() == MouseEvent.MOUSE_PRESSED)
                {
                    // A new thread is started for each press. It sleeps 100 ms without blocking
                    // the event dispatch thread, then checks the mouse-over flags back on that
                    // thread. A press over either chooser button therefore leaves that button's
                    // dialog open.
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                Thread.sleep(100);
                            }
                            catch (InterruptedException iea)
                            {
                            }

                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    if (bMouseOver_buttonFontColorChooser == false)
                                    {
                                        set_fontColorChooser_Dlg_NonVisible();
                                    }

                                    if (bMouseOver_buttonMarkerPenColorChooser == false)
                                    {
                                        set_markerPenColorChooserDialog_NonVisible();
                                    }
                                }
                            });
                        }
                    }).start();     //end Thread
                }
            }
        } , AWTEvent.MOUSE_EVENT_MASK);

        //When this window gains focus, hide the colour chooser and marker pen tip size dialogs:
        addWindowFocusListener(new WindowAdapter()
        {
            public void windowGainedFocus(WindowEvent e)
            {
                if (e.getID() == WindowEvent.WINDOW_GAINED_FOCUS)       //or if(e.getID() == 207)
                {
                    // The same 100 ms delay as for mouse presses. In this case both tip size
                    // dialogs are hidden unconditionally; only the colour chooser dialogs depend
                    // on where the mouse is.
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                Thread.sleep(100);
                            }
                            catch (InterruptedException iea2)
                            {
                            }

                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    if (bMouseOver_buttonFontColorChooser == false)
                                    {
                                        set_fontColorChooser_Dlg_NonVisible();
                                    }

                                    if (bMouseOver_buttonMarkerPenColorChooser == false)
                                    {
                                        set_markerPenColorChooserDialog_NonVisible();
                                    }

                                    markerPenTipSizeDialog.setVisible(false);
                                    markerPenEraserTipSizeDialog.setVisible(false);
                                }
                            });     //end runnable for invokeLater
                        }
                    }).start(); //end Thread
                } //end if gained focus
            } //end windowGainedFocus method
        });

        //for smaller icon in top left corner:
        String osName = System.getProperty("os.name");
        ImageIcon icon = new ImageIcon(classLoader.getResource("images/analyticmath16x16.gif"));
        // If os.name is absent, the GIF icon is kept.
        if (osName != null)
        {
            // On a system whose name contains neither "win" nor "mac" (case-insensitive), the PNG
            // icon is used if it exists. Otherwise the GIF loaded above stays. Resource names are
            // case sensitive inside a jar, so each name must match its file exactly.
            if ((osName.toLowerCase().indexOf("win") == -1) && (osName.toLowerCase().indexOf("mac") == -1))      //- if not Windows and Mac
            {
                if (classLoader.getResource("images/Analyticmath16x16.png") != null)      //if Analyticmath16x16.png exists
                {
                    icon = new ImageIcon(classLoader.getResource("images/Analyticmath16x16.png"));
                }
            }
        }
        setIconImage(icon.getImage());

        //Main Frame Dialog:
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        dimensionScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        dimAnalyticMath = new Dimension(710, 540);
        // A separate copy is made so that later changes to dimAnalyticMath do not alter the
        // remembered non-maximised size.
        dimLastNonMaximizedSizeOfAnalyticMath = new Dimension(dimAnalyticMath);
        bAnalyticMathMaximized = false;
        // The window is centred, then raised 10 px. On a 1920 x 1080 screen this gives x = 960 -
        // 355 = 605 and y = 540 - 270 - 10 = 260.
        ptAnalyticMathLocationRelToScreen = new Point(dimensionScreenSize.width / 2 - dimAnalyticMath.width / 2, dimensionScreenSize.height / 2 - dimAnalyticMath.height / 2 - 10);
        // The multiplication comes before the division so the 36% is not truncated to 0. With a
        // height of 540: 36 * 540 / 100 = 19440 / 100 = 194 px.
        iMainSplitPaneDividerLocation = (36 * dimAnalyticMath.height) / 100;
        int iSplitPanePlotDividerLocation = 400;

        iFontPtSize = 34;
        color_button1stMostRecentColor = Color.black;
        int iLastPlotTabSelectedIndex = iPLOT_TAB_INDEX;

        //== Marker Pen button:
        buttonMarkerPen1 = new JToggleButton(new ImageIcon(classLoader.getResource("images/MarkerPen_Yellow24.gif")));
        buttonMarkerPen1.setFocusable(false);

        //== Marker Pen colour chooser button:
        buttonMarkerPenColorChooser = new JToggleButton(new ImageIcon(classLoader.getResource("images/MarkerColorChooser12By24.gif")));
        buttonMarkerPenColorChooser.setFocusable(false);

        //== Marker Pen eraser button:
        buttonMarkerPenEraser1 = new JToggleButton(new ImageIcon(classLoader.getResource("images/MarkerPenEraser24.gif")));
        buttonMarkerPenEraser1.setFocusable(false);

        //== Set the default marker pen colour buttons:
        iPresentMarkerPenColorButtonNumber = 1;
        // Button 1 starts checked, matching iPresentMarkerPenColorButtonNumber = 1 set just above.
        buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
        buttonMarkerPenColor01.setFocusable(false);

        //== Create the status bar:
        statusBarJPanel = new StatusBarJPanel();
        statusBarJPanel.tfInsOvr.setText(" Ins");

        try
        {
            algebraEditorJPanel = new AlgebraEditorJPanel();
        }
        catch (Exception e)
        {
        }
        // The small minimum size lets the main split pane shrink the editor almost to nothing.
        algebraEditorJPanel.setMinimumSize(new Dimension(16, 16));

        //= leftMarginJPanel:
        leftMarginJPanel = new LeftMarginJPanel();

        //= plotJPanel:
        plotJPanel = new PlotJPanel();

        //FocusListener to repaint the algebra editor when focus changes:
        addFocusListener(new FocusListener()
        {
            public void focusLost(FocusEvent e)
            {
                // The editor is repainted on every focus change so it can draw according to
                // bAnalyticMathHasFocus.
                bAnalyticMathHasFocus = false;

                algebraEditorJPanel.repaint();
            }

            public void focusGained(FocusEvent e)
            {
                bAnalyticMathHasFocus = true;

                algebraEditorJPanel.repaint();
            }
        });

        //== Deg/Rad button:
        togglebuttonDegOrRad = new JToggleButton(new ImageIcon(classLoader.getResource("images/Rad16.gif")));
        togglebuttonDegOrRad.setFocusable(false);

        //== Colour chooser button:
        buttonFontColorChooser = new JToggleButton(new ImageIcon(classLoader.getResource("images/FontColour24_White.gif")));
        // These defaults are used when the preferences cannot be read.
        PlotAppearanceCharacteristics plotAppearanceCharacteristics_Last = new PlotAppearanceCharacteristics();
        boolean bShowPlotTitle_Last = false;

        try
        {
            // This is the second read of the preferences. On IOException everything from here to
            // the end of the block is skipped, and the defaults assigned above stay in force.
            uiPreferences = readUIPreferencesFromFile();       //if encounter IOException here then execution passes to the code inside 'catch (IOException e)'
            iNumberOfTimesThisProgramHasBeenRun = uiPreferences.getLast_iNumberOfTimesThisProgramHasBeenRun();
            // The cap stops the run counter from wrapping to a negative number; at
            // Integer.MAX_VALUE it simply stays there.
            if (iNumberOfTimesThisProgramHasBeenRun < Integer.MAX_VALUE)
            {
                iNumberOfTimesThisProgramHasBeenRun++;
            }
            bUserAcceptedLicenceAgreement = uiPreferences.getLast_bUserAcceptedLicenceAgreement();
            iNumberOfTimesUserHasPressedPlot = uiPreferences.getLast_iNumberOfTimesUserHasPressedPlot();
            bCustomerHasPaidLicenceFee = uiPreferences.getLast_bCustomerHasPaidLicenceFee();
            sNameOfRegisteredUser = uiPreferences.getLast_sNameOfRegisteredUser();
            sLicenceNumberOfRegisteredUser = uiPreferences.getLast_sLicenceNumberOfRegisteredUser();

            dimAnalyticMath = uiPreferences.getLast_dimAnalyticMath();
            bAnalyticMathMaximized = uiPreferences.getLast_bAnalyticMathMaximized();
            ptAnalyticMathLocationRelToScreen = uiPreferences.getLast_ptAnalyticMathLocationRelToScreen();
            iMainSplitPaneDividerLocation = uiPreferences.getLast_iMainSplitPaneDividerLocation();
            iSplitPanePlotDividerLocation = uiPreferences.getLast_iSplitPanePlotDividerLocation();
            iFontPtSize = uiPreferences.getLast_iFontPtSize();

            if (uiPreferences.getLast_btogglebuttonDegOrRad_Selected() == true)      //if true then Deg is selected
            {
                togglebuttonDegOrRad.setSelected(true);
                // Only one item of the Deg/Rad pair is selected here. The ButtonGroup that keeps
                // them exclusive is created later, and the same selection is applied again after
                // grouping.
                radioMenuItemDeg.setSelected(true);
                bRadOn = false;         //since Deg == true
            }
            else
            {
                togglebuttonDegOrRad.setSelected(false);
                radioMenuItemRad.setSelected(true);
                bRadOn = true;
            }

            color_button1stMostRecentColor = uiPreferences.getLast_color_button1stMostRecentColor();
            color_button2ndMostRecentColor = uiPreferences.getLast_color_button2ndMostRecentColor();
            color_button3rdMostRecentColor = uiPreferences.getLast_color_button3rdMostRecentColor();
            color_button4thMostRecentColor = uiPreferences.getLast_color_button4thMostRecentColor();

            // A preference saved without colours gives null. In that case the first recent colour
            // falls back to black and the other three to white.
            if (color_button1stMostRecentColor == null)
            {
                color_button1stMostRecentColor = Color.black;
            }

            if (color_button2ndMostRecentColor == null)
            {
                color_button2ndMostRecentColor = Color.white;
            }

            if (color_button3rdMostRecentColor == null)
            {
                color_button3rdMostRecentColor = Color.white;
            }

            if (color_button4thMostRecentColor == null)
            {
                color_button4thMostRecentColor = Color.white;
            }

            buttonFontColorChooser.setFocusable(false);
            buttonFontColorChooser.setBackground(color_button1stMostRecentColor);
            chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(color_button1stMostRecentColor);

            buttonMarkerPen1.setFocusable(false);

            buttonMarkerPenColor01.setFocusable(false);
            buttonMarkerPenColor02.setFocusable(false);
            buttonMarkerPenColor03.setFocusable(false);
            buttonMarkerPenColor04.setFocusable(false);
            buttonMarkerPenColor05.setFocusable(false);

            // Button numbers 1 to 5 choose the yellow, green, blue, pink and black pen icons. Any
            // other value leaves the icons set earlier, with button 1 checked.
            iPresentMarkerPenColorButtonNumber = uiPreferences.getLast_iPresentMarkerPenColorButtonNumber();
            if (iPresentMarkerPenColorButtonNumber == 1)
            {
                buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Yellow24.gif")));
                buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
                buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            }
            else if (iPresentMarkerPenColorButtonNumber == 2)
            {
                buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Green24.gif")));
                buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
                buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            }
            else if (iPresentMarkerPenColorButtonNumber == 3)
            {
                buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Blue24.gif")));
                buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
                buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            }
            else if (iPresentMarkerPenColorButtonNumber == 4)
            {
                buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Pink24.gif")));
                buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
                buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            }
            else if (iPresentMarkerPenColorButtonNumber == 5)    //black
            {
                buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Black24.gif")));
                buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
                // Button 5 gets the white check mark; buttons 1 to 4 use the black one.
                buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkWhite24.gif")));
            }

            AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels = uiPreferences.getLast_iWidthOfSquareMarkerPenInPixels();
            AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels = uiPreferences.getLast_iWidthOfSquareMarkerPenEraserInPixels();


            // This value is later passed to tabbedPaneHelpPlot.setSelectedIndex, so it must be a
            // valid index for the two tabs (-1, 0 or 1).
            iLastPlotTabSelectedIndex = uiPreferences.getLast_tabbedPaneHelpPlot_SelectedIndex();
            bLineWrap = uiPreferences.getLast_LineWrap();
            bLastFileWorkedOnWasUntitled = uiPreferences.getLast_LastFileWorkedOnWasUntitled();
            bSameBaseAddExponents = uiPreferences.getLast_SameBaseAddExponents();
            bBasicFunctionRecognition = uiPreferences.getLast_BasicFunctionRecognition();
            bEqualsMode = uiPreferences.getLast_EqualsMode();

            //= User's decimal preferences:
            AlgebraEditorJPanel.iMaxNumberOfDecimalPlaces = uiPreferences.getLast_iMaxNumberOfDecimalPlaces();
            AlgebraEditorJPanel.iMinNumberOfDecimalPlaces = uiPreferences.getLast_iMinNumberOfDecimalPlaces();

            //= User's preference as to whether to use asterisk for multiplication or possibility of some other operation:
            AlgebraEditorJPanel.sAsterisk = uiPreferences.getLast_sAsterisk();

            //= Plot attributes from last run of this software application:
            sPlotType = uiPreferences.getLast_sPlotType();
            plotAppearanceCharacteristics_Last = uiPreferences.getLast_plotAppearanceCharacteristics();

            //= Should the plot title be shown or not?
            bShowPlotTitle_Last = uiPreferences.getLast_bShowPlotTitle();

            //= Should the Tip of the Day Dialog be shown on startup?
            bShowTipOfTheDayDlg = uiPreferences.getLast_bShowTipOfTheDayDlg();

            //=== Printing preferred paper size attributes:
            dPlotWidthInInches = uiPreferences.getLast_dPlotWidthInInches();
            dPlotHeightInInches = uiPreferences.getLast_dPlotHeightInInches();
            bUserPrefersPrintSizeViewedInCentimetres = uiPreferences.getLast_bUserPrefersPrintSizeViewedInCentimetres();


            //== Set the plotting variables:
            plotJPanel.hselHorizontalAxisVariable_Plot0 = uiPreferences.hselHorizontalAxisVariable_Plot0;
            plotJPanel.hselHorizontalAxisVariable_Plot1 = uiPreferences.hselHorizontalAxisVariable_Plot1;
            plotJPanel.hselHorizontalAxisVariable_Plot2 = uiPreferences.hselHorizontalAxisVariable_Plot2;
            plotJPanel.hselHorizontalAxisVariable_Plot3 = uiPreferences.hselHorizontalAxisVariable_Plot3;
            plotJPanel.hselHorizontalAxisVariable_Plot4 = uiPreferences.hselHorizontalAxisVariable_Plot4;
            plotJPanel.hselHorizontalAxisVariable_Plot5 = uiPreferences.hselHorizontalAxisVariable_Plot5;
            plotJPanel.hselHorizontalAxisVariable_Plot6 = uiPreferences.hselHorizontalAxisVariable_Plot6;
            plotJPanel.hselHorizontalAxisVariable_Plot7 = uiPreferences.hselHorizontalAxisVariable_Plot7;
            plotJPanel.hselVerticalAxisVariable_Plot0 = uiPreferences.hselVerticalAxisVariable_Plot0;
            plotJPanel.hselVerticalAxisVariable_Plot1 = uiPreferences.hselVerticalAxisVariable_Plot1;
            plotJPanel.hselVerticalAxisVariable_Plot2 = uiPreferences.hselVerticalAxisVariable_Plot2;
            plotJPanel.hselVerticalAxisVariable_Plot3 = uiPreferences.hselVerticalAxisVariable_Plot3;
            plotJPanel.hselVerticalAxisVariable_Plot4 = uiPreferences.hselVerticalAxisVariable_Plot4;
            plotJPanel.hselVerticalAxisVariable_Plot5 = uiPreferences.hselVerticalAxisVariable_Plot5;
            plotJPanel.hselVerticalAxisVariable_Plot6 = uiPreferences.hselVerticalAxisVariable_Plot6;
            plotJPanel.hselVerticalAxisVariable_Plot7 = uiPreferences.hselVerticalAxisVariable_Plot7;
        }
        catch (IOException e)   //fires when the preferences can't be read, e.g. the first time this app is run
        {
            // When preferences cannot be read, a counter still at 0 becomes 1, so the current run
            // is counted.
            if (iNumberOfTimesThisProgramHasBeenRun == 0)
            {
                iNumberOfTimesThisProgramHasBeenRun++;      //should be 1
            }
        }

        // The normal size is set before maximising, so the frame returns to this size when
        // un-maximised.
        setSize(dimAnalyticMath.width, dimAnalyticMath.height);
        if (bAnalyticMathMaximized == true)
        {
            setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
        setLocation(ptAnalyticMathLocationRelToScreen);
        setResizable(true);

        sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";
        setTitle(sPresentTitleExcludingEndBracket + "]");

        // Attach Window listener to provide shutdown capability
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Every close request, whether from the window control or the system, goes through
                // this single shutdown path.
                shutDownProgram();
            }

            public void windowOpened(WindowEvent e)
            {
                algebraEditorJPanel.requestFocusInWindow();
            }
        });

        addMouseMotionListener(this);

        //MENU BAR
        mbar = new JMenuBar();

        setJMenuBar(mbar);

        // MENU
        menuFile = new JMenu("File");
        menuFile.setFocusable(false);
        menuFile.addMenuListener(this);
        menuFile.setMnemonic('F');
        // Items without setActionCommand report their label text as the command, for example
        // "New", "Open..." and "Exit".
        JMenuItem jMenuItemNew = new JMenuItem("New");
        jMenuItemNew.setMnemonic('N');
        jMenuItemNew.addActionListener(this);
        menuFile.add(jMenuItemNew);
        JMenuItem jMenuItemOpen = new JMenuItem("Open...");
        jMenuItemOpen.setMnemonic('O');
        jMenuItemOpen.addActionListener(this);
        menuFile.add(jMenuItemOpen);
        menuItem_Save = new JMenuItem("Save");
        menuItem_Save.setMnemonic('S');
        menuItem_Save.addActionListener(this);
        menuItem_Save.setEnabled(false);
        menuFile.add(menuItem_Save);
        JMenuItem jMenuItemSaveAs = new JMenuItem("Save As...");
        jMenuItemSaveAs.setMnemonic('A');
        jMenuItemSaveAs.addActionListener(this);
        menuFile.add(jMenuItemSaveAs);
        menuFile.addSeparator();
        lastFilesSavedMenu = new JMenu("Last Files Saved");
        menuItem_LastFilesSaved00.addActionListener(this);
        menuItem_LastFilesSaved01.addActionListener(this);
        menuItem_LastFilesSaved02.addActionListener(this);
        menuItem_LastFilesSaved03.addActionListener(this);
        // actionPerformed receives these commands rather than the empty labels of the four
        // recent-file items.
        menuItem_LastFilesSaved00.setActionCommand("LastFileSaved_00");
        menuItem_LastFilesSaved01.setActionCommand("LastFileSaved_01");
        menuItem_LastFilesSaved02.setActionCommand("LastFileSaved_02");
        menuItem_LastFilesSaved03.setActionCommand("LastFileSaved_03");
        // The saved file list is read before the menu is rebuilt, so the Last Files Saved entries
        // show real names on first display.
        readFromFileLastFourFilesSaved();
        UtilsForGUI.updateTheLastFilesSavedMenu(null);
        menuFile.add(lastFilesSavedMenu);
        menuFile.addSeparator();

        menuItem_print = new JMenuItem("Print...");
        menuItem_print.setMnemonic('P');
        menuItem_printpreview = new JMenuItem("Print Preview", 'v');
        menuItem_printsetup = new JMenuItem("Print Setup...", 't');

        menuItem_print.addActionListener(this);
        menuItem_printpreview.addActionListener(this);
        menuItem_printsetup.addActionListener(this);

        menuFile.add(menuItem_print);
        menuFile.add(menuItem_printpreview);
        menuFile.add(menuItem_printsetup);
        menuFile.addSeparator();
        //Export copy of Algebra Editor Contents as .jpg or .png sub-menu:
        JMenu
        exportCopyOfEditorContentsAsSubMenu = new JMenu("Export Copy of Equation As");
        JMenuItem
        menuItem_editor2jpg = new JMenuItem(" .jpg");
        menuItem_editor2jpg.setActionCommand("export_editor_contents_as_jpg");
        menuItem_editor2jpg.addActionListener(this);
        exportCopyOfEditorContentsAsSubMenu.add(menuItem_editor2jpg);
        JMenuItem
        menuItem_editor2png = new JMenuItem(" .png");
        menuItem_editor2png.setActionCommand("export_editor_contents_as_png");
        menuItem_editor2png.addActionListener(this);
        exportCopyOfEditorContentsAsSubMenu.add(menuItem_editor2png);
        menuFile.add(exportCopyOfEditorContentsAsSubMenu);

        //Export copy of Plot as .jpg or .png sub-menu:
        JMenu
        exportCopyOfPlotAsSubMenu = new JMenu("Export Copy of Plot As");
        JMenuItem
        menuItem_plot2jpg = new JMenuItem(" .jpg");
        menuItem_plot2jpg.setActionCommand("export_plot_contents_as_jpg");
        menuItem_plot2jpg.addActionListener(this);
        exportCopyOfPlotAsSubMenu.add(menuItem_plot2jpg);
        JMenuItem
        menuItem_plot2png = new JMenuItem(" .png");
        menuItem_plot2png.setActionCommand("export_plot_contents_as_png");
        menuItem_plot2png.addActionListener(this);
        exportCopyOfPlotAsSubMenu.add(menuItem_plot2png);
        menuFile.add(exportCopyOfPlotAsSubMenu);

        menuFile.addSeparator();

        JMenuItem
        jMenuItemExit = new JMenuItem("Exit");
        jMenuItemExit.setMnemonic('x');
        jMenuItemExit.addActionListener(this);
        menuFile.add(jMenuItemExit);
        mbar.add(menuFile);

        menuEdit = new JMenu("Edit");
        menuEdit.setMnemonic('E');
        menuEdit.setFocusable(false);
        menuEdit.addMenuListener(this);
        menuItem_Undo = new JMenuItem("Undo");
        menuItem_Undo.setMnemonic('U');
        menuItem_Undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
        menuItem_Undo.addActionListener(this);
        menuItem_Undo.setEnabled(false);
        menuEdit.add(menuItem_Undo);
        menuItem_Redo = new JMenuItem("Redo");
        menuItem_Redo.setMnemonic('R');
        menuItem_Redo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK));
        menuItem_Redo.addActionListener(this);
        menuItem_Redo.setEnabled(false);
        menuEdit.add(menuItem_Redo);
        menuEdit.addSeparator();
        menuItem_ListPossibleCalcs = new JMenuItem("List Auto-calculation(s)");
        menuItem_ListPossibleCalcs.setMnemonic('L');
        menuItem_ListPossibleCalcs.addActionListener(this);
        menuItem_ListPossibleCalcs.setEnabled(false);
        menuEdit.add(menuItem_ListPossibleCalcs);
        menuEdit.addSeparator();

        // The label is "Brackets", but actionPerformed receives "Round Brackets".
        menuItem_Brackets = new JMenuItem("Brackets");
        menuItem_Brackets.setMnemonic('B');
        menuItem_Brackets.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK));
        menuItem_Brackets.addActionListener(this);
        menuItem_Brackets.setActionCommand("Round Brackets");
        menuItem_Brackets.setEnabled(false);
        menuEdit.add(menuItem_Brackets);
        menuEdit.addSeparator();
        menuItem_Cut = new JMenuItem("Cut");
        menuItem_Cut.setMnemonic('t');
        menuItem_Cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
        menuItem_Cut.addActionListener(this);
        menuItem_Cut.setEnabled(false);
        menuEdit.add(menuItem_Cut);
        menuItem_Copy = new JMenuItem("Copy");
        menuItem_Copy.setMnemonic('C');
        menuItem_Copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
        menuItem_Copy.addActionListener(this);
        menuItem_Copy.setEnabled(false);
        menuEdit.add(menuItem_Copy);
        menuItem_Paste = new JMenuItem("Paste");
        menuItem_Paste.setMnemonic('P');
        menuItem_Paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
        menuItem_Paste.addActionListener(this);
        menuItem_Paste.setEnabled(false);
        menuEdit.add(menuItem_Paste);

        menuItem_Delete = new JMenuItem("Delete", 'l');
        menuItem_Delete.setMnemonic('l');
        menuItem_Delete.addActionListener(this);
        menuItem_Delete.setEnabled(false);
        menuEdit.add(menuItem_Delete);
        menuEdit.addSeparator();
        menuItem_RemoveExcessSpaceAtTopOfScreen = new JMenuItem("Remove Excess Space At Top Of Editor");
        menuItem_RemoveExcessSpaceAtTopOfScreen.setMnemonic('E');
        menuItem_RemoveExcessSpaceAtTopOfScreen.addActionListener(this);
        menuItem_RemoveExcessSpaceAtTopOfScreen.setEnabled(false);
        menuEdit.add(menuItem_RemoveExcessSpaceAtTopOfScreen);
        menuEdit.addSeparator();
        menuItem_SelectAll = new JMenuItem("Select All");
        menuItem_SelectAll.setMnemonic('A');
        menuItem_SelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
        menuItem_SelectAll.addActionListener(this);
        menuItem_SelectAll.setEnabled(false);
        menuEdit.add(menuItem_SelectAll);
        mbar.add(menuEdit);

        //== Search menu:
        menuSearch = new JMenu("Search");
        menuSearch.setMnemonic('h');
        // The label carries leading spaces for alignment. The action command is set separately so
        // that the padding does not appear in the command.
        menuItem_Find = new JMenuItem(s_menuItem_Find_UnSelectedString);
        menuItem_Find.setMnemonic('F');
        menuItem_Find.setActionCommand("Find...");
        menuItem_Find.addActionListener(this);
        menuItem_Find.setEnabled(true);
        menuSearch.add(menuItem_Find);
        menuItem_Replace = new JMenuItem(s_menuItem_Replace_UnSelectedString);
        menuItem_Replace.setMnemonic('R');
        menuItem_Replace.setActionCommand("Replace...");
        menuItem_Replace.addActionListener(this);
        menuItem_Replace.setEnabled(true);
        menuSearch.add(menuItem_Replace);
        menuSearch.addSeparator();
        menuItem_MatchBracket = new JMenuItem(s_menuItem_MatchBracket_UnSelectedString);
        menuItem_MatchBracket.setMnemonic('M');
        menuItem_MatchBracket.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));
        menuItem_MatchBracket.setActionCommand("Match Bracket");
        menuItem_MatchBracket.addActionListener(this);
        menuItem_MatchBracket.setEnabled(false);
        menuSearch.add(menuItem_MatchBracket);
        mbar.add(menuSearch);

        //=== Preferences menu:
        menuPreferences = new JMenu("Preferences");
        menuPreferences.setMnemonic('r');
        JMenuItem
        menuItem_DecimalDigits = new JMenuItem("Set Decimal Places on Calculated Values...");
        menuItem_DecimalDigits.addActionListener(this);
        menuPreferences.add(menuItem_DecimalDigits);
        menuPreferences.addSeparator();

        JMenu
        jMenu_AsteriskUsage = new JMenu("Use Asterisk For:");
        JRadioButtonMenuItem
        jRadioButtonMenuItem_MultiplicationSymbol = new JRadioButtonMenuItem("Symbol Denoting Scaler Multiplication");
        jRadioButtonMenuItem_MultiplicationSymbol.addActionListener(this);
        jRadioButtonMenuItem_MultiplicationSymbol.setActionCommand("Asterisk-Multiplication");
        jRadioButtonMenuItem_MultiplicationSymbol.setFocusable(false);
        jMenu_AsteriskUsage.add(jRadioButtonMenuItem_MultiplicationSymbol);
        JRadioButtonMenuItem
        jRadioButtonMenuItem_Other = new JRadioButtonMenuItem("Other");
        jRadioButtonMenuItem_Other.addActionListener(this);
        jRadioButtonMenuItem_Other.setActionCommand("Asterisk-Other");
        jRadioButtonMenuItem_Other.setFocusable(false);
        jMenu_AsteriskUsage.add(jRadioButtonMenuItem_Other);
        ButtonGroup
                buttonGroup_AsteriskUsage = new ButtonGroup();          //groups together the two JRadioButtonMenuItems
        buttonGroup_AsteriskUsage.add(jRadioButtonMenuItem_MultiplicationSymbol);
        buttonGroup_AsteriskUsage.add(jRadioButtonMenuItem_Other);
        menuPreferences.add(jMenu_AsteriskUsage);
        menuPreferences.addSeparator();
        if (AlgebraEditorJPanel.sAsterisk.equals("Asterisk-Multiplication"))
        {
            jRadioButtonMenuItem_MultiplicationSymbol.setSelected(true);
        }
        else
        {
            jRadioButtonMenuItem_Other.setSelected(true);
        }

        radioMenuItemDeg.addActionListener(this);
        radioMenuItemRad.addActionListener(this);
        radioMenuItemDeg.setFocusable(false);
        radioMenuItemRad.setFocusable(false);
        ButtonGroup
                group = new ButtonGroup();
        group.add(radioMenuItemDeg);
        group.add(radioMenuItemRad);
        menuPreferences.add(radioMenuItemDeg);
        menuPreferences.add(radioMenuItemRad);
        // This repeats the selection made while reading preferences, now that both items are in
        // one ButtonGroup. bRadOn is true unless the saved preference chose Deg.
        if (bRadOn == true)
        {
            radioMenuItemRad.setSelected(true);
        }
        else
        {
            radioMenuItemDeg.setSelected(true);
        }

        menuPreferences.addSeparator();

        // The two modes share one ButtonGroup. The editor and the status bar are set to match the
        // saved mode before the listeners are attached.
        radioMenuItemEqualsMode = new JRadioButtonMenuItem("Equals Mode");
        radioMenuItemReplaceMode = new JRadioButtonMenuItem("Replace Mode (Default)");
        radioMenuItemEqualsMode.setFocusable(false);
        radioMenuItemReplaceMode.setFocusable(false);
        ButtonGroup
                radioMenuItemEqualsReplaceButtonGroup = new ButtonGroup();
        radioMenuItemEqualsReplaceButtonGroup.add(radioMenuItemEqualsMode);
        radioMenuItemEqualsReplaceButtonGroup.add(radioMenuItemReplaceMode);
        if (bEqualsMode == true)
        {
            radioMenuItemEqualsMode.setSelected(true);
            algebraEditorJPanel.setEqualsMode(true);
            StatusBarJPanel.setStatusBarEqualsReplaceMode("Equals Mode");
        }
        else
        {
            radioMenuItemReplaceMode.setSelected(true);
            algebraEditorJPanel.setEqualsMode(false);
            StatusBarJPanel.setStatusBarEqualsReplaceMode("Replace Mode");
        }
        radioMenuItemEqualsMode.addActionListener(this);
        radioMenuItemReplaceMode.addActionListener(this);
        radioMenuItemEqualsMode.setActionCommand("Equals Mode");
        radioMenuItemReplaceMode.setActionCommand("Replace Mode");
        menuPreferences.add(radioMenuItemEqualsMode);
        menuPreferences.add(radioMenuItemReplaceMode);

        mbar.add(menuPreferences);

        menuPlot = new JMenu("Plot");
        menuPlot.setMnemonic('P');

        JMenu
        menuPlotTitle = new JMenu(s_menuShowHidePlotTitle_UnSelectedString);
        menuPlotTitle.setMnemonic('T');

        // No action command is set, so these two items report their labels "Show Plot Title" and
        // "Hide Plot Title".
        JRadioButtonMenuItem
        jRadioButtonMenuItem_ShowPlotTitle = new JRadioButtonMenuItem("Show Plot Title");
        jRadioButtonMenuItem_ShowPlotTitle.addActionListener(this);
        jRadioButtonMenuItem_ShowPlotTitle.setMnemonic('s');
        jRadioButtonMenuItem_ShowPlotTitle.setFocusable(false);
        JRadioButtonMenuItem
        jRadioButtonMenuItem_HidePlotTitle = new JRadioButtonMenuItem("Hide Plot Title");
        jRadioButtonMenuItem_HidePlotTitle.addActionListener(this);
        jRadioButtonMenuItem_HidePlotTitle.setMnemonic('h');
        jRadioButtonMenuItem_HidePlotTitle.setFocusable(false);
        ButtonGroup
                buttonGroup_SetIncludePlotTitle = new ButtonGroup();
        buttonGroup_SetIncludePlotTitle.add(jRadioButtonMenuItem_ShowPlotTitle);
        buttonGroup_SetIncludePlotTitle.add(jRadioButtonMenuItem_HidePlotTitle);
        menuPlotTitle.add(jRadioButtonMenuItem_ShowPlotTitle);
        menuPlotTitle.add(jRadioButtonMenuItem_HidePlotTitle);
        menuPlot.add(menuPlotTitle);

        menuPlot.addSeparator();

        JMenu
        menuLineWidth = new JMenu(s_menuPlotLineWidth_UnSelectedString);
        menuLineWidth.setMnemonic('W');
        // Which of Thin or Thick is selected is decided later, once the plot appearance is known.
        jRadioButtonMenuItem_PlotLineWidth_Thin = new JRadioButtonMenuItem("Thin");
        jRadioButtonMenuItem_PlotLineWidth_Thin.addActionListener(this);
        jRadioButtonMenuItem_PlotLineWidth_Thin.setActionCommand("Plot Line Width - Thin");
        jRadioButtonMenuItem_PlotLineWidth_Thin.setMnemonic('n');
        menuLineWidth.add(jRadioButtonMenuItem_PlotLineWidth_Thin);
        jRadioButtonMenuItem_PlotLineWidth_Thick = new JRadioButtonMenuItem("Thick");
        jRadioButtonMenuItem_PlotLineWidth_Thick.addActionListener(this);
        jRadioButtonMenuItem_PlotLineWidth_Thick.setActionCommand("Plot Line Width - Thick");
        jRadioButtonMenuItem_PlotLineWidth_Thick.setMnemonic('k');
        jRadioButtonMenuItem_PlotLineWidth_Thin.setFocusable(false);
        jRadioButtonMenuItem_PlotLineWidth_Thick.setFocusable(false);
        menuLineWidth.add(jRadioButtonMenuItem_PlotLineWidth_Thick);
        ButtonGroup
                buttonGroup_SetLineWidthPixelCount = new ButtonGroup();         //ensures mutual exclusivity for thin and thick plot line widths
        buttonGroup_SetLineWidthPixelCount.add(jRadioButtonMenuItem_PlotLineWidth_Thin);
        buttonGroup_SetLineWidthPixelCount.add(jRadioButtonMenuItem_PlotLineWidth_Thick);
        menuPlot.add(menuLineWidth);
        menuPlot.addSeparator();

        menuItemChangeHorizontalPlottingVariable = new JMenuItem(s_menuItemChangeHorizontalPlottingVariable_UnSelectedString);
        menuItemChangeHorizontalPlottingVariable.setActionCommand("Change Horizontal Plotting Variable...");
        menuItemChangeHorizontalPlottingVariable.addActionListener(this);
        menuPlot.add(menuItemChangeHorizontalPlottingVariable);
        menuItemChangeVerticalPlottingVariable = new JMenuItem(s_menuItemChangeVerticalPlottingVariable_UnSelectedString);
        menuItemChangeVerticalPlottingVariable.setActionCommand("Change Vertical Plotting Variable...");
        menuItemChangeVerticalPlottingVariable.addActionListener(this);
        menuPlot.add(menuItemChangeVerticalPlottingVariable);
        menuPlot.addSeparator();
        JMenuItem
        jMenuItem_SetPlotPrintSize = new JMenuItem(sSetPlotPrintSize);
        jMenuItem_SetPlotPrintSize.setActionCommand("Set Plot Print Size...");
        jMenuItem_SetPlotPrintSize.addActionListener(this);
        menuPlot.add(jMenuItem_SetPlotPrintSize);
        mbar.add(menuPlot);

        menuInfo = new JMenu("Information");
        menuInfo.setMnemonic('I');
        JMenuItem
        jMenuItemAbout = new JMenuItem("About AnalyticMath...", KeyEvent.VK_A);
        jMenuItemAbout.addActionListener(this);
        menuInfo.add(jMenuItemAbout);
        JMenuItem
        jMenuItemViewLicence = new JMenuItem("View the Licence Agreement...");
        jMenuItemViewLicence.addActionListener(this);
        menuInfo.add(jMenuItemViewLicence);
        menuInfo.addSeparator();
        JMenuItem
        jMenuItem_ViewTipOfTheDay = new JMenuItem("View \"Tip of the Day\" Dialog Now...");
        jMenuItem_ViewTipOfTheDay.setActionCommand("View Tip of the Day Dialog...");
        jMenuItem_ViewTipOfTheDay.addActionListener(this);
        menuInfo.add(jMenuItem_ViewTipOfTheDay);
        // The check box reflects the saved preference that also decides whether the start-up tip
        // thread runs.
        radioMenuItemShowTipOfTheDayDlg = new JRadioButtonMenuItem("Show 'Tip of the Day' on Start-up");
        radioMenuItemShowTipOfTheDayDlg.addActionListener(this);
        radioMenuItemShowTipOfTheDayDlg.setActionCommand("Show Tip of the Day on Start-up");
        if (bShowTipOfTheDayDlg == true)
        {
            radioMenuItemShowTipOfTheDayDlg.setSelected(true);
        }
        else
        {
            radioMenuItemShowTipOfTheDayDlg.setSelected(false);
        }
        menuInfo.add(radioMenuItemShowTipOfTheDayDlg);
        menuInfo.addSeparator();
        JMenuItem
        jMenuItem_Demos = new JMenuItem("Demos...");
        jMenuItem_Demos.setActionCommand("Demos...");
        jMenuItem_Demos.addActionListener(this);
        menuInfo.add(jMenuItem_Demos);

        menuInfo.addSeparator();

        JMenuItem
        jMenuItem_Donate = new JMenuItem(" Make a Donation...");
        jMenuItem_Donate.setActionCommand("Make a Donation...");
        jMenuItem_Donate.addActionListener(this);
        menuInfo.add(jMenuItem_Donate);

        menuInfo.addSeparator();

        JMenuItem
        jMenuItem_ReportABug = new JMenuItem(" Report a Bug...");
        jMenuItem_ReportABug.setActionCommand("Report a Bug...");
        jMenuItem_ReportABug.addActionListener(this);
        menuInfo.add(jMenuItem_ReportABug);


        mbar.add(menuInfo);

//======= constructToolBar: =======
        constructToolBar();


//======= constructKeyPad: =======
        constructKeyPad();

        //=== Marker Pen tip size Dialog
        constructMarkerPenTipSizeDialog();

        //=== Marker Pen eraser tip size Dialog
        constructMarkerPenEraserTipSizeDialog();

        //== Make Auto Calculations List:
        listAutoCalculations = new JList(new CalculationInfo[]{
            new CalculationInfo(" Select A Calculable Expression And Press <List Auto-calculation(s)>", null, null, null, null, null), emptyCalculationInfo});
        listAutoCalculations.setFocusable(false);
        listAutoCalculations.setVisibleRowCount(2);
        listAutoCalculations.setPreferredSize(new Dimension(400, 100));
        listAutoCalculations.addListSelectionListener(this);
        listAutoCalculations.setEnabled(false);
        listAutoCalculations.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane
        listScrollPane = new JScrollPane(listAutoCalculations);

        //=== <List Auto-calculation(s)> button:
        buttonListAutoCalculations = new JButton("   List Auto-calculation(s)", new ImageIcon(classLoader.getResource("images/ListAutoCalculations16.gif")));
        buttonListAutoCalculations.setMnemonic('L');
        buttonListAutoCalculations.setFocusable(false);
        buttonListAutoCalculations.setEnabled(false);
        buttonListAutoCalculations.setActionCommand("List Auto-calculation(s)");
        // This captures the look-and-feel default foreground before anything changes it, so the
        // colour can be restored later.
        NORMAL_FOREGOUND_BUTTON_COLOR = buttonListAutoCalculations.getForeground();
        buttonListAutoCalculations.addActionListener(this);

        //=== Error messages TextArea:
        taErrorMessages = new JTextArea(1, 0);
        taErrorMessages.setFocusable(false);
        taErrorMessages.setBackground(color_LightBlue);
        taErrorMessages.setEditable(false);
        taErrorMessages.setLineWrap(false);
        taErrorMessages.setBorder(BorderFactory.createEtchedBorder());
        taErrorMessages.setText("    ");

        northPanel = new JPanel();
        northPanel.setFocusable(false);
        northPanel.setLayout(new BorderLayout(4, 4));

        // toolBarEdit is added here, after constructToolBar() has run.
        northPanel.add(toolBarEdit, BorderLayout.NORTH);
        northPanel.add(buttonListAutoCalculations, BorderLayout.WEST);
        northPanel.add(listScrollPane, BorderLayout.CENTER);
        northPanel.add(taErrorMessages, BorderLayout.SOUTH);

        Container cp = getContentPane();
        cp.add(northPanel, BorderLayout.NORTH);

        //== Create the scroll bars for the algebraEditorJPanel:
        algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = true;
        sbVerticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
        sbVerticalScrollBar.addAdjustmentListener(this);          //jFrame is implementing AdjustmentListener
        sbVerticalScrollBar.setUnitIncrement(15);
        sbVerticalScrollBar.setBlockIncrement(30);
        // The arguments are value 0, extent 99, minimum 0 and maximum 100. The thumb fills 99 of
        // the 100 units, leaving almost nothing to scroll until
        // updateScrollRangesAndVisibleThumbSizes sets the real ranges.
        sbVerticalScrollBar.setValues(0, 99, 0, 100);
        sbHorizScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
        sbHorizScrollBar.addAdjustmentListener(this);
        sbHorizScrollBar.setUnitIncrement(15);
        sbHorizScrollBar.setBlockIncrement(30);
        sbHorizScrollBar.setValues(0, 99, 0, 100);
        algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = false;
        sbHorizScrollBar.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // Only the left button sets or clears the flag. A press with another button leaves
                // it unchanged.
                if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
                {
                    bLeftMouseButtonPressedOnHorizontalScrollBar = true;
                }
            }

            public void mouseReleased(MouseEvent e)
            {
                if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
                {
                    bLeftMouseButtonPressedOnHorizontalScrollBar = false;
                }
            }
        });     //end JScrollBar sbHorizScrollBar.addMouseListener

        //panelBeforeTabbedPaneMathFunctionsAndSymbols:
        JPanel
                panelBeforeTabbedPaneMathFunctionsAndSymbols = new JPanel();
        // A zero minimum size lets the split pane divider move all the way up.
        panelBeforeTabbedPaneMathFunctionsAndSymbols.setMinimumSize(new Dimension(0, 0));
        panelBeforeTabbedPaneMathFunctionsAndSymbols.setLayout(new GridBagLayout());
        GridBagConstraints
                gbConstraints = new GridBagConstraints();
        gbConstraints.insets.left = 0;
        gbConstraints.insets.right = 0;
        gbConstraints.insets.top = 0;
        gbConstraints.insets.bottom = 0;
        //add the leftMarginJPanel:
        gbConstraints.fill = GridBagConstraints.VERTICAL;
        gbConstraints.weightx = 0.0;
        gbConstraints.weighty = 100.0;
        UtilsForGUI.addToJPanel(panelBeforeTabbedPaneMathFunctionsAndSymbols, leftMarginJPanel, gbConstraints, 0, 0, 1, 1);
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.weightx = 100.0;
        gbConstraints.weighty = 100.0;
        UtilsForGUI.addToJPanel(panelBeforeTabbedPaneMathFunctionsAndSymbols, algebraEditorJPanel, gbConstraints, 1, 0, 1, 1);
        gbConstraints.fill = GridBagConstraints.VERTICAL;
        //add the vertical scroll bar:
        gbConstraints.weightx = 0.0;
        gbConstraints.weighty = 100.0;
        UtilsForGUI.addToJPanel(panelBeforeTabbedPaneMathFunctionsAndSymbols, sbVerticalScrollBar, gbConstraints, 2, 0, 1, 2);
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        gbConstraints.weightx = 100.0;
        gbConstraints.weighty = 0.0;
        UtilsForGUI.addToJPanel(panelBeforeTabbedPaneMathFunctionsAndSymbols, sbHorizScrollBar, gbConstraints, 0, 1, 2, 1);
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.weightx = 0.0;
        gbConstraints.weighty = 100.0;
        UtilsForGUI.addToJPanel(panelBeforeTabbedPaneMathFunctionsAndSymbols, tabbedPaneMathFunctionsAndSymbols, gbConstraints, 3, 0, 1, 2);
        algebraEditorJPanel.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                // The scroll ranges are updated in a queued task, so they are recalculated after
                // this resize event has finished.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        algebraEditorJPanel.updateScrollRangesAndVisibleThumbSizes();
                    }
                });

                //== Create the marker pen colour array, or grow it to the scroll range / panel size if it is already in use:
                if (UtilsForGUI.isEveryIndexOfThis2DObjectArrayNull(algebraEditorJPanel.color2DArrayMarkerPenColor) == true)
                {
                    // The first time round, each side is the larger of the scroll maximum and the
                    // panel size. With a scroll maximum of 100 and a 650 x 300 panel, the array is
                    // 650 x 300. The first pass leaves oldLargestScrollSizeOfAlgebraEditorJPanel
                    // null, so the grow branch cannot run until it has been recorded below.
                    algebraEditorJPanel.color2DArrayMarkerPenColor = new Color[Math.max(sbHorizScrollBar.getMaximum(), algebraEditorJPanel.getSize().width)][Math.max(sbVerticalScrollBar.getMaximum(), algebraEditorJPanel.getSize().height)];
                }
                else
                {
                    boolean
                            bArrayGrowNecessary = false;
                    if (oldLargestScrollSizeOfAlgebraEditorJPanel != null)
                    {
                        // Growth is decided on area, not on each side. With a largest size of 800
                        // x 200 (160000), a new 300 x 600 (180000) triggers a grow even though the
                        // width shrank, while 400 x 300 (120000) does not.
                        if ((Math.max(sbHorizScrollBar.getMaximum(), algebraEditorJPanel.getSize().width) * Math.max(sbVerticalScrollBar.getMaximum(), algebraEditorJPanel.getSize().height)) > (oldLargestScrollSizeOfAlgebraEditorJPanel.width * oldLargestScrollSizeOfAlgebraEditorJPanel.height))
                        {
                            bArrayGrowNecessary = true;
                        }
                    }

                    if (bArrayGrowNecessary == true)
                    {
                        UtilsForGUI.arrayGrow_color2DArrayMarkerPenColor(Math.max(sbHorizScrollBar.getMaximum(), algebraEditorJPanel.getSize().width), Math.max(sbVerticalScrollBar.getMaximum(), algebraEditorJPanel.getSize().height));
                    }
                }

                // The largest area is recorded only after the grow test above has used the
                // previous value. Moving this update ahead of that test would make the two areas
                // equal and stop the array from ever growing. The null test comes first so the
                // ternary never dereferences a missing size.
                if (oldLargestScrollSizeOfAlgebraEditorJPanel == null || (oldLargestScrollSizeOfAlgebraEditorJPanel != null? (Math.max(sbHorizScrollBar.getMaximum(), algebraEditorJPanel.getSize().width) * Math.max(sbVerticalScrollBar.getMaximum(), algebraEditorJPanel.getSize().height)) > (oldLargestScrollSizeOfAlgebraEditorJPanel.getSize().width * oldLargestScrollSizeOfAlgebraEditorJPanel.getSize().height):false))       //order of these conditions is important
                {
                    oldLargestScrollSizeOfAlgebraEditorJPanel = new Dimension(Math.max(sbHorizScrollBar.getMaximum(), algebraEditorJPanel.getSize().width), Math.max(sbVerticalScrollBar.getMaximum(), algebraEditorJPanel.getSize().height));
                }

                // This is set only after the marker pen array has been sized for the new area.
                AlgebraEditorJPanel.bJPanelHasBeenResized = true;

                algebraEditorJPanel.translate( - sbHorizScrollBar.getValue(), - sbVerticalScrollBar.getValue());
            }       //end algebraEditorJPanel.addComponentListener
        });

        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                // The size is recorded only while the frame is not maximised. When it is
                // maximised, dimAnalyticMath falls back to the last normal size, so the stored
                // size is the one to restore to.
                if (jFrameParent.getExtendedState() != JFrame.MAXIMIZED_BOTH)       //i.e. if not maximized
                {
                    dimAnalyticMath = jFrameParent.getSize();
                    dimLastNonMaximizedSizeOfAnalyticMath = new Dimension(dimAnalyticMath);
                    bAnalyticMathMaximized = false;
                }
                else
                if (jFrameParent.getExtendedState() == JFrame.MAXIMIZED_BOTH)
                {
                    if (dimLastNonMaximizedSizeOfAnalyticMath != null)
                    {
                        dimAnalyticMath = new Dimension(dimLastNonMaximizedSizeOfAnalyticMath);
                    }
                    bAnalyticMathMaximized = true;
                }
            }

            //Move the loading window (if it's showing) along with the frame:
            public void componentMoved(ComponentEvent e)
            {
                ptAnalyticMathLocationRelToScreen = jFrameParent.getLocationOnScreen();

                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            if (jWinLoading != null && jWinLoading.isVisible() == true)
                            {
                                // The loading window is placed 8 px in from the plot's left edge.
                                // Vertically it sits 8 px above the top of the axes panel and
                                // horizontal scroll bar at the bottom of the plot panel.
                                jWinLoading.setLocation(plotJPanel.getLocationOnScreen().x + 8, plotJPanel.getLocationOnScreen().y + plotJPanel.getSize().height - plotJPanel.panelAxesRelatedElements.getSize().height - PlotJPanel.scrollBarHorizontal.getSize().height - jWinLoading.getSize().height - 8);
                            }
                        }
                        catch (IllegalComponentStateException ex)
                        {
                            if (jWinLoading != null && jWinLoading.isVisible() == true)
                            {
                                jWinLoading.setLocation(jFrameParent.getLocationOnScreen().x + 16, jFrameParent.getLocationOnScreen().y + jFrameParent.getSize().height - statusBarJPanel.getSize().height - PlotJPanel.scrollBarHorizontal.getSize().height - jWinLoading.getSize().height - 16);
                            }
                        }
                    }
                });

                jFrameParent.repaint();

            }
        });     //end JFrame (AnalyticMath) addComponentListener

        //=== Create ePaneHelp for putting into a new JTabbedPane (tabbedPaneHelpPlot):
        ePaneHelp = new JEditorPane();
        ePaneHelp.setEditable(false);
        ePaneHelp.setFocusable(false);

        try
        {
            ePaneHelp.setPage(classLoader.getResource("html/help_quickstart_quide_html/help_quickstart_quide_pg01.html"));
        }
        catch (IOException e)
        {
            System.out.println("AnalyticMath help files could not be found. The program may have to be re-installed.");
        }

        ePaneHelp.addHyperlinkListener(new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                // Only a click (ACTIVATED) navigates; hover events are ignored. A link matching
                // none of the three pages does nothing.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                {
                    String
                            sHyperlinkURL = e.getURL().toString();

                    try
                    {
                        // Incoming link URLs are matched on the "guide" spelling, while the loaded
                        // resources use the "quide" spelling. Each must keep matching its own
                        // side.
                        if (sHyperlinkURL.indexOf("help_quickstart_guide_pg01.html") != -1)
                        {
                            ePaneHelp.setPage(classLoader.getResource("html/help_quickstart_quide_html/help_quickstart_quide_pg01.html"));
                        }
                        else
                        if (sHyperlinkURL.indexOf("help_quickstart_guide_pg02.html") != -1)
                        {
                            ePaneHelp.setPage(classLoader.getResource("html/help_quickstart_quide_html/help_quickstart_quide_pg02.html"));
                        }
                        else
                        if (sHyperlinkURL.indexOf("help_quickstart_guide_pg03.html") != -1)
                        {
                            ePaneHelp.setPage(classLoader.getResource("html/help_quickstart_quide_html/help_quickstart_quide_pg03.html"));
                        }
                    }
                    catch (IOException ex)
                    {
                        System.out.println("AnalyticMath help files could not be found. The program may have to be re-installed.");
                    }
                }
            }
        });
        JScrollPane
        jScrollPane_Help = new JScrollPane(ePaneHelp);

        JEditorPane
        ePaneLinkToPay = new JEditorPane();
        ePaneLinkToPay.setEditable(false);
        ePaneLinkToPay.setFocusable(false);
        try
        {
            ePaneLinkToPay.setPage(classLoader.getResource("plot_link_to_pay_html/plot_link_to_pay.html"));
        }
        catch (IOException e)
        {
        }

        new JScrollPane(ePaneLinkToPay);


        //= Add a hyperlink listener to the JEditorPane for launching a default browser window:
        ePaneLinkToPay.addHyperlinkListener(new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                {
                    // Every activated link in this pane opens the same fixed address, whatever the
                    // link's own target.
                    BrowserControl.displayURL("http://www.vendor.example/");
                }
            }
        });     //end HyperlinkListener

        // The Help tab is added first and Plot second; this order fixes the saved tab index.
        tabbedPaneHelpPlot = new JTabbedPane();
        tabbedPaneHelpPlot.setMinimumSize(new Dimension(0, 0));
        tabbedPaneHelpPlot.setFocusable(false);

        tabbedPaneHelpPlot.addTab("  Help  ", jScrollPane_Help);
        bPaidVersion = true;
        // The plot divider is set from the saved or default value (400) before the panel is placed
        // in its tab.
        plotJPanel.splitPanePlot.setDividerLocation(iSplitPanePlotDividerLocation);
        tabbedPaneHelpPlot.addTab("        Plot       ", plotJPanel);
        // Tab indices follow the addTab order: Help is 0 and Plot is 1. The saved index must be
        // between -1 and 1, because JTabbedPane.setSelectedIndex throws IndexOutOfBoundsException
        // outside that range.
        tabbedPaneHelpPlot.setSelectedIndex(iLastPlotTabSelectedIndex);

        // This is either the loaded appearance or a default-constructed one. The tick intervals
        // and zoom buttons below are derived from it, so it must be assigned first.
        plotJPanel.plotAppearanceCharacteristics = plotAppearanceCharacteristics_Last;

        plotJPanel.dMajorTickInterval_HorizontalAxis = plotJPanel.plotAppearanceCharacteristics.dMajorTickInterval_HorizontalAxis;
        plotJPanel.dMinorTickInterval_HorizontalAxis = plotJPanel.plotAppearanceCharacteristics.dMinorTickInterval_HorizontalAxis;
        plotJPanel.dMajorTickInterval_VerticalAxis = plotJPanel.plotAppearanceCharacteristics.dMajorTickInterval_VerticalAxis;
        plotJPanel.dMinorTickInterval_VerticalAxis = plotJPanel.plotAppearanceCharacteristics.dMinorTickInterval_VerticalAxis;
        plotJPanel.setPlotZoomButtonsEnabledDisabledAccordingly(plotJPanel.plotAppearanceCharacteristics);


        //= Set plot line width to the JRadioButtonMenuItem last selected:
        if (plotJPanel.plotAppearanceCharacteristics.iPlotLineThickness == 1)
        {
            jRadioButtonMenuItem_PlotLineWidth_Thin.setSelected(true);
        }
        else
        {
            jRadioButtonMenuItem_PlotLineWidth_Thick.setSelected(true);
        }

        //Display the last selected plotting variables once the plot components can be painted:
        Thread
                threadToSetNewTabColors = new Thread(new Runnable()
        {
            public void run()
            {
                // This loop polls every 50 ms until the horizontal variable field and the plot tab
                // pane can paint, then sets the axis elements for the selected tab.
                while (true)
                {
                    if (HorizontalAxisRelatedElementsJPanel.mtfHorizontalVariable.getGraphics() != null && plotJPanel != null && plotJPanel.tabbedPanePlots != null && plotJPanel.tabbedPanePlots.getGraphics() != null)
                    {
                        break;
                    }
                    else
                    {
                        try
                        {
                            Thread.sleep(50);
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                }
                int
                        iSelectedTabbedPaneIndex = plotJPanel.tabbedPanePlots.getSelectedIndex();
                // getSelectedIndex returns -1 when no tab is selected. That value, and anything
                // above the eight plots 0 to 7, is clamped to plot 0.
                if (iSelectedTabbedPaneIndex < 0 || iSelectedTabbedPaneIndex > 7)
                {
                    iSelectedTabbedPaneIndex = 0;
                }
                plotJPanel.setHorizontalAxisRelatedElements(iSelectedTabbedPaneIndex);
                plotJPanel.setVerticalAxisRelatedElements(iSelectedTabbedPaneIndex);
            }

        });
        threadToSetNewTabColors.start();

        // The title flag is set before resizePlotTitle and updateTitle, which follow it. The radio
        // items then mirror the same value.
        plotJPanel.bShowPlotTitle = bShowPlotTitle_Last;
        plotJPanel.resizePlotTitle();
        plotJPanel.validate();

        //= Set the JRadioButtonMenuItem:
        if (plotJPanel.bShowPlotTitle == true)
        {
            jRadioButtonMenuItem_ShowPlotTitle.setSelected(true);
        }
        else
        {
            jRadioButtonMenuItem_HidePlotTitle.setSelected(true);
        }

        plotJPanel.plotTitleJPanel.updateTitle();

        // The divider location is in pixels. It is either 36% of the default height or the saved
        // value.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panelBeforeTabbedPaneMathFunctionsAndSymbols, tabbedPaneHelpPlot);
        splitPane.setFocusable(false);
        splitPane.setOneTouchExpandable(true);
        // With continuous layout off, the two halves are laid out again only when the divider is
        // released.
        splitPane.setContinuousLayout(false);
        splitPane.setDividerLocation(iMainSplitPaneDividerLocation);

        cp.add(splitPane, BorderLayout.CENTER);
        cp.add(statusBarJPanel, BorderLayout.SOUTH);

        //=== Tip of the day dialog:
        if (bShowTipOfTheDayDlg == true)
        {
            // The tip thread keeps looping until the frame, the editor and the graph panel all
            // return a non-null Graphics, which happens once they are displayable. It then waits
            // 1.5 s more and builds and shows the dialog on the event dispatch thread.
            new Thread(new Runnable()
            {
                public void run()
                {
                    while (true)
                    {
                        if (analyticMath != null)       //after the main JFrame is created
                        {
                            if (analyticMath == null || analyticMath.getGraphics() != null)
                            {
                                if (algebraEditorJPanel.getGraphics() != null)
                                {
                                    if (plotJPanel.graphing2DJPanel.getGraphics() != null)
                                    {
                                        try
                                        {
                                            Thread.sleep(1500);
                                        }
                                        catch (InterruptedException e)
                                        {
                                        }

                                        SwingUtilities.invokeLater(new Runnable()
                                        {
                                            public void run()
                                            {
                                                tipOfTheDay_Dlg = new TipOfTheDay_Dlg(analyticMath, true);
                                                centreComponentInJFrame(tipOfTheDay_Dlg);
                                                tipOfTheDay_Dlg.setVisible(true);
                                            }
                                        });

                                        break;          //the start-up 'Tip of the Day' dialog has been created and shown
                                    }
                                }
                            }
                        }

                        // Between checks the loop only yields, it does not sleep, so the thread
                        // keeps polling until the components can paint.
                        Thread.yield();
                    }       //end while(true)
                }
            }).start();     //end new Thread run method
        }       //end if bShowTipOfTheDayDlg == true

        // The flag is cleared before the queued hideSplash runs, but the tip and tab threads may
        // still be waiting.
        bInAnalyticMathConstructor = false;

        //Hide the splash screen:
        SwingUtilities.invokeLater(new Runnable()
        {
            // This is queued after the splash-show task, so it cannot run before the splash has
            // been created.
            public void run()
            {
                hideSplash();
            }
        });
    }       //end AnalyticMath constructor
}
