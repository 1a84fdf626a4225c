/*
 * Shows a Book of pages in a preview area with two scroll bars and a row of buttons for paging,
 * zooming, printing and closing, and takes over part of the shared status bar while it is shown.
 * Both constructors save the current status bar text and then call layoutUI, which builds the page
 * panel, scroll bars and buttons and disables some status bar controls; close puts the frame and
 * status bar back. At zoom level 0 the scroll bars pick a page in a grid
 * iNumberOfPagesHorizontally wide, and Next and Previous keep the bars in step with the page
 * shown. At levels 1 and 2 the bars instead set the pixel offsets dx and dy on the page panel. The
 * zoom handlers rebuild the bar ranges with bInZoomIn or bInZoomOut set, so the events those
 * changes fire are ignored by adjustmentValueChanged.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

/**
 * PrintPreviewJPanel creates a page preview panel with buttons for
 * browsing the pages of a document and buttons for initiating printing.
 */

public class PrintPreviewJPanel extends JPanel implements ActionListener, AdjustmentListener {

    /**
     * Construct a PrintPreviewJPanel for a Book created by using a single
     * Printable object and a PageFormat.
     * 
     * @param printable
     *           Printable object to be previewed
     * @param pageFormat
     *           PageFormat for the Printable
     * @param numberOfPages
     *           number of pages in the book
     */
    public PrintPreviewJPanel(Printable printable, PageFormat pageFormat, int numberOfPages, int inNumberOfPagesHorizontally, int inNumberOfPagesVertically) {

        // The grid counts are stored before layoutUI runs, because layoutUI reads them to choose
        // between page stepping and a fixed screen-sized range on each scroll bar.
        iNumberOfPagesHorizontally = inNumberOfPagesHorizontally;
        iNumberOfPagesVertically = inNumberOfPagesVertically;

        // create a book with only one Printable
        Book book = new Book();
        // Appends numberOfPages pages that all share the one Printable and PageFormat, so a count
        // of 5 gives a five-page Book whose pages are drawn by that Printable with page indexes 0
        // through 4.
        book.append(printable, pageFormat, numberOfPages);

        // remember the status bar text so close() can restore it
        sOldStatusBarInfo = AnalyticMath.statusBarJPanel.getStatusBarInfoTextField();
        // Must come after the status text is saved, because layoutUI overwrites the info field
        // with "Page 1 of N".
        layoutUI(book);
    }


    /**
     * Construct a PrintPreviewJPanel for a Book.
     * 
     * @param book
     *           the payload
     */
    public PrintPreviewJPanel(Book book, int inNumberOfPagesHorizontally, int inNumberOfPagesVertically) {

        // Same setup as the Printable constructor, but the caller supplies a ready Book, whose
        // pages may use differing Printables and PageFormats.
        iNumberOfPagesHorizontally = inNumberOfPagesHorizontally;
        iNumberOfPagesVertically = inNumberOfPagesVertically;

        // Saved before layoutUI replaces the info text, so close() can put back what was shown
        // before the preview.
        sOldStatusBarInfo = AnalyticMath.statusBarJPanel.getStatusBarInfoTextField();
        layoutUI(book);

    }


