/*
 * Declares the content-display operations: page output as a String for a home page, a category or
 * an article given size limits and a mapping, animation output looked up in several ways, a DOM
 * Document showcase built from animation strings, and the meta, breadcrumb items, menu items and
 * publication id for publications, categories and articles. Every method may throw
 * ActionException.
 */
package com.lorvavo.fwk.web.content.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.content.entity.IItem;
import com.lorvavo.fwk.content.entity.IMenuItem;
import com.lorvavo.fwk.content.entity.IMeta;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public interface IContentDisplayAction {

    String getHomePage(Long publicationId, Long nbMax, Long width, Map<String, String> linkMapping) throws ActionException;

    String getCategoryPage(Long categoryId, Long nbMax, Long width, Map<String, String> linkMapping) throws ActionException;

    String getArticlePage(Long articleId, Long width, Long height, Map<String, String> articleTypeMapping) throws ActionException;

    /**
     * The four getAnimationForEms overloads differ only in how the target is named: one id, one
     * name, a name with an entity name, or two ids.
     */
    String getAnimationForEms(Long entityId, Long width, Long height, Map<String, String> parameters) throws ActionException;

    String getAnimationForEms(String animationName, Long width, Long height, Map<String, String> parameters) throws ActionException;

    String getAnimationForEms(String animationName, String entityName, Long width, Long height, Map<String, String> parameters) throws ActionException;

    String getAnimationForEms(Long entityId, Long entityId1, Long width, Long height, Map<String, String> parameters) throws ActionException;

    /**
     * Unlike the single-animation overloads, width and height are Integer here and nbResults is a
     * primitive int, so a result count is always given.
     */
    List<String> getAnimationsForEms(Integer width, Integer height, Long entityId, Long entityId1, int nbResults, Map<String, String> parameters) throws ActionException;

    /**
     * Takes a list of animation strings, their size and a background flag, and returns the result
     * as a DOM Document.
     */
    Document getXmlShowcase (List<String>animations, Long width, Long height, boolean background) throws ActionException;

    IMeta getMetaPageForPublication(Long publicationId, Long isMobile, Long publicationType) throws ActionException;

	IMeta getMetaPageForCategory(Long articleId, Long idCategory, Long width) throws ActionException;

    IMeta getMetaPageForArticle(Long idArticle, Long idCategory, Long width) throws ActionException;

    /**
     * Breadcrumbs come back as IItem lists while menus below come back as IMenuItem lists.
     */
    List<IItem> getBreadcrumbForCategory(Long idCategory, Long selectedParentId, Long selectedChild) throws ActionException;

    List<IItem> getBreadcrumbForArticle(Long idArticle, Long idCategory, Long width) throws ActionException;

	List<IMenuItem> getMenuPageForPublication(Long idPublication, Long selectedParentId, Long selectedChild)
			throws ActionException;

	List<IMenuItem> getMenuForCategory(Long idCategory, Long selectedParentId, Long selectedChild) throws ActionException;

	List<IMenuItem> getMenuForArticle(Long idArticle, Long idCategory, Long type) throws ActionException;

	/**
	 * Both lookups map a content id to the id of its publication.
	 */
	Long getPublicationIdForArticle(Long idArticle) throws ActionException;

	Long getPublicationIdForCategory(Long idCategory) throws ActionException;

}
