/*
 * Returns the urban zones of a region, keeping each region's list in the cache so that repeated
 * calls skip the DAO. The cache service and the DAO are injected through setters and must be set
 * before the lookup runs.
 */
package com.lorvavo.fwk.shop.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.shop.dao.IUrbanZoneDao;
import com.lorvavo.fwk.shop.entity.IUrbanZone;
import com.lorvavo.fwk.shop.service.business.IUrbanZoneService;

import java.util.List;

public class UrbanZoneServiceImpl implements IUrbanZoneService  {

    protected IUrbanZoneDao urbanZoneDao;

    protected ICacheService cacheService;

    public void setCacheService(ICacheService cacheService) {
        this.cacheService = cacheService;
    }

    public void setUrbanZoneDao(IUrbanZoneDao urbanZoneDao) {
        this.urbanZoneDao = urbanZoneDao;
    }


    /**
     * On a miss the DAO list is stored as returned, null or empty included. On a hit the cached
     * list object itself is returned, so callers share it and should not modify it.
     */
    @Override
    public List<IUrbanZone> findUrbanZoneByRegionId(Long regionId, IContext context) throws ServiceException {

        // regionId 12 gives "interface
        // com.lorvavo.fwk.shop.entity.IUrbanZonefindUrbanZoneByRegionId:12".
        String keyCache = IUrbanZone.class + "findUrbanZoneByRegionId:" + regionId;
        IElement element = this.cacheService.getElement(keyCache);

        List<IUrbanZone> urbansZone = null;
        if (element != null) {
            urbansZone = (List<IUrbanZone>) element.getObject();
        } else {
            try {
				urbansZone = this.urbanZoneDao.findUrbanZoneByRegionId(regionId);
				this.cacheService.put(keyCache, urbansZone);
			} catch (DaoException e) {
				throw new ServiceException();
			}
        }
        return urbansZone;

    }

}
