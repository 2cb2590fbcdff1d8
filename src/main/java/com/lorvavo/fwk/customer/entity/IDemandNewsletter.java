/*
 * Getters for a newsletter request: email, date, format and motif, plus newsletterId, themeId,
 * etatId, typeId and langueId.
 */
package com.lorvavo.fwk.customer.entity;

import java.util.Date;

public interface IDemandNewsletter {
	public Long getId();

	public String getEmail();

	public Date getDate();

	public String getFormat();

	public String getMotif();

	public Long getNewsletterId();

	public Long getThemeId();

	public Long getEtatId();

	public Long getTypeId();

	public Long getLangueId();
}
