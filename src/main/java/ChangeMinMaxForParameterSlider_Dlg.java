/*
 * Runs a modal dialog that lets the user change the minimum, maximum and number of steps of one
 * parameter slider. The constructor records the slider's present settings as text, plus its
 * current value, fills three text fields with them and shows the resulting step size. The Calc and
 * OK buttons both call the validation method, which parses the fields into the sNew_, dNew_ and
 * iNew_ fields that the OK branch then reads. On OK, if any entry's text differs from the recorded
 * text, a new initial value is chosen and pushed into the slider and into the plot panel's
 * parameter array, and the plot may be redrawn.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog is its own listener for all four buttons, and actionPerformed tells them apart.
 */
public class ChangeMinMaxForParameterSlider_Dlg extends JDialog implements ActionListener
{
   //============================================================================================
   //---------------------------------- Methods
   public ChangeMinMaxForParameterSlider_Dlg ( JFrame frame , String sPlotM_ParamN,
                                             JSlider_ParameterValue										sliderParmeterValue_PlotM_ParamN ,
																						 JTextField_Value													textFieldValue_PlotM_ParamN )
	 {
		// The true argument makes the dialog modal, so showing it blocks input to the owner frame
		// until setVisible(false) hides it again.
		super(frame, "Alter Slider's Minimum / Maximum", true);

		this.sPlotM_ParamN										= sPlotM_ParamN;
		this.sliderParmeterValue_PlotM_ParamN = sliderParmeterValue_PlotM_ParamN;
		this.textFieldValue_PlotM_ParamN			= textFieldValue_PlotM_ParamN;

		// The present settings are stored as text built by string concatenation, and OK compares
		// them as text. So typing "1" where "1.0" was shown counts as a change even though the
		// number is equal.
		sPresent_dMin = ""+this.sliderParmeterValue_PlotM_ParamN.dMin;
		sPresent_dMax = ""+this.sliderParmeterValue_PlotM_ParamN.dMax;
		sPresent_iNumberOfSteps = ""+this.sliderParmeterValue_PlotM_ParamN.iNumberOfSteps;
		// The slider's current value is kept so OK can keep it when it still lies in the new
		// range.
		dPresentSliderValue     = this.sliderParmeterValue_PlotM_ParamN.getActualValue();

		setSize( 420 , 250 );

    //---------------------- Text fields and step size button
		textFieldMin = new JTextField( 20 );
		// Any key typed into the minimum, maximum or steps field blanks the step size. The
		// displayed step size therefore always matches the current entries or is empty until
		// recalculated.
		textFieldMin.addKeyListener(new KeyAdapter() { public void keyTyped(KeyEvent event) { textFieldStepSize.setText(""); } });
		textFieldMax = new JTextField( 20 );
		textFieldMax.addKeyListener(new KeyAdapter() { public void keyTyped(KeyEvent event) { textFieldStepSize.setText(""); } });
		textFieldNumberOfSteps = new JTextField( 20 );
		textFieldNumberOfSteps.addKeyListener(new KeyAdapter() { public void keyTyped(KeyEvent event) { textFieldStepSize.setText(""); } });
		textFieldStepSize = new JTextField( 20 );
		// The step size field is output only and is written solely by this class's code.
		textFieldStepSize.setEditable( false );
		textFieldStepSize.setBackground( AnalyticMath.color_LightBlue );
		buttonCalcStepSize = new JButton( "Calc. Step Size" );
		buttonCalcStepSize.addActionListener(this);
		buttonCalcStepSize.setToolTipText( "Press Here If You Would Like To Know The Step Size For The Above Values" );

		JLabel jLabel_Minimum = new JLabel( "Minimum" );
		JLabel jLabel_Maximum = new JLabel( "Maximum" );
		JLabel jLabel_NumberOfSteps = new JLabel( "Number of Steps" );
		// The tooltip shows the same upper bound that the validation method enforces.
		jLabel_NumberOfSteps.setToolTipText( "Must be such that: 1 <= NumberOfSteps <= "+
				                                 AnalyticMath.plotJPanel.iNumberOfStepsMaximumForSlider +
				                                 " "+AnalyticMath.plotJPanel.sNumberOfStepsMaximumForSlider+
				                                 ""                                                          );
		JLabel jLabel_MinimumDefault = new JLabel(
				"   ( Default:   "+AnalyticMath.plotJPanel.dMinDefaultForSlider+" )" );
		JLabel jLabel_MaximumDefault = new JLabel(
				"   ( Default:   "+AnalyticMath.plotJPanel.dMaxDefaultForSlider+" )" );
		JLabel jLabel_NumberOfStepsDefault = new JLabel(
				"   ( Default:  "+AnalyticMath.plotJPanel.iNumberOfStepsDefaultForSlider+" )" );

		// The grid has four rows of three cells. The fourth row gets only two components, so its
		// last cell stays empty.
		JPanel jPanel_Minimum_Maximum_NumberOfSteps = new JPanel( new GridLayout(4,3,8,8) );
		// Row 1
		jPanel_Minimum_Maximum_NumberOfSteps.add( textFieldMin );
		jPanel_Minimum_Maximum_NumberOfSteps.add( jLabel_Minimum );
		jPanel_Minimum_Maximum_NumberOfSteps.add( jLabel_MinimumDefault );
		// Row 2
		jPanel_Minimum_Maximum_NumberOfSteps.add( textFieldMax );
		jPanel_Minimum_Maximum_NumberOfSteps.add( jLabel_Maximum );
		jPanel_Minimum_Maximum_NumberOfSteps.add( jLabel_MaximumDefault );
		// Row 3
		jPanel_Minimum_Maximum_NumberOfSteps.add( textFieldNumberOfSteps );
		jPanel_Minimum_Maximum_NumberOfSteps.add( jLabel_NumberOfSteps );
		jPanel_Minimum_Maximum_NumberOfSteps.add( jLabel_NumberOfStepsDefault );
		// Row 4
		jPanel_Minimum_Maximum_NumberOfSteps.add( buttonCalcStepSize );
		jPanel_Minimum_Maximum_NumberOfSteps.add( textFieldStepSize );

		jPanel_Minimum_Maximum_NumberOfSteps.setBorder(
			BorderFactory.createEmptyBorder( 8,8,0,8 ) );

    //----------------------- Panel Note
		JLabel jLabel_Note = new JLabel(
			" Note: Step Size = (Max - Min) / Number of Steps" );
		JPanel jPanel_Note = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		jPanel_Note.add ( jLabel_Note );
		jPanel_Note.setBorder(
			BorderFactory.createEmptyBorder( 0,8,8,8 ) );
		
    JPanel jPanel_Columns_Note = new JPanel( new BorderLayout( 8,8 ) );
		jPanel_Columns_Note.add( jPanel_Minimum_Maximum_NumberOfSteps , BorderLayout.NORTH );
		jPanel_Columns_Note.add( jPanel_Note , BorderLayout.CENTER );

    //----------------------- Buttons
		JButton buttonSetDefaults = new JButton( "Set Default Values" );
		buttonSetDefaults.setToolTipText( "Set all values to their default." );
		buttonSetDefaults.addActionListener(this);
    buttonOK = new JButton( "OK" );
		buttonCancel = new JButton( "Cancel" );
		buttonOK.addActionListener(this);
		buttonCancel.addActionListener(this);

		Box box = Box.createHorizontalBox();
		box.add( Box.createHorizontalStrut(9) );
		box.add( buttonSetDefaults );
		box.add( Box.createHorizontalStrut(64) );
		box.add( buttonOK );
		box.add( Box.createHorizontalStrut(10) );
		box.add( buttonCancel );

		//----------------------- Display
		textFieldMin.setText( sPresent_dMin );
		textFieldMax.setText( sPresent_dMax );
		textFieldNumberOfSteps.setText( sPresent_iNumberOfSteps );
		// The initial step size is computed from the slider's own values, not from the text
		// fields, and those values are not validated first.
		textFieldStepSize.setText(
			calculateTheFormatedStepSizeFromTheseValues_ReturnString(
				this.sliderParmeterValue_PlotM_ParamN.dMin,
				this.sliderParmeterValue_PlotM_ParamN.dMax,
				this.sliderParmeterValue_PlotM_ParamN.iNumberOfSteps ) );
		textFieldMin.requestFocus( true );
		textFieldMin.setCaretPosition( 0 );

    //----------------------- Get Content Pane and add the panels
		Container container = getContentPane();
    // The content pane uses BorderLayout by default, so the strings "North" and "Center" act as
    // region constraints.
    container.add( "North" , jPanel_Columns_Note );
		container.add( "Center" , box );

	}

