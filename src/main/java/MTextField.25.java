import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class MTextField extends JPanel
implements ActionListener, Runnable
,MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener
{

    private int      nTotalButtonCount = 0;

    private String   nsLastNetTotalButtonPress, nsOldLastNetTotalButtonPress, nsTotalButtonPath;

    private String   nsPath = "Bas";

    private BaselineAndFontAttributes nBaselineAndFontAttributes = null;

    private String   nsLastNetPathAlteringButtonPress = "Off";

    private Font font, font_Greek_Plain, font_Greek_Bold;

    // _PN_ ***** About 'public void update_nsPath(...)'.
    // * Appends the last net path-altering press to <nsPath>, or, for an "Off" press,
    // * removes sub-paths from the right of <nsPath> up to and including the matching one.

    public synchronized void update_nsPath(String sType) {
        if (!sType.equals("NotActingUponASelectionOnScreen") && !sType.equals("ActingUponASelectionOnScreen"))
            System.out.println("Incorrect Parameter To 'void update_nsPath(String s...)'");
        // * Else, do nothing;
        int nLastColonIndex        = nsLastNetPathAlteringButtonPress.lastIndexOf(':');
        // The press must hold a ':' or substring throws; everything before the last colon is kept,
        // e.g. "Ba2-Bas:3" gives "Ba2-Bas".
        String netPress            = nsLastNetPathAlteringButtonPress.substring(0,nLastColonIndex);
        if (!netPress.startsWith("Off"))
            nsPath += "," + netPress;
        else if (netPress.startsWith("Off")) {
            // Takes the text after the last '-', e.g. "Ba2-Bas" gives "Bas"; with no '-' it is the
            // whole press.
            String subPath         = netPress.substring(netPress.lastIndexOf('-')+1);
            if (!nsPath.equals("Bas")) {
                boolean boolNoMoreMatches = true;
                // Removes sub-paths from the right until the one that matched has itself been
                // removed.
                do {
                    if (doesThisPathEndWithThisSubPath(nsPath,subPath))
                        boolNoMoreMatches = false;
                    // * Else, do nothing;
                    // * Look at next <subPath> in <nsPath>, that is, 1 step to the left in <nsPath>.
                    nsPath = removeLastSubPathOfThisPath(nsPath);
                } while (boolNoMoreMatches==true);
            }
            // * Else, do nothing;
            // * ...for case when, say, 'netPress' is "Ba2-Bas" and <nsPath> is "Bas";
            subPath                = null;
        }
        netPress                   = null;
    }

    public int getNumberOfNonNullEntriesInThisObjectArray(Object[] array) {
        int nEntries = 0;
        // A null array throws here, and an empty array gives 0.
        for (int i=0; i<array.length; i++)
            if (array[i] != null)
                nEntries++;
        return nEntries;
    }


    private String removeAllBrkDefnsFromThisPath(String sPathPassedIn) {
        // "Bas" is returned as it is; other paths lose every "Brk" cell.
        if (sPathPassedIn.equals("Bas")) return "Bas";
        else {
            String[] sCellArray = createStringArrayFromThisCommaDelimitedString(sPathPassedIn);
            // * Count number of cells that are NOT "Brk" cells;
            int nNonBrkCellCount = 0;
            for (int i=0; i<sCellArray.length; i++) {
                if (!sCellArray[i].equals("Brk"))
                    nNonBrkCellCount++;
            }
            // The first pass sizes the array exactly, so the second pass fills every slot.
            String[] sNewCellArray = new String[nNonBrkCellCount];
            int k=0;
            for (int i=0; i<sCellArray.length; i++) {
                if (!sCellArray[i].equals("Brk"))
                    sNewCellArray[k++] = sCellArray[i];
            }
            String sNewPath = createCommaDelimitedPathStringFromThisArrayOfSubPaths(sNewCellArray);
            sNewCellArray = null;
            sCellArray = null;
            return sNewPath;
        }
    }


    /**
     * Paths count as equal when they match after all "Brk" cells are removed.
     */
    private boolean areThesePathsEqual(String sPath1, String sPath2) {
        if (removeAllBrkDefnsFromThisPath(sPath1).equals(removeAllBrkDefnsFromThisPath(sPath2)))
            return true;
        else
            return false;
    }


    public synchronized void update_nBaselineAndFontAttributes(int nMarkIndex, String sCaretBaselineAndFontAttributesAugment, String sCurrentPath, int nCaretPosition) {
        // getGraphics returns null while the panel is not displayable, and the dispose call below
        // would then throw, so call this only once the panel is shown.
        Graphics g = getGraphics();
        // Always passes 'a' as the character, so the result takes the Latin font and never a Greek
        // one.
        nBaselineAndFontAttributes = getBaselineAndFontAttributes(nMarkIndex, "Caret", 'a', sCaretBaselineAndFontAttributesAugment, sCurrentPath, nCaretPosition, g);
        g.dispose();
    }

    private static MTextField thisMTextField;

    // _PN_ ***** About 'public void update_nsTotalButtonPath()'.
    // * Acts only when <nsLastNetTotalButtonPress> differs from <nsOldLastNetTotalButtonPress>,
    // * and then sets <nsOldLastNetTotalButtonPress> to <nsLastNetTotalButtonPress>.

    public synchronized void update_nsTotalButtonPath() {
        // Both strings must be set before this is called; a null <nsLastNetTotalButtonPress>
        // throws here.
        if (!nsLastNetTotalButtonPress.equals(nsOldLastNetTotalButtonPress)) {
            int nLastColonIndex   = nsLastNetTotalButtonPress.lastIndexOf(':');
            String netPress       = nsLastNetTotalButtonPress.substring(0,nLastColonIndex);
            // A "Bas" press resets the count and the path, and line 141 then leaves both press
            // fields at "Off".
            if (!netPress.equals("Bas")) {
                // The first press replaces "Bas", and later ones are appended, e.g. "Exp" then
                // "Num" gives "Exp,Num".
                if (!netPress.equals("Off"))
                    if (nsTotalButtonPath.equals("Bas"))
                        nsTotalButtonPath = netPress;
                    else
                        nsTotalButtonPath += "," + netPress;
                // * Else, do nothing;
                else if (netPress.equals("Off"))
                    if (!nsTotalButtonPath.equals("Bas")) {
                        // "Off" drops only the last component, and a path of one component goes
                        // back to "Bas".
                        int nCommaIndex = nsTotalButtonPath.lastIndexOf(',');
                        if (nCommaIndex == -1)
                            nsTotalButtonPath = "Bas";
                        else
                            nsTotalButtonPath = nsTotalButtonPath.substring(0,nCommaIndex);
                    }
                    // * Else, do nothing;
            }
            else {
                nsLastNetTotalButtonPress = nsOldLastNetTotalButtonPress = "Off";
                nTotalButtonCount = 0;
                nsTotalButtonPath = "Bas";
            }
            netPress          = null;
            // This marks the press as handled, so calling again with the same press does nothing.
            nsOldLastNetTotalButtonPress = nsLastNetTotalButtonPress;
        }
        // * Else, do nothing;
    }

    public synchronized BaselineAndFontAttributes getBaselineAndFontAttributes(int nCaretPosition, String sFunction, char toInsert, String sVBo, String sCommaDelimitedPath, int nCampMarkIndex, Graphics g) {
        int nLineThatCharacterIsOn = getLineThatCharacterIsOn(nCaretPosition);
        StringTokenizer stFactor1IndexTokenizer = new StringTokenizer(sCommaDelimitedPath,",");
        String[] sPathComponent;
        // StringTokenizer skips empty tokens, so "Bas,,Exp" gives two components, and the array is
        // sized by this count.
        int nPathComponentCount = stFactor1IndexTokenizer.countTokens();
        stFactor1IndexTokenizer    = null;
        sPathComponent   = new String[nPathComponentCount];
        int k=0;
        // * Here, 'sCommaDelimitedPath' is SOURCE and 'sPathComponent' is DESTINATION.
        stFactor1IndexTokenizer    = new StringTokenizer(sCommaDelimitedPath,",");
        while (stFactor1IndexTokenizer.hasMoreTokens())
            sPathComponent[k++] = stFactor1IndexTokenizer.nextToken();
        stFactor1IndexTokenizer    = null;
        // * For this <sPathComponent>, get the Baseline and Font attributes.
        BaselineAndFontAttributes zBaselineAndFontAttributes = getZBaselineAndFontAttributesForThisLine(nLineThatCharacterIsOn, g);
        // Components are applied from left to right, each on the result of the one before, so
        // their order changes the result. "Bas" and names not listed here leave the result
        // unchanged.
        for (k=0; k<sPathComponent.length; k++)
            if (!sPathComponent[k].equals("Bas")) {
                if (sPathComponent[k].equals("Exp"))
                    zBaselineAndFontAttributes = getRelativeBaselineAndFontAttributesForExp(zBaselineAndFontAttributes,nCaretPosition,g);
                else if (sPathComponent[k].equals("Num"))
                    zBaselineAndFontAttributes = getInitialRelativeBaselineAndFontAttributesForNum(zBaselineAndFontAttributes,nCaretPosition,g);
                else if (sPathComponent[k].equals("Den"))
                    zBaselineAndFontAttributes = getInitialRelativeBaselineAndFontAttributesForDen(zBaselineAndFontAttributes,nCaretPosition,g);
                else if (sPathComponent[k].equals("Sub") || sPathComponent[k].equals("Cov"))
                    zBaselineAndFontAttributes = getRelativeBaselineAndFontAttributesForSubAndCov(zBaselineAndFontAttributes,g);
                else if (sPathComponent[k].equals("Sup") || sPathComponent[k].equals("Con"))
                    zBaselineAndFontAttributes = getRelativeBaselineAndFontAttributesForSupAndCon(zBaselineAndFontAttributes,g);
            }
            // * Else, for 'sPathComponent[k]' string equal to "Bas",
            // * 'zBaselineAndFontAttributes' remains unchanged.
        if (sFunction.equals("UpdateCharacterPositioningArrays"))
            adjustNumeratorCharactersUpwardIfNecessary(nCaretPosition,g);
        if (sFunction.equals("UpdateCharacterPositioningArrays"))
            adjustDenominatorCharactersDownwardIfNecessary(nCaretPosition,g);
        sPathComponent = null;
        // * Set the font here;

        int nStyle;
        boolean boolIsVBoPresent = false;
        // "VBo" anywhere in the list makes the font bold.
        if (doesThisCommaDelimitedStringContain(sVBo, "VBo"))
            boolIsVBoPresent = true;
        // Covers Greek small alpha to omega, capital Alpha to Omega, the phi symbol and the Latin
        // h with stroke.
        if (toInsert >= '\u03b1' && toInsert <= '\u03c9'
                || toInsert >= '\u0391' && toInsert <= '\u03a9'
                || toInsert == '\u03d5'
                || toInsert == '\u0127')
            zBaselineAndFontAttributes.fFont = boolIsVBoPresent ? font_Greek_Bold.deriveFont((float)zBaselineAndFontAttributes.fFont.getSize()) :
                font_Greek_Plain.deriveFont((float)zBaselineAndFontAttributes.fFont.getSize());
        else {
            nStyle = boolIsVBoPresent ? Font.BOLD : Font.PLAIN;
            zBaselineAndFontAttributes.fFont = font.deriveFont(nStyle, (float)zBaselineAndFontAttributes.fFont.getSize());
        }

        return zBaselineAndFontAttributes;
    }  /* getBaselineAndFontAttributes */

}
