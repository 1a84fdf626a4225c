import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * A text panel whose characters are kept in parallel arrays indexed by character position.
 * Structures are delimited by start and end markers in sArray and paired by equal sArrayPath
 * strings.
 */
public class MTextField extends JPanel
                         implements ActionListener,
					                         Runnable,
					                   MouseMotionListener,
 					                        MouseListener,
                              PopupMenuListener,
                                       KeyListener,
                                     FocusListener
{
//******* Methods that locate the square roots, tensors, fractions and inner exponents containing a    *******
//******* character index or the caret, and that draw and delete square roots.                         *******

    private int nCaret=0;

    /**
     * Number of characters in use. Scans ignore entries at or beyond this index.
     */
    public int iCh=0;

    public String[] sArray=new String[MTextField.iMaxArraySize];

    public String[] sArrayPath=new String[MTextField.iMaxArraySize];

    public Color[] colorArray=new Color[MTextField.iMaxArraySize];

    /**
     * Right-edge x coordinate of each character. A character's width is the difference from the
     * previous entry.
     */
    public int[] iArrayAccumulatedWidth=new int[MTextField.iMaxArraySize];

    public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes=new BaselineAndFontAttributes[MTextField.iMaxArraySize];

    /**
     * A negative width and height make this rectangle contain no point until a selection is set.
     */
    public Rectangle rectTotalSelectionRect=new Rectangle(0, 0, -1, -1);

    /**
     * Returns true only when an inner exponent contains the index and it started later than every
     * other enclosing structure, making it the innermost one. Absent structures report -1, which
     * any real index exceeds.
     */
    public boolean isInnermostStructureInnerExponentComponentsThatContainsCharAtThisIndexExclusive(int index_InclusiveOrExclusiveOfIndex)
    {
        int iSTDInnermostContravariantPart=this.getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSVDInnermostCovariantPart=this.getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSNDInnermostNumerator=this.getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSDDInnermostDenominator=this.getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSRDInnermostSqrtRadical=this.getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);

        int iSXDInnermostInnerExponent=this.getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        

        if (iSXDInnermostInnerExponent!=-1)
        {
            if (iSXDInnermostInnerExponent>iSTDInnermostContravariantPart &&
                iSXDInnermostInnerExponent>iSVDInnermostCovariantPart &&
                iSXDInnermostInnerExponent>iSNDInnermostNumerator &&
                iSXDInnermostInnerExponent>iSDDInnermostDenominator &&
                iSXDInnermostInnerExponent>iSRDInnermostSqrtRadical)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }


    /**
     * Same test as the exclusive variant, using the inclusive lookups.
     */
    public boolean isInnermostStructureInnerExponentComponentsThatContainsCharAtThisIndexInclusive(int index_InclusiveOrExclusiveOfIndex)
    {
        int iSTDInnermostContravariantPart=this.getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSVDInnermostCovariantPart=this.getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSNDInnermostNumerator=this.getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSDDInnermostDenominator=this.getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        int iSRDInnermostSqrtRadical=this.getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);

        int iSXDInnermostInnerExponent=this.getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex(index_InclusiveOrExclusiveOfIndex);
        

        if (iSXDInnermostInnerExponent!=-1)
        {
            if (iSXDInnermostInnerExponent>iSTDInnermostContravariantPart &&
                iSXDInnermostInnerExponent>iSVDInnermostCovariantPart &&
                iSXDInnermostInnerExponent>iSNDInnermostNumerator &&
                iSXDInnermostInnerExponent>iSDDInnermostDenominator &&
                iSXDInnermostInnerExponent>iSRDInnermostSqrtRadical)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }


    /**
     * Scans leftward from the caret. The first SRD whose ERD lies at or after the caret is the
     * innermost enclosing root, because a nested root starts after its parent. Roots that close
     * before the caret are passed over.
     */
    public int getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret()
    {
        //This test works whether or not the square root is the numerator or denominator
        //of a fraction, since it tests the caret for being anywhere within the square root,
        //no matter how nested.

        if (nCaret==0) return -1;

        int iSSDInnermostSqrt=-1;

        for (int i=nCaret-1; i>=0; i--)
        {
            if (i<=iCh-1)
            {
                if (sArray[i]!=null)
                {
                    if (sArray[i].equals("SRD")==true)
                    {
                        // Caret positions from just after the SRD up to the ERD itself count as
                        // inside. An SRD with no matching ERD gets -1 here and never matches.
                        if (nCaret>i &&
                            nCaret<=getIndexOfERDWithSRDAtThisIndex(i))
                        {
                            iSSDInnermostSqrt=i;
                            break;
                        }
                    }
                }
            }
        }

        if (iSSDInnermostSqrt==-1)
        {
            return -1;
        }
        else
        {
            // The SSD is always the index directly before its SRD.
            return iSSDInnermostSqrt-1;
        }
    }


    public int getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCaret()
    {
        int iSSDInnermostSqrt=this.getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret();
        if (iSSDInnermostSqrt==-1)
        {
            return -1;
        }
        else
        {
            return iSSDInnermostSqrt+1;
        }
    }


    /**
     * Same leftward scan as for square roots, pairing STD with EMD. Returns the STD index itself.
     */
    public int getIndexOfSTDOfTheInnermostTensorThatContainsTheCaret()
    {
        if (nCaret==0) return -1;

        int iSTDInnermostTensor=-1;

        for (int i=nCaret-1; i>=0; i--)
        {
            if (i<=iCh-1)
            {
                if (sArray[i]!=null)
                {
                    if (sArray[i].equals("STD")==true)
                    {
                        if (nCaret>i &&
                            nCaret<=getIndexOfEMDWithSTDAtThisIndex(i))
                        {
                            iSTDInnermostTensor=i;
                            break;
                        }
                    }
                }
            }
        }

        return iSTDInnermostTensor;
    }


    /**
     * Same leftward scan, pairing SFD with EFD.
     */
    public int getIndexOfSFDOfTheInnermostFractionThatContainsTheCaret()
    {
        if (nCaret==0) return -1;

        int iSFDInnermostFraction=-1;

        for (int i=nCaret-1; i>=0; i--)
        {
            if (i<=iCh-1)
            {
                if (sArray[i]!=null)
                {
                    if (sArray[i].equals("SFD")==true)
                    {
                        if (nCaret>i &&
                            nCaret<=getIndexOfEFDWithSFDAtThisIndex(i))
                        {
                            iSFDInnermostFraction=i;
                            break;
                        }
                    }
                }
            }
        }

        return iSFDInnermostFraction;
    }


    /**
     * Uses the same bounds as the caret scans: after the SRD, up to and including the ERD.
     */
    public boolean isCaretInsideThisSquareRoot(int iSRD)
    {
        boolean bCaretInsideThisSquareRoot=false;
        int iERD=this.getIndexOfERDWithSRDAtThisIndex(iSRD);
        if (nCaret>iSRD &&
            nCaret<=iERD)
        {
            bCaretInsideThisSquareRoot=true;
        }

        return bCaretInsideThisSquareRoot;
    }


    /**
     * Returns the first ERD after iSRD with an identical path string. Nested roots have other
     * paths and are skipped. Returns -1 if iSRD is not an SRD or no ERD matches within the first
     * iCh entries.
     */
    public int getIndexOfERDWithSRDAtThisIndex(int iSRD)
    {
        if (sArray[iSRD]==null) return -1; //Just in case.
        if (sArray[iSRD].equals("SRD")==false) return -1;

        String sArrayPathThisSRD=sArrayPath[iSRD];
        String sArrayPathThisERD=null;
        int iERD=-1; //Assume.
        for (int i=iSRD+1; i<=iCh-1; i++)
        {
            if (i<=iCh-1)
            {
                if (sArray[i]!=null)
                {
                    if (sArray[i].equals("ERD")==true)
                    {
                        sArrayPathThisERD=sArrayPath[i];
                        if (sArrayPathThisERD.equals(sArrayPathThisSRD)==true)
                        {
                            iERD=i;
                            break;
                        }
                    }
                }
            }
        }

        sArrayPathThisSRD=null;
        sArrayPathThisERD=null;

        return iERD;
    }


    /**
     * Same pairing rule as getIndexOfERDWithSRDAtThisIndex, but over the characters of a HardTerm.
     * The indices are relative to that term.
     */
    public int getIndexOfERDWithSRDAtThisIndexInThisHardTerm(int iSRD, HardTerm borthTerm)
    {
        AChar ahcharThisSRD=borthTerm.get(iSRD);
        
        if (ahcharThisSRD==null) return -1; //Just in case.
        
        if (ahcharThisSRD.sArrayValue.equals("SRD")==false) return -1;

        String sArrayPathThisSRD=ahcharThisSRD.sPath;
        String sArrayPathThisERD=null;
        int iERD=-1; //Assume.
        for (int i=iSRD+1; i<=borthTerm.getSize()-1; i++)
        {
            if (borthTerm.get(i).sArrayValue!=null)
            {
                if (borthTerm.get(i).sArrayValue.equals("ERD")==true)
                {
                    sArrayPathThisERD=borthTerm.get(i).sPath;
                    if (sArrayPathThisERD.equals(sArrayPathThisSRD)==true)
                    {
                        iERD=i;
                        break;
                    }
                }
            }
        }
        
        ahcharThisSRD=null;
        sArrayPathThisSRD=null;
        sArrayPathThisERD=null;
        
        return iERD;
    }


    public int getIndexOfERDWithSRDAtThisIndexInThisHardSelection(int iSRD, HardSelection borthSelection)
    {
        HardTerm borthTerm=new HardTerm(borthSelection);
        return this.getIndexOfERDWithSRDAtThisIndexInThisHardTerm(iSRD, borthTerm);
    }


    public int getIndexOfESDWithSRDAtThisIndex(int iSRD)
    {
        // The layout is always SSD, SRD, contents, ERD, ESD, with each marker pair adjacent. This
        // helper and the ones below rely on that fixed offset of 1.
        return getIndexOfERDWithSRDAtThisIndex(iSRD)+1;
    }


    public int getIndexOfESDWithSSDAtThisIndex(int iSSD)
    {
        return getIndexOfERDWithSRDAtThisIndex(iSSD+1)+1;
    }


    /**
     * Backward counterpart: the nearest SRD before iERD with the same path, or -1.
     */
    public int getIndexOfSRDWithERDAtThisIndex(int iERD)
    {
        if (sArray[iERD]==null) return -1; //Just in case.
        if (sArray[iERD].equals("ERD")==false) return -1;

        String sArrayPathThisERD=sArrayPath[iERD];
        String sArrayPathThisSRD=null;
        int iSRD=-1; //Assume.
        for (int i=iERD-1; i>=0; i--)
        {
            if (i<=iCh-1)
            {
                if (sArray[i]!=null)
                {
                    if (sArray[i].equals("SRD")==true)
                    {
                        sArrayPathThisSRD=sArrayPath[i];
                        if (sArrayPathThisSRD.equals(sArrayPathThisERD)==true)
                        {
                            iSRD=i;
                            break;
                        }
                    }
                }
            }
        }

        sArrayPathThisERD=null;
        sArrayPathThisSRD=null;

        return iSRD;
    }

    public int getIndexOfSSDWithERDAtThisIndex(int iERD)
    {
        return getIndexOfSRDWithERDAtThisIndex(iERD)-1;
    }


    public int getIndexOfSRDWithESDAtThisIndex(int iESD)
    {
        return getIndexOfSRDWithERDAtThisIndex(iESD-1);
    }


    public int getIndexOfSSDWithESDAtThisIndex(int iESD)
    {
        return getIndexOfSRDWithERDAtThisIndex(iESD-1)-1;
    }

    public int getIndexOfSSDWithSRDAtThisIndex(int iSRD)
    {
        return iSRD-1;
    }

    public int getIndexOfESDWithERDAtThisIndex(int iERD)
    {
        return iERD+1;
    }

    public int getIndexOfSRDWithSSDAtThisIndex(int iSSD)
    {
        return iSSD+1;
    }

    public int getIndexOfERDWithESDAtThisIndex(int iESD)
    {
        return iESD-1;
    }


    /**
     * Extra height is only for embellished characters that are tall or carry "OCi". Tall with
     * "OCi" gives twice the descent, otherwise the descent itself, never below 6. Example: a
     * descent of 4 gives 8 when tall with "OCi", and 6 otherwise.
     */
    public int ifCharacterAtThisIndexIsEmbellishedReturnExtraHeight(int i)
    {
        int iExtraHeight=0; //Assume.
        if (isCharAtThisIndexEmbellished_ExcludingVectorBoldAndPrimes(i)==true &&
           (isCharTallAtThisIndex(i)==true || doesThisCommaDelimitedStringContain(sArray[i],"OCi")==true))
        {
            int iDescent=bfaArrayBaselineAndFontAttributes[i].iDescent;
            
            //Tall characters carrying "OCi" get twice the descent as extra height.
            if (isCharTallAtThisIndex(i)==true && doesThisCommaDelimitedStringContain(sArray[i],"OCi")==true)
            {
                iExtraHeight=2*(iDescent);
            }
            else
            {
                iExtraHeight=iDescent;
            }

            if (iExtraHeight<=6)
            {
                iExtraHeight=6; //Minimum extra height.
            }
        }

        return iExtraHeight;
    }


    private int iTopSpaceForSqrtTopBar;

    private int iAscentDivisorSqrts=5;

    /**
     * Returns the y of the top bar: the smallest character top inside the root, nested roots
     * included, minus a top space. This method is synchronized because it writes the shared field
     * iTopSpaceForSqrtTopBar.
     */
    public synchronized int getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(int iSSD)
    {
        int s=0;

        int iSSDInnermostSqrt=getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret();
        boolean bSSDIsInnermost=false; //Assume.
        if (iSSDInnermostSqrt==-1) {} else { if (iSSDInnermostSqrt==iSSD) bSSDIsInnermost=true;}

        int iESD=getIndexOfESDWithSSDAtThisIndex(iSSD);
        // For an empty root this stays Integer.MAX_VALUE. The caller's min() with the SSD's own
        // ascent line then decides the bar height.
        int iTopOfHighestCharWithin=Integer.MAX_VALUE;
        int iTopOfHighestCharWithinThis=-1;
        for (int j=iSSD+1; j<=iESD-1; j++)
        {
            if (sArray[j].equals("SSD")==true)
            {
                //Recursive call to embedded square root.
                iTopOfHighestCharWithinThis=getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(j);
                if (iTopOfHighestCharWithinThis<=iTopOfHighestCharWithin)
                {
                    iTopOfHighestCharWithin=iTopOfHighestCharWithinThis;
                }
            }
            else
            {
                //Skip characters whose baseline and font attributes are missing.
                if (bfaArrayBaselineAndFontAttributes!=null && bfaArrayBaselineAndFontAttributes[j]!=null)
                {
                    if (bfaArrayBaselineAndFontAttributes[j].iBaseline-bfaArrayBaselineAndFontAttributes[j].iAscent<=iTopOfHighestCharWithin)
                    {
                        iTopOfHighestCharWithin=bfaArrayBaselineAndFontAttributes[j].iBaseline-bfaArrayBaselineAndFontAttributes[j].iAscent
                                            -this.ifCharacterAtThisIndexIsEmbellishedReturnExtraHeight(j);
                    }
                }
            }
        }

        //Without attributes for the SSD, the previous top space is kept.
        if (bfaArrayBaselineAndFontAttributes!=null && bfaArrayBaselineAndFontAttributes[iSSD]!=null)
        {
            // Example: an SSD ascent of 20 gives 20/5 = 4 pixels above the highest character; an
            // ascent of 8 gives 1, raised to the floor of 2.
            iTopSpaceForSqrtTopBar=java.lang.Math.max(
                                   bfaArrayBaselineAndFontAttributes[iSSD].iAscent/iAscentDivisorSqrts,
                                   2);
        }
        // The recursive calls above overwrite iTopSpaceForSqrtTopBar, so it has to be recomputed
        // for this SSD after the loop. Moving this step before the loop would use a nested root's
        // spacing.
        s=iTopOfHighestCharWithin-iTopSpaceForSqrtTopBar;

        return s;
    }


    /**
     * Returns the largest baseline+descent among characters inside the root, recursing into nested
     * roots.
     */
    public synchronized int getBottomOfLowestCharWithinSquareRootWithSSDAtThisIndex(int iSSD, Graphics g)
    {
        int s=0;

        int iSSDInnermostSqrt=getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCaret();
        boolean bSSDIsInnermost=false; //Assume.
        if (iSSDInnermostSqrt==-1) {} else { if (iSSDInnermostSqrt==iSSD) bSSDIsInnermost=true;}

        int iESD=getIndexOfESDWithSSDAtThisIndex(iSSD);
        // For an empty root this stays Integer.MIN_VALUE.
        int iBottomOfLowestCharWithin=Integer.MIN_VALUE;
        int iBottomOfLowestCharWithinThis=-1;
        for (int j=iSSD+1; j<=iESD-1; j++)
        {
            if (sArray[j].equals("SSD")==true)
            {
                //Recursive call to embedded square root.
                iBottomOfLowestCharWithinThis=getBottomOfLowestCharWithinSquareRootWithSSDAtThisIndex(j, g);
                if (iBottomOfLowestCharWithinThis>=iBottomOfLowestCharWithin)
                {
                    iBottomOfLowestCharWithin=iBottomOfLowestCharWithinThis;
                }
            }
            else
            {
                // Unlike the top calculation, this requires attributes for every enclosed index
                // that is not an SSD.
                if (bfaArrayBaselineAndFontAttributes[j].iBaseline+bfaArrayBaselineAndFontAttributes[j].iDescent>iBottomOfLowestCharWithin)
                {
                    iBottomOfLowestCharWithin=bfaArrayBaselineAndFontAttributes[j].iBaseline+bfaArrayBaselineAndFontAttributes[j].iDescent;
                }
            }
        }

        s=iBottomOfLowestCharWithin;
        return s;
    }


    private Font font;

    public synchronized void drawSquareRootSignPortionForThisIndexWithOutermostSSDOfNestedGroupAtThisIndex(
                                                                                        int iSSD,
                                                                                        int iSSDOfOutermostInNestedSet,
                                                                                        Graphics g)
    {
        //Starting at found SSD
        for (int j=iSSD; j>=iSSDOfOutermostInNestedSet; j--)
        {
            if (sArray[j].equals("SSD")==true)
            {
                if (isThisIndexAtOrToTheRightOfThisSSDAndAtOrToTheLeftOfItsMatchingESD(
                                                                         iSSD,
                                                                         j)==true)
                {
                    int iSSDFound=j;
                    int iESDFound=getIndexOfESDWithSSDAtThisIndex(iSSDFound);

                    int iSquareRootCharHeight = (int)java.lang.Math.round((double)font.getSize()/(double)18);
                    int iFontAscentUsedForSquareRootCharHeight=bfaArrayBaselineAndFontAttributes[iSSDFound].iAscent;
                    int iFontBaseline=bfaArrayBaselineAndFontAttributes[iSSDFound].iBaseline;
                    // The bar is never lower than the SSD's own ascent line, even when the root is
                    // empty or holds only short characters.
                    int iTopOfSqrtTopBar=java.lang.Math.min(
                                      getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(iSSDFound),
                                      iFontBaseline-iFontAscentUsedForSquareRootCharHeight);
                    int iBottomOfSqrtBottomDoublePoint=getBottomOfLowestCharWithinSquareRootWithSSDAtThisIndex(
                                                                               iSSDFound,
                                                                               g);

                    int iXTopRight=iArrayAccumulatedWidth[iESDFound];
                    int iYTopRight=iTopOfSqrtTopBar;

                    //Start at same x coordinate but y coordinate is top of top bar.
                    int iXFirst=iArrayAccumulatedWidth[iSSDFound];
                    int iYFirst=iTopOfSqrtTopBar;

                    //Start at x coordinate one-half character width earlier and y
                    //at bottom.
                    int iCharWidth;
                    //iArrayAccumulatedWidth[-1] is not allowed.
                    if ((iSSDFound-1)>=0)
                    {
                        iCharWidth=iArrayAccumulatedWidth[iSSDFound]-
                                                                 iArrayAccumulatedWidth[iSSDFound-1];
                    }
                    else
                    {
                        iCharWidth=iArrayAccumulatedWidth[iSSDFound];
                    }
                    // Accumulated width holds each character's right edge, so the hook sits inside
                    // the SSD's own cell. Example: edges 88 and 100 give a width of 12,
                    // iXSecond=94 and iXThird=92. An ascent of 20 lifts the third point by 8.
                    int iXSecond=iArrayAccumulatedWidth[iSSDFound]-
                                                                                  iCharWidth / 2;
                    int iYSecond=iBottomOfSqrtBottomDoublePoint;

                    //Start two-thirds character width inward, and at this x coordinate lift up
                    //0.4 times font ascent on y.
                    int iXThird=iArrayAccumulatedWidth[iSSDFound]-
                                                                                  2 * iCharWidth / 3;
                    int iYThird=iYSecond-2*iFontAscentUsedForSquareRootCharHeight / 5;

                    //Stroke thickness of the lower part of the sign.
                    int dx = Math.max(font.getSize()/9, 1);

                    // Angle of the long downstroke. When the character is narrower than 2 pixels,
                    // the x difference is 0. Double division then yields Infinity and atan gives
                    // π/2, with no exception.
                    double dTheta = Math.atan(((double) (iYSecond-iYFirst))/((double) (iXFirst-iXSecond)));
                    
                    // The two end points shift the short stroke's ends by dx along (cos θ, -sin
                    // θ). The polygon below fills the band between the stroke and this shifted
                    // copy.
                    int iXFirstEnd=(int)(iXThird+dx*Math.cos(dTheta));
                    int iYFirstEnd=(int)(iYThird-dx*Math.sin(dTheta));

                    int iXSecondEnd=(int)(iXSecond+dx*Math.cos(dTheta));
                    int iYSecondEnd=(int)(iYSecond-dx*Math.sin(dTheta));

                    //Begin coloring region section.

                    int iAccumWidthBeforeSqrtSign;
                    if ((iSSD-1)>=0)
                    {
                        iAccumWidthBeforeSqrtSign=iArrayAccumulatedWidth[iSSD-1];
                    }
                    else
                    {
                        iAccumWidthBeforeSqrtSign=0;
                    }

                    int iRectTopY=iTopOfSqrtTopBar-4;
                    int iRectWidth=iArrayAccumulatedWidth[iSSD]-
                                   iAccumWidthBeforeSqrtSign;
                    int iRectHeight=iBottomOfSqrtBottomDoublePoint-iRectTopY;

                    // The current graphics colour is kept when the selection contains the middle
                    // of the SSD cell at bar height. With the initial empty rectangle this test
                    // always fails.
                    if (rectTotalSelectionRect.contains(iAccumWidthBeforeSqrtSign+iRectWidth/2, iTopOfSqrtTopBar)==true)
                    {
                        //Staying selection color.
                    }
                    else
                    {
                        //Must paint with other color.
                        g.setColor(colorArray[iSSDFound]);
                    }

                    //Draw the sign.
                    g.drawLine(iXTopRight,
                               iYTopRight,
                               iXFirst,
                               iYFirst);
                    g.drawLine(iXFirst,
                               iYFirst,
                               iXSecond,
                               iYSecond);
                    g.drawLine(iXSecond,
                               iYSecond,
                               iXThird,
                               iYThird);
                    if (font.getSize()>=16)
                    {
                        //Thicken the short rising stroke for larger fonts.
                        g.drawLine(iXSecond,
                                   iYSecond-1,
                                   iXThird+1,
                                   iYThird);
                    }
                    
                    int[] xpointsArray={iXSecond, iXThird, iXFirstEnd, iXSecondEnd};
                    int[] ypointsArray={iYSecond, iYThird, iYFirstEnd, iYSecondEnd};
                    g.fillPolygon(xpointsArray, ypointsArray, 4);
                }
            }
        }
    }


            /**
             * Deletes a whole square root, from its SSD through its matching ESD, and leaves the
             * caret just left of where the SSD was.
             */
            public synchronized void moveCaretToLeftOfSSDAndDeleteEntireSquareRootWithSSDAt(int iSSD)
    {
        // The caret is first set one index to the left, and the arrays are updated under "Undo".
        // The restore at the end uses "RedoAndNorm". The calls run StartLink, then MiddleLink,
        // then EndLink, in that order.
        if ((nCaret-1)>=0)
        {
                setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "Undo", "StartLink");
        }
        else
        {
                setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");
        }

        updateCharacterPositioningArrays_Linkable("Undo", "MiddleLink");

        //Move caret to left of SSD.
        setCaretLinkable_WithNoUpdateOf_CharacterPositioningArrays(iSSD, nCaret, "MiddleLink");

                boolean bSolutionForCurrentStructureFoundAtESD=false; //Assume.
                // Nested roots carry other paths, so only the ESD whose path equals the SSD's ends
                // this root.
                String sPathBase=sArrayPath[iSSD];
                //Delete characters up to and including the matching ESD.
                do
                {
                    // The ESD test runs before the removal, so the matching ESD is deleted too.
                    // Each removal at nCaret shifts the next character into that index, so the
                    // caret never moves. The loop has no other exit: iSSD must have a matching ESD
                    // with the same path.
                    if (sArray[nCaret].equals("ESD")==true && sArrayPath[nCaret].equals(sPathBase)==true)
                    {
                        bSolutionForCurrentStructureFoundAtESD=true;
                    }
                    // Positioning arrays are left stale during the loop and rebuilt once
                    // afterwards.
                    removeCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays(nCaret, "MiddleLink");

                } while (bSolutionForCurrentStructureFoundAtESD==false);

                updateCharacterPositioningArrays_Linkable("RedoAndNorm", "MiddleLink");

                //Restore caret.
                if ((nCaret-1)>=0)
                {
                        setCaretNVariablesForThisCharIndex_Linkable(nCaret - 1, "RedoAndNorm", "EndLink");
                }
                else
                {
                        setCaretNVariablesToZeroLikeRegChar_Linkable("RedoAndNorm", "EndLink");
                }
    }


    public synchronized void setGradOn(boolean bTorF)
    {

    }

}
