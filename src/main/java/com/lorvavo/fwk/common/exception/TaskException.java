package com.lorvavo.fwk.common.exception;

/**
 * Exception levée par la couche Task en cas d'erreur.
 */
public class TaskException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 *            the detail message.
	 */
	public TaskException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 *            the cause.
	 */
	public TaskException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause.
	 */
	public TaskException(String message, Throwable cause) {
		super(message, cause);
	}

}
