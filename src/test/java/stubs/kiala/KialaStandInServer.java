package stubs.kiala;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import javax.servlet.ServletException;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * For the tests, where no servlet container runs: serves the Kiala stand-in servlet (KialaStubServlet)
 * over HTTP on a free port of this machine, at the path web.xml gives it.
 */
public final class KialaStandInServer {

    private static HttpServer server;

    private KialaStandInServer() {
    }

    /**
     * Starts the server once for the test run.
     *
     * @return the address to give KialaServiceBizImpl (its uri, ending in '?')
     */
    public static synchronized String uri() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/stubs/kiala/kplist", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.start();
        }
        return "http://localhost:" + server.getAddress().getPort() + "/stubs/kiala/kplist?";
    }

    private static void serve(HttpExchange exchange) throws IOException {
        MockHttpServletRequest req = new MockHttpServletRequest("GET", exchange.getRequestURI().getPath());
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                req.addParameter(name, value);
            }
        }
        MockHttpServletResponse res = new MockHttpServletResponse();
        try {
            new KialaStubServlet().service(req, res);
        } catch (ServletException e) {
            throw new IOException(e);
        }
        byte[] body = res.getContentAsByteArray();
        exchange.sendResponseHeaders(res.getStatus(), body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
