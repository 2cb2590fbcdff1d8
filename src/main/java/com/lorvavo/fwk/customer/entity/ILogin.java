package com.lorvavo.fwk.customer.entity;

import java.io.Serializable;

/**
 * Entité persistente identifiant un login (identifiant, mot de passe, adresse ip et session)
 */
public interface ILogin extends Serializable {

    /**
     * @return Retourne la propriété loginId.
     */
    public Long getLoginId();

    /**
     * @return Retourne la propriété ip.
     */
    public String getIp();

    /**
     * @return Retourne la propriété login.
     */
    public String getLogin();

    /**
     * @return Retourne la propriété sessionId.
     */
    public String getSessionId();

    /**
     * @return Retourne la propriété customerId.
     */
    public Long getCustomerId();

    /**
     * @return Retourne la propriété password.
     */
    public String getPassword();

}
