import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** The class <code>UtilsForGUI</code> provides some generic methods used by frames and dialogs.
	
	Contains details on Utilities for GUI.
*/

public class UtilsForGUI {
		
	//Constructor
	public UtilsForGUI(){}
	
	//Sizes scaled to the screen width, relative to a reference width of 800 pixels
	public static int i0 = 0;
	/**
	 * Integer sizes scaled from an 800-pixel reference width and truncated. For example, a width
	 * of 1024 gives i2 = 2, i8 = 10, i32 = 40, i12 = 15 and i24 = 30. They are computed when the
	 * class loads, so AnalyticMath.dimensionScreenSize must be set before UtilsForGUI is first
	 * used.
	 */
	public static int i2 = (AnalyticMath.dimensionScreenSize.width * 2)/800;
	public static int i8 = (AnalyticMath.dimensionScreenSize.width * 8)/800;
	public static int i32 = (AnalyticMath.dimensionScreenSize.width * 32)/800;
	public static int i12 = (AnalyticMath.dimensionScreenSize.width * 12)/800;
	public static int i24 = (AnalyticMath.dimensionScreenSize.width * 24)/800;	
		
	
	//Helper method to add components to the GridBagLayout
	public static void addToJPanel(JPanel jp, Component comp, GridBagConstraints gbc, int gridx, int gridy, int gridwidth, int gridheight) {
		// Only the grid position and span are set here; weights, fill and insets carry over from
		// whatever the caller last put in gbc. GridBagLayout stores its own copy of the
		// constraints, so the same gbc can be reused for the next component.
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		jp.add(comp, gbc);
	}

	
	//Simple method for showing exceptions in a JOptionPane dialog
	public static void showExceptionDlg(Component c, Exception e) {
		// The text uses the exception's toString, that is its class name plus its message. The
		// dialog is modal, so this call blocks until it is dismissed.
		JOptionPane.showMessageDialog(c, "The Following Exception Occurred:  " + e, "EXCEPTION", JOptionPane.WARNING_MESSAGE);
		c = null;
	}

		
	/** In the event that the recently selected file is also one of the last four files
		previously saved, then the recently saved file should be placed at the top of the list
		of files saved.  Otherwise, if the recently saved file is not one of the last four
		previously saved files, then the recently saved file should remove the last file and
		be placed at the top of the list of last files.
	*/
	public static void addToBeginningOfLastFilesSavedArray(File fileRecentlySaved){
		//If this file is also one of the last four files saved, then place file
		// first of four sequentially saved files.
		boolean bRecentlySelectedFileIsAlsoOneOfFour = 
			false;
		// Only meaningful when the flag below is true. The loop assumes fArrayLastFilesSaved has
		// at least four slots. fileRecentlySaved must be non-null, and null slots never match.
		int nIndexOfCommonFile = 0;
		for (int i = 0; i <= 3; i++){
			if (fileRecentlySaved.equals(AnalyticMath.fArrayLastFilesSaved[i])){
				bRecentlySelectedFileIsAlsoOneOfFour = true;
				nIndexOfCommonFile = i;
				break;
			}
		}
		
		// Moves the matching file to the front and keeps the others in their relative order. For
		// example, [A,B,C,D] with C saved becomes [C,A,B,D].
		if (bRecentlySelectedFileIsAlsoOneOfFour == true){
			File[] fArrayLastFilesSaved_UpdatingVersion = new File[4];
			fArrayLastFilesSaved_UpdatingVersion[0] = AnalyticMath.fArrayLastFilesSaved[nIndexOfCommonFile];
			
			int nIndexForNewArray = 1;
			for(int i = 0; i <= 3; i++){
				if (i != nIndexOfCommonFile){
					fArrayLastFilesSaved_UpdatingVersion[nIndexForNewArray++] = 
						AnalyticMath.fArrayLastFilesSaved[i];
				};
			};
			
			// Copies into the existing array rather than replacing it, so every holder of
			// AnalyticMath.fArrayLastFilesSaved sees the new order.
			System.arraycopy(fArrayLastFilesSaved_UpdatingVersion, 0, AnalyticMath.fArrayLastFilesSaved, 0, 4);
			fArrayLastFilesSaved_UpdatingVersion = null;
		}
		else { //recently selected file not in list of last four files
			// Shifts everything down one slot and drops the last entry. For example, [A,B,C,D]
			// with E saved becomes [E,A,B,C]. Each old value is read before its slot is
			// overwritten.
			File f0 = AnalyticMath.fArrayLastFilesSaved[0];
			AnalyticMath.fArrayLastFilesSaved[0] = fileRecentlySaved;
			File f1 = AnalyticMath.fArrayLastFilesSaved[1];
			AnalyticMath.fArrayLastFilesSaved[1] = f0;
			File f2 = AnalyticMath.fArrayLastFilesSaved[2];
			AnalyticMath.fArrayLastFilesSaved[2] = f1;
			AnalyticMath.fArrayLastFilesSaved[3] = f2;		
		};
		fileRecentlySaved = null;
	}
	
	
	/**	Helper method for updating the Last Files Saved menu.  Designed to be called
		prior to closing AnalyticMath and/or after opening a
		new file.
	*/ 
	public static void updateTheLastFilesSavedMenu(File fileRecentlySelected){
		
		// A null argument leaves the order unchanged; the menu is still rebuilt and the list is
		// still written out.
		if (fileRecentlySelected != null){
			addToBeginningOfLastFilesSavedArray(fileRecentlySelected);
		};
		
		//Remove the last files saved entries from the file menu
		for (int i = 0; i < AnalyticMath.menuFile.getItemCount(); i++){
			if (AnalyticMath.menuItem_LastFilesSaved00 == AnalyticMath.menuFile.getItem(i)){
				AnalyticMath.menuFile.remove(AnalyticMath.menuItem_LastFilesSaved00);
			};
			if (AnalyticMath.menuItem_LastFilesSaved01 == AnalyticMath.menuFile.getItem(i)){
				AnalyticMath.menuFile.remove(AnalyticMath.menuItem_LastFilesSaved01);
			};
			if (AnalyticMath.menuItem_LastFilesSaved02 == AnalyticMath.menuFile.getItem(i)){
				AnalyticMath.menuFile.remove(AnalyticMath.menuItem_LastFilesSaved02);
			};
			if (AnalyticMath.menuItem_LastFilesSaved03 == AnalyticMath.menuFile.getItem(i)){
				AnalyticMath.menuFile.remove(AnalyticMath.menuItem_LastFilesSaved03);
			};
		};
		
		String str0 = "";
		// Only non-null slots get a menu item. Slot i goes at position 5 + i of
		// lastFilesSavedMenu, after that menu's first five items.
		for (int i = 0; i < AnalyticMath.fArrayLastFilesSaved.length; i++){
			if (AnalyticMath.fArrayLastFilesSaved[i] != null){
				if (i == 0){
					// If the canonical path cannot be resolved, the item shows empty text rather
					// than stopping the rebuild.
					try{
						str0 = AnalyticMath.fArrayLastFilesSaved[i].getCanonicalPath();
					}
					catch (IOException ioe){
						str0 = "";
					}
					AnalyticMath.menuItem_LastFilesSaved00.setText(str0);
					AnalyticMath.lastFilesSavedMenu.insert(AnalyticMath.menuItem_LastFilesSaved00, 5 + i);
					AnalyticMath.menuItem_LastFilesSaved00.setText(str0);
				}
				else if (i == 1){
					try{
						str0 = AnalyticMath.fArrayLastFilesSaved[i].getCanonicalPath();
					}
					catch (IOException ioe){
						str0 = "";
					}
					AnalyticMath.menuItem_LastFilesSaved01.setText(str0);
					AnalyticMath.lastFilesSavedMenu.insert(AnalyticMath.menuItem_LastFilesSaved01, 5 + i);
					AnalyticMath.menuItem_LastFilesSaved01.setText(str0);
				}
				else if (i == 2){
					try{
						str0 = AnalyticMath.fArrayLastFilesSaved[i].getCanonicalPath();
					}
					catch (IOException ioe){
						str0 = "";
					}
					AnalyticMath.menuItem_LastFilesSaved02.setText(str0);
					AnalyticMath.lastFilesSavedMenu.insert(AnalyticMath.menuItem_LastFilesSaved02, 5 + i);
					AnalyticMath.menuItem_LastFilesSaved02.setText(str0);
				}
				else if (i == 3){
					try{
						str0 = AnalyticMath.fArrayLastFilesSaved[i].getCanonicalPath();
					}
					catch (IOException ioe){
						str0 = "";
					}
					AnalyticMath.menuItem_LastFilesSaved03.setText(str0);
					AnalyticMath.lastFilesSavedMenu.insert(AnalyticMath.menuItem_LastFilesSaved03, 5 + i);
					AnalyticMath.menuItem_LastFilesSaved03.setText(str0);
				};
			};
		};
		
		str0 = null;
		fileRecentlySelected = null;
		
		//Save new file entry to a file.
		try{
			// The path is relative to the working directory. If the appfiles directory does not
			// exist, the resulting IOException is shown in a dialog. The whole File array is
			// serialized, null slots included.
			File file = new File("appfiles", "LastFilesSaved.dat");
			FileOutputStream fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(AnalyticMath.fArrayLastFilesSaved);
			fos.close();
			oos.close();
			oos = null;
			fos = null;
			file = null;
		}
		catch (IOException ioe){UtilsForGUI.showExceptionDlg(AnalyticMath.jFrameParent, ioe);}
	}
	
	
	/* Create a new larger array (by allocating a new array and copying data from the old
    	array).
    	
    	Use "Object" as the type of array passed in and returned.  In the method that 
    	calls arrayGrow use this syntax for the instance of the array:
    	
		nameOfArray = (type(String, int,...)[]) arrayGrow(nameOfArray, lengthOfBiggerArray);
    		
    	Example: nameOfYSTRINGArray = (String[]) arrayGrow(nameOfYSTRINGArray, 16);
    	
    	Returns null if src is not an array or len is not larger than its length.
	*/ 
	public static Object arrayGrow(Object src,int len) {
		// A null src throws NullPointerException here. Null is returned when src is not an array
		// or len is not larger than its length.
		if ( ! src.getClass().isArray() ) {
	        return null;
	    }
	    int oldLen = Array.getLength(src); 
	    if ( len <= oldLen ) {
	        return null;
	    }
	    // Keeps the component type, so the caller's cast works, and primitive arrays are supported
	    // too. For example, String[8] grown to 16 keeps 8 entries and leaves 8 nulls; an int[] is
	    // padded with zeros.
	    Object dest = Array.newInstance(src.getClass().getComponentType(), len); 
	    System.arraycopy(src, 0, dest, 0, oldLen);
	    return dest; 
	}
	
	
	/**
		Grow the 2DColor array.
	*/
	public static void arrayGrow_color2DArrayMarkerPenColor(int length1, int length2){
		//save the present 2D array, then allocate space for the new array, then
		// restore the old array into the new array when available.
		Color[][] color2DArrayMarkerPenColor = new Color[AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor.length][AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[0].length];
		// Snapshot sized by the row count and row 0's length; at least one row must exist. A row
		// longer than row 0 is copied only up to row 0's length.
		for (int i = 0; i < AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor.length; i++){
			try{
				for (int j = 0; j < AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[i].length; j++){
					color2DArrayMarkerPenColor[i][j] = AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[i][j];
				};
			}
			catch (ArrayIndexOutOfBoundsException ex){}
		};
		
		// All cells of the new array start as null.
		AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor = new Color[length1][length2];
		// Loops over the old dimensions. If either new length is smaller than the old one, the
		// index error restores the snapshot, so the old size is kept. For example, 3x4 grown to
		// 5x6 keeps every cell, while 3x4 "grown" to 2x6 stays 3x4.
		for (int i = 0; i < color2DArrayMarkerPenColor.length; i++){
			for (int j = 0; j < color2DArrayMarkerPenColor[i].length; j++){
				try{
					AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[i][j] = color2DArrayMarkerPenColor[i][j];
				}
				catch (ArrayIndexOutOfBoundsException ex){
					AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor = color2DArrayMarkerPenColor;
					return;
				}
			};
		};
		color2DArrayMarkerPenColor = null;
	}
	
		
	/**
		Method for shrinking a 2D Color array of arrays. 
		Use in conjunction with the areAllArrayEntriesOf_color2DArrayMarkerPenColor_GreaterThanThis...IndexNull
		methods below, which determine if it is ok to shrink the 2D color array.
	*/
	public static void arrayShrink_color2DArrayMarkerPenColor(int length1, int length2){
		//save the present 2D array, then allocate space for the new array, then
		// restore the old array into the new array when available.
		Color[][] color2DArrayMarkerPenColor = new Color[AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor.length][AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[0].length];
		for (int i = 0; i < AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor.length; i++){
			try{
				for (int j = 0; j < AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[i].length; j++){
					color2DArrayMarkerPenColor[i][j] = AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[i][j];
				};
			}
			catch (ArrayIndexOutOfBoundsException ex){}
		};
		
		// Loops over the new dimensions, so cells outside length1 x length2 are dropped. For
		// example, 3x4 shrunk to 2x3 keeps [0..1][0..2]. If either new length exceeds the old one,
		// the snapshot is restored and the old size kept.
		AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor = new Color[length1][length2];
		for (int i = 0; i < AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor.length; i++){
			for (int j = 0; j < AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[i].length; j++){
				try{
					AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[i][j] = color2DArrayMarkerPenColor[i][j];
				}
				catch (ArrayIndexOutOfBoundsException ex){
					AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor = color2DArrayMarkerPenColor;
					return;
				}
			};
		};
		color2DArrayMarkerPenColor = null;
	}
	
	
	/**	Method for determining if shrinking a 2D array of arrays in the x-direction would
		result in a loss of information.  Return:
			true:  it is ok to cut off the array at the present x-coordinate, because 
			all of the remaining coordinates in the entire set (x,y) >= (this x coordinate + 1)
			contain no (Color) data
			false:  if any of the remaining coordinates in the entire set (x,y) >= (this x 
			coordinate + 1) contain (Color) data.
	*/
	public static boolean areAllArrayEntriesOf_color2DArrayMarkerPenColor_GreaterThanThisXIndexNull(int nLength1){
		boolean b = true;
		// When nLength1 is the last row index or beyond, there are no rows past it to check.
		// Otherwise rows nLength1 + 1 to the end are checked across all of their columns; for
		// example, 5 rows with nLength1 = 2 checks rows 3 and 4.
		if (nLength1 >= AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor.length - 1){
			return b;
		};
		
		try{
			for (int i = nLength1 + 1; i < AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor.length; i++){
				for (int j = 0; j < AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[i].length; j++){
					try{
						if (AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[i][j] != null){
							b = false;
							break;
						};
					}
					catch (ArrayIndexOutOfBoundsException ex){
						return b;
					}
				};
				// The inner break only leaves the row, so the result is returned here.
				if (b == false){return b;};
			};
		}
		catch (ArrayIndexOutOfBoundsException ex){
			return b;
		};
		return b;
	}
			
	
	/**	Method for determining if shrinking a 2D array of arrays in the y-direction would
		result in a loss of information.  Return:
			true:  it is ok to cut off the array at the present y-coordinate, because 
			all of the remaining coordinates in the entire set (x,y) >= (this y coordinate + 1)
			contain no (Color) data
			false:  if any of the remaining coordinates in the entire set (x,y) >= (this y 
			coordinate + 1) contain (Color) data.
	*/
	public static boolean areAllArrayEntriesOf_color2DArrayMarkerPenColor_GreaterThanThisYIndexNull(int nLength2){
		boolean b = true;
		// The early exit uses row 0's length. Columns past nLength2 are then checked in every row,
		// bounded by each row's own length.
		if (nLength2 >= AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[0].length - 1){
			return b;
		};
		
		try{	
			for (int i = 0; i < AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor.length; i++){
				for (int j = nLength2 + 1; j < AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[i].length; j++){
					try{
						if (AnalyticMath.algebraEditorJPanel.color2DArrayMarkerPenColor[i][j] != null){
							b = false;
							break;
						};
					}
					catch (ArrayIndexOutOfBoundsException ex){
						return b;
					}
				};
				if (b == false){ return b;};
			};
		}
		catch(ArrayIndexOutOfBoundsException ex){
			return b;
		};
		return b;
	}
	
		
	/**
		Helper method for determining if 2D color array is ok to eliminate. Return 'true' 
		if every point in the 2D array is null.  The object is, then, ok to eliminate.
		Otherwise return 'false' if any one or more points contains data.
	*/
	public static boolean isEveryIndexOfThis2DObjectArrayNull(Object[][] object2DArray){
		// A null array counts as all null. An empty array also returns true, while a null row
		// would throw.
		if (object2DArray == null){
			return true;
		};
		boolean bIsEveryIndexOfThis2DObjectArrayNull = true;
		for (int i = 0; i < object2DArray.length; i++){
			for (int j = 0; j < object2DArray[i].length; j++){
				if (object2DArray[i][j] != null){
					bIsEveryIndexOfThis2DObjectArrayNull = false;
					break;	
				};
			};
			if (bIsEveryIndexOfThis2DObjectArrayNull == false){
				break;
			};
		};
		
		if (bIsEveryIndexOfThis2DObjectArrayNull == true){
			return true;
		}
		else{
			return false;
		}
	}
	
	
	/**
		Helper method.
		Determine the number of consecutive entries in an array (starting with index = 0 of 
		the 1D array object[]) that are not null.
	*/
	public static int getNumberOfConsecutiveNonNullEntriesInThisOneDimArray(Object[] object){
		// For example, [a, b, null, c] gives 2. With no null the full length is returned, and an
		// empty array gives 0.
		for (int i = 0; i < object.length; i++){
			if (object[i] == null){
				return i;	
			};
		};
		return object.length;
	}	
	
	
	/**	Helper method for determining the index of the first non-null entry in this array.
	*/
	public static int getIndexOfFirstNonNullEntryOfThisArray(Object[] object){
		for (int i = 0; i < object.length; i++){
			if (object[i] != null){
				return i;	
			};
		};
		// Returned when the array is empty or every entry is null.
		return -1;
	}	
	
	
	/**
	 * For example, index 1 with 'x' on "abc" gives "axc". Index 0 leaves no left part and the last
	 * index leaves no right part. An index equal to the length appends the character; a larger
	 * index throws StringIndexOutOfBoundsException.
	 */
	public static String replaceCharAtThisIndexWithThisCharInThisString(int index, char charReplacement, String strInitial){
		String str1 = "";
		if (index - 1  >= 0){
			//use substring(0, index) to retain all of the left most regions of strInitial up to, but
			//not including, the character corresponding to index.
			str1 = strInitial.substring(0, index);
		};
		String str2 = "";
		if (index + 1  <= strInitial.length() - 1){
			//use substring(index + 1) to retain all of the right most regions of strInitial
			//starting with the first character after the character corresponding to index.
			str2 = strInitial.substring(index + 1);
		};
		
		String str3 = str1 + charReplacement + str2;
		str1 = null;
		str2 = null;
		strInitial = null;
		
		return str3;
	}
	
	
	private static double dHorizontalScreenDimensionInInches = 14.25;
	private static double dVerticalScreenDimensionInInches = 10.75;
	public static double ppiHoriz = 72.0;
	public static double ppiVert = 72.0;
	public static double ppiScreen = 72.0;
	
	private static File file;
	private static FileOutputStream fos;
	private static ObjectOutputStream oos;
}
