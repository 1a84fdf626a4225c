import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class TipOfTheDay_Dlg extends JDialog implements ActionListener {

	public TipOfTheDay_Dlg(JFrame jFrame, boolean modal) {
		super(jFrame, "AnalyticMath - Tip of the Day", modal);
		
		setSize(440, 360);

		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// Closing with the window frame saves the index just as the Close button does.
					// An unchecked box turns the start-up option off in both the flag and the menu
					// item.
					setThisTipIndexToFile(iTipIndex);
					
					if (!jCheckBoxShowTipOnStartup.isSelected()) {
						AnalyticMath.bShowTipOfTheDayDlg = false;
						AnalyticMath.analyticMath.radioMenuItemShowTipOfTheDayDlg.setSelected(false);
					}
	
				}
			}
		);
		
		// Get the max index value of all tip files
		iMaxTipIndex = getMaxTipIndex();
			
		// Create the editor pane to hold the tip title
		jEditorPaneTitle = new JEditorPane();
		jEditorPaneTitle.setEditable(false);  // This is a display only component
		
		new Thread(
			new Runnable() {
				public void run() {
					// getGraphics() returns null until the pane is displayable. This background
					// thread spins until the dialog is shown, then hands the page load to the
					// event dispatch thread, where Swing components must be touched.
					while (jEditorPaneTitle.getGraphics() == null) {
						Thread.yield();
					}
					
					SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								try {
									URL url = AnalyticMath.classLoader.getResource("tip_title.html");
									jEditorPaneTitle.setPage(url);
								} catch (IOException e) { // Swallow exception
								}
							} // run() method
						}  // inner Runnable class
					);  // InvokeLater call
				}  // run() method
			}  // inner Runnable class
		).start();
		
		// Create the read-only editor pane that will contain the next tip
		// The user may be able to go the web and click on links via the
		// browser control.
		jEditorPaneTip = new JEditorPane();
		jEditorPaneTip.setEditable(false); // It's not editable. The user will only be clicking
							   // on links within the doc. to go to a web page;
		
		jEditorPaneTip.addHyperlinkListener(
			new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent he) {
					// Only clicks open the browser; hover events (ENTERED, EXITED) are ignored.
					// getURL() is null when the link cannot form a URL.
					if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						if (he.getURL() != null) {
							BrowserControl.displayURL(he.getURL().toString());
						}
					}
				}
			}
		);
		
		Border emptyBorder;
		JScrollPane outcomeListScrollPane = new JScrollPane(jEditorPaneTip);
		emptyBorder = BorderFactory.createEmptyBorder(0,0,0,0);
		outcomeListScrollPane.setBorder(emptyBorder);
			
		// Get the tip index from file. This is the index that was in place when
		// the user presumably exited the program last
		iTipIndex = getTipIndexFromFile();
		
		// Is it ok to increment the tip index?
		if ((iTipIndex + 1) <= iMaxTipIndex) {
			// Wraps past the last tip. A stored 57 with iMaxTipIndex 57 gives 0, and the -1
			// returned for a missing or unreadable file also gives 0.
			iTipIndex++;   // Yes, so let's increment it
		}
		else {  // No, we would have exceeded the limits of the array, so cycle back down to zero
			iTipIndex = 0;
		}
		
		new Thread(
			new Runnable() {
				public void run() {
					// Same wait as for the title pane. The index is saved before the page loads,
					// so the next start moves on even if this tip fails to load.
					while (jEditorPaneTip.getGraphics() == null) {
						Thread.yield();
					}
						
					SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								setThisTipIndexToFile(iTipIndex); // Update tip index to file so that next
												  // time the user opens the program, they get
												  // a new tip and not the same one they had
												  // this time
								setThisTipIndex(iTipIndex);
							}
						}
					);  // InvokeLater method
					
				}  // run() method
			}  // Runnable class
		).start();
		
		
		// Create main panel that will hold all these objects
		JPanel jPanelMain = new JPanel(new BorderLayout(0,0));
		jPanelMain.add(jEditorPaneTitle,       BorderLayout.NORTH);
		jPanelMain.add(outcomeListScrollPane,   BorderLayout.CENTER);
		jPanelMain.setBorder( BorderFactory.createEtchedBorder() );
		
		jCheckBoxShowTipOnStartup = new JCheckBox("Show tips on start-up");
		
		// Depending upon whether 'Tip of the Day' is the current selection on the
		// Information menu.
		if (AnalyticMath.bShowTipOfTheDayDlg) {
			jCheckBoxShowTipOnStartup.setSelected(true);
		}
		else {
			jCheckBoxShowTipOnStartup.setSelected(false);
		}
		
		jCheckBoxShowTipOnStartup.addActionListener(this);
		
		JLabel jLabelTip = new JLabel("Tip: ");
				
		// Create an bevel-lowered border
		Border loweredBevelBorder = BorderFactory.createLoweredBevelBorder();
		
		// This textfield will show the user which tip number they are currently reading.
		tfTipNumber = new JTextField(3);
		tfTipNumber.setEditable(false);    // User can't edit the text in the text field. It is for display purposes only.
		tfTipNumber.setFocusable(false);
		tfTipNumber.setBorder(loweredBevelBorder);
		tfTipNumber.setToolTipText("Tip Number");
		
		// Create a panel that will hold the Tip label on the far west and the textfield
		// in the center
		JPanel jPanelTip = null;
		jPanelTip = new JPanel(new BorderLayout(2, 0));
		jPanelTip.add(jLabelTip,   BorderLayout.WEST);
		jPanelTip.add(tfTipNumber, BorderLayout.CENTER);
		
		// Create buttons
		JButton jButtonPrevious = new JButton("Previous Tip");
		JButton jButtonNext     = new JButton("Next Tip");
		JButton jButtonClose    = new JButton("Close");
		
		// Register the button listener
		jButtonPrevious.addActionListener(this);
		jButtonNext.addActionListener(this);
		jButtonClose.addActionListener(this);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.weightx     = 100.0; // assigns equal weights to all columns in grid bag layout
		gridBagConstraints.weighty     = 100.0; // assigns equal weights to all rows in grid bag layout
		gridBagConstraints.fill        = GridBagConstraints.BOTH; // 1; == both
		gridBagConstraints.insets.left = 8;
		gridBagConstraints.insets.right = 8;
		gridBagConstraints.insets.top   = 8;
		gridBagConstraints.insets.bottom = 8;
		
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		
		// Columns, rows, gridWidth, gridHeight
		
		gridBagConstraints.weightx     =  0.0;
		gridBagConstraints.weighty     = 100.0; // assigns equal weights to all rows in grid bag layout
  	    // The tip panel spans all three columns. The row below splits into the checkbox (two
  	    // columns) and the tip-number field, and the last row holds one button per column.
  	    UtilsForGUI.addToJPanel(contentPanel,  jPanelMain,     gridBagConstraints,   0, 0, 3, 1);
		
		gridBagConstraints.weightx     = 100.0; // assigns equal weights to all columns in grid bag layout
		gridBagConstraints.weighty     = 0.0;
		gridBagConstraints.insets.top  = 8;
  	    UtilsForGUI.addToJPanel(contentPanel,  jCheckBoxShowTipOnStartup,  gridBagConstraints,   0, 1, 2, 1);
  	    
  	    gridBagConstraints.weightx     =  0.0;
  	    UtilsForGUI.addToJPanel(contentPanel, jPanelTip,    gridBagConstraints,   2, 1, 1, 1);
		
		UtilsForGUI.addToJPanel(contentPanel,  jButtonPrevious,  gridBagConstraints,   0, 2, 1, 2);
		UtilsForGUI.addToJPanel(contentPanel,  jButtonNext,      gridBagConstraints,   1, 2, 1, 2);
		UtilsForGUI.addToJPanel(contentPanel,  jButtonClose,     gridBagConstraints,   2, 2, 1, 2);
		
		getContentPane().add(contentPanel, BorderLayout.CENTER);
	}  // Constructor
	
	public void actionPerformed(ActionEvent be) {
		// All input is ignored while the editor shows wait cursors, including the Close button and
		// the checkbox.
		if (AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors) {
			return;
		}
		
		Object b = be.getSource();
		String actionCommand = be.getActionCommand();
		
		// Commands are matched on the component text, so renaming a button or the checkbox label
		// stops its branch from running.
		if ( actionCommand.equals("Show tips on start-up") ) {  // Start-up checkbox has changed
			if (jCheckBoxShowTipOnStartup.isSelected() == false) {
				  JOptionPane.showMessageDialog(this, "'Tip of the Day' can be reinstated via the Information menu.", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
			      b = null;
				  
				  AnalyticMath.bShowTipOfTheDayDlg = false;
				  AnalyticMath.analyticMath.radioMenuItemShowTipOfTheDayDlg.setSelected(false);
				  
				 // Set the newly changed index to the file
				  setThisTipIndexToFile(iTipIndex);
				  
				  setVisible(false);
		    } else {
		    	AnalyticMath.bShowTipOfTheDayDlg = true;
		    	AnalyticMath.analyticMath.radioMenuItemShowTipOfTheDayDlg.setSelected(true);
			} 
		}
		else if ( actionCommand.equals("Previous Tip") ) {
			previousTip();
		}
		else if ( actionCommand.equals("Next Tip") ) {
			nextTip();
		}
		else if ( actionCommand.equals("Close") ) {
			setThisTipIndexToFile(iTipIndex);
			setVisible(false);
		}
	}  // actionPerformed() method
	
	// Change to next tip when the user presses the 'Next Tip' button
	public void nextTip() {
		
		// Wraps forward: from 57 (iMaxTipIndex) the next tip is 0.
		if ((iTipIndex + 1) <= iMaxTipIndex) {
			iTipIndex++;
		} else {
			iTipIndex = 0;
		}
			
		// Update the newly changed index to the file
		setThisTipIndexToFile(iTipIndex);
			
		setThisTipIndex(iTipIndex);
	}
	
	// Change to previous tip when the user presses the 'Previous Tip' button
	public void previousTip() {
		
		// Wraps backward: from 0 the previous tip is iMaxTipIndex, that is 57.
		if ((iTipIndex - 1) >= 0) {
			iTipIndex--;
		} else {
			iTipIndex = iMaxTipIndex;
		}
		
		// Update the newly changed index to the file
		setThisTipIndexToFile(iTipIndex);
			
		
		setThisTipIndex(iTipIndex);
	}
	
	public String getHTMLTipFileNameForThisTipIndex(int iTipIndex) {
		String tipFileName = "tip000.html";
		
		// The html tip files are named with a left-zero padded three digit number
		// equal to the 0-based iTipIndex, as in tip000.html, tip001.html, ...
		
		String szFileNumber = get_NNN_LeftZeroPaddedNumberForThisZeroBasedTipIndex(iTipIndex);
		
		tipFileName = "tip" + szFileNumber + ".html";
		
		return tipFileName;
	}
	
	public String get_NNN_LeftZeroPaddedNumberForThisZeroBasedTipIndex(int iTipIndex) {
		String szNNN_number;
	
		// Pads to three digits: 7 gives "007", 42 gives "042", and 123 stays "123".
		if (iTipIndex < 10) {
			szNNN_number = "00" + iTipIndex;
		}
		else if (iTipIndex < 100) {
			szNNN_number = "0" + iTipIndex;
		} else {
			szNNN_number = "" + iTipIndex;
		}
		
		return szNNN_number;
	}
	
	// Set the tip index passed in here to the jEditor pane, which will make it the viewer's current tip
	public void setThisTipIndex(int iTipIndex) {
		
		String tipFileName = getHTMLTipFileNameForThisTipIndex(iTipIndex);
		
		try {
			URL url = AnalyticMath.classLoader.getResource(tipFileName);
			jEditorPaneTip.setPage(url);
		}catch(IOException e) {
			System.out.println("AnalyticMath(TipOfTheDay_Dlg.setThisTipIndex(..)) 'Tip of the Day' files could not be found. The program may have to be re-installed. Exception thrown:  " + e);
		}
		
		String tipZeroPaddedNUMBERonly = get_NNN_LeftZeroPaddedNumberForThisZeroBasedTipIndex(iTipIndex);
		tfTipNumber.setText(tipZeroPaddedNUMBERonly);
	}
	
	
	public int getMaxTipIndex() {
		
		int numberOfTips = 0;
		
		// Number of tips is 58, and a zero-based counting is used (that way if
		// the next target tip is exactly one above the array length, we know
		// to return to the first tip), so the returned number here must be the
		// length of the array - 1.
		numberOfTips = 58 - 1;
		
		// Returns 57, so tip000.html through tip057.html must all be on the class path. Changing
		// the tip count means changing 58 above.
		return numberOfTips;
		
	}
	
	// This method saves the index of the tip in iTipIndex so that the next time the program
	// is restarted or (in the current instance), each time 'Next Tip' is pressed, the
	// right tip number will allow AnalyticMath to get the correct 'nextTip'
	public void setThisTipIndexToFile(int iTip) {
		try {
			// The path is relative to the working directory. If "appfiles" does not exist,
			// createNewFile() throws and the index is not saved.
			File file = new File("appfiles", "TipOfTheDayIndex.dat");
			if (file.exists() == false) {  // If the file doesn't already exist, create a new,
				// empty but existing file object.
				file.createNewFile();
			}
			
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			
			oos.writeObject(new Integer(iTip));
			
			fos.close();
			oos.close();
			fos = null;
			oos = null;
		}catch (IOException e) {
			// A write failure only closes the streams. The in-memory index and the displayed tip
			// are unaffected.
			closeAllStreams();
		}
	}
	
	
	// This method should be in sync. with setThisTipIndexToFile() method
	public int getTipIndexFromFile() {
		
		int iTipIndex;
		
		try {
			File file = new File("appfiles", "TipOfTheDayIndex.dat");
			if (file.exists() == false) {  // If the file doesn't already exist, create a new,
				// empty but existing file object.
				file.createNewFile();
			}    
			
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			
			// The file holds one serialized Integer, as written by setThisTipIndexToFile(), so
			// both methods must keep that type. A freshly created empty file throws EOFException,
			// an IOException, so the result becomes -1.
			iTipIndex = ((Integer) ois.readObject()).intValue();
			
			fis.close();
			ois.close();
		}catch(ClassNotFoundException e) {
			// Every read failure yields -1, so the caller's increment lands on tip 0 (-1 + 1 = 0).
			iTipIndex = -1;
		}catch(StreamCorruptedException e) {
			iTipIndex = -1;
		}catch(FileNotFoundException e) {
			iTipIndex = -1;  // If the file threw an exception, that means we are going to display tip
			// index 0 ('tip000.html')
		}catch(IOException e) {
			iTipIndex = -1;
		} finally {
			// Also runs after a successful read, so streams left open by an exception thrown
			// mid-read still get closed.
			closeAllStreams();
		}
		
		return iTipIndex;
	}
	
	public void closeAllStreams() {
		try {
			if (fis != null) {
				fis.close();
			}
			
			if (ois != null) {
				ois.close();
			}
				
			if (fos != null) {
				fos.close();
			}
				
			if (oos != null) {
				oos.close();
			}
		}catch(IOException e) {
			// Nothing to be done here
		}
	}
	
	
	/**
	 * Stays -1 until the constructor reads the saved index and advances it.
	 */
	private int iTipIndex = -1;
	private int iMaxTipIndex;
	
	// Two display-only JEditorPane objects: one for the tip title and one for the
	// tip contents, which may contain hyperlinks. The tip number is shown in a
	// text field next to the 'Tip: ' label.
	private JEditorPane jEditorPaneTitle;
	private JEditorPane jEditorPaneTip;
	private JCheckBox jCheckBoxShowTipOnStartup;
	private JTextField tfTipNumber;
	
	private FileInputStream fis;
	private ObjectInputStream ois;
	private FileOutputStream fos;
	private ObjectOutputStream oos;
	
}  // This should be the end of TipOfTheDay_Dlg class
