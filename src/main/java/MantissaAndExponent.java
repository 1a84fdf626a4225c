import java.io.Serializable;

//Holds the mantissa and the exponent of a number as strings.
public class MantissaAndExponent implements Serializable{
    /**
     * Kept fixed so serialized instances stay readable after recompiling, as long as the fields
     * are unchanged.
     */
    static final long serialVersionUID = 8180349117765810478L;
    
    public String sMantissa;
    public String sExponent;

    public MantissaAndExponent(String sMantissa_, String sExponent_){
        sMantissa = sMantissa_;
        sExponent = sExponent_;
    }

    @Override
    public String toString(){
        return "sMantissa: " + sMantissa + "; " + "sExponent: " + sExponent;
    }
}
