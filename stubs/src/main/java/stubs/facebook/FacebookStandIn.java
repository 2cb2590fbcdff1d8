/*
 * Stand-in for Facebook's sign-in, which cannot be reached from here: the OAuth 2 dialog
 * (/oauth/authorize), the token endpoint (/oauth/access_token) and the Graph API's "me"
 * (/me), as spring-social-facebook 1.0 calls them under https://graph.facebook.com/. It is a small
 * HTTP server of this machine, started with the program (spring/context-001_com-clientArea.xml,
 * port: setting facebook.standin.port), which LoginController reaches through
 * StandInConnectionFactoryRegistry.
 *
 * The dialog asks who signs in (mail, names, gender, city) and whether the shop may read the
 * profile; it then sends the browser back to the shop's redirect_uri with a one-time code, or with
 * error_reason=user_denied. The token endpoint exchanges a code for an access token when the
 * application's id and secret and the redirect_uri are those of the dialog; "me" answers the
 * profile of the token's user. Everything is kept in memory while the program runs.
 */
package stubs.facebook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import stubs.common.StubHttp;

public class FacebookStandIn {

    private static final Log LOG = LogFactory.getLog(FacebookStandIn.class);

    private static final ObjectMapper JSON = new ObjectMapper();

    /** Life of an access token, in seconds, as Facebook gives it. */
    static final int TOKEN_LIFE = 5183999;

    /** The registered application: its id and secret. */
    protected String appId;
    protected String appSecret;

    /** Address and port of the server (port 0: any free port). */
    protected String host = "localhost";
    protected int port;

    protected HttpServer server;

    /** Code of the dialog -> what the user granted; access token -> the user's profile. */
    protected final Map<String, Grant> grants = new ConcurrentHashMap<String, Grant>();
    protected final Map<String, Map<String, String>> tokens = new ConcurrentHashMap<String, Map<String, String>>();

    /** Facebook id of each mail, given on its first sign-in. */
    protected final Map<String, String> userIds = new ConcurrentHashMap<String, String>();
    protected final AtomicLong nextUserId = new AtomicLong(100001);

