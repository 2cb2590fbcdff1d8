/*
 * Reads shop data by running named iBATIS statements through the SqlMapClientTemplate inherited
 * from Spring's SqlMapClientDaoSupport, so a SqlMapClient must be configured on the base before
 * use. Most finders return only shop ids, and callers turn those ids into full shops with
 * findShopsByShopIds, findShopByShopId or findShopByIdBiz. Single-key finders pass the value
 * itself as the statement parameter. Multi-key finders build a HashMap whose keys must match the
 * names the statement reads. Failures are generally logged on the shared logger and rethrown as
 * DaoException.
 */
package com.lorvavo.fwk.shop.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.shop.dao.ISiteDao;
import com.lorvavo.fwk.shop.entity.IOpeningHours;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.shop.entity.impl.CoordonnesEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SiteDaoImpl extends SqlMapClientDaoSupport implements ISiteDao {

	/**
	 * Shared by every method; each catch block logs the cause here before rethrowing, so the stack
	 * trace is recorded even if the caller swallows the DaoException.
	 */
	private static final Log log = LogFactory.getLog(SiteDaoImpl.class);

	/**
	 * Only DataAccessException, the type Spring's template throws for translated SQL errors, is
	 * caught; any other runtime exception reaches the caller unwrapped.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findAllShopByBrandAndCountry(Long brandId, Long countryId) throws DaoException {
		try {
			// The keys brandId and countryId are the names selectShopByBrandAndCountry binds;
			// renaming either key silently breaks the binding.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("brandId", brandId);
			params.put("countryId", countryId);
			return getSqlMapClientTemplate().queryForList("selectShopByBrandAndCountry", params);
		} catch (DataAccessException e) {
			log.error("Erreur DAO Site ", e);
			throw new DaoException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findAllShopByBrandShopAndCountry(Long brandShopId, Long countryId) throws DaoException {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("brandShopId", brandShopId);
			params.put("countryId", countryId);
			return getSqlMapClientTemplate().queryForList("selectShopByBrandShopAndCountry", params);
		} catch (DataAccessException e) {
			log.error("Erreur DAO Site ", e);
			throw new DaoException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findAllShopByBrandId(Long brandId) throws DaoException {
		try {
			// The id is passed as the whole parameter object, so the statement reads it as a plain
			// value rather than a named key.
			return getSqlMapClientTemplate().queryForList("selectShopByBrandId", brandId);
		} catch (DataAccessException e) {
			log.error("Erreur DAO Site ", e);
			throw new DaoException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findAllShopByBrandShopId(Long brandShopId) throws DaoException {
		try {
			return getSqlMapClientTemplate().queryForList("selectShopByBrandShopId", brandShopId);
		} catch (DataAccessException e) {
			log.error("Erreur DAO findAllShopByBrandShopId ", e);
			throw new DaoException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findAllShopByCountryId(Long countryId) throws DaoException {
		try {
			return getSqlMapClientTemplate().queryForList("selectShopByCountryId", countryId);
		} catch (DataAccessException e) {
			log.error("Erreur DAO Site ", e);
			throw new DaoException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findAllShopByUrbanZoneAndBrand(Long urbanZoneId, Long brandId) throws DaoException {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("urbanZoneId", urbanZoneId);
			params.put("brandId", brandId);
			return getSqlMapClientTemplate().queryForList("selectShopByUrbanZoneAndBrand", params);
		} catch (DataAccessException e) {
			log.error("Erreur DAO Site ", e);
			throw new DaoException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findAllShopByUrbanZoneAndBrandShop(Long urbanZoneId, Long brandId) throws DaoException {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("urbanZoneId", urbanZoneId);
			// The argument named brandId is bound under the key brandShopId, so callers must pass
			// a brand-shop id here, not a brand id.
			params.put("brandShopId", brandId);
			return getSqlMapClientTemplate().queryForList("selectShopByUrbanZoneAndBrandShop", params);
		} catch (DataAccessException e) {
			log.error("Erreur DAO findAllShopByUrbanZoneAndBrandShop ", e);
			throw new DaoException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findAllShopByUrbanZoneId(Long urbanZoneId) throws DaoException {
		try {
			return getSqlMapClientTemplate().queryForList("selectShopByUrbanZoneId", urbanZoneId);
		} catch (Exception e) {
			log.error("Erreur DAO Site ", e);
			throw new DaoException(e);
		}
	}

	@Override
	public IShop findShopByIdBiz(String shopBiz) throws DaoException {
		try {
			// queryForObject returns null when the statement yields no row, so callers must handle
			// a missing shop; the cast requires the statement's result class to implement IShop.
			return (IShop) getSqlMapClientTemplate().queryForObject("selectShopByIdBiz", shopBiz);
		} catch (DataAccessException e) {
			log.error("Erreur DAO Site ", e);
			throw new DaoException(e);
		}
	}

	@Override
	public IShop findShopByShopId(Long shopId) throws DaoException {
		try {
			// Same lookup by numeric id; no matching row gives null, as with the business-id
			// lookup.
			return (IShop) getSqlMapClientTemplate().queryForObject("selectShopById", shopId);
		} catch (DataAccessException e) {
			log.error("Erreur DAO Site ", e);
			throw new DaoException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findShopByLocalisation(Long countryId, Double latitude, Double longitude, Long maxDistance, int nbItems,
			CoordonnesEntity coordonnes) throws DaoException {
		// There is no try block here: a DataAccessException from the query propagates as it is
		// rather than as DaoException, and a null coordonnes throws NullPointerException at
		// getMinLat.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("latRef", latitude);
		params.put("lngRef", longitude);
		params.put("nbItem", nbItems);

		// The four bounds of coordonnes form a latitude/longitude box sent alongside the reference
		// point; a box of 48.8 to 48.9 by 2.3 to 2.4 is sent as minLatRef 48.8, maxLatRef 48.9,
		// minLngRef 2.3, maxLngRef 2.4.
		params.put("minLatRef", coordonnes.getMinLat());
		params.put("maxLatRef", coordonnes.getMaxLat());
		params.put("minLngRef", coordonnes.getMinLng());
		params.put("maxLngRef", coordonnes.getMaxLng());

		params.put("countryId", countryId);

		return getSqlMapClientTemplate().queryForList("selectShopProximateForLatLngDist", params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findShopByLocalisation(Long countryId, Double latitude, Double longitude, Long maxDistance, int nbItems,
			CoordonnesEntity coordonnes, Long brandId) throws DaoException {
		// Same parameters as the overload above plus brandId; they are built outside the try, so a
		// null coordonnes raises an unwrapped NullPointerException, while query errors are logged
		// and wrapped.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("latRef", latitude);
		params.put("lngRef", longitude);
		params.put("nbItem", nbItems);
		params.put("minLatRef", coordonnes.getMinLat());
		params.put("maxLatRef", coordonnes.getMaxLat());
		params.put("minLngRef", coordonnes.getMinLng());
		params.put("maxLngRef", coordonnes.getMaxLng());
		params.put("countryId", countryId);

		params.put("brandId", brandId);

		try {
			return getSqlMapClientTemplate().queryForList("selectShopProximateForLatLngDistAndBrandId", params);
		} catch (DataAccessException e) {
			log.error("Erreur findShopByLocalisation ", e);
			throw new DaoException(e);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findShopsByAddressAndBrandId(Long countryId, String zipCode, Long brandId) throws DaoException {
		try {
			// The address is given only as a zip code; all three keys feed
			// selectShopsByZipCodeCountryAndBrand.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("countryId", countryId);
			params.put("brandId", brandId);
			params.put("zipCode", zipCode);
			return getSqlMapClientTemplate().queryForList("selectShopsByZipCodeCountryAndBrand", params);
		} catch (DataAccessException e) {
			log.error("Erreur DAO findShopsByAddressAndBrandId ", e);
			throw new DaoException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findShopsByCountryAndZipCode(Long countryId, String zipCode) throws DaoException {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("countryId", countryId);
			params.put("zipCode", zipCode);
			return getSqlMapClientTemplate().queryForList("selectShopsByZipCodeAndCountry", params);
		} catch (Exception e) {
			log.error("Erreur DAO findShopsByCountryAndZipCode ", e);
			throw new DaoException(e);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<Long, IShop> findShopsByShopIds(List<Long> siteIds) throws DaoException {
		try {
			// A null or empty id list returns null without querying, so callers receive null
			// rather than an empty map. Otherwise queryForMap keys each result by its siteId
			// property: ids [4, 7] give {4 to shop 4, 7 to shop 7}, and an id with no row has no
			// entry.
			if (siteIds != null && !siteIds.isEmpty())
				return getSqlMapClientTemplate().queryForMap("selectShopsByShopIds", siteIds, "siteId");
			return null;
		} catch (Exception e) {
			log.error("Erreur DAO findShopsByShopIds ", e);
			throw new DaoException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<IOpeningHours> getOpeningHoursByShopId(Long siteId) throws DaoException {
		try {
			// Rows become IOpeningHours through the statement's result mapping; a shop id with no
			// hours gives an empty list.
			return getSqlMapClientTemplate().queryForList("selectOpeningHoursByShopId", siteId);
		} catch (Exception e) {
			log.error("Erreur DAO getOpeningHoursByShopId ", e);
			throw new DaoException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Long> findShopsByRegion(Long regionId) throws DaoException {
		try {
			return getSqlMapClientTemplate().queryForList("selectShopsByRegion", regionId);
		} catch (Exception e) {
			log.error("Erreur DAO findShopsByRegion ", e);
			// Builds the DaoException from a message holding the exception's string form, not from
			// the exception object; the full stack trace goes to the log above.
			throw new DaoException("Erreur DAO findShopsByRegion " + e);
		}

	}
}
