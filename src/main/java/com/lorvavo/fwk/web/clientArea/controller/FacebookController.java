/*
 * Passes the request, code and optional error_reason query parameters to the clientArea/facebook
 * view, with caching of the response turned off.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.google.common.base.Strings;
import com.lorvavo.fwk.common.exception.ControllerException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

public class FacebookController {

    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView extractFacebookData(@RequestParam(required=false) String request, @RequestParam(required=false) String error_reason, @RequestParam(required=false) String code,
    		HttpServletRequest req, HttpServletResponse res) throws ControllerException {
        ModelAndView mav = new ModelAndView();
        // Prevent browser caching
        res.addHeader("Cache-Control", "max-age=0, no-store, no-cache");
        // An Expires date in the past, together with no-store, makes browsers and proxies fetch
        // the page again on every visit.
        res.addHeader("Expires", "Thu, 1 Jan 1970 00:00:00 GMT");
        mav.addObject("code", req.getParameter("code"));

        // Send the request to the page
        mav.addObject("request", request);
        // error_reason is added only when it is non-empty, so the view can test whether it is
        // present.
        if(!Strings.isNullOrEmpty(error_reason)){
            mav.addObject("error_reason",error_reason);
        }

        mav.setViewName("clientArea/facebook");
		return mav;
	}

}
