/*
 * Returns the raw XSL template whose name is given in the gabaritBiz request parameter, fetched
 * through the injected gabaritAction and printed straight into the response. The bare mapping
 * makes this the handler for any request routed to this controller, and it returns null because
 * the body is already written.
 */
package com.lorvavo.fwk.web.content.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.content.action.IGabaritAction;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

public class GabaritExternalController {

    // =======================================================================
    // ATTRIBUTS
    // =======================================================================

    protected IGabaritAction gabaritAction;

    // =======================================================================
    // SETTER
    // =======================================================================

    public void setGabaritAction(IGabaritAction gabaritAction) {
        this.gabaritAction = gabaritAction;
    }

    // =======================================================================
    // METHODES
    // =======================================================================

    @RequestMapping
    public ModelAndView getGabaritByName(
            @RequestParam(required = true) String gabaritBiz,
            HttpServletResponse res) throws ControllerException {

        // The content type is set first, so even a response with no template still carries
        // text/xsl.
        res.setContentType("text/xsl");
        String xsl;
        try {
            xsl = this.gabaritAction.getXslTemplateByTemplateName(gabaritBiz);
            // When no template is found, the response has an empty body and no error is raised.
            if (xsl != null) {
                try {
                    res.getWriter().print(xsl.toString());
                } catch (IOException e) {
                    throw new ControllerException(
                            "Probleme de recuperation de la xsl name="
                                    + gabaritBiz, e);
                }
            }
        } catch (ActionException e) {
            // Both lookup and write failures are wrapped with the template name, without logging.
            throw new ControllerException(
                    "Probleme de recuperation de la xsl name=" + gabaritBiz, e);
        }
        return null;
    }

}
