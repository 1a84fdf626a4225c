import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Text is kept in parallel arrays indexed by character position. Positions below iCh are in use.
 * sArray holds a marker string such as "SMD" or "PTS" for each position, sArrayPath holds a path
 * string, iArrayAccumulatedWidth holds the x of each right edge, and
 * bfaArrayBaselineAndFontAttributes holds each position's vertical metrics.
 */
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener {

        //Index of the caret in the character arrays
        private int nCaret = 0;

        /**
         * Count of used positions. Methods treat every index below iCh as filled in all the
         * arrays, so an insert or delete has to shift every array together.
         */
        public int iCh = 0;
        public char[] chArray = new char[MTextField.iMaxArraySize];
        public String[] sArray = new String[MTextField.iMaxArraySize];
        public String[] sArrayPath = new String[MTextField.iMaxArraySize];
        /**
         * Entry i is the right edge of character i, so character i spans from entry i-1 to entry
         * i. Widths 5 and 7 give 5 and 12, and character 1 spans 5 to 12. A zero-width character
         * repeats the previous value.
         */
        public int[] iArrayAccumulatedWidth = new int[MTextField.iMaxArraySize];
        public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[MTextField.iMaxArraySize];

        //Baseline and font attributes at the caret
        private BaselineAndFontAttributes nBaselineAndFontAttributes = null;
        
        
        
        /**
         * Fills a yellow box behind the entry at nIndex and restores the caller's colour
         * afterwards. nIndex must be at least 1 because the left edge is read from
         * iArrayAccumulatedWidth[nIndex - 1].
         */
        public synchronized void drawContravariantOrCovariantBoxWithPTSOrPVSAtThisIndex(int nIndex,Graphics g){
                Color color = g.getColor();
                g.setColor(Color.yellow);
                int iAscent = bfaArrayBaselineAndFontAttributes[nIndex].iAscent;
                int iDescent = bfaArrayBaselineAndFontAttributes[nIndex].iDescent;
                int iHeight = bfaArrayBaselineAndFontAttributes[nIndex].iHeight;
                // Descent is clamped to at least 1 so the box never starts exactly at the top of
                // the ascent.
                int iDescentAtLeastOne;
                if (iDescent >= 1){
                        iDescentAtLeastOne = iDescent;
                }else{
                        iDescentAtLeastOne = 1;
                }
                
                int nX = iArrayAccumulatedWidth[nIndex - 1];
                int nY;
                int nHeight;
                if (sArray[nIndex].equals("PTS"))
                {
                        // With baseline 20, ascent 10, descent 3 and height 12, a PTS box has y 13
                        // and height 9. With descent 0 it has y 11 and height 11.
                        nY = bfaArrayBaselineAndFontAttributes[nIndex].iBaseline - iAscent  + iDescentAtLeastOne;
                        nHeight = iHeight - iDescentAtLeastOne;
                }else{
                        // With the same numbers (descent 3), other entries get y 14 and height 8,
                        // which is one pixel lower and one pixel shorter than PTS.
                        nY = bfaArrayBaselineAndFontAttributes[nIndex].iBaseline + iDescent - iAscent  + 1;
                        nHeight = iHeight - iDescentAtLeastOne - 1;
                }
                
                g.fillRect(nX, nY, this.getWidthOfCharacterAtThisIndex(nIndex), nHeight);
                g.setColor(color);
                
                color = null;
        }
        
        /**
         * True only when nIndex lies between one of the listed adjacent marker pairs. Index 0 and
         * any index at or past iCh are never forbidden. The entries at nIndex - 1 and nIndex must
         * be non-null.
         */
        public boolean isThis_nCaret_AForbiddenTensorLocation(int nIndex)
        {
                if ((nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("SMD")&&sArray[nIndex].equals("STD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("STD")&&sArray[nIndex].equals("TUF"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("TUF")&&sArray[nIndex].equals("ETD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("ETD")&&sArray[nIndex].equals("SVD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("SVD")&&sArray[nIndex].equals("VUF"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("VUF")&&sArray[nIndex].equals("EVD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("EVD")&&sArray[nIndex].equals("EMD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("PTS")&&sArray[nIndex].equals("ETD"))||(nIndex - 1 >= 0&&nIndex < iCh&&sArray[nIndex - 1].equals("PVS")&&sArray[nIndex].equals("EVD")))
                {
                        return true;
                }else{
                        return false;
                }
        }
        
        public int getBaselineOfSTDAtThisIndex(int iSTDIndex)
        {
                return bfaArrayBaselineAndFontAttributes[iSTDIndex].iBaseline;
        }
        
        public int getTopOfSVDAtThisIndex(int nIndexOfSVD)
        {
                return bfaArrayBaselineAndFontAttributes[nIndexOfSVD].iBaseline - bfaArrayBaselineAndFontAttributes[nIndexOfSVD].iAscent;
        }

        public int getOneThirdTheAscentOfTheSVDAtThisIndex(int nIndexOfSVD)
        {
                // The ascent is an int, so the division already truncates. An ascent of 10 gives
                // 3.
                return (int)(Math.floor(bfaArrayBaselineAndFontAttributes[nIndexOfSVD].iAscent / 3));
        }
        
        public int getWidthOfEMDInThisFont(Font font)
        {
                int nEmdWidth;
                // getGraphics returns null while the component is not displayable. The borrowed
                // Graphics is disposed here, and its font is restored before that.
                Graphics g = this.getGraphics();
                Font f = g.getFont();
                g.setFont(font);
                nEmdWidth = 1;
                g.setFont(f);
                g.dispose();
                g = null;
                f = null;
                font = null;
                return nEmdWidth;
        }
        
        private int getMidpointOfEMDAtThisIndex(int nIndexEMD)
        {
                // Right edge minus half the width. A right edge of 40 and a width of 10 give 35.
                // Odd widths round toward the right edge.
                int nMidpoint = iArrayAccumulatedWidth[nIndexEMD] - getWidthOfCharacterAtThisIndex(nIndexEMD) / 2;
                return nMidpoint;
        }
        
        private int getMidpointOfEFDAtThisIndex(int nIndexEFD)
        {
                int nMidpoint = iArrayAccumulatedWidth[nIndexEFD] - getWidthOfCharacterAtThisIndex(nIndexEFD) / 2;
                return nMidpoint;
        }
        
        private int getRHSOfEMDAtThisIndex(int nIndexEMD)
        {
                return iArrayAccumulatedWidth[nIndexEMD];
        }
        
        private int getRHSOfEFDAtThisIndex(int nIndexEFD)
        {
                return iArrayAccumulatedWidth[nIndexEFD];
        }
        
        private int getLHSOfEMDAtThisIndex(int nIndexEMD)
        {
                return iArrayAccumulatedWidth[nIndexEMD] - getWidthOfCharacterAtThisIndex(nIndexEMD);
        }
        
        private int getLHSOfEFDAtThisIndex(int nIndexEFD)
        {
                return iArrayAccumulatedWidth[nIndexEFD] - getWidthOfCharacterAtThisIndex(nIndexEFD);
        }
        
        /**
         * Index 0 gives half its right edge. SDD and SVD use the span from the right edge of their
         * paired SFD or SMD entry. Any other character with width uses its own span.
         */
        private int getMidpointOfCharAtThisIndex(int nLocationOfChar)
        {
                int nMidpointX;
                if (nLocationOfChar == 0)
                {
                        if (iArrayAccumulatedWidth[nLocationOfChar] != 0)
                        {
                                nMidpointX = iArrayAccumulatedWidth[nLocationOfChar] / 2;
                                return nMidpointX;
                        }else{
                                nMidpointX = 0;
                                return nMidpointX;
                        }
                }else if(/*Not first index*/nLocationOfChar - 1 >= 0&&/*Char has a width*/iArrayAccumulatedWidth[nLocationOfChar] != iArrayAccumulatedWidth[nLocationOfChar - 1]){
                        if (/*If it is an EMD...*/sArray[nLocationOfChar] != null&&sArray[nLocationOfChar].equals("EMD"))
                        {
                                return getMidpointOfEMDAtThisIndex(nLocationOfChar);
                                
                        }else if (/*If it is an EFD...*/sArray[nLocationOfChar] != null&&sArray[nLocationOfChar].equals("EFD"))
                        {
                                return getMidpointOfEFDAtThisIndex(nLocationOfChar);
                                
                        }else if (/*If it is an SDD...get the midpoint of the fraction...*/sArray[nLocationOfChar] != null&&sArray[nLocationOfChar].equals("SDD"))
                        {
                                int iCorrespondingNDIndex = getIndexOfSFDWithSDDAtThisIndex(nLocationOfChar);
                                // With the paired entry's right edge at 30 and this right edge at
                                // 70, the midpoint is 50.
                                return iArrayAccumulatedWidth[iCorrespondingNDIndex] + (iArrayAccumulatedWidth[nLocationOfChar] - iArrayAccumulatedWidth[iCorrespondingNDIndex]) / 2;
                                
                        }else if (/*If it is an SVD...*/sArray[nLocationOfChar] != null&&sArray[nLocationOfChar].equals("SVD"))
                        {
                                int iCorrespondingSMDIndex = getIndexOfSMDWithSVDAtThisIndex(nLocationOfChar);
                                return iArrayAccumulatedWidth[iCorrespondingSMDIndex] + (iArrayAccumulatedWidth[nLocationOfChar] - iArrayAccumulatedWidth[iCorrespondingSMDIndex]) / 2;
                                
                        }else{
                                
                                return iArrayAccumulatedWidth[nLocationOfChar - 1] + (iArrayAccumulatedWidth[nLocationOfChar] - iArrayAccumulatedWidth[nLocationOfChar - 1]) / 2;
                        }
                                
                }else{
                        
                        // This is a zero-width character. Walk left to the nearest character with
                        // width and return its midpoint, or 0 when there is none.
                        for (int n = nLocationOfChar - 1; n >= 0; n--)
                        {
                                if (n == 0)
                                {
                                        if (iArrayAccumulatedWidth[n] != 0)
                                        {
                                                return iArrayAccumulatedWidth[n] / 2;
                                        }else{
                                                return 0;
                                        }
                                }

                                if ((n - 1 >= 0)&&(iArrayAccumulatedWidth[n] != iArrayAccumulatedWidth[n - 1]))
                                {
                                        //Found it
                                        return iArrayAccumulatedWidth[n - 1] + (iArrayAccumulatedWidth[n] - iArrayAccumulatedWidth[n - 1]) / 2;
                                }
                                
                        }
                        return 0;
                }
        }
        
        /**
         * SDD and SVD take the left edge of their paired SFD or SMD entry. The entry at
         * iIndexOfChar must be non-null.
         */
        public int getLHSOfCharAtThisIndex(int iIndexOfChar)
        {
                if (sArray[iIndexOfChar].equals("EMD"))
                {
                        return getLHSOfEMDAtThisIndex(iIndexOfChar);
                }else if (sArray[iIndexOfChar].equals("EFD"))
                {
                        return getLHSOfEFDAtThisIndex(iIndexOfChar);
                }else if (sArray[iIndexOfChar].equals("SDD"))
                {
                        int iCorrespondingIndexOfNDField = getIndexOfSFDWithSDDAtThisIndex(iIndexOfChar);
                        return getLHSOfCharAtThisIndex(iCorrespondingIndexOfNDField);

                }else if (sArray[iIndexOfChar].equals("SVD"))
                {
                        int iCorrespondingIndexOfMField = getIndexOfSMDWithSVDAtThisIndex(iIndexOfChar);
                        return getLHSOfCharAtThisIndex(iCorrespondingIndexOfMField);

                }else if (iIndexOfChar - 1 >= 0)
                {
                        return iArrayAccumulatedWidth[iIndexOfChar - 1];
                }else{
                        return 0;
                }
        }
        
        public int getRHSOfCharAtThisIndex(int iIndexOfChar)
        {
                // An empty field returns 0 for any index, so index 0 can be asked for before
                // anything is typed.
                if (this.iCh == 0)
                {
                        return 0;
                }else{
                        return iArrayAccumulatedWidth[iIndexOfChar];
                }
        }
        
        public int getMidpointBetweenLHSofSMDandRHSofEMDWithSMDAtThisIndex(int iIndexOfRootField)
        {
                int iIndexOfEndMultipleField = getIndexOfEMDWithSMDAtThisIndex(iIndexOfRootField);
                int iLHSOfRootField = getLHSOfCharAtThisIndex(iIndexOfRootField);
                int iRHSOfEndMultipleField = getRHSOfEMDAtThisIndex(iIndexOfEndMultipleField);
                // A left edge of 10 and a right edge of 31 give 20.
                int iMidpointX = iLHSOfRootField + (iRHSOfEndMultipleField - iLHSOfRootField) / 2;
                return iMidpointX;
        }
        
        //----------------------------------------------------------

        public int getTopOfHighestCharInContravariantPartOfTensorWithThisSMD(int iIndexOfSMDOfTensor)
        {
                // The STD entry is taken to sit directly after its SMD.
                int iIndexOfSTDOfTensor = iIndexOfSMDOfTensor + 1;
                int iIndexOfETDOfTensor = getIndexOfETDWithSMDAtThisIndex(iIndexOfSMDOfTensor);
                int iTop = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSTDOfTensor, iIndexOfETDOfTensor);
                return iTop;
        }
        
        public int getBottomOfLowestCharInContravariantPartOfTensorWithThisSMD(int iIndexOfSMDOfTensor)
        {
                int iIndexOfSTDOfTensor = iIndexOfSMDOfTensor + 1;
                int iIndexOfETDOfTensor = getIndexOfETDWithSMDAtThisIndex(iIndexOfSMDOfTensor);
                int iBottom = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSTDOfTensor, iIndexOfETDOfTensor);
                return iBottom;
        }
        
        public int getTopOfHighestCharInCovariantPartOfTensorWithThisSMD(int iIndexOfSMDOfTensor)
        {
                int iIndexOfSVDOfTensor = getIndexOfSVDWithSMDAtThisIndex(iIndexOfSMDOfTensor);
                int iIndexOfEVDOfTensor = getIndexOfEVDWithSVDAtThisIndex(iIndexOfSVDOfTensor);
                int iTop = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSVDOfTensor, iIndexOfEVDOfTensor);
                return iTop;
        }
        
        public int getBottomOfLowestCharInCovariantPartOfTensorWithThisSMD(int iIndexOfSMDOfTensor)
        {
                int iIndexOfSVDOfTensor = getIndexOfSVDWithSMDAtThisIndex(iIndexOfSMDOfTensor);
                int iIndexOfEVDOfTensor = getIndexOfEVDWithSVDAtThisIndex(iIndexOfSVDOfTensor);
                int iBottom = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSVDOfTensor, iIndexOfEVDOfTensor);
                return iBottom;
        }
        
        public int getTopOfHighestCharInNumeratorOfFractionWithThisSFD(int iIndexOfSFDofTensor)
        {
                int iIndexOfENDofTensor = getIndexOfENDWithSFDAtThisIndex(iIndexOfSFDofTensor);
                // The numerator range starts right after the SFD entry and runs up to and
                // including the END entry.
                int iTop = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSFDofTensor + 1, iIndexOfENDofTensor);
                return iTop;
        }
        
        public int getBottomOfLowestCharInNumeratorOfFractionWithThisSFD(int iIndexOfSFDofTensor)
        {
                int iIndexOfSNDofTensor = getIndexOfSNDWithSFDAtThisIndex(iIndexOfSFDofTensor);
                int iIndexOfENDofTensor = getIndexOfENDWithSNDAtThisIndex(iIndexOfSNDofTensor);
                int iTop = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSNDofTensor, iIndexOfENDofTensor);
                return iTop;
        }
        
        public int getTopOfHighestCharInDenominatorOfFractionWithThisSFD(int iIndexOfSFDofTensor)
        {
                int iIndexOfSDDofTensor = getIndexOfSDDWithSFDAtThisIndex(iIndexOfSFDofTensor);
                int iIndexOfEDDofTensor = getIndexOfEDDWithSDDAtThisIndex(iIndexOfSDDofTensor);
                int iTop = getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSDDofTensor, iIndexOfEDDofTensor);
                return iTop;
        }
        
        public int getBottomOfLowestCharInDenominatorOfFractionWithThisSFD(int iIndexOfSFDofTensor)
        {
                int iIndexOfSDDofTensor = getIndexOfSDDWithSFDAtThisIndex(iIndexOfSFDofTensor);
                int iIndexOfEDDofTensor = getIndexOfEDDWithSFDAtThisIndex(iIndexOfSFDofTensor);
                int iBottom = getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(iIndexOfSDDofTensor, iIndexOfEDDofTensor);
                return iBottom;
        }
        
        /**
         * Returns the smallest top y in the range. If iLow is greater than iHigh, the result stays
         * Integer.MAX_VALUE.
         */
        public int getTopOfHighestCharBetweenAndInclusiveOfTheseIndexes(int iLow, int iHigh)
        {
                //y grows downwards, so the highest char has the smallest top
                int iTop = Integer.MAX_VALUE;
                int n = iLow;
                int above = 0;
                while(n <= iHigh)
                {
                        //---------Handle square roots first------------
                        if (sArray[n].equals("SSD"))
                        {
                                // A square root counts as one unit. Its top includes the bar,
                                // minus one more pixel, and scanning resumes after its ESD entry.
                                int iIndexOfESD = getIndexOfESDWithSSDAtThisIndex(n);
                                above = getTopOfHighestCharWithinSquareRootIncludeTopBarWithSSDAtThisIndex(n) - 1;
                                // If the root closes beyond iHigh, scanning stops here instead of
                                // running past the range.
                                if (iIndexOfESD + 1 > iHigh)
                                {
                                        if (above < iTop)
                                        {
                                                iTop = above;
                                        }
                                        return iTop;
                                }
                                n = iIndexOfESD + 1;
                        }else{
                                if (n <= this.iCh - 1&&n + 1 <= this.iCh - 1&&sArray[n] != null&&sArray[n].equals("STD")&&sArray[n + 1].equals("TUF"))
                                {
                                        // An STD followed by TUF counts as the whole contravariant
                                        // part. It takes the top of its SMD entry, and scanning
                                        // resumes after the ETD entry.
                                        int iSMDIndex = getIndexOfSMDWithSTDAtThisIndex(n);
                                        above = bfaArrayBaselineAndFontAttributes[iSMDIndex].iBaseline - bfaArrayBaselineAndFontAttributes[iSMDIndex].iAscent;
                                        n = getIndexOfETDWithSTDAtThisIndex(n) + 1;
                                }else{
                                        // An embellished character adds its extra height above the
                                        // ascent.
                                        above = bfaArrayBaselineAndFontAttributes[n].iBaseline - bfaArrayBaselineAndFontAttributes[n].iAscent - this.ifCharacterAtThisIndexIsEmbellishedReturnExtraHeight(n);
                                        n++;
                                }
                        }
                        if (above < iTop)
                        {
                                iTop = above;
                        }
                }
                return iTop;
        }
        
        /**
         * Returns the largest bottom y in the range. If iLow is greater than iHigh, the result
         * stays Integer.MIN_VALUE.
         */
        public int getBottomOfLowestCharBetweenAndInclusiveOfTheseIndexes(int iLow, int iHigh)
        {
                int iBottom = Integer.MIN_VALUE;
                int n = iLow;
                int below = 0;
                while(n <= iHigh)
                {
                        if (this.iCh <= this.iCh - 1&&n + 1 <= this.iCh - 1&&sArray[n] != null&&sArray[n].equals("SVD")&&sArray[n + 1].equals("VUF"))
                        {
                                int iSMDIndex = getIndexOfSMDWithSVDAtThisIndex(n);
                                below = bfaArrayBaselineAndFontAttributes[iSMDIndex].iBaseline - bfaArrayBaselineAndFontAttributes[iSMDIndex].iAscent + bfaArrayBaselineAndFontAttributes[iSMDIndex].iHeight;
                                n = getIndexOfEVDWithSVDAtThisIndex(n) + 1;
                        }else{
                                // Bottom is top plus height. Baseline 20, ascent 10 and height 14
                                // give 24.
                                below = bfaArrayBaselineAndFontAttributes[n].iBaseline - bfaArrayBaselineAndFontAttributes[n].iAscent + bfaArrayBaselineAndFontAttributes[n].iHeight;
                                n++;
                        }
                        if (below > iBottom)
                        {
                                iBottom = below;
                        }
                }
                return iBottom;
        }
        
        public int getTopOfCaret()
        {
                return nBaselineAndFontAttributes.iBaseline - nBaselineAndFontAttributes.iAscent;
        }

        public int getBottomOfCaret()
        {
                return nBaselineAndFontAttributes.iBaseline + nBaselineAndFontAttributes.iDescent;
        }
        
        public int doesTheCaretHaveASMDToTheRightOfItIgnoringPossibleInterveningSpaces()
        {
                int iCorrespondingSMDIndex;
                // The search starts at the caret itself, so an SMD right at the caret counts.
                iCorrespondingSMDIndex = (this.doesThisIndexHaveASMDAtOrToTheRightOfItIgnoringPossibleInterveningSpaces(nCaret));
                return iCorrespondingSMDIndex;
        }
        
        //Returns the index of the first SMD at or right of the given index, skipping spaces; -1 if there is none
        public int doesThisIndexHaveASMDAtOrToTheRightOfItIgnoringPossibleInterveningSpaces(int n/*Start search at our index*/)
        {
                int iCorrespondingSMDIndex = -1;
                // Only spaces may come between the start and the SMD. Any other character ends the
                // search with -1.
                for (int m = n; m < iCh; m++)
                {
                        if ((m <= iCh - 1)&&(sArray[m] != null)&&(sArray[m].equals("SMD")))
                        {
                                iCorrespondingSMDIndex = m;
                                break;
                        }else if((m <= iCh - 1)&&chArray[m] == ' ')
                        {
                                //Skip spaces and go on to the next char to the right
                                continue;
                        }
                        //Any other char ends the search
                        break;
                }
                return iCorrespondingSMDIndex;
        }
        
        public boolean isCaretInsideAnEmptyMixedTensor()
        {
                // Two layouts match. In the first, the caret is on PTS, after SMD STD and before
                // ETD SVD PVS EVD EMD. In the second, the caret is on PVS, after SMD STD PTS ETD
                // SVD and before EVD EMD. The path checks make each start marker and its end
                // marker share a path, so they belong to the same level.
                if ((nCaret - 2 >= 0&&nCaret - 1 >= 0&&(sArrayPath[nCaret] != null)&&(sArrayPath[nCaret + 1] != null)&&(sArrayPath[nCaret + 2] != null)&&(sArrayPath[nCaret + 3] != null)&&(sArrayPath[nCaret + 4] != null)&&(sArrayPath[nCaret + 5] != null)&&(sArray[nCaret - 2].equals("SMD"))&&(sArray[nCaret - 1].equals("STD"))&&(sArray[nCaret].equals("PTS"))&&(sArray[nCaret + 1].equals("ETD"))&&(sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1])))&&(sArray[nCaret + 2].equals("SVD"))&&(sArray[nCaret + 3].equals("PVS"))&&(sArray[nCaret + 4].equals("EVD"))&&((sArrayPath[nCaret + 2]).equals(sArrayPath[nCaret + 4]))&&(sArray[nCaret + 5].equals("EMD"))&&((sArrayPath[nCaret - 2]).equals(sArrayPath[nCaret + 5]))||(nCaret - 1 >= 0&&nCaret - 2 >= 0&&nCaret - 3 >= 0&&nCaret - 4 >= 0&&nCaret - 5 >= 0&&(sArrayPath[nCaret] != null)&&(sArrayPath[nCaret + 1] != null)&&(sArrayPath[nCaret + 2] != null)&&(sArray[nCaret - 1].equals("SVD"))&&(sArray[nCaret].equals("PVS"))&&(sArray[nCaret + 1].equals("EVD"))&&(sArray[nCaret + 2].equals("EMD"))&&((sArrayPath[nCaret - 1]).equals(sArrayPath[nCaret + 1])))&&(sArray[nCaret - 5].equals("SMD"))&&(sArray[nCaret - 4].equals("STD"))&&(sArray[nCaret - 3].equals("PTS"))&&(sArray[nCaret - 2].equals("ETD"))&&((sArrayPath[nCaret - 4]).equals(sArrayPath[nCaret - 2]))&&((sArrayPath[nCaret - 5]).equals(sArrayPath[nCaret + 2])))
                {
                        return true;
                }else{
                        return false;
                }
                
        }
        
        //----------------------------------------------------------
        public boolean isCaretInsideAnEmptyContravariantTensor()
        {
                // The caret is on PTS with SMD STD before it and ETD SVD VUF EVD EMD after it. The
                // paths must match for STD and ETD, SVD and EVD, and SMD and EMD.
                if ((nCaret - 2 >= 0&&nCaret - 1 >= 0&&(sArrayPath[nCaret] != null)&&(sArrayPath[nCaret + 1] != null)&&(sArrayPath[nCaret + 2] != null)&&(sArrayPath[nCaret + 3] != null)&&(sArrayPath[nCaret + 4] != null)&&(sArrayPath[nCaret + 5] != null)&&(sArray[nCaret - 2].equals("SMD"))&&(sArray[nCaret - 1].equals("STD"))&&(sArray[nCaret].equals("PTS"))&&(sArray[nCaret + 1].equals("ETD"))&&(sArrayPath[nCaret - 1].equals(sArrayPath[nCaret + 1])))&&(sArray[nCaret + 2].equals("SVD"))&&(sArray[nCaret + 3].equals("VUF"))&&(sArray[nCaret + 4].equals("EVD"))&&(sArray[nCaret + 5].equals("EMD"))&&((sArrayPath[nCaret + 2]).equals(sArrayPath[nCaret + 4]))&&((sArrayPath[nCaret - 2]).equals(sArrayPath[nCaret + 5])))
                {
                        return true;
                }else{
                        return false;
                }
                
        }
        
        //----------------------------------------------------------
        public boolean isCaretInsideAnEmptyCovariantTensor()
        {
                // The caret is on PVS with SMD STD TUF ETD SVD before it and EVD EMD after it. The
                // paths must match for SVD and EVD, STD and ETD, and SMD and EMD.
                if ((nCaret - 1 >= 0&&nCaret - 2 >= 0&&nCaret - 3 >= 0&&nCaret - 4 >= 0)&&(sArrayPath[nCaret] != null)&&(sArrayPath[nCaret + 1] != null)&&(sArrayPath[nCaret + 2] != null)&&(sArray[nCaret - 1].equals("SVD"))&&(sArray[nCaret].equals("PVS"))&&(sArray[nCaret + 1].equals("EVD"))&&(sArray[nCaret + 2].equals("EMD"))&&((sArrayPath[nCaret - 1]).equals(sArrayPath[nCaret + 1]))&&(sArray[nCaret - 5].equals("SMD"))&&(sArray[nCaret - 4].equals("STD"))&&(sArray[nCaret - 3].equals("TUF"))&&(sArray[nCaret - 2].equals("ETD"))&&((sArrayPath[nCaret - 4]).equals(sArrayPath[nCaret - 2]))&&((sArrayPath[nCaret - 5]).equals(sArrayPath[nCaret + 2])))
                {
                        return true;
                }else{
                        return false;
                }
        }
        
        /**
         * Empty means SVD is followed directly by PVS, EVD and EMD. SVD and EVD must share a path,
         * and the EMD path must equal the EVD path after removeLastSubPathOfThisPath.
         */
        public boolean isCovariantPartEmptyWithSMDAtThisIndex(int iSMDIndexOfCovariantTensor)
        {
                int iSTDIndexOfCovariantTensor = iSMDIndexOfCovariantTensor + 1;
                int iSVDIndexOfCovariantTensor = getIndexOfSVDWithSTDAtThisIndex(iSTDIndexOfCovariantTensor);
                
                //Is there anything between the SVD and EVD?
                if ((sArray[iSVDIndexOfCovariantTensor].equals("SVD"))&&(sArray[iSVDIndexOfCovariantTensor + 1].equals("PVS"))&&(sArray[iSVDIndexOfCovariantTensor + 2].equals("EVD"))&&(sArrayPath[iSVDIndexOfCovariantTensor].equals(sArrayPath[iSVDIndexOfCovariantTensor + 2]))&&(sArray[iSVDIndexOfCovariantTensor + 3].equals("EMD"))&&(sArrayPath[iSVDIndexOfCovariantTensor + 3].equals(this.removeLastSubPathOfThisPath(sArrayPath[iSVDIndexOfCovariantTensor + 2]))))
                {
                        return true;
                }else{
                        return false;
                }
        }

        //---------------------------------------------------------------------------------

}
