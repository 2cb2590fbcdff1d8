package com.lorvavo.fwk.payment.cic.service.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.cic.converter.CicAmountToStringConverter;
import com.lorvavo.fwk.payment.cic.converter.CicDateToStringConverter;
import com.lorvavo.fwk.payment.cic.entity.impl.CicGatewayDecisionCodes;
import com.lorvavo.fwk.payment.entity.IGatewayDecisionsCodes;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayResponse;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.payment.enumeration.RequestEnum;
import com.lorvavo.fwk.payment.service.business.IGatewayClientService;
import com.lorvavo.fwk.payment.service.business.IPaymentInstanceService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.format.support.FormattingConversionService;

/**
 * 
 * Implementation client Cic
 *
 */
public class CicGatewayClientServiceImpl implements IGatewayClientService {

	private IGatewayDecisionsCodes decisionCodes;
	private FormattingConversionService conversionService;

	/**
	 * Shared by all instances. The date converter builds a new formatter on each call.
	 */
	public static CicAmountToStringConverter amountConverter = new CicAmountToStringConverter();
	public static CicDateToStringConverter dateConverter = new CicDateToStringConverter();

	private IPaymentInstanceService paymentInstanceService;

	public void setPaymentInstanceService(IPaymentInstanceService paymentInstanceService) {
		this.paymentInstanceService = paymentInstanceService;
	}

	public FormattingConversionService getConversionService() {
		return conversionService;
	}

	/**
	 * @param decisionCodes
	 *            the decisionCodes to set
	 */
	public void setDecisionCodes(IGatewayDecisionsCodes decisionCodes) {
		this.decisionCodes = decisionCodes;
	}

	/**
	 * @param conversionService
	 *            the conversionService to set
	 */
	public void setConversionService(FormattingConversionService conversionService) {
		this.conversionService = conversionService;

	}

	/**
	 * Leaves decisionCodes, conversionService and paymentInstanceService null until their setters
	 * run. autoResponsePayment needs paymentInstanceService whenever the signature is valid.
	 */
	public CicGatewayClientServiceImpl() {

	}

	public CicGatewayClientServiceImpl(Properties clientProperties) {
		// Starts with the default gateway decision codes.
		this(new CicGatewayDecisionCodes());
	}

	public CicGatewayClientServiceImpl(IGatewayDecisionsCodes codes) {
		this.decisionCodes = codes;
	}

	@Override
	public GatewayResponse execute(Map<String, String> clientParam, GatewayRequest request) throws ServiceException {
		Map<String, String> requestFields = request.getRequestFields(); // Recuperation
																		// des
																		// parametres
																		// de
																		// la
																		// requete

		Map<String, String> responseFields = null;
		// Set by CicPaymentRequestMapper from the source request's requestId.
		String requestId = requestFields.get("requestId");

		// Verification de l'existence de la requete a effectué
		if (requestId != null) {
			if (requestId.equals(RequestEnum.PURCHASE.toString())) {
				throw new ServiceException("DOESN'T EXIST IN EXTERNAL PAYMENT");
			}
			if (requestId.equals(RequestEnum.AUTHORIZE.toString())) {
				throw new ServiceException("DOESN'T EXIST IN EXTERNAL PAYMENT");
			}

			if (requestId.equals(RequestEnum.CANCEL.toString())) {
				String requestPayment;
				// L'annulation passe par la requete de recredit
				requestPayment = CicUtils.getRequestPostRecredit(requestFields, clientParam);
				// Acces a l'url de banque avec retour de la reponse
				responseFields = CicUtils.executeUrl(clientParam.get("url_banque"), requestPayment);

			}
			if (requestId.equals(RequestEnum.REIMBURSEMENT.toString())) {
				String requestPayment;
				// Methode pour construire la requete pour l'appiel du
				// remboursement
				requestPayment = CicUtils.getRequestPostRecredit(requestFields, clientParam);
				// Acces a l'url de banque avec retour de la reponse
				responseFields = CicUtils.executeUrl(clientParam.get("url_banque"), requestPayment);

			}

			if (requestId.equals(RequestEnum.DUPLICATE.toString()))

			{
				throw new ServiceException("DOESN'T EXIST IN CIC");

			}

			if (requestId.equals(RequestEnum.CAPTURE.toString())) {
				String requestPayment;

				requestPayment = CicUtils.getRequestPostCapture(requestFields, clientParam);

				// Acces a l'url de banque avec retour de la reponse
				responseFields = CicUtils.executeUrl(clientParam.get("url_banque"), requestPayment);
			}

		}
		// A null or unmatched requestId leaves responseFields null, and the response still goes
		// back without error.
		GatewayResponse response = new GatewayResponse();
		response.setResponseFields(responseFields);
		return response;

	}

