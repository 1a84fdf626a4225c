import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

public class  MTextField 	extends JPanel 
							implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener
{

	/**
	 * One shared reference; undo, redo and the invoker check all use it, not this.
	 */
	private static MTextField 	thisMTextField;
	private int 		iLoopMonitor=0;
	/**
	 * Static, so clearing it during an undo or redo blocks painting for every instance until the
	 * event-dispatching thread sets it back.
	 */
	public static boolean 				bPaintingThisIsSafe				= true;

	private boolean 					bShowCaret								= true;

	private int 		iWidthOfMostNarrowCharInThisfont 		 	= 0;
	private int 		nCaret									    = 0; 		// the index on which the caret is placed
	public int 		iCh 					  				    = 0; 		// the length of the 'defining' arrays (chArray, sArray, sArrayPath, colorArray, iArrayAccumulatedWidth, and bfaArrayBaselineAndFontAttributes)
	private static int 		iARRAY_SIZE_INCREASE						= 20;
	private static int 		iSTART_MAX_ARRAY_SIZE						= 21;
	/**
	 * Static, so every instance's arrays are sized from the same counter.
	 */
	private static int 		iMaxArraySize 			    = iSTART_MAX_ARRAY_SIZE;

	//										Variables that define the contents of this text area:
	public char[] 							 chArray						= new char[iMaxArraySize];		// the 'defining' arrays
	public String[] 						 sArray							= new String[iMaxArraySize];
	public String[] 						 sArrayPath						= new String[iMaxArraySize];
	public Color[] 						 colorArray						= new Color[iMaxArraySize];

	private int 							maxUndoIndex						 				=	0;
	private int 							undoIndex							 				=	0;
	private char[] 							undo_chArray						= new char[ iMaxArraySize];		// the 'defining' arrays for the UNDO function
	private String[] 						undo_sArray							= new String[iMaxArraySize];
	private String[]                         undo_sArrayPath                                    = new String[iMaxArraySize];
	private Color[] 						undo_colorArray						= new Color[iMaxArraySize];
	private String[] 						undo_sSourcePlusLinkInfo		    = new String[iMaxArraySize];
	private int[] 							undo_iIndexOfUndoableEditInDefiningArrays		    = new int[iMaxArraySize];


	//										Variables that define the contents of this text area:
	public int[] 				 			iArrayAccumulatedWidth				= new int[iMaxArraySize];
	public BaselineAndFontAttributes[]      bfaArrayBaselineAndFontAttributes     = new BaselineAndFontAttributes[iMaxArraySize];
	
	/**
	 * A width and height of -1 make the rectangle empty until a selection sets it.
	 */
	public Rectangle						rectTotalSelectionRect					= new Rectangle(0,0,-1,-1);

	private Rectangle 				rectOverwriteRect						= new Rectangle(0,0,-1,-1);
	
	public boolean 						bSelectionOnScreen					= false;
	public boolean 						bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging	= false;
	private int 			nMaxLineNumber						= 1;
	
	private BaselineAndFontAttributes nBaselineAndFontAttributes = null;

	private Font 					font;
	private Font 					oldfont;

	private boolean 							bInsertOn									= true;

	private Color 							Normal_Text_Color								= Color.black;

	public static JPopupMenu popupMenu_Editor;
	
	private JMenuItem 						popupMenuItem_Paste;
	private JMenuItem 						popupMenuItem_Delete;
	public  static JMenuItem 				popupMenuItem_Undo;
	public  static JMenuItem     			popupMenuItem_Redo;
	public  static JMenuItem				popupMenuItem_ShowKeypad;
	public  static JMenuItem				popupMenuItem_HideKeypad;
	
	private boolean 							bAllowSelectAllInFocusGained				= true;
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		Object o = e.getSource();
		
