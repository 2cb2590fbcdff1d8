/*
 * Plain mutable holder for an attribute's definition without its values: ids, business code, eight
 * Boolean flags and a map of descriptions. The Attribute(IAttributeCache) constructor reads it
 * field by field, so each getter here feeds one field of the resulting Attribute. All fields start
 * null and are set only through the setters, with nothing validated or defaulted.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttributeCache;
import com.lorvavo.fwk.catalog.entity.IAttributeDescription;

import java.util.Map;

public class AttributeCache implements IAttributeCache {

	/**
	 * A null id is passed through as null by Attribute's constructor, since no check exists here.
	 */
	private Long                             attributeId;
	private Integer                          attributeTypeId;
	private String                           attributeBiz;
	/**
	 * Boolean wrappers rather than primitives: an unset flag reads as null, and unboxing it into a
	 * boolean throws NullPointerException.
	 */
	private Boolean                          multilingual;
	private Boolean                          facet;
	private Boolean                          promotion;
	private Boolean                          search;
	private Boolean                          list;
	private Boolean                          sheet;
	private Boolean                          quickView;
	private Boolean                          comparable;
	private Map<Long, IAttributeDescription> attributeDescriptions;

	public AttributeCache() {
		super();
	}

	@Override
	public Long
	getAttributeId() {
		return attributeId;
	}

	public void
	setAttributeId(Long attributeId) {
		this.attributeId = attributeId;
	}

	@Override
	public Integer
	getAttributeTypeId() {
		return attributeTypeId;
	}

	public void
	setAttributeTypeId(Integer attributeTypeId) {
		this.attributeTypeId = attributeTypeId;
	}

	@Override
	public String
	getAttributeBiz() {
		return attributeBiz;
	}

	public void
	setAttributeBiz(String attributeBiz) {
		this.attributeBiz = attributeBiz;
	}

	@Override
	public Boolean
	getMultilingual() {
		return multilingual;
	}

	public void
	setMultilingual(Boolean multilingual) {
		this.multilingual = multilingual;
	}

	@Override
	public Boolean
	getFacet() {
		return facet;
	}

	public void
	setFacet(Boolean facet) {
		this.facet = facet;
	}

	@Override
	public Boolean
	getPromotion() {
		return promotion;
	}

	public void
	setPromotion(Boolean promotion) {
		this.promotion = promotion;
	}

	@Override
	public Boolean
	getSearch() {
		return search;
	}

	public void
	setSearch(Boolean search) {
		this.search = search;
	}

	@Override
	public Boolean
	getList() {
		return list;
	}

	public void
	setList(Boolean list) {
		this.list = list;
	}

	@Override
	public Boolean
	getSheet() {
		return sheet;
	}

	public void
	setSheet(Boolean sheet) {
		this.sheet = sheet;
	}

	@Override
	public Boolean
	getQuickView() {
		return quickView;
	}

	public void
	setQuickView(Boolean quickView) {
		this.quickView = quickView;
	}

	@Override
	public Boolean
	getComparable() {
		return comparable;
	}

	public void
	setComparable(Boolean comparable) {
		this.comparable = comparable;
	}

	/**
	 * Returns the stored map itself, so an Attribute built from this cache holds the same map
	 * object, and edits made through either are visible in both.
	 */
	@Override
	public Map<Long, IAttributeDescription>
	getAttributeDescriptions() {
		return attributeDescriptions;
	}

	public void
	setAttributeDescriptions(Map<Long, IAttributeDescription> attributeDescriptions) {
		this.attributeDescriptions = attributeDescriptions;
	}

}
