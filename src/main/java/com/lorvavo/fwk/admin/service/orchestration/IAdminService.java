/*
 * Declares the admin lookups (context, parameters, languages, countries, currencies, tax rates,
 * shop brands and time zones) that callers reach through one facade. All methods but
 * setSiteEditMode and getInsignShopById take a store id so the answer can be scoped to one store.
 * Every method reports failures as the checked ServiceException.
 */
package com.lorvavo.fwk.admin.service.orchestration;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.admin.entity.IDevise;
import com.lorvavo.fwk.admin.entity.IShopBrand;
import com.lorvavo.fwk.admin.entity.ITimeZone;
import com.lorvavo.fwk.admin.entity.ITva;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;
import java.util.Map;

public interface IAdminService {

	public IContext getContext(Long storeId) throws ServiceException;

	/**
	 * The generic result type is fixed by classRef, so a caller passing Integer.class receives an
	 * Integer without a cast.
	 */
	public <E> E getParamValueByKey(String key, Long storeId, Class<E> classRef) throws ServiceException;

	/**
	 * Both map-returning lookups give values as plain Objects, so callers must cast each one.
	 */
	public Map<String, Object> getListParamsByKeysPattern(String patternKey, Long storeId)
			throws ServiceException;

	public Map<String, Object> getListParamsByDefaultCategoryBiz(String categoryBiz, Long storeId)
			throws ServiceException;

	public Long getLangIdByCodeIso(String codeIso, Long storeId) throws ServiceException;

	public List<Long> getListOfBrandForLangId(Long langId, Long storeId) throws ServiceException;

	public List<ICountry> getListOfCountryByLang(Long langId, Long storeId) throws ServiceException;

	public ICountry getCountryByLang(Long countryId, Long langId, Long storeId)
			throws ServiceException;

	public ICountry getCountryByCountryCode(String countryCode, Long langId, Long storeId)
			throws ServiceException;
	
	public List<String> getListOfCityByZipCode(final String zipCode, final Long langId,
			final Long countryId, Long storeId) throws ServiceException;

	/**
	 * Unlike the other methods, this one is not tied to a store and returns nothing.
	 */
	public void setSiteEditMode(boolean isSiteEditMode) throws ServiceException;

	public String getCodeIsoByLangId(Long langId, Long storeId)
			throws ServiceException;

	public IDevise getDeviseByDeviseBiz(String deviseBiz, Long storeId) throws ServiceException;

	public IDevise getDeviseByDeviseId(final Long deviseId, Long storeId) throws ServiceException;

	public IDevise getDeviseByStoreId(Long storeId) throws ServiceException;

	public Map<String, ITva> getListOfTvaByStore(Long storeId) throws ServiceException;

	public ITva getTvaByTvaValueId(Long tvaValueId, Long storeId) throws ServiceException;

	public List<IShopBrand> getListOfShopBrand(final Long storeId)
			throws ServiceException;

	public IShopBrand getShopBrandByBrandId(Long brandId, Long storeId)
			throws ServiceException;

	public List<IShopBrand> getShopBrandByBrandIds(List<Long> brandIds, Long storeId)
			throws ServiceException;

	public ITimeZone getTimeZoneByStoreId(Long storeId)
	throws ServiceException;

	/**
	 * Looks up by its own id alone, with no store scoping.
	 */
	public String getInsignShopById(final Long insignShopId)
	throws ServiceException;
}
