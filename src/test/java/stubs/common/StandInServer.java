/*
 * Runs a servlet outside any container: the constructor initialises it with the given init-params,
 * then binds a JDK HttpServer on a free localhost port with one context at /stubs/<name>. Each
 * exchange becomes a MockHttpServletRequest carrying the query and form-body parameters and is
 * handed to the servlet. Its MockHttpServletResponse is copied back, with redirects sent as 302
 * with a Location header. url() gives callers the address to reach it, and stop() ends it.
 */
package stubs.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * For the tests, where no servlet container runs: serves one stand-in servlet (stubs.cic, stubs.paypal,
 * stubs.kiala...) over HTTP on a free port of this machine, under the path web.xml gives it
 * (/stubs/&lt;name&gt;/), with the init-params of web.xml.
 */
public final class StandInServer {

    private final HttpServer server;

    private final HttpServlet servlet;

    private final String prefix;

    /**
     * @param name the stand-in's path under /stubs/ (cic, paypal, kiala...)
     */
    public StandInServer(String name, HttpServlet servlet, Map<String, String> initParams) throws Exception {
        this.servlet = servlet;
        this.prefix = "/stubs/" + name;
        MockServletConfig config = new MockServletConfig(name + "Stub");
        for (Map.Entry<String, String> param : initParams.entrySet()) {
            config.addInitParameter(param.getKey(), param.getValue());
        }
        // The servlet is initialised before the server starts, so no request reaches it
        // unconfigured.
        servlet.init(config);
        // Port 0 lets the system choose a free port, read back later through getAddress; backlog 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext(prefix, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        // several requests at once: a stand-in may call an address of its own server while it answers
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The address of a path of the stand-in, e.g. url("/api"). */
    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + prefix + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        MockHttpServletRequest req = new MockHttpServletRequest(exchange.getRequestMethod(), path);
        req.setServletPath(prefix);
        // Path info is what follows the prefix, e.g. /stubs/paypal/webscr gives /webscr.
        req.setPathInfo(path.substring(prefix.length()));
        req.setServerName("localhost");
        req.setServerPort(server.getAddress().getPort());
        req.setCharacterEncoding("UTF-8");
        // Query parameters go in first, then those of the body, so a name present in both holds
        // two values, query first.
        addParameters(req, exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            body.write(buffer, 0, n);
        }
        // The body is decoded as form fields whatever its content type, so any text body is split
        // on '&' and '=' as well.
        addParameters(req, body.toString("UTF-8"));
        MockHttpServletResponse res = new MockHttpServletResponse();
        try {
            servlet.service(req, res);
        } catch (ServletException e) {
            throw new IOException(e);
        }
        if (res.getRedirectedUrl() != null) {
            exchange.getResponseHeaders().add("Location", res.getRedirectedUrl());
        }
        byte[] answer = res.getContentAsByteArray();
        // A redirect always becomes 302, whatever status the servlet set.
        int status = res.getRedirectedUrl() != null ? 302 : res.getStatus();
        // Length -1 tells HttpServer there is no body; 0 would mean a chunked one.
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static void addParameters(MockHttpServletRequest req, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        // Each pair is URL-decoded, '+' giving a space; a pair without '=' becomes a parameter
        // with an empty value, e.g. a=1&b gives a=1 and b empty.
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            req.addParameter(name, value);
        }
    }
}
