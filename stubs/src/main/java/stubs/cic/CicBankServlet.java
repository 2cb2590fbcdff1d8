/*
 * Stand-in for the CIC bank's payment server (protocol 3.0 of its payment kit), which cannot be had
 * here. The shop serves it under /stubs/cic/ (web.xml); the CIC payment instance's url_banque points
 * at it. It takes the customer's sealed payment form, shows a card page, decides, posts the sealed
 * result to the shop's url_retour (server to server) and sends the customer back to url_retour_ok or
 * url_retour_err. It also answers the capture, recredit and status requests the shop's CIC client
 * sends. Seals are checked and made with the merchant key of the TPE (init-param merchants).
 */
package stubs.cic;

import static stubs.common.StubHttp.field;

import com.lorvavo.fwk.payment.cic.service.impl.CicUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import stubs.common.StubHttp;

/**
 * The bank's pages (paiement.cgi, pay) and server calls (capture_paiement.cgi,
 * recredit_paiement.cgi, etatpaiement.cgi; a capture or recredit posted to paiement.cgi, as the shop's
 * client does, is told by its montant_a_capturer or montant_recredit field).
 * <p>
 * Decision of a payment: "payetest" (accepted, with an authorisation number) for a card that passes
 * the checks of {@link StubHttp#cardRefusal} and an amount up to the ceiling (init-param ceiling,
 * 1000 by default); "Annulation" otherwise, or when the customer gives up.
 */
