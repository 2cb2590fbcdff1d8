/*
 * Implements the admin facade by forwarding each call to one of seven business services injected
 * through setters. Most lookups first call getContext(storeId), which asks the parameter service
 * for the store's IContext, and hand that context to the business service instead of the raw store
 * id. Each such call therefore makes one context request before the real lookup. The tax-by-id,
 * time zone and insign-shop methods skip the context and pass ids straight through. No state is
 * held besides the service references, which must be set before the methods that use them are
 * called.
 */
package com.lorvavo.fwk.admin.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.admin.entity.IDevise;
import com.lorvavo.fwk.admin.entity.IShopBrand;
import com.lorvavo.fwk.admin.entity.ITimeZone;
import com.lorvavo.fwk.admin.entity.ITva;
import com.lorvavo.fwk.admin.entity.impl.TimeZone;
import com.lorvavo.fwk.admin.service.business.ICountryService;
import com.lorvavo.fwk.admin.service.business.IDeviseService;
import com.lorvavo.fwk.admin.service.business.ILangService;
import com.lorvavo.fwk.admin.service.business.IParamService;
import com.lorvavo.fwk.admin.service.business.IShopBrandService;
import com.lorvavo.fwk.admin.service.business.ITimeZoneService;
import com.lorvavo.fwk.admin.service.business.ITvaService;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;
import java.util.Map;

public class AdminServiceImpl implements IAdminService {

	/**
	 * Dependencies are filled only by the setters below; the no-arg constructor leaves all of them
	 * null, so calling a method whose service was never set throws NullPointerException.
	 */
	protected IParamService paramService;

	protected ILangService langService;
	protected ICountryService countryService;
	protected IDeviseService deviseService;

	protected ITvaService tvaService;

	protected IShopBrandService shopBrandService;
	
	protected ITimeZoneService timeZoneService;
	
	public AdminServiceImpl() {
		super();
	}

	public void setShopBrandService(IShopBrandService shopBrandService) {
		this.shopBrandService = shopBrandService;
	}

	public void setTvaService(ITvaService tvaService) {
		this.tvaService = tvaService;
	}

	public void setDeviseService(IDeviseService deviseService) {
		this.deviseService = deviseService;
	}

	public void setCountryService(ICountryService countryService) {
		this.countryService = countryService;
	}

	public void setLangService(ILangService langService) {
		this.langService = langService;
	}

	public void setParamService(IParamService paramService) {
		this.paramService = paramService;
	}

	/**
	 * The parameter service is the only dependency that also has a getter.
	 */
	public IParamService getParamService() {
		return this.paramService;
	}
	
	public void setTimeZoneService(ITimeZoneService timeZoneService) {
		this.timeZoneService = timeZoneService;
	}
	
	/**
	 * Central step for the store-scoped methods below: each one that needs an IContext obtains it
	 * here, so changing how context is resolved changes all of them at once.
	 */
	public IContext getContext(Long storeId) throws ServiceException {
		return this.paramService.getContext(storeId);
	}

	/**
	 * Passes the Class argument on unchanged, so the parameter service decides how the value is
	 * typed.
	 */
	public <E> E getParamValueByKey(String key, Long storeId, Class<E> c) throws ServiceException {
		return this.paramService.getParamValueByKey(key, storeId, c);
	}

	public Map<String, Object> getListParamsByKeysPattern(String patternKey, Long storeId)
			throws ServiceException {
		return this.paramService.getListParamsByKeysPattern(patternKey, storeId);
	}

	public Map<String, Object> getListParamsByDefaultCategoryBiz(String categoryBiz,
			Long storeId) throws ServiceException {
		return this.paramService.getListParamsByDefaultCategoryBiz(categoryBiz, storeId);
	}

	public Long getLangIdByCodeIso(String codeIso, Long storeId) throws ServiceException {
		return this.langService.getLangIdByCodeIso(codeIso, this.getContext(storeId));
	}

