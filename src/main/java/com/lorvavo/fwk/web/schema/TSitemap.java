package com.lorvavo.fwk.web.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour tSitemap complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="tSitemap">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="loc" type="{http://www.w3.org/2001/XMLSchema}anyURI"/>
 *         &lt;element name="lastmod" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tSitemap", propOrder = {})
public class TSitemap {

	// The empty propOrder leaves the element order unspecified, so loc and lastmod are accepted in
	// either order. TUrl instead fixes its order.
	@XmlElement(required = true)
	protected String loc;
	// lastmod has minOccurs 0 in the schema and stays null when the element is absent.
	protected String lastmod;

	/**
	 * Obtient la valeur de la propriété loc.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLoc() {
		return loc;
	}

	/**
	 * Définit la valeur de la propriété loc.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLoc(final String value) {
		this.loc = value;
	}

	/**
	 * Obtient la valeur de la propriété lastmod.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLastmod() {
		return lastmod;
	}

	/**
	 * Définit la valeur de la propriété lastmod.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLastmod(final String value) {
		this.lastmod = value;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Both elements are always written, loc first, whatever order they had in the source XML.
		return "<sitemap>\n\t<loc>" + loc + "</loc>\n\t<lastmod>" + lastmod + "</lastmod>\n</sitemap>";
	}
}
