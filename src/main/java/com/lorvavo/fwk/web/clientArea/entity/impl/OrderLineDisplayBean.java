package com.lorvavo.fwk.web.clientArea.entity.impl;

import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.order.entity.IOrderLine;
import com.lorvavo.fwk.order.entity.IStatusOrder;

import java.math.BigDecimal;
import java.util.List;

/**
 * Classe surchargee pour l'affichage du modele IOrderLine.
 * 
 * WARNING : le constructeur recouvre directement les données.
 * 
 * 
 */
public class OrderLineDisplayBean implements IOrderLine {

	protected Long orderLineId;
	protected Long orderId;
	protected Long articleId;
	protected Long statusId;
	protected String articleBiz;
	protected String productBiz;
	protected String ean;
	protected String wordingProduct;
	protected String discriminant1;
	protected String discriminant1Value;
	protected String discriminant2;
	protected String discriminant2Value;
	/**
	 * OrderDisplayBean.getTotalItems sums only price. basePrice is used as a fallback only in
	 * getTotalLine.
	 */
	protected BigDecimal price;
	protected BigDecimal priceTaxAmount;
	protected BigDecimal basePrice;
	protected BigDecimal basePriceTaxAmount;
	/**
	 * May be null. getTotalLine always unboxes it, and OrderDisplayBean.getTotalItems unboxes it
	 * when price is non-null, so a null quantity there throws NullPointerException.
	 */
	protected Integer quantity;
	protected String productCode;
	protected IStatusOrder statusOrder;
	protected String taxCode;
	protected BigDecimal taxPercent;
	protected String classeLogisticCode;
	protected String customFields;
	protected BigDecimal weight;
	protected BigDecimal volume;
	protected String groupCode;
	protected List<IDiscountForOrder> discountsForLineOrder;
	protected Boolean isReturnDemandExist;
	protected BigDecimal totalLine;
	protected String codeTva;
	protected BigDecimal tauxTva;

	/**
	 * Constructeur appelé pour la création d'un bean à partir d'une ligne de
	 * commande.
	 * 
	 * @param orderLine
	 *            la ligne de commande à recopier
	 */
	public OrderLineDisplayBean(IOrderLine orderLine) {
		// Copies only what IOrderLine exposes. isReturnDemandExist, totalLine, codeTva and tauxTva
		// stay null here and are filled only through their setters.
		this.orderLineId = orderLine.getOrderLineId();
		this.orderId = orderLine.getOrderId();
		this.articleId = orderLine.getArticleId();
		this.statusId = orderLine.getStatusId();
		this.articleBiz = orderLine.getArticleBiz();
		this.productBiz = orderLine.getProductBiz();
		this.ean = orderLine.getEan();
		this.wordingProduct = orderLine.getWordingProduct();
		this.discriminant1 = orderLine.getDiscriminant1();
		this.discriminant1Value = orderLine.getDiscriminant1Value();
		this.discriminant2 = orderLine.getDiscriminant2();
		this.discriminant2Value = orderLine.getDiscriminant2Value();
		this.price = orderLine.getPrice();
		this.priceTaxAmount = orderLine.getPriceTaxAmount();
		this.basePrice = orderLine.getBasePrice();
		this.basePriceTaxAmount = orderLine.getBasePriceTaxAmount();
		this.quantity = orderLine.getQuantity();
		this.productCode = orderLine.getProductCode();
		this.statusOrder = orderLine.getStatusOrder();
		this.taxCode = orderLine.getTaxCode();
		this.taxPercent = orderLine.getTaxPercent();
		this.classeLogisticCode = orderLine.getClasseLogisticCode();
		this.customFields = orderLine.getCustomFields();
		this.weight = orderLine.getWeight();
		this.volume = orderLine.getVolume();
		this.groupCode = orderLine.getGroupCode();
		// Holds the same list the source line returned. Changing it through either object is
		// visible in both.
		this.discountsForLineOrder = orderLine.getDiscountsForLineOrder();
	}

