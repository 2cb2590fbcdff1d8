package com.lorvavo.fwk.web.storeLocator.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.web.storeLocator.action.IShopAction;
import com.lorvavo.fwk.web.storeLocator.bean.GoogleMapShopListBean;
import com.lorvavo.fwk.web.storeLocator.bean.SearchShopBean;
import com.lorvavo.fwk.web.storeLocator.bean.ShopDisplayBean;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

/**
 * <p>Controller de la page de recherche de magasins.</p>
 */
public class SearchShopController
{
    /** *********************************************
     * 	2) CONSTANTS
     ********************************************* */
    //nombre maximal de magasins recherchés autour d'une position
    protected static final int NB_ITEMS = 8;
    /**
     * Every localisation search uses this fixed country id.
     */
    protected static final Long COUNTRY_ID = 1L;

    /** *********************************************
     * 	3) ATTRIBUTES
     ********************************************* */
    /** Le logger */
    private static final Log LOG = LogFactory.getLog(SearchShopController.class);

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
     *              @throws ControllerException
     */
    @ModelAttribute("searchShop")
    public SearchShopBean loadSearchShop(HttpServletRequest req, HttpServletResponse res, HttpSession session) throws ControllerException
    {
        // Runs before each handler of this controller. The POST handler binds the request
        // parameters into this fresh bean.
        final SearchShopBean searchShop = new SearchShopBean();
        return searchShop;
    }

    /**
     * Affiche la page d'accueil de la recherche des stores.
     *
     * @param	req 		HttpServlet Request
     * @param	res		HttpServlet Response
     * @param	session	HttpSession
     * @param	mav		ModelAndView
     */
    @RequestMapping(method = RequestMethod.GET)
    public ModelAndView display(HttpServletRequest req, HttpServletResponse res, HttpSession session, ModelAndView mav)
    {
        mav.setViewName("storeLocator/searchShop");
        return mav;
    }



    /**
     * Recherche les magasins en fonction de la ville entrée dans les critères de recherche.
     *
     * @param	searchShop			Critères de recherche des stores
     * @param	isButtonActive	Pour déterminer si la ville de recherche a été selectionnée dans l'auto completion
     * @param	req 				HttpServlet Request contenant storeId, langId, contextPath
     * @param	mav				ModelAndView
     *
     * @throws ControllerException
     */
    @RequestMapping(method = RequestMethod.POST, params = "action=input")
    public ModelAndView searchShopByInputCity(@ModelAttribute("searchShop") SearchShopBean searchShop, @RequestParam(required = false) String isButtonActive, HttpServletRequest req, ModelAndView mav) throws ControllerException
    {
        // These request attributes are set before this handler runs. Any value other than a Long
        // or null fails the cast.
        final Long storeId = (Long) req.getAttribute("storeId");
        final Long langId = (Long) req.getAttribute("langId");
        final String contextPath = req.getContextPath();
        List<ShopDisplayBean> shopList = null;
        // Any value of the parameter, even an empty one, counts as active. Only an absent
        // parameter gives false.
        if(isButtonActive != null)
            mav.addObject("buttonIsActive", true);
        else
            mav.addObject("buttonIsActive", false);

        final Double latitude = searchShop.getLatitude();
        final Double longitude = searchShop.getLongitude();

        try {
            // Returns at most NB_ITEMS (8) shops, and always searches with COUNTRY_ID.
            final Map<Long, IShop> shops = this.shopAction.findShopByLocalisation(storeId, COUNTRY_ID, latitude, longitude, NB_ITEMS);
            shopList = this.shopAction.getAllShopFromEntity(contextPath, storeId, langId, shops);
            // A coordinate search has no region, hence the null regionId.
            this.contextByShopListSize(mav, shopList, null, storeId, shops, langId, contextPath);
        } catch (NumberFormatException e) {
            LOG.error("Paramètre latitude incorrecte: " + latitude + " ou longitude : " + longitude, e);
        } catch (ActionException e) {
            LOG.error("Erreur lors de la recherche des magasins de la latitude " + latitude + " et longitude " + longitude, e);
            throw new ControllerException("Erreur lors de la recherche des magasins de la latitude " + latitude + " et longitude " + longitude, e);
        }

        return mav;
    }

