/*
 * Data-access contract that loads a search index for a facet context, and a map from searchable
 * words to URLs for a store and language.
 */
package com.lorvavo.fwk.search.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.search.bean.impl.FacetContext;
import com.lorvavo.fwk.search.entity.Index;

import java.util.Map;

public interface ISearchDao {

	public Index getIndexByContext(FacetContext context) throws DaoException;
	
	public Map<String, String> getMapUrlOfWordsSearchable(Long storeId, Long langId) throws DaoException;
}
