/*
 * Holds one return cause: its id, business code, wording and language id. The copy constructor
 * reads these four values from any IReturnCause; Return and ReturnDemand use it to build their own
 * cause object.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.IReturnCause;

/**
 * ReturnCause class entity
 * 
 */
public class ReturnCause implements IReturnCause {

	/**
	 * Version number that Java serialization compares when it reads a stored object back.
	 */
	private static final long serialVersionUID = 1L;

	protected String causeReturnBiz;

	protected Long causeReturnId;

	protected String causeReturnWording;

	protected Long langId;

	public ReturnCause() {

	}

	/**
	 * The argument must be non-null: unlike Return's copy constructor there is no check, so null
	 * throws NullPointerException.
	 */
	public ReturnCause(IReturnCause rc) {
		this.causeReturnId = rc.getCauseReturnId();
		this.causeReturnBiz = rc.getCauseReturnBiz();
		this.causeReturnWording = rc.getCauseReturnWording();
		this.langId = rc.getLangId();
	}

	@Override
	public String getCauseReturnBiz() {
		return causeReturnBiz;
	}

	public void setCauseReturnBiz(String causeReturnBiz) {
		this.causeReturnBiz = causeReturnBiz;
	}

	@Override
	public Long getCauseReturnId() {
		return causeReturnId;
	}

	public void setCauseReturnId(Long causeReturnId) {
		this.causeReturnId = causeReturnId;
	}

	@Override
	public String getCauseReturnWording() {
		return causeReturnWording;
	}

	public void setCauseReturnWording(String causeReturnWording) {
		this.causeReturnWording = causeReturnWording;
	}

	@Override
	public Long getLangId() {
		return langId;
	}

	public void setLangId(Long langId) {
		this.langId = langId;
	}

}
