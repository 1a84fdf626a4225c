import java.io.File;

import javax.swing.filechooser.FileFilter;

// FILE FILTER THAT ACCEPTS DIRECTORIES AND ONLY FILENAMES
// ENDING IN ".math" (CASE-INSENSITIVE).
public class Filter_math extends FileFilter {

  //--------
  // METHOD REQUIRED BY THE 'FileFilter' SUPERCLASS
  //--------
  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".math");
  }  // end of 'accept(File)'

  //--------
  // METHOD REQUIRED BY THE 'FileFilter' SUPERCLASS
  //--------
  public String getDescription() {
    return "AnalyticMath Files (*.math)";
  }  // end of 'getDescription()'

}  // end of 'class Filter_math'
