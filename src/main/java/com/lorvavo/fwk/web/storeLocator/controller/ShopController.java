package com.lorvavo.fwk.web.storeLocator.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.storeLocator.action.IShopAction;
import com.lorvavo.fwk.web.storeLocator.bean.SearchShopBean;
import com.lorvavo.fwk.web.storeLocator.bean.ShopDisplayBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>Controller de la page d'une store.</p>
 */
public class ShopController
{
    /** *********************************************
     * 	3) ATTRIBUTES
     ********************************************* */
    /** Le logger */
    private static final Log LOG = LogFactory.getLog(ShopController.class);

    /** Action permettant d'accéder aux magasins */
    protected IShopAction shopAction;

    /** *********************************************
     * 	5) ACCESSORS
     ********************************************* */
    /**
     * @param shopAction	Action permettant d'accéder aux magasins
     */
    public void setShopAction(IShopAction shopAction) {
        this.shopAction = shopAction;
    }

    /** *********************************************
     * 	6) OTHER METHODS
     ********************************************* */
    /**
     * Simule avec une request une nouvelle recherche.
     *
     * @param	req
     *			HttpServlet Request
     * @param	res
     *			HttpServlet Response
     * @param	session
     *			HttpSession
     *
     * @return	SearchShopBean, une recherche vide
     * 
     *              @throws ControllerException
     */
    @ModelAttribute("searchShop")
    public SearchShopBean loadSearchShop(HttpServletRequest req, HttpServletResponse res, HttpSession session) throws ControllerException
    {
        // Runs before display on every request, so the view always has an empty searchShop model
        // attribute.
        final SearchShopBean searchShop = new SearchShopBean();
        return searchShop;
    }

    /**
     * Affichage des informations relatives aux magasin.
     * 
     * @param	shopId   	Id du magasin
     * @param	req 		HttpServlet Request
     * @param	res		HttpServlet Response
     * @param	session	HttpSession
     * @param	mav		ModelAndView
     *
     * @return ModelAndView
     * @throws ControllerException
     */
    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView display(@RequestParam(required = true) Long shopId, HttpServletRequest req, HttpServletResponse res, HttpSession session, ModelAndView mav) throws ControllerException
    {
        // These are the same request attributes used in SearchShopController. A value that is not
        // a Long fails the cast.
        final Long storeId = (Long) req.getAttribute("storeId");
        final Long langId = (Long) req.getAttribute("langId");

        // Because of required = true, Spring rejects a request without shopId before this method
        // runs. If the value is still null here, the page renders without a shop.
        if(shopId != null) {
            try {
                final ShopDisplayBean shop = this.shopAction.getShopDisplayBeanFull(req.getContextPath(), storeId, langId, shopId);
                mav.addObject("shop", shop);
            } catch (ActionException e) {
                LOG.error("Erreur lors de la récupération des données du magasin " + shopId, e);
                throw new ControllerException("Erreur lors de la récupération des données du magasin " + shopId, e);
            }
        }
        
        // Set in every case. With the context path "/app" this gives "/app/searchShop.html".
        mav.addObject("searchShopUrl", req.getContextPath() + "/searchShop.html");

        mav.setViewName("storeLocator/shop");
        return mav;
    }

}
