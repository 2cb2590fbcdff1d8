package com.lorvavo.fwk.shop.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.shop.entity.IRegion;

import java.util.List;

/**
 * Region lookups. Implementations may answer from a cache, so the returned list can be shared
 * between callers.
 */
public interface IRegionService
{

   /**
    * Charger les regions geographiques selon l'id du pays.
    * 
    * @param countryId
    * @param context
    * @return
    * @throws ServiceException
    */
   public List<IRegion> findRegionsByCountryId(Long countryId, IContext context)
      throws ServiceException;
}
