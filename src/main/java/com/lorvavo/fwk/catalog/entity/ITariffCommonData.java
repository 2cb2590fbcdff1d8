/*
 * Fields shared by base and offer tariffs: quantity, price and its tax amount, a date window, an
 * Integer priority and a VAT value id.
 */
package com.lorvavo.fwk.catalog.entity;

import java.math.BigDecimal;
import java.util.Date;

public interface ITariffCommonData {

	Integer getQuantity();

	BigDecimal getPrice();

	BigDecimal getPriceTaxAmount();

	Date getStartDate();

	Date getEndDate();

	Integer getPriority();

	Long getVatValueId();

}
