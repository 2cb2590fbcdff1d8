package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ICartOrderItem;
import com.lorvavo.fwk.order.entity.IDiscountForOrder;
import com.lorvavo.fwk.order.entity.IOrderLine;
import com.lorvavo.fwk.order.entity.IStatusOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe représentant une ligne de commande dans une commande.
 */
public class OrderLine implements IOrderLine {

	/**
	 * Identifiant de la ligne de commande.
	 */
	protected Long orderLineId;

	/**
	 * Identifiant de la commande à laquelle appartient cette ligne.
	 */
	protected Long orderId;

	/**
	 * Identifiant de l'offre associée à cette ligne.
	 */
	protected Long articleId;

	/**
	 * Identifiant du statut de la ligne de commande.
	 */
	protected Long statusId;

	/**
	 * Identifiant de l'offre associée.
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
	 * Prix total de l'offre hors taxes a la quantité 1.
	 */
	protected BigDecimal priceTaxAmount;

	/**
	 * Prix total de l'offre TTC a la quantité 1.
	 */
	protected BigDecimal basePrice;

	/**
	 * Prix total de l'offre ttc a la quantité 1.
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
	 * Statut de la commande pour cette ligne.
	 */
	protected IStatusOrder statusOrder;

	/**
	 * Code de la taxe relative.
	 */
	protected String taxCode;

	/**
	 * Pourcentage de Taxe (TVA) appliqué.
	 */
	protected BigDecimal taxPercent;

	/**
	 * Montant de Taxe (TVA) (common quantité comprise) sur l'offre.
	 */
	protected BigDecimal amountTva;

	/**
	 * Classe logistique relative à l'offre.
	 */
	protected String classeLogisticCode;

	/**
	 * Informations personnalisables associées à l'offre.
	 */
	protected String customFields;

	/**
	 * Poids (common quantity included) relative à la commande (en kg).
	 */
	protected BigDecimal weight;

	/**
	 * Volume (common quantity included) relative à la commande (en cm3).
	 */
	protected BigDecimal volume;

	/**
	 * Code de regroupement relatif à la commande.
	 */
	protected String groupCode;

	/**
	 * Liste des promotions appliquées à la ligne de commande.
	 */
	protected List<IDiscountForOrder> discountsForLineOrder;

