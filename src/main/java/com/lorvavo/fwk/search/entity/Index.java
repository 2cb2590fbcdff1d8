/*
 * Holds one search index's configuration: the collection, language and type it serves, its core
 * name and URL, its page size and description, and the facets, orders and facet and order
 * locations attached to it. Only collectionId, collectionType, coreName and coreUrl have setters
 * here, while the other fields have getters only. A static helper builds a text key for a
 * FacetContext from the same three values that decide equality.
 */
package com.lorvavo.fwk.search.entity;

import com.google.common.base.Objects;
import com.lorvavo.fwk.search.bean.IIndex;
import com.lorvavo.fwk.search.bean.impl.Facet;
import com.lorvavo.fwk.search.bean.impl.FacetContext;
import com.lorvavo.fwk.search.enumeration.CollectionType;

import java.io.Serializable;
import java.net.URL;
import java.util.List;

/**
 * Equality and hashing use only collectionId, collectionType and fkLangue. The id, core, facets
 * and orders are ignored, so two loaded indexes with the same three values are equal.
 */
public class Index implements IIndex, Serializable{
	
	private Long collectionId;
	private Long fkLangue;
	private CollectionType collectionType;
	
	private Long indexId;
	
	private String coreName;
	
	private Integer pageSize;
	
	private String description;
	
	/**
	 * The list getters return these fields themselves, so a caller that edits a returned list
	 * edits the index's own state.
	 */
	private List<Facet> facets;
	
	private List<OrderResults> orders;
	
	private List<LocationFacet> locationsFacet;
	private List<LocationOrders> locationsOrders;
	
	/**
	 * coreUrl is left out of toString, equals and hashCode, so setting it never changes how an
	 * index compares.
	 */
	private URL coreUrl;

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public Long getCollectionId() {
		return collectionId;
	}
	
	public void setCollectionId(Long collectionId) {
		this.collectionId = collectionId;
	}

	public void setCollectionType(CollectionType collectionType) {
		this.collectionType = collectionType;
	}

	public void setCoreName(String coreName) {
		this.coreName = coreName;
	}

	public Long getFkLangue() {
		return fkLangue;
	}
	
	@Override
	public CollectionType getCollectionType() {
		return collectionType;
	}
	
	@Override
	public String toString() {
		// collectionType is left out, so two indexes that print alike can still be unequal.
		return Objects.toStringHelper(this)
				.add("indexId", indexId)
				.add("collectionId", getCollectionId())
				.add("fkLangue", getFkLangue())
				.add("coreName", getCoreName())
				.toString();
	}
	
	@Override
	public int hashCode() {
		// Since collectionId and collectionType have setters, changing either on an index already
		// held in a hash set or map key stops it from being found again.
		return Objects.hashCode(collectionId, collectionType, fkLangue);
	}
	
	@Override
	public boolean equals(Object obj) {
		
		if(obj == null) return false;
		
		if(obj instanceof Index){
			
			Index other = (Index) obj;
			
			return Objects.equal(other.collectionId, collectionId) && Objects.equal(other.collectionType, collectionType)
					&& Objects.equal(other.fkLangue, fkLangue);
		}
		else return false;
	}

	public Long getIndexId() {
		return indexId;
	}

	public List<Facet> getFacets() {
		return facets;
	}

	public List<OrderResults> getOrders() {
		return orders;
	}

	@Override
	public String getCoreName() {
		return coreName;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public List<LocationFacet> getLocationsFacet() {
		return locationsFacet;
	}

	public List<LocationOrders> getLocationsOrders() {
		return locationsOrders;
	}

	public URL getCoreUrl() {
		return coreUrl;
	}

	public void setCoreUrl(URL coreUrl) {
		this.coreUrl = coreUrl;
	}
	
	/**
	 * Builds a key string from the context's collection type, collection id and language. For
	 * example, type X, collection 3 and language 1 give "Index{CollectionType=X, CollectionId=3,
	 * LangId=1}".
	 */
	public static String getKeyByContext(FacetContext ctx){
		return Objects.toStringHelper(Index.class).add("CollectionType", ctx.getCollectionType())
				.add("CollectionId", ctx.getCollectionId()).add("LangId", ctx.getLangId()).toString();
	}

	
}
