package com.lorvavo.fwk.web.cart.controller;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.common.exception.TaskException;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.web.cart.action.ICartAction;
import com.lorvavo.fwk.web.cart.action.ICartGiftLineAction;
import com.lorvavo.fwk.web.cart.action.ICartLineAction;
import com.lorvavo.fwk.web.cart.action.ICouponAction;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartLineDisplayBean;
import com.lorvavo.fwk.web.cart.task.ICartTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContext;
import org.springframework.web.servlet.view.RedirectView;

/**
 * Spring MVC cart controller. Each handler is chosen by its request parameters, and collaborators
 * are injected through the setters. Most handlers use the cart found in the "cart" request
 * attribute and save it back with cartTask.setCart.
 */
public class CartController {

	private static final Log LOG = LogFactory.getLog(CartController.class);

	protected ICartLineAction cartLineAction;

	protected ICartGiftLineAction cartGiftAction;

	protected ICartAction cartAction;

	protected ICartTask cartTask;

	protected ICouponAction couponAction;

	
	public void setCouponAction(ICouponAction couponAction) {
		this.couponAction = couponAction;
	}


	public void setCartLineAction(ICartLineAction cartLineAction) {
		this.cartLineAction = cartLineAction;
	}


	public void setCartGiftAction(ICartGiftLineAction cartGiftAction) {
		this.cartGiftAction = cartGiftAction;
	}
	
	
	public void setCartAction(ICartAction cartAction) {
		this.cartAction = cartAction;
	}

	
	public ICartTask getCartTask() {
		return cartTask;
	}


	public void setCartTask(ICartTask cartTask) {
		this.cartTask = cartTask;
	}
	
	
	
	/**
	 * controlleur Spring qui permet d'ajouter un produit au panier.<br/>
	 * 
	 * Les paramètres de requête (passés dans l'URL) sont :<br/>
	 * <ul>
	 * <li>skuId : identifiant de l'article à ajouter</li>
	 * </ul>
	 * La quantité ajoutée vaut 1.
	 * 
	 * <br/>
	 * <br/>
	 * Appelle l'action cartLineAction.addCartItemToCart().
	 * 
	 * @param skuId
	 * @param quantity
	 * @param req
	 * @return ModelAndView
	 * @throws ControllerException
	 * @see ICartLineAction
	 */
	@RequestMapping(method=RequestMethod.GET, params={"skuId","!quantity"})
	public ModelAndView addItemToCart(
						@RequestParam Long skuId,
						@RequestParam(required=false, defaultValue="1") Integer quantity,
						@RequestParam(required=false) String originalUrl,
						HttpServletRequest req, HttpSession session, HttpServletResponse res) throws ControllerException {
        // Mapped with "!quantity", so any URL carrying quantity goes to updateCartItemQuantity
        // instead. Here quantity therefore always takes its default of 1.
        Map<String, Object> data = new HashMap<String, Object>();
		Long storeId = (Long)req.getAttribute("storeId");
		Long langId = (Long)req.getAttribute("langId");
		Integer messageId = null;
		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		try {
			// A true result redirects with messageId 1 and a false one with 0. An ActionException
			// redirects with 2.
			if (cartLineAction.addCartItemToCart(cart, skuId, quantity, storeId, langId)) {
				messageId = 1;
				data.put("cart", cart);
				// messageId is already 1 before this call, so if saving fails with a TaskException
				// the redirect still reports a successful add.
				cartTask.setCart(req, res, cart);
			} else {
				messageId = 0;
			}
		} catch (ActionException e) {
			LOG.error("Erreur lors de l'ajout au panier pour le sku:"+skuId+", la quantité:"+quantity+", le store:"+storeId+", et la langue:"+langId,e);
			messageId = 2;
		} catch (TaskException e) {
			LOG.error("Erreur lors du remplissage de la session et du cookie avec le panier",e);
		}
		// The referring page is kept on the cart as its origin unless it equals this request's
		// URI.
		String refererPage = req.getHeader( "referer" );
		if(refererPage != null && !refererPage.equals(req.getRequestURI())){
			cart.setOriginalUrl(refererPage);
		}
		// messageId values must match the cases handled by getCart: 0 unavailable, 1 added, 2 not
		// added, 3 gift added, 5 gift removed.
		return new ModelAndView(new RedirectView(req.getContextPath()+"/cart.html"+(messageId!=null? ("?messageId="+messageId):"")));
	}

