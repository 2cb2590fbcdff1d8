package com.lorvavo.fwk.admin.dao;

import com.lorvavo.fwk.admin.entity.IShopBrand;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;

/**
 * Shop Brand Dao.
 *
 */
public interface IShopBrandDao {

	/**
	 * retourne la liste des insignes associées à la liste d'id insigne.
	 *
	 * @param shopBrandIds
	 *            shopBrandIds.
	 * @return la liste des insignes, avec leurs descriptions.
	 * @throws DaoException :
	 *             DaoException : centralisation des exceptions du dao.
	 */
	List<IShopBrand> getListOfShopBrand(List<Long> shopBrandIds) throws DaoException;
	/**
	 * retourne la liste des id insigne.
	 *
	 * @return la liste des id insigne.
	 * @throws DaoException :
	 *             DaoException : centralisation des exceptions du dao.
	 */
	List<Long> getListOfShopBrandId() throws DaoException;
	
	/**
	 * retourne l'image de l'insigne associé au store.
	 *
	 * @param insignShopId
	 *            insignShopId.
	 * @return l'image de l'insigne.
	 * @throws DaoException :
	 *             DaoException : centralisation des exceptions du dao.
	 */
	String getInsignShopById(Long insignShopId) throws DaoException;

}
