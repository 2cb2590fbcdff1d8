package com.lorvavo.fwk.common.exception;

/**
 * Exception levée par la couche Service en cas d'erreur.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException() {
		super();
	}

	/**
	 * @param message
	 *            the detail message.
	 */
	public ServiceException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 *            the cause.
	 */
	public ServiceException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause.
	 */
	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

}
