package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.ICartDiscountDispatcher;
import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperation;
import com.lorvavo.fwk.promotion.service.business.IDiscountDispatcherService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Applies the cart's operations to its items in order: product-level codes, then item splitting,
 * then order-level codes.
 */
public class DiscountDispatcherService implements IDiscountDispatcherService {

	private static final Log LOG = LogFactory.getLog(DiscountDispatcherService.class);

	private static final DiscountDispatcher DISCOUNT_DISPATCHER_ITEM = new DiscountDispatcherItem();

	private static final DiscountDispatcher DISCOUNT_DISPATCHER_ORDER = new DiscountDispatcherOrder();

	public DiscountDispatcherService() {
	}

	/**
	 * The order matters: items are split by their product discounts before the order-level group
	 * is dispatched.
	 */
	@Override
	public ICartDiscountDispatcher dispatch(ICartDiscountDispatcher cart)
			throws ServiceException {
		LOG.debug("dispatch");
		// on ventile les opérations par actionGroupId
		List<IOperation>[] operationsByGroup = dispatchOperationByGroup(cart
				.getOperations());
		// on dispatch les codes Produits
		dispatchOperationsOneGroup(cart, operationsByGroup[3],
				DISCOUNT_DISPATCHER_ITEM);

		// on explose les produits si besoin
		explodeItemsInCart(cart);
		// on dispach les codes Commande
		if (!operationsByGroup[2].isEmpty()) {
			// exception, s'il n'y a pas de codes produits, et que l'algo d'
			// auto-exclusivité a exclu tous les codes commandes
			dispatchOperationsOneGroup(cart, operationsByGroup[2],
					DISCOUNT_DISPATCHER_ORDER);
		}
		return cart;

	}

	private List<IOperation>[] dispatchOperationByGroup(
			List<IOperation> operations) {
		// One bucket per action group id. An id outside 0 to 5 throws
		// ArrayIndexOutOfBoundsException.
		ArrayList<IOperation>[] retval = new ArrayList[6];
		for (int i = 0; i < 6; i++) {
			retval[i] = new ArrayList<IOperation>();
		}
		for (IOperation op : operations) {
			retval[op.getActionGroupId()].add(op);
		}
		return retval;
	}

	// on choisit d'abord tous les discounts d'un groupe
	// on passe l'opération en question en param
	private void dispatchOperationsOneGroup(ICartDiscountDispatcher cart,
			List<IOperation> ops, DiscountDispatcher dispatcher) {
		// Sorts the bucket in place so that operations are dispatched by priority.
		Collections.sort(ops, IOperation.COMPARATOR_BY_PRIORITY);
		for (IOperation op : ops) {
			dispatcher.dispatchOperation(cart, op);
		}

	}

	/**
	 * Splits items until each resulting item carries one discount whose quantity matches its own.
	 */
	private void explodeItemsInCart(ICartDiscountDispatcher cart)
			throws ServiceException {
		List<ICartItemPromotion> items = cart
				.getItemsReceiverDiscountDispatched();
		// le sens du parcours importe
		for (int j = items.size() - 1; j >= 0; j--) {
			ICartItemPromotion item = items.get(j);
			if (isRequireToExplode(item)) {
				List<IDiscount> discounts = item.getDiscounts();
				// on explose jusqu'à la fin
				// on décrémente pour avoir un lot de 1 à la fin
				for (int i = discounts.size() - 2; i >= 0; i--) {
					// Each call removes discounts[i]. For example, [A, B, C] loses B and then A,
					// leaving C alone at index 0.
					explodeItemForOneDiscount(cart, item, discounts.get(i));
				}
				// on explose si nécessaire la quantité du dernier
				// code
				if (discounts != null && !discounts.isEmpty()) {
					// Index 0 now holds the originally last discount. Splitting it too leaves the
					// original item with no discount.
					IDiscount d = item.getDiscounts().get(0);
					if (d.getQuantity() != item.getQuantity()) {
						explodeItemForOneDiscount(cart, item, d);
					}
				}
			}
		}
	}

	private void explodeItemForOneDiscount(ICartDiscountDispatcher cart,
			ICartItemPromotion item, IDiscount d) {
		// Moves d's quantity into a new item that carries only d, and drops d from the original
		// item.
		ICartItemPromotion newItem = cart.explode(item, d.getQuantity());
		newItem.setDiscounts(new ArrayList<IDiscount>(1));
		newItem.getDiscounts().add(d);
		item.getDiscounts().remove(d);
	}

	/**
	 * True for several discounts, or for one discount whose quantity differs from the item's, e.g.
	 * quantity 3 with a discount for 2.
	 */
	private boolean isRequireToExplode(ICartItemPromotion item) {
		List<IDiscount> discounts = item.getDiscounts();
		if (discounts == null || discounts.isEmpty()) {
			return false;
		} else {
			if (discounts.size() > 1) {
				return true;
			} else {
				if (item.getQuantity() != discounts.get(0).getQuantity()) {
					return true;
				}
			}

		}
		return false;
	}
}
