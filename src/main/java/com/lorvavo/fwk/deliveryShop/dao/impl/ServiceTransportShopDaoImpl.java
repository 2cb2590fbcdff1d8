/*
 * Runs named iBATIS mapped statements through Spring's SqlMapClientTemplate to fetch the sites for
 * a transport service. Each method packs its arguments into a parameter object whose keys must
 * match the names used by the mapped statement. It then runs the query and returns the rows as a
 * map keyed by the siteId property. Any exception thrown inside a query block is logged and
 * rethrown wrapped in DaoException, so callers see one exception type.
 */
package com.lorvavo.fwk.deliveryShop.dao.impl;

import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.deliveryShop.dao.IServiceTransportShopDao;
import com.lorvavo.fwk.shop.entity.impl.CoordonnesEntity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ServiceTransportShopDaoImpl extends SqlMapClientDaoSupport implements IServiceTransportShopDao
{
	private static final Log log = LogFactory.getLog(ServiceTransportShopDaoImpl.class);
	
	@Override
	public Map<Long, ISite> findAllSiteForServiceTransport(
			Long serviceTransportId) throws DaoException {
		try {
			// The transport service id itself is the parameter object, so no map is built here.
			Map<Long, ISite> sites =  getSqlMapClientTemplate().queryForMap("selectAllSiteForServiceTransport", serviceTransportId, "siteId");
			return sites;
		} catch (Exception exception) {
			ServiceTransportShopDaoImpl.log.error("Erreur DAO LivraisonMagasin ", exception);
			throw new DaoException(exception);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Map<Long, ISite> findShopByLocalisationAndServiceTransport(Long stzId, Double latitude, Double longitude, Long maxDistance, int nbItems,CoordonnesEntity coordonnes) throws DaoException {

		// The parameters are built before the try block, so a null coordonnes throws
		// NullPointerException directly rather than a DaoException.
		Map <String,Object> params = new HashMap <String,Object>();
		
		params.put("nbItem",nbItems);
		params.put("stzId",stzId);
		
		// latRef and lngRef give the reference point; the min and max values from coordonnes bound
		// the search box in latitude and longitude.
		params.put("latRef",latitude);
		params.put("minLatRef",coordonnes.getMinLat());
		params.put("maxLatRef",coordonnes.getMaxLat());
		params.put("lngRef",longitude);
		params.put("minLngRef",coordonnes.getMinLng());
		params.put("maxLngRef",coordonnes.getMaxLng());

		try {
			// Rows come back as a list and are copied into the insertion-ordered map below. If two
			// rows share a site id, that key keeps its first position but holds the later row.
			final List<ISite> alist = (List<ISite>)getSqlMapClientTemplate().queryForList("selectProximitySiteByLocalizationAndStz", params);
			// keeps the order returned by the query
			final Map<Long, ISite> resultMap = new LinkedHashMap<Long, ISite>();
			for(final ISite s : alist) {
				resultMap.put(s.getSiteId(), s);
			}
			return resultMap;
		} catch (Exception exception) {
			ServiceTransportShopDaoImpl.log.error("Erreur DAO LivraisonMagasin ", exception);
			throw new DaoException(exception);
		}
	}

	@Override
	public Map<Long, ISite> findAllSiteForServiceTransportAndCountry(
			Long serviceTransportId, Long countryId) throws DaoException {
		// Raw Map; the statement reads stzId and countryId by name.
		Map params = new HashMap();
		params.put("stzId", serviceTransportId);
		params.put("countryId", countryId);
		try {
			return getSqlMapClientTemplate().queryForMap("selectAllSiteForServiceTransportAndCountry",params, "siteId");
		} catch (Exception exception) {
			ServiceTransportShopDaoImpl.log.error("Erreur DAO LivraisonMagasin ", exception);
			throw new DaoException(exception);
		}
	}

	@Override
	public Map<Long, ISite> findSiteServiceTransportForZipCodeAndCountry(Long serviceTransportId,
			String zipCode,Long countryId) throws DaoException {
		Map params = new HashMap();
		params.put("stzId", serviceTransportId);
		params.put("countryId", countryId);
		// Adds zipCode to the same stzId and countryId keys used by the country-only query.
		params.put("zipCode", zipCode);
		try {
			return getSqlMapClientTemplate().queryForMap("selectSiteServiceTransportForZipCodeAndCountry", params, "siteId");
		} catch (Exception exception) {
			ServiceTransportShopDaoImpl.log.error("Erreur DAO LivraisonMagasin ", exception);
			throw new DaoException(exception);
		}
	}

	
	@Override
	public Map<Long, ISite> findSiteServiceTransportForZoneUrbanName(
			Long serviceTransportId, String zoneUrbanName,Long countryId) throws DaoException {
		Map params = new HashMap();
		params.put("stzId", serviceTransportId);
		params.put("countryId", countryId);
		// Same shape as the zip-code lookup, with zoneUrbanName in place of zipCode.
		params.put("zoneUrbanName", zoneUrbanName);
		try {
			return getSqlMapClientTemplate().queryForMap("selectSiteServiceTransportForZoneUrbanNameAndCountry", params, "siteId");
		} catch (Exception exception) {
			ServiceTransportShopDaoImpl.log.error("Erreur DAO LivraisonMagasin ", exception);
			throw new DaoException(exception);
		}
	}
}
