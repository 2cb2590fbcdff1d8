package com.lorvavo.fwk.web.tunnel.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.shop.entity.IOpeningHours;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.shop.entity.IShopDescription;
import com.lorvavo.fwk.shop.entity.impl.ShopEntity;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.impl.CustomerTask;
import com.lorvavo.fwk.web.tunnel.action.ITunnelDeliveryAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Gestion de de la représentation visuelle (page d'affichage) de la boutique.
 * 
 * Le type de point peut être l'un des types suivant : <br/>
 * <ul>
 * <li>Magasin propriétaire</li>
 * </ul>
 * 
 */
public class DeliveryShopController {

    /**
     * Journal de log.
     */
    private static final Log LOG = LogFactory
            .getLog(DeliveryShopController.class);

    /**
     * Gestion des informations client.
     */
    protected CustomerTask customerTask;
    
    /**
     * Action de gestion de la livraison dans le tunnel de commande.
     */
    protected ITunnelDeliveryAction tunnelDeliveryAction;

    /**
     * Clé de session associée au magasin pour un client.
     */
    protected static final String sessionShopSelectedId = "shopIdSelected";

    /**
     * Renvoi la boutique par défaut, associée au type de livraison en cours de
     * l'utilisateur courant.
     * @param serviceTransportId
     *            Identifiant du type de livraison en cours pour l'utilisateur
     *            courant.
     * @param shopId
     *            Identifiant de la boutique demandée.
     * @param req
     *            Requète HTTP de l'utilisateur courant.
     * @param res
     *            Réponse HTTP de l'utilisateur courant.
     * @param session
     *            Session HTTP de l'utilisateur courant.
     * @return Boutique par défaut.
     * @throws ControllerException
     *             Exception remontée au controller.
     */
    @SuppressWarnings("null")
    @ModelAttribute("shop")
    public IShop loadShop(
            @RequestParam(required = false) Long serviceTransportId,
            @RequestParam(required = false) Long shopId, HttpServletRequest req,
            HttpServletResponse res, HttpSession session)
            throws ControllerException {

        // The shop is held as Object and cast to IShop on return.
        Object shop = null;
        Long shopIdParam = shopId;
        CartDisplayBean cart = (CartDisplayBean) req
                .getAttribute("cart");
        CustomerDisplayBean customer = this.customerTask.getCustomer(session);
        Long storeId = (Long) req
                .getAttribute("storeId");

        // With no shopId in the request, the shop remembered in the session is used.
        if (shopIdParam == null) {
            shopIdParam = (Long) req.getSession().getAttribute(
                    sessionShopSelectedId);
        }

        if (shopIdParam != null) {
            try {
                shop = tunnelDeliveryAction.getShopByShopId(shopIdParam,
                        storeId);
                // The id is stored in the session only once a shop has been found for it.
                if (shop != null) {
                    req.getSession().setAttribute(sessionShopSelectedId,
                            shopIdParam);
                    return (IShop) shop;
                }
            } catch (ActionException e) {
                // The error is logged and swallowed so that the default-shop lookup below still
                // runs.
                LOG.error("ERROR : getShopByShopId id=" + shopIdParam + "  ", e);
            }
        }

        // The outer try catches ServiceException from the same call and logs the same message as
        // the inner ActionException handler.
        try {
            try {
                // serviceTransportId is optional on this method and can reach the action as null.
                shop = tunnelDeliveryAction.getDefaultShopForStz(serviceTransportId,
                        customer, cart,
                        (AddressDisplayBean) cart.getDefaultAdressDelivery(),
                        storeId);
                if (shop != null) {
                    // The default shop's getSiteId() becomes the session fallback that the next
                    // request passes to getShopByShopId.
                    req.getSession().setAttribute(sessionShopSelectedId,
                            ((IShop) shop).getSiteId());
                }
            } catch (ActionException e) {
                LOG.error("ERROR : getDefaultShopForStz serviceTransportId="
                        + serviceTransportId + " ", e);
            }
        } catch (ServiceException e) {
            LOG.error("ERROR : getDefaultShopForStz serviceTransportId="
                    + serviceTransportId + " ", e);
        }
        // This method never returns null. addressDeliveryShop reads the shop without a null check
        // and relies on this empty ShopEntity.
        if (shop == null) {
            shop = new ShopEntity();
        }
        return (IShop) shop;
    }

    /**
     * Setter de la gestion des informations client.
     * 
     * @param customerTask
     *            Gestion des informations client.
     */
    public void setCustomerTask(final CustomerTask customerTask) {
        this.customerTask = customerTask;
    }

    /**
     * Setter de l'action de gestion de la livraison du tunnel de commande.
     * 
     * @param tunnelDeliveryAction
     *            Gestion de la livraison du tunnel de commande.
     */
    public void setTunnelDeliveryAction(
            final ITunnelDeliveryAction tunnelDeliveryAction) {
        this.tunnelDeliveryAction = tunnelDeliveryAction;
    }

    /**
     * Affichage de la boutique par défaut sélectionné pour le type de
     * livraison courant.
     * 
     * @param shop
     *            Boutique.
     * @param request
     *            Requête de l'utilisateur.
     * @return Dictionnaire (Clé => Valeur) des informations relatives à la
     *         boutique.
     * @throws ServiceException
     *             Exception remontée au contrôleur.
     */
    @RequestMapping(method = RequestMethod.GET)
    public @ResponseBody
    Map<String, String> addressDeliveryShop(
            @ModelAttribute("shop") IShop shop,
            HttpServletRequest request) throws ServiceException {

        // langId selects which description supplies the shop name and comment.
        Long langId = (Long) request
                .getAttribute("langId");
        Map<String, String> param = new HashMap<String, String>();
        param.put("addressLine1", shop.getAddressLine1());
        param.put("addressLine2", shop.getAddressLine2());
        param.put("addressLine3", shop.getAddressLine3());
        param.put("zipCode", shop.getZipCode());
        param.put("city", shop.getCity());
        // These are seeded with null so both keys exist even when no description matches the
        // language.
        param.put("shopName", null);
        param.put("comment1", null);

        if (shop.getDescriptions() != null) {
            for (IShopDescription desc : shop.getDescriptions()) {
                // When several descriptions match the language, the last one wins. A null langId
                // never matches.
                if (desc.getLangId().equals(langId)) {
                    param.put("shopName", desc.getEntitled());
                    param.put("comment1", desc.getComment1());
                }
            }
        }

        // All seven days are seeded with five null keys each, 35 keys in all. Unlike relays, shops
        // get no isOpened flags.
        for (int i = 1; i <= 7; i++) {
            param.put("DAY" + i, null);
            param.put("openingHoursAM_DAY_" + i, null);
            param.put("openingHoursPM_DAY_" + i, null);
            param.put("closingHoursAM_DAY_" + i, null);
            param.put("closingHoursPM_DAY_" + i, null);
        }

        if (shop.getOpeningHours() != null) {
            for (IOpeningHours oh : shop.getOpeningHours()) {
                // Only the days present in getOpeningHours() are marked "true". The other days
                // stay null.
                param.put("DAY" + oh.getDayId(), "true");
                param.put("openingHoursAM_DAY_" + oh.getDayId(),
                        oh.getOpeningHoursAM());
                param.put("openingHoursPM_DAY_" + oh.getDayId(),
                        oh.getOpeningHoursPM());
                param.put("closingHoursAM_DAY_" + oh.getDayId(),
                        oh.getClosingHoursAM());
                param.put("closingHoursPM_DAY_" + oh.getDayId(),
                        oh.getClosingHoursPM());
            }
        }
        return param;
    }

    /**
     * Recherche d'autres boutiques possibles pour le type de livraison
     * courant de l'utilisateur (Appel synchrone Ajax).
     * 
     * @param request
     *            Requête HTTP.
     * @param zipCode
     *            Code postal de la zone géographique à rechercher.
     * @param countryId
     *            Pays d'éxécution de la recherche.
     * @param serviceTransportId
     *            Type de livraison courant.
     * @param latitude
     *            Latitude de la position géographique.
     * @param longitude
     *            Longitude de la position géographique.
     * @return Ensemble des autres boutiques possibles.
     */
    @RequestMapping(method = RequestMethod.GET, params = "action=chgShop")
    public @ResponseBody
    List<Map<String, String>> searchOtherShop(
            HttpServletRequest request,
            @RequestParam(required = true) String zipCode,
            @RequestParam(required = true) Long countryId,
            @RequestParam(required = true) Long serviceTransportId,
            @RequestParam(required = false) Double latitude,
            @RequestParam(required = false) Double longitude) {

        Long storeId = (Long) request
                .getAttribute("storeId");
        Long langId = (Long) request
                .getAttribute("langId");
        Map<Long, IShop> shops = null;
        Map<String, String> result = null;
        List<Map<String, String>> resultList = null;

        try {
            // Longitude is passed before latitude, in the order the action takes them, and both
            // may be null. zipCode is not passed to the search and appears only in the error log.
            shops = tunnelDeliveryAction.selectOtherShopForStzIdAndCoordinates(
                    serviceTransportId, countryId, storeId, longitude, latitude, 10);
            if (shops != null) {
                resultList = new ArrayList<Map<String, String>>();
                for (Long shopId : shops.keySet()) {
                    IShop shop = shops.get(shopId);
                    // Shops that are not deliverable are left out of the result.
                    if (shop.getDeliverable()) {
                        result = new HashMap<String, String>();
                        result.put("city", shop.getCity());
                        result.put("zipCode", shop.getZipCode());
                        // The id comes from the map key and is sent as a string.
                        result.put("shopId", shopId + "");
                        if (shop.getDescriptions() != null) {
                            for (IShopDescription desc : shop
                                    .getDescriptions()) {
                                if (desc.getLangId().equals(langId)) {
                                    // When no description matches the language, the entry has no
                                    // "shopName" key at all.
                                    result.put("shopName", desc.getEntitled());
                                }
                            }
                        }
                        resultList.add(result);
                    }
                }
            }
        } catch (ActionException e) {
            LOG.error("ERROR : searchOtherShop zipCode=" + zipCode + " stzId="
                    + serviceTransportId + " " + e);
            // The caller receives null both on error and when the action returns no map.
            return null;
        }
        return resultList;
    }
}
