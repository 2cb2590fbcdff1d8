package com.lorvavo.fwk.search.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;

/**
 * Maps a search word to a redirect URL for a store and language; null means no redirect.
 */
public interface ISearchRedirectService {
	
	/**
	 * 
	 * @param searchWord mot à chercher la redirection
	 * @param storeId boutique
	 * @param langId langue
	 * @return url de coresspond à searchWord ou null si pas de correspondance
	 * @throws ServiceException
	 */
	public String getUrlRedirectionForSearchWord(String searchWord, Long storeId, Long langId) throws ServiceException;
}
