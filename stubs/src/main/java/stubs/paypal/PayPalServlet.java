/*
 * Stand-in for PayPal (its Express Checkout API and the buyer's approval pages), which cannot be had
 * here. The shop serves it under /stubs/paypal/ (web.xml): the PayPal SDK stand-in
 * (com.paypal.sdk.services.CallerServices) posts the API operations to /stubs/paypal/api (setting
 * paypal.api.url), and the PayPal payment instance's PAYPAL_URL sends the customer to
 * /stubs/paypal/webscr, from where the customer comes back to the shop's return or cancel address
 * with the token and the PayerID. The merchant's API credentials are its init-params.
 */
package stubs.paypal;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import stubs.common.StubHttp;

/**
 * The operations SetExpressCheckout, GetExpressCheckoutDetails, DoExpressCheckoutPayment,
 * GetTransactionDetails, DoAuthorization, DoCapture, DoVoid and RefundTransaction, on checkouts
 * (tokens) and transactions kept in memory, answered in the field paths of the SDK's response types
 * (see CallerServices). Failures carry PayPal's error codes, e.g. 10002 (credentials), 10410 (unknown
 * token), 10419 (checkout not approved by the buyer), 10415 (already paid), 10413 (amount above the
 * checkout's), 10004 / 10609 (unknown transaction), 10610 (capture above the authorisation).
 */
