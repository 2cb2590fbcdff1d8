/*
 * Cart view object that implements the order, promotion, delivery and discount-dispatch interfaces
 * over one set of fields, so the same instance can be handed to each of those services. It keeps
 * two item lists. Regular cart lines feed every view, while gift lines are added only for
 * delivery, product count, weight and volume. Totals and discount sums are stored from outside,
 * but both tax amounts are recomputed on every read from the cart lines and the shipping bean. The
 * shipping and fidelity beans are created on demand by getShipping and getFidelity, and the
 * shipping fee accessors need the shipping bean to exist first.
 */
package com.lorvavo.fwk.web.cart.bean;

import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.delivery.entity.IDeliveryCart;
import com.lorvavo.fwk.delivery.entity.IDeliveryCartItem;
import com.lorvavo.fwk.order.entity.IAddress;
import com.lorvavo.fwk.order.entity.ICartOrder;
import com.lorvavo.fwk.order.entity.ICartOrderItem;
import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.promotion.entity.IAdvice;
import com.lorvavo.fwk.promotion.entity.ICartDiscountDispatcher;
import com.lorvavo.fwk.promotion.entity.ICartFidelityPromotion;
import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;
import com.lorvavo.fwk.promotion.entity.ICartShippingPromotion;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperation;
import com.lorvavo.fwk.promotion.entity.IOperationGift;
import com.lorvavo.fwk.web.common.util.TaxUtils;
import com.lorvavo.fwk.web.tunnel.bean.DiscountDisplayBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CartDisplayBean implements ICartOrder, ICartPromotion, IDeliveryCart, ICartDiscountDispatcher,
		Serializable {
	private static final long serialVersionUID = 1L;

	public enum FLAG {
		cart,
		delivery,
		payment,
	}

	protected FLAG flag;
	protected Long cartId;
	protected String numOrderBiz;
	protected Long orderId;
	protected Long storeId;
	protected Long langId;
	protected Long typePackagingId;
	protected Long customerId;
	protected Long deliveryDelay;

	protected String message;
	protected String originalUrl;
	protected String ip;
	protected String customFields;
	protected String codeDevise;
	protected String codeServiceTransport;
	protected String codeShop;
	protected String wordingServiceTransport;

	protected BigDecimal sumOfItemDiscount;
	protected BigDecimal sumOfCartDiscount;
	protected BigDecimal sumOfCartGift;
	// Sous Total SANS remises ni frais de port
	protected BigDecimal subTotal;
	/**
	 * Both tax fields work as caches: getSubTotalTaxAmount and getTotalTaxAmount overwrite them on
	 * every read, so a value passed to their setters lasts only until the next get.
	 */
	protected BigDecimal subTotalTaxAmount;
	protected BigDecimal totalTaxAmount;
	// Total récapitulatif de la commande
	// sous total - remise paniere + frais de port
	protected BigDecimal total;

	protected Date cartDate;

	protected IAddress addressOrder; // Adresse du destinataire de la commande
	protected IAddress addressDelivery; // Adresse de livraison modifiee par l'utilisateur
	protected IAddress addressBilling; // Adresse de facturation

	protected IAddress defaultAdressDelivery;
	/**
	 * The shipping fee, fee tax and shipping id accessors all go through this bean and need it to
	 * be non-null; getShipping creates it on first call, getShippingFee does not.
	 */
	protected ShippingDisplayBean shippingFee;

	/**
	 * Created on demand by getFidelity; getAccountFidelity returns it as is, which may be null.
	 */
	protected CartFidelityDisplayBean fidelity;

	protected List<CartLineDisplayBean> cartLines;
	protected List<CartGiftLineDisplayBean> cartGiftsLines;

	protected Map<Long, List<CartGiftLineDisplayBean>> giftSuggestions;
	protected List<IAdvice> advices;
	protected List<IDiscount> discounts;

	protected List<IOperationGift> giftsForSelect;
	protected List<IOperation> operations;
	protected List<ITransaction> transactions;
	protected List<ICoupon> coupons;

	/**
	 * Wraps each cart-level discount, then each discount of the shipping bean, in a
	 * DiscountDisplayBean, cart discounts first; two cart discounts and one shipping discount give
	 * a list of three. Returns null, not an empty list, when neither source has entries.
	 */
	public List<IDiscountForOrder> getDiscountsForOrder() {
		List<IDiscountForOrder> discountForOrder = null;
		if (discounts != null && !discounts.isEmpty()) {
			discountForOrder = new ArrayList<IDiscountForOrder>();
			for (IDiscount discount : discounts) {
				discountForOrder.add(new DiscountDisplayBean(discount));
			}
		}
		if (shippingFee != null && shippingFee.getDiscounts() != null && !shippingFee.getDiscounts().isEmpty()) {
			if (discountForOrder == null) {
				discountForOrder = new ArrayList<IDiscountForOrder>();
			}
			for (IDiscount discount : shippingFee.getDiscounts()) {
				discountForOrder.add(new DiscountDisplayBean(discount));
			}
		}

		return discountForOrder;
	}

	public List<ITransaction> getTransactions() {
		return transactions;
	}

	public List<ICoupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<ICoupon> coupons) {
		this.coupons = coupons;
	}

	public Long getCartId() {
		return cartId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCartId(Long cartId) {
		this.cartId = cartId;
	}

	public List<CartLineDisplayBean> getCartLines() {
		return cartLines;
	}

	public void setCartLines(List<CartLineDisplayBean> cartLines) {
		this.cartLines = cartLines;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	/**
	 * Reads straight from shippingFee, so the shipping bean must already be set or created through
	 * getShipping; the setters and the fee tax getter below follow the same rule.
	 */
	public BigDecimal getTotalShippingFee() {
		return shippingFee.getFee();
	}

	public void setTotalShippingFee(BigDecimal totalShippingFee) {
		this.shippingFee.setFee(totalShippingFee);
	}

	public void setShippingId(Long shippingId) {
		this.shippingFee.setShippingId(shippingId);
	}

	public BigDecimal getTotalShippingFeeTaxAmount() {
		return shippingFee.getFeeTaxAmount();
	}

	public void setTotalShippingFeeTaxAmount(BigDecimal totalShippingFeeTaxAmount) {
		this.shippingFee.setFeeTaxAmount(totalShippingFeeTaxAmount);
	}

	public IAddress getAddressBilling() {
		return addressBilling;
	}

	public void setAddressBilling(IAddress addressBilling) {
		this.addressBilling = addressBilling;
	}

	public IAddress getAddressDelivery() {
		return addressDelivery;
	}

	public IAddress getDefaultAdressDelivery() {
		return defaultAdressDelivery;
	}

	public void setDefaultAdressDelivery(IAddress defaultAdressDelivery) {
		this.defaultAdressDelivery = defaultAdressDelivery;
	}

	public void setAddressDelivery(IAddress addressDelivery) {
		this.addressDelivery = addressDelivery;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	/**
	 * Recomputed on each call as the cart lines' tax from getSubTotalTaxAmount plus the shipping
	 * fee tax when that is non-null, e.g. 3.20 + 0.80 = 4.00, then stored in totalTaxAmount. Needs
	 * shippingFee to be non-null.
	 */
	public BigDecimal getTotalTaxAmount() {
		if (getTotalShippingFeeTaxAmount() != null)
			totalTaxAmount = getSubTotalTaxAmount().add(getTotalShippingFeeTaxAmount());
		else
			totalTaxAmount = getSubTotalTaxAmount();
		return totalTaxAmount;
	}

	public void setTotalTaxAmount(BigDecimal totalTaxAmount) {
		this.totalTaxAmount = totalTaxAmount;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Returns a new list holding the same line objects, so adding to or removing from it leaves
	 * cartLines unchanged; null when there are no lines. Gift lines are not included.
	 */
	public List<ICartOrderItem> getItemsForCartOrder() {
		List<ICartOrderItem> liste = null;
		if (!Condition.isNullOrEmpty(cartLines)) {
			liste = new ArrayList<ICartOrderItem>(cartLines);
		}
		return liste;
	}

	/**
	 * @return the langId
	 */
	public Long getLangId() {
		return langId;
	}

	/**
	 * @param langId the langId to set
	 */
	public void setLangId(Long langId) {
		this.langId = langId;
	}

	/**
	 * @return the flag
	 */
	public FLAG getFlag() {
		return flag;
	}

	/**
	 * @param flag the flag to set
	 */
	public void setFlag(FLAG flag) {
		this.flag = flag;
	}

	/**
	 * The promotion condition amount and the amount to discount are both the plain subtotal, so
	 * they change only through setSubTotal.
	 */
	@Override
	public BigDecimal getAmountForCondition() {
		return subTotal;
	}

	@Override
	public BigDecimal getAmountToDiscount() {
		return subTotal;
	}

	/**
	 * Same copy-or-null rule as getItemsForCartOrder, over cart lines only.
	 */
	@Override
	public List<ICartItemPromotion> getItems() {
		List<ICartItemPromotion> liste = null;
		if (cartLines != null && !cartLines.isEmpty()) {
			liste = new ArrayList<ICartItemPromotion>(cartLines);
		}
		return liste;
	}

	/**
	 * Creates an empty ShippingDisplayBean when none is set and keeps it, so the shipping fee
	 * accessors can use it afterwards.
	 */
	@Override
	public ICartShippingPromotion getShipping() {
		if (shippingFee == null) {
			shippingFee = new ShippingDisplayBean();
		}
		return shippingFee;
	}

	public ShippingDisplayBean getShippingFee() {
		return shippingFee;
	}

	@Override
	public void setDiscounts(List<IDiscount> discounts) {
		this.discounts = discounts;
	}

	public List<IDiscount> getDiscounts() {
		return discounts;
	}

	/**
	 * @return the giftsForSelect
	 */
	public List<IOperationGift> getGiftsForSelect() {
		return giftsForSelect;
	}

	/**
	 * @param ops the giftsForSelect to set
	 */
	public void setGiftsForSelect(List<IOperationGift> ops) {
		this.giftsForSelect = ops;
	}

	/**
	 * @return the operations
	 */
	public List<IOperation> getOperations() {
		return operations;
	}

	/**
	 * @param ops the operations to set
	 */
	public void setOperations(List<IOperation> ops) {
		this.operations = ops;
	}

	@Override
	public void setAdvices(List<IAdvice> ads) {
		this.advices = ads;
	}

	public List<IAdvice> getAdvices() {
		return advices;
	}

	public BigDecimal getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(BigDecimal subTotal) {
		this.subTotal = subTotal;
	}

	/**
	 * Ignores any earlier set value: recomputes the tax from the current cart lines through
	 * TaxUtils on every call and caches it in the field.
	 */
	public BigDecimal getSubTotalTaxAmount() {
		subTotalTaxAmount = TaxUtils.computeSubTotalTaxAfterDispatchForCartItem(getCartLines());
		return subTotalTaxAmount;
	}

	public void setSubTotalTaxAmount(BigDecimal subTotalTaxAmount) {
		this.subTotalTaxAmount = subTotalTaxAmount;
	}

	public BigDecimal getSumOfItemDiscount() {
		return sumOfItemDiscount;
	}

	public void setSumOfItemDiscount(BigDecimal sumOfItemDiscount) {
		this.sumOfItemDiscount = sumOfItemDiscount;
	}

	public BigDecimal getSumOfCartDiscount() {
		return sumOfCartDiscount;
	}

	public void setSumOfCartDiscount(BigDecimal sumOfCartDiscount) {
		this.sumOfCartDiscount = sumOfCartDiscount;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getCustomFields() {
		return customFields;
	}

	public void setCustomFields(String customFields) {
		this.customFields = customFields;
	}

	public Long getTypePackagingId() {
		return typePackagingId;
	}

	public void setTypePackagingId(Long typePackagingId) {
		this.typePackagingId = typePackagingId;
	}

	public IAddress getAddressOrder() {
		return addressOrder;
	}

	public void setAddressOrder(IAddress addressOrder) {
		this.addressOrder = addressOrder;
	}

	public String getCodeDevise() {
		return codeDevise;
	}

	public void setCodeDevise(String codeDevise) {
		this.codeDevise = codeDevise;
	}

	public String getCodeServiceTransport() {
		return codeServiceTransport;
	}

	public void setCodeServiceTransport(String codeServiceTransport) {
		this.codeServiceTransport = codeServiceTransport;
	}

	public String getCodeShop() {
		return codeShop;
	}

	public void setCodeShop(String codeShop) {
		this.codeShop = codeShop;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Long getDeliveryDelay() {
		return deliveryDelay;
	}

	public void setDeliveryDelay(Long deliveryDelay) {
		this.deliveryDelay = deliveryDelay;
	}

	public String getWordingServiceTransport() {
		return wordingServiceTransport;
	}

	public void setWordingServiceTransport(String wordingServiceTransport) {
		this.wordingServiceTransport = wordingServiceTransport;
	}

	/**
	 * Getter and setter both clone the Date, so no caller shares a reference to the stored cart
	 * date; null passes through as null.
	 */
	public Date getCartDate() {
		Date date = null;
		if (cartDate != null) {
			date = (Date) cartDate.clone();
		}
		return date;
	}

	public void setCartDate(Date cartDate) {
		Date date = null;
		if (cartDate != null) {
			date = (Date) cartDate.clone();
		}
		this.cartDate = date;
	}

	public void setTransactions(List<ITransaction> transactions) {
		this.transactions = transactions;
	}

	public List<CartGiftLineDisplayBean> getCartGiftsLines() {
		return cartGiftsLines;
	}

	public void setCartGiftsLines(List<CartGiftLineDisplayBean> cartGiftsLines) {
		this.cartGiftsLines = cartGiftsLines;
	}

	public Map<Long, List<CartGiftLineDisplayBean>> getGiftSuggestions() {
		return giftSuggestions;
	}

	public void setGiftSuggestions(Map<Long, List<CartGiftLineDisplayBean>> giftSuggestions) {
		this.giftSuggestions = giftSuggestions;
	}

	public BigDecimal getSumOfCartGift() {
		return sumOfCartGift;
	}

	public void setSumOfCartGift(BigDecimal sumOfCartGift) {
		this.sumOfCartGift = sumOfCartGift;
	}

	/**
	 * Creates and keeps an empty fidelity bean on first call, so promotion code never gets null
	 * here.
	 */
	public ICartFidelityPromotion getFidelity() {
		if (fidelity == null) {
			fidelity = new CartFidelityDisplayBean();
		}
		return fidelity;
	}

	public CartFidelityDisplayBean getAccountFidelity() {
		return fidelity;
	}

	public void setFidelity(CartFidelityDisplayBean fidelity) {
		this.fidelity = fidelity;
	}

	/**
	 * Counts lines, not units: two cart lines of quantity 3 plus one gift line give 3. Null or
	 * empty lists count as zero.
	 */
	public Integer getNbProducts() {
		Integer nb = 0;
		if (!Condition.isNullOrEmpty(cartLines)) {
			nb += cartLines.size();
		}
		if (!Condition.isNullOrEmpty(cartGiftsLines)) {
			nb += cartGiftsLines.size();
		}
		return nb;
	}

	/**
	 * Adds each line's stored weight once, cart lines then gift lines, skipping null weights; with
	 * no lines the result is zero.
	 */
	public BigDecimal getWeight() {
		BigDecimal w = BigDecimal.ZERO;

		if (cartLines != null) {
			for (CartLineDisplayBean cld : cartLines) {
				if (cld.getWeight() != null) {
					w = w.add(cld.getWeight());
				}
			}
		}
		if (cartGiftsLines != null) {
			for (CartGiftLineDisplayBean cld : cartGiftsLines) {
				if (cld.getWeight() != null) {
					w = w.add(cld.getWeight());
				}
			}
		}
		return w;
	}

	/**
	 * Same summation as getWeight, applied to volumes.
	 */
	public BigDecimal getVolume() {
		BigDecimal w = BigDecimal.ZERO;

		if (cartLines != null) {
			for (CartLineDisplayBean cld : cartLines) {
				if (cld.getVolume() != null) {
					w = w.add(cld.getVolume());
				}
			}
		}
		if (cartGiftsLines != null) {
			for (CartGiftLineDisplayBean cld : cartGiftsLines) {
				if (cld.getVolume() != null) {
					w = w.add(cld.getVolume());
				}
			}
		}
		return w;
	}

	/**
	 * Alias of getSubTotal, as getTotalCommand is of getTotal.
	 */
	public BigDecimal getSubTotalCommand() {
		return subTotal;
	}

	public BigDecimal getTotalCommand() {
		return total;
	}

	/**
	 * Cart lines first, then gift lines, in a new list; null only when both lists are null or
	 * empty.
	 */
	@Override
	public List<IDeliveryCartItem> getItemsForDelivery() {
		List<IDeliveryCartItem> liste = null;
		if (!Condition.isNullOrEmpty(cartLines)) {
			liste = new ArrayList<IDeliveryCartItem>(cartLines);
		}
		if (!Condition.isNullOrEmpty(cartGiftsLines)) {
			if (liste == null) {
				liste = new ArrayList<IDeliveryCartItem>();
			}
			liste.addAll(cartGiftsLines);
		}
		return liste;
	}

	/**
	 * Discounts are dispatched onto the same items getItems returns, so gift lines never receive a
	 * share.
	 */
	@Override
	public List<ICartItemPromotion> getItemsReceiverDiscountDispatched() {
		return getItems();
	}

	/**
	 * Splits a cart line. A new CartLineDisplayBean copying the old line's data is appended to
	 * cartLines with the given quantity, and that quantity is taken off the original: a line of 5
	 * split by 2 leaves 3 on the original and 2 on the new line. The item must be in cartLines,
	 * found by equals, and both lines end up sharing one discounts list object.
	 */
	@Override
	public ICartItemPromotion explode(ICartItemPromotion item, Integer quantity) {
		// Creation d'un nouvel ICartItemPromotion
		// on trouve l'indice de l'item
		int idx = cartLines.indexOf(item);
		CartLineDisplayBean newItem = new CartLineDisplayBean();
		// Et pour les beans fils....
		if (item instanceof CartLineDisplayBean) {
			CartLineDisplayBean oldItem = (CartLineDisplayBean) item;
			newItem.setArticleBiz(oldItem.getArticleBiz());
			newItem.setArticleId(oldItem.getArticleId());
			newItem.setInventoryId(oldItem.getInventoryId());
			newItem.setQuantity(oldItem.getQuantity());
			newItem.setLifeCycleId(oldItem.getLifeCycleId());
			newItem.setReservedQuantity(oldItem.getReservedQuantity());

			newItem.setProductBiz(oldItem.getProductBiz());
			newItem.setArticleBiz(oldItem.getArticleBiz());
			newItem.setDiscriminant1(oldItem.getDiscriminant1());
			newItem.setDiscriminant1Value(oldItem.getDiscriminant1Value());
			newItem.setDiscriminant2(oldItem.getDiscriminant2());
			newItem.setDiscriminant2Value(oldItem.getDiscriminant2Value());
			newItem.setWordingProduct(oldItem.getWordingProduct());
			newItem.setPicturePath(oldItem.getPicturePath());
			newItem.setEan(oldItem.getEan());
			newItem.setTaxCode(oldItem.getTaxCode());
			newItem.setClasseLogisticCode(oldItem.getClasseLogisticCode());
			newItem.setCustomFields(oldItem.getCustomFields());
			newItem.setGroupCode(oldItem.getGroupCode());

			newItem.setBasePrice(oldItem.getBasePrice());
			newItem.setPrice(oldItem.getPrice());
			newItem.setTaxPercent(oldItem.getTaxPercent());
			newItem.setWeight(oldItem.getWeight());
			newItem.setVolume(oldItem.getVolume());
			newItem.setDiscounts(oldItem.getDiscounts());
		}
		// Set after the copy so the given quantity replaces the copied one; when the item is not a
		// CartLineDisplayBean, quantity is the only value set.
		newItem.setQuantity(quantity);
		cartLines.add(newItem);
		cartLines.get(idx).setQuantity(cartLines.get(idx).getQuantity() - quantity);
		return newItem;
	}

	/**
	 * The cart business id is the order number string numOrderBiz.
	 */
	@Override
	public String getCartBiz() {
		return numOrderBiz;
	}

	public String getNumOrderBiz() {
		return numOrderBiz;
	}

	public void setNumOrderBiz(String numOrderBiz) {
		this.numOrderBiz = numOrderBiz;
	}

}