  //============================================================================================
  private boolean getUsersInputOfMinMaxAndNumberOfStepsFromTextFields() //---------------------------------
  {
		//----------------------- Get users input
		sNew_iNumberOfSteps = textFieldNumberOfSteps.getText().trim();
		// Each entry is trimmed before parsing, so surrounding spaces are accepted. The method
		// returns true only when all three entries parse, 1 <= steps <= the panel maximum, max >
		// min, and the step size is finite. Otherwise it shows one message, moves focus where
		// possible and returns false.
		sNew_dMin = textFieldMin.getText().trim();
		sNew_dMax = textFieldMax.getText().trim();
		// The numeric results are reset to zero first, so an entry that fails to parse leaves 0
		// behind rather than a value from an earlier call.
		iNew_iNumberOfSteps = 0;
		dNew_dMin = 0.0;
		dNew_dMax = 0.0;

		boolean bMinimumInvalid = false;
		boolean bMaximumInvalid = false;
		boolean bNumberOfStepsInvalid = false;
		boolean bStepSizeInvalid = false;

		//----------------------- Verify and get the data from users input
		try					{ iNew_iNumberOfSteps = Integer.parseInt( sNew_iNumberOfSteps );
									// An out-of-range step count returns at once, before min and
									// max are parsed, so only this message appears even if the
									// other fields are also bad.
									if ( iNew_iNumberOfSteps < 1 ||
											 iNew_iNumberOfSteps > AnalyticMath.plotJPanel.iNumberOfStepsMaximumForSlider )
				  								{ JOptionPane.showMessageDialog( this , "It must be true that:\n"+
				                                  "1 <= Number of Steps <= " +
              						            AnalyticMath.plotJPanel.iNumberOfStepsMaximumForSlider+" "+
              						            AnalyticMath.plotJPanel.sNumberOfStepsMaximumForSlider+"",
														            "Number Exception:" , JOptionPane.INFORMATION_MESSAGE );
													textFieldNumberOfSteps.requestFocus(); 
													return false; 
												} }
		catch ( NumberFormatException ex ) { bNumberOfStepsInvalid = true; }

		// Double.parseDouble also accepts text such as "NaN" or "Infinity". Such values fail
		// later, at the max > min test or the step size test.
		try					{ dNew_dMin = Double.parseDouble( sNew_dMin ); }
		catch ( NumberFormatException ex ) { bMinimumInvalid = true; }

		try					{ dNew_dMax = Double.parseDouble( sNew_dMax ); }
		catch ( NumberFormatException ex ) { bMaximumInvalid = true; }

		// Overflow is caught here. For example, min = -1e308, max = 1e308 and steps = 1 gives a
		// difference of 2e308, which overflows to Infinity and sets the flag. When the step count
		// failed to parse it is 0 and the quotient is also non-finite, but that case is reported
		// by the field-error branch instead.
		try					{ double dStepSize = ( dNew_dMax - dNew_dMin )/( iNew_iNumberOfSteps );
									if ( Double.isInfinite( dStepSize ) || Double.isNaN( dStepSize ) ) { bStepSizeInvalid = true; } }
		catch ( NumberFormatException ex ) { bStepSizeInvalid = true; }

		//----------------------- Check for any errors
		if ( !bMinimumInvalid && !bMaximumInvalid && !bNumberOfStepsInvalid ) // Success
		{
			// Written as a negation so that equal values, and any NaN (where every comparison is
			// false), are rejected too.
			if ( !( dNew_dMax > dNew_dMin ) )
			{
		    JOptionPane.showMessageDialog( this , "It must be true that: "+"Maximum > Minimum",
				                               "Number Exception:" , JOptionPane.INFORMATION_MESSAGE );
				textFieldMin.requestFocus();
				return false;
			}
			if ( bStepSizeInvalid )
			{
		    JOptionPane.showMessageDialog( this , "The step size, "+
				                               "StepSize = (Max - Min)/NumberOfSteps, is out of bounds.\n"+"It must be true that:  "+
				                                (-Double.MIN_VALUE)+" <= StepSize <= "+Double.MAX_VALUE+" ",
		                                   "Number Exception:" , JOptionPane.INFORMATION_MESSAGE );
				return false;
			}
		} //--------- ...... there are errors
		else {//---------------------- Compile the fields that have errors. Focus cursor on the first field.
			// For example, if minimum and steps are invalid, the message lists "[ Minimum ][
			// Number of Steps ]".
			String sFieldsWithErrors = "";
			if ( bMinimumInvalid ) { sFieldsWithErrors += "[ Minimum ]"; }
			if ( bMaximumInvalid ) { sFieldsWithErrors += "[ Maximum ]"; }
			if ( bNumberOfStepsInvalid ) { sFieldsWithErrors += "[ Number of Steps ]"; }

			// If exactly one field is bad, it gets focus. If several are bad, the first in the
			// order minimum, maximum, steps gets focus.
			if ( bMinimumInvalid == true && bMaximumInvalid != true && bNumberOfStepsInvalid != true ) { textFieldMin.requestFocus(); }
			else if ( bMaximumInvalid == true && bMinimumInvalid != true && bNumberOfStepsInvalid != true ) { textFieldMax.requestFocus(); }
			else if ( bNumberOfStepsInvalid == true && bMinimumInvalid != true && bMaximumInvalid != true ) { textFieldNumberOfSteps.requestFocus(); }
			else if ( bMinimumInvalid ) { textFieldMin.requestFocus(); }
			else if ( bMaximumInvalid ) { textFieldMax.requestFocus(); }
			else if ( bNumberOfStepsInvalid ) { textFieldNumberOfSteps.requestFocus(); }

			//---------------------- Show Message
		  JOptionPane.showMessageDialog( this , "One of the numbers entered is not valid.\n"+
			                               "Check the following field(s): "+sFieldsWithErrors,
		                               "Number Exception:" , JOptionPane.INFORMATION_MESSAGE );
			return false;
		} //---------------------- End of else ...... there are errors

	  return true;

	} //---------------------- End of method  getUsersInputOfMinMaxAndNumberOfStepsFromTextFields

