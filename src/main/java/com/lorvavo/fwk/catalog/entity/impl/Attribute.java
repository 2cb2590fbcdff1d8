/*
 * Holds one catalog attribute as a mutable bean: its ids, business code, a set of display and
 * behaviour flags, descriptions in a map, and the list of values attached to it. An instance is
 * either filled through setters or built from an IAttributeCache, which supplies every field
 * except the value list. Values are then appended one at a time through addAttributeValues, which
 * creates the list on first use. The flags are Boolean objects, so each may be null as well as
 * true or false.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.IAttributeCache;
import com.lorvavo.fwk.catalog.entity.IAttributeDescription;
import com.lorvavo.fwk.catalog.entity.IAttributeValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Attribute implements IAttribute {

	private Long                             attributeId;
	private Integer                          attributeTypeId;
	private String                           attributeBiz;
	private Boolean                          multilingual;
	private Boolean                          facet;
	private Boolean                          promotion;
	private Boolean                          search;
	private Boolean                          list;
	private Boolean                          sheet;
	private Boolean                          quickView;
	private Boolean                          comparable;
	private Map<Long, IAttributeDescription> attributeDescriptions;
	/**
	 * Null after either constructor; it becomes a list only when addAttributeValues runs or a list
	 * is passed to setAttributeValues.
	 */
	private List<IAttributeValue>            attributeValues;

	public Attribute() {
		super();
	}

	/**
	 * Copies the eleven scalar fields and the description map from the cache entry one by one.
	 * attributeValues is not touched, so a freshly built attribute reports null values until
	 * something is added. A null attributeCache throws NullPointerException at the first getter
	 * call.
	 */
	public Attribute(IAttributeCache attributeCache) {
		super();

		this.attributeId           = attributeCache.getAttributeId();
		this.attributeTypeId       = attributeCache.getAttributeTypeId();
		this.attributeBiz          = attributeCache.getAttributeBiz();
		this.multilingual          = attributeCache.getMultilingual();
		this.facet                 = attributeCache.getFacet();
		this.promotion             = attributeCache.getPromotion();
		this.search                = attributeCache.getSearch();
		this.list                  = attributeCache.getList();
		this.sheet                 = attributeCache.getSheet();
		this.quickView             = attributeCache.getQuickView();
		this.comparable            = attributeCache.getComparable();

		// The map reference is assigned as received and no copy is made here, so this attribute
		// and its source may share one map object.
		this.attributeDescriptions = attributeCache.getAttributeDescriptions();
	}

	public Long
	getAttributeId() {
		return attributeId;
	}

	public void
	setAttributeId(Long attributeId) {
		this.attributeId = attributeId;
	}

	public Integer
	getAttributeTypeId() {
		return attributeTypeId;
	}

	public void
	setAttributeTypeId(Integer attributeTypeId) {
		this.attributeTypeId = attributeTypeId;
	}

	public String
	getAttributeBiz() {
		return attributeBiz;
	}

	public void
	setAttributeBiz(String attributeBiz) {
		this.attributeBiz = attributeBiz;
	}

	public Boolean
	getPromotion() {
		return promotion;
	}

	public void
	setPromotion(Boolean promotion) {
		this.promotion = promotion;
	}

	public Boolean
	getSearch() {
		return search;
	}

	public void
	setSearch(Boolean search) {
		this.search = search;
	}

	public Boolean
	getList() {
		return list;
	}

	public void
	setList(Boolean list) {
		this.list = list;
	}

	public Boolean
	getQuickView() {
		return quickView;
	}

	public void
	setQuickView(Boolean quickView) {
		this.quickView = quickView;
	}

	public Boolean
	getComparable() {
		return comparable;
	}

	public void
	setComparable(Boolean comparable) {
		this.comparable = comparable;
	}

	public Map<Long, IAttributeDescription>
	getAttributeDescriptions() {
		return attributeDescriptions;
	}

	public void
	setAttributeDescriptions(Map<Long, IAttributeDescription> attributeDescriptions) {
		this.attributeDescriptions = attributeDescriptions;
	}

	public List<IAttributeValue>
	getAttributeValues() {
		return attributeValues;
	}

	public void
	setAttributeValues(List<IAttributeValue> attributeValues) {
		this.attributeValues = attributeValues;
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
	getSheet() {
		return sheet;
	}

	public void
	setSheet(Boolean sheet) {
		this.sheet = sheet;
	}

	/**
	 * Creates the backing ArrayList on the first call, then appends; for example, two calls on a
	 * new Attribute leave a list of size 2 in call order. Nothing here checks the argument, so
	 * duplicates and null entries are kept.
	 */
	@Override
	public void
	addAttributeValues(IAttributeValue attributeValue) {
		if (null == this.attributeValues) {
			this.attributeValues = new ArrayList<IAttributeValue>();
		}
		this.attributeValues.add(attributeValue);
	}

}
