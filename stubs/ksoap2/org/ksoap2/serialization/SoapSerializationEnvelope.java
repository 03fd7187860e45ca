// Stand-in for the ksoap2 library (not served by any registry here): writes the SOAP 1.2 request
// envelope and reads the answer.
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class SoapSerializationEnvelope {

	public static final String ENV = "http://www.w3.org/2003/05/soap-envelope";

	/**
	 * In this stub the version is stored but never read: requests are always written as SOAP 1.2,
	 * and answers must use the SOAP 1.2 namespace. ksoap2 picks the envelope namespace from the
	 * version.
	 */
	public final int version;
	public Object bodyOut;
	/** Parameters take the method's namespace (the form ASP.NET reads); otherwise they are unqualified. */
	public boolean dotNet;
	/** Kept for callers; SOAP 1.2 allows no encodingStyle on the envelope, so it is not written. */
	public String encodingStyle;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public Object getResponse() {
		return response;
	}

	public String toXml() {
		SoapObject call = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"").append(ENV).append("\">")
				.append("<soap12:Body><").append(call.name).append(" xmlns=\"").append(escape(call.namespace)).append("\">");
		for (int i = 0; i < call.names.size(); i++) {
			String name = call.names.get(i);
			Object value = call.values.get(i);
			sb.append('<').append(name);
			if (!dotNet) {
				sb.append(" xmlns=\"\"");
			}
			if (value == null) {
				sb.append(" xsi:nil=\"true\"/>");
			} else {
				sb.append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
			}
		}
		sb.append("</").append(call.name).append("></soap12:Body></soap12:Envelope>");
		return sb.toString();
	}

	/** Reads an answer: the first child of the method's response element becomes the response. */
	public void parse(byte[] xml) throws IOException {
		response = null;
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder builder = f.newDocumentBuilder();
			// DefaultHandler throws on fatal errors without printing them
			builder.setErrorHandler(new DefaultHandler());
			doc = builder.parse(new ByteArrayInputStream(xml));
		} catch (Exception e) {
			throw new IOException("bad SOAP answer: " + e.getMessage(), e);
		}
		Element body = firstChild(doc.getDocumentElement());
		while (body != null && !("Body".equals(body.getLocalName()) && ENV.equals(body.getNamespaceURI()))) {
			body = next(body);
		}
		if (body == null) {
			throw new IOException("no SOAP Body in the answer");
		}
		Element answer = firstChild(body);
		if (answer == null) {
			return;
		}
		if ("Fault".equals(answer.getLocalName()) && ENV.equals(answer.getNamespaceURI())) {
			Node reason = answer.getElementsByTagNameNS(ENV, "Text").item(0);
			throw new SoapFault((reason != null ? reason : answer).getTextContent().trim());
		}
		Element result = firstChild(answer);
		if (result != null) {
			// This stub always gives a SoapPrimitive of the element's whole text, even for a
			// nested result. ksoap2 builds a SoapObject for nested elements.
			response = new SoapPrimitive(result.getTextContent());
		}
	}

	private static Element firstChild(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static Element next(Node node) {
		Node n = node.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