public class CicBankServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Log LOG = LogFactory.getLog(CicBankServlet.class);

	private static final String S = "*";

	private final Map<String, String> merchantKeys = new HashMap<String, String>();

	/** Payments by TPE and order reference. */
	private final Map<String, Payment> payments = new ConcurrentHashMap<String, Payment>();

	private final SecureRandom random = new SecureRandom();

	private BigDecimal ceiling = new BigDecimal("1000");

	/** A payment the bank was asked for. */
	private static final class Payment {
		String tpe;
		String version;
		String reference;
		String texteLibre;
		String lgue;
		String societe;
		String currency;
		BigDecimal amount;
		String montant;
		String urlRetour;
		String urlOk;
		String urlErr;
		String sessionKey;
		/** EN waiting for the card, AU authorised, AN refused or cancelled. */
		String state = "EN";
		String numauto;
		BigDecimal captured = BigDecimal.ZERO;
		BigDecimal recredited = BigDecimal.ZERO;
	}

	@Override
	public void init() throws ServletException {
		// "TPE=key,TPE=key": the merchants the bank knows, with their 40-character keys.
		String merchants = getInitParameter("merchants");
		if (merchants != null) {
			for (String merchant : merchants.split(",")) {
				String[] tpeKey = merchant.trim().split("=");
				if (tpeKey.length == 2) {
					merchantKeys.put(tpeKey[0].trim(), tpeKey[1].trim());
				}
			}
		}
		if (getInitParameter("ceiling") != null) {
			ceiling = new BigDecimal(getInitParameter("ceiling"));
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		req.setCharacterEncoding("UTF-8");
		String path = req.getPathInfo() != null ? req.getPathInfo() : "";
		if (path.endsWith("/paiement.cgi") && req.getParameter("montant_a_capturer") != null) {
			// the shop's client posts its captures and recredits to the payment address too
			StubHttp.text(res, capture(req));
		} else if (path.endsWith("/paiement.cgi") && req.getParameter("montant_recredit") != null) {
			StubHttp.text(res, recredit(req));
		} else if (path.endsWith("/paiement.cgi")) {
			paymentForm(req, res);
		} else if (path.endsWith("/pay")) {
			pay(req, res);
		} else if (path.endsWith("/capture_paiement.cgi")) {
			StubHttp.text(res, capture(req));
		} else if (path.endsWith("/recredit_paiement.cgi")) {
			StubHttp.text(res, recredit(req));
		} else if (path.endsWith("/etatpaiement.cgi")) {
			StubHttp.text(res, status(req));
		} else {
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	/**
	 * The customer's sealed form: checked, kept, answered with the card page.
	 */
	private void paymentForm(HttpServletRequest req, HttpServletResponse res) throws IOException {
		String tpe = field(req, "TPE");
		String key = merchantKeys.get(tpe);
		if (key == null) {
			StubHttp.page(res, 400, "Paiement impossible", "<p>commercant non identifie (TPE " + StubHttp.escape(tpe) + ")</p>");
			return;
		}
		// TPE*date*montant*reference*texte-libre*version*lgue*societe*mail*nbrech*dateech1*montantech1*
		// dateech2*montantech2*dateech3*montantech3*dateech4*montantech4*options
		String data = tpe + S + field(req, "date") + S + field(req, "montant") + S + field(req, "reference") + S
				+ field(req, "texte-libre") + S + field(req, "version") + S + field(req, "lgue") + S
				+ field(req, "societe") + S + field(req, "mail") + S + S + S + S + S + S + S + S + S + S;
		if (!CicUtils.isValidHmac(key, data, field(req, "MAC"))) {
			StubHttp.page(res, 400, "Paiement impossible", "<p>commande non authentifiee : le sceau ne correspond pas.</p>");
			return;
		}
		Payment payment = new Payment();
		payment.tpe = tpe;
		payment.version = field(req, "version");
		payment.reference = field(req, "reference");
		payment.texteLibre = field(req, "texte-libre");
		payment.lgue = field(req, "lgue");
		payment.societe = field(req, "societe");
		payment.montant = field(req, "montant");
		String amount = payment.montant.replaceAll("[A-Z]+$", "");
		payment.currency = payment.montant.substring(amount.length());
		try {
			payment.amount = new BigDecimal(amount);
		} catch (NumberFormatException e) {
			StubHttp.page(res, 400, "Paiement impossible", "<p>montant errone : " + StubHttp.escape(payment.montant) + "</p>");
			return;
		}
		payment.urlRetour = StubHttp.absolute(req, field(req, "url_retour"));
		payment.urlOk = StubHttp.absolute(req, field(req, "url_retour_ok"));
		payment.urlErr = StubHttp.absolute(req, field(req, "url_retour_err"));
		payment.sessionKey = Long.toHexString(random.nextLong());
		Payment previous = payments.get(tpe + S + payment.reference);
		if (previous != null && "AU".equals(previous.state)) {
			StubHttp.page(res, 400, "Paiement impossible", "<p>paiement deja accepte pour la commande "
					+ StubHttp.escape(payment.reference) + "</p>");
			return;
		}
		payments.put(tpe + S + payment.reference, payment);

		Map<String, String> hidden = new LinkedHashMap<String, String>();
		hidden.put("TPE", tpe);
		hidden.put("reference", payment.reference);
		hidden.put("session", payment.sessionKey);
		StubHttp.page(res, 200, "CIC - Paiement sécurisé (simulation)", "<p>Commerçant : " + StubHttp.escape(payment.societe)
				+ ", commande " + StubHttp.escape(payment.reference) + "</p>"
				+ StubHttp.cardForm(req.getContextPath() + "/stubs/cic/pay", amount + " " + payment.currency, hidden));
	}

	/**
	 * The customer's card: decision, sealed result to the shop, customer sent back.
	 */
	private void pay(HttpServletRequest req, HttpServletResponse res) throws IOException {
		Payment payment = payments.get(field(req, "TPE") + S + field(req, "reference"));
		if (payment == null || !payment.sessionKey.equals(field(req, "session")) || !"EN".equals(payment.state)) {
			StubHttp.page(res, 400, "Paiement impossible", "<p>Cette demande de paiement n'est plus valable.</p>");
			return;
		}
		String cardNumber = field(req, "cardNumber").replaceAll("[ -]", "");
		String codeRetour;
		String motifRefus = "";
		String numAuto = "";
		if ("cancel".equals(field(req, "choice"))) {
			codeRetour = "Annulation";
		} else if (StubHttp.cardRefusal(cardNumber, field(req, "expiryMonth"), field(req, "expiryYear"), field(req, "cvv")) != null
				|| payment.amount.compareTo(ceiling) > 0) {
			codeRetour = "Annulation";
			motifRefus = "Refus";
		} else {
			codeRetour = "payetest";
			numAuto = String.valueOf(100000 + random.nextInt(900000));
		}
		payment.state = numAuto.length() > 0 ? "AU" : "AN";
		payment.numauto = numAuto;

		boolean card = cardNumber.length() >= 6 && !"cancel".equals(field(req, "choice"));
		Map<String, String> result = new LinkedHashMap<String, String>();
		result.put("TPE", payment.tpe);
		result.put("date", new SimpleDateFormat("dd/MM/yyyy'_a_'HH:mm:ss").format(new Date()));
		result.put("montant", payment.montant);
		result.put("reference", payment.reference);
		result.put("texte-libre", payment.texteLibre);
		result.put("code-retour", codeRetour);
		result.put("cvx", card ? "oui" : "non");
		result.put("vld", card ? twoDigits(field(req, "expiryMonth")) + twoDigits(field(req, "expiryYear")) : "");
		result.put("brand", card ? StubHttp.brand(cardNumber) : "na");
		result.put("status3ds", "-1");
		result.put("numauto", numAuto);
		result.put("motifrefus", motifRefus);
		result.put("originecb", card ? "FRA" : "");
		result.put("bincb", card ? cardNumber.substring(0, 6) : "");
		result.put("hpancb", card ? sha1(cardNumber) : "");
		result.put("ipclient", req.getRemoteAddr());
		result.put("originetr", "FRA");
		result.put("veres", "");
		result.put("pares", "");
		// TPE*date*montant*reference*texte-libre*version*code-retour*cvx*vld*brand*status3ds*numauto*
		// motifrefus*originecb*bincb*hpancb*ipclient*originetr*veres*pares*
		String data = result.get("TPE") + S + result.get("date") + S + result.get("montant") + S + result.get("reference")
				+ S + result.get("texte-libre") + S + payment.version + S + result.get("code-retour") + S
				+ result.get("cvx") + S + result.get("vld") + S + result.get("brand") + S + result.get("status3ds") + S
				+ result.get("numauto") + S + result.get("motifrefus") + S + result.get("originecb") + S
				+ result.get("bincb") + S + result.get("hpancb") + S + result.get("ipclient") + S
				+ result.get("originetr") + S + result.get("veres") + S + result.get("pares") + S;
		result.put("MAC", CicUtils.computeHmac(merchantKeys.get(payment.tpe), data));
		try {
			String answer = StubHttp.post(payment.urlRetour, result);
			LOG.info("CIC stand-in: " + payment.reference + " " + codeRetour + ", the shop answered " + answer.trim().replace('\n', ' '));
		} catch (IOException e) {
			LOG.error("CIC stand-in: the shop's url_retour " + payment.urlRetour + " did not take the result", e);
		}
		res.sendRedirect(numAuto.length() > 0 ? payment.urlOk : payment.urlErr);
	}

	/**
	 * Capture of an authorised payment: "version=1.0 / reference / cdr / lib / aut".
	 */
	private String capture(HttpServletRequest req) {
		String data = field(req, "TPE") + S + field(req, "date") + S + field(req, "montant_a_capturer")
				+ field(req, "montant_deja_capture") + field(req, "montant_restant") + S + field(req, "reference") + S
				+ field(req, "texte-libre") + S + field(req, "version") + S + field(req, "lgue") + S
				+ field(req, "societe") + S;
		Payment payment = sealedPayment(req, data);
		if (payment == null) {
			return answer(field(req, "reference"), "-1", merchantKeys.containsKey(field(req, "TPE"))
					? "commande non authentifiee" : "commercant non identifie", "");
		}
		if (!"AU".equals(payment.state)) {
			return answer(field(req, "reference"), "0", "AN".equals(payment.state) ? "commande grillee" : "traitement en cours",
					"");
		}
		BigDecimal amount = amount(field(req, "montant_a_capturer"));
		BigDecimal rest = payment.amount.subtract(payment.captured);
		if (rest.signum() == 0) {
			return answer(field(req, "reference"), "1", "paiement d\u00e9j\u00e0 accepte", payment.numauto);
		}
		if (amount == null || amount.signum() <= 0 || amount.compareTo(rest) > 0) {
			return answer(field(req, "reference"), "-1", "montant errone", payment.numauto);
		}
		payment.captured = payment.captured.add(amount);
		return answer(field(req, "reference"), "1", "paiement accepte", payment.numauto);
	}

	/**
	 * Recredit of a captured payment, or cancellation of an authorisation not captured.
	 */
	private String recredit(HttpServletRequest req) {
		String data = field(req, "TPE") + S + field(req, "date") + S + field(req, "montant") + field(req, "montant_recredit")
				+ field(req, "montant_possible") + S + field(req, "reference") + S + field(req, "texte-libre") + S
				+ field(req, "version") + S + field(req, "lgue") + S + field(req, "societe") + S;
		Payment payment = sealedPayment(req, data);
		if (payment == null) {
			return answer(field(req, "reference"), "-1", merchantKeys.containsKey(field(req, "TPE"))
					? "commande non authentifiee" : "commercant non identifie", "");
		}
		if ("AN".equals(payment.state)) {
			return answer(field(req, "reference"), "1", "paiement d\u00e9j\u00e0 annule", payment.numauto);
		}
		BigDecimal amount = amount(field(req, "montant_recredit"));
		if (payment.captured.signum() == 0) {
			// Nothing captured: the authorisation is cancelled.
			payment.state = "AN";
			return answer(field(req, "reference"), "1", "paiement accepte", payment.numauto);
		}
		if (amount == null || amount.signum() <= 0 || amount.compareTo(payment.captured.subtract(payment.recredited)) > 0) {
			return answer(field(req, "reference"), "-1", "montant errone", payment.numauto);
		}
		payment.recredited = payment.recredited.add(amount);
		return answer(field(req, "reference"), "1", "paiement accepte", payment.numauto);
	}

	/**
	 * State of a payment: "cdr=0" and etat (EN, AU, PP, PA, AN), or "cdr=-9" for an unknown one.
	 */
	private String status(HttpServletRequest req) {
		String data = field(req, "TPE") + S + field(req, "date") + S + field(req, "reference") + S + field(req, "version")
				+ S + field(req, "lgue") + S + field(req, "societe") + S;
		String key = merchantKeys.get(field(req, "TPE"));
		if (key == null || !CicUtils.isValidHmac(key, data, field(req, "MAC"))) {
			return "version=1.0\ncdr=-1\nlib=commande non authentifiee\n";
		}
		Payment payment = find(field(req, "TPE"), field(req, "reference"), field(req, "num_autorisation"));
		if (payment == null) {
			return "version=1.0\nreference=" + field(req, "reference") + "\ncdr=-9\n";
		}
		String etat = payment.state;
		if ("AU".equals(etat) && payment.captured.signum() > 0) {
			etat = payment.captured.compareTo(payment.amount) < 0 ? "PP" : "PA";
		}
		return "version=1.0\nreference=" + payment.reference + "\ncdr=0\netat=" + etat + "\n";
	}

	private Payment sealedPayment(HttpServletRequest req, String data) {
		String key = merchantKeys.get(field(req, "TPE"));
		if (key == null || !CicUtils.isValidHmac(key, data, field(req, "MAC"))) {
			return null;
		}
		return find(field(req, "TPE"), field(req, "reference"), field(req, "num_autorisation"));
	}

	/**
	 * A payment of the TPE by its order reference, or by its authorisation number (the shop sends
	 * that number as the reference of later requests).
	 */
	private Payment find(String tpe, String reference, String numAutorisation) {
		Payment payment = payments.get(tpe + S + reference);
		if (payment != null) {
			return payment;
		}
		for (Payment p : payments.values()) {
			if (p.tpe.equals(tpe) && p.numauto != null && p.numauto.length() > 0
					&& (p.numauto.equals(reference) || p.numauto.equals(numAutorisation))) {
				return p;
			}
		}
		return null;
	}

	private static String answer(String reference, String cdr, String lib, String aut) {
		return "version=1.0\nreference=" + reference + "\ncdr=" + cdr + "\nlib=" + lib + "\naut=" + aut + "\n";
	}

	/**
	 * "12.50EUR" or "12.50" to 12.50; null when not an amount.
	 */
	private static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text.replaceAll("[A-Z]+$", ""));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String twoDigits(String value) {
		String v = value.trim();
		return v.length() < 2 ? "0" + v : v;
	}

	private static String sha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
