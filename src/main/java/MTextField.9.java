import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener {
	public int iCh = 0;

	/**
	 * -1 means no selection.
	 */
	public int iSelStartIndex = -1;
	public int iSelEndIndex = -1;


	public void setNVariablesForMouseClick(int iCharNo, int iCharNoTemp, Point point) {
		// With no characters there is no index for the caret, and iCh-1 would be -1.
		if(iCh == 0) return;

		//in order to insert the caret right (before or after the character)
		if(iCharNo==0) { //If you clicked before the first char
			int iYForSepCharNo=getVerticalYCoordinateOfCharWithIndex(iCharNo, "Real_Lower_Case_Midpoint");
			int iYMiddleLineCharNo=getRealLowerCaseMidpointOfBaselineCharOnThisLine(iCharNoTemp); //Middle Y of the line

			// The higher of the character and line midpoints splits the click.
			if(iYForSepCharNo<iYMiddleLineCharNo) {
				if(point.y>=iYForSepCharNo) setCaretNVariablesToZeroLikeRegChar();
				else setCaretNVariablesForThisCharIndex(iCharNo);
			}
			else if(iYMiddleLineCharNo<iYForSepCharNo) {
				if(point.y>=iYMiddleLineCharNo) setCaretNVariablesForThisCharIndex(iCharNo);
				else setCaretNVariablesToZeroLikeRegChar();
			}
			else {
				setCaretNVariablesForThisCharIndex(iCharNo);
			}
		}
		else if(iCharNo==iCh) { //If you clicked after the last char
			// iCharNo equals iCh here, so the last real character is measured.
			int iYForSepCharNo=getVerticalYCoordinateOfCharWithIndex(iCh-1, "Real_Lower_Case_Midpoint");
			int iYMiddleLineCharNo=getRealLowerCaseMidpointOfBaselineCharOnThisLine(iCharNoTemp); //Middle Y of the line

			if(iYForSepCharNo<iYMiddleLineCharNo) {
				if(point.y>=iYForSepCharNo) setCaretNVariablesToZeroLikeRegChar();
				else setCaretNVariablesForThisCharIndex(iCh-1);
			}
			else if(iYMiddleLineCharNo<iYForSepCharNo) {
				if(point.y>=iYMiddleLineCharNo) setCaretNVariablesForThisCharIndex(iCh-1);
				else setCaretNVariablesToZeroLikeRegChar();
			}
			else {
				setCaretNVariablesForThisCharIndex(iCh-1);
			}
		}
		else {
			int iYForSepCharNo1=getVerticalYCoordinateOfCharWithIndex(iCharNo, "Real_Lower_Case_Midpoint");
			int iYForSepCharNo2=getVerticalYCoordinateOfCharWithIndex(iCharNo-1, "Real_Lower_Case_Midpoint");

			// The neighbouring characters sit at different heights. A click at or below the higher
			// midpoint (smaller y) puts the caret at iCharNo-1, and a click above it puts the
			// caret at iCharNo. Equal heights always give iCharNo.
			if(iYForSepCharNo1<iYForSepCharNo2) {
				if(point.y>=iYForSepCharNo1) setCaretNVariablesForThisCharIndex(iCharNo-1);
				else setCaretNVariablesForThisCharIndex(iCharNo);
			}
			else if(iYForSepCharNo2<iYForSepCharNo1) {
				if(point.y>=iYForSepCharNo2) setCaretNVariablesForThisCharIndex(iCharNo);
				else setCaretNVariablesForThisCharIndex(iCharNo-1);
			}
			else {
				setCaretNVariablesForThisCharIndex(iCharNo);
			}
		}
	}
	
	
	public int getSelectionStartIndex() {
		// A start index past the end means the selection ran backwards, so both getters return the
		// smaller and larger index. For example, start 7 and end 3 give 3 and 7.
		if(iSelEndIndex==-1) return -1;
		else if(iSelStartIndex>iSelEndIndex) return iSelEndIndex;
		else return iSelStartIndex;
	}

	public int getSelectionEndIndex() {
		if(iSelEndIndex==-1) return -1;
		else if(iSelStartIndex>iSelEndIndex) return iSelStartIndex;
		else return iSelEndIndex;
	}
}
