/*
 * Serializable civility code entry exposing its id, business code, language id, and short and long
 * wordings.
 */
package com.lorvavo.fwk.customer.entity;

import java.io.Serializable;

public interface ICodeCivility extends Serializable {

    public Long getCodeCivilityId();

    public String getCodeCivilityBiz();

    public Long getLangId();

    public String getShortWording();

    public String getLongWording();
}
