import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Panel holding text as parallel arrays: entries in sArray with their baseline and font data
 * alongside, plus a caret index nCaret. Entries may be ordinary characters or tags such as EXD,
 * SXD, PVS and PDS, which click mapping treats specially.
 */
public class MTextField extends JPanel implements  ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener
{
    /**
     * Insertion index: 0 is before the first entry and iCh is after the last.
     */
    private int nCaret = 0;

	/**
	 * Number of entries in use in sArray. Valid caret positions run from 0 to iCh inclusive.
	 */
	public int iCh = 0;
	/**
	 * Tags are matched with equals. The end-tag and flag passes read the entry beside z without a
	 * null check, so every slot below iCh is expected to hold a string.
	 */
	public String[] sArray = new String[iMaxArraySize];
	/**
	 * Parallel to sArray: element z supplies the baseline for the nearest-row choice in click
	 * mapping, so it must be filled for every index below iCh.
	 */
	public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[iMaxArraySize];

	/**
	 * Read for its size when testing the end-of-text margin, so it must be set before any click on
	 * a non-empty field.
	 */
	private Font font;

	/**
	 * Maps a click point to a caret index from 0 to iCh. The passes run in a fixed order, and each
	 * later pass runs only if no earlier one set the caret. First come end tags scanned from the
	 * right, then ordinary gaps and spaces, start and end flag fields, the nearest baseline, and
	 * finally the first midpoint right of the click. When allowedCaretValues is non-null and
	 * exists(), the row (y) tests are dropped and a result outside its range is undone.
	 * Synchronized so no other synchronized method of this object changes the caret or arrays
	 * mid-mapping.
	 */
	public synchronized void set_nCaret_forMouseClick(Point p, int iCaretWidth, AllowedCaretValues allowedCaretValues)
	{

		int z = 0;
		// The initial -1 is never read; the nearest-baseline pass resets it before use.
		int minIndex = -1;
		
		// Lower bound, in pixels, on the end-of-text margin tested below.
		int tolerance = 4;
		
		int caretLocIndicator = nCaret;   //caret before the click, restored if the new one lies outside the allowed range

		// Each pass sets this so the later passes are skipped. The last pass leaves it unset,
		// since nothing follows it except the range restore.
		boolean caretSet = false;
		
		// An empty field has a single caret position. It is set without the forbidden or range
		// checks.
		if(iCh  == 0)
		{
			nCaret = 0;
			return;
		}
		
		// A click more than max(font size / 4, 4) pixels right of the last character puts the
		// caret at the end, if that position is allowed. A size of 20 gives 5 pixels; a size of 12
		// gives 12 / 4 = 3, so the floor of 4 applies. Integer division truncates, so 18 gives 4
		// as well.
		if(p.x > getRHSOfCharAtThisIndex(Math.max(iCh - 1,0)) + Math.max((font.getSize() / 4),tolerance) && !(isThis_nCaret_AForbiddenLocation(iCh)))
		{				
			nCaret = iCh;
			return;
		}
		
//		End delimiters, scanning backwards from the last character
		
		for(z=iCh - 1;z>=0;z--)
		{
			// Each tag below is tried in four forms. The forms without an active range also
			// require the click to fall between the top and bottom of character z, so only the
			// clicked row matches; the forms with a range test x alone and are bounded only by the
			// restore at the end. The caret after z (z + 1) is tried first. Because z runs
			// downward, the rightmost qualifying tag wins.
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EXD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				// z + 2 <= iCh - 1 keeps at least one entry after the tag. With iCh = 10, z goes
				// no higher than 7, so the tag sits at 8 or below.
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EXD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EXD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				// Caret before z. This is reached when z is a place-holder space, which the
				// stricter test above rejects, or when the position after z is forbidden.
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EXD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("ETD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("ETD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("ETD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("ETD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EVD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EVD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EVD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EVD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("END"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("END"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("END"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("END"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EDD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EDD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
			{
				nCaret = z + 1;
				caretSet = true;
				break;
			}
			else
			if((allowedCaretValues == null || !(allowedCaretValues.exists()))
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EDD"))
				&& p.y >= getCPTopOfCharAtThisIndex(z)
				&& p.y < getBottomOfCharAtThisIndex(z)
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
			else
			if(allowedCaretValues != null && allowedCaretValues.exists()
				&& iCh - 1 >= 0
				&& z + 1 <= iCh - 1
				&& z + 2 <= iCh - 1
				&& !(isCharAtThisIndexADelimiterOrFlagExceptingOuterEndDelimiters(z))
				&& (sArray[z + 1].equals("EDD"))
				&& p.x > getMidpointOfCharAtThisIndex(iCh - 1)
				&& p.x > getMidpointOfCharAtThisIndex(z)
				&& !(isThis_nCaret_AForbiddenLocation(z)))
			{
				nCaret = z;
				caretSet = true;
				break;
			}
		}
		
//		Start of the field, between characters, place-holder spaces, PVS, PDS and the end of the text
		
		if(caretSet == false)
		{
			// This runs only if no end tag matched. Within one z the branches are tried top to
			// bottom, and z runs upward, so a position claimed at a lower index is never
			// revisited.
			for(z=0;z<=iCh - 1;z++)
			{	
				// Caret 0 for a click left of the first character's midpoint. The left bound is
				// the negated width of AnalyticMath.leftMarginJPanel, so clicks reaching into the
				// margin by up to that width still count.
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z == 0
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > -(AnalyticMath.leftMarginJPanel.getWidth())
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(0)))
				{
					nCaret = 0;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z == 0
					&& (p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(0)))	
				{		
					nCaret = 0;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z >= 0
					&& z + 1 <= iCh - 1
					&& p.y >= Math.min(getTopOfCharAtThisIndex(z), getTopOfCharAtThisIndex(z + 1))
					&& p.y < Math.max(getBottomOfCharAtThisIndex(z), getBottomOfCharAtThisIndex(z + 1))
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& p.x <= getMidpointOfCharAtThisIndex(z + 1)
					&& z + 1 <= iCh - 1
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					// A click between the midpoints of z and z + 1 puts the caret at z + 1. The
					// vertical test spans the higher top and the lower bottom of both characters,
					// so two neighbours on different rows still accept the click.
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z >= 0
					&& z + 1 <= iCh - 1
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& p.x <= getMidpointOfCharAtThisIndex(z + 1)
					&& z + 1 <= iCh - 1
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))		
				{		
					nCaret = z + 1;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists())) && 
					isCharAtThisIndexAPlaceHolderSpace(z) && !(isCharAtThisIndexAPVSOrPDS(z))
					&& (p.y >= getTopOfCharAtThisIndex(z) && p.y < getBottomOfCharAtThisIndex(z))
					&& (z - 3 >= 0 && p.x > getMidpointOfCharAtThisIndex(z - 3) || z - 3 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getRHSOfCharAtThisIndex(z + 1))
				{
					// A place-holder space at z that is not PVS or PDS gets a window from the
					// midpoint of z - 3, or from the left margin when z < 3, to the right edge of
					// z + 1. With z = 5 that is the midpoint of 2 to the right edge of 6. Parts of
					// this window are claimed first by the midpoint branch, at this z and at the
					// lower z already visited, whenever that caret position is allowed and the row
					// matches. No forbidden check is made for z here.
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& isCharAtThisIndexAPlaceHolderSpace(z) && !(isCharAtThisIndexAPVSOrPDS(z)) &&
					(z - 3 >= 0 && p.x > getMidpointOfCharAtThisIndex(z - 3) || z - 3 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& (p.x <= getRHSOfCharAtThisIndex(z + 1)))
				{		
					nCaret = z;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z <=iCh - 1
					&& sArray[z] != null
					&& (sArray[z].equals("PVS"))
					&& p.y >= getTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSMDWithPVSAtThisIndex(z) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithPVSAtThisIndex(z) - 1) || getIndexOfSMDWithPVSAtThisIndex(z) - 1 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& (p.x <= getRHSOfCharAtThisIndex(z + 1)))
				{
					// For PVS at z, the window starts at the midpoint of the character before the
					// index from getIndexOfSMDWithPVSAtThisIndex(z), or at the left margin when
					// that index is 0 or less. It ends at the right edge of z + 1. An index of 3
					// starts the window at the midpoint of 2. No forbidden check is made for z.
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z <=iCh - 1
					&& sArray[z] != null
					&& (sArray[z].equals("PVS")) &&
					(getIndexOfSMDWithPVSAtThisIndex(z) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithPVSAtThisIndex(z) - 1) || getIndexOfSMDWithPVSAtThisIndex(z) - 1 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& (p.x <= getRHSOfCharAtThisIndex(z + 1)))
				{		
					nCaret = z;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z <=iCh - 1
					&& sArray[z] != null
					&& (sArray[z].equals("PDS"))
					&& p.y >= getTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSFDWithPDSAtThisIndex(z) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithPDSAtThisIndex(z) - 1) || getIndexOfSFDWithPDSAtThisIndex(z) - 1 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& (p.x <= getRHSOfCharAtThisIndex(z + 1)))
				{
					// Same window rule as PVS, with the start taken from
					// getIndexOfSFDWithPDSAtThisIndex.
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z <=iCh - 1
					&& sArray[z] != null
					&& (sArray[z].equals("PDS")) &&
					(getIndexOfSFDWithPDSAtThisIndex(z) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithPDSAtThisIndex(z) - 1) || getIndexOfSFDWithPDSAtThisIndex(z) - 1 < 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& (p.x <= getRHSOfCharAtThisIndex(z + 1)))
				{		
					nCaret = z;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z == iCh - 1
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(iCh)))
				{
					// A click on the right half of the last character puts the caret at the end.
					// The early return above only covers clicks beyond the margin past its right
					// edge.
					nCaret = iCh;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z == iCh - 1
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(iCh)))
				{
					nCaret = iCh;
					caretSet = true;
					break;
				}
			}
		}
		
//		Start and end delimiter flag fields
		
		if(caretSet == false)
		{
			// This runs only if the first two passes found nothing. A start flag (SXD, SRD, STD,
			// SVD, SND, SDD) at z - 1 puts the caret at z for a click from the midpoint of the
			// character before the paired index up to the midpoint of z. When the paired index is
			// 0, the window starts at the left margin instead. Example: SXD at 4 paired with 2
			// gives a window from the midpoint of 1 to the midpoint of 5, and the caret goes to 5.
			// z - 2 >= 0 means z starts at 2.
			for(z=0;z<=iCh - 1;z++)
			{
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SXD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSEDWithSXDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSEDWithSXDAtThisIndex(z - 1) - 1) || getIndexOfSEDWithSXDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))				
				{
					
//					The combination of these query conditions finds the insert caret position within the SXD flag field
					
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SXD"))
					&& (getIndexOfSEDWithSXDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSEDWithSXDAtThisIndex(z - 1) - 1) || getIndexOfSEDWithSXDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))	
				{		
					nCaret = z;
					caretSet = true;
					break;				
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SRD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSSDWithSRDAtThisIndex(z - 1) >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSSDWithSRDAtThisIndex(z - 1)) || getIndexOfSSDWithSRDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					// SRD differs: its window starts at the midpoint of the index from
					// getIndexOfSSDWithSRDAtThisIndex itself, not the character before it.
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SRD"))
					&& (getIndexOfSSDWithSRDAtThisIndex(z - 1) >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSSDWithSRDAtThisIndex(z - 1)) || getIndexOfSSDWithSRDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("STD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSMDWithSTDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSTDAtThisIndex(z - 1) - 1) || getIndexOfSMDWithSTDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("STD"))
					&& (getIndexOfSMDWithSTDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSTDAtThisIndex(z - 1) - 1) || getIndexOfSMDWithSTDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SVD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSMDWithSVDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(z - 1) - 1) || getIndexOfSMDWithSVDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SVD"))
					&& (getIndexOfSMDWithSVDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(z - 1) - 1) || getIndexOfSMDWithSVDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SND"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSFDWithSNDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSNDAtThisIndex(z - 1) - 1) || getIndexOfSFDWithSNDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SND"))
					&& (getIndexOfSFDWithSNDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSNDAtThisIndex(z - 1) - 1) || getIndexOfSFDWithSNDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SDD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& (getIndexOfSFDWithSDDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSDDAtThisIndex(z - 1) - 1) || getIndexOfSFDWithSDDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z - 1 >=0
					&& z - 2 >=0
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterStartDelimiters(z)))
					&& z - 1 >=0
					&& (sArray[z - 1].equals("SDD"))
					&& (getIndexOfSFDWithSDDAtThisIndex(z - 1) - 1 >= 0 && p.x > getMidpointOfCharAtThisIndex(getIndexOfSFDWithSDDAtThisIndex(z - 1) - 1) || getIndexOfSFDWithSDDAtThisIndex(z - 1) == 0 && p.x > -(AnalyticMath.leftMarginJPanel.getWidth()))
					&& p.x <= getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EXD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfEEDWithEXDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(z + 1) + 1) || getIndexOfEEDWithEXDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					// An end flag at z + 1 puts the caret at z + 1 for a click from the midpoint
					// of z up to the midpoint of the character after the paired index. When the
					// paired entry is the last one, the window ends at its right edge. Example:
					// EXD at 6 paired with 8 and iCh = 12 gives a window from the midpoint of 5 to
					// the midpoint of 9, and the caret goes to 6.
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EXD"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfEEDWithEXDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(z + 1) + 1) || getIndexOfEEDWithEXDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEEDWithEXDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("ERD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfESDWithERDAtThisIndex(z + 1) <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(z + 1)) || getIndexOfESDWithERDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					// ERD differs: its window ends at the midpoint of the index from
					// getIndexOfESDWithERDAtThisIndex itself, not the one after it.
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("ERD"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfESDWithERDAtThisIndex(z + 1) <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(z + 1)) || getIndexOfESDWithERDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfESDWithERDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("ETD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfEMDWithETDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(z + 1) + 1) || getIndexOfEMDWithETDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("ETD"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfEMDWithETDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(z + 1) + 1) || getIndexOfEMDWithETDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithETDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EVD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfEMDWithEVDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(z + 1) + 1) || getIndexOfEMDWithEVDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EVD"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfEMDWithEVDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(z + 1) + 1) || getIndexOfEMDWithEVDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEMDWithEVDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("END"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfEFDWithENDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(z + 1) + 1) || getIndexOfEFDWithENDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("END"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfEFDWithENDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(z + 1) + 1) || getIndexOfEFDWithENDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithENDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EDD"))
					&& p.y >= getCPTopOfCharAtThisIndex(z)
					&& p.y < getBottomOfCharAtThisIndex(z)
					&& p.x > getMidpointOfCharAtThisIndex(z)
					&& (getIndexOfEFDWithEDDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(z + 1) + 1) || getIndexOfEFDWithEDDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& iCh - 1 >= 0
					&& z + 1 <= iCh - 1
					&& z + 2 <= iCh - 1
					&& (!(isCharAtThisIndexADelimiterOrPlaceHolderSpaceOrFlagExceptingOuterEndDelimiters(z)))
					&& (sArray[z + 1].equals("EDD"))
					&& (p.x > getMidpointOfCharAtThisIndex(z))
					&& (getIndexOfEFDWithEDDAtThisIndex(z + 1) + 1 <= iCh - 1 && p.x <= getMidpointOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(z + 1) + 1) || getIndexOfEFDWithEDDAtThisIndex(z + 1) == iCh - 1 && p.x <= getRHSOfCharAtThisIndex(getIndexOfEFDWithEDDAtThisIndex(z + 1)))
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					nCaret = z + 1;
					caretSet = true;
					break;
				}
			}
		}
					
			//this forces the caret to either before or after the character if the user clicks within the location of the character space in the rendered text field  
		
		if(caretSet == false)
		{
			// From here minIndex holds the smallest vertical distance seen so far between the
			// click and a baseline, not an index.
			minIndex = Integer.MAX_VALUE;
			for(z=0;z <=iCh-1;z++)
			{						
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& p.x >= getMidpointOfCharAtThisIndex(z)
					&& z + 1 <=iCh-1
					&& p.x < getMidpointOfCharAtThisIndex(z + 1)
					&& Math.abs(p.y - bfaArrayBaselineAndFontAttributes[z].iBaseline) < minIndex
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{
					// There is no break, so every midpoint gap is checked and the one whose
					// character z has the nearest baseline wins. Strict < keeps the lower index on
					// a tie. Example: a click at y = 50 with baselines 40 and 58 gives distances
					// 10 and 8, so the second gap wins.
					minIndex = Math.abs(p.y - bfaArrayBaselineAndFontAttributes[z].iBaseline);
					nCaret = z + 1;
					caretSet = true;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& p.x >= getMidpointOfCharAtThisIndex(z)
					&& z + 1 <=iCh-1
					&& p.x < getMidpointOfCharAtThisIndex(z + 1)
					&& !(isThis_nCaret_AForbiddenLocation(z + 1)))
				{	
					// With a range active the distance is stored but never compared, so the last
					// matching gap wins.
					minIndex = Math.abs(p.y - bfaArrayBaselineAndFontAttributes[z].iBaseline);
					nCaret = z + 1;
					caretSet = true;
				}
			}					
		}
		if(caretSet == false)
		{
			// Last resort: the caret goes before the first allowed character whose midpoint lies
			// right of the click. If none qualifies, nCaret keeps its value from before the click.
			for(z=0;z <= iCh-1;z++)
			{						
				if((allowedCaretValues == null || !(allowedCaretValues.exists()))
					&& z <= iCh-1
					&& p.x < getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{
					nCaret = z;
					break;
				}
				else
				if(allowedCaretValues != null && allowedCaretValues.exists()
					&& z <= iCh-1
					&& p.x < getMidpointOfCharAtThisIndex(z)
					&& !(isThis_nCaret_AForbiddenLocation(z)))
				{	
					nCaret = z;
					break;
				}
			}					
		}		
		// Only when a range is active: a caret outside startIndex to endIndex, both ends
		// inclusive, is replaced by the caret held before the click. The two early returns above
		// never reach this check, so an empty field or a far-right click can leave the caret
		// outside the range.
		if(allowedCaretValues != null && allowedCaretValues.exists() && (nCaret < allowedCaretValues.startIndex || nCaret > allowedCaretValues.endIndex))
			nCaret = caretLocIndicator;
	}
}
