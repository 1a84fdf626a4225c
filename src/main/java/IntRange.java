/*
 * Holds an integer interval whose two end flags say whether iMin and iMax belong to it. The copy
 * constructor and clone both copy all four fields one by one, and toString lists all four.
 */
import java.io.Serializable;

public class IntRange implements Serializable, Cloneable
{
    public IntRange(int iMinArg, int iMaxArg, boolean bInclude_iMin_Arg, boolean bInclude_iMax_Arg)
    {
        // The arguments are stored as given, with no check that iMinArg is at most iMaxArg.
        iMin = iMinArg;
        iMax = iMaxArg;
        bInclude_iMin = bInclude_iMin_Arg;
        bInclude_iMax = bInclude_iMax_Arg;
    }
    
    public IntRange(IntRange rangeSource)
    {
        iMin = rangeSource.iMin;
        iMax = rangeSource.iMax;
        bInclude_iMin = rangeSource.bInclude_iMin;
        bInclude_iMax = rangeSource.bInclude_iMax;
    }
    
    public Object clone()
    {
        try
        {
            // Because the class implements Cloneable, Object.clone copies the four primitive
            // fields directly into the new object.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // The null result only satisfies the checked CloneNotSupportedException, which
            // Object.clone does not throw for a class that implements Cloneable.
            return null;
        }   
    }

    public String toString()
    {
        return "iMin: " + iMin + "; iMax: " + iMax + "; bInclude_iMin: " + bInclude_iMin +
               "; bInclude_iMax: " + bInclude_iMax;
    }

    public int iMin;
    public int iMax;
    boolean bInclude_iMin;
    boolean bInclude_iMax;
}
