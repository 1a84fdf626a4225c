// LogInfo is a class for storing the information about the log function that is being examined.
// The API of the class resembles that of a C structure. 
class LogInfo
{
  /**
   * Stores the arguments as given, without range or ordering checks between the indices.
   */
  public LogInfo( double dBase_, int iIndexOfFirstCharOfArgument_, int iIndexOfLastCharOfArgument_, int iIndexOfLastCharOfFunction_, int iIndexOfOpeningBracketEnclosingArgument_)
  {
    dBase                            = dBase_;
    iIndexOfFirstCharOfArgument      = iIndexOfFirstCharOfArgument_;
    iIndexOfLastCharOfArgument       = iIndexOfLastCharOfArgument_;
    iIndexOfLastCharOfFunction       = iIndexOfLastCharOfFunction_;
    iIndexOfOpeningBracketEnclosingArgument = iIndexOfOpeningBracketEnclosingArgument_;
  }

  /**
   * One line of "name: value" pairs separated by "; ", with no trailing separator. Example:
   * "dBase: 10.0; iIndexOfFirstCharOfArgument: 4; …".
   */
  @Override public String toString()
  {
    return
    (
        "dBase"                            + ": " + dBase + "; " +
        "iIndexOfFirstCharOfArgument"      + ": " + iIndexOfFirstCharOfArgument + "; " +
        "iIndexOfLastCharOfArgument"       + ": " + iIndexOfLastCharOfArgument + "; " +
        "iIndexOfLastCharOfFunction"       + ": " + iIndexOfLastCharOfFunction + "; " +
        "iIndexOfOpeningBracketEnclosingArgument" + ": " + iIndexOfOpeningBracketEnclosingArgument
    );
  }

  public double dBase;
  public int iIndexOfFirstCharOfArgument;
  public int iIndexOfLastCharOfArgument;
  public int iIndexOfLastCharOfFunction;
  public int iIndexOfOpeningBracketEnclosingArgument;
}
