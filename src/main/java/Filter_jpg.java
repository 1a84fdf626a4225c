import java.io.File;

import javax.swing.filechooser.FileFilter;

// FILE FILTER THAT ACCEPTS DIRECTORIES AND FILENAMES
// ENDING IN ".jpg" (CASE-INSENSITIVE).
public class Filter_jpg extends FileFilter {

  //--------
  // METHOD REQUIRED BY THE 'FileFilter' SUPERCLASS
  //--------
  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".jpg");
  }  // end of 'accept(File)'

  //--------
  // METHOD REQUIRED BY THE 'FileFilter' SUPERCLASS
  //--------
  public String getDescription() {
    return "JPEG Images (*.jpg)";
  }  // end of 'getDescription()'

}  // end of 'class Filter_jpg'
