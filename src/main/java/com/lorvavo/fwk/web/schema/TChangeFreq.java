package com.lorvavo.fwk.web.schema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour tChangeFreq.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * <pre>
 * &lt;simpleType name="tChangeFreq">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="always"/>
 *     &lt;enumeration value="hourly"/>
 *     &lt;enumeration value="daily"/>
 *     &lt;enumeration value="weekly"/>
 *     &lt;enumeration value="monthly"/>
 *     &lt;enumeration value="yearly"/>
 *     &lt;enumeration value="never"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "tChangeFreq")
@XmlEnum
public enum TChangeFreq {

	@XmlEnumValue("always")
	ALWAYS("always"),
	@XmlEnumValue("hourly")
	HOURLY("hourly"),
	@XmlEnumValue("daily")
	DAILY("daily"),
	@XmlEnumValue("weekly")
	WEEKLY("weekly"),
	@XmlEnumValue("monthly")
	MONTHLY("monthly"),
	@XmlEnumValue("yearly")
	YEARLY("yearly"),
	@XmlEnumValue("never")
	NEVER("never");

	/**
	 * Valeur de la fréquence telle qu'écrite dans le plan de site.
	 */
	private final String value;

	/**
	 * Constructeur.
	 * 
	 * @param v
	 *            valeur de la fréquence dans le plan de site
	 */
	TChangeFreq(final String v) {
		value = v;
	}

	/**
	 * @see java.lang.Enum#toString()
	 * @return la valeur de la fréquence dans le plan de site (ex. "daily"), comme l'écrit
	 *         TUrl.toString.
	 */
	@Override
	public String toString() {
		return value;
	}
}
