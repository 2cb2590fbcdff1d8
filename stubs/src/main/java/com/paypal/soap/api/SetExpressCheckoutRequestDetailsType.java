/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * What an Express Checkout is set up with.
 */
public class SetExpressCheckoutRequestDetailsType {

	private String returnURL;

	private String cancelURL;

	private BasicAmountType orderTotal;

	private String invoiceID;

	private PaymentActionCodeType paymentAction;

	public void setReturnURL(String returnURL) {
		this.returnURL = returnURL;
	}

	public void setCancelURL(String cancelURL) {
		this.cancelURL = cancelURL;
	}

	public void setOrderTotal(BasicAmountType orderTotal) {
		this.orderTotal = orderTotal;
	}

	public void setInvoiceID(String invoiceID) {
		this.invoiceID = invoiceID;
	}

	public void setPaymentAction(PaymentActionCodeType paymentAction) {
		this.paymentAction = paymentAction;
	}
}
