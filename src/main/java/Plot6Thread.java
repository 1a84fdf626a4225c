import javax.swing.SwingUtilities;

/**
 * This class extends Thread and does the operations on plot of thread. 
 */
public class Plot6Thread extends Thread {

	/**Constructor*/
	public Plot6Thread(
			HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot6,
			boolean bWillAnotherPlotLoadFollowImmediately) {
		// The flag is cleared when the thread is constructed, not when it starts, so the tab reads
		// as not cancelled even before start() is called.
		this.hselMathematicalExpression_AfterDaDSubstitution_Plot6 = hselMathematicalExpression_AfterDaDSubstitution_Plot6;				
		this.bWillAnotherPlotLoadFollowImmediately = bWillAnotherPlotLoadFollowImmediately;
		//reset the cancelled flag for plot6 tab
		AnalyticMath.analyticMath.bPlot6Cancelled = false;	
	}	
	
 	/**
 	 * Swing components are touched only inside invokeLater blocks; everything else here runs on
 	 * this worker thread.
 	 */
 	public void run() {		
		// interrupted() is the static Thread method, so it tests and clears the running thread's
		// interrupt status. An interrupt that arrives before this point is handled as a cancel.
		try {						
			if(this.interrupted())
				throw new InterruptedException();
			//on continue plotting
			doPlot6Thread();
			// Success path: this is queued for the event dispatch thread, so it runs after
			// continuePlotting has returned.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					//reset plot button
					AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();
				}
			});			
		}
		catch(InterruptedException ie) {	
			//update the variable
			AnalyticMath.analyticMath.bPlot6Cancelled = true;
			// The cancelled flag is set at once on this thread, but the UI cleanup below runs
			// later on the event dispatch thread. Code reading bPlot6Cancelled may see true before
			// the tab is cleared.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					//update variables and do cancel
					AnalyticMath.plotJPanel.bPlot6InUse=false;		
					AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(6);									
					// The tab is marked free and cleared before controls and buttons are restored.
					// bSetPlotCalledOrPlotCancelled is set last.
					AnalyticMath.plotJPanel.doEnableDisableCodeRequiredAtEndOfContinuePlotting(6, false, 0, PlotJPanel.iINTERRUPT_OF_PLOTNTHREAD);
					AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();
					AnalyticMath.plotJPanel.bSetPlotCalledOrPlotCancelled = true;		
				}						
			}); 			
		}
	}   	
    
    /**
     * Each sleep is where a cancel by interrupt takes effect. With eight parameter slots there are
     * 9 sleeps, so at least 450 ms pass before plotting begins.
     */
    private void doPlot6Thread() throws InterruptedException{
    	int i;
    	try {
        	//sleep current thread
            Thread.sleep(50);
        	// loop
            for (i = 0; i < AnalyticMath.plotJPanel.plotParameterArray_Plot6.length; i++) {  
            	//sleep current thread
            	Thread.sleep(50);
                // Null slots are skipped. Each substitution takes the previous result as input, so
                // parameters are applied in index order.
                if (AnalyticMath.plotJPanel.plotParameterArray_Plot6[i] != null) {   
                	// Only indices 0 to 7 have a matching text field. A non-null slot beyond 7 is
                	// looped over but never substituted.
                	if (i == 0) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot6 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param0", AnalyticMath.plotJPanel.textFieldValue_Plot6_Param0, hselMathematicalExpression_AfterDaDSubstitution_Plot6);
                    }
                	else if (i == 1) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot6 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param1", AnalyticMath.plotJPanel.textFieldValue_Plot6_Param1, hselMathematicalExpression_AfterDaDSubstitution_Plot6);
                    }
                	else if (i == 2) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot6 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param2", AnalyticMath.plotJPanel.textFieldValue_Plot6_Param2, hselMathematicalExpression_AfterDaDSubstitution_Plot6);
                    }
                	else if (i == 3) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot6 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param3", AnalyticMath.plotJPanel.textFieldValue_Plot6_Param3, hselMathematicalExpression_AfterDaDSubstitution_Plot6);
                    }
                	else if (i == 4) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot6 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param4", AnalyticMath.plotJPanel.textFieldValue_Plot6_Param4, hselMathematicalExpression_AfterDaDSubstitution_Plot6);
                    }
                	else if (i == 5) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot6 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param5", AnalyticMath.plotJPanel.textFieldValue_Plot6_Param5, hselMathematicalExpression_AfterDaDSubstitution_Plot6);
                    }
                	else if (i == 6) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot6 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param6", AnalyticMath.plotJPanel.textFieldValue_Plot6_Param6, hselMathematicalExpression_AfterDaDSubstitution_Plot6);
                    }
                	else if (i == 7) {
                		//update the hardselection mathematical expression after substitution
                		hselMathematicalExpression_AfterDaDSubstitution_Plot6 = AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param7", AnalyticMath.plotJPanel.textFieldValue_Plot6_Param7, hselMathematicalExpression_AfterDaDSubstitution_Plot6);
                    }
                }
            }                                  
            // Plotting runs on this worker thread with the fully substituted expression; 6 is this
            // tab's index.
            AnalyticMath.plotJPanel.continuePlotting(6, hselMathematicalExpression_AfterDaDSubstitution_Plot6, bWillAnotherPlotLoadFollowImmediately);			            
        } 
        catch (InterruptedException ie) {
            // The interrupt status was already cleared by sleep when it threw. run() relies on the
            // exception alone to take the cancel path.
            throw new InterruptedException();
        }
    }   
    
    /**
     * This only sets the flag. Nothing pauses until some thread next calls checkSuspended.
     */
    public synchronized void requestSuspend() {
        bSuspendRequested = true;
    }
 	
    /**
     * The loop re-tests the flag after every wakeup, including spurious ones. wait() releases this
     * monitor and throws InterruptedException if the waiter is interrupted.
     */
    synchronized public void checkSuspended() throws InterruptedException {
        while (bSuspendRequested)
            wait();
    }
    
    /**
     * notify() needs this monitor, hence synchronized. It wakes a single waiter only.
     */
    synchronized public void requestResume() {
        bSuspendRequested = false;
        notify();
    }
    
    //members
    private boolean bSuspendRequested = false;   
    /**
     * Replaced by each substitution step; continuePlotting receives the final value.
     */
    private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot6;		
    /**
     * Passed through unchanged to continuePlotting.
     */
    private boolean bWillAnotherPlotLoadFollowImmediately;    
}
