/*
 * Sets up a read-only, unfocusable MTextField with a "Variable Name" tooltip, preferred size 36 by
 * 46 and at most 100 wide.
 */
import java.awt.Dimension;

class MTextField_ParameterName extends MTextField{
    public MTextField_ParameterName(AChar[] aChar, int nLength){
        super(aChar, nLength);
        setPreferredSize(new Dimension(36, 46));
        setMaximumSize(new Dimension(100,46));
        setEditable(false);
        setFocusable(false);
        setToolTipText("Variable Name");
    }
}
