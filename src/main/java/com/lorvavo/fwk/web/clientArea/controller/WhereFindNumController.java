package com.lorvavo.fwk.web.clientArea.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 *  <li> Vue : ajax/whereFindNum
 */
public class WhereFindNumController {

	/**
	 * |_Où trouver mon numéro de commande ?_|
	 * 
	 * @param req
	 * @param res
	 * @return ModelAndView de type whereFindNum
	 */
	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView whereFindNumDisplay(HttpServletRequest req, HttpServletResponse res, ModelAndView mav) {
		mav.setViewName("ajax/whereFindNum");
		return mav;
	}
}
