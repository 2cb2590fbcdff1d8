/*
 * Names the sitemap kinds. toString and getSitemapNameLocation both return each constant's label,
 * for example "CatalogEntries" for CATALOGENTRIES.
 */
package com.lorvavo.fwk.web.common.enumeration;

public enum SitemapIndexType {
	CATEGORIES("Categories"),
 	CATALOGENTRIES("CatalogEntries"),
	SHOPS("Shops"),
	CONTENTS("Contents"),
	INDEXUNIVERS("IndexUnivers");

	protected String sitemapNameLocation;

	private SitemapIndexType(String sitemapLocationName) {
		this.sitemapNameLocation = sitemapLocationName;
	}

	@Override
	public String toString() {
		return sitemapNameLocation;
	}

	public String getSitemapNameLocation() {
		return sitemapNameLocation;
	}
}
