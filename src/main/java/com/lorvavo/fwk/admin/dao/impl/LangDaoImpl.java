/*
 * Translates between language ids and ISO codes and lists the brand ids tied to a language, each
 * method running one named iBATIS statement through the Spring template. Failures are logged and
 * swallowed, so every method returns null on a data-access error.
 */
package com.lorvavo.fwk.admin.dao.impl;

import com.lorvavo.fwk.admin.dao.ILangDao;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class LangDaoImpl extends SqlMapClientDaoSupport implements
		ILangDao {
	/** LOG. */
	private static final Log LOG = LogFactory.getLog(LangDaoImpl.class);

	@Override
	public Long getLangIdByCodeIso(String codeIso)throws DaoException {
		Long langId = null;
		try {
			// An empty result yields null, the same value a failure gives.
			langId = (Long) getSqlMapClientTemplate().queryForObject("getLangIdByCodeIso", codeIso);
					
		} catch (DataAccessException e) {
			LOG.error("ERROR getLangIdByCodeIso" + e);
		}
		return langId;
	}

	@Override
	public String getCodeIsoByLangId(Long langId) throws DaoException {
		String codeIso = null;
		try{
			codeIso = (String) getSqlMapClientTemplate().queryForObject("getCodeIsoByLangId", langId);
		}catch(DataAccessException e){
			LOG.error("ERROR getCodeIsoByLangId" + e);
		}
		return codeIso;
	}

	@Override
	public List<Long> getListOfBrandForLangId(Long langId)
			throws DaoException {
		List<Long> brandId=null;
		try {
			// Returns one Long per row, and a language with no brands gives an empty list rather
			// than null.
			brandId= (List<Long>) getSqlMapClientTemplate().queryForList("getListOfBrandForLangId", langId);
		} catch (DataAccessException e) {
			LOG.error("ERROR getListOfBrandForLangId" + e);
		}
		return brandId;
	}
}
