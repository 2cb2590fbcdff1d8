package com.lorvavo.fwk.search.service.business.impl;

import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.search.dao.ISearchDao;
import com.lorvavo.fwk.search.service.business.ISearchRedirectService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finds redirect URLs for search words in a per-store, per-language word-to-URL map. The map is
 * read from the DAO and kept in the cache.
 */
public class SearchRedirectServiceImpl implements ISearchRedirectService {
	
    private ICacheService cacheService;
	
    private ISearchDao searchDao;
    
    private static final Logger LOG = LoggerFactory.getLogger(SearchRedirectServiceImpl.class);
    
    /**
     * @param cacheService the cacheService to set
     */
    public void setCacheService(ICacheService cacheService) {
        this.cacheService = cacheService;
    }
    
    /**
     * @param searchDao the searchDao to set
     */
    public void setSearchDao(ISearchDao searchDao) {
        this.searchDao = searchDao;
    }
    
	/**
     * Récupérer l'url de redirection pour un mot clef.
     */
	@Override
	public String getUrlRedirectionForSearchWord(String searchWord, Long storeId, Long langId)
			throws ServiceException {
		Map<String,String> maps = getMapUrlOfWordsSearchable(storeId,langId);
		// The word loses its accents and is lower-cased before the lookup, so map keys only match
		// if stored in that form.
		searchWord = Converter.getStringWithoutAccent(searchWord).toLowerCase();
		String urlDestination = null;
		// A null map, left by a failed read, simply means no redirect.
		if((maps!=null)&&(maps.containsKey(searchWord))){
			urlDestination = maps.get(searchWord);
		}
		return urlDestination;
	}

	/**
     * Récupérer le map des paires motSearchAble/Url pour une boutique et une langue données.
     * @param storeId Boutique
     * @param langId Langue
     * @return le map des paires motSearchAble/Url, ou null si la lecture a échoué
     * @throws ServiceException
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> getMapUrlOfWordsSearchable(final Long storeId, final Long langId)
        throws ServiceException {
        Map<String, String> result = null;
        // Example: store 5 and language 1 give "interface
        // java.util.MapWordsSearchable:StoreId=5LangId=1".
        String keyCache =
            new StringBuilder().append(Map.class).append("WordsSearchable:").append("StoreId=")
                .append(storeId).append("LangId=").append(langId).toString();
        IElement<Map<String, String>> element = cacheService.getElement(keyCache);
        if (element != null) {
            result = element.getObject();
        } else {
            try {
                // A DAO failure is logged and not rethrown; result stays null.
                result = searchDao.getMapUrlOfWordsSearchable(storeId, langId);
            } catch (DaoException e) {
                // log et on continue
                LOG.error("Plantage de searchDao.getMapUrlOfWordsSearchable(storeId=" + storeId + ", langId=" + langId
                        + ")", e);
                return result;
            }
            // Put in the cache only after a successful read, so a failed read is retried on the
            // next call.
            cacheService.put(keyCache, result);
        }
        return result;
    }
   
}