	@Override
	public IGatewayDecisionsCodes getDecisionCodes() {

		return this.decisionCodes;
	}

	@Override
	public Boolean checkOffice(Map<String, String> parameters, GatewayRequest request) {
		// Always accepts, whatever the parameters or request.
		return true;
	}

	@Override
	public PaymentForm getPaymentForm(Map<String, String> parameters, OrderPayment orderPayment) throws ServiceException {
		// The form amount uses two decimals and the date is the current time in the
		// dd/MM/yyyy:HH:mm:ss pattern.
		HashMap<String, String> requestFields = new HashMap<String, String>();

		requestFields.put("reference", orderPayment.getOrderId());
		requestFields.put("montant", amountConverter.convert(orderPayment.getTotal()));
		requestFields.put("date", dateConverter.convert(new Date()));

		// The mail field is only sent when an account is attached to the order.
		if (orderPayment.getAccountPayment() != null) {
			requestFields.put("mail", orderPayment.getAccountPayment().getEmail());
		}

		return CicUtils.getPaymentForm(requestFields, parameters);
	}

	/*
	 * * montant : montant paye en unite monetaire
	 * 
	 * â€¢ reference : reference commande du commercant
	 * 
	 * â€¢ MAC : signature
	 * 
	 * â€¢ texte-libre : contenu du champ texte libre de votre formulaire de
	 * paiement
	 * 
	 * â€¢ code-retour : rÃ©sultat du paiement
	 * 
	 * â€¢ cvx : indique si la rÃ©ponse au contrÃ´le du cryptogramme visuel est
	 * positive ou nÃ©gative
	 * 
	 * â€¢ vld : date de validitÃ© de la carte de paiement
	 * 
	 * â€¢ brand : type de paiement
	 * 
	 * â€¢ status3ds : indique la situation du contrÃ´le 3DSecure selon la valeur
	 * positionnÃ©e
	 * 
	 * â€¢ numauto : numÃ©ro dâ€™autorisation Ã©ventuel en cas de paiement acceptÃ©
	 * 
	 * â€¢ motifrefus : motif dâ€™un refus Ã©ventuel de paiement
	 * 
	 * â€¢ originecb : origine de la carte de paiement
	 * 
	 * â€¢ bincb : BIN de la carte de paiement
	 * 
	 * â€¢ hpancb : hash du numÃ©ro de carte de paiement
	 * 
	 * â€¢ ipclient : lâ€™adresse IP du client tentant le paiement
	 * 
	 * â€¢ originetr : origine de la transaction
	 * 
	 * â€¢ veres : statut du processus Â« VERes Â»
	 * 
	 * â€¢ pares
	 */
	@Override
	public AutoResponseResult autoResponsePayment(String paymentBiz, Map<String, String> parameters, Map requestFields)
			throws ServiceException {

		AutoResponseResult result = new AutoResponseResult();
		// A missing field becomes an empty string, so every field keeps its place in the signed
		// string.
		String montant = requestFields.get("montant") != null ? requestFields.get("montant").toString() : "";
		String reference = requestFields.get("reference") != null ? requestFields.get("reference").toString() : "";
		String MAC = requestFields.get("MAC") != null ? requestFields.get("MAC").toString() : "";
		String TexteLibre = requestFields.get("texte-libre") != null ? requestFields.get("texte-libre").toString() : "";
		String CodeRetour = requestFields.get("code-retour") != null ? requestFields.get("code-retour").toString() : "";
		String dateConfirmation = requestFields.get("date") != null ? requestFields.get("date").toString() : "";

		String Cvx = requestFields.get("cvx") != null ? requestFields.get("cvx").toString() : "";
		String Vld = requestFields.get("vld") != null ? requestFields.get("vld").toString() : "";
		String Brand = requestFields.get("brand") != null ? requestFields.get("brand").toString() : "";
		String Status3DS = requestFields.get("status3ds") != null ? requestFields.get("status3ds").toString() : "";
		String NumAuto = requestFields.get("numauto") != null ? requestFields.get("numauto").toString() : "";
		String MotifRefus = requestFields.get("motifrefus") != null ? requestFields.get("motifrefus").toString() : "";
		String OrigineCB = requestFields.get("originecb") != null ? requestFields.get("originecb").toString() : "";
		String BinCB = requestFields.get("bincb") != null ? requestFields.get("bincb").toString() : "";
		String HPanCB = requestFields.get("hpancb") != null ? requestFields.get("hpancb").toString() : "";
		String IPClient = requestFields.get("ipclient") != null ? requestFields.get("ipclient").toString() : "";
		String OrigineTr = requestFields.get("originetr") != null ? requestFields.get("originetr").toString() : "";
		String VeRes = requestFields.get("veres") != null ? requestFields.get("veres").toString() : "";
		String PaRes = requestFields.get("pares") != null ? requestFields.get("pares").toString() : "";

		// Field order and the "*" after each field must match the signed data, or validation
		// fails. With all thirteen trailing fields empty, the string ends in thirteen "*" in a
		// row.
		String sChaineMAC = parameters.get("TPE") + "*" + dateConfirmation + "*" + montant + "*" + reference + "*"
				+ TexteLibre + "*" + parameters.get("version") + "*" + CodeRetour + "*";

		sChaineMAC += Cvx + "*" + Vld + "*" + Brand + "*" + Status3DS + "*" + NumAuto + "*" + MotifRefus + "*";
		sChaineMAC += OrigineCB + "*" + BinCB + "*" + HPanCB + "*" + IPClient + "*" + OrigineTr + "*" + VeRes + "*"
				+ PaRes + "*";

		// Verification de la signature MAC des donnees recues
		if (CicUtils.isValidHmac(parameters.get("CIC_MERCHANT_KEY"), sChaineMAC, MAC)) {
			// The gateway is answered with cdr=0 when the signature is valid and cdr=1 otherwise.
			// The return code is stored even for non-paying results.
			result.setResponse("version=2\ncdr=0");
			result.setReturnCode(CodeRetour);
			// Only "payetest" and "paiement" mark the transaction as validated.
			if (CodeRetour.equals("payetest") || CodeRetour.equals("paiement")) {
				result.setTransactionValidate(true);
			}

			// recuperation de l'id de la commande
			Long orderId = Long.valueOf(reference);

			// The service must return a Transaction, or the cast throws ClassCastException.
			Transaction transaction = (Transaction) paymentInstanceService.getTransactionForInstanceBizAndOrderId(paymentBiz,
					orderId);
			// The authorisation number is stored as the transaction's business id, and it is empty
			// when the gateway sends none.
			transaction.setTransactionBiz(NumAuto);
			result.setTransaction(transaction);

		} else {
			result.setResponse("version=2\ncdr=1");
		}

		return result;

	}