	/**
	 * controlleur Spring qui permet d'afficher le contenu du panier.<br/>
	 * 
	 * @param req
	 * @return ModelAndView
	 * @throws ControllerException
	 */
	@RequestMapping(method=RequestMethod.GET)
	public ModelAndView getCart(HttpServletRequest req, HttpSession session, HttpServletResponse res, 
			@RequestParam(required=false) Integer messageId, 
			@RequestParam(required=false) Integer messageCouponId,
			@RequestParam(required=false) ICoupon.Status x) throws ControllerException {
		Map<String, Object> data = new HashMap<String, Object>();
		RequestContext cxt = new RequestContext(req);
		String message;
		if(messageId!=null){
			// Any id outside 0 to 5 shows the generic unknown-action message. Without messageId,
			// no message is put in the model.
			switch(messageId){
			case 0:
				message = cxt.getMessage("cart.articleDemandePlusDispo");
				break;
			case 1:
				message = cxt.getMessage("cart.articleDemandeAjoute");
				break;
			case 2:
				message = cxt.getMessage("cart.articleDemandeNonAjoute");
				break;
			case 3:
				message = cxt.getMessage("cart.cadeauChoisiAjoute");
				break;
			case 4:
				message = cxt.getMessage("cart.cadeauChoisiNonAjoute");
				break;
			case 5:
				message = cxt.getMessage("cart.cadeauSupprime");
				break;
				
			default:
				message = cxt.getMessage("cart.actionInconnue");
				break;
			}
			data.put("message",message);
		}
		return new ModelAndView("cart/cart",data);
	}

	/**
	 * controlleur Spring qui permet de mettre à jour la quantité d'un produit dans le panier.<br/>
	 * 
	 * Les paramètres de requête (passés dans l'URL) sont :<br/>
	 * <ul>
	 * <li>skuId : identifiant de l'article à mettre à jour</li>
	 * <li>quantity : quantité demandée de l'article</li>
	 * </ul>
	 * 
	 * <br/>
	 * <br/>
	 * Appelle l'action cartLineAction.updateCartItemQuantity().
	 * 
	 * @param skuId
	 * @param quantity
	 * @param req
	 * @return ModelAndView
	 * @throws ControllerException
	 * @see ICartLineAction
	 */
	@RequestMapping(method=RequestMethod.GET, params={"skuId","quantity"})
	public ModelAndView updateCartItemQuantity(@RequestParam Long skuId,
											@RequestParam Integer quantity,
											HttpServletRequest req, HttpSession session, HttpServletResponse res) throws ControllerException {
		RequestContext cxt = new RequestContext(req);
		Long storeId = (Long)req.getAttribute("storeId");
		Long langId = (Long)req.getAttribute("langId");
		Map<String, Object> data = new HashMap<String, Object>();
		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		
		try {
			// The action may leave a lower quantity than requested. The requested value is
			// compared with the line's actual quantity, and a reduced-quantity message is built if
			// they differ.
			if(cartLineAction.updateCartItemQuantity(cart,  skuId, quantity, storeId, langId)) {
				String message = cxt.getMessage("cart.articleModifie");
				// Only the first line whose articleId equals skuId is checked.
				for (CartLineDisplayBean item:cart.getCartLines()) {
					if (item.getArticleId().equals(skuId)) {
						if(!quantity.equals(item.getQuantity())){
							message = cxt.getMessage("cart.votreDemande") + item.getWordingProduct() + " " + cxt.getMessage("cart.aEteReduit") + item.getQuantity() + " " + cxt.getMessage("cart.articles");
						}
						break;
					}
				}
				data.put("message",message);
				// The cart is saved only when the update succeeded. A TaskException here keeps the
				// success message already set.
				cartTask.setCart(req, res, cart);
			} else {
				data.put("message",cxt.getMessage("cart.articlePlusDispo"));
			}
		} catch (ActionException e) {
			LOG.error("Erreur lors de l'update au panier pour le sku:"+skuId+", la quantité:"+quantity+", le store:"+storeId+", et la langue:"+langId,e);
			data.put("message",cxt.getMessage("cart.articleNonModifie"));
		} catch (TaskException e) {
			LOG.error("Erreur lors du remplissage de la session et du cookie avec le panier",e);
		}
		return new ModelAndView("cart/cart",data);
	}
	
