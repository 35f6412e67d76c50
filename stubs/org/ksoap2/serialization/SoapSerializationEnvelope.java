// Stand-in for kSOAP2 (org.ksoap2), not served by any registry: writes a SoapObject body to XML.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** When true the parameters are written in the method's namespace (as .NET services want), else unqualified. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) { super(version); }

    /** The whole request envelope as XML text. */
    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(envelopeNamespace()).append("\"><v:Header/><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject o = (SoapObject) bodyOut;
            if (dotNet) {
                sb.append('<').append(o.getName()).append(" xmlns=\"").append(escape(o.getNamespace())).append("\">");
                writeProperties(sb, o);
                sb.append("</").append(o.getName()).append('>');
            } else {
                sb.append("<n0:").append(o.getName()).append(" xmlns:n0=\"").append(escape(o.getNamespace())).append("\">");
                writeProperties(sb, o);
                sb.append("</n0:").append(o.getName()).append('>');
            }
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder sb, SoapObject o) {
        for (int i = 0; i < o.getPropertyCount(); i++) {
            String name = o.getPropertyName(i);
            Object v = o.getProperty(i);
            sb.append('<').append(name).append('>');
            if (v instanceof SoapObject) writeProperties(sb, (SoapObject) v);
            else if (v != null) sb.append(escape(String.valueOf(v)));
            sb.append("</").append(name).append('>');
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