	@Override
	public Long getOrderLineId() {
		return orderLineId;
	}

	/**
	 * @param orderLineId
	 *            à définir
	 */
	public void setOrderLineId(Long orderLineId) {
		this.orderLineId = orderLineId;
	}

	@Override
	public Long getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId
	 *            à définir
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	@Override
	public Long getArticleId() {
		return articleId;
	}

	/**
	 * @param articleId
	 *            à définir
	 */
	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	@Override
	public Long getStatusId() {
		return statusId;
	}

	/**
	 * @param statusId
	 *            à définir
	 */
	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	@Override
	public String getArticleBiz() {
		return articleBiz;
	}

	/**
	 * @param articleBiz
	 *            à définir
	 */
	public void setArticleBiz(String articleBiz) {
		this.articleBiz = articleBiz;
	}

	@Override
	public String getProductBiz() {
		return productBiz;
	}

	/**
	 * @param productBiz
	 *            à définir
	 */
	public void setProductBiz(String productBiz) {
		this.productBiz = productBiz;
	}

	@Override
	public String getEan() {
		return ean;
	}

	/**
	 * @param ean
	 *            à définir
	 */
	public void setEan(String ean) {
		this.ean = ean;
	}

	@Override
	public String getWordingProduct() {
		return wordingProduct;
	}

	/**
	 * @param wordingProduct
	 *            à définir
	 */
	public void setWordingProduct(String wordingProduct) {
		this.wordingProduct = wordingProduct;
	}

	@Override
	public String getDiscriminant1() {
		return discriminant1;
	}

	/**
	 * @param discriminant1
	 *            à définir
	 */
	public void setDiscriminant1(String discriminant1) {
		this.discriminant1 = discriminant1;
	}

	@Override
	public String getDiscriminant1Value() {
		return discriminant1Value;
	}

	/**
	 * @param discriminant1Value
	 *            à définir
	 */
	public void setDiscriminant1Value(String discriminant1Value) {
		this.discriminant1Value = discriminant1Value;
	}

	@Override
	public String getDiscriminant2() {
		return discriminant2;
	}

	/**
	 * @param discriminant2
	 *            à définir
	 */
	public void setDiscriminant2(String discriminant2) {
		this.discriminant2 = discriminant2;
	}

	@Override
	public String getDiscriminant2Value() {
		return discriminant2Value;
	}

	/**
	 * @param discriminant2Value
	 *            à définir
	 */
	public void setDiscriminant2Value(String discriminant2Value) {
		this.discriminant2Value = discriminant2Value;
	}

	@Override
	public BigDecimal getPrice() {
		return price;
	}

	/**
	 * @param price
	 *            à définir
	 */
	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	@Override
	public BigDecimal getPriceTaxAmount() {
		return priceTaxAmount;
	}

	/**
	 * @param priceTaxAmount
	 *            à définir
	 */
	public void setPriceTaxAmount(BigDecimal priceTaxAmount) {
		this.priceTaxAmount = priceTaxAmount;
	}

	@Override
	public BigDecimal getBasePrice() {
		return basePrice;
	}

	/**
	 * @param basePrice
	 *            à définir
	 */
	public void setBasePrice(BigDecimal basePrice) {
		this.basePrice = basePrice;
	}

	@Override
	public BigDecimal getBasePriceTaxAmount() {
		return basePriceTaxAmount;
	}

	/**
	 * @param basePriceTaxAmount
	 *            à définir
	 */
	public void setBasePriceTaxAmount(BigDecimal basePriceTaxAmount) {
		this.basePriceTaxAmount = basePriceTaxAmount;
	}

	@Override
	public Integer getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity
	 *            à définir
	 */
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	@Override
	public String getProductCode() {
		return productCode;
	}

	/**
	 * @param productCode
	 *            à définir
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	@Override
	public IStatusOrder getStatusOrder() {
		return statusOrder;
	}

	/**
	 * @param statusOrder
	 *            à définir
	 */
	public void setStatusOrder(IStatusOrder statusOrder) {
		this.statusOrder = statusOrder;
	}

