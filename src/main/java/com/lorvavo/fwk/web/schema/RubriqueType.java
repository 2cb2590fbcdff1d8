package com.lorvavo.fwk.web.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour rubriqueType complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="rubriqueType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="titre" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="article" type="articleType" maxOccurs="unbounded"/>
 *         &lt;element name="rubrique" type="rubriqueType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="href" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rubriqueType", propOrder = {
    "titre",
    "article",
    "rubrique"
})
public class RubriqueType {

    @XmlElement(required = true)
    protected String titre;
    @XmlElement(required = true)
    protected List<ArticleType> article;
    @XmlElement(required = true)
    protected List<RubriqueType> rubrique;
    @XmlAttribute
    protected String href;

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
     * Gets the value of the article property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getArticle().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ArticleType }
     * 
     * 
     */
    public List<ArticleType> getArticle() {
        if (article == null) {
            article = new ArrayList<ArticleType>();
        }
        return this.article;
    }

    /**
     * Sets the value of the article property.
     * 
     */
    public void setArticle(List<ArticleType> article) {
    	this.article = article;
    }

    /**
     * Gets the value of the rubrique property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRubrique().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RubriqueType }
     * 
     * 
     */
    public List<RubriqueType> getRubrique() {
        if (rubrique == null) {
            rubrique = new ArrayList<RubriqueType>();
        }
        return this.rubrique;
    }

    /**
     * Sets the value of the rubrique property.
     * 
     */
    public void setRubrique(List<RubriqueType> rubrique) {
    	this.rubrique = rubrique;
    }

    /**
     * Obtient la valeur de la propriété href.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHref() {
        return href;
    }

    /**
     * Définit la valeur de la propriété href.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHref(String value) {
        href = value;
    }

    @Override
	public String toString() {
		StringBuffer retour = new StringBuffer("<rubrique");
		
		if (href != null) {
			retour.append(" href=\"" + href + "\"");
		}
		
		retour.append(">\n");
		
		if (titre != null) {
			retour.append("\t<titre>" + titre + "</titre>\n");
		}
		
		if (rubrique != null && !rubrique.isEmpty()) {
			for (RubriqueType oneRubrique : rubrique) {
                retour.append("\t");
				retour.append(oneRubrique.toString().replaceAll("\n", "\n\t"));
                retour.append("\n");
			}
		}

		if (article != null && !article.isEmpty()) {
			for (ArticleType oneArticle : article) {
                retour.append("\t");
				retour.append(oneArticle.toString().replaceAll("\n", "\n\t"));
                retour.append("\n");
			}
		}

        retour.append("</rubrique>");
		
		return retour.toString();
	}	
}
