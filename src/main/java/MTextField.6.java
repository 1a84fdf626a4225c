import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuListener;

/**
 * Editor panel that keeps its text as parallel token arrays. Structures such as exponents,
 * fractions, square roots and tensors are stored as delimiter tokens, and the caret sits between
 * tokens.
 */
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, 
        KeyListener, FocusListener {

    /**
     * When true, keyTyped ignores all typing.
     */
    private boolean bAllCursorsAreWaitCursors = false;
    private boolean bShowCaret = true;
    public Cursor cursorDragCtrlCopy = cursorArrow; // initialized to arrow cursor
    public Cursor cursorDragMove = cursorArrow; // initialized to arrow cursor
    /**
     * Set on Shift press, and cleared on any key release.
     */
    public boolean bShiftKeyDown = false;
    
    /**
     * iX is compared against caret x positions to decide when to scroll. iY is passed through
     * unchanged to translate.
     */
    private int iX = 0, iY = 0;

    private int nCaret = 0; // caret position; nCaret - 1 is the index of the char to its left

    /**
     * Number of tokens in use. nCaret runs from 0 to iCh, and sArray[iCh] is treated as possibly
     * null.
     */
    public int iCh = 0;
    /**
     * sArray, sArrayPath and iArrayAccumulatedWidth are indexed alike: slot i of each describes
     * token i. Fixed size: reads such as sArray[nCaret + 3] need slots past iCh.
     */
    public String[] sArray = new String[iMaxArraySize];
    public String[] sArrayPath = new String[iMaxArraySize];
    /**
     * The x position of the right edge of token i. A caret at i + 1 is drawn there, and a caret at
     * 0 at x 0.
     */
    public int[] iArrayAccumulatedWidth = new int[iMaxArraySize];

    public boolean bSelectionOnScreen = false;

    public boolean bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging = false;

    /**
     * Lines are counted from 1, and nLineNumberCaret stays between 1 and nMaxLineNumber.
     */
    private int nLineNumberCaret = 1;
    private int nMaxLineNumber = 1;

    private String nsPath = "Bas"; // path compared with sArrayPath when arrowing up or down off a delimiter

    /* --- Function keys held down; they select which structure or symbol a letter key inserts or removes --- */
    public static boolean bVKF3_On = false;
    public static boolean bVKF4_On = false;
    public static boolean bVKF7_On = false;
    public static boolean bVKF8_On = false;
    public static boolean bVKF5_On = false; // F5 on for Greek char symbols

    /**
     * Toggled by the Insert key; only repaint follows here.
     */
    private boolean bInsertOn = true;

    /**
     * Static and shared. keyTyped reads it without a null check.
     */
    public static JPopupMenu popupMenu_Editor;


    /**
     * Used only by End to scroll to the far right.
     */
    private int iHorizontalScrollBarMaximum;

    private boolean bEditable = false;
    

    @Override
    public void keyPressed(KeyEvent eKeyPressed) {
        int iKeyCode = eKeyPressed.getKeyCode();
        
        // Ctrl+V is handled outside the chain below, so the VK_V branch still sees the same event.
        if ( iKeyCode == KeyEvent.VK_V && eKeyPressed.isControlDown() ) {
            doMenuPaste();
            requestFocus();
        }
        
        // Pressing Ctrl while dragging switches to the copy cursor. keyReleased switches back to
        // the move cursor once Ctrl is up.
        if ( iKeyCode == KeyEvent.VK_CONTROL && bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging ) {
            setCursor(cursorDragCtrlCopy);
        }
        
        if ( iKeyCode == KeyEvent.VK_SHIFT) {
            bShiftKeyDown = true;
        } else if ( iKeyCode == KeyEvent.VK_F2 ) {
            // F2 and F9 act at once. Unlike F3, F4, F5, F7 and F8, they set no held-key flag and
            // keyReleased clears nothing for them.
            setExponentOn(true);
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F3 ) {
            bVKF3_On = true;
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F4 ) {
            bVKF4_On = true;
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F5 ) {
            bVKF5_On = true;
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F6 ) {
            // F6 hides the caret, and keyTyped then ignores typing. Nothing in this class sets
            // bShowCaret back to true.
            bShowCaret = false;
            repaint();
            return;
        } else if ( iKeyCode == KeyEvent.VK_F7 ) {
            bVKF7_On = true;
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F8 ) {
            bVKF8_On = true;
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_F9 ) {
            setBaselineOn(true);

        } else if (iKeyCode == KeyEvent.VK_E) {
            // Letter keys follow one rule. F8 without F7, or F4 without F3, inserts the structure
            // or symbol; F8 with F7, or F4 with F3, removes it. F5 alone gives a Greek letter. The
            // structure checks come first, so they win when F5 is held too.
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setExponentOn(true);
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setExponentOn(false);
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'ε', "EpS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_S) {
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'σ', "SiS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_W) {
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'ω', "OmS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_F) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setFractionOn(true);
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setFractionOn(false);
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'φ', "PhS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_R) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setSquareRootOn(true);
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setSquareRootOn(false);
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'ρ', "RhS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_L) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setTensorOn(true,"Nil","Covariant");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setTensorOn(false,"Nil","Covariant");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'λ',"LaS"); // lambda
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_U) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setTensorOn(true,"Nil","Contravariant");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setTensorOn(false,"Nil","Contravariant");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'υ',"UpS"); // upsilon
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_M) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setTensorOn(true,"Nil","Mixed");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setTensorOn(false,"Nil","Mixed");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'μ', "MuS");
                requestFocus();
            }

        } else if (iKeyCode == KeyEvent.VK_B) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"Bar");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"Bar");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'β', "BeS"); // beta
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_H) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"Hat");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"Hat");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'η', "EtS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_V) { // vertical bar over
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"VBo");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"VBo");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'ϕ', "P2S");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_Y) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"VSy");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"VSy");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'ψ', "PsS");
                requestFocus();
            }
        } else if (eKeyPressed.getKeyChar() == '\'') { // single quote
                setEmbellishmentOn(true,"SPm"); // SPm stands for single prime
                requestFocus();
        } else if (eKeyPressed.getKeyChar() == '"') { // double prime
            setEmbellishmentOn(true,"DPm");
            requestFocus();
        } else if (iKeyCode == KeyEvent.VK_1) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"Dt1");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"Dt1");
                requestFocus();
            }
            
        } else if (iKeyCode == KeyEvent.VK_2) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"Dt2");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"Dt2");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_T) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setEmbellishmentOn(true,"Tld");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setEmbellishmentOn(false,"Tld");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'τ',"TaS");
                requestFocus();
            }
        } else if (eKeyPressed.getKeyChar() == '\'') { // single quote
                setEmbellishmentOn(true,"SPm");
                requestFocus();       
        } else if (eKeyPressed.getKeyChar() == '"') { // double prime
            setEmbellishmentOn(true,"DPm");
            requestFocus();
        
        } else if (iKeyCode == KeyEvent.VK_D) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setCharSymbolOn(true,'∙',"Bul");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setCharSymbolOn(false,'∙',"Bul");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'δ',"DeS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_C) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setCharSymbolOn(true,'×',"Mul"); // used for both multiplication and the vector cross product
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setCharSymbolOn(false,'×',"Mul");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'χ',"ChS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_P) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setCharSymbolOn(true,'∂', "PDe");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setCharSymbolOn(false,'∂',"PDe");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'π',"PiS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_G) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setGradOn(true);
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setGradOn(false);
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'γ', "GaS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_I) {
            if ( (bVKF8_On && !bVKF7_On) || (bVKF4_On && !bVKF3_On) ) {
                setCharSymbolOn(true,'∫',"Int");
                requestFocus();
            } else if ( (bVKF8_On && bVKF7_On) || (bVKF4_On && bVKF3_On) ) {
                setCharSymbolOn(false,'∫',"Int");
                requestFocus();
            } else if ( bVKF5_On ) {
                setCharSymbolOn(true,'ι', "IoS");
                requestFocus();
            }
        } else if (iKeyCode == KeyEvent.VK_A) {
            // A, Z, J, K, N, O and X only act with F5 held, but they request focus either way.
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'α', "AlS");
            }
            requestFocus();
        } else if (iKeyCode == KeyEvent.VK_G) {
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'γ', "GaS");
            }
            requestFocus();
        } else if (iKeyCode == KeyEvent.VK_Z) {
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'ζ', "ZeS");
            }
            requestFocus();
        } else if (iKeyCode == KeyEvent.VK_J) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'θ', "ThS");
            }
            requestFocus();
        }else if (iKeyCode == KeyEvent.VK_K) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'κ', "KaS");
            }
            requestFocus();
        }else if (iKeyCode == KeyEvent.VK_N) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'ν', "NuS");
            }
            requestFocus();
        }else if (iKeyCode == KeyEvent.VK_O) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'ο', "OcS");
            }
            requestFocus();
        }else if (iKeyCode == KeyEvent.VK_X) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'ξ', "XiS");
            }
            requestFocus();
        }else if (iKeyCode == KeyEvent.VK_C) { 
            if ( bVKF5_On ) {
                setCharSymbolOn(true,'χ', "ChS");
            }
            requestFocus();
        } else if ( iKeyCode == KeyEvent.VK_SPACE ) {
        	removeSelectionOnScreen();
        } else if ( iKeyCode == KeyEvent.VK_ENTER ) {
        } else if (iKeyCode == KeyEvent.VK_BACK_SPACE) { // backspace

            int g = 1;
            if (!bSelectionOnScreen && nCaret == 0) {
                g = 0;
            }

            // A selection takes priority over single-token deletion, for both Backspace and
            // Delete.
            if ( bSelectionOnScreen ) {
            	delete(null);
            } else if ( nCaret >= 1 ) {
                // Backspace over a line-break token joins two lines, so both the caret line and
                // the line count drop.
                if ( sArray[nCaret - 1] != null && isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret - 1) ) {
                    nLineNumberCaret--;
                    nMaxLineNumber--;
                }
                // The offsets in these branches fix the exponent layout: SED, SXD, contents, EXD,
                // EED. SXD sits one slot after SED, so with SXD at nCaret - 1 the SED is at nCaret
                // - 2. For example, with SED at 5 and SXD at 6, Backspace with the caret at 7 and
                // an empty exponent removes the whole exponent from 5.
                if ( sArray[nCaret - 1].equals("SXD") && isExponentEmptyWithSXDAtThisIndex( (nCaret- 1) ) ) {
                    moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(nCaret - 2);
                } else if ( sArray[nCaret - 1].equals("SXD") && !isExponentEmptyWithSXDAtThisIndex( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(nCaret - 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("EED") && isExponentEmptyWithEEDAtThisIndex( (nCaret- 1) ) ) {
                    moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(getIndexOfSEDWithEEDAtThisIndex(nCaret- 1));
                } else if ( sArray[nCaret - 1].equals("EED") && !isExponentEmptyWithEEDAtThisIndex( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(nCaret - 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("EFD") && isPNSpresentInFractionWithThisEFD( (nCaret- 1) ) && isPDSpresentInFractionWithThisEFD( (nCaret- 1) ) ) {
                    moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithEFDAtThisIndex(nCaret- 1));
                } else if ( sArray[nCaret - 1].equals("EFD") && isPNSpresentInFractionWithThisEFD( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(getIndexOfPNSWithEFDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("EFD") && !isPNSpresentInFractionWithThisEFD( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(getIndexOfENDWithEFDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret] != null && sArray[nCaret].equals("PNS") ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                    if ( isPDSpresentInFractionWithThisSFD(getIndexOfSFDWithPNSAtThisIndex(nCaret)) ) {
                        setCaretLinkable(getIndexOfPDSWithPNSAtThisIndex(nCaret), nCaret, "MiddleLink");
                    } else {
                        setCaretLinkable(getIndexOfEDDWithPNSAtThisIndex(nCaret), nCaret, "MiddleLink");
                    }
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret] != null && sArray[nCaret].equals("PDS") ) {
                    moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithPDSAtThisIndex(nCaret));

                } else if ( sArray[nCaret - 1].equals("SRD") && isSquareRootEmptyWithSRDAtThisIndex(nCaret- 1) ) {
                    moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret - 2);
                } else if ( sArray[nCaret - 1].equals("SRD") && !isSquareRootEmptyWithSRDAtThisIndex(nCaret- 1) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(nCaret - 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("ESD") && isSquareRootEmptyWithESDAtThisIndex( (nCaret- 1) ) ) {
                    moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(getIndexOfSSDWithESDAtThisIndex(nCaret- 1));
                } else if ( sArray[nCaret - 1].equals("ESD") && !isSquareRootEmptyWithESDAtThisIndex( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(nCaret - 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("EMD") && (isTensorWithThisEMDAMixedTensor( (nCaret- 1) ) || isTensorWithThisEMDAContravariantTensor( (nCaret- 1) ) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    if ( isContravariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1)) ) {
                        setCaretLinkable(getIndexOfETDWithEMDAtThisIndex(nCaret - 1) - 1, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    } else {
                        setCaretLinkable(getIndexOfETDWithEMDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    }
                    g = 0;

                } else if ( sArray[nCaret - 1].equals("EMD") && isTensorWithThisEMDACovariantTensor( (nCaret- 1) ) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    if (isCovariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1))) {
                        setCaretLinkable(getIndexOfEVDWithEMDAtThisIndex(nCaret - 1) - 1, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    } else {
                        setCaretLinkable(getIndexOfEVDWithEMDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    }
                    g = 0;
                } else if ( sArray[nCaret - 1].equals("STD") && isTensorWithSMDAtThisIndexAMixedTensor( (nCaret- 2) ) ) {
                    if (isContravariantPartEmptyWithSMDAtThisIndex(nCaret - 2)) {
                        addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_SMDAtThisIndex(nCaret - 2, "MoveCaretLeftOfEVD");
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                        setCaretLinkable(getIndexOfEVDWithSTDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }

                } else if ( isCaretLeftOfPTSInsideAnEmptyContravariantTensor() ) {
                    moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(nCaret - 2);
                } else if ( sArray[nCaret - 1].equals("STD") && isTensorWithThisSMDAContravariantTensor( (nCaret- 2) ) && !isContravariantPartEmptyWithSMDAtThisIndex(nCaret - 2) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(nCaret - 2, nCaret, "MiddleLink");
                    if ( nCaret - 1 >= 0 ) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    } else {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
                    }
                    g = 0;
                } else if ( isCaretLeftOfPVSInsideAnEmptyCovariantTensor() ) {
                    moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1));
                } else if ( sArray[nCaret - 1].equals("SVD") && isTensorWithThisSMDACovariantTensor(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1)) && !isCovariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1)) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1), nCaret, "MiddleLink");
                    if ( nCaret - 1 >= 0 ) {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    } else {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
                    }
                    g = 0;
                } else if ( isCaretLeftOfPVSInsideCovariantPartOfAnEmptyMixedTensor() ) {
                    moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1));
                } else {
                	setCaretLinkable(nCaret - 1, nCaret, "StartLink");
    	            removeCharacterLinkable(nCaret, "MiddleLink");
    	            if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
    	            else setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
                }
            }

            repaint();
            
            // Scroll back when the caret's x lies left of iX, putting the caret a third of the
            // panel width from the left edge. With iX 500 and width 300 the offset passed is -400.
            // When iX is at most a third of the width, 0 is passed, so the view stops at the left
            // edge.
            if ( nCaret - 1 >= 0 ) { if ( iArrayAccumulatedWidth[(nCaret - 1)] < iX ) { if ( iX - getWidth()/3 <= 0 ) translate(0, iY); else translate(-(iX - getWidth()/3), iY); } }
        }
        else if ( iKeyCode == KeyEvent.VK_TAB ) {
        } else if ( iKeyCode == KeyEvent.VK_ESCAPE ) {
            int index;
            // Escape drops any selection. getEnd… returns -1 when the caret is in no structure,
            // and the caret then stays put.
            if ( isSelectionOnScreen() ) {
                removeSelectionOnScreen();
            }
            index = getEndDelimiterOfInnermostStructureThatContainsTheCaret();
            // move the caret just past the end delimiter of the innermost structure holding it
            if ( index != -1 ) { nCaret = index + 1; setCaretNVariablesForThisCharIndex(nCaret - 1); }
            repaint();
        } else if (iKeyCode == KeyEvent.VK_INSERT) {
            if (bInsertOn == true) {
                bInsertOn = false;
            } else if (bInsertOn == false) {
                bInsertOn = true;
            }
            repaint();
        } else if ( iKeyCode == KeyEvent.VK_DELETE ) {
            int g = 1;
            if (!bSelectionOnScreen && nCaret == iCh) {
                g = 0;
            }
            if ( bSelectionOnScreen ) {
            	delete(null);
            } else if ( nCaret == iCh ) {
                // At the end of the text there is nothing to delete. The pair of link calls still
                // runs with zero-like attributes.
                setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
                setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
            } else {
                // nCaret == iCh was handled above, so sArray[nCaret] is read here without a null
                // check. Slots below iCh are expected to hold tokens.
                if ( sArray[nCaret].equals("SED") ) {
                    if ( isExponentEmptyWithSEDAtThisIndex(nCaret) ) {
                        moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(nCaret);
                    } else {
                        // A non-empty exponent is not deleted: Delete moves the caret inside it,
                        // past SED and SXD.
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                        setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }
                } else if ( nCaret - 1 >= 0 && sArray[(nCaret- 1)].equals("SXD") && isExponentEmptyWithSXDAtThisIndex(nCaret- 1) ) {
                    moveCaretToLeftOfSEDAndDeleteEntireExponentWithSEDAt(nCaret - 2);
                } else if ( sArray[nCaret].equals("EXD") && !isExponentEmptyWithEXDAtThisIndex(nCaret) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                    setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[nCaret].equals("END") || sArray[nCaret].equals("EDD") ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    if ( sArray[nCaret].equals("END") ) setCaretLinkable(getIndexOfEFDWithENDAtThisIndex( nCaret ) + 1, nCaret, "MiddleLink");
                    else setCaretLinkable(getIndexOfEFDWithEDDAtThisIndex( nCaret ) + 1, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[(nCaret)].equals("PNS") ) {
                    if ( isPDSpresentInFractionWithThisPNS( (nCaret) ) ) {
                        moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithPNSAtThisIndex(nCaret));
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                        setCaretLinkable(nCaret + 3, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }
                } else if ( sArray[(nCaret)].equals("PDS") ) {
                    if ( isPNSpresentInFractionWithThisPDS( (nCaret) ) ) {
                        moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(getIndexOfSFDWithPDSAtThisIndex(nCaret));
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                        setCaretLinkable(nCaret + 3, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }
                } else if ( sArray[(nCaret)].equals("SFD") ) {
                    if ( isFractionEmptyWithSFDAtThisIndex(nCaret) ) {
                        moveCaretToLeftOfSFDAndRemoveAllFractionalComponentsWithSFDAt(nCaret);
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                        setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }
                } else if ( sArray[(nCaret)].equals("SSD") ) {
                    if ( isSquareRootEmptyWithSSDAtThisIndex(nCaret) ) {
                        moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret);
                    } else {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                        setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                        g = 0;
                    }
                } else if ( nCaret - 1 >= 0 && sArray[(nCaret- 1)].equals("SRD") && isSquareRootEmptyWithSRDAtThisIndex(nCaret- 1) ) {
                    moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(nCaret - 2);
                } else if ( sArray[(nCaret)].equals("ERD") && !isSquareRootEmptyWithERDAtThisIndex(nCaret) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret, "Undo", "StartLink");
                    setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[(nCaret)].equals("SMD") && (isTensorWithSMDAtThisIndexAMixedTensor(nCaret) || isTensorWithThisSMDAContravariantTensor(nCaret)) ) {
                    if ( nCaret - 1 >=0 ) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "MiddleLink");
                    setCaretLinkable(nCaret + 2, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[(nCaret)].equals("SMD") && isTensorWithThisSMDACovariantTensor(nCaret) ) {
                    if ( nCaret - 1 >=0 ) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "MiddleLink");
                    setCaretLinkable(getIndexOfSVDWithSMDAtThisIndex(nCaret) + 1, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[(nCaret + 1)] != null && sArray[(nCaret + 1)].equals("SMD") && (isTensorWithSMDAtThisIndexAMixedTensor(nCaret + 1) || isTensorWithThisSMDAContravariantTensor(nCaret + 1)) ) {
	                if ( nCaret - 1 >=0 ) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
	                removeCharacterLinkable(nCaret, "MiddleLink");
	                setCaretLinkable(nCaret + 1 + 1, nCaret, "MiddleLink");
	                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                } else if ( sArray[(nCaret + 1)] != null && sArray[(nCaret + 1)].equals("SMD") && isTensorWithThisSMDACovariantTensor(nCaret + 1) ) {
	                if ( nCaret - 1 >=0 ) setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    else setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
	                removeCharacterLinkable(nCaret, "MiddleLink");
	                setCaretLinkable(getIndexOfSVDWithSTDAtThisIndex(nCaret + 1) + 1, nCaret, "MiddleLink");
	                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                } else if ( isCaretLeftOfPTSInsideEmptyContravariantPartOfAMixedTensor() ) {
                	addTUFtoEmptyContravariantPartOfMixedTensorTherebyMakingItAPureCovariantTensor_SMDAtThisIndex(nCaret - 2, "MoveCaretRightOfSVD");
                } else if ( isCaretLeftOfPVSInsideEmptyCovariantPartOfAMixedTensor() ) {
                	addVUFtoEmpyCovariantPartOfMixedTensorTherebyMakingItAPureContravariantTensor_SMDAtThisIndex(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1), "MoveCaretRightOfSTD");
                } else if ( isCaretLeftOfPTSInsideAnEmptyContravariantTensor() ) {
                	moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(nCaret - 2);
                } else if ( isCaretLeftOfPVSInsideAnEmptyCovariantTensor() ) {
                	moveCaretToLeftOfSMDAndRemoveAllTensorComponentsWithSMDAtThisIndexThenSetNVariables(getIndexOfSMDWithSVDAtThisIndex(nCaret - 1));
                } else if ( sArray[(nCaret)].equals("ETD") && (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithETDAtThisIndex(nCaret)) || isTensorWithThisSMDAContravariantTensor(getIndexOfSMDWithETDAtThisIndex(nCaret))) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(getIndexOfEMDWithETDAtThisIndex(nCaret) + 1, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else if ( sArray[(nCaret)].equals("EVD") && (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithEVDAtThisIndex(nCaret)) || isTensorWithThisSMDACovariantTensor(getIndexOfSMDWithEVDAtThisIndex(nCaret))) ) {
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
                    setCaretLinkable(getIndexOfEMDWithEVDAtThisIndex(nCaret) + 1, nCaret, "MiddleLink");
                    setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                    g = 0;
                } else {
                    // An ordinary token is removed without the linked StartLink/EndLink calls used
                    // above.
                    removeCharacter(nCaret, "deleteCharRemove");
                }
            }
            repaint();
        } else if ( iKeyCode == KeyEvent.VK_HOME ) {
            int index;
            removeSelectionOnScreen();
            // -1 means no line-break token opens this line, so Home goes to index 0; otherwise it
            // goes just after the token. The line counter is left alone.
            index = getIndexOfFirstCRorLWMarkingStartOfLine(getLineThatCaretIsOn(nCaret));
            if ( index == -1 ) {
                nCaret = 0;
            } else {
                nCaret = index + 1;
            }
            setCaretNVariablesToZeroLikeRegChar();
            repaint();
            translate(0, iY);
        } else if ( iKeyCode == KeyEvent.VK_END ) {
            int index;
            removeSelectionOnScreen();
            // -1 means no line-break token ends this line, so End goes to iCh; otherwise it goes
            // left of the token.
            index = getIndexOfLastCRMarkingEndOfLine(getLineThatCaretIsOn(nCaret));
            if ( index == -1 ) {
                nCaret = iCh;
            } else {
                nCaret = index;
            }
            setCaretNVariablesToZeroLikeRegChar();
            repaint();
            // End scrolls by iHorizontalScrollBarMaximum minus the panel width, so the value
            // passed is negative when that maximum is wider than the panel.
            translate(-(iHorizontalScrollBarMaximum - getWidth()), iY);
        } else if ( iKeyCode == KeyEvent.VK_PAGE_UP ) {
            removeSelectionOnScreen();
        } else if ( iKeyCode == KeyEvent.VK_PAGE_DOWN ) {
            removeSelectionOnScreen();
        } else if ( iKeyCode == KeyEvent.VK_UP ) {
            removeSelectionOnScreen();
            // The nCaret == 0 half exists because sArray[nCaret - 1] cannot be read at the start
            // of the text. A SED directly after an EED is left to the later branches.
            if ( (nCaret > 0 && sArray[nCaret] != null && sArray[nCaret].equals("SED") && !sArray[nCaret - 1].equals("EED"))
                    || (nCaret == 0 && sArray[nCaret] != null && sArray[nCaret].equals("SED")) ) {
                // Entering the exponent skips both SED and SXD.
                nCaret = nCaret + 2;
                setCaretNVariablesForThisCharIndex(nCaret);
            } else if ( nCaret - 1 >= 0 && sArray[(nCaret - 1)].equals("EED") ) {
                if ( isExponentEmptyWithEEDAtThisIndex(nCaret - 1) ) {
                    nCaret = getIndexOfEXDWithEEDAtThisIndex(nCaret - 1) - 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else {
                    nCaret = getIndexOfEXDWithEEDAtThisIndex(nCaret - 1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("PDS") ) {
                // A numerator holding only PNS makes PNS, END, SDD and PDS consecutive. The PNS
                // check here, the nCaret - 3 jump below and Down's nCaret + 3 all rely on that.
                if ( !sArray[(nCaret - 3)].equals("PNS") ) {
                    // pick the numerator position closest horizontally to the caret
                    int iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    int iSND = getIndexOfSNDWithSDDAtThisIndex(nCaret - 1);
                    String sPathOfSND = sArrayPath[iSND];
                    // Starting at Integer.MAX_VALUE means the first position checked is always
                    // taken. With <=, a tie goes to the later index. The scan stops only at the
                    // END whose path equals the SND's, so END tokens of nested fractions are
                    // passed over.
                    int iSmallestDistance = Integer.MAX_VALUE;
                    int iClosest = iSND;
                    for ( int i = iSND; i < iCh; i++ ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance <= iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                        }
                        if ( sArray[(i + 1)].equals("END") && sArrayPath[(i + 1)].equals(sPathOfSND) ) {
                            break;
                        }
                    }
                    // iClosest is a token index. The caret goes just right of it, so the caret's x
                    // equals iArrayAccumulatedWidth[iClosest].
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else {
                    nCaret = nCaret - 3;
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( isCaretInsideTheDenominatorOfAFractionReturnSFD() != -1
                    && isItPossibleToUpArrowFromDenominatorIntoNumeratorOfThisFractionWithThisSFD(isCaretInsideTheDenominatorOfAFractionReturnSFD()) ) {
                int iSFD = isCaretInsideTheDenominatorOfAFractionReturnSFD();
                int iSND = iSFD + 1;
                int iEND = getIndexOfENDWithSNDAtThisIndex(iSND);
                if ( !isNumeratorEmptyWithSFDAtThisIndex(iSFD) ) {
                    // pick the numerator position closest horizontally to the caret
                    int iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    int iSmallestDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[(iEND - 1)]);
                    int iClosest = iEND - 1;
                    // The scan runs backward with a strict <, so on a tie the rightmost position
                    // wins. An exact match ends the scan early.
                    for ( int i = iEND - 1; i >= iSND; i-- ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance < iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                        }
                        if ( iSmallestDistance == 0 ) {
                            break;
                        }
                    }
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    // An empty numerator puts the caret just after SND.
                    nCaret = iSND + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( (nCaret > 0 && sArray[nCaret] != null && sArray[nCaret].equals("SFD") && !sArray[nCaret - 1].equals("EFD"))
                    || (nCaret == 0 && sArray[nCaret] != null && sArray[nCaret].equals("SFD")) ) {
                nCaret = nCaret + 2;
                setCaretNVariablesForThisCharIndex(nCaret);
            } else if ( (nCaret - 1 >= 0 && nCaret < iCh && sArray[(nCaret - 1)] != null && sArray[(nCaret - 1)].equals("EFD"))
                    || (nCaret - 1 >= 0 && nCaret == iCh && sArray[(nCaret - 1)] != null && sArray[(nCaret - 1)].equals("EFD")) ) {
                if ( isNumeratorEmptyWithEFDAtThisIndex(nCaret - 1) ) {
                    nCaret = getIndexOfENDWithEFDAtThisIndex(nCaret - 1) - 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else {
                    nCaret = getIndexOfENDWithEFDAtThisIndex(nCaret - 1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( isCaretLeftOfPVSInsideCovariantPartOfAnEmptyMixedTensor() ) {
                nCaret = nCaret - 3;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( isCaretRightOfSVDWithPathOfSVDInsideACovariantTensor() ) {
                nCaret = getIndexOfSMDWithSVDAtThisIndex(nCaret - 1);
                if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                else setCaretNVariablesToZeroLikeRegChar();
            } else if ( isCaretLeftOfEVDWithPathOfEVDInsideACovariantTensor() && !isCaretInsideAnEmptyCovariantTensor() ) {
                nCaret = nCaret + 2;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces() != -1
                    && (isTensorWithSMDAtThisIndexAMixedTensor(doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces())
                    || isTensorWithThisSMDAContravariantTensor(doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces())) ) {
                nCaret = doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces() + 2;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( nCaret - 1 >= 0 && sArray[(nCaret - 1)].equals("EMD") && nsPath.equals(sArrayPath[(nCaret - 1)])
                    && (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1))
                    || isTensorWithThisSMDAContravariantTensor(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1))) ) {
                if ( isContravariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1)) ) {
                    nCaret = getIndexOfETDWithEMDAtThisIndex(nCaret - 1) - 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = getIndexOfETDWithEMDAtThisIndex(nCaret - 1);
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( isCaretInsideTheCovariantComponentsOfAMixedTensorReturnSMD() != -1
                    && isItPossibleToUpArrowFromCovariantPartIntoContravariantPartOfThisMixedTensorWithThisSMD(isCaretInsideTheCovariantComponentsOfAMixedTensorReturnSMD()) ) {
                int iSMD = isCaretInsideTheCovariantComponentsOfAMixedTensorReturnSMD();
                int iSTD = iSMD + 1;
                int iETD = getIndexOfETDWithSTDAtThisIndex(iSTD);
                if ( !isContravariantPartEmptyWithSMDAtThisIndex(iSMD) ) {
                    // pick the contravariant position closest horizontally to the caret
                    int iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    int iSmallestDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[(iETD - 1)]);
                    int iClosest = iETD - 1;
                    for ( int i = iETD - 1; i >= iSTD; i-- ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance < iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                        }
                        if ( iSmallestDistance == 0 ) {
                            break;
                        }
                    }
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = iSTD + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( nCaret - 1 >= 0 && nCaret < iCh && sArray[(nCaret)] != null
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret) ) {
                if ( isCharacterToRightOfTheCaretHigherUpThanCharToLeft(nCaret) ) {
                    if ( !isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret) ) setCaretNVariablesForThisCharIndex(nCaret);
                    else setCaretNVariablesToZeroLikeRegChar();
                }
            } else if ( nCaret - 1 >= 0 && sArray[(nCaret)] != null && sArray[(nCaret - 1)] != null
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret - 1) ) {
                if ( isCharacterToLeftOfTheCaretHigherUpThanCharToRight(nCaret) ) {
                    if ( !isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret - 1) ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                    else setCaretNVariablesToZeroLikeRegChar();
                }
            } else if ( nCaret == 0 ) {
                if ( willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() ) {
                    if ( isCharacterToRightOfTheCaretLowerThanTheZBaseline(nCaret) ) setCaretNVariablesToZeroLikeRegChar();
                } else if ( sArray[(nCaret)] != null
                        && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret)
                        && isCharacterToRightOfTheCaretHigherUpThanTheZBaseline(nCaret) ) {
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( nCaret == iCh ) {
                if ( willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() ) {
                    if ( isCharacterToLeftOfTheCaretLowerThanTheZBaseline(nCaret) ) setCaretNVariablesToZeroLikeRegChar();
                } else if ( nCaret - 1 > 0 && sArray[(nCaret - 1)] != null
                        && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret - 1)
                        && isCharacterToLeftOfTheCaretHigherUpThanTheZBaseline(nCaret) ) {
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( getLineThatCaretIsOn(nCaret) != 1 ) {
                // keep the caret column on the previous line, clamped to that line's length
                int iColumn = 0;
                // The i > iCh - 1 test skips the line-break check for slots at or past iCh, which
                // are not part of the text. A scan that starts on the first line runs down to -1,
                // so the start index is then -1.
                for ( int i = nCaret - 1; i >= 0 && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i-- ) {
                    iColumn++;
                }
                int iStartOfLine = nCaret - iColumn - 1;
                int iEndOfLine = iStartOfLine + 1;
                for ( int i = iStartOfLine + 1; i < iCh && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i++ ) {
                    iEndOfLine++;
                }
                int iStartOfPreviousLine = iStartOfLine - 1;
                for ( int i = iStartOfLine - 1; i >= 0 && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i-- ) {
                    iStartOfPreviousLine--;
                }
                int iPreviousLineLength = iStartOfLine - 1 - iStartOfPreviousLine;
                // nCaret only moves while the line counter is above 1, so nLineNumberCaret has to
                // agree with the real position for Up to work. The counter is then lowered, but
                // never below 1.
                if ( nLineNumberCaret != 1 ) {
                    nCaret = Math.min(iStartOfPreviousLine + 1 + iColumn, iStartOfPreviousLine + 1 + iPreviousLineLength);
                }
                if ( nLineNumberCaret - 1 >= 1 ) {
                    nLineNumberCaret--;
                } else {
                    nLineNumberCaret = 1;
                }
                setCaretNVariablesForThisCharIndex(nCaret);
            }
            repaint();
        } else if ( iKeyCode == KeyEvent.VK_DOWN ) {
            removeSelectionOnScreen();
            // Down from just inside an exponent at the same path as nsPath leaves it on the left
            // of SED. From left of EXD it goes past EED. The fraction and tensor checks below
            // still run after these two.
            if ( nCaret - 1 >= 0 && sArray[(nCaret - 1)].equals("SXD") && nsPath.equals(sArrayPath[(nCaret - 1)]) ) {
                nCaret = nCaret - 2;
                if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                else setCaretNVariablesToZeroLikeRegChar();
            } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("EXD") && nsPath.equals(sArrayPath[(nCaret)]) ) {
                nCaret = nCaret + 2;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            }
            if ( nCaret < iCh && sArray[(nCaret)].equals("PNS") ) {
                // A denominator holding only PDS makes PNS, END, SDD and PDS consecutive, so
                // nCaret + 3 lands left of PDS.
                if ( !sArray[(nCaret + 3)].equals("PDS") ) {
                    // pick the denominator position closest horizontally to the caret
                    int iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    int iSDD = getIndexOfSDDWithPNSAtThisIndex(nCaret);
                    String sPathOfSDD = sArrayPath[iSDD];
                    int iSmallestDistance = Integer.MAX_VALUE;
                    int iClosest = iSDD;
                    for ( int i = iSDD; i < iCh; i++ ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance <= iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                        }
                        // Only the EDD at the SDD's own path ends the scan, so nested fractions
                        // inside the denominator are passed over.
                        if ( sArray[(i + 1)].equals("EDD") && sArrayPath[(i + 1)].equals(sPathOfSDD) ) {
                            break;
                        }
                    }
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else {
                    nCaret = nCaret + 3;
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( isCaretInsideTheNumeratorOfAFractionReturnSFD() != -1
                    && isItPossibleToDownArrowFromNumeratorIntoDenominatorOfThisFractionWithThisSFD(isCaretInsideTheNumeratorOfAFractionReturnSFD()) ) {
                int iSFD = isCaretInsideTheNumeratorOfAFractionReturnSFD();
                int iSDD = getIndexOfSDDWithSFDAtThisIndex(iSFD);
                int iEDD = getIndexOfEDDWithSDDAtThisIndex(iSDD);
                if ( !isDenominatorEmptyWithSFDAtThisIndex(iSFD) ) {
                    // pick the denominator position closest horizontally to the caret
                    int iCaretWidth;
                    // At the start of the text no token lies to the left, so the caret's x is
                    // taken as 0.
                    if ( nCaret - 1 >= 0 ) {
                        iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    } else {
                        iCaretWidth = 0;
                    }
                    int iSmallestDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[iSDD]);
                    int iClosest = iSDD;
                    // Forward scan with a strict <: ties keep the leftmost position, and an exact
                    // match stops the scan.
                    for ( int i = iSDD; i <= iEDD - 1; i++ ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance < iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                            if ( iSmallestDistance == 0 ) {
                                break;
                            }
                        }
                    }
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = iSDD + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( (nCaret > 0 && sArray[nCaret] != null && sArray[nCaret].equals("SFD") && !sArray[nCaret - 1].equals("EFD"))
                    || (nCaret == 0 && sArray[nCaret] != null && sArray[nCaret].equals("SFD")) ) {
                nCaret = getIndexOfSDDWithSFDAtThisIndex(nCaret) + 1;
                setCaretNVariablesForThisCharIndex(nCaret);
            } else if ( (nCaret - 1 >= 0 && nCaret < iCh && sArray[(nCaret - 1)] != null && sArray[(nCaret - 1)].equals("EFD"))
                    || (nCaret - 1 >= 0 && nCaret == iCh && sArray[(nCaret - 1)] != null && sArray[(nCaret - 1)].equals("EFD")) ) {
                if ( isDenominatorEmptyWithEFDAtThisIndex(nCaret - 1) ) {
                    nCaret = getIndexOfEDDWithEFDAtThisIndex(nCaret - 1) - 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else {
                    nCaret = getIndexOfEDDWithEFDAtThisIndex(nCaret - 1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( isCaretLeftOfPTSInsideContravariantPartOfAnEmptyMixedTensor() ) {
                nCaret = nCaret + 3;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces() != -1
                    && (isTensorWithSMDAtThisIndexAMixedTensor(doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces())
                    || isTensorWithThisSMDACovariantTensor(doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces())) ) {
                nCaret = getIndexOfSVDWithSMDAtThisIndex(doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces()) + 1;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( isCaretRightOfSTDWithPathOfSTDInsideAContravariantTensor() ) {
                nCaret = nCaret - 2;
                if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                else setCaretNVariablesToZeroLikeRegChar();
            } else if ( isCaretLeftOfETDWithPathOfETDInsideAContravariantTensor() && !isCaretInsideAnEmptyContravariantTensor() ) {
                nCaret = nCaret + 5;
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( nCaret - 1 >= 0 && sArray[(nCaret - 1)].equals("EMD") && nsPath.equals(sArrayPath[(nCaret - 1)])
                    && (isTensorWithSMDAtThisIndexAMixedTensor(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1))
                    || isTensorWithThisSMDACovariantTensor(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1))) ) {
                if ( isCovariantPartEmptyWithSMDAtThisIndex(getIndexOfSMDWithEMDAtThisIndex(nCaret - 1)) ) {
                    nCaret = getIndexOfEVDWithEMDAtThisIndex(nCaret - 1) - 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = getIndexOfEVDWithEMDAtThisIndex(nCaret - 1);
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( isCaretInsideTheContravariantComponentsOfAMixedTensorReturnSMD() != -1
                    && isItPossibleToDownArrowFromContravariantPartIntoCovariantPartOfThisMixedTensorWithThisSMD(isCaretInsideTheContravariantComponentsOfAMixedTensorReturnSMD()) ) {
                int iSMD = isCaretInsideTheContravariantComponentsOfAMixedTensorReturnSMD();
                int iSVD = getIndexOfSVDWithSMDAtThisIndex(iSMD);
                int iEVD = getIndexOfEVDWithSVDAtThisIndex(iSVD);
                if ( !isCovariantPartEmptyWithSMDAtThisIndex(iSMD) ) {
                    // pick the covariant position closest horizontally to the caret
                    int iCaretWidth;
                    if ( nCaret - 1 >= 0 ) {
                        iCaretWidth = iArrayAccumulatedWidth[(nCaret - 1)];
                    } else {
                        iCaretWidth = 0;
                    }
                    int iSmallestDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[iSVD]);
                    int iClosest = iSVD;
                    for ( int i = iSVD; i <= iEVD - 1; i++ ) {
                        int iDistance = Math.abs(iCaretWidth - iArrayAccumulatedWidth[i]);
                        if ( !isThis_nCaret_AForbiddenLocation(nCaret) && iDistance < iSmallestDistance ) {
                            iSmallestDistance = iDistance;
                            iClosest = i;
                            if ( iSmallestDistance == 0 ) {
                                break;
                            }
                        }
                    }
                    nCaret = iClosest + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = iSVD + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else if ( nCaret - 1 >= 0 && nCaret < iCh
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret) ) {
                if ( isCharacterToLeftOfTheCaretHigherUpThanCharToRight(nCaret) ) {
                    if ( !isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret) ) setCaretNVariablesForThisCharIndex(nCaret);
                    else setCaretNVariablesToZeroLikeRegChar();
                }
            } else if ( nCaret - 1 >= 0 && nCaret != iCh
                    && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret - 1) ) {
                if ( isCharacterToRightOfTheCaretHigherUpThanCharToLeft(nCaret) ) {
                    if ( !isIndexThatOfACRtOrCRbOrLWpOrLWb(nCaret - 1) ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                    else setCaretNVariablesToZeroLikeRegChar();
                }
            } else if ( nCaret == 0 ) {
                if ( willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() ) {
                    if ( isCharacterToRightOfTheCaretHigherUpThanTheZBaseline(nCaret) ) setCaretNVariablesToZeroLikeRegChar();
                } else if ( sArray[(nCaret)] != null
                        && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret)
                        && isCharacterToRightOfTheCaretLowerThanTheZBaseline(nCaret) ) {
                    setCaretNVariablesForThisCharIndex(nCaret);
                }
            } else if ( nCaret == iCh ) {
                if ( willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() ) {
                    if ( isCharacterToLeftOfTheCaretHigherUpThanTheZBaseline(nCaret) ) setCaretNVariablesToZeroLikeRegChar();
                } else if ( nCaret - 1 > 0 && sArray[(nCaret - 1)] != null
                        && willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight(nCaret - 1)
                        && isCharacterToLeftOfTheCaretLowerThanTheZBaseline(nCaret) ) {
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }
            } else {
                // keep the caret column on the next line, clamped to that line's length
                int iColumn = 0;
                // Worked example for a b ⏎ c d e with the caret at 1: iColumn is 1 and
                // iStartOfLine is -1. The scan stops at the marker, so iEndOfLine is 2.
                // iEndOfNextLine runs to iCh, which is 6, so iNextLineLength is 6 - 1 - 2 = 3. The
                // caret becomes min(2 + 1 + 1, 2 + 1 + 3) = 4, keeping column 1 on the next line.
                for ( int i = nCaret - 1; i >= 0 && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i-- ) {
                    iColumn++;
                }
                int iStartOfLine = nCaret - iColumn - 1;
                int iEndOfLine = iStartOfLine + 1;
                for ( int i = iStartOfLine + 1; i < iCh && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i++ ) {
                    iEndOfLine++;
                }
                int iEndOfNextLine = iEndOfLine + 1;
                for ( int i = iEndOfLine + 1; i < iCh && (i > iCh - 1 || !isIndexThatOfACRtOrCRbOrLWpOrLWb(i)); i++ ) {
                    iEndOfNextLine++;
                }
                int iNextLineLength = iEndOfNextLine - 1 - iEndOfLine;
                // nCaret only moves while the counter is below nMaxLineNumber. The counter is
                // raised but never past nMaxLineNumber, so the two line fields must stay in step
                // with the line-break tokens.
                if ( nLineNumberCaret != nMaxLineNumber ) {
                    nCaret = Math.min(iEndOfLine + 1 + iColumn, iEndOfLine + 1 + iNextLineLength);
                }
                if ( nLineNumberCaret + 1 <= nMaxLineNumber ) {
                    nLineNumberCaret++;
                } else {
                    nLineNumberCaret = nMaxLineNumber;
                }
                if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                else setCaretNVariablesToZeroLikeRegChar();
            }
            repaint();
        } else if ( iKeyCode == KeyEvent.VK_LEFT ) {
            int index;
            removeSelectionOnScreen();

            // When the neighbouring tokens sit at different baselines or fonts, the first Left
            // press only takes on the left token's attributes and leaves nCaret unchanged. The
            // caret index moves on the next press.
            if ( (nCaret - 1 >= 0) && (willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight( (nCaret - 1) )) ) {
                setCaretNVariablesForThisCharIndex(nCaret - 1);
            } else if ( nCaret == 0 && (willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight()) ) {
                nCaret = nCaret;
                setCaretNVariablesToZeroLikeRegChar();
            } else if ( (nCaret == iCh) && (nCaret - 1 > 0) && (willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight( (nCaret - 1) )) ) {
                nCaret = nCaret;
                setCaretNVariablesForThisCharIndex( (nCaret - 1));
            } else if ( nCaret - 1 >= 0 ) {
                // Left from after EED goes to the exponent's end, two slots back, or right after
                // SXD when the exponent is empty. Left from after SXD leaves to the left of SED.
                if ( sArray[(nCaret - 1)].equals("EED") ) {
                    if ( isExponentEmptyWithEEDAtThisIndex( (nCaret- 1) ) ) {
                        nCaret = getIndexOfSXDWithEEDAtThisIndex(nCaret- 1) + 1;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    } else {
                        nCaret = nCaret - 2;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    }
                } else if ( sArray[(nCaret - 1)].equals("SXD") ) {
                        nCaret = nCaret - 2;
                        setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("PNS") ) {
                    nCaret = getIndexOfSFDWithPNSAtThisIndex(nCaret);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("PDS") ) {
                    nCaret = getIndexOfSFDWithPDSAtThisIndex(nCaret);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret - 1)].equals("EFD") ) {
                    if ( isPNSpresentInFractionWithThisEFD( (nCaret- 1) ) ) {
                        nCaret = getIndexOfSNDWithEFDAtThisIndex(nCaret - 1) + 1;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    } else {
                        nCaret = getIndexOfENDWithEFDAtThisIndex(nCaret - 1);
                        setCaretNVariablesForThisCharIndex(nCaret);
                    }
                } else if ( sArray[(nCaret - 1)].equals("SND") ) {
                    nCaret = getIndexOfSFDWithSNDAtThisIndex(nCaret- 1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret - 1)].equals("SDD") ) {
                    nCaret = getIndexOfSFDWithSDDAtThisIndex(nCaret- 1);
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret - 1)].equals("ESD") ) {
                    if ( isSquareRootEmptyWithESDAtThisIndex( (nCaret- 1) ) ) {
                        nCaret = getIndexOfSRDWithESDAtThisIndex(nCaret - 1) + 1;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    } else {
                        nCaret = nCaret - 2;
                        setCaretNVariablesForThisCharIndex(nCaret);
                    }
                } else if ( sArray[(nCaret - 1)].equals("SRD") ) {
                    nCaret = nCaret - 2;
                    setCaretNVariablesForThisCharIndex(nCaret);
                } else if ( sArray[(nCaret - 1)].equals("STD") ) {
                    nCaret = nCaret - 2;
                    if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                    else setCaretNVariablesToZeroLikeRegChar();
                } else if ( sArray[(nCaret - 1)].equals("SVD") ) {
                	nCaret = getIndexOfSMDWithSVDAtThisIndex(nCaret - 1);
                    if ( nCaret - 1 >= 0 ) setCaretNVariablesForThisCharIndex(nCaret - 1);
                    else setCaretNVariablesToZeroLikeRegChar();
                } else if ( sArray[(nCaret - 1)].equals("EMD") ) {
                    index = getIndexOfSMDWithEMDAtThisIndex(nCaret - 1);
                    if ( isTensorWithSMDAtThisIndexAMixedTensor(index) || isTensorWithThisSMDAContravariantTensor(index) ) { 
                        if ( isContravariantPartEmptyWithSMDAtThisIndex(index) ) {
                            nCaret = getIndexOfETDWithEMDAtThisIndex(nCaret - 1) - 1;
                            setCaretNVariablesForThisCharIndex(nCaret - 1);
                        } else {
                            nCaret = getIndexOfETDWithEMDAtThisIndex(nCaret - 1);
                            setCaretNVariablesForThisCharIndex(nCaret - 1);
                        }
                    } else if ( isTensorWithThisSMDACovariantTensor(index) ) {
                        if ( isCovariantPartEmptyWithSMDAtThisIndex(index) ) {
                            nCaret = getIndexOfEVDWithEMDAtThisIndex(nCaret - 1) - 1;
                            setCaretNVariablesForThisCharIndex(nCaret - 1);
                        } else {
                            nCaret = getIndexOfEVDWithEMDAtThisIndex(nCaret - 1);
                            setCaretNVariablesForThisCharIndex(nCaret - 1);
                        }
                    }
                } else {
                    nCaret = nCaret - 1;
                    setCaretNVariablesForThisCharIndex(nCaret);
                }

                if ( (nCaret- 1 >= 0) && (iArrayAccumulatedWidth[(nCaret- 1)] < iX) ) { if ( iX - getWidth()/3 <= 0 ) translate(0, iY); else translate(-(iX - getWidth()/3), iY); }
            }
            // This runs after the move: landing on a line-break token means the caret crossed to
            // the previous line, so the counter drops. The sArray[nCaret] null check covers the
            // caret at iCh.
            if ( sArray[(nCaret)] != null && isIndexThatOfACRtOrCRbOrLWpOrLWb( (nCaret) ) ) nLineNumberCaret--;
            repaint();
        } else if ( iKeyCode == KeyEvent.VK_RIGHT ) {
            int index;
            removeSelectionOnScreen();
            
            // This must run before nCaret changes: if the token right of the caret is a line-break
            // token, this move crosses it onto the next line.
            if ( sArray[(nCaret)] != null && isIndexThatOfACRtOrCRbOrLWpOrLWb( (nCaret) ) ) nLineNumberCaret++;

            // Like Left, a height change between neighbours is taken first without moving the
            // caret index.
            if ( (nCaret < iCh) && sArray[(nCaret)] != null && (willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight( (nCaret) )) ) {
                setCaretNVariablesForThisCharIndex(nCaret);
                nCaret = nCaret;
            } else if ( nCaret == 0 && sArray[(nCaret)] != null && (willSettingCaretNVariablesForThisIndexAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight( (nCaret) )) ) {
                nCaret = nCaret;
                setCaretNVariablesForThisCharIndex(nCaret);
            } else if ( (nCaret == iCh) && willSettingCaretNVariablesToZeroLikeRegCharAlterThePresentBaselineAndFontAttributesThatAffectTheCaretVerticalPositionAndOrHeight() ) {
                nCaret = nCaret;
                setCaretNVariablesToZeroLikeRegChar();
            } else if ( nCaret + 1 <= (iCh) ) {
                // Right enters an exponent by skipping SED and SXD. Leaving a non-empty one skips
                // EXD and EED, and an empty one is left by jumping after its EED.
                if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("SED") ) {
                    nCaret = nCaret + 2;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (nCaret - 1 >= 0) && sArray[(nCaret - 1)].equals("SXD") && isExponentEmptyWithSXDAtThisIndex((nCaret - 1)) ) {
                    nCaret = getIndexOfEEDWithSXDAtThisIndex( (nCaret - 1) ) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("EXD") ) {
                    nCaret = nCaret + 2;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("PNS") ) {
                    // Right from inside an empty numerator or denominator leaves the whole
                    // fraction, past EFD.
                    nCaret = getIndexOfEFDWithPNSAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( sArray[(nCaret)] != null && sArray[(nCaret)].equals("PDS") ) {
                    nCaret = getIndexOfEFDWithPDSAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (nCaret + 1 < (iCh)) && sArray[(nCaret + 1)] != null && sArray[(nCaret + 1)].equals("SFD") ) {
                    nCaret = nCaret + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("SFD") ) {
                    nCaret = nCaret + 2;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("END") ) {
                    nCaret = getIndexOfEFDWithENDAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("EDD") ) {
                    nCaret = getIndexOfEFDWithEDDAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("SSD") ) {
                    nCaret = nCaret + 2;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (nCaret - 1 >= 0) && sArray[(nCaret - 1)].equals("SRD") && isSquareRootEmptyWithSRDAtThisIndex((nCaret - 1)) ) {
                    nCaret = getIndexOfESDWithSRDAtThisIndex( (nCaret - 1) ) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("ERD") ) {
                    nCaret = nCaret + 2;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("SMD") ) {
                	// A mixed or contravariant tensor is entered past SMD and STD. A pure
                	// covariant one is entered after its SVD.
                	index = nCaret;
                	if ( isTensorWithSMDAtThisIndexAMixedTensor(index) || isTensorWithThisSMDAContravariantTensor(index) ) {
                        nCaret = nCaret + 2;
                        setCaretNVariablesForThisCharIndex(nCaret - 1);
                	} else if ( isTensorWithThisSMDACovariantTensor(index) ) {
                        nCaret = getIndexOfSVDWithSMDAtThisIndex(index) + 1;
                        setCaretNVariablesForThisCharIndex(nCaret - 1);
                    }
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("PTS") && sArray[(nCaret + 1)].equals("ETD")
                        && sArrayPath[(nCaret)].equals(sArrayPath[(nCaret + 1)]) ) {
                    nCaret = getIndexOfEMDWithETDAtThisIndex(nCaret + 1) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("ETD") ) {
                    nCaret = getIndexOfEMDWithETDAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("PVS") && sArray[(nCaret + 1)].equals("EVD")
                        && sArrayPath[(nCaret)].equals(sArrayPath[(nCaret + 1)]) ) {
                    nCaret = getIndexOfEMDWithEVDAtThisIndex(nCaret + 1) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else if ( (sArray[(nCaret)] != null) && sArray[(nCaret)].equals("EVD") ) {
                    nCaret = getIndexOfEMDWithEVDAtThisIndex(nCaret) + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                } else {
                    nCaret = nCaret + 1;
                    setCaretNVariablesForThisCharIndex(nCaret - 1);
                }

                // Scroll forward when the caret's right edge passes the visible width. For
                // example, with iX 0, width 300, caret x 310 and caret width 2, the result is 312
                // > 300, so translate gets -(0 + 100).
                if ( (nCaret- 1 >= 0) && (iArrayAccumulatedWidth[(nCaret- 1)] + getCaretWidth()) - iX > getWidth() ) translate(-(iX + getWidth()/3), iY);
            }
            repaint();
        }
    }
    
    @Override
    public void keyReleased(KeyEvent e) {
    	// Any key release clears the Shift flag, not just Shift.
    	bShiftKeyDown = false;
        
        // This tests isControlDown on the release event, so the cursor returns to the move cursor
        // once Ctrl is up.
        if ( !e.isControlDown() && bUserIsCopyingOrMovingByRightOrLeftMouseButtonDragging ) {
            setCursor(cursorDragMove);
        }
        
        int iKeyCode2 = e.getKeyCode();
        // Only the five held-key flags are cleared here. Releasing another key leaves them set.
        if (iKeyCode2 == KeyEvent.VK_F3) {
            bVKF3_On = false;
        }else if (iKeyCode2 == KeyEvent.VK_F4) {
            bVKF4_On = false;
        } else if (iKeyCode2 == KeyEvent.VK_F7) {
            bVKF7_On = false;
        } else if (iKeyCode2 == KeyEvent.VK_F8) {
            bVKF8_On = false;
        } else if (iKeyCode2 == KeyEvent.VK_F5) {
            bVKF5_On = false;
        }
    }

    /**
     * This clears F8, F7, F4 and F3 but leaves F5. The flags are static, so every instance is
     * affected.
     */
    public void setF8F7F4F3BooleansToFalse() {
        bVKF8_On = false;
        bVKF4_On = false;
        bVKF7_On = false;
        bVKF3_On = false;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if (bAllCursorsAreWaitCursors) return;
        if (bShowCaret == false) return; // caret hidden: typing is ignored
        
        char c = e.getKeyChar();
        // Plain characters are inserted only when the popup is closed, no Ctrl, Alt or Meta is
        // down and no function key is held. Delete, Backspace, Escape and Enter are compared as
        // chars because their key codes equal the control characters typed for them.
        // popupMenu_Editor must be set before the first key is typed.
        if ( !popupMenu_Editor.isVisible() && !e.isControlDown() && !e.isAltDown() && !e.isMetaDown() && !bVKF3_On && !bVKF4_On && !bVKF7_On && !bVKF8_On && !bVKF5_On 
        && c != KeyEvent.VK_DELETE && c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_ESCAPE && c != KeyEvent.VK_ENTER && c != '\'' && c != '"' ) {
            setCharForKeyTyped(c);
            repaint();
        }
    }

    @Override
    public boolean isFocusable() {
        // bEditable starts false, so the panel cannot take focus, and the requestFocus calls in
        // keyPressed only succeed once it is set.
        if (bEditable) {
            return true;
        } else {
            return false;
        }
    }
}
