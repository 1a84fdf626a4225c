/*
 * Queues point density improvement work for up to eight plots, numbered 0 to 7, and starts one
 * PointDensityImprovementThread at a time, first flagged plot in index order first. addToQueue
 * records, per plot, a HardSelection, a flag saying whether improvement is needed and an accuracy
 * value, and posts matching progress bar updates for that plot to the Swing event thread. run
 * polls those flags with 200 ms pauses. When a plot's thread slot on AnalyticMath.plotJPanel is
 * empty and the panel reports no improvement thread alive, run builds, lowers the priority of and
 * starts the thread for the first flagged plot. The flags become false only through a later
 * addToQueue call or the set_..._false methods, so run keeps polling until all eight are false or
 * the thread is interrupted. At least one flag must be set by addToQueue before start() is called,
 * or run finds nothing queued and returns at once.
 */
import javax.swing.SwingUtilities;

public class PointDensityImprovementDelegationThread extends Thread
{
    /**
     * Plot index from the most recent addToQueue call. It only chooses which set of per-plot
     * fields and which progress bar that call updates; run and the other methods never read it,
     * and a later call simply overwrites it.
     */
    private int iPlotNumber;
    /**
     * Accuracy values recorded per plot by addToQueue. Each is passed unchanged as the third
     * constructor argument of the PointDensityImprovementThread that run starts for that plot.
     * get_iPDIAccuracyQueued_PlotN_ForThisZeroBasedPlotNumber reports them only while the matching
     * flag is true, although the value stays stored after the flag is cleared.
     */
    private int iPDIAccuracyQueued_Plot0;
    private int iPDIAccuracyQueued_Plot1;
    private int iPDIAccuracyQueued_Plot2;
    private int iPDIAccuracyQueued_Plot3;
    private int iPDIAccuracyQueued_Plot4;
    private int iPDIAccuracyQueued_Plot5;
    private int iPDIAccuracyQueued_Plot6;
    private int iPDIAccuracyQueued_Plot7;

