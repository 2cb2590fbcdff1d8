package com.lorvavo.fwk.shop.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.shop.entity.IOpeningHours;
import com.lorvavo.fwk.shop.entity.IRegion;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.shop.entity.IUrbanZone;

import java.util.List;
import java.util.Map;

/**
 * Gère les sites et les magasins.
 *
 */
public interface IShopService {
	/**
	 * Retourne la liste (clé) et les magasins (valeur) du pays (coutryId) cht dans les magasins de ligne 
	 * @param coutryId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IShop> findAllShopByCountryId(Long coutryId, Long storeId) throws ServiceException ;
	
	/**
	 * Trouver une liste de magasin (clé, valeur) selon l'id d'une zone urbaine
	 * @param urbanZoneId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IShop> findAllShopByUrbanZoneId(Long urbanZoneId, Long storeId) throws ServiceException ;
	
	/**
	 * Trouver une liste de magasin (clé, valeur) selon et l'id d'une zone urbaine et une marque
	 * @param urbanZoneId
	 * @param brandId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IShop> findAllShopByUrbanZoneAndBrand(Long urbanZoneId, Long brandId, Long storeId) throws ServiceException ;
	
	/**
	 * Trouver une liste de magasin (clé, valeur) selon et l'id d'un pays et une marque
	 * @param coutryId
	 * @param brandId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IShop> findAllShopByBrandAndCountry(Long brandId, Long coutryId, Long storeId) throws ServiceException ;
	
	/**
	 * Trouver une liste de magasin (clé, valeur) selon l'id d'une marque
	 * @param brandId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IShop> findAllShopByBrandId(Long brandId, Long storeId) throws ServiceException ;
	
	/**
	 * Trouver une liste de magasin (clé, valeur) selon l'id d'une zone urbaine et une marque de boutique
	 * @param urbanZoneId
	 * @param brandShopId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IShop> findAllShopByUrbanZoneAndBrandShop(Long urbanZoneId, Long brandShopId, Long storeId) throws ServiceException ;
	
	/**
	 * Trouver une liste de magasin (clé, valeur) selon et l'id d'un pays et une marque
	 * @param coutryId
	 * @param brandShopId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IShop> findAllShopByBrandShopAndCountry(Long brandShopId, Long coutryId, Long storeId) throws ServiceException ;
	
	/**
	 * Trouver une liste de magasin (clé, valeur) selon l'id d'une marque de boutique
	 * @param brandShopId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IShop> findAllShopByBrandShopId(Long brandShopId, Long storeId) throws ServiceException ;
	
	
    /**
     * Retourne les magasins ( sous la forme d'une map dont la clef est l'id du magasin et la valeur le maagasin lui-même ) 
     * d'un pays qui ont un code postal donné.
     * 
     * 
     * @param countryId
     * @param zipCode
     * @param storeId
     * @return
     * @throws ServiceException
     */
    public Map<Long, IShop> findShopsByCountryAndZipCode( Long countryId, String zipCode, Long storeId ) throws ServiceException;

    /**
     * Retourne les magasins ( sous la forme d'une map dont la clef est l'id du magasin et la valeur le maagasin lui-même ) ayant
     * un code postal donné et qui sont de la zone du client dont on représene la marque.
     * 
     * @param countryId
     * @param zipCode
     * @param brandId
     * @return
     * @throws ServiceException
     */
    public Map<Long, IShop> findShopsByAddressAndBrandId( Long countryId, String zipCode, Long brandId, Long storeId ) throws ServiceException;
	
	/**
	 * Trouver le magasin selon son id business
	 * @param shopBiz
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public IShop findShopByIdBiz(String shopBiz, Long storeId) throws ServiceException ;
	
	/**
	 * Trouver un magasin par son id
	 * @param shopId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public IShop findShopByShopId(Long shopId, Long storeId) throws ServiceException;
	
	/**
	 * Trouver une liste de magasin par ids
	 * @param shopId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IShop> findShopsByShopIds(List<Long> shopId, Long storeId) throws ServiceException ;
	
	/**
	 * Trouver les magasins d'un pays autour d'un centre défini par une latitude
	 * et une longitude sur une distance maximale  nbItems représente le nombre
	 * d'items souhaité
	 * @param countryId
	 * @param latitude
	 * @param longitude
	 * @param maxDistance
	 * @param nbItems
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IShop> findShopByLocalisation(Long countryId, Double latitude, Double longitude, Long maxDistance, int nbItems, Long storeId) throws ServiceException ;
	
	/**
	 * Trouver les magasins d'un pays autour d'un centre défini par une latitude
	 * et une longitude sur une distance maximale, d'une marque  nbItems représente le nombre
	 * d'items souhaité
	 * @param countryId
	 * @param latitude
	 * @param longitude
	 * @param maxDistance
	 * @param nbItems
	 * @param brandId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IShop> findShopByLocalisation(Long countryId, Double latitude, Double longitude, Long maxDistance, int nbItems, Long brandId, Long storeId) throws ServiceException ;
	
	/**
	 * Retourne les horaires d’ouverture d’un magasin.
	 * 
	 * @param shopId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public List<IOpeningHours> getOpeningHoursByShopId(Long shopId, Long storeId) throws ServiceException ;
	
	/**
	 * Récupérer la liste des régions d'un pays
	 * @param countryId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public List<IRegion> findRegionsByCountryId(Long countryId, Long storeId) throws ServiceException;
	
	/**
	 * Récupérer la liste des zones urbaine d'une région
	 * @param regionId
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public List<IUrbanZone> findUrbanZoneByRegionId(Long regionId, Long storeId) throws ServiceException;

	/**
	 * Trouver les magasins d'une région
	 * @param regionId
	 * @param storeId
	 * @return
	 */
	public Map<Long, IShop> findShopsByRegion(Long regionId, Long storeId) throws ServiceException;

}
