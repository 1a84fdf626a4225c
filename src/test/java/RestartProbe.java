/**
 * Started by FileJobsTest in a second JVM, in the same working directory: starts the program as
 * main does and prints the preferences it restored, then ends.
 */
public class RestartProbe {
  public static void main(String[] args) throws Exception {
    AnalyticMath.main(args);
    while (AnalyticMath.analyticMath == null || !AnalyticMath.analyticMath.isShowing()) Thread.sleep(50);
    System.out.println("Deg=" + AnalyticMath.radioMenuItemDeg.isSelected());
    System.exit(0);
  }
}
