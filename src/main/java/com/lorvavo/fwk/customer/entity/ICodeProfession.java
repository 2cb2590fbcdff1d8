package com.lorvavo.fwk.customer.entity;

import java.io.Serializable;

/**
 * codeProfessionBiz is a Long here, whereas codeCivilityBiz in ICodeCivility is a String.
 */
public interface ICodeProfession extends Serializable {

    /**
     * @return Retourne la propriété codeProfessionId.
     */
    public Long getCodeProfessionId();

    /**
     * @return Retourne la propriété codeProfessionBiz.
     */
    public Long getCodeProfessionBiz();

    /**
     * @return Retourne la propriété langId.
     */
    public Long getLangId();

    /**
     * @return Retourne la propriété wording.
     */
    public String getWording();

}
