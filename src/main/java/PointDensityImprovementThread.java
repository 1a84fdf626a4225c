/*
 * Re-samples one explicit plot, numbered 0 to 7, on a background thread at a density of the plot's
 * pixel width times an accuracy factor. The right side of '=' (or the whole expression when there
 * is no '=') has each sampled horizontal value substituted into it and is simplified twice, once
 * for graphics and once for the coordinate table, and the results are kept as numbers or as null
 * where a point does not reduce to one. Every Swing change (progress bar, plot data, table dialog)
 * is posted with invokeLater, so it runs on the event dispatch thread in the order it was queued.
 * When sampling completes, or when an interrupt is noticed,
 * nullOutAppropriate_pointDensityImprovementThread_PlotN clears the panel's reference to this
 * thread and the plot's 'improvement necessary' flags. Interrupts are checked when run starts and
 * during the short sleep taken before each sample.
 */
import javax.swing.SwingUtilities;

/**
 * One instance serves one plot number, and its fields carry the sampled arrays and the loop index
 * from the worker thread to the runnables that publish them.
 */
public class PointDensityImprovementThread extends Thread
{
    /// Constructors
    public PointDensityImprovementThread(int iPlotNumber,
                                         HardSelection hselMathematicalExpression_AfterDaDSubstitution,
                                         int iPDIAccuracy)
    {
        // The constructor only stores its inputs, so the axis ranges, plot size and axis variables
        // are read when the thread runs, not when it is built.
        this.iPlotNumber = iPlotNumber;
        this.hselMathematicalExpression_AfterDaDSubstitution = hselMathematicalExpression_AfterDaDSubstitution;
        this.iPDIAccuracy = iPDIAccuracy;
    }

    public void run()
    {
        try
        {
            // interrupted() also clears the interrupt status, so a thread interrupted before it
            // starts does its cleanup and returns without sampling anything.
            if (interrupted())
            {
                interruptThread();
                return;
            }

            // An InterruptedException from a sleep inside this call aborts the remaining samples
            // and lands in the catch below.
            doPointDensityImprovement();

            /// Pause briefly before the thread finishes
            Thread.sleep(50);
        }
        catch (InterruptedException e)
        {
            /// Because the thread was interrupted, clear this plot's
            //// thread reference and its 'improvement necessary' flags
            interruptThread();
        }
    }

    /**
     * Each thread object is its own monitor here, so this lock only orders cleanup calls made on
     * the same instance.
     */
    private synchronized void interruptThread()
    {
        nullOutAppropriate_pointDensityImprovementThread_PlotN(iPlotNumber);
    }

