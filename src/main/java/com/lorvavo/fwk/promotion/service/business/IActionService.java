package com.lorvavo.fwk.promotion.service.business;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.dao.IOperationDao;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.Operation;

/**
 * Applies an operation to a combination case. The operation is both the input and the place where
 * results are set. The setters supply the DAO, admin service and cache service it works with.
 */
public interface IActionService
{
    /**
     * @param operationDao
     *            to set
     */
    public void setOperationDao(IOperationDao operationDao);

    /**
     * This service is to inject AdminService.
     * 
     * @param adminService
     */
    public void setAdminService(IAdminService adminService);

    /**
     * This service is to inject cache service
     * 
     * @param cacheService
     */
    public void setCacheService(ICacheService cacheService);

    /**
     * Execute the operations on the associations
     * 
     * @param association the collection of all matching of the current cart
     * @param operation the operation to execute and have to be set
     * @throws ServiceException
     */
    public void execute( CombinationCase association,
            Operation operation )
            throws ServiceException;
}
