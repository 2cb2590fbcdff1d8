/*
 * Mutable entity for a return demand on an order, linking the order id, an optional Return, a
 * cause and the requested lines. The copy constructor rebuilds the Return, the cause and each line
 * through the Return, ReturnCause and LineReturnDemand copy constructors. getNbLineReturnDemand
 * derives the line count from the list. The Return and the cause each appear both as an id and as
 * an object, and the two are set independently.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ILineReturnDemand;
import com.lorvavo.fwk.order.entity.IReturn;
import com.lorvavo.fwk.order.entity.IReturnCause;
import com.lorvavo.fwk.order.entity.IReturnDemand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * ReturnDemand de entity
 * 
 */
public class ReturnDemand implements IReturnDemand {

	// ATTRIBUTES

	protected String commentDemandReturn;

	protected Date dateDemand;

	protected List<ILineReturnDemand> linesReturnDemand;

	protected Long returnId;

	/**
	 * Has the same name as the Return class; in expressions it means this field, while new
	 * Return(...) still refers to the class.
	 */
	protected IReturn Return;

	protected Long returnDemandId;

	protected Long returnDemandCauseId;

	protected Long orderId;

	protected IReturnCause returnDemandCause;

	protected int nbLineReturnDemand;

	// CONSTRUCTORS

	// With no parameters
	public ReturnDemand() {

	}

	// copies the given demand, its return, cause and lines
	public ReturnDemand(IReturnDemand returnDemand) {
		// The argument must be non-null because it is read without a check; null throws
		// NullPointerException. The Date and String values are shared by reference.
		this.commentDemandReturn = returnDemand.getCommentDemandReturn();
		this.dateDemand = returnDemand.getDateDemand();
		this.returnDemandCauseId = returnDemand.getReturnDemandCauseId();
		this.returnDemandId = returnDemand.getReturnDemandId();
		this.orderId = returnDemand.getOrderId();
		this.returnId = returnDemand.getReturnId();
		// Without this check, new Return(null) would produce an empty Return instead of leaving
		// the field null.
		if (returnDemand.getReturn() != null) {
			this.Return = new Return(returnDemand.getReturn());
		}
		// Required, because the ReturnCause copy constructor throws on null.
		if (returnDemand.getReturnDemandCause() != null) {
			this.returnDemandCause = new ReturnCause(
					returnDemand.getReturnDemandCause());
		}
		// The list is created only when the first line arrives, so a null or empty source list
		// leaves linesReturnDemand null.
		if (returnDemand.getLinesReturnDemand() != null) {
			for (ILineReturnDemand ld : returnDemand.getLinesReturnDemand()) {
				if (linesReturnDemand == null) {
					linesReturnDemand = new ArrayList<ILineReturnDemand>();
				}
				LineReturnDemand lrd = new LineReturnDemand(ld);
				linesReturnDemand.add(lrd);
			}
		}
	}

	@Override
	public String getCommentDemandReturn() {
		return commentDemandReturn;
	}

	public void setCommentDemandReturn(String commentDemandReturn) {
		this.commentDemandReturn = commentDemandReturn;
	}

	@Override
	public Date getDateDemand() {
		return dateDemand;
	}

	public void setDateDemand(Date dateDemand) {
		this.dateDemand = dateDemand;
	}

	@Override
	public List<ILineReturnDemand> getLinesReturnDemand() {
		return linesReturnDemand;
	}

	public void setLinesReturnDemand(
			List<ILineReturnDemand> linesReturnDemand) {
		this.linesReturnDemand = linesReturnDemand;
	}

	@Override
	public IReturn getReturn() {
		return Return;
	}

	public void setReturn(IReturn return1) {
		Return = return1;
	}

	@Override
	public IReturnCause getReturnDemandCause() {
		return returnDemandCause;
	}

	public void setReturnDemandCause(IReturnCause returnDemandCause) {
		this.returnDemandCause = returnDemandCause;
	}

	@Override
	public Long getReturnDemandId() {
		return returnDemandId;
	}

	@Override
	public void setReturnDemandId(Long returnDemandId) {
		this.returnDemandId = returnDemandId;
	}

	public void setReturnDemandCauseId(Long returnDemandCauseId) {
		this.returnDemandCauseId = returnDemandCauseId;
	}

	@Override
	public Long getReturnDemandCauseId() {
		return returnDemandCauseId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	@Override
	public Long getOrderId() {
		return orderId;
	}

	public void setReturnId(Long returnId) {
		this.returnId = returnId;
	}

	@Override
	public Long getReturnId() {
		return returnId;
	}

	/**
	 * Counts the current list rather than reading nbLineReturnDemand, so the count follows
	 * setLinesReturnDemand and any later change to the list: null gives 0, and a list of three
	 * lines gives 3.
	 */
	@Override
	public int getNbLineReturnDemand() {
	   return linesReturnDemand == null ? 0 : linesReturnDemand.size();
	}

}
