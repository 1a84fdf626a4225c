/*
 * Prepares an expression typed in the editor for plotting. It first checks the expression's shape,
 * then rewrites it so that chosen sub-expressions become the three-character placeholders $a$
 * through $h$. Malformed input is rejected with a PlotInformation that carries only a message.
 * Otherwise a first pass swaps each occurrence of a caller-supplied known data set for a fresh
 * placeholder. An optional second pass then swaps each remaining free symbol, with all of its
 * occurrences at once, for a single placeholder. Both passes read the horizontal- and
 * vertical-axis variables of the selected plot tab through AnalyticMath.plotJPanel and use the
 * helper methods below to step over them; placeholder names and the association array are shared
 * by the passes, so together they hold at most eight entries.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener,
		MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {

  // Checks the expression to be plotted and replaces known data sets and unknown parameters
  // by the string parameters $a$ through $h$ (at most 8), recording each replacement.
  public PlotInformation createPlotInformationForThisHardSelection_MargeParserFirstAspect(HardSelection hardSelection,
                                                                                          HardSelection[] hardSelectionsKnownDataSets,
                                                                                          boolean skipSecondPass,
                                                                                          HardSelection[] exclusionHardSelections) {

    HardSelection originalHardSelection = (HardSelection) (hardSelection.clone());

    // A result of -1 means there is no equal sign, which selects the single-expression branch
    // below. Any other value splits the input into a left side and a right side around that index.
    int indexOfEqualSign = hardSelection.getFirstIndexOf('=');

    // The vertical variable is kept in a local because the no-equal-sign branch below searches the
    // expression for it.
    HardSelection verticalAxisVariable = AnalyticMath.plotJPanel.get_hselVerticalAxisVariable_PlotN_ForSelectedTab();
    verticalAxisVariable.trim().toBaseline();
    AnalyticMath.plotJPanel.get_hselHorizontalAxisVariable_PlotN_ForSelectedTab().trim().toBaseline();

    if (indexOfEqualSign != -1) {
      // A one-character selection holding just the equal sign, kept so that its sPath can be
      // compared with the characters beside it.
      HardSelection equalSignHardSelection = hardSelection.getSubHardSelection(indexOfEqualSign, indexOfEqualSign);

      if (indexOfEqualSign == 0) {
        return new PlotInformation(null, null, null, "No expression to left of equal sign.");
      }

      if (hardSelection.getSize() == 0) {
        return new PlotInformation(null, null, null, "No expression to plot.");
      }

      // An equal sign in the last position leaves nothing on the right. For example, in a size-4
      // input the sign at index 3 triggers this return.
      if (hardSelection.getSize() - 1 >= 0 &&
              indexOfEqualSign == hardSelection.getSize() - 1) {
        return new PlotInformation(null, null, null, "No expression to the right of the equal sign.");
      }

      // Both sides exclude the sign itself. For 'y=2x' with the sign at index 1, left is index 0
      // and right is indexes 2 to 3, and each side is then trimmed.
      HardSelection expressionToPlotLeft = hardSelection.getSubHardSelection(0, indexOfEqualSign - 1).trim();
      HardSelection expressionToPlotRight = hardSelection.getSubHardSelection(indexOfEqualSign + 1, hardSelection.getSize() - 1).trim();

      if (expressionToPlotLeft.exists() == false) {
        return new PlotInformation(null, null, null, "No valid expression found to left of equal sign.");
      }

      if (expressionToPlotRight.exists() == false) {
        return new PlotInformation(null, null, null, "No valid expression found to the right of equal sign.");
      }

      // The last character of the left side and the first character of the right side must both
      // carry the same sPath as the equal sign. Any difference means the sign is not placed at the
      // same path as the expression around it, and the layout is rejected.
      if (equalSignHardSelection.exists() == false ||
              expressionToPlotLeft.exists() == false ||
              expressionToPlotLeft.getSize() - 1 < 0 ||
              equalSignHardSelection.get(0).sPath.equals(expressionToPlotLeft.get(expressionToPlotLeft.getSize() - 1).sPath) == false ||
              equalSignHardSelection.exists() == false ||
              expressionToPlotRight.exists() == false ||
              expressionToPlotLeft.getSize() - 1 < 0 ||
              equalSignHardSelection.get(0).sPath.equals(expressionToPlotRight.get(0).sPath) == false) {
        return new PlotInformation(null, null, null, "The equal sign and the expression to its\n" +
                "left and/or right are positioned incorrectly.");
      }

      // A second '=' on either side is rejected, so at most one relation reaches the passes below.
      if (expressionToPlotLeft.getFirstIndexOf('=') != -1 || expressionToPlotRight.getFirstIndexOf('=') != -1) {
        return new PlotInformation(null, null, null, "Mulitiple equal signs were found.");
      }
    }
    else {
      // Without an equal sign the whole trimmed input is the expression. It may not contain the
      // vertical-axis variable, because that variable without a relation is reported as an error.
      HardSelection hardSelectionTrimmed = hardSelection.trim();

      if (hardSelectionTrimmed.exists() == false) {
        return new PlotInformation(null, null, null, "No valid expression was found.");
      }

      if(hardSelectionTrimmed.
              indexOfHardSelection_IgnorePathAndColor_TakeIntoAccountAnySubsSupsInSourceHardSelection(verticalAxisVariable) != -1) {
        return new PlotInformation(null, null, null, "The vertical-axis variable is present with no equal sign.");
      }
    }

    // Kept untouched as the first field of a successful result, so the caller receives the
    // validated input alongside the rewritten one.
    HardSelection startOfWorkingHardSelection = (HardSelection) (hardSelection.clone());
    // Default result when neither pass runs. Each pass that runs replaces it with a clone of the
    // rewritten expression.
    HardSelection newExpressionToPlot = (HardSelection) (hardSelection.clone());

    int startingHardSelectionAbstract;

    // This zero-size case is reported in a dialog as well as in the returned message.
    if (hardSelection.getSize() == 0) {
      JOptionPane.showMessageDialog(this, "The size of the expression to be plotted is zero.",
              "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
      return new PlotInformation(null, null, null, "The size of the expression to be plotted is zero.");
    }

    // Every index is tested against all eight placeholder spellings. The passes insert exactly
    // these strings and later skip over them, so a placeholder already present in the input would
    // be indistinguishable from an inserted one; any occurrence ends processing with both a dialog
    // and a message.
    for(startingHardSelectionAbstract = 0 ; startingHardSelectionAbstract < hardSelection.getSize() ;
                                                                                    startingHardSelectionAbstract++) {

      // check for occurrences of $a$, $b$, ... $h$ in the input equation
     if (isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
                               startingHardSelectionAbstract, "$a$", hardSelection) ||
              isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
                                startingHardSelectionAbstract, "$b$", hardSelection) ||
              isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
                                startingHardSelectionAbstract, "$c$", hardSelection) ||
              isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
                                startingHardSelectionAbstract, "$d$", hardSelection) ||
              isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
                                startingHardSelectionAbstract, "$e$", hardSelection) ||
              isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
                                startingHardSelectionAbstract, "$f$", hardSelection) ||
              isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
                                startingHardSelectionAbstract, "$g$", hardSelection) ||
              isCharSequenceStartingAtThisIndexEqualToThisCaseSensitiveStringInThisHardSelection(
                                startingHardSelectionAbstract, "$h$", hardSelection)) {
        JOptionPane.showMessageDialog(this,  "The following character combinations can not be used if an expression\n" +
                "is to be plotted correctly: " +
                "$a$, $b$, $c$, $d$, $e$, $f$, $g$, $h$", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);

        return new PlotInformation(null, null, null,
                "The following character combinations can not be used if an expression is to be plotted correctly: " +
                "$a$, $b$, $c$, $d$, $e$, $f$, $g$, $h$");
      }
    }

    // Names are handed out in this order. i_stringParameterNames and stringParamcounter always
    // advance together, so the n-th association always uses the n-th name.
    String stringParameterNames[] = {"$a$", "$b$", "$c$", "$d$", "$e$", "$f$", "$g$", "$h$"};
    int i_stringParameterNames = 0;
    int indexModifyCurrentStringPosber;

    // Fixed at eight slots. Slots beyond the number of replacements made stay null in the returned
    // result.
    StringParameterAssociation[] stringParameterAssociations = new StringParameterAssociation[8];
    int stringParamcounter = 0;

    // First pass: replace the known data sets by string parameters.
    if (hardSelectionsKnownDataSets != null) {

      // Data sets are handled one after another against the expression as already rewritten by the
      // earlier ones. A later data set is therefore searched for in text that may already contain
      // placeholders.
      for(int k = 0 ; k < hardSelectionsKnownDataSets.length ; k++) {
        int indexModifyStartingHardSelectionAbstract;

        if (hardSelectionsKnownDataSets[k] == null) continue;

        for(startingHardSelectionAbstract = 0 ; startingHardSelectionAbstract  < hardSelection.getSize() ;
                startingHardSelectionAbstract++) {

          // Check for exclusions first
          boolean atTheExpressionStartingAtThisIndexEqualToAnyExclusionClassHardSelections = false;
          // An index where any non-null exclusion selection matches character by character is left
          // alone, even if a data set starts there.
          if(exclusionHardSelections != null) {
            for(int j = 0 ; j < exclusionHardSelections.length ; j++ ) {
              if (exclusionHardSelections[j] == null) continue;
              HardSelection exclusionHardSelection = exclusionHardSelections[j];
              int sizeOfEx = exclusionHardSelection.getSize();

              // The exclusion is compared only when it fits inside the expression. For example, an
              // exclusion of size 3 at index 4 needs an expression of at least 7 characters.
              if (startingHardSelectionAbstract + sizeOfEx - 1 < hardSelection.getSize()) {
                HardSelection startingHardSelectionAbstractHardSelection = hardSelection.
                        getSubHardSelection(startingHardSelectionAbstract, startingHardSelectionAbstract + sizeOfEx - 1);

                if (startingHardSelectionAbstractHardSelection.equals_CharWise(
                                                              exclusionHardSelection) == true) {
                  atTheExpressionStartingAtThisIndexEqualToAnyExclusionClassHardSelections = true;
                  break;
                }
              }
            }
          }

          // Each occurrence gets its own placeholder. A data set that appears twice is recorded as
          // two associations, for example $a$ and $b$, both pointing to the same data set.
          if (isTheExpressionStartingAtThisIndexEqualToThisHardSelectionAsWellAsNotBeingPartOfAFunctionNameInThisHardSelection(
                  startingHardSelectionAbstract, hardSelectionsKnownDataSets[k], hardSelection) == true &&
                                                      atTheExpressionStartingAtThisIndexEqualToAnyExclusionClassHardSelections == false) {
            // Holds the placeholder length 3 while the new array is sized, then is reused as the
            // write position.
            indexModifyCurrentStringPosber = 3;

            // Last index of the matched data set in the current expression; copying of the
            // remaining characters resumes right after it.
            int indexModifyStopPosber =
                    startingHardSelectionAbstract + (hardSelectionsKnownDataSets[k].getSize() - 1);

            char cA[] = stringParameterNames[i_stringParameterNames].toCharArray();
            // The placeholder takes the sPath and color of the first replaced character, with
            // sArrayValue "Nil", so it sits in the expression where the data set sat.
            String sPath = hardSelection.get(startingHardSelectionAbstract).sPath;
            Color col = hardSelection.get(startingHardSelectionAbstract).color;


            HardSelection hsStringParam = new HardSelection(
                    new AChar[] {
                            new AChar(cA[0], "Nil", sPath, col),
                            new AChar(cA[1], "Nil", sPath, col),
                            new AChar(cA[2], "Nil", sPath, col)
                    }
            );

            // build the new array of AChars for the expression being plotted
            AChar[] newAChars = new AChar[hardSelection.getSize() + indexModifyCurrentStringPosber - hardSelectionsKnownDataSets[k].getSize()];

            // Worked example: expression '2xy+1' (size 5) with data set 'xy' (size 2) at index 1
            // gives 5+3-2 = 6 slots. Index 0 is copied here, indexes 1 to 3 get the placeholder,
            // and indexes 4 to 5 receive '+1' from original indexes 3 to 4.
            for(int i = 0 ; i <= startingHardSelectionAbstract - 1 ; i++) {
              newAChars[i] = hardSelection.get(i);
            }

            indexModifyCurrentStringPosber = startingHardSelectionAbstract;

            // put the string parameter into the new AChar array
            for(int i = 0 ; i <= hsStringParam.getSize() - 1 ; i++) {
              newAChars[indexModifyCurrentStringPosber++] = new AChar(hsStringParam.get(i).chChar,
                      hsStringParam.get(i).sArrayValue, hsStringParam.get(i).sPath,
                      hsStringParam.get(i).color);
            }

            // Last index of the placeholder. Assigning it to the loop index below makes the loop's
            // increment resume right after the placeholder, so its own characters are never
            // rescanned.
            indexModifyStartingHardSelectionAbstract = indexModifyCurrentStringPosber - 1;

            // put the rest of the characters of the original input expression into the new
            // array of AChars
            for(int i = indexModifyStopPosber + 1 ; i <= hardSelection.getSize() - 1 ; i++) {
              newAChars[indexModifyCurrentStringPosber++] = hardSelection.get(i);
            }

            // Reassigning hardSelection also changes the bound of the running loop, because the
            // loop reads getSize() on every test.
            hardSelection = new HardSelection(newAChars);

            // continue after the inserted string parameter
            startingHardSelectionAbstract = indexModifyStartingHardSelectionAbstract;

            // Records which placeholder name now stands for which data set, so the caller can map
            // each one back.
            stringParameterAssociations[stringParamcounter] =
                    new StringParameterAssociation(stringParameterNames[i_stringParameterNames], hardSelectionsKnownDataSets[k]);

            i_stringParameterNames++;
            stringParamcounter++;

          }
        }
      }
      // Taken only when known data sets were given; otherwise newExpressionToPlot stays the
      // original clone unless the second pass runs.
      newExpressionToPlot = (HardSelection) (hardSelection.clone());
    }

    // Second pass: replace the unknown parameters by string parameters.
    if(skipSecondPass == false) {

      // The second pass scans the expression as left by the first pass, so placeholders for data
      // sets are already in place.
      for(startingHardSelectionAbstract = 0 ; startingHardSelectionAbstract < hardSelection.getSize() ;
              startingHardSelectionAbstract++) {

        boolean startingHardSelectionAbstractCheckTheExpressionStartingAtThisIndexEqualToAnyExclusionClassHardSelections = false;

        if(exclusionHardSelections != null) {
          for(int j = 0 ; j < exclusionHardSelections.length ; j++ ) {
            if (exclusionHardSelections[j] == null) continue;
            HardSelection exclusionHardSelection = exclusionHardSelections[j];
            int sizeOfEx = exclusionHardSelection.getSize();

            if (startingHardSelectionAbstract + sizeOfEx - 1 < hardSelection.getSize()) {
              HardSelection startingHardSelectionAbstractHardSelection = hardSelection.
                      getSubHardSelection(startingHardSelectionAbstract, startingHardSelectionAbstract + sizeOfEx - 1);
              if(startingHardSelectionAbstractHardSelection.equals_CharWise(exclusionHardSelection) == true) {
                startingHardSelectionAbstractCheckTheExpressionStartingAtThisIndexEqualToAnyExclusionClassHardSelections =
                        true;
                break;
              }
            }
          }
        }

        boolean startingHardSelectionAbstractCheckHorizontalPlottingVariable = false;

        // Last index of a horizontal or vertical plotting variable that starts here, or -1. The
        // vertical variable wins when both variables start at this index.
        int startingHardSelectionAbstractCheckVerticalPlottingVariable_IfYesGetNUMBER = isTheExpressionStartingAtThisIndexEqualToEitherTheHorizontalOrVerticalPlottingVariables_IfSoReturnTheLastIndexOfThisVariable(
                startingHardSelectionAbstract, hardSelection);

        int startingHardSelectionAbstractCheckOnlyVerticalPlottingVariable_IfYesGetNUMBER =
                isTheExpressionStartingAtThisIndexEqualToTheVerticalPlottingVariable_IfSoReturnTheLastIndexOfThisVariable(
                        startingHardSelectionAbstract, hardSelection);

        // the vertical-axis variable ends the expression, so it is related to nothing
        if (startingHardSelectionAbstractCheckOnlyVerticalPlottingVariable_IfYesGetNUMBER != -1 &&
                startingHardSelectionAbstractCheckOnlyVerticalPlottingVariable_IfYesGetNUMBER ==
                        hardSelection.getSize() - 1) {
          // For example, 'x=y' with y as the vertical variable ends on that variable and is
          // rejected here, while 'y=x' passes this check.
          return new PlotInformation(null, null, null,
                  "Vertical-axis variable present; however, no relation found.");
        }

        // skip over a plotting variable
        if (startingHardSelectionAbstractCheckVerticalPlottingVariable_IfYesGetNUMBER != -1) {
          startingHardSelectionAbstractCheckHorizontalPlottingVariable  = true;
          // Jumping to the variable's last index lets the loop's increment step past the whole
          // variable, so none of its characters become unknown parameters.
          startingHardSelectionAbstract = startingHardSelectionAbstractCheckVerticalPlottingVariable_IfYesGetNUMBER;
        }

        // A position qualifies as an unknown only if all three conditions hold. It must not start
        // a plotting variable, the helper must find a character (with any subscripts or
        // superscripts) that is not inside a function name, and no exclusion may start there.
        if (startingHardSelectionAbstractCheckHorizontalPlottingVariable == false &&
                isTheExpressionStartingAtThisIndexACharacterOrCharacterWithSubsAndOrSupsThatisNotPartOfAFunctionNameInThisHardSelection(startingHardSelectionAbstract, hardSelection) != null &&
                startingHardSelectionAbstractCheckTheExpressionStartingAtThisIndexEqualToAnyExclusionClassHardSelections == false) {

          // The counter already includes the first-pass replacements, so with three known data
          // sets only five unknowns fit.
          if(stringParamcounter == 8) {
            return new PlotInformation(null, null, null,
                    "There are too many unknown parameters (the max. is 8) to plot this expression.");
          }

          // The same helper is called again to obtain the matched character together with its
          // subscripts and superscripts, so the selection's size can exceed one.
          HardSelection newFilterExpression = isTheExpressionStartingAtThisIndexACharacterOrCharacterWithSubsAndOrSupsThatisNotPartOfAFunctionNameInThisHardSelection(
                  startingHardSelectionAbstract, hardSelection);

          HardSelection horizontalVariable = AnalyticMath.plotJPanel.
                                           get_hselHorizontalAxisVariable_PlotN_ForSelectedTab();
          HardSelection verticalVariable = AnalyticMath.plotJPanel.
                                           get_hselVerticalAxisVariable_PlotN_ForSelectedTab();

          // Both plotting variables must be non-empty before they can be searched for the unknown.
          if (horizontalVariable.getSize() == 0  || verticalVariable.getSize() == 0) {
            return new PlotInformation(null, null, null,
                    "Horizontal and/or vertical plotting variable does not exist.");
          }

          // Each plotting variable is searched for the unknown. A hit means the unknown forms part
          // of that variable, and this is reported instead of being replaced.
          int indexOfHorizontalInExpression = horizontalVariable.
                                            indexOfHardSelection_IgnorePathAndColor_TakeIntoAccountAnySubsSupsInSourceHardSelection(newFilterExpression);

          int indexOfVerticalInExpression = verticalVariable.
                                            indexOfHardSelection_IgnorePathAndColor_TakeIntoAccountAnySubsSupsInSourceHardSelection(newFilterExpression);

          if (indexOfHorizontalInExpression != -1) {
            String message = "The program is not yet capable of plotting this type of expression\n" +
                    "because a subset of the expression representing the horizontal variable\n" +
                    "appears in the expression being plotted.\n" +
                    newFilterExpression.toStringOfCharactersReplaceDelimitersEtc() + "  <subset of>  " +
                    horizontalVariable.toStringOfCharactersReplaceDelimitersEtc()+ "";

            return new PlotInformation(null, null, null, message);
          }

          if (indexOfVerticalInExpression != -1) {
            String message = "The program is not yet capable of plotting this type of expression\n" +
                    "because a subset of the expression representing the vertical variable\n" +
                    "appears in the expression being plotted.\n" + newFilterExpression.toStringOfCharactersReplaceDelimitersEtc() +
                    "  <subset of>  " + verticalVariable.toStringOfCharactersReplaceDelimitersEtc()+ "";

            return new PlotInformation(null, null, null, message);
          }

          // replace this occurrence of the unknown parameter by the string parameter
          indexModifyCurrentStringPosber = 3;

          // Last index of this occurrence of the unknown. For a one-character unknown at index 2
          // it is 2 as well.
          int indexModifyStopPosber =
                  startingHardSelectionAbstract + (newFilterExpression.getSize() - 1);

          char cA[] = stringParameterNames[i_stringParameterNames].toCharArray();
          String sPath = hardSelection.get(startingHardSelectionAbstract).sPath;
          Color col = hardSelection.get(startingHardSelectionAbstract).color;

          HardSelection hsStringParam = new HardSelection(
                  new AChar[] {
                          new AChar(cA[0], "Nil", sPath, col),
                          new AChar(cA[1], "Nil", sPath, col),
                          new AChar(cA[2], "Nil", sPath, col)
                  }
          );

          // Same splice as in the first pass: the unknown's characters are removed and three
          // placeholder characters are added. A size-7 expression with a one-character unknown
          // therefore becomes size 9.
          AChar[] newAChars = new AChar[hardSelection.getSize() + indexModifyCurrentStringPosber - newFilterExpression.getSize()];

          for(int i = 0 ; i <= startingHardSelectionAbstract - 1 ; i++) {
            newAChars[i] = hardSelection.get(i);
          }

          indexModifyCurrentStringPosber = startingHardSelectionAbstract;

          for(int i = 0 ; i <= hsStringParam.getSize() - 1 ; i++) {
            newAChars[indexModifyCurrentStringPosber++] = new AChar(hsStringParam.get(i).chChar,
                    hsStringParam.get(i).sArrayValue, hsStringParam.get(i).sPath,
                    hsStringParam.get(i).color);
          }

          // Remembered so that the outer loop can resume after this first placeholder once the
          // loop below has rewritten the remaining occurrences.
          int indexModifyStartingHardSelectionAbstract = indexModifyCurrentStringPosber - 1;

          for(int i = indexModifyStopPosber + 1 ; i <= hardSelection.getSize() - 1 ; i++) {
            newAChars[indexModifyCurrentStringPosber++] = hardSelection.get(i);
          }

          hardSelection = new HardSelection(newAChars);

          // replace every further occurrence of the same unknown parameter by the same string parameter
          for(int k = 0 ; k < hardSelection.getSize() ; k++) {
            // The scan restarts at 0 over the rewritten expression, so occurrences both before and
            // after the first one are found.
            boolean kIsPlottingVariable = false;

            int kCheckPlottingVariable_IfYesGetNUMBER =
                    isTheExpressionStartingAtThisIndexEqualToEitherTheHorizontalOrVerticalPlottingVariables_IfSoReturnTheLastIndexOfThisVariable(
                            k, hardSelection);

            // Plotting variables are stepped over as in the outer loop, so characters of a
            // variable that starts at k are never rewritten even if they match the unknown.
            if (kCheckPlottingVariable_IfYesGetNUMBER != -1) {
              kIsPlottingVariable = true;
              k = kCheckPlottingVariable_IfYesGetNUMBER;
            }

            // an occurrence that is part of an inserted string parameter is not replaced
            if (kIsPlottingVariable == false &&
                    isTheExpressionStartingAtThisIndexEqualToThisHardSelectionAsWellAsNotBeingPartOfAFunctionNameInThisHardSelection(
                            k, newFilterExpression, hardSelection) &&
                    !isCharSeq(k, "$a$", hardSelection) && !isCharSeq(k - 1, "$a$", hardSelection) &&
                    !isCharSeq(k - 2, "$a$", hardSelection) && !isCharSeq(k, "$b$", hardSelection) &&
                    !isCharSeq(k - 1, "$b$", hardSelection) && !isCharSeq(k - 2, "$b$", hardSelection) &&
                    !isCharSeq(k, "$c$", hardSelection) && !isCharSeq(k - 1, "$c$", hardSelection) &&
                    !isCharSeq(k - 2, "$c$", hardSelection) && !isCharSeq(k, "$d$", hardSelection) &&
                    !isCharSeq(k - 1, "$d$", hardSelection) && !isCharSeq(k - 2, "$d$", hardSelection) &&
                    !isCharSeq(k, "$e$", hardSelection) && !isCharSeq(k - 1, "$e$", hardSelection) &&
                    !isCharSeq(k - 2, "$e$", hardSelection) && !isCharSeq(k, "$f$", hardSelection) &&
                    !isCharSeq(k - 1, "$f$", hardSelection) && !isCharSeq(k - 2, "$f$", hardSelection) &&
                    !isCharSeq(k, "$g$", hardSelection) && !isCharSeq(k - 1, "$g$", hardSelection) &&
                    !isCharSeq(k - 2, "$g$", hardSelection) && !isCharSeq(k, "$h$", hardSelection) &&
                    !isCharSeq(k - 1, "$h$", hardSelection) && !isCharSeq(k - 2, "$h$", hardSelection)) {

              // Reached only when the unknown starts at k and k is not the first, middle or last
              // character of any placeholder. Testing for a placeholder start at k, k-1 and k-2
              // covers all three positions, so for example the letter inside '$a$' is not taken
              // for an unknown 'a'.
              int kModifyCurrentStringPosber = 3;

              int kModifyStopPosber = k + (newFilterExpression.getSize() - 1);

              char cA1[] = stringParameterNames[i_stringParameterNames].toCharArray();
              String sPath1 = hardSelection.get(k).sPath;
              Color col1 = hardSelection.get(k).color;

              HardSelection hsStringParam1 = new HardSelection(
                      new AChar[] {
                              new AChar(cA1[0], "Nil", sPath1, col1),
                              new AChar(cA1[1], "Nil", sPath1, col1),
                              new AChar(cA1[2], "Nil", sPath1, col1)
                      }
              );

              // Every further occurrence reuses the current name, so an unknown seen three times
              // still yields only one association.
              AChar[] newAChars1 = new AChar[hardSelection.getSize() + kModifyCurrentStringPosber - newFilterExpression.getSize()];

              for(int i = 0 ; i <= k - 1 ; i++) {
                newAChars1[i] = hardSelection.get(i);
              }

              kModifyCurrentStringPosber = k;

              for(int i = 0 ; i <= hsStringParam1.getSize() - 1 ; i++) {
                newAChars1[kModifyCurrentStringPosber++] = new AChar(hsStringParam1.get(i).chChar,
                        hsStringParam1.get(i).sArrayValue, hsStringParam1.get(i).sPath,
                        hsStringParam1.get(i).color);
              }

              int kModifyStartingHardSelectionAbstract = kModifyCurrentStringPosber - 1;

              for(int i = kModifyStopPosber + 1 ; i <= hardSelection.getSize() - 1 ; i++) {
                newAChars1[kModifyCurrentStringPosber++] = hardSelection.get(i);
              }

              hardSelection = new HardSelection(newAChars1);

              // Continuing from the end of the new placeholder keeps the scan from re-entering it.
              k = kModifyStartingHardSelectionAbstract;
            }
          }

          // The outer scan resumes after the first placeholder. The later occurrences are already
          // placeholders by the time it reaches them.
          startingHardSelectionAbstract = indexModifyStartingHardSelectionAbstract;

          // One association per distinct unknown, pairing the placeholder name with the unknown's
          // selection.
          stringParameterAssociations[stringParamcounter] =
                  new StringParameterAssociation(stringParameterNames[i_stringParameterNames], newFilterExpression);

          i_stringParameterNames++;
          stringParamcounter++;
        }
      }

      newExpressionToPlot = (HardSelection) (hardSelection.clone());
    }

    // A null message marks success. Every failure above instead returns null for the other three
    // fields and a non-null message.
    return new PlotInformation(startOfWorkingHardSelection, newExpressionToPlot, stringParameterAssociations, null);
  }


  /**
   * Returns the last index of the vertical-axis variable if it starts at the given index,
   * otherwise that of the horizontal-axis variable, otherwise -1. Both checks always run, and the
   * vertical result takes priority when both match.
   */
  public int isTheExpressionStartingAtThisIndexEqualToEitherTheHorizontalOrVerticalPlottingVariables_IfSoReturnTheLastIndexOfThisVariable(int startingHardSelectionAbstract, HardSelection hardSelection) {
    int startingHardSelectionAbstractCheckVerticalPlottingVariable_IfYesGetNUMBER =
            isTheExpressionStartingAtThisIndexEqualToTheVerticalPlottingVariable_IfSoReturnTheLastIndexOfThisVariable(startingHardSelectionAbstract, hardSelection);

    int startingHardSelectionAbstractCheckHorizontalPlottingVariable_IfYesGetNUMBER =
            isTheExpressionStartingAtThisIndexEqualToTheHorizontalPlottingVariable_IfSoReturnTheLastIndexOfThisVariable(startingHardSelectionAbstract, hardSelection);

    if (startingHardSelectionAbstractCheckVerticalPlottingVariable_IfYesGetNUMBER != -1) {
      return startingHardSelectionAbstractCheckVerticalPlottingVariable_IfYesGetNUMBER;
    }

    else if (startingHardSelectionAbstractCheckHorizontalPlottingVariable_IfYesGetNUMBER != -1) {
       return startingHardSelectionAbstractCheckHorizontalPlottingVariable_IfYesGetNUMBER;
    }

    return -1;
  }

  /**
   * Returns the last index of the vertical-axis variable when that variable begins at the given
   * index, or -1. Negative or past-the-end indexes return -1 at once, and so does an empty
   * vertical variable.
   */
  public int isTheExpressionStartingAtThisIndexEqualToTheVerticalPlottingVariable_IfSoReturnTheLastIndexOfThisVariable(int startingHardSelectionAbstract, HardSelection hardSelection) {
    if(startingHardSelectionAbstract < 0) return -1;
    if(startingHardSelectionAbstract < 0 || startingHardSelectionAbstract > hardSelection.getSize()-1) return -1;

    HardSelection verticalAxisVariable = AnalyticMath.plotJPanel.
                                        get_hselVerticalAxisVariable_PlotN_ForSelectedTab();

    if(verticalAxisVariable.getSize() == 0) return -1;

    HardSelection substringOfStartingAtSelectedProfile_Indexth = null;

    // The candidate is taken only when the whole variable fits. A size-2 variable at index 4 of a
    // size-5 expression would end at index 5, so the candidate stays null and the result is -1.
    if(startingHardSelectionAbstract + verticalAxisVariable.getSize() - 1 <= hardSelection.getSize()-1)
      substringOfStartingAtSelectedProfile_Indexth = hardSelection.getSubHardSelection(startingHardSelectionAbstract, startingHardSelectionAbstract + verticalAxisVariable.getSize() - 1);

    // Index just past the candidate; with a size-1 variable at index 3 this is 4.
    int indexAfterRightmostOfVLVAsSubstringStartingAtSelectedProfile_Indexth = startingHardSelectionAbstract + verticalAxisVariable.getSize() - 1 + 1;

    // no match if the character right after the candidate carries the "SMD" attribute
    if (indexAfterRightmostOfVLVAsSubstringStartingAtSelectedProfile_Indexth <= hardSelection.getSize()-1 &&
            doesThisCommaDelimitedStringContain(hardSelection.get(indexAfterRightmostOfVLVAsSubstringStartingAtSelectedProfile_Indexth).sArrayValue, "SMD")) {
      substringOfStartingAtSelectedProfile_Indexth = null;
    }

    int lastIndexOfVariable = -1;

    // The candidate is compared with equals_IfBaselined. A match returns start + size - 1, for
    // example 3 for a size-1 variable at index 3.
    if (substringOfStartingAtSelectedProfile_Indexth != null && substringOfStartingAtSelectedProfile_Indexth.equals_IfBaselined(verticalAxisVariable)) {
      lastIndexOfVariable = startingHardSelectionAbstract + verticalAxisVariable.getSize() - 1;
    }

    return lastIndexOfVariable;
  }

}
