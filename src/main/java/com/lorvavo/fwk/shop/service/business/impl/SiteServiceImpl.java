/*
 * Looks up shops by brand, brand shop, country, urban zone, region, business id, address, zip code
 * or map position, and returns them as maps from shop id to shop. Most list queries follow one
 * pattern: get the matching shop ids, either from cacheService under a key built from the query or
 * from siteDao, then cache that list. Nearly every list query then hands its ids to
 * findShopsByShopIds. That method fills each shop from its own SHOPID cache entry or from one
 * batched DAO call. Shops loaded from the DAO get their opening hours attached and are cached
 * under both SHOPID and SHOPBIZ keys, so single-shop and id-list lookups share entries. All three
 * collaborators are injected through setters and must be set before any lookup, and a DaoException
 * reaches callers as a ServiceException.
 */
package com.lorvavo.fwk.shop.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.shop.dao.ISiteDao;
import com.lorvavo.fwk.shop.entity.IOpeningHours;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.shop.entity.impl.CoordonnesEntity;
import com.lorvavo.fwk.shop.entity.impl.ShopEntity;
import com.lorvavo.fwk.shop.service.business.ICoordonneesService;
import com.lorvavo.fwk.shop.service.business.ISiteService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SiteServiceImpl implements ISiteService  {

	 /**
	  * Used only by the two position searches, to compute the coordinate object that is passed on
	  * to the DAO with the raw point.
	  */
	 protected ICoordonneesService coordonneesService;

	    protected ISiteDao siteDao;

	    /**
	     * Holds three kinds of entry: id lists per query key, shops per SHOPID key and shops per
	     * SHOPBIZ key.
	     */
	    protected ICacheService cacheService;

	    public void setCacheService(ICacheService cacheService) {
	        this.cacheService = cacheService;
	    }

	    public void setSiteDao(ISiteDao siteDao) {
	        this.siteDao = siteDao;
	    }

	    public void setCoordonneesService(ICoordonneesService coordonneesService) {
	        this.coordonneesService = coordonneesService;
	    }

	    /**
	     * On a cache hit the stored id list is used and the DAO is not queried. On a miss the DAO
	     * result is stored as returned, empty or null included, so later calls with the same pair
	     * skip the DAO while the entry stays cached.
	     */
	    @Override
	    public Map<Long, IShop> findAllShopByBrandAndCountry(Long brandId, Long coutryId, IContext context) throws ServiceException {

	        // Class.toString() prefixes "interface ", so brandId 3 and country 7 give "interface
	        // com.lorvavo.fwk.shop.entity.IShopfindAllShopByBrand:3Country:7". A null id becomes
	        // the text "null".
	        String keyCache = IShop.class + "findAllShopByBrand:" + brandId + "Country:" + coutryId;
	        IElement element = this.cacheService.getElement(keyCache);
	        List<Long> ids;
	        // The unchecked cast relies on this key only ever holding the List<Long> written by
	        // the put below.
	        if (element != null) {
	            ids = (List<Long>) element.getObject();
	        } else {
	            try {
					ids = this.siteDao.findAllShopByBrandAndCountry(brandId, coutryId);
					this.cacheService.put(keyCache, ids);
				} catch (DaoException e) {
					throw new ServiceException();
				}
	        }
	        // Resolving ids to shops happens outside the try block, so its own ServiceException
	        // propagates unchanged; a null or empty id list yields an empty map.
	        return this.findShopsByShopIds(ids, context);
	    }

	    @Override
	    public Map<Long, IShop> findAllShopByBrandShopAndCountry(Long brandShopId, Long coutryId, IContext context) throws ServiceException {

	        // The "BrandShop:" prefix keeps this key apart from the brand key: brandShopId 3 and
	        // country 7 give "...IShopfindAllShopByBrandShop:3Country:7", not
	        // "...findAllShopByBrand:3Country:7".
	        String keyCache = IShop.class + "findAllShopByBrandShop:" + brandShopId + "Country:" + coutryId;
	        IElement element = this.cacheService.getElement(keyCache);
	        List<Long> ids;
	        if (element != null) {
	            ids = (List<Long>) element.getObject();
	        } else {
	            try {
					ids = this.siteDao.findAllShopByBrandShopAndCountry(brandShopId, coutryId);
					this.cacheService.put(keyCache, ids);
				} catch (DaoException e) {
					throw new ServiceException();
				}
	        }
	        return this.findShopsByShopIds(ids, context);
	    }

	    @Override
	    public Map<Long, IShop> findAllShopByBrandId(Long brandId, IContext context) throws ServiceException {

	        // With brandId 3 the key ends "findAllShopByBrandId:3", which cannot match the
	        // brand-and-country key ending "findAllShopByBrand:3Country:7".
	        String keyCache = IShop.class + "findAllShopByBrandId:" + brandId;
	        IElement element = this.cacheService.getElement(keyCache);
	        List<Long> ids;
	        if (element != null) {
	            ids = (List<Long>) element.getObject();
	        } else {
	            try {
					ids = this.siteDao.findAllShopByBrandId(brandId);
					this.cacheService.put(keyCache, ids);
				} catch (DaoException e) {
					throw new ServiceException();
				}
	        }
	        return this.findShopsByShopIds(ids, context);
	    }

	    @Override
	    public Map<Long, IShop> findAllShopByBrandShopId(Long brandShopId, IContext context) throws ServiceException {

	        String keyCache = IShop.class + "findAllShopByBrandShopId:" + brandShopId;
	        IElement element = this.cacheService.getElement(keyCache);
	        List<Long> ids;
	        if (element != null) {
	            ids = (List<Long>) element.getObject();
	        } else {
	            try {
					ids = this.siteDao.findAllShopByBrandShopId(brandShopId);
					this.cacheService.put(keyCache, ids);
				} catch (DaoException e) {
					throw new ServiceException();
				}
	        }
	        return this.findShopsByShopIds(ids, context);
	    }

	    @Override
	    public Map<Long, IShop> findAllShopByCountryId(Long coutryId, IContext context) throws ServiceException {

	        String keyCache = IShop.class + "findAllShopByCountryId:" + coutryId;
	        IElement element = this.cacheService.getElement(keyCache);
	        List<Long> ids;
	        if (element != null) {
	            ids = (List<Long>) element.getObject();
	        } else {
	            try {
					ids = this.siteDao.findAllShopByCountryId(coutryId);
					this.cacheService.put(keyCache, ids);
	            } catch (DaoException e) {
	                throw new ServiceException();
	            }
	        }
	        return this.findShopsByShopIds(ids, context);
	    }

	    @Override
	    public Map<Long, IShop> findAllShopByUrbanZoneAndBrand(Long urbanZoneId, Long brandId, IContext context) throws ServiceException {

	        // The keys for zone plus brand and for zone plus brand shop differ only in their
	        // suffix: zone 2 with brand 5 ends "findAllShopByUrbanZone:2Brand:5", while brand shop
	        // 5 ends "2BrandShop:5".
	        String keyCache = IShop.class + "findAllShopByUrbanZone:" + urbanZoneId + "Brand:" + brandId;
	        IElement element = this.cacheService.getElement(keyCache);
	        List<Long> ids;
	        if (element != null) {
	            ids = (List<Long>) element.getObject();
	        } else {
	            try {
					ids = this.siteDao.findAllShopByUrbanZoneAndBrand(urbanZoneId, brandId);
					this.cacheService.put(keyCache, ids);
				} catch (DaoException e) {
					throw new ServiceException();
				}
	        }
	        return this.findShopsByShopIds(ids, context);
	    }

	    @Override
	    public Map<Long, IShop> findAllShopByUrbanZoneAndBrandShop(Long urbanZoneId, Long brandShopId, IContext context) throws ServiceException {

	        String keyCache = IShop.class + "findAllShopByUrbanZone:" + urbanZoneId + "BrandShop:" + brandShopId;
	        IElement element = this.cacheService.getElement(keyCache);
	        List<Long> ids;
	        if (element != null) {
	            ids = (List<Long>) element.getObject();
	        } else {
	            try {
					ids = this.siteDao.findAllShopByUrbanZoneAndBrandShop(urbanZoneId, brandShopId);
					this.cacheService.put(keyCache, ids);
				} catch (DaoException e) {
					throw new ServiceException();
				}
	        }
	        return this.findShopsByShopIds(ids, context);
	    }

	    @Override
	    public Map<Long, IShop> findAllShopByUrbanZoneId(Long urbanZoneId, IContext context) throws ServiceException {

	        String keyCache = IShop.class + "findAllShopByUrbanZoneId:" + urbanZoneId;
	        IElement element = this.cacheService.getElement(keyCache);
	        List<Long> ids;
	        if (element != null) {
	            ids = (List<Long>) element.getObject();
	        } else {
	            try {
					ids = this.siteDao.findAllShopByUrbanZoneId(urbanZoneId);
					this.cacheService.put(keyCache, ids);
				} catch (DaoException e) {
					throw new ServiceException();
				}
	        }
	        return this.findShopsByShopIds(ids, context);
	    }

	    /**
	     * A hit returns whatever was stored under SHOPBIZ, including shops written there by
	     * findShopsByShopIds. A miss loads the shop, attaches its opening hours and then caches it
	     * under both keys.
	     */
	    @Override
	    public IShop findShopByIdBiz(String shopBiz, IContext context) throws ServiceException {

	        String keyCache = IShop.class + "SHOPBIZ:" + shopBiz;
	        IElement element = this.cacheService.getElement(keyCache);
	        IShop shop = null;
	        if (element != null) {
	            shop = (IShop) element.getObject();
	        } else {
	            try {
					shop = this.siteDao.findShopByIdBiz(shopBiz);
					// The cast assumes the DAO returns ShopEntity instances; a null result passes
					// the cast and skips the opening-hours step.
					ShopEntity sh = (ShopEntity) shop;
		            if(sh!=null){
		            	sh.setOpeningHours(this.getOpeningHoursByShopId(shop.getSiteId(), context));
		            }
		            // The SHOPBIZ entry is written even when no shop was found.
		            this.cacheService.put(keyCache, shop);
		            if (shop != null) {
		                // Also storing the shop by site id lets findShopByShopId and
		                // findShopsByShopIds reuse it without another DAO call.
		                String keyCacheId = IShop.class + "SHOPID:" + shop.getSiteId();
		                this.cacheService.put(keyCacheId, shop);
		            }
				} catch (DaoException e) {
					throw new ServiceException();
				}
	        }
	        return shop;
	    }

	    /**
	     * Position searches are never cached. A null latitude or longitude returns the shared
	     * immutable empty map, so callers must not add to the result.
	     */
	    @Override
	    public Map<Long, IShop> findShopByLocalisation(Long countryId, Double latitude, Double longitude, Long maxDistance, int nbItems, IContext context) throws ServiceException{
	        if (latitude == null || longitude == null) {
	            return Collections.EMPTY_MAP;
	        }
	        try{
	            // The coordinates are computed from the point and maxDistance before the DAO call,
	            // and the DAO receives both them and the raw values.
	            final CoordonnesEntity coordonnes = this.coordonneesService.calculeCoords(latitude, longitude, maxDistance);
	            List<Long> ids = this.siteDao.findShopByLocalisation(countryId, latitude, longitude, maxDistance, nbItems, coordonnes);
	            return this.findShopsByShopIds(ids, context);
	        } catch (DaoException e) {
				throw new ServiceException();
			}
	    }

	    @Override
	    public Map<Long, IShop> findShopByLocalisation(Long countryId, Double latitude, Double longitude, Long maxDistance, int nbItems, Long brandId, IContext context) throws ServiceException{
	        if (latitude == null || longitude == null) {
	            return Collections.EMPTY_MAP;
	        }
	        try {
	        	final CoordonnesEntity coordonnes = this.coordonneesService.calculeCoords(latitude, longitude, maxDistance);
	        	List<Long> ids = this.siteDao.findShopByLocalisation(countryId, latitude, longitude, maxDistance, nbItems, coordonnes, brandId);
	        	return this.findShopsByShopIds(ids, context);
	        } catch (DaoException e) {
				throw new ServiceException();
			}
	    }

	    /**
	     * Unlike findShopByIdBiz, this method writes only the SHOPID key, so a later business-id
	     * lookup still goes to the DAO.
	     */
	    @Override
	    public IShop findShopByShopId(Long shopId, IContext context) throws ServiceException {

	        String keyCache = IShop.class + "SHOPID:" + shopId;
	        IElement element = this.cacheService.getElement(keyCache);
	        IShop shop = null;
	        if (element != null) {
	            shop = (IShop) element.getObject();
	        } else {
	            try {
					shop = this.siteDao.findShopByShopId(shopId);
					if (shop != null) {
						((ShopEntity) shop).setOpeningHours(this.getOpeningHoursByShopId(shop.getSiteId(), context));
					}
					// The DAO object is stored under the same SHOPID key that findShopsByShopIds
					// reads, with opening hours attached.
					this.cacheService.put(keyCache, shop);
				} catch (DaoException e) {
					throw new ServiceException();
				}
	        }
	        return shop;
	    }

	    /**
	     * The id query is uncached, but the shops themselves come through findShopsByShopIds and
	     * so may be served from cache.
	     */
	    @Override
	    public Map<Long, IShop> findShopsByAddressAndBrandId(Long paysId, String zipCode, Long brandId, IContext context) throws ServiceException{
	        try{
	            List<Long> ids = this.siteDao.findShopsByAddressAndBrandId(paysId, zipCode, brandId);
	            return this.findShopsByShopIds(ids, context);
	        } catch (DaoException e) {
				throw new ServiceException();
			}

	    }

	    @Override
	    public Map<Long, IShop> findShopsByCountryAndZipCode(Long countryId, String zipCode, IContext context) throws ServiceException {
	    	try {
	    		List<Long> ids = this.siteDao.findShopsByCountryAndZipCode(countryId, zipCode);
	    		return this.findShopsByShopIds(ids, context);
	    	} catch (DaoException e) {
				throw new ServiceException();
			}
	    }

	    /**
	     * Splits the requested ids into cache hits and misses, loads all misses in one DAO call,
	     * then rebuilds the result in request order. Example: for [4, 9, 4] where 4 is cached, the
	     * DAO receives [9] and the result holds 4 then 9.
	     */
	    @Override
	    public Map<Long, IShop> findShopsByShopIds(List<Long> shopId, IContext context) throws ServiceException {
	        // Collects the cache misses; an id repeated in the input and absent from the cache is
	        // added once per occurrence.
	        List<Long> ids = new ArrayList<Long>();
	        // LinkedHashMap keeps the caller's id order in the returned map.
	        Map<Long, IShop> shops = new LinkedHashMap<Long, IShop>();
	        // Gathers both hits and loaded shops without order, for the final pass to pick from.
	        Map<Long, IShop> shopTemp = new HashMap<Long, IShop>();
	        if (shopId != null && !shopId.isEmpty()) {
	            for (Long sid : shopId) {
	                String keyCache = IShop.class + "SHOPID:" + sid;
	                IElement element = this.cacheService.getElement(keyCache);
	                if (element != null) {
	                    shopTemp.put(sid, (IShop) element.getObject());
	                } else {
	                    ids.add(sid);
	                }
	            }
	        }
	        Map<Long, IShop> result = new HashMap<Long, IShop>();
	        try {
				// The DAO is called even when ids is empty, which happens when every id is a hit
				// or the input is null or empty.
				result = this.siteDao.findShopsByShopIds(ids);

				if (result != null && !result.isEmpty()) {
		            for (IShop s : result.values()) {
		                String keyCache = IShop.class + "SHOPID:" + s.getSiteId();
		                String keyCacheBiz = IShop.class + "SHOPBIZ:" + s.getShopBiz();
		                ShopEntity sh = (ShopEntity) s;
		                // Each loaded shop costs one more DAO call for its opening hours, made
		                // before caching so cached shops carry them. Cache hits are returned as
		                // stored, without reloading hours.
		                sh.setOpeningHours(this.getOpeningHoursByShopId(s.getSiteId(), context));
		                this.cacheService.put(keyCache, s);
		                // The SHOPBIZ entry lets findShopByIdBiz hit the cache for shops first
		                // loaded by id.
		                this.cacheService.put(keyCacheBiz, s);
		            }
		        }
			} catch (DaoException e) {

				throw new ServiceException(e);
			}
	        if (result != null) {
	            shopTemp.putAll(result);
	        }
	        // Output follows input order. Duplicates collapse to one entry at the first position,
	        // and ids found neither in the cache nor in the DAO result are left out.
	        if (shopId != null) {
		        for (Long l : shopId) {
		            if (shopTemp.containsKey(l)) {
		                shops.put(l, shopTemp.get(l));
		            }
		        }
	        }
	        return shops;
	    }

	    /**
	     * Not cached; it is called once for each shop loaded from the DAO.
	     */
	    @Override
	    public List<IOpeningHours> getOpeningHoursByShopId(Long shopId, IContext context) throws ServiceException {
	        try {
	        	return this.siteDao.getOpeningHoursByShopId(shopId);
	        } catch (DaoException e) {
				throw new ServiceException(e);
			}
	    }

	    @Override
	    public Map<Long, IShop> findShopsByRegion(Long regionId, IContext context) throws ServiceException {
	        List<Long> ids = null;
	        // regionId 5 gives the key "interface com.lorvavo.fwk.shop.entity.IShopREGIONID:5".
	        String keyCache = IShop.class + "REGIONID:" + regionId;
	        IElement element = this.cacheService.getElement(keyCache);
	        if (element != null) {
	            // The same cache-aside flow as the brand and country queries: the region's id list
	            // is cached, and shops are then resolved individually by findShopsByShopIds.
	            ids = (List<Long>) element.getObject();
	        } else {
	            try {
					ids = this.siteDao.findShopsByRegion(regionId);
					this.cacheService.put(keyCache, ids);
				} catch (DaoException e) {
					throw new ServiceException(e);
				}
	        }
	        return this.findShopsByShopIds(ids, context);
	    }

}
