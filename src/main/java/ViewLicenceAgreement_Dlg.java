import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
   This modal dialog shows the licence agreement in a scrolling editor pane
   with an OK button.
*/
public class ViewLicenceAgreement_Dlg extends JDialog implements ActionListener{
	/**
      Constructs the view licence agreement dialog.
      @param jFrameParent the parent frame
   */
	public ViewLicenceAgreement_Dlg(JFrame jFrameParent){
		// Modal: setVisible(true) blocks the caller until the dialog is hidden.
		super(jFrameParent, "AnalyticMath - Licence Agreement ", true);
		
		setSize(560, 300);
		
		String sLicenceAgreement = (new LA("View")).sLicenceAgreement;
		//Create the editor pane
		JEditorPane jEP = new JEditorPane("text/html; charset=EUC-JP", sLicenceAgreement);
         jEP.setEditable(false);
      //Create scrollable pane
		sp = new JScrollPane(jEP);
		// force the scrollbar to its minimum AFTER displaying
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
					sp.getVerticalScrollBar().setValue(sp.getVerticalScrollBar().getMinimum());
				};	
			}
		);
		// "Center" and "South" place the parts through the content pane's BorderLayout.
		getContentPane().add("Center", sp);
		
		//add a 'OK' button
		JPanel jPanelButtons = new JPanel();
		jPanelButtons.setLayout(new FlowLayout(FlowLayout.CENTER));
		JButton button = new JButton("OK");
		button.addActionListener(this);
		jPanelButtons.add(button);
		getContentPane().add("South", jPanelButtons);
		
		jEP = null;
		sLicenceAgreement = null;
		jPanelButtons = null;
		button = null;
	}
	
	
	public void actionPerformed(ActionEvent ae){
		String s = ae.getActionCommand();
      // The button's action command defaults to its text, so renaming the button breaks this
      // check.
      if (s.equals("OK")){
			setVisible(false);
		};
	}

	
	private JScrollPane sp;
}
