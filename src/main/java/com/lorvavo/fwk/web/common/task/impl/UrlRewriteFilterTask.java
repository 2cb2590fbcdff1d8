package com.lorvavo.fwk.web.common.task.impl;

import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;
import com.lorvavo.fwk.web.common.action.IUrlRewriteAction;
import com.lorvavo.fwk.web.common.bean.FilterTaskResult;
import com.lorvavo.fwk.web.common.enumeration.FilterTaskAction;
import com.lorvavo.fwk.web.common.enumeration.FilterTaskBreak;
import com.lorvavo.fwk.web.common.task.IFilterTask;
import com.lorvavo.fwk.web.common.wrapper.RequestWrapper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Configure l'accès à l'url demandée et retourne un statut.
 *  
 */
public class UrlRewriteFilterTask implements IFilterTask {

  private static final Log LOG = LogFactory.getLog(UrlRewriteFilterTask.class);

  /**
   * Permet d'accéder aux méthodes spécialisées pour la réecriture des URL.
   */
  protected IUrlRewriteAction urlRewriteAction;

  /**
   * Défini le service accédant aux méthodes spécialisées pour la réecriture des URL.
   * 
   * @param urlRewriteAction Action spécialisée pour la réecriture des URL
   */
  public void setUrlRewriteAction(IUrlRewriteAction urlRewriteAction) {

    this.urlRewriteAction = urlRewriteAction;
  }

  /**
   * @see IFilterTask#doTask(HttpServletRequest, HttpServletResponse)
   */
  public FilterTaskResult doTask(HttpServletRequest req, HttpServletResponse res) throws TaskException {

    //Aucun résultat par défaut
    FilterTaskResult filterTaskResult = null;

    //Si une URL réecrite est demandée
    if (req.getRequestURI().endsWith(".r.html")) {

      LOG.debug("---");

      try {
        filterTaskResult = this.manageUrlRewritten(req, res);
      } catch (ServletException e) {
        throw new TaskException("le traitement de l'URL réécrite a échoué", e);
      } catch (IOException e) {
        throw new TaskException("le traitement de l'URL réécrite a échoué", e);
      }
      LOG.debug("---");
    }

    return filterTaskResult;
  }

  /**
   * Gère les URL réecrites.
   *
   * @param req Objet de requète
   * @param res Objet de réponse
   * 
   * @return Résultat
   * 
   * @throws {@link ServletException}
   * @throws {@link IOException}
   */
  protected FilterTaskResult manageUrlRewritten(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

    FilterTaskResult filterTaskResult = null;

    //Créé une nouvelle requête
    RequestWrapper requestWrapper = new RequestWrapper(req, urlRewriteAction);

    //Réccupère le statut de la réponse
    int statusCode = requestWrapper.getForwardUrl().getStatusCode();

    //Traite la requête selon le statut retourné
    switch (statusCode) {

      //Code 200 : l'objet a été trouvé, la réponse sera normale.
      case HttpServletResponse.SC_OK:

        filterTaskResult = this.manageHttpStatusCodeScOk(req, res, requestWrapper);
        break;

      //Code 301 : l'objet a été déplacé vers une autre page
      //Si le statut de l'objet est définitivement déplacé, utilise le statut SC_MOVED_PERMANENTLY (301)    
      case HttpServletResponse.SC_MOVED_PERMANENTLY:

        filterTaskResult = this.manageHttpStatusCodeScMovedPermanently(req, res, requestWrapper);
        break;

      //Code 404 : l'objet n'a pas été trouvé
      //Si l'objet n'a pas été trouvé, redirige vers la page 404
      case HttpServletResponse.SC_NOT_FOUND:

        filterTaskResult = this.manageHttpStatusCodeScNotFound(req, res, requestWrapper);
        break;

      //Code 410 : l'objet n'existe plus
      //Si l'objet a été supprimé, retourne le statut SC_GONE (410)
      case HttpServletResponse.SC_GONE:

        filterTaskResult = this.manageHttpStatusCodeScGone(req, res, requestWrapper);
        break;
    }

    return filterTaskResult;
  }

  /**
   * Traitement des URL ayant le code http 200.
   * 
   * @param req Requête
   * @param res Réponse
   * @param requestWrapper Requête enrichie
   * 
   * @return Réponse
   * 
   * @throws ServletException
   * @throws IOException
   */
  protected FilterTaskResult manageHttpStatusCodeScOk(HttpServletRequest req, HttpServletResponse res, RequestWrapper requestWrapper) throws ServletException, IOException {
    
    if (LOG.isDebugEnabled()) {
      String queryString = req.getQueryString();
      if (isEmpty(queryString)) {
        LOG.debug("- URL réécrite       : " + req.getRequestURI());
      }
      
      else {
        LOG.debug("- URL réécrite       : " + req.getRequestURI() + "?" + queryString);
      }
      LOG.debug("- URL de redirection : " + requestWrapper.getUrl());
      LOG.debug("- Status code        : " + requestWrapper.getForwardUrl().getStatusCode());
    }
    
    //Redirige vers la bonne action spécialisée
    FilterTaskResult filterTaskResult = new FilterTaskResult(
            FilterTaskBreak.AFTER_LAST_FILTER_TASK,
            FilterTaskAction.FORWARD,
            requestWrapper.getController());

    //Défini la requête enrichie
    filterTaskResult.setRequest(requestWrapper);

    return filterTaskResult;
  }

