import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * Panel that paints one page of the Book as a scaled preview. iZoom chooses how the page is
 * fitted, and dx/dy scroll the drawing.
 */
public class PrintPreviewPageJPanel extends JPanel
{
	public Book book;
	public int currentPage;
	
	public int iZoom = 0; 	// If zoom = 0, page dimensions make the area in which the
							// 	page is to be drawn as big as possible.
	
	// If zoom = 1, page dimensions are the same as for zoom = 0, but positioned 
	//   so that top of page is completely visible.
	
	// If zoom = 2, page dimensions make: 
	//	(1) the area in which the page is to be drawn as big as possible; and 
	//	(2) the page area horizontal dimension as big as possible; consequently, in this case	  
	//		only a portion of the page vertical dimension is visible, and therefore the page
	//		must be scrolled vertically to view the entire page.
		
	public int dx = 0;		// translation of origin for paintComponent
	public int dy = 0;		// translation of origin for paintComponent
	
	public double xoff = 0;	// translation offset in x direction for page (pixels)
	public double yoff = 0;	// translation offset in y direction for page (pixels)
	public double dBorder;		// white border size in units used for paintComponent (pixels)
	
	public double sx;	// size in x direction (pixels) of the white, paintComponent area
	public double sy;	// size in y direction (pixels) of the white, paintComponent area
	public double sxp;	// size in x direction (points) of the white, paintComponent area
	public double syp;	// size in y direction (points) of the white, paintComponent area
	public double px;	// size in x direction (pixels) of the printing area
	public double py;	// size in y direction (pixels) of the printing area
	public double pxp;	// size in x direction (points) of the printing area
	public double pyp;	// size in y direction (points) of the printing area
	
	// Next 3 are for if user zooms to fit page, all of page
	public double scale0;	// scale for pixel-unit vs. printing-unit points for zoom = 0
	public double scale1;	// scale for pixel-unit vs. printing-unit points for zoom = 1
	public double scale2;	// scale for pixel-unit vs. printing-unit points for zoom = 2
	
