package com.lorvavo.fwk.common.exception;

/**
 * Exception levée par la couche Controller en cas d'erreur.
 */
public class ControllerException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 *            the detail message.
	 */
	public ControllerException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 *            the cause.
	 */
	public ControllerException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause.
	 */
	public ControllerException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 *            the cause.
	 * @param message
	 *            the detail message.
	 */
	public ControllerException(Throwable cause, String message) {
		super(message, cause);
	}

}
