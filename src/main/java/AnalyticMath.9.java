import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuListener;

/**
 * Main window holding the open, save, export and preference file code. The static fields carry
 * document state that is shared with the rest of the program.
 */
public class AnalyticMath extends JFrame
						  implements ActionListener, MenuListener, AdjustmentListener, ListSelectionListener,
							   	    MouseMotionListener
{
	private File fSaved;


	private MyJFileChooser fChooserSaveAs;

	/**
	 * The title is set by appending "]" to this. saveAs() replaces the Untitled part with the
	 * canonical path.
	 */
	public static String sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";

	public static boolean bDocHasBeenModifiedSinceLastSave = false;

	/**
	 * True once the present doc has a file from Save As. The save prompts pick save() over
	 * saveAs() based on this.
	 */
	public static boolean bPresentDocumentHasBeenSavedUsingSaveAs = false;

	public static boolean bLastFileWorkedOnWasUntitled = true;

	private static File file;
	private static FileInputStream fis;
	private static ObjectInputStream ois;
	private static FileOutputStream fos;
	private static ObjectOutputStream oos;

	private File fFileOpened;
	private File fFileToOpen;
	public static File fPresentOpenedFile;

	private File fLastFileSaved;

	public static JFrame jFrameParent;
	public static AlgebraEditorJPanel algebraEditorJPanel;
	
	public static JMenuItem menuItem_Save;

	public static File[] fArrayLastFilesSaved = new File[4];	//  Initially holds a null for all fArrayLastFilesSaved[i]
	
	public static JButton buttonSave;

	//
	//  ACTION METHODS
	public void open()
	{
		boolean bLastSaveWas_Save = false, bUserSaveChoseNotback = false;
		//
		//  If the present doc has been modified since the last save, ask whether
		//  to save it first. The open goes on after a successful save or a No.
		if(bDocHasBeenModifiedSinceLastSave)
		{
			int i = javax.swing.JOptionPane.showConfirmDialog(algebraEditorJPanel, 
				"Save changes to current document?", "AnalyticMath", 
				  	javax.swing.JOptionPane.YES_NO_CANCEL_OPTION, 
				     javax.swing.JOptionPane.QUESTION_MESSAGE);
	
			String sSaveDocResult = "Cancel";
			if(i == javax.swing.JOptionPane.YES_OPTION)
			{
				if(bPresentDocumentHasBeenSavedUsingSaveAs) sSaveDocResult = save();
				else sSaveDocResult = saveAs();
				// 
				//  If the save was cancelled, do not open
				if(sSaveDocResult.equals("Cancel"))
				{
					bUserSaveChoseNotback = false;
				}
				else
				{
					bLastSaveWas_Save = true;
					bUserSaveChoseNotback = true;
				}
			}
			else if(i == javax.swing.JOptionPane.NO_OPTION)
			{
				bLastSaveWas_Save = false;
				bUserSaveChoseNotback = true;
			}
			else if(i == javax.swing.JOptionPane.CANCEL_OPTION)
			{
				bLastSaveWas_Save = false;
				bUserSaveChoseNotback = false;
			}
		}
		else
		{
			bLastSaveWas_Save = false;
			bUserSaveChoseNotback = true;
		}
	
		//  Open after a successful save, after a No, or when nothing needed saving
		if( (bLastSaveWas_Save == false && bUserSaveChoseNotback == true) ||   	
			(bLastSaveWas_Save == true && bUserSaveChoseNotback == true) )
		{
			showOpenFileDialog();
		}
	}

	public void runTheOpenFileCodeThread(File f)
	{
		// The file goes into a field because the Runnables below read it later, so a second call
		// before they run changes which file they open.
		fFileToOpen = f;
		
		if(fFileToOpen == null) return;

		new Thread(new Runnable()
		{
			public void run()
			{
				try{ Thread.sleep(10); }catch(InterruptedException ie){}
				
				jFrameParent.repaint();				//  Repaints the frame
				algebraEditorJPanel.repaint();		//  Repaints the editor panel
				
				// The check is by name only and is case sensitive, so "Notes.MATH" is refused.
				if(fFileToOpen.getName().endsWith(".math") == false)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							JOptionPane.showMessageDialog(jFrameParent, 
													  "Incorrect file type. This program opens only files that have a \""+
													  ".math\" extension.",
													  "AnalyticMath",
													  JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					});

					return;
				}
				else
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							//  Close present doc
							closeDocument(false);
							
							try{ Thread.sleep(10); }catch(InterruptedException ie){}
					
							// This runs on the event thread after the present doc is closed, so a
							// failed open leaves no doc until newDoc() below makes one.
							boolean bOpened = openDocument(fFileToOpen);
					
							try{ Thread.sleep(10); }catch(InterruptedException ie){}

							if(bOpened == false)
							{
								//  Fall back to a new doc
								newDoc();
								showFileCouldNotBeFoundDialog(fFileToOpen);
								
								try{ Thread.sleep(10); }catch(InterruptedException ie){}
								return;
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Same save prompt as open(), but the file to open is already known from the last files saved
	 * list.
	 */
	private void openFileFromLastFilesSaved(final File f)
	{
		boolean bLastSaveWas_Save = false, bUserSaveChoseNotback = false;
		
		//  If the present doc has been modified since the last save, ask whether
		//  to save it first. The open goes on after a successful save or a No.
		if(bDocHasBeenModifiedSinceLastSave)
		{
			int i = javax.swing.JOptionPane.showConfirmDialog(algebraEditorJPanel, 
				"Save changes to current document?", "AnalyticMath", 
				  	javax.swing.JOptionPane.YES_NO_CANCEL_OPTION, 
				     javax.swing.JOptionPane.QUESTION_MESSAGE);
	
			String sSaveDocResult = "Cancel";
			if(i == javax.swing.JOptionPane.YES_OPTION)
			{
				if(bPresentDocumentHasBeenSavedUsingSaveAs) sSaveDocResult = save();
				else sSaveDocResult = saveAs();
				// 
				//  If the save was cancelled, do not open
				if(sSaveDocResult.equals("Cancel"))
				{
					bUserSaveChoseNotback = false;
				}
				else
				{
					bLastSaveWas_Save = true;
					bUserSaveChoseNotback = true;
				}
			}
			else if(i == javax.swing.JOptionPane.NO_OPTION)
			{
				bLastSaveWas_Save = false;
				bUserSaveChoseNotback = true;
			}
			else if(i == javax.swing.JOptionPane.CANCEL_OPTION)
			{
				bLastSaveWas_Save = false;
				bUserSaveChoseNotback = false;
			}
		}
		else
		{
			bLastSaveWas_Save = false;
			bUserSaveChoseNotback = true;
		}
	
		//  Open after a successful save, after a No, or when nothing needed saving
		if( (bLastSaveWas_Save == false && bUserSaveChoseNotback == true) ||   	
			(bLastSaveWas_Save == true && bUserSaveChoseNotback == true) )
		{
			runTheOpenFileCodeThread(f);
		}
	}

	/**
	 * Writes a fresh AlgebraDoc to the present file without asking for a name.
	 */
	public String save()
	{
		// The modified flag and the undo state are reset before writing, and "Save" is returned
		// even when fPresentOpenedFile is null and nothing is written.
		bDocHasBeenModifiedSinceLastSave = false;
		menuItem_Save.setEnabled(false);
		buttonSave.setEnabled(false);

		setAllUndoMenuItemsAndButtonsDisabled();
		setAllRedoMenuItemsAndButtonsDisabled();
		algebraEditorJPanel.clearAndResetAllUndoVariables();
		setTitle(sPresentTitleExcludingEndBracket + "]");
		
		if(fPresentOpenedFile != null) 
			saveThisAlgebraDocObjectToThisDiskFile(new AlgebraDoc(), fPresentOpenedFile);

		// This compares references, not paths. After Save As both fields hold the same object, so
		// later saves leave the last files saved menu as it is.
		if(fPresentOpenedFile != fLastFileSaved)
		{
			UtilsForGUI.updateTheLastFilesSavedMenu(fPresentOpenedFile);
			fLastFileSaved = fPresentOpenedFile;
		}

		return "Save";
	}

	/**
	 * Asks for a file, adds ".math" if it is missing, writes the doc and makes it the present
	 * file. Returns "Save" or "Cancel".
	 */
	public String saveAs()
	{
		fSaved = showSaveAsFileDialog(".math", "Math");
		if(fSaved != null)
		{
			bDocHasBeenModifiedSinceLastSave = false;
			menuItem_Save.setEnabled(false);
			buttonSave.setEnabled(false);

			setAllUndoMenuItemsAndButtonsDisabled();
			setAllRedoMenuItemsAndButtonsDisabled();
			algebraEditorJPanel.clearAndResetAllUndoVariables();

			bLastFileWorkedOnWasUntitled = false;
			try
			{
				//  Code to add   .math   onto the fSaved name if missing
				if(fSaved.getName().endsWith(".math") == false)
				{
					// Example: a chosen "notes" in /home/u becomes "/home/u/notes.math", and the
					// title below uses the same canonical path.
					fSaved = new File(fSaved.getCanonicalPath() + ".math");
				}

				sPresentTitleExcludingEndBracket = " AnalyticMath  [" + fSaved.getCanonicalPath();
				jFrameParent.setTitle(sPresentTitleExcludingEndBracket + "]");

				saveThisAlgebraDocObjectToThisDiskFile(new AlgebraDoc(), fSaved);
				fPresentOpenedFile = fSaved;
				bPresentDocumentHasBeenSavedUsingSaveAs = true;

				if(fPresentOpenedFile != fLastFileSaved)
				{
					UtilsForGUI.updateTheLastFilesSavedMenu(fSaved);
					fLastFileSaved = fSaved;
				}
			}
			catch(IOException ioe)
			{
				showCorruptFileDialog();
			}
		}

		// Any chosen file gives "Save", even when the write failed and showCorruptFileDialog()
		// ran. fSaved is cleared so the field holds no file between calls.
		if(fSaved != null)
		{
			fSaved = null;
			return "Save";
		}
		else
		{
			fSaved = null;
			return "Cancel";
		}
	}


	/**
	 * Writes ri as an image file and returns "Cancel" only when no file was chosen.
	 */
	public String exportAsGraphicsFile(String sFileType, RenderedImage ri, String sFromWhat)
	{
		//  sFromWhat ("Eqn" or "Plot") is used to suggest an initial file name

		fSaved = showSaveAsFileDialog(sFileType, sFromWhat);

		if(fSaved != null)
		{
			try
			{
				//  Code to add the sFileType extension onto the fSaved file name if missing
				if(fSaved.getName().endsWith(sFileType) == false)
				{
					fSaved = new File(fSaved.getCanonicalPath() + sFileType);
				}

				try
				{
					// Only ".jpg" and ".png" are written. Any other sFileType writes nothing yet
					// still returns "Save" below.
					if(sFileType.equals(".jpg") == true)
					{
						ImageIO.write(ri, "jpg", fSaved);
					}
					else if(sFileType.equals(".png") == true)
					{
						ImageIO.write(ri, "png", fSaved);
					}
				}
				catch(IOException ioe)
				{
					JOptionPane.showMessageDialog(jFrameParent, "There was a problem writing this " +
												   				sFileType + " to file.",  
												   					"AnalyticMath", JOptionPane.WARNING_MESSAGE);
				}
			}
			catch(IOException ioe)
			{
				showCorruptFileDialog();
			}
		}

		if(fSaved != null)
		{
			fSaved = null;
			return "Save";
		}
		else
		{
			fSaved = null;
			return "Cancel";
		}
	}

	/**
	 * Examples: 7 gives "007", 42 gives "042" and 512 gives "512". Both 0 and anything outside 0
	 * to 999 give "000".
	 */
	public String createZeroLeftPaddedNumberStringForAn_int_Between_0_999(int i)
	{
		if(i < 0 || i > 999) return "000";

		return  (  (i == 0)?"000":(  ( (i >=1 && i <= 9)?("00" + i) :
										(    ((i >=10 && i <= 99)?  ("0"+i):((i >=100 && i <= 999)? (""+i):"000")    )   )
									   )   )
				  );
	}

	/**
	 * Every failure leaves fArrayLastFilesSaved as it was.
	 */
	private void readFromFileLastFourFilesSaved()
	{
		try
		{
			file = new File("appfiles", "LastFilesSaved.dat");
			if(file.exists() == false) file.createNewFile();

			fis = new FileInputStream(file);
			// On a freshly created empty file the stream constructor throws EOFException, which is
			// caught as IOException, so the array keeps its prior contents.
			ois = new ObjectInputStream(fis);

			fArrayLastFilesSaved = (File[])ois.readObject();

			fis.close();
			ois.close();
		}
		catch(ClassNotFoundException cnfe)
		{
			closeAllStreams();
			return;
		}
		catch(StreamCorruptedException sce)
		{
			//  The .dat file could not be read, so close the streams and return
			closeAllStreams();
			return;
		}
		catch(FileNotFoundException fnfe)
		{
			closeAllStreams();
			return;
		}
		catch(IOException ioe)
		{
			closeAllStreams();
			return;
		}
		finally
		{
			closeAllStreams();
		}
	}

	private String readFromFilePresentPLAF()
	{
		String sPLAF = "Java Look";

		try
		{
			file = new File("appfiles", "CurrentPLAF.dat");
			if(file.exists() == false) file.createNewFile();

			fis = new FileInputStream(file);
			// On a freshly created empty file the stream constructor throws EOFException, which
			// shows the warning and returns "Java Look".
			ois = new ObjectInputStream(fis);

			sPLAF = (String)ois.readObject();

			fis.close();
			ois.close();
		}
		catch(ClassNotFoundException cnfe)
		{
			closeAllStreams();
			JOptionPane.showMessageDialog(this, "Problem:  " + cnfe, "Exception Thrown:",
										  JOptionPane.WARNING_MESSAGE);
		}
		catch(StreamCorruptedException sce)
		{
			//  The .dat file could not be read, so the default is returned
		}
		catch(IOException ioe)
		{
			JOptionPane.showMessageDialog(this, "Problem:  " + ioe, "Exception Thrown:",
										  JOptionPane.WARNING_MESSAGE);
		}
		finally
		{
			closeAllStreams();
		}
		return sPLAF;
	}

	private void fileCurrentPLAF(String sPresentPLAFCode)
	{
		try
		{
			file = new File("appfiles", "CurrentPLAF.dat");
			if(file.exists() == false) file.createNewFile();

			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);

			oos.writeObject(sPresentPLAFCode);

			fos.close();
			oos.close();
		}
		catch(IOException ioe)
		{
			JOptionPane.showMessageDialog(this, "Problem:  " + ioe, "Exception Thrown:",
										  JOptionPane.WARNING_MESSAGE);
		}
		finally
		{
			closeAllStreams();
		}
	}

	private void fileUIPreferences(UIPreferences uiPreferences)
	{
		try
		{
			file = new File("appfiles", "UIPreferences.dat");
			if(file.exists() == false) file.createNewFile();

			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);

			oos.writeObject(uiPreferences);

			fos.close();
			oos.close();
		}
		catch(IOException ioe)
		{
			showCorruptFileDialog();
		}
		finally
		{
			closeAllStreams();
		}
	}

	/**
	 * Returns null when the stored class cannot be found. Any IOException, including the
	 * EOFException from an empty new file, goes to the caller.
	 */
	private UIPreferences readUIPreferencesFromFile() throws IOException
	{
		//  This will be null if nothing is read in and therefore
		//  the calling method must test uiPreferences for null
		UIPreferences uiPreferences = null;

		try
		{
			file = new File("appfiles", "UIPreferences.dat");
			if(file.exists() == false) file.createNewFile();

			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);

			uiPreferences = (UIPreferences)ois.readObject();

			fis.close();
			ois.close();
		}
		catch(ClassNotFoundException cnfe)
		{
			closeAllStreams();
			JOptionPane.showMessageDialog(this, "Problem:  " + cnfe, "Exception Thrown:",
										  JOptionPane.WARNING_MESSAGE);
		}
		catch(IOException ioe)
		{
			//  Rethrown for the caller to handle
			throw ioe;
		}
		finally
		{
			closeAllStreams();
		}

		return uiPreferences;
	}

	private void showOpenFileDialog()
	{
		File f = null;

		File directory = new File(".");

		int openReturn;

		//  Establishes the initial open dir as documents
		String osName = System.getProperty("os.name");
		osName = osName.toLowerCase();

		if(osName.indexOf("windows") != -1)
		{
			File fWinDocuments = new File("C:\\My Documents");
			if(fWinDocuments.exists() == true)
				directory = fWinDocuments;
			else
			{
				File fRoot = new File("C:\\");
				if(fRoot.exists() == true)	directory = fRoot;
						//  else directory is still . or the present dir
			}
		}

		try
		{
			file = new File("appfiles", "LastDirUsedToOpenFile.dat");
			if(file.exists() == false) file.createNewFile();

			fis = new FileInputStream(file);
			// An empty new file throws here and the catch-all keeps the default dir.
			ois = new ObjectInputStream(fis);

			// A readable saved dir overrides both the Windows dirs and "." set above.
			directory = (File)ois.readObject();

			fis.close();
			ois.close();
		}
		catch(StreamCorruptedException sce)	//  Just go ahead  and use the initial open dir
		{
		}
		catch(Exception e)	//  Just go ahead  and use the initial open dir
		{
		}
		finally
		{
			closeAllStreams();
		}

		JFileChooser fChooserOpen = new JFileChooser();
		fChooserOpen.setCurrentDirectory(directory);
		fChooserOpen.setApproveButtonText("Open");
		fChooserOpen.setApproveButtonToolTipText("Opens the chosen file");
		fChooserOpen.setMultiSelectionEnabled(false);
		fChooserOpen.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fChooserOpen.setDialogTitle(" Open File");

		fChooserOpen.addChoosableFileFilter(new Filter_math());
		fChooserOpen.addChoosableFileFilter(fChooserOpen.getAcceptAllFileFilter());

		openReturn = fChooserOpen.showOpenDialog(this);

		if(openReturn == JFileChooser.APPROVE_OPTION)
		{
			f = fChooserOpen.getSelectedFile();
			fFileOpened = f;

			//  Remembers the chosen file's dir for the next open
			new Thread(new Runnable()
			{
				public void run()
				{
					try{ Thread.sleep(10); }catch(InterruptedException ie){}

					try
					{
						file = new File("appfiles", "LastDirUsedToOpenFile.dat");
						if(file.exists() == false) file.createNewFile();

						fos = new FileOutputStream(file);
						oos = new ObjectOutputStream(fos);

						try{ Thread.sleep(10); }catch(InterruptedException ie){}

						oos.writeObject(fFileOpened.getParentFile());

						fos.close();
						oos.close();
					}
					catch(IOException ioe)
					{
					}
					finally
					{
						closeAllStreams();
					}
				}
			}).start();
		}

		// ERROR_OPTION leaves f null, so it shows this dialog too. An approved file that does not
		// exist stops here before any open.
		if(openReturn != JFileChooser.CANCEL_OPTION)		//  APPROVE_OPTION, ERROR_OPTION
		{
			if(f == null || f.exists() == false)
			{
				showFileDoesNotExistDialog();
				return;
			}
		}

		if(openReturn == JFileChooser.APPROVE_OPTION)	runTheOpenFileCodeThread(f);
	}

	private File showSaveAsFileDialog(String sFileType, String sFromWhat)
	{
		File f = null;
		//  fChooserSaveAs is a field, also used by getNewJPG_Or_PNG_FileName()
		fChooserSaveAs = new MyJFileChooser(sFileType);

		int saveReturn;

		//  Establishes the initial save dir as documents
		File directory = new File(".");

		String osName = System.getProperty("os.name");
		osName = osName.toLowerCase();

		if(osName.indexOf("windows") != -1)
		{
			File fWinDocuments = new File("C:\\My Documents");
			if(fWinDocuments.exists() == true)
				directory = fWinDocuments;
			else
			{
				File fRoot = new File("C:\\");
				if(fRoot.exists() == true)	directory = fRoot;
								//  else directory is still . or the present dir
			}
		}

		try
		{
			// Each export type remembers its own last dir. Any type other than ".jpg" or ".png"
			// shares the ".math" file.
			if(sFileType.equals(".math") == true)
			{
				file = new File("appfiles", "LastDirUsedToSaveFile.dat");
			}
			else if(sFileType.equals(".jpg") == true)
			{
				file = new File("appfiles", "LastDirUsedToSaveExportedJPGFile.dat");
			}
			else if(sFileType.equals(".png") == true)
			{
				file = new File("appfiles", "LastDirUsedToSaveExportedPNGFile.dat");
			}
			else
			{
				file = new File("appfiles", "LastDirUsedToSaveFile.dat");
			}

			if(file.exists() == false) file.createNewFile();

			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);

			directory = (File)ois.readObject();

			fis.close();
			ois.close();
		}
		catch(StreamCorruptedException sce)	//  Just go ahead  and use the initial save dir
		{
		}
		catch(Exception e)	//  Just go ahead  and use the initial save dir
		{
		}
		finally
		{
			closeAllStreams();
		}

		fChooserSaveAs.setCurrentDirectory(directory);

		if(sFileType.equals(".math") == true)
		{
			fChooserSaveAs.setMultiSelectionEnabled(false);
			fChooserSaveAs.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fChooserSaveAs.setDialogTitle(" Save As");
		}
		else if(sFileType.equals(".jpg") == true)
		{
			fChooserSaveAs.setMultiSelectionEnabled(false);
			fChooserSaveAs.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fChooserSaveAs.setDialogTitle(" Export JPG As");
		}
		else if(sFileType.equals(".png") == true)
		{
			fChooserSaveAs.setMultiSelectionEnabled(false);
			fChooserSaveAs.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fChooserSaveAs.setDialogTitle(" Export PNG As");
		}
		else
		{
			fChooserSaveAs.setMultiSelectionEnabled(false);
			fChooserSaveAs.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fChooserSaveAs.setDialogTitle(" Save As");
		}

		if(sFileType.equals(".math") == true) fChooserSaveAs.addChoosableFileFilter(new Filter_math());
		else if(sFileType.equals(".jpg") == true) fChooserSaveAs.addChoosableFileFilter(new Filter_jpg());
		else if(sFileType.equals(".png") == true) fChooserSaveAs.addChoosableFileFilter(new Filter_png());
		else fChooserSaveAs.addChoosableFileFilter(new Filter_math());

		fChooserSaveAs.addChoosableFileFilter(fChooserSaveAs.getAcceptAllFileFilter());

		if(sFileType.equals(".jpg") == true || sFileType.equals(".png") == true)
		{
			if(sFromWhat != null && (sFromWhat.equals("Eqn") == true || sFromWhat.equals("Plot") == true) )
			{
				File fInitialName = getNewJPG_Or_PNG_FileName(sFileType, sFromWhat);
				if(fInitialName != null)
					fChooserSaveAs.setSelectedFile(fInitialName);
			}
		}

		saveReturn = fChooserSaveAs.showSaveDialog(this);
		if(saveReturn == JFileChooser.APPROVE_OPTION)
		{
			f = fChooserSaveAs.getSelectedFile();

			//  Remembers the chosen file's dir for the next save of this file type
			try
			{
				if(sFileType.equals(".math") == true)
				{
					file = new File("appfiles", "LastDirUsedToSaveFile.dat");
				}
				else if(sFileType.equals(".jpg") == true)
				{
					file = new File("appfiles", "LastDirUsedToSaveExportedJPGFile.dat");
				}
				else if(sFileType.equals(".png") == true)
				{
					file = new File("appfiles", "LastDirUsedToSaveExportedPNGFile.dat");
				}
				else
				{
					file = new File("appfiles", "LastDirUsedToSaveFile.dat");
				}

				if(file.exists() == false) file.createNewFile();

				fos = new FileOutputStream(file);
				oos = new ObjectOutputStream(fos);

				oos.writeObject(f.getParentFile());

				fos.close();
				oos.close();
			}
			catch(IOException ioe)
			{
				// The chosen file is still returned when its dir could not be recorded.
				return f;
			}
			finally
			{
				closeAllStreams();
			}
		}
		else if(saveReturn == JFileChooser.CANCEL_OPTION)
		{
			f = null;
			return f;		//  i.e. EXIT the Save As
		}
		// ERROR_OPTION also ends here, with f still null.
		return f;
	}

	public File getNewJPG_Or_PNG_FileName(String sFileType, String sFromWhat)
	{
		//  Suggests a file name built from sFromWhat ("Eqn" or "Plot") and a
		//  three digit number, picking the first name not yet taken.
		//  A null is returned if this method is called with a sFileType of
		//  something other than ".jpg" or ".png"
			
		if(sFileType.equals(".jpg") == false && sFileType.equals(".png") == false) return null;
		File fInitialName = null;

		if(bPresentDocumentHasBeenSavedUsingSaveAs && fPresentOpenedFile != null)
		{
			//  The name starts with the present doc's name
			String sName = fPresentOpenedFile.getName();
			
			String sSansExt = remove_math_ExtensionFromThisFileName(sName);
				
			sName = sFromWhat.toLowerCase();

			// Example: with "algebra1.math" open and "Plot" for ".png", the first name tried is
			// "algebra1_plot000.png", then "algebra1_plot001.png" and so on up to
			// "algebra1_plot999.png".
			sName = sSansExt + "_" + sName + "000" + sFileType;
			fInitialName = new File(fChooserSaveAs.getCurrentDirectory().getPath() +
							 		     File.separator + sName);

			if(fInitialName.exists() == true)
			{
				String sPageNum = null;
				for(int i = 1; i <= 999; i++)
				{
					sPageNum = createZeroLeftPaddedNumberStringForAn_int_Between_0_999(i);
					sName = sSansExt + "_" + sFromWhat.toLowerCase() + sPageNum + sFileType;
					fInitialName = new File(fChooserSaveAs.getCurrentDirectory().getPath() +
								 		     File.separator + sName);
					if(fInitialName.exists() == false) return fInitialName;
					//  Otherwise the search goes on
				}
			}
			else return fInitialName;
		}
		else
		{
			//  The present doc has not been saved with Save As
			String sName = sFromWhat.toLowerCase();

			// Example: "Eqn" with ".jpg" gives "eqn000.jpg", then "eqn001.jpg" and so on.
			sName = sName + "000" + sFileType;
			fInitialName = new File(fChooserSaveAs.getCurrentDirectory().getPath() +
							 		     File.separator + sName);

			if(fInitialName.exists() == true)
			{
				String sPageNum = null;
				for(int i = 1; i <= 999; i++)
				{
					sPageNum = createZeroLeftPaddedNumberStringForAn_int_Between_0_999(i);
					sName =  sFromWhat.toLowerCase() + sPageNum + sFileType;
					fInitialName = new File(fChooserSaveAs.getCurrentDirectory().getPath() +
								 		     File.separator + sName);
					if(fInitialName.exists() == false) return fInitialName;
					//  Otherwise the search goes on
				}
			}
			else return fInitialName;
		}
		//  Reached only when all numbered names up to 999 exist;
		////  the last name tried is returned
		return fInitialName;
	}

	/**
	 * Example: "notes.math" gives "notes". A name without the ".math" ending comes back unchanged.
	 */
	public String remove_math_ExtensionFromThisFileName(String sFileName)
	{
		if(sFileName.endsWith(".math") == false) return sFileName;  
		
		
		int iExtensionIndex = sFileName.lastIndexOf(".math");
	
		if(iExtensionIndex == -1) 
			return sFileName;											     
		
		
		return sFileName.substring(0, iExtensionIndex);
	}

}
