package com.lorvavo.fwk.content.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.entity.IItem;
import com.lorvavo.fwk.content.entity.ILanguage;
import com.lorvavo.fwk.content.entity.IMenuItem;
import com.lorvavo.fwk.content.entity.IMeta;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Page-level content service. It returns HTML pages as strings, plus menu, meta-description,
 * breadcrumb and language lookups. These mostly come in pairs, one returning a DOM Document and
 * one returning entities.
 */
public interface IPageContentService {

	/**
	 * Récupère le html de la page d'accueil au format chaine de caractère.
	 * 
	 * @param storeId
	 *            l'identifiant du store
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param langId
	 *            l'identifiant de la langue de la publication
	 * @return le html de la page d'accueil
	 */
	String getHomePage(Long storeId, Long publicationId, Long langId, Map<String, String> parameters) throws ServiceException;

	/**
	 * Récupère le html de la page rubrique au format chaine de caractère.
	 * 
	 * @param storeId
	 *            l'identifiant du store
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param categoryId
	 *            l'identifiant de la rubrique
	 * @return le html de la page rubrique
	 */
	String getCategoryPage(Long storeId, Long publicationId, Long categoryId, Map<String, String> parameters) throws ServiceException;

	/**
	 * Récupère le html de la page article au format chaine de caractère.
	 * 
	 * @param storeId
	 *            l'identifiant du store
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param articleId
	 *            l'identifiant de l'article
	 * @return le html de la page article
	 */
	String getArticlePage(Long storeId, Long publicationId, Long articleId, Map<String, String> parameters) throws ServiceException;

