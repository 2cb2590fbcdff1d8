/*
 * Extends the light order line with repayment data: the repaid price, the repaid and
 * still-to-repay quantities, the linked return line and its returned quantity. Instances are built
 * empty and filled by setters, or copied from any ILineRepaid, which hands the source to the
 * parent constructor and then copies each field declared here.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ILineRepaid;

import java.math.BigDecimal;

public class LineRepaid extends OrderLineLight implements ILineRepaid
{
	protected String	franchiseValueStatus;
	protected Long		lineRepaidId;
	protected BigDecimal	priceRepaid;
	protected Long		quantityRepaid;
	/**
	 * Held apart from quantityRepaid and quantityReturn; none of the three is derived from or
	 * checked against the others.
	 */
	protected Long		quantityToRepaid;
	protected Long		lineReturnId;
	protected Long		quantityReturn;
	
	public LineRepaid()
	{
		super();
	}

	/**
	 * A null source fails, either in the parent constructor or at the first getter call here.
	 * Values are copied by reference, which is harmless because Long, String and BigDecimal are
	 * immutable.
	 */
	public LineRepaid(ILineRepaid lr)
	{
		super(lr);
		this.franchiseValueStatus = lr.getFranchiseValueStatus();
		this.lineRepaidId = lr.getLineRepaidId();
		this.priceRepaid = lr.getPriceRepaid();
		this.quantityRepaid = lr.getQuantityRepaid();
		this.quantityToRepaid = lr.getQuantityToRepaid();
		this.lineReturnId = lr.getLineReturnId();
		this.quantityReturn = lr.getQuantityReturn();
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
	public Long getQuantityReturn()
	{
		return quantityReturn;
	}

	public void setQuantityReturn(Long quantityReturn)
	{
		this.quantityReturn = quantityReturn;
	}

	@Override
	public String getFranchiseValueStatus()
	{
		return franchiseValueStatus;
	}

	public void setFranchiseValueStatus(String franchiseValueStatus)
	{
		this.franchiseValueStatus = franchiseValueStatus;
	}

	@Override
	public Long getLineRepaidId()
	{
		return lineRepaidId;
	}

	public void setLineRepaidId(Long lineRepaidId)
	{
		this.lineRepaidId = lineRepaidId;
	}

	@Override
	public BigDecimal getPriceRepaid()
	{
		return priceRepaid;
	}

	public void setPriceRepaid(BigDecimal priceRepaid)
	{
		this.priceRepaid = priceRepaid;
	}

	@Override
	public Long getQuantityRepaid()
	{
		return quantityRepaid;
	}

	public void setQuantityRepaid(Long quantityRepaid)
	{
		this.quantityRepaid = quantityRepaid;
	}

	@Override
	public Long getQuantityToRepaid()
	{
		return quantityToRepaid;
	}

	public void setQuantityToRepaid(Long quantityToRepaid)
	{
		this.quantityToRepaid = quantityToRepaid;
	}

}
