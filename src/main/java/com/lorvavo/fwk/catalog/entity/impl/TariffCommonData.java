package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ITariffCommonData;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Données communes aux tarifs de base et d'offre : palier de quantité, prix et montant de taxe,
 * période de validité, priorité et taux de TVA. Les valeurs sont stockées telles quelles, sans
 * contrôle.
 */
public class TariffCommonData implements ITariffCommonData {

	protected Integer		quantity;
	protected BigDecimal	price;
	protected BigDecimal	priceTaxAmount;
	protected Date			startDate;
	protected Date			endDate;
	protected Integer		priority;
	protected Long			vatValueId;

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
	public Date getStartDate() {
		// Null means no lower bound: the tariff is valid from any date.
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@Override
	public Date getEndDate() {
		// Null means no upper bound; otherwise the tariff stops being valid on this date.
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	@Override
	public Long getVatValueId() {
		return vatValueId;
	}

	public void setVatValueId(Long vatValueId) {
		this.vatValueId = vatValueId;
	}

}
