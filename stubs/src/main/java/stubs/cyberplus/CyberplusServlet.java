/*
 * Stand-in for the Cyberplus payment platform (its "vads" payment form), which cannot be had here.
 * The shop serves it under /stubs/cyberplus/ (web.xml); the Cyberplus payment instance's
 * VADS_URL_SERVICE points at it. It takes the customer's signed vads form, shows a card page,
 * decides, posts the signed result to the shop's notification address (init-param notifyUrl, as the
 * platform's back office holds it) and sends the customer back to vads_url_success,
 * vads_url_refused or vads_url_cancel. Signatures: SHA-1 of the vads_ fields' values in the order of
 * their names, each followed by '+', then the site's certificate (init-param certificates).
 */
package stubs.cyberplus;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import stubs.common.StubHttp;

/**
 * The platform's payment page (vads-payment/) and the card decision (vads-payment/pay).
 * <p>
 * Decision: vads_result and vads_auth_result "00" (with an authorisation number and a payment
 * certificate) for a card passing {@link StubHttp#cardRefusal} and an amount up to the ceiling
 * (init-param ceiling in cents, 100000 by default); "05" for a refused card, "51" above the ceiling;
 * vads_result "17" when the customer gives up.
 */
public class CyberplusServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Log LOG = LogFactory.getLog(CyberplusServlet.class);

	private final Map<String, String> certificates = new HashMap<String, String>();

	/** The signed forms waiting for a card, by session key. */
	private final Map<String, TreeMap<String, String>> forms = new ConcurrentHashMap<String, TreeMap<String, String>>();

	private final SecureRandom random = new SecureRandom();

	private String notifyUrl;

	private long ceiling = 100000L;

	@Override
	public void init() throws ServletException {
		// "siteId=certificate,siteId=certificate"
		String sites = getInitParameter("certificates");
		if (sites != null) {
			for (String site : sites.split(",")) {
				String[] idCertificate = site.trim().split("=");
				if (idCertificate.length == 2) {
					certificates.put(idCertificate[0].trim(), idCertificate[1].trim());
				}
			}
		}
		notifyUrl = getInitParameter("notifyUrl");
		if (getInitParameter("ceiling") != null) {
			ceiling = Long.parseLong(getInitParameter("ceiling"));
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		req.setCharacterEncoding("UTF-8");
		String path = req.getPathInfo() != null ? req.getPathInfo() : "";
		if (path.endsWith("/pay")) {
			pay(req, res);
		} else if (path.startsWith("/vads-payment")) {
			paymentForm(req, res);
		} else {
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	private void paymentForm(HttpServletRequest req, HttpServletResponse res) throws IOException {
		TreeMap<String, String> vads = new TreeMap<String, String>();
		for (Enumeration<?> names = req.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			if (name.startsWith("vads_")) {
				vads.put(name, req.getParameter(name));
			}
		}
		String certificate = certificates.get(vads.get("vads_site_id"));
		if (certificate == null) {
			StubHttp.page(res, 400, "Paiement impossible", "<p>Boutique inconnue (vads_site_id "
					+ StubHttp.escape(vads.get("vads_site_id")) + ").</p>");
			return;
		}
		if (!sign(vads, certificate).equals(req.getParameter("signature"))) {
			StubHttp.page(res, 400, "Paiement impossible", "<p>Signature invalide : le formulaire a été modifié.</p>");
			return;
		}
		long amount;
		try {
			amount = Long.parseLong(vads.get("vads_amount"));
		} catch (NumberFormatException e) {
			StubHttp.page(res, 400, "Paiement impossible", "<p>Montant invalide.</p>");
			return;
		}
		String session = Long.toHexString(random.nextLong());
		forms.put(session, vads);
		Map<String, String> hidden = new LinkedHashMap<String, String>();
		hidden.put("session", session);
		StubHttp.page(res, 200, "Cyberplus - Paiement sécurisé (simulation)", "<p>Commande "
				+ StubHttp.escape(vads.get("vads_order_id")) + "</p>" + StubHttp.cardForm(req.getContextPath()
				+ "/stubs/cyberplus/vads-payment/pay", (amount / 100) + "," + String.format("%02d", amount % 100)
				+ " (devise " + vads.get("vads_currency") + ")", hidden));
	}

	private void pay(HttpServletRequest req, HttpServletResponse res) throws IOException {
		TreeMap<String, String> form = forms.remove(String.valueOf(req.getParameter("session")));
		if (form == null) {
			StubHttp.page(res, 400, "Paiement impossible", "<p>Cette demande de paiement n'est plus valable.</p>");
			return;
		}
		String cardNumber = String.valueOf(req.getParameter("cardNumber")).replaceAll("[ -]", "");
		boolean cancel = "cancel".equals(req.getParameter("choice"));
		String result;
		String authResult;
		if (cancel) {
			result = "17";
			authResult = "";
		} else if (StubHttp.cardRefusal(cardNumber, req.getParameter("expiryMonth"), req.getParameter("expiryYear"),
				req.getParameter("cvv")) != null) {
			result = "05";
			authResult = "05";
		} else if (Long.parseLong(form.get("vads_amount")) > ceiling) {
			result = "05";
			authResult = "51";
		} else {
			result = "00";
			authResult = "00";
		}
		boolean paid = "00".equals(result);

		TreeMap<String, String> answer = new TreeMap<String, String>();
		for (String name : new String[] { "vads_action_mode", "vads_amount", "vads_ctx_mode", "vads_currency",
				"vads_cust_email", "vads_order_id", "vads_payment_config", "vads_site_id", "vads_trans_date",
				"vads_trans_id", "vads_version" }) {
			if (form.get(name) != null) {
				answer.put(name, form.get(name));
			}
		}
		answer.put("vads_result", result);
		answer.put("vads_auth_result", authResult);
		answer.put("vads_auth_mode", "FULL");
		answer.put("vads_auth_number", paid ? String.valueOf(100000 + random.nextInt(900000)) : "");
		answer.put("vads_trans_status", paid ? "AUTHORISED" : cancel ? "ABANDONED" : "REFUSED");
		answer.put("vads_card_brand", cancel ? "" : StubHttp.brand(cardNumber));
		answer.put("vads_card_number", cancel || cardNumber.length() < 10 ? ""
				: cardNumber.substring(0, 6) + "XXXXXX" + cardNumber.substring(cardNumber.length() - 4));
		answer.put("vads_effective_amount", paid ? form.get("vads_amount") : "");
		answer.put("vads_payment_certificate", paid ? sha1(form.get("vads_site_id") + form.get("vads_trans_id")
				+ form.get("vads_trans_date") + random.nextLong()) : "");
		answer.put("vads_url_check_src", "PAY");

		Map<String, String> notification = new LinkedHashMap<String, String>(answer);
		notification.put("signature", sign(answer, certificates.get(form.get("vads_site_id"))));
		if (notifyUrl != null) {
			try {
				String shop = StubHttp.post(StubHttp.absolute(req, notifyUrl), notification);
				LOG.info("Cyberplus stand-in: order " + form.get("vads_order_id") + " result " + result
						+ ", the shop answered " + shop.trim().replace('\n', ' '));
			} catch (IOException e) {
				LOG.error("Cyberplus stand-in: the shop's notification address " + notifyUrl + " did not take the result", e);
			}
		}
		String back = StubHttp.absolute(req, paid ? form.get("vads_url_success")
				: cancel ? form.get("vads_url_cancel") : form.get("vads_url_refused"));
		if ("GET".equals(form.get("vads_return_mode"))) {
			back = StubHttp.withQuery(back, notification);
		}
		res.sendRedirect(back);
	}

	/**
	 * SHA-1 (lower-case hex) of the values in the order of their names, each followed by '+', then
	 * the certificate.
	 */
	private static String sign(TreeMap<String, String> vads, String certificate) {
		StringBuilder sb = new StringBuilder();
		for (String value : vads.values()) {
			if (value != null) {
				sb.append(value);
			}
			sb.append('+');
		}
		return sha1(sb.append(certificate).toString());
	}

	private static String sha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
