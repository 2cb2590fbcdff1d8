/*
 * Tariff offer tied to one catalog entry by id. setCatalogEntryId overrides a supertype
 * declaration, so callers holding a wider type can set it.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ITariffOffersByCatalogEntry;

public class TariffOffersByCatalogEntry extends TariffOffers implements ITariffOffersByCatalogEntry {
	
	protected Long catalogEntryId;

	@Override
	public Long getCatalogEntryId() {
		return catalogEntryId;
	}

	@Override
	public void setCatalogEntryId(Long catalogEntryId) {
		this.catalogEntryId = catalogEntryId;
	}

}