    /**
     * Records one plot's work and shows its queued state on that plot's bar. The parameters that
     * carry _Plot0 in their names hold the values for whichever plot iPlotNumber names, and the if
     * chain copies them into that plot's fields. The method is synchronized, as is the lowest-plot
     * check, so that check cannot run while this call is storing fields. A plot number outside 0
     * to 7 matches no branch and stores only the shared step count. Calling again for a plot that
     * is already queued replaces its expression, flag and accuracy.
     */
    public synchronized void addToQueue(int iPlotNumber, boolean bPointDensityImprovementNecessary_Plot0, HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot0, int iNumberOfHorizontalStepsBeforePDI, int iPDIAccuracyQueued_Plot0)
    {
        // Stored in the field first because every branch below tests this.iPlotNumber rather than
        // the parameter.
        this.iPlotNumber = iPlotNumber;
        // The anonymous Runnable classes below can only capture a final or effectively final
        // local, not a parameter that might be reassigned, which is why the count is copied here.
        final int iNumberOfHorizontalStepsForThisPlot = iNumberOfHorizontalStepsBeforePDI;

        // Eight branches of the same shape follow, one per plot 0 to 7. Each writes that plot's
        // three fields and then posts a single runnable that updates that plot's own progress bar.
        if (this.iPlotNumber == 0)
        {
            // The three stores come before the test below, which reads the field it has just
            // written rather than the parameter.
            this.hselMathematicalExpression_AfterDaDSubstitution_Plot0  = hselMathematicalExpression_AfterDaDSubstitution_Plot0;
            this.bPointDensityImprovementNecessary_Plot0                = bPointDensityImprovementNecessary_Plot0;
            this.iPDIAccuracyQueued_Plot0                               = iPDIAccuracyQueued_Plot0;
            // A false flag also takes the plot out of the queue. run's loop condition and the
            // lowest-plot check treat a false flag as nothing left to do, and the accuracy getter
            // returns NIL_PDI for it.
            if (!this.bPointDensityImprovementNecessary_Plot0)
            {
                // A plot that needs no improvement gets a full bar: range 0 to the step count,
                // with the value at the maximum, so 400 steps shows 400 of 400. The runnable uses
                // the step count passed to this call, copied into a local before it is posted.
                SwingUtilities.invokeLater(new Runnable()
                {
                    // Runs later on the Swing event thread, after addToQueue has returned and
                    // released its lock.
                    public void run()
                    {
                        // Clearing the custom string drops text such as the "Queued to Start..."
                        // set by the other branch, so the bar falls back to the default text of
                        // JProgressBar.
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setMinimum(0);
                        // Maximum is set before value because the bar's range model clamps the
                        // value into the current range. Example: old maximum 100 and new count
                        // 400; setting the value first would clamp it to 100 and leave the bar at
                        // 100 of 400.
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setMaximum(iNumberOfHorizontalStepsForThisPlot);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setValue(iNumberOfHorizontalStepsForThisPlot);
                    }
                });
            }
            else
            {
                // A plot that still needs improvement is shown as waiting, with value 0 and the
                // text "Queued to Start...". Minimum and maximum are left as they were, so a bar
                // showing 400 of 400 from an earlier call drops to 0 of 400.
                SwingUtilities.invokeLater(new Runnable()
                {
                    // Runnables posted with invokeLater run in posting order on the event thread,
                    // so the most recent addToQueue call for a plot decides what its bar ends up
                    // showing.
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setString(null);
                        // The value is reset before the text is set. The text then stays until the
                        // runnable that run posts for this plot, just before starting its thread,
                        // clears it.
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setValue(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setString("Queued to Start...");
                    }
                });
            }
        }

        else if (this.iPlotNumber == 1)
        {
            // Plot 1 gets the same steps as plot 0, writing the _Plot1 fields from the parameters
            // named _Plot0.
            this.hselMathematicalExpression_AfterDaDSubstitution_Plot1  = hselMathematicalExpression_AfterDaDSubstitution_Plot0;
            this.bPointDensityImprovementNecessary_Plot1                = bPointDensityImprovementNecessary_Plot0;
            this.iPDIAccuracyQueued_Plot1                               = iPDIAccuracyQueued_Plot0;
            // When the flag is false, the bar for plot 1 is filled to the step count; otherwise it
            // is marked as queued.
            if (!this.bPointDensityImprovementNecessary_Plot1)
            {
                // The captured step count is the one from this call, even if a later call for
                // another plot changes the shared field first.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setMinimum(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setMaximum(iNumberOfHorizontalStepsForThisPlot);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setValue(iNumberOfHorizontalStepsForThisPlot);
                    }
                });
            }
            else
            {
                // Queued state for plot 1; its text is cleared by run when plot 1's thread is
                // started.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setValue(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setString("Queued to Start...");
                    }
                });
            }
        }

        else if (this.iPlotNumber == 2)
        {
            // Plot 2 branch; it differs from plot 0 only in the fields and in
            // progressBarPointDensityImprovement_Plot2.
            this.hselMathematicalExpression_AfterDaDSubstitution_Plot2  = hselMathematicalExpression_AfterDaDSubstitution_Plot0;
            this.bPointDensityImprovementNecessary_Plot2                = bPointDensityImprovementNecessary_Plot0;
            this.iPDIAccuracyQueued_Plot2                               = iPDIAccuracyQueued_Plot0;
            // A false flag here lets plot 3 and higher become the lowest queued plot, provided
            // plots 0 and 1 are also false.
            if (!this.bPointDensityImprovementNecessary_Plot2)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setMinimum(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setMaximum(iNumberOfHorizontalStepsForThisPlot);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setValue(iNumberOfHorizontalStepsForThisPlot);
                    }
                });
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setValue(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setString("Queued to Start...");
                    }
                });
            }
        }

        else if (this.iPlotNumber == 3)
        {
            // Plot 3 branch, writing the _Plot3 fields and the plot 3 progress bar.
            this.hselMathematicalExpression_AfterDaDSubstitution_Plot3  = hselMathematicalExpression_AfterDaDSubstitution_Plot0;
            this.bPointDensityImprovementNecessary_Plot3                = bPointDensityImprovementNecessary_Plot0;
            this.iPDIAccuracyQueued_Plot3                               = iPDIAccuracyQueued_Plot0;
            if (!this.bPointDensityImprovementNecessary_Plot3)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Full-bar case for plot 3, using the same order of string, minimum,
                        // maximum and then value as the other plots.
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setMinimum(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setMaximum(iNumberOfHorizontalStepsForThisPlot);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setValue(iNumberOfHorizontalStepsForThisPlot);
                    }
                });
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setValue(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setString("Queued to Start...");
                    }
                });
            }
        }

        else if (this.iPlotNumber == 4)
        {
            // Plot 4 branch, with the same stores and bar update as the branches above.
            this.hselMathematicalExpression_AfterDaDSubstitution_Plot4  = hselMathematicalExpression_AfterDaDSubstitution_Plot0;
            this.bPointDensityImprovementNecessary_Plot4                = bPointDensityImprovementNecessary_Plot0;
            this.iPDIAccuracyQueued_Plot4                               = iPDIAccuracyQueued_Plot0;
            // While this flag stays true, plots 5 to 7 cannot pass the lowest-plot check.
            if (!this.bPointDensityImprovementNecessary_Plot4)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setMinimum(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setMaximum(iNumberOfHorizontalStepsForThisPlot);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setValue(iNumberOfHorizontalStepsForThisPlot);
                    }
                });
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setValue(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setString("Queued to Start...");
                    }
                });
            }
        }

        else if (this.iPlotNumber == 5)
        {
            // Plot 5 branch, writing the _Plot5 fields and posting to the plot 5 bar.
            this.hselMathematicalExpression_AfterDaDSubstitution_Plot5  = hselMathematicalExpression_AfterDaDSubstitution_Plot0;
            this.bPointDensityImprovementNecessary_Plot5                = bPointDensityImprovementNecessary_Plot0;
            this.iPDIAccuracyQueued_Plot5                               = iPDIAccuracyQueued_Plot0;
            if (!this.bPointDensityImprovementNecessary_Plot5)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setMinimum(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setMaximum(iNumberOfHorizontalStepsForThisPlot);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setValue(iNumberOfHorizontalStepsForThisPlot);
                    }
                });
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setValue(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setString("Queued to Start...");
                    }
                });
            }
        }

        else if (this.iPlotNumber == 6)
        {
            // Plot 6 branch, with the same pattern as the others.
            this.hselMathematicalExpression_AfterDaDSubstitution_Plot6  = hselMathematicalExpression_AfterDaDSubstitution_Plot0;
            this.bPointDensityImprovementNecessary_Plot6                = bPointDensityImprovementNecessary_Plot0;
            this.iPDIAccuracyQueued_Plot6                               = iPDIAccuracyQueued_Plot0;
            if (!this.bPointDensityImprovementNecessary_Plot6)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setMinimum(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setMaximum(iNumberOfHorizontalStepsForThisPlot);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setValue(iNumberOfHorizontalStepsForThisPlot);
                    }
                });
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setValue(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setString("Queued to Start...");
                    }
                });
            }
        }

        else if (this.iPlotNumber == 7)
        {
            // Plot 7 is the last branch. Any other number, such as 8 or a negative one, falls
            // through with no field or bar change.
            this.hselMathematicalExpression_AfterDaDSubstitution_Plot7  = hselMathematicalExpression_AfterDaDSubstitution_Plot0;
            this.bPointDensityImprovementNecessary_Plot7                = bPointDensityImprovementNecessary_Plot0;
            this.iPDIAccuracyQueued_Plot7                               = iPDIAccuracyQueued_Plot0;
            // Plot 7 can start only after all seven lower flags are false, so its bar can show
            // "Queued to Start..." for the longest.
            if (!this.bPointDensityImprovementNecessary_Plot7)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setMinimum(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setMaximum(iNumberOfHorizontalStepsForThisPlot);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setValue(iNumberOfHorizontalStepsForThisPlot);
                    }
                });
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setString(null);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setValue(0);
                        AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setString("Queued to Start...");
                    }
                });
            }
        }

        // One step count is shared by all eight plots. Every call replaces it; progress bar
        // runnables already posted keep the copy taken when they were posted.
        this.iNumberOfHorizontalStepsBeforePDI              = iNumberOfHorizontalStepsBeforePDI;
    }






    /**
     * Polling scheduler. Each pass of the outer loop waits 200 ms and then visits plots 0 to 7 in
     * order. A plot's block is entered only when its thread slot on AnalyticMath.plotJPanel is
     * null and no improvement thread is alive, and it then waits another 200 ms before deciding. A
     * pass therefore takes at least 200 ms, and up to 1800 ms when all eight blocks are entered.
     */
    public void run()
    {
        // Both sleep and the explicit interrupted() check raise InterruptedException, and the
        // catch at the end turns it into a plain return. Interrupting this thread is therefore how
        // it is stopped early, including in the middle of a pause.
        try
        {
            // The loop runs while at least one plot is flagged and never clears a flag itself. If
            // start() is called before any addToQueue call sets a flag, the condition is false at
            // once and run ends. Because a Thread can be started only once, later queue entries
            // would then need a new instance.
            while (bPointDensityImprovementNecessary_Plot0 || bPointDensityImprovementNecessary_Plot1 || bPointDensityImprovementNecessary_Plot2 || bPointDensityImprovementNecessary_Plot3 || bPointDensityImprovementNecessary_Plot4 || bPointDensityImprovementNecessary_Plot5 || bPointDensityImprovementNecessary_Plot6 || bPointDensityImprovementNecessary_Plot7)
            {
                // interrupted() both tests and clears this thread's interrupt status. An interrupt
                // that arrives outside a sleep is noticed here at the top of the next pass.
                if (interrupted()) throw new InterruptedException();

                // Pause between passes, so the flags are rechecked a few times a second instead of
                // in a busy loop.
                Thread.sleep(200);

                // Start at most one PDI thread at a time, always the lowest queued plot number first
                if ((AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot0 == null) && (!AnalyticMath.plotJPanel.isAnyPointDensityImprovementThreadAlive()))
                {
                    // Second pause after the slot and liveness test. The flag and the lowest-plot
                    // check below are read only after it, so a flag set or cleared during the wait
                    // is taken into account.
                    Thread.sleep(200);
                    // Plot 0 has no lower plots, so the lowest-plot check reduces to its own flag
                    // here. For higher plots it also requires every lower flag to be false.
                    if ((bPointDensityImprovementNecessary_Plot0 == true) && (isThisTheLowestZeroBasedPlotNumberInTheQueueThatHasNotYetBeenRun(0) == true))
                    {
                        // The arguments are the plot number and the HardSelection and accuracy
                        // stored by addToQueue for plot 0. The thread is stored in the panel slot
                        // before start(), and the null test above skips this plot on every later
                        // pass while that slot stays filled.
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot0 = new PointDensityImprovementThread(0, hselMathematicalExpression_AfterDaDSubstitution_Plot0, iPDIAccuracyQueued_Plot0);
                        // Priority is set before start() so the scheduler favours other threads,
                        // such as the Swing event thread, over the improvement work.
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot0.setPriority(Thread.MIN_PRIORITY);
                        // Posted to the event thread, where Swing components are updated. It
                        // removes the "Queued to Start..." text set by addToQueue so the bar shows
                        // its default text again.
                        SwingUtilities.invokeLater(new Runnable() { public void run() { AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot0.setString(null); } } );
                        // start() returns at once. The loop does not wait for the new thread, and
                        // the liveness test in each later block is what holds back a second one.
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot0.start();
                    }
                }
                // Same pattern for plot 1. While plot 0's flag stays true, the lowest-plot check
                // below returns false, so plot 1 waits even when no thread is alive.
                if ((AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot1 == null) && (!AnalyticMath.plotJPanel.isAnyPointDensityImprovementThreadAlive()))
                {
                    Thread.sleep(200);
                    // Example: flags for plots 0, 1 and 2 are false, true and true. Plot 1 passes
                    // here, and plot 2 fails its check until
                    // set_bPointDensityImprovementNecessary_Plot1_false is called.
                    if ((bPointDensityImprovementNecessary_Plot1 == true) && (isThisTheLowestZeroBasedPlotNumberInTheQueueThatHasNotYetBeenRun(1) == true))
                    {
                        // Uses plot 1's own stored expression and accuracy; mixing in another
                        // plot's fields would send the wrong expression to the thread.
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot1 = new PointDensityImprovementThread(1, hselMathematicalExpression_AfterDaDSubstitution_Plot1, iPDIAccuracyQueued_Plot1);
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot1.setPriority(Thread.MIN_PRIORITY);
                        SwingUtilities.invokeLater(new Runnable() { public void run() { AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot1.setString(null); } } );
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot1.start();
                    }
                }
                // Plot 2 block. It needs plots 0 and 1 unflagged as well as a free slot and no
                // live thread.
                if ((AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot2 == null) && (!AnalyticMath.plotJPanel.isAnyPointDensityImprovementThreadAlive()))
                {
                    Thread.sleep(200);
                    if ((bPointDensityImprovementNecessary_Plot2 == true) && (isThisTheLowestZeroBasedPlotNumberInTheQueueThatHasNotYetBeenRun(2) == true))
                    {
                        // Plot 2's thread is built from the _Plot2 fields and stored in the
                        // panel's plot 2 slot.
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot2 = new PointDensityImprovementThread(2, hselMathematicalExpression_AfterDaDSubstitution_Plot2, iPDIAccuracyQueued_Plot2);
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot2.setPriority(Thread.MIN_PRIORITY);
                        SwingUtilities.invokeLater(new Runnable() { public void run() { AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot2.setString(null); } } );
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot2.start();
                    }
                }
                // Plot 3 block, with the same pair of tests and the same 200 ms wait.
                if ((AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot3 == null) && (!AnalyticMath.plotJPanel.isAnyPointDensityImprovementThreadAlive()))
                {
                    Thread.sleep(200);
                    // Passes only when plots 0 to 2 are all unflagged and plot 3 is flagged.
                    if ((bPointDensityImprovementNecessary_Plot3 == true) && (isThisTheLowestZeroBasedPlotNumberInTheQueueThatHasNotYetBeenRun(3) == true))
                    {
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot3 = new PointDensityImprovementThread(3, hselMathematicalExpression_AfterDaDSubstitution_Plot3, iPDIAccuracyQueued_Plot3);
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot3.setPriority(Thread.MIN_PRIORITY);
                        SwingUtilities.invokeLater(new Runnable() { public void run() { AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot3.setString(null); } } );
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot3.start();
                    }
                }
                // Plot 4 block. Each block re-asks the panel about live threads, so a thread
                // started by an earlier block in this pass is seen here once the panel reports it
                // alive.
                if ((AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot4 == null) && (!AnalyticMath.plotJPanel.isAnyPointDensityImprovementThreadAlive()))
                {
                    Thread.sleep(200);
                    if ((bPointDensityImprovementNecessary_Plot4 == true) && (isThisTheLowestZeroBasedPlotNumberInTheQueueThatHasNotYetBeenRun(4) == true))
                    {
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot4 = new PointDensityImprovementThread(4, hselMathematicalExpression_AfterDaDSubstitution_Plot4, iPDIAccuracyQueued_Plot4);
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot4.setPriority(Thread.MIN_PRIORITY);
                        SwingUtilities.invokeLater(new Runnable() { public void run() { AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot4.setString(null); } } );
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot4.start();
                    }
                }
                // Plot 5 block, following the same steps in the same order.
                if ((AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot5 == null) && (!AnalyticMath.plotJPanel.isAnyPointDensityImprovementThreadAlive()))
                {
                    Thread.sleep(200);
                    if ((bPointDensityImprovementNecessary_Plot5 == true) && (isThisTheLowestZeroBasedPlotNumberInTheQueueThatHasNotYetBeenRun(5) == true))
                    {
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot5 = new PointDensityImprovementThread(5, hselMathematicalExpression_AfterDaDSubstitution_Plot5, iPDIAccuracyQueued_Plot5);
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot5.setPriority(Thread.MIN_PRIORITY);
                        SwingUtilities.invokeLater(new Runnable() { public void run() { AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot5.setString(null); } } );
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot5.start();
                    }
                }
                // Plot 6 block, reached only after the blocks for plots 0 to 5 in the same pass.
                if ((AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot6 == null) && (!AnalyticMath.plotJPanel.isAnyPointDensityImprovementThreadAlive()))
                {
                    Thread.sleep(200);
                    if ((bPointDensityImprovementNecessary_Plot6 == true) && (isThisTheLowestZeroBasedPlotNumberInTheQueueThatHasNotYetBeenRun(6) == true))
                    {
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot6 = new PointDensityImprovementThread(6, hselMathematicalExpression_AfterDaDSubstitution_Plot6, iPDIAccuracyQueued_Plot6);
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot6.setPriority(Thread.MIN_PRIORITY);
                        SwingUtilities.invokeLater(new Runnable() { public void run() { AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot6.setString(null); } } );
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot6.start();
                    }
                }
                // Plot 7 block, the last one in each pass. After it, control returns to the loop
                // condition, which ends run once all eight flags are false.
                if ((AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot7 == null) && (!AnalyticMath.plotJPanel.isAnyPointDensityImprovementThreadAlive()))
                {
                    Thread.sleep(200);
                    // Plot 7 passes only when every other flag is false, so it is always the last
                    // plot to be started.
                    if ((bPointDensityImprovementNecessary_Plot7 == true) && (isThisTheLowestZeroBasedPlotNumberInTheQueueThatHasNotYetBeenRun(7) == true))
                    {
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot7 = new PointDensityImprovementThread(7, hselMathematicalExpression_AfterDaDSubstitution_Plot7, iPDIAccuracyQueued_Plot7);
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot7.setPriority(Thread.MIN_PRIORITY);
                        SwingUtilities.invokeLater(new Runnable() { public void run() { AnalyticMath.plotJPanel.progressBarPointDensityImprovement_Plot7.setString(null); } } );
                        AnalyticMath.plotJPanel.pointDensityImprovementThread_Plot7.start();
                    }
                }
            }
        }
        catch (InterruptedException ie)
        {
            // Returning ends run and with it this thread. Threads already started are neither
            // stopped nor interrupted here, and their panel slots keep their references.
            return;
        }
    }





    /**
     * Returns true exactly when the given plot's flag is true and every lower-numbered flag is
     * false, that is, when it is the first flagged plot in index order. Example: with flags for
     * plots 0 to 7 set to false, true, false, true and the rest false, argument 1 gives true,
     * argument 3 gives false because plot 1 is still flagged, and argument 0 gives false. A lower
     * flag still being true, or a number outside 0 to 7, reaches the final else and gives false.
     */
    public synchronized boolean isThisTheLowestZeroBasedPlotNumberInTheQueueThatHasNotYetBeenRun(int zeroBasedPlotNumber)
    {
        // Plot 0 has nothing below it, so only its own flag matters. From plot 1 upward, each
        // condition adds a negated OR of all lower flags, and each plot's false line gives the
        // same result as the final else.
        if ((zeroBasedPlotNumber == 0)                                                                                                                                                                                                                                         && (bPointDensityImprovementNecessary_Plot0 == true)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                      ) return true;
        else if ((zeroBasedPlotNumber == 0)                                                                                                                                                                                                                                    && (bPointDensityImprovementNecessary_Plot0 == false)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                     ) return false;
        else if ((zeroBasedPlotNumber == 1) && (!((bPointDensityImprovementNecessary_Plot0 == true)                                                                                                                                                                            )) && (bPointDensityImprovementNecessary_Plot1 == true)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    ) return true;
        else if ((zeroBasedPlotNumber == 1) && (!((bPointDensityImprovementNecessary_Plot0 == true)                                                                                                                                                                            )) && (bPointDensityImprovementNecessary_Plot1 == false)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    ) return false;
        else if ((zeroBasedPlotNumber == 2) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true)                                                                                                                       )) && (bPointDensityImprovementNecessary_Plot2 == true)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    ) return true;
        else if ((zeroBasedPlotNumber == 2) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true)                                                                                                                       )) && (bPointDensityImprovementNecessary_Plot2 == false)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   ) return false;
        else if ((zeroBasedPlotNumber == 3) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true) || (bPointDensityImprovementNecessary_Plot2 == true)                                                                  )) && (bPointDensityImprovementNecessary_Plot3 == true)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    ) return true;
        else if ((zeroBasedPlotNumber == 3) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true) || (bPointDensityImprovementNecessary_Plot2 == true)                                                                  )) && (bPointDensityImprovementNecessary_Plot3 == false)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   ) return false;
        else if ((zeroBasedPlotNumber == 4) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true) || (bPointDensityImprovementNecessary_Plot2 == true) || (bPointDensityImprovementNecessary_Plot3 == true)                                     )) && (bPointDensityImprovementNecessary_Plot4 == true)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    ) return true;
        else if ((zeroBasedPlotNumber == 4) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true) || (bPointDensityImprovementNecessary_Plot2 == true) || (bPointDensityImprovementNecessary_Plot3 == true)                                     )) && (bPointDensityImprovementNecessary_Plot4 == false)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   ) return false;
        else if ((zeroBasedPlotNumber == 5) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true) || (bPointDensityImprovementNecessary_Plot2 == true) || (bPointDensityImprovementNecessary_Plot3 == true) || (bPointDensityImprovementNecessary_Plot4 == true)                        )) && (bPointDensityImprovementNecessary_Plot5 == true)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    ) return true;
        else if ((zeroBasedPlotNumber == 5) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true) || (bPointDensityImprovementNecessary_Plot2 == true) || (bPointDensityImprovementNecessary_Plot3 == true) || (bPointDensityImprovementNecessary_Plot4 == true)                        )) && (bPointDensityImprovementNecessary_Plot5 == false)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   ) return false;
        else if ((zeroBasedPlotNumber == 6) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true) || (bPointDensityImprovementNecessary_Plot2 == true) || (bPointDensityImprovementNecessary_Plot3 == true) || (bPointDensityImprovementNecessary_Plot4 == true) || (bPointDensityImprovementNecessary_Plot5 == true)           )) && (bPointDensityImprovementNecessary_Plot6 == true)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    ) return true;
        else if ((zeroBasedPlotNumber == 6) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true) || (bPointDensityImprovementNecessary_Plot2 == true) || (bPointDensityImprovementNecessary_Plot3 == true) || (bPointDensityImprovementNecessary_Plot4 == true) || (bPointDensityImprovementNecessary_Plot5 == true)           )) && (bPointDensityImprovementNecessary_Plot6 == false)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   ) return false;
        else if ((zeroBasedPlotNumber == 7) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true) || (bPointDensityImprovementNecessary_Plot2 == true) || (bPointDensityImprovementNecessary_Plot3 == true) || (bPointDensityImprovementNecessary_Plot4 == true) || (bPointDensityImprovementNecessary_Plot5 == true) || (bPointDensityImprovementNecessary_Plot6 == true))) && (bPointDensityImprovementNecessary_Plot7 == true)                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    ) return true;
        else if ((zeroBasedPlotNumber == 7) && (!((bPointDensityImprovementNecessary_Plot0 == true) || (bPointDensityImprovementNecessary_Plot1 == true) || (bPointDensityImprovementNecessary_Plot2 == true) || (bPointDensityImprovementNecessary_Plot3 == true) || (bPointDensityImprovementNecessary_Plot4 == true) || (bPointDensityImprovementNecessary_Plot5 == true) || (bPointDensityImprovementNecessary_Plot6 == true))) && (bPointDensityImprovementNecessary_Plot7 == false)
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   ) return false;
        else return false;
    }

    /**
     * Setters that take a plot out of the queue. They are not synchronized and leave the stored
     * expression and accuracy in place. Once a plot's flag is false, the lowest-plot check moves
     * on to the next flagged plot, and run's loop ends when all eight are false.
     */
    public void set_bPointDensityImprovementNecessary_Plot0_false()         { bPointDensityImprovementNecessary_Plot0 = false; }
    public void set_bPointDensityImprovementNecessary_Plot1_false()         { bPointDensityImprovementNecessary_Plot1 = false; }
    public void set_bPointDensityImprovementNecessary_Plot2_false()         { bPointDensityImprovementNecessary_Plot2 = false; }
    public void set_bPointDensityImprovementNecessary_Plot3_false()         { bPointDensityImprovementNecessary_Plot3 = false; }
    public void set_bPointDensityImprovementNecessary_Plot4_false()         { bPointDensityImprovementNecessary_Plot4 = false; }
    public void set_bPointDensityImprovementNecessary_Plot5_false()         { bPointDensityImprovementNecessary_Plot5 = false; }
    public void set_bPointDensityImprovementNecessary_Plot6_false()         { bPointDensityImprovementNecessary_Plot6 = false; }
    public void set_bPointDensityImprovementNecessary_Plot7_false()         { bPointDensityImprovementNecessary_Plot7 = false; }

    /**
     * Return the raw flag of each plot, the same value tested by run's loop condition and by the
     * lowest-plot check.
     */
    public boolean get_bPointDensityImprovementNecessary_Plot0()            { return bPointDensityImprovementNecessary_Plot0; }
    public boolean get_bPointDensityImprovementNecessary_Plot1()            { return bPointDensityImprovementNecessary_Plot1; }
    public boolean get_bPointDensityImprovementNecessary_Plot2()            { return bPointDensityImprovementNecessary_Plot2; }
    public boolean get_bPointDensityImprovementNecessary_Plot3()            { return bPointDensityImprovementNecessary_Plot3; }
    public boolean get_bPointDensityImprovementNecessary_Plot4()            { return bPointDensityImprovementNecessary_Plot4; }
    public boolean get_bPointDensityImprovementNecessary_Plot5()            { return bPointDensityImprovementNecessary_Plot5; }
    public boolean get_bPointDensityImprovementNecessary_Plot6()            { return bPointDensityImprovementNecessary_Plot6; }
    public boolean get_bPointDensityImprovementNecessary_Plot7()            { return bPointDensityImprovementNecessary_Plot7; }

    /**
     * Returns the accuracy that run would pass for a plot, or
     * PointDensityImprovementThread.NIL_PDI when that plot is not flagged or the number is outside
     * 0 to 7. Example: after addToQueue for plot 2 with flag true and accuracy 3, argument 2 gives
     * 3. After set_bPointDensityImprovementNecessary_Plot2_false it gives NIL_PDI, even though
     * iPDIAccuracyQueued_Plot2 still holds 3.
     */
    public int get_iPDIAccuracyQueued_PlotN_ForThisZeroBasedPlotNumber(int zeroBasedPlotNumber)
    {
        // Each plot has a pair of lines: the first returns the stored accuracy when the plot is
        // flagged, and the second returns NIL_PDI for the same plot when it is not. Unlike the
        // lowest-plot check, this method is not synchronized.
        if ((zeroBasedPlotNumber == 0) && (bPointDensityImprovementNecessary_Plot0)) return iPDIAccuracyQueued_Plot0;
        else if ((zeroBasedPlotNumber == 0)) return PointDensityImprovementThread.NIL_PDI;
        else if ((zeroBasedPlotNumber == 1) && (bPointDensityImprovementNecessary_Plot1)) return iPDIAccuracyQueued_Plot1;
        else if ((zeroBasedPlotNumber == 1)) return PointDensityImprovementThread.NIL_PDI;
        else if ((zeroBasedPlotNumber == 2) && (bPointDensityImprovementNecessary_Plot2)) return iPDIAccuracyQueued_Plot2;
        else if ((zeroBasedPlotNumber == 2)) return PointDensityImprovementThread.NIL_PDI;
        else if ((zeroBasedPlotNumber == 3) && (bPointDensityImprovementNecessary_Plot3)) return iPDIAccuracyQueued_Plot3;
        else if ((zeroBasedPlotNumber == 3)) return PointDensityImprovementThread.NIL_PDI;
        else if ((zeroBasedPlotNumber == 4) && (bPointDensityImprovementNecessary_Plot4)) return iPDIAccuracyQueued_Plot4;
        else if ((zeroBasedPlotNumber == 4)) return PointDensityImprovementThread.NIL_PDI;
        else if ((zeroBasedPlotNumber == 5) && (bPointDensityImprovementNecessary_Plot5)) return iPDIAccuracyQueued_Plot5;
        else if ((zeroBasedPlotNumber == 5)) return PointDensityImprovementThread.NIL_PDI;
        else if ((zeroBasedPlotNumber == 6) && (bPointDensityImprovementNecessary_Plot6)) return iPDIAccuracyQueued_Plot6;
        else if ((zeroBasedPlotNumber == 6)) return PointDensityImprovementThread.NIL_PDI;
        else if ((zeroBasedPlotNumber == 7) && (bPointDensityImprovementNecessary_Plot7)) return iPDIAccuracyQueued_Plot7;
        else if ((zeroBasedPlotNumber == 7)) return PointDensityImprovementThread.NIL_PDI;
        else return PointDensityImprovementThread.NIL_PDI;
    }

    /**
     * Per-plot queue flags, all false until addToQueue sets one. A flag stays true until a later
     * addToQueue call with false or the matching setter clears it, and while it is true the plot
     * counts as queued for run, the lowest-plot check and the accuracy getter.
     */
    private boolean bPointDensityImprovementNecessary_Plot0                 = false;
    private boolean bPointDensityImprovementNecessary_Plot1                 = false;
    private boolean bPointDensityImprovementNecessary_Plot2                 = false;
    private boolean bPointDensityImprovementNecessary_Plot3                 = false;
    private boolean bPointDensityImprovementNecessary_Plot4                 = false;
    private boolean bPointDensityImprovementNecessary_Plot5                 = false;
    private boolean bPointDensityImprovementNecessary_Plot6                 = false;
    private boolean bPointDensityImprovementNecessary_Plot7                 = false;
    /**
     * Expression handed to addToQueue for each plot and passed as the second constructor argument
     * of that plot's PointDensityImprovementThread. It stays referenced here after the flag is
     * cleared.
     */
    private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot0;
    private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot1;
    private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot2;
    private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot3;
    private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot4;
    private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot5;
    private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot6;
    private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot7;
    /**
     * Written after the if chain in addToQueue, so it is stored even when the plot number matches
     * none of the branches.
     */
    private int iNumberOfHorizontalStepsBeforePDI;
}
