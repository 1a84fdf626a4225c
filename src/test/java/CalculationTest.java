/*
 * Drives the running program's algebra editor through its auto-calculation list and its equals
 * button, then checks the text the editor holds afterwards. The program is started once, and the
 * editor panel and the list button are kept in static fields for every test. After each test, any
 * message dialog still open is answered, and the menus for replace mode, radians and the
 * scalar-multiplication asterisk are clicked, so the next test starts from those settings. A
 * calculation is run by typing text and selecting it all with Ctrl+A, then either choosing a list
 * row or clicking the equals button. Both ways then wait until the editor's wait-cursor flag
 * clears and read the text back without whitespace.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class CalculationTest {
  /**
   * Shares the squared-exponent text with PlotTest, so both suites type the same characters.
   */
  static final String SQUARED = PlotTest.SQUARED;
  static AlgebraEditorJPanel editor;
  static JButton buttonListAutoCalculations;

  @BeforeClass
  public static void start() throws Exception {
    ProgramUnderTest.start();
    editor = AnalyticMath.algebraEditorJPanel;
    // The button is reached by its field name on the main window object.
    buttonListAutoCalculations = ProgramUnderTest.field(AnalyticMath.analyticMath, "buttonListAutoCalculations");
  }

  @After
  public void backToTheDefaults() throws Exception {
    while (ProgramUnderTest.findOptionPaneDialog() != null) ProgramUnderTest.answerMessage();
    ProgramUnderTest.clickMenu("Replace Mode (Default)");
    ProgramUnderTest.clickMenu("Rad");
    ProgramUnderTest.clickMenu("Symbol Denoting Scaler Multiplication");
  }

  /** Types and selects the text, lists the auto-calculations and returns the list's rows. */
  static String[] list(String text) throws Exception {
    ProgramUnderTest.newText(text);
    // Ctrl+A makes the whole expression the selection that the list is built for.
    ProgramUnderTest.key(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
    // The click runs on the event-dispatch thread, and the model is read only after waiting for
    // idle.
    ProgramUnderTest.onEdt(new Runnable() { public void run() { buttonListAutoCalculations.doClick(); } });
    ProgramUnderTest.waitForIdle();
    JList list = AnalyticMath.listAutoCalculations;
    String[] rows = new String[list.getModel().getSize()];
    // Rows are compared by their trimmed string form.
    for (int i = 0; i < rows.length; i++) rows[i] = String.valueOf(list.getModel().getElementAt(i)).trim();
    return rows;
  }

  /** Clicks the row of the list that contains this text and waits for the calculation. */
  static String runRow(String sRow) throws Exception {
    final JList list = AnalyticMath.listAutoCalculations;
    int iRow = -1;
    for (int i = 0; i < list.getModel().getSize(); i++) {
      // When several rows contain the text, the last match wins, because iRow is overwritten on
      // each hit.
      if (String.valueOf(list.getModel().getElementAt(i)).contains(sRow)) iRow = i;
    }
    // Fails with the searched text as the message when no row matched.
    assertTrue(sRow, iRow >= 0);
    final int i = iRow;
    // Selecting the row, with no click, is what starts the calculation here.
    ProgramUnderTest.onEdt(new Runnable() { public void run() { list.setSelectedIndex(i); } });
    waitForCalculation();
    return result();
  }

  static void waitForCalculation() throws Exception {
    // The short sleep lets the calculation set its wait cursors first; otherwise the condition
    // below could already hold and the old text would be read.
    Thread.sleep(100);
    // Waits up to 30 seconds.
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return !editor.bAllCursorsAreWaitCursors; } }, 30000);
    ProgramUnderTest.waitForIdle();
  }

  /** The editor's text without spaces and line breaks (the parts of structures). */
  static String result() throws Exception {
    // \s matches spaces, tabs and line breaks, so a result laid out over several lines compares as
    // one string.
    return ProgramUnderTest.editorText().replaceAll("\\s", "");
  }

  static String evaluateWithTheEqualsKey(String text) throws Exception {
    ProgramUnderTest.newText(text);
    ProgramUnderTest.key(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.buttonEqual.doClick(); } });
    waitForCalculation();
    return result();
  }

  @Test
  public void evaluatingANumberExpression() throws Exception {
    list("2+3*4");
    // The expected text comes from Java's own arithmetic: 2+3*4 is 14, so the row must give (14).
    assertEquals("(" + (2 + 3 * 4) + ")", runRow("Evaluate Selected Expression"));
  }

  @Test
  public void theResultIsSelectedOnScreenAndUndoRedoBringItBack() throws Exception {
    // Records how many event-thread exceptions existed beforehand, so the end can check that the
    // equals key, repaint, undo and redo added none.
    int iExceptions = ProgramUnderTest.exceptionsOnEventThread.size();
    assertEquals("(14)", evaluateWithTheEqualsKey("2+3*4"));
    // The on-screen selection must span the whole result, from 0 to iCh-1.
    assertEquals(0, editor.selOnScreen.startIndex);
    assertEquals(editor.iCh - 1, editor.selOnScreen.endIndex);
    ProgramUnderTest.onEdt(new Runnable() { public void run() { editor.repaint(); } });
    ProgramUnderTest.waitForIdle();
    ProgramUnderTest.clickMenu("Undo");
    waitForCalculation();
    assertEquals("2+3*4", result());
    ProgramUnderTest.clickMenu("Redo");
    waitForCalculation();
    assertEquals("(14)", result());
    assertEquals(editor.iCh - 1, editor.selOnScreen.endIndex);
    ProgramUnderTest.waitForIdle();
    assertEquals(iExceptions, ProgramUnderTest.exceptionsOnEventThread.size());
  }

  @Test
  public void expandingABracketedSumToAWholePower() throws Exception {
    list("(a+b)" + SQUARED);
    assertEquals("a2+2ab+b2", runRow("Expand the Square"));
  }

  @Test
  public void multiplyingTwoBracketedSums() throws Exception {
    list("(a+b)(c+d)");
    // Each product keeps the second bracket's term in brackets, which gives four terms.
    assertEquals("a(c)+a(d)+b(c)+b(d)", runRow("Multiply the two brackets"));
  }

  @Test
  public void expandingSineAndCosineOfSumsAndDifferences() throws Exception {
    list("sin(a+b)");
    assertEquals("sin(a)cos(b)+cos(a)sin(b)", runRow("sin(a+b)"));
    list("cos(a-b)");
    assertEquals("cos(a)cos(b)+sin(a)sin(b)", runRow("cos(a-b)"));
  }

  @Test
  public void theEqualsKeyFollowsDegreesAndRadians() throws Exception {
    ProgramUnderTest.clickMenu("Deg");
    // Brackets are stripped before parsing. In Deg mode sin(30) must be sin of 30 degrees, 0.5; in
    // Rad mode it must be sin of 30 radians, about -0.988.
    assertEquals(Math.sin(Math.toRadians(30)), Double.parseDouble(evaluateWithTheEqualsKey("sin(30)").replaceAll("[()]", "")), 1e-9);
    ProgramUnderTest.clickMenu("Rad");
    assertEquals(Math.sin(30), Double.parseDouble(evaluateWithTheEqualsKey("sin(30)").replaceAll("[()]", "")), 1e-9);
  }

  @Test
  public void hyperbolicFunctionsOfNegativeAndLargeArguments() throws Exception {
    assertEquals(-0.8814, Double.parseDouble(evaluateWithTheEqualsKey("arccsch(-1)").replaceAll("[()]", "")), 1e-4);
    assertEquals(-14.5086577385, Double.parseDouble(evaluateWithTheEqualsKey("arcsinh(-1000000)").replaceAll("[()]", "")), 1e-8);
    // e to the 800 overflows a double, yet the result must be exactly (1).
    assertEquals("(1)", evaluateWithTheEqualsKey("tanh(800)"));
  }

  @Test
  public void equalsModeWritesTheResultAfterTheExpression() throws Exception {
    ProgramUnderTest.clickMenu("Equals Mode");
    // Equals mode keeps the expression and appends = and the bracketed result; the @After method
    // switches back to replace mode.
    assertEquals("2+3=(5)", evaluateWithTheEqualsKey("2+3"));
  }

  @Test
  public void decimalPlacesLimitTheDigitsOfAResult() throws Exception {
    // The item is clicked later, not directly, so this thread can go on to wait for the dialog it
    // opens.
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Set Decimal Places on Calculated Values..."));
    final JDialog dlg = ProgramUnderTest.waitForDialog(SetMaxMinDecimalPlaces_Dlg.class);
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      // run() cannot throw a checked exception, so the reflective lookup's exception is rethrown
      // unchecked.
      try { ProgramUnderTest.<JTextField>field(dlg, "tfMax").setText("3"); }
      catch (Exception e) { throw new RuntimeException(e); }
      ProgramUnderTest.findButton(dlg, "OK").doClick();
    }});
    try {
      assertEquals("(0.333)", evaluateWithTheEqualsKey("1/3"));
    }
    finally {
      // The static limit is reset here because the @After method does not touch it; without this,
      // 3 places would carry into other tests.
      AlgebraEditorJPanel.iMaxNumberOfDecimalPlaces = AlgebraEditorJPanel.iDefaultMaxNumberOfDecimalPlaces;
    }
  }

  @Test
  public void anAsteriskMeaningOtherIsNotMultiplied() throws Exception {
    assertEquals("(6)", evaluateWithTheEqualsKey("2*3"));
    ProgramUnderTest.clickMenu("Other");
    // After choosing Other, the asterisk is no longer multiplication, so 2*3 is left as typed.
    assertEquals("2*3", evaluateWithTheEqualsKey("2*3"));
  }

  @Test
  public void cancelCalculationRestoresTheDocument() throws Exception {
    list("(a+b+c+d)\u219112\u2192");
    final JList list = AnalyticMath.listAutoCalculations;
    ProgramUnderTest.onEdt(new Runnable() { public void run() { list.setSelectedIndex(0); } });
    Thread.sleep(1000);
    // One second into the calculation, the list button must have become the cancel button.
    assertEquals("Cancel Calculation", buttonListAutoCalculations.getText());
    ProgramUnderTest.onEdt(new Runnable() { public void run() { buttonListAutoCalculations.doClick(); } });
    waitForCalculation();
    // Cancelling brings back the typed text, compared without whitespace.
    assertEquals("(a+b+c+d)12", result());
  }

  @Test
  public void aFunctionWithoutBracketsIsNotAValidSelection() throws Exception {
    ProgramUnderTest.newText("sin3");
    ProgramUnderTest.key(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
    // Clicked later, because the click raises a message that this thread has to answer.
    ProgramUnderTest.clickLater(buttonListAutoCalculations);
    assertTrue(ProgramUnderTest.answerMessage().startsWith("Function arguments must be enclosed in brackets"));
    ProgramUnderTest.waitForIdle();
    // After the message, the list's first row and the error area both report the invalid
    // selection.
    assertEquals("Not a Valid Selection for Calculation", String.valueOf(AnalyticMath.listAutoCalculations.getModel().getElementAt(0)).trim());
    assertEquals("Not a valid selection for calculation.", AnalyticMath.taErrorMessages.getText().trim());
  }
}
