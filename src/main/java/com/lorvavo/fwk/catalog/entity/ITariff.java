/*
 * Serializable price of a catalog entry for a quantity: a BigDecimal price and base price, each
 * with its tax amount, plus a discount and a VAT value id.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public interface ITariff extends Serializable {

	// A n c r e

	Long getCatalogEntryId();

	Integer getQuantity();

	BigDecimal getPrice();

	BigDecimal getPriceTaxAmount();

	BigDecimal getBasePrice();

	BigDecimal getBasePriceTaxAmount();

	Integer getDiscount();

	Long getVatValueId();

}
