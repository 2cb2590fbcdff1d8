package com.lorvavo.fwk.content.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

/**
 * Interface de service traitant des animations
 */
public interface IAnimationFilterService
{
    /**
     * Recupere l'identifiant d'une animation pour un emplacement
     * 
     * @param publicationId
     *            identifiant de la publication
     * @param langId
     *            identifiant de la langue
     * @param emsId
     *            identifiant de l'emplacement
     * @param context
     *            contexte applicatif
     * @return l'identifiant d'une animation
     * @throws ServiceException
     */
    Long getAnimationIdForEms(Long publicationId, Long langId, Long emsId, final IContext context)
            throws ServiceException;

    /**
     * Recupere l'identifiant d'une animation pour un emplacement
     * 
     * @param codeIso
     *            code iso de la langue
     * @param publicationId
     *            identifiant de la publication
     * @param emsId
     *            identifiant de l'emplacement
     * @param context
     *            contexte applicatif
     * @return l'identifiant d'une animation
     * @throws ServiceException
     */
    Long getAnimationIdForEms(String codeIso, Long publicationId, Long emsId, final IContext context)
            throws ServiceException;

    /**
     * Recupere l'identifiant d'une animation pour un emplacement
     * 
     * @param codeIso
     *            code iso
     * @param urlRewrite
     *            url rewrite de la categorie
     * @param emsId
     *            identifiant de l'emplacement
     * @param langId
     *            identifiant de la langue
     * @param context
     *            contexte applicatif
     * @return l'identifiant d'une animation
     * @throws ServiceException
     */
    Long getAnimationIdForEms(String codeIso, String urlRewrite, Long emsId, Long langId, final IContext context)
            throws ServiceException;

    /**
     * Recupere la liste des identifiants d'animations pour un emplacement et pour
     * un type de page
     * 
     * @param publicationId
     *            identifiant de la publication
     * @param langId
     *            identifiant de la langue
     * @param emsId
     *            identifiant de l'emplacement
     * @param context
     *            contexte applicatif
     * @param pageTypeId
     *            identifiant du type de page
     * @return la liste des identifiants d'une animation
     * @throws ServiceException
     */
    List<Long> getAnimationsIdsForEms(Long publicationId, Long langId, Long emsId, final IContext context,
            int pageTypeId) throws ServiceException;

    /**
     * Recupere l'identifiant d'un emplacement en fonction d'un type de page, d'un
     * identifiant de magasin et d'une position
     * 
     * @param pageTypeId
     *            identifiant du type de page
     * @param storeId
     *            identifiant du magasin
     * @param emsPosition
     *            position de l'emplacement
     * @return identifiant d'un emplacement
     * @throws ServiceException
     */
    Long getEmsIdByPageTypeIdStoreIdPosition(Integer pageTypeId, Long storeId, Integer emsPosition)
            throws ServiceException;
}
