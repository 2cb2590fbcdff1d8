/*
 * Each call here passes a shop, region, urban-zone or opening-hours lookup to one of three
 * business services, after first turning the caller's storeId into a context through
 * adminService.getContext. The admin service is used by every method, siteService by most,
 * regionService only for regions and urbanZoneService only for urban zones, so all four setters
 * must be called before any lookup. The class keeps no other state. Only findShopByShopId adds
 * logic of its own, reusing the batch lookup by ids to fetch one shop.
 */
package com.lorvavo.fwk.shop.service.orchestration.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.shop.entity.IOpeningHours;
import com.lorvavo.fwk.shop.entity.IRegion;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.shop.entity.IUrbanZone;
import com.lorvavo.fwk.shop.service.business.IRegionService;
import com.lorvavo.fwk.shop.service.business.ISiteService;
import com.lorvavo.fwk.shop.service.business.IUrbanZoneService;
import com.lorvavo.fwk.shop.service.orchestration.IShopService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implémentation de l'interface {@link IShopService}
 * 
 *
 */
public class ShopServiceImpl implements IShopService
{

	/**
	 * Admin service
	 */
	protected IAdminService adminService;
	
    /**
     * Référence vers un service métier gérant les sites et les magasins.
     */
	protected ISiteService siteService;
	
    /**
     * Référence vers un service métier gérant les régions et les zones urbaine
     */
	protected IRegionService regionService;
    
    /**
     * Référence vers un service métier gérant les régions et les zones urbaine
     */
	protected IUrbanZoneService urbanZoneService;
	
	/**
	 * Setter
	 * @param pAmdinService
	 */
	public void setAdminService( final IAdminService pAmdinService)
	{
		// Every method in this class calls getContext on this reference, so a lookup made before
		// this setter runs cannot resolve its store context.
		adminService = pAmdinService;
	}
	
	/**
	 * Setter
	 * @param pUrbanZoneService
	 */
	public void setUrbanZoneService(IUrbanZoneService pUrbanZoneService)
	{
		// Read only by findUrbanZoneByRegionId.
		this.urbanZoneService = pUrbanZoneService;
	}
	
    /**
     * Setter
     * @param pSiteService
     */
	public void setSiteService(ISiteService pSiteService)
	{
		// Backs every shop and opening-hours lookup in this class.
		siteService = pSiteService;
	}
	
	/**
	 * Setter
	 * @param pRegionService
	 */
	public void setRegionService(IRegionService pRegionService )
	{
		// Read only by findRegionsByCountryId.
		regionService = pRegionService;
	}

	@Override
	public Map<Long, IShop> findAllShopByCountryId(Long coutryId, Long storeId) throws ServiceException {
		// The storeId is never passed down as is: it is resolved to a context, and getContext runs
		// before the siteService call because it is one of that call's arguments.
		return siteService.findAllShopByCountryId(coutryId, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findAllShopByUrbanZoneId(Long urbanZoneId, Long storeId) throws ServiceException {
		return siteService.findAllShopByUrbanZoneId(urbanZoneId, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findAllShopByUrbanZoneAndBrand(Long urbanZoneId, Long brandId, Long storeId) throws ServiceException {
		return siteService.findAllShopByUrbanZoneAndBrand(urbanZoneId, brandId, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findAllShopByBrandAndCountry(Long brandId, Long coutryId, Long storeId) throws ServiceException {
		// Brand comes before country, both here and in the business call, so the arguments keep
		// their order.
		return siteService.findAllShopByBrandAndCountry(brandId, coutryId, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findAllShopByBrandId(Long brandId, Long storeId) throws ServiceException {
		return siteService.findAllShopByBrandId(brandId, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findAllShopByUrbanZoneAndBrandShop(Long urbanZoneId, Long brandShopId, Long storeId) throws ServiceException {
		return siteService.findAllShopByUrbanZoneAndBrandShop(urbanZoneId, brandShopId, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findAllShopByBrandShopAndCountry(Long brandShopId, Long coutryId, Long storeId) throws ServiceException {
		return siteService.findAllShopByBrandShopAndCountry(brandShopId, coutryId, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findAllShopByBrandShopId(Long brandShopId, Long storeId) throws ServiceException {
		return siteService.findAllShopByBrandShopId(brandShopId, adminService.getContext( storeId ));
	}

	@Override
	public List<IRegion> findRegionsByCountryId(Long countryId, Long storeId) throws ServiceException
	{
		return regionService.findRegionsByCountryId( countryId, adminService.getContext( storeId ));
	}

	@Override
	public IShop findShopByIdBiz(String shopBiz, Long storeId) throws ServiceException {
		return siteService.findShopByIdBiz(shopBiz, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findShopByLocalisation(Long countryId, Double latitude, Double longitude, Long distance,
			int nbItems, Long storeId) throws ServiceException
	{
		// The distance and nbItems limits are passed on unchanged; this layer checks no range.
		return siteService.findShopByLocalisation(countryId, latitude, longitude, distance, nbItems, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findShopByLocalisation(Long countryId, Double latitude, Double longitude, Long distance,
			int nbItems, Long brandId, Long storeId) throws ServiceException {
		// Same as the overload above, with the brand id added just before the context.
		return siteService.findShopByLocalisation(countryId, latitude, longitude, distance, nbItems, brandId, adminService.getContext( storeId ));
	}

	@Override
	public IShop findShopByShopId(Long shopId, Long storeId) throws ServiceException
	{
		// A single id is wrapped in a one-element list so the batch lookup by ids can serve the
		// single-shop case.
		List<Long> ids = new ArrayList<Long>();
		ids.add(shopId);
		Map<Long, IShop> shop = siteService.findShopsByShopIds(ids, adminService.getContext( storeId ));
		// A null or empty map yields null. A non-empty map that lacks the key also yields null,
		// since Map.get returns null for an absent key. Example: shopId 42 with result {42: shop}
		// returns that shop, while a result of {} returns null.
		if (shop != null && !shop.isEmpty()) {
			return shop.get(shopId);			
		}
		return null;
	}

	@Override
	public Map<Long, IShop> findShopsByAddressAndBrandId( Long paysId, String zipCode, Long brandId, Long storeId ) throws ServiceException
	{
		// The paysId parameter is the country id and goes into the same argument slot as
		// countryId.
		return siteService.findShopsByAddressAndBrandId(paysId, zipCode, brandId, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findShopsByCountryAndZipCode( Long countryId, String zipCode, Long storeId )
			throws ServiceException
	{
		return siteService.findShopsByCountryAndZipCode( countryId, zipCode, adminService.getContext( storeId ) );
	}

	@Override
	public List<IUrbanZone> findUrbanZoneByRegionId(Long regionId, Long storeId) throws ServiceException
	{
		return urbanZoneService.findUrbanZoneByRegionId(regionId, adminService.getContext( storeId ));
	}

	@Override
	public List<IOpeningHours> getOpeningHoursByShopId(Long shopId, Long storeId) throws ServiceException {
		return siteService.getOpeningHoursByShopId(shopId, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findShopsByShopIds(List<Long> shopId, Long storeId) throws ServiceException
	{
		// The caller's list of ids is passed on as is, and duplicates or missing ids are left to
		// the business service.
		return siteService.findShopsByShopIds(shopId, adminService.getContext( storeId ));
	}

	@Override
	public Map<Long, IShop> findShopsByRegion( Long regionId, Long storeId ) throws ServiceException
	{
		// The region id goes to siteService, not regionService, because the result is shops rather
		// than regions.
		return siteService.findShopsByRegion(regionId, adminService.getContext( storeId ) );
	}
}
