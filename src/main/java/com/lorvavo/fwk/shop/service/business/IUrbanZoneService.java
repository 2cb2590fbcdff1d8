package com.lorvavo.fwk.shop.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.shop.entity.IUrbanZone;

import java.util.List;

/**
 * Urban zone lookups by region. Each IUrbanZone carries its regionId, which links it back to
 * IRegion.
 */
public interface IUrbanZoneService
{


   
   /**
    * Charger les zone urbaines selon leur région.
    * 
    * @param regionId
    * @param context
    * @return
    * @throws ServiceException
    */
   List<IUrbanZone> findUrbanZoneByRegionId(Long regionId, IContext context)
      throws ServiceException;
}
