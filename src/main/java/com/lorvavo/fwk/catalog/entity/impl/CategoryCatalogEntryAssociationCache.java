/*
 * Holds one cached catalog-entry-to-category link as plain nullable fields, and each getter
 * returns the value its setter last stored.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociationCache;

/**
 * Lien entre une entrée de catalogue et une catégorie, tel qu'il est mis en cache : la catégorie
 * n'y est connue que par son identifiant.
 */
public class CategoryCatalogEntryAssociationCache implements ICategoryCatalogEntryAssociationCache {

	private static final long serialVersionUID = 1L;

	/**
	 * The category is held only by its id, so a lookup elsewhere is needed to reach the category
	 * itself.
	 */
	private Long              categoryCatalogEntryAssociationId;
	private Long              categoryId;
	/**
	 * Position is a boxed Integer and stays null until set.
	 */
	private Integer           position;
	/**
	 * isDefault is a Boolean that can be null, true or false. Unboxing a null value returned by
	 * getIsDefault would throw a NullPointerException.
	 */
	private Boolean           isDefault;

	/**
	 * Leaves every field null, so each value must come through a setter.
	 */
	public CategoryCatalogEntryAssociationCache() {
		super();
	}

	@Override
	public Long
	getCategoryCatalogEntryAssociationId() {
		return categoryCatalogEntryAssociationId;
	}

	public void
	setCategoryCatalogEntryAssociationId(Long categoryCatalogEntryAssociationId) {
		this.categoryCatalogEntryAssociationId = categoryCatalogEntryAssociationId;
	}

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
	public Integer
	getPosition() {
		return position;
	}

	public void
	setPosition(Integer position) {
		this.position = position;
	}

	@Override
	public Boolean
	getIsDefault() {
		return isDefault;
	}

	public void
	setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

}
