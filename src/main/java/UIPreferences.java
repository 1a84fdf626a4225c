/*
 * Captures the program's interface and editor settings in one serializable object: the constructor
 * reads each value from static fields and components of AnalyticMath, AlgebraEditorJPanel and
 * PlotJPanel at the moment it runs, and the getLast_ methods hand those captured values back
 * unchanged. Because the class is Serializable with a fixed serialVersionUID, an instance can be
 * written out and read back later, and the getters then report the settings as they were when it
 * was built. The constructor dereferences those classes' static components, so they must already
 * exist, or a NullPointerException is thrown part way through.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

/**
 * Object-typed fields keep references to the same Dimension, Point, Color,
 * PlotAppearanceCharacteristics and HardSelection objects the live interface holds, since plain
 * assignment copies no object, so changing one of those objects after construction also changes
 * what this instance reports until it has been serialized.
 */
public class UIPreferences implements Serializable {
	//
	//======================================
	public UIPreferences() {	
	//======================================	
		iNumberOfTimesThisProgramHasBeenRun = AnalyticMath.iNumberOfTimesThisProgramHasBeenRun;
		// Values are read in this order with no checks, so a null String, Dimension or Point in
		// the source fields is stored as null and later returned as null by its getter.
		iNumberOfTimesUserHasPressedPlot = AnalyticMath.iNumberOfTimesUserHasPressedPlot;
		bUserAcceptedLicenceAgreement = AnalyticMath.bUserAcceptedLicenceAgreement;
		bCustomerHasPaidLicenceFee = AnalyticMath.bCustomerHasPaidLicenceFee;
		sNameOfRegisteredUser = AnalyticMath.sNameOfRegisteredUser;
		sLicenceNumberOfRegisteredUser = AnalyticMath.sLicenceNumberOfRegisteredUser;
		sCurrentLookAndFeel = AnalyticMath.sCurrentLookAndFeel;
		dimAnalyticMath = AnalyticMath.dimAnalyticMath;
		dimLastNonMaximizedSizeOfAnalyticMath = AnalyticMath.dimLastNonMaximizedSizeOfAnalyticMath;
		bAnalyticMathMaximized = AnalyticMath.bAnalyticMathMaximized;		
		ptAnalyticMathLocationRelToScreen = AnalyticMath.ptAnalyticMathLocationRelToScreen;
		// Divider positions are taken from the split panes themselves, so the snapshot reflects
		// the layout currently on screen rather than any value stored elsewhere.
		iMainSplitPaneDividerLocation = AnalyticMath.splitPane.getDividerLocation();
		iSplitPanePlotDividerLocation = PlotJPanel.splitPanePlot.getDividerLocation();
		btogglebuttonDegOrRad_Selected = AnalyticMath.togglebuttonDegOrRad.isSelected();
		String sFontPtSize = (String) AnalyticMath.cboxFontPtSize.getSelectedItem();
		try{ 
			// iFontPtSize has no initializer, so when the selected item is not a whole number it
			// keeps 0: "12" gives 12, while "abc" or a null item, which parseInt also rejects with
			// NumberFormatException, leave 0.
			iFontPtSize = Integer.parseInt(sFontPtSize); 
		}catch(NumberFormatException nfe){ 
			//Not a number: leave iFontPtSize as it is.
		}
		//
		color_button1stMostRecentColor = AnalyticMath.color_button1stMostRecentColor;
		color_button2ndMostRecentColor = AnalyticMath.color_button2ndMostRecentColor;
		color_button3rdMostRecentColor = AnalyticMath.color_button3rdMostRecentColor;
		color_button4thMostRecentColor = AnalyticMath.color_button4thMostRecentColor;
		//
		tabbedPaneHelpPlot_SelectedIndex = AnalyticMath.tabbedPaneHelpPlot.getSelectedIndex();
		//
		iPresentMarkerPenColorButtonNumber = AnalyticMath.iPresentMarkerPenColorButtonNumber;
		iWidthOfSquareMarkerPenInPixels = AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels;
		iWidthOfSquareMarkerPenEraserInPixels = AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels;
		//
		bLineWrap = AnalyticMath.bLineWrap;
		bEqualsMode = AnalyticMath.bEqualsMode;
		bLastFileWorkedOnWasUntitled = AnalyticMath.bLastFileWorkedOnWasUntitled;
		bSameBaseAddExponents = AnalyticMath.bSameBaseAddExponents;
		bBasicFunctionRecognition = AnalyticMath.bBasicFunctionRecognition;
		iMaxNumberOfDecimalPlaces = AlgebraEditorJPanel.iMaxNumberOfDecimalPlaces;
		iMinNumberOfDecimalPlaces = AlgebraEditorJPanel.iMinNumberOfDecimalPlaces;
		sAsterisk = AlgebraEditorJPanel.sAsterisk;
		sPlotType = AnalyticMath.sPlotType;
		// Substituting a freshly built default when the plot panel has none means the stored
		// appearance is never null, so callers of getLast_plotAppearanceCharacteristics need not
		// test for null.
		if (AnalyticMath.plotJPanel.plotAppearanceCharacteristics != null){
			plotAppearanceCharacteristics = AnalyticMath.plotJPanel.plotAppearanceCharacteristics;
		} else {
			plotAppearanceCharacteristics = new PlotAppearanceCharacteristics();
		}
		bShowTipOfTheDayDlg = AnalyticMath.bShowTipOfTheDayDlg;
		//
		dPlotWidthInInches = AnalyticMath.analyticMath.dPlotWidthInInches;
		dPlotHeightInInches = AnalyticMath.analyticMath.dPlotHeightInInches;
		bUserPrefersPrintSizeViewedInCentimetres = AnalyticMath.analyticMath.bUserPrefersPrintSizeViewedInCentimetres;		
		//
		hselHorizontalAxisVariable_Plot0 = AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot0;
		hselHorizontalAxisVariable_Plot1 = AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot1;
		hselHorizontalAxisVariable_Plot2 = AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot2;
		hselHorizontalAxisVariable_Plot3 = AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot3;
		hselHorizontalAxisVariable_Plot4 = AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot4;
		hselHorizontalAxisVariable_Plot5 = AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot5;
		hselHorizontalAxisVariable_Plot6 = AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot6;
		hselHorizontalAxisVariable_Plot7 = AnalyticMath.plotJPanel.hselHorizontalAxisVariable_Plot7;
		hselVerticalAxisVariable_Plot0 = AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot0;
		hselVerticalAxisVariable_Plot1 = AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot1;
		hselVerticalAxisVariable_Plot2 = AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot2;
		hselVerticalAxisVariable_Plot3 = AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot3;
		hselVerticalAxisVariable_Plot4 = AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot4;
		hselVerticalAxisVariable_Plot5 = AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot5;
		hselVerticalAxisVariable_Plot6 = AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot6;
		hselVerticalAxisVariable_Plot7 = AnalyticMath.plotJPanel.hselVerticalAxisVariable_Plot7;

	}	
	//
	//=======================================================
	public int getLast_iNumberOfTimesThisProgramHasBeenRun(){ return iNumberOfTimesThisProgramHasBeenRun; } 
	/**
	 * Each getter returns the stored field as it is; object results are the very instances held
	 * here, so a caller that mutates one alters this snapshot as well.
	 */
	public boolean getLast_bUserAcceptedLicenceAgreement(){ return bUserAcceptedLicenceAgreement; }
	public int getLast_iNumberOfTimesUserHasPressedPlot(){ return iNumberOfTimesUserHasPressedPlot; }
	public boolean getLast_bCustomerHasPaidLicenceFee(){ return bCustomerHasPaidLicenceFee; }
	public String getLast_sNameOfRegisteredUser(){ return sNameOfRegisteredUser; }
	public String getLast_sLicenceNumberOfRegisteredUser(){ return sLicenceNumberOfRegisteredUser; }
	public String getLast_LookAndFeel(){ return sCurrentLookAndFeel; }
	public Dimension getLast_dimAnalyticMath(){ return dimAnalyticMath; }		
	public Dimension getLast_dimLastNonMaximizedSizeOfAnalyticMath(){ return dimLastNonMaximizedSizeOfAnalyticMath; }		
	public boolean getLast_bAnalyticMathMaximized(){ return bAnalyticMathMaximized; }			
	public Point getLast_ptAnalyticMathLocationRelToScreen(){ return ptAnalyticMathLocationRelToScreen; }	
	public int getLast_iMainSplitPaneDividerLocation(){ return iMainSplitPaneDividerLocation; }	
	public int getLast_iSplitPanePlotDividerLocation(){ return iSplitPanePlotDividerLocation; }	
	public int getLast_iFontPtSize(){ return iFontPtSize; }
	public boolean getLast_btogglebuttonDegOrRad_Selected(){ return btogglebuttonDegOrRad_Selected; }
	public Color getLast_color_button1stMostRecentColor(){ return color_button1stMostRecentColor; }
	public Color getLast_color_button2ndMostRecentColor(){ return color_button2ndMostRecentColor; }	
	public Color getLast_color_button3rdMostRecentColor(){ return color_button3rdMostRecentColor; }	
	public Color getLast_color_button4thMostRecentColor(){ return color_button4thMostRecentColor; }
	public int getLast_iPresentMarkerPenColorButtonNumber(){ return iPresentMarkerPenColorButtonNumber; }
	public int getLast_iWidthOfSquareMarkerPenInPixels(){ return iWidthOfSquareMarkerPenInPixels; }	
	public int getLast_iWidthOfSquareMarkerPenEraserInPixels(){ return iWidthOfSquareMarkerPenEraserInPixels; }
	public int getLast_tabbedPaneHelpPlot_SelectedIndex(){ return tabbedPaneHelpPlot_SelectedIndex; }
	//
	public boolean getLast_LineWrap(){ return bLineWrap; }
	public boolean getLast_EqualsMode(){ return bEqualsMode; }
	public boolean getLast_LastFileWorkedOnWasUntitled(){ return bLastFileWorkedOnWasUntitled; }
	public boolean getLast_SameBaseAddExponents(){ return bSameBaseAddExponents; }
	public boolean getLast_BasicFunctionRecognition(){ return bBasicFunctionRecognition; }	
	public int getLast_iMaxNumberOfDecimalPlaces(){ return iMaxNumberOfDecimalPlaces; }
	public int getLast_iMinNumberOfDecimalPlaces(){ return iMinNumberOfDecimalPlaces; }
	public String getLast_sAsterisk(){ return sAsterisk; }
	public String getLast_sPlotType(){ return sPlotType; }
	public PlotAppearanceCharacteristics getLast_plotAppearanceCharacteristics(){ return plotAppearanceCharacteristics; }
	/**
	 * The constructor never assigns bShowPlotTitle, so on a newly built instance this returns its
	 * initializer value, false.
	 */
	public boolean getLast_bShowPlotTitle(){ return bShowPlotTitle; }
	public boolean getLast_bShowTipOfTheDayDlg(){ return bShowTipOfTheDayDlg; }
	public double getLast_dPlotWidthInInches(){ return dPlotWidthInInches; }
	public double getLast_dPlotHeightInInches(){ return dPlotHeightInInches; }
	public boolean getLast_bUserPrefersPrintSizeViewedInCentimetres(){ return bUserPrefersPrintSizeViewedInCentimetres; }
	//=======================================================
	//
	//These are all the preferences I want to save across runs of AnalyticMath:
	private int iNumberOfTimesThisProgramHasBeenRun;
	/**
	 * With standard Java serialization the fixed serialVersionUID lets a stream written earlier
	 * still be read; a field later added here but absent from that stream comes back as 0, false
	 * or null, because field initializers do not run when an object is deserialized.
	 */
	private boolean bUserAcceptedLicenceAgreement;
	private int iNumberOfTimesUserHasPressedPlot;
	private boolean bCustomerHasPaidLicenceFee;
	private String sNameOfRegisteredUser;
	private String sLicenceNumberOfRegisteredUser;
	private String sCurrentLookAndFeel;
	private Dimension dimAnalyticMath;		
	private Dimension dimLastNonMaximizedSizeOfAnalyticMath;
	private boolean bAnalyticMathMaximized;
	private Point ptAnalyticMathLocationRelToScreen;
	private int iMainSplitPaneDividerLocation;
	private int iSplitPanePlotDividerLocation;
	/**
	 * Read as a point size; the value 0 signals that the combo box held no parsable number when
	 * the snapshot was taken.
	 */
	private int iFontPtSize;
	private boolean btogglebuttonDegOrRad_Selected;
	private Color color_button1stMostRecentColor;
	private Color color_button2ndMostRecentColor;
	private Color color_button3rdMostRecentColor;
	private Color color_button4thMostRecentColor;
	private int iPresentMarkerPenColorButtonNumber;
	private int iWidthOfSquareMarkerPenInPixels;
	private int iWidthOfSquareMarkerPenEraserInPixels;
	/**
	 * Initial values such as this -1 are overwritten by the constructor with the live tab index,
	 * so they only ever show on a field the constructor does not assign.
	 */
	private int tabbedPaneHelpPlot_SelectedIndex = -1;
	//
	//More preferences:
	//
	//Is line wrap on?:
	private boolean bLineWrap = false;
	//
	//Are we in Equals mode?:
	private boolean bEqualsMode = false;
	//
	//Was the last file worked on untitled?:
	private boolean bLastFileWorkedOnWasUntitled = true;
	//
	//"Same-base add exponents silently?"
	private boolean bSameBaseAddExponents = true;
	//
	//Is basic function recognition on?:
	private boolean bBasicFunctionRecognition = false;
	//
	//Max. number of decimal places to round a value to:
	private int iMaxNumberOfDecimalPlaces;
	//
	//Min. number of decimal places to round a value to:
	private int iMinNumberOfDecimalPlaces;
	//
	//Asterisk character:
	private String sAsterisk;
	//
	//Type of plot:
	private String sPlotType;
	//
	//Parameters controlling how the plot appears:
	private PlotAppearanceCharacteristics plotAppearanceCharacteristics;
	//
	//Whether to show the plot title:
	private boolean bShowPlotTitle = false;
	//
	//Whether to show TheTipOfTheDayDlg:
	private boolean bShowTipOfTheDayDlg = true;
	//
	//Used for printing (default is 3.937 inches wide):
	private double dPlotWidthInInches  = 3.937;
	//
	//Used for printing (default is 3.937 inches tall):
	private double dPlotHeightInInches = 3.937;
	//
	//True if the user prefers to view the print size in centimetres:
	public boolean bUserPrefersPrintSizeViewedInCentimetres = true;
	//
	public HardSelection hselHorizontalAxisVariable_Plot0 = new HardSelection("x","Nil","Bas",Color.black);
	public HardSelection hselHorizontalAxisVariable_Plot1 = new HardSelection("x","Nil","Bas",Color.black);
	public HardSelection hselHorizontalAxisVariable_Plot2 = new HardSelection("x","Nil","Bas",Color.black);
	public HardSelection hselHorizontalAxisVariable_Plot3 = new HardSelection("x","Nil","Bas",Color.black);
	public HardSelection hselHorizontalAxisVariable_Plot4 = new HardSelection("x","Nil","Bas",Color.black);
	public HardSelection hselHorizontalAxisVariable_Plot5 = new HardSelection("x","Nil","Bas",Color.black);
	public HardSelection hselHorizontalAxisVariable_Plot6 = new HardSelection("x","Nil","Bas",Color.black);
	public HardSelection hselHorizontalAxisVariable_Plot7 = new HardSelection("x","Nil","Bas",Color.black);
	//
	public HardSelection hselVerticalAxisVariable_Plot0 = new HardSelection("y","Nil","Bas",Color.black);
	public HardSelection hselVerticalAxisVariable_Plot1 = new HardSelection("y","Nil","Bas",Color.black);
	public HardSelection hselVerticalAxisVariable_Plot2 = new HardSelection("y","Nil","Bas",Color.black);
	public HardSelection hselVerticalAxisVariable_Plot3 = new HardSelection("y","Nil","Bas",Color.black);
	public HardSelection hselVerticalAxisVariable_Plot4 = new HardSelection("y","Nil","Bas",Color.black);
	public HardSelection hselVerticalAxisVariable_Plot5 = new HardSelection("y","Nil","Bas",Color.black);
	public HardSelection hselVerticalAxisVariable_Plot6 = new HardSelection("y","Nil","Bas",Color.black);
	public HardSelection hselVerticalAxisVariable_Plot7 = new HardSelection("y","Nil","Bas",Color.black);
	//
	static final long serialVersionUID = -353104072575991920L;
}
