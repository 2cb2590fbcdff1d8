/*
 * Holds one order status: its id, the date it was set and three wordings (Biz, FO, MO). It can be
 * filled through setters or copied from another IStatusOrder, and getters return the stored values
 * unchanged.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.IStatusOrder;

import java.util.Date;

/**
 * status order entity
 * 
 * 
 */
public class StatusOrder implements IStatusOrder {

	// ATTRIBUTS
	protected String wordingBiz;

	protected String wordingFO;

	protected String wordingMO;

	protected Long statusId;

	protected Date dateChange;

    //
    // CONSTRUCTOR
    //
	public StatusOrder() {

	}

	/**
	 * A null argument is allowed and yields an object with every field null. Otherwise the five
	 * values are copied, and the Date is shared by reference.
	 */
	public StatusOrder(IStatusOrder statusOrder) {
		if (statusOrder != null) {
			this.wordingBiz = statusOrder.getWordingBiz();
			this.wordingFO = statusOrder.getWordingFO();
			this.wordingMO = statusOrder.getWordingMO();
			this.statusId = statusOrder.getStatusId();
			this.dateChange = statusOrder.getDateChange();

		}
	}

	@Override
	public Date getDateChange() {
		return dateChange;
	}

	public void setDateChange(Date dateChange) {
		this.dateChange = dateChange;
	}
	
	@Override
	public Long getStatusId() {
		return this.statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	@Override
	public String getWordingBiz() {
		return wordingBiz;
	}

	public void setWordingBiz(String wordingBiz) {
		this.wordingBiz = wordingBiz;
	}
	
	@Override
	public String getWordingFO() {
		return this.wordingFO;
	}

	public void setWordingFO(String wordingFO) {
		this.wordingFO = wordingFO;
	}
	
	@Override
	public String getWordingMO() {
		return wordingMO;
	}

	public void setWordingMO(String wordingMO) {
		this.wordingMO = wordingMO;
	}

}
