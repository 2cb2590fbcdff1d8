/*
 * Declares the article-side content lookups: whether an article is active for a store and page
 * type, its owning publication and category ids, its meta data, its XML schema and content as DOM
 * Documents, its compiled XSL template, and the item list of a rubrique.
 */
package com.lorvavo.fwk.content.dao;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.content.entity.IItemContent;
import com.lorvavo.fwk.content.entity.IMeta;

import java.util.List;

import javax.xml.transform.Templates;

import org.w3c.dom.Document;

public interface IArticleContentDao
{
	public boolean isActiveArticle(Long articleId, Long storeId, Integer pageTypeId, IContext context) throws DaoException;

	public Long getPublicationIdByArticleId(Long articleId) throws DaoException;

	public Long getCategoryIdByArticleId(Long articleId) throws DaoException;

	public IMeta getTitleDescriptionKeywordsByArticleIdLangId(Long articleId, Long langId, Integer version, IContext context) throws DaoException;

	public Document getXmlSchemaByArticleId(Long articleId, IContext context) throws DaoException;

	public Document getXmlContentByArticleIdLangId(Long articleId, Long langId, Integer version, IContext context) throws DaoException;

	public Templates getXslTemplateByArticleId(Long articleId, IContext context) throws DaoException;

	/**
	 * Takes a codeLangue instead of an IContext, unlike the other content lookups declared here.
	 */
	public List<IItemContent> getArticleByRubriqueId(Long rubriqueId, Long codeLangue) throws DaoException;
}
