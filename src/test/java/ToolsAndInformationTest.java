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
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToolsAndInformationTest {
  static AlgebraEditorJPanel editor;

  @BeforeClass
  public static void start() throws Exception {
    ProgramUnderTest.start();
    editor = AnalyticMath.algebraEditorJPanel;
  }

  static void chooseFontSize(final String sSize) throws Exception {
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.cboxFontPtSize.setSelectedItem(sSize); } });
    ProgramUnderTest.waitForIdle();
    Thread.sleep(300);
    ProgramUnderTest.waitForIdle();
  }

  @Test
  public void theFontSizeBoxLaysOutTheWholeDocumentAgain() throws Exception {
    ProgramUnderTest.newText("ab");
    int iWidthAt34 = editor.iArrayAccumulatedWidth[1];
    chooseFontSize("68");
    try {
      assertTrue(editor.iArrayAccumulatedWidth[1] > iWidthAt34 * 3 / 2);
      chooseFontSize("20");  // a value typed into the box
      assertTrue(editor.iArrayAccumulatedWidth[1] < iWidthAt34);
    }
    finally {
      chooseFontSize("34");
    }
  }

  @Test
  public void aColourOfTheFontColourChooserRecoloursTheSelection() throws Exception {
    ProgramUnderTest.newText("ab");
    ProgramUnderTest.key(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.buttonFontColorChooser.doClick(); } });
    final JDialog dlg = ProgramUnderTest.waitForDialog(FontColorChooser_Dlg.class);
    final JButton colour = ProgramUnderTest.field(dlg, "buttonColor03");
    Color chosen = colour.getBackground();
    ProgramUnderTest.onEdt(new Runnable() { public void run() { colour.doClick(); } });
    assertEquals(chosen, editor.get_colorArray()[0]);
    assertEquals(chosen, editor.get_colorArray()[1]);
    assertEquals(chosen, AnalyticMath.color_button1stMostRecentColor);
    ProgramUnderTest.onEdt(new Runnable() { public void run() { dlg.setVisible(false); } });
  }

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
    ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.buttonMarkerPen1.doClick(); } });
    try {
      ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_PRESSED, 30, 30, InputEvent.BUTTON1_DOWN_MASK, 1);
      ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_DRAGGED, 60, 32, InputEvent.BUTTON1_DOWN_MASK, 0);
      ProgramUnderTest.mouse(editor, MouseEvent.MOUSE_RELEASED, 60, 32, InputEvent.BUTTON1_DOWN_MASK, 1);
      assertTrue(countMarks() > 0);
    }
    finally {
      ProgramUnderTest.onEdt(new Runnable() { public void run() { AnalyticMath.buttonMarkerPen1.doClick(); } });
    }
    ProgramUnderTest.mouse(AnalyticMath.buttonMarkerPenEraser1, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON3_DOWN_MASK, 1);
    ProgramUnderTest.mouse(AnalyticMath.buttonMarkerPenEraser1, MouseEvent.MOUSE_RELEASED, 5, 5, InputEvent.BUTTON3_DOWN_MASK, 1);
    assertEquals(0, countMarks());
  }

  @Test
  public void theHelpPagesLinkToEachOther() throws Exception {
    final JEditorPane help = ProgramUnderTest.field(AnalyticMath.analyticMath, "ePaneHelp");
    assertTrue(help.getPage().toString().endsWith("help_quickstart_quide_pg01.html"));
    assertTrue(help.getText().contains("help_quickstart_guide_pg02.html"));
    final URL link = new URL(help.getPage(), "help_quickstart_guide_pg02.html");
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      for (HyperlinkListener l : help.getHyperlinkListeners()) {
        l.hyperlinkUpdate(new HyperlinkEvent(help, HyperlinkEvent.EventType.ACTIVATED, link));
      }
    }});
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() {
      return help.getPage().toString().endsWith("help_quickstart_quide_pg02.html");
    }}, 20000);
  }

  @Test
  public void aboutAndTheLicenceOpenAndCloseWithOk() throws Exception {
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
    int iTip = Integer.parseInt(ProgramUnderTest.<JTextField>field(dlg, "tfTipNumber").getText());
    ProgramUnderTest.onEdt(new Runnable() { public void run() { ProgramUnderTest.findButton(dlg, "Next Tip").doClick(); } });
    final int iNext = (iTip + 1) % 58;
    assertEquals(iNext, Integer.parseInt(ProgramUnderTest.<JTextField>field(dlg, "tfTipNumber").getText()));
    assertEquals(iNext, dlg.getTipIndexFromFile());
    final JEditorPane tip = ProgramUnderTest.field(dlg, "jEditorPaneTip");
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() {
      return tip.getPage().toString().endsWith(String.format("tip%03d.html", iNext));
    }}, 20000);
    // Unticking "Show tips on start-up" says how to get the tips back and turns them off
    final JCheckBox showOnStartUp = ProgramUnderTest.field(dlg, "jCheckBoxShowTipOnStartup");
    ProgramUnderTest.clickLater(showOnStartUp);
    assertEquals("'Tip of the Day' can be reinstated via the Information menu.", ProgramUnderTest.answerMessage());
    ProgramUnderTest.waitForIdle();
    assertFalse(AnalyticMath.bShowTipOfTheDayDlg);
    ProgramUnderTest.clickMenu("Show 'Tip of the Day' on Start-up");
    assertTrue(AnalyticMath.bShowTipOfTheDayDlg);
  }

  @Test
  public void theDonationButtonOpensTheDonationPageInTheBrowser() throws Exception {
    File log = new File("browser.log");
    log.delete();
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Make a Donation..."));
    final JDialog dlg = ProgramUnderTest.waitForDialog(HowToMakeADonation_Dlg.class);
    ProgramUnderTest.clickLater(ProgramUnderTest.findButton(dlg, "Make a Donation..."));
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return new File("browser.log").length() > 0; } }, 20000);
    assertEquals(AnalyticMath.sDonateURL, new String(Files.readAllBytes(log.toPath())).trim());
    ProgramUnderTest.onEdt(new Runnable() { public void run() { if (dlg.isShowing()) ProgramUnderTest.findButton(dlg, "Cancel").doClick(); } });
  }
}
