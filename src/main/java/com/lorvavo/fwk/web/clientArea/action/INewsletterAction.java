/*
 * Declares newsletter lookups and subscription changes for the client area. All ids are primitive
 * long, so callers cannot pass null, and every method declares ServiceException.
 */
package com.lorvavo.fwk.web.clientArea.action;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;
import com.lorvavo.fwk.customer.entity.IDescriptionThemeNewsletter;
import com.lorvavo.fwk.customer.entity.INewsletter;
import com.lorvavo.fwk.customer.entity.IThemeNewsletter;

import java.util.List;

/**
 * Action to the newsletter's entity.
 *  
 */
public interface INewsletterAction{

	public List<INewsletter> findNewslettersByStore(long storeId) throws ServiceException;

	public List<IThemeNewsletter> findThemeByNewsletter(long newsletterId, long storeId) throws ServiceException;

	/**
	 * The store id here is named store, not storeId.
	 */
	public List<IDescriptionNewsletter> findDescriptionNewsletterByLangueAndStore(long langueId, long store) throws ServiceException;

	public List<IDescriptionThemeNewsletter> findDescriptionThemeByNewsletterAndLangue(long themeNewsLetterId, long langueId, long storeId) throws ServiceException;
	
	/**
	 * Takes exactly the same parameters as unsubscribe, so a caller can reverse a subscription
	 * with the values it used to make it.
	 */
	public void subscribe(String email, String lastname, long newsletterId, long profilId , long langueId, long storeId) throws ServiceException;

	public void unsubscribe(String email, String lastname, long newsletterId, long profilId , long langueId,long storeId) throws ServiceException;	

}
