package com.lorvavo.fwk.web.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element ref="{http://www.google.com/schemas/sitemap/0.84}sitemap" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "sitemap" })
@XmlRootElement(name = "sitemapindex")
public class Sitemapindex implements Serializable {

	// Binding is by field, so JAXB sets this list directly when unmarshalling. On an instance
	// built in code it stays null until getSitemap or setSitemap is called.
	@XmlElement(required = true)
	protected List<TSitemap> sitemap;

	/**
	 * Gets the value of the sitemap property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSitemap().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TSitemap }
	 * 
	 * 
	 * 
	 * @return The value of the sitemap property.
	 */
	public List<TSitemap> getSitemap() {
		// The list is created on first access, so this getter never returns null. After
		// setSitemap(null), the next call installs a new empty list.
		if (sitemap == null) sitemap = new ArrayList<TSitemap>();
		return this.sitemap;
	}

	/**
	 * @param sitemap
	 *            the sitemap to set
	 */
	public void setSitemap(final List<TSitemap> sitemap) {
		this.sitemap = sitemap;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuffer retour = new StringBuffer("<sitemapindex>\n");

		// Every line of each child is indented one extra tab: "<sitemap>\n\t<loc>" becomes
		// "\t<sitemap>\n\t\t<loc>".
		for (final TSitemap oneSitemap : getSitemap()) {
			retour.append("\t");
			retour.append(oneSitemap.toString().replaceAll("\n", "\n\t"));
			retour.append("\n");
		}

		retour.append("</sitemapindex>");

		return retour.toString();
	}
}
