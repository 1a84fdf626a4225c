/*
 * Runs the parameter substitution and plotting for plot tab 7 on a background thread. The
 * constructor stores the starting expression and clears the tab's cancelled flag. run then calls
 * doPlot7Thread, which pauses, substitutes each non-null parameter's text field value into the
 * expression and hands the result to continuePlotting. Success and cancel each queue their UI work
 * onto the Swing event thread. The suspend methods share bSuspendRequested under this object's
 * monitor.
 */
import javax.swing.SwingUtilities;

/**
 * This class extends Thread and does the operations on plot of thread. 
 */
public class Plot7Thread extends Thread {

	/**Constructor*/
	public Plot7Thread(
			HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot7,
			boolean bWillAnotherPlotLoadFollowImmediately) {
		// This field is the working copy of the expression: doPlot7Thread overwrites it with each
		// substitution result.
		this.hselMathematicalExpression_AfterDaDSubstitution_Plot7 = hselMathematicalExpression_AfterDaDSubstitution_Plot7;				
		// Passed through unchanged to continuePlotting.
		this.bWillAnotherPlotLoadFollowImmediately = bWillAnotherPlotLoadFollowImmediately;
		//reset the cancelled flag for plot7 tab
		AnalyticMath.analyticMath.bPlot7Cancelled = false;	
	}	
	
 	/**
 	 * Both outcomes do their UI work through invokeLater, because Swing components should be
 	 * touched only on the event dispatch thread.
 	 */
 	public void run() {		
		// The static interrupted() checks and clears this thread's interrupt status. An early
		// interrupt is handled as a cancel.
		try {						
			if(this.interrupted())
				throw new InterruptedException();
			//on continue plotting
			doPlot7Thread();
			// On success only the buttons are reset; the plot drawn by continuePlotting is left in
			// place.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					//reset plot button
					AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();
				}
			});			
		}
		catch(InterruptedException ie) {	
			//update the variable
			AnalyticMath.analyticMath.bPlot7Cancelled = true;
			// Cancel cleanup for tab 7: marks the tab free, clears its plot without a confirmation
			// dialog, reports the interrupt code, resets the buttons and sets
			// bSetPlotCalledOrPlotCancelled.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					//update variables and do cancel
					AnalyticMath.plotJPanel.bPlot7InUse=false;		
					AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(7);									
					AnalyticMath.plotJPanel.doEnableDisableCodeRequiredAtEndOfContinuePlotting(7, false, 0, PlotJPanel.iINTERRUPT_OF_PLOTNTHREAD);
					AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();
					AnalyticMath.plotJPanel.bSetPlotCalledOrPlotCancelled = true;		
				}						
			}); 			
		}
	}   	
    
    /**
     * Each Thread.sleep is an interruption point that throws InterruptedException if the thread
     * was interrupted, so a cancel stops the work before continuePlotting. With an 8-slot
     * parameter array the sleeps alone take 9 × 50 = 450 ms.
     */
    private void doPlot7Thread() throws InterruptedException{
    	int i;
    	try {
        	//sleep current thread
            Thread.sleep(50);
        	// loop
            for (i = 0; i < AnalyticMath.plotJPanel.plotParameterArray_Plot7.length; i++) {  
            	//sleep current thread
            	Thread.sleep(50);
                // A null slot means that parameter is not used and its text field is skipped.
                // Index i maps to the name "Param" + i and to the text field with the same index.
                // Indices above 7 match no branch and change nothing.
                if (AnalyticMath.plotJPanel.plotParameterArray_Plot7[i] != null) {   
                	if (i == 0) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot7 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param0", AnalyticMath.plotJPanel.textFieldValue_Plot7_Param0, hselMathematicalExpression_AfterDaDSubstitution_Plot7);
                    }
                	else if (i == 1) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot7 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param1", AnalyticMath.plotJPanel.textFieldValue_Plot7_Param1, hselMathematicalExpression_AfterDaDSubstitution_Plot7);
                    }
                	else if (i == 2) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot7 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param2", AnalyticMath.plotJPanel.textFieldValue_Plot7_Param2, hselMathematicalExpression_AfterDaDSubstitution_Plot7);
                    }
                	else if (i == 3) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot7 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param3", AnalyticMath.plotJPanel.textFieldValue_Plot7_Param3, hselMathematicalExpression_AfterDaDSubstitution_Plot7);
                    }
                	else if (i == 4) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot7 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param4", AnalyticMath.plotJPanel.textFieldValue_Plot7_Param4, hselMathematicalExpression_AfterDaDSubstitution_Plot7);
                    }
                	else if (i == 5) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot7 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param5", AnalyticMath.plotJPanel.textFieldValue_Plot7_Param5, hselMathematicalExpression_AfterDaDSubstitution_Plot7);
                    }
                	else if (i == 6) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot7 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param6", AnalyticMath.plotJPanel.textFieldValue_Plot7_Param6, hselMathematicalExpression_AfterDaDSubstitution_Plot7);
                    }
                	else if (i == 7) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot7 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param7", AnalyticMath.plotJPanel.textFieldValue_Plot7_Param7, hselMathematicalExpression_AfterDaDSubstitution_Plot7);
                    }
                }
            }                                  
            // Reached only if no sleep was interrupted; the fully substituted expression is
            // plotted on tab 7.
            AnalyticMath.plotJPanel.continuePlotting(7, hselMathematicalExpression_AfterDaDSubstitution_Plot7, bWillAnotherPlotLoadFollowImmediately);			            
        } 
        catch (InterruptedException ie) {
            // Throws a fresh exception so that the catch in run does the cancel cleanup; the
            // original exception's stack trace is not kept.
            throw new InterruptedException();
        }
    }   
    
    /**
     * After this, a thread that calls checkSuspended blocks until requestResume clears the flag.
     */
    public synchronized void requestSuspend() {
        bSuspendRequested = true;
    }
 	
    synchronized public void checkSuspended() throws InterruptedException {
        // The while loop, rather than a single wait, keeps the caller waiting after a spurious
        // wakeup or after any notify that arrives while the flag is still set. wait may throw
        // InterruptedException, which propagates to the caller.
        while (bSuspendRequested)
            wait();
    }
    
    synchronized public void requestResume() {
        bSuspendRequested = false;
        // notify wakes only one thread waiting on this object's monitor; it rechecks the
        // now-cleared flag and returns.
        notify();
    }
    
    //members
    private boolean bSuspendRequested = false;   
    private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot7;		
    private boolean bWillAnotherPlotLoadFollowImmediately;    
}