	/**
	 * controlleur Spring qui permet de supprimer un produit du panier.<br/>
	 * 
	 * Les paramètres de requête (passés dans l'URL) sont :<br/>
	 * <ul>
	 * <li>skuDeleteId : identifiant de l'article à retirer</li>
	 * </ul>
	 * 
	 * <br/>
	 * <br/>
	 * Appelle l'action cartLineAction.deleteCartItem().
	 * 
	 * @param skuDeleteId
	 * @param req
	 * @return ModelAndView
	 * @throws ControllerException
	 * @see ICartLineAction
	 */
	@RequestMapping(method=RequestMethod.GET, params={"skuDeleteId"})
	public ModelAndView deleteCartItem(@RequestParam Long skuDeleteId, HttpServletRequest req, HttpServletResponse res, HttpSession session) throws ControllerException {
		RequestContext cxt = new RequestContext(req);
		Map<String, Object> data = new HashMap<String, Object>();
		Long storeId = (Long)req.getAttribute("storeId");
		CartDisplayBean cart = null;

		try {
			// Unlike the other handlers, this one loads the cart through cartTask. A TaskException
			// at this point skips the deletion and reports the item as not removed.
			cart = cartTask.getCart(req, res);

			cartLineAction.deleteCartItem(cart, skuDeleteId, storeId );
			// A failed save is only logged, so the removed message is still shown for the
			// in-memory deletion.
			try {
				cartTask.setCart(req, res, cart);
			} catch (TaskException e) {
				LOG.error("Erreur lors du remplissage de la session et du cookie avec le panier",e);
			}
			data.put("message",cxt.getMessage("cart.articleSupprime"));
		} catch (TaskException e) {
			LOG.error("Erreur lors de la récupération du panier.",e);
			data.put("message",cxt.getMessage("cart.articleNonSupprime"));
		} catch (ActionException e) {
			LOG.error("Erreur lors de la suppression de la ligne panier pour le sku:"+skuDeleteId+" et le store:"+storeId,e);
			data.put("message",cxt.getMessage("cart.articleNonSupprime"));
		}

		return new ModelAndView("cart/cart",data);
	}
	
	/**
	 * controlleur Spring qui permet de valider le panier.<br/>
	 * 
	 * <br/>
	 * <br/>
	 * Redirige l'internaute vers la page d'identification si tous les articles sont disponibles.
	 * 
	 * @param req
	 * @return ModelAndView
	 * @throws ControllerException
	 */
	@RequestMapping(method=RequestMethod.GET, params={"action=validate"})
	public ModelAndView validateCart(HttpServletRequest req, HttpServletResponse res, HttpSession session) throws ControllerException {
		RequestContext cxt = new RequestContext(req);
		Map<String, Object> data = new HashMap<String, Object>();
		Long storeId = (Long)req.getAttribute("storeId");
		Long langId = (Long)req.getAttribute("langId");
		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		ModelAndView modelView ;

		try {
			// The cart is saved before the result is checked, so it is stored whether or not some
			// lines are unavailable.
			List<CartLineDisplayBean> unavailableLines = cartAction.checkAvailabilityAndReserveCart(cart, storeId, langId);
			try {
				cartTask.setCart(req, res, cart);
			} catch (TaskException e) {
				LOG.error("Erreur lors du remplissage de la session et du cookie avec le panier",e);
			}
			// The message holds <br/> markup, with one line per unavailable item: its articleBiz,
			// then its wording.
			if (unavailableLines.size() > 0 ) {
				StringBuffer messageError = new StringBuffer(cxt.getMessage("cart.articlesSuivants"));
				for( CartLineDisplayBean cartLine : unavailableLines ) {
					messageError.append("<br/>-").append(cartLine.getArticleBiz()).append(' ').append(cartLine.getWordingProduct());
				}
				data.put("message", messageError.toString());
				modelView = new ModelAndView("cart/cart",data);
			} else {
				// Only with no unavailable line is the cart flagged and the user redirected to
				// login, with the delivery page as the target.
				cart.setFlag(CartDisplayBean.FLAG.cart);
				modelView = new ModelAndView("redirect:/secure/login.html?request=/secure/tunnel/delivery.html");
			}
		} catch (ActionException e) {
			LOG.error("Erreur lors de la validation du panier.",e);
			data.put("message",cxt.getMessage("cart.validationNonEffectuee"));
			modelView = new ModelAndView("cart/cart",data);
		}


		return modelView;
	}
	
