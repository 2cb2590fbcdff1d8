package com.lorvavo.fwk.payment.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.entity.IGatewayDecisionsCodes;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayResponse;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;

import java.util.Map;

/**
 * Service centrale pour communiquer avec le gateway de paiement
 */
public interface IGatewayClientService {

	/**
	 * Execute une requete sur le gateway
	 * 
	 * @param clientParam
	 *            les données du client pour se connecter au gateway
	 * @param gatewayReq
	 *            les données de la request
	 * @return la réponse du gateway
	 */
	public GatewayResponse execute(Map<String, String> clientParam,
			GatewayRequest gatewayReq) throws ServiceException;

	/**
	 * Retourne les codes de decisions possibles
	 * 
	 * @return un IGatewayDecisionsCodes
	 */
	public IGatewayDecisionsCodes getDecisionCodes();

	/**
	 * Verifie que l'entrepôt est disponible
	 *
	 * @param clientParam
	 *            les données du client pour se connecter au gateway
	 * @param gatewayReq
	 *            les données de la request
	 * @return true si dispo
	 */
	public Boolean checkOffice(Map<String, String> clientParam, GatewayRequest gatewayReq);

	/**
	 * Execute un paiement
	 * 
	 * @param paymentInstanceBiz
	 *            la reference bizz de l'instance de paiement
	 * @param parameters
	 *            les données du client pour se connecter au gateway
	 * @param requestFields
	 *            les données de la request
	 * @return un AutoResponseResult
	 * @throws ServiceException
	 */
	public AutoResponseResult autoResponsePayment(String paymentInstanceBiz,
			Map<String, String> parameters, Map requestFields)
			throws ServiceException;

	/**
	 * Récupere le formulaire permettant d'effectuer le paiement
	 * 
	 * @param parameters
	 *            les données du client pour se connecter au gateway
	 * @param orderPayment
	 *            les informations du paiement
	 * @return un PaymentForm
	 * @throws ServiceException
	 */
	public PaymentForm getPaymentForm(Map<String, String> parameters,
			OrderPayment orderPayment) throws ServiceException;

	/**
	 * Retourne la devise du paiement
	 * 
	 * @param parameters
	 *            les données du client pour se connecter au gateway
	 * @return la devise du paiement
	 */
	public String getDevisePayment(Map<String, String> parameters);

	/**
	 * Retourne le statut d'une transaction aupres du Gateway de payement en utilisant le numPaiement
	 * 
	 * @param transaction
	 *            la transaction
	 * @param parameters
	 *            les donnees du client pour se connecter au gateway
	 * @param numPaiement
	 *            la reference du paiement
	 * @return un StatusTransactionEnum
	 * @throws ServiceException
	 */
	public StatusTransactionEnum getTransactionStatus(
			ITransaction transaction, Map<String, String> parameters, Long numPaiement)
			throws ServiceException;
    
	
}
