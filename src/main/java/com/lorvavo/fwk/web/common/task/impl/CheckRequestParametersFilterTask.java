package com.lorvavo.fwk.web.common.task.impl;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.common.tool.Pattern;
import com.lorvavo.fwk.web.common.action.ICommonAction;
import com.lorvavo.fwk.web.common.bean.DefaultParametersDomain;
import com.lorvavo.fwk.web.common.bean.FilterTaskResult;
import com.lorvavo.fwk.web.common.enumeration.FilterTaskBreak;
import com.lorvavo.fwk.web.common.task.IFilterTask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Vérifie la valeur des paramètres suivants : clé de catalogue et clé de langue.
 *  
 */
public class CheckRequestParametersFilterTask implements IFilterTask {

  private static final Log LOG = LogFactory.getLog(CheckRequestParametersFilterTask.class);

  /**
   * Permet d'accéder à l'action spécialisée de récupération des paramètres de configuration.
   */
  protected ICommonAction commonAction;

  /**
   * Indique si les variables de contexte de l'application ont été initialisées.
   */
  protected boolean initApplicationContext = false;

  /**
   * Clé utilisée pour récupérer le chemin de base vers les images <b>en HTTP</b>.
   */
  protected String imageHttpUrlRelativeKey;

  /**
   * Clé utilisée pour récupérer le chemin de base vers les médias <b>en HTTP</b>.
   */
  protected String mediaHttpUrlRelativeKey;

  /**
   * Contient les paramètres par défaut pour chaque domaine.
   */
  protected List<DefaultParametersDomain> defaultParametersDomains;

  /**
   * Défini l'action spécialisée de récupération des paramètres de configuration.
   * 
   * @param commonAction
   */
  public void setCommonAction(ICommonAction commonAction) {

    this.commonAction = commonAction;
  }

  /**
   * Défini la clé utilisée pour récupérer le chemin de base vers les images <b>en HTTP</b>.
   * 
   * @param imageHttpUrlRelativeKey Clé utilisée pour récupérer le chemin de base vers les images <b>en HTTP</b>
   */
  public void setImageHttpUrlRelativeKey(String imageHttpUrlRelativeKey) {

    this.imageHttpUrlRelativeKey = imageHttpUrlRelativeKey;
  }

  /**
   * Défini la clé utilisée pour récupérer le chemin de base vers les médias <b>en HTTP</b>.
   * 
   * @param mediaHttpUrlRelativeKey Clé utilisée pour récupérer le chemin de base vers les médias <b>en HTTP</b>
   */
  public void setMediaHttpUrlRelativeKey(String mediaHttpUrlRelativeKey) {

    this.mediaHttpUrlRelativeKey = mediaHttpUrlRelativeKey;
  }

  /**
   * Défini les paramètres par défaut pour chaque domaine.
   * 
   * @param defaultParametersDomains
   *          Paramètres par défaut pour chaque domaine
   */
  public void setDefaultParametersDomains(
          List<DefaultParametersDomain> defaultParametersDomains) {

    this.defaultParametersDomains = defaultParametersDomains;
  }

  /**
   * @see IFilterTask#doTask(HttpServletRequest, HttpServletResponse)
   */
  public FilterTaskResult doTask(HttpServletRequest req, HttpServletResponse res) throws TaskException {

    DefaultParametersDomain defaultParametersDomain = null;
    String serverName = req.getServerName();

    //Récupère les paramètres par défaut pour ce domaine
    for (DefaultParametersDomain item : defaultParametersDomains) {
      if (serverName.matches(item.getDomainPattern())) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Récupération des paramètres par défaut dont le nom du serveur correspond au pattern : " + item.getDomainPattern());
        }
        defaultParametersDomain = item;
        break;
      }
    }

    //Parcourt les paramètres par défaut (recherche la valeur de la requête ou utilise la valeur par défaut si nécessaire)
    for (Map.Entry<String, Long> defaultParameter : defaultParametersDomain.getParameters().entrySet()) {

      String parameterName = defaultParameter.getKey();
      String parameterValue = req.getParameter(parameterName);

      //Si le paramètre est un entier ...
      if (Pattern.isInteger(parameterValue)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Valeur du paramètre '" + parameterName + "' : " + parameterValue);
        }
        req.setAttribute(parameterName, Long.parseLong(parameterValue));
      }
      //... sinon utilise la valeur par défaut pour ce paramètre
      else {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Valeur par défaut pour le paramètre '" + parameterName + "' : " + defaultParameter.getValue());
        }
        req.setAttribute(parameterName, defaultParameter.getValue());
      }
    }

    Long storeId = (Long) req.getAttribute("storeId");
    Long catalogId = (Long) req.getAttribute("catalogId");

    //Défini la variable 'isDefaultCatalogId'
    req.setAttribute("isDefaultCatalogId", catalogId.equals(defaultParametersDomain.getCatalogId()));

    //Défini l'identifiant du catalogue par défaut
    req.setAttribute("defaultCatalogId", defaultParametersDomain.getCatalogId());

    //Initialise les variables de contexte
    if (!initApplicationContext) {
      req.getSession(true).getServletContext().setAttribute("contextPath", req.getContextPath());
      initApplicationContext = true;
    }

    //Initialise la variable 'versionJs' de session
    String versionJs = (String) req.getSession(true).getAttribute("versionJs");
    if (versionJs == null || versionJs.equals("")) {
      SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
      req.getSession(true).setAttribute("versionJs", dateFormat.format(new Date()));
    }

    try {

      //Récupère le contexte
      req.setAttribute("context", commonAction.getContext(storeId));

      //Récupère le chemin de base vers les médias
      req.setAttribute("mediaPath", commonAction.getParamValueByKey(mediaHttpUrlRelativeKey, storeId, String.class));

      //Récupère le chemin de base vers les images
      req.setAttribute("catalogPath", commonAction.getParamValueByKey(imageHttpUrlRelativeKey, storeId, String.class));

      //Récupère le code iso de la langue
      req.setAttribute("codeIsoLang", commonAction.getCodeIsoByLangId((Long) req.getAttribute("langId"), storeId));

    } catch (ActionException e) {
      LOG.error("la récupération des clés '" + mediaHttpUrlRelativeKey + "', '" + imageHttpUrlRelativeKey + "' a échoué", e);

      try {
        res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      } catch (IOException e1) {
        LOG.error("l'écriture dans le flux de sortie a échoué", e1);
      }
      return new FilterTaskResult(FilterTaskBreak.NOW, null, null);
    }

    return null;
  }
}
