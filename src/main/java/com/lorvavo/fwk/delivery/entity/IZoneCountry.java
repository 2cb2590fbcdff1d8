package com.lorvavo.fwk.delivery.entity;

import java.util.List;

/**
 * The constants are implicitly public static final. They are int, while getZoneCountryTypeId()
 * returns Long, so Long.equals(ZIP_CODE_LISTE) is always false. Compare with longValue() instead.
 */
public interface IZoneCountry {

	/**
	 * Definition de type de filtrage : par liste de codes postaux
	 */
	public int ZIP_CODE_LISTE = 1;
	/**
	 * Definition de type de filtrage : par liste de site
	 */
	public int LIST_OF_SITE = 2;
	/**
	 * Definition de type de filtrage : par plage de codes postaux
	 */
	public int ZIP_CODE_RANGE = 3;
	/**
	 * Definition de type de filtrage : sans restriction
	 */
	public int NO_RESTRICTION = 4;

	/**
	 * L'identifiant de pays concerne par cette reference
	 * 
	 * @return un id de pays, null peut etre que pas encore initialise
	 */
	public Long getCountryId();

	/**
	 * Retourne une liste de codes postaux "comma separated"
	 * 
	 * @return une chaine de code postaux, null si aucun code renseignee
	 * @see #getZoneCountryTypeId()
	 */
	public String getListZipCode();

	/**
	 * Retourne le parametrage possible sous forme de codePostal 'From' et
	 * codePostal 'To'
	 * 
	 * @return une instance de IRanceZipCode
	 * @see #getZoneCountryTypeId()
	 */
	public IRanceZipCode getRangeZipCode();

	/**
	 * Retourne la liste des identifiants de site geographique possibles pour
	 * cette zone
	 * 
	 * @return jamais null possiblement vide
	 * @see #getZoneCountryTypeId()
	 */
	public List<Long> getSitesId();

	/**
	 * Retourne le type de zone country
	 * 
	 * @return un entier en provenance des constantes {@link IZoneCountry#ZIP_CODE_LISTE},
	 *         {@link IZoneCountry#LIST_OF_SITE}, {@link IZoneCountry#ZIP_CODE_RANGE}, {@link IZoneCountry#NO_RESTRICTION}
	 * @see #getListZipCode()
	 * @see #getRangeZipCode()
	 * @see #getSitesId()
	 *
	 */
	public Long getZoneCountryTypeId();

	/**
	 * This is a boxed Long, so it may be null.
	 */
	public Long getJuridictionId();

}