    /**
     * This is called to do the actual layout of the UI.
     */
    public void layoutUI(Book book) {

        // layout the area and buttons for the preview
        setLayout(new BorderLayout(2,2));

        // create the preview area
        printPreviewPageJPanel = new PrintPreviewPageJPanel(book);
        // The page panel fills the centre; the scroll bars and the button row are added around it
        // to the south, east and north.
        add(printPreviewPageJPanel, BorderLayout.CENTER);

        // Puts the info text field in front so the page indicator is visible;
        // runPhonyProgressBarAndCall_printPreviewPageJPanel_repaint swaps it for the progress bar
        // and back.
        AnalyticMath.statusBarJPanel.setTextFieldAsFirstComponentInStatusBar();
        // The count comes from the Book held by the page panel, so a five-page Book shows "Page 1
        // of 5".
        AnalyticMath.statusBarJPanel.setStatusBarInfoTextField("Page 1 of " + printPreviewPageJPanel.book.getNumberOfPages());

        // disable some status bar functionality
        AnalyticMath.statusBarJPanel.tfColumn.setEnabled(false);
        AnalyticMath.statusBarJPanel.tfInsOvr.setEnabled(false);
        AnalyticMath.statusBarJPanel.togglebuttonEqualsMode.setEnabled(false);
        AnalyticMath.statusBarJPanel.togglebuttonReplaceMode.setEnabled(false);



        // attach listeners to the horizontal and vertical ScrollBars
        horizontalScrollBar.addAdjustmentListener(this);
        // The listeners are attached before the setValues calls below, so those calls already
        // reach adjustmentValueChanged; it returns at once because nextButton and previousButton
        // are still null at that point.
        verticalScrollBar.addAdjustmentListener(this);

        // convert the unit increment for scrolling to a more comfortable amount
        horizontalScrollBar.setUnitIncrement(20);
        verticalScrollBar.setUnitIncrement(20);

        // convert the block increment for scrolling to go one page at a time
        horizontalScrollBar.setBlockIncrement(1);
        // With page stepping a block increment of 1 moves one page; the zoom handlers replace it
        // with a pixel amount when zoomed in.
        verticalScrollBar.setBlockIncrement(1);

        // put the ScrollBars in place
        add(horizontalScrollBar, BorderLayout.SOUTH);
        add(verticalScrollBar, BorderLayout.EAST);

        // with more than 1 page in a direction the ScrollBar steps through
        // the pages, otherwise it gets a range of twice the screen size
        if (iNumberOfPagesHorizontally > 1) {
            bHoizontalScrollBarInUse = true;
            // setValues(value, extent, min, max) with an extent of 1 gives positions 0 to count
            // minus 1, one per page column; for 3 pages across the bar takes 0, 1 or 2.
            horizontalScrollBar.setValues(0,1,0,iNumberOfPagesHorizontally);
        } else {
            bHoizontalScrollBarInUse = false;
            // The extent is one less than the maximum, so the thumb nearly fills the track; with
            // bHoizontalScrollBarInUse false, adjustmentValueChanged ignores this bar and takes
            // the column as 0. On a 1920-pixel wide screen ihMax is 3840 and the extent 3839.
            horizontalScrollBar.setValues(0,ihMax - 1,0,ihMax);
        }

        if (iNumberOfPagesVertically > 1) {
            bVerticalScrollBarInUse = true;
            verticalScrollBar.setValues(0,1,0,iNumberOfPagesVertically);
        } else {
            bVerticalScrollBarInUse = false;
            // As with the horizontal bar: with one page down the row is always taken as 0,
            // whatever this bar shows.
            verticalScrollBar.setValues(0,ivMax - 1,0,ivMax);
        }

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // preview area navigation buttons
        nextButton = new JButton("Next");
        nextButton.setMnemonic('N');
        buttonPanel.add(nextButton);
        nextButton.addActionListener(this);

        // Next is enabled only when the Book has a page after the first.
        if (book.getNumberOfPages() > 1) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }

        previousButton = new JButton("Previous");
        previousButton.setMnemonic('v');
        buttonPanel.add(previousButton);
        previousButton.addActionListener(this);

        // The preview opens on the first page, so there is nothing to go back to yet.
        previousButton.setEnabled(false);

        // zoom in and zoom out buttons
        zoomInButton = new JButton("Zoom In");
        zoomInButton.setMnemonic('I');
        buttonPanel.add(zoomInButton);
        zoomInButton.addActionListener(this);

        zoomInButton.setEnabled(true);

        zoomOutButton = new JButton("Zoom Out");
        zoomOutButton.setMnemonic('O');
        buttonPanel.add(zoomOutButton);
        zoomOutButton.addActionListener(this);

        // Zoom Out starts disabled; the zoom handlers toggle both buttons as iZoom moves between 0
        // and 2.
        zoomOutButton.setEnabled(false);

        // printButton
        printButton = new JButton("Print...");
        buttonPanel.add(printButton);
        printButton.addActionListener(this);

        // close button
        closeButton = new JButton("Close");
        buttonPanel.add(closeButton);
        closeButton.addActionListener(this);

        add(buttonPanel, BorderLayout.NORTH);

