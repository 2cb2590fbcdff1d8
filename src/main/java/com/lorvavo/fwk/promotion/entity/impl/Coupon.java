/*
 * Coupon data with its store, language, code, trigger counters, validity dates, login and personal
 * flags, the linked operation, status, burning date and client. isTriggered combines the status
 * with the operation's discounts to tell whether the coupon produced any discount. The copy
 * constructor copies identity and configuration only, so the copy must be linked to an operation
 * and checked again before it can report as triggered.
 */
package com.lorvavo.fwk.promotion.entity.impl;

import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.IOperation;

import java.io.Serializable;
import java.util.Date;

public class Coupon implements ICoupon, Serializable {

	private Long storeId = null;
	public Long getStoreId() {
		return storeId;
	}
	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	private Long langId = null;
	public Long getLangId() {
		return langId;
	}
	public void setLangId(Long id) {
		this.langId = id;
	}

	private Long couponId = null;
	public Long getCouponId() {
		return couponId;
	}
	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	private String code = null;
	@Override
	public String getCode() {
		return code;
	}
	public void setCode(String sCode) {
		this.code = sCode;
	}

	/**
	 * No method here compares triggerMax with triggerCount; both are only stored.
	 */
	private Integer triggerMax = null;
	public Integer getTriggerMax() {
		return triggerMax;
	}
	public void setTriggerMax(Integer triggerMax) {
		this.triggerMax = triggerMax;
	}

	private Integer triggerCount = null;
	public Integer getTriggerCount() {
		return triggerCount;
	}
	public void setTriggerCount(Integer triggerCount) {
		this.triggerCount = triggerCount;
	}

	private Date dateBegin = null;
	@Override
	public Date getDateBegin() {
		return dateBegin;
	}
	public void setDateBegin(Date d) {
		this.dateBegin = d;
	}

	private Date dateEnd = null;
	@Override
	public Date getDateEnd() {
		return dateEnd;
	}
	public void setDateEnd(Date d) {
		this.dateEnd = d;
	}

	private boolean isUniqueByLogin = false;
	@Override
	public boolean getIsUniqueByLogin() {
		return isUniqueByLogin;
	}
	public void setIsUniqueByLogin(boolean unique) {
		this.isUniqueByLogin = unique;
	}

	private boolean isPersonnal = false;
	public boolean getIsPersonnal() {
		return isPersonnal;
	}
	public void setIsPersonnal(boolean p) {
		this.isPersonnal = p;
	}


	private Long operationId = null;
	public Long getOperationId() {
		return operationId;
	}
	public void setOperationId(Long id) {
		this.operationId = id;
	}

	/**
	 * Held as the concrete Operation even though the getter exposes IOperation, so only an
	 * Operation can be set.
	 */
	private Operation operation = null;
	@Override
	public IOperation getOperation() {
		return operation;
	}
	public void setOperation(Operation op) {
		this.operation = op;
	}

	/**
	 * A new or copied coupon starts UNCHECKED, so isTriggered is false until the status is set to
	 * VALID.
	 */
	private Status status = Status.UNCHECKED;
	@Override
	public ICoupon.Status getStatus() {
		return status;
	}
	public void setStatus(Status s) {
		this.status = s;
	}



	private Date burningDate = null;
	public Date getBurningDate() {
		return burningDate;
	}
	public void setBurningDate(Date burningDate) {
		this.burningDate = burningDate;
	}

	private Long clientId = null;
	public Long getClientId() {
		return this.clientId;
	}
	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	/**
	 * All four checks must hold: status VALID, an operation set, a discounts list present and at
	 * least one discount in it; the null checks come first so the later calls cannot throw.
	 */
	@Override
	public boolean isTriggered() {
		return this.status==ICoupon.Status.VALID && this.operation!=null && this.operation.getDiscounts()!=null && this.operation.getDiscounts().size()!=0;
	}

	/**
	 * Copies eleven fields; operation, status, burningDate and clientId keep their defaults, so
	 * the copy has status UNCHECKED and no operation. A null source leaves every field at its
	 * default.
	 */
	public Coupon(Coupon old) {
		if (old==null)
			return;
		setStoreId(old.getStoreId());
		setLangId(old.getLangId());
		setCouponId(old.getCouponId());
		setCode(old.getCode());
		setTriggerMax(old.getTriggerMax());
		setTriggerCount(old.getTriggerCount());
		setDateBegin(old.getDateBegin());
		setDateEnd(old.getDateEnd());
		setIsUniqueByLogin(old.getIsUniqueByLogin());
		setIsPersonnal(old.getIsPersonnal());
		setOperationId(old.getOperationId());
	}

	public Coupon() {

	}

}
