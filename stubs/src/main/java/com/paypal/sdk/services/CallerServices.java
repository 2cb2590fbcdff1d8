/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call, plus the address of the PayPal API it posts to. PayPal is a
 * payment host: the API answering here is the PayPal stand-in the shop serves (stubs.paypal), at the
 * address Spring gives from the setting paypal.api.url (shop.properties).
 */
package com.paypal.sdk.services;

import com.paypal.sdk.exceptions.PayPalException;
import com.paypal.sdk.profiles.SignatureAPIProfile;
import com.paypal.soap.api.AbstractRequestType;
import com.paypal.soap.api.AbstractResponseType;

import stubs.common.StubHttp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends API operations to PayPal with the credentials of its profile.
 * <p>
 * Wire form: one HTTP POST (application/x-www-form-urlencoded) per operation, with METHOD (the
 * operation name), USER, PWD, SIGNATURE and ENVIRONMENT from the profile, then every field of the
 * request object under its path, e.g. "setExpressCheckoutRequestDetails.orderTotal._value" or
 * "doExpressCheckoutPaymentRequestDetails.paymentDetails[0].orderTotal._value". The answer is one
 * "path=value" line per field of the response type (url-encoded values), e.g. "ack=Success",
 * "token=EC-...", "errors[0].errorCode=10410".
 */
public class CallerServices {

	private static final String ENCODING = "UTF-8";

	private static final String API_PACKAGE = "com.paypal.soap.api.";

	/** The PayPal API address, set once at start (paypal.api.url). */
	private static volatile String endpoint;

	private SignatureAPIProfile profile;

	/**
	 * @param url the address of the PayPal API the callers' operations go to
	 */
	public static void setEndpoint(String url) {
		endpoint = url;
	}

	/**
	 * @throws PayPalException when no profile is given
	 */
	public void setAPIProfile(SignatureAPIProfile profile) throws PayPalException {
		if (profile == null) {
			throw new PayPalException("no API profile");
		}
		this.profile = profile;
	}

	/**
	 * Sends an operation, e.g. "DoCapture" with a DoCaptureRequestType, and returns PayPal's
	 * answer as the operation's response type (DoCaptureResponseType).
	 *
	 * @throws PayPalException when no profile or address is set, or when PayPal cannot be reached
	 *             or answers nothing readable
	 */
	public AbstractResponseType call(String operationName, AbstractRequestType request) throws PayPalException {
		if (profile == null) {
			throw new PayPalException("no API profile set before calling " + operationName);
		}
		if (endpoint == null || endpoint.length() == 0) {
			throw new PayPalException("no PayPal API address set (paypal.api.url) for " + operationName);
		}
		Class<?> responseType;
		try {
			responseType = Class.forName(API_PACKAGE + operationName + "ResponseType");
		} catch (ClassNotFoundException e) {
			throw new PayPalException("unknown PayPal operation " + operationName);
		}

		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("METHOD", operationName);
		fields.put("USER", profile.getAPIUsername());
		fields.put("PWD", profile.getAPIPassword());
		fields.put("SIGNATURE", profile.getSignature());
		fields.put("ENVIRONMENT", profile.getEnvironment());
		flatten("", request, fields);

		Map<String, String> answer = post(operationName, fields);
		AbstractResponseType response = (AbstractResponseType) newInstance(responseType);
		for (Map.Entry<String, String> field : answer.entrySet()) {
			setPath(response, field.getKey(), field.getValue());
		}
		return response;
	}

	private Map<String, String> post(String operationName, Map<String, String> fields) throws PayPalException {
		Map<String, String> answer = new LinkedHashMap<String, String>();
		try {
			for (String line : StubHttp.post(endpoint, fields).split("\n")) {
				int equal = line.indexOf('=');
				if (equal > 0) {
					answer.put(line.substring(0, equal), URLDecoder.decode(line.substring(equal + 1), ENCODING));
				}
			}
		} catch (Exception e) {
			throw new PayPalException("PayPal could not be reached for " + operationName + ": " + e);
		}
		if (!answer.containsKey("ack")) {
			throw new PayPalException("PayPal answered no ack to " + operationName);
		}
		return answer;
	}

	/**
	 * Writes the non-null fields of a request object under their paths.
	 */
	private static void flatten(String prefix, Object value, Map<String, String> fields) {
		if (value == null) {
			return;
		}
		if (isLeaf(value.getClass())) {
			fields.put(prefix, value.toString());
			return;
		}
		if (value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				flatten(prefix + "[" + i + "]", Array.get(value, i), fields);
			}
			return;
		}
		for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				try {
					flatten(prefix.length() == 0 ? field.getName() : prefix + "." + field.getName(), field.get(value),
							fields);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/**
	 * Sets a value on a response object at a path such as "a.b[0].c", creating the objects and
	 * arrays on the way. Paths the response type does not hold are skipped.
	 */
	private static void setPath(Object target, String path, String text) throws PayPalException {
		int dot = path.indexOf('.');
		String head = dot < 0 ? path : path.substring(0, dot);
		String rest = dot < 0 ? null : path.substring(dot + 1);
		int index = -1;
		int bracket = head.indexOf('[');
		if (bracket > 0) {
			index = Integer.parseInt(head.substring(bracket + 1, head.indexOf(']')));
			head = head.substring(0, bracket);
		}
		Field field = findField(target.getClass(), head);
		if (field == null) {
			return;
		}
		field.setAccessible(true);
		try {
			Class<?> type = field.getType();
			if (index >= 0 && type.isArray()) {
				Object array = field.get(target);
				if (array == null || Array.getLength(array) <= index) {
					Object grown = Array.newInstance(type.getComponentType(), index + 1);
					if (array != null) {
						System.arraycopy(array, 0, grown, 0, Array.getLength(array));
					}
					array = grown;
					field.set(target, array);
				}
				Object element = Array.get(array, index);
				if (rest == null) {
					Array.set(array, index, toValue(type.getComponentType(), text));
				} else {
					if (element == null) {
						element = newInstance(type.getComponentType());
						Array.set(array, index, element);
					}
					setPath(element, rest, text);
				}
			} else if (rest == null) {
				field.set(target, toValue(type, text));
			} else {
				Object child = field.get(target);
				if (child == null) {
					child = newInstance(type);
					field.set(target, child);
				}
				setPath(child, rest, text);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field findField(Class<?> type, String name) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static boolean isLeaf(Class<?> type) {
		return type == String.class || type.isEnum() || type.isPrimitive() || Number.class.isAssignableFrom(type)
				|| type == Boolean.class || type.getName().startsWith("org.apache.axis.types.");
	}

	/**
	 * Text to a field's type: String, an enum constant, or a type built from its text (the Axis
	 * types such as Token).
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object toValue(Class<?> type, String text) throws PayPalException {
		if (type == String.class) {
			return text;
		}
		if (type.isEnum()) {
			try {
				return Enum.valueOf((Class<? extends Enum>) type, text);
			} catch (IllegalArgumentException e) {
				throw new PayPalException("PayPal answered the unknown value " + text + " for " + type.getSimpleName());
			}
		}
		try {
			Constructor<?> constructor = type.getConstructor(String.class);
			return constructor.newInstance(text);
		} catch (Exception e) {
			throw new PayPalException("PayPal answered " + text + ", not a " + type.getSimpleName());
		}
	}

	private static Object newInstance(Class<?> type) throws PayPalException {
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new PayPalException("cannot build a " + type.getName() + ": " + e);
		}
	}
}
