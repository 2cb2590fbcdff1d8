/*
 * Plain holder for one repayment: its id, the BigDecimal amount, the repayment date and the
 * ILineRepaid lines it covers. Fields start null and each setter stores the value given, so every
 * getter returns exactly what was last set, including the same list instance.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ILineRepaid;
import com.lorvavo.fwk.order.entity.IRepayment;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class Repayment implements IRepayment {

	protected Long repaymentId;

	protected BigDecimal amount;

	protected Date dateRepayment;

	protected List<ILineRepaid> linesRepaid;

	@Override
	public Long getRepaymentId() {
		return repaymentId;
	}

	public void setRepaymentId(Long repaymentId) {
		this.repaymentId = repaymentId;
	}

	@Override
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Override
	public Date getDateRepayment() {
		return dateRepayment;
	}

	public void setDateRepayment(Date dateRepayment) {
		this.dateRepayment = dateRepayment;
	}

	public List<ILineRepaid> getLinesRepaid() {
		return linesRepaid;
	}

	public void setLinesRepaid(List<ILineRepaid> linesRepaid) {
		this.linesRepaid = linesRepaid;
	}

}
