package com.lorvavo.fwk.admin.dao.impl;

import com.lorvavo.fwk.admin.dao.ICountryDao;
import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Implementation of Country DAO : Data Access Object.
 *
 */
public class CountryDaoImpl extends SqlMapClientDaoSupport implements ICountryDao {

	private static final Log LOG = LogFactory.getLog(CountryDaoImpl.class);

	/**
	 * Finds the countries matching the given ids.
	 *
	 * @param countriesId
	 *            country id list.
	 * @param langId
	 *            lang id.
	 * @return Country list. null if the id list is null or empty, or if an
	 *         exception occure.
	 * @throws DaoException
	 *             Dao exception.
	 */
	@Override
	public List<ICountry> findAllCountryByCountriesId(final List<Long> countriesId, Long langId)
			throws DaoException {
		List<ICountry> result = null;
		// Each key put here must match a parameter name used by the findAllCountryByCountriesId
		// statement, or the value is not bound.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("langId", langId);
		params.put("countriesId", countriesId);
		try {
			// A null or empty id list skips the query, so the caller gets null rather than an
			// empty list.
			if (countriesId != null && !countriesId.isEmpty()) {
				result = getSqlMapClientTemplate().queryForList("findAllCountryByCountriesId", params);
			}
		} catch (DataAccessException e) {
			// The failure is only logged and null is returned; the declared DaoException is never
			// thrown here.
			LOG.error("ERROR findAllCountryByCountriesId" + e);
		}
		return result;
	}

	/**
	 *
	 * @param shopLangId
	 *            shopLangId
	 * @return a list of countries id. return null if an
	 *         exception occure.
	 */
	@Override
	public List<Long> findAllCountryByLang(final Long shopLangId)
			throws DaoException {
		List<Long> result = null;
		try {
			// Null on query failure; otherwise the list from the statement, which may be empty.
			result = getSqlMapClientTemplate().queryForList("findAllCountryByLang", shopLangId);
		} catch (DataAccessException e) {
			LOG.error("ERROR findAllCountryByLang" + e);
		}
		return result;
	}

	/**
	 * get all cities from a zip code a country id and a lang id :
	 * getAllCityByZipCode.
	 *
	 * @param zipCode
	 *            zipCode.
	 * @param langId
	 *            langId.
	 * @param countryId
	 *            id country.
	 * @return list of city labels. return null if an
	 *         exception occure.
	 */
	@Override
	public List<String> findAllCityByZipCode(String zipCode, Long langId,
			Long countryId) throws DaoException {
		List<String> result = null;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("zipCode", zipCode);
		params.put("langId", langId);
		params.put("countryId", countryId);
		try {
			// The three keys must match the names used by the findAllCityByZipCode statement. A
			// failure is logged and gives null.
			result = getSqlMapClientTemplate().queryForList("findAllCityByZipCode", params);
		} catch (DataAccessException e) {
			LOG.error("ERROR findAllCityByZipCode"
					+ e);
		}
		return result;
	}

	@Override
	public Long findCountryIdByCountryCode(String countryCode)throws DaoException {
		Long countryId = null;
		try{
			// queryForObject gives null when no row matches, and a failure also gives null, so
			// callers cannot tell the two apart.
			countryId = (Long) getSqlMapClientTemplate().queryForObject("findCountryIdByCountryCode", countryCode);
		}catch(DataAccessException e){
			LOG.error("ERROR findCountryIdByCountryCode"+ e);
		}
		return countryId;
	}

}
