/*
 * Builds an Index for a facet context from four iBatis queries: one for the index row, then one
 * each for its filters, ranges and sort fields, each fetched by index and grouped by an id. The
 * grouped results are attached in place to the index's location, facet and order objects. Each
 * location's facet and order is then swapped for the index's own instance with the same id, so the
 * location shares the ranges and sort fields attached here. Every DataAccessException from a query
 * becomes a DaoException.
 */
package com.lorvavo.fwk.search.dao.impl;

import com.google.common.collect.Sets;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.search.bean.impl.Facet;
import com.lorvavo.fwk.search.bean.impl.FacetContext;
import com.lorvavo.fwk.search.bean.impl.FieldOrder;
import com.lorvavo.fwk.search.bean.impl.Filtre;
import com.lorvavo.fwk.search.bean.impl.Range;
import com.lorvavo.fwk.search.dao.ISearchDao;
import com.lorvavo.fwk.search.entity.Index;
import com.lorvavo.fwk.search.entity.LocationFacet;
import com.lorvavo.fwk.search.entity.LocationOrders;
import com.lorvavo.fwk.search.entity.OrderResults;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SearchDaoImpl extends SqlMapClientDaoSupport implements
		ISearchDao {

	/**
	 * Runs every step on one Index object and returns it. A DaoException from any step aborts the
	 * load, so the half-built index is never returned.
	 */
	@Override
	public Index getIndexByContext(FacetContext context) throws DaoException {
		
		Index index = getIndex(context);
		
		// A missing index is reported as a DaoException, so callers never receive null.
		if(index == null)
			throw new DaoException("Impossible de récupérer l'index");
		
		setFiltreByLocation(index);
		
		setRangesByFacet(index);
		
		setFacetByLocation(index);
		
		setFieldOrdersByOrder(index);
		
		setOrdersByLocation(index);
		
		return index;
	}

	/**
	 * Récupère l'index 
	 * @param context
	 * @return
	 * @throws DaoException 
	 */
	private Index getIndex(FacetContext context) throws DaoException{
		
		try{
			
			return (Index) getSqlMapClientTemplate().queryForObject("selectIndexByContext", context);
		}
		catch(DataAccessException e){
			
			throw new DaoException("getIndexByContext : ", e);
		}
	}
	
	/**
	 * Récupère les filtres par location 
	 * @param index
	 * @throws DaoException
	 */
	private void setFiltreByLocation(Index index) throws DaoException {
		
		Map<Long, Collection<Filtre>> filtresByLocation = getFiltresByLocation(index);
		
		// A location with no filter rows gets null here, which replaces the empty list Location
		// starts with. predicateByFiltres treats null like empty, so such a location matches any
		// context.
		for (LocationOrders loc : index.getLocationsOrders())
			loc.setFiltres(filtresByLocation.get(loc.getLocationId()));
		
		for (LocationFacet loc : index.getLocationsFacet())
			loc.setFiltres(filtresByLocation.get(loc.getLocationId()));
	}
	
	
	/**
	 * Récupère les filtres indexé par location
	 * @param index
	 * @return
	 * @throws DaoException 
	 */
	private Map<Long, Collection<Filtre>> getFiltresByLocation(Index index) throws DaoException {
		
		try{
			List<Filtre> filtres = getSqlMapClientTemplate().queryForList("selectFiltresByIndex", index);
			
			return Filtre.indexByLocation(filtres);
		}
		catch(DataAccessException e){
			
			throw new DaoException("getFiltresByLocation : ", e);
		}
	}

	/**
	 * Récupère les ranges par facet
	 * @param index
	 * @throws DaoException
	 */
	private void setRangesByFacet(Index index) throws DaoException {
		
		Map<Long, Collection<Range>> rangesByFacet = getRangesByFacet(index);
		
		for (Facet facet : index.getFacets()) {
			Collection<Range> ranges = rangesByFacet.get(facet.getFacetId());
			// A facet with no range rows is left untouched. Copying into a LinkedList gives each
			// facet its own list, in the grouped collection's order.
			if(ranges != null)
				facet.setRanges(new LinkedList<>(ranges));
		}
	}
	
	/**
	 * Récupère les ranges indexé par facet
	 * @param index
	 * @return
	 * @throws DaoException 
	 */
	private Map<Long, Collection<Range>> getRangesByFacet(Index index) throws DaoException {
		
		try{
			List<Range> ranges = getSqlMapClientTemplate().queryForList("selectRangesByIndex", index);
			
			return Range.indexByFacet(ranges);
		}
		catch(DataAccessException e){
			
			throw new DaoException("getRangesByFacet : ", e);
		}
	}
	
	/**
	 * Associe les locations aux facets
	 * @param index
	 */
	private void setFacetByLocation(Index index) {
		
		// Each location must already hold a facet carrying its id. That facet is replaced by the
		// index facet with the same id, or by null if the index has none.
		Map<Long, Facet> facetsById = Facet.indexById(index.getFacets());
		
		for (LocationFacet location : index.getLocationsFacet()) {
			
			location.setFacet(facetsById.get(location.getFacet().getFacetId()));
		}
	}
	
	/**
	 * Récupère les champs de tri par orders
	 * @param index
	 * @throws DaoException
	 */
	private void setFieldOrdersByOrder(Index index) throws DaoException {
		
		Map<Long, Collection<FieldOrder>> fieldOrdersByOrder = getFieldOrdersByFkOrder(index);
		
		for (OrderResults order : index.getOrders()) {
			Collection<FieldOrder> fieldOrders = fieldOrdersByOrder.get(order.getOrderResultsId());
			// Sets.newLinkedHashSet keeps the grouped order and drops any field order equal to an
			// earlier one. Orders without rows keep their current set.
			if(fieldOrders != null)
				order.setFieldOrders(Sets.newLinkedHashSet(fieldOrders));
		}
	}
	
	/**
	 * Récupère les champs de tri indexé par order
	 * @param index
	 * @return
	 * @throws DaoException 
	 */
	private Map<Long, Collection<FieldOrder>> getFieldOrdersByFkOrder(Index index) throws DaoException {
		
		try{
			List<FieldOrder> fieldOrders = getSqlMapClientTemplate().queryForList("selectListOfFieldOrderByIndex", index);
			return FieldOrder.indexByFkOrder(fieldOrders);
		}
		catch(DataAccessException e){
			
			throw new DaoException("getFieldOrdersByFkOrder : ", e);
		}
		
	}
	
	/**
	 * Associe les locations aux orders
	 * @param index
	 */
	private void setOrdersByLocation(Index index) {
		
		// Maps.uniqueIndex throws IllegalArgumentException when two orders share an id and also
		// rejects a null id; neither error is wrapped in DaoException. The loop then swaps each
		// location's order for the indexed one, or for null when its id is absent.
		Map<Long, OrderResults> ordersById = OrderResults.indexById(index.getOrders());
		
		for (LocationOrders location : index.getLocationsOrders()) {
			
			location.setOrders(ordersById.get(location.getOrders().getOrderResultsId()));
		}
	}
	
	
	@Override
	public Map<String, String> getMapUrlOfWordsSearchable(Long storeId, Long langId) throws DaoException {
		
		// Returned as null if the query yields a null map; otherwise a new map is built.
		Map<String, String> result = null;
		
		// Créer Paramètre
		Map<String, Object> param = new HashMap<String, Object>();
    	param.put("storeId", storeId);
    	param.put("langId", langId);
    	
    	
    	try{
    		// Each row becomes one entry, keyed by its word column and valued by its
    		// url_destination column.
    		@SuppressWarnings("unchecked")
			Map<String, String> map = getSqlMapClientTemplate().queryForMap("getMapUrlOfWordsSearchable", param, "word", "url_destination");
    		
    		if(map != null) {
    			
    			result = new HashMap<String, String>();
    			
    			for (String key : map.keySet()) {
    				
    				if(key != null)
    					result.put(Converter.getStringWithoutAccent(key).toLowerCase(), map.get(key));
				}
    		}
    		
    	
    	}
    	catch(DataAccessException e){
    		throw new DaoException("getMapUrlOfWordsSearchable : ", e);
    	}
		
		return result;
	}
}
