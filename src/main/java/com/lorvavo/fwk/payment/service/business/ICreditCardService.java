package com.lorvavo.fwk.payment.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.payment.entity.IOrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Services pour le cycle de vie du paiement d'une carte de crédit
 */
public interface ICreditCardService {

	/**
	 * Vérifie si l'entrepot est dispo ou pas
	 * 
	 * @param clientParam
	 *            les informations du client pour se connecter au gateway
	 * @return true si disponible
	 */
	public boolean checkoffice(Map<String, String> clientParam)
			throws ServiceException;

	/**
	 * Autorise le paiement (CARD REQUEST)
	 * 
	 * @param clientParam
	 *            les informations du client pour se connecter au gateway
	 * @param orderPayment
	 *            les informations du paiement
	 * @param amount
	 *            le montant a autoriser
	 * @return une PaymentTransaction
	 */
	public PaymentTransaction authorize(Map<String, String> clientParam,
			IOrderPayment orderPayment, BigDecimal amount)
			throws ServiceException;

	/**
	 * Termine le paiement (FOLLOW ON REQUEST)
	 * 
	 * @param clientParam
	 *            les informations du client pour se connecter au gateway
	 * @param trans
	 *            la transaction initiale
	 * @return une PaymentTransaction
	 */
	public PaymentTransaction capture(Map<String, String> clientParam,
			PaymentTransaction trans) throws ServiceException;

	/**
	 * Termine le paiement (FOLLOW ON REQUEST)
	 * 
	 * @param clientParam
	 *            les informations du client pour se connecter au gateway
	 * @param trans
	 *            la transaction initiale
	 * @param amount
	 *            le montant a terminer
	 * @return une PaymentTransaction
	 */
	public PaymentTransaction capture(Map<String, String> clientParam,
			PaymentTransaction trans, BigDecimal amount)
			throws ServiceException;

	/**
	 * Demande les achats d'un panier
	 * 
	 * @param clientParam
	 *            les informations du client pour se connecter au gateway
	 * @param orderPayment
	 *            les informations du paiement
	 * @return une PaymentTransaction
	 */
	public PaymentTransaction purchase(Map<String, String> clientParam,
			IOrderPayment orderPayment) throws ServiceException;

	/**
	 * Annule le paiement (CANCEL REQUEST)
	 * 
	 * @param clientParam
	 *            les informations du client pour se connecter au gateway
	 * @param trans
	 *            la PaymentTransaction initiale
	 * @return une PaymentTransaction
	 */
	public PaymentTransaction cancel(Map<String, String> clientParam,
			PaymentTransaction trans) throws ServiceException;

	/**
	 * Annule le paiement (CANCEL REQUEST)
	 * 
	 * @param clientParam
	 *            les informations du client pour se connecter au gateway
	 * @param trans
	 *            la PaymentTransaction initiale
	 * @param amount
	 *            le montant a annuler
	 * @return une PaymentTransaction
	 */
	public PaymentTransaction cancel(Map<String, String> clientParam,
			PaymentTransaction trans, BigDecimal amount)
			throws ServiceException;

	/**
	 * Rembourse le paiement (CREDIT REQUEST)
	 * 
	 * @param clientParam
	 *            les informations du client pour se connecter au gateway
	 * @param trans
	 *            la PaymentTransaction initiale
	 * @param amount
	 *            le montant a rembourser
	 * @return une PaymentTransaction
	 */
	public PaymentTransaction reimbursement(Map<String, String> clientParam,
			PaymentTransaction trans, BigDecimal amount)
			throws ServiceException;

	/**
	 * Duplique le paiement (DUPLICATE REQUEST)
	 * 
	 * @param clientParam
	 *            les informations du client pour se connecter au gateway
	 * @param trans
	 *            la PaymentTransaction initiale
	 * @param newTransactionBiz
	 *            la nouvelle reference d'une nouvelle transaction
	 * @return une PaymentTransaction
	 */
	public PaymentTransaction duplicate(Map<String, String> clientParam,
			PaymentTransaction trans, String newTransactionBiz)
			throws ServiceException;

}
