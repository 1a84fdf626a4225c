import java.awt.Color;
import java.io.Serializable;

/**
* This class declares the characteristics of plot appearance.
*/
public class PlotAppearanceCharacteristics implements Serializable, Cloneable{

	//declare characteristic concerning horizontal axis range
	public Range rangeHorizontalAxisRange				            	= new Range(-7, 7, true, true);
	/**
	 * Both axes and both zoom ranges start at -7 to 7, a width of 14.
	 */
	public Range rangeVerticalAxisRange				           	    	= new Range(-7, 7, true, true);
		
	//declare characteristic concerning horizontal zoom axis range
	public Range rangeHorizontalZoomAxisRange			            	= new Range(-7, 7, true, true);	
	public Range rangeVerticalZoomAxisRange				           		= new Range(-7, 7, true, true);	
		
	//declare characteristic concerning x and y coordinates of origin
	public double dXCoordOfOrigin										= 0;
	public double dYCoordOfOrigin										= 0;
	
	//declare characteristic concerning color of axes
	public Color colorOfAxes											= Color.black;	
	
	//declare characteristics concerning plot line thickness
	public int iPlotLineThickness               	 					= 1;
	
	public String sHorizontalAxisRangeString				            = "Range Horiz. Axis";	
	public String sHorizontalDomainRangeString							= "Range";
	/**
	 * Static, so it is shared by every instance and is not part of the serialized state.
	 */
	public static int iRangeTextFieldColumns								= 14;
	
	//declare characteristics of vertical grids on horizontal axis
	public Color colorOfGrids											= AnalyticMath.color_LightBlue;
	/**
	 * With the default range width of 14, a major interval of 1.0 gives 14 intervals. The 0.5
	 * minor interval gives 28 intervals, one minor step between majors.
	 */
	public double dMajorTickInterval_HorizontalAxis						= 1.0;
	public double dMinorTickInterval_HorizontalAxis						= 0.5;
	/**
	 * These style settings are plain strings. A misspelled value is not caught by the compiler.
	 */
	public String sMajorAndMinorTickExtent_HorizontalAxis 				= "InwardAndOutward";
	public String sMajorGridStyleOfVerticalGrids_HorizontalAxis 		= "DashedLine";
	public String sMinorGridStyleOfVerticalGrids_HorizontalAxis 		= "DashedLine";		
    public int iMajorGridDashLengthOfVerticalGrids_HorizontalAxis 		= 1;
    public int iMinorGridDashLengthOfVerticalGrids_HorizontalAxis 	    = 1;

	//declare characteristics that indicate whether major or minor numbers be shown/hidden on the plot, on the horizontal axis, as true or false
	//declare characteristics that indicate whether major or minor ticks be shown/hidden on the horizontal axis on the plot, as true or false
	//declare characteristics that indicate whether major or minor (vertical) grids be shown/hidden on the plot, on the horizontal axis, as true or false	
	public boolean bShowMajorTicks_HorizontalAxis 						= true;
	public boolean bShowMinorTicks_HorizontalAxis		 				= true;
	public boolean bShowVerticalMajorGrids_HorizontalAxis				= true;
	public boolean bShowVerticalMinorGrids_HorizontalAxis				= true;	
	public boolean bShowMajorNumbers_HorizontalAxis						= true;
	/**
	 * Minor numbers are the only show flags off by default, on both axes.
	 */
	public boolean bShowMinorNumbers_HorizontalAxis						= false;
	
	//declare characteristics of horizontal grids on vertical axis
	public double dMajorTickInterval_VerticalAxis						= 1.0;
	public double dMinorTickInterval_VerticalAxis						= 0.5;		
	public String sMajorAndMinorTickExtent_VerticalAxis 				= "InwardAndOutward";
	public String sMajorGridStyleOfHorizontalGrids_VerticalAxis 		= "DashedLine";
	public String sMinorGridStyleOfHorizontalGrids_VerticalAxis 		= "DashedLine";
    public int iMajorGridDashLengthOfHorizontalGrids_VerticalAxis 		= 1;
    public int iMinorGridDashLengthOfHorizontalGrids_VerticalAxis       = 1;
    
	//declare characteristics that indicate whether major or minor numbers be shown/hidden on the plot, on the vertical axis, as true or false
	//declare characteristics that indicate whether major or minor ticks be shown/hidden on the vertical axis on the plot, as true or false
	//declare characteristics that indicate whether major or minor (horizontal) grids be shown/hidden on the plot, on the vertical axis, as true or false	
	public boolean bShowMajorTicks_VerticalAxis 		       		 	= true;
	public boolean bShowMinorTicks_VerticalAxis		 				    = true;
	public boolean bShowHorizontalMajorGrids_VerticalAxis				= true;
	public boolean bShowHorizontalMinorGrids_VerticalAxis				= true;	
	public boolean bShowMajorNumbers_VerticalAxis						= true;
	/**
	 * With a fixed serialVersionUID, a field absent from an older stream is read as null, 0 or
	 * false. Field initializers do not run during deserialization.
	 */
	public boolean bShowMinorNumbers_VerticalAxis						= false;
	
	//serial version UID
    static final long serialVersionUID = -4541591357914968537L;	
    
    /**
     * The copy is shallow. The Range objects are shared with the original, so changing a clone's
     * range changes the original's. Color and String values are immutable.
     */
    @Override
    public Object clone() {
    	try {
    		return super.clone(); 
    	}
    	catch(java.lang.CloneNotSupportedException clneNSEx) {
        	// Unreachable in practice, since the class implements Cloneable.
        	return null;
    	}
    }

}
