/*
 * Contract for reading the regions that belong to one country; failures surface as DaoException.
 */
package com.lorvavo.fwk.shop.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.shop.entity.IRegion;

import java.util.List;

public interface IRegionDao {

	List<IRegion> findRegionsByCountryId(Long countryId) throws DaoException;
}
