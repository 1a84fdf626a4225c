/**
 * Auto-scrolls the caret while the user drags across a border of the shared editor panel. While
 * the panel's drag flag stays set, each pass sleeps 20 ms and then moves the caret one step right
 * or left, matching the border string. "Top", "Bottom" or null borders do nothing. Both loop
 * counters on the panel are reset to zero when the drag ends or the sleep is interrupted.
 */
public class MouseDragPastBorderAutoScrollThread extends Thread
{
     public void run()
          {
          try
               {
               // Thread.interrupted clears the interrupt status, and an interrupt before the loop
               // returns without resetting the counters.
               if (Thread.interrupted() )
                    {
                    return;
                    }
               while (AnalyticMath.algebraEditorJPanel.bUserIsStillDraggingAcrossABorder)
                    {
                    AnalyticMath.algebraEditorJPanel.iScrollBarLoopCounter++;
                    Thread.sleep(20);
                    // The counter was just incremented from the value stored below, so this holds
                    // on each pass unless another thread changed either counter; for example, old
                    // 4 and counter 5 gives one caret step.
                    if (AnalyticMath.algebraEditorJPanel.iScrollBarLoopCounter > AnalyticMath.algebraEditorJPanel.iOldScrollBarLoopCounter)
                         {
                         if ((AnalyticMath.algebraEditorJPanel.sBorderDraggedAcross != null) && ((AnalyticMath.algebraEditorJPanel.sBorderDraggedAcross.equals("Right"))))
                              {
                              AnalyticMath.algebraEditorJPanel.rollCaretRightOneIndexOrUntilCaretLocationIsPermitted_DragRightAcrossRightBorder();
                              }
                         else if ((AnalyticMath.algebraEditorJPanel.sBorderDraggedAcross != null) && ((AnalyticMath.algebraEditorJPanel.sBorderDraggedAcross.equals("Left"))))
                              {
                              AnalyticMath.algebraEditorJPanel.rollCaretLeftOneIndexOrUntilCaretLocationIsPermitted_DragLeftAcrossLeftBorder();
                              }
                         else if (((AnalyticMath.algebraEditorJPanel.sBorderDraggedAcross != null) && ((AnalyticMath.algebraEditorJPanel.sBorderDraggedAcross.equals("Top")))) ||
                                  (AnalyticMath.algebraEditorJPanel.sBorderDraggedAcross == null) || ((AnalyticMath.algebraEditorJPanel.sBorderDraggedAcross.equals("Bottom"))))
                              {
                              }
                         else
                              {
                              }
                         // Storing the current count means only the next increment can satisfy the
                         // check above.
                         AnalyticMath.algebraEditorJPanel.iOldScrollBarLoopCounter = AnalyticMath.algebraEditorJPanel.iScrollBarLoopCounter;
                         }
                    } //end of while
               // Both counters go back to zero so the next drag starts from the same state.
               AnalyticMath.algebraEditorJPanel.iScrollBarLoopCounter = 0;
               AnalyticMath.algebraEditorJPanel.iOldScrollBarLoopCounter = 0;
               }
          catch (InterruptedException e)
               {
               // Interrupting the thread during its sleep gives the same reset, so a cancelled
               // drag leaves no stale counts.
               AnalyticMath.algebraEditorJPanel.iScrollBarLoopCounter = 0;
               AnalyticMath.algebraEditorJPanel.iOldScrollBarLoopCounter = 0;
               return;
               } //end of catch
          } //end of method run()
          
     int iCount = 0;

} //end of class MouseDragPastBorderAutoScrollThread
