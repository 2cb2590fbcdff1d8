/*
 * Holds one order cancellation as a mutable bean read through ICancellationOrder: an id, a date,
 * the cancelled lines and three amounts. Setters store values as given, so fields stay null until
 * set and the lines list is shared with whoever passed it in.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ICancellationOrder;
import com.lorvavo.fwk.order.entity.ILineCancelled;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class CancellationOrder implements ICancellationOrder
{

	protected Long						cancellationOrderId;
	protected Date						dateCancellation;
	protected List<ILineCancelled>		linesCancelled;
	protected BigDecimal				amountGestCo;
	protected BigDecimal				amountShippingFee;
	/**
	 * Set independently of amountGestCo, amountShippingFee and the lines; the class does not sum
	 * or check them, so any total must be computed before it is set.
	 */
	protected BigDecimal				amountCancelled;

	@Override
	public Long getCancellationOrderId()
	{
		return cancellationOrderId;
	}

	public void setCancellationOrderId(Long cancellationOrderId)
	{
		this.cancellationOrderId = cancellationOrderId;
	}

	@Override
	public Date getDateCancellation()
	{
		return dateCancellation;
	}

	public void setDateCancellation(Date dateCancellation)
	{
		this.dateCancellation = dateCancellation;
	}

	@Override
	public List<ILineCancelled> getLinesCancelled()
	{
		return linesCancelled;
	}

	public void setLinesCancelled(List<ILineCancelled> linesCancelled)
	{
		this.linesCancelled = linesCancelled;
	}

	@Override
	public BigDecimal getAmountGestCo()
	{
		return amountGestCo;
	}

	public void setAmountGestCo(BigDecimal amountGestCo)
	{
		this.amountGestCo = amountGestCo;
	}

	@Override
	public BigDecimal getAmountShippingFee()
	{
		return amountShippingFee;
	}

	public void setAmountShippingFee(BigDecimal amountShippingFee)
	{
		this.amountShippingFee = amountShippingFee;
	}

	@Override
	public BigDecimal getAmountCancelled()
	{
		return amountCancelled;
	}

	public void setAmountCancelled(BigDecimal amountCancelled)
	{
		this.amountCancelled = amountCancelled;
	}

}
