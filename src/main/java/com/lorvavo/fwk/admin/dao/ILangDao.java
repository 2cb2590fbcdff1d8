package com.lorvavo.fwk.admin.dao;

import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;

/**
 * to get caracteristics of lang.
 *
 */
public interface ILangDao {

	/**
	 * @param codeIso
	 *            codeIso
	 * @return the lang id.
	 * @throws DaoException
	 *             DaoException
	 */
	Long getLangIdByCodeIso(String codeIso) throws DaoException;


	/**
	 * @param langId
	 *            langId
	 * @return the codeIso.
	 * @throws DaoException
	 *             DaoException
	 */
	String getCodeIsoByLangId(Long langId) throws DaoException;


	/**
	 * Returns the brand ids linked to the lang. LangDaoImpl returns null, not an empty list, when
	 * the query fails.
	 */
	List<Long> getListOfBrandForLangId(Long langId)  throws DaoException ;
}
