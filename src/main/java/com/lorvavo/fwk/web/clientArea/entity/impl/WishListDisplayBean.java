package com.lorvavo.fwk.web.clientArea.entity.impl;

import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.customer.entity.IWishList;
import com.lorvavo.fwk.customer.entity.IWishProduct;

import java.util.ArrayList;
import java.util.List;

public class WishListDisplayBean implements IWishList {

	protected Long wishListId;
	protected String wishListName;
	protected List<WishProductDisplayBean> productsDisplayBean;
	protected Long customerId;

	public WishListDisplayBean(IWishList wishList) {
		this.wishListId = wishList.getWishListId();
		this.wishListName = wishList.getWishListName();
		this.customerId = wishList.getCustomerId();

		// Null or empty products leave productsDisplayBean null, so getProducts then returns null.
		// setProducts instead always creates a list, so empty input there gives an empty list.
		if (!Condition.isNullOrEmpty(wishList.getProducts())) {
			productsDisplayBean = new ArrayList<WishProductDisplayBean>();
			for (IWishProduct wishProduct : wishList.getProducts()) {
				productsDisplayBean.add(new WishProductDisplayBean(wishProduct));
			}
		}

	}

	/**
	 * Constructeur vide.
	 */
	public WishListDisplayBean() {
	} 

	@Override
	public Long getWishListId() {
		return wishListId;
	}

	@Override
	public String getWishListName() {
		return wishListName;
	}

	@Override
	public List<IWishProduct> getProducts() {
		// A new list is built on each call, so adding to it does not change the bean, though the
		// product objects are shared. It is null only when productsDisplayBean is null.
		List<IWishProduct> liste = null;
		if (this.productsDisplayBean != null) {
			liste = new ArrayList<IWishProduct>(productsDisplayBean);
		}
		return liste;
	}

	/**
	 * Permet de remplir la liste de produit avec des données de type IWishProduct, ce
	 * chargera de les transformer en objet WishProductDisplayBean
	 * 
	 * @param products
	 *            : la liste à utiliser pour compléter WishList
	 */
	public void setProducts(List<IWishProduct> products) {
		// Replaces the current list rather than appending to it. Null input leaves an empty list,
		// not null.
		this.productsDisplayBean = new ArrayList<WishProductDisplayBean>();
		if (!Condition.isNullOrEmpty(products)) {
			for (IWishProduct wishList:products) {
				this.productsDisplayBean.add(new WishProductDisplayBean(wishList));
			}
		}
	}

	/**
	 * @return liste d'objet WishProductDisplayBean.
	 */
	public List<WishProductDisplayBean> getProductsDisplayBean() {
		return productsDisplayBean;
	}

	/**
	 * @param productsDisplayBean
	 *            liste d'objet WishProductDisplayBean à ajouter
	 */
	public void setProductsDisplayBean(List<WishProductDisplayBean> productsDisplayBean) {
		this.productsDisplayBean = productsDisplayBean;
	}
	
	@Override
	public Long getCustomerId() {
		return customerId;
	}
}
