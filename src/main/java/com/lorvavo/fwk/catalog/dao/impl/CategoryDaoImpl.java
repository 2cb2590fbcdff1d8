/*
 * Reads catalogs and categories by running named iBatis statements through the Spring
 * SqlMapClientTemplate inherited from SqlMapClientDaoSupport. The single-catalog, catalog-list,
 * single-category and breadcrumb lookups first load the main rows. For each non-null row they then
 * call one of the two protected helpers to attach a map of descriptions keyed by language id.
 * These attachments cast to CatalogCache or CategoryCache, so the SQL map must build those
 * concrete classes. Each method wraps a Spring DataAccessException into a DaoException, after
 * logging it, with the original as cause.
 */
package com.lorvavo.fwk.catalog.dao.impl;

import com.lorvavo.fwk.catalog.dao.ICategoryDao;
import com.lorvavo.fwk.catalog.entity.ICatalogCache;
import com.lorvavo.fwk.catalog.entity.ICatalogDescription;
import com.lorvavo.fwk.catalog.entity.ICategoryCache;
import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociationCache;
import com.lorvavo.fwk.catalog.entity.ICategoryDescription;
import com.lorvavo.fwk.catalog.entity.impl.CatalogCache;
import com.lorvavo.fwk.catalog.entity.impl.CategoryCache;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Implementation du Dao Catalog
 * 
 */
