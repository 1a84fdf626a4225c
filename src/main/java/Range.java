import java.io.Serializable;

/**
 * Interval from dMin to dMax. The two flags say whether each end is closed.
 */
public class Range implements Serializable, Cloneable
	{
	// Note: To denote infinity as the value for dMin or dMax, use
	//   Double.NEGATIVE_INFINITY or Double.POSITIVE_INFINITY, 
	//	 respectively.
	
	static final long serialVersionUID = 2908637116877880668L;
	
	public double dMin;
	public double dMax;
	boolean bInclude_dMin;
	boolean bInclude_dMax;
	
	// Constructor 1.
	public Range(double dMin, double dMax, boolean bInclude_dMin, boolean bInclude_dMax)
		{
		this.dMin = dMin;
		this.dMax = dMax;
		this.bInclude_dMin = bInclude_dMin;
		this.bInclude_dMax = bInclude_dMax;
		}
		
	// Constructor 2: Copy constructor.
	public Range(Range rangeCopy)
		{
		this.dMin = rangeCopy.dMin;
		this.dMax = rangeCopy.dMax;
		this.bInclude_dMin = rangeCopy.bInclude_dMin;
		this.bInclude_dMax = rangeCopy.bInclude_dMax;
		}		
	
	/**
	 * All four fields are primitives, so the clone shares nothing with the original.
	 */
	public Object clone()
		{
		try
			{
			return super.clone();
			}
		catch(CloneNotSupportedException e)
			{
			return null;
			}
		}			
	
	public String toString()
		{
		return 	"dMin: "
					+ dMin
					+ "; "
					+ "dMax: "
					+ dMax
					+ "; "
					+ "bInclude_dMin: "
					+ bInclude_dMin
					+ "; "
					+ "bInclude_dMax: "
					+ bInclude_dMax;
		}
	
	} // end of class Range
