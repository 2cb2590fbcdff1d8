/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * RefundTransaction: refunds a transaction.
 */
public class RefundTransactionRequestType extends AbstractRequestType {

	private BasicAmountType amount;

	private String transactionID;

	private RefundType refundType;

	public void setAmount(BasicAmountType amount) {
		this.amount = amount;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public void setRefundType(RefundType refundType) {
		this.refundType = refundType;
	}
}
