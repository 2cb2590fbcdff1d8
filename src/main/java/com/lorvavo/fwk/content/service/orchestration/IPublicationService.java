package com.lorvavo.fwk.content.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

/**
 * The language id comes first, then customerId. Both are Long, so swapped arguments still compile.
 */
public interface IPublicationService {
	
	/**
	 * 
	 * Permet de récuperer toutes les publications selon le customerId et la langId.
	 * 
	 * @param langId
	 * @param customerId
	 * @return la liste des identifiants de publication
	 * @throws ServiceException
	 */
	List<Long> getPublicationsByLangAndStoreId(final Long langId,final Long customerId)
			throws ServiceException;

}
