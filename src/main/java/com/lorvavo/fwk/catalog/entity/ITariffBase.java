/*
 * Base tariff that adds its own id and a settable catalog entry id to the common tariff data.
 */
package com.lorvavo.fwk.catalog.entity;

public interface ITariffBase extends ITariffCommonData {

	Long getTariffBaseId();

	// Updater
	void setCatalogEntryId(Long catalogEntryId);

	// Ancre
	Long getCatalogEntryId();

}
