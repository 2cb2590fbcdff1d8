/*
 * Declares lookups of sites linked to a transport service, narrowed by country, zip code, urban
 * zone name or proximity to a point. Each returns sites keyed by site id and signals failure with
 * DaoException.
 */
package com.lorvavo.fwk.deliveryShop.dao;

import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.shop.entity.impl.CoordonnesEntity;

import java.util.Map;

public interface IServiceTransportShopDao {
	public Map<Long, ISite> findAllSiteForServiceTransport(Long serviceTransportId) throws DaoException;
	public Map<Long, ISite> findAllSiteForServiceTransportAndCountry(Long serviceTransportId, Long countryId) throws DaoException;
	public Map<Long, ISite> findSiteServiceTransportForZipCodeAndCountry(Long serviceTransportId,String zipCode,Long countryId) throws DaoException;
	/**
	 * In the implementation, coordonnesRef supplies the minimum and maximum latitude and longitude
	 * that bound the search around the point.
	 */
	public Map<Long, ISite> findShopByLocalisationAndServiceTransport(Long stzId, Double latitude, Double longitude, Long maxDistance, int nbItems, CoordonnesEntity coordonnesRef) throws DaoException;
	public Map<Long, ISite> findSiteServiceTransportForZoneUrbanName(Long stzId,
			String zoneUrbanName, Long countryId) throws DaoException;
}
