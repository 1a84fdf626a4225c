import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * The front end to the platform-specific web browser commands.
 */
public class BrowserControl {
    
  /** The command identifier for Windows */
  private static final String WIN_ID = "Windows";

  /** The first part of the command that will launch the system's default web browser on Windows */
  private static final String WIN_PATH = "rundll32";

  /** The flags to pass to the system call */
  private static final String WIN_FLAG = "url.dll,FileProtocolHandler";

  /** The part of the command that will launch one particular browser */
  private static final String UNIX_PATH = "netscape";

  /** The flag for remote execution */
  private static final String UNIX_FLAG = "-remote openURL";


  /**
   * Display a file in the system browser.  If you want to display a
   * file, you must include the absolute path name.
   *
   * @param sUrl the file's url
   */
  public static void displayURL(String sUrl) {
      boolean bWindowsPlatform = isWindowsPlatform();
      Process p = null;

      try {
          if (bWindowsPlatform) {
              // This hands the URL to the Windows default handler. exec(String) splits on
              // whitespace, so a URL containing spaces arrives as several arguments.
              String sCmd = WIN_PATH + " " + WIN_FLAG + " " + sUrl;
              p = Runtime.getRuntime().exec(sCmd);
          } else {
              try {
                  String sOpen = "open" + " " + sUrl;
                  String sNetscape = "netscape" + " " + sUrl;
                  String sMozilla = "mozilla" + " " + sUrl;
                  String sKonqueror = "konqueror" + " " + sUrl;
                  String sOpera = "opera" + " " + sUrl;
                  
                  p = null; // garbage collection aide
                  
                  String osName = System.getProperty("os.name");
                  
                  // Any os.name containing "mac" in any case uses the open command.
                  if ((osName.toLowerCase().indexOf("mac")) > -1) {
                      p = Runtime.getRuntime().exec(sOpen);
                  } else {
                      try {   // attempt to use Netscape
                          // The -remote form asks a running Netscape to load the page. waitFor
                          // blocks until that command exits.
                          String sNetscapeRemote = "netscape" + " " + "-remote openURL(" + sUrl + ")";
                          p = Runtime.getRuntime().exec(sNetscapeRemote);
                          // A nonzero exit code means no running instance answered, so a new
                          // Netscape is started instead.
                          if (p.waitFor() != 0) {
                              p = Runtime.getRuntime().exec(sNetscape);
                          }
                      } catch (IOException e) {   // couldn't find netscape, trying mozilla
                        try {
                            p = Runtime.getRuntime().exec(sMozilla);
                        } catch (IOException e1) {   // couldn't find mozilla, trying konqueror
                          try {
                            p = Runtime.getRuntime().exec(sKonqueror);
                          } catch (IOException e2) {   // couldn't find konqueror, trying opera
                            try {
                              p = Runtime.getRuntime().exec(sOpera);
                            } catch (IOException e3) {   // can't find Opera either
                              // Rethrown so the outer handler shows the "Could not invoke browser"
                              // message.
                              throw(new IOException());   // can't find any reasonable browser, error will be shown below...
                            }
                          }
                        }
                      }
                  }
              } catch (InterruptedException ie) {
                  JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "Error invoking browser.\n" +
                                                "Please use the 'Purchase' button at www.mathapp.example", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
              }

          }
      } catch (IOException x) {
          JOptionPane.showMessageDialog(AnalyticMath.jFrameParent, "Could not invoke browser.\n" +
                                        "Please use the 'Purchase' button at www.mathapp.example", "AnalyticMath", JOptionPane.INFORMATION_MESSAGE);
      }

  }

  /**
   * This is a case-sensitive prefix match on os.name. A missing property counts as not Windows.
   */
  public static boolean isWindowsPlatform() {
      String os = System.getProperty("os.name");
      if ( os != null && os.startsWith(WIN_ID)) {
          return true;
      } else {
          return false;
      }
  }

}
