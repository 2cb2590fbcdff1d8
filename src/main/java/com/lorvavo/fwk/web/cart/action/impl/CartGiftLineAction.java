/*
 * Maintains a cart's promotional gift lines from the gift operations attached to it.
 * setGiftSuggestionList turns each operation's gift items into priced, in-stock suggestion beans
 * keyed by operation id, and puts a lone zero-price suggestion straight into the cart as
 * UNIQUE_AND_FREE. addOrReplaceGift, deleteGift and purgeObsoleteOperations then edit the gift
 * lines against that map. The suggestion beans themselves go into the gift lines, so a state
 * change on one is seen through the other, and each add, replace or delete recomputes the total
 * through ICartAction.setTotal.
 */
package com.lorvavo.fwk.web.cart.action.impl;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperationGift;
import com.lorvavo.fwk.promotion.entity.IOperationGiftItem;
import com.lorvavo.fwk.promotion.service.orchestration.IPromotionService;
import com.lorvavo.fwk.web.cart.action.ICartAction;
import com.lorvavo.fwk.web.cart.action.ICartGiftLineAction;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartGiftLineDisplayBean;
import com.lorvavo.fwk.web.cart.enumeration.StateGift;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CartGiftLineAction implements ICartGiftLineAction {

	
	private static final Log LOG = LogFactory.getLog(CartGiftLineAction.class);
	
	/**
	 * Injected through the setters below and used without null checks; all three must be set
	 * before suggestions are built or gifts are edited.
	 */
	protected ICatalogService catalogService;
	protected IPromotionService promotionService;
	protected ICartAction cartAction;


	public void setCartAction(ICartAction cartAction) {
		this.cartAction = cartAction;
	}

	public void setCatalogService(ICatalogService catalogService) {
		this.catalogService = catalogService;
	}

	public void setPromotionService(IPromotionService promotionService) {
		this.promotionService = promotionService;
	}


	/**
	 * Puts suggestion giftId of the operation into the gift lines, replacing the line already held
	 * for that operation; nothing changes when the operation has no suggestions or none matches.
	 * giftId must be non-null.
	 */
	public void addOrReplaceGift(CartDisplayBean cart, Long giftId, Long operationId) throws ActionException {
		Boolean addedOrReplaced = false;
		List<CartGiftLineDisplayBean> cartGiftsLines = cart.getCartGiftsLines();

		if(!Condition.isNullOrEmpty(cart.getGiftSuggestions()) && cart.getGiftSuggestions().get(operationId) != null){

			// on parcourt M de la suggestion et M' du cart
			for(CartGiftLineDisplayBean gift : cart.getGiftSuggestions().get(operationId)){
				if(giftId.equals(gift.getArticleId())){

					//NO ITEM IN GIFT LIST if no cartGiftsLines are present
					if(cartGiftsLines == null){
						cartGiftsLines=new ArrayList<CartGiftLineDisplayBean>(); 
					} else {
						// When several lines share the operation id, only the last one found is
						// removed.
						CartGiftLineDisplayBean giftToReplace = giftToReplace(cartGiftsLines, operationId);
						if(giftToReplace != null){
							// UNIQUE_AND_FREE cas special, m et m' id different suppression de ce cas particulier
							if(giftToReplace.getState() == StateGift.DELETED_UNIQUE_AND_FREE){
								gift.setState(StateGift.UNIQUE_AND_FREE);
							}

							// -> remove m'
							cartGiftsLines.remove(giftToReplace);
						}
					}
					// -> add m 
					cartGiftsLines.add(gift);
					
					addedOrReplaced = true;
				}

			}

			if (addedOrReplaced){
				cart.setCartGiftsLines(cartGiftsLines);
				cartAction.setTotal(cart);
			}

		}

	}

	/**
	 * Removes the line matching both ids, except that a UNIQUE_AND_FREE line is kept as a
	 * DELETED_UNIQUE_AND_FREE marker, so addGiftIfOnlyAndFree, finding an equal line, keeps its
	 * deleted state instead of adding the gift again. No match, or no lines, leaves the cart and
	 * total untouched.
	 */
	public void deleteGift(CartDisplayBean cart, Long giftId, Long operationId) throws ActionException {
		Boolean deleted = false;
		List<CartGiftLineDisplayBean> cartGiftsLines = cart.getCartGiftsLines();
		CartGiftLineDisplayBean giftToDelete = giftToDelete(cartGiftsLines, operationId, giftId);
		if(giftToDelete != null){
			switch (giftToDelete.getState()) {
			// si position suppression dans modèle unique et gratuité, pas supprimer mais état deleted
			case UNIQUE_AND_FREE:
				giftToDelete.setState(StateGift.DELETED_UNIQUE_AND_FREE);
				break;
			default:
				cartGiftsLines.remove(giftToDelete);
				break;
			}
			deleted = true;
		}
		if(deleted) {
			cart.setCartGiftsLines(cartGiftsLines);
			cartAction.setTotal(cart);
		}
	}

	/**
	 * Rebuilds the suggestion map from getGiftsForSelect(); operations with no items or no usable
	 * suggestion get no entry. With no operations at all, only the gift lines are cleared and the
	 * old suggestion map is kept.
	 */
	public void setGiftSuggestionList(CartDisplayBean cart){
		List<IOperationGift> opeGiftList=cart.getGiftsForSelect();
		if(!Condition.isNullOrEmpty(opeGiftList)) {
			Map<Long,List<CartGiftLineDisplayBean>> giftsSuggestionByOpe = new HashMap<>();


			// boucle opération cadeau de la requête
			for(IOperationGift opGift : cart.getGiftsForSelect()){
				List<IOperationGiftItem> giftList = opGift.getGiftItems();
				if (!Condition.isNullOrEmpty(giftList)) {
					List<CartGiftLineDisplayBean> giftsSuggestion = getGiftSuggestionListAtDisplayBeanFormat(opGift.getGiftItems(), opGift.getOperationId(), cart.getStoreId(), cart.getLangId());
					// Only non-empty lists enter the map; addGiftIfOnlyAndFree is still called for
					// a null or empty list and then does nothing.
					if(!Condition.isNullOrEmpty(giftsSuggestion)){
						// [opeId, listCadeaux]
						giftsSuggestionByOpe.put(opGift.getOperationId(), giftsSuggestion);
					}

					// si unique et gratuite avec un article, le placer dans le resultat courant
					addGiftIfOnlyAndFree(cart, giftsSuggestion);
				}
			}
			cart.setGiftSuggestions(giftsSuggestionByOpe);
		} else {
			// pas d'opération cadeau : on vide les cadeaux du panier
			cart.setCartGiftsLines(null);
		}
	}


	/**
	 * Drops lines whose operation id is not a key of the suggestion map. The map is read without a
	 * null check, so it must be set whenever lines exist, as setGiftSuggestionList ensures;
	 * iterating the original while removing from a copy avoids ConcurrentModificationException.
	 */
	public void purgeObsoleteOperations(CartDisplayBean cart) {
		if(!Condition.isNullOrEmpty(cart.getCartGiftsLines())) {

			//Clean current gift if it's an obsolete operation
			List<CartGiftLineDisplayBean> newGiftList = new ArrayList<>(cart.getCartGiftsLines());
			for (CartGiftLineDisplayBean gift : cart.getCartGiftsLines()) {
				Long operationId = gift.getOperationId();
				if (!cart.getGiftSuggestions().containsKey(operationId)) {
					newGiftList.remove(gift);
				}
			}
			cart.setCartGiftsLines(newGiftList);
		}
	}

	/**
	 * Returns the last line with the given operation id, or null for a null or empty list; every
	 * line needs a non-null operation id, and giftToDelete also needs non-null article ids.
	 */
	protected CartGiftLineDisplayBean giftToReplace (List<CartGiftLineDisplayBean> currentGiftsLines, Long operationId){

		CartGiftLineDisplayBean giftToReplace = null;

		if(!Condition.isNullOrEmpty(currentGiftsLines)){

			for(CartGiftLineDisplayBean currentGift : currentGiftsLines){
				if(currentGift.getOperationId().equals(operationId)){
					giftToReplace = currentGift;
				}
			}

		}
		return giftToReplace;
	}


	protected CartGiftLineDisplayBean giftToDelete (List<CartGiftLineDisplayBean> currentGiftsLines, Long operationId, Long giftId){

		CartGiftLineDisplayBean giftToDelete = null;

		if(!Condition.isNullOrEmpty(currentGiftsLines)){

			for(CartGiftLineDisplayBean currentGift : currentGiftsLines){
				if(currentGift.getOperationId().equals(operationId) && currentGift.getArticleId().equals(giftId)){
					giftToDelete = currentGift;
				}
			}

		}
		return giftToDelete;
	}

	/**
	 * Adds a lone suggestion priced exactly 0.00 to the cart as UNIQUE_AND_FREE. BigDecimal.equals
	 * compares scale, so 0 or 0.000 do not match while 0.00 does; a discounted 5.00 minus 5.00
	 * floored to scale 2 gives 0.00 and matches. The price must be non-null.
	 */
	protected void addGiftIfOnlyAndFree(CartDisplayBean cart,
			List<CartGiftLineDisplayBean> giftsSuggestion) {
		// si cadeau unique et gratuit, le mettre directement dans la liste des cadeaux
		if(!Condition.isNullOrEmpty(giftsSuggestion) && giftsSuggestion.size() == 1 && giftsSuggestion.get(0).getPrice().equals(BigDecimal.ZERO.setScale(2, RoundingMode.FLOOR))){
			List<CartGiftLineDisplayBean> currentGifts = cart.getCartGiftsLines();
			if (currentGifts != null) {
				Boolean okForAdd = true;

				List<CartGiftLineDisplayBean> newGiftList = new ArrayList<>(currentGifts);

				//OK state de la nouvelle suggestion doit être le même que les cadeaux actuels
				CartGiftLineDisplayBean giftSuggestion = giftsSuggestion.get(0);
				for (CartGiftLineDisplayBean currentGift : currentGifts) {

					// Matching uses CartGiftLineDisplayBean.equals; on a match the existing line
					// stays and the suggestion copies its state, so a DELETED_UNIQUE_AND_FREE
					// marker survives a refresh.
					if(currentGift.equals(giftSuggestion)) {
						//L'article existe déjà, on le maintient (qui qu'il soit)
						giftSuggestion.setState(currentGift.getState());
						okForAdd = false;
						break;
					}
				}
				if (okForAdd) {
					newGiftList.add(giftSuggestion);
					giftSuggestion.setState(StateGift.UNIQUE_AND_FREE);
					cart.setCartGiftsLines(newGiftList);
				}

			} else {
				currentGifts = new ArrayList<>();
				CartGiftLineDisplayBean giftSuggestion = giftsSuggestion.get(0);
				giftSuggestion.setState(StateGift.UNIQUE_AND_FREE);
				currentGifts.add(giftSuggestion);
				cart.setCartGiftsLines(currentGifts);
			}

		}
	}

	/**
	 * Returns null for a null or empty item list, otherwise a possibly empty list. An item is
	 * skipped when it is not a SKU, is out of stock under stock control, or its lookup throws
	 * ActionException.
	 */
	protected List<CartGiftLineDisplayBean> getGiftSuggestionListAtDisplayBeanFormat (List<IOperationGiftItem> giftItem, Long operationId, Long storeId, Long langId){

		List<CartGiftLineDisplayBean> giftSuggestion = null;

		if(!Condition.isNullOrEmpty(giftItem)){

			List<IDiscount> discountList;
			CartGiftLineDisplayBean giftDisplayBean;
			giftSuggestion = new ArrayList<>();
			for(IOperationGiftItem gift : giftItem){
				// récupération des informations du catalog entry (le prix est le final, le originalPrice porte le prix d'origine)
				try {
					giftDisplayBean = retrieveCartLineGift(gift.getItemId(), storeId, langId);
					if (giftDisplayBean == null) {
						// article introuvable ou pas un SKU, le cadeau ne peut être proposé
						continue;
					}
					//Contrôle stock
					if (cartAction.controlStockInMerchandising(giftDisplayBean)) {
						// Checked only when controlStockInMerchandising returns true for the item;
						// the check also records the reserved quantity on the bean.
						if (!checkGiftAvailability(giftDisplayBean, storeId, langId)) {
							//Il n'y a plus de stock, le cadeau ne peut être proposé
							continue;
						}
					}
					
					// gift.getPrice() is read only after setPriceForGift has been given the
					// catalog price, and its value becomes the original price.
					promotionService.setPriceForGift(gift, giftDisplayBean.getPrice());
					giftDisplayBean.setOriginalPrice(gift.getPrice());
					// appliquer les discounts 
					discountList = gift.getDiscounts();
					if(!Condition.isNullOrEmpty(discountList)){
						// Each discount is subtracted from gift.getPrice(), not from the running
						// price, so only the last one counts: 10.00 with discounts 2 and 3.455
						// gives 10.00 - 3.455 = 6.545, floored to 6.54.
						for(IDiscount discount : gift.getDiscounts()){
							giftDisplayBean.setPrice(gift.getPrice().subtract(discount.getDiscountValue()).setScale(2, RoundingMode.FLOOR));
						}
					}

					giftDisplayBean.setOperationId(operationId);
					giftSuggestion.add(giftDisplayBean);

				} catch (ActionException e) {
					// One failing gift is logged and skipped, so the other gifts of the operation
					// are still offered.
					LOG.warn("Echec de la récupération des informations du cadeau " + gift.getItemId());
				}
			}
		}

		return giftSuggestion;
	}

	/**
	 * Returns a bean only for an entry of type 2 (SKU), null when the entry is missing or of
	 * another type; ServiceException is logged and rethrown as ActionException.
	 */
	protected CartGiftLineDisplayBean retrieveCartLineGift (Long skuId, Long storeId, Long langId) throws ActionException{

		CartGiftLineDisplayBean cartItem = null;
		ICatalogEntry catalogEntry = null;
		
		try {
			catalogEntry = catalogService.getCatalogEntry(skuId, storeId, langId, true);
			// type 2 : SKU
			if(catalogEntry != null && catalogEntry.getCatalogEntryTypeId().intValue() == 2){
				cartItem = new CartGiftLineDisplayBean();
				cartItem.setArticleId(catalogEntry.getCatalogEntryId());
				cartItem.setArticleBiz(catalogEntry.getCatalogEntryBiz());
				cartItem.setInventoryId(catalogEntry.getInventoryId());
				
				Map<Long, ICatalogEntryDescription> descriptions = catalogEntry.getCatalogEntryDescriptions();
				if(descriptions != null && descriptions.get(langId) != null){
					cartItem.setWordingProduct(descriptions.get(langId).getTitle1());
				}
				cartAction.setDataFromParent(cartItem, catalogEntry, storeId, langId);
				cartAction.setCartItemPrice(cartItem, catalogEntry, storeId);
				cartAction.setCartItemCycleLife(cartItem, catalogEntry);
			}
		} catch (ServiceException e) {
			LOG.error("Echec lors de la récupération du catalogEntry " + skuId + " ou de ses données");
			throw new ActionException("Echec lors de la récupération du catalogEntry " + skuId + " ou de ses données", e);
		}
		
		return cartItem;
	}
	
	/**
	 * Reserves one unit for the gift and stores the result on it; true only above zero, so null or
	 * 0 means out of stock. ServiceException becomes ActionException, which the suggestion builder
	 * catches to skip the gift.
	 */
	protected boolean checkGiftAvailability(CartGiftLineDisplayBean cartGiftLine, Long storeId, Long langId) throws ActionException {
		
		boolean inStock = false;
		
		try {
			Integer nbQuantiteReserve = cartAction.checkAvailabilityCartLine(cartGiftLine, 1, storeId, langId);
			cartGiftLine.setReservedQuantity(nbQuantiteReserve);
			if((nbQuantiteReserve != null && nbQuantiteReserve > 0) ){
				inStock = true;
			}
		} catch (ServiceException e) {
			LOG.error("Echec lors de l'analyse du stock du cadeaux " + cartGiftLine.getArticleId());
			throw new ActionException ("Echec lors de l'analyse du stock du cadeaux " + cartGiftLine.getArticleId(), e);
		}
		return inStock;
	}



}
