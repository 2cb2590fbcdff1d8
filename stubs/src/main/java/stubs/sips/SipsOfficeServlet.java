/*
 * Stand-in for the SIPS office server (the bank's server-to-server card payment service: the card is
 * typed in the shop and sent by the shop's server), which cannot be had here. The shop serves it under
 * /stubs/sips/ (web.xml); the SIPS payment instance's SIPS_OFFICE_URL (setting sips.office.url) points
 * at it. It reads the fields that the shop's SipsGatewayClientServiceImpl posts (the SIPS request
 * mappers' fields and merchant_id), decides, keeps the transactions it accepted, and answers one
 * "name=value" line per field that SipsPaymentTransactionMapper reads.
 */
package stubs.sips;

import static stubs.common.StubHttp.field;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import stubs.common.StubHttp;

/**
 * The office server's operations, by requestId: CHECKOFFICE, AUTHORIZE, PURCHASE (authorised and captured at once),
 * CAPTURE, CANCEL, REIMBURSEMENT (credit), DUPLICATE (a new authorisation on the card of a kept
 * transaction) and STATUS. Amounts are in cents, validities AAAAMM.
 * <p>
 * bank_response_code: "00" done; "03" merchant_id unknown (init-param merchants); "14" card number
 * (13 to 19 digits, Luhn), "54" validity past, "63" security code (3 or 4 digits), as
 * {@link StubHttp#cardRefusal}; "13" amount not a positive number of cents or above what is left;
 * "61" above the ceiling (init-param ceiling in cents, 100000 by default); "12" transaction unknown,
 * already taken or not in a state for it; "30" requestId unknown.
 */
