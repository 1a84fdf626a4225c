/*
 * A Swing slider that turns integer positions 0 to N into evenly spaced doubles between a minimum
 * and a maximum, and feeds the chosen value into one plot parameter. The constructor calls
 * setNewValues, which sets the range, step size, end labels, number formats and linked text field,
 * and only then registers the slider as its own change listener. While the thumb moves,
 * stateChanged writes each new value to the plot's parameter store and to the text field, unless
 * the value is one of the indeterminate points. On mouse release, the plot named by the "PlotK_"
 * prefix is redrawn only if that plot's unlock-repainting button is selected. Two static helpers
 * compute grid values without needing a slider.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Slider position p always stands for dMin + p*dStepSize; with dMin -10, dMax 10 and 200 steps,
 * position 123 means 2.3.
 */
public class JSlider_ParameterValue extends JSlider
   implements ChangeListener
//<code>JSlider_ParameterValue</code> is a slider with integer value range from
// jSlider.getMinimum() = 0 to iNumberOfSteps = jSlider.getMaximum()
//Initially, value is the step nearest to dStartValue .
//As slider thumb is moved, new parameter value is determined by
//dValue_new = dMin + jSlider.getValue()*dStepSize . 
{

    public JSlider_ParameterValue
    (
        String         sPlotM_ParamN_,      // e.g. 'Plot6_Param0' (for Plot 6, Variable 0)
        double         dMin_,                     // lowest value (absolute value) of x-variable (domain minimum)
        double         dMax_,                     // highest value (absolute value) of x-variable (domain maximum)
        int            iNumberOfSteps_,           // Integer value range 0 - iNumberOfSteps ;
                                                  //   variable value = dMin + value*dStepSize . 
        double         dStartValue_,              // e.g. value of x when sine wave starts drawing on screen
        double[]       dArrayIndeterminatePoints_,
        JTextField_Value jTextField_Value_        // displays current variable value
    ){
        this.setToolTipText( "Change Variable Value." );
        
        sPlotM_ParamN = sPlotM_ParamN_;

        setNewValues(
            dMin_,                     // lowest value (absolute value) of x-variable (domain minimum)
            dMax_,                     // highest value (absolute value) of x-variable (domain maximum)
            iNumberOfSteps_,           // Integer value range 0 - iNumberOfSteps ;
                                       //   variable value = dMin + value*dStepSize . 
            dStartValue_,              // value of x when first point drawn on screen
            dArrayIndeterminatePoints_,
            jTextField_Value_          // displays current variable value
        );

        // The listener is registered after setNewValues, so positioning the slider at construction
        // does not reach stateChanged and writes no plot parameter. Later calls to setNewValues do
        // fire stateChanged whenever the slider model changes.
        this.addChangeListener( this );

        // Kept so the mouse listener below can check whether this slider is enabled.
        jSlider_ParameterValue = this;

        this.addMouseListener( new MouseAdapter() {

            public void mousePressed(MouseEvent e) {  }

            // Redrawing happens only here, when the thumb is released; during a drag, stateChanged
            // only stores values. A disabled slider, or a plot whose unlock-repainting button is
            // not selected, gets no redraw.
            public void mouseReleased(MouseEvent e) {

                if ( ! jSlider_ParameterValue.isEnabled() )
                {
                    return;
                }

                // The name's "PlotK_" prefix, for K from 0 to 7, picks which radio button must be
                // selected; a name with none of these prefixes never triggers a redraw.
                if ( ( ( sPlotM_ParamN.indexOf( "Plot0_" ) != -1 )
                                      &&
                       ( AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot0.isSelected() == true ) 
                     )
                     ||
                     ( ( sPlotM_ParamN.indexOf( "Plot1_" ) != -1 )
                                      &&
                       ( AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot1.isSelected() == true ) 
                     )
                     ||
                     ( ( sPlotM_ParamN.indexOf( "Plot2_" ) != -1 )
                                      &&
                       ( AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot2.isSelected() == true ) 
                     )
                     ||
                     ( ( sPlotM_ParamN.indexOf( "Plot3_" ) != -1 )
                                      &&
                       ( AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot3.isSelected() == true ) 
                     )
                     ||
                     ( ( sPlotM_ParamN.indexOf( "Plot4_" ) != -1 )
                                      &&
                       ( AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot4.isSelected() == true ) 
                     )
                     ||
                     ( ( sPlotM_ParamN.indexOf( "Plot5_" ) != -1 )
                                      &&
                       ( AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot5.isSelected() == true ) 
                     )
                     ||
                     ( ( sPlotM_ParamN.indexOf( "Plot6_" ) != -1 )
                                      &&
                       ( AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot6.isSelected() == true ) 
                     )
                     ||
                     ( ( sPlotM_ParamN.indexOf( "Plot7_" ) != -1 )
                                      &&
                       ( AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot7.isSelected() == true ) 
                     )
                   )
                {
                     AnalyticMath.plotJPanel.doDisableCodeForPlotting();

                    updatePlot( sPlotM_ParamN );
                }
            }
        });
    }

    /**
     * Prefixes are checked from "Plot0_" up to "Plot7_", and the first match gives the index
     * passed to plotJPanel.updatePlot, so "Plot6_Param0" leads to updatePlot(6). A name without
     * such a prefix does nothing.
     */
    public void updatePlot( String sPlotM_ParamN_ )
    {
         if ( sPlotM_ParamN_.indexOf( "Plot0_" ) != -1 )
         {
             AnalyticMath.plotJPanel.updatePlot( 0 );
         }
         else
         if ( sPlotM_ParamN_.indexOf( "Plot1_" ) != -1 )
         {
             AnalyticMath.plotJPanel.updatePlot( 1 );
         }
         else
         if ( sPlotM_ParamN_.indexOf( "Plot2_" ) != -1 )
         {
             AnalyticMath.plotJPanel.updatePlot( 2 );
         }
         else
         if ( sPlotM_ParamN_.indexOf( "Plot3_" ) != -1 )
         {
             AnalyticMath.plotJPanel.updatePlot( 3 );
         }
         else
         if ( sPlotM_ParamN_.indexOf( "Plot4_" ) != -1 )
         {
             AnalyticMath.plotJPanel.updatePlot( 4 );
         }
         else
         if ( sPlotM_ParamN_.indexOf( "Plot5_" ) != -1 )
         {
             AnalyticMath.plotJPanel.updatePlot( 5 );
         }
         else
         if ( sPlotM_ParamN_.indexOf( "Plot6_" ) != -1 )
         {
             AnalyticMath.plotJPanel.updatePlot( 6 );
         }
         else
         if ( sPlotM_ParamN_.indexOf( "Plot7_" ) != -1 )
         {
             AnalyticMath.plotJPanel.updatePlot( 7 );
         }
    }


    /**
     * Re-spans the slider and relinks its text field, and may be called again after construction.
     * iNumberOfSteps_ must be positive, or dStepSize is not finite.
     */
    public void setNewValues
    (
        double         dMin_,                     // lowest value (absolute value) of x-variable (domain minimum)
        double         dMax_,                     // highest value (absolute value) of x-variable (domain maximum)
        int            iNumberOfSteps_,           // Integer value range 0 - iNumberOfSteps ;
                                                  //   variable value = dMin + value*dStepSize . 
        double         dStartValue_,              // value of x when first point drawn on screen
        double[]       dArrayIndeterminatePoints_,
        JTextField_Value jTextField_Value_        // displays current variable value
    )
    {
          this.setMinimum( 0 );
          this.setMaximum( iNumberOfSteps_ );
          // Integer halving puts the major ticks at both ends and the middle: 100 steps gives
          // ticks at 0, 50 and 100, while 7 steps gives a spacing of 3.
          this.setMajorTickSpacing ( iNumberOfSteps_ / 2 );
    
          // Turn on tick marks.
          this.setPaintTicks( true );
    
          dMin = dMin_;
          dMax = dMax_;
          iNumberOfSteps = iNumberOfSteps_;
          dStartValue = dStartValue_;
          dArrayIndeterminatePoints = dArrayIndeterminatePoints_;
          
          jTextField_Value = jTextField_Value_;

          // For example, dMin -10, dMax 10 and 200 steps give a step size of 0.1.
          dStepSize = (dMax-dMin) / (double)( iNumberOfSteps );

          // Snaps the start value to the nearest grid position: with the numbers above, 2.34 gives
          // round(12.34 / 0.1) = 123, which stands for 2.3. A start value outside dMin..dMax gives
          // a position outside 0..N, and the slider's default model clamps it to the nearer end.
          this.setValue( (int) Math.round( (dStartValue-dMin) / dStepSize ) );

          //////////////////////////////////////////////////////////////////////////////////
          //
          // Keep same power of 10 in significant digit limit as has been defined for the
          // plot parameters and display fields.
          //
          int iNumberOfDecimalPlaces_MinMax
              = Math.max( MMath.getNumberOfDecimalPlaces( dMin ),
                          MMath.getNumberOfDecimalPlaces( dMax ) );

          // The end labels get a fixed number of decimals, equal to the larger of the two counts
          // MMath.getNumberOfDecimalPlaces reports for dMin and dMax.
          nf_SliderMinMaxTicks.setMaximumFractionDigits( iNumberOfDecimalPlaces_MinMax );
          nf_SliderMinMaxTicks.setMinimumFractionDigits( iNumberOfDecimalPlaces_MinMax );

          int iMaxFormattedDigits_
            = AnalyticMath.plotJPanel.iMaxFormattedDigits;

          // Setting both the minimum and the maximum fraction digits forces a fixed decimal count,
          // so a count of 3 shows 2.3 as "2.300". getNumberInstance also applies the default
          // locale's digit grouping.
          nf_TextFieldValue.setMaximumFractionDigits( iMaxFormattedDigits_ );
          nf_TextFieldValue.setMinimumFractionDigits( iMaxFormattedDigits_ );
          //
          //////////////////////////////////////////////////////////////////////////////////
          
          sValue = nf_TextFieldValue.format( dStartValue );
          // The field shows the requested start value, not the snapped grid value, until the
          // slider value next changes.
          this.jTextField_Value.setText( sValue );

          // Builds a fresh table with only two labels, dMin at position 0 and dMax at the last
          // position, replacing any earlier labels.
          Hashtable labels = new Hashtable();
          labels.put( new Integer( 0 ), new JLabel( nf_SliderMinMaxTicks.format( dMin ) ) );
          labels.put( new Integer( iNumberOfSteps ), new JLabel( nf_SliderMinMaxTicks.format( dMax ) ) );
          setLabelTable( labels );

          setPaintLabels( true );
    }

    /**
     * Runs on every model change, including each step of a drag.
     */
    public void stateChanged ( ChangeEvent e )
    {
        double dNewValue = dMin + getValue()*dStepSize;

        sValue = nf_TextFieldValue.format( dNewValue );

        final boolean bThis_double_InThisArrayOfdoubles
            = PlotJPanel.isThis_double_InThisArrayOfdoubles( dNewValue,
                                                                   dArrayIndeterminatePoints );

        // A value found among the indeterminate points is not written to the plot parameters, so
        // the plot keeps the last accepted value while the field shows the new one with "(Indet.)"
        // appended.
        if ( bThis_double_InThisArrayOfdoubles == false )
        {
            AnalyticMath.plotJPanel.setNewValuesFor_plotParameterArray_PlotN_ParamM_dStartValue( sPlotM_ParamN,
                                                                                                 dNewValue );

            jTextField_Value.setText( sValue );
        }
        else
        {
            jTextField_Value.setText( sValue + "(Indet.)" );
        }

        // Asks for keyboard focus to go back to the algebra editor panel after each change.
        AnalyticMath.algebraEditorJPanel.requestFocus();
    }
    
    /**
     * Uses the same grid formula as stateChanged, but returns the value unformatted and without
     * the indeterminate-point check.
     */
    public double getActualValue()
    {
        return ( dMin + getValue()*dStepSize );
    }
    
    /**
     * Returns dDomainMin_ unchanged when the domain is empty, inverted or NaN, or when there are
     * no steps; otherwise it returns the grid point at half the step count, rounded down.
     */
    public static double getSliderMidPoint
    (
        double dDomainMin_,
        double dDomainMax_,
        int    iNumberOfSteps_,
        double[] dIndeterminatePointsArray_
    )
    //Return value of slider half way along its range.
    {
    
        double dMidPoint = dDomainMin_;
    
        if ( ! ( dDomainMax_ > dDomainMin_ ) )
        {
            return dMidPoint;
        }
    
        if ( iNumberOfSteps_ < 1 )
        {
            return dMidPoint;
        }
    
        double dStepSize_ = ( dDomainMax_ - dDomainMin_ ) / (double)iNumberOfSteps_;
    
        // Uses integer division: min 0, max 10 and 5 steps give a step size of 2 and 5/2 = 2
        // steps, so the midpoint is 4, not 5.
        int iStepsSinceZero_ = iNumberOfSteps_ / 2;
    
        dMidPoint = dDomainMin_ + iStepsSinceZero_*dStepSize_;
    
        return dMidPoint;
    }
    
    
    
    /**
     * Returns the first grid point at or above the wanted value. Degenerate domains, fewer than 2
     * steps, and wanted values outside the open interval fall back as described below.
     */
    public static double getSliderValueClosestToThisValue
    (
        double dValueYouWant_,
    
        double dDomainMin_,
        double dDomainMax_,
        int    iNumberOfSteps_,
        double[] dIndeterminatePointsArray_
    )
    //Value of slider close to this value.
    {
    
        double dSliderValueClosest = dDomainMin_;
    
        if ( ! ( dDomainMax_ > dDomainMin_ ) )
        {
            return dSliderValueClosest;
        }
    
        if ( iNumberOfSteps_ < 2 )
        {
            return dSliderValueClosest;
        }
    
        // A wanted value equal to either end, beyond it, or NaN returns the midpoint, not the
        // nearest end.
        if (    ( dValueYouWant_ > dDomainMin_ )
             && ( dValueYouWant_ < dDomainMax_ ) 
           )
        { /*go on*/ }
        else
        {
            return getSliderMidPoint
                (
                    dDomainMin_,
                    dDomainMax_,
                    iNumberOfSteps_,
                    dIndeterminatePointsArray_
                );
        }
    
        double dStepSize_ = ( dDomainMax_ - dDomainMin_ ) / (double)iNumberOfSteps_;
    
        int i = 0;
        double dValue = dDomainMin_;
    
        // Walks up from dDomainMin_ one step at a time by repeated addition, and stops at the
        // first value not below the wanted one. With min 0, max 10 and 4 steps (step 2.5), a
        // wanted value of 3 passes 2.5 and returns 5.0, even though 2.5 is nearer.
        do
        {
            dValue += dStepSize_;
        }
        while (
                 ! ( dValue >= dValueYouWant_ ) 
                 &&
                 ! ( i > iNumberOfSteps_ )
              );
    
        dSliderValueClosest = dValue;
    
        return dSliderValueClosest;
    }

    int iCount = 0;
    private JSlider_ParameterValue jSlider_ParameterValue; 
    /**
     * Formats the value shown in the linked text field; setNewValues sets its decimal count.
     */
    NumberFormat nf_TextFieldValue = NumberFormat.getNumberInstance();
    /**
     * Formats the dMin and dMax end labels.
     */
    NumberFormat nf_SliderMinMaxTicks = NumberFormat.getNumberInstance();
    private String sValue;
    /**
     * A name such as "Plot6_Param0": its "PlotK_" prefix picks the plot to redraw, and the whole
     * string is the key passed to setNewValuesFor_plotParameterArray_PlotN_ParamM_dStartValue.
     */
    private String sPlotM_ParamN;
    /**
     * setNewValues sets these; stateChanged and getActualValue read dMin and dStepSize to turn a
     * position into a value.
     */
    public double dMin;
    public double dMax;
    public int iNumberOfSteps;
    public double dStartValue;
    public double[] dArrayIndeterminatePoints;
    public double dStepSize;
    public JTextField_Value jTextField_Value;
}
