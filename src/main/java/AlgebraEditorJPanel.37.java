/*
 * Decides whether a selected span of an algebra editor line can be offered as a calculation, and
 * formats numeric results for those calculations. The line is held in parallel arrays indexed by
 * character position, with iCh as the used length. The isSelection tests trim a Selection and
 * check its brackets and nesting paths against those arrays. They then split bracket contents into
 * additive Terms and, on success, return an Answer wrapping a CalculationInfo that carries menu
 * text and a method-signature string. The evaluation test instead copies the selection into a
 * HardSelection, substitutes constants and factorials, and simplifies it. A lone numeric result
 * then passes through the formatting helpers, which read the shared static decimal-place limits.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.text.NumberFormat;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable,
                                                           ActionListener,
                                                           MouseMotionListener,
                                                           MouseListener,
                                                           PopupMenuListener,
                                                           KeyListener
{
  // Characters of the edited line and their per-character attributes.

  public int iCh = 0;
  /**
   * The four arrays are parallel: index i holds the character, its string, its nesting path and
   * its color at position i. Only indices below iCh are in use, which is why the exponent scan
   * further down stops at iCh.
   */
  public char[] chArray = new char[AlgebraEditorJPanel.iMaxArraySize];
  public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];
  public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize];
  public Color[] colorArray = new Color[AlgebraEditorJPanel.iMaxArraySize];

  /**
   * These limits are static, so every panel shares them. formatThis_double_ReturnString reads both
   * on each call, so a change takes effect at the next format.
   */
  public static int iMaxNumberOfDecimalPlaces = AlgebraEditorJPanel.iDefaultMaxNumberOfDecimalPlaces;
  public static int iMinNumberOfDecimalPlaces = AlgebraEditorJPanel.iDefaultMinNumberOfDecimalPlaces;



  //*****************************************************************************
  // Tests whether the selection is of the form (a+b)*(c+d), that is two bracketed
  // groups with only spaces and multiplication signs between them, so that the
  // two brackets can be multiplied out.
  //*****************************************************************************
  public Answer isSelectionTwoBracketedTermsMultipliedTogether(Selection sel)
  {
    // First trim away any white space at the beginning or end of sel.

    Selection reducedSel = (Selection)sel.trim();

    // Every test returns an Answer carrying a flag, an optional CalculationInfo and an optional
    // message; a message is given where the user should learn why nothing is offered.
    if (!reducedSel.exists()) return new Answer(false, null, "Not a valid selection for calculation."); // Nothing to do.

    // If at least one opening bracket is present, then every opening bracket
    // has to be matched with a closing bracket.

    if (isAtleastOneBracketPresentInSelection(reducedSel))
    {
      if (!isEveryBracketInThisSelectionClosed(reducedSel)) return new Answer(false, null, "One or more brackets in selection not closed.");
    }


    // The trimmed selection has to start with the first bracket itself. The null message marks a
    // selection that simply is not of this form, as opposed to a malformed one.
    if (!isCharAtThisIndexAnOpeningBracket(reducedSel.startIndex)) return new Answer(false, null, null);
    // The opening bracket's attributes are copied now because its path is the nesting level later
    // used to pick out the additive terms of both groups.
    AChar openingBracket = new AChar((char)chArray[reducedSel.startIndex], (String)sArray[reducedSel.startIndex], (String)sArrayPath[reducedSel.startIndex], (Color)colorArray[reducedSel.startIndex]);

    int openingBracketIndex1 = reducedSel.startIndex;
    // The match is searched only within reducedSel, so -1 means the first group is not closed
    // inside the selection.
    int closingBracketIndex1 = getMatchingBracket(openingBracketIndex1, reducedSel);
    if (closingBracketIndex1 == -1) return new Answer(false, null, "One or more brackets in selection not closed.");

    // Between the first closing bracket and the second opening bracket only spaces
    // and multiplication signs may appear.

    if (closingBracketIndex1 + 1 > reducedSel.endIndex) return new Answer(false, null, null);

    int iOpeningBracket2 = -1;

    boolean isAtleastOneMultSignFound = false;
    // Spaces and multiplication signs after the first group are skipped, the first opening bracket
    // ends the scan as the start of the second group, and any other character refuses the
    // selection. For example, in (a+b) * (c+d) the scan passes the space, the sign and the space,
    // then stops at the second bracket; (a+b)(c+d) stops at once.
    for (int lli=closingBracketIndex1 + 1;lli <= reducedSel.endIndex; lli++)
    {
      if ((chArray[lli] == ' ') ||
          ((isCharAtThisIndexAMultiplicationSign(lli) && (!isAtleastOneMultSignFound)) ))
      {
        // Do nothing.
      }
      else if (isCharAtThisIndexAnOpeningBracket(lli))
      {
        isAtleastOneMultSignFound = true;
        iOpeningBracket2 = lli;
        break;
      }
      else
      {
        return new Answer(false, null, null);
      }
    }

    int closingBracketIndex2 = getMatchingBracket(iOpeningBracket2, reducedSel);
    if (closingBracketIndex2 == -1) return new Answer(false, null, "One or more brackets in selection not closed.");

    // Only spaces may follow the second group inside the selection, so (a+b)(c+d)x is refused
    // rather than multiplying out part of a longer product.
    if (closingBracketIndex2 + 1 <= reducedSel.endIndex)
    {
      for (int llj=closingBracketIndex2 + 1; llj<=reducedSel.endIndex; llj++)
      {
        if (!isCharAtThisIndexAPrintableSpace(llj)) return new Answer(false, null, null);
      }
    }

    // The second bracket must not carry an exponent.

    if (closingBracketIndex2 + 1 <= iCh-1)
    {
      // This check runs past the selection to the end of the line, because a power raised on the
      // second bracket follows it even when it was not selected. Such a power is stored one Exp
      // level deeper than the bracket's own path, so characters with exactly this path belong to
      // it.
      String sExpButtonDefn = addThisButtonDefnToEndOfThisPath(sArrayPath[closingBracketIndex2], "Exp");

      boolean isIndiceInAnExpButtonDefn = false;

      // Leading spaces are skipped and the first non-space character decides. If it carries the
      // Exp path, the selection is refused because multiplying out would drop the power. Otherwise
      // the scan stops and the selection stays valid.
      for (int llk=closingBracketIndex2 + 1;llk<iCh;llk++)
      {
        if ((isCharAtThisIndexAPrintableSpace(llk)) ||
            (sArrayPath[llk].equals(sExpButtonDefn)))
        {
        }
        else
        {
          break;
        }

        if ((!isCharAtThisIndexAPrintableSpace(llk)) &&
            (sArrayPath[llk].equals(sExpButtonDefn)))
        {
          isIndiceInAnExpButtonDefn = true;
          return new Answer(false, null, null);
        }
      }
    }

    // All four brackets must share one path, that is one nesting level, so a bracket inside an
    // exponent or other construct cannot pair with one outside it.
    if (!sArrayPath[openingBracketIndex1].equals(sArrayPath[closingBracketIndex1]))  return new Answer(false, null, null);
    if (!sArrayPath[iOpeningBracket2].equals(sArrayPath[closingBracketIndex2]))  return new Answer(false, null, null);
    if (!sArrayPath[openingBracketIndex1].equals(sArrayPath[iOpeningBracket2]))  return new Answer(false, null, null);

    // Construct s1 and s2.


    Selection s1 = new Selection(openingBracketIndex1+1, closingBracketIndex1-1);
    // The contents run from just inside each bracket; for () the start passes the end, so the
    // selection does not exist and empty brackets are reported.
    if (!s1.exists()) return new Answer(false, null, "Empty brackets.");

    Selection s2 = new Selection(iOpeningBracket2+1, closingBracketIndex2-1);
    if (!s2.exists()) return new Answer(false, null, "Empty brackets.");

    // Brackets holding only spaces, as in (  )(c+d), exist as selections but have nothing to
    // multiply.
    if (isSelectionAllSpaces(s1)) return new Answer(false, null, "Nothing but spaces between first set of brackets.");
    if (isSelectionAllSpaces(s2)) return new Answer(false, null, "Nothing but spaces between second set of brackets.");

    Term[] additiveTerm1 = null;
    Term[] additiveTerm2 = null;

    try
    {
      // Both groups are split at the first bracket's path, which is valid because the path checks
      // above made all four brackets equal. The exception's text becomes the Answer's message.
      additiveTerm1 = getOutermostAdditiveTermsInThisSelectionWithThisPath(s1, openingBracket.sPath);
      additiveTerm2 = getOutermostAdditiveTermsInThisSelectionWithThisPath(s2, openingBracket.sPath);
    }
    catch (NonExistentTermObjectException e)
    {
      return new Answer(false, null, "" + e);
    }

    // Slot five is left null; the two term arrays and the first bracket's attributes are what this
    // calculation passes on.
    CalculationInfo calcInfo = new CalculationInfo(" Multiply the two brackets    (click here)",     //  1 local name of calculation
                                                   "public Answer isSelectionTwoBracketedTermsMultipliedTogether(Selection sel)",   //  2 remote name of calculation
                                                   additiveTerm1,                                    //  3 additive terms for the FIRST set of brackets
                                                   additiveTerm2,                                    //  4 additive terms for the SECOND set of brackets
                                                   null,
                                                   openingBracket);                                  //  6 first opening bracket

    // Clearing the locals does not affect calcInfo, which already holds references to the arrays.
    additiveTerm1 = null;
    additiveTerm2 = null;


    return new Answer(true, calcInfo, null);

  } // END - isSelectionTwoBracketedTermsMultipliedTogether.





  /**
   * The method <code>isSelectionSinAPlusB</code> tests whether the selected
   * text is of the form sin(a+b) or sin(a-b), where a and b can be anything,
   * so that it can be expanded to sin(a)cos(b)+cos(a)sin(b) or sin(a)cos(b)-cos(a)sin(b).
   * It returns an <code>Answer</code> object.
   *
   * @param	sel   a <code>Selection</code> object
   * @return    an <code>Answer</code> object
   */
  public Answer isSelectionSinAPlusB(Selection sel)
  {
    // First trim away any white space at the beginning or end of sel.

    Selection reducedSel = (Selection)sel.trim();

    if (!reducedSel.exists()) return new Answer(false, null, "Not a valid selection for calculation."); // Nothing to do.


    boolean isSinFunctionDetected = false;
    AChar functionOpeningBracket = null;

    // Only the first four characters are compared, case-sensitively, so SIN( or sin ( with a space
    // is not recognised; any of the three bracket kinds may follow sin.
    if (isSelectionCharSequenceEqualToThisCaseSensitiveString(new Selection(reducedSel.startIndex, reducedSel.startIndex + 3), "sin("))
    {
      // The attributes of the bracket at offset 3 are kept for its path, which selects the terms
      // lying directly inside the function brackets.
      functionOpeningBracket = new AChar((char)chArray[reducedSel.startIndex + 3], (String)sArray[reducedSel.startIndex + 3], (String)sArrayPath[reducedSel.startIndex + 3], (Color)colorArray[reducedSel.startIndex + 3]);
      isSinFunctionDetected = true;
    }
    else if (isSelectionCharSequenceEqualToThisCaseSensitiveString(new Selection(reducedSel.startIndex, reducedSel.startIndex + 3), "sin["))
    {
      functionOpeningBracket = new AChar((char)chArray[reducedSel.startIndex + 3], (String)sArray[reducedSel.startIndex + 3], (String)sArrayPath[reducedSel.startIndex + 3], (Color)colorArray[reducedSel.startIndex + 3]);
      isSinFunctionDetected = true;
    }
    else if (isSelectionCharSequenceEqualToThisCaseSensitiveString(new Selection(reducedSel.startIndex, reducedSel.startIndex + 3), "sin{"))
    {
      functionOpeningBracket = new AChar((char)chArray[reducedSel.startIndex + 3], (String)sArray[reducedSel.startIndex + 3], (String)sArrayPath[reducedSel.startIndex + 3], (Color)colorArray[reducedSel.startIndex + 3]);
      isSinFunctionDetected = true;
    }

    if (!isSinFunctionDetected) return new Answer(false, null, "Not a valid selection for calculation.");

    // Offset 3 is the bracket after the three letters; for sin(x+2) starting at index 0 it is
    // index 3.
    int iFunctionOpeningBracketPosition = reducedSel.startIndex + 3;

    int iFunctionClosingBracketPosition = getMatchingBracket(iFunctionOpeningBracketPosition, reducedSel);

    if (iFunctionClosingBracketPosition == -1) return new Answer(false, null, "One or more brackets in selection not closed.");

    // The function's closing bracket must end the selection, so sin(a+b)c or sin(a+b)+1 is
    // refused. For sin(x+2) at index 0 the match is 7, equal to endIndex.
    if (iFunctionClosingBracketPosition != reducedSel.endIndex) return new Answer(false, null, "Must be of form: sin(a+b) or sin(a-b).");

    // For that example s covers indices 4 to 6, the text x+2.
    Selection s = new Selection(iFunctionOpeningBracketPosition+1, iFunctionClosingBracketPosition-1);

    if (!s.exists())
    {
      return new Answer(false, null, "Empty brackets.");
    }

    if (isSelectionAllSpaces(s))
    {
      return new Answer(false, null, "Nothing but spaces between function brackets.");
    }

    Term[] additiveTerm = null;

    try
    {
      additiveTerm = getOutermostAdditiveTermsInThisSelectionWithThisPath(s, functionOpeningBracket.sPath);

    }
    catch (NonExistentTermObjectException e)
    {
      return new Answer(false, null, "" + e);
    }

    // Exactly two additive terms are required. sin(a+b+c) gives three and sin(a) gives one, and
    // both are refused.
    if (!(additiveTerm.length == 2)) return new Answer(false, null, "Not a valid selection for calculation.");

    String sName = null;

    // Only the second term's sign chooses the wording. Plus Operator gives the plus expansion, and
    // any other sign, as for x-2, gives the minus expansion.
    if (additiveTerm[1].sign.equals("Plus Operator")) sName = " sin(a+b) -> sin(a)cos(b)+cos(a)sin(b)    (click here)";
    else sName = " sin(a-b) -> sin(a)cos(b)-cos(a)sin(b)    (click here)";


    // Slots four and five are left null because there is only one group of terms.
    CalculationInfo calcInfo = new CalculationInfo(sName,                                             //  1 local name of calculation
                                                   "public Answer isSelectionSinAPlusB(Selection sel)", //  2 remote name of calculation
                                                   additiveTerm,                                      //  3 additive terms inside the function brackets
                                                   null,
                                                   null,
                                                   functionOpeningBracket);                           //  6 function opening bracket


    additiveTerm = null;



    return new Answer(true, calcInfo, null);

  } // END - isSelectionSinAPlusB.





  /**
   * The method <code>isSelectionCosAPlusB</code> tests whether the selected
   * text is of the form cos(a+b) or cos(a-b), where a and b can be anything,
   * so that it can be expanded to cos(a)cos(b)-sin(a)sin(b) or cos(a)cos(b)+sin(a)sin(b).
   * It returns an <code>Answer</code> object.
   *
   * @param	sel   a <code>Selection</code> object
   * @return    an <code>Answer</code> object
   */
  public Answer isSelectionCosAPlusB(Selection sel)
  {
    // First trim away any white space at the beginning or end of sel.

    Selection reducedSel = (Selection)sel.trim();

    if (!reducedSel.exists()) return new Answer(false, null, "Not a valid selection for calculation."); // Nothing to do.


    boolean isCosFunctionDetected = false;
    AChar functionOpeningBracket = null;

    // Recognition works as in the sine test, with cos in place of sin and the bracket again at
    // offset 3.
    if (isSelectionCharSequenceEqualToThisCaseSensitiveString(new Selection(reducedSel.startIndex, reducedSel.startIndex + 3), "cos("))
    {
      functionOpeningBracket = new AChar((char)chArray[reducedSel.startIndex + 3], (String)sArray[reducedSel.startIndex + 3], (String)sArrayPath[reducedSel.startIndex + 3], (Color)colorArray[reducedSel.startIndex + 3]);
      isCosFunctionDetected = true;
    }
    else if (isSelectionCharSequenceEqualToThisCaseSensitiveString(new Selection(reducedSel.startIndex, reducedSel.startIndex + 3), "cos["))
    {
      functionOpeningBracket = new AChar((char)chArray[reducedSel.startIndex + 3], (String)sArray[reducedSel.startIndex + 3], (String)sArrayPath[reducedSel.startIndex + 3], (Color)colorArray[reducedSel.startIndex + 3]);
      isCosFunctionDetected = true;
    }
    else if (isSelectionCharSequenceEqualToThisCaseSensitiveString(new Selection(reducedSel.startIndex, reducedSel.startIndex + 3), "cos{"))
    {
      functionOpeningBracket = new AChar((char)chArray[reducedSel.startIndex + 3], (String)sArray[reducedSel.startIndex + 3], (String)sArrayPath[reducedSel.startIndex + 3], (Color)colorArray[reducedSel.startIndex + 3]);
      isCosFunctionDetected = true;
    }

    if (!isCosFunctionDetected) return new Answer(false, null, "Not a valid selection for calculation.");

    int iFunctionOpeningBracketPosition = reducedSel.startIndex + 3;

    int iFunctionClosingBracketPosition = getMatchingBracket(iFunctionOpeningBracketPosition, reducedSel);

    if (iFunctionClosingBracketPosition == -1) return new Answer(false, null, "One or more brackets in selection not closed.");

    if (iFunctionClosingBracketPosition != reducedSel.endIndex) return new Answer(false, null, "Must be of form: cos(a+b) or cos(a-b).");

    Selection s = new Selection(iFunctionOpeningBracketPosition+1, iFunctionClosingBracketPosition-1);

    if (!s.exists())
    {
      return new Answer(false, null, "Empty brackets.");
    }

    if (isSelectionAllSpaces(s))
    {
      return new Answer(false, null, "Nothing but spaces between function brackets.");
    }

    Term[] additiveTerm = null;

    try
    {
      additiveTerm = getOutermostAdditiveTermsInThisSelectionWithThisPath(s, functionOpeningBracket.sPath);

    }
    catch (NonExistentTermObjectException e)
    {
      return new Answer(false, null, "" + e);
    }

    // As for the sine, exactly two additive terms are accepted.
    if (!(additiveTerm.length == 2)) return new Answer(false, null, "Not a valid selection for calculation.");

    String sName = null;

    // The sign flips relative to the sine case. A second term with Plus Operator gives
    // cos(a)cos(b)-sin(a)sin(b), and any other sign gives the plus form.
    if (additiveTerm[1].sign.equals("Plus Operator")) sName = " cos(a+b) -> cos(a)cos(b)-sin(a)sin(b)    (click here)";
    else sName = " cos(a-b) -> cos(a)cos(b)+sin(a)sin(b)    (click here)";


    CalculationInfo calcInfo = new CalculationInfo(sName,                                             //  1 local name of calculation
                                                   "public Answer isSelectionCosAPlusB(Selection sel)", //  2 remote name of calculation
                                                   additiveTerm,                                      //  3 additive terms inside the function brackets
                                                   null,
                                                   null,
                                                   functionOpeningBracket);                           //  6 function opening bracket


    additiveTerm = null;



    return new Answer(true, calcInfo, null);

  } // END - isSelectionCosAPlusB.






  /**
   * The method <code>isSelectionCapableOfBeingSimplifiedViaBasicAlgebraAndFunctionEvaluation</code> tests whether the
   * selected text can be evaluated via basic algebra and function evaluation and returns an <code>Answer</code> object.
   *
   * @param	sel   a <code>Selection</code> object
   * @return    an <code>Answer</code> object
   */
  public Answer isSelectionCapableOfBeingSimplifiedViaBasicAlgebraAndFunctionEvaluation(Selection sel)
  {
    // The clone is trimmed only to test that something is selected; the substitutions below work
    // on the untrimmed sel.
    Selection reducedSel = (Selection)sel.clone();

    reducedSel = (Selection)reducedSel.trim();
    if (!reducedSel.exists()) return new Answer(false, null, "Not a valid selection for calculation."); // Nothing to do.

    HardSelection hsltp = new HardSelection(sel);
    // Constants and factorials are replaced by numbers first, so the simplifier meets numeric
    // values. Each step returns the HardSelection to use next.
    hsltp = replaceAllLowerCasePiAndECharactersWithTheirNumericalEquivalentEnclosedInCurlyBracesInThisHardSelection(hsltp);
    hsltp = replaceAllFactorialProductsWithTheirNumericalEquivalentEnclosedInRoundBracketsInThisHardSelection(hsltp);

    // The copy taken after substitution but before simplification becomes the left-hand side,
    // pairing the substituted input with its result.
    HardSelection leftHandSide = (HardSelection)hsltp.clone();

    // A null result means the text could not be simplified, which is reported as an invalid
    // selection.
    HardSelection rightHandSide  = simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser(hsltp, "ForEditorOutput", null);

    if (rightHandSide == null) return new Answer(false, null, "Not a valid selection for calculation.");

    // Java's E notation in the result is converted to the program's notation first. Then a result
    // that is a single number, bracketed or not, has its mantissa reformatted to the current
    // decimal-place limits.
    rightHandSide  = convertAll_doubles_InJavaScientificNotationToProgramScientificNotationinThisHardSelection(rightHandSide);
    rightHandSide  = ifThisHardSelectionRepresentsAnAnalyticMathDoublePossiblyEnclosedWithinBracketsThenFormatIt(rightHandSide);

    if (rightHandSide == null) return new Answer(false, null, "Not a valid selection for calculation.");
    // Both a null and a non-existent result are refused with the same message.
    if (!rightHandSide.exists()) return new Answer(false, null, "Not a valid selection for calculation.");

    String sName = "Evaluate Selected Expression (Basic Algebra and Function Evaluation)  (click here)";
    String sAddress = "public Answer isSelectionCapableOfBeingSimplifiedViaBasicAlgebraAndFunctionEvaluation(Selection sel)";

    HardTerm ht1 = new HardTerm(leftHandSide);
    HardTerm ht2 = new HardTerm(rightHandSide);



    // Slots three and four are left null; the two sides travel as HardTerms in slots five and six.
    CalculationInfo calcInfo = new CalculationInfo(sName,                        //  1 local name of calculation
                                                   sAddress,                     //  2 remote name of calculation
                                                   null,
                                                   null,
                                                   ht1,                          //  5 left Hand Side
                                                   ht2);                         //  6 right Hand Side

    return new Answer(true, calcInfo, null);
  } // END - isSelectionCapableOfBeingSimplifiedViaBasicAlgebraAndFunctionEvaluation.





  /**
   * <code>ifThisHardSelectionRepresentsAnAnalyticMathDoublePossiblyEnclosedWithinBracketsThenFormatIt</code>
   * returns sel3 unchanged, unless the trimmed sel3 represents an Analytic Math double, possibly enclosed
   * within brackets. In that case the number is rebuilt in program scientific notation with its mantissa
   * formatted by <code>formatThis_double_ReturnString</code>.
   *
   * @param      sel3 the HardSelection to test.
   * @return     the rebuilt number, or sel3 if it doesn't represent an Analytic Math double.
   **/
  private HardSelection ifThisHardSelectionRepresentsAnAnalyticMathDoublePossiblyEnclosedWithinBracketsThenFormatIt(HardSelection sel3)
  {
    // First trim away any white space at the beginning or end of sel3.

    HardSelection reducedSel3 = (HardSelection)sel3.trim();

    double dValue = 0D;

    // This is set to 1 when the number was found inside brackets, and it decides the last argument
    // passed to the constructor below.
    int iEnclosedWithinBrackets = 0;

    // The bracketed form is tested first, so (2.5) is handled as a bracketed number. Its inner
    // content must pass both the helper's Java-double test and the Analytic Math double test here.
    if (((isThisHardSelectionASingleNumberEnclosedWithinBrackets(reducedSel3) != null) &&
         (isThisHardSelectionASingleNumberEnclosedWithinBrackets(reducedSel3).isHardSelectionAnAnalyticMathDouble() != null)) ||

          (reducedSel3.isHardSelectionAnAnalyticMathDouble() != null)

        )
    {
      // reducedSel3 represents an Analytic Math double.

      MantissaAndExponent MantissaAndExponent = null;

      HardSelection sel = null;

      if ((isThisHardSelectionASingleNumberEnclosedWithinBrackets(reducedSel3) != null) &&
          (isThisHardSelectionASingleNumberEnclosedWithinBrackets(reducedSel3).isHardSelectionAnAnalyticMathDouble() != null))
      {
        sel = isThisHardSelectionASingleNumberEnclosedWithinBrackets(reducedSel3);
        // Here sel is the inner number without its brackets, so sel.get(0) below is the number's
        // first character rather than the bracket.
        MantissaAndExponent = (MantissaAndExponent)sel.isHardSelectionAnAnalyticMathDouble();
        iEnclosedWithinBrackets = 1;
      }
      else
      {
        sel = (HardSelection)reducedSel3.clone();
        MantissaAndExponent = (MantissaAndExponent)sel.isHardSelectionAnAnalyticMathDouble();
      }


      String sMantissa = (String)MantissaAndExponent.sMantissa;
      String sExponent = (String)MantissaAndExponent.sExponent;

      try
      {
        dValue = Double.parseDouble(sMantissa.trim());
      }
      catch (NumberFormatException a) // Should never get here.
      {

      }

      // Example with a maximum of 4 and a minimum of 2 decimal places: mantissa 3.14159 becomes
      // 3.1416 and 2.5 becomes 2.50. The exponent text is kept as it was.
      String sMantissaThatIsDecimalFormat = formatThis_double_ReturnString(dValue);

      // A small negative mantissa can round to a negative zero such as -0.0000; removing the first
      // character leaves 0.0000.
      if (isThisStringNumberEqualToMinusZero(sMantissaThatIsDecimalFormat))     // Strip off minus sign from negative zero.
      {
        sMantissaThatIsDecimalFormat = (String)sMantissaThatIsDecimalFormat.substring(1);
      }

      MantissaAndExponent = (MantissaAndExponent)new MantissaAndExponent(sMantissaThatIsDecimalFormat, sExponent);

      if (iEnclosedWithinBrackets == 1)
      {
        HardSelection finalAnswer = null;

        // The rebuilt number takes its path and color from the number's own first character. The
        // true here and the false below record whether the number was bracketed.
        finalAnswer = constructAHardSelectionRepresentingANumberInProgramScentificNotationFromThisMantissaAndExponentWithTheMantissaHavingTheseACharAttributes(MantissaAndExponent,
                                                                                                                                          sel.get(0).sPath,
                                                                                                                                          sel.get(0).color,
                                                                                                                                          true);
        return finalAnswer;
      }
      else
      {
        HardSelection finalAnswer = null;

        finalAnswer = constructAHardSelectionRepresentingANumberInProgramScentificNotationFromThisMantissaAndExponentWithTheMantissaHavingTheseACharAttributes(MantissaAndExponent,
                                                                                                                                          sel.get(0).sPath,
                                                                                                                                          sel.get(0).color,
                                                                                                                                          false);
        return finalAnswer;
      }
    }

    // Anything that is not a single number is returned as the original, untrimmed sel3.
    return sel3;

  } // END - ifThisHardSelectionRepresentsAnAnalyticMathDoublePossiblyEnclosedWithinBracketsThenFormatIt.



  /**
   * <code>isThisHardSelectionASingleNumberEnclosedWithinBrackets</code> returns
   * the trimmed content between the brackets if sel represents a single number enclosed
   * within brackets. Otherwise this method returns a null.
   *
   *
   * @param      sel the HardSelection to test.
   * @return     the number between the brackets, or null.
   **/
  public HardSelection isThisHardSelectionASingleNumberEnclosedWithinBrackets(HardSelection sel)
  {
    // Trimming first means that surrounding spaces, as in " (3) ", do not stop the bracket test.
    HardSelection reducedSel = (HardSelection)sel.trim();

      // The first character of reducedSel has to be an opening bracket.

      if (
          (
           (reducedSel.get(0).chChar != '(') &&
           (reducedSel.get(0).chChar != '[') &&
           (reducedSel.get(0).chChar != '{')
          )
         )
      {
        return null;
      }

      int iOpeningBracket = 0;

      // The bracket at index 0 is matched within the trimmed selection; -1 means it is never
      // closed.
      int iClosingBracket = UtilsForAlgEdit.getMatchingBracketInHardSelection(iOpeningBracket, reducedSel);


      if (iClosingBracket == -1) return null;

      // Requiring the match to be the last character refuses (2)(3) and (2)+1, where the first
      // bracket closes early.
      if (iClosingBracket != reducedSel.getSize()-1) return null; // The matching closing bracket has to be the last character.

      // A closing index below 2 can only be 1, that is (), with nothing inside. For (3) the index
      // is 2 and the content is index 1.
      if (iClosingBracket < iOpeningBracket + 2) return null; // No content between brackets.

      // The inner text is trimmed, so ( 3 ) yields 3. If only spaces were inside, the result no
      // longer exists and null is returned.
      HardSelection s = (HardSelection)reducedSel.getSubHardSelection(iOpeningBracket+1, iClosingBracket-1).trim();

      if (!s.exists()) return null;

      // The content must parse as a Java double, so an expression such as (2+3) or a nested
      // bracket gives null.
      if (s.isHardSelectionAJavaDouble() != null)
      {
        return s;
      }

    return null;
  } // END - isThisHardSelectionASingleNumberEnclosedWithinBrackets.



  /**
   * <code>isThisHardSelectionASingleNumberNOTEnclosedWithinBrackets</code> returns
   * the trimmed sel if it represents a single number NOT enclosed within brackets.
   * Otherwise this method returns a null.
   *
   *
   * @param      sel the HardSelection to test.
   * @return     the trimmed sel if it represents a single number NOT enclosed within brackets, otherwise null.
   **/
  public HardSelection isThisHardSelectionASingleNumberNOTEnclosedWithinBrackets(HardSelection sel)
  {
    HardSelection reducedSel = (HardSelection)sel.trim();

      // This first-character test refuses text that starts with anything other than a digit, a
      // decimal point or a minus sign, including an opening bracket, before the full parse.
      if (!MMath.isThisCharANumericalDigitFrom0To9OrDecimalPointOrMinusSign(reducedSel.get(0).chChar)) return null;

      // The whole trimmed text must then parse as a Java double; the trimmed copy, not sel, is
      // returned.
      if (reducedSel.isHardSelectionAJavaDouble() != null)
      {
        return reducedSel;
      }

    return null;
  } // END - isThisHardSelectionASingleNumberNOTEnclosedWithinBrackets.




  // Specialized method for this class.

  /*****************************************************************************************
   *
   * <code>formatThis_double_ReturnString</code> formats this double d in decimal format,
   * with the number of decimal places limited by iMaxNumberOfDecimalPlaces and
   * iMinNumberOfDecimalPlaces.
   *
   * @param      double d.
   * @return     String representing double d.
   *******************************************************************************************/
  private String formatThis_double_ReturnString(double d)
  {
    // getNumberInstance follows the default locale, so the decimal separator matches the user's
    // locale. Rounding is half-even.
    NumberFormat nf = NumberFormat.getNumberInstance();

    // Set maximum number of places after the decimal point.

    int iMaxDecimalPlaces = iMaxNumberOfDecimalPlaces;

    // Digits beyond the maximum are rounded off; with a maximum of 4, 3.14159 gives 3.1416.
    nf.setMaximumFractionDigits(iMaxDecimalPlaces);


    // Set minimum number of places after the decimal point.

    int iMinimumDecimalPlaces = iMinNumberOfDecimalPlaces;

    // The minimum is set after the maximum because NumberFormat raises the maximum when a larger
    // minimum is set, so the minimum wins if the two limits cross. With a minimum of 2, 2.5 gives
    // 2.50.
    nf.setMinimumFractionDigits(iMinimumDecimalPlaces);

    // Make sure that just 12345.0000 doesn't come out as 12,345.0000

    nf.setGroupingUsed(false);

    return nf.format(d);
  } // END - formatThis_double_ReturnString.




  // Specialized method for this class.

  /*****************************************************************************************
   *
   * <code>formatTo14DecimalPlaces_ReturnString</code> formats this double d in decimal format,
   * with at most 14 decimal places and at least iMinNumberOfDecimalPlaces.
   *
   * @param      double d.
   * @return     String representing double d.
   *******************************************************************************************/
  private String formatTo14DecimalPlaces_ReturnString(double d)
  {
    NumberFormat nf = NumberFormat.getNumberInstance();

    // Set maximum number of places after the decimal point.

    int iMaxDecimalPlaces = 14;

    // The maximum is fixed at 14 whatever iMaxNumberOfDecimalPlaces holds; 1.0/3 gives
    // 0.33333333333333.
    nf.setMaximumFractionDigits(iMaxDecimalPlaces);

    // Set minimum number of places after the decimal point.

    int iMinimumDecimalPlaces = iMinNumberOfDecimalPlaces;

    // Only the minimum follows the shared setting, and a minimum above 14 would raise the maximum
    // along with it.
    nf.setMinimumFractionDigits(iMinimumDecimalPlaces);

    // Make sure that just 12345.0000 doesn't come out as 12,345.0000

    nf.setGroupingUsed(false);

    return nf.format(d);
  } // END - formatTo14DecimalPlaces_ReturnString.




  // Specialized method for this class.

  /*****************************************************************************************
   *
   * <code>formatTheMantissaOfThis_double_To14DecimalPlaces</code> formats this double d
   * to at most 14 decimal places. If the double is in E format then only the mantissa is
   * so formatted. If parsing fails, d is returned unchanged.
   *
   * @param      double d.
   * @return     double d with its mantissa limited to 14 decimal places.
   *******************************************************************************************/
  private double formatTheMantissaOfThis_double_To14DecimalPlaces(double d)
  {
    // Unlike the two String formatters, no minimum is set here, so trailing zeros are dropped and
    // the result is turned back into a double.
    NumberFormat nf = NumberFormat.getNumberInstance();

    // Set maximum number of places after the decimal point.

    int iMaxDecimalPlaces = 14;

    nf.setMaximumFractionDigits(iMaxDecimalPlaces);

    // Make sure that just 12345.0000 doesn't come out as 12,345.0000

    nf.setGroupingUsed(false);

    double returnValue = d;

    // Double.toString uses E notation for magnitudes of 10^7 and above or below 10^-3, so the
    // presence of E tells which branch applies.
    String dString = "" + d;

    int eIndex = dString.indexOf('E');

    // Check to see if d was in decimal format.

    if (eIndex == -1) // dString was indeed in decimal format.
    {
      // Example: 0.1+0.2, printed as 0.30000000000000004, formats to 0.3 and parses back to that
      // double.
      String formattedDecimalRepresentation = (String)nf.format(d);

      try
      {
        double formattedvalue_d = Double.parseDouble(formattedDecimalRepresentation);

        return formattedvalue_d;
      }
      catch (NumberFormatException f) // Should never get here.
      {
        return d;
      }
    }
    else // dString was not in decimal format, but rather E format.
    {
      // The text is split at E, so 1.2345678901234567E8 gives mantissa 1.2345678901234567 and
      // exponent 8. A negative exponent keeps its minus sign, as in -5 from 1.0E-5.
      String mantissaDString = dString.substring(0, eIndex);
      String exponentDString = dString.substring(eIndex+1);

      double md = d;

      try
      {
        md = Double.parseDouble(mantissaDString);
      }
      catch (NumberFormatException f) // Should never get here.
      {
        return d;
      }

      String formattedmantissaDString = null;
      formattedmantissaDString = (String)nf.format(md);

      // Rounding only the mantissa limits the digits after its point whatever the exponent; the
      // example becomes 1.23456789012346E8 before it is parsed.
      String formattedDecimalRepresentation = formattedmantissaDString + "E" + exponentDString;

      try
      {
        double formattedvalue_d = Double.parseDouble(formattedDecimalRepresentation);

        return formattedvalue_d;
      }
      catch (NumberFormatException f) // Should never get here.
      {
        // Any parse failure in either branch falls back to returning d unchanged.
        return d;
      }
    }

  } // END - formatTheMantissaOfThis_double_To14DecimalPlaces.



} // END - public class AlgebraEditorJPanel.
