package com.lorvavo.fwk.web.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour sitemapTypeCatalog complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="sitemapTypeCatalog">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="catalog" type="catalogType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sitemapTypeCatalog", propOrder = {
    "catalog"
})
public class SitemapTypeCatalog {

    @XmlElement(required = true)
    protected List<CatalogType> catalog;

    /**
     * Gets the value of the catalog property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCatalog().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CatalogType }
     * 
     * 
     */
    public List<CatalogType> getCatalog() {
        if (catalog == null) {
            catalog = new ArrayList<CatalogType>();
        }
        return this.catalog;
    }

    /**
     * Sets the value of the catalog property.
     * 
     */
    public void setCatalog(List<CatalogType> catalog) {
    	this.catalog = catalog;
    }
    
	@Override
	public String toString() {
		StringBuffer retour;
		
		if (catalog != null && !catalog.isEmpty()) {
			retour = new StringBuffer("<sitemapCatalog>\n");
			for (CatalogType oneCatalog : catalog) {
				retour.append("\t");
				retour.append(oneCatalog.toString().replaceAll("\n", "\n\t"));
				retour.append("\n");
			}
			retour.append("</sitemapCatalog>");
		} else {
			retour = new StringBuffer("<sitemapCatalog/>");
		}
		
		return retour.toString();
	}
}
