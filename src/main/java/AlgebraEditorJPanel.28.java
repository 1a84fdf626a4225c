/*
 * Lays out a row of editor elements horizontally by filling iArrayAccumulatedWidth with a running
 * right-edge x for each index. The x depends on the element's tag in sArray, its path in
 * sArrayPath, its char in chArray and the per-index font in bfaArrayBaselineAndFontAttributes.
 * updateCharacterPositioningArrays first rebuilds those fonts and baselines, then walks the
 * elements left to right so each position builds on the one before it. A second pass shifts the
 * SND..END and SDD..EDD runs so they are centred on each other. Once the arrays are final it
 * queues scrolling, status bar, keypad and colour updates on the Swing event thread.
 * adjustNumeratorCharactersUpwardIfNecessary works on the same arrays and raises the baselines of
 * an SND..END run so it clears a division line.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

/**
 * The panel is its own printer and its own action, mouse, mouse-motion, popup-menu and key
 * listener; the fields below hold the layout state those handlers share.
 */
public class AlgebraEditorJPanel extends JPanel
           implements Printable
                         , ActionListener
                         , MouseMotionListener,
MouseListener, PopupMenuListener, KeyListener {

    /**
     * Count of elements in use: only indexes 0..iCh-1 of the parallel arrays are laid out, and the
     * rest up to iMaxArraySize are spare capacity.
     */
    public int iCh = 0;
    /**
     * chArray, sArray and sArrayPath are parallel by index: the drawn char, its tag string, and
     * the path whose suffix (Sub, Sup, Num, Den, Cov, Con, Bas, Exp, Sqr) selects the width rule
     * for plain characters.
     */
    public char[] chArray = new char[AlgebraEditorJPanel.iMaxArraySize];
    public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];
    public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize];
    /**
     * Right-edge x of each element, measured from the start of its line; normally the previous
     * entry plus this element's width, and -1 after the reset until a rule assigns it.
     */
    public int[] iArrayAccumulatedWidth = new int[AlgebraEditorJPanel.iMaxArraySize];
    /**
     * Font and baseline per index, rebuilt at the start of each layout pass; every width rule
     * reads fFont from here, so this array must be filled before widths are computed.
     */
    public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[AlgebraEditorJPanel.iMaxArraySize];
    /**
     * The font restored onto the Graphics after each measurement, so later steps that do not set a
     * font measure in it.
     */
    private Font font;
    /**
     * Scratch holder for the font of the element currently being measured.
     */
    private Font fontOfChar;

    /**
     * Synchronized so that two callers cannot interleave their rewrites of the shared arrays.
     */
    synchronized public void updateCharacterPositioningArrays(){

        int iCharLeftPadding = 1;
        // getGraphics hands back a new context, which the dispose call at the end releases; every
        // charWidth measurement below goes through it.
        Graphics g = getGraphics();

        // All entries are cleared, not just the first iCh, so entries from a previously longer
        // content do not linger past the end.
        for (int i=0; i< bfaArrayBaselineAndFontAttributes.length; i++) {
            bfaArrayBaselineAndFontAttributes[i] = null;
        }
        for (int i=0; i<=iCh-1; i++) {
            // Fonts and baselines are computed for every element before any width, because the
            // width pass reads bfaArrayBaselineAndFontAttributes[i].fFont.
            bfaArrayBaselineAndFontAttributes[i] = getBaselineAndFontAttributes(i,"UpdateCharacterPositioningArrays",chArray[i],sArray[i],sArrayPath[i], 0,g);
        }
        // The bracket adjustment runs before widths, so brackets are measured in whatever font it
        // leaves them with.
        adjust_bfaArrayBaselineAndFontAttributes_ForBrackets();
        //reset the accumulated widths of all chars to -1
        for(int i=0; i<iArrayAccumulatedWidth.length; i++) {
            iArrayAccumulatedWidth[i] = -1;
        }

        for (int i=0; i<iCh; i++) {
            //sync iCharLeftPadding to the present char
            if (isIndexThatOfACRtOrCRbOrLWpOrLWb(i)) {
                iCharLeftPadding ++;
            }

            // An index that isIndexThatOfACRtOrCRbOrLWpOrLWb accepts gets 0, so the element after
            // it accumulates from the left edge again.
            if (isIndexThatOfACRtOrCRbOrLWpOrLWb(i)) {
                iArrayAccumulatedWidth[i] = 0;

            } else if (i <= iCh-1 && (sArray[i].equals("SED") || sArray[i].equals("EED"))) {
                // At index 0 there is no predecessor to add to, so the one-pixel marker width
                // stands alone as 1.
                if (i-1>=0) {
                    iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + 1;
                } else {
                    iArrayAccumulatedWidth[i] = 1;
                }

            } else if (i <= iCh-1 && (sArray[i].equals("SXD") || sArray[i].equals("EXD"))) {
                iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + 1;

            } else if (i <= iCh-1 && (sArray[i].equals("SFD") || sArray[i].equals("EFD"))) {
                if (sArray[i].equals("EFD")) {
                    // The EFD's right edge is not taken from the previous element: it is the left
                    // x the helper computes for it, plus the EFD width in its own font.
                    int iLHX = getXPositionForLHSOfEFDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(i);
                    iArrayAccumulatedWidth[i] = iLHX + getWidthOfEFDInThisFont(bfaArrayBaselineAndFontAttributes[i].fFont);
                } else {
                    // SFD reserves the EFD width; after a break index or at the start of the list
                    // it starts from 0 rather than from the break's value.
                    int iWo = getWidthOfEFDInThisFont(bfaArrayBaselineAndFontAttributes[i].fFont);
                    if ((i-1 >=0) && !isIndexThatOfACRtOrCRbOrLWpOrLWb(i-1)) {
                        iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + iWo;
                    } else {
                        iArrayAccumulatedWidth[i] = iWo;
                    }
                }

            } else if (i <= iCh -1 && sArray[i] != null && sArray[i].equals("SDD")) {
                // SDD copies the right edge of its SND, so the denominator starts at the same x as
                // the numerator.
                int iTheINDexOfTheSNDAssociatedWithThisSDD = getIndexOfSNDWithSDDAtThisIndex(i);
                iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[iTheINDexOfTheSNDAssociatedWithThisSDD];

            } else if (i <= iCh-1 && (sArray[i].equals("PNS") || sArray[i].equals("PDS"))) {
                fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                // The font is set only for the measurement and then restored, because g is reused
                // for every index.
                g.setFont(fontOfChar);
                iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + g.getFontMetrics().charWidth(' ');
                g.setFont(font);

            } else if (i <= iCh-1 && sArray[i] != null && sArray[i].equals("EDD")) {
                int iTheINDexOfTheENDAssociatedWithThisEDD = getIndexOfENDWithEDDAtThisIndex(i);
                // EDD ends at whichever is further right, its END or the last denominator element
                // plus one: END at 150 and the denominator ending at 130 gives 150, while a
                // denominator ending at 170 gives 171.
                iArrayAccumulatedWidth[i] = Math.max(iArrayAccumulatedWidth[iTheINDexOfTheENDAssociatedWithThisEDD]
                                            , iArrayAccumulatedWidth[i-1] + 1);

            } else if (i <= iCh-1 && (sArray[i].equals("SND") || sArray[i].equals("END"))) {
                // SND and END are one-pixel markers added to the running x.
                iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + 1;

            } else if (i <= iCh-1 && (sArray[i].equals("SRD") || sArray[i].equals("ERD"))) {
                if (i-1>=0) {
                    iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + 1;
                } else {
                    iArrayAccumulatedWidth[i] = 1;
                }

            }  else if (i <= iCh-1 && sArray[i] != null && sArray[i].equals("ESD")) {
                fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                g.setFont(fontOfChar);
                // ESD adds a width that getWidthOfESDInThisFont computes for this element's font.
                iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + (getWidthOfESDInThisFont(fontOfChar));
                g.setFont(font);

            } else if (i <= iCh-1 && sArray[i] != null &&
             (sArray[i].equals("SMD") || sArray[i].equals("STD") || sArray[i].equals("TUF") ||
              sArray[i].equals("PTS") || sArray[i].equals("ETD") || sArray[i].equals("SVD") ||
              sArray[i].equals("VUF") || sArray[i].equals("PVS") || sArray[i].equals("EVD") ||
              sArray[i].equals("EMD"))) {
                // Tags in this group either take one pixel (SMD, STD, ETD), copy a partner (SVD),
                // add a space (PTS, PVS), or are placed from a computed left x (EMD, EVD).
                if (sArray[i].equals("SMD")) {
                    if (i-1>=0) {
                        iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + 1;
                    } else {
                        iArrayAccumulatedWidth[i] = 1;
                    }
                } else if (sArray[i].equals("SVD")) {
                    int iTheINDexOfTheSTDAssociatedWithThisSVD = getIndexOfSTDWithSVDAtThisIndex(i);
                    // SVD copies the right edge of its STD, so this run starts at the same x as
                    // the STD run.
                    iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[iTheINDexOfTheSTDAssociatedWithThisSVD];

                } else if (sArray[i].equals("PTS") || sArray[i].equals("PVS")) {
                    fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                    g.setFont(fontOfChar);
                    iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + g.getFontMetrics().charWidth(' ');
                    g.setFont(font);

                } else if (sArray[i].equals("EMD")) {
                    // Like EFD, the EMD right edge comes from the helper's left x plus the EMD
                    // width in its font.
                    int iLHX = getXPositionForLHSOfEMDAtThisIndexCallOnlyFromMethod_updateCharacterPositioningArrays(i);
                    g.setFont(bfaArrayBaselineAndFontAttributes[i].fFont);
                    iArrayAccumulatedWidth[i] = iLHX + getWidthOfEMDInThisFont(bfaArrayBaselineAndFontAttributes[i].fFont);

                } else if (sArray[i].equals("EVD")) {
                    // The mixed-tensor test is made at i+1, and only then is EVD pushed out to its
                    // ETD's right edge; otherwise it is a one-pixel marker.
                    if (isTensorWithThisEMDAMixedTensor(i+1)) {
                        int iTheINDexOfTheETDAssociatedWithThisEVD = getIndexOfETDWithEVDAtThisIndex(i);
                        iArrayAccumulatedWidth[i] = Math.max(iArrayAccumulatedWidth[iTheINDexOfTheETDAssociatedWithThisEVD],
                                                                iArrayAccumulatedWidth[i-1] + 1);
                    } else {
                        iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + 1;
                    }

                } else if (sArray[i].equals("STD") || sArray[i].equals("ETD")) {
                    if (i-1>=0) {
                        iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + 1;
                    } else {
                        iArrayAccumulatedWidth[i] = 1;
                    }
                } else {
                    // TUF and VUF add no width and repeat the previous x.
                    iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1];
                }

            } else {
                // Plain characters are placed by path suffix, and the first matching rule wins; a
                // character that matches no rule keeps the -1 from the reset.
                if (doesThisPathEndWithThisSubPath(sArrayPath[i],"Sub") ||
                        doesThisPathEndWithThisSubPath(sArrayPath[i],"Sup")) {
                    fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                    g.setFont(fontOfChar);
                    // Sub and Sup characters add the glyph width plus the extra italic width that
                    // getExtraWidthForItalicChar measures with g already set to this character's
                    // font.
                    int extraSpaceForItalicChar = getExtraWidthForItalicChar(chArray[i], g);
                    if (i-1 >= 0) {
                        iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + g.getFontMetrics().charWidth(chArray[i]) + extraSpaceForItalicChar;
                    } else {
                        iArrayAccumulatedWidth[i] = g.getFontMetrics().charWidth(chArray[i]) + extraSpaceForItalicChar;
                    }
                    g.setFont(font);
                } else if ((doesThisPathEndWithThisSubPath(sArrayPath[i],"Num") ||
                    doesThisPathEndWithThisSubPath(sArrayPath[i],"Den")) &&
                    i <= iCh -1 &&
                    !(sArray[i].equals("SND") ||
                        sArray[i].equals("PNS") ||
                        sArray[i].equals("END") ||
                        sArray[i].equals("SDD") ||
                        sArray[i].equals("PDS") ||
                        sArray[i].equals("EDD"))) {
                    // A plain numerator or denominator character adds its glyph width to the
                    // running x.
                    fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                    g.setFont(fontOfChar);
                    iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + g.getFontMetrics().charWidth(chArray[i]);
                    g.setFont(font);
                } else if ((doesThisPathEndWithThisSubPath(sArrayPath[i],"Cov") ||
                    doesThisPathEndWithThisSubPath(sArrayPath[i],"Con")) &&
                    !(sArray[i].equals("STD") ||
                    sArray[i].equals("ETD") ||
                    sArray[i].equals("SVD") ||
                    sArray[i].equals("EVD"))) {
                    fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                    g.setFont(fontOfChar);
                    if (i-1>=0) {
                        iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + g.getFontMetrics().charWidth(chArray[i]);
                    } else {
                        iArrayAccumulatedWidth[i] = g.getFontMetrics().charWidth(chArray[i]);
                    }
                    g.setFont(font);
                } else if (doesThisPathEndWithThisSubPath(sArrayPath[i],"Bas")) {
                        fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                        g.setFont(fontOfChar);
                        if (i-1>=0) {
                            iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + g.getFontMetrics().charWidth(chArray[i]);
                        } else {
                            iArrayAccumulatedWidth[i] = g.getFontMetrics().charWidth(chArray[i]);
                        }
                        g.setFont(font);
                } else if (i <= iCh-1 && isThisCharABracket(chArray[i])) {
                        fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                        g.setFont(fontOfChar);
                        if (i-1>=0) {
                            iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + g.getFontMetrics().charWidth(chArray[i]);
                        } else {
                            iArrayAccumulatedWidth[i] = g.getFontMetrics().charWidth(chArray[i]);
                        }
                        g.setFont(font);
                } else if (doesThisPathEndWithThisSubPath(sArrayPath[i],"Exp")) {
                        fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                        g.setFont(fontOfChar);
                        if (i-1>=0) {
                            iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + g.getFontMetrics().charWidth(chArray[i]);
                        } else {
                            iArrayAccumulatedWidth[i] = g.getFontMetrics().charWidth(chArray[i]);
                        }
                        g.setFont(font);
                } else if (doesThisPathEndWithThisSubPath(sArrayPath[i],"Sqr")) {
                        fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                        g.setFont(fontOfChar);
                        if (i-1>=0) {
                            iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i-1] + g.getFontMetrics().charWidth(chArray[i]);
                        } else {
                            iArrayAccumulatedWidth[i] = g.getFontMetrics().charWidth(chArray[i]);
                        }
                        g.setFont(font);
                }
            }

            //if any are SPm, then add the width of a ' after them unless the next element is an SMD
            if (doesThisSArrayValueContain(sArray[i],"SPm")) {
                // The i+1 > iCh-1 test comes first so that sArray[i+1] is never read past the last
                // element.
                if (i+1> iCh -1 ||
                       (i+1 <= iCh-1 && !sArray[i+1].equals("SMD") )
                    ) {
                        fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                        g.setFont(fontOfChar);
                        iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g.getFontMetrics().charWidth('\'');
                        g.setFont(font);
                }
            }
            //if any are DPm, then add the width of a " after them unless the next element is an SMD
            if (doesThisSArrayValueContain(sArray[i],"DPm")) {
                if (i+1> iCh -1 ||
                       (i+1 <= iCh-1 && !sArray[i+1].equals("SMD") )
                    ) {
                        fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                        g.setFont(fontOfChar);
                        iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g.getFontMetrics().charWidth('"');
                        g.setFont(font);
                }
            }
            //if this is an EMD and the element before its SMD is an SPm, add the width of a ' after the EMD
            if (sArray[i].equals("EMD") &&
                        (getIndexOfSMDWithEMDAtThisIndex(i)-1 >= 0) &&
                        (sArray[getIndexOfSMDWithEMDAtThisIndex(i)-1] != null) &&
                        doesThisSArrayValueContain(sArray[getIndexOfSMDWithEMDAtThisIndex(i)-1],"SPm")) {
                            // Here the prime width deferred from the element before the SMD is
                            // added after the EMD, so the mark sits after the whole group.
                            fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                            g.setFont(fontOfChar);
                            iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g.getFontMetrics().charWidth('\'');
                            g.setFont(font);
            }
            //if this is an EMD and the element before its SMD is a DPm, add the width of a " after the EMD
            if (sArray[i].equals("EMD") &&
                        (getIndexOfSMDWithEMDAtThisIndex(i)-1 >= 0) &&
                        (sArray[getIndexOfSMDWithEMDAtThisIndex(i)-1] != null) &&
                        doesThisSArrayValueContain(sArray[getIndexOfSMDWithEMDAtThisIndex(i)-1],"DPm")) {
                            fontOfChar = bfaArrayBaselineAndFontAttributes[i].fFont;
                            g.setFont(fontOfChar);
                            iArrayAccumulatedWidth[i] = iArrayAccumulatedWidth[i] + g.getFontMetrics().charWidth('"');
                            g.setFont(font);
            }
        }//end for

        // Centring needs the full widths of both the SND..END and SDD..EDD runs, so it can only
        // run after the first pass has placed every element.
        if (1==1) {
            //we are going to adjust the last or first CHARACTER element of each nd or dd if necessary to properly center them
            //note the last character element being adjusted is an END or EDD
            // and the first character element being adjusted is an SND or SDD
            for (int i=0; i<iCh; i++) {
                if (i <= iCh-1 && sArray[i] != null && sArray[i].equals("SND")) {
                    int iSND = i;
                    int iTheINDexOfTheENDAssociatedWithThisSND = getIndexOfENDWithSNDAtThisIndex(i);
                    int iTheINDexOfTheSDDAssociatedWithThisSND = getIndexOfSDDWithSNDAtThisIndex(i);
                    int iTheINDexOfTheEDDAssociatedWithThisSND = getIndexOfEDDWithSNDAtThisIndex(i);

                    // Each width is measured from the opening marker's right edge to the last
                    // element before the closing marker.
                    int iNumWidth = iArrayAccumulatedWidth[iTheINDexOfTheENDAssociatedWithThisSND-1] - iArrayAccumulatedWidth[iSND];
                    int iDenWidth =  iArrayAccumulatedWidth[iTheINDexOfTheEDDAssociatedWithThisSND-1] -
                            iArrayAccumulatedWidth[iTheINDexOfTheSDDAssociatedWithThisSND];
                    int iWidthOfSND = getWidthOfCharacterAtThisIndex(iSND);
                    int iExtraSpace = 0;
                    int iWidthOfSDD = getWidthOfCharacterAtThisIndex(iTheINDexOfTheSDDAssociatedWithThisSND);
                    int iSDD_ExtraSpace = 0;
                    // Example with a wider denominator: the predecessor of the SND at 90, the SDD
                    // at 100, iDenWidth 40 and iNumWidth 20 give iE = max(100+20-10-90, 1) = 20,
                    // so the SND moves to 110. The numerator then spans 110..130, centred on 120
                    // like the denominator's 100..140.
                    if (iDenWidth > iNumWidth) {
                        int iE = Math.max(
                            iArrayAccumulatedWidth[iTheINDexOfTheSDDAssociatedWithThisSND] + iDenWidth/2 - iNumWidth/2 -
                                iArrayAccumulatedWidth[i-1]
                            , 1);
                        iArrayAccumulatedWidth[iSND] = iArrayAccumulatedWidth[i-1] + iE;
                        // The entries after the SND up to its END move right by the gap beyond the
                        // SND's own width, which keeps their spacing intact.
                        iExtraSpace = iE - iWidthOfSND;

                        //now adjust all subsequent character's horizontal positions to the right by iExtraSpace;
                        for (int k=iSND+1; k<=iTheINDexOfTheENDAssociatedWithThisSND; k++) {
                            iArrayAccumulatedWidth[k] = iArrayAccumulatedWidth[k] + iExtraSpace;
                        }
                    } else if (iNumWidth > iDenWidth) {
                        // Example with a wider numerator: the predecessor at 90, the SND at 91,
                        // iNumWidth 40 and iDenWidth 20 give iE = 91+20-10-90 = 11. The SDD
                        // becomes 101, and the denominator spans 101..121, centred on 111 like the
                        // numerator's 91..131.
                        int iE = Math.max(
                            iArrayAccumulatedWidth[iSND] + iNumWidth/2 - iDenWidth/2 -
                                iArrayAccumulatedWidth[i-1]
                            , 1);
                        iArrayAccumulatedWidth[iTheINDexOfTheSDDAssociatedWithThisSND] = iArrayAccumulatedWidth[i-1] + iE;
                        iSDD_ExtraSpace = iE - iWidthOfSDD;

                        //now adjust all subsequent character's horizontal positions to the right by iSDD_ExtraSpace;
                        for (int k=iTheINDexOfTheSDDAssociatedWithThisSND+1; k<iTheINDexOfTheEDDAssociatedWithThisSND; k++) {
                            iArrayAccumulatedWidth[k] = iArrayAccumulatedWidth[k] + iSDD_ExtraSpace;
                        }
                        // After the denominator elements are shifted, the EDD takes the END's x so
                        // that both runs end at the same right edge.
                        iArrayAccumulatedWidth[iTheINDexOfTheEDDAssociatedWithThisSND] = iArrayAccumulatedWidth[iTheINDexOfTheENDAssociatedWithThisSND];
                    }
                }
            }
        }

        // Releases the context obtained from getGraphics at the start; it must not be used after
        // this.
        g.dispose();

        // These follow-up updates are queued on the event thread and run in this order after the
        // method returns, so they read arrays that are already final.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    updateScrollingParameters("CharacterInsertionOrRemoval");
                }
            }
        );
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    setStatusBarRowColTextFieldsForPresentCaret();
                }
            }
        );
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    setStatusBarPathAndEmbellishmentInfoOfCaret();
                }
            }
        );
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    setKeyPadButtonOnStatesOfCaret();
                }
            }
        );
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    setColorFor_buttonFontColorChooser_ToReflectPresentCaret();
                }
            }
        );
    }//end updateCharacterPositioningArrays

    /**
     * Acts only when index holds an EFD. It finds that fraction's SFD, SND and END, and compares
     * the numerator's lowest bottom with the division line minus its spacing.
     */
    private void adjustNumeratorCharactersUpwardIfNecessary(int index, Graphics g) {
        if (sArray[index] != null && sArray[index].equals("EFD")) {
            //if all of the numerator characters for the fraction are lower than an imaginary horizontal line through the numerator, adjust them upwards by the minimum adjustment needed so
            // at least on of the characters is right at such an imaginary division line
            int iSFD = getIndexOfSFDWithEFDAtThisIndex(index);
            int iEFD = index;
            int iSND = getIndexOfSNDWithEFDAtThisIndex(index);
            int iEND = getIndexOfENDWithEFDAtThisIndex(index);
            int iLowestBottom = getBottomOfLowestCharInNumeratorOfFractionWithThisSFD(iSFD);
            int iYForDivisionLine = getYPositionOfDivisionLineWithSFDAtThisIndex(iSFD, g);
            int iSpace = getDivisionLineSpaceWithSFDAtThisIndex(iSFD, g);
            // A larger y is lower on screen, so a bottom greater than the threshold means the
            // numerator dips too close to the line.
            if (iLowestBottom > iYForDivisionLine - iSpace) {
                //the numerator needs upward adjustment
                int iAdjustment = iLowestBottom - (iYForDivisionLine - iSpace);
                for (int k=iSND; k <=iEND; k++) {
                    bfaArrayBaselineAndFontAttributes[k].iBaseline = bfaArrayBaselineAndFontAttributes[k].iBaseline - iAdjustment;
                }
            }
        }

    }//end adjustNumeratorCharactersUpwardIfNecessary
}
