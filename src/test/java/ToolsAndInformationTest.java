/*
 * Drives the running program's tools and Information menu through ProgramUnderTest: font size and
 * colour, the marker pen and its eraser, help links, and the About, licence, tip and donation
 * dialogs. Each test starts from fresh text or opens a dialog, acts on the event thread or through
 * posted clicks, then waits for idle, a dialog or a condition before asserting. Opening a browser
 * is checked by reading the URL written to browser.log in the working directory. Tests that change
 * shared state (font size, marker pen, the start-up tip flag) set it back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToolsAndInformationTest {
  /**
   * The program's single editor panel, read once after start and shared by every test.
   */
  static AlgebraEditorJPanel editor;

  @BeforeClass
  public static void start() throws Exception {
    ProgramUnderTest.start();
    editor = AnalyticMath.algebraEditorJPanel;
  }

  /**
   * Sets the size on the event thread, then waits for idle, sleeps 300 ms and waits again, so work
   * queued after the first idle has also run before widths are read.
   */
  static void chooseFontSize(final String sSize) throws Exception {
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.cboxFontPtSize.setSelectedItem(sSize); } });
    ProgramUnderTest.waitForIdle();
    Thread.sleep(300);
    ProgramUnderTest.waitForIdle();
  }

  @Test
  public void theFontSizeBoxLaysOutTheWholeDocumentAgain() throws Exception {
    ProgramUnderTest.newText("ab");
    // Baseline width at size 34, the size the finally block restores.
    int iWidthAt34 = editor.iArrayAccumulatedWidth[1];
    chooseFontSize("68");
    try {
      // Doubling from 34 to 68 must grow the width by more than half: a baseline of 40 must exceed
      // 40*3/2 = 60 in integer arithmetic.
      assertTrue(editor.iArrayAccumulatedWidth[1] > iWidthAt34 * 3 / 2);
      chooseFontSize("20");  // a value typed into the box
      assertTrue(editor.iArrayAccumulatedWidth[1] < iWidthAt34);
    }
    finally {
      // Restores the size so later tests lay out text at the width they expect.
      chooseFontSize("34");
    }
  }

  /** Presses the Font Colour toggle once the popup's hide-on-press and hide-on-focus timers (100 ms) of earlier steps have run. */
  static JDialog openFontColourPopup() throws Exception {
    Thread.sleep(300);
    ProgramUnderTest.waitForIdle();
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.buttonFontColorChooser.doClick(); } });
    return ProgramUnderTest.waitForDialog(FontColorChooser_Dlg.class);
  }

  @Test
  public void aColourOfTheFontColourChooserRecoloursTheSelection() throws Exception {
    ProgramUnderTest.newText("ab");
    // Ctrl+A selects both characters, so the colour must land on indices 0 and 1.
    ProgramUnderTest.key(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
    final JDialog dlg = openFontColourPopup();
    // Reads the dialog's button by field name; its background is the colour a click applies.
    final JButton colour = ProgramUnderTest.field(dlg, "buttonColor03");
    Color chosen = colour.getBackground();
    ProgramUnderTest.onEdt(new Runnable() { public void run() { colour.doClick(); } });
    assertEquals(chosen, editor.get_colorArray()[0]);
    assertEquals(chosen, editor.get_colorArray()[1]);
    assertEquals(chosen, AnalyticMath.color_button1stMostRecentColor);
    // Hides the popup so it does not stay open into the next test.
    ProgramUnderTest.onEdt(new Runnable() { public void run() { dlg.setVisible(false); } });
  }

  @Test
  public void aColourPickedUnderMoreRecoloursTheSelection() throws Exception {
    ProgramUnderTest.newText("ab");
    ProgramUnderTest.key(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
    javax.swing.AbstractButton more = ProgramUnderTest.findButton(openFontColourPopup(), "More...");
    // The press, as a user's, reaches the frame's listener that hides the colour popup.
    ProgramUnderTest.mouse(more, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON1_DOWN_MASK, 1);
    // Posted rather than run and waited for, so the test thread stays free to look for the chooser
    // window while it shows.
    ProgramUnderTest.clickLater(more);
    // Polls up to 20000 ms for the chooser, then waits a further 500 ms before touching its
    // contents.
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return chooser() != null; } }, 20000);
    Thread.sleep(500);
    final JDialog dlg = chooser();
    assertTrue(dlg != null);
    final Color chosen = new Color(10, 200, 30);
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      // Sets the colour and presses OK in one event-thread task, so the dialog closes with that
      // colour chosen.
      for (java.awt.Component c : dlg.getContentPane().getComponents()) if (c instanceof JColorChooser) ((JColorChooser) c).setColor(chosen);
      ProgramUnderTest.findButton(dlg, "OK").doClick();
    }});
    ProgramUnderTest.waitForIdle();
    assertEquals(chosen, editor.get_colorArray()[1]);
    assertEquals(chosen, AnalyticMath.color_button1stMostRecentColor);
  }

  /**
   * Returns the showing dialog titled "Choose A Colour" among all windows, or null while none
   * shows; used as the wait condition above.
   */
  static JDialog chooser() {
    for (java.awt.Window w : java.awt.Window.getWindows()) {
      if (w instanceof JDialog && w.isShowing() && "Choose A Colour".equals(((JDialog) w).getTitle())) return (JDialog) w;
    }
    return null;
  }

  /**
   * Counts the non-null cells of the marker grid; a null grid counts as 0.
   */
  static int countMarks() {
    int iCount = 0;
    Color[][] marks = editor.color2DArrayMarkerPenColor;
    for (int x = 0; marks != null && x < marks.length; x++) {
      for (int y = 0; y < marks[x].length; y++) if (marks[x][y] != null) iCount++;
    }
    return iCount;
  }

  @Test
  public void theMarkerPenDrawsMarksAndRightClickOnTheEraserErasesThemAll() throws Exception {
    ProgramUnderTest.newText("ab");
    // The first click turns marker pen 1 on; the click in finally turns it off again even when the
    // assertion fails.
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.buttonMarkerPen1.doClick(); } });
    try {
      // Press at (30,30), drag to (60,32) and release, all with button 1, form one stroke.
      ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_PRESSED, 30, 30, InputEvent.BUTTON1_DOWN_MASK, 1);
      ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_DRAGGED, 60, 32, InputEvent.BUTTON1_DOWN_MASK, 0);
      ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_RELEASED, 60, 32, InputEvent.BUTTON1_DOWN_MASK, 1);
      assertTrue(countMarks() > 0);
    }
    finally {
      ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.buttonMarkerPen1.doClick(); } });
    }
    // A right-button (BUTTON3) press and release on the eraser is the gesture expected to clear
    // every mark, not just one.
    ProgramUnderTest.mouse(AnalyticMath.buttonMarkerPenEraser1, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON3_DOWN_MASK, 1);
    ProgramUnderTest.mouse(AnalyticMath.buttonMarkerPenEraser1, MouseEvent.MOUSE_RELEASED, 5, 5, InputEvent.BUTTON3_DOWN_MASK, 1);
    assertEquals(0, countMarks());
  }

  @Test
  public void theHelpPagesLinkToEachOther() throws Exception {
    // Reads the help pane by field name.
    final JEditorPane help = ProgramUnderTest.field(AnalyticMath.analyticMath, "ePaneHelp");
    assertTrue(help.getPage().toString().endsWith("help_quickstart_quide_pg01.html"));
    assertTrue(help.getText().contains("help_quickstart_guide_pg02.html"));
    // Builds the link relative to the current page and fires ACTIVATED at each listener, as a
    // click on the link would.
    final URL link = new URL(help.getPage(), "help_quickstart_guide_pg02.html");
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      for (HyperlinkListener l : help.getHyperlinkListeners()) {
        l.hyperlinkUpdate(new HyperlinkEvent(help, HyperlinkEvent.EventType.ACTIVATED, link));
      }
    }});
    // setPage can load asynchronously, so the test polls for the new page instead of checking at
    // once.
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() {
      return help.getPage().toString().endsWith("help_quickstart_quide_pg02.html");
    }}, 20000);
  }

  @Test
  public void aboutAndTheLicenceOpenAndCloseWithOk() throws Exception {
    // Both dialogs open through posted clicks and close with OK on the event thread, so isShowing
    // is already false when asserted.
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("About AnalyticMath..."));
    final JDialog about = ProgramUnderTest.waitForDialog(About_Dlg.class);
    ProgramUnderTest.onEdt(new Runnable() { public void run() { ProgramUnderTest.findButton(about, "OK").doClick(); } });
    assertFalse(about.isShowing());
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("View the Licence Agreement..."));
    final JDialog licence = ProgramUnderTest.waitForDialog(ViewLicenceAgreement_Dlg.class);
    ProgramUnderTest.onEdt(new Runnable() { public void run() { ProgramUnderTest.findButton(licence, "OK").doClick(); } });
    assertFalse(licence.isShowing());
  }

  @Test
  public void nextTipLoadsTheNextTipAndTheStartUpBoxCanBeUnticked() throws Exception {
    ProgramUnderTest.clickMenu("View \"Tip of the Day\" Dialog Now...");
    final TipOfTheDay_Dlg dlg = (TipOfTheDay_Dlg) ProgramUnderTest.waitForDialog(TipOfTheDay_Dlg.class);
    // The shown number must advance by one on Next Tip and wrap at the end: 57 goes to 0.
    int iTip = Integer.parseInt(ProgramUnderTest.<JTextField>field(dlg, "tfTipNumber").getText());
    ProgramUnderTest.onEdt(new Runnable() { public void run() { ProgramUnderTest.findButton(dlg, "Next Tip").doClick(); } });
    final int iNext = (iTip + 1) % 58;
    assertEquals(iNext, Integer.parseInt(ProgramUnderTest.<JTextField>field(dlg, "tfTipNumber").getText()));
    // getTipIndexFromFile must agree with the field, and the pane must load the matching page,
    // e.g. tip005.html for index 5.
    assertEquals(iNext, dlg.getTipIndexFromFile());
    final JEditorPane tip = ProgramUnderTest.field(dlg, "jEditorPaneTip");
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() {
      return tip.getPage().toString().endsWith(String.format("tip%03d.html", iNext));
    }}, 20000);
    // Unticking "Show tips on start-up" says how to get the tips back and turns them off
    final JCheckBox showOnStartUp = ProgramUnderTest.field(dlg, "jCheckBoxShowTipOnStartup");
    // Posted click, because unticking shows a message whose text answerMessage returns.
    ProgramUnderTest.clickLater(showOnStartUp);
    assertEquals("'Tip of the Day' can be reinstated via the Information menu.", ProgramUnderTest.answerMessage());
    ProgramUnderTest.waitForIdle();
    assertFalse(AnalyticMath.bShowTipOfTheDayDlg);
    // The menu item sets the flag back to true for later runs.
    ProgramUnderTest.clickMenu("Show 'Tip of the Day' on Start-up");
    assertTrue(AnalyticMath.bShowTipOfTheDayDlg);
  }

  @Test
  public void theLinkOfATipOpensInTheBrowser() throws Exception {
    ProgramUnderTest.clickMenu("View \"Tip of the Day\" Dialog Now...");
    final TipOfTheDay_Dlg dlg = (TipOfTheDay_Dlg) ProgramUnderTest.waitForDialog(TipOfTheDay_Dlg.class);
    final JTextField number = ProgramUnderTest.field(dlg, "tfTipNumber");
    // Steps back with Previous Tip until the number reads 057, the tip expected to link to the
    // demos download URL.
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      while (!number.getText().equals("057")) ProgramUnderTest.findButton(dlg, "Previous Tip").doClick();
    }});
    final JEditorPane tip = ProgramUnderTest.field(dlg, "jEditorPaneTip");
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() {
      return tip.getText().contains("href=\"" + AnalyticMath.sDownloadDemosURL + "\"");
    }}, 20000);
    // Deleted first so an older entry cannot satisfy the wait below.
    File log = new File("browser.log");
    log.delete();
    final URL link = new URL(AnalyticMath.sDownloadDemosURL);
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      // Fires the link at every listener, then closes the dialog in the same event-thread task.
      for (HyperlinkListener l : tip.getHyperlinkListeners()) l.hyperlinkUpdate(new HyperlinkEvent(tip, HyperlinkEvent.EventType.ACTIVATED, link));
      ProgramUnderTest.findButton(dlg, "Close").doClick();
    }});
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return new File("browser.log").length() > 0; } }, 20000);
    // The log must hold exactly the activated URL, apart from surrounding whitespace.
    assertEquals(AnalyticMath.sDownloadDemosURL, new String(Files.readAllBytes(log.toPath())).trim());
  }

  @Test
  public void theDonationButtonOpensTheDonationPageInTheBrowser() throws Exception {
    File log = new File("browser.log");
    // Cleared so only the donation button's launch can fill it.
    log.delete();
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Make a Donation..."));
    final JDialog dlg = ProgramUnderTest.waitForDialog(HowToMakeADonation_Dlg.class);
    // Posted click; the wait below then polls up to 20000 ms for the logged URL.
    ProgramUnderTest.clickLater(ProgramUnderTest.findButton(dlg, "Make a Donation..."));
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return new File("browser.log").length() > 0; } }, 20000);
    assertEquals(AnalyticMath.sDonateURL, new String(Files.readAllBytes(log.toPath())).trim());
    // Presses Cancel only if the dialog is still showing after the browser was opened.
    ProgramUnderTest.onEdt(new Runnable() { public void run() { if (dlg.isShowing()) ProgramUnderTest.findButton(dlg, "Cancel").doClick(); } });
  }
}
