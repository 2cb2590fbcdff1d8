/*
 * Declares shop brand lookups within an IContext: all brands, all brand ids, one or several brands
 * by id, plus a String for a shop id that takes no context.
 */
package com.lorvavo.fwk.admin.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.IShopBrand;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

public interface IShopBrandService {
	public List<IShopBrand> getListOfShopBrand(IContext context) throws ServiceException;

	public List<Long> getListOfShopBrandIds(IContext context) throws ServiceException;

	public IShopBrand getShopBrandByBrandId(IContext context, Long shopId) throws ServiceException;

	public List<IShopBrand> getShopBrandByBrandIds(IContext context, List<Long> shopIds) throws ServiceException;

	public String getInsignShopById(Long shopId) throws ServiceException;

}
