package com.lorvavo.fwk.payment.cic.service.impl;

import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.payment.cic.converter.CicDateToStringConverter;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Outils du protocole CIC (version 3.0) : formulaire de paiement scelle, requetes serveur a
 * serveur de capture, de recredit et d'etat, appel HTTP POST et controle du sceau MAC.
 * <p>
 * Parametres client lus (cle = nom du champ CIC sauf mention) : TPE, version, societe, lgue,
 * url_retour, url_retour_ok, url_retour_err, url_banque (URL du serveur de paiement),
 * CIC_MERCHANT_KEY (cle de 40 caracteres hexadecimaux) et CIC_DEVISE (code ISO de la devise).
 * <p>
 * The seal (MAC) is the lowercase hex HMAC-SHA1 of the fields joined by '*', keyed with the
 * merchant key in its usable form (see {@link #computeHmac(String, String)}). Amounts are sent as
 * the amount followed by the currency code, e.g. "12.50EUR".
 */
public class CicUtils {

	private static final Log LOG = LogFactory.getLog(CicUtils.class);

	private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

	public static final String SEPARATOR = "*";

	private static final String ENCODING = "UTF-8";

	/**
	 * Builds a new date on each call, in the pattern of the form dates.
	 */
	private static final CicDateToStringConverter DATE_CONVERTER = new CicDateToStringConverter();

	/**
	 * Construit le formulaire HTML de paiement scelle.
	 * 
	 * @param requestFields
	 *            reference, montant (sans devise), date et, s'il est connu, mail.
	 * @param clientParam
	 *            les champs associés au client.
	 * @return le formulaire de paiement.
	 */
	public static PaymentForm getPaymentForm(Map<String, String> requestFields, Map<String, String> clientParam) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("version", value(clientParam, "version"));
		fields.put("TPE", value(clientParam, "TPE"));
		fields.put("date", value(requestFields, "date"));
		fields.put("montant", amount(value(requestFields, "montant"), requestFields, clientParam));
		fields.put("reference", value(requestFields, "reference"));
		fields.put("url_retour", value(clientParam, "url_retour"));
		// The customer comes back to the order's page: the order id goes with the return addresses,
		// as Cyberplus does with its success address.
		fields.put("url_retour_ok", withOrderId(value(clientParam, "url_retour_ok"), value(requestFields, "reference")));
		fields.put("url_retour_err", withOrderId(value(clientParam, "url_retour_err"), value(requestFields, "reference")));
		fields.put("lgue", value(clientParam, "lgue"));
		fields.put("societe", value(clientParam, "societe"));
		fields.put("texte-libre", value(requestFields, "texte-libre"));
		// The mail field is sent only when known, but it always has its place in the seal.
		if (requestFields.get("mail") != null) {
			fields.put("mail", requestFields.get("mail"));
		}

		// TPE*date*montant*reference*texte-libre*version*lgue*societe*mail*nbrech*dateech1*
		// montantech1*dateech2*montantech2*dateech3*montantech3*dateech4*montantech4*options,
		// the split payment fields and options being empty here.
		String data = fields.get("TPE") + SEPARATOR + fields.get("date") + SEPARATOR + fields.get("montant") + SEPARATOR
				+ fields.get("reference") + SEPARATOR + fields.get("texte-libre") + SEPARATOR + fields.get("version")
				+ SEPARATOR + fields.get("lgue") + SEPARATOR + fields.get("societe") + SEPARATOR
				+ value(requestFields, "mail") + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR
				+ SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR;
		String mac = computeHmac(clientParam.get("CIC_MERCHANT_KEY"), data);

		StringBuilder sb = new StringBuilder();
		sb.append("\n<form method=\"post\" id=\"formCic\" name=\"formCic\" target=\"_top\" action=\""
				+ escapeHtml(clientParam.get("url_banque")) + "\">");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			sb.append("\n<input type=\"hidden\" name=\"" + field.getKey() + "\" value=\"" + escapeHtml(field.getValue())
					+ "\"/>");
		}
		sb.append("\n<input type=\"hidden\" name=\"MAC\" value=\"" + mac + "\"/>");
		sb.append("</form>");

		PaymentForm pf = new PaymentForm();
		pf.setFormHtml(sb.toString());
		// This must match the id attribute set on the form element.
		pf.setFormHtmlId("formCic");
		pf.setSecureUrl(clientParam.get("url_banque"));
		return pf;
	}

	/**
	 * Construit le corps de la requete de capture d'un paiement autorise.
	 * 
	 * @param requestFields
	 *            montant, montant_a_capturer, montant_deja_capture, montant_restant (sans devise),
	 *            reference, devise et date (date de la transaction d'origine).
	 * @param clientParam
	 *            les champs associés au client.
	 * @return les champs encodes pour un POST application/x-www-form-urlencoded.
	 */
	public static String getRequestPostCapture(Map<String, String> requestFields, Map<String, String> clientParam) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("version", value(clientParam, "version"));
		fields.put("TPE", value(clientParam, "TPE"));
		fields.put("date", DATE_CONVERTER.convert(new Date()));
		fields.put("date_commande", orderDate(requestFields));
		fields.put("montant", amount(value(requestFields, "montant"), requestFields, clientParam));
		fields.put("montant_a_capturer", amount(value(requestFields, "montant_a_capturer"), requestFields, clientParam));
		fields.put("montant_deja_capture", amount(value(requestFields, "montant_deja_capture"), requestFields, clientParam));
		fields.put("montant_restant", amount(value(requestFields, "montant_restant"), requestFields, clientParam));
		fields.put("reference", value(requestFields, "reference"));
		fields.put("texte-libre", value(requestFields, "texte-libre"));
		fields.put("lgue", value(clientParam, "lgue"));
		fields.put("societe", value(clientParam, "societe"));

		// TPE*date*montant_a_capturer montant_deja_capture montant_restant*reference*texte-libre*
		// version*lgue*societe* : the three amounts are joined without separator.
		String data = fields.get("TPE") + SEPARATOR + fields.get("date") + SEPARATOR + fields.get("montant_a_capturer")
				+ fields.get("montant_deja_capture") + fields.get("montant_restant") + SEPARATOR + fields.get("reference")
				+ SEPARATOR + fields.get("texte-libre") + SEPARATOR + fields.get("version") + SEPARATOR
				+ fields.get("lgue") + SEPARATOR + fields.get("societe") + SEPARATOR;
		fields.put("MAC", computeHmac(clientParam.get("CIC_MERCHANT_KEY"), data));

		return encode(fields);
	}

	/**
	 * Construit le corps de la requete de recredit, qui sert au remboursement comme a
	 * l'annulation.
	 * <p>
	 * A refund gives montant_recredit, reference and the captured amount (montant_deja_capture),
	 * which is what can be credited back. A cancellation gives only montant and the authorisation
	 * number aut: the whole amount is then credited back.
	 * 
	 * @param requestFields
	 *            les champs de la requete.
	 * @param clientParam
	 *            les champs associés au client.
	 * @return les champs encodes pour un POST application/x-www-form-urlencoded.
	 */
	public static String getRequestPostRecredit(Map<String, String> requestFields, Map<String, String> clientParam) {
		String montant = value(requestFields, "montant");
		String montantRecredit = requestFields.get("montant_recredit") != null ? requestFields.get("montant_recredit")
				: montant;
		String montantPossible = requestFields.get("montant_deja_capture") != null
				? requestFields.get("montant_deja_capture") : montant;
		String reference = requestFields.get("reference") != null ? requestFields.get("reference")
				: value(requestFields, "aut");
		String numAutorisation = requestFields.get("aut") != null ? requestFields.get("aut") : reference;

		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("version", value(clientParam, "version"));
		fields.put("TPE", value(clientParam, "TPE"));
		fields.put("date", DATE_CONVERTER.convert(new Date()));
		fields.put("date_commande", orderDate(requestFields));
		fields.put("num_autorisation", numAutorisation);
		fields.put("montant", amount(montant, requestFields, clientParam));
		fields.put("montant_recredit", amount(montantRecredit, requestFields, clientParam));
		fields.put("montant_possible", amount(montantPossible, requestFields, clientParam));
		fields.put("reference", reference);
		fields.put("texte-libre", value(requestFields, "texte-libre"));
		fields.put("lgue", value(clientParam, "lgue"));
		fields.put("societe", value(clientParam, "societe"));

		// TPE*date*montant montant_recredit montant_possible*reference*texte-libre*version*lgue*
		// societe* : the three amounts are joined without separator, as for the capture.
		String data = fields.get("TPE") + SEPARATOR + fields.get("date") + SEPARATOR + fields.get("montant")
				+ fields.get("montant_recredit") + fields.get("montant_possible") + SEPARATOR + fields.get("reference")
				+ SEPARATOR + fields.get("texte-libre") + SEPARATOR + fields.get("version") + SEPARATOR
				+ fields.get("lgue") + SEPARATOR + fields.get("societe") + SEPARATOR;
		fields.put("MAC", computeHmac(clientParam.get("CIC_MERCHANT_KEY"), data));

		return encode(fields);
	}

	/**
	 * Construit le corps de la requete d'etat d'un paiement.
	 * 
	 * @param transaction
	 *            la transaction ; its business id, the authorisation number, is sent when known.
	 * @param clientParam
	 *            les champs associés au client.
	 * @param referenceOrderId
	 *            la reference de la commande aupres du CIC.
	 * @return les champs encodes pour un POST application/x-www-form-urlencoded.
	 */
	public static String getRequestForStatus(ITransaction transaction, Map<String, String> clientParam,
			Long referenceOrderId) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("version", value(clientParam, "version"));
		fields.put("TPE", value(clientParam, "TPE"));
		fields.put("date", DATE_CONVERTER.convert(new Date()));
		fields.put("reference", referenceOrderId != null ? referenceOrderId.toString() : "");
		if (transaction != null && transaction.getTransactionBiz() != null) {
			fields.put("num_autorisation", transaction.getTransactionBiz());
		}
		fields.put("lgue", value(clientParam, "lgue"));
		fields.put("societe", value(clientParam, "societe"));

		// TPE*date*reference*version*lgue*societe*
		String data = fields.get("TPE") + SEPARATOR + fields.get("date") + SEPARATOR + fields.get("reference")
				+ SEPARATOR + fields.get("version") + SEPARATOR + fields.get("lgue") + SEPARATOR + fields.get("societe")
				+ SEPARATOR;
		fields.put("MAC", computeHmac(clientParam.get("CIC_MERCHANT_KEY"), data));

		return encode(fields);
	}

	/**
	 * lance la requete HTTP(S) POST
	 * 
	 * @param urlCIC
	 *            l'url appelée.
	 * @param data
	 *            les données envoyées.
	 * @return les champs de la reponse ("cle=valeur" par ligne), null en cas d'erreur.
	 */
	public static Map<String, String> executeUrl(String urlCIC, String data) {
		Map<String, String> responseFields = null;
		try {
			URL url = new URL(urlCIC);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The body must be written before getInputStream, because reading the response sends
			// the request.
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), ENCODING);
			try {
				wr.write(data);
				wr.flush();
			} finally {
				wr.close();
			}
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), ENCODING));
			try {
				responseFields = getResponseFields(rd);
			} finally {
				rd.close();
			}
		} catch (Exception e) {
			// The response stays null, so callers treat the call as failed.
			LOG.error("Erreur lors de l'appel au serveur CIC " + urlCIC, e);
		}
		return responseFields;
	}

	/**
	 * Parse la réponse du CIC : une ligne "cle=valeur" par champ. Lines without '=' are dropped,
	 * and a repeated key keeps its last value.
	 */
	private static Map<String, String> getResponseFields(BufferedReader reader) throws IOException {
		Map<String, String> responseFields = new HashMap<String, String>();
		String line;
		while ((line = reader.readLine()) != null) {
			int equal = line.indexOf('=');
			if (equal > 0) {
				responseFields.put(line.substring(0, equal).trim(), line.substring(equal + 1).trim());
			}
		}
		return responseFields;
	}

	/**
	 * Verifie le sceau MAC recu du CIC.
	 * 
	 * @param merchantKey
	 *            la cle du commercant (40 caracteres hexadecimaux).
	 * @param data
	 *            les donnees scellees, champs joints par '*'.
	 * @param mac
	 *            le sceau recu.
	 * @return true si le sceau correspond aux donnees, false sinon (or when the key or the seal
	 *         is missing or malformed).
	 */
	public static boolean isValidHmac(String merchantKey, String data, String mac) {
		if (merchantKey == null || data == null || mac == null) {
			return false;
		}
		try {
			// The bank may send the seal in upper case.
			return computeHmac(merchantKey, data).equalsIgnoreCase(mac.trim());
		} catch (IllegalArgumentException e) {
			LOG.error("Cle commercant CIC invalide", e);
			return false;
		}
	}

	/**
	 * Calcule le sceau MAC : HMAC-SHA1 des donnees, en hexadecimal minuscule.
	 * 
	 * @param merchantKey
	 *            la cle du commercant (40 caracteres hexadecimaux).
	 * @param data
	 *            les donnees a sceller.
	 * @return le sceau.
	 * @throws IllegalArgumentException if the key is missing or not in the expected format
	 */
	public static String computeHmac(String merchantKey, String data) {
		try {
			Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
			mac.init(new SecretKeySpec(getUsableKey(merchantKey), HMAC_SHA1_ALGORITHM));
			return convertToHex(mac.doFinal(data.getBytes(ENCODING)));
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Met la cle du commercant sous sa forme utilisable : the first 38 hexadecimal characters are
	 * kept, the last two are adjusted as the bank's kit prescribes, then the whole is read as
	 * bytes.
	 */
	private static byte[] getUsableKey(String merchantKey) {
		if (merchantKey == null || merchantKey.length() < 40) {
			throw new IllegalArgumentException("La cle commercant CIC doit compter 40 caracteres");
		}
		String hexStrKey = merchantKey.substring(0, 38);
		String hexFinal = merchantKey.substring(38, 40) + "00";
		char cca0 = hexFinal.charAt(0);
		if (cca0 > 70 && cca0 < 97) {
			hexStrKey += (char) (cca0 - 23) + hexFinal.substring(1, 2);
		} else if ("M".equals(hexFinal.substring(1, 2))) {
			hexStrKey += hexFinal.substring(0, 1) + "0";
		} else {
			hexStrKey += hexFinal.substring(0, 2);
		}
		byte[] key = new byte[hexStrKey.length() / 2];
		for (int i = 0; i < key.length; i++) {
			int high = Character.digit(hexStrKey.charAt(2 * i), 16);
			int low = Character.digit(hexStrKey.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("La cle commercant CIC n'est pas hexadecimale");
			}
			key[i] = (byte) ((high << 4) + low);
		}
		return key;
	}

	/**
	 * Converti les données en Hexa minuscule.
	 */
	private static String convertToHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			builder.append(Character.forDigit((b >> 4) & 0xf, 16));
			builder.append(Character.forDigit(b & 0xf, 16));
		}
		return builder.toString();
	}

	/**
	 * Montant au format CIC : le montant suivi du code devise, e.g. "12.50" and EUR give
	 * "12.50EUR". The request's devise field wins over the CIC_DEVISE parameter; an empty amount
	 * is sent as 0.
	 */
	private static String amount(String amount, Map<String, String> requestFields, Map<String, String> clientParam) {
		String devise = requestFields.get("devise") != null ? requestFields.get("devise")
				: value(clientParam, "CIC_DEVISE");
		return (amount == null || amount.length() == 0 ? "0" : amount) + devise;
	}

	/**
	 * Date de commande (jj/mm/aaaa) : the day part of the request's date field, today when there
	 * is none.
	 */
	private static String orderDate(Map<String, String> requestFields) {
		String date = requestFields.get("date");
		if (date == null || date.length() < 10) {
			date = DATE_CONVERTER.convert(new Date());
		}
		return date.substring(0, 10);
	}

	/**
	 * Ajoute l'identifiant de commande a une adresse de retour, e.g. "/retour.html" and 42 give
	 * "/retour.html?orderId=42". An empty address stays empty.
	 */
	private static String withOrderId(String url, String orderId) {
		if (url.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "orderId=" + orderId;
	}

	/**
	 * @return la valeur de la cle, "" si elle est absente.
	 */
	private static String value(Map<String, String> fields, String key) {
		String value = fields != null ? fields.get(key) : null;
		return value != null ? value : "";
	}

	/**
	 * Encode les champs pour un POST application/x-www-form-urlencoded.
	 */
	private static String encode(Map<String, String> fields) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> field : fields.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(field.getKey(), ENCODING)).append('=')
						.append(URLEncoder.encode(field.getValue(), ENCODING));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * Encode une valeur pour un attribut HTML.
	 */
	private static String escapeHtml(String value) {
		// A null value becomes an empty attribute.
		String s = value != null ? value : "";
		StringBuilder out = new StringBuilder(s.length());
		for (char ch : s.toCharArray()) {
			switch (ch) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(ch);
			}
		}
		return out.toString();
	}
}