public class PayPalServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789";

	private String user;

	private String password;

	private String signature;

	private final SecureRandom random = new SecureRandom();

	private final Map<String, Checkout> checkouts = new ConcurrentHashMap<String, Checkout>();

	private final Map<String, Payment> payments = new ConcurrentHashMap<String, Payment>();

	/** An Express Checkout opened by SetExpressCheckout. */
	private static final class Checkout {
		BigDecimal amount;
		String currency;
		String returnUrl;
		String cancelUrl;
		String invoiceId;
		String paymentAction;
		String payerId;
		/** PaymentActionNotInitiated, PaymentCompleted or PaymentActionFailed. */
		String status = "PaymentActionNotInitiated";
	}

	/** A payment made by DoExpressCheckoutPayment. */
	private static final class Payment {
		BigDecimal amount;
		String currency;
		/** Pending (authorised, to capture) or Completed. */
		String status;
		BigDecimal captured = BigDecimal.ZERO;
		BigDecimal refunded = BigDecimal.ZERO;
		boolean voided;
	}

	@Override
	public void init() throws ServletException {
		user = getInitParameter("user");
		password = getInitParameter("password");
		signature = getInitParameter("signature");
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String path = req.getPathInfo() != null ? req.getPathInfo() : "";
		if (path.startsWith("/webscr")) {
			loginPage(res, req.getContextPath(), req.getParameter("token"), null);
		} else {
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		req.setCharacterEncoding("UTF-8");
		String path = req.getPathInfo() != null ? req.getPathInfo() : "";
		if (path.startsWith("/api")) {
			Map<String, String> answer = api(req);
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> field : answer.entrySet()) {
				body.append(field.getKey()).append('=').append(java.net.URLEncoder.encode(field.getValue(), "UTF-8"))
						.append('\n');
			}
			StubHttp.text(res, body.toString());
		} else if (path.startsWith("/webscr")) {
			approve(req, res);
		} else {
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	// ----- buyer pages

	private void loginPage(HttpServletResponse res, String contextPath, String token, String error) throws IOException {
		Checkout checkout = token != null ? checkouts.get(token) : null;
		if (checkout == null || !"PaymentActionNotInitiated".equals(checkout.status)) {
			StubHttp.page(res, 400, "PayPal", "<p>Ce paiement n'existe pas ou n'est plus valable (jeton "
					+ StubHttp.escape(token) + ").</p>");
			return;
		}
		StringBuilder body = new StringBuilder();
		if (error != null) {
			body.append("<p style=\"color:#b00\">").append(StubHttp.escape(error)).append("</p>");
		}
		body.append("<p>Montant : <strong>").append(checkout.amount).append(' ').append(checkout.currency)
				.append("</strong> (facture ").append(StubHttp.escape(checkout.invoiceId)).append(")</p>");
		body.append("<form method=\"post\" action=\"").append(StubHttp.escape(contextPath)).append("/stubs/paypal/webscr\">");
		body.append("<input type=\"hidden\" name=\"token\" value=\"").append(StubHttp.escape(token)).append("\"/>");
		body.append("<p><label>Adresse email <input name=\"email\" size=\"30\"/></label></p>");
		body.append("<p><label>Mot de passe <input type=\"password\" name=\"password\" size=\"20\"/></label></p>");
		body.append("<p><button type=\"submit\" name=\"choice\" value=\"pay\">Payer</button> ");
		body.append("<button type=\"submit\" name=\"choice\" value=\"cancel\">Annuler et revenir à la boutique</button></p>");
		body.append("</form>");
		StubHttp.page(res, 200, "PayPal - Connexion (simulation)", body.toString());
	}

	private void approve(HttpServletRequest req, HttpServletResponse res) throws IOException {
		String token = req.getParameter("token");
		Checkout checkout = token != null ? checkouts.get(token) : null;
		if (checkout == null || !"PaymentActionNotInitiated".equals(checkout.status)) {
			loginPage(res, req.getContextPath(), token, null);
			return;
		}
		Map<String, String> back = new LinkedHashMap<String, String>();
		back.put("token", token);
		if ("cancel".equals(req.getParameter("choice"))) {
			res.sendRedirect(StubHttp.withQuery(StubHttp.absolute(req, checkout.cancelUrl), back));
			return;
		}
		String email = req.getParameter("email") != null ? req.getParameter("email").trim() : "";
		String pwd = req.getParameter("password") != null ? req.getParameter("password") : "";
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}") || pwd.length() < 4) {
			loginPage(res, req.getContextPath(), token, "Adresse email ou mot de passe incorrect.");
			return;
		}
		// The PayerID is the first 13 hex digits of the SHA-1 of the lowercased address, so the
		// same address always gets the same id in every checkout; at PayPal the PayerID belongs to
		// the buyer's account.
		checkout.payerId = sha1(email.toLowerCase()).substring(0, 13);
		back.put("PayerID", checkout.payerId);
		res.sendRedirect(StubHttp.withQuery(StubHttp.absolute(req, checkout.returnUrl), back));
	}

	// ----- API

	private Map<String, String> api(HttpServletRequest req) {
		Map<String, String> answer = new LinkedHashMap<String, String>();
		answer.put("correlationID", Long.toHexString(random.nextLong()));
		String method = String.valueOf(req.getParameter("METHOD"));
		if (user == null || !user.equals(req.getParameter("USER")) || !password.equals(req.getParameter("PWD"))
				|| !signature.equals(req.getParameter("SIGNATURE"))) {
			return failure(answer, "10002", "Security header is not valid");
		}
		if ("SetExpressCheckout".equals(method)) {
			return setExpressCheckout(req, answer);
		} else if ("GetExpressCheckoutDetails".equals(method)) {
			Checkout checkout = checkouts.get(String.valueOf(req.getParameter("token")));
			if (checkout == null) {
				return failure(answer, "10410", "Invalid token");
			}
			// Only the checkout status is answered here, while PayPal's GetExpressCheckoutDetails
			// also gives the payer's details, the PayerID and the amounts.
			answer.put("getExpressCheckoutDetailsResponseDetails.checkoutStatus", checkout.status);
			return success(answer);
		} else if ("DoExpressCheckoutPayment".equals(method)) {
			return doExpressCheckoutPayment(req, answer);
		} else if ("GetTransactionDetails".equals(method)) {
			Payment payment = payments.get(String.valueOf(req.getParameter("transactionID")));
			if (payment == null) {
				return failure(answer, "10004", "Transaction id is invalid");
			}
			answer.put("paymentTransactionDetails.paymentInfo.transactionID", req.getParameter("transactionID"));
			answer.put("paymentTransactionDetails.paymentInfo.paymentStatus", payment.status);
			return success(answer);
		} else if ("DoAuthorization".equals(method)) {
			Payment payment = payments.get(String.valueOf(req.getParameter("transactionID")));
			BigDecimal amount = amount(req.getParameter("amount._value"));
			if (payment == null || payment.voided) {
				return failure(answer, "10609", "Transaction id is invalid");
			}
			if (amount == null || amount.compareTo(payment.amount) > 0) {
				return failure(answer, "10610", "Amount specified exceeds allowable limit");
			}
			// The amount is only compared with the payment: nothing is recorded and no
			// authorization id is answered, unlike PayPal, whose DoAuthorization returns a new
			// transaction id for the authorization.
			return success(answer);
		} else if ("DoCapture".equals(method)) {
			return doCapture(req, answer);
		} else if ("DoVoid".equals(method)) {
			Payment payment = payments.get(String.valueOf(req.getParameter("authorizationID")));
			if (payment == null || payment.voided) {
				return failure(answer, "10609", "Authorization ID is invalid");
			}
			if (payment.captured.signum() > 0) {
				return failure(answer, "10602", "Authorization has already been completed");
			}
			payment.voided = true;
			return success(answer);
		} else if ("RefundTransaction".equals(method)) {
			Payment payment = payments.get(String.valueOf(req.getParameter("transactionID")));
			BigDecimal amount = amount(req.getParameter("amount._value"));
			if (payment == null || !"Completed".equals(payment.status)) {
				return failure(answer, "10004", "Transaction id is invalid");
			}
			BigDecimal paid = payment.captured.signum() > 0 ? payment.captured : payment.amount;
			if (amount == null || amount.signum() <= 0 || amount.compareTo(paid.subtract(payment.refunded)) > 0) {
				return failure(answer, "10009", "The partial refund amount is not valid");
			}
			payment.refunded = payment.refunded.add(amount);
			return success(answer);
		}
		return failure(answer, "81002", "Unspecified Method " + method);
	}

	private Map<String, String> setExpressCheckout(HttpServletRequest req, Map<String, String> answer) {
		String prefix = "setExpressCheckoutRequestDetails.";
		BigDecimal amount = amount(req.getParameter(prefix + "orderTotal._value"));
		if (amount == null || amount.signum() <= 0) {
			return failure(answer, "10400", "Order total is missing or invalid");
		}
		if (empty(req.getParameter(prefix + "returnURL"))) {
			return failure(answer, "10404", "ReturnURL is missing");
		}
		if (empty(req.getParameter(prefix + "cancelURL"))) {
			return failure(answer, "10405", "CancelURL is missing");
		}
		Checkout checkout = new Checkout();
		checkout.amount = amount;
		checkout.currency = req.getParameter(prefix + "orderTotal.currencyID");
		checkout.returnUrl = req.getParameter(prefix + "returnURL");
		checkout.cancelUrl = req.getParameter(prefix + "cancelURL");
		checkout.invoiceId = req.getParameter(prefix + "invoiceID");
		checkout.paymentAction = req.getParameter(prefix + "paymentAction");
		String token = "EC-" + code(17);
		// Checkouts stay in memory with no expiry until the program stops, whereas PayPal's
		// Express Checkout tokens expire after three hours.
		checkouts.put(token, checkout);
		answer.put("token", token);
		return success(answer);
	}

	private Map<String, String> doExpressCheckoutPayment(HttpServletRequest req, Map<String, String> answer) {
		String prefix = "doExpressCheckoutPaymentRequestDetails.";
		Checkout checkout = checkouts.get(String.valueOf(req.getParameter(prefix + "token")));
		if (checkout == null) {
			return failure(answer, "10410", "Invalid token");
		}
		if (!"PaymentActionNotInitiated".equals(checkout.status)) {
			return failure(answer, "10415", "A successful transaction has already been completed for this token");
		}
		if (checkout.payerId == null) {
			return failure(answer, "10419", "Express Checkout PayerID is missing");
		}
		if (!checkout.payerId.equals(req.getParameter(prefix + "payerID"))) {
			return failure(answer, "10406", "The PayerID value is invalid");
		}
		BigDecimal amount = amount(req.getParameter(prefix + "paymentDetails[0].orderTotal._value"));
		if (amount == null || amount.signum() <= 0 || amount.compareTo(checkout.amount) > 0) {
			checkout.status = "PaymentActionFailed";
			return failure(answer, "10413", "The totals of the cart item amounts do not match order amounts");
		}
		String action = req.getParameter(prefix + "paymentAction");
		Payment payment = new Payment();
		payment.amount = amount;
		payment.currency = req.getParameter(prefix + "paymentDetails[0].orderTotal.currencyID");
		payment.status = "Sale".equals(action) ? "Completed" : "Pending";
		String transactionId = code(17);
		payments.put(transactionId, payment);
		checkout.status = "PaymentCompleted";
		answer.put("doExpressCheckoutPaymentResponseDetails.paymentInfo[0].transactionID", transactionId);
		answer.put("doExpressCheckoutPaymentResponseDetails.paymentInfo[0].paymentStatus", payment.status);
		return success(answer);
	}

	private Map<String, String> doCapture(HttpServletRequest req, Map<String, String> answer) {
		Payment payment = payments.get(String.valueOf(req.getParameter("authorizationID")));
		BigDecimal amount = amount(req.getParameter("amount._value"));
		if (payment == null || payment.voided || !"Pending".equals(payment.status)) {
			return failure(answer, "10609", "Authorization ID is invalid");
		}
		if (amount == null || amount.signum() <= 0 || amount.compareTo(payment.amount.subtract(payment.captured)) > 0) {
			return failure(answer, "10610", "Amount specified exceeds allowable limit");
		}
		payment.captured = payment.captured.add(amount);
		if ("Complete".equals(req.getParameter("completeType")) || payment.captured.compareTo(payment.amount) == 0) {
			payment.status = "Completed";
		}
		// The authorization id is answered as the capture's transaction id, and the status is
		// Completed even after a partial capture; PayPal gives each capture its own transaction
		// id.
		answer.put("doCaptureResponseDetails.paymentInfo.transactionID", req.getParameter("authorizationID"));
		answer.put("doCaptureResponseDetails.paymentInfo.paymentStatus", "Completed");
		return success(answer);
	}

	private static Map<String, String> success(Map<String, String> answer) {
		answer.put("ack", "Success");
		return answer;
	}

	private static Map<String, String> failure(Map<String, String> answer, String code, String message) {
		answer.put("ack", "Failure");
		answer.put("errors[0].errorCode", code);
		answer.put("errors[0].longMessage", message);
		return answer;
	}

	private static BigDecimal amount(String text) {
		try {
			return text != null ? new BigDecimal(text.trim()) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean empty(String text) {
		return text == null || text.trim().length() == 0;
	}

	private String code(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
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
