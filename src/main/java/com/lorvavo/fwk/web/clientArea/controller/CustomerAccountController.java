/*
 * Renders the customer account home page. It loads the fidelity card and profiles of the session
 * customer, builds a personalised animation text, and puts the animation and the customer into the
 * model. getAccountAnimation passes the customer's last name, first name and a profile key to the
 * content action. getProfilForEms derives that key from the first profile or, for a customer
 * without profiles, from the account age. A failure while reading profiles or the animation is
 * logged and leaves the page without them; a fidelity card failure aborts the request.
 */
package com.lorvavo.fwk.web.clientArea.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.customer.entity.IProfil;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;
import com.lorvavo.fwk.web.content.action.IContentDisplayAction;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

public class CustomerAccountController {
    
	private static final Log LOG = LogFactory.getLog(CustomerAccountController.class); 

    protected IContentDisplayAction contentDisplayAction;
	
    protected ICustomerAction customerAction; 
    
    protected ICustomerTask customerTask;

    /**
     * @param contentDisplayAction the contentDisplayAction to set
     */
    @Required
    public void setContentDisplayAction(IContentDisplayAction contentDisplayAction)
    {
        this.contentDisplayAction = contentDisplayAction;
    }

    /**
     * @param customerAction the customerAction to set
     */
    public void setCustomerAction(ICustomerAction customerAction) {
        this.customerAction = customerAction;
    }
    
    /**
     * @param customerTask the customerTask to set
     */
    @Required
    public void setCustomerTask(ICustomerTask customerTask) {
        this.customerTask = customerTask;
    }
    
    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView display(HttpServletRequest req, HttpSession session, ModelAndView mav) throws ControllerException{
        CustomerDisplayBean customer = null;
        List<ICoupon> couponList = null;
        mav.setViewName("clientArea/customerAccount");
        customer = customerTask.getCustomer(session); 
        if(customer == null) {
            mav.setViewName("redirect:/secure/login.html");
        }
        else { 
            Long langId = (Long)req.getAttribute("langId");
            Long storeId = (Long)req.getAttribute("storeId"); 
            try
            {
                customerAction.loadCardFidelityForCustomer(customer, storeId);
            } catch (ActionException e)
            {
                throw new ControllerException(e);
            }
            mav.addObject("animation",getAccountAnimation(customer,storeId,langId));
            mav.addObject("customer",customer);
            mav.addObject("couponList",couponList);
        }
        
        return mav;
    }
    

    /**
     * Returns null when the content action fails. If the profile lookup fails, the profil
     * parameter is left out and the animation is still requested with name and firstname only.
     */
    protected String getAccountAnimation(CustomerDisplayBean customer, Long storeId, Long langId)
    {
        String animation = null;
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("name",customer.getLastName());
        parameters.put("firstname",customer.getFirstName());
        try
        {
            List<IProfil> profils = customerAction.getProfils(customer.getCustomerId(), langId, storeId);
            customer.setProfils(profils);
            parameters.put("profil",getProfilForEms(customer));
        } catch (ActionException e1)
        {
			LOG.error("La récupération des profils du compte client "+customer.getCustomerId()+" à échoué pour les paramètres : storeId:"+storeId+" | langId:"+langId, e1);
        }

		try {
			animation = contentDisplayAction.getAnimationForEms("ems HP compte", "animation hp compte",storeId,langId,parameters);
		} catch (ActionException e) {
			LOG.error("L'animation du compte client n'a pu être récupérée pour les paramètres : storeId:"+storeId+" | langId:"+langId,e);
		}

        return animation;
    }



	/**
	 * Builds the key as a prefix followed by Customer. The prefix is the first profile's business
	 * code in lower case; or new when there are no profiles and the account is under 15 days old;
	 * otherwise there is no prefix. Examples: a first profile code of GOLD gives goldCustomer; no
	 * profiles and an account created 10 days ago gives newCustomer; no profiles and an account
	 * created 20 days ago gives Customer.
	 */
	protected String getProfilForEms(CustomerDisplayBean customer) {
		String profilForEms = "";
        List<IProfil> profils = customer.getProfils();
        if (Condition.isNullOrEmpty(profils)){
            // Check if dateCreate < 15 days
            Calendar endNewCustomer = Calendar.getInstance();
            endNewCustomer.setTime(customer.getDateCreate());
            // We add 15 days to date create 
            endNewCustomer.add(Calendar.HOUR, 360);
            // 360 hours equals 15 days; a result above zero means that moment is still in the
            // future.
            if (endNewCustomer.compareTo(Calendar.getInstance())>0) {
            	// We add profile prefix "new"
            	profilForEms = "new";	
            }
        } else {
        	// Only the first profile counts, so the order in which the action returns the profiles
        	// decides the key.
        	profilForEms = profils.get(0).getProfilBiz().toLowerCase();
        }
        
        profilForEms += "Customer";
		return profilForEms;
	}
}
