/*
 * Builds and draws fractions in an algebra editor panel whose content is held as parallel
 * per-symbol arrays indexed by screen position. A fraction is a run of eight marker symbols, SFD,
 * SND, PNS, END, SDD, PDS, EDD and EFD, whose numerator and denominator parts sit one sub-path
 * below the fraction's own layer. setFractionOn inserts or removes such a run, or steps the caret
 * out of one, grouping its edits with StartLink, MiddleLink and EndLink calls. The drawing,
 * geometry and emptiness methods read the accumulated widths and baseline metrics and rely on that
 * fixed marker order.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable,
                                                           ActionListener,
                                                           MouseMotionListener,
                                                           MouseListener,
                                                           PopupMenuListener,
                                                           KeyListener
{
  /* Parallel arrays describing the symbols on screen: symbol value (chArray), label (sArray), path of the layer the
     symbol sits on (sArrayPath), accumulated widths (iArrayAccumulatedWidth) and baseline and font attributes
     (bfaArrayBaselineAndFontAttributes). */
  private int nCaret = 0;               // cursor caret position on screen
  /**
   * Entries at indexes iCh and above are unused; the caret and emptiness tests compare against iCh
   * rather than the array length.
   */
  public int iCh = 0;                 // number of symbols on screen
  public char[] chArray = new char[AlgebraEditorJPanel.iMaxArraySize];                                // symbol value on screen for symbol i
  public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];  // label of symbol i, eg SFD, SND, PNS, END, SDD, PDS, EDD, EFD
  public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize]; // path of the layer on which symbol i is formed, e.g. Bas, or a path ending in Num or Den
  /**
   * Because entry i is the right-hand x of symbol i, entry i-1 is its left-hand x and the
   * difference is its width; the midpoint and box methods below all use this.
   */
  public int[] iArrayAccumulatedWidth = new int[AlgebraEditorJPanel.iMaxArraySize];       // accumulated width up to the RHS of symbol i
  public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[AlgebraEditorJPanel.iMaxArraySize]; // baseline and font attributes of symbol i
  public boolean bSelectionOnScreen = false; //true if anything selected, else false.
  private String nsArrayValue = "Nil"; //array value of new symbol to enter, eg SFD.
  private String nsPath = "Bas"; //like sArrayPath
  private int nFontStyle = 0;
  //
  private String nsLastNetPathAlteringButtonPress = "Off";      
  //nsLastNetPathAlteringButtonPress is the last path-altering button press together with its count, eg "Num:3".
  private String nsPath_BeforeUpdate = "Bas"; //nsPath as it was before update_nsPath(..) was called.
  private int nPAButtonCount = 0; //number of path-altering button presses.

  /** Turns a fraction on (inserting an empty fraction at the caret) or off (removing the empty fraction containing the
    * caret, or moving the caret out of the fraction containing it).
    */
  public synchronized void setFractionOn(boolean bHardMouse)
  {
    if(bHardMouse == true){

      Color color_button1stMostRecentColor = AnalyticMath.color_button1stMostRecentColor ;

      //Create the Path names
      String sPath = nsPath;
      // The layer paths are taken from nsPath before update_nsPath runs, so SFD and EFD go on the
      // current layer and the numerator and denominator parts one sub-path deeper.
      String sPathNumerator = addThisButtonDefnToEndOfThisPath(nsPath,"Num");
      String sPathDenominator = addThisButtonDefnToEndOfThisPath(nsPath,"Den");

      //If the previous character is a closing bracket, place the caret at the RHS of that character.
      if(!((nCaret-1)<0)){
        if(isCharAtThisIndexAClosingBracket(nCaret-1)) setCaretNVariablesForThisCharIndex(nCaret-1);
      }
    
      // Post-increment stores the count before the press, so with nPAButtonCount at 3 the value is
      // "Num:3" and the counter becomes 4.
      nsLastNetPathAlteringButtonPress = "Num:"+nPAButtonCount++;
      update_nsPath("NotActingUponASelectionOnScreen");
      update_nBaselineAndFontAttributes(nCaret,nsArrayValue,nsPath,nFontStyle); 
      
      // The StartLink, MiddleLink and EndLink tags group the caret moves, deletion and eight
      // insertions; "Undo" is passed at the start and "RedoAndNorm" at the end.
      setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
      
      // The insert calls below are the variants that skip the positioning arrays, so the arrays
      // are refreshed once here and once after the last insert.
      updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");
      
      
      // Any selection is deleted before the inserts, so the new fraction takes its place at the
      // caret.
      if(bSelectionOnScreen == true){
        delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");    
      }

      //Start of fraction [SFD]
      insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, ' ', "SFD", sPath, color_button1stMostRecentColor,"MiddleLink",true);
      
      // The offsets nCaret+1 to nCaret+5 produce SFD, SND, PNS, END, SDD, PDS, EDD, EFD only if
      // the caret ends just after SND; the last insert argument is true only for SFD and SND.
      setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
      
      //Create NumeratorStart character
      insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, '\n', "SND", sPathNumerator, color_button1stMostRecentColor,"MiddleLink",true);
      
      //Create Numerator PNS character
      insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,' ',"PNS",sPathNumerator, color_button1stMostRecentColor,"MiddleLink",false);
     
      //Create Numerator End
      insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+1,'\n',"END",sPathNumerator, color_button1stMostRecentColor,"MiddleLink",false);
     
      //Create Denominator SDD
      insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+2,'\n',"SDD",sPathDenominator, color_button1stMostRecentColor,"MiddleLink",false);
     
      //Create Denominator PDS
      insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+3,' ',"PDS",sPathDenominator, color_button1stMostRecentColor,"MiddleLink",false);
     
      //Create Denominator EDD
      insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+4,'\n',"EDD",sPathDenominator,color_button1stMostRecentColor,"MiddleLink",false);
     
      //Create ending EFD character ie Fraction End character
      insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret+5,' ',"EFD",sPath,color_button1stMostRecentColor,"MiddleLink",false);
    
                   // Refreshes widths and baselines for all eight new symbols before the caret
                   // variables are recomputed from them.
                   updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
                   setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");
      
      repaint();
      
      setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
    }else if(isCaretInsideAnEmptyFraction()){
        // The Off-Num or Off-Den label records which part the caret was in, with the same
        // post-increment count as above.
        if( isPathWithinANumerator(nsPath) ){   
            nsLastNetPathAlteringButtonPress = "Off-Num:"+nPAButtonCount++;
        }else{
            nsLastNetPathAlteringButtonPress = "Off-Den:"+nPAButtonCount++;
        }
        update_nsPath("NotActingUponASelectionOnScreen");
        update_nBaselineAndFontAttributes(nCaret,nsArrayValue,nsPath,nFontStyle); 
        // The SFD index is looked up after update_nsPath; that method is given no path argument
        // here.
        moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt( getIndexOfSFDOfEmptyFractionContainingCaret() );
        repaint();
        setSaveMenuAndToolbarButtonToEnabledAndStarTitle();  
    }else if(isCaretInsideAFraction()){
        if( isPathWithinANumerator(nsPath) ){   
            nsLastNetPathAlteringButtonPress = "Off-Num:"+nPAButtonCount++;
        }else{
            nsLastNetPathAlteringButtonPress = "Off-Den:"+nPAButtonCount++;
        }
        // update_nsPath replaces nsPath, so the old path is kept to find the fraction the caret
        // was in.
        nsPath_BeforeUpdate = nsPath; //needed below
        update_nsPath("NotActingUponASelectionOnScreen");
        update_nBaselineAndFontAttributes(nCaret,nsArrayValue,nsPath,nFontStyle); 
        // The lookup uses the saved path, since nsPath now names the outer layer.
        int nIndexSFD_ContainingCaret_BeforeUpdate = getIndexOfEFDOfFractionContainingCaretWithThisPath(nsPath_BeforeUpdate); 
        
        setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
        
        // Index plus one is the position just right of that marker.
        setCaretLinkable(nIndexSFD_ContainingCaret_BeforeUpdate+1,nCaret,"MiddleLink");
        
        // Caret variables are taken from the symbol left of the new caret, as in the bracket case
        // above; unlike the other branches, the save-enabling call is not made, since content is
        // unchanged.
        setCaretNVariablesForThisCharIndex_Linkable(nCaret-1,"RedoAndNorm","EndLink");
        repaint();
    }
  }
     
  /**
   * Both wrappers call the same routine, which tells PNS from PDS by the label at iIndex.
   */
  public synchronized void drawNumeratorBoxWithPNSAtThisIndex(int iIndex, Graphics g){drawNumeratorOrDenominatorBoxWithPNSOrPDSAtThisIndex(iIndex, g);}
  public synchronized void drawDenominatorBoxWithPDSAtThisIndex(int iIndex, Graphics g){drawNumeratorOrDenominatorBoxWithPNSOrPDSAtThisIndex(iIndex, g);}
  /**
   * Fills the yellow placeholder box; iIndex must be at least 1 because the box's left edge is the
   * right edge of the preceding symbol.
   */
  public synchronized void drawNumeratorOrDenominatorBoxWithPNSOrPDSAtThisIndex(int iIndex, Graphics g){ 
    Color color_BeforeCall = g.getColor(); //preserve the colour
    g.setColor(Color.yellow);
    int iAscent =  bfaArrayBaselineAndFontAttributes[iIndex].iAscent;
    int iHeight = bfaArrayBaselineAndFontAttributes[iIndex].iHeight;
    int iDescent;
    // Descent is clamped to at least 1 so the PNS box is pushed down and the PDS box trimmed by at
    // least one pixel.
    if(bfaArrayBaselineAndFontAttributes[iIndex].iDescent>=1) iDescent = bfaArrayBaselineAndFontAttributes[iIndex].iDescent;
    else iDescent = 1;
    int iRectBoxLeft = iArrayAccumulatedWidth[iIndex-1];
    // With baseline 100, ascent 20, descent 5 and height 28, the PNS box spans 85 to 108 and the
    // PDS box spans 81 to 103.
    if(sArray[iIndex].equals("PNS")){
      int iRectBoxTop = (bfaArrayBaselineAndFontAttributes[iIndex].iBaseline - iAscent)+iDescent;
      int iRectBoxHeight = iHeight - iDescent;
      g.fillRect(iRectBoxLeft,iRectBoxTop,getWidthOfCharacterAtThisIndex(iIndex),iRectBoxHeight);
    }else{
      int iRectBoxTop = (bfaArrayBaselineAndFontAttributes[iIndex].iBaseline - iAscent)+1;

      int iRectBoxHeight = (iHeight - iDescent) - 1; 
      g.fillRect(iRectBoxLeft,iRectBoxTop,getWidthOfCharacterAtThisIndex(iIndex),iRectBoxHeight);
    }

    // Restores the caller's colour so later glyphs are not painted yellow.
    g.setColor(color_BeforeCall);
  }


  /**
   * Draws the division line when the EFD is painted; the line runs from the right edge of SFD to
   * the widest right edge between them.
   */
  private void ifCharacterAtThisIndexIsAnEFDDrawDivisionLine(int iIndex, Graphics g)
  {
    // if symbol at iIndex is not an end fraction symbol, return
    if(!(sArray[iIndex].equals("EFD"))){
      return;
    }
      
    int iIndexOfCorrespondingSFDForThisEFD = getIndexOfSFDWithEFDAtThisIndex(iIndex);
    int iYPositionOfDivisionLine = getYPositionOfDivisionLineWithSFDAtThisIndex(iIndexOfCorrespondingSFDForThisEFD, g);
    
    int iXPositionOfStartOfDivisionLine = iArrayAccumulatedWidth[iIndexOfCorrespondingSFDForThisEFD];
    int iXPositionOfEndOfDivisionLine;
    
    
    //maximum accumulated width within the fraction
    int iMaximumDenominatorWidth = 0, iEFDIndex = iIndexOfCorrespondingSFDForThisEFD+1;
    int iIndexOfEDD = getIndexOfEDDWithSFDAtThisIndex(iIndexOfCorrespondingSFDForThisEFD);
    for( int i = iEFDIndex+1; i <= iIndexOfEDD-1; ++i){
      if(iArrayAccumulatedWidth[i] > iMaximumDenominatorWidth)
        iMaximumDenominatorWidth = iArrayAccumulatedWidth[i];
    }
    iXPositionOfEndOfDivisionLine = iMaximumDenominatorWidth;

    //thicker division line for larger fonts
    Font fFont = bfaArrayBaselineAndFontAttributes[iIndex].fFont;
    // Line thickness follows the EFD's font size: one pixel up to 30, two pixels (y-1 and y) for
    // 31 to 51, three pixels (y-1 to y+1) above 51.
    if(fFont.getSize() <= 30){
      g.drawLine(iXPositionOfStartOfDivisionLine, iYPositionOfDivisionLine, iXPositionOfEndOfDivisionLine, iYPositionOfDivisionLine);
    }else if(fFont.getSize() >= 31 && fFont.getSize() <= 51){
      g.drawLine(iXPositionOfStartOfDivisionLine, iYPositionOfDivisionLine-1, iXPositionOfEndOfDivisionLine, iYPositionOfDivisionLine-1);
      g.drawLine(iXPositionOfStartOfDivisionLine, iYPositionOfDivisionLine, iXPositionOfEndOfDivisionLine, iYPositionOfDivisionLine);
    }else{
      g.drawLine(iXPositionOfStartOfDivisionLine, iYPositionOfDivisionLine-1, iXPositionOfEndOfDivisionLine, iYPositionOfDivisionLine-1);
      g.drawLine(iXPositionOfStartOfDivisionLine, iYPositionOfDivisionLine, iXPositionOfEndOfDivisionLine, iYPositionOfDivisionLine);
      g.drawLine(iXPositionOfStartOfDivisionLine, iYPositionOfDivisionLine+1, iXPositionOfEndOfDivisionLine, iYPositionOfDivisionLine+1);
    }
  }

  /** Method to Get Top-Left Point of Division Line with EFD at this Index
  */
  private Point getTopLeftPointOfDivLineWithEFDAtThisIndex(int iIndex,Graphics g)
  {
    int iIndexOfCorrespondingSFDForThisEFD = getIndexOfSFDWithEFDAtThisIndex(iIndex);
    int iYPositionOfDivisionLine = getYPositionOfDivisionLineWithSFDAtThisIndex(iIndexOfCorrespondingSFDForThisEFD,g);    
    int iXPositionOfStartOfDivisionLine = iArrayAccumulatedWidth[iIndexOfCorrespondingSFDForThisEFD];
    Point pointTopLeftPointOfDivLineWithEFDAtThisIndex = new Point(iXPositionOfStartOfDivisionLine,iYPositionOfDivisionLine);
    return pointTopLeftPointOfDivLineWithEFDAtThisIndex;
  }
  
  /** Method to Get Top-Right Point of Division Line with EFD at this Index
  */
  private Point getTopRightPointOfDivLineWithEFDAtThisIndex(int iIndex,Graphics g)
  {
    int iIndexOfCorrespondingSFDForThisEFD = getIndexOfSFDWithEFDAtThisIndex(iIndex);
    int iYPositionOfDivisionLine = getYPositionOfDivisionLineWithSFDAtThisIndex(iIndexOfCorrespondingSFDForThisEFD,g);      
    // Uses the same scan as the drawing method, so the right point matches the drawn line's end x.
    int iMaximumDenominatorWidth = 0, iEFDIndex = iIndexOfCorrespondingSFDForThisEFD+1;
    int iIndexOfEDD = getIndexOfEDDWithSFDAtThisIndex(iIndexOfCorrespondingSFDForThisEFD);
    for( int i = iEFDIndex+1; i <= iIndexOfEDD-1; ++i){
      if(iArrayAccumulatedWidth[i] > iMaximumDenominatorWidth)
        iMaximumDenominatorWidth = iArrayAccumulatedWidth[i];
    }
    
    Point pointTopRightPointOfDivLineWithEFDAtThisIndex = new Point(iMaximumDenominatorWidth,iYPositionOfDivisionLine);
    return pointTopRightPointOfDivLineWithEFDAtThisIndex;
  }
    
  /** Method to Get Division Line Space Relative To Size Of This Font
  */
  private int getDivisionLineSpaceRelativeToSizeOfThisFont(Font AnyFont,Graphics g)
  {
    Font fontFormerAndUnmodified = g.getFont();
    g.setFont(AnyFont);
    FontMetrics fontmetricsFormer = g.getFontMetrics();
    int divisionLineSpace = fontmetricsFormer.getAscent()/5;
    // The Graphics font is restored so the measurement leaves no side effect on the caller's
    // drawing.
    g.setFont(fontFormerAndUnmodified);
    return divisionLineSpace;
  }

 /** Identifies whether the symbol at iIndex is embedded within a nested fraction, i.e. whether its path holds more
   * than one Num or Den sub-path in total.
   * @param iIndex the index of the symbol.
   * @return true if the symbol at iIndex is embedded in a nested fraction, else false.
   */
  private boolean isCharAtThisIndexEmbeddedFractional(int iIndex){
    boolean bNumBasOut = false;
    // A null path counts as not embedded; a path with one Num and one Den sub-path totals 2 and
    // counts as embedded.
    if(
        ! (sArrayPath[iIndex] == null) && 
        (getNumberOfThisSubPathDefinitionInThisPath("Num",sArrayPath[iIndex])+getNumberOfThisSubPathDefinitionInThisPath("Den",sArrayPath[iIndex])) > 1
      ){
         bNumBasOut = true;
    }
    return bNumBasOut;
  }

  /** Method to return a {@link Boolean} set to <code>true</code> if <code>nCaret</code> is at a Forbidden Fraction Location, <code>false</code>
    * otherwise.
    */
  public boolean isThis_nCaret_AForbiddenFractionLocation(int nCaret){ 
    if( (nCaret-1 >= 0 && nCaret < iCh && sArray[nCaret-1].equals("SFD") && sArray[nCaret].equals("SND"))||
        (nCaret-1 >= 0 && nCaret < iCh && sArray[nCaret-1].equals("PNS") && sArray[nCaret].equals("END"))||
        (nCaret-1 >= 0 && nCaret < iCh && sArray[nCaret-1].equals("END") && sArray[nCaret].equals("SDD"))||
        (nCaret-1 >= 0 && nCaret < iCh && sArray[nCaret-1].equals("PDS") && sArray[nCaret].equals("EDD"))||
        (nCaret-1 >= 0 && nCaret < iCh && sArray[nCaret-1].equals("EDD") && sArray[nCaret].equals("EFD"))
      ) return true;
    else return false;
  }
  
  /**
   * Returns half the width of a space in the given font, but never less than one line width, which
   * is the screen width divided by 800 and at least 1.
   */
  public int getWidthOfEFDInThisFont(Font font){
    Graphics g = getGraphics();
    Font formerFont = g.getFont();
    g.setFont(font);
    //The width is at least one pixel, so it never rounds down to zero.
    int iLineWidth = Math.max( (AnalyticMath.dimensionScreenSize.width * 1)/(800), 1);
    int iWidthOfSpace = g.getFontMetrics().charWidth(' ');
    iWidthOfSpace = iWidthOfSpace / 2;
    iWidthOfSpace = Math.max(iWidthOfSpace, iLineWidth);
    g.setFont(formerFont);
    // The context came from getGraphics, so it is disposed here after the font is restored.
    g.dispose();
    return iWidthOfSpace;
  }
  
  /** Gets the right hand side of the EFD symbol belonging to the SFD at iIndex.
  * @param iIndex the index of the SFD symbol.
  * @return the accumulated width at the EFD symbol.
  */
  public int getRHSOfEFDWithSFDAtThisIndex(int iIndex){
    int iIndexOfEFD = getIndexOfEFDWithSFDAtThisIndex(iIndex);
    return iArrayAccumulatedWidth[iIndexOfEFD];
  }

  /**
   * Returns the x midpoint of the symbol just left of this fraction's SFD, found via its SND.
   */
  public int getMidpointOfSFDMinusOneWithSNDAtThisIndex(int iIndex){
    int iTemp;
    int iIndexOfSFD = getIndexOfSFDWithSNDAtThisIndex(iIndex);
    if(iIndexOfSFD-1 -1 >= 0){
      int iSymbol0 = iIndexOfSFD - 1;
      // If acc[SFD-2] is 40 and acc[SFD-1] is 50, the midpoint is 45.
      iTemp = iArrayAccumulatedWidth[iSymbol0-1] + (iArrayAccumulatedWidth[iSymbol0] - iArrayAccumulatedWidth[iSymbol0-1])/2;
    }else if(iIndexOfSFD-1 == 0){
      //if iIndexOfSFD-1 = 0, its LHS is 0, and so iArrayAccumulatedWidth[0] is the width of the symbol itself.
      iTemp = iArrayAccumulatedWidth[0] - iArrayAccumulatedWidth[0]/2;
    }else{ //there is no symbol before the SFD
      // SFD at index 0 has nothing to its left, so the left edge 0 is returned.
      iTemp = 0;
    }
    return iTemp;
  }

  /**
   * Same calculation as the SND variant, with the SFD found via its SDD.
   */
  public int getMidpointOfSFDMinusOneWithSDDAtThisIndex(int iIndex){
    int iTemp;
    int iIndexOfSFD = getIndexOfSFDWithSDDAtThisIndex(iIndex);
    if(iIndexOfSFD-1 -1 >= 0){
      int iSymbol0 = iIndexOfSFD - 1;
      iTemp = iArrayAccumulatedWidth[iSymbol0-1] + (iArrayAccumulatedWidth[iSymbol0] - iArrayAccumulatedWidth[iSymbol0-1])/2;
    }else if(iIndexOfSFD-1 == 0){
      //if iIndexOfSFD-1 = 0, its LHS is 0, and so iArrayAccumulatedWidth[0] is the width of the symbol itself.
      iTemp = iArrayAccumulatedWidth[0] - iArrayAccumulatedWidth[0]/2;
    }else{ //there is no symbol before the SFD
      iTemp = 0;
    }
    return iTemp;
  }
  
  /**
   * Returns the midpoint of the symbol right after this fraction's SDD; acc[SDD] is that symbol's
   * left edge, so 60 and 70 give 65.
   */
  public int getMidpointOfSDDPlusOneWithSFDAtThisIndex(int iIndex){
    int iIndexOfSDD = getIndexOfSDDWithSFDAtThisIndex(iIndex);
    int iSymbolOfSDD = iIndexOfSDD;
    int iTemp = iArrayAccumulatedWidth[iSymbolOfSDD] + (iArrayAccumulatedWidth[iSymbolOfSDD+1] - iArrayAccumulatedWidth[iSymbolOfSDD])/2;
    return iTemp;
  }
  
  /** Gets the midpoint of the first symbol right of charIndex, on the present line, whose RHS lies right of the RHS of
  * the symbol at charIndex.
  * @param charIndex the index of the symbol to start from.
  * @return the midpoint, or Integer.MAX_VALUE if there is no such symbol.
  */
  public int getMidpointOfFirstCharWithWidthOnPresentLineThatIsRightOfThisChar(int charIndex){
    // With no symbol after charIndex, MAX_VALUE signals that no target exists.
    if( (charIndex+1) > iCh-1) return Integer.MAX_VALUE;
    
    int iTemp = Integer.MAX_VALUE; //returned if no such symbol is found
    
    int iRHSOfChar = iArrayAccumulatedWidth[charIndex];
    for(int i = charIndex+1; i <= iCh-1; ++i){
      // Scanning stops at an unfilled slot or a line-end marker, so only symbols on the same line
      // are considered.
      if(sArray[i] == null) break;
      if(this.isIndexThatOfACRtOrCRbOrLWpOrLWb(i)) break; //stop at the end of the present line
    
      // Symbols with no path and newline markers are passed over as candidates.
      if(sArrayPath[i] == null) continue;
      if(chArray[i] == '\n') continue;
      if(this.isIndexThatOfACRtOrCRbOrLWpOrLWb(i)) continue;
      // Zero-width symbols whose right edge equals the starting one are skipped; for example, from
      // a right edge of 30, a symbol spanning 30 to 42 gives midpoint 36.
      if(iArrayAccumulatedWidth[i] > iRHSOfChar){
        if(i-1 >= 0){
          iTemp = iArrayAccumulatedWidth[i-1] + (iArrayAccumulatedWidth[i] - iArrayAccumulatedWidth[i-1])/2;
        }else{
          iTemp = iArrayAccumulatedWidth[i]/2;
        }
        break;
      }
    }
    return iTemp;
  }
      
  /** Get the TOP of the Cursor Position Bounds
  */
  public int getCPTopOfCharAtThisIndex(int iIndex){
    // Cursor top is a quarter of the ascent below the glyph top; baseline 100 and ascent 20 give
    // 85.
    return bfaArrayBaselineAndFontAttributes[iIndex].iBaseline-bfaArrayBaselineAndFontAttributes[iIndex].iAscent+(bfaArrayBaselineAndFontAttributes[iIndex].iAscent)/4;
  }

  /** Method to get the top of the character at this index
  */
  public int getTopOfCharAtThisIndex(int iIndex){
    return bfaArrayBaselineAndFontAttributes[iIndex].iBaseline-bfaArrayBaselineAndFontAttributes[iIndex].iAscent;
  }
  
  /** Method to get the bottom of the character at this index
  */
  public int getBottomOfCharAtThisIndex(int iIndex){
    // Top plus full height, so with baseline 100, ascent 20 and height 28 the bottom is 108.
    return (bfaArrayBaselineAndFontAttributes[iIndex].iBaseline-bfaArrayBaselineAndFontAttributes[iIndex].iAscent)+bfaArrayBaselineAndFontAttributes[iIndex].iHeight;
  }

  /** Method to get the top of the SDD at this index.
  */
  public int getTopOfSDDAtThisIndex(int iIndex){
    return bfaArrayBaselineAndFontAttributes[iIndex].iBaseline-bfaArrayBaselineAndFontAttributes[iIndex].iAscent;
  }

  /** Method to get int value of one third the ascent.
  */
  public int getOneThirdTheAscentOfTheSDDAtThisIndex(int iIndex){
    // Integer division truncates, so an ascent of 20 gives 6.
    return (bfaArrayBaselineAndFontAttributes[iIndex].iAscent)/3;
  }

  /** Method to get the baseline of the SND at this index.
  */
  public int getBaselineOfSNDAtThisIndex(int iIndex){
    return bfaArrayBaselineAndFontAttributes[iIndex].iBaseline;
  }

  /** Method to identify whether the numerator with SFD at iIndex is empty. */
  public boolean isNumeratorEmptyWithSFDAtThisIndex(int iIndex)
  {
    boolean bBasOut = false;
    // Requires SFD, SND, PNS, END at iIndex to iIndex+3, with SND and END on one path and SFD on
    // that path minus its last sub-path, so only this fraction's own numerator matches, not a
    // nested one.
    if(
      sArray[iIndex].equals("SFD")          && 
      sArray[iIndex+1].equals("SND")        && 
      sArray[iIndex+2].equals("PNS")        && 
      sArray[iIndex+3].equals("END")        && 
      sArrayPath[iIndex+1].equals(sArrayPath[iIndex+3]) && 
      sArrayPath[iIndex].equals( removeLastSubPathOfThisPath( sArrayPath[iIndex+1] ) ) 
    ){
      bBasOut = true;
    }

    return bBasOut;  
  }

  /**
  * Method to identify whether the numerator in hsel with SFD at iIndex is empty; false if hsel is too small to hold it.
  * Similar to isNumeratorEmptyWithSFDAtThisIndex(int iIndex).
  */
  public boolean isNumeratorEmptyWithSFDAtThisIndexInThisHardSelection(int iIndex, HardSelection hsel)
  {
    boolean bBasOut = false;

    // Four entries from iIndex must exist; with size 4, iIndex 0 passes and iIndex 1 returns
    // false.
    if( iIndex+4 -1 > hsel.getSize()-1 ){
      System.out.println("in: isNumeratorEmptyWithSFDAtThisIndexInThisHardSelection(..); hsel not large enough");
      return bBasOut;
    }  
      
    // Applies the same marker and path test as the on-screen version, using the selection's
    // entries.
    if(
      hsel.get(iIndex).sArrayValue.equals("SFD")      && 
      hsel.get(iIndex+1).sArrayValue.equals("SND")      && 
      hsel.get(iIndex+2).sArrayValue.equals("PNS")      && 
      hsel.get(iIndex+3).sArrayValue.equals("END")      && 
      hsel.get(iIndex+1).sPath.equals(
        hsel.get(iIndex+3).sPath
      ) 
      && 
      hsel.get(iIndex).sPath.equals( removeLastSubPathOfThisPath( hsel.get(iIndex+1).sPath ) ) 
    ){
      bBasOut = true;
    }

    return bBasOut;  
  }
  
  /** Method to identify whether the numerator with EFD at iIndex is empty. */
  public boolean isNumeratorEmptyWithEFDAtThisIndex(int iIndex){
    // Maps the EFD to its SFD and reuses the SFD-based test.
    int iSFDIndex = getIndexOfSFDWithEFDAtThisIndex(iIndex);
    return isNumeratorEmptyWithSFDAtThisIndex(iSFDIndex);
  }

  /** Method to identify whether the denominator with SFD at iIndex is empty. */
  public boolean isDenominatorEmptyWithSFDAtThisIndex(int iIndex){
    int iIndexOfSDD = getIndexOfSDDWithSFDAtThisIndex(iIndex);
    // Requires SDD, PDS, EDD, EFD in order, with SDD and EDD on one path and EFD one sub-path
    // above it, so the denominator holds only its placeholder.
    if(
      sArray[iIndexOfSDD].equals("SDD")        && 
      sArray[iIndexOfSDD+1].equals("PDS")      && 
      sArray[iIndexOfSDD+2].equals("EDD")      && 
      sArrayPath[iIndexOfSDD].equals( sArrayPath[iIndexOfSDD+2] ) && 
      sArray[iIndexOfSDD+3].equals("EFD")      && 
      sArrayPath[iIndexOfSDD+3].equals( removeLastSubPathOfThisPath( sArrayPath[iIndexOfSDD+2] ) )  
    ) return true;
    else return false;
  }
}
