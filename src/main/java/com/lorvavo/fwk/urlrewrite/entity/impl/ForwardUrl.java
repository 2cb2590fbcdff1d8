/*
 * Holds one URL mapping with its HTTP status code, using the status constants declared in
 * IForwardUrl.
 */
package com.lorvavo.fwk.urlrewrite.entity.impl;

import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;

/**
 * Entity representant le data d'une url redirect.
 */
public class ForwardUrl implements IForwardUrl {

	/**
	 * Url non reecrite.
	 */
	private String url;

	/**
	 * URL reecrite.
	 */
	private String urlRewrite;

	/**
	 * Code de reponse.
	 */
	private int statusCode;

	/**
	 * Constructeur par defaut.
	 */
	public ForwardUrl() {
		// par defaut
	}

	/**
	 * Describes a redirect target: url stays null and the status, for example 301, is taken as
	 * given.
	 */
	public ForwardUrl(final String urlRewrite, final int statusCode) {
		this.urlRewrite = urlRewrite;
		this.statusCode = statusCode;
	}

	public ForwardUrl(final String url) {
		this.url = url;
		// Status follows from the lookup result: a found url gives 200, a null url gives 404.
		this.statusCode = url == null ? SC_NOT_FOUND : SC_OK;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	@Override
	public String getUrlRewrite() {
		return urlRewrite;
	}

	public void setUrlRewrite(final String urlRewrite) {
		this.urlRewrite = urlRewrite;
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(final int statusCode) {
		this.statusCode = statusCode;
	}

}
