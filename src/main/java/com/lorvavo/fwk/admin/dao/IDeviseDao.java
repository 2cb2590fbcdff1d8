package com.lorvavo.fwk.admin.dao;

import com.lorvavo.fwk.admin.entity.IDevise;
import com.lorvavo.fwk.common.exception.DaoException;

/**
 * Looks up a devise by biz code, by id or by store. DeviseDaoImpl returns null when a lookup
 * fails.
 */
public interface IDeviseDao {

	/**
	 *
	 * @param deviseBiz deviseBiz
	 * @return a devise
	 * @throws DaoException DaoException
	 */
	IDevise getDeviseByDeviseBiz(String deviseBiz) throws DaoException;

	/**
	 *
	 * @param deviseId deviseId
	 * @return a devise
	 * @throws DaoException DaoException
	 */
	IDevise getDeviseByDeviseId(Long deviseId) throws DaoException;


	/**
	 * get devise by store id
	 * @param storeId
	 * @return the devise
	 * @throws DaoException
	 */
	IDevise getDeviseByStoreId(Long storeId) throws DaoException;



}
