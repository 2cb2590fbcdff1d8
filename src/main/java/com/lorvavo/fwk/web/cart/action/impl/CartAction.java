/*
 * Computes cart totals with promotions, gifts and shipping, fills cart item display data from
 * catalog entries (picture, title, discriminants, price, VAT, life cycle), manages stock
 * reservations and turns a validated cart into an order. setTotal drives the pricing path: it
 * stamps the date, sums line prices and tax, sets the fidelity credit, clears old promotions,
 * recomputes them through the promotion service, subtracts discounts, then adds gift prices and
 * shipping. validateOrder runs in a fixed order: merge gift lines into cart lines, burn coupons,
 * dispatch discounts, create the order, set its status, then move reservations. All collaborators
 * arrive through setters and must be set before these methods run.
 */
package com.lorvavo.fwk.web.cart.action.impl;

import com.lorvavo.fwk.admin.entity.ITva;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICatalogEntryDescription;
import com.lorvavo.fwk.catalog.entity.IComposition;
import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.catalog.entity.ISchema;
import com.lorvavo.fwk.catalog.entity.ISchemaNode;
import com.lorvavo.fwk.catalog.entity.ITariff;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.IOrderLine;
import com.lorvavo.fwk.order.service.orchestration.IOrderService;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.impl.Coupon;
import com.lorvavo.fwk.promotion.service.orchestration.IPromotionService;
import com.lorvavo.fwk.web.cart.action.ICartAction;
import com.lorvavo.fwk.web.cart.action.ICartGiftLineAction;
import com.lorvavo.fwk.web.cart.action.ICartLineAction;
import com.lorvavo.fwk.web.cart.action.ICouponAction;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartGiftLineDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartItemDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartLineDisplayBean;
import com.lorvavo.fwk.web.cart.bean.ShippingDisplayBean;
import com.lorvavo.fwk.web.cart.enumeration.StateGift;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;
import com.lorvavo.fwk.web.common.action.ICommonAction;
import com.lorvavo.fwk.web.common.bean.ItemDisplayBean;
import com.lorvavo.fwk.web.common.util.TaxUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action de panier
 *
 */
public class CartAction implements ICartAction {

	private static final Log LOG = LogFactory.getLog(CartAction.class);

	/**
	 * Collaborators below are injected by the setters; each method uses the ones it calls without
	 * checking them first.
	 */
	protected ICatalogService catalogService;

	protected IOrderService orderService;

	protected IPromotionService promotionService;

	/**
	 * Used only by setDate to obtain the store context date.
	 */
	protected ICommonAction commonAction;

	/**
	 * Supplies the customer profile ids that promotion passes to the promotion service.
	 */
	protected ICustomerAction customerAction;

	/**
	 * Used only by validateOrder to burn the coupons used by the cart.
	 */
	protected ICouponAction couponAction;

	/**
	 * Used only by checkAvailabilityAndReserveCart to reserve stock line by line.
	 */
	protected ICartLineAction cartLineAction;

	/**
	 * Used by promotion to rebuild gift suggestions and purge gift lines after discounts are
	 * computed.
	 */
	protected ICartGiftLineAction cartGiftAction;
	/**
	 * Used only by setTvaToCartItem to look up the VAT rate.
	 */
	protected IAdminService adminService;

	public void setCartLineAction(ICartLineAction cartLineAction) {
		this.cartLineAction = cartLineAction;
	}

	public void setCartGiftAction(ICartGiftLineAction cartGiftAction) {
		this.cartGiftAction = cartGiftAction;
	}

	public void setCouponAction(ICouponAction couponAction) {
		this.couponAction = couponAction;
	}

	public void setCatalogService(ICatalogService catalogService) {
		this.catalogService = catalogService;
	}

	public void setOrderService(IOrderService orderService) {
		this.orderService = orderService;
	}

	public void setPromotionService(IPromotionService promotionService) {
		this.promotionService = promotionService;
	}

	public void setCommonAction(ICommonAction commonAction) {
		this.commonAction = commonAction;
	}

