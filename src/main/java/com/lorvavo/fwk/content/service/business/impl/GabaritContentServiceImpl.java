package com.lorvavo.fwk.content.service.business.impl;

import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.dao.IGenericContentDao;
import com.lorvavo.fwk.content.service.business.IGabaritContentService;

import javax.xml.transform.Templates;

/**
 * Implementation de l'interface des méthodes de gestion des gabarits
 * 
 * 
 */
public class GabaritContentServiceImpl implements IGabaritContentService {

  /**
   * Dao d'accès aux méthodes génériques
   */
  protected IGenericContentDao genericContentDao;

  /**
   * Composant de cache.
   */
  protected ICacheService cacheService;

  /**
   * @param cacheService
   *          the cacheService to set
   */
  public void setCacheService(final ICacheService cacheService) {
    this.cacheService = cacheService;
  }

  /**
   * @param genericContentDao
   *          the genericContentDao to set
   */
  public void setGenericContentDao(final IGenericContentDao genericContentDao) {
    this.genericContentDao = genericContentDao;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getXslTemplateByTemplateName(final String name) throws ServiceException {
    String xsl = null;

    // On récupére dans le cache le bare des gabarits en question s'il existe
    final String keyCache = Templates.class + "getXslTemplateByTemplateName:name=" + name;
    // cacheService and genericContentDao must both be injected before this method is called.
    IElement<String> xslElt = cacheService.getElement(keyCache);

    if (xslElt != null) {
      // Si en cache on associe l'élément récupérer au résultat
      xsl = xslElt.getObject();
    } else {
      // Si l'élément n'est pas trouvé en cache, on le récupère depuis la base de données
      try {
        // On a cache miss the template is read from the DAO and stored under the same key. A
        // DaoException stops the call before anything is cached.
        xsl = genericContentDao.getXslTemplateByTemplateName(name);
      } catch (final DaoException e) {
        throw new ServiceException("Probleme de recuperation de l'id de gabarit name=" + name, e);
      }

      // On met la structure récupérée dans le cache
      this.cacheService.put(keyCache, xsl);
    }
    return xsl;
  }
}
