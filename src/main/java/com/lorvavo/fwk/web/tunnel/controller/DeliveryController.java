package com.lorvavo.fwk.web.tunnel.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.relay.entity.IRelayPoint;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.web.cart.action.ICartAction;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.task.ICartTask;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.clientArea.entity.impl.CustomerDisplayBean;
import com.lorvavo.fwk.web.clientArea.task.ICustomerTask;
import com.lorvavo.fwk.web.tunnel.action.ITunnelDeliveryAction;
import com.lorvavo.fwk.web.tunnel.entity.impl.ServiceTransportDisplayBean;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * Le controller de choix de l'adresse et du mode de livraison dans le tunnel de paiement.
 */
public class DeliveryController {
    
    /** Logger. */
    private static final Log LOG = LogFactory.getLog(DeliveryController.class);

	/** l'identifiant du relais en session. */
	protected static String sessionRelaySelectedBiz = "relayBizSelected";
	
	/** l'identifiant du point de retrait en session. */
	protected static String sessionShopSelectedId = "shopIdSelected";
	
	/** Les taches associees au panier. */
	protected ICartTask cartTask;
	
	/** Les taches associees au client. */
	protected ICustomerTask customerTask;
	
	/** Les actions associees au client. */
	protected ICustomerAction customerAction;
	
	/** les actions associees au panier. */
	protected ICartAction cartAction;
	
	/** Les actions associees a la livraison du tunnel. */
	protected ITunnelDeliveryAction tunnelDeliveryAction;
	
	/**
	 * @param customerAction
	 *            the customerAction to set
	 */
	public void setCustomerAction(final ICustomerAction customerAction) {
		this.customerAction = customerAction;
	}
	
	/**
	 * @param tunnelDeliveryAction
	 *            the tunnelDeliveryAction to set
	 */
	public void setTunnelDeliveryAction(
			final ITunnelDeliveryAction tunnelDeliveryAction) {
		this.tunnelDeliveryAction = tunnelDeliveryAction;
	}
	
	/**
	 * @param cartTask the cartTask to set
	 */
	@Required
	public void setCartTask(final ICartTask cartTask) {
		this.cartTask = cartTask;
	}

	/**
	 * @param customerTask the customerTask to set
	 */
	@Required
	public void setCustomerTask(final ICustomerTask customerTask) {
		this.customerTask = customerTask;
	}

	/**
	 * @param cartAction
	 *            the cartAction to set
	 */
	public void setCartAction(final ICartAction cartAction) {
		this.cartAction = cartAction;
	}	
	
	/**
	 * Retourne l'adresse de livraison par defaut.
	 *
	 * @param req : la requete HTTP.
	 * @param res : la reponse HTTP.
	 * @param session : la session.
	 * @return l'adresse de livraison par defaut, null si pas de panier ou de client.
	 * @throws ControllerException : si un probleme survient lors du traitement.
	 */
	@ModelAttribute("defaultAdressDelivery")
	public AddressDisplayBean defaultAdressDelivery(
            final HttpServletRequest req,
			final HttpServletResponse res,
			final HttpSession session) throws ControllerException {
		final AddressDisplayBean defaultAdressDelivery;
		final CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		final CustomerDisplayBean customer = customerTask.getCustomer(session);
		if ((cart == null) || (customer == null)) {
			return null;
		}
		if ((cart != null) && (cart.getDefaultAdressDelivery() != null)) {
			defaultAdressDelivery = (AddressDisplayBean) cart.getDefaultAdressDelivery();
		} else {
			defaultAdressDelivery = new AddressDisplayBean(customer);
			cart.setCustomerId(customer.getCustomerId());
		}
		if (cart.getAddressBilling() == null) {
			cart.setAddressBilling(new AddressDisplayBean(defaultAdressDelivery));
		}
		cart.setDefaultAdressDelivery(defaultAdressDelivery);
		return defaultAdressDelivery;
	}