        // Set here and cleared in close(), so shared code can tell whether the preview is up.
        AnalyticMath.bPrintPreviewJPanelShowing = true;

    }



    /**
     * Respond to vertical and horizontal scrolling of preview page.
     */
    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {

        // LOOK IN PREVIEW MODE
        if (printPreviewPageJPanel.iZoom == 0) {

            // ignore events while a ScrollBar is still being adjusted
            if (horizontalScrollBar.getValueIsAdjusting() || verticalScrollBar.getValueIsAdjusting()) {
               return;
            }

            // Returns while the buttons do not exist yet, as for events fired during layoutUI, and
            // while a zoom handler is rebuilding the bar ranges, so those programmatic changes
            // never move the page.
            if ((nextButton == null) 
            || (previousButton == null) 
            || (bInZoomOut == true) 
            || (bInZoomIn == true)) {
                return;
            }

            // the ScrollBar values start at 0, 0 at the top, left of the document
            int iHScrollBarValue = 0;
            int iVScrollBarValue = 0;

            // A bar not in use leaves its coordinate at 0, so with a single column or row that
            // part of the page index is 0.
            if (bHoizontalScrollBarInUse) {
                iHScrollBarValue = horizontalScrollBar.getValue();
            }

            if (bVerticalScrollBarInUse) {
            iVScrollBarValue = verticalScrollBar.getValue();
            }

            // calculate the page number from
            // horizontal ScrollBar and vertical ScrollBar positions
            int iPageNumberFromScrollBars = ((iVScrollBarValue * iNumberOfPagesHorizontally) - 1) + (iHScrollBarValue + 1);

            // show the page at the ScrollBar position
            printPreviewPageJPanel.goToZeroBasedPage(iPageNumberFromScrollBars);

            // The page index from the bars is row times columns plus column, so with 3 pages
            // across, row 1 and column 2 give index 5; the text then shows currentPage, the page
            // actually reached, one-based as "Page 6 of N".
            AnalyticMath.statusBarJPanel.setStatusBarInfoTextField("Page " + (printPreviewPageJPanel.currentPage + 1) + " of " + printPreviewPageJPanel.book.getNumberOfPages());

            // Next ends up disabled only on the last page and Previous only on the first; the two
            // checks below together apply this, so a one-page Book disables both.
            if (printPreviewPageJPanel.currentPage == (printPreviewPageJPanel.book.getNumberOfPages() - 1)) {
                nextButton.setEnabled(false);
                if (printPreviewPageJPanel.currentPage != 0) {
                    previousButton.setEnabled(true);
                }
            } else {
                nextButton.setEnabled(true);
                if (printPreviewPageJPanel.currentPage != 0) {
                    previousButton.setEnabled(true);
                }
            }

            if (printPreviewPageJPanel.currentPage == 0) {
                previousButton.setEnabled(false);

                if (printPreviewPageJPanel.currentPage != (printPreviewPageJPanel.book.getNumberOfPages() - 1)) {
                    nextButton.setEnabled(true);
                }

            } else {
                previousButton.setEnabled(true);

                if (printPreviewPageJPanel.currentPage != (printPreviewPageJPanel.book.getNumberOfPages() - 1)) {
                    nextButton.setEnabled(true);
                }
            }

        // LOOK IN ZOOM-IN MODE
        } else if (printPreviewPageJPanel.iZoom == 1) {

            // ignore events while a ScrollBar is still being adjusted
            if (horizontalScrollBar.getValueIsAdjusting() || verticalScrollBar.getValueIsAdjusting()) {
               return;
            }

            if ((nextButton == null) 
            || (previousButton == null) 
            || (bInZoomOut == true) 
            || (bInZoomIn == true)) {
                return;
            }

            // At the zoomed levels the bar value is a pixel offset rather than a page and is
            // copied into dx and dy; a bar not in use leaves its offset at the 0 the zoom handlers
            // set.
            if (bHoizontalScrollBarInUse) {
                printPreviewPageJPanel.dx = horizontalScrollBar.getValue();
            }

            if (bVerticalScrollBarInUse) {
                printPreviewPageJPanel.dy = verticalScrollBar.getValue();
            }

            // repaint to scroll X and Y
            runPhonyProgressBarAndCall_printPreviewPageJPanel_repaint();

        // LOOK IN SECOND ZOOM-IN MODE
        } else if (printPreviewPageJPanel.iZoom == 2) {

            // ignore events while a ScrollBar is still being adjusted
            if (horizontalScrollBar.getValueIsAdjusting() || verticalScrollBar.getValueIsAdjusting()) {
               return;
            }

            if ((nextButton == null) 
            || (previousButton == null) 
            || (bInZoomOut == true) 
            || (bInZoomIn == true)) {
                return;
            }

            // Level 2 treats the bars the same way as level 1; only the scale used when the bar
            // ranges were built differs.
            if (bHoizontalScrollBarInUse) {
                printPreviewPageJPanel.dx = horizontalScrollBar.getValue();
            }

            if (bVerticalScrollBarInUse) {
                printPreviewPageJPanel.dy = verticalScrollBar.getValue();
            }

            // repaint to scroll X and Y
            runPhonyProgressBarAndCall_printPreviewPageJPanel_repaint();
        }
    }


    /**
     * Written by the worker thread in the progress routine below and read by the progress updates
     * it queues on the event thread.
     */
    private int iLoopIndex = 0;
    /**
     * Shows a short progress animation before repainting: the status bar switches to the progress
     * bar and the editor to wait cursors, a background thread steps the value from 1 to 70 with a
     * 4 ms pause per step, about 280 ms in all, and a last event-thread task repaints the page
     * panel and restores the text field, its text and the cursors.
     */
    public void runPhonyProgressBarAndCall_printPreviewPageJPanel_repaint() {

        AnalyticMath.statusBarJPanel.setProgressBarAsFirstComponentInStatusBar();
        AnalyticMath.algebraEditorJPanel.setAllCursorsToWaitCursor();

        // The value is set before the range 1 to 100 is applied; stopping at 70 leaves the bar
        // about 70 percent full.
        StatusBarJPanel.progressBar.setValue(1);
        StatusBarJPanel.progressBar.setMinimum(1);
        StatusBarJPanel.progressBar.setMaximum(100);

        new Thread(new Runnable() {

            @Override
            public void run() {

               // Captured once on the worker thread before the loop and put back by the last
               // queued task, since the progress bar covers the text field meanwhile.
               final String s = AnalyticMath.statusBarJPanel.getStatusBarInfoTextField();

               for (int i = 1; i <= 70; i++) {
                   iLoopIndex = i;
                   // Each queued task reads iLoopIndex when it runs on the event thread, not when
                   // it was queued, so the shown value can run ahead of the step that queued it.
                   SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            StatusBarJPanel.progressBar.setValue(iLoopIndex);
                        }
                    });

                    try {
                        Thread.sleep(4L);
                    } catch (InterruptedException ie) {}
                }

                // Queued after every progress update, so the event thread runs it last; the
                // repaint draws with the dx and dy just set by adjustmentValueChanged.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        printPreviewPageJPanel.repaint();

                        AnalyticMath.statusBarJPanel.setTextFieldAsFirstComponentInStatusBar();
                        AnalyticMath.statusBarJPanel.setStatusBarInfoTextField(s);

                        AnalyticMath.algebraEditorJPanel.setAllCursorsToTheirDefault();
                    }
                });

            }
        }).start();

    }


    // allow the panel to receive keyboard focus
    @Override
    public boolean isFocusable() {
        // Always reports the panel as focusable, whatever setFocusable was given.
        return true;
    }


    /**
     * Dispatches on the event source, one branch per button; the zoom branches also rebuild the
     * scroll bar ranges for the new scale.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        Object obj = e.getSource();

        if (obj == printButton) {

            // Activate the print dialog
            PrinterJob printerJob = PrinterJob.getPrinterJob();
            // The whole Book goes to the job as its Pageable, so printing uses the same pages and
            // formats as the preview.
            printerJob.setPageable(printPreviewPageJPanel.book);

            // printDialog returns false when the user cancels, and then nothing is printed; any
            // exception from print() is shown in a message dialog over this panel.
            if (printerJob.printDialog()) {
                try {
                    printerJob.print();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, ex);
                }
            }

        } else if (obj == nextButton) {

            // flipPage moves one page on; the status text and buttons are then set from
            // currentPage, the page the panel ends up on.
            printPreviewPageJPanel.flipPage(1);
            AnalyticMath.statusBarJPanel.setStatusBarInfoTextField("Page " + (printPreviewPageJPanel.currentPage + 1) + " of " + printPreviewPageJPanel.book.getNumberOfPages());

            if (printPreviewPageJPanel.currentPage == (printPreviewPageJPanel.book.getNumberOfPages() - 1)) {

                nextButton.setEnabled(false);
                if (printPreviewPageJPanel.currentPage != 0) {
                    previousButton.setEnabled(true);
                }

            } else {

                nextButton.setEnabled(true);
                if (printPreviewPageJPanel.currentPage != 0) {
                    previousButton.setEnabled(true);
                }
            }

            // At level 0 the bars move to the new page's grid position, the inverse of the formula
            // in adjustmentValueChanged: with 3 pages across, index 5 gives row 5 / 3 = 1 and
            // column 5 - 3 = 2. These setValue calls can fire adjustmentValueChanged, which then
            // goes to the page the bars point at.
            if (printPreviewPageJPanel.iZoom == 0) {
                int iV = printPreviewPageJPanel.currentPage / iNumberOfPagesHorizontally;
                int iH = printPreviewPageJPanel.currentPage - (((iV * iNumberOfPagesHorizontally) - 1) + 1);
                horizontalScrollBar.setValue(iH);
                verticalScrollBar.setValue(iV);
            }

        } else if (obj == previousButton) {

            // Mirror of Next: steps back one page, updates the text and buttons, and at level 0
            // moves the bars to match.
            printPreviewPageJPanel.flipPage(-1);
            AnalyticMath.statusBarJPanel.setStatusBarInfoTextField("Page " + (printPreviewPageJPanel.currentPage + 1) + " of " + printPreviewPageJPanel.book.getNumberOfPages());

            if (printPreviewPageJPanel.currentPage == 0) {

                previousButton.setEnabled(false);
                if (printPreviewPageJPanel.currentPage != (printPreviewPageJPanel.book.getNumberOfPages() - 1)) {
                    nextButton.setEnabled(true);
                }

            } else {

                previousButton.setEnabled(true);
                if (printPreviewPageJPanel.currentPage != (printPreviewPageJPanel.book.getNumberOfPages() - 1)) {
                    nextButton.setEnabled(true);
                }
            }

            if (printPreviewPageJPanel.iZoom == 0) {
                int iV = printPreviewPageJPanel.currentPage / iNumberOfPagesHorizontally;
                int iH = printPreviewPageJPanel.currentPage - (((iV * iNumberOfPagesHorizontally) - 1) + 1);
                horizontalScrollBar.setValue(iH);
                verticalScrollBar.setValue(iV);
            }

        } else if (obj == zoomInButton) {
            // Set for the whole handler so the adjustment events fired by setValues below return
            // early in adjustmentValueChanged; cleared at the end.
            bInZoomIn = true;

            // iZoom is capped at 2; at the cap Zoom In is disabled, and the rest of the handler
            // still repaints and resets the bars.
            if (printPreviewPageJPanel.iZoom < 2) {
                printPreviewPageJPanel.iZoom++;

                if (printPreviewPageJPanel.iZoom != 2) {
                    zoomInButton.setEnabled(true);
                    zoomOutButton.setEnabled(true);
                } else {
                    zoomInButton.setEnabled(false);
                    zoomOutButton.setEnabled(true);
                }

            }

            printPreviewPageJPanel.repaint();

            // adjust the ScrollBars for the changed scale - if the page is
            // larger than the panel in a direction then make the document
            // move end to end on the corresponding ScrollBar
            if ((printPreviewPageJPanel.iZoom == 1) || (printPreviewPageJPanel.iZoom == 2)) {

                // Level 1 sizes the scroll ranges with scale1, level 2 with scale2.
                double scale = printPreviewPageJPanel.scale1;

                if (printPreviewPageJPanel.iZoom == 2) {
                    scale = printPreviewPageJPanel.scale2;
                }

                int iV = 0;
                int iVisible = 0;
                int iMin = 0;
                int iMax = 0;

                // A bar scrolls in pixels only when pxp times the scale exceeds the panel width;
                // its range is that size plus twice dBorder and its extent the panel width. For
                // example pxp 612, scale 2.0, dBorder 10 and width 800 give 1224 > 800, a range of
                // 0 to 1244 and an extent of 800.
                if ((printPreviewPageJPanel.pxp * scale) > printPreviewPageJPanel.getWidth()) {
                    bHoizontalScrollBarInUse = true;
                    iV = 0;
                    iVisible = (int) Math.ceil(printPreviewPageJPanel.getWidth());
                    iMin = 0;
                    iMax = (int) Math.ceil(printPreviewPageJPanel.pxp * scale) + (int) Math.ceil(printPreviewPageJPanel.dBorder * 2.0);

                    horizontalScrollBar.setValues(iV, iVisible, iMin, iMax);

                    // make the blockIncrement be a few screens at once for rapid motion
                    int iBlockIncrementHorizontal = 1;

                    // The block increment is a whole number of panel widths near a third of the
                    // range: 1244 / 800 / 3 is 0, so it falls back to one width of 800, while a
                    // range of 6000 gives 6000 / 800 / 3 = 2 and an increment of 1600.
                    if (iMax / iVisible / 3 == 0) {
                        iBlockIncrementHorizontal = iVisible;
                    } else {
                        iBlockIncrementHorizontal = (iMax / iVisible / 3) * iVisible;
                    }

                    horizontalScrollBar.setBlockIncrement(iBlockIncrementHorizontal);
                } else {
                    // When the scaled size fits, the bar goes back to the screen-sized range and
                    // is marked not in use, so adjustmentValueChanged no longer changes dx.
                    bHoizontalScrollBarInUse = false;
                    horizontalScrollBar.setValues(0, ihMax - 1, 0, ihMax);
                    int iBlockIncrementHorizontal = (int) Math.ceil(printPreviewPageJPanel.getWidth());
                    horizontalScrollBar.setBlockIncrement(iBlockIncrementHorizontal);
                }

                // Same sizing for the vertical bar, using pyp and the panel height.
                if ((printPreviewPageJPanel.pyp * scale) > printPreviewPageJPanel.getHeight()) {
                    bVerticalScrollBarInUse = true;
                    iV = 0;
                    iVisible = (int) Math.ceil(printPreviewPageJPanel.getHeight());
                    iMin = 0;
                    iMax = (int) Math.ceil(printPreviewPageJPanel.pyp * scale) + (int) Math.ceil(printPreviewPageJPanel.dBorder * 2.0);

                    verticalScrollBar.setValues(iV, iVisible, iMin, iMax);

                    // make the blockIncrement be a few screens at once for rapid scrolling
                    int iBlockIncrementVertical = 1;
                    if (iMax / iVisible / 3 == 0) {
                        iBlockIncrementVertical = iVisible;
                    } else {
                        iBlockIncrementVertical = (iMax / iVisible / 3) * iVisible;
                    }

                    verticalScrollBar.setBlockIncrement(iBlockIncrementVertical);
                } else {
                    bVerticalScrollBarInUse = false;
                    verticalScrollBar.setValues(0, ivMax - 1, 0, ivMax);
                    int iBlockIncrementVertical = (int) Math.ceil(printPreviewPageJPanel.getHeight());
                    verticalScrollBar.setBlockIncrement(iBlockIncrementVertical);
                }

                // The offsets restart at 0 to match the bars, which were all set back to value 0.
                printPreviewPageJPanel.dx = 0;
                printPreviewPageJPanel.dy = 0;

            }

            // Cleared only after every range change, so later user scrolling is handled again.
            bInZoomIn = false;

        } else if (obj == zoomOutButton) {
            // Same guard as in Zoom In, for the setValues calls below.
            bInZoomOut = true;

            // iZoom never drops below 0; reaching 0 disables Zoom Out.
            if (printPreviewPageJPanel.iZoom > 0) {
                printPreviewPageJPanel.iZoom--;

                if (printPreviewPageJPanel.iZoom != 0) {
                    zoomOutButton.setEnabled(true);
                    zoomInButton.setEnabled(true);
                } else {
                    zoomOutButton.setEnabled(false);
                    zoomInButton.setEnabled(true);
                }

            }

            printPreviewPageJPanel.repaint();

            // adjust the ScrollBars for the changed scale: step through
            // the pages in preview mode, otherwise move end to end
            if (printPreviewPageJPanel.iZoom == 0) {

                // with more than 1 page in a direction the ScrollBar steps through
                // the pages, otherwise it gets a range of twice the screen size

                if (iNumberOfPagesHorizontally > 1) {
                    // Back at level 0 the bars return to page stepping as in layoutUI; bInZoomOut
                    // keeps these changes from moving the page.
                    bHoizontalScrollBarInUse = true;
                    horizontalScrollBar.setValues(0,1,0,iNumberOfPagesHorizontally);
                    horizontalScrollBar.setBlockIncrement(1);
                } else {
                    bHoizontalScrollBarInUse = false;
                    horizontalScrollBar.setValues(0,ihMax - 1,0,ihMax);
                    horizontalScrollBar.setBlockIncrement(1);
                }

                if (iNumberOfPagesVertically > 1) {
                    bVerticalScrollBarInUse = true;
                    verticalScrollBar.setValues(0,1,0,iNumberOfPagesVertically);
                    verticalScrollBar.setBlockIncrement(1);
                } else {
                    bVerticalScrollBarInUse = false;
                    verticalScrollBar.setValues(0,ivMax - 1,0,ivMax);
                    verticalScrollBar.setBlockIncrement(1);
                }

                // With no offsets the page is drawn unscrolled at level 0.
                printPreviewPageJPanel.dx = 0;
                printPreviewPageJPanel.dy = 0;

            // still zoomed in, so let the document move
            // end to end in the ScrollBars
            } else if ((printPreviewPageJPanel.iZoom == 1) || (printPreviewPageJPanel.iZoom == 2)) {

                // Dropping from level 2 to 1 rebuilds the bars with scale1, by the same rules as
                // Zoom In.
                double scale = printPreviewPageJPanel.scale1;

                if (printPreviewPageJPanel.iZoom == 2) {
                    scale = printPreviewPageJPanel.scale2;
                }

                int iV = 0;
                int iVisible = 0;
                int iMin = 0;
                int iMax = 0;

                if ((printPreviewPageJPanel.pxp * scale) > printPreviewPageJPanel.getWidth()) {
                    bHoizontalScrollBarInUse = true;
                    iV = 0;
                    iVisible = (int) Math.ceil(printPreviewPageJPanel.getWidth());
                    iMin = 0;
                    iMax = (int) Math.ceil(printPreviewPageJPanel.pxp * scale) + (int) Math.ceil(printPreviewPageJPanel.dBorder * 2.0);

                    horizontalScrollBar.setValues(0, iVisible, 0, iMax);

                    // make the blockIncrement be a few screens at once for rapid motion
                    int iBlockIncrementHorizontal = 1;
                    if (iMax / iVisible / 3 == 0) {
                        iBlockIncrementHorizontal = iVisible;
                    } else {
                        iBlockIncrementHorizontal = (iMax / iVisible / 3) * iVisible;
                    }

                    horizontalScrollBar.setBlockIncrement(iBlockIncrementHorizontal);
                } else {
                    bHoizontalScrollBarInUse = false;
                    horizontalScrollBar.setValues(0, ihMax - 1, 0, ihMax);
                    int iBlockIncrementHorizontal = (int) Math.ceil(printPreviewPageJPanel.getWidth());
                    horizontalScrollBar.setBlockIncrement(iBlockIncrementHorizontal);
                }

                if ((printPreviewPageJPanel.pyp * scale) > printPreviewPageJPanel.getHeight()) {
                    bVerticalScrollBarInUse = true;
                    iV = 0;
                    iVisible = (int) Math.ceil(printPreviewPageJPanel.getHeight());
                    iMin = 0;
                    iMax = (int) Math.ceil(printPreviewPageJPanel.pyp * scale) + (int) Math.ceil(printPreviewPageJPanel.dBorder * 2.0);

                    verticalScrollBar.setValues(0, iVisible, 0, iMax);

                    // make the blockIncrement be a few screens at once for rapid motion
                    int iBlockIncrementVertical = 1;
                    if (iMax / iVisible / 3 == 0) {
                        iBlockIncrementVertical = iVisible;
                    } else {
                        iBlockIncrementVertical = (iMax / iVisible / 3) * iVisible;
                    }

                    verticalScrollBar.setBlockIncrement(iBlockIncrementVertical);
                } else {
                    bVerticalScrollBarInUse = false;
                    verticalScrollBar.setValues(0, ivMax - 1, 0, ivMax);
                    int iBlockIncrementVertical = (int) Math.ceil(printPreviewPageJPanel.getHeight());
                    verticalScrollBar.setBlockIncrement(iBlockIncrementVertical);
                }

                printPreviewPageJPanel.dx = 0;
                printPreviewPageJPanel.dy = 0;

            }

            // Cleared last so scrolling after the zoom change reaches adjustmentValueChanged
            // again.
            bInZoomOut = false;

        } else if (obj == oneOrtwoPageButton) {

        } else if (obj == closeButton) {
             // Leaves the preview and restores the frame and status bar.
             close();
        }

    }
    

    /**
     * Restores the frame: removes the panel stored in AnalyticMath.printPreviewJPanel, reinstates
     * the menu bar, north panel and split pane, and validates so the new layout takes effect.
     */
    public void close() {
            
        AnalyticMath.jFrameParent.getContentPane().remove(AnalyticMath.printPreviewJPanel);
        AnalyticMath.jFrameParent.setJMenuBar(AnalyticMath.mbar);
        AnalyticMath.jFrameParent.getContentPane().add(AnalyticMath.northPanel, BorderLayout.NORTH);
        AnalyticMath.jFrameParent.getContentPane().add(AnalyticMath.splitPane, BorderLayout.CENTER);
        AnalyticMath.jFrameParent.validate();

        // restore the status bar info text saved by the constructor
        AnalyticMath.statusBarJPanel.setStatusBarInfoTextField(sOldStatusBarInfo.trim());

        // re-enable some status bar functionality
        AnalyticMath.statusBarJPanel.tfColumn.setEnabled(true);
        AnalyticMath.statusBarJPanel.tfInsOvr.setEnabled(true);
        AnalyticMath.statusBarJPanel.togglebuttonEqualsMode.setEnabled(true);
        AnalyticMath.statusBarJPanel.togglebuttonReplaceMode.setEnabled(true);

        // Focus returns to the editor so typing resumes there after the preview closes.
        AnalyticMath.algebraEditorJPanel.requestFocus();

        // Pairs with the flag set at the end of layoutUI.
        AnalyticMath.bPrintPreviewJPanelShowing = false;

    }


    // common data
    private boolean bInZoomIn = false;
    /**
     * Each zoom flag is true only while its handler runs; adjustmentValueChanged returns early
     * while either is set.
     */
    private boolean bInZoomOut = false;
    /**
     * Replaced in each constructor by the status text present before the preview; close() trims
     * and restores it.
     */
    private String sOldStatusBarInfo = "";

    // number of pages across and down, and the horizontal and vertical ScrollBars
    private int iNumberOfPagesHorizontally;
    /**
     * Grid size for the page formula; iNumberOfPagesHorizontally is also the divisor when Next and
     * Previous map a page back to the bars, so it must be at least 1.
     */
    private int iNumberOfPagesVertically;

    /**
     * Created in field initializers, which run before either constructor body, so layoutUI can
     * attach listeners and set ranges on them.
     */
    public JScrollBar horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
    public JScrollBar verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);

    // ScrollBar usage flags and maximum ranges based on the screen size
    private boolean bHoizontalScrollBarInUse = false;
    /**
     * While a flag is false, adjustmentValueChanged ignores the matching bar's value.
     */
    private boolean bVerticalScrollBarInUse = false;
    /**
     * Twice the screen size in pixels, e.g. 3840 for a 1920-pixel wide screen; used as the range
     * of a bar that is not in use.
     */
    public int ihMax = 2 * Toolkit.getDefaultToolkit().getScreenSize().width;
    public int ivMax = 2 * Toolkit.getDefaultToolkit().getScreenSize().height;

    // preview area navigation buttons
    private JButton printButton;
    private JButton nextButton;
    private JButton previousButton;
    private JButton zoomInButton;
    private JButton zoomOutButton;
    private JButton oneOrtwoPageButton;
    private JButton closeButton;

    /**
     * Holds the Book, currentPage, iZoom, the two scales and the dx and dy offsets, all read or
     * written directly by this class.
     */
    private PrintPreviewPageJPanel printPreviewPageJPanel;

}
