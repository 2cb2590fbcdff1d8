package com.lorvavo.fwk.content.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;

import org.w3c.dom.Document;

/**
 * The two getAnimationContent overloads differ. One takes langId and an optional pageTypeId. The
 * other takes the language iso code and no page type. In both, categoryId may be null, and preview
 * false means live.
 */
public interface IAnimationContentService
{
    /**
     * Recupere le contenu d'une animation en fonction des filtres.
     * 
     * @param publicationId
     *            identifiant de la publication
     * @param langId
     *            identifiant de la langue
     * @param emsId
     *            identifiant de l'emplacement
     * @param categoryId
     *            identifiant de la categorie (peut &ecirc;tre null)
     * @param pageTypeId
     *            identifiant du type de page (peut &ecirc;tre null)
     * @param preview
     *            flag preview/live ("live" par d&eacute;faut)
     * @param context
     *            contexte applicatif
     * @param xml
     *            contenu xml de fusion
     * @return le contenu d'une animation (html)
     * @throws ServiceException
     */
    String getAnimationContent(final Long publicationId, final Long langId, final Long emsId, final Long categoryId,
            final Integer pageTypeId, final boolean preview, final IContext context, final Document xml)
            throws ServiceException;

    /**
     * Recupere le contenu d'une animation en fonction des filtres.
     * 
     * @param publicationId
     *            identifiant de la publication
     * @param langId
     *            identifiant de la langue
     * @param emsId
     *            identifiant de l'emplacement
     * @param categoryId
     *            identifiant de la categorie (peut &ecirc;tre null)
     * @param pageTypeId
     *            identifiant du type de page (peut &ecirc;tre null)
     * @param preview
     *            flag preview/live ("live" par d&eacute;faut)
     * @param context
     *            contexte applicatif
     * @param xml
     *            contenu xml de fusion
     * @return le contenu d'une animation au format xml
     * @throws ServiceException
     */
    Document getXmlAnimationForTemplate(final Long publicationId, final Long langId, final Long emsId,
            final Long categoryId, final Integer pageTypeId, final boolean preview, final IContext context,
            final Document xml) throws ServiceException;

    /**
     * Recupere le contenu d'un emplacement vide
     * 
     * @param codeIso
     *            code iso 639 de la publication
     * @param globalEmplacementId
     *            identifiant de l'emplacement global
     * @param context
     *            contexte applicatif
     * @param xml
     *            contenu xml de fusion
     * @return le contenu d'un emplacement vide
     * @throws ServiceException
     */
    String getEmptyAnimationContent(String codeIso, Long globalEmplacementId, final IContext context, final Document xml)
            throws ServiceException;

    /**
     * Recupere le contenu d'un emplacement vide
     * 
     * @param publicationId
     *            identifiant de la publication
     * @param globalEmplacementId
     *            identifiant de l'emplacement global
     * @param context
     *            contexte applicatif
     * @param xml
     *            contenu xml de fusion
     * @return le contenu d'un emplacement vide
     * @throws ServiceException
     */
    String getEmptyAnimationContent(Long publicationId, Long globalEmplacementId, IContext context, Document xml)
            throws ServiceException;

    /**
     * Recupere le contenu d'une animation en fonction des filtres.
     * 
     * @param publicationId
     *            identifiant de la publication
     * @param codeIso
     *            code iso 639 de la langue
     * @param emsId
     *            identifiant de l'emplacement
     * @param categoryId
     *            identifiant de la categorie (peut &ecirc;tre null)
     * @param preview
     *            flag preview/live ("live" par d&eacute;faut)
     * @param context
     *            contexte applicatif
     * @param xml
     *            contenu xml de fusion
     * @return le contenu d'une animation (html)
     * @throws ServiceException
     */
    String getAnimationContent(Long publicationId, String codeIso, Long emsId, Long categoryId, boolean preview,
            IContext context, Document xml) throws ServiceException;
}
