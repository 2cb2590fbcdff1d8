/*
 * Returns the text of an XSL template looked up by its name, handing the call straight to the
 * injected gabarit content service, which must be set through the setter before use.
 */
package com.lorvavo.fwk.content.service.orchestration.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.service.business.IGabaritContentService;
import com.lorvavo.fwk.content.service.orchestration.IGabaritService;

/**
 * Implantation du service orienté GABARIT XSL
 *
 */
public class GabaritServiceImpl implements IGabaritService {

	protected IGabaritContentService gabaritContentService;

	public void setGabaritContentService(IGabaritContentService gabaritContentService) {
		this.gabaritContentService = gabaritContentService;
	}

	@Override
	public String getGabaritByName(String name) throws ServiceException {
		return gabaritContentService.getXslTemplateByTemplateName(name);
	}
}
