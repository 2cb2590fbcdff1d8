/*
 * Loads composition links between catalog entries through named iBatis statements. The
 * single-entry methods return the statement's list as is. The batch methods run one query for a
 * list of entry ids and group the rows with setCompositionMap. Parent compositions are grouped by
 * their child catalog entry id, and child compositions by their parent catalog entry id. A
 * DataAccessException is logged and rethrown as a DaoException.
 */
package com.lorvavo.fwk.catalog.dao.impl;

import com.lorvavo.fwk.catalog.dao.ICompositionDao;
import com.lorvavo.fwk.catalog.entity.ICompositionCache;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class CompositionDaoImpl extends SqlMapClientDaoSupport implements ICompositionDao
{
	// Instanciation d'un logger
	private static final Log LOG = LogFactory.getLog(CompositionDaoImpl.class);

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<ICompositionCache> getParentCompositionsByCatalogEntryId(Long catalogEntryId) throws DaoException
	{
		List<ICompositionCache> listeComposition = null;
		try
		{
			// Returns the rows for one entry, ungrouped; an empty list means no parent composition
			// matched.
			listeComposition = getSqlMapClientTemplate().queryForList("getParentCompositionsByCatalogEntryId", catalogEntryId);
		}
		catch (DataAccessException e)
		{
			LOG.error("getParentCompositionsByCatalogEntryId : ", e);
			throw new DaoException("getParentCompositionsByCatalogEntryId : ", e);
		}
		return listeComposition;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ICompositionCache> getChildCompositionsByCatalogEntryId(Long catalogEntryId) throws DaoException
	{
		List<ICompositionCache> listeComposition = null;
		try
		{
			listeComposition = getSqlMapClientTemplate().queryForList("getChildCompositionsByCatalogEntryId", catalogEntryId);
		}
		catch (DataAccessException e)
		{
			LOG.error("getChildCompositionsByCatalogEntryId : ", e);
			throw new DaoException("getChildCompositionsByCatalogEntryId : ", e);
		}
		return listeComposition;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<Long, List<ICompositionCache>> getParentCompositionsByCatalogEntriesId(List<Long> catalogEntriesId) throws DaoException
	{
		// The map starts empty, so a batch with no matching rows returns an empty map rather than
		// null.
		Map<Long, List<ICompositionCache>> mapComposition = new HashMap<Long, List<ICompositionCache>>();
		List<ICompositionCache> globalCompList = null;
		try
		{
			globalCompList = getSqlMapClientTemplate().queryForList("getParentCompositionsByCatalogEntriesId", catalogEntriesId);

			// Rows (parent 10, child 1), (parent 11, child 1) and (parent 12, child 2) give {1:
			// [c10, c11], 2: [c12]}. Each list keeps the order in which its rows were returned.
			for (ICompositionCache composition : globalCompList)
			{
				Long catalogEntryId = composition.getChildCatalogEntryId();
				mapComposition = setCompositionMap(mapComposition, catalogEntryId, composition);
			}
		}
		catch (DataAccessException e)
		{
			LOG.error("getParentCompositionsByCatalogEntriesId : ", e);
			throw new DaoException("getParentCompositionsByCatalogEntriesId : ", e);
		}
		return mapComposition;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<Long, List<ICompositionCache>> getChildCompositionsByCatalogEntriesId(List<Long> catalogEntriesId) throws DaoException
	{
		Map<Long, List<ICompositionCache>> mapComposition = new HashMap<Long, List<ICompositionCache>>();
		List<ICompositionCache> globalCompList = null;
		try
		{
			globalCompList = getSqlMapClientTemplate().queryForList("getChildCompositionsByCatalogEntriesId", catalogEntriesId);

			for (ICompositionCache composition : globalCompList)
			{
				// Same grouping as the parent lookup, but keyed by the parent entry id. For
				// example, rows (parent 3, child 20) and (parent 3, child 21) give {3: [c20,
				// c21]}.
				Long catalogEntryId = composition.getParentCatalogEntryId();
				mapComposition = setCompositionMap(mapComposition, catalogEntryId, composition);
			}
		}
		catch (DataAccessException e)
		{
			LOG.error("getChildCompositionsByCatalogEntriesId : ", e);
			throw new DaoException("getChildCompositionsByCatalogEntriesId : ", e);
		}

		return mapComposition;
	}

	/**
	 * Appends the composition to the list stored under catalogEntryId, creating that list the
	 * first time the key is seen. It changes the map it is given and returns that same map. When
	 * the map is null, it returns null and the composition is not stored.
	 */
	private Map<Long, List<ICompositionCache>> setCompositionMap(Map<Long, List<ICompositionCache>> mapComposition, Long catalogEntryId,
	  ICompositionCache composition)
	{
		List<ICompositionCache> compositionList = null;
		if (mapComposition != null)
		{
			if (mapComposition.containsKey(catalogEntryId))
			{
				compositionList = mapComposition.get(catalogEntryId);
			}
			else
			{
				compositionList = new ArrayList<ICompositionCache>();
			}

			compositionList.add(composition);

			// For a key already present this re-puts the same list reference. It only changes the
			// map when a new list was created.
			mapComposition.put(catalogEntryId, compositionList);
		}
		return mapComposition;
	}
}
