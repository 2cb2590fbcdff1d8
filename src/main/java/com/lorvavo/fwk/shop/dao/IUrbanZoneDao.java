/*
 * Contract for listing the urban zones of one region; lookup failures surface as DaoException.
 */
package com.lorvavo.fwk.shop.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.shop.entity.IUrbanZone;

import java.util.List;

public interface IUrbanZoneDao {

	public List<IUrbanZone> findUrbanZoneByRegionId(Long regionId) throws DaoException;
}
