/*
 * Collects everything a single catalog entry page shows into one mutable object: the entry with
 * its description, tariff and stickers, three picture lists with their path strings, attributes,
 * breadcrumb categories, neighbouring documents, related entries and compositions, and review
 * data. A controller fills it through the setters and a view reads it back through the getters. No
 * accessor computes, validates or copies anything. Each getter hands back the same reference last
 * set, or null if its setter was never called, and keeping related fields consistent rests
 * entirely with the code that fills the bean.
 */
package com.lorvavo.fwk.web.merchandising.entity;

import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.entity.IComposition;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.catalog.entity.ISticker;
import com.lorvavo.fwk.catalog.entity.ITariff;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;
import com.lorvavo.fwk.search.bean.INeighborDoc;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CatalogEntryDisplayBean {

	/**
	 * Categories are kept in the order the caller supplied; nothing here sorts them.
	 */
	protected List<ICategory> breadcrumbTitle;
	protected INeighborDoc neighbors;
	protected ICatalogEntry catalogEntry; 
	protected ICatalogEntryDescription catalogEntryDescription; 
	protected ITariff catalogEntryPrice; 
	protected List<ISticker> catalogEntrySticker; 
	/**
	 * The zoom, catalogEntryImage and miniature lists are independent: setting one never changes
	 * the others or any of the path strings.
	 */
	protected List<IPicture> zoom;
	protected List<IPicture> catalogEntryImage; 
	protected List<IPicture> miniature;
	
	/**
	 * Boxed so it can stay null when no limit was set. The bean never trims miniature to this
	 * size, so the reader has to apply any cap.
	 */
	protected Integer nbMiniatureMax;
	protected Map<Long, IAttribute> attributes; 
	/**
	 * Stored separately from attributes rather than derived from it. After replacing attributes,
	 * the caller also has to set this set, or the two drift apart.
	 */
	protected Set<Long> attributesKeys;

	protected Long catalogId;

	protected String urlPageCatalogEntryList;
	protected List<ICatalogEntry> selling;
	/**
	 * Compositions of the entry, held apart from selling, which carries whole ICatalogEntry
	 * objects.
	 */
	protected List<IComposition> child;
	
	/**
	 * urlWithoutEcId and paramUrlWithoutEcId are two separate strings; the bean never joins them
	 * into one URL.
	 */
	protected String urlWithoutEcId;
	protected String paramUrlWithoutEcId;
	protected String picturesPath;
	protected String picturesAlternate;
	protected String zoomPicturesPath;
	
	
	//attributs suppl√©mentaires pour l'affichage dans la JSP :
	protected List<IReview> reviews;
	/**
	 * summary, globalRating and summaryCount are set independently. globalRating and summaryCount
	 * are not read from summary here, so they can disagree with it if the filler does not keep
	 * them aligned.
	 */
	protected ISummaryPerObject summary;
	protected Float globalRating;
	protected Integer summaryCount;
	
	/**
	 * Boxed Long ids that stay null until set, so readers must allow for a missing value.
	 */
	protected Long subClassId;
	protected Long objectInstanceId;
	
	/**
	 * Like every getter here, this returns the stored list itself, so changes made through it
	 * alter this bean's state.
	 */
	public List<IComposition> getChild() {
		return child;
	}
	public void setChild(List<IComposition> child) {
		this.child = child;
	}
	
	public Integer getSummaryCount() {
		return summaryCount;
	}
	public void setSummaryCount(Integer summaryCount) {
		this.summaryCount = summaryCount;
	}
	public Float getGlobalRating() {
		return globalRating;
	}
	public void setGlobalRating(Float globalRating) {
		this.globalRating = globalRating;
	}
	
	
	public List<IReview> getReviews() {
		return reviews;
	}
	/**
	 * Keeps the caller's list as is; later changes to that list show up through getReviews.
	 */
	public void setReviews(List<IReview> list) {
		this.reviews = list;
	}
	public ISummaryPerObject getSummary() {
		return summary;
	}
	public void setSummary(ISummaryPerObject summary) {
		this.summary = summary;
	}
	
	
	public String getZoomPicturesPath() {
		return zoomPicturesPath;
	}
	public void setZoomPicturesPath(String zoomPicturesPath) {
		this.zoomPicturesPath = zoomPicturesPath;
	}
	public List<IPicture> getZoom() {
		return zoom;
	}
	public void setZoom(List<IPicture> zoom) {
		this.zoom = zoom;
	}
	public String getPicturesAlternate() {
		return picturesAlternate;
	}
	public void setPicturesAlternate(String picturesAlternate) {
		this.picturesAlternate = picturesAlternate;
	}
	public String getPicturesPath() {
		return picturesPath;
	}
	public void setPicturesPath(String picturesPath) {
		this.picturesPath = picturesPath;
	}

	public List<ICategory> getBreadcrumbTitle() {
		return breadcrumbTitle;
	}
	public void setBreadcrumbTitle(List<ICategory> breadcrumbTitle) {
		this.breadcrumbTitle = breadcrumbTitle;
	}
	public INeighborDoc getNeighbors() {
		return neighbors;
	}
	public void setNeighbors(INeighborDoc neighbors) {
		this.neighbors = neighbors;
	}
	public ICatalogEntry getCatalogEntry() {
		return catalogEntry;
	}
	public void setCatalogEntry(ICatalogEntry catalogEntry) {
		this.catalogEntry = catalogEntry;
	}
	public ICatalogEntryDescription getCatalogEntryDescription() {
		return catalogEntryDescription;
	}
	public void setCatalogEntryDescription(
			ICatalogEntryDescription catalogEntryDescription) {
		this.catalogEntryDescription = catalogEntryDescription;
	}
	public ITariff getCatalogEntryPrice() {
		return catalogEntryPrice;
	}
	public void setCatalogEntryPrice(ITariff catalogEntryPrice) {
		this.catalogEntryPrice = catalogEntryPrice;
	}
	public List<ISticker> getCatalogEntrySticker() {
		return catalogEntrySticker;
	}
	public void setCatalogEntrySticker(List<ISticker> catalogEntrySticker) {
		this.catalogEntrySticker = catalogEntrySticker;
	}
	public List<IPicture> getCatalogEntryImage() {
		return catalogEntryImage;
	}
	public void setCatalogEntryImage(List<IPicture> catalogEntryImage) {
		this.catalogEntryImage = catalogEntryImage;
	}
	public List<IPicture> getMiniature() {
		return miniature;
	}
	public void setMiniature(List<IPicture> miniature) {
		this.miniature = miniature;
	}
	public Integer getNbMiniatureMax() {
		return nbMiniatureMax;
	}
	public void setNbMiniatureMax(Integer nbMiniatureMax) {
		this.nbMiniatureMax = nbMiniatureMax;
	}
	public Map<Long, IAttribute> getAttributes() {
		return attributes;
	}
	/**
	 * Replaces only the map; attributesKeys keeps its old value until setAttributesKeys is called
	 * too.
	 */
	public void setAttributes(Map<Long, IAttribute> attributes) {
		this.attributes = attributes;
	}
	public Set<Long> getAttributesKeys() {
		return attributesKeys;
	}
	public void setAttributesKeys(Set<Long> attributesKeys) {
		this.attributesKeys = attributesKeys;
	}
	public Long getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(Long catalogId) {
		this.catalogId = catalogId;
	}
	
	public String getUrlPageCatalogEntryList() {
		return urlPageCatalogEntryList;
	}
	public void setUrlPageCatalogEntryList(String urlPageCatalogEntryList) {
		this.urlPageCatalogEntryList = urlPageCatalogEntryList;
	}
	public List<ICatalogEntry> getSelling() {
		return selling;
	}
	public void setSelling(List<ICatalogEntry> selling) {
		this.selling = selling;
	}	
	public String getUrlWithoutEcId() {
		return urlWithoutEcId;
	}
	public void setUrlWithoutEcId(String urlWithoutEcId) {
		this.urlWithoutEcId = urlWithoutEcId;
	}
	public String getParamUrlWithoutEcId() {
		return paramUrlWithoutEcId;
	}
	public void setParamUrlWithoutEcId(String paramUrlWithoutEcId) {
		this.paramUrlWithoutEcId = paramUrlWithoutEcId;
	}
	
	public Long getSubClassId() {
		return subClassId;
	}
	public void setSubClassId(Long subClassId) {
		this.subClassId = subClassId;
	}
	public Long getObjectInstanceId() {
		return objectInstanceId;
	}
	public void setObjectInstanceId(Long objectInstanceId) {
		this.objectInstanceId = objectInstanceId;
	}
}
