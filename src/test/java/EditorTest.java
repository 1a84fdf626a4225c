/*
 * Drives the algebra editor with keys, mouse events, menus and key-pad buttons, then checks its
 * character arrays, caret, selection, layout and scrolling. The tests read the editor's state
 * directly after each action. That state includes the characters from get_chArray, the strings
 * from get_sArray, the count iCh in use, each character's baseline and font, and the accumulated
 * widths. Undo and redo are followed by a wait until the wait-cursor flag clears and the event
 * queue is idle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.BeforeClass;
import org.junit.Test;

public class EditorTest {
  static AlgebraEditorJPanel editor;

  @BeforeClass
  public static void start() throws Exception {
    ProgramUnderTest.start();
    editor = AnalyticMath.algebraEditorJPanel;
  }

  static void clickMenu(String sText) throws Exception {
    ProgramUnderTest.clickMenu(sText);
  }

  static void waitForUndoRedo() throws Exception {
    // Waits up to 20 seconds.
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return !editor.bAllCursorsAreWaitCursors; } }, 20000);
    ProgramUnderTest.waitForIdle();
  }

  @Test
  public void homeAndEndKeepADocumentScrolledDownInView() throws Exception {
    ProgramUnderTest.newText("(a+b)+c(a+b)+c(a+b)+c(a+b)");
    // A 150-point font makes the text taller than the view, so the scroll bar can move away from
    // zero.
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.cboxFontPtSize.setSelectedItem("150"); } });
    try {
      ProgramUnderTest.waitForIdle();
      ProgramUnderTest.onEdt(new Runnable() { public void run() {
        AnalyticMath.sbVerticalScrollBar.setValue(AnalyticMath.sbVerticalScrollBar.getMaximum());
      }});
      assertTrue(AnalyticMath.sbVerticalScrollBar.getValue() > 0);
      ProgramUnderTest.key(KeyEvent.VK_END, 0);
      ProgramUnderTest.key(KeyEvent.VK_HOME, 0);
      // After End and then Home, the editor's vertical origin must still match the scroll bar, as
      // the negative of its value.
      assertEquals(-AnalyticMath.sbVerticalScrollBar.getValue(), editor.getiY());
    }
    finally {
      // The usual 34-point size is restored in every case, so later tests lay out the same way.
      ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.cboxFontPtSize.setSelectedItem("34"); } });
    }
  }

  @Test
  public void typingOverwritingStructuresSymbolsAndGreekLetters() throws Exception {
    ProgramUnderTest.newText("ab");
    ProgramUnderTest.key(KeyEvent.VK_HOME, 0);
    // Insert switches to overwrite, so z replaces a and the status bar shows Ovr; the second
    // Insert switches back.
    ProgramUnderTest.key(KeyEvent.VK_INSERT, 0);
    ProgramUnderTest.type("z");
    assertEquals(" Ovr", StatusBarJPanel.tfInsOvr.getText());
    ProgramUnderTest.key(KeyEvent.VK_INSERT, 0);
    ProgramUnderTest.key(KeyEvent.VK_END, 0);
    assertEquals("zb", ProgramUnderTest.editorText());
    // The key-pad's exponent key, then a fraction by F8+F, a root by F8+R, and alpha by F5+A
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.buttonExponent.doClick(); } });
    ProgramUnderTest.type("2");
    // With z and b at indices 0 and 1, the exponent's string entry sits at index 2 and the typed 2
    // at index 4.
    assertEquals("SED", editor.get_sArray()[2]);
    assertEquals('2', editor.get_chArray()[4]);
    ProgramUnderTest.key(KeyEvent.VK_ESCAPE, 0);
    ProgramUnderTest.chord(KeyEvent.VK_F5, KeyEvent.VK_A, 'a');
    assertEquals('\u03b1', editor.get_chArray()[editor.iCh - 1]);
    ProgramUnderTest.chord(KeyEvent.VK_F8, KeyEvent.VK_D, 'd');
    assertEquals('\u2219', editor.get_chArray()[editor.iCh - 1]);
    ProgramUnderTest.chord(KeyEvent.VK_F8, KeyEvent.VK_F, 'f');
    // The fraction adds its own characters, which pushes iCh above 10.
    assertTrue(editor.iCh > 10);
    // A right-click on the fraction key removes the empty fraction again
    int iChWithFraction = editor.iCh;
    // A press and release with button 3 held, at a point inside the key, acts as a right-click.
    ProgramUnderTest.mouse(AnalyticMath.buttonFraction, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON3_DOWN_MASK, 1);
    ProgramUnderTest.mouse(AnalyticMath.buttonFraction, MouseEvent.MOUSE_RELEASED, 5, 5, InputEvent.BUTTON3_DOWN_MASK, 1);
    assertTrue(editor.iCh < iChWithFraction);
    assertEquals('\u2219', editor.get_chArray()[editor.iCh - 1]);
  }

  @Test
  public void anExponentIsDrawnRaisedAndSmaller() throws Exception {
    ProgramUnderTest.newText("x\u21912");
    // Finds where the 2 lies among the editor's characters, because the structure characters
    // before it shift its index.
    int iTwo = new String(editor.get_chArray(), 0, editor.iCh).indexOf('2');
    BaselineAndFontAttributes x = editor.bfaArrayBaselineAndFontAttributes[0];
    BaselineAndFontAttributes two = editor.bfaArrayBaselineAndFontAttributes[iTwo];
    // Screen y grows downwards, so a smaller baseline puts the exponent above x.
    assertTrue(two.iBaseline < x.iBaseline);
    assertTrue(two.fFont.getSize() < x.fFont.getSize());
  }

  @Test
  public void caretMovesThroughStructuresAndDeleteKeysRemoveThem() throws Exception {
    ProgramUnderTest.newText("a" + PlotTest.SQUARED + "b");
    // After typing, the caret sits after the last character, at iCh.
    assertEquals(editor.iCh, editor.get_nCaret());
    ProgramUnderTest.key(KeyEvent.VK_LEFT, 0);
    ProgramUnderTest.key(KeyEvent.VK_LEFT, 0);
    ProgramUnderTest.key(KeyEvent.VK_BACK_SPACE, 0);  // the 2 of the exponent
    ProgramUnderTest.key(KeyEvent.VK_BACK_SPACE, 0);  // the empty exponent
    // Removing the 2 and then the empty exponent leaves ab; Home puts the caret at 0, and Delete
    // removes a, leaving b.
    ProgramUnderTest.key(KeyEvent.VK_HOME, 0);
    assertEquals(0, editor.get_nCaret());
    ProgramUnderTest.key(KeyEvent.VK_DELETE, 0);
    assertEquals("b", ProgramUnderTest.editorText().trim());
  }

  @Test
  public void undoAndRedoSeveralSteps() throws Exception {
    // As the results show, each letter is its own undo step. Two undos leave a, one redo gives ab,
    // and Ctrl+Y redoes the last step.
    ProgramUnderTest.newText("abc");
    clickMenu("Undo");
    waitForUndoRedo();
    clickMenu("Undo");
    waitForUndoRedo();
    assertEquals("a", ProgramUnderTest.editorText());
    clickMenu("Redo");
    waitForUndoRedo();
    assertEquals("ab", ProgramUnderTest.editorText());
    ProgramUnderTest.key(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK);
    waitForUndoRedo();
    assertEquals("abc", ProgramUnderTest.editorText());
  }

  @Test
  public void clipboardDeleteSelectAllAndBrackets() throws Exception {
    ProgramUnderTest.newText("ab");
    clickMenu("Select All");
    clickMenu("Copy");
    ProgramUnderTest.key(KeyEvent.VK_END, 0);
    // Copy, then End and Paste, appends a second copy of the text.
    clickMenu("Paste");
    assertEquals("abab", ProgramUnderTest.editorText());
    clickMenu("Select All");
    clickMenu("Brackets");
    assertEquals("(abab)", ProgramUnderTest.editorText());
    clickMenu("Select All");
    clickMenu("Cut");
    assertEquals("", ProgramUnderTest.editorText());
    // Ctrl+V pastes what Cut placed on the clipboard, bringing back the bracketed text.
    ProgramUnderTest.key(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK);
    assertEquals("(abab)", ProgramUnderTest.editorText());
    clickMenu("Select All");
    clickMenu("Delete");
    assertEquals("", ProgramUnderTest.editorText());
  }

  @Test
  public void mouseClickPlacesTheCaretDragSelectsAndTheMarginSelectsAll() throws Exception {
    ProgramUnderTest.newText("abcdef");
    // From the asserted positions, w[i] is the x where character i ends. A click at w[1]+2, just
    // into c, puts the caret at 2, and a drag from inside b to inside e selects indices 1 to 3,
    // bcd.
    int[] w = editor.iArrayAccumulatedWidth;
    // A point a little above the baseline of the text (the editor may hold space above line 1)
    int y = editor.bfaArrayBaselineAndFontAttributes[0].iBaseline - 8;
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_PRESSED, w[1] + 2, y, InputEvent.BUTTON1_DOWN_MASK, 1);
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_RELEASED, w[1] + 2, y, InputEvent.BUTTON1_DOWN_MASK, 1);
    assertEquals(2, editor.get_nCaret());
    // The status bar's column field shows the caret position.
    assertEquals("2", StatusBarJPanel.tfColumn.getText().trim());
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_PRESSED, w[0] + 2, y, InputEvent.BUTTON1_DOWN_MASK, 1);
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_DRAGGED, w[2] + 2, y, InputEvent.BUTTON1_DOWN_MASK, 0);
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_DRAGGED, w[3] + 2, y, InputEvent.BUTTON1_DOWN_MASK, 0);
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_RELEASED, w[3] + 2, y, InputEvent.BUTTON1_DOWN_MASK, 1);
    assertTrue(editor.bSelectionOnScreen);
    assertEquals(1, editor.selOnScreen.startIndex);
    assertEquals(3, editor.selOnScreen.endIndex);
    // Dragging the selection "bcd" past the end moves it there (once it is painted, as a user sees it)
    Thread.sleep(500);
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_PRESSED, w[1] + 2, y, InputEvent.BUTTON1_DOWN_MASK, 1);
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_DRAGGED, w[4] + 2, y, InputEvent.BUTTON1_DOWN_MASK, 0);
    // Dropping just past f moves bcd to the end: a, then e and f, then b, c and d give aefbcd.
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_DRAGGED, w[5] + 8, y, InputEvent.BUTTON1_DOWN_MASK, 0);
    ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_RELEASED, w[5] + 8, y, InputEvent.BUTTON1_DOWN_MASK, 1);
    assertEquals("aefbcd", ProgramUnderTest.editorText());
    // A double press in the left margin selects every character, indices 0 to 5.
    ProgramUnderTest.mouse(AnalyticMath.leftMarginJPanel, MouseEvent.MOUSE_PRESSED, 10, y, InputEvent.BUTTON1_DOWN_MASK, 2);
    assertEquals(0, editor.selOnScreen.startIndex);
    assertEquals(5, editor.selOnScreen.endIndex);
  }

  @Test
  public void bracketsAreDisabledWithoutASelectionAndGoAroundOne() throws Exception {
    ProgramUnderTest.newText("a+b");
    assertFalse(editor.bSelectionOnScreen);
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.menuEdit.setSelected(true); } });
    // With no selection, both the Brackets menu item and the key-pad bracket button must be
    // disabled while the Edit menu is open.
    assertFalse(ProgramUnderTest.findMenuItem("Brackets").isEnabled() || AnalyticMath.buttonRoundBrackets.isEnabled());
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.menuEdit.setSelected(false); } });
    ProgramUnderTest.key(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
    // Ctrl+A selects everything, and Ctrl+B then puts brackets around the selection.
    ProgramUnderTest.key(KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK);
    assertEquals("(a+b)", ProgramUnderTest.editorText());
  }
}
