/*
 * Extends the light order line with data for one returned line: its id, the quantity returned, the
 * product status id and wording, a repaid unit price, a franchise value and custom text. It can be
 * copied from an ILineReturn, but that copy takes only the id, quantity and status values.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ILineReturn;

import java.math.BigDecimal;

public class LineReturn extends OrderLineLight implements ILineReturn
{
	protected Long		lineReturnId;
	protected Long		quantityReturned;
	protected Long      statusProductId;
	protected String    wordingStatusProduct;
	protected BigDecimal unitPriceRepaid;
	protected BigDecimal franchiseValue;
	protected String   customFields;

	@Override
	public Long getStatusProductId()
	{
		return statusProductId;
	}

	/**
	 * Declared on ILineReturn, so code holding only the interface can change the status id.
	 */
	@Override
	public void setStatusProductId(Long statusProductId)
	{
		this.statusProductId = statusProductId;
	}

	@Override
	public String getWordingStatusProduct()
	{
		return wordingStatusProduct;
	}

	public void setWordingStatusProduct(String wordingStatusProduct)
	{
		this.wordingStatusProduct = wordingStatusProduct;
	}

	public LineReturn()
	{
		super();
	}

	/**
	 * Leaves unitPriceRepaid, franchiseValue and customFields null in the copy; set them
	 * afterwards if the copy needs them.
	 */
	public LineReturn(ILineReturn ret) {
		super(ret);
		lineReturnId = ret.getLineReturnId();
		quantityReturned = ret.getQuantityReturned();
		wordingStatusProduct = ret.getWordingStatusProduct();
		statusProductId = ret.getStatusProductId();
	}

	@Override
	public Long getLineReturnId()
	{
		return lineReturnId;
	}

	public void setLineReturnId(Long lineReturnId)
	{
		this.lineReturnId = lineReturnId;
	}

	@Override
	public Long getQuantityReturned()
	{
		return quantityReturned;
	}

	public void setQuantityReturned(Long quantityReturned)
	{
		this.quantityReturned = quantityReturned;
	}

	public BigDecimal getUnitPriceRepaid() {
		return unitPriceRepaid;
	}

	public void setUnitPriceRepaid(BigDecimal unitPriceRepaid) {
		this.unitPriceRepaid = unitPriceRepaid;
	}

	public BigDecimal getFranchiseValue() {
		return franchiseValue;
	}

	public void setFranchiseValue(BigDecimal franchiseValue) {
		this.franchiseValue = franchiseValue;
	}

	@Override
	public String getCustomFields() {
		return customFields;
	}

	/**
	 * Writes the same field that getCustomFields returns, despite the different name.
	 */
	public void setCustomFieldsLineReturn(String customFields) {
		this.customFields = customFields;
	}
}
