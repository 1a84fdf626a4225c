/**
 * Carries one calculation step: an action text, a method name, two Term arrays and two untyped
 * objects, all public fields. clone is shallow, so the arrays and objects are shared with the
 * copy. toString shows only sAction, and getSeparateActionStrings splits it into lines. A null
 * sAction makes that split throw NullPointerException.
 */
public class CalculationInfo implements Cloneable {
  
  public String sAction;
  public String sMethodName;
  public Term[] termArray1;
  public Term[] termArray2;
  public Object objectVariable1;
  public Object objectVariable2;
  
  
  public CalculationInfo(String sAction, String sMethodName, Term[] termArray1, Term[] termArray2, Object objectVariable1, Object objectVariable2) {
    this.sAction = sAction;
    this.sMethodName = sMethodName;
    this.termArray1 = termArray1;
    this.termArray2 = termArray2;
    this.objectVariable1 = objectVariable1;
    this.objectVariable2 = objectVariable2;
    
  }
  
  public Object clone() {
    try {
      return(super.clone());
    } catch (CloneNotSupportedException e) {
      return(null);
    }
  }
  
  //  -- METHOD: toString --
  public String toString() {
      return(sAction + "");
  }
  
  //  -- METHOD: getSeparateActionStrings  -  note: splits sAction into its newline-separated strings --
  public String[] getSeparateActionStrings() {
    String[] sA = null;
    char[] ach = sAction.toCharArray();
    int iNbrOf_c = 0;
    for (int i = 0; i < ach.length; i++) {
      if (ach[i] == 0xA) {
        iNbrOf_c++;
      }
    }
    ach = null;   // garbage collection aide
    if (iNbrOf_c == 0) {
        // With no newline the whole text comes back as a one-element array.
        return(new String[]{sAction});
    } else {
      int iArrayIndex = iNbrOf_c + 1;
      sA = new String[iArrayIndex];
      iArrayIndex = 0;
      int iStartIndex = -1;
      int iEndIndex = 0;
      // Each pass searches from just after the previous break; when no break remains, the end of
      // the string closes the last piece. For example, "a\nb\n" counts two newlines, giving three
      // slots filled with "a", "b" and "". A trailing newline therefore yields an empty last
      // string.
      do {
        iEndIndex = sAction.indexOf(0xA, (iStartIndex + 1));
        if (iEndIndex == -1) {
          iEndIndex = sAction.length();
        }
        sA[iArrayIndex++] = sAction.substring((iStartIndex + 1), iEndIndex);
        iStartIndex = iEndIndex;
      } while (iArrayIndex <= (sA.length - 1));
      return(sA);
    }
  }
}
