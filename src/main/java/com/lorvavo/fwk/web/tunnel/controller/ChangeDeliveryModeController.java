package com.lorvavo.fwk.web.tunnel.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.web.cart.action.ICartAction;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartGiftLineDisplayBean;
import com.lorvavo.fwk.web.cart.enumeration.StateGift;
import com.lorvavo.fwk.web.clientArea.entity.impl.AddressDisplayBean;
import com.lorvavo.fwk.web.tunnel.action.ITunnelDeliveryAction;
import com.lorvavo.fwk.web.tunnel.entity.impl.ServiceTransportDisplayBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Le controller de modification du mode de livraison via le mini cart.
 */
public class ChangeDeliveryModeController {
    
    /** Logger. */
    private static final Log LOG = LogFactory.getLog(ChangeDeliveryModeController.class);
	
	/** Les actions associees a la livraison du tunnel. */
	protected ITunnelDeliveryAction tunnelDeliveryAction;

	/** les actions associees au panier. */
	protected ICartAction cartAction;
	

	/**
	 * @param cartAction
	 *            the cartAction to set
	 */
	public void setCartAction(final ICartAction cartAction) {
		this.cartAction = cartAction;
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
	 * Construit l'objet a repasser aux pages HTML pour l'affichage du mini cart (contenu et prix associes).
	 * 
	 * Map |----"giftCounter"               :  int          :  le nombre de cadeaux
	 *     |----"fee"                       :  BigDecimal   :  le prix total des fees
	 *     |----"sumOfCartGift"             :  BigDecimal   :  la somme des cadeaux
	 *     |----"subTotal"                  :  BigDecimal   :  le sous-total du panier
	 *     |----"sumOfCartDiscount"         :  BigDecimal   :  la somme des remises du panier
	 *     |----"total"                     :  BigDecimal   :  le prix total final
	 *     |----"sumOfDiscountShippingFee"  :  BigDecimal   :  la somme des remises sur les fees
	 * 
	 * @param cart : la cart utilise pour le calcul
	 * @return la map contenant les informations
	 */
	@SuppressWarnings("boxing")
	protected Map<String, Object> transformCartForMiniCart(final CartDisplayBean cart) {
		final Map<String, Object> param = new HashMap<String, Object>();
		int giftCounter = 0;
		if (cart.getCartGiftsLines() != null) {		
			for (CartGiftLineDisplayBean g : cart.getCartGiftsLines()) {
				if (g.getState() == StateGift.DELETED_UNIQUE_AND_FREE) {
					++giftCounter;
				}
			}			
		}
		param.put("giftCounter", giftCounter);
		param.put("fee", (cart.getShippingFee() != null && cart.getShippingFee().getFee() != null) ? cart.getShippingFee().getFee() : BigDecimal.ZERO);		
		param.put("sumOfCartGift", cart.getSumOfCartGift());
		param.put("subTotal", cart.getSubTotal());
		param.put("sumOfCartDiscount", cart.getSumOfCartDiscount());
		param.put("total", cart.getTotal());
		param.put("sumOfDiscountShippingFee", 
				(cart.getShippingFee() != null && cart.getShippingFee().getSumOfDiscount() != null) ? cart.getShippingFee().getSumOfDiscount() : BigDecimal.ZERO);		
		return param;
	}
	
	/** 
	 * Traite une requete provoquee par le changement du mode de livraison et recalcule le panier.
	 * 
	 * @param req : la requete HTTP renvoyee.
	 * @return la map contenant les informations du mini cart
	 */
	@ResponseBody
    @RequestMapping
	@SuppressWarnings("boxing")
	public Map<String, Object> changeDeliveryModeHome(
            final HttpServletRequest req,
            @RequestParam final Long deliveryModeId,
            @RequestParam final Long serviceTransportId) {
		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		final Long storeId = (Long) req.getAttribute("storeId");
		if (serviceTransportId != null) {
			req.getSession().setAttribute("serviceTransportIdSelected", serviceTransportId);
		}
		try {
			ServiceTransportDisplayBean stz = tunnelDeliveryAction.getServiceTransportForClientByServiceTransportId(serviceTransportId, cart, (AddressDisplayBean) cart.getDefaultAdressDelivery(), storeId);
			if (stz != null) {
				cart.setTotalShippingFee(stz.getTotalFrais());
				cart.setShippingId(serviceTransportId);
				cartAction.setTotal(cart, false);
			}
		} catch (final ActionException e) {
			LOG.error("ERROR : tunnelDeliveryAction.getServiceTransportForClientByServiceTransportId stzId=" + serviceTransportId + " " + e);
		}	
		return transformCartForMiniCart(cart);
	}
}