		if      (o == popupMenuItem_Paste)
		{
			doMenuPaste();
		
		}
		else if (o == popupMenuItem_Delete)
		{
			delete(null);
			// Keeps the focus that returns after the menu closes from selecting all the text.
			bAllowSelectAllInFocusGained = false;
		}
		else if (o == popupMenuItem_Undo)
		{
			// Only acts when the popup was opened on the field held in the static thisMTextField.
			if (popupMenu_Editor.getInvoker() == thisMTextField)
			{
	        	bAllowSelectAllInFocusGained = false;
				
				setAllCursorsToWaitCursor();
				// Reset before each undo so the count starts again from 0.
				iLoopMonitor = 0;
				
				// the undo runs outside the event-dispatching thread; painting is blocked until it is done
				Thread undoThread = new Thread(new Runnable ()
				{
					@Override
					public void run()
					{
						try 
						{
							doUndoStuff:
							{
								// An interrupt raised before the thread gets here skips the undo,
								// leaving painting allowed.
								if (Thread.interrupted())
									break doUndoStuff;
								bPaintingThisIsSafe = false; // will be set back to true after the 'undo'
								thisMTextField.undo();
								
								SwingUtilities.invokeLater(new Runnable()
					            {
					            	public void run()
					            	{
					            		thisMTextField.setAllCursorsToTheirDefault();
					            		bPaintingThisIsSafe = true;
										thisMTextField.repaint();
					            	}
					            });
							}
						} 
						catch (InterruptedException iException) 
						{
						}
					}
				});
				undoThread.start();
			}
		}
		else if (o == popupMenuItem_Redo)
		{
			if (popupMenu_Editor.getInvoker() == thisMTextField)
			{
	        	bAllowSelectAllInFocusGained = false;
				
				setAllCursorsToWaitCursor();
				iLoopMonitor = 0;
				
				// the redo runs outside the event-dispatching thread; painting is blocked until it is done
				Thread redoThread = new Thread(new Runnable ()
				{
					@Override
					public void run()
					{
						try 
						{
							doRedoStuff:
							{
								// An interrupt raised before the thread gets here skips the redo,
								// leaving painting allowed.
								if (Thread.interrupted())
									break doRedoStuff;
								bPaintingThisIsSafe = false;
								thisMTextField.redo();

								SwingUtilities.invokeLater(new Runnable()
					            {
					            	public void run()
					            	{
					            		thisMTextField.setAllCursorsToTheirDefault();
					            		bPaintingThisIsSafe = true;
										thisMTextField.repaint();
					            	}
					            });
								
							}
						} 
						catch (InterruptedException iException) 
						{
						}
					}
				});
				redoThread.start();
			}
		}
		else if (o == popupMenuItem_ShowKeypad)
		{
			// Compared by identity: the keypad opens only in the dialog that owns this field, and
			// if no dialog matches, nothing happens.
			if ( (AnalyticMath.analyticMath.find_Dlg != null) && (AnalyticMath.analyticMath.find_Dlg.mtfFind != null) && (this == AnalyticMath.analyticMath.find_Dlg.mtfFind) )
			{
				AnalyticMath.analyticMath.find_Dlg.showKeypad();
			}
			else if ( (AnalyticMath.analyticMath.replace_Dlg != null) && (AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith != null) && (this == AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith) )
			{
				AnalyticMath.analyticMath.replace_Dlg.showKeypad();
			}
			else if ( (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg != null) && (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable != null) 
				 	   && (this == HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable) )
			{
				HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.showKeypad();
			}
			else if ( (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg != null) && (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable != null) 
						 && (this == VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable) )
			{
				VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.showKeypad();
			}
		}
		else if (o == popupMenuItem_HideKeypad)
		{
			if ( (AnalyticMath.analyticMath.find_Dlg != null) && (AnalyticMath.analyticMath.find_Dlg.mtfFind != null) && (this == AnalyticMath.analyticMath.find_Dlg.mtfFind) )
			{
				AnalyticMath.analyticMath.find_Dlg.hideKeypad();
			}
			else if ( (AnalyticMath.analyticMath.replace_Dlg != null) && (AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith != null) && (this == AnalyticMath.analyticMath.replace_Dlg.mtfReplaceWith) )
			{
				AnalyticMath.analyticMath.replace_Dlg.hideKeypad();
			}
			else if ( (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg != null) && (HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable != null) 
					 	   && (this == HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.mtfHorizontalVariable) )
			{
				HorizontalAxisRelatedElementsJPanel.changeHorizontalPlottingVariable_Dlg.hideKeypad();
			}
			else if ( (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg != null) && (VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable != null) 
					 && (this == VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.mtfVerticalVariable) )
			{
				VerticalAxisRelatedElementsJPanel.changeVerticalPlottingVariable_Dlg.hideKeypad();
			}
		}
	}

	public void doMenuPaste() 
	{
		if (!bShowCaret)
		{
			return; // without a caret there is no position to paste at
		}
		
		if ( bSelectionOnScreen && !bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging )
		{
			
			if( nCaret-1 >= 0 )
			{
				// The edit is one linked chain, from "StartLink" through "MiddleLink" to
				// "EndLink", with "Undo" state saved first and "RedoAndNorm" state saved last. The
				// caret variables come from the character before the caret, or the zero variant
				// when the caret is at 0.
				setCaretNVariablesForThisCharIndex_Linkable (nCaret-1, "Undo",  "StartLink");
			}
			else 
			{
				setCaretNVariablesToZeroLikeRegChar_Linkable ("Undo", "StartLink");
			}
			updateCharacterPositioningArrays_Linkable ("Undo", "MiddleLink");
			setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays ( nCaret, nCaret, "MiddleLink");
			
			// Copied before the delete, which changes rectTotalSelectionRect.
			Rectangle rectTotalSelectionRectOld = new Rectangle(rectTotalSelectionRect);
			
			delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
						
			// The initial rectOverwriteRect has width -1, so it is empty and never intersects.
			if (!bInsertOn 	&&  !rectOverwriteRect.intersects(rectTotalSelectionRectOld)  // the overwrite rectangle must not overlap the deleted selection
				&&	iCh > 0 && nCaret < iCh && isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret) == false)  // in overwrite mode, remove the regular character at the caret position
			{
				delete_WithNoUpdateOf_CharacterPositioningArrays(new Selection(this.nCaret, this.nCaret), "MiddleLink");
			}
			
			
			// Pastes up to three stored entries and stops at the first null one.
			for (int counter=0; counter<3 && AnalyticMath.algebraEditorJPanel.hardSelectionArrayForCopyOrCut[counter] != null; counter++)
			{
				paste ("MiddleLink", counter);
			}
			// Sets the caret again because the pastes have moved it.
			setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays ( nCaret, nCaret, "MiddleLink");
			
			updateCharacterPositioningArrays_Linkable ("RedoAndNorm", "MiddleLink");
			
			if( nCaret-1 >= 0 )
			{
				setCaretNVariablesForThisCharIndex_Linkable  ( nCaret-1, "RedoAndNorm", "EndLink");
			}
			else 
			{
				setCaretNVariablesToZeroLikeRegChar_Linkable ("RedoAndNorm", "EndLink");
			}
		
		
		}
		else
		{
			if( nCaret-1 >= 0 )
			{
				setCaretNVariablesForThisCharIndex_Linkable (nCaret-1, "Undo",  "StartLink");
			}
			else
			{
				setCaretNVariablesToZeroLikeRegChar_Linkable ("Undo", "StartLink");
			}
			updateCharacterPositioningArrays_Linkable ("Undo", "MiddleLink");
			setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays ( nCaret, nCaret, "MiddleLink");
			
			
			// Without a selection there is no overlap to test; only one regular character is
			// replaced, and never a delimiter, placeholder space or flag.
			if (!bInsertOn 		&&  iCh > 0 && nCaret < iCh && isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(nCaret) == false)  // in overwrite mode, remove the regular character at the caret position
			{
				delete_WithNoUpdateOf_CharacterPositioningArrays(new Selection(this.nCaret, this.nCaret), "MiddleLink");
			}
		
			for (int counter=0; counter<3 && AnalyticMath.algebraEditorJPanel.hardSelectionArrayForCopyOrCut[counter] != null; counter++)
			{
				paste ("MiddleLink", counter);
			}
			
			updateCharacterPositioningArrays_Linkable ("RedoAndNorm", "MiddleLink");
			
			if( nCaret-1 >= 0 )
			{
				setCaretNVariablesForThisCharIndex_Linkable  ( nCaret-1, "RedoAndNorm", "EndLink");
			}
			else 
			{
				setCaretNVariablesToZeroLikeRegChar_Linkable ("RedoAndNorm", "EndLink");
			}
		}

	}
	
	
	/**
	 * Grows every defining and undo array by iARRAY_SIZE_INCREASE, e.g. 21 to 41, then 61.
	 * iMaxArraySize is static and shared by all instances, so it is raised first, and the copying
	 * is skipped when this instance's chArray is already at least that long.
	 */
	private synchronized void setAllArraysLarger() 
	{
		iMaxArraySize = iMaxArraySize + iARRAY_SIZE_INCREASE;
		
		if (iMaxArraySize<=chArray.length)
			return;
		
		chArray		 			= (char[]) 			UtilsForGUI.arrayGrow( chArray, 			iMaxArraySize );
		sArray 					= (String[]) 		UtilsForGUI.arrayGrow( sArray, 				iMaxArraySize );
		sArrayPath				= (String[]) 		UtilsForGUI.arrayGrow( sArrayPath, 			iMaxArraySize );
		colorArray 				= (Color[]) 		UtilsForGUI.arrayGrow( colorArray, 			iMaxArraySize );
                                                                      
		iArrayAccumulatedWidth  = (int[]) 			UtilsForGUI.arrayGrow( iArrayAccumulatedWidth, 	iMaxArraySize );
		
		bfaArrayBaselineAndFontAttributes 	= (BaselineAndFontAttributes[])  UtilsForGUI.arrayGrow( bfaArrayBaselineAndFontAttributes, 	iMaxArraySize );
                                                                      
		undo_chArray			= (char[]) 			UtilsForGUI.arrayGrow( undo_chArray, 		iMaxArraySize );
		undo_sArray 			= (String[]) 		UtilsForGUI.arrayGrow( undo_sArray, 		iMaxArraySize );
		undo_sArrayPath			= (String[]) 		UtilsForGUI.arrayGrow( undo_sArrayPath, 	iMaxArraySize );
		undo_colorArray			= (Color[]) 		UtilsForGUI.arrayGrow( undo_colorArray, 	iMaxArraySize );
		undo_sSourcePlusLinkInfo = (String[]) 		UtilsForGUI.arrayGrow( undo_sSourcePlusLinkInfo, 		iMaxArraySize );
		undo_iIndexOfUndoableEditInDefiningArrays = (int[]) 	UtilsForGUI.arrayGrow( undo_iIndexOfUndoableEditInDefiningArrays, 		iMaxArraySize );

		
		// Slots added by growth are null, so both colour arrays are filled with the normal text
		// colour. This loop runs to colorArray.length, so undo_colorArray must be at least as
		// long.
		for (int counter=0; counter<colorArray.length; counter++)
		{
			if (colorArray[counter] == null)
				colorArray[counter] = Normal_Text_Color;
			
			if (undo_colorArray[counter] == null)
				undo_colorArray[counter] = Normal_Text_Color;
		}
	}
	
	/**
	 * Runs to iMaxArraySize, so every undo array must be at least that long. Colours are reset to
	 * null here, whereas growth fills them with the normal text colour.
	 */
	public void clearAndResetAllUndoVariables()
	{
		maxUndoIndex 						        =   0;
		undoIndex 							        =   0;
		
		for (int counter=0; counter<iMaxArraySize; counter++)
		{
				undo_chArray[counter]					= '\0';
				undo_sArray[counter]					= null;
				undo_sArrayPath[counter]				= null;
				undo_colorArray[counter]				= null;
				undo_sSourcePlusLinkInfo[counter]		= null;
				undo_iIndexOfUndoableEditInDefiningArrays[counter]	= 0;
		}
	}
	
	
	public int get_iCh()
	{
		return iCh;
	}
	
	public int get_nCaret()
	{
		return nCaret;
	}
	
	public BaselineAndFontAttributes get_nBaselineAndFontAttributes()
	{
		return nBaselineAndFontAttributes;
	}
	
	public BaselineAndFontAttributes[] get_bfaArrayBaselineAndFontAttributes()
	{
		return bfaArrayBaselineAndFontAttributes;
	}

	public int get_nMaxLineNumber()
	{
		return nMaxLineNumber;
	}
	
	public Font get_font()
	{
		return font;
	}
	
	public Font get_oldfont()
	{
		return oldfont;
	}

	
	public int get_iMaxArraySize()
	{
		return iMaxArraySize;
	}
	public int get_iARRAY_SIZE_INCREASE()
	{
		return iARRAY_SIZE_INCREASE;
	}
	public int get_iSTART_MAX_ARRAY_SIZE()
	{
		return iSTART_MAX_ARRAY_SIZE;
	}
	
	/**
	 * These getters return the live arrays, not copies, so writes through them change this field.
	 */
	public char[] get_chArray()
	{
		return chArray;
	}
	public String[] get_sArray()
	{
		return sArray;
	}
	public String[] get_sArrayPath()
	{
		return  sArrayPath;
	}
	public Color[] get_colorArray()
	{
		return colorArray;
	}
	
	
	public void set_iCh (int i)
	{
		iCh = i;
	}
	
	/**
	 * Values outside 0..iCh are ignored silently; iCh itself is allowed and puts the caret after
	 * the last character.
	 */
	public void set_nCaret (int i)
	{
		if( i>=0 &&  i<=iCh)
			nCaret = i;
	}
	
	public void set_nMaxLineNumber(int i)
	{
		nMaxLineNumber = i;
	}

	/**
	 * The narrowest-character width was measured for the old font, so it is reset to 0.
	 */
	public void set_font (Font newFont)
	{
		oldfont = font;
		font    = newFont;
		iWidthOfMostNarrowCharInThisfont = 0;
	}
	
	/**
	 * Grows in whole steps until iMaxArraySize reaches i, e.g. i=50 from 21 gives 41, then 61.
	 * Each pass raises iMaxArraySize even when the copy is skipped, so the loop stops only if
	 * iARRAY_SIZE_INCREASE is positive.
	 */
	public void set_iMaxArraySize(int i)
	{
		do
		{
			if (i > iMaxArraySize)
				setAllArraysLarger();
		}
		while (i > iMaxArraySize);
		
	}
	/**
	 * The setters replace one array without resizing the others or changing iMaxArraySize. All
	 * defining arrays must keep the same length.
	 */
	public void set_chArray(char[] arrayOfChars)
	{
		chArray = arrayOfChars;
	}

	/**
	 * Must stay positive, because set_iMaxArraySize loops until each step has raised iMaxArraySize
	 * past the requested size.
	 */
	public void set_iARRAY_SIZE_INCREASE(int i)
	{
		iARRAY_SIZE_INCREASE = i;
	}
	
	public void set_iSTART_MAX_ARRAY_SIZE(int i)
	{
		// iMaxArraySize took this value once, at class initialisation, so changing it later
		// resizes nothing already built.
		iSTART_MAX_ARRAY_SIZE = i;
	}
	
	public void set_sArray(String[] arrayOfStrings)
	{
		sArray = arrayOfStrings;
	}
	public void set_sArrayPath(String[] arrayOfPaths)
	{
		sArrayPath = arrayOfPaths;
	}
	public void set_colorArray(Color[] arrayOfColors)
	{
		colorArray = arrayOfColors;
	}
	
	
	public void set_iArrayAccumulatedWidth(int[] iAccumulatedWidth)
	{
		iArrayAccumulatedWidth = iAccumulatedWidth;
	}
	public void set_bfaArrayBaselineAndFontAttributes(BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes)
	{
		this.bfaArrayBaselineAndFontAttributes = bfaArrayBaselineAndFontAttributes;
	}
	
	public boolean isCharWithThisSArrayValueAPlaceHolderSpace (String s)
	{
		if (s == null)
			return false; // entries of 'sArray[]' can be null, e.g. after an 'undo' has shifted the arrays

		if 		(s.equals("PXS")
			  || s.equals("PNS") || s.equals("PDS") 
			  || s.equals("PTS") || s.equals("PVS") 
			  || s.equals("PRS")
		)
		{
			return true;
		}
		else 
			return false;
	}
	
