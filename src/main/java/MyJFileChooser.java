/*
 * A file chooser that adds the configured extension to the chosen name when it is missing. It then
 * asks before overwriting an existing file. Approval passes to JFileChooser only for a new file or
 * after a Yes answer.
 */
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class MyJFileChooser extends JFileChooser
{
     public MyJFileChooser(String sFileExtension)
          {
          super();
          this.sFileExtension = sFileExtension;    
          } //end of constructor MyJFileChooser()

     public void approveSelection()
          {
          File file = null;
          File f = getSelectedFile();
          try
               {
               // The raw suffix is compared with no dot added; with extension "math", a name "a"
               // becomes the canonical path followed by "math".
               if (!f.getName().endsWith(sFileExtension))
                    {
                    f = new File(f.getCanonicalPath() + sFileExtension);
                    }
               }
          catch (IOException e)
               {
               // On failure f keeps the unsuffixed selection, and the existence check still runs
               // on it.
               AnalyticMath.showCorruptFileDialog();
               }
          String s1 = f.getAbsolutePath();
          if (f.exists())
               {
               int i;
               String s = 	s1 + " already exist.\n" +
                            "Would you like to overwrite it?";
               i = JOptionPane.showConfirmDialog(AnalyticMath.jFrameParent,
                                                           s,
                                                           "Confirm Overwrite",
                                                           JOptionPane.YES_NO_OPTION,
                                                           JOptionPane.QUESTION_MESSAGE);
               // A No answer or a closed prompt skips approval, so the chooser stays open.
               if (i == JOptionPane.YES_OPTION)
                    {
                    super.approveSelection();
                    }        
               }
          else
               {
               super.approveSelection();
               }
          file = null;
          f = null;
          } //end of method approveSelection()
          
     /**
      * The field initializer runs before the constructor body, so the constructor argument always
      * replaces this default.
      */
     private String sFileExtension = "math";
     
} //end of class MyJFileChooser()
