/*
 * Alert record getters: email, a sent flag, a date, plus language, object and event ids.
 */
package com.lorvavo.fwk.customer.entity;

import java.util.Date;

public interface IAlert {
	public Long getId();

	public String getEmail();

	public boolean isSend();

	public Date getDate();

	public Long getLangueId();

	public Long getObjectId();

	public Long getEventId();
}