/**
 * iIndex must lie inside sArray; only the entry's value may be null.
 */
public boolean isCharAtThisIndexAPlaceHolderSpace(int iIndex)
{	
	if (sArray[iIndex] == null)
		return false; // entries of 'sArray[]' can be null, e.g. after an 'undo' has shifted the arrays

	if (isCharWithThisSArrayValueAPlaceHolderSpace(sArray[iIndex]))

		return true;
	else 
		return false;
}

/**
 * A subset of the placeholder spaces: only "PVS" and "PDS" count.
 */
public boolean isCharAtThisIndexAPVSOrPDS(int iIndex)
{	
	if (sArray[iIndex] == null)
		return false; // entries of 'sArray[]' can be null, e.g. after an 'undo' has shifted the arrays

	if ((	sArray[iIndex].equals("PVS") 
			|| sArray[iIndex].equals("PDS") 
		) 
	 )	
		return true;
	else 
		return false;
}

/**
 * s must not be null: unlike the instance variants, this one has no null check, and s.equals would
 * throw.
 */
public static boolean isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag (String s)
{
	if    ( s.equals("SED")
		 || s.equals("SXD") || s.equals("PXS") || s.equals("EXD") || s.equals("EED")
	 	 || s.equals("SFD")
		 || s.equals("SND") || s.equals("PNS") || s.equals("END")
		 || s.equals("SDD") || s.equals("PDS") || s.equals("EDD") 
		 || s.equals("EFD")
		 || s.equals("SMD") || s.equals("STD") || s.equals("TUF") || s.equals("PTS") || s.equals("ETD") 
		 || s.equals("SVD") || s.equals("VUF") || s.equals("PVS") || s.equals("EVD") || s.equals("EMD") 
		 || s.equals("SSD") || s.equals("SRD") || s.equals("PRS") || s.equals("ERD") || s.equals("ESD") 
		 )
	{
		return true;
	}
	else 
		return false;
}