    private void doPointDensityImprovement() throws InterruptedException
    {
        Object oNull = null;

        /// Split the equation at '=' (if there is one) and check whether
        //// the left side is the vertical axis variable and the right side
        //// doesn't contain it; the right side (or the whole expression when
        //// there is no '=') is what gets plotted
        HardSelection hselEquationEq;
        HardSelection hselExpressionEq;
        HardSelection hselMathematicalExpression_AfterDaDSubstitutionClone =
                                            (HardSelection)hselMathematicalExpression_AfterDaDSubstitution.clone();
        // A result of -1 means there is no '='. For "y = x^2" the '=' is at index 2, so the left
        // side is taken from indices 0 to 1 and trimmed to "y", and the right side runs from index
        // 3 to the last index and is trimmed to "x^2".
        int iIndexEquals = hselMathematicalExpression_AfterDaDSubstitution.getFirstIndexOf('=');
        HardSelection hselVerticalAxisVariable =
            AnalyticMath.plotJPanel.get_hselVerticalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(iPlotNumber);
        // Trimmed, toBaseline copies of both axis variables are what the left side is compared
        // against with equals; the untrimmed vertical variable is used for the containment search.
        HardSelection hselVerticalAxisVariable_CleanedForComparison = hselVerticalAxisVariable.trim().toBaseline();
        HardSelection hselHorizontalAxisVariable =
            AnalyticMath.plotJPanel.get_hselHorizontalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(iPlotNumber);
        HardSelection hselHorizontalAxisVariable_CleanedForComparison = hselHorizontalAxisVariable.trim().toBaseline();
        boolean bEqualsIsOnTheRight = true;
        if (iIndexEquals != -1)
        {
            // The end argument is an index, not a length (the right side ends at getSize() - 1),
            // so '=' itself falls outside both halves.
            hselEquationEq = hselMathematicalExpression_AfterDaDSubstitution.getSubHardSelection(0, iIndexEquals - 1).trim();
            hselExpressionEq = hselMathematicalExpression_AfterDaDSubstitution.getSubHardSelection
                    (
                        iIndexEquals + 1,
                        (hselMathematicalExpression_AfterDaDSubstitution.getSize()) - 1
                    ).trim();

            HardSelection hselEquation_CleanedForComparison = hselEquationEq.trim().toBaseline();
            HardSelection hselExpressionEq_CleanedForComparison = hselExpressionEq.trim().toBaseline();

            bEqualsIsOnTheRight = (   (   hselEquation_CleanedForComparison.equals(
                                                hselVerticalAxisVariable_CleanedForComparison
                                            )
                                       && (    hselExpressionEq.indexOfHardSelection_IgnorePathAndColor(
                                                    hselVerticalAxisVariable
                                               ) == -1
                                          )
                                   )
                               );
        }
        else
        {
            bEqualsIsOnTheRight = true;
            // With no '=' the whole trimmed expression is treated as the right side; for example
            // "x^2" is sampled directly.
            hselExpressionEq = hselMathematicalExpression_AfterDaDSubstitution.trim();
        }

        // This status refresh is queued before any sampling starts, so an open table dialog can
        // reflect that improvement is under way for this plot.
        SwingUtilities.invokeLater
            (
                new Runnable()
                {
                    public void run()
                    {
                        updatePDIStatusIn_PlotCoordinatesTable_Dlg(iPlotNumber);
                    }
                }
            );

        /// Work out the number and size of the horizontal and vertical steps
        PlotJPanel plotJPanel = AnalyticMath.plotJPanel;
        // The step count is pixels times accuracy. A 400-pixel-wide plot at accuracy 3 gives 1200
        // steps, and a horizontal range of -10 to 10 then gives a step of 20 / 1200, about 0.0167.
        // Because the division is done in double, a step count of 0 gives an infinite or NaN step
        // instead of throwing.
        iNumberOfHorizontalSteps = PlotJPanel.graphing2DJPanel.iPlotWidth * iPDIAccuracy;
        double dHorizontalStepSize =
            (   AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMax
                -
                AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMin
            )
            / iNumberOfHorizontalSteps;


        PlotJPanel plotJPanel1 = AnalyticMath.plotJPanel;
        // The vertical values follow the same rule from the plot height and the vertical range;
        // dVerticalStepSize is kept in the public field, while the horizontal step stays in the
        // local above.
        iNumberOfVerticalSteps = PlotJPanel.graphing2DJPanel.iPlotHeight * iPDIAccuracy;
        dVerticalStepSize =
            (   AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeVerticalAxisRange.dMax
                -
                AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeVerticalAxisRange.dMin
            )
            / iNumberOfVerticalSteps;


        // The bar's maximum is the step count, and the loop below posts indices 0 through that
        // count, so the bar reaches its maximum on the last sample. Plot numbers outside 0 to 7
        // have no bar and are ignored.
        SwingUtilities.invokeLater
            (
                new Runnable()
                {
                    public void run()
                    {
                        if (iPlotNumber == 0)
                        {
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setMinimum(0);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setMaximum(iNumberOfHorizontalSteps);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setValue(0);
                        }
                        else if (iPlotNumber == 1)
                        {
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setMinimum(0);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setMaximum(iNumberOfHorizontalSteps);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setValue(0);
                        }
                        else if (iPlotNumber == 2)
                        {
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setMinimum(0);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setMaximum(iNumberOfHorizontalSteps);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setValue(0);
                        }
                        else if (iPlotNumber == 3)
                        {
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setMinimum(0);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setMaximum(iNumberOfHorizontalSteps);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setValue(0);
                        }
                        else if (iPlotNumber == 4)
                        {
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setMinimum(0);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setMaximum(iNumberOfHorizontalSteps);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setValue(0);
                        }
                        else if (iPlotNumber == 5)
                        {
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setMinimum(0);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setMaximum(iNumberOfHorizontalSteps);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setValue(0);
                        }
                        else if (iPlotNumber == 6)
                        {
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setMinimum(0);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setMaximum(iNumberOfHorizontalSteps);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setValue(0);
                        }
                        else if (iPlotNumber == 7)
                        {
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setMinimum(0);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setMaximum(iNumberOfHorizontalSteps);
                            AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setValue(0);
                        }
                    }
                }
            );

        // The horizontal axis variable is read again just before substitution.
        hselHorizontalAxisVariable = AnalyticMath.plotJPanel.get_hselHorizontalAxisVariable_PlotN_ForThisZeroBasedPlotNumber(iPlotNumber);

        /// Initialize the x-values ('horizontal axis' values) array
        dArrayHorizontalValuesMinToMax = new double[iNumberOfHorizontalSteps+1];
        // j runs from 0 to the step count inclusive, so there is one more value than there are
        // steps and both ends of the range are sampled. With a minimum of -10, a step of 0.5 and
        // 40 steps, the 41 values run from -10 to 10.
        for (int j = 0; j <= iNumberOfHorizontalSteps; j++)
        {
            dArrayHorizontalValuesMinToMax[j] =
                AnalyticMath.plotJPanel.plotAppearanceCharacteristics.rangeHorizontalAxisRange.dMin
                    + ((double)j * dHorizontalStepSize);
        }
        hselArrayEqnToBePlotted = new HardSelection[iNumberOfHorizontalSteps+1];
        for (int j = 0; j <= iNumberOfHorizontalSteps; j++)
        {
            // Each entry is the chosen expression with that one horizontal value substituted for
            // every occurrence of the horizontal variable, so index j here lines up with index j
            // of the x-value array.
            hselArrayEqnToBePlotted[j] =
                AnalyticMath.plotJPanel.substituteThisNonNaNJava_double_ForEveryInstanceOfThisHardSelectionVariableInThisHardSelectionEquation
                    (
                        dArrayHorizontalValuesMinToMax[j],
                        hselHorizontalAxisVariable,
                        hselExpressionEq
                    );
        }

        // iCounterForTally is incremented each time a graphics result is stored as a number.
        int iCounterForTally = 0;
        // Boxed Double arrays are used so that a null entry can stand for a missing point; entries
        // start as null and share their index with dArrayHorizontalValuesMinToMax.
        dDoubleArraySoln = new Double[iNumberOfHorizontalSteps+1];
        dDoubleArraySolnForTable = new Double[iNumberOfHorizontalSteps+1];
        for (int i = 0; i <= iNumberOfHorizontalSteps; i++)
        {
            /// pause the thread for a jot so that it can do things
            //// like respond to iteration-thread interruptions
            Thread.sleep(5);
            // Lower-case pi and e are replaced by bracketed numeric values before factorial
            // products are evaluated, and both replacements happen before simplification.
            HardSelection hselLatestExpressionToBePlotted =
                AnalyticMath.algebraEditorJPanel.replaceAllLowerCasePiAndECharactersWithTheirNumericalEquivalentEnclosedInCurlyBracesInThisHardSelection
                    (
                        hselArrayEqnToBePlotted[i]
                    );
            hselLatestExpressionToBePlotted = AnalyticMath.algebraEditorJPanel.replaceAllFactorialProductsWithTheirNumericalEquivalentEnclosedInRoundBracketsInThisHardSelection
                (
                    hselLatestExpressionToBePlotted
                );

            // The table pass gets its own clone, so the graphics and table evaluations never work
            // on the same object.
            HardSelection hselLatestExpressionToBePlotted_ForTable = (HardSelection)hselLatestExpressionToBePlotted.clone();
            
            // The mode string selects graphics or table output, and the horizontal step size is
            // passed along with it; the two results are handled separately below.
            HardSelection hselSoln_ForGraphicsOutput =
                AnalyticMath.algebraEditorJPanel.simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser
                (
                    hselLatestExpressionToBePlotted,
                    "ForGraphicsOutput",
                    new Double(dHorizontalStepSize)
                );

            HardSelection hselSoln_ForTableOutput =
                AnalyticMath.algebraEditorJPanel.simplifyThisHardSelectionViaBasicAlgebraAndFunctionEvaluation_MargeParser
                (
                    hselLatestExpressionToBePlotted_ForTable,
                    "ForTableOutput",
                    new Double(dHorizontalStepSize)
                );

            // A null from simplification leaves a null entry, which the plotting code takes as 'no
            // point here'.
            if (hselSoln_ForGraphicsOutput == null)
            {
                /// Insert a null into the array at this point as an
                //// indicator (to the graphics code) to simply
                //// not plot a point
                dDoubleArraySoln[i] = null;
            }

            // The table array follows the same null rule, independently of the graphics array.
            if (hselSoln_ForTableOutput == null)
            {
                dDoubleArraySolnForTable[i] = null;
            }

            // Redundant brackets are removed first, so that the two single-number checks see the
            // simplest form of the result.
            if (hselSoln_ForGraphicsOutput != null)
            {
                hselSoln_ForGraphicsOutput =
                    AnalyticMath.algebraEditorJPanel.removeAllRedundantBracketsInThisHardSelection
                        (
                            hselSoln_ForGraphicsOutput
                        );

                // A result counts as a point only if it is a single number, with or without
                // enclosing brackets, and it also parses as a Java double; anything else, such as
                // a leftover symbolic term, is stored as null.
                if (AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberEnclosedWithinBrackets(hselSoln_ForGraphicsOutput) != null &&
                    AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberEnclosedWithinBrackets(hselSoln_ForGraphicsOutput).isHardSelectionAJavaDouble() != null)
                {
                    HardSelection hselSolnWithoutBrackets = AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberEnclosedWithinBrackets(hselSoln_ForGraphicsOutput);
                    iCounterForTally++;

                    Double dHardSelectionAJavaDouble = hselSolnWithoutBrackets.isHardSelectionAJavaDouble();
                    dDoubleArraySoln[i] = dHardSelectionAJavaDouble;
                }
                else if (AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberNOTEnclosedWithinBrackets(hselSoln_ForGraphicsOutput) != null &&
                         AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberNOTEnclosedWithinBrackets(hselSoln_ForGraphicsOutput).isHardSelectionAJavaDouble() != null)
                {
                    HardSelection hselSolnWithoutBrackets = AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberNOTEnclosedWithinBrackets(hselSoln_ForGraphicsOutput);
                    iCounterForTally++;

                    Double dHardSelectionAJavaDouble = hselSolnWithoutBrackets.isHardSelectionAJavaDouble();
                    dDoubleArraySoln[i] = dHardSelectionAJavaDouble;
                }
                else
                {
                    dDoubleArraySoln[i] = null;
                }
            }

            // The table result is reduced to a number by the same two checks as the graphics
            // result, but it is stored in its own array.
            if (hselSoln_ForTableOutput != null)
            {
                hselSoln_ForTableOutput =
                    AnalyticMath.algebraEditorJPanel.removeAllRedundantBracketsInThisHardSelection
                        (
                            hselSoln_ForTableOutput
                        );

                if (AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberEnclosedWithinBrackets(hselSoln_ForTableOutput) != null &&
                    AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberEnclosedWithinBrackets(hselSoln_ForTableOutput).isHardSelectionAJavaDouble() != null)
                {
                    Double dHardSelectionAJavaDouble = AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberEnclosedWithinBrackets(hselSoln_ForTableOutput).isHardSelectionAJavaDouble();
                    dDoubleArraySolnForTable[i] = dHardSelectionAJavaDouble;
                }
                else if (AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberNOTEnclosedWithinBrackets(hselSoln_ForTableOutput) != null &&
                         AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberNOTEnclosedWithinBrackets(hselSoln_ForTableOutput).isHardSelectionAJavaDouble() != null)
                {
                    Double dHardSelectionAJavaDouble = AnalyticMath.algebraEditorJPanel.isThisHardSelectionASingleNumberNOTEnclosedWithinBrackets(hselSoln_ForTableOutput).isHardSelectionAJavaDouble();
                    dDoubleArraySolnForTable[i] = dHardSelectionAJavaDouble;
                }
                else
                {
                    dDoubleArraySolnForTable[i] = null;
                }
            }

            // The runnable cannot read the loop variable i, because i keeps changing, so the index
            // is copied into a field. The bar shows whatever the field holds when the runnable
            // runs, which may already be a later index.
            iLoopIndex = i;
            SwingUtilities.invokeLater
                (
                    new Runnable()
                    {
                        public void run()
                        {
                            if (iPlotNumber == 0)
                            {
                                AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setValue(iLoopIndex);
                            }
                            else if (iPlotNumber == 1)
                            {
                                AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setValue(iLoopIndex);
                            }
                            else if (iPlotNumber == 2)
                            {
                                AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setValue(iLoopIndex);
                            }
                            else if (iPlotNumber == 3)
                            {
                                AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setValue(iLoopIndex);
                            }
                            else if (iPlotNumber == 4)
                            {
                                AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setValue(iLoopIndex);
                            }
                            else if (iPlotNumber == 5)
                            {
                                AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setValue(iLoopIndex);
                            }
                            else if (iPlotNumber == 6)
                            {
                                AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setValue(iLoopIndex);
                            }
                            else if (iPlotNumber == 7)
                            {
                                AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setValue(iLoopIndex);
                            }
                        }
                    }
                );
        }

        // invokeLater runs tasks in the order they were posted, so this plot update runs after
        // every progress update queued by the loop and before the table refresh queued below.
        SwingUtilities.invokeLater
            (
                new Runnable()
                {
                    public void run()
                    {
                        PlotJPanel plotJPanel = AnalyticMath.plotJPanel;
                        // The x values, the graphics results and the table results are passed
                        // together, and all three arrays have the same length (step count + 1).
                        PlotJPanel.graphing2DJPanel.setExplicitPlot(iPlotNumber,dArrayHorizontalValuesMinToMax,dDoubleArraySoln,dDoubleArraySolnForTable);
                    }
                }
            );

        // The accuracy is recorded for this plot only after a complete run; an interrupted run
        // skips this line.
        AnalyticMath.plotJPanel.set_iPDIAccuracy_PlotN_ForThisZeroBasedPlotNumberToThisValue(iPlotNumber,iPDIAccuracy);
        // The thread reference and the flags are cleared on this thread before the final runnable
        // is queued, so by the time that runnable runs they are already cleared.
        nullOutAppropriate_pointDensityImprovementThread_PlotN(iPlotNumber);

        SwingUtilities.invokeLater
            (
                new Runnable()
                {
                    public void run()
                    {
                        // The status is refreshed first and the table second, both after the new
                        // plot data has been handed over.
                        updatePDIStatusIn_PlotCoordinatesTable_Dlg(iPlotNumber);
                        updateTableForThisExplicitPlot(iPlotNumber);
                    }
                }
            );

        return;
    }

