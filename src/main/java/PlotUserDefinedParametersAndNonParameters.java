/*
 * Serializable holder for a plot's user-defined parameter and non-parameter selections, plus a
 * flag that says whether only the user-defined parameters are used. The constructor stores the
 * caller's arrays by reference.
 */
import java.io.Serializable;

@SuppressWarnings("serial")
public class PlotUserDefinedParametersAndNonParameters implements Serializable {
	//Use this serialVersionUID for version compatibility
    static final long serialVersionUID = -3823672247857516056L;


	public PlotUserDefinedParametersAndNonParameters(boolean bUseOnlyUserDefinedParameters, HardSelection[] hselArrayUserDefinedParameters, HardSelection[] hselArrayUserDefinedNonParameters) {
		this.bUseOnlyUserDefinedParameters = bUseOnlyUserDefinedParameters;
		this.hselArrayUserDefinedParameters = hselArrayUserDefinedParameters;
		this.hselArrayUserDefinedNonParameters = hselArrayUserDefinedNonParameters;
	}

	/**
	 * Field initializers run before the constructor body, so these defaults are always
	 * overwritten.
	 */
	public boolean bUseOnlyUserDefinedParameters = false;
	public HardSelection[] hselArrayUserDefinedParameters = null;
	public HardSelection[] hselArrayUserDefinedNonParameters = null;
}
