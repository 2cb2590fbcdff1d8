/*
 * Presents a servlet request as seen through URL rewriting: the constructor asks an
 * IUrlRewriteAction where the request path points and, on a 200 status, rebuilds the request URL,
 * URI, controller path and query string from the rewritten URL while keeping the real host, port
 * and context path. Parameters from the merged query string and from the wrapped request are then
 * gathered into one map of name to values, and the parameter getters read only that map. When no
 * rewrite applies, requestURL, requestURI and queryString stay null and their getters return null
 * rather than the wrapped request's values.
 */
package com.lorvavo.fwk.web.common.wrapper;

import com.lorvavo.fwk.common.enumeration.Enumerator;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;
import com.lorvavo.fwk.web.common.action.IUrlRewriteAction;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RequestWrapper extends HttpServletRequestWrapper {

    //----------------------------------------- ATTRIBUTES ---------------------------------------

    private static final Log LOG = LogFactory.getLog(RequestWrapper.class);

    /**
     * Name to values; each array holds at least one element, which is null for a name given
     * without a value, and never holds two equal values.
     */
    protected Map<String, String[]> map = new HashMap<String, String[]>();
    protected String url;
    protected String controller;
    protected StringBuffer requestURL;
    protected String requestURI;
    protected String queryString;
    protected IForwardUrl forwardUrl;

    //----------------------------------------- CONSTRUCTORS -------------------------------------

    public RequestWrapper(HttpServletRequest req, IUrlRewriteAction urlRewriteAction) {
        super(req);

        // get request params
        String uri = req.getRequestURI();
        String contextPath = req.getContextPath();

        //Url Rewrite
        try {
            // The path passed is the request URI with the context path cut off, e.g.
            // /ctx/some-shop.html gives /some-shop.html; a failed lookup is only logged, leaving
            // forwardUrl null so no rewrite happens.
            forwardUrl = urlRewriteAction.getUrlByUrlRewrite(uri.substring(contextPath.length(), uri.length()), null);
        } catch (ActionException e) {
            LOG.error("La récupération de l'url a échoué : ", e);
        }
        // Any status other than 200 is handled like a missing rewrite, so url and controller also
        // stay null.
        if (forwardUrl != null && forwardUrl.getStatusCode() == 200) {
            url = forwardUrl.getUrl();
            // Note: to fully construct a fake RequestUrl, it must consist of :
            // host & port parts taken from the real request
            // context path, controller & query string taken from the rewritten url
            requestURL = new StringBuffer("http://");
            requestURL.append(req.getLocalName());

            if (req.getLocalPort() != 80) {
                requestURL.append(":");
                requestURL.append(req.getLocalPort());
            }

            requestURL.append(contextPath);
            // The rewritten url is appended as returned, before the original query is added to it
            // below, so the original query follows '&' when the rewritten url already carries a
            // '?'.
            requestURL.append(url);
            if (req.getQueryString() != null && !req.getQueryString().equals("")) {
                if (requestURL.indexOf("?") == -1) {
                    requestURL.append("?");
                    requestURL.append(req.getQueryString());
                }
                else {
                    requestURL.append("&");
                    requestURL.append(req.getQueryString());
                }
            }

            // Example: /ctx/some-shop.html?page=2 rewritten to /controller/boutique.htm?cat=5
            // gives controller /controller/boutique.htm, requestURI /ctx/controller/boutique.htm,
            // queryString cat=5&page=2 and url /controller/boutique.htm?cat=5&page=2.
            String[] urls = url.split("\\?");
            requestURI = contextPath + urls[0];
            controller = urls[0];
            if (urls.length == 2) {
                // There might be a query string if we have to rewrite urls like :
                // ./some-shop.html
                // return :
                // controller/boutique.htm?query-string
                queryString = urls[1];
                if (req.getQueryString() != null && !req.getQueryString().equals("")) {
                    queryString += ("&" + req.getQueryString());
                    url += ("&" + req.getQueryString());
                }
            }
            else if (req.getQueryString() != null && !req.getQueryString().equals("")) {
                queryString = req.getQueryString();
                url += ("?" + req.getQueryString());
            }
        }

        // construction de la map a afficher avec les queryString
        if (queryString != null) {
            String[] list = null;
            // When the string contains escaped "&amp;" separators, it is split on those only.
            // Otherwise it is split on "&".
            if (queryString.contains("&amp;")) {
                list = queryString.split("&amp;");
            }
            else {
                list = queryString.split("&");
            }
            for (int i = 0; i < list.length; i++) {
                String parameters[] = list[i].split("=");
                // A pair with no '=' or with more than one, such as flag or a=b=c, is stored under
                // its first part with a null value.
                if (parameters.length == 2) {
                    addParameters(parameters[0], parameters[1]);
                }
                else {
                    addParameters(parameters[0], null);
                }
            }
        }

        // The wrapped request's own parameters are stored without decoding; because the original
        // query string is also part of queryString, storeParameter keeps a value that arrives both
        // ways only once when the two copies are equal.
        Enumeration<String> parameterNames = req.getParameterNames();
        if (parameterNames != null) {
            while (parameterNames.hasMoreElements()) {
                String parameterName = parameterNames.nextElement();
                for (String parameterValue : req.getParameterValues(parameterName)) {
                    storeParameter(parameterName, parameterValue);
                }
            }
        }

    }

    //----------------------------------------- PROTECTED METHODS --------------------------------

    /**
     * Ajoute des parametres dans la map de la request
     * @param key
     * @param paramValue
     */
    protected void addParameters(String key, String paramValue) {

        try {
            if (paramValue != null) {
                // Values are decoded as UTF-8, so a%20b becomes "a b"; on a malformed escape such
                // as %zz the warning is logged and the raw value is stored.
                paramValue = URLDecoder.decode(paramValue, "UTF-8");
            }
        }
        catch (UnsupportedEncodingException e) {
            LOG.warn("le décodage du paramètre a échoué", e);
        }
        catch (IllegalArgumentException e) {
            LOG.warn("le décodage du paramètre a échoué", e);
        }

        storeParameter(key, paramValue);
    }

    private void storeParameter(String key, String paramValue) {
        // Appends paramValue to the key's array only when no equal value, null included, is
        // present, by copying into an array one longer, so the first value stored stays first.
        if (map.containsKey(key)) {
            // get values
            String[] values = map.get(key);
            // test that value isnot equals to an existing one
            boolean foundValue = false;
            for (int j = 0; j < values.length; j++) {
                if (StringUtils.equals(values[j], paramValue)) {
                    foundValue = true;
                }
            }
            if (!foundValue) {
                // new table
                String[] valuesNew = new String[values.length + 1];
                // copy
                for (int j = 0; j < values.length; j++) {
                    valuesNew[j] = values[j];
                }
                // add
                valuesNew[values.length] = paramValue;
                // add to map
                map.put(key, valuesNew);
            }
        }
        else {
            map.put(key, new String[] { paramValue });
        }

    }

    //----------------------------------------- GETTERS / SETTERS --------------------------------

    public StringBuffer getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(StringBuffer requestURL) {
        this.requestURL = requestURL;
    }

    @Override
    public String getRequestURI() {
        return requestURI;
    }

    public void setRequestURI(String requestURI) {
        this.requestURI = requestURI;
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    //Ecrase les fonctions HttpServletRequestWrapper pour forcer l'utilisation de la map plutot que de la request

    @Override
    public String getParameter(String name) {
        String[] parameters = map.get(name);
        // Returns the first stored value, which is the query-string one when both sources supplied
        // the name.
        return (parameters == null ? null : parameters[0]);
    }

    @Override
    public Map getParameterMap() {
        // Returns the live map itself, so changes made by a caller show up in later getParameter
        // calls.
        return map;
    }

    @Override
    public Enumeration getParameterNames() {
        // Enumerates the map's keys, so only names gathered in the constructor appear.
        return new Enumerator(map.keySet());
    }

    @Override
    public String[] getParameterValues(String name) {
        return map.get(name);
    }

    public String getUrl() {
        return url;
    }

    public String getController() {
        return controller;
    }

    public IForwardUrl getForwardUrl() {
        return forwardUrl;
    }

}
