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
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.net.URL;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import javax.swing.event.ListSelectionEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import javax.swing.event.MenuEvent;
import java.io.FileNotFoundException;
import java.io.StreamCorruptedException;
import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import java.awt.Component;
import javax.swing.JPopupMenu;
import javax.swing.ProgressMonitorInputStream;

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


/**
 * Main application frame and the shared listener for the toolbar controls built here. The toolbar
 * and its controls are static so other classes reach them through the class.
 */
	
 private boolean bSplashScreenCreated = false;


 private JWindow jWinSplashScreen = null;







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

 //---------------------------------------------------------------------------------
 public static JToggleButton buttonFontColorChooser;
 private boolean bMouseOver_buttonFontColorChooser = false;
 public static JDialog fontColorChooser_Dlg;
 
 public static Color color_button1stMostRecentColor = new Color(0,0,0); //Color.black

//*********************************************************************
 public static JToggleButton buttonMarkerPen1;
 public static JToggleButton buttonMarkerPenColorChooser;
 private    boolean bMouseOver_buttonMarkerPenColorChooser = false;
 public static JDialog markerPenColorChooserDialog;
 

 
 
 private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor01 = new JButtonColor_markerPenColorChooserDialog ();
 private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor02 = new JButtonColor_markerPenColorChooserDialog ();
 private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor03 = new JButtonColor_markerPenColorChooserDialog ();
 private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor04 = new JButtonColor_markerPenColorChooserDialog ();
 private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor05 = new JButtonColor_markerPenColorChooserDialog ();

 
 /**
  * Colours for marker buttons 01 to 05, in that order, applied when the dialog is built.
  */
 public static Color color_markerPenColor01 = new Color(255,255,0); 			//	Color.yellow
 public static Color color_markerPenColor02 = new Color(153,255,0); 			//	bright green
 public static Color color_markerPenColor03 = new Color(0,204,255); 			//	bright blue
 public static Color color_markerPenColor04 = new Color(255,102,255); 		//	bright pink
 public static Color color_markerPenColor05 = new Color(0,0,0); 				//	Color.black
 

 public static JToggleButton buttonMarkerPenEraser1;
//*********************************************************************
 
 
 public static int iFontPtSize = 34;
 public static boolean bsetFontSizeNeedsCallingFromAlgebraEditorJPanel = false;
 
 
 
 public void createSplashScreen( ) {

  MediaTracker mediaTracker = new MediaTracker( jFrameParent );

  java.net.URL urlImageIcon_gifSplash400x180;

  urlImageIcon_gifSplash400x180 = classLoader.getResource("AnalyticMathSplash400x180.gif");
  
  	Image image_gifSplash400x180 = Toolkit.getDefaultToolkit().getImage(urlImageIcon_gifSplash400x180);

  	int id = 0;
  	// The tracker blocks until the splash image has loaded, so pack() below sizes the window to
  	// the real image. If the wait is interrupted, the window is built from whatever has loaded so
  	// far.
  	mediaTracker.addImage( image_gifSplash400x180, id );
  	try { mediaTracker.waitForID( id ); }
			 catch ( InterruptedException ie ){; }			// (Normally) Ignore

			ImageIcon imageIcon_gifSplash400x180 = new ImageIcon( image_gifSplash400x180 );
			JLabel labelSplashGif = new JLabel( imageIcon_gifSplash400x180 );
			JPanel panelSplash = new JPanel();
			panelSplash.add(labelSplashGif);
			panelSplash.setBorder(BorderFactory.createEmptyBorder(12, 12, 8, 12));

			jWinSplashScreen = new JWindow( jFrameParent );
			// Showing the splash does not take keyboard focus.
			jWinSplashScreen.setFocusable( false );

			jWinSplashScreen.getContentPane().setLayout(new BorderLayout(4,4));

			JPanel panelCentral = new JPanel();
			
			panelCentral.setLayout(new BorderLayout(4,4));
			JLabel labelLicence = new JLabel("Licence:  Open Source ( Public Domain )");
			
			JLabel labelWebsite = new JLabel("Web site:  www.equations.example");
	
			panelCentral.add(labelLicence,  BorderLayout.NORTH);
			panelCentral.add(labelWebsite,  BorderLayout.CENTER);

			panelCentral.setBorder(
		                	BorderFactory.createCompoundBorder( 
		                			BorderFactory.createEtchedBorder(),
		                			BorderFactory.createEmptyBorder(12, 12, 12, 12)
									)
									);

			jWinSplashScreen.getContentPane().add( panelSplash, BorderLayout.NORTH );
			jWinSplashScreen.getContentPane().add( panelCentral, BorderLayout.CENTER );

			jWinSplashScreen.pack();

			Toolkit toolkitScreen = Toolkit.getDefaultToolkit();
			Dimension dimensionScreenSize = toolkitScreen.getScreenSize();

			GraphicsConfiguration graphicsConfigurationForSplashScreenRect;
			graphicsConfigurationForSplashScreenRect = jFrameParent.getGraphicsConfiguration();
				
			Rectangle splashScreenRect;
			// Uses the bounds of the parent frame's screen, including its offset on multi-screen
			// setups. For example, bounds x=1920 and width 1920 with a 424-wide window give a left
			// edge of 1920 + 960 - 212 = 2668.
			splashScreenRect = graphicsConfigurationForSplashScreenRect.getBounds();
			// Centre the splash screen on the parent frame's screen
			jWinSplashScreen.setLocation(
					splashScreenRect.x + splashScreenRect.width / 2 - jWinSplashScreen.getSize().width  / 2,
					splashScreenRect.y + splashScreenRect.height/ 2 - jWinSplashScreen.getSize().height / 2
			);
			
			mediaTracker = null;
			imageIcon_gifSplash400x180 = null;
			image_gifSplash400x180 = null;
			
			labelSplashGif = null;
			panelSplash = null;
			
			panelCentral = null;
			labelLicence = null;
			labelWebsite = null;	

			// Set only after the window has been packed and placed.
			bSplashScreenCreated = true;
			 
 }
 
 //---------------------------------------------------------------------------------------
 public void showSplashScreen() {
	 // createSplashScreen must have run since the last hideSplash, because hideSplash drops the
	 // window reference.
	 jWinSplashScreen.setVisible( true );
 }

 
 //---------------------------------------------------------------------------------------
 public void hideSplash() {
	 jWinSplashScreen.setVisible( false );
	 
	 jWinSplashScreen = null;
	 
 }

 
 //********************************* 
 public void createLoadingWindow()
 {
  jWinLoading = new JWindowLoadingMessage();

 }

 public void showLoadingWindow()
 {
  // Requires createLoadingWindow since the last hide, because hideLoadingWindow clears
  // jWinLoading.
  jWinLoading.setVisible( true );

 }

 public void hideLoadingWindow()
  {
   // Only a visible window is hidden and released; a window that was created but never shown stays
   // in jWinLoading.
   if ( jWinLoading != null && jWinLoading.isVisible() ) {
     jWinLoading.setVisible( false );

      // The flag is static, so it outlives this window and is reset here for the next
      // JWindowLoadingMessage.
      JWindowLoadingMessage.bPanelInLoadingWindowHasBeenPainted = false;
      
      jWinLoading = null;
     }
 }

 //********************************* 
  

  
 //---------------------------------------------------------------------------------------
 private void constructToolBar()
 {
  URL urlImageIcon_gif;

  toolBarEdit = new JToolBar();
  // The toolbar and its buttons are not focusable, so clicking them leaves keyboard focus where it
  // was.
  toolBarEdit.setFloatable(false);

  toolBarEdit.setFocusable(false);
  
  toolBarEdit.addSeparator();

  urlImageIcon_gif = classLoader.getResource("images/New24.gif");  
  
 buttonNew = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonNew.setMinimumSize(new Dimension (36, 36));   //width , height
 buttonNew.setFocusable(false);
  
 buttonNew.setToolTipText("New Document");
 buttonNew.addActionListener(this);
 // The buttons here share this frame as listener, so the action command is what tells them apart.
 // Keep the strings, trailing dots included, matching what the handler tests.
 buttonNew.setActionCommand("New");
 buttonNew.setEnabled(true);
 toolBarEdit.add(buttonNew);
 
 urlImageIcon_gif = classLoader.getResource("images/Open24.gif");  	
 buttonOpen = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonOpen.setFocusable(false);
  
 buttonOpen.setToolTipText("Open");
 buttonOpen.addActionListener(this);
 buttonOpen.setActionCommand("Open...");
 buttonOpen.setEnabled(true);
 toolBarEdit.add(buttonOpen);
 
 urlImageIcon_gif = classLoader.getResource("images/Save24.gif"); 	
 buttonSave = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonSave.setFocusable(false);
 
 buttonSave.setToolTipText("Save");
 buttonSave.addActionListener(this);
 buttonSave.setActionCommand("Save");
 buttonSave.setEnabled(false);
 toolBarEdit.add(buttonSave);
 
 urlImageIcon_gif = classLoader.getResource("images/Print24.gif"); 	
 buttonPrint = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonPrint.setFocusable(false);
  
 buttonPrint.setToolTipText("Print");
 buttonPrint.addActionListener(this);
 buttonPrint.setActionCommand("Print...");
 buttonPrint.setEnabled(true);
 toolBarEdit.add(buttonPrint);
 
 //***************************************************************

 toolBarEdit.addSeparator();
 
 //*********************************************

 
 urlImageIcon_gif = classLoader.getResource("images/Undo24.gif"); 	
 buttonUndo = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonUndo.setFocusable(false);
 
 
 buttonUndo.setToolTipText("Undo");
 buttonUndo.addActionListener(this);
 buttonUndo.setActionCommand("Undo");
 buttonUndo.setEnabled(false);
 
 toolBarEdit.add(buttonUndo);
 
 urlImageIcon_gif = classLoader.getResource("images/Redo24.gif"); 	
 buttonRedo = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonRedo.setFocusable(false);
 
 buttonRedo.setToolTipText("Redo");
 buttonRedo.addActionListener(this);
 buttonRedo.setActionCommand("Redo");
 buttonRedo.setEnabled(false);
 toolBarEdit.add(buttonRedo);
 
 //=========================================================

 toolBarEdit.addSeparator();
 
 //*********************************************

 
 urlImageIcon_gif = classLoader.getResource("images/Cut24.gif"); 	
 buttonCut = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonCut.setFocusable(false);
 
 
 buttonCut.setToolTipText("Cut");
 buttonCut.addActionListener(this);
 buttonCut.setActionCommand("Cut");
 buttonCut.setEnabled(false);
 
 toolBarEdit.add(buttonCut);
 
 urlImageIcon_gif = classLoader.getResource("images/Copy24.gif"); 	
 buttonCopy = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonCopy.setFocusable(false);
 
 buttonCopy.setToolTipText("Copy");
 buttonCopy.addActionListener(this);
 buttonCopy.setActionCommand("Copy");
 buttonCopy.setEnabled(false);
 toolBarEdit.add(buttonCopy);
 
 urlImageIcon_gif = classLoader.getResource("images/Paste24.gif"); 	
 buttonPaste = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonPaste.setFocusable(false);
 
 buttonPaste.setToolTipText("Paste");
 buttonPaste.addActionListener(this);
 buttonPaste.setActionCommand("Paste");
 buttonPaste.setEnabled(false);
 
 toolBarEdit.add(buttonPaste);
 
 //=========================================================
	
 toolBarEdit.addSeparator();
 
 cboxFontPtSize = new JComboBox();

 cboxFontPtSize.setToolTipText("Baseline Font Size (Default 34) - Affects Whole Document");
 cboxFontPtSize.getEditor().getEditorComponent().setFocusable(false);
 
 cboxFontPtSize.setEditable(true);
 
 // Entries are the strings "10" to "72" (63 items). The selection below must also be a string so
 // that it equals an existing entry.
 for (int i = 10; i <= 72; i++) {
  cboxFontPtSize.addItem( "" + i );
  }
 
 // The listener is attached before the initial selection, so selecting "34" sends an action event
 // to this frame during construction.
 cboxFontPtSize.addActionListener(this);
 cboxFontPtSize.setSelectedItem( "" + iFontPtSize );
 bsetFontSizeNeedsCallingFromAlgebraEditorJPanel = true;
 
 // Width is fixed at 72. Heights follow buttonNew so the box lines up with the buttons; for
 // example, buttonNew's 36 x 36 minimum gives a 72 x 36 minimum here.
 cboxFontPtSize.setPreferredSize(
		 new Dimension(72,buttonNew.getPreferredSize().height)
		 );

 cboxFontPtSize.setMinimumSize(new Dimension(72,buttonNew.getMinimumSize().height));
 cboxFontPtSize.setMaximumSize(new Dimension(72,buttonNew.getMaximumSize().height));
 
 toolBarEdit.add(cboxFontPtSize);

 toolBarEdit.addSeparator();
 
 // buttonFontColorChooser, buttonMarkerPen1, buttonMarkerPenColorChooser and
 // buttonMarkerPenEraser1 are not created in this method. They, and classLoader, must be assigned
 // before constructToolBar runs, or these calls throw NullPointerException.
 buttonFontColorChooser.setFocusable(false);
 buttonFontColorChooser.setBackground(color_button1stMostRecentColor);
 buttonFontColorChooser.setToolTipText("Font Colour");
 buttonFontColorChooser.addActionListener(this);
 buttonFontColorChooser.setEnabled(true);

//*********************************************************
 toolBarEdit.add( buttonFontColorChooser );
 buttonFontColorChooser.addMouseListener( new MouseAdapter() {
	
	 // The flag is true only while the pointer is over the button, from enter to exit.
	 public void mouseEntered(MouseEvent montest) {
       if (montest.getID() == MouseEvent.MOUSE_ENTERED) {
			 bMouseOver_buttonFontColorChooser = true;
    	 }
	 	}


    public void mouseExited(MouseEvent montest) {
       if (montest.getID() == MouseEvent.MOUSE_EXITED) {
			    bMouseOver_buttonFontColorChooser = false;
			    }
	 	}
       
   
});
   
 
 
 toolBarEdit.addSeparator();
//*********************************************************

 buttonMarkerPen1.setFocusable(false);

 buttonMarkerPen1.setToolTipText("Marker Pen - Circle, Underline, Highlight Text Etc.");
 buttonMarkerPen1.addActionListener(this);
 buttonMarkerPen1.setPreferredSize(new Dimension(buttonNew.getPreferredSize().width,buttonNew.getPreferredSize().height));
 buttonMarkerPen1.setMinimumSize(new Dimension(buttonNew.getMinimumSize().width,buttonNew.getMinimumSize().height));
 buttonMarkerPen1.setMaximumSize(new Dimension(buttonNew.getMaximumSize().width,buttonNew.getMaximumSize().height));
 toolBarEdit.add(buttonMarkerPen1);

 
 buttonMarkerPenColorChooser.setFocusable(false);
 
 buttonMarkerPenColorChooser.setToolTipText("Marker Pen Colour");
 
 buttonMarkerPenColorChooser.addActionListener(this);
 // Half the width of buttonNew plus one, using integer division: a 36-pixel minimum gives 36/2+1 =
 // 19 pixels.
 buttonMarkerPenColorChooser.setPreferredSize(new Dimension(buttonNew.getPreferredSize().width/2+1,buttonNew.getPreferredSize().height));
 buttonMarkerPenColorChooser.setMinimumSize(new Dimension(buttonNew.getMinimumSize().width/2+1,buttonNew.getMinimumSize().height));
 buttonMarkerPenColorChooser.setMaximumSize(new Dimension(buttonNew.getMaximumSize().width/2+1,buttonNew.getMaximumSize().height));

//*********************************************************
 toolBarEdit.add( buttonMarkerPenColorChooser );
 buttonMarkerPenColorChooser.addMouseListener( new MouseAdapter() {
	
	 public void mouseEntered(MouseEvent montest) {
       if (montest.getID() == MouseEvent.MOUSE_ENTERED) {
			 bMouseOver_buttonMarkerPenColorChooser = true;
    	 }
	 	}


    public void mouseExited(MouseEvent montest) {
       if (montest.getID() == MouseEvent.MOUSE_EXITED) {
			    bMouseOver_buttonMarkerPenColorChooser = false;
			    }
	 	}
       
   
});

//******************************************************************
 // Waits until the main frame, editor and plot panels can be drawn, then builds the marker pen colour dialog
 Thread imaginedThreadToWaitAndAllowFontColourChooserToFinishItsPainting = new Thread(new Runnable() { 
		public void run() {
   
	
while( true) {
					 // Holds only once the frame, the editor panel and the plot panel all return a
					 // Graphics, which Swing gives only after a component is displayable; until
					 // then the loop keeps spinning. The middle test reduces to
					 // analyticMath.getGraphics() != null, since analyticMath is already known to
					 // be non-null there.
					 if (analyticMath != null && (analyticMath == null || analyticMath.getGraphics() != null) && algebraEditorJPanel.getGraphics() != null && plotJPanel.graphing2DJPanel.getGraphics() != null ) {
						     // The 1.5 s pause runs on this background thread, so the event thread
						     // keeps painting in the meantime.
						     try {Thread.sleep(1500);} catch (InterruptedException eit) {}
						 
						    // After sleep get the thing
							 SwingUtilities.invokeLater(new Runnable() { 
	 						// Runs on the event dispatch thread, where the dialog and its buttons
	 						// are created and wired to analyticMath.
	 						public void run() {

	 						   markerPenColorChooserDialog = new JDialog( analyticMath );

	 						  markerPenColorChooserDialog.setUndecorated ( true );
		          				
	 						  // Sized for the 5 x 1 grid. Four 4-pixel gaps take 16 of the 146
	 						  // pixels; the rest, less the bevel border, is shared by the five
	 						  // buttons.
	 						  markerPenColorChooserDialog.setSize(32, 146);
		          				
	 						 JPanel panel_markerPenColorChooserDialog = new JPanel();
		          				
	 						panel_markerPenColorChooserDialog.setLayout(new GridLayout(5,1,4,4));
		          				
	 						panel_markerPenColorChooserDialog.setBorder(BorderFactory.createRaisedBevelBorder());	
		          				
		          				
	 						markerPenColorChooserDialog.getContentPane().add(panel_markerPenColorChooserDialog,BorderLayout.CENTER);	    
		          				
	 						//Define buttonMarkerPenColor01 etc:
	 						panel_markerPenColorChooserDialog.add(buttonMarkerPenColor01);
	 						buttonMarkerPenColor01.setBackground(color_markerPenColor01);
	 						buttonMarkerPenColor01.addActionListener(analyticMath);
	 						
	 						
	 						panel_markerPenColorChooserDialog.add(buttonMarkerPenColor02);
	 						buttonMarkerPenColor02.setBackground(color_markerPenColor02);
	 						buttonMarkerPenColor02.addActionListener(analyticMath);
	 						
	 						
	 						panel_markerPenColorChooserDialog.add(buttonMarkerPenColor03);
	 						buttonMarkerPenColor03.setBackground(color_markerPenColor03);
	 						buttonMarkerPenColor03.addActionListener(analyticMath);
	 						
	 						
	 						panel_markerPenColorChooserDialog.add(buttonMarkerPenColor04);
	 						buttonMarkerPenColor04.setBackground(color_markerPenColor04);
	 						buttonMarkerPenColor04.addActionListener(analyticMath);
	 						
	 						
	 						panel_markerPenColorChooserDialog.add(buttonMarkerPenColor05);
	 						buttonMarkerPenColor05.setBackground(color_markerPenColor05);
	 						buttonMarkerPenColor05.addActionListener(analyticMath);


	 						// Only one of the five colour buttons can be selected at a time.
	 						// ButtonGroup.add records the group in each button's model, so
	 						// dropping the local reference below leaves the grouping in place.
	 						ButtonGroup buttonGroupFontColorChooserDialog = new ButtonGroup();
	 						
	 						buttonGroupFontColorChooserDialog.add(buttonMarkerPenColor01);
	 						buttonGroupFontColorChooserDialog.add(buttonMarkerPenColor02);
	 						buttonGroupFontColorChooserDialog.add(buttonMarkerPenColor03);
	 						buttonGroupFontColorChooserDialog.add(buttonMarkerPenColor04);
	 						buttonGroupFontColorChooserDialog.add(buttonMarkerPenColor05);
	 						
	 						buttonGroupFontColorChooserDialog = null;
	 						
	 						panel_markerPenColorChooserDialog = null;
 						}
		          				
	 								}
	 								); //		SwingUtilities.invokeLater(new Runnable() {
	 								// Leaves after scheduling once, so the dialog is built only
	 								// once and the thread then ends. Until that Runnable has run,
	 								// markerPenColorChooserDialog stays null.
	 								break;
					 }
	 		Thread.yield();  // Lets other threads run while this loop waits
		} //while( true) {
		
		} //public void run()
	 
	 } );
	 
	 imaginedThreadToWaitAndAllowFontColourChooserToFinishItsPainting.start(); 

//***********************************************************

 buttonMarkerPenEraser1.setFocusable(false);
 buttonMarkerPenEraser1.setToolTipText("Marker Pen Eraser (Right-Click to Erase All)");
 buttonMarkerPenEraser1.addActionListener(this);
 buttonMarkerPenEraser1.setPreferredSize(new Dimension(buttonNew.getPreferredSize().width,buttonNew.getPreferredSize().height));
 buttonMarkerPenEraser1.setMinimumSize(new Dimension(buttonNew.getMinimumSize().width,buttonNew.getMinimumSize().height));
 buttonMarkerPenEraser1.setMaximumSize(new Dimension(buttonNew.getMaximumSize().width,buttonNew.getMaximumSize().height));
 toolBarEdit.add(buttonMarkerPenEraser1);
 
 
 // Right-click on the eraser erases all marker pen items
 buttonMarkerPenEraser1.addMouseListener( new MouseAdapter() {

	  public void mousePressed( MouseEvent melast ) {
		  // True whenever the right button is down. The left-and-right case is already covered by
		  // the first test, so a left click alone never reaches this block.
		  if ( ( melast.getModifiers() &  InputEvent.BUTTON3_MASK) != 0	
				  	|| ( ( melast.getModifiers() & InputEvent.BUTTON1_MASK)  != 0 //Left-button-down pressed
			  	&& ( melast.getModifiers() &  InputEvent.BUTTON3_MASK) != 0
			    ) 
			) {
			  
				 buttonMarkerPenEraser1.requestFocusInWindow();
				 // The pressed look lasts until release, which restores "Button.background".
				 buttonMarkerPenEraser1.setBackground(UIManager.getColor ( "Button.select"));
			}
	  	}

//***	  

 public void mouseReleased( MouseEvent melast ) {
	  // Same right-button test as on press. Erasing happens on release, after the pressed colour
	  // has been restored.
	  if ( ( melast.getModifiers() &  InputEvent.BUTTON3_MASK) != 0	
			  	|| ( ( melast.getModifiers() & InputEvent.BUTTON1_MASK)  != 0 //Left-button-down pressed
		  	&& ( melast.getModifiers() &  InputEvent.BUTTON3_MASK) != 0
		    ) 
		) {
		 buttonMarkerPenEraser1.setBackground(UIManager.getColor ( "Button.background"));  //replace back the usual color
		  
		  algebraEditorJPanel.markerPenEraseAll();
				

		 // Hands keyboard focus back to the editor, which the press moved to the eraser button.
		 algebraEditorJPanel.requestFocusInWindow();
		
		}
  	}
	  
 } );
 
 
 toolBarEdit.addSeparator();
 
 //***************************************************************

 urlImageIcon_gif = classLoader.getResource("images/Find24.gif"); 	
 JButton buttonFind = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonFind.setFocusable(false);
 
 
 buttonFind.setToolTipText("Find");
 buttonFind.addActionListener(this);
 buttonFind.setActionCommand("Find...");
 
 toolBarEdit.add(buttonFind);

 urlImageIcon_gif = classLoader.getResource("images/Replace24.gif"); 	
 JButton buttonReplace = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonReplace.setFocusable(false);
 
 
 buttonReplace.setToolTipText("Replace");
 buttonReplace.addActionListener(this);
 buttonReplace.setActionCommand("Replace...");
 
 toolBarEdit.add(buttonReplace);

 //***************************************************************
 
 toolBarEdit.addSeparator();

 // Adds 51 more separators after the last control.
 for (int i = 0; i <= 50; i++) {
	  toolBarEdit.addSeparator();
	}
  
}

//---------------------------------------------------------------------------------------

public static Color getContrastingColor_BlackOrWhite_ToThisColor(Color color_backg) {
	  
		// && binds tighter than ||, so each line is a separate test. The tests are: all three
		// channels above 153, or two channels above 150 with the third below 155. Light and
		// strongly saturated colours get black. For the marker colours, (255,255,0) and
		// (153,255,0) match the second test, (0,204,255) the third and (255,102,255) the fourth,
		// so all of them return black. (0,0,0) matches none and returns white.
		if ((color_backg.getRed() > 153 && color_backg.getGreen() > 153 && color_backg.getBlue() > 153) 	
				||color_backg.getRed() > 150 && color_backg.getGreen() > 150 &&color_backg.getBlue() < 155	
				||color_backg.getRed() < 155 && color_backg.getGreen() > 150 &&color_backg.getBlue() > 150	
				||color_backg.getRed() > 150 && color_backg.getGreen() < 155 &&color_backg.getBlue() > 150
		) 
		return Color.black;
		return Color.white;

		
}