	public List<Long> getListOfBrandForLangId(Long langId, Long storeId)
	throws ServiceException {
		return this.langService.getListOfBrandForLangId(langId, this.getContext(storeId));
	}

	public List<ICountry> getListOfCountryByLang(Long langId, Long storeId)
			throws ServiceException {
		return this.countryService.getListOfCountryByLang(langId, this.getContext(storeId));
	}

	public ICountry getCountryByLang(Long countryId, Long langId, Long storeId)
			throws ServiceException {
		return this.countryService.getCountryByLang(countryId, langId, this
				.getContext(storeId));
	}

	public ICountry getCountryByCountryCode(String countryCode, Long langId, Long storeId)
			throws ServiceException {
		return this.countryService.getCountryByCountryCode(countryCode,langId, this
				.getContext(storeId));
	}
	
	public List<String> getListOfCityByZipCode(String zipCode, Long langId,
			Long countryId, Long storeId) throws ServiceException {
		return this.countryService.getListOfCityByZipCode(zipCode, langId, countryId,
				this.getContext(storeId));
	}

	/**
	 * Writes the JVM-wide system property siteEditMode as the string true or false, so the setting
	 * applies to every store and thread in the process rather than to one request.
	 */
	public void setSiteEditMode(boolean isSiteEditMode) throws ServiceException {
		System.setProperty("siteEditMode", Boolean.toString(isSiteEditMode));
	}

	public String getCodeIsoByLangId(Long langId, Long storeId)
	throws ServiceException {
		return this.langService.getCodeIsoByLangId(langId, this.getContext(storeId));
	}

	public IDevise getDeviseByDeviseBiz(String deviseBiz, Long storeId)
	throws ServiceException {
		return this.deviseService.getDeviseByDeviseBiz(deviseBiz, this.getContext(storeId));
	}

	public IDevise getDeviseByDeviseId(Long deviseId, Long storeId)
			throws ServiceException {
		return this.deviseService.getDeviseByDeviseId(deviseId, this
				.getContext(storeId));
	}

	/**
	 * Passes storeId twice: once as the lookup key and once inside the context built from it.
	 */
	public IDevise getDeviseByStoreId(Long storeId) throws ServiceException {
		return this.deviseService.getDeviseByStoreId(storeId, this
				.getContext(storeId));
	}

	public Map<String, ITva> getListOfTvaByStore(Long storeId)
			throws ServiceException {
		return this.tvaService.getListOfTvaByStore(storeId, this
				.getContext(storeId));
	}

	public ITva getTvaByTvaValueId(Long tvaValueId, Long storeId)
			throws ServiceException {
		// Skips getContext and calls the store-keyed variant with the raw store id, so no context
		// request is made.
		return this.tvaService.getTvaByTvaValueIdAndStore(tvaValueId, storeId);
	}

	public List<IShopBrand> getListOfShopBrand(final Long storeId)
			throws ServiceException {
		return this.shopBrandService.getListOfShopBrand(this.getContext(storeId));
	}

	public IShopBrand getShopBrandByBrandId(Long brandId, Long storeId)
			throws ServiceException {
		// Here and in the next method the context comes first and the id second, the reverse of
		// the argument order in the other business calls.
		return this.shopBrandService.getShopBrandByBrandId(this
				.getContext(storeId), brandId);
	}

	public List<IShopBrand> getShopBrandByBrandIds(List<Long> brandIds, Long storeId)
			throws ServiceException {
		return this.shopBrandService.getShopBrandByBrandIds(this
				.getContext(storeId), brandIds);
	}

	public ITimeZone getTimeZoneByStoreId(Long storeId) throws ServiceException {
		// The time zone service returns the concrete TimeZone type, which is widened to the
		// ITimeZone interface on return; no context is built.
		TimeZone tz = this.timeZoneService.getTimeZoneByStore(storeId);
		return tz;
	}
	
	public String getInsignShopById(final Long insignShopId)
	throws ServiceException {
		// Not store-scoped: only the insign shop id reaches the shop brand service.
		return this.shopBrandService.getInsignShopById(insignShopId);		
	}
}
