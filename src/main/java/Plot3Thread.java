/*
 * Runs parameter substitution and plotting for plot tab 3 on a background thread, so the work can
 * be cancelled by interrupting the thread. run calls doPlot3Thread, which pauses 50 ms before each
 * step and puts each set parameter's text-field value into the stored expression. The result then
 * goes to continuePlotting for tab 3. Both normal completion and an interrupt end with Swing
 * updates queued on the event dispatch thread; an interrupt also marks plot 3 cancelled and clears
 * its tab.
 */
import javax.swing.SwingUtilities;

public class Plot3Thread extends Thread {
	public Plot3Thread(HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot3, boolean bWillAnotherPlotLoadFollowImmediately) {
		this.hselMathematicalExpression_AfterDaDSubstitution_Plot3 = hselMathematicalExpression_AfterDaDSubstitution_Plot3;
		this.bWillAnotherPlotLoadFollowImmediately = bWillAnotherPlotLoadFollowImmediately;
		
		// The cancelled flag is cleared when the thread object is built, not when it starts, so a
		// new plot does not inherit an earlier cancel.
		AnalyticMath.analyticMath.bPlot3Cancelled = false;
	}

	public void run() {
		try {
			// interrupted() also clears the flag. An interrupt before the run starts goes through
			// the same cancel cleanup below.
			if (interrupted()) {
			      throw new InterruptedException();
			   }
			
			doPlot3Thread();
			
			// The buttons are Swing components, so they are reset on the event dispatch thread
			// rather than from this worker.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();
				}
			});
			
		} catch (InterruptedException ex) {
			AnalyticMath.analyticMath.bPlot3Cancelled = true;
			
			SwingUtilities.invokeLater(new Runnable() {
				// Cleanup runs in this order: mark tab 3 free, clear its plot, restore enable
				// states with the interrupt code, reset the buttons, then record that a cancel
				// happened.
				public void run() {
					AnalyticMath.plotJPanel.bPlot3InUse = false;
					AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(3);
					AnalyticMath.plotJPanel.doEnableDisableCodeRequiredAtEndOfContinuePlotting(3, false, 0, PlotJPanel.iINTERRUPT_OF_PLOTNTHREAD);
					AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();
					AnalyticMath.plotJPanel.bSetPlotCalledOrPlotCancelled = true;
					
				}
			});
		}
	}

	private void doPlot3Thread () throws InterruptedException {
		// Each sleep is where an interrupt is noticed. sleep clears the interrupt status when it
		// throws, so a new InterruptedException carries the cancel up to run.
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new InterruptedException();
		}

		// The substitutions chain, because each result replaces the stored expression and feeds
		// the next call. Only non-null slots with index 0 to 7 are used. For a length-3 array with
		// slot 1 null, Param0 and Param2 are replaced after four 50 ms pauses, 200 ms in all.
		for (int i = 0; i <AnalyticMath.plotJPanel.plotParameterArray_Plot3.length; i++) {
			try {
	            Thread.sleep(50); 
	        } catch (InterruptedException e){
	            throw new InterruptedException();
	        }

			if (AnalyticMath.plotJPanel.plotParameterArray_Plot3[i] != null) {
				if (i == 0) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot3 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 0, AnalyticMath.plotJPanel.textFieldValue_Plot3_Param0, hselMathematicalExpression_AfterDaDSubstitution_Plot3);
				} else if (i == 1) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot3 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 1, AnalyticMath.plotJPanel.textFieldValue_Plot3_Param1, hselMathematicalExpression_AfterDaDSubstitution_Plot3);
				} else if (i == 2) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot3 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 2, AnalyticMath.plotJPanel.textFieldValue_Plot3_Param2, hselMathematicalExpression_AfterDaDSubstitution_Plot3);
				} else if (i == 3) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot3 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 3, AnalyticMath.plotJPanel.textFieldValue_Plot3_Param3, hselMathematicalExpression_AfterDaDSubstitution_Plot3);
				} else if (i == 4) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot3 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 4, AnalyticMath.plotJPanel.textFieldValue_Plot3_Param4, hselMathematicalExpression_AfterDaDSubstitution_Plot3);
				} else if (i == 5) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot3 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 5, AnalyticMath.plotJPanel.textFieldValue_Plot3_Param5, hselMathematicalExpression_AfterDaDSubstitution_Plot3);
				} else if (i == 6) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot3 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 6, AnalyticMath.plotJPanel.textFieldValue_Plot3_Param6, hselMathematicalExpression_AfterDaDSubstitution_Plot3);
				} else if (i == 7) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot3 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 7, AnalyticMath.plotJPanel.textFieldValue_Plot3_Param7, hselMathematicalExpression_AfterDaDSubstitution_Plot3);
				}
			}
		}  

		// Called on this worker thread, not the event dispatch thread, with tab index 3 and the
		// fully substituted expression.
		AnalyticMath.plotJPanel.continuePlotting(3, hselMathematicalExpression_AfterDaDSubstitution_Plot3, bWillAnotherPlotLoadFollowImmediately);
    }

	/**
	 * Guarded by this object's monitor. While true, checkSuspended blocks.
	 */
	private boolean bSuspendRequested = false;
	private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot3;
	private boolean bWillAnotherPlotLoadFollowImmediately;
	
	public synchronized void requestSuspend() {
		bSuspendRequested = true;
	}
 
	/**
	 * Loops on the flag, so a wakeup without a resume keeps waiting. wait releases the monitor and
	 * throws InterruptedException if the thread is interrupted while suspended.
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
