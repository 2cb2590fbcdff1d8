/*
 * Returns an XSL template's text for a template name by delegating to the injected gabarit
 * service; a service failure is rethrown as an ActionException that carries the requested name.
 */
package com.lorvavo.fwk.web.content.action.impl;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.service.orchestration.IGabaritService;
import com.lorvavo.fwk.web.content.action.IGabaritAction;

public class GabaritActionImpl implements IGabaritAction
{
    protected IGabaritService gabaritService;

    public void setGabaritService(IGabaritService gabaritService)
    {
        this.gabaritService = gabaritService;
    }

    @Override
    public String getXslTemplateByTemplateName(String templateName) throws ActionException
    {
        String xsl = null;
        try
        {
            xsl = this.gabaritService.getGabaritByName(templateName);

        }
        catch (ServiceException e)
        {
            // The cause is kept, so callers see the original service error; when the service
            // succeeds, its value is returned unchanged, including null.
            throw new ActionException("Probleme de recuperation gabaritByname:name=" + templateName, e);
        }

        return xsl;
    }
}