public class CategoryDaoImpl extends SqlMapClientDaoSupport implements ICategoryDao
{
	private static final Log LOG = LogFactory.getLog(CategoryDaoImpl.class);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICatalogCache getCatalogByCatalogIdStoreIdDate(Long catalogId, Long storeId, Date date)
	  throws DaoException
	{
		ICatalogCache catalog = null;
		// The keys catalogId, storeId and date are the parameter names the mapped statement reads,
		// so renaming one here without changing the SQL map leaves that parameter unset.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("catalogId", catalogId);
		map.put("storeId", storeId);
		map.put("date", date);
		try
		{
			// queryForObject gives null when no row matches. In that case no description query
			// runs and the method returns null.
			catalog = (ICatalogCache) getSqlMapClientTemplate().queryForObject("getCatalogByCatalogIdStoreIdDate", map);
			// Descriptions are looked up with the caller's catalogId and storeId, not with values
			// read from the loaded row.
			if (catalog != null)
			{
				((CatalogCache) catalog).setCatalogDescriptions(getCatalogDescriptionsByCatalogIdStoreId(catalogId, storeId));
			}
			return catalog;
		}
		catch (DataAccessException e)
		{
			LOG.error("getCatalogByCatalogIdStoreIdDate : ", e);
			throw new DaoException("getCatalogByCatalogIdStoreIdDate : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<ICatalogCache> getAllCatalogsByCatalogIds(List<Long> catalogIds) throws DaoException
	{
		List<ICatalogCache> catalogList = null;
		// A null or empty id list skips the database entirely, and the method returns null rather
		// than an empty list. For example, catalogIds = [] returns null.
		if (!Condition.isNullOrEmpty(catalogIds))
		{
			try
			{
				// The whole id list is passed as the statement's parameter object.
				catalogList = getSqlMapClientTemplate().queryForList("getAllCatalogsByCatalogIds", catalogIds);
				// This runs one extra description query per catalog, using that row's own
				// catalogId and storeId. For example, three catalogs cost four queries in total.
				for (ICatalogCache catalog : catalogList)
				{
					if (catalog != null)
					{
						((CatalogCache) catalog).setCatalogDescriptions(getCatalogDescriptionsByCatalogIdStoreId(catalog.getCatalogId(), catalog.getStoreId()));
					}
				}
			}
			catch (DataAccessException e)
			{
				LOG.error("getAllCatalogsByDate : ", e);
				throw new DaoException("getAllCatalogsByDate : ", e);
			}
		}
		return catalogList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ICategoryCache getCategoryByCategoryIdStoreId(Long categoryId, Long storeId) throws DaoException
	{
		ICategoryCache category = null;
		try
		{
			// The category statement receives only categoryId. storeId matters only for the
			// description lookup below, which runs only when a category was found.
			category = (ICategoryCache) getSqlMapClientTemplate().queryForObject("getCategoryByCategoryId", categoryId);
			if (category != null)
			{
				((CategoryCache) category).setCategoryDescriptions(getCategoryDescriptionsByCategoryIdStoreId(categoryId, storeId));
			}
		}
		catch (DataAccessException e)
		{
			LOG.error("getCategoryCacheByCategoryId : ", e);
			throw new DaoException("getCategoryCacheByCategoryId : ", e);
		}
		return category;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<ICategoryCatalogEntryAssociationCache> getCategoriesCatalogEntryAssociationsByCatalogEntryId(Long catalogEntryId, Date currentDate) throws DaoException
	{
		List<ICategoryCatalogEntryAssociationCache> associationsList = null;
		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("date", currentDate);
			params.put("catalogEntryId", catalogEntryId);
			// Returns the association rows as the statement maps them, with no descriptions
			// attached. If no row matches, the list is empty rather than null.
			associationsList = getSqlMapClientTemplate().queryForList("getCategoriesCatalogEntryAssociationsByCatalogEntryId", params);
		}
		catch (DataAccessException e)
		{
			LOG.error("getCategoriesCatalogEntryAssociationsBy : ", e);
			throw new DaoException("getCategoriesCatalogEntryAssociationsBy : ", e);
		}
		return associationsList;
	}

	/**
	 * Returns the ids the statement selects for this parent id, or an empty list when none match.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Long> getCategoriesIdByParentCategoryId(Long parentCategoryId) throws DaoException
	{
		List<Long> categoriesIdList = null;
		try
		{
			categoriesIdList = getSqlMapClientTemplate().queryForList("getCategoriesIdByParentCategoryId", parentCategoryId);
		}
		catch (DataAccessException e)
		{
			LOG.error("getCategoriesIdByParentCategoryId : ", e);
			throw new DaoException("getCategoriesIdByParentCategoryId : ", e);
		}
		return categoriesIdList;
	}

	/**
	 * Returns the ids the statement selects for this catalog id, or an empty list when none match.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Long> getCategoriesIdByCatalogId(Long catalogId) throws DaoException
	{
		List<Long> categoriesIdList = null;
		try
		{
			categoriesIdList = getSqlMapClientTemplate().queryForList("getCategoriesIdByCatalogId", catalogId);
		}
		catch (DataAccessException e)
		{
			LOG.error("getCategoriesIdByCatalogId : ", e);
			throw new DaoException("getCategoriesIdByCatalogId : ", e);
		}
		return categoriesIdList;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<Long, ICategoryCache> getCategoriesForBreadcrumb(List<Long> listeCategoryId, Long storeId) throws DaoException
	{
		Map<Long, ICategoryCache> categoryMap = null;
		// The id list is wrapped under the key listeCategoryId so the statement can refer to it by
		// that name.
		HashMap<String, List<Long>> map = new HashMap<String, List<Long>>();
		map.put("listeCategoryId", listeCategoryId);
		try
		{
			// queryForMap keys each result object by its categoryId property. For example, ids [5,
			// 9] give {5 → category 5, 9 → category 9}. Rows sharing a categoryId keep only one
			// object per key.
			categoryMap = getSqlMapClientTemplate().queryForMap("getCategoriesForBreadcrumb", map, "categoryId");

			// Each category gets its descriptions for the one storeId given by the caller, costing
			// one query per category in the map.
			for (Map.Entry<Long, ICategoryCache> entry : categoryMap.entrySet())
			{
				if (entry.getValue() != null)
				{
					((CategoryCache) entry.getValue()).setCategoryDescriptions(getCategoryDescriptionsByCategoryIdStoreId(entry.getValue().getCategoryId(), storeId));
				}
			}
			return categoryMap;
		}
		catch (DataAccessException e)
		{
			LOG.error("getCategoriesForBreadcrum : ", e);
			throw new DaoException("getCategoriesForBreadcrum : ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Long> getCatalogsIds(Date date) throws DaoException
	{
		List<Long> listResult = null;
		try
		{
			// The date is the only parameter; the ids returned are whatever the statement selects
			// for it.
			listResult = getSqlMapClientTemplate().queryForList("getCatalogsIds", date);
		}
		catch (DataAccessException e)
		{
			LOG.error("getCatalogsIdByLangId : ", e);
			throw new DaoException("getCatalogsIdByLangId : ", e);
		}
		return listResult;
	}

	/**
	 * Get les description associées à un catalogue.
	 * 
	 * @param catalogId
	 *          Id du catalogue.
	 * @param storeId
	 *          Id du store.
	 * @return Une map des description, la clé est l'id d'une langue.
	 * @throws DaoException
	 */
	@SuppressWarnings("unchecked")
	protected Map<Long, ICatalogDescription> getCatalogDescriptionsByCatalogIdStoreId(Long catalogId, Long storeId) throws DaoException
	{
		// Shared by both catalog lookups. The result map is keyed by each description's langId
		// property, so one entry per language.
		Map<Long, ICatalogDescription> mapResult = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("catalogId", catalogId);
		map.put("storeId", storeId);
		try
		{
			mapResult = getSqlMapClientTemplate().queryForMap("getCatalogDescriptionsByCatalogIdStoreId", map, "langId");
		}
		catch (DataAccessException e)
		{
			LOG.error("getCatalogDescriptionsByCatalogIdStoreId : ", e);
			throw new DaoException("getCatalogDescriptionsByCatalogIdStoreId : ", e);
		}
		return mapResult;
	}

	/**
	 * Get les description associées à une categorie.
	 * 
	 * @param categoryId
	 *          Id de la categorie.
	 * @param storeId
	 *          Id du store.
	 * @return Une map des description, la clé est l'id d'une langue.
	 * @throws DaoException
	 */
	@SuppressWarnings("unchecked")
	protected Map<Long, ICategoryDescription> getCategoryDescriptionsByCategoryIdStoreId(Long categoryId, Long storeId) throws DaoException
	{
		// Category counterpart of the catalog helper, used by the single-category and breadcrumb
		// lookups. It builds a map keyed by langId in the same way.
		Map<Long, ICategoryDescription> mapResult = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("categoryId", categoryId);
		map.put("storeId", storeId);
		try
		{
			mapResult = getSqlMapClientTemplate().queryForMap("getCategoryDescriptionsByCategoryIdStoreId", map, "langId");
		}
		catch (DataAccessException e)
		{
			LOG.error("getCategoryDescriptionsByCatalogIdStoreId : ", e);
			throw new DaoException("getCategoryDescriptionsByCatalogIdStoreId : ", e);
		}
		return mapResult;
	}
}
