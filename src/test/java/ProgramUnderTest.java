/*
 * Starts the program once per JVM and gives the tests ways to drive it: finding dialogs, buttons
 * and menu items in the live component tree, sending synthetic key and mouse events, answering
 * option panes and waiting for conditions. Work that touches Swing runs through onEdt, which
 * blocks until it ends. clickLater instead posts a click that may open a modal dialog, and the
 * caller then waits with waitFor or waitForDialog and answers that dialog from the test thread.
 * Most actions end with waitForIdle, so their events are handled before the next check.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Starts the program once per test JVM, as main does, and drives it through its own handlers. */
public class ProgramUnderTest {
  /**
   * Each exception that reaches the default handler, in arrival order; reads and writes
   * synchronize on the list itself, because the handler runs on other threads.
   */
  public static final List<Throwable> exceptionsOnEventThread = new ArrayList<Throwable>();
  public static JDialog tipOfTheDayAtStartUp;
  /**
   * The list's size when start finished; entries past this index arrived later.
   */
  public static int iExceptionsOnEventThreadDuringStartUp;
  private static boolean bStarted;

  public interface Condition {
    boolean holds() throws Exception;
  }

  /**
   * synchronized together with bStarted, so the program is launched only on the first call,
   * whichever test class makes it.
   */
  public static synchronized void start() throws Exception {
    if (bStarted) return;
    bStarted = true;
    // Removes the appfiles directory under the working directory, so the program starts with no
    // files left there by an earlier run.
    deleteRecursively(new File("appfiles"));
    // Installed before main, so exceptions thrown during start-up are caught as well.
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      public void uncaughtException(Thread t, Throwable e) {
        synchronized (exceptionsOnEventThread) { exceptionsOnEventThread.add(e); }
        e.printStackTrace();
      }
    });
    AnalyticMath.main(new String[0]);
    // main returns before the window is ready; the tip dialog shown at start-up is waited for for
    // up to 30 seconds.
    waitFor(new Condition() { public boolean holds() { return findDialog(TipOfTheDay_Dlg.class) != null; } }, 30000);
    tipOfTheDayAtStartUp = findDialog(TipOfTheDay_Dlg.class);
    final AbstractButton close = findButton(tipOfTheDayAtStartUp, "Close");
    onEdt(new Runnable() { public void run() { close.doClick(); } });
    waitForIdle();
    // The size is read under the list's lock, like every other access.
    synchronized (exceptionsOnEventThread) { iExceptionsOnEventThreadDuringStartUp = exceptionsOnEventThread.size(); }
  }

  /**
   * listFiles returns null for a plain file or a missing path, which ends the recursion; children
   * are deleted before their directory.
   */
  static void deleteRecursively(File f) {
    File[] children = f.listFiles();
    if (children != null) for (File c : children) deleteRecursively(c);
    f.delete();
  }

  /**
   * Returns the first showing window of the given class, in getWindows order, or null; the class
   * must be a JDialog subclass for the cast.
   */
  public static JDialog findDialog(Class<?> type) {
    for (Window w : Window.getWindows()) {
      if (type.isInstance(w) && w.isShowing()) return (JDialog) w;
    }
    return null;
  }

  /**
   * Depth-first search for the first button, in component order, whose text equals the given text
   * exactly; null if none.
   */
  public static AbstractButton findButton(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
      if (child instanceof Container) {
        AbstractButton b = findButton((Container) child, text);
        if (b != null) return b;
      }
    }
    return null;
  }

  /** Clicks the button later on the event thread, for buttons that open a modal dialog. */
  public static void clickLater(final AbstractButton button) {
    // invokeLater returns at once, so the test thread stays free to find and answer the modal
    // dialog while doClick is blocked inside it.
    SwingUtilities.invokeLater(new Runnable() { public void run() { button.doClick(); } });
  }

  public static JDialog waitForDialog(final Class<?> type) throws Exception {
    // Fails with an AssertionError if no such dialog shows within 20 seconds.
    waitFor(new Condition() { public boolean holds() { return findDialog(type) != null; } }, 20000);
    return findDialog(type);
  }

  /** The showing dialog of a JOptionPane, if any. */
  public static JDialog findOptionPaneDialog() {
    for (Window w : Window.getWindows()) {
      // An option pane's dialog is recognised by the JOptionPane that is the first component of
      // its content pane.
      if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
          && ((JDialog) w).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane) return (JDialog) w;
    }
    return null;
  }

  /** The menu item of the main window's menu bar with this text (trimmed). */
  public static javax.swing.JMenuItem findMenuItem(String text) {
    // "Submenu/Item" names an item of that submenu.
    String[] path = text.split("/");
    // path[0] is searched through each menu and its submenus; path[1], when given, only inside the
    // item found, which must then be a JMenu for the cast.
    javax.swing.JMenuBar bar = AnalyticMath.analyticMath.getJMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++) {
      javax.swing.JMenuItem item = findMenuItem(bar.getMenu(i), path[0]);
      if (item != null && path.length > 1) item = findMenuItem((javax.swing.JMenu) item, path[1]);
      if (item != null) return item;
    }
    return null;
  }

  /** Opens the menu that holds the item, as a user does (menus set their items' states then), and clicks the item. */
  public static void clickMenu(final String text) throws Exception {
    onEdt(new Runnable() { public void run() {
      javax.swing.JMenuItem item = findMenuItem(text);
      javax.swing.JMenuBar bar = AnalyticMath.analyticMath.getJMenuBar();
      javax.swing.JMenu top = null;
      for (int i = 0; i < bar.getMenuCount(); i++) {
        // The loop does not stop at the first match, so the last menu in the bar that holds the
        // first path part is the one selected.
        if (findMenuItem(bar.getMenu(i), text.split("/")[0]) != null) top = bar.getMenu(i);
      }
      top.setSelected(true);
      item.doClick();
      // The menu is deselected again after the click, leaving the menu bar as it was.
      top.setSelected(false);
    }});
    waitForIdle();
  }

  private static javax.swing.JMenuItem findMenuItem(javax.swing.JMenu menu, String text) {
    for (Component c : menu.getMenuComponents()) {
      // Item texts are trimmed before the exact comparison; submenus are searched depth-first.
      if (c instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) c).getText().trim())) return (javax.swing.JMenuItem) c;
      if (c instanceof javax.swing.JMenu) {
        javax.swing.JMenuItem item = findMenuItem((javax.swing.JMenu) c, text);
        if (item != null) return item;
      }
    }
    return null;
  }

  /** File > Print Preview of the "Equation?" or the "Plot?", waiting until its page is shown. */
  public static void openPrintPreview(String sWhich) throws Exception {
    clickLater(findMenuItem("Print Preview"));
    // Both clicks are posted because each opens a modal dialog; the second waits for the dialog
    // that asks which document to preview.
    clickLater(findButton(waitForDialog(AskWhetherToPrintEditorOrPlot_Dlg.class), sWhich));
    waitFor(new Condition() { public boolean holds() {
      return findButton(AnalyticMath.analyticMath.getContentPane(), "Next") != null;
    }}, 20000);
    // After the Next button appears, a fixed half-second pause and an idle wait let the page
    // finish drawing.
    Thread.sleep(500);
    waitForIdle();
  }

  /** Waits for the file chooser of a modal dialog, chooses the file and approves it. */
  public static void chooseFile(final java.io.File file) throws Exception {
    // A one-element array lets the anonymous Condition hand back the chooser it finds; if several
    // dialogs hold one, the last found is used.
    final javax.swing.JFileChooser[] chooser = new javax.swing.JFileChooser[1];
    waitFor(new Condition() { public boolean holds() {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          for (Component c : ((JDialog) w).getContentPane().getComponents()) {
            if (c instanceof javax.swing.JFileChooser) chooser[0] = (javax.swing.JFileChooser) c;
          }
        }
      }
      return chooser[0] != null;
    }}, 20000);
    onEdt(new Runnable() { public void run() {
      chooser[0].setSelectedFile(file);
      // approveSelection ends the chooser as if its approve button were pressed, so the blocked
      // call that opened it returns.
      chooser[0].approveSelection();
    }});
  }

  /** Waits for a question box, returns its message and answers it with this option, e.g. JOptionPane.NO_OPTION. */
  public static String answerQuestion(final int iOption) throws Exception {
    waitFor(new Condition() { public boolean holds() { return findOptionPaneDialog() != null; } }, 20000);
    final JDialog dialog = findOptionPaneDialog();
    // The first component of the content pane is the JOptionPane, as findOptionPaneDialog checked.
    final javax.swing.JOptionPane pane = (javax.swing.JOptionPane) dialog.getContentPane().getComponent(0);
    String sMessage = String.valueOf(pane.getMessage());
    onEdt(new Runnable() { public void run() {
      // setValue stores the answer that the blocked show call returns once the dialog is disposed;
      // an Integer such as OK_OPTION comes back as that option.
      pane.setValue(Integer.valueOf(iOption));
      dialog.dispose();
    }});
    return sMessage;
  }

  /** Waits for a message box, returns its message and closes it with its first button. */
  public static String answerMessage() throws Exception {
    waitFor(new Condition() { public boolean holds() { return findOptionPaneDialog() != null; } }, 20000);
    final JDialog dialog = findOptionPaneDialog();
    final javax.swing.JOptionPane pane = (javax.swing.JOptionPane) dialog.getContentPane().getComponent(0);
    String sMessage = String.valueOf(pane.getMessage());
    onEdt(new Runnable() { public void run() {
      Object[] options = pane.getOptions();
      // Panes built without custom options have null options, and OK_OPTION is used as the answer
      // then.
      pane.setValue(options != null && options.length > 0 ? options[0] : Integer.valueOf(javax.swing.JOptionPane.OK_OPTION));
      dialog.dispose();
    }});
    return sMessage;
  }

  /** Reads a field of the program's object, private or not. */
  @SuppressWarnings("unchecked")
  public static <T> T field(Object o, String sName) throws Exception {
    // getDeclaredField finds only fields declared by o's own class, not fields it inherits.
    java.lang.reflect.Field f = o.getClass().getDeclaredField(sName);
    f.setAccessible(true);
    return (T) f.get(o);
  }

  public static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  public static <T> T onEdt(Callable<T> c) throws Exception {
    // The FutureTask keeps the result or the exception; get returns the result or rethrows the
    // exception inside an ExecutionException.
    FutureTask<T> task = new FutureTask<T>(c);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  public static void waitForIdle() throws Exception {
    // An empty task returns only after every event posted before it has run.
    onEdt(new Runnable() { public void run() { } });
  }

  /**
   * The condition is checked on the calling thread every 50 ms until it holds or the deadline
   * passes.
   */
  public static void waitFor(Condition condition, long ms) throws Exception {
    long end = System.currentTimeMillis() + ms;
    while (!condition.holds()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within " + ms + " ms");
      Thread.sleep(50);
    }
  }

  /** Types the characters into the editor as key-typed events; '\u2191' stands for F2 (exponent), '\u2192' for Esc. */
  public static void type(final String s) throws Exception {
    final AlgebraEditorJPanel editor = AnalyticMath.algebraEditorJPanel;
    for (final char ch : s.toCharArray()) {
      if (ch == '\u2191') key(KeyEvent.VK_F2, 0);
      else if (ch == '\u2192') key(KeyEvent.VK_ESCAPE, 0);
      else onEdt(new Runnable() { public void run() {
        // Each character is sent in its own onEdt call, so its handling ends before the next one
        // is sent.
        editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
      }});
    }
    waitForIdle();
  }

  /** Clicks into a math field of a dialog, empties it with End and Backspace, then types the characters into it. */
  public static void typeInto(final MTextField field, final String s) throws Exception {
    // The press and release 4 pixels in from the right edge, at mid-height, give the field the
    // focus and the caret.
    mouse(field, java.awt.event.MouseEvent.MOUSE_PRESSED, field.getWidth() - 4, field.getHeight() / 2, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 1);
    mouse(field, java.awt.event.MouseEvent.MOUSE_RELEASED, field.getWidth() - 4, field.getHeight() / 2, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 1);
    onEdt(new Runnable() { public void run() {
      field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
      // iCh is read once when the loop starts, so one Backspace is sent for each character the
      // field held.
      for (int i = field.iCh; i > 0; i--) {
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED));
      }
    }});
    for (final char ch : s.toCharArray()) {
      onEdt(new Runnable() { public void run() {
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
      }});
    }
    waitForIdle();
  }

  public static void key(final int keyCode, final int modifiers) throws Exception {
    final AlgebraEditorJPanel editor = AnalyticMath.algebraEditorJPanel;
    onEdt(new Runnable() { public void run() {
      // A press and a release with no key-typed event, as needed for shortcuts and function keys.
      editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
      editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
    }});
    waitForIdle();
  }

  /** Holds one key (e.g. F5 or F8) while pressing another, as a chord. */
  public static void chord(final int holdKeyCode, final int keyCode, final char keyChar) throws Exception {
    final AlgebraEditorJPanel editor = AnalyticMath.algebraEditorJPanel;
    onEdt(new Runnable() { public void run() {
      // All five events share one timestamp; the held key stays down while the other key is
      // pressed, typed and released.
      long t = System.currentTimeMillis();
      editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, t, 0, holdKeyCode, KeyEvent.CHAR_UNDEFINED));
      editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, t, 0, keyCode, keyChar));
      editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, keyChar));
      editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED, t, 0, keyCode, keyChar));
      editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED, t, 0, holdKeyCode, KeyEvent.CHAR_UNDEFINED));
    }});
    waitForIdle();
  }

  /** Sends a mouse event of this kind at (x, y) to the component. */
  public static void mouse(final Component c, final int id, final int x, final int y, final int modifiers, final int clickCount) throws Exception {
    onEdt(new Runnable() { public void run() {
      // popupTrigger is set only on a right-button release, so a component that checks
      // isPopupTrigger on release opens its menu then.
      boolean bRight = (modifiers & java.awt.event.InputEvent.BUTTON3_DOWN_MASK) != 0;
      c.dispatchEvent(new java.awt.event.MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, clickCount,
        id == java.awt.event.MouseEvent.MOUSE_RELEASED && bRight,
        bRight ? java.awt.event.MouseEvent.BUTTON3 : java.awt.event.MouseEvent.BUTTON1));
    }});
    waitForIdle();
  }

  /** Clears the editor (select all, then delete) and types the text. */
  public static void newText(String s) throws Exception {
    // Ctrl+A selects everything and Delete removes it before the new text is typed.
    key(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK);
    key(KeyEvent.VK_DELETE, 0);
    type(s);
  }

  public static String editorText() throws Exception {
    return onEdt(new Callable<String>() { public String call() {
      AlgebraEditorJPanel e = AnalyticMath.algebraEditorJPanel;
      // Only the first iCh characters of the editor's array are the current text.
      return new String(e.get_chArray(), 0, e.iCh);
    }});
  }
}
