/* ksoap2 stand-in (no registry here serves ksoap2): only the members that the app calls. */
package org.ksoap2;

import java.io.IOException;

/** A SOAP fault answered by the server, carrying its faultstring. */
public class SoapFault extends IOException {
    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
