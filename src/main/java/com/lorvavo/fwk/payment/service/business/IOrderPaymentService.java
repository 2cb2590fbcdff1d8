package com.lorvavo.fwk.payment.service.business;

import com.lorvavo.fwk.order.entity.ICartOrder;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.Payment;

/**
 * Service centrale pour le paiement
 */
public interface IOrderPaymentService {

	/**
	 * Créer une IOrderPayment
	 * 
	 * @param order
	 *            les informations de l'order
	 * @param payment
	 *            les informations du client
	 * @return une IOrderPayment
	 */
	public OrderPayment createOrderPayment(IOrder order, Payment payment);

	/**
	 * Créer une IOrderPayment
	 * 
	 * @param cart
	 *            les informations de l'order
	 * @param payment
	 *            les informations du client
	 * @return un IOrderPayment
	 */
	public OrderPayment createOrderPayment(ICartOrder cart, Payment payment);
	
	/**
	 * Créer une IOrderPayment sans les données de paiement du client
	 * 
	 * @param cart
	 *            les informations de l'order
	 * @return un IOrderPayment
	 */
	public OrderPayment createOrderPayment(ICartOrder cart);
}
