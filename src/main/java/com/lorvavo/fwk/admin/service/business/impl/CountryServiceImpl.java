/*
 * Serves country and city lookups by reading the cache first, falling back to ICountryDao on a
 * miss and storing what the DAO returns. The per-language list caches only country ids and
 * resolves them through getListOfCountryByCountriesId. That method loads just the ids missing from
 * the per-country cache in one DAO call and also caches each loaded country under its code. Both
 * setters must run before any lookup. DaoExceptions are logged, not thrown, so callers get null or
 * an empty list instead.
 */
package com.lorvavo.fwk.admin.service.business.impl;

import com.lorvavo.fwk.admin.dao.ICountryDao;
import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.admin.service.business.ICountryService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CountryServiceImpl implements ICountryService {

	private static final Log LOG = LogFactory.getLog(CountryServiceImpl.class);
	
	/**
	 * Injected through setCountryDao and queried only after a cache miss.
	 */
	protected ICountryDao countryDao;
	
	/**
	 * Injected through setCacheService and read before every DAO call.
	 */
	protected ICacheService cacheService;

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}
	
	public void setCountryDao(ICountryDao countryDao) {
		this.countryDao = countryDao;
	}
	
	/**
	 * Caches the id list under "ListOfCountryByLang" plus the language id, so language 2 uses
	 * "ListOfCountryByLang2", while the countries themselves come from the per-id cache. Returns
	 * null when the DAO fails.
	 */
	public List<ICountry> getListOfCountryByLang(Long langId, IContext context) throws ServiceException {
		
		List<ICountry> countries = null;
		
		String keyCache = new StringBuilder("ListOfCountryByLang").append(langId).toString();
		
		try{
			
			List<Long> ids = null;
			
			IElement<List<Long>> element = cacheService.getElement(keyCache);
			
			if(element != null){
				ids = element.getObject();
			} else {
				ids = countryDao.findAllCountryByLang(langId);
				cacheService.put(keyCache, ids);
			}
			
			// A null id list leaves the result null rather than an empty list.
			if(ids != null){
				countries = getListOfCountryByCountriesId(ids, langId, context);
			}
			
		} catch(DaoException e){
			LOG.error("getListOfCountryByLang" + langId + ":"+ e);
		}
		
		return countries;
	}
	 
	/**
	 * Works in two passes: cache hits go straight into mapResult, misses are loaded together, then
	 * the output is rebuilt in the order of countriesId. Ids found nowhere are dropped. For
	 * example, ids [5, 7, 9] with 7 cached and the DAO returning only 5 yield [5, 7]. If the DAO
	 * fails, the rebuild is skipped and an empty list comes back.
	 */
	public List<ICountry> getListOfCountryByCountriesId(List<Long> countriesId, Long langId, IContext context) throws ServiceException {
		
		List<ICountry> countries = new ArrayList<ICountry>();
		
		List<Long> countryIdRest = new ArrayList<Long>();
		
		Map<Long, ICountry> mapResult = new HashMap<Long, ICountry>();
		
		try{
			
			if(countriesId != null){
				
				for(Long cid :countriesId){
					
					// ICountry.class prints as "interface com.lorvavo.fwk.admin.entity.ICountry",
					// so id 5 in lang 2 gives that text followed by "countryId:5langId:2".
					String keyCache = new StringBuilder().append(ICountry.class).append("countryId:").append(cid).append("langId:").append(langId).toString();
					
					IElement<ICountry> element = cacheService.getElement(keyCache);
					
					if(element != null){
						
						ICountry country = element.getObject();
						// The map is keyed by the country's own id, which the final loop looks up
						// with the requested id.
						mapResult.put(country.getCountryId(), country);
						
					}else{
						
						countryIdRest.add(cid);
						
					}
					
				}
				
			}
			
			List<ICountry> countriesInter = countryDao.findAllCountryByCountriesId(countryIdRest, langId);
			
			if(countriesInter != null){
				
				for(ICountry c : countriesInter){
					
					mapResult.put(c.getCountryId(), c);
					
					String keyCache = new StringBuilder().append(ICountry.class).append("countryId:").append(c.getCountryId()).append("langId:").append(langId).toString();
					cacheService.put(keyCache, c);
					
					// A second entry under the country code lets getCountryByCountryCode answer
					// from cache without going to the DAO.
					String keyCacheCodeCountry = new StringBuilder().append(ICountry.class).append("countryCode:").append(c.getCountryCode()).append("langId:").append(langId).toString();
					cacheService.put(keyCacheCodeCountry, c);
				}
			}
			
			for(Long id : countriesId){
				
				ICountry c = mapResult.get(id);
				
				if(c != null){
					countries.add(c);
				}
				
			}
			
		} catch(DaoException e){
			LOG.error("getListOfCountryByCountriesId" + countriesId + ":" + e);
		}
		
		return countries;
	}
	
	/**
	 * Wraps the id in a one-element list so the batch lookup and its caching are reused. Returns
	 * null when the id is unknown or loading fails.
	 */
	public ICountry getCountryByLang(Long countryId, Long langId, IContext context)
			throws ServiceException {
		
		List<Long> ids = new ArrayList<Long>();
		
		ICountry result = null;
		
		ids.add(countryId);
		
		List<ICountry> c = getListOfCountryByCountriesId(ids, langId, context);
		
		if(c != null && c.size() > 0){
			result = c.get(0);
		}
		
		return result;
	}

	/**
	 * A hit on the code key returns at once. Otherwise the code is mapped to an id without regard
	 * to language and loaded through getCountryByLang. That path writes the code key when the
	 * country comes from the DAO.
	 */
	public ICountry getCountryByCountryCode(String countryCode, Long langId,
			IContext context) throws ServiceException {
		
		String keyCacheCodeCountry = new StringBuilder().append(ICountry.class).append("countryCode:").append(countryCode).append("langId:").append(langId).toString();
		
		ICountry result = null;
		
		Long countryId = null;
		
		IElement<ICountry> element = cacheService.getElement(keyCacheCodeCountry);
		
		if(element != null){
			result = element.getObject();
		} else {
			try{
				countryId = countryDao.findCountryIdByCountryCode(countryCode);
			} catch(DaoException e){
				LOG.error("getCountryByCountryCode" + countryCode + ":" + e);
			} 
			 
			// Stays null when the DAO failed or knows no such code.
			if(countryId != null){
				result = getCountryByLang(countryId, langId, context);
			}
		}
		
		return result;
		
	}

	/**
	 * The key combines zip code, language and country. For zip 75001, language 2 and country 5,
	 * "cityByCp:zc=75001:langId=2:countryId=5" follows the text of String.class.
	 */
	public List<String> getListOfCityByZipCode(String zipCode, Long langId,
			Long countryId, IContext context) throws ServiceException {
		
		String keyCache = new StringBuilder().append(String.class).append("cityByCp:zc=").append(zipCode)
														.append(":langId=").append(langId)
														.append(":countryId=").append(countryId)
														.toString();
		
		List<String> result = null;
		
		IElement<List<String>> element = cacheService.getElement(keyCache);
		
		if(element != null){
			
			result = element.getObject();
		
		} else {
			
			try{
				result = countryDao.findAllCityByZipCode(zipCode, langId, countryId);
				// Runs only after a successful DAO call, so a DAO error caches nothing and returns
				// null.
				cacheService.put(keyCache, result);
			} catch(DaoException e){
				LOG.error("getListOfCityByZipCode" + zipCode + ":" + e);
			}
		}
		
		return result;
	}

}
