/*
 * A modal dialog that edits the editor's shared maximum and minimum decimal-place settings. Both
 * text fields are filled from the current static values when the dialog is built. Set to Default
 * only puts the default values in the fields. OK parses and checks both fields, and only when they
 * pass does it write the two statics and hide the dialog. Cancel hides the dialog and changes
 * nothing. Each button is identified by its label text, so a label and the string it is compared
 * to in actionPerformed must stay identical.
 */
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SetMaxMinDecimalPlaces_Dlg extends JDialog implements ActionListener
	{
	private JTextField tfMax;
	private JTextField tfMin;
	
	private int iMax;
	private int iMin;
									
	// Constructor.
	public SetMaxMinDecimalPlaces_Dlg(JFrame parent)
		{
		// Passing true makes the dialog modal, so code that shows it waits until OK or Cancel
		// hides it.
		super(parent, "AnalyticMath - Set Decimal Places ", true);
		setSize(310, 250);
		
		// Description text field.
		JTextArea ta = new JTextArea(7, 35);
		
		ta.setText(	"This sets the Max/Min number of decimal places that are " +
					"written to the screen for calculations that result in purely " +
					"numerical values.\n\n" +
					"For default values, press the\n" +
					"<Set to Default> button, then <OK>.");
									
		ta.setEditable(false);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);

		ta.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		
		JPanel panelMax = new JPanel();
		panelMax.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel lblMax = new JLabel("Max");
		// Two columns fits the largest allowed value, 14.
		tfMax = new JTextField(2);
		tfMax.setText(""+AlgebraEditorJPanel.iMaxNumberOfDecimalPlaces);
		JLabel lblMaxConstraint = new JLabel(	"    0 <= Max <= 14        " + 
												"( Default:  14 )" );
		panelMax.add(lblMax);
		panelMax.add(tfMax);
		panelMax.add(lblMaxConstraint);
			
		JPanel panelMin = new JPanel();
		panelMin.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel lblMin = new JLabel("Min ");
		tfMin = new JTextField(2);
		tfMin.setText(""+AlgebraEditorJPanel.iMinNumberOfDecimalPlaces);
		JLabel lblMinConstraint = new JLabel(	"    0 <= Min <= Max      " + 
												"( Default:  0 )" );											
		panelMin.add(lblMin);
		panelMin.add(tfMin);
		panelMin.add(lblMinConstraint);
						
		// A JButton's action command defaults to its label, which is what actionPerformed compares
		// against.
		JButton btnSetToDefault = new JButton("Set to Default");
		btnSetToDefault.addActionListener(this);
		
		JButton btnOK = new JButton("OK");
		JButton btnCancel = new JButton("Cancel");
		
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		
		Box b = Box.createHorizontalBox();
		b.add(btnSetToDefault);
		b.add(Box.createHorizontalStrut(32));
		b.add(btnOK);
		b.add(Box.createHorizontalStrut(10));
		b.add(btnCancel);
		
		// This one constraints object is reused for every add. Each later change applies only to
		// the components added after it, so top inset 6 replaces 2 for all rows, and bottom inset
		// 8 affects only the button row.
		GridBagConstraints gbc = new GridBagConstraints();
									
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.fill = GridBagConstraints.BOTH;
		
		gbc.insets.left = 6;
		gbc.insets.right = 6;
		gbc.insets.top = 2;
		gbc.insets.bottom = 2;
									
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
									
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.insets.top = 6;
									
		UtilsForGUI.addToJPanel(p, ta, gbc, 0, 0, 1, 1);
		UtilsForGUI.addToJPanel(p, panelMax, gbc, 0, 1, 1, 1);
		UtilsForGUI.addToJPanel(p, panelMin, gbc, 0, 2, 1, 1);
		
		gbc.insets.bottom = 8;
		UtilsForGUI.addToJPanel(p, b, gbc, 0, 3, 1, 1);
									
		getContentPane().add("Center", p);
		}
		
	// PostCondition:
	//    Trap user instructions.
		
	public void actionPerformed(ActionEvent e)
		{
		String e_actionCommand = e.getActionCommand();
		
		// Only the text fields change here; nothing is stored until OK passes its checks.
		if(e_actionCommand.equals("Set to Default"))
			{
			tfMax.setText(""+AlgebraEditorJPanel.iDefaultMaxNumberOfDecimalPlaces);
			tfMin.setText(""+AlgebraEditorJPanel.iDefaultMinNumberOfDecimalPlaces);
			}
		else if(e_actionCommand.equals("OK"))
			{
			int iMax;
			int iMin;
									
			// Check for integer entries and legality.
			String sMax = (String)null;
			String sMin = (String)null;
		
			boolean b = true;
			
			sMax = tfMax.getText();
			sMin = tfMin.getText();
			
			// These starting values stay in place when parsing fails. For example, Max "20" and
			// Min "x" leaves iMax at 20 and iMin at 0, so the range error is also shown after the
			// integer error.
			iMax = 14;
			iMin = 0;
			
			try
				{
				iMax = Integer.parseInt(sMax);
				iMin = Integer.parseInt(sMin);
				}
				
			catch(NumberFormatException nfe)
				{
				b = false;
				JOptionPane.showMessageDialog(this, "The Max/Min must be integers:\n" + nfe);
				}
										
			// Max is checked against 0..14 first, and Min is checked against Max only when Max is
			// valid. For example, Max 3 and Min 5 gives the "Min <= Max" message.
			if(0 <= iMax && iMax <= 14)
				{
				if(0 <= iMin && iMin <= iMax)
					{
					// Do nothing.
					}
				else
					{
					b = false;
					JOptionPane.showMessageDialog(this, "Must have:  0 <= Min <= Max");
					}
				}
			else
				{
				b = false;
				JOptionPane.showMessageDialog(this, "Must have:  0 <= Max <= 14");
				}
				
			// When any check fails the dialog stays open, so the user can correct the entries.
			if(b == true)
				{
				AlgebraEditorJPanel.iMaxNumberOfDecimalPlaces = iMax;
				AlgebraEditorJPanel.iMinNumberOfDecimalPlaces = iMin;
				
				setVisible(false);
				}
			}
		else if(e_actionCommand.equals("Cancel"))
			{
			// The fields are not reset here, so if this same dialog is shown again it shows the
			// text last typed.
			setVisible(false);
			}
		}
		
	} // end of class SetMaxMinDecimalPlaces_Dlg
