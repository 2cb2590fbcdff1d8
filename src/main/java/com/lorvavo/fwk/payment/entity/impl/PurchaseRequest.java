/*
 * Wraps the order payment to be bought as a payment request; the reference passed to the
 * constructor is stored and returned by getOrderPayment.
 */
package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IOrderPayment;
import com.lorvavo.fwk.payment.entity.IPurchaseRequest;

/**
 * Objet permettant de definir une demande d'achat
 */
public class PurchaseRequest extends PaymentRequest implements IPurchaseRequest {
	private IOrderPayment orderPayment;

	public PurchaseRequest(IOrderPayment orderPayment) {
		super();
		this.orderPayment = orderPayment;
	}

	@Override
	public IOrderPayment getOrderPayment() {
		return orderPayment;
	}

}
