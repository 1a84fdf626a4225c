import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuListener;

public class AnalyticMath extends JFrame implements ActionListener, MenuListener, AdjustmentListener, ListSelectionListener, MouseMotionListener  
{
	public static ClassLoader classLoader;
	
	public static String sCurrentLookAndFeel = "javax.swing.plaf.metal.MetalLookAndFeel";
	
    public  static  JScrollBar  sbHorizScrollBar;
    public  static  JScrollBar  sbVerticalScrollBar;
    
	//Document Objects...Used For Saving and Loading Files//
	public static boolean bDocHasBeenModifiedSinceLastSave              = false;
	public static boolean bPresentDocumentHasBeenSavedUsingSaveAs       = false;
	
	private JRadioButtonMenuItem javaLAFRadioMenuItem; 
    private JRadioButtonMenuItem macintoshLAFRadioMenuItem; 
    private JRadioButtonMenuItem motifLAFRadioMenuItem; 
    private JRadioButtonMenuItem windowsLAFRadioMenuItem;
    
    public static PrintPreviewJPanel printPreviewJPanel; 
	public static AlgebraEditorJPanel  algebraEditorJPanel;
	public static PlotJPanel  plotJPanel;
	
	private PageFormat    pageFormat;
	public  static boolean bPrintPreviewJPanelShowing = false;
	
	public static String sPrint = null;
	
	public static JToggleButton buttonMarkerPenEraser1;
	
	public static JDialog markerPenTipSizeDialog;
	public static JDialog markerPenEraserTipSizeDialog;
	
	public static boolean bMouseEntered_markerPenTipSizeDialogOrItsComponents = false;
	public static boolean bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
	
	private boolean bMouseReleased = false;
	
	public static  PlotTitleImageJPanel  plotTitleImageJPanel = null;
	
	private void constructMarkerPenTipSizeDialog()
    {
    	markerPenTipSizeDialog = new JDialog( this );
        markerPenTipSizeDialog.setUndecorated( true );
        markerPenTipSizeDialog.setSize( 38,112 );
        // The dialog, panel and buttons are all unfocusable, so clicking them leaves keyboard
        // focus where it was.
        markerPenTipSizeDialog.setFocusable( false );
        // The enter and exit flag is set by the dialog and by each button, so it stays true while
        // the pointer is over any part of the dialog, not just its border.
        markerPenTipSizeDialog.addMouseListener( new MouseAdapter(){
        	
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = false;
        	}
        } );
        
        JPanel panelMain1 = new JPanel();
        panelMain1.setFocusable( false );
        panelMain1.setLayout( new GridLayout( 3,1,1,1 ) );
        panelMain1.setBorder(BorderFactory.createRaisedBevelBorder());
        
        JButton button1, button2, button3;
        // AnalyticMath.classLoader must be assigned before this runs, since every icon is loaded
        // through it.
        button1 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/UpArrow36x36.gif" ) ) );
        button2 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/DownArrow36x36.gif" ) ) );
        button3 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/OK36x36.gif" ) ) );
        
        button1.setToolTipText( "Increase Marker Size  ---  Shift" );
        button2.setToolTipText( "Decrease Marker Size  ---  Ctrl" );
        button3.setToolTipText( "Marker Size OK" );
        
        button1.setFocusable( false );
        button2.setFocusable( false );
        button3.setFocusable( false );
        
