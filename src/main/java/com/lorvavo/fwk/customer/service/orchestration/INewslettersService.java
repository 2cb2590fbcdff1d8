package com.lorvavo.fwk.customer.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.ICustomer;
import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;
import com.lorvavo.fwk.customer.entity.IDescriptionThemeNewsletter;
import com.lorvavo.fwk.customer.entity.INewsletter;
import com.lorvavo.fwk.customer.entity.IThemeNewsletter;

import java.util.List;

/**
 *  NewslettersService interface.
 */
public interface INewslettersService {
	
	/**
	 * Find the list of Newsletters for a store.
	 * 
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public List<INewsletter> findNewslettersByStore(Long storeId) throws ServiceException;
	/**
	 * Subscribe to the newsletters for the specified email
	 * 
	 * @param email
	 * @param langueId
	 * @param storeId
	 * @param newsletterId
	 * @throws ServiceException
	 */
	
	public void subscribe(String email, String lastname, Long langueId , Long storeId, Long newsletterId, Long deviceId) throws ServiceException;
	
	/**
	 * Subscribe the newsletters for the specified customer.
	 * 
	 * @param customer
	 * @param langueId
	 * @param storeId
	 * @param newsletterId
	 * @throws ServiceException
	 */
	
	public void subscribe(ICustomer customer, String lastname, Long langueId , Long storeId, Long newsletterId, Long deviceId) throws ServiceException;
	
	/**
	 * Unsubscribes to the newsletters for the specified email
	 * 
	 * @param email
	 * @param langueId
	 * @param storeId
	 * @param newsletterId
	 * @throws ServiceException
	 */
	
	public void unsubscribe(String email, String lastname, Long langueId , Long storeId, Long newsletterId ,Long deviceId) throws ServiceException;
	
	/**
	 * Unsubscribes to the newsletters  for the specified customer
	 * 
	 * @param customer
	 * @param langueId
	 * @param storeId
	 * @param newsletterId
	 * @throws ServiceException
	 */
	
	public void unsubscribe(ICustomer customer, String lastname, Long langueId , Long storeId, Long newsletterId, Long deviceId) throws ServiceException;
	
	/* ======================================================================
	 *  HELPER
	   ====================================================================== */	
	
	/**
	 * Find the list of Theme of a Newsletters for a identifiant Newsletter
	 * @param newsletterId
	 * @return
	 * @throws ServiceException
	 */
	public List<IThemeNewsletter> findThemeByNewsletter(Long newsletterId, Long storeId) throws ServiceException;
	
	/**
	 * Find the list of Description Newsletter  for a store and a langue .
	 * 
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public List<IDescriptionNewsletter> findDescriptionNewsletterByLangueAndStore(Long langueId , Long storeId) throws ServiceException;
	
	/**
	 * Find the list of Description Theme Newsletter  for a newsletteurId, langue et Theme.
	 * 
	 * @param newsletterId
	 * @param langueId
	 * @param themeId
	 * @return
	 * @throws ServiceException
	 */
	public List<IDescriptionThemeNewsletter>  findDescriptionThemeByNewsletterAndLangue(Long newsletterId,Long langueId, Long themeId) throws ServiceException;
	
}
