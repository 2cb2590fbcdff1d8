package com.lorvavo.fwk.web.schema;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour tUrl complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="tUrl">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="loc" type="{http://www.w3.org/2001/XMLSchema}anyURI"/>
 *         &lt;element name="lastmod" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="changefreq" type="{}tChangeFreq" minOccurs="0"/>
 *         &lt;element name="priority" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;any processContents='lax' namespace='##other' maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tUrl", propOrder = { "loc", "lastmod", "changefreq", "priority", "any" })
public class TUrl {

	// propOrder marshals loc, lastmod, changefreq, priority and then the extension elements,
	// following the schema sequence.
	@XmlElement(required = true)
	protected String loc;
	// Only loc is required. The three fields below are optional in the schema and stay null when
	// their elements are absent.
	protected String lastmod;
	protected TChangeFreq changefreq;
	protected BigDecimal priority;
	// With lax set, extension elements whose name is known to the JAXBContext become instances of
	// those classes; any others are kept as DOM elements. There is no setter, so callers change
	// the list through getAny.
	@XmlAnyElement(lax = true)
	protected List<Object> any;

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
	 * Obtient la valeur de la propriété changefreq.
	 * 
	 * @return possible object is {@link TChangeFreq }
	 * 
	 */
	public TChangeFreq getChangefreq() {
		return changefreq;
	}

	/**
	 * Définit la valeur de la propriété changefreq.
	 * 
	 * @param value
	 *            allowed object is {@link TChangeFreq }
	 * 
	 */
	public void setChangefreq(final TChangeFreq value) {
		this.changefreq = value;
	}

	/**
	 * Obtient la valeur de la propriété priority.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getPriority() {
		return priority;
	}

	/**
	 * Définit la valeur de la propriété priority.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setPriority(final BigDecimal value) {
		this.priority = value;
	}

	/**
	 * Gets the value of the any property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the any property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAny().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Object }
	 * 
	 * 
	 * 
	 * @return The value of the any property.
	 */
	public List<Object> getAny() {
		// The list is created on first access, so this getter never returns null and callers can
		// add to it directly.
		if (any == null) any = new ArrayList<Object>();
		return this.any;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Unlike TSitemap, the output here is one level deep. Urlset adds the extra tab per line,
		// and the any entries are not printed.
		String retour = "<url>\n";

		retour = retour + "\t<loc>" + loc + "</loc>\n";
		retour = retour + "\t<lastmod>" + lastmod + "</lastmod>\n";
		retour = retour + "\t<changefreq>" + changefreq + "</changefreq>\n";
		retour = retour + "\t<priority>" + priority + "</priority>\n";
		retour = retour + "</url>";

		return retour;
	}
}
