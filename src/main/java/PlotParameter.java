/*
 * Describes a named plot parameter: a range from dMin to dMax, a start value, a step count and an
 * array of indeterminate points. The name is kept both as a character array and as a
 * HardSelection, and each constructor derives whichever form it was not given. Both clone and
 * serialization are supported.
 */
import java.io.Serializable;

//This class describes a plot parameter
@SuppressWarnings("serial")
public class PlotParameter implements Cloneable, Serializable {
	//Use serialVersionUID for version compatibility
	static final long serialVersionUID = 9079236464384256732L;
	public AChar[] achArrayParameterName;
	public HardSelection hselParameterName;
	public double dMin;
	public double dMax;
	public int iNumberOfSteps;
	public double dStartValue;
	public double[] dArrayIndeterminatePoints;
	
	
    
    public PlotParameter(AChar[] achArrayParameterName, double dMin, double dMax, double dStartValue, int iNumberOfSteps, double[] dArrayIndeterminatePoints) {
        this.achArrayParameterName = achArrayParameterName;
        // Wraps the given character array so that the two name fields always describe the same
        // name.
        this.hselParameterName = new HardSelection(this.achArrayParameterName);
        this.dMin = dMin;
        this.dMax = dMax;
        this.dStartValue = dStartValue;
        this.iNumberOfSteps = iNumberOfSteps;
        this.dArrayIndeterminatePoints = dArrayIndeterminatePoints;
    }


    public PlotParameter(HardSelection hselParameterName, double dMin, double dMax, double dStartValue, int iNumberOfSteps, double[] dArrayIndeterminatePoints) {
    	// Takes the character array from the selection, keeping the two name fields consistent.
    	this.achArrayParameterName = hselParameterName.getACharArray();
    	this.hselParameterName = hselParameterName;
    	this.dMin = dMin;
    	this.dMax = dMax;
    	this.dStartValue = dStartValue;
    	this.iNumberOfSteps = iNumberOfSteps;
		this.dArrayIndeterminatePoints = dArrayIndeterminatePoints;
    }

    
	/**
	 * This is a shallow copy, so the copy shares the name array, the selection and
	 * dArrayIndeterminatePoints with the original.
	 */
	public Object clone() {
		try {
			return super.clone(); 
		} catch(CloneNotSupportedException e) { 
			return null;
		}
	}

	/**
	 * The step count and the indeterminate points are left out of the output, and because the name
	 * is followed by an empty string, its text runs straight into "dMin=".
	 */
	public String toString() {
		return 
			"PlotParameter: " +
			"hselParameterName=" + this.hselParameterName + ""  +
			"dMin= " + this.dMin + ", " +
			"dMax= " + this.dMax + ", " +
			"dStartValue= " + this.dStartValue;
	}

}
