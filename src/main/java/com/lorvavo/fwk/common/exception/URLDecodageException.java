package com.lorvavo.fwk.common.exception;

/**
 * Exception levée en cas d'erreur lors du décodage des URL
 * 
 *
 */
public class URLDecodageException extends Exception implements IErrorCodeException{

	private static final long serialVersionUID = 1L;

	/**
	 * code d'erreur.
	 */
	private String errorCode;

	public URLDecodageException() {
		super();
	}

	/**
	 * @param message
	 */
	public URLDecodageException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public URLDecodageException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause.
	 */
	public URLDecodageException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 *            the detail message.
	 * @param errorCode
	 *            the code keys
	 */
	public URLDecodageException(String message, String errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * @param cause
	 *            the cause.
	 * @param errorCode
	 *            the code keys
	 */
	public URLDecodageException(Throwable cause, String errorCode) {
		super(cause);
		this.errorCode = errorCode;
	}

	/**
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause.
	 * @param errorCode
	 *            the code keys
	 */
	public URLDecodageException(String message, Throwable cause, String errorCode) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getErrorCode() {
		return this.errorCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