	public void setCustomerAction(ICustomerAction customerAction) {
		this.customerAction = customerAction;
	}

	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	/**
	 * Returns true only for lifeCycleId 2; lifeCycleId 1, null or any other value gives false, so
	 * the nested test reduces to "equals 2".
	 */
	@Override
	public boolean controlStockInMerchandising(CartItemDisplayBean cartItem) {
		if (cartItem.getLifeCycleId() != null && (cartItem.getLifeCycleId().equals(2) || cartItem.getLifeCycleId().equals(1))) {
			/*
			 * lifeCycleId=2 : on gère lors du merchandising.
			 */
			if (cartItem.getLifeCycleId().equals(2)) {
				return true;
			} else {
				return false;
			}
		} else {
			/*
			 * lifeCycleId=NULL ou autre : on considère qu'il y a toujours du stock.
			 */
			return false;
		}
	}

	/**
	 * Returns true only for lifeCycleId 1, since a value of 1 always passes the first test; the
	 * null check guards the unboxing in the comparison below.
	 */
	@Override
	public boolean controlStockInCheckout(CartItemDisplayBean cartItem) {
		if (!controlStockInMerchandising(cartItem) && cartItem.getLifeCycleId() != null) {
			/*
			 * lifeCycleId=1 : sur stock. On gère lors du checkout.
			 */
			if (1 == cartItem.getLifeCycleId()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setTotal(CartDisplayBean cart, boolean setFlag) {

		// The date is set first and on both branches, even for an empty cart.
		setDate(cart, cart.getStoreId());
		BigDecimal total = null;
		BigDecimal totalTaxAmount = null;
		List<CartLineDisplayBean> cartItems = cart.getCartLines();

		if (!Condition.isNullOrEmpty(cartItems)) {
			// calcul du sous total TTC
			total = calculOfSubTotal(cartItems);

			if (total != null) {
				cart.setSubTotal(total);
			}

			// calcul du sous total HT & TVA
			totalTaxAmount = calculOfSubTotalTaxAmount(cartItems)
					.add(calculOfSubTotalTaxAmount(cart.getCartGiftsLines()));

			if (totalTaxAmount != null) {
				cart.setSubTotalTaxAmount(totalTaxAmount);
			}

			// définition du credit fidelity
			cart.getFidelity();
			// The credit is one tenth of the gross subtotal, truncated by intValue: 57.80 gives
			// 5.78 and then 5. Dividing by ten always terminates, so divide without a scale does
			// not throw. This path needs an account fidelity object on the cart; the empty branch
			// checks for it.
			cart.getAccountFidelity()
					.setCreditForCart(cart.getSubTotal().divide(BigDecimal.TEN).intValue());

			try {
				// Old discounts are cleared first so the recompute does not add to discounts from
				// a previous call; coupons past their trigger limit are dropped here too.
				deletePromotion(cart);
				// calcul des promotions du panier
				promotion(cart);// total != null => des articles=> les promotions

				// calcul du price d'un panier avec promotions
				total = priceWithPromotions(total, cart);

			} catch (ActionException e1) {
				LOG.warn("Echec lors de la récupérations des OpCom");
			}

			if (total != null) {

				// cumul des prix des articles gratuits
				BigDecimal giftsPrice = sumOfGiftPrice(cart);
				// Gift prices are added to the subtotal and to the total alike.
				cart.setSubTotal(cart.getSubTotal().add(giftsPrice));
				cart.setSumOfCartGift(giftsPrice);
				total = total.add(giftsPrice);

				// ajout au total des prix des frais de port et des frais de dispatch
				total = total.add(cart.getTotalShippingFee()).setScale(2, RoundingMode.FLOOR);
				// The shipping discount sum was stored on the shipping bean by
				// priceWithPromotions.
				BigDecimal discountOfShipping = cart.getShippingFee().getSumOfDiscount();
				if (discountOfShipping != null) {
					total = total.subtract(discountOfShipping);
				}
				cart.setTotal(total);
			}

			if (totalTaxAmount != null) {
				// Shipping tax is added to the items tax and the sum is floored to two decimals.
				cart.setTotalTaxAmount(
						totalTaxAmount.add(cart.getTotalShippingFeeTaxAmount()).setScale(2, RoundingMode.FLOOR));
			}
		} else {

			/*
			 * Plus d'articles => plus de totaux => on supprime les remises
			 */
			cart.setSubTotal(BigDecimal.ZERO);
			cart.setTotal(BigDecimal.ZERO);
			cart.setSubTotalTaxAmount(BigDecimal.ZERO);
			cart.setTotalTaxAmount(BigDecimal.ZERO);
			if (cart.getAccountFidelity() != null) {
				cart.getAccountFidelity().setCreditForCart(0);
			}

			deletePromotion(cart);
		}

		// The one-argument overload always passes true, so only callers of this overload can keep
		// the flag.
		if (setFlag) {
			cart.setFlag(null);
		}
	}

	@Override
	public void setTotal(CartDisplayBean cart) {
		setTotal(cart, true);
	}

	/**
	 * Starts at 0.00 so the result carries two decimals even when there are no gifts; gift prices
	 * are added as they are, without a quantity factor, and gifts with no price count as zero.
	 */
	protected BigDecimal sumOfGiftPrice(CartDisplayBean cart) {
		BigDecimal giftsPrice = BigDecimal.ZERO.setScale(2);
		if (!Condition.isNullOrEmpty(cart.getCartGiftsLines())) {
			for (CartGiftLineDisplayBean gift : cart.getCartGiftsLines()) {
				if (gift.getPrice() != null) {
					giftsPrice = giftsPrice.add(gift.getPrice());
				}
			}
		}
		return giftsPrice;
	}

	/**
	 * The wildcard type lets both cart lines and gift lines be passed here.
	 */
	protected BigDecimal calculOfSubTotalTaxAmount(List<? extends CartItemDisplayBean> cartItems) {
		return TaxUtils.computeSubTotalTaxAmountBeforeDispatch(cartItems);
	}

	/**
	 * Permet de supprimer les promotions déjà calculées et mémorisées du panier
	 *
	 * @param cart
	 *            : panier
	 */
	public void deletePromotion(CartDisplayBean cart) {
		if (cart != null) {
			cart.setDiscounts(null);

			List<CartLineDisplayBean> items = cart.getCartLines();
			if (!Condition.isNullOrEmpty(items)) {
				for (CartLineDisplayBean item : items) {
					item.setDiscounts(null);
				}
			}

			ShippingDisplayBean shipping = cart.getShippingFee();
			if (shipping != null) {
				shipping.setDiscounts(null);
			}

			cart.setGiftSuggestions(null);
			cart.setGiftsForSelect(null);

			if (cart.getFidelity() != null) {
				cart.getFidelity().setDiscounts(null);
			}

			List<ICoupon> couponList =  cart.getCoupons();
			if (!Condition.isNullOrEmpty(couponList)) {
				// Removal happens on a copy so the loop over the original list is not disturbed.
				List<ICoupon> newCouponList = new ArrayList<>(couponList);
				for (ICoupon coupon : couponList) {
					// A coupon is dropped only when its trigger count is strictly above its
					// maximum: 3 of 2 is removed, 2 of 2 stays. Each coupon must be a Coupon
					// instance for the cast.
					if(((Coupon) coupon).getTriggerCount().compareTo(((Coupon) coupon).getTriggerMax())>0){
						newCouponList.remove(coupon);
					}
				}
				cart.setCoupons(newCouponList);
			}
		}
	}

	/**
	 * Returns BigDecimal.ZERO for a null or empty list.
	 */
	protected BigDecimal calculOfSubTotal(List<CartLineDisplayBean> cartItems) {
		BigDecimal total = BigDecimal.ZERO;
		if (!Condition.isNullOrEmpty(cartItems)) {
			for (CartLineDisplayBean item : cartItems) {
				BigDecimal itemPrice = itemPrice(item);
				if (itemPrice != null) {
					// On additionne le price du sous total
					total = total.add(itemPrice);
				}
			}
		}
		return total;
	}

	/**
	 * Promotion sur panier
	 *
	 * @param cart
	 * @throws ActionException
	 */

	protected void promotion(CartDisplayBean cart) throws ActionException {
		try {
			List<Long> profilsId = customerAction.getProfilsId(cart.getCustomerId(),
					cart.getLangId(), cart.getStoreId());

			promotionService.compute(cart, profilsId);
			// Création de la liste de suggestions d'Article Gratuit
			cartGiftAction.setGiftSuggestionList(cart);
			// on purge les articles provenant d'OC qui ne seraient plus satisfaits
			cartGiftAction.purgeObsoleteOperations(cart);

		} catch (ServiceException e) {
			LOG.warn("echec lors de la récupération des OpCom", e);
			throw new ActionException("echec lors de la récupération des OpCom", e);
		}

	}

	/**
	 * Returns the given price unchanged when price or cart is null. Line discounts are subtracted
	 * and the subtotal is set to the result; cart discounts are then subtracted from the returned
	 * price only. The shipping discount is not subtracted here: it is stored on the shipping bean
	 * and setTotal subtracts it after adding the fee.
	 */
	protected BigDecimal priceWithPromotions(BigDecimal actualPrice, CartDisplayBean cart) {

		BigDecimal price = actualPrice;

		if (price != null && cart != null) {

			BigDecimal totalDiscountValue = BigDecimal.ZERO.setScale(2);

			// discount on items
			List<CartLineDisplayBean> cartItems = cart.getCartLines();
			for (CartLineDisplayBean item : cartItems) {
				List<IDiscount> discounts = item.getDiscounts();
				totalDiscountValue = totalDiscountValue.add(sumOfDiscount(discounts));
			}
			cart.setSumOfItemDiscount(totalDiscountValue);
			price = price.subtract(totalDiscountValue);
			// The subtotal now holds the gross line total minus line discounts, before cart level
			// discounts.
			cart.setSubTotal(price);

			// Discount on cart
			totalDiscountValue = BigDecimal.ZERO;
			List<IDiscount> cartDiscounts = cart.getDiscounts();

			totalDiscountValue = sumOfDiscount(cartDiscounts);
			cart.setSumOfCartDiscount(totalDiscountValue);
			price = price.subtract(totalDiscountValue);

			// Discount on shipping fee
			totalDiscountValue = BigDecimal.ZERO;

			if (cart.getShippingFee() != null) {
				List<IDiscount> shippingDiscounts = cart.getShippingFee().getDiscounts();
				totalDiscountValue = sumOfDiscount(shippingDiscounts);

				cart.getShippingFee().setSumOfDiscount(totalDiscountValue);

				// Resets the total shipping fee to the raw fee of the shipping bean each time
				// totals are computed.
				cart.setTotalShippingFee(cart.getShippingFee().getFee());
			}

		}

		return price;

	}

	/**
	 * Calculate the total values of discounts
	 *
	 * @param discounts
	 *            : discount list
	 * @return : the sum of discounts
	 */
	protected BigDecimal sumOfDiscount(List<IDiscount> discounts) {

		BigDecimal totalDiscountValue = BigDecimal.ZERO;

		if (!Condition.isNullOrEmpty(discounts)) {

			for (IDiscount discount : discounts) {

				if (!discount.getQuantity().equals(-1) && discount.getDiscountValue() != null) {
					totalDiscountValue = totalDiscountValue.add(discount.getDiscountValue()
							.multiply(BigDecimal.valueOf(discount.getQuantity())));
				} else if (discount.getQuantity().equals(-1) && discount.getDiscountValue() != null) {
					totalDiscountValue = totalDiscountValue.add(discount.getDiscountValue());
				}

			}

		}

		return totalDiscountValue;

	}

	/**
	 * Returns price times quantity, for example 19.99 times 2 gives 39.98, or null when the line
	 * has no price.
	 */
	protected BigDecimal itemPrice(CartLineDisplayBean item) {

		BigDecimal itemPrice = null;
		if (item.getPrice() != null) {
			itemPrice = item.getPrice().multiply(BigDecimal.valueOf(item.getQuantity()));
		}

		return itemPrice;
	}

	/**
	 * Same rule as itemPrice, applied to the tax amount.
	 */
	protected BigDecimal itemPriceTaxAmount(CartItemDisplayBean item) {

		BigDecimal itemPriceTaxAmount = null;
		if (item.getPriceTaxAmount() != null) {
			itemPriceTaxAmount = item.getPriceTaxAmount().multiply(BigDecimal.valueOf(item.getQuantity()));
		}

		return itemPriceTaxAmount;
	}

	/**
	 * Loads the parent compositions, then takes the first parent with composition type 5 and
	 * copies its picture, title and discriminants onto the item; later parents are ignored. If
	 * none has type 5, the item is left unchanged.
	 */
	@Override
	public void setDataFromParent(ItemDisplayBean cartItem, ICatalogEntry catalogEntry, Long storeId, Long langId)
			throws ActionException {
		try {
			catalogService.loadParentCompositionsForCatalogEntry(catalogEntry, storeId, langId, Boolean.TRUE);
			List<IComposition> parents = catalogEntry.getParentCompositions();
			if (!Condition.isNullOrEmpty(parents)) {
				ICatalogEntry parent = null;
				for (IComposition compo : parents) {
					if (compo.getCompositionTypeId().equals(5)) {
						parent = compo.getCatalogEntry();
						setPictureFromParent(cartItem, parent, storeId);
						setWordingProductWithParentData(cartItem, parent, langId);
						setDiscriminantFromParent(cartItem, catalogEntry,parent, storeId, langId);
						break;
					}
				}
			}

		} catch (ServiceException e) {
			LOG.error("Echec lors de la récupération du parent");
			throw new ActionException("Echec lors de la récupération du parent", e);
		}
	}

	/**
	 * Discriminating attributes come first from the parent's biz schema; if fewer than two are
	 * found, those of the web schema are appended. Only the first two are used. For example, biz
	 * [Color] and web [Size] give Color as discriminant 1 and Size as discriminant 2. Each label
	 * uses the attribute description in langId, and each value is the first value of the same
	 * attribute on the child entry.
	 */
	protected void setDiscriminantFromParent(ItemDisplayBean cartItem,ICatalogEntry catalogEntry, ICatalogEntry parent, Long storeId, Long langId) throws ActionException {
		try {
			catalogService.loadSchemasForCatalogEntry(parent,storeId);
			List<IAttribute> discriminantList = new ArrayList<>();
			addDiscriminant(discriminantList, parent, true);
			if (discriminantList.isEmpty() || discriminantList.size()<2) {
				addDiscriminant(discriminantList, parent, false);
			}
			int nb = 0;
			if (!Condition.isNullOrEmpty(discriminantList)) {
				for (IAttribute discrimant : discriminantList) {
					catalogService.loadAttributesForCatalogEntry(catalogEntry, storeId, langId, true);
					Map<Long,IAttribute> attributeList = catalogEntry.getAttributesMapIdKey();
					if (nb==0) {
						cartItem.setDiscriminant1(discrimant.getAttributeDescriptions().get(langId).getDescription());
						cartItem.setDiscriminant1Value(attributeList.get(discrimant.getAttributeId()).getAttributeValues().get(0).getAttributeValueDescriptions().get(langId).getDescription());
					} else if (nb==1) {
						cartItem.setDiscriminant2(discrimant.getAttributeDescriptions().get(langId).getDescription());
						cartItem.setDiscriminant2Value(attributeList.get(discrimant.getAttributeId()).getAttributeValues().get(0).getAttributeValueDescriptions().get(langId).getDescription());
					} else {
						break;
					}
                    nb++;
                }
			}
		} catch (ServiceException e) {
			LOG.error("Echec lors de la récupération des schémas du parent");
			throw new ActionException("Echec lors de la récupération des schémas du parent", e);
		}
	}

	/**
	 * Picks the biz or web schema by the flag and appends the discriminating attributes of every
	 * non-null node in schema order; a null schema or node list adds nothing.
	 */
	protected void addDiscriminant(List<IAttribute> discrimantList, ICatalogEntry parent, boolean isBiz) {
		ISchema schema =  isBiz ? parent.getSchemaBiz() : parent.getSchemaWeb() ;
		if (schema!=null) {
			List<ISchemaNode> schemaList = schema.getSchemaNodes();
			if (!Condition.isNullOrEmpty(schemaList)) {
				for (ISchemaNode schemaNode : schemaList) {
					if (schemaNode != null && schemaNode.getDiscriminatingAttributes()!=null) {
						discrimantList.addAll(schemaNode.getDiscriminatingAttributes());
					}

				}
			}
		}
	}

	/**
	 * Récupère l'image du produit couleur. 
	 * Si c'est un produit piece, c'est simple. Si c'est la piece d'un produit compose, c'est plus tricky.  
	 *
     * @param cartItem
     *            L'orderLine
     * @param parent
     *            CatalogEntry
     * @param storeId
	 */
	protected void setPictureFromParent(ItemDisplayBean cartItem, ICatalogEntry parent, Long storeId)
			throws ActionException {
		try {
			if (cartItem !=null && parent != null) {
					catalogService.loadPicturesForCatalogEntry(parent, storeId);
					Map<String, List<IPicture>> pictures = parent.getPictures();
					if (pictures != null) {
						List<IPicture> smallPictures = pictures.get("VIG");
						if (!Condition.isNullOrEmpty(smallPictures)) {
							cartItem.setPicturePath(smallPictures.get(0).getPath());
						}
					}
				}
		} catch (ServiceException e) {
			LOG.error("Erreur lors de la récupération de l'image");
			throw new ActionException("Erreur lors de la récupération de l'image", e);
		}
	
	}

	/**
	 * Fills the wording only when the item has none yet, using the parent's title1 for langId.
	 */
	protected void setWordingProductWithParentData(ItemDisplayBean cartItem, ICatalogEntry parent, Long langId) {
		if (cartItem !=null && cartItem.getWordingProduct() == null) {
			if (parent != null) {
				Map<Long, ICatalogEntryDescription> parentDescriptions = parent.getCatalogEntryDescriptions();
				if (parentDescriptions != null && parentDescriptions.get(langId)!= null) {
					cartItem.setWordingProduct(parentDescriptions.get(langId).getTitle1());
				}
			}
		}
	}

	/**
	 * Copies the base price and price of the first tariff and sets the VAT from it; nothing is
	 * done when item or entry is null.
	 */
	@Override
	public void setCartItemPrice(ItemDisplayBean cartItem, ICatalogEntry catalogEntry, Long storeId) throws ActionException{
			if (cartItem != null && catalogEntry!= null) {
				try {
					catalogService.loadTariffsForCatalogEntry(catalogEntry, storeId);
					if (catalogEntry.getTariffs()!=null && catalogEntry.getTariffs().get(0)!=null) {
						cartItem.setBasePrice(catalogEntry.getTariffs().get(0).getBasePrice());
						cartItem.setPrice(catalogEntry.getTariffs().get(0).getPrice());
						setTvaToCartItem(cartItem, catalogEntry.getTariffs().get(0), storeId);
					}
				} catch (ServiceException e) {
					LOG.error("Echec de la récupération du price du catalogEntry " + catalogEntry.getCatalogEntryId());
					throw new ActionException("Echec de la récupération du price du catalogEntry " + catalogEntry.getCatalogEntryId(),e);
				}
			}
	}

	/**
	 * Uses the entry's own life cycle when it has one; otherwise the parent compositions, which
	 * must already be loaded on the entry, supply it.
	 */
	@Override
	public void setCartItemCycleLife(CartItemDisplayBean cartItem, ICatalogEntry catalogEntry) {
		if (cartItem != null && catalogEntry != null) {
			if (catalogEntry.getLifeCycleId() == null) {
				List<IComposition> compositions = catalogEntry.getParentCompositions();
				setCartItemCycleLifeFromProductColorParent(compositions, cartItem);
			} else {
				cartItem.setLifeCycleId(catalogEntry.getLifeCycleId());
			}
		}
	}

	/**
	 * Each parent with a life cycle overwrites the previous one, and the loop stops at the first
	 * parent of catalog entry type 3. The result is therefore the first type 3 parent with a life
	 * cycle, or otherwise the last parent that has one.
	 */
	protected void setCartItemCycleLifeFromProductColorParent(List<IComposition> compositions, CartItemDisplayBean cartItem) {
		if (cartItem != null && !Condition.isNullOrEmpty(compositions)) {
			for (IComposition composition : compositions) {
				if (composition != null && composition.getCatalogEntry()!=null && composition.getCatalogEntry().getLifeCycleId()!=null) {
					cartItem.setLifeCycleId(composition.getCatalogEntry().getLifeCycleId());
					if (composition.getCatalogEntry().getCatalogEntryTypeId().equals(3)) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Releases every reserved quantity, empties the line list in place, then setTotal takes its
	 * empty branch and zeroes totals and promotions.
	 */
	@Override
	public void deleteCart(CartDisplayBean cart) throws ActionException {
		if (cart != null && cart.getCartLines()!=null) {
			List<CartLineDisplayBean> cartItems = cart.getCartLines();
			unreserveItemList(cartItems, cart.getStoreId());
			cartItems.clear();
			setTotal(cart);
		}
	}

	/**
	 * On dé-réserve les stocks réservés pour une liste d'articles.
	 *
	 * @param cartItems Les orderLines
	 * @param storeId Le storeId
	 * @throws ActionException 
	 */
	protected void unreserveItemList(List<? extends CartItemDisplayBean> cartItems, Long storeId) throws ActionException {
		if (!Condition.isNullOrEmpty(cartItems)) {
			for (CartItemDisplayBean cartItem : cartItems) {
				try {
					unreservedCartLine(cartItem, null, storeId);
				} catch (ActionException e) {
					LOG.error("Echec de la dé-réservation de l'item "  + cartItem.getArticleId() ,e);
					throw new ActionException("Echec de la dé-réservation de l'item "  + cartItem.getArticleId() ,e);
				}
			}
		}
		
	}

	/**
	 * The quantity argument is the reservation to keep, and null means release everything. With 5
	 * reserved and quantity 2, 3 are released and 2 remain; with 2 reserved and quantity 5,
	 * nothing is released. Lines with no or zero reservation are skipped.
	 */
	protected void unreservedCartLine(CartItemDisplayBean cartLine, Integer quantity, Long storeId) throws ActionException {
		try {
			if (cartLine.getReservedQuantity() != null && cartLine.getReservedQuantity() > 0) {
				Integer checkedQuantity = 0;
				if (quantity == null) {
					checkedQuantity = cartLine.getReservedQuantity();
				} else if (cartLine.getReservedQuantity() > quantity){
					checkedQuantity = cartLine.getReservedQuantity() - quantity;
				}
				if (checkedQuantity > 0) {
					orderService.removeQuantityReservationCartForInventory(cartLine.getInventoryId(), Long.valueOf(checkedQuantity), storeId);
					cartLine.setReservedQuantity(quantity);
				}
			}
		} catch (ServiceException e) {
			LOG.error("Echec lors de la suppression de la reservation de la ligne panier "  + cartLine.getArticleId());
			throw new ActionException("Echec lors de la suppression de la reservation de la ligne panier "+cartLine.getArticleId()
					, e);
		}
		
	}

	/**
	 * Cette méthode valide la commande. Elle transforme le panier en orderLines et appelle la méthode d'insertion dans
	 * la bdd.
	 * @param cart objet utilise lors de la validation de la commande
	 * @param storeId Identifiant de la boutique
	 * @param langId Identifiant de la langue
	 * @return boolean indiquant si la validation de la commande a reussie
	 * @throws ActionException
	 */
	@Override
	public boolean validateOrder(CartDisplayBean cart, Long storeId, Long langId) throws ActionException {

		boolean isValidOrder = false;
		try {
			// Gift lines become ordinary cart lines here, so createOrder sees them.
			unionOfCartItemLine(cart);
			
			// on détruit (brûle) les coupons à usage unique utilisés 
			couponAction.burnCoupon(cart);
						
			promotionService.dispatchDiscount(cart);
			// on cree une commande partir du panier
			IOrder order = orderService.createOrder(cart);
			// The new order id is stored on the cart before the status is changed.
			cart.setOrderId(order.getOrderId());
			orderService.setStatusOrder(order, 2L, langId);
			// On met à jour les quantités réservées
			List<IOrderLine> orderLines = order.getItemsForOrder();
			int nbLine = 0;
			if (orderLines!=null && !orderLines.isEmpty()) {
				for (IOrderLine orderLine : orderLines) {
					ICatalogEntry ce = catalogService.getCatalogEntry(orderLine.getArticleId(), storeId, langId, false);
					if (ce!=null) {
						// Order lines are matched to cart lines by position, so createOrder must
						// return them in the cart's order. Only lines whose cart line has a life
						// cycle move their quantity from the cart reservation to the delivered
						// order reservation.
						if (cart.getCartLines().get(nbLine).getLifeCycleId()!=null) {
							//Si l'article est un article emballage: on ne le transfère pas en réservation
							orderService.transfertQuantityReservationCartForReservationOrderDelivered(ce.getInventoryId(), orderLine.getQuantity().longValue(), storeId);
						}
					}
					nbLine++;
				}
			}
			

		} catch (ServiceException e) {
			LOG.error("La validation du panier a échoué",e);
			throw new ActionException("La validation du panier a échoué", e);
		}

		// Only ever returns true; a failure surfaces as an ActionException.
		isValidOrder = true;

		return isValidOrder;
	}

	/**
	 * Builds a new list of the current lines followed by each gift not in the
	 * DELETED_UNIQUE_AND_FREE state, converted into a cart line. If both lists are empty, the cart
	 * lines become null; the gift list itself is left on the cart.
	 */
	protected void unionOfCartItemLine(CartDisplayBean cart) {
		List<CartLineDisplayBean> liste = null;
		List<CartGiftLineDisplayBean> cartGiftsLines = cart.getCartGiftsLines();
		List<CartLineDisplayBean> cartLines = cart.getCartLines();
		if (!Condition.isNullOrEmpty(cartLines)) {
			liste = new ArrayList<>(cartLines);
		}
		if (!Condition.isNullOrEmpty(cartGiftsLines)) {
			if (liste == null) {
				liste = new ArrayList<>();
			}
			for (CartGiftLineDisplayBean giftItem : cartGiftsLines) {
				if (giftItem.getState() != StateGift.DELETED_UNIQUE_AND_FREE) {
					CartLineDisplayBean giftLine = new CartLineDisplayBean();
					giftLine.transformCartItem(giftItem);
					liste.add(giftLine);
				}
			}
		}
		cart.setCartLines(liste);
	}

	protected void setDate(CartDisplayBean cart, Long storeId) {
		try {
			cart.setCartDate(commonAction.getContext(storeId).getDate());
		} catch (ActionException e) {
			LOG.warn("la récupération du contexte a échoué");
			// Falls back to the current time when the store context cannot be read.
			cart.setCartDate(new Date());
		}

	}

	@Override
	public List<CartLineDisplayBean> checkAvailabilityAndReserveCart(CartDisplayBean cart, Long storeId, Long langId) throws ActionException {
		List<CartLineDisplayBean> cartLinesUnavailable = new ArrayList<>();

		if (cart != null && cart.getCartLines()!=null) {
			List<CartLineDisplayBean> cartItems = cart.getCartLines();
			// The loop runs backwards so that removing the current line does not shift lines not
			// yet visited.
			for (int i = cartItems.size()-1; i >= 0; i--) {
				CartLineDisplayBean cartItem = cartItems.get(i);
				boolean isOk = true;
				// Only stock-on-hand lines (lifeCycleId 1) are reserved here; other lines are kept
				// as they are.
				if (this.controlStockInCheckout(cartItem)) {
					// On réserve la ligne panier
					isOk = cartLineAction.checkAvailabilityAndReserveCartLine(cartItem, 0, storeId, langId);
					Integer itemQuantity = cartItem.getQuantity();
					if (isOk) { // si la ligne panier globale est "validate"
						// A partly reserved line is reported but kept: with 3 requested and 2
						// reserved, it is reported and its quantity becomes 2.
						if (itemQuantity != null && !itemQuantity.equals(cartItem.getReservedQuantity())) {
							cartLinesUnavailable.add(cartItem);
						}
					}
					cartItem.setQuantity(cartItem.getReservedQuantity());
				}
				if (isOk) { // si la ligne panier globale est "valide"
					cartItems.set(i, cartItem);
				} else {
					// A line whose reservation fails is removed from the cart and reported.
					cartItems.remove(cartItem);
					cartLinesUnavailable.add(cartItem);
				}
			}
		}
		return cartLinesUnavailable;
	}

    /**
     * Available stock is stock minus cart reservations minus delivered order reservations. It
     * returns the requested quantity only if some stock would remain after it; otherwise it
     * returns what is left, or 0. With stock 10 and 7 reserved, a request for 2 returns 2, while a
     * request for 3 or 5 returns 3. Zero or null stock returns 0.
     */
    @Override
    public Integer checkAvailabilityCartLine(CartItemDisplayBean cartLine, Integer quantity, Long storeId, Long langId) throws ServiceException {
        
        // Controler qu'il y a de la dispo pour cet article:
        ICatalogEntry catalogEntry = catalogService.getCatalogEntry(cartLine.getArticleId(), storeId, langId, true);
    
        
        catalogService.loadStockForCatalogEntry(catalogEntry, storeId, langId);
        Integer stock = catalogEntry.getStock();
        if (stock != null && !stock.equals(0)) {
            Long reservationsCart = orderService.getReservationCartForInventory(catalogEntry.getInventoryId(), storeId);       
            Long reservationsOrder = orderService.getReservationOrderDeliveredForInventory(catalogEntry.getInventoryId(), storeId);          
            Long reservations = reservationsCart + reservationsOrder;
    
            if (stock-reservations-quantity <= 0) {
                if (stock-reservations > 0) 
                     return(int)(stock-reservations);
                else
                    return 0;    
            } else {
                return quantity;
            }
        }
        return 0;
    }

	/**
	 * On lie le Tva au CartItemLine
	 *
	 * @throws ServiceException
	 */
	protected void setTvaToCartItem(ItemDisplayBean cartItem, ITariff tariff, Long storeId ) throws ServiceException {

		ITva tva = adminService.getTvaByTvaValueId(tariff.getVatValueId(), storeId);
		cartItem.setTaxPercent(tva.getRate());
		cartItem.setTaxCode(String.valueOf(tariff.getVatValueId()));
	}

}
