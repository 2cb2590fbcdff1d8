package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.IOrderLineLight;

import java.math.BigDecimal;

/**
 * Classe concrète implémentant une ligne de commande.
 */
public class OrderLineLight implements IOrderLineLight {

	/**
	 * Identifiant de la ligne de commande.
	 */
	protected Long orderLineId;

	/**
	 * Identifiant de la commande à laquelle appartient cette ligne.
	 */
	protected Long orderId;

	/**
	 * Identifiant de l'article associée à cette ligne.
	 */
	protected Long articleId;

	/**
	 * Identifiant du statut de la ligne de commande.
	 */
	protected Long statusId;

	/**
	 * Identifiant de l'article associé.
	 */
	protected String articleBiz;

	/**
	 * Identifiant du produit associé.
	 */
	protected String productBiz;

	/**
	 * Code EAN du produit.
	 */
	protected String ean;

	/**
	 * Libellé du produit.
	 */
	protected String wordingProduct;

	/**
	 * Discriminant du produit.
	 */
	protected String discriminant1;

	/**
	 * Valeur du discriminant associé au produit.
	 */
	protected String discriminant1Value;

	/**
	 * Discriminant du produit.
	 */
	protected String discriminant2;

	/**
	 * Valeur du discriminant associé au produit.
	 */
	protected String discriminant2Value;

	/**
	 * Prix du produit.
	 */
	protected BigDecimal price;

	/**
	 * Prix normal du produit.
	 */
	protected BigDecimal basePrice;

	/**
	 * Prix total de l'offre hors taxes a la quantité 1.
	 */
	protected BigDecimal priceTaxAmount;

	/**
	 * Prix total de l'offre TTC a la quantité 1.
	 */
	protected BigDecimal basePriceTaxAmount;

	/**
	 * Quantité du produit.
	 */
	protected Integer quantity;

	/**
	 * Code du produit.
	 */
	protected String productCode;

	/**
	 * champs libres.
	 */
	protected String customFields;

	/**
	 * Code de la taxe relative.
	 */
	protected String taxCode;

	/**
	 * Pourcentage de Taxe (TVA) appliqué.
	 */
	protected BigDecimal taxPercent;

	/**
	 * Constructeur vide de la classe.
	 */
	public OrderLineLight() {

	}

	/**
	 * Constructeur par recopie.
	 */
	public OrderLineLight(IOrderLineLight oll) {
		// The source must not be null, because this first getter call would throw
		// NullPointerException. Fields are copied one by one. BigDecimal and String values are
		// immutable, so sharing them keeps the copy independent of the source.
		this.orderLineId = oll.getOrderLineId();
		this.orderId = oll.getOrderId();
		this.statusId = oll.getStatusId();
		this.articleId = oll.getArticleId();
		this.articleBiz = oll.getArticleBiz();
		this.productBiz = oll.getProductBiz();
		this.ean = oll.getEan();
		this.wordingProduct = oll.getWordingProduct();
		this.discriminant1 = oll.getDiscriminant1();
		this.discriminant1Value = oll.getDiscriminant1Value();
		this.discriminant2 = oll.getDiscriminant2();
		this.discriminant2Value = oll.getDiscriminant2Value();
		this.price = oll.getPrice();
		this.basePrice = oll.getBasePrice();
		this.priceTaxAmount = oll.getPriceTaxAmount();
		this.basePriceTaxAmount = oll.getBasePriceTaxAmount();
		this.quantity = oll.getQuantity();
		// customFields is not copied and stays null, since the source exposes no getter for it.
		this.taxCode = oll.getTaxCode();
		this.taxPercent = oll.getTaxPercent();
		this.productCode = oll.getProductCode();
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getTaxCode() {
		return taxCode;
	}

	/**
	 * Définit le code de la taxe associée à la ligne de commande.
	 * @param taxCode Code de la taxe.
	 */
	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getTaxPercent() {
		return taxPercent;
	}

	/**
	 * Définit le pourcentage de taxe (TVA) appliqué.
	 * @param taxPercent Pourcentage de taxe.
	 */
	public void setTaxPercent(BigDecimal taxPercent) {
		this.taxPercent = taxPercent;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getOrderLineId() {
		return orderLineId;
	}

	public void setOrderLineId(Long orderLineId) {
		this.orderLineId = orderLineId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getArticleBiz() {
		return articleBiz;
	}

	public void setArticleBiz(String articleBiz) {
		this.articleBiz = articleBiz;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getProductBiz() {
		return productBiz;
	}

	public void setProductBiz(String productBiz) {
		this.productBiz = productBiz;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getEan() {
		return ean;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getWordingProduct() {
		return wordingProduct;
	}

	public void setWordingProduct(String wordingProduct) {
		this.wordingProduct = wordingProduct;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getDiscriminant1() {
		return discriminant1;
	}

	public void setDiscriminant1(String discriminant1) {
		this.discriminant1 = discriminant1;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getDiscriminant1Value() {
		return discriminant1Value;
	}

	public void setDiscriminant1Value(String discriminant1Value) {
		this.discriminant1Value = discriminant1Value;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getDiscriminant2() {
		return discriminant2;
	}

	public void setDiscriminant2(String discriminant2) {
		this.discriminant2 = discriminant2;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getDiscriminant2Value() {
		return discriminant2Value;
	}

	public void setDiscriminant2Value(String discriminant2Value) {
		this.discriminant2Value = discriminant2Value;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getBasePrice() {
		// Base price is stored apart from price. No method here derives one from the other.
		return this.basePrice;
	}

	public void setBasePrice(BigDecimal basePrice) {
		this.basePrice = basePrice;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getPriceTaxAmount() {
		return priceTaxAmount;
	}

	public void setPriceTaxAmount(BigDecimal priceTaxAmount) {
		this.priceTaxAmount = priceTaxAmount;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getBasePriceTaxAmount() {
		return basePriceTaxAmount;
	}

	public void setBasePriceTaxAmount(BigDecimal basePriceTaxAmount) {
		this.basePriceTaxAmount = basePriceTaxAmount;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getCodeTva() {
		// Alias of getTaxCode: both read taxCode.
		return this.taxCode;
	}

	/**
	 * Writes the same taxCode field as setTaxCode, directly rather than through it.
	 */
	public void setCodeTva(String codeTva) {
		this.taxCode = codeTva;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getTauxTva() {
		// Alias of getTaxPercent: both read taxPercent.
		return taxPercent;
	}

	/**
	 * Writes taxPercent directly, the same field setTaxPercent sets.
	 */
	public void setTauxTva(BigDecimal tauxTva) {
		this.taxPercent = tauxTva;
	}



	/**
	 * customFields has no getter or setter in this class. Being protected, it is reachable only
	 * from subclasses or the same package.
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getProductCode() {
		return productCode;
	}
}
