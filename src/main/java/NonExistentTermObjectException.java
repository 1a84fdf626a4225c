/**
 * Checked exception, so callers must catch or declare it. The message is optional.
 */
public class NonExistentTermObjectException extends Exception
{
     public NonExistentTermObjectException()
          {
          super();
          } //end of no-arg constructor NonExistentTermObjectException()
          
     public NonExistentTermObjectException(String s)
          {
          super(s);
          } //end of constructor NonExistentTermObjectException(String s)

} //end of class NonExistentTermObjectException
