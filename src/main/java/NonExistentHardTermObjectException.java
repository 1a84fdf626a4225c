/**
 * Checked exception, so callers must catch or declare it. The message is optional.
 */
public class NonExistentHardTermObjectException extends Exception
{
     public NonExistentHardTermObjectException()
          {
          super();
          } //end of no-arg constructor NonExistentHardTermObjectException()
          
     public NonExistentHardTermObjectException(String s)
          {
          super(s);
          } //end of constructor NonExistentHardTermObjectException(String s)

} //end of class NonExistentHardTermObjectException
