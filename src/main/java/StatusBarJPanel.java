import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

/**
 * One-row status bar. Its components are static, so the static accessors reach whichever instance
 * created them last.
 */
public class StatusBarJPanel extends JPanel implements ActionListener
	{
	private GridBagConstraints gbc;
	
	public static JTextField tfInfo;
	public static JProgressBar progressBar;
	public static JTextField tfRow;
	public static JTextField tfColumn;
	public static JTextField tfInsOvr;
	public static JToggleButton	togglebuttonEqualsMode;
	public static JToggleButton	togglebuttonReplaceMode;
	
	private boolean btfInfoInPlace = true;

	// Constructor
	public StatusBarJPanel()
		{
		final int STATUS_BAR_HEIGHT = 18;
		
		// The huge preferred width lets the bar stretch across the frame, while the height stays
		// at 18.
		setPreferredSize(new Dimension(Integer.MAX_VALUE, STATUS_BAR_HEIGHT));
		setMinimumSize(new Dimension(0, STATUS_BAR_HEIGHT));

		Border border = BorderFactory.createLoweredBevelBorder();
		
		//Informational text field
		tfInfo = new JTextField(100);
		// The status fields are not focusable, so Tab skips them.
		tfInfo.setFocusable(false);
		tfInfo.setBorder(border);

		//Progress bar
		progressBar = new JProgressBar();
		progressBar.setFocusable(false);
		progressBar.setStringPainted(true);
		progressBar.setBorder(border);
		// With a 200-pixel maximum width, the progress bar cannot take the space tfInfo would use.
		progressBar.setPreferredSize(new Dimension(200, STATUS_BAR_HEIGHT));
		progressBar.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));  
		
		//Empty spacer panel
		JPanel panelRowCol = new JPanel();
		
		//Column
		tfColumn = new JTextField(8);
	    tfColumn.setToolTipText("Column");
		tfColumn.setFocusable(false);
		tfColumn.setBorder(border);
				
		//Insert or Over write
		tfInsOvr = new JTextField(3);
		tfInsOvr.setToolTipText("Insert or Overwrite Mode");
		tfInsOvr.setFocusable(false);
		tfInsOvr.setBorder(border);
		
		//Group the toggle buttons.
		togglebuttonEqualsMode = new JToggleButton("Equals Mode");
		togglebuttonReplaceMode = new JToggleButton("Replace Mode");
		
		// The group makes the two modes exclusive: selecting one deselects the other.
		ButtonGroup group = new ButtonGroup();
		
		group.add(togglebuttonEqualsMode);
		group.add(togglebuttonReplaceMode);
		
		//Make the toggle buttons not focusable, so the tab key doesn't go to them.
		togglebuttonEqualsMode.setFocusable(false);
		togglebuttonReplaceMode.setFocusable(false);
		
		//Register the listeners to the toggle buttons.
		togglebuttonEqualsMode.addActionListener(this);
		togglebuttonReplaceMode.addActionListener(this);
		
		tfInfo.setEditable(false);
		tfColumn.setEditable(false);
		tfInsOvr.setEditable(false);
			
		setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.insets.top = 0;
		gbc.insets.bottom = 0;
		
		final int i0 = 0;
		final int i2 = UtilsForGUI.i2;
		final int i8 = UtilsForGUI.i8;
		final int i32 = UtilsForGUI.i32;
		final int i12 = UtilsForGUI.i12;
		final int i24 = UtilsForGUI.i24;
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 100;
		gbc.weighty = 100;
		gbc.insets.left = i8;		
		gbc.insets.right = i32;
		// Cell 0,0 is shared. tfInfo and the progress bar are swapped in and out of it with these
		// same weights and margins.
		UtilsForGUI.addToJPanel(this, tfInfo, gbc, 0, 0, 1, 1);
		gbc.weightx = 20;
		gbc.weighty = 100;
		UtilsForGUI.addToJPanel(this, panelRowCol, gbc, 1, 0, 1, 1);
		
		gbc.weightx = 30;
		gbc.weighty = 100;
		//   Make gbc.insets.right = i2 so that the margins for an adjacent panel
		//   are the same in the editable equations panel, i.e., for a panel that
		//   is just above one of these status bars.
		gbc.insets.left = i0;		
		gbc.insets.right = i2;
		UtilsForGUI.addToJPanel(this, tfColumn, gbc, 2, 0, 1, 1);

		gbc.weightx = 14;
		gbc.weighty = 100;
		//   Make gbc.insets.right = i24 so that the margins for an adjacent panel
		//   are the same in the editable equations panel, i.e., for a panel that
		//   is just above one of these status bars.
		gbc.insets.left = i12;		
		gbc.insets.right = i24;
		UtilsForGUI.addToJPanel(this, tfInsOvr, gbc, 3, 0, 1, 1);

		gbc.weightx = 0;
		gbc.weighty = 100;
		//   Make gbc.insets.right = i8 so that the margins for an adjacent panel
		//   are the same in the editable equations panel, i.e., for a panel that
		//   is just above one of these status bars.
		gbc.insets.left = i12;		
		gbc.insets.right = i8;
		UtilsForGUI.addToJPanel(this, togglebuttonReplaceMode, gbc, 4, 0, 1, 1);

		gbc.weightx = 0;
		gbc.weighty = 100;
		//   Make gbc.insets.right = i24 so that the margins for an adjacent panel 
		//   are the same in the editable equations panel, i.e., for a panel that 
		//   is just above one of these status bars.
		gbc.insets.left = i8;		
		gbc.insets.right = i24;
		UtilsForGUI.addToJPanel(this, togglebuttonEqualsMode, gbc, 5, 0, 1, 1);			
			
		}
		
	//Trap "isFocusable" requests.
	public boolean isFocusable()
		{
		// The whole panel refuses keyboard focus.
		return false;
		}

	//Trap user instructions.
	public void actionPerformed(ActionEvent e)
		{
		// Mode changes are ignored while a lengthy operation shows wait cursors.
		if(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors == true) return;
		
		String e_actionCommand = e.getActionCommand();
		
		// The menu item, the editor and the AnalyticMath flag must all change together to stay
		// consistent.
		if(e_actionCommand.equals("Equals Mode"))
			{
			//Change the equals mode menu item as well.
			AnalyticMath.radioMenuItemEqualsMode.setSelected(true);
			
			AnalyticMath.algebraEditorJPanel.setEqualsMode(true);
			AnalyticMath.bEqualsMode = true;
			}
		else if(e_actionCommand.equals("Replace Mode"))
			{
			//Change the replace mode menu item as well.
			AnalyticMath.radioMenuItemReplaceMode.setSelected(true);
			
			AnalyticMath.algebraEditorJPanel.setEqualsMode(false);
			AnalyticMath.bEqualsMode = false;
			}
		}
	
	// PostCondition:
	//	 (1) Set the first component in the status bar back to the tfInfo JTextField.
	//	 (2) In painting the screen, make use of the new size.
	public synchronized void setTextFieldAsFirstComponentInStatusBar()
		{
		// Set the boolean identifying that the "first component present" is
		//   the tfInfo text field.
		btfInfoInPlace = true;
	
		//Remove the progress bar from the status bar
		remove(progressBar);
	
		//Put the informational text field in the status bar		
		gbc.weightx = 100;
		gbc.weighty = 100;
		// gbc still holds the last toggle button's margins, so the constructor's values for cell
		// 0,0 are restored here. fill is still HORIZONTAL.
		gbc.insets.left = UtilsForGUI.i8;
		gbc.insets.right = UtilsForGUI.i32;
		UtilsForGUI.addToJPanel(this, tfInfo, gbc, 0, 0, 1, 1);

		// The frame must be validated after the remove and add, or the layout keeps the old
		// component's space.
		AnalyticMath.jFrameParent.validate();
		repaint();
		}
	
	// PostCondition:
	//	 (1) Set the first component in the status bar to the progressBar.
	//	 (2) In painting the screen, make use of the new size.
	public synchronized void setProgressBarAsFirstComponentInStatusBar()
		{
		// Set the boolean identifying that the "first component present" is
		//   the progress bar.
		btfInfoInPlace = false;
		
		//Remove the informational text field from the status bar
		remove(tfInfo);
		
		//Put the progress bar in the status bar
		gbc.weightx = 100;
		gbc.weighty = 100;
		// Same restore of the cell 0,0 margins as when tfInfo is put back.
		gbc.insets.left = UtilsForGUI.i8;		
		gbc.insets.right = UtilsForGUI.i32;
		UtilsForGUI.addToJPanel(this, progressBar, gbc, 0, 0, 1, 1);
		
		// Validation relays out the frame after the swap.
		AnalyticMath.jFrameParent.validate();
		repaint();
		}
		
	public boolean isTextFieldPresentlyInPlaceAsFirstComponentOfStatusBar()
		{
		// If the Text field is in place as the first component of the status bar,
		//   return true.  Otherwise, return false.
		if(btfInfoInPlace == true)
			{
			return true;
			}
		else
			{
			return false;
			}
		}
				
	public boolean isProgressBarPresentlyInPlaceAsFirstComponentOfStatusBar()
		{
		// If the Progress Bar is in place as the first component of the status bar,
		//   return true.  Otherwise, return false.
		if(btfInfoInPlace == false)
			{
			return true;
			}
		else
			{
			return false;
			}
		}
				
	public static synchronized String getStatusBarInfoTextField()
		{
		return tfInfo.getText();
		}
						
	public static synchronized String getStatusBarColTextField()
		{
		return tfColumn.getText();
		}
		
	public static synchronized String getStatusBarInsOvrTextField()
		{
		return tfInsOvr.getText();
		}
		
	public static synchronized void setStatusBarInfoTextField(String s)
		{
		// The leading space pads the text away from the bevel, and the getter returns it with that
		// space.
		tfInfo.setText(" "+s);  
		}
				
	public static synchronized void setStatusBarColTextField(String s)
		{
		tfColumn.setText(s);
		}
		
	public static synchronized void setStatusBarEqualsReplaceMode(String s)
		{
		// Only the exact labels match; any other string changes nothing. setSelected fires no
		// ActionEvent, so the editor mode is not changed here.
		if(s.equals("Equals Mode")) togglebuttonEqualsMode.setSelected(true);
		if(s.equals("Replace Mode")) togglebuttonReplaceMode.setSelected(true);
		}
						
	public static synchronized void setStatusBarRowColTextFieldsBlank()
		{
		tfColumn.setText("");
		}

	/**
	 * This clears the shared static components when they still belong to this panel. After it
	 * clears them, the static getters and setters reach null until a new panel is built.
	 */
	protected void finalize()
		{
		if(togglebuttonEqualsMode == null || togglebuttonEqualsMode.getParent() != this) return;
		progressBar = null;
		
		tfInfo = null;
		tfColumn = null;
		tfInsOvr = null;
		
		togglebuttonEqualsMode = null;		
		togglebuttonReplaceMode = null;
		}
		
	} // end of class StatusBarJPanel
