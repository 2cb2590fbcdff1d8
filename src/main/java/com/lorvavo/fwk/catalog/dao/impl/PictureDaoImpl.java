/*
 * Loads the pictures of one or several catalog entries and attaches to each picture its
 * descriptions keyed by language id. It then groups the pictures by the format code from
 * getFormatBiz. Both picture getters pass their rows to pictureByFormat, which runs one
 * description query per picture through the protected helper. The batch getter first splits its
 * rows by catalog entry id, giving a map of entry id → format → pictures. getPictureFormatForUsage
 * is a separate one-value lookup.
 */
package com.lorvavo.fwk.catalog.dao.impl;

import com.lorvavo.fwk.catalog.dao.IPictureDao;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.catalog.entity.IPictureByCatalogEntry;
import com.lorvavo.fwk.catalog.entity.IPictureDescription;
import com.lorvavo.fwk.catalog.entity.impl.Picture;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class PictureDaoImpl extends SqlMapClientDaoSupport implements IPictureDao
{
	// Instanciation d'un logger
	private static final Log LOG = LogFactory.getLog(PictureDaoImpl.class);

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, List<IPicture>> getPicturesByCatalogEntryIdStoreId(Long catalogEntryId, Long storeId) throws DaoException
	{
		List<IPicture> listGlobalPicture = null;
		Map<String, List<IPicture>> resultMap = null;

		try
		{
			// The statement receives only catalogEntryId. storeId is used only when loading each
			// picture's descriptions.
			listGlobalPicture = getSqlMapClientTemplate().queryForList("getPicturesByCatalogEntryId", catalogEntryId);
			// When the entry has no pictures, pictureByFormat returns null, so this method returns
			// null too.
			resultMap = pictureByFormat(listGlobalPicture, storeId);
		}
		catch (DataAccessException e)
		{
			LOG.error("getPicturesByCatalogEntryIdStoreId : ", e);
			throw new DaoException("getPicturesByCatalogEntryIdStoreId : ", e);
		}
		return resultMap;
	}

	@SuppressWarnings("unchecked")
	protected Map<Long, IPictureDescription> getPictureDescriptionsByPictureIdStoreId(Long pictureId, Long storeId) throws DaoException
	{
		Map<Long, IPictureDescription> resultMap = null;
		Map<String, Object> map = new HashMap<String, Object>();
		// The parameter key is imageId, not pictureId, because that is the name the mapped
		// statement reads.
		map.put("imageId", pictureId);
		map.put("storeId", storeId);
		try
		{
			// Keyed by each description's langId property, one entry per language.
			resultMap = getSqlMapClientTemplate().queryForMap("getPictureDescriptionsByPictureIdStoreId", map, "langId");
		}
		catch (DataAccessException e)
		{
			LOG.error("getPictureDescriptionsByPictureIdStoreId : ", e);
			throw new DaoException("getPictureDescriptionsByPictureIdStoreId : ", e);
		}
		return resultMap;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map<Long, Map<String, List<IPicture>>> getPicturesByCatalogEntriesIdStoreId(List<Long> catalogEntriesId, Long storeId) throws DaoException
	{
		Map<Long, Map<String, List<IPicture>>> resultByCatEntry = null;
		List<IPictureByCatalogEntry> listGlobalPicture = null;
		Map<Long, List<IPicture>> resultMap = null;

		try
		{
			listGlobalPicture = getSqlMapClientTemplate().queryForList("getPicturesByCatalogEntriesId", catalogEntriesId);
			// With no rows, resultByCatEntry stays null, so the caller gets null rather than an
			// empty map.
			if (!Condition.isNullOrEmpty(listGlobalPicture))
			{
				resultByCatEntry = new HashMap<Long, Map<String, List<IPicture>>>();
				resultMap = new HashMap<Long, List<IPicture>>();
				List<IPicture> listPicture = null;
				for (IPictureByCatalogEntry pictureByCatalogEntry : listGlobalPicture)
				{
					// Each row carries the id of its catalog entry. The row itself is stored as an
					// IPicture in that entry's list.
					Long ecId = pictureByCatalogEntry.getCatalogEntryId();
					listPicture = resultMap.get(ecId);
					if (listPicture == null)
					{
						listPicture = new ArrayList<IPicture>();
					}
					listPicture.add(pictureByCatalogEntry);
					resultMap.put(ecId, listPicture);
				}
				// Rows for entry 7 in formats F1 and F2 and for entry 8 in F1 give {7: {F1: [..],
				// F2: [..]}, 8: {F1: [..]}}.
				for (Map.Entry<Long, List<IPicture>> entry : resultMap.entrySet())
				{
					resultByCatEntry.put(entry.getKey(), pictureByFormat(entry.getValue(), storeId));
				}
			}
		}
		catch (DataAccessException e)
		{
			LOG.error("getPicturesByCatalogEntriesId : ", e);
			throw new DaoException("getPicturesByCatalogEntriesId : ", e);
		}
		return resultByCatEntry;
	}

	/**
	 * A null or empty list gives null. Otherwise each picture is cast to Picture and given its
	 * descriptions before being filed under its format. A DaoException from the description helper
	 * is logged and wrapped in a new DaoException with a French message.
	 */
	private Map<String, List<IPicture>> pictureByFormat(List<IPicture> listGlobalPicture, Long storeId) throws DaoException
	{
		Map<String, List<IPicture>> resultMap = null;
		List<IPicture> pictures;

		try
		{
			if (!Condition.isNullOrEmpty(listGlobalPicture))
			{
				resultMap = new HashMap<String, List<IPicture>>();
				for (IPicture picture : listGlobalPicture)
				{
					((Picture) picture).setPicturesDescriptions(getPictureDescriptionsByPictureIdStoreId(picture.getPictureId(), storeId));
					// Pictures sharing a format code end up in one list, in input order. A null
					// format code is itself used as a map key.
					pictures = resultMap.get(picture.getFormatBiz());
					if (pictures == null)
					{
						pictures = new ArrayList<IPicture>();
						resultMap.put(picture.getFormatBiz(), pictures);
					}
					pictures.add(picture);
				}
			}
		}
		catch (DaoException e)
		{
			LOG.error("Echec de la récupération d'une description lors du regroupement par format : ", e);
			throw new DaoException("Echec de la récupération d'une description lors du regroupement par format : ", e);
		}

		return resultMap;
	}

	@Override
	public String getPictureFormatForUsage(String usageBiz) throws DaoException
	{
		String pictureFormat = null;
		try
		{
			// Returns null when no row matches the usage code.
			pictureFormat = (String) getSqlMapClientTemplate().queryForObject("getPictureFormatForUsage", usageBiz);

		}
		catch (DataAccessException e)
		{
			LOG.error("getPictureFormatForUsage : ", e);
			throw new DaoException("getPictureFormatForUsage : ", e);
		}
		return pictureFormat;
	}

}
