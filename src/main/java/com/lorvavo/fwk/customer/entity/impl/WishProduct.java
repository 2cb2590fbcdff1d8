/*
 * Mutable holder for one wished article: its ids, wording, two pairs of discriminant name and
 * value, a date, business code, status, quantity, group code and custom-field text. A no-argument
 * constructor leaves every field null, and a copy constructor fills a new instance from any
 * IWishProduct through its getters. Only the getters carry @Override; the setters assign without
 * checks.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IWishProduct;

import java.util.Date;

public class WishProduct implements IWishProduct {

	protected Long			wishProductId;
	protected Long			articleId;
	protected String		wording;
	/**
	 * discriminant1 and discriminant2 each pair with a matching Value field; the four setters each
	 * write one field alone, so keeping a name and its value consistent is up to the caller.
	 */
	protected String		discriminant1;
	protected String		discriminant1Value;
	protected String		discriminant2;
	protected String		discriminant2Value;
	protected Date			date;
	protected String		articleBiz;
	/**
	 * Links back to the owning list; WishList keeps its own products list separately, and neither
	 * class updates the other.
	 */
	protected Long			wishListId;
	protected String		status;
	/**
	 * Boxed Integer that is null when unset; nothing here limits it to positive numbers.
	 */
	protected Integer		quantity;
	protected String		groupCode;
	protected String		customFields;

	public WishProduct() {
	}

	;

	/**
	 * Copies every field except wishListId, which stays null, so a copy belongs to no list until
	 * setWishListId runs. A null argument throws NullPointerException at the first getter call,
	 * and the Date reference from getDate is stored without being copied here.
	 */
	public WishProduct(IWishProduct wishProduct) {

		this.wishProductId = wishProduct.getWishProductId();
		this.articleId = wishProduct.getArticleId();
		this.wording = wishProduct.getWording();
		this.discriminant1 = wishProduct.getDiscriminant1();
		this.discriminant1Value = wishProduct.getDiscriminant1Value();
		this.discriminant2 = wishProduct.getDiscriminant2();
		this.discriminant2Value = wishProduct.getDiscriminant2Value();
		this.date = wishProduct.getDate();
		this.articleBiz = wishProduct.getArticleBiz();
		this.status = wishProduct.getStatus();
		this.quantity = wishProduct.getQuantity();
		this.customFields = wishProduct.getCustomFields();
		this.groupCode = wishProduct.getGroupCode();
	}

	public void setWishProductId(Long wishProductId) {
		this.wishProductId = wishProductId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	public void setWording(String wording) {
		this.wording = wording;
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

	public void setDate(Date date) {
		this.date = date;
	}

	public void setArticleBiz(String articleBiz) {
		this.articleBiz = articleBiz;
	}

	@Override
	public Long getWishProductId() {
		return wishProductId;
	}

	@Override
	public Long getArticleId() {
		return articleId;
	}

	@Override
	public String getWording() {
		return wording;
	}

	@Override
	public String getDiscriminant1() {
		return discriminant1;
	}

	@Override
	public String getDiscriminant1Value() {
		return discriminant1Value;
	}

	@Override
	public String getDiscriminant2() {
		return discriminant2;
	}

	@Override
	public String getDiscriminant2Value() {
		return discriminant2Value;
	}

	@Override
	public Date getDate() {
		return date;
	}

	@Override
	public String getArticleBiz() {
		return articleBiz;
	}

	public void setWishListId(Long wishListId) {
		this.wishListId = wishListId;
	}

	@Override
	public Long getWishListId() {
		return wishListId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	@Override
	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	@Override
	public String getCustomFields() {
		return customFields;
	}

	public void setCustomFields(String customFields) {
		this.customFields = customFields;
	}

}
