package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.order.entity.impl.Address;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;
import com.lorvavo.fwk.payment.entity.impl.PaymentCard;
import com.lorvavo.fwk.payment.entity.impl.PaymentMethod;

import org.springframework.mapping.Mapper;

/**
 * Mapper d'une méthode de paiement : la carte et l'adresse de facturation.
 * 
 */
public class SipsPaymentMethodMapper extends GatewayRequestMapper<PaymentMethod> {
	
	/**
	 * Constructeur.
	 */
	public SipsPaymentMethodMapper() {
		// By default, the nested mappers are new instances with an empty prefix.
		this(new SipsPaymentCardMapper(), new SipsAddressMapper(""), "");
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param paymentCardMapper mapper d'une carte de paiement
	 * @param addressMapper mapper de l'adresse de facturation
	 * @param targetFieldPrefix le prefix a donner aux champs du DataContainer cible
	 */
	public SipsPaymentMethodMapper(Mapper<PaymentCard, GatewayRequest> paymentCardMapper, Mapper<Address, GatewayRequest> addressMapper, String targetFieldPrefix) {
		super(PaymentMethod.class, targetFieldPrefix);
		// The nested mappers write into the same target: card_number, cvv_key, card_type and
		// card_validity with the default card mapper.
		addMapping("paymentCard", paymentCardMapper);
		addMapping("addressPayment", addressMapper);
	}
}