    protected final SecureRandom random = new SecureRandom();

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @return the base address of the stand-in, in place of https://graph.facebook.com/
     */
    public String getUrl() {
        return "http://" + host + ":" + server.getAddress().getPort() + "/";
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/oauth/authorize", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                authorize(exchange);
            }
        });
        server.createContext("/oauth/access_token", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                accessToken(exchange);
            }
        });
        server.createContext("/me", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                me(exchange);
            }
        });
        server.start();
        LOG.info("Facebook stand-in on " + getUrl());
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The dialog: without a decision, the sign-in form; with "allow", a code for the redirect_uri;
     * with "deny", the refusal.
     */
    protected void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String clientId = value(params, "client_id");
        String redirectUri = value(params, "redirect_uri");
        if (!clientId.equals(appId) || redirectUri.isEmpty()) {
            send(exchange, 400, "text/html", page("Erreur", "<p>Invalid client_id or redirect_uri.</p>"));
            return;
        }
        if (params.containsKey("deny")) {
            redirect(exchange, redirectUri, "error_reason=user_denied&error=access_denied"
                    + "&error_description=" + encode("The user denied your request."));
            return;
        }
        String email = value(params, "email");
        if (!params.containsKey("allow") || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            String error = params.containsKey("allow") ? "<p class=\"error\">Adresse e-mail invalide.</p>" : "";
            send(exchange, 200, "text/html", page("Facebook", error + form(params)));
            return;
        }
        Map<String, String> profile = new LinkedHashMap<String, String>();
        String userId = userIds.get(email);
        if (userId == null) {
            userId = String.valueOf(nextUserId.getAndIncrement());
            userIds.put(email, userId);
        }
        profile.put("id", userId);
        profile.put("email", email);
        profile.put("first_name", value(params, "first_name"));
        profile.put("last_name", value(params, "last_name"));
        profile.put("name", (value(params, "first_name") + " " + value(params, "last_name")).trim());
        profile.put("gender", value(params, "gender"));
        profile.put("city", value(params, "city"));
        profile.put("locale", "fr_FR");
        String code = newKey();
        grants.put(code, new Grant(clientId, redirectUri, profile));
        redirect(exchange, redirectUri, "code=" + code);
    }

    /**
     * The token endpoint: a code of the dialog, given back by the application it was made for with
     * the same redirect_uri, is exchanged (once) for an access token.
     */
    protected void accessToken(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        if (!value(params, "client_id").equals(appId) || !value(params, "client_secret").equals(appSecret)) {
            sendError(exchange, "Error validating client secret.");
            return;
        }
        Grant grant = grants.remove(value(params, "code"));
        if (grant == null) {
            sendError(exchange, "Invalid verification code format.");
            return;
        }
        if (!grant.clientId.equals(value(params, "client_id")) || !grant.redirectUri.equals(value(params, "redirect_uri"))) {
            sendError(exchange, "Error validating verification code. Please make sure your redirect_uri is identical"
                    + " to the one you used in the OAuth dialog request");
            return;
        }
        String token = newKey();
        tokens.put(token, grant.profile);
        send(exchange, 200, "text/plain", "access_token=" + token + "&expires=" + TOKEN_LIFE);
    }

    /**
     * The Graph API's "me": the profile of the user of the access token (header "Authorization:
     * OAuth ..." or parameter access_token).
     */
    protected void me(HttpExchange exchange) throws IOException {
        String token = value(params(exchange), "access_token");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.matches("(?i)(OAuth|Bearer) .+")) {
            token = authorization.substring(authorization.indexOf(' ') + 1).trim();
        }
        Map<String, String> profile = tokens.get(token);
        if (profile == null) {
            sendError(exchange, "Invalid OAuth access token.");
            return;
        }
        Map<String, Object> me = new LinkedHashMap<String, Object>(profile);
        String city = (String) me.remove("city");
        if (!city.isEmpty()) {
            Map<String, String> location = new LinkedHashMap<String, String>();
            location.put("id", String.valueOf(Math.abs(city.hashCode())));
            location.put("name", city);
            me.put("location", location);
        }
        send(exchange, 200, "application/json", JSON.writeValueAsString(me));
    }

    /** The sign-in form, which keeps the dialog's parameters. */
    protected String form(Map<String, String> params) {
        StringBuilder html = new StringBuilder("<form method=\"get\" action=\"/oauth/authorize\">");
        for (String name : new String[] { "client_id", "redirect_uri", "scope", "response_type" }) {
            html.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                    .append(StubHttp.escape(value(params, name))).append("\"/>");
        }
        html.append("<p>L'application ").append(StubHttp.escape(value(params, "client_id")))
                .append(" demande l'accès à : ").append(StubHttp.escape(value(params, "scope"))).append("</p>");
        String[][] fields = { { "email", "E-mail" }, { "first_name", "Prénom" }, { "last_name", "Nom" },
                { "gender", "Genre (male, female)" }, { "city", "Ville" } };
        for (String[] field : fields) {
            html.append("<p><label>").append(field[1]).append(" <input name=\"").append(field[0])
                    .append("\" value=\"").append(StubHttp.escape(value(params, field[0]))).append("\"/></label></p>");
        }
        html.append("<p><button name=\"allow\" value=\"1\">Autoriser</button> ")
                .append("<button name=\"deny\" value=\"1\">Refuser</button></p></form>");
        return html.toString();
    }

    protected String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /** The query string and, for a POST, the form of the body. */
    protected Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                body.write(buffer, 0, n);
            }
            parse(body.toString("UTF-8"), params);
        }
        return params;
    }

    protected void parse(String query, Map<String, String> params) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int equal = pair.indexOf('=');
            String name = URLDecoder.decode(equal < 0 ? pair : pair.substring(0, equal), "UTF-8");
            String value = equal < 0 ? "" : URLDecoder.decode(pair.substring(equal + 1), "UTF-8");
            params.put(name, value);
        }
    }

    protected String value(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    protected void redirect(HttpExchange exchange, String redirectUri, String query) throws IOException {
        exchange.getResponseHeaders().set("Location", redirectUri + (redirectUri.contains("?") ? "&" : "?") + query);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    protected void sendError(HttpExchange exchange, String message) throws IOException {
        Map<String, String> error = new LinkedHashMap<String, String>();
        error.put("message", message);
        error.put("type", "OAuthException");
        send(exchange, 400, "application/json", JSON.writeValueAsString(Collections.singletonMap("error", error)));
    }

    protected void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType + ";charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    protected String newKey() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    protected static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    /** What a user granted to an application in the dialog. */
    protected static class Grant {
        final String clientId;
        final String redirectUri;
        final Map<String, String> profile;

        Grant(String clientId, String redirectUri, Map<String, String> profile) {
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.profile = profile;
        }
    }
}