  /**
   * Traitement des URL ayant le code http 301 (page déplacée définitivement).
   * 
   * @param req Requête
   * @param res Réponse
   * @param requestWrapper Requête enrichie
   * 
   * @return Réponse
   * 
   * @throws ServletException
   * @throws IOException
   */
  protected FilterTaskResult manageHttpStatusCodeScMovedPermanently(HttpServletRequest req, HttpServletResponse res, RequestWrapper requestWrapper) throws ServletException, IOException {

    IForwardUrl forwardUrl  = requestWrapper.getForwardUrl();
    String queryString = req.getQueryString();

    //Construit l'URL de redirection
    String scheme = req.getScheme();
    int port = req.getServerPort();
    StringBuilder location = new StringBuilder(scheme).append("://");
    location.append(req.getServerName());
    if (port > 0 && !(("http".equalsIgnoreCase(scheme) && port == 80) || ("https".equalsIgnoreCase(scheme) && port == 443))) {
      location.append(':').append(port);
    }
    location.append(forwardUrl.getUrlRewrite());

    //Rajoute la query string si elle existe
    if (queryString != null && !queryString.equals("")) {
      location.append("?");
      location.append(queryString);
    }
    
    if (LOG.isDebugEnabled()) {
      if (isEmpty(queryString)) {
        LOG.debug("- URL réécrite       : " + req.getRequestURI());
      }
      
      else {
        LOG.debug("- URL réécrite       : " + req.getRequestURI() + "?" + queryString);
      }
      LOG.debug("- URL de redirection : " + location.toString());
      LOG.debug("- Status code        : " + forwardUrl.getStatusCode());
    }

    return new FilterTaskResult(
            FilterTaskBreak.NOW,
            FilterTaskAction.REDIRECT_PERMANENTLY,
            location.toString());
  }

  /**
   * Traitement des URL ayant le code http 404 (url non trouvé).
   * 
   * @param req Requête
   * @param res Réponse
   * @param requestWrapper Requête enrichie
   * 
   * @return Réponse
   * 
   * @throws ServletException
   * @throws IOException
   */
  protected FilterTaskResult manageHttpStatusCodeScNotFound(HttpServletRequest req, HttpServletResponse res, RequestWrapper requestWrapper) throws ServletException, IOException {

    String queryString = req.getQueryString();

    //Ecrit un message dans les logs
    if (isEmpty(queryString)) {
      LOG.error("- Aucune redirection possible pour l'url suivante (status code : " + HttpServletResponse.SC_NOT_FOUND + ") : " + req.getRequestURI());
    }
    
    else {
      LOG.error("- Aucune redirection possible pour l'url suivante (status code : " + HttpServletResponse.SC_NOT_FOUND + ") : " + req.getRequestURI() + "?" + queryString);
    }

    //Redirige vers la page d'erreur 404
    return new FilterTaskResult(
            FilterTaskBreak.AFTER_LAST_FILTER_TASK,
            FilterTaskAction.SEND_ERROR_SC_NOT_FOUND,
            null);
  }

  /**
   * Traitement des URL ayant le code http 410 (page supprimée).
   * 
   * @param req Requête
   * @param res Réponse
   * @param requestWrapper Requête enrichie
   * 
   * @return Réponse
   * 
   * @throws ServletException
   * @throws IOException
   */
  protected FilterTaskResult manageHttpStatusCodeScGone(HttpServletRequest req, HttpServletResponse res, RequestWrapper requestWrapper) throws ServletException, IOException {

    String queryString = req.getQueryString();

    //Ecrit un message dans les logs
    if (isEmpty(queryString)) {
      LOG.error("- Aucune redirection possible pour l'url suivante (status code : " + HttpServletResponse.SC_GONE + ") : " + req.getRequestURI());
    }
    
    else {
      LOG.error("- Aucune redirection possible pour l'url suivante (status code : " + HttpServletResponse.SC_GONE + ") : " + req.getRequestURI() + "?" + queryString);
    }

    //Redirige vers la page 410
    return new FilterTaskResult(
            FilterTaskBreak.AFTER_LAST_FILTER_TASK,
            FilterTaskAction.SEND_ERROR_SC_GONE,
            null);
  }

  /**
   * Test un variable de informant de l'existence ou non d'une chaine de caractères.
   * 
   * @param text Chaine de caractères
   * 
   * @return Indique si une chaîne de caractères existe
   */
  protected boolean isEmpty(String text) {

    return text == null || text.equals("");
  }
}