	/**
	 * Se charge de générer l'adresse de livraison par defaut et d'afficher la page.
	 *
	 * @param defaultAdressDelivery : l'adresse de livraison par defaut.
	 * @param req : la requete HTTP.
	 * @param res : la reponse HTTP.
	 * @param mav : la model and view.
	 * @param session : la session
	 * @return la model and view.
	 * @throws ControllerException : si un probleme survient lors du traitement.
	 */
	@RequestMapping
	public ModelAndView display(
			@ModelAttribute("defaultAdressDelivery") final AddressDisplayBean defaultAdressDelivery,
			final HttpServletRequest req,
			final HttpServletResponse res,
			final ModelAndView mav,
			final HttpSession session) throws ControllerException {

		final CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		final CustomerDisplayBean customer = customerTask.getCustomer(session);
		final Long storeId = (Long) req.getAttribute("storeId");
		if ((customer == null) || (cart == null)) {
			mav.setViewName("redirect:/secure/login.html?request=/secure/tunnel/delivery.html");
			return mav;
		}
		if (cartInBadStep(cart)) {
			mav.setViewName("redirect:/cart.html");
			return mav;
		}
		//chargement des serviceTransportZone avec du contenu
		List<ServiceTransportDisplayBean> serviceTransports = null;
		try {
			serviceTransports = tunnelDeliveryAction.getListServiceTransportForClient(cart, defaultAdressDelivery, storeId);
			mav.addObject("defaultAdressDelivery", defaultAdressDelivery);
			mav.addObject("serviceTransports", serviceTransports);
			if ((serviceTransports != null) && !serviceTransports.isEmpty() && (req.getSession().getAttribute("serviceTransportIdSelected") == null)) {
				req.getSession().setAttribute("serviceTransportIdSelected", serviceTransports.get(0).getServiceTransportZoneId());
			}
			mav.addObject("serviceTransportIdSelected", req.getSession().getAttribute("serviceTransportIdSelected"));
		} catch (final ActionException e) {
			LOG.error("ERROR : Problème de récupération des services transports zones " + e);
		}
		mav.setViewName("tunnel/delivery");
		return mav;
	}
	
	/**
	 * Sauvegarde l'adresse de livraison saisie.
	 * @param req : la requete.
	 * @throws ControllerException : exception levee si le service de transport n'a pu etre recupere.
	 * @return la page affichée.
	 */
	@RequestMapping(method = RequestMethod.POST)
	public ModelAndView saveAddressDomicile(
            final HttpServletRequest req,
            @RequestParam final Long serviceTransportId,
			@ModelAttribute("defaultAdressDelivery") final AddressDisplayBean defaultAdressDelivery,
			final ModelAndView mav) throws ControllerException {
		final CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		final Long storeId = (Long) req.getAttribute("storeId");
		//le serviceTransport a été correctement validé ?
		try {
			ServiceTransportDisplayBean stz = tunnelDeliveryAction.getServiceTransportForClientByServiceTransportId(serviceTransportId, cart, (AddressDisplayBean) cart.getDefaultAdressDelivery(), storeId);
			if (stz == null) {
				throw new ControllerException("Probleme, le service de transport n'a pu être correctement récupérér stzId" + serviceTransportId);
			}
			cart.setTotalShippingFee(stz.getTotalFrais());
			cartAction.setTotal(cart, false);
			defaultAdressDelivery.setServiceTransportId(serviceTransportId);
			cart.setAddressDelivery(defaultAdressDelivery);
		} catch (final ActionException e) {
			LOG.error("ERROR : tunnelDeliveryAction.getServiceTransportForClientByServiceTransportId stzId=" + serviceTransportId + " " + e);
			throw new ControllerException("Probleme, le service de transport n'a pu être correctement récupérér stzId" + serviceTransportId, e);
		}
		cart.setFlag(CartDisplayBean.FLAG.delivery);
		mav.setViewName("redirect:/secure/tunnel/payment.html");
		return mav;
	}

