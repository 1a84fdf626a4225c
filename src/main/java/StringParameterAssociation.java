/**
 * Holds a string together with a HardSelection, both public and set by the constructor; toString
 * prints both as labeled values separated by a semicolon.
 */
public class StringParameterAssociation
	{
	public String sString;
	public HardSelection hselParameterReplacedWithsString;
	
	public StringParameterAssociation(String s, HardSelection hsel)
		{
		sString = s;
		hselParameterReplacedWithsString = hsel;
		}
		
	public String toString()
		{
		return	"sString: "
					+ sString
					+ "; "
					+ "hselParameterReplacedWithsString: "
					+ hselParameterReplacedWithsString;
		}	 
	}	// end of class StringParameterAssociation
