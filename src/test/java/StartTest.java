/*
 * Starts the program once for the whole class and checks what the first start leaves behind: the
 * main window and editor showing, Help and Plot tabs in that order, eight plot tabs, a
 * LastFilesSaved.dat under appfiles, a tip dialog at start-up and no exceptions on the event
 * thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

  @BeforeClass
  public static void start() throws Exception {
    ProgramUnderTest.start();
  }

  @Test
  public void firstStartOpensTheMainWindowWithEditorHelpPlotTabsAndTipOfTheDay() throws Exception {
    assertNotNull(ProgramUnderTest.tipOfTheDayAtStartUp);
    assertTrue(AnalyticMath.analyticMath.isShowing());
    assertTrue(AnalyticMath.algebraEditorJPanel.isShowing());
    assertEquals("Help", AnalyticMath.tabbedPaneHelpPlot.getTitleAt(0).trim());
    assertEquals("Plot", AnalyticMath.tabbedPaneHelpPlot.getTitleAt(1).trim());
    assertEquals(8, AnalyticMath.plotJPanel.tabbedPanePlots.getTabCount());
    assertTrue(new File("appfiles", "LastFilesSaved.dat").exists());
    assertEquals(0, ProgramUnderTest.iExceptionsOnEventThreadDuringStartUp);
  }
}
