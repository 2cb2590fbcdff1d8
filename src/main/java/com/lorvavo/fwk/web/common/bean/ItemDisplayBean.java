/*
 * Abstract holder of the data shown for one item: identifiers, wording, two discriminant
 * name/value pairs, picture path, quantity, two prices and tax data. The two tax amounts are not
 * read from their fields. Each getter recomputes them through TaxUtils from the current price or
 * base price and taxPercent on every call. Changing a price or the rate therefore changes the
 * reported tax amount at once, with nothing to keep in sync.
 */
package com.lorvavo.fwk.web.common.bean;

import com.lorvavo.fwk.web.common.util.TaxUtils;

import java.math.BigDecimal;

/**
 * Préparation en vue de l'affichage d'un item
 * 
 */
public abstract class ItemDisplayBean {

	private static final long serialVersionUID = 1L;

	protected Long articleId;

	protected String wordingProduct;

	protected String discriminant1;

	protected String discriminant1Value;

	protected String discriminant2;

	protected String discriminant2Value;

	protected String articleBiz;

	protected String picturePath;

	/**
	 * Starts at 0 rather than null, so a fresh bean reports a zero quantity until one is set.
	 */
	protected Integer quantity = 0;

	protected BigDecimal basePrice;

	protected BigDecimal price;

	/**
	 * Feeds both computed tax amounts, for the base price and for the price.
	 */
	protected BigDecimal taxPercent;

	protected String taxCode;

	protected BigDecimal priceTaxAmount;

	protected BigDecimal basePriceTaxAmount;

	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	
	public String getArticleBiz() {
		return articleBiz;
	}

	public void setArticleBiz(String articleBiz) {
		this.articleBiz = articleBiz;
	}

	public String getDiscriminant1() {
		return discriminant1;
	}

	public void setDiscriminant1(String discriminant1) {
		this.discriminant1 = discriminant1;
	}

	public String getDiscriminant1Value() {
		return discriminant1Value;
	}

	public void setDiscriminant1Value(String discriminant1Value) {
		this.discriminant1Value = discriminant1Value;
	}

	public String getDiscriminant2() {
		return discriminant2;
	}

	public void setDiscriminant2(String discriminant2) {
		this.discriminant2 = discriminant2;
	}

	public String getDiscriminant2Value() {
		return discriminant2Value;
	}

	public void setDiscriminant2Value(String discriminant2Value) {
		this.discriminant2Value = discriminant2Value;
	}

	public String getWordingProduct() {
		return wordingProduct;
	}

	public void setWordingProduct(String wordingProduct) {
		this.wordingProduct = wordingProduct;
	}

	public BigDecimal getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(BigDecimal basePrice) {
		this.basePrice = basePrice;
	}

	/**
	 * Ignores the basePriceTaxAmount field and recomputes from base price and tax percent each
	 * time; the result for a null price or rate is whatever TaxUtils.computeTaxAmount returns.
	 */
	public BigDecimal getBasePriceTaxAmount() {
		return TaxUtils.computeTaxAmount(getBasePrice(), getTaxPercent());
	}

	/**
	 * A value stored here is never read back, because getBasePriceTaxAmount always recomputes.
	 */
	@Deprecated
	public void setBasePriceTaxAmount(BigDecimal basePriceTaxAmount) {
		this.basePriceTaxAmount = basePriceTaxAmount;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * Same computation as the base-price variant, applied to price; the priceTaxAmount field is
	 * not consulted.
	 */
	public BigDecimal getPriceTaxAmount() {
		return TaxUtils.computeTaxAmount(getPrice(), getTaxPercent());
	}

	/**
	 * A value stored here is never read back, because getPriceTaxAmount always recomputes.
	 */
	@Deprecated
	public void setPriceTaxAmount(BigDecimal priceTaxAmount) {
		this.priceTaxAmount = priceTaxAmount;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	public BigDecimal getTaxPercent() {
		return taxPercent;
	}

	public void setTaxPercent(BigDecimal taxPercent) {
		this.taxPercent = taxPercent;
	}

}
