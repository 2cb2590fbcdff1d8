package com.lorvavo.fwk.web.common.filter;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.common.service.orchestration.IEncryptionService;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.web.common.bean.FilterTaskResult;
import com.lorvavo.fwk.web.common.enumeration.FilterTaskBreak;
import com.lorvavo.fwk.web.common.task.IFilterTask;
import com.lorvavo.fwk.web.common.wrapper.RequestWrapper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * classe generique des Filter, elle execute les taches configurees et peut rediriger la requete
 */
public class GenericFilter implements Filter {

    private static final Log LOG = LogFactory.getLog(GenericFilter.class);
    protected IEncryptionService    encryptionService;                                                   // services de chiffrement des donnees
    protected List<IFilterTask>     filtersTasks    = Collections.synchronizedList(new ArrayList<IFilterTask>()); // liste des taches
                                                                                                                 // a executer

    @Override
    public void init(FilterConfig config) throws ServletException {

        // contexte Spring
        WebApplicationContext wac = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());

        // chargement des taches
        String beans = config.getInitParameter("tasks");// recuperation du parametre 'tasks' dans web.xml
        if ((beans != null) && (!beans.equals(""))) {// si valeurs correctes

            String list[] = beans.split(",");// liste des beans

            for (String bean : list) {// chargement des taches
                try {
                    filtersTasks.add((IFilterTask) wac.getBean(bean));// recuperation du bean dans le contexte Spring
                } catch (BeansException e) {
                    LOG.error("initialisation de GenericFilter");
                    LOG.error("le chargement du bean '" + bean + "' a échoué", e);
                }
            }// boucle for
        }// if valeurs correctes