	/**
	 * Récupère l'entité XML du menu page pour une publication, une langue et un
	 * store donné.
	 * 
	 * @param publicationId
	 *            l'identifiant de la publication du menu
	 * @param langId
	 *            l'identifiant de la langue
	 * @param storeId
	 *            l'identifiant du store
	 * @return l'entité XML.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Document getXmlMenuPageForPublication(final Long publicationId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère la liste des items du menu page pour une publication, une
	 * langue et un store donné.
	 * 
	 * @param publicationId
	 *            l'identifiant de la publication du menu
	 * @param langId
	 *            l'identifiant de la langue
	 * @param storeId
	 *            l'identifiant du store
	 * @return la liste de menu.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public List<IMenuItem> getMenuPageForPublication(final Long publicationId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère l'entité XML du menu pour une rubrique donnée.
	 * 
	 * @param categoryId
	 *            l'identifiant de la rubrique
	 * @param langId
	 *            l'identifiant de la langue
	 * @param storeId
	 *            l'identifiant du store
	 * @return l'entité XML.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Document getXmlMenuForCategory(final Long categoryId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère le menu pour une rubrique donnée.
	 * 
	 * @param categoryId
	 *            l'identifiant de la rubrique
	 * @param langId
	 *            l'identifiant de la langue d'affichage
	 * @param storeId
	 *            l'identifiant de la destination
	 * @return la liste des menus à afficher.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public List<IMenuItem> getMenuForCategory(final Long categoryId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère la liste des menus constituant le contexte de l'article donné.
	 * 
	 * @param articleId
	 *            l'identifiant de l'article
	 * @param langId
	 *            l'identifiant de la langue d'affichage
	 * @param storeId
	 *            l'identifiant de la destination
	 * @return la liste des menus à afficher.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public List<IMenuItem> getMenuForArticle(final Long articleId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère l'entité XML de la meta-description d'une page pour un store, une
	 * publication et une langue donné.
	 * 
	 * @param publicationId
	 *            l'identifiant de la publication du menu
	 * @param langId
	 *            l'identifiant de la langue
	 * @param storeId
	 *            l'identifiant du store
	 * @return l'entité XML.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Document getXmlMetaPageForPublication(final Long publicationId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère l'entité de la meta-description d'une page pour un store, une
	 * publication et une langue donné.
	 * 
	 * @param publicationId
	 *            l'identifiant de la publication du menu
	 * @param langId
	 *            l'identifiant de la langue
	 * @param storeId
	 *            l'identifiant du store
	 * @return l'entité meta.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public IMeta getMetaPageForPublication(final Long publicationId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère l'entité XML de la meta-description d'une rubrique pour une rubrique donnée.
	 * 
	 * @param categoryId
	 *            l'identifiant de la rubrique
	 * @param langId
	 *            l'identifiant de la langue
	 * @param storeId
	 *            l'identifiant du store
	 * @return l'entité XML.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Document getXmlMetaPageForCategory(final Long categoryId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère l'entité de la meta-description d'une rubrique donnée.
	 * 
	 * @param categoryId
	 *            l'identifiant de la rubrique
	 * @param langId
	 *            l'identifiant de la langue
	 * @param storeId
	 *            l'identifiant du store
	 * @return l'entité meta.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public IMeta getMetaPageForCategory(final Long categoryId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère l'entité XML de la meta-description d'un article donné.
	 * 
	 * @param articleId
	 *            l'identifiant de l'article
	 * @param langId
	 *            l'identifiant de la langue
	 * @param storeId
	 *            l'identifiant du store
	 * @return l'entité XML.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Document getXmlMetaPageForArticle(final Long articleId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère l'entité de la meta-description d'un article donné.
	 * 
	 * @param articleId
	 *            l'identifiant de l'article
	 * @param langId
	 *            l'identifiant de la langue
	 * @param storeId
	 *            l'identifiant du store
	 * @return l'entité meta.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public IMeta getMetaPageForArticle(final Long articleId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère le fil d'ariane d'une rubrique donné.
	 * 
	 * @param categoryId
	 *            l'identifiant de la rubrique de la page
	 * @param langId
	 *            l'identifiant de la langue d'affichage
	 * @param storeId
	 *            l'identifiant de la destination
	 * @return l'entité XML.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Document getXmlBreadcrumbForCategory(final Long categoryId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère le fil d'ariane d'une rubrique donné.
	 * 
	 * @param categoryId
	 *            l'identifiant de la rubrique de la page
	 * @param langId
	 *            l'identifiant de la langue d'affichage
	 * @param storeId
	 *            l'identifiant de la destination
	 * @return la liste d'item contenu dans le fil d'ariane.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public List<IItem> getBreadcrumbForCategory(final Long categoryId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère le fil d'ariane d'un article donné.
	 * 
	 * @param articleId
	 *            l'identifiant de l'article de la page
	 * @param langId
	 *            l'identifiant de la langue d'affichage
	 * @param storeId
	 *            l'identifiant de la destination
	 * @return l'entité XML.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Document getXmlBreadcrumbForArticle(final Long articleId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère le fil d'ariane d'un article donné.
	 * 
	 * @param articleId
	 *            l'identifiant de l'article de la page
	 * @param langId
	 *            l'identifiant de la langue d'affichage
	 * @param storeId
	 *            l'identifiant de la destination
	 * @return la liste d'item contenu dans le fil d'ariane.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public List<IItem> getBreadcrumbForArticle(final Long articleId, final Long langId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère les langues actives associé à la publication.
	 * 
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param defaultLangId
	 *            l'identifiant de la langue par défaut
	 * @param storeId
	 *            l'identifiant du store
	 * @return la liste de langues à afficher en entité XML.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Document getXmlActiveLanguageForPublication(final Long publicationId, final Long defaultLangId,
			final Long storeId) throws ServiceException;

	/**
	 * Récupère les langues actives associé à la publication.
	 * 
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param defaultLangId
	 *            l'identifiant de la langue par défaut
	 * @param storeId
	 *            l'identifiant du store
	 * @return la liste de langues à afficher.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public List<ILanguage> getActiveLanguageForPublication(final Long publicationId, final Long defaultLangId,
			final Long storeId) throws ServiceException;

	/**
	 * Récupère la langue par défaut associé à la publication.
	 * 
	 * @param publicationId
	 *            l'identifiant de la publication
	 * @param storeId
	 *            l'identifiant du store
	 * @return la langue par défaut de la publication.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Long getDefaultLanguageIdForPublication(final Long publicationId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère la langue par défaut associé à la rubrique.
	 * 
	 * @param categoryId
	 *            l'identifiant de la rubrique
	 * @param storeId
	 *            l'identifiant du store
	 * @return la langue par défaut de la rubrique.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Long getDefaultLanguageIdForCategory(final Long categoryId, final Long storeId)
			throws ServiceException;

	/**
	 * Récupère la langue par défaut associé à l'article.
	 * 
	 * @param articleId
	 *            l'identifiant de l'article
	 * @param storeId
	 *            l'identifiant du store
	 * @return la langue par défaut de l'article.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Long getDefaultLanguageIdForArticle(final Long articleId, final Long storeId)
			throws ServiceException;
	
	/**
	 * Récupère l'id de la publication associée à un article.
	 * 
	 * @param articleId
	 *            l'identifiant de l'article
	 * @return La publication associée l'article.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Long getPublicationIdForArticle(final Long articleId)
			throws ServiceException;

	/**
	 * Récupère l'id de la publication associée à une rubrique.
	 * 
	 * @param categoryId
	 *            l'identifiant de la rubrique
	 * @return La publication associée à la rubrique.
	 * @throws ServiceException
	 *             l'exception technique.
	 */
	public Long getPublicationIdForCategory(final Long categoryId)
			throws ServiceException;
}
