/**
 * Groups four int positions, named for the first and last characters of an argument, the last
 * character of its function and the bracket that opens the argument. The constructor stores them
 * exactly as given with no checks between them, and toString joins them as name: value pairs
 * separated by "; " on a single line.
 */
class FunctionInfo
{
    public int iIndexOfFirstCharOfArgument;
    public int iIndexOfLastCharOfArgument;
    public int iIndexOfLastCharOfFunction;
    public int iIndexOfOpeningBracketEnclosingArgument;
    
    public FunctionInfo(int iIndexOfFirstCharOfArgument, int iIndexOfLastCharOfArgument, int iIndexOfLastCharOfFunction,
                        int iIndexOfOpeningBracketEnclosingArgument)
    {
        this.iIndexOfFirstCharOfArgument = iIndexOfFirstCharOfArgument;
        this.iIndexOfLastCharOfArgument = iIndexOfLastCharOfArgument;
        this.iIndexOfLastCharOfFunction = iIndexOfLastCharOfFunction;
        this.iIndexOfOpeningBracketEnclosingArgument = iIndexOfOpeningBracketEnclosingArgument;
    }
    public String toString()
    {
        String strToReturnWithInfo = "";
        
        strToReturnWithInfo += "iIndexOfFirstCharOfArgument: " + iIndexOfFirstCharOfArgument + "; ";
        strToReturnWithInfo += "iIndexOfLastCharOfArgument: " + iIndexOfLastCharOfArgument + "; ";
        strToReturnWithInfo += "iIndexOfLastCharOfFunction: " + iIndexOfLastCharOfFunction + "; ";
        strToReturnWithInfo += "iIndexOfOpeningBracketEnclosingArgument: " + iIndexOfOpeningBracketEnclosingArgument + "";
        
        return strToReturnWithInfo;
    }
}
