// Stand-in for the ksoap2 library (not served by any registry here): a SOAP Fault from the service.
package org.ksoap2;

import java.io.IOException;

/**
 * Only faultstring is filled in this stub, unlike ksoap2's SoapFault, which also carries
 * faultcode, faultactor and detail.
 */
public class SoapFault extends IOException {

	public final String faultstring;

	public SoapFault(String faultstring) {
		super(faultstring);
		this.faultstring = faultstring;
	}
}