    /**
     * Clears three things for the given plot: the panel's thread reference, the panel's
     * 'improvement necessary' flag and the delegation thread's copy of that flag. Plot numbers
     * outside 0 to 7 leave everything unchanged.
     */
    public synchronized void nullOutAppropriate_pointDensityImprovementThread_PlotN(int iPlotNumber)
    {
        if (iPlotNumber == 0)
        {
            AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot0 = null;
            AnalyticMath.plotJPanel.bPointDensityImprovementNecessary_Plot0 = false;
            // The delegation thread keeps its own flag, which is cleared here together with the
            // panel's field so that the two agree.
            AnalyticMath.plotJPanel.pointDensityImprovementDelegationThread.set_bPointDensityImprovementNecessary_Plot0_false();
        }
        else if (iPlotNumber == 1)
        {
            AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot1 = null;
            AnalyticMath.plotJPanel.bPointDensityImprovementNecessary_Plot1 = false;
            AnalyticMath.plotJPanel.pointDensityImprovementDelegationThread.set_bPointDensityImprovementNecessary_Plot1_false();
        }
        else if (iPlotNumber == 2)
        {
            AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot2 = null;
            AnalyticMath.plotJPanel.bPointDensityImprovementNecessary_Plot2 = false;
            AnalyticMath.plotJPanel.pointDensityImprovementDelegationThread.set_bPointDensityImprovementNecessary_Plot2_false();
        }
        else if (iPlotNumber == 3)
        {
            AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot3 = null;
            AnalyticMath.plotJPanel.bPointDensityImprovementNecessary_Plot3 = false;
            AnalyticMath.plotJPanel.pointDensityImprovementDelegationThread.set_bPointDensityImprovementNecessary_Plot3_false();
        }
        else if (iPlotNumber == 4)
        {
            AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot4 = null;
            AnalyticMath.plotJPanel.bPointDensityImprovementNecessary_Plot4 = false;
            AnalyticMath.plotJPanel.pointDensityImprovementDelegationThread.set_bPointDensityImprovementNecessary_Plot4_false();
        }
        else if (iPlotNumber == 5)
        {
            AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot5 = null;
            AnalyticMath.plotJPanel.bPointDensityImprovementNecessary_Plot5 = false;
            AnalyticMath.plotJPanel.pointDensityImprovementDelegationThread.set_bPointDensityImprovementNecessary_Plot5_false();
        }
        else if (iPlotNumber == 6)
        {
            AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot6 = null;
            AnalyticMath.plotJPanel.bPointDensityImprovementNecessary_Plot6 = false;
            AnalyticMath.plotJPanel.pointDensityImprovementDelegationThread.set_bPointDensityImprovementNecessary_Plot6_false();
        }
        else if (iPlotNumber == 7)
        {
            AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot7 = null;
            AnalyticMath.plotJPanel.bPointDensityImprovementNecessary_Plot7 = false;
            AnalyticMath.plotJPanel.pointDensityImprovementDelegationThread.set_bPointDensityImprovementNecessary_Plot7_false();
        }
    }

