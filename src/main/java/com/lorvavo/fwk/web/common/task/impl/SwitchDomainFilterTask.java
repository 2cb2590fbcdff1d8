package com.lorvavo.fwk.web.common.task.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.common.service.orchestration.IEncryptionService;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.web.common.bean.Cookie;
import com.lorvavo.fwk.web.common.bean.FilterTaskResult;
import com.lorvavo.fwk.web.common.enumeration.FilterTaskAction;
import com.lorvavo.fwk.web.common.enumeration.FilterTaskBreak;
import com.lorvavo.fwk.web.common.task.IFilterTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Changement de domaine.
 * 
 */
public class SwitchDomainFilterTask implements IFilterTask {

  private static final Log LOG = LogFactory.getLog(SwitchDomainFilterTask.class);

  /**
   * Service d'encryption.
   */
  protected IEncryptionService encryptionService;

  /**
   * Défini le service d'encryption.
   * 
   * @param encryptionService
   *          Service d'encryption
   */
  public void setEncryptionService(IEncryptionService encryptionService) {

    this.encryptionService = encryptionService;
  }

  /**
   * @see IFilterTask#doTask(HttpServletRequest, HttpServletResponse)
   */
  public FilterTaskResult doTask(HttpServletRequest req, HttpServletResponse res) throws TaskException {

    //Aucun résultat par défaut
    FilterTaskResult filterTaskResult = null;

    String switchData = req.getParameter("switchData");

    //Si le paramètre existe
    if (switchData != null && switchData.matches("^[0-9A-F]+$")) {

      //Récupère la liste des cookies
      List<Cookie> cookiesList = null;
      byte[] decryptedBytes = null;
      try {

        //Decrypte les données
        decryptedBytes = encryptionService.getDecryptedData(Converter.hexaStringToByte(switchData));

        //Déserialise la liste d'objet
        cookiesList = Converter.bytesToObject(decryptedBytes, ArrayList.class);
      } catch (ServiceException e) {
        LOG.error("le decryptage des cookies a échoué", e);
        throw new TaskException("le decryptage des cookies a échoué", e);
      } catch (IOException e) {
        LOG.error("la désérialisation de la liste des cookies a échoué", e);
        throw new TaskException("la désérialisation de la liste des cookies a échoué", e);
      } catch (ClassNotFoundException e) {
        LOG.error("la désérialisation de la liste des cookies a échoué", e);
        throw new TaskException("la désérialisation de la liste des cookies a échoué", e);
      }

      //S'il y a de nouvelles données stockées dans les cookies
      if (cookiesList != null && !cookiesList.isEmpty()) {

        //Force la création de la session
        req.getSession(true);

        //Parcourt la liste des cookies
        for (int i = 0; i < cookiesList.size(); i++) {
          Cookie cookieData = cookiesList.get(i);
          javax.servlet.http.Cookie cookie = new javax.servlet.http.Cookie(cookieData.getName(), cookieData.getValue());
          cookie.setMaxAge(cookieData.getMaxAge());
          cookie.setPath("/");

          //Ajoute le cookie à la réponse
          res.addCookie(cookie);
        }

        //Défini l'URL réécrite
        String url = null;

        //Si l'URL se termine par le suffix des urls réécrites, retire le chemin de contexte
        String uri = req.getRequestURI();
        if (uri.endsWith(".r.html")) {
          url = req.getRequestURI().substring(req.getContextPath().length());
        }

        //Dans le cas général, prend comme base le path de la requête
        else {
          url = req.getRequestURI();
        }

        //Défini l'attribut qui contient l'url
        req.setAttribute("url", url);

        //Défini l'attribut qui contient le nom de la méthode HTTP d'origine (GET ou POST)
        req.setAttribute("method", req.getMethod());

        //Défini le résultat de la tâche (forward vers la page indiquant le changement de domaine)
        filterTaskResult = new FilterTaskResult(FilterTaskBreak.NOW, FilterTaskAction.FORWARD, "/WEB-INF/jsp/common/switchDomain.jsp");
      }
    }

    return filterTaskResult;
  }
}