//****************************************** 
public static void set_fontColorChooser_Dlg_NonVisible() {
	// Hides the dialog and clears its toggle button only when the dialog exists and is shown;
	// otherwise nothing happens.
	if (fontColorChooser_Dlg != null) {
		if (fontColorChooser_Dlg.isVisible()) {
			   fontColorChooser_Dlg.setVisible( false );
			   buttonFontColorChooser.setSelected(false);
		   }
	}
}


//****************************************** 
public static void set_markerPenColorChooserDialog_NonVisible() {
	// Needed because markerPenColorChooserDialog stays null until the waiting thread's task has
	// run on the event thread; before that, this call does nothing.
	if (markerPenColorChooserDialog != null) {
		if (markerPenColorChooserDialog.isVisible()) {
			
			   markerPenColorChooserDialog.setVisible( false );
			   buttonMarkerPenColorChooser.setSelected(false);
		   }
	}
}



/**
 * This frame is the action listener for every keypad control built in constructKeyPad. Each key
 * reports the action command set on it, so changing a command string changes what this frame's
 * actionPerformed receives for that key.
 */


    public static JButtonKeyPad buttonExponent;
    public static JButtonKeyPad buttonSubscript;
    public static JButtonKeyPad buttonSuperscript;
    public static JButtonKeyPad buttonSubscriptSuperscript;

    public static JButtonKeyPad buttonRoundBrackets;
    public static JButtonKeyPad buttonAbsoluteValueSymbols; // Not yet implemented.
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

    public static JButtonKeyPad buttonPartialDerivative;     // Not yet implemented.
    /**
     * The _Basic fields are copies of Greek-tab keys placed on the Primary tab. Each pair is two
     * separate components, so enabling or disabling one does not affect the other.
     */
    public static JButtonKeyPad buttonThetaSmall_Basic;
    public static JButtonKeyPad buttonThetaSmall;
    public static JButtonKeyPad buttonPiSmall_Basic;
    public static JButtonKeyPad buttonPiSmall;
    public static JButtonKeyPad buttonMultiplication;
    public static JButtonKeyPad buttonLessThanOrEqualTo;
    public static JButtonKeyPad buttonGreaterThanOrEqualTo;

    public static JButtonKeyPad buttonSingleOrdinaryIntegral;    // Not yet implemented.
    public static JButtonKeyPad buttonSigmaSummation;    // Not yet implemented.
    public static JButtonKeyPad buttonPiProduct;    // Not yet implemented.

    /**
     * Unlike the key fields, this one is not assigned in constructKeyPad and must be filled before
     * that method runs.
     */
    public static JToggleButton togglebuttonDegOrRad;
    /**
     * Clear and Equal use a separate button subclass from the other keys.
     */
    public static JButtonKeyPad_ClearAndEqualButtons buttonClear;
    public static JButtonKeyPad_ClearAndEqualButtons buttonEqual;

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
    public static JButtonKeyPad buttonhLine;

    /**
     * This stays null until constructKeyPad assigns it, and each call to that method replaces it
     * with a new pane.
     */
    public static JTabbedPane tabbedPaneMathFunctionsAndSymbols; // JTabbedPane for keypad.

    /**
     * Builds the three keypad tabs and stores every key in the static fields above. Calling it
     * again replaces those fields and the tabbed pane with new objects while the old ones stay
     * wired to this frame. It also depends on classLoader and togglebuttonDegOrRad being set
     * beforehand.
     */
    private void constructKeyPad() {
        // Create panels for keypad: ------------------------------------------------------------------

        JPanel panelPrimary = new JPanel(new GridLayout(8, 5));
        // All three panels ask for 8 rows and 5 columns, but GridLayout ignores the column count
        // when rows is nonzero and uses ceil(components / 8) columns instead. The number of add
        // calls on a panel therefore sets its width, not the 5 given here.
        JPanel panelGreek = new JPanel(new GridLayout(8, 5));
        JPanel panelMisc = new JPanel(new GridLayout(8, 5));

        // Add buttons to primary panel: ------------------------------------------------
        buttonExponent = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Exponent16.gif")), "algebraEditorJPanel.setExponentOn(false)");
        buttonExponent.setToolTipText("Exponent ( F2 Or F8+E )");
        buttonExponent.addActionListener(this);
        buttonExponent.setActionCommand("Exponent");
        buttonExponent.setEnabled(true);
        // Cells fill row by row in the order of the add calls, so moving a block of code moves
        // that key on screen. Inserting a key shifts every key after it by one cell.
        panelPrimary.add(buttonExponent);

        // Place denominator under numerator:
        buttonFraction = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Fraction16_5.gif")), "algebraEditorJPanel.setFractionOn(false)");
        buttonFraction.setToolTipText("Fraction ( F8+F )");
        buttonFraction.addActionListener(this);
        buttonFraction.setActionCommand("Fraction");
        buttonFraction.setEnabled(true);
        panelPrimary.add(buttonFraction);

        buttonSquareRoot = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SquareRoot16.gif")), "algebraEditorJPanel.setSquareRootOn(false)");
        buttonSquareRoot.setToolTipText("Square Root ( F8+R )");
        buttonSquareRoot.addActionListener(this);
        buttonSquareRoot.setActionCommand("Square Root");
        buttonSquareRoot.setEnabled(true);
        panelPrimary.add(buttonSquareRoot);

        buttonSubscriptSuperscript = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SubscriptSuperscript16.gif")), "algebraEditorJPanel.setTensorOn(false, \"Nil\", \"Mixed\")");
        buttonSubscriptSuperscript.setToolTipText("Subscript & Superscript ( F4+M )");
        buttonSubscriptSuperscript.addActionListener(this);
        buttonSubscriptSuperscript.setActionCommand("SubscriptSuperscript");
        buttonSubscriptSuperscript.setEnabled(true);
        panelPrimary.add(buttonSubscriptSuperscript);

        // Subscript, superscript and the combined key all pass "Nil" as the second argument, and
        // only the third differs. "Covariant" is used for subscript, "Contravariant" for
        // superscript, and "Mixed" for both at once.
        buttonSubscript = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Subscript16.gif")), "algebraEditorJPanel.setTensorOn(false, \"Nil\", \"Covariant\")");
        buttonSubscript.setToolTipText("Subscript ( F4+L )");
        buttonSubscript.addActionListener(this);
        buttonSubscript.setActionCommand("Subscript");
        buttonSubscript.setEnabled(true);
        panelPrimary.add(buttonSubscript);

        buttonSuperscript = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Superscript16.gif")), "algebraEditorJPanel.setTensorOn(false, \"Nil\", \"Contravariant\")");
        buttonSuperscript.setToolTipText("Superscript ( F4+U )");
        buttonSuperscript.addActionListener(this);
        buttonSuperscript.setActionCommand("Superscript");
        buttonSuperscript.setEnabled(true);
        panelPrimary.add(buttonSuperscript);

        buttonRoundBrackets = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/RoundBrackets16.gif")), "algebraEditorJPanel.setRoundBracketsAroundSelectionOnScreen(false)");
        buttonRoundBrackets.setToolTipText("Place Round Brackets Around Selected Expression");
        buttonRoundBrackets.addActionListener(this);
        buttonRoundBrackets.setActionCommand("Round Brackets");
        // This key starts disabled and nothing in this method enables it. Its tooltip refers to a
        // selected expression, so it stays inert until that is arranged elsewhere.
        buttonRoundBrackets.setEnabled(false);
        panelPrimary.add(buttonRoundBrackets);

        buttonAbsoluteValueSymbols = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/AbsoluteValueSymbols16.gif")), "algebraEditorJPanel.setAbsoluteValueSymbolsAroundSelectionOnScreen(false)");
        buttonAbsoluteValueSymbols.setToolTipText("Absolute Value - Not Yet Implemented (use, abs(x) function)");
        // A disabled button fires no action events, so the listener and command on this key and on
        // the other not-yet-implemented keys only take effect once something enables them. Until
        // then each one still takes up a grid cell.
        buttonAbsoluteValueSymbols.addActionListener(this);
        buttonAbsoluteValueSymbols.setActionCommand("Absolute Value Symbols");
        buttonAbsoluteValueSymbols.setEnabled(false);
        panelPrimary.add(buttonAbsoluteValueSymbols);

        // All embellishment keys go through setEmbellishmentOn and differ only in the three-letter
        // code: VBo, VSy, Bar, Hat, Dt1, Dt2, Tld, OCi, SPm and DPm. A new embellishment key needs
        // a code that none of these already uses.
        buttonVectorBold = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/VectorBold16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"VBo\")");
        buttonVectorBold.setToolTipText("Vector-Bold ( F8+V )");
        buttonVectorBold.addActionListener(this);
        buttonVectorBold.setActionCommand("Vector-Bold");
        buttonVectorBold.setEnabled(true);
        panelPrimary.add(buttonVectorBold);

        buttonVectorSymbol = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/VectorSymbol16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"VSy\")");
        buttonVectorSymbol.setToolTipText("Place Vector Symbol Over Variable ( F4+Y )");
        buttonVectorSymbol.addActionListener(this);
        buttonVectorSymbol.setActionCommand("Place Vector Symbol Over Variable");
        buttonVectorSymbol.setEnabled(true);
        panelPrimary.add(buttonVectorSymbol);

        buttonBar = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Bar16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"Bar\")");
        buttonBar.setToolTipText("Place Bar Over Variable ( F8+B )");
        buttonBar.addActionListener(this);
        buttonBar.setActionCommand("Bar");
        buttonBar.setEnabled(true);
        panelPrimary.add(buttonBar);

        buttonHat = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Hat16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"Hat\")");
        buttonHat.setToolTipText("Place Hat Over Variable ( F4+H )");
        buttonHat.addActionListener(this);
        buttonHat.setActionCommand("Hat");
        buttonHat.setEnabled(true);
        panelPrimary.add(buttonHat);

        buttonDot = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Dot16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"Dt1\")");
        buttonDot.setToolTipText("Place One Dot Over Variable ( F8+1 )");
        buttonDot.addActionListener(this);
        buttonDot.setActionCommand("Place Dot Over Variable");
        buttonDot.setEnabled(true);
        panelPrimary.add(buttonDot);

        buttonDoubleDot = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/DoubleDot16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"Dt2\")");
        buttonDoubleDot.setToolTipText("Place Two Dots Over Variable ( F8+2 )");
        buttonDoubleDot.addActionListener(this);
        buttonDoubleDot.setActionCommand("Place Two Dots Over Variable");
        buttonDoubleDot.setEnabled(true);
        panelPrimary.add(buttonDoubleDot);

        buttonTilde = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Tilde16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"Tld\")");
        buttonTilde.setToolTipText("Place Tilde Over Variable ( F8+T )");
        buttonTilde.addActionListener(this);
        buttonTilde.setActionCommand("Place Tilde Over Variable");
        buttonTilde.setEnabled(true);
        panelPrimary.add(buttonTilde);

        buttonOpenCircle = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/OpenCircle16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"OCi\")");
        buttonOpenCircle.setToolTipText("Place Open Circle Over Variable");
        buttonOpenCircle.addActionListener(this);
        buttonOpenCircle.setActionCommand("Place Open Circle Over Variable");
        buttonOpenCircle.setEnabled(true);
        panelPrimary.add(buttonOpenCircle);

        buttonSinglePrime = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SinglePrime16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"SPm\")");
        buttonSinglePrime.setToolTipText("Prime");
        buttonSinglePrime.addActionListener(this);
        buttonSinglePrime.setActionCommand("Single Prime");
        buttonSinglePrime.setEnabled(true);
        panelPrimary.add(buttonSinglePrime);

        buttonDoublePrime = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/DoublePrime16.gif")), "algebraEditorJPanel.setEmbellishmentOn(false, \"DPm\")");
        buttonDoublePrime.setToolTipText("Double Prime");
        buttonDoublePrime.addActionListener(this);
        buttonDoublePrime.setActionCommand("Double Prime");
        buttonDoublePrime.setEnabled(true);
        panelPrimary.add(buttonDoublePrime);

        // Bullet and multiplication both go through setCharSymbolOn with a char and a three-letter
        // code ("Bul" and "Mul"), the same call used by all the symbol and Greek keys.
        buttonBullet = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Bullet16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u2219', \"Bul\")");
        buttonBullet.setToolTipText("Scaler Multiplication/Vector Dot Product ( F8+D )");
        buttonBullet.addActionListener(this);
        buttonBullet.setActionCommand("Bullet");
        buttonBullet.setEnabled(true);
        panelPrimary.add(buttonBullet);

        buttonMultiplication = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/Multiplication16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u00d7', \"Mul\")");
        buttonMultiplication.setToolTipText("Scaler Multiplication/Vector Cross Product ( F8+C )");
        buttonMultiplication.addActionListener(this);
        buttonMultiplication.setActionCommand("Vector Cross Product / Scaler Multiplication");
        buttonMultiplication.setEnabled(true);
        panelPrimary.add(buttonMultiplication);

        // Not in greek, lower case, list ...
        buttonPiSmall_Basic = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PiSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c0', \"SPi\")");
        buttonPiSmall_Basic.setToolTipText("Pi (F5+P)");
        buttonPiSmall_Basic.addActionListener(this);
        buttonPiSmall_Basic.setActionCommand("Pi");
        buttonPiSmall_Basic.setEnabled(true);
        panelPrimary.add(buttonPiSmall_Basic);

        // Not in greek, lower case, list ...
        buttonThetaSmall_Basic = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/ThetaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b8', \"ThS\")");
        // This key uses the same char, the same code "ThS" and the same action command
        // "Theta_Small" as buttonThetaSmall on the Greek tab. The shared listener gets identical
        // command strings from either key and can tell them apart only by the event source.
        buttonThetaSmall_Basic.setToolTipText("Theta (F5+J)");
        buttonThetaSmall_Basic.addActionListener(this);
        buttonThetaSmall_Basic.setActionCommand("Theta_Small");
        buttonThetaSmall_Basic.setEnabled(true);
        panelPrimary.add(buttonThetaSmall_Basic);

        buttonLessThanOrEqualTo = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/LessThanOrEqualTo16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u2264', \"LEq\")");
        buttonLessThanOrEqualTo.setToolTipText("Less Than Or Equal To");
        buttonLessThanOrEqualTo.addActionListener(this);
        buttonLessThanOrEqualTo.setActionCommand("Less Than Or Equal To");
        buttonLessThanOrEqualTo.setEnabled(true);
        panelPrimary.add(buttonLessThanOrEqualTo);

        buttonGreaterThanOrEqualTo = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/GreaterThanOrEqualTo16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u2265', \"GEq\")");
        buttonGreaterThanOrEqualTo.setToolTipText("Greater Than Or Equal To");
        buttonGreaterThanOrEqualTo.addActionListener(this);
        buttonGreaterThanOrEqualTo.setActionCommand("Greater Than Or Equal To");
        buttonGreaterThanOrEqualTo.setEnabled(true);
        panelPrimary.add(buttonGreaterThanOrEqualTo);

        buttonPartialDerivative = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PartialDerivative16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u2202', \"PDe\")");
        buttonPartialDerivative.setToolTipText("Partial Differential ( F4+P ) - Not Yet Implemented");
        buttonPartialDerivative.addActionListener(this);
        buttonPartialDerivative.setActionCommand("Partial Derivative");
        buttonPartialDerivative.setEnabled(false);
        panelPrimary.add(buttonPartialDerivative);

        // The disabled integral, summation and product keys reuse the same setTensorOn call as the
        // index keys. They replace "Nil" with their own code and always use "Mixed".
        buttonSingleOrdinaryIntegral = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SingleOrdinaryIntegral16.gif")), "algebraEditorJPanel.setTensorOn(false, \"SOI\", \"Mixed\")");
        buttonSingleOrdinaryIntegral.setToolTipText("Integral ( F4+I ) - Not Yet Implemented");
        buttonSingleOrdinaryIntegral.addActionListener(this);
        buttonSingleOrdinaryIntegral.setActionCommand("Integral");
        buttonSingleOrdinaryIntegral.setEnabled(false);
        panelPrimary.add(buttonSingleOrdinaryIntegral);

        buttonSigmaSummation = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SigmaSummation16.gif")), "algebraEditorJPanel.setTensorOn(false, \"SiS\", \"Mixed\")");
        buttonSigmaSummation.setToolTipText("Summation - Not Yet Implemented");
        buttonSigmaSummation.addActionListener(this);
        buttonSigmaSummation.setActionCommand("Sigma Summation");
        buttonSigmaSummation.setEnabled(false);

        panelPrimary.add(buttonSigmaSummation);

        buttonPiProduct = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PiProduct16.gif")), "algebraEditorJPanel.setTensorOn(false, \"PiP\", \"Mixed\")");
        buttonPiProduct.setToolTipText("Product - Not Yet Implemented");
        buttonPiProduct.addActionListener(this);
        buttonPiProduct.setActionCommand("Pi Product");
        buttonPiProduct.setEnabled(false);
        panelPrimary.add(buttonPiProduct);

        // This is a plain JButton, not a JButtonKeyPad, so its size, focus and colour are set here
        // by hand. It is kept in no field, so nothing outside this method can reach it to enable
        // or disable it.
        JButton button = new JButton(new ImageIcon(classLoader.getResource("images/CaretEsc16.gif")));
        button.setToolTipText("Move Caret Out of Present Level (Esc)");
        // The 36 x 36 size matches the preferred size given to the Deg/Rad toggle. GridLayout
        // still stretches every cell to an equal share of the panel.
        button.setPreferredSize(new Dimension(36, 36));
        // A non-focusable button leaves keyboard focus on whatever component held it when the
        // button is clicked. The toggle, Clear, Equal and the tabbed pane are set the same way.
        button.setFocusable(false);
        button.setBackground(new Color(255, 204, 0));
        button.addActionListener(this);
        button.setActionCommand("Move Caret Out of Present Level");
        panelPrimary.add(button);

        // Toggle Button to switch between Degree and Radian Modes
        togglebuttonDegOrRad.setSelectedIcon(new ImageIcon(classLoader.getResource("images/Deg16.gif")));
        // This method never creates togglebuttonDegOrRad; it only configures it, so the field must
        // already hold a JToggleButton before constructKeyPad runs. The Deg icon set just above is
        // the selected icon only, so the other state shows whatever icon the toggle was created
        // with.
        togglebuttonDegOrRad.setToolTipText("Deg / Rad Toggle");
        togglebuttonDegOrRad.setFocusable(false);
        togglebuttonDegOrRad.setPreferredSize(new Dimension(36, 36));
        togglebuttonDegOrRad.setBackground(Color.white);
        togglebuttonDegOrRad.addActionListener(this);
        togglebuttonDegOrRad.setActionCommand("Deg/Rad");
        panelPrimary.add(togglebuttonDegOrRad);

        // Clear and Equal are the only keys built with the ClearAndEqualButtons subclass. Their
        // second argument is "BlackBackground" or "GreenBackground" rather than an
        // algebraEditorJPanel call string.
        buttonClear = new JButtonKeyPad_ClearAndEqualButtons(new ImageIcon(classLoader.getResource("images/Clear16.gif")), "BlackBackground");
        buttonClear.setToolTipText("Clear Screen / Delete Selection");
        buttonClear.setFocusable(false);
        buttonClear.addActionListener(this);
        buttonClear.setActionCommand("Clear Screen / Delete Selection");
        buttonClear.setEnabled(true);
        panelPrimary.add(buttonClear);

        buttonEqual = new JButtonKeyPad_ClearAndEqualButtons(new ImageIcon(classLoader.getResource("images/Equal16.gif")), "GreenBackground");
        buttonEqual.setToolTipText("Evaluate Selected Expression (Basic Algebra and Function Evaluation)");
        buttonEqual.setFocusable(false);
        buttonEqual.addActionListener(this);
        buttonEqual.setActionCommand("Evaluate Selected Expression");
        // The Equal key also starts disabled and is enabled only outside this method. Clear, by
        // contrast, starts enabled.
        buttonEqual.setEnabled(false);
        // This is the 32nd component on the primary panel: 32 / 8 gives exactly 4 columns and no
        // empty cells. A 33rd key would open a fifth column with only one cell filled.
        panelPrimary.add(buttonEqual);
        // Complete panel for primary keypad...
        //
        // Greek keypad: small letters first, then capitals (there is no separate capital omicron key).
        // Small Greek
        buttonAlphaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/AlphaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b1', \"AlS\")");
        buttonAlphaSmall.setToolTipText("Alpha (F5+A)");
        buttonAlphaSmall.addActionListener(this);
        buttonAlphaSmall.setActionCommand("Alpha_Small");
        buttonAlphaSmall.setEnabled(true);
        panelGreek.add(buttonAlphaSmall);

        buttonBetaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/BetaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b2', \"BeS\")");
        buttonBetaSmall.setToolTipText("Beta (F5+B)");
        buttonBetaSmall.addActionListener(this);
        buttonBetaSmall.setActionCommand("Beta_Small");
        buttonBetaSmall.setEnabled(true);
        panelGreek.add(buttonBetaSmall);

        buttonGammaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/GammaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b3', \"GaS\")");
        buttonGammaSmall.setToolTipText("Gamma (F5+G)");
        buttonGammaSmall.addActionListener(this);
        buttonGammaSmall.setActionCommand("Gamma_Small");
        buttonGammaSmall.setEnabled(true);
        panelGreek.add(buttonGammaSmall);

        buttonDeltaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/DeltaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b4', \"DeS\")");
        buttonDeltaSmall.setToolTipText("Delta (F5+D)");
        buttonDeltaSmall.addActionListener(this);
        buttonDeltaSmall.setActionCommand("Delta_Small");
        buttonDeltaSmall.setEnabled(true);
        panelGreek.add(buttonDeltaSmall);

        buttonEpsilonSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/EpsilonSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b5', \"EpS\")");
        buttonEpsilonSmall.setToolTipText("Epsilon (F5+E)");
        buttonEpsilonSmall.addActionListener(this);
        buttonEpsilonSmall.setActionCommand("Epsilon_Small");
        buttonEpsilonSmall.setEnabled(true);
        panelGreek.add(buttonEpsilonSmall);

        buttonZetaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/ZetaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b6', \"ZeS\")");
        buttonZetaSmall.setToolTipText("Zeta (F5+Z)");
        buttonZetaSmall.addActionListener(this);
        buttonZetaSmall.setActionCommand("Zeta_Small");
        buttonZetaSmall.setEnabled(true);
        panelGreek.add(buttonZetaSmall);

        buttonEtaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/EtaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b7', \"EtS\")");
        buttonEtaSmall.setToolTipText("Eta (F5+H)");
        buttonEtaSmall.addActionListener(this);
        buttonEtaSmall.setActionCommand("Eta_Small");
        buttonEtaSmall.setEnabled(true);
        panelGreek.add(buttonEtaSmall);

        buttonThetaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/ThetaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b8', \"ThS\")");
        // This is the Greek-tab twin of buttonThetaSmall_Basic and sends the same command,
        // "Theta_Small".
        buttonThetaSmall.setToolTipText("Theta (F5+J)");
        buttonThetaSmall.addActionListener(this);
        buttonThetaSmall.setActionCommand("Theta_Small");
        buttonThetaSmall.setEnabled(true);
        panelGreek.add(buttonThetaSmall);

        buttonIotaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/IotaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03b9', \"IoS\")");
        buttonIotaSmall.setToolTipText("Iota (F5+I)");
        buttonIotaSmall.addActionListener(this);
        buttonIotaSmall.setActionCommand("Iota_Small");
        buttonIotaSmall.setEnabled(true);
        panelGreek.add(buttonIotaSmall);

        buttonKappaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/KappaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03ba', \"Kas\")");
        buttonKappaSmall.setToolTipText("Kappa (F5+K)");
        buttonKappaSmall.addActionListener(this);
        buttonKappaSmall.setActionCommand("Kappa_Small");
        buttonKappaSmall.setEnabled(true);
        panelGreek.add(buttonKappaSmall);

        buttonLambdaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/LambdaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03bb', \"LaS\")");
        buttonLambdaSmall.setToolTipText("Lambda (F5+L)");
        buttonLambdaSmall.addActionListener(this);
        buttonLambdaSmall.setActionCommand("Lambda_Small");
        buttonLambdaSmall.setEnabled(true);
        panelGreek.add(buttonLambdaSmall);

        buttonMuSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/MuSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03bc', \"MuS\")");
        buttonMuSmall.setToolTipText("Mu (F5+M)");
        buttonMuSmall.addActionListener(this);
        buttonMuSmall.setActionCommand("Mu_Small");
        buttonMuSmall.setEnabled(true);
        panelGreek.add(buttonMuSmall);

        buttonNuSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/NuSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03bd', \"NuS\")");
        buttonNuSmall.setToolTipText("Nu (F5+N)");
        buttonNuSmall.addActionListener(this);
        buttonNuSmall.setActionCommand("Nu_Small");
        buttonNuSmall.setEnabled(true);
        panelGreek.add(buttonNuSmall);

        buttonXiSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/XiSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03be', \"XiS\")");
        buttonXiSmall.setToolTipText("Xi (F5+X)");
        buttonXiSmall.addActionListener(this);
        buttonXiSmall.setActionCommand("Xi_Small");
        buttonXiSmall.setEnabled(true);
        panelGreek.add(buttonXiSmall);

        buttonOmicronSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/OmicronSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03bf', \"OcS\")");
        buttonOmicronSmall.setToolTipText("Omicron (F5+O)");
        buttonOmicronSmall.addActionListener(this);
        buttonOmicronSmall.setActionCommand("Omicron_Small");
        buttonOmicronSmall.setEnabled(true);
        panelGreek.add(buttonOmicronSmall);

        buttonPiSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PiSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c0', \"PiS\")");
        buttonPiSmall.setToolTipText("Pi (F5+P)");
        buttonPiSmall.addActionListener(this);
        buttonPiSmall.setActionCommand("Pi_Small");
        buttonPiSmall.setEnabled(true);
        panelGreek.add(buttonPiSmall);

        buttonRhoSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/RhoSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c1', \"RhS\")");
        buttonRhoSmall.setToolTipText("Rho (F5+R)");
        buttonRhoSmall.addActionListener(this);
        buttonRhoSmall.setActionCommand("Rho_Small");
        buttonRhoSmall.setEnabled(true);
        panelGreek.add(buttonRhoSmall);

        buttonSigmaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SigmaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c3', \"SiS\")");
        // The code "SiS" also appears in the setTensorOn string of buttonSigmaSummation. The two
        // keys pass it through different calls, setCharSymbolOn here and setTensorOn there.
        buttonSigmaSmall.setToolTipText("Sigma (F5+S)");
        buttonSigmaSmall.addActionListener(this);
        buttonSigmaSmall.setActionCommand("Sigma_Small");
        buttonSigmaSmall.setEnabled(true);
        panelGreek.add(buttonSigmaSmall);

        buttonTauSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/TauSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c4', \"TaS\")");
        buttonTauSmall.setToolTipText("Tau (F5+T)");
        buttonTauSmall.addActionListener(this);
        buttonTauSmall.setActionCommand("Tau_Small");
        buttonTauSmall.setEnabled(true);
        panelGreek.add(buttonTauSmall);

        buttonUpsilonSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/UpsilonSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c5', \"UpS\")");
        buttonUpsilonSmall.setToolTipText("Upsilon (F5+U)");
        buttonUpsilonSmall.addActionListener(this);
        buttonUpsilonSmall.setActionCommand("Upsilon_Small");
        buttonUpsilonSmall.setEnabled(true);
        panelGreek.add(buttonUpsilonSmall);

        buttonPhiForm1Small = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PhiForm1Small16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c6', \"P1S\")");
        buttonPhiForm1Small.setToolTipText("Phi (F5+F)");
        buttonPhiForm1Small.addActionListener(this);
        buttonPhiForm1Small.setActionCommand("PhiForm1_Small");
        buttonPhiForm1Small.setEnabled(true);
        panelGreek.add(buttonPhiForm1Small);

        // The two small phi keys insert different code points, U+03C6 here in Form1 and U+03D5 in
        // Form2, with codes "P1S" and "P2S". Both tooltips read "Phi", so only the shortcut text
        // F5+F or F5+V tells them apart.
        buttonPhiForm2Small = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PhiForm2Small16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03d5', \"P2S\")");
        buttonPhiForm2Small.setToolTipText("Phi (F5+V)");
        buttonPhiForm2Small.addActionListener(this);
        buttonPhiForm2Small.setActionCommand("PhiForm2_Small");
        buttonPhiForm2Small.setEnabled(true);
        panelGreek.add(buttonPhiForm2Small);

        buttonChiSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/ChiSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c7', \"ChS\")");
        buttonChiSmall.setToolTipText("Chi (F5+C)");
        buttonChiSmall.addActionListener(this);
        buttonChiSmall.setActionCommand("Chi_Small");
        buttonChiSmall.setEnabled(true);
        panelGreek.add(buttonChiSmall);

        buttonPsiSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PsiSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c8', \"PsS\")");
        buttonPsiSmall.setToolTipText("Psi (F5+Y)");
        buttonPsiSmall.addActionListener(this);
        buttonPsiSmall.setActionCommand("Psi_Small");
        buttonPsiSmall.setEnabled(true);
        panelGreek.add(buttonPsiSmall);

        buttonOmegaSmall = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/OmegaSmall16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03c9', \"OmS\")");
        buttonOmegaSmall.setToolTipText("Omega (F5+W)");
        buttonOmegaSmall.addActionListener(this);
        buttonOmegaSmall.setActionCommand("Omega_Small");
        buttonOmegaSmall.setEnabled(true);
        panelGreek.add(buttonOmegaSmall);

        // Capital
        buttonGammaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/GammaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u0393', \"GaC\")");
        buttonGammaCapital.setToolTipText("Gamma");
        buttonGammaCapital.addActionListener(this);
        buttonGammaCapital.setActionCommand("Gamma_Capital");
        buttonGammaCapital.setEnabled(true);
        panelGreek.add(buttonGammaCapital);

        buttonDeltaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/DeltaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u0394', \"DeC\")");
        buttonDeltaCapital.setToolTipText("Delta");
        buttonDeltaCapital.addActionListener(this);
        buttonDeltaCapital.setActionCommand("Delta_Capital");
        buttonDeltaCapital.setEnabled(true);
        panelGreek.add(buttonDeltaCapital);

        buttonThetaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/ThetaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u0398', \"ThC\")");
        buttonThetaCapital.setToolTipText("Theta");
        buttonThetaCapital.addActionListener(this);
        buttonThetaCapital.setActionCommand("Theta_Capital");
        buttonThetaCapital.setEnabled(true);
        panelGreek.add(buttonThetaCapital);

        buttonLambdaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/LambdaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u039b', \"LaC\")");
        buttonLambdaCapital.setToolTipText("Lambda");
        buttonLambdaCapital.addActionListener(this);
        buttonLambdaCapital.setActionCommand("Lambda_Capital");
        buttonLambdaCapital.setEnabled(true);
        panelGreek.add(buttonLambdaCapital);

        buttonXiCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/XiCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u039e', \"XiC\")");
        buttonXiCapital.setToolTipText("Xi");
        buttonXiCapital.addActionListener(this);
        buttonXiCapital.setActionCommand("Xi_Capital");
        buttonXiCapital.setEnabled(true);
        panelGreek.add(buttonXiCapital);

        buttonPiCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PiCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03a0', \"PiC\")");
        buttonPiCapital.setToolTipText("Pi");
        buttonPiCapital.addActionListener(this);
        buttonPiCapital.setActionCommand("Pi_Capital");
        buttonPiCapital.setEnabled(true);
        panelGreek.add(buttonPiCapital);

        buttonSigmaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/SigmaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03a3', \"SiC\")");
        buttonSigmaCapital.setToolTipText("Sigma");
        buttonSigmaCapital.addActionListener(this);
        buttonSigmaCapital.setActionCommand("Sigma_Capital");
        buttonSigmaCapital.setEnabled(true);
        panelGreek.add(buttonSigmaCapital);

        buttonPhiCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PhiCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03a6', \"PhC\")");
        buttonPhiCapital.setToolTipText("Phi");
        buttonPhiCapital.addActionListener(this);
        buttonPhiCapital.setActionCommand("Phi_Capital");
        buttonPhiCapital.setEnabled(true);
        panelGreek.add(buttonPhiCapital);

        buttonPsiCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/PsiCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03a8', \"PsC\")");
        buttonPsiCapital.setToolTipText("Psi");
        buttonPsiCapital.addActionListener(this);
        buttonPsiCapital.setActionCommand("Psi_Capital");
        buttonPsiCapital.setEnabled(true);
        panelGreek.add(buttonPsiCapital);

        buttonOmegaCapital = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/OmegaCapital16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u03a9', \"OmC\")");
        buttonOmegaCapital.setToolTipText("Omega");
        buttonOmegaCapital.addActionListener(this);
        buttonOmegaCapital.setActionCommand("Omega_Capital");
        buttonOmegaCapital.setEnabled(true);
        // The Greek panel now holds 25 small and 10 capital letters. That is 35 components, so
        // ceil(35 / 8) = 5 columns and 40 cells, and the last 5 cells stay empty.
        panelGreek.add(buttonOmegaCapital);
        // Complete panel for greek keypad...
        // Misc. Symbols Panel:
        buttonhLine = new JButtonKeyPad(new ImageIcon(classLoader.getResource("images/hLine16.gif")), "algebraEditorJPanel.setCharSymbolOn(false, '\u0127', \"hLn\")");
        buttonhLine.setToolTipText("h-line");
        buttonhLine.addActionListener(this);
        buttonhLine.setActionCommand("h-Line");
        buttonhLine.setEnabled(true);
        panelMisc.add(buttonhLine);

        // Add some empty, disabled JButtonKeyPads as placeholders.

        JButtonKeyPad buttonEmpty1 = new JButtonKeyPad("");
        // The placeholders have empty text, no icon, no listener and no field. Being disabled,
        // they can never fire, and they exist only to fill grid cells.
        buttonEmpty1.setEnabled(false);
        panelMisc.add(buttonEmpty1);
        JButtonKeyPad buttonEmpty2 = new JButtonKeyPad("");
        buttonEmpty2.setEnabled(false);
        panelMisc.add(buttonEmpty2);
        JButtonKeyPad buttonEmpty3 = new JButtonKeyPad("");
        buttonEmpty3.setEnabled(false);
        panelMisc.add(buttonEmpty3);
        JButtonKeyPad buttonEmpty4 = new JButtonKeyPad("");
        buttonEmpty4.setEnabled(false);
        panelMisc.add(buttonEmpty4);
        JButtonKeyPad buttonEmpty5 = new JButtonKeyPad("");
        buttonEmpty5.setEnabled(false);
        panelMisc.add(buttonEmpty5);
        JButtonKeyPad buttonEmpty6 = new JButtonKeyPad("");
        buttonEmpty6.setEnabled(false);
        panelMisc.add(buttonEmpty6);
        JButtonKeyPad buttonEmpty7 = new JButtonKeyPad("");
        buttonEmpty7.setEnabled(false);
        panelMisc.add(buttonEmpty7);
        JButtonKeyPad buttonEmpty8 = new JButtonKeyPad("");
        buttonEmpty8.setEnabled(false);
        panelMisc.add(buttonEmpty8);
        JButtonKeyPad buttonEmpty9 = new JButtonKeyPad("");
        buttonEmpty9.setEnabled(false);
        panelMisc.add(buttonEmpty9);
        JButtonKeyPad buttonEmpty10 = new JButtonKeyPad("");
        buttonEmpty10.setEnabled(false);
        panelMisc.add(buttonEmpty10);
        JButtonKeyPad buttonEmpty11 = new JButtonKeyPad("");
        buttonEmpty11.setEnabled(false);
        panelMisc.add(buttonEmpty11);
        JButtonKeyPad buttonEmpty12 = new JButtonKeyPad("");
        buttonEmpty12.setEnabled(false);
        panelMisc.add(buttonEmpty12);
        JButtonKeyPad buttonEmpty13 = new JButtonKeyPad("");
        buttonEmpty13.setEnabled(false);
        panelMisc.add(buttonEmpty13);
        JButtonKeyPad buttonEmpty14 = new JButtonKeyPad("");
        buttonEmpty14.setEnabled(false);
        // The h-line key plus these 14 placeholders make 15 components, so ceil(15 / 8) = 2
        // columns. Removing the placeholders would leave one column with the single key stretched
        // across the whole width.
        panelMisc.add(buttonEmpty14);

        tabbedPaneMathFunctionsAndSymbols = new JTabbedPane();
        // The order of these addTab calls fixes the tab indexes 0, 1 and 2 that the tooltip calls
        // below rely on. Reordering the tabs without changing those indexes attaches each tooltip
        // to the wrong tab.
        tabbedPaneMathFunctionsAndSymbols.addTab("Primary", panelPrimary);
        tabbedPaneMathFunctionsAndSymbols.addTab("Greek", panelGreek);
        tabbedPaneMathFunctionsAndSymbols.addTab("Misc.", panelMisc);
        // Keeping the tabbed pane non-focusable means switching tabs leaves keyboard focus where
        // it was, the same as for the non-focusable buttons.
        tabbedPaneMathFunctionsAndSymbols.setFocusable(false);
        tabbedPaneMathFunctionsAndSymbols.setToolTipTextAt(0, "Basic Functions and Symbols");
        tabbedPaneMathFunctionsAndSymbols.setToolTipTextAt(1, "Greek Letters, Primarily");
        tabbedPaneMathFunctionsAndSymbols.setToolTipTextAt(2, "Misc. Symbols");

    } // private void constructKeyPad()



	
	public static String sCurrentLookAndFeel = "javax.swing.plaf.metal.MetalLookAndFeel";
	
    
	//Document Objects...Used For Saving and Loading Files//
	public static boolean bDocHasBeenModifiedSinceLastSave              = false;
	public static boolean bPresentDocumentHasBeenSavedUsingSaveAs       = false;
	
	private JRadioButtonMenuItem javaLAFRadioMenuItem; 
    private JRadioButtonMenuItem macintoshLAFRadioMenuItem; 
    private JRadioButtonMenuItem motifLAFRadioMenuItem; 
    private JRadioButtonMenuItem windowsLAFRadioMenuItem;
    
    public static PrintPreviewJPanel printPreviewJPanel; 
	
	private PageFormat    pageFormat;
	public  static boolean bPrintPreviewJPanelShowing = false;
	
	public static String sPrint = null;
	
	
	public static JDialog markerPenTipSizeDialog;
	public static JDialog markerPenEraserTipSizeDialog;
	
	public static boolean bMouseEntered_markerPenTipSizeDialogOrItsComponents = false;
	public static boolean bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
	
	private boolean bMouseReleased = false;
	
	public static  PlotTitleImageJPanel  plotTitleImageJPanel = null;
	
	private void constructMarkerPenTipSizeDialog()
    {
    	markerPenTipSizeDialog = new JDialog( this );
        markerPenTipSizeDialog.setUndecorated( true );
        markerPenTipSizeDialog.setSize( 38,112 );
        // The dialog, panel and buttons are all unfocusable, so clicking them leaves keyboard
        // focus where it was.
        markerPenTipSizeDialog.setFocusable( false );
        // The enter and exit flag is set by the dialog and by each button, so it stays true while
        // the pointer is over any part of the dialog, not just its border.
        markerPenTipSizeDialog.addMouseListener( new MouseAdapter(){
        	
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = false;
        	}
        } );
        
        JPanel panelMain1 = new JPanel();
        panelMain1.setFocusable( false );
        panelMain1.setLayout( new GridLayout( 3,1,1,1 ) );
        panelMain1.setBorder(BorderFactory.createRaisedBevelBorder());
        
        JButton button1, button2, button3;
        // AnalyticMath.classLoader must be assigned before this runs, since every icon is loaded
        // through it.
        button1 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/UpArrow36x36.gif" ) ) );
        button2 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/DownArrow36x36.gif" ) ) );
        button3 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/OK36x36.gif" ) ) );
        
        button1.setToolTipText( "Increase Marker Size  ---  Shift" );
        button2.setToolTipText( "Decrease Marker Size  ---  Ctrl" );
        button3.setToolTipText( "Marker Size OK" );
        
        button1.setFocusable( false );
        button2.setFocusable( false );
        button3.setFocusable( false );
        
        button1.addMouseListener( new MouseAdapter(){
        	
        	public void mousePressed( MouseEvent evt ){
        		
        		bMouseReleased = false;
        		
        		// Each press starts a new thread that grows the tip by 2 pixels every 50 ms (about
        		// 40 pixels a second) until mouseReleased sets bMouseReleased. The flag is reset
        		// to false first so the loop runs at least once.
        		Runnable runner = new Runnable(){
		            public void run(){
        		      
        		        while( bMouseReleased == false ){
        		        	
        		        	// The width is capped at half the editor's height. With a 300 pixel
        		        	// tall editor it stops at 150.
        		        	AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels = Math.min(AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels+2,algebraEditorJPanel.getSize().height/2);
		        		    algebraEditorJPanel.repaint();
		        		    
		        		    try
		        		    {Thread.sleep( 50 );} catch( InterruptedException ie ){}
	        		           
        		        }
        		      
		            }
        		};
        		Thread thread = new Thread( runner );
        		thread.start();
       		    
        	}
        	
        	public void mouseReleased( MouseEvent evt ){
        		bMouseReleased = true;
        	}
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = false;
        	}
        });
        
        button2.addMouseListener( new MouseAdapter(){
        	
        	public void mousePressed( MouseEvent evt ){
        		
        		// bMouseReleased is one field shared by every size button in both dialogs, so any
        		// release stops whichever repeat loop is running.
        		bMouseReleased = false;
        		
        		Runnable runner = new Runnable(){
		            public void run(){
        		      
		            	while( bMouseReleased == false ){
        		        	
        		        	// The width never drops below 2 pixels, so holding the button cannot
        		        	// shrink the tip to zero or a negative size.
        		        	AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels = Math.max(AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels-2,2);
		        		    algebraEditorJPanel.repaint();
                
		        		    try
		        		    {Thread.sleep( 50 );} catch( InterruptedException ie ){}
	        		           
        		        }
        		      
		            }
        		};
        		Thread thread = new Thread( runner );
        		thread.start();
       		    
        	}
    	    
        	public void mouseReleased( MouseEvent evt ){
        		bMouseReleased = true;
        	}
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = false;
        	}
        });
        
        button3.addActionListener ( new ActionListener(){
    		public void actionPerformed( ActionEvent evt ){
    			
        		//If All Cursors Are Wait Cursors...Return
        		if( algebraEditorJPanel.bAllCursorsAreWaitCursors == true )
        		    return;
                
    			 markerPenTipSizeDialog.setVisible( false );
    			 algebraEditorJPanel.repaint();
    	    }
    	});
        
        button3.addMouseListener( new MouseAdapter(){
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = false;
        	}
        } );
        
        panelMain1.add( button1 );
        panelMain1.add( button2 );
        panelMain1.add( button3 );
        
        markerPenTipSizeDialog.getContentPane().add( panelMain1, BorderLayout.CENTER );
        panelMain1 = null;
        button1    = null;
        button2    = null;
        button3    = null;
	}
	
	private void constructMarkerPenEraserTipSizeDialog()
    {
    	markerPenEraserTipSizeDialog = new JDialog( this );
        markerPenEraserTipSizeDialog.setUndecorated( true );
        markerPenEraserTipSizeDialog.setSize( 38,140 );
        markerPenEraserTipSizeDialog.setFocusable( false );
        markerPenEraserTipSizeDialog.addMouseListener( new MouseAdapter(){
        	
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
        	}
        } );
        
        JPanel panelMain1 = new JPanel();
        panelMain1.setFocusable( false );
        // There are four rows instead of three because of the Erase All button, which is why this
        // dialog is 140 pixels tall rather than 112.
        panelMain1.setLayout( new GridLayout( 4,1,1,1 ) );
        panelMain1.setBorder(BorderFactory.createRaisedBevelBorder());
        
        JButton button1, button2, button3, button4;
        button1 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/UpArrow36x36.gif" ) ) );
        button2 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/DownArrow36x36.gif" ) ) );
        button3 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/OK36x36.gif" ) ) );
        button4 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/EraseAll36x36.gif" ) ) );
        
        button1.setToolTipText( "Increase Eraser Size  ---  Shift" );
        button2.setToolTipText( "Decrease Eraser Size  ---  Ctrl" );
        button3.setToolTipText( "Eraser Size OK" );
        button4.setToolTipText( "Erase All" );
        
        button1.setFocusable( false );
        button2.setFocusable( false );
        button3.setFocusable( false );
        button4.setFocusable( false );
        
        button1.addMouseListener( new MouseAdapter(){
        	
        	public void mousePressed( MouseEvent evt ){
        		
        		bMouseReleased = false;
        		
        		Runnable runner = new Runnable(){
		            public void run(){
        		      
        		        while( bMouseReleased == false ){
        		        	
        		        	// This follows the same rules as the marker tip: 2 pixels every 50 ms,
        		        	// capped at half the editor's height.
        		        	AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels = Math.min(AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels+2,algebraEditorJPanel.getSize().height/2);
		        		    algebraEditorJPanel.repaint();
		        		    
		        		    try
		        		    {Thread.sleep( 50 );} catch( InterruptedException ie ){}
	        		           
        		        }
        		      
		            }
        		};
        		Thread thread = new Thread( runner );
        		thread.start();
       		    
        	}
        	
        	public void mouseReleased( MouseEvent evt ){
        		bMouseReleased = true;
        	}
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
        	}
        });
        
        button2.addMouseListener( new MouseAdapter(){
        	
        	public void mousePressed( MouseEvent evt ){
        		
        		bMouseReleased = false;
        		
        		Runnable runner = new Runnable(){
		            public void run(){
        		      
		            	while( bMouseReleased == false ){
        		        	
        		        	// The eraser width has the same floor of 2 pixels.
        		        	AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels = Math.max(AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels-2,2);
		        		    algebraEditorJPanel.repaint();
                
		        		    try
		        		    {Thread.sleep( 50 );} catch( InterruptedException ie ){}
	        		           
        		        }
        		      
		            }
        		};
        		Thread thread = new Thread( runner );
        		thread.start();
       		    
        	}
    	    
        	public void mouseReleased( MouseEvent evt ){
        		bMouseReleased = true;
        	}
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
        	}
        });
        
        button3.addActionListener ( new ActionListener(){
    		public void actionPerformed( ActionEvent evt ){
    			
        		//If All Cursors Are Wait Cursors...Return
        		if( algebraEditorJPanel.bAllCursorsAreWaitCursors == true )
        		    return;
                
    			 markerPenEraserTipSizeDialog.setVisible( false );
    			 algebraEditorJPanel.repaint();
    	    }
    	});
        
        button3.addMouseListener( new MouseAdapter(){
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
        	}
        } );
        
        button4.addActionListener ( new ActionListener(){
    		public void actionPerformed( ActionEvent evt ){
    			
        		//If All Cursors Are Wait Cursors...Return
        		if( algebraEditorJPanel.bAllCursorsAreWaitCursors == true )
        		    return;
                
    			 // After erasing, the dialog hides, the eraser toggle is turned off and focus goes
    			 // back to the editor.
    			 algebraEditorJPanel.markerPenEraseAll();
    			 markerPenEraserTipSizeDialog.setVisible( false );
    			 buttonMarkerPenEraser1.setSelected( false );
    			 algebraEditorJPanel.requestFocusInWindow();
    			 algebraEditorJPanel.repaint();
    	    }
    	});
        
        button4.addMouseListener( new MouseAdapter(){
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
        	}
        } );
        
        // Erase All is added first, so it sits in the top row above the size controls.
        panelMain1.add( button4 );
        panelMain1.add( button1 );
        panelMain1.add( button2 );
        panelMain1.add( button3 );
        
        markerPenEraserTipSizeDialog.getContentPane().add( panelMain1, BorderLayout.CENTER );
        panelMain1 = null;
        button1    = null;
        button2    = null;
        button3    = null;
        button4    = null;
	}
	
	private boolean isLookAndFeelAvailable( String sLAF ) 
    { 
        // An unrecognised name only prints a message. Loading is still attempted below.
        if( sLAF.equals( "javax.swing.plaf.metal.MetalLookAndFeel" ) == false  &&
        	sLAF.equals( "com.sun.java.swing.plaf.mac.MacLookAndFeel" ) == false  && 
        	sLAF.equals( "com.sun.java.swing.plaf.motif.MotifLookAndFeel" ) == false  && 
        	sLAF.equals( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" ) == false ) {

            System.out.println( "(Debugging) sLAF definition incorrect in: boolean isLookAndFeelAvailable(String sLAF)" );
        }

        try 
        {
            // Any failure to load or create the class, including a class missing on this platform,
            // returns false.
            return ((LookAndFeel)Class.forName(sLAF).newInstance()).isSupportedLookAndFeel();
            
        } catch( Exception e ) {
            return false;
        }
    }
	
	public void setLookAndFeel( String sLAF ) 
    {
        if( sCurrentLookAndFeel != sLAF ) {

        	sCurrentLookAndFeel = sLAF;

        	// The menu radio item is updated only for the four known names. Any other name changes
        	// the look and feel without changing the menu selection.
        	if( sCurrentLookAndFeel.equals( "javax.swing.plaf.metal.MetalLookAndFeel" ) == true ) 
        	    javaLAFRadioMenuItem.setSelected(true); 
            
        	else if( sCurrentLookAndFeel.equals( "com.sun.java.swing.plaf.mac.MacLookAndFeel" ) == true ) 
        		macintoshLAFRadioMenuItem.setSelected(true); 
            
        	else if( sCurrentLookAndFeel.equals( "com.sun.java.swing.plaf.motif.MotifLookAndFeel" ) == true ) 
        		motifLAFRadioMenuItem.setSelected(true); 
            
        	else if( sCurrentLookAndFeel.equals( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" ) == true ) 
        		windowsLAFRadioMenuItem.setSelected(true); 
        	
        	updateLookAndFeel(); 
        }
    }

    public void updateLookAndFeel() 
    {
        try 
        {
            // A failure is printed and not rethrown. sCurrentLookAndFeel already holds the new
            // name at this point.
            UIManager.setLookAndFeel( sCurrentLookAndFeel );
            SwingUtilities.updateComponentTreeUI(this); 
            this.validate();
            this.repaint();
        } 
        catch( Exception e ) 
        { 
        	System.out.println("Failed loading the following L&F: " + sCurrentLookAndFeel); 
            System.out.println(e); 
        }
    }
    
    private void shutDownProgram()
	{
		// iResult uses the JOptionPane results: 0 is Yes, 1 is No, 2 is Cancel. MAX_VALUE means no
		// question was asked, so the exit check below still passes.
		int iResult = Integer.MAX_VALUE;
		
		String closeAction = "Nil";
		
		// While print preview is showing there is no save prompt, and only the preview is closed
		// below.
		if( bPrintPreviewJPanelShowing == false ) 
		{
			if( bPresentDocumentHasBeenSavedUsingSaveAs == false  &&  bDocHasBeenModifiedSinceLastSave == true ) 
			{
				iResult = JOptionPane.showConfirmDialog( algebraEditorJPanel, "Save document?", "AnalyticMath", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE );
				
				// saveAs returning "Cancel" stops the program from exiting.
				if( iResult == 0 )  closeAction = saveAs();
			}
			else
			if( bPresentDocumentHasBeenSavedUsingSaveAs == true  &&  bDocHasBeenModifiedSinceLastSave == true )
			{
				iResult = JOptionPane.showConfirmDialog( algebraEditorJPanel, "Save changes to current document?", "AnalyticMath", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE );
				
				if( iResult == 0 ) {

					if( bPresentDocumentHasBeenSavedUsingSaveAs == true )
						 closeAction = save();
					else closeAction = saveAs();
				}
			}
			else
			{
				// An unmodified document exits without asking, as if No had been chosen.
				iResult = 1;
				closeAction = "Save";
			}
			
			//Store UIPreferences...
			fileUIPreferences( new UIPreferences() );	 
		}
		
		// A dialog closed with its window button returns -1, which is treated like No here.
		if( iResult != 2  &&  closeAction.equals( "Cancel" ) == false )
		{
			 if( bPrintPreviewJPanelShowing == true )  printPreviewJPanel.close();
			 else
			 {
				 if( bPresentDocumentHasBeenSavedUsingSaveAs == true )
					 closeDocument( true );
				 
				 System.exit( 0 );
			 }
		}
	}
  
    public Book makeBook()
	{   
		// The printer's default page is used until a format has been set.
		if( pageFormat == null )
		    pageFormat  = PrinterJob.getPrinterJob().defaultPage();
		
		Book book = new Book();
		
		// sPrint selects what is printed. Any value other than the editor prints the plot.
		if( sPrint.equals( "Print_AlgebraEditorJPanel" ) ) {
			
		  int totalPagesToPrint       = algebraEditorJPanel.getPageCount( (Graphics2D)getGraphics(), pageFormat );
		  book.append( algebraEditorJPanel, pageFormat, totalPagesToPrint );
		}
		else {
			
			int  totalPlotTitlePagesToPrint = 0;
			
			if( plotJPanel.bShowPlotTitle == true ) {
				
				// A new title panel is built on every call, replacing the one kept in the static
				// field.
				plotTitleImageJPanel = new PlotTitleImageJPanel();
				totalPlotTitlePagesToPrint  = plotTitleImageJPanel.getPageCount( (Graphics2D)getGraphics(), pageFormat );
			}
            int  totalGraphing2DPagesToPrint = PlotJPanel.graphing2DJPanel.getPageCount( (Graphics2D)getGraphics(), pageFormat );
		    
            if( plotJPanel.bShowPlotTitle == true ) {
            	// Title pages are appended before the graph pages, so the title prints first.
            	book.append( plotTitleImageJPanel, pageFormat, totalPlotTitlePagesToPrint );
            }
		    book.append( PlotJPanel.graphing2DJPanel, pageFormat, totalGraphing2DPagesToPrint );
		}
		return book;
	}
    
    public void adjustmentValueChanged( AdjustmentEvent evt )
    {
    	// Scroll events are ignored while the editor itself is setting the scroll bars, so that
    	// programmatic changes do not feed back into translate. The null check covers events that
    	// arrive before the bars exist.
    	if( sbHorizScrollBar != null  &&  algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled == false )
    	    algebraEditorJPanel.translate( -sbHorizScrollBar.getValue(), -sbVerticalScrollBar.getValue() );
        
    }


// Main frame of AnalyticMath. The action handling for the menus, toolbar buttons
// and marker pen controls is below.
    // Variables
    // Set while a document is being opened.
    private boolean bInOpenDocument = false;
    //
    // Menu related.
    public static JMenu menuPurchase;
    // Option menu items.
    public static JRadioButtonMenuItem radioMenuItemLineWrap;
    public static JRadioButtonMenuItem radioMenuItem_SameBaseAddExponents;
    public static JRadioButtonMenuItem radioMenuItem_BasicFunctionRecognition;
    public Find_Dlg find_Dlg;
    public Replace_Dlg replace_Dlg;
    /**
     * Slots 0 to 3 back the commands LastFileSaved_00 to LastFileSaved_03. All four start null.
     */
    public static File[] fArrayLastFilesSaved = new File[4];
    // Used as a switch to ensure only one item in a 2 menu stack is processed.
    public boolean bActionHasBeenProcessed = false;
    /**
     * The selected form swaps the three leading spaces for a bullet and two spaces. Both forms
     * therefore put three characters before "Find...".
     */
    public String s_menuItem_Find_SelectedString = "\u2219  Find...";
    /**
     * Same three-character lead as the Find strings.
     */
    public String s_menuItem_Replace_SelectedString = "\u2219  Replace...";
    // For showing which plotting variable dialog is open.
    public static JMenuItem menuItemChangeHorizontalPlottingVariable;
    public static JMenuItem menuItemChangeVerticalPlottingVariable;
    /**
     * Bullet-marked menu text, shown while that axis's plotting-variable dialog is open.
     */
    public String s_menuItemChangeHorizontalPlottingVariable_SelectedString = "\u2219  Change Horizontal Plotting Variable...";
    public String s_menuItemChangeVerticalPlottingVariable_SelectedString = "\u2219  Change Vertical Plotting Variable...";
    /**
     * Ranges from 1 to 5, one value per colour button, and starts at 1 with the yellow pen.
     */
    public static int iPresentMarkerPenColorButtonNumber = 1; // Yellow button initially

	/**
	 * Handles every menu and toolbar action. A first if-else chain picks by action command, so
	 * only the first matching branch runs. A second chain then picks toolbar controls by source
	 * object; it runs for every event, whether or not the first chain matched.
	 */
	@Override
    public void actionPerformed(ActionEvent conjugate_ActionEvent) {
        // This takes care of all menu and toolbar actions.
        int i_ActionEvent_Modifiers = conjugate_ActionEvent.getModifiers();
        String s_ActionCommand = conjugate_ActionEvent.getActionCommand();
        Object o_source = conjugate_ActionEvent.getSource();
        // While a calculation or plot runs, every cursor is a wait cursor and every command except
        // "Cancel Calculation" and "Cancel Plot" is dropped here. No other menu or toolbar action
        // runs until that work finishes or is cancelled.
        if (algebraEditorJPanel.bAllCursorsAreWaitCursors) {
            if (!s_ActionCommand.equals("Cancel Calculation") && !s_ActionCommand.equals("Cancel Plot")) {
                return;
            }
        }
        // First part for the File menu.
        if (s_ActionCommand.equals("New")) {
            newDoc();
        } else if (s_ActionCommand.equals("Open...")) {
            open();
        } else if (s_ActionCommand.equals("Save")) {
            // Save writes directly only once bPresentDocumentHasBeenSavedUsingSaveAs is true.
            // While it is false, as it is at start, Save goes through Save As so a file is chosen
            // first.
            if (bPresentDocumentHasBeenSavedUsingSaveAs == true) {
                save();
            } else {
                saveAs();
            }
        } else if (s_ActionCommand.equals("Save As...")) {
            saveAs();
            String s_FileOrCustomerFile_CanonicalFilePath = null;
        } else if (s_ActionCommand.equals("LastFileSaved_00")) {
            // The slot must already hold a File when its menu item fires, since the array starts
            // as four nulls. A file deleted or moved since it was saved gets the does-not-exist
            // dialog instead of being opened.
            if (fArrayLastFilesSaved[0].exists() == false) {
                showFileDoesNotExistDialog();
            } else {
                openFileFromLastFilesSaved(fArrayLastFilesSaved[0]);
            }
        } else if (s_ActionCommand.equals("LastFileSaved_01")) {
            if (fArrayLastFilesSaved[1].exists() == false) {
                showFileDoesNotExistDialog();
            } else {
                openFileFromLastFilesSaved(fArrayLastFilesSaved[1]);
            }
        } else if (s_ActionCommand.equals("LastFileSaved_02")) {
            if (fArrayLastFilesSaved[2].exists() == false) {
                showFileDoesNotExistDialog();
            } else {
                openFileFromLastFilesSaved(fArrayLastFilesSaved[2]);
            }
        } else if (s_ActionCommand.equals("LastFileSaved_03")) {
            if (fArrayLastFilesSaved[3].exists() == false) {
                showFileDoesNotExistDialog();
            } else {
                openFileFromLastFilesSaved(fArrayLastFilesSaved[3]);
            }
        } else if (s_ActionCommand.equals("Print...")) {
            doMenuPrint();
            //
            // Now for the File print preview.
        } else if (s_ActionCommand.equals("Print Preview")) {
            doMenuPrintPreview();
            //
            // Now for the File print setup.
        } else if (s_ActionCommand.equals("Print Setup...")) {
            doMenuPrintSetup();
            //
        } else if (s_ActionCommand.equals("export_editor_contents_as_jpg")) {
            doMenuExportEditorContentsAsGraphicsFileOfThisType("jpg");
        } else if (s_ActionCommand.equals("export_editor_contents_as_png")) {
            doMenuExportEditorContentsAsGraphicsFileOfThisType("png");
        } else if (s_ActionCommand.equals("export_plot_contents_as_jpg")) {
            doMenuExportPlotContentsAsGraphicsFileOfThisType("jpg");
        } else if (s_ActionCommand.equals("export_plot_contents_as_png")) {
            doMenuExportPlotContentsAsGraphicsFileOfThisType("png");
        } else if (s_ActionCommand.equals("Exit")) {
            shutDownProgram();
            // Now for the Edit menu items.
        } else if (s_ActionCommand.equals("Undo")) {
            // ActionEvent.CTRL_MASK is 2, so this holds only when Ctrl alone was held; Ctrl with
            // Shift or Alt gives another value and takes the plain path below. With Ctrl, the
            // panel's bActionHasBeenProcessed decides: when false the undo runs, when true that
            // flag is cleared and nothing else happens. Redo, Round Brackets, Cut, Copy, Paste,
            // Select All and Match Bracket use the same pattern.
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    doMenuUndo();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                doMenuUndo();
            }
        } else if (s_ActionCommand.equals("Redo")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    doMenuRedo();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                doMenuRedo();
            }
        } else if (s_ActionCommand.equals("List Auto-calculation(s)")) {
            algebraEditorJPanel.setAvailableOperationsListBoxUsingPresentSelection();
        } else if (s_ActionCommand.equals("Cancel Calculation")) {
            // There is nothing to interrupt if no calculation thread was created or it has already
            // finished. interrupt() only asks the thread to stop; the button below is reset at
            // once, without waiting for the thread to end.
            if (algebraEditorJPanel.doCalculationOnPresentSelectionThread != null) {
                if (algebraEditorJPanel.doCalculationOnPresentSelectionThread.isAlive()) {
                    algebraEditorJPanel.doCalculationOnPresentSelectionThread.interrupt();
                }
            }
            // While a calculation runs, this button carries the cancel command. Here it gets back
            // its List Auto-calculation(s) command, text and normal colour, and stays disabled
            // until something enables it again.
            buttonListAutoCalculations.setForeground(NORMAL_FOREGOUND_BUTTON_COLOR);
            buttonListAutoCalculations.setActionCommand("List Auto-calculation(s)");
            buttonListAutoCalculations.setText("List Auto-calculation(s)");
            buttonListAutoCalculations.setEnabled(false);
        } else if (s_ActionCommand.equals("Round Brackets")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    algebraEditorJPanel.setRoundBracketsAroundSelectionOnScreen(true);
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                algebraEditorJPanel.setRoundBracketsAroundSelectionOnScreen(true);
            }
        } else if (s_ActionCommand.equals("Absolute Value Symbols")) {
            algebraEditorJPanel.setAbsoluteValueSymbolsAroundSelectionOnScreen(true);
        } else if (s_ActionCommand.equals("Cut")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    doMenuCut();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                doMenuCut();
            }
        } else if (s_ActionCommand.equals("Copy")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    algebraEditorJPanel.copy();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                algebraEditorJPanel.copy();
            }
        } else if (s_ActionCommand.equals("Paste")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    algebraEditorJPanel.doMenuPaste();
                    algebraEditorJPanel.setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                algebraEditorJPanel.doMenuPaste();
                algebraEditorJPanel.setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
            }
        } else if (s_ActionCommand.equals("Delete")) {
            algebraEditorJPanel.delete(null);
            // Appending "*]" marks unsaved changes; with the starting title this gives "
            // AnalyticMath  [Untitled*]". Save is enabled in both the menu and the toolbar so the
            // two agree.
            setTitle(sPresentTitleExcludingEndBracket + "*]");
            bDocHasBeenModifiedSinceLastSave = true;
            menuItem_Save.setEnabled(true);
            buttonSave.setEnabled(true);
        } else if (s_ActionCommand.equals("Remove Excess Space At Top Of Editor")) {
            algebraEditorJPanel.removeSpaceAtTopOfScreen();
        } else if (s_ActionCommand.equals("Select All")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    algebraEditorJPanel.selectAll();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                algebraEditorJPanel.selectAll();
            }
        } else if (s_ActionCommand.equals("Find...")) {
            // Only one of the Find and Replace dialogs is shown at a time.
            if (replace_Dlg != null && replace_Dlg.isVisible() == true) {
                replace_Dlg.setVisible(false);
                menuItem_Replace.setText(s_menuItem_Replace_UnSelectedString);
            }
            // A new dialog is built only when none exists or the old one is hidden. A Find dialog
            // that is already showing is left alone, so repeated Find commands never stack
            // dialogs. The menu text gains the bullet while it is open.
            if (find_Dlg == null || (find_Dlg != null && find_Dlg.isVisible() == false)) {
                find_Dlg = new Find_Dlg(this);
                setLocationForFindDialog(find_Dlg);
                find_Dlg.setVisible(true);
                menuItem_Find.setText(s_menuItem_Find_SelectedString);
            }
            //
        } else if (s_ActionCommand.equals("Replace...")) {
            // Only one of the Find and Replace dialogs is shown at a time.
            if (find_Dlg != null && find_Dlg.isVisible() == true) {
                find_Dlg.setVisible(false);
                menuItem_Find.setText(s_menuItem_Find_UnSelectedString);
            }
            // Same rule as Find: a Replace dialog already showing is kept, and a hidden or absent
            // one is replaced by a new one.
            if (replace_Dlg == null || (replace_Dlg != null && replace_Dlg.isVisible() == false)) {
                replace_Dlg = new Replace_Dlg(this);
                setLocationForReplaceDialog(replace_Dlg);
                replace_Dlg.setVisible(true);
                menuItem_Replace.setText(s_menuItem_Replace_SelectedString);
            }
        } else if (s_ActionCommand.equals("Match Bracket")) {
            if (i_ActionEvent_Modifiers == 2) {
                // This menu item sets off a stack
                // with one action processed.
                if (algebraEditorJPanel.bActionHasBeenProcessed == false) {
                    bActionHasBeenProcessed = true;
                    doMenuMatchBracket();
                } else {
                    algebraEditorJPanel.bActionHasBeenProcessed = false;
                }
            } else {
                doMenuMatchBracket();
            }
        } else if (s_ActionCommand.equals("Java Look & Feel")) {
            setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } else if (s_ActionCommand.equals("Macintosh Look & Feel")) {
            setLookAndFeel("com.sun.java.swing.plaf.mac.MacLookAndFeel");
        } else if (s_ActionCommand.equals("Motive Look & Feel")) {
            setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
        } else if (s_ActionCommand.equals("Windows Style Look & Feel")) {
            setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } else if (s_ActionCommand.equals("Line Wrap")) {
            // The menu item has already toggled when this runs, so its state is the new setting.
            // The panel and the static bLineWrap are both set from it.
            if (radioMenuItemLineWrap.isSelected() == true) {
                algebraEditorJPanel.setLineWrap(true);
                bLineWrap = true;
            } else {
                algebraEditorJPanel.setLineWrap(false);
                bLineWrap = false;
            }
        } else if (s_ActionCommand.equals("Set Decimal Places on Calculated Values...")) {
            SetMaxMinDecimalPlaces_Dlg setMaxMinDecimalPlaces_Dlg = new SetMaxMinDecimalPlaces_Dlg(this);
            centreComponentInJFrame(setMaxMinDecimalPlaces_Dlg);
            setMaxMinDecimalPlaces_Dlg.setVisible(true);
            setMaxMinDecimalPlaces_Dlg = null;
        } else if (s_ActionCommand.equals("Asterisk-Multiplication")) {
            // sAsterisk is static and shared by all panels. The error area and the
            // auto-calculation list are cleared so nothing computed before the switch stays shown.
            AlgebraEditorJPanel.sAsterisk = "Asterisk-Multiplication";
            algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
            algebraEditorJPanel.clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();
        } else if (s_ActionCommand.equals("Asterisk-Other")) {
            AlgebraEditorJPanel.sAsterisk = "Asterisk-Other";
            algebraEditorJPanel.clearAndSet_NoErrors_taErrorMessages();
            algebraEditorJPanel.clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();
        } else if (s_ActionCommand.equals("Same Base, Add Exponents")) {
            // The static option flag and the panel are always set together, from the menu item's
            // current state.
            if (radioMenuItem_SameBaseAddExponents.isSelected() == true) {
                bSameBaseAddExponents = true;
                algebraEditorJPanel.setSameBaseAddExponents(true);
            } else {
                bSameBaseAddExponents = false;
                algebraEditorJPanel.setSameBaseAddExponents(false);
            }
        } else if (s_ActionCommand.equals("Basic Function Recognition")) {
            if (radioMenuItem_BasicFunctionRecognition.isSelected() == true) {
                bBasicFunctionRecognition = true;;
                algebraEditorJPanel.setBasicFunctionRecognition(true);
            } else {
                bBasicFunctionRecognition = false;
                algebraEditorJPanel.setBasicFunctionRecognition(false);
            }
        } else if (o_source == radioMenuItemRad) {
            // Keep the toolbar Deg/Rad button in step with the menu.
            togglebuttonDegOrRad.setSelected(false);
        } else if (o_source == radioMenuItemDeg) {
            // Keep the toolbar Deg/Rad button in step with the menu.
            togglebuttonDegOrRad.setSelected(true);
        } else if (s_ActionCommand.equals("Equals Mode")) {
            // Equals Mode and Replace Mode are opposites. Each branch sets the panel, the status
            // bar text and bEqualsMode to the same one of the two modes.
            if (radioMenuItemEqualsMode.isSelected() == true) {
                algebraEditorJPanel.setEqualsMode(true);
                StatusBarJPanel.setStatusBarEqualsReplaceMode("Equals Mode");
                bEqualsMode = true;
            } else {
                algebraEditorJPanel.setEqualsMode(false);
                StatusBarJPanel.setStatusBarEqualsReplaceMode("Replace Mode");
                bEqualsMode = false;
            }
        } else if (s_ActionCommand.equals("Replace Mode")) {
            // Selecting Replace Mode means Equals Mode is off, and clearing it means Equals Mode
            // is on.
            if (radioMenuItemReplaceMode.isSelected() == true) {
                algebraEditorJPanel.setEqualsMode(false);
                StatusBarJPanel.setStatusBarEqualsReplaceMode("Replace Mode");
                bEqualsMode = false;
            } else {
                algebraEditorJPanel.setEqualsMode(true);
                StatusBarJPanel.setStatusBarEqualsReplaceMode("Equals Mode");
                bEqualsMode = true;
            }
        } else if (s_ActionCommand.equals("Show Tip of the Day on Start-up")) {
            if (radioMenuItemShowTipOfTheDayDlg.isSelected() == true) {
                bShowTipOfTheDayDlg = true;
            } else {
                bShowTipOfTheDayDlg = false;
            }
        } else if (s_ActionCommand.equals("Plot Line Width - Thin")) {
            // Thin is 1 and Thick is 2. Only the graph panel is repainted; nothing is laid out
            // again.
            AnalyticMath.plotJPanel.plotAppearanceCharacteristics.iPlotLineThickness = 1;
            PlotJPanel.graphing2DJPanel.repaint();
        } else if (s_ActionCommand.equals("Plot Line Width - Thick")) {
            AnalyticMath.plotJPanel.plotAppearanceCharacteristics.iPlotLineThickness = 2;
            PlotJPanel.graphing2DJPanel.repaint();
        } else if (s_ActionCommand.equals("Hide Plot Title")) {
            // The flag changes before the title is resized and the panel validated, and only then
            // is the title text updated.
            AnalyticMath.plotJPanel.bShowPlotTitle = false;
            AnalyticMath.plotJPanel.resizePlotTitle();
            AnalyticMath.plotJPanel.validate();
            AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
        } else if (s_ActionCommand.equals("Show Plot Title")) {
            AnalyticMath.plotJPanel.bShowPlotTitle = true;
            AnalyticMath.plotJPanel.resizePlotTitle();
            AnalyticMath.plotJPanel.validate();
            AnalyticMath.plotJPanel.plotTitleJPanel.updateTitle();
        } else if (s_ActionCommand.equals("Change Horizontal Plotting Variable...")) {
            // The other axis is tested first. While its dialog is open, this command shows the
            // one-at-a-time message; only after that is an open dialog for this axis reported.
            if (VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible == true) {
                JOptionPane.showMessageDialog(jFrameParent, "Only one plotting variable can be altered at a time.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
            } else if (HorizontalAxisRelatedElementsJPanel.bHorizontalDialogIsVisible == true) {
                JOptionPane.showMessageDialog(jFrameParent, "This plotting variable is presently being altered.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
            } else {
                HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg = new ChangeHorizontalPlottingVariable_Dlg(jFrameParent);
                centreComponentInJFrame(HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg);
                HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.setVisible(true);
                HorizontalAxisRelatedElementsJPanel.bHorizontalDialogIsVisible = true;
                // The bullet-prefixed text marks which plotting-variable dialog is open.
                menuItemChangeHorizontalPlottingVariable.setText(s_menuItemChangeHorizontalPlottingVariable_SelectedString);
            }
        } else if (s_ActionCommand.equals("Change Vertical Plotting Variable...")) {
            // Mirror of the horizontal case with the axes swapped. The horizontal dialog blocks
            // this one first.
            if (HorizontalAxisRelatedElementsJPanel.bHorizontalDialogIsVisible == true) {
                JOptionPane.showMessageDialog(jFrameParent, "Only one plotting variable can be altered at a time.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
            } else if (VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible == true) {
                JOptionPane.showMessageDialog(jFrameParent, "This plotting variable is presently being altered.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
            } else {
                VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg = new ChangeVerticalPlottingVariable_Dlg(jFrameParent);
                centreComponentInJFrame(VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg);
                VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.setVisible(true);
                VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible = true;
                menuItemChangeVerticalPlottingVariable.setText(s_menuItemChangeVerticalPlottingVariable_SelectedString);
            }
        } else if (s_ActionCommand.equals("Set Plot Print Size...")) {
            ChangePlotPrintSize_Dlg changePlotPrintSize_Dlg = new ChangePlotPrintSize_Dlg(jFrameParent);
            centreComponentInJFrame(changePlotPrintSize_Dlg);
            changePlotPrintSize_Dlg.setVisible(true);
        } else if (s_ActionCommand.equals("About AnalyticMath...")) {
            About_Dlg about_Dlg = new About_Dlg(this);
            centreComponentInJFrame(about_Dlg);
            about_Dlg.setVisible(true);
            about_Dlg = null;
        } else if (s_ActionCommand.equals("View the Licence Agreement...")) {
            ViewLicenceAgreement_Dlg viewLicenceAgreement_Dlg = new ViewLicenceAgreement_Dlg(this);
            centreComponentInJFrame(viewLicenceAgreement_Dlg);
            viewLicenceAgreement_Dlg.setVisible(true);
            viewLicenceAgreement_Dlg = null;
        } else if (s_ActionCommand.equals("View Tip of the Day Dialog...")) {
            tipOfTheDay_Dlg = new TipOfTheDay_Dlg(this, false);
            centreComponentInJFrame(tipOfTheDay_Dlg);
            tipOfTheDay_Dlg.setVisible(true);
        } else if (s_ActionCommand.equals("Demos...")) {
            HowToDownloadDemos_Dlg howToDownloadDemos_Dlg = new HowToDownloadDemos_Dlg(jFrameParent);
            centreComponentInJFrame(howToDownloadDemos_Dlg);
            howToDownloadDemos_Dlg.setVisible(true);
            howToDownloadDemos_Dlg = null;
        } else if (s_ActionCommand.equals("Make a Donation...")) {
            HowToMakeADonation_Dlg howToMakeADonation_Dlg = new HowToMakeADonation_Dlg(jFrameParent);
            centreComponentInJFrame(howToMakeADonation_Dlg);

            howToMakeADonation_Dlg.setVisible(true);
            howToMakeADonation_Dlg = null;
        } else if (s_ActionCommand.equals("Report a Bug...")) {
            HowToReportABug_Dlg howToReportABug_Dlg = new HowToReportABug_Dlg(jFrameParent);
            centreComponentInJFrame(howToReportABug_Dlg);

            howToReportABug_Dlg.setVisible(true);
            howToReportABug_Dlg = null;
        } else if (s_ActionCommand.equals("Purchase AnalyticMath...")) {
            HowToPayForProgram_Dlg howToPayForProgram_Dlg = new HowToPayForProgram_Dlg(jFrameParent, "CalledFromPurchaseMenu");
            centreComponentInJFrame(howToPayForProgram_Dlg);
            howToPayForProgram_Dlg.setVisible(true);
            howToPayForProgram_Dlg = null;
        } else if (s_ActionCommand.equals("Enter Your Licence Number...")) {
            EnterLicenceNumber_Dlg enterLicenceNumber_Dlg = new EnterLicenceNumber_Dlg(this);
            centreComponentInJFrame(enterLicenceNumber_Dlg);

            enterLicenceNumber_Dlg.setVisible(true);
            enterLicenceNumber_Dlg = null;
            // Read after setVisible returns. The Purchase menu goes only if the licence dialog has
            // set bCustomerHasPaidLicenceFee by then, and the repaint shows the shortened menu
            // bar.
            if (bCustomerHasPaidLicenceFee == true) {
                mbar.remove(menuPurchase);
                this.repaint();
            }
            // Now for the algebra submenu and buttons.
        } else if (s_ActionCommand.equals("Baseline")) {
            algebraEditorJPanel.setBaselineOn(true);
            // Each insert command hands focus back to the editor afterwards.
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Exponent")) {
            algebraEditorJPanel.setExponentOn(true);
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Fraction")) {
            algebraEditorJPanel.setFractionOn(true);
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Square Root")) {
            algebraEditorJPanel.setSquareRootOn(true);
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Subscript")) {
            // Subscript, Superscript and SubscriptSuperscript differ only in the last argument:
            // Covariant, Contravariant or Mixed. The second argument is "Nil" here, where the
            // integral, sum and product pass their own codes.
            algebraEditorJPanel.setTensorOn(true, "Nil", "Covariant");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Superscript")) {
            algebraEditorJPanel.setTensorOn(true, "Nil", "Contravariant");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("SubscriptSuperscript")) {
            algebraEditorJPanel.setTensorOn(true, "Nil", "Mixed");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Bar")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "Bar");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Hat")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "Hat");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Place Vector Symbol Over Variable")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "VSy");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Vector-Bold")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "VBo");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Place Dot Over Variable")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "Dt1");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Place Two Dots Over Variable")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "Dt2");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Place Tilde Over Variable")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "Tld");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Place Open Circle Over Variable")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "OCi");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Single Prime")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "SPm");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Double Prime")) {
            algebraEditorJPanel.setEmbellishmentOn(true, "DPm");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Bullet")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2219', "Bul");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Vector Cross Product / Scaler Multiplication")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u00d7', "Mul");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Not Equal To")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2260', "NEq");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Approximately Equal To")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2248', "AEq");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Less Than Or Equal To")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2264', "LEq");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Greater Than Or Equal To")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2265', "GEq");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Grad")) {
            algebraEditorJPanel.setGradOn(true);
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Minus Or Plus")) {
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Pi")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c0', "PiS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Partial Derivative")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u2202', "PDe");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Theta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b8', "ThS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Single Ordinary Integral")) {
            algebraEditorJPanel.setTensorOn(true, "SOI", "Mixed");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Sigma Summation")) {
            algebraEditorJPanel.setTensorOn(true, "SiS", "Mixed");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Pi Product")) {
            algebraEditorJPanel.setTensorOn(true, "PiP", "Mixed");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Move Caret Out of Present Level")) {
            algebraEditorJPanel.moveCaretOutOfPresentLevel();
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Deg/Rad")) {
            // Keep the Deg and Rad menu items in step with the toolbar button.
            if (togglebuttonDegOrRad.isSelected() == true) {
                // A selected toggle means Deg, matching the two menu branches above. setSelected
                // does not fire an ActionEvent, so keeping the other control in step never comes
                // back through this method.
                radioMenuItemDeg.setSelected(true);
            } else {
                radioMenuItemRad.setSelected(true);
            }
        } else if (s_ActionCommand.equals("Clear Screen / Delete Selection")) {
            algebraEditorJPanel.clear();
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Evaluate Selected Expression")) {
            algebraEditorJPanel.equal();
            algebraEditorJPanel.requestFocus();
            // Greek alphabet - small.
        } else if (s_ActionCommand.equals("Alpha_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b1', "AlS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Beta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b2', "BeS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Gamma_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b3', "GaS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Delta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b4', "DeS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Epsilon_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b5', "EpS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Zeta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b6', "ZeS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Eta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b7', "EtS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Theta_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b8', "ThS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Iota_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03b9', "IoS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Kappa_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03ba', "KaS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Lambda_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03bb', "LaS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Mu_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03bc', "MuS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Nu_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03bd', "NuS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Xi_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03be', "XiS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Omicron_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03bf', "OcS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Pi_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c0', "PiS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Rho_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c1', "RhS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Sigma_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c3', "SiS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Tau_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c4', "TaS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Upsilon_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c5', "UpS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("PhiForm1_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c6', "P1S");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("PhiForm2_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03d5', "P2S");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Chi_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c7', "ChS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Psi_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c8', "PsS");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Omega_Small")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03c9', "OmS");
            algebraEditorJPanel.requestFocus();
            // Greek alphabet - capital.
        } else if (s_ActionCommand.equals("Gamma_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u0393', "GaC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Delta_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u0394', "DeC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Theta_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u0398', "ThC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Lambda_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u039b', "LaC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Xi_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u039e', "XiC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Pi_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03a0', "PiC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Sigma_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03a3', "SiC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Phi_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03a6', "PhC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Psi_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03a8', "PsC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("Omega_Capital")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u03a9', "OmC");
            algebraEditorJPanel.requestFocus();
        } else if (s_ActionCommand.equals("h-Line")) {
            algebraEditorJPanel.setCharSymbolOn(true, '\u0127', "hLn");
            algebraEditorJPanel.requestFocus();
        }
        // Toolbar controls, handled by their source.
        if ((o_source == cboxFontPtSize)) {
            // The font size is kept between 10 and 864 points.
            if (bInAnalyticMathConstructor == false && bInOpenDocument == false && AlgebraEditorJPanel.bInRunInterruptedException == false) {
                // Reached only outside the constructor, outside document opening and outside the
                // panel's interrupted-calculation handling. Filling the box from code also fires
                // action events, and those must not resize the font.
                String sCboxFontPtSize = (String) cboxFontPtSize.getSelectedItem();
                int iFontSize = algebraEditorJPanel.getPresentBaseFont().getSize();
                boolean bNumberFormatException = false;
                try {
                    iFontSize = Integer.parseInt(sCboxFontPtSize);
                } catch (NumberFormatException numberFormatException) {
                    bNumberFormatException = true;
                }
                // Only a plain integer string changes anything. "", "12.5" or " 12" make parseInt
                // throw, and then neither the font nor the box text changes. For example, "5"
                // becomes 10 and "1000" becomes 864, and the box is set to show the clamped value.
                if (bNumberFormatException == false) {
                    if (iFontSize < 10) {
                        iFontSize = 10;
                        cboxFontPtSize.setSelectedItem("" + iFontSize);
                    }
                    if (iFontSize > 864) {
                        iFontSize = 864;
                        cboxFontPtSize.setSelectedItem("" + iFontSize);
                    }
                    algebraEditorJPanel.setFontSize(iFontSize);
                    algebraEditorJPanel.requestFocus();
                }
            }
        } else if ((o_source == buttonFontColorChooser)) {
            if (buttonFontColorChooser.isSelected() == true) {
                // A fresh dialog is created each time the button is pressed in.
                fontColorChooser_Dlg = new FontColorChooser_Dlg(this);
                // Show the dialog just below the button.
                fontColorChooser_Dlg.setLocation(buttonFontColorChooser.getLocationOnScreen().x,
                buttonFontColorChooser.getLocationOnScreen().y + buttonFontColorChooser.getSize().height + 1);
                // With the button's top at screen y 100 and its height 24, the dialog's top edge
                // lands at y 125, one pixel below the button.
                fontColorChooser_Dlg.setVisible(true);
                // Choosing a font colour turns off both the marker pen and the eraser.
                buttonMarkerPen1.setSelected(false);
                buttonMarkerPenEraser1.setSelected(false);
            }
            if (buttonFontColorChooser.isSelected() == false) {
                // The dialog is hidden and dropped only while still visible; the next press builds
                // a new one anyway.
                if (fontColorChooser_Dlg != null && fontColorChooser_Dlg.isVisible() == true) {
                    fontColorChooser_Dlg.setVisible(false);
                    fontColorChooser_Dlg = null;
                }
            }
        } else if ((o_source == buttonMarkerPenColorChooser)) {
            // Unlike the font colour dialog, this dialog is reused rather than rebuilt, so it must
            // exist before the button is first pressed. Only the eraser is turned off; the pen
            // keeps its state.
            if (buttonMarkerPenColorChooser.isSelected() == true) {
                // Show the dialog just below the button.
                markerPenColorChooserDialog.setLocation(buttonMarkerPenColorChooser.getLocationOnScreen().x,
                buttonMarkerPenColorChooser.getLocationOnScreen().y + buttonMarkerPenColorChooser.getSize().height + 1);
                markerPenColorChooserDialog.setVisible(true);
                buttonMarkerPenEraser1.setSelected(false);
            } else {
                markerPenColorChooserDialog.setVisible(false);
            }
        } else if ((o_source == buttonMarkerPenColor01)) {
            // Exactly one colour button carries a check mark, and the pen icon follows it: 1
            // yellow, 2 green, 3 blue, 4 pink, 5 black. Button 5 uses the white check mark where
            // the others use the black one. Every image must be found by classLoader; getResource
            // returns null for a missing one, and ImageIcon does not accept null.
            buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
            buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Yellow24.gif")));
            // iPresentMarkerPenColorButtonNumber stays in 1 to 5 and always names the checked
            // button.
            iPresentMarkerPenColorButtonNumber = 1;
        } else if ((o_source == buttonMarkerPenColor02)) {
            buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
            buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Green24.gif")));
            iPresentMarkerPenColorButtonNumber = 2;
        } else if ((o_source == buttonMarkerPenColor03)) {
            buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
            buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Blue24.gif")));
            iPresentMarkerPenColorButtonNumber = 3;
        } else if ((o_source == buttonMarkerPenColor04)) {
            buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkBlack24.gif")));
            buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Pink24.gif")));
            iPresentMarkerPenColorButtonNumber = 4;
        } else if ((o_source == buttonMarkerPenColor05)) {
            buttonMarkerPenColor01.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor02.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor03.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor04.setIcon(new ImageIcon(classLoader.getResource("images/noIcon24.gif")));
            buttonMarkerPenColor05.setIcon(new ImageIcon(classLoader.getResource("images/checkMarkWhite24.gif")));
            buttonMarkerPen1.setIcon(new ImageIcon(classLoader.getResource("images/MarkerPen_Black24.gif")));
            iPresentMarkerPenColorButtonNumber = 5;
        } else if ((o_source == buttonMarkerPen1)) {
            // The marker pen and the eraser are never selected together.
            if (buttonMarkerPen1.isSelected() == true) {
                buttonMarkerPen1.setToolTipText("Marker Pen - Circle, Underline, Highlight Text Etc.");
                buttonMarkerPenEraser1.setSelected(false);
                buttonMarkerPenEraser1.setToolTipText("Marker Pen Eraser (Right-Click to Erase All)");
            } else {
                buttonMarkerPen1.setToolTipText("Marker Pen - Circle, Underline, Highlight Text Etc.");
            }
        } else if ((o_source == buttonMarkerPenEraser1)) {
            // The marker pen and the eraser are never selected together.
            if (buttonMarkerPenEraser1.isSelected() == true) {
                // Selected, the eraser drops the right-click hint from its tooltip, and the pen is
                // turned off.
                buttonMarkerPenEraser1.setToolTipText("Marker Pen Eraser");
                buttonMarkerPen1.setSelected(false);
                buttonMarkerPen1.setToolTipText("Marker Pen - Circle, Underline, Highlight Text Etc.");
            } else {
                buttonMarkerPenEraser1.setToolTipText("Marker Pen Eraser (Right-Click to Erase All)");
            }
        }
        Object objectNull = null;
        objectNull = null;
    }



  
  private boolean bDone = false;
  private Book book;
  
  
  
  
  private boolean bUserClickedOKInPrintDialog = false;
  private PrinterJob printJob;
  
  
  /**
   * Most recent first; the list starts as black followed by three white slots.
   */
  public static Color color_button2ndMostRecentColor = Color.white,
    color_button3rdMostRecentColor = Color.white,
    color_button4thMostRecentColor = Color.white;
  
  
  public static boolean bPaintingForJPG_PNGExport = false;
  
  public void doMenuPrint()
  {
    AskWhetherToPrintEditorOrPlot_Dlg dlg =
        new AskWhetherToPrintEditorOrPlot_Dlg(this, "Print");
    centreComponentInJFrame(dlg);
    dlg.setVisible(true);
    
    Book bookToPrint = null;
    
    // A job is built only when sPrint is non-null after the dialog has been shown.
    if (sPrint != null)
    {
      printJob = PrinterJob.getPrinterJob();
      printJob.setPageable(makeBook());
      
      // The print dialog and printing run off the calling thread so the menu action returns at
      // once.
      new Thread(new Runnable()
      {
        public void run()
        {
          Thread.yield();

          bUserClickedOKInPrintDialog = printJob.printDialog();

          if (bUserClickedOKInPrintDialog)
          {
            try
            {
              printJob.print();
              sPrint = null;
            }
            catch (Exception ex)
            {
              sPrint = null;
              JOptionPane.showMessageDialog(jFrameParent, ex);
            }
          }
        }
      }).start();      
    }
  }
  
  public void doMenuPrintPreview()
  {
    AskWhetherToPrintEditorOrPlot_Dlg dlg =
        new AskWhetherToPrintEditorOrPlot_Dlg(this, "Print Preview");
    centreComponentInJFrame(dlg);
    dlg.setVisible(true);
    
    Book bookToPrint = null;
    
    if (sPrint != null)
    {
      if (sPrint.equals("Print_AlgebraEditorJPanel") && algebraEditorJPanel.get_iCh() == 0)
      {
        JOptionPane.showMessageDialog(this,
            "The present document is empty.", "AnalyticMath",
            JOptionPane.INFORMATION_MESSAGE);
        
        return;
      }
      if (sPrint.equals("Print_Graphing2DJPanel") && !plotJPanel.isAtLeastOneOfThe8PlotsInPresentUse())
      {
        int iChoice = JOptionPane.showConfirmDialog(this,
            "There are no functions presently plotted.  Proceed?",
            "AnalyticMath", JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE);
        
        if (iChoice == JOptionPane.NO_OPTION || iChoice == JOptionPane.CANCEL_OPTION)
          return;
      }      
      
      // bDone is reset before either thread starts, so the waiting thread cannot act on a previous
      // preview.
      bDone = false;
      
      // Builds the preview panel; the second thread waits for it and then shows it.
      new Thread(new Runnable()
      {
        public void run()
        {
          try
          {Thread.sleep(50);}catch(InterruptedException e){}
          book = makeBook();
          try
          {Thread.sleep(10);}catch(InterruptedException e){}
          
          // This reads sPrint, which is why the waiting thread clears it only after bDone, and
          // bDone is set only after this read.
          if (sPrint.equals("Print_AlgebraEditorJPanel"))
          {
            printPreviewJPanel = new PrintPreviewJPanel(book,
                algebraEditorJPanel.getNumberOfPagesHorizontally(book.getPageFormat(0)),
                algebraEditorJPanel.getNumberOfPagesVertically(book.getPageFormat(0)));
            
            bDone = true;
            
            try
            {Thread.sleep(10);}catch(InterruptedException e){}
          }
          else if (sPrint.equals("Print_Graphing2DJPanel"))
          {
            int iTotalHorizontalPages = plotJPanel.graphing2DJPanel.
                getNumberOfPagesHorizontally(book.getPageFormat(0));
            int iTotalVerticalPages = plotJPanel.graphing2DJPanel.
                getNumberOfPagesVertically(book.getPageFormat(0));            
            
            // A shown plot title adds rows of pages; the horizontal count comes from the plot
            // alone.
            if (plotJPanel.bShowPlotTitle)
              iTotalVerticalPages += plotTitleImageJPanel.getNumberOfPagesVertically(book.getPageFormat(0));
            
            printPreviewJPanel = new PrintPreviewJPanel(book,
                iTotalHorizontalPages,
                iTotalVerticalPages);
            
            bDone = true;
            
            try
            {Thread.sleep(10);}catch(InterruptedException e){}
          }
        }
      }).start();
      
      new Thread(new Runnable()
      {
        public void run()
        {
          // Polls every 5 ms until the preview panel exists.
          while (!bDone)
          {
            try
            {Thread.sleep(5);}catch(InterruptedException e){}
          }
          // Swaps the menu bar and editor and plot views out for the preview panel.
          setJMenuBar(null);
          getContentPane().remove(northPanel);
          getContentPane().remove(splitPane);
          getContentPane().add(printPreviewJPanel, BorderLayout.CENTER);
          validate();
          sPrint = null;
        }
      }).start();
    }
  }
  
  public void doMenuPrintSetup()
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        Thread.yield();
        
        printJob = PrinterJob.getPrinterJob();
        
        // The page format is created only once and then passed back in, so earlier choices carry
        // over. PrinterJob.pageDialog returns the passed format unchanged when the user cancels.
        if (pageFormat == null)
        {
          pageFormat = printJob.defaultPage();
        }
        
        pageFormat = printJob.pageDialog(pageFormat);
      }
    }).start();
  }
  
  public void doMenuExportEditorContentsAsGraphicsFileOfThisType(String s)
  {
    // An empty document or one of only spaces is rejected before any image is made.
    if (algebraEditorJPanel.get_iCh() == 0)
    {
      JOptionPane.showMessageDialog(this,
          "The AnalyticMath editor contains no content.", "AnalyticMath",
          JOptionPane.INFORMATION_MESSAGE);
      
      return;
    }
    
    if (algebraEditorJPanel.isDocumentAllPrintableSpaces())
    {
      JOptionPane.showMessageDialog(this,
          "The AnalyticMath editor contains nothing but spaces.", "AnalyticMath",
          JOptionPane.INFORMATION_MESSAGE);
      
      return;
    }
    
    Image imageForExport = null;
    
    Rectangle rect = algebraEditorJPanel.getClipAreaForExportedJPGsAndOtherGraphicsOutput();
    // The image is sized to the export clip area. Translating by its negative origin puts the
    // clip's top-left corner at pixel (0, 0).
    BufferedImage image = new BufferedImage(rect.width, rect.height,
        BufferedImage.TYPE_INT_RGB);
    
    Graphics2D graphics2D = image.createGraphics();
    graphics2D.setBackground(Color.white);
    graphics2D.translate(-rect.x, -rect.y);
    
    // The flag is true only for this paint call, so painting code can tell an export from
    // on-screen drawing.
    bPaintingForJPG_PNGExport = true;
    
    algebraEditorJPanel.paintPanel(graphics2D, false);
    
    bPaintingForJPG_PNGExport = false;
    
    imageForExport = image;
    graphics2D.dispose();
    
    // For a type other than "jpg" or "png" the image is built but nothing is written.
    if (s.equals("jpg"))
    {
      // The success message appears only when the export call returns "Save".
      if (exportAsGraphicsFile(".jpg", (RenderedImage)imageForExport, "Eqn").equals("Save"))
        JOptionPane.showMessageDialog(this, "               The JPEG was created successfully."
            + "\nIf desired, this file can now be imported into your word processor.",
            "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);

      imageForExport = null;
    }
    else if (s.equals("png"))
    {
      if (exportAsGraphicsFile(".png", (RenderedImage)imageForExport, "Eqn").equals("Save"))
        JOptionPane.showMessageDialog(this, "               The PNG was created successfully."
            + "\nIf desired, this file can now be imported into your word processor.",
            "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);

      imageForExport = null;
    }        
  }
  
  public void doMenuExportPlotContentsAsGraphicsFileOfThisType(String s)
  {
    Image imageForExport = null;
    
    // The image takes the plot panel's current on-screen size.
    BufferedImage image = new BufferedImage(plotJPanel.graphing2DJPanel.getSize().width,
        plotJPanel.graphing2DJPanel.getSize().height,
        BufferedImage.TYPE_INT_RGB);
    
    Graphics2D graphics2D = image.createGraphics();
    graphics2D.setBackground(Color.white);
    
    plotJPanel.graphing2DJPanel.paint(graphics2D);    
    
    imageForExport = image;
    graphics2D.dispose();
    
    if (s.equals("jpg"))
    {
      if (exportAsGraphicsFile(".jpg", (RenderedImage)imageForExport, "Plot").equals("Save"))
        JOptionPane.showMessageDialog(this, "               The JPEG was created successfully."
            + "\nIf desired, this file can now be imported into your word processor.",
            "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
      
      imageForExport = null;
    }
    else if (s.equals("png"))
    {
      if (exportAsGraphicsFile(".png", (RenderedImage)imageForExport, "Plot").equals("Save"))
        JOptionPane.showMessageDialog(this, "               The PNG was created successfully."
            + "\nIf desired, this file can now be imported into your word processor.",
            "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
      
      imageForExport = null;
    }        
  }
  
  public void doMenuUndo()
  {
    // Deferred to the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        algebraEditorJPanel.start_undoThread();
      }
    });
  }
  
  public void doMenuRedo()
  {
    // Deferred to the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        algebraEditorJPanel.start_redoThread();
      }
    });
  }
  
  public void doMenuCut()
  {
    // Nothing changes when the selection is not on the visible screen.
    if (!algebraEditorJPanel.bSelectionOnScreen)  // The selection is not on the visible screen.
      return;

    algebraEditorJPanel.cut(null);
    // The "*]" ending marks the document as unsaved.
    setTitle(sPresentTitleExcludingEndBracket + "*]");
    bDocHasBeenModifiedSinceLastSave = true;
    buttonSave.setEnabled(true);
    menuItem_Save.setEnabled(true);
    
    // The selection has been cut, so the actions that need one are disabled.
    buttonCut.setEnabled(false);
    buttonCopy.setEnabled(false);
    
    menuItem_Cut.setEnabled(false);
    menuItem_Copy.setEnabled(false);
    menuItem_Delete.setEnabled(false);
  }
  
  public void doMenuMatchBracket()
  {
    int iCaretBefore = algebraEditorJPanel.get_nCaret();

    algebraEditorJPanel.matchBracket();

    // Both caret positions are needed because the scroll direction depends on which way the caret
    // moved.
    doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(iCaretBefore,
        algebraEditorJPanel.get_nCaret());
  }
  
  public void doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(int iCaretBefore,
      int iCaretAfter)
  {
    // Caret moved right past the visible right edge. iArrayAccumulatedWidth[i] is read as the
    // width of the text up to and including character i, so index iCaretAfter - 1 is the text left
    // of the caret.
    if (iCaretAfter > iCaretBefore && (iCaretAfter - 1 >= 0) && (algebraEditorJPanel.iArrayAccumulatedWidth[iCaretAfter - 1] >
      sbHorizScrollBar.getValue() + algebraEditorJPanel.getWidth()))
    {
      final int iAccumulatedWidthAtCaret =
          algebraEditorJPanel.iArrayAccumulatedWidth[iCaretAfter - 1];
      // The scroll step is a sixth of the panel width but never less than the font size. Example:
      // width 600, font size 20 gives max(100, 20) = 100.
      final int iAmountToScrollBy = Math.max(algebraEditorJPanel.getWidth()/6,
        algebraEditorJPanel.get_font().getSize());
      // This reduces to -accumulatedWidth + step, so the caret lands one step in from the left
      // edge, clamped so the view never passes -(maximum - width). Example: accumulated 700, step
      // 100 gives -600; with maximum 1000 and width 600 the clamp -400 wins and the scroll value
      // becomes 400.
      final int iTransitionX = Math.max(-sbHorizScrollBar.getValue()
        - (iAccumulatedWidthAtCaret - sbHorizScrollBar.getValue()) + iAmountToScrollBy,
        -sbHorizScrollBar.getMaximum() + algebraEditorJPanel.getWidth());
      
      algebraEditorJPanel.translate(iTransitionX, -sbVerticalScrollBar.getValue());
      // The flag marks that the scroll bar is being set from code.
      algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = true;
      // The scroll value is the negated translation, keeping the bar and the panel offset in step.
      sbHorizScrollBar.setValue(-iTransitionX);
      algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = false;
    }
    else if (iCaretAfter < iCaretBefore && iCaretAfter != 0 && iCaretAfter != 1
      && (algebraEditorJPanel.iArrayAccumulatedWidth[iCaretAfter - 1] < sbHorizScrollBar.getValue()))
    {
      final int iAccumulatedWidthAtCaret =
          algebraEditorJPanel.iArrayAccumulatedWidth[iCaretAfter - 1];
      final int iAmountToScrollBy = Math.max(algebraEditorJPanel.getWidth()/6,
        algebraEditorJPanel.get_font().getSize());
      // Also reduces to -accumulatedWidth + step. Example: scroll value 500, accumulated 300, step
      // 100 gives -200, so the scroll value becomes 200 and the caret sits 100 in from the left.
      final int iTransitionX = -sbHorizScrollBar.getValue() +
        (sbHorizScrollBar.getValue() - iAccumulatedWidthAtCaret) + iAmountToScrollBy;
      
      algebraEditorJPanel.translate(iTransitionX, -sbVerticalScrollBar.getValue());
      algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = true;
      sbHorizScrollBar.setValue(-iTransitionX);
      algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = false;
    }
    else if (iCaretAfter < iCaretBefore && (iCaretAfter == 0 || iCaretAfter == 1) &&
      (algebraEditorJPanel.iArrayAccumulatedWidth[iCaretAfter] < sbHorizScrollBar.getValue()))
    {
      algebraEditorJPanel.translate(0, -sbVerticalScrollBar.getValue());
      sbHorizScrollBar.setValue(0);
    }
  }
  
  /**
   * Keeps a four-entry most-recent colour list, most recent first. A new colour pushes the others
   * down and drops the fourth. A colour already listed moves to the front, and the ones above it
   * shift down one. Example: [A, B, C, D] choosing C gives [C, A, B, D]. Focus always returns to
   * the editor.
   */
  public static void updateMostRecentColorButtons(Color color)
  {
    if (!color_button1stMostRecentColor.equals(color) &&
        !color_button2ndMostRecentColor.equals(color) &&
        !color_button3rdMostRecentColor.equals(color) &&
        !color_button4thMostRecentColor.equals(color))
    {
      color_button4thMostRecentColor = color_button3rdMostRecentColor;
      color_button3rdMostRecentColor = color_button2ndMostRecentColor;
      color_button2ndMostRecentColor = color_button1stMostRecentColor;
      color_button1stMostRecentColor = color;
      
      buttonFontColorChooser.setBackground(color);
      chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(color);
    }
    else if (color_button1stMostRecentColor.equals(color))
    {
      buttonFontColorChooser.setBackground(color);
      chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(color);
    }
    else if (color_button2ndMostRecentColor.equals(color))
    {
      Color color1stPrevious = color_button1stMostRecentColor;
      color_button1stMostRecentColor = color_button2ndMostRecentColor;
      color_button2ndMostRecentColor = color1stPrevious;
      color1stPrevious = null;
      
      buttonFontColorChooser.setBackground(color);
      chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(color);
    }
    else if (color_button3rdMostRecentColor.equals(color))
    {
      Color color1stPrevious = color_button1stMostRecentColor;
      Color color2ndPrevious = color_button2ndMostRecentColor;
      
      color_button1stMostRecentColor = color_button3rdMostRecentColor;
      color_button2ndMostRecentColor = color1stPrevious;
      color_button3rdMostRecentColor = color2ndPrevious;
      color1stPrevious = null;
      color2ndPrevious = null;
      
      buttonFontColorChooser.setBackground(color);
      chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(color);
    }
    else if (color_button4thMostRecentColor.equals(color))
    {
      Color color1stPrevious = color_button1stMostRecentColor;
      Color color2ndPrevious = color_button2ndMostRecentColor;
      Color color3rdPrevious = color_button3rdMostRecentColor;
      
      color_button1stMostRecentColor = color_button4thMostRecentColor;
      color_button2ndMostRecentColor = color1stPrevious;
      color_button3rdMostRecentColor = color2ndPrevious;
      color_button4thMostRecentColor = color3rdPrevious;
      color1stPrevious = null;
      color2ndPrevious = null;
      color3rdPrevious = null;
      
      buttonFontColorChooser.setBackground(color);
      chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(color);
    }
    
    algebraEditorJPanel.requestFocus();  
  }
  
  public static void chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(
      Color color)
  {
    // This is an identity comparison, so only the Color.black constant itself selects the black
    // icon. Any other value, even an equal colour, gets the white icon.
    if (getContrastingColor_BlackOrWhite_ToThisColor(color) == Color.black)
    {
      // classLoader must be set before this runs, or the resource lookup cannot start.
      buttonFontColorChooser.setIcon(new ImageIcon(classLoader.getResource("images/FontColour24_Black.gif")));
    }
    else
    {
      buttonFontColorChooser.setIcon(new ImageIcon(classLoader.getResource("images/FontColour24_White.gif")));
    }
  }
  
  public void valueChanged(ListSelectionEvent listSelectionEvent)
  {
    JList list;
    CalculationInfo calculationInfo;

    list = (JList)(listSelectionEvent.getSource());

    calculationInfo =
        (CalculationInfo)(list.getSelectedValue());

    // Calculation starts only on a final selection of a real entry. Skip the placeholder, null,
    // the two prompt rows, and changes made while the list is being filled by the editor itself.
    if (listSelectionEvent.getValueIsAdjusting() == false &&
      calculationInfo != emptyCalculationInfo &&
      AlgebraEditorJPanel.bIn_setAvailableOperationsListBoxUsingPresentSelection == false &&
      calculationInfo != null &&
      !calculationInfo.sAction.equals(" Select A Calculable Expression And Press <List Auto-calculation(s)>") &&
      !calculationInfo.sAction.equals(" Not a Valid Selection for Calculation"))
    {
      // The size is captured before the text changes and pinned as the preferred size, so the
      // longer caption does not resize the button.
      Dimension dimButtonListAutoCalculations = buttonListAutoCalculations.getSize();

      buttonListAutoCalculations.setActionCommand("Cancel Calculation");
      buttonListAutoCalculations.setText("Cancel Calculation");
      buttonListAutoCalculations.setForeground(new Color(0,102,102));

      buttonListAutoCalculations.setPreferredSize(dimButtonListAutoCalculations);
      dimButtonListAutoCalculations = null;

      algebraEditorJPanel.start_doCalculationOnPresentSelectionThread(calculationInfo);
    }

    list = null;
    calculationInfo = null;
  }

  public boolean isFocusable()
  {
    return false;
  }
  
  public static boolean isAMainMenuSelected()
  {
    if (menuFile.isSelected() || menuEdit.isSelected() ||
      menuSearch.isSelected() || menuPreferences.isSelected() || menuPlot.isSelected() ||
      menuInfo.isSelected())
    {
      return true;
    }
    
    return false;
  }


 ///////////////////////////  CLASS DEFINITION ////////////////

    private static FileInputStream fis;
    private static ObjectInputStream ois;
    // The classes that a saved document holds. readAlgebraDocObjectFromFile() refuses any other
    // class in a file before an object of it is made.
    private static final java.util.List<String> sListOfClassesInADocument = java.util.Arrays.asList(
        "AlgebraDoc", "PlotDoc", "[LPlotDoc;", "HardSelection", "[LHardSelection;", "AChar", "[LAChar;",
        "PlotParameter", "[LPlotParameter;", "PlotUserDefinedParametersAndNonParameters", "Range",
        "PlotAppearanceCharacteristics", "[C", "[D", "[F", "[Ljava.lang.String;", "java.awt.Color",
        "[Ljava.awt.Color;", "[[Ljava.awt.Color;", "java.awt.Dimension", "java.awt.Font", "java.util.Hashtable",
        "java.awt.font.TextAttribute", "java.text.AttributedCharacterIterator$Attribute", "java.lang.Number",
        "java.lang.Float", "java.lang.Integer");
    private static FileOutputStream fos;
    private static ObjectOutputStream oos;
    public static File fPresentOpenedFile;
    private static boolean bLastDocSaveFailed = false;

    // Menu



   // Buttons



    /** MenuSelected()
     *  check if selection on screen. If so, activate 'List Possible Calculations' pulldown
     *  and check if valid operands
     */
    public void menuSelected(MenuEvent e) {
        if (algebraEditorJPanel.bSelectionOnScreen) {
            menuItem_ListPossibleCalcs.setEnabled(true);
            if (algebraEditorJPanel.isSelectionAValidSelectionToPlaceBracketsAround(algebraEditorJPanel.selOnScreen)) {
                menuItem_Brackets.setEnabled(true);
            } else {
                menuItem_Brackets.setEnabled(false);
            }

            menuItem_Cut.setEnabled(true);
            menuItem_Copy.setEnabled(true);
            menuItem_Delete.setEnabled(true);
        } else {
            menuItem_ListPossibleCalcs.setEnabled(false);
            menuItem_Brackets.setEnabled(false);
            menuItem_Cut.setEnabled(false);
            menuItem_Copy.setEnabled(false);
            menuItem_Delete.setEnabled(false);
        }
        // Select All
        if (algebraEditorJPanel.get_iCh() > 0) {
                menuItem_SelectAll.setEnabled(true);
        } else {
                menuItem_SelectAll.setEnabled(false);
        }
        // Paste
        if (algebraEditorJPanel.bLastInBufferEditWasACopyOrCut == true) {
            menuItem_Paste.setEnabled(true);
        } else {
            menuItem_Paste.setEnabled(false);
        }
        // remove excess space menu item is only activated, never deactivated here
        if (AlgebraEditorJPanel.iAdditionToZBaseline != 0) {
           menuItem_RemoveExcessSpaceAtTopOfScreen.setEnabled(true);
        }
    }





    /** MenuDeselected() - repaints the algebra editor
     */
    public void menuDeselected(MenuEvent e) {
        algebraEditorJPanel.repaint();
    }


    /** MenuCanceled() - repaints the algebra editor
     */
    public void menuCanceled(MenuEvent e) {
        algebraEditorJPanel.repaint();
    }


    /** MouseDragged()
     */
    public void mouseDragged(MouseEvent me) {

    }




    /** mouseMoved
     */
    public void  mouseMoved(MouseEvent e) {

    }






    /*****************************  main() **************************
     *
     *
     */
    public static void main (String[] args) {
        if ( System.getProperty("java.version").compareTo("1.4") < 0) {
            System.out.println("WARNING:  AnalyticMath must be run with a 1.4 or higher version\nJava Virtual Machine.\nGo to: www.java.com (see the yellow 'Get it Now' button, top-right corner)\nto download the most recent Java Runtime Environment for your operating system.");
        }
        JFrame frame = new AnalyticMath();
        analyticMath = (AnalyticMath) frame;
        frame.setVisible(true);
    }  // end main()



    /**  closeAllStreams() - closes any open file and object streams
     *   - if there is an exception in this method, shows it in a dialog
     */
    private void closeAllStreams() {
         try {
            if (fis != null) fis.close();
            if (ois != null) ois.close();
            if (fos != null) fos.close();
            if (oos != null) oos.close();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this,  "closeAllStreams():  " + ex,
            "Exception Thrown:", JOptionPane.WARNING_MESSAGE);
        }
    }



    /** setAllUndoMenuItemsAndButtonsDisabled()
     **/
    public static void setAllUndoMenuItemsAndButtonsDisabled() {
        AlgebraEditorJPanel.popupMenuItem_Undo.setEnabled(false);
        menuItem_Undo.setEnabled(false);
        buttonUndo.setEnabled(false);
    }




    /** setAllUndoMenuItemsAndButtonsEnabled()
     **/
    public static void setAllUndoMenuItemsAndButtonsEnabled() {
        AlgebraEditorJPanel.popupMenuItem_Undo.setEnabled(true);
        menuItem_Undo.setEnabled(true);
        buttonUndo.setEnabled(true);
    }


    /** areAllUndoMenuItemsAndButtonsEnabled()
     **/
    public static boolean areAllUndoMenuItemsAndButtonsEnabled() {
        if (buttonUndo.isEnabled()) {
            return true;
        }
        return false;
    }



    /** setAllRedoMenuItemsAndButtonsDisabled()
     **/
    public static void setAllRedoMenuItemsAndButtonsDisabled() {
        AlgebraEditorJPanel.popupMenuItem_Redo.setEnabled(false);
        menuItem_Redo.setEnabled(false);
        buttonRedo.setEnabled(false);
    }




    /** setAllRedoMenuItemsAndButtonsEnabled()
     **/
    public static void setAllRedoMenuItemsAndButtonsEnabled() {
        AlgebraEditorJPanel.popupMenuItem_Redo.setEnabled(true);
        menuItem_Redo.setEnabled(true);
        buttonRedo.setEnabled(true);
    }


    /** areAllRedoMenuItemsAndButtonsEnabled()
     **/
    public static boolean areAllRedoMenuItemsAndButtonsEnabled() {
        if (buttonRedo.isEnabled()) {
            return true;
        }
        return false;
    }








    /**   showInDialog() - dialog box showing the given string
     *  Parameters:  String s
     */
    public static void showInDialog(String s)  {
          JOptionPane.showMessageDialog(jFrameParent, "In: " + s, "AnalyticMath", JOptionPane.WARNING_MESSAGE);
    }






    /** showCorruptFileDialog()
     */
    public static void showCorruptFileDialog() {
        JOptionPane.showMessageDialog(jFrameParent,  "File/Directory structure " +
                     "for this program has been corrupted", "AnalyticMath", JOptionPane.WARNING_MESSAGE);
    }



    /** showFileDoesNotExistDialog()
     */
    private void showFileDoesNotExistDialog() {
        JOptionPane.showMessageDialog(this,  "The file does not exist in the directory in " +
                     "which it was originally saved.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
        Object menuItemReturnedFromDialog = null;

    }



 /** showFileCouldNotBeFoundDialog()
  * @param fileNotFound the file that could not be opened, or null
  */
    public void showFileCouldNotBeFoundDialog(File fileNotFound) {
        String sMessage = "The file " + fileNotFound + "\ncould not be found or was an incorrect " +
                             "file type.";
        if (fileNotFound == null) {
            sMessage = "The file could not be found or was an incorrect file type.";
        }
        JOptionPane.showMessageDialog(this, sMessage, "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
    }















    /** saveThisAlgebraDocObjectToThisDiskFile()
     */
    public static void saveThisAlgebraDocObjectToThisDiskFile(AlgebraDoc algebraDoc, File file) {
        bLastDocSaveFailed = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            if (file.exists() == false) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(algebraDoc);  // writes out the document
            fos.close();
            oos.close();
            fos = null;
            oos = null;
        } catch (java.io.IOException ioe) {
            bLastDocSaveFailed = true;
            JOptionPane.showMessageDialog(jFrameParent, "File/Directory Stucture for this program has been corrupted.\n" +
                              "The program may have to be re-installed.", "AnalyticMath", JOptionPane.WARNING_MESSAGE);
            try {
                if (fos != null) fos.close();
                if (oos != null) oos.close();
                fos = null;
                oos = null;
                return;
            } catch (java.io.IOException fe) {
                return;
            }
        }
    }




   /** readAlgebraDocObjectFromFile()  - reads a serialized AlgebraDoc from a file
     * @param file present file to read from
     * @return the AlgebraDoc read, or null if it could not be read
     */
    public static AlgebraDoc readAlgebraDocObjectFromFile(File file) {
        AlgebraDoc algebraDoc = null;
        if (file != null) {
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis) {
                    protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (sListOfClassesInADocument.contains(desc.getName()) == false)
                            throw new java.io.InvalidClassException(desc.getName(), "is not part of a document");
                        return super.resolveClass(desc);
                    }
                };
                algebraDoc = (AlgebraDoc) ois.readObject(); // read an object AlgebraDoc from the stream
                fis.close();
                ois.close();
                fis = null;
                ois = null;
            } catch (java.io.IOException ioe) {
                try {
                    if (fis != null) fis.close();
                    if (ois != null) ois.close();
                    fis = null;
                    ois = null;
                    return null;
                } catch (java.io.IOException fe) {
                    return null;
                }
            }  catch (ClassNotFoundException ce) {
                try {
                    if (fis != null) fis.close();
                    if (ois != null) ois.close();
                } catch (java.io.IOException fe) {
                }
                fis = null;
                ois = null;
                return algebraDoc;
            }
        }
        return algebraDoc;
    }  // end readAlgebraDocObjectFromFile()




    /** closeDocument()
     */
    public synchronized void closeDocument(boolean bRepaint) {
        if (bPresentDocumentHasBeenSavedUsingSaveAs == true) {
            AlgebraDoc algebraDoc;
            algebraDoc = readAlgebraDocObjectFromFile(fPresentOpenedFile);
            // if there was an error reading in the AlgebraDoc do not process this algebraDoc further
            if (algebraDoc != null) {
              // Change font, color and plot information in Algebra Document
              algebraDoc.set_font(algebraEditorJPanel.get_font());
              algebraDoc.set_color2DArrayMarkerPenColor(algebraEditorJPanel.get_color2DArrayMarkerPenColor());
              algebraDoc.set_plotDocArray(plotJPanel.createPlotDocArray());
              // Save Algebra document
              saveThisAlgebraDocObjectToThisDiskFile(algebraDoc, fPresentOpenedFile);
            }
       }
       SwingUtilities.invokeLater(new Runnable() {
           public void run() {
               plotJPanel.clearAllPlotsOnAllTabsNoConfirmationDlg();
               if (plotJPanel.pointDensityImprovementDelegationThread != null &&
                                      plotJPanel.pointDensityImprovementDelegationThread.isAlive()) {
                   plotJPanel.pointDensityImprovementDelegationThread.interrupt();
               }
           }
       });
       setAllUndoMenuItemsAndButtonsDisabled();
       setAllRedoMenuItemsAndButtonsDisabled();
       algebraEditorJPanel.set_iMaxArraySize(AlgebraEditorJPanel.iSTART_MAX_ARRAY_SIZE);
       algebraEditorJPanel.clearAndResetAllUndoVariables();
       fPresentOpenedFile = null;
       bLastFileWorkedOnWasUntitled = true;
       sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";;
       jFrameParent.setTitle(sPresentTitleExcludingEndBracket + "]");
       bDocHasBeenModifiedSinceLastSave = false;
       bPresentDocumentHasBeenSavedUsingSaveAs = false;
       algebraEditorJPanel.removeSpaceAtTopOfScreen();

       // Menu
       menuItem_Save.setEnabled(false);

       // Buttons
       buttonSave.setEnabled(false);

       menuItem_Cut.setEnabled(false);
       buttonCut.setEnabled(false);
       menuItem_Copy.setEnabled(false);
       buttonCopy.setEnabled(false);

       if (algebraEditorJPanel.bSelectionOnScreen) {
           algebraEditorJPanel.removeSelectionOnScreen();
       }
       algebraEditorJPanel.reInitializeAllVariables();
       if (bRepaint)  algebraEditorJPanel.repaint();
    }



	//////////////////////////////////  END OF CLASS ////////////////


    /**
     * Main frame of the program. Most UI parts are static fields so that panels and background
     * threads can reach them. A document is opened across several threads: a reader thread, a plot
     * loading thread and a completion watcher.
     */
    
        /**
         * These fields are shared by the anonymous Runnables and threads in openDocument.
         */
        private boolean bPlotsWereLoaded;
        private AlgebraDoc algebraDocOpenDocument;
        private PlotDoc plotDocAtIndexi;
        private int iLoopIndex;
        public int iIndexOfFirstPlotInUse, iIndexOfLastPlotInUse;
    
        /**
         * Enabled states captured before a plot load and restored after it.
         */
        public static boolean b_menuFile_EnableDisableState;
        public static boolean b_buttonNew_EnableDisableState;
        public static boolean b_buttonOpen_EnableDisableState;
        public static boolean b_buttonPrint_EnableDisableState;
        public static boolean b_buttonSave_EnableDisableState;
    
    
    
        public File fFileToOpenFrom_openDocument;
        private File fLastFileSaved;
    
    
    
    
    
    
        public static Dimension oldLargestScrollSizeOfAlgebraEditorJPanel = null;
     
        public static JTabbedPane tabbedPaneHelpPlot;
      
        /**
         * Index of the plot tab in tabbedPaneHelpPlot.
         */
        public static int iPLOT_TAB_INDEX = 1;
        
        /**
         * True only while the opened document's plots are being loaded.
         */
        public static boolean bUIPlottingElementsAreToBeDisabledForPlotLoad = false;
    
        /**
         * Cancel flags for plots 0 to 7, read by the completion watcher in openDocument.
         */
        public boolean bPlot0Cancelled = false;
    
        public boolean bPlot1Cancelled = false;
    
        public boolean bPlot2Cancelled = false;
    
        public boolean bPlot3Cancelled = false;
    
        public boolean bPlot4Cancelled = false;
    
        public boolean bPlot5Cancelled = false;
    
        public boolean bPlot6Cancelled = false;
    
        public boolean bPlot7Cancelled = false;
    
    
        /**
         * Returns true as soon as loading has been handed to a background thread, not when the
         * load succeeds. Returns false without starting anything if the file is null or missing,
         * or if a plotting variable dialog is open.
         */
        public boolean openDocument(File fOpen ) {
                if (fOpen ==
                    null) {
                    return false;
                }
                if (!fOpen.
                    exists()) {
                    return false;
                }
    
                algebraEditorJPanel.setAllCursorsToWaitCursor();
    
                // The worker threads read this field, not the parameter, so it must stay unchanged
                // until finishOpenDocument has run for this file.
                fFileToOpenFrom_openDocument = fOpen;
    
                //   If a plotting variable dialog is currently visible, then return, so that the result of
                //   that dialog cannot be applied to the new document.
                if ( ( (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg != null) &&
                       HorizontalAxisRelatedElementsJPanel.
                       changeHorizontalPlottingVariable_Dlg.isVisible()) ||
                    ( (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg != null) &&
                     VerticalAxisRelatedElementsJPanel.
                     changeVerticalPlottingVariable_Dlg.isVisible())) {
                    JOptionPane.showMessageDialog(this,
                                                  "Please close the plotting variable dialog before opening a new document",
                                                  "AnalyticMath",
                                                  JOptionPane.
                                                  INFORMATION_MESSAGE);
                    algebraEditorJPanel.setAllCursorsToTheirDefault();
                    return false;
                }
    
    
                //  Create loading window
    
                SwingUtilities.invokeLater(new Runnable () {
                    public void run () {
                                        createLoadingWindow();
                                        showLoadingWindow();
                    }
              });
      
      
                (new Thread(new Runnable () {
                  public void run () {
                      
                                    //  Wait until the loading window is shown
                                    while (true) {
                                        // Polls every 10 ms. Any one of the four conditions ends
                                        // the wait, including the case where no loading window
                                        // exists.
                                        if ( (jWinLoading == null) ||
                                            (jWinLoading.getGraphics() != null) ||
                                            (JWindowLoadingMessage.panelLoading != null) ||
                                            (JWindowLoadingMessage.bPanelInLoadingWindowHasBeenPainted == true)) {
                                            break;
                                        }
                                        else {
                                            try {
                                                Thread.sleep(10);
                                            }
                                            catch (InterruptedException e) {
                                            }
                                        }
                                    }
                        
                        Thread.yield();
                        
                        // The file is read on this worker thread, not on the event thread.
                        algebraDocOpenDocument =
                                readAlgebraDocObjectFromFile(fFileToOpenFrom_openDocument);
    
                        //   If file = null, or deserialized object = null, then set boolean successful flag = false.
                        boolean bSuccessful = true;
    
                        if (fFileToOpenFrom_openDocument == null) {
                            bSuccessful = false;
                        }
                        if (algebraDocOpenDocument == null) {
                            bSuccessful = false;
                        }
    
    
                        // Without a readable document the open ends in a new doc and a message.
                        if (bSuccessful == true) {
            
                            doFileOpeningForAlgebraEditorJPanel(
                                    fFileToOpenFrom_openDocument);
            
                            PlotDoc[] plotDocArray = algebraDocOpenDocument.
                                    get_plotDocArray();
                            iIndexOfFirstPlotInUse =
                                    plotJPanel.
                                    getZeroBasedNumberOfFirstPlotInUseInThisPlotDocArray(
                                        plotDocArray);
            
                            // Set before the plot thread starts so the check after that thread is
                            // started already sees a document with no plot in use (-1) and
                            // finishes the open directly.
                            bPlotsWereLoaded = true;
            
                            if (iIndexOfFirstPlotInUse == -1) {
                                bPlotsWereLoaded = false;
                            }
            
            
            
                            // Loads the plots one at a time. Each early return marks the document
                            // as having no loaded plots and leaves the UI controls untouched.
                            new Thread(new Runnable () {
                                public void run() {
                                    if (bPlotsWereLoaded == false) {
                                        return;
                                    }
                
                                    //       Get the plot docs of the opened document
                                    PlotDoc[] plotDocArray = algebraDocOpenDocument.
                                            get_plotDocArray();
                                    if (plotDocArray == null) {
                                        bPlotsWereLoaded = false;
                                        return;
                                    }
                
                
                                    iIndexOfFirstPlotInUse =
                                            plotJPanel.
                                            getZeroBasedNumberOfFirstPlotInUseInThisPlotDocArray(
                                                plotDocArray);
                                    if (iIndexOfFirstPlotInUse == -1) {
                                        bPlotsWereLoaded = false;
                                        return;
                                    }
                
                                    iIndexOfLastPlotInUse =
                                            plotJPanel.
                                            getZeroBasedNumberOfLastPlotInUseInThisPlotDocArray(
                                                plotDocArray);
                                    if (iIndexOfLastPlotInUse == -1) {
                                        bPlotsWereLoaded = false;
                                        return;
                                    }
                
                                    bUIPlottingElementsAreToBeDisabledForPlotLoad = true;
                
                                    // The enabled states are captured before the controls are
                                    // disabled, so the earlier states come back afterwards rather
                                    // than all controls being enabled.
                                    b_menuFile_EnableDisableState = plotJPanel.getEnableDisableStateOfThisComponent(menuFile);
                                    
                                    b_buttonNew_EnableDisableState = plotJPanel.getEnableDisableStateOfThisComponent(buttonNew);
                                    b_buttonOpen_EnableDisableState = plotJPanel.getEnableDisableStateOfThisComponent(buttonOpen);
                                    b_buttonPrint_EnableDisableState = plotJPanel.getEnableDisableStateOfThisComponent(buttonPrint);
                                    b_buttonSave_EnableDisableState = plotJPanel.getEnableDisableStateOfThisComponent(buttonSave);
                                    
                       
                // Disabling is done on the event thread. Selecting the plot tab here is what lets
                // the watcher's normal exit condition become true.
                SwingUtilities.invokeLater(new Runnable () {
                    public void run () {
                        
                                            tabbedPaneHelpPlot.setSelectedIndex(iPLOT_TAB_INDEX);
                                            menuFile.setEnabled(false);
                        
                                            buttonNew.setEnabled(false);
                                            buttonOpen.setEnabled(false);
                        
                                            buttonPrint.setEnabled(false);
                        
                                            buttonSave.setEnabled(false);
            
                    }
                }); 
                
                //      Load each plot in use using plotJPanel.loadThisPlotDoc(PlotDoc, boolean).
                                for (int i = 0; i < plotDocArray.length; i++) {
                                    Thread.yield();
                                    if (plotDocArray[i] == null) {
                                        continue;
                                    }
                                    if (plotDocArray[i].bPlotNInUse == false) {
                                        continue;
                                    }
                                    // Resets the handshake for this plot. The wait before the next
                                    // plot loads relies on bSetPlotCalledOrPlotCancelled becoming
                                    // true again once this plot is set or cancelled.
                                    plotJPanel.bSetPlotCalledOrPlotCancelled = false;
                                    plotJPanel.graphing2DJPanel.
                                            bGraphing2DJPanelHasBeenPainted = false;
            
                                    // A clone is loaded rather than the element of the document's
                                    // own array.
                                    plotDocAtIndexi =
                                            (PlotDoc) plotDocArray[i].clone();
            
                                    iLoopIndex = i;
    
                                    // The first plot in use loads at once, since no earlier plot
                                    // can be in progress.
                                    if (i == iIndexOfFirstPlotInUse) {
        
                                        // The second argument is false only for the last plot in
                                        // use. For plots in use at 0, 2 and 5, the calls pass
                                        // true, true, false.
                                        boolean b = true;
                                        if (iLoopIndex == iIndexOfLastPlotInUse) {
                                            b = false;
                                        }
                                        plotJPanel.loadThisPlotDoc(plotDocAtIndexi,
                                                b);
                                        // After the last plot is loaded the flags are cleared
                                        // again, so the watcher only stops on a set or cancel that
                                        // comes after this point.
                                        if (iLoopIndex == iIndexOfLastPlotInUse) {
                                            plotJPanel.
                                                    bSetPlotCalledOrPlotCancelled =
                                                            false;
                                            plotJPanel.graphing2DJPanel.
                                                    bGraphing2DJPanelHasBeenPainted =
                                                            false;
                                        }
                                        continue;
                                    }
                            
                            
                                    //  Wait until the previous plot is set or cancelled
                                    while (true) {
                                        if ( ( (plotJPanel.isAPlotInProgress() == false) &&
                                               (plotJPanel.bSetPlotCalledOrPlotCancelled == true))) {
                                            break;
                                        }
                                        else {
                                            try {
                                                Thread.sleep(10);
                                            }
                                            catch (InterruptedException e) {
                                            }
                                        }
                                    }
            
            
                                    {
                                        boolean b = true;
                                        if (iLoopIndex == iIndexOfLastPlotInUse) {
                                            b = false;
                                        }
                                        plotJPanel.loadThisPlotDoc(plotDocAtIndexi,
                                                b);
                                        if (iLoopIndex == iIndexOfLastPlotInUse) {
                                            plotJPanel.
                                                    bSetPlotCalledOrPlotCancelled =
                                                            false;
                                            plotJPanel.graphing2DJPanel.
                                                    bGraphing2DJPanelHasBeenPainted =
                                                            false;
                                        }
                                    }
                
                
                
                                }
            
                                // Watches for the end of the last plot's load, then restores the
                                // controls and finishes the open on the event thread.
                                new Thread(new Runnable () {
                                    public void run () {
                                        while (true) {
                                            // Normal exit: the plot tab is showing and the last
                                            // plot in use is fully loaded.
                                            if ( (tabbedPaneHelpPlot.
                                                  getSelectedIndex() ==
                                                  iPLOT_TAB_INDEX) &&
                                                plotJPanel.graphing2DJPanel.
                                                hasThisZeroBasedPlotBeenFullyLoaded(
                                                        iIndexOfLastPlotInUse)) {
                                                break;
                                            }
                        
                                            if (tabbedPaneHelpPlot.
                                                getSelectedIndex() !=
                                                iPLOT_TAB_INDEX) {
                                                // getSelectedIndex returns -1 when no tab is
                                                // selected, and that also ends the wait.
                                                if (tabbedPaneHelpPlot.
                                                    getSelectedIndex() == -1) {
                                                    break;
                                                }
                        
                                                //   If a plot was cancelled during loading for any reason, stop waiting
                                                if (plotJPanel.
                                                    bSetPlotCalledOrPlotCancelled
                                                    == true) {
                                                    break;
                                                }
                                            }
                        
                                            try {
                                                Thread.sleep(10);
                                            }
                                            catch (InterruptedException e) {
                                            }
                        
                                            // Only eight cancel flags exist, so a last plot index
                                            // of 8 or more can only end the wait through the other
                                            // conditions.
                                            if ( (plotJPanel.graphing2DJPanel.
                                                  hasThisZeroBasedPlotBeenFullyLoaded(
                                                          iIndexOfLastPlotInUse)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   0) && (bPlot0Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   1) && (bPlot1Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   2) && (bPlot2Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   3) && (bPlot3Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   4) && (bPlot4Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   5) && (bPlot5Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   6) && (bPlot6Cancelled == true)) ||
                                                ( (iIndexOfLastPlotInUse ==
                                                   7) && (bPlot7Cancelled == true))) {
                                                break;
                                            }
                                        }
                        
                                        //      Restore the state of disabled/enabled components back to where they were at before the loading routine began
                                        SwingUtilities.invokeLater(new Runnable () {
                                            public void run () {
                            
                                                // Restores the captured states rather than
                                                // re-enabling everything, so controls that were
                                                // already disabled stay disabled.
                                                bUIPlottingElementsAreToBeDisabledForPlotLoad = false;
                                                menuFile.setEnabled(b_menuFile_EnableDisableState);
                                                buttonNew.setEnabled(b_buttonNew_EnableDisableState);
                                                buttonOpen.setEnabled(b_buttonOpen_EnableDisableState);
                                                buttonPrint.setEnabled(b_buttonPrint_EnableDisableState);
                                                buttonSave.setEnabled(b_buttonSave_EnableDisableState);
      
                                                finishOpenDocument(fFileToOpenFrom_openDocument);
                                            }
                        
                                              });
                                    }
                                }).start();
            
                            }
                        }).start();
            
                            // With no plot in use, the open is finished here on the worker thread.
                            // Otherwise the completion watcher calls finishOpenDocument on the
                            // event thread.
                            if (bPlotsWereLoaded == false) {
                                finishOpenDocument(fFileToOpenFrom_openDocument);
                            }
            
                        } // end of if (bSuccessful == true)
                        else {
                            // As where openDocument itself fails.
                            SwingUtilities.invokeLater(new Runnable () {
                                public void run () {
                                    hideLoadingWindow();
                                    algebraEditorJPanel.setAllCursorsToTheirDefault();
                                    newDoc();
                                    showFileCouldNotBeFoundDialog(fFileToOpenFrom_openDocument);
                                }
                            });
                        }
                    
                }
              })).start();
    
   
                return true;
            }
        
        
        public void finishOpenDocument(File fNewFile) {
            
            if (fNewFile ==
                null) {
                return;
            }
            fPresentOpenedFile = fNewFile;
    
            //  Update for menu of recently saved or opened files, unless this file was just saved.
            if (fPresentOpenedFile !=
                this.fLastFileSaved) {
                // The check above compares references, so only the very File instance last
                // recorded skips the menu update. fLastFileSaved is only updated when this task
                // runs.
                SwingUtilities.invokeLater (new Runnable () {
                    public void run() {
                            //  update recently saved or opened files
                            UtilsForGUI.updateTheLastFilesSavedMenu(fPresentOpenedFile);
                            fLastFileSaved = fPresentOpenedFile;
                    }
                });
            }
    
    
            // An opened document has a file name, so a later save can write directly instead of
            // going through Save As.
            bDocHasBeenModifiedSinceLastSave = false;
            bPresentDocumentHasBeenSavedUsingSaveAs = true;
    
            SwingUtilities.invokeLater (new Runnable () {
               public void  run() {
                                     // Search items that depend on characters are enabled only
                                     // when the document has at least one character.
                                     if (algebraDocOpenDocument.get_iCh() > 0) {
                                            algebraEditorJPanel.setCharNumberDependentSearchMenuItems(true);
                                     } else {
                                            algebraEditorJPanel.setCharNumberDependentSearchMenuItems(false);
                                     }
               }
            });
    
    
            // Nothing has changed since the file was opened, so there is nothing to save yet.
            menuItem_Save.setEnabled(false);
            buttonSave.setEnabled(false);
    
            bLastFileWorkedOnWasUntitled = false;
            SwingUtilities.invokeLater (new Runnable () {
               public void  run() { 
                    //  If a progress bar is in place as the first component of the status bar, put the text field back.
                    if (statusBarJPanel.isProgressBarPresentlyInPlaceAsFirstComponentOfStatusBar()) {
                        statusBarJPanel.setTextFieldAsFirstComponentInStatusBar();
                        }
                    
                        algebraEditorJPanel.updateCharacterPositioningArrays();
                        // A caret at 0 has no character before it, so the zero-like caret state is
                        // used instead.
                        if ((algebraEditorJPanel.get_nCaret() - 1) >= 0) {
                                    algebraEditorJPanel.setCaretNVariablesForThisCharIndex(algebraEditorJPanel.get_nCaret() - 1);
                        } else {
                                    algebraEditorJPanel.setCaretNVariablesToZeroLikeRegChar();
                        }
                    
                    
                    // The loading window is hidden last, after the editor state has been refreshed
                    // on the event thread.
                    hideLoadingWindow();
               }
            });
    
            // Cleared here, where doFileOpeningForAlgebraEditorJPanel set it.
            bInOpenDocument = false;
           }
        
   
        /**
         * Runs on the worker thread and copies the editor state out of algebraDocOpenDocument,
         * which must already be read.
         */
        private void doFileOpeningForAlgebraEditorJPanel(File fNew) {
        
              bInOpenDocument = true;
    
                //   Modify the title
                try {
                    // If the canonical path fails, the previous title prefix is kept and is still
                    // applied below.
                    sPresentTitleExcludingEndBracket = " AnalyticMath  [" +
                            fNew.getCanonicalPath();
                }
                catch (IOException ie) {}
                jFrameParent.setTitle(sPresentTitleExcludingEndBracket + "]");
        
                algebraEditorJPanel.set_iCh(algebraDocOpenDocument.get_iCh());
                algebraEditorJPanel.set_nCaret(algebraDocOpenDocument.get_nCaret());
                algebraEditorJPanel.set_nMaxLineNumber(algebraDocOpenDocument.get_nMaxLineNumber());
                algebraEditorJPanel.set_iARRAY_SIZE_INCREASE(algebraDocOpenDocument.get_iARRAY_SIZE_INCREASE());
                algebraEditorJPanel.set_iSTART_MAX_ARRAY_SIZE(algebraDocOpenDocument.get_iSTART_MAX_ARRAY_SIZE());
        
                // The font is set on the event thread, so it may take effect after the setters
                // that follow.
                SwingUtilities.invokeLater (new Runnable () {
                	public void run () {
                algebraEditorJPanel.set_font(algebraDocOpenDocument.get_font());
                	}
                });
        
                algebraEditorJPanel.set_iMaxArraySize(algebraDocOpenDocument.get_iMaxArraySize());
                algebraEditorJPanel.set_chArray(algebraDocOpenDocument.get_chArray());
                algebraEditorJPanel.set_sArray(algebraDocOpenDocument.get_sArray());
                algebraEditorJPanel.set_sArrayPath(algebraDocOpenDocument.get_sArrayPath());
                algebraEditorJPanel.set_colorArray(algebraDocOpenDocument.get_colorArray());
                algebraEditorJPanel.set_color2DArrayMarkerPenColor(algebraDocOpenDocument.get_color2DArrayMarkerPenColor());
        
                //  Restore the largest scroll size of the algebra editor panel, using a copy of the stored dimension.
                if (algebraDocOpenDocument.get_oldLargestScrollSizeOfAlgebraEditorJPanel() !=
                    null) {
                    // A copy is made so the static dimension does not share the document's object.
                    oldLargestScrollSizeOfAlgebraEditorJPanel = new Dimension(
                            algebraDocOpenDocument.
                            get_oldLargestScrollSizeOfAlgebraEditorJPanel());
                }
        
                // The flag is raised only around this assignment.
                algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = true;
                algebraEditorJPanel.iLastWidthOfWidestLine = algebraDocOpenDocument.get_iLastWidthOfWidestLine();
                algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = false;
                
                // Undoes the wait cursor set at the start of openDocument.
                algebraEditorJPanel.setAllCursorsToTheirDefault();
        
                // Positioning arrays are rebuilt before the caret variables are set from them. The
                // same sequence is repeated on the event thread in finishOpenDocument.
                algebraEditorJPanel.updateCharacterPositioningArrays();
                if (( algebraEditorJPanel.get_nCaret() - 1) >= 0) {
                            algebraEditorJPanel.setCaretNVariablesForThisCharIndex(algebraEditorJPanel.get_nCaret() - 1);
                } else {
                            algebraEditorJPanel.setCaretNVariablesToZeroLikeRegChar();
                }
        
        }
        
        
        
        // ===========
        //     newDoc 
        
    
        public void newDoc() {
    
            int iOption_ReturnedFromPdd_JOptionPane_ShowConfirmDlg;
    
            boolean bOkayToClose = false;
    
            //  If the document was modified, ask whether to save changes or not
            if (bDocHasBeenModifiedSinceLastSave == true) {
                // Closing the dialog without choosing returns none of the three options, so
                // bOkayToClose stays false and the document is kept.
                iOption_ReturnedFromPdd_JOptionPane_ShowConfirmDlg =
                        JOptionPane.showConfirmDialog(
                                algebraEditorJPanel,
                                "Save changes to current document?",
                                "AnalyticMath",
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
    
                if (iOption_ReturnedFromPdd_JOptionPane_ShowConfirmDlg ==
                    JOptionPane.YES_OPTION) {
                    String sReturn = "Cancel";
    
                    // A document with a file name is saved in place. Otherwise Save As asks for a
                    // name.
                    if (bPresentDocumentHasBeenSavedUsingSaveAs == true) {
                        sReturn = save();
                    }
                    else {
                        sReturn = saveAs();
                    }
                    // "Cancel" means no save happened, so the current document is kept.
                    if (!sReturn.equals("Cancel")) // doc was saved
                    {
                        bOkayToClose = true;
                    }
                }
                else if (iOption_ReturnedFromPdd_JOptionPane_ShowConfirmDlg ==
                         JOptionPane.NO_OPTION) {
                    bOkayToClose = true;
                }
                else if (iOption_ReturnedFromPdd_JOptionPane_ShowConfirmDlg ==
                         JOptionPane.CANCEL_OPTION) {
                    bOkayToClose = false;
                }
            }
            else {
                bOkayToClose = true;
            }
    
            // If document was saved successfully or no save was necessary,
            //  close the current document
            if (bOkayToClose == true) {
    
                closeDocument(true); //   Don't do the save again
                //   Since we just saved above, or if no save was necessary, this arg. should be true
    
                //     Tag on Untitled to AnalyticMath [  .
                sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";
                this.setTitle(sPresentTitleExcludingEndBracket + "]");
    
                //  Set doc modified status to false
                bDocHasBeenModifiedSinceLastSave = false;
    
                //  Reset related status flags so methods are properly known to be in this new, untitled doc window
                bPresentDocumentHasBeenSavedUsingSaveAs = false;
    
                //  Remove the space at the top of the screen that allows the height of the parsed string label to expand in height
                //   as more and more superscripts are added to it
                algebraEditorJPanel.removeSpaceAtTopOfScreen();
    
                //  Disable the save button and corresponding menu item
                menuItem_Save.setEnabled(false);
    
                // The new document is unmodified, so saving stays disabled until it is edited.
                buttonSave.setEnabled(false);
    
                //  Disable cut & copy for untitled document (doc with 0 characters)
                menuItem_Cut.setEnabled(false);
                // Cut and copy are disabled because the new document has no characters.
                buttonCut.setEnabled(false);
    
                menuItem_Copy.setEnabled(false);
                buttonCopy.setEnabled(false);
            }
    
        }

	// end of class AnalyticMath


/**
 * Main window holding the open, save, export and preference file code. The static fields carry
 * document state that is shared with the rest of the program.
 */
	private File fSaved;


	private MyJFileChooser fChooserSaveAs;





	private static File file;

	private File fFileOpened;
	private File fFileToOpen;


	

	

	//
	//  ACTION METHODS
	public void open()
	{
		boolean bLastSaveWas_Save = false, bUserSaveChoseNotback = false;
		//
		//  If the present doc has been modified since the last save, ask whether
		//  to save it first. The open goes on after a successful save or a No.
		if(bDocHasBeenModifiedSinceLastSave)
		{
			int i = javax.swing.JOptionPane.showConfirmDialog(algebraEditorJPanel, 
				"Save changes to current document?", "AnalyticMath", 
				  	javax.swing.JOptionPane.YES_NO_CANCEL_OPTION, 
				     javax.swing.JOptionPane.QUESTION_MESSAGE);
	
			String sSaveDocResult = "Cancel";
			if(i == javax.swing.JOptionPane.YES_OPTION)
			{
				if(bPresentDocumentHasBeenSavedUsingSaveAs) sSaveDocResult = save();
				else sSaveDocResult = saveAs();
				// 
				//  If the save was cancelled, do not open
				if(sSaveDocResult.equals("Cancel"))
				{
					bUserSaveChoseNotback = false;
				}
				else
				{
					bLastSaveWas_Save = true;
					bUserSaveChoseNotback = true;
				}
			}
			else if(i == javax.swing.JOptionPane.NO_OPTION)
			{
				bLastSaveWas_Save = false;
				bUserSaveChoseNotback = true;
			}
			else if(i == javax.swing.JOptionPane.CANCEL_OPTION)
			{
				bLastSaveWas_Save = false;
				bUserSaveChoseNotback = false;
			}
		}
		else
		{
			bLastSaveWas_Save = false;
			bUserSaveChoseNotback = true;
		}
	
		//  Open after a successful save, after a No, or when nothing needed saving
		if( (bLastSaveWas_Save == false && bUserSaveChoseNotback == true) ||   	
			(bLastSaveWas_Save == true && bUserSaveChoseNotback == true) )
		{
			showOpenFileDialog();
		}
	}

	public void runTheOpenFileCodeThread(File f)
	{
		// The file goes into a field because the Runnables below read it later, so a second call
		// before they run changes which file they open.
		fFileToOpen = f;
		
		if(fFileToOpen == null) return;

		new Thread(new Runnable()
		{
			public void run()
			{
				try{ Thread.sleep(10); }catch(InterruptedException ie){}
				
				jFrameParent.repaint();				//  Repaints the frame
				algebraEditorJPanel.repaint();		//  Repaints the editor panel
				
				// The check is by name only and is case sensitive, so "Notes.MATH" is refused.
				if(fFileToOpen.getName().endsWith(".math") == false)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							JOptionPane.showMessageDialog(jFrameParent, 
													  "Incorrect file type. This program opens only files that have a \""+
													  ".math\" extension.",
													  "AnalyticMath",
													  JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					});

					return;
				}
				else
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							//  Close present doc
							closeDocument(false);
							
							try{ Thread.sleep(10); }catch(InterruptedException ie){}
					
							// This runs on the event thread after the present doc is closed, so a
							// failed open leaves no doc until newDoc() below makes one.
							boolean bOpened = openDocument(fFileToOpen);
					
							try{ Thread.sleep(10); }catch(InterruptedException ie){}

							if(bOpened == false)
							{
								//  Fall back to a new doc
								newDoc();
								showFileCouldNotBeFoundDialog(fFileToOpen);
								
								try{ Thread.sleep(10); }catch(InterruptedException ie){}
								return;
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Same save prompt as open(), but the file to open is already known from the last files saved
	 * list.
	 */
	private void openFileFromLastFilesSaved(final File f)
	{
		boolean bLastSaveWas_Save = false, bUserSaveChoseNotback = false;
		
		//  If the present doc has been modified since the last save, ask whether
		//  to save it first. The open goes on after a successful save or a No.
		if(bDocHasBeenModifiedSinceLastSave)
		{
			int i = javax.swing.JOptionPane.showConfirmDialog(algebraEditorJPanel, 
				"Save changes to current document?", "AnalyticMath", 
				  	javax.swing.JOptionPane.YES_NO_CANCEL_OPTION, 
				     javax.swing.JOptionPane.QUESTION_MESSAGE);
	
			String sSaveDocResult = "Cancel";
			if(i == javax.swing.JOptionPane.YES_OPTION)
			{
				if(bPresentDocumentHasBeenSavedUsingSaveAs) sSaveDocResult = save();
				else sSaveDocResult = saveAs();
				// 
				//  If the save was cancelled, do not open
				if(sSaveDocResult.equals("Cancel"))
				{
					bUserSaveChoseNotback = false;
				}
				else
				{
					bLastSaveWas_Save = true;
					bUserSaveChoseNotback = true;
				}
			}
			else if(i == javax.swing.JOptionPane.NO_OPTION)
			{
				bLastSaveWas_Save = false;
				bUserSaveChoseNotback = true;
			}
			else if(i == javax.swing.JOptionPane.CANCEL_OPTION)
			{
				bLastSaveWas_Save = false;
				bUserSaveChoseNotback = false;
			}
		}
		else
		{
			bLastSaveWas_Save = false;
			bUserSaveChoseNotback = true;
		}
	
		//  Open after a successful save, after a No, or when nothing needed saving
		if( (bLastSaveWas_Save == false && bUserSaveChoseNotback == true) ||   	
			(bLastSaveWas_Save == true && bUserSaveChoseNotback == true) )
		{
			runTheOpenFileCodeThread(f);
		}
	}

	/**
	 * Writes a fresh AlgebraDoc to the present file without asking for a name.
	 */
	public String save()
	{
		// The modified flag and the undo state are reset before writing, and "Save" is returned
		// even when fPresentOpenedFile is null and nothing is written.
		bDocHasBeenModifiedSinceLastSave = false;
		menuItem_Save.setEnabled(false);
		buttonSave.setEnabled(false);

		setAllUndoMenuItemsAndButtonsDisabled();
		setAllRedoMenuItemsAndButtonsDisabled();
		algebraEditorJPanel.clearAndResetAllUndoVariables();
		setTitle(sPresentTitleExcludingEndBracket + "]");
		
		if(fPresentOpenedFile != null) 
			saveThisAlgebraDocObjectToThisDiskFile(new AlgebraDoc(), fPresentOpenedFile);
		if(fPresentOpenedFile != null && bLastDocSaveFailed)
		{
			algebraEditorJPanel.setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
			return "Cancel";
		}

		// This compares references, not paths. After Save As both fields hold the same object, so
		// later saves leave the last files saved menu as it is.
		if(fPresentOpenedFile != fLastFileSaved)
		{
			UtilsForGUI.updateTheLastFilesSavedMenu(fPresentOpenedFile);
			fLastFileSaved = fPresentOpenedFile;
		}

		return "Save";
	}

	/**
	 * Asks for a file, adds ".math" if it is missing, writes the doc and makes it the present
	 * file. Returns "Save" or "Cancel".
	 */
	public String saveAs()
	{
		fSaved = showSaveAsFileDialog(".math", "Math");
		if(fSaved != null)
		{
			bDocHasBeenModifiedSinceLastSave = false;
			menuItem_Save.setEnabled(false);
			buttonSave.setEnabled(false);

			setAllUndoMenuItemsAndButtonsDisabled();
			setAllRedoMenuItemsAndButtonsDisabled();
			algebraEditorJPanel.clearAndResetAllUndoVariables();

			bLastFileWorkedOnWasUntitled = false;
			try
			{
				//  Code to add   .math   onto the fSaved name if missing
				if(fSaved.getName().endsWith(".math") == false)
				{
					// Example: a chosen "notes" in /home/u becomes "/home/u/notes.math", and the
					// title below uses the same canonical path.
					fSaved = new File(fSaved.getCanonicalPath() + ".math");
				}

				String sTitleBeforeSaveAs = sPresentTitleExcludingEndBracket;
				sPresentTitleExcludingEndBracket = " AnalyticMath  [" + fSaved.getCanonicalPath();
				jFrameParent.setTitle(sPresentTitleExcludingEndBracket + "]");

				saveThisAlgebraDocObjectToThisDiskFile(new AlgebraDoc(), fSaved);
				if(bLastDocSaveFailed)
				{
					sPresentTitleExcludingEndBracket = sTitleBeforeSaveAs;
					algebraEditorJPanel.setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
					fSaved = null;
					return "Cancel";
				}
				fPresentOpenedFile = fSaved;
				bPresentDocumentHasBeenSavedUsingSaveAs = true;

				if(fPresentOpenedFile != fLastFileSaved)
				{
					UtilsForGUI.updateTheLastFilesSavedMenu(fSaved);
					fLastFileSaved = fSaved;
				}
			}
			catch(IOException ioe)
			{
				showCorruptFileDialog();
			}
		}

		// Any chosen file whose document write did not fail gives "Save", even when
		// showCorruptFileDialog() ran. fSaved is cleared so the field holds no file between calls.
		if(fSaved != null)
		{
			fSaved = null;
			return "Save";
		}
		else
		{
			fSaved = null;
			return "Cancel";
		}
	}


	/**
	 * Writes ri as an image file and returns "Cancel" only when no file was chosen.
	 */
	public String exportAsGraphicsFile(String sFileType, RenderedImage ri, String sFromWhat)
	{
		//  sFromWhat ("Eqn" or "Plot") is used to suggest an initial file name

		fSaved = showSaveAsFileDialog(sFileType, sFromWhat);

		if(fSaved != null)
		{
			try
			{
				//  Code to add the sFileType extension onto the fSaved file name if missing
				if(fSaved.getName().endsWith(sFileType) == false)
				{
					fSaved = new File(fSaved.getCanonicalPath() + sFileType);
				}

				try
				{
					// Only ".jpg" and ".png" are written. Any other sFileType writes nothing yet
					// still returns "Save" below.
					if(sFileType.equals(".jpg") == true)
					{
						ImageIO.write(ri, "jpg", fSaved);
					}
					else if(sFileType.equals(".png") == true)
					{
						ImageIO.write(ri, "png", fSaved);
					}
				}
				catch(IOException ioe)
				{
					JOptionPane.showMessageDialog(jFrameParent, "There was a problem writing this " +
												   				sFileType + " to file.",  
												   					"AnalyticMath", JOptionPane.WARNING_MESSAGE);
				}
			}
			catch(IOException ioe)
			{
				showCorruptFileDialog();
			}
		}

		if(fSaved != null)
		{
			fSaved = null;
			return "Save";
		}
		else
		{
			fSaved = null;
			return "Cancel";
		}
	}

	/**
	 * Examples: 7 gives "007", 42 gives "042" and 512 gives "512". Both 0 and anything outside 0
	 * to 999 give "000".
	 */
	public String createZeroLeftPaddedNumberStringForAn_int_Between_0_999(int i)
	{
		if(i < 0 || i > 999) return "000";

		return  (  (i == 0)?"000":(  ( (i >=1 && i <= 9)?("00" + i) :
										(    ((i >=10 && i <= 99)?  ("0"+i):((i >=100 && i <= 999)? (""+i):"000")    )   )
									   )   )
				  );
	}

	/**
	 * Every failure leaves fArrayLastFilesSaved as it was.
	 */
	private void readFromFileLastFourFilesSaved()
	{
		try
		{
			file = new File("appfiles", "LastFilesSaved.dat");
			if(file.exists() == false) file.createNewFile();

			fis = new FileInputStream(file);
			// On a freshly created empty file the stream constructor throws EOFException, which is
			// caught as IOException, so the array keeps its prior contents.
			ois = new ObjectInputStream(fis);

			fArrayLastFilesSaved = (File[])ois.readObject();

			fis.close();
			ois.close();
		}
		catch(ClassNotFoundException cnfe)
		{
			closeAllStreams();
			return;
		}
		catch(StreamCorruptedException sce)
		{
			//  The .dat file could not be read, so close the streams and return
			closeAllStreams();
			return;
		}
		catch(FileNotFoundException fnfe)
		{
			closeAllStreams();
			return;
		}
		catch(IOException ioe)
		{
			closeAllStreams();
			return;
		}
		finally
		{
			closeAllStreams();
		}
	}

	private String readFromFilePresentPLAF()
	{
		String sPLAF = "Java Look";

		try
		{
			file = new File("appfiles", "CurrentPLAF.dat");
			if(file.exists() == false) file.createNewFile();

			fis = new FileInputStream(file);
			// On a freshly created empty file the stream constructor throws EOFException, which
			// shows the warning and returns "Java Look".
			ois = new ObjectInputStream(fis);

			sPLAF = (String)ois.readObject();

			fis.close();
			ois.close();
		}
		catch(ClassNotFoundException cnfe)
		{
			closeAllStreams();
			JOptionPane.showMessageDialog(this, "Problem:  " + cnfe, "Exception Thrown:",
										  JOptionPane.WARNING_MESSAGE);
		}
		catch(StreamCorruptedException sce)
		{
			//  The .dat file could not be read, so the default is returned
		}
		catch(IOException ioe)
		{
			JOptionPane.showMessageDialog(this, "Problem:  " + ioe, "Exception Thrown:",
										  JOptionPane.WARNING_MESSAGE);
		}
		finally
		{
			closeAllStreams();
		}
		return sPLAF;
	}

	private void fileCurrentPLAF(String sPresentPLAFCode)
	{
		try
		{
			file = new File("appfiles", "CurrentPLAF.dat");
			if(file.exists() == false) file.createNewFile();

			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);

			oos.writeObject(sPresentPLAFCode);

			fos.close();
			oos.close();
		}
		catch(IOException ioe)
		{
			JOptionPane.showMessageDialog(this, "Problem:  " + ioe, "Exception Thrown:",
										  JOptionPane.WARNING_MESSAGE);
		}
		finally
		{
			closeAllStreams();
		}
	}

	private void fileUIPreferences(UIPreferences uiPreferences)
	{
		try
		{
			file = new File("appfiles", "UIPreferences.dat");
			if(file.exists() == false) file.createNewFile();

			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);

			oos.writeObject(uiPreferences);

			fos.close();
			oos.close();
		}
		catch(IOException ioe)
		{
			showCorruptFileDialog();
		}
		finally
		{
			closeAllStreams();
		}
	}

	/**
	 * Returns null when the stored class cannot be found. Any IOException, including the
	 * EOFException from an empty new file, goes to the caller.
	 */
	private UIPreferences readUIPreferencesFromFile() throws IOException
	{
		//  This will be null if nothing is read in and therefore
		//  the calling method must test uiPreferences for null
		UIPreferences uiPreferences = null;

		try
		{
			file = new File("appfiles", "UIPreferences.dat");
			if(file.exists() == false) file.createNewFile();

			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);

			uiPreferences = (UIPreferences)ois.readObject();

			fis.close();
			ois.close();
		}
		catch(ClassNotFoundException cnfe)
		{
			closeAllStreams();
			JOptionPane.showMessageDialog(this, "Problem:  " + cnfe, "Exception Thrown:",
										  JOptionPane.WARNING_MESSAGE);
		}
		catch(IOException ioe)
		{
			//  Rethrown for the caller to handle
			throw ioe;
		}
		finally
		{
			closeAllStreams();
		}

		return uiPreferences;
	}

	private void showOpenFileDialog()
	{
		File f = null;

		File directory = new File(".");

		int openReturn;

		//  Establishes the initial open dir as documents
		String osName = System.getProperty("os.name");
		osName = osName.toLowerCase();

		if(osName.indexOf("windows") != -1)
		{
			File fWinDocuments = new File("C:\\My Documents");
			if(fWinDocuments.exists() == true)
				directory = fWinDocuments;
			else
			{
				File fRoot = new File("C:\\");
				if(fRoot.exists() == true)	directory = fRoot;
						//  else directory is still . or the present dir
			}
		}

		try
		{
			file = new File("appfiles", "LastDirUsedToOpenFile.dat");
			if(file.exists() == false) file.createNewFile();

			fis = new FileInputStream(file);
			// An empty new file throws here and the catch-all keeps the default dir.
			ois = new ObjectInputStream(fis);

			// A readable saved dir overrides both the Windows dirs and "." set above.
			directory = (File)ois.readObject();

			fis.close();
			ois.close();
		}
		catch(StreamCorruptedException sce)	//  Just go ahead  and use the initial open dir
		{
		}
		catch(Exception e)	//  Just go ahead  and use the initial open dir
		{
		}
		finally
		{
			closeAllStreams();
		}

		JFileChooser fChooserOpen = new JFileChooser();
		fChooserOpen.setCurrentDirectory(directory);
		fChooserOpen.setApproveButtonText("Open");
		fChooserOpen.setApproveButtonToolTipText("Opens the chosen file");
		fChooserOpen.setMultiSelectionEnabled(false);
		fChooserOpen.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fChooserOpen.setDialogTitle(" Open File");

		fChooserOpen.addChoosableFileFilter(new Filter_math());
		fChooserOpen.addChoosableFileFilter(fChooserOpen.getAcceptAllFileFilter());

		openReturn = fChooserOpen.showOpenDialog(this);

		if(openReturn == JFileChooser.APPROVE_OPTION)
		{
			f = fChooserOpen.getSelectedFile();
			fFileOpened = f;

			//  Remembers the chosen file's dir for the next open
			new Thread(new Runnable()
			{
				public void run()
				{
					FileOutputStream fosDir = null;
					ObjectOutputStream oosDir = null;
					try{ Thread.sleep(10); }catch(InterruptedException ie){}

					try
					{
						File fileDir = new File("appfiles", "LastDirUsedToOpenFile.dat");
						if(fileDir.exists() == false) fileDir.createNewFile();

						fosDir = new FileOutputStream(fileDir);
						oosDir = new ObjectOutputStream(fosDir);

						try{ Thread.sleep(10); }catch(InterruptedException ie){}

						oosDir.writeObject(fFileOpened.getParentFile());

						fosDir.close();
						oosDir.close();
					}
					catch(IOException ioe)
					{
					}
					finally
					{
						try
						{
							if(fosDir != null) fosDir.close();
							if(oosDir != null) oosDir.close();
						}
						catch(IOException ioe)
						{
						}
					}
				}
			}).start();
		}

		// ERROR_OPTION leaves f null, so it shows this dialog too. An approved file that does not
		// exist stops here before any open.
		if(openReturn != JFileChooser.CANCEL_OPTION)		//  APPROVE_OPTION, ERROR_OPTION
		{
			if(f == null || f.exists() == false)
			{
				showFileDoesNotExistDialog();
				return;
			}
		}

		if(openReturn == JFileChooser.APPROVE_OPTION)	runTheOpenFileCodeThread(f);
	}

	private File showSaveAsFileDialog(String sFileType, String sFromWhat)
	{
		File f = null;
		//  fChooserSaveAs is a field, also used by getNewJPG_Or_PNG_FileName()
		fChooserSaveAs = new MyJFileChooser(sFileType);

		int saveReturn;

		//  Establishes the initial save dir as documents
		File directory = new File(".");

		String osName = System.getProperty("os.name");
		osName = osName.toLowerCase();

		if(osName.indexOf("windows") != -1)
		{
			File fWinDocuments = new File("C:\\My Documents");
			if(fWinDocuments.exists() == true)
				directory = fWinDocuments;
			else
			{
				File fRoot = new File("C:\\");
				if(fRoot.exists() == true)	directory = fRoot;
								//  else directory is still . or the present dir
			}
		}

		try
		{
			// Each export type remembers its own last dir. Any type other than ".jpg" or ".png"
			// shares the ".math" file.
			if(sFileType.equals(".math") == true)
			{
				file = new File("appfiles", "LastDirUsedToSaveFile.dat");
			}
			else if(sFileType.equals(".jpg") == true)
			{
				file = new File("appfiles", "LastDirUsedToSaveExportedJPGFile.dat");
			}
			else if(sFileType.equals(".png") == true)
			{
				file = new File("appfiles", "LastDirUsedToSaveExportedPNGFile.dat");
			}
			else
			{
				file = new File("appfiles", "LastDirUsedToSaveFile.dat");
			}

			if(file.exists() == false) file.createNewFile();

			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);

			directory = (File)ois.readObject();

			fis.close();
			ois.close();
		}
		catch(StreamCorruptedException sce)	//  Just go ahead  and use the initial save dir
		{
		}
		catch(Exception e)	//  Just go ahead  and use the initial save dir
		{
		}
		finally
		{
			closeAllStreams();
		}

		fChooserSaveAs.setCurrentDirectory(directory);

		if(sFileType.equals(".math") == true)
		{
			fChooserSaveAs.setMultiSelectionEnabled(false);
			fChooserSaveAs.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fChooserSaveAs.setDialogTitle(" Save As");
		}
		else if(sFileType.equals(".jpg") == true)
		{
			fChooserSaveAs.setMultiSelectionEnabled(false);
			fChooserSaveAs.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fChooserSaveAs.setDialogTitle(" Export JPG As");
		}
		else if(sFileType.equals(".png") == true)
		{
			fChooserSaveAs.setMultiSelectionEnabled(false);
			fChooserSaveAs.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fChooserSaveAs.setDialogTitle(" Export PNG As");
		}
		else
		{
			fChooserSaveAs.setMultiSelectionEnabled(false);
			fChooserSaveAs.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fChooserSaveAs.setDialogTitle(" Save As");
		}

		if(sFileType.equals(".math") == true) fChooserSaveAs.addChoosableFileFilter(new Filter_math());
		else if(sFileType.equals(".jpg") == true) fChooserSaveAs.addChoosableFileFilter(new Filter_jpg());
		else if(sFileType.equals(".png") == true) fChooserSaveAs.addChoosableFileFilter(new Filter_png());
		else fChooserSaveAs.addChoosableFileFilter(new Filter_math());

		fChooserSaveAs.addChoosableFileFilter(fChooserSaveAs.getAcceptAllFileFilter());

		if(sFileType.equals(".jpg") == true || sFileType.equals(".png") == true)
		{
			if(sFromWhat != null && (sFromWhat.equals("Eqn") == true || sFromWhat.equals("Plot") == true) )
			{
				File fInitialName = getNewJPG_Or_PNG_FileName(sFileType, sFromWhat);
				if(fInitialName != null)
					fChooserSaveAs.setSelectedFile(fInitialName);
			}
		}

		saveReturn = fChooserSaveAs.showSaveDialog(this);
		if(saveReturn == JFileChooser.APPROVE_OPTION)
		{
			f = fChooserSaveAs.getSelectedFile();

			//  Remembers the chosen file's dir for the next save of this file type
			try
			{
				if(sFileType.equals(".math") == true)
				{
					file = new File("appfiles", "LastDirUsedToSaveFile.dat");
				}
				else if(sFileType.equals(".jpg") == true)
				{
					file = new File("appfiles", "LastDirUsedToSaveExportedJPGFile.dat");
				}
				else if(sFileType.equals(".png") == true)
				{
					file = new File("appfiles", "LastDirUsedToSaveExportedPNGFile.dat");
				}
				else
				{
					file = new File("appfiles", "LastDirUsedToSaveFile.dat");
				}

				if(file.exists() == false) file.createNewFile();

				fos = new FileOutputStream(file);
				oos = new ObjectOutputStream(fos);

				oos.writeObject(f.getParentFile());

				fos.close();
				oos.close();
			}
			catch(IOException ioe)
			{
				// The chosen file is still returned when its dir could not be recorded.
				return f;
			}
			finally
			{
				closeAllStreams();
			}
		}
		else if(saveReturn == JFileChooser.CANCEL_OPTION)
		{
			f = null;
			return f;		//  i.e. EXIT the Save As
		}
		// ERROR_OPTION also ends here, with f still null.
		return f;
	}

	public File getNewJPG_Or_PNG_FileName(String sFileType, String sFromWhat)
	{
		//  Suggests a file name built from sFromWhat ("Eqn" or "Plot") and a
		//  three digit number, picking the first name not yet taken.
		//  A null is returned if this method is called with a sFileType of
		//  something other than ".jpg" or ".png"
			
		if(sFileType.equals(".jpg") == false && sFileType.equals(".png") == false) return null;
		File fInitialName = null;

		if(bPresentDocumentHasBeenSavedUsingSaveAs && fPresentOpenedFile != null)
		{
			//  The name starts with the present doc's name
			String sName = fPresentOpenedFile.getName();
			
			String sSansExt = remove_math_ExtensionFromThisFileName(sName);
				
			sName = sFromWhat.toLowerCase();

			// Example: with "algebra1.math" open and "Plot" for ".png", the first name tried is
			// "algebra1_plot000.png", then "algebra1_plot001.png" and so on up to
			// "algebra1_plot999.png".
			sName = sSansExt + "_" + sName + "000" + sFileType;
			fInitialName = new File(fChooserSaveAs.getCurrentDirectory().getPath() +
							 		     File.separator + sName);

			if(fInitialName.exists() == true)
			{
				String sPageNum = null;
				for(int i = 1; i <= 999; i++)
				{
					sPageNum = createZeroLeftPaddedNumberStringForAn_int_Between_0_999(i);
					sName = sSansExt + "_" + sFromWhat.toLowerCase() + sPageNum + sFileType;
					fInitialName = new File(fChooserSaveAs.getCurrentDirectory().getPath() +
								 		     File.separator + sName);
					if(fInitialName.exists() == false) return fInitialName;
					//  Otherwise the search goes on
				}
			}
			else return fInitialName;
		}
		else
		{
			//  The present doc has not been saved with Save As
			String sName = sFromWhat.toLowerCase();

			// Example: "Eqn" with ".jpg" gives "eqn000.jpg", then "eqn001.jpg" and so on.
			sName = sName + "000" + sFileType;
			fInitialName = new File(fChooserSaveAs.getCurrentDirectory().getPath() +
							 		     File.separator + sName);

			if(fInitialName.exists() == true)
			{
				String sPageNum = null;
				for(int i = 1; i <= 999; i++)
				{
					sPageNum = createZeroLeftPaddedNumberStringForAn_int_Between_0_999(i);
					sName =  sFromWhat.toLowerCase() + sPageNum + sFileType;
					fInitialName = new File(fChooserSaveAs.getCurrentDirectory().getPath() +
								 		     File.separator + sName);
					if(fInitialName.exists() == false) return fInitialName;
					//  Otherwise the search goes on
				}
			}
			else return fInitialName;
		}
		//  Reached only when all numbered names up to 999 exist;
		////  the last name tried is returned
		return fInitialName;
	}

	/**
	 * Example: "notes.math" gives "notes". A name without the ".math" ending comes back unchanged.
	 */
	public String remove_math_ExtensionFromThisFileName(String sFileName)
	{
		if(sFileName.endsWith(".math") == false) return sFileName;  
		
		
		int iExtensionIndex = sFileName.lastIndexOf(".math");
	
		if(iExtensionIndex == -1) 
			return sFileName;											     
		
		
		return sFileName.substring(0, iExtensionIndex);
	}



