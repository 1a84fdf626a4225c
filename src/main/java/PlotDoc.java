/*
 * Holds every setting for one plot, grouped under the dialog tabs named in the comments below, so
 * that a plot's state can be serialized or cloned as a single object. The constructor stores each
 * argument directly in a public field, and it takes the plot type from the static
 * AnalyticMath.sPlotType rather than from a parameter. Because clone relies on Object's shallow
 * copy, a copy shares its arrays and nested objects with the original.
 */
import java.io.Serializable;

//This class describes the Plot Document
@SuppressWarnings("serial")
public class PlotDoc implements Cloneable, Serializable {
	//Use serialVersionUID for version compatibility
	static final long serialVersionUID = -1969656901571589096L;
	//Plot Tab
	public int iZeroBasedPlotNumber;
	public boolean bPlotNInUse;
	public int iSelectedTabbedPaneIndex;
	public HardSelection hselMathematicalExpression_BeforeDaDSubstitution; 
	public HardSelection hselMathematicalExpression_AfterDaDSubstitution;
	/**
	 * Stored by reference, so changes the caller makes to this array later are visible through
	 * this document.
	 */
	public PlotParameter[] plotParameterArray;
	//Parameters And Non-Parameters Tab
	public PlotUserDefinedParametersAndNonParameters plotUserDefinedParametersAndNonParameters;
	//Horizontal And Vertical Axis Variables Tab
	public HardSelection hselHorizontalAxisVariable_PlotN;
	/**
	 * Neither single-selection axis field is set by the constructor, so both stay null until
	 * something assigns them directly.
	 */
	public HardSelection hselVerticalAxisVariable_PlotN;
	public HardSelection[] hselArrayHorizontalAxisVariables;
	public HardSelection[] hselArrayVerticalAxisVariables;
	//Horizontal Domain Tab
	public Range rangeHorizontalDomain_PlotN;
	//Appearance Tab
	public PlotAppearanceCharacteristics plotAppearanceCharacteristics;
	/**
	 * Not a constructor parameter; it is captured from global state when the document is built.
	 */
	public String sPlotType;

	

	/**
	 * The arrays and objects passed in are kept as they are, with no defensive copies.
	 */
	public PlotDoc(int iZeroBasedPlotNumber, boolean bPlotNInUse, int iSelectedTabbedPaneIndex,
			HardSelection hselMathematicalExpression_BeforeDaDSubstitution, HardSelection hselMathematicalExpression_AfterDaDSubstitution,
			PlotParameter[] plotParameterArray,
			PlotUserDefinedParametersAndNonParameters plotUserDefinedParametersAndNonParameters,
			HardSelection[] hselArrayHorizontalAxisVariables, HardSelection[] hselArrayVerticalAxisVariables,
			Range rangeHorizontalDomain_PlotN,
			PlotAppearanceCharacteristics plotAppearanceCharacteristics) {
		this.iZeroBasedPlotNumber = iZeroBasedPlotNumber;
		this.bPlotNInUse = bPlotNInUse;
		this.iSelectedTabbedPaneIndex = iSelectedTabbedPaneIndex;
		this.hselMathematicalExpression_BeforeDaDSubstitution = hselMathematicalExpression_BeforeDaDSubstitution;
		this.hselMathematicalExpression_AfterDaDSubstitution = hselMathematicalExpression_AfterDaDSubstitution;
		this.plotParameterArray = plotParameterArray;
		this.plotUserDefinedParametersAndNonParameters = plotUserDefinedParametersAndNonParameters;
		this.hselArrayHorizontalAxisVariables = hselArrayHorizontalAxisVariables;
		this.hselArrayVerticalAxisVariables = hselArrayVerticalAxisVariables;
		this.rangeHorizontalDomain_PlotN = rangeHorizontalDomain_PlotN;
		this.plotAppearanceCharacteristics = plotAppearanceCharacteristics;
		// Records whatever plot type is active at construction time, so later changes to
		// AnalyticMath.sPlotType do not alter an existing document.
		this.sPlotType = AnalyticMath.sPlotType;
	}
	
	/**
	 * The copy is shallow: the parameter array, the axis arrays, the range and the appearance
	 * object are shared with the original.
	 */
	public Object clone() {
		try {
			return super.clone(); 
		} catch(CloneNotSupportedException e) { 
			// The class implements Cloneable, so Object.clone does not throw here, and in practice
			// this null is never returned.
			return null;
		}
	}

}
