/*
 * Offer tariff that can be bound to a catalog entry through a settable id.
 */
package com.lorvavo.fwk.catalog.entity;

public interface ITariffOffersByCatalogEntry extends ITariffOffers {

	// Updater
	void setCatalogEntryId(Long catalogEntryId);

	// Ancre
	Long getCatalogEntryId();

}
