/*
 * Getter-only serializable Tva contract with id, wording, tvaBiz key and a BigDecimal rate,
 * implemented by Tva.
 */
package com.lorvavo.fwk.admin.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public interface ITva extends Serializable {

	public Long getTvaId();

	public String getWording();

	public String getTvaBiz();

	public BigDecimal getRate();
}
