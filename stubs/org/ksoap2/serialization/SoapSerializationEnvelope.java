/* ksoap2 stand-in (no registry here serves ksoap2): only the members that the app calls. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET reads the parameters in the method's namespace; without this they carry none. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /** The first child of the response element; a fault is thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        return ((SoapObject) bodyIn).getProperty(0);
    }

    public void write(OutputStream out) throws IOException, XmlPullParserException {
        SoapObject request = (SoapObject) bodyOut;
        XmlSerializer s = XmlPullParserFactory.newInstance().newSerializer();
        s.setOutput(out, "UTF-8");
        s.startDocument("UTF-8", null);
        s.setPrefix("v", ENV);
        s.startTag(ENV, "Envelope").startTag(ENV, "Body");
        if (dotNet) s.setPrefix("", request.namespace);
        s.startTag(request.namespace, request.name);
        String namespace = dotNet ? request.namespace : "";
        for (PropertyInfo property : request.properties) {
            s.startTag(namespace, property.name);
            if (property.value != null) s.text(property.value.toString());
            s.endTag(namespace, property.name);
        }
        s.endTag(request.namespace, request.name).endTag(ENV, "Body").endTag(ENV, "Envelope");
        s.endDocument();
    }

    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        parser.nextTag(); // Envelope
        parser.nextTag(); // Body
        // Takes the element right after Body. Real ksoap2 also reads an optional soap Header
        // before the Body, which this stub does not.
        parser.nextTag();
        boolean fault = ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName());
        bodyIn = read(parser);
        if (fault) {
            String faultstring = null;
            for (PropertyInfo property : ((SoapObject) bodyIn).properties) {
                if ("faultstring".equals(property.name)) faultstring = property.value.toString();
            }
            bodyIn = new SoapFault(faultstring);
        }
    }

    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                PropertyInfo child = new PropertyInfo();
                child.setName(parser.getName());
                child.setValue(read(parser));
                element.addProperty(child);
            } else {
                text.append(parser.getText());
            }
        }
        // An element that holds only text becomes a String here, whereas ksoap2 returns a
        // SoapPrimitive for it.
        return element.getPropertyCount() == 0 ? text.toString() : element;
    }
}