    /**
     * Reached only from runnables posted with invokeLater, so it runs on the event dispatch
     * thread. Only the branch that matches iPlotN can apply, and it acts only when that plot's
     * dialog exists and is visible.
     */
    private void updatePDIStatusIn_PlotCoordinatesTable_Dlg(int iPlotN)
    {
        if (iPlotN == 0 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot0 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot0.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot0.updatePDIStatus(iPlotN);
        }
        if (iPlotN == 1 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot1 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot1.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot1.updatePDIStatus(iPlotN);
        }
        if (iPlotN == 2 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot2 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot2.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot2.updatePDIStatus(iPlotN);
        }
        if (iPlotN == 3 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot3 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot3.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot3.updatePDIStatus(iPlotN);
        }
        if (iPlotN == 4 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot4 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot4.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot4.updatePDIStatus(iPlotN);
        }
        if (iPlotN == 5 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot5 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot5.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot5.updatePDIStatus(iPlotN);
        }
        if (iPlotN == 6 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot6 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot6.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot6.updatePDIStatus(iPlotN);
        }
        if (iPlotN == 7 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot7 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot7.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot7.updatePDIStatus(iPlotN);
        }
    }

    /**
     * Rebuilds the table of a visible dialog for this plot from the plot data set by the earlier
     * runnable; hidden or absent dialogs are skipped.
     */
    private void updateTableForThisExplicitPlot(int iPlotN)
    {
        if (iPlotN == 0 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot0 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot0.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot0.updateTableForExplicitPlot_Version2(iPlotN);
        }
        if (iPlotN == 1 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot1 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot1.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot1.updateTableForExplicitPlot_Version2(iPlotN);
        }
        if (iPlotN == 2 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot2 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot2.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot2.updateTableForExplicitPlot_Version2(iPlotN);
        }
        if (iPlotN == 3 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot3 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot3.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot3.updateTableForExplicitPlot_Version2(iPlotN);
        }
        if (iPlotN == 4 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot4 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot4.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot4.updateTableForExplicitPlot_Version2(iPlotN);
        }
        if (iPlotN == 5 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot5 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot5.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot5.updateTableForExplicitPlot_Version2(iPlotN);
        }
        if (iPlotN == 6 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot6 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot6.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot6.updateTableForExplicitPlot_Version2(iPlotN);
        }
        if (iPlotN == 7 &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot7 != null &&
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot7.isVisible())
        {
            PlotJPanel.graphing2DJPanel.plotCoordinatesTable_Dlg_Plot7.updateTableForExplicitPlot_Version2(iPlotN);
        }
    }

