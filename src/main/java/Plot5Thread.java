/*
 * Does the plot-5 substitution and plotting off the event dispatch thread, so the user can cancel
 * it by interrupt. run calls doPlot5Thread, which waits 50 ms before each step and writes each set
 * parameter's text-field value into the expression. The result is handed to continuePlotting for
 * tab 5. Either ending schedules Swing work with invokeLater; an interrupt additionally marks plot
 * 5 cancelled and clears that tab.
 */
import javax.swing.SwingUtilities;

public class Plot5Thread extends Thread {
	public Plot5Thread(HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot5, boolean bWillAnotherPlotLoadFollowImmediately) {
		this.hselMathematicalExpression_AfterDaDSubstitution_Plot5 = hselMathematicalExpression_AfterDaDSubstitution_Plot5;
		this.bWillAnotherPlotLoadFollowImmediately = bWillAnotherPlotLoadFollowImmediately;
		
		// Cleared when the object is constructed rather than in run, so a new plot 5 starts
		// uncancelled.
		AnalyticMath.analyticMath.bPlot5Cancelled = false;
	}

	public void run() {
		try {
			// interrupted() resets the interrupt status. A pre-start interrupt is handled as a
			// cancel.
			if (interrupted()) {
			      throw new InterruptedException();
			   }
			
			doPlot5Thread();
			
			// Buttons are Swing components, so resetting them is queued to the event dispatch
			// thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();
				}
			});
			
		} catch (InterruptedException ex) {
			AnalyticMath.analyticMath.bPlot5Cancelled = true;
			
			SwingUtilities.invokeLater(new Runnable() {
				// Steps in order: release tab 5, clear its plot with no confirmation, restore
				// enable states using the interrupt code, reset the buttons, then note the cancel.
				public void run() {
					AnalyticMath.plotJPanel.bPlot5InUse = false;
					AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(5);
					AnalyticMath.plotJPanel.doEnableDisableCodeRequiredAtEndOfContinuePlotting(5, false, 0, PlotJPanel.iINTERRUPT_OF_PLOTNTHREAD);
					AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();
					AnalyticMath.plotJPanel.bSetPlotCalledOrPlotCancelled = true;
				}
			});
		}
	}

	private void doPlot5Thread () throws InterruptedException {
		// Sleeping is how this method notices an interrupt. Because sleep clears the status when
		// it throws, a new InterruptedException sends the cancel to run.
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new InterruptedException();
		}

		// Each result is stored back and becomes the next call's input, so the substitutions build
		// up. Slots that are null or above index 7 are skipped. For example, four non-null slots
		// give Param0 to Param3 and five pauses, 250 ms.
		for (int i = 0; i <AnalyticMath.plotJPanel.plotParameterArray_Plot5.length; i++) {
			try {
	            Thread.sleep(50); 
	        } catch (InterruptedException e){
	            throw new InterruptedException();
	        }

			if (AnalyticMath.plotJPanel.plotParameterArray_Plot5[i] != null) {
				if (i == 0) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot5 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 0, AnalyticMath.plotJPanel.textFieldValue_Plot5_Param0, hselMathematicalExpression_AfterDaDSubstitution_Plot5);
				} else if (i == 1) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot5 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 1, AnalyticMath.plotJPanel.textFieldValue_Plot5_Param1, hselMathematicalExpression_AfterDaDSubstitution_Plot5);
				} else if (i == 2) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot5 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 2, AnalyticMath.plotJPanel.textFieldValue_Plot5_Param2, hselMathematicalExpression_AfterDaDSubstitution_Plot5);
				} else if (i == 3) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot5 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 3, AnalyticMath.plotJPanel.textFieldValue_Plot5_Param3, hselMathematicalExpression_AfterDaDSubstitution_Plot5);
				} else if (i == 4) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot5 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 4, AnalyticMath.plotJPanel.textFieldValue_Plot5_Param4, hselMathematicalExpression_AfterDaDSubstitution_Plot5);
				} else if (i == 5) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot5 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 5, AnalyticMath.plotJPanel.textFieldValue_Plot5_Param5, hselMathematicalExpression_AfterDaDSubstitution_Plot5);
				} else if (i == 6) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot5 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 6, AnalyticMath.plotJPanel.textFieldValue_Plot5_Param6, hselMathematicalExpression_AfterDaDSubstitution_Plot5);
				} else if (i == 7) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot5 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 7, AnalyticMath.plotJPanel.textFieldValue_Plot5_Param7, hselMathematicalExpression_AfterDaDSubstitution_Plot5);
				}
			}
		}  

		// Invoked on the worker thread, passing tab index 5 and the substituted expression.
		AnalyticMath.plotJPanel.continuePlotting(5, hselMathematicalExpression_AfterDaDSubstitution_Plot5, bWillAnotherPlotLoadFollowImmediately);
    }

	/**
	 * Protected by this object's monitor. While true, checkSuspended blocks.
	 */
	private boolean bSuspendRequested = false;
	private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot5;
	private boolean bWillAnotherPlotLoadFollowImmediately;
	
	public synchronized void requestSuspend() {
		bSuspendRequested = true;
	}
 
	/**
	 * Rechecks the flag after each wakeup, and wait throws InterruptedException if the thread is
	 * interrupted while suspended.
	 */
	public synchronized void checkSuspended() throws InterruptedException {
		while (bSuspendRequested) {
			wait();
		}
	}
 
	public synchronized void requestResume() {
		bSuspendRequested = false;
		notify();
	}    
}
