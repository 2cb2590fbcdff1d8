package com.lorvavo.fwk.web.clientArea.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.customer.entity.IWishProduct;
import com.lorvavo.fwk.web.common.bean.ItemDisplayBean;

import java.util.Date;

/**
 * Entité de base représentant un produit d'une wishlist
 */
public class WishProductDisplayBean extends ItemDisplayBean implements IWishProduct {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -6751589888412334217L;

	/**
	 * Identifiant de wishproduct
	 */
	protected Long wishProductId;

	/**
	 * Date
	 */
	protected Date date;

	/**
	 * Identifiant de wishlist
	 */
	protected Long wishListId;

	/**
	 * Statut
	 */
	protected String status;

	/**
	 * Code groupe
	 */
	protected String groupCode;
	
	/**
	 * Groupe custom fields
	 */
	protected String customFields;
	
	/**
	 * CatalogEntry associé
	 */
	protected ICatalogEntry catalogEntry;
	

	/**
	 * Crée un produit de wishlist à partir d'un article, avec le statut "1" et une quantité de 1
	 * @param articleId Identifiant de l'article
	 */
	public WishProductDisplayBean(Long articleId) {
		// New entry: date is the creation time, status "1" and quantity 1. wishProductId and
		// wishListId stay null until their setters are called. articleId and quantity are
		// inherited from ItemDisplayBean.
		this.articleId = articleId;
		this.date = new Date();
		this.status = "1";
		this.quantity = 1;
	}

	/**
	 * Crée un produit de wishlist à partir d'un produit existant, avec une quantité de 1
	 * @param wishlistProduct Produit de wishlist source
	 */
	public WishProductDisplayBean(IWishProduct wishlistProduct) {
		// wishlistProduct must not be null. Quantity is forced to 1 whatever the source holds, and
		// catalogEntry is not copied, so it stays null. The Date is assigned as returned, without
		// cloning here.
		this.wishProductId = wishlistProduct.getWishProductId();
		this.articleId = wishlistProduct.getArticleId();
		// The inherited wordingProduct field holds the wording, so getWording returns what the
		// source's getWording gave.
		this.wordingProduct = wishlistProduct.getWording();
		this.discriminant1 = wishlistProduct.getDiscriminant1();
		this.discriminant1Value = wishlistProduct.getDiscriminant1Value();
		this.discriminant2 = wishlistProduct.getDiscriminant2();
		this.discriminant2Value = wishlistProduct.getDiscriminant2Value();
		this.date = wishlistProduct.getDate();
		this.articleBiz = wishlistProduct.getArticleBiz();
		this.wishListId = wishlistProduct.getWishListId();
		this.status = wishlistProduct.getStatus();
		this.quantity = 1;
		this.groupCode = wishlistProduct.getGroupCode();
		this.customFields = wishlistProduct.getCustomFields();
	}

	/**
	 * @return the catalogEntry
	 */
	public ICatalogEntry getCatalogEntry() {
		// Null unless setCatalogEntry was called, since neither constructor fills it.
		return catalogEntry;
	}

	/**
	 * @param catalogEntry the catalogEntry to set
	 */
	public void setCatalogEntry(ICatalogEntry catalogEntry) {
		this.catalogEntry = catalogEntry;
	}
		
	/**
	 * @return the wishProductId
	 */
	@Override
	public Long getWishProductId() {
		return wishProductId;
	}
	
	/**
	 * @return the wording
	 */
	@Override
	public String getWording() {
		return wordingProduct;
	}

	/**
	 * @return the date
	 */
	@Override
	public Date getDate() {
		return date;
	}

	/**
	 * @return the statut
	 */
	@Override
	public String getStatus() {
		return status;
	}

	/**
	 * @return the wishListId
	 */
	@Override
	public Long getWishListId() {
		return wishListId;
	}

	/**
	 * @param wishProductId the wishProductId to set
	 */
	public void setWishProductId(Long wishProductId) {
		this.wishProductId = wishProductId;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * @param wishListId the wishListId to set
	 */
	public void setWishListId(Long wishListId) {
		this.wishListId = wishListId;
	}

	/**
	 * @param status the statut to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param customFields the customFields to set
	 */
	public void setCustomFields(String customFields) {
		this.customFields = customFields;
	}

	/**
	 * @param groupCode the groupCode to set
	 */
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	/**
	 * @return the customFields
	 */
	@Override
	public String getCustomFields() {
		return customFields;
	}

	/**
	 * @return the groupCode
	 */
	@Override
	public String getGroupCode() {
		return groupCode;
	}

}
