package com.lorvavo.fwk.common.exception;

/**
 * Exception levée par la couche Dao en cas d'erreur.
 */
public class DaoException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 *            the detail message.
	 */
	public DaoException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 *            the cause.
	 */
	public DaoException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause.
	 */
	public DaoException(String message, Throwable cause) {
		super(message, cause);
	}

}
