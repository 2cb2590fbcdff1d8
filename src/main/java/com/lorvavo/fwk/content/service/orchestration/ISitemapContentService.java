package com.lorvavo.fwk.content.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.entity.IItemContent;
import com.lorvavo.fwk.content.entity.impl.ItemContent;

import java.util.List;

/**
 * A sitemap is walked in steps. First get the publication ids for a language, then the top-level
 * rubriques of each publication. getRubriqueByPublicationId returns neither child rubriques nor
 * articles. Then get child rubriques through getRubriqueByParentRubriqueId, and the articles of
 * each rubrique through getArticleByRubriqueId, so a full tree needs repeated calls down each
 * branch.
 */
public interface ISitemapContentService {
	
	/**
	 * Récupère les identifiants de publication par language_id.
	 * 
	 * @param langId
	 *            l'identifiant de la langue de la publication
	 * @throws ServiceException
	 *             l'exception technique.
	 * @return la liste des identifiants de publication associé au language_id.
	 */
	public List<Long> getPublicationsIdsByLandId(final Long langId)
	throws ServiceException;
	
	/**
	 * Récupère les Rubriques et les Articles pour construire leurs AliasURL par rapport à publication_id et language_id.
	 * 
	 * @param publicationId
	 *            l'identifiant de la publication du menu
	 * @param langId
	 *            l'identifiant de la langue de la publication
	 * @throws ServiceException
	 *             l'exception technique.
	 * @return la liste des urls des rubriques et articles associés à la publication et à la langue.
	 */
	public List<String> getRubriqueAndArticleAliasUrlByPublicationIdLangId(final Long publicationId, final Long langId) throws ServiceException;
	
	/**
	 * Récupère la publication selon son identifiant et la langue.
	 * 
	 * @param publicationId
	 * @param langId
	 * @return la publication.
	 * @throws ServiceException
	 */
	public ItemContent getPublicationByPublicationId(final Long publicationId, final Long langId)
	throws ServiceException;
	
	/**
	 * Récupère les articles pour construir le leur AliasURL par rapport au category_id et language_id.
	 * 
	 * @param categoryId
	 * @param langId
	 * @return la liste des articles associé à une rubriques selon son identifiant.
	 * @throws ServiceException
	 */
	public List<IItemContent> getArticleByRubriqueId(final Long categoryId, final Long langId)
			throws ServiceException;
	
	/**
	 * Retourne la liste de rubrique associée à la publication. Ne retourne pas les articles ou les rubriques associées à une rubrique parent.
	 * 
	 * @param publicationId
	 * @param langId
	 * @return la liste de rubriques accessibles depuis la page d'accueil de la publication.
	 * @throws ServiceException
	 */
	public List<IItemContent> getRubriqueByPublicationId(final Long publicationId, final Long langId)
			throws ServiceException;

	/**
 	 * Retourne la liste des rubriques associées à la rubrique de niveau supérieur.
 	 * 
 	 * @param parentCategoryId l'identifiant de la rubrique de niveau supérieur
 	 * @param langId 
 	 * @return la liste des rubriques associées à la rubrique de niveau supérieur, si la rubrique a des rubriques enfants
 	 */
	public List<IItemContent> getRubriqueByParentRubriqueId(final Long parentCategoryId, final Long langId)
			throws ServiceException;

}