    /**
     * Written by the worker on each sample and read by the progress-bar runnables on the event
     * dispatch thread.
     */
    private int iLoopIndex = 0;
    /**
     * Zero-based plot number; 0 to 7 are the values the UI branches handle.
     */
    private int iPlotNumber;
    /**
     * The full expression as given to the constructor; it is split at '=' when the thread runs.
     */
    private HardSelection hselMathematicalExpression_AfterDaDSubstitution;
    /**
     * Multiplier on the plot's pixel width and height that sets how many samples are taken, for
     * example 3 times 400 pixels gives 1200 steps.
     */
    public int iPDIAccuracy;
    public static int NIL_PDI = 1;
    public static int MIN_PDI = 3;
    public static int MEDIUM_PDI = 15;
    public static int MAX_PDI = 61;

    /**
     * Set once per run from the plot width; the arrays below have one more entry than this count.
     */
    private int iNumberOfHorizontalSteps;
    public double dHorizontalStepSize;
    private int iNumberOfVerticalSteps;
    public double dVerticalStepSize;

    private HardSelection hselHorizontalAxisVariable;
    /**
     * The sampled horizontal values from the range minimum upward in equal steps, passed to
     * setExplicitPlot.
     */
    private double[] dArrayHorizontalValuesMinToMax;
    /**
     * Graphics results, one per horizontal value, with null where a point is not drawn.
     */
    private Double[] dDoubleArraySoln;
    /**
     * Table results, one per horizontal value, with null where no numeric value was obtained.
     */
    private Double[] dDoubleArraySolnForTable;
    /**
     * The expression with each horizontal value substituted, one entry per sample, before
     * constants and factorials are replaced.
     */
    private HardSelection[] hselArrayEqnToBePlotted;
}
