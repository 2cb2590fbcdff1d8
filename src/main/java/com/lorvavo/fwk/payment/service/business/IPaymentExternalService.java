package com.lorvavo.fwk.payment.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;

import java.util.Map;

/**
 * Service centrale pour le paiement 
 */
public interface IPaymentExternalService {

	/**
	 * Crée le formulaire pour le paiement
	 * @param parameters les données du client pour se connecter a la plate forme de paiement
	 * @param orderPayment les informations du paiement
	 * @return un formulaire de paiement
	 */
	public PaymentForm getPaymentForm(Map<String, String> parameters, OrderPayment orderPayment) throws ServiceException;
	
	/**
	 * Execute un paiement
	 * @param paymentInstance une instance de paiement
	 * @param requestFields les informations du client
	 * @return AutoResponseResult
	 */
	public AutoResponseResult autoResponsePayment(IPaymentInstance paymentInstance, Map requestFields) throws ServiceException;
	
	/**
	 * Retourne la monnai de la plate forme de paiement
	 * @param paymentInstance une instance de paiement
	 * @return la devise de la plate forme de paiement
	 */
	public String getDevisePayment(IPaymentInstance paymentInstance);
	
	/**
	 * Retourne le statut d'une transaction aupres du Gateway de payement
	 *
	 * @param transaction la transaction
	 * @param parameters les donnees du client pour se connecter au gateway
	 * @return un StatusTransactionEnum
	 * @throws ServiceException
	 */
	public StatusTransactionEnum getTransactionStatus(ITransaction transaction, Map<String, String> parameters) throws ServiceException;
	
	/**
	 * Retourne le statut d'une transaction aupres du Gateway de payement en utilisant le numPaiement
	 *
	 * @param transaction la transaction
	 * @param parameters les donnees du client pour se connecter au gateway
	 * @param numPaiement la reference du paiement
	 * @return un StatusTransactionEnum
	 * @throws ServiceException
	 */
	public StatusTransactionEnum getTransactionStatus(ITransaction transaction, Map<String, String> parameters, Long numPaiement) throws ServiceException;

	
}
