/*
 * Base tariff linked to one catalog entry by id. It adds its own id to the shared tariff data
 * inherited from TariffCommonData.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ITariffBase;

public class TariffBase extends TariffCommonData implements ITariffBase {
	
	protected Long tariffBaseId;
	protected Long catalogEntryId;
	

	@Override
	public Long getTariffBaseId() {
		return tariffBaseId;
	}
	
	public void setTariffBaseId(Long tariffBaseId) {
		this.tariffBaseId = tariffBaseId;
	}
	
	@Override
	public Long getCatalogEntryId() {
		return catalogEntryId;
	}

	/**
	 * Declared in a supertype, so code holding only that type can set the entry id here.
	 */
	@Override
	public void setCatalogEntryId(Long catalogEntryId) {
		this.catalogEntryId = catalogEntryId;
	}
	
}
