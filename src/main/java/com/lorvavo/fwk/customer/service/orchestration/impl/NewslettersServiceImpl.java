/*
 * Orchestrates newsletter features: listing newsletters, themes and localized descriptions for a
 * store, and subscribing or unsubscribing an email address. Lookups pass a context from
 * adminService to the newsletter and theme services. Subscription calls go to
 * demandNewsletterService, and the customer overloads use the customer's mail as the address.
 * Collaborators are injected through the setters and read from the fields.
 */
package com.lorvavo.fwk.customer.service.orchestration.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.ICustomer;
import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;
import com.lorvavo.fwk.customer.entity.IDescriptionThemeNewsletter;
import com.lorvavo.fwk.customer.entity.INewsletter;
import com.lorvavo.fwk.customer.entity.IThemeNewsletter;
import com.lorvavo.fwk.customer.entity.impl.DescriptionThemeNewsletterEntity;
import com.lorvavo.fwk.customer.service.business.IDemandNewsletterService;
import com.lorvavo.fwk.customer.service.business.INewsletterService;
import com.lorvavo.fwk.customer.service.business.IThemeNewsletterService;
import com.lorvavo.fwk.customer.service.orchestration.INewslettersService;

import java.util.List;

public class NewslettersServiceImpl implements INewslettersService{
		
	/**
	 * Handles subscribe and unsubscribe requests for every overload here.
	 */
	protected IDemandNewsletterService demandNewsletterService;
	
	protected INewsletterService newsletterService ;
	
	protected IThemeNewsletterService themeNewsletterService ;
	
	protected IAdminService adminService;
	
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}
	
	public void setThemeNewsletterService(IThemeNewsletterService themeNewsletterService) {
		this.themeNewsletterService = themeNewsletterService;
	}
	public void setDemandNewsletterService(IDemandNewsletterService demandNewsletterService) {
		this.demandNewsletterService = demandNewsletterService;
	}

	public void setNewsletterService(INewsletterService newsletterService) {
		this.newsletterService = newsletterService;
	}

	@Override
	public List<INewsletter> findNewslettersByStore(Long storeId) throws ServiceException{
		return newsletterService.findNewslettersByStore(storeId,adminService.getContext(storeId));
	}

	@Override
	public void subscribe(String email, String format, Long storeId, Long langueId, Long themeNewsletterId, Long newsletterId) throws ServiceException{
		// Forwards the email, format, language, theme and newsletter ids; the store id does not go
		// on to the subscription call.
		demandNewsletterService.subscribe(email, format, langueId, themeNewsletterId, newsletterId);
	}

	@Override
	public void unsubscribe(String email, String motif, Long newsletterId, Long themeNewsletterId, Long storeId, Long langueId) throws ServiceException{
		demandNewsletterService.unsubscribe(email, motif, newsletterId, themeNewsletterId, langueId);
	}

	@Override
	public List<IThemeNewsletter> findThemeByNewsletter(Long newsletterId, Long storeId) throws ServiceException{
		return themeNewsletterService.findThemeNewsletterByNewsletterId(newsletterId, adminService.getContext(storeId));
	}

	@Override
	public List<IDescriptionNewsletter> findDescriptionNewsletterByLangueAndStore(Long langueId, Long storeId) throws ServiceException{
		return newsletterService.findDescriptionNewsletterByLangueAndStore(langueId, storeId,adminService.getContext(storeId));
	}

	@Override
	public List<IDescriptionThemeNewsletter> findDescriptionThemeByNewsletterAndLangue(Long newsletterId, Long storeId, Long langueId) throws ServiceException{
		// The descriptions are fetched with the context obtained for a null store id. Each one is
		// then cast to DescriptionThemeNewsletterEntity and given its full theme, loaded by theme
		// id with the store's context. The list is changed in place and returned, which costs one
		// theme lookup per description.
		List<IDescriptionThemeNewsletter> result = newsletterService.findDescriptionThemeByNewsletterAndLangue(newsletterId, langueId,adminService.getContext(null));
		for (IDescriptionThemeNewsletter descriptionThemeNewsletter : result) {
			DescriptionThemeNewsletterEntity tmp = (DescriptionThemeNewsletterEntity) descriptionThemeNewsletter;
			tmp.setThemeNewsletter(themeNewsletterService.getThemeNewsletter(tmp.getThemeNewsletterId(), adminService.getContext(storeId)));
		}
		return result;
	}

	@Override
	public void subscribe(ICustomer customer, String format, Long storeId, Long langueId, Long themeNewsletterId, Long newsletterId) throws ServiceException {
		 // Same as the email overload, with the customer's mail as the address.
		 demandNewsletterService.subscribe(customer.getMail(),format,langueId,themeNewsletterId,newsletterId);
	}

	@Override
	public void unsubscribe(ICustomer customer, String motif, Long newsletterId, Long themeNewsletterId, Long storeId, Long langueId)
			throws ServiceException {
		// Same as the email overload, with the customer's mail as the address and the reason
		// passed as given.
		demandNewsletterService.unsubscribe(customer.getMail(), motif, newsletterId, themeNewsletterId, langueId);
		
	}
}
