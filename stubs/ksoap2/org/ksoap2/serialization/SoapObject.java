// Stand-in for the ksoap2 library (not served by any registry here): the method call and its parameters.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub can only be written to, unlike ksoap2's SoapObject, which also reads properties back.
 */
public class SoapObject {

	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}
}