	@Override
	public String getDevisePayment(Map<String, String> parameters) {
		// The currency comes only from the CIC_DEVISE parameter, and a missing key gives null.
		return parameters.get("CIC_DEVISE");
	}

	/**
	 * lancement du statut de la requete de l'url etatpaiement.cgi
	 */

	@Override
	public StatusTransactionEnum getTransactionStatus(ITransaction transaction, Map<String, String> parameters, Long referenceOrderId)
			throws ServiceException {
		StatusTransactionEnum status = StatusTransactionEnum.UNKNOWN;
		Map<String, String> responseFields = null;

		// Only one gateway call is made, and the result stays UNKNOWN unless cdr and etat say
		// otherwise.
		String request = CicUtils.getRequestForStatus(transaction, parameters, referenceOrderId);
		String urlBanque = parameters.get("url_banque");
		// The status URL is derived from the payment URL, e.g. ".../paiement.cgi" becomes
		// ".../etatpaiement.cgi". A missing url_banque throws NullPointerException.
		urlBanque = urlBanque.replace("paiement.cgi", "etatpaiement.cgi");

		responseFields = CicUtils.executeUrl(urlBanque, request);
		String cdr;
		if (responseFields != null) {
			cdr = responseFields.get("cdr");

			// etat is only read when cdr is "0", and an unrecognised etat leaves the status
			// UNKNOWN.
			if (cdr != null && cdr.equals("0")) {
				String etat = responseFields.get("etat");
				if (etat != null) {
					if (etat.equals("PA") || etat.equals("PP") || etat.equals("PF") || etat.equals("PR")) {
						status = StatusTransactionEnum.VALIDATE;
					} else if (etat.equals("AU"))

						status = StatusTransactionEnum.TO_CAPTURE;
					else if (etat.equals("AN"))
						status = StatusTransactionEnum.CANCELLED;
					else if (etat.equals("TR"))
						status = StatusTransactionEnum.IN_WAITING;
					else if (etat.equals("EN"))
						status = StatusTransactionEnum.WAITING_USER_INPUT;

				}
			}
			// A cdr of "-9" gives UNKNOWN, and any other non-zero cdr throws. A null cdr leaves
			// the status unchanged.
			if (cdr != null && cdr.equals("-9")) {
				status = StatusTransactionEnum.UNKNOWN;
			} else if (cdr != null && !cdr.equals("0")) {
				throw new ServiceException("L'appel au service CIC a échoué Code de retour = " + cdr);
			}
		} else {

			// No response fields gives UNKNOWN instead of an exception.
			status = StatusTransactionEnum.UNKNOWN;

		}

		return status;

	}

}
