/*
 * A parcel sent for an order: its number, carrier code, delivery and reception dates, and the
 * lines it holds.
 */
package com.lorvavo.fwk.order.entity;

import java.util.Date;
import java.util.List;

public interface IPacket
{
  Long getPacketId();
  
  Date getDeliveryDate();
  
  String getNumPacket();

  Date getReceptionDate();

  String getCustomFields();

  String getTransporteurBiz();
  
  List<ILinePacket> getLinesPackets();
}
