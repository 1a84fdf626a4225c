/** The inclusive range of caret positions (0 to iCh) the caret is confined to; (-1,-1) means no
  restriction. */
public class AllowedCaretValues {
  // variables
  public int startIndex, endIndex;

  // constructors
  public AllowedCaretValues(int startIndex, int endIndex) {
    reInitialize(startIndex, endIndex);
  }

  public void reInitialize(int startIndex, int endIndex) {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  public boolean exists() {
    return startIndex >= 0 && endIndex >= startIndex;
  }
}
