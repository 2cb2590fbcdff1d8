package com.lorvavo.fwk.web.tunnel.bean;

import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.promotion.entity.IDiscount;

import java.math.BigDecimal;

/**
 * Represente une remise appliquee a une commande.
 */
public class DiscountDisplayBean implements IDiscountForOrder {

	protected Long orderId;
	
	protected Long orderLineId;
	
	protected Long discountId;
	
	protected int applyOnObjectTypeId;
	
	protected int discountTypeId;
	
	protected Integer quantity;
	
	protected String codeOpeCom;
	
	/**
	 * mapping biz du type de remise.
	 */
	protected String discountTypeBiz;
	
	/**
	 * Le libelle de la remise affiche dans le panier.
	 */
	protected String wording;
	
	/**
	 * code biz du coupon si la valeur existe.
	 */
	protected String avantageCodeBiz;
	
	/**
	 * le montant de la remise.
	 */
	protected BigDecimal discountValue;
	
	/**
	 * le montant de la remise a appliquer.
	 */
	protected BigDecimal valueToApply;
	
	/**
	 * Constructeur par defaut. 
	 */
	public DiscountDisplayBean() {
		super();
	}
	
	/**
	 * Construit le bean a partir d'une remise. 
	 */
	public DiscountDisplayBean(final IDiscount discount) {
		super();
		applyOnObjectTypeId = discount.getApplyOnObjectTypeId();
		codeOpeCom = discount.getParentOperation().getCodeOp();
		discountTypeId = discount.getDiscountTypeId();
		discountTypeBiz = "PAS DE MAPPING";
		discountValue = discount.getDiscountValue();
		quantity = discount.getQuantity();
		valueToApply = discount.getValueToApply();
		wording = discount.getParentOperation().getMessageCart();
		if (discount.getParentOperation().getParentCoupon() != null) {
			avantageCodeBiz = discount.getParentOperation().getParentCoupon().getCode();
		}
	}

	/**
	 * @return the discountId
	 */
	public Long getDiscountId() {
		return discountId;
	}

	/**
	 * @param discountId the discountId to set
	 */
	public void setDiscountId(Long discountId) {
		this.discountId = discountId;
	}

	/**
	 * @return le type de l'entite sur laquelle s'applique la remise.
	 */
	public int getApplyOnObjectTypeId() {
		return applyOnObjectTypeId;
	}

	/**
	 * @param applyOnObjectTypeId le type de l'entite sur laquelle s'applique la remise.
	 */
	public void setApplyOnObjectTypeId(int applyOnObjectTypeId) {
		this.applyOnObjectTypeId = applyOnObjectTypeId;
	}

	/**
	 * @return the codeOpeCom
	 */
	public String getCodeOpeCom() {
		return codeOpeCom;
	}

	/**
	 * @param codeOpeCom the codeOpeCom to set
	 */
	public void setCodeOpeCom(String codeOpeCom) {
		this.codeOpeCom = codeOpeCom;
	}

	/**
	 * @return the discountTypeId
	 */
	public int getDiscountTypeId() {
		return discountTypeId;
	}

	/**
	 * @param discountTypeId the discountTypeId to set
	 */
	public void setDiscountTypeId(int discountTypeId) {
		this.discountTypeId = discountTypeId;
	}

	/**
	 * @return the discountTypeBiz
	 */
	public String getDiscountTypeBiz() {
		return discountTypeBiz;
	}

	/**
	 * @param discountTypeBiz the discountTypeBiz to set
	 */
	public void setDiscountTypeBiz(String discountTypeBiz) {
		this.discountTypeBiz = discountTypeBiz;
	}

	/**
	 * @return the discountValue
	 */
	@Override
	public BigDecimal getDiscountValue() {
		return discountValue;
	}

	/**
	 * @param discountValue the discountValue to set
	 */
	public void setDiscountValue(BigDecimal discountValue) {
		this.discountValue = discountValue;
	}

	/**
	 * @return the quantity
	 */
	public Integer getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return the valueToApply
	 */
	public BigDecimal getValueToApply() {
		return valueToApply;
	}

	/**
	 * @param valueToApply the valueToApply to set
	 */
	public void setValueToApply(BigDecimal valueToApply) {
		this.valueToApply = valueToApply;
	}

	/**
	 * @return the wording
	 */
	public String getWording() {
		return wording;
	}

	/**
	 * @param wording the wording to set
	 */
	public void setWording(String wording) {
		this.wording = wording;
	}

	/**
	 * @return the avantageCodeBiz
	 */
	public String getAvantageCodeBiz() {
		return avantageCodeBiz;
	}

	/**
	 * @param avantageCodeBiz the avantageCodeBiz to set
	 */
	public void setAvantageCodeBiz(String avantageCodeBiz) {
		this.avantageCodeBiz = avantageCodeBiz;
	}

	/**
	 * @return the orderId
	 */
	public Long getOrderId() {
		return orderId;
	}

	
	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(final Long orderId) {
		this.orderId = orderId;
	}

	
	/**
	 * @return the orderLineId
	 */
	public Long getOrderLineId() {
		return orderLineId;
	}

	
	/**
	 * @param orderLineId the orderLineId to set
	 */
	public void setOrderLineId(final Long orderLineId) {
		this.orderLineId = orderLineId;
	}	
}
