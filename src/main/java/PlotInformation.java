//This class contains information needed to plot an equation
public class PlotInformation {
	public HardSelection hselEquationToBePlotted_BeforeDaDSubstitution;
	public HardSelection hselEquationToBePlotted_AfterDaDSubstitution;
	/**
	 * toString walks this array without a null check, so it must be non-null before toString is
	 * called.
	 */
	public StringParameterAssociation[] stringParameterAssociationArray;
	/**
	 * Carried with the selections so that the caller can report a problem found while preparing
	 * the plot.
	 */
	public String sErrorMessage;

	public PlotInformation(HardSelection hselEquationToBePlotted_BeforeDaDSubstitution,
			HardSelection hselEquationToBePlotted_AfterDaDSubstitution,
			StringParameterAssociation[] stringParameterAssociationArray,
			String sErrorMessage) {
		this.hselEquationToBePlotted_BeforeDaDSubstitution = hselEquationToBePlotted_BeforeDaDSubstitution;
		this.hselEquationToBePlotted_AfterDaDSubstitution = hselEquationToBePlotted_AfterDaDSubstitution;
		this.stringParameterAssociationArray = stringParameterAssociationArray;
		this.sErrorMessage = sErrorMessage;
	}
	
	public String toString() {
		String sStringParameterAssociationArray = "";
		// Each element is prefixed with "; ", so the elements a and b give "; a; b", and an empty
		// array gives an empty string.
		for (int i = 0; i < this.stringParameterAssociationArray.length; ++i)
			sStringParameterAssociationArray += "; " + this.stringParameterAssociationArray[i];
		String sThis =
			"hselEquationToBePlotted_BeforeDaDSubstitution: " + this.hselEquationToBePlotted_BeforeDaDSubstitution + 	"\n" +
			"hselEquationToBePlotted_AfterDaDSubstitution: " + this.hselEquationToBePlotted_AfterDaDSubstitution +		"\n" +
			"stringParameterAssociationArray[]: " + sStringParameterAssociationArray + "; " +
			"sErrorMessage: " + this.sErrorMessage;
		// The output spans three lines, and the association list ends with a trailing "; " before
		// the error message.
		return sThis;		
	}

}
