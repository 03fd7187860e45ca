// Stand-in for the ksoap2 library (not served by any registry here): a simple value from the answer.
package org.ksoap2.serialization;

/**
 * Holds only the value, unlike ksoap2, whose SoapPrimitive also keeps a name and namespace.
 */
public class SoapPrimitive {

	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
