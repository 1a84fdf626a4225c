/*
 * Editor panel logic that keeps an expression as three parallel per-position arrays (value
 * strings, paths and colours) and wraps the on-screen selection in round brackets or
 * absolute-value bars. It also drives the shared auto-calculation list and error area held as
 * statics on AnalyticMath. Wrapping first takes a StartLink caret record, then inserts characters
 * and moves the caret with steps tagged MiddleLink, and closes with an EndLink record. After that
 * it clears the selection and resets the list and messages. The list is filled from
 * getCalculationInfoFromSelectedText, splitting each result's action strings into separate rows
 * and padding to at least two rows, while a context menu routes its clicks back to this panel and
 * two helpers split 'source|link' strings.
 */
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuListener;

public class AlgebraEditorJPanel extends JPanel implements Printable, ActionListener,
                                                           MouseMotionListener, MouseListener,
                                                           PopupMenuListener, KeyListener{
    /**
     * True only while setAvailableOperationsListBoxUsingPresentSelection is filling the list; it
     * is public and static, so any code can read it. It is raised after the early return for no
     * selection, so that path never sets it.
     */
    public static boolean bIn_setAvailableOperationsListBoxUsingPresentSelection = false;

       /**
        * Index of the caret within the character arrays; the wrapping commands read it before
        * editing to keep an undo position and use nCaret - 1 as the character before the caret.
        */
       private int nCaret = 0;
       /**
        * Parallel arrays indexed by character position, all sized iMaxArraySize: an insertion at
        * index i shifts the entries from i onward, so the three must stay in step. An entry "ESD"
        * is tested just after a selection's end when wrapping it.
        */
       public  String[] sArray = new String[iMaxArraySize];
       public  String[] sArrayPath = new String[iMaxArraySize];
       public  Color[] colorArray = new Color[iMaxArraySize];

       /**
        * Selection(-1, -1) stands for no range; bSelectionOnScreen is the flag the editing methods
        * actually test before using selOnScreen.
        */
       public Selection selOnScreen = new Selection(-1 , -1);
       public boolean bSelectionOnScreen = false;

       /**
        * Static, so the popup menu and the Undo and Redo items are shared by every panel instance
        * and replaced each time createPopupMenu runs.
        */
       public static JPopupMenu popupMenu_Editor;
       private JMenuItem popupMenuItem_EvaluateSelectedExpression;
       private JMenuItem popupMenuItem_ListPossibleCalcs;
       public JMenuItem popupMenuItem_Plot;
       private JMenuItem popupMenuItem_Brackets;
       private JMenuItem popupMenuItem_Cut;
       private JMenuItem popupMenuItem_Copy;
       private JMenuItem popupMenuItem_Paste;
       private JMenuItem popupMenuItem_Delete;
       public static JMenuItem popupMenuItem_Undo;
       public static JMenuItem popupMenuItem_Redo;
       private static JMenuItem popupMenuItem_ToggleBookmark;

       public void setAvailableOperationsListBoxUsingPresentSelection()
       {
             // Without a visible selection the list is left as it is and the flag below is not
             // raised.
             if(!bSelectionOnScreen)
                 return;

             bIn_setAvailableOperationsListBoxUsingPresentSelection = true;

             // The degree/radian controls are disabled here and only re-enabled by
             // clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations.
             AnalyticMath.togglebuttonDegOrRad.setEnabled(false);
             AnalyticMath.radioMenuItemRad.setEnabled(false);
             AnalyticMath.radioMenuItemDeg.setEnabled(false);

             CalculationInfo[] calculationInfoArrayForPresentSelection;
             calculationInfoArrayForPresentSelection = getCalculationInfoFromSelectedText();

                 // If the first result is the prompt or the invalid-selection message, it is shown
                 // in a disabled list. A null first entry skips this branch and goes to the
                 // splitting loop.
                 if(calculationInfoArrayForPresentSelection[0]!=null &&
                    (calculationInfoArrayForPresentSelection[0].sAction.equals(" Select A Calculable Expression And Press <List Auto-calculation(s)>")  ||
                     calculationInfoArrayForPresentSelection[0].sAction.equals(" Not a Valid Selection for Calculation"))
                 )
                 {
                     // The list always shows at least two entries
                     if(calculationInfoArrayForPresentSelection.length == 1)
                     {
                         // Pads a single message to two rows: [message] becomes [message,
                         // emptyCalculationInfo].
                         CalculationInfo[] copyCalculationInfoInstance = new CalculationInfo[2];
                         copyCalculationInfoInstance[0] = calculationInfoArrayForPresentSelection[0];
                         copyCalculationInfoInstance[1] = AnalyticMath.emptyCalculationInfo;

                         calculationInfoArrayForPresentSelection = new CalculationInfo[2];
                         System.arraycopy(copyCalculationInfoInstance, 0, calculationInfoArrayForPresentSelection, 0, 2);
                         copyCalculationInfoInstance = null;
                      }
                     AnalyticMath.listAutoCalculations.setListData(calculationInfoArrayForPresentSelection);
                     AnalyticMath.listAutoCalculations.setEnabled(false);
             }
             else {

                 // Capacity allows two action strings per result; trimToSize later drops the
                 // surplus.
                 Vector vCalculationInfoSeparateCommaSeparatedActionStringsVector = new Vector(2 * calculationInfoArrayForPresentSelection.length);

                 String[] sActionValuesSplitByComma;
                 for(int z = 0; z < calculationInfoArrayForPresentSelection.length; z++)
                     {
                           // One list entry per separate action string
                           if(calculationInfoArrayForPresentSelection[z] != null)
                           {
                               // Each split action gets its own CalculationInfo sharing the
                               // source's method name, term arrays and variables. For example, one
                               // result whose getSeparateActionStrings returns two strings yields
                               // two list rows that differ only in their action text.
                               sActionValuesSplitByComma = calculationInfoArrayForPresentSelection[z].getSeparateActionStrings();
                               for(int y = 0; y < sActionValuesSplitByComma.length; y++)
                               {
                                   vCalculationInfoSeparateCommaSeparatedActionStringsVector.add(new CalculationInfo(sActionValuesSplitByComma[y], calculationInfoArrayForPresentSelection[z].sMethodName,
                                                                                                     calculationInfoArrayForPresentSelection[z].termArray1, calculationInfoArrayForPresentSelection[z].termArray2,
                                                                                                     calculationInfoArrayForPresentSelection[z].objectVariable1, calculationInfoArrayForPresentSelection[z].objectVariable2));
                               }
                               sActionValuesSplitByComma = null;
                           }
                     }
                     vCalculationInfoSeparateCommaSeparatedActionStringsVector.trimToSize();

                     // With fewer than two rows, copyInto fills a two-slot array and slot 1
                     // becomes the empty entry, so size 1 gives [entry, empty] and size 0 gives
                     // [null, empty].
                     if(vCalculationInfoSeparateCommaSeparatedActionStringsVector.size() < 2)
                     {
                           calculationInfoArrayForPresentSelection = new CalculationInfo[2];
                           vCalculationInfoSeparateCommaSeparatedActionStringsVector.copyInto(calculationInfoArrayForPresentSelection);

                           calculationInfoArrayForPresentSelection[1] = AnalyticMath.emptyCalculationInfo;

                    } else {
                          calculationInfoArrayForPresentSelection = new CalculationInfo[vCalculationInfoSeparateCommaSeparatedActionStringsVector.size()];
                          vCalculationInfoSeparateCommaSeparatedActionStringsVector.copyInto(calculationInfoArrayForPresentSelection);
                    }

                    // Unlike the message branch, the list is enabled so a row can be chosen.
                    AnalyticMath.listAutoCalculations.setListData(calculationInfoArrayForPresentSelection);
                    AnalyticMath.listAutoCalculations.setEnabled(true);

                    calculationInfoArrayForPresentSelection = null;
                    vCalculationInfoSeparateCommaSeparatedActionStringsVector = null;
                    sActionValuesSplitByComma = null;
           }

           bIn_setAvailableOperationsListBoxUsingPresentSelection = false;
       }

       /**
        * Returns whatever selToCheck.exists() reports; both wrapping commands and
        * setRoundBracketsAroundSelection rely on it as their only range check.
        */
       public boolean isSelectionAValidSelectionToPlaceBracketsAround(Selection selToCheck)
       {
             if(!selToCheck.exists())
                 return false;

             return true;
       }

       public void setRoundBracketsAroundSelection(Selection selToSignIn)
       {
             if(!isSelectionAValidSelectionToPlaceBracketsAround(selToSignIn))
                 return;

             // Inserting '(' at startIndex shifts the selection one place right, so its last
             // character moves to endIndex + 1 and the closing bracket at endIndex + 2 lands right
             // after it. For a selection 3..5, '(' goes to 3 and ')' to 7.
             insertCharacterLinkable(selToSignIn.startIndex,
                           '(',
                           sArray[selToSignIn.startIndex],
                           sArrayPath[selToSignIn.startIndex],
                           colorArray[selToSignIn.startIndex],
                           "StartLink",
                           false);


             insertCharacterLinkable(selToSignIn.endIndex + 2,
                           ')',
                           sArray[selToSignIn.startIndex],
                           sArrayPath[selToSignIn.startIndex],
                           colorArray[selToSignIn.startIndex],
                           "EndLink",
                           false);
       }

       /**
        * Does nothing unless b is true, a selection is on screen and it passes the range check.
        */
       public void setRoundBracketsAroundSelectionOnScreen(boolean b){
             if(b){
                 if(!bSelectionOnScreen)
                         return;

                 if(!isSelectionAValidSelectionToPlaceBracketsAround(selOnScreen))
                         return;

                 // Caret position before the edit, handed to setCaretLinkable so the caret move
                 // can be reversed.
                 int iCaretUndoable = nCaret;

                 // Records the caret state at the character before the caret as the StartLink of
                 // the linked sequence. At caret 0 there is no such character, so the
                 // zero-position variant is used.
                 if((nCaret - 1) >= 0)
                     setCaretNVariablesForThisCharIndex_Linkable((nCaret - 1), "Undo", "StartLink");
                 else
                     setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");

                 // New characters take "Nil" as value and copy the path and colour of the
                 // selection's first character.
                 insertCharacterLinkable(selOnScreen.startIndex,
                                '(',
                                "Nil",
                                sArrayPath[selOnScreen.startIndex],
                                colorArray[selOnScreen.startIndex],
                                "MiddleLink",
                                false);

                 // Tested before any insert, so endIndex + 1 is the entry directly after the
                 // selection. When it is "ESD", a space goes in before the closing bracket: with
                 // selection 3..5, '(' lands at 3, the space at 7, ')' at 8 and the caret at 9.
                 if(sArray[selOnScreen.endIndex + 1].equals("ESD"))
                 {
                     insertCharacterLinkable(selOnScreen.endIndex + 2,
                                   ' ',
                                   "Nil",
                                   sArrayPath[selOnScreen.startIndex],
                                   colorArray[selOnScreen.startIndex],
                                   "MiddleLink",
                                   false);

                     insertCharacterLinkable(selOnScreen.endIndex + 3,
                                   ')',
                                   "Nil",
                                   sArrayPath[selOnScreen.startIndex],
                                   colorArray[selOnScreen.startIndex],
                                   "MiddleLink",
                                   false);

                     setCaretLinkable(selOnScreen.endIndex + 4, iCaretUndoable, "MiddleLink");
                 }
                 else
                 {
                     // Otherwise the closing bracket follows the shifted selection directly:
                     // selection 3..5 gives ')' at 7 and the caret at 8, just past it.
                     insertCharacterLinkable(selOnScreen.endIndex + 2,
                                   ')',
                                   "Nil",
                                   sArrayPath[selOnScreen.startIndex],
                                   colorArray[selOnScreen.startIndex],
                                   "MiddleLink",
                                   false);

                     setCaretLinkable(selOnScreen.endIndex + 3, iCaretUndoable, "MiddleLink");
                 }
                 // Reads nCaret after the caret move and closes the linked sequence with an
                 // EndLink record for redo.
                 setCaretNVariablesForThisCharIndex_Linkable((nCaret - 1), "RedoAndNorm", "EndLink");

                 // The selection indices no longer match the text after the inserts, so the
                 // selection is dropped before the document is marked changed and the list and
                 // messages are reset.
                 removeSelectionOnScreen();
                 setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
                 clearAndSet_NoErrors_taErrorMessages();
                 clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();

                 repaint();
             }
       }

       /**
        * Same steps as setRoundBracketsAroundSelectionOnScreen with '|' on both sides instead of
        * brackets; the index arithmetic and the ESD space case are identical.
        */
       public void setAbsoluteValueSymbolsAroundSelectionOnScreen(boolean b)
       {
             if(b){
                 if(!bSelectionOnScreen)
                         return;

                 if(!isSelectionAValidSelectionToPlaceBracketsAround(selOnScreen))
                         return;

                 int iCaretUndoable = nCaret;

                 // StartLink record at the character before the caret, or the zero-position
                 // variant when the caret is at 0.
                 if((nCaret - 1) >= 0)
                     setCaretNVariablesForThisCharIndex_Linkable((nCaret - 1), "Undo", "StartLink");
                 else
                     setCaretNVariablesToZeroLikeRegChar_Linkable("Undo", "StartLink");

                 insertCharacterLinkable(selOnScreen.startIndex,
                                '|',
                                "Nil",
                                sArrayPath[selOnScreen.startIndex],
                                colorArray[selOnScreen.startIndex],
                                "MiddleLink",
                                false);

                 // Checked before inserting, on the entry right after the selection. The ESD case
                 // adds a space before the closing bar and puts the caret one place further.
                 if(sArray[selOnScreen.endIndex + 1].equals("ESD"))
                 {
                     insertCharacterLinkable(selOnScreen.endIndex + 2,
                                   ' ',
                                   "Nil",
                                   sArrayPath[selOnScreen.startIndex],
                                   colorArray[selOnScreen.startIndex],
                                   "MiddleLink",
                                   false);

                     insertCharacterLinkable(selOnScreen.endIndex + 3,
                                   '|',
                                   "Nil",
                                   sArrayPath[selOnScreen.startIndex],
                                   colorArray[selOnScreen.startIndex],
                                   "MiddleLink",
                                   false);

                     setCaretLinkable(selOnScreen.endIndex + 4, iCaretUndoable, "MiddleLink");
                 }
                 else
                 {
                     insertCharacterLinkable(selOnScreen.endIndex + 2,
                                   '|',
                                   "Nil",
                                   sArrayPath[selOnScreen.startIndex],
                                   colorArray[selOnScreen.startIndex],
                                   "MiddleLink",
                                   false);

                     setCaretLinkable(selOnScreen.endIndex + 3, iCaretUndoable, "MiddleLink");
                 }

                 // EndLink record taken from the caret as moved by setCaretLinkable.
                 setCaretNVariablesForThisCharIndex_Linkable((nCaret - 1), "RedoAndNorm", "EndLink");
                 removeSelectionOnScreen();
                 setSaveMenuAndToolbarButtonToEnabledAndStarTitle();
                 clearAndSet_NoErrors_taErrorMessages();
                 clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations();

                 repaint();
             }
       }

       public void clearAndSet_NoErrors_taErrorMessages()
       {
             // Replacing the whole selected text leaves four spaces rather than an empty area.
             AnalyticMath.taErrorMessages.selectAll();
             AnalyticMath.taErrorMessages.replaceSelection("    ");
       }

       public void setText_taErrorMessages(String s)
       {
             AnalyticMath.taErrorMessages.setText(s);
       }

       public void clearAndSet_SelectACalculableExpressionEtc_listAutoCalculations()
       {
             // Two rows: the prompt and the shared empty entry. The prompt text matches the one
             // setAvailableOperationsListBoxUsingPresentSelection tests for, so that method also
             // keeps the list disabled while it shows.
             CalculationInfo[] calculationInfo_selectACalculableExpressionArray
                   = new CalculationInfo[2];

           calculationInfo_selectACalculableExpressionArray[0] = new CalculationInfo(" Select A Calculable Expression And Press <List Auto-calculation(s)>",
                                                                                     null, null, null, null, null);
           calculationInfo_selectACalculableExpressionArray[1] = AnalyticMath.emptyCalculationInfo;

           AnalyticMath.listAutoCalculations.setListData(calculationInfo_selectACalculableExpressionArray);
           AnalyticMath.listAutoCalculations.setEnabled(false);

           // Re-enables the degree/radian controls that filling the list disables.
           AnalyticMath.togglebuttonDegOrRad.setEnabled(true);
           AnalyticMath.radioMenuItemRad.setEnabled(true);
           AnalyticMath.radioMenuItemDeg.setEnabled(true);
       }

       private void createPopupMenu()
       {
             popupMenu_Editor = new JPopupMenu();

             // A blank item heads the menu; it is disabled below and gets no listener.
             JMenuItem noneSelected = new JMenuItem("");
             // Icons are loaded from the images folder through AnalyticMath.classLoader, so each
             // named resource must be present there.
             popupMenuItem_EvaluateSelectedExpression  = new JMenuItem("   Evaluate Selected Expression",
                                                                 new ImageIcon(AnalyticMath.classLoader.getResource("images/Equal16_Popup.gif")));
             popupMenuItem_ListPossibleCalcs  = new JMenuItem("   List Auto-calculation(s)",
                                                                 new ImageIcon(AnalyticMath.classLoader.getResource("images/ListAutoCalculations16.gif")));
             popupMenuItem_Plot  = new JMenuItem("   Plot",
                                                                 new ImageIcon(AnalyticMath.classLoader.getResource("images/Plot16_Popup.gif")));
             popupMenuItem_Brackets         = new JMenuItem("   Brackets", new ImageIcon(AnalyticMath.classLoader.getResource("images/RoundBrackets16.gif")));
             popupMenuItem_Cut              = new JMenuItem("   Cut", new ImageIcon(AnalyticMath.classLoader.getResource("images/Cut16.gif")));
             popupMenuItem_Copy             = new JMenuItem("   Copy", new ImageIcon(AnalyticMath.classLoader.getResource("images/Copy16.gif")));
             popupMenuItem_Paste            = new JMenuItem("   Paste", new ImageIcon(AnalyticMath.classLoader.getResource("images/Paste16.gif")));
             popupMenuItem_Delete           = new JMenuItem("   Delete", new ImageIcon(AnalyticMath.classLoader.getResource("images/Clear16_Popup.gif")));
             popupMenuItem_Undo             = new JMenuItem("   Undo", new ImageIcon(AnalyticMath.classLoader.getResource("images/Undo16.gif")));
             popupMenuItem_Redo             = new JMenuItem("   Redo", new ImageIcon(AnalyticMath.classLoader.getResource("images/Redo16.gif")));
             popupMenuItem_ToggleBookmark   = new JMenuItem("   Toggle Bookmark");

             popupMenu_Editor.add(noneSelected);
             popupMenu_Editor.add(popupMenuItem_EvaluateSelectedExpression);
             popupMenu_Editor.add(popupMenuItem_ListPossibleCalcs);
             popupMenu_Editor.addSeparator();
             popupMenu_Editor.add(popupMenuItem_Plot);
             popupMenu_Editor.addSeparator();
             popupMenu_Editor.add(popupMenuItem_Brackets);
             popupMenu_Editor.addSeparator();
             popupMenu_Editor.add(popupMenuItem_Cut);
             popupMenu_Editor.add(popupMenuItem_Copy);
             popupMenu_Editor.add(popupMenuItem_Paste);
             popupMenu_Editor.add(popupMenuItem_Delete);
             popupMenu_Editor.addSeparator();
             popupMenu_Editor.add(popupMenuItem_Undo);
             popupMenu_Editor.add(popupMenuItem_Redo);

             // Every listed item reports to this panel, so all clicks arrive at its single
             // actionPerformed.
             popupMenuItem_EvaluateSelectedExpression.addActionListener(this);
             popupMenuItem_ListPossibleCalcs.addActionListener(this);
             popupMenuItem_Plot.addActionListener(this);
             popupMenuItem_Brackets.addActionListener(this);

             popupMenuItem_Cut.addActionListener(this);
             popupMenuItem_Copy.addActionListener(this);
             popupMenuItem_Paste.addActionListener(this);
             popupMenuItem_Delete.addActionListener(this);
             popupMenuItem_Undo.addActionListener(this);
             popupMenuItem_Redo.addActionListener(this);

             noneSelected.setEnabled(false);

             // This panel also receives the menu's show and hide events through PopupMenuListener.
             popupMenu_Editor.addPopupMenuListener(this);
       }

       /**
        * Returns the text before the first '|', or the whole string when there is none:
        * "abc|EndLink" gives "abc". A null argument throws NullPointerException at indexOf.
        */
       private String getSourceInfo(String s)
       {
             int iLinkDividerIndex = 0;
             String sError;
             if((iLinkDividerIndex = s.indexOf("|")) != -1)
             {
                   sError = s.substring(0, iLinkDividerIndex);
             }
             else
             {
                   sError = s;
             }

             return sError;
       }

       /**
        * Returns the text after the first '|' only when it is exactly StartLink, MiddleLink or
        * EndLink, and otherwise an empty string. For example, "abc|MiddleLink" gives "MiddleLink",
        * while "abc|Other" and "abc" give "". "a|b|EndLink" also gives "", because its tail is
        * "b|EndLink".
        */
       private String getLinkInfo(String s)
       {
             int iLinkDividerIndex;
             String sError;
             if((iLinkDividerIndex = s.indexOf("|")) != -1)
             {
                 sError = s.substring(iLinkDividerIndex + 1, s.length());

                 if(!(sError.equals("StartLink")  ||
                      sError.equals("MiddleLink") ||
                      sError.equals("EndLink")
                   )
                 )
                 {
                     sError = "";
                 }
             }
             else
             {
                 sError = "";
             }

             return sError;
       }

}
