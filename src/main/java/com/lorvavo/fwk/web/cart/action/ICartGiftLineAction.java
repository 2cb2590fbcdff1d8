/*
 * Contract for a cart's promotional gift lines: choosing or removing a gift per operation,
 * building the suggestion list, and dropping lines whose operation no longer applies.
 */
package com.lorvavo.fwk.web.cart.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;

public interface ICartGiftLineAction {

	void addOrReplaceGift(CartDisplayBean cart, Long giftId, Long operationId) throws ActionException;
	
	void deleteGift(CartDisplayBean cart, Long giftId, Long operationId) throws ActionException;

	void setGiftSuggestionList(CartDisplayBean cart);
	
	void purgeObsoleteOperations(CartDisplayBean cart);
	
}
