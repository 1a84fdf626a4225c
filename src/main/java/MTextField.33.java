import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.PopupMenuListener;

/**
 * A text panel whose characters live in the parallel arrays chArray, sArray and sArrayPath,
 * indexed by character position, with iCh of them in use. selOnScreen at -1, -1 means no
 * selection, and bSelectionOnScreen is kept in step with it. As a Runnable, run () drives the
 * polling for drag-past-border auto-scroll.
 */
public class MTextField extends JPanel implements ActionListener, Runnable, MouseMotionListener, MouseListener, PopupMenuListener, KeyListener, FocusListener
    {
        private Thread              thread;
        public Timer                mouseDragPastBorderAutoScrollMonitorTimer;
        /**
         * iScrollBarLoopCounter is counted up every 50 ms by run () during a border drag. Both
         * counters reset to 0 when the drag ends.
         */
        private int                 iScrollBarLoopCounter = 0,
                                    iOldScrollBarLoopCounter = 0;
        public boolean              bUserIsStillDraggingAcrossABorder = false;
        private int                 nCaret = 0;

        public int                  iCh = 0;
        public char []              chArray = new char [iMaxArraySize];
        public String []            sArray = new String [iMaxArraySize];
        public String []            sArrayPath = new String [iMaxArraySize];

        public Selection            selOnScreen = new Selection (-1, -1);
        public Rectangle            rectTotalSelectionRect = new Rectangle (0, 0, -1, -1);
        public boolean              bSelectionOnScreen = false;
        public boolean              bDraggingRightOrLeftInsideTotalSelectionRect = false;

        private int                 nLineNumberCaret = 1;
        private String              nsPath = "Bas";

        // The last argument is not used; the destination path is built from the field nsPath.
        public void pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly (int nPos, HardSelection hs, String sIgnored)
            {
                if (!hs.exists ()) return;

                char     chChar;
                String   sArrayValue, sPath;
                String   sLinkIdentifier;
                AChar    aChFirstSrc, aChSrc;
                String   nsPathDest, nsPathSrc;

                aChFirstSrc = null;
                int nPosDest = nPos;
                // Deal first with HS's from the right:
                int                                  i, j;
                int                                  iNumCharsInHardSelectionToTransfer = hs.getSize ();
                String                               sReason;
                // The link identifier is always "MiddleLink" here, so every reason string carries
                // the "|MiddleLink" suffix.
                sLinkIdentifier = "MiddleLink";
                // Characters are inserted from last to first, all at the same nPosDest, so each
                // insert pushes the earlier ones right and the pasted text keeps its original
                // order. For "abc" at 5: c goes to 5, then b to 5 (c moves to 6), then a to 5.
                for (i = iNumCharsInHardSelectionToTransfer - 1; i >= 0; i--)
                    {
                        if (hs.getSize () == 1)
                            {
                                // With a single character only the null check applies, not
                                // isLinkIdentifierValid. With "MiddleLink" the result is the same
                                // either way.
                                if (sLinkIdentifier != null) sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar" + "|" + sLinkIdentifier;
                                else sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_OneChar";
                            }
                        else
                            {
                                if (i == 0)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start" + "|" + sLinkIdentifier;
                                        else sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Start";
                                    }
                                else if (i == iNumCharsInHardSelectionToTransfer - 1)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End" + "|" + sLinkIdentifier;
                                        else sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_End";
                                    }
                                else
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Middle" + "|" + sLinkIdentifier;
                                        else sReason = "pasteThisHardSelection_WithNoUpdateOf_CharacterPositioningArrays_LinkableMiddleLinkOnly_Middle";
                                    }
                            }
                        aChFirstSrc = hs.get (0 /* The first */);
                        aChSrc = hs.get (i);
                        // Each character's destination path keeps its offset from the first
                        // character's path, re-rooted under nsPath, so the relative nesting inside
                        // the pasted text is preserved.
                        String sDiff = subtractionPathAMinusPathB (aChSrc.sPath, aChFirstSrc.sPath);
                        nsPathDest = addPathAToLeftOfPathB (nsPath, sDiff);
                        insertCharacter_WithNoUpdateOf_CharacterPositioningArrays (nPosDest, aChSrc.chChar, aChSrc.sArrayValue, nsPathDest, aChSrc.color, sReason, true);
                    }
                chChar = ' ';sArrayValue = null;sPath = null;sLinkIdentifier = null;aChFirstSrc = null;aChSrc = null;
                j = 0;nsPathDest = null;nsPathSrc = null;
                // The paste does not move nCaret itself. The caret is set one left of the current
                // nCaret when that index exists, else at index 0.
                if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex (nCaret - 1);
                else setCaretNVariablesForThisCharIndex (nCaret);
            }

        public void delete (String sLinkIdentifier)
            {
                if (!bSelectionOnScreen) return;
                nCaret = selOnScreen.startIndex;
                nLineNumberCaret = getLineThatCaretIsOn (nCaret);
                String sReason = null;
                // The loop bounds are read from selOnScreen on every pass, so the selection must
                // not be cleared until the loop has ended.
                for (int i = selOnScreen.startIndex; i <= selOnScreen.endIndex; i++)
                    {
                        if (selOnScreen.endIndex == selOnScreen.startIndex)
                            {
                                if (sLinkIdentifier != null) sReason = "deleteSelectionRemove_OneChar" + "|" + sLinkIdentifier;
                                else sReason = "deleteSelectionRemove_OneChar";
                            }
                        else
                            {
                                if (i == selOnScreen.startIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_Start" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_Start";
                                    }
                                else if (i == selOnScreen.endIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_End" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_End";
                                    }
                                else
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_Middle" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_Middle";
                                    }
                            }
                        // Always removes at startIndex, because each removal shifts the following
                        // characters one left. The loop count (endIndex - startIndex + 1)
                        // therefore removes exactly the selected range. Selection 3..5 removes
                        // index 3 three times, tagged Start, Middle, End.
                        removeCharacter_WithNoUpdateOf_CharacterPositioningArrays (selOnScreen.startIndex, sReason);
                    }
                // The positioning arrays are rebuilt once, after all removals, not once per
                // character.
                updateCharacterPositioningArrays ();
                // Cleared only after the loop, because the loop bounds come from selOnScreen. This
                // call also repaints.
                removeSelectionOnScreen ();
                // The caret goes one left of the former selection start, or stays at 0 when the
                // selection began at index 0.
                if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex (nCaret - 1);
                else setCaretNVariablesForThisCharIndex (nCaret);
                sReason = null;
            }

        /**
         * Same as delete (String), but it neither rebuilds the positioning arrays nor repaints. It
         * also has no bSelectionOnScreen check, so selOnScreen must hold a real range when this is
         * called.
         */
        public void delete_WithNoUpdateOf_CharacterPositioningArrays (String sLinkIdentifier)
            {
                nCaret = selOnScreen.startIndex;
                nLineNumberCaret = getLineThatCaretIsOn (nCaret);
                String sReason = null;
                for (int i = selOnScreen.startIndex; i <= selOnScreen.endIndex; i++)
                    {
                        if (selOnScreen.endIndex == selOnScreen.startIndex)
                            {
                                if (sLinkIdentifier != null) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar" + "|" + sLinkIdentifier;
                                else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar";
                            }
                        else
                            {
                                if (i == selOnScreen.startIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start";
                                    }
                                else if (i == selOnScreen.endIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End";
                                    }
                                else
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle";
                                    }
                            }
                        removeCharacter_WithNoUpdateOf_CharacterPositioningArrays (selOnScreen.startIndex, sReason);
                    }
                // Cleared after the loop for the same reason as in delete (String), here without a
                // repaint.
                removePresentSelectionRectOnScreen_WithNoRepaint ();
                if (nCaret - 1 >= 0) setCaretNVariablesForThisCharIndex (nCaret - 1);
                else setCaretNVariablesForThisCharIndex (nCaret);
                sReason = null;
            }

        // Slightly different from delete (), above.
        public void delete (Selection sel, String sLinkIdentifier)
            {
                // nCaret is *not* changed here:
                String sReason;
                for (int i = sel.startIndex; i <= sel.endIndex; i++)
                    {
                        if (sel.endIndex == sel.startIndex)
                            {
                                if (sLinkIdentifier != null) sReason = "deleteSelectionRemove_OneChar" + "|" + sLinkIdentifier;
                                else sReason = "deleteSelectionRemove_OneChar";
                            }
                        else
                            {
                                if (i == sel.startIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_Start" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_Start";
                                    }
                                else if (i == sel.endIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_End" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_End";
                                    }
                                else
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_Middle" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_Middle";
                                    }
                            }
                        removeCharacter_WithNoUpdateOf_CharacterPositioningArrays (sel.startIndex, sReason);
                    }
                sReason = null;
                updateCharacterPositioningArrays ();
            }

        /**
         * Same as delete (Selection, String), but the positioning arrays are left as they stand
         * after the removals.
         */
        public void delete_WithNoUpdateOf_CharacterPositioningArrays (Selection sel, String sLinkIdentifier)
            {
                // nCaret is *not* changed here:
                String sReason;
                for (int i = sel.startIndex; i <= sel.endIndex; i++)
                    {
                        if (sel.endIndex == sel.startIndex)
                            {
                                if (sLinkIdentifier != null) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar" + "|" + sLinkIdentifier;
                                else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_OneChar";
                            }
                        else
                            {
                                if (i == sel.startIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Start";
                                    }
                                else if (i == sel.endIndex)
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_End";
                                    }
                                else
                                    {
                                        if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier)) sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle" + "|" + sLinkIdentifier;
                                        else sReason = "deleteSelectionRemove_WithNoUpdateOf_CharacterPositioningArrays_Middle";
                                    }
                            }
                        removeCharacter_WithNoUpdateOf_CharacterPositioningArrays (sel.startIndex, sReason);
                    }
                sReason = null;
            }

        public void selectAll ()
            {
                // With no text (iCh of 0) nothing is selected; otherwise the range is 0..iCh-1.
                if (iCh != 0 && iCh - 1 >= 0) setSelectionOnScreen (new Selection (0, iCh - 1));
            }

        /**
         * Exact match against the three identifiers. A null argument throws NullPointerException,
         * so every caller here tests for null first.
         */
        public boolean isLinkIdentifierValid (String sLinkIdentifier)
            {
   if (
      sLinkIdentifier.equals ("StartLink") || 
      sLinkIdentifier.equals ("MiddleLink") || 
      sLinkIdentifier.equals ("EndLink")
   ) return (true);
   else return (false);
            }

                                /**
                                 * Resets to the no-selection state: indices -1, -1 and a rectangle
                                 * of width and height -1. When no selection is shown, nothing
                                 * happens, not even a repaint.
                                 */
                                public synchronized void removeSelectionOnScreen ()
                                    {
                                        if (bSelectionOnScreen)
                                            {
                                                bSelectionOnScreen = false;
                                                selOnScreen.reInitialize (-1, -1);
                                                rectTotalSelectionRect.setBounds (0, 0, -1, -1);
                                                bDraggingRightOrLeftInsideTotalSelectionRect = false;
                                                repaint ();
                                            }
                                    }

                                /**
                                 * The same reset as removeSelectionOnScreen, without the repaint.
                                 */
                                public synchronized void removePresentSelectionRectOnScreen_WithNoRepaint ()
                                    {
                                        if (bSelectionOnScreen)
                                            {
                                                bSelectionOnScreen = false;
                                                selOnScreen.reInitialize (-1, -1);
                                                rectTotalSelectionRect.setBounds (0, 0, -1, -1);
                                                bDraggingRightOrLeftInsideTotalSelectionRect = false;
                                            }
                                    }

        public boolean isSelectionOnScreen ()
            {
                if (bSelectionOnScreen) return (true);
                else return (false);
            }

                                private Selection getSelectionOnScreen ()
                                    {
                                        return (selOnScreen);
                                    }

        private synchronized void setSelectionOnScreen_Linkable (String nsArgSelection, Selection sTotalSelection, Selection sThisSelection, String sLinkIdentifier)
            {
                String nsSurface = null;
                String nsArchiveCondensable = null;

                String sDescription;
                if (sLinkIdentifier != null && isLinkIdentifierValid (sLinkIdentifier))
                    {
                        sDescription = "setSelectionOnScreen_Linkable_" + nsArgSelection + "|" + sLinkIdentifier;
                    }
                else
                    {
                        sDescription = null;
                    }
                if (sTotalSelection != null) nsArchiveCondensable = "" + sTotalSelection.startIndex + "/" + sTotalSelection.endIndex;
                else nsArchiveCondensable = null;
                if (sThisSelection != null) nsSurface = "" + sThisSelection.startIndex + "/" + sThisSelection.endIndex;
                else nsSurface = null;

                // The undo entry is recorded before the selection changes. Both selections are
                // encoded as "start/end", e.g. 4..9 as "4/9", the form get_startIndex and
                // get_endIndex parse. The description stays null unless the link identifier is one
                // of the three accepted values.
                updateUndoArrays ((char)0, nsArchiveCondensable, nsSurface, null, sDescription, -1);
                sDescription = sLinkIdentifier = null;
                nsArchiveCondensable = nsSurface = null;
                // A null total selection still records the undo entry but leaves the on-screen
                // selection as it was. No repaint happens here.
                if (sTotalSelection != null)
                    {
                        bSelectionOnScreen = true;
                        selOnScreen.startIndex = sTotalSelection.startIndex;
                        selOnScreen.endIndex = sTotalSelection.endIndex;
                    }
            }

        /**
         * Behaves exactly as setSelectionOnScreen_Linkable; it only delegates.
         */
        private synchronized void setSelectionOnScreen_Linkable_WithNoUpdateOf_CharacterPositioningArrays (String nsArgSelection,
                    Selection sTotalSelection, Selection sThisSelection, String sLinkIdentifier)
            {
                setSelectionOnScreen_Linkable (nsArgSelection,
                    sTotalSelection, sThisSelection, sLinkIdentifier);
            }

        /**
         * Parses the part before the first "/" of a "start/end" string, so "4/9" gives 4.
         * Non-numeric text gives 0. A string with no "/" throws StringIndexOutOfBoundsException
         * from substring.
         */
        private int get_startIndex (String s)
            {
                String nsPositionToStr = s.substring (0, s.indexOf ("/"));
                int i;
                try { i = Integer.parseInt (nsPositionToStr); }
                catch (NumberFormatException ex)
                    {
                        return (0);
                    }
                nsPositionToStr = null;
                return (i);
            }

        /**
         * Parses the part after the first "/", so "4/9" gives 9. With no "/", indexOf returns -1
         * and the whole string is parsed. Non-numeric text gives 0.
         */
        private int get_endIndex (String s)
            {
                String nsLenStr = s.substring (s.indexOf ("/") + 1);
                int i;
                try { i = Integer.parseInt (nsLenStr); }
                catch (NumberFormatException ex)
                    {
                        return (0);
                    }
                nsLenStr = null;
                return (i);
            }

                                private int getIndexOfLastCharInSelectionOnScreen ()
                                    {
                                        return (selOnScreen.endIndex);
                                    }

                                private int getIndexOfFirstCharInSelectionOnScreen ()
                                    {
                                        return (selOnScreen.startIndex);
                                    }

        private synchronized void setSelectionOnScreen (Selection sel)
            {
                // Only start >= 0 and end <= iCh - 1 are checked. A selection outside that range
                // is ignored and the current one stays.
                if (sel.startIndex >= 0 && sel.endIndex <= iCh - 1)
                    {
                        // The old selection is cleared and repainted first, so its flags and
                        // rectangle are reset before the new range is written.
                        removeSelectionOnScreen ();
                        bSelectionOnScreen = true;
                        selOnScreen.startIndex = sel.startIndex;
                        selOnScreen.endIndex = sel.endIndex;
                        // This nested lock on this is re-entrant under the method's own lock.
                        synchronized (this) { repaint (); }
                    }
            }

                                private int getNumberOfCharsInSelection (Selection sel)
                                    {
                                        if (sel.startIndex != -1 && sel.endIndex != -1) {
                                        // The range is inclusive: 3..5 gives 3. The -1 sentinel in
                                        // either index gives 0.
                                        return (sel.endIndex - sel.startIndex + 1);
                                        }
                                        else return (0);
                                    }

                                /**
                                 * Returns -1 when ch is absent. s must be an existing range inside
                                 * chArray.
                                 */
                                private int getFirstIndexOfChar (char ch, Selection s)
                                    {
                                        int iFirstIndex = -1;
                                        for (int i = s.startIndex; i <= s.endIndex; i++)
                                            {
                                                if (chArray [i] == ch) {
                                                iFirstIndex = i;
                                                break;
                                                }
                                            }
                                        return (iFirstIndex);
                                    }

                                /**
                                 * Scans from the end, returning -1 when ch is absent. s must be an
                                 * existing range inside chArray.
                                 */
                                private int getLastIndexOfChar (char ch, Selection s)
                                    {
                                        int iLastIndex = -1;
                                        for (int i = s.endIndex; i >= s.startIndex; i--)
                                            {
                                                if (chArray [i] == ch)
                                                    {
                                                        iLastIndex = i;
                                                        break;
                                                    }
                                            }
                                        return (iLastIndex);
                                    }

        public boolean isThisSelectionANonEmptyExponent (Selection sel)
            {
                if (!sel.exists ()) return (false);
                // Only the two ends are tested: true when sArray marks the first character "SED"
                // and the last "EED".
                if (sArray [sel.startIndex].equals ("SED") && sArray [sel.endIndex].equals ("EED")) return (true);
                else return (false);
            }

        // If not an exponent, an invalid selection is returned.
        // If sel an exponent, second sub-selection returned, without surrounding SED's and EED.
        // Is the selection not containing an SED or EED problematic?
        // Note: An invalid selection is returned if HT is empty.
        public Selection extractNonDelimitedExponentSelectionFromThisDelimitedExponentStructure (Selection sel)
            {
                if (!sel.exists ()) return (new Selection (-1, -1));
                if (sArray [sel.startIndex].equals ("SED") && sArray [sel.endIndex].equals ("EED"))
                    {
                        /*
                            Step one *unless* first char of exponent is ^ ( ...
                            Step one *unless* empty, where the sel disappears.
                        */
                        int i = sel.startIndex, j = sel.endIndex;

                        if (isExponentEmptyWithSEDAtThisIndex (i))
                            {
                                return (new Selection (-1, -1));
                            }
                        else
                            {
                                // +1 for the round bracket, +1 for the SED:
                                return (new Selection (i + 1 + 1, j - 1 - 1));
                            }
                    }
                else return (new Selection (-1, -1));
            }

        // If not an exponent, null is returned.
        // If ht an exponent, the inner sub-term is returned, without surrounding SED's and EED.
        // Note: null is returned if the exponent is empty.
        // Unlike extractNonDelimitedExponentSelectionFromThisDelimitedExponentStructure (), above, HT is returned.
        public HardTerm extractNonDelimitedExponentHardTermFromThisDelimitedExponentHardTermStructure (HardTerm ht)
            {
                if (!ht.isThisHardTermADelimitedExponent ()) return (null);
                    {
                        if (ht.isThisHardTermDelimitedExponentEmpty ())
                            {
                                return (null);
                            }
                        else
                            {
                                // +1 for the round bracket, +1 for the SED:
                                return (ht.getSubHardTerm (1 + 1, ht.getSize () - 1 - 1 - 1));
                            }
                    }
            }

        public void startThread_MouseDragPastBorderAutoScroll ()
            {
                // Each call starts a new thread. The timer field must already be assigned, since
                // nothing here creates it.
                thread = new Thread (this);
                thread.start ();
                mouseDragPastBorderAutoScrollMonitorTimer.start ();
            }

        /**
         * Polls every 50 ms while bUserIsStillDraggingAcrossABorder is true, counting passes in
         * iScrollBarLoopCounter. Once the flag turns false, the timer stops and both counters
         * reset to 0. An interrupt, before or during polling, returns without stopping the timer
         * or resetting the counters.
         */
        public void run ()
            {
                try
                    {
                        if ( Thread.interrupted () ) return;
                        while (true)
                            {
                                while (true)
                                    {
                                        if (!bUserIsStillDraggingAcrossABorder) break;
                                        iScrollBarLoopCounter++;
                                        Thread.sleep (50);
                                    }
                                // The outer loop runs only once; this break leaves it as soon as
                                // the inner loop ends.
                                break;
                            }
                        mouseDragPastBorderAutoScrollMonitorTimer.stop ();
                        iScrollBarLoopCounter = iOldScrollBarLoopCounter = 0;
                    }
                catch (InterruptedException e)
                     {
                       return;
                     }
            }

        public synchronized void insertHardTermLinkable (int nPos, HardTerm ht, String sLinkIdentifier, boolean bListen)
            {
                char     chChar;
                String   sArrayValue, sPath;
                Color    c;
                // Does the below need to be synchronized?:
                for (int i = 0; i < ht.getSize (); i++)
                    {
                        AChar ac = ht.get (i);
                        chChar = ac.chChar; sArrayValue = ac.sArrayValue; sPath = ac.sPath; c = ac.color;
                        insertCharacterLinkable (nPos, chChar, sArrayValue, sPath, c, sLinkIdentifier, bListen);
                        // nPos advances after each insert, so the characters keep their order.
                        // This differs from the paste above, which inserts right to left at one
                        // fixed position.
                        nPos++;
                    }
                chChar = ' ';sArrayValue = null;sPath = null;
            }

        // Does the below need to be synchronized?:
        public synchronized void insertHardTermLinkable_WithNoUpdateOf_CharacterPositioningArrays (int nPos, HardTerm ht, String sLinkIdentifier, boolean bListen)
            {
                char     chChar;
                String   sArrayValue, sPath;
                Color    c;
                // Does the below need to be synchronized?:
                for (int i = 0; i < ht.getSize (); i++)
                    {
                        AChar ac = ht.get (i);
                        chChar = ac.chChar; sArrayValue = ac.sArrayValue; sPath = ac.sPath; c = ac.color;
                        insertCharacterLinkable_WithNoUpdateOf_CharacterPositioningArrays (nPos, chChar, sArrayValue, sPath, c, sLinkIdentifier, bListen);
                        // nPos advances after each insert, so the characters keep their order.
                        nPos++;
                    }
                chChar = ' ';sArrayValue = null;sPath = null;
            }

        /*
           Essentially (a + b)/(c + d), (cos  a)/k, (c1x + c2y + c3)/(c3x + c6y + 1), etc.
           gives true; a single character or a term enclosed by brackets gives false; An empty HT gives false.
        */
        public boolean isHardTermAFormThatRequiresBracketsIfTakenToAnExponent (HardTerm ht)
            {
                HardTerm htTrimmed = ht.trim ();
                if (htTrimmed == null) return (false); // Blank hard term
                // A single character never needs brackets, whatever it is.
                if (htTrimmed.getSize () == 1) return (false);
                else if (isHardTermEnclosedByBrackets (htTrimmed)) return (false); // The hard term is enclosed in brackets
                else return (true);
            }

        public boolean isSelectionAllSpaces (Selection sel)
            {
                // Also true for an empty selection, since trimming then yields no range.
                if (!sel.trim ().exists ()) return (true);
                else return (false);
            }

        public boolean isFirstCharInSelectionThisChar (char chArg, Selection sel)
            {
                // Delimiters, placeholder spaces and flags never match, even when chArray holds
                // chArg.
                if (chArray [sel.startIndex] == chArg && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag (sArray [sel.startIndex])) return (true);
                else return (false);
            }

        public boolean isLastCharInSelectionThisChar (char chArg, Selection sel)
            {
                if (chArray [sel.endIndex] == chArg && !isCharWithThisSArrayValueADelimiterOrPlaceHolderSpaceOrFlag (sArray [sel.endIndex])) return (true);
                else return (false);
            }

        // Non-null value returned only if entire sel (string) is a Java long:
        // Where sel.exists () is false, null is returned.
        // Leading plus signs and spaces are skipped; if only plus signs remain, 1L is returned.
        // The remaining characters must all share the same sArray and sArrayPath values.
        public Long isSelectionAJavaLong (Selection sel)
            {
                Selection selTrimmed = sel.trim ();
                if (!selTrimmed.exists ())
                    {
                        selTrimmed = null;
                        return (null);
                    }
                boolean bWasPlus = false;
                int i = selTrimmed.startIndex, j = selTrimmed.startIndex;
                // Leading '+' and ' ' characters are skipped in any mix, and i ends on the first
                // other character. "+ 42" leaves i on '4'; "+ +" leaves i past the end, which
                // gives 1.
                while (true)
                    {
                        if (j > selTrimmed.endIndex) break;
                        Selection selRest = new Selection (j, selTrimmed.endIndex);
                        if (isFirstCharInSelectionThisChar ('+', selRest))
                            {
                                bWasPlus = true;
                                j++;
                                i = j;
                            }
                        else if (isFirstCharInSelectionThisChar (' ', selRest))
                            {
                                // Both original i and j incremented together, from original value of j:
                                j++;
                                i = j;
                            }
                        else break;
                    }
                if (i > selTrimmed.endIndex && !bWasPlus) return (null);
                else if (i > selTrimmed.endIndex && bWasPlus) return (new Long (1l));
                // A leading '-' is not skipped and is passed to Long.parseLong, so "-5" gives -5
                // when the other rules hold.
                Selection selWithoutBeginningSpaces = new Selection (i, selTrimmed.endIndex);
                String sDigitString = "";
                String sDigitSubIndex, sThisDigitSubIndex;
                String sDigitPath, sThisDigitPath;
                sDigitSubIndex = sArray [selWithoutBeginningSpaces.startIndex];
                sDigitPath = sArrayPath [selWithoutBeginningSpaces.startIndex];

                for (int k = selWithoutBeginningSpaces.startIndex; k <= selWithoutBeginningSpaces.endIndex; k++)
                    {
                        sThisDigitSubIndex = sArray [k];
                        sThisDigitPath = sArrayPath [k];
                        // Every remaining character must share the first one's sArray and
                        // sArrayPath values, or null is returned.
                        if (!sThisDigitSubIndex.equals (sDigitSubIndex)) return (null);
                        if (!sThisDigitPath.equals (sDigitPath)) return (null);
                        sDigitString += chArray [k];
                    }
                sDigitSubIndex = sDigitPath = sThisDigitSubIndex = sThisDigitPath = null;
                // Is it a well-formatted decimal digit value? :
                try { long l = Long.parseLong (sDigitString); sDigitString = null;return (new Long (l)); }
                catch (NumberFormatException ex)
                    {
                        // Reached for anything Long.parseLong rejects: inner spaces such as "4 2",
                        // non-digits, or values outside the long range such as
                        // 9223372036854775808.
                        sDigitString = null;
                        return (null);
                    }
            }
    }
