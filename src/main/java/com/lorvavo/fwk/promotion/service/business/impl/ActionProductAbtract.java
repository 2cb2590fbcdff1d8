/*
 * Intermediate base for product-level actions; its execute only delegates to the base one, which
 * does nothing itself.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.Operation;

public abstract class ActionProductAbtract extends ActionAbstract {

	@Override
	public void execute(CombinationCase aCase, Operation op) throws ServiceException {
		super.execute(aCase, op);
	}

}