        button1.addMouseListener( new MouseAdapter(){
        	
        	public void mousePressed( MouseEvent evt ){
        		
        		bMouseReleased = false;
        		
        		// Each press starts a new thread that grows the tip by 2 pixels every 50 ms (about
        		// 40 pixels a second) until mouseReleased sets bMouseReleased. The flag is reset
        		// to false first so the loop runs at least once.
        		Runnable runner = new Runnable(){
		            public void run(){
        		      
        		        while( bMouseReleased == false ){
        		        	
        		        	// The width is capped at half the editor's height. With a 300 pixel
        		        	// tall editor it stops at 150.
        		        	AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels = Math.min(AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels+2,algebraEditorJPanel.getSize().height/2);
		        		    algebraEditorJPanel.repaint();
		        		    
		        		    try
		        		    {Thread.sleep( 50 );} catch( InterruptedException ie ){}
	        		           
        		        }
        		      
		            }
        		};
        		Thread thread = new Thread( runner );
        		thread.start();
       		    
        	}
        	
        	public void mouseReleased( MouseEvent evt ){
        		bMouseReleased = true;
        	}
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = false;
        	}
        });
        
        button2.addMouseListener( new MouseAdapter(){
        	
        	public void mousePressed( MouseEvent evt ){
        		
        		// bMouseReleased is one field shared by every size button in both dialogs, so any
        		// release stops whichever repeat loop is running.
        		bMouseReleased = false;
        		
        		Runnable runner = new Runnable(){
		            public void run(){
        		      
		            	while( bMouseReleased == false ){
        		        	
        		        	// The width never drops below 2 pixels, so holding the button cannot
        		        	// shrink the tip to zero or a negative size.
        		        	AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels = Math.max(AlgebraEditorJPanel.iWidthOfSquareMarkerPenInPixels-2,2);
		        		    algebraEditorJPanel.repaint();
                
		        		    try
		        		    {Thread.sleep( 50 );} catch( InterruptedException ie ){}
	        		           
        		        }
        		      
		            }
        		};
        		Thread thread = new Thread( runner );
        		thread.start();
       		    
        	}
    	    
        	public void mouseReleased( MouseEvent evt ){
        		bMouseReleased = true;
        	}
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = false;
        	}
        });
        
        button3.addActionListener ( new ActionListener(){
    		public void actionPerformed( ActionEvent evt ){
    			
        		//If All Cursors Are Wait Cursors...Return
        		if( algebraEditorJPanel.bAllCursorsAreWaitCursors == true )
        		    return;
                
    			 markerPenTipSizeDialog.setVisible( false );
    			 algebraEditorJPanel.repaint();
    	    }
    	});
        
        button3.addMouseListener( new MouseAdapter(){
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenTipSizeDialogOrItsComponents = false;
        	}
        } );
        
        panelMain1.add( button1 );
        panelMain1.add( button2 );
        panelMain1.add( button3 );
        
        markerPenTipSizeDialog.getContentPane().add( panelMain1, BorderLayout.CENTER );
        panelMain1 = null;
        button1    = null;
        button2    = null;
        button3    = null;
	}
	
	private void constructMarkerPenEraserTipSizeDialog()
    {
    	markerPenEraserTipSizeDialog = new JDialog( this );
        markerPenEraserTipSizeDialog.setUndecorated( true );
        markerPenEraserTipSizeDialog.setSize( 38,140 );
        markerPenEraserTipSizeDialog.setFocusable( false );
        markerPenEraserTipSizeDialog.addMouseListener( new MouseAdapter(){
        	
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
        	}
        } );
        
        JPanel panelMain1 = new JPanel();
        panelMain1.setFocusable( false );
        // There are four rows instead of three because of the Erase All button, which is why this
        // dialog is 140 pixels tall rather than 112.
        panelMain1.setLayout( new GridLayout( 4,1,1,1 ) );
        panelMain1.setBorder(BorderFactory.createRaisedBevelBorder());
        
        JButton button1, button2, button3, button4;
        button1 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/UpArrow36x36.gif" ) ) );
        button2 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/DownArrow36x36.gif" ) ) );
        button3 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/OK36x36.gif" ) ) );
        button4 = new JButton( new ImageIcon( AnalyticMath.classLoader.getResource( "images/EraseAll36x36.gif" ) ) );
        
        button1.setToolTipText( "Increase Eraser Size  ---  Shift" );
        button2.setToolTipText( "Decrease Eraser Size  ---  Ctrl" );
        button3.setToolTipText( "Eraser Size OK" );
        button4.setToolTipText( "Erase All" );
        
        button1.setFocusable( false );
        button2.setFocusable( false );
        button3.setFocusable( false );
        button4.setFocusable( false );
        
        button1.addMouseListener( new MouseAdapter(){
        	
        	public void mousePressed( MouseEvent evt ){
        		
        		bMouseReleased = false;
        		
        		Runnable runner = new Runnable(){
		            public void run(){
        		      
        		        while( bMouseReleased == false ){
        		        	
        		        	// This follows the same rules as the marker tip: 2 pixels every 50 ms,
        		        	// capped at half the editor's height.
        		        	AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels = Math.min(AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels+2,algebraEditorJPanel.getSize().height/2);
		        		    algebraEditorJPanel.repaint();
		        		    
		        		    try
		        		    {Thread.sleep( 50 );} catch( InterruptedException ie ){}
	        		           
        		        }
        		      
		            }
        		};
        		Thread thread = new Thread( runner );
        		thread.start();
       		    
        	}
        	
        	public void mouseReleased( MouseEvent evt ){
        		bMouseReleased = true;
        	}
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
        	}
        });
        
        button2.addMouseListener( new MouseAdapter(){
        	
        	public void mousePressed( MouseEvent evt ){
        		
        		bMouseReleased = false;
        		
        		Runnable runner = new Runnable(){
		            public void run(){
        		      
		            	while( bMouseReleased == false ){
        		        	
        		        	// The eraser width has the same floor of 2 pixels.
        		        	AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels = Math.max(AlgebraEditorJPanel.iWidthOfSquareMarkerPenEraserInPixels-2,2);
		        		    algebraEditorJPanel.repaint();
                
		        		    try
		        		    {Thread.sleep( 50 );} catch( InterruptedException ie ){}
	        		           
        		        }
        		      
		            }
        		};
        		Thread thread = new Thread( runner );
        		thread.start();
       		    
        	}
    	    
        	public void mouseReleased( MouseEvent evt ){
        		bMouseReleased = true;
        	}
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
        	}
        });
        
        button3.addActionListener ( new ActionListener(){
    		public void actionPerformed( ActionEvent evt ){
    			
        		//If All Cursors Are Wait Cursors...Return
        		if( algebraEditorJPanel.bAllCursorsAreWaitCursors == true )
        		    return;
                
    			 markerPenEraserTipSizeDialog.setVisible( false );
    			 algebraEditorJPanel.repaint();
    	    }
    	});
        
        button3.addMouseListener( new MouseAdapter(){
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
        	}
        } );
        
        button4.addActionListener ( new ActionListener(){
    		public void actionPerformed( ActionEvent evt ){
    			
        		//If All Cursors Are Wait Cursors...Return
        		if( algebraEditorJPanel.bAllCursorsAreWaitCursors == true )
        		    return;
                
    			 // After erasing, the dialog hides, the eraser toggle is turned off and focus goes
    			 // back to the editor.
    			 algebraEditorJPanel.markerPenEraseAll();
    			 markerPenEraserTipSizeDialog.setVisible( false );
    			 buttonMarkerPenEraser1.setSelected( false );
    			 algebraEditorJPanel.requestFocusInWindow();
    			 algebraEditorJPanel.repaint();
    	    }
    	});
        
        button4.addMouseListener( new MouseAdapter(){
        	public void mouseEntered( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = true;
        	}
        	public void mouseExited( MouseEvent evt ){
        		bMouseEntered_markerPenEraserTipSizeDialogOrItsComponents = false;
        	}
        } );
        
        // Erase All is added first, so it sits in the top row above the size controls.
        panelMain1.add( button4 );
        panelMain1.add( button1 );
        panelMain1.add( button2 );
        panelMain1.add( button3 );
        
        markerPenEraserTipSizeDialog.getContentPane().add( panelMain1, BorderLayout.CENTER );
        panelMain1 = null;
        button1    = null;
        button2    = null;
        button3    = null;
        button4    = null;
	}
	
	private boolean isLookAndFeelAvailable( String sLAF ) 
    { 
        // An unrecognised name only prints a message. Loading is still attempted below.
        if( sLAF.equals( "javax.swing.plaf.metal.MetalLookAndFeel" ) == false  &&
        	sLAF.equals( "com.sun.java.swing.plaf.mac.MacLookAndFeel" ) == false  && 
        	sLAF.equals( "com.sun.java.swing.plaf.motif.MotifLookAndFeel" ) == false  && 
        	sLAF.equals( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" ) == false ) {

            System.out.println( "(Debugging) sLAF definition incorrect in: boolean isLookAndFeelAvailable(String sLAF)" );
        }

        try 
        {
            // Any failure to load or create the class, including a class missing on this platform,
            // returns false.
            return ((LookAndFeel)Class.forName(sLAF).newInstance()).isSupportedLookAndFeel();
            
        } catch( Exception e ) {
            return false;
        }
    }
	
	public void setLookAndFeel( String sLAF ) 
    {
        if( sCurrentLookAndFeel != sLAF ) {

        	sCurrentLookAndFeel = sLAF;

        	// The menu radio item is updated only for the four known names. Any other name changes
        	// the look and feel without changing the menu selection.
        	if( sCurrentLookAndFeel.equals( "javax.swing.plaf.metal.MetalLookAndFeel" ) == true ) 
        	    javaLAFRadioMenuItem.setSelected(true); 
            
        	else if( sCurrentLookAndFeel.equals( "com.sun.java.swing.plaf.mac.MacLookAndFeel" ) == true ) 
        		macintoshLAFRadioMenuItem.setSelected(true); 
            
        	else if( sCurrentLookAndFeel.equals( "com.sun.java.swing.plaf.motif.MotifLookAndFeel" ) == true ) 
        		motifLAFRadioMenuItem.setSelected(true); 
            
        	else if( sCurrentLookAndFeel.equals( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" ) == true ) 
        		windowsLAFRadioMenuItem.setSelected(true); 
        	
        	updateLookAndFeel(); 
        }
    }

    public void updateLookAndFeel() 
    {
        try 
        {
            // A failure is printed and not rethrown. sCurrentLookAndFeel already holds the new
            // name at this point.
            UIManager.setLookAndFeel( sCurrentLookAndFeel );
            SwingUtilities.updateComponentTreeUI(this); 
            this.validate();
            this.repaint();
        } 
        catch( Exception e ) 
        { 
        	System.out.println("Failed loading the following L&F: " + sCurrentLookAndFeel); 
            System.out.println(e); 
        }
    }
    
    private void shutDownProgram()
	{
		// iResult uses the JOptionPane results: 0 is Yes, 1 is No, 2 is Cancel. MAX_VALUE means no
		// question was asked, so the exit check below still passes.
		int iResult = Integer.MAX_VALUE;
		
		String closeAction = "Nil";
		
		// While print preview is showing there is no save prompt, and only the preview is closed
		// below.
		if( bPrintPreviewJPanelShowing == false ) 
		{
			if( bPresentDocumentHasBeenSavedUsingSaveAs == false  &&  bDocHasBeenModifiedSinceLastSave == true ) 
			{
				iResult = JOptionPane.showConfirmDialog( algebraEditorJPanel, "Save document?", "AnalyticMath", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE );
				
				// saveAs returning "Cancel" stops the program from exiting.
				if( iResult == 0 )  closeAction = saveAs();
			}
			else
			if( bPresentDocumentHasBeenSavedUsingSaveAs == true  &&  bDocHasBeenModifiedSinceLastSave == true )
			{
				iResult = JOptionPane.showConfirmDialog( algebraEditorJPanel, "Save changes to current document?", "AnalyticMath", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE );
				
				if( iResult == 0 ) {

					if( bPresentDocumentHasBeenSavedUsingSaveAs == true )
						 closeAction = save();
					else closeAction = saveAs();
				}
			}
			else
			{
				// An unmodified document exits without asking, as if No had been chosen.
				iResult = 1;
				closeAction = "Save";
			}
			
			//Store UIPreferences...
			fileUIPreferences( new UIPreferences() );	 
		}
		
		// A dialog closed with its window button returns -1, which is treated like No here.
		if( iResult != 2  &&  closeAction.equals( "Cancel" ) == false )
		{
			 if( bPrintPreviewJPanelShowing == true )  printPreviewJPanel.close();
			 else
			 {
				 if( bPresentDocumentHasBeenSavedUsingSaveAs == true )
					 closeDocument( true );
				 
				 System.exit( 0 );
			 }
		}
	}
  
    public Book makeBook()
	{   
		// The printer's default page is used until a format has been set.
		if( pageFormat == null )
		    pageFormat  = PrinterJob.getPrinterJob().defaultPage();
		
		Book book = new Book();
		
		// sPrint selects what is printed. Any value other than the editor prints the plot.
		if( sPrint.equals( "Print_AlgebraEditorJPanel" ) ) {
			
		  int totalPagesToPrint       = algebraEditorJPanel.getPageCount( (Graphics2D)getGraphics(), pageFormat );
		  book.append( algebraEditorJPanel, pageFormat, totalPagesToPrint );
		}
		else {
			
			int  totalPlotTitlePagesToPrint = 0;
			
			if( plotJPanel.bShowPlotTitle == true ) {
				
				// A new title panel is built on every call, replacing the one kept in the static
				// field.
				plotTitleImageJPanel = new PlotTitleImageJPanel();
				totalPlotTitlePagesToPrint  = plotTitleImageJPanel.getPageCount( (Graphics2D)getGraphics(), pageFormat );
			}
            int  totalGraphing2DPagesToPrint = PlotJPanel.graphing2DJPanel.getPageCount( (Graphics2D)getGraphics(), pageFormat );
		    
            if( plotJPanel.bShowPlotTitle == true ) {
            	// Title pages are appended before the graph pages, so the title prints first.
            	book.append( plotTitleImageJPanel, pageFormat, totalPlotTitlePagesToPrint );
            }
		    book.append( PlotJPanel.graphing2DJPanel, pageFormat, totalGraphing2DPagesToPrint );
		}
		return book;
	}
    
    public void adjustmentValueChanged( AdjustmentEvent evt )
    {
    	// Scroll events are ignored while the editor itself is setting the scroll bars, so that
    	// programmatic changes do not feed back into translate. The null check covers events that
    	// arrive before the bars exist.
    	if( sbHorizScrollBar != null  &&  algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled == false )
    	    algebraEditorJPanel.translate( -sbHorizScrollBar.getValue(), -sbVerticalScrollBar.getValue() );
        
    }
}
