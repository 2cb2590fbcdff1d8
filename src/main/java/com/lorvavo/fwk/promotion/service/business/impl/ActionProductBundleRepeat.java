/*
 * Applies a single bundle action repeatedly over the selected items: each bundle gets a parent
 * discount computed on the bundle's total price, which is then split into child discounts on its
 * items, the last child taking whatever the rounded shares leave over. The condition type decides
 * how bundles form: 1000 takes units in list order, while 2000 and 3000 bucket items by product
 * business id or by group id and build each bundle from one head item per bucket. Each bundle
 * carries an increasing trigger number.
 */
package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.entity.impl.ActionBean;
import com.lorvavo.fwk.promotion.entity.impl.CombinationCase;
import com.lorvavo.fwk.promotion.entity.impl.ConditionSelectedItem;
import com.lorvavo.fwk.promotion.entity.impl.Discount;
import com.lorvavo.fwk.promotion.entity.impl.Operation;
import com.lorvavo.fwk.promotion.service.business.IActionService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Remise sur des lots de produits, appliquée autant de fois que les items sélectionnés le permettent.
 */
public class ActionProductBundleRepeat extends ActionProductAbtract implements IActionService {
	private static final Log LOG = LogFactory.getLog(ActionProductBundleRepeat.class);


	@Override
	public void execute(CombinationCase aCase, Operation op) throws ServiceException {
		super.execute(aCase, op);

		List<ConditionSelectedItem> selectedItems = getSelectedAndAvailableItems(aCase, op);
		if (!checkCondition(aCase, op, selectedItems)) {
			return;
		}

		// check nb action
		List<ActionBean> tmp = op.getActions();
		// Exactly one action is expected; a null or differently sized list is logged and no
		// discount is applied.
		if (tmp == null || tmp.size() != 1) {
			LOG.warn("ActionProductBundleRepeat opId[" + op.getOperationId() + "] nb action attendu = 1 ; nb action lu = " + (tmp == null ? 0 : tmp.size()));
			return;
		}
		ActionBean actionBundle = tmp.get(0);
		// check conditions
		if (op.getCondition().getSelectedProductConditionTypeId().intValue() == 1000) {
			executeSequential(op, actionBundle, selectedItems);
		} else if (op.getCondition().getSelectedProductConditionTypeId().intValue() == 2000) {
			HashMap<String, ArrayList<ConditionSelectedItem>> mapGroup = new HashMap<String, ArrayList<ConditionSelectedItem>>();
			for (ConditionSelectedItem selectedItem : selectedItems) {
				if (!mapGroup.containsKey(selectedItem.getProductBizId())) {
					mapGroup.put(selectedItem.getProductBizId(), new ArrayList<ConditionSelectedItem>());
				}
				mapGroup.get(selectedItem.getProductBizId()).add(selectedItem);
			}
			executeAllGroups(op, actionBundle, mapGroup);
		} else if (op.getCondition().getSelectedProductConditionTypeId().intValue() == 3000) {
			HashMap<String, ArrayList<ConditionSelectedItem>> mapGroup = new HashMap<String, ArrayList<ConditionSelectedItem>>();
			for (ConditionSelectedItem selectedItem : selectedItems) {
				if (!mapGroup.containsKey(selectedItem.getGroupId().toString())) {
					mapGroup.put(selectedItem.getGroupId().toString(), new ArrayList<ConditionSelectedItem>());
				}
				mapGroup.get(selectedItem.getGroupId().toString()).add(selectedItem);
			}
			executeAllGroups(op, actionBundle, mapGroup);
		} else {
			// Any other condition type stops the whole action with a ServiceException.
			throw new ServiceException("Condition typpe unsupported for ProductRepeatAction ");
		}

	}

	private void executeSequential(Operation op, ActionBean actionBundle, List<ConditionSelectedItem> selectedItems) throws ServiceException {
		// calcul le nombre de produits
		Integer nbProductsSelected = 0;
		for (ConditionSelectedItem selectedItem : selectedItems) {
			nbProductsSelected = nbProductsSelected + selectedItem.getQuantityAvailableToDiscount();
		}

		// div euclidienne
		int nbProductsNeeded = op.getCondition().getSelectedProductNb();
		// Integer division keeps only full bundles, e.g. 7 units with 3 needed gives 2 bundles and
		// 6 units to apply, leaving 1 unit undiscounted; a needed count of 0 throws
		// ArithmeticException.
		int nbTrigger = nbProductsSelected / nbProductsNeeded;
		int qtyToApply = nbProductsNeeded * nbTrigger;
		int triggerNo = 0;

		// copie de travail des items sélectionnés
		List<ConditionSelectedItem> tmp = new ArrayList<ConditionSelectedItem>(selectedItems);

		int qtyReleased = 0;
		// Each cycle counts nbProductsNeeded units as released and first drops leading items whose
		// available quantity reads zero, so the next bundle starts at the first item that still
		// has units.
		while (qtyReleased < qtyToApply) {
			// enlève l'élement utilisé lors du cycle précédant
			while (tmp.get(0).getQuantityAvailableToDiscount() == 0) {
				tmp.remove(0);
			}
			triggerNo++;
			executeOneLoopSequential(op, actionBundle, tmp, triggerNo);
			qtyReleased = qtyReleased + nbProductsNeeded;
		}
	}

