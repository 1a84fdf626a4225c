//Holds information about a General Exponential, whose form is dBase ^ strArgument

class GeneralExponentialInfo 
{
	/**
	 * Kept as a double, so toString prints it in Java's default form: a base of 2 shows as 2.0 and
	 * 0.5 as 0.5.
	 */
	public double dBase;
	/**
	 * The four positions are the same as those in FunctionInfo, in the same order, with the base
	 * added in front.
	 */
	public int iIndexOfFirstCharOfArgument;
	public int iIndexOfLastCharOfArgument;
	public int iIndexOfLastCharOfFunction;
	public int iIndexOfOpeningBracketEnclosingArgument;

	/**
	 * Stores all five values as given; nothing checks that the positions are ordered or lie inside
	 * any string.
	 */
	public GeneralExponentialInfo(double dBase, int iIndexOfFirstCharOfArgument, int iIndexOfLastCharOfArgument,
		                          int iIndexOfLastCharOfFunction, int iIndexOfOpeningBracketEnclosingArgument)
    {
    	this.dBase = dBase;
        this.iIndexOfFirstCharOfArgument = iIndexOfFirstCharOfArgument;
        this.iIndexOfLastCharOfArgument = iIndexOfLastCharOfArgument;
        this.iIndexOfLastCharOfFunction = iIndexOfLastCharOfFunction;
        this.iIndexOfOpeningBracketEnclosingArgument = iIndexOfOpeningBracketEnclosingArgument;
    }

    /**
     * Joins the five fields as name: value pairs separated by "; ", e.g. a base of 2 gives a line
     * that starts "dBase: 2.0; iIndexOfFirstCharOfArgument: ".
     */
    public String toString()
    {
        String strToReturnWithInfo = "";
        
        strToReturnWithInfo += "dBase: " + dBase + "; ";
        strToReturnWithInfo += "iIndexOfFirstCharOfArgument: " + iIndexOfFirstCharOfArgument + "; ";
        strToReturnWithInfo += "iIndexOfLastCharOfArgument: " + iIndexOfLastCharOfArgument + "; ";
        strToReturnWithInfo += "iIndexOfLastCharOfFunction: " + iIndexOfLastCharOfFunction + "; ";
        strToReturnWithInfo += "iIndexOfOpeningBracketEnclosingArgument: " + iIndexOfOpeningBracketEnclosingArgument + "";
        
        return strToReturnWithInfo;
    }
}
