/*
 * Declares lookups that return the active animation ids for an EMS slot, chosen by EMS id or EMS
 * name with store and language, a single animation id by EMS name and animation name, and the EMS
 * id placed at a store page type and position.
 */
package com.lorvavo.fwk.content.dao;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;

public interface IAnimationFilterDao
{

	public List<Long> getActivesAnimationsIdsByEmsIdStoreIdLangId(Long emsId, Long storeId, Long langId, IContext context) throws DaoException;

	public List<Long> getActivesAnimationsIdsByEmsNameStoreIdLangId(String emsName, Long storeId, Long langId, IContext context)
			throws DaoException;

	public Long getActiveAnimationIdByEmsNameAnimationNameStoreIdLangId(String emsName, String animationName, Long storeId, Long langId,
			IContext context) throws DaoException;

	public Long getEmsIdByStoreIdPageTypeIdPosition(Long storeId, Integer pageTypeId, Integer position) throws DaoException;
}
