/*
 * Edits an equation stored as parallel arrays: sArray holds element codes, iArrayAccumulatedWidth
 * holds right-hand x coordinates, and bfaArrayBaselineAndFontAttributes holds vertical metrics,
 * all indexed by the same character position. Only the first iCh slots are in use. setTensorOn
 * either builds a tensor at the caret as a fixed run of structural codes or, when the button is
 * turned off, removes or leaves an enclosing tensor. Its calls are chained with StartLink,
 * MiddleLink and EndLink tags between Undo and RedoAndNorm calls. The geometry and drawing helpers
 * read the width and metric arrays, so they give correct results only after those arrays have been
 * recomputed for the latest edit.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * All per-character arrays are allocated once with iMaxArraySize slots, and every index the
 * methods below read must be below that size and normally below iCh.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, 
        MouseListener, PopupMenuListener, KeyListener {
    /**
    *  nCaret is the index of the cursor. It is also where a character should be inserted.
    */
    private int nCaret = 0;
    /**
    *  iCh is the number of characters in sArray.
    */
    public int iCh = 0;
    /**
    *  sArray holds the element codes of the equation shown in the AlgebraEditorJPanel.
    */
    public String[] sArray = new String[iMaxArraySize];
    /**
    *  iArrayAccumulatedWidth[] holds, for each character, the accumulated pixel width up to and 
    *  including that character, i.e. the x coordinate of its right-hand side.
    */
    public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];
    /**
    *  bfaArrayBaselineAndFontAttributes[] holds the baseline, ascent, descent and height of each 
    *  character in sArray.
    */
    public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes 
            = new BaselineAndFontAttributes[iMaxArraySize];
    /**
    *  bSelectionOnScreen tells whether a selection is shown in the AlgebraEditorJPanel.
    */
    public boolean bSelectionOnScreen = false;
    /**
    *  nsArrayValue and nsPath are the current array value and path used for inserted characters.
    */
    private String nsArrayValue = "Nil";
    /**
     * setTensorOn builds the paths of a new tensor's rows from this value by appending "Con" or
     * "Cov", and the tensor's SMD and EMD keep this path unchanged.
     */
    private String nsPath = "Bas";
    /**
    *  nFontStyle is the current font style.
    */
    private int nFontStyle = 0;
    /**
    *  nsLastNetPathAlteringButtonPress records the kind and the count of the last path altering 
    *  button press, e.g. "Con:3".
    */
    private String nsLastNetPathAlteringButtonPress = "Off";
    /**
    *  nPAButtonCount is incremented every time a Path Altering Button is pressed.
    */
    private int nPAButtonCount = 0;

    /**
    *  The setTensorOn method, when the tensor button is turned on, inserts an empty mixed, 
    *  contravariant or covariant tensor at the caret, replacing any selection on screen. When the 
    *  button is turned off and the caret is inside the components of a tensor of that kind, an 
    *  empty tensor is removed; otherwise the caret is moved past the tensor's EMD. 
    *  nsPathOfThisTensorButton is not used.
    */
    public synchronized void setTensorOn(boolean bExpectingTensorByPressingAButtonInputFromJMenuGUI, 
            String nsPathOfThisTensorButton, String sRankRelationship) {
        String nsStarVectorPath;
        String nsEndVectorPath;
        if (bExpectingTensorByPressingAButtonInputFromJMenuGUI) {
            // The contravariant row codes (STD through ETD) get the "Con" path and the covariant
            // row codes (SVD through EVD) get the "Cov" path, while SMD and EMD use
            // nsTensorButtonPath.
            nsStarVectorPath = addThisButtonDefnToEndOfThisPath(nsPath, "Con");
            nsEndVectorPath = addThisButtonDefnToEndOfThisPath(nsPath, "Cov");
            String nsTensorButtonPath = nsPath;
            Color colorTensorButton = AnalyticMath.color_button1stMostRecentColor;
            // The two halves of this condition differ only in isSelectionOnScreen(), so the branch
            // runs for "Mixed" whether or not a selection exists. A selection is deleted further
            // down through bSelectionOnScreen.
            if ((!isSelectionOnScreen() && sRankRelationship.equals("Mixed"))
                    || (isSelectionOnScreen() && sRankRelationship.equals("Mixed"))) {
                if (nCaret - 1 >= 0 && isCharAtThisIndexAClosingBracket( nCaret - 1 ) ) {  // Step the caret back over a closing bracket.
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
                // The count is read before it is incremented, so the first path-altering press
                // records "Con:0" and the next one records "Con:1". The Mixed branch records the
                // "Con" kind, like the Contravariant branch.
                nsLastNetPathAlteringButtonPress = "Con:" + (nPAButtonCount++);
                // The path is updated first because the attribute update on the next line receives
                // the new nsPath for the character at the caret.
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);

                // The "Undo" call tagged "StartLink" records the state before any change, and the
                // "RedoAndNorm" call tagged "EndLink" records it after all inserts. Every step
                // between them is tagged "MiddleLink", which ties the whole tensor insertion into
                // one chain.
                setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
                updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");
                if ( bSelectionOnScreen ) {
                    // The selected text is removed without recomputing positions, because the
                    // recomputation is done once after all the inserts.
                    delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                }
                // The selection is collapsed to a single point at the caret so that the inserts
                // start there.
                setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
                // The first inserts pass true and the later ones pass false at offsets nCaret + 1
                // through nCaret + 5, so the codes land in order only if a true insert moves the
                // caret forward by one. With the caret at 5 the result is SMD(5) STD(6) PTS(7)
                // ETD(8) SVD(9) PVS(10) EVD(11) EMD(12), and the caret ends at 7, in front of the
                // PTS.
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,' ',
                        "SMD",nsTensorButtonPath,colorTensorButton,"MiddleLink",true);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'\n',
                        "STD",nsStarVectorPath,colorTensorButton,"MiddleLink",true);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,' ',
                        "PTS",nsStarVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 1,'\n',
                        "ETD",nsStarVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 2,'\n',
                        "SVD",nsEndVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 3,'\n',
                        "PVS",nsEndVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 4,'\n',
                        "EVD",nsEndVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 5,' ',
                        "EMD",nsTensorButtonPath,colorTensorButton,"MiddleLink",false);
                // The widths and metrics of every inserted code are computed once here, before the
                // caret variables that depend on them are set.
                updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
                setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");

                if ( isSelectionOnScreen() ) {
                    removeSelectionOnScreen();
                }
                repaint();
                // Any successful insertion marks the document as changed.
                setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
            } else if ((!isSelectionOnScreen() && sRankRelationship.equals("Contravariant"))
                    || (isSelectionOnScreen() && sRankRelationship.equals("Contravariant"))) {
                if (nCaret - 1 >= 0 && isCharAtThisIndexAClosingBracket( nCaret - 1 ) ) {  // Step the caret back over a closing bracket.
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
                nsLastNetPathAlteringButtonPress = "Con:" + (nPAButtonCount++);
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);

                setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
                updateCharacterPositioningArrays_Linkable("Undo","MiddleLink");
                if ( bSelectionOnScreen ) {
                    delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                }
                setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,nCaret,"MiddleLink");
                // This branch produces SMD STD PTS ETD SVD VUF EVD EMD with the caret in front of
                // the PTS. Unlike the Mixed layout, it uses VUF instead of PVS in the covariant
                // row.
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,' ',
                        "SMD",nsTensorButtonPath,colorTensorButton,"MiddleLink",true);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'\n',
                        "STD",nsStarVectorPath,colorTensorButton,"MiddleLink",true);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'\n',
                        "PTS",nsStarVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 1,'\n',
                        "ETD",nsStarVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 2,'\n',
                        "SVD",nsEndVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 3,'\n',
                        "VUF",nsEndVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 4,'\n',
                        "EVD",nsEndVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 5,' ',
                        "EMD",nsTensorButtonPath,colorTensorButton,"MiddleLink",false);
                updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
                setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");

                if ( isSelectionOnScreen() ) {
                    removeSelectionOnScreen();
                }
                repaint();
                setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
            } else if ((!isSelectionOnScreen() && sRankRelationship.equals("Covariant"))
                    || (isSelectionOnScreen() && sRankRelationship.equals("Covariant"))) {
                if (nCaret - 1 >= 0 && isCharAtThisIndexAClosingBracket(nCaret - 1)) {
                    // Step the caret back over a closing bracket.
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
                nsLastNetPathAlteringButtonPress = "Cov:" + (nPAButtonCount++);
                update_nsPath("NotActingUponASelectionOnScreen");
                update_nBaselineAndFontAttributes(nCaret, nsArrayValue, nsPath, nFontStyle);

                setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");
                if ( bSelectionOnScreen ) {
                    delete_WithNoUpdateOf_CharacterPositioningArrays("MiddleLink");
                }
                setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, nCaret, "MiddleLink");
                // Here the first five inserts all pass true, so the caret moves past SMD STD TUF
                // ETD SVD. Then PVS, EVD and EMD follow at offsets 0, 1 and 2, which leaves the
                // caret in front of the PVS placeholder of the covariant row.
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,' ',
                        "SMD",nsTensorButtonPath,colorTensorButton,"MiddleLink",true);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'\n',
                        "STD",nsStarVectorPath,colorTensorButton,"MiddleLink",true);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'\n',
                        "TUF",nsStarVectorPath,colorTensorButton,"MiddleLink",true);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'\n',
                        "ETD",nsStarVectorPath,colorTensorButton,"MiddleLink",true);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'\n',
                        "SVD",nsEndVectorPath,colorTensorButton,"MiddleLink",true);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret,'\n',
                        "PVS",nsEndVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 1,'\n',
                        "EVD",nsEndVectorPath,colorTensorButton,"MiddleLink",false);
                insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret + 2,' ',
                        "EMD",nsTensorButtonPath,colorTensorButton,"MiddleLink",false);
                updateCharacterPositioningArrays_Linkable("RedoAndNorm","MiddleLink");
                setCaretNVariablesForThisCharIndex_Linkable(nCaret,"RedoAndNorm","EndLink");

                if ( isSelectionOnScreen() ) {
                    removeSelectionOnScreen();
                }   
                repaint();
                setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
            }
            nsStarVectorPath = null;
            nsEndVectorPath = null;
            nsTensorButtonPath = null;
            colorTensorButton = null;    
        } // if ( bExpectingTensorByPressingAButtonInputFromJMenuGUI )
        else { // The tensor button is turned off.
            // Turning the button off does anything only when the caret is inside the components of
            // a tensor of the same kind as sRankRelationship. In every other case the method
            // returns at once without repainting.
            if ((isCaretInsideTheComponentsOfAMixedTensor() && sRankRelationship.equals("Mixed"))
                    || (isCaretInsideTheComponentsOfAContravariantTensor() 
                    && sRankRelationship.equals("Contravariant"))
                    || (isCaretInsideTheComponentsOfACovariantTensor() 
                    && sRankRelationship.equals("Covariant"))) {
                // Once the outer test has passed, an empty tensor of any of the three kinds is
                // removed together with all its components, and the caret ends to the left of its
                // SMD.
                if (isCaretInsideAnEmptyMixedTensor() || isCaretInsideAnEmptyContravariantTensor()
                        || isCaretInsideAnEmptyCovariantTensor()) {
                    moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(
                            getIndexOfSMDOfEmptyTensorContainingCaret());
                    if ( isSelectionOnScreen() ) {
                        removeSelectionOnScreen();
                    }
                    setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
                } else if (isCaretInsideTheComponentsOfAMixedTensor()
                        || isCaretInsideTheComponentsOfAContravariantTensor()
                        || isCaretInsideTheComponentsOfACovariantTensor()) {
                    // This stays 0 when none of the path-specific checks below matches, and in
                    // that case the EMD lookup is made for index 0.
                    int nSMDOfThisTensor = 0;
                    if (isCaretWithThisPathInsideTheComponentsOfAMixedTensor(nsPath)
                            && sRankRelationship.equals("Mixed")) {
                        nSMDOfThisTensor 
                                = isCaretWithThisPathInsideTheComponentsOfAMixedTensorReturnSMD(
                                nsPath);
                    } else if ( isCaretWithThisPathInsideTheComponentsOfAContravariantTensor(
                            nsPath)
                            && sRankRelationship.equals("Contravariant")) {
                        nSMDOfThisTensor 
                                = isCaretWithThisPathInsideTheComponentsOfAContravariantTensorReturnSMD(
                                        nsPath);
                    } else if (isCaretWithThisPathInsideTheComponentsOfACovariantTensor(
                            nsPath)
                            && sRankRelationship.equals("Covariant")) {
                       nSMDOfThisTensor 
                                = isCaretWithThisPathInsideTheComponentsOfACovariantTensorReturnSMD(
                                        nsPath); 
                    }
                    // The EMD found is the one paired with this tensor's SMD, not merely the next
                    // EMD, so nested tensors are handled.
                    int nEMDOfThisTensor = getIndexOfEMDWithSMDAtThisIndex(nSMDOfThisTensor);

                    // Move the caret just past the tensor's EMD, then set the caret variables
                    // for the character to its left.
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret,"Undo","StartLink");
                    // With the EMD at 12, the caret goes to 13 and the next call sets the
                    // variables for character 12, which is the EMD itself.
                    setCaretLinkable(nEMDOfThisTensor + 1,nCaret,"MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1,"RedoAndNorm","EndLink");
                }
            } else {
                return;
            }
        } // End of: else: The tensor button is turned off.
        // Both the insertion path and the leave-tensor path end here. Only the early return above
        // skips the repaint.
        repaint();
    }

    /**
    *  The drawContravariantBoxWithPTSAtThisIndex() method draws a yellow box at a 
    *  "PTS" index.
    */
    public synchronized void drawContravariantBoxWithPTSAtThisIndex(int nIndexOfSelectedCharacter, 
            Graphics g) {
        drawContravariantOrCovariantBoxWithPTSOrPVSAtThisIndex(nIndexOfSelectedCharacter,g);
    }

    /**
    *  The drawCovariantBoxWithPVSAtThisIndex() method draws a yellow box at a 
    *  "PVS" index.
    */
    public synchronized void drawCovariantBoxWithPVSAtThisIndex(int nIndexOfSelectedCharacter, 
            Graphics g) {
        drawContravariantOrCovariantBoxWithPTSOrPVSAtThisIndex(nIndexOfSelectedCharacter,g);
    }

    /**
     * nIndexOfSelectedCharacter must be at least 1, because the box's left edge is read from the
     * previous character's accumulated width. The box is as wide as the character at that index.
     */
    public synchronized void drawContravariantOrCovariantBoxWithPTSOrPVSAtThisIndex(
            int nIndexOfSelectedCharacter, Graphics g) {
        Color colorOriginal = g.getColor();
        g.setColor(Color.yellow);
        int iAscent = bfaArrayBaselineAndFontAttributes[nIndexOfSelectedCharacter].iAscent;
        int iDescent = bfaArrayBaselineAndFontAttributes[nIndexOfSelectedCharacter].iDescent;
        int iHeight = bfaArrayBaselineAndFontAttributes[nIndexOfSelectedCharacter].iHeight;
        // iBottomRIOAFO is the descent clamped to a minimum of 1, so a font with zero descent
        // still gets a one-pixel offset.
        int iBottomRIOAFO;  // the descent, but at least 1
        if (iDescent >= 1) {
            iBottomRIOAFO = iDescent;
        } else {
            iBottomRIOAFO = 1;
        }
        int iLeft = iArrayAccumulatedWidth[nIndexOfSelectedCharacter - 1];
        int iTopMostPixel;
        int iHeightPixels;
        // With baseline 40, ascent 12, descent 3 and height 15, a PTS box runs from y 31 with
        // height 12. Any other code gets 40 + 3 - 12 + 1 = 32 with height 11. Both boxes then stop
        // at y 43, and they differ only at the top, by one pixel. When the descent is 0, the
        // second box stops one pixel higher.
        if (sArray[nIndexOfSelectedCharacter].equals("PTS")) {
            iTopMostPixel 
                    = bfaArrayBaselineAndFontAttributes[nIndexOfSelectedCharacter].iBaseline 
                    - iAscent + iBottomRIOAFO;
            iHeightPixels = iHeight - iBottomRIOAFO;
        } else {  // nIndexOfSelectedCharacter == PVS
            iTopMostPixel 
                    = bfaArrayBaselineAndFontAttributes[nIndexOfSelectedCharacter].iBaseline 
                    + iDescent - iAscent + 1;
            iHeightPixels = iHeight - iBottomRIOAFO - 1;
        }
        int iWidth = getWidthOfCharacterAtThisIndex(nIndexOfSelectedCharacter);
        g.fillRect(iLeft, iTopMostPixel, iWidth, iHeightPixels);
        // The caller's colour is restored so that later drawing with the same Graphics is not
        // painted yellow.
        g.setColor(colorOriginal);
        colorOriginal = null;
    }

    /**
     * The parameter hides the field of the same name. Every pair needs 1 <= nCaret < iCh, so the
     * method returns false at either end of the equation. It returns true when the caret would sit
     * between two adjacent tensor codes where no content may go. For example, in SMD STD PTS ETD
     * the position between SMD and STD is forbidden, but the position between STD and PTS is not.
     */
    public boolean isThis_nCaret_AForbiddenTensorLocation(int nCaret) {
        if ((nCaret - 1 >= 0 && nCaret < iCh 
                && sArray[nCaret - 1].equals("SMD") 
                && sArray[nCaret].equals("STD"))
              || (nCaret - 1 >= 0 && nCaret < iCh 
                && sArray[nCaret - 1].equals("STD") 
                && sArray[nCaret].equals("TUF"))
              || (nCaret - 1 >= 0 && nCaret < iCh 
                && sArray[nCaret - 1].equals("TUF") 
                && sArray[nCaret].equals("ETD"))
              || (nCaret - 1 >= 0 && nCaret < iCh 
                && sArray[nCaret - 1].equals("ETD") 
                && sArray[nCaret].equals("SVD"))
              || (nCaret - 1 >= 0 && nCaret < iCh 
                && sArray[nCaret - 1].equals("SVD") 
                && sArray[nCaret].equals("VUF"))
              || (nCaret - 1 >= 0 && nCaret < iCh 
                && sArray[nCaret - 1].equals("VUF") 
                && sArray[nCaret].equals("EVD"))
              || (nCaret - 1 >= 0 && nCaret < iCh 
                && sArray[nCaret - 1].equals("EVD") 
                && sArray[nCaret].equals("EMD")) 
              || (nCaret - 1 >= 0 && nCaret < iCh 
                && sArray[nCaret - 1].equals("PTS") 
                && sArray[nCaret].equals("ETD")) 
              || (nCaret - 1 >= 0 && nCaret < iCh 
                && sArray[nCaret - 1].equals("PVS") 
                && sArray[nCaret].equals("EVD"))) {
            return true;
        }
        return false;
    }

    public int getBaselineOfSTDAtThisIndex(int nSTDIndex) {
        return bfaArrayBaselineAndFontAttributes[nSTDIndex].iBaseline;
    }

    public int getTopOfSVDAtThisIndex(int nSVDIndex) {
        // Screen y grows downward, so the top is the baseline minus the ascent. For baseline 40
        // and ascent 12, the top is 28.
        return bfaArrayBaselineAndFontAttributes[nSVDIndex].iBaseline
                - bfaArrayBaselineAndFontAttributes[nSVDIndex].iAscent;
    }

    public int getOneThirdTheAscentOfTheSVDAtThisIndex(int nSVDIndex) {
        // This uses integer division, so an ascent of 10 gives 3.
        return bfaArrayBaselineAndFontAttributes[nSVDIndex].iAscent / 3;
    }

    /**
     * The Graphics comes from getGraphics(), which returns null while the panel is not
     * displayable, so g.getFont() would then throw. The font is set and restored without any
     * measuring, and the method returns 1 for every font passed in.
     */
    public int getWidthOfEMDInThisFont(Font aFont) {
        Graphics g = getGraphics();
        Font defaultFontg = g.getFont();
        g.setFont(aFont);
        int iWidthEMDInThisFont = 1;
        g.setFont(defaultFontg);
        g.dispose();
        g = null;
        defaultFontg = null;
        return iWidthEMDInThisFont;
    }

    private int getMidpointOfEMDAtThisIndex(int iIndexOfEMD) {
        // The midpoint is the right-hand side minus half the width, using integer division. A
        // right-hand side of 50 and a width of 7 give 47.
        return iArrayAccumulatedWidth[iIndexOfEMD] - getWidthOfCharacterAtThisIndex(iIndexOfEMD) / 2;
    }

    private int getMidpointOfEFDAtThisIndex(int iIndexOfEFD) {
        return iArrayAccumulatedWidth[iIndexOfEFD] - getWidthOfCharacterAtThisIndex(iIndexOfEFD) / 2;
    }

    private int getRHSOfEMDAtThisIndex(int nEMDIndex) {
        return iArrayAccumulatedWidth[nEMDIndex];
    }

    private int getRHSOfEFDAtThisIndex(int iIndexOfEFD) {
        return iArrayAccumulatedWidth[iIndexOfEFD];
    }

    private int getLHSOfEMDAtThisIndex(int iIndexOfEMD) {
        // The left edge is taken from the character's own width rather than from the previous
        // entry in iArrayAccumulatedWidth.
        return iArrayAccumulatedWidth[iIndexOfEMD] - getWidthOfCharacterAtThisIndex(iIndexOfEMD);
    }

    private int getLHSOfEFDAtThisIndex(int iIndexOfEFD) {
        return iArrayAccumulatedWidth[iIndexOfEFD] - getWidthOfCharacterAtThisIndex(iIndexOfEFD);
    }

    // Returns the x coordinate of the middle of the character at nCharIndex. A character of zero
    // width takes the midpoint of the nearest wider character to its left.
    private int getMidpointOfCharAtThisIndex(int nCharIndex) {
        // At index 0 a non-zero width gives half that width. A zero width gives the negative width
        // of AnalyticMath.leftMarginJPanel.
        if (nCharIndex == 0) {
            if (iArrayAccumulatedWidth[nCharIndex] != 0) {
                return iArrayAccumulatedWidth[nCharIndex] / 2;
            } else {
                return -AnalyticMath.leftMarginJPanel.getWidth();
            }
        } else if (nCharIndex - 1 >= 0
                && iArrayAccumulatedWidth[nCharIndex] != iArrayAccumulatedWidth[nCharIndex - 1]) {
            // A non-zero width is found by comparing each accumulated width with the one before
            // it. SDD and SVD are centred over the span that starts after their paired SFD or SMD.
            // For example, an SMD right-hand side of 20 and an SVD right-hand side of 60 give 40.
            if (sArray[nCharIndex] != null 
                    && (sArray[nCharIndex].equals("EMD"))) {
                return getMidpointOfEMDAtThisIndex(nCharIndex);
            } else if (sArray[nCharIndex] != null
                    && (sArray[nCharIndex].equals("EFD"))) {
                return getMidpointOfEFDAtThisIndex(nCharIndex);
            } else if (sArray[nCharIndex] != null
                    && (sArray[nCharIndex].equals("SDD"))) {
                int nIndexOfSFDWithSDDAtThisIndex = getIndexOfSFDWithSDDAtThisIndex(nCharIndex);
                return (iArrayAccumulatedWidth[nIndexOfSFDWithSDDAtThisIndex]
                        + (iArrayAccumulatedWidth[nCharIndex]
                        - iArrayAccumulatedWidth[nIndexOfSFDWithSDDAtThisIndex]) / 2);
            } else if (sArray[nCharIndex] != null
                    && (sArray[nCharIndex].equals("SVD"))) {
                int nIndexOfSMDWithSVDAtThisIndex = getIndexOfSMDWithSVDAtThisIndex(nCharIndex);
                return (iArrayAccumulatedWidth[nIndexOfSMDWithSVDAtThisIndex]
                        + (iArrayAccumulatedWidth[nCharIndex]
                        - iArrayAccumulatedWidth[nIndexOfSMDWithSVDAtThisIndex]) / 2);
            } else {
                return (iArrayAccumulatedWidth[nCharIndex - 1]
                        + (iArrayAccumulatedWidth[nCharIndex] - iArrayAccumulatedWidth[nCharIndex - 1]) / 2);
            }
        } else {  // Start: nCharIndex - 1 < 0 or iArrayAccumulatedWidth[nCharIndex] == iArrayAccumulatedWidth[nCharIndex - 1].
            // This walks left to the nearest earlier character that has a non-zero width. With
            // accumulated widths 10, 10, 25, 25, index 3 has zero width, so i stops at 2 and the
            // result is 10 + 15 / 2 = 17.
            int i = nCharIndex - 1;
            while (i >= 0) {
                if (i == 0) {
                    if (iArrayAccumulatedWidth[i] != 0) {
                        return iArrayAccumulatedWidth[i] / 2;
                    } else {
                       return -AnalyticMath.leftMarginJPanel.getWidth();
                    }
                }
                if (i - 1 >= 0 && iArrayAccumulatedWidth[i] != iArrayAccumulatedWidth[i - 1]) {
                    return (iArrayAccumulatedWidth[i - 1]
                            + (iArrayAccumulatedWidth[i] - iArrayAccumulatedWidth[i - 1]) / 2);
                }
                i--;
            } // End of: while (i >= 0).
            // The loop always returns once i reaches 0, so this line is reached only for a
            // negative nCharIndex.
            return -AnalyticMath.leftMarginJPanel.getWidth();
        } // End of: else.
    } // getMidpointOfCharAtThisIndex() method

    /**
     * Unlike getMidpointOfCharAtThisIndex, this method does not check for null, so
     * sArray[nCharIndex] must hold a code. SDD and SVD recurse to the left edge of their paired
     * SFD or SMD, so each of them shares its opener's left edge.
     */
    public int getLHSOfCharAtThisIndex(int nCharIndex) {
        if (sArray[nCharIndex].equals("EMD")) {
            int iIndexOfEMD = nCharIndex;
            return (iArrayAccumulatedWidth[iIndexOfEMD]
                    - getWidthOfCharacterAtThisIndex(iIndexOfEMD));
        } else if (sArray[nCharIndex].equals("EFD")) {
            int iIndexOfEFD = nCharIndex;
            return (iArrayAccumulatedWidth[iIndexOfEFD]
                    - getWidthOfCharacterAtThisIndex(iIndexOfEFD));
        } else if (sArray[nCharIndex].equals("SDD")) {
            return getLHSOfCharAtThisIndex(getIndexOfSFDWithSDDAtThisIndex(nCharIndex));
        } else if (sArray[nCharIndex].equals("SVD")) {
            return getLHSOfCharAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(nCharIndex));
        } else {
            if (nCharIndex - 1 >= 0) {
                return iArrayAccumulatedWidth[nCharIndex - 1];
            } else {
                return 0;
            }
        }
    }

    public int getRHSOfCharAtThisIndex(int nCharIndex) {
        // On an empty equation this returns 0 for any index without reading the array.
        if (iCh == 0) {
            return 0;
        }
        return iArrayAccumulatedWidth[nCharIndex];
    }

    /**
     * The result is the left edge of SMD plus half the span to the right edge of its EMD. A left
     * edge of 30 and a right edge of 91 give 30 + 61 / 2 = 60.
     */
    public int getMidpointBetweenLHSofSMDandRHSofEMDWithSMDAtThisIndex(int nSMDIndex) {
        int nIndexOfEMDWithSMDAtThisIndex = getIndexOfEMDWithSMDAtThisIndex(nSMDIndex);
        return (getLHSOfCharAtThisIndex(nSMDIndex)
                    + (getRHSOfEMDAtThisIndex(nIndexOfEMDWithSMDAtThisIndex)
                    - getLHSOfCharAtThisIndex(nSMDIndex)) / 2);
    }

    /**
     * The contravariant part runs from the character after the SMD, which is the STD, through the
     * matching ETD, both included.
     */
    public int getTopOfHighestCharInContravariantPartOfTensorWithThisSMD(int nIndexSMD) {
        return getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(nIndexSMD + 1, 
                getIndexOfETDWithSMDAtThisIndex(nIndexSMD));
    }

    /**
     * This uses the same inclusive range as the top computation above, so the vertical extent of
     * the contravariant row is measured over identical characters.
     */
    public int getBottomOfLowestCharInContravariantPartOfTensorWithThisSMD(int nIndexSMD) {
        return getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(nIndexSMD + 1, 
                getIndexOfETDWithSMDAtThisIndex(nIndexSMD));
    }

    /**
     * The covariant part runs from the SVD paired with this SMD through that SVD's own EVD, both
     * included.
     */
    public int getTopOfHighestCharInCovariantPartOfTensorWithThisSMD(int nIndexSMD) {
        int nIndexOfSVDWithSMDAtThisIndex = getIndexOfSVDWithSMDAtThisIndex(nIndexSMD);
        return getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(nIndexOfSVDWithSMDAtThisIndex,
                getIndexOfEVDWithSVDAtThisIndex(nIndexOfSVDWithSMDAtThisIndex));
    }

}
