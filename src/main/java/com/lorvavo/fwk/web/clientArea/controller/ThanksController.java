package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.content.action.IContentDisplayAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * Page de remerciements
 * <li> Vue : clientArea/thanks
 */
public class ThanksController {
	private static final Log LOG = LogFactory.getLog(ThanksController.class);

	/** Action de récupération d'une animation **/
	protected IContentDisplayAction contentDisplayAction;

	/**
	 * Setter contentDisplayAction
	 * 
	 * @param contentDisplayAction
	 */
	@Required
	public void setContentDisplayAction(IContentDisplayAction contentDisplayAction) {
		this.contentDisplayAction = contentDisplayAction;
	}

	/**
	 * Page 'Merci'
	 * 
	 * @param req
	 * @param res
	 * @return ModelAndView de type thanks contenant le body de l'animation "ems
	 *         page remerciement compte"
	 * @throws ControllerException
	 */
	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView display(HttpServletRequest req, HttpServletResponse res, ModelAndView mav)
			throws ControllerException {
		/** Récupération du storeId, langId **/
		Long storeId = (Long) req.getAttribute("storeId");
		Long langId = (Long) req.getAttribute("langId");
		/** Récupération de l'animation **/
		try {
			String animationBody = getAnimationBody(req, storeId, langId);
			mav.addObject("animationBody", animationBody);
		} catch (ActionException e) {
			LOG.error("Erreur lors de la récupération des animations pour le store:" + storeId + " et la langue"
					+ langId, e);
		}
		mav.setViewName("clientArea/thanks");
		return mav;
	}

	/**
	 * Récupération du body de l'animation "ems page remerciement compte"
	 * 
	 * @param req
	 * @param storeId
	 * @param langId
	 * @return animationBody
	 * @throws ActionException
	 */
	protected String getAnimationBody(HttpServletRequest req, Long storeId, Long langId) throws ActionException {
		Map<String, String> parameters = new HashMap<>();
		parameters.put("contextPath", req.getContextPath());
		parameters.put("mediaPath", (String) req.getAttribute("mediaPath"));
		parameters.put("catalogPath", (String) req.getAttribute("catalogPath"));
		return contentDisplayAction.getAnimationForEms("ems page remerciement compte", storeId, langId,
				parameters);
	}
}
