/*
 * Maps an OrderPayment onto gateway fields, passing its account payment to a nested mapper and
 * copying the currency code.
 */
package com.lorvavo.fwk.payment.cyberplus.mapper;

import com.lorvavo.fwk.payment.entity.impl.AccountPayment;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequestMapper;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;

import org.springframework.mapping.Mapper;

public class CyberplusOrderPaymentMapper extends
		GatewayRequestMapper<OrderPayment> {
	
	public CyberplusOrderPaymentMapper() {
		// The default nested account mapper and this mapper both use an empty prefix.
		this(new CyberplusAccountMapper(""), "");
	}

	public CyberplusOrderPaymentMapper(
			Mapper<AccountPayment, GatewayRequest> accountMapper,
			String targetFieldPrefix) {
		super(OrderPayment.class, targetFieldPrefix);
		// The accountPayment property is handed to the supplied mapper rather than copied as a
		// single value.
		addMapping("accountPayment", accountMapper);
		addMapping("deviseCode", "devise");
	}

}
