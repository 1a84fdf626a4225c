/** A range of character indices, startIndex to endIndex inclusive, in an editor's parallel
  arrays. (-1,-1) marks a selection that does not exist. */
public class Selection implements Cloneable {
  // variables
  public int startIndex, endIndex;

  // constructors
  public Selection(int startIndex, int endIndex) {
    reInitialize(startIndex, endIndex);
  }

  public void reInitialize(int startIndex, int endIndex) {
    // Changes this object in place, so every holder of it sees the new range.
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  public boolean exists() {
    return startIndex >= 0 && endIndex >= startIndex;
  }

  public int getNumberOfCharacters() {
    return exists() ? endIndex - startIndex + 1 : 0;
  }

  public Selection trim() {
    // Trims against the main editor's arrays, as HardSelection(Selection) copies from them.
    return trim(AnalyticMath.algebraEditorJPanel.get_chArray(), AnalyticMath.algebraEditorJPanel.get_sArray());
  }

  public Selection trim(char[] chArray, String[] sArray) {
    // Returns a new Selection without the plain spaces at either end; a space whose sArray value
    // marks a delimiter, place-holder or flag stops the trimming, as in HardSelection.trim().
    // All plain spaces give (-1,-1). This object is left unchanged.
    if (exists() == false) {
      return new Selection(-1, -1);
    }
    int iFirst = startIndex, iLast = endIndex;
    while (iFirst <= iLast && isPlainSpace(chArray, sArray, iFirst)) iFirst++;
    while (iLast >= iFirst && isPlainSpace(chArray, sArray, iLast)) iLast--;
    if (iFirst > iLast) {
      return new Selection(-1, -1);
    }
    return new Selection(iFirst, iLast);
  }

  private static boolean isPlainSpace(char[] chArray, String[] sArray, int i) {
    return chArray[i] == ' ' && (sArray[i] == null ||
        AlgebraEditorJPanel.isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag(sArray[i]) == false);
  }

  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      return null;
    }
  }
}
