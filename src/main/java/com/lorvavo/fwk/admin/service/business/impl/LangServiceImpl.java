/*
 * Resolves languages through ILangDao behind a cache: ISO code to language id, language id to ISO
 * code, and language id to brand ids. Each method builds a key from its own name and argument and
 * returns the cached value when present. Otherwise it queries the DAO and caches the result, even
 * a null one. DAO failures are logged and rethrown as ServiceException without caching. None of
 * the methods reads the context argument.
 */
package com.lorvavo.fwk.admin.service.business.impl;

import com.lorvavo.fwk.admin.dao.ILangDao;
import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.business.ILangService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LangServiceImpl implements ILangService {

	private static final Log LOG = LogFactory.getLog(LangServiceImpl.class);

	/**
	 * Injected through setLangDao and queried only on cache misses.
	 */
	protected ILangDao langDao;

	/**
	 * Injected through setCacheService, and every lookup reads it before the DAO.
	 */
	protected ICacheService cacheService;

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	public void setLangDao(ILangDao langDao) {
		this.langDao = langDao;
	}

	/**
	 * Code "fr" gives the key "getLangIdByCodeIso:codeIso=fr". String concatenation turns a null
	 * code into "null", which then has its own key.
	 */
	public Long getLangIdByCodeIso(String codeIso, IContext context) throws ServiceException {

		Long langId = null;

		String key = "getLangIdByCodeIso:codeIso="+codeIso;

		IElement<Long> element = cacheService.getElement(key);

		if(element == null){

			try{
				langId = langDao.getLangIdByCodeIso(codeIso);
			} catch(DaoException e){
				LOG.error("La récupération de l'identifiant de la langue du code ISO '"+codeIso+"' a échoué", e);
				throw new ServiceException("La récupération de l'identifiant de la langue du code ISO '"+codeIso+"' a échoué", e);
			}	

			// Also runs when the DAO found no language, so that null result is stored under the
			// key.
			cacheService.put(key, langId);

		} else {
			langId = element.getObject();
		}

		return langId;
	}

	/**
	 * The inverse of getLangIdByCodeIso, kept in a separate entry. Caching one direction does not
	 * fill the other.
	 */
	public String getCodeIsoByLangId(Long langId, IContext context) throws ServiceException {

		String codeIso = null;

		String key = "getCodeIsoByLangId:langId="+langId;

		IElement<String> element = cacheService.getElement(key);

		if(element == null){

			try{
				codeIso = langDao.getCodeIsoByLangId(langId);
			} catch(DaoException e){
				LOG.error("La récupération du code ISO de la langue "+langId+" a échoué", e);
				throw new ServiceException("La récupération du code ISO de la langue "+langId+" a échoué", e);
			}	

			cacheService.put(key, codeIso);

		} else {
			codeIso = element.getObject();
		}

		return codeIso;
	}

	/**
	 * Keyed by the language id alone, so language 3 gives "getListOfBrandForLangId:langId=3". An
	 * empty list from the DAO is cached like any other result.
	 */
	public List<Long> getListOfBrandForLangId(Long langId, IContext context) throws ServiceException {

		List<Long> brandIds = null;

		String key = "getListOfBrandForLangId:langId="+langId;

		IElement<List<Long>> element = cacheService.getElement(key);

		if(element == null){

			try{
				brandIds = langDao.getListOfBrandForLangId(langId);
			} catch(DaoException e){
				LOG.error("La récupération des identifiants d'enseigne associés à la langue "+langId+" a échoué", e);
				throw new ServiceException("La récupération des identifiants d'enseigne associés à la langue "+langId+" a échoué", e);
			}	

			cacheService.put(key, brandIds);

		} else {
			brandIds = element.getObject();
		}

		return brandIds;
	}
}