	@Override
	public String getTaxCode() {
		return taxCode;
	}

	/**
	 * @param taxCode
	 *            à définir
	 */
	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	@Override
	public BigDecimal getTaxPercent() {
		return taxPercent;
	}

	/**
	 * @param taxPercent
	 *            à définir
	 */
	public void setTaxPercent(BigDecimal taxPercent) {
		this.taxPercent = taxPercent;
	}

	@Override
	public String getClasseLogisticCode() {
		return classeLogisticCode;
	}

	/**
	 * @param classeLogisticCode
	 *            à définir
	 */
	public void setClasseLogisticCode(String classeLogisticCode) {
		this.classeLogisticCode = classeLogisticCode;
	}

	@Override
	public String getCustomFields() {
		return customFields;
	}

	/**
	 * @param customFields
	 *            à définir
	 */
	public void setCustomFields(String customFields) {
		this.customFields = customFields;
	}

	@Override
	public BigDecimal getWeight() {
		return weight;
	}

	/**
	 * @param weight
	 *            à définir
	 */
	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	@Override
	public BigDecimal getVolume() {
		return volume;
	}

	/**
	 * @param volume
	 *            à définir
	 */
	public void setVolume(BigDecimal volume) {
		this.volume = volume;
	}

	@Override
	public String getGroupCode() {
		return groupCode;
	}

	/**
	 * @param groupCode
	 *            à définir
	 */
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	@Override
	public List<IDiscountForOrder> getDiscountsForLineOrder() {
		return discountsForLineOrder;
	}

	/**
	 * @param discountsForLineOrder
	 *            à définir
	 */
	public void setDiscountsForLineOrder(List<IDiscountForOrder> discountsForLineOrder) {
		this.discountsForLineOrder = discountsForLineOrder;
	}

	/**
	 * @return Boolean pout savoir si une demande de retour a été enregistré
	 *         avec cette ligne de commande.
	 */
	public Boolean getIsReturnDemandExist() {
		// Null means not set. OrderDisplayBean.getIsReturnDemandExist treats null the same as
		// false.
		return isReturnDemandExist;
	}

	/**
	 * @param isReturnDemandExist
	 *            true si une demande de retour existe déjà
	 */
	public void setIsReturnDemandExist(Boolean isReturnDemandExist) {
		this.isReturnDemandExist = isReturnDemandExist;
	}

	/**
	 * @return le total de la ligne (price * quantity, ou basePrice * quantity
	 *         si price est null)
	 */

	public BigDecimal getTotalLine() {
		// Computed on every call from quantity and price. The value stored by setTotalLine is not
		// read here. Quantity must be non-null, and when price is null basePrice must be non-null,
		// or this throws NullPointerException. Quantity 2 with price null and basePrice 9.90 gives
		// 19.80. Quantity 2 with price 8.00 gives 16.00, whatever basePrice is.
		final BigDecimal quantite = new BigDecimal(this.quantity.intValue());
		if (this.price != null) {
			return quantite.multiply(price);
		}
		return quantite.multiply(basePrice);

	}
	
	@Deprecated
	public String getCodeTva(){
		// Only filled through setCodeTva. The constructor does not copy it from the source line.
		return codeTva;
	}
	
	@Deprecated
	public BigDecimal getTauxTva() {
		// Only filled through setTauxTva. The constructor does not copy it from the source line.
		return tauxTva;
	}
	
	/**
	 * @param totalLine : le total de la ligne à définir
	 */
	public void setTotalLine(BigDecimal totalLine) {
		this.totalLine = totalLine;
	}

	/**
	 * @param codeTva : le code de la tva
	 */
	public void setCodeTva(String codeTva) {
		this.codeTva = codeTva;
	}

	/**
	 * @param tauxTva : le taux de tva
	 */
	public void setTauxTva(BigDecimal tauxTva) {
		this.tauxTva = tauxTva;
	}

}
