package com.lorvavo.fwk.web.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour sitemapTypePublication complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="sitemapTypePublication">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="publication" type="publicationType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sitemapTypePublication", propOrder = {
    "publication"
})
public class SitemapTypePublication {

    @XmlElement(required = true)
    protected List<PublicationType> publication;

    /**
     * Gets the value of the publication property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPublication().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PublicationType }
     * 
     * 
     */
    public List<PublicationType> getPublication() {
        if (publication == null) {
            publication = new ArrayList<PublicationType>();
        }
        return this.publication;
    }

    /**
     * Sets the value of the publication property.
     * 
     */
    public void setPublication(List<PublicationType> publication) {
    	this.publication = publication;
    }
    
	@Override
	public String toString() {
		StringBuffer retour;
		
		if (publication != null && !publication.isEmpty()) {
			retour = new StringBuffer("<sitemapPublication>\n");
			for (PublicationType onePublication : publication) {
				retour.append("\t");
				retour.append(onePublication.toString().replaceAll("\n", "\n\t"));
				retour.append("\n");
			}
			retour.append("</sitemapPublication>");
		} else {
			retour = new StringBuffer("<sitemapPublication/>");
		}
		
		return retour.toString();
	}	
}
