/*
 * Stand-in for the Kiala relay-point web service (locateandselect "kplist"), which cannot be reached
 * from here. KialaServiceBizImpl calls it at the address of the setting kiala.uri (shop.properties).
 * It answers from the relay points of stubs/kiala/relay-points.xml: with a shortID, the point of that
 * id in the country; otherwise the points of the country near the zip code (same zip code first, then
 * the same department), in the XML form KialaServiceBizImpl parses. A request without dspid (the
 * Kiala account) is refused.
 */
package stubs.kiala;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class KialaStubServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /** The relay points on the classpath. */
    static final String DATA = "stubs/kiala/relay-points.xml";

    /** At most this many points in a search answer. */
    static final int MAX_POINTS = 10;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        String dspid = trim(req.getParameter("dspid"));
        if (dspid.isEmpty()) {
            res.sendError(HttpServletResponse.SC_FORBIDDEN, "dspid missing");
            return;
        }
        Document answer = answer(trim(req.getParameter("country")), trim(req.getParameter("zip")),
                trim(req.getParameter("shortID")));
        res.setContentType("text/xml;charset=UTF-8");
        new XMLOutputter(Format.getPrettyFormat()).output(answer, res.getOutputStream());
    }

    /**
     * The answer to a request: the point of the shortID, or the points near the zip code.
     */
    @SuppressWarnings("unchecked")
    static Document answer(String country, final String zip, String shortId) throws IOException {
        Element kplist = new Element("kplist");
        List<Element> found = new ArrayList<Element>();
        for (Element kp : (List<Element>) load().getRootElement().getChildren("kp")) {
            if (!country.equalsIgnoreCase(kp.getAttributeValue("country"))) {
                continue;
            }
            String kpZip = kp.getChild("address").getChildText("zip");
            if (!shortId.isEmpty()) {
                if (shortId.equals(kp.getAttributeValue("shortId"))) {
                    found.add(kp);
                }
            } else if (!zip.isEmpty() && (kpZip.equals(zip) || sameDepartment(kpZip, zip))) {
                found.add(kp);
            }
        }
        // the points of the zip code itself first, then the others by zip code
        Collections.sort(found, new Comparator<Element>() {
            public int compare(Element a, Element b) {
                String za = a.getChild("address").getChildText("zip");
                String zb = b.getChild("address").getChildText("zip");
                int ea = za.equals(zip) ? 0 : 1;
                int eb = zb.equals(zip) ? 0 : 1;
                return ea != eb ? ea - eb : za.compareTo(zb);
            }
        });
        for (Element kp : found.subList(0, Math.min(found.size(), MAX_POINTS))) {
            Element copy = (Element) kp.clone();
            copy.removeAttribute("country");
            kplist.addContent(copy);
        }
        return new Document(kplist);
    }

    private static boolean sameDepartment(String a, String b) {
        return a.length() >= 2 && b.length() >= 2 && a.substring(0, 2).equals(b.substring(0, 2));
    }

    private static Document load() throws IOException {
        InputStream in = KialaStubServlet.class.getClassLoader().getResourceAsStream(DATA);
        if (in == null) {
            throw new IOException("missing " + DATA);
        }
        try {
            return new SAXBuilder().build(in);
        } catch (JDOMException e) {
            throw new IOException("bad " + DATA + ": " + e.getMessage());
        } finally {
            in.close();
        }
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }
}
