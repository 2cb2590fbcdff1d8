package com.lorvavo.fwk.admin.dao;

import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;

/**
 * Country DAO : Data Access Object.
 *
 */
public interface ICountryDao {

	/**
	 * Finds the countries matching the given ids.
	 *
	 * @param nsscanCountries
	 *            country id list.
	 * @param shopLangId
	 *            lang id.
	 * @return Country list.
	 * @throws DaoException
	 *             Dao exception.
	 */
	List<ICountry> findAllCountryByCountriesId(List<Long> nsscanCountries, Long shopLangId) throws DaoException;

	/**
	 *
	 * @param shopLangId
	 *            shopLangId
	 * @return list of countries id. return null if an
	 *         exception occure.
	 */
	List<Long> findAllCountryByLang(Long shopLangId) throws DaoException;

	/**
	 * get all cities from a zip code a country id and a lang id :
	 * getAllCityByZipCode.
	 *
	 * @param zipCode
	 *            zipCode.
	 * @param langId
	 *            langId.
	 * @param countryId
	 *            id country.
	 * @return list of city labels. return null if an
	 *         exception occure.
	 */
	List<String> findAllCityByZipCode(String zipCode, Long langId, Long countryId) throws DaoException;

	/**
	 * Returns the id for the given country code. CountryDaoImpl returns null both when no country
	 * matches and when the query fails, because it logs the failure instead of throwing.
	 */
	Long findCountryIdByCountryCode(String countryCode) throws DaoException;
}
