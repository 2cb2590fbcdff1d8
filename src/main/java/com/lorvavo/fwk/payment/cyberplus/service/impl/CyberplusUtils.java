package com.lorvavo.fwk.payment.cyberplus.service.impl;

import com.lorvavo.fwk.payment.entity.impl.PaymentForm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds and checks the payment form signature, and posts server-to-server requests. Signing and
 * verifying both join values with SEPARATOR, hash the result with SHA-1 and compare lowercase hex.
 */
public class CyberplusUtils {

	private static final Log LOG = LogFactory.getLog(CyberplusUtils.class);
	
	private static final String SHA1_ALGORITHM = "SHA-1";
	
	public static final String SEPARATOR = "+";

	/**
	 * Prefixes recognised at the start of each response line. The first matching name wins, so
	 * order matters only if one name becomes a prefix of another.
	 */
	private static String[] fieldsResponse = { "version", "reference", "cdr", "lib", "aut", "phonie" };

	
	/**
	 * génération de la signature pour un formulaire.
	 * 
	 * @param requestFields
	 *            les champs de la requete.
	 * @param clientParam
	 *            les champs associés au client.
	 */
	public static String getSignatureForm(Map<String, String> requestFields, Map<String, String> clientParam) {
		// Values are appended in the alphabetical order of their vads_ field names, ignoring case,
		// joined by '+', with the certificate last. A field inserted out of this order changes the
		// hash.
		StringBuilder sb = new StringBuilder();

		// vads_action_mode
		sb.append(requestFields.get("vads_action_mode"));

		// vads_amount
		sb.append(CyberplusUtils.SEPARATOR + requestFields.get("vads_amount"));

		// vads_ctx_mode
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_CTX_MODE"));

		// vads_currency
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_CURRENCY"));

		// vads_cust_email
		if (null != requestFields.get("vads_cust_email")) {
			// Only the email and the redirect fields are left out when absent. Any other missing
			// value is appended as the text "null".
			sb.append(CyberplusUtils.SEPARATOR + requestFields.get("vads_cust_email"));
		}
		
		// vads_order_id
		sb.append(CyberplusUtils.SEPARATOR + requestFields.get("vads_order_id"));

		// vads_page_action
		sb.append(CyberplusUtils.SEPARATOR + requestFields.get("vads_page_action"));

		// vads_payment_config
		sb.append(CyberplusUtils.SEPARATOR + requestFields.get("vads_payment_config"));

		if (clientParam.containsKey("VADS_REDIRECT_SUCCESS_TIMEOUT")
				&& clientParam.containsKey("VADS_REDIRECT_SUCCESS_MESSAGE")
				&& clientParam.containsKey("VADS_REDIRECT_ERROR_TIMEOUT")
				&& clientParam.containsKey("VADS_REDIRECT_ERROR_MESSAGE")) {
			// vads_REDIRECT_ERROR_MESSAGE
			sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_REDIRECT_ERROR_MESSAGE"));
			// vads_REDIRECT_ERROR_TIMEOUT
			sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_REDIRECT_ERROR_TIMEOUT"));
			// vads_REDIRECT_SUCCESS_MESSAGE
			sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_REDIRECT_SUCCESS_MESSAGE"));
			// vads_REDIRECT_SUCCESS_TIMEOUT
			sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_REDIRECT_SUCCESS_TIMEOUT"));
		}

		// vads_return_mode
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_RETURN_MODE"));

		// vads_site_id
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_SITE_ID"));

		// vads_trans_date
		sb.append(CyberplusUtils.SEPARATOR + requestFields.get("vads_trans_date"));

		// vads_trans_id
		sb.append(CyberplusUtils.SEPARATOR + requestFields.get("vads_trans_id"));

		// vads_URL_CANCEL
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_URL_CANCEL"));

		// vads_URL_ERROR
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_URL_ERROR"));

		// vads_URL_REFERRAL
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_URL_ERROR"));

		// vads_URL_REFUSED
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_URL_ERROR"));

		// vads_URL_RETURN
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_URL_CANCEL"));

		// vads_URL_SUCCESS
		// paramètre supplémentaire: id interne de la commande
		String paramNumBiz = "";
		// The same rule is applied in getPaymentForm, so the signed success URL matches the posted
		// one character for character.
		if (null != requestFields.get("vads_order_biz")) {
			paramNumBiz = "&orderBiz=" + requestFields.get("vads_order_biz");
		}
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_URL_SUCCESS") + "?orderId="
				+ requestFields.get("vads_order_id") + paramNumBiz);

