/*
 * Paints one vertical line centred across the panel's width, either solid in the current colour or
 * etched as a dark gray line with a white one beside it.
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
	Dedicated class for drawing vertical lines.
*/
public class VerticalLineJPanel extends JPanel {
	/**
	 * Any value other than "Solid" or "Etched" paints only the background.
	 */
	String sLineType = "Solid";
	
	public VerticalLineJPanel(String sLineType){
		this.sLineType = sLineType;
	}
	
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		
		// Integer halving: a width of 11 puts the line at x 5.
		int nXCoordinateOfLineEndPoints = getSize().width/2;
		
		int nYCoordinateOfFirstLineEndPoint = 4;
		// The line runs from y 4 to 3 pixels above the bottom edge; a height of 20 gives 4 to 17,
		// and very small heights clamp the end at 0.
		int nYCoordinateOfSecondLineEndPoint = Math.max(getSize().height - 3, 0);
		
		if (this.sLineType.equals("Solid")){
			g.drawLine(nXCoordinateOfLineEndPoints, nYCoordinateOfFirstLineEndPoint, 
				nXCoordinateOfLineEndPoints, nYCoordinateOfSecondLineEndPoint);
		}
		else if (this.sLineType.equals("Etched")){
			//Etched effect: a dark gray line with a white line just to its right.
			g.setColor(Color.darkGray);
			g.drawLine(nXCoordinateOfLineEndPoints, nYCoordinateOfFirstLineEndPoint, 
				nXCoordinateOfLineEndPoints, nYCoordinateOfSecondLineEndPoint);
				
			g.setColor(Color.white);
			g.drawLine(nXCoordinateOfLineEndPoints + 1, nYCoordinateOfFirstLineEndPoint, 
				nXCoordinateOfLineEndPoints + 1, nYCoordinateOfSecondLineEndPoint);
		};

		
	}
}
