/**
 * Carries the result of evaluating a function within a string: a boolean flag, the computed double
 * value, and the indices of the function's first and last characters. The constructor copies all
 * four arguments into public mutable fields without any checks. toString lists the four fields in
 * declaration order, separated by semicolons.
 */
class EvaluatedFunction {

  public EvaluatedFunction(boolean bboolean,
                           double dValueOfFunction,
                           int iIndexOfFirstCharOfFunction,
                           int iIndexOfLastCharOfFunction) {
    this.bboolean = bboolean;
    this.ddouble = dValueOfFunction;
    this.iIndexOfFirstCharOfFunction = iIndexOfFirstCharOfFunction;
    this.iIndexOfLastCharOfFunction = iIndexOfLastCharOfFunction;
  }  // end of constructor

  //Use to convert EvaluatedFunction objects into readable strings.
  public String toString() {
    String sForReturn = "";
    sForReturn =
            "bboolean: " + bboolean + "; " +
            "ddouble: " + ddouble + "; " +
            "iIndexOfFirstCharOfFunction: " + iIndexOfFirstCharOfFunction + "; " +
            "iIndexOfLastCharOfFunction: " + iIndexOfLastCharOfFunction;

    return sForReturn;
  }

  public boolean bboolean;
  public double ddouble;
  public int iIndexOfFirstCharOfFunction;
  public int iIndexOfLastCharOfFunction;

}  // end of 'class EvaluatedFunction'
