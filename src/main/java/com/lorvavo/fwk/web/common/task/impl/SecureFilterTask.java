package com.lorvavo.fwk.web.common.task.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.enumeration.EnvironmentType;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.web.common.action.ICommonAction;
import com.lorvavo.fwk.web.common.bean.FilterTaskResult;
import com.lorvavo.fwk.web.common.enumeration.FilterTaskAction;
import com.lorvavo.fwk.web.common.enumeration.FilterTaskBreak;
import com.lorvavo.fwk.web.common.task.IFilterTask;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 *  Assure la redirection d'un protocole à l'autre :
 *  <ul>
 *    <li>de http:// vers https:// : j'appelle cet opération "sécurisation"</li>
 *    <li>de https:// vers http:// : j'appelle cet opération "déssécurisation"</li>
 *  </ul>
 */
public class SecureFilterTask implements IFilterTask, InitializingBean {

  private static final Log LOG = LogFactory.getLog(SecureFilterTask.class);

  /**
   * Environnement de l'application.
   */
  protected EnvironmentType environmentType;
  
  /**
   * Type d'app.
   */
  protected InstanceType instanceType;

  /**
   * Clé de configuration utilisée pour récupérer le statut d'activation HTTPS.
   */
  protected String activateHttpsKey;

  /**
   * Clé de configuration utilisée pour récupérer la racine HTTP.
   */
  protected String httpDomainKey;

  /**
   * Clé de configuration utilisée pour récupérer la racine HTTPS.
   */
  protected String httpsDomainKey;

  /**
   * Permet d'accéder à l'action spécialisée de récupération des paramètres de configuration.
   */
  protected ICommonAction commonAction;

  /**
   * Défini l'action spécialisée de récupération des paramètres de configuration.
   * 
   * @param commonAction
   */
  public void setCommonAction(ICommonAction commonAction) {

    this.commonAction = commonAction;
  }

  /**
   * Défini la clé de configuration utilisée pour récupérer le statut d'activation HTTPS.
   * 
   * @param activateHttpsKey Clé de configuration utilisée pour récupérer le statut d'activation HTTPS
   */
  public void setActivateHttpsKey(String activateHttpsKey) {

    this.activateHttpsKey = activateHttpsKey;
  }

  /**
   * Défini la clé de configuration utilisée pour récupérer la racine HTTP.
   * 
   * @param httpDomainKey Clé de configuration utilisée pour récupérer la racine HTTP
   */
  public void setHttpDomainKey(String httpDomainKey) {

    this.httpDomainKey = httpDomainKey;
  }

  /**
   * Défini la clé de configuration utilisée pour récupérer la racine HTTPS.
   * 
   * @param httpsDomainKey Clé de configuration utilisée pour récupérer la racine HTTPS
   */
  public void setHttpsDomainKey(String httpsDomainKey) {

    this.httpsDomainKey = httpsDomainKey;
  }

  /**
   * @see InitializingBean#afterPropertiesSet()
   */
  public void afterPropertiesSet() throws Exception {

    try {

      //Récupère le contexte
      IContext context = commonAction.getContext(null);

      //Récupère le type d'environnement
      environmentType = context.getEnvironmentType();
      
      instanceType=context.getInstanceType();

    } catch (ActionException e) {
      LOG.error("La récupération du contexte a échoué", e);
      throw new Exception("La récupération du contexte a échoué", e);
    }
  }

  /**
   * @see IFilterTask#doTask(HttpServletRequest, HttpServletResponse)
   */
  public FilterTaskResult doTask(HttpServletRequest req, HttpServletResponse res) throws TaskException {

    Boolean activateHttps = Boolean.TRUE;
    FilterTaskResult filterTaskResult = null;
    Long storeId = (Long) req.getAttribute("storeId");

    //En production sur le front du magasin, HTTPS est toujours activé
    //sinon, le statut d'activation est lu dans la configuration
    if (environmentType != EnvironmentType.PRODUCTION || instanceType != InstanceType.STORE_FRONT) {
      try {

        //Récupère la valeur du paramètre 'activateHttps'
        activateHttps = commonAction.getParamValueByKey(activateHttpsKey, storeId, Boolean.class);
      } catch (ActionException e) {
        LOG.error("La récupération du paramètre '" + activateHttpsKey + "' a échoué", e);
        throw new TaskException("La récupération du paramètre '" + activateHttpsKey + "' a échoué", e);
      }
    }

    //Le mode sécurisation est activé alors ...
    if (activateHttps) {

      //Si la requête demande explicitement que l'url soit sécurisée, la page sera une page sécurisée. ...
      if (req.getRequestURI().contains("/secure/")) {

        //Si la requête demande une page avec un protocole http, redirige vers le protocole https
        if (req.getScheme().equals("http")) {
          filterTaskResult = this.getFilterTaskResult(req, true, storeId);
        }
      }

      //sinon, la page est non sécurisée. 
      //Si l'url ne contient pas le préfixe 'ajax' et que le protocole est https
      //redirige vers le protocole http.
      else if (!req.getRequestURI().contains("/ajax/")) {
        if (req.getScheme().equals("https")) {
          filterTaskResult = this.getFilterTaskResult(req, false, storeId);
        }
      }
      
      if(LOG.isDebugEnabled() && filterTaskResult != null) {
        LOG.debug("---");
        if(filterTaskResult.getUrl().startsWith("https")) {
          LOG.debug("- redirection http vers https");
        } else {
          LOG.debug("- redirection https vers http");
        }
        LOG.debug("- URL : " + filterTaskResult.getUrl());
        LOG.debug("---");
      }
    }

    //sinon, si la requete demande une url sécurisé
    //effectue une redirection vers l'url en http
    else if (req.getScheme().equals("https")) {
      filterTaskResult = this.getFilterTaskResult(req, false, storeId);
    }

    return filterTaskResult;
  }

  /**
   * Défini et retourne le résultat final de la tache, c'est à dire une redirection
   * vers une url http (ou https si le paramètre https est à true)
   * 
   * @param req Objet de requète
   * @param https Indique si l'on doit retourner une URL https (mettre false pour un URL http)
   * @param storeId Identifiant du catalogue
   * 
   * @return Objet résultat
   * 
   * @throws  {@link TaskException}
   */
  protected FilterTaskResult getFilterTaskResult(
          HttpServletRequest req,
          boolean https, 
          Long storeId) throws TaskException {

    StringBuilder url = new StringBuilder();
    url.append("http");
    
    if(https) {
      url.append("s");
    }
    
    url.append("://");

    try {

      //Récupère la racine HTTP (ou HTTPS) depuis la configuration
      if (https) {
        url.append(commonAction.getParamValueByKey(httpsDomainKey, storeId, String.class));
      }
      
      else {
        url.append(commonAction.getParamValueByKey(httpDomainKey, storeId, String.class));
      }

    } catch (ActionException e) {
      LOG.error("La récupération du paramètre '" + (https ? httpsDomainKey : httpDomainKey) + "' a échoué", e);
      throw new TaskException("La récupération du paramètre '" + (https ? httpsDomainKey : httpDomainKey) + "' a échoué", e);
    }

    //Dans le cas des url réécrites
    //prend comme path l'url sans le chemin de contexte
    String uri = req.getRequestURI();
    if (uri.endsWith(".r.html")) {
      url.append(req.getRequestURI().substring(req.getContextPath().length()));
    }

    //Dans le cas général, prend comme base le path de la requête
    else {
      url.append(req.getRequestURI());
    }

    return new FilterTaskResult(FilterTaskBreak.NOW, FilterTaskAction.REDIRECT_TEMPORARILY, url.toString());
  }
}