public boolean isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlag(int iIndex)
{	
	String s = null;
	if (sArray[iIndex] == null)
		return false; // entries of 'sArray[]' can be null, e.g. after an 'undo' has shifted the arrays

	s = sArray[iIndex];
	 if    (s.equals("SED")
		 || s.equals("SXD") || s.equals("PXS") || s.equals("EXD") || s.equals("EED")
	 	 || s.equals("SFD")
		 || s.equals("SND") || s.equals("PNS") || s.equals("END")
		 || s.equals("SDD") || s.equals("PDS") || s.equals("EDD") 
		 || s.equals("EFD")
		 || s.equals("SMD") || s.equals("STD") || s.equals("TUF") || s.equals("PTS") || s.equals("ETD") 
		 || s.equals("SVD") || s.equals("VUF") || s.equals("PVS") || s.equals("EVD") || s.equals("EMD") 
		 || s.equals("SSD") || s.equals("SRD") || s.equals("PRS") || s.equals("ERD") || s.equals("ESD") 
		)
	{
		s = null;
		return true;
	}
	else 
	{
		s = null;
		return false;
	}
}

/**
 * Same as the full test but without "SED", "SFD", "SMD" and "SSD".
 */
public boolean isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(int iIndex)
{	
	String s = null;
	if (sArray[iIndex] == null)
		return false; // entries of 'sArray[]' can be null, e.g. after an 'undo' has shifted the arrays

	s = sArray[iIndex];
	 if    (s.equals("SXD") || s.equals("PXS") || s.equals("EXD") || s.equals("EED")
	 	 || s.equals("SND") || s.equals("PNS") || s.equals("END")
		 || s.equals("SDD") || s.equals("PDS") || s.equals("EDD") 
		 || s.equals("EFD")
		 || s.equals("STD") || s.equals("TUF") || s.equals("PTS") || s.equals("ETD") 
		 || s.equals("SVD") || s.equals("VUF") || s.equals("PVS") || s.equals("EVD") || s.equals("EMD") 
		 || s.equals("SRD") || s.equals("PRS") || s.equals("ERD") || s.equals("ESD") 
		)
	{
		s = null;
		return true;
	}
	else 
	{
		s = null;
		return false;
	}
}

}
