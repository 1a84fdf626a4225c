/*
 * Locates structural groups in a flat token sequence for an algebra editor. sArray holds one token
 * per position, and paired start and end markers bracket nested groups: SSD/ESD, SFD/EFD, SMD/EMD,
 * STD/ETD, SVD/EVD, SND/END, SDD/EDD, SRD/ERD, SXD/EXD and SED/EED. sArrayPath holds a path string
 * for each position. Almost every query walks sArray leftward from a given index toward 0, looking
 * for a start marker whose matching end marker, found by a companion lookup, lies at or beyond
 * that index. Innermost queries stop at the first such marker, outermost queries keep scanning and
 * end on the leftmost one, and end-marker variants map the start index they obtain to its end
 * marker; -1 means no enclosing group, and one query instead searches rightward from nCaret by
 * path.
 */
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

/**
 * Panel implementing printing, action, mouse, popup-menu and key listener interfaces; the methods
 * below only read sArray, sArrayPath, iCh and nCaret and never assign to them themselves.
 */
public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener {


   /**
    * Index in sArray of the caret; the square-root search starts its rightward scan here, so if it
    * is iCh or more that scan examines nothing.
    */
   private int         nCaret                    = 0;
   /**
    * Number of occupied slots at the front of sArray; every scan here treats indices iCh and above
    * as empty even if a slot still holds a string.
    */
   public int          iCh                       = 0;
   /**
    * One token per position, either a three-letter start or end marker or another entry between
    * markers; slots may be null and are skipped by every scan.
    */
   public String    [] sArray                    = new String    [ iMaxArraySize ];
   /**
    * Parallel to sArray, one path string per position; the square-root search accepts an ERD only
    * when this entry equals a path trimmed back to end in Sqr.
    */
   public String    [] sArrayPath                = new String    [ iMaxArraySize ];


   /**
    * True when nIndex lies in the closed range from the SSD at nIndexSSD through its matching ESD,
    * both ends included. A -1 from the ESD lookup is treated as no match rather than as a range
    * end, so an unmatched SSD never encloses anything. Example: SSD at 2 with ESD at 6 gives true
    * for 2 through 6 and false for 7.
    */
   public boolean isThisIndexAtOrToTheRightOfThisSSDAndAtOrToTheLeftOfItsMatchingESD ( int nIndex, int nIndexSSD ) {

      int nIndexESD = getIndexOfESDWithSSDAtThisIndex ( nIndexSSD );

      if ( nIndexESD == -1 )
         return false;
      if ( ( nIndex >= nIndexSSD ) && ( nIndex <= nIndexESD ) )
         return true;
      return false;
   }

   /**
    * Outermost query: the loop has no break, so each enclosing SSD found while walking left
    * overwrites the previous one and the leftmost wins. Example: outer SSD at 0 with ESD at 8,
    * inner SSD at 2 with ESD at 6, nIndex 4; the scan records 2, then 0, and returns 0. An SSD
    * left of nIndex whose ESD ends before nIndex is passed over.
    */
   public int getIndexOfSSDOfOutermostSquareRootOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex ( int nIndex ) {

      int nIndexOfOutermostSSDOfAllNestedSSDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         // The iCh test comes first, so slots at or past iCh are never read; an nIndex beyond the
         // occupied range simply scans down into it, and a negative nIndex skips the loop and
         // yields -1.
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SSD" ) == 0 ) {
               if ( isThisIndexAtOrToTheRightOfThisSSDAndAtOrToTheLeftOfItsMatchingESD ( nIndex, i ) )
                  nIndexOfOutermostSSDOfAllNestedSSDsAtOrSurroundingThisIndex = i;
            }
         }
      }
      return nIndexOfOutermostSSDOfAllNestedSSDsAtOrSurroundingThisIndex;
   }

   /**
    * Finds the ESD closing the square root that holds the caret, given the caret's path. The path
    * is trimmed until doesThisPathEndWithThisSubPath accepts Sqr, then the first ERD at or right
    * of nCaret whose own path equals the trimmed path is taken. The result is the position after
    * it; for example, an ERD at 7 carrying that path gives 8.
    */
   public int getIndexOfESDOfInnermostSquareRootContainingTheCaretWithThisPath ( String sCaretPath ) {
 
     // Back up sCaretPath until it ends at the Sqr that contains the caret
      String  sPath = sCaretPath;
      // Each round drops one trailing sub-path through removeLastSubPathOfThisPath, so the first
      // Sqr reached from the end of the path is used; if sCaretPath already ends with Sqr no
      // trimming happens.
      while ( !doesThisPathEndWithThisSubPath( sPath, "Sqr" ) ) 
         sPath = removeLastSubPathOfThisPath( sPath );

     // Set sReturnPath of this Sqr
      String  sReturnPath = sPath;

      int nIndexOfERDofThisSqr = -1;

     // Search from the caret for the ERD of this Sqr
      for ( int i = nCaret; i < iCh; i++ ) {

         if ( ( i <= iCh - 1 ) && ( sArray  [ i ] != null ) ) {

            if ( sArray[ i ].equals("ERD") ) {
               // Comparing paths as well as tokens stops the ERD of a differently pathed root from
               // being taken; the break keeps the first match after the caret.
               if ( sArrayPath[ i ].equals( sReturnPath ) ) {
                  nIndexOfERDofThisSqr = i; 
                  break;
               }
            }
         }
      }

      String  sPathOfThisEFD = null;
      String  sPathOfThisESD = null;

     // The ESD directly follows the ERD of the Sqr
      return nIndexOfERDofThisSqr  + 1;

   }
   
   /**
    * Same closed-range test as the SSD version, for a fraction: true when nIndex lies from the SFD
    * at nIndexSFD through its matching EFD, and false whenever getIndexOfEFDWithSFDAtThisIndex
    * reports -1.
    */
   public boolean isThisIndexAtOrToTheRightOfThisSFDAndAtOrToTheLeftOfItsMatchingEFD ( int nIndex, int nIndexSFD ) {

      int nIndexEFD = getIndexOfEFDWithSFDAtThisIndex ( nIndexSFD );

      if ( nIndexEFD == -1 )
         return false;
      if ( ( nIndex >= nIndexSFD ) && ( nIndex <= nIndexEFD ) )
         return true;
      return false;
   }

   /**
    * Walks left from nIndex with no break, so it ends holding the leftmost SFD whose fraction
    * spans nIndex, the top of any fraction nesting. Example: SFD at 1 closing at 12 and SFD at 4
    * closing at 9, nIndex 6; the scan records 4, then 1, and returns 1. Returns -1 when no
    * fraction spans nIndex.
    */
   public int getIndexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex ( int nIndex ) {

      int nIndexOfOutermostSFDOfAllNestedSFDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SFD" ) == 0 ) {
               if ( isThisIndexAtOrToTheRightOfThisSFDAndAtOrToTheLeftOfItsMatchingEFD ( nIndex, i ) )
                  nIndexOfOutermostSFDOfAllNestedSFDsAtOrSurroundingThisIndex = i;
            }
         }
      }
      return nIndexOfOutermostSFDOfAllNestedSFDsAtOrSurroundingThisIndex;
   }

   /**
    * Maps the outermost enclosing SFD to its EFD, passing -1 straight through so the EFD lookup is
    * never called with -1.
    */
   public int getIndexOfEFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex ( int nIndex ) {

      int nIndexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex = getIndexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex ( nIndex );

      if ( nIndexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1 )
         return getIndexOfEFDWithSFDAtThisIndex ( nIndexOfSFDOfOutermostFractionOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex );
      else
         return -1;
   }

   /**
    * Innermost enclosing tensor, counting nIndex itself: scanning left, the first SMD whose EMD is
    * at or after nIndex wins, and the break keeps SMDs further left from replacing it. If nIndex
    * is itself an SMD whose EMD lookup returns nIndex or more, that SMD is the answer.
    */
   public int getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SMD" ) == 0 ) {
               // nIndex >= i always holds here because i starts at nIndex and only decreases, so
               // the EMD bound does the filtering; an EMD lookup of -1 fails it for any
               // nonnegative nIndex and that SMD is skipped.
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfEMDWithSMDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex;
   }

   /**
    * End counterpart of the inclusive innermost-tensor query: returns that tensor's EMD, or -1
    * without any lookup when no tensor encloses nIndex.
    */
   public int getIndexOfEMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( nIndex );

      if ( nIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex != -1 )
         return getIndexOfEMDWithSMDAtThisIndex ( nIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexInclusiveOfIndex );
      else
         return -1;
   }

   /**
    * Exclusive form: both bounds are strict, so an SMD or EMD sitting exactly at nIndex does not
    * contain it. Example: SMD at 3 with EMD at 10 inside SMD at 0 with EMD at 15; nIndex 3 fails 3
    * > 3 and the scan returns 0, where the inclusive form returns 3. nIndex 10 also skips the SMD
    * at 3 and returns 0.
    */
   public int getIndexOfSMDOfTheInnermostTensorThatContainsTheCharacterAtThisIndexExclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SMD" ) == 0 ) {
               // nIndex > i fails only when i equals nIndex, on the first iteration; that is what
               // keeps a marker at nIndex from containing itself.
               if ( ( nIndex > i ) && ( nIndex < getIndexOfEMDWithSMDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex;
   }

   
   /**
    * Closed-range test for tensors, matching the SSD and SFD versions: inclusive at both the SMD
    * and its EMD, false when no EMD is found.
    */
   public boolean isThisIndexAtOrToTheRightOfThisSMDAndAtOrToTheLeftOfItsMatchingEMD ( int nIndex, int nIndexSMD ) {

      int nIndexEMD = getIndexOfEMDWithSMDAtThisIndex ( nIndexSMD );

      if ( nIndexEMD == -1 )
         return false;
      if ( ( nIndex >= nIndexSMD ) && ( nIndex <= nIndexEMD ) )
         return true;
      return false;
   }

   /**
    * Returns -1 at once unless isCharAtThisIndexWithinAMixedTensor accepts nIndex. Otherwise it
    * records every enclosing SMD that isTensorWithSMDAtThisIndexAMixedTensor accepts, and with no
    * break the leftmost such SMD is returned; enclosing tensors that fail that check never replace
    * it. If the precheck passes but no enclosing SMD passes both tests, the result is still -1.
    */
   public int getIndexOfSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex ( int nIndex ) {

      if ( isCharAtThisIndexWithinAMixedTensor ( nIndex ) == false )
         return -1;

      int nIndexOfOutermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SMD" ) == 0 ) {
               if ( isThisIndexAtOrToTheRightOfThisSMDAndAtOrToTheLeftOfItsMatchingEMD ( nIndex, i ) ) {
                  if ( isTensorWithSMDAtThisIndexAMixedTensor ( i ) )
                     nIndexOfOutermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex = i;
               }
            }
         }
      }
      return nIndexOfOutermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex;
   }

   /**
    * Maps the outermost mixed tensor's SMD to its EMD; a -1 from either the precheck or the scan
    * is returned unchanged.
    */
   public int getIndexOfEMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex ( int nIndex ) {

      int nIndexOfSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex = getIndexOfSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex ( nIndex );

      if ( nIndexOfSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1 )
         return getIndexOfEMDWithSMDAtThisIndex ( nIndexOfSMDOfOutermostMixedTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex );
      else
         return -1;
   }

   /**
    * Gated by isCharAtThisIndexWithinATensor instead of the mixed-tensor check. The scan itself
    * applies the same range and isTensorWithSMDAtThisIndexAMixedTensor conditions as the
    * mixed-tensor query, so only the entry check differs; with no break the leftmost passing SMD
    * is returned, or -1.
    */
   public int getIndexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex ( int nIndex ) {

      if ( isCharAtThisIndexWithinATensor ( nIndex ) == false )
         return -1;

      int nIndexOfOutermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SMD" ) == 0 ) {
               if ( isThisIndexAtOrToTheRightOfThisSMDAndAtOrToTheLeftOfItsMatchingEMD ( nIndex, i ) ) {
                  if ( isTensorWithSMDAtThisIndexAMixedTensor ( i ) )
                     nIndexOfOutermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex = i;
               }
            }
         }
      }
      return nIndexOfOutermostSMDOfAllNestedSMDsAtOrSurroundingThisIndex;
   }

   /**
    * End counterpart of the outermost-tensor query; -1 passes through without an EMD lookup.
    */
   public int getIndexOfEMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex ( int nIndex ) {

      int nIndexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex = getIndexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex ( nIndex );

      if ( nIndexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex != -1 )
         return getIndexOfEMDWithSMDAtThisIndex ( nIndexOfSMDOfOutermostTensorOfNestedGroupThatContainsACharacterInThisGroupAtThisIndex );
      else
         return -1;
   }


  /**
   * Innermost contravariant part, inclusive: the first STD at or left of nIndex whose ETD is at or
   * after nIndex. It has the same break-on-first-match shape as the tensor query, using STD and
   * ETD markers.
   */
  public int getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSTDOfAllNestedSTDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "STD" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfETDWithSTDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSTDOfAllNestedSTDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSTDOfAllNestedSTDsAtOrSurroundingThisIndex;
   }

   /**
    * Strict variant: nIndex must lie strictly between the STD and its ETD, so starting on either
    * marker yields the next enclosing STD further out, or -1.
    */
   public int getIndexOfSTDOfTheInnermostContravariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSTDOfAllNestedSTDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "STD" ) == 0 ) {
               if ( ( nIndex > i ) && ( nIndex < getIndexOfETDWithSTDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSTDOfAllNestedSTDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSTDOfAllNestedSTDsAtOrSurroundingThisIndex;
   }
   
   /**
    * Covariant counterpart of the STD queries, using SVD and the EVD from
    * getIndexOfEVDWithSVDAtThisIndex; it is inclusive, so an SVD at nIndex is returned itself.
    */
   public int getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSVDOfAllNestedSVDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SVD" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfEVDWithSVDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSVDOfAllNestedSVDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSVDOfAllNestedSVDsAtOrSurroundingThisIndex;
   }

   /**
    * Strict SVD variant: an nIndex equal to an SVD or its EVD is not inside that part. Example:
    * SVD at 5 with EVD at 8; nIndex 6 gives 5, while nIndex 8 skips it.
    */
   public int getIndexOfSVDOfTheInnermostCovariantPartThatContainsTheCharacterAtThisIndexExclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSVDOfAllNestedSVDsAtOrSurroundingThisIndex = -1;

       for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SVD" ) == 0 ) {
               if ( ( nIndex > i ) && ( nIndex < getIndexOfEVDWithSVDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSVDOfAllNestedSVDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSVDOfAllNestedSVDsAtOrSurroundingThisIndex;
   }
   
  /**
   * Starts at an SND but measures the range to getIndexOfEFDWithSNDAtThisIndex, so nIndex counts
   * as inside anywhere from the SND through that EFD, not only up to the END. Example: SND at 2
   * with that EFD at 11 includes nIndex 9 even if the END is at 5.
   */
  public int getIndexOfSNDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SND" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfEFDWithSNDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex;
   }

     /**
      * Strict form of the SND-to-EFD query; an nIndex equal to the SND or to the returned EFD is
      * excluded, and the scan moves on to an outer SND.
      */
     public int getIndexOfSNDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexExclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SND" ) == 0 ) {
               if ( ( nIndex > i ) && ( nIndex < getIndexOfEFDWithSNDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex;
   } 
  
    /**
     * Innermost fraction by its SFD, inclusive; unlike the outermost fraction query, the break
     * keeps the nearest enclosing SFD. Example: SFD at 1 with EFD 12 and SFD at 4 with EFD 9,
     * nIndex 6; the result is 4.
     */
    public int getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSFDOfAllNestedSFDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SFD" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfEFDWithSFDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSFDOfAllNestedSFDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSFDOfAllNestedSFDsAtOrSurroundingThisIndex;
   }

   /**
    * Same innermost-SFD scan over a HardSelection: tokens come from hs.get(i).sArrayValue and the
    * end from getIndexOfEFDWithSFDAtThisIndexInThisHardSelection, so indices are positions within
    * hs, not within sArray. No iCh bound applies here; only a null AChar is skipped.
    */
   public int getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndexInThisHardSelection ( int nIndex, HardSelection hs ) {

      int nIndexOfTheInnermostSFDOfAllNestedSFDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         AChar aCh = hs.get( i );
         // sArrayValue is read only after the null check; equals here gives the same outcome as
         // the compareTo test used in the sArray scans.
         if ( ( aCh != null ) && ( aCh.sArrayValue.equals("SFD") ) ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfEFDWithSFDAtThisIndexInThisHardSelection ( i, hs ) ) ) {
                  nIndexOfTheInnermostSFDOfAllNestedSFDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      return nIndexOfTheInnermostSFDOfAllNestedSFDsAtOrSurroundingThisIndex;
   }

   /**
    * End counterpart of the inclusive innermost-SFD query; the early -1 return keeps -1 from
    * reaching the EFD lookup.
    */
   public int getIndexOfEFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex = getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( nIndex );

      if ( nIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex == -1 )
         return -1;
      
      return getIndexOfEFDWithSFDAtThisIndex ( nIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex );
   }

   /**
    * Numerator only: the range runs from the SND to its END, so a position past the END is not
    * inside this numerator, unlike the SND-to-EFD query above.
    */
   public int getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SND" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfENDWithSNDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex;
   }

   /**
    * Strict numerator test: nIndex on the SND or END itself is not inside, so the scan continues
    * to an outer numerator or returns -1.
    */
   public int getIndexOfSNDOfTheInnermostNumeratorThatContainsTheCharacterAtThisIndexExclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SND" ) == 0 ) {
               if ( ( nIndex > i ) && ( nIndex < getIndexOfENDWithSNDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSNDOfAllNestedSNDsAtOrSurroundingThisIndex;
   }
   
     /**
      * Innermost denominator containing nIndex, from the SDD through its EDD inclusive; the first
      * match found leftward wins.
      */
     public int getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSDDOfAllNestedSDDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SDD" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfEDDWithSDDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSDDOfAllNestedSDDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSDDOfAllNestedSDDsAtOrSurroundingThisIndex;
   }

   /**
    * Strict denominator form: an nIndex on the SDD or EDD yields the next outer denominator's SDD,
    * or -1.
    */
   public int getIndexOfSDDOfTheInnermostDenominatorThatContainsTheCharacterAtThisIndexExclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSDDOfAllNestedSDDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SDD" ) == 0 ) {
               if ( ( nIndex > i ) && ( nIndex < getIndexOfEDDWithSDDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSDDOfAllNestedSDDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSDDOfAllNestedSDDsAtOrSurroundingThisIndex;
   }


   /**
    * Innermost square-root radical by its SRD and matching ERD, inclusive at both ends; break on
    * the first enclosing SRD found leftward.
    */
   public int getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SRD" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfERDWithSRDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex;
   }

   /**
    * Strict SRD form: nIndex must lie strictly between the SRD and its ERD.
    */
   public int getIndexOfSRDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexExclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SRD" ) == 0 ) {
               if ( ( nIndex > i ) && ( nIndex < getIndexOfERDWithSRDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex;
   }

   /**
    * Inclusive innermost square root keyed on the SSD and its ESD; the outermost SSD query has the
    * same test but no break.
    */
   public int getIndexOfSSDOfTheInnermostSquareRootThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSSDOfAllNestedSSDsAtOrSurroundingThisIndex = -1;

       for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SSD" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfESDWithSSDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSSDOfAllNestedSSDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSSDOfAllNestedSSDsAtOrSurroundingThisIndex;
   } 
  
  /**
   * Same scan and tests as the inclusive SRD query above, so both return the same index for the
   * same state.
   */
  public int getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SRD" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfERDWithSRDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex;
   }

   /**
    * Same conditions as the strict SRD query above, so the results match it.
    */
   public int getIndexOfSRDOfTheInnermostSquareRootRadicalThatContainsTheCharacterAtThisIndexExclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SRD" ) == 0 ) {
               if ( ( nIndex > i ) && ( nIndex < getIndexOfERDWithSRDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSRDOfAllNestedSRDsAtOrSurroundingThisIndex;
   }

   /**
    * Innermost exponent by SXD and EXD, inclusive. Example: SXD at 5 with EXD 9 inside SXD at 2
    * with EXD 12; nIndex 5 returns 5.
    */
   public int getIndexOfSXDOfTheInnermostExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SXD" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfEXDWithSXDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex;
   }

   /**
    * Strict exponent form: with the same layout, nIndex 5 skips the SXD at 5 and returns 2, and
    * nIndex 10 also returns 2 because 10 < 9 fails for the inner one.
    */
   public int getIndexOfSXDOfTheInnermostExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SXD" ) == 0 ) {
               if ( ( nIndex > i ) && ( nIndex < getIndexOfEXDWithSXDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex;
   }

   /**
    * SED and EED version of the inclusive exponent scan; an SED whose EED lookup gives -1 is
    * skipped, since a nonnegative nIndex cannot be at most -1.
    */
   public int getIndexOfSEDOfTheInnermostExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSEDOfAllNestedSEDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SED" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfEEDWithSEDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSEDOfAllNestedSEDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSEDOfAllNestedSEDsAtOrSurroundingThisIndex;
   }

   /**
    * Same conditions as the inclusive SXD exponent query, so the results are identical.
    */
   public int getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexInclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SXD" ) == 0 ) {
               if ( ( nIndex >= i ) && ( nIndex <= getIndexOfEXDWithSXDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex;
   }

   /**
    * Same conditions as the strict SXD exponent query, so the results are identical.
    */
   public int getIndexOfSXDOfTheInnermostInnerExponentThatContainsTheCharacterAtThisIndexExclusiveOfIndex ( int nIndex ) {

      int nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex = -1;

      for ( int i = nIndex; i >= 0; i-- ) {
         if ( ( i <= iCh - 1 ) && ( sArray[ i ] != null ) ) {
            if ( sArray[ i ].compareTo( "SXD" ) == 0 ) {
               if ( ( nIndex > i ) && ( nIndex < getIndexOfEXDWithSXDAtThisIndex ( i ) ) ) {
                  nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex = i;
                  break;
               }
            }
         }
      }
      return nIndexOfTheInnermostSXDOfAllNestedSXDsAtOrSurroundingThisIndex;
   }



}
