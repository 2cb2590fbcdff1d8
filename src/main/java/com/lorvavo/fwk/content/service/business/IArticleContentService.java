package com.lorvavo.fwk.content.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.entity.IItemContent;
import com.lorvavo.fwk.content.entity.IMeta;

import java.util.List;

import javax.xml.transform.Templates;

import org.w3c.dom.Document;

/**
 * isActiveArticle takes langId as Integer, while the other methods here take Long, so a Long id
 * must be converted before that call.
 */
public interface IArticleContentService
{
    /**
     * Determine si un article est actif pour une publication d'une certaine langue
     * 
     * @param articleId
     *            identifiant de l'article
     * @param publicationId
     *            identifiant de la publication
     * @param langId
     *            identifiant de langue
     * @param context
     *            contexte applicatif
     * @return vrai si actif, faux sinon
     * @throws ServiceException
     */
    boolean isActiveArticle(Long articleId, Long publicationId, Integer langId, IContext context)
            throws ServiceException;

    /**
     * Ajoute au fichier xml de fusion les informations concernant l'article
     * 
     * @param articleId
     *            identifiant de l'article
     * @param langId
     *            identifiant de la langue
     * @param pageModeId
     *            identifiant du mode de la page live/preview
     * @param context
     *            contexte applicatif
     * @param xml
     *            fichier xml
     * @throws ServiceException
     */
    void addElementsToXmlFusion(Long articleId, Long langId, Integer pageModeId, final IContext context,
            final Document xml) throws ServiceException;

    /**
     * Recupere l'identifiant de la publication correspondant a un article
     * 
     * @param articleId
     *            identifiant de l'article
     * @return identifiant de la publication
     * @throws ServiceException
     */
    Long getPublicationIdByArticleId(Long articleId) throws ServiceException;

    /**
     * Recupere l'identifiant d'une categorie correspondant a un article
     * 
     * @param articleId
     *            identifiant de l'article
     * @return identifiant d'une categorie
     * @throws ServiceException
     */
    Long getCategoryIdByArticleId(Long articleId) throws ServiceException;

    /**
     * Recupere les informations : titre, description, tags, ... selon la langue et
     * le mode (live ou preview)
     * 
     * @param articleId
     *            identifiant de l'article
     * @param langId
     *            identifiant de la langue
     * @param pageTypeId
     *            identifiant du mode (live ou preview)
     * @param context
     *            contexte applicatif
     * @return informations seo : titre, description ...
     */
    IMeta getTitleDescriptionKeywordsByArticleIdLangId(Long articleId, Long langId, Integer pageTypeId, IContext context)
            throws ServiceException;

    /**
     * Recupere le template associe a un article
     * 
     * @param articleId
     *            identifiant d'un article
     * @param context
     *            contexte applicatif
     * @return le template associe a un article
     * @throws ServiceException
     */
    Templates getXslTemplateByArticleId(Long articleId, IContext context) throws ServiceException;

    /**
     * Recupere la liste des articles associes a une rubrique
     * 
     * @param articleId
     *            identifiant de la rubrique
     * @param langId
     *            identifiant de la langue
     * @return la liste des articles associes a une rubrique
     * @throws ServiceException
     */
    List<IItemContent> getArticleByRubriqueId(Long articleId, Long langId) throws ServiceException;
}
