/*
 * Maps a gateway response back into a payment transaction, reading gateway field names as sources
 * and writing entity properties, with amounts and the date converted from text.
 */
package com.lorvavo.fwk.payment.sips.mapper;

import com.lorvavo.fwk.payment.entity.impl.GatewayResponseMapper;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;
import com.lorvavo.fwk.payment.sips.converter.SipsStringAmountToBigDecimalConverter;
import com.lorvavo.fwk.payment.sips.converter.SipsStringToDateConverter;

/**
 * Mapper d'une transaction du payment.
 * 
 */
public class SipsPaymentTransactionMapper extends GatewayResponseMapper<PaymentTransaction> {

	/**
	 * Constructeur.
	 */
	@SuppressWarnings("unchecked")
	public SipsPaymentTransactionMapper() {
		super(PaymentTransaction.class);
		// Cents text is divided by 100, so "1250" gives 12.50; null or empty text gives zero.
		addMapping("credit_amount","soldeAmount", new SipsStringAmountToBigDecimalConverter());
		addMapping("bank_response_code","decisionCode");
		// new_amount, not credit_amount, feeds the transaction's amount.
		addMapping("new_amount","amount",new SipsStringAmountToBigDecimalConverter());
		addMapping("transaction_id","transactionBiz");
		// Expects yyyyMMdd; unparseable text is logged and yields null.
		addMapping("transaction_date","dateTransaction",new SipsStringToDateConverter());
		addMapping("new_status","status");
		addMapping("currency_code","sipsCodeDevise");
		addMapping("order_id","orderId");
		addMapping("type_transaction_id","transactionTypeId");
		addMapping("type_transaction_biz","transactionTypeBiz");
	}
}
