/*
 * Holds the outcome of one gateway payment operation on top of the order-level Transaction it
 * extends. It records the decision, its raw code and readable description, the amount, a status
 * and a response code. Most values are set through plain setters. The description can instead be
 * looked up from a decision-code table, which needs decisionCode to be set first.
 */
package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.payment.entity.IGatewayDecisionsCodes;
import com.lorvavo.fwk.payment.entity.IPaymentTransaction;
import com.lorvavo.fwk.payment.enumeration.DecisionEnum;

import java.math.BigDecimal;

/**
 * Objet permettant de definir une transaction de paiement
 */
public class PaymentTransaction extends Transaction implements IPaymentTransaction {
	/**
	 * Raw decision code returned for the operation; it is the key used when the description is
	 * looked up from a decision-code table.
	 */
	protected String decisionCode;
	protected String decisionCodeDescription;
	protected DecisionEnum decision;
	protected BigDecimal amount;
	protected String status;
        protected String responseCode;

	public PaymentTransaction() {
		super();
	}

	/**
	 * Builds from an existing order Transaction through the parent constructor; the
	 * payment-specific fields stay unset until their setters run.
	 */
	public PaymentTransaction(Transaction transaction) {
		super(transaction);
	}
        
	public String getResponseCode() {
		return responseCode;
	}
        
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Looks the description up with the current decisionCode, so setDecisionCode must run first or
	 * the lookup receives null; the String overload below stores a description directly instead.
	 */
	@Override
	public void setDecisionCodeDescription(IGatewayDecisionsCodes decisionCodes) {
		this.decisionCodeDescription = decisionCodes.getCodeDescription(decisionCode);
	}

	@Override
	public String getDecisionCode() {
		return decisionCode;
	}

	public void setDecisionCode(String decisionCode) {
		this.decisionCode = decisionCode;
	}

	@Override
	public String getDecisionCodeDescription() {
		return decisionCodeDescription;
	}

	public void setDecisionCodeDescription(String decisionCodeDescription) {
		this.decisionCodeDescription = decisionCodeDescription;
	}

	@Override
	public DecisionEnum getDecision() {
		return decision;
	}

	public void setDecision(DecisionEnum decision) {
		this.decision = decision;
	}

	@Override
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

}
