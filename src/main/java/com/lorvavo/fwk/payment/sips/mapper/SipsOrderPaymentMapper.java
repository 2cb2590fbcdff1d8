package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.AccountPayment;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentMethod;

import org.springframework.mapping.Mapper;

/**
 * Mapper d'une commande.
 * 
 */
public class SipsOrderPaymentMapper extends GatewayRequestMapper<OrderPayment> {
	
	/**
	 * Constructeur.
	 */
	@SuppressWarnings("unchecked")
	public SipsOrderPaymentMapper() {
		// By default, the nested mappers are new instances and the account mapper gets an empty
		// prefix.
		this(new SipsPaymentMethodMapper(), new SipsAccountMapper(""), "");
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param paymentMethodMapper mapper d'une méthode de paiement
	 * @param accountMapper mapper d'un compte
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	@SuppressWarnings("unchecked")
	public SipsOrderPaymentMapper(Mapper<PaymentMethod, GatewayRequest> paymentMethodMapper, Mapper<AccountPayment, GatewayRequest> accountMapper, String targetFieldPrefix) {
		super(OrderPayment.class, targetFieldPrefix);
		// The nested mappers write into the same target as these fields, so method and account
		// fields share the request.
		addMapping("paymentMethod", paymentMethodMapper);
		addMapping("accountPayment", accountMapper);
		addMapping("deviseCode", "currency_code");
		addMapping("orderId", "order_id");
		// transaction_id is also written by some request mappers, so both write the same gateway
		// field.
		addMapping("transactionId", "transaction_id");
	}
}
