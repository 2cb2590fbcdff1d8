/*
 * Declares the shop-locator contract as method signatures only. The finder methods return shops
 * keyed by Long, and that same map type is what getAllShopFromEntity and getGoogleShopListByShop
 * take, so a finder's result can be passed straight to them.
 */
package com.lorvavo.fwk.web.storeLocator.action;

import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.shop.entity.IShop;
import com.lorvavo.fwk.web.storeLocator.bean.GoogleMapShopListBean;
import com.lorvavo.fwk.web.storeLocator.bean.ShopDisplayBean;

import java.util.List;
import java.util.Map;

public interface IShopAction {

	ShopDisplayBean getShopDisplayBeanFull(final String shopCode,final Long storeId, final Long langId,final Long pictimeCountryId) throws ActionException;
	
	String getGoogleKey(final Long storeId) throws ActionException;

	/**
	 * Unlike the finders, this declares no ActionException, so callers have no checked exception
	 * to handle here.
	 */
	List<ShopDisplayBean> getAllShopFromEntity(final String sessionId,final Long customerId,final Long storeId, final Map<Long, IShop> shops);

	Map<Long, IShop> findShopsByRegion(final Long countryId, final Long regionId) throws ActionException;

	Map<Long, IShop> findShopByLocalisation(final Long storeId, final Long pictimeCountryId, final Double latitude, final Double longitude, final int perimeter) throws ActionException;

	/**
	 * googleKey has the String type that getGoogleKey returns for a store, and this method also
	 * declares no checked exception.
	 */
	GoogleMapShopListBean getGoogleShopListByShop(final Map<Long, IShop> listShop, final Long storeId, final String googleKey, final Long langId);

	ShopDisplayBean findShopByShopId(final String shopCode,final Long shopId, final Long storeId, final Long langId) throws ActionException;

	List<ShopDisplayBean> findShopsByCountryAndZipCode(final String countryCode, final Long regionId, final String zipCode, final Long storeId, final Long langId) throws ActionException;

	ICountry getCountryByCountryCode(final String codeCountry,final Long countryId, final Long langId) throws ActionException;
}
