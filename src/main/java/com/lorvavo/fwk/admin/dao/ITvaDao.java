package com.lorvavo.fwk.admin.dao;

import com.lorvavo.fwk.admin.entity.ITva;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Map;

/**
 * DAO Shop TVA.
 *
 */
public interface ITvaDao {

	/**
	 * retourner la liste des tvas associées à un store.
	 * @param storeId
	 * 		id du store : clé de recherche, non null.
	 * @return
	 * 		map <tvaBiz, ITva>.
	 * 		null si une exception se produit.
	 * @throws DaoException
	 * 		DaoException.
	 */
	Map<String, ITva> getListOfTvaByStore(Long storeId)throws DaoException;

	/**
	 * Get Tva By Tva Value Id.
	 * @param tvaValueId
	 * 		tva value id.
	 * @return
	 * 		ITva. Null si une exception se produit.
	 * @throws DaoException
	 * 		DaoException.
	 */
	ITva getTvaByTvaValueId(Long tvaValueId)throws DaoException;
}
