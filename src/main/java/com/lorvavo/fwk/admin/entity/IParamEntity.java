package com.lorvavo.fwk.admin.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Typed views over one raw parameter value. In ParamEntity the is* checks also fill the matching
 * typed getter, so a typed getter returns null when the raw value has another type. isString only
 * tests that a value is present, not that it is a String. The Boolean-returning checks report
 * false on a failed conversion rather than throwing.
 */
public interface IParamEntity {

	/**
	 * Retourne l'id du type de donnée.
	 * 
	 * @return Retourne l'id du type de donnée.
	 */
	Long getDatatypeId();

	/**
	 * Retourne la valeur du paramètre en Date, ou null si elle n'est pas de ce type.
	 * 
	 * @return Retourne la valeur du paramètre en Date.
	 */
	Date getDateValue();

	/**
	 * Retourne la valeur du paramètre en String.
	 * 
	 * @return Retourne la valeur du paramètre en String.
	 */
	String getStringValue();

	/**
	 * Retourne la valeur du paramètre en BigDecimal, ou null si elle n'est pas de ce type.
	 * 
	 * @return Retourne la valeur du paramètre en BigDecimal.
	 */
	BigDecimal getBigDecimalValue();

	/**
	 * Retourne la valeur du paramètre en Long, ou null si elle ne peut pas être convertie.
	 * 
	 * @return Retourne la valeur du paramètre en Long.
	 */
	Long getLongValue();

	/**
	 * Retourne la valeur du paramètre en boolean, ou null si elle n'est pas de ce type.
	 * 
	 * @return Retourne la valeur du paramètre en boolean.
	 */
	Boolean getBooleanValue();

	/**
	 * Retourne si ce paramètre est obligatoire dans le processus de traitement.
	 * 
	 * @return Retourne si ce paramètre est obligatoire dans le processus de traitement.
	 */
	Boolean getRequired();

	/**
	 * Retourne la valeur du paramètre.
	 * 
	 * @return Retourne la valeur du paramètre.
	 */
	Object getObjectValue();

	/**
	 * La donnée associée est-elle de type Date ?
	 * 
	 * @return La donnée associée est-elle de type Date ?
	 */
	Boolean isDate();

	/**
	 * La donnée associée est-elle de type BigDecimal ?
	 * 
	 * @return La donnée associée est-elle de type BigDecimal ?
	 */
	Boolean isBigDecimal();

	/**
	 * La donnée associée est-elle convertible en Long ?
	 * 
	 * @return La donnée associée est-elle convertible en Long ?
	 */
	Boolean isLong();

	/**
	 * La donnée associée est-elle de type Boolean ?
	 * 
	 * @return La donnée associée est-elle de type Boolean ?
	 */
	Boolean isBoolean();

	/**
	 * La donnée associée est-elle renseignée ?
	 * 
	 * @return La donnée associée est-elle renseignée ?
	 */
	Boolean isString();

	/**
	 * Donne le format (message pattern) associé à cette propriété.
	 * 
	 * @return Le format (message pattern) associé à cette propriété.
	 */
	public abstract String getFormat();

	/**
	 * Donne le pattern de formatage associé.
	 * 
	 * @return Le pattern de formatage.
	 */
	public abstract String getPattern();

}