  //============================================================================================
	private String calculateTheFormatedStepSizeFromTheseValues_ReturnString( double dMin, double dMax, int iNumberOfSteps ) //--------
	{
	  // The caller must pass a nonzero step count. Zero would produce an infinite or NaN quotient,
	  // which NumberFormat prints as its symbol for that value.
	  double dStepSize = ( dMax - dMin )/( iNumberOfSteps );
		// The number instance follows the default locale, so the grouping and decimal symbols
		// vary. For example, with iMaxFormattedDigits = 4 and min 0, max 10, steps 4, the step is
		// 2.5 and shows as "2.5000" in an English locale.
		NumberFormat nf = NumberFormat.getNumberInstance();
		int iMaxFormattedDigits = AnalyticMath.plotJPanel.iMaxFormattedDigits;
		nf.setMaximumFractionDigits( iMaxFormattedDigits );
		// Setting the minimum and maximum fraction digits to the same count pads with zeros, so
		// every result has exactly that many decimals.
		nf.setMinimumFractionDigits( iMaxFormattedDigits ); //---- so all line up on right
		return nf.format( dStepSize );

	} //---------------------- End of method calculateTheFormatedStepSizeFromTheseValues_ReturnString

	//============================================================================================
	public void actionPerformed( ActionEvent actionEvent )
	{
		// Most buttons are matched by reference. The defaults button is a local of the
		// constructor, so it is matched by its action command, which defaults to its label.
		Object source = actionEvent.getSource();
	  String sActionCommand = actionEvent.getActionCommand();

    //----------- Calculate and format step size
	  if ( source == buttonCalcStepSize )
	  {
			//- Input and verify. It sets dNew_dMin, dNew_dMax, iNew_iNumberOfSteps
			if ( getUsersInputOfMinMaxAndNumberOfStepsFromTextFields() != true ) { return; }
			//- Compute step size and setTextField
			String sStepSize = calculateTheFormatedStepSizeFromTheseValues_ReturnString( dNew_dMin , dNew_dMax , iNew_iNumberOfSteps );
			// The Calc button only displays a result. It does not change the slider.
			textFieldStepSize.setText( sStepSize );
	  }

		//----------- Set defaults
	  else if ( sActionCommand.equals( "Set Default Values" ) )
	  {
			// The default values are written straight into the fields without validation, and the
			// slider is untouched until OK is pressed.
			double dMinDefault = AnalyticMath.plotJPanel.dMinDefaultForSlider;
			double dMaxDefault = AnalyticMath.plotJPanel.dMaxDefaultForSlider;
			int iNumberOfStepsDefault = AnalyticMath.plotJPanel.iNumberOfStepsDefaultForSlider;
			textFieldMin.setText( ""+dMinDefault );
			textFieldMax.setText( ""+dMaxDefault );
			textFieldNumberOfSteps.setText( ""+iNumberOfStepsDefault );
			String sStepSize = calculateTheFormatedStepSizeFromTheseValues_ReturnString( dMinDefault , dMaxDefault , iNumberOfStepsDefault );
			textFieldStepSize.setText( sStepSize );
			// Focus returns to the minimum field with the caret at its start, as in the
			// constructor.
			textFieldMin.requestFocus( true );
			textFieldMin.setCaretPosition( 0 );

	  }

		//---------- Accept: Min, Max and Number of Steps
	  else if ( source == buttonOK ) //-------
	  {
      //- Verify it is okay to accept numbers. It sets dNew_dMin, dNew_dMax, and iNew_iNumberOfSteps
			if ( this.getUsersInputOfMinMaxAndNumberOfStepsFromTextFields() != true ) { return; }
			// The dialog hides as soon as the input is valid, and the rest of this handler still
			// runs. Nothing is applied unless at least one trimmed entry's text differs from the
			// recorded text.
			setVisible( false );
			//----------- Update the slider only if any of the values changed
			if ( !sNew_dMin.equals( sPresent_dMin ) ||
					 !sNew_dMax.equals( sPresent_dMax ) ||
					 !sNew_iNumberOfSteps.equals( sPresent_iNumberOfSteps ) )
		  {
			  // The new initial value is chosen in this order. First, the present value if it lies
			  // in [min, max]. Otherwise 1.00 if it lies strictly inside. Otherwise the slider's
			  // midpoint. For example, a present value of 5 with a new range of 0..2 uses the
			  // slider value nearest 1.00, and a range of 3..4 uses the midpoint. The old
			  // indeterminate points are passed along unchanged. The plot is redrawn only when the
			  // slider is enabled and the key contains some "PlotN_" (N from 0 to 7) whose
			  // unlock-repainting button is selected. Plotting controls are disabled before
			  // updatePlot is called.
			  double dNewInitialValue;
				//- Set the initial value for this slider to the present slider value if it falls within the new range
				if ( dPresentSliderValue >= dNew_dMin && dPresentSliderValue <= dNew_dMax )
								{ dNewInitialValue = sliderParmeterValue_PlotM_ParamN.getSliderValueClosestToThisValue(
									dPresentSliderValue,
                  dNew_dMin , dNew_dMax , iNew_iNumberOfSteps,
									sliderParmeterValue_PlotM_ParamN.dArrayIndeterminatePoints ); }
				//- Set the initial value for this slider to 1.00, if it falls within the new range
				else if ( 1.00 > dNew_dMin && 1.00 < dNew_dMax )
								{ dNewInitialValue = sliderParmeterValue_PlotM_ParamN.getSliderValueClosestToThisValue(
					                         1.00,
                                   dNew_dMin , dNew_dMax , iNew_iNumberOfSteps,
				                           sliderParmeterValue_PlotM_ParamN.dArrayIndeterminatePoints ); }
				//- Otherwise get the best we can
				else { dNewInitialValue = sliderParmeterValue_PlotM_ParamN.getSliderMidPoint(
					                        dNew_dMin , dNew_dMax ,
																	iNew_iNumberOfSteps ,
				                          sliderParmeterValue_PlotM_ParamN.dArrayIndeterminatePoints ); }

				//- Set the new slider values and repaint it
				sliderParmeterValue_PlotM_ParamN.setNewValues(
            dNew_dMin , dNew_dMax , iNew_iNumberOfSteps , dNewInitialValue ,
						sliderParmeterValue_PlotM_ParamN.dArrayIndeterminatePoints , //---- Indeterminate points remain set to the old values
						textFieldValue_PlotM_ParamN );

				//- Set the value in the array plot array and parameter array
				AnalyticMath.plotJPanel.setNewValuesFor_plotParameterArray_PlotM_ParamN(
            sPlotM_ParamN , dNew_dMin , dNew_dMax , iNew_iNumberOfSteps , dNewInitialValue );

				//----------- Change the slider value in the plot panel and repaint if enabled and auto repainting is turned on
				if ( sliderParmeterValue_PlotM_ParamN.isEnabled() &&
					   ( ( sPlotM_ParamN.indexOf( "Plot0_" ) != -1 && AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot0.isSelected() ) ||
				         ( sPlotM_ParamN.indexOf( "Plot1_" ) != -1 && AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot1.isSelected() ) ||
				         ( sPlotM_ParamN.indexOf( "Plot2_" ) != -1 && AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot2.isSelected() ) ||
				         ( sPlotM_ParamN.indexOf( "Plot3_" ) != -1 && AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot3.isSelected() ) ||
				         ( sPlotM_ParamN.indexOf( "Plot4_" ) != -1 && AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot4.isSelected() ) ||
				         ( sPlotM_ParamN.indexOf( "Plot5_" ) != -1 && AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot5.isSelected() ) ||
				         ( sPlotM_ParamN.indexOf( "Plot6_" ) != -1 && AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot6.isSelected() ) ||
				         ( sPlotM_ParamN.indexOf( "Plot7_" ) != -1 && AnalyticMath.plotJPanel.jRadioButton_UnlockRepainting_Plot7.isSelected() ) ) )
				{ AnalyticMath.plotJPanel.doDisableCodeForPlotting(); //---- Disable plotting controls
					                                                    //---- until painting has completed.
				  sliderParmeterValue_PlotM_ParamN.updatePlot( sPlotM_ParamN );
				}

			} //---------------------- End  sPresent ... != sNew...

    } //---------------------- End of else if ( source == buttonOK )
    //----------- Cancel
	  else if ( source == buttonCancel )
	  {
			// Cancel only hides the dialog. Nothing typed into the fields is applied.
			setVisible( false );

	  }

		sActionCommand = null;
		source = null;

	} //---------------------- End of method actionPerformed

