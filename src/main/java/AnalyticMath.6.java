import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuListener;

public class AnalyticMath extends JFrame implements ActionListener, MenuListener,
    AdjustmentListener, ListSelectionListener, MouseMotionListener
{
  public static ClassLoader classLoader;
  public static JMenu menuFile, menuEdit, menuSearch, menuPreferences, menuPlot, menuInfo;
  public static JScrollBar sbHorizScrollBar;
  public static JScrollBar sbVerticalScrollBar;
  public static JButton buttonListAutoCalculations;
  
  /**
   * A placeholder list entry, recognised by identity in valueChanged.
   */
  public static CalculationInfo emptyCalculationInfo = new CalculationInfo("", null, null, null, null, null);
  /**
   * The title is completed by appending "]", or "*]" when the document is unsaved.
   */
  public static String sPresentTitleExcludingEndBracket = " AnalyticMath  [Untitled";
  public static boolean bDocHasBeenModifiedSinceLastSave = false;
  public static JFrame jFrameParent;
  private boolean bDone = false;
  private Book book;
  
  public static PrintPreviewJPanel printPreviewJPanel;
  public static JPanel northPanel;
  public static JSplitPane splitPane;
  public static AlgebraEditorJPanel algebraEditorJPanel;
  public static PlotJPanel plotJPanel;
  
  public static JMenuItem menuItem_Save;
  
  private PageFormat pageFormat;
  
  public static String sPrint = null;
  private boolean bUserClickedOKInPrintDialog = false;
  private PrinterJob printJob;
  
  public static JMenuItem menuItem_Cut, menuItem_Copy, menuItem_Delete;
  public static JButton buttonSave, buttonCut, buttonCopy;
  public static JToggleButton buttonFontColorChooser;
  
  /**
   * Most recent first; the list starts as black followed by three white slots.
   */
  public static Color color_button1stMostRecentColor = new Color(0, 0, 0),
    color_button2ndMostRecentColor = Color.white,
    color_button3rdMostRecentColor = Color.white,
    color_button4thMostRecentColor = Color.white;
  
  public static PlotTitleImageJPanel plotTitleImageJPanel = null;
  
  public static boolean bPaintingForJPG_PNGExport = false;
  
  public void doMenuPrint()
  {
    AskWhetherToPrintEditorOrPlot_Dlg dlg =
        new AskWhetherToPrintEditorOrPlot_Dlg(this, "Print");
    centreComponentInJFrame(dlg);
    dlg.setVisible(true);
    
    Book bookToPrint = null;
    
    // A job is built only when sPrint is non-null after the dialog has been shown.
    if (sPrint != null)
    {
      printJob = PrinterJob.getPrinterJob();
      printJob.setPageable(makeBook());
      
      // The print dialog and printing run off the calling thread so the menu action returns at
      // once.
      new Thread(new Runnable()
      {
        public void run()
        {
          Thread.yield();

          bUserClickedOKInPrintDialog = printJob.printDialog();

          if (bUserClickedOKInPrintDialog)
          {
            try
            {
              printJob.print();
              sPrint = null;
            }
            catch (Exception ex)
            {
              sPrint = null;
              JOptionPane.showMessageDialog(jFrameParent, ex);
            }
          }
        }
      }).start();      
    }
  }
  
  public void doMenuPrintPreview()
  {
    AskWhetherToPrintEditorOrPlot_Dlg dlg =
        new AskWhetherToPrintEditorOrPlot_Dlg(this, "Print Preview");
    centreComponentInJFrame(dlg);
    dlg.setVisible(true);
    
    Book bookToPrint = null;
    
    if (sPrint != null)
    {
      if (sPrint.equals("Print_AlgebraEditorJPanel") && algebraEditorJPanel.get_iCh() == 0)
      {
        JOptionPane.showMessageDialog(this,
            "The present document is empty.", "AnalyticMath",
            JOptionPane.INFORMATION_MESSAGE);
        
        return;
      }
      if (sPrint.equals("Print_Graphing2DJPanel") && !plotJPanel.isAtLeastOneOfThe8PlotsInPresentUse())
      {
        int iChoice = JOptionPane.showConfirmDialog(this,
            "There are no functions presently plotted.  Proceed?",
            "AnalyticMath", JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE);
        
        if (iChoice == JOptionPane.NO_OPTION || iChoice == JOptionPane.CANCEL_OPTION)
          return;
      }      
      
      // bDone is reset before either thread starts, so the waiting thread cannot act on a previous
      // preview.
      bDone = false;
      
      // Builds the preview panel; the second thread waits for it and then shows it.
      new Thread(new Runnable()
      {
        public void run()
        {
          try
          {Thread.sleep(50);}catch(InterruptedException e){}
          book = makeBook();
          try
          {Thread.sleep(10);}catch(InterruptedException e){}
          
          // This reads sPrint, which is why the waiting thread clears it only after bDone, and
          // bDone is set only after this read.
          if (sPrint.equals("Print_AlgebraEditorJPanel"))
          {
            printPreviewJPanel = new PrintPreviewJPanel(book,
                algebraEditorJPanel.getNumberOfPagesHorizontally(book.getPageFormat(0)),
                algebraEditorJPanel.getNumberOfPagesVertically(book.getPageFormat(0)));
            
            bDone = true;
            
            try
            {Thread.sleep(10);}catch(InterruptedException e){}
          }
          else if (sPrint.equals("Print_Graphing2DJPanel"))
          {
            int iTotalHorizontalPages = plotJPanel.graphing2DJPanel.
                getNumberOfPagesHorizontally(book.getPageFormat(0));
            int iTotalVerticalPages = plotJPanel.graphing2DJPanel.
                getNumberOfPagesVertically(book.getPageFormat(0));            
            
            // A shown plot title adds rows of pages; the horizontal count comes from the plot
            // alone.
            if (plotJPanel.bShowPlotTitle)
              iTotalVerticalPages += plotTitleImageJPanel.getNumberOfPagesVertically(book.getPageFormat(0));
            
            printPreviewJPanel = new PrintPreviewJPanel(book,
                iTotalHorizontalPages,
                iTotalVerticalPages);
            
            bDone = true;
            
            try
            {Thread.sleep(10);}catch(InterruptedException e){}
          }
        }
      }).start();
      
      new Thread(new Runnable()
      {
        public void run()
        {
          // Polls every 5 ms until the preview panel exists.
          while (!bDone)
          {
            try
            {Thread.sleep(5);}catch(InterruptedException e){}
          }
          // Swaps the menu bar and editor and plot views out for the preview panel.
          setJMenuBar(null);
          getContentPane().remove(northPanel);
          getContentPane().remove(splitPane);
          getContentPane().add(printPreviewJPanel, BorderLayout.CENTER);
          validate();
          sPrint = null;
        }
      }).start();
    }
  }
  
  public void doMenuPrintSetup()
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        Thread.yield();
        
        printJob = PrinterJob.getPrinterJob();
        
        // The page format is created only once and then passed back in, so earlier choices carry
        // over. PrinterJob.pageDialog returns the passed format unchanged when the user cancels.
        if (pageFormat == null)
        {
          pageFormat = printJob.defaultPage();
        }
        
        pageFormat = printJob.pageDialog(pageFormat);
      }
    }).start();
  }
  
  public void doMenuExportEditorContentsAsGraphicsFileOfThisType(String s)
  {
    // An empty document or one of only spaces is rejected before any image is made.
    if (algebraEditorJPanel.get_iCh() == 0)
    {
      JOptionPane.showMessageDialog(this,
          "The AnalyticMath editor contains no content.", "AnalyticMath",
          JOptionPane.INFORMATION_MESSAGE);
      
      return;
    }
    
    if (algebraEditorJPanel.isDocumentAllPrintableSpaces())
    {
      JOptionPane.showMessageDialog(this,
          "The AnalyticMath editor contains nothing but spaces.", "AnalyticMath",
          JOptionPane.INFORMATION_MESSAGE);
      
      return;
    }
    
    Image imageForExport = null;
    
    Rectangle rect = algebraEditorJPanel.getClipAreaForExportedJPGsAndOtherGraphicsOutput();
    // The image is sized to the export clip area. Translating by its negative origin puts the
    // clip's top-left corner at pixel (0, 0).
    BufferedImage image = new BufferedImage(rect.width, rect.height,
        BufferedImage.TYPE_INT_RGB);
    
    Graphics2D graphics2D = image.createGraphics();
    graphics2D.setBackground(Color.white);
    graphics2D.translate(-rect.x, -rect.y);
    
    // The flag is true only for this paint call, so painting code can tell an export from
    // on-screen drawing.
    bPaintingForJPG_PNGExport = true;
    
    algebraEditorJPanel.paintPanel(graphics2D, false);
    
    bPaintingForJPG_PNGExport = false;
    
    imageForExport = image;
    graphics2D.dispose();
    
    // For a type other than "jpg" or "png" the image is built but nothing is written.
    if (s.equals("jpg"))
    {
      // The success message appears only when the export call returns "Save".
      if (exportAsGraphicsFile(".jpg", (RenderedImage)imageForExport, "Eqn").equals("Save"))
        JOptionPane.showMessageDialog(this, "               The JPEG was created successfully."
            + "\nIf desired, this file can now be imported into your word processor.",
            "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);

      imageForExport = null;
    }
    else if (s.equals("png"))
    {
      if (exportAsGraphicsFile(".png", (RenderedImage)imageForExport, "Eqn").equals("Save"))
        JOptionPane.showMessageDialog(this, "               The PNG was created successfully."
            + "\nIf desired, this file can now be imported into your word processor.",
            "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);

      imageForExport = null;
    }        
  }
  
  public void doMenuExportPlotContentsAsGraphicsFileOfThisType(String s)
  {
    Image imageForExport = null;
    
    // The image takes the plot panel's current on-screen size.
    BufferedImage image = new BufferedImage(plotJPanel.graphing2DJPanel.getSize().width,
        plotJPanel.graphing2DJPanel.getSize().height,
        BufferedImage.TYPE_INT_RGB);
    
    Graphics2D graphics2D = image.createGraphics();
    graphics2D.setBackground(Color.white);
    
    plotJPanel.graphing2DJPanel.paint(graphics2D);    
    
    imageForExport = image;
    graphics2D.dispose();
    
    if (s.equals("jpg"))
    {
      if (exportAsGraphicsFile(".jpg", (RenderedImage)imageForExport, "Plot").equals("Save"))
        JOptionPane.showMessageDialog(this, "               The JPEG was created successfully."
            + "\nIf desired, this file can now be imported into your word processor.",
            "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
      
      imageForExport = null;
    }
    else if (s.equals("png"))
    {
      if (exportAsGraphicsFile(".png", (RenderedImage)imageForExport, "Plot").equals("Save"))
        JOptionPane.showMessageDialog(this, "               The PNG was created successfully."
            + "\nIf desired, this file can now be imported into your word processor.",
            "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
      
      imageForExport = null;
    }        
  }
  
  public void doMenuUndo()
  {
    // Deferred to the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        algebraEditorJPanel.start_undoThread();
      }
    });
  }
  
  public void doMenuRedo()
  {
    // Deferred to the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        algebraEditorJPanel.start_redoThread();
      }
    });
  }
  
  public void doMenuCut()
  {
    // Nothing changes when the selection is not on the visible screen.
    if (!algebraEditorJPanel.bSelectionOnScreen)  // The selection is not on the visible screen.
      return;

    algebraEditorJPanel.cut(null);
    // The "*]" ending marks the document as unsaved.
    setTitle(sPresentTitleExcludingEndBracket + "*]");
    bDocHasBeenModifiedSinceLastSave = true;
    buttonSave.setEnabled(true);
    menuItem_Save.setEnabled(true);
    
    // The selection has been cut, so the actions that need one are disabled.
    buttonCut.setEnabled(false);
    buttonCopy.setEnabled(false);
    
    menuItem_Cut.setEnabled(false);
    menuItem_Copy.setEnabled(false);
    menuItem_Delete.setEnabled(false);
  }
  
  public void doMenuMatchBracket()
  {
    int iCaretBefore = algebraEditorJPanel.get_nCaret();

    algebraEditorJPanel.matchBracket();

    // Both caret positions are needed because the scroll direction depends on which way the caret
    // moved.
    doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(iCaretBefore,
        algebraEditorJPanel.get_nCaret());
  }
  
  public void doHorizontalScrollToKeepCaretOnScreenForThisChangeInCaretPostion(int iCaretBefore,
      int iCaretAfter)
  {
    // Caret moved right past the visible right edge. iArrayAccumulatedWidth[i] is read as the
    // width of the text up to and including character i, so index iCaretAfter - 1 is the text left
    // of the caret.
    if (iCaretAfter > iCaretBefore && (iCaretAfter - 1 >= 0) && (algebraEditorJPanel.iArrayAccumulatedWidth[iCaretAfter - 1] >
      sbHorizScrollBar.getValue() + algebraEditorJPanel.getWidth()))
    {
      final int iAccumulatedWidthAtCaret =
          algebraEditorJPanel.iArrayAccumulatedWidth[iCaretAfter - 1];
      // The scroll step is a sixth of the panel width but never less than the font size. Example:
      // width 600, font size 20 gives max(100, 20) = 100.
      final int iAmountToScrollBy = Math.max(algebraEditorJPanel.getWidth()/6,
        algebraEditorJPanel.get_font().getSize());
      // This reduces to -accumulatedWidth + step, so the caret lands one step in from the left
      // edge, clamped so the view never passes -(maximum - width). Example: accumulated 700, step
      // 100 gives -600; with maximum 1000 and width 600 the clamp -400 wins and the scroll value
      // becomes 400.
      final int iTransitionX = Math.max(-sbHorizScrollBar.getValue()
        - (iAccumulatedWidthAtCaret - sbHorizScrollBar.getValue()) + iAmountToScrollBy,
        -sbHorizScrollBar.getMaximum() + algebraEditorJPanel.getWidth());
      
      algebraEditorJPanel.translate(iTransitionX, sbVerticalScrollBar.getValue());
      // The flag marks that the scroll bar is being set from code.
      algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = true;
      // The scroll value is the negated translation, keeping the bar and the panel offset in step.
      sbHorizScrollBar.setValue(-iTransitionX);
      algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = false;
    }
    else if (iCaretAfter < iCaretBefore && iCaretAfter != 0 && iCaretAfter != 1
      && (algebraEditorJPanel.iArrayAccumulatedWidth[iCaretAfter - 1] < sbHorizScrollBar.getValue()))
    {
      final int iAccumulatedWidthAtCaret =
          algebraEditorJPanel.iArrayAccumulatedWidth[iCaretAfter - 1];
      final int iAmountToScrollBy = Math.max(algebraEditorJPanel.getWidth()/6,
        algebraEditorJPanel.get_font().getSize());
      // Also reduces to -accumulatedWidth + step. Example: scroll value 500, accumulated 300, step
      // 100 gives -200, so the scroll value becomes 200 and the caret sits 100 in from the left.
      final int iTransitionX = -sbHorizScrollBar.getValue() +
        (sbHorizScrollBar.getValue() - iAccumulatedWidthAtCaret) + iAmountToScrollBy;
      
      algebraEditorJPanel.translate(iTransitionX, sbVerticalScrollBar.getValue());
      algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = true;
      sbHorizScrollBar.setValue(-iTransitionX);
      algebraEditorJPanel.bScrollBarSetTypeMethodBeingCalled = false;
    }
    else if (iCaretAfter < iCaretBefore && (iCaretAfter == 0 || iCaretAfter == 1) &&
      (algebraEditorJPanel.iArrayAccumulatedWidth[iCaretAfter] < sbHorizScrollBar.getValue()))
    {
      algebraEditorJPanel.translate(0, sbVerticalScrollBar.getValue());
      sbHorizScrollBar.setValue(0);
    }
  }
  
  /**
   * Keeps a four-entry most-recent colour list, most recent first. A new colour pushes the others
   * down and drops the fourth. A colour already listed moves to the front, and the ones above it
   * shift down one. Example: [A, B, C, D] choosing C gives [C, A, B, D]. Focus always returns to
   * the editor.
   */
  public static void updateMostRecentColorButtons(Color color)
  {
    if (!color_button1stMostRecentColor.equals(color) &&
        !color_button2ndMostRecentColor.equals(color) &&
        !color_button3rdMostRecentColor.equals(color) &&
        !color_button4thMostRecentColor.equals(color))
    {
      color_button4thMostRecentColor = color_button3rdMostRecentColor;
      color_button3rdMostRecentColor = color_button2ndMostRecentColor;
      color_button2ndMostRecentColor = color_button1stMostRecentColor;
      color_button1stMostRecentColor = color;
      
      buttonFontColorChooser.setBackground(color);
      chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(color);
    }
    else if (color_button1stMostRecentColor.equals(color))
    {
      buttonFontColorChooser.setBackground(color);
      chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(color);
    }
    else if (color_button2ndMostRecentColor.equals(color))
    {
      Color color1stPrevious = color_button1stMostRecentColor;
      color_button1stMostRecentColor = color_button2ndMostRecentColor;
      color_button2ndMostRecentColor = color1stPrevious;
      color1stPrevious = null;
      
      buttonFontColorChooser.setBackground(color);
      chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(color);
    }
    else if (color_button3rdMostRecentColor.equals(color))
    {
      Color color1stPrevious = color_button1stMostRecentColor;
      Color color2ndPrevious = color_button2ndMostRecentColor;
      
      color_button1stMostRecentColor = color_button3rdMostRecentColor;
      color_button2ndMostRecentColor = color1stPrevious;
      color_button3rdMostRecentColor = color2ndPrevious;
      color1stPrevious = null;
      color2ndPrevious = null;
      
      buttonFontColorChooser.setBackground(color);
      chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(color);
    }
    else if (color_button4thMostRecentColor.equals(color))
    {
      Color color1stPrevious = color_button1stMostRecentColor;
      Color color2ndPrevious = color_button2ndMostRecentColor;
      Color color3rdPrevious = color_button3rdMostRecentColor;
      
      color_button1stMostRecentColor = color_button4thMostRecentColor;
      color_button2ndMostRecentColor = color1stPrevious;
      color_button3rdMostRecentColor = color2ndPrevious;
      color_button4thMostRecentColor = color3rdPrevious;
      color1stPrevious = null;
      color2ndPrevious = null;
      color3rdPrevious = null;
      
      buttonFontColorChooser.setBackground(color);
      chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(color);
    }
    
    algebraEditorJPanel.requestFocus();  
  }
  
  public static void chooseAppropriateIcon_BlackOrWhite_For_buttonFontColorChooser_ToContrastWithThisColor(
      Color color)
  {
    // This is an identity comparison, so only the Color.black constant itself selects the black
    // icon. Any other value, even an equal colour, gets the white icon.
    if (getContrastingColor_BlackOrWhite_ToThisColor(color) == Color.black)
    {
      // classLoader must be set before this runs, or the resource lookup cannot start.
      buttonFontColorChooser.setIcon(new ImageIcon(classLoader.getResource("images/FontColour24_Black.gif")));
    }
    else
    {
      buttonFontColorChooser.setIcon(new ImageIcon(classLoader.getResource("images/FontColour24_White.gif")));
    }
  }
  
  public void valueChanged(ListSelectionEvent listSelectionEvent)
  {
    JList list;
    CalculationInfo calculationInfo;

    list = (JList)(listSelectionEvent.getSource());

    calculationInfo =
        (CalculationInfo)(list.getSelectedValue());

    // Calculation starts only on a final selection of a real entry. Skip the placeholder, null,
    // the two prompt rows, and changes made while the list is being filled by the editor itself.
    if (listSelectionEvent.getValueIsAdjusting() == false &&
      calculationInfo != emptyCalculationInfo &&
      AlgebraEditorJPanel.bIn_setAvailableOperationsListBoxUsingPresentSelection == false &&
      calculationInfo != null &&
      !calculationInfo.sAction.equals(" Select A Calculable Expression And Press <List Auto-calculation(s)>") &&
      !calculationInfo.sAction.equals(" Not a Valid Selection for Calculation"))
    {
      // The size is captured before the text changes and pinned as the preferred size, so the
      // longer caption does not resize the button.
      Dimension dimButtonListAutoCalculations = buttonListAutoCalculations.getSize();

      buttonListAutoCalculations.setActionCommand("Cancel Calculation");
      buttonListAutoCalculations.setText("Cancel Calculation");
      buttonListAutoCalculations.setForeground(new Color(0,102,102));

      buttonListAutoCalculations.setPreferredSize(dimButtonListAutoCalculations);
      dimButtonListAutoCalculations = null;

      algebraEditorJPanel.start_doCalculationOnPresentSelectionThread(calculationInfo);
    }

    list = null;
    calculationInfo = null;
  }

  public boolean isFocusable()
  {
    return false;
  }
  
  public static boolean isAMainMenuSelected()
  {
    if (menuFile.isSelected() || menuEdit.isSelected() ||
      menuSearch.isSelected() || menuPreferences.isSelected() || menuPlot.isSelected() ||
      menuInfo.isSelected())
    {
      return true;
    }
    
    return false;
  }
}
