package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICategoryCache;
import com.lorvavo.fwk.catalog.entity.ICategoryDescription;

import java.util.Map;

/**
 * Category data without object links: parent and catalog are held as ids. Category(ICategoryCache)
 * copies these fields one by one, so a new field needs copying there too. The natural order is by
 * position, then by category id.
 */
public class CategoryCache implements ICategoryCache {

	private static final long					serialVersionUID	= 1L;
	protected Long								categoryId;
	protected Long								parentCategoryId;
	protected Long								catalogId;
	protected Integer							position;
	protected String							categoryBiz;
	protected String							customFields;
	protected String							hierarchicalIds;
	protected Boolean							published;

	protected Map<Long, ICategoryDescription>	categoryDescriptions;

	@Override
	public Long
	getCategoryId() {
		return categoryId;
	}

	public void
	setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	public Long
	getParentCategoryId() {
		return parentCategoryId;
	}

	public void
	setParentCategoryId(Long parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	@Override
	public Long
	getCatalogId() {
		return catalogId;
	}

	public void
	setCatalogId(Long catalogId) {
		this.catalogId = catalogId;
	}

	@Override
	public Integer
	getPosition() {
		return position;
	}

	public void
	setPosition(Integer position) {
		this.position = position;
	}

	@Override
	public String
	getCategoryBiz() {
		return categoryBiz;
	}

	public void
	setCategoryBiz(String categoryBiz) {
		this.categoryBiz = categoryBiz;
	}

	@Override
	public String
	getCustomFields() {
		return customFields;
	}

	public void
	setCustomFields(String customFields) {
		this.customFields = customFields;
	}

	@Override
	public String
	getHierarchicalIds() {
		return hierarchicalIds;
	}

	public void
	setHierarchicalIds(String hierarchicalIds) {
		this.hierarchicalIds = hierarchicalIds;
	}

	@Override
	public Boolean
	getPublished() {
		return published;
	}

	public void
	setPublished(Boolean published) {
		this.published = published;
	}

	@Override
	public Map<Long, ICategoryDescription>
	getCategoryDescriptions() {
		return categoryDescriptions;
	}

	public void
	setCategoryDescriptions(Map<Long, ICategoryDescription> categoryDescriptions) {
		this.categoryDescriptions = categoryDescriptions;
	}

	/**
	 * Teste si la catégorie possède une description publiée dans la langue donnée et si elle est
	 * elle-même publiée.
	 * @param langId : la langue
	 * @return true si la catégorie est publiée et possède une description publiée pour la langue, sinon false
	 */
	@Override
	public boolean
	isValid(Long langId) {
		// A null published flag counts as not published.
		return this.categoryDescriptions != null &&
				this.categoryDescriptions.get(langId) != null &&
				this.categoryDescriptions.get(langId).isPublished() &&
				Boolean.TRUE.equals(this.published);
	}

	/**
	 * Orders by position, a null position after any set one, then by category id (null last) when
	 * the positions are equal. Example: positions 2, null, 1 sort as 1, 2, null.
	 */
	@Override
	public int
	compareTo(ICategoryCache other) {
		int result = compareNullLast(this.position, other.getPosition());
		if (result == 0) {
			result = compareNullLast(this.categoryId, other.getCategoryId());
		}
		return result;
	}

	private static <T extends Comparable<T>> int compareNullLast(T a, T b) {
		if (a == null) {
			return b == null ? 0 : 1;
		}
		return b == null ? -1 : a.compareTo(b);
	}

}
