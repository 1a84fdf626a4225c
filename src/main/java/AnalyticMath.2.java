import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuListener;


/**
 * Main application frame and the shared listener for the toolbar controls built here. The toolbar
 * and its controls are static so other classes reach them through the class.
 */
public class AnalyticMath extends JFrame implements
	ActionListener,
	MenuListener,
	AdjustmentListener, 
	ListSelectionListener,
	MouseMotionListener
	
{
	
 static public ClassLoader classLoader ;
 private boolean bSplashScreenCreated = false;

 public static JFrame jFrameParent;
 public static AnalyticMath analyticMath;

 private JWindow jWinSplashScreen = null;

 public JWindow jWinLoading = null;


 public static JToolBar toolBarEdit;										//	toolBarEdit (Text buttons)

 public static AlgebraEditorJPanel algebraEditorJPanel;


 public static PlotJPanel plotJPanel;

	public static JButton buttonNew;



	public static JButton buttonOpen;
	public static JButton buttonSave;
	
	
	public static JButton buttonPrint;
	
	public static JComboBox cboxFontPtSize;


	public static JButton buttonCut;
	public static JButton buttonCopy;
	public static JButton buttonPaste;

	public static JButton buttonUndo;
	public static JButton buttonRedo;

 //---------------------------------------------------------------------------------
 public static JToggleButton buttonFontColorChooser;
 private boolean bMouseOver_buttonFontColorChooser = false;
 public static JDialog fontColorChooser_Dlg;
 
 public static Color color_button1stMostRecentColor = new Color(0,0,0); //Color.black

//*********************************************************************
 public static JToggleButton buttonMarkerPen1;
 public static JToggleButton buttonMarkerPenColorChooser;
 private    boolean bMouseOver_buttonMarkerPenColorChooser = false;
 public static JDialog markerPenColorChooserDialog;
 

 
 
 private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor01 = new JButtonColor_markerPenColorChooserDialog ();
 private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor02 = new JButtonColor_markerPenColorChooserDialog ();
 private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor03 = new JButtonColor_markerPenColorChooserDialog ();
 private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor04 = new JButtonColor_markerPenColorChooserDialog ();
 private static JButtonColor_markerPenColorChooserDialog buttonMarkerPenColor05 = new JButtonColor_markerPenColorChooserDialog ();

 
 /**
  * Colours for marker buttons 01 to 05, in that order, applied when the dialog is built.
  */
 public static Color color_markerPenColor01 = new Color(255,255,0); 			//	Color.yellow
 public static Color color_markerPenColor02 = new Color(153,255,0); 			//	bright green
 public static Color color_markerPenColor03 = new Color(0,204,255); 			//	bright blue
 public static Color color_markerPenColor04 = new Color(255,102,255); 		//	bright pink
 public static Color color_markerPenColor05 = new Color(0,0,0); 				//	Color.black
 

 public static JToggleButton buttonMarkerPenEraser1;
//*********************************************************************
 
 
 public static int iFontPtSize = 34;
 public static boolean bsetFontSizeNeedsCallingFromAlgebraEditorJPanel = false;
 
 
 
 public void createSplashScreen( ) {

  MediaTracker mediaTracker = new MediaTracker( jFrameParent );

  java.net.URL urlImageIcon_gifSplash400x180;

  urlImageIcon_gifSplash400x180 = classLoader.getResource("AnalyticMathSplash400x180.gif");
  
  	Image image_gifSplash400x180 = Toolkit.getDefaultToolkit().getImage(urlImageIcon_gifSplash400x180);

  	int id = 0;
  	// The tracker blocks until the splash image has loaded, so pack() below sizes the window to
  	// the real image. If the wait is interrupted, the window is built from whatever has loaded so
  	// far.
  	mediaTracker.addImage( image_gifSplash400x180, id );
  	try { mediaTracker.waitForID( id ); }
			 catch ( InterruptedException ie ){; }			// (Normally) Ignore

			ImageIcon imageIcon_gifSplash400x180 = new ImageIcon( image_gifSplash400x180 );
			JLabel labelSplashGif = new JLabel( imageIcon_gifSplash400x180 );
			JPanel panelSplash = new JPanel();
			panelSplash.add(labelSplashGif);
			panelSplash.setBorder(BorderFactory.createEmptyBorder(12, 12, 8, 12));

			jWinSplashScreen = new JWindow( jFrameParent );
			// Showing the splash does not take keyboard focus.
			jWinSplashScreen.setFocusable( false );

			jWinSplashScreen.getContentPane().setLayout(new BorderLayout(4,4));

			JPanel panelCentral = new JPanel();
			
			panelCentral.setLayout(new BorderLayout(4,4));
			JLabel labelLicence = new JLabel("Licence:  Open Source ( Public Domain )");
			
			JLabel labelWebsite = new JLabel("Web site:  www.equations.example");
	
			panelCentral.add(labelLicence,  BorderLayout.NORTH);
			panelCentral.add(labelWebsite,  BorderLayout.CENTER);

			panelCentral.setBorder(
		                	BorderFactory.createCompoundBorder( 
		                			BorderFactory.createEtchedBorder(),
		                			BorderFactory.createEmptyBorder(12, 12, 12, 12)
									)
									);

			jWinSplashScreen.getContentPane().add( panelSplash, BorderLayout.NORTH );
			jWinSplashScreen.getContentPane().add( panelCentral, BorderLayout.CENTER );

			jWinSplashScreen.pack();

			Toolkit toolkitScreen = Toolkit.getDefaultToolkit();
			Dimension dimensionScreenSize = toolkitScreen.getScreenSize();

			GraphicsConfiguration graphicsConfigurationForSplashScreenRect;
			graphicsConfigurationForSplashScreenRect = jFrameParent.getGraphicsConfiguration();
				
			Rectangle splashScreenRect;
			// Uses the bounds of the parent frame's screen, including its offset on multi-screen
			// setups. For example, bounds x=1920 and width 1920 with a 424-wide window give a left
			// edge of 1920 + 960 - 212 = 2668.
			splashScreenRect = graphicsConfigurationForSplashScreenRect.getBounds();
			// Centre the splash screen on the parent frame's screen
			jWinSplashScreen.setLocation(
					splashScreenRect.x + splashScreenRect.width / 2 - jWinSplashScreen.getSize().width  / 2,
					splashScreenRect.y + splashScreenRect.height/ 2 - jWinSplashScreen.getSize().height / 2
			);
			
			mediaTracker = null;
			imageIcon_gifSplash400x180 = null;
			image_gifSplash400x180 = null;
			
			labelSplashGif = null;
			panelSplash = null;
			
			panelCentral = null;
			labelLicence = null;
			labelWebsite = null;	

			// Set only after the window has been packed and placed.
			bSplashScreenCreated = true;
			 
 }
 
 //---------------------------------------------------------------------------------------
 public void showSplashScreen() {
	 // createSplashScreen must have run since the last hideSplash, because hideSplash drops the
	 // window reference.
	 jWinSplashScreen.setVisible( true );
 }

 
 //---------------------------------------------------------------------------------------
 public void hideSplash() {
	 jWinSplashScreen.setVisible( false );
	 
	 jWinSplashScreen = null;
	 
 }

 
 //********************************* 
 public void createLoadingWindow()
 {
  jWinLoading = new JWindowLoadingMessage();

 }

 public void showLoadingWindow()
 {
  // Requires createLoadingWindow since the last hide, because hideLoadingWindow clears
  // jWinLoading.
  jWinLoading.setVisible( true );

 }

 public void hideLoadingWindow()
  {
   // Only a visible window is hidden and released; a window that was created but never shown stays
   // in jWinLoading.
   if ( jWinLoading != null && jWinLoading.isVisible() ) {
     jWinLoading.setVisible( false );

      // The flag is static, so it outlives this window and is reset here for the next
      // JWindowLoadingMessage.
      JWindowLoadingMessage.bPanelInLoadingWindowHasBeenPainted = false;
      
      jWinLoading = null;
     }
 }

 //********************************* 
  

  
 //---------------------------------------------------------------------------------------
 private void constructToolBar()
 {
  URL urlImageIcon_gif;

  toolBarEdit = new JToolBar();
  // The toolbar and its buttons are not focusable, so clicking them leaves keyboard focus where it
  // was.
  toolBarEdit.setFloatable(false);

  toolBarEdit.setFocusable(false);
  
  toolBarEdit.addSeparator();

  urlImageIcon_gif = classLoader.getResource("images/New24.gif");  
  
 buttonNew = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonNew.setMinimumSize(new Dimension (36, 36));   //width , height
 buttonNew.setFocusable(false);
  
 buttonNew.setToolTipText("New Document");
 buttonNew.addActionListener(this);
 // The buttons here share this frame as listener, so the action command is what tells them apart.
 // Keep the strings, trailing dots included, matching what the handler tests.
 buttonNew.setActionCommand("New");
 buttonNew.setEnabled(true);
 toolBarEdit.add(buttonNew);
 
 urlImageIcon_gif = classLoader.getResource("images/Open24.gif");  	
 buttonOpen = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonOpen.setFocusable(false);
  
 buttonOpen.setToolTipText("Open");
 buttonOpen.addActionListener(this);
 buttonOpen.setActionCommand("Open...");
 buttonOpen.setEnabled(true);
 toolBarEdit.add(buttonOpen);
 
 urlImageIcon_gif = classLoader.getResource("images/Save24.gif"); 	
 buttonSave = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonSave.setFocusable(false);
 
 buttonSave.setToolTipText("Save");
 buttonSave.addActionListener(this);
 buttonSave.setActionCommand("Save");
 buttonSave.setEnabled(false);
 toolBarEdit.add(buttonSave);
 
 urlImageIcon_gif = classLoader.getResource("images/Print24.gif"); 	
 buttonPrint = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonPrint.setFocusable(false);
  
 buttonPrint.setToolTipText("Print");
 buttonPrint.addActionListener(this);
 buttonPrint.setActionCommand("Print...");
 buttonPrint.setEnabled(true);
 toolBarEdit.add(buttonPrint);
 
 //***************************************************************

 toolBarEdit.addSeparator();
 
 //*********************************************

 
 urlImageIcon_gif = classLoader.getResource("images/Undo24.gif"); 	
 buttonUndo = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonUndo.setFocusable(false);
 
 
 buttonUndo.setToolTipText("Undo");
 buttonUndo.addActionListener(this);
 buttonUndo.setActionCommand("Undo");
 buttonUndo.setEnabled(false);
 
 toolBarEdit.add(buttonUndo);
 
 urlImageIcon_gif = classLoader.getResource("images/Redo24.gif"); 	
 buttonRedo = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonRedo.setFocusable(false);
 
 buttonRedo.setToolTipText("Redo");
 buttonRedo.addActionListener(this);
 buttonRedo.setActionCommand("Redo");
 buttonRedo.setEnabled(false);
 toolBarEdit.add(buttonRedo);
 
 //=========================================================

 toolBarEdit.addSeparator();
 
 //*********************************************

 
 urlImageIcon_gif = classLoader.getResource("images/Cut24.gif"); 	
 buttonCut = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonCut.setFocusable(false);
 
 
 buttonCut.setToolTipText("Cut");
 buttonCut.addActionListener(this);
 buttonCut.setActionCommand("Cut");
 buttonCut.setEnabled(false);
 
 toolBarEdit.add(buttonCut);
 
 urlImageIcon_gif = classLoader.getResource("images/Copy24.gif"); 	
 buttonCopy = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonCopy.setFocusable(false);
 
 buttonCopy.setToolTipText("Copy");
 buttonCopy.addActionListener(this);
 buttonCopy.setActionCommand("Copy");
 buttonCopy.setEnabled(false);
 toolBarEdit.add(buttonCopy);
 
 urlImageIcon_gif = classLoader.getResource("images/Paste24.gif"); 	
 buttonPaste = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonPaste.setFocusable(false);
 
 buttonPaste.setToolTipText("Paste");
 buttonPaste.addActionListener(this);
 buttonPaste.setActionCommand("Paste");
 buttonPaste.setEnabled(false);
 
 toolBarEdit.add(buttonPaste);
 
 //=========================================================
	
 toolBarEdit.addSeparator();
 
 cboxFontPtSize = new JComboBox();

 cboxFontPtSize.setToolTipText("Baseline Font Size (Default 34) - Affects Whole Document");
 cboxFontPtSize.getEditor().getEditorComponent().setFocusable(false);
 
 cboxFontPtSize.setEditable(true);
 
 // Entries are the strings "10" to "72" (63 items). The selection below must also be a string so
 // that it equals an existing entry.
 for (int i = 10; i <= 72; i++) {
  cboxFontPtSize.addItem( "" + i );
  }
 
 // The listener is attached before the initial selection, so selecting "34" sends an action event
 // to this frame during construction.
 cboxFontPtSize.addActionListener(this);
 cboxFontPtSize.setSelectedItem( "" + iFontPtSize );
 bsetFontSizeNeedsCallingFromAlgebraEditorJPanel = true;
 
 // Width is fixed at 72. Heights follow buttonNew so the box lines up with the buttons; for
 // example, buttonNew's 36 x 36 minimum gives a 72 x 36 minimum here.
 cboxFontPtSize.setPreferredSize(
		 new Dimension(72,buttonNew.getPreferredSize().height)
		 );

 cboxFontPtSize.setMinimumSize(new Dimension(72,buttonNew.getMinimumSize().height));
 cboxFontPtSize.setMaximumSize(new Dimension(72,buttonNew.getMaximumSize().height));
 
 toolBarEdit.add(cboxFontPtSize);

 toolBarEdit.addSeparator();
 
 // buttonFontColorChooser, buttonMarkerPen1, buttonMarkerPenColorChooser and
 // buttonMarkerPenEraser1 are not created in this method. They, and classLoader, must be assigned
 // before constructToolBar runs, or these calls throw NullPointerException.
 buttonFontColorChooser.setFocusable(false);
 buttonFontColorChooser.setBackground(color_button1stMostRecentColor);
 buttonFontColorChooser.setToolTipText("Font Colour");
 buttonFontColorChooser.addActionListener(this);
 buttonFontColorChooser.setEnabled(true);

//*********************************************************
 toolBarEdit.add( buttonFontColorChooser );
 buttonFontColorChooser.addMouseListener( new MouseAdapter() {
	
	 // The flag is true only while the pointer is over the button, from enter to exit.
	 public void mouseEntered(MouseEvent montest) {
       if (montest.getID() == MouseEvent.MOUSE_ENTERED) {
			 bMouseOver_buttonFontColorChooser = true;
    	 }
	 	}


    public void mouseExited(MouseEvent montest) {
       if (montest.getID() == MouseEvent.MOUSE_EXITED) {
			    bMouseOver_buttonFontColorChooser = false;
			    }
	 	}
       
   
});
   
 
 
 toolBarEdit.addSeparator();
//*********************************************************

 buttonMarkerPen1.setFocusable(false);

 buttonMarkerPen1.setToolTipText("Marker Pen - Circle, Underline, Highlight Text Etc.");
 buttonMarkerPen1.addActionListener(this);
 buttonMarkerPen1.setPreferredSize(new Dimension(buttonNew.getPreferredSize().width,buttonNew.getPreferredSize().height));
 buttonMarkerPen1.setMinimumSize(new Dimension(buttonNew.getMinimumSize().width,buttonNew.getMinimumSize().height));
 buttonMarkerPen1.setMaximumSize(new Dimension(buttonNew.getMaximumSize().width,buttonNew.getMaximumSize().height));
 toolBarEdit.add(buttonMarkerPen1);

 
 buttonMarkerPenColorChooser.setFocusable(false);
 
 buttonMarkerPenColorChooser.setToolTipText("Marker Pen Colour");
 
 buttonMarkerPenColorChooser.addActionListener(this);
 // Half the width of buttonNew plus one, using integer division: a 36-pixel minimum gives 36/2+1 =
 // 19 pixels.
 buttonMarkerPenColorChooser.setPreferredSize(new Dimension(buttonNew.getPreferredSize().width/2+1,buttonNew.getPreferredSize().height));
 buttonMarkerPenColorChooser.setMinimumSize(new Dimension(buttonNew.getMinimumSize().width/2+1,buttonNew.getMinimumSize().height));
 buttonMarkerPenColorChooser.setMaximumSize(new Dimension(buttonNew.getMaximumSize().width/2+1,buttonNew.getMaximumSize().height));

//*********************************************************
 toolBarEdit.add( buttonMarkerPenColorChooser );
 buttonMarkerPenColorChooser.addMouseListener( new MouseAdapter() {
	
	 public void mouseEntered(MouseEvent montest) {
       if (montest.getID() == MouseEvent.MOUSE_ENTERED) {
			 bMouseOver_buttonMarkerPenColorChooser = true;
    	 }
	 	}


    public void mouseExited(MouseEvent montest) {
       if (montest.getID() == MouseEvent.MOUSE_EXITED) {
			    bMouseOver_buttonMarkerPenColorChooser = false;
			    }
	 	}
       
   
});

//******************************************************************
 // Waits until the main frame, editor and plot panels can be drawn, then builds the marker pen colour dialog
 Thread imaginedThreadToWaitAndAllowFontColourChooserToFinishItsPainting = new Thread(new Runnable() { 
		public void run() {
   
	
while( true) {
					 // Holds only once the frame, the editor panel and the plot panel all return a
					 // Graphics, which Swing gives only after a component is displayable; until
					 // then the loop keeps spinning. The middle test reduces to
					 // analyticMath.getGraphics() != null, since analyticMath is already known to
					 // be non-null there.
					 if (analyticMath != null && (analyticMath == null || analyticMath.getGraphics() != null) && algebraEditorJPanel.getGraphics() != null && plotJPanel.graphing2DJPanel.getGraphics() != null ) {
						     // The 1.5 s pause runs on this background thread, so the event thread
						     // keeps painting in the meantime.
						     try {Thread.sleep(1500);} catch (InterruptedException eit) {}
						 
						    // After sleep get the thing
							 SwingUtilities.invokeLater(new Runnable() { 
	 						// Runs on the event dispatch thread, where the dialog and its buttons
	 						// are created and wired to analyticMath.
	 						public void run() {

	 						   markerPenColorChooserDialog = new JDialog( analyticMath );

	 						  markerPenColorChooserDialog.setUndecorated ( true );
		          				
	 						  // Sized for the 5 x 1 grid. Four 4-pixel gaps take 16 of the 146
	 						  // pixels; the rest, less the bevel border, is shared by the five
	 						  // buttons.
	 						  markerPenColorChooserDialog.setSize(32, 146);
		          				
	 						 JPanel panel_markerPenColorChooserDialog = new JPanel();
		          				
	 						panel_markerPenColorChooserDialog.setLayout(new GridLayout(5,1,4,4));
		          				
	 						panel_markerPenColorChooserDialog.setBorder(BorderFactory.createRaisedBevelBorder());	
		          				
		          				
	 						markerPenColorChooserDialog.getContentPane().add(panel_markerPenColorChooserDialog,BorderLayout.CENTER);	    
		          				
	 						//Define buttonMarkerPenColor01 etc:
	 						panel_markerPenColorChooserDialog.add(buttonMarkerPenColor01);
	 						buttonMarkerPenColor01.setBackground(color_markerPenColor01);
	 						buttonMarkerPenColor01.addActionListener(analyticMath);
	 						
	 						
	 						panel_markerPenColorChooserDialog.add(buttonMarkerPenColor02);
	 						buttonMarkerPenColor02.setBackground(color_markerPenColor02);
	 						buttonMarkerPenColor02.addActionListener(analyticMath);
	 						
	 						
	 						panel_markerPenColorChooserDialog.add(buttonMarkerPenColor03);
	 						buttonMarkerPenColor03.setBackground(color_markerPenColor03);
	 						buttonMarkerPenColor03.addActionListener(analyticMath);
	 						
	 						
	 						panel_markerPenColorChooserDialog.add(buttonMarkerPenColor04);
	 						buttonMarkerPenColor04.setBackground(color_markerPenColor04);
	 						buttonMarkerPenColor04.addActionListener(analyticMath);
	 						
	 						
	 						panel_markerPenColorChooserDialog.add(buttonMarkerPenColor05);
	 						buttonMarkerPenColor05.setBackground(color_markerPenColor05);
	 						buttonMarkerPenColor05.addActionListener(analyticMath);


	 						// Only one of the five colour buttons can be selected at a time.
	 						// ButtonGroup.add records the group in each button's model, so
	 						// dropping the local reference below leaves the grouping in place.
	 						ButtonGroup buttonGroupFontColorChooserDialog = new ButtonGroup();
	 						
	 						buttonGroupFontColorChooserDialog.add(buttonMarkerPenColor01);
	 						buttonGroupFontColorChooserDialog.add(buttonMarkerPenColor02);
	 						buttonGroupFontColorChooserDialog.add(buttonMarkerPenColor03);
	 						buttonGroupFontColorChooserDialog.add(buttonMarkerPenColor04);
	 						buttonGroupFontColorChooserDialog.add(buttonMarkerPenColor05);
	 						
	 						buttonGroupFontColorChooserDialog = null;
	 						
	 						panel_markerPenColorChooserDialog = null;
 						}
		          				
	 								}
	 								); //		SwingUtilities.invokeLater(new Runnable() {
	 								// Leaves after scheduling once, so the dialog is built only
	 								// once and the thread then ends. Until that Runnable has run,
	 								// markerPenColorChooserDialog stays null.
	 								break;
					 }
	 		Thread.yield();  // Lets other threads run while this loop waits
		} //while( true) {
		
		} //public void run()
	 
	 } );
	 
	 imaginedThreadToWaitAndAllowFontColourChooserToFinishItsPainting.start(); 

//***********************************************************

 buttonMarkerPenEraser1.setFocusable(false);
 buttonMarkerPenEraser1.setToolTipText("Marker Pen Eraser (Right-Click to Erase All)");
 buttonMarkerPenEraser1.addActionListener(this);
 buttonMarkerPenEraser1.setPreferredSize(new Dimension(buttonNew.getPreferredSize().width,buttonNew.getPreferredSize().height));
 buttonMarkerPenEraser1.setMinimumSize(new Dimension(buttonNew.getMinimumSize().width,buttonNew.getMinimumSize().height));
 buttonMarkerPenEraser1.setMaximumSize(new Dimension(buttonNew.getMaximumSize().width,buttonNew.getMaximumSize().height));
 toolBarEdit.add(buttonMarkerPenEraser1);
 
 
 // Right-click on the eraser erases all marker pen items
 buttonMarkerPenEraser1.addMouseListener( new MouseAdapter() {

	  public void mousePressed( MouseEvent melast ) {
		  // True whenever the right button is down. The left-and-right case is already covered by
		  // the first test, so a left click alone never reaches this block.
		  if ( ( melast.getModifiers() &  InputEvent.BUTTON3_MASK) != 0	
				  	|| ( ( melast.getModifiers() & InputEvent.BUTTON1_MASK)  != 0 //Left-button-down pressed
			  	&& ( melast.getModifiers() &  InputEvent.BUTTON3_MASK) != 0
			    ) 
			) {
			  
				 buttonMarkerPenEraser1.requestFocusInWindow();
				 // The pressed look lasts until release, which restores "Button.background".
				 buttonMarkerPenEraser1.setBackground(UIManager.getColor ( "Button.select"));
			}
	  	}

//***	  

 public void mouseReleased( MouseEvent melast ) {
	  // Same right-button test as on press. Erasing happens on release, after the pressed colour
	  // has been restored.
	  if ( ( melast.getModifiers() &  InputEvent.BUTTON3_MASK) != 0	
			  	|| ( ( melast.getModifiers() & InputEvent.BUTTON1_MASK)  != 0 //Left-button-down pressed
		  	&& ( melast.getModifiers() &  InputEvent.BUTTON3_MASK) != 0
		    ) 
		) {
		 buttonMarkerPenEraser1.setBackground(UIManager.getColor ( "Button.background"));  //replace back the usual color
		  
		  algebraEditorJPanel.markerPenEraseAll();
				

		 // Hands keyboard focus back to the editor, which the press moved to the eraser button.
		 algebraEditorJPanel.requestFocusInWindow();
		
		}
  	}
	  
 } );
 
 
 toolBarEdit.addSeparator();
 
 //***************************************************************

 urlImageIcon_gif = classLoader.getResource("images/Find24.gif"); 	
 JButton buttonFind = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonFind.setFocusable(false);
 
 
 buttonFind.setToolTipText("Find");
 buttonFind.addActionListener(this);
 buttonFind.setActionCommand("Find...");
 
 toolBarEdit.add(buttonFind);

 urlImageIcon_gif = classLoader.getResource("images/Replace24.gif"); 	
 JButton buttonReplace = new JButton(new ImageIcon( urlImageIcon_gif ));
 buttonReplace.setFocusable(false);
 
 
 buttonReplace.setToolTipText("Replace");
 buttonReplace.addActionListener(this);
 buttonReplace.setActionCommand("Replace...");
 
 toolBarEdit.add(buttonReplace);

 //***************************************************************
 
 toolBarEdit.addSeparator();

 // Adds 51 more separators after the last control.
 for (int i = 0; i <= 50; i++) {
	  toolBarEdit.addSeparator();
	}
  
}

//---------------------------------------------------------------------------------------

public static Color getContrastingColor_BlackOrWhite_ToThisColor(Color color_backg) {
	  
		// && binds tighter than ||, so each line is a separate test. The tests are: all three
		// channels above 153, or two channels above 150 with the third below 155. Light and
		// strongly saturated colours get black. For the marker colours, (255,255,0) and
		// (153,255,0) match the second test, (0,204,255) the third and (255,102,255) the fourth,
		// so all of them return black. (0,0,0) matches none and returns white.
		if ((color_backg.getRed() > 153 && color_backg.getGreen() > 153 && color_backg.getBlue() > 153) 	
				||color_backg.getRed() > 150 && color_backg.getGreen() > 150 &&color_backg.getBlue() < 155	
				||color_backg.getRed() < 155 && color_backg.getGreen() > 150 &&color_backg.getBlue() > 150	
				||color_backg.getRed() > 150 && color_backg.getGreen() < 155 &&color_backg.getBlue() > 150
		) 
		return Color.black;
		return Color.white;

		
}


//****************************************** 
public static void set_fontColorChooser_Dlg_NonVisible() {
	// Hides the dialog and clears its toggle button only when the dialog exists and is shown;
	// otherwise nothing happens.
	if (fontColorChooser_Dlg != null) {
		if (fontColorChooser_Dlg.isVisible()) {
			   fontColorChooser_Dlg.setVisible( false );
			   buttonFontColorChooser.setSelected(false);
		   }
	}
}


//****************************************** 
public static void set_markerPenColorChooserDialog_NonVisible() {
	// Needed because markerPenColorChooserDialog stays null until the waiting thread's task has
	// run on the event thread; before that, this call does nothing.
	if (markerPenColorChooserDialog != null) {
		if (markerPenColorChooserDialog.isVisible()) {
			
			   markerPenColorChooserDialog.setVisible( false );
			   buttonMarkerPenColorChooser.setSelected(false);
		   }
	}
}

}
