package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.AuthorizeRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.sips.converter.SipsAmountToStringConverter;

import org.springframework.mapping.Mapper;

/**
 * Mapper d'un AuthorizeRequest en un GatewayRequest.
 * 
 */
public class SipsAuthorizeRequestMapper extends SipsPaymentRequestMapper<AuthorizeRequest> {
	
	/**
	 * Constructeur.
	 */
	@SuppressWarnings("unchecked")
	public SipsAuthorizeRequestMapper() {
		// By default, order fields go through a new SipsOrderPaymentMapper with an empty prefix.
		this(new SipsOrderPaymentMapper(), "");
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param orderMapper le mapper de l'objet "OrderPayment"
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	@SuppressWarnings("unchecked")
	public SipsAuthorizeRequestMapper(Mapper<OrderPayment, GatewayRequest> orderMapper, String targetFieldPrefix) {
		super(AuthorizeRequest.class, targetFieldPrefix);
		// The amount is sent in cents, so 12.34 becomes "1234".
		addMapping("amount", "amount", new SipsAmountToStringConverter());
		// The order fields are written into the same target. With the default mapper these are
		// currency_code, order_id and transaction_id.
		addMapping("orderPayment", orderMapper);
	}
	
	/**
	 * @see GatewayRequestMapper#map(Object, Object)
	 */
	public GatewayRequest map(AuthorizeRequest source, GatewayRequest target) {
		// This only delegates to the parent mapping, so every mapping comes from the constructors.
		target = super.map(source, target);
		return target;
	}
}
