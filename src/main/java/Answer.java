/**
 * Bundles a boolean outcome, the CalculationInfo behind it and an error message. toString joins
 * all three into one line.
 */
class Answer {
    
    public boolean bBoolean;
    public CalculationInfo calculationInfo;
    public String sErrorMessage;
    
    public Answer(boolean bBoolean, CalculationInfo calculationInfo, String sErrorMessage) {
	this.bBoolean = bBoolean;
	this.calculationInfo = calculationInfo;
	this.sErrorMessage = sErrorMessage;
    }
    
    //  -- METHOD: toString --
    public String toString() {
	return("Answer:  bBoolean ==" + " " + bBoolean + ", " + "calculationInfo ==" + " " + calculationInfo + ", " + "sErrorMessage ==" + " " + sErrorMessage);
    }
    
}
