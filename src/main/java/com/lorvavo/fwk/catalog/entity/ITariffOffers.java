/*
 * Offer tariff that adds its own id, an Integer discount and a decote type string.
 */
package com.lorvavo.fwk.catalog.entity;

public interface ITariffOffers extends ITariffCommonData {

	Long getTariffOffersId();

	Integer getDiscount();

	String getDecoteType();

}
