/*
 * Tariff offer that adds its own id, an integer discount and a discount type string to the shared
 * tariff data. Values pass through unchecked, and nothing here applies the discount.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ITariffOffers;

public class TariffOffers extends TariffCommonData implements ITariffOffers {
	
	private Long tariffOffersId;
	/**
	 * Boxed Integer, so null means not set rather than a zero discount.
	 */
	private Integer discount;
	private String decoteType;
	
	@Override
	public Integer getDiscount() {
		return discount;
	}
	
	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	@Override
	public Long getTariffOffersId() {
		return tariffOffersId;
	}
	
	public void setTariffOffersId(Long tariffOffersId) {
		this.tariffOffersId = tariffOffersId;
	}

	@Override
	public String getDecoteType() {
		return decoteType;
	}
	
	public void setDecoteType(String decoteType) {
		this.decoteType = decoteType;
	}

}
