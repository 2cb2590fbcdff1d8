/*
 * Mutable return entity holding dates, the business return number, an export flag, a comment, the
 * cause (as an id and as an object), discounts, a repayment, three BigDecimal amounts and the
 * returned lines. It can be built empty and filled through setters, or copied from any IReturn
 * through the copy constructor. That constructor rebuilds the cause as a new ReturnCause and wraps
 * each line in a new LineReturn.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.order.entity.ILineReturn;
import com.lorvavo.fwk.order.entity.IRepayment;
import com.lorvavo.fwk.order.entity.IReturn;
import com.lorvavo.fwk.order.entity.IReturnCause;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Return entity
 * 
 */
public class Return implements IReturn {

	protected Date dateExport;

	protected Date dateReturn;

	protected List<ILineReturn> linesReturn;

	protected String numReturnBiz;

	protected Long returnId;

	/**
	 * Boxed, so besides true and false it can also be null.
	 */
	protected Boolean export;

	protected String comment;

	/**
	 * Kept alongside returnCause; setting one does not update the other.
	 */
	protected Long returnCauseId;

	protected List<IDiscountForOrder> discounts;

	protected IReturnCause returnCause;

	protected IRepayment repayment;

	protected BigDecimal amountGestCo;

	protected BigDecimal amountRepaid;

	protected BigDecimal amountShippingFee;

	@Override
	public IRepayment getRepayment() {
		return repayment;
	}

	@Override
	public void setRepayment(IRepayment repayment) {
		this.repayment = repayment;
	}

	public Return() {

	}

	/**
	 * A null argument gives an object with every field null, like the no-argument constructor. The
	 * other values are copied as references: String and BigDecimal cannot change, but the Date
	 * objects are shared with the source, so changing one through the source also changes the
	 * copy.
	 */
	public Return(IReturn ret) {
		if (ret != null) {
			this.dateExport = ret.getDateExport();
			this.dateReturn = ret.getDateReturn();
			this.numReturnBiz = ret.getNumReturnBiz();
			this.returnId = ret.getReturnId();
			this.export = ret.getExport();
			this.comment = ret.getComment();
			this.returnCauseId = ret.getReturnCauseId();
			// Checked first because the ReturnCause copy constructor reads from its argument
			// without a null check.
			if (ret.getReturnCause() != null) {
				this.returnCause = new ReturnCause(ret.getReturnCause());
			}
			this.amountGestCo = ret.getAmountGestCo();
			this.amountRepaid = ret.getAmountRepaid();
			this.amountShippingFee = ret.getAmountShippingFee();
			// The list is created only when the first line arrives, so a null or empty source list
			// leaves linesReturn null. A source with two lines gives a new ArrayList of two
			// LineReturn objects in the same order.
			if (ret.getLinesReturn() != null) {
				for (ILineReturn lr : ret.getLinesReturn()) {
					if (linesReturn == null) {
						linesReturn = new ArrayList<ILineReturn>();
					}
					linesReturn.add(new LineReturn(lr));
				}
			}
		}
	}

	@Override
	public Date getDateExport() {
		return dateExport;
	}

	public void setDateExport(Date dateExport) {
		this.dateExport = dateExport;
	}

	@Override
	public Date getDateReturn() {
		return dateReturn;
	}

	public void setDateReturn(Date dateReturn) {
		this.dateReturn = dateReturn;
	}

	@Override
	public List<ILineReturn> getLinesReturn() {
		return linesReturn;
	}

	public void setLinesReturn(List<ILineReturn> linesReturn) {
		this.linesReturn = linesReturn;
	}

	@Override
	public String getNumReturnBiz() {
		return numReturnBiz;
	}

	public void setNumReturnBiz(String numReturnBiz) {
		this.numReturnBiz = numReturnBiz;
	}

	@Override
	public Long getReturnId() {
		return returnId;
	}

	public void setReturnId(Long returnId) {
		this.returnId = returnId;
	}

	@Override
	public Boolean getExport() {
		return export;
	}

	public void setExport(Boolean export) {
		this.export = export;
	}

	public void setReturnCause(IReturnCause returnCause) {
		this.returnCause = returnCause;
	}

	@Override
	public IReturnCause getReturnCause() {
		return returnCause;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String getComment() {
		return this.comment;
	}

	public void setReturnCauseId(Long returnCauseId) {
		this.returnCauseId = returnCauseId;
	}

	@Override
	public Long getReturnCauseId() {
		return returnCauseId;
	}

	public void setDiscounts(List<IDiscountForOrder> discounts) {
		this.discounts = discounts;
	}

	@Override
	public List<IDiscountForOrder> getDiscounts() {
		return discounts;
	}

	@Override
	public BigDecimal getAmountGestCo() {
		return amountGestCo;
	}

	public void setAmountGestCo(BigDecimal amountGestCo) {
		this.amountGestCo = amountGestCo;
	}

	@Override
	public BigDecimal getAmountRepaid() {
		return amountRepaid;
	}

	public void setAmountRepaid(BigDecimal amountRepaid) {
		this.amountRepaid = amountRepaid;
	}

	@Override
	public BigDecimal getAmountShippingFee() {
		return amountShippingFee;
	}

	public void setAmountShippingFee(BigDecimal amountShippingFee) {
		this.amountShippingFee = amountShippingFee;
	}
}