	/**
	 * controlleur Spring qui permet d'ajouter un cadeau au panier.<br/>
	 * 
	 * Les paramètres de requête (passés dans l'URL) sont :<br/>
	 * <ul>
	 * <li>giftId : identifiant du cadeau à ajouter</li>
	 * <li>operationId : identifiant de l'opération à laquelle est associée le cadeau</li>
	 * </ul>
	 * 
	 * <br/>
	 * <br/>
	 * Appelle l'action cartGiftAction.addOrReplaceGift().
	 * 
	 * @param giftId
	 * @param operationId
	 * @param req
	 * @return ModelAndView
	 * @throws ControllerException
	 * @see ICartGiftLineAction
	 */
	@RequestMapping(method=RequestMethod.GET, params={"giftId","operationId"})
	public ModelAndView addGift(
						@RequestParam Long giftId,
						@RequestParam Long operationId,
						HttpServletRequest req, HttpSession session, HttpServletResponse res) throws ControllerException {
		Integer messageId = null;
		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		try {
			// Unlike addItemToCart, messageId 3 is set only after the save succeeds. A
			// TaskException therefore leaves it null, and the cart page shows no message.
			cartGiftAction.addOrReplaceGift(cart, giftId, operationId);
			cartTask.setCart(req, res, cart);
			messageId = 3;
		} catch (ActionException e) {
			LOG.error("Erreur lors de l'ajout au panier du cadeau :"+giftId+" de l'opération :"+operationId,e);
			messageId = 2;
		} catch (TaskException e) {
			LOG.error("Erreur lors du remplissage de la session et du cookie avec le panier",e);
		}
		String refererPage = req.getHeader( "referer" );
		if(refererPage != null && !refererPage.equals(req.getRequestURI())){
			cart.setOriginalUrl(refererPage);
		}
		return new ModelAndView(new RedirectView(req.getContextPath()+"/cart.html"+(messageId!=null? ("?messageId="+messageId):"")));
	}
	
	/**
	 * controlleur Spring qui permet de supprimer un cadeau du panier.<br/>
	 * 
	 * Les paramètres de requête (passés dans l'URL) sont :<br/>
	 * <ul>
	 * <li>giftDeleteId : identifiant du cadeau à supprimer</li>
	 * <li>operationId : identifiant de l'opération à laquelle est associée le cadeau</li>
	 * </ul>
	 * 
	 * <br/>
	 * <br/>
	 * Appelle l'action cartGiftAction.deleteGift().
	 * 
	 * @param giftDeleteId
	 * @param operationId
	 * @param req
	 * @return ModelAndView
	 * @throws ControllerException
	 * @see ICartGiftLineAction
	 */
	@RequestMapping(method=RequestMethod.GET, params={"giftDeleteId","operationId"})
	public ModelAndView deleteGift(
						@RequestParam Long giftDeleteId,
						@RequestParam Long operationId,
						HttpServletRequest req, HttpSession session, HttpServletResponse res) throws ControllerException {
		Integer messageId = null;
		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		try {
			// Like addGift: 5 only after a successful save, 2 on ActionException, and no message
			// on TaskException.
			cartGiftAction.deleteGift(cart, giftDeleteId, operationId);
			cartTask.setCart(req, res, cart);
			messageId = 5;
		} catch (ActionException e) {
			LOG.error("Erreur lors de la suppression du panier du cadeau :"+giftDeleteId+" de l'opération :"+operationId,e);
			messageId = 2;
		} catch (TaskException e) {
			LOG.error("Erreur lors du remplissage de la session et du cookie avec le panier",e);
		}
		String refererPage = req.getHeader( "referer" );
		if(refererPage != null && !refererPage.equals(req.getRequestURI())){
			cart.setOriginalUrl(refererPage);
		}
		return new ModelAndView(new RedirectView(req.getContextPath()+"/cart.html"+(messageId!=null? ("?messageId="+messageId):"")));
	}
	
