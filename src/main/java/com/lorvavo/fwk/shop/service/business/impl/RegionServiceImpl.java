package com.lorvavo.fwk.shop.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.shop.dao.IRegionDao;
import com.lorvavo.fwk.shop.entity.IRegion;
import com.lorvavo.fwk.shop.service.business.IRegionService;

import java.util.List;

/**
 * Loads the regions of a country through IRegionDao and caches each list under a key built from
 * the IRegion class and the country id. Both collaborators are injected by setter and must be set
 * before the first call.
 */
public class RegionServiceImpl implements IRegionService
{

   protected IRegionDao regionDao;
   
   protected ICacheService cacheService;


   public void setCacheService(ICacheService cacheService)
   {
      this.cacheService = cacheService;
   }


   public void setRegionDao(IRegionDao regionDao)
   {
      this.regionDao = regionDao;
   }


   @Override
   public List<IRegion> findRegionsByCountryId(Long countryId, IContext context)
      throws ServiceException
   {
      // The class part comes from its toString, so countryId 7 gives "interface
      // com.lorvavo.fwk.shop.entity.IRegion" + "findRegionsByCountryId:7".
      String keyCache = IRegion.class + "findRegionsByCountryId:" + countryId;
      IElement element = cacheService.getElement(keyCache);
      List<IRegion> regions = null;
      if (element != null)
      {
         // A cache hit returns the stored list through an unchecked cast.
         regions = (List<IRegion>) element.getObject();
      }
      else
      {
         try
         {
            regions = regionDao.findRegionsByCountryId(countryId);
            // Later calls for this country then skip the DAO.
            cacheService.put(keyCache, regions);
         }
         catch (DaoException e)
         {
            // Nothing is cached on failure, and the DAO exception is not attached.
            throw new ServiceException();
         }

      }
      return regions;
   }

}
