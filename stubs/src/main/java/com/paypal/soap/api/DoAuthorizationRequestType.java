/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * DoAuthorization: authorizes a payment against an order transaction.
 */
public class DoAuthorizationRequestType extends AbstractRequestType {

	private BasicAmountType amount;

	private TransactionEntityType transactionEntity;

	private String transactionID;

	public void setAmount(BasicAmountType amount) {
		this.amount = amount;
	}

	public void setTransactionEntity(TransactionEntityType transactionEntity) {
		this.transactionEntity = transactionEntity;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}
}
