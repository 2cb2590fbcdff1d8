/*
 * A line sent in a packet: an order line view with its own id and the quantity sent.
 */
package com.lorvavo.fwk.order.entity;

public interface ILinePacket extends IOrderLineLight 
{
  Long getLinePacketId();
  
  Long getQuantitySent();
}
