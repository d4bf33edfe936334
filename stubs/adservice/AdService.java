/*
 * Stand-in for the ad-management SOAP service, which is not rebuilt here: a small HTTP server on
 * this machine that answers get_advdetail, in .NET's SOAP form, with the three integers it was
 * started with, and with a SOAP fault when packagename is empty. The JVM's proxy setting
 * (http.proxyHost, http.proxyPort) points the app's service host at it.
 */
package adservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class AdService {
    static final String NAMESPACE = "ns_advmanagement";

    public static HttpServer start(int p1, int p2, int variant) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String packagename = "";
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                NodeList names = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                        .getElementsByTagNameNS(NAMESPACE, "packagename");
                if (names.getLength() > 0) packagename = names.item(0).getTextContent();
            } catch (Exception e) {
                // an unreadable request is answered as one without a package name
            }
            String body = packagename.isEmpty()
                    ? "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>packagename is empty</faultstring></soap:Fault>"
                    : "<get_advdetailResponse xmlns=\"" + NAMESPACE + "\"><get_advdetailResult><int>" + p1 + "</int><int>"
                    + p2 + "</int><int>" + variant + "</int></get_advdetailResult></get_advdetailResponse>";
            byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(packagename.isEmpty() ? 500 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }
}
