package com.lorvavo.fwk.shop.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.shop.entity.IOpeningHours;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.shop.entity.impl.CoordonnesEntity;

import java.util.List;
import java.util.Map;

/**
 * Shop lookups. Most methods return only shop ids, which findShopsByShopIds can turn into shop
 * records.
 */
public interface ISiteDao {

	public List<Long> findAllShopByCountryId(Long countryId) throws DaoException;

	public List<Long> findAllShopByUrbanZoneId(Long urbanZoneId) throws DaoException;

	/**
	 * Brand variants filter on brandId and BrandShop variants on brandShopId; the two ids are
	 * bound to different query parameters.
	 */
	public List<Long> findAllShopByUrbanZoneAndBrand(Long urbanZoneId, Long brandId) throws DaoException;

	public List<Long> findAllShopByBrandAndCountry(Long brandId, Long countryId) throws DaoException;

	public List<Long> findAllShopByBrandId(Long brandId) throws DaoException;

	public List<Long> findShopsByCountryAndZipCode(Long countryId, String zip) throws DaoException;

	public List<Long> findShopsByAddressAndBrandId(Long countryId, String zip, Long brandId) throws DaoException;

	public List<Long> findShopsByRegion(Long RegionId) throws DaoException;

	/**
	 * Retourne la Fiche magasin à partir de son ID complet
	 * 
	 * @param shopIdBiz
	 * @return
	 * @throws DaoException
	 */
	public IShop findShopByIdBiz(String shopIdBiz) throws DaoException;

	/**
	 * récupere le shop par son id
	 * 
	 * @param shopId
	 * @return
	 * @throws DaoException
	 */
	public IShop findShopByShopId(Long shopId) throws DaoException;

	/**
	 * Retourne la liste des shop par localisation
	 * 
	 * @param countryId
	 * @param userLat
	 * @param userLng
	 * @param maxDistance
	 * @param nbShopReturned
	 * @param coordonnes
	 * @throws DaoException
	 */
	public List<Long> findShopByLocalisation(Long countryId, Double userLat, Double userLng, Long maxDistance,
			int nbShopReturned, CoordonnesEntity coordonnes) throws DaoException;

	/**
	 * Retourne la liste des shop par localisation
	 * 
	 * @param countryId
	 * @param userLat
	 * @param userLng
	 * @param maxDistance
	 * @param nbShopReturned
	 * @param coordonnes
	 * @param brandId
	 * @throws DaoException
	 */
	public List<Long> findShopByLocalisation(Long countryId, Double userLat, Double userLng, Long maxDistance,
			int nbShopReturned, CoordonnesEntity coordonnes, Long brandId) throws DaoException;

	/**
	 * Result is keyed by each shop's siteId. A null or empty list gives null, not an empty map.
	 */
	public Map<Long, IShop> findShopsByShopIds(List<Long> shopId) throws DaoException;

	/**
	 * Récupère les horaires d'un site
	 * 
	 * @param siteId
	 * @return
	 * @throws DaoException
	 */
	public List<IOpeningHours> getOpeningHoursByShopId(Long siteId) throws DaoException;

	public List<Long> findAllShopByBrandShopAndCountry(Long brandShopId, Long countryId) throws DaoException;

	public List<Long> findAllShopByBrandShopId(Long brandShopId) throws DaoException;

	/**
	 * The second argument is a brand shop id despite its name, and is bound as brandShopId.
	 */
	public List<Long> findAllShopByUrbanZoneAndBrandShop(Long urbanZoneId, Long brandId) throws DaoException;

}
