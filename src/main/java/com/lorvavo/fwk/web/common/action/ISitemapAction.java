package com.lorvavo.fwk.web.common.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.web.schema.Sitemapindex;
import com.lorvavo.fwk.web.schema.SitemapsHtml;
import com.lorvavo.fwk.web.schema.Urlset;

/**
 * Interface de la classe {@link ISitemapAction}
 */
public interface ISitemapAction {
	
	/**
	 * Retourne l'index des plans de site pour les catalogues (par lang id)
	 * @param siteUrl Url du site
	 * @param codeIso code iso de la langue
	 * @return Index des plans de site pour les catalogues 
	 * @throws ActionException 
	 */
	Sitemapindex getSitemapIndexCatalogs(String siteUrl, String codeIso) throws ActionException ;

	/**
	 * Retourne les urls du plan de site par l'identifiant du catalogue et la langue
	 * @param siteUrl Url du site
	 * @param catalogId Identifiant du catalogue
	 * @param lang Langue
	 * @param storeId Identifiant de la boutique
	 * @return Url du plan de site par catalogue
	 * @throws ActionException 
	 */
	Urlset getSitemapCategoriesByCatalogIdI18n(String siteUrl, Long catalogId, String lang, Long storeId) throws ActionException;

	/**
	 * Retourne l'index des plans de site pour les univers (par lang id)
	 * @param siteUrl Url du site
	 * @param codeIso code iso de la langue
	 * @return Index des plans de site pour les univers
	 * @throws ActionException 
	 */
	Sitemapindex getSitemapIndexUnivers(String siteUrl, String codeIso) throws ActionException;

	/**
	 * Retourne les urls du plan de site par l'identifiant de la catégorie et la langue
	 * @param siteUrl Url du site
	 * @param categoryId Identifiant de la catégorie
	 * @param lang Langue
	 * @param storeId Identifiant de la boutique
	 * @return Urlset du plan de site par catégorie
	 * @throws ActionException 
	 */
	Urlset getSitemapCatalogEntriesByCategoryIdI18n(String siteUrl, Long categoryId, String lang, Long storeId) throws ActionException;

	/**
	 * Retourne l'index des plans de site pour les brands (par lang id)
	 * @param siteUrl Url du site
	 * @param codeIso code iso de la langue
	 * @return Index des plans de site pour les brands
	 * @throws ActionException 
	 */
	Sitemapindex getSitemapIndexBrands(String siteUrl, String codeIso) throws ActionException;

	/**
	 * Retourne les urls du plan de site par l'identifiant de la marque et la langue
	 * @param siteUrl Url du site
	 * @param brandId Identifiant de la marque
	 * @param lang Langue
	 * @return Urlset du plan de site par marque
	 * @throws ActionException 
	 */
	Urlset getSitemapShopByBrandIdI18n(String siteUrl, Long brandId, String lang) throws ActionException;

	/**
	 * Retourne l'index des plans de site pour les publications (par lang id)
	 * @param siteUrl Url du site
	 * @param codeIso code iso de la langue
	 * @return Index des plans de site pour les publications
	 * @throws ActionException 
	 */
	Sitemapindex getSitemapIndexPublication(String siteUrl, String codeIso) throws ActionException;

	/**
	 * Retourne les urls du plan de site par l'identifiant de la publication et la langue
	 * @param siteUrl Url du site
	 * @param publicationId Identifiant de la publication
	 * @param lang Langue
	 * @return Urlset du plan de site par publication
	 * @throws ActionException 
	 */
	Urlset getSitemapContentByPublicationIdI18n(String siteUrl, Long publicationId, String lang) throws ActionException;

	/**
	 * Retourne le plan du site au format HTML 
	 * @param siteUrl Url du site
	 * @param storeId Identifiant de la boutique
	 * @param langId Identifiant de la langue
	 * @return Sitemap au format html
	 * @throws ActionException 
	 */
	SitemapsHtml getSitemapHtml(String siteUrl, Long storeId, Long langId) throws ActionException;
	
      /**
       * Récupère le code iso de la langue
       * @param storeId Identifiant de la boutique
       * @param langId Identifiant de la langue
       * @return Code iso de la langue
       * @throws ActionException 
       */
      String getCodeIsoByLangId(final Long storeId, final Long langId) throws ActionException;
}
