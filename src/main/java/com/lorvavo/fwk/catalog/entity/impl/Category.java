/*
 * Holds one category of a catalogue as a mutable bean: its own id, the ids of its parent and
 * catalogue, a position, a biz code, custom fields, a hierarchical id string, a published flag and
 * per-language descriptions. The resolved parent, catalogue, child list and breadcrumb are
 * separate object fields that only their setters fill, so a category built from an ICategoryCache
 * has them null until a caller links it. hasDescriptionInLang and isValid run per-language checks
 * against the descriptions map, and isValid also requires the category itself to be published.
 * getCategory and getCategoryInternal both return this object.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICatalog;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.entity.ICategoryCache;
import com.lorvavo.fwk.catalog.entity.ICategoryDescription;
import com.lorvavo.fwk.catalog.entity.ICategoryInternal;

import java.util.List;
import java.util.Map;

public class Category implements ICategoryInternal {
    private Long categoryId;
    /**
     * Parent id and catalogue id are independent of the parentCategory and catalog objects; no
     * setter updates one from the other.
     */
    private Long parentCategoryId;
    private Long catalogId;
    /**
     * Ordering value stored as given, with no range check.
     */
    private Integer position;
    private String categoryBiz;
    private String customFields;
    /**
     * Kept as an opaque string; this class never parses it.
     */
    private String hierarchicalIds;
    private Boolean published;
    /**
     * Children and breadcrumb lists are stored by reference as given; the breadcrumb is not
     * derived from the parent chain here.
     */
    private List<ICategory> childCategories;
    private List<ICategory> breadcrumb;
    private Map<Long, ICategoryDescription> categoryDescriptions;
    private ICategory parentCategory;
    private ICatalog catalog;

    /**
     * Leaves every field null.
     */
    public Category() {
    }

    /**
     * Copies the scalar fields and the descriptions map from the cache; childCategories,
     * breadcrumb, parentCategory and catalog stay null. A null argument throws
     * NullPointerException on the first getter call.
     */
    public Category(ICategoryCache category) {
        this.categoryId = category.getCategoryId();
        this.parentCategoryId = category.getParentCategoryId();
        this.catalogId = category.getCatalogId();
        this.position = category.getPosition();
        this.categoryBiz = category.getCategoryBiz();
        this.customFields = category.getCustomFields();
        this.hierarchicalIds = category.getHierarchicalIds();
        this.published = category.getPublished();
        // The descriptions map is the cache's own object, so entries added through either side are
        // visible to both.
        this.categoryDescriptions = category.getCategoryDescriptions();
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#getCategoryId
     */
    public Long getCategoryId() {
        return this.categoryId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#setCategoryId(java.lang.Long)
     */
    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#getPosition
     */
    public Integer getPosition() {
        return this.position;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#setPosition(java.lang.Integer)
     */
    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#getCategoryBiz
     */
    public String getCategoryBiz() {
        return this.categoryBiz;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#setCategoryBiz(java.lang.String)
     */
    public void setCategoryBiz(String categoryBiz) {
        this.categoryBiz = categoryBiz;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#getCustomFields
     */
    public String getCustomFields() {
        return this.customFields;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#setCustomFields(java.lang.String)
     */
    public void setCustomFields(String customFields) {
        this.customFields = customFields;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#getPublished
     */
    public Boolean getPublished() {
        return this.published;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#setPublished(java.lang.Boolean)
     */
    public void setPublished(Boolean published) {
        this.published = published;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#getParentCategory
     */
    public ICategory getParentCategory() {
        return this.parentCategory;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#setParentCategory(com.lorvavo.fwk.catalog.entity.ICategory)
     */
    public void setParentCategory(ICategory parentCategory) {
        // Does not change parentCategoryId, so a caller relinking a category has to set both.
        this.parentCategory = parentCategory;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#getBreadcrumb
     */
    public List<ICategory> getBreadcrumb() {
        return this.breadcrumb;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#setBreadcrumb(List)
     */
    public void setBreadcrumb(List<ICategory> breadcrumb) {
        this.breadcrumb = breadcrumb;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#getCategoryDescriptions
     */
    public Map<Long, ICategoryDescription> getCategoryDescriptions() {
        return this.categoryDescriptions;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategory#setCategoryDescriptions(java.util.Map)
     */
    public void setCategoryDescriptions(Map<Long, ICategoryDescription> categoryDescriptions) {
        this.categoryDescriptions = categoryDescriptions;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#setHierarchicalIds(java.lang.String)
     */
    public void setHierarchicalIds(String hierarchicalIds) {
        this.hierarchicalIds = hierarchicalIds;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal
     */
    public String getHierarchicalIds() {
        return hierarchicalIds;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#getParentCategoryId()
     */
    public Long getParentCategoryId() {
        return parentCategoryId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#setParentCategoryId(java.lang.Long)
     */
    public void setParentCategoryId(Long parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#getCatalogId()
     */
    public Long getCatalogId() {
        return catalogId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#setCatalogId(java.lang.Long)
     */
    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#getCatalog()
     */
    public ICatalog getCatalog() {
        return catalog;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#setCatalog(com.lorvavo.fwk.catalog.entity.ICatalog)
     */
    public void setCatalog(ICatalog catalog) {
        // Does not change catalogId.
        this.catalog = catalog;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#getChildCategories
     */
    public List<ICategory> getChildCategories() {
        return childCategories;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#setChildCategories(java.util.List)
     */
    public void setChildCategories(List<ICategory> childCategories) {
        this.childCategories = childCategories;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#getCategory()
     */
    public ICategory getCategory() {
        // Returns this object, so the ICategory and ICategoryInternal views share state.
        return this;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#getCategoryInternal()
     */
    public ICategoryInternal getCategoryInternal() {
        return this;
    }

    /**
     * @see com.lorvavo.fwk.catalog.entity.ICategoryInternal#hasDescriptionInLang(java.lang.Long)
     */
    public boolean hasDescriptionInLang(Long langId) {
        // A null langId gives false without touching the map. Otherwise the result is true only
        // when the map exists and holds a non-null description for that id. Publication flags play
        // no part here, unlike in isValid.
        return langId != null && this.categoryDescriptions != null && this.categoryDescriptions.get(langId) != null;
    }


    /**
     * Teste si une catégorie possede une description dans la langue donnée en paramètre et si elle est publiée
     * @param langId : la langue
     * @return true si la catégorie possède une description pour la langue donnée en paramètre et est publiée  sinon false
     */
    public boolean isValid(Long langId) {
        // All four conditions must hold, and they are checked left to right so the map is never
        // read when null. The category flag goes through Boolean.TRUE.equals, so a null published
        // counts as unpublished. Example: published TRUE with a description for language 1 whose
        // isPublished is true gives true for language 1 and false for a language with no entry.
        return this.categoryDescriptions != null &&
                this.categoryDescriptions.get(langId) != null &&
                this.categoryDescriptions.get(langId).isPublished() &&
                Boolean.TRUE.equals(this.published);
    }
}
