import java.io.File;

import javax.swing.filechooser.FileFilter;

// FILE FILTER THAT ACCEPTS DIRECTORIES AND FILENAMES
// ENDING IN ".png" (CASE-INSENSITIVE).
public class Filter_png extends FileFilter {

  //--------
  // METHOD REQUIRED BY THE 'FileFilter' SUPERCLASS
  //--------
  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".png");
  }  // end of 'accept(File)'

  //--------
  // METHOD REQUIRED BY THE 'FileFilter' SUPERCLASS
  //--------
  public String getDescription() {
    return "PNG Images (*.png)";
  }  // end of 'getDescription()'

}  // end of 'class Filter_png'
