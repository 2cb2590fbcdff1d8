/*
 * Declares country lookups by language, by id and by country code, and a lookup of city names for
 * a zip code and country. Each call takes an IContext and reports failure through
 * ServiceException.
 */
package com.lorvavo.fwk.admin.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

public interface ICountryService {
	
	public List<ICountry> getListOfCountryByLang(Long langId, IContext context) throws ServiceException;
	
	public ICountry getCountryByLang(Long countryId, Long langId, IContext context) throws ServiceException;
	
	public List<String> getListOfCityByZipCode(String zipCode, Long storeId, Long countryId, IContext context) throws ServiceException;

	/**
	 * CountryServiceImpl reads this second argument as a language id and builds its cache key from
	 * it.
	 */
	ICountry getCountryByCountryCode(String countryCode, Long storeId, IContext context) throws ServiceException;
}
