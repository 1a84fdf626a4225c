/*
 * Holds one editor character together with its sArrayValue, sPath and color as a cloneable,
 * serializable value. clone is shallow, so the String and Color references are shared with the
 * copy.
 */
import java.awt.Color;
import java.io.Serializable;

public class AChar implements Cloneable, Serializable {
    
    static final long serialVersionUID = -6407599296900606127L;

  public char chChar;
  public String sArrayValue;
  public String sPath;
  public Color color;
  public static final char chPLUS = '+';
  public static final char chMINUS = '-';
  
  public AChar(char chChar, String sArrayValue, String sPath, Color color) {
    this.chChar = chChar;
    this.sArrayValue = sArrayValue;
    this.sPath = sPath;
    this.color = color;
  }
  
  public Object clone() {
    try {
      return(super.clone());
    } catch (CloneNotSupportedException e) {
      return(null);
    }
  }
  
  /**
   * This overloads rather than overrides Object.equals, so it is only picked when the argument's
   * static type is AChar. Color is ignored, and a null sPath in the argument throws
   * NullPointerException.
   */
  public boolean equals(AChar ach) {
    if ((ach.chChar == chChar) && (AlgebraEditorJPanel.sArray_AreTheseEqual(ach.sArrayValue, sArrayValue)) && (ach.sPath.equals(sPath))) {
      return(true);
    }
    return(false);
  }
  
  public String toString() {
    // Space, newline and pi are given names because printed raw they would show as blank, a line
    // break or a symbol.
    if (chChar == 0x20) {
      return("AChar: chChar = SP; sArrayValue = " + sArrayValue + "; sPath = " + sPath + "; color = " + color);
    } else if (chChar == 0xA) {
      return("AChar: chChar = NLn; sArrayValue = " + sArrayValue + "; sPath = " + sPath + "; color = " + color);
    } else if (chChar == 0x3c0) {
      return("AChar: chChar = Pi; sArrayValue = " + sArrayValue + "; sPath = " + sPath + "; color = " + color);
    }
    return("AChar: chChar = " + chChar + "; sArrayValue = " + sArrayValue + "; sPath = " + sPath + "; color = " + color);
  }

}
