/**
 * Groups a bracket's sBracketNormalOrTall string with the y coordinate of its top and iBracketDy
 * in one mutable value. toString lists all three.
 */
public class BracketAttributes {
  
  public String sBracketNormalOrTall;
  public int iTopYCoordOfBracket;
  public int iBracketDy;
  
  public BracketAttributes(String sBracketNormalOrTall, int iTopYCoordOfBracket, int iBracketDy) {
    this.sBracketNormalOrTall = sBracketNormalOrTall;
    this.iTopYCoordOfBracket = iTopYCoordOfBracket;
    this.iBracketDy = iBracketDy;
  }

  //  -- METHOD: toString --
  public String toString() {
    return("sBracketNormalOrTall: " + sBracketNormalOrTall + ";  iTopYCoordOfBracket: " + iTopYCoordOfBracket + ";  iBracketDy: " + iBracketDy);
  }

}