	/**
	 * Builds one bundle from the first nbProductsNeeded available units in list order, using two
	 * passes over the same items: one totals their price, the other splits the parent discount
	 * among them.
	 */
	private void executeOneLoopSequential(Operation op, ActionBean actionBundle, List<ConditionSelectedItem> selectedItems, int triggerNo)
																																	throws ServiceException {
		int nbProductsNeeded = op.getCondition().getSelectedProductNb();
		BigDecimal sumOfAmount = BigDecimal.ZERO;
		int qtyToApplyOneLoop = 0;
		for (ConditionSelectedItem item : selectedItems) {
			if (qtyToApplyOneLoop >= nbProductsNeeded) {
				break;
			}
			if (item.getQuantityAvailableToDiscount() > 0) {
				int qtyToApplyOnItem = 0;
				if (nbProductsNeeded - qtyToApplyOneLoop < item.getQuantityAvailableToDiscount()) {
					qtyToApplyOnItem = nbProductsNeeded - qtyToApplyOneLoop;
				} else {
					qtyToApplyOnItem = item.getQuantityAvailableToDiscount();
				}
				sumOfAmount = sumOfAmount.add(item.getPrice().multiply(BigDecimal.valueOf(qtyToApplyOnItem)));
				qtyToApplyOneLoop += qtyToApplyOnItem;
			}
		}

		// The parent is computed on the bundle total with no operation or case item, e.g. A at 10
		// for 2 units plus B at 5 for 1 unit gives 25 when 3 units are needed.
		Discount parentDiscount = computeAndSetDiscount(actionBundle, null, //
				null, sumOfAmount, 3, 1, triggerNo, true);

		boolean lastCentimes = false;
		BigDecimal sumOfChildsDiscount = BigDecimal.ZERO;
		qtyToApplyOneLoop = 0;
		for (ConditionSelectedItem item : selectedItems) {
			if (qtyToApplyOneLoop >= nbProductsNeeded) {
				break;
			}
			if (item.getQuantityAvailableToDiscount() > 0) {
				int qtyToApplyOnItem = 0;
				// Here <= marks the item that completes the bundle, including one that fills it
				// exactly, as the last one, which receives the remaining cents.
				if (nbProductsNeeded - qtyToApplyOneLoop <= item.getQuantityAvailableToDiscount()) {
					qtyToApplyOnItem = nbProductsNeeded - qtyToApplyOneLoop;
					lastCentimes = true;
				} else {
					qtyToApplyOnItem = item.getQuantityAvailableToDiscount();
				}
				// Per-unit share is price times parent value over the bundle total, rounded half
				// up to cents; a zero bundle total throws ArithmeticException.
				BigDecimal value2Apply = item.getPrice().multiply(parentDiscount.getDiscountValue()). //
						divide(sumOfAmount, 2, BigDecimal.ROUND_HALF_UP);
				if (!lastCentimes) {
					sumOfChildsDiscount = sumOfChildsDiscount.add(value2Apply.multiply(BigDecimal.valueOf(qtyToApplyOnItem)));
				} else {
					/*
					 * si le centime n'est pas pair, la dernière remise est décomposé en plusieurs
					 * l'unités des 2 intermédiaire - 1; l'unité restante devient une autre remise
					 */
					if (parentDiscount.getDiscountValue().subtract(sumOfChildsDiscount).setScale(2, BigDecimal.ROUND_HALF_UP) //
							.multiply(BigDecimal.valueOf(100)).intValue()
						% qtyToApplyOnItem > 0) {
						// Example: one item at 10 for 3 units, total 30, parent 10.00: share 3.33,
						// and 1000 cents % 3 is 1, so 2 units get 3.33 each and the last unit gets
						// 10.00 - 6.66 = 3.34.
						sumOfChildsDiscount = sumOfChildsDiscount.add(value2Apply.multiply(BigDecimal.valueOf(qtyToApplyOnItem - 1)));
						createDiscount(op, actionBundle, value2Apply, qtyToApplyOnItem - 1, item, //
								triggerNo, parentDiscount);
						qtyToApplyOneLoop += qtyToApplyOnItem - 1;
						qtyToApplyOnItem = 1;
					}
					// dernière unité et calcul la valeur de la remise restante
					// cas = 1 produit ; c'es la cas standard de calcul des remises basket
					value2Apply = parentDiscount.getDiscountValue().subtract(sumOfChildsDiscount). //
							setScale(2, BigDecimal.ROUND_HALF_UP);
					// When the remainder divides evenly, it is shared equally across all units of
					// the last item instead of being split off.
					if (qtyToApplyOnItem != 1) {
						value2Apply = value2Apply.divide(BigDecimal.valueOf(qtyToApplyOnItem), //
								2, BigDecimal.ROUND_HALF_UP);
					}
				}
				createDiscount(op, actionBundle, value2Apply, qtyToApplyOnItem, item, //
						triggerNo, parentDiscount);
				qtyToApplyOneLoop += qtyToApplyOnItem;
			}
		}
	}

