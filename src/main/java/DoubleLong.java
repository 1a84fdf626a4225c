/**	Class with a single Double and single Long in it in order to return two
values from a method.
*/
public class DoubleLong {
	/**
	 * Both fields are public and boxed, so either may be null.
	 */
	public Double dDouble;
	public Long lLong;
	
	public DoubleLong(Double dDoubleParam, Long lLongParam) {
		dDouble = dDoubleParam;
		lLong = lLongParam;
	}
	
	public String toString() {
		return "dDouble: " + dDouble + "; lLong: " + lLong;
	}
	
}
