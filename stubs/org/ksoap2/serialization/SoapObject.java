/* ksoap2 stand-in (no registry here serves ksoap2): only the members that the app calls. */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An element with named children; a child that holds only text is kept as that text. */
public class SoapObject {
    final String namespace, name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(PropertyInfo property) {
        properties.add(property);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }
}
