// Stand-in for kSOAP2 (org.ksoap2), not served by any registry: POSTs the envelope over HttpURLConnection to the URL
// the caller gives (SOAP 1.1: text/xml with a SOAPAction header; 1.2: application/soap+xml with action=...) and
// reads the reply's body element into envelope.bodyIn as a SoapObject whose properties are the child elements
// (text, or SoapObject when they have child elements). A SOAP Fault or a non-2xx reply without a body is an IOException.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Decodes the reply with the JDK's DOM parser instead of through the envelope, so leaf values come
 * back as plain Strings, where kSOAP2 gives SoapPrimitive objects.
 */
public class HttpTransportSE {
    private final Proxy proxy;
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) { this(null, url, timeout); }

    public HttpTransportSE(Proxy proxy, String url, int timeout) {
        this.proxy = proxy;
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        if (soapAction == null) soapAction = "\"\"";
        // Only a SoapSerializationEnvelope is accepted; any other SoapEnvelope fails this cast,
        // while kSOAP2 writes any envelope.
        byte[] body = ((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8");
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) (proxy == null ? u.openConnection() : u.openConnection(proxy));
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (envelope.version == SoapEnvelope.VER12) {
                conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + soapAction.replace("\"", "") + "\"");
            } else {
                conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                conn.setRequestProperty("SOAPAction", soapAction);
            }
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) throw new IOException("HTTP request failed, HTTP status: " + code);
            try {
                envelope.bodyIn = parse(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static SoapObject parse(InputStream in) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            root = f.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("bad SOAP reply: " + e);
        }
        Element body = firstChild(root, "Body");
        Element first = body == null ? null : firstChild(body, null);
        if (first == null) throw new IOException("SOAP reply has no body element");
        if ("Fault".equals(localName(first))) {
            Element s = firstChild(first, "faultstring");
            if (s == null) s = firstChild(first, "Reason");
            // A fault ends as a plain IOException with the fault text, not as kSOAP2's SoapFault,
            // and bodyIn keeps its old value.
            throw new IOException("SOAP fault: " + (s == null ? first.getTextContent() : s.getTextContent().trim()));
        }
        return toSoapObject(first);
    }

    private static SoapObject toSoapObject(Element e) {
        SoapObject o = new SoapObject(e.getNamespaceURI(), localName(e));
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element c = (Element) n;
            o.addProperty(localName(c), firstChild(c, null) != null ? toSoapObject(c) : c.getTextContent());
        }
        return o;
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(localName(n)))) return (Element) n;
        }
        return null;
    }

    private static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst("^.*:", "");
    }
}
