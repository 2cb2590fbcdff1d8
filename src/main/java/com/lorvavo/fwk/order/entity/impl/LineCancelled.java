/*
 * Extends the light order line with a cancellation id and a cancelled quantity, both nullable
 * Longs stored as given with no check.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ILineCancelled;

public class LineCancelled extends OrderLineLight implements ILineCancelled
{

	protected Long	lineCancelledId;
	/**
	 * Not bounded here; zero or negative values are accepted as set.
	 */
	protected Long	quantityCancelled;

	public void setQuantityCancelled(Long quantityCancelled)
	{
		this.quantityCancelled = quantityCancelled;
	}

	@Override
	public Long getQuantityCancelled()
	{
		return quantityCancelled;
	}

	public void setLineCancelledId(Long lineCancelledId)
	{
		this.lineCancelledId = lineCancelledId;
	}

	@Override
	public Long getLineCancelledId()
	{
		return lineCancelledId;
	}
}