	//============================================================================================
	//---------------------------------- Instance Variables
  private JSlider_ParameterValue										sliderParmeterValue_PlotM_ParamN;
	/**
	 * This is the field that displays the slider's value. It is handed to setNewValues on OK.
	 */
	private JTextField_Value													textFieldValue_PlotM_ParamN;
	/**
	 * This key identifies the plot and parameter for the panel update. It is searched for the
	 * "Plot0_" to "Plot7_" substrings when deciding whether to repaint.
	 */
	private String                                    sPlotM_ParamN;

	/**
	 * These four fields are recorded once in the constructor and never updated. They serve as the
	 * baseline that OK compares against and the value it tries to keep.
	 */
	private String sPresent_dMin;
	private String sPresent_dMax;
	private String sPresent_iNumberOfSteps;
	private double dPresentSliderValue;
	/**
	 * These six fields are written only by the validation method. They are read by actionPerformed
	 * only after that method has returned true.
	 */
	private String sNew_dMin;
	private String sNew_dMax;
	private String sNew_iNumberOfSteps;
	private double dNew_dMax;
	private double dNew_dMin;
	private int    iNew_iNumberOfSteps;

	/**
	 * These three editable fields hold the entries the user may change. Each has a key listener
	 * that blanks the step size.
	 */
	private JTextField textFieldMin;
	private JTextField textFieldMax;
	private JTextField textFieldNumberOfSteps;
	/**
	 * The step size field is filled by the constructor, by Calc and by Set Default Values. It is
	 * blanked by typing in the other three fields.
	 */
	private JTextField textFieldStepSize;
	/**
	 * These three buttons are kept as fields so actionPerformed can identify them by reference.
	 */
	private JButton buttonCalcStepSize;
	private JButton buttonOK;
	private JButton buttonCancel;

}