	/**
	 * Crée sur l'item une remise enfant d'un montant fixe.
	 */
	void createDiscount(Operation op, ActionBean actionBundle, BigDecimal discountValue, //
			int qtyToDiscount, ConditionSelectedItem item, int triggerNo, Discount parentDiscount) {
		// The child is built from actionBundle and given type 1000 with the caller's value, so
		// actionBundle itself is not modified here; the resulting discount spans qtyToDiscount
		// units and is added to the item.
		ActionBean childAction = new ActionBean(actionBundle);
		childAction.setDiscountTypeId(1000);
		childAction.setDiscountValueToApply(discountValue);
		Discount d = computeAndSetDiscount(childAction, op, item.getCaseItemJoined(), item.getPrice(), //
				3, qtyToDiscount, triggerNo, true);

		item.addDiscount(d);
	}

	/**
	 * Builds one bundle from one item per group; the smallest available quantity among them is
	 * applied to every child, and the parent amount is spread by unit price.
	 */
	private void executeOneLoopGroup(Operation op, ActionBean actionBundle, List<ConditionSelectedItem> selectedItems, int triggerNo) {
		Integer qtyToDiscount = Integer.MAX_VALUE;
		BigDecimal sumOfPrices = BigDecimal.ZERO;
		for (ConditionSelectedItem item : selectedItems) {
			int itemQty = item.getQuantityAvailableToDiscount();
			if (itemQty < qtyToDiscount) {
				qtyToDiscount = itemQty;
			}
			// Items with no units left still pull qtyToDiscount down but add nothing to the price
			// total.
			if (itemQty > 0) {
				sumOfPrices = sumOfPrices.add(item.getPrice());
			}
		}

		// créer la remise parent
		Discount parentDiscount = computeAndSetDiscount(actionBundle, null, //
				null, sumOfPrices, 3, 1, triggerNo, true);

		BigDecimal sumOfChildsDiscount = BigDecimal.ZERO;
		// créer les remise enfant
		int index = 0;
		for (ConditionSelectedItem item : selectedItems) {
			index++;
			BigDecimal value2Apply = null;
			// All but the last item get a rounded proportional share and the last takes what is
			// left, e.g. prices 10 and 20 with a 6.00 parent give 2.00 and 4.00.
			if (index < selectedItems.size()) {
				value2Apply = item.getPrice().multiply(parentDiscount.getDiscountValue()). //
						divide(sumOfPrices, 2, BigDecimal.ROUND_HALF_UP);
				sumOfChildsDiscount = sumOfChildsDiscount.add(value2Apply);
			} else {
				value2Apply = parentDiscount.getDiscountValue().subtract(sumOfChildsDiscount).setScale(2, BigDecimal.ROUND_HALF_UP);
			}
			createDiscount(op, actionBundle, value2Apply, qtyToDiscount, item, //
					triggerNo, parentDiscount);
		}

	}

	/**
	 * Keeps assembling bundles from the group heads until fewer than selectedProductNb groups can
	 * contribute an item, up to 99 bundles; HashMap iteration order decides which groups are
	 * combined when more are available than needed.
	 */
	private void executeAllGroups(Operation op, ActionBean actionBundle, HashMap<String, ArrayList<ConditionSelectedItem>> mapGroups) {
		int triggerNo = 1;
		ArrayList<ConditionSelectedItem> tmpSelected = new ArrayList<ConditionSelectedItem>();
		Collection<ArrayList<ConditionSelectedItem>> groups = mapGroups.values();
		do {
			tmpSelected.clear();
			for (ArrayList<ConditionSelectedItem> group : groups) {
				if (group.isEmpty()) {
					continue;
				}
				ConditionSelectedItem item = group.get(0);
				// Only one exhausted head per group is dropped per pass, and the new head is taken
				// without rechecking its quantity.
				if (item.getQuantityAvailableToDiscount() <= 0) {
					group.remove(0);
				}
				if (group.size() > 0) {
					tmpSelected.add(group.get(0));
				}
				if (tmpSelected.size() >= op.getCondition().getSelectedProductNb()) {
					break;
				}
			}
			if (tmpSelected.size() < op.getCondition().getSelectedProductNb()) {
				break;
			}

			executeOneLoopGroup(op, actionBundle, tmpSelected, triggerNo);
			triggerNo++;
		} while (triggerNo < 100);
		// A trigger number of 100 means the cap, not a lack of groups, ended the loop.
		if (triggerNo >= 100) {
			LOG.warn("Break while after 100 loops ActionProductBundleRepeat.executeAllGroups opId[" + op.getOperationId() + "]");
		}

	}

}