	/**
	 * Sauvegarde l'adresse de livraison en magasin choisie en session.
	 * @param req : la requete.
	 * @throws ControllerException : exception levee si le service de transport ou le magasin n'a pu etre recupere.
	 * @return la page affichée.
	 */
	@RequestMapping(method = RequestMethod.POST, params = "delivery=shop")
	public ModelAndView saveAddressShop(
            final HttpServletRequest req,
            @RequestParam final Long serviceTransportId,
			@ModelAttribute("defaultAdressDelivery") final AddressDisplayBean defaultAdressDelivery,
			final ModelAndView mav) throws ControllerException {
		final CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		final Long storeId = (Long) req.getAttribute("storeId");
		//le serviceTransport a été correctement validé ?
		try {
			ServiceTransportDisplayBean stz = tunnelDeliveryAction.getServiceTransportForClientByServiceTransportId(serviceTransportId, cart, (AddressDisplayBean) cart.getDefaultAdressDelivery(), storeId);
			if (stz == null) {
				throw new ControllerException("Probleme, le service de transport n'a pu être correctement récupérér stzId" + serviceTransportId);
			}
			cart.setTotalShippingFee(stz.getTotalFrais());
			cartAction.setTotal(cart, false);
			
			//charge le magasin selectionne dans la session
			final Long shopId = (Long) req.getSession().getAttribute("shopIdSelected");
			if (shopId == null) {
				throw new ControllerException("Probleme, la livraison magasin a ete valide sans choix de magasin stz=" + serviceTransportId);
			}
			final IShop shop = tunnelDeliveryAction.getShopByShopId(shopId, storeId);
			cart.setAddressDelivery(new AddressDisplayBean((AddressDisplayBean) cart.getDefaultAdressDelivery(), shop));			
		} catch (final ActionException e) {
			LOG.error("ERROR : tunnelDeliveryAction.getServiceTransportForClientByServiceTransportId stzId=" + serviceTransportId + " " + e);
			throw new ControllerException("Probleme, le service de transport n'a pu être correctement récupérér stzId" + serviceTransportId, e);
		}
		cart.setFlag(CartDisplayBean.FLAG.delivery);
		mav.setViewName("redirect:/secure/tunnel/payment.html");
		return mav;
	}
	
	/**
	 * Sauvegarde l'adresse de livraison en point relais choisie en session.
	 * @param req : la requete.
	 * @throws ControllerException : exception levee si le service de transport ou le point relais n'a pu etre recupere.
	 * @return la page affichée.
	 */
	@RequestMapping(method = RequestMethod.POST, params = "delivery=relay")
	public ModelAndView saveAddressRelay(
            final HttpServletRequest req,
            @RequestParam final Long serviceTransportId,
            @ModelAttribute("defaultAdressDelivery") final AddressDisplayBean defaultAdressDelivery,
            final ModelAndView mav) throws ControllerException {
		final CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		final Long storeId = (Long) req.getAttribute("storeId");
		//le serviceTransport a été correctement validé ?
		try {
			ServiceTransportDisplayBean stz = tunnelDeliveryAction.getServiceTransportForClientByServiceTransportId(serviceTransportId, cart, (AddressDisplayBean) cart.getDefaultAdressDelivery(), storeId);
			if (stz == null) {
				throw new ControllerException("Probleme, le service de transport n'a pu être correctement récupérér stzId" + serviceTransportId);
			}
			cart.setTotalShippingFee(stz.getTotalFrais());
			cartAction.setTotal(cart, false);
			
			//charge le point relais selectionne dans la session
			final String relayBiz = (String) req.getSession().getAttribute(sessionRelaySelectedBiz);
			if (relayBiz == null) {
				throw new ControllerException("Probleme, la livraison relais a ete valide sans choix de reslais stz=" + serviceTransportId);
			}
			final IRelayPoint relayPoint = tunnelDeliveryAction.getRelayPointByRelayBiz(serviceTransportId, relayBiz, defaultAdressDelivery.getCountryCode(), storeId);
			
			cart.setAddressDelivery(new AddressDisplayBean((AddressDisplayBean) cart.getDefaultAdressDelivery(), relayPoint));
		} catch (final ActionException e) {
            LOG.error("ERROR : tunnelDeliveryAction.getServiceTransportForClientByServiceTransportId stzId=" + serviceTransportId + " " + e);
            throw new ControllerException("Probleme, le service de transport n'a pu être correctement récupérér stzId" + serviceTransportId, e);
		}
		cart.setFlag(CartDisplayBean.FLAG.delivery);
		mav.setViewName("redirect:/secure/tunnel/payment.html");
		return mav;
	}
	
	/**
	 * Controle que le panier est a l'etape panier.
	 *
	 * @param cart : le panier.
	 * @return true si le panier est absent ou n'est pas a l'etape panier, false sinon.
	 */
	protected Boolean cartInBadStep(final CartDisplayBean cart) {
		return (cart == null) || (cart.getFlag() == null) || (cart.getFlag() != CartDisplayBean.FLAG.cart);
	}
}
