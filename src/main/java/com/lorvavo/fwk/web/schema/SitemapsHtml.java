package com.lorvavo.fwk.web.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour anonymous complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sitemapCatalog" type="{}sitemapTypeCatalog"/>
 *         &lt;element name="sitemapPublication" type="{}sitemapTypePublication"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "sitemapCatalog", "sitemapPublication" })
@XmlRootElement(name = "sitemapsHtml")
public class SitemapsHtml {

	// The schema requires both children, and propOrder always writes sitemapCatalog before
	// sitemapPublication.
	@XmlElement(required = true)
	protected SitemapTypeCatalog sitemapCatalog;
	@XmlElement(required = true)
	protected SitemapTypePublication sitemapPublication;

	/**
	 * Obtient la valeur de la propriété sitemapCatalog.
	 * 
	 * @return possible object is {@link SitemapTypeCatalog }
	 * 
	 */
	public SitemapTypeCatalog getSitemapCatalog() {
		// There is no lazy creation here, unlike the list getters. The getter returns null until
		// the setter or unmarshalling fills the field.
		return sitemapCatalog;
	}

	/**
	 * Définit la valeur de la propriété sitemapCatalog.
	 * 
	 * @param value
	 *            allowed object is {@link SitemapTypeCatalog }
	 * 
	 */
	public void setSitemapCatalog(final SitemapTypeCatalog value) {
		this.sitemapCatalog = value;
	}

	/**
	 * Obtient la valeur de la propriété sitemapPublication.
	 * 
	 * @return possible object is {@link SitemapTypePublication }
	 * 
	 */
	public SitemapTypePublication getSitemapPublication() {
		return sitemapPublication;
	}

	/**
	 * Définit la valeur de la propriété sitemapPublication.
	 * 
	 * @param value
	 *            allowed object is {@link SitemapTypePublication }
	 * 
	 */
	public void setSitemapPublication(final SitemapTypePublication value) {
		this.sitemapPublication = value;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String retour = "<sitemapsHtml>\n";

		// Every line of the child's text gets one extra tab. A child rendering "<a>\n\t<b>"
		// becomes "\t<a>\n\t\t<b>", so nested blocks stay aligned under the parent tag.
		retour = retour + "\t" + sitemapCatalog.toString().replaceAll("\n", "\n\t") + "\n";
		retour = retour + "\t" + sitemapPublication.toString().replaceAll("\n", "\n\t") + "\n";

		retour = retour + "</sitemapsHtml>";

		return retour;
	}
}
