/*
 * Extends the light order line with a packet line id and the quantity sent, both nullable Longs
 * stored as given, with no check against any other quantity.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ILinePacket;

public class LinePacket extends OrderLineLight implements ILinePacket
{
	protected Long		linePacketId;
	protected Long		quantitySent;

	@Override
	public Long getLinePacketId()
	{
		return linePacketId;
	}

	public void setLinePacketId(Long linePacketId)
	{
		this.linePacketId = linePacketId;
	}

	@Override
	public Long getQuantitySent()
	{
		return quantitySent;
	}

	public void setQuantitySent(Long quantitySent)
	{
		this.quantitySent = quantitySent;
	}

}
