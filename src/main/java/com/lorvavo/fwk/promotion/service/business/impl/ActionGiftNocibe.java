/*
 * Grants gift items like the plain gift action, with an extra rule. After the condition check, the
 * operation's groups are read from the cache or, on a miss, loaded from the DAO and cached, and
 * gifts are granted only if some selected item belongs to the last group in that list. Each action
 * then yields a gift item with a Discount on a zero price, and the operation is marked as
 * triggered once.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.IOperationGiftItem;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Discount;
import com.lorvavo.fwk.promotion.entity.impl.Groupe;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.entity.impl.OperationGiftItem;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActionGiftNocibe extends ActionProductAbtract implements IActionService {

	private static final Log LOG = LogFactory.getLog(ActionGiftNocibe.class);
	@Override
	public void execute(CombinationCase aCase, Operation op) throws ServiceException {
		super.execute(aCase, op);
		
		
		if(! checkCondition(aCase, op, null))
			return;
		
		//----------------------
		//1- Le cadeau n'est accordé que si un produit sélectionné appartient au dernier groupe de la condition
		//----------------------
		List<Groupe> groupes = null;
		try {
			// The key combines the Groupe class text, the method name and the condition id, so
			// each condition has its own cache entry.
			String keyCacheOperationGroup = Groupe.class  + "loadOperationGroup"
					+ ":conditionId=" + op.getConditionId();
			IElement<List<Groupe>> eltGrps = cacheService.getElement(keyCacheOperationGroup);
			if (eltGrps != null) {
				groupes = eltGrps.getObject();
			} else {
				groupes = operationDao.loadOperationGroup(op.getConditionId());
				cacheService.put(keyCacheOperationGroup, groupes);
			}
		} catch (DaoException e) {
			// A DAO failure aborts the action with a ServiceException instead of granting gifts
			// without the group check.
			LOG.warn("ERREUR sur la récupération de la liste des groupes de l'op");
			throw new ServiceException("ActionGiftNocibe : erreur de récupération des groupes");
		}
		
		boolean hasItemForLastGroup = false;
		// A null or empty group list leaves the flag false, so no gifts are given.
		if (groupes != null && groupes.size() > 0) {
			Groupe lastGroup = groupes.get(groupes.size() - 1);
			// Scans the operation's configured selected items, not only those found in the cart.
			for (ConditionSelectedItem item : op.getSelectedItems()) {
				if (item.getGroupId().equals(lastGroup.getGroupeId())) {
					hasItemForLastGroup = true;
					break;
				}
			}
		}
		if(!hasItemForLastGroup)
			return;
		
		//----------------------
		//2. On notifie que ce sont des produit cadeaux
		//----------------------
		List<ActionBean> actions = op.getActions();
		List<IOperationGiftItem> gifts = new ArrayList<IOperationGiftItem>(actions.size());
		for(ActionBean action : actions) {
			OperationGiftItem opGiftItem = new OperationGiftItem();
			opGiftItem.setItemId(action.getGiftItemId());
			gifts.add(opGiftItem);
			
			Discount d = computeAndSetDiscount(action, op, opGiftItem, BigDecimal.ZERO, 3, 1, 1, false);
			opGiftItem.addDiscount(d);
		}
		op.setGiftItems(gifts);
		op.setQuantityOfTriggersOnCart(1);
	}
}