	/**
	 * controlleur Spring qui permet d'ajouter un coupon au panier.<br/>
	 * 
	 * Le paramètre de requête est :<br/>
	 * <ul>
	 * <li>couponCode : code du coupon à ajouter</li>
	 * </ul>
	 * 
	 * <br/>
	 * <br/>
	 * Appelle l'action couponAction.addCoupon().
	 * 
	 * @param couponCode
	 * @param req
	 * @return ModelAndView
	 * @throws ControllerException
	 * @see ICouponAction
	 */
	@RequestMapping(method=RequestMethod.POST, params="couponCode")
	public ModelAndView addCoupon(@RequestParam String couponCode, HttpServletRequest req, HttpSession session, HttpServletResponse res) throws ControllerException {
		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		ICoupon.Status status = null;
		// On either exception status stays null. The redirect then carries only "coupon", which
		// makes the coupon getCart show its fallback message.
		try {
			// status is appended as text and read back as ICoupon.Status by the coupon getCart, so
			// both forms must match.
			status = couponAction.addCoupon(cart, couponCode);
			cartTask.setCart(req, res, cart);
		} catch (ActionException e) {
			LOG.error("Erreur lors de l'ajout au panier du coupon ayant le code :"+couponCode,e);
		} catch (TaskException e) {
			LOG.error("Erreur lors du remplissage de la session et du cookie avec le panier",e);
		}
		return new ModelAndView(new RedirectView(req.getContextPath()+"/cart.html?coupon"+(status!=null? ("&messageCoupon="+status):"")));
	}
	
	/**
	 * controlleur Spring qui permet de supprimer un coupon au panier.<br/>
	 * 
	 * Le paramètre de requête (passé dans l'URL) est :<br/>
	 * <ul>
	 * <li>couponCodeDelete : code du coupon à supprimer</li>
	 * </ul>
	 * 
	 * @param couponCodeDelete
	 * @param req
	 * @return ModelAndView
	 * @throws ControllerException
	 */
	@RequestMapping(method=RequestMethod.GET, params="couponCodeDelete")
	public ModelAndView deleteCoupon(@RequestParam String couponCodeDelete, HttpServletRequest req, HttpSession session, HttpServletResponse res) throws ControllerException {
		Integer messageId = null;
		CartDisplayBean cart = (CartDisplayBean) req.getAttribute("cart");
		try {
			// messageId only acts as a flag. It is left null when saving fails, so no deletion
			// message is shown.
			couponAction.deleteCoupon(cart, couponCodeDelete);
			cartTask.setCart(req, res, cart);
			messageId = 0;
		} catch (TaskException e) {
			LOG.error("Erreur lors du remplissage de la session et du cookie avec le panier",e);
		}
		String refererPage = req.getHeader( "referer" );
		if(refererPage != null && !refererPage.equals(req.getRequestURI())){
			cart.setOriginalUrl(refererPage);
		}
		// messageCouponDelete is sent without a value. It binds as an empty, non-null String,
		// which is enough to select the deleted message.
		return new ModelAndView(new RedirectView(req.getContextPath()+"/cart.html?coupon"+(messageId!=null? ("&messageCouponDelete"):"")));
	}
	
	/**
	 * controlleur Spring qui permet d'afficher le contenu du panier avec le message lié au coupon.<br/>
	 * 
	 * @param req
	 * @return ModelAndView
	 * @throws ControllerException
	 */
	@RequestMapping(method=RequestMethod.GET, params="coupon")
	public ModelAndView getCart(HttpServletRequest req, HttpSession session, HttpServletResponse res, 
			@RequestParam(required=false) ICoupon.Status messageCoupon,
			@RequestParam(required=false) String messageCouponDelete) throws ControllerException {
		// The "coupon" parameter routes every coupon redirect here rather than to the
		// unparameterized getCart.
		RequestContext cxt = new RequestContext(req);
		Map<String, Object> data = new HashMap<String, Object>();
		String message;
		if(messageCoupon!=null){
			switch(messageCoupon){
			case VALID:
			// UNCHECKED4USER is reported as accepted, the same as VALID.
			case UNCHECKED4USER:
				message = cxt.getMessage("cart.codeBienPrisEnCompte");
				break;
			case ALREADY_USED:
				message = cxt.getMessage("cart.codeDejaUtilise");
				break;
			case NOT_EXIST:
				message = cxt.getMessage("cart.codeNonExistant");
				break;
			case TOO_MUCH_HIT:
				message = cxt.getMessage("cart.couponNonDispo");
				break;
			case INVALID_PERIOD:
				message = cxt.getMessage("cart.codeNonValide");
				break;
			case INVALID_USER:
				message = cxt.getMessage("cart.codeNonDispo");
				break;
				
			default:
				message = cxt.getMessage("cart.codeChoisiNonValide");
				break;
			}
		}else if(messageCouponDelete!=null){
			message = cxt.getMessage("cart.codeSupprime");
		}else{
			// Reached when addCoupon failed and passed no status.
			message = cxt.getMessage("cart.articleDemandeNonAjoute");
		}
		data.put("messageCoupon",message);
		return new ModelAndView("cart/cart",data);
	}
	
}
