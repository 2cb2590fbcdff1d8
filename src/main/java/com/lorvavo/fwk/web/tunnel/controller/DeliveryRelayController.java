package com.lorvavo.fwk.web.tunnel.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.relay.entity.IOpeningHoursRelay;
import com.lorvavo.fwk.relay.entity.IRelayPoint;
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
 * Gestion de de la représentation visuelle (page d'affichage) d'un point
 * relais.
 * 
 * Le point relais peut être l'un des types suivant : <br/>
 * <ul>
 * <li>Relais proposé par un transporteur externe (ex: relais Chronopost,
 * Mondial Relay...)</li>
 * </ul>
 * 
 */
public class DeliveryRelayController {

    /**
     * Journal de Log.
     */
    private static final Log LOG = LogFactory
            .getLog(DeliveryRelayController.class);

    /**
     * Clé de session pour la sauvegarde du relais sélectionné dans
     * l'application e-commerce (côté client).
     */
    protected static String sessionRelaySelectedBiz = "relayBizSelected";

    /**
     * Gestion des informations client.
     */
    protected CustomerTask customerTask;
    
    /**
     * Action de gestion de la livraison dans le tunnel de commande (Boutique en
     * ligne).
     */
    protected ITunnelDeliveryAction tunnelDeliveryAction;

    /**
     * Renvoi le relais par défaut, associé au type de livraison en cours de
     * l'utilisateur courant.
     * @param serviceTransportId
     *            Identifiant du type de livraison en cours pour l'utilisateur
     *            courant.
     * @param relayBiz
     *            Identifiant métier du relais demandé.
     * @param countryCode
     *            Code pays du relais demandé.
     * @param req
     *            Requète HTTP de l'utilisateur courant.
     * @param res
     *            Réponse HTTP de l'utilisateur courant.
     * @param session
     *            Session HTTP de l'utilisateur courant.
     * @return Relais par défaut.
     * @throws ControllerException
     *             Exception remontée au controller.
     */
    @ModelAttribute("relay")
    public IRelayPoint loadRelay(@RequestParam Long serviceTransportId,
            @RequestParam(required = false) String relayBiz,
            @RequestParam(required = false) String countryCode,
            HttpServletRequest req, HttpServletResponse res,
            HttpSession session) throws ControllerException {

        if ("chgRelay".equals(req.getParameter("action"))) {
            return null;
        }
        // Spring calls this method before every request-mapped method of this controller and
        // stores the result in the model as "relay". A null result makes addressDeliveryRelay
        // return an empty map.
        IRelayPoint relayPoint = null;
        CartDisplayBean cart = (CartDisplayBean) req
                .getAttribute("cart");
        CustomerDisplayBean customer = this.customerTask.getCustomer(session);
        Long storeId = (Long) req
                .getAttribute("storeId");
        String relayBizParam = relayBiz;
        String countryCodeParam = countryCode;
        // With no relayBiz in the request, the relay remembered in the session is used, so a
        // reload keeps the last choice.
        if (relayBizParam == null) {
            relayBizParam = (String) req.getSession().getAttribute(
                    sessionRelaySelectedBiz);
        }
        // The country code may still be null here if neither the request nor the session holds
        // one. It is passed on unchanged.
        if (countryCodeParam == null) {
            countryCodeParam = (String) req.getSession().getAttribute(
                    "sessionRelayCountryCode");
        }

        // The explicit or remembered relay is tried first. The default relay for the address is
        // looked up only when this lookup yields null or throws.
        if (relayBizParam != null) {
            try {
                relayPoint = tunnelDeliveryAction.getRelayPointByRelayBiz(
                        serviceTransportId, relayBizParam, countryCodeParam,
                        storeId);
                // The session is written only once the relay has been found, so this branch never
                // stores an identifier the action could not resolve.
                if (relayPoint != null) {
                    req.getSession().setAttribute(sessionRelaySelectedBiz,
                            relayBizParam);
                    req.getSession().setAttribute("sessionRelayCountryCode",
                            countryCodeParam);
                    return relayPoint;
                }
            } catch (ActionException e) {
                // The error is logged and swallowed so that the default-relay lookup below still
                // runs.
                LOG.error("ERROR : getRelayPointByRelayBiz biz="
                        + relayBizParam + "  ", e);
            }
        }

        // This is the fallback: the default relay for the cart's default delivery address. It
        // reads the "cart" request attribute.
        try {
            relayPoint = tunnelDeliveryAction.getDefaultRelayByAddress(
                    serviceTransportId, customer,
                    (AddressDisplayBean) cart.getDefaultAdressDelivery(),
                    storeId);
            if (relayPoint != null) {
                // This literal equals the value of sessionRelaySelectedBiz. Both must stay the
                // same for the session fallback above to find this relay again.
                req.getSession().setAttribute("relayBizSelected",
                        relayPoint.getRelayBiz());
                // The stored country is the one taken from the request or the session, not one
                // read from the relay, and it can be null.
                req.getSession().setAttribute("sessionRelayCountryCode",
                        countryCodeParam);
            }
        } catch (ActionException e) {
            LOG.error("ERROR : getDefaultRelayByAddress serviceTransportId="
                    + serviceTransportId + " ", e);
        }

        // This is null when both lookups fail or throw.
        return relayPoint;
    }

    /**
     * Affichage du point relais par défaut sélectionné pour le type de
     * livraison courant.
     * 
     * @param relayPoint
     *            Point relais.
     * @return Dictionnaire (Clé => Valeur) des informations relatives au point
     *         relais.
     * @throws ServiceException
     */
    @RequestMapping(method = RequestMethod.GET)
    public @ResponseBody
    Map<String, String> addressDeliveryRelay(
            @ModelAttribute("relay") IRelayPoint relayPoint,
            HttpServletRequest request) throws ServiceException {

        Map<String, String> param = new HashMap<String, String>();
        if (relayPoint == null) {
            return param;
        }
        param.put("addressLine1", relayPoint.getAddress1());
        param.put("zipCode", relayPoint.getZipCode());
        param.put("city", relayPoint.getCity());
        param.put("relayName", relayPoint.getName());
        param.put("photo", relayPoint.getPhotoUrl());
        param.put("locationHint", relayPoint.getLocationHint());

        // Every day from 1 to 7 is seeded with its seven keys set to null, so the map always holds
        // these 49 keys plus the 6 address keys, 55 in all. Days the relay does not open keep
        // null.
        for (int i = 1; i <= 7; i++) {
            param.put("DAY" + i, null);
            param.put("openingHoursAM_DAY_" + i, null);
            param.put("openingHoursPM_DAY_" + i, null);
            param.put("closingHoursAM_DAY_" + i, null);
            param.put("closingHoursPM_DAY_" + i, null);
            param.put("isOpenedPM" + i, null);
            param.put("isOpenedAM" + i, null);
        }

        if (relayPoint.getOpeningHours() != null) {
            // The day comes from oh.getDayId(), not from the map key. A dayId outside 1..7 adds
            // new keys instead of replacing seeded ones.
            for (Integer i : relayPoint.getOpeningHours().keySet()) {
                IOpeningHoursRelay oh = relayPoint.getOpeningHours().get(i);
                if (oh != null) {
                    param.put("DAY" + oh.getDayId(), "true");
                    param.put("openingHoursAM_DAY_" + oh.getDayId(),
                            oh.getOpeningHoursAM());
                    param.put("openingHoursPM_DAY_" + oh.getDayId(),
                            oh.getOpeningHoursPM());
                    param.put("closingHoursAM_DAY_" + oh.getDayId(),
                            oh.getClosingHoursAM());
                    param.put("closingHoursPM_DAY_" + oh.getDayId(),
                            oh.getClosingHoursPM());
                    // The open flags are set only when the matching opening hour is non-null. A
                    // day with only closing hours keeps null flags.
                    if (oh.getOpeningHoursPM() != null) {
                        param.put("isOpenedPM" + oh.getDayId(), "true");
                    }
                    if (oh.getOpeningHoursAM() != null) {
                        param.put("isOpenedAM" + oh.getDayId(), "true");
                    }
                }
            }
        }
        return param;
    }

    /**
     * Recherche des autres points relais possibles pour le type de livraison
     * courant de l'utilisateur (Appel synchrone Ajax).
     * 
     * @param request
     *            Requête HTTP.
     * @param zipCode
     *            Code postal de la zone géographique à rechercher.
     * @param countryCode
     *            Pays d'éxécution de la recherche.
     * @param serviceTransportId
     *            Type de livraison courant.
     * @return Ensemble des autres points relais possibles.
     */
    @RequestMapping(method = RequestMethod.GET, params = "action=chgRelay")
    public @ResponseBody
    List<Map<String, String>> searchOtherRelay(HttpServletRequest request,
            @RequestParam(required = true) String zipCode,
            @RequestParam(required = true) String countryCode,
            @RequestParam(required = true) Long serviceTransportId) {

        Long storeId = (Long) request
                .getAttribute("storeId");
        Map<String, IRelayPoint> relays = null;
        Map<String, String> result = null;
        List<Map<String, String>> resultList = null;

        try {
            // An empty zip code or country skips the search, and the caller then gets null, not an
            // empty list. A missing parameter is rejected by Spring before this method runs.
            if (!zipCode.isEmpty() && !countryCode.isEmpty()) {
                relays = tunnelDeliveryAction.searchRelayPointsForZipCode(
                        serviceTransportId, zipCode, countryCode, storeId);
                if (relays != null) {
                    resultList = new ArrayList<Map<String, String>>();
                    // The list follows the iteration order of the map returned by the action.
                    for (String relayBiz : relays.keySet()) {
                        result = new HashMap<String, String>();
                        IRelayPoint relay = relays.get(relayBiz);
                        result.put("city", relay.getCity());
                        result.put("zipCode", relay.getZipCode());
                        result.put("relayBiz", relay.getRelayBiz());
                        result.put("relayName", relay.getName());
                        result.put("photo", relay.getPhotoUrl());
                        result.put("locationHint", relay.getLocationHint());
                        resultList.add(result);
                    }
                }
            }
        } catch (ActionException e) {
            // When the search throws, resultList is still null and the caller receives null.
            LOG.error("ERROR : searchOtherRelay zipCode=" + zipCode + " stzId="
                    + serviceTransportId + " ", e);
        }
        return resultList;
    }

    /**
     * Setter de la gestion de l'information Client.
     * 
     * @param customerTask
     *            Gestion de l'information Client.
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
}
