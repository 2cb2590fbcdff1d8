package com.lorvavo.fwk.payment.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.payment.entity.impl.PaymentRequest;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;

import java.util.Map;

/**
 * Service centrale pour le paiement
 */
public interface IPaymentOperationService {

	/**
	 * Execute une request sur le gateway
	 * @param paymentInstance une instance de paiement
	 * @param paymentRequest la request qui sera envoyé au gateway
	 * @return PaymentTransaction
	 */
	public PaymentTransaction execute(Map<String, String> paymentInstance, PaymentRequest paymentRequest) throws ServiceException;
	
	/**
	 * Verifie si l'entrepôt est disponible en executant une request
	 * @param paymentInstance une instance de paiement
	 * @param paymentRequest la request qui sera envoyé au gateway
	 * @return true si dispo
	 */
	public Boolean checkOffice(Map<String, String> paymentInstance, PaymentRequest paymentRequest) throws ServiceException;
}
