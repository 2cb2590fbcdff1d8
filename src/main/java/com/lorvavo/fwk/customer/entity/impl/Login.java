/*
 * Carries one login row as six plain fields, read and written through getters and setters with no
 * checks.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.ILogin;

/**
 * Mutable holder behind ILogin: one row of the customer logins, as the DAO reads it (the password
 * in its crypted form).
 */
public class Login implements ILogin {

    private static final long serialVersionUID = 1L;

    /**
     * loginId names the login row itself and customerId the customer it belongs to; they are
     * separate numbers and can differ.
     */
    protected Long   loginId;
    protected Long   customerId;
    protected String login;
    /**
     * Stored and returned exactly as set; no hashing or comparison happens in this class.
     */
    protected String password;
    /**
     * Plain strings with no format check.
     */
    protected String sessionId;
    protected String ip;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Login() {
    };

    @Override
    public Long getLoginId() {
        return loginId;
    }

    public void setLoginId(Long loginId) {
        this.loginId = loginId;
    }

    @Override
    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    @Override
    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
