/*
 * Mutable holder for one packet of an order line: its id, number, delivery and reception dates,
 * transporteurBiz and customFields strings, and its list of ILinePacket lines. Each getter returns
 * the stored field itself and each setter replaces it without any check, so a caller that changes
 * the list obtained from getLinesPackets changes the packet's own list too.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ILinePacket;
import com.lorvavo.fwk.order.entity.IPacket;

import java.util.Date;
import java.util.List;

/**
 * entity represant packet in an commandLine.
 * 
 */
public class Packet implements IPacket {

	// ATTRIBUTS
	protected Long packetId;
	protected Date deliveryDate;
	protected String numPacket;
	protected Date receptionDate;
	protected String transporteurBiz;
	protected String customFields;

	/**
	 * Null until setLinesPackets is called; the list passed in is kept as is, not copied.
	 */
	protected List<ILinePacket> linesPackets;

	@Override
	public Long getPacketId() {
		return this.packetId;
	}

	@Override
	public Date getDeliveryDate() {
		return this.deliveryDate;
	}

	@Override
	public String getNumPacket() {
		return this.numPacket;
	}

	@Override
	public Date getReceptionDate() {
		return this.receptionDate;
	}

	@Override
	public List<ILinePacket> getLinesPackets() {
		return this.linesPackets;
	}

	public void setPacketId(Long packetId) {
		this.packetId = packetId;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public void setNumPacket(String numPacket) {
		this.numPacket = numPacket;
	}

	public void setReceptionDate(Date receptionDate) {
		this.receptionDate = receptionDate;
	}

	public void setLinesPackets(List<ILinePacket> linesPackets) {
		this.linesPackets = linesPackets;
	}

	@Override
	public String getTransporteurBiz() {
		return transporteurBiz;
	}

	public void setTransporteurBiz(String transporteurBiz) {
		this.transporteurBiz = transporteurBiz;
	}

	@Override
	public String getCustomFields() {
		return customFields;
	}

	public void setCustomFields(String customFields) {
		this.customFields = customFields;
	}
}
