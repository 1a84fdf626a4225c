/*
 * Lays out and edits characters of an algebra expression held in three parallel arrays indexed by
 * character position: sArray holds each slot's comma-delimited values, sArrayPath holds the
 * comma-delimited path that places the slot in the layout, and bfaArrayBaselineAndFontAttributes
 * holds its baseline and font metrics. The layout methods derive a child's baseline and font from
 * a parent's attributes. To read the new font's metrics they switch the Graphics font and then
 * restore the old one, so callers see no change to g. The fraction helpers scan sArray for SFD,
 * EFD, SND and END markers and match them up by index. Most remaining methods split, join, compare
 * and trim the comma-delimited strings those arrays use, with "Bas" as the path of the base line
 * and "Nil" as an empty sArray value.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.StringTokenizer;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel
   implements Printable,ActionListener,MouseMotionListener,MouseListener,PopupMenuListener,KeyListener
   {
   /**
    * One entry per character slot, kept index-aligned with sArrayPath and
    * bfaArrayBaselineAndFontAttributes; values are comma-delimited lists or markers such as "SFD"
    * and "EFD", and "Nil" stands for a slot with nothing in it.
    */
   public String[] sArray = new String[AlgebraEditorJPanel.iMaxArraySize];
   /**
    * Path of each slot; "Bas" alone means the base line, and deeper positions append
    * comma-separated sub-paths after it, e.g. "Bas,Con,Den".
    */
   public String[] sArrayPath = new String[AlgebraEditorJPanel.iMaxArraySize];
   /**
    * Baseline, font, ascent, descent and height per slot; the fraction methods read the entry at
    * an SFD index to position that fraction's division line and denominator.
    */
   public BaselineAndFontAttributes[] bfaArrayBaselineAndFontAttributes = new BaselineAndFontAttributes[AlgebraEditorJPanel.iMaxArraySize];

   // The denominator is positioned relative to the innermost fraction's SFD, not to the given attributes
   private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForDen(BaselineAndFontAttributes oldBaselineAndFontAttributes,int i,Graphics g)
      {
      // The returned index is used directly to index the attributes array, so it must point at a
      // populated SFD slot.
      int iSFD = getIndexOfSFDOfTheInnermostFractionThatContainsTheCharacterAtThisIndexInclusiveOfIndex(i);
      return getInitialRelativeBaselineAndFontAttributesForDen(bfaArrayBaselineAndFontAttributes[iSFD],i,g);
      } // end of getRelativeBaselineAndFontAttributesForDen

   private int getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes(BaselineAndFontAttributes oldBaselineAndFontAttributes)
      {
      // Screen y grows downward, so this sits above the baseline; e.g. baseline 100, ascent 24,
      // descent 6 gives 100 - 12 + 6 - 1 = 93. The max keeps the lift at least 1 pixel when
      // descent is under 6.
      return oldBaselineAndFontAttributes.iBaseline - oldBaselineAndFontAttributes.iAscent/2 + oldBaselineAndFontAttributes.iDescent
         - Math.max(oldBaselineAndFontAttributes.iDescent/6,1);
      } // end of getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes

   private int getYPositionOfDivisionLineWithSFDAtThisIndex(int i,Graphics g)
      {
      BaselineAndFontAttributes bfa = bfaArrayBaselineAndFontAttributes[i];
      // Same formula as getInitialYPositionOfDivisionLineRelativeToTheseBaselineAndFontAttributes,
      // but it reads the attributes stored at SFD index i instead of taking them as an argument.
      return bfa.iBaseline - bfa.iAscent/2 + bfa.iDescent
         - Math.max(bfa.iDescent/6,1);
      } // end of getYPositionOfDivisionLineWithSFDAtThisIndex

   private int getDivisionLineSpaceWithSFDAtThisIndex(int i,Graphics g)
      {
      // Spacing depends only on the font stored at index i, not on its baseline.
      return getDivisionLineSpaceRelativeToSizeOfThisFont(bfaArrayBaselineAndFontAttributes[i].fFont,g);
      } // end of getDivisionLineSpaceWithSFDAtThisIndex

   private int getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes(BaselineAndFontAttributes oldBaselineAndFontAttributes)
      {
      // One eighth of the ascent, never below 1: ascent 24 gives 3, and ascent 5 gives 1 because
      // 5/8 truncates to 0.
      return Math.max(oldBaselineAndFontAttributes.iAscent/8,1);
      } // end of getDivisionLineSpaceRelativeToCharWithTheseBaselineAndFontAttributes

   public boolean isFractionWithThisSFDNestedWithinOtherFractions(int i)
      {
      // A count of one or more from getNumberOfNumAndDenDefinitionsInThisPath on the SFD's path
      // counts as nested; zero means not nested.
      if (getNumberOfNumAndDenDefinitionsInThisPath(sArrayPath[i]) >= 1)
         return true;
         else
            return false;
      } // end of isFractionWithThisSFDNestedWithinOtherFractions

   // Walks left until an SFD on the base line or on the path of the last EFD passed is reached
   public int getIndexOfSimpleSFDForNestedFractionWithThisSFD(int i)
      {
      String sPath = sArrayPath[i];
      // -1 means no EFD has been passed yet, and it is the value returned in that case.
      int iEFD = -1;
      // Starting at "Bas" means only a base-line SFD can stop the scan until an EFD has been
      // passed; after that, an SFD on that EFD's path also stops it.
      String sPathOfEFD = "Bas";
      // Scans leftward from the slot just before i down to index 0.
      for (int j = i - 1; j >= 0; j--)
         {
         if (sArray[j].equals("SFD") && (sArrayPath[j].equals("Bas") || sArrayPath[j].equals(sPathOfEFD)))
            break;

         // Each EFD passed overwrites the record, so after the loop iEFD holds the left-most EFD
         // found before the stopping SFD.
         if (sArray[j].equals("EFD"))
            {
            iEFD = j;
            sPathOfEFD = sArrayPath[j];
            }
         } // end of j

      String swhitespace = null;
      if (iEFD == -1)
         return iEFD;

      // Converts the recorded EFD into the index of its own SFD, which is the returned result.
      return getIndexOfSFDWithEFDAtThisIndex(iEFD);
      } // end of getIndexOfSimpleSFDForNestedFractionWithThisSFD

   public boolean isFractionWithThisSFDSomewhereInTheNumeratorOfASimpleFractionWithThisSFD(int iSFD,int iSimpleSFD)
      {
      int iEFD = getIndexOfEFDWithSFDAtThisIndex(iSFD);
      // Takes the SND to sit in the slot right after the simple fraction's SFD.
      int iSND = iSimpleSFD + 1;
      int iEND = getIndexOfENDWithSNDAtThisIndex(iSND);
      // True only when the whole fraction lies strictly inside the numerator span; e.g. SND 4, END
      // 12, SFD 6, EFD 10 gives true, while an SFD at 3 gives false.
      if (iSFD > iSND && iEFD < iEND)
         return true;
         else
            return false;
      } // end of isFractionWithThisSFDSomewhereInTheNumeratorOfASimpleFractionWithThisSFD

   private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForExp(BaselineAndFontAttributes oldBaselineAndFontAttributes,int i,Graphics g)
      {
      int iBaseline = oldBaselineAndFontAttributes.iBaseline;
      int iAscent = oldBaselineAndFontAttributes.iAscent;
      Font fFont = oldBaselineAndFontAttributes.fFont;
      String sPath = sArrayPath[i];
      // Raises the baseline by three quarters of the parent ascent: baseline 100, ascent 24 gives
      // 100 - 24 + 6 = 82.
      int iNewBaseline = iBaseline - iAscent + iAscent/4;
      // The caller's font is saved so it can be restored once the new metrics have been read.
      Font fOldFont = g.getFont();
      Font fNewFont = getRelativeFontForExp(fFont);
      g.setFont(fNewFont);
      // Metrics come from the Graphics after setFont, so they describe the smaller exponent font,
      // not the parent font.
      int iNewAscent = g.getFontMetrics().getAscent();
      int iNewDescent = g.getFontMetrics().getDescent();
      int iNewHeight = g.getFontMetrics().getHeight();
      // Restoring here leaves g exactly as the caller passed it.
      g.setFont(fOldFont);
      String swhitespace = null;
      String swhitespace_1 = null;
      return new BaselineAndFontAttributes(iNewBaseline,fNewFont,iNewAscent,iNewDescent,iNewHeight);
      } // end of getRelativeBaselineAndFontAttributesForExp

   private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForSubAndCov(BaselineAndFontAttributes oldBaselineAndFontAttributes,Graphics g)
      {
      int iBaseline = oldBaselineAndFontAttributes.iBaseline;
      int iDescent = oldBaselineAndFontAttributes.iDescent;
      Font fNewFont = getRelativeFontForSub(oldBaselineAndFontAttributes.fFont);
      Font fOldFont = g.getFont();
      g.setFont(fNewFont);
      int iNewAscent = g.getFontMetrics().getAscent();
      int iNewDescent = g.getFontMetrics().getDescent();
      int iNewHeight = g.getFontMetrics().getHeight();
      // Drops the baseline by the parent's descent: baseline 100, descent 6 gives 106. The new
      // font's own metrics play no part in the position.
      int iNewBaseline = iBaseline + iDescent;
      g.setFont(fOldFont);
      String swhitespace = null;
      String swhitespace_1 = null;
      return new BaselineAndFontAttributes(iNewBaseline,fNewFont,iNewAscent,iNewDescent,iNewHeight);
      } // end of getRelativeBaselineAndFontAttributesForSubAndCov

   private BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForSupAndCon(BaselineAndFontAttributes oldBaselineAndFontAttributes,Graphics g)
      {
      // Raises the baseline by half the parent ascent: baseline 100, ascent 24 gives 88.
      int iNewBaseline = oldBaselineAndFontAttributes.iBaseline - oldBaselineAndFontAttributes.iAscent/2;
      Font fOldFont = g.getFont();
      Font fNewFont = getRelativeFontForSup(oldBaselineAndFontAttributes.fFont);
      g.setFont(fNewFont);
      int iNewAscent = g.getFontMetrics().getAscent();
      int iNewDescent = g.getFontMetrics().getDescent();
      int iNewHeight = g.getFontMetrics().getHeight();
      g.setFont(fOldFont);
      String swhitespace = null;
      String swhitespace_1 = null;
      return new BaselineAndFontAttributes(iNewBaseline,fNewFont,iNewAscent,iNewDescent,iNewHeight);
      } // end of getRelativeBaselineAndFontAttributesForSupAndCon

    public BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForCov(BaselineAndFontAttributes oldBaselineAndFontAttributes,Graphics g)
      {
      int iBaseline = oldBaselineAndFontAttributes.iBaseline;
      Font fNewFont = getRelativeFontForCov(oldBaselineAndFontAttributes.fFont);
      Font fOldFont = g.getFont();
      g.setFont(fNewFont);
      int iNewAscent = g.getFontMetrics().getAscent();
      int iNewDescent = g.getFontMetrics().getDescent();
      int iNewHeight = g.getFontMetrics().getHeight();
      // Unlike the other cases, the position depends on the new font, so it must come after the
      // metrics are read; new ascent 16 on baseline 100 gives 100 + 16 - 4 = 112.
      int iNewBaseline = iBaseline + iNewAscent - iNewAscent/4;
      g.setFont(fOldFont);
      String swhitespace = null;
      String swhitespace_1 = null;
      return new BaselineAndFontAttributes(iNewBaseline,fNewFont,iNewAscent,iNewDescent,iNewHeight);
      } // end of getRelativeBaselineAndFontAttributesForCov

   public BaselineAndFontAttributes getRelativeBaselineAndFontAttributesForCon(BaselineAndFontAttributes oldBaselineAndFontAttributes,Graphics g)
      {
      int iBaseline = oldBaselineAndFontAttributes.iBaseline;
      int iAscent = oldBaselineAndFontAttributes.iAscent;
      // Same offset as the exponent case, three quarters of the parent ascent up: 100 - 24 + 6 =
      // 82.
      int iNewBaseline = iBaseline - iAscent + iAscent/4;
      Font fOldFont = g.getFont();
      Font fNewFont = getRelativeFontForCon(oldBaselineAndFontAttributes.fFont);
      g.setFont(fNewFont);
      int iNewAscent = g.getFontMetrics().getAscent();
      int iNewDescent = g.getFontMetrics().getDescent();
      int iNewHeight = g.getFontMetrics().getHeight();
      g.setFont(fOldFont);
      String swhitespace = null;
      String swhitespace_1 = null;
      return new BaselineAndFontAttributes(iNewBaseline,fNewFont,iNewAscent,iNewDescent,iNewHeight);
      } // end of getRelativeBaselineAndFontAttributesForCon

   public BaselineAndFontAttributes getInitialRelativeBaselineAndFontAttributesForBrk(BaselineAndFontAttributes oldB_F_A_Values,String sFunction,Graphics g)
      {
      // Returns the very object it was given, so changing the result also changes the caller's
      // attributes.
      return oldB_F_A_Values;
      } // end of getInitialRelativeBaselineAndFontAttributesForBrk

   boolean isCharOnZBaseline(int i)
      {
      // Only the exact path "Bas" qualifies; "Bas,Con" is false even though it starts there.
      if (sArrayPath[i].equals("Bas"))
         return true;
         else
         return false;
      } // end of isCharOnZBaseline

   public String getLastStringOfThisCommaDelimitedString(String sCommaDelimitedString)
      {
      String sLastStringOfThisCommaDelimitedString = "";
      String s = sCommaDelimitedString;
      // 44 is the char code of ',', so this finds the last comma; "Bas,Con,Den" gives "Den", a
      // string with no comma comes back whole, and a trailing comma gives "".
      int i = s.lastIndexOf(44);
      if (i == -1)
         {
         sLastStringOfThisCommaDelimitedString = s;
         }
         else
            {
            sLastStringOfThisCommaDelimitedString = s.substring(i+1,s.length());
            }
      return sLastStringOfThisCommaDelimitedString;
      } // end of getLastStringOfThisCommaDelimitedString

   public String removeLastStringOfThisCommaDelimitedString(String sCommaDelimitedString)
      {
      String sCommaDelimitedStringWithLastStringRemoved = "";
      String s = sCommaDelimitedString;
      // "Bas,Con,Den" gives "Bas,Con"; a single element with no comma gives "" rather than "Bas"
      // or "Nil".
      int i = s.lastIndexOf(44);
      if (i == -1)
         {
         sCommaDelimitedStringWithLastStringRemoved = "";
         }
         else
            {
            sCommaDelimitedStringWithLastStringRemoved = s.substring(0,i);
            }
      return sCommaDelimitedStringWithLastStringRemoved;
      } // end of removeLastStringOfThisCommaDelimitedString

   public static String removeFirstStringOfThisCommaDelimitedString(String sCommaDelimitedString)
      {
      String sCommaDelimitedStringWithFirstStringRemoved = "";
      String s = sCommaDelimitedString;
      // "Bas,Con" gives "Con"; with no comma the whole string counts as the first element and ""
      // is returned.
      int i = s.indexOf(44);
      if (i == -1)
         {
         sCommaDelimitedStringWithFirstStringRemoved = "";
         }
         else
            {
            sCommaDelimitedStringWithFirstStringRemoved = s.substring(i+1,s.length());
            }
      return sCommaDelimitedStringWithFirstStringRemoved;
      } // end of removeFirstStringOfThisCommaDelimitedString

   public static String removeTheFirstSubPathOfThisPath(String sPath)
      {
      // Applied to "Bas" alone this returns "", not "Bas".
      String sPathWithFirstSubPathRemoved = removeFirstStringOfThisCommaDelimitedString(sPath);
      return sPathWithFirstSubPathRemoved;
      } // end of removeTheFirstSubPathOfThisPath

   public String getLastButtonDefnOfThisPath(String sPath)
      {
      String sLastButtonDefnOfThisPath = getLastStringOfThisCommaDelimitedString(sPath);
      return sLastButtonDefnOfThisPath;
      } // end of getLastButtonDefnOfThisPath

   public String removeLastSubPathOfThisPath(String sPath)
      {
      // Unlike the plain string helper, an emptied path falls back to "Bas", so both "Bas" and
      // "Bas,Con" trimmed twice end at "Bas".
      String sPathWithButtonDefnRemoved = removeLastStringOfThisCommaDelimitedString(sPath);
      if (sPathWithButtonDefnRemoved.equals(""))
         sPathWithButtonDefnRemoved = "Bas";
      return sPathWithButtonDefnRemoved;
      } // end of removeLastSubPathOfThisPath

   public String getLastStringOfThisSArrayValue(String sSArrayValue)
      {
      String sLastStringOfThisSArrayValue = getLastStringOfThisCommaDelimitedString(sSArrayValue);
      return sLastStringOfThisSArrayValue;
      } // end of getLastStringOfThisSArrayValue

   public String removeLastStringOfThisSArrayValue(String sSArrayValue)
      {
      // A single value with no comma becomes "", not "Nil".
      String sSArrayGetsRemovedValue = removeLastStringOfThisCommaDelimitedString(sSArrayValue);
      return sSArrayGetsRemovedValue;
      } // end of removeLastStringOfThisSArrayValue

   private String getFirstSubPathOfThisPath(String sPath)
      {
      String sFirstPathOfThisPath = "";
      // An empty path yields "" without searching.
      if (sPath.equals(""))
         return sFirstPathOfThisPath;

      String s = sPath;
      int i = s.indexOf(44);
      if (i == -1)
         {
         sFirstPathOfThisPath = s;
         }
         else
            {
            sFirstPathOfThisPath = s.substring(0,i);
            }

      return sFirstPathOfThisPath;
      } // end of getFirstSubPathOfThisPath

   public static String addThisStringToEndOfThisCommaDelimitedString(String sCommaDelimitedString,String sThisStringToAddToTheEndOfThisCommaDelimitedString)
      {
      String sCommaDelimitedStringWithAddedStringOnTheRight = "";
      String s = sCommaDelimitedString;
      // An empty list gets the value with no leading comma; "Nil" is not special here and would be
      // kept as an element, unlike addToEndOfCommaDelimitedString.
      if (s.equals(""))
         {
         sCommaDelimitedStringWithAddedStringOnTheRight = s + sThisStringToAddToTheEndOfThisCommaDelimitedString;
         }
         else
            {
            sCommaDelimitedStringWithAddedStringOnTheRight = s + "," + sThisStringToAddToTheEndOfThisCommaDelimitedString;
            }

      return sCommaDelimitedStringWithAddedStringOnTheRight;
      } // end of addThisStringToEndOfThisCommaDelimitedString

   public static String addThisButtonDefnToEndOfThisPath(String sPath,String sThisButtonDefnToAdd)
      {
      String sPathWithButtonDefnAdded = "";
      String s = sPath;
      // Same joining rule as addThisStringToEndOfThisCommaDelimitedString: no comma is added when
      // the path is empty.
      if (s.equals(""))
         {
         sPathWithButtonDefnAdded = s + sThisButtonDefnToAdd;
         }
         else
            {
            sPathWithButtonDefnAdded = s + "," + sThisButtonDefnToAdd;
            }

      return sPathWithButtonDefnAdded;
      } // end of addThisButtonDefnToEndOfThisPath

   public String addThisButtonDefnToEndOfPathFoundAtThisIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays(int i,String sThisButtonDefnToAdd,String sLinkIdentifier)
      {
      String sPathWithButtonDefnAdded = "";

      // An absent or invalid identifier only prints a message; processing continues. Short-circuit
      // evaluation means isLinkIdentifierValid is never called with null.
      if (sLinkIdentifier == null || !isLinkIdentifierValid(sLinkIdentifier))
         System.out.println("(sLinkIdentifier == null) Not allowed - debugging code");
      // The undo entry is recorded before the new path is built, with the identifier joined to the
      // action name by '|'.
      updateUndoArrays('\0',null,sThisButtonDefnToAdd,null,"addThisButtonDefnToEndOfThisPathIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays" + "|" + sLinkIdentifier,i);

      String swhitespace = null;
      // The extended path is only returned; sArrayPath[i] itself is not changed, so the caller
      // must store the result.
      sPathWithButtonDefnAdded = addThisButtonDefnToEndOfThisPath(sArrayPath[i],sThisButtonDefnToAdd);
      return sPathWithButtonDefnAdded;
      } // end of addThisButtonDefnToEndOfPathFoundAtThisIndexLinkable_WithNoUpdateOf_CharacterPositioningArrays

   public String addToEndOfCommaDelimitedString(String sCommaDelimitedString,String sValueToBeAdded)
      {
      String sAddedToEndOfCommaDelimitedString = "";
      String s = sCommaDelimitedString;
      // Both "" and "Nil" count as empty, so adding "Exp" to "Nil" gives "Exp" rather than
      // "Nil,Exp".
      if (s.equals("") || s.equals("Nil"))
         {
         sAddedToEndOfCommaDelimitedString = sValueToBeAdded;
         }
         else
            {
            sAddedToEndOfCommaDelimitedString = s + "," + sValueToBeAdded;
            }
      return sAddedToEndOfCommaDelimitedString;
      } // end of addToEndOfCommaDelimitedString

   public void addButtonDefnToEndOfThisIndexOf_sArray(int i,String sThisButtonDefnToAdd,boolean boolPerformUndoCommand)
      {
      // The undo entry is recorded before sArray[i] changes; passing false changes the slot with
      // no undo record.
      if (boolPerformUndoCommand)
         {
         updateUndoArrays('\0',null,sThisButtonDefnToAdd,null,"addButtonDefnToEndOfThisIndexOf_sArray",i);
         String swhitespace = null;
         }
      sArray[i] = addToEndOfCommaDelimitedString(sArray[i],sThisButtonDefnToAdd);
      } // end of addButtonDefnToEndOfThisIndexOf_sArray

   public void removeButtonDefnFromThisIndexOf_sArray(int i,String sThisButtonDefnToBeRemoved,boolean boolPerformUndoCommand)
      {
      // As with adding, false skips the undo record and only rewrites the slot.
      if (boolPerformUndoCommand)
         {
         updateUndoArrays('\0',null,sThisButtonDefnToBeRemoved,null,"removeButtonDefnFromThisIndexOf_sArray",i);
         String swhitespace = null;
         }
      sArray[i] = removeThisButtonDefnFromThisStringOf_sArray(sArray[i],sThisButtonDefnToBeRemoved);
      } // end of removeButtonDefnFromThisIndexOf_sArray

   public String removeThisButtonDefnFromThisStringOf_sArray(String sSArrayValue,String sThisButtonDefnToBeRemoved)
      {
      // An empty slot stays "Nil".
      if (sSArrayValue.equals("Nil"))
         return "Nil";
         
      String[] sA = createStringArrayFromThisCommaDelimitedString(sSArrayValue);
      if (sA.length == 0)
         return "Nil";
         
      // Removing the only value empties the slot to "Nil" rather than "".
      if (sA.length == 1 && sA[0].equals(sThisButtonDefnToBeRemoved))
         return "Nil";

      boolean boolBefore = false;
      if (sA.length >= 2)
         {
         // Sized for exactly one removal and filled from the right end backward.
         String s[] = new String[sA.length - 1];
         int j = s.length - 1;

         // Removes only the right-most occurrence
         for (int i = sA.length - 1; i >= 0; i--)
            {
            // Copies values right of the right-most match, skips that one match, then copies
            // everything left of it; "A,B,A" minus "A" gives "A,B".
            if (!sA[i].equals(sThisButtonDefnToBeRemoved) && boolBefore == false)
                    s[j--] = sA[i];
                 else
                    if (sA[i].equals(sThisButtonDefnToBeRemoved) && boolBefore == false)
                       {
                       boolBefore = true;
                       }
                    else
                      if (boolBefore == true)
                         {
                         s[j--] = sA[i];
                         }
               } // end of i

         String sCommaDelimited = "";

         // An all-empty result becomes "Nil" in the joining helper.
         sCommaDelimited = createCommaDelimitedSArrayStringFromThisArrayOfSArrayValues(s);
         return sCommaDelimited;
         }
      else
         return sSArrayValue;
      } // end of removeThisButtonDefnFromThisStringOf_sArray

   public String removeThisSubStringFromCommaDelimited_sArrayPath_String(String sSArrayPathValue,String sThisSubPathToBeRemoved)
      {
      // The bare base-line path cannot be shortened and is returned unchanged.
      if (sSArrayPathValue.equals("Bas"))
         return "Bas";
         
      String[] sA = createStringArrayFromThisCommaDelimitedString(sSArrayPathValue);
      if (sA.length == 0)
         return "Bas";
         
      // Removing the only element falls back to "Bas" instead of "".
      if (sA.length == 1 && sA[0].equals(sThisSubPathToBeRemoved))
         return "Bas";

      boolean boolBefore = false;
      if (sA.length >= 2)
         {
         String s[] = new String[sA.length - 1];
         int j = s.length - 1;

         // Removes only the right-most occurrence
         for (int i = sA.length - 1; i >= 0; i--)
            {
            // Same right-most-only removal as for sArray values; "Bas,Con,Den" minus "Con" gives
            // "Bas,Den".
            if (!sA[i].equals(sThisSubPathToBeRemoved) && boolBefore == false)
                    s[j--] = sA[i];
                 else
                    if (sA[i].equals(sThisSubPathToBeRemoved) && boolBefore == false)
                       {
                       boolBefore = true;
                       }
                    else
                      if (boolBefore == true)
                         {
                         s[j--] = sA[i];
                         }
               } // end of i

         String sCommaDelimited = "";

         // The joining helper puts "Bas" back at the front, so removing "Bas" from "Bas,Con" still
         // gives "Bas,Con".
         sCommaDelimited = createCommaDelimitedPathStringFromThisArrayOfSubPaths(s);
         return sCommaDelimited;
         }
      else
         return sSArrayPathValue;
      } // end of removeThisSubStringFromCommaDelimited_sArrayPath_String

   public boolean doesThisCommaDelimitedStringContain(String sSArrayValue,String sSubStringToBeTested)
      {
      String[] sA = createStringArrayFromThisCommaDelimitedString(sSArrayValue);
      boolean boolFound_sSubStringToBeTested = false;
      for (int i = 0; i < sA.length; i++)
         {
         // Elements are matched whole, not by substring; "Bas,Cov" does not contain "Co".
         if (sA[i].equals(sSubStringToBeTested))
            {
            boolFound_sSubStringToBeTested = true;
            break;
            }
         } // end of i 
      
      return boolFound_sSubStringToBeTested;
      } // end of doesThisCommaDelimitedStringContain

   public boolean doesThisCommaDelimitedStringEndWithThisString(String sSArrayValue,String sSubStringToBeTested)
      {
      String sp = "";
      String s = sSArrayValue;
      // Compares only the last whole element, so "Bas,Con,Den" ends with "Den" but not with "en".
      int i = s.lastIndexOf(44);
      if (i == -1)
         {
         sp = s;
         }
         else
            {
            sp = s.substring(i+1,s.length());
            }
      if (sp.equals(sSubStringToBeTested))
         {
         String swhitespace = null;
         return true;
         }
         else
            {
            String swhitespace = null;
            return false;
            }
      } // end of doesThisCommaDelimitedStringEndWithThisString

   public boolean doesThisPathContain(String sPath,String sThePathToBeTested)
      {
      if (doesThisCommaDelimitedStringContain(sPath,sThePathToBeTested))
         {
         return true;
         }
         else
            return false;
      } // end of doesThisPathContain

   public static boolean sArray_AreTheseEqual(String s1,String s2)
      {
      // The null inputs are the cases that make this false here, since the splitter never returns
      // null.
      if (s1 == null || s2 == null ||
          createStringArrayFromThisCommaDelimitedString(s1) == null || createStringArrayFromThisCommaDelimitedString(s2) == null)
         return false;
      
      String sArray1[] = createStringArrayFromThisCommaDelimitedString(s1);
      String sArray2[] = createStringArrayFromThisCommaDelimitedString(s2);
      // Lists of different lengths are unequal even if they hold the same values.
      if (sArray1.length != sArray2.length)
         return false;

      boolean bArray1[] = new boolean[sArray1.length];
      int i = 0;
      for (i = 0; i < sArray1.length; i++)
         bArray1[i] = false;
         
      // Marks each element of the first list that appears anywhere in the second, then the
      // reverse; order is ignored and repeat counts are not compared, so "A,A,B" equals "A,B,B".
      for (i = 0; i < sArray1.length; i++)
         {
         int j = 0;
         for (j = 0; j < sArray2.length; j++)
            {
            if (sArray1[i].equals(sArray2[j]))
               {
               bArray1[i] = true;
               break;
               }
            }
         }

      // The lengths are already known to be equal, so sizing by the first list fits the second.
      boolean bArray2[] = new boolean[sArray1.length];
      for (i = 0; i < sArray1.length; i++)
         bArray2[i] = false;
         
      for (i = 0; i < sArray2.length; i++)
         {
         int j = 0;
         for (j = 0; j < sArray1.length; j++)
            {
            if (sArray2[i].equals(sArray1[j]))
               {
               bArray2[i] = true;
               break;
               }
            }
         }
         
      boolean b = true;
      // Equal only if every element on both sides found a match.
      for (i = 0; i < bArray1.length; i++)
         if (bArray1[i] == true && bArray2[i] == true)
            {
            }
            else
               {
               b = false;
               break;
               }
      
      return b;
      } // end of sArray_AreTheseEqual

   public boolean doesThisSArrayValueContain(String sSArrayValue,String sSubStringToBeTested)
      {
      if (doesThisCommaDelimitedStringContain(sSArrayValue,sSubStringToBeTested))
         return true;
         else
            return false;
      } // end of doesThisSArrayValueContain

   public boolean doesThisSArrayValueEndWithThisString(String sSArrayValue,String sSubStringToBeTested)
      {
      if (doesThisCommaDelimitedStringEndWithThisString(sSArrayValue,sSubStringToBeTested))
         {
         return true;
         }
         else
            return false;
      } // end of doesThisSArrayValueEndWithThisString

   public int getNumberOfThisSubPathDefinitionInThisPath(String sSubPathDefnToCount,String path)
      {
      String[] sA = createStringArrayFromThisCommaDelimitedString(path);
      int iNumberOfPathSubDefnOfThisPathDefnInThisPath = 0;
      for (int i = 0; i < sA.length; i++)
         {
         // Counts exact element matches; "Bas,Den,Con,Den" holds "Den" twice.
         if (sA[i].equals(sSubPathDefnToCount))
            iNumberOfPathSubDefnOfThisPathDefnInThisPath++;
         }
      return iNumberOfPathSubDefnOfThisPathDefnInThisPath;
      } // end of getNumberOfThisSubPathDefinitionInThisPath

   public boolean doesThisPathEndWithThisSubPath(String path,String sSubStringToBeTested)
      {
      String sp = "";
      String s = path;
      // Same last-element test as doesThisCommaDelimitedStringEndWithThisString, kept under a
      // path-specific name.
      int i = s.lastIndexOf(44);
      if (i == -1)
         {
         sp = s;
         }
         else
            {
            sp = s.substring(i+1,s.length());
            }
            
      if (sp.equals(sSubStringToBeTested))
         {
         String swhitespace = null;
         return true;
         }
         else
            {
            String swhitespace = null;
            return false;
            }
      } // end of doesThisPathEndWithThisSubPath

   public String getLastSubPathOfThisThisPath(String path)
      {
      String sEndPath = "";
      String s = path;
      // "Bas,Con,Den" gives "Den"; a path with no comma is returned whole.
      int i = s.lastIndexOf(44);
      if (i == -1)
         {
         sEndPath = s;
         }
         else
            {
            sEndPath = s.substring(i+1,s.length());
            }
      return sEndPath;
      } // end of getLastSubPathOfThisThisPath

   public boolean doesThisPathEndWithThisSeriesOfSubPathDefns(String path,String sDefns)
      {
      boolean b = true;
      String[] sThisPathStringArray = createStringArrayFromThisCommaDelimitedString(path);
      String[] sDefnsStringArray = createStringArrayFromThisCommaDelimitedString(sDefns);
      // A suffix longer than the path cannot match, and this check also keeps j from going below 0
      // in the loop.
      if (sDefnsStringArray.length > sThisPathStringArray.length)
         return false;
         
      // A one-element path matches only an identical one-element suffix.
      if (sThisPathStringArray.length == 1)
         {
         if (sDefnsStringArray.length == 1)
            if (sThisPathStringArray[0].equals(sDefnsStringArray[0]))
               return true;
               else
                  return false;
         else
            return false;
         }
      int j = sThisPathStringArray.length - 1;
      // Walks both arrays from their right ends; "Bas,Con,Den" ends with "Con,Den" but not with
      // "Bas,Den".
      for (int i = sDefnsStringArray.length - 1; i >= 0; i--)
         {
         if (!sDefnsStringArray[i].equals(sThisPathStringArray[j--]))
            {
            b = false;
            break;
            }
         } // end of i
      String[] swhitespace_ThisPathStringArray = null;
      String[] swhitespace_DefnsStringArray = null;
      return b;
      } // end of doesThisPathEndWithThisSeriesOfSubPathDefns

   public String isFirstSubPathStartingAtFarRightOfPathConOrCovOrNeither(String path)
      {
      String result = "Neither";

      if (path.equals("Bas"))
         return result;

      String[] sA = createStringArrayFromThisCommaDelimitedString(path);

      // The right-most of "Con" or "Cov" decides: "Bas,Cov,Den,Con" gives "Con", and a path
      // holding neither gives "Neither".
      for (int i = sA.length - 1; i >= 0; i--)
         {
         if (sA[i].equals("Con"))
            {
            return "Con";
            }
         else
            if (sA[i].equals("Cov"))
               {
               return "Cov";
               }
         }
         
      return result;
      } // end of isFirstSubPathStartingAtFarRightOfPathConOrCovOrNeither

   public static String[] createStringArrayFromThisCommaDelimitedString(String sCommaDelimitedString)
      {
      // Null becomes a one-element array holding "", so callers never get null or an empty array.
      if (sCommaDelimitedString == null)
         {
         String[] sA = new String[1];
         sA[0] = "";
         return sA;
         }
 
      // StringTokenizer drops empty fields, so "A,,B" gives two elements and a trailing comma adds
      // none.
      StringTokenizer st = new StringTokenizer(sCommaDelimitedString,",");
      int iNumberOfCommas = st.countTokens();
      // With no tokens, as for "" or ",,", the input itself is returned as the only element.
      if (iNumberOfCommas == 0)
         {
         String[] s = new String[1];
         s[0] = sCommaDelimitedString;
         return s;
         }

      String[] s = new String[iNumberOfCommas];
      for (int i = 0; i < iNumberOfCommas; i++)
         {
         s[i] = st.nextToken();
         }
      String swhitespace = null;
      return s;
      } // end of createStringArrayFromThisCommaDelimitedString

   public static String[] createStringArrayFromThisDelimitedStringWithThisDelimiter(String sCommaDelimitedString,String delimiter)
      {
      if (sCommaDelimitedString == null || delimiter == null)
        {
        String[] s = new String[1];
        s[0] = "";
        return s;
        }
        
      // StringTokenizer treats each character of delimiter as a separate delimiter, not the whole
      // string as one.
      StringTokenizer st = new StringTokenizer(sCommaDelimitedString,delimiter);
      int iNumberOfCommas = st.countTokens();
      if (iNumberOfCommas == 0)
         {
         String[] s = new String[1];
         s[0] = sCommaDelimitedString;
         return s;
         }

      String[] s = new String[iNumberOfCommas];
      for (int i = 0; i < iNumberOfCommas; i++)
         {
         s[i] = st.nextToken();
         }
      String swhitespace = null;
      return s;
      } // end of createStringArrayFromThisDelimitedStringWithThisDelimiter

   public static boolean isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath(String pathA,String pathB)
      {
      boolean bPathAIsContainedToTheLeftOfPathB = true;
      
      // "Bas" is a prefix of every path, so it returns true without comparing.
      if (pathA.equals("Bas"))
         return true;
         
      String sA[] = createStringArrayFromThisCommaDelimitedString(pathA);
      String sB[] = createStringArrayFromThisCommaDelimitedString(pathB);
      // pathA must match pathB element by element from the left; "Bas,Con" is contained in
      // "Bas,Con,Den", but a pathA longer than pathB is not.
      for (int i = 0; i < sA.length; i++)
         {
         if (i >= sB.length || !sA[i].equals(sB[i]))
            {
            bPathAIsContainedToTheLeftOfPathB = false;
            break;
            }
         } // end of i

      String swhitespace = null;
      String[] swhitespace_sB = null;
      return bPathAIsContainedToTheLeftOfPathB;
      } // end of isFirstPathContainedToTheLeftOfOrEqualToTheSecondPath

   public String createCommaDelimitedStringFromThisArrayOfStrings(String sA[])
      {
      String sCommaDelimitedStringFromThisArrayOfStrings = "";

      // A lone empty element yields "" right away.
      if (sA.length == 1 && sA[0] != null && sA[0].equals(""))
         return "";

      for (int i = 0; i < sA.length; i++)
         {
         // Null slots are skipped, which lets callers pass partly filled arrays such as the one
         // built by subtractionPathAMinusPathB.
         if (sA[i] != null && sA[i] != "")
            sCommaDelimitedStringFromThisArrayOfStrings = addThisStringToEndOfThisCommaDelimitedString(sCommaDelimitedStringFromThisArrayOfStrings,sA[i]);
         } // end of i

      return sCommaDelimitedStringFromThisArrayOfStrings;
      } // end of createCommaDelimitedStringFromThisArrayOfStrings

   public String createCommaDelimitedPathStringFromThisArrayOfSubPaths(String sA[])
      {
      String sCommaDelimited = createCommaDelimitedStringFromThisArrayOfStrings(sA);
      // Guarantees the result starts with "Bas"; ["Con","Den"] gives "Bas,Con,Den" and
      // ["Bas","Den"] is left as "Bas,Den".
      if (!sCommaDelimited.startsWith("Bas,") && !sCommaDelimited.equals("Bas"))
         sCommaDelimited = "Bas" + "," + sCommaDelimited;
      return sCommaDelimited;
      } // end of createCommaDelimitedPathStringFromThisArrayOfSubPaths

   public String createCommaDelimitedSArrayStringFromThisArrayOfSArrayValues(String sA[])
      {
      String sCommaDelimited = createCommaDelimitedStringFromThisArrayOfStrings(sA);
      // An empty join is reported as "Nil", the empty-slot value used by sArray.
      if (sCommaDelimited == "")
         sCommaDelimited = "Nil";
      return sCommaDelimited;
      } // end of createCommaDelimitedSArrayStringFromThisArrayOfSArrayValues

   public String subtractionPathAMinusPathB(String pathA,String pathB)
      {
      // Identical paths cancel to the base line, and subtracting "Bas" leaves pathA unchanged.
      if (pathA.equals(pathB))
         return "Bas";
      else
         if (pathB.equals("Bas"))
            return pathA;

      String[] sArrayPathA = createStringArrayFromThisCommaDelimitedString(pathA);
      String[] sArrayPathB = createStringArrayFromThisCommaDelimitedString(pathB);
      String s[] = new String[sArrayPathA.length];
      boolean b = false;
      int j = 0;
      // Removes elements of A that equal B's element at the same position; "Bas,Con,Den" minus
      // "Bas,Con" keeps only "Den", which the join turns back into "Bas,Den".
      for (int i = 0; i < sArrayPathA.length; i++)
         {
         b = false;
         if (i <= sArrayPathB.length-1 && sArrayPathB[i].equals(sArrayPathA[i]))
            b = true;

         // Kept elements are packed to the front, and the unused tail stays null for the join to
         // skip.
         if (!b)
            s[j++] = sArrayPathA[i];
         }

      String swhitespace_sArrayPathA = null;
      String swhitespace_sArrayPathB = null;
      String sPath = createCommaDelimitedPathStringFromThisArrayOfSubPaths(s);
      return sPath;
      } // end of subtractionPathAMinusPathB

   public String addPathAToLeftOfPathB(String pathA,String pathB)
      {
      // A bare "Bas" adds nothing, so pathA is returned as is.
      if (pathB.equals("Bas"))
         return pathA;
         else
            if (pathB.startsWith("Bas"))
               pathB = removeFirstStringOfThisCommaDelimitedString(pathB);
               
      String sCommaDelimitedPath_Result = pathA;
      String s[] = createStringArrayFromThisCommaDelimitedString(pathB);
      for (int i = 0; i < s.length; i++)
         {
         if (s[i] != null)
            sCommaDelimitedPath_Result = addThisButtonDefnToEndOfThisPath(sCommaDelimitedPath_Result,s[i]);
         }
      String swhitespace_s = null;
      return sCommaDelimitedPath_Result;
      } // end of addPathAToLeftOfPathB

   private boolean isCharWithThisPathADenominator(String path)
      {
      // A slot counts as a denominator only when the last element of its path is "Den";
      // "Bas,Den,Con" does not.
      if (doesThisPathEndWithThisSubPath(path,"Den"))
         return true;
         else
            return false;
      } // end of isCharWithThisPathADenominator

   } // end of class AlgebraEditorJPanel
