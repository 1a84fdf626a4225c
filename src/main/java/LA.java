/**
 * Stores licence text chosen by a mode string: "View" gives a short HTML-formatted licence notice,
 * "AcceptDecline" gives an empty string, and any other mode leaves sLicenceAgreement null. A null
 * mode throws NullPointerException.
 */
public class LA
{
    public LA( String sViewOrAcceptDecline_ )
    {
        sViewOrAcceptDecline = sViewOrAcceptDecline_;

        if ( sViewOrAcceptDecline.equals( "View" ) == true )
        {
            sLicenceAgreement =

                  "<b>Licence agreement:  Open Source - Public Domain</b><br/><br/>"
                + "    See the Web site if you're interested in the source code.<br/>"
                + "    Feel free to use it in your own projects - it's open licence.<br/>"
            ;
       }
       else
       if ( sViewOrAcceptDecline.equals( "AcceptDecline" ) == true )
       {
           sLicenceAgreement = "";
       }
    }

    public String sLicenceAgreement;

    private String sViewOrAcceptDecline;
}
