/*
 * Maps a CheckOfficeRequest onto gateway fields, carrying only the request id registered by the
 * parent mapper.
 */
package com.lorvavo.fwk.payment.cyberplus.mapper;

import com.lorvavo.fwk.payment.entity.impl.CheckOfficeRequest;

public class CyberplusCheckOfficeRequestMapper extends
		CyberplusPaymentRequestMapper<CheckOfficeRequest> {

	public CyberplusCheckOfficeRequestMapper() {
		this("");
	}

	public CyberplusCheckOfficeRequestMapper(String targetFieldPrefix) {
		super(CheckOfficeRequest.class, targetFieldPrefix);
	}

}