    /**
     * Affiche la liste des magasins d'une région.
     *
     * @param	regionId	Identifiant de la region sélectionnée
     * @param	req		HttpServlet Request
     * @param	mav		ModelAndView
     *
     * @return	ModelAndView
     */
    @RequestMapping(method = RequestMethod.GET, params={"getShopForGoogleMap","regionId"})
    public ModelAndView getShopsByRegion(@RequestParam Long regionId, HttpServletRequest req, ModelAndView mav) {
        final Long storeId = (Long) req.getAttribute("storeId");
        final Long langId = (Long) req.getAttribute("langId");
        final String contextPath = req.getContextPath();
        Map<Long, IShop> shops = null;

        try {
            // On ActionException, the search page is shown without the shop list and map data.
            shops = this.shopAction.findShopsByRegion(regionId, storeId);
        } catch (ActionException e) {
            LOG.error("Erreur lors de la récupération de la liste des magasins de la région "+ regionId, e);
            mav.setViewName("storeLocator/searchShop");
            return mav;
        }
        mav.addObject("shopList", this.shopAction.getAllShopFromEntity(contextPath, storeId, langId, shops));

        mav.addObject("googleShop", this.getShopListForGoogleMaps(shops, storeId, langId, contextPath));

        mav.setViewName("storeLocator/searchShop");
        return mav;
    }

    /**
     * En fonction du nombre de magasins trouvés, la redirection se fait vers la page du magasin ou bien retour vers la même jsp.
     *
     * @param	mav				ModelAndView
     * @param 	shopList 		Liste des magasins
     * @param   regionId		Identifiant de la region de la liste des magasins
     * @param	storeId			Identifiant du store
     * @param	storeList		Liste des magasins de la region regionId
     * @param	langId			Identifiant de la langue
     * @param   contextPath	Url du context de l'application
     */
    protected void contextByShopListSize(ModelAndView mav, List<ShopDisplayBean> shopList, Long regionId, Long storeId, Map<Long, IShop> storeList, Long langId, String contextPath) {
        // With exactly one shop, the request redirects straight to that shop's page. The false
        // flag keeps the shop URL as given instead of prefixing the context path. With zero or
        // several shops, the search page is shown again with the map data.
        if(shopList.size() == 1) {
            final ShopDisplayBean shop = shopList.get(0);
            mav.addObject("shop", shop);

            mav.setView(new RedirectView(shop.getShopUrl(), false));
        } else {
            mav.addObject("googleShop", this.getShopListForGoogleMaps(storeList, storeId, langId, contextPath));

            this.returnToSamePage(mav, shopList, regionId, storeId);
        }
    }

    /**
     * Si la recherche renvoie plus d'un magasin, retour vers la même page afin de
     * visionner les différents magasins sur la carte GoogleMap.
     *
     * @param	mav			ModelAndView
     * @param 	shopList 	Liste des stores
     * @param 	storeId 	StoreId
     */
    protected void returnToSamePage(ModelAndView mav, List<ShopDisplayBean> shopList, Long regionId, Long storeId) {
        mav.addObject("shopList", shopList);

        mav.setViewName("storeLocator/searchShop");

        // An empty result additionally sets noShop to true. A list of two or more shops does not.
        if(shopList.size() == 0)
            mav.addObject("noShop", true);
    }

    /**
     * Retourne une chaine de caractère encoder en JSON représentant la liste des magasins dont on veut pointer les adresses sur GoogleMap.
     *
     * @param 	shops			Liste des magasins
     * @param	storeId			Identifiant du store
     * @param	langId			Identifiant de la langue
     * @param	contextPath		Url du context de l'application
     *
     * @return	String in JSON representant une liste de magasin pour GoogleMap
     */
    protected String getShopListForGoogleMaps(Map<Long, IShop> shops, Long storeId, Long langId, String contextPath)
    {
        final GoogleMapShopListBean shopsByRegion = this.shopAction.getGoogleShopListByShop(shops, storeId, contextPath, langId);
        final ObjectMapper mapper = new ObjectMapper();

        String shopsByRegionValue = null;
        final String errorMessage = "Erreur lors de la transformation de la liste de magasin (pour googleMaps) en JSon : ";

        try {
            shopsByRegionValue = mapper.writeValueAsString(shopsByRegion);
            // Each ' becomes \', so "l'Isle" turns into "l\'Isle" and the value can sit inside a
            // single-quoted string in the page.
            shopsByRegionValue = shopsByRegionValue.replace("'","\\\'");
        } catch (JsonGenerationException e) {
            LOG.error(errorMessage,e);
        } catch (JsonMappingException e) {
            LOG.error(errorMessage,e);
        } catch (IOException e) {
            LOG.error(errorMessage,e);
        }

        return shopsByRegionValue;
    }
}
