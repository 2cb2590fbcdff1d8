/*
 * Declares publication-level lookups: the first category for a language, the active languages, the
 * compiled XSL template, the default language id reached from a publication, category or article
 * id, publication ids by landId with or without a store, alias URL strings, and a publication's
 * item data.
 */
package com.lorvavo.fwk.content.dao;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.content.entity.ILanguage;
import com.lorvavo.fwk.content.entity.impl.ItemContent;

import java.util.List;

import javax.xml.transform.Templates;

public interface IPublicationContentDao
{
	public Long getFirstCategoryIdByPublicationIdLangId(Long publicationId, Long langId, IContext context) throws DaoException;

	public List<ILanguage> getActiveLanguageByPublicationIdLangId(Long publicationId, Long langId, IContext context) throws DaoException;

	public Templates getXslTemplateByPublicationId(Long publicationId, IContext context) throws DaoException;

	public Long getDefaultLanguageIdByPublicationId(Long publicationId) throws DaoException;

	/**
	 * These three default-language lookups take only the one id, with no language or context.
	 */
	public Long getDefaultLanguageIdByCategoryId(Long categoryId) throws DaoException;

	public Long getDefaultLanguageIdByArticleId(Long articleId) throws DaoException;

	public List<Long> getPublicationsIdsByLandId(Long landId) throws DaoException;

	public List<Long> getPublicationsIdsByLandIdAndStoreId(Long landId, Long storeId) throws DaoException;

	public List<String> getRubriqueAndArticleAliasUrlByPublicationIdLangId(Long publicationId, Long langId) throws DaoException;

	/**
	 * Returns the concrete ItemContent class rather than an interface.
	 */
	public ItemContent getPublicationByPublicationId(Long publicationId, Long langId) throws DaoException;

	public Long getPublicationIdForArticle(Long articleId) throws DaoException;

	public Long getPublicationIdForCategory(Long categoryId) throws DaoException;

}
