/*
 * Shared by the stand-ins of the payment hosts (stubs.cic, stubs.cyberplus, stubs.paypal): the pages
 * they show the customer, the calls they make back to the shop and the card checks of their payment
 * pages. Not part of the shop.
 */
package stubs.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HTTP helpers of the stand-ins.
 */
public final class StubHttp {

	private static final String ENCODING = "UTF-8";

	private StubHttp() {
	}

	/**
	 * An address the shop gave as a path of its site ("/secure/...") is read from the site the
	 * request came to; a full address is kept.
	 */
	public static String absolute(HttpServletRequest req, String url) {
		if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		StringBuilder base = new StringBuilder();
		base.append(req.getScheme()).append("://").append(req.getServerName()).append(':').append(req.getServerPort());
		if (!url.startsWith("/")) {
			base.append(req.getContextPath()).append('/');
		}
		return base.append(url).toString();
	}

	/**
	 * POSTs the fields (url-encoded) and returns the answer's body, or throws when the answer is not
	 * HTTP 200.
	 */
	public static String post(String url, Map<String, String> fields) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		conn.setDoOutput(true);
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), ENCODING);
		try {
			out.write(encode(fields));
		} finally {
			out.close();
		}
		int status = conn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + status + " from " + url);
		}
		StringBuilder body = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), ENCODING));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				body.append(line).append('\n');
			}
		} finally {
			in.close();
		}
		return body.toString();
	}

	public static String encode(Map<String, String> fields) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> field : fields.entrySet()) {
				if (field.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(field.getKey(), ENCODING)).append('=')
						.append(URLEncoder.encode(field.getValue(), ENCODING));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * Adds query parameters to an address.
	 */
	public static String withQuery(String url, Map<String, String> fields) {
		String query = encode(fields);
		if (query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? '?' : '&') + query;
	}

	public static String escape(String value) {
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

	/**
	 * Writes a plain HTML page.
	 */
	public static void page(HttpServletResponse res, int status, String title, String body) throws IOException {
		res.setStatus(status);
		res.setContentType("text/html; charset=UTF-8");
		PrintWriter out = res.getWriter();
		out.println("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + escape(title) + "</title></head>");
		out.println("<body style=\"font-family:sans-serif;max-width:40em;margin:2em auto\"><h1>" + escape(title) + "</h1>");
		out.println(body);
		out.println("</body></html>");
	}

	/**
	 * A field of the request, "" when it is not sent.
	 */
	public static String field(HttpServletRequest req, String name) {
		String value = req.getParameter(name);
		return value != null ? value : "";
	}

	/**
	 * Writes a plain-text answer.
	 */
	public static void text(HttpServletResponse res, String body) throws IOException {
		res.setContentType("text/plain; charset=UTF-8");
		PrintWriter out = res.getWriter();
		out.print(body);
		out.flush();
	}

	/**
	 * The card form of a host's payment page: number, expiry month and year, security code, and
	 * the buttons to pay or to give up. The hidden fields go along.
	 */
	public static String cardForm(String action, String amountText, Map<String, String> hidden) {
		StringBuilder sb = new StringBuilder();
		sb.append("<p>Montant : <strong>").append(escape(amountText)).append("</strong></p>");
		sb.append("<form method=\"post\" action=\"").append(escape(action)).append("\">");
		for (Map.Entry<String, String> field : hidden.entrySet()) {
			sb.append("<input type=\"hidden\" name=\"").append(escape(field.getKey())).append("\" value=\"")
					.append(escape(field.getValue())).append("\"/>");
		}
		sb.append("<p><label>Numéro de carte <input name=\"cardNumber\" size=\"20\" autocomplete=\"off\"/></label></p>");
		sb.append("<p><label>Expiration (MM/AA) <input name=\"expiryMonth\" size=\"2\"/></label> / ");
		sb.append("<input name=\"expiryYear\" size=\"2\"/></p>");
		sb.append("<p><label>Cryptogramme <input name=\"cvv\" size=\"4\" autocomplete=\"off\"/></label></p>");
		sb.append("<p><button type=\"submit\" name=\"choice\" value=\"pay\">Payer</button> ");
		sb.append("<button type=\"submit\" name=\"choice\" value=\"cancel\">Annuler</button></p>");
		sb.append("</form>");
		return sb.toString();
	}

	/**
	 * The card checks of the hosts' payment pages. Returns null for a card that can pay, else why
	 * it cannot: "number" (not 13 to 19 digits, or failing the Luhn check), "expired" (month and
	 * year before the current month), "cvv" (not 3 or 4 digits).
	 */
	public static String cardRefusal(String number, String month, String year, String cvv) {
		String digits = number != null ? number.replaceAll("[ -]", "") : "";
		if (!digits.matches("[0-9]{13,19}") || !luhn(digits)) {
			return "number";
		}
		if (month == null || year == null || !month.trim().matches("[0-9]{1,2}") || !year.trim().matches("[0-9]{2}")) {
			return "expired";
		}
		int m = Integer.parseInt(month.trim());
		int y = 2000 + Integer.parseInt(year.trim());
		Calendar now = Calendar.getInstance();
		int current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
		if (m < 1 || m > 12 || y * 12 + m < current) {
			return "expired";
		}
		if (cvv == null || !cvv.trim().matches("[0-9]{3,4}")) {
			return "cvv";
		}
		return null;
	}

	private static boolean luhn(String digits) {
		int sum = 0;
		boolean twice = false;
		for (int i = digits.length() - 1; i >= 0; i--) {
			int d = digits.charAt(i) - '0';
			if (twice) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			twice = !twice;
		}
		return sum % 10 == 0;
	}

	/**
	 * The brand of a card from its first digits: "VI" (4), "MC" (51-55, 2221-2720), "AM" (34, 37),
	 * else "CB".
	 */
	public static String brand(String number) {
		String digits = number != null ? number.replaceAll("[ -]", "") : "";
		if (digits.startsWith("4")) {
			return "VI";
		}
		if (digits.matches("5[1-5].*") || digits.matches("2(2[2-9]|[3-6][0-9]|7[01]|720).*")) {
			return "MC";
		}
		if (digits.startsWith("34") || digits.startsWith("37")) {
			return "AM";
		}
		return "CB";
	}
}
