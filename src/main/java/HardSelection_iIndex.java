/**
 * Pairs a HardSelection with an index so insertThisHardSelectionOverwritingThisIntervalInclusive
 * can return both.
 */
public class HardSelection_iIndex {
	public HardSelection hsel;
	/**
	 * From that insert: the closing parenthesis position, or the last inserted character's
	 * position.
	 */
	public int iIndex;
	public HardSelection_iIndex(HardSelection selInput, int iIndexInput) {
		hsel = selInput;
		iIndex = iIndexInput;
	}
}
