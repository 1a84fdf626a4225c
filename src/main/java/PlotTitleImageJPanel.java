import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class PlotTitleImageJPanel extends JPanel implements Printable {

	/**
	 * The title is rendered to an image once, here, and only when bShowPlotTitle is set. Otherwise
	 * imageTitle stays null, and later changes to the title panel are not picked up.
	 */
	public PlotTitleImageJPanel() {
        if (AnalyticMath.plotJPanel.bShowPlotTitle) {
            //Create the image
            this.imageTitle = this.getTitleImage();

		    //Wait for the image to load
		    MediaTracker mediaTracker = new MediaTracker(this);
		    mediaTracker.addImage(this.imageTitle, 0);
		    try {
		        // Block until the image is ready so painting and printing never draw a partial
		        // image. An interrupt is ignored and construction carries on.
		        mediaTracker.waitForID(0);
		    } catch (InterruptedException e) {}
	    }
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (AnalyticMath.plotJPanel.bShowPlotTitle) {
			this.paintPanel(g, "Printing");
		}
	}

    private Image imageTitle;
    /**
     * Resolutions are copied once, when the panel is created.
     */
    private double ppiHoriz = UtilsForGUI.ppiHoriz;
    private double ppiVert = UtilsForGUI.ppiVert;
    private double ppiScreen = UtilsForGUI.ppiScreen;

    /**
     * The title is tiled across pages: columns times rows.
     */
    public int getPageCount(Graphics2D g2d, PageFormat pf) {
	    return this.getNumberOfPagesHorizontally(pf) * this.getNumberOfPagesVertically(pf);
    }

    public int getNumberOfPagesHorizontally(PageFormat pf) {
	    //Convert the width from pixels to points and divide by the printable width
	    return (int)Math.ceil(AnalyticMath.plotJPanel.plotTitleJPanel.getPreferredSize().width * (1 / this.ppiHoriz) * 72 / pf.getImageableWidth());
    }

    public int getNumberOfPagesVertically(PageFormat pf) {
	    //Convert the height from pixels to points and divide by the printable height
	    return (int)Math.ceil(AnalyticMath.plotJPanel.plotTitleJPanel.getPreferredSize().height * (1 / this.ppiVert) * 72 / pf.getImageableHeight());
    }

    public int print(Graphics g, PageFormat pf, int iPageIndex) throws PrinterException {
	    Graphics2D g2d = (Graphics2D)g;
     	g2d.setPaint(Color.black);

	    //Check to see if we should keep printing pages
	    if (iPageIndex >= this.getPageCount(g2d, pf)) {
		    return NO_SUCH_PAGE;   //No more pages to print
	    }
	    else {
		    //Render a page
		    this.drawPage(g2d, pf, iPageIndex);
		    return PAGE_EXISTS;    //This was a valid page
	    }
    }

    private void drawPage(Graphics2D g2d, PageFormat pf, int iPageIndex) {
	    //Determine which page we're on
	    int iPageRow = 1;
	    int iPageColumn = 1;
	    // The index is made one-based, then mapped row by row. With 3 pages across, page 4 is row
	    // 2 column 1, and page 6 is row 2 column 3 through the else branch.
	    iPageIndex++;
	    int iNumberOfPagesHorizontally = this.getNumberOfPagesHorizontally(pf);
	    int iNumberOfPagesVertically = this.getNumberOfPagesVertically(pf);

		if (iPageIndex <= iNumberOfPagesHorizontally) {
			iPageRow = 1;
			iPageColumn = iPageIndex;
		}
		else if (iPageIndex > iNumberOfPagesHorizontally) {
			if (iPageIndex % iNumberOfPagesHorizontally != 0) {
				iPageRow = (int)(iPageIndex / iNumberOfPagesHorizontally) + 1;
				iPageColumn = iPageIndex % iNumberOfPagesHorizontally;
			}
			else {
				iPageRow = (int)(iPageIndex / iNumberOfPagesHorizontally);
				iPageColumn = iNumberOfPagesHorizontally;
			}
		}

	    //Shift the upper-left corner of the page to zero
	    int iPageColumnOneBased = iPageColumn - 1;
	    // These hold row and column minus one, the number of whole pages to shift left and up.
	    int iPageRowOneBased = iPageRow - 1;
	    // Move to the printable origin first so the clip rectangle at (0, 0) covers exactly the
	    // printable area.
	    g2d.translate(pf.getImageableX(), pf.getImageableY());

	    //Construct a clipping shape for the image and clip to it.
	    g2d.clip(new Rectangle2D.Double(0, 0, pf.getImageableWidth(), pf.getImageableHeight()));

        //Shift to the correct location relative to the image
	    g2d.translate(-iPageColumnOneBased * pf.getImageableWidth(), -iPageRowOneBased * pf.getImageableHeight());

        //Shift the title over to the center
	    int iTitleWidth = AnalyticMath.plotJPanel.getCorrectTitleWidthForNumberOfPlotsInUse();
        double dXNew = 0.0;
        double dYNew = 0.0;
        // Only a title narrower than the page is centred. A wider one starts at the left edge and
        // is tiled.
        if (iTitleWidth * 72 / this.ppiHoriz < pf.getImageableWidth())
            dXNew = (pf.getImageableWidth() - iTitleWidth * 72 / this.ppiHoriz) / 2.0;
        g2d.translate(dXNew, dYNew);
        g2d.scale(72 / this.ppiHoriz, 72 / this.ppiVert);

        //Render the image
        this.paintPanel(g2d, "Printing");
    }

    public void paintPanel(Graphics graphics, String sPrintMode) {
    	graphics.drawImage(this.imageTitle, 0, 0, null);
    }

    /**
     * The image uses the title size from plotJPanel but is clipped to the title panel's current
     * size.
     */
    public Image getTitleImage() {
    	//Paint the title to a buffered image

    	//Get the image width
    	int iImageWidth = AnalyticMath.plotJPanel.getCorrectTitleWidthForNumberOfPlotsInUse();

    	//Get the image height
        int iImageHeight = AnalyticMath.plotJPanel.getCorrectTitleHeightForNumberOfPlotsInUse();

    	//Create the image
	    Image image = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(iImageWidth, iImageHeight);
    	Graphics graphics = image.getGraphics();

	    //Set the clipping path to the bounds of the plot title
	    graphics.setClip(new Rectangle(AnalyticMath.plotJPanel.plotTitleJPanel.getSize()));

    	//Paint the title panel
	    AnalyticMath.plotJPanel.plotTitleJPanel.printAll(graphics);

    	graphics.dispose();
	    graphics = null;

    	return image;
    }
}