		// vads_version
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_VERSION"));

		// certificat
		sb.append(CyberplusUtils.SEPARATOR + clientParam.get("VADS_CERTIFICATE"));

		String signature = null;
		signature = CyberplusUtils.encode(sb.toString());
		return signature;
	}

	/**
	 * lance la requete HTTPS POST
	 * 
	 * @param urlCIC
	 *            l'url appelée.
	 * @param data
	 *            les données envoyées.
	 * @return la réponse associé à la transaction, null en cas d'erreur.
	 */
	public static Map<String, String> executeUrl(String urlCIC, String data) {
		Map<String, String> responseFields = null;
		HttpsURLConnection conn = null;
		OutputStreamWriter wr = null;
		BufferedReader rd = null;
		try {
			URL url = new URL(urlCIC.toString());
			conn = (HttpsURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The body must be written before getInputStream, because reading the response sends
			// the request and no more output can be written after that.
			wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data.toString());
			wr.flush();
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			responseFields = getResponseFields(rd);
		} catch (Exception e) {
			// erreur ignorée : la réponse reste null
			if (conn != null) {
				conn.disconnect();
			}
		} finally {
			try {
				if (wr != null) {
					wr.close();
				}
			} catch (IOException e) {
				// ignorée
			}
			try {
				if (rd != null) {
					rd.close();
				}
			} catch (IOException e) {
				// ignorée
			}
		}
		// Any exception leaves this null, so callers must treat null as a failed call.
		return responseFields;
	}
	
	/**
	 * Parse la réponse de cyberplus HTTPS POST.
	 * 
	 * @param reader
	 * @return responseFields les données de réponse.
	 * @throws IOException
	 */
	private static Map<String, String> getResponseFields(BufferedReader reader) throws IOException {
		// An empty response gives an empty map. Lines that match no known prefix are dropped, and
		// a repeated prefix keeps the last line.
		Map<String, String> responseFields = new HashMap<String, String>();
		String line;
		while ((line = reader.readLine()) != null) {
			for (String fr : fieldsResponse) {
				if (line.startsWith(fr)) {
					// Only the leading name is removed. For example, "cdr0" gives "0".
					responseFields.put(fr, line.substring(fr.length()));
					break;
				}
			}
		}
		return responseFields;
	}
	
	
	/**
	 * Construit le formulaire HTML de paiement signé.
	 * 
	 * @param requestFields
	 *            les champs de la requete.
	 * @param clientParam
	 *            les champs associés au client.
	 * @return le formulaire de paiement.
	 */
	public static PaymentForm getPaymentForm(Map<String, String> requestFields, Map<String, String> clientParam) {
		StringBuilder sb = new StringBuilder();

		// The signature is computed from the same two maps, so a value changed here must also be
		// changed in getSignatureForm.
		String signature = getSignatureForm(requestFields, clientParam);
		sb.append("\n<form method=\"post\" id=\"formCyberplus\" name=\"formCyberplus\" target=\"_top\" action=\""
				+ escapeHtml(clientParam.get("VADS_URL_SERVICE")) + "\">");

		// signature
		sb.append("\n<input type=\"hidden\" name=\"signature\" value=\"" + signature + "\"/>");

		// vads_action_mode
		sb.append("\n<input type=\"hidden\" name=\"vads_action_mode\" value=\""
				+ escapeHtml(requestFields.get("vads_action_mode")) + "\"/>");

		// vads_amount
		sb.append("\n<input type=\"hidden\" name=\"vads_amount\" value=\"" + escapeHtml(requestFields.get("vads_amount"))
				+ "\"/>");

		// vads_ctx_mode
		sb.append("\n<input type=\"hidden\" name=\"vads_ctx_mode\" value=\"" + escapeHtml(clientParam.get("VADS_CTX_MODE"))
				+ "\"/>");

		// vads_currency
		sb.append("\n<input type=\"hidden\" name=\"vads_currency\" value=\"" + escapeHtml(clientParam.get("VADS_CURRENCY"))
				+ "\"/>");

		// vads_cust_email
		if (null != requestFields.get("vads_cust_email")) {
			sb.append("\n<input type=\"hidden\" name=\"vads_cust_email\" value=\""
					+ escapeHtml(requestFields.get("vads_cust_email")) + "\"/>");
		}

		// vads_order_id
		sb.append("\n<input type=\"hidden\" name=\"vads_order_id\" value=\"" + escapeHtml(requestFields.get("vads_order_id"))
				+ "\"/>");

		// vads_page_action
		sb.append("\n<input type=\"hidden\" name=\"vads_page_action\" value=\""
				+ escapeHtml(requestFields.get("vads_page_action")) + "\"/>");

		// vads_payment_config
		sb.append("\n<input type=\"hidden\" name=\"vads_payment_config\" value=\""
				+ escapeHtml(requestFields.get("vads_payment_config")) + "\"/>");

		// vads_return_mode
		sb.append("\n<input type=\"hidden\" name=\"vads_return_mode\" value=\"" + escapeHtml(clientParam.get("VADS_RETURN_MODE"))
				+ "\"/>");

		// vads_site_id
		sb.append("\n<input type=\"hidden\" name=\"vads_site_id\" value=\"" + escapeHtml(clientParam.get("VADS_SITE_ID")) + "\"/>");

		// vads_trans_date
		sb.append("\n<input type=\"hidden\" name=\"vads_trans_date\" value=\"" + escapeHtml(requestFields.get("vads_trans_date"))
				+ "\"/>");

		// vads_trans_id
		sb.append("\n<input type=\"hidden\" name=\"vads_trans_id\" value=\"" + escapeHtml(requestFields.get("vads_trans_id"))
				+ "\"/>");

		// vads_version
		sb.append("\n<input type=\"hidden\" name=\"vads_version\" value=\"" + escapeHtml(clientParam.get("VADS_VERSION")) + "\"/>");

		// vads_URL_CANCEL
		sb.append("\n<input type=\"hidden\" name=\"vads_url_cancel\" value=\"" + escapeHtml(clientParam.get("VADS_URL_CANCEL"))
				+ "\"/>");

		// vads_URL_ERROR
		sb.append("\n<input type=\"hidden\" name=\"vads_url_error\" value=\"" + escapeHtml(clientParam.get("VADS_URL_ERROR"))
				+ "\"/>");

		// vads_URL_KO(réferal)
		sb.append("\n<input type=\"hidden\" name=\"vads_url_referral\" value=\"" + escapeHtml(clientParam.get("VADS_URL_ERROR"))
				+ "\"/>");

		// vads_URL_REFUSED
		sb.append("\n<input type=\"hidden\" name=\"vads_url_refused\" value=\"" + escapeHtml(clientParam.get("VADS_URL_ERROR"))
				+ "\"/>");

		// vads_URL_SUCCESS
		// paramètre supplémentaire: id interne de la commande
		String paramNumBiz = "";
		if (null != requestFields.get("vads_order_biz")) {
			paramNumBiz = "&orderBiz=" + requestFields.get("vads_order_biz");
		}
		// The whole URL is escaped after concatenation. The browser decodes "&amp;" back to "&",
		// so the posted value matches the signed one.
		sb.append("\n<input type=\"hidden\" name=\"vads_url_success\" value=\"" + escapeHtml(clientParam.get("VADS_URL_SUCCESS")
				+ "?orderId=" + requestFields.get("vads_order_id") + paramNumBiz) + "\"/>");

		// vads_url_return(bouton de retour)
		sb.append("\n<input type=\"hidden\" name=\"vads_url_return\" value=\"" + escapeHtml(clientParam.get("VADS_URL_CANCEL"))
				+ "\"/>");

		// The redirect inputs are emitted only when all four keys are present.
		if (clientParam.containsKey("VADS_REDIRECT_SUCCESS_TIMEOUT")
				&& clientParam.containsKey("VADS_REDIRECT_SUCCESS_MESSAGE")
				&& clientParam.containsKey("VADS_REDIRECT_ERROR_TIMEOUT")
				&& clientParam.containsKey("VADS_REDIRECT_ERROR_MESSAGE")) {
			// vads_redirect_success_timeout
			sb.append("\n<input type=\"hidden\" name=\"vads_redirect_success_timeout\" value=\""
					+ escapeHtml(clientParam.get("VADS_REDIRECT_SUCCESS_TIMEOUT")) + "\"/>");
			// vads_redirect_success_message
			sb.append("\n<input type=\"hidden\" name=\"vads_redirect_success_message\" value=\""
					+ escapeHtml(clientParam.get("VADS_REDIRECT_SUCCESS_MESSAGE")) + "\"/>");
			// vads_redirect_error_timeout
			sb.append("\n<input type=\"hidden\" name=\"vads_redirect_error_timeout\" value=\""
					+ escapeHtml(clientParam.get("VADS_REDIRECT_ERROR_TIMEOUT")) + "\"/>");
			// vads_redirect_error_message
			sb.append("\n<input type=\"hidden\" name=\"vads_redirect_error_message\" value=\""
					+ escapeHtml(clientParam.get("VADS_REDIRECT_ERROR_MESSAGE")) + "\"/>");
		}

		sb.append("</form>");
		PaymentForm pf = new PaymentForm();
		pf.setFormHtml(sb.toString());
		// This must match the id attribute set on the form element.
		pf.setFormHtmlId("formCyberplus");
		pf.setSecureUrl(clientParam.get("VADS_URL_SERVICE"));

		return pf;
	}

	/**
	 * Vérifie si une réponse est valide, autrement dit que le calcul de la
	 * signature est correcte.
	 * 
	 * @param certificate
	 *            le certificat.
	 * @param responseParameters
	 *            les paramètres provenants de la réponse.
	 * @return true si réponse valide, false sinon.
	 */
	public static Boolean isValidResponse(String certificate, Map<String, String> responseParameters) {

		// The TreeSet sorts field names, so the hash does not depend on the map's iteration order.
		// Parameters without the "vads_" prefix, including signature, are left out.
		SortedSet<String> vadsFields = new TreeSet<String>();
		Set<String> paramNames = responseParameters.keySet();
		for (String vadsParamName : paramNames) {
			if (vadsParamName.startsWith("vads_")) {
				vadsFields.add(vadsParamName);
			}
		}

		String sep = CyberplusUtils.SEPARATOR;
		StringBuilder sb = new StringBuilder();

		for (String vadsParamName : vadsFields) {
			String vadsParamValue = responseParameters.get(vadsParamName);
			// A null value still adds its separator. For example, vads_a=1, vads_b=null and
			// certificate C give "1++C".
			if (null != vadsParamValue) {
				sb.append(vadsParamValue);
			}
			sb.append(sep);
		}

		// certificat
		sb.append(certificate);

		String c_sign = CyberplusUtils.encode(sb.toString());

		// The comparison is case sensitive against lowercase hex. A missing signature gives false.
		if (c_sign.equals(responseParameters.get("signature"))) {
			return true;
		}
		return false;
	}

	/**
	 * Encode les données en SHA1.
	 * 
	 * @param src
	 *            les données en clair.
	 * @return le hash SHA1 des données en Hexa.
	 */
	private static String encode(String src) {
		try {
			MessageDigest md = MessageDigest.getInstance(SHA1_ALGORITHM);
			// Hashing uses the UTF-8 bytes, so non-ASCII values give the same hash on any
			// platform. Checked exceptions are rethrown unchecked.
			byte[] bytes = src.getBytes("UTF-8");
			md.update(bytes, 0, bytes.length);
			byte[] sha1hash = md.digest();
			return convertToHex(sha1hash);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Converti les données en Hexa.
	 * 
	 * @param sha1hash
	 *            le hash SHA1.
	 * @return le hash en Hexa.
	 */
	private static String convertToHex(byte[] sha1hash) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < sha1hash.length; i++) {
			byte c = sha1hash[i];
			// The mask drops sign extension. Byte 0xAB is -85, and -85 >> 4 is -6; masking with
			// 0xf gives 10 ('a'), and the low nibble 11 gives 'b'. SHA-1's 20 bytes yield 40
			// characters.
			addHex(builder, (c >> 4) & 0xf);
			addHex(builder, c & 0xf);
		}
		return builder.toString();
	}

	/**
	 * Concaténation en Hexa.
	 * 
	 * @param builder
	 *            les données en construction.
	 * @param c
	 *            le quartet (0 à 15) à ajouter en caractère hexadécimal.
	 */
	private static void addHex(StringBuilder builder, int c) {
		// 48 is '0' and 97 is 'a', so 0 to 9 map to digits and 10 to 15 map to 'a' to 'f'.
		if (c < 10) {
			builder.append((char) (c + 48));
		} else {
			builder.append((char) (c + 97 - 10));
		}
	}

	/**
	 * Encode une valeur pour un attribut HTML.
	 * 
	 * @param value
	 *            la valeur en clair.
	 * @return la valeur encodée.
	 */
	private static String escapeHtml(String value) {
		// A null value becomes the text "null", not an empty attribute.
		String s = String.valueOf(value);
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
