package com.lorvavo.fwk.content.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * Preview variants of the page and animation lookups. Each takes an Integer content version in
 * addition to the usual ids.
 */
public interface IPreviewContentService {

	/**
	 * Permet de récuperer une animation associé à une publication par la version du contenu.
	 * 
	 * @param animationId
	 * @param publicationId
	 * @param langId
	 * @param storeId
	 * @param version
	 * @param parameters
	 * @return la chaine xml de l'animation demandée
	 * @throws ServiceException
	 */
	public String getAnimationForEms(Long animationId, Long publicationId, Long langId, Long storeId, Integer version, Map<String, String> parameters)
			throws ServiceException;

	/**
	 * Permet de récuperer une animation associé à une publication par la version du contenu.
	 * 
	 * @param animationId
	 * @param publicationId
	 * @param langId
	 * @param storeId
	 * @param version
	 * @param parameters
	 * @return xml de l'animation demandée 
	 * @throws ServiceException
	 */
	public Document getXmlAnimationForTemplate(Long animationId, Long publicationId, Long langId, Long storeId, Integer version, Map<String, String> parameters)
			throws ServiceException;


	/**
	 * Récupère le html de l'article au format chaine de caractère associé à un store et une publication par la version du contenu.
	 * 
	 * @param storeId
	 *            l'identifiant du store
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param articleId
	 *            l'identifiant de l'article
	 * @param version
	 * @param parameters
	 * @return l'html de l'article
	 */
	public String getArticlePage(Long storeId, Long publicationId, Long articleId, Integer version, Map<String, String> parameters) throws ServiceException;

	/**
	 * Récupère l'xml de l'article associé à un store et une publication par la version du contenu, en utilisant les 
	 * blocs de templates définis au niveau du bloc contenu.
	 * 
	 * @param storeId
	 *            l'identifiant du store
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param articleId
	 *            l'identifiant de l'article
	 * @param version
	 * @param parameters
	 * @return l'xml de l'article
	 * @throws ServiceException
	 */
	public Document getXmlArticlePageForContentTemplate(Long storeId, Long publicationId, Long articleId, Integer version, Map<String, String> parameters) throws ServiceException;

	/**
	 * Récupère l'xml de l'article associé à un store et une publication par la version du contenu, en utilisant les 
	 * blocs de templates définis au niveau de la page qui contient le bloc.
	 * 
	 * @param storeId
	 *            l'identifiant du store
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param articleId
	 *            l'identifiant de l'article
	 * @param version
	 * @param parameters
	 * @return l'xml de l'article
	 */
	public Document getXmlArticlePageForPageTemplate(Long storeId, Long publicationId, Long articleId, Integer version, Map<String, String> parameters) throws ServiceException;

	/**
	 * Récupère le html de la rubrique au format chaine de caractère associé à un store et une publication.
	 * 
	 * @param storeId
	 *            l'identifiant du store
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param categoryId
	 *            l'identifiant de la rubrique
	 * @param version
	 * @param parameters
	 * @return l'html de la rubrique
	 */
	public String getCategoryPage(Long storeId, Long publicationId, Long categoryId, Integer version, Map<String, String> parameters) throws ServiceException;

	/**
	 * Récupère l'xml de la rubrique associé à un store et une publication, en utilisant les 
	 * blocs de templates définis au niveau du bloc contenu.
	 * 
	 * @param storeId
	 *            l'identifiant du store
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param categoryId
	 *            l'identifiant de la rubrique
	 * @param version
	 * @param parameters
	 * @return l'xml de la rubrique
	 */
	public Document getXmlCategoryPageForContentTemplate(Long storeId, Long publicationId, Long categoryId, Integer version, Map<String, String> parameters) throws ServiceException;

	/**
	 * Récupère l'xml de la rubrique associé à un store et une publication, en utilisant les blocs de templates
	 * définis au niveau de la page qui contient le bloc.
	 * 
	 * @param storeId
	 *            l'identifiant du store
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param categoryId
	 *            l'identifiant de la rubrique
	 * @param version
	 * @param parameters
	 * @return l'xml de la rubrique
	 */
	public Document getXmlCategoryPageForPageTemplate(Long storeId, Long publicationId, Long categoryId, Integer version, Map<String, String> parameters) throws ServiceException;
}
