import javax.swing.SwingUtilities;

//class for handling expressions for Plot#0
public class Plot0Thread extends Thread
{
     /**
    *  constructor Plot0Thread (HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot0,boolean bWillAnotherPlotLoadFollowImmediately )
    *  @purpose constructor for this class
    *  @exception none
    *  @return none
    *  @see none
    */
    public Plot0Thread(HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot0,boolean bWillAnotherPlotLoadFollowImmediately )
        {
        // The cancelled flag for plot 0 is cleared here on the constructing thread, not when run
        // starts.
        this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 = hselMathematicalExpression_AfterDaDSubstitution_Plot0;
        this.bWillAnotherPlotLoadFollowImmediately = bWillAnotherPlotLoadFollowImmediately;
		AnalyticMath.analyticMath.bPlot0Cancelled = false;
        } //end of constructor Plot0Thread(HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot0,boolean bWillAnotherPlotLoadFollowImmediately)

    /**
    *  method run()
    *  @purpose use it to plot a function
    *  @param none
    *  @return none
    *  @exception none
    *  @see java.lang.Thread
    */
    public void run()
        {
    	try
    		{
    		// Thread.interrupted clears the interrupt status. An interrupt before start is handled
    		// as a cancel by the catch below.
    		if ( Thread.interrupted() )
    			{
				throw new InterruptedException();
    			}
    		doPlot0Thread();
            // Swing components must be touched on the event thread, so the button reset is queued
            // with invokeLater.
            SwingUtilities.invokeLater(new Runnable() {public void run(){AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();}});
    		} //end of try
    	catch (InterruptedException e)
    		{
			// The flag is set at once on this thread, while the tab 0 cleanup below runs later on
			// the event thread.
			AnalyticMath.analyticMath.bPlot0Cancelled = true;
            SwingUtilities.invokeLater(new Runnable() {public void run(){AnalyticMath.plotJPanel.bPlot0InUse=false; AnalyticMath.plotJPanel.clearPlotOnThisTabIndexNoComfirmationDlg(0); AnalyticMath.plotJPanel.doEnableDisableCodeRequiredAtEndOfContinuePlotting(0, false, 0, PlotJPanel.iINTERRUPT_OF_PLOTNTHREAD );AnalyticMath.plotJPanel.resetPlotButtonsFromCancelPlotToPlot();AnalyticMath.plotJPanel.bSetPlotCalledOrPlotCancelled = true;}});
    		return;
    		}
       } //end of method run()
       
   /**
    *  method doPlot0Thread()
    *  @purpose does plot0 request logic
    *  @param none
    *  @return none
    *  @exception InterruptedException
    *  @see none
    */
    private void doPlot0Thread() throws InterruptedException
        {
            // Substitutes each present parameter, Param0 to Param7, from its text field into the
            // expression, then plots tab 0.
            try
                {
                // Each 50 ms sleep is a cancellation point. An interrupt there becomes the
                // InterruptedException that run turns into a cancel. For an 8-entry parameter
                // array this means nine sleeps, so at least 450 ms pass before continuePlotting.
                Thread.sleep(50);
                }
            catch(InterruptedException e)
                {
                throw new InterruptedException();
                }
            for (int i = 0;i < AnalyticMath.plotJPanel.plotParameterArray_Plot0.length;i++)
                {
				try
					{
					Thread.sleep(50);
					}
				catch(InterruptedException e)
					{
					throw new InterruptedException();
					}
                // Null entries are skipped. Only indices 0 to 7 have a text field, so a longer
                // array substitutes nothing past index 7.
                if (AnalyticMath.plotJPanel.plotParameterArray_Plot0[i] != null)
                    {
                    if (i ==0)
                        {
                        // Each substitution works on the result of the previous one, so parameters
                        // are applied in index order.
                        this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 = 
							AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param0", 
																									  AnalyticMath.plotJPanel.textFieldValue_Plot0_Param0,
																									  this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 );
                        }
                     else if (i ==1)
                        {
                        this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 = 
							AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param1", 
																									  AnalyticMath.plotJPanel.textFieldValue_Plot0_Param1,
																									  this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 );
                        }
                     else if (i ==2)
                        {
						this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 =  
							AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param2", 
																								      AnalyticMath.plotJPanel.textFieldValue_Plot0_Param2,
																									  this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 );
                        }
                     else if (i ==3)
                        {
                        this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 =
							AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param3", 
																									  AnalyticMath.plotJPanel.textFieldValue_Plot0_Param3,
																									  this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 );
                        }
                     else if (i ==4)
                        {
						this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 = 
							AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param4", 
																									  AnalyticMath.plotJPanel.textFieldValue_Plot0_Param4,
																									  this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 );
                        }
                    else if (i ==5)
                        {
                        this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 = 
							AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param5", 
																									  AnalyticMath.plotJPanel.textFieldValue_Plot0_Param5,
																									  this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 );
                        }
                    else if (i ==6)
                        {
                        this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 = 
							AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param6", 
																									  AnalyticMath.plotJPanel.textFieldValue_Plot0_Param6,
																									  this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 );
                        }
                    else if (i ==7)
                        {
                        this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 = 
							AnalyticMath.plotJPanel.substituteTheActualValueOfThisParamFoundInThisTextFieldIntoThisDaDSubstitutedHardSelection("Param7", 
																									  AnalyticMath.plotJPanel.textFieldValue_Plot0_Param7,
																									  this.hselMathematicalExpression_AfterDaDSubstitution_Plot0 );
                        }                                
                    } //end of if
                } //end of for loop
			// Called on this worker thread with the fully substituted expression.
			AnalyticMath.plotJPanel.continuePlotting(0,this.hselMathematicalExpression_AfterDaDSubstitution_Plot0,this.bWillAnotherPlotLoadFollowImmediately );
        } //end of doPlot0Thread()
        
   /**
    *  method requestSuspend()
    *  @purpose enable us to suspend this thread
    *  @param none
    *  @return none
    *  @exception none
    *  @see none
    */
    public synchronized void requestSuspend()
        {
        // This only sets the flag. The thread pauses only when it next calls checkSuspended.
        bSuspendRequested = true;
        } //end of method requestSuspend()

    /**
    *  method checkSuspended()
    *  @purpose checks if this thread is suspended
    *  @param none
    *  @return none
    *  @exception InterruptedException
    *  @see none
    */
    public synchronized void checkSuspended() throws InterruptedException
        {
        // The loop re-checks the flag after each wakeup, so a spurious or unrelated notify does
        // not resume the thread.
        while (bSuspendRequested)
            {
            wait();
            }
        } //end of checkSuspended()

    /**
    *  method requestResume()
    *  @purpose enable us to resume this thread if it was suspended
    *  @param none
    *  @return none
    *  @exception none
    *  @see none
    */
    public synchronized void requestResume()
        {
        bSuspendRequested = false;
        // notify wakes one waiter on this object's monitor. An interrupt while waiting throws
        // InterruptedException out of checkSuspended.
        notify();
        } //end of method requestResume()

   //instance variables 
   
   private boolean bSuspendRequested = false;
   private HardSelection hselMathematicalExpression_AfterDaDSubstitution_Plot0;
   private boolean bWillAnotherPlotLoadFollowImmediately;
    
} //end of class Plot0Thread()
