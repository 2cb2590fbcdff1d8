package com.lorvavo.fwk.customer.entity;

import java.io.Serializable;

/**
 * Entité persistente identifiant un profil
 */
public interface IProfil extends Serializable {

    /**
     * @return Retourne la propriété profilId.
     */
    public Long getProfilId();

    /**
     * @return Retourne la propriété profilBiz.
     */
    public String getProfilBiz();

    /**
     * @return Retourne la propriété wording.
     */
    public String getWording();

    /**
     * @return Retourne la propriété langId.
     */
    public Long getLangId();
}