        // chargement du service d'encryptage
        encryptionService = (IEncryptionService) wac.getBean("encryptionService");

    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain next) throws IOException,
            ServletException {

        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;

        // debug des appels
        long top = 0;
        List<String> logs = null;
        if (LOG.isDebugEnabled()) {
            logs = new ArrayList<String>();
            top = System.currentTimeMillis();
        }

        try {

            // gestion des taches du filtre
            boolean stopTreatment = manageFiltersTasks(req, res, logs);

            // suite du traitement de la requete si aucun stopTreatment !
            if (!stopTreatment) {
                next.doFilter(req, res);
            }

        } finally { // fin du traitement de la requete

            // debug des appels
            if (LOG.isDebugEnabled()) {

                long currentPeriod = System.currentTimeMillis() - top;

                // logs
                StringBuilder url = new StringBuilder();
                url.append(req.getScheme());
                url.append("://");
                url.append(req.getServerName());
                if ((req.getLocalPort() != 80) && (req.getLocalPort() != 443)) {
                    url.append(":");
                    url.append(req.getLocalPort());
                }
                String queryString = req.getQueryString();
                if ((queryString != null) && (!queryString.equals(""))) {
                    url.append(req.getRequestURI() + "?" + queryString);
                } else {
                    url.append(req.getRequestURI());
                }
                LOG.debug("---");
                LOG.debug("- URL                : " + url.toString());
                for (String text : logs) {
                    LOG.debug(text);
                }
                // affichage des noms des cookies (les valeurs peuvent contenir des identifiants de session)
                Cookie[] cookies = req.getCookies();
                if (cookies != null) {
                    for (Cookie cookie : cookies) {
                        LOG.debug("- cookie             : nom = [" + cookie.getName() + "]");
                    }// boucle for
                }// if
                LOG.debug("- Method             : " + req.getMethod());
                LOG.debug("- Period             : " + currentPeriod + " ms");
                LOG.debug("---");
            }// if debug

        }// finally

    }

    @Override
    public void destroy() {
    }

    // METHODES PROTECTED

    /**
     * Cette methode execute des taches liees au filtre !<br>
     * elle redirige ou forward automatiquement et renvoi true
     * 
     * @return true si la methode a manager le redirect and forward
     */
    protected boolean manageFiltersTasks(HttpServletRequest req, HttpServletResponse res, List<String> logs)
            throws ServletException, IOException {

        // Execution de la tache associee au filtre
        FilterTaskResult filterTaskResult = executeFiltersTasks(req, res, logs);
        HttpServletRequest request = null;
        if ((filterTaskResult != null) && (filterTaskResult.getRequest() != null)) {
            request = filterTaskResult.getRequest();
        } else {
            request = req;
        }

        // si une action est demande par un filterTask
        if ((filterTaskResult != null) && (filterTaskResult.getAction() != null)) {

            switch (filterTaskResult.getAction()) {

            // forward()
            case FORWARD:

                if (LOG.isDebugEnabled()) {
                    if (request instanceof RequestWrapper) {
                        logs.add("- FilterTask forward : " + ((RequestWrapper) request).getUrl());
                    } else {
                        logs.add("- FilterTask forward : " + filterTaskResult.getUrl());
                    }
                }

                // forward !
                req.getRequestDispatcher(filterTaskResult.getUrl()).forward(request, res);

                break;

            // redirect !
            case REDIRECT_TEMPORARILY:

                if (LOG.isDebugEnabled()) {
                    logs.add("- FilterTask redirect temporarily : " + filterTaskResult.getUrl());
                }

                manageRedirectFiltersTasks(request, res, filterTaskResult);

                break;

            // redirection permanente
            case REDIRECT_PERMANENTLY:

                if (LOG.isDebugEnabled()) {
                    logs.add("- FilterTask redirect permanently : " + filterTaskResult.getUrl());
                }

                // parametre de la redirection
                res.setStatus(HttpServletResponse.SC_MOVED_PERMANENTLY);
                res.setHeader("Location", filterTaskResult.getUrl());
                res.setHeader("Connection", "close");

                break;

            // envoi d'une erreur
            case SEND_ERROR_SC_NOT_FOUND:

                if (LOG.isDebugEnabled()) {
                    logs.add("- FilterTask         : send error sc not found");
                }

                res.sendError(HttpServletResponse.SC_NOT_FOUND);

                break;

            // envoi d'une erreur
            case SEND_ERROR_SC_GONE:

                if (LOG.isDebugEnabled()) {
                    logs.add("- FilterTask         : send error sc gone");
                }

                res.sendError(HttpServletResponse.SC_GONE);

                break;

            // par defaut on ne fait rien !
            default:
                break;

            }// switch
        }// if (filterTaskResult != null)
        return (filterTaskResult != null);
    }

    /**
     * Cette methode execute les taches du filtre
     * 
     * @param logs qui contiendra les logs a afficher
     *
     * @return le filterTaskResult non null si une redirection doit etre effectue ou si une tache demande l'arret
     *         des traitements
     */
    protected FilterTaskResult executeFiltersTasks(HttpServletRequest req, HttpServletResponse res, List<String> logs) {

        FilterTaskResult filterTaskRedirect = null; // element de redirection a retourner
        HttpServletRequest request = req;       // initialisation de la premiere instance sur la requete

        for (IFilterTask filterTask : filtersTasks) { // execution des taches liees au filtre

            try {
                FilterTaskResult filterTaskResult = filterTask.doTask(request, res);// execution de la tache

                if (filterTaskResult == null) {
                    continue;
                }

                if ((filterTaskResult.getAction() != null) && (filterTaskRedirect == null)) {
                    filterTaskRedirect = filterTaskResult;
                }

                if ((filterTaskResult.getTaskBreak() != null)
                        && (filterTaskResult.getTaskBreak() == FilterTaskBreak.NOW)) {
                    filterTaskRedirect = filterTaskResult;
                    // debug des appels
                    if (LOG.isDebugEnabled()) {
                        logs.add("- FilterTask         : Arrêt des traitements après le filterTask '"
                                + filterTask.getClass().getSimpleName() + "'");
                    }
                    break;// boucle for
                }
                if (filterTaskResult.getRequest() != null) {
                    request = filterTaskResult.getRequest();    // derniere instance de la requete
                }

            } catch (TaskException e) {
                LOG.error("l'exécution d'une tâche du filtre a échoué", e);
            }// catch
        }// boucle for

        if (filterTaskRedirect != null) {
            filterTaskRedirect.setRequest(request);
        }

        return filterTaskRedirect;
    }

    /**
     * Cette methode effectue les redirections temporaires, en transmettant les cookies chiffres si l'url est absolue
     */
    protected void manageRedirectFiltersTasks(HttpServletRequest req, HttpServletResponse res,
            FilterTaskResult filterTaskResult) throws ServletException, IOException {

        // si redirection vers l'exterieur
        if (filterTaskResult.getUrl().startsWith("http")) {

            // stockage des cookies a retransmettre
            Cookie[] cookies = req.getCookies();
            String switchData = null;
            if ((cookies != null) && (cookies.length > 0)) {

                // stockage des cookies
                ArrayList<com.lorvavo.fwk.web.common.bean.Cookie> cookiesList = new ArrayList<com.lorvavo.fwk.web.common.bean.Cookie>();
                for (Cookie cookie : cookies) {
                    cookiesList.add(new com.lorvavo.fwk.web.common.bean.Cookie(cookie.getName(), cookie.getValue(), cookie
                            .getMaxAge()));
                }// boucle for

                // encryptage des cookies
                byte[] serializedObject = Converter.objectToBytes(cookiesList);// serialisation
                byte[] encryptedBytes = null;
                try {
                    encryptedBytes = encryptionService.getEncryptedData(serializedObject);
                } catch (ServiceException e) {
                    LOG.error("l'encryptage des cookies a échoué", e);
                    throw new ServletException("l'encryptage des cookies a échoué", e);
                }

                // stockage dans une chaine en hexadecimal
                switchData = Converter.byteToHexaString(encryptedBytes);
            }// if

            // redirection selon le protocol
            if (req.getScheme().equals("https") && filterTaskResult.getUrl().startsWith("http:")) {

                // construction de la requete
                StringBuilder url = new StringBuilder(filterTaskResult.getUrl());
                Map<String, String[]> map = req.getParameterMap();
                if ((map != null) && (!map.isEmpty())) {
                    boolean isFirstParameter = true;
                    for (Map.Entry<String, String[]> parameter : map.entrySet()) {
                        if (isFirstParameter) {
                            url.append("?");
                            isFirstParameter = false;
                        } else {
                            url.append("&");
                        }
                        url.append(URLEncoder.encode(parameter.getKey(), "UTF-8"));
                        url.append("=");
                        if ((parameter.getValue() != null) && (parameter.getValue().length > 0)
                                && (parameter.getValue()[0] != null)) {
                            url.append(URLEncoder.encode(parameter.getValue()[0], "UTF-8"));
                        }
                    }// boucle for
                    url.append("&switchData=");
                } else {
                    url.append("?switchData=");
                }
                url.append(switchData);

                // redirection
                res.sendRedirect(url.toString());

            } else {

                req.setAttribute("url", filterTaskResult.getUrl());
                req.setAttribute("method", req.getMethod());
                req.setAttribute("switchData", switchData);
                req.getRequestDispatcher("/WEB-INF/jsp/common/switchDomain.jsp").forward(req, res);
            }// if

        } else {    // sinon simple redirection
            res.sendRedirect(filterTaskResult.getUrl());
        }// if else
    }

}
