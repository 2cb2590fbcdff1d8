package com.lorvavo.fwk.content.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.entity.IItem;
import com.lorvavo.fwk.content.entity.IItemContent;
import com.lorvavo.fwk.content.entity.IMenuItem;
import com.lorvavo.fwk.content.entity.IMeta;

import java.util.List;

import javax.xml.transform.Templates;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Several lookups come in pairs: an Xml variant returning a Document and one returning entities.
 * This holds for the breadcrumb (getXmlBreadcrumbByCategoryIdLangId and
 * getBreadcrumbByCategoryIdLangId) and the menu (getXmlMenuByPublicationIdLangId and
 * getMenuByPublicationIdLangId). Of the breadcrumb pair, only the xml one takes a pageModeId.
 */
public interface ICategoryContentService
{
    /**
     * Recupere l'identifiant de la publication correspondant a une categorie
     * 
     * @param categoryId
     *            identifiant d'une categorie
     * @return identifiant d'une publication
     * @throws ServiceException
     */
    Long getPublicationIdByCategoryId(Long categoryId) throws ServiceException;

    /**
     * Recupere l'identifiant d'une categorie correspondant a un article
     * 
     * @param articleId
     *            identifiant d'un article
     * @return identifiant d'une categorie
     * @throws ServiceException
     */
    Long getCategoryIdByArticleId(Long articleId) throws ServiceException;

    /**
     * Determine si une categorie est active pour la publication et la langue
     * 
     * @param categoryId
     *            identifiant d'une categorie
     * @param publicationId
     *            identifiant d'une publication
     * @param langId
     *            identifiant d'une langue
     * @param context
     *            contexte applicatif
     * @return vrai si categorie active, faux sinon
     * @throws ServiceException
     */
    boolean isActiveCategory(Long categoryId, Long publicationId, Integer langId, IContext context)
            throws ServiceException;

    /**
     * Recupere les informations : titre, description, tags, ... selon la langue et
     * le mode (live ou preview)
     * 
     * @param categoryId
     *            identifiant de la categorie
     * @param langId
     *            identifiant de la langue
     * @param pageTypeId
     *            identifiant du mode (live ou preview)
     * @param context
     *            contexte applicatif
     * @return informations seo : titre, description ...
     */
    IMeta getTitleDescriptionKeywordsByCategoryIdLangId(Long categoryId, Long langId, Integer pageTypeId,
            IContext context) throws ServiceException;

    /**
     * Recupere le template associe a une categorie
     * 
     * @param categoryId
     *            identifiant d'une categorie
     * @param context
     *            contexte applicatif
     * @return le template associe a une categorie
     * @throws ServiceException
     */
    Templates getXslTemplateByCategoryId(Long categoryId, IContext context) throws ServiceException;

    /**
     * Ajoute au fichier xml de fusion les informations concernant la categorie
     * 
     * @param categoryId
     *            identifiant d'une categorie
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
    void addElementsToXmlFusion(Long categoryId, Long langId, Integer pageModeId, final IContext context,
            final Document xml) throws ServiceException;

    /**
     * Recupere le fil d'arianne associe a une categorie
     * 
     * @param categoryId
     *            identifiant d'une categorie
     * @param langId
     *            identifiant de la langue
     * @param pageModeId
     *            identifiant du mode de la page live/preview
     * @param context
     *            contexte applicatif
     * @return xml du fil d'arianne
     * @throws ServiceException
     */
    Document getXmlBreadcrumbByCategoryIdLangId(Long categoryId, Long langId, Integer pageModeId, IContext context)
            throws ServiceException;

    /**
     * Recupere le fil d'arianne associe a une categorie
     * 
     * @param categoryId
     *            identifiant d'une categorie
     * @param langId
     *            identifiant de la langue
     * @param context
     *            contexte applicatif
     * @return liste des elements du fil d'arianne
     * @throws ServiceException
     */
    List<IItem> getBreadcrumbByCategoryIdLangId(Long categoryId, Long langId, IContext context)
            throws ServiceException;

    /**
     * Recupere les identifiants courants au format xml
     * 
     * @param publicationId
     *            identifiant de la publication
     * @param langId
     *            identifiant de la langue
     * @param categoryId
     *            identifiant d'une categorie
     * @return xml des identifiants courants
     * @throws ServiceException
     */
    Document getXmlCurrentIdsByPublicationIdCategoryIdLangId(final Long publicationId, final Long langId,
            final Long categoryId) throws ServiceException;

    /**
     * Recupere xml d'un menu associe a une categorie
     * 
     * @param publicationId
     *            identifiant de la publication
     * @param langId
     *            identifiant de la langue
     * @param context
     *            contexte applicatif
     * @param parent
     *            element xml parent
     * @param categoryId
     *            identifiant d'une categorie
     * @param depth
     *            niveau
     * @throws ServiceException
     */
    void getXmlMenuForCategory(Long publicationId, Long langId, final IContext context, final Element parent,
            Long categoryId, Integer depth) throws ServiceException;

    /**
     * Recupere xml d'un menu associe a une publication
     * 
     * @param publicationId
     *            identifiant d'une publication
     * @param langId
     *            identifiant de la langue
     * @param context
     *            contexte applicatif
     * @return xml du menu
     * @throws ServiceException
     */
    Document getXmlMenuByPublicationIdLangId(Long publicationId, Long langId, IContext context)
            throws ServiceException;

    /**
     * Recupere xml d'un menu associe a une publication
     * 
     * @param publicationId
     *            identifiant d'une publication
     * @param langId
     *            identifiant de la langue
     * @param categoryId
     *            identifiant d'une categorie
     * @param depth
     *            niveau
     * @param context
     *            contexte applicatif
     * @return xml du menu
     * @throws ServiceException
     */
    Document getXmlMenuByPublicationIdLangIdCategoryId(Long publicationId, Long langId, Long categoryId, Integer depth,
            IContext context) throws ServiceException;

    /**
     * Recupere le menu associe a une categorie
     * 
     * @param publicationId
     *            identifiant d'une publication
     * @param langId
     *            identifiant de la langue
     * @param context
     *            contexte applicatif
     * @param menu
     *            element de menu parent
     * @throws ServiceException
     */
    void getMenuForCategory(Long publicationId, Long langId, IContext context, IMenuItem menu) throws ServiceException;

    /**
     * Recupere le menu associe a une publication
     * 
     * @param publicationId
     *            identifiant d'une publication
     * @param langId
     *            identifiant de la langue
     * @param context
     *            contexte applicatif
     * @return liste d'items
     * @throws ServiceException
     */
    List<IMenuItem> getMenuByPublicationIdLangId(Long publicationId, Long langId, IContext context)
            throws ServiceException;

    /**
     * Recupere la liste des rubriques associees a une publication
     * 
     * @param publicationId
     *            identifiant d'une publication
     * @param langId
     *            identifiant de la langue
     * @return la liste des rubriques associees a une publication
     * @throws ServiceException
     */
    List<IItemContent> getRubriqueByPublicationId(Long publicationId, Long langId) throws ServiceException;

    /**
     * Recupere la liste des rubriques associees a une rubrique
     * 
     * @param parentRubriqueId
     *            identifiant de la rubrique parent
     * @param langId
     *            identifiant de la langue
     * @return la liste des rubriques associees a une rubrique
     * @throws ServiceException
     */
    List<IItemContent> getRubriqueByParentRubriqueId(Long parentRubriqueId, Long langId) throws ServiceException;
}
