/*
 * Drives the program's Find and Replace dialogs and its bracket matching with key, mouse and
 * button events, then checks the editor's selection and text. The class setup starts the program
 * once and keeps its algebra editor. After each test every open message box is answered, and any
 * Find or Replace dialog still showing is closed with its own Close button, so the next test
 * starts with no dialog in the way. openFind and click hold the menu, typing and button steps the
 * tests share, and click also asserts that no message box came up.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class FindReplaceTest {
  /**
   * The program's algebra editor panel, read after each step for its on-screen selection and its
   * layout widths.
   */
  static AlgebraEditorJPanel editor;

  @BeforeClass
  public static void start() throws Exception {
    // start returns at once after its first call in this JVM, so every test class works on the
    // same running program.
    ProgramUnderTest.start();
    editor = AnalyticMath.algebraEditorJPanel;
  }

  @After
  public void closeDialogs() throws Exception {
    while (ProgramUnderTest.findOptionPaneDialog() != null) ProgramUnderTest.answerMessage();
    // The dialogs are closed on the event thread by clicking their Close button, so each dialog's
    // own close handling runs.
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      for (Window w : Window.getWindows()) {
        if ((w instanceof Find_Dlg || w instanceof Replace_Dlg) && w.isShowing()) ProgramUnderTest.findButton((Container) w, "Close").doClick();
      }
    }});
  }

  /**
   * Opens Find from the menu, then clicks into its Find field, empties it and types the search
   * text; the dialog object is read from the main frame's find_Dlg field.
   */
  static Find_Dlg openFind(String sSearchFor) throws Exception {
    ProgramUnderTest.clickMenu("Find...");
    Find_Dlg dlg = AnalyticMath.analyticMath.find_Dlg;
    ProgramUnderTest.typeInto(dlg.mtfFind, sSearchFor);
    return dlg;
  }

  static void click(final Container c, final String sButton) throws Exception {
    // clickLater posts the click, so a modal box that it raises cannot block this thread;
    // waitForIdle then lets the click's handling finish before the check.
    ProgramUnderTest.clickLater(ProgramUnderTest.findButton(c, sButton));
    ProgramUnderTest.waitForIdle();
    // A message box here means the action reported a problem, such as a Find Next that found
    // nothing.
    assertNull(ProgramUnderTest.findOptionPaneDialog());
  }

  @Test
  public void theSecondFindNextSelectsTheSecondOccurrence() throws Exception {
    ProgramUnderTest.newText("ab+ab");
    ProgramUnderTest.key(KeyEvent.VK_HOME, 0);
    Find_Dlg dlg = openFind("ab");
    click(dlg, "Find Next");
    // In "ab+ab" with the caret at the start, the first Find Next selects the "ab" at index 0; the
    // second continues past it to the "ab" at index 3.
    assertEquals(0, editor.selOnScreen.startIndex);
    click(dlg, "Find Next");
    assertEquals(3, editor.selOnScreen.startIndex);
    // endIndex 4 is the final "b", so the selection's end index points at the last selected
    // character rather than one past it.
    assertEquals(4, editor.selOnScreen.endIndex);
  }

  @Test
  public void anAbsentExpressionIsReportedNotFound() throws Exception {
    ProgramUnderTest.newText("ab");
    ProgramUnderTest.key(KeyEvent.VK_HOME, 0);
    Find_Dlg dlg = openFind("zz");
    // Posted with clickLater because the not-found box is modal; answerMessage waits for it,
    // returns its text and closes it.
    ProgramUnderTest.clickLater(ProgramUnderTest.findButton(dlg, "Find Next"));
    assertEquals("Expression not found.", ProgramUnderTest.answerMessage());
  }

  @Test
  public void replaceTurnsAPlusBIntoCPlusB() throws Exception {
    ProgramUnderTest.newText("a+b");
    // The Find field of Replace takes the expression selected in the editor: drag over "a"
    int[] w = editor.iArrayAccumulatedWidth;
    // Every press and drag is made 8 pixels above the baseline of the first entry, inside the line
    // of text.
    int y = editor.bfaArrayBaselineAndFontAttributes[0].iBaseline - 8;
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_PRESSED, 1, y, InputEvent.BUTTON1_DOWN_MASK, 1);
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_DRAGGED, w[0] / 2, y, InputEvent.BUTTON1_DOWN_MASK, 0);
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_DRAGGED, w[0] + 1, y, InputEvent.BUTTON1_DOWN_MASK, 0);
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_RELEASED, w[0] + 1, y, InputEvent.BUTTON1_DOWN_MASK, 1);
    ProgramUnderTest.clickMenu("Replace...");
    final Replace_Dlg dlg = AnalyticMath.analyticMath.replace_Dlg;
    // Waiting until iCh is 1 makes sure the one selected character has reached the Find field
    // before the replacement is typed.
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return dlg.mtfFind.iCh == 1; } }, 20000);
    ProgramUnderTest.typeInto(dlg.mtfReplaceWith, "c");
    click(dlg, "Replace");
    assertEquals("c+b", ProgramUnderTest.editorText());
  }

  @Test
  public void matchBracketSelectsThePartnerOfABracket() throws Exception {
    ProgramUnderTest.newText("(a+b)");
    // Ctrl+M with the text "(a+b)"; the expected selection from 0 to 0 is the opening bracket
    // alone.
    ProgramUnderTest.key(KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK);
    assertTrue(editor.bSelectionOnScreen);
    assertEquals(0, editor.selOnScreen.startIndex);
    assertEquals(0, editor.selOnScreen.endIndex);
  }

  /**
   * Depth-first search of the component tree for the first button, in component order, whose tool
   * tip equals the text; returns null when none matches. AbstractButton is a JComponent, so the
   * cast on the tool tip check cannot fail.
   */
  static AbstractButton findButtonWithToolTip(Container c, String sToolTip) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && sToolTip.equals(((JComponent) child).getToolTipText())) return (AbstractButton) child;
      if (child instanceof Container) {
        AbstractButton b = findButtonWithToolTip((Container) child, sToolTip);
        if (b != null) return b;
      }
    }
    return null;
  }

  @Test
  public void aKeyPadKeyInsertsIntoTheFindField() throws Exception {
    ProgramUnderTest.newText("x");
    final Find_Dlg dlg = openFind("x");
    // The point 4 pixels in from the right edge at mid-height, the same point typeInto clicks.
    int x = dlg.mtfFind.getWidth() - 4, y = dlg.mtfFind.getHeight() / 2;
    // A right-button press and release on the field; the keypad item of MTextField's static popup
    // menu is then clicked directly on the event thread.
    ProgramUnderTest.mouse(dlg.mtfFind, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON3_DOWN_MASK, 1);
    ProgramUnderTest.mouse(dlg.mtfFind, MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON3_DOWN_MASK, 1);
    ProgramUnderTest.onEdt(new Runnable() { public void run() { MTextField.popupMenuItem_ShowKeypad.doClick(); } });
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return dlg.keyPadDialog != null && dlg.keyPadDialog.isShowing(); } }, 20000);
    // The keypad's buttons are looked up by tool tip with the helper above.
    final AbstractButton exponent = findButtonWithToolTip(dlg.keyPadDialog, "Exponent ( F2 Or F8+E )");
    assertNotNull(exponent);
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      // The caret after the x, wherever the right-click put it
      dlg.mtfFind.dispatchEvent(new KeyEvent(dlg.mtfFind, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
      exponent.doClick();
    }});
    // The x stays in slot 0, and slot 1 of sArray must hold the string "SED" after the keypad
    // button is clicked.
    assertEquals('x', dlg.mtfFind.chArray[0]);
    assertEquals("SED", dlg.mtfFind.sArray[1]);
    // The keypad dialog is hidden here because closeDialogs only closes Find and Replace dialogs
    // and message boxes.
    ProgramUnderTest.onEdt(new Runnable() { public void run() { dlg.keyPadDialog.setVisible(false); } });
  }
}
