// Stand-in for kSOAP2 (org.ksoap2), not served by any registry: a named element with ordered named properties
// (String values, or SoapObjects for nested elements).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() { return namespace; }

    public String getName() { return name; }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() { return names.size(); }

    public String getPropertyName(int index) { return names.get(index); }

    public Object getProperty(int index) { return values.get(index); }

    /** The first property of that name; a missing one is an error, as in kSOAP2. */
    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0) throw new RuntimeException("illegal property: " + name);
        return values.get(i);
    }
}
