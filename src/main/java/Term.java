/** A term of a sum: the inclusive index range of its characters in the editor's arrays and its
  sign, "Plus Operator" or "Minus Operator" (kept as the very String passed in, since callers
  compare it by reference). */
public class Term {
  // variables
  public String sign;
  public int startIndex, endIndex;

  // constructors
  public Term(String sign, int startIndex, int endIndex) {
    this.sign = sign;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  public int getNumberOfCharacters() {
    return (startIndex >= 0 && endIndex >= startIndex) ? endIndex - startIndex + 1 : 0;
  }
}
