/*
 * Spring multi-action controller with two newsletter handlers; the method name resolver configured
 * for it decides which one a request runs. displayNLT builds the page for a store's newsletters in
 * one language, grouping each newsletter's theme descriptions under the description's id.
 * displayNLD reads the submitted form, walks every newsletter of the store and each of its themes,
 * and subscribes or unsubscribes the email for each theme whose id was sent as a parameter. Both
 * log a service failure and rethrow it as a controller exception.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;
import com.lorvavo.fwk.customer.entity.IDescriptionThemeNewsletter;
import com.lorvavo.fwk.customer.entity.INewsletter;
import com.lorvavo.fwk.customer.entity.IThemeNewsletter;
import com.lorvavo.fwk.web.clientArea.action.INewsletterAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

public class NewsletterControllerMultiAction extends MultiActionController {
    
    /**
     * Shared by both handlers to log a service failure before it is rethrown.
     */
    private static final Log LOG = LogFactory.getLog(NewsletterControllerMultiAction.class);

    protected INewsletterAction newsletterAction;

    public void setNewsletterAction(INewsletterAction newsletterAction) {
	this.newsletterAction = newsletterAction;
    }

    // Abonne ou desabonne l'email aux themes coches puis transmet les
    // parametres a la vue "newsletterDemand"
    public ModelAndView displayNLD(HttpServletRequest req,
	    HttpServletResponse res) throws ControllerException {

	Map<String,Object> data = new HashMap<String,Object>();
	Map test = req.getParameterMap();
	// storeId and langueId must be present and numeric, since parseLong throws
	// NumberFormatException otherwise, before any subscription is touched.
	long storeId = Long.parseLong(req.getParameter("storeId"));
	long langueId = Long.parseLong(req.getParameter("langueId"));
	String email = req.getParameter("email");

	try {
	    List<INewsletter> newsletters = newsletterAction
		    .findNewslettersByStore(storeId);

	    Iterator<INewsletter> it1 = newsletters.iterator();
	    while (it1.hasNext()) {
		INewsletter newsletter = it1.next();
		List<IThemeNewsletter> themes = newsletterAction
			.findThemeByNewsletter(newsletter.getId(), storeId);
		Iterator<IThemeNewsletter> it2 = themes.iterator();
		while (it2.hasNext()) {
		    IThemeNewsletter theme = it2.next();
		    // A theme counts as ticked when a parameter named by its bare id is present with any
		    // value, e.g. "42=on" selects theme 42; the value itself is not read.
		    if (req.getParameter("" + theme.getId()) != null) {
			// A type of "1" subscribes with the submitted format and any other value unsubscribes
			// with the submitted reason; type must be sent whenever a theme is ticked because
			// compareTo is called on it.
			if (req.getParameter("type").compareTo("1") == 0) {
			    newsletterAction.subscribe(email, req
				    .getParameter("format"), langueId, theme
				    .getId(), newsletter.getId(), storeId);
			} else {
			    // Unsubscribe takes the newsletter id before the theme id and the language after
			    // both, an order that differs from subscribe.
			    newsletterAction.unsubscribe(email, req
				    .getParameter("motif"), newsletter.getId(),
				    theme.getId(), langueId, storeId);
			}
		    }
		}
	    }
	} catch (ServiceException e) {
	    LOG.error("Erreur en rapport avec la newsletter", e);
	    throw new ControllerException("Erreur en rapport avec la newsletter", e);				
	}
	// The view receives the raw parameter map under "test".
	data.put("test", test);
	return new ModelAndView("clientArea/newsletterDemand", data);
    }

    // Remplit la map "data" avec les newsletters et leurs themes puis la
    // transmet a la vue "newsletter"
    public ModelAndView displayNLT(HttpServletRequest req,
	    HttpServletResponse res) throws ControllerException {

	Map<Long,Object> themes = new HashMap<Long,Object>();
	Map<String,Object> data = new HashMap<String,Object>();
    
	// Both ids must be present and numeric, or valueOf and parseLong throw NumberFormatException.
	Long langueId = Long.valueOf(req.getParameter("langueId"));
	Long storeId = Long.parseLong(req.getParameter("storeId"));
	
	try {

	    List<IDescriptionNewsletter> newsletters = newsletterAction
		    .findDescriptionNewsletterByLangueAndStore(langueId, storeId);

	    Iterator<IDescriptionNewsletter> it = newsletters.iterator();
	    while (it.hasNext()) {
		IDescriptionNewsletter newsletter = it.next();
		List<IDescriptionThemeNewsletter> descriptionsTheme = newsletterAction
			.findDescriptionThemeByNewsletterAndLangue(
				newsletter.getNewsletterId(), langueId,
				storeId);
		// Keyed by the description's own id, not its newsletter id, so the view finds each list
		// with the id of the description it belongs to.
		themes.put(newsletter.getId(), descriptionsTheme);
	    }

	    data.put("themes", themes);
	    // Under "test" the view also gets the themes returned for newsletter id -1 in this store.
	    data.put("test", newsletterAction.findThemeByNewsletter(-1L,
		    storeId));
	    data.put("newsletters", newsletters);
	    data.put("storeId", storeId);
	    data.put("langueId", langueId);
	} catch (ServiceException e) {
	    LOG.error("Erreur en rapport avec la newsletter", e);
	    throw new ControllerException("Erreur en rapport avec la newsletter", e);				
	}
	return new ModelAndView("clientArea/newsletter", data);
    }
}
