package com.lorvavo.fwk.content.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.entity.ILanguage;
import com.lorvavo.fwk.content.entity.impl.ItemContent;

import java.util.List;

import javax.xml.transform.Templates;

import org.w3c.dom.Document;

/**
 * landId in the publication list methods is documented as the country of the publication, not a
 * language. It is distinct from the langId used elsewhere.
 */
public interface IPublicationContentService
{
    /**
     * Recupere l'identifiant de la premiere categorie diffusee d'une publication
     * suivant la langue
     * 
     * @param publicationId
     *            identifiant d'une publication
     * @param langId
     *            idendifiant d'une langue
     * @param context
     *            contexte applicatif
     * @return identifiant d'une categorie
     * @throws ServiceException
     */
    Long getFirstCategoryIdByPublicationIdLangId(Long publicationId, Long langId, IContext context)
            throws ServiceException;

    /**
     * Recupere les langues actives associees a une publication au format xml
     * 
     * @param publicationId
     *            identifiant d'une publication
     * @param langId
     *            identifiant d'une langue
     * @param context
     *            contexte applicatif
     * @return les langues actives associees a une publication au format xml
     * @throws ServiceException
     */
    Document getXmlActiveLanguageByPublicationIdLangId(Long publicationId, Long langId, IContext context)
            throws ServiceException;

    /**
     * Recupere les langues actives associees a une publication
     * 
     * @param publicationId
     *            identifiant d'une publication
     * @param langId
     *            identifiant d'une langue
     * @param context
     *            contexte applicatif
     * @return les langues actives associees a une publication
     * @throws ServiceException
     */
    List<ILanguage> getActiveLanguageByPublicationIdLangId(Long publicationId, Long langId, IContext context)
            throws ServiceException;

    /**
     * Recupere le template associe a une publication
     * 
     * @param publicationId
     *            identifiant d'une publication
     * @param context
     *            contexte applicatif
     * @return le template associe a une publication
     * @throws ServiceException
     */
    Templates getXslTemplateByPublicationId(Long publicationId, IContext context) throws ServiceException;

    /**
     * Recupere l'identifiant de la langue par defaut d'une publication
     * 
     * @param publicationId
     *            identifiant d'une publication
     * @return identifiant d'une langue
     * @throws ServiceException
     */
    Long getDefaultLanguageIdForPublication(Long publicationId) throws ServiceException;

    /**
     * Recupere l'identifiant de la langue par defaut d'une categorie
     * 
     * @param categoryId
     *            identifiant d'une categorie
     * @return identifiant d'une langue
     * @throws ServiceException
     */
    Long getDefaultLanguageIdForCategory(Long categoryId) throws ServiceException;

    /**
     * Recupere l'identifiant de la langue par defaut d'un article
     * 
     * @param articleId
     *            identifiant d'un article
     * @return identifiant d'une langue
     * @throws ServiceException
     */
    Long getDefaultLanguageIdForArticle(Long articleId) throws ServiceException;

    /**
     * Recupere la liste des identifiants des publications associees au landId et/ou
     * au store id
     * 
     * @param landId
     *            identifiant du pays de la publication
     * @param storeId
     *            identifiant du magasin associe a la publication
     * @return liste d'identifiants de publications
     * @throws ServiceException
     */
    List<Long> getPublicationsIdsByLandIdAndStoreId(final Long landId, final Long storeId) throws ServiceException;

    /**
     * Recupere la liste des identifiants des publications associees au landId
     * 
     * @param landId
     *            identifiant du pays de la publication
     * @return liste d'identifiants de publications
     * @throws ServiceException
     */
    List<Long> getPublicationsIdsByLandId(final Long landId) throws ServiceException;

    /**
     * Recupere la liste des alias url geres pour les rubriques/articles d'une
     * publication, dans une langue donnee.
     * 
     * @param publicationId
     *            identifiant de la publication
     * @param langId
     *            identifiant de la langue
     * @return liste des alias urls
     * @throws ServiceException
     */
    List<String> getRubriqueAndArticleAliasUrlByPublicationIdLangId(final Long publicationId, final Long langId)
            throws ServiceException;

    /**
     * Recupere une publication
     * 
     * @param publicationId
     *            identifiant de la publication courante
     * @param langId
     *            identifiant de la langue courante
     * @return publication
     * @throws ServiceException
     */
    ItemContent getPublicationByPublicationId(Long publicationId, Long langId) throws ServiceException;

    /**
     * Recupere l'identifiant de la publication correspondant a un article
     * 
     * @param articleId
     *            identifiant d'un article
     * @return identifiant d'une publication
     * @throws ServiceException
     */
    Long getPublicationIdForArticle(Long articleId) throws ServiceException;

    /**
     * Recupere l'identifiant de la publication correspondant a une categorie
     * 
     * @param categoryId
     *            identifiant d'une categorie
     * @return identifiant d'une publication
     * @throws ServiceException
     */
    Long getPublicationIdForCategory(Long categoryId) throws ServiceException;
}
