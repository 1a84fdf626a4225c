/**
 * A mutable value pairing a boolean and an index with a bracket's top y coordinate and iBracketDy.
 * toString prints every field except iIndex.
 */
public class BracketInfo {
  
  public boolean bBoolean;
  public int iIndex;
  public int iTopYCoordOfBracket;
  public int iBracketDy;
  
  public BracketInfo(boolean bBoolean, int iIndex, int iTopYCoordOfBracket, int iBracketDy) {
    this.bBoolean = bBoolean;
    this.iIndex = iIndex;
    this.iTopYCoordOfBracket = iTopYCoordOfBracket;
    this.iBracketDy = iBracketDy;
  }

  //  -- METHOD: toString --
  public String toString() {
    return("bBoolean: " + bBoolean + ";  iTopYCoordOfBracket: " + iTopYCoordOfBracket + ";  iBracketDy: " + iBracketDy);
  }

}