	public PrintPreviewPageJPanel(Book b)
	{
		book = b;
		
		currentPage = 0;
		
		// Initialize the border in units that are dependent on the screen resolution.
		// 	Make it 1/38 of the height of the screen.
		dBorder = (double)Toolkit.getDefaultToolkit().getScreenSize().height/(double)38;
		}
		
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);	// Clear the window
		
		Graphics2D g2 = (Graphics2D)g;	// Cast Graphics object to a Graphics2D object
		
		// Translate the origin of this drawing from the top left corner of the 
		//   component to the top left corner of the page.
		g2.translate(-dx, -dy);
		
		// Get the PageFormat object for the page.
		PageFormat pageFormat = book.getPageFormat(currentPage);
		
		// Initialize factors.
		xoff = (double)0;
		yoff = (double)0;
		
		double scale = (double)1;
		
		// Get printing area dimensions (in printing-unit points).
		pxp = pageFormat.getWidth();
		pyp = pageFormat.getHeight();
		
		// Convert them into size in pixels.
		// 72 printing-unit points 1 inch.
		px = pxp/(double)72 * UtilsForGUI.ppiHoriz;
		// Horizontal and vertical resolutions are kept apart. For example, 612 points at 96 ppi
		// gives px = 816 pixels.
		py = pyp/(double)72 * UtilsForGUI.ppiVert;
		
		// Adding the border: Get the pixel size of the maximum white paint area.
		// NOTE: To see where an edge of the white area occurs, paint a draw command 
		//	 around the border of it.  If either edge run off the screen, move the 
		//	 offset adjustments made in the code in a somewhat arbitrary way below. 
		//	 Notice, however, that the paintComponent relation of the edges of the 
		//   printing area to the edges of the maximum white paint area depends only 
		//   on the orientation of the printing area and does not depend on the 
		//   absolute size of either the white paint area or the printing area.  
		//	 This fact can be used to put in arbitrary but appropriate offset 
		//   adjustments below.
		sx = getWidth() - (double)1;
		// This is one pixel less than the component, so an outline stroke along the far edge stays
		// inside it.
		sy = getHeight() - (double)1;
		
		// Get the white paint area specified in printing-unit points.
		sxp = sx*((double)1/UtilsForGUI.ppiHoriz)*(double)72;
		syp = sy*((double)1/UtilsForGUI.ppiVert)*(double)72;
		
		// Given choices (see comment above), decide whether to have the portrait 
		//   or landscape of the printing area fit inside the white, paint 
		//   background rectangle.
		if((sy/pyp) <= (sx/pxp))
			{
			// If heights set equal means that the height of the printing area, the 
			//   top of which is represented by the x-axis, fits inside the height of 
			//   the maximum size white, paint background area, the width of the 
			//   printing area may or may not fit.
			
			scale0 = (double).95*(sy/pyp);	// Scale for zoom = 0 is independent of the 
											//   width of the printing area.
			scale1 = (double).95*(((scale0*pxp + (sx - scale0*pxp)/(double)2)/pxp));
			// In this branch the height limits the fit. scale0 fills the height and scale2 fills
			// the width, both with a 5% margin. For a 799 x 599 area and a 612 x 792 point page,
			// scale0 ≈ 0.718 and scale2 ≈ 1.24, so zoom 2 needs vertical scrolling.
			scale2 = (double).95*(sx/pxp);			
			
			// If iZoom is not 0, 1 or 2, scale stays 1, which is one pixel per point.
			if(iZoom == 0)
				{
				scale = scale0;
				}
			else if(iZoom == 1)
				{
				scale = scale1;
				}
			else if(iZoom == 2)
				{
				scale = scale2;
				}

			// This centres the page horizontally. With the numbers above, (799 - 0.718*612)/2 ≈
			// 180 pixels.
			xoff = .5*sx - .5*(scale*pxp);	// If width of printing area fits evenly in 
											//   the width of the maximum size white area 
											// 	 border = 0.
											// Otherwise, there will be a left hand white 
											// border of size,
											//   border = x-axis dimension/2 - scale*pxp/2.
											//   fits

			// Set any above-the-top white border size for the paintComponent in pixels.
			if(iZoom == 0)	// Center the page within the white area.
				{
				yoff = .5*sy - .5*(scale0*pyp); // yoff - adjusts the white space about 
												//   the paintComponent printing area, 
												//   e.g., yoff > 0 adds white area to the 
												//   top and yoff < 0 eliminates some of the 
												//   white space on top and bottom of 
												//   the printing area and may cause 
												//   all or part of the printing area to 
												//   not be visible.
				}										
			else	// Put a border of diminutive white space above the top edge of 
					//   the page.
				{
				// Zooms 1 and 2 pin the page top dBorder pixels below the area top, so an enlarged
				// page starts with its top visible and is scrolled through dy.
				yoff = dBorder;
				}
			}
		else	// If widths set equal means that the width of the printing area, the 
				//   left edge of which is represented by the x-axis, fits inside the 
				//   width of the maximum size white, paint background area, the height 
				//   of the printing area may or may not fit.
			{
			// This branch mirrors the one above when the width limits the fit. Here scale2 fills
			// the height, so zoom 2 makes the page wider than the area.
			scale0 = (double).95*(sx/pxp);	// Scale for zoom = 0 is independent of the 
											//   height of the printing area.
			scale1 = (double).95*((double)((scale0*pyp + (sy - scale0*pyp)/(double)2)/pyp));
			scale2 = (double).95*(sy/pyp);
			
			if(iZoom == 0)
				{
				scale = scale0;
				}
			else if(iZoom == 1)
				{
				scale = scale1;
				}
			else if(iZoom == 2)
				{
				scale = scale2;
				}
			
			// This centres the page vertically for every zoom in this branch.
			yoff = .5*sy - .5*(scale*pyp);	// If height of printing area fits evenly in 
											//   the height of the maximum size white area 
											// 	 border = 0.
											// Otherwise, there will be a top hand white 
											//   border of size,
											//   border = y-axis dimension/2 - scale*pyp/2.
											//   fits
			
			// Set any left-of-the-side white border size for the paintComponent in pixels.
			if(iZoom == 0)
				{
				// Center the page within the white area.
				xoff = .5*sx - .5*(scale0*pxp);	// xoff - adjusts the white space about 
												//   the paintComponent printing area, 
												//   e.g., xoff > 0 adds white area to the 
												//   left side and xoff < 0 eliminates some 
												//   of white space on left and right side of 
												//   the printing area and may cause 
												//   all or part of the printing area to 
												//   not be visible.
				}										
			else
				{
				// Put a border of diminutive white space on the left edge of 
				//   the page.
				xoff = dBorder;
				}
			}
		
		// Set it so that the origin of this drawing is the maximum size white, 
		//   paint area that is centered in the component (when zoom == 0).
		g2.translate(xoff, yoff);
				
		// Scale from printing-unit points to pixels.
		g2.scale(scale, scale);
				
		// Draw the white background rectangle with a black outline.
		Rectangle2D.Double outlinePage = new Rectangle2D.Double(0, 0, pxp, pyp);
		// The outline is in points, so it scales with the page. Fill comes before draw so the
		// black edge stays on top.
		g2.setPaint(Color.white);
		g2.fill(outlinePage);
		g2.setPaint(Color.black);
		g2.draw(outlinePage);
		
		// Get the Printable object for the page.
		Printable printable = book.getPrintable(currentPage);
		
		// Invoke printing.
		try
			{
			// The Printable draws into the translated and scaled g2, so it works in page points
			// just as it would when printing.
			printable.print(g2, pageFormat, currentPage);
			}
		catch (PrinterException e)
			{
			// Paint a large X to indicate a page that could not be printed.
			g2.draw(new Line2D.Double(0, 0, pxp, pyp));
			// The cross is drawn corner to corner over the white page, in page coordinates.
			g2.draw(new Line2D.Double(pxp, 0, 0, pyp));
			}
		}
		
	/**
	 * Moves relative to the current page. A target outside the book is ignored with no repaint;
	 * for example, -1 on page 0 does nothing.
	 */
	public void flipPage(int i)
		{
		int iCondensedBook = currentPage + i;
		
		if(0 <= iCondensedBook && iCondensedBook < book.getNumberOfPages())
			{
			currentPage = iCondensedBook;
			
			repaint();
			}
		}
	
	/**
	 * Index is zero-based. Out-of-range values leave the page unchanged.
	 */
	public void goToZeroBasedPage(int i)
		{
		if(0 <= i && i < book.getNumberOfPages())
			{
			currentPage = i;
		
			repaint();
			}
		}			
		
}
