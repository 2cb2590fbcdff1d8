package com.lorvavo.fwk.web.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour catalogType complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="catalogType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="titre" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="categorie" type="categoryType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "catalogType", propOrder = {
    "titre",
    "categorie"
})
public class CatalogType {

    @XmlElement(required = true)
    protected String titre;
    @XmlElement(required = true)
    protected List<CategoryType> categorie;

    /**
     * Obtient la valeur de la propriété titre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitre() {
        return titre;
    }

    /**
     * Définit la valeur de la propriété titre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitre(String value) {
        titre = value;
    }

    /**
     * Gets the value of the categorie property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCategorie().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CategoryType }
     * 
     * 
     */
    public List<CategoryType> getCategorie() {
        if (categorie == null) {
            categorie = new ArrayList<CategoryType>();
        }
        return this.categorie;
    }

    /**
     * Sets the value of the categorie property.
     * 
     */
    public void setCategorie(List<CategoryType> categorie) {
    	this.categorie = categorie;
    }
    
	@Override
	public String toString() {
		StringBuffer retour = new StringBuffer("<catalog>\n");

		retour.append("\t<titre>" + titre + "</titre>\n");

		if (categorie != null && !categorie.isEmpty()) {
			for (CategoryType oneCategorie : categorie) {
				retour.append("\t");
				retour.append(oneCategorie.toString().replaceAll("\n", "\n\t"));
				retour.append("\n");
			}
		}

		retour.append("</catalog>");
		
		return retour.toString();
	}
}
