package com.lorvavo.fwk.payment.sips.service.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.entity.IGatewayDecisionsCodes;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayResponse;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.payment.service.business.IGatewayClientService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Implementation client Sips : la carte est saisie dans la boutique. Chaque requete (champs des
 * mappers Sips*RequestMapper, plus merchant_id) est postee au serveur d'office SIPS que nomme le
 * parametre SIPS_OFFICE_URL de l'instance ; sa reponse, une ligne "cle=valeur" par champ, est lue
 * par SipsPaymentTransactionMapper (bank_response_code, transaction_id, new_status...).
 *
 */
public class SipsGatewayClientServiceImpl implements IGatewayClientService {

	private static final Log LOG = LogFactory.getLog(SipsGatewayClientServiceImpl.class);

	private static final String ENCODING = "UTF-8";

	private IGatewayDecisionsCodes decisionCodes;

	/**
	 * @param decisionCodes
	 *            the decisionCodes to set
	 */
	public void setDecisionCodes(IGatewayDecisionsCodes decisionCodes) {
		this.decisionCodes = decisionCodes;
	}

	@Override
	public GatewayResponse execute(Map<String, String> clientParam, GatewayRequest request) throws ServiceException {
		// authorize, purchase, capture, cancel, reimbursement and duplicate all go to the office
		// server, which tells them apart by requestId.
		Map<String, String> requestFields = new HashMap<String, String>(request.getRequestFields());
		// The card's currency is the merchant's when the order gives none.
		if (requestFields.get("currency_code") == null) {
			requestFields.put("currency_code", getDevisePayment(clientParam));
		}
		GatewayResponse response = new GatewayResponse();
		try {
			response.setResponseFields(executeUrl(clientParam, requestFields));
		} catch (IOException e) {
			throw new ServiceException("L'appel au serveur SIPS a échoué " + clientParam.get("SIPS_OFFICE_URL"), e);
		}
		return response;
	}

	@Override
	public IGatewayDecisionsCodes getDecisionCodes() {
		return this.decisionCodes;
	}

	@Override
	public Boolean checkOffice(Map<String, String> parameters, GatewayRequest request) {
		// requestId CHECKOFFICE: the office server answers and knows the merchant, so the instance
		// can take cards.
		try {
			Map<String, String> responseFields = executeUrl(parameters, request.getRequestFields());
			return decisionCodes.isSuccess(responseFields.get("bank_response_code"));
		} catch (IOException e) {
			LOG.error("Serveur SIPS indisponible " + parameters.get("SIPS_OFFICE_URL"), e);
			return false;
		}
	}

	@Override
	public PaymentForm getPaymentForm(Map<String, String> parameters, OrderPayment orderPayment) throws ServiceException {
		// The card is typed in the shop: SIPS has no payment form.
		throw new ServiceException("DOESN'T EXIST IN SIPS");
	}

	@Override
	public AutoResponseResult autoResponsePayment(String paymentBiz, Map<String, String> parameters, Map requestFields)
			throws ServiceException {
		throw new ServiceException("DOESN'T EXIST IN SIPS");
	}

	@Override
	public String getDevisePayment(Map<String, String> parameters) {
		// The currency comes only from the SIPS_CURRENCY_CODE parameter (ISO 4217 number, 978 for EUR).
		return parameters.get("SIPS_CURRENCY_CODE");
	}

	/**
	 * Etat de la transaction aupres du serveur d'office : new_status TO_CAPTURE, CAPTURED, CREDITED
	 * or CANCELLED; UNKNOWN for a transaction the server does not know.
	 */
	@Override
	public StatusTransactionEnum getTransactionStatus(ITransaction transaction, Map<String, String> parameters, Long numPaiement)
			throws ServiceException {
		Map<String, String> requestFields = new HashMap<String, String>();
		requestFields.put("requestId", "STATUS");
		requestFields.put("transaction_id", numPaiement != null ? numPaiement.toString() : transaction.getTransactionBiz());
		Map<String, String> responseFields;
		try {
			responseFields = executeUrl(parameters, requestFields);
		} catch (IOException e) {
			throw new ServiceException("L'appel au serveur SIPS a échoué " + parameters.get("SIPS_OFFICE_URL"), e);
		}
		String newStatus = responseFields.get("new_status");
		if (!decisionCodes.isSuccess(responseFields.get("bank_response_code")) || newStatus == null) {
			return StatusTransactionEnum.UNKNOWN;
		} else if (newStatus.equals("TO_CAPTURE")) {
			return StatusTransactionEnum.TO_CAPTURE;
		} else if (newStatus.equals("CAPTURED") || newStatus.equals("CREDITED")) {
			return StatusTransactionEnum.VALIDATE;
		} else if (newStatus.equals("CANCELLED")) {
			return StatusTransactionEnum.CANCELLED;
		}
		return StatusTransactionEnum.UNKNOWN;
	}

	/**
	 * Poste les champs (et merchant_id) au serveur d'office ; sa reponse : une ligne "cle=valeur"
	 * par champ.
	 */
	private static Map<String, String> executeUrl(Map<String, String> clientParam, Map<String, String> requestFields)
			throws IOException {
		StringBuilder data = new StringBuilder("merchant_id=").append(URLEncoder.encode(clientParam.get("SIPS_MERCHANT_ID"), ENCODING));
		for (Map.Entry<String, String> field : requestFields.entrySet()) {
			if (field.getValue() != null) {
				data.append('&').append(URLEncoder.encode(field.getKey(), ENCODING)).append('=')
						.append(URLEncoder.encode(field.getValue(), ENCODING));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(clientParam.get("SIPS_OFFICE_URL")).openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setDoOutput(true);
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), ENCODING);
		try {
			wr.write(data.toString());
		} finally {
			wr.close();
		}
		Map<String, String> responseFields = new HashMap<String, String>();
		BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), ENCODING));
		try {
			String line;
			while ((line = rd.readLine()) != null) {
				int equal = line.indexOf('=');
				if (equal > 0) {
					responseFields.put(line.substring(0, equal).trim(), line.substring(equal + 1).trim());
				}
			}
		} finally {
			rd.close();
		}
		return responseFields;
	}
}
