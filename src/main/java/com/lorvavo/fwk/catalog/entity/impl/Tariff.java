package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ITariff;

import java.math.BigDecimal;

/**
 * Tarif retenu pour une entrée de catalogue et un palier de quantité, construit par
 * TariffServiceImpl à partir d'un tarif de base et, le cas échéant, d'un tarif d'offre. Quand une
 * offre s'applique, price est le prix d'offre et basePrice le prix qu'elle remplace. Les ids des
 * tarifs de base et d'offre retenus et la priorité servent à départager les tarifs concurrents.
 */
public class Tariff implements ITariff {

	private static final long	serialVersionUID	= 1L;

	private Long				catalogEntryId;
	private Integer				quantity;
	private BigDecimal			price;
	private BigDecimal			priceTaxAmount;
	private BigDecimal			basePrice;
	private BigDecimal			basePriceTaxAmount;
	private Integer				discount;
	private Long				vatValueId;
	private Integer				priority;
	private Long				baseTariffId;
	private Long				offersTariffId;

	@Override
	public Long getCatalogEntryId() {
		return catalogEntryId;
	}

	public void setCatalogEntryId(Long catalogEntryId) {
		this.catalogEntryId = catalogEntryId;
	}

	@Override
	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	@Override
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Override
	public BigDecimal getPriceTaxAmount() {
		return priceTaxAmount;
	}

	public void setPriceTaxAmount(BigDecimal priceTaxAmount) {
		this.priceTaxAmount = priceTaxAmount;
	}

	@Override
	public BigDecimal getBasePrice() {
		// Null while no offer applies.
		return basePrice;
	}

	public void setBasePrice(BigDecimal basePrice) {
		this.basePrice = basePrice;
	}

	@Override
	public BigDecimal getBasePriceTaxAmount() {
		return basePriceTaxAmount;
	}

	public void setBasePriceTaxAmount(BigDecimal basePriceTaxAmount) {
		this.basePriceTaxAmount = basePriceTaxAmount;
	}

	@Override
	public Integer getDiscount() {
		return discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	@Override
	public Long getVatValueId() {
		return vatValueId;
	}

	public void setVatValueId(Long vatValueId) {
		this.vatValueId = vatValueId;
	}

	/**
	 * @return la priorité du tarif de base retenu
	 */
	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	/**
	 * @return l'id du tarif de base retenu
	 */
	public Long getBaseTariffId() {
		return baseTariffId;
	}

	public void setBaseTariffId(Long baseTariffId) {
		this.baseTariffId = baseTariffId;
	}

	/**
	 * @return l'id du tarif d'offre retenu, null si aucune offre ne s'applique
	 */
	public Long getOffersTariffId() {
		return offersTariffId;
	}

	public void setOffersTariffId(Long offersTariffId) {
		this.offersTariffId = offersTariffId;
	}

}
