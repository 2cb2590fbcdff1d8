package com.lorvavo.fwk.common.exception;

/**
 * Exception levée par la couche Action en cas d'erreur.
 */
public class ActionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ActionException() {
		super();
	}

	/**
	 * @param message
	 *            the detail message.
	 */
	public ActionException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 *            the cause.
	 */
	public ActionException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause.
	 */
	public ActionException(String message, Throwable cause) {
		super(message, cause);
	}

}