	/**
	 * Constructeur par défaut de la classe.
	 */
	public OrderLine() {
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
	public IStatusOrder getStatusOrder() {
		return statusOrder;
	}

	/**
	 * Définit le statut de la commande pour cette ligne.
	 * @param statusOrder Statut de la commande.
	 */
	public void setStatusOrder(IStatusOrder statusOrder) {
		this.statusOrder = statusOrder;
	}

	/**
	 * Constructeur à partir d'une ligne de panier.
	 * @param cartItem Ligne de panier.
	 */
	public OrderLine(ICartOrderItem cartItem) {
		// A null cart item yields a line with every field null, as with the default constructor.
		// Line id, order id, status, status object and amountTva are never filled from the item
		// and stay null until set.
		if (cartItem != null) {

			// Each setter here is a plain assignment and none reads another field, so the order of
			// these calls has no effect.
			setProductCode(cartItem.getProductCode());

			setArticleId(cartItem.getArticleId());
			setArticleBiz(cartItem.getArticleBiz());
			setProductBiz(cartItem.getProductBiz());
			setEan(cartItem.getEan());
			setWordingProduct(cartItem.getWordingProduct());
			setDiscriminant1(cartItem.getDiscriminant1());
			setDiscriminant1Value(cartItem.getDiscriminant1Value());
			setDiscriminant2(cartItem.getDiscriminant2());
			setDiscriminant2Value(cartItem.getDiscriminant2Value());
			// Prices and amounts are copied as given. Nothing here recomputes them from quantity
			// or tax rate.
			setPrice(cartItem.getPrice());
			setPriceTaxAmount(cartItem.getPriceTaxAmount());
			setBasePrice(cartItem.getBasePrice());
			setBasePriceTaxAmount(cartItem.getBasePriceTaxAmount());
			setQuantity(cartItem.getQuantity());
			// setCodeTva and setTauxTva write the same taxCode and taxPercent fields as the two
			// calls below. Each field is assigned twice with the same value, so the result is the
			// same whichever pair runs last.
			setCodeTva(cartItem.getTaxCode());
			setTauxTva(cartItem.getTaxPercent());
			setTaxCode(cartItem.getTaxCode());
			setTaxPercent(cartItem.getTaxPercent());
			setCustomFields(cartItem.getCustomFields());
			setClasseLogisticCode(cartItem.getClasseLogisticCode());
			setWeight(cartItem.getWeight());
			setVolume(cartItem.getVolume());
			setGroupCode(cartItem.getGroupCode());
			// A null discount list stays null. Otherwise each entry is rebuilt as a
			// DiscountForOrder in a new list in the same order, so the line does not share the
			// cart item's list.
			if (cartItem.getDiscountsForLineOrder() != null) {
				List<IDiscountForOrder> listDiscount = new ArrayList<>();
				for (IDiscountForOrder discount : cartItem.getDiscountsForLineOrder()) {
					listDiscount.add(new DiscountForOrder(discount));
				}
				setDiscountsForLineOrder(listDiscount);
			}

		}
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getStatusId() {
		return statusId;
	}

	/**
	 * Définit l'identifiant du statut de la commande.
	 * @param statusId Identifiant du statut.
	 */
	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void setOrderLineId(Long orderLineId) {
		this.orderLineId = orderLineId;
	}

	/**
	 * Définit l'identifiant de la commande.
	 * @param orderId Identifiant de la commande.
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getOrderLineId() {
		return orderLineId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getOrderId() {
		return orderId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getArticleBiz() {
		return articleBiz;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getProductBiz() {
		return productBiz;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getEan() {
		return ean;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getWordingProduct() {
		return wordingProduct;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getDiscriminant1() {
		return discriminant1;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getDiscriminant1Value() {
		return discriminant1Value;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getDiscriminant2() {
		return discriminant2;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getDiscriminant2Value() {
		return discriminant2Value;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getPrice() {
		return price;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getPriceTaxAmount() {
		return priceTaxAmount;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getBasePriceTaxAmount() {
		return basePriceTaxAmount;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getBasePrice() {
		return basePrice;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Integer getQuantity() {
		return quantity;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getCodeTva() {
		// Alias of getTaxCode: both read taxCode, so they always agree.
		return taxCode;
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
	 * amountTva is set only through setAmountTva. The constructor from a cart item leaves it null.
	 */
	public BigDecimal getAmountTva() {
		return amountTva;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getClasseLogisticCode() {
		return classeLogisticCode;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getWeight() {
		return weight;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public BigDecimal getVolume() {
		return volume;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getGroupCode() {
		return groupCode;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public List<IDiscountForOrder> getDiscountsForLineOrder() {
		// Returns the stored list, not a copy, or null when the source item had none.
		return discountsForLineOrder;
	}

	public void setArticleBiz(String articleBiz) {
		this.articleBiz = articleBiz;
	}

	public void setProductBiz(String productBiz) {
		this.productBiz = productBiz;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	public void setWordingProduct(String wordingProduct) {
		this.wordingProduct = wordingProduct;
	}

	public void setDiscriminant1(String discriminant1) {
		this.discriminant1 = discriminant1;
	}

	public void setDiscriminant1Value(String discriminant1Value) {
		this.discriminant1Value = discriminant1Value;
	}

	public void setDiscriminant2(String discriminant2) {
		this.discriminant2 = discriminant2;
	}

	public void setDiscriminant2Value(String discriminant2Value) {
		this.discriminant2Value = discriminant2Value;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * Despite its parameter name, this writes basePrice, not price.
	 */
	public void setBasePrice(BigDecimal price) {
		this.basePrice = price;
	}

	public void setPriceTaxAmount(BigDecimal priceTaxAmount) {
		this.priceTaxAmount = priceTaxAmount;
	}

	public void setBasePriceTaxAmount(BigDecimal basePriceTaxAmount) {
		this.basePriceTaxAmount = basePriceTaxAmount;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	/**
	 * Goes through setTaxCode, so any change to setTaxCode also affects this alias.
	 */
	public void setCodeTva(String codeTva) {
		this.setTaxCode(codeTva);
	}

	/**
	 * Goes through setTaxPercent, so both setters always write the same field.
	 */
	public void setTauxTva(BigDecimal tauxTva) {
		this.setTaxPercent(tauxTva);
	}

	public void setAmountTva(BigDecimal amountTva) { this.amountTva = amountTva; }

	public void setClasseLogisticCode(String classeLogisticCode) {
		this.classeLogisticCode = classeLogisticCode;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	public void setVolume(BigDecimal volume) {
		this.volume = volume;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	/**
	 * Stores the reference as given, so later changes to that list show up in this line.
	 */
	public void setDiscountsForLineOrder(List<IDiscountForOrder> discountsForLineOrder) {
		this.discountsForLineOrder = discountsForLineOrder;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public Long getArticleId() {
		return articleId;
	}

	public void setCustomFields(String customFields) {
		this.customFields = customFields;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getCustomFields() {
		return customFields;
	}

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
