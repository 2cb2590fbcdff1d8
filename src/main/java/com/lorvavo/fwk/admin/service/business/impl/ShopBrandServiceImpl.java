/*
 * Serves shop brands and their ids from the cache service, falling back to the DAO for what is
 * missing and caching what it loads. getListOfShopBrand feeds the id lookup into the batch lookup,
 * and getShopBrandByBrandId wraps the batch lookup for one id. The IContext arguments are passed
 * along but never read.
 */
package com.lorvavo.fwk.admin.service.business.impl;

import com.lorvavo.fwk.admin.dao.IShopBrandDao;
import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.IShopBrand;
import com.lorvavo.fwk.admin.service.business.IShopBrandService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShopBrandServiceImpl implements IShopBrandService
{
	private ICacheService cacheService;
	private IShopBrandDao shopBrandDao;
	
	private static final Log LOG = LogFactory.getLog(ShopBrandServiceImpl.class);
	
	@Override
	public List<IShopBrand> getListOfShopBrand(IContext context) throws ServiceException
	{
		List<Long> ids = getListOfShopBrandIds(context);
		return getShopBrandByBrandIds(context, ids);
	}
	
	@Override
	public List<IShopBrand> getShopBrandByBrandIds(IContext context, List<Long> brandIds) throws ServiceException
	{
        // Per-brand key: Class.toString renders "interface " plus the qualified name, followed by
        // the brand id.
        String keyCacheBrandShop = IShopBrand.class + "brandShop:brandShopId=";
        List<IShopBrand> brands = null;
        List<Long> idsMiss = null;
        if(brandIds!=null)
        {
	        // Hits are kept in request order and misses gathered for one DAO call, so hits come
	        // first. For example, ids [1,2,3] with only 2 cached give brand 2, then the DAO rows
	        // for 1 and 3.
	        for(Long id : brandIds)
	        {
	        	IElement<IShopBrand> element = cacheService.getElement(keyCacheBrandShop+id);
	        	if(element!=null)
	        	{
	        		IShopBrand sb = element.getObject();
	        		if(brands==null)
	        			brands = new ArrayList<IShopBrand>();
	        		brands.add(sb);
	        	}
	        	else
	        	{
	        		if(idsMiss==null)
	        			idsMiss = new ArrayList<Long>();
	        		idsMiss.add(id);
	        	}
	        		
	        }
        }
    	if(idsMiss!=null)
    	{
    		List<IShopBrand> brandsMiss = null;
    		// A DAO failure is logged and raised as a ServiceException.
    		try {
	        	brandsMiss = shopBrandDao.getListOfShopBrand(idsMiss);
			} catch (DaoException e) {
				LOG.error("Echec de recuperation getListOfShopBrand" + e);
				throw new ServiceException(e);
			}
    		if(brands == null && brandsMiss != null)
        		brands = new ArrayList<IShopBrand>();
        	if(brandsMiss !=null)
        	{
        		brands.addAll(brandsMiss);
        		// Each loaded brand is cached under its own shopBrandId; ids the DAO did not
        		// return stay uncached and are queried again on the next call.
        		for(IShopBrand sb :brandsMiss)
	        		cacheService.put(keyCacheBrandShop+sb.getShopBrandId(), sb);
	         			
        	}
    	}
        // Null, not an empty list, when brandIds is null or nothing was found.
        return brands;
	}
	
	
	@Override
	public IShopBrand getShopBrandByBrandId(IContext context, Long brandId) throws ServiceException
	{
		List<Long> brandsIds = new ArrayList<Long>();
		brandsIds.add(brandId);
		List<IShopBrand> brands = getShopBrandByBrandIds(context, brandsIds);
		
		if(brands != null && !brands.isEmpty())
		{
			return brands.get(0);
		} else {
			return null;
		}
		
	}
	
	@Override
	public List<Long> getListOfShopBrandIds(IContext context) throws ServiceException
	{
		// One global key, so the id list is shared across all contexts and stores.
		String keyCacheBrandShopIds = List.class + "getListOfShopBrandIds";
        IElement<List<Long>> element = cacheService.getElement(keyCacheBrandShopIds);
        if(element!=null)
        {
        	return element.getObject();
        }
        List<Long> ids = null;
		try {
			ids = shopBrandDao.getListOfShopBrandId();
		} catch (DaoException e) {
			throw new ServiceException(e);
		}
		// The DAO result is cached even when null.
		cacheService.put(keyCacheBrandShopIds,ids);
		return ids;
	}

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	public void setShopBrandDao(IShopBrandDao shopBrandDao) {
		this.shopBrandDao = shopBrandDao;
	}

	@Override
	public String getInsignShopById(Long insignShopId) throws ServiceException {
		// One cache entry per insign id.
		String keyCacheInsignId = String.class + "getInsignShopId:enseigneId=" + insignShopId;
        IElement<String> element = cacheService.getElement(keyCacheInsignId);
        if(element!=null)
        {
        	return element.getObject();
        }
        String insign = null;
        try {
        	insign = shopBrandDao.getInsignShopById(insignShopId);
		} catch (DaoException e) 
		{
			throw new ServiceException(e);
		}
        cacheService.put(keyCacheInsignId, insign);
        return insign;
	}


	
}
