/*
 * Runs the plot-4 work on a background thread, so the work can stop when the thread is
 * interrupted. run calls doPlot4Thread, which sleeps 50 ms before each step and replaces each set
 * parameter in the expression with its text-field value. The substituted expression then goes to
 * continuePlotting for tab 4. Finishing normally or by interrupt queues Swing updates on the event
 * dispatch thread; the interrupt path also flags plot 4 cancelled and clears tab 4.
 */
import javax.swing.SwingUtilities;

public class Plot4Thread extends Thread {
	public Plot4Thread(HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot4, boolean bWillAnotherPlotLoadFollowImmediately) {
		this.hselMathematicalExpression_AfterDaDSubstitution_Plot4 = hselMathematicalExpression_AfterDaDSubstitution_Plot4;
		this.bWillAnotherPlotLoadFollowImmediately = bWillAnotherPlotLoadFollowImmediately;
		
		// Reset at construction, before start, so an earlier cancel of plot 4 is not carried into
		// this run.
		AnalyticMath.analyticMath.bPlot4Cancelled = false;
	}

	public void run() {
		try {
			// interrupted() clears the interrupt status. An early interrupt is handled as a
			// cancel.
			if (interrupted()) {
			      throw new InterruptedException();
			   }
			
			doPlot4Thread();
			
			// Swing state is touched only through invokeLater, so the reset happens on the event
			// dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();
				}
			});
			
		} catch (InterruptedException ex) {
			AnalyticMath.analyticMath.bPlot4Cancelled = true;
			
			SwingUtilities.invokeLater(new Runnable() {
				// In order: free tab 4, clear its plot without a dialog, apply end-of-plot enable
				// states with the interrupt code, reset the buttons, then set the plot-cancelled
				// flag.
				public void run() {
					AnalyticMath.plotJPanel.bPlot4InUse = false;
					AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(4);
					AnalyticMath.plotJPanel.doEnableDisableCodeRequiredAtEndOfContinuePlotting(4, false, 0, PlotJPanel.iINTERRUPT_OF_PLOTNTHREAD);
					AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();
					AnalyticMath.plotJPanel.bSetPlotCalledOrPlotCancelled = true;
				}
			});
		}
	}

	private void doPlot4Thread () throws InterruptedException {
		// The 50 ms sleeps are the only interrupt checks in this method. The interrupt status is
		// cleared when sleep throws, so a new exception passes the cancel to run.
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new InterruptedException();
		}

		// Each call takes the previous result, so the substitutions accumulate. Only non-null
		// slots 0 to 7 are replaced. With a length-2 array whose slot 0 is null, only Param1 is
		// substituted, after three 50 ms pauses (150 ms).
		for (int i = 0; i <AnalyticMath.plotJPanel.plotParameterArray_Plot4.length; i++) {
			try {
	            Thread.sleep(50); 
	        } catch (InterruptedException e){
	            throw new InterruptedException();
	        }

			if (AnalyticMath.plotJPanel.plotParameterArray_Plot4[i] != null) {
				if (i == 0) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot4 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 0, AnalyticMath.plotJPanel.textFieldValue_Plot4_Param0, hselMathematicalExpression_AfterDaDSubstitution_Plot4);
				} else if (i == 1) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot4 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 1, AnalyticMath.plotJPanel.textFieldValue_Plot4_Param1, hselMathematicalExpression_AfterDaDSubstitution_Plot4);
				} else if (i == 2) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot4 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 2, AnalyticMath.plotJPanel.textFieldValue_Plot4_Param2, hselMathematicalExpression_AfterDaDSubstitution_Plot4);
				} else if (i == 3) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot4 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 3, AnalyticMath.plotJPanel.textFieldValue_Plot4_Param3, hselMathematicalExpression_AfterDaDSubstitution_Plot4);
				} else if (i == 4) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot4 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 4, AnalyticMath.plotJPanel.textFieldValue_Plot4_Param4, hselMathematicalExpression_AfterDaDSubstitution_Plot4);
				} else if (i == 5) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot4 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 5, AnalyticMath.plotJPanel.textFieldValue_Plot4_Param5, hselMathematicalExpression_AfterDaDSubstitution_Plot4);
				} else if (i == 6) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot4 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 6, AnalyticMath.plotJPanel.textFieldValue_Plot4_Param6, hselMathematicalExpression_AfterDaDSubstitution_Plot4);
				} else if (i == 7) {
					hselMathematicalExpression_AfterDaDSubstitution_Plot4 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param" + 7, AnalyticMath.plotJPanel.textFieldValue_Plot4_Param7, hselMathematicalExpression_AfterDaDSubstitution_Plot4);
				}
			}
		}  

		// Runs on the worker thread with tab index 4 and the expression after all substitutions.
		AnalyticMath.plotJPanel.continuePlotting(4, hselMathematicalExpression_AfterDaDSubstitution_Plot4, bWillAnotherPlotLoadFollowImmediately);
    }

	/**
	 * Read and written only inside this object's synchronized methods.
	 */
	private boolean bSuspendRequested = false;
	private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot4;
	private boolean bWillAnotherPlotLoadFollowImmediately;
	
	public synchronized void requestSuspend() {
		bSuspendRequested = true;
	}
 
	/**
	 * The while loop keeps waiting after a wakeup that did not come from a resume. An interrupt
	 * during wait ends it with InterruptedException.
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
