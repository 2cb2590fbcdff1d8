/*
 * Declares the category-side content lookups: activity for a store and page type, owning
 * publication, meta data, XSL template, XML schema and content, and navigation through the ids of
 * articles, sub-categories, child menu categories and menu root categories. The rubrique methods
 * return IItemContent lists keyed by a codeLangue rather than an IContext.
 */
package com.lorvavo.fwk.content.dao;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.content.entity.ICategory;
import com.lorvavo.fwk.content.entity.IItemContent;
import com.lorvavo.fwk.content.entity.IMeta;

import java.util.List;

import javax.xml.transform.Templates;

import org.w3c.dom.Document;

public interface ICategoryContentDao
{

	public Long getPublicationIdByCategoryId(Long categoryId) throws DaoException;

	/**
	 * Repeats the signature of IArticleContentDao.getCategoryIdByArticleId.
	 */
	public Long getCategoryIdByArticleId(Long articleId) throws DaoException;

	public boolean isActiveCategory(Long categoryId, Long storeId, Integer pageTypeId, IContext context) throws DaoException;

	public IMeta getTitleDescriptionKeywordsByCategoryIdLangId(Long categoryId, Long langId, Integer version, IContext context) throws DaoException;

	/**
	 * Unlike the category variant above, takes no version and no context.
	 */
	public IMeta getTitleDescriptionKeywordsByArticleIdLangId(Long articleId, Long langId) throws DaoException;

	public Templates getXslTemplateByCategoryId(Long categoryId, IContext context) throws DaoException;

	public List<Long> getArticlesIdsByCategoryId(Long categoryId, IContext context) throws DaoException;

	public List<Long> getSubCategoriesIdsByCategoryId(Long categoryId, IContext context) throws DaoException;

	public Document getXmlSchemaByCategoryId(Long categoryId, IContext context) throws DaoException;

	/**
	 * Takes no version, unlike the article and animation XML content lookups.
	 */
	public Document getXmlContentByCategoryIdLangId(Long categoryId, Long langId, IContext context) throws DaoException;

	public List<Long> getChildMenuCategoriesIdsByCategoryId(Long categoryId, IContext context) throws DaoException;

	/**
	 * Returns a single ICategory for the given language and version, not a list.
	 */
	public ICategory getCategoryByCategoryIdLangIdForBreadcumb(Long categoryId, Long langId, Integer version, IContext context) throws DaoException;

	public List<Long> getMenuRootCategoriesIdsByPublicationId(Long publicationId, IContext context) throws DaoException;

	public List<IItemContent> getRubriqueByPublicationId(Long publicationId, Long codeLangue) throws DaoException;

	public List<IItemContent> getRubriqueByParentRubriqueId(Long parentRubriqueId, Long codeLangue) throws DaoException;
}
