package com.lorvavo.fwk.web.common.task;

import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.web.common.bean.FilterTaskResult;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Interface d'une tache à exécuter lors du passage dans le filtre {@link BaseFilter}.
 */
public interface IFilterTask {

  /**
   * Traite une tache à exécuter lors du passage dans le filtre {@link BaseFilter}.
   * 
   * @param req
   *          Requete
   * @param res
   *          Réponse
   * 
   * @return Jeu de résultats (une fois tous les filtres exécutés ce jeu de résultats sera analysé pour retourner une réponse).
   * 
   * @throws {@link TaskException}
   */
  public FilterTaskResult doTask(HttpServletRequest req,
          HttpServletResponse res) throws TaskException;

}
