package com.lorvavo.fwk.web.schema;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.lorvavo.fwk.web.schema package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactoryHtml {

	/**
	 * Create a new ObjectFactoryHtml that can be used to create new instances of
	 * schema derived classes for package: com.lorvavo.fwk.web.schema
	 * 
	 */
	public ObjectFactoryHtml() {
	}

	/**
	 * Create an instance of {@link SitemapTypeCatalog }
	 * 
	 */
	public SitemapTypeCatalog createSitemapTypeCatalog() {
		return new SitemapTypeCatalog();
	}

	/**
	 * Create an instance of {@link RubriqueType }
	 * 
	 */
	public RubriqueType createRubriqueType() {
		return new RubriqueType();
	}

	/**
	 * Create an instance of {@link SitemapTypePublication }
	 * 
	 */
	public SitemapTypePublication createSitemapTypePublication() {
		return new SitemapTypePublication();
	}

	/**
	 * Create an instance of {@link ArticleType }
	 * 
	 */
	public ArticleType createArticleType() {
		return new ArticleType();
	}

	/**
	 * Create an instance of {@link PublicationType }
	 * 
	 */
	public PublicationType createPublicationType() {
		return new PublicationType();
	}

	/**
	 * Create an instance of {@link CategoryType }
	 * 
	 */
	public CategoryType createCategoryType() {
		return new CategoryType();
	}

	/**
	 * Create an instance of {@link SitemapsHtml }
	 * 
	 */
	public SitemapsHtml createSitemapsHtml() {
		return new SitemapsHtml();
	}

	/**
	 * Create an instance of {@link CatalogType }
	 * 
	 */
	public CatalogType createCatalogType() {
		return new CatalogType();
	}	
}
