/*
 * Runs the program's file jobs from its menus (new, save, save as, open, recent files, exit, print
 * preview and equation export), then checks the title, messages and editor text that follow.
 * newDocument starts a test from an empty document, answering No if the program asks to save.
 * While changes are unsaved the title ends in *], and the tests use that mark to tell whether a
 * save took effect. One test starts a second Java process running RestartProbe to read back the
 * preferences.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class FileJobsTest {

  @BeforeClass
  public static void start() throws Exception {
    ProgramUnderTest.start();
  }

  /** File > New, answering No if it asks to save the present document. */
  static void newDocument() throws Exception {
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("New"));
    // The pause gives the save question time to appear; when none shows, there is nothing to
    // answer.
    Thread.sleep(300);
    if (ProgramUnderTest.findOptionPaneDialog() != null) ProgramUnderTest.answerQuestion(JOptionPane.NO_OPTION);
    ProgramUnderTest.waitForIdle();
    ProgramUnderTest.waitForIdle();
  }

  static void waitUntilOpened() throws Exception {
    // The pause lets the opening set the wait cursors before the wait below checks them.
    Thread.sleep(300);
    ProgramUnderTest.waitFor(new ProgramUnderTest.Condition() { public boolean holds() { return !AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors; } }, 30000);
    ProgramUnderTest.waitForIdle();
  }

  @Test
  public void aSavedDocumentReopensFromTheRecentFilesWithTheSameCharacters() throws Exception {
    newDocument();
    ProgramUnderTest.type("a+b=c");
    // Typing marks the document modified, shown by *] at the end of the title.
    assertTrue(AnalyticMath.analyticMath.getTitle().endsWith("*]"));
    File file = new File("saved").getAbsoluteFile();
    // Save As is given the name without an extension, but the .math file is the one that must
    // appear.
    File fileMath = new File("saved.math").getAbsoluteFile();
    fileMath.delete();
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Save As..."));
    ProgramUnderTest.chooseFile(file);
    ProgramUnderTest.waitForIdle();
    assertTrue(fileMath.exists());
    assertTrue(AnalyticMath.analyticMath.getTitle().contains(fileMath.getName()));
    ProgramUnderTest.type("d");
    ProgramUnderTest.clickMenu("Save");
    // Save writes to the same file without a dialog and clears the mark.
    assertFalse(AnalyticMath.analyticMath.getTitle().endsWith("*]"));
    newDocument();
    assertEquals("", ProgramUnderTest.editorText());
    // The first recent-files item is the file just saved; opening it must return the text,
    // including the d saved afterwards.
    ProgramUnderTest.clickLater(AnalyticMath.menuItem_LastFilesSaved00);
    waitUntilOpened();
    assertEquals("a+b=cd", ProgramUnderTest.editorText());
    // A recent file that has gone is reported
    newDocument();
    // The assertion confirms the file existed; once it is gone, the recent item reports it
    // missing.
    assertTrue(fileMath.delete());
    ProgramUnderTest.clickLater(AnalyticMath.menuItem_LastFilesSaved00);
    assertTrue(ProgramUnderTest.answerMessage().startsWith("The file does not exist in the directory"));
  }

  @Test
  public void newAsksToSaveAModifiedDocument() throws Exception {
    newDocument();
    ProgramUnderTest.type("x");
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("New"));
    // answerQuestion returns the question text; answering No discards the typed x.
    assertEquals("Save changes to current document?", ProgramUnderTest.answerQuestion(JOptionPane.NO_OPTION));
    ProgramUnderTest.waitForIdle();
    assertEquals("", ProgramUnderTest.editorText());
  }

  @Test
  public void openRefusesAFileWithTheWrongExtension() throws Exception {
    newDocument();
    File file = new File("notes.txt").getAbsoluteFile();
    // An empty .txt file is enough, because its extension is refused.
    file.createNewFile();
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Open..."));
    ProgramUnderTest.chooseFile(file);
    assertTrue(ProgramUnderTest.answerMessage().startsWith("Incorrect file type."));
  }

  @Test
  public void aDamagedDocumentIsReportedAndANewOneTakesItsPlace() throws Exception {
    newDocument();
    File file = new File("bad.math").getAbsoluteFile();
    // Bytes that are not a saved document must be reported. Afterwards the loading window must be
    // hidden, the wait cursors cleared and an untitled document in place.
    java.nio.file.Files.write(file.toPath(), "garbage".getBytes("US-ASCII"));
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Open..."));
    ProgramUnderTest.chooseFile(file);
    assertTrue(ProgramUnderTest.answerMessage().endsWith("could not be found or was an incorrect file type."));
    ProgramUnderTest.waitForIdle();
    assertTrue(AnalyticMath.analyticMath.jWinLoading == null || !AnalyticMath.analyticMath.jWinLoading.isVisible());
    assertFalse(AnalyticMath.algebraEditorJPanel.bAllCursorsAreWaitCursors);
    assertTrue(AnalyticMath.analyticMath.getTitle().contains("[Untitled]"));
    // A file that holds an object of another class is refused in the same way
    java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(new java.io.FileOutputStream(file));
    oos.writeObject(new java.util.Date());
    oos.close();
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Open..."));
    ProgramUnderTest.chooseFile(file);
    assertTrue(ProgramUnderTest.answerMessage().endsWith("could not be found or was an incorrect file type."));
  }

  @Test
  public void aSaveThatCannotBeWrittenLeavesTheDocumentModified() throws Exception {
    newDocument();
    ProgramUnderTest.type("a");
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Save As..."));
    // A path inside a folder that does not exist makes the write fail.
    ProgramUnderTest.chooseFile(new File("no such folder/doc.math").getAbsoluteFile());
    assertTrue(ProgramUnderTest.answerMessage().startsWith("File/Directory Stucture for this program has been corrupted."));
    ProgramUnderTest.waitForIdle();
    // The title keeps its unsaved mark, so New still asks to save.
    assertTrue(AnalyticMath.analyticMath.getTitle().endsWith("[Untitled*]"));
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("New"));
    assertEquals("Save changes to current document?", ProgramUnderTest.answerQuestion(JOptionPane.NO_OPTION));
  }

  @Test
  public void cancellingExitKeepsTheProgramAndItsPreferencesAreRestoredOnTheNextStart() throws Exception {
    newDocument();
    ProgramUnderTest.clickMenu("Deg");
    ProgramUnderTest.type("y");
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Exit"));
    assertEquals("Save document?", ProgramUnderTest.answerQuestion(JOptionPane.CANCEL_OPTION));
    ProgramUnderTest.waitForIdle();
    // Cancel on the save question keeps the window showing.
    assertTrue(AnalyticMath.analyticMath.isShowing());
    ProgramUnderTest.clickMenu("Rad");
    // A second start of the program, in this working directory, reads the preferences Exit wrote
    ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), "RestartProbe");
    pb.redirectErrorStream(true);
    Process process = pb.start();
    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
    String sLine, sDeg = null;
    while ((sLine = reader.readLine()) != null) {
      if (sLine.startsWith("Deg=")) sDeg = sLine;
    }
    process.waitFor();
    // Deg must be true even though Rad was chosen after the cancelled Exit.
    assertEquals("Deg=true", sDeg);
  }

  @Test
  public void printPreviewOfTheEquationShowsItsPageAndCloses() throws Exception {
    newDocument();
    ProgramUnderTest.type("a+b");
    ProgramUnderTest.openPrintPreview("Equation?");
    assertEquals("Page 1 of 1", StatusBarJPanel.tfInfo.getText().trim());
    final AbstractButton next = ProgramUnderTest.findButton(AnalyticMath.analyticMath.getContentPane(), "Next");
    // There is one page, so Next is disabled.
    assertFalse(next.isEnabled());
    ProgramUnderTest.onEdt(new Runnable() { public void run() {
      // Both clicks run together on the event thread; after Close, the menu bar and the editor
      // must show again.
      ProgramUnderTest.findButton(AnalyticMath.analyticMath.getContentPane(), "Zoom In").doClick();
      ProgramUnderTest.findButton(AnalyticMath.analyticMath.getContentPane(), "Close").doClick();
    }});
    assertTrue(AnalyticMath.analyticMath.getJMenuBar().isShowing());
    assertTrue(AnalyticMath.algebraEditorJPanel.isShowing());
  }

  @Test
  public void anExportedPngOfTheEquationReadsBackWithItsCharacters() throws Exception {
    newDocument();
    ProgramUnderTest.type("a+b");
    File file = new File("equation.png").getAbsoluteFile();
    file.delete();
    ProgramUnderTest.clickLater(ProgramUnderTest.findMenuItem("Export Copy of Equation As/.png"));
    ProgramUnderTest.chooseFile(file);
    assertTrue(ProgramUnderTest.answerMessage().contains("successfully"));
    BufferedImage image = ImageIO.read(file);
    int iDark = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        Color c = new Color(image.getRGB(x, y));
        // A pixel counts as dark when its red, green and blue add up to less than 200 of 765; more
        // than 50 dark pixels show the characters were drawn.
        if (c.getRed() + c.getGreen() + c.getBlue() < 200) iDark++;
      }
    }
    assertTrue(iDark > 50);
  }
}
