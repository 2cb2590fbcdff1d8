/*
 * Holds one transaction linked to an order by id: its date, check number, references, type, three
 * amounts, currency code, status id and a free custom fields string. The copy constructor fills
 * each field from another ITransaction, so data from any implementation can be turned into this
 * class; otherwise the object starts empty and is filled through its setters. No method computes
 * or validates anything, so every getter returns what was last set or copied.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ITransaction;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 
 * Transaction entity
 * 
 */
public class Transaction implements ITransaction {

	// ATTRIBUTS
	protected Date dateTransaction;

	protected String numCheck;

	protected String transactionBiz;

	protected String transactionTypeBiz;

	/**
	 * Integer, unlike the Long ids. getTransactionTypeId overrides ITransaction, so a change of
	 * type has to go through the interface too.
	 */
	protected Integer transactionTypeId;

	/**
	 * initialAmount, soldeAmount and validAmount are set independently. No relation among them is
	 * enforced here.
	 */
	protected BigDecimal initialAmount;

	protected BigDecimal soldeAmount;

	protected BigDecimal validAmount;

	/**
	 * A boxed Long, so an unset id reads as null rather than 0.
	 */
	protected Long transactionId;

	protected String instancePaymentBiz;
	
	/**
	 * Held apart from transactionTypeId and transactionTypeBiz; setting one never updates the
	 * others, so a caller changing the type must set each of them it relies on.
	 */
	protected String libelleTypeTransaction;

	protected String sipsCodeDevise;

	/**
	 * Only the order's id is kept; unlike ReturnDemand, no related object is held, so nothing here
	 * is copied deeply.
	 */
	protected Long orderId;

	protected Long transactionStatusId;
	
	/**
	 * Raw string, stored and copied unparsed; this class puts no format on it.
	 */
	protected String customFields;
	
	/**
	 * Every field starts null.
	 */
	public Transaction() {

	}

	// CONSTRUCTOR
	public Transaction(ITransaction transaction) {
		// transaction must not be null: each field is read with no check. BigDecimal is immutable,
		// so sharing the amounts cannot let one object change the other's values. The Date is
		// shared as returned.
		this.transactionId = transaction.getTransactionId();
		// Field order does not matter: each line moves one getter's value into its own field and
		// none reads another.
		this.sipsCodeDevise = transaction.getSipsCodeDevise();
		this.dateTransaction = transaction.getDateTransaction();
		this.numCheck = transaction.getNumCheck();
		this.transactionBiz = transaction.getTransactionBiz();
		this.transactionTypeBiz = transaction.getTransactionTypeBiz();
		this.transactionTypeId = transaction.getTransactionTypeId();
		this.initialAmount = transaction.getInitialAmount();
		this.soldeAmount = transaction.getSoldeAmount();
		this.validAmount = transaction.getValidAmount();
		this.orderId = transaction.getOrderId();
		this.transactionStatusId = transaction.getTransactionStatusId();
		this.instancePaymentBiz = transaction.getInstancePaymentBiz();
		this.customFields=transaction.getCustomFields();
		this.libelleTypeTransaction = transaction.getLibelleTypeTransaction();
	}

	@Override
	public String getCustomFields() {
		return customFields;
	}

	/**
	 * Stores the string unchecked; null and empty values are kept as given.
	 */
	public void setCustomFields(String customFields) {
		this.customFields = customFields;
	}

	@Override
	public String getInstancePaymentBiz() {
		return instancePaymentBiz;
	}

	public void setInstancePaymentBiz(String instancePaymentBiz) {
		this.instancePaymentBiz = instancePaymentBiz;
	}

	@Override
	public Date getDateTransaction() {
		// Returns the held Date, not a copy, so a caller that changes it changes this
		// transaction's date.
		return dateTransaction;
	}

	@Override
	public String getNumCheck() {
		return numCheck;
	}

	@Override
	public String getTransactionBiz() {
		return transactionBiz;
	}

	@Override
	public String getTransactionTypeBiz() {
		return transactionTypeBiz;
	}

	@Override
	public Integer getTransactionTypeId() {
		return transactionTypeId;
	}

	@Override
	public BigDecimal getInitialAmount() {
		// Can be null; nothing here defaults a missing amount to zero.
		return initialAmount;
	}

	@Override
	public BigDecimal getSoldeAmount() {
		return soldeAmount;
	}

	@Override
	public BigDecimal getValidAmount() {
		return validAmount;
	}

	public void setDateTransaction(Date dateTransaction) {
		// Stores the given Date itself, so later changes the caller makes to it show up here.
		this.dateTransaction = dateTransaction;
	}

	public void setNumCheck(String numCheck) {
		this.numCheck = numCheck;
	}

	public void setTransactionBiz(String transactionBiz) {
		this.transactionBiz = transactionBiz;
	}

	public void setTransactionTypeBiz(String transactionTypeBiz) {
		this.transactionTypeBiz = transactionTypeBiz;
	}

	public void setTransactionTypeId(Integer transactionTypeId) {
		this.transactionTypeId = transactionTypeId;
	}

	public void setInitialAmount(BigDecimal initialAmount) {
		this.initialAmount = initialAmount;
	}

	public void setSoldeAmount(BigDecimal soldeAmount) {
		this.soldeAmount = soldeAmount;
	}

	public void setValidAmount(BigDecimal validAmount) {
		this.validAmount = validAmount;
	}

	public void setTransactionId(Long transactionId) {
		this.transactionId = transactionId;
	}

	@Override
	public Long getTransactionId() {
		return transactionId;
	}

	public void setSipsCodeDevise(String sipsCodeDevise) {
		this.sipsCodeDevise = sipsCodeDevise;
	}

	@Override
	public String getSipsCodeDevise() {
		return sipsCodeDevise;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	@Override
	public Long getOrderId() {
		return orderId;
	}

	@Override
	public String getLibelleTypeTransaction() {
		return libelleTypeTransaction;
	}

	public void setLibelleTypeTransaction(String libelleTypeTransaction) {
		this.libelleTypeTransaction = libelleTypeTransaction;
	}

	@Override
	public Long getTransactionStatusId() {
		// Null until set, or copied from a source that had one.
		return transactionStatusId;
	}

	public void setTransactionStatusId(Long transactionStatusId) {
		this.transactionStatusId = transactionStatusId;
	}

}
