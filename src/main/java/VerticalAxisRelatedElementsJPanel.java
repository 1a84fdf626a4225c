/*
 * Builds one row of controls for the vertical plotting axis: a read-only text field showing the
 * vertical variable, which opens a change dialog on a left double-click, and two grouped radio
 * buttons that pick a major tick interval of 1 or pi. The dialog reference and its open flag are
 * public static fields, and the mouse handler checks them together with the horizontal panel's
 * flag so that only one plotting variable is changed at a time. Radio button clicks go through
 * actionPerformed, which dispatches on the action command to a setter that updates the plot panel,
 * its stored appearance characteristics and the graph.
 */
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class VerticalAxisRelatedElementsJPanel extends JPanel implements ActionListener{
	
//	Indicates whether or not the Change Vertical Plotting Variable dialog is open.
	public static boolean bVerticalDialogIsVisible = false;	
	/**
	 * Replaced by a new dialog instance on every accepted double-click.
	 */
	public static ChangeVerticalPlottingVariable_Dlg changeVerticalPlottingVariable_Dlg;

	/**
	 * Static but assigned in the constructor, so each new panel replaces the field reached through
	 * this class.
	 */
	public static MTextField mtfVerticalVariable;

	//Vertical axis Major Tick Intervals
	public static JRadioButton rbOne;
	public static JRadioButton rbPi;
	
	
	public VerticalAxisRelatedElementsJPanel(){
		GridBagConstraints gbc = new GridBagConstraints();
		// One constraints object is shared by every add below; its weights are changed between
		// calls, so the value in effect at each add is what counts.
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets.left = 6;
		gbc.insets.right = 6;
		gbc.insets.top = 2;
		gbc.insets.bottom = 2;
		
		//Vertical Variable Selection Text Field
		//Vertical dummy variable
		JLabel jlblDummyY = new JLabel("Vert. Var:  ");
		jlblDummyY.setToolTipText("Vertical Plotting Variable");
		
		mtfVerticalVariable = new MTextField((HardSelection) null, 9);
		mtfVerticalVariable.setPreferredSize(new Dimension(128, 46));
		mtfVerticalVariable.setMaximumSize(new Dimension(100, 36));
		// Not editable, so the variable can only be changed through the dialog opened by
		// double-clicking.
		mtfVerticalVariable.setEditable(false);
		mtfVerticalVariable.setToolTipText("Vertical Plotting Variable - Double Click to Change");
		mtfVerticalVariable.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent me){
				// mousePressed fires on every press; on the second press of a double-click
				// getClickCount() is 2, so the checks below run then.
				if ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0){
					if (me.getClickCount() >= 2){
						// While a plot is loading, or while wait cursors are shown, the press is
						// ignored with no message.
						if (AnalyticMath.bUIPlottingElementsAreToBeDisabledForPlotLoad == false){
							if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true){
								return;
							}
							else if (HorizontalAxisRelatedElementsJPanel.bHorizontalDialogIsVisible == true){	
								JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, 
								"Only one plotting variable can be altered at a time.", 
								"AnalyticMath",
								JOptionPane.INFORMATION_MESSAGE);	
							}
							else if (VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible == true){	
								JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, 
								"This plotting variable is presently being altered.", 
								"AnalyticMath",
								JOptionPane.INFORMATION_MESSAGE);	
							}
							else{	
								// The dialog is created, centred in the frame and shown before the
								// open flag is set and the menu item text is switched to its
								// selected string.
								VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg = 
									new ChangeVerticalPlottingVariable_Dlg(AnalyticMath.jFrameParent);
								AnalyticMath.centreComponentInJFrame(VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg);
								VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.setVisible(true);	
								VerticalAxisRelatedElementsJPanel.bVerticalDialogIsVisible = true;
								AnalyticMath.menuItemChangeVerticalPlottingVariable.setText(AnalyticMath.analyticMath.s_menuItemChangeVerticalPlottingVariable_SelectedString);
							};
						};
					};
				};
			}
		});
			
		//Vertical axis Major Tick Intervals
		VerticalAxisRelatedElementsJPanel.rbOne = new JRadioButton("1");
		// The label is the Greek letter pi.
		VerticalAxisRelatedElementsJPanel.rbPi = new JRadioButton("\u03c0");
		
		VerticalAxisRelatedElementsJPanel.rbOne.setToolTipText("Major Tick Interval - Vertical Axis: 1");
		VerticalAxisRelatedElementsJPanel.rbPi.setToolTipText("Major Tick Interval - Vertical Axis: \u03c0");
		
		// Not focusable, so clicking them leaves focus with the editor, which both setters also
		// request explicitly.
		VerticalAxisRelatedElementsJPanel.rbOne.setFocusable(false);
		VerticalAxisRelatedElementsJPanel.rbPi.setFocusable(false);
		
		VerticalAxisRelatedElementsJPanel.rbOne.addActionListener(this);
		VerticalAxisRelatedElementsJPanel.rbPi.addActionListener(this);
		
		// These strings are matched exactly in actionPerformed; changing one here requires
		// changing it there too.
		VerticalAxisRelatedElementsJPanel.rbOne.setActionCommand("Major Tick Interval Equals One");
		VerticalAxisRelatedElementsJPanel.rbPi.setActionCommand("Major Tick Interval Equals Pi");
		
		// The group makes the two buttons mutually exclusive; nothing in this constructor selects
		// either one.
		ButtonGroup bgMajorTickIntervalVerticalAxis = new ButtonGroup();
		bgMajorTickIntervalVerticalAxis.add(VerticalAxisRelatedElementsJPanel.rbOne);
		bgMajorTickIntervalVerticalAxis.add(VerticalAxisRelatedElementsJPanel.rbPi);
		
	    JPanel jpRadioButtonsVerticalAxis = new JPanel();
	    jpRadioButtonsVerticalAxis.setLayout(new GridBagLayout());
    
	    // Zero horizontal weight keeps the two buttons at their preferred width inside the
	    // sub-panel.
	    gbc.weightx = 0;
	    UtilsForGUI.addToJPanel(jpRadioButtonsVerticalAxis, VerticalAxisRelatedElementsJPanel.rbOne, gbc, 0, 0, 1, 1);
	    UtilsForGUI.addToJPanel(jpRadioButtonsVerticalAxis, VerticalAxisRelatedElementsJPanel.rbPi, gbc, 1, 0, 1, 1);
	    
	    //Add components to this JPanel.
	    setLayout(new GridBagLayout());
	    gbc.weightx = 0;
		UtilsForGUI.addToJPanel(this, jlblDummyY, gbc, 0, 0, 1, 1);
	    gbc.weightx = 0;
	    UtilsForGUI.addToJPanel(this, mtfVerticalVariable, gbc, 1, 0, 1, 1);
	  	gbc.weightx = 0;
	    
	    gbc.weightx = 0;
	    UtilsForGUI.addToJPanel(this, jpRadioButtonsVerticalAxis, gbc, 2, 0, 1, 1);		    
	    gbc.weighty = 0;
	    gbc.weightx = 100;
	}
	
	
	
	//Vertical axis Major Tick Intervals
	/**
		Set the vertical major tick interval to one.
	*/
	public void setMajorTickIntervalForVerticalAxisToOne(){
		AnalyticMath.plotJPanel.dMajorTickInterval_VerticalAxis = 1;
		// The minor interval is half the major one: 1 gives 0.5.
		AnalyticMath.plotJPanel.dMinorTickInterval_VerticalAxis = 0.5;
		
		//update plotAppearanceCharacteristics object 
		AnalyticMath.plotJPanel.plotAppearanceCharacteristics.dMajorTickInterval_VerticalAxis = 
			AnalyticMath.plotJPanel.dMajorTickInterval_VerticalAxis;
		// Copies both intervals into the appearance object so it matches the values just set on
		// the plot panel.
		AnalyticMath.plotJPanel.plotAppearanceCharacteristics.dMinorTickInterval_VerticalAxis = 
			AnalyticMath.plotJPanel.dMinorTickInterval_VerticalAxis;
			
		// Repaints the graph so the new tick spacing is drawn right away.
		PlotJPanel.graphing2DJPanel.repaint();
		
		//Return the focus to the editor.
		AnalyticMath.algebraEditorJPanel.requestFocus();
	}
	
	
	/**
		Set the vertical major tick interval to pi.
	*/
	public void setMajorTickIntervalForVerticalAxisToPi(){
		AnalyticMath.plotJPanel.dMajorTickInterval_VerticalAxis = Math.PI;
		// Half of pi, about 1.5708, keeping the minor interval at half the major one.
		AnalyticMath.plotJPanel.dMinorTickInterval_VerticalAxis = Math.PI/2;
		
		//update plotAppearanceCharacteristics object 
		AnalyticMath.plotJPanel.plotAppearanceCharacteristics.dMajorTickInterval_VerticalAxis = 
			AnalyticMath.plotJPanel.dMajorTickInterval_VerticalAxis;
		AnalyticMath.plotJPanel.plotAppearanceCharacteristics.dMinorTickInterval_VerticalAxis = 
			AnalyticMath.plotJPanel.dMinorTickInterval_VerticalAxis;
			
		PlotJPanel.graphing2DJPanel.repaint();
		
		//Return the focus to the editor.
		AnalyticMath.algebraEditorJPanel.requestFocus();
	}
	
		
	
	public void actionPerformed(ActionEvent ae){
		// Clicks are ignored while wait cursors are active, so the tick interval stays as it was.
		if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true){
			return;
		};
		//Vertical axis Major Tick Intervals
		ae.getSource();
		// Dispatch uses the action command string, not the source component.
		String sSource = ae.getActionCommand();
		if (sSource.equals("Major Tick Interval Equals One")){
			this.setMajorTickIntervalForVerticalAxisToOne();
		}
		else if (sSource.equals("Major Tick Interval Equals Pi")){
			this.setMajorTickIntervalForVerticalAxisToPi();
		}
		else if (sSource.equals("Major Tick Interval Equals 2Pi")){
		};
	}
}
