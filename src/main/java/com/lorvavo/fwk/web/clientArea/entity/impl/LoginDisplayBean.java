package com.lorvavo.fwk.web.clientArea.entity.impl;

import com.lorvavo.fwk.customer.entity.ILogin;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * DTO de la couche présentation portant l'identification d'un client : identifiant et mot de
 * passe saisis, session et adresse ip de la connexion, et l'id du login une fois celui-ci
 * retrouvé. Le formulaire de connexion (et celui d'inscription, par CustomerDisplayBean) est
 * contrôlé par les contraintes de validation.
 */
public class LoginDisplayBean implements ILogin {

	/** Serial UID. */
	private static final long serialVersionUID = 1L;

	/** loginId. */
	protected Long loginId;

	/** login : identifiant saisi (l'e-mail du client). */
	@NotEmpty
	protected String login;

	/** password : mot de passe saisi. */
	@NotEmpty
	protected String password;

	/** sessionId de la connexion. */
	protected String sessionId;

	/** adresse ip de la connexion. */
	protected String ip;

	/** Ce constructeur initialise un bean vide. */
	public LoginDisplayBean() {
	}

	/** {@inheritDoc} */
	@Override
	public Long getLoginId() {
		return loginId;
	}

	/**
	 * setLoginId method.
	 * 
	 * @param loginId une valeur Long
	 */
	public void setLoginId(Long loginId) {
		this.loginId = loginId;
	}

	/** {@inheritDoc} */
	@Override
	public String getLogin() {
		return login;
	}

	/**
	 * setLogin method.
	 * 
	 * @param login une valeur String
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/** {@inheritDoc} */
	@Override
	public String getPassword() {
		return password;
	}

	/**
	 * setPassword method, utilisée par la liaison du formulaire.
	 * 
	 * @param password une valeur String
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/** {@inheritDoc} */
	@Override
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * setSessionId method.
	 * 
	 * @param sessionId une valeur String
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/** {@inheritDoc} */
	@Override
	public String getIp() {
		return ip;
	}

	/**
	 * setIp method.
	 * 
	 * @param ip une valeur String
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Le bean de saisie ne porte pas le client : il est retrouvé à partir du login.
	 * 
	 * @return null
	 */
	@Override
	public Long getCustomerId() {
		return null;
	}

}