/**
 * The frame is its own listener for several event types. Most fields are static, so they are
 * shared by every instance and cleared by finalize of any one.
 */











	




	
	public static JScrollPane scrollpaneEdit;
	
	private JPopupMenu popup;

	
	


	






	
	
	public static Dimension dimAnalyticMath;
	public static Point ptAnalyticMathLocationRelToScreen;
	
	
	
	
	
	
	
	public static JButtonKeyPad buttonBaseline;
	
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

	

	private boolean bSuccessOpenDocument = false;
	private int iYesNoCancel_OpenLastWorkspaceDialog;
	


/**
 * Main window of the program. Declares the shared state for the main window:
 * licence and registration values, menus, toolbar and keypad buttons, marker pen
 * settings, file and print state, and plot flags.
 */
  /**
   * One field serves loops across the class. A loop that uses it must not call code that also
   * loops on it before it finishes, or the outer loop's count is overwritten.
   */


  /**
   * sPROGRAM_NAME also feeds sPresentTitleExcludingEndBracket, so renaming it changes the window
   * title.
   */
  public final static String sPROGRAM_NAME = "AnalyticMath";
  public final static String sFILE_EXTENSION = ".math";

  private AcceptDeclineLicenceAgreement_Dlg acceptDeclineLicenceAgreement_Dlg;

  private boolean bThisIsAJARInstallation = true;
  /**
   * iNumberOfTimesUserHasPressedPlot is an int, so it can never exceed Integer.MAX_VALUE, and a
   * cap at this value cannot be passed by that count.
   */
  public static int iMAX_PLOTS_ALLOWED_IN_TRIAL_PERIOD    = Integer.MAX_VALUE; //Currently no limit to the number of plots allowed in the trial period.

  public static String sPayURL        = "http://www.vendor-site.example/purchase";
  public static String sDonateURL     = "http://www.vendor-site.example/donate";
  public static String sProgramPrice  = "$00.00";
  public static String sDownloadDemosURL = "http://www.vendor-site.example";

  private long lStartTimeForSplashScreen = 0;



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










  public final static String sBRACKET = "]";
  /**
   * Differs from sBRACKET only by the leading '*'.
   */
  public final static String sSTARBRACKET = "*]";










  private static ProgressMonitorInputStream    monitor;





  private int iLastExpLevel = 0;













  /**
   * Slot i pairs with menuItem_LastFilesSaved0i, so the four slots and four items must stay in
   * step. The slots start null and the items start with empty text.
   */






  /**
   * This only chooses the unit shown to the user; dPlotWidthInInches and dPlotHeightInInches hold
   * inches either way.
   */



  public static JMenuItem menuItem_ToggleBookmark;
  public static JMenuItem menuItem_NextBookmark;
  public static JMenuItem menuItem_PreviousBookmark;
  public static JMenuItem menuItem_ClearAllBookmarks;




  /**
   * Each selected label swaps the three leading spaces of its unselected form for a bullet
   * operator (U+2219) and two spaces, so the label text starts at the same place. Keep that
   * pairing when editing either form.
   */
  public String   s_menuShowHidePlotTitle_UnSelectedString = "   Show/Hide Plot Title";


  public String s_menuItemChangeHorizontalPlottingVariable_UnSelectedString =
               "   Change Horizontal Plotting Variable...";
  public String s_menuItemChangeVerticalPlottingVariable_UnSelectedString =
               "   Change Vertical Plotting Variable...";

  private String sSetPlotPrintSize = "   Set Plot Print Size...";

  private JMenuItem menuItem_Purchase;
  private JMenuItem menuItem_EnterLicenceNumber;





  /**
   * Ordered from most recent to least recent. Only the first starts with a real colour (black);
   * the other three start white.
   */


  public static Dimension dimLastNonMaximizedSizeOfAnalyticMath;
  public static boolean   bAnalyticMathMaximized = false;


  int iMainSplitPaneDividerLocation;







  /**
   * These are the lower and upper font point sizes. iINITIAL_FONT_PT_SIZE (34) lies between them,
   * and any new default should too.
   */
  private final int iMIN_FONT_POINT_SIZE = 10;
  private final int iMAX_FONT_POINT_SIZE = 864;





  public static JButtonKeyPad buttonNotEqualTo; //U+2260
  public static JButtonKeyPad buttonApproximatelyEqualTo; //U+2248
  public static JButtonKeyPad buttonGrad;










  public boolean  bPaidVersion = false;

  /**
   * Also the starting value of iFontPtSize below.
   */
  public final static int iINITIAL_FONT_PT_SIZE = 34; //Default font point size.


  public final static char NotEqualTo               = '\u2260'; //not equals
  public final static char ApproximatelyEqualTo     = '\u2248'; //approximately equal
  public final static char LessThanOrEqualTo        = '\u2264';
  public final static char GreaterThanOrEqualTo     = '\u2265';
  public final static char PartialDerivative        = '\u2202';
  public static Color colorEqualButtonGreen         = new Color(0, 153, 153);





	//end of class AnalyticMath
	//end of AnalyticMath.java

}
