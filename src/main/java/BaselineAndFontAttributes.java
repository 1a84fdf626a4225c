/*
 * A mutable record of a baseline y coordinate, a Font and that font's ascent, descent and height.
 * equals overloads Object.equals for this type only. It compares all five fields, the Font by
 * Font.equals, and throws NullPointerException if this object's fFont is null. clone is shallow,
 * so the copy shares the same Font reference.
 */
import java.awt.Font;

public class BaselineAndFontAttributes implements Cloneable {
  
  public int iBaseline;
  public Font fFont;
  public int iAscent;
  public int iDescent;
  public int iHeight;

  
  //  -- CONSTRUCTOR --
  public BaselineAndFontAttributes(int iBaseline, Font fFont, int iAscent, int iDescent, int iHeight) {
    this.iBaseline = iBaseline;
    this.fFont = fFont;
    this.iAscent = iAscent;
    this.iDescent = iDescent;
    this.iHeight = iHeight;
  }
  
  //  -- METHOD: equals --
  public boolean equals(BaselineAndFontAttributes baselineAndFontAttributes) {
    if ((iBaseline == baselineAndFontAttributes.iBaseline) && (fFont.equals(baselineAndFontAttributes.fFont)) &&
             (iAscent == baselineAndFontAttributes.iAscent) && (iDescent == baselineAndFontAttributes.iDescent) &&
             (iHeight == baselineAndFontAttributes.iHeight)) {
      return(true);
    } else {
      return(false);
    }
  }

  //  -- METHOD: toString --
  public String toString() {
    return("iBaseline: " + iBaseline + "; " +
           "fFont: " + fFont + "; " +
           "iAscent: " + iAscent + "; " +
           "iDescent: " + iDescent + "; " +
           "iHeight: " + iHeight);
  }

  //  -- METHOD: clone --
  public Object clone() {
    try {
      return(super.clone());
    } catch (CloneNotSupportedException e) {
      return(null);
    }
  }

}
