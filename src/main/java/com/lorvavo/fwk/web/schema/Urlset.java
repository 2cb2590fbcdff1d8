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
 *         &lt;element name="url" type="{}tUrl" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "url" })
@XmlRootElement(name = "urlset")
public class Urlset implements Serializable {

	// Binding is by field, so JAXB fills this list directly. On an instance built in code it is
	// null until getUrl or setUrl is called.
	@XmlElement(required = true)
	protected List<TUrl> url;

	/**
	 * Gets the value of the url property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getUrl().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TUrl }
	 * 
	 * 
	 * 
	 * @return The value of the url property.
	 */
	public List<TUrl> getUrl() {
		// The list is created on first access, so this getter never returns null. After
		// setUrl(null), the next call installs a new empty list.
		if (url == null) url = new ArrayList<TUrl>();
		return this.url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(final List<TUrl> url) {
		this.url = url;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuffer retour = new StringBuffer("<urlset>\n");

		// Each url block is indented one tab on every line: "<url>\n\t<loc>" becomes
		// "\t<url>\n\t\t<loc>".
		for (final TUrl oneUrl : getUrl()) {
			retour.append("\t");
			retour.append(oneUrl.toString().replaceAll("\n", "\n\t"));
			retour.append("\n");
		}

		retour.append("</urlset>");

		return retour.toString();
	}
}