public class SipsOfficeServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final Set<String> merchants = new HashSet<String>();

	/** The accepted transactions, by merchant and transaction_id. */
	private final Map<String, Transaction> transactions = new ConcurrentHashMap<String, Transaction>();

	private long ceiling = 100000L;

	/** A transaction the office accepted. Amounts in cents. */
	private static final class Transaction {
		String id;
		String orderId;
		String currency;
		String cardNumber;
		String validity;
		long amount;
		long captured;
		long cancelled;
		long credited;
		/** TO_CAPTURE, CAPTURED, CANCELLED, CREDITED. */
		String status = "TO_CAPTURE";

		long left() {
			return amount - captured - cancelled;
		}
	}

	@Override
	public void init() throws ServletException {
		// "merchantId,merchantId": the merchants the office knows.
		String known = getInitParameter("merchants");
		if (known != null) {
			for (String merchant : known.split(",")) {
				merchants.add(merchant.trim());
			}
		}
		if (getInitParameter("ceiling") != null) {
			ceiling = Long.parseLong(getInitParameter("ceiling"));
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		req.setCharacterEncoding("UTF-8");
		if (!(req.getPathInfo() != null ? req.getPathInfo() : "").endsWith("/office")) {
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		Map<String, String> answer = new LinkedHashMap<String, String>();
		answer.put("transaction_id", field(req, "transaction_id"));
		answer.put("order_id", field(req, "order_id"));
		answer.put("currency_code", field(req, "currency_code"));
		answer.put("transaction_date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		String merchant = field(req, "merchant_id");
		String requestId = field(req, "requestId");
		String code;
		if (!merchants.contains(merchant)) {
			code = "03";
		} else if ("CHECKOFFICE".equals(requestId)) {
			code = "00";
		} else if ("AUTHORIZE".equals(requestId) || "PURCHASE".equals(requestId)) {
			code = authorize(req, merchant, "PURCHASE".equals(requestId), answer);
		} else if ("DUPLICATE".equals(requestId)) {
			code = duplicate(req, merchant, answer);
		} else if ("CAPTURE".equals(requestId) || "CANCEL".equals(requestId) || "REIMBURSEMENT".equals(requestId)
				|| "STATUS".equals(requestId)) {
			code = followOn(req, transactions.get(merchant + "/" + field(req, "transaction_id")), requestId, answer);
		} else {
			code = "30";
		}
		answer.put("bank_response_code", code);
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> field : answer.entrySet()) {
			body.append(field.getKey()).append('=').append(field.getValue()).append('\n');
		}
		StubHttp.text(res, body.toString());
	}

	/**
	 * A card authorisation (captured at once for a purchase): the card, the amount, a transaction_id
	 * not taken yet.
	 */
	private String authorize(HttpServletRequest req, String merchant, boolean capture, Map<String, String> answer) {
		String validity = field(req, "card_validity");
		String code = cardCode(field(req, "card_number"), validity, field(req, "cvv_key"));
		long amount = cents(field(req, "amount"));
		if (code == null) {
			code = amountCode(amount, amount);
		}
		if (code == null && (field(req, "transaction_id").length() == 0
				|| transactions.containsKey(merchant + "/" + field(req, "transaction_id")))) {
			code = "12";
		}
		if (code != null) {
			answer.put("new_status", "REFUSED");
			return code;
		}
		Transaction t = new Transaction();
		t.id = field(req, "transaction_id");
		t.orderId = field(req, "order_id");
		t.currency = field(req, "currency_code");
		t.cardNumber = field(req, "card_number").replaceAll("[ -]", "");
		t.validity = validity;
		t.amount = amount;
		if (capture) {
			t.captured = amount;
			t.status = "CAPTURED";
		}
		transactions.put(merchant + "/" + t.id, t);
		describe(t, amount, answer);
		return "00";
	}

	/**
	 * A new authorisation (transaction_id) of amount on the card of a kept transaction
	 * (from_transaction_id), whose validity is checked again.
	 */
	private String duplicate(HttpServletRequest req, String merchant, Map<String, String> answer) {
		Transaction from = transactions.get(merchant + "/" + field(req, "from_transaction_id"));
		String id = field(req, "transaction_id");
		if (from == null || id.length() == 0 || transactions.containsKey(merchant + "/" + id)) {
			return "12";
		}
		long amount = cents(field(req, "amount"));
		// the security code is not kept: number and validity only
		String code = cardCode(from.cardNumber, from.validity, "000");
		if (code == null) {
			code = amountCode(amount, amount);
		}
		if (code != null) {
			return code;
		}
		Transaction t = new Transaction();
		t.id = id;
		t.orderId = from.orderId;
		t.currency = from.currency;
		t.cardNumber = from.cardNumber;
		t.validity = from.validity;
		t.amount = amount;
		transactions.put(merchant + "/" + id, t);
		describe(t, amount, answer);
		return "00";
	}

	/**
	 * Capture (up to what is left of the authorisation), cancel (of what is left, not captured),
	 * credit (up to what was captured and not credited) or status of a kept transaction.
	 */
	private String followOn(HttpServletRequest req, Transaction t, String requestId, Map<String, String> answer) {
		if (t == null || ("CANCELLED".equals(t.status) && !"STATUS".equals(requestId))) {
			return "12";
		}
		long amount = cents(field(req, "amount"));
		String code = null;
		synchronized (t) {
			if ("CAPTURE".equals(requestId)) {
				code = amountCode(amount, t.left());
				if (code == null) {
					t.captured += amount;
					t.status = "CAPTURED";
				}
			} else if ("CANCEL".equals(requestId)) {
				code = amountCode(amount, t.left());
				if (code == null) {
					t.cancelled += amount;
					if (t.left() == 0 && t.captured == 0) {
						t.status = "CANCELLED";
					}
				}
			} else if ("REIMBURSEMENT".equals(requestId)) {
				code = amountCode(amount, t.captured - t.credited);
				if (code == null) {
					t.credited += amount;
					t.status = "CREDITED";
				}
			} else {
				amount = 0;
			}
			if (code == null) {
				describe(t, amount, answer);
			}
		}
		return code != null ? code : "00";
	}

	/** The fields of the answer on a kept transaction; new_amount is the amount of this operation. */
	private static void describe(Transaction t, long amount, Map<String, String> answer) {
		answer.put("transaction_id", t.id);
		answer.put("order_id", t.orderId);
		answer.put("currency_code", t.currency);
		answer.put("new_amount", String.valueOf(amount));
		answer.put("credit_amount", String.valueOf(t.credited));
		answer.put("new_status", t.status);
		answer.put("type_transaction_id", "1");
		answer.put("type_transaction_biz", "AUTHORIZATION");
	}

	/** null for a card that can pay, else its code; validity AAAAMM. */
	private static String cardCode(String number, String validity, String cvv) {
		boolean aaaamm = validity.matches("20[0-9]{4}");
		String refusal = StubHttp.cardRefusal(number, aaaamm ? validity.substring(4) : null,
				aaaamm ? validity.substring(2, 4) : null, cvv);
		if (refusal == null) {
			return null;
		}
		return "number".equals(refusal) ? "14" : "expired".equals(refusal) ? "54" : "63";
	}

	/** null for an amount (cents) that can be taken out of what is left, else its code. */
	private String amountCode(long amount, long left) {
		if (amount <= 0 || amount > left) {
			return "13";
		}
		return amount > ceiling ? "61" : null;
	}

	/** "2590" (or "050.00" for less than a unit) to 2590; -1 when not a whole number of cents. */
	private static long cents(String text) {
		try {
			return new BigDecimal(text).longValueExact();
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
